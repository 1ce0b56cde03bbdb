/*
 * Holds ISO, aperture, shutter speed and exposure compensation in the app's own CameraInfo enums,
 * filled from DJI SDK exposure settings by convertData.
 */
package com.quadaro.fisdrone.utility.Drone;

import com.quadaro.fisdrone.utility.Drone.CameraInfo.Aperture;
import com.quadaro.fisdrone.utility.Drone.CameraInfo.EV;
import com.quadaro.fisdrone.utility.Drone.CameraInfo.ShutterSpeed;

public class ExposureSettings {
    /**
     * ISO is 0 until set; the enums start as UNKNOWN.
     */
    private int iso = 0;
    private Aperture aperture = Aperture.UNKNOWN;
    private ShutterSpeed shutterSpeed = ShutterSpeed.UNKNOWN;
    private EV ev = EV.UNKNOWN;

    /**
     * Returns null for null input; otherwise copies the ISO as is and maps the other three fields
     * through CameraInfo's converters.
     */
    public static ExposureSettings convertData(dji.common.camera.ExposureSettings info) {
        if(info == null) {
            return null;
        }

        ExposureSettings result = new ExposureSettings();
        result.setIso(info.getISO());
        result.setAperture(CameraInfo.convertDataAperture(info.getAperture()));
        result.setShutterSpeed(CameraInfo.convertDataShutterSpeed(info.getShutterSpeed()));
        result.setEv(CameraInfo.convertDataEV(info.getExposureCompensation()));

        return result;
    }

    public int getIso() {
        return iso;
    }

    public void setIso(int iso) {
        this.iso = iso;
    }

    /**
     * Null stored values, for instance from a setter, read back as UNKNOWN, so the three enum
     * getters never return null.
     */
    public Aperture getAperture() {
        return aperture == null ? Aperture.UNKNOWN : aperture;
    }

    public void setAperture(Aperture aperture) {
        this.aperture = aperture;
    }

    public ShutterSpeed getShutterSpeed() {
        return shutterSpeed == null ? ShutterSpeed.UNKNOWN : shutterSpeed;
    }

    public void setShutterSpeed(ShutterSpeed shutterSpeed) {
        this.shutterSpeed = shutterSpeed;
    }

    public EV getEv() {
        return ev == null ? EV.UNKNOWN : ev;
    }

    public void setEv(EV ev) {
        this.ev = ev;
    }
}
