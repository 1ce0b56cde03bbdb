/*
 * Pairs a measurepoint from the magnetlib library with a check flag; the point stays null and the
 * flag false until their setters run.
 */
package com.quadaro.fisdrone.entity.crossStakeoutWork;

import com.quadaro.magnetlib.job.measurepoint;

public class measurepointExtVO {
    private measurepoint m_point = null;
    private boolean check;

    public measurepoint getM_point() { return m_point; }

    public void setM_point(measurepoint m_point) {
        this.m_point = m_point;
    }

    public boolean isCheck() {
        return check;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }

}
