/*
 * Holds how a flight is divided (none, by distance or by time), with defaults of 10 for both
 * values, and a direction in degrees that cycles through front, left and right.
 */
package com.quadaro.fisdrone.utility.Drone;

public class DivFlightInfo {
    public static final int TYPE_NONE = 0;
    public static final int TYPE_DIST = 1;
    public static final int TYPE_TIME = 2;

    private int divType = 0;
    private double valueDist = 10.0f;
    private double valueTime = 10.0f;
    private int dir = 0;

    public static final int DIR_FRONT = 0;
    public static final int DIR_RIGHT = 90;
    public static final int DIR_LEFT = 270;

    /**
     * Cycles FRONT to LEFT to RIGHT and back to FRONT; any other stored value, such as one set
     * through setDir, also resets to FRONT.
     */
    public void nextDir() {
        if(dir == DIR_FRONT) {
            dir = DIR_LEFT;
        }
        else if(dir == DIR_LEFT) {
            dir = DIR_RIGHT;
        }
        else {
            dir = DIR_FRONT;
        }
    }

    /**
     * Takes the bearing of the end point from the start, counter-clockwise from the longitude
     * axis, normalizes it to 0..360, adds heading and folds results above 180 down by 360; e.g. a
     * step of (+1,+1) with heading 90 gives 45 + 90 = 135.
     */
    public static double calcHeading(double startLon, double startLat, double endLon, double endLat, int heading) {
        double deltaX = endLon - startLon;
        double deltaY = endLat - startLat;
        double theta = Math.atan2(deltaY, deltaX); // rad
        theta = (theta / Math.PI) * 180.0; // degree

        if(theta < 0.0f) {
            theta += 360.0f;
        }

        theta += heading;
        theta = theta % 360;

        if(theta > 180.0f) {
            theta -= 360.0f;
        }

        return theta;
    }

    public int getDivType() {
        return divType;
    }

    public void setDivType(int divType) {
        this.divType = divType;
    }

    public double getValueDist() {
        return valueDist;
    }

    public void setValueDist(double valueDist) {
        this.valueDist = valueDist;
    }

    public double getValueTime() {
        return valueTime;
    }

    public void setValueTime(double valueTime) {
        this.valueTime = valueTime;
    }

    public int getDir() {
        return dir;
    }

    public void setDir(int dir) {
        this.dir = dir;
    }
}
