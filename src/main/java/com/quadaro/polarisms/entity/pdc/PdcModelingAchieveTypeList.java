/*
 * Builds a fixed list of two modeling achievement types when constructed. Type 10 is the normal
 * option and type 11 the 3D option; each gets a label and description read from string resources
 * through ConstantValueBase, and an empty note. Entries are added in that order, so normal is at
 * index 0.
 */
package com.quadaro.polarisms.entity.pdc;

import com.quadaro.fisdrone.utility.ConstantValue.ConstantValueBase;
import com.quadaro.polarisms.R;

import java.util.ArrayList;
import java.util.List;

public class PdcModelingAchieveTypeList {

    /**
     * Public and mutable, so callers can add, remove or edit entries after construction.
     */
    public List<PdcAchieveType> typeList = new ArrayList<>();

    public PdcModelingAchieveTypeList() {
        PdcAchieveType pdcAchieveType = new PdcAchieveType();
        pdcAchieveType.setType(10);
        pdcAchieveType.setAchieveType(ConstantValueBase.getString(R.string.pdc_modeling_achieve_type_normal));
        pdcAchieveType.setAchieveTypeDescript(ConstantValueBase.getString(R.string.pdc_modeling_achieve_type_note_normal));
        pdcAchieveType.setNote("");
        typeList.add(pdcAchieveType);

        PdcAchieveType pdcAchieveType3D = new PdcAchieveType();
        pdcAchieveType3D.setType(11);
        pdcAchieveType3D.setAchieveType(ConstantValueBase.getString(R.string.pdc_modeling_achieve_type_3d));
        pdcAchieveType3D.setAchieveTypeDescript(ConstantValueBase.getString(R.string.pdc_modeling_achieve_type_note_3d));
        pdcAchieveType3D.setNote("");
        typeList.add(pdcAchieveType3D);
    }

}
