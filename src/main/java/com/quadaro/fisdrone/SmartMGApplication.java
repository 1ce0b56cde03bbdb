/*
 * Serves as the process-wide hub: it builds the shared services once when the process starts and
 * hands them to every screen through getters, reached statically with getApp(). attachBaseContext
 * first forces the locale and creates djiApplication, then onCreate runs a fixed chain:
 * preferences, local databases and seed data, map and image setup, Bluetooth adapter then manager
 * then serial service, total-station command wiring, prism choice and flight defaults. The whole
 * chain sits in one try, so an exception skips every later step. Later calls switch the RTK
 * correction source between the RTCM3 client and the MBC path, power the receiver off over
 * Bluetooth, read codes from the magnet database and pick a modeling-server connection from the
 * user's licence. State such as the current work, measurement handler, drawing file and foreground
 * status lives in fields shared by every caller of this one instance.
 */
package com.quadaro.fisdrone;

import android.app.Activity;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.multidex.MultiDex;

import com.quadaro.fisdrone.control.BluetoothManager;
import com.quadaro.fisdrone.control.PreferencesManager;
import com.quadaro.fisdrone.entity.RecentCodeInfo;
import com.quadaro.fisdrone.entity.RtkInfo;
import com.quadaro.fisdrone.entity.ServerCfgInfo;
import com.quadaro.fisdrone.entity.settings.PrismVO;
import com.quadaro.fisdrone.mbclib.MbcRtkRtcm;
import com.quadaro.fisdrone.mbclib.SendRequestToServer;
import com.quadaro.fisdrone.utility.AppAlarmSoundPlay;
import com.quadaro.fisdrone.utility.AppPath;
import com.quadaro.fisdrone.utility.GLV;
import com.quadaro.fisdrone.utility.LocaleUtils;
import com.quadaro.fisdrone.utility.PolarisLog;
import com.quadaro.fisdrone.utility.URL;
import com.quadaro.fisdrone.utility.Util;
import com.quadaro.fisdrone.utility.dgps.RTCM3Client;
import com.quadaro.fisdrone.utility.dgps.bluetooth.BluetoothSerialService;
import com.quadaro.fisdrone.utility.localDB.DBNoticeHelper;
import com.quadaro.fisdrone.utility.localDB.LocalDB;
import com.quadaro.fisdrone.utility.localDB.localCodeDLL;
import com.quadaro.fisdrone.utility.polarisDB.FlyImageAnalysisDB;
import com.quadaro.fisdrone.utility.polarisDB.PolaCrossStakeoutVpointDB;
import com.quadaro.fisdrone.utility.polarisDB.PolaCrossStakeoutWorkDB;
import com.quadaro.fisdrone.utility.polarisDB.PolaCustomGeoidDB;
import com.quadaro.fisdrone.utility.polarisDB.PolaDczInfoDB;
import com.quadaro.fisdrone.utility.polarisDB.PolaPhotoDB;
import com.quadaro.fisdrone.utility.polarisDB.PolaPrismDB;
import com.quadaro.fisdrone.utility.polarisDB.PolaTemplateBpDB;
import com.quadaro.fisdrone.utility.polarisDB.PolaTemplateListDB;
import com.quadaro.fisdrone.utility.polarisDB.TSBackSightDB;
import com.quadaro.fisdrone.utility.polarisDB.TSBackSightExtDB;
import com.quadaro.fisdrone.utility.polarisDB.TSDataDB;
import com.quadaro.fisdrone.utility.polarisDB.TSResectDataDB;
import com.quadaro.fisdrone.view.login.LoginActivity;
import com.quadaro.fisdrone.view.map.PolarisCADMapBaseFragment;
import com.quadaro.fisdrone.view.measure.MeasureInfo;
import com.quadaro.magnetlib.database.magnetdb;
import com.quadaro.magnetlib.globalmain;
import com.quadaro.magnetlib.job.measurepoint;
import com.quadaro.magnetlib.job.workinfo;
import com.quadaro.magnetlib.magnetLibMain;
import com.quadaro.magnetlib.magnetLog;
import com.quadaro.magnetlib.pdc.PdcValueInfo;
import com.quadaro.magnetlib.type.code;
import com.quadaro.magnetlib.type.codegroup;
import com.quadaro.magnetlib.type.codegroupinfo;
import com.quadaro.magnetlib.user.MsIpInfo;
import com.quadaro.polarisms.R;
import com.quadaro.polarisms.utility.ConstantValue.ConstantValuePdc;
import com.quadaro.polarisms.utility.GLVPdcJobInfo;
import com.quadaro.polarisms.utility.GroupFlight.PdcAuthorInfo;
import com.quadaro.polarisms.utility.LocalDB.PdcGcpInfoDB;
import com.quadaro.polarisms.utility.LocalDB.PdcGcpMatchInfoDB;
import com.quadaro.polarisms.utility.LocalDB.PdcImageUploadPathInfoDB;
import com.quadaro.polarisms.utility.MsConnectionInfo;
import com.quadaro.polarisms.utility.PdcGlobal;
import com.quadaro.smartmagnetts.utility.Config.TSConfig;
import com.quadaro.smartmagnetts.utility.Config.TSConfigMeasure;
import com.quadaro.smartmagnetts.utility.TSCommand.TSCommand;
import com.quadaro.smartmagnetts.utility.TSCommand.TSCommand_LN;
import com.quadaro.smartmagnetts.utility.TSCommand.TSCommand_iX;
import com.quadaro.smartmagnetts.utility.TSCommunicate;
import com.quadaro.smartmagnetts.utility.TSPrismList;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.secneo.sdk.Helper;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Vector;

import org.mapsforge.map.android.graphics.AndroidGraphicFactory;
import org.mapsforge.map.model.DisplayModel;

/**
 * The single instance is stored in the static mApp during onCreate, so getApp(), getContext(),
 * getPref() and getEdit() all return null until onCreate has run.
 */
public class SmartMGApplication extends Application{
	
	/**
	 * Key in the default SharedPreferences where the map scale factor is kept as a string;
	 * setOfflineMap parses it with Float.valueOf.
	 */
	public static final String SETTING_SCALE = "scale";
	private static final String TAG = SmartMGApplication.class.getName();
    private Activity main_activity = null;
    /**
     * Stays null until createMagnetLibMain() runs, which onCreate does not call; every
     * getMagnet_libmain() user must allow for that.
     */
    private magnetLibMain magnet_libmain = null;	//magnetlib
    private DBNoticeHelper noticeHelper = null;	//local db
	/**
	 * Created in onCreate before initFirst(), because setCodeInit() inserts the seed code rows
	 * through it.
	 */
	private magnetdb magent_db = null;	
	private Handler realtime_notice_handler = null;
	private Handler leftHadler = null;
	private Handler rightHandler = null;
	private Locale locale = null;	
	private String myPhonenum = "";
	private PreferencesManager preferencesManager = null;
	private boolean isTablet = false;	
	private int last_d_point_name = 1000;	
	private String nano_ip_address = "";	
	private PolarisCADMapBaseFragment cadBaseFragment = null;
	private int current_view = 0;	//현재 화면 구분
	private boolean isMeasure = false;	//지형지물 측량 중 여부
	private boolean local_db_complete = false;	//local db 생성 완료 여부
	private boolean drawing_file_change_flag = false;	//도면 파일 변경 여부
	private String drawing_file_name = "";	//본선 도면 파일 이름
	private String drawing_file_path = "";	//본선 도면 파일 경로
	/**
	 * setServer_list(null) clears this list in place, while a non-null argument replaces the
	 * reference, so holders of the old list stop seeing later changes.
	 */
	private ArrayList<ServerCfgInfo> server_list = new ArrayList<ServerCfgInfo>();
	
	// bundle.
	private Bundle bundle = null;	
	
	// 임시저장.
	private Vector tmp_file_name = new Vector();
	/**
	 * Filled only by addTmp_file_path; addTmp_file_name fills tmp_file_name, so the two grow
	 * separately.
	 */
	private Vector tmp_file_path = new Vector();
	private int tmpNewAddIdx = 0;
	
	//Bluetooth 관련
	private BluetoothAdapter mBluetoothAdapter = null;
	private BluetoothManager mBluetoothManager = null;
	private BluetoothSerialService mBluetoothSerialService = null;
	
	//RTCM 관련
	private RtkInfo mRtkInfo = new RtkInfo();
	/**
	 * The network correction client; its public running flag is also set by the MBC start and stop
	 * methods, so it marks whichever correction source is active, not only this client.
	 */
	private RTCM3Client mRtcm = new RTCM3Client();
	/**
	 * Built in onCreate with the application context; stopRtcmMbc checks it for null because it
	 * does not exist until then.
	 */
	private MbcRtkRtcm mMbcRtcm = null;
	
	//장비 측정 관련 정보들 보관하는 곳
	private MeasureInfo M_INFO = null;
	/**
	 * Defaults to true, so RMS is shown until a caller turns it off.
	 */
	private boolean display_rms = true;	//RMS 표시 여부
	//장비 측정 핸들러
	private Handler measureTargetHandler = null;
	
	/**
	 * Public and also replaced by setCode_list, so a caller holding an old reference won't see a
	 * replacement list.
	 */
	public Vector<code> code_list = new Vector<code>();	//도면의 코드리스트
	public Vector<code> base_code_list = new Vector<code>();	//베이스코드리스트
	public Vector<codegroupinfo> code_group_list = new Vector<codegroupinfo>();
	
	// 지형지물, 맵 탭 교정점 리스트
	public Vector<measurepoint> calibPointKnown = new Vector<>();
	public Vector<measurepoint> calibPointMeasure = new Vector<>();

	//장비에서 측정한 좌표정보를 measureTargetHandler로 전달
	public Handler MainMeasureInfoHandler = new Handler()
	{
		public void handleMessage(Message msg)
		{
			if (measureTargetHandler != null)
			{
				if (msg == null) return;
				if (msg.arg1 == 0) return;
				
				// A new Message is obtained because the incoming one is recycled by the Looper
				// once handleMessage returns, so it cannot be sent on; what, arg1, arg2 and obj
				// are copied field by field.
				Message m = obtainMessage();
				m.what = msg.what;
				m.arg1 = msg.arg1;
				m.arg2 = msg.arg2;
				m.obj = msg.obj;
				measureTargetHandler.sendMessage(m);
			}
		}
	};
	
	/**
	 * Built by setTsCommandSetting(); it stays null if onCreate fails before that step.
	 */
	private TSCommand mTsCommand = null;
	private TSCommunicate mTSCommunicate = new TSCommunicate();
	
	public boolean first_ent_main_flag = true;
	public boolean firstEntNoticeFlag = true;	//NoticeActivity 최초 진입 여부
	
	public RecentCodeInfo recentCodeInfo = new RecentCodeInfo();
	
	/**
	 * -1 means "not loaded yet" and also "nothing stored", so the getter goes back to preferences
	 * on each call until a real index is set.
	 */
	private int CrossStaekoutWorkSelectedIdx = -1;
	
	private static Context mContext = null;
    
    private static SmartMGApplication mApp = null;

    /**
     * Static copies of the preferences and its editor, taken from preferencesManager in onCreate
     * right after createPreferences(); they are null before that.
     */
    public static SharedPreferences mPref;
    
    public static SharedPreferences.Editor mEdit;
    
	/**
	 * Created in attachBaseContext, which Android calls before onCreate, so onCreate can call
	 * djiApplication.onCreate() on it.
	 */
	private DjiApplication djiApplication;
	
	private ImageLoader imageLoader = null;
	private DisplayImageOptions options;
    
    /**
     * Starts as FOREGROUND and is then driven only by AppActivityLifecycleCallbacks as activities
     * start and stop.
     */
    AppStatus mAppStatus = AppStatus.FOREGROUND;
	
	/**
	 * RETURNED_TO_FOREGROUND is set when the count of started activities goes from 0 to 1;
	 * FOREGROUND is set when a further activity starts while others are still started.
	 */
	public enum AppStatus {
	    BACKGROUND, // app is background  
	    RETURNED_TO_FOREGROUND, // app returned to foreground(or first launch)
	    FOREGROUND; // app is foreground
	}
	
	public SmartMGApplication() {}

	public PolarisCADMapBaseFragment getCadBaseFragment() {
		return cadBaseFragment;
	}

	public void setCadBaseFragment(PolarisCADMapBaseFragment cadBaseFragment) {
		this.cadBaseFragment = cadBaseFragment;
	}
	
	public RtkInfo getRtkInfo() {
		return mRtkInfo;
	}
	
	public RTCM3Client getRtcm() {
		return mRtcm;
	}
	
	public MbcRtkRtcm getMbcRtcm()
	{
		return mMbcRtcm;
	}
	

	public TSCommand getTsCommand() {
		return mTsCommand;
	}

	public TSCommunicate getTSCommunicate() {
		return mTSCommunicate;
	}

	public ArrayList<ServerCfgInfo> getServer_list() {
		return server_list;
	}

	/**
	 * A null argument empties the current list instead of storing null, so getServer_list() never
	 * returns null after this call.
	 */
	public void setServer_list(ArrayList<ServerCfgInfo> server_list) {
		if(server_list == null)
		{
			this.server_list.clear();
		} else {
			this.server_list = server_list;
		}
	}

	public Bundle getBundle() {
		return bundle;
	}

	public void setBundle(Bundle bundle) {
		this.bundle = bundle;
	}
	
	public Vector<code> getCode_list() {
		return code_list;
	}

	public void setCode_list(Vector<code> code_list) {
		this.code_list = code_list;
	}

	public Vector<code> getBase_code_list() {
		return base_code_list;
	}

	public void setBase_code_list(Vector<code> base_code_list) {
		this.base_code_list = base_code_list;
	}

	public Vector<codegroupinfo> getCode_group_list() {
		return code_group_list;
	}

	public void setCode_group_list(Vector<codegroupinfo> code_group_list) {
		this.code_group_list = code_group_list;
	}
	
	public RecentCodeInfo getRecentCodeInfo() {
		return recentCodeInfo;
	}

	/**
	 * Lazily loads the index under TS_RECENT_SELECTED_CROSS_STAKEOUT_WORK; preferencesManager must
	 * already exist, which holds after onCreate's createPreferences().
	 */
	public int getCrossStaekoutWorkSelectedIdx(){
		if (CrossStaekoutWorkSelectedIdx == -1) {
			CrossStaekoutWorkSelectedIdx = getPreferencesManager().getSharedPreferences().getInt("TS_RECENT_SELECTED_CROSS_STAKEOUT_WORK", -1);
		}
		return CrossStaekoutWorkSelectedIdx;
	}

	/**
	 * Keeps the field and the stored preference in step, so the choice survives a restart and the
	 * getter then finds a value other than -1.
	 */
	public void setCrossStaekoutWorkSelectedIdx(int crossStaekoutWorkSelectedIdx){
		CrossStaekoutWorkSelectedIdx = crossStaekoutWorkSelectedIdx;

		// getSharedPreferencesEditor() is called twice here; the commit only saves the putInt if
		// both calls return the same editor object.
		getPreferencesManager().getSharedPreferencesEditor().putInt("TS_RECENT_SELECTED_CROSS_STAKEOUT_WORK", crossStaekoutWorkSelectedIdx);
		getPreferencesManager().getSharedPreferencesEditor().commit();
	}
	
    public static SmartMGApplication getApp() {
        return mApp;
	}
    
	public static Context getContext() {
		return mContext;
	}

	public static void setContext(Context mContext) {
		SmartMGApplication.mContext = mContext;
	}
	
	public static SharedPreferences getPref() {
		return mPref;
	}
	
	public static SharedPreferences.Editor getEdit() {
		return mEdit;
	}

	/**
	 * Each step depends on the ones before it: preferences before anything that reads them, the
	 * database before seeding, the adapter before the manager before the serial service, and the
	 * serial service before the TS command wiring.
	 */
	@Override
	public void onCreate() {
		super.onCreate();
		
		mApp = this;
		mContext = getApplicationContext();

			try
			{
				// app 최초 셋팅시 앱정보 확인 flag 값 설정
				if(GLV.isFisDrone)
				{
					// The app name value is 2 for the FisDrone build, 1 for release type 2 and 0
					// for all others; GLV.isFisDrone is checked first, so it wins even when
					// releaseType is 2.
					globalmain.setAppName(2);
				} else if(GLV.releaseType == 2)
				{
					globalmain.setAppName(1);
				} else
				{
					globalmain.setAppName(0);
				}
				Log.i(TAG, "=========================\ncall onCreate()\n=========================");
				Util.getDisplaySize(mApp);
				Util.getDisplayType(mApp);
				// 환경설정 파일 찾기.
				createPreferences();
				// Set only after createPreferences() has built preferencesManager; initFirst()
				// below writes through mEdit, so this order is required.
				mPref = getPreferencesManager().getSharedPreferences();
				mEdit = getPreferencesManager().getSharedPreferencesEditor();
				// local_db 생성
				createLocalNoticeDB();
				// local db 생성.
				magent_db = new magnetdb(this);
				// 최초 앱 실행시 local db 생성 + local code데이터 생성, geoid가 없다면 생성.
				initFirst();
				// 최초 LocalDB 생성 여부 확인.
				checkLocalDB();	
				// 오프라인 지도 설정.
				setOfflineMap();		
				// ImageLoader 초기화
				settingsImageLoader(getApplicationContext());	
				// 로케일 설정.
				setLocale();
				Log.i(TAG, "country = " + getLocale().getCountry());
				Log.i(TAG, "language = " + getLocale().getLanguage());
				// 블루투스 어댑터 초기화.
				initBluetoothAdapter();
				// 블루투스 매니져 초기화.
				initBluetoothManager();
				// 블루투스 시리얼통신 초기화.
				initBluetoothSerialService();
				// 장비 측정시 정보 보관
				M_INFO = new MeasureInfo();
				// 디바이스 확인.
				boolean is_tablet = isTabletDevice(this);
				// The result is cached once at start, so later configuration changes do not update
				// isTablet.
				this.isTablet = is_tablet;
				//app life cycle check
				registerActivityLifecycleCallbacks(new AppActivityLifecycleCallbacks());
				//장비 모델 위치 번호가 없으면 최초 한번만 설정
				if(mPref.getInt("EQUIP_GPS_MODEL_POS", -1) == -1)
				{
					String strTmp = mPref.getString("EQUIP_GPS_MODEL", "");
					int tmpPos;
					if("".equals(strTmp))
					{
						tmpPos = GLV.isGS ? 1 : 4;
					} else
					{
						tmpPos = Util.getGpsModelPos(strTmp);
					}
					mEdit.putInt("EQUIP_GPS_MODEL_POS", tmpPos);
					mEdit.commit();
				}
				//rtk 정보 초기 설정
				mRtkInfo.init(preferencesManager.getSharedPreferences());
				
				mMbcRtcm = new MbcRtkRtcm(getApplicationContext(), null);
				
				// APP_MEASURE_TYPE 1 selects total-station mode; the same raw value is kept in
				// GLV.conDevice, and TSConfig.init() runs between the two assignments.
				GLV.isTS = mPref.getInt("APP_MEASURE_TYPE", 0) == 1;
				TSConfig.init();
				GLV.conDevice = mPref.getInt("APP_MEASURE_TYPE", 0);
				
				GLV.log = new PolarisLog(this, AppPath.LogFilePath);

				// Routes library log messages with what == 0 and a String obj into GLV.writeLog;
				// other messages are ignored, and any exception is only printed so the handler
				// keeps running.
				magnetLibMain.setHandler(new Handler(){
					public void handleMessage(android.os.Message msg) {
						try {
							if(msg.what == 0) {
								if(msg.obj instanceof String) {
									GLV.writeLog((String) msg.obj);
								}
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					};
				});


				// 토탈스테이션 명령어 셋팅
				setTsCommandSetting();

				// 토탈스테이션 프리즘 전체 리스트 셋팅
				TSPrismList.setInitList(this);
				// 현재 사용프리즘 확인
				PrismVO prismVO = TSPrismList.getPrismInfo(TSConfigMeasure.getSelectedPrismIdx());
				
				// 선택된 프리즘 정보가 없으면 첫 번째 프리즘으로 초기화
				if(prismVO == null)
				{
					TSConfigMeasure.setSelectedPrismIdx(0);
					prismVO = TSPrismList.getPrismInfo(TSConfigMeasure.getSelectedPrismIdx());
				}
				
				TSConfigMeasure.setSelectedPrism(prismVO);
				
				AppAlarmSoundPlay.init();

				// djiApplication was created in attachBaseContext, which runs before onCreate.
				djiApplication.onCreate();	//application context 전달을 위한 추가(onCreate내부에서만 사용할 수 있음)
				/*[PDC Start]*********************************************************************************************************/
				PdcGlobal.setPdcFlightValueInfo(getPrefFlightValueInfo());
				PdcGlobal.flightMode = getPref().getInt("PDC_FLIGHT_MODE", 1);
				ConstantValuePdc.FlightConstant.flight_maximum_alt = getPref().getFloat("PDC_MAXIMUM_ALT", 500.0F);
				ConstantValuePdc.FlightConstant.flight_minimum_alt = getPref().getFloat("PDC_MINIMUM_ALT", 10.0F);
				/*[PDC End]**********************************************************************************************************/
			}catch (Exception e) {
				e.printStackTrace();
			}
	}
	
	/**
	 * Can be called again when the total-station model changes; the old command object's Bluetooth
	 * handler is unregistered first, so only the new object receives serial data.
	 */
	public void setTsCommandSetting() {
		if(mTsCommand != null) {
			getBluetoothSerialService().unregistorHandler(mTsCommand.getBtHandler());
		}

		// TSCommand.checkTsModelLN() picks the LN command set; any other model gets the iX command
		// set.
		if(TSCommand.checkTsModelLN()) {
			mTsCommand = new TSCommand_LN(this, getBluetoothSerialService());
		} else {
			mTsCommand = new TSCommand_iX(this, getBluetoothSerialService());
		}

		getBluetoothSerialService().registorHandler(mTsCommand.getBtHandler());
		// Command results are passed on to the shared TSCommunicate handler, which keeps its
		// instance across rebuilds of mTsCommand.
		mTsCommand.setHandler(mTSCommunicate.getHandler());
	}
	
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		Log.i(TAG, "=========================\ncall onConfigurationChanged()\n=========================");
	}

	@Override
	public void onLowMemory() {
		super.onLowMemory();
		Log.i(TAG, "=========================\ncall onLowMemory()\n=========================");
	}
	
	@Override
	public void onTerminate() {
		super.onTerminate();
		Log.i(TAG, "=========================\ncall onTerminate()\n=========================");
	}

	//set locale
	public Locale getLocale()
	{
		return locale;
	}
	
	/**
	 * Reads the locale from the resources, which attachBaseContext has already set to English or
	 * Korea, so it reflects that choice.
	 */
	public void setLocale()
	{
		locale = getResources().getConfiguration().locale;
	}
	
	public String getMyPhonenum()
	{
		return myPhonenum;
	}
	public void setMyPhonenum() {
	}
	/**
	 * The only place magnet_libmain is created; until it is called getCurrentWorkInfo() returns
	 * null and the work name and index getters return "" and -1.
	 */
	public void createMagnetLibMain()
	{
		magnet_libmain = new magnetLibMain();
		magnet_libmain.setDevAppServerURL(URL.HOST_URL);
	}
	//최초 LocalDB 생성 여부 확인.
	private void checkLocalDB()
	{
		if(preferencesManager.getSharedPreferences().getBoolean("LOCAL_DB_COMPLETE", false))
		{
			local_db_complete = true;
		} else
		{
			local_db_complete = false;
		}
	}
	//local db - notice 생성
	private void createLocalNoticeDB()
	{
		noticeHelper = new DBNoticeHelper(this);
	}
	/**
	 * Runs on every launch: code seeding happens once, gated by APP_FIRST_RUN, geoid setup repeats
	 * until it succeeds, and initExtCreateDB() runs each time.
	 */
	private void initFirst()
	{
		if(!mPref.getBoolean("APP_FIRST_RUN", false))
		{
			//앱 최초 실행시에만 기본 코드데이터 생성
			setCodeInit();
			// The flag is written even if setCodeInit() hit an exception part way, because that
			// method catches its own errors, so seeding is not tried again on later launches.
			mEdit.putBoolean("APP_FIRST_RUN", true);
			mEdit.commit();
		}
		
		if(!mPref.getBoolean("GEOID_DB_CREATE", false)) setGeoidInit();
		
		initExtCreateDB();
	}

	/**
	 * Both flags are written only when LocalDB.actionInitLocalDB returns true, so a failed init
	 * leaves GEOID_DB_CREATE false and initFirst() tries again on the next launch.
	 */
	public void setGeoidInit()
	{
		//localDB 생성.
		if(LocalDB.actionInitLocalDB(getApplicationContext()))
		{
			mEdit.putBoolean("LOCAL_DB_COMPLETE", true);
			mEdit.putBoolean("GEOID_DB_CREATE", true);
			mEdit.commit();
			setLocal_db_complete(true);
		}
	}

	/**
	 * Table creation runs each launch, and each column is added only after checkColumn reports it
	 * absent, so later launches do not add the same column again.
	 */
	private void initExtCreateDB()
	{
		PolaPhotoDB.createTable(this);
		PolaDczInfoDB.createTable(this);
		LocalDB.createTable(this);
		TSBackSightDB.createTable(this);
		TSBackSightExtDB.createTable(this);
		TSDataDB.createTable(this);
		TSResectDataDB.createTable(this);
		PolaCustomGeoidDB.createTable(this);

		FlyImageAnalysisDB.createTable(this);

		//PDC 측정 table 생성
		PdcGcpInfoDB.createTable(this);
		PdcGcpMatchInfoDB.createTable(this);
		PdcImageUploadPathInfoDB.createTable(this);

		//TS 전용 table 생성
		globalmain.isTs = true;
		PolaCrossStakeoutWorkDB.createTable(this);
		PolaCrossStakeoutVpointDB.createTable(this);
		if(!PolaCrossStakeoutVpointDB.checkColumn(this, "azimuth")) {
			PolaCrossStakeoutVpointDB.alterTableAddColumn(this, "azimuth");
		}	
		if(!PolaCrossStakeoutVpointDB.checkColumn(this, "left_offset")) {
			PolaCrossStakeoutVpointDB.alterTableAddColumn(this, "left_offset");
		}
		if(!PolaCrossStakeoutVpointDB.checkColumn(this, "right_offset")) {
			PolaCrossStakeoutVpointDB.alterTableAddColumn(this, "right_offset");
		}

		TSDataDB.addColumn(this);
		TSBackSightDB.addColumn(this);

		PolaTemplateListDB.createTable(this);
		PolaTemplateBpDB.createTable(this);
		PolaPrismDB.createTable(this);

		globalmain.isTs = false;
	}

	/**
	 * Inserts group rows first, then only element 0 of the none-code array, then the normal, road,
	 * rail and river codes; an exception stops all later inserts.
	 */
	private void setCodeInit()
	{
		try {
			//group
			for(int i=0; i<localCodeDLL.getInsert_code_group().length; i++)
			{
				magent_db.insert(localCodeDLL.getInsert_code_group()[i]);
			}
			//none
			magent_db.insert(localCodeDLL.getInsert_none_code()[0]);
			//normal
			for(int i=0; i<localCodeDLL.getInsert_normal_code().length; i++)
			{
				magent_db.insert(localCodeDLL.getInsert_normal_code()[i]);
			}
			//road
			for(int i=0; i<localCodeDLL.getInsert_road_code().length; i++)
			{
				magent_db.insert(localCodeDLL.getInsert_road_code()[i]);
			}
			//rail
			for(int i=0; i<localCodeDLL.getInsert_rail_code().length; i++)
			{
				magent_db.insert(localCodeDLL.getInsert_rail_code()[i]);
			}
			//river & tunnel
			for(int i=0; i<localCodeDLL.getInsert_river_code().length; i++)
			{
				magent_db.insert(localCodeDLL.getInsert_river_code()[i]);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/* 오프라인 지도 설정. */
	private void setOfflineMap() {		
		// The graphic factory instance is created here, before any map code in this class reads
		// DisplayModel.
		AndroidGraphicFactory.createInstance(this);
		magnetLog.i("Device scale factor " + Float.toString(DisplayModel.getDeviceScaleFactor()));
		
		SharedPreferences sharedPreferences = PreferenceManager
				.getDefaultSharedPreferences(this);
		float userScaleFactor = Float.valueOf(sharedPreferences.getString(
				SETTING_SCALE, Float.toString(DisplayModel.getDefaultUserScaleFactor())));
		magnetLog.i("User ScaleFactor " + Float.toString(userScaleFactor));
		
		// The default is replaced only when the stored value differs; for example a stored "1.5"
		// against a default of 1.0 sets the default user scale factor to 1.5.
		if (userScaleFactor != DisplayModel.getDefaultUserScaleFactor()) {
			DisplayModel.setDefaultUserScaleFactor(userScaleFactor);
		}
	}
	
	/* 환경설정 관리자 생성. */
	private void createPreferences() {
		preferencesManager = new PreferencesManager(getApplicationContext());
	}
	
	/* mContext 안드로이드 local dir 생성.*/
	public void createLocalPath(Context mContext)
	{
		Util.createFolder(mContext, AppPath.AppMainPath);
		
		Util.createFolder(mContext, AppPath.AppDownloadsPath);
		Util.createFolder(mContext, AppPath.AppBackUpPath);
		
		Util.createFolder(mContext, AppPath.MapDataPath);
	    
		Util.createFolder(mContext, AppPath.AchieveDataPath);
		Util.createFolder(mContext, AppPath.DesignDataPath);
		Util.createFolder(mContext, AppPath.DrawingsFilePath);
		Util.createFolder(mContext, AppPath.SetupFilePath);
		Util.createFolder(mContext, AppPath.CalibrationFilePath);
		Util.createFolder(mContext, AppPath.DataFilePath);
		Util.createFolder(mContext, AppPath.CameraImagePath);

		Util.createFolder(mContext, AppPath.ViewDrawingPath);
		Util.createFolder(mContext, AppPath.ViewMapBgPath);
		Util.createFolder(mContext, AppPath.LogFilePath);
		Util.createFolder(mContext, AppPath.AppDczFilePath);
		Util.createFolder(mContext, AppPath.JijeogDrawingsFilePath);

		//PDC 설계경로 추가.
		Util.createFolder(mContext, AppPath.PdcDesignPath);
	}

	/* 앱 버전이 바뀌었으면 assets의 서버설정파일을 로컬로 복사 */
	public void copyServerConfigFile(Context mContext) {
		// Stays 1 if the package lookup fails, so the comparison below still runs with that value.
		int versionCode = 1;

		try {
			versionCode = getContext().getPackageManager().getPackageInfo(getPackageName(), 0).versionCode;
		} catch (Exception e) {
			e.printStackTrace();
		}

		// The copy happens only when the stored APP_VERSION_CODE differs, so the first launch
		// (stored -1) and each version change copy the asset again.
		if(preferencesManager.getSharedPreferences().getInt("APP_VERSION_CODE", -1) != versionCode) {
			String sourceFileName;
			String destFileName;
			// Source and target names depend on the build: lidar first, then FisDrone, then
			// releaseType 1, then releaseType 2 split by droneGlobal; for example releaseType 2
			// with droneGlobal copies server_ms_g.cfg to server_drone_g.cfg.
			if(GLV.isLidar) {
				sourceFileName = "server_spearmint.cfg";
				destFileName = "server_drone.cfg";
			} else {
				if (GLV.isFisDrone) {
					sourceFileName = "server_fisdrone.cfg";
					destFileName = "server_drone.cfg";
				} else {
					if (GLV.releaseType == 1) {
						sourceFileName = "gserver.cfg";
						destFileName = "server.cfg";
					} else if (GLV.releaseType == 2) {
						if (GLV.droneGlobal) {
							sourceFileName = "server_ms_g.cfg";
							destFileName = "server_drone_g.cfg";
						} else {
							sourceFileName = "server_ms.cfg";
							destFileName = "server_drone.cfg";
						}
					} else {
						sourceFileName = "server.cfg";
						destFileName = "server.cfg";
					}
				}
			}
			Util.copyAssetsFileToLocal(mContext, sourceFileName, AppPath.PathServerConfig, destFileName);

			File destFile = new File(AppPath.PathServerConfig + destFileName);
			// The version code is recorded only when the target file exists after the copy, so a
			// failed copy is tried again on the next call.
			if(destFile.exists()) {
				preferencesManager.getSharedPreferencesEditor().putInt("APP_VERSION_CODE", versionCode);
				preferencesManager.getSharedPreferencesEditor().commit();
			}
		}
	}
	
	//ImageLoader 초기화
	private void settingsImageLoader(Context context) throws Exception{
		setImageInit(context);
	    setImageLoader();
	    setImageOption();
	}

	private void setImageInit(Context context) throws Exception{
	    // Thread priority is NORM_PRIORITY - 2, which is 3; tasks run last-in-first-out, so the
	    // most recently requested image loads first; disk cache names are MD5 hashes of the image
	    // URIs.
	    ImageLoaderConfiguration configuration = new ImageLoaderConfiguration.Builder(context)
			.threadPriority(Thread.NORM_PRIORITY - 2)
			.denyCacheImageMultipleSizesInMemory()
			.diskCacheFileNameGenerator(new Md5FileNameGenerator())
			.tasksProcessingOrder(QueueProcessingType.LIFO)
			.writeDebugLogs()
			.build();
	    ImageLoader.getInstance().init(configuration);
	}

	private void setImageLoader() throws Exception{
		imageLoader = ImageLoader.getInstance() ;  
	}
	
	public ImageLoader getImageLoader() throws Exception{
		return imageLoader ;  
	}

	public void setImageOption() throws Exception{
		// The same transparent drawable is shown while loading, for an empty URI and on failure;
		// RGB_565 uses 2 bytes per pixel, half of ARGB_8888, and drops alpha.
		options = new DisplayImageOptions.Builder()
			.showImageOnLoading(R.drawable.btn_bg_transparent)
			.showImageForEmptyUri(R.drawable.btn_bg_transparent)
			.showImageOnFail(R.drawable.btn_bg_transparent)
			.cacheInMemory(true) 
			.cacheOnDisk(true)
			.considerExifParams(true)  
			.bitmapConfig(Bitmap.Config.RGB_565)
			.build();
	}
	
	public DisplayImageOptions getImageOption() throws Exception{
		return options ;  
	}
	
	/**
	 * 안드로이드 단말이 태블릿이면 true, 아니면 false
	 * 
	 * @param mContext
	 * @return boolean
	 */
	public static boolean isTabletDevice(Context mContext) {
	    // Verifies if the Generalized Size of the device is XLARGE to be considered a Tablet
	    boolean bResult = (mContext.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_XLARGE;
	 
	    // If XLarge, checks if the density is one of the accepted ones
	    if (bResult) {
	    	WindowManager windowManager = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
			DisplayMetrics metrics = new DisplayMetrics();
			windowManager.getDefaultDisplay().getMetrics(metrics);
			int densityDPI = metrics.densityDpi;
			if(densityDPI == DisplayMetrics.DENSITY_DEFAULT || densityDPI == DisplayMetrics.DENSITY_HIGH || densityDPI == DisplayMetrics.DENSITY_MEDIUM || densityDPI == DisplayMetrics.DENSITY_TV
					|| densityDPI == DisplayMetrics.DENSITY_XHIGH) {
				bResult = true;
	        } else {
	        	bResult = false;
	        }
	    }
	    
	    return bResult;
	}

	/**
	 * Any exception, including the one raised when magnet_libmain has not been created, is caught
	 * and turned into a null result.
	 */
	public workinfo getCurrentWorkInfo()
	{
		try {
			return getMagnet_libmain().getSelectedWorkInfo();
		} catch (Exception e)
		{
			e.printStackTrace();
			return null;
		}
	}
	
	/**
	 * checked work name
	 * @return work name, default: (string) ""
	 */
	public String getCurrentWorkName() {
		String workName = "";
		try {
			workinfo M_WORK = getMagnet_libmain().getSelectedWorkInfo();
			if(M_WORK != null) workName = M_WORK.workName;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return workName;
	}

	/**
	 * checked work index
	 * @return work index, default: (int) -1
	 */
	public int getCurrentWorkIndex() {
		int idx = -1;
		try {
			workinfo M_WORK = getMagnet_libmain().getSelectedWorkInfo();
			if(M_WORK != null) idx = M_WORK.workIndex;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return idx;
	}

	/**
	 * The database select is given 1 as its column count, and each returned element's toString()
	 * becomes one group name.
	 */
	public Vector<String> getCodeGroupList() throws Exception
	{
		Vector<String> list = new Vector<String>();
		Vector<Object> array = new Vector<Object>();
		array = getMagent_db().select("SELECT groupName FROM tbl_codegroup", 1);
		for (int i = 0; i < array.size(); i++) list.add(array.get(i).toString());
		return list;
	}

	/**
	 * Elements before index 4 of the select result are not parsed; each later element is split on
	 * "&&&" with limit -1, so empty trailing fields keep their positions, and fields 2, 4 and 0
	 * become name, second value and index.
	 */
	public Vector<codegroupinfo> getCodeGroupListAll() throws Exception
	{
		Vector<Object> array = new Vector<Object>();
		array = getMagent_db().select("SELECT * FROM tbl_codegroup", 5);
		codegroup tmp = new codegroup();
		if(array.size() > 4)
		{
			for(int i=4; i<array.size(); i++)
			{
				String[] result = array.get(i).toString().split("&&&", -1);

				tmp.addCodeGroup(result[2], result[4], Integer.parseInt(result[0]));
			}
		}
		return tmp.getCodeGroupList();
	}

	/**
	 * Group numbers 1 to 4 are mapped to the stored group ids 100 to 400, for example 2 becomes
	 * 200; any other value, such as 150, is used unchanged.
	 */
	public Vector<String> getCodeList(int groupIdx) throws Exception
	{
		Vector<String> list = new Vector<String>();
		Vector<Object> array = new Vector<Object>();
		int _groupIdx = groupIdx;
		switch (groupIdx)
		{
			case 1:
				_groupIdx = 100;
				break;
			case 2:
				_groupIdx = 200;
				break;
			case 3:
				_groupIdx = 300;
				break;
			case 4:
				_groupIdx = 400;
				break;
			default:
				break;
		}
		array = getMagent_db().select("SELECT codeName FROM tbl_code WHERE grp_Idx = " + _groupIdx, 1);
		for (int i = 0; i < array.size(); i++) list.add(array.get(i).toString());
		return list;
	}

	/**
	 * Unlike getCodeList, groupIdx is used as given with no 1..4 mapping; field 1 of each row is
	 * skipped, and a non-numeric field 0 or 7 throws NumberFormatException to the caller.
	 */
	public Vector<code> getCodeListAll(int groupIdx) throws Exception
	{
		Vector<code> list = new Vector<code>();
		Vector<Object> array = new Vector<Object>();
		array = getMagent_db().select("SELECT * FROM tbl_code WHERE grp_idx = " + groupIdx, 8);
		for (int i = 0; i < array.size(); i++)
		{
			String[] result = array.get(i).toString().split("&&&", -1);
			code c = new code();
			c.codeIdx = Integer.parseInt(result[0]);
			c.codeName = result[2];
			c.codeSign = result[3];
			c.codeGroup = result[4];
			c.codePicture = result[5];
			c.codeUri = result[6];
			c.codeType = Integer.parseInt(result[7]);
			list.add(c);
		}
		return list;
	}

	/**
	 * Returns an empty code object when nothing matches; if several rows match, the loop
	 * overwrites c each time, so the last row wins.
	 */
	public code getCodeInfo(String codeName, int groupIdx) throws Exception
	{
		code c = new code();
		// 작은따옴표를 이스케이프해 SQL 문자열 리터럴이 깨지지 않도록 함
		String safeCodeName = codeName == null ? null : codeName.replace("'", "''");
		String sql = "SELECT * FROM tbl_code WHERE grp_idx = " + groupIdx + " and codeSign = '" + safeCodeName + "'";
		Vector<Object> result = getMagent_db().select(sql, 8);
		if(result.size() > 0) {
			for (int i = 0; i < result.size(); i++) {
				String[] value = result.get(i).toString().split("&&&", -1);
				c = new code();
				c.codeIdx = Integer.parseInt(value[0]);
				c.codeName = value[2];
				c.codeSign = value[3];
				c.codeGroup = value[4];
				c.codePicture = value[5];
				c.codeUri = value[6];
				c.codeType = Integer.parseInt(value[7]);
			}
		}
		return c;
	}

	/**
	 * getDefaultAdapter() returns null on devices without Bluetooth, and that null is passed on to
	 * the manager.
	 */
	public void initBluetoothAdapter() {
		mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
	}

	public void initBluetoothManager() {
		mBluetoothManager = new BluetoothManager(getApplicationContext(), mBluetoothAdapter);
	}
	
	/**
	 * Needs initBluetoothManager() first; the serial service is taken from the manager rather than
	 * built here.
	 */
	public void initBluetoothSerialService() {
		mBluetoothSerialService = mBluetoothManager.getBluetoothSerialService();
	}

	public BluetoothAdapter getBluetoothAdapter() {
		return mBluetoothAdapter;
	}

	public BluetoothManager getBluetoothManager() {
		return mBluetoothManager;
	}

	public BluetoothSerialService getBluetoothSerialService() {
		return mBluetoothSerialService;
	}
	
	public magnetLibMain getMagnet_libmain() {
		return magnet_libmain;
	}

	public PreferencesManager getPreferencesManager() {
		return preferencesManager;
	}

	public void setPreferencesManager(PreferencesManager preferencesManager) {
		this.preferencesManager = preferencesManager;
	}

	public int getCurrent_view() {
		return current_view;
	}
	
	public void setCurrent_view(int current_view) {
		this.current_view = current_view;
	}

	public DBNoticeHelper getNoticeHelper() {
		return noticeHelper;
	}

	public Handler getRealtime_notice_handler() {
		return realtime_notice_handler;
	}

	public magnetdb getMagent_db() {
		return magent_db;
	}
	
	public void setMagent_db(magnetdb db) {
		magent_db = db;
	}
	
	public void setRealtime_notice_handler(Handler realtime_notice_handler) {
		this.realtime_notice_handler = realtime_notice_handler;
	}
	
	/**
	 * Offline work means globalmain.g_onoffline_flag equals 1; any other value counts as online.
	 */
	public boolean isOffWork()
	{
		if(globalmain.g_onoffline_flag == 1) 
		{
			return true;
		} else
		{
			return false;
		}
	}
	
	public Vector getTmp_file_name() {
		return tmp_file_name;
	}
	
	public void addTmp_file_name(String tmp_file_name) {
		this.tmp_file_name.add(tmp_file_name);
	}
	
	public Vector getTmp_file_path() {
		return tmp_file_path;
	}

	public void addTmp_file_path(String tmp_file_path) {
		this.tmp_file_path.add(tmp_file_path);
	}
	
	public boolean isDrawing_file_change_flag() {
		return drawing_file_change_flag;
	}

	public void setDrawing_file_change_flag(boolean drawing_file_change_flag) {
		this.drawing_file_change_flag = drawing_file_change_flag;
	}

	public String getDrawing_file_name() {
		return drawing_file_name;
	}

	public void setDrawing_file_name(String drawing_file_name) {
		this.drawing_file_name = drawing_file_name;
	}
	
	public String getDrawing_file_path() {
		return drawing_file_path;
	}

	public void setDrawing_file_path(String drawing_file_path) {
		this.drawing_file_path = drawing_file_path;
	}
	
	public int getTmpNewAddIdx() {
		return tmpNewAddIdx;
	}

	public void setTmpNewAddIdx(int tmpNewAddIdx) {
		this.tmpNewAddIdx = tmpNewAddIdx;
	}
	
	public MeasureInfo getM_INFO()
	{
		return M_INFO;
	}
	public void setM_INFO(MeasureInfo m_INFO)
	{
		M_INFO = m_INFO;
	}

	public Handler getLeftHadler() {
		return leftHadler;
	}

	public void setLeftHadler(Handler leftHadler) {
		this.leftHadler = leftHadler;
	}

	public Handler getRightHandler() {
		return rightHandler;
	}

	public void setRightHandler(Handler rightHandler) {
		this.rightHandler = rightHandler;
	}
	
	public boolean isMeasure() {
		return isMeasure;
	}

	public void setMeasure(boolean isMeasure) {
		this.isMeasure = isMeasure;
	}
	
	public boolean isDisplay_rms() {
		return display_rms;
	}

	public void setDisplay_rms(boolean display_rms) {
		this.display_rms = display_rms;
	}
	
	public Handler getMeasureTargetHandler() {
		return measureTargetHandler;
	}

	public void setMeasureTargetHandler(Handler measureTargetHandler) {
		this.measureTargetHandler = measureTargetHandler;
	}

	public boolean isLocal_db_complete() {
		return local_db_complete;
	}

	public void setLocal_db_complete(boolean local_db_complete) {
		this.local_db_complete = local_db_complete;
	}
	
	public Activity getMain_activity() {
		return main_activity;
	}
	
	public void setMain_activity(Activity main_activity) {
		this.main_activity = main_activity;
	}
	
	public String getNano_ip_address() {
		return nano_ip_address;
	}

	public void setNano_ip_address(String nano_ip_address) {
		this.nano_ip_address = nano_ip_address;
	}

	public AppStatus getAppStatus()
	{
	    return mAppStatus;
	}
	
	/**
	 * Only BACKGROUND counts as not in the foreground, so RETURNED_TO_FOREGROUND and the initial
	 * FOREGROUND both return true.
	 */
	public boolean isForground()
	{	    
	    if(mAppStatus.ordinal() == AppStatus.BACKGROUND.ordinal())
	    {
	        return false;
	    }else
	    {
	        return true;
	    }
	}
	
	/**
	 * Returns true only when it has sent the user to login; callers should stop their own work in
	 * that case, since the calling activity has been finished.
	 */
	public boolean logoutConcurrent(int resultCode, Activity activity)
	{
		try {
			// 동시접속, 다중기기, 그룹비행 권한이 모두 있으면 skip.
			if(PdcAuthorInfo.authorInfo != null && 
					PdcAuthorInfo.authorInfo.getConcurrent() == 1 &&
					PdcAuthorInfo.authorInfo.getMultiDevice() == 1 &&
					PdcAuthorInfo.authorInfo.getGroupFlight() == 1) {
				return false;
			}

			// Result code -10000 triggers the forced logout: the current work is reset and the
			// work list cleared before the login screen opens.
			if(resultCode == -10000) {
				if(getCurrentWorkInfo() != null)
				{
					getCurrentWorkInfo().init();
					getMagnet_libmain().getWorkInfoList().clear();
				}
				Intent intent = new Intent(activity, LoginActivity.class);
				// FLAG_ACTIVITY_NEW_TASK is required because startActivity is called on the
				// Application context, not on an activity.
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(intent);
				Toast.makeText(activity, R.string.cannot_accept_concurrent_login, Toast.LENGTH_SHORT).show();
				activity.finish();
				return true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}
	
	/**
	 * Stops both correction sources and reconfigures the RTCM3 client from mRtkInfo, parsing the
	 * port string with Util.convertStrToInteger; it does not start anything, so a later startRTK()
	 * is needed.
	 */
	public void restartRtkInfo() {
		try {
			stopRTCM3Client();
			stopRtcmMbc();
			mRtcm.settingVRSInfo(mRtkInfo.getAddress(), Util.convertStrToInteger(mRtkInfo.getPort()), mRtkInfo.getId(), mRtkInfo.getPw(), mRtkInfo.getMountPoint());
			mRtcm.running = false;
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/*[RTCM Starter]*******************************************************************************************/
	public void startRTCM3Client() {
		Log.i(TAG, "startRTCM3Client");
		try {
			mRtcm.init();
		} catch (NumberFormatException ne) {
			ne.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/*[RTCM Stoper]*******************************************************************************************/
	public void stopRTCM3Client(long delay1, long delay2) {
		Log.i(TAG, "stopRTCM3Client");
		try {
			BluetoothSerialService.writeMode = 3;
			if(mRtcm.running) {
				mRtcm.stop(false);
			}
			if(mRtcm.stopped()) {
				mRtcm.stop(false);
			}
		} catch (InterruptedException ie) {
			ie.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * Passes 1000 and 0 milliseconds to the two-argument version.
	 */
	public void stopRTCM3Client() {
		stopRTCM3Client(1 * 1000L, 0 * 1000L);
	}
	
	public void startRtcmMbc() {
		try {
			/*[RTK Start]*******************************************************************************************/
			String license = getPreferencesManager().getSharedPreferences().getString("LICNESE", "");
			if(!license.equals("")) {
				// A token is requested only when no correction source is marked running, and
				// running is set right away so that a second call does not request another token.
				if(!mRtcm.isRunning()) {
					mMbcRtcm.getM_MBCLib().generateToken(license);
					mRtcm.running = true;
				}
			} else {
				Toast.makeText(main_activity, R.string.wrong_mbc_license_info, Toast.LENGTH_SHORT).show();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Any held token is sent to the server with request code 162 and then cleared, so a repeat
	 * call sends nothing; status and running are reset even when no token was held.
	 */
	public void stopRtcmMbc() {
		try {
			if(mMbcRtcm != null) {
				if(!TextUtils.isEmpty(mMbcRtcm.getM_Token())) {
					new SendRequestToServer(main_activity, 162, mMbcRtcm.getM_Token(), null, mMbcRtcm.getM_RequestCallback()).start();
					mMbcRtcm.setM_Token(null);
				}
				mMbcRtcm.setStatus(false);
			}
			mRtcm.running = false;
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * The two correction sources exclude each other: each branch stops the other source before
	 * starting its own, and neither starts when its source is already active.
	 */
	public void startRTK() {
		try {
			if(!mRtkInfo.isMbcRtkUse()) {
				if(!mRtcm.getRTKConnectionStatus()) { 
					// Before a network start the client gets the last stored GGA sentence, or a
					// fixed default sentence when none has been stored yet.
					String recent_gga = preferencesManager.getSharedPreferences().getString("RECENT_GGA", "$GPGGA,050740.00,3734.4898320,N,12654.3022993,E,1,05,6.72,29.1335,M,0.0000,M,,*58");
					mRtcm.setMostRecentGGA(recent_gga);
					stopRtcmMbc();
					startRTCM3Client();
				}
			} else {
				if(!mMbcRtcm.getStatus()) {
					// The MBC path starts only if mRtkInfo reports it as authorized; otherwise
					// nothing changes.
					if(mRtkInfo.isMbcRtkAuth()) {
						stopRTCM3Client();
						startRtcmMbc();
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}	      
	
	/*[장비 전원해제 동작]*******************************************************************************/
	public void actionGpsOff() {
		try {
			if(getBluetoothSerialService() != null) {
				// Commands go out only when the serial service reports state 3; in any other state
				// the method does nothing.
				if(getBluetoothSerialService().getState() == 3) {
					setCmd("%AIM_EXIT%set,dev/ntrip/a/imode,cmd");
					setCmd("%AIM_EXIT%set,dev/btsp/a/imode,cmd");
					setCmd("%AIM_EXIT%set,cur/term/imode,cmd");
					setCmd("%DM%dm,/dev/ntrip/a");
					setCmd("%DM%dm");
					setCmd("%DM%dm");
					// The power-off command is sent three times in a row, after the mode and
					// disconnect commands, and the serial service is then stopped and started
					// again.
					setCmd("%POWER_OFF%set,/par/power,off");
					setCmd("%POWER_OFF%set,/par/power,off");
					setCmd("%POWER_OFF%set,/par/power,off");
					getBluetoothSerialService().stop();
					getBluetoothSerialService().start();
					//reset bluetooth information
					getBluetoothManager().setDeviceAddress("");
					getBluetoothManager().setDeviceName("");
				}
			}
		} catch(Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * The remote device is resolved from the stored address on each call;
	 * BluetoothAdapter.getRemoteDevice throws IllegalArgumentException for an address that is not
	 * valid, such as an empty one, and that exception reaches the caller.
	 */
	public void setCmd(String cmd) throws Exception
	{
		BluetoothDevice mDevice = getBluetoothAdapter().getRemoteDevice(getBluetoothManager().getDeviceAddress());
		getBluetoothSerialService().commitACmd(mDevice, false, cmd);
	}
	
	/**
	 * 로컬에 저장된 도면과 위성지도 캐시 파일(js) 삭제
	 * @param isDisplay - toast 표시 여부
	 */
	public void deleteLocalCache(boolean isDisplay)
	{
		try {
            //기존 도면, 배경지도 js 캐시 파일 삭제
            File file1 = new File(AppPath.ViewDrawingPath);
            File file2 = new File(AppPath.ViewMapBgPath);
            File fileList1[] = file1.listFiles();
            File fileList2[] = file2.listFiles();
            // listFiles() returns null when the folder does not exist, and in that case the folder
            // is created instead of cleaned.
            if(fileList1 == null)
            {
                Util.createFolder(this, AppPath.ViewDrawingPath);
            } else
            {
                for(int i=0; i<fileList1.length; i++)
                {
                	File tmpFile = fileList1[i];
                	if(tmpFile.exists())
					{
						if("js".equalsIgnoreCase(Util.getExtension(tmpFile.getName())))
						{
							tmpFile.delete();
						}
					}
                }
            }
            if(fileList2 == null)
            {
                Util.createFolder(this, AppPath.ViewMapBgPath);
            } else
            {
                for(int i=0; i<fileList2.length; i++)
                {
                    File tmpFile = fileList2[i];
					if(tmpFile.exists())
					{
						if("js".equalsIgnoreCase(Util.getExtension(tmpFile.getName())))
						{
							tmpFile.delete();
						}
					}
                }
            }
			// The toast uses main_activity, so it needs setMain_activity to have been called.
			if(isDisplay) Util.showToast(getMain_activity(), R.string.delete_local_cache_complete);
        }catch (Exception e) 
        {
            e.printStackTrace();
        }
	}

	/*[DJI 설치, 사용 모듈 INIT]****************************************************************************************/
	public DjiApplication getDjiApplication()
	{
		return djiApplication;
	}

	@Override
	protected void attachBaseContext(Context base) 
	{
		// The locale is forced before super.attachBaseContext, so the base context's resources
		// already use English for global builds and Korean otherwise.
		if(GLV.droneGlobal) LocaleUtils.setLocale(Locale.ENGLISH);
		else LocaleUtils.setLocale(Locale.KOREA);
		super.attachBaseContext(LocaleUtils.updateResourcesContext(base));

		// MultiDex.install must run in attachBaseContext, before onCreate, so classes in secondary
		// dex files can be loaded.
		MultiDex.install(this);
		Helper.install(this);
			/*DJI SDK INIT*/
			if(djiApplication == null)
			{
				djiApplication = new DjiApplication();
				djiApplication.setContext(this);
			}
	}

	/**
	 * Reads each flight setting from preferences, with its default when unset, for example PDC_ALT
	 * "50" and PDC_OVERLAY_RATE "60"; setPrefFlightValueInfo writes the same keys.
	 */
	public PdcValueInfo getPrefFlightValueInfo() {
		PdcValueInfo valueInfo = new PdcValueInfo();

		String model = getPref().getString("PDC_MODEL", "PHANTOM4_PRO_V2");
		String flightPlan = getPref().getString("PDC_FLIGHT_PLAN", "PLAN_NORMAL");
		String overlayRate = getPref().getString("PDC_OVERLAY_RATE", "60");
		String alt = getPref().getString("PDC_ALT", "50");
		String sync = getPref().getString("PDC_SYNC", "SYNC_AUTO");
		String flightRoute = getPref().getString("PDC_FLIGHT_ROUTE", "ROUTE_LOCATION");
		String createMethod = getPref().getString("PDC_CREATE_METHOD", "METHOD_DRAW");
		String flightMethod = getPref().getString("PDC_FLIGHT_METHOD", "FLIGHT_RECT");

		valueInfo.setModel(model);
		valueInfo.setFlightPlan(flightPlan);
		valueInfo.setOverlayRate(overlayRate);
		valueInfo.setAlt(alt);
		valueInfo.setSync(sync);
		valueInfo.setFlightRoute(flightRoute);
		valueInfo.setCreateMethod(createMethod);
		valueInfo.setFlightMethod(flightMethod);

		return valueInfo;
	}

	/**
	 * A null info is ignored; info.getValueInfo() must not be null, since every put reads it.
	 */
	public void setPrefFlightValueInfo(GLVPdcJobInfo info) {
		if(info == null) return;
		SharedPreferences.Editor editor = getEdit();
		editor.putString("PDC_MODEL", info.getValueInfo().getModel());
		editor.putString("PDC_FLIGHT_PLAN", info.getValueInfo().getFlightPlan());
		editor.putString("PDC_OVERLAY_RATE", info.getValueInfo().getOverlayRate());
		editor.putString("PDC_ALT", info.getValueInfo().getAlt());
		editor.putString("PDC_SYNC", info.getValueInfo().getSync());
		editor.putString("PDC_FLIGHT_ROUTE", info.getValueInfo().getFlightRoute());
		editor.putString("PDC_CREATE_METHOD", info.getValueInfo().getCreateMethod());
		editor.putString("PDC_FLIGHT_METHOD", info.getValueInfo().getFlightMethod());
		editor.commit();
	}

	private MsConnectionInfo msConnectionInfo = null;
	/**
	 * Creates an empty instance on first use, so callers never get null from this getter even
	 * after setMsConnectionInfo(null).
	 */
	public MsConnectionInfo getMsConnectionInfo() {
		if(msConnectionInfo == null) msConnectionInfo = new MsConnectionInfo();
		return msConnectionInfo;
	}

	public void setMsConnectionInfo(MsConnectionInfo msConnectionInfo) {
		this.msConnectionInfo = msConnectionInfo;
	}

	public void createMsModelingConnectionInfo() {
		try {
			// A user without MS registration history gets a null msConnectionInfo, and nothing is
			// written to preferences.
			if (getMagnet_libmain().getUserInfo().getMsRegHistoryInfo() == null) {
				msConnectionInfo = null;
				return;
			}
			msConnectionInfo = new MsConnectionInfo();
			msConnectionInfo.setConnectionId(getMagnet_libmain().getUserInfo().getMsRegHistoryInfo().getId());
			msConnectionInfo.setConnectionPw(getMagnet_libmain().getUserInfo().getMsRegHistoryInfo().getPassword());
			String userId = Util.getUserId();
			int connectionType = getPref().getInt("MS_MODELING_CONNECTION_TYPE_" + userId, 0);
			int connectionIdx = getPref().getInt("MS_MODELING_CONNECTION_IDX_" + userId, -1);
			// 라이선스 종류에 맞지 않는 저장된 접속 유형은 초기화
			switch (getMagnet_libmain().getUserInfo().getMsRegHistoryInfo().getMsLicenseIdx()) {
				case 1:
					if(connectionType != 1) {
						connectionType = 1;
						connectionIdx = -1;
					}
					break;
				case 2:
				case 6:
					if(connectionType != 2) {
						connectionType = 2;
						connectionIdx = -1;
					}
					break;
				case 3:
				case 7:
					if(connectionType != 2 && connectionType != 3) {
						connectionType = 3;
						connectionIdx = -1;
					}
					break;
				case 4:
				case 5:
					break;
				default:
					connectionType = 0;
					connectionIdx = -1;
					break;
			}
			msConnectionInfo.setConnectionType(connectionType);
			msConnectionInfo.setConnectionIdx(connectionIdx);
			List<MsIpInfo> cloudIpList = getMagnet_libmain().getUserInfo().getMsRegHistoryInfo().getCloudIpList();
			List<MsIpInfo> notebookIpList = getMagnet_libmain().getUserInfo().getMsRegHistoryInfo().getNotebookIpList();
			List<MsIpInfo> localServerIpList = getMagnet_libmain().getUserInfo().getMsRegHistoryInfo().getLocalServerIpList();

			// A saved index is searched in the cloud list, then the notebook list, then the
			// local-server list, and the first match is used.
			if (msConnectionInfo.getConnectionIdx() != -1) {
				boolean find = false;

				if(cloudIpList != null && cloudIpList.size() > 0) {
					for(MsIpInfo ipInfo : cloudIpList) {
						if(ipInfo.getIdx() == msConnectionInfo.getConnectionIdx()) {
							msConnectionInfo.setConnectionIpInfo(ipInfo);
							find = true;
							break;
						}
					}
				}
				if(find) return;

				if(notebookIpList != null && notebookIpList.size() > 0) {
					for(MsIpInfo ipInfo : notebookIpList) {
						if(ipInfo.getIdx() == msConnectionInfo.getConnectionIdx()) {
							msConnectionInfo.setConnectionIpInfo(ipInfo);
							find = true;
							break;
						}
					}
				}
				if(find) return;

				if(localServerIpList != null && localServerIpList.size() > 0) {
					for(MsIpInfo ipInfo : localServerIpList) {
						if(ipInfo.getIdx() == msConnectionInfo.getConnectionIdx()) {
							msConnectionInfo.setConnectionIpInfo(ipInfo);
							find = true;
							break;
						}
					}
				}

				// With no match, the first entry of the first non-empty list is chosen, in the
				// order cloud (type 1), notebook (type 2), local server (type 3); when all three
				// are empty, type and index stay as they were.
				if(!find) {
					if(cloudIpList.size() > 0) {
						msConnectionInfo.setConnectionType(1);
						msConnectionInfo.setConnectionIdx(cloudIpList.get(0).getIdx());
						msConnectionInfo.setConnectionIpInfo(cloudIpList.get(0));
					} else if(notebookIpList.size() > 0) {
						msConnectionInfo.setConnectionType(2);
						msConnectionInfo.setConnectionIdx(notebookIpList.get(0).getIdx());
						msConnectionInfo.setConnectionIpInfo(notebookIpList.get(0));
					} else if(localServerIpList.size() > 0) {
						msConnectionInfo.setConnectionType(3);
						msConnectionInfo.setConnectionIdx(localServerIpList.get(0).getIdx());
						msConnectionInfo.setConnectionIpInfo(localServerIpList.get(0));
					}
				}
			} else {
				// With no saved index the same order is used: the first cloud entry, else the
				// first notebook entry, else the first local-server entry.
				if(cloudIpList.size() > 0) {
					msConnectionInfo.setConnectionType(1);
					msConnectionInfo.setConnectionIdx(cloudIpList.get(0).getIdx());
					msConnectionInfo.setConnectionIpInfo(cloudIpList.get(0));
				} else if(notebookIpList.size() > 0) {
					msConnectionInfo.setConnectionType(2);
					msConnectionInfo.setConnectionIdx(notebookIpList.get(0).getIdx());
					msConnectionInfo.setConnectionIpInfo(notebookIpList.get(0));
				} else if(localServerIpList.size() > 0) {
					msConnectionInfo.setConnectionType(3);
					msConnectionInfo.setConnectionIdx(localServerIpList.get(0).getIdx());
					msConnectionInfo.setConnectionIpInfo(localServerIpList.get(0));
				}
			}

			// Type and index are stored under keys that end with the user id, so each user keeps
			// their own choice on a shared device.
			getEdit().putInt("MS_MODELING_CONNECTION_TYPE_" + userId, msConnectionInfo.getConnectionType());
			getEdit().putInt("MS_MODELING_CONNECTION_IDX_" + userId, msConnectionInfo.getConnectionIdx());
			// The server URL and port are written only when an IP entry was chosen; the id and
			// password are written in either case.
			if(msConnectionInfo.getConnectionIpInfo() != null) {
				getEdit().putString("WEB_ODM_URL", msConnectionInfo.getConnectionIpInfo().getIp());
				getEdit().putString("WEB_ODM_PORT", msConnectionInfo.getConnectionIpInfo().getPort() + "");
			}
			getEdit().putString("WEB_ODM_ID", msConnectionInfo.getConnectionId());
			getEdit().putString("WEB_ODM_PW", msConnectionInfo.getConnectionPw());
			getEdit().commit();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Global builds use one fixed address; otherwise type 1 uses the entry's domain and other
	 * types use its IP, with URL.PROTOCOL_HTTP added unless the text already starts with "http",
	 * and then ":" and the port. For example port 8000 gives "...:8000".
	 */
	public String getModelingUrl() {
		String modelingUrl;

		if(GLV.droneGlobal) modelingUrl = "http://dev-server.example:8010";
		else {
			String url = "";
			MsIpInfo msIpInfo = getMsConnectionInfo().getConnectionIpInfo();
			int port = 80;

			if(getMsConnectionInfo().getConnectionType() == 1) {
				url = msIpInfo.getDomain().startsWith("http") ? msIpInfo.getDomain() : URL.PROTOCOL_HTTP + msIpInfo.getDomain();
				port = msIpInfo.getPort();
			} else {
				url = msIpInfo.getIp().startsWith("http") ? msIpInfo.getIp() : URL.PROTOCOL_HTTP + msIpInfo.getIp();
				port = msIpInfo.getPort();
			}
			modelingUrl = url + ":" + port;
		}

		return modelingUrl;
	}

	/**
	 * Counts started activities: the first start sets RETURNED_TO_FOREGROUND, each further start
	 * sets FOREGROUND, and the count falling back to 0 sets BACKGROUND.
	 */
	public class AppActivityLifecycleCallbacks implements ActivityLifecycleCallbacks
    {
        private int running = 0; // Number of running activities

        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState)
        {
        }

        @Override
        public void onActivityDestroyed(Activity activity)
        {
        }

        @Override
        public void onActivityPaused(Activity activity)
        {
        }

        @Override
        public void onActivityResumed(Activity activity)
        {
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState)
        {
        }

        @Override
        public void onActivityStarted(Activity activity)
        {
            // When one activity opens another, the new one starts before the old one stops, so the
            // count goes 1, 2, 1 and never reaches 0 during the change.
            if(++running == 1){
                mAppStatus = AppStatus.RETURNED_TO_FOREGROUND;
            }else if(running > 1){
                mAppStatus = AppStatus.FOREGROUND;
            }
        }

        @Override
        public void onActivityStopped(Activity activity) {
            // Only the last stop, the one that brings the count to 0, marks the app as in the
            // background.
            if(--running == 0){
                mAppStatus = AppStatus.BACKGROUND;              
            }
        }
    }
}
