/*
 * Converts an address record with fields ogcFid, geom, emdCd, emdEngNm and emdKorNm to and from
 * org.json objects keyed by the field names, and exposes the fields through getters and setters.
 * The fields are package-private, so any class in this package can also read or write them
 * directly.
 */
package com.quadaro.fisdrone.entity.jijeog;

import com.quadaro.fisdrone.utility.Util;

import java.io.Serializable;

import org.json.JSONObject;

public class PolaAddressEmdVO implements Serializable {
    int ogcFid = 0;
    String geom = "";
    String emdCd = "";
    String emdEngNm = "";
    String emdKorNm = "";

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

    public String getEmdCd() {
        return emdCd;
    }

    public void setEmdCd(String emdCd) {
        this.emdCd = emdCd;
    }

    public String getEmdEngNm() {
        return emdEngNm;
    }

    public void setEmdEngNm(String emdEngNm) {
        this.emdEngNm = emdEngNm;
    }

    public String getEmdKorNm() {
        return emdKorNm;
    }

    public void setEmdKorNm(String emdKorNm) {
        this.emdKorNm = emdKorNm;
    }

    public PolaAddressEmdVO convertJsonToClass(JSONObject jSonBuffer){
        if(jSonBuffer == null) {
            return null;
        }
        // Fields are assigned in order inside one try, so an exception stops the updates midway:
        // if getString throws on emdCd, ogcFid and geom already hold new values while emdCd,
        // emdEngNm and emdKorNm keep their old ones, and the method still returns this after
        // printing the stack trace.
        try {
            this.ogcFid = (jSonBuffer.has("ogcFid") ? Util.convertStrToInteger(jSonBuffer.getString("ogcFid")) : -1);
            this.geom = (jSonBuffer.has("geom") ? jSonBuffer.getString("geom") : "");
            this.emdCd = (jSonBuffer.has("emdCd") ? jSonBuffer.getString("emdCd") : "");
            this.emdEngNm = (jSonBuffer.has("emdEngNm") ? jSonBuffer.getString("emdEngNm") : "");
            this.emdKorNm = (jSonBuffer.has("emdKorNm") ? jSonBuffer.getString("emdKorNm") : "");
        } catch (Exception e){
            e.printStackTrace();
        }
        return this;
    }

    public JSONObject convertClassToJson(JSONObject out){
        if(out == null) out = new JSONObject();
        try {
            out.put("ogcFid", ogcFid);
            out.put("geom", geom);
            out.put("emdCd", emdCd);
            out.put("emdEngNm", emdEngNm);
            out.put("emdKorNm", emdKorNm);
        } catch (Exception e){
            e.printStackTrace();
        }
        return out;
    }
}
