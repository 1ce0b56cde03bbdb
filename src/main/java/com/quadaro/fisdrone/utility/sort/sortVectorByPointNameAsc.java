/*
 * Orders measurepoint objects by measure point name in ascending order, using the names' own
 * compareTo.
 */
package com.quadaro.fisdrone.utility.sort;

import com.quadaro.magnetlib.job.measurepoint;

import java.util.Comparator;

public class sortVectorByPointNameAsc implements Comparator<measurepoint> {
    @Override
    public int compare(measurepoint obj1, measurepoint obj2) {
        return obj1.getMeasurePointName().compareTo(obj2.getMeasurePointName());
    }

}
