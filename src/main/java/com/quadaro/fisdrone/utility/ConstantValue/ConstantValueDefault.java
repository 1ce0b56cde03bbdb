/*
 * Holds default values for survey, display, coordinate, GNSS accuracy and equipment settings as
 * static constants on a subclass of ConstantValueBase. Several are read from string resources
 * while the class initializes, so the application context must be available before any field here
 * is first touched, and those values take the locale in force at that moment. Some numeric
 * defaults are kept as preformatted text, such as "0.000", rather than as numbers.
 */
package com.quadaro.fisdrone.utility.ConstantValue;

import com.quadaro.fisdrone.utility.GLV;
import com.quadaro.polarisms.R;

public class ConstantValueDefault extends ConstantValueBase {
    public static final boolean display_rms = true;
    public static final String display_rms_no = "-";

    public static final boolean coord_use_offet = false;
    public static final String coord_offset = "0.000";
    public static final String antenna_height = "1.8";
    public static final String antenna_offset = "0.0";
    public static final String cs_point_name_first = "0.0";
    public static final boolean arrows_distance = true;

    /**
     * EPSG identifiers for the working projection, the map projection and, with 4326, WGS 84
     * longitude/latitude.
     */
    public final static int EPSG = 5186;
    public final static int EPSG_MAP = 5181;
    public final static int EPSG_LON_LAT = 4326;

    public static final String base_coordinate = "0.000";
    public static final String base_distance = "0.000";
    public static final String base_angle = "0.00";
    public static final String base_unit = "ddd.mmss";
    /**
     * Resolved once at class load; a later locale change does not update this value.
     */
    public static final String base_language = getString(R.string.language_default);

    /**
     * The projection and calibration defaults are localized labels, while the ellipsoid, geoid,
     * system and background-map defaults are fixed strings independent of locale.
     */
    public static final String coord_proj = getString(R.string.mid_zone2);
    public static final String coord_calib = getString(R.string.cal_no_use);
    public static final String coord_ellip = "GRS80";
    public static final String coord_geoid = "KNGeoid18";
    public static final String coord_system = "TM";
    public static final String coord_bg_map = "DAUM";

    public static final boolean display_current_code = true;
    public static final int count_current_code = 3;
    public static final boolean recent_code = true;
    public static final int recent_code_count = 3;
    public static final int point_size = 13;
    public static final int point_name = 1000;
    public static final String point_name_first = "1000";
    public static final int point_connection = 1;
    public static final int same_code_connection = 2;
    public static final String display_point_size = "3";
    public static final boolean display_name = true;
    public static final boolean display_symbol = true;

    public static final boolean use_compass = true;
    public static final boolean magnify = true;
    public static final boolean display_map_zoom_inout = false;

    public static final boolean electronic_compass = true;
    public static final boolean electronic_distance = true;
    public static final float GPS_HZ = 0.2f;
    /**
     * Four limits keyed by the suffixes float, dgps, fixed and sgps; fixed has the tightest value
     * at 0.15, and dgps and sgps share 1.00.
     */
    public static final double limit_dist_float = 0.25;
    public static final double limit_dist_dgps = 1.00;
    public static final double limit_dist_fixed = 0.15;
    public static final double limit_dist_sgps = 1.00;

    public static final double base_dist = 0.05;

    public static final boolean measure_result_autosave = false;
    public static final String measure_suffix = "_stk";
    public static final String measure_dist_goal = "3.0";
    public static final boolean measure_alarm_goal = true;

    public static final String rtk_type = "VRS";
    public static final String fixed_mode = "extrap";
    public static final String fixed_delay = "every";

    public static final String code_group = getString(R.string.normal_for_code);

    public static final String equip_gps_model = "GSX2";
    public static final String equip_critical_angle = "15";
    public final static int EQUIP_GPS_MODEL_POS = 4;

    public static final boolean dccad_only = false;

    /**
     * Digits after the decimal point for latitude/longitude and for heights respectively.
     */
    public static final int decimal_latlon_num = 7;
    public static final int decimal_height_num = 3;

    // for RTK accuracy level
    public static final int fast_solution = 0;
    /**
     * The fast, conti and accu groups share the same count, vrms, hrms and pdop limits; only the
     * conti group adds a type and an interval.
     */
    public static final int fast_count = 5;
    public static final float fast_vrms = 0.10f;
    public static final float fast_hrms = 0.05f;
    public static final float fast_pdop = 3.0f;

    public static final int conti_solution = 1;
    public static final int conti_type = 0;
    public static final int conti_interval = 5;
    public static final float conti_vrms = 0.10f;
    public static final float conti_hrms = 0.05f;
    public static final float conti_pdop = 3.0f;

    public static final int accu_solution = 0;
    public static final int accu_count = 5;
    public static final float accu_vrms = 0.10f;
    public static final float accu_hrms = 0.05f;
    public static final float accu_pdop = 3.0f;

    /**
     * Evaluated once when the class loads: false only when GLV.releaseType is 2 at that moment,
     * true for any other release type; later changes to GLV.releaseType are not reflected.
     */
    public final static boolean use_z_cut_fill = (GLV.releaseType == 2) ? false : true;

    public final static String RTK_ID = "";
    public final static boolean BLUETOOTH_NO_PIN = true;

    public static final boolean UPLOAD_PHOTO = false;
}
