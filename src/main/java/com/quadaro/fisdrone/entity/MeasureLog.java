/*
 * Holds two private string fields, empty by default, and declares no methods.
 */
package com.quadaro.fisdrone.entity;

public class MeasureLog {
    private String measure_info = "";
    private String coordinate_gps = "";
}
