/*
 * Holds one row of the point list: a check flag, layer and point names, and an index and X/Y/Z
 * coordinates kept as display strings. Until they are set, the fields hold empty strings, "0"
 * coordinates and object type "Line". PointManageDialog fills the rows, and PointListAdapter
 * displays them and writes the check flag back.
 */
package com.quadaro.fisdrone.androdxfglviewer.UI;

public class PointInfo {

    private boolean check = false;          // 체크여부를 위한 변수
    private String layerName = "";
    private String pointName = "";
    /**
     * Kept as text; PointManageDialog stores 1-based positions here, e.g. "3" for the third
     * vertex.
     */
    private String index = "";
    private String x = "0";
    private String y = "0";
    private String z = "0";
    private String objectType = "Line";

    public boolean isCheck() {
        return check;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }

    public String getLayerName() {
        return layerName;
    }

    public void setLayerName(String layerName) {
        this.layerName = layerName;
    }

    public String getObjectType() {
        return objectType;
    }

    public void setObjectType(String objectType) {
        this.objectType = objectType;
    }

    public String getPointName() {
        return pointName;
    }

    public void setPointName(String pointName) {
        this.pointName = pointName;
    }

    public String getIndex() {
        return index;
    }

    public void setIndex(String index) {
        this.index = index;
    }

    public String getX() {
        return x;
    }

    public void setX(String x) {
        this.x = x;
    }

    public String getY() {
        return y;
    }

    public void setY(String y) {
        this.y = y;
    }

    public String getZ() {
        return z;
    }

    public void setZ(String z) {
        this.z = z;
    }
}
