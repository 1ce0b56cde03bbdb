/*
 * Describes one break point of a cross-section stakeout template and derives its height from its
 * own fields. Setters fill in the parent template index, name, horizontal distance, vertical value
 * and slope type. calcHeight then reads bpVertType, bpHori and bpVeri and writes the result into
 * height, so it must run after those are set. The lon, lat and draw fields are only stored and
 * returned here.
 */
package com.quadaro.fisdrone.entity.settings;

import com.quadaro.fisdrone.utility.SlopeUtil;

import java.io.Serializable;
import java.util.Locale;

public class CrossStakeoutTemplateBpVO implements Serializable {
    private int     idx         = -1;//idx
    private int     tpIdx       = -1;//템플릿idx
    private String  bpName      = "";//bp name
    private double  bpHori      = 0.0;//수평거리
    private double  bpVeri      = 0.0;//수직고차
    /**
     * calcHeight handles only the values 0 to 3; any other value leaves height as it was.
     */
    private int     bpVertType  = 0;//경사 유형(0: 고, 1: 저, 2: 구배, 3: 법면)
    private double  lon         = 0.0;
    private double  lat         = 0.0;
    private double  height      = 0.0;
    private double  drawLon     = 0.0;
    private double  drawLat     = 0.0;
    private double  drawHeight  = 0.0;

    public int getIdx() {
        return idx;
    }

    public void setIdx(int idx) {
        this.idx = idx;
    }

    public int getTpIdx() {
        return tpIdx;
    }

    public void setTpIdx(int tpIdx) {
        this.tpIdx = tpIdx;
    }

    public String getBpName() {
        return bpName;
    }

    public void setBpName(String bpName) {
        this.bpName = bpName;
    }

    public double getBpHori() {
        return bpHori;
    }

    public void setBpHori(double bpHori) {
        this.bpHori = bpHori;
    }

    public double getBpVeri() {
        return bpVeri;
    }

    public void setBpVeri(double bpVeri) {
        this.bpVeri = bpVeri;
    }

    public int getBpVertType() {
        return bpVertType;
    }

    public void setBpVertType(int bpVertType) {
        this.bpVertType = bpVertType;
    }

    public double getLon() {
        return lon;
    }

    public void setLon(double lon) {
        this.lon = lon;
    }

    public double getLat() {
        return lat;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }

    public double getHeight() {
        return height;
    }

    public void setHeight(double height) {
        this.height = height;
    }

    public double getDrawLon() {
        return drawLon;
    }

    public void setDrawLon(double drawLon) {
        this.drawLon = drawLon;
    }

    public double getDrawLat() {
        return drawLat;
    }

    public void setDrawLat(double drawLat) {
        this.drawLat = drawLat;
    }

    public double getDrawHeight() {
        return drawHeight;
    }

    public void setDrawHeight(double drawHeight) {
        this.drawHeight = drawHeight;
    }

    /**
     * Each branch rounds to two decimals through String.format, which rounds half up, and parses
     * the text back into a double. There is no default branch, so a call with an unknown type
     * changes nothing.
     */
    public void calcHeight() {
        switch (getBpVertType()) {
            case 0://고 = 수직고차
                // Example: bpVeri 1.234 gives a height of 1.23. String.format uses Locale.ROOT
                // so the decimal separator is always a dot that parseDouble can read.
                setHeight(Double.parseDouble(String.format(Locale.ROOT, "%.2f", bpVeri)));
                break;
            // Negates bpVeri before rounding, so bpVeri 1.5 gives -1.5.
            case 1://저 = -수직고차
                setHeight(Double.parseDouble(String.format(Locale.ROOT, "%.2f", -bpVeri)));
                break;
            // Treats bpVeri as a percent grade over bpHori: bpHori 10 and bpVeri 2 give 10 * 2 /
            // 100 = 0.2.
            case 2://구배 = 수평거리 * 구배(%) / 100
                setHeight(Double.parseDouble(String.format(Locale.ROOT, "%.2f", bpHori * bpVeri / 100)));
                break;
            // bpVeri and bpHori go to SlopeUtil.getRateHeight, and that result goes with bpHori to
            // SlopeUtil.getSlopePercent. The percent is then applied to bpHori as in the grade
            // case.
            case 3://법면 = 수평거리 * 법면 경사(%) / 100
                setHeight(Double.parseDouble(String.format(Locale.ROOT, "%.2f",
                        bpHori * SlopeUtil.getSlopePercent(bpHori, SlopeUtil.getRateHeight(bpVeri, bpHori))/100)));
                break;
        }
    }
}
