/*
 * Value object for one dogeunjeom point, filled field by field from a server JSON reply by
 * SearchReferencePointPopupDialog. Besides the text and id attributes it keeps the raw geometry
 * string. Setting that string also parses it into longitude and latitude, so lat and lon normally
 * follow geom and are not filled from JSON directly.
 */
package com.quadaro.fisdrone.view.measure.data;

import com.quadaro.fisdrone.utility.Util;

public class DogeunjeomVO {

    private int gid;
    private String base_point;
    private String land_loc_c;
    private String dogeun_poi;
    private String dtloc;
    private int sgg_oid;
    private String col_adm_se;
    private String geom;
    private double lat;
    private double lon;

    /**
     * Defaults are zero or empty; the search dialog instead stores -1 for a missing gid or
     * sgg_oid.
     */
    public DogeunjeomVO() {
        gid = 0;
        base_point = "";
        land_loc_c = "";
        dogeun_poi = "";
        dtloc = "";
        sgg_oid = 0;
        col_adm_se = "";
        geom = "";
        lat = 0;
        lon = 0;
    }

    public int getGid() {
        return gid;
    }

    public void setGid(int gid) {
        this.gid = gid;
    }

    public String getBase_point() {
        return base_point;
    }

    public void setBase_point(String base_point) {
        this.base_point = base_point;
    }

    public String getLand_loc_c() {
        return land_loc_c;
    }

    public void setLand_loc_c(String land_loc_c) {
        this.land_loc_c = land_loc_c;
    }

    public String getDogeun_poi() {
        return dogeun_poi;
    }

    public void setDogeun_poi(String dogeun_poi) {
        this.dogeun_poi = dogeun_poi;
    }

    public String getDtloc() {
        return dtloc;
    }

    public void setDtloc(String dtloc) {
        this.dtloc = dtloc;
    }

    public int getSgg_oid() {
        return sgg_oid;
    }

    public void setSgg_oid(int sgg_oid) {
        this.sgg_oid = sgg_oid;
    }

    public String getCol_adm_se() {
        return col_adm_se;
    }

    public void setCol_adm_se(String col_adm_se) {
        this.col_adm_se = col_adm_se;
    }

    public String getGeom() {
        return geom;
    }

    /**
     * Takes x as the text between the first '(' and the first space, and y as the text between
     * that space and the first ')'. For example "POINT(127.0 37.5)" gives start 6, sp 11 and end
     * 16, so x is "127.0" and y is "37.5". A space before the '(' would put sp ahead of start, and
     * substring would throw.
     */
    public void setGeom(String geom) {
        this.geom = geom;

        // XY 좌표로 변경
        if(!geom.equals("")){
            int start = geom.indexOf("(") + 1;
            int sp = geom.indexOf(" ");
            int end = geom.indexOf(")");
            String x = geom.substring(start, sp);
            String y = geom.substring((sp+1), end);
            // x becomes the longitude and y the latitude.
            setLon(Util.convertStrToDouble(x));
            setLat(Util.convertStrToDouble(y));
        }
    }

    public double getLat() {
        return lat;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }

    public double getLon() {
        return lon;
    }

    public void setLon(double lon) {
        this.lon = lon;
    }

    /**
     * geom itself is left out; its parsed lat and lon are printed instead.
     */
    @Override
    public String toString(){
        String str = "";
        str += "gid="+gid;
        str += ",base_point="+base_point;
        str += ",land_loc_c="+land_loc_c;
        str += ",dogeun_poi="+dogeun_poi;
        str += ",dtloc="+dtloc;
        str += ",sgg_oid="+sgg_oid;
        str += ",col_adm_se="+col_adm_se;
        str += ",lat="+lat;
        str += ",lon="+lon;

        return str;
    }
}
