/*
 * Parses the eight-token Ej battery record from the TS. The first two tokens become the battery
 * type and status as ints, and the next two are kept as text. Tokens 4 to 7 must be present for
 * the count check but are not read, so the reserved fields change only through their setters.
 * checkOutput screens incoming lines, and this class builds no outgoing command.
 */
package com.quadaro.smartmagnetts.utility.TSCommand.iXCommand;

import com.quadaro.fisdrone.utility.Util;
import com.quadaro.smartmagnetts.utility.TSCommand.CommonStatus;

/**
 * Input/Out 용어를 준수한다.
 * Input  : 외부장치 --> TS
 * Output : TS --> 외부 장치
 */
public class Ej_BatteryInfo extends CommonStatus {

    public static final String DATA_ID_CODE             = "Ej";
    /**
     * setData requires exactly this many tokens even though it reads only the first four.
     */
    private static final int DATA_NUM                   = 8;
    public static final String CODE_PREFIX              = "";

    /**
     * These name the values for batteryType and batteryStatus, but parsed ints are stored as
     * received without being checked against them.
     */
    public static final int TYPE_INTERNAL               = 0;
    public static final int TYPE_EXTERNAL               = 1;

    public static final int STATUS_NORMAL               = 0;
    public static final int STATUS_LOW                  = 1;

    private int batteryType                             = TYPE_INTERNAL;
    private int batteryStatus                           = STATUS_NORMAL;
    private String batteryRemain                        = "100";
    private String voltage                              = "8";

    private int reserved1                               = 0;
    private int reserved2                               = 0;
    private int reserved3                               = 0;
    private int reserved4                               = 0;

    public Ej_BatteryInfo() {

    }

    /**
     * For "Ej 0,1,35,7.4,0,0,0,0", the type becomes 0 (TYPE_INTERNAL), the status 1 (STATUS_LOW),
     * the remain "35" and the voltage "7.4". A line with only seven tokens is ignored.
     */
    public void setData(String data) {

        if (data == null || "".equals(data) || !data.contains(DATA_ID_CODE + " ")) return;

        // The +3 skips "Ej" and its space. CR and LF are then removed so the last token carries no
        // line ending.
        data = data.substring(data.indexOf(DATA_ID_CODE + " ") + 3);
        data = data.replace("\r", "");
        data = data.replace("\n", "");

        String [] temp = data.split(",", -1);

        if (temp.length != DATA_NUM) return;

        // If converting the status throws, the type is already updated while remain and voltage
        // keep their old values. The exception is only printed.
        try {
            batteryType = Util.convertStrToInteger(temp[0]);
            batteryStatus = Util.convertStrToInteger(temp[1]);
            batteryRemain = temp[2];
            voltage = temp[3];
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static boolean checkOutput(String data) {
        return (data != null
                && !"".equals(data)
                && data.contains(DATA_ID_CODE + " "));
    }

    public static String getOutputCommand() {
        return DATA_ID_CODE;
    }

    public int getBatteryType() {
        return batteryType;
    }

    public void setBatteryType(int batteryType) {
        this.batteryType = batteryType;
    }

    public int getBatteryStatus() {
        return batteryStatus;
    }

    public void setBatteryStatus(int batteryStatus) {
        this.batteryStatus = batteryStatus;
    }

    public String getBatteryRemain() {
        return batteryRemain;
    }

    public void setBatteryRemain(String batteryRemain) {
        this.batteryRemain = batteryRemain;
    }

    public String getVoltage() {
        return voltage;
    }

    public void setVoltage(String voltage) {
        this.voltage = voltage;
    }

    public int getReserved1() {
        return reserved1;
    }

    public void setReserved1(int reserved1) {
        this.reserved1 = reserved1;
    }

    public int getReserved2() {
        return reserved2;
    }

    public void setReserved2(int reserved2) {
        this.reserved2 = reserved2;
    }

    public int getReserved3() {
        return reserved3;
    }

    public void setReserved3(int reserved3) {
        this.reserved3 = reserved3;
    }

    public int getReserved4() {
        return reserved4;
    }

    public void setReserved4(int reserved4) {
        this.reserved4 = reserved4;
    }
}
