// Stand-in for MPAndroidChart (com.github.mikephil.charting, served from JitPack only, not Maven Central):
// the members the app calls, drawing one line chart on a plain View.
package com.github.mikephil.charting.components;

/** A vertical axis, left or right of the chart. */
public class YAxis extends AxisBase {

	public enum AxisDependency {
		LEFT, RIGHT
	}

	private final AxisDependency axisDependency;

	public YAxis(AxisDependency position) {
		axisDependency = position;
	}

	public AxisDependency getAxisDependency() {
		return axisDependency;
	}
}
