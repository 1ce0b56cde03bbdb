/*
 * Holds one user's permission record: a validity window, the integer flags groupFlight and
 * concurrent, and multiDevice. The static authorInfo holds the current record, and the no-argument
 * check overloads read it. validCheck requires both dates to be set and the current time to fall
 * inside the window, bounds included. The flag checks also require the flag to equal AUTHOR_OK.
 * convertClassToJson and convertJsonToClass both use the shared date format, and a missing date is
 * written as "".
 */
package com.quadaro.polarisms.utility.GroupFlight;

import com.quadaro.fisdrone.utility.Util;
import com.quadaro.magnetlib.format.StringUtils;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.json.JSONObject;

public class PdcAuthorInfo implements Serializable {

	public static final int AUTHOR_NO = 0;	// 기본 권한 없음.
	public static final int AUTHOR_OK = 1;	// 권한 있음.
	
	/**
	 * The pattern includes milliseconds (S), so strings parsed in convertJsonToClass must match it
	 * exactly.
	 */
	private static final SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.S", Locale.KOREA);

	/**
	 * While this is null, every no-argument check returns false.
	 */
	public static PdcAuthorInfo authorInfo = null;	// 로그인후 권한 정보 객체.
	
	private int idx = -1;
	private String userId = "";
	private Date startDate = null;	// 권한 시작일시.
	private Date endDate = null;	// 권한 종료일시.
	private String note = "";	// 권한 비고.
	private int groupFlight = 0;	// 그룹 비행 권한 여부. 0(없음), 1(권한 있음)
	private int concurrent = 0;		// 두대 동시 비행 권한 여부. 0(없음), 1(권한 있음)
	private int multiDevice = 0;
	
	public PdcAuthorInfo() {
		
	}
	
	/**
	 * Returns true only for a valid window and groupFlight == 1, so a value such as 2 is rejected.
	 */
	public static boolean validCheckGroupFlight(PdcAuthorInfo authorInfo) {
		if(!validCheck(authorInfo))	return false;
		
		if(authorInfo.getGroupFlight() == PdcAuthorInfo.AUTHOR_OK ) {
			return true;
		} else {
			return false;
		}
	}
	
	public static boolean validCheckGroupFlight() {
		return validCheckGroupFlight(authorInfo);
	}
	
	/**
	 * Follows the same rule as validCheckGroupFlight, applied to the concurrent flag.
	 */
	public static boolean validCheckConcurrent(PdcAuthorInfo authorInfo) {
		if(!validCheck(authorInfo))	return false;
		
		if(authorInfo.getConcurrent() == PdcAuthorInfo.AUTHOR_OK ) {
			return true;
		} else {
			return false;
		}
	}
	
	public static boolean validCheckConcurrent() {
		return validCheckConcurrent(authorInfo);
	}
	
	/**
	 * The bounds are inclusive, so now == end is still valid. A start later than end is never
	 * valid.
	 */
	public static boolean validCheck(PdcAuthorInfo authorInfo) {
		if(authorInfo == null)	return false;
		
		try {
			if(authorInfo.getStartDate() == null || authorInfo.getEndDate() == null)	return false;
			
			long start = authorInfo.getStartDate().getTime();
			long end = authorInfo.getEndDate().getTime();	
			long now = new Date().getTime();
			
			if(start <= now && now <= end) {
				return true;
			} else {
				return false;
			}
			
		} catch(Exception e) {
			e.printStackTrace();
			return false;
		}
	}
	
	/**
	 * A null date is written as "". If a put throws, the error is logged and the fields already
	 * added are returned.
	 */
	public String convertClassToJson() {
		
		JSONObject jObj = new JSONObject();
		
		try {
			jObj.put("idx", idx);
			jObj.put("userId", userId);
			jObj.put("startDate", (startDate != null) ? sdf.format(startDate) : "");
			jObj.put("endDate", (endDate != null) ? sdf.format(endDate) : "");
			jObj.put("note", note);
			jObj.put("groupFlight", groupFlight);
			jObj.put("concurrent", concurrent);
			jObj.put("multiDevice", multiDevice);
		} catch(Exception e) {
			e.printStackTrace();
		}
		
		return jObj.toString();
	}
	
	/**
	 * Fills this instance in place and returns it, or returns null for null input. A missing key
	 * falls back to its default: idx -1, an empty string, a null date, or 0 for a flag. An
	 * exception stops the remaining fields, which keep their earlier values.
	 */
	public PdcAuthorInfo convertJsonToClass(JSONObject jObj) {
		
		if(jObj == null)	return null;
		
		try {
			this.idx = (jObj.has("idx")) ? Util.convertStrToInteger((jObj.getString("idx"))) : -1;
			this.userId = (jObj.has("userId")) ? jObj.getString("userId") : "";
			
			String sDate = (jObj.has("startDate")) ? jObj.getString("startDate") : "";
			
			if(StringUtils.isEmpty(sDate)) {
				this.startDate = null;
			} else {
				// An unparseable date throws into the catch, leaving endDate and every later field
				// unchanged.
				this.startDate = sdf.parse(sDate);
			}
			
			String eDate = (jObj.has("endDate")) ? jObj.getString("endDate") : "";
			
			if(StringUtils.isEmpty(eDate)) {
				this.endDate = null;
			} else {
				this.endDate = sdf.parse(eDate);
			}
			
			this.note = (jObj.has("note")) ? jObj.getString("note") : "";
			
			// 권한 정보 없으면 기본 권한 없게 처리하자...
			this.groupFlight = (jObj.has("groupFlight")) ? Util.convertStrToInteger((jObj.getString("groupFlight"))) : 0;
			this.concurrent = (jObj.has("concurrent")) ? Util.convertStrToInteger((jObj.getString("concurrent"))) : 0;
			this.multiDevice = (jObj.has("multiDevice")) ? Util.convertStrToInteger((jObj.getString("multiDevice"))) : 0;
			
		} catch(Exception e) {
			e.printStackTrace();
		}
		
		return this;
	}

	public int getIdx() {
		return idx;
	}

	public void setIdx(int idx) {
		this.idx = idx;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public Date getStartDate() {
		return startDate;
	}

	public void setStartDate(Date startDate) {
		this.startDate = startDate;
	}

	public Date getEndDate() {
		return endDate;
	}

	public void setEndDate(Date endDate) {
		this.endDate = endDate;
	}

	public String getNote() {
		return note;
	}

	public void setNote(String note) {
		this.note = note;
	}

	public int getGroupFlight() {
		return groupFlight;
	}

	public void setGroupFlight(int groupFlight) {
		this.groupFlight = groupFlight;
	}

	public int getConcurrent() {
		return concurrent;
	}

	public void setConcurrent(int concurrent) {
		this.concurrent = concurrent;
	}

	public int getMultiDevice() {
		return multiDevice;
	}

	public void setMultiDevice(int multiDevice) {
		this.multiDevice = multiDevice;
	}
	
}
