package com.quadaro.magnetlib.job;

import com.quadaro.magnetlib.setup.calibvalue;
import com.quadaro.magnetlib.setup.coord;
import com.quadaro.magnetlib.setup.displayvalue;
import com.quadaro.magnetlib.type.codegroup;
import com.quadaro.magnetlib.type.codegroupinfo;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Vector;

/**
 * Holds one work's settings and measurement containers; defaults in field initialisers are sample
 * values replaced from server data.
 */
public class workinfo {

	public int workIndex = 10009;
	public String workName = "20170101";
	public Date workRegDate = null;
	public worklocation workLocation = null;
	public int workType = 1;	// 1 job, 2 cross,      3수준측량, 4 수준점관리, 5 단면계획, 6 종단계획, 7 마킹지점계획
	public String workMemo = "샘플입니다.";
	/**
	 * Status values: 100 from server, 110 in progress, 10 finished, 20 broadcasting, 30 uploaded.
	 */
	public int workStatus = 100;	// sent from server 100, In progress 110, finish job 10, brodcasting 20, upload 30
	public boolean workSelect = true;
	public String workBgFile = "";
	public String workSvgFile = "";
	
	public coord workCoord = null;
	public Vector workFileManage = null;
	
	private boolean isSelected = false;	// Km 관리용 내부 변수(서버로부터 데이터에 반영되지 않음.)		
	
	public int gGeoidIdx = -1;

	public Vector workLayer = null;	// DB Layer List	
	public codegroup workCodeGroup = null;	// Layer Info ( layer Name, layer code )
	public codegroupinfo codeGroupInfo = null;
	
	public designinfo workMeasure = null;	// 설계 정보	
	public surveydesign workInputSurveyDesign = null; 		// 측량 설계 정보(계획), 입력
	public surveydesign workOutputSurveyDesign = null; 		// 측량 설계 정보(계획), 출력
	
	public displayvalue workDisplay = null;		// 화면 표시 정보
	public calibvalue workCalib = null;			// 스케일 캘리브레이션 정보
	public currentinfo currentMeasure = null;	// 현재 측정 정보
	public survey surveyMeasure = null;			// 지형 측정 정보	
	public stakeout stakeoutMeasure = null;		// 설계 측정 로컬 끝 3개 근처 포인트 정보(stakeoutpoint).	
	
	public workinfo()
	{
		SimpleDateFormat sdf = null;
		Date date = null;
        
        try
        {
        	// With pattern yyyyMdd, "20170401" parses as year 2017, month 04, day 01; a parse
        	// failure leaves the date null.
        	sdf = new SimpleDateFormat ("yyyyMdd");
        	date = sdf.parse("20170401");			
		} 
        catch (Exception e) 
        {		
			e.getStackTrace();
		}
		
		workLocation = new worklocation();
		workRegDate = date;
		workCoord = new coord();
		
		workLayer = null;
		workCodeGroup = new codegroup();
		codeGroupInfo = new codegroupinfo();
		
		workDisplay = new displayvalue();
		workCalib = new calibvalue();
		workMeasure = new designinfo();
	}	
	
	/**
	 * Resets identity fields, but workLocation becomes null and the survey designs and display
	 * data are kept.
	 */
	public void init()
	{
		workName = "";
		workRegDate = null;
		workLocation = null;
		workType = 1;
		workMemo = "";
		workStatus = 100;
		if(workCoord!=null)		workCoord.init();
				
		if(workFileManage!=null) workFileManage.removeAllElements();		
		if(workLayer!=null) workLayer.removeAllElements();		
		
		if(workMeasure!=null) workMeasure.init();
	}
		
	public void setSelect(boolean select)
	{
		isSelected = select;
	}
	public boolean getSelect()
	{
		return (isSelected == true)? true: false;
	} 	
	
	public String getWorkInfoName()
	{
		return workName;
	}
	
	public void setWorkInfoName(String Name)
	{
		workName = Name;
	}
	
	/**
	 * Clears the old list's contents before replacing it, so anyone still holding the old Vector
	 * sees it empty.
	 */
	public void setServerFileList(Vector input)
	{
		if(workFileManage!=null)  workFileManage.removeAllElements();
		workFileManage = input;
	}

}
