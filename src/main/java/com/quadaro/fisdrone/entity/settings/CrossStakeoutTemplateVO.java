/*
 * Groups one cross-section stakeout template: its name, cut and fill values, and the ordered list
 * of break point objects. Three view-state flags record whether the point values were checked,
 * whether the template is drawn and whether it is the selected template. Because the class and its
 * points are Serializable, the whole template, points included, can be serialized together.
 */
package com.quadaro.fisdrone.entity.settings;

import java.io.Serializable;
import java.util.Vector;

public class CrossStakeoutTemplateVO implements Serializable {
    private int     idx         = -1;//idx
    private String  tpName      = "";//템플릿명
    private double  cut         = 0.0;//절토 고
    private double  fill        = 0.0;//성토 고
    /**
     * getBpList hands out this same Vector, so callers that add or remove points change the
     * template directly; setBpList replaces it by reference.
     */
    private Vector<CrossStakeoutTemplateBpVO> bpList    = new Vector<>();//bp list
    private boolean isCheck     = false;//bp 계산값 확인여부
    private boolean isShow      = false;//draw show
    private boolean isSelect    = false;//read template, back, next 대상 판별

    public int getIdx() {
        return idx;
    }

    public void setIdx(int idx) {
        this.idx = idx;
    }

    public String getTpName() {
        return tpName;
    }

    public void setTpName(String tpName) {
        this.tpName = tpName;
    }

    public double getCut() {
        return cut;
    }

    public void setCut(double cut) {
        this.cut = cut;
    }

    public double getFill() {
        return fill;
    }

    public void setFill(double fill) {
        this.fill = fill;
    }

    public Vector<CrossStakeoutTemplateBpVO> getBpList() {
        return bpList;
    }

    public void setBpList(Vector<CrossStakeoutTemplateBpVO> bpList) {
        this.bpList = bpList;
    }

    public boolean isCheck() {
        return isCheck;
    }

    public void setCheck(boolean check) {
        isCheck = check;
    }

    public boolean isShow() {
        return isShow;
    }

    public void setShow(boolean show) {
        isShow = show;
    }

    public boolean isSelect() {
        return isSelect;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }
}
