/*
 * Maps one address record between org.json objects and a serializable bean with fields ogcFid,
 * geom, ctprvnCd, ctpEngNm and ctpKorNm. convertClassToJson writes each field under its own name
 * as the key, and convertJsonToClass reads the same keys back into this instance, so the two form
 * a round trip. The sibling classes for Emd, Li and Sig follow the same pattern with their own key
 * names.
 */
package com.quadaro.fisdrone.entity.jijeog;

import com.quadaro.fisdrone.utility.Util;

import java.io.Serializable;

import org.json.JSONObject;

public class PolaAddressCtprvnVO implements Serializable {
    int ogcFid = 0;
    String geom = "";
    String ctprvnCd = "";
    String ctpEngNm = "";
    String ctpKorNm = "";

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

    public String getCtprvnCd() {
        return ctprvnCd;
    }

    public void setCtprvnCd(String ctprvnCd) {
        this.ctprvnCd = ctprvnCd;
    }

    public String getCtpEngNm() {
        return ctpEngNm;
    }

    public void setCtpEngNm(String ctpEngNm) {
        this.ctpEngNm = ctpEngNm;
    }

    public String getCtpKorNm() {
        return ctpKorNm;
    }

    public void setCtpKorNm(String ctpKorNm) {
        this.ctpKorNm = ctpKorNm;
    }

    /**
     * Overwrites this instance in place and returns it, or returns null for a null argument
     * without touching any field. A missing key gives -1 for ogcFid, not the field's initial 0,
     * and an empty string for each of the other fields.
     */
    public PolaAddressCtprvnVO convertJsonToClass(JSONObject jSonBuffer){
        if(jSonBuffer == null) {
            return null;
        }
        try {
            this.ogcFid = (jSonBuffer.has("ogcFid") ? Util.convertStrToInteger(jSonBuffer.getString("ogcFid")) : -1);
            this.geom = (jSonBuffer.has("geom") ? jSonBuffer.getString("geom") : "");
            this.ctprvnCd = (jSonBuffer.has("ctprvnCd") ? jSonBuffer.getString("ctprvnCd") : "");
            this.ctpEngNm = (jSonBuffer.has("ctpEngNm") ? jSonBuffer.getString("ctpEngNm") : "");
            this.ctpKorNm = (jSonBuffer.has("ctpKorNm") ? jSonBuffer.getString("ctpKorNm") : "");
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
            out.put("ctprvnCd", ctprvnCd);
            out.put("ctpEngNm", ctpEngNm);
            out.put("ctpKorNm", ctpKorNm);
        } catch (Exception e){
            e.printStackTrace();
        }
        return out;
    }
}
