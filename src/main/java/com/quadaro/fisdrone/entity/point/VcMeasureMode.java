/*
 * Process-wide measurement mode and left/right option kept in static fields, defaulting to
 * MODE_VERTIVAL and OPT_LEFT; the setters accept any int without checking it against the
 * constants.
 */
package com.quadaro.fisdrone.entity.point;

public class VcMeasureMode {

    public static final int MODE_NONE = -1;
    public static final int MODE_SURVEY = 0;
    public static final int MODE_VERTIVAL = 1;
    public static final int MODE_CROSS = 2;

    public static final int OPT_LEFT = 1233;
    public static final int OPT_RIGHT = 1234;

    private static int mode = MODE_VERTIVAL;
    private static int optionLR = OPT_LEFT;

    public static int getMode() {
        return mode;
    }

    public static void setMode(int mode) {
        VcMeasureMode.mode = mode;
    }

    public static int getOptionLR() {
        return optionLR;
    }

    public static void setOptionLR(int optionLR) {
        VcMeasureMode.optionLR = optionLR;
    }
}
