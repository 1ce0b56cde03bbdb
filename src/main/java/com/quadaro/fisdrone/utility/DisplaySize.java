/*
 * Process-wide static cache of the display size. getDisplaySize must be called first; until then
 * the pixel and dp sizes read 0. The type flag is kept apart and changes only through
 * setDisplayType.
 */
package com.quadaro.fisdrone.utility;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * Size of the device's display in pixels and dp, and its type (0 phone, 1 tablet).
 */
public class DisplaySize {
	private static int pixelW = 0;
	private static int pixelH = 0;
	private static float density = 1f;
	/**
	 * getDisplaySize never sets this value; it stays 0 until setDisplayType is called.
	 */
	private static int displayType = 0;

	public static void getDisplaySize(Context context) {
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		pixelW = dm.widthPixels;
		pixelH = dm.heightPixels;
		// A density of 0 or less falls back to 1, so the dp getters never divide by zero.
		density = dm.density > 0 ? dm.density : 1f;
	}

	public static int getPixelW() {
		return pixelW;
	}

	public static int getPixelH() {
		return pixelH;
	}

	public static int getDpW() {
		// The result is truncated; for example, 1080 px at density 2.625 gives 411 dp.
		return (int) (pixelW / density);
	}

	public static int getDpH() {
		return (int) (pixelH / density);
	}

	public static int getDisplayType() {
		return displayType;
	}

	public static void setDisplayType(int type) {
		displayType = type;
	}
}
