/*
 * Mutable holder for one selection's geometry: a selected Vec3 position with its HVSelRes,
 * horizontal, vertical and normal positions, an HVResult and a sectPos. Every field starts null
 * and is read and replaced only through its getter and setter, with no checks, so callers must
 * treat null as unset.
 */
package com.quadaro.fisdrone.utility.HVInfoMode;

import com.quadaro.fisdrone.androdxfglviewer.DxfLoader.Vec3;

public class HVInfo {
    private Vec3 selPos;
    private HVSelRes selRes;

    private Vec3 horzPos;
    private Vec3 vertPos;
    private Vec3 normalPos;
    private HVResult Result;

    private Vec3 sectPos;

    /**
     * Sets every field to null, the same as the Java defaults, so a new instance reports all
     * values as unset.
     */
    public HVInfo() {
        selPos  = null;
        selRes  = null;
        horzPos = null;
        vertPos = null;
        normalPos = null;
        Result  = null;
        sectPos = null;
    }

    public Vec3 getSelPos() {
        return selPos;
    }

    public void setSelPos(Vec3 selPos) {
        this.selPos = selPos;
    }

    public HVSelRes getSelRes() {
        return selRes;
    }

    public void setSelRes(HVSelRes selRes) {
        this.selRes = selRes;
    }

    public Vec3 getHorzPos() {
        return horzPos;
    }

    public void setHorzPos(Vec3 horzPos) {
        this.horzPos = horzPos;
    }

    public Vec3 getVertPos() {
        return vertPos;
    }

    public void setVertPos(Vec3 vertPos) {
        this.vertPos = vertPos;
    }

    public Vec3 getNormalPos() {
        return normalPos;
    }

    public void setNormalPos(Vec3 normalPos) {
        this.normalPos = normalPos;
    }

    public HVResult getResult() {
        return Result;
    }

    /**
     * Assigns the capital-R field Result directly.
     */
    public void setResult(HVResult result) {
        Result = result;
    }

    public Vec3 getSectPos() {
        return sectPos;
    }

    public void setSectPos(Vec3 sectPos) {
        this.sectPos = sectPos;
    }
}
