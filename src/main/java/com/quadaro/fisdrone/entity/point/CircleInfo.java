/*
 * Plain holder that pairs the index of a BC point with the index of its following EC point and a
 * radius; both indexes stay -1 and the radius 0 until set.
 */
package com.quadaro.fisdrone.entity.point;

public class CircleInfo {
    private int bcIdx = -1;
    private int ecIdx = -1;
    private double r = 0.0;

    public int getBcIdx() {
        return bcIdx;
    }

    public void setBcIdx(int bcIdx) {
        this.bcIdx = bcIdx;
    }

    public int getEcIdx() {
        return ecIdx;
    }

    public void setEcIdx(int ecIdx) {
        this.ecIdx = ecIdx;
    }

    public double getR() {
        return r;
    }

    public void setR(double r) {
        this.r = r;
    }
}
