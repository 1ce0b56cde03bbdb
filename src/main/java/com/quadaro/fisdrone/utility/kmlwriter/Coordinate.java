/*
 * A 2D point for the KML writer, with public longitude and latitude fields and no checks.
 */
package com.quadaro.fisdrone.utility.kmlwriter;

/**
 * A 2D KML coordinate, written as longitude,latitude.
 */
public class Coordinate {
    public double longitude;
    public double latitude;

    public Coordinate(double longitude, double latitude) {
        this.longitude = longitude;
        this.latitude = latitude;
    }
}
