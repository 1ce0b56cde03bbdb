/*
 * Holds the viewer's settings and view state as public static fields that other classes read and
 * write directly; only the two zoom/meter conversions compute anything. The conversions are
 * inverses of each other through MODEL_WIDTH, which is 1440 / 0.72 = 2000.
 */
package com.quadaro.fisdrone.androdxfglviewer;

import android.graphics.Color;

import com.quadaro.fisdrone.androdxfglviewer.PickObject.SelectObject;

/**
 * Shared state of the CAD view: screen and world sizes, the current zoom (mScale), the visible
 * model window, snap settings and the current selection.
 */
public class Environment {

	/** Drawing mode read by DxfObjDrawing: 100 sample, 200 fixed file, 300 step, 400 part, 500 group. */
	public static int exec_drawing = 500;

	public static boolean DEBUG_RUN = false;
	public static boolean Registered = false;

	/** Background: 1 black, 2..4 greys, 99 transparent black, anything else white. */
	public static int BGColor = 0;
	/**
	 * An Android ARGB int, the same form DxfColorSet returns.
	 */
	public static int DEFAULT_COLOR = Color.WHITE;

	/** Screen size in pixels; the world size follows the screen. */
	public static float DISPLAY_WIDTH = 0f;
	public static float DISPLAY_HEIGHT = 0f;
	/**
	 * These start at zero and nothing here sets them, so any reader that runs before other code
	 * sets them sees 0.
	 */
	public static float WORLD_WIDTH = 0f;
	public static float WORLD_HEIGHT = 0f;

	/** Camera distance: the screen shows (MODEL_WIDTH * mScale) world units across. */
	public static float mScale = 1.0f;
	/**
	 * Starts equal to mScale; nothing in this class links the two afterwards.
	 */
	public static float mGoodScale = 1.0f;

	/** Model window at scale 1 (TOP = left/upper, BOTTOM = right/lower) and its share of pixels. */
	public static float SCREEN_MODEL_SCALERATE = 0.72f;
	public static float SCREEN_MODEL_FIX_RATE = 0.02f;
	/**
	 * The default window runs from -1000 to 1000 in x and y, so it is 2000 units wide, the same
	 * number as MODEL_WIDTH.
	 */
	public static float SCREEN_MODEL_TOPX = -1000f;
	public static float SCREEN_MODEL_TOPY = 1000f;
	public static float SCREEN_MODEL_BOTTOMX = 1000f;
	public static float SCREEN_MODEL_BOTTOMY = -1000f;

	/** Visible world window at the current scale and position. */
	public static float SCREEN_MODEL_REALTOPX = -1000f;
	/**
	 * Y falls from TOP to BOTTOM, so the top y is the larger value. These start equal to the
	 * scale-1 window.
	 */
	public static float SCREEN_MODEL_REALTOPY = 1000f;
	public static float SCREEN_MODEL_REALBOTTOMX = 1000f;
	public static float SCREEN_MODEL_REALBOTTOMY = -1000f;
	/**
	 * The default view centre is the origin, the middle of the default window.
	 */
	public static float SCREEN_MODEL_CURX = 0f;
	public static float SCREEN_MODEL_CURY = 0f;

	/** Last touch in world coordinates and the snap box around it. */
	public static float WORLD_TOUCH_X = 0f;
	public static float WORLD_TOUCH_Y = 0f;
	public static float WORLD_SNAP_TX = 0f;
	public static float WORLD_SNAP_TY = 0f;
	public static float WORLD_SNAP_BX = 0f;
	public static float WORLD_SNAP_BY = 0f;

	public static boolean OBJECT_SNAP_MODE = false;
	public static boolean OBJECT_ONE_MODE = false;
	public static float OBJECT_SNAP_SIZE = 1.0f;
	public static boolean editable_flag = false;

	/** Entities smaller than DRAWLIMITSIZE (= mModerate_k * scale) are skipped. */
	public static float DRAWLIMITSIZE = 0f;
	public static float mModerate_k = 1.0f;
	public static float mModerate_Constant = 1.0f;

	/** Text sizes: TextRate scales glyphs, texts are drawn below drawTextRate and above viewTextRate of the screen. */
	public static float TextRate = 1.0f / 128.0f;
	public static float drawTextRate = 500.0f;
	public static float viewTextRate = 0.002f;

	/** 100 shows the guide lines / axis. */
	public static int guide_Display = 0;
	public static int guide_Axis_Display = 0;

	public static boolean DXF_LINE_WIDTH_ENABLE = false;
	public static boolean useBlockReference = true;
	/** Largest number of block references drawn (0 = no limit). */
	public static int limitBlockReference = 0;

	/** Current selection on the drawing. */
	public static SelectObject Select_Obj = new SelectObject();

	/** Model width seen at scale 1 (1440 px / 0.72). */
	private static final float MODEL_WIDTH = 1440f / 0.72f;

	/** Screen width in meters at the given scale. */
	public static float calcZoomToMeter(float scale) {
		// Example: scale 0.5 gives 0.5 * 2000 = 1000 meters, and scale 1 gives 2000.
		return scale * MODEL_WIDTH;
	}

	/** Scale at which the screen is the given number of meters wide. */
	public static float calcMeterToZoom(float meter) {
		// Inverse of calcZoomToMeter: 1000 meters gives 0.5, and 0 gives a zero scale.
		return meter / MODEL_WIDTH;
	}
}
