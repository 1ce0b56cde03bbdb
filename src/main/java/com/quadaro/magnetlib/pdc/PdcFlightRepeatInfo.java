/*
 * Serializable record of one repeated or missing flight run: identifiers, deletion state, time
 * span, group position, home coordinates and altitudes, camera identity, and a list of per-photo
 * results. convertClassToJson writes each field under a key of the same name. It nests every
 * result, built by PdcFlightResultInfo.convertClassToJson, under flightResultList.
 * convertJsonToClass reads the same keys back and rebuilds the results through
 * PdcFlightResultInfo.convertJsonToClass. Both methods catch every exception, print it and keep
 * whatever was done before it.
 */
package com.quadaro.magnetlib.pdc;

import com.quadaro.magnetlib.magnetLog;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class PdcFlightRepeatInfo implements Serializable {
	/**
	 * Codes for the type field; type itself starts at -1, which matches neither.
	 */
	public static final int TYPE_REPEAT = 100;
	public static final int TYPE_MISSING = 200;

	private int idx = -1;
	private int flightIdx = -1;
	private int flightRepeatIdx = -1;
	private int delFlag = 0;
	private String delDate = "";
	private String photoPath = "";
	private int flightState = 0;

	private int type = -1;					//100:반복비행  200:누락비행
	private String startDate = "";			//비행 시작시간
	private String endDate = "";			//비행 종료시간
	private int repeatCount = 0;			//반복횟수
	private int groupNum = 0;
	private int groupTotal = 0;
	
	private double homeLat = 0;
	private double homeLon = 0;
	private double homeAlt = 0;				//이함고
	private double homeCtAlt = 0;			//상대고
	private double flightAlt = 0;
	private int contourType = 0;
	
	private String cameraSerial = "";
	private String cameraName = "";

	/**
	 * Starts as an empty list; setResultVO can replace it with any list, including null, in which
	 * case addResultVO creates a new empty one before adding.
	 */
	private List<PdcFlightResultInfo> resultVO = new ArrayList<PdcFlightResultInfo>();

	public PdcFlightRepeatInfo() {

	}

	public int getIdx() {
		return idx;
	}

	public void setIdx(int idx) {
		this.idx = idx;
	}

	public int getFlightIdx() {
		return flightIdx;
	}

	public void setFlightIdx(int flightIdx) {
		this.flightIdx = flightIdx;
	}

	public int getFlightRepeatIdx() {
		return flightRepeatIdx;
	}

	public void setFlightRepeatIdx(int flightRepeatIdx) {
		this.flightRepeatIdx = flightRepeatIdx;
	}

	public int getFlightState() {
		return flightState;
	}

	public void setFlightState(int flightState) {
		this.flightState = flightState;
	}

	public int getDelFlag() {
		return delFlag;
	}

	public void setDelFlag(int delFlag) {
		this.delFlag = delFlag;
	}

	public String getDelDate() {
		return delDate;
	}

	public void setDelDate(String delDate) {
		this.delDate = delDate;
	}

	public String getPhotoPath() {
		return photoPath;
	}

	public void setPhotoPath(String photoPath) {
		this.photoPath = photoPath;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getStartDate() {
		return startDate;
	}

	public void setStartDate(String startDate) {
		this.startDate = startDate;
	}

	public String getEndDate() {
		return endDate;
	}

	public void setEndDate(String endDate) {
		this.endDate = endDate;
	}

	public int getRepeatCount() {
		return repeatCount;
	}

	public void setRepeatCount(int repeatCount) {
		this.repeatCount = repeatCount;
	}

	public int getGroupNum() {
		return groupNum;
	}

	public void setGroupNum(int groupNum) {
		this.groupNum = groupNum;
	}

	public int getGroupTotal() {
		return groupTotal;
	}

	public void setGroupTotal(int groupTotal) {
		this.groupTotal = groupTotal;
	}

	public double getHomeLat() {
		return homeLat;
	}

	public void setHomeLat(double homeLat) {
		this.homeLat = homeLat;
	}

	public double getHomeLon() {
		return homeLon;
	}

	public void setHomeLon(double homeLon) {
		this.homeLon = homeLon;
	}

	public double getHomeAlt() {
		return homeAlt;
	}

	public void setHomeAlt(double homeAlt) {
		this.homeAlt = homeAlt;
	}

	public double getHomeCtAlt() {
		return homeCtAlt;
	}

	public void setHomeCtAlt(double homeCtAlt) {
		this.homeCtAlt = homeCtAlt;
	}

	public double getFlightAlt() {
		return flightAlt;
	}

	public void setFlightAlt(double flightAlt) {
		this.flightAlt = flightAlt;
	}

	public int getContourType() {
		return contourType;
	}

	public void setContourType(int contourType) {
		this.contourType = contourType;
	}

	public String getCameraSerial() {
		return cameraSerial;
	}

	public void setCameraSerial(String cameraSerial) {
		this.cameraSerial = cameraSerial;
	}

	public String getCameraName() {
		return cameraName;
	}

	public void setCameraName(String cameraName) {
		this.cameraName = cameraName;
	}

	/**
	 * Returns the live list, so a caller's edits change this record and what convertClassToJson
	 * writes.
	 */
	public List<PdcFlightResultInfo> getResultVO() {
		return resultVO;
	}

	public void setResultVO(List<PdcFlightResultInfo> resultVO) {
		this.resultVO = resultVO;
	}

	/**
	 * Recreates the list if setResultVO left it null, then appends.
	 */
	public void addResultVO(PdcFlightResultInfo obj) {
		if (this.resultVO == null) {
			this.resultVO = new ArrayList<PdcFlightResultInfo>();
		}
		
		this.resultVO.add(obj);
	}

	/**
	 * The keys written here are the ones convertJsonToClass reads, so this output can be fed back
	 * to it to rebuild the record.
	 */
	public String convertClassToJson() {
		JSONObject object = new JSONObject();

		try {
			object.put("idx", idx);
			object.put("flightIdx", getFlightIdx());
			object.put("flightRepeatIdx", getFlightRepeatIdx());
			object.put("delFlag", getDelFlag());
			object.put("delDate", getDelDate());
			object.put("photoPath", getPhotoPath());
			object.put("flightState", getFlightState());

			object.put("type", getType());
			object.put("startDate", getStartDate());
			object.put("endDate", getEndDate());
			object.put("repeatCount", getRepeatCount());
			object.put("groupNum", getGroupNum());
			object.put("groupTotal", getGroupTotal());

			object.put("homeLat", getHomeLat());
			object.put("homeLon", getHomeLon());
			object.put("homeAlt", getHomeAlt());
			object.put("homeCtAlt", getHomeCtAlt());
			object.put("flightAlt", getFlightAlt());
			object.put("contourType", getContourType());
			
			object.put("cameraSerial", getCameraSerial());
			object.put("cameraName", getCameraName());

			JSONArray array = new JSONArray();
			// Each child is turned to text and parsed back so that it nests as an object rather
			// than a quoted string. If resultVO is null, size() throws, the catch prints it, and
			// the output has no flightResultList key.
			for (int i=0; i<getResultVO().size(); i++) {
				JSONObject sub = new JSONObject(getResultVO().get(i).convertClassToJson());
				array.put(sub);
			}

			object.put("flightResultList", array);
			
		} catch (Exception e) {
			e.printStackTrace();
		}

		// Returned even after an exception, holding only the keys put before it.
		return object.toString();
	}

	/**
	 * Fields are assigned in order inside one try block. If a value has the wrong type, the fields
	 * before it take new values and the rest keep their old ones.
	 */
	public void convertJsonToClass(JSONObject json) {
		magnetLog.i("@@@@ convertJsonToClass start   !!!!");
		try {
		    // isNull is true for both absent keys and JSON null, so each missing field falls back
		    // to its declared default; a payload without idx, for example, gives idx -1.
		    idx = json.isNull("idx") ? -1 : json.getInt("idx");
		    flightIdx = json.isNull("flightIdx") ? -1 : json.getInt("flightIdx");
		    flightRepeatIdx = json.isNull("flightRepeatIdx") ? -1 : json.getInt("flightRepeatIdx");
		    delFlag = json.isNull("delFlag") ? 0 : json.getInt("delFlag");
		    delDate = json.isNull("delDate") ? "" : json.getString("delDate");
		    photoPath = json.isNull("photoPath") ? "" : json.getString("photoPath");
		    flightState = json.isNull("flightState") ? 0 : json.getInt("flightState");

		    type = json.isNull("type") ? -1 : json.getInt("type");
		    startDate = json.isNull("startDate") ? "" : json.getString("startDate");
		    endDate = json.isNull("endDate") ? "" : json.getString("endDate");
		    repeatCount = json.isNull("repeatCount") ? 0 : json.getInt("repeatCount");
		    groupNum = json.isNull("groupNum") ? 0 : json.getInt("groupNum");
		    groupTotal = json.isNull("groupTotal") ? 0 : json.getInt("groupTotal");

		    homeLat = json.isNull("homeLat") ? 0 : json.getDouble("homeLat");
		    homeLon = json.isNull("homeLon") ? 0 : json.getDouble("homeLon");
		    homeAlt = json.isNull("homeAlt") ? 0 : json.getDouble("homeAlt");
		    homeCtAlt = json.isNull("homeCtAlt") ? 0 : json.getDouble("homeCtAlt");
		    flightAlt = json.isNull("flightAlt") ? 0 : json.getDouble("flightAlt");
		    contourType = json.isNull("contourType") ? 0 : json.getInt("contourType");
			
		    cameraSerial = json.isNull("cameraSerial") ? "" : json.getString("cameraSerial");
		    cameraName = json.isNull("cameraName") ? "" : json.getString("cameraName");
			
			// getString returns the array's JSON text, which JSONArray parses again. Children are
			// appended to whatever resultVO already holds, so calling this twice on one object
			// lists each result twice.
			JSONArray array = new JSONArray(json.isNull("flightResultList") ? "" : json.getString("flightResultList"));
			for (int i=0;i<array.length();i++) {
				JSONObject obj = array.getJSONObject(i);
				
				PdcFlightResultInfo sub = new PdcFlightResultInfo();
				sub.convertJsonToClass(obj);
				
				resultVO.add(sub);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		magnetLog.i("@@@@ convertJsonToClass end   !!!!");
	}
	
}
