/*
 * Runs a three-tab dialog that collects instrument point data and backsight point data, then
 * drives a backsight measurement on the connected TS device and stores the result. onCreateDialog
 * runs setInit, setView and setFunc in that order. setInit loads the latest saved record and
 * registers tsHandler for device replies, and onDestroyView unregisters it. Field text is copied
 * into the working mBackSightVO by setDataInfo when the measure tab opens. A measure button calls
 * startMeasure, and tsHandler follows the device's reply commands until completeMeasure computes,
 * saves and reports BACKSIGHT_SET_OK.
 */
package com.quadaro.smartmagnetts.view.measure.popup;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.quadaro.fisdrone.utility.AppAlarmSoundPlay;
import com.quadaro.fisdrone.utility.GLV;
import com.quadaro.fisdrone.utility.Util;
import com.quadaro.fisdrone.utility.customUi.CustomToast;
import com.quadaro.fisdrone.utility.polarisDB.TSBackSightDB;
import com.quadaro.fisdrone.utility.polarisDB.TSBackSightExtDB;
import com.quadaro.fisdrone.utility.polarisDB.TSDataDB;
import com.quadaro.fisdrone.view.design.vo.PointManagerVO;
import com.quadaro.magnetlib.job.measurepoint;
import com.quadaro.magnetlib.job.workinfo;
import com.quadaro.polarisms.R;
import com.quadaro.smartmagnetts.utility.Config.TSConfigMeasure;
import com.quadaro.smartmagnetts.utility.LocalDB.TSBackSightVO;
import com.quadaro.smartmagnetts.utility.LocalDB.TSDataVO;
import com.quadaro.smartmagnetts.utility.MoveDisplay;
import com.quadaro.smartmagnetts.utility.TSCommand.TSCommand;
import com.quadaro.smartmagnetts.utility.TSData;
import com.quadaro.smartmagnetts.utility.TSDispFormat;
import com.quadaro.smartmagnetts.view.TSBaseDialogFragment;
import com.quadaro.smartmagnetts.view.TSMeasureToolsLayout;
import com.google.gson.Gson;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Vector;

/**
 * mActivity, app and mDialogListener are not declared here and come from TSBaseDialogFragment. The
 * static mInstPoint and mBsPoint let a caller preset points before the dialog is shown.
 */
public class TSBackSightSettingDialog extends TSBaseDialogFragment {
	public static final String TAG = TSBackSightSettingDialog.class.getCanonicalName();
	
	/**
	 * Passed as the listener type after a saved (non-check) measurement, just before dismissing.
	 * Other notifications from this class use -1: from onDestroyView and from the tools callback
	 * type 301.
	 */
	public static final int BACKSIGHT_SET_OK = 10000;
	
	/**
	 * Horizontal-angle source stored in the VO's HaSetFlag. btn_select_ha_setting cycles 0 to 1 to
	 * 2 to 3 and back to 0. Any unknown value jumps to HA_SET_INSTRUMENT. setHaSetting and
	 * setCircleHaSet treat unknown values like HA_SET_AZIMUTH.
	 */
	public static final int HA_SET_0 = 0;
	public static final int HA_SET_AZIMUTH = 1;
	public static final int HA_SET_INSTRUMENT = 2;
	public static final int HA_SET_INPUT = 3;
	
	/**
	 * Values of the VO's scale flag. setScaleType treats every value other than SCALE_AUTO as
	 * manual.
	 */
	public static final int SCALE_MANUAL = 0;
	public static final int SCALE_AUTO = 1;
	
	/**
	 * Tab indices held in mModeFlag. changeModeView and setTabButton fall back to the instrument
	 * layout for any other value.
	 */
	private static final int VIEW_INSTRUMENT = 0;
	private static final int VIEW_BACKSIGHT = 1;
	private static final int VIEW_BACKSIGHT_MEASURE = 2;
	
	/**
	 * Request codes handed to the point-selection popup, one for each target tab.
	 */
	public static final int REQ_INST_POINT_LIST = 10110;
	public static final int REQ_BACK_POINT_LIST = 10120;
	/**
	 * When either point is non-null at setInit, the dialog opens in new mode, and setInitView
	 * copies the point's name and N/E/Z into the VO. Both are static so they can be set before
	 * showing, and they are reset in onDestroyView so they do not leak into the next dialog.
	 */
	public static TSDataVO mInstPoint = null;
	public static TSDataVO mBsPoint = null;
	
	private TextView tv_title = null;
	private Button btn_tab_instrument = null;
	private Button btn_tab_backsight = null;
	private Button btn_tab_measure = null;
	
	private LinearLayout lin_instrument = null;
	private Button btn_open_drawing = null;
	private Button btn_create = null;
	private Button btn_open_list = null;
	private EditText et_inst_name = null;
	private EditText et_inst_n = null;
	private EditText et_inst_e = null;
	private EditText et_inst_z = null;
	private EditText et_inst_height = null;
	private EditText et_scale = null;
	private Button btn_scale_auto = null;
	private Spinner spinner_inst_name = null;
	private ArrayAdapter<String> adapter_inst_name = null;
	private final int INST_LIST_NUM = -1;
	
	private LinearLayout lin_backsight = null;
	private Button btn_open_drawing_backsight = null;
	private Button btn_open_list_backsight = null;
	private EditText et_back_name = null;
	private EditText et_back_n = null;
	private EditText et_back_e = null;
	private EditText et_back_z = null;
	private EditText et_back_height = null;
	private TextView tv_azimuth = null;
	
	private LinearLayout lin_backsight_nez = null;
	private Button btn_bs_azimuth = null;
	
	private LinearLayout lin_backsight_measure = null;
	private TextView tv_azimuth_bs = null;
	private TextView tv_ha_setting = null;
	private Button btn_select_ha_setting = null;
	private TextView tv_sd = null;
	private TextView tv_va = null;
	private TextView tv_ha = null;
	private Button btn_turn_bs = null;
	private Button btn_stop = null;
	private Button btn_check = null;
	TSMeasureToolsLayout ts_measure_tools = null;
	
	private Button btn_prev = null;
	private Button btn_next = null;
	private Button btn_close = null;
	private Button btn_data_set = null;
	
	private TSCommand mTsCommand = null;
	/**
	 * Current tab. Callers assign it before calling changeModeView, because setTabButton reads
	 * this field rather than the mode argument.
	 */
	private int mModeFlag = VIEW_INSTRUMENT;
	
	/**
	 * Baseline record. closeDialog compares its Gson JSON with mBackSightVO to detect unsaved
	 * edits.
	 */
	private TSBackSightVO mBackSightOrigVO = null;
	/**
	 * Working copy edited by the UI. It is always produced by clone(), so edits leave the baseline
	 * untouched.
	 */
	private TSBackSightVO mBackSightVO = null;
	/**
	 * Saved records for the job. List positions match spinner_inst_name positions one to one.
	 */
	private Vector<TSBackSightVO> mVecBackSightHisList = null;

	/**
	 * mTsData holds the latest CMD_MEASURE reply and is what completeMeasure evaluates.
	 * mTsAngleData is replaced by every accepted handler message, and setHaSetting reads its
	 * horizontal angle in instrument mode.
	 */
	private TSData mTsData = new TSData();
	private TSData mTsAngleData = new TSData();
	/**
	 * Angle strings default to "0" and are seeded from a saved measurement's HA in setInit.
	 * mTsHaTemp is refreshed when instrument mode is displayed, and mInputHaTemp is refreshed by
	 * the angle input dialog. setCircleHaSet sends one of them.
	 */
	private String mTsHaTemp = "0";
	private String mInputHaTemp = "0";
	/**
	 * True for a check measurement: the result is computed and shown, but nothing is saved and the
	 * dialog stays open.
	 */
	private boolean mCheckFlag = false;
	/**
	 * Non-null while a result dialog is open. Its listener resets it to null on close, so the next
	 * result opens a new dialog.
	 */
	private TSBackSightResultDialog mTSBackSightResultDialog = null;
	
	/**
	 * While true, setBsMeasureData leaves tv_sd unchanged, so the distance shown at completion
	 * stays frozen.
	 */
	private boolean mFixedDist = false;
	/**
	 * Records that real-time output was running when the dialog opened, so onDestroyView puts the
	 * command object into MODE_PAUSE.
	 */
	private boolean mStOutputMode = false;
	/**
	 * Set once a measurement has been saved. closeDialog then skips the unsaved-changes prompt.
	 */
	private boolean mBsMeasureFlag = false;
	/**
	 * Decides whether setDataInfo copies et_scale into the VO. Any text change sets it, including
	 * setText calls made by setScaleType after the watcher is attached.
	 */
	private boolean mScaleEditFlag = false;
	/**
	 * Once the user cycles the HA source, setHaSetting shows the chosen source's value instead of
	 * the saved measurement's HA.
	 */
	private boolean mHaDispFlag = false;
	/**
	 * Lets the first CMD_SET_HA reply after a measure press start the measurement only once on LN
	 * models.
	 */
	private boolean mHaSetFlag = false;
	
	/**
	 * False means view mode: edit-only actions show the unable_to_use_in_view_mode toast instead
	 * of acting.
	 */
	private boolean mEditMode = true;
	/**
	 * True when entering a new setup rather than viewing a stored one. It controls whether
	 * et_inst_name or the history spinner is shown, and whether closeDialog may prompt.
	 */
	private boolean mNewFlag = true;
	/**
	 * Stays -1 when there is no current work info, and is used for both database queries.
	 */
	private int mJobIdx = -1;
	/**
	 * Makes only the first valid CMD_MEASURE reply after startMeasure trigger sound, toast and the
	 * completion path.
	 */
	private boolean mMeasureFlag = false;
	
	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
	}
	
	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		AlertDialog.Builder alerDialogBuilder = new AlertDialog.Builder(mActivity, 2);		
        LayoutInflater li = mActivity.getLayoutInflater();
        View dialogLay = li.inflate(R.layout.ts_backsight_setting_dialog, null);
        
        // setInit must run first, because setView (through setScaleType) and setFunc read
        // mBackSightVO. An exception is only printed, and the dialog is still built from whatever
        // was wired up.
        try {
			setInit();
			setView(dialogLay);
			setFunc();
		} catch (Exception e) {
			e.printStackTrace();
		}
        
        alerDialogBuilder.setView(dialogLay);
        
        Dialog dialog = alerDialogBuilder.create();
        dialog.getWindow().setGravity(Gravity.CENTER);
        
        // Back is handled on ACTION_UP and routed through closeDialog so the unsaved-changes
        // prompt applies. Returning true consumes the key. setCancelable(false) in setInit stops
        // the default cancel.
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
			@Override
			public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
				if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
					closeDialog();
					return true;
				}
				return false;
			}
		});
		return dialog;
	}

	@Override
	public void onResume() {
		super.onResume();
		// Resumes the measurement tools strip each time the fragment resumes, and only after
		// setView has found it.
		if (ts_measure_tools != null) ts_measure_tools.resume();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Clears the caller-supplied points so a later dialog starts without them.
		mInstPoint = null;
		mBsPoint = null;
		
		if (ts_measure_tools != null) ts_measure_tools.end();
		
		// Stops device replies from reaching tsHandler after the views are gone.
		app.getTSCommunicate().unregisterHandler(tsHandler);
		
		// Real-time output was stopped in setInit; here the mode is left as MODE_PAUSE and any
		// running measurement is stopped.
		if (mStOutputMode) {
			mTsCommand.stOutputMode = TSCommand.MODE_PAUSE;
		}
		mTsCommand.actionStopMeasure();
		
		// Tells the listener the dialog is gone, whether or not a result was saved.
		if (mDialogListener != null) {
			mDialogListener.dialogListener(-1, null);
		}
	}
	
	public void onBackPressed() {
	}
	
	@Override
	protected void setInit() throws Exception {
		super.setInit();

		// Blocks default cancel; back and close buttons go through closeDialog instead.
		setCancelable(false);
		
		mTsCommand = app.getTsCommand();
		// Registered before any device request below so the replies reach tsHandler.
		app.getTSCommunicate().registerHandler(tsHandler);
		
		if (app.getCurrentWorkInfo() != null) {
			mJobIdx = app.getCurrentWorkInfo().workIndex;
		}
		
		// Loads the newest saved record for this job with type value 2, the same type that
		// setBackSightResultData writes.
		mBackSightOrigVO = TSBackSightDB.selectDataLastByJobAndBsType(mActivity, mJobIdx, 2);
		// New mode when nothing is saved yet, or when the caller preset an instrument or backsight
		// point.
		mNewFlag = mBackSightOrigVO == null || mInstPoint != null || mBsPoint != null;
		
		if (mNewFlag) {
			mBackSightOrigVO = new TSBackSightVO();
			mBackSightVO = mBackSightOrigVO.clone();
			setViewEditMode(true);
		} else {
			mBackSightVO = mBackSightOrigVO.clone();
			setViewEditMode(false);
		}
		
		// Pauses the real-time data stream while this dialog owns the device. mStOutputMode
		// remembers this for onDestroyView.
		if (mTsCommand.stOutputMode != TSCommand.MODE_OFF) {
			mStOutputMode = true;
			mTsCommand.stopRealTimeData();
		}
		
		// The reply arrives in tsHandler and lands in mTsAngleData, which HA_SET_INSTRUMENT
		// displays and sends.
		mTsCommand.getRealTimeAngleData();
		
		mBsMeasureFlag = false;
		mScaleEditFlag = false;
		mHaDispFlag = false;
		
		// Seeds both angle temps with the saved measurement's HA, so switching HA source starts
		// from the stored value.
		if (mBackSightVO.getBsMeasureData() != null) {
			mTsHaTemp = mBackSightVO.getBsMeasureData().getHa();
			mInputHaTemp = mBackSightVO.getBsMeasureData().getHa();
		}
		
		mMeasureFlag = false;
	}
	
	@Override
	protected void setView(View v) throws Exception {
		super.setView(v);
		
		tv_title = (TextView)v.findViewById(R.id.tv_title);
		btn_tab_instrument = (Button)v.findViewById(R.id.btn_tab_instrument);
		btn_tab_backsight = (Button)v.findViewById(R.id.btn_tab_backsight);
		btn_tab_measure = (Button)v.findViewById(R.id.btn_tab_measure);
		
		lin_instrument = (LinearLayout)v.findViewById(R.id.lin_instrument);
		lin_backsight = (LinearLayout)v.findViewById(R.id.lin_backsight);
		lin_backsight_measure = (LinearLayout)v.findViewById(R.id.lin_backsight_measure);
		
		btn_open_drawing = (Button)v.findViewById(R.id.btn_open_drawing);
		btn_create = (Button)v.findViewById(R.id.btn_create);
		btn_open_list = (Button)v.findViewById(R.id.btn_open_list);
		
		btn_open_drawing_backsight = (Button)v.findViewById(R.id.btn_open_drawing_backsight);
		btn_open_list_backsight = (Button)v.findViewById(R.id.btn_open_list_backsight);

		spinner_inst_name = (Spinner)v.findViewById(R.id.spinner_inst_name);

		et_inst_name = (EditText)v.findViewById(R.id.et_inst_name);
		et_inst_n = (EditText)v.findViewById(R.id.et_inst_n);
		et_inst_e = (EditText)v.findViewById(R.id.et_inst_e);
		et_inst_z = (EditText)v.findViewById(R.id.et_inst_z);
		et_inst_height = (EditText)v.findViewById(R.id.et_inst_height);
		et_scale = (EditText)v.findViewById(R.id.et_scale);
		btn_scale_auto = (Button)v.findViewById(R.id.btn_scale_auto);
		
		et_back_name = (EditText)v.findViewById(R.id.et_back_name);
		et_back_n = (EditText)v.findViewById(R.id.et_back_n);
		et_back_e = (EditText)v.findViewById(R.id.et_back_e);
		et_back_z = (EditText)v.findViewById(R.id.et_back_z);
		et_back_height = (EditText)v.findViewById(R.id.et_back_height);
		tv_azimuth = (TextView)v.findViewById(R.id.tv_azimuth);
		// Edits the azimuth directly. A String result of type -1 is parsed into the VO. White text
		// marks an entered value, while calcAzimuthView shows computed values in green.
		tv_azimuth.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (getViewEditMode()) {
					TSAngleInputDialog angleDialog = MoveDisplay.showTSAngleInputDialog(getFragmentManager());
					angleDialog.initAngleView(2, mBackSightVO.getAzimuth() + "");
					angleDialog.setDialogListener(new DialogListener() {
						@Override
						public void dialogListener(int type, Object obj) {
							if (type == -1) {
								if (obj instanceof String) {
									String angle = (String)obj;
									mBackSightVO.setAzimuth(Util.convertStrToDouble(angle));
									tv_azimuth.setText(TSDispFormat.getAngle4Disp(mBackSightVO.getAzimuth() + ""));
									tv_azimuth.setTextColor(Util.getColor(mActivity, R.color.colorWhite));
								}
							}
						}
					});
				} else {
					Util.showToast(mActivity, R.string.unable_to_use_in_view_mode);
				}
			}
		});
		
		lin_backsight_nez = (LinearLayout)v.findViewById(R.id.lin_backsight_nez);
		btn_bs_azimuth = (Button)v.findViewById(R.id.btn_bs_azimuth);
		
		tv_azimuth_bs = v.findViewById(R.id.tv_azimuth_bs);
		tv_ha_setting = v.findViewById(R.id.tv_ha_setting);
		// The entered angle goes only to mInputHaTemp. It reaches the device when setCircleHaSet
		// runs in HA_SET_INPUT mode.
		tv_ha_setting.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (getViewEditMode()) {
					TSAngleInputDialog angleDialog = MoveDisplay.showTSAngleInputDialog(getFragmentManager());
					angleDialog.initAngleView(1, mInputHaTemp);
					angleDialog.setDialogListener(new DialogListener() {
						@Override
						public void dialogListener(int type, Object obj) {
							if (type == -1) {
								if (obj instanceof String) {
									mInputHaTemp = (String)obj;
									tv_ha_setting.setText(TSDispFormat.getAngle4Disp(mInputHaTemp));
								}
							}
						}
					});
				} else {
					Util.showToast(mActivity, R.string.unable_to_use_in_view_mode);
				}
			}
		});
		
		btn_select_ha_setting = v.findViewById(R.id.btn_select_ha_setting);
		tv_sd = v.findViewById(R.id.tv_sd);
		tv_va = v.findViewById(R.id.tv_va);
		tv_ha = v.findViewById(R.id.tv_ha);
		
		btn_turn_bs = v.findViewById(R.id.btn_turn_bs);
		btn_stop = v.findViewById(R.id.btn_stop);
		btn_check = v.findViewById(R.id.btn_check);
		
		ts_measure_tools = v.findViewById(R.id.ts_measure_tools);
		ts_measure_tools.setFragment(getFragmentManager(), getThisFragment());
		// Type 100 gives the measure buttons their pressed look, 101 restores it, and 301 forwards
		// -1 to this dialog's listener without closing.
		ts_measure_tools.setCallbackListener(new TSMeasureToolsLayout.CallbackListener() {
			@Override
			public void callbackListener(int type, TSData tsData) {
				switch (type) {
				case 100:
					setMeasureViewEnable(false);
					break;
				case 101:
					if (tsData != null) {
						tsData.getResult();
					}
					setMeasureViewEnable(true);
					break;
				case 301:
					if (mDialogListener != null) {
						mDialogListener.dialogListener(-1, null);
					}
					break;
				}
			}
		});
		
		btn_prev = (Button)v.findViewById(R.id.btn_prev);
		btn_next = (Button)v.findViewById(R.id.btn_next);
		btn_close = (Button)v.findViewById(R.id.btn_close);
		btn_data_set = (Button)v.findViewById(R.id.btn_data_set);
		
		// One shared listener serves all buttons and dispatches on view id.
		btn_tab_instrument.setOnClickListener(clickListener);
		btn_tab_backsight.setOnClickListener(clickListener);
		btn_tab_measure.setOnClickListener(clickListener);
		
		btn_open_drawing.setOnClickListener(clickListener);
		btn_create.setOnClickListener(clickListener);
		btn_open_list.setOnClickListener(clickListener);
		
		btn_open_drawing_backsight.setOnClickListener(clickListener);
		btn_open_list_backsight.setOnClickListener(clickListener);
		
		btn_bs_azimuth.setOnClickListener(clickListener);
		btn_scale_auto.setOnClickListener(clickListener);
		btn_select_ha_setting.setOnClickListener(clickListener);
		btn_turn_bs.setOnClickListener(clickListener);
		btn_stop.setOnClickListener(clickListener);
		btn_check.setOnClickListener(clickListener);
		
		btn_prev.setOnClickListener(clickListener);
		btn_next.setOnClickListener(clickListener);
		btn_close.setOnClickListener(clickListener);
		btn_data_set.setOnClickListener(clickListener);
		
		// Runs before the scale watcher is attached, so filling the initial scale does not count
		// as a user edit.
		setScaleType();
		
		et_scale.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
			@Override
			public void afterTextChanged(Editable s) {
				mScaleEditFlag = true;
			}
		});
		
		
		// Only the backsight N and E fields recompute the azimuth on each change. Edits to the
		// instrument N/E take effect at the next backsight change or mode toggle.
		et_back_n.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
			@Override
			public void afterTextChanged(Editable s) {
				calcAzimuthView();
			}
		});
		
		et_back_e.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
			@Override
			public void afterTextChanged(Editable s) {
				calcAzimuthView();
			}
		});
	}
	
	@Override
	protected void setFunc() throws Exception {
		super.setFunc();
		
		tv_title.setText(R.string.backsight_measure_setting);
		
		// Opening always starts on the instrument tab, so the else branch below is the path taken
		// here.
		mModeFlag = VIEW_INSTRUMENT;
		
		setInitView();
		
		// Entering the measure tab needs both names. With saveFlag false, the stored VO values are
		// not overwritten from field text.
		if (mModeFlag == VIEW_BACKSIGHT_MEASURE) {
			if ("".equals(mBackSightVO.getInstName())
					|| "".equals(mBackSightVO.getBsName())) {
				mModeFlag = VIEW_INSTRUMENT;
				changeModeView(mModeFlag);
			} else {
				changeModeView(mModeFlag, false);
			}
		} else {
			changeModeView(mModeFlag);
		}
		
		// Starts with live distance display (not frozen) and black distance text.
		setFixedDistUi(false);
	}
	
	private void setInitView() {
		/** 기존 설정 또는 신규설정 */
		if (mNewFlag) {
			et_inst_name.setVisibility(View.VISIBLE);
			spinner_inst_name.setVisibility(View.GONE);
		} else {
			et_inst_name.setVisibility(View.GONE);
			spinner_inst_name.setVisibility(View.VISIBLE);
		}
		
		/** 기계점 정보 */
		if (mInstPoint != null) {
			mBackSightVO.setInstName(mInstPoint.getName());
			mBackSightVO.setInstN(mInstPoint.getN());
			mBackSightVO.setInstE(mInstPoint.getE());
			mBackSightVO.setInstZ(mInstPoint.getZ());
		}
		
		et_inst_name.setText(mBackSightVO.getInstName());
		et_inst_n.setText(TSDispFormat.convertStrCoord(mBackSightVO.getInstN() + ""));
		et_inst_e.setText(TSDispFormat.convertStrCoord(mBackSightVO.getInstE() + ""));
		et_inst_z.setText(TSDispFormat.convertStrCoord(mBackSightVO.getInstZ() + ""));
		et_inst_height.setText(TSDispFormat.convertStrHeight(mBackSightVO.getInstHeight()  + ""));
		
		/** 후시점 정보 */
		if (mBsPoint != null) {
			mBackSightVO.setBsName(mBsPoint.getName());
			mBackSightVO.setBsN(mBsPoint.getN());
			mBackSightVO.setBsE(mBsPoint.getE());
			mBackSightVO.setBsZ(mBsPoint.getZ());
		}
		
		et_back_name.setText(mBackSightVO.getBsName());
		et_back_n.setText(TSDispFormat.convertStrCoord(mBackSightVO.getBsN() + ""));
		et_back_e.setText(TSDispFormat.convertStrCoord(mBackSightVO.getBsE() + ""));
		et_back_z.setText(TSDispFormat.convertStrCoord(mBackSightVO.getBsZ() + ""));
		et_back_height.setText(TSDispFormat.convertStrHeight(mBackSightVO.getBsHeight()  + ""));
		// In NEZ mode this also computes the azimuth from the freshly filled fields.
		setBsAzimuthModeView();
		
		/** 후시점 설정 */
		initInstSpinnerList();
	}
	
	private void initInstSpinnerList() {
		try {
			// Record type 2 matches the query in setInit.
			mVecBackSightHisList = TSBackSightDB.selectDataListByJob(mActivity, mJobIdx, 2);
			
			SimpleDateFormat format = new SimpleDateFormat("yy-MM-dd HH:mm", Locale.getDefault());
			
			List<String> histList = new ArrayList<String>();
			for (TSBackSightVO vo : mVecBackSightHisList) {
				// Each label is the instrument name followed by the registration time in
				// "(yy-MM-dd HH:mm)" form.
				histList.add(vo.getInstName() + "(" + format.format(vo.getRegDate()) + ")");
			}
			
			adapter_inst_name = new ArrayAdapter<String>(mActivity, R.layout.spinner_custom_item4, histList);
			adapter_inst_name.setDropDownViewResource(R.layout.spinner_custom_dropdown_item);
			spinner_inst_name.setAdapter(adapter_inst_name);
			
			// Selects the first entry without animation, before the listener is attached.
			spinner_inst_name.setSelection(0, false);
			spinner_inst_name.setOnItemSelectedListener(spinner_listener);
			
			if (!mNewFlag) {
				// mNewFlag false means setInit found a saved record for this job, so entry 0 is
				// the record shown. An exception is only printed, and the record loaded in setInit
				// stays in use.
				mBackSightOrigVO = mVecBackSightHisList.get(0);			
				mBackSightVO = mBackSightOrigVO.clone();
				setViewEditMode(false);				
				setDataAndEnabled(false);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Choosing a history entry shows that record in view mode, with every field filled and
	 * disabled.
	 */
	protected AdapterView.OnItemSelectedListener spinner_listener = new AdapterView.OnItemSelectedListener() {
		@Override
		public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
			try {
				switch (parent.getId()) {
				case R.id.spinner_inst_name:
					mNewFlag = false;
					mBackSightOrigVO = mVecBackSightHisList.get(position);
					mBackSightVO = mBackSightOrigVO.clone();
					setViewEditMode(false);
					setDataAndEnabled(false);
					break;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		@Override
		public void onNothingSelected(AdapterView<?> parent) {
		}
	};
	
	/**
	 * function	: 뷰 모드 설정 
	 * parameter: flag {true:수정, false:보기}
	 * **/
	private void setViewEditMode(boolean flag) {
		this.mEditMode = flag;
	}
	
	/**
	 * 뷰 모드 체크 
	 * return {true:수정, false:보기}
	 * **/
	private boolean getViewEditMode() {
		return this.mEditMode;
	}
	
	/**
	 * function	: 화면 출력
	 * parameter: mode {0:기계설정, 1:후시설정, 2:후시측정}
	 * **/
	private void changeModeView(int mode, boolean saveFlag) {
		// Highlights the tab from mModeFlag, which every caller sets to the same value as mode
		// beforehand.
		setTabButton(mModeFlag);
		
		switch (mode) {
		case VIEW_BACKSIGHT:
			lin_instrument.setVisibility(View.GONE);
			lin_backsight.setVisibility(View.VISIBLE);
			lin_backsight_measure.setVisibility(View.GONE);
			
			btn_prev.setText(R.string.prev);
			btn_prev.setVisibility(View.VISIBLE);
			btn_close.setVisibility(View.VISIBLE);
			btn_next.setVisibility(View.VISIBLE);

			btn_data_set.setVisibility(View.GONE);
			
			break;
		case VIEW_BACKSIGHT_MEASURE:
			lin_instrument.setVisibility(View.GONE);
			lin_backsight.setVisibility(View.GONE);
			lin_backsight_measure.setVisibility(View.VISIBLE);
			
			btn_prev.setText(R.string.prev);
			btn_prev.setVisibility(View.VISIBLE);
			btn_close.setVisibility(View.VISIBLE);
			btn_next.setVisibility(View.GONE);
			
			btn_data_set.setVisibility(View.VISIBLE);
			
			// Copies the field text into the VO first, so the azimuth and HA shown below reflect
			// the latest edits.
			if (saveFlag) {
				setDataInfo();
			}
			
			tv_azimuth_bs.setText(TSDispFormat.getAngle4Disp(mBackSightVO.getAzimuth() + ""));
			// Before the user cycles the HA source, a saved measurement's HA is shown. After
			// cycling, the selected source's value is shown.
			setHaSetting(mHaDispFlag);
			
			// Hides the soft keyboard, since this tab has no text fields to type in.
			Util.callHideSoftKeyBoard(mActivity, et_inst_name);
			break;
		default:// VIEW_INSTRUMENT
			lin_instrument.setVisibility(View.VISIBLE);
			lin_backsight.setVisibility(View.GONE);
			lin_backsight_measure.setVisibility(View.GONE);
			
			// On the first tab, the left button reads Close and calls closeDialog, and the bottom
			// close button is hidden.
			btn_prev.setText(R.string.close);
			btn_prev.setVisibility(View.VISIBLE);
			btn_close.setVisibility(View.GONE);
			btn_next.setVisibility(View.VISIBLE);
			
			btn_data_set.setVisibility(View.GONE);
			break;
		}
	}
	
	/**
	 * function	: 화면 출력
	 * parameter: mode {0:기계설정, 1:후시설정, 2:후시측정}
	 * **/
	private void changeModeView(int mode) {
		changeModeView(mode, true);
	}
	
	
	private void setTabButton(int nMode) {
		switch (nMode) {
		case VIEW_BACKSIGHT:
			btn_tab_instrument.setBackgroundResource(0);
			btn_tab_backsight.setBackgroundResource(R.drawable.bg_tab_select);
			btn_tab_measure.setBackgroundResource(0);
			
			btn_tab_instrument.setTextColor(Util.getColor(mActivity, R.color.colorWhite));
			btn_tab_backsight.setTextColor(Util.getColor(mActivity, R.color.main_color));
			btn_tab_measure.setTextColor(Util.getColor(mActivity, R.color.colorWhite));
			break;
		case VIEW_BACKSIGHT_MEASURE:
			btn_tab_instrument.setBackgroundResource(0);
			btn_tab_backsight.setBackgroundResource(0);
			btn_tab_measure.setBackgroundResource(R.drawable.bg_tab_select);
			
			btn_tab_instrument.setTextColor(Util.getColor(mActivity, R.color.colorWhite));
			btn_tab_backsight.setTextColor(Util.getColor(mActivity, R.color.colorWhite));
			btn_tab_measure.setTextColor(Util.getColor(mActivity, R.color.main_color));
			break;
		default:// VIEW_INSTRUMENT
			btn_tab_instrument.setBackgroundResource(R.drawable.bg_tab_select);
			btn_tab_backsight.setBackgroundResource(0);
			btn_tab_measure.setBackgroundResource(0);
			
			btn_tab_instrument.setTextColor(Util.getColor(mActivity, R.color.main_color));
			btn_tab_backsight.setTextColor(Util.getColor(mActivity, R.color.colorWhite));
			btn_tab_measure.setTextColor(Util.getColor(mActivity, R.color.colorWhite));
			break;
		}
	}
	
	/**
	 * 방위각 계산
	 * **/
	private void calcAzimuthView() {
		// In azimuth mode the stored value is only redisplayed. In NEZ mode it is recomputed from
		// the four field texts, not from the VO, so unsaved typing counts.
		if (mBackSightVO.isBsAzimuthMode()) {// 방위각
			tv_azimuth.setText(TSDispFormat.getAngle4Disp(mBackSightVO.getAzimuth() + ""));
			tv_azimuth.setTextColor(Util.getColor(mActivity, R.color.colorWhite));
		} else {// NEZ
			String instN = et_inst_n.getText().toString();
			String instE = et_inst_e.getText().toString();
			String bsN = et_back_n.getText().toString();
			String bsE = et_back_e.getText().toString();
			
			double degree = Util.calcDegreeAzimuthFromNEZ(instN, instE, bsN, bsE);
			
			// The computed azimuth is stored immediately, so the measure tab and setCircleHaSet
			// use it without going through setDataInfo.
			mBackSightVO.setAzimuth(degree);
			tv_azimuth.setText(TSDispFormat.getAngle4Disp(mBackSightVO.getAzimuth() + ""));
			tv_azimuth.setTextColor(Util.getColor(mActivity, R.color.colorGreen));
		}
	}
	
	/**
	 * 후시타입 설정 보기 (방위각 or NEZ)
	 * **/
	private void setBsAzimuthModeView(boolean calcFlag) {
		// Azimuth mode makes tv_azimuth tappable and hides the backsight coordinate block. NEZ
		// mode disables it and shows the block.
		if (mBackSightVO.isBsAzimuthMode()) {// 방위각
			tv_azimuth.setEnabled(true);
			

			btn_bs_azimuth.setBackground(Util.getDrawable(mActivity, R.drawable.button_one_n));
			lin_backsight_nez.setVisibility(View.GONE);
		} else {// NEZ
			tv_azimuth.setEnabled(false);
			
			
			btn_bs_azimuth.setBackground(Util.getDrawable(mActivity, R.drawable.button_one_p));
			lin_backsight_nez.setVisibility(View.VISIBLE);
		}
		// setDataAndEnabled passes false to skip the recompute here. Refilling the backsight N/E
		// fields there still fires the text watchers.
		if (calcFlag) calcAzimuthView();
	}
	
	/**
	 * 후시타입 설정 보기 (방위각 or NEZ)
	 * **/
	private void setBsAzimuthModeView() {
		setBsAzimuthModeView(true);
	}
	
	private void setScaleType() {
		// Manual mode lets the user edit with the cursor at the end. Auto mode disables the field
		// and shows the value in green.
		if (mBackSightVO.getScaleFlag() != SCALE_AUTO) {// 수동
			et_scale.setText(TSDispFormat.getScale4Disp(mBackSightVO.getScale() + ""));
			et_scale.setEnabled(true);
			et_scale.setSelection(et_scale.getText().toString().length());
			btn_scale_auto.setText(R.string.manual);			
			et_scale.setTextColor(Util.getColor(mActivity, R.color.colorWhite));
		} else {// 자동
			et_scale.setText(TSDispFormat.getScale4Disp(mBackSightVO.getScale() + ""));
			et_scale.setEnabled(false);
			btn_scale_auto.setText(R.string.auto);
			et_scale.setTextColor(Util.getColor(mActivity, R.color.colorGreen));
		}
	}
	
	/**
	 * 후시설정
	 * **/
	private void setHaSetting(boolean flag) {
		// Each case sets the button label and whether tv_ha_setting is tappable (input mode only).
		// It then shows either the saved measurement's HA in green, when one exists and flag is
		// false, or the value setCircleHaSet would send.
		switch (mBackSightVO.getHaSetFlag()) {
		default:
			btn_select_ha_setting.setText(R.string.azimuth);
			tv_ha_setting.setEnabled(false);
			
			if (mBackSightVO.getBsMeasureData() != null && !flag) {
				tv_ha_setting.setText(TSDispFormat.getAngle4Disp(mBackSightVO.getBsMeasureData().getHa()));
				tv_ha_setting.setTextColor(Util.getColor(mActivity, R.color.colorGreen));
			} else {
				tv_ha_setting.setText(TSDispFormat.getAngle4Disp(mBackSightVO.getAzimuth() + ""));
				tv_ha_setting.setTextColor(Util.getColor(mActivity, R.color.colorWhite));
			}
			break;
		case HA_SET_INSTRUMENT:
			btn_select_ha_setting.setText(R.string.ts);
			tv_ha_setting.setEnabled(false);
			
			if (mBackSightVO.getBsMeasureData() != null && !flag) {
				tv_ha_setting.setText(TSDispFormat.getAngle4Disp(mBackSightVO.getBsMeasureData().getHa()));
				tv_ha_setting.setTextColor(Util.getColor(mActivity, R.color.colorGreen));
			} else {
				// Copies the latest device angle into mTsHaTemp, so instrument mode sends the
				// angle as of this display, not a later one.
				mTsHaTemp = mTsAngleData.getHorzAngle();
				tv_ha_setting.setText(TSDispFormat.getAngle4Disp(mTsHaTemp));
				tv_ha_setting.setTextColor(Util.getColor(mActivity, R.color.colorWhite));
			}
			break;
		case HA_SET_INPUT:
			btn_select_ha_setting.setText(R.string.input);
			tv_ha_setting.setEnabled(true);
			
			if (mBackSightVO.getBsMeasureData() != null && !flag) {
				tv_ha_setting.setText(TSDispFormat.getAngle4Disp(mBackSightVO.getBsMeasureData().getHa()));
				tv_ha_setting.setTextColor(Util.getColor(mActivity, R.color.colorGreen));
			} else {
				tv_ha_setting.setText(TSDispFormat.getAngle4Disp(mInputHaTemp));
				tv_ha_setting.setTextColor(Util.getColor(mActivity, R.color.colorWhite));
			}
			break;
		case HA_SET_0:
			btn_select_ha_setting.setText("0\u00b0");
			tv_ha_setting.setEnabled(false);
			
			if (mBackSightVO.getBsMeasureData() != null && !flag) {
				tv_ha_setting.setText(TSDispFormat.getAngle4Disp(mBackSightVO.getBsMeasureData().getHa()));
				tv_ha_setting.setTextColor(Util.getColor(mActivity, R.color.colorGreen));
			} else {
				tv_ha_setting.setText(TSDispFormat.getAngle4Disp("0"));
				tv_ha_setting.setTextColor(Util.getColor(mActivity, R.color.colorWhite));
			}
			break;
		}
	}
	
	
	/**
	 * 기계 및 후시설정 입력 정보/화면 임시저장
	 * **/
	private void setDataInfo() {
		// Blank numeric fields become a formatted zero, which is written back to the field so the
		// screen matches what is stored. Names are copied as typed; checkInputData rejects blank
		// names before this runs.
		String zero = TSDispFormat.convertStrCoord("0");
		
		// 기계적설정 정보 임시저장
		String name, instN, instE, instZ, instHeight;
		name = et_inst_name.getText().toString();
		instN = et_inst_n.getText().toString();
		instE = et_inst_e.getText().toString();
		instZ = et_inst_z.getText().toString();
		instHeight = et_inst_height.getText().toString();
		
		if ("".equals(instN)) instN = zero;
		if ("".equals(instE)) instE = zero;
		if ("".equals(instZ)) instZ = zero;
		if ("".equals(instHeight)) instHeight = zero;
		
		et_inst_n.setText(instN);
		et_inst_e.setText(instE);
		et_inst_z.setText(instZ);
		et_inst_height.setText(instHeight);
		
		mBackSightVO.setInstName(name);
		mBackSightVO.setInstN(Util.convertStrToDouble(instN));
		mBackSightVO.setInstE(Util.convertStrToDouble(instE));
		mBackSightVO.setInstZ(Util.convertStrToDouble(instZ));
		mBackSightVO.setInstHeight(Util.convertStrToDouble(instHeight));
		
		// Without a scale edit, the VO keeps its current scale, for example the value left by an
		// auto-scale calculation.
		if (mScaleEditFlag) {
			mBackSightVO.setScale(Util.convertStrToDouble(et_scale.getText().toString()));
		}
		
		// 후시설정 정보 임시저장
		String bsName, bsN, bsE, bsZ, bsHeight;
		bsName = et_back_name.getText().toString();
		bsN = et_back_n.getText().toString();
		bsE = et_back_e.getText().toString();
		bsZ = et_back_z.getText().toString();
		bsHeight = et_back_height.getText().toString();
		
		if ("".equals(bsN)) bsN = zero;
		if ("".equals(bsE)) bsE = zero;
		if ("".equals(bsZ)) bsZ = zero;
		if ("".equals(bsHeight)) bsHeight = zero;
		
		et_back_n.setText(bsN);
		et_back_e.setText(bsE);
		et_back_z.setText(bsZ);
		et_back_height.setText(bsHeight);
		
		mBackSightVO.setBsName(bsName);
		mBackSightVO.setBsN(Util.convertStrToDouble(bsN));
		mBackSightVO.setBsE(Util.convertStrToDouble(bsE));
		mBackSightVO.setBsZ(Util.convertStrToDouble(bsZ));
		mBackSightVO.setBsHeight(Util.convertStrToDouble(bsHeight));
	}
	
	private void closeDialog() {
		boolean showConfirmFlag = false;
		// Prompts only for a new setup whose working copy differs from the baseline by JSON, and
		// only when no measurement was saved. Confirm discards and dismisses; cancel returns to
		// the dialog.
		if (mBackSightVO != null && mNewFlag) {
			if (!(new Gson().toJson(mBackSightVO).equals(new Gson().toJson(mBackSightOrigVO)))) {
				showConfirmFlag = !mBsMeasureFlag;
			}
		}
		
		if (showConfirmFlag) {
			AlertDialog.Builder alertDialog = new AlertDialog.Builder(mActivity);
			alertDialog.setTitle(R.string.notification)
			.setMessage(R.string.ts_bs_no_save_exist)
			.setCancelable(false)
			.setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int id) {
					getDialog().dismiss();
				}
			})
			.setNegativeButton(dji.midware.R.string.cancel, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int id) {
					dialog.cancel();
				}
			});
			AlertDialog alertD = alertDialog.create();
			alertD.show();
		} else {
			getDialog().dismiss();
		}
	}
	
	/**
	 * Changes backgrounds only: the pressed-look drawables mark the device as busy, and the
	 * buttons stay clickable.
	 */
	private void setMeasureViewEnable(boolean visibilityFlag) {
		if (visibilityFlag) {
			btn_turn_bs.setBackground(Util.getDrawable(mActivity, R.drawable.button_left));
			btn_check.setBackground(Util.getDrawable(mActivity, R.drawable.button_right));
			btn_data_set.setBackground(Util.getDrawable(mActivity, R.drawable.button_right));
		} else {
			btn_turn_bs.setBackground(Util.getDrawable(mActivity, R.drawable.button_left_p));
			btn_check.setBackground(Util.getDrawable(mActivity, R.drawable.button_right_p));
			btn_data_set.setBackground(Util.getDrawable(mActivity, R.drawable.button_right_p));
		}
	}
	
	private void setBsMeasureData(TSData tsData) {
		// A null reply is ignored. Formatting exceptions are dropped so one bad value does not
		// stop the handler.
		if (tsData == null) return;
		
		try {
			// Distance is skipped while frozen; angles always refresh.
			if (!mFixedDist) tv_sd.setText(TSDispFormat.getDist4Disp(tsData.getSlopeDist()));
			tv_va.setText(TSDispFormat.getAngle4Disp(tsData.getVertAngle()));
			tv_ha.setText(TSDispFormat.getAngle4Disp(tsData.getHorzAngle()));
		} catch (Exception e) {}
	}
	
	/**
	 * Sets the freeze flag read by setBsMeasureData. Green text marks a frozen distance, black a
	 * live one.
	 */
	private void setFixedDistUi(boolean fixedFlag) {
		if (fixedFlag) {
			mFixedDist = true;
			tv_sd.setTextColor(Util.getColor(mActivity, R.color.colorGreen2));
		} else {
			mFixedDist = false;
			tv_sd.setTextColor(Util.getColor(mActivity, R.color.colorBlack));
		}
	}
	
	private void setBackSightResultData(TSDataVO tsData) {
		try {
			// Computes and saves only when no result dialog is open. Otherwise it just passes the
			// VO to the open dialog at the end.
			if (mTSBackSightResultDialog == null) {
				boolean scaleAutoFlag = mBackSightVO.getScaleFlag() == TSBackSightSettingDialog.SCALE_AUTO ? true : false;
			
				// A check run computes results into the VO only. The HA display, database and
				// global copy are not touched.
				if (mCheckFlag) {
					mBackSightVO.calcBackSightData(tsData, scaleAutoFlag, mBackSightVO.isBsAzimuthMode());					
				} else {
					tv_ha_setting.setText(TSDispFormat.getAngle4Disp(tsData.getHa()));
					tv_ha_setting.setTextColor(Util.getColor(mActivity, R.color.colorGreen));

					/** 후시측정 데이터 계산 */
					mBackSightVO.calcBackSightData(tsData, scaleAutoFlag, mBackSightVO.isBsAzimuthMode());
					
					/** 후시측정 데이터 저장 */
					workinfo workInfo = app.getCurrentWorkInfo();
					// The measurement row is stored under the current job with type 2 and
					// backsight index -1. Its name is the backsight name.
					tsData.setJobIdx(workInfo.workIndex);
					tsData.setBsIdx(-1);
					tsData.setpType(2);
					tsData.setName(mBackSightVO.getBsName());
					tsData.setEpsg(Util.getWorkInfoToEpsg(workInfo));
					
					// The new row's idx is read back as the last row in the table and stored, so
					// the backsight record can reference it.
					if (TSDataDB.insertData(mActivity, tsData)) {
						TSDataVO vo = TSDataDB.selectDataLast(mActivity);
						if (vo != null) {
							tsData.setIdx(vo.getIdx());
						}
					}
					
					mBackSightVO.setJobIdx(workInfo.workIndex);
					mBackSightVO.setBsDataIdx(tsData.getIdx());
					mBackSightVO.setBsMeasureData(tsData);
					mBackSightVO.setBsType(2);
					
					mBackSightVO.setCircle(tsData.getHa());
					// The HA error is measured minus calculated HA, as plain numbers. For example,
					// 120.5 measured against 120.25 computed gives "0.25".
					double ha_error = Util.convertStrToDouble(tsData.getHa()) - Util.convertStrToDouble(mBackSightVO.getCalcTsData().getHa());
					mBackSightVO.setHaError(ha_error + "");
					
					// Refreshes the scale display after calcBackSightData, which receives the
					// auto-scale flag.
					setScaleType();
					
					/** 후시측정 보정 데이터 입력 */
					mBackSightVO.setOffsetN("0");
					mBackSightVO.setOffsetE("0");
					mBackSightVO.setOffsetZ("0");
					
					/** 후시측정 데이터 저장 */
					mBackSightVO.setRegDate(new Date());
					// After the insert, the last row's idx is copied into the VO before the
					// extension table is updated with the same VO.
					if (TSBackSightDB.insertData(mActivity, mBackSightVO)) {
						TSBackSightVO backVO = TSBackSightDB.selectDataLast(mActivity);
						if (backVO != null) {
							mBackSightVO.setIdx(backVO.getIdx());
							TSBackSightExtDB.updateTsBackSightExt(mActivity, mBackSightVO);
						}
					}
					
					// Publishes a clone of the saved record through GLV.tsBsData.
					GLV.tsBsData = mBackSightVO.clone();
					
					// Marks the setup as saved, so closing no longer prompts.
					mBsMeasureFlag = true;
				}
				
				mTSBackSightResultDialog = MoveDisplay.showTSBackSightResultDialog(getFragmentManager());
				mTSBackSightResultDialog.setDialogListener(new DialogListener() {
					@Override
					public void dialogListener(int type, Object obj) {
						if (type == -1) {
							mTSBackSightResultDialog = null;
						}
					}
				});
			}
			
			if (mTSBackSightResultDialog != null) {
				mTSBackSightResultDialog.setTSBackSightResult(mBackSightVO);
			}
		} catch (Exception e) {
			e.printStackTrace();
			// The save-failure toast appears only for real measurements; check runs fail silently.
			if (!mCheckFlag) Util.showToast(mActivity, R.string.fail_save);
		}
	}
	
	private void completeMeasure() {
		// Freezes the distance shown on screen for the completed reading.
		setFixedDistUi(true);//고정거리 : 편의
		
		mTsCommand.setStopMeasure();
		
		// LN models also leave auto-tracking at completion.
		if (TSCommand.checkTsModelLN()) {
			mTsCommand.stopAutoTracking();
		}
		
		/** 거리를 멈추고 안내등 복귀 기능 */
		ts_measure_tools.setRestoreGuideLight(false);

		// Shows the final reading, then computes, and saves unless this is a check run.
		setBsMeasureData(mTsData);
		setMeasureViewEnable(true);
		setBackSightResultData(mTsData.convertTSDataVO());
		setMeasureViewEnable(true);
		
		// A saved measurement reports BACKSIGHT_SET_OK and closes the dialog, but only when a
		// listener is set. A check run keeps the dialog open.
		if (!mCheckFlag) {			
			if (mDialogListener != null) {
				mDialogListener.dialogListener(BACKSIGHT_SET_OK, null);
				getDialog().dismiss();
			}
		}
	}
	
	private View.OnClickListener clickListener = new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			TSBackSightSettingDialog instance = TSBackSightSettingDialog.this;
			
			switch (view.getId()) {
			// Prev steps back one tab; on the first tab it closes.
			case R.id.btn_prev:// 닫기(기계점 설정), 이전(후시측정)
				switch (mModeFlag) {
				case VIEW_BACKSIGHT_MEASURE:
					instance.mModeFlag = VIEW_BACKSIGHT;
					instance.changeModeView(mModeFlag);
					break;
				case VIEW_BACKSIGHT:
					instance.mModeFlag = VIEW_INSTRUMENT;
					instance.changeModeView(mModeFlag);
					break;
				default:// VIEW_INSTRUMENT
					closeDialog();
					break;
				}
				break;
			case R.id.btn_next:
				switch (mModeFlag) {
				// Next is hidden on the measure tab, so nothing happens here.
				case VIEW_BACKSIGHT_MEASURE:
					
					break;
				case VIEW_BACKSIGHT:
					// Both names must be filled before the measure tab opens. The same check
					// guards the measure tab button, but not the other two tabs.
					if (!instance.checkInputData()) return;
					
					instance.mModeFlag = VIEW_BACKSIGHT_MEASURE;
					instance.changeModeView(mModeFlag);
					break;
				default:// VIEW_INSTRUMENT
					instance.mModeFlag = VIEW_BACKSIGHT;
					instance.changeModeView(mModeFlag);
					break;
				}
				break;
			case R.id.btn_tab_instrument:
				instance.mModeFlag = VIEW_INSTRUMENT;
				instance.changeModeView(mModeFlag);
				break;
			case R.id.btn_tab_backsight:
				instance.mModeFlag = VIEW_BACKSIGHT;
				instance.changeModeView(mModeFlag);
				break;
			case R.id.btn_tab_measure:
				if (!instance.checkInputData()) return;
				instance.mModeFlag = VIEW_BACKSIGHT_MEASURE;
				instance.changeModeView(mModeFlag);
				break;
			case R.id.btn_open_drawing:// 미지원
			case R.id.btn_open_drawing_backsight:
				if (getViewEditMode()) {					
					Util.showPopupSupportLater(mActivity);
				} else {
					Util.showToast(mActivity, R.string.unable_to_use_in_view_mode);
				}
				break;
			// When a stored record is shown, confirm copies it as the template for a new setup,
			// and cancel starts from a blank record. Either way the dialog enters new, editable
			// mode.
			case R.id.btn_create:// 신규
				if (!instance.mNewFlag) {
					AlertDialog.Builder alertDialog = new AlertDialog.Builder(instance.getActivity());
    				alertDialog.setTitle(R.string.notification)
    				.setMessage(R.string.are_you_sure_copy_this_info)
    				.setCancelable(false)
    				.setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
    					public void onClick(DialogInterface dialog, int id) {
    						actionButtonCreateInst(mBackSightOrigVO);
    						dialog.cancel();
    					}
    				})
    				.setNegativeButton(dji.midware.R.string.cancel, new DialogInterface.OnClickListener() {
    					public void onClick(DialogInterface dialog, int id) {
    						actionButtonCreateInst(new TSBackSightVO());
    						dialog.cancel();
    					}
    				});
    				AlertDialog alertD = alertDialog.create();
    				alertD.show();
				} else {
					actionButtonCreateInst(new TSBackSightVO());
				}
				break;
			// Fills the instrument fields from the chosen point: name, N from OriginX, E from
			// OriginY, Z from OriginZ. Height is left unchanged.
			case R.id.btn_open_list:// 측점리스트 (저장된 좌표)
				if (getViewEditMode()) {
					MoveDisplay.showSelectPopupDialog(getFragmentManager(), getThisFragment(), REQ_INST_POINT_LIST).setDialogListener(new DialogListener() {
						@Override
						public void dialogListener(int type, Object obj) {
							if (type == -1) {
								if (obj instanceof PointManagerVO) {
									PointManagerVO vo = (PointManagerVO)obj;
									measurepoint point = vo.getM_point();
									et_inst_name.setText(point.getMeasurePointName());
									et_inst_n.setText(TSDispFormat.convertStrCoord("" + point.getOriginX()));
									et_inst_e.setText(TSDispFormat.convertStrCoord("" + point.getOriginY()));
									et_inst_z.setText(TSDispFormat.convertStrCoord("" + point.getOriginZ()));
								}
							}
						}
					});
				} else {
					Util.showToast(mActivity, R.string.unable_to_use_in_view_mode);
				}
				break;
			// Same mapping for the backsight fields. Setting N and E here fires the azimuth
			// watchers.
			case R.id.btn_open_list_backsight:// 측점리스트 (저장된 좌표)
				if (getViewEditMode()) {
					MoveDisplay.showSelectPopupDialog(getFragmentManager(), getThisFragment(), REQ_BACK_POINT_LIST).setDialogListener(new DialogListener() {
						@Override
						public void dialogListener(int type, Object obj) {
							if (type == -1) {
								if (obj instanceof PointManagerVO) {
									PointManagerVO vo = (PointManagerVO) obj;
									measurepoint point = vo.getM_point();
									et_back_name.setText(point.getMeasurePointName());
									et_back_n.setText(TSDispFormat.convertStrCoord("" + point.getOriginX()));
									et_back_e.setText(TSDispFormat.convertStrCoord("" + point.getOriginY()));
									et_back_z.setText(TSDispFormat.convertStrCoord("" + point.getOriginZ()));
								}
							}
						}
					});
				} else {
					Util.showToast(mActivity, R.string.unable_to_use_in_view_mode);
				}
				break;
			// Toggles between entering an azimuth and computing it from backsight N/E.
			case R.id.btn_bs_azimuth:
				if (getViewEditMode()) {
					mBackSightVO.setBsAzimuthMode(!mBackSightVO.isBsAzimuthMode());
					setBsAzimuthModeView();
				} else {
					Util.showToast(mActivity, R.string.unable_to_use_in_view_mode);
				}
				break;
			case R.id.btn_scale_auto:
				if (getViewEditMode()) {
					if (mBackSightVO.getScaleFlag() != SCALE_AUTO) {
						mBackSightVO.setScaleFlag(SCALE_AUTO);
					} else {
						mBackSightVO.setScaleFlag(SCALE_MANUAL);
					}
					setScaleType();
				} else {
					Util.showToast(mActivity, R.string.unable_to_use_in_view_mode);
				}
				break;
			// Sets mHaDispFlag so the chosen source's value replaces the saved HA on screen.
			case R.id.btn_select_ha_setting:
				if (getViewEditMode()) {
					switch (mBackSightVO.getHaSetFlag()) {
					case HA_SET_0:
						mBackSightVO.setHaSetFlag(HA_SET_AZIMUTH);
						break;
					default:
						mBackSightVO.setHaSetFlag(HA_SET_INSTRUMENT);
						break;
					case HA_SET_INSTRUMENT:
						mBackSightVO.setHaSetFlag(HA_SET_INPUT);
						break;
					case HA_SET_INPUT:
						mBackSightVO.setHaSetFlag(HA_SET_0);
						break;
					}
					
					mHaDispFlag = true;
					setHaSetting(mHaDispFlag);
				} else {
					Util.showToast(mActivity, R.string.unable_to_use_in_view_mode);
				}
				break;
			// After the device checks, the order depends on model. LN models send HA first, and
			// the CMD_SET_HA reply starts the measurement. Other models measure first and send HA
			// after the first valid reading.
			case R.id.btn_data_set:// 측정
				if (getViewEditMode()) {
					if (!mTsCommand.checkConnectDevice(mActivity, true)) return;
					if (!mTsCommand.checkMeasureAvailable(mActivity, true)) return;
					if (mTsCommand.autoTrackingMode) {
						Util.showToast(mActivity, R.string.ts_auto_tracking_mode);
						return;
					}
					
					// Clears the guard so the next CMD_SET_HA reply may start a measurement.
					mHaSetFlag = false;
					
					if (TSCommand.checkTsModelLN()) {
						setCircleHaSet();
					} else {
						startMeasure(false);
					}
					
				} else {
					Util.showToast(mActivity, R.string.unable_to_use_in_view_mode);
				}
				break;
			// Needs motor drive support and a saved measurement, then turns the instrument to that
			// measurement's HA and VA.
			case R.id.btn_turn_bs:
				if (!TSConfigMeasure.isTsFuncMotorDrive()) {
					Util.showToast(mActivity, R.string.no_support_function);
					return;
				}
				
				if (!mTsCommand.checkConnectDevice(mActivity, true)) return;
				if (!mTsCommand.checkMeasureAvailable(mActivity, true)) return;
				if (mTsCommand.autoTrackingMode) {
					Util.showToast(mActivity, R.string.ts_auto_tracking_mode);
					return;
				}
				
				if (mBackSightVO.getBsMeasureData() != null) {
					mTsCommand.actionTurnToAngle(mBackSightVO.getBsMeasureData().getHa(), mBackSightVO.getBsMeasureData().getVa());
				} else {
					Util.showToast(mActivity, R.string.ts_no_backsight_data);
				}
				break;
			// LN models always send a plain stop. Other models end turning and tracking when
			// auto-tracking; otherwise they stop only when checkMeasureAvailable reports the
			// device busy.
			case R.id.btn_stop:
				if (!mTsCommand.checkConnectDevice(mActivity, true)) return;
				
				if (TSCommand.checkTsModelLN()) {
					mTsCommand.actionStop();
				} else {
					if (mTsCommand.autoTrackingMode) {
						mTsCommand.actionTurnStop();
						mTsCommand.stopAutoTracking();
					} else {
						if (!mTsCommand.checkMeasureAvailable(mActivity, false)) {
							mTsCommand.actionStop();
						}
					}
				}
				break;
			// For a stored record, the result is recomputed from its saved measurement and shown
			// without using the device. For a new setup, it runs a device measurement in check
			// mode.
			case R.id.btn_check:// 임시측정
				if (!mNewFlag && instance.mBackSightVO != null) {
					boolean scaleAutoFlag = mBackSightVO.getScaleFlag() == TSBackSightSettingDialog.SCALE_AUTO ? true : false;
					instance.mBackSightVO.calcBackSightData(instance.mBackSightVO.getBsMeasureData(), scaleAutoFlag, instance.mBackSightVO.isBsAzimuthMode());
					instance.mTSBackSightResultDialog = MoveDisplay.showTSBackSightResultDialog(getFragmentManager());
					instance.mTSBackSightResultDialog.setDialogListener(new DialogListener() {
						@Override
						public void dialogListener(int type, Object obj) {
							if (type == -1) {
								instance.mTSBackSightResultDialog = null;
							}
						}
					});
					
					if (instance.mTSBackSightResultDialog != null) {
						instance.mTSBackSightResultDialog.setTSBackSightResult(instance.mBackSightVO);
					}
				} else {
					if (!mTsCommand.checkConnectDevice(mActivity, true)) return;
					if (!mTsCommand.checkMeasureAvailable(mActivity, true)) return;
					if (mTsCommand.autoTrackingMode) {
						Util.showToast(mActivity, R.string.ts_auto_tracking_mode);
						return;
					}
					
					startMeasure(true);
				}
				break;
			case R.id.btn_close:
				instance.closeDialog();
				break;
			default:
				break;
			}
		}
	};
	
	/**
	 * check input data
	 * */
	private boolean checkInputData() {
		// Only the two names are required; empty coordinates are later stored as zero by
		// setDataInfo.
		if ("".equals(et_inst_name.getText().toString().trim())) {// 기계: 이름 입력여부
			Util.showToast(mActivity, R.string.please_input_instrument_value);
			return false;
		}
		if ("".equals(et_back_name.getText().toString().trim())) {// 후시: 이름 입력여부
			Util.showToast(mActivity, R.string.please_input_backsight_value);
			return false;
		}
		
		return true;
	}
	
	private void startMeasure(boolean checkFlag) {
		// Resets the once-only flag, stops streaming, and selects fine single EDM. mCheckFlag is
		// set before the request so the reply is handled in the right mode.
		mMeasureFlag = false;
		mTsCommand.stopRealTimeData();
		mTsCommand.setEdmMode(TSConfigMeasure.EDM_FINE_SINGLE);
		mTsCommand.stOutputMode = TSCommand.MODE_PAUSE;
		mCheckFlag = checkFlag;
		mTsCommand.getMeasureData();
	}
	
	/**
	 * mNewFlag true and edit mode let closeDialog prompt if the new record is changed and not
	 * measured. The given VO becomes the comparison baseline.
	 */
	private void actionButtonCreateInst(TSBackSightVO vo) {
		try {
			mNewFlag = true;//신규설정
			setViewEditMode(true);//뷰 수정모드
			mBackSightOrigVO = vo;
			mBackSightVO = mBackSightOrigVO.clone();
			
			et_inst_name.setVisibility(View.VISIBLE);
			spinner_inst_name.setVisibility(View.GONE);
			
			setBsAzimuthModeView();
			
			setDataAndEnabled(true);
		} catch (Exception e) {
			e.printStackTrace();
		}		
	}
	
	/**
	 * Refills every field from mBackSightVO and sets all inputs enabled or disabled by the flag.
	 */
	private void setDataAndEnabled(boolean visibilityFlag) {
		et_inst_name.setText(mBackSightVO.getInstName());
		et_inst_n.setText(TSDispFormat.convertStrCoord(mBackSightVO.getInstN() + ""));
		et_inst_e.setText(TSDispFormat.convertStrCoord(mBackSightVO.getInstE() + ""));
		et_inst_z.setText(TSDispFormat.convertStrCoord(mBackSightVO.getInstZ() + ""));
		et_inst_height.setText(TSDispFormat.convertStrHeight(mBackSightVO.getInstHeight() + ""));
		
		// Setting the backsight N/E texts fires the watchers. In NEZ mode this recomputes the
		// azimuth from the instrument fields filled just above.
		et_back_name.setText(mBackSightVO.getBsName());
		et_back_n.setText(TSDispFormat.convertStrCoord(mBackSightVO.getBsN() + ""));
		et_back_e.setText(TSDispFormat.convertStrCoord(mBackSightVO.getBsE() + ""));
		et_back_z.setText(TSDispFormat.convertStrCoord(mBackSightVO.getBsZ() + ""));
		et_back_height.setText(TSDispFormat.convertStrHeight(mBackSightVO.getBsHeight() + ""));
		tv_azimuth.setText(TSDispFormat.getAngle4Disp(mBackSightVO.getAzimuth() + ""));
		tv_azimuth_bs.setText(TSDispFormat.getAngle4Disp(mBackSightVO.getAzimuth() + ""));
		setScaleType();
		
		setBsAzimuthModeView(false);
		
		// These run after setBsAzimuthModeView, so tv_azimuth's enabled state ends up following
		// the flag rather than the azimuth mode.
		et_inst_name.setEnabled(visibilityFlag);
		et_inst_n.setEnabled(visibilityFlag);
		et_inst_e.setEnabled(visibilityFlag);
		et_inst_z.setEnabled(visibilityFlag);
		et_inst_height.setEnabled(visibilityFlag);
		et_scale.setEnabled(visibilityFlag);
		
		et_back_name.setEnabled(visibilityFlag);
		et_back_n.setEnabled(visibilityFlag);
		et_back_e.setEnabled(visibilityFlag);
		et_back_z.setEnabled(visibilityFlag);
		et_back_height.setEnabled(visibilityFlag);
		tv_azimuth.setEnabled(visibilityFlag);
		
		tv_azimuth_bs.setEnabled(visibilityFlag);
	}
	
	/**
	 * Picks the HA string by the same rules setHaSetting uses for display. For example,
	 * HA_SET_AZIMUTH with azimuth 45.5 sends "45.5". The device reply arrives as CMD_SET_HA.
	 */
	private void setCircleHaSet() {
		String ha = "0";
		switch (mBackSightVO.getHaSetFlag()) {
		case TSBackSightSettingDialog.HA_SET_0:
			ha = "0";
			break;
		case TSBackSightSettingDialog.HA_SET_INSTRUMENT:
			ha = mTsHaTemp;
			break;
		case TSBackSightSettingDialog.HA_SET_INPUT:
			ha = mInputHaTemp;
			break;
		default:
			ha = mBackSightVO.getAzimuth() + "";
			break;
		}
		mTsCommand.setHA(ha);
	}
	
	private Handler tsHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Only TSData messages with a non-zero arg1 are handled. Each one replaces
			// mTsAngleData before dispatch on the command string.
			if (msg == null) return;
			
			if (msg.obj instanceof TSData) {
				if (msg.arg1 != 0) {
					TSData tsData = (TSData)msg.obj;
					mTsAngleData = tsData;
					
					if ("CMD_MEASURE".equals(tsData.getCmd())) {
						// isInputFlag marks a reading in progress: buttons look busy and the
						// distance display is unfrozen.
						if (tsData.isInputFlag()) {
							setMeasureViewEnable(false);
							setFixedDistUi(false);
						} else {
							setBsMeasureData(tsData);
							mTsData = tsData;

							// Only the first valid reading after startMeasure plays the lock sound
							// and toast, and continues. A check run or an LN model completes at
							// once. Other models now send the HA setting and complete after the
							// later angle reply.
							if (tsData.isValid()) {
								if (!mMeasureFlag) {
									Util.playAlarmSound(mActivity, AppAlarmSoundPlay.appSoundTsLock);
									CustomToast.makeCustomToast(mActivity, 100, R.string.ts_success_measure, 0).show();
									mMeasureFlag = true;
									
									if (mCheckFlag) {
										completeMeasure();
									} else {
										if (TSCommand.checkTsModelLN()) {
											mTsData.setHorzAngle(tsData.getHorzAngle());
											completeMeasure();
										} else {
											setCircleHaSet();
										}
									}
								}
							}
						}
						return;
					} 
					
					if ("CMD_SET_HA".equals(tsData.getCmd())) {
						// LN models start the measurement on the first HA reply. Other models wait
						// 500 ms, then request angles, which arrive as CMD_ANGLE_AND_TILT.
						if (TSCommand.checkTsModelLN()) {
							if (!mHaSetFlag) {
								mHaSetFlag = true;
								startMeasure(false);
							}
						} else {
							new Handler().postDelayed(new Runnable() {
								@Override
								public void run() {
									mTsCommand.getAngleData();
								}
							}, 500L);
						}
						return;
					}
					
					// Takes the horizontal angle from the angle reply into the stored reading,
					// then completes the measurement.
					if ("CMD_ANGLE_AND_TILT".equals(tsData.getCmd())) {
						mTsData.setHorzAngle(tsData.getHorzAngle());
						
						completeMeasure();
						return;
					}
					
					// Live stream data updates the distance and angle displays only.
					if ("CMD_ST_DATA".equals(tsData.getCmd())) {
						setBsMeasureData(tsData);
						return;
					}
					
					// Stop and turn-end replies restore the normal button look; a turn start gives
					// the busy look.
					if ("CMD_STOP_MEASURE".equals(tsData.getCmd())) {
						setMeasureViewEnable(true);
						return;
					}
					
					if ("CMD_TURN".equals(tsData.getCmd())) {
						setMeasureViewEnable(false);
						return;
					}
					
					if ("RESULT_TURN".equals(tsData.getCmd())) {
						tsData.getResult();
						setMeasureViewEnable(true);
						return;
					}
				}
			}
		}
	};
}
