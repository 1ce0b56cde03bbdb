// Stand-in for MPAndroidChart (com.github.mikephil.charting, served from JitPack only, not Maven Central):
// the members the app calls, drawing one line chart on a plain View.
package com.github.mikephil.charting.data;

import android.graphics.Color;

import java.util.ArrayList;
import java.util.List;

/** The points of one line with how the line and its circles are drawn (sizes in dp). */
public class LineDataSet {

	private final List<Entry> entries;
	private final String label;
	private float lineWidth = 1f;
	private int color = Color.rgb(140, 234, 255);
	/**
	 * This stub starts with a circle radius of 4 dp and a hole radius of 2 dp. The library starts
	 * at 8 and 4.
	 */
	private float circleRadius = 4f;
	private float circleHoleRadius = 2f;
	private int circleColor = Color.rgb(140, 234, 255);
	private int circleHoleColor = Color.WHITE;
	private boolean drawCircles = true;
	private boolean drawCircleHole = true;
	private boolean drawHorizontalHighlightIndicator = true;
	private boolean drawVerticalHighlightIndicator = true;

	public LineDataSet(List<Entry> yVals, String label) {
		this.entries = yVals == null ? new ArrayList<Entry>() : yVals;
		this.label = label;
	}

	public List<Entry> getValues() {
		return entries;
	}

	public int getEntryCount() {
		return entries.size();
	}

	public String getLabel() {
		return label;
	}

	public void setLineWidth(float width) {
		// The chart library keeps the width between 0.2 and 10 dp.
		lineWidth = Math.max(0.2f, Math.min(10f, width));
	}

	public float getLineWidth() {
		return lineWidth;
	}

	public void setColor(int color) {
		this.color = color;
	}

	public int getColor() {
		return color;
	}

	/**
	 * The radius is kept in dp, so getCircleRadius returns dp. The library converts it to pixels
	 * when it is set.
	 */
	public void setCircleRadius(float radius) {
		if (radius >= 1f) circleRadius = radius;
	}

	public float getCircleRadius() {
		return circleRadius;
	}

	public void setCircleHoleRadius(float holeRadius) {
		if (holeRadius >= 0.5f) circleHoleRadius = holeRadius;
	}

	public float getCircleHoleRadius() {
		return circleHoleRadius;
	}

	public void setCircleColor(int color) {
		circleColor = color;
	}

	public int getCircleColor() {
		return circleColor;
	}

	public void setCircleHoleColor(int color) {
		circleHoleColor = color;
	}

	public int getCircleHoleColor() {
		return circleHoleColor;
	}

	public void setDrawCircles(boolean enabled) {
		drawCircles = enabled;
	}

	public boolean isDrawCirclesEnabled() {
		return drawCircles;
	}

	public void setDrawCircleHole(boolean enabled) {
		drawCircleHole = enabled;
	}

	public boolean isDrawCircleHoleEnabled() {
		return drawCircleHole;
	}

	public void setDrawHorizontalHighlightIndicator(boolean enabled) {
		drawHorizontalHighlightIndicator = enabled;
	}

	public void setDrawVerticalHighlightIndicator(boolean enabled) {
		drawVerticalHighlightIndicator = enabled;
	}

	public void setDrawHighlightIndicators(boolean enabled) {
		drawHorizontalHighlightIndicator = enabled;
		drawVerticalHighlightIndicator = enabled;
	}

	public boolean isHorizontalHighlightIndicatorEnabled() {
		return drawHorizontalHighlightIndicator;
	}

	public boolean isVerticalHighlightIndicatorEnabled() {
		return drawVerticalHighlightIndicator;
	}
}
