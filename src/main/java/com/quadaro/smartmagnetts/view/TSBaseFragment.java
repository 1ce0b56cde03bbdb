package com.quadaro.smartmagnetts.view;

import com.quadaro.fisdrone.BaseFragment;

/**
 * Base of the total station screens (settings, templates, cross-section stakeout). The app's
 * BaseFragment gives them the activity, the application, its preferences, the host's
 * ViewInterface and the setInit / setView / setFunc steps they run in onCreateView.
 */
public class TSBaseFragment extends BaseFragment {
}
