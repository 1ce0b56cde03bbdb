/*
 * Holds the contour option chosen for a flight together with its work and job indexes and the file
 * and route for the USER and MODELING sources. The static helpers turn a type code into a display
 * label, either a full form or a compact form with a line break. Route getters create an empty
 * Vector on first access, so callers can add points without a null check; the returned Vector is
 * the stored one, so edits made through it change this object.
 */
package com.quadaro.fisdrone.utility.Drone;

import com.quadaro.fisdrone.utility.ConstantValue.ConstantValueBase;
import com.quadaro.magnetlib.pdc.PdcPointInfo;
import com.quadaro.polarisms.R;

import java.io.File;
import java.util.Vector;

public class ContourFlightInfo {
    public static final int NONE = 0;
    public static final int DEM_POINT = 1;
    public static final int DEM_LINE = 2;
    public static final int USER = 3;
    public static final int MODELING = 4;

    /**
     * -1 marks an index that has not been set.
     */
    private int workIdx = -1;
    private int jobIdx = -1;
    /**
     * Starts at 0, which equals NONE.
     */
    private int contourType = 0;

    private File userFile = null;
    private Vector<PdcPointInfo> userRoute = null;
    private File modelFile = null;
    private Vector<PdcPointInfo> modelRoute = null;

    /**
     * Builds a label from resources; DEM_POINT gives the DEM label followed by the point label in
     * parentheses, e.g. "X(Y)". Any value not matched, including NONE and out-of-range codes,
     * falls through to the none label.
     */
    public static String getOptionStr(int type) {
        String result = null;

        if(type == DEM_POINT) {
            result = ConstantValueBase.getString(R.string.pdc_contour_dem) + "(";
            result += ConstantValueBase.getString(R.string.pdc_contour_point);
            result += ")";
        }
        else if(type == DEM_LINE) {
            result = ConstantValueBase.getString(R.string.pdc_contour_dem) + "(";
            result += ConstantValueBase.getString(R.string.pdc_contour_line);
            result += ")";
        }
        else if(type == USER) {
            result = ConstantValueBase.getString(R.string.pdc_contour_user);
        }
        else if(type == MODELING) {
            result = ConstantValueBase.getString(R.string.pdc_contour_modeling);
        }
        else {
            result = ConstantValueBase.getString(R.string.pdc_contour_none);
        }

        return result;
    }

    /**
     * Same choice as getOptionStr but from the simple resources, with a line break before the
     * parenthesis so the qualifier sits on a second line.
     */
    public static String getOptionStrSimple(int type) {
        String result = null;

        if(type == DEM_POINT) {
            result = ConstantValueBase.getString(R.string.pdc_contour_simple_dem) + "\n(";
            result += ConstantValueBase.getString(R.string.pdc_contour_simple_point);
            result += ")";
        }
        else if(type == DEM_LINE) {
            result = ConstantValueBase.getString(R.string.pdc_contour_simple_dem) + "\n(";
            result += ConstantValueBase.getString(R.string.pdc_contour_simple_line);
            result += ")";
        }
        else if(type == USER) {
            result = ConstantValueBase.getString(R.string.pdc_contour_simple_user);
        }
        else if(type == MODELING) {
            result = ConstantValueBase.getString(R.string.pdc_contour_simple_modeling);
        }
        else {
            result = ConstantValueBase.getString(R.string.pdc_contour_simple_none);
        }

        return result;
    }

    public int getWorkIdx() {
        return workIdx;
    }

    public void setWorkIdx(int workIdx) {
        this.workIdx = workIdx;
    }

    public int getJobIdx() {
        return jobIdx;
    }

    public void setJobIdx(int jobIdx) {
        this.jobIdx = jobIdx;
    }

    public File getUserFile() {
        return userFile;
    }

    public void setUserFile(File userFile) {
        this.userFile = userFile;
    }

    public Vector<PdcPointInfo> getUserRoute() {
        if(userRoute == null) {
            userRoute = new Vector<>();
        }

        return userRoute;
    }

    /**
     * Passing null here is tolerated: the next getUserRoute call replaces it with a fresh empty
     * Vector.
     */
    public void setUserRoute(Vector<PdcPointInfo> userRoute) {
        this.userRoute = userRoute;
    }

    public int getContourType() {
        return contourType;
    }

    public void setContourType(int contourType) {
        this.contourType = contourType;
    }

    public File getModelFile() {
        return modelFile;
    }

    public void setModelFile(File modelFile) {
        this.modelFile = modelFile;
    }

    public Vector<PdcPointInfo> getModelRoute() {
        if(modelRoute == null) {
            modelRoute = new Vector<>();
        }

        return modelRoute;
    }

    public void setModelRoute(Vector<PdcPointInfo> modelRoute) {
        this.modelRoute = modelRoute;
    }
}
