/*
 * Holds the survey equipment settings as a mutable bean: a model string, antenna offset and
 * height, a critical angle and the last connected equipment string, each with a plain getter and
 * setter.
 */
package com.quadaro.fisdrone.entity.settings;

public class EquipmentSetting {//측량장비설정
    private String  model               = "";
    /**
     * Numeric values start at 0.0 and are stored as given, with no unit conversion or range check
     * in this class.
     */
    private double  ant_offset          = 0.0;
    private double  ant_height          = 0.0;
    private double  critical_angle      = 0.0;
    private String  recent_conn_equip   = "";

    public String getModel() {
        return model;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public double getAnt_offset() {
        return ant_offset;
    }

    public void setAnt_offset(double ant_offset) {
        this.ant_offset = ant_offset;
    }

    public double getAnt_height() {
        return ant_height;
    }

    public void setAnt_height(double ant_height) {
        this.ant_height = ant_height;
    }

    public double getCritical_angle() {
        return critical_angle;
    }

    public void setCritical_angle(double critical_angle) {
        this.critical_angle = critical_angle;
    }

    public String getRecent_conn_equip() {
        return recent_conn_equip;
    }

    public void setRecent_conn_equip(String recent_conn_equip) {
        this.recent_conn_equip = recent_conn_equip;
    }
}
