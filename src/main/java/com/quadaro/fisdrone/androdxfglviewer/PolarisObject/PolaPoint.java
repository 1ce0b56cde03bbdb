/*
 * Represents a selectable point with display attributes and an optional text sprite for its label.
 * getSelectMeStatus marks the point selected when its X/Y position falls inside a rectangle.
 * getColor returns the selection color, or the complement of a color equal to the default. setName
 * recomputes checkSprite from the new name through Utility.decideHangulCheck. The class extends
 * SenderEventObject and is Serializable.
 */
package com.quadaro.fisdrone.androdxfglviewer.PolarisObject;

import android.graphics.Color;

import com.quadaro.fisdrone.androdxfglviewer.DxfLoader.Vec3;
import com.quadaro.fisdrone.androdxfglviewer.Environment;
import com.quadaro.fisdrone.androdxfglviewer.GLObject.TextSprite;
import com.quadaro.fisdrone.androdxfglviewer.InterfaceMethod.SenderEventObject;
import com.quadaro.fisdrone.androdxfglviewer.Utility;

import java.io.Serializable;

public class PolaPoint extends SenderEventObject implements Serializable {

    private int dataType = 0;

    private int color = Color.BLUE; //색상
    private int selectedcolor = Color.MAGENTA;

    private boolean textOnly = false;
    private boolean visible = true; //보여짐 여부
    private String Name = "";    //이름
    private String Code = "";    //코드
    private String Layer_Name = ""; //소속되어있는 레이어명
    private boolean selected = false; //선택여부
    private boolean clickable = false; //클릭이 가능한지 MODE판단
    private int Index = 0;

    public Vec3 CurPos = null;

    /**
     * Stays null until setSprite supplies one; nothing here creates it.
     */
    private TextSprite sprite = null; //Text표시용
    private boolean checkSprite = false; //한글 Text인지 여부 판정

    public PolaPoint() {
        CurPos = new Vec3();
    }

    public int getDataType() {
        return dataType;
    }

    public void setDataType(int type) { this.dataType = type; }

    /**
     * While the point is selected, the selection color wins. Otherwise a color equal to
     * Environment.DEFAULT_COLOR is replaced by its RGB complement, so (200, 50, 0) becomes (55,
     * 205, 255), and Color.rgb also makes the result fully opaque.
     */
    public int getColor() {
        if (selected) return selectedcolor;
        else {
            // invert the color when it matches the default color
            if(Environment.DEFAULT_COLOR == color){
                return Color.rgb(255 - Color.red(color), 255 - Color.green(color), 255 - Color.blue(color));
            }
            return color;
        }
    }

    /**
     * Maps near-white colors to black: a color with all three channels above 200, such as (210,
     * 220, 230), gives black, while (201, 201, 200) is returned unchanged.
     */
    private int getContrastColor(int colorCode) {
        int r = Color.red(colorCode);
        int b = Color.blue(colorCode);
        int g = Color.green(colorCode);
        if (r > 200 && b > 200 && g > 200)
            return Color.BLACK;
        return colorCode;
    }

    public boolean isVisible() {
        return visible;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public boolean isTextOnly() {
        return textOnly;
    }

    public void setTextOnly(boolean textOnly) {
        this.textOnly = textOnly;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public Vec3 getCurPos() {
        return CurPos;
    }

    public void setCurPos(Vec3 snap_pos) {
        this.CurPos = snap_pos;
    }

    /**
     * The bounds arrive in the order minX, maxY, maxX, minY, unlike PolaLine. The edges are
     * inclusive and Z is ignored. Index is returned either way.
     */
    public int getSelectMeStatus(double minX, double maxY, double maxX, double minY) {
        if (minX <= CurPos.x && maxX >= CurPos.x && maxY >= CurPos.y && minY <= CurPos.y) {
            this.selected = true;
        } else {
            this.selected = false;
        }
        return this.Index;
    }

    public boolean isClickable() {
        return clickable;
    }

    public void setClickable(boolean clickable) {
        this.clickable = clickable;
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

    /**
     * checkSprite is recomputed on every rename, so a value set earlier through setCheckSprite is
     * overwritten.
     */
    public void setName(String Name) {
        this.Name = Name;
        checkSprite = Utility.decideHangulCheck(Name);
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

    public TextSprite getSprite() {
        return sprite;
    }

    public void setSprite(TextSprite sprite) {
        this.sprite = sprite;
    }

    public boolean isCheckSprite() {
        return checkSprite;
    }

    public void setCheckSprite(boolean checkSprite) {
        this.checkSprite = checkSprite;
    }
}
