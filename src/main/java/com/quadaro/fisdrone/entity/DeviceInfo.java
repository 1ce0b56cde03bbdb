/*
 * Plain mutable record for one device: three text fields and two integer fields, each read and
 * written through its own getter and setter without validation.
 */
package com.quadaro.fisdrone.entity;

public class DeviceInfo {
    private String device_uuid = "";
    private String device_tel = "";
    /**
     * The registration date is kept as a string; nothing here parses or formats it.
     */
    private String device_regdate = "";
    /**
     * Both integer fields default to 0, and the setters accept any int, including negatives.
     */
    private int network_status = 0;
    private int sdk_version = 0;

    public String getDevice_uuid() {
        return device_uuid;
    }

    public void setDevice_uuid(String device_uuid) {
        this.device_uuid = device_uuid;
    }

    public String getDevice_tel() {
        return device_tel;
    }

    public void setDevice_tel(String device_tel) {
        this.device_tel = device_tel;
    }

    public String getDevice_regdate() {
        return device_regdate;
    }

    public void setDevice_regdate(String device_regdate) {
        this.device_regdate = device_regdate;
    }

    public int getNetwork_status() {
        return network_status;
    }

    public void setNetwork_status(int network_status) {
        this.network_status = network_status;
    }

    public int getSdk_version() {
        return sdk_version;
    }

    public void setSdk_version(int sdk_version) {
        this.sdk_version = sdk_version;
    }
}
