/*
 * Builds the fixed catalogue of deliverable types when constructed, reading each display name,
 * description and file postfix from the given Activity's string resources, and offers lookup by
 * numeric type code. The constructor fixes the order of the codes as 20, 2, 3, 4, 5. Because the
 * text is resolved once at construction, the stored strings keep the resource values in effect at
 * that moment.
 */
package com.quadaro.polarisms.entity.pdc;

import android.app.Activity;

import com.quadaro.polarisms.R;

import java.util.ArrayList;
import java.util.List;

public class PdcAchieveTypeList {

    /**
     * Public and mutable, so callers can add, remove or replace entries, and lookups see any such
     * change.
     */
    public List<PdcAchieveType> typeList = new ArrayList<>();

    public PdcAchieveTypeList(Activity activity) {
        // Code 20 goes first and takes the modeling postfix; its note, like that of the four
        // entries after it, is left empty.
        PdcAchieveType achieveType = new PdcAchieveType();
        achieveType.setType(20);
        achieveType.setAchieveType(activity.getResources().getString(R.string.pdc_achieve_type_all));
        achieveType.setAchieveTypeDescript(activity.getResources().getString(R.string.pdc_achieve_type_note_all));
        achieveType.setAchieveTypePostfix(activity.getResources().getString(R.string.pdc_achieve_postfix_modeling));
        achieveType.setNote("");
        typeList.add(achieveType);

        PdcAchieveType achieveType2 = new PdcAchieveType();
        achieveType2.setType(2);
        achieveType2.setAchieveType(activity.getResources().getString(R.string.pdc_achieve_type_waypoint));
        achieveType2.setAchieveTypeDescript(activity.getResources().getString(R.string.pdc_achieve_type_note_waypoint));
        achieveType2.setAchieveTypePostfix(activity.getResources().getString(R.string.pdc_achieve_postfix_route_design));
        achieveType2.setNote("");
        typeList.add(achieveType2);

        PdcAchieveType achieveType3 = new PdcAchieveType();
        achieveType3.setType(3);
        achieveType3.setAchieveType(activity.getResources().getString(R.string.pdc_achieve_type_waypoint_result));
        achieveType3.setAchieveTypeDescript(activity.getResources().getString(R.string.pdc_achieve_type_note_waypoint_result));
        achieveType3.setAchieveTypePostfix(activity.getResources().getString(R.string.pdc_achieve_postfix_route_result));
        achieveType3.setNote("");
        typeList.add(achieveType3);

        PdcAchieveType achieveType4 = new PdcAchieveType();
        achieveType4.setType(4);
        achieveType4.setAchieveType(activity.getResources().getString(R.string.pdc_achieve_type_flight_info));
        achieveType4.setAchieveTypeDescript(activity.getResources().getString(R.string.pdc_achieve_type_note_flight_info));
        achieveType4.setAchieveTypePostfix(activity.getResources().getString(R.string.pdc_achieve_postfix_info));
        achieveType4.setNote("");
        typeList.add(achieveType4);

        PdcAchieveType achieveType5 = new PdcAchieveType();
        achieveType5.setType(5);
        achieveType5.setAchieveType(activity.getResources().getString(R.string.pdc_achieve_type_meta_info));
        achieveType5.setAchieveTypeDescript(activity.getResources().getString(R.string.pdc_achieve_type_note_meta_info));
        achieveType5.setAchieveTypePostfix(activity.getResources().getString(R.string.pdc_achieve_postfix_meta));
        achieveType5.setNote("");
        typeList.add(achieveType5);
    }

    /**
     * Linear scan that returns the first entry whose code matches, or null when none does. For
     * example, 3 returns the third entry, while 1 or 0 return null because no entry carries those
     * codes.
     */
    public PdcAchieveType getAchieveInfoByType(int type){
        // Guards against a caller having set the public list to null.
        if (typeList == null) return null;
        for (int i=0;i<typeList.size();i++){
            PdcAchieveType type1 = typeList.get(i);
            if (type1.getType() == type) return type1;
        }
        return null;
    }
}
