/*
 * Holds a mutable 3D point of three doubles, with a copy constructor, an x/y-swapped copy, and
 * comma-joined text forms. The Str2D and Str3D getters join x, y and optionally z, and the Rev
 * variants put y before x. setLocationStr fills the point from two or three comma-separated
 * fields.
 */
package com.quadaro.polarisms.entity.pdc;

import com.quadaro.fisdrone.utility.Util;

import java.io.Serializable;

public class PdcLocation3D implements Serializable {
    private double x = 0.0;
    private double y = 0.0;
    private double z = 0.0;

    public PdcLocation3D() {

    }

    public PdcLocation3D(double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public PdcLocation3D(PdcLocation3D pt) {
        this.x = pt.getX();
        this.y = pt.getY();
        this.z = pt.getZ();
    }

    public double getX() {
        return x;
    }

    public void setX(double x) {
        this.x = x;
    }

    public double getY() {
        return y;
    }

    public void setY(double y) {
        this.y = y;
    }

    public double getZ() {
        return z;
    }

    public void setZ(double z) {
        this.z = z;
    }

    /**
     * Swaps x and y but keeps z, so (1,2,3) becomes (2,1,3).
     */
    public PdcLocation3D getLocationRev() {
        return new PdcLocation3D(this.y, this.x, this.z);
    }

    public String getLocationStr2D() {
        return this.x + "," + this.y;
    }

    public String getLocationStr2DRev() { return this.y + "," + this.x; }

    public String getLocationStr3D() {
        return this.x + "," + this.y + "," + this.z;
    }

    public String getLocationStr3DRev() { return this.y + "," + this.x + "," + this.z; }

    public void setLocationStr(String loc) {
        if(loc == null || loc.trim() == "") return;

        // Limit -1 keeps trailing empty fields, so "1,2," splits into three parts and takes the
        // three-value branch rather than the two-value one.
        String locArr[] = loc.split(",", -1);

        try {
            // Any other field count leaves the point unchanged; if a conversion throws, axes
            // assigned before it keep their new values.
            if (locArr.length == 2) {
                this.x = Util.convertStrToDouble(locArr[0]);
                this.y = Util.convertStrToDouble(locArr[1]);
            } else if (locArr.length == 3) {
                this.x = Util.convertStrToDouble(locArr[0]);
                this.y = Util.convertStrToDouble(locArr[1]);
                this.z = Util.convertStrToDouble(locArr[2]);
            }
        } catch (Exception e) {

        }
    }

}
