package com.quadaro.fisdrone.utility.Drone;

import java.util.Date;

public class TimeData {
    /** 시작 시간 */
    private long startTime = 0;
    /** 종료 시간 */
    private long endTime = 0;
    /** 시작 시간 */
    private Date startDate = null;
    /** 종료 시간 */
    private Date endDate = null;
    /** 그룹 번호 */
    private int groupNum = 0;
    /** 그룹 전체 갯수 */
    private int groupTotal = 0;
    /** 카메라 타입 : 와이드, 망원, 열화상 */
    private String cameraName = "";
    /** 카메라 시리얼 */
    private String cameraSerial = "";

    /**
     * 시작 시간 반환
     * @return long
     */
    public long getStartTime() {
        return this.startTime;
    }

    /**
     * 시작 시간 반환
     * @return Date
     */
    public Date getStartDate() {
        return this.startDate;
    }
    /**
     * 시작 시간 설정
     * @param startTime long
     */
    public void setStartTime(long startTime) {
        // Any negative input is stored as the sentinel -1 with a null date, so -1 means unset. The
        // initial value is 0, not -1.
        if(startTime < 0){
            this.startTime = -1;
            this.startDate = null;
        }else{
            this.startTime = startTime;
            // The long and Date fields are always set together so the two getters agree.
            this.startDate = new Date(startTime);
        }
    }
    /**
     * 시작 시간 설정
     * @param startDate Date
     */
    public void setStartDate(Date startDate) {
        if(startDate == null){
            this.startTime = -1;
            this.startDate = null;
        }else{
            this.startTime = startDate.getTime();
            // The caller's Date is stored by reference, so mutating it later changes endDate or
            // startDate without updating the long.
            this.startDate = startDate;
        }
    }
    /**
     * 종료 시간 반환
     * @return long
     */
    public long getEndTime() {
        return this.endTime;
    }
    /**
     * 종료 시간 반환
     * @return Date
     */
    public Date getEndDate() {
        return this.endDate;
    }
    /**
     * 종료 시간 설정
     * @param endTime long
     */
    public void setEndTime(long endTime) {
        if(endTime < 0){
            this.endTime = -1;
            this.endDate = null;
        }else{
            this.endTime = endTime;
            this.endDate = new Date(endTime);
        }
    }
    /**
     * 종료 시간 설정
     * @param endDate Date
     */
    public void setEndDate(Date endDate) {
        // A null date stores the sentinel -1, the same as a negative time in setEndTime.
        if(endDate == null){
            this.endTime = -1;
            this.endDate = null;
        }else{
            this.endTime = endDate.getTime();
            this.endDate = endDate;
        }
    }
    /**
     * 그룹 번호 반환
     * @return int
     */
    public int getGroupNum() {
        return groupNum;
    }
    /**
     * 그룹 번호 설정
     * @param groupNum int
     */
    public void setGroupNum(int groupNum) {
        this.groupNum = groupNum;
    }
    /**
     * 전체 그룹 번호 반환
     * @return int
     */
    public int getGroupTotal() {
        return groupTotal;
    }
    /**
     * 전체 그룹 번호 설정
     * @param groupTotal int
     */
    public void setGroupTotal(int groupTotal) {
        this.groupTotal = groupTotal;
    }
    /**
     * 카메라 타입 반환<br/>
     * 와이드, 망원, 열화상
     * @return String
     */
    public String getCameraName() {
        return cameraName;
    }
    /**
     * 카메라 타입 설정<br/>
     * 와이드, 망원, 열화상
     * @param cameraName String
     */
    public void setCameraName(String cameraName) {
        this.cameraName = cameraName;
    }
    /**
     * 카메라 시리얼 반환
     * @return String
     */
    public String getCameraSerial() {
        return cameraSerial;
    }
    /**
     * 카메라 시리얼 설정
     * @param cameraSerial String
     */
    public void setCameraSerial(String cameraSerial) {
        this.cameraSerial = cameraSerial;
    }

}
