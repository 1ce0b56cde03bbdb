package com.quadaro.magnetlib;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.quadaro.magnetlib.job.workinfo;
import com.quadaro.magnetlib.job.workjobinfo;
import com.quadaro.magnetlib.user.userinfo;

import java.util.HashMap;
import java.util.Vector;

/**
 * Holds the shared user, work, achievement, job and notice data and reports user and work list
 * replacements to one listener through a single reused senderObject.
 */
public class magnetLibMain {
	
	/** context를 하위 객체가 초기화 받을 수 있는 변수 **/
	private Context  appContext = null;

	
	/** 기간계 사용자 정보 **/
	private userinfo g_userinfo = null;
	
	/** 기간계 업무 작업 정보 **/
	private Vector   g_workinfo = null;
	
	/** 기간계 업무 업적 정보 **/
	private HashMap  g_achievement = null;
	
	/** 기간계 업무 Job 정보 **/
	private HashMap  g_workjoblist = null;
	
	/** 상황정보 List */
	private Vector   g_noticelist = null; 
	
	/** Listner Object **/
	private magnetListner   mListener   = null;
	
	/** Sender Object **/
	private senderObject    mSenderObj  = null;
	

	public magnetLibMain() {
		// Constructing an instance sets the global start flag in globalmain for the whole process.
		globalmain.g_start_flag = true;

		mSenderObj  = new senderObject();
	}
	
	public void setActivityContext(Context inContext) {
		appContext = inContext;
	}
	
	public Context getActivityContext() {
		return appContext;
	}

	/**
	 * Static, so one handler serves every instance; messages are dropped until setHandler is
	 * called.
	 */
	private static Handler msgHandler;
	public static void setHandler(Handler handler) {
		msgHandler = handler;
	}

	/** 화면에 메시지 전송 **/
	public static void sendMessage(String msg) {		
		Message dMsg;

		if(msgHandler != null) {
			// The message goes out with what code 0 and the text as its object, so the handler
			// must read msg.obj as a String.
			dMsg = msgHandler.obtainMessage(0, msg);
			msgHandler.sendMessage(dMsg);
			dMsg = null;
		}
    }
	
	/**
	 * listener 설정 메소드
	 * @param listener
	 */
	public void setEventListener(magnetListner listener) {
		mListener = listener;
	}
	

	/**
	 * @param g_userinfo 설정할 g_userinfo 변수
	 */
	public void setUserInfo(userinfo g_userinfo) {
		this.g_userinfo = g_userinfo;
		// The same senderObject is reused for every event, so a listener that keeps it will see
		// the sub action code change on the next update.
		mSenderObj.setSubActionCode(1100);
		if(mListener != null) {
			// Both user and work updates raise event 10300; the listener tells them apart by sub
			// action code 1100 or 1200.
			mListener.ariseGenEvent(mSenderObj, " ### renew usder info UPDATE"  , 10300);
		}
	}
	
	/**
	 * @param g_workinfo 설정할 g_workinfo 변수
	 */
	public void setWorkInfoList(Vector g_workinfo) {
		this.g_workinfo = g_workinfo;
		mSenderObj.setSubActionCode(1200);
		if(mListener != null) {
			mListener.ariseGenEvent(mSenderObj, " ### renew work info UPDATE"  , 10300);
		}
	}
	
	/**
	 * @return g_userinfo 얻기
	 */
	public userinfo getUserInfo() {
		return this.g_userinfo;
	}
	
	/**
	 * @return g_workinfo 얻기
	 */
	public Vector getWorkInfoList() {
		return g_workinfo;
	}
	
	/**
	 * 사용자가 선택한 정보를 업데이트 함
	 * @param workIndex
	 * @return 작업 목록이 없으면 false, 있으면 true
	 */
	public boolean setWorkInfo(int workIndex) {
		// A null list returns false, but an empty list returns true even though nothing was
		// selected.
		if(g_workinfo == null) return false;
		for(int i=0; i < g_workinfo.size(); i++) {
			workinfo inf = (workinfo)g_workinfo.elementAt(i);
			// Only entries whose workIndex matches are selected and all others are cleared, so at
			// most one match stays selected when indexes are unique.
			if(workIndex == inf.workIndex) {
				inf.setSelect(true);
			}else {
				inf.setSelect(false);
			}
		}
		return true;
	}
	
	/** 상황실 List Return **/
	public Vector getNoticeList() {
		return g_noticelist;
	}
	
	/** 상황실 List Set **/
	public void setNoticeList(Vector f_noticelist) {
		this.g_noticelist = f_noticelist;
	}
	
	/**
	 * 모든 WorkInfo의 선택을 해제한다
	 */
	public boolean setDeSelectAllWorkInfo() {
		if(g_workinfo == null) return false;
		for(int i=0; i < g_workinfo.size(); i++) {
			workinfo inf = (workinfo)g_workinfo.elementAt(i);
			inf.setSelect(false);
		}
		return true;
	}
	
	/**
	 * 현재 사용자가 선택 중인 작업 정보를 가져옴 
	 */
	public workinfo getSelectedWorkInfo() {
		if(g_workinfo == null) return null;
		workinfo win = null;
		for(int i=0; i < g_workinfo.size(); i++) {
			win = (workinfo)g_workinfo.elementAt(i);
			// A null entry is skipped here, while setWorkInfo and getWorkInfo would fail on it.
			if(win == null) continue;
			if(win.getSelect() == true) {
				break;
			}else {
				// Reset so the method returns null, not the last entry, when nothing is selected.
				win = null;
			}
		}
		return win;
	}
	
	
	
	/**
	 * workInfo 객체를 조회하여 가져온다
	 * @param workIndex 작업 정보를 대표하는 인덱스
	 */
	public workinfo getWorkInfo(int workIndex) {
		if(g_workinfo == null) return null;
		for(int i=0; i < g_workinfo.size(); i++) {
			workinfo info = null;
			info = (workinfo)g_workinfo.elementAt(i);
			
			if(workIndex == info.workIndex) {
				return info;
			}
		}
		return null;
	}
	
	/**
	 * @return g_achievement 얻기
	 */
	public HashMap getAchievement() {
		return this.g_achievement;
	}
	
	/**
	 * @param g_achievement 설정할 g_achievement 변수
	 */
	public void setAchievement(HashMap g_achievement) {
		this.g_achievement = g_achievement;
	}
	
	
	/**
	 * @return g_workjoblist 얻기
	 */
	public HashMap getWorkJobList() {
		return g_workjoblist;
	}
	
	/**
	 * @return inWorkIndex에 해당하는 workjobinfo 얻기
	 */
	public workjobinfo getWorkJobinfo(int inWorkIndex) {
		// Throws NullPointerException if setWorkJobList was never called; keys are Integer work
		// indexes, matching addJobInfo's autoboxed key.
		return (workjobinfo)g_workjoblist.get(new Integer(inWorkIndex));
	}

	/**
	 * @param g_workjoblist 설정할 g_workjoblist 변수
	 */
	public void setWorkJobList(HashMap g_workjoblist) {
		this.g_workjoblist = g_workjoblist;
	}
	
	/**
	 * @param inWorkJobInfo 작업 인덱스를 키로 추가할 Job 정보
	 */
	public void addJobInfo(workjobinfo inWorkJobInfo) {
		// A second job with the same work index replaces the first; use isExistJobInfo to check
		// beforehand.
		g_workjoblist.put(inWorkJobInfo.getWorkIndex(), inWorkJobInfo);
	}
	
	 
	/**
	 * 사용자, 작업, 업적, Job 정보 초기화 함수
	 */
	public void init() {
		// Clears the held collections in place rather than dropping them, so callers holding the
		// same Vector or HashMap see them emptied too.
		if(g_userinfo != null)
			g_userinfo.init();
		
		if(g_workinfo != null)
			g_workinfo.removeAllElements();
		
		if(g_achievement != null)
			g_achievement.clear();
		
		if(g_workjoblist != null)
			g_workjoblist.clear();
	}
	
	public void workInfoInit() {
		if(g_workinfo != null)
			g_workinfo.removeAllElements();
	}
	
	public void jobInfoInit() {
		if(g_workjoblist != null)
			g_workjoblist.clear();
	}
	
	/* 같은 작업 인덱스의 Job 정보가 이미 추가되어 있다면 true, 없다면 false */
	public boolean isExistJobInfo(workjobinfo info) {
		Object obj = g_workjoblist.get(new Integer(info.getWorkIndex()));
		if(obj != null) {
			return true;
		}else {
			return false;
		}
	}


	////////////////////////////////////////////////////////////////////////////
	public void setDevAppServerURL(String devAppServerURL) {
		// These setters write static fields in constraints, so the change affects every instance.
		constraints.SERVERURL.DEV_APPSERVER_URL = devAppServerURL;
	}
	public void setAppServerURL(String appServerURL) {
		constraints.SERVERURL.APPSERVER_URL = appServerURL;
	}
	public void setDevGeoServerURL(String devGeoServerURL) {
		constraints.SERVERURL.DEV_GEOSEREVER_URL = devGeoServerURL;
	}
	public void setGeoServerURL(String geoServerURL) {
		constraints.SERVERURL.GEOSEREVER_URL = geoServerURL;
	}
	public void setAppType(int appType) {
		globalmain.appType = appType;
	}
	public int getAppType() {
		return globalmain.appType;
	}
	////////////////////////////////////////////////////////////////////////////
}
