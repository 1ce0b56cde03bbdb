package com.quadaro.smartmagnetts.view.measure;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.Spinner;
import android.widget.TextView;
import com.quadaro.fisdrone.entity.LineSurveyInfo;
import com.quadaro.fisdrone.entity.point.VcMeasureMode;
import com.quadaro.fisdrone.utility.AppAlarmSound;
import com.quadaro.fisdrone.utility.Util;
import com.quadaro.fisdrone.view.main.FragmentCallBack;
import com.quadaro.fisdrone.view.map.PolarisCADMapBaseFragment;
import com.quadaro.fisdrone.view.measure.MagnifyView;
import com.quadaro.fisdrone.view.measure.MagnifyViewForLine;
import com.quadaro.fisdrone.view.measure.MeasureInfo;
import com.quadaro.magnetlib.job.measurepoint;
import com.quadaro.magnetlib.type.code;
import com.quadaro.polarisms.R;
import java.util.Vector;

/**
 * Base fragment shared by the measure screens: guide display, magnifier control,
 * recent-code buttons, battery readouts and point-name handling.
 */
public class MeasureCommonViewBaseFragment extends PolarisCADMapBaseFragment implements FragmentCallBack {

	protected int measureMode;
	
	int optConLine, optConCode;
	
	boolean useMagnify;
	protected AppAlarmSound sound_use_magnify;
	
	protected AppAlarmSound dist_1_0, dist_2_0;
	
	protected boolean onlyOnMagnify;
	
	public boolean setMagnify, useDistNE;

	protected LineSurveyInfo mLineSurveyInfo;
	protected static boolean line_mode; // true:라인 측량중
	
	String next_point_name;
	
	protected ImageButton ibtn_prev_move, ibtn_next_move;
	protected Spinner spinner_point;
	protected TextView tv_cal_distance;

	protected ImageButton ibtn_battery;
	protected TextView tv_battery;
	protected ImageButton ibtn_ts_battery; // 측량기 배터리
	protected TextView tv_ts_battery; // 측량기 % 텍스트뷰			
	
	protected TextView tv_pinfo_name, tv_pinfo_ant_height, tv_pinfo_code;
	ImageButton ibtn_code_1, ibtn_code_2, ibtn_code_3;
	TextView tv_code_1, tv_code_2, tv_code_3;
	
	ImageButton ibtn_magnify;
	FrameLayout frame_magnify;
	MagnifyView magnifyView;
	Animation anim_magnify;
	
	// Line
	protected MagnifyViewForLine magnifyViewForLine;
	protected FrameLayout frame_magnify_txt,
	frame_magnify_line_txt;
	
	TextView tv_dist, tv_dist_unit, tv_new_dist;
	public TextView tv_dist_north_disp, tv_dist_east_disp;		// N, S / E, W 출력
	TextView tv_dist_north, tv_dist_east;						// 동서남북 거리
	TextView tv_unit_north, tv_unit_east;						// 단위
	TextView tv_design_height, tv_interval_height;
	TextView tv_new_design_height;
	
	protected MeasureInfo measure_option;		// 측량 옵션

	/**
	 * Method Name : setInitValues
	 * 	 - 좌측 정보창(포인트명, 안테나 높이, 코드) 초기값 설정
	 */
	protected void setInitValues() { // 측량 초기 설정
		try {
			String point_name = app.getM_INFO().getPoint_name();
			String ant_height = String.valueOf(app.getM_INFO().getAnt_height());
			String code = app.getM_INFO().getCode_sign();

			// An antenna height of exactly 0.0 is treated as unset, and the stored preference
			// (default "1.8") is displayed instead.
			if(app.getM_INFO().getAnt_height() == 0.0) // 안테나 높이가 없으면 설정값 사용
				ant_height = pref.getString("ANTENNA_HEIGHT", "1.8");

			// 좌측 정보바
			tv_pinfo_name.setText(point_name);
			tv_pinfo_ant_height.setText(ant_height);
			tv_pinfo_code.setText(code.equals("") ? getString(R.string.none) : code);
			
			showRecentCode();

		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Method Name : showRecentCode
	 * 	 - 최근 사용된 code 리스트 출력
	 */
	protected void showRecentCode(){
		try{
			// 최근 사용 코드 - 정보바 출력
			if(pref.getBoolean("RECENT_CODE", true)){	// true : 사용, false : 미사용
				int show_info = pref.getInt("RECENT_CODE_COUNT", 3);

				Vector<String> vec_history_code = app.getM_INFO().getVec_history_code();
				if(vec_history_code.size() > 0){
					// If the most recent entry is the "none" string, visibility is left as it was.
					if(!vec_history_code.get(0).equals(getString(R.string.none))){
						// Counts other than 1 to 3 change no visibility here, and the loop below
						// touches only slots 0 to 2.
						if(show_info == 1){	//최근 1개
							ibtn_code_1.setVisibility(View.VISIBLE); ibtn_code_2.setVisibility(View.GONE); ibtn_code_3.setVisibility(View.GONE);
							tv_code_1.setVisibility(View.VISIBLE); tv_code_2.setVisibility(View.GONE); tv_code_3.setVisibility(View.GONE);
						}else if(show_info == 2){	//최근 2개
							ibtn_code_1.setVisibility(View.VISIBLE); ibtn_code_2.setVisibility(View.VISIBLE); ibtn_code_3.setVisibility(View.GONE);
							tv_code_1.setVisibility(View.VISIBLE); tv_code_2.setVisibility(View.VISIBLE); tv_code_3.setVisibility(View.GONE);
						}else if(show_info == 3){	//최근 3개
							ibtn_code_1.setVisibility(View.VISIBLE); ibtn_code_2.setVisibility(View.VISIBLE); ibtn_code_3.setVisibility(View.VISIBLE);
							tv_code_1.setVisibility(View.VISIBLE); tv_code_2.setVisibility(View.VISIBLE); tv_code_3.setVisibility(View.VISIBLE);
						}
						
						for(int i=0; i<show_info; i++){
							if(i<vec_history_code.size()){
								String code_sign = vec_history_code.elementAt(i);
								// The code sign is lowercased to match drawable resource naming.
								String code_sign_range = "@drawable/" + code_sign.toLowerCase();
								int code_icon = getResources().getIdentifier(code_sign_range, "drawable", mActivity.getPackageName());
								// With no drawable for the code, the fallback icon is shown with
								// the code text. With a drawable, the icon alone is shown.
								if(code_icon == 0){
									code_sign_range = "@drawable/none";
									code_icon = getResources().getIdentifier(code_sign_range, "drawable", mActivity.getPackageName());
								}else{// 코드 아이콘이 있으면 텍스트 미표시
									code_sign = "";
								}
								switch(i){
								case 0:
									ibtn_code_1.setVisibility(View.VISIBLE);  ibtn_code_1.setImageResource(code_icon);
									tv_code_1.setVisibility(View.VISIBLE); tv_code_1.setText(code_sign);
									break;
								case 1: 
									ibtn_code_2.setVisibility(View.VISIBLE);  ibtn_code_2.setImageResource(code_icon);
									tv_code_2.setVisibility(View.VISIBLE); tv_code_2.setText(code_sign);
									break;
								case 2: 
									ibtn_code_3.setVisibility(View.VISIBLE);  ibtn_code_3.setImageResource(code_icon);
									tv_code_3.setVisibility(View.VISIBLE); tv_code_3.setText(code_sign);
									break;
								}
								
							}else{
								switch(i){
								case 0: 
									ibtn_code_1.setVisibility(View.GONE);
									tv_code_1.setVisibility(View.GONE);
									break;
								case 1: 
									ibtn_code_2.setVisibility(View.GONE); 
									tv_code_2.setVisibility(View.GONE);
									break;
								case 2: ibtn_code_3.setVisibility(View.GONE); 
								tv_code_3.setVisibility(View.GONE);
								break;
								}
							}
						}// for End
					}
				}else{
					ibtn_code_1.setVisibility(View.GONE); ibtn_code_2.setVisibility(View.GONE); ibtn_code_3.setVisibility(View.GONE);
					tv_code_1.setVisibility(View.GONE); tv_code_2.setVisibility(View.GONE); tv_code_3.setVisibility(View.GONE);
				}
			}else{
				ibtn_code_1.setVisibility(View.GONE); ibtn_code_2.setVisibility(View.GONE); ibtn_code_3.setVisibility(View.GONE);
				tv_code_1.setVisibility(View.GONE); tv_code_2.setVisibility(View.GONE); tv_code_3.setVisibility(View.GONE);
			}// R_code 끝
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	
	
	/**
	 * Method Name : startMagnify
	 * 	돋보기 그리기 (스피너에서 선택된 설계 포인트 기준)
	 * @param mp 현재 측량 포인트
	 */
	protected void startMagnify(measurepoint mp){
		measurepoint design = null;
		try{
			// 선택 위치가 설계 포인트 범위 안일 때만 사용
			if(spinner_point != null) {
				// The spinner position is used only when it indexes into the design list.
				// Otherwise design stays null and the magnifier gets no point update.
				int selectedPos = spinner_point.getSelectedItemPosition();
				if(selectedPos >= 0 && selectedPos < getVec_design().size()) {
					design = getVec_design().get(selectedPos);
				}
			}
			startMagnify(mp, design);
		} catch(Exception e) {
			e.printStackTrace();
		}
	}
	
	protected void startMagnify(measurepoint mp, measurepoint design){
		try{
			// The visible magnifier view must match the current mode before its handler is fed.
			setMagnifyMode();
			// Line mode sends the whole line info to the line magnifier. Point mode sends current
			// and target coordinates, and only when a design point exists.
			if(line_mode){
				if(mLineSurveyInfo != null) {
					Message msg = magnifyViewForLine.getMagnifyHandler().obtainMessage();
					Bundle bundle = new Bundle();
					bundle.putSerializable("lineInfo", mLineSurveyInfo);
					msg.setData(bundle);
					magnifyViewForLine.getMagnifyHandler().sendMessage(msg);
				}
			}else{
				if(design != null){
					Message msg = magnifyView.getMagnifyHandler().obtainMessage();
					Bundle bundle = new Bundle();
					
					double current_lon = mp.getNoCalibY();
					double current_lat = mp.getNoCalibX();
					double design_lon = design.getNoCalibY();
					double design_lat = design.getNoCalibX();

					// In mode 2 the target may be the design's left or right offset point, chosen
					// by the LR option value. Any other option keeps the design's centre
					// coordinates.
					if(VcMeasureMode.getMode() == 2){
						if(VcMeasureMode.getOptionLR() == 1233){ // 좌측 포인트 설정 시
							design_lon = design.getMpLeftNoCalibY();
							design_lat = design.getMpLeftNoCalibX();
						}else if(VcMeasureMode.getOptionLR() == 1234){ // 우측 포인트 설정 시
							design_lon = design.getMpRightNoCalibY();
							design_lat = design.getMpRightNoCalibX();
						}
					}
					bundle.putDouble("current_lon", current_lon);
					bundle.putDouble("current_lat", current_lat);
					bundle.putDouble("target_lon", design_lon);
					bundle.putDouble("target_lat", design_lat);

					msg.setData(bundle);
					magnifyView.getMagnifyHandler().sendMessage(msg);
				}
			}
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	
	/**
	 * Method Name : showGuideInfo
	 * 	 - 연결 포인트와 설계 포인트 간 dist, 높이 등 정보 출력
	 * 	 - 사운드알림, 돋보기(즉시 또는 현재위치와 설계포인트 거리 1.0m 이하시에 작동) 
	 * @param point  : 연결 포인트
	 * @param design : 설계 포인트
	 */
	protected void showGuideInfo(measurepoint point, measurepoint design){
		showGuideInfo(point, design, true);
	}
	protected void showGuideInfo(measurepoint point, measurepoint design, boolean checkPeriod){
		try{
			double n_x = point.getNoCalibY();
			double n_y = point.getNoCalibX();
			double n_z = point.getNoCalibZ();
			
			double y = design.getNoCalibY();
			double x = design.getNoCalibX();
			double z = design.getNoCalibZ();
			
			calcArrowData(design, point);
			
			int p_dist = 3;
			// n_x holds the point's NoCalibY and y the design's NoCalibY, so this is the east
			// offset of the point from the design. A positive value shows east and a negative one
			// west.
			double dist = n_x - y;

			// At 1000 m or more the value switches to km with a single decimal, e.g. 1534.2 m
			// shows as 1.5 km.
			if(Math.abs(n_x - y) >= 1000){
				dist = dist/1000.0;
				if(useDistNE){
					tv_dist_east.setText(Util.AppPointDecimalString(dist, 1));
				}else{
					tv_dist_east.setText(Util.AppPointDecimalString(Math.abs(dist), 1));
					if(dist < 0){
						tv_dist_east_disp.setText(R.string.west2);
					}else{
						tv_dist_east_disp.setText(R.string.east2);
					}
				}
				tv_unit_east.setText("km");
			}else{
				// Digits before the decimal point shrink the decimals so the figure keeps its
				// width: 3 decimals up to 4 integer digits, then one fewer per extra digit, never
				// below 1. A negative value counts its minus sign, e.g. -123.4 gives length 4 and
				// keeps 3 decimals.
				int length = String.valueOf(dist).substring(0, String.valueOf(dist).lastIndexOf(".")).length();
				if(length > 4){
					p_dist = p_dist - (length - 4);
				}
				p_dist = p_dist <= 0 ? 1 : p_dist;
				
				if(useDistNE){
					tv_dist_east.setText(Util.AppPointDecimalString(dist, p_dist));
				}else{
					tv_dist_east.setText(Util.AppPointDecimalString(Math.abs(dist), p_dist));
					if(dist < 0){
						tv_dist_east_disp.setText(R.string.west2);
					}else{
						tv_dist_east_disp.setText(R.string.east2);
					}
				}
				tv_unit_east.setText("m");
			}
			// The north offset is built the same way from the NoCalibX values. Negative shows
			// south and positive north.
			dist = n_y - x;
			if(Math.abs(n_y - x) >= 1000){
				dist = n_y - x;
				dist = dist/1000.0;
				if(useDistNE){
					tv_dist_north.setText(Util.AppPointDecimalString(dist, 1));
				}else{
					tv_dist_north.setText(Util.AppPointDecimalString(Math.abs(dist), 1));
					if(dist < 0){
						tv_dist_north_disp.setText(R.string.south2);
					}else{
						tv_dist_north_disp.setText(R.string.north2);
					}
				}
				tv_unit_north.setText("km");
			}else{
				int length = String.valueOf(dist).substring(0, String.valueOf(dist).lastIndexOf(".")).length();
				if(length > 4){
					// Unlike the east branch, this restarts from 3. If the north length is 4 or
					// less, p_dist keeps whatever value the east axis left.
					p_dist = 3 - (length - 4);
				}
				p_dist = p_dist <= 0 ? 1 : p_dist;
				
				if(useDistNE){
					tv_dist_north.setText(Util.AppPointDecimalString(dist, p_dist));
				}else{
					tv_dist_north.setText(Util.AppPointDecimalString(Math.abs(dist), p_dist));
					if(dist < 0){
						tv_dist_north_disp.setText(R.string.south2);
					}else{
						tv_dist_north_disp.setText(R.string.north2);
					}
				}
				tv_unit_north.setText("m");
			}

			// Both height fields show the point's own origin Z, not the design Z. The interval
			// line below uses the uncalibrated Z difference.
			tv_design_height.setText(Util.AppPointDecimalString(point.getOriginZ(), 3));
			tv_new_design_height.setText(Util.AppPointDecimalString(point.getOriginZ(), 3) + "m");
			tv_interval_height.setText(Util.AppPointDecimalString(n_z - z, 3));
			
			double distance = Util.getDistancePointToPointTM(n_x, n_y, y, x);
			if(Math.abs(distance) >= 1000){
				dist = distance/1000.0;
				tv_dist.setText(Util.AppPointDecimalString(dist, 1));
				tv_dist_unit.setText("km");
				tv_new_dist.setText(Util.AppPointDecimalString(dist, 1) + "km");
			}else{
				// The straight-line distance is capped at 2 integer digits before decimals drop:
				// 12.3 keeps 3 decimals, 123.4 keeps 2, 999.9 keeps 2.
				int length = String.valueOf(distance).substring(0, String.valueOf(distance).lastIndexOf(".")).length();
				p_dist = 3;
				if(length > 2){
					p_dist = p_dist - (length - 2);
				}
				p_dist = p_dist <= 0 ? 1 : p_dist;
				
				tv_dist.setText(Util.AppPointDecimalString(distance, p_dist));
				tv_dist_unit.setText("m");
				tv_new_dist.setText(Util.AppPointDecimalString(distance, p_dist) + "m");
			}

			// Text fields refresh on every call. Sound, animation and magnifier changes happen
			// only when the period check is requested and passes.
			if(!checkPeriod || !checkAlarmPeriod()){
				return;
			}
			
			if(line_mode && mLineSurveyInfo != null){
				// In line mode the thresholds apply to the absolute direction offset taken from
				// the line info, not to the point-to-design distance.
				double overDist = Math.abs(Util.convertStrToDouble(mLineSurveyInfo.getDirectionOffset()));
				// Within 0.3 the alert uses three tiers: 0.05 or less plays the magnify sound,
				// 0.15 or less the first distance sound, anything else the second.
				if(overDist <= 0.3){
					ibtn_magnify.startAnimation(anim_magnify);
					// No sound and no magnifier change when measureMode is 2.
					if(measureMode != 2){
						if(app.isForground()){
							if(overDist <= 0.05){
								Util.playAlarmSound(mActivity, sound_use_magnify);
							}else if(overDist <= 0.15){
								Util.playAlarmSound(mActivity, dist_1_0);
							}else{
								Util.playAlarmSound(mActivity, dist_2_0);
							}
						}
						if(setMagnify || useMagnify){
							// This still compares the point distance, not overDist. The line_mode
							// return just below makes this path end before showing the magnifier
							// in line mode.
							if(distance <= 1.0){
								if(!canDisplayMagnify())
									return;
								if(line_mode)
									return;
								// With always-on magnify, the frame is reopened only once per
								// onlyOnMagnify flag. The flag is cleared here so repeated updates
								// do not reshow it.
								if(!useMagnify){// 상시 출력이 아닌 경우에만
									showMagnify(true);
								}else{
									if(onlyOnMagnify){
										onlyOnMagnify = false;
										showMagnify(true);
									}
								}
							}
						}else{
							showMagnify(false);
						}
					}
				}else{
					if(!useMagnify){// 상시 출력이 아닌 경우에만
						showMagnify(false);
					}
				}
			}else{
				// Point mode alerts within 2.0 m: 0.05 or less plays the magnify sound, 1.0 or
				// less the first distance sound, otherwise the second.
				if(distance <= 2.0){
					ibtn_magnify.startAnimation(anim_magnify);
					if(measureMode != 2){
						if(app.isForground()){
							if(distance <= 0.05){
								Util.playAlarmSound(mActivity, sound_use_magnify);
							}else if(distance <= 1.0){
								Util.playAlarmSound(mActivity, dist_1_0);
							}else{
								Util.playAlarmSound(mActivity, dist_2_0);
							}
						}
						if(setMagnify || useMagnify){
							if(distance <= 1.0){
								if(!canDisplayMagnify())
									return;
								if(line_mode)
									return;
								if(!useMagnify){// 상시 출력이 아닌 경우에만
									showMagnify(true);
								}else{
									if(onlyOnMagnify){
										onlyOnMagnify = false;
										showMagnify(true);
									}
								}
							}
						}else{
							showMagnify(false);
						}
					}
				}else{
					if(!useMagnify){// 상시 출력이 아닌 경우에만
						showMagnify(false);
					}
				}
			}

		}catch(Exception e){
			e.printStackTrace();
		}
	}
	
	/**
	 * Method Name : showMagnify
	 * 	 - 돋보기 표시
	 * @param state true : 돋보기 표시, false : 돋보기 미표시
	 */
	protected void showMagnify(boolean state){
		setMagnifyMode();
		if(state){
			frame_magnify.setVisibility(View.VISIBLE);
		}else{
			frame_magnify.setVisibility(View.GONE);
		}
	}

	protected void setMagnifyMode() {
		if(line_mode){
			// line mode
			magnifyView.setVisibility(View.GONE);
			frame_magnify_txt.setVisibility(View.GONE);
			magnifyViewForLine.setVisibility(View.VISIBLE);
			frame_magnify_line_txt.setVisibility(View.VISIBLE);
		}else{
			// point mode
			magnifyView.setVisibility(View.VISIBLE);
			frame_magnify_txt.setVisibility(View.VISIBLE);
			magnifyViewForLine.setVisibility(View.GONE);
			frame_magnify_line_txt.setVisibility(View.GONE);

		}
	}
	
	/**
	 * Method Name : showCalDistance
	 * 	 - 계산된 거리 표시
	 * @param caldist
	 */
	protected void showCalDistance(double caldist){
		tv_cal_distance.setVisibility(View.VISIBLE);
		tv_cal_distance.setText(Util.AppPointDecimalString(caldist, 3) + "m");
	}
	
	
		
	/**
	 * Method Name : makePointName
	 * 	 - 현재 Point 명을 반환하고 다음 Point 명을 생성
	 */
	protected String makePointName(){
		String point_name = "";
		try{
			// Returns the stored next name and advances it. The first call returns whatever
			// next_point_name held, possibly null.
			point_name = next_point_name;
			next_point_name = Util.nextPointName(point_name);
			
		}catch(Exception e){
			e.printStackTrace();
		}
		return point_name;
	}

	// 포인트 이동 버튼 활성화
	protected void setPointMoveButton(int point_pos) throws Exception {
		// Position 0 with a non-empty list disables only "previous". The last position disables
		// only "next".
		if(point_pos == 0 && point_pos != getVec_design().size()){
			ibtn_prev_move.setEnabled(false);
			ibtn_next_move.setEnabled(true);
		}else if(point_pos == getVec_design().size() - 1){
			ibtn_prev_move.setEnabled(true);
			ibtn_next_move.setEnabled(false);
		}else if(point_pos == 0 && point_pos == getVec_design().size()){
			ibtn_prev_move.setEnabled(false);
			ibtn_next_move.setEnabled(false);
		}else{
			ibtn_prev_move.setEnabled(true);
			ibtn_next_move.setEnabled(true);
		}
	}
	
	
	/**
	 * Method Name : getCodeInfo
	 * 	 - 포인트에 적용될 코드의 정보를 반환
	 * @return 포인트에 적용될 코드의 정보
	 */
	protected code getCodeInfo(){
		code info = null;
		try{

			String code_sign = app.getM_INFO().getCode_sign();
			// A blank code or the "none" string yields a placeholder code with index -1 instead of
			// null.
			if(code_sign.trim().equals(getString(R.string.none)) || code_sign.trim().equals("")){
				info = new code();
				info.codeIdx = -1;
				info.codeSign = "";
				info.codeName = getString(R.string.none);
				info.codeUri = "";
				info.codeType = 0;
				
			}else{
				
				code tmp_item = null;
				Vector<code> all_code = new Vector<code>();
				// User codes are searched before base codes, so a user code wins when both share a
				// sign. Matching ignores case.
				all_code.addAll(app.getCode_list());
				all_code.addAll(app.getBase_code_list());
				for(int i=0; i<all_code.size(); i++){
					tmp_item = all_code.elementAt(i);
					if(code_sign.equalsIgnoreCase(tmp_item.codeSign)){
						info = tmp_item;
						break;
					}
				}
				if(info == null){
					info = new code();
					info.codeIdx = -1;
					info.codeSign = "";
					info.codeName = getString(R.string.none);
					info.codeUri = "";
					info.codeType = 0;
				}
			}
		}catch(Exception e){
			e.printStackTrace();
		}
		// Returns null only if an exception occurs before info is assigned.
		return info;
	}

	protected void refreshPinfo(){
		try{
			double ant_height = app.getM_INFO().getAnt_height();
			tv_pinfo_name.setText(app.getM_INFO().getPoint_name());
			tv_pinfo_ant_height.setText(ant_height+"");
			String code = app.getM_INFO().getCode_sign().equals("") ?
					getString(R.string.none) : app.getM_INFO().getCode_sign();
			tv_pinfo_code.setText(code);
			
			// Keeps the measure option's antenna height in sync with the displayed value.
			if(measure_option != null)
				measure_option.setAnt_height(ant_height);
			
			// 최근 사용 설정 처리
			showRecentCode();

			setOptConButtonColor();

		}catch(Exception e){
			e.printStackTrace();
		}
	}
	
	/**
	 * Method Name : setOptConButtonColor
	 * 	 - 포인트연속등록, 동일코드연속등록 활성화 기능 적용
	 */
	protected void setOptConButtonColor(){
		//포인트연속등록 활성화
		optConLine = pref.getInt("CON_BEFORE_POINT", 1);
		optConCode = pref.getInt("CON_SAME_CODE", 2);

		setOptConLineButton();
		setOptConCodeButton();
	}
	
	// 배터리 아이콘 설정
	protected void getBattery_info(String e_per){
		try{
			// An empty or null reading leaves the icon and text unchanged. Unparsable input is
			// dropped silently.
			if(e_per == null || "".equals(e_per)) return;
			double per = Double.parseDouble(e_per);
			
			// Icon thresholds: 50% or more is green, 15% or more orange, below that red.
			if(per >= 50){
				ibtn_battery.setImageResource(R.drawable.ic_battery_green);
			}else if(per >= 15){
				ibtn_battery.setImageResource(R.drawable.ic_battery_orange);
			}else{
				ibtn_battery.setImageResource(R.drawable.ic_battery_red);
			}
			tv_battery.setText(per + "%");
			
		}catch(Exception e){
			
		}
	}
	
	//측량기 배터리
	protected void setTSBatteryInfo(String battery){
		try{
			// Unparsable input clears the text but keeps the previous icon.
			double bat = Double.parseDouble(battery);
			if(bat >= 50){
				ibtn_ts_battery.setImageResource(R.drawable.ic_battery_green);
			}else if(bat >= 15){
				ibtn_ts_battery.setImageResource(R.drawable.ic_battery_orange);
			}else{
				ibtn_ts_battery.setImageResource(R.drawable.ic_battery_red);
			}
			tv_ts_battery.setText(bat + "%");
		}catch(Exception e){
			tv_ts_battery.setText("");
		}
	}
}
