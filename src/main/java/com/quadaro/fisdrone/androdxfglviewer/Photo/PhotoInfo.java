/*
 * Holds the settings for one photo overlay: an image file path, a scale ratio and X/Y pixel
 * offsets, defaulting to an empty path, ratio 1.0 and no offset. PhotoMod reads each field to size
 * and place a sprite and its bounds.
 */
package com.quadaro.fisdrone.androdxfglviewer.Photo;

public class PhotoInfo {

    private String path = "";
    private double ratio = 1.0;
    private double offsetPxX = 0;
    private double offsetPxY = 0;

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public double getRatio() {
        return ratio;
    }

    public void setRatio(double ratio) {
        this.ratio = ratio;
    }

    public double getOffsetPxX() {
        return offsetPxX;
    }

    public void setOffsetPxX(double offsetPxX) {
        this.offsetPxX = offsetPxX;
    }

    public double getOffsetPxY() {
        return offsetPxY;
    }

    public void setOffsetPxY(double offsetPxY) {
        this.offsetPxY = offsetPxY;
    }
}
