/*
 * Holds the display and result state of one check item: whether it passed, whether it may be
 * rerun, its lookup key, the text and text color to show, and an optional button's visibility,
 * label, enabled and gray flags. PdcCheckList creates one per check and stamps pos with the item's
 * index on lookup.
 */
package com.quadaro.polarisms.entity.pdc;

public class PdcCheckInfo {
    /**
     * Stays -1 until PdcCheckList.get returns this item, which writes the item's current index
     * here.
     */
    private int pos = -1;
    private boolean check = false;      // 항목 체크 성공 실패
    /**
     * Defaults to true, so a new item counts as rerunnable unless a caller clears it.
     */
    private boolean reCheck = true;     // 다시 검사 가능 여부
    private String key = "";            // 항목명을 식별할수 있는 키
    private String dispString = "";     // 각 항목별 출력될 문자
    private int strColor = 0;           // 각 항목별 출력될 문자 색

    private boolean showBtn = false;    // 버튼 출력 표시
    private String btnStr = "";         // 버튼 텍스트
    /**
     * Defaults differ: enabledBtn starts true while showBtn and grayBtn start false, so turning on
     * showBtn alone leaves the item flagged enabled and not gray.
     */
    private boolean enabledBtn = true;  // 버튼 활성화 여부
    private boolean grayBtn = false;

    public int getPos() {
        return pos;
    }

    public void setPos(int pos) {
        this.pos = pos;
    }

    public boolean isCheck() {
        return check;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }

    public boolean isReCheck() {
        return reCheck;
    }

    public void setReCheck(boolean reCheck) {
        this.reCheck = reCheck;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getDispString() {
        return dispString;
    }

    public void setDispString(String dispString) {
        this.dispString = dispString;
    }

    public int getStrColor() {
        return strColor;
    }

    public void setStrColor(int strColor) {
        this.strColor = strColor;
    }

    public boolean isShowBtn() {
        return showBtn;
    }

    public void setShowBtn(boolean showBtn) {
        this.showBtn = showBtn;
    }

    public String getBtnStr() {
        return btnStr;
    }

    public void setBtnStr(String btnStr) {
        this.btnStr = btnStr;
    }

    public boolean isEnabledBtn() {
        return enabledBtn;
    }

    public void setEnabledBtn(boolean enabledBtn) {
        this.enabledBtn = enabledBtn;
    }

    public boolean isGrayBtn() {
        return grayBtn;
    }

    public void setGrayBtn(boolean grayBtn) {
        this.grayBtn = grayBtn;
    }
}
