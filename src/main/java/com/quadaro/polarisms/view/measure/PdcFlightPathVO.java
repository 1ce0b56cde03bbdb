/*
 * Serializable value object for one flight path: a full path and a display path, its flight
 * results, a vector of PdcFileData per image, and image counters. All state is kept in private
 * fields and exchanged only through getters and setters, which store and return the given
 * references.
 */
package com.quadaro.polarisms.view.measure;

import com.quadaro.fisdrone.utility.Drone.ImageNum;
import com.quadaro.magnetlib.pdc.PdcFlightResultInfo;

import java.io.Serializable;
import java.util.List;
import java.util.Vector;

public class PdcFlightPathVO implements Serializable {
    private String fullPath = "";
    private String showPath = "";
    /**
     * resultInfoList, imageInfoList and imageNumAll start as null until their setters run, so
     * callers must check for null before iterating them.
     */
    private List<PdcFlightResultInfo> resultInfoList = null;
    private Vector<PdcFileData> imageInfoList = null;
    private boolean imageCompleteFlag = false;
    /**
     * Starts at 0, which points at the first file when the list is not empty.
     */
    private int selectFilePos = 0;
    private boolean thermalFlag = false;
    private boolean thermalOnFlag = false;
    /**
     * Unlike the list fields, both counters start as new ImageNum objects, so their getters never
     * return null unless a setter stores null.
     */
    private ImageNum imageNum = new ImageNum();
    private ImageNum imageNumThermal = new ImageNum();
    private Vector<Integer> imageNumAll = null;

    public String getFullPath() {
        return fullPath;
    }

    public void setFullPath(String fullPath) {
        this.fullPath = fullPath;
    }

    public String getShowPath() {
        return showPath;
    }

    public void setShowPath(String showPath) {
        this.showPath = showPath;
    }

    public List<PdcFlightResultInfo> getResultInfoList() {
        return resultInfoList;
    }

    public void setResultInfoList(List<PdcFlightResultInfo> resultInfoList) {
        this.resultInfoList = resultInfoList;
    }

    public Vector<PdcFileData> getImageInfoList() {
        return imageInfoList;
    }

    public void setImageInfoList(Vector<PdcFileData> imageInfoList) {
        this.imageInfoList = imageInfoList;
    }

    public boolean isImageCompleteFlag() {
        return imageCompleteFlag;
    }

    public void setImageCompleteFlag(boolean imageCompleteFlag) {
        this.imageCompleteFlag = imageCompleteFlag;
    }

    public int getSelectFilePos() {
        return selectFilePos;
    }

    public void setSelectFilePos(int selectFilePos) {
        this.selectFilePos = selectFilePos;
    }

    /**
     * thermalFlag and thermalOnFlag are separate fields, each set only through its own setter.
     */
    public boolean isThermalFlag() {
        return thermalFlag;
    }

    public boolean isThermalOnFlag() {
        return thermalOnFlag;
    }

    public void setThermalOnFlag(boolean thermalOnFlag) {
        this.thermalOnFlag = thermalOnFlag;
    }

    public void setThermalFlag(boolean thermalFlag) {
        this.thermalFlag = thermalFlag;
    }

    public ImageNum getImageNum() {
        return imageNum;
    }

    public void setImageNum(ImageNum imageNum) {
        this.imageNum = imageNum;
    }

    public ImageNum getImageNumThermal() {
        return imageNumThermal;
    }

    public void setImageNumThermal(ImageNum imageNumThermal) {
        this.imageNumThermal = imageNumThermal;
    }

    public Vector<Integer> getImageNumAll() {
        return imageNumAll;
    }

    public void setImageNumAll(Vector<Integer> imageNumAll) {
        this.imageNumAll = imageNumAll;
    }
}
