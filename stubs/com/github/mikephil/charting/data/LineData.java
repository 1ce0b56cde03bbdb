// Stand-in for MPAndroidChart (com.github.mikephil.charting, served from JitPack only, not Maven Central):
// the members the app calls, drawing one line chart on a plain View.
package com.github.mikephil.charting.data;

import android.graphics.Color;

import com.github.mikephil.charting.formatter.ValueFormatter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The lines of a chart with how their values are labelled (text size in dp). */
public class LineData {

	private final List<LineDataSet> dataSets;
	private float valueTextSize = 9f;
	private int valueTextColor = Color.BLACK;
	private boolean drawValues = true;
	private ValueFormatter valueFormatter = new ValueFormatter();

	public LineData(LineDataSet... dataSets) {
		this.dataSets = new ArrayList<>(Arrays.asList(dataSets));
	}

	public LineData(List<LineDataSet> dataSets) {
		this.dataSets = new ArrayList<>(dataSets);
	}

	public List<LineDataSet> getDataSets() {
		return dataSets;
	}

	public int getEntryCount() {
		int count = 0;
		for (LineDataSet set : dataSets) count += set.getEntryCount();
		return count;
	}

	public void setValueTextSize(float size) {
		valueTextSize = size;
	}

	public float getValueTextSize() {
		return valueTextSize;
	}

	public void setValueTextColor(int color) {
		valueTextColor = color;
	}

	public int getValueTextColor() {
		return valueTextColor;
	}

	public void setDrawValues(boolean enabled) {
		drawValues = enabled;
	}

	public boolean isDrawValuesEnabled() {
		return drawValues;
	}

	public void setValueFormatter(ValueFormatter f) {
		if (f != null) valueFormatter = f;
	}

	public ValueFormatter getValueFormatter() {
		return valueFormatter;
	}

	/**
	 * All four limits are worked out again on every call, so later changes to the entries show at
	 * once. The library stores them when the data is built or notifyDataChanged() runs.
	 */
	public float getXMin() {
		float min = Float.MAX_VALUE;
		for (LineDataSet set : dataSets) for (Entry e : set.getValues()) min = Math.min(min, e.getX());
		return min;
	}

	public float getXMax() {
		float max = -Float.MAX_VALUE;
		for (LineDataSet set : dataSets) for (Entry e : set.getValues()) max = Math.max(max, e.getX());
		return max;
	}

	public float getYMin() {
		float min = Float.MAX_VALUE;
		for (LineDataSet set : dataSets) for (Entry e : set.getValues()) min = Math.min(min, e.getY());
		return min;
	}

	public float getYMax() {
		float max = -Float.MAX_VALUE;
		for (LineDataSet set : dataSets) for (Entry e : set.getValues()) max = Math.max(max, e.getY());
		return max;
	}
}
