// Stand-in for MPAndroidChart (com.github.mikephil.charting, served from JitPack only, not Maven Central):
// the members the app calls, drawing one line chart on a plain View.
package com.github.mikephil.charting.formatter;

/** Turns a value into the label drawn at a point or an axis tick; subclasses override getFormattedValue. */
public class ValueFormatter {

	public String getFormattedValue(float value) {
		return String.valueOf(value);
	}
}
