/*
 * Stores the model name, serial number and six version strings from a ten-field ONUMB reply, and
 * builds the parameterless request for them. checkOutput recognizes the reply by tag and field
 * count, and setData copies fields 1 to 8 into the fields that the getters return. The request
 * needs no state, so getOutputCommand is static.
 */
package com.quadaro.smartmagnetts.utility.TSCommand.LNCommand;

import com.quadaro.smartmagnetts.utility.TSCommand.CommonStatus;

public class ONUMB_ModelInfo extends CommonStatus{

    public static final String CODE_PREFIX = "@";
    public static final String DATA_DIV = ",";
    public static final String DATA_ID_CODE = "ONUMB";
    /**
     * Ten fields after a limit -1 split: the tag, eight stored values, and a last field that
     * setData does not read.
     */
    private static final int DATA_NUM = 10;

    /**
     * All eight strings start empty and stay empty until setData accepts a reply.
     */
    private String modelNume = "";
    private String serialNumber = "";
    private String dcpuVersion = "";
    private String edmVersion = "";
    private String mdVersion = "";
    private String tipuVersion = "";
    private String slcpuVersion = "";
    private String fpgaVersion = "";

    public void setData(String data) {
        if (data == null || "".equals(data)) {
            return;
        }
        // Line endings are removed and the text is trimmed first, so they do not end up inside a
        // stored field. A reply with any other field count leaves every value unchanged.
        String[] dataArr = data.replace("\r", "").replace("\n", "").trim().split(DATA_DIV, -1);
        if (dataArr.length != DATA_NUM) {
            return;
        }

        // Each index maps to one member in a fixed order. Index 1 is the model, 2 the serial
        // number, and 3 to 8 the six versions in declaration order. If an assignment throws, the
        // exception is only printed.
        try {
            this.modelNume = dataArr[1];
            this.serialNumber = dataArr[2];
            this.dcpuVersion = dataArr[3];
            this.edmVersion = dataArr[4];
            this.mdVersion = dataArr[5];
            this.tipuVersion = dataArr[6];
            this.slcpuVersion = dataArr[7];
            this.fpgaVersion = dataArr[8];
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same tag check and ten-field count as setData, but on the raw text. Stripping CR and LF does
     * not change the comma count.
     */
    public static boolean checkOutput(String data) {
        if (data == null || "".equals(data)) {
            return false;
        }
        if (!data.contains(CODE_PREFIX + DATA_ID_CODE)) {
            return false;
        }
        String[] dataArr = data.split(DATA_DIV, -1);
        if (dataArr.length != DATA_NUM) {
            return false;
        }
        return true;
    }

    public static boolean checkInput(String returnData) {
        if (returnData == null || "".equals(returnData)) {
            return false;
        }
        if (!returnData.contains(CODE_PREFIX + DATA_ID_CODE)) {
            return false;
        }
        String[] dataArr = returnData.split(DATA_DIV, -1);
        if (dataArr.length == DATA_NUM) {
            return false;
        }
        return true;
    }

    public String getModelNume() {
        return modelNume;
    }

    public void setModelNume(String modelNume) {
        this.modelNume = modelNume;
    }

    public String getSerialNumber() {
        return serialNumber;
    }

    public void setSerialNumber(String serialNumber) {
        this.serialNumber = serialNumber;
    }

    public String getDcpuVersion() {
        return dcpuVersion;
    }

    public void setDcpuVersion(String dcpuVersion) {
        this.dcpuVersion = dcpuVersion;
    }

    public String getEdmVersion() {
        return edmVersion;
    }

    public void setEdmVersion(String edmVersion) {
        this.edmVersion = edmVersion;
    }

    public String getMdVersion() {
        return mdVersion;
    }

    public void setMdVersion(String mdVersion) {
        this.mdVersion = mdVersion;
    }

    public String getTipuVersion() {
        return tipuVersion;
    }

    public void setTipuVersion(String tipuVersion) {
        this.tipuVersion = tipuVersion;
    }

    public String getSlcpuVersion() {
        return slcpuVersion;
    }

    public void setSlcpuVersion(String slcpuVersion) {
        this.slcpuVersion = slcpuVersion;
    }

    public String getFpgaVersion() {
        return fpgaVersion;
    }

    public void setFpgaVersion(String fpgaVersion) {
        this.fpgaVersion = fpgaVersion;
    }

    public static String getOutputCommand() {
        StringBuilder command = new StringBuilder();
        command.append(CODE_PREFIX);
        command.append(DATA_ID_CODE);
        command.append(DATA_DIV);
        return command.toString();
    }

}
