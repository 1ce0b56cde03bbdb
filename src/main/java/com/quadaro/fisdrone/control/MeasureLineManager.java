/*
 * Holds a list of measureline entries and an integer point index.
 */
package com.quadaro.fisdrone.control;

import com.quadaro.fisdrone.entity.measureline;

import java.util.Vector;

public class MeasureLineManager {

    private Vector<measureline> vec_line = null;
    /**
     * Starts at 0 and is stored as given, with no range check against vec_line.
     */
    private int point_idx = 0;

    public MeasureLineManager()
    {
        vec_line = new Vector<>();
    }

    public int getPoint_idx() {
        return point_idx;
    }

    public void setPoint_idx(int point_idx) {
        this.point_idx = point_idx;
    }

    public Vector<measureline> getVec_line() {
        return vec_line;
    }

    /**
     * A null argument is replaced by a new empty vector, so getVec_line never returns null.
     */
    public void setVec_line(Vector<measureline> vec_line) {
        if(vec_line == null)
        {
            this.vec_line = new Vector<>();
        }else
            this.vec_line = vec_line;
    }
}
