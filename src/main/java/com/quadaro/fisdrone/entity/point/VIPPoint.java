package com.quadaro.fisdrone.entity.point;

import com.quadaro.magnetlib.job.measurepoint;

import java.io.Serializable;

/**
 * Serializable record holding a linked measurepoint, a vip label with its station, height and
 * width, and editing flags. The two delete flags follow the selection and display states noted
 * beside them, while getAllDataString joins the four values into one comma-separated line.
 */
public class VIPPoint implements Serializable {
    private measurepoint m_point = null;
    private String vip = "";
    private double sta = 0.0;
    private double height = 0.0;
    private double width = 0.0;

    /* 삭제관련 플래그 */
    private boolean delCheck = false;   // true면 삭제할 목록에서 선택된 아이템임
    private boolean delShow = false;    // true면 삭제표시를 보여주는 상태임

    /**
     * del, add and mod are set independently; nothing here stops more than one from being true at
     * once.
     */
    private boolean del = false;
    private boolean add = false;
    private boolean mod = false;

    public measurepoint getM_point() {
        return m_point;
    }

    public void setM_point(measurepoint m_point) {
        this.m_point = m_point;
    }

    public String getVip() {
        return vip;
    }

    public void setVip(String vip) {
        this.vip = vip;
    }

    public double getSta() {
        return sta;
    }

    public void setSta(double sta) {
        this.sta = sta;
    }

    public double getHeight() {
        return height;
    }

    public void setHeight(double height) {
        this.height = height;
    }

    public double getWidth() {
        return width;
    }

    public void setWidth(double width) {
        this.width = width;
    }

    public boolean isDel() {
        return del;
    }

    public void setDel(boolean del) {
        this.del = del;
    }

    public boolean isDelCheck() {
        return delCheck;
    }

    public void setDelCheck(boolean delCheck) {
        this.delCheck = delCheck;
    }

    public boolean isDelShow() {
        return delShow;
    }

    public void setDelShow(boolean delShow) {
        this.delShow = delShow;
    }

    public boolean isAdd() {
        return add;
    }

    public void setAdd(boolean add) {
        this.add = add;
    }

    public boolean isMod() {
        return mod;
    }

    public void setMod(boolean mod) {
        this.mod = mod;
    }

    /**
     * vip,station,height,width 문자열을 붙여서 리턴함
     */
    public String getAllDataString() {
        // Values are joined in the order vip, station, height, width using Java's default number
        // text, so vip "V1", sta 120.5, height 35.0, width 0.0 gives "V1,120.5,35.0,0.0", and a
        // null vip appears as "null".
        String allData = "";
        try {
            allData = vip + "," + sta + "," + height + "," + width;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return allData;
    }
}
