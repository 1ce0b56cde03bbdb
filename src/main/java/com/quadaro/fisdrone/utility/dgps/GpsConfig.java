package com.quadaro.fisdrone.utility.dgps;

import android.app.Activity;
import android.content.SharedPreferences;

import com.quadaro.fisdrone.SmartMGApplication;
import com.quadaro.fisdrone.entity.RtkInfo;
import com.quadaro.fisdrone.utility.Util;
import com.quadaro.fisdrone.utility.dgps.bluetooth.BluetoothSerialService;
import com.quadaro.smartmagnetts.utility.TSDispFormat;

/**
 * Builds receiver configuration command strings from stored preferences and the application's
 * RtkInfo, and sends them one by one over the Bluetooth serial service. Each public method is a
 * complete sequence for one operating role: general positioning, RTK base, RTK rover, or plain
 * position output.
 */
public class GpsConfig {
	private static final double GRX3_ANT_L2L1_X = 0.00600;
	private static final double GRX3_ANT_L2L1_Y = 0.00160;
	private static final double GRX3_ANT_L2L1_Z = -0.00590;

	private static final double GRX3_ANT_OFFS_X = 0.0;
	private static final double GRX3_ANT_OFFS_Y = 0.0;
	private static final double GRX3_ANT_OFFS_Z = 1.356138;
	
	private static final double GRX3_ANT_ARPOFFS_X = 0.0;
	private static final double GRX3_ANT_ARPOFFS_Y = 0.0;
	private static final double GRX3_ANT_ARPOFFS_Z = 1.297468;
	
	private static final double GRX3_POS_LAT_CORR = 2.929e-8;
	private static final double GRX3_POS_LON_CORR = -3.253e-8;

	private static final double GRX3_POS_ALT_CORR = 0.0561;
	private static final double GRX3_ARP_LAT_CORR = 0;
	private static final double GRX3_ARP_LON_CORR = 0;
	private static final double GRX3_ARP_ALT_CORR = -0.0025;
	
	// Application
	private Activity mActivity = null;
	private SharedPreferences mPref = null;
	private BluetoothSerialService mBts = null;
	private RtkInfo mRtkInfo = null;
	
	private double mCriticalAngle = 0;
	private boolean mSbasFlag = false;
	private boolean mUseSatGlonass = true;
	private boolean mUseSatSbas = true;
	private boolean mUseSatQzss = true;
	private boolean mUseSatGalileo = false;
	private boolean mUseSatBeidou = true;
	
	/* output rare hz */
    public static final float OUTPUT_RARE_100MS = (float) 0.1;
    public static final float OUTPUT_RARE_200MS = (float) 0.2;
    public static final float OUTPUT_RARE_1000MS = (float) 1.0;
    public double  outputRare = OUTPUT_RARE_200MS;

	public GpsConfig(Activity activity)
	{
		mActivity = activity;
		SmartMGApplication app = (SmartMGApplication) mActivity.getApplicationContext();
		mPref = app.getPreferencesManager().getSharedPreferences();
		mBts = app.getBluetoothSerialService();
		mRtkInfo = app.getRtkInfo();
		// type 2 : SBAS
		mSbasFlag = mRtkInfo.getTypePos() == 2;
		// The critical angle is parsed as an integer from a string preference that defaults to
		// "15". It is stored as a double, so every elevation-mask command built from it carries a
		// decimal point, for example "15.0".
		mCriticalAngle = Util.convertStrToInteger(mPref.getString("CRITICAL_ANGLE", "15"));
		
		mUseSatGlonass = mPref.getBoolean("USE_SAT_GLONASS", true);
		mUseSatSbas = mPref.getBoolean("USE_SAT_SBAS", true);
		mUseSatQzss = mPref.getBoolean("USE_SAT_QZSS", true);
		mUseSatGalileo = mPref.getBoolean("USE_SAT_GALILEO", false);
		mUseSatBeidou = mPref.getBoolean("USE_SAT_BEIDOU", true);

		// The output period is in seconds: 0.2 gives GSV, GSA, GST and GGA every 200 ms. It widens
		// to double when stored, so a float such as 0.1f is appended to the NMEA command as
		// 0.10000000149011612.
		outputRare = mPref.getFloat("SET_HZ_GPS", OUTPUT_RARE_200MS);
		
    }

	// BT Cmd 탐지 오류 시 익셉션 오류 방지
	private void setCmd(String cmd)
	{
		try {
			mBts.commitACmd(null, false, cmd);
		} catch (Exception e) {
		}
	}
	
	/**
	 * Lists the four NMEA sentences on the current terminal at the rate set in outputRare. Each
	 * public sequence calls this last or near last, so the NMEA stream starts only after the other
	 * settings.
	 */
	private void setNmea()
	{
		String cmd = "em,/cur/term,nmea/{GSV,GSA,GST,GGA}:" + outputRare;
		
		setCmd(cmd);
	}
	
	/**
	 * For each constellation, the on branch enables navigation, satellite use and lock options,
	 * while the off branch disables only navigation and some locks. GPS and the WAAS parameters
	 * are always enabled, whatever the preferences say.
	 */
	private void setUseSat()
	{
		setCmd("set,pos/navsys/gps,on"); 						// GPS ON
		setCmd("set,pos/gps/sat,on"); 							// + SV Use ON
		setCmd("set,lock/gps/sat,on"); 							// GPS 위성 Lock 항상 유지시킴 ON
		setCmd("set,lock/gps/l2c,{on,on}"); 					// L2C>P(Y), P(Y)만 Use ON OFF
		setCmd("set,lock/gps/l5,{off,off}");					// IIF위성에서 L5 Signal Use ON OFF
		setCmd("set,lock/gps/pcode,{on,on}");					// P Code, Enhanced P Code Use ON
		
		if(mUseSatGlonass) {
			setCmd("set,pos/navsys/gln,on"); 					// GLN ON
			setCmd("set,pos/glo/sat,on"); 						// + SV Use ON
			setCmd("set,pos/glo/fcn,on"); 						// GLN FCN Use ON
			setCmd("set,lock/glo/fcn,on");			//GLN Pll Lock by FCN Channel or By SV
			setCmd("set,lock/glo/l2c,on");			//GLN 위성의 L2C Signal Use
			setCmd("set,lock/glo/pcode,{on,on}");	//GLN 위성의 P Code, Enhanced P Code Use
		}
		else {
			setCmd("set,pos/navsys/gln,off"); 					// GLN OFF
		}
		
		if(mUseSatSbas) {
			setCmd("set,pos/navsys/sbas,on"); 					// SBAS ON
			setCmd("set,pos/sbas/sat,on"); 						// + SV Use ON
		}
		else {
			setCmd("set,pos/navsys/sbas,off"); 					// SBAS OFF
		}
		
		if(mUseSatQzss) {
			setCmd("set,pos/navsys/qzss,on"); 					// QZSS ON
			setCmd("set,pos/qzss/sat,on"); 						// + SV Use ON
			setCmd("set,lock/qzss/sat,on"); 					// QZSS 위성 Lock 항상 유지시킴 ON
			setCmd("set,lock/qzss/l2c,{on,on}"); 				// L2C>P(Y), P(Y)만 Use ON OFF
			setCmd("set,lock/qzss/l5,{off,off}");					// IIF위성에서 L5 Signal Use ON OFF
		}
		else {
			setCmd("set,pos/navsys/qzss,off"); 					// QZSS OFF
			setCmd("set,lock/qzss/sat,off"); 					// QZSS 위성 Lock 유지 기능 OFF
		}
		
		if(mUseSatGalileo) {
			setCmd("set,pos/navsys/galileo,on"); 				// Galileo ON
			setCmd("set,lock/galileo/sat,y"); 					//Galileo Sv의 Lock Option
			/*전송되는 신호가 3개 - E1, E5, E6 신호가 다 있을 경우*/
			/*선호하는 우선순위대로 Mask 처리 On, Off를 시킴*/
			setCmd("set,lock/galileo/E5,{on,on,on}");
			setCmd("set,lock/galileo/E6,{off,off,off}");
		}
		else {
			setCmd("set,pos/navsys/galileo,off"); 				// Galileo OFF
			setCmd("set,lock/galileo/sat,n"); 					//Galileo Sv의 Lock Option
		}
		
		if(mUseSatBeidou) {
			setCmd("set,pos/navsys/beidou,on"); 					// Beidou ON
			setCmd("set,pos/beidou/geo/sat,on"); 				// GEO SV Use 설정
			setCmd("set,pos/beidou/meo/sat,on");				// MEO SV Use 설정
			setCmd("set,lock/beidou/sat,on"); 				// Beidou Sv의 Lock Option
			setCmd("set,lock/beidou/b2,on"); 					// on/off : B2신호 적용 Option
		}
		else {
			setCmd("set,pos/navsys/beidou,off"); 					// Beidou OFF
			setCmd("set,lock/beidou/sat,off"); 				// Beidou Sv의 Lock Option
		}
		
		/* WAAS System Params 설정*/
		setCmd("set,waas/1/ion,1");						// Use 설정 (0:off, 1:PRC, 2:MIX)
		setCmd("set,waas/1/trop,on");					// Use 설정
		setCmd("set,waas/1/alp,0.5");					// Alpha
		setCmd("set,waas/1/zrate,on");					// Zero Rate
		setCmd("set,waas/1/instead0,2");				// on/off : 2 Frequency PA Corretion
		
		/* WAAS Use 설정*/
		setCmd("set,lock/waas/sat,on");					// WAAS Use 설정 on/off : WAAS역시 PA Correction 을 받게 됨
		
	}

	/**
	 * First sets the input modes to command and disables output messages. It then applies masks,
	 * dynamics and the constellations, and finally picks correction sources from the SBAS flag and
	 * position type. Input is switched to RTCM or terminal muxing last, so corrections are
	 * accepted only after the rest of the configuration has been applied.
	 */
	public void setGpsConfig() 
	{		
		setCmd("%AIM_EXIT%set,dev/ntrip/a/imode,cmd");
		setCmd("%AIM_EXIT%set,dev/btsp/a/imode,cmd");
		setCmd("%AIM_EXIT%set,cur/term/imode,cmd");
		setCmd("%DM%dm,/dev/ntrip/a");
		setCmd("%DM%dm");
		setCmd("%DM%dm");

		// All five mask parameters are set to the same angle, so the solution, the lock and the
		// outputs stay consistent.
		setCmd("set,lock/elm," + mCriticalAngle);			// Deprecated
		setCmd("set,pos/rtk/elm," + mCriticalAngle);		// Deprecated
		setCmd("set,/par/pos/elm," + mCriticalAngle);			// Current PVT Processing
		
		// FOR THE RTCM v3 Correction
		setCmd("set,out/elm/cur/term," + mCriticalAngle);						// All Output Params are Elev to critical angle
		setCmd("set,out/elm/dev/ntrip/a," + mCriticalAngle);

		setCmd("%004%set,/par/pos/pd/mode,extrap");		//if change  RTK mode, error fix...
		setCmd("%005%set,/par/pos/pd/delay,every");		//if change  RTK mode, error fix...

		setCmd("set,dev/btc/a/imode,rtcm3");
		setCmd("set,dev/btsvc/a/imode,cmd");			// BASE임을 알려주기 위해 입력

		setCmd("dm,/dev/btsvc/a");						// dm
		setCmd("set,/par/bt/svc/a/type,none");				// BT연결관리 없애고, GPS Module 자체로 제어
		setCmd("set,bt/client/enable,n");					//for S25LX model(UM982 BASE)
		setCmd("set,dev/modem/a/type,off");
		setCmd("set,dev/phone/c/type,off");
		setCmd("set,ant/inp,int");
		
		// NORMAL MODE 셋팅
		setCmd("set,lock/notvis,off");						// Deprecated : 일단 디폴트로 설정
		setCmd("set,pos/sp/maxsat,-1");						// Max Sat Num
	
		setCmd("set,rover/mode/,off");
		setCmd("set,base/mode/,off");
		
		// Called after the rover and base modes are turned off, so the constellation changes apply
		// to standalone processing.
		setUseSat();
		
		setCmd("set,raw/corr/ca/code,mpnew");			// New code multipath 감소 한가지 코드 Smoothing 
		setCmd("set,raw/corr/ca/carrier,mpnew");		// New carrier multipath 감소, 새거 collecting하고, old는 사용하지 않음
		
		setCmd("set,rover/base/pos/cur,got");
		setCmd("set,rover/base/rcv/cur,got");
		
		if(mSbasFlag) {
			setCmd("set,pos/mode/cur,cd");
			/*code smoothing*/
			setCmd("set,pos/dion/mode,smooth");
			setCmd("set,pos/dion/switch,on");
		} else {
			setCmd("set,pos/mode/cur," + mRtkInfo.getPosModeStr());
			setCmd("set,pos/dion/mode,off");
			setCmd("set,pos/dion/switch,on");
		}
		
		setCmd("set,pos/msint,100");
		setCmd("set,pos/sys,{on,on}");
		
		setCmd("set,pos/pd/dyn,1");						// Pedestrian
		setCmd("set,pos/pd/fixpos,off");				// 기존 고정 시나리오 -> RTK BASE 역할
		setCmd("set,pos/pd/env,open");					// Exposed Environment
		setCmd("set,pos/pd/netrtk,off");
		setCmd("set,pos/pd/period,1.00");  				// diff 발송 주기
		setCmd("set,pos/pd/afperiod,1.00");				// 끊겼을 때 다시 재연결 시간 1초로 변경
		setCmd("set,pos/pd/inuse,-1");					// T20 : 1, SP : -1
		setCmd("set,pos/pd/textr,10");					// Text Extrapolation ; sec
		setCmd("set,raw/clp/qll,off");
		setCmd("set,raw/clp/wait,10");
		
		setCmd("set,ajm/mode,off");
		setCmd("set,osc/mode,off");
		
		setCmd("set,raw/msint,100");

		setCmd("set,bt/svc/a/type,none");
		
		// A mask of -90 degrees lets every satellite through on this port, whatever the critical
		// angle is.
		setCmd("set,out/elm/dev/ser/c,-90");			// No elevation mask for ser/c output
		setNmea();
		
		int typePos = mRtkInfo.getTypePos();
		
		// SBAS mode turns both VRS and FKP off. The RTK branches differ only in VRS, and an
		// unknown type leaves both off.
		if(mSbasFlag) {
			setCmd("set,pos/cd/src/sbas,on");				// On, Off를 빠르게 전환하는것 의미있음. normal로 가면서 on 세팅
			setCmd("set,pos/pd/vrs,off");
			setCmd("set,pos/pd/fkp,off");
		} else {
			setCmd("set,pos/cd/src/sbas,off");

			if(typePos == 1) {
				setCmd("set,pos/pd/vrs,on");
				setCmd("set,pos/pd/fkp,off");
			} else if(typePos == 0) {
				setCmd("set,pos/pd/vrs,on");	//on
				setCmd("set,pos/pd/fkp,off");
			} else {
				setCmd("set,pos/pd/vrs,off");
				setCmd("set,pos/pd/fkp,off");
			}
			
		}
		
		setCmd("set,/par/rover/base/ant/cur,got");
		setCmd("set,/par/rover/mode/cmr,off");			// Rover mode should be current rover mode
		setCmd("set,/par/rtcm/rover/reset,y");

		if(!mSbasFlag) {
			// When the RTK info selects RTCM mode, RTCM3 goes straight into the Bluetooth port.
			// Otherwise the AIM entries route RTCM3 from the NTRIP device through the terminal.
			// The AIM0 to AIM4 order must be kept so that entry 2 is disabled before the modes
			// switch.
			if(RtkInfo.checkRtcmMode(mRtkInfo)) {
				setCmd("set,/par/dev/btsp/a/imode,rtcm3");
			}
			else {
				// PIC termina AIM setting : 240 term msg data input하기 직전상태
				setCmd("%AIM0%set,cur/term/jps/0,{nscmd,37,n,\"\"}");	// 그대로 터미널로 보냄
				setCmd("%AIM1%set,cur/term/jps/1,{rtcm3,-1,y,/dev/ntrip/a}"); // for new-format RTCM v3
				setCmd("%AIM2%set,cur/term/jps/2,{none,-1,y,\"\"}"); 	// ***중요*** disable for IMMEDIATELY
				setCmd("%AIM3%set,dev/ntrip/a/imode,rtcm3");
				setCmd("%AIM4%set,cur/term/imode,jps");
			}
		}
	}

	/**
	 * Sends the base sequence: it silences echoes, resets the modes to standalone, and sets the
	 * antenna offsets and then the corrected base position. It then starts RTCM3 MSM messages at 1
	 * s and the station and antenna messages at 10 s.
	 */
	public void setGpsConfigRtkBase() 
	{
		/* 화면 상에 출력되고 있는 default command 제어 */
		setCmd("%DM90%set,/par/dev/btsvc/a/echo,/dev/null");		// not show : VCHECKSUM:1:NG / VCHECKSUM:1:OK
		setCmd("%DM101%set,/par/dev/ser/a/echo,/dev/null"); 	// not show : $JPGGA, $JPGLL, ...
		setCmd("%DM102%set,/par/dev/ser/b/echo,/dev/null"); 	// not show : $JPGGA, $JPGLL, ...
		setCmd("%DM103%set,/par/dev/ser/c/echo,/dev/null"); 	// not show : $JPGGA, $JPGLL, ...
		setCmd("%DM104%set,/par/dev/ser/d/echo,/dev/null"); 	// not show : $JPGGA, $JPGLL, ...
		
		//UM982 Parser Timeout 설정
		setCmd("%%set,/par/parser/timeout,1000");
		//UM982 H/W Flow Control
		setCmd("%HFC%set,/par/cur/term/rtscts,on");

		setCmd("%AllOff%dm");
		
		// Dynamics : Normal Mode(Pedestrian with Velocity Clamping)
		// For RTK Base
		setCmd("%004%set,/par/pos/pd/mode,extrap");
		setCmd("%005%set,/par/pos/pd/delay,every");
		
		setCmd("set,pos/sys,{on,on}");
		
		setCmd("%DYN1%set,pos/pd/dyn,1");				// As Pedestrians
		setCmd("%S4A%set,ant/inp,int");					// by S4A INPUT PARAM
		
		// BACKGROUND(OTHER SERVICE) TURN OFF ALL
		setCmd("%CTrTURNOFF2%set,rover/mode/,off");		// Rover Muxing OFF
		setCmd("%CTrTURNOFF3%set,base/mode/,off");		// Base Muxing OFF
		setCmd("%CTrTURNOFF4%set,pos/mode/cur,sp");		// Current Mode should be set to "Standalone   

		setCmd("%%set,dev/modem/a/type,off");
		setCmd("%%set,dev/phone/c/type,off");
		
		setCmd("%CTrTURNOFF7%set,pos/pd/fixpos,off");	// 기존 고정 시나리오 -> RTK BASE 역할
		
		setRtkBaseAntOffs();
		setCmd("%CTrANTENNAREFID%set,ref/ant/id,SOKGRX3         NONE");		// Antennal ID
		setCmd("%CTrANTENNABASE4cmr%set,cmr/base/ant/type,0");
		setCmd("set,out/elm/dev/ntrip/a," + mCriticalAngle);								// All Output Params are Elev to critical angle
		setCmd("%CTrMASK1%set,/par/pos/elm," + mCriticalAngle);
		setCmd("%CTrMASK2%set,out/elm/cur/term," + mCriticalAngle);
		setCmd("%CTrMASK3%set,lock/elm," + mCriticalAngle);	
		setCmd("%CTrMASK4%set,pos/rtk/elm," + mCriticalAngle);
		setCmd("%%set,ant/inp,int");					// Antenna type for INTERNAL. 
		setCmd("%CTrMASK5%set,lock/notvis,off");		// Notvisible 
		// Charge 모드 셋팅
		setCmd("%SETCHARGERMODE%set,pwr/charge/bat,auto");
		
		// Normal Mode Mask FOR BASE END-USER
		setUseSat();
		setCmd("%CTrMPRCODE%set,raw/corr/ca/code,mpnew");			// New code multipath added 
		setCmd("%CTrMPRCARRIER%set,raw/corr/ca/carrier,mpnew");	// New carrier multipath added
		
		// NO USE FUNCTION
		setCmd("%%set,ajm/mode,off");					// No use Anti-Jam
		//EX) MULTI-SYSTEM GPS L5 입력
		setCmd("set,lock/gps/l5,{off,on}");
		setCmd("set,lock/qzss/l5,{off,on}");
		//EX) MULTI-SYSTERM QZSS SAIF 입력, (On, Off) 
		setCmd("%USESAIFON%set,lock/qzss/saif,on");

		setCmd("%%set,osc/mode,off");
		setCmd("%%set,raw/clp/qll,off");
		
		// Max Sat Num(This prevents unreliable information from decoding.)
		setCmd("%MAXSAT_INIT%set,pos/sp/maxsat,-1");
		
		// DO NOT MODIFY BELOW SETTING command
		setCmd("%RawRate%set,raw/msint,100");			// Set the measurement rate.
		setCmd("%PosRate%set,pos/msint,100");			// Set the measurement rate.
		setRtkBasePos();								// ref/pos/geo와 arp/datum arp/geo는 보통 갱신하지 않지만 여기서는 계산해서 같이 입력
		setCmd("set,pos/dion/mode,off");				//이부분을 등록하면 BIT가 열리지 않음
		
		setCmd("set,bt/client/enable,off");		
		
		// HOST Details for BASE
		setCmd("%CTrBASERTCM3x1%set,rtcm3/base/stid,0");						// MT1005 ID:0

		setCmd("%CTrBASERTCM3x2%set,rtcm3/base/text,\"S:1,C:,L:Base1\"");
		setCmd("%CTrCOMMENT%set,bt/svc/a/comment,\"S:1,C:,L:Base1\"");				

		setCmd("%CTrSERBASE0%dm,/dev/modem/a");								// dm
		// Each pair is a message number and a period in seconds. In the 10 s group, the second
		// value staggers the messages at offsets from 0.8 to 3.8 s.
		setCmd("%CTrSERBASE2RTCM_MSM1%em,/dev/modem/a,rtcm3/{1073:1.00,1083:1.00}");
		setCmd("em,/dev/modem/a,rtcm3/{1093:1.00,1103:1.00}");
		setCmd("em,/dev/modem/a,rtcm3/{1113:1.00,1123:1.00}");
		setCmd("%CTrSERBASE2RTCM_MSM2%em,/dev/modem/a,rtcm3/{1006:{10.0,0.8},1008:{10.0,1.8},4091t:{10.0,2.8},1033:{10.0,3.8}}");

		setCmd("set,bt/svc/a/type,none");

		setCmd("set,rtcm3/base/glo/l2c,on");

		// RTCM slot값 선언
		setCmd("%maxsat_set%set,rtcm3/base/svm,0");

		// Max Sat Num(This prevents unreliable information from decoding.)
		setCmd("%MAXSAT%set,pos/sp/maxsat,-1");

		setCmd("%CTrSUCCESSFULL%print,rcv/model");
		setCmd("%LBAND_SERVICE%set,lband/service,terra");
		setCmd("%LBAND_SAT%set,lband/sat,\"auto\"");

		setNmea();
	}
	
	/**
	 * Sends the rover sequence: it sets the fixed antenna L2-L1 offsets, takes the base antenna
	 * and position from the received corrections, and accepts RTCM3 on modem port a. VRS, FKP and
	 * network RTK are forced off, which overrides any position-type choice.
	 */
	public void setGpsConfigRtkRover() 
	{

		// Dynamics : Normal Mode(Pedestrian with Velocity Clamping)
		setCmd("%004%set,/par/pos/pd/mode,extrap");		//if change  RTK mode, error fix...
		setCmd("%005%set,/par/pos/pd/delay,every");		//if change  RTK mode, error fix...
		
		setCmd("%DYN1%set,pos/pd/dyn,1");				// As Pedestrians
		setCmd("%S4A%set,ant/inp,int");					// by S4A INPUT PARAM
		
		// BACKGROUND(OTHER SERVICE) TURN OFF ALL
		setCmd("%CTrTURNOFF2%set,rover/mode/,off");		// Rover Muxing OFF
		setCmd("%CTrTURNOFF3%set,base/mode/,off");		// Base Muxing OFF
		setCmd("%CTrTURNOFF4%set,pos/mode/cur,sp");		// Current Mode should be set to "Standalone   
		
		setCmd("%%set,dev/modem/a/type,off");
		setCmd("%%set,dev/phone/c/type,off");
		
		setCmd("%CTrTURNOFF7%set,pos/pd/fixpos,off");	// 기존 고정 시나리오 -> RTK BASE 역할
		
		//FOR RTK ROVER
		setCmd("%CTrANTENNAL2L1%set,ref/ant/l2_l1,{0.0060,0.0016,-0.0059}");		// Antenna
		
		//FOR RTK ROVER
		setCmd("%CTrANTENNAREFID%set,ref/ant/id,SOKGRX3         NONE");		// Antennal ID
		setCmd("%CTrANTENNARVR3a%set,rover/base/ant/fix/l2_l1,{0.0060,0.0016,-0.0059}");	// Fix Antennal
		setCmd("%RVRANTBASESRC%set,rover/base/ant/cur,got");
		
		setCmd("set,out/elm/dev/ntrip/a," + mCriticalAngle);							// All Output Params are Elev to critical angle
		setCmd("%CTrMASK1%set,/par/pos/elm," + mCriticalAngle);
		setCmd("%CTrMASK2%set,out/elm/cur/term," + mCriticalAngle);
		setCmd("%CTrMASK3%set,lock/elm," + mCriticalAngle);														
		setCmd("%CTrMASK4%set,pos/rtk/elm," + mCriticalAngle);
		
		setCmd("%%set,ant/inp,int");					// Antenna type for INTERNAL. 
		setCmd("%CTrMASK5%set,lock/notvis,off");		// Notvisible 
		// Charge 모드 셋팅
		setCmd("%SETCHARGERMODE%set,pwr/charge/bat,auto");
		// Normal Mode Mask FOR ROVER END-USER
		setUseSat();
		setCmd("%CTrMPRCODE%set,raw/corr/ca/code,mpnew");			// New code multipath added 
		setCmd("%CTrMPRCARRIER%set,raw/corr/ca/carrier,mpnew");	// New carrier multipath added
		
		// NO USE FUNCTION
		setCmd("%%set,ajm/mode,off");					// No use Anti-Jam
		
		// DO NOT MODIFY BELOW SETTING command
		setCmd("%%set,osc/mode,off");
		setCmd("%%set,raw/clp/qll,off");
		
		// Max Sat Num(This prevents unreliable information from decoding.)
		setCmd("%MAXSAT_INIT%set,pos/sp/maxsat,-1");
		
		setCmd("%RawRate%set,raw/msint,100");			// Set the measurement rate.
		setCmd("%PosRate%set,pos/msint,100");			// Set the measurement rate.		
		
		setCmd("set,/par/rtcm/rover/reset,y");
		
		setCmd("%CTrSERRVR0%dm,/dev/modem/a");
		setCmd("%CTrSERRVR2RTCMv3%set,dev/modem/a/imode,rtcm3");
		setCmd("set,dev/modem/a/ewrap,off");			// eliminate wrap data
		setCmd("set,dev/modem/a/echo,/dev/null");
	
		setCmd("set,pos/dion/mode,off");				//이부분을 등록하면 BIT가 열리지 않음
		
		setCmd("%CTrROVERMODE0%set,pos/mode/cur,pd");
		setCmd("set,pos/pd/env,open");					// Exposed Environment

		setCmd("%CTrROVERMODE1%set,rover/base/pos/cur,got");
		setCmd("set,rover/base/rcv/cur,got");		
		
		setCmd("%SETUPVRSMODE0%set,pos/pd/netrtk,off");
		setCmd("%SETUPVRSMODE1%set,pos/pd/vrs,off");
		setCmd("%SETUPVRSMODE2%set,pos/pd/fkp,off");
		setCmd("%CTrRTKRVR2%set,pos/pd/mode,extrap");
		setCmd("%CTrRTKRVR5%set,pos/pd/textr,10");
		
		setCmd("set,pos/pd/period,1.00");
		setCmd("set,pos/pd/afperiod,1.00");
		
		setCmd("set,bt/svc/a/type,none");

		setCmd("%CTrSUCCESSFULL%print,rcv/model");
		setCmd("%MODEM_POWER_OFF%set,pwr/pb/r2/mode,on");
		
		// MultiBase-station Used Mode Setting : 중요함. 반드시 아래 command가 보호될 수 있또록 항상 마지막에 위치 해야 함.
		setCmd("%SETMULTIBASESTUSEDID%set,pos/pd/inuse,-1");

		setCmd("%LBAND_SERVICE%set,lband/service,terra");
		setCmd("%LBAND_SAT%set,lband/sat,\"auto\"");
		
		// NMEA OUT
		setNmea();
	}

	/**
	 * Values are formatted to 4 decimals for L2-L1 and to 6 decimals for the offsets. For example,
	 * 1.356138 is sent as "1.356138" and -0.0059 as "-0.0059".
	 */
	private void setRtkBaseAntOffs()
	{
		setCmd("%CTrANTENNAL2L1%set,ref/ant/l2_l1,{" + TSDispFormat.convertDecimal(GRX3_ANT_L2L1_X, "0.0000") + "," + TSDispFormat.convertDecimal(GRX3_ANT_L2L1_Y, "0.0000") + "," + TSDispFormat.convertDecimal(GRX3_ANT_L2L1_Z, "0.0000") + "}");
		setCmd("%CTrBASEANTOFFS1%set,ref/ant/offs,{" + TSDispFormat.convertDecimal(GRX3_ANT_OFFS_X, "0.000000") + "," + TSDispFormat.convertDecimal(GRX3_ANT_OFFS_Y, "0.000000") + "," + TSDispFormat.convertDecimal(GRX3_ANT_OFFS_Z, "0.000000") + "}");
		setCmd("%CTrBASEANTOFFS2%set,ref/ant/arpoffs,{" + TSDispFormat.convertDecimal(GRX3_ANT_ARPOFFS_X, "0.000000") + "," + TSDispFormat.convertDecimal(GRX3_ANT_ARPOFFS_Y, "0.000000") + "," + TSDispFormat.convertDecimal(GRX3_ANT_ARPOFFS_Z, "0.000000") + "}");
	}

	/**
	 * This must run after setRtkBaseAntOffs in the base sequence, because the heights here add the
	 * antenna height and fixed corrections that assume those offsets have already been set.
	 */
	private void setRtkBasePos()
	{
		// The position sent to ref/pos is the stored base latitude and longitude plus small fixed
		// corrections, written with 11 decimals and a "d0m0s" suffix so the decimal degrees fill
		// the degree field. The height is base altitude plus antenna height plus
		// GRX3_POS_ALT_CORR. For example, altitude 50.0 with antenna height 1.5 gives 51.5561,
		// sent as "+51.55610" after addSignStr.
		setCmd("%CTrBASEPOS0%set,ref/pos//geo,{W84,N" + TSDispFormat.convertDecimal(mRtkInfo.getRtkBaseLat() + GRX3_POS_LAT_CORR, "0.00000000000") + "d0m0s,E" + TSDispFormat.convertDecimal(mRtkInfo.getRtkBaseLon() + GRX3_POS_LON_CORR, "0.00000000000") + "d0m0s," +
		Util.addSignStr(TSDispFormat.convertDecimal(mRtkInfo.getRtkBaseAlt() + mRtkInfo.getRtkBaseAntH() + GRX3_POS_ALT_CORR, "0.00000")) + "}");
		// The ARP position uses the ARP corrections, which are zero in latitude and longitude, so
		// only the height differs from ref/pos. With the same altitude 50.0 and antenna height 1.5
		// it gives 51.4975, which is 0.0586 below the ref/pos height.
		setCmd("%%set,ref/arp//geo,{W84,N" + TSDispFormat.convertDecimal(mRtkInfo.getRtkBaseLat() + GRX3_ARP_LAT_CORR, "0.00000000000") + "d0m0s,E" + TSDispFormat.convertDecimal(mRtkInfo.getRtkBaseLon() + GRX3_ARP_LON_CORR, "0.00000000000") + "d0m0s," +
				Util.addSignStr(TSDispFormat.convertDecimal(mRtkInfo.getRtkBaseAlt() + mRtkInfo.getRtkBaseAntH() + GRX3_ARP_ALT_CORR, "0.00000")) + "}");
		// The mark point is sent without corrections and without antenna height, so it stays at
		// the surveyed ground altitude.
		setCmd("%CTrBASEMARKPOINT%set,bt/svc/a/pos/geo,{W84,N" + TSDispFormat.convertDecimal(mRtkInfo.getRtkBaseLat(), "0.00000000000") + "d0m0s,E" + TSDispFormat.convertDecimal(mRtkInfo.getRtkBaseLon(), "0.00000000000") + "d0m0s," +
				Util.addSignStr(TSDispFormat.convertDecimal(mRtkInfo.getRtkBaseAlt(), "0.00000")) + "}");
	}
	
	/**
	 * Has the same base setup as setGpsConfigRtkBase, but with no antenna offsets, no base
	 * position and no RTCM output, so the receiver stays in standalone mode.
	 */
	public void setGpsPosition() 
	{
		/* 화면 상에 출력되고 있는 default command 제어 */
		setCmd("%DM90%set,/par/dev/btsvc/a/echo,/dev/null");		// not show : VCHECKSUM:1:NG / VCHECKSUM:1:OK
		setCmd("%DM101%set,/par/dev/ser/a/echo,/dev/null"); 	// not show : $JPGGA, $JPGLL, ...
		setCmd("%DM102%set,/par/dev/ser/b/echo,/dev/null"); 	// not show : $JPGGA, $JPGLL, ...
		setCmd("%DM103%set,/par/dev/ser/c/echo,/dev/null"); 	// not show : $JPGGA, $JPGLL, ...
		setCmd("%DM104%set,/par/dev/ser/d/echo,/dev/null"); 	// not show : $JPGGA, $JPGLL, ...
		
		//UM982 Parser Timeout 설정
		setCmd("%%set,/par/parser/timeout,1000");

		//UM982 H/W Flow Control
		setCmd("%HFC%set,/par/cur/term/rtscts,on");

		setCmd("%AllOff%dm");

		// Dynamics : Normal Mode(Pedestrian with Velocity Clamping)
		setCmd("%004%set,/par/pos/pd/mode,extrap");
		setCmd("%005%set,/par/pos/pd/delay,every");
		
		setCmd("set,pos/sys,{on,on}");

		setCmd("%DYN1%set,pos/pd/dyn,1");				// As Pedestrians
		setCmd("%S4A%set,ant/inp,int");					// by S4A INPUT PARAM
		
		// BACKGROUND(OTHER SERVICE) TURN OFF ALL
		setCmd("%CTrTURNOFF2%set,rover/mode/,off");		// Rover Muxing OFF
		setCmd("%CTrTURNOFF3%set,base/mode/,off");		// Base Muxing OFF
		setCmd("%CTrTURNOFF4%set,pos/mode/cur,sp");		// Current Mode should be set to "Standalone   

		setCmd("%%set,dev/modem/a/type,off");
		setCmd("%%set,dev/phone/c/type,off");
		
		setCmd("%CTrTURNOFF7%set,pos/pd/fixpos,off");	// 기존 고정 시나리오 -> RTK BASE 역할

		setCmd("set,out/elm/dev/ntrip/a," + mCriticalAngle);								// All Output Params are Elev to critical angle
		setCmd("%CTrMASK1%set,/par/pos/elm," + mCriticalAngle);
		setCmd("%CTrMASK2%set,out/elm/cur/term," + mCriticalAngle);
		setCmd("%CTrMASK3%set,lock/elm," + mCriticalAngle);	
		setCmd("%CTrMASK4%set,pos/rtk/elm," + mCriticalAngle);
		setCmd("%%set,ant/inp,int");					// Antenna type for INTERNAL. 
		setCmd("%CTrMASK5%set,lock/notvis,off");		// Notvisible 
		// Charge 모드 셋팅
		setCmd("%SETCHARGERMODE%set,pwr/charge/bat,auto");
		
		// Normal Mode Mask
		setUseSat();
		setCmd("%CTrMPRCODE%set,raw/corr/ca/code,mpnew");			// New code multipath added 
		setCmd("%CTrMPRCARRIER%set,raw/corr/ca/carrier,mpnew");	// New carrier multipath added
		
		// NO USE FUNCTION
		setCmd("%%set,ajm/mode,off");					// No use Anti-Jam
		//EX) MULTI-SYSTEM GPS L5 입력
		setCmd("set,lock/gps/l5,{off,on}");
		setCmd("set,lock/qzss/l5,{off,on}");
		//EX) MULTI-SYSTERM QZSS SAIF 입력, (On, Off) 
		setCmd("%USESAIFON%set,lock/qzss/saif,on");

		setCmd("%%set,osc/mode,off");
		setCmd("%%set,raw/clp/qll,off");
		
		// Max Sat Num(This prevents unreliable information from decoding.)
		setCmd("%MAXSAT_INIT%set,pos/sp/maxsat,-1");
		
		// DO NOT MODIFY BELOW SETTING command
		setCmd("%RawRate%set,raw/msint,100");			// Set the measurement rate.
		setCmd("%PosRate%set,pos/msint,100");			// Set the measurement rate.
		
		setCmd("set,pos/dion/mode,off");				//이부분을 등록하면 BIT가 열리지 않음
			
		setCmd("set,bt/client/enable,off");		

		setCmd("set,bt/svc/a/type,none");

		setCmd("set,rtcm3/base/glo/l2c,on");

		// RTCM slot값 선언
		setCmd("%maxsat_set%set,rtcm3/base/svm,0");

		// Max Sat Num(This prevents unreliable information from decoding.)
		setCmd("%MAXSAT%set,pos/sp/maxsat,-1");

		setCmd("%CTrSUCCESSFULL%print,rcv/model");

		setNmea();
	}
}
