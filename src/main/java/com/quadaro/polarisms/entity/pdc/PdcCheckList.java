/*
 * Keeps the ordered list of ten check items, built from the Activity's string resources, and hands
 * them out by index or by key. Both lookups write the item's index into its pos before returning
 * it, so a caller holding only the item knows which row it belongs to. Calling init again resets
 * every item by replacing it with a fresh object; references obtained earlier keep pointing at the
 * old, discarded items.
 */
package com.quadaro.polarisms.entity.pdc;

import android.app.Activity;

import com.quadaro.magnetlib.format.StringUtils;
import com.quadaro.polarisms.R;

import java.util.ArrayList;
import java.util.List;

public class PdcCheckList {
    private List<PdcCheckInfo> checkList = new ArrayList<>();
    /**
     * Kept so init can resolve the display strings again whenever it is called after construction.
     */
    private Activity mActivity;

    public PdcCheckList(Activity activity) {
        mActivity = activity;
        init();
    }

    public PdcCheckInfo get(int pos) {
        if (checkList.isEmpty()) return null;
        // Out-of-range indexes, including negatives, give null rather than throwing.
        if (pos >= 0 && pos < checkList.size()) {
            checkList.get(pos).setPos(pos);
            return checkList.get(pos);
        }
        return null;
    }

    public PdcCheckInfo get(String key) {
        if (checkList.isEmpty()) return null;
        // An empty key, as judged by StringUtils.isEmpty, skips the scan; otherwise the first item
        // with an equal key wins, so KEY_GPS is found at index 7.
        if (StringUtils.isEmpty(key) == false) {
            for (int i = 0; i < checkList.size(); i++) {
                if (key.equals(checkList.get(i).getKey())) {
                    checkList.get(i).setPos(i);
                    return checkList.get(i);
                }
            }
        }
        return null;
    }

    public int size() {
        if (checkList == null)
            return 0;
        else
            return checkList.size();
    }

    public void init() {
        // Clearing first keeps repeated calls from appending a second set of items.
        checkList.clear();

        // The order here defines the indexes used by get(int): drone connection is 0 and battery
        // is 9.
        PdcCheckInfo info0 = new PdcCheckInfo();
        info0.setKey("KEY_DRONE_CONNECT");
        info0.setDispString(mActivity.getString(R.string.pdc_drone_connecting));
        checkList.add(info0);

        PdcCheckInfo info1 = new PdcCheckInfo();
        info1.setKey("KEY_CAMERA");
        info1.setDispString(mActivity.getString(R.string.pdc_check_camera));
        checkList.add(info1);

        PdcCheckInfo info2 = new PdcCheckInfo();
        info2.setKey("KEY_CALIB");
        info2.setDispString(mActivity.getString(R.string.pdc_check_calib));
        checkList.add(info2);

        PdcCheckInfo info3 = new PdcCheckInfo();
        info3.setKey("KEY_HOME_SET");
        info3.setDispString(mActivity.getString(R.string.pdc_check_home_set));
        checkList.add(info3);

        PdcCheckInfo info4 = new PdcCheckInfo();
        info4.setKey("KEY_DISTANCE");
        info4.setDispString(mActivity.getString(R.string.pdc_check_distance));
        checkList.add(info4);

        PdcCheckInfo info5 = new PdcCheckInfo();
        info5.setKey("KEY_UPLOAD");
        info5.setDispString(mActivity.getString(R.string.pdc_check_upload));
        checkList.add(info5);

        PdcCheckInfo info6 = new PdcCheckInfo();
        info6.setKey("KEY_STORAGE");
        info6.setDispString(mActivity.getString(R.string.pdc_check_storage));
        checkList.add(info6);

        PdcCheckInfo info7 = new PdcCheckInfo();
        info7.setKey("KEY_GPS");
        info7.setDispString(mActivity.getString(R.string.pdc_check_gps));
        checkList.add(info7);

        PdcCheckInfo info8 = new PdcCheckInfo();
        info8.setKey("KEY_MODE");
        info8.setDispString(mActivity.getString(R.string.pdc_check_mode));
        checkList.add(info8);

        PdcCheckInfo info9 = new PdcCheckInfo();
        info9.setKey("KEY_BATTERY");
        info9.setDispString(mActivity.getString(R.string.pdc_check_battery));
        checkList.add(info9);
    }
}
