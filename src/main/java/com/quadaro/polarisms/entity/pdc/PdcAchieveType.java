/*
 * Plain data holder for one deliverable type: a numeric type code plus display name, description,
 * file postfix and note strings, each filled through a setter and read back unchanged.
 * PdcAchieveTypeList builds the fixed set of these and looks them up by the code.
 */
package com.quadaro.polarisms.entity.pdc;

public class PdcAchieveType {
    /**
     * Numeric code that PdcAchieveTypeList.getAchieveInfoByType matches on; 0 until set.
     */
    private int type = 0;
    private String achieveType = "";            // 성과물 타입
    private String achieveTypeDescript = "";    // 성과물 타입 설명
    private String achieveTypePostfix = "";     // 성과물 타입 파일 postfix
    private String note = "";                   // 성과물 타입 노트

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getAchieveType() {
        return achieveType;
    }

    public void setAchieveType(String achieveType) {
        this.achieveType = achieveType;
    }

    public String getAchieveTypeDescript() {
        return achieveTypeDescript;
    }

    public void setAchieveTypeDescript(String achieveTypeDescript) {
        this.achieveTypeDescript = achieveTypeDescript;
    }

    public String getAchieveTypePostfix() {
        return achieveTypePostfix;
    }

    public void setAchieveTypePostfix(String achieveTypePostfix) {
        this.achieveTypePostfix = achieveTypePostfix;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }
}
