/*
 * Lets the user jog a total station's horizontal and vertical axes from a dialog anchored at the
 * bottom of the screen. onCreateDialog inflates the layout and runs setInit, setView and setFunc
 * in that order; setView binds the buttons, picks the speed ceiling for the connected model and
 * seeds the speed bar. The three tap buttons start a continuous horizontal turn or stop it, and
 * record the chosen direction in actionTurnFlag. The six hold buttons turn on ACTION_DOWN and stop
 * on ACTION_UP or ACTION_CANCEL. btHandler, registered in onResume and unregistered in
 * onDestroyView, recolours the tap buttons from actionTurnFlag when the instrument reports its
 * turn state.
 */
package com.quadaro.smartmagnetts.view.measure.popup;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.SeekBar;

import com.quadaro.fisdrone.utility.Util;
import com.quadaro.polarisms.R;
import com.quadaro.smartmagnetts.utility.Config.TSConfigMeasure;
import com.quadaro.smartmagnetts.utility.TSCommand.TSCommand;
import com.quadaro.smartmagnetts.utility.TSData;
import com.quadaro.smartmagnetts.view.TSBaseDialogFragment;

/**
 * 토탈스테이션 수평/수직 회전 제어
 */
public class TSControllerDialog extends TSBaseDialogFragment {
    public static final String TAG = TSControllerDialog.class.getName();

    /**
     * Values for actionTurnFlag; TURN_STOP is 0, the same literal that btHandler writes back on
     * CMD_STOP_TURN.
     */
    private static final int TURN_STOP = 0;
    private static final int TURN_LEFT = 1;
    private static final int TURN_RIGHT = 2;

    private SeekBar sb_turn_speed = null;
    private ImageButton ibtn_turn_left = null;
    private ImageButton ibtn_turn_stop = null;
    private ImageButton ibtn_turn_right = null;

    private Button btn_close = null;

    private ImageButton ibtn_left_fast = null;
    private ImageButton ibtn_left = null;
    private ImageButton ibtn_right = null;
    private ImageButton ibtn_right_fast = null;
    private ImageButton ibtn_up = null;
    private ImageButton ibtn_down = null;

    private TSCommand mTsCommand = null;
    /**
     * Only the tap buttons set this; the hold buttons leave it alone. btHandler reads it to decide
     * which tap button to show as pressed.
     */
    private int actionTurnFlag = 0;
    /**
     * Upper bound of the speed bar and the speed sent by the two fast buttons. setView replaces it
     * with a per-model constant, so 16 stays in force only if setView fails before the model
     * check.
     */
    private int mSpeedMax = 16;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(mActivity, AlertDialog.THEME_HOLO_DARK);

        LayoutInflater inflater = mActivity.getLayoutInflater();
        View view = inflater.inflate(R.layout.ts_controller_dialog, null);

        // An exception in any step is printed and swallowed, so the later steps are skipped but
        // the dialog is still built from the inflated view.
        try {
            setInit();
            setView(view);
            setFunc();
        }catch (Exception e){
            e.printStackTrace();
        }

        builder.setView(view);

        Dialog dialog = builder.create();

        Window window = dialog.getWindow();
        window.setGravity(Gravity.BOTTOM);

        return dialog;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registration happens on every resume. The handler is removed only in onDestroyView.
        app.getTSCommunicate().registerHandler(btHandler);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // A stop is sent on every teardown, so a turn started here does not continue after the
        // dialog is gone. This also covers a hold button whose ACTION_UP never arrived.
        app.getTSCommunicate().unregisterHandler(btHandler);
        mTsCommand.actionTurnStop();
    }

    @Override
    protected void setInit() throws Exception {
        mTsCommand = app.getTsCommand();
        // Starts with neither tap button highlighted.
        actionTurnFlag = TURN_STOP;
    }

    @Override
    protected void setView(View view) throws Exception {
        sb_turn_speed = view.findViewById(R.id.sb_turn_speed);
        ibtn_turn_left = view.findViewById(R.id.ibtn_turn_left);
        ibtn_turn_stop = view.findViewById(R.id.ibtn_turn_stop);
        ibtn_turn_right = view.findViewById(R.id.ibtn_turn_right);

        ibtn_left_fast = view.findViewById(R.id.ibtn_left_fast);
        ibtn_left = view.findViewById(R.id.ibtn_left);
        ibtn_right = view.findViewById(R.id.ibtn_right);
        ibtn_right_fast = view.findViewById(R.id.ibtn_right_fast);
        ibtn_up = view.findViewById(R.id.ibtn_up);
        ibtn_down = view.findViewById(R.id.ibtn_down);

        btn_close = view.findViewById(R.id.btn_close);

        ibtn_turn_left.setOnClickListener(clickListener);
        ibtn_turn_stop.setOnClickListener(clickListener);
        ibtn_turn_right.setOnClickListener(clickListener);
        btn_close.setOnClickListener(clickListener);

        ibtn_left_fast.setOnTouchListener(touchListener);
        ibtn_left.setOnTouchListener(touchListener);
        ibtn_right.setOnTouchListener(touchListener);
        ibtn_right_fast.setOnTouchListener(touchListener);
        ibtn_up.setOnTouchListener(touchListener);
        ibtn_down.setOnTouchListener(touchListener);

        // The IX model is checked first, then the LN family, and any other model gets the default
        // ceiling. The speed bar then runs from 0 to mSpeedMax.
        if(TSConfigMeasure.getConTsModel() == TSConfigMeasure.EQUIP_TS_IX) {
            mSpeedMax = TSCommand.SPEED_MAX_IX;
        }else if(TSCommand.checkTsModelLN()){
            mSpeedMax = TSCommand.SPEED_MAX_LN;
        }else{
            mSpeedMax = TSCommand.SPEED_MAX;
        }

        sb_turn_speed.setMax(mSpeedMax);
        // Starts at 80% of the ceiling, truncated by the int cast: a ceiling of 16 gives 12.8,
        // stored as 12.
        sb_turn_speed.setProgress((int)(mSpeedMax * 0.8));
    }

    @Override
    protected void setFunc() throws Exception {

    }


    /**
     * Built during field initialisation, so the Handler uses the Looper of the thread that creates
     * the fragment. The communicator delivers TSData replies to it.
     */
    private Handler btHandler = new Handler((Handler.Callback)(msg) -> {
        try {
            if (msg != null) {
                // If obj is not a TSData the cast throws, and if it is null getCmd throws. Both
                // are caught below, and the message is simply ignored.
                TSData data = (TSData) msg.obj;
                // A continuous-turn reply shows the button matching the last tap direction as
                // pressed and the other as normal. With TURN_STOP both are shown as normal.
                if ("CMD_TURN_CONTI".equals(data.getCmd())) {
                    switch (actionTurnFlag) {
                        case TURN_LEFT:
                            ibtn_turn_left.setBackground(Util.getDrawable(mActivity, R.drawable.button_bg_effect_p));
                            ibtn_turn_right.setBackground(Util.getDrawable(mActivity, R.drawable.button_bg_effect_n));
                            break;
                        case TURN_RIGHT:
                            ibtn_turn_left.setBackground(Util.getDrawable(mActivity, R.drawable.button_bg_effect_n));
                            ibtn_turn_right.setBackground(Util.getDrawable(mActivity, R.drawable.button_bg_effect_p));
                            break;
                        default:
                            ibtn_turn_left.setBackground(Util.getDrawable(mActivity, R.drawable.button_bg_effect_n));
                            ibtn_turn_right.setBackground(Util.getDrawable(mActivity, R.drawable.button_bg_effect_n));
                            break;
                    }
                }

                // Only the instrument's stop reply clears the highlight and resets the flag to
                // TURN_STOP. Sending a stop by itself does neither.
                if("CMD_STOP_TURN".equals(data.getCmd())){
                    ibtn_turn_left.setBackground(Util.getDrawable(mActivity, R.drawable.button_bg_effect_n));
                    ibtn_turn_right.setBackground(Util.getDrawable(mActivity, R.drawable.button_bg_effect_n));
                    actionTurnFlag = 0;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Every message is reported as handled, including ones that threw.
        return true;
    });

    //클릭 이벤트
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        @SuppressLint("NonConstantResourceId")
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.btn_close:
                    // Dismissing leads to onDestroyView, which sends the final stop.
                    getDialog().dismiss();
                    break;
                case R.id.ibtn_turn_left:
                    // Left is direction 1 (TSCommand.TURN_CCW), as on the hold "left" buttons;
                    // right is 0 (TURN_CW).
                    mTsCommand.actionTurnHA(1, sb_turn_speed.getProgress());
                    // The direction is recorded right away, but the highlight waits for the
                    // CMD_TURN_CONTI reply handled in btHandler.
                    actionTurnFlag = TURN_LEFT;
                    break;
                case R.id.ibtn_turn_right:
                    // Direction 0 turns right, at the speed currently on the bar.
                    mTsCommand.actionTurnHA(0, sb_turn_speed.getProgress());
                    actionTurnFlag = TURN_RIGHT;
                    break;
                case R.id.ibtn_turn_stop:
                    // The flag is not reset here; it waits for CMD_STOP_TURN to come back.
                    mTsCommand.actionTurnStop();
                    break;
            }
        }
    };

    @SuppressLint("ClickableViewAccessibility")
    //터치 이벤트
    private View.OnTouchListener touchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View view, MotionEvent event) {
            // The fast buttons always use mSpeedMax. The plain and vertical buttons use the speed
            // bar's current value.
            switch (view.getId()) {
                case R.id.ibtn_left_fast:
                    // DOWN starts the turn. A gesture that ends in ACTION_UP or ACTION_CANCEL sends
                    // the stop.
                    if(event.getAction() == MotionEvent.ACTION_DOWN) {
                        mTsCommand.actionTurnHA(1, mSpeedMax);
                    }else if(event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
                        mTsCommand.actionTurnStop();
                    }
                    break;
                case R.id.ibtn_left:
                    if(event.getAction() == MotionEvent.ACTION_DOWN) {
                        mTsCommand.actionTurnHA(1, sb_turn_speed.getProgress());
                    }else if(event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
                        mTsCommand.actionTurnStop();
                    }
                    break;
                case R.id.ibtn_right:
                    if(event.getAction() == MotionEvent.ACTION_DOWN) {
                        mTsCommand.actionTurnHA(0, sb_turn_speed.getProgress());
                    }else if(event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
                        mTsCommand.actionTurnStop();
                    }
                    break;
                case R.id.ibtn_right_fast:
                    if(event.getAction() == MotionEvent.ACTION_DOWN) {
                        mTsCommand.actionTurnHA(0, mSpeedMax);
                    }else if(event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
                        mTsCommand.actionTurnStop();
                    }
                    break;
                // Vertical axis: up is direction 1 and down is direction 0, both at the speed-bar
                // value.
                case R.id.ibtn_up:
                    if(event.getAction() == MotionEvent.ACTION_DOWN) {
                        mTsCommand.actionTurnVA(1, sb_turn_speed.getProgress());
                    }else if(event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
                        mTsCommand.actionTurnStop();
                    }
                    break;
                case R.id.ibtn_down:
                    if(event.getAction() == MotionEvent.ACTION_DOWN) {
                        mTsCommand.actionTurnVA(0, sb_turn_speed.getProgress());
                    }else if(event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
                        mTsCommand.actionTurnStop();
                    }
                    break;
            }
            // Returning false leaves the event unconsumed, so the button's own touch handling,
            // such as its pressed state, still runs.
            return false;
        }
    };
}
