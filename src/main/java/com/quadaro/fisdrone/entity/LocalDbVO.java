/*
 * Mutable record of a numbered entry with three optional timestamps; idx starts at -1, and each
 * Date stays null until set.
 */
package com.quadaro.fisdrone.entity;

import java.util.Date;

public class LocalDbVO {
    private int idx = -1;
    private Date timeBackup = null; // 백업한 시간
    private Date timeRestore = null; // 복원한 시간
    /**
     * Getters return the stored Date object itself, so changing it through a returned reference
     * changes this record.
     */
    private Date timeEdit = null;

    public int getIdx() {
        return idx;
    }

    public void setIdx(int idx) {
        this.idx = idx;
    }

    public Date getTimeBackup() {
        return timeBackup;
    }

    public void setTimeBackup(Date timeBackup) {
        this.timeBackup = timeBackup;
    }

    public Date getTimeRestore() {
        return timeRestore;
    }

    public void setTimeRestore(Date timeRestore) {
        this.timeRestore = timeRestore;
    }

    public Date getTimeEdit() {
        return timeEdit;
    }

    public void setTimeEdit(Date timeEdit) {
        this.timeEdit = timeEdit;
    }
}
