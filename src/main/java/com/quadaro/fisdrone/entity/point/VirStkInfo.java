/*
 * Holds one line-shape entry: a type constant, its points and a stored length. The point list is
 * never null, since it starts empty and the setter swaps null for a new empty vector, and the
 * length is only stored, not derived from the points.
 */
package com.quadaro.fisdrone.entity.point;

import com.quadaro.magnetlib.job.measurepoint;

import java.util.Vector;

public class VirStkInfo {
    public static final int TYPE_NONE = -1;
    public static final int TYPE_POINT = 0;
    public static final int TYPE_LINE = 1;
    public static final int TYPE_POLYLINE = 2;

    private int type = TYPE_POINT;
    private Vector<measurepoint> pointList = new Vector<>();
    private double length = 0.0;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public Vector<measurepoint> getPointList() {
        return pointList;
    }

    public void setPointList(Vector<measurepoint> pointList) {
        if(pointList == null) {
            this.pointList = new Vector<>();
        } else {
            this.pointList = pointList;
        }
    }

    public double getLength() {
        return length;
    }

    public void setLength(double length) {
        this.length = length;
    }
}
