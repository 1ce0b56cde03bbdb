/*
 * Gives the receiver settings screen a class in the fisdrone settings package; it overrides
 * nothing, so all behavior comes from TSEquipmentSettingsFragment.
 */
package com.quadaro.fisdrone.view.settings;

import com.quadaro.smartmagnetts.view.settings.TSEquipmentSettingsFragment;

/**
 * Equipment (GNSS receiver) settings screen, flag 50200. The receiver connection screen is the
 * one TSEquipmentSettingsFragment holds for both GPS and TS equipment (model, bluetooth search and
 * connection, antenna height, pin code, RTCM): this name points at it, so Device and gPinCode are
 * the same members under both names.
 */
public class EquipmentSettingsFragment extends TSEquipmentSettingsFragment {

    public EquipmentSettingsFragment() {
        super();
    }
}
