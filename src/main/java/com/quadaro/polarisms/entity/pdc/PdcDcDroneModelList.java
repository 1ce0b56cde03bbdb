/*
 * Lazily created shared catalogue holding a single built-in camera model, keyed DCDRONE, with a
 * field of view of 20 and a 4000 by 3000 image. It can be looked up by position or by key, and
 * size reports the entry count.
 */
package com.quadaro.polarisms.entity.pdc;

import com.quadaro.magnetlib.format.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class PdcDcDroneModelList {

    private List<PdcDroneModelInfo> modelList = new ArrayList<>();
    private static PdcDcDroneModelList instance = null;

    public static PdcDcDroneModelList getInstance(){
        if (instance == null){
            instance = new PdcDcDroneModelList();
        }
        return instance;
    }

    /**
     * The constructor is public, so instances other than the shared one can be made, and each
     * builds its own copy of the list.
     */
    public PdcDcDroneModelList() {

        PdcDroneModelInfo info1 = new PdcDroneModelInfo();
        info1.setKey("DCDRONE");               // 키값
        info1.setModel("dcdrone");               // 모델명
        info1.setFov(20);
        info1.setImageWidth(4000);
        info1.setImageHeight(3000);
        modelList.add(info1);
    }

    public PdcDroneModelInfo get(int pos) {
        if (modelList.isEmpty()) return null;
        if (pos >= 0 && pos < modelList.size()) return modelList.get(pos);
        return null;
    }

    /**
     * Returns null for an empty key or for one that matches nothing.
     */
    public PdcDroneModelInfo get(String key) {
        if (modelList.isEmpty()) return null;
        if (StringUtils.isEmpty(key) == false) {
            for (int i = 0; i < modelList.size(); i++) {
                if (key.equals(modelList.get(i).getKey())) {
                    return modelList.get(i);
                }
            }
        }
        return null;
    }

    public int size() {
        return modelList.size();
    }
}
