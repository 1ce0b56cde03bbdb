/*
 * Runs the dialog that sets up one backsight point for resection: the user enters or picks the
 * point, measures it with the total station, and gets the result back. setInit reads the fragment
 * arguments and makes mRsData, a working copy of the starting data mRsDataInit. It also registers
 * tsHandler for instrument messages. setView binds the widgets, and setFunc fills them and shows
 * the point-entry panel. Instrument replies reach tsHandler; the first valid measurement after a
 * request sets mMeasureFlag and keeps the reading in mTsData. The add button copies that reading
 * into mRsData, and closeDialog hands it to mDialogListener with RESULT_ADD or RESULT_EDIT. On
 * teardown, onDestroyView unregisters the handler and stops measuring.
 */
package com.quadaro.smartmagnetts.view.measure.popup;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quadaro.fisdrone.utility.AppAlarmSoundPlay;
import com.quadaro.fisdrone.utility.Util;
import com.quadaro.fisdrone.utility.customUi.CustomToast;
import com.quadaro.fisdrone.view.design.vo.PointManagerVO;
import com.quadaro.magnetlib.job.measurepoint;
import com.quadaro.magnetlib.job.workinfo;
import com.quadaro.polarisms.R;
import com.quadaro.smartmagnetts.utility.Config.TSConfigMeasure;
import com.quadaro.smartmagnetts.utility.LocalDB.TSDataVO;
import com.quadaro.smartmagnetts.utility.MoveDisplay;
import com.quadaro.smartmagnetts.utility.TSCommand.TSCommand;
import com.quadaro.smartmagnetts.utility.TSData;
import com.quadaro.smartmagnetts.utility.TSDispFormat;
import com.quadaro.smartmagnetts.view.TSBaseDialogFragment;
import com.quadaro.smartmagnetts.view.TSMeasureToolsLayout;
import com.google.gson.Gson;

import java.io.Serializable;
import java.util.Date;

/**
 * mActivity, app and mDialogListener are not declared here, so they are inherited from
 * TSBaseDialogFragment; the dialog needs all three from the base class before setInit runs.
 */
public class TSResectionMeasureDialog extends TSBaseDialogFragment {
    public static final String TAG = TSResectionMeasureDialog.class.getCanonicalName();

    public static final int BACKSIGHT_MEASURE_OK = 10000;
    /**
     * Argument keys read by setInit. RESECTION_ADD is a boolean that defaults to true.
     * RESECTION_BS_NAME names a new point and defaults to "bs1". RESECTION_DATA holds the TSDataVO
     * to edit when RESECTION_ADD is false.
     */
    public static final String RESECTION_ADD = "RESECTION_ADD";
    public static final String RESECTION_BS_NAME = "RESECTION_BS_NAME";
    public static final String RESECTION_DATA = "RESECTION_DATA";

    /**
     * Which panel changeModeView shows: the point-entry panel or the measurement panel.
     */
    private static final int VIEW_BACKSIGHT = 1;
    private static final int VIEW_BACKSIGHT_MEASURE = 2;

    /**
     * Result codes that closeDialog passes to mDialogListener together with mRsData, chosen by
     * mAddMode.
     */
    public static final int RESULT_ADD = 1;
    public static final int RESULT_EDIT = 2;

    /**
     * Request code passed to MoveDisplay.showSelectPopupDialog when the point list is opened.
     */
    public static final int REQ_BACK_POINT_LIST = 10120;

    private TextView tv_title = null;

    private Button btn_tab_backsight = null;
    private Button btn_tab_measure = null;

    private LinearLayout lin_backsight = null;
    private EditText et_back_name, et_back_n, et_back_e, et_back_z, et_back_height;
    private CheckBox ckb_apply_horz, ckb_apply_vert;
    private Button btn_open_list_backsight;

    private LinearLayout lin_backsight_measure = null;
    private TextView tv_sd, tv_va, tv_ha;
    private Button btn_stop, btn_measure;
    /**
     * Measurement tool strip; it is resumed in onResume and ended in onDestroyView.
     */
    TSMeasureToolsLayout ts_measure_tools = null;

    private Button btn_prev, btn_next, btn_add;

    private TSCommand mTsCommand = null;
    /**
     * Current panel; the tab buttons, prev/next and changeModeView all read it.
     */
    private int mModeFlag = VIEW_BACKSIGHT;
    /**
     * mRsDataInit is the baseline from the arguments; mRsData is the clone being edited.
     * closeDialog compares the two to detect unsaved edits.
     */
    private TSDataVO mRsDataInit = null, mRsData = null;
    /**
     * Latest instrument reading; setBackSightResultData copies it into the result once
     * mMeasureFlag is set.
     */
    private TSData mTsData = new TSData();

    /**
     * While true, setBsMeasureData leaves the slope-distance text alone, so a completed distance
     * is not replaced by later stream data.
     */
    private boolean mFixedDist = false;
    /**
     * Records whether station output was already running when the dialog opened; onDestroyView
     * then puts it into pause mode.
     */
    private boolean mStOutputMode = false;
    /**
     * Set by the first valid CMD_MEASURE reply after a measure request, and cleared when a new
     * request is sent. Add mode can save only while it is set.
     */
    private boolean mMeasureFlag = false;
    /**
     * Set only by the add button just before closeDialog; it decides between returning data and
     * the discard prompt.
     */
    private boolean mSaveFlag = false;
    /**
     * True when adding a new backsight, false when editing the TSDataVO passed in RESECTION_DATA.
     */
    private boolean mAddMode = true;;

    /**
     * Point picked from the point list; its name and origin fill the entry fields.
     */
    private measurepoint back_point = null; // measure point

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The layout is inflated without a parent because the AlertDialog builder attaches it
        // through setView.
        AlertDialog.Builder builder = new AlertDialog.Builder(mActivity, AlertDialog.THEME_HOLO_DARK);
        LayoutInflater inflater = mActivity.getLayoutInflater();

        View v = inflater.inflate(R.layout.ts_resection_measure_dialog, null);

        // Order matters. setView binds the listeners, and setFunc needs mRsData from setInit plus
        // the widgets from setView. An exception is only printed, and the dialog is still built
        // with whatever was set up.
        try {
            setInit();
            setView(v);
            setFunc();
        } catch (Exception e) {
            e.printStackTrace();
        }

        builder.setView(v);

        Dialog dialog = builder.create();
        dialog.getWindow().setGravity(Gravity.CENTER);
        // setCancelable(false) stops the default back-key cancel, so back is routed to closeDialog
        // on key-up. Unsaved edits then show the discard prompt instead of being dropped.
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
                    closeDialog();
                    return true;
                } else {
                    return false;
                }
            }
        });
        return dialog;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (ts_measure_tools != null) {
            ts_measure_tools.resume();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroyView() {
        // Teardown pairs with setInit. The handler registered there is removed, output is paused
        // if it was running, and any measurement in progress is stopped.
        super.onDestroyView();
        if (ts_measure_tools != null) {
            ts_measure_tools.end();
        }
        app.getTSCommunicate().unregisterHandler(tsHandler);

        if (mStOutputMode) {
            mTsCommand.stOutputMode = TSCommand.MODE_PAUSE;
        }
        mTsCommand.actionStopMeasure();
    }

    @Override
    protected void setInit() throws Exception {
        super.setInit();

        // Paired with the key listener in onCreateDialog, so closing always goes through
        // closeDialog.
        setCancelable(false); // back event

        mTsCommand = app.getTsCommand();
        // Instrument replies arrive on tsHandler from now until onDestroyView unregisters it.
        app.getTSCommunicate().registerHandler(tsHandler);

        // init data
        Bundle bundle = this.getArguments();
        // Three starting cases. With no arguments, a new point named "bs1" is used. With
        // RESECTION_ADD true, a new point takes its name from RESECTION_BS_NAME. In edit mode the
        // passed TSDataVO is used, or an empty one if the extra is missing or of another type.
        if (bundle == null) {
            mAddMode = true;
            mRsDataInit = new TSDataVO();
            mRsDataInit.setName("bs1");

        } else {
            mAddMode = bundle.getBoolean(RESECTION_ADD, true);
            if (mAddMode) {
                String origin = bundle.getString(RESECTION_BS_NAME, "bs1");
                mRsDataInit = new TSDataVO();
                mRsDataInit.setName(origin);

            } else {
                Serializable dataSrc = bundle.getSerializable(RESECTION_DATA);
                if (dataSrc instanceof TSDataVO) {
                    mRsDataInit = (TSDataVO) dataSrc;
                } else {
                    mRsDataInit = new TSDataVO();
                }
            }
        }
        // Editing a clone keeps mRsDataInit as the untouched baseline for the change check in
        // closeDialog.
        mRsData = mRsDataInit.clone();

        // start measure
        if (mTsCommand.stOutputMode != TSCommand.MODE_OFF) {
            mStOutputMode = true;
        } else {
            mStOutputMode = false;
            mTsCommand.getRealTimeAngleData();
        }
        // Each opening starts with no accepted measurement and no save pending.
        mMeasureFlag = false;
        mSaveFlag = false;
    }

    @Override
    protected void setView(View v) throws Exception {
        super.setView(v);

        tv_title = (TextView) v.findViewById(R.id.tv_title);

        btn_tab_backsight = (Button) v.findViewById(R.id.btn_tab_backsight);
        btn_tab_measure = (Button) v.findViewById(R.id.btn_tab_measure);

        // backsight ui
        lin_backsight = (LinearLayout) v.findViewById(R.id.lin_backsight);
        lin_backsight_measure = (LinearLayout) v.findViewById(R.id.lin_backsight_measure);
        tv_title = (TextView) v.findViewById(R.id.tv_title);

        et_back_name = (EditText) v.findViewById(R.id.et_back_name);
        et_back_n = (EditText) v.findViewById(R.id.et_back_n);
        et_back_e = (EditText) v.findViewById(R.id.et_back_e);
        et_back_z = (EditText) v.findViewById(R.id.et_back_z);
        et_back_height = (EditText) v.findViewById(R.id.et_back_height);

        ckb_apply_horz = (CheckBox) v.findViewById(R.id.ckb_apply_horz);
        ckb_apply_vert = (CheckBox) v.findViewById(R.id.ckb_apply_vert);
        btn_open_list_backsight = (Button) v.findViewById(R.id.btn_open_list_backsight);
        btn_open_list_backsight.setOnClickListener(clickListener);

        // backsight measure ui
        tv_sd = (TextView) v.findViewById(R.id.tv_sd);
        tv_va = (TextView) v.findViewById(R.id.tv_va);
        tv_ha = (TextView) v.findViewById(R.id.tv_ha);

        btn_stop = (Button) v.findViewById(R.id.btn_stop);
        btn_measure = (Button) v.findViewById(R.id.btn_measure);
        ts_measure_tools = (TSMeasureToolsLayout) v.findViewById(R.id.ts_measure_tools);
        ts_measure_tools.setFragment(getFragmentManager(), getThisFragment());
        ts_measure_tools.setCallbackListener(new TSMeasureToolsLayout.CallbackListener() {
            @Override
            public void callbackListener(int _result, TSData _data) {
                // Tool callback codes: 100 gives the buttons their busy look, 101 restores the
                // normal look, and 301 is passed on to mDialogListener with no data.
                switch (_result) {
                    case 101: // measure stop
                        if (_data != null) {
                            _data.getResult();
                        }
                        setMeasureViewEnable(true);
                        break;

                    case 100: // measure before
                        setMeasureViewEnable(false);
                        break;

                    case 301:
                        if (mDialogListener != null) {
                            mDialogListener.dialogListener(301, null);
                        }
                        break;
                }
            }
        });

        // select or finish ui
        btn_prev = (Button) v.findViewById(R.id.btn_prev);
        btn_next = (Button) v.findViewById(R.id.btn_next);
        btn_add = (Button) v.findViewById(R.id.btn_add);

        // All buttons share clickListener, which dispatches on the view id.
        btn_tab_backsight.setOnClickListener(clickListener);
        btn_tab_measure.setOnClickListener(clickListener);

        btn_stop.setOnClickListener(clickListener);
        btn_measure.setOnClickListener(clickListener);

        btn_prev.setOnClickListener(clickListener);
        btn_next.setOnClickListener(clickListener);
        btn_add.setOnClickListener(clickListener);

        // Each entry field writes its value into mRsData when it loses focus. The field still
        // focused is read by setInputBsData.
        et_back_name.setOnFocusChangeListener(focusListener);
        et_back_n.setOnFocusChangeListener(focusListener);
        et_back_e.setOnFocusChangeListener(focusListener);
        et_back_z.setOnFocusChangeListener(focusListener);
        et_back_height.setOnFocusChangeListener(focusListener);

        ckb_apply_horz.setOnCheckedChangeListener(checkListener);
        ckb_apply_vert.setOnCheckedChangeListener(checkListener);
    }

    @Override
    protected void setFunc() throws Exception {
        super.setFunc();

        tv_title.setText(R.string.resection_setting);

        // The fields are filled before the entry panel is shown. Distance fixing starts off, so
        // live slope distance is displayed.
        setInitView();
        mModeFlag = VIEW_BACKSIGHT;
        changeModeView(mModeFlag);
        setFixedDistUi(false);

        // Add mode focuses the name field. Edit mode moves focus to the title so no field is
        // focused and the keyboard does not open.
        if (mAddMode) { // add
            et_back_name.requestFocus();
            btn_add.setText(R.string.add);
            btn_measure.setText(R.string.measure);
        } else { // edit
            tv_title.requestFocus();
            btn_add.setText(R.string.edit);
            btn_measure.setText(R.string.ts_measure_retry);
        }
    }

    /**
     * Fills two fixed sample backsights; it does nothing in edit mode. mMeasureFlag is set first
     * so setBackSightResultData copies the sample readings in mTsData. Because mRsData is replaced
     * twice, it ends up holding the second point, "b2".
     */
    private void addTestBsData() {
        if (!mAddMode) {
            return;
        }
        mMeasureFlag = true;

        // bs measure test
        mRsData = new TSDataVO();
        mRsData.setName("b1");
        mRsData.setN(0.9);
        mRsData.setE(0.6);
        mRsData.setZ(0);
        mRsData.setHeight(0);
        mRsData.setApplyHorz(true);
        mRsData.setApplyVert(true);

        mTsData.setSlopeDist("1.101");
        mTsData.setHorzDist("1.091006597");
        mTsData.setVertDist("-0.148005425");
        mTsData.setVertAngle("97.72555555");
        mTsData.setHorzAngle("274.2533333");
        mTsData.setTargetType(0);
        mTsData.setPrismConst("-30");
        mTsData.setRegDate(new Date());
        setBackSightResultData(mRsData);

        mRsData = new TSDataVO();
        mRsData.setName("b2");
        mRsData.setN(0.6);
        mRsData.setE(0);
        mRsData.setZ(0);
        mRsData.setHeight(0);
        mRsData.setApplyHorz(true);
        mRsData.setApplyVert(true);

        mTsData.setSlopeDist("0.627");
        mTsData.setHorzDist("0.609487387");
        mTsData.setVertDist("-0.147153407");
        mTsData.setVertAngle("103.57361111");
        mTsData.setHorzAngle("241.25166666");
        mTsData.setTargetType(0);
        mTsData.setPrismConst("-30");
        mTsData.setRegDate(new Date());
        setBackSightResultData(mRsData);
    }

    /**
     * The entry fields come from mRsData. The measurement panel shows the stored sd/va/ha of
     * mRsDataInit, so a point opened for editing shows its earlier reading.
     */
    private void setInitView() {
        et_back_name.setText(mRsData.getName());
        et_back_n.setText(TSDispFormat.convertStrCoord("" + mRsData.getN()));
        et_back_e.setText(TSDispFormat.convertStrCoord("" + mRsData.getE()));
        et_back_z.setText(TSDispFormat.convertStrCoord("" + mRsData.getZ()));
        et_back_height.setText(TSDispFormat.convertStrHeight("" + mRsData.getHeight()));
        ckb_apply_horz.setChecked(mRsData.isApplyHorz());
        ckb_apply_vert.setChecked(mRsData.isApplyVert());

        mTsData.setSlopeDist(mRsDataInit.getSd());
        mTsData.setVertAngle(mRsDataInit.getVa());
        mTsData.setHorzAngle(mRsDataInit.getHa());
        setBsMeasureData(mTsData);
    }

    private Button.OnClickListener clickListener = new Button.OnClickListener() {
        public void onClick(View v) {
            switch (v.getId()) {
                // tab
                case R.id.btn_tab_backsight:
                    mModeFlag = VIEW_BACKSIGHT;
                    changeModeView(mModeFlag);
                    break;
                case R.id.btn_tab_measure:
                    // The measurement tab opens only when the backsight name is not blank.
                    if (!checkInputData()) {
                        return;
                    }
                    mModeFlag = VIEW_BACKSIGHT_MEASURE;
                    changeModeView(mModeFlag);
                    break;

                // backsight ui
                case R.id.btn_open_list_backsight:
                    // Only a result code of -1 carrying a PointManagerVO is used. Origin X, Y and
                    // Z go into N, E and Z of both the fields and mRsData; height and the apply
                    // checkboxes keep their values.
                    MoveDisplay.showSelectPopupDialog(getFragmentManager(), getThisFragment(), REQ_BACK_POINT_LIST)
                            .setDialogListener(new DialogListener() {
                        @Override
                        public void dialogListener(int resultCode, Object obj) {
                            if (resultCode == -1) {
                                if (obj instanceof PointManagerVO) {
                                    PointManagerVO vo = (PointManagerVO) obj;
                                    back_point = vo.getM_point();

                                    final String name = back_point.getMeasurePointName();
                                    final double n = back_point.getOriginX();
                                    final double e = back_point.getOriginY();
                                    final double z = back_point.getOriginZ();
                                    et_back_name.setText(name);
                                    et_back_n.setText(TSDispFormat.convertStrCoord("" + n));
                                    et_back_e.setText(TSDispFormat.convertStrCoord("" + e));
                                    et_back_z.setText(TSDispFormat.convertStrCoord("" + z));
                                    mRsData.setName(name);
                                    mRsData.setN(n);
                                    mRsData.setE(e);
                                    mRsData.setZ(z);
                                }
                            }
                        }
                    });
                    break;
                case R.id.btn_open_drawing_backsight:
                    Util.showPopupSupportLater(mActivity);
                    break;

                // measure ui
                case R.id.btn_stop:
                    // Stop. A connection is required. On LN models only actionStop is sent. In
                    // auto-tracking, turning and tracking are stopped and nothing else is done.
                    // Otherwise actionStop is sent only when checkMeasureAvailable(..., false)
                    // returns false.
                    if (!mTsCommand.checkConnectDevice(mActivity, true)) {
                        return;
                    }
                    if (TSCommand.checkTsModelLN()) {
                        mTsCommand.actionStop();
                        break;
                    }

                    if (mTsCommand.autoTrackingMode) { // stop also ends auto tracking
                        mTsCommand.actionTurnStop();
                        mTsCommand.stopAutoTracking();
                        return;
                    }
                    if (!mTsCommand.checkMeasureAvailable(mActivity, false)) {
                        mTsCommand.actionStop();
                    }
                    break;

                case R.id.btn_measure:
                    if (!mTsCommand.checkConnectDevice(mActivity, true)) {
                        return;
                    }
                    if (!mTsCommand.checkMeasureAvailable(mActivity, true)) {
                        return;
                    }
                    if (mTsCommand.autoTrackingMode) { // no measuring during auto tracking
                        Util.showToast(mActivity, R.string.ts_auto_tracking_mode);
                        return;
                    }
                    // Live data is stopped, fine single EDM is set and output is paused before the
                    // request. mMeasureFlag is cleared first, so the reply to this request is the
                    // one accepted and kept.
                    mTsCommand.stopRealTimeData();
                    mTsCommand.setEdmMode(TSConfigMeasure.EDM_FINE_SINGLE);
                    mTsCommand.stOutputMode = TSCommand.MODE_PAUSE;
                    mMeasureFlag = false;
                    mTsCommand.getMeasureData();
                    break;

                // On the entry panel this closes without saving, with the discard prompt if there
                // are changes. On the measurement panel it goes back to entry.
                case R.id.btn_prev:
                    if (mModeFlag != VIEW_BACKSIGHT_MEASURE) {
                        mSaveFlag = false;
                        closeDialog();
                    } else {
                        mModeFlag = VIEW_BACKSIGHT;
                        changeModeView(mModeFlag);
                    }
                    break;
                // On the entry panel it validates the name and moves to measuring. On the
                // measurement panel it closes without saving.
                case R.id.btn_next:
                    if (mModeFlag != VIEW_BACKSIGHT_MEASURE) {
                        if (!checkInputData()) {
                            return;
                        }
                        mModeFlag = VIEW_BACKSIGHT_MEASURE;
                        changeModeView(mModeFlag);
                    } else {
                        mSaveFlag = false;
                        closeDialog();
                    }
                    break;
                case R.id.btn_add:
                    if (!mTsCommand.checkMeasureAvailable(mActivity, true)) {
                        return;
                    }
                    if (mTsCommand.autoTrackingMode) { // no measuring during auto tracking
                        Util.showToast(mActivity, R.string.ts_auto_tracking_mode);
                        return;
                    }
                    // Edit mode may save without measuring again, keeping the stored reading; add
                    // mode needs an accepted measurement. mSaveFlag is set before closeDialog
                    // because closeDialog reads it to return the data.
                    if (!mAddMode || mMeasureFlag) {
                        setBackSightResultData(mRsData);
                        mSaveFlag = true;
                        closeDialog();
                    } else {
                        Util.showToast(mActivity, R.string.please_measure_target_point);
                    }
                    break;
            }
        }
    };

    /**
     * setTabButton reads mModeFlag rather than _flag; every caller sets mModeFlag to the value it
     * passes, so the tab highlight and the panel agree.
     */
    private void changeModeView(int _flag) {
        final boolean measure_mode = _flag == VIEW_BACKSIGHT_MEASURE;
        setTabButton(mModeFlag); // tab button

        if (!measure_mode) {
            lin_backsight.setVisibility(View.VISIBLE);
            lin_backsight_measure.setVisibility(View.GONE);
            btn_prev.setText(R.string.close);
            btn_next.setText(R.string.next); // 측정 -> btn_next ui
            btn_add.setVisibility(View.GONE);
            btn_next.setBackground(Util.getDrawable(mActivity, R.drawable.button_right));

        } else {
            lin_backsight.setVisibility(View.GONE);
            lin_backsight_measure.setVisibility(View.VISIBLE);
            btn_add.setVisibility(View.VISIBLE);
            btn_prev.setText(R.string.prev);
            btn_next.setText(R.string.close); // 측정 -> btn_next ui
            btn_next.setBackground(Util.getDrawable(mActivity, R.drawable.button_mid));
            // The keyboard is hidden because the measurement panel has no text fields.
            Util.callHideSoftKeyBoard(mActivity, et_back_name);
        }
    }

    /**
     * The active tab gets the selected background and main color; the other gets no background and
     * white text.
     */
    private void setTabButton(int _mode) {
        if (_mode != VIEW_BACKSIGHT_MEASURE) {
            btn_tab_backsight.setBackgroundResource(R.drawable.bg_tab_select);
            btn_tab_measure.setBackgroundResource(0);
            btn_tab_backsight.setTextColor(Util.getColor(mActivity, R.color.main_color));
            btn_tab_measure.setTextColor(Util.getColor(mActivity, R.color.colorWhite));
        } else {
            btn_tab_backsight.setBackgroundResource(0);
            btn_tab_measure.setBackgroundResource(R.drawable.bg_tab_select);
            btn_tab_backsight.setTextColor(Util.getColor(mActivity, R.color.colorWhite));
            btn_tab_measure.setTextColor(Util.getColor(mActivity, R.color.main_color));
        }
    }

    /**
     * Only backgrounds change: true gives the normal look, false the busy look with a red stop
     * button. The buttons stay clickable either way.
     */
    private void setMeasureViewEnable(boolean _b) {
        if (_b) {
            btn_stop.setBackgroundResource(R.drawable.button_left);
            btn_measure.setBackground(Util.getDrawable(mActivity, R.drawable.button_right));
            btn_add.setBackground(Util.getDrawable(mActivity, R.drawable.button_right));

        } else {
            btn_stop.setBackgroundResource(R.drawable.button_left_red);
            btn_measure.setBackground(Util.getDrawable(mActivity, R.drawable.button_right_p));
            btn_add.setBackground(Util.getDrawable(mActivity, R.drawable.button_right_p));
        }
    }

    /**
     * The focused field is saved first, so an edit still being typed counts both for the returned
     * data and for the change check.
     */
    private void closeDialog() {
        setInputBsData();
        if (mSaveFlag) {
            int result;
            if (mAddMode) {
                result = RESULT_ADD;
            } else {
                result = RESULT_EDIT;
            }

            if (mDialogListener != null) { // return data
                mDialogListener.dialogListener(result, mRsData);
            }
            getDialog().dismiss();

        } else {
            boolean isChange = false; // is changed data

            // The change check compares the Gson JSON of both objects field by field. For example,
            // changing N from 0 to 0.6 makes the JSON differ and brings up the prompt.
            if (mRsData != null && !new Gson().toJson(mRsData).equals(new Gson().toJson(mRsDataInit))) {
                isChange = true;
            }

            // Confirm discards and dismisses the fragment's dialog. Cancel closes only the prompt
            // and keeps editing.
            if (isChange || mMeasureFlag) {
                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                builder.setTitle(R.string.notification)
                        .setMessage(R.string.ts_bs_no_save_exist)
                        .setCancelable(false)
                        .setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton) {
                                getDialog().dismiss();
                            }
                        })
                        .setNegativeButton(dji.midware.R.string.cancel, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton) {
                                dialog.cancel();
                            }
                        });
                //Creating dialog box
                builder.create().show();
            } else {
                getDialog().dismiss();
            }
        }
    }

    /**
     * Text is parsed only on focus loss, and the name is stored untrimmed here. setInputBsData
     * trims the name for the field that still has focus.
     */
    private View.OnFocusChangeListener focusListener = new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            switch (v.getId()) {
                case R.id.et_back_name:
                    if (!hasFocus) {
                        mRsData.setName(et_back_name.getText().toString());
                    }
                    break;
                case R.id.et_back_n:
                    if (!hasFocus) {
                        mRsData.setN(Util.convertStrToDouble(et_back_n.getText().toString()));
                    }
                    break;
                case R.id.et_back_e:
                    if (!hasFocus) {
                        mRsData.setE(Util.convertStrToDouble(et_back_e.getText().toString()));
                    }
                    break;
                case R.id.et_back_z:
                    if (!hasFocus) {
                        mRsData.setZ(Util.convertStrToDouble(et_back_z.getText().toString()));
                    }
                    break;
                case R.id.et_back_height:
                    if (!hasFocus) {
                        mRsData.setHeight(Util.convertStrToDouble(et_back_height.getText().toString()));
                    }
                    break;
            }
        }
    };

    /**
     * Checkbox changes go into mRsData at once, with no focus step needed.
     */
    private CompoundButton.OnCheckedChangeListener checkListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            switch (buttonView.getId()) {
                case R.id.ckb_apply_horz:
                    mRsData.setApplyHorz(isChecked);
                    break;

                case R.id.ckb_apply_vert:
                    mRsData.setApplyVert(isChecked);
                    break;
            }
        }
    };

    private Handler tsHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Messages without a TSData object, or with arg1 of 0, are ignored.
            if (msg != null && msg.obj instanceof TSData) {
                long tsCode = msg.arg1;
                if (tsCode == 0) {
                    return;
                }
                TSData tsData = (TSData) msg.obj;

                if ("CMD_MEASURE".equals(tsData.getCmd())) { // measure data
                    // An input-flagged reply means measuring has begun: the buttons show the busy
                    // look and distance fixing is turned off so live slope distance shows again.
                    if (tsData.isInputFlag()) {
                        setMeasureViewEnable(false);
                        setFixedDistUi(false);
                    } else {
                        setBsMeasureData(tsData);
                        // The latest reading is kept, even when it is not valid, until a measurement
                        // completes. setBackSightResultData copies it only after mMeasureFlag has been set.
                        if (!mMeasureFlag) {
                            mTsData = tsData;
                        }
                        // Only the first valid reading after a request is accepted. Later replies
                        // update the display but leave mTsData and the flag unchanged until a new
                        // request clears the flag.
                        if (tsData.isValid() && !mMeasureFlag) {
                            Util.playAlarmSound(mActivity, AppAlarmSoundPlay.appSoundTsLock);
                            CustomToast.makeCustomToast(mActivity, 100, R.string.ts_success_measure, 0).show();
                            mMeasureFlag = true;
                            completeMeasure();
                        }
                    }
                } else if ("CMD_ST_DATA".equals(tsData.getCmd())) { // st output
                    setBsMeasureData(tsData);
                } else if ("CMD_STOP_MEASURE".equals(tsData.getCmd())) { // stop
                    setMeasureViewEnable(true);
                }
            }
        }
    };

    /**
     * A null reading is ignored. Slope distance is skipped while fixed. A formatting exception is
     * swallowed, so the earlier text stays.
     */
    private void setBsMeasureData(TSData tsData) {
        if (tsData == null) {
            return;
        }
        try {
            if (!mFixedDist) {
                tv_sd.setText(TSDispFormat.getDist4Disp(tsData.getSlopeDist()));
            }
            tv_va.setText(TSDispFormat.getAngle4Disp(tsData.getVertAngle()));
            tv_ha.setText(TSDispFormat.getAngle4Disp(tsData.getHorzAngle()));
        } catch (Exception ignored) {}
    }

    /**
     * Green slope-distance text marks a fixed, completed distance; black marks live data.
     */
    private void setFixedDistUi(boolean _flag) {
        if (_flag) {
            mFixedDist = true;
            tv_sd.setTextColor(Util.getColor(mActivity, R.color.colorGreen2));
        } else {
            mFixedDist = false;
            tv_sd.setTextColor(Util.getColor(mActivity, R.color.colorBlack));
        }
    }

    /**
     * Stamps the result with the current work's index, pType 4 and the EPSG code from the current
     * work info. The reading fields are overwritten only after a measurement, so an edit saved
     * without measuring again keeps its cloned values. Apply flags are set true and error text
     * cleared every time. On an exception a fail toast is shown, but the add button still saves
     * and closes.
     */
    private void setBackSightResultData(TSDataVO _rsData) {
        try {
            workinfo wi = app.getCurrentWorkInfo();
            _rsData.setJobIdx(wi.workIndex);
            _rsData.setpType(4);
            _rsData.setEpsg(Util.getWorkInfoToEpsg(wi));

            if (mMeasureFlag) {
                _rsData.setSd(mTsData.getSlopeDist());
                _rsData.setHd(mTsData.getHorzDist());
                _rsData.setVd(mTsData.getVertDist());
                _rsData.setVa(mTsData.getVertAngle());
                _rsData.setHa(mTsData.getHorzAngle());
                _rsData.setTargetType(mTsData.getTargetType());
                _rsData.setPrismConst(mTsData.getPrismConst());
                _rsData.setRegDate(mTsData.getRegDate());
            }

            _rsData.setApplySd(true);
            _rsData.setApplyVa(true);
            _rsData.setApplyHa(true);
            _rsData.setErrorSd("");
            _rsData.setErrorVa("");
            _rsData.setErrorHa("");

        } catch (Exception e) {
            e.printStackTrace();
            Util.showToast(mActivity, R.string.fail_save);
        }
    }

    /**
     * Distance fixing is turned on before the redisplay, so this call refreshes only the angles.
     * The slope distance stays as the handler wrote it just before. It also stops the measurement
     * and restores the normal button look.
     */
    private void completeMeasure() {
        setFixedDistUi(true);
        mTsCommand.setStopMeasure();
        ts_measure_tools.setRestoreGuideLight(false);
        setBsMeasureData(mTsData);
        setMeasureViewEnable(true);
        setMeasureViewEnable(true);
    }

    /**
     * Returns false and shows a toast when the trimmed name is empty, e.g. "  "; other fields are
     * not checked.
     */
    private boolean checkInputData() {
        setInputBsData();
        final String name = et_back_name.getText().toString().trim();
        if ("".equals(name)) {
            Util.showToast(mActivity, R.string.please_input_backsight_value);
            return false;
        }
        return true;
    }

    /**
     * Only the focused field is read, since the focus listener already stored the others when they
     * lost focus.
     */
    private void setInputBsData() {
        if (et_back_name.hasFocus()) {
            mRsData.setName(et_back_name.getText().toString().trim());
        }
        if (et_back_n.hasFocus()) {
            mRsData.setN(Util.convertStrToDouble(et_back_n.getText().toString()));
        }
        if (et_back_e.hasFocus()) {
            mRsData.setE(Util.convertStrToDouble(et_back_e.getText().toString()));
        }
        if (et_back_z.hasFocus()) {
            mRsData.setZ(Util.convertStrToDouble(et_back_z.getText().toString()));
        }
        if (et_back_height.hasFocus()) {
            mRsData.setHeight(Util.convertStrToDouble(et_back_height.getText().toString()));
        }
    }
}
