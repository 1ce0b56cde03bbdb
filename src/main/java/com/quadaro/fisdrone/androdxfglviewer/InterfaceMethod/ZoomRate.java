package com.quadaro.fisdrone.androdxfglviewer.InterfaceMethod;

/**
 * Event payload that carries a zoom rate as text, empty by default.
 */
public class ZoomRate extends SenderEventObject{
    private String zoomRate = "";

    public String getZoomRate() {
        return zoomRate;
    }

    public void setZoomRate(String zoomRate) {
        this.zoomRate = zoomRate;
    }
}
