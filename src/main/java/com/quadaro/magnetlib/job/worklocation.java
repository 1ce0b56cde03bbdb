/*
 * Plain holder for a work location's name and coordinates, all strings starting empty; only this
 * package can construct it.
 */
package com.quadaro.magnetlib.job;

public class worklocation
{
    public String workLocationName;
    public String workLatitude;
    public String workLongitude;

    worklocation(){
        this.workLocationName = "";
        this.workLatitude = "";
        this.workLongitude = "";
    }
}
