/*
 * Builds a 256-entry ARGB table once in the static block and answers every lookup from it: index
 * to colour, index or colour to a hex string, and colour back to the nearest index. Entries 0..9
 * are copied from a fixed list, 10..249 are made from HSV, and 250..255 are greys.
 */
package com.quadaro.fisdrone.androdxfglviewer.DxfLoader;

import android.graphics.Color;

/**
 * The AutoCAD Color Index (ACI) palette: index to Android ARGB colour and to "#RRGGBB".
 */
public class DxfColorSet {

	private static final int[] ACI = new int[256];

	static {
		int[] base = { 0xff000000, 0xffff0000, 0xffffff00, 0xff00ff00, 0xff00ffff, 0xff0000ff, 0xffff00ff, 0xffffffff,
				0xff808080, 0xffc0c0c0 };
		System.arraycopy(base, 0, ACI, 0, base.length);
		// 10..249: 24 hues in 15 degree steps, 10 shades each (even: full, odd: pale)
		float[] value = { 1.0f, 0.8f, 0.6f, 0.5f, 0.3f };
		for (int i = 10; i < 250; i++) {
			// Example: i = 23 gives hue 1 (15 degrees) and shade 3, so saturation is 0.5 and value
			// is value[1] = 0.8.
			int hue = (i - 10) / 10, shade = (i - 10) % 10;
			float sat = (shade % 2 == 0) ? 1.0f : 0.5f;
			ACI[i] = Color.HSVToColor(new float[] { hue * 15.0f, sat, value[shade / 2] });
		}
		int[] gray = { 51, 80, 105, 130, 158, 255 };
		for (int i = 0; i < 6; i++) ACI[250 + i] = Color.rgb(gray[i], gray[i], gray[i]);
	}

	/** ARGB colour of an ACI index (0 BYBLOCK and 256 BYLAYER give white, negative: layer off). */
	public static int getClosestDXFColor(int aci) {
		aci = Math.abs(aci);
		// Index 0 and anything from 256 up fall back to entry 7, which the base list sets to
		// white, so entry 0 is never returned here.
		if (aci == 0 || aci >= 256) return ACI[7];
		return ACI[aci];
	}

	/** The same palette lookup (all 255 indices). */
	public static int getClosestDXFColor_Upgrade(int aci) {
		return getClosestDXFColor(aci);
	}

	/** "#RRGGBB" of an ACI index (0..256) or of an ARGB colour. */
	public static String getDXFRGB16Color(int color) {
		// Opaque ARGB colours have the top bit set and are negative ints, so they skip the index
		// branch. Example: index 1 gives "#FF0000".
		int argb = (color >= 0 && color <= 256) ? getClosestDXFColor(color) : color;
		// Masking drops the alpha byte, and %06X zero-pads to six hex digits.
		return String.format("#%06X", argb & 0xffffff);
	}

	/** The ACI index nearest to an ARGB colour. */
	public static int getClosestACI(int argb) {
		int best = 7;
		long bestD = Long.MAX_VALUE;
		// Index 0 is skipped, and the strict < keeps the lowest index on ties. Example: pure white
		// is at distance 0 from both 7 and 255, and 7 wins. Alpha is ignored.
		for (int i = 1; i < 256; i++) {
			long dr = Color.red(argb) - Color.red(ACI[i]), dg = Color.green(argb) - Color.green(ACI[i]), db = Color.blue(argb) - Color.blue(ACI[i]);
			long d = dr * dr + dg * dg + db * db;
			if (d < bestD) {
				bestD = d;
				best = i;
			}
		}
		return best;
	}
}
