/*
 * Holds one picked measurement point as plain mutable fields: two integer positions, a string id,
 * a measurepoint and a MeasureLineManager reference. Each field is set and read only through its
 * own getter and setter pair, and nothing is checked or derived along the way.
 */
package com.quadaro.fisdrone.view.measure.vo;

import com.quadaro.fisdrone.control.MeasureLineManager;
import com.quadaro.magnetlib.job.measurepoint;

public class PickPointInfoVO {
    /**
     * Both integer fields start at -1 and the id starts empty, and each keeps that value until its
     * setter is called.
     */
    private int pointIdx = -1;
    private int pointPosition = -1;

    private String pointId = "";
    private measurepoint mpoint = null;

    private MeasureLineManager lineManager = null;

    public int getPointIdx() {
        return pointIdx;
    }

    public void setPointIdx(int pointIdx) {
        this.pointIdx = pointIdx;
    }

    public int getPointPosition() {
        return pointPosition;
    }

    public void setPointPosition(int pointPosition) {
        this.pointPosition = pointPosition;
    }

    public String getPointId() {
        return pointId;
    }

    public void setPointId(String pointId) {
        this.pointId = pointId;
    }

    public measurepoint getMpoint() {
        return mpoint;
    }

    public void setMpoint(measurepoint mpoint) {
        this.mpoint = mpoint;
    }

    public MeasureLineManager getLineManager() {
        return lineManager;
    }

    public void setLineManager(MeasureLineManager lineManager) {
        this.lineManager = lineManager;
    }


}
