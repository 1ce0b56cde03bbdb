/*
 * Serializable result holder for a position measured against a line. It holds text fields ready
 * for display (distance, direction, offset, height, total length), a numeric direction value, the
 * neighbouring stations, a station coordinate triple, an on-line flag, and two further coordinate
 * triples. Getters and setters only read and write fields, and no method computes or cross-checks
 * values. Keeping the text and numeric forms consistent is up to the code that fills the record.
 * Every field is a String, int, double or boolean, so default Java serialization covers them all.
 */
package com.quadaro.fisdrone.entity;

import java.io.Serializable;

public class LineSurveyInfo implements Serializable {
    /**
     * Text fields start empty rather than null.
     */
    private String distance = "";
    private String direction = "";
    /**
     * Defaults to 1 and is not derived from the direction string; setDirVal accepts any int.
     */
    private int dirVal = 1;
    private String directionOffset = "";
    private String height = "";
    private String lengthTotal = "";

    /**
     * Station numbers default to 0, so these fields alone cannot tell an unset instance from a
     * real zero station.
     */
    private double prevStn = 0;
    private double nextStn = 0;
    private double stnN = 0;
    private double stnE = 0;
    private double stnZ = 0;

    /**
     * Starts true, so a new instance reports on-line until a caller sets it false.
     */
    private boolean onLine = true;
    private double nearStnN = 0;
    private double nearStnE = 0;
    private double nearStnZ = 0;
    /**
     * A second N/E/Z triple alongside the one above. Nothing in this class converts between the
     * two, so each must be set separately.
     */
    private double nearStnNMap = 0;
    private double nearStnEMap = 0;
    private double nearStnZMap = 0;

    public String getDistance() {
        return distance;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }

    public String getDirection() {
        return direction;
    }

    public void setDirection(String direction) {
        this.direction = direction;
    }

    public int getDirVal() {
        return dirVal;
    }

    public void setDirVal(int dirVal) {
        this.dirVal = dirVal;
    }

    public String getDirectionOffset() {
        return directionOffset;
    }

    public void setDirectionOffset(String directionOffset) {
        this.directionOffset = directionOffset;
    }

    public String getHeight() {
        return height;
    }

    public void setHeight(String height) {
        this.height = height;
    }

    public String getLengthTotal() {
        return lengthTotal;
    }

    public void setLengthTotal(String lengthTotal) {
        this.lengthTotal = lengthTotal;
    }

    public double getPrevStn() {
        return prevStn;
    }

    public void setPrevStn(double prevStn) {
        this.prevStn = prevStn;
    }

    public double getNextStn() {
        return nextStn;
    }

    public void setNextStn(double nextStn) {
        this.nextStn = nextStn;
    }

    public double getStnN() {
        return stnN;
    }

    public void setStnN(double stnN) {
        this.stnN = stnN;
    }

    public double getStnE() {
        return stnE;
    }

    public void setStnE(double stnE) {
        this.stnE = stnE;
    }

    public double getStnZ() {
        return stnZ;
    }

    public void setStnZ(double stnZ) {
        this.stnZ = stnZ;
    }

    public boolean isOnLine() {
        return onLine;
    }

    public void setOnLine(boolean onLine) {
        this.onLine = onLine;
    }

    public double getNearStnN() {
        return nearStnN;
    }

    public void setNearStnN(double nearStnN) {
        this.nearStnN = nearStnN;
    }

    public double getNearStnE() {
        return nearStnE;
    }

    public void setNearStnE(double nearStnE) {
        this.nearStnE = nearStnE;
    }

    public double getNearStnZ() {
        return nearStnZ;
    }

    public void setNearStnZ(double nearStnZ) {
        this.nearStnZ = nearStnZ;
    }

    public double getNearStnNMap() {
        return nearStnNMap;
    }

    public void setNearStnNMap(double nearStnNMap) {
        this.nearStnNMap = nearStnNMap;
    }

    public double getNearStnEMap() {
        return nearStnEMap;
    }

    public void setNearStnEMap(double nearStnEMap) {
        this.nearStnEMap = nearStnEMap;
    }

    public double getNearStnZMap() {
        return nearStnZMap;
    }

    public void setNearStnZMap(double nearStnZMap) {
        this.nearStnZMap = nearStnZMap;
    }
}
