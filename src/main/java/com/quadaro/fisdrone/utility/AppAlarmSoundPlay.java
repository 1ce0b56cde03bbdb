/*
 * Holds alarm sounds that are shared across the app as static fields, created from the application
 * context.
 */
package com.quadaro.fisdrone.utility;

import com.quadaro.fisdrone.SmartMGApplication;
import com.quadaro.polarisms.R;

/**
 * Alarm sounds shared by the whole app, loaded once when the application starts.
 */
public class AppAlarmSoundPlay {

	/** Total station locked on its target. */
	public static AppAlarmSound appSoundTsLock = null;

	public static void init() {
		// Creates the sound only on the first call, so repeated init calls reuse the loaded pool.
		if (appSoundTsLock == null) appSoundTsLock = new AppAlarmSound(SmartMGApplication.getContext(), R.raw.fixed_sound);
	}
}
