/*
 * Holds an address record with fields ogcFid, geom, sigCd, sigEngNm and sigKorNm and converts it
 * to and from org.json objects using those names as keys. convertJsonToClass fills this instance
 * from JSON, and convertClassToJson writes it out.
 */
package com.quadaro.fisdrone.entity.jijeog;

import com.quadaro.fisdrone.utility.Util;

import java.io.Serializable;

import org.json.JSONObject;

public class PolaAddressSigVO implements Serializable {
    int ogcFid = 0;
    String geom = "";
    String sigCd = "";
    String sigEngNm = "";
    String sigKorNm = "";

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

    public String getSigCd() {
        return sigCd;
    }

    public void setSigCd(String sigCd) {
        this.sigCd = sigCd;
    }

    public String getSigEngNm() {
        return sigEngNm;
    }

    public void setSigEngNm(String sigEngNm) {
        this.sigEngNm = sigEngNm;
    }

    public String getSigKorNm() {
        return sigKorNm;
    }

    public void setSigKorNm(String sigKorNm) {
        this.sigKorNm = sigKorNm;
    }

    /**
     * Mutates and returns the receiver rather than building a new object, so calling it on an
     * instance already in use replaces that instance's values. For example, input holding only
     * sigCd leaves ogcFid at -1, geom, sigEngNm and sigKorNm as empty strings, and sigCd set.
     */
    public PolaAddressSigVO convertJsonToClass(JSONObject jSonBuffer){
        if(jSonBuffer == null) {
            return null;
        }
        try {
            this.ogcFid = (jSonBuffer.has("ogcFid") ? Util.convertStrToInteger(jSonBuffer.getString("ogcFid")) : -1);
            this.geom = (jSonBuffer.has("geom") ? jSonBuffer.getString("geom") : "");
            this.sigCd = (jSonBuffer.has("sigCd") ? jSonBuffer.getString("sigCd") : "");
            this.sigEngNm = (jSonBuffer.has("sigEngNm") ? jSonBuffer.getString("sigEngNm") : "");
            this.sigKorNm = (jSonBuffer.has("sigKorNm") ? jSonBuffer.getString("sigKorNm") : "");
        } catch (Exception e){
            e.printStackTrace();
        }
        return this;
    }

    public JSONObject convertClassToJson(JSONObject out){
        if(out == null) out = new JSONObject();
        try {
            out.put("ogcFid", ogcFid);
            // If a field was set to null, put removes that key instead of writing it, so the
            // output then lacks the key and convertJsonToClass would read it back as an empty
            // string.
            out.put("geom", geom);
            out.put("sigCd", sigCd);
            out.put("sigEngNm", sigEngNm);
            out.put("sigKorNm", sigKorNm);
        } catch (Exception e){
            e.printStackTrace();
        }
        return out;
    }
}
