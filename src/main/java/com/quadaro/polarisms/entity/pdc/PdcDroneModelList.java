/*
 * Lazily created shared catalogue of drone models. The constructor adds sixteen built-in models in
 * a fixed order, then appends up to five user-registered models read from stored preferences.
 * Lookup works by position or by key, and getModelList exposes the internal list itself. Each user
 * model is stored as one pipe-separated string that addCustomModel parses into a PdcDroneModelInfo
 * flagged as custom; a string that fails to parse is reported and skipped without affecting the
 * other slots.
 */
package com.quadaro.polarisms.entity.pdc;

import com.quadaro.fisdrone.SmartMGApplication;
import com.quadaro.fisdrone.utility.Util;
import com.quadaro.magnetlib.format.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class PdcDroneModelList {

    /**
     * Built-in models occupy indexes 0 to 15, and user models follow in CM1 to CM5 order with
     * empty slots skipped, so a user model's position depends on which slots are filled.
     */
    private List<PdcDroneModelInfo> modelList = new ArrayList<>();
    private static PdcDroneModelList instance = null;

    /**
     * Creates the list on first call. The preferences are read only then, so user models stored
     * later are missing from the shared instance.
     */
    public static PdcDroneModelList getInstance(){
        if (instance == null){
            instance = new PdcDroneModelList();
        }
        return instance;
    }

    public PdcDroneModelList() {
        PdcDroneModelInfo info1 = new PdcDroneModelInfo();
        info1.setKey("PHANTOM4_PRO_V2");               // 키값
        info1.setModel("Phantom 4 Pro V2.0");               // 모델명
        info1.setFov(24);
        info1.setImageWidth(4864);
        info1.setImageHeight(3648);
        modelList.add(info1);

        PdcDroneModelInfo info2 = new PdcDroneModelInfo();
        info2.setKey("PHANTOM4_PRO");               // 키값
        info2.setModel("Phantom 4 Pro");               // 모델명
        info2.setFov(24);
        info2.setImageWidth(4864);
        info2.setImageHeight(3648);
        modelList.add(info2);

        PdcDroneModelInfo info3 = new PdcDroneModelInfo();
        info3.setKey("PHANTOM4");               // 키값
        info3.setModel("Phantom 4");               // 모델명
        info3.setFov(20);
        info3.setImageWidth(4000);
        info3.setImageHeight(3000);
        modelList.add(info3);

        PdcDroneModelInfo info4 = new PdcDroneModelInfo();
        info4.setKey("MAVIC2_ENT");               // 키값
        info4.setModel("Mavic 2 Enterprise");               // 모델명
        info4.setFov(24);
        info4.setImageWidth(4056);
        info4.setImageHeight(3040);
        modelList.add(info4);

        PdcDroneModelInfo info5 = new PdcDroneModelInfo();
        info5.setKey("MAVIC2_PRO");               // 키값
        info5.setModel("Mavic 2 Pro");               // 모델명
        info5.setFov(28);
        info5.setImageWidth(4864);
        info5.setImageHeight(3648);
        modelList.add(info5);

        PdcDroneModelInfo info6 = new PdcDroneModelInfo();
        info6.setKey("MAVIC_PRO");               // 키값
        info6.setModel("Mavic Pro");               // 모델명
        info6.setFov(26);
        info6.setImageWidth(4000);
        info6.setImageHeight(3000);
        modelList.add(info6);

        PdcDroneModelInfo info7 = new PdcDroneModelInfo();
        info7.setKey("MAVIC_AIR");               // 키값
        info7.setModel("Mavic Air");               // 모델명
        info7.setFov(24);
        info7.setImageWidth(4056);
        info7.setImageHeight(3040);
        modelList.add(info7);

        // Models with no setFov or image-size calls, such as the Matrice 200, Matrice 210 and
        // Inspire 2 entries, keep the PdcDroneModelInfo defaults of 20 and 4000 by 3000.
        PdcDroneModelInfo info8 = new PdcDroneModelInfo();
        info8.setKey("MATRICE_200");               // 키값
        info8.setModel("Matrice 200");               // 모델명
        modelList.add(info8);

        PdcDroneModelInfo info9 = new PdcDroneModelInfo();
        info9.setKey("MATRICE_210");               // 키값
        info9.setModel("Matrice 210");               // 모델명
        modelList.add(info9);

        PdcDroneModelInfo info10 = new PdcDroneModelInfo();
        info10.setKey("MATRICE_210_RTK");               // 키값
        info10.setModel("Matrice 210 RTK");               // 모델명
        modelList.add(info10);

        PdcDroneModelInfo info11 = new PdcDroneModelInfo();
        info11.setKey("PHANTOM3_PROFESSIONAL");               // 키값
        info11.setModel("Phantom 3 Professional");               // 모델명
        info11.setFov(20);
        info11.setImageWidth(4000);
        info11.setImageHeight(3000);
        modelList.add(info11);

        PdcDroneModelInfo info12 = new PdcDroneModelInfo();
        info12.setKey("PHANTOM3_ADVANCED");               // 키값
        info12.setModel("Phantom 3 Advanced");               // 모델명
        info12.setFov(20);
        info12.setImageWidth(4000);
        info12.setImageHeight(3000);
        modelList.add(info12);

        PdcDroneModelInfo info13 = new PdcDroneModelInfo();
        info13.setKey("PHANTOM3_STANDARD");               // 키값
        info13.setModel("Phantom 3 Standard");               // 모델명
        info13.setFov(20);
        info13.setImageWidth(4000);
        info13.setImageHeight(3000);
        modelList.add(info13);

        PdcDroneModelInfo info14 = new PdcDroneModelInfo();
        info14.setKey("INSPIRE2");               // 키값
        info14.setModel("Inspire 2");               // 모델명
        modelList.add(info14);

        PdcDroneModelInfo info15 = new PdcDroneModelInfo();
        info15.setKey("INSPIRE1");               // 키값
        info15.setModel("Inspire 1");               // 모델명
        info15.setFov(20);
        info15.setImageWidth(4000);
        info15.setImageHeight(3000);
        modelList.add(info15);

        PdcDroneModelInfo info16 = new PdcDroneModelInfo();
        info16.setKey("MATRICE_300_RTK_H20T");               // 키값
        info16.setModel("Matrice 300 RTK H20T");               // 모델명
        info16.setFov(31);
        info16.setImageWidth(5184);
        info16.setImageHeight(3888);
        modelList.add(info16);

        loadCustomModel();
    }

    public PdcDroneModelInfo get(int pos) {
        if (modelList.isEmpty()) return null;
        if (pos >= 0 && pos < modelList.size()) return modelList.get(pos);
        return null;
    }

    /**
     * The key match is exact and case sensitive. User models are found under keys like Custom3,
     * built from the index stored in the preference string.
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

    /**
     * Returns the list itself rather than a copy, so changes made through it alter what get and
     * size see.
     */
    public List<PdcDroneModelInfo> getModelList() {
        return modelList;
    }

    public int size() {
        return modelList.size();
    }

    /**
     * Any exception while reading, such as a null SmartMGApplication.mPref, aborts the remaining
     * slots; entries added before it stay in the list.
     */
    private void loadCustomModel() {

        try {

            String model1, model2, model3, model4, model5;
            // An empty string is the default for an absent slot, and the checks below skip such
            // slots.
            model1 = SmartMGApplication.mPref.getString("CM1", "");
            model2 = SmartMGApplication.mPref.getString("CM2", "");
            model3 = SmartMGApplication.mPref.getString("CM3", "");
            model4 = SmartMGApplication.mPref.getString("CM4", "");
            model5 = SmartMGApplication.mPref.getString("CM5", "");

            if (!model1.equals("")) {
                addCustomModel(model1);
            }

            if (!model2.equals("")) {
                addCustomModel(model2);
            }

            if (!model3.equals("")) {
                addCustomModel(model3);
            }

            if (!model4.equals("")) {
                addCustomModel(model4);
            }

            if (!model5.equals("")) {
                addCustomModel(model5);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Expects index|name|width|height|fov|createdTime, for example 2|My Drone|4000|3000|24|0. The
     * split limit of -1 keeps trailing empty fields, so positions stay aligned.
     */
    private void addCustomModel(String value) {
        try {
            String[] parts;
            // The pipe is escaped because split takes a regular expression.
            String delimiter = "\\|";
            parts = value.split(delimiter, -1);

            PdcDroneModelInfo info1 = new PdcDroneModelInfo();

            info1.setCustomIndex(Util.convertStrToInteger(parts[0]));
            // Must come before setModel, which picks the shared custom drawable only when this
            // flag is already true.
            info1.setCustomYn(true);

            // A value with fewer than six fields throws when a missing index is read. The
            // exception is caught below, and because add comes last, the half-built model is
            // dropped.
            info1.setKey("Custom" + parts[0]);               // 키값
            info1.setModel(parts[1]);               // 모델명

            info1.setImageWidth(Util.convertStrToInteger(parts[2]));               // imagewidth
            info1.setImageHeight(Util.convertStrToInteger(parts[3]));               // imageheight
            info1.setFov(Util.convertStrToDouble(parts[4]));               // fov

            info1.setCustomCreateDate(Util.convertStrToLong(parts[5]));    // 생성 시간

            // Reached only when every field was read. No check is made against existing keys, so
            // two slots with the same index give two entries and get(key) returns the earlier one.
            modelList.add(info1);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
