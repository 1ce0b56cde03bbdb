/*
 * Holds advanced stakeout options: three boolean switches, for compass use, a goal alarm and a
 * distance goal alarm, and a suffix string, each read and written through its own accessor.
 */
package com.quadaro.fisdrone.entity.settings;

public class StakeoutSetting {//고급설정

    /**
     * All switches start off and the suffix starts empty, so a new instance has every switch off
     * until a setter changes it.
     */
    private boolean use_compass      = false;
    private boolean use_alarm_goal   = false;
    private boolean dist_alarm_goal  = false;
    private String  stakeout_suffix = "";

    public boolean isUse_compass() {
        return use_compass;
    }

    public void setUse_compass(boolean use_compass) {
        this.use_compass = use_compass;
    }

    public boolean isUse_alarm_goal() {
        return use_alarm_goal;
    }

    public void setUse_alarm_goal(boolean use_alarm_goal) {
        this.use_alarm_goal = use_alarm_goal;
    }

    public boolean isDist_alarm_goal() {
        return dist_alarm_goal;
    }

    public void setDist_alarm_goal(boolean dist_alarm_goal) {
        this.dist_alarm_goal = dist_alarm_goal;
    }

    public String getStakeout_suffix() {
        return stakeout_suffix;
    }

    public void setStakeout_suffix(String stakeout_suffix) {
        this.stakeout_suffix = stakeout_suffix;
    }
}
