package com.quadaro.polarisms.entity.pdc;

import dji.common.mission.waypoint.WaypointMissionFinishedAction;
import dji.common.mission.waypoint.WaypointMissionFlightPathMode;
import dji.common.mission.waypoint.WaypointMissionGotoWaypointMode;
import dji.common.mission.waypoint.WaypointMissionHeadingMode;
import dji.common.mission.waypointv2.WaypointV2MissionTypes;

// 성과 생성 설정값
public class PdcFlightValueInfo {
	/**
	 * Settings for generating a result. The string fields hold numbers or option codes, and -1
	 * marks an index not yet assigned.
	 */
	private int idx = -1;
	
	// 비행 방식 - 1:Photogrammetry Fly, 2:Video Fly, 3:Custom Fly
	private int flightIdx = -1;
	
	// 드론 모델 (멀티일 경우 select box 형태)
	private PdcDroneModelInfo model = new PdcDroneModelInfo();
	
	// 비행 경로
	private String flightPlan = "PLAN_NORMAL";
	
	// 중복률(%)
	private String overlayRate = "60";
	
	// 비행고도(m)
	private String alt = "50";
	
	// 동기화 -> SYNC_AUTO (USB : sync 자동, 3G/LTE : sync 수동)
	private String sync = "SYNC_AUTO";

	// 해상도 (cm)
	private String gsd = "";
	
	// 비행 경로
	// ROUTE_LOCATION - 현재 위치부터
	// ROUTE_START - 비행 시작 지점부터
	private String flightRoute = "ROUTE_LOCATION";
	
	// 성과 생성 방식
	// METHOD_IMPORT - 계산 지점 불러오기 					=> PLAN_NORMAL, (PLAN_WAYLINE)
	// METHOD_DRAW - 지도에 영역 그리기 Map을 보여 줄 경우		=> PLAN_NORMAL, PLAN_PLANE
	// METHOD_POINT - 수동 지정 Map을 보여 주지 않을 경우		=> PLAN_NORMAL, PLAN_WAYLINE
	// METHOD_XML - XML 파일 불러오기						=> PLAN_NONE (각각 파일에 파라미터 정보 포함)
	private String createMethod = "METHOD_DRAW";
	
	// 비행 타입 - Fly To,  Auto Flight
	private String flightMethod = "FLIGHT_RECT";
	
	// 비행 Auto 속도(m/s)
	private float flightAutoSpeed = 15;
	
	// 비행 최대 속도(m/s)
	private float flightMaxSpeed = 15;
	
	// 리모트 콘트롤 시그널 로스트 시 미션 끝내고 돌아가기
	private boolean exitMissionOnRcSignalLostEnabled = false;
	
	// 비행 종료 시 Action
	private int finishedAction = 1;
	
	// 비행 경로 설정
	private int flightPathMode = 0;
	
	// WayLine Mission Mode
	private int gotoWaypointMode = 0;
	
	// 비행중 방향
	// 5(Geiger) - 관심영역, 6(Geiger) - Corridor
	// 2(Custom)
	private int headingMode = 0;
	
	// (Geiger 전용 옵션)
	// 5(FRECT, Geiger)
	private int repeatTimes = 1;						// 반복횟수

	public PdcFlightValueInfo() {
		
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

	public PdcDroneModelInfo getModel() {
		return model;
	}

	public void setModel(PdcDroneModelInfo model) {
		this.model = model;
	}

	public String getFlightPlan() {
		return flightPlan;
	}

	public void setFlightPlan(String flightPlan) {
		this.flightPlan = flightPlan;
	}

	public String getOverlayRate() {
		return overlayRate;
	}
	
	/**
	 * Parses the overlap percentage. Non-numeric or null text falls back to 60, which matches the
	 * field default.
	 */
	public double getOverlayRateDouble() {
		double result = 0;
		try {
			result = Double.parseDouble(overlayRate);
		}catch (Exception e) {
			result = Double.parseDouble("60");
		}
		return result;
	}

	public void setOverlayRate(String overlayRate) {
		this.overlayRate = overlayRate;
	}

	public String getAlt() {
		return alt;
	}
	
	/**
	 * Parses the flight altitude in metres. Unparsable text falls back to 50, the same as the
	 * field default.
	 */
	public double getAltDouble() {
		double result = 0;
		try {
			result = Double.parseDouble(alt);
		}catch (Exception e) {
			result = Double.parseDouble("50");
		}
		return result;
	}

	public void setAlt(String alt) {
		this.alt = alt;
	}

	public String getSync() {
		return sync;
	}

	public void setSync(String sync) {
		this.sync = sync;
	}

	public String getGsd() {
		return gsd;
	}

	public void setGsd(String gsd) {
		this.gsd = gsd;
	}

	public String getFlightRoute() {
		return flightRoute;
	}

	public void setFlightRoute(String flightRoute) {
		this.flightRoute = flightRoute;
	}

	public String getCreateMethod() {
		return createMethod;
	}

	public void setCreateMethod(String createMethod) {
		this.createMethod = createMethod;
	}

	public String getFlightMethod() {
		return flightMethod;
	}

	public void setFlightMethod(String flightMethod) {
		this.flightMethod = flightMethod;
	}

	public float getFlightAutoSpeed() {
		return flightAutoSpeed;
	}

	public void setFlightAutoSpeed(float flightAutoSpeed) {
		this.flightAutoSpeed = flightAutoSpeed;
	}

	public float getFlightMaxSpeed() {
		return flightMaxSpeed;
	}

	public void setFlightMaxSpeed(float flightMaxSpeed) {
		this.flightMaxSpeed = flightMaxSpeed;
	}
	
	public boolean isExitMissionOnRcSignalLostEnabled() {
		return exitMissionOnRcSignalLostEnabled;
	}

	public void setExitMissionOnRcSignalLostEnabled(boolean exitMissionOnRcSignalLostEnabled) {
		this.exitMissionOnRcSignalLostEnabled = exitMissionOnRcSignalLostEnabled;
	}

	public WaypointMissionFinishedAction getFinishedAction() {
		// The stored int is mapped through the DJI enum's find. The same int also feeds the V2
		// enum below, so both APIs must accept the same numbering.
		return WaypointMissionFinishedAction.find(this.finishedAction);
	}
	
	public WaypointV2MissionTypes.MissionFinishedAction getFinishedActionForV2() {
		return WaypointV2MissionTypes.MissionFinishedAction.find(this.finishedAction);
	}

	public void setFinishedAction(int finishedAction) {
		this.finishedAction = finishedAction;
	}

	public WaypointMissionFlightPathMode getFlightPathMode() {
		// Mapped with find, the same way as finishedAction. One int is shared by both the V1 and
		// the V2 path modes.
		return WaypointMissionFlightPathMode.find(this.flightPathMode);
	}
	
	public WaypointV2MissionTypes.WaypointV2FlightPathMode getFlightPathModeForV2() {
		return WaypointV2MissionTypes.WaypointV2FlightPathMode.find(this.flightPathMode);
	}

	public void setFlightPathMode(int flightPathMode) {
		this.flightPathMode = flightPathMode;
	}

	public WaypointMissionGotoWaypointMode getGotoWaypointMode() {
		// The same int code serves both the V1 and the V2 goto-waypoint enums.
		return WaypointMissionGotoWaypointMode.find(this.gotoWaypointMode);
	}
	
	public WaypointV2MissionTypes.MissionGotoWaypointMode getGotoWaypointModeForV2() {
		return WaypointV2MissionTypes.MissionGotoWaypointMode.find(this.gotoWaypointMode);
	}

	public void setGotoWaypointMode(int gotoWaypointMode) {
		this.gotoWaypointMode = gotoWaypointMode;
	}

	public WaypointMissionHeadingMode getHeadingMode() {
		// The same int code serves both the V1 and the V2 heading enums, so a value valid for only
		// one of them may map differently in the other.
		return WaypointMissionHeadingMode.find(this.headingMode);
	}
	
	public WaypointV2MissionTypes.WaypointV2HeadingMode getHeadingModeForV2() {
		return WaypointV2MissionTypes.WaypointV2HeadingMode.find(this.headingMode);
	}

	public void setHeadingMode(int headingMode) {
		this.headingMode = headingMode;
	}

	public int getRepeatTimes() {
		return repeatTimes;
	}

	public void setRepeatTimes(int repeatTimes) {
		this.repeatTimes = repeatTimes;
	}
	
}
