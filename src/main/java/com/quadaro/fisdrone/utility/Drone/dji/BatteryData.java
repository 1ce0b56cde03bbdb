/*
 * Mutable holder for one battery's reading: its cell count, remaining percent and voltage, and a
 * display unit code used by BatteryInfo. Both readings start as NaN, which BatteryInfo treats as
 * no reading yet.
 */
package com.quadaro.fisdrone.utility.Drone.dji;

public class BatteryData
{
    //1~x
    int cellNum = 1;
    //0 ~ 100
    double remainPercent = Double.NaN;
    //Volt
    double remainVoltage = Double.NaN;
    //display unit (BatteryInfo.UNIT_***)
    int displayUnit = 0;

    public int getCellNum()
    {
        return cellNum;
    }

    public void setCellNum(int cellNum)
    {
        this.cellNum = cellNum;
    }

    public double getRemainPercent()
    {
        return remainPercent;
    }

    public void setRemainPercent(double remainPercent)
    {
        this.remainPercent = remainPercent;
    }

    public double getRemainVoltage()
    {
        return remainVoltage;
    }

    public void setRemainVoltage(double remainVoltage)
    {
        this.remainVoltage = remainVoltage;
    }

    public int getDisplayUnit()
    {
        return displayUnit;
    }

    /**
     * In a BatteryInfo list, only the first entry's unit decides how every line is shown.
     */
    public void setDisplayUnit(int displayUnit)
    {
        this.displayUnit = displayUnit;
    }
}
