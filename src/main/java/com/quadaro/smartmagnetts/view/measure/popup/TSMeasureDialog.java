/*
 * Runs a bottom-anchored total-station measurement dialog: it starts and stops measurements
 * through the shared command object and shows slope/vertical/horizontal distances and angles.
 * Device replies arrive on tsHandler, which is registered in setInit and unregistered in
 * onDestroyView, and drive the state machine in mMeasureState (normal, target search, measuring,
 * complete, stopped). Valid samples are collected into mTSDataList until the target count is
 * reached or a continuous run is stopped, then averaged into mTSDataVO. That average is passed to
 * mDialogListener with REQ_SAVE, either right away under auto-save or when Save is pressed. The
 * static mFixData flag freezes the display on the averaged result until the user acts again.
 */
package com.quadaro.smartmagnetts.view.measure.popup;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quadaro.fisdrone.utility.Util;
import com.quadaro.polarisms.R;
import com.quadaro.smartmagnetts.utility.Config.TSConfigMeasure;
import com.quadaro.smartmagnetts.utility.LocalDB.TSDataVO;
import com.quadaro.smartmagnetts.utility.TSCommand.TSCommand;
import com.quadaro.smartmagnetts.utility.TSData;
import com.quadaro.smartmagnetts.utility.TSDispFormat;
import com.quadaro.smartmagnetts.view.TSBaseDialogFragment;
import com.quadaro.smartmagnetts.view.TSMeasureToolsLayout;

import java.util.Vector;

public class TSMeasureDialog extends TSBaseDialogFragment{
	/**
	 * Result codes handed to mDialogListener: REQ_SAVE carries a TSDataVO to store,
	 * SUCCESS_MEASURE the last raw TSData of a finished run. onDestroyView sends -1 and the tools
	 * callback forwards 301.
	 */
	public static final int REQ_SAVE = 1;
	public static final int SUCCESS_MEASURE = 2;
	public final static String TAG = TSMeasureDialog.class.getName();
	
	public static final int MS_NORMAL = 0;				// 기본(정지)
	public static final int MS_SEARCH_TARGET = 1;			// 타겟 서치중
	public static final int MS_MEASURE = 2;				// 측정 진행중
	public static final int MS_MEASURE_COMPLETE = 3;		// 측정 완료
	public static final int MS_MEASURE_STOP = 4;			// 측정 중지
	
	/**
	 * Sentinel stored in mMeasureTargetNum meaning no fixed count. mMeasureNum never reaches it,
	 * so such a run ends only through mContiStopFlag or a stop command.
	 */
	public static final int MS_CONTI_NUM = -1;			// 연속 측정횟수
	
	/**
	 * Static, so it is shared by all instances. While true, setMeasureData ignores updates unless
	 * isTimerFlag is set. Every button click, tools action 101 and setInit clear it.
	 */
	public static boolean mFixData = false;		// 자동저장일경우 측정값 자동갱신을 멈추기

	private TSCommand mTsCommand = null;
	/**
	 * Selects which value rows setFunc shows; it is overwritten from TSConfigMeasure in setInit.
	 */
	private int mMeasureType = 2;
	private boolean mStOutputMode = false;			// 센서값 출력 조회상태인가?
	
	TSMeasureToolsLayout ts_measure_tools = null;
	
	private int mMeasureNum = 0;					// 측정횟수
	private int mMeasureTargetNum = 0;				// 측정할 횟수
	/**
	 * 0 = precise, 2 = continuous tracking, any other value = rapid. It picks the EDM mode, the
	 * button label and the auto-save rule.
	 */
	private int mMeasureMode = 1;
	private int mMeasureState = MS_NORMAL;			// 측정상태값

	private TSData mTSData = null;
	
	private Vector<TSDataVO> mTSDataList = new Vector<TSDataVO>();
	private TSDataVO mTSDataVO = null;				// 측정 평균값(1회)
	
	/**
	 * Raised only by stopMeasure during a precise continuous run, so the next valid sample closes
	 * the run with an average.
	 */
	private boolean mContiStopFlag = false;			// 연속측정 정지 플래그
	
	/**
	 * Snapshot of autoTrackingMode taken when a measurement starts, so tracking can be restarted
	 * 700 ms after the run ends.
	 */
	private boolean mAutoTrackingFlag = false;		// 오토트랙킹 모드 여부
	
	
	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		// Use the Builder class for convenient dialog construction
		AlertDialog.Builder builder = new AlertDialog.Builder(mActivity, 2);
		LayoutInflater inflater = mActivity.getLayoutInflater();
		final View view = inflater.inflate(R.layout.ts_measure_dialog, null);
		
		try{
			setInit();
			setView(view);
			setFunc();
			
		}catch(Exception e){
			e.printStackTrace();
		}
		
		builder.setView(view);
		final Dialog dialog = builder.create();
		
		// Anchors the dialog window to the bottom of the screen.
		dialog.getWindow().setGravity(Gravity.BOTTOM);
		
		// Create the AlertDialog object and return it
		return dialog;
	}
	
	@Override
	public void onResume() {
		super.onResume();
		if(ts_measure_tools != null){
			ts_measure_tools.resume();
		}
	}
	
	@Override
	public void onPause() {
		super.onPause();
	}
	
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		
		// LN 모델 외의 장비는 측정 종료 명령을 보낸다.
		if(mTsCommand != null && !TSCommand.checkTsModelLN()){
			if(mStOutputMode == true){
				mTsCommand.stOutputMode = TSCommand.MODE_PAUSE;
			}
			mTsCommand.actionStopMeasure();
		}
		
		if(ts_measure_tools != null){
			ts_measure_tools.end();
		}
		
		// Unregistered here so device replies stop reaching this fragment's views after they are
		// destroyed.
		app.getTSCommunicate().unregisterHandler(tsHandler);
		
		if(mDialogListener != null) mDialogListener.dialogListener(-1, null);
	}
	
	@Override
	protected void setInit() throws Exception {
		// Not cancelable, so the dialog can only be left through btn_close, which runs the stop
		// logic in onDestroyView.
		setCancelable(false);
		
		mTsCommand = app.getTsCommand();
		
		mMeasureType = TSConfigMeasure.getMeasureType();
		if(app.getM_INFO() != null){
			mMeasureMode = app.getM_INFO().getMeasure_type();
		}else{
			mMeasureMode = 1;
		}
		
		app.getTSCommunicate().registerHandler(tsHandler);
		
		// 센서값 출력 조회상태인가?
		if(mTsCommand.stOutputMode != TSCommand.MODE_OFF){
			mStOutputMode = true;
		}
		
		mMeasureState = MS_NORMAL;
		
		mFixData = false;
	}

	
	
	private LinearLayout lin_sd 
			, lin_vd
			, lin_hd
			, lin_va
			, lin_ha;
	
	private Button btn_close, btn_stop, btn_start_measure;
	private TextView tv_sd, tv_vd, tv_hd, tv_va, tv_ha;
	private TextView tv_measure_num;
	
	@Override
	protected void setView(View view) throws Exception {
		
		lin_sd = view.findViewById(R.id.lin_sd);
		lin_vd = view.findViewById(R.id.lin_vd);
		lin_hd = view.findViewById(R.id.lin_hd);
		lin_va = view.findViewById(R.id.lin_va);
		lin_ha = view.findViewById(R.id.lin_ha);
		
		btn_close = view.findViewById(R.id.btn_close);
		btn_stop = view.findViewById(R.id.btn_stop);
		btn_start_measure = view.findViewById(R.id.btn_start_measure);
		
		tv_sd = view.findViewById(R.id.tv_sd);
		tv_vd = view.findViewById(R.id.tv_vd);
		tv_hd = view.findViewById(R.id.tv_hd);
		tv_va = view.findViewById(R.id.tv_va);
		tv_ha = view.findViewById(R.id.tv_ha);
		
		tv_measure_num = view.findViewById(R.id.tv_measure_num);
		
		btn_close.setOnClickListener(clickListener);
		btn_stop.setOnClickListener(clickListener);
		btn_start_measure.setOnClickListener(clickListener);
		
		ts_measure_tools = view.findViewById(R.id.ts_measure_tools);
		ts_measure_tools.setFragment(getFragmentManager(), getThisFragment());
		// Tool actions: 100 marks a target search in progress; 101 ends it, returns to normal and
		// unfreezes the display; 301 is passed to the dialog listener unchanged.
		ts_measure_tools.setCallbackListener(new TSMeasureToolsLayout.CallbackListener() {
			@Override
			public void callbackListener(int action, TSData result) {
				switch(action){
				case 100:
					mMeasureState = MS_SEARCH_TARGET;
					setMeasureUi();
					break;
				case 101:
					if(result != null){
						result.getResult();
					};
					mMeasureState = MS_NORMAL;
					setMeasureUi();
					mFixData = false;	// 자동저장일경우 계속 측정하도록 변경.
					
					break;
				case 301:
					if(mDialogListener != null) mDialogListener.dialogListener(301, null);
					break;
				}
			}
		});
	}

	@Override
	protected void setFunc() throws Exception {
		// mTSData is still null on first open, so this call changes nothing; setMeasureNum resets
		// the counter label to "# 0".
		setMeasureData(mTSData);
		setMeasureNum(0);
		
		// Rows shown per measure type: 0 VA/HA, 1 HD/VA/HA, 2 SD/VA/HA, 3 VD/HD/HA. Any other
		// value leaves the layout's own visibility unchanged.
		switch(mMeasureType){
		case 0:
			
			lin_sd.setVisibility(View.GONE);
			lin_vd.setVisibility(View.GONE);
			lin_hd.setVisibility(View.GONE);
			lin_va.setVisibility(View.VISIBLE);
			lin_ha.setVisibility(View.VISIBLE);
			
			break;
		case 1:		// 수평거리/수직각/수평각 측정자료
			lin_sd.setVisibility(View.GONE);
			lin_vd.setVisibility(View.GONE);
			lin_hd.setVisibility(View.VISIBLE);
			lin_va.setVisibility(View.VISIBLE);
			lin_ha.setVisibility(View.VISIBLE);
			
			break;
		case 2:
			lin_sd.setVisibility(View.VISIBLE);
			lin_vd.setVisibility(View.GONE);
			lin_hd.setVisibility(View.GONE);
			lin_va.setVisibility(View.VISIBLE);
			lin_ha.setVisibility(View.VISIBLE);
			
			break;
		case 3:		// 수직거리/평면거리/수평각 측정자료
			lin_sd.setVisibility(View.GONE);
			lin_vd.setVisibility(View.VISIBLE);
			lin_hd.setVisibility(View.VISIBLE);
			lin_va.setVisibility(View.GONE);
			lin_ha.setVisibility(View.VISIBLE);
			
			break;
		}
		
		setMeasureModeButtonUi();
		
		// 자동저장 모드이면 바로 측정을 시작함.
		if(checkAutoSave() && (TSCommand.checkTsModelLN() || !mTsCommand.autoTrackingMode) ){
			startMeasure();
		}
		
	}

	private void setMeasureNum(int measureNum){
		tv_measure_num.setText("# " + measureNum);
	}

	private void setMeasureModeButtonUi(){
		switch(mMeasureMode){
			case 0:
				btn_start_measure.setText(R.string.ts_ms_fine_measure);
				break;
			case 2:
				btn_start_measure.setText(R.string.ts_ms_conti);
				break;
			default:
				btn_start_measure.setText(R.string.ts_ms_rapid_measure);
				break;
			
		}
	}
	
	public void setMeasureData(TSData tsData, boolean isTimerFlag){
		// Skips null input. While mFixData is set, only calls with isTimerFlag may replace the
		// shown values. A failure while formatting a value leaves the remaining rows unchanged.
		if(tsData != null && (!mFixData || isTimerFlag)){
			mTSData = tsData;
			try{
				tv_sd.setText(TSDispFormat.getDist4Disp(tsData.getSlopeDist()));
				tv_vd.setText(TSDispFormat.getDist4Disp(tsData.getVertDist()));
				tv_hd.setText(TSDispFormat.getDist4Disp(tsData.getHorzDist()));
				tv_va.setText(TSDispFormat.getAngle4Disp(tsData.getVertAngle()));
				tv_ha.setText(TSDispFormat.getAngle4Disp(tsData.getHorzAngle()));
			}catch(Exception e){}
		}
	}
	
	public void setMeasureData(TSData tsData){
		setMeasureData(tsData, false);
	}
	
	/**
	 * Button look per state. Search shows a search label, complete shows Save, and every state
	 * other than normal paints the stop button red.
	 */
	private void setMeasureUi() {
		switch(mMeasureState){
		case 0:
		default:
			setMeasureModeButtonUi();
			btn_stop.setBackgroundResource(R.drawable.button_mid);
			btn_start_measure.setBackgroundResource(R.drawable.button_right);
			
			break;
		case 1:
			btn_start_measure.setText(R.string.ts_ms_search);
			
			btn_stop.setBackgroundColor(Util.getColor(mActivity, R.color.red));
			btn_start_measure.setBackgroundResource(R.drawable.button_right_p);
			
			break;
		case 2:
			setMeasureModeButtonUi();
			
			btn_stop.setBackgroundColor(Util.getColor(mActivity, R.color.red));
			btn_start_measure.setBackgroundResource(R.drawable.button_right_p);
			
			break;
		case 3:
			btn_start_measure.setText(R.string.save);
			
			btn_stop.setBackgroundColor(Util.getColor(mActivity, R.color.red));
			btn_start_measure.setBackgroundResource(R.drawable.button_right);
			
			break;
		}
	}
	
	/**
	 * Averages all collected samples into mTSDataVO with Util.calcAvgTsData. With isSend false it
	 * only computes the result for display; an empty list leaves mTSDataVO as it was.
	 */
	private void saveTsData(boolean isSend){
		if(mTSDataList.size() > 0){
			mTSDataVO = Util.calcAvgTsData(mTSDataList);
			if(mDialogListener != null && isSend) mDialogListener.dialogListener(REQ_SAVE, mTSDataVO);
		}
	}
	
	private void saveTsData(){
		saveTsData(true);
	}
	
	/**
	 * Sends the current single sample as its own record, with count 1 and end date equal to its
	 * registration date.
	 */
	private void saveTsDataConti(){
		if(mTSDataVO != null){
			mTSDataVO.setMeasureNum(1);
			mTSDataVO.setEndDate(mTSDataVO.getRegDate());
			if(mDialogListener != null) mDialogListener.dialogListener(REQ_SAVE, mTSDataVO);
		}
	}
	
	private boolean checkAutoSave(){
		boolean result = false;
		
		// Precise mode follows the stored auto-save setting unless it is continuous; continuous
		// tracking never auto-saves; rapid always does.
		switch(mMeasureMode){
		case 0:
			// 연속측정모드면?
			if(mMeasureTargetNum == -1){
				result = false;
			}else{
				result = app.getM_INFO().isTsAutoSave();
			}
			
			break;
		case 2:
			result = false;
			
			break;
		default:
			result = true;
			break;
		}
		
		return result;
	}
	
	private void startMeasure(){
		switch(mMeasureState){
		case MS_NORMAL:	// 기본상태 일때,
		// MS_MEASURE_STOP and any unknown state also fall here and start a new run. A failed
		// connection or availability check returns with nothing changed.
		default:
			if(!mTsCommand.checkConnectDevice(mActivity, true)) return;
			if(!mTsCommand.checkMeasureAvailable(mActivity, true)) return;
			
			// 측정 방식, 측정값 저장 등의 상태 변수값 초기화
			int mode = 0;
			// Precise mode uses either the continuous sentinel or the configured count. Tracking
			// mode is always continuous. Rapid uses the configured count.
			switch(mMeasureMode){
			case 0:
				mode = TSConfigMeasure.getPreciseEdmMode();
				
				if(TSConfigMeasure.isPreciseMeasureConti()){
					mMeasureTargetNum = MS_CONTI_NUM;
				}else{
					mMeasureTargetNum = app.getM_INFO().getMeasure_count();
				}
				
				break;
			default:
				mode = TSConfigMeasure.getQuickEdmMode();
				mMeasureTargetNum = app.getM_INFO().getMeasure_count();
				
				break;
			case 2:
				mode = TSConfigMeasure.EDM_TRACKING;
				mMeasureTargetNum = MS_CONTI_NUM;
				
				break;
			}
			
			if(mTsCommand.autoTrackingMode){
				mAutoTrackingFlag = true;
			}else{
				mAutoTrackingFlag = false;
			}
			
			// Streaming is stopped and output paused before the EDM mode is set and measurement
			// data is requested. The device's CMD_MEASURE reply with the input flag then moves the
			// dialog into MS_MEASURE.
			mTsCommand.stopRealTimeData();
			mTsCommand.setEdmMode(mode);
				
			mTsCommand.stOutputMode = TSCommand.MODE_PAUSE;
			mTsCommand.getMeasureData();
			
			break;
			
		case MS_SEARCH_TARGET:	// 타겟서치 상태일때,
			mTsCommand.checkMeasureAvailable(mActivity, true);
			break;
			
		// In this state the button reads Save, so a press stores the average and returns to
		// normal.
		case MS_MEASURE_COMPLETE:	// 측정완료 상태일때, 
			setMeasureNum(0);
			mMeasureState = MS_NORMAL;
			setMeasureUi();
			
			saveTsData();
			
			// 오토트랙킹 상태에서 측정을 시작했다면
			// 트랙킹 시작해줌.
			if(mAutoTrackingFlag){
				// Tracking restarts 700 ms after the save, on the thread that creates this
				// Handler.
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						mTsCommand.startAutoTracking();
					}
				}, 700);
			}
			
			break;
			
		case MS_MEASURE:	// 측정 진행중 상태일때,
			mTsCommand.checkMeasureAvailable(mActivity, true);
			break;
		}
	}
	
	private void stopMeasure(){
		switch(mMeasureState){
		case MS_NORMAL:	// 정지 상태일때,
			
			break;
		case MS_SEARCH_TARGET:	// 타겟 서치상태일때,
			mTsCommand.actionTurnStop();
			break;
		case MS_MEASURE:	// 측정 진행중일때,
			
			// 연속측정인 경우 연속측정 정지 플래그만 올려놓기.
			if(mMeasureMode == 0 && mMeasureTargetNum == MS_CONTI_NUM){
				mContiStopFlag = true;
				
			}else{
				setMeasureNum(0);
				mMeasureState = MS_MEASURE_STOP;
				mTsCommand.stOutputMode = TSCommand.MODE_PAUSE;
				mTsCommand.actionStopMeasure();
			}
			
			break;
		case MS_MEASURE_COMPLETE: // 측정완료 상태일때,
			// Stops without saving. The state stays complete until the device's CMD_STOP_MEASURE
			// reply resets it to normal.
			setMeasureNum(0);
			mTsCommand.stOutputMode = TSCommand.MODE_PAUSE;
			mTsCommand.actionStopMeasure();
			break;
		}
	}
	
	private View.OnClickListener clickListener = new View.OnClickListener(){
		@Override
		public void onClick(View v) {
			mFixData = false;	// 자동저장일경우 계속 측정하도록 변경.
			switch(v.getId()){
			case R.id.btn_close:
				getDialog().dismiss();
				break;
			case R.id.btn_stop:
				stopMeasure();
				break;
			case R.id.btn_start_measure:
				startMeasure();
				break;
				
			}
		}
	};
	
	private Handler tsHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			// Only TSData messages with a non-zero arg1 are handled.
			if(msg == null || !(msg.obj instanceof TSData)) return;
			if(msg.arg1 == 0) return;
			
			TSData tsData = (TSData)msg.obj;
			
			if("CMD_MEASURE".equals(tsData.getCmd())){
				// The input flag marks the start of a run: the counter, sample list, last average
				// and stop flag are reset.
				if(tsData.isInputFlag()){
					mMeasureNum = 0;
					
					mMeasureState = MS_MEASURE;
					setMeasureUi();
					
					// 측정값 목록 초기화
					mTSDataList.clear();
					
					mTSDataVO = null;
					mContiStopFlag = false;
					
				}else{
					setMeasureData(tsData);
					
					if(tsData.isValid()){
						
						// 측정모드가 해제된 상태면 무시함.
						if(!mTsCommand.measureMode){
							return;
						}
						
						// Samples are taken while the count is at most the target. With target 3,
						// samples one to three are added, and the third makes the count equal to
						// the target.
						if(mMeasureNum <= mMeasureTargetNum || mMeasureTargetNum == MS_CONTI_NUM){
							mTSDataVO = tsData.convertTSDataVO();
							if(mMeasureMode != 2){
								mTSDataList.add(mTSDataVO);
								mMeasureNum++;
								setMeasureNum(mMeasureNum);
							}else{
								// Continuous tracking keeps a sample only once it differs enough
								// from the last kept one. The first sample is always kept.
								boolean isSaveContiTsData = false;
								
								// 측정값이 존재하면?
								if(mTSDataList.size() > 0){
									int lastIdx = mTSDataList.size()-1;
									TSDataVO lastTSDataVO = mTSDataList.get(lastIdx);
									
									int dataSaveType = app.getM_INFO().getTsContiMethod();
									
									double lastVal, curVal, diffVal, inVal;
									// 1 compares horizontal distance, 2 slope distance, 3 vertical
									// distance, and any other value registration time. In the time
									// case the interval is in seconds, so with interval "5" two
									// samples 3200 ms apart give 3200 < 5000 and the newer one is
									// not saved.
									switch(dataSaveType){
										case 2:
											lastVal = Util.convertStrToDouble(lastTSDataVO.getSd());
											curVal = Util.convertStrToDouble(mTSDataVO.getSd());
											diffVal = Math.abs(curVal - lastVal);
											inVal = Util.convertStrToDouble(app.getM_INFO().getTsInterval());
											
											isSaveContiTsData = diffVal >= inVal;
											
											break;
										case 3:
											lastVal = Util.convertStrToDouble(lastTSDataVO.getVd());
											curVal = Util.convertStrToDouble(mTSDataVO.getVd());
											diffVal = Math.abs(curVal - lastVal);
											inVal = Util.convertStrToDouble(app.getM_INFO().getTsInterval());
											
											isSaveContiTsData = diffVal >= inVal;
											
											break;
										case 1:
											lastVal = Util.convertStrToDouble(lastTSDataVO.getHd());
											curVal = Util.convertStrToDouble(mTSDataVO.getHd());
											diffVal = Math.abs(curVal - lastVal);
											inVal = Util.convertStrToDouble(app.getM_INFO().getTsInterval());
											
											isSaveContiTsData = diffVal >= inVal;
											
											break;
										default:
											long lastVal2 = lastTSDataVO.getRegDate().getTime();
											long curVal2 = mTSDataVO.getRegDate().getTime();
											long diffVal2 = Math.abs(curVal2 - lastVal2);
											long inVal2 = Util.convertStrToLong(app.getM_INFO().getTsInterval());
											
											isSaveContiTsData = diffVal2 >= inVal2*1000;
											break;
									}
									
									
								}
								// 최초 저장이면?
								else{
									isSaveContiTsData = true;
								}
								
								if(isSaveContiTsData){
									saveTsDataConti();
									
									mTSDataList.add(mTSDataVO);
									mMeasureNum++;
									setMeasureNum(mMeasureNum);
								}
							}
						}
							
						// Completion: the target count was reached or a continuous stop was
						// requested. The average is computed without sending it.
						if(mMeasureNum == mMeasureTargetNum || mContiStopFlag){
							mContiStopFlag = false;
							saveTsData(false);
							
							// 측정값을 TsData로 변환한다.
							if(mTSDataVO != null){
								TSData tsData2 = new TSData();
								
								tsData2.setSlopeDist(mTSDataVO.getSd());
								tsData2.setVertDist(mTSDataVO.getVd());
								tsData2.setHorzDist(mTSDataVO.getHd());
								tsData2.setVertAngle(mTSDataVO.getVa());
								tsData2.setHorzAngle(mTSDataVO.getHa());
								
								// The averaged values are frozen on screen; isTimerFlag lets this
								// one call get past the freeze it has just set.
								mFixData = true;
								setMeasureData(tsData2, true);
							}
							
							mTsCommand.stOutputMode = TSCommand.MODE_OFF;
							mTsCommand.actionStopMeasure();
							
							// Clearing measureMode makes samples that arrive after the stop
							// command go uncounted.
							mTsCommand.measureMode = false;
							
							// The listener receives the last raw sample, not the average.
							if(mDialogListener != null) mDialogListener.dialogListener(SUCCESS_MEASURE, tsData);
						}
					}
				}
				
				return;
			}else if("CMD_ST_DATA".equals(tsData.getCmd())){
				setMeasureData(tsData);
				
				return;
			// 측정 종료됬을때.
			}else if("CMD_STOP_MEASURE".equals(tsData.getCmd())){
				
				switch(mMeasureState){
				case MS_SEARCH_TARGET:	// 타겟 검색중 일때 종료됬으면
					mMeasureState = MS_NORMAL;
					setMeasureUi();
					
					break;
				case MS_MEASURE:	// 측정 진행중일때 종료됬으면,
					
					// 자동저장 설정이면?
					if(checkAutoSave()){
						setMeasureNum(0);
						mMeasureState = MS_NORMAL;
						setMeasureUi();
						
						saveTsData();
						
						if(TSCommand.checkTsModelLN()){
							new Handler().postDelayed(new Runnable() {
								@Override
								public void run() {
									if(getDialog() != null) getDialog().dismiss();
								}
							}, 700);
							
						}else{
							// 오토트랙킹 상태에서 측정을 시작했다면
							// 트랙킹 재시작해줌.
							if(mAutoTrackingFlag){
								new Handler().postDelayed(new Runnable() {
									@Override
									public void run() {
										mTsCommand.startAutoTracking();
									}
								}, 700);
							}else{
								new Handler().postDelayed(new Runnable() {
									@Override
									public void run() {
										if(getDialog() != null) getDialog().dismiss();
									}
								}, 700);
							}
						}
							
						// This break leaves the switch, so the completed state below is reached
						// only without auto-save, where the button turns into Save.
						break;
					}
					
					mMeasureState = MS_MEASURE_COMPLETE;
					setMeasureUi();
					
					break;
				case MS_MEASURE_COMPLETE:	// 측정 완료된후 종료됬을때,
				case MS_MEASURE_STOP:	// 측정중지 상태일때 종료됬으면
					mMeasureState = MS_NORMAL;
					setMeasureUi();
					
					// 오토트랙킹 상태에서 측정을 시작했다면
					// 트랙킹 재시작해줌.
					if(mAutoTrackingFlag){
						new Handler().postDelayed(new Runnable() {
							@Override
							public void run() {
								mTsCommand.startAutoTracking();
							}
						}, 700);
					}
					
					break;
				default:
					// For MS_NORMAL only the buttons are redrawn and the state stays the same.
					setMeasureUi();
					
					break;
				}
				
				return;
			}
			
		}
	};
	
}
