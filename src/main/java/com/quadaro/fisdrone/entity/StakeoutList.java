/*
 * Holds one stakeout work file entry: its file name, creation date text and share flag. Values
 * default to empty or false and are stored unchanged by the setters.
 */
package com.quadaro.fisdrone.entity;

public class StakeoutList {
    private String stakeout_name = ""; //해당 작업 파일명
    /**
     * The date is kept as plain text, and no format is checked here.
     */
    private String stakeout_regdate = ""; //해당 작업 파일 생성 날짜
    private boolean share = false; //공유대상 여부

    public String getStakeout_name() {
        return stakeout_name;
    }

    public void setStakeout_name(String stakeout_name) {
        this.stakeout_name = stakeout_name;
    }

    public String getStakeout_regdate() {
        return stakeout_regdate;
    }

    public void setStakeout_regdate(String stakeout_regdate) {
        this.stakeout_regdate = stakeout_regdate;
    }

    public boolean isShare() {
        return share;
    }

    public void setShare(boolean share) {
        this.share = share;
    }
}
