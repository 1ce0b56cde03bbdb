/*
 * Adds nothing to TSBaseSettingsFragment: its only member is a constructor that calls super, so
 * all behaviour comes from the parent.
 */
package com.quadaro.fisdrone.view.settings;

import com.quadaro.smartmagnetts.view.settings.TSBaseSettingsFragment;

/**
 * Base settings screen of the GPS mode, flag 50100. Language, precision and angle units, menu
 * option, GPS/TS rates and the managed file list are the settings TSBaseSettingsFragment holds for
 * both modes: this name points at it.
 */
public class BaseSettingsFragment extends TSBaseSettingsFragment {

    public BaseSettingsFragment() {
        super();
    }
}
