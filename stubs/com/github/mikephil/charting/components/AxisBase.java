// Stand-in for MPAndroidChart (com.github.mikephil.charting, served from JitPack only, not Maven Central):
// the members the app calls, drawing one line chart on a plain View.
package com.github.mikephil.charting.components;

import android.graphics.Color;

/** Settings shared by the X and Y axes. */
public abstract class AxisBase {

	protected int textColor = Color.BLACK;
	protected boolean drawLabels = true;
	protected boolean drawAxisLine = true;
	protected boolean drawGridLines = true;
	protected float gridDashLength = 0f;
	protected float gridDashSpace = 0f;
	protected float gridDashPhase = 0f;
	protected boolean customMinimum = false;
	protected boolean customMaximum = false;
	protected float axisMinimum = 0f;
	protected float axisMaximum = 0f;
	protected float spaceMin = 0f;
	protected float spaceMax = 0f;

	public void setTextColor(int color) {
		textColor = color;
	}

	public int getTextColor() {
		return textColor;
	}

	public void setDrawLabels(boolean enabled) {
		drawLabels = enabled;
	}

	public boolean isDrawLabelsEnabled() {
		return drawLabels;
	}

	public void setDrawAxisLine(boolean enabled) {
		drawAxisLine = enabled;
	}

	public boolean isDrawAxisLineEnabled() {
		return drawAxisLine;
	}

	public void setDrawGridLines(boolean enabled) {
		drawGridLines = enabled;
	}

	public boolean isDrawGridLinesEnabled() {
		return drawGridLines;
	}

	/** Grid lines drawn dashed: dash length, gap, phase (dp). */
	public void enableGridDashedLine(float lineLength, float spaceLength, float phase) {
		gridDashLength = lineLength;
		gridDashSpace = spaceLength;
		gridDashPhase = phase;
	}

	public boolean isGridDashedLineEnabled() {
		return gridDashLength > 0f;
	}

	/** Dash length, gap and phase of the grid lines. */
	public float[] getGridDash() {
		return new float[] { gridDashLength, gridDashSpace, gridDashPhase };
	}

	public void setAxisMinimum(float min) {
		customMinimum = true;
		axisMinimum = min;
	}

	public void setAxisMaximum(float max) {
		customMaximum = true;
		axisMaximum = max;
	}

	public void resetAxisMaximum() {
		customMaximum = false;
	}

	public boolean isAxisMinCustom() {
		return customMinimum;
	}

	public boolean isAxisMaxCustom() {
		return customMaximum;
	}

	/**
	 * Until setAxisMinimum or setAxisMaximum is called, both limits stay 0, because nothing in
	 * this stub works out the range from the data. The library fills non-custom limits from the
	 * data and the space settings.
	 */
	public float getAxisMinimum() {
		return axisMinimum;
	}

	public float getAxisMaximum() {
		return axisMaximum;
	}

	/** Extra room (in axis values) below the lowest data value. */
	public void setSpaceMin(float space) {
		spaceMin = space;
	}

	/** Extra room (in axis values) above the highest data value. */
	public void setSpaceMax(float space) {
		spaceMax = space;
	}

	public float getSpaceMin() {
		return spaceMin;
	}

	public float getSpaceMax() {
		return spaceMax;
	}
}
