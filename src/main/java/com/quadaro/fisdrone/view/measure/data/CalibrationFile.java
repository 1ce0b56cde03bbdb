/*
 * Holds a calibration file name and its rows in order in a Vector, with helpers to append a row,
 * insert one at an index and remove one by index.
 */
package com.quadaro.fisdrone.view.measure.data;

import java.util.Vector;

public class CalibrationFile {
    private String fileName;
    private Vector<CalibrationRowVO> rowList;

    public CalibrationFile(){
        fileName = "";
        rowList = new Vector<>();
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    /**
     * Returns the live list, so changes made through it change this object.
     */
    public Vector<CalibrationRowVO> getRowList() {
        return rowList;
    }

    public void setRowList(Vector<CalibrationRowVO> rowList) {
        this.rowList = rowList;
    }

    /**
     * Both add overloads and delRowList silently do nothing after setRowList(null).
     */
    public void addRowList(CalibrationRowVO data) {
        if (this.rowList != null) {
            this.rowList.add(data);
        }
    }

    /**
     * idx must lie in 0..size for an insert, and delIdx in 0..size-1 for a removal, or Vector
     * throws ArrayIndexOutOfBoundsException.
     */
    public void addRowList(CalibrationRowVO data, int idx) {
        if (this.rowList != null) {
            this.rowList.add(idx, data);
        }
    }

    public void delRowList(int delIdx) {
        if (this.rowList != null) {
            this.rowList.removeElementAt(delIdx);
        }
    }

}
