/*
 * Tallies images in four counters, matched and total, each split into general and local counts,
 * all starting at zero.
 */
package com.quadaro.fisdrone.utility.Drone;

public class ImageNum {
    private int matchImageNum = 0;
    private int matchLocalImageNum = 0;
    private int totalImageNum = 0;
    private int totalLocalImageNum = 0;

    /**
     * The match counters can be bumped by one at a time, while the totals are only assigned
     * through their setters.
     */
    public void addMatchImageNum() {
        this.matchImageNum++;
    }

    public void addMatchLocalImageNum() {
        this.matchLocalImageNum++;
    }

    public int getMatchImageNum() {
        return matchImageNum;
    }

    /**
     * Setters overwrite a count, so calling one after the add methods discards the increments made
     * so far.
     */
    public void setMatchImageNum(int matchImageNum) {
        this.matchImageNum = matchImageNum;
    }

    public int getMatchLocalImageNum() {
        return matchLocalImageNum;
    }

    public void setMatchLocalImageNum(int matchLocalImageNum) {
        this.matchLocalImageNum = matchLocalImageNum;
    }

    public int getTotalImageNum() {
        return totalImageNum;
    }

    public void setTotalImageNum(int totalImageNum) {
        this.totalImageNum = totalImageNum;
    }

    public int getTotalLocalImageNum() {
        return totalLocalImageNum;
    }

    public void setTotalLocalImageNum(int totalLocalImageNum) {
        this.totalLocalImageNum = totalLocalImageNum;
    }
}
