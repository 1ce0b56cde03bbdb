package com.quadaro.fisdrone.utility;

import android.os.Build;

import com.quadaro.fisdrone.SmartMGApplication;
import com.quadaro.fisdrone.utility.weather.vo.Weather2;
import com.quadaro.polarisms.R;
import com.quadaro.smartmagnetts.utility.LocalDB.TSBackSightVO;

/**
 * Global values of the app: the product flags of this build (BuildConfig
 * com.quadaro.polarisms: release type 2, the Korean drone/GNSS/TS product "polarisms"), the
 * connected device and values shared between screens.
 */
public class GLV {

	/** Where the app looks for updates. */
	public enum UpdateType { LOCAL, ONE_STORE, PLAY_STORE }

	/* product flags (tests of another product's jobs set them) */
	/** 0: Polaris, 1: global Polaris (G), 2: Polaris MS (drone). */
	public static int releaseType = 2;
	public static boolean isFisDrone = false;
	public static boolean isLidar = false;
	public static boolean isGS = false;
	public static boolean isDroneOnly = false;
	public static boolean droneGlobal = false;

	public static UpdateType update = UpdateType.LOCAL;
	public static String prodIdOneStore = "";

	/* device */
	/** Total station connected (APP_MEASURE_TYPE 1). */
	public static boolean isTS = false;
	/** APP_MEASURE_TYPE: 0 GNSS, 1 total station. */
	public static int conDevice = 0;
	/** Back sight of the total station set up last. */
	public static TSBackSightVO tsBsData = null;
	public static boolean measure_on_test = false;

	/* shared screen values */
	public static String uploadBackUpFileName = "";
	public static Weather2 weatherInfo = null;
	public static boolean isEnterCustomMenu = false;
	public static boolean checkSingUpPage = false;
	public static boolean yskimDeubg = false;

	/** Network traffic indicator: true while a server request of the offline work runs. */
	public static boolean networkArrow = false;

	public static PolarisLog log = null;

	/** Total station mode: a total station is the connected device. */
	public static boolean checkTSMode() {
		return isTS && conDevice == 1;
	}

	/** Total station mode in the CAD viewer (viewer type 2), the only viewer the TS draws on. */
	public static boolean checkTSModeByViewerType(int viewerType) {
		return checkTSMode() && viewerType == 2;
	}

	/** Android 11 (API 30) and later keep the app folder under Downloads. */
	public static void checkApi30() {
		boolean api30 = Build.VERSION.SDK_INT >= Build.VERSION_CODES.R;
		if (AppPath.isApi30 != api30) {
			AppPath.isApi30 = api30;
			AppPath.reloadPath();
		}
	}

	public static String getAppName() {
		try {
			return SmartMGApplication.getContext().getString(R.string.app_name);
		} catch (Exception e) {
			return "";
		}
	}

	public static void onNetworkArrow() {
		networkArrow = true;
	}

	public static void offNetworkArrow() {
		networkArrow = false;
	}

	public static void writeLog(String msg) {
		if (log != null) log.write(msg);
	}
}
