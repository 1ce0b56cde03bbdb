package com.quadaro.fisdrone.utility;

/**
 * Place of the geographic conversions of the app (its callers only import it; the conversions
 * themselves are in Util and magnetlib geotrans).
 */
public class AppGeoTrans {
}
