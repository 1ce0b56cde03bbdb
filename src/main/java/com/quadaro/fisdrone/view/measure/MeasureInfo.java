/*
 * Holds the current measuring settings and state: the selected code with its group, sign, picture
 * and url, plus the next point name, antenna height, and connection and measure modes. It also
 * keeps the latest pdop, hrms, vrms and solution values, continuous-measure options and display
 * switches. Most members are plain getters and setters with no checks, and the constructor sets
 * the starting values. Two histories keep recently used codes newest first without repeats: one of
 * code names in a Vector, and one of code objects matched by codeIdx.
 */
package com.quadaro.fisdrone.view.measure;

import android.util.Log;

import com.quadaro.magnetlib.type.code;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

public class MeasureInfo {
	private int code_idx;									//code group idx
	private String code_group;								//code group name
	private String code_name;								//code name
	private String code_sign;								//sign
	private String code_picture;							//picture
	private String code_url;								//code url (http://도메인)
	private String point_name;								//point 저장시 name
	private double ant_height;								//안테나 높이
	private int point_connect;								//point 저장시 연결
	private int code_connect;								//code 저장시 연결
	private int point_size;									//점의 크기
	private int measure_type;								//실시간 타입
	private int measure_count;								//측정 횟수
	private boolean measure_result;							//측정시 현재 코드 연결 설정 true/false
	private boolean tsAutoSave;								//current Position 측정 모드, 점이름 자동생성 모드

	private float pdop;										//pdop
	private float hrms;										//hrms
	private float vrms;										//vrms

	private int solution;									//솔루션 상태

	private int conti_type;									//1초 연속 측정
	private int interval;									//2. Interval(sec)
	private int tsContiMethod;
	/**
	 * Kept as text, starting at "1.00", unlike the int interval above.
	 */
	private String tsInterval;

	/**
	 * Both histories start empty in the constructor and only grow, since nothing here caps their
	 * length.
	 */
	private Vector<String> vec_history_code; 	// 코드 히스토리
	private List<code> recentCodeList;			// 최근 코드 리스트

	private boolean initRightMenu;							//지적측량 메뉴바

	/**
	 * These three switches start true from their initializers, and the constructor leaves them
	 * alone.
	 */
	private boolean electronic_compass = true;
	private boolean display_rms = true;

	private boolean display_code = true;

	private int count_current_code;					//카운트 코드


	public MeasureInfo() {
		// Starts at -1, with all code strings empty, until a code is set.
		this.code_idx = -1;
		this.code_group = "";
		this.code_name = "";
		this.code_sign = "";
		this.code_picture = "";
		this.code_url = "";
		this.point_name = String.valueOf(1000);
		this.ant_height = 0;
		this.point_connect = 1;
		this.code_connect = 2;
		this.point_size = 0;
		this.measure_type = 0;
		this.measure_count = 0;
		this.measure_result = false;
		this.tsAutoSave = true;
		this.pdop = 0;
		this.hrms = 0;
		this.vrms = 0;
		this.solution = 0;
		this.conti_type = 0;
		this.interval = 0;
		this.tsContiMethod = 0;
		this.tsInterval = "1.00";
		this.vec_history_code = new Vector<String>();
		this.recentCodeList = new ArrayList<>();
		this.initRightMenu = false;
		this.count_current_code = 3;
	}

	/**
	 * Puts the name at the front, then removes the first later copy, so each name appears once as
	 * long as entries only come through here. For example, [A, B, C] plus B gives [B, A, B, C],
	 * then i=2 matches and the result is [B, A, C]. A new name just stays in front.
	 */
	public void setCodeHistory(String code) {
		try {

			// An empty list takes the name directly, since there is nothing to remove.
			if(vec_history_code.size() > 0) {
				vec_history_code.add(0, code);
				for(int i = 1; i < vec_history_code.size(); i++) {
					if(vec_history_code.elementAt(i).equals(code)) {
						vec_history_code.remove(i);
						break;
					}
				}
			}
			else {
				vec_history_code.add(code);
			}
			// Every call logs the whole history under the tag "test", one line per entry with its
			// index.
			Log.i("test", "++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++");
			for(int i = 0; i < vec_history_code.size(); i++) {
				Log.i("test", "== >> " + i + "   =   " + vec_history_code.elementAt(i));
			}
			Log.i("test", "++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++");


		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Same move-to-front rule as the name history, but two entries count as the same code when
	 * their codeIdx matches. A new object for an existing code therefore takes the front place and
	 * the older entry is dropped.
	 */
	public void setCodeHistory(code _code) {
		try {
			if(recentCodeList.size() > 0) {
				recentCodeList.add(0, _code);
				for(int i = 1; i < recentCodeList.size(); i++) {
					if(recentCodeList.get(i).codeIdx == _code.codeIdx) {
						recentCodeList.remove(i);
						break;
					}
				}
			}
			else {
				recentCodeList.add(_code);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Returns the live list, not a copy, so a caller's changes show up here.
	 */
	public List<code> getRecentCodeList() {
		return recentCodeList;
	}
	public String getCode_group() {
		return code_group;
	}
	public void setCode_group(String code_group) {
		this.code_group = code_group;
	}
	public String getCode_name() {
		return code_name;
	}
	public void setCode_name(String code_name) {
		this.code_name = code_name;
	}
	public String getCode_url() {
		return code_url;
	}
	public void setCode_url(String code_url) {
		this.code_url = code_url;
	}
	public String getPoint_name() {
		return point_name;
	}
	public void setPoint_name(String point_name) {
		this.point_name = point_name;
	}
	public double getAnt_height() {
		return ant_height;
	}
	public void setAnt_height(double ant_height) {
		this.ant_height = ant_height;
	}
	public int getPoint_connect() {
		return point_connect;
	}
	public void setPoint_connect(int point_connect) {
		this.point_connect = point_connect;
	}
	public int getCode_connect() {
		return code_connect;
	}
	public void setCode_connect(int code_connect) {
		this.code_connect = code_connect;
	}
	public int getPoint_size() {
		return point_size;
	}
	public void setPoint_size(int point_size) {
		this.point_size = point_size;
	}
	public int getMeasure_type() {
		return measure_type;
	}
	public void setMeasure_type(int measure_type) {
		this.measure_type = measure_type;
	}
	public int getMeasure_count() {
		return measure_count;
	}
	public void setMeasure_count(int measure_count) {
		this.measure_count = measure_count;
	}
	public boolean isMeasure_result() {
		return measure_result;
	}
	public void setMeasure_result(boolean measure_result) {
		this.measure_result = measure_result;
	}
	public boolean isTsAutoSave() {
		return tsAutoSave;
	}

	public void setTsAutoSave(boolean tsAutoSave) {
		this.tsAutoSave = tsAutoSave;
	}

	public boolean isElectronic_compass() {
		return electronic_compass;
	}
	public void setElectronic_compass(boolean electronic_compass) {
		this.electronic_compass = electronic_compass;
	}

	public boolean isDisplay_rms() {
		return display_rms;
	}

	public void setDisplay_rms(boolean display_rms) {
		this.display_rms = display_rms;
	}

	public boolean isDisplay_code() {
		return display_code;
	}
	public void setDisplay_code(boolean display_code) {
		this.display_code = display_code;
	}
	/**
	 * Starts at 3 from the constructor, and no range is enforced.
	 */
	public int getCount_current_code() {
		return count_current_code;
	}
	public void setCount_current_code(int count_current_code) {
		this.count_current_code = count_current_code;
	}
	public float getPdop() {
		return pdop;
	}

	public void setPdop(float pdop) {
		this.pdop = pdop;
	}

	public float getHrms() {
		return hrms;
	}

	public void setHrms(float hrms) {
		this.hrms = hrms;
	}

	public float getVrms() {
		return vrms;
	}

	public void setVrms(float vrms) {
		this.vrms = vrms;
	}

	public int getSolution() {
		return solution;
	}

	public void setSolution(int solution) {
		this.solution = solution;
	}

	public int getConti_type() {
		return conti_type;
	}

	public void setConti_type(int conti_type) {
		this.conti_type = conti_type;
	}

	public int getInterval() {
		return interval;
	}

	public void setInterval(int interval) {
		this.interval = interval;
	}

	public int getTsContiMethod() {
		return tsContiMethod;
	}

	public void setTsContiMethod(int tsContiMethod) {
		this.tsContiMethod = tsContiMethod;
	}

	/**
	 * Returned as stored, with no parsing or format check done here.
	 */
	public String getTsInterval() {
		return tsInterval;
	}

	public void setTsInterval(String tsInterval) {
		this.tsInterval = tsInterval;
	}

	public boolean isInitRightMenu() {
		return initRightMenu;
	}

	public void setInitRightMenu(boolean initRightMenu) {
		this.initRightMenu = initRightMenu;
	}

	/**
	 * Returns the live Vector, so callers that add to it bypass the duplicate removal in
	 * setCodeHistory.
	 */
	public Vector<String> getVec_history_code() {
		return vec_history_code;
	}

	public int getCode_idx() {
		return code_idx;
	}

	public void setCode_idx(int code_idx) {
		this.code_idx = code_idx;
	}

	public String getCode_sign() {
		return code_sign;
	}

	public void setCode_sign(String code_sign) {
		this.code_sign = code_sign;
	}

	public String getCode_picture() {
		return code_picture;
	}

	/**
	 * Stored as given; like the other code strings, it starts empty.
	 */
	public void setCode_picture(String code_picture) {
		this.code_picture = code_picture;
	}

}
