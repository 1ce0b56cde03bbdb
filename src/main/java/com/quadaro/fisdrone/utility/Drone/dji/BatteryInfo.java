/*
 * Keeps one BatteryData per battery and turns their readings into averages and display text.
 * setBatteryInfo rebuilds the list from cell counts, and each reading is then set through the
 * BatteryData returned by getBatteryData. Until the list is filled, the static accessors treat the
 * object like a null one and return 0, null, NaN or an empty string instead of failing.
 */
package com.quadaro.fisdrone.utility.Drone.dji;

import com.quadaro.fisdrone.utility.Util;

import java.util.Vector;

public class BatteryInfo
{
    //battery info display unit
    public final static int UNIT_PERCENT = 0;
    public final static int UNIT_VOLTAGE = 1;

    //battery single cell voltage
    public final static double CELL_VOLTAGE_MAX = 4.2;
    public final static double CELL_VOLTAGE_MIN = 3.5;

    //battery number
    protected int num = 1;
    //cellNum(1~) by index
    protected Vector<BatteryData> infoList = new Vector<>();

    //set battery cell list
    public void setBatteryInfo(Vector<Integer> cellNumList)
    {
        // Reset before the input check, so a null or empty list leaves zero batteries rather than
        // the previous ones.
        num = 0;
        infoList = new Vector<BatteryData>();

        if(cellNumList != null && cellNumList.size() > 0)
        {
            num = cellNumList.size();
            for(int i=0; i<cellNumList.size(); i++)
            {
                BatteryData data = new BatteryData();
                data.setCellNum(cellNumList.get(i));
                // Readings start unknown, so averages skip them and the text shows a dash until
                // they are set.
                data.setRemainPercent(Double.NaN);
                data.setRemainVoltage(Double.NaN);
                data.setDisplayUnit(UNIT_PERCENT);
                infoList.add(data);
            }
        }
    }

    //Battery remaining(%) from voltage
    //num : cell number = 4(==4S)
    public static double calcBatteryPercent(double vol, int num)
    {
        double r = Double.NaN;
        // A zero or negative cell count returns NaN instead of dividing by zero.
        if(num > 0)
        {
            try
            {
                // Per-cell voltage maps linearly from 3.5 V (0%) to 4.2 V (100%); e.g. 15.4 V over
                // 4 cells is 3.85 V per cell, so (3.85 - 3.5) / 0.7 * 100 = 50.
                double val = (vol / num - BatteryInfo.CELL_VOLTAGE_MIN) / (BatteryInfo.CELL_VOLTAGE_MAX - BatteryInfo.CELL_VOLTAGE_MIN) * 100;
                // Clamped to 0..100, so 17 V on 4 cells (4.25 V per cell, about 107%) reports 100.
                r = Math.max(Math.min(val, 100), 0);
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }
        return r;
    }

    /////////////////////////////////////////////////////////

    //battery num
    public static int getBatteryNum(BatteryInfo batteryInfo)
    {
        if(batteryInfo == null)
            return 0;
        return batteryInfo.num;
    }

    //battery info list
    public static Vector<BatteryData> getBatteryDataList(BatteryInfo batteryInfo)
    {
        if(batteryInfo == null)
            return null;

        // An empty list is reported as null, the same as a missing object.
        if(batteryInfo.infoList == null || batteryInfo.infoList.size() <= 0)
            return null;

        return batteryInfo.infoList;
    }

    //targetUnit ::: (BatteryInfo.UNIT_***)
    public static double getBatteryRemainAvg(BatteryInfo batteryInfo, int targetUnit)
    {
        Vector<BatteryData> infoList = BatteryInfo.getBatteryDataList(batteryInfo);
        if(infoList == null)
            return Double.NaN;

        double remainSum = 0;
        int remainCnt = 0;
        for(int i=0; i<infoList.size(); i++)
        {
            double remain = Double.NaN;
            if(targetUnit == BatteryInfo.UNIT_VOLTAGE)
                remain = infoList.get(i).getRemainVoltage();
            else remain = infoList.get(i).getRemainPercent();

            // NaN entries are left out of both the sum and the count, so 80, NaN, 60 averages to
            // 70.
            if(!Double.isNaN(remain))
            {
                remainSum = remainSum + remain;
                remainCnt = remainCnt + 1;
            }
        }
        // With no known readings, the result is NaN rather than 0/0.
        if(remainCnt <= 0)
            return Double.NaN;

        return (remainSum / remainCnt);
    }

    //data by index
    public static BatteryData getBatteryData(BatteryInfo batteryInfo, int batteryIndex)
    {
        Vector<BatteryData> infoList = getBatteryDataList(batteryInfo);
        if(infoList != null)
        {
            if(batteryIndex < 0 || infoList.size() <= batteryIndex)
                return null;
            return infoList.get(batteryIndex);
        }
        return null;
    }

    //text of battery remains(or volts)
    public static String getBatteryInfoText(BatteryInfo batteryInfo)
    {
        Vector<BatteryData> infoList = BatteryInfo.getBatteryDataList(batteryInfo);
        if(infoList == null)
            return "";

        int displayUnit = infoList.get(0).displayUnit;
        String str = "";
        String remainValText = "";
        String unit = "%";
        if(displayUnit == BatteryInfo.UNIT_VOLTAGE)
            unit = "V";
        for(int i=0; i<infoList.size(); i++)
        {
            BatteryData data = infoList.get(i);
            // Voltage goes through Util.AppPointDecimalString with 1 as its second argument;
            // percent is truncated to an int, so 87.9 shows as 87%.
            if(displayUnit == BatteryInfo.UNIT_VOLTAGE)
            {
                double remain = data.getRemainVoltage();
                if(Double.isNaN(remain))
                    remainValText = "-";
                else remainValText = Util.AppPointDecimalString(remain, 1);
                remainValText = remainValText + unit;
            }
            else
            {
                double remain = data.getRemainPercent();
                if(Double.isNaN(remain))
                    remainValText = "-";
                else remainValText = (int) remain + "";
                remainValText = remainValText + unit;
            }

            // One line per battery, in list order, with no trailing newline.
            if(i > 0)
                str = str + "\n";
            str = str + remainValText;
        }
        return str;
    }
}
