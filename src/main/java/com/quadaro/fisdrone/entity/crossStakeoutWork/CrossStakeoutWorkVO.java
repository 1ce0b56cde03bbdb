/*
 * Groups a named cross stakeout work with its list of CrossStakeoutVpointVO point records and a
 * selection flag, as a plain bean with getters and setters. Unlike its point type it does not
 * implement Serializable.
 */
package com.quadaro.fisdrone.entity.crossStakeoutWork;

import java.util.Vector;

public class CrossStakeoutWorkVO {

    private int idx = -1;

    private int workIdx = -1;

    private String workName = "";

    private long regDate = 0L;

    private long modDate = 0L;

    private int delFlag = 0;

    /**
     * Package-private and created empty, so getpList never returns null unless setpList was given
     * null; the getter hands out this live Vector, so additions and removals by callers change
     * this object's list directly.
     */
    Vector<CrossStakeoutVpointVO> pList = new Vector<>();

    private boolean isSelect = false;

    public int getIdx() {
        return idx;
    }

    public void setIdx(int idx) {
        this.idx = idx;
    }

    public int getWorkIdx() {
        return workIdx;
    }

    public void setWorkIdx(int workIdx) {
        this.workIdx = workIdx;
    }

    public String getWorkName() {
        return workName;
    }

    public void setWorkName(String workName) {
        this.workName = workName;
    }

    public long getRegDate() {
        return regDate;
    }

    public void setRegDate(long regDate) {
        this.regDate = regDate;
    }

    public long getModDate() {
        return modDate;
    }

    public void setModDate(long modDate) {
        this.modDate = modDate;
    }

    public int getDelFlag() {
        return delFlag;
    }

    public void setDelFlag(int delFlag) {
        this.delFlag = delFlag;
    }

    public Vector<CrossStakeoutVpointVO> getpList() {
        return pList;
    }

    public void setpList(Vector<CrossStakeoutVpointVO> pList) {
        this.pList = pList;
    }

    public boolean isSelect() {
        return isSelect;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }

}
