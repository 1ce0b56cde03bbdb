/*
 * Pairs a measurepoint object with a boolean flag. Each instance gets a fresh measurepoint, the
 * flag starts false, and the setters replace either one freely.
 */
package com.quadaro.fisdrone.entity;

import com.quadaro.magnetlib.job.measurepoint;

public class MeasurePointCheck {
    measurepoint m_point = new measurepoint();
    boolean measure_flag = false;

    public measurepoint getM_point() {
        return m_point;
    }

    public void setM_point(measurepoint m_point) {
        this.m_point = m_point;
    }

    public boolean isMeasure_flag() {
        return measure_flag;
    }

    public void setMeasure_flag(boolean measure_flag) {
        this.measure_flag = measure_flag;
    }
}
