package com.quadaro.smartmagnetts.view.measure;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.hardware.SensorManager;
import android.location.GnssMeasurementsEvent;
import android.location.GnssNavigationMessage;
import android.location.GnssStatus;
import android.location.GpsStatus;
import android.location.LocationManager;
import android.location.OnNmeaMessageListener;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.WindowManager;
import androidx.fragment.app.FragmentManager;

import com.quadaro.fisdrone.BaseActivity;
import com.quadaro.fisdrone.control.BluetoothManager;
import com.quadaro.fisdrone.entity.RtkInfo;
import com.quadaro.fisdrone.mbclib.MbcRtkRtcm;
import com.quadaro.fisdrone.utility.AppLocationListener;
import com.quadaro.fisdrone.utility.AppSensorListener;
import com.quadaro.fisdrone.utility.GLV;
import com.quadaro.fisdrone.utility.Util;
import com.quadaro.fisdrone.utility.dgps.RTCM3Client;
import com.quadaro.fisdrone.utility.dgps.bluetooth.BluetoothSerialService;
import com.quadaro.fisdrone.view.main.FragmentCallBack;
import com.quadaro.fisdrone.view.map.PolarisCADMapBaseFragment;
import com.quadaro.magnetlib.job.measurepoint;
import com.quadaro.magnetlib.setup.coord;
import com.quadaro.magnetlib.setup.displayvalue;
import com.quadaro.polarisms.R;
import com.quadaro.smartmagnetts.utility.TSCommand.TSCommand;
import com.quadaro.smartmagnetts.view.TSMeasureToolsLayout;

/**
 제목: 측량 기본 화면 프레그먼트
 기능: 측량 기본의 모든 기능을 관리
 */
public class MeasureCommonViewBaseFragment extends PolarisCADMapBaseFragment implements FragmentCallBack {
    BaseActivity mBaseActivity;
    protected FragmentManager mFragmentManager;
    protected int measureMode;
    protected void setMeasureMode(int measureMode) {
        this.measureMode = measureMode;
    }
    protected int getMeasureMode() {
        return measureMode;
    }

    public static boolean useStkSuffix;

    protected int mViewerType;
    protected coord mCoord;
    protected displayvalue mDisplayValue;
    protected boolean mapInfoFlag;
    boolean useMagnify;

    protected int mGpsModelPos;
    protected String equip_model;

    TSCommand mTsCommand;
    protected int mConDevice;
    TSMeasureToolsLayout ts_measure_tools;
    protected measurepoint mCurTsData;

    protected SensorManager sensorManager;
    protected AppSensorListener sensorListener;

    public Handler receiverHandler;
    private Handler tsHandler;
    protected Handler fragmentHandler;
    protected Handler sensorHandler;
    public Handler rtcm_mbc_handler;
    protected BluetoothSerialService mBts;
    protected BluetoothManager mBtm;
    protected BluetoothAdapter mBta;
    protected RtkInfo rtkInfo;
    protected RTCM3Client rtcm3;
    protected MbcRtkRtcm rtcm_mbc;
    public boolean mbc_rtk_first_error_flag, mbc_rtk_first_connect_error_flag;

    protected AppLocationListener locationListener;
    protected LocationManager locationManager;
    protected GnssStatus.Callback gnssStatusListener;
    protected GpsStatus.Listener gpsStatusListener;
    protected GnssMeasurementsEvent.Callback gnssMeasurementsListener;
    protected OnNmeaMessageListener nmeaMessageListener;
    protected GnssNavigationMessage.Callback gnssNavMessageListener;

    protected boolean add_direct_point_mode;
    protected boolean add_direct_line_mode;
    protected static boolean line_mode;

    protected int select_point_idx;
    protected int select_point_pos;
    protected boolean showMoveMenu;
    boolean mOnMapFlag;

    protected String stkSuffix;
    protected boolean editPointFlag;
    protected int critical_angle;
    boolean bluetooth_recon_flag;

    protected int getSelect_point_idx() {
        return select_point_idx;
    }

    protected int getSelect_point_pos() {
        return select_point_pos;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // mBaseActivity stays null when the host is not a BaseActivity.
        if (context instanceof BaseActivity) {
            mBaseActivity = (BaseActivity) context;
        }
        mFragmentManager = getFragmentManager();
    }

    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        setTitle();

        if(ts_measure_tools != null) {
            ts_measure_tools.resume();
        }
        // Handlers are re-registered on every resume because the shared app objects may have been
        // pointed at another screen's handlers while this one was paused.
        setHandlerAndListener();
        // Sensor listening is added here and removed in onPause, so it runs only while the
        // fragment is in the foreground.
        addSensor();

        try {
            // Pan mode keeps the map from resizing when the keyboard opens; onDestroy restores
            // resize mode.
            mActivity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    private void setTitle() {
        if (app == null) {
            return;
        }
        // Each measure view code picks its title; codes not listed leave the title unchanged.
        switch (app.getCurrent_view()) {
            case 40000:
            case 40010:
                setTitleAndTopMenu(R.string.measure, R.string.measurement, 20);
                break;
            case 40100:
            case 40200:
                setTitleAndTopMenu(R.string.measure, R.string.cross_measurement, 20);
                break;
            case 40300:
            case 40400:
                setTitleAndTopMenu(R.string.measure, R.string.stakeout_measurement, 20);
                break;
            case 40500:
                setTitleAndTopMenu(R.string.measure, R.string.cross_stakeout_management, 20);
                break;
        }
    }
    private void setHandlerAndListener() {
        // Any failure here is only printed, so a handler that fails to register leaves the
        // remaining ones unset for this resume.
        try{
            app.setMeasureTargetHandler(receiverHandler);

            //Bluetooth
            if(mBts != null) {
                // The serial service and RTCM3 client report to the app-wide handler, while the
                // Bluetooth manager's receiver reports to this fragment's handler.
                mBts.registorHandler(app.MainMeasureInfoHandler);
            }
            if(mBtm != null) {
                mBtm.getReceiver().setHandler(receiverHandler);
            }
            if(rtcm3 != null) {
                rtcm3.setHandler(app.MainMeasureInfoHandler);
            }
            if(rtcm_mbc != null) {
                rtcm_mbc.setMbcHandler(rtcm_mbc_handler);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }
    @Override
    public void onPause() {
        super.onPause();

        if (sensorManager != null) {
            sensorManager.unregisterListener(sensorListener);
        }
    }
    public void onDestroy() {
        super.onDestroy();
        try {
            // line_mode is static, so it is reset here to stop the next instance inheriting it.
            showMoveMenu = false;
            add_direct_point_mode = false;
            add_direct_line_mode = false;
            mapInfoFlag = false;
            useMagnify = false;
            line_mode = false;

            //측량 끝났으면 현재 측량 상태 false 바꾸기
            app.setMeasure(false);

            //화면 켜짐 유지 해제
            mActivity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            // The point name is reset to 1000 for the next measurement session.
            app.getM_INFO().setPoint_name(String.valueOf(1000));
            app.getM_INFO().setCode_sign(getString(R.string.none));

            view_interface.setLockSlideMenuActivation(false);
            Util.setTitleBarOnOff(mActivity, true);


            //Handler, listener 제거
            app.getTSCommunicate().unregisterHandler(tsHandler);
            // The real-time stop is sent only when measure tools exist, and it assumes mTsCommand
            // was set in setInit.
            if(ts_measure_tools != null) {
                ts_measure_tools.end();
                mTsCommand.stopRealTimeDataForce();
            }

            //측량 끝
            app.setMeasure(false);

            // 센서 리스너 해제
            if (sensorManager != null) {
                sensorManager.unregisterListener(sensorListener);
            }

            // Every location callback is removed one at a time with its own null check, so any
            // listener that was never created is skipped.
            if (locationManager != null) {
                if (locationListener != null) {
                    locationManager.removeUpdates(locationListener);
                }
            }

            if(locationManager != null) {
                if(gpsStatusListener != null) {
                    locationManager.removeGpsStatusListener(gpsStatusListener);
                }
            }

            if(locationManager != null) {
                if(gnssStatusListener != null) {
                    locationManager.unregisterGnssStatusCallback(gnssStatusListener);
                }
            }

            if(locationManager != null) {
                if(gnssMeasurementsListener != null) {
                    locationManager.unregisterGnssMeasurementsCallback(gnssMeasurementsListener);
                }
            }

            if(locationManager != null) {
                if(gnssNavMessageListener != null) {
                    locationManager.unregisterGnssNavigationMessageCallback(gnssNavMessageListener);
                }
            }

            if(locationManager != null) {
                if(nmeaMessageListener != null) {
                    locationManager.removeNmeaListener(nmeaMessageListener);
                }
            }

            // Measure data is cleared last, after all handlers and listeners are gone, so no late
            // callback can refill it.
            measureDataAllClear();

        } catch (Exception e) {
            e.printStackTrace();
        }
        // The soft input mode goes back to resize in its own try block, so it still runs if the
        // cleanup above throws.
        try {
            mActivity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        } catch(Exception e) {
            e.printStackTrace();
        }
    }
    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    protected void setInit() throws Exception {
        mViewerType = pref.getInt("MEASURE_VIEWER_TYPE", 0);
        // The "NO_USE_OBJ" preference overrides the stored viewer type; when set, viewer type is
        // always 2.
        if(pref.getBoolean("NO_USE_OBJ", false))
            mViewerType = 2;

        // View 40500 forces viewer type 2 no matter what the stored preference says, so that
        // screen always takes the map setup path below.
        if(app.getCurrent_view() == 40500) {
            mViewerType = 2;
        }

        // The connected device code is taken from GLV only when the viewer type is a TS mode;
        // otherwise it is 0.
        if(GLV.checkTSModeByViewerType(mViewerType))
            mConDevice = GLV.conDevice;
        else
            mConDevice = 0;

        // Only viewer type 2 runs the parent map initialisation; other viewer types skip it.
        if(mViewerType == 2)
            super.setInit();

        //화면 켜짐 유지
        mActivity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        view_interface.setLockSlideMenuActivation(true);
        view_interface.rightSlideViewSetting(app.getCurrent_view());
        view_interface.rightSlideDataRefresh();
        //fragment handler
        view_interface.setHandler(fragmentHandler);

        //Handler, listener 등록
        mTsCommand = app.getTsCommand();
        app.getTSCommunicate().registerHandler(tsHandler);

        // setInitData must fill mCurTsData, mDisplayValue and mCoord first, because the next lines
        // dereference mCurTsData, and mCoord is used again at the end of this method.
        setInitData();
        mCurTsData.setDisplayValue(mDisplayValue);
        mCurTsData.setWorkCoord(mCoord);
        createMeasureOption();

        //측량 시작 설정
        app.setMeasure(true);

        sensorManager = (SensorManager) mActivity.getSystemService(Context.SENSOR_SERVICE);
        WindowManager windowManager = mActivity.getWindowManager();
        sensorListener = new AppSensorListener(sensorManager, windowManager, sensorHandler);

        mBts = app.getBluetoothSerialService();
        mBta = app.getBluetoothAdapter();
        mBtm = app.getBluetoothManager();
        rtkInfo = app.getRtkInfo();
        rtcm3 = app.getRtcm();

        // With no stored position, the default is 1 when GLV.isGS is set, otherwise 4.
        mGpsModelPos = pref.getInt("EQUIP_GPS_MODEL_POS", GLV.isGS ? 1 : 4);
        equip_model = pref.getString("EQUIP_GPS_MODEL", "GSX2");
        // The critical angle is stored as a string and defaults to "15".
        critical_angle = Util.convertStrToInteger(pref.getString("CRITICAL_ANGLE", "15"));
        // mBts is used without a null check, so setInit throws if the application has no serial
        // service, unlike setHandlerAndListener, which checks it.
        mBts.setGps_model(equip_model);

        bluetooth_recon_flag = false;
        // A serial state other than 3 marks that a Bluetooth reconnect is pending.
        if(mBts.getState() != 3) {
            bluetooth_recon_flag = true;
        }

        rtcm_mbc = app.getMbcRtcm();
        // Both MBC error flags start true on every init so the first error after entering the
        // screen is handled as a first occurrence.
        mbc_rtk_first_error_flag = true;
        mbc_rtk_first_connect_error_flag = true;

        editPointFlag = false;
        stkSuffix = pref.getString("MEASURE_SUFFIX", "_stk");
        useStkSuffix = pref.getBoolean("USE_STK_SUFFIX", true);

        // Map selection value 100000 means no map is on, so the flag is true for any other value.
        mOnMapFlag = mCoord.workMap.getMapSelected()!=100000?true:false;
    }
}
