/*
 * Serializable holder for one flight task: identifiers, name and description, status and deletion
 * fields, comparison values, domain and route point lists, block boundary coordinates, two lists
 * of repeat records, ODM project and task ids, contour settings and path-spacing settings. All
 * collection fields start as empty collections, and their setters replace null with a new empty
 * one, so their getters never return null. Setters store and getters return the caller's own
 * objects without copying, so a change made through either reference is seen through both.
 */
package com.quadaro.polarisms.utility;

import com.quadaro.magnetlib.pdc.PdcFlightRepeatInfo;
import com.quadaro.magnetlib.pdc.PdcPointInfo;
import com.quadaro.magnetlib.pdc.PdcValueInfo;
import com.quadaro.polarisms.entity.pdc.PdcFlightAreaVO;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

/**
 * Default Java serialization also writes every PdcValueInfo, PdcPointInfo, PdcFlightAreaVO and
 * PdcFlightRepeatInfo held here, so serializing fails unless those types are serializable as well.
 */
public class GLVPdcJobInfo implements Serializable {

    /**
     * idx, prjIdx and odmProjectId start at -1 rather than 0 until a setter assigns them.
     */
    private int idx = -1;               // 태스크 번호
    private int prjIdx = -1;            // 프로젝트 번호
    private String flightName = "";     // 태스크(비행) 이름
    private String descript = "";       // 비행 설명
    private String regDate = "";        // 생성일자
    private int calib = 0;              // 보정 여부
    /* 현재 상태 */
    private int status = 0;
    private int delFlag = 0;            // 삭제플래그
    private String delDate = "";        // 삭제일자
    private String note = "";           // 비고
    /**
     * Unlike the collection fields, this can become null, because setValueInfo stores whatever it
     * is given.
     */
    private PdcValueInfo valueInfo = new PdcValueInfo();            // 값(비교 정보)
    /**
     * Vector synchronizes each single call, but iterating over these lists while another thread
     * changes them still needs outside locking.
     */
    private Vector<PdcPointInfo> domain = new Vector<>();           // 비행도메인
    private Vector<PdcPointInfo> flightRoute = new Vector<>();      // 비행경로
    private Vector<PdcFlightAreaVO> flightArea = new Vector<>();    // 블록경계좌표
    /**
     * Both repeat lists hold PdcFlightRepeatInfo and are kept apart, each with its own
     * null-to-empty setter.
     */
    private List<PdcFlightRepeatInfo> flightRepeatList = new ArrayList<>(); // 반복분석요청 테이블 리스트
    private List<PdcFlightRepeatInfo> flightRealList = new ArrayList<>();   // 반복분석요청 테이블 리스트
    private boolean select = false;     // 선택
    private int odmProjectId = -1;      // ODM 프로젝트 ID
    private String odmTaskId = "";      // ODM 태스크 ID

    /**
     * Both contour fields start at 0 and are stored as given, with no range check.
     */
    private int ctFlight = 0; // 등고선방식
    private double ctHighest = 0; // 등고선방식

    /** 경로간격계획 유형 */
    private int divType = 0;
    /** 경로간격계획 사용자 정의값 */
    private double divValue = 0.0;
    /** 경로간격계획 사용자 정의 방향 */
    private int divDir = 0;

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
    /**
     * There is no null guard here, unlike the collection setters.
     */
    public void setValueInfo(PdcValueInfo valueInfo) {
        this.valueInfo = valueInfo;
    }

    /**
     * Returns the live vector, so adding points through it changes this task's domain.
     */
    public Vector<PdcPointInfo> getDomain() {
        return domain;
    }
    /**
     * Null becomes a new empty vector, so callers can iterate over getDomain's result without a
     * null check.
     */
    public void setDomain(Vector<PdcPointInfo> domain) {
        if (domain == null) {
            this.domain = new Vector<>();
        }
        else {
            this.domain = domain;
        }
    }

    public Vector<PdcPointInfo> getFlightRoute() {
        return flightRoute;
    }
    /**
     * Same rule as setDomain: a null route is stored as an empty vector.
     */
    public void setFlightRoute(Vector<PdcPointInfo> flightRoute) {
        if (flightRoute == null) {
            this.flightRoute = new Vector<>();
        }
        else {
            this.flightRoute = flightRoute;
        }
    }

    public Vector<PdcFlightAreaVO> getFlightArea() {
        return flightArea;
    }
    /**
     * Same null-to-empty rule as the other collection setters.
     */
    public void setFlightArea(Vector<PdcFlightAreaVO> flightArea) {
        if (flightArea == null) {
            this.flightArea = new Vector<>();
        }
        else {
            this.flightArea = flightArea;
        }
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

    public List<PdcFlightRepeatInfo> getFlightRepeatList() {
        return flightRepeatList;
    }
    /**
     * A null list is replaced by an empty ArrayList; a non-null list is kept as the same object.
     */
    public void setFlightRepeatList(List<PdcFlightRepeatInfo> flightRepeatList) {
        if (flightRepeatList == null) {
            this.flightRepeatList = new ArrayList<>();
        }
        else {
            this.flightRepeatList = flightRepeatList;
        }
    }

    public List<PdcFlightRepeatInfo> getFlightRealList() {
        return flightRealList;
    }
    /**
     * Same rule as setFlightRepeatList.
     */
    public void setFlightRealList(List<PdcFlightRepeatInfo> flightRealList) {
        if (flightRealList == null) {
            this.flightRealList = new ArrayList<>();
        }
        else {
            this.flightRealList = flightRealList;
        }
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
