/*
 * Collects errors found while loading a file as row-and-type pairs, in the order they are
 * reported. It answers queries that pick out the rows of one type, or the rows of every other
 * type. addError creates an entry and appends it. The two query methods scan the whole list and
 * return fresh vectors of row numbers.
 */
package com.quadaro.fisdrone.entity;

import java.io.Serializable;
import java.util.Vector;

public class FileLoadError implements Serializable {

    /*
    0 필드이상
    1 값이상(좌표값)
    2 값이상(n/a 등)
    -1 에러유형없음
    */
    public static final int ERROR_TYPE_FIELD = 0;
    public static final int ERROR_TYPE_VALUE = 1;
    public static final int ERROR_TYPE_CODE = 2;
    public static final int ERROR_TYPE_NO = -1;

    /**
     * This field is public, and getErrorList returns it as-is, so callers share and can change
     * this same list.
     */
    public Vector<FileErrorType> error = new Vector<>();

    public FileLoadError(){
    }

    public Vector<FileErrorType> getErrorList(){
        return error;
    }

    /**
     * There is no duplicate check: adding the same row twice yields two entries, and that row
     * appears twice in query results.
     */
    public void addError(int row, int errorType){
        FileErrorType fErr = new FileErrorType();
        fErr.setRow(row);
        fErr.setErrorType(errorType);

        error.add(fErr);
    }

    public Vector<Integer> getErrorListWithType(int errorType){
        Vector<Integer> errorRow = new Vector<>();

        for (int i = 0; i < error.size(); i++) {
            if (error.get(i).getErrorType() == errorType) {
                errorRow.add(error.get(i).getRow());
            }
        }
        return errorRow;
    }

    /**
     * Example: entries (3,0), (5,1), (3,2) give [3] from getErrorListWithType(0) and [5, 3] from
     * this method with 0.
     */
    public Vector<Integer> getErrorListWithoutType(int errorType){
        Vector<Integer> errorRow = new Vector<>();

        for (int i = 0; i < error.size(); i++) {
            if (error.get(i).getErrorType() != errorType) {
                errorRow.add(error.get(i).getRow());
            }
        }
        return errorRow;
    }

    public class FileErrorType implements Serializable {
        private int row = 0;
        private int errorType = -1;

        public int getRow() {
            return row;
        }

        public void setRow(int row) {
            this.row = row;
        }

        public int getErrorType() {
            return errorType;
        }

        public void setErrorType(int errorType) {
            this.errorType = errorType;
        }
    }
}
