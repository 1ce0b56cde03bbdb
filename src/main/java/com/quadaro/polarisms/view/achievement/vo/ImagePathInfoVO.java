/*
 * Holds one path's file count and total size, and converts it to and from a JSONObject with the
 * keys "path", "fileCount" and "fileSize". convertJsonToClass fills this instance in place and
 * returns it. convertClassToJson builds a new JSONObject from the current fields.
 */
package com.quadaro.polarisms.view.achievement.vo;

import com.quadaro.fisdrone.utility.Util;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * 경로별 파일 건수, 용량 확인 VO
 */
public class ImagePathInfoVO implements Serializable {

    /**
     * 이미지 경로
     */
    private String path = "";

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    /**
     * 경로에대한 총 파일 수
     */
    private int fileCount = 0;

    public int getFileCount() {
        return fileCount;
    }

    public void setFileCount(int fileCount) {
        this.fileCount = fileCount;
    }

    /**
     * 경로에대한 총 파일 용량
     */
    private long fileSize = 0;

    public long getFileSize() {
        return fileSize;
    }

    public void setFileSize(long fileSize) {
        this.fileSize = fileSize;
    }

    /**
     * json to class
     */
    public ImagePathInfoVO convertJsonToClass (JSONObject objJson) {

        // A null input returns null and leaves the fields untouched, so callers must check the
        // result before using or chaining it.
        if (objJson == null) {
            return null;
        }

        // The fields are assigned in order. If an exception is thrown partway, it is only printed,
        // and the earlier fields keep their new values while the later ones keep their old values.
        try {

            ////// jsonobject to class
            this.path = (objJson.has("path")) ? objJson.getString("path") : "";
            this.fileCount = (objJson.has("fileCount")) ? Util.convertStrToInteger(objJson.getString("fileCount")) : 0;
            this.fileSize = (objJson.has("fileSize")) ? Util.convertStrToLong(objJson.getString("fileSize")) : 0;
        }
        catch (Exception e) {
            e.printStackTrace();
        }

        // Returns this same instance rather than a new one, so the caller's object and the result
        // are one object.
        return this;
    }

    /**
     * class to json
     */
    public JSONObject convertClassToJson () {

        JSONObject dataobj;
        dataobj = new JSONObject();

        try {
            ////// class to jsonobject
            dataobj.put("path", this.path);
            dataobj.put("fileCount", this.fileCount);
            dataobj.put("fileSize", this.fileSize);
        }
        catch (Exception e) {
            e.printStackTrace();
        }

        return dataobj;
    }
}
