/*
 * Shows a dark-themed debug dialog whose three buttons set or read the GNSS mode on the RtkInfo
 * taken from the application. onAttach keeps the host Activity. onCreateDialog inflates the layout
 * and runs setInit, setView and setFunc in that order. The shared click listener then works on the
 * RtkInfo that setInit fetched: the two set buttons write mode 0 or 1, and the check button only
 * reads the value and shows it as a toast.
 */
package com.quadaro.fisdrone.view.settings;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import androidx.fragment.app.DialogFragment;

import com.quadaro.fisdrone.SmartMGApplication;
import com.quadaro.fisdrone.entity.RtkInfo;
import com.quadaro.fisdrone.utility.Util;
import com.quadaro.polarisms.R;

public class RtkDebugPopupDialog extends DialogFragment{
    final static String TAG = RtkDebugPopupDialog.class.getName();
    private SmartMGApplication app;

    private Activity mActivity = null;

    private Button btn_rtk_gnss_jps = null, btn_rtk_gnss_rtcm = null, btn_rtk_gnss_mode_check = null; // gnss 설정값 확인

    private RtkInfo mRtkInfo = null;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Kept for onCreateDialog, which builds both the dialog and its layout from it; the cast
        // assumes the host context is an Activity.
        mActivity = (Activity) context;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(mActivity, AlertDialog.THEME_HOLO_DARK);
        final View view = mActivity.getLayoutInflater().inflate(R.layout.rtk_debug_popupdialog, null);

        // setInit has to run before any button can be pressed so that mRtkInfo is set; an
        // exception is only printed, and the dialog is still returned with whatever was wired
        // before the failure.
        try {
            setInit();
            setView(view);
            setFunc();
        } catch (Exception e) {
            e.printStackTrace();
        }
        builder.setView(view);
        return builder.create();
    }
    @Override
    public void onResume() {
        super.onResume();
    }
    @Override
    public void onPause() {super.onPause();}
    @Override
    public void onDestroyView() {super.onDestroyView();}


    /**
     * 초기 데이터 세팅
     */
    private void setInit() throws Exception{
        // Depends on mActivity from onAttach, so this only works once the fragment is attached.
        app = (SmartMGApplication) mActivity.getApplication();
        mRtkInfo = app.getRtkInfo();
    }
    /**
     * 화면 리소스 객체 할당
     */
    private void setView(View view) throws Exception{
        btn_rtk_gnss_jps = (Button) view.findViewById(R.id.btn_rtk_gnss_jps);
        btn_rtk_gnss_rtcm = (Button) view.findViewById(R.id.btn_rtk_gnss_rtcm);
        btn_rtk_gnss_mode_check = (Button) view.findViewById(R.id.btn_rtk_gnss_mode_check);

        btn_rtk_gnss_jps.setOnClickListener(listener);
        btn_rtk_gnss_rtcm.setOnClickListener(listener);
        btn_rtk_gnss_mode_check.setOnClickListener(listener);
    }
    /**
     * 화면 데이터 세팅
     */
    private void setFunc() throws Exception{

    }

    /**
     * 버튼 클릭 이벤트
     */
    public View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.btn_rtk_gnss_jps: {
                    // Writes mode 0 into the RtkInfo fetched in setInit and confirms with the
                    // matching toast; the RTCM button does the same with 1.
                    mRtkInfo.setGnssMode(0);
                    Util.showToast(mActivity, R.string.rtk_gnss_jps);
                }
                    break;

                case R.id.btn_rtk_gnss_rtcm: {
                    mRtkInfo.setGnssMode(1);
                    Util.showToast(mActivity, R.string.rtk_gnss_rtcm);
                }
                    break;

                case R.id.btn_rtk_gnss_mode_check: {
                    int mode = mRtkInfo.getGnssMode();
                    // Only the values 0 and 1 have a toast; any other stored mode makes the check
                    // button give no feedback.
                    switch (mode) {
                        case 0: // JPS
                            Util.showToast(mActivity, R.string.rtk_gnss_jps);
                            break;
                        case 1: // RTCM
                            Util.showToast(mActivity, R.string.rtk_gnss_rtcm);
                            break;
                    }
                }
                    break;
            }
        }
    };
}
