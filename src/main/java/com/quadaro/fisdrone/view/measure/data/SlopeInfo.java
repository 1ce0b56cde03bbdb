/*
 * Three public lists matched by index: distance, height and slope; SlopeAnalysisDialog plots only
 * distance against height.
 */
package com.quadaro.fisdrone.view.measure.data;

import java.util.Vector;

public class SlopeInfo {
    public Vector<Double> vecDist;
    public Vector<Double> vecHeight;
    public Vector<Double> vecSlope;

    public SlopeInfo(){
        vecDist = new Vector<>();
        vecHeight = new Vector<>();
        vecSlope = new Vector<>();
    }

}
