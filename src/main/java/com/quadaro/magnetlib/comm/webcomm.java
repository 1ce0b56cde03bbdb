package com.quadaro.magnetlib.comm;

import android.content.Context;

import com.quadaro.magnetlib.algorithm.KISA_HIGHT_ECB;
import com.quadaro.magnetlib.constraints;
import com.quadaro.magnetlib.globalmain;
import com.quadaro.magnetlib.magnetListner;
import com.quadaro.magnetlib.magnetLog;
import com.quadaro.magnetlib.senderObject;
import com.quadaro.magnetlib.user.userinfo;

/**
 * Entry point for app-server requests. A request is dispatched as a LocalTask, a NetworkTask, or
 * both, depending on the online flags and the sub action code.
 */
public class webcomm {
	protected magnetListner mListener = null;
	protected int	netActionCode	=	-1;
	protected Context lib_context = null;
	protected userinfo m_user_info	=	null;


	KISA_HIGHT_ECB userEnc = null;


	// 현재 요청 부분 구분 값
	protected	int actionKind	=	-1;

	/**
	 * 생성자
	 * @param	user_info	유저 객체
	 * @param  listener	리스너값
	 */
	public webcomm(userinfo user_info, magnetListner listener) {

		// A null listener is only logged, so userEnc and mListener stay null. Any later use of
		// either must allow for that.
		if(listener == null) {
			// 에러
			magnetLog.d(" ### ERROR - LISTNER 생성자 오류 1 !!!!!");
		} else {
			userEnc = new KISA_HIGHT_ECB();
			mListener = listener;
		}
		m_user_info	=	user_info;
	}

	/**
	 * 생성자
	 * @param	user_info	유저 객체
	 * @param  listener 리스너값
	 * @param  context 화면 Context 값
	 */
	public webcomm(userinfo user_info, magnetListner listener, Context context) {

		if(listener == null) {
			// 에러
			magnetLog.d(" ### ERROR - LISTNER 생성자 오류  1 !!!!!");
		} else {
			userEnc = new KISA_HIGHT_ECB();
			mListener = listener;
		}
		// A null context is only logged and lib_context stays null. That null is then handed to
		// every LocalTask through setContext.
		if( context != null) {
			lib_context = context;
		}else{
			// 에러
			magnetLog.d(" ### ERROR - LIB Context 생성 오류  2 !!!!!");
		}
		m_user_info	=	user_info;
	}

	/**
	 * 생성자
	 * @param	user_info	유저 객체
	 * @param  listener	리스너값
	 * @param  context	화면 Context 값
	 * @param   actionCode 요청 값 구분
	 */
	public webcomm(userinfo user_info, magnetListner listener, Context context, int actionCode) {

		if(listener == null) {
			// 에러
			magnetLog.d(" ### ERROR - LISTNER 생성자 오류 2 !!!!!");
		} else {
			userEnc = new KISA_HIGHT_ECB();
			mListener = listener;
		}
		if( context != null) {
			lib_context = context;
		}else{
			// 에러
			magnetLog.d(" ### ERROR - LIB Context 생성 오류 3!!!!!");
		}
		// actionKind is passed unchanged to every task this object starts. The other constructors
		// leave it at -1.
		actionKind	=	actionCode;
		m_user_info	=	user_info;
	}

	/**
	 * 작업 요청 실행 - 전송 데이타 유추.
	 * */
	public void throwRequestData(Object dataObj, int mode, int nMode){
		throwRequestData(dataObj, mode, nMode, null);
	}

   /**
	* 작업 요청 실행 - 전송 데이타 유추.
	* */
	public void throwRequestData(Object dataObj, int mode, int nMode, String strUrl){
		// The cast throws ClassCastException before the try block, so a non-senderObject argument
		// reaches the caller instead of being logged.
		senderObject sObj = (senderObject) dataObj;


		netActionCode = 1100;
		// A null strUrl picks the dev or release server from globalmain.g_debug_flag. An explicit
		// URL is used as given.
		if(strUrl == null) {
			if(globalmain.g_debug_flag)
				strUrl = constraints.SERVERURL.DEV_APPSERVER_URL;
			else	strUrl = constraints.SERVERURL.APPSERVER_URL;
		}
		// The URL is joined with no separator, so the base URL must already end where getUrlMsg()
		// continues.
		String strUrlFull = strUrl + sObj.getUrlMsg();

        magnetLog.i("##URL =>> " + strUrlFull);

		// This global is reset on every request and is shared by all webcomm instances.
		globalmain.connectDbType = 0;

		try {
			// g_onoffline_flag 가 2가 아니고 네트워크를 사용하지 않으면 로컬 작업만 수행
			if(	globalmain.g_onoffline_flag != 2 &&
					!globalmain.isUseNetwork) {
				LocalTask lTask = new LocalTask(mode, null, sObj, actionKind);
				lTask.setEventListener(mListener);
				lTask.setContext(lib_context);
				lTask.execute();
			} else {
				////////////////////////////////////////// 로컬 DB 작업
				int sub = sObj.getSubActionCode();
				// These four sub codes are each saved locally under 9600 before being sent. The
				// local copy gets no listener, so only the network result reaches mListener.
				if (sub == 9100 || sub == 9600 || sub == 10200 || sub == 11600) {
					senderObject sendObj = new senderObject();
					sendObj.setSubActionCode(9600);
					sendObj.setParam(sObj.getParam());
					sendObj.setMessage(sObj.getMessage());
					sendObj.setRetMessage(sObj.getRetMessage());
					// This takes the URL from the new object, not from sObj, so the copy does not
					// carry sObj's URL message.
					sendObj.setUrlMsg(sendObj.getUrlMsg());
					LocalTask lTask = new LocalTask(mode, null, sendObj, actionKind);
					lTask.setContext(lib_context);
					lTask.execute();
				} else if (sub == 12000) {
					LocalTask lTask = new LocalTask(mode, null, sObj, actionKind);
					lTask.setEventListener(mListener);
					lTask.setContext(lib_context);
					lTask.execute();
				}

				/////////////////////////////////////// 온라인 DB 작업
				if (sub != 12000) {
					NetworkTask nTask = new NetworkTask(m_user_info, nMode, strUrlFull, null, sObj, actionKind);
					nTask.setEventListener(mListener);
					nTask.execute();
				}
			}
		} catch (Exception e) {
			// Failures are only logged, so the listener gets no callback when task creation or
			// starting throws.
			magnetLog.e(" ##Exception>"+e.getMessage());
		}
	}
}
