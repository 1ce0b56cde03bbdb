/*
 * Represents a selectable line segment with display attributes such as color, visibility, name,
 * code and layer. getSelectMeStatus decides selection by testing the segment's X/Y projection
 * against the four edges of a rectangle through getIntersectPoint, and stores the outcome in
 * selected. While selected, getColor reports the selection color instead of the set color.
 */
package com.quadaro.fisdrone.androdxfglviewer.PolarisObject;

import android.graphics.Color;

import com.quadaro.fisdrone.androdxfglviewer.DxfLoader.Vec2;
import com.quadaro.fisdrone.androdxfglviewer.DxfLoader.Vec3;

public class PolaLine {

    private int dataType = 0;

    private int color = Color.BLUE; //색상
    private int selectedcolor = Color.MAGENTA;

    private boolean visible = true; //보여짐 여부
    private String Name = "";    //이름
    private String Code = "";    //코드
    private String Layer_Name = ""; //소속되어있는 레이어명
    private boolean selected = false; //선택여부
    private int Index = 0;

    /**
     * The endpoints are public and start as new Vec3 objects; setCurPos stores the objects it is
     * given in their place.
     */
    public Vec3 l_start = null;
    public Vec3 l_end = null;

    public PolaLine() {
        l_start = new Vec3();
        l_end = new Vec3();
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
        if (selected) {
            return selectedcolor;
        } else {
            return color;
        }
    }

    public void setColor(int color) {
        this.color = color;
    }

    public Vec3 getStartPos() {
        return l_start;
    }

    public Vec3 getEndPos() {
        return l_end;
    }

    public void setCurPos(Vec3 _start, Vec3 _end) {
        this.l_start = _start;
        this.l_end = _end;
    }

    /**
     * Z is ignored. Edges are tested in the order bottom, left, top, right, and the first hit
     * selects the line. A segment lying wholly inside the rectangle crosses no edge and is left
     * unselected. Index is returned whether or not the line was selected.
     */
    public int getSelectMeStatus(double minX, double minY, double maxX, double maxY) {
        if(getIntersectPoint(new Vec2(l_start.x, l_start.y), new Vec2(l_end.x, l_end.y), new Vec2(minX, minY), new Vec2(maxX, minY))
        || getIntersectPoint(new Vec2(l_start.x, l_start.y), new Vec2(l_end.x, l_end.y), new Vec2(minX, minY), new Vec2(minX, maxY))
        || getIntersectPoint(new Vec2(l_start.x, l_start.y), new Vec2(l_end.x, l_end.y), new Vec2(minX, maxY), new Vec2(maxX, maxY))
        || getIntersectPoint(new Vec2(l_start.x, l_start.y), new Vec2(l_end.x, l_end.y), new Vec2(maxX, minY), new Vec2(maxX, maxY)))
        {
            this.selected = true;
        }
        else
        {
            this.selected = false;
        }
        return this.Index;
    }

    public boolean isSelected() { return selected; }

    public void setSelected(boolean selected) { this.selected = selected; }

    //두선분의 교차점확인
    private boolean getIntersectPoint(Vec2 lineStart1, Vec2 lineEnd1, Vec2 lineStart2, Vec2 lineEnd2) {
        // The denominator is the 2D cross product of the two direction vectors. Parallel or
        // collinear segments give 0 and count as no intersection.
        double denominator = ((lineEnd1.x - lineStart1.x) * (lineEnd2.y - lineStart2.y)) - ((lineEnd1.y - lineStart1.y) * (lineEnd2.x - lineStart2.x));
        if (denominator == 0) {
            return false;
        }
        double numerator1 = ((lineStart1.y - lineStart2.y) * (lineEnd2.x - lineStart2.x)) - ((lineStart1.x - lineStart2.x) * (lineEnd2.y - lineStart2.y));
        double numerator2 = ((lineStart1.y - lineStart2.y) * (lineEnd1.x - lineStart1.x)) - ((lineStart1.x - lineStart2.x) * (lineEnd1.y - lineStart1.y));
        // r and s give where the crossing lies along each segment from its start, from 0 to 1
        // inclusive. For (0,0)-(2,2) against (0,2)-(2,0), the denominator is -8 and both
        // numerators are -4, so r = s = 0.5 at (1,1).
        double r = numerator1 / denominator;
        double s = numerator2 / denominator;
        if ((r < 0) || (r > 1) || (s < 0) || (s > 1))  /* intersection lies outside one of the segments */
            return false;
        if ((numerator1 == 0) && (numerator2 == 0))  /* both segments start at the intersection point */
            return false;
        return true;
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

    public int getIndex() { return Index; }

    public void setIndex(int index) { this.Index = index; }
}
