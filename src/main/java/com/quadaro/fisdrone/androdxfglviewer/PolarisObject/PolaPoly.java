/*
 * Represents a selectable polygon as a growing list of 3D vertices, with display attributes such
 * as color, layer and name. Each setVerties call appends a vertex and updates an X/Y bounding box
 * held in l_small and l_large, which the getters expose. getColor reports the selection color
 * while the polygon is selected.
 */
package com.quadaro.fisdrone.androdxfglviewer.PolarisObject;

import android.graphics.Color;

import com.quadaro.fisdrone.androdxfglviewer.DxfLoader.Vec3;

import java.util.Vector;

public class PolaPoly {
    private int dataType = 0;

    private int color = Color.BLUE; //색상
    private int selectedcolor = Color.MAGENTA;

    private boolean visible = true; //보여짐 여부
    private String Name = "";    //이름
    private String Code = "";    //코드
    private String Layer_Name = ""; //소속되어있는 레이어명
    private boolean selected = false; //선택여부
    private int Index = 0;

    //Polygon 좌표계
    private Vector<Vec3> point_list = null;
    /**
     * The bounding box corners. Only x and y are maintained; z keeps its start value of 0, and
     * with no vertices both corners stay at (0, 0, 0).
     */
    Vec3 l_small = null;
    Vec3 l_large = null;

    private float distance = 0;

    public PolaPoly() {
        point_list = new Vector<Vec3>();
        l_small = new Vec3(0, 0, 0);
        l_large = new Vec3(0, 0, 0);
    }

    public boolean isVisible() {
        return visible;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public int getDataType() {
        return dataType;
    }

    public void setDataType(int type) {
        this.dataType = type;
    }

    public int getColor() {
        if (selected) return selectedcolor;
        else return color;
    }

    public void setColor(int color) {
        this.color = color;
    }

    /**
     * position must be between 0 and getVertiesSize() - 1; otherwise Vector.get throws
     * ArrayIndexOutOfBoundsException.
     */
    public Vec3 getPoint(int position) {
        return point_list.get(position);
    }

    /**
     * Vertices (3, 5) and then (1, 7) leave the box at small (1, 5) and large (3, 7). The z
     * argument is stored in the vertex but never affects the box.
     */
    public void setVerties(double x, double y, double z) {
        point_list.add(new Vec3(x, y, z));
        // widen the bounding box; the first vertex sets it
        boolean first = point_list.size() == 1;
        if(l_small.x > x || first) l_small.x = x;
        if(l_large.x < x || first) l_large.x = x;

        if(l_small.y > y || first) l_small.y = y;
        if(l_large.y < y || first) l_large.y = y;
    }

    public int getVertiesSize() {
        return point_list.size();
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public String getLayer_Name() {
        return Layer_Name;
    }

    public void setLayer_Name(String Layer_Name) {
        this.Layer_Name = Layer_Name;
    }


    public String getName() {
        return Name;
    }

    public void setName(String Name) {
        this.Name = Name;
    }

    public String getCode() {
        return Code;
    }

    public void setCode(String Code) {
        this.Code = Code;
    }

    public int getIndex() {
        return Index;
    }

    public void setIndex(int index) {
        this.Index = index;
    }

    public Vec3 getL_small() {
        return l_small;
    }

    /**
     * Replaces the corner object; later setVerties calls then update the new object in place.
     */
    public void setL_small(Vec3 l_small) {
        this.l_small = l_small;
    }

    public Vec3 getL_large() {
        return l_large;
    }

    public void setL_large(Vec3 l_large) {
        this.l_large = l_large;
    }
}
