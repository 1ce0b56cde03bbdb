/*
 * Holds one flight job as a mutable, serializable record. It carries the scalar job fields, the
 * flight-plan settings in the second block, a PdcValueInfo of plan values, and four Vectors of
 * points and flight repeat entries. Callers fill it through setters in any order, and nothing is
 * validated or derived here. The list getters hand out the stored Vector itself, so adding to a
 * returned list changes this job. The list setters keep the caller's Vector rather than copying
 * it.
 */
package com.quadaro.magnetlib.pdc;

import java.io.Serializable;
import java.util.Vector;

/**
 * Serializable, so every field type it holds must be serializable as well; PdcValueInfo and
 * PdcPointInfo declare it, and any new field needs the same or must be marked transient.
 */
public class PdcJobInfo implements Serializable {	
	private int idx = -1;			//맥스큐브db 일련번호
	private int prjIdx = -1;		//pdc로드된 프로젝트 idx
	private String flightName = "";	//플라이트명
	private String descript = "";	//설명
	private String regDate = "";	//등록일시
	private int calib = 0;			//캘리브레이션 모드 여부 (1: on, 0:off)
	private int status = 0;			//플라이트 상태 (0:플라이트전, 1:플라이트 중, 2:플라이트 완료)
	private int delFlag = 0;		//삭제여부 (1: 삭제, 0:미삭제)
	private String delDate = "";	//삭제일시
	private String note = "";		//비고

	/**
	 * Non-null from the start, but setValueInfo stores whatever it is given, null included, so
	 * getValueInfo can return null after such a call.
	 */
	private PdcValueInfo valueInfo = new PdcValueInfo();	//pdc로드 상세정보 또는 mpc 프로젝트 file.pdc보고 생성한 데이터.
	/**
	 * All four lists start empty, and their setters turn null into a new empty Vector, so
	 * getDomain, getFlightRoute, getFlightRepeatList and getFlightRealList never return null.
	 */
	private Vector<PdcPointInfo> domain = new Vector<PdcPointInfo>();			//영역정보
	private Vector<PdcPointInfo> flightRoute = new Vector<PdcPointInfo>();	//경로정보
	/**
	 * flightRepeatList and flightRealList share the PdcFlightRepeatInfo element type; which list
	 * an entry belongs to depends only on which setter or getter a caller uses.
	 */
	private Vector<PdcFlightRepeatInfo> flightRepeatList = new Vector<PdcFlightRepeatInfo>();	//앱 운영단 비행정보
	private Vector<PdcFlightRepeatInfo> flightRealList = new Vector<PdcFlightRepeatInfo>();	//드론 실제 비행정보
	private boolean select = false;	//선택여부

	//////////////////////////////////////////
	//비행계획
	private int odmProjectId = -1;		//odm project idx 
	private String odmTaskId = "";		//odm task id
	private int ctFlight = 0;			//x차 비행
	private double ctHighest = 0.0;		//고저차
	/**
	 * Kept as plain ints and doubles with no range check, so values outside the commented codes
	 * are stored as given.
	 */
	private int divType = 0;			//분할타입 (0:미분할, 1:시간, 2:셔터횟수,3:상대고도,4:지정위치에서 강제기록)
	private double divValue = 0.0;		//분할타입 값
	private int divDir = 0;				//분할방식 (0:오름순, 1:내림순)
	//////////////////////////////////////////
	
	
	public PdcJobInfo() {};

	public int getIdx() {
		return idx;
	}
	public void setIdx(int idx) {
		this.idx = idx;
	}

	public int getPrjIdx() {
		return prjIdx;
	}
	public void setPrjIdx(int prjIdx) {
		this.prjIdx = prjIdx;
	}

	public String getFlightName() {
		return flightName;
	}
	public void setFlightName(String flightName) {
		this.flightName = flightName;
	}

	public String getDescript() {
		return descript;
	}
	public void setDescript(String descript) {
		this.descript = descript;
	}

	public String getRegDate() {
		return regDate;
	}
	public void setRegDate(String regDate) {
		this.regDate = regDate;
	}
	
	public int getCalib() {
		return calib;
	}
	public void setCalib(int calib) {
		this.calib = calib;
	}

	public int getStatus() {
		return status;
	}
	public void setStatus(int status) {
		this.status = status;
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

	public String getNote() {
		return note;
	}
	public void setNote(String note) {
		this.note = note;
	}
	
	public PdcValueInfo getValueInfo() {
		return valueInfo;
	}
	public void setValueInfo(PdcValueInfo valueInfo) {
		this.valueInfo = valueInfo;
	}

	/**
	 * Returns the stored Vector, not a copy. Vector's methods are synchronized, but iterating it
	 * while another thread changes it still needs external locking.
	 */
	public Vector<PdcPointInfo> getDomain() {
		return domain;
	}
	public void setDomain(Vector<PdcPointInfo> domain) {
		// Null falls back to a fresh empty Vector. A non-null argument is kept by reference, so
		// later changes by the caller show up in this job.
		if(domain == null)
			this.domain = new Vector<PdcPointInfo>();
		else
			this.domain = domain;
	}

	public Vector<PdcPointInfo> getFlightRoute() {
		return flightRoute;
	}
	public void setFlightRoute(Vector<PdcPointInfo> flightRoute) {
		if(flightRoute == null)
			this.flightRoute = new Vector<PdcPointInfo>();
		else
			this.flightRoute = flightRoute;
	}

	public Vector<PdcFlightRepeatInfo> getFlightRepeatList() {
		return flightRepeatList;
	}
	public void setFlightRepeatList(Vector<PdcFlightRepeatInfo> flightRepeatList) {
		if(flightRepeatList == null)
			this.flightRepeatList = new Vector<PdcFlightRepeatInfo>();
		else
			this.flightRepeatList = flightRepeatList;
	}

	public Vector<PdcFlightRepeatInfo> getFlightRealList() {
		return flightRealList;
	}
	public void setFlightRealList(Vector<PdcFlightRepeatInfo> flightRealList) {
		if(flightRealList == null)
			this.flightRealList = new Vector<PdcFlightRepeatInfo>();
		else
			this.flightRealList = flightRealList;
	}

	public boolean isSelect() {
		return select;
	}
	public void setSelect(boolean select) {
		this.select = select;
	}

	public int getOdmProjectId() {
		return odmProjectId;
	}

	public void setOdmProjectId(int odmProjectId) {
		this.odmProjectId = odmProjectId;
	}

	public String getOdmTaskId() {
		return odmTaskId;
	}

	public void setOdmTaskId(String odmTaskId) {
		this.odmTaskId = odmTaskId;
	}

	public int getCtFlight() {
		return ctFlight;
	}

	public void setCtFlight(int ctFlight) {
		this.ctFlight = ctFlight;
	}

	public double getCtHighest() {
		return ctHighest;
	}

	public void setCtHighest(double ctHighest) {
		this.ctHighest = ctHighest;
	}

	public int getDivType() {
		return divType;
	}

	public void setDivType(int divType) {
		this.divType = divType;
	}

	public double getDivValue() {
		return divValue;
	}

	public void setDivValue(double divValue) {
		this.divValue = divValue;
	}

	public int getDivDir() {
		return divDir;
	}

	public void setDivDir(int divDir) {
		this.divDir = divDir;
	}


}
