// Stand-in for MPAndroidChart (com.github.mikephil.charting, served from JitPack only, not Maven Central):
// the members the app calls, drawing one line chart on a plain View.
package com.github.mikephil.charting.components;

/** Text drawn at the bottom right of the chart. */
public class Description {

	private String text = "Description Label";

	public void setText(String text) {
		this.text = text;
	}

	public String getText() {
		return text;
	}
}
