/*
 * Carries an address record with fields ogcFid, geom, liCd, liEngNm and liKorNm, loading it from
 * an org.json object and writing it back out under the same key names.
 */
package com.quadaro.fisdrone.entity.jijeog;

import com.quadaro.fisdrone.utility.Util;

import java.io.Serializable;

import org.json.JSONObject;

public class PolaAddressLiVO implements Serializable {
    int ogcFid = 0;
    String geom = "";
    String liCd = "";
    String liEngNm = "";
    String liKorNm = "";

    public int getOgcFid() {
        return ogcFid;
    }

    public void setOgcFid(int ogcFid) {
        this.ogcFid = ogcFid;
    }

    public String getGeom() {
        return geom;
    }

    public void setGeom(String geom) {
        this.geom = geom;
    }

    public String getLiCd() {
        return liCd;
    }

    public void setLiCd(String liCd) {
        this.liCd = liCd;
    }

    public String getLiEngNm() {
        return liEngNm;
    }

    public void setLiEngNm(String liEngNm) {
        this.liEngNm = liEngNm;
    }

    public String getLiKorNm() {
        return liKorNm;
    }

    public void setLiKorNm(String liKorNm) {
        this.liKorNm = liKorNm;
    }

    public PolaAddressLiVO convertJsonToClass(JSONObject jSonBuffer){
        if(jSonBuffer == null) {
            return null;
        }
        try {
            // ogcFid is fetched as a string and turned into an int by Util.convertStrToInteger,
            // whereas convertClassToJson stores it as an int; the other fields are copied as
            // strings unchanged.
            this.ogcFid = (jSonBuffer.has("ogcFid") ? Util.convertStrToInteger(jSonBuffer.getString("ogcFid")) : -1);
            this.geom = (jSonBuffer.has("geom") ? jSonBuffer.getString("geom") : "");
            this.liCd = (jSonBuffer.has("liCd") ? jSonBuffer.getString("liCd") : "");
            this.liEngNm = (jSonBuffer.has("liEngNm") ? jSonBuffer.getString("liEngNm") : "");
            this.liKorNm = (jSonBuffer.has("liKorNm") ? jSonBuffer.getString("liKorNm") : "");
        } catch (Exception e){
            e.printStackTrace();
        }
        return this;
    }

    /**
     * Uses the caller's object when one is passed, replacing existing keys of the same names and
     * leaving other keys in place, so several records can be merged into one object; a null
     * argument gets a new JSONObject. The same object is returned.
     */
    public JSONObject convertClassToJson(JSONObject out){
        if(out == null) out = new JSONObject();
        try {
            out.put("ogcFid", ogcFid);
            out.put("geom", geom);
            out.put("liCd", liCd);
            out.put("liEngNm", liEngNm);
            out.put("liKorNm", liKorNm);
        } catch (Exception e){
            e.printStackTrace();
        }
        return out;
    }
}
