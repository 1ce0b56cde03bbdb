/*
 * Holds one line between a start point and an end point. Fields prefixed s_ describe the start and
 * e_ the end, and the two sets mirror each other field for field: a point index, x/y/z, map x/y/z,
 * and longitude, latitude and height. A line index and colour and width text complete the record.
 * Every coordinate is kept as a string, so parsing, validation and arithmetic are left to callers;
 * this class only stores and returns values.
 */
package com.quadaro.fisdrone.entity;

public class measureline {

    /**
     * Defaults to 0, and nothing here makes it unique across lines.
     */
    private int line_idx = 0;
    /**
     * Start and end point indices both default to 0, and nothing checks that they differ.
     */
    private int s_point_idx = 0;
    private String s_x = "";
    private String s_y = "";
    private String s_z = "";

    /**
     * Map coordinates are stored apart from s_x, s_y and s_z. Setting one set never updates the
     * other, so callers must keep them consistent.
     */
    private String s_map_x = "";
    private String s_map_y = "";
    private String s_map_z = "";

    private int e_point_idx = 0;
    private String e_x = "";
    private String e_y = "";
    private String e_z = "";

    private String e_map_x = "";
    private String e_map_y = "";
    private String e_map_z = "";

    /**
     * Colour and width are free text with no format check, defaulting to empty like the
     * coordinates.
     */
    private String color = "";
    private String width = "";

    /**
     * Geographic values for both ends, also kept as strings. As with the map fields, they are not
     * derived from or synchronised with the x/y/z fields.
     */
    private String s_lon = "";
    private String s_lat = "";
    private String s_height = "";
    private String e_lon = "";
    private String e_lat = "";
    private String e_height = "";

    public int getLine_idx() {
        return line_idx;
    }

    public void setLine_idx(int line_idx) {
        this.line_idx = line_idx;
    }

    public String getS_x() {
        return s_x;
    }

    public void setS_x(String s_x) {
        this.s_x = s_x;
    }

    public String getS_y() {
        return s_y;
    }

    public void setS_y(String s_y) {
        this.s_y = s_y;
    }

    public String getS_z() {
        return s_z;
    }

    public void setS_z(String s_z) {
        this.s_z = s_z;
    }

    public String getE_x() {
        return e_x;
    }

    public void setE_x(String e_x) {
        this.e_x = e_x;
    }

    public String getE_y() {
        return e_y;
    }

    public void setE_y(String e_y) {
        this.e_y = e_y;
    }

    public String getE_z() {
        return e_z;
    }

    public void setE_z(String e_z) {
        this.e_z = e_z;
    }

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public String getWidth() {
        return width;
    }

    public void setWidth(String width) {
        this.width = width;
    }

    /**
     * The point index accessors return the stored ints directly, with no range check.
     */
    public int getS_point_idx() {
        return s_point_idx;
    }

    public void setS_point_idx(int s_point_idx) {
        this.s_point_idx = s_point_idx;
    }

    public int getE_point_idx() {
        return e_point_idx;
    }

    public void setE_point_idx(int e_point_idx) {
        this.e_point_idx = e_point_idx;
    }

    public String getS_map_x() {
        return s_map_x;
    }

    public void setS_map_x(String s_map_x) {
        this.s_map_x = s_map_x;
    }

    public String getS_map_y() {
        return s_map_y;
    }

    public void setS_map_y(String s_map_y) {
        this.s_map_y = s_map_y;
    }

    public String getS_map_z() {
        return s_map_z;
    }

    public void setS_map_z(String s_map_z) {
        this.s_map_z = s_map_z;
    }

    public String getE_map_x() {
        return e_map_x;
    }

    public void setE_map_x(String e_map_x) {
        this.e_map_x = e_map_x;
    }

    public String getE_map_y() {
        return e_map_y;
    }

    public void setE_map_y(String e_map_y) {
        this.e_map_y = e_map_y;
    }

    public String getE_map_z() {
        return e_map_z;
    }

    public void setE_map_z(String e_map_z) {
        this.e_map_z = e_map_z;
    }

    public String getS_lon() {
        return s_lon;
    }

    public void setS_lon(String s_lon) {
        this.s_lon = s_lon;
    }

    public String getS_lat() {
        return s_lat;
    }

    public void setS_lat(String s_lat) {
        this.s_lat = s_lat;
    }

    public String getS_height() {
        return s_height;
    }

    public void setS_height(String s_height) {
        this.s_height = s_height;
    }

    public String getE_lon() {
        return e_lon;
    }

    public void setE_lon(String e_lon) {
        this.e_lon = e_lon;
    }

    public String getE_lat() {
        return e_lat;
    }

    public void setE_lat(String e_lat) {
        this.e_lat = e_lat;
    }

    public String getE_height() {
        return e_height;
    }

    public void setE_height(String e_height) {
        this.e_height = e_height;
    }
}
