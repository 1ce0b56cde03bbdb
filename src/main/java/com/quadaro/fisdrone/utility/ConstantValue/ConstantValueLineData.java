/*
 * Defines the keys, codes and name affixes for measured lines with a start and end point. Each key
 * string equals its constant name, and the two name affixes are read from resources when the class
 * loads.
 */
package com.quadaro.fisdrone.utility.ConstantValue;

import com.quadaro.polarisms.R;

public class ConstantValueLineData extends ConstantValueBase {
    /**
     * Latitude, longitude and three heights (ELLIP_H, GEOID_H, H) each have separate START and END
     * keys, so both endpoints are stored side by side.
     */
    public static final String LINE_TYPE            = "LINE_TYPE";
    public static final String LINE_START_NAME      = "LINE_START_NAME";
    public static final String LINE_END_NAME        = "LINE_END_NAME";
    public static final String LINE_START_LAT       = "LINE_START_LAT";
    public static final String LINE_START_LON       = "LINE_START_LON";
    public static final String LINE_END_LAT         = "LINE_END_LAT";
    public static final String LINE_END_LON         = "LINE_END_LON";
    public static final String LINE_START_ELLIP_H   = "LINE_START_ELLIP_H";
    public static final String LINE_END_ELLIP_H     = "LINE_END_ELLIP_H";
    public static final String LINE_START_GEOID_H   = "LINE_START_GEOID_H";
    public static final String LINE_END_GEOID_H     = "LINE_END_GEOID_H";
    public static final String LINE_START_H         = "LINE_START_H";
    public static final String LINE_END_H           = "LINE_END_H";


    /**
     * LINE_RETURN 1000 and the type codes 1001 and 1002 are distinct, so none can be mistaken for
     * another.
     */
    public static final int LINE_RETURN     = 1000;

    public static final int LINE_TYPE_START = 1001;
    public static final int LINE_TYPE_END   = 1002;

    // Prefix / postfix
    public static final String PREFIX           = "L";
    public static final String POSTFIX_START    = getString(R.string.line_measure_postfix_start);
    public static final String POSTFIX_END      = getString(R.string.line_measure_postfix_end);

}
