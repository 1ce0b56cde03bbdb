/*
 * Photo record that converts to and from JSON. convertJsonToClass overwrites this instance's
 * JSON-backed fields from a JSONObject and returns the same instance. convertClassToJson writes
 * those fields into a given or new JSONObject. workIdx and delFlag are not part of either
 * conversion, so they keep their in-memory values and are never written out.
 */
package com.quadaro.fisdrone.entity;

import com.quadaro.fisdrone.utility.Util;

import org.json.JSONObject;

public class PolaPhotoVO {
    /**
     * Starts at -1, but convertJsonToClass sets 0 when the key is absent.
     */
    private int idx = -1;
    private int photoType = 0;
    private int targetIdx = 0;
    private String url = "";
    private String localUrl = "";
    private String photoName = "";
    private int photoSize = 0;
    private String regDate = "";
    private int workIdx = 0;
    private boolean delFlag = false;

    public PolaPhotoVO(){
    }

    public int getWorkIdx() {
        return workIdx;
    }

    public void setWorkIdx(int workIdx) {
        this.workIdx = workIdx;
    }

    public boolean isDelFlag() {
        return delFlag;
    }

    public void setDelFlag(boolean delFlag) {
        this.delFlag = delFlag;
    }

    public int getIdx() {
        return idx;
    }

    public void setIdx(int idx) {
        this.idx = idx;
    }

    public int getPhotoType() {
        return photoType;
    }

    public void setPhotoType(int photoType) {
        this.photoType = photoType;
    }

    public int getTargetIdx() {
        return targetIdx;
    }

    public void setTargetIdx(int targetIdx) {
        this.targetIdx = targetIdx;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getLocalUrl() {
        return localUrl;
    }

    public void setLocalUrl(String localUrl) {
        this.localUrl = localUrl;
    }

    public String getPhotoName() {
        return photoName;
    }

    public void setPhotoName(String photoName) {
        this.photoName = photoName;
    }

    public int getPhotoSize() {
        return photoSize;
    }

    public void setPhotoSize(int photoSize) {
        this.photoSize = photoSize;
    }

    public String getRegDate() {
        return regDate;
    }

    public void setRegDate(String regDate) {
        this.regDate = regDate;
    }

    /**
     * Null input returns null and leaves this instance untouched. For each key, a present value
     * replaces the field, and a missing one resets it to 0 or an empty string. For example,
     * {"url":"a"} leaves url as "a", photoName and the other strings empty, and every int field 0.
     */
    public PolaPhotoVO convertJsonToClass(JSONObject obj) {
        if (obj == null)
            return null;

        try {
            //idx
            if(obj.has("idx")) {
                // Numeric fields are read as strings and turned into ints by
                // Util.convertStrToInteger.
                String val = obj.getString("idx");
                idx = Util.convertStrToInteger(val);
            }else{
                idx = 0;
            }

            //photoType
            if(obj.has("photoType")) {
                String val = obj.getString("photoType");
                photoType = Util.convertStrToInteger(val);
            }else{
                photoType = 0;
            }

            //targetIdx
            if(obj.has("targetIdx")) {
                String val = obj.getString("targetIdx");
                targetIdx = Util.convertStrToInteger(val);
            }else{
                targetIdx = 0;
            }

            //url
            if(obj.has("url")) {
                url = obj.getString("url");
            }else{
                url = "";
            }

            //localUrl
            if(obj.has("localUrl")) {
                localUrl = obj.getString("localUrl");
            }else{
                localUrl = "";
            }

            //photoName
            if(obj.has("photoName")) {
                photoName = obj.getString("photoName");
            }else{
                photoName = "";
            }

            //photoSize
            if(obj.has("photoSize")) {
                String val = obj.getString("photoSize");
                photoSize = Util.convertStrToInteger(val);
            }else{
                photoSize = 0;
            }

            //regDate
            if(obj.has("regDate")) {
                regDate = obj.getString("regDate");
            }else{
                regDate = "";
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return this;
    }

    /**
     * Writes into the given object, replacing any existing values for these eight keys and leaving
     * other keys in place; with null, a new object is used.
     */
    public JSONObject convertClassToJson(JSONObject obj){
        if(obj==null){
            obj = new JSONObject();
        }

        try {
            // Ints are written as JSON numbers, not strings.
            obj.put("idx", idx);
            obj.put("photoType", photoType);
            obj.put("targetIdx", targetIdx);
            obj.put("url", url);
            obj.put("localUrl", localUrl);
            obj.put("photoName", photoName);
            obj.put("photoSize", photoSize);
            obj.put("regDate", regDate);
        }catch(Exception e){
            e.printStackTrace();
        }

        return obj;
    }
}
