package com.quadaro.polarisms.view.measure;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.quadaro.fisdrone.DjiApplication;
import com.quadaro.fisdrone.utility.Drone.dji.DjiMedia;
import com.quadaro.fisdrone.utility.PolarisUrl;
import com.quadaro.fisdrone.utility.Util;
import com.quadaro.fisdrone.view.measure.MeasureBaseFragment;
import com.quadaro.magnetlib.job.PdcJobOperation;
import com.quadaro.magnetlib.job.PdcPointOperation;
import com.quadaro.magnetlib.job.measurepoint;
import com.quadaro.magnetlib.job.workinfo;
import com.quadaro.magnetlib.magnetListner;
import com.quadaro.magnetlib.pdc.PdcFlightRepeatInfo;
import com.quadaro.magnetlib.pdc.PdcJobInfo;
import com.quadaro.magnetlib.pdc.PdcPointInfo;
import com.quadaro.magnetlib.polaris.PolarisOperation;
import com.quadaro.polarisms.R;
import com.quadaro.polarisms.utility.GLVPdcJobInfo;
import com.quadaro.polarisms.utility.GpsLocation;
import com.quadaro.polarisms.utility.GroupFlight.PdcGroupInfo;
import com.quadaro.polarisms.utility.PdcGlobal;
import dji.sdk.base.BaseProduct;
import dji.sdk.flightcontroller.FlightController;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;
import java.util.Vector;

public class PdcFlightFragment extends MeasureBaseFragment implements magnetListner {

    private DjiMedia djiMedia = null;

    /**
     * Static so the last selected job index survives the fragment being recreated; setInit
     * compares against it to decide whether mDesignAlt is kept.
     */
    private static int mFlightIdx = 0;
    /**
     * Static for the same reason as mFlightIdx: the altitude entered for a job is reused while
     * that job stays selected across fragment instances.
     */
    private static double mDesignAlt = 0.0;
    private double mOrigDesignAlt = 0.0;    // Flight job altitude value
    private workinfo mWorkInfo = null;

    private PdcJobOperation pdcJobOperation = null;
    private PolarisOperation mPdcFlightJobNewOperation = null;
    private PdcPointOperation pdcPointOperation = null;
    private PolarisOperation mPdcFlightPointNewOperation = null;
    private PolarisOperation mPdcFlightAreaOperation = null;
    private PolarisOperation mPdcFlightRepeatOperation = null;
    private PolarisOperation mPdcFlightRepeatNewOperation = null;

    private PolarisOperation mPdcFlightRealOperation = null;
    private PolarisOperation mPdcFlightRealNewOperation = null;

    private TextView tv_con_drone_x = null;

    private GLVPdcJobInfo mPdcJobInfo = null;
    private PdcJobInfo mPdcJobInfo2 = null;
    private boolean loadMapFlag = false;

    private FlightController mFlightController = null;
    private BaseProduct mBaseProduct = null;

    private Vector<PdcPointInfo> mFlightRoute = null;

    private measurepoint mLocationPos = null;
    private measurepoint mHomePos = null;

    private boolean missionFlag=false;
    private boolean checkBatteryFlag = false;
    private SimpleDateFormat mSdf = null;
    private int mFlightTimeTotal = 0;
    private int mFlightTimeCur = 0;
    private int mFlightTimeRemain = 0;
    private double mFlightLength = 0.0;

    private File destDir = null;

    private List<PdcFlightRepeatInfo> mRepeatInfoList;
    private String mDestDirStr;

    private FrameLayout pdc_view_top_info;

    private FrameLayout pdc_view_right_info;

    private PdcGroupInfo mGroupInfo;
    private boolean flagOnCameraView;

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        setOrientationUi(newConfig);
    }

    /**
     * Portrait shows the top info panel and landscape shows the right one; any other orientation
     * leaves both as they were. The camera view is resized in every case.
     */
    private void setOrientationUi(Configuration newConfig) {
        try {

            int orientation = newConfig.orientation;
            if (orientation == Configuration.ORIENTATION_PORTRAIT) {
                //세로방향
                pdc_view_top_info.setVisibility(View.VISIBLE);
                pdc_view_right_info.setVisibility(View.GONE);
            } else if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                //가로방향
                pdc_view_top_info.setVisibility(View.GONE);
                pdc_view_right_info.setVisibility(View.VISIBLE);
            }

            // Runs after the panel visibility changes, so the camera size and position are worked
            // out against the panel layout that is now showing.
            setViewCameraSizePos(flagOnCameraView);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }
    @Override
    public void onDetach() {
        super.onDetach();
        try {
            // The listener is removed on detach, not pause, so location updates go on while the
            // fragment is paused but still attached.
            GpsLocation.removeLocationListener();
            stopTestTextView();
        } catch (Exception e) {
            try {
                e.printStackTrace();
            } catch (Exception e1) {
            }
        }


    }

    private void disconnectDrone() {
        try {

            // The text views may only be touched on the UI thread, and disconnectDrone can be
            // reached from other threads; the rest of the teardown runs on the calling thread.
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    tv_con_drone_x.setVisibility(View.VISIBLE);
                    tv_battery.setText("-");
                }
            });

            // Each reference is nulled after its listener or callback is removed, so a second call
            // (for example from onDestroyView after an earlier disconnect) skips that teardown.
            if (mBaseProduct != null) {
                removeBatteryListener();
                mBaseProduct = null;
            }
            if (mFlightController != null) {
                // A null callback stops the flight controller from reporting state into a fragment
                // whose views are being torn down.
                mFlightController.setStateCallback(null);
                mFlightController = null;
            }

            // The mission is cleared before the spinner is enabled again, so the flight selection
            // can only be changed once no mission is loaded.
            initClearMission();
            setFlightSpinnerEnable(true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            // The screen is kept on for as long as the activity window lives, because the flag is
            // set here and never cleared in this class.
            mActivity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            setInit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout is inflated without a parent, so attributes from a parent container are not
        // applied to the root view.
        View rootView = inflater.inflate(R.layout.pdc_flight_fragment, null);
        try {

            setView(rootView);
            setFunc();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();

        // The slide menu is unlocked only while the fragment is resumed, and onPause locks it
        // again.
        view_interface.setLockSlideMenuActivation(false);
        addSensor();
    }

    @Override
    public void onPause() {
        super.onPause();
        view_interface.setLockSlideMenuActivation(true);

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The drone is disconnected before the media object is released and the connect listener
        // removed, so nothing calls back into the destroyed view.
        disconnectDrone();
        if( djiMedia != null ) djiMedia.destroyDjiMedia();

        // A null listener stops DjiApplication from reporting connection changes to this fragment
        // after its view is gone.
        DjiApplication.setConnectListener(null);
    }

    @Override
    protected void setInit() throws Exception {
        super.setInit();
        mWorkInfo = app.getCurrentWorkInfo();

        mylocation_mode = pref.getBoolean("REALTIME_MY_LOCATION", false);

        pdcJobOperation = new PdcJobOperation(app.getMagnet_libmain());
        pdcJobOperation.setEventListener(this);

        mPdcFlightJobNewOperation = new PolarisOperation(app.getMagnet_libmain(), PolarisUrl.flightJobNew );
        mPdcFlightJobNewOperation.setEventListener(this);

        pdcPointOperation = new PdcPointOperation(app.getMagnet_libmain());
        pdcPointOperation.setEventListener(this);

        mPdcFlightPointNewOperation = new PolarisOperation(app.getMagnet_libmain(), PolarisUrl.flightPointNew );
        mPdcFlightPointNewOperation.setEventListener(this);

        mPdcFlightAreaOperation = new PolarisOperation(app.getMagnet_libmain(), PolarisUrl.flightArea );
        mPdcFlightAreaOperation.setEventListener(this);

        mPdcFlightRepeatOperation = new PolarisOperation(app.getMagnet_libmain(), PolarisUrl.flightRepeat );
        mPdcFlightRepeatOperation.setEventListener(this);

        mPdcFlightRepeatNewOperation = new PolarisOperation(app.getMagnet_libmain(), PolarisUrl.flightRepeatNew );
        mPdcFlightRepeatNewOperation.setEventListener(this);

        mPdcFlightRealOperation = new PolarisOperation(app.getMagnet_libmain(), PolarisUrl.flightReal );
        mPdcFlightRealOperation.setEventListener(this);

        mPdcFlightRealNewOperation = new PolarisOperation(app.getMagnet_libmain(), PolarisUrl.flightRealNew );
        mPdcFlightRealNewOperation.setEventListener(this);

        getDroneModelName();

        mPdcJobInfo = PdcGlobal.getSelectedFlightJob();
        mPdcJobInfo2 = PdcGlobal.getSelectedFlightJobPdcJobInfo();

        // mPdcJobInfo is dereferenced here without a null check, yet the altitude block below
        // checks it for null; a null job throws here, and onCreate only logs the exception.
        mFlightRoute = mPdcJobInfo.getFlightRoute();

        mRepeatInfoList = mPdcJobInfo.getFlightRepeatList();

        //로컬 저장소 폴더 경로
        mDestDirStr = PdcGlobal.getImagePath(mActivity);
        destDir = new File(mDestDirStr);

        loadMapFlag = false;
        // PdcGlobal.missionExecuting is shared state, so opening this screen clears the flag for
        // every reader, not just this fragment.
        PdcGlobal.missionExecuting=false;
        missionFlag=false;
        checkBatteryFlag = false;

        mLocationPos = new measurepoint();
        mLocationPos.setDisplayValue(mDisplayValue);
        mLocationPos.setWorkCoord(mCoord);

        mHomePos = new measurepoint();
        mHomePos.setDisplayValue(mDisplayValue);
        mHomePos.setWorkCoord(mCoord);

        // 비행관련 시간 초기화
        mFlightTimeTotal = 0;
        mFlightTimeCur = 0;
        mFlightTimeRemain = 0;
        mFlightLength = 0.0;

        // Default locale with a fixed pattern, for example 2024-01-05 13:07:09 written as date,
        // then time in 24-hour form.
        mSdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());

        if (mPdcJobInfo != null && mPdcJobInfo.getValueInfo() != null) {
            mOrigDesignAlt = Util.convertStrToDouble(mPdcJobInfo.getValueInfo().getAlt());
            // Keep the altitude entered earlier while the same flight job stays selected
            if (mFlightIdx != mPdcJobInfo.getIdx()) {
                // A different job index means a new job, so the stored altitude is reset to the
                // job's own value; the same index keeps mDesignAlt as it was, because it is static
                // and outlives this fragment instance.
                mDesignAlt = mOrigDesignAlt;
                mFlightIdx = mPdcJobInfo.getIdx();
            }
        } else {
            mOrigDesignAlt = 0.0;
            mDesignAlt = 0.0;
            // With no job or value info, the index becomes -1 so that whatever job is chosen next
            // is treated as new and its altitude is loaded.
            mFlightIdx = -1;
        }

        // 그룹비행 정보 초기화
        mGroupInfo = PdcGroupInfo.readInfoFromPref();

    }

}
