/*
 * Holds one work record: name, registration date, location, type and memo as strings defaulting to
 * empty, plus a share flag defaulting to false. Nothing is validated or derived; each setter
 * stores its argument as given and each getter returns it unchanged.
 */
package com.quadaro.fisdrone.entity;

public class WorkInfo {
    private String work_name = "";
    /**
     * The date is kept as text, so ordering or comparing dates is left to callers.
     */
    private String reg_date = "";
    private String work_locaion = "";
    private String work_type = "";
    private boolean share = false;
    private String memo = "";

    public String getWork_name() {
        return work_name;
    }

    public void setWork_name(String work_name) {
        this.work_name = work_name;
    }

    public String getReg_date() {
        return reg_date;
    }

    public void setReg_date(String reg_date) {
        this.reg_date = reg_date;
    }

    public String getWork_locaion() {
        return work_locaion;
    }

    public void setWork_locaion(String work_locaion) {
        this.work_locaion = work_locaion;
    }

    public String getWork_type() {
        return work_type;
    }

    public void setWork_type(String work_type) {
        this.work_type = work_type;
    }

    public boolean isShare() {
        return share;
    }

    public void setShare(boolean share) {
        this.share = share;
    }

    public String getMemo() {
        return memo;
    }

    public void setMemo(String memo) {
        this.memo = memo;
    }
}
