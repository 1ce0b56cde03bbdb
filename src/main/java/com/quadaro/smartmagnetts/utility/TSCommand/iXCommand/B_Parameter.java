/*
 * Holds twelve instrument settings carried in one comma-separated record tagged "B". setData
 * parses the record, and getInputCommand rebuilds it as "/B " followed by the same twelve values
 * in the same order. Eleven values are kept as the raw text received or set. Most getters turn
 * that text into ints through Util.convertStrToInteger, so callers can compare them with the
 * public code constants, while prismConstant is returned as text. The last field is converted to
 * an int on parse. The field order in setData and getInputCommand must stay identical, because a
 * value read at one position is written back at that same position.
 */
package com.quadaro.smartmagnetts.utility.TSCommand.iXCommand;

import com.quadaro.fisdrone.utility.Util;

public class B_Parameter {
    public static final String DATA_ID_CODE                 = "B";
    public static final String CODE_PREFIX                  = "";
    private static final int DATA_NUM                       = 12;

    /**
     * These int codes apply only after conversion by the matching getter, such as getDistUnit(),
     * because the settings themselves are stored as strings.
     */
    public static final int DIST_UNIT_METER                 = 0;
    public static final int DIST_UNIT_FEET                  = 1;

    /**
     * Compared against getTempPressUnit(); each code names a temperature unit paired with a
     * pressure unit.
     */
    public static final int TEMP_PRESS_UNIT_C_HPA           = 0;
    public static final int TEMP_PRESS_UNIT_C_MMHG          = 1;
    public static final int TEMP_PRESS_UNIT_F_HPA           = 2;
    public static final int TEMP_PRESS_UNIT_F_MMHG          = 3;
    public static final int TEMP_PRESS_UNIT_F_INCHHG        = 4;
    public static final int TEMP_PRESS_UNIT_C_INCHHG        = 5;

    public static final int CR_CORRECTION_NONE              = 0;
    public static final int CR_CORRECTION_K_0_142           = 1;
    public static final int CR_CORRECTION_K_0_20            = 2;
    public static final int CR_CORRECTION_K_VOLUNTARY       = 3;

    public static final int ANGLE_RESOLUTION_HIGH           = 0;
    public static final int ANGLE_RESOLUTION_LOW            = 1;

    public static final int VERT_ANGLE_DISP_ZENITH_0        = 0;
    public static final int VERT_ANGLE_DISP_HORZ_0          = 1;
    public static final int VERT_ANGLE_DISP_HORZ_90         = 2;

    public static final int VERT_CIRCLE_INDEXING_AUTO       = 0;
    public static final int VERT_CIRCLE_INDEXING_MANUAL     = 1;

    public static final int HORZ_CIRCLE_INDEXING_AUTO       = 0;
    public static final int HORZ_CIRCLE_INDEXING_MANUAL     = 1;

    public static final int COORD_FORMAT_NEZ                = 0;
    public static final int COORD_FORMAT_ENZ                = 1;

    /**
     * Every setting except reserved is held as the exact text taken from the record or passed to a
     * setter. getInputCommand therefore writes back the same characters, including any leading
     * zeros or formatting.
     */
    private String distUnit                                 = "";
    private String tempPressUnit                            = "";
    private String crCorrection                             = "";
    private String prismConstant                            = "";
    private String angleUnit                                = "";
    private String angleResolution                          = "";
    private String vertAngleDisp                            = "";
    private String vertCircleIndexing                       = "";
    private String tileAngleCompensation                    = "";
    private String horzCircleIndexing                       = "";
    private String coordFormat                              = "";
    /**
     * Filled from the twelfth field as an int. It has no getter and is only written back, as the
     * last value, by getInputCommand.
     */
    private int reserved                                    = 0;

    public B_Parameter() {

    }

    public void setData(String rawData) {
        // Uses the same framing as the other lettered records: the text after the first "B " is
        // taken and line breaks are removed before splitting.
        if(rawData != null && !"".equals(rawData) && rawData.contains("B ")) {
            rawData = rawData.substring(rawData.indexOf("B ") + 2);
            rawData = rawData.replace("\r", "");
            rawData = rawData.replace("\n", "");

            // With limit -1 an empty trailing field still counts, so a record must contain exactly
            // eleven commas to be accepted. Any other count returns with every field unchanged.
            String[] data = rawData.split(",", -1);
            if(data.length != DATA_NUM)
                return;

            try {
                this.distUnit = data[0];
                this.tempPressUnit = data[1];
                this.crCorrection = data[2];
                this.prismConstant = data[3];
                this.angleUnit = data[4];
                this.angleResolution = data[5];
                this.vertAngleDisp = data[6];
                this.vertCircleIndexing = data[7];
                this.tileAngleCompensation = data[8];
                this.horzCircleIndexing = data[9];
                this.coordFormat = data[10];
                this.reserved = Util.convertStrToInteger(data[11]);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    public String getInputCommand() {
        String command = "";
        // Produces "/B " followed by the values joined with commas. With every text field "0" and
        // reserved 0, the result is "/B 0,0,0,0,0,0,0,0,0,0,0,0", the same shape setData accepts
        // after its tag.
        command += "/" + DATA_ID_CODE + " ";
        command += distUnit + ",";
        command += tempPressUnit + ",";
        command += crCorrection + ",";
        command += prismConstant + ",";
        command += angleUnit + ",";
        command += angleResolution + ",";
        command += vertAngleDisp + ",";
        command += vertCircleIndexing + ",";
        command += tileAngleCompensation + ",";
        command += horzCircleIndexing + ",";
        command += coordFormat + ",";
        command += reserved;

        return command;
    }

    public static boolean checkOutput(String command) {
        if(command != null && !"".equals(command) && command.contains("B ")) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Converts on every call and leaves the stored text as it is, which is why the setters take
     * strings while these getters return ints.
     */
    public int getDistUnit() {
        return Util.convertStrToInteger(distUnit);
    }

    public void setDistUnit(String distUnit) {
        this.distUnit = distUnit;
    }

    public int getTempPressUnit() {
        return Util.convertStrToInteger(tempPressUnit);
    }

    public void setTempPressUnit(String tempPressUnit) {
        this.tempPressUnit = tempPressUnit;
    }

    public int getCrCorrection() {
        return Util.convertStrToInteger(crCorrection);
    }

    public void setCrCorrection(String crCorrection) {
        this.crCorrection = crCorrection;
    }

    /**
     * Returned as stored text, unlike the other setting getters, so no integer conversion is
     * applied.
     */
    public String getPrismConstant() {
        return prismConstant;
    }

    public void setPrismConstant(String prismConstant) {
        this.prismConstant = prismConstant;
    }

    public int getAngleUnit() {
        return Util.convertStrToInteger(angleUnit);
    }

    public void setAngleUnit(String angleUnit) {
        this.angleUnit = angleUnit;
    }

    public int getAngleResolution() {
        return Util.convertStrToInteger(angleResolution);
    }

    public void setAngleResolution(String angleResolution) {
        this.angleResolution = angleResolution;
    }

    public int getVertAngleDisp() {
        return Util.convertStrToInteger(vertAngleDisp);
    }

    public void setVertAngleDisp(String vertAngleDisp) {
        this.vertAngleDisp = vertAngleDisp;
    }

    public int getVertCircleIndexing() {
        return Util.convertStrToInteger(vertCircleIndexing);
    }

    public void setVertCircleIndexing(String vertCircleIndexing) {
        this.vertCircleIndexing = vertCircleIndexing;
    }

    public int getTileAngleCompensation() {
        return Util.convertStrToInteger(tileAngleCompensation);
    }

    public void setTileAngleCompensation(String tileAngleCompensation) {
        this.tileAngleCompensation = tileAngleCompensation;
    }

    public int getHorzCircleIndexing() {
        return Util.convertStrToInteger(horzCircleIndexing);
    }

    public void setHorzCircleIndexing(String horzCircleIndexing) {
        this.horzCircleIndexing = horzCircleIndexing;
    }

    public int getCoordFormat() {
        return Util.convertStrToInteger(coordFormat);
    }

    public void setCoordFormat(String coordFormat) {
        this.coordFormat = coordFormat;
    }

    /**
     * Returns only the bare tag "B"; checkOutput and setData also require a space after it.
     */
    public static String getOutputCommand() {
        String command = "";
        command += DATA_ID_CODE;

        return command;
    }
}
