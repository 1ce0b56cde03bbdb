package com.quadaro.fisdrone.utility;

/**
 * Slope helpers: a slope as percent, rate (1 : n) and height over a horizontal distance.
 */
public class SlopeUtil {

	/** Slope in percent of a height over a horizontal distance. */
	public static double getSlopePercent(double hori, double height) {
		if (hori == 0) return 0.0;
		return height / hori * 100.0;
	}

	/** Height over a horizontal distance of a slope given as a rate 1 : rate (vertical : horizontal). */
	public static double getRateHeight(double rate, double hori) {
		if (rate == 0) return 0.0;
		return hori / rate;
	}

	/** Height over a horizontal distance of a slope given in percent. */
	public static double getSlopeHeight(double hori, double percent) {
		return hori * percent / 100.0;
	}

	public static double getSlopeHeight(double hori, float percent) {
		return getSlopeHeight(hori, (double) percent);
	}
}
