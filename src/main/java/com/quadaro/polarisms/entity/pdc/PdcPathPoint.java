/*
 * Holds one path point and serializes it as "lon,lat,alt,p_idx", for example "127.0,37.5,50.0,3".
 */
package com.quadaro.polarisms.entity.pdc;

public class PdcPathPoint {
    double lon = 0.0;
    double lat = 0.0;
    double alt = 0.0;
    int p_idx = 0; // 포인트 인덱스

    public PdcPathPoint(double lon, double lat, double alt, int p_idx) {
        this.lon = lon;
        this.lat = lat;
        this.alt = alt;
        this.p_idx = p_idx;
    }

    public String getDataStr() {
        return this.lon + "," + this.lat + "," + this.alt + "," + this.p_idx;
    }
}
