/*
 * Holds the current pick state: which polyline, line or point is selected, plus the inputs and
 * results of a calculation on selected lines. Callers fill the public fields directly. initialize
 * clears the selection and the calculation arrays, initCalcObj clears only the in/out point
 * arrays, and getExistSelectObject reports whether anything meaningful is selected.
 */
package com.quadaro.fisdrone.androdxfglviewer.PickObject;

import com.quadaro.fisdrone.androdxfglviewer.DxfLoader.Vec3;
import com.quadaro.fisdrone.androdxfglviewer.GLObject.TinyLine;
import com.quadaro.fisdrone.androdxfglviewer.GLObject.TinyPoint;
import com.quadaro.fisdrone.androdxfglviewer.GLObject.TinyPolyLine;

public class SelectObject {

    public int obj_type = 0;
    private boolean extruCrossPoint = false;   //교산선이 Select된상태에서 그어졌는지 확인
    /*- Object Data -*/
    public TinyPolyLine selectPoly = null;
    public TinyLine selectLine = null;
    public TinyPoint selectPoint = null;
    /*- CalcObject -*/
    public java.util.Vector<TinyLine> calcSelectObj = null;
    public Vec3 calcResultPoint = null;
    public Vec3[] calcInPoints = null;     //계산결과 input Polygon의 포인터집합
    public Vec3[] calcOutPoints = null;     //계산결과 Output Polygon의 포인터집합
    public TinyPolyLine[] calcCrossPoly = null;


    /**
     * Only the line list and the result point are allocated here; every other reference starts
     * null.
     */
    public SelectObject()
    {
        calcSelectObj = new java.util.Vector<>();
        calcResultPoint = new Vec3();
    }

    /**
     * Leaves obj_type, extruCrossPoint, calcSelectObj and calcResultPoint untouched, so those keep
     * their values across a reset.
     */
    public void initialize()
    {
        if(calcCrossPoly!=null) calcCrossPoly = null;
        if(selectPoly!=null) this.selectPoly = null;
        if(selectLine!=null) this.selectLine = null;
        if(selectPoint!=null) this.selectPoint = null;
        if(calcInPoints!=null) this.calcInPoints = null;
        if(calcOutPoints!=null) this.calcOutPoints = null;
    }

    public void initCalcObj()
    {
        if(calcInPoints!=null) this.calcInPoints = null;
        if(calcOutPoints!=null) this.calcOutPoints = null;
    }

    /**
     * Checks the polyline, then the line, then the point. A polyline counts only if it has at
     * least one point, and a line or point only if its layer name is non-empty.
     */
    public boolean getExistSelectObject()
    {
        /*- polyline -*/
        if (selectPoly != null) {
            if (selectPoly.getPointCount() > 0)
                return true;
        }
        if (selectLine != null) {
            if (!selectLine.getLayer_name().equals("")) {
                return true;
            }
        }
        if (selectPoint != null) {
            if (!selectPoint.getLayer_name().equals("")) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns 0 when the array is null, so callers need no null check.
     */
    public int getCountCalcInPoly()
    {
        int count = 0;
        if(calcInPoints!=null)
            count = calcInPoints.length;
        return count;
    }

    public int getCountCalcOutPoly()
    {
        int count = 0;
        if(calcOutPoints!=null)
            count = calcOutPoints.length;
        return count;
    }

    public boolean isExtruCrossPoint() {
        return extruCrossPoint;
    }

    public void setExtruCrossPoint(boolean extruCrossPoint) {
        this.extruCrossPoint = extruCrossPoint;
    }
}
