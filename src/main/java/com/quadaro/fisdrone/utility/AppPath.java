/*
 * Builds the absolute and relative directory strings the app uses for storage. The root is
 * external storage, or the public Downloads folder when isApi30 is set. Under it sits a folder
 * named from build flags, and per-purpose subfolders are named from string resources read through
 * getStringByLocal. Static initializers compute every value once, at class load, in declaration
 * order, so a field may use only the fields above it. reloadPath recomputes the non-final absolute
 * paths later. For example, with root /storage/emulated/0 and app name Polaris, AppMainPath is
 * "/storage/emulated/0/Polaris/" and each subfolder path appends a resource name and a trailing
 * separator.
 */
package com.quadaro.fisdrone.utility;

import android.os.Environment;

import com.quadaro.fisdrone.utility.ConstantValue.ConstantValueBase;
import com.quadaro.polarisms.R;

import java.io.File;

public class AppPath extends ConstantValueBase
{
    public static final String DcCadEmpty = "empty.dxf";
    public static final String FileGlobalServerConfig = "gserver.cfg";
    public static final String FileServerConfig = "server.cfg";
    public static final String FileServerConfigDrone = "server_drone.cfg";
    public static final String FileServerConfigDroneGlobal = "server_drone_g.cfg";
    public static final String FileServerConfigFis = "server_fis.cfg";
    public static final String FileServerConfigFisDrone = "server_fisdrone.cfg";
    public static final String FileServerConfigLidar = "server_spearmint.cfg";
    public static final String FileServerConfigMS = "server_ms.cfg";
    public static final String FileServerConfigMSGlobal = "server_ms_g.cfg";
    public static final String GlobalUserInfo = ".g.cfg";
    public static final String OfflineMapFileName = "south-korea.map";
    public static final String PathDBBackupServer = "polaris_data/db_backup_data/";
    public static final String PathDczFile = "DCZ";
    public static final String PathDrawingMapBgJS = ".b_view";
    public static final String PathDrawingViewJS = ".d_view";

	/** 앱 명 */
    public static final String PolarisGlobalName = "PolarisGlobal";
    public static final String PolarisName = "Polaris";
    public static final String NameFis = "FIS";

    // 글로벌과 국내용 이름을 구분한다.
    public static String AppName = GLV.isFisDrone?NameFis:(GLV.releaseType==0||GLV.releaseType==2?PolarisName:PolarisGlobalName);
    /**
     * PathAppName is copied from AppName once, at class load, so assigning AppName later leaves
     * every path built from PathAppName unchanged.
     */
    public static String PathAppName = AppName;

	/** BackUp 패스명 */
	public static String PathNameBackUp = getStringByLocal(R.string.app_path_backup);

	/** Download 패스명 */
	public static String PathNameDownload = getStringByLocal(R.string.app_path_download);

	/** 맵 데이터 패스명 */
	public static String PathNameMapData = getStringByLocal(R.string.app_path_mapdata);

	/** 도면파일 패스명 */
	public static String PathNameDrawing = getStringByLocal(R.string.app_path_drawing);

	/** 지적도 파일 패스명 */
	public static String PathJijeogDrawing = getStringByLocal(R.string.jijeog_drawing);

	/** 보정데이터 패스명 */
	public static String PathNameCalib = getStringByLocal(R.string.app_path_localization);

	/** 환경설정 패스명 */
	public static String PathNameSetup = getStringByLocal(R.string.app_path_setting);

	/** 성과데이터 패스명 */
	public static String PathNameAchieve = getStringByLocal(R.string.app_path_achievement);
	/**
	 * These folder names are final and resolved once at load, so reloadPath rebuilds the paths
	 * that use them but never their names.
	 */
	public static final String PathPdcAchieve = getStringByLocal(R.string.pdc_folder_achieve);
	public static final String PathPdcImage = getStringByLocal(R.string.pdc_folder_capture);
	public static final String PathPdcLog =getStringByLocal(R.string.pdc_folder_log);
	public static final String PathPdcDesign =getStringByLocal(R.string.pdc_folder_design);
	public static final String PathPdcModeling =getStringByLocal(R.string.pdc_folder_modeling);
	// 비행영상분석 폴더
	public static String PathFlyImageAnalysis = getStringByLocal(R.string.analysis_flight_image);
	/** 설계데이터 패스명 */
	public static String PathNameDesign = getStringByLocal(R.string.app_path_design);
	/** global data 패스명 */
	public static String PathNameData = getStringByLocal(R.string.app_path_data);
	/** 캡쳐 패스명 */
	public static String PathCameraImage = getStringByLocal(R.string.app_path_capture);

	public static final String PathNameLog = getStringByLocal(R.string.log); // log 패스명

	/**
	 * isApi30 starts false, so the initializers below use the external storage root. After setting
	 * it to true, reloadPath must be called for the stored paths to move under Downloads.
	 */
	public static boolean isApi30 = false;

	public static String RootPath = getRootPath();
	/**
	 * Returns the root without a trailing separator, which is why every caller appends
	 * File.separator before the app folder name.
	 */
	private static String getRootPath(){
		String path = "";
		if(isApi30) {
			path = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath();
			return path;
		}
		else {
			return Environment.getExternalStorageDirectory().getAbsolutePath();
		}
	}

	/** 앱 메인 패스 (Config 패스) */
    public static String AppMainPath = getRootPath() + File.separator + PathAppName + File.separator;
    /**
     * PathServerConfig holds the same string as AppMainPath, and reloadPath keeps the two equal.
     */
    public static String PathServerConfig = AppMainPath;
	/** BackUp 패스 */
	public static String AppBackUpPath = AppMainPath + PathNameBackUp + File.separator;
	/** Download 패스 */
	public static String AppDownloadsPath = AppMainPath + PathNameDownload + File.separator;
	/** 맵 데이터 패스 */
	public static String MapDataPath = AppMainPath + PathNameMapData + File.separator;
	/** 도면파일 패스 */
	public static String DrawingsFilePath = AppMainPath + PathNameDrawing + File.separator;
	/** 지적도파일 패스 */
	public static String JijeogDrawingsFilePath = AppMainPath + PathJijeogDrawing + File.separator;
	/** 보정데이터 패스 */
	public static String CalibrationFilePath = AppMainPath + PathNameCalib + File.separator;
	/** 환경설정 패스 */
	public static String SetupFilePath = AppMainPath + PathNameSetup + File.separator;
	/** 성과데이터 패스 */
	public static String AchieveDataPath = AppMainPath + PathNameAchieve + File.separator;
	/** 설계데이터 패스 */
	public static String DesignDataPath = AppMainPath + PathNameDesign + File.separator;
	/** global data 패스 */
	public static String DataFilePath = AppMainPath + PathNameData + File.separator;
	/** 도면데이터 관련 캐시파일 폴더*/
	public static String ViewDrawingPath = AppMainPath + PathDrawingViewJS + File.separator;
	/**
	 * These two cache folders use dot-prefixed names, which Unix-style directory listings hide by
	 * default.
	 */
	public static String ViewMapBgPath = AppMainPath + PathDrawingMapBgJS + File.separator;
	public static String CameraImagePath = AppMainPath + PathCameraImage + File.separator;

	public static String LogFilePath = AppMainPath + PathNameLog + File.separator;

	// 서버 디렉토리 기준 경로
	public static final String viewDownloadFilePath = File.separator + PathAppName + File.separator + PathNameDownload + File.separator;
	/**
	 * The view* paths are final, begin with the separator and contain no storage root, for example
	 * "/Polaris/<drawing folder>/". They are therefore unaffected by reloadPath.
	 */
	public static final String viewDrawingsFilePath = File.separator + PathAppName + File.separator + PathNameDrawing + File.separator;
	public static final String viewAchievementFilePath = File.separator + PathAppName + File.separator + PathNameAchieve + File.separator;
	public static final String viewDesignDataPath = File.separator + PathAppName + File.separator + PathNameDesign + File.separator;
	public static final String viewFlightDesignDataPath = File.separator + PathAppName + File.separator + PathPdcDesign + File.separator;

	/**
	 * Unlike most subfolders, the DCZ folder name is a fixed literal rather than a string
	 * resource.
	 */
	public static String AppDczFilePath = AppMainPath + PathDczFile + File.separator;

	/** 설계노트 성과업로드 패스 */
	public static final String viewPdcAchieveFilePath = File.separator + PathAppName + File.separator +
			PathPdcAchieve + File.separator;

	public static String PdcAchievePath = AppMainPath + PathPdcAchieve + File.separator;
	public static String PdcImagePath = AppMainPath + PathPdcImage + File.separator;
	public static String PdcLogPath = AppMainPath + PathPdcLog + File.separator;
	public static String PdcDesignPath = AppMainPath + PathPdcDesign + File.separator;
	public static String PdcModelingPath = AppMainPath + PathPdcModeling + File.separator;
	// 비행영상분석 폴더
	public static String FisFlyImageAnalysisPath = AppMainPath + PathFlyImageAnalysis + File.separator;

	/**
	 * Recomputes RootPath first, then AppMainPath from it, then each mutable subfolder path from
	 * AppMainPath. Reordering these steps would build paths from the old root. A new non-final
	 * path field needs both its static initializer and a line here. If an exception occurs, it is
	 * printed, and fields assigned before the failure keep their new values while the rest stay
	 * stale.
	 */
	public static void reloadPath(){
		try{
			RootPath = getRootPath();
			// Uses the freshly assigned RootPath, so the root is queried only once per reload.
			AppMainPath = RootPath + File.separator + PathAppName + File.separator;
			PathServerConfig = AppMainPath;
			AppBackUpPath = AppMainPath + PathNameBackUp + File.separator;
			AppDownloadsPath = AppMainPath + PathNameDownload + File.separator;
			MapDataPath = AppMainPath + PathNameMapData + File.separator;
			DrawingsFilePath = AppMainPath + PathNameDrawing + File.separator;
			JijeogDrawingsFilePath = AppMainPath + PathJijeogDrawing + File.separator;
			CalibrationFilePath = AppMainPath + PathNameCalib + File.separator;
			SetupFilePath = AppMainPath + PathNameSetup + File.separator;
			AchieveDataPath = AppMainPath + PathNameAchieve + File.separator;
			DesignDataPath = AppMainPath + PathNameDesign + File.separator;
			DataFilePath = AppMainPath + PathNameData + File.separator;
			ViewDrawingPath = AppMainPath + PathDrawingViewJS + File.separator;
			ViewMapBgPath = AppMainPath + PathDrawingMapBgJS + File.separator;
			CameraImagePath = AppMainPath + PathCameraImage + File.separator;
			LogFilePath = AppMainPath + PathNameLog + File.separator;
			AppDczFilePath = AppMainPath + PathDczFile + File.separator;
			PdcAchievePath = AppMainPath + PathPdcAchieve + File.separator;
			PdcImagePath = AppMainPath + PathPdcImage + File.separator;
			PdcLogPath = AppMainPath + PathPdcLog + File.separator;
			PdcDesignPath = AppMainPath + PathPdcDesign + File.separator;
			PdcModelingPath = AppMainPath + PathPdcModeling + File.separator;
			FisFlyImageAnalysisPath = AppMainPath + PathFlyImageAnalysis + File.separator;
		}
		catch (Exception e){
			e.printStackTrace();
		}
	}

}
