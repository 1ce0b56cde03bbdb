/*
 * Holds one point both as latitude/longitude in degrees and as forecast grid x/y.
 */
package com.quadaro.fisdrone.utility.weather;

class LatXLngY {
    public double lat;
    public double lng;

    public double x;
    public double y;
}
