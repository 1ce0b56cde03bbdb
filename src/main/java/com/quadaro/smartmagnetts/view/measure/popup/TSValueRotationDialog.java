/*
 * Turns the total station to a typed horizontal and vertical angle, plunges it, or stops a turn,
 * from a small popup. Angles are chosen through a separate angle-input dialog and kept in static
 * fields, so they carry over to the next time the popup opens. Commands go through the shared
 * TSCommand fetched in setInit. Replies arrive on a Handler that is registered in onResume and
 * unregistered in onDestroyView, and they switch the start and plunge buttons between a ready look
 * and a busy look. onCreateDialog runs setInit, setView and setFunc in that order, because setFunc
 * uses views bound in setView.
 */
package com.quadaro.smartmagnetts.view.measure.popup;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quadaro.fisdrone.utility.Util;
import com.quadaro.polarisms.R;
import com.quadaro.smartmagnetts.utility.MoveDisplay;
import com.quadaro.smartmagnetts.utility.TSCommand.TSCommand;
import com.quadaro.smartmagnetts.utility.TSData;
import com.quadaro.smartmagnetts.utility.TSDispFormat;
import com.quadaro.smartmagnetts.view.TSBaseDialogFragment;

/**
 * @brief TS 회전하기 기능 Popup
 */
public class TSValueRotationDialog extends TSBaseDialogFragment {

    public static final String TAG = TSValueRotationDialog.class.getName();

    /**
     * Static, so every instance shares these angles: the first popup shows "0.0" and "90.0", and
     * later ones show the last accepted input. They stay strings and are passed unchanged to
     * actionTurnToAngle.
     */
    static String mAngleHa = "0.0";
    static String mAngleVa = "90.0";
    RadioGroup radio_group = null;
    RadioButton rbtn_target_point = null;
    RadioButton rbtn_target_degree = null;
    LinearLayout lin_rotate_to_point = null;
    TextView tv_select_point_name = null;
    EditText et_input_height = null;
    Button btn_drawing = null;
    Button btn_list = null;
    LinearLayout lin_rotate_to_degree = null;
    TextView tv_input_ha;
    TextView tv_input_va;

    Button btn_rotate_stop = null;
    Button btn_close = null;
    RelativeLayout rlin_rotate_start = null;
    RelativeLayout rlin_plunge_ts = null;

    /**
     * Assigned from the application object in setInit; onDestroyView checks it for null before
     * stopping a turn.
     */
    private TSCommand mTsCommand = null;

    public TSValueRotationDialog() {
    }

    @Override
    public void onAttach(Context activity) {
        super.onAttach(activity);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = null;
        final AlertDialog.Builder builder = new AlertDialog.Builder(mActivity, AlertDialog.THEME_HOLO_DARK);
        View view = mActivity.getLayoutInflater().inflate(R.layout.ts_value_rotation_dialog, null);
        // If any setup step throws, the trace is printed and the dialog is still built around
        // whatever views were bound up to that point.
        try{
            setInit();
            setView(view);
            setFunc();
        }catch (Exception e){
            e.printStackTrace();
        }
        builder.setView(view);
        dialog = builder.create();
        return dialog;
    }

    /*
     * @brief 초기 데이터 정리 영역
     * */
    @Override
    protected void setInit() throws Exception{
        super.setInit();
        // Lets the back key or a touch outside dismiss the popup, which leads to onDestroyView
        // stopping any turn.
        setCancelable(true);
        mTsCommand = app.getTsCommand();
    }

    /*
     * @brief 초기 UI Component (view) 정리 영역
     * */
    @Override
    protected void setView(View view) throws Exception{
        super.setView(view);
        radio_group = (RadioGroup) view.findViewById(R.id.radio_group);
        // The listener is attached before setFunc calls check(), so that initial selection already
        // runs the panel-visibility switch.
        radio_group.setOnCheckedChangeListener(checkedChangeListener);
        lin_rotate_to_point = (LinearLayout) view.findViewById(R.id.lin_rotate_to_point);
        tv_select_point_name = (TextView) view.findViewById(R.id.tv_select_point_name);
        et_input_height = (EditText) view.findViewById(R.id.et_input_height);
        lin_rotate_to_degree = (LinearLayout) view.findViewById(R.id.lin_rotate_to_degree);
        tv_input_va = (TextView) view.findViewById(R.id.tv_input_va);
        tv_input_ha = (TextView) view.findViewById(R.id.tv_input_ha);
        tv_input_va.setOnClickListener(clickListener);
        tv_input_ha.setOnClickListener(clickListener);
        rbtn_target_point = (RadioButton) view.findViewById(R.id.rbtn_target_point);
        rbtn_target_degree = (RadioButton) view.findViewById(R.id.rbtn_target_degree);
        btn_drawing = (Button) view.findViewById(R.id.btn_drawing);
        btn_list = (Button) view.findViewById(R.id.btn_list);
        btn_rotate_stop = (Button) view.findViewById(R.id.btn_rotate_stop);
        btn_close = (Button) view.findViewById(R.id.btn_close);
        rlin_rotate_start = (RelativeLayout) view.findViewById(R.id.rlin_rotate_start);
        rlin_plunge_ts = (RelativeLayout) view.findViewById(R.id.rlin_plunge_ts);

        btn_drawing.setOnClickListener(clickListener);
        btn_list.setOnClickListener(clickListener);
        btn_rotate_stop.setOnClickListener(clickListener);
        btn_close.setOnClickListener(clickListener);
        rlin_rotate_start.setOnClickListener(clickListener);
        rlin_plunge_ts.setOnClickListener(clickListener);
    }


    /*
     * @brief 초기 UI에 대한 함수 조작(실적용) 실행 영역
     * */
    @Override
    protected void setFunc() throws Exception{
        super.setFunc();
        // Starts in angle mode: the listener hides the point panel and shows the angle panel.
        radio_group.check(R.id.rbtn_target_degree);
        tv_input_va.setText(TSDispFormat.getAngle4Disp(mAngleVa));
        tv_input_ha.setText(TSDispFormat.getAngle4Disp(mAngleHa));

        setTurnButtonView(true);
    }

    @Override
    public void onResume(){
        super.onResume();
        // Registered on every resume, but onPause does not unregister. The handler keeps receiving
        // replies until onDestroyView.
        app.getTSCommunicate().registerHandler(tsHandler);
    }


    @Override
    public void onPause(){
        super.onPause();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Closing the popup sends a turn stop, so the instrument does not keep moving after the
        // controls disappear.
        if(mTsCommand != null){
            mTsCommand.actionTurnStop();
            setTurnButtonView(true);
        }
        app.getTSCommunicate().unregisterHandler(tsHandler);
    }

    /**
     * Shows exactly one of the two input panels, depending on which radio button is checked. Other
     * ids change nothing.
     */
    private RadioGroup.OnCheckedChangeListener checkedChangeListener = new RadioGroup.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(RadioGroup radioGroup, int i) {
            switch (i){
                case R.id.rbtn_target_point:
                    lin_rotate_to_point.setVisibility(View.VISIBLE);
                    lin_rotate_to_degree.setVisibility(View.GONE);
                    break;
                case R.id.rbtn_target_degree:
                    lin_rotate_to_point.setVisibility(View.GONE);
                    lin_rotate_to_degree.setVisibility(View.VISIBLE);
                    break;
            }
        }
    };

    /**
     * One listener serves every clickable view and dispatches by view id.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()){
                case R.id.tv_input_ha:
                    TSAngleInputDialog showTSTSAngleInputDialog1 = MoveDisplay.showTSAngleInputDialog(getFragmentManager());
                    if(showTSTSAngleInputDialog1 != null){
                        // The horizontal field passes 1 as the first argument. The vertical field
                        // passes 0, so the input dialog knows which angle it edits.
                        showTSTSAngleInputDialog1.initAngleView(1, mAngleHa);
                        showTSTSAngleInputDialog1.setDialogListener(new DialogListener() {
                            @Override
                            public void dialogListener(int resultcode, Object data) {
                                // Only an OK result carrying a String is stored. Cancelling leaves
                                // both the static value and the label as they were.
                                if (resultcode == Activity.RESULT_OK && data instanceof String) {
                                    mAngleHa = String.valueOf(data);
                                    tv_input_ha.setText(TSDispFormat.getAngle4Disp(mAngleHa));
                                }
                            }
                        });
                    }
                    break;
                case R.id.tv_input_va:
                    TSAngleInputDialog showTSTSAngleInputDialog2 = MoveDisplay.showTSAngleInputDialog(getFragmentManager());
                    if(showTSTSAngleInputDialog2 != null){
                        showTSTSAngleInputDialog2.initAngleView(0, mAngleVa);
                        showTSTSAngleInputDialog2.setDialogListener(new DialogListener() {
                            @Override
                            public void dialogListener(int resultcode, Object data) {
                                if (resultcode == Activity.RESULT_OK && data instanceof String) {
                                    mAngleVa = String.valueOf(data);
                                    tv_input_va.setText(TSDispFormat.getAngle4Disp(mAngleVa));
                                }
                            }
                        });
                    }
                    break;
                case R.id.btn_drawing:
                    Util.showToast(mActivity, R.string.support_later);
                    break;
                case R.id.btn_list:
                    Util.showToast(mActivity, R.string.support_later);
                    break;
                case R.id.btn_rotate_stop:
                    // Sends the stop and restores the ready look at once, without waiting for a
                    // reply.
                    mTsCommand.actionTurnStop();
                    setTurnButtonView(true);
                    break;
                case R.id.btn_close:
                    closePopup();
                    break;
                case R.id.rlin_rotate_start:
                    // While the shared command reports turningMode, a new turn or plunge is
                    // refused with a toast instead of being queued.
                    if (mTsCommand.turningMode){
                        Util.showToast(mActivity, R.string.ts_turn_mode);
                    }else{
                        actionStartRotation();
                    }
                    break;
                case R.id.rlin_plunge_ts:
                    if (mTsCommand.turningMode){
                        Util.showToast(mActivity, R.string.ts_turn_mode);
                    }else{
                        mTsCommand.actionPlungeTS();
                    }
                    break;
            }
        }
    };

    /**
     * With isReady true, the start button gets its normal background. The plunge button is
     * disabled and drawn pressed when checkTsModelLN returns true; otherwise it is enabled and
     * drawn normally. With false, both buttons are only drawn pressed, and their enabled state is
     * left unchanged.
     */
    private void setTurnButtonView(boolean isReady) {
        if (isReady) {
            rlin_rotate_start.setBackground(Util.getDrawable(mActivity, R.drawable.button_left));
            if (TSCommand.checkTsModelLN()) {
                rlin_plunge_ts.setEnabled(false);
                rlin_plunge_ts.setBackground(Util.getDrawable(mActivity, R.drawable.button_left_p));
            } else {
                rlin_plunge_ts.setEnabled(true);
                rlin_plunge_ts.setBackground(Util.getDrawable(mActivity, R.drawable.button_left));
            }
        } else {
            rlin_rotate_start.setBackground(Util.getDrawable(mActivity, R.drawable.button_left_p));
            rlin_plunge_ts.setBackground(Util.getDrawable(mActivity, R.drawable.button_left_p));
        }
    }

    /**
     * A command is sent only in angle mode; in point mode, pressing start does nothing. Prepending
     * "" produces String arguments from the stored angles.
     */
    private void actionStartRotation() {
        try {
            if(radio_group.getCheckedRadioButtonId() == R.id.rbtn_target_degree){
                mTsCommand.actionTurnToAngle("" + mAngleHa, "" + mAngleVa);
            }
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
    }



    /**
     * Created without an explicit Looper, so it runs on the thread that builds the fragment, and
     * can therefore update views directly. Messages whose obj is not TSData are ignored.
     */
    private Handler tsHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg != null) {
                Object object = msg.obj;
                if (object instanceof TSData) {
                    // A zero arg1 drops the message before its command is looked at.
                    if(msg.arg1 == 0){
                        return;
                    } else {
                        TSData tsData = (TSData) object;
                        // An echoed turn or plunge command switches to the busy look. RESULT_TURN
                        // switches back to ready. Any other command leaves the buttons as they
                        // are.
                        if ("CMD_TURN".equals(tsData.getCmd())) {
                            setTurnButtonView(false);
                        } else if ("CMD_PLUNGE".equals(tsData.getCmd())) {
                            setTurnButtonView(false);
                        } else if ("RESULT_TURN".equals(tsData.getCmd())) {
                            tsData.getResult();
                            setTurnButtonView(true);
                        }
                    }
                }
            }
        }
    };
}
