/*
 * Orders measurepoint objects by measure point name in descending order by swapping the operands
 * of the names' compareTo.
 */
package com.quadaro.fisdrone.utility.sort;

import com.quadaro.magnetlib.job.measurepoint;

import java.util.Comparator;

public class sortVectorByPointNameDesc implements Comparator<measurepoint> {
    @Override
    public int compare(measurepoint obj1, measurepoint obj2) {
        return obj2.getMeasurePointName().compareTo(obj1.getMeasurePointName());
    }

}
