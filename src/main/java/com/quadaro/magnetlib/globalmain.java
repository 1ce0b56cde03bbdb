/*
 * Holds process-wide static settings: name constants for three app types, plus the current app
 * name, database names and log directory, which setAppName switches together. The remaining flags
 * and the convert URL are public statics that any code may read or change.
 */
package com.quadaro.magnetlib;

public class globalmain {
    //db name
    public static final String dbName_fisdrone = "FisDroneDB";
    public static final String dbName_polaris = "PolarisDB";
    public static final String dbName_polarisms = "PolarismsDB";

    //geo db name
    public static final String dbNameGeoid_fisdrone = "PolarisGeoidDB";
    /**
     * All three geoid database names share one value, so changing the app type never changes
     * dbNameGeoid.
     */
    public static final String dbNameGeoid_polaris = "PolarisGeoidDB";
    public static final String dbNameGeoid_polarisms = "PolarisGeoidDB";

    //appName
    public static final String appName_fisdrone = "fisdrone";
    public static final String appName_polaris = "polaris";
    public static final String appName_polarisms = "polarisms";

    //log dir name
    public static final String logDirName_fisdrone = "FisDrone";
    public static final String logDirName_polaris = "Polaris";
    public static final String logDirName_polarisms = "PolarisMS";

    //app id
    public static final int APP_ID_POLARIS = 0;
    public static final int APP_ID_POLARIS_MS = 1;
    public static final int APP_ID_FIS_DRONE = 2;

    public static String g_app_version = "1.002";
    public static boolean g_debug_flag = true;
    public static boolean g_start_flag = false;
    public static int g_onoffline_flag = 2;

    /**
     * Until setAppName runs, these defaults match type 0; setAppName updates the four names but
     * not appType.
     */
    public static int appType = APP_ID_POLARIS;
    public static int connectDbType = 0;

    public static String appName = appName_polaris;
    public static String dbName = dbName_polaris;
    public static String dbNameGeoid = dbNameGeoid_polaris;
    public static String logDirName = logDirName_polaris;

    public static boolean isUseNetwork = false;
    public static boolean isTs = false;

    public static String server_dwg_convert_url = null;

    public static void setAppName(int type) {
        // An unknown type falls to default, the same as type 0. For example, setAppName(2) sets
        // all four names to the type-2 constants, while setAppName(7) acts like setAppName(0).
        switch(type) {
            case APP_ID_FIS_DRONE:
                appName = appName_fisdrone;

                //db name
                dbName = dbName_fisdrone;
                dbNameGeoid = dbNameGeoid_fisdrone;

                //log dir name
                logDirName = logDirName_fisdrone;
                break;
            case APP_ID_POLARIS_MS:
                appName = appName_polarisms;

                //db name
                dbName = dbName_polarisms;
                dbNameGeoid = dbNameGeoid_polarisms;

                //log dir name
                logDirName = logDirName_polarisms;
                break;
            case APP_ID_POLARIS:
            default:
                appName = appName_polaris;

                //db name
                dbName = dbName_polaris;
                dbNameGeoid = dbNameGeoid_polaris;

                //log dir name
                logDirName = logDirName_polaris;
                break;
        }
    }

    /**
     * Stores url as given, null included.
     */
    public static void setServerDwgConvertUrl(String url) {
        server_dwg_convert_url = url;
    }
}
