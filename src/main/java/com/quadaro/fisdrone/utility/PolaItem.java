package com.quadaro.fisdrone.utility;

/**
 * An entry of a fixed list: its index, its position and its text.
 */
public class PolaItem {
	private int idx;
	private int pos;
	private String content;

	public PolaItem(int idx, int pos, String content) {
		this.idx = idx;
		this.pos = pos;
		this.content = content;
	}

	public int getIdx() {
		return idx;
	}

	public int getPos() {
		return pos;
	}

	public String getContent() {
		return content;
	}
}
