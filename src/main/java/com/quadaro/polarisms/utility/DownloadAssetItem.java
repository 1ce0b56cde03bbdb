package com.quadaro.polarisms.utility;

/**
 * Assets 다운로드 시 체크항목을 가지기 위한 DownloadAssetItem
 */
public class DownloadAssetItem {

    /** view 체크 여부 */
    private boolean check = false;
    /** getAssets.list(assets) 사용할 assets 파일이름 */
    private String assetName = "";
    /** view에서 보여지는 assets 파일이름 */
    private String assetViewName = "";

    /**
     * Checked state of the item in the list view.
     */
    public boolean isCheck() {
        return check;
    }
    public void setCheck(boolean check) {
        this.check = check;
    }

    /**
     * Name passed to the asset lookup. It can differ from assetViewName, which is the one
     * displayed.
     */
    public String getAssetName() { return assetName; }
    public void setAssetName(String assetName) { this.assetName = assetName; }

    public String getAssetViewName() { return assetViewName; }
    public void setAssetViewName(String assetViewName) { this.assetViewName = assetViewName; }
}
