package com.quadaro.polarisms.utility.GroupFlight;

import com.quadaro.fisdrone.SmartMGApplication;
import com.quadaro.fisdrone.utility.Util;

import java.io.Serializable;

public class PdcGroupInfo implements Serializable {
	
	public static final String FILE_PREFIX = "g";	// 비행 자료 파일명에 prefix 로 붙일 이름.
	
    private boolean groupFlight = false;	// 그룹비행 여부.
    private int groupNum = 1;		// 총 그룹 개수.
    private int selectNum = 1;		// 선택한 그룹 번호.
    
    /**
	 * SharedPreference 형태로 저장된 값을 객체에 담아서 리턴한다.
	 * @return PdcGroupInfo
	 */
    public static PdcGroupInfo readInfoFromPref() {
    	
    	// Defaults mean a fresh install reads as a single group with group 1 selected and group
    	// flight off.
    	boolean _groupFlight = SmartMGApplication.getPref().getBoolean("PDC_GROUP_INFO_GROUP_FLIGHT", false);
    	int _groupNum = SmartMGApplication.getPref().getInt("PDC_GROUP_INFO_GROUP_NUM", 1);
    	int _selectNum = SmartMGApplication.getPref().getInt("PDC_GROUP_INFO_SELECT_NUM", 1);
    	
    	PdcGroupInfo info = new PdcGroupInfo();
    	info.setGroupFlight(_groupFlight);
    	info.setGroupNum(_groupNum);
    	info.setSelectNum(_selectNum);
    	
    	return info;
    }
    
    /**
	 * 그룹 설정값을 SharedPreference 형태로 저장한다.
	 * @param info
	 */
    public static void saveInfoToPref(PdcGroupInfo info) {
    	if(info == null)	return;
    	
    	SmartMGApplication.getEdit().putBoolean("PDC_GROUP_INFO_GROUP_FLIGHT", info.isGroupFlight());
    	SmartMGApplication.getEdit().putInt("PDC_GROUP_INFO_GROUP_NUM", info.getGroupNum());
    	SmartMGApplication.getEdit().putInt("PDC_GROUP_INFO_SELECT_NUM", info.getSelectNum());
    	// The three keys are written to the same editor and stored together by one commit.
    	SmartMGApplication.getEdit().commit();
    }
    
    /**
	 * 인덱스 정보 포함한 점 개수 및 그룹 관련 정보를 새로운 객체에 담아서 리턴한다.
	 * @param groupInfo
	 * @param flightListSize
	 * @return
	 */
    public static PdcGroupResultInfo getPointListByGroup(PdcGroupInfo groupInfo, int flightListSize) {
    	
    	try {
	    	PdcGroupResultInfo groupResultInfo = new PdcGroupResultInfo();
	    	
	    	// 그룹 비행이 아니면 시작인덱스~끝인덱스 모두 범위 반환.
	        if(groupInfo == null || !groupInfo.isGroupFlight()) {
	        	groupResultInfo.setStartIdx(0);
	        	groupResultInfo.setEndIdx(flightListSize - 1);
	        	groupResultInfo.setFlightNum(flightListSize);
	        	groupResultInfo.setFlightTotal(flightListSize);
	        	
	        	return groupResultInfo;
	        }
	        
	        // 설정 정보 가져오기.
	        int groupNum = groupInfo.getGroupNum();
	        int selectNum = groupInfo.getSelectNum();    	
	    	
	    	// Group settings outside 1..groupNum, or more groups than points, give null rather
	    	// than a range.
	    	if(groupNum < 1) {
	    		return null;
	    	}
	    	
	    	if(groupNum > flightListSize) {
	    		return null;
	    	}
	    	
	    	if(selectNum < 1) {
	    		return null;
	    	}
	    	
	    	if(selectNum > groupNum) {
	    		return null;
	    	}
	    	
	    	// Groups take the rounded-down share of the list, e.g. 10 points in 3 groups gives
	    	// floor(3.33)=3, so groups 1 and 2 cover 0-2 and 3-5.
	    	int count = flightListSize / groupNum;
	    	int startIdx = 0;
	    	int endIdx = 0;
	    	
	    	
	    	// The last group takes whatever remains, e.g. 10 points in 3 groups gives startIdx 6
	    	// and count 4, covering 6-9.
	    	if(groupNum == selectNum) {
	    		startIdx = (selectNum-1) * (count);
	    		count = flightListSize - startIdx;
	    		endIdx = startIdx + count - 1;
	    		
	    	} else {
	    		startIdx = (selectNum-1) * (count);
	    		endIdx = startIdx + count - 1;
	    	}
	    		    	
	    	groupResultInfo.setStartIdx(startIdx);
	    	groupResultInfo.setEndIdx(endIdx);
	    	groupResultInfo.setFlightNum(count);
	    	groupResultInfo.setFlightTotal(flightListSize);
	    	
	    	return groupResultInfo;
    	} catch(Exception e) {
    		e.printStackTrace();
    	}
    	
    	return null;
    }    
    
    /**
	 * 선택한 그룹 번호 반환.
	 * @param groupInfo
	 * @return
	 */
    public static int getSelectedGroupNum(PdcGroupInfo groupInfo) {
    	try {
    		if(groupInfo != null && groupInfo.isGroupFlight()) {
    			return groupInfo.getSelectNum();
    		}
    	} catch(Exception e) {
    		e.printStackTrace();
    	}
    	
    	// Returns 0 when there is no group flight, so callers can treat 0 as "no group".
    	return 0;
    }
    
    /**
	 * 총 그룹 개수 반환.
	 * @param groupInfo
	 * @return
	 */
    public static int getGroupTotal(PdcGroupInfo groupInfo) {
        try {
            if(groupInfo != null && groupInfo.isGroupFlight()) {
                return groupInfo.getGroupNum();
            }
        } catch(Exception e) {
            e.printStackTrace();
        }

        return 0;
    }
    
    /**
	 * 그룹비행인 경우 파일명 앞쪽에 prefix 붙여서 리턴.
	 * @param fileName
	 * @param groupNum
	 * @return
	 */
    public static String convertFileName(String fileName, String groupNum) {
    	
    	String result = null;
    	String ext = Util.getExtension(fileName);
    	
    	try {
    		String onlyName = Util.getFileNameNoExt(fileName);
    		int nNum = Util.convertStrToInteger(groupNum);
    		
    		// A prefix is only built for a group number above zero; otherwise the result stays
    		// null and no extension is added.
    		if(nNum > 0) {
    			result = FILE_PREFIX + nNum + "_" + onlyName;
    		}
    		
    	} catch(Exception e) { }
    	
    	// The extension is appended after the try so it follows the prefixed name, e.g. "g2_" plus
    	// the name plus "." plus ext.
    	if(result != null) {
    		result += ("." + ext);
    	}
    	
    	return result;    	
    }

    public boolean isGroupFlight() {
		return groupFlight;
	}

	public void setGroupFlight(boolean groupFlight) {
		this.groupFlight = groupFlight;
	}

	public int getGroupNum() {
		return groupNum;
	}

	public void setGroupNum(int groupNum) {
		this.groupNum = groupNum;
	}

	public int getSelectNum() {
		return selectNum;
	}

	public void setSelectNum(int selectNum) {
		this.selectNum = selectNum;
	}
	
}
