package com.quadaro.fisdrone.utility;

/**
 * A menu of the main screen's custom (planet) menu: its screen key, its group and whether the
 * user shows it.
 */
public class PolarisCustomMenuItem {
	private int key;
	private String title;
	private int p_key;
	private String p_title;
	private boolean used;

	public PolarisCustomMenuItem(int key, String title, int p_key, String p_title, boolean used) {
		this.key = key;
		this.title = title;
		this.p_key = p_key;
		this.p_title = p_title;
		this.used = used;
	}

	public int getKey() {
		return key;
	}

	public String getTitle() {
		return title;
	}

	public int getP_key() {
		return p_key;
	}

	public String getP_title() {
		return p_title;
	}

	public boolean isUsed() {
		return used;
	}

	public void setUsed(boolean used) {
		this.used = used;
	}
}
