/*
 * Wraps one measurepoint with two boolean flags, a delete-mode flag and a checked flag, both false
 * until set. The getters and setters do no checking.
 */
package com.quadaro.fisdrone.view.design.vo;

import com.quadaro.magnetlib.job.measurepoint;

import java.io.Serializable;

public class PointManagerVO implements Serializable  {

    /**
     * Null until setM_point is called; the getter returns the same reference that was set.
     */
    private measurepoint m_point     = null;
    private boolean delMode  = false;
    private boolean checked  = false;

    public measurepoint getM_point() {
        return m_point;
    }

    public void setM_point(measurepoint m_point) {
        this.m_point = m_point;
    }

    public boolean isDelMode() {
        return delMode;
    }

    public void setDelMode(boolean delMode) {
        this.delMode = delMode;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
