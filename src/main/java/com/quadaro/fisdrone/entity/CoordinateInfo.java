/*
 * Mutable settings holder for a coordinate setup: six text settings (map, ellipsoid, system,
 * projection origin, geoid, calibration file) and an optional XYZ offset. Each getter and setter
 * reads or replaces one field with no checks or conversion, so an instance carries whatever a
 * caller puts in. Nothing here applies the offsets; that is left to the code that reads them.
 */
package com.quadaro.fisdrone.entity;

public class CoordinateInfo {
    /**
     * String fields start as empty strings rather than null, so getters return a non-null value
     * until a setter is handed null.
     */
    private String background_map = "";
    private String ellipsoid = "";
    private String coordinate_sys = "";
    private String projection_origin = "";
    private String geoid = "";
    private String calibration_file = "";
    /**
     * The flag is stored on its own: setting any offset does not switch it on, and clearing it
     * does not zero the offsets.
     */
    private boolean use_offset = false;
    private double offset_x = 0.0;
    private double offset_y = 0.0;
    private double offset_z = 0.0;

    public String getBackground_map() {
        return background_map;
    }

    public void setBackground_map(String background_map) {
        this.background_map = background_map;
    }

    public String getEllipsoid() {
        return ellipsoid;
    }

    public void setEllipsoid(String ellipsoid) {
        this.ellipsoid = ellipsoid;
    }

    public String getCoordinate_sys() {
        return coordinate_sys;
    }

    public void setCoordinate_sys(String coordinate_sys) {
        this.coordinate_sys = coordinate_sys;
    }

    public String getProjection_origin() {
        return projection_origin;
    }

    public void setProjection_origin(String projection_origin) {
        this.projection_origin = projection_origin;
    }

    public String getGeoid() {
        return geoid;
    }

    public void setGeoid(String geoid) {
        this.geoid = geoid;
    }

    public String getCalibration_file() {
        return calibration_file;
    }

    public void setCalibration_file(String calibration_file) {
        this.calibration_file = calibration_file;
    }

    public boolean isUse_offset() {
        return use_offset;
    }

    public void setUse_offset(boolean use_offset) {
        this.use_offset = use_offset;
    }

    public double getOffset_x() {
        return offset_x;
    }

    public void setOffset_x(double offset_x) {
        this.offset_x = offset_x;
    }

    public double getOffset_y() {
        return offset_y;
    }

    public void setOffset_y(double offset_y) {
        this.offset_y = offset_y;
    }

    public double getOffset_z() {
        return offset_z;
    }

    public void setOffset_z(double offset_z) {
        this.offset_z = offset_z;
    }
}
