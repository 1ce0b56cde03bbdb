/*
 * Shows a dark-themed debug dialog for a connected receiver's position mode and Bluetooth PIN,
 * plus block-reference settings. setInit takes RtkInfo from the application and the PIN from the
 * "pincode" argument. setView wires the buttons and fields, and setFunc fills the PIN field. Mode
 * buttons update RtkInfo, raise its change flag and send a text command through the application's
 * Bluetooth serial service. The block-reference controls write straight to static fields on
 * Environment, so their values outlive this dialog.
 */
package com.quadaro.fisdrone.view.settings;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import androidx.fragment.app.DialogFragment;

import com.quadaro.fisdrone.SmartMGApplication;
import com.quadaro.fisdrone.androdxfglviewer.Environment;
import com.quadaro.fisdrone.entity.RtkInfo;
import com.quadaro.fisdrone.utility.OnSingleClickListener;
import com.quadaro.fisdrone.utility.Util;
import com.quadaro.polarisms.R;

public class VrsDebugPopupDialog extends DialogFragment{
    final static String TAG = VrsDebugPopupDialog.class.getName();
    private SmartMGApplication app;

    private Activity mActivity = null;

    private Button btn_vrs_init = null, btn_vrs_standard_mode = null, btn_vrs_dgps_mode = null, btn_vrs_rtk_mode = null, btn_vrs_check_mode = null; // 앱 초기화, 단독모드, 실시간모드
    private EditText et_pin = null; // PIN Code
    private Button btn_edit_pin = null; // PIN Code Confirm

    private RtkInfo mRtkInfo = null;

    /**
     * Stays null when there are no arguments or no "pincode" key; in that case btn_edit_pin
     * refuses to send anything.
     */
    private String mPinCode = null; // 장치에 등록된 PinCode

    private Button btn_blk_use = null;
    private EditText et_blk_limit = null;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mActivity = (Activity) context;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(mActivity, AlertDialog.THEME_HOLO_DARK);
        final View view = mActivity.getLayoutInflater().inflate(R.layout.vrs_debug_popupdialog, null);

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
    public void onResume() {super.onResume();}
    @Override
    public void onPause() {super.onPause();}
    @Override
    public void onDestroyView() {super.onDestroyView();}

    /**
     * 초기 데이터 세팅
     */
    private void setInit() throws Exception{
        app = (SmartMGApplication) mActivity.getApplication();
        mRtkInfo = app.getRtkInfo();

        Bundle bundle = getArguments();
        if(bundle != null) {
            mPinCode = bundle.getString("pincode");
        }
    }

    /**
     * 화면 리소스 객체 할당
     */
    private void setView(View view) throws Exception{
        btn_vrs_init = (Button) view.findViewById(R.id.btn_vrs_init);
        btn_vrs_standard_mode = (Button) view.findViewById(R.id.btn_vrs_standard_mode);
        btn_vrs_dgps_mode = (Button) view.findViewById(R.id.btn_vrs_dgps_mode);
        btn_vrs_rtk_mode = (Button) view.findViewById(R.id.btn_vrs_rtk_mode);
        btn_vrs_check_mode = (Button) view.findViewById(R.id.btn_vrs_check_mode);

        btn_vrs_init.setOnClickListener(listener);
        btn_vrs_standard_mode.setOnClickListener(listener);
        btn_vrs_dgps_mode.setOnClickListener(listener);
        btn_vrs_rtk_mode.setOnClickListener(listener);
        btn_vrs_check_mode.setOnClickListener(listener);

        btn_vrs_dgps_mode.setVisibility(View.GONE);

        et_pin = (EditText) view.findViewById(R.id.et_pin);

        btn_edit_pin = (Button) view.findViewById(R.id.btn_edit_pin);
        btn_edit_pin.setOnClickListener(listener);


        btn_blk_use = view.findViewById(R.id.btn_blk_use);
        btn_blk_use.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                // 블록기준점 사용여부
                Environment.useBlockReference = !Environment.useBlockReference;
                // The label is refreshed after each flip, and the call below sets it from the
                // current static value when the dialog opens.
                setBlkUseUI(Environment.useBlockReference);
            }
        });
        setBlkUseUI(Environment.useBlockReference);

        et_blk_limit = view.findViewById(R.id.et_blk_limit);
        // The text is filled before the TextWatcher is added, so showing the current limit does
        // not write it back.
        et_blk_limit.setText(Environment.limitBlockReference + "");
        et_blk_limit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // 블록기준점 허용 범위
                Environment.limitBlockReference = Util.convertStrToInteger(s.toString());
            }
        });
    }

    /**
     * 화면 데이터 세팅
     */
    private void setFunc() throws Exception{
        String strErrMsg = mActivity.getString(R.string.vrs_debug_pin_unknown);
        // When no PIN came in, the field shows the unknown-PIN message text instead; sending is
        // still blocked because btn_edit_pin checks mPinCode, not the field.
        String strPinCode = mPinCode != null ? mPinCode : strErrMsg;
        et_pin.setText(strPinCode);
    }

    /**
     * 버튼 클릭 이벤트
     */
    public View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Every button, PIN edit included, first needs Util.checkConnectDevice to pass;
            // otherwise a toast is shown and nothing is changed or sent.
            if(!Util.checkConnectDevice(mActivity)) {
                Util.showToast(mActivity, R.string.no_detect_device);
                return;
            }
            switch (v.getId()) {
                case R.id.btn_vrs_init: {
                    // Only raises the change flag on RtkInfo; no command goes to the device.
                    mRtkInfo.setChangeFlag(true);

                    Util.showToast(mActivity, R.string.vrs_init_complete);
                }
                break;

                /* VRS 단독값 받는 모드 */
                case R.id.btn_vrs_standard_mode: {
                    // Each mode button stores its mode number (0 here, 3 for the RTK button) in
                    // RtkInfo, raises the change flag and then sends the matching set command.
                    mRtkInfo.setPosMode(0);
                    mRtkInfo.setChangeFlag(true);
                    app.getBluetoothSerialService().commitACmd(null, false, "%POS_MODE%set,pos/mode/cur,sp;");
                }
                break;

                case R.id.btn_vrs_dgps_mode: { // 현재 사용안됨
                    mRtkInfo.setPosMode(1);
                    mRtkInfo.setChangeFlag(true);
                    app.getBluetoothSerialService().commitACmd(null, false, "%POS_MODE%set,pos/mode/cur,cd;");
                }
                break;

                /* VRS Fixed 보정 정보 받는 모드 */
                case R.id.btn_vrs_rtk_mode: {
                    mRtkInfo.setPosMode(3);
                    mRtkInfo.setChangeFlag(true);
                    app.getBluetoothSerialService().commitACmd(null, false, "%POS_MODE%set,pos/mode/cur,pd;");
                }
                break;

                case R.id.btn_vrs_check_mode: {
                    // Only asks the device to print its current mode; RtkInfo is left unchanged.
                    app.getBluetoothSerialService().commitACmd(null, false, "%POS_MODE_PRINT%print,pos/mode/cur;");
                }
                break;

                /* 입력한 PIN Code를 장치로 전송하여 수정 */
                case R.id.btn_edit_pin: {
                    if(mPinCode == null) {
                        Util.showToast(mActivity, R.string.vrs_debug_pin_unknown_alarm);
                        return;
                    }

                    String strTargetPin = et_pin.getText().toString();
                    // An empty field is sent as two quote characters, so the value after the last
                    // comma of the command is never empty.
                    strTargetPin = "".equals(strTargetPin) ? "\"\"" : strTargetPin;
                    app.getBluetoothSerialService().commitACmd(null, false, "%BT_PIN_EDIT%set,bt/device/pincode,"+strTargetPin);
                }
                break;
            }
        }
    };

    /**
     * Sets the button label from the given flag; it is called at setup and after each toggle so
     * that the label and Environment.useBlockReference stay in step.
     */
    private void setBlkUseUI(boolean use){
        if(use){
            btn_blk_use.setText(R.string.dccad_blk_use);
        } else {
            btn_blk_use.setText(R.string.dccad_blk_no_use);
        }
    }
}
