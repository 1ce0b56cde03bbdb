/*
 * Requests notices through webcomm and turns the JSON reply into noticeinfo objects. Get_JobList
 * sends startPage and itemCount under sub-action 3100, and Get_Job and View_Job send pick_itemIDX
 * under 3200. Both reuse the single mSenderObj after init(), so a new request replaces the
 * previous one's state. webcomm reports back through this class's ariseGenEvent. Codes 10100 to
 * 10300 are relayed outward, and on 10400 the reply is parsed by sub-action, its result, return
 * code and error code are stored on mSenderObj, and then the listener is told. The remaining job
 * methods do nothing.
 */
package com.quadaro.magnetlib.comm;

import com.quadaro.magnetlib.MagException;
import com.quadaro.magnetlib.algorithm.KISA_HIGHT_ECB;
import com.quadaro.magnetlib.communicate;
import com.quadaro.magnetlib.constraints;
import com.quadaro.magnetlib.job.listpage;
import com.quadaro.magnetlib.magnetLibMain;
import com.quadaro.magnetlib.magnetListner;
import com.quadaro.magnetlib.magnetLog;
import com.quadaro.magnetlib.senderObject;

import java.text.SimpleDateFormat;
import java.util.Iterator;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;
import org.json.simple.parser.JSONParser;

public class noticeoperation extends MagException implements magnetListner, communicate {
	magnetLibMain magnetMain = null ;
	/**
	 * Records the last request's code; the reply is routed by the code carried on the returned
	 * sender object, not by this field.
	 */
	int subAction = 0 ;
	/**
	 * Nothing here assigns it, so every request is sent with 0.
	 */
	int fileDownFlag = 0 ;	//0:File UpDown이 없는 통신, 1:File Upload, 2:File Download
	KISA_HIGHT_ECB userEnc = null ;		//사용자 암호화

	//=============================================================
	//Receive Event Handler 지정....
	//=============================================================
	protected magnetListner mListener = null;

	// Network 관련 변수들.
	protected senderObject mSenderObj = null;

	/**
	 * Get_Job and Get_JobList call appClass.getUserInfo() without a null check, so appClass must
	 * be non-null before either is used.
	 */
	public noticeoperation( magnetLibMain appClass ) {
		userEnc = new KISA_HIGHT_ECB() ;
		mSenderObj = new senderObject() ;
		this.magnetMain = appClass ;
	}


	@Override
	public int initialize() {
		return 0;
	}

	/**
	 * A null listener is ignored, and the previous one is kept.
	 */
	public void setEventListener(magnetListner lnr){
		if(lnr == null){
			System.out.println(" ### ERROR - LISTNER 생성자 오류 !!!!!");
		}else{
			mListener=lnr;
		}
	}

	@Override
	public void Get_Job(Object pObj) {

		// pObj must be a listpage or this cast throws ClassCastException.
		listpage lp = (listpage) pObj ;
		mSenderObj.init();

		// Passing this as the listener routes webcomm's events into ariseGenEvent below.
		webcomm ws = new webcomm(magnetMain.getUserInfo(), this) ;

		String url = constraints.SERVICEURL.NOTICEGET_URL ;
		mSenderObj.setUrlMsg(url);

		JSONObject jSendTop = new JSONObject();

		try {
			jSendTop.put("pick_itemIDX", lp.makeJsonParameter(lp.pick_itemIDX) );
			// If building the JSON throws, setParam is skipped but the request is still sent.
			mSenderObj.setParam(jSendTop.toString());
		} catch (Exception e) {
			e.printStackTrace();
		}
		System.out.println( "### PARAM =>> " + jSendTop.toString()  ) ;

		subAction = 3200 ;
		mSenderObj.setSubActionCode(subAction);
		ws.throwRequestData(mSenderObj, 0, fileDownFlag ) ;
	}

	@Override
	public void Get_JobList(Object pObj) {
		listpage lp = (listpage) pObj ;
		mSenderObj.init();

		webcomm ws = new webcomm(magnetMain.getUserInfo(), this) ;

		String url = constraints.SERVICEURL.NOTICELIST_URL ;
		mSenderObj.setUrlMsg(url);

		JSONObject jSendTop = new JSONObject();

		try {
			// The list request is paged by a start page and an item count taken from the listpage.
			jSendTop.put("startPage", lp.startPage );
			jSendTop.put("itemCount", lp.itemCount );
			mSenderObj.setParam(jSendTop.toString());
		} catch (Exception e) {
			e.printStackTrace();
		}
		System.out.println( "### PARAM =>> " + jSendTop.toString()  ) ;

		subAction = 3100 ;
		mSenderObj.setSubActionCode(subAction);
		ws.throwRequestData(mSenderObj, 0, fileDownFlag ) ;
	}

	@Override
	public void Add_Job(Object p) {

	}

	@Override
	public void Save_Job(Object p) {

	}

	@Override
	public boolean Select_Job(Object p) {
		return false;
	}

	@Override
	public void Mod_Job(Object p) {

	}

	@Override
	public void Del_Job(Object p) {

	}

	@Override
	public void View_Job(Object p) {
		Get_Job(p);
	}

	@Override
	public void ariseGenEvent(senderObject oObj, String msg, int code) {
		// Codes not listed here, such as 11000, are dropped and never reach mListener.
		switch( code ) {
			case 10100:
				if(mListener!=null){
					// The shared mSenderObj is forwarded, not the oObj that came in.
					mListener.ariseGenEvent(mSenderObj, " ### NOTICE START", 10100);
				}
				break;

			case 10200:
				if(mListener!=null){
					mListener.ariseGenEvent(mSenderObj, " ### NOTICE DOING", 10200);
				}
				break;

			case 10300:
				oObj.getProcess() ;
				if(mListener!=null){
					mListener.ariseGenEvent(mSenderObj, " ### NOTICE UPDATE", 10300);
				}
				break;

			case 10400:
				{
					// A null reply throws at equals inside the try below, which ends as error code
					// 5110.
					String data = oObj.getRetMessage();

					int subActionCode = oObj.getSubActionCode();
					int retCode = -1;
					// 5140 survives only when the reply's "ret" is 1; 5110 marks a bad or failed
					// reply and 5120 an empty one.
					int realCode = 5140;
					// An unknown sub-action stores nothing, yet the listener still receives 10400.
					switch( subActionCode )
					{

						case 3200:
						{
							noticeinfo obj = null;

							String strJson = "";
							JSONParser parser = new JSONParser();
							try {
								strJson = data;
								if (!strJson.equals("")) {
									JSONObject jobj = (JSONObject) parser.parse(strJson);
									// A missing "ret" key throws NullPointerException and a
									// non-numeric one throws NumberFormatException; both end as
									// 5110.
									String ret = jobj.get("ret").toString();
									if (Integer.parseInt(ret) == 1) {
										retCode = 1;
										// a failure while reading the items keeps the success codes
										try {
											SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
											JSONObject position = null;

											JSONArray bc = (JSONArray) jobj.get("content");
											Iterator it = bc.iterator();

											// obj is replaced on each pass, so only the last item
											// is returned, and an empty array leaves it null.
											while (it.hasNext()) {
												obj = new noticeinfo();
												position = (JSONObject) it.next();
												obj.noticeTitle = (String) position.get("noticeTitle");
												obj.noticeRegDate = dateFormat.parse((String) position.get("noticeRegDate"));
												obj.noticeContent = (String) position.get("noticeContent");
											}
										} catch (Exception e) {
											e.printStackTrace();
										}
									} else {
										realCode = 5110;
										retCode = -1;
									}
								} else {
									realCode = 5120;
									retCode = -1;
									magnetLog.i(" ### Return String is NULL");
								}
							} catch (Exception e) {
								realCode = 5110;
								retCode = -1;
								e.printStackTrace();
							}

							mSenderObj.setRetObject(obj);
							mSenderObj.setRetCode(retCode);
							mSenderObj.setErrCode(realCode);
						}
						break;

						case 3100:
						{
							// This placeholder notice is what failure paths return.
							noticeinfo obj = new noticeinfo();

							String strJson = "";
							JSONParser parser = new JSONParser();
							try{
								strJson = data ;

								if(!strJson.equals("")) {
									JSONObject jobj = (JSONObject) parser.parse(strJson);
									String ret = jobj.get("ret").toString();
									if (Integer.parseInt(ret) == 1) {
										retCode = 1;
										// a failure while reading the items keeps the success codes
										try {
											SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss") ;
											JSONObject position = null;

											JSONArray bc = (JSONArray) jobj.get("content");
											Iterator it = bc.iterator();

											while (it.hasNext()) {
												noticeinfo item = new noticeinfo();
												position = (JSONObject) it.next();
												item.noticeTitle = ( String ) position.get("noticeTitle");
												item.noticeRegDate = dateFormat.parse( (String ) position.get("noticeRegDate" ));
												item.noticeContent = ( String ) position.get("noticeContent");

												// Each item is appended to the return list that
												// init() emptied, so every notice reaches
												// setNoticeList; an empty array leaves it empty.
												mSenderObj.setRetObject( item ) ;
											}
										} catch (Exception e) {
											e.printStackTrace();
										}
									} else {
										mSenderObj.setRetObject( obj ) ;
										realCode = 5110;
										retCode = -1;
									}
								} else {
									realCode = 5120 ;
									retCode = -1;
									mSenderObj.setRetObject( obj ) ;
									magnetLog.i(" ### Return String is NULL");
								}
							}catch(Exception e){
								realCode = 5110 ;
								retCode = -1;
								e.printStackTrace();
							}

							// Only the list case copies the transport message onto the shared
							// sender object.
							mSenderObj.setRetMessage( oObj.getMessage() ) ;
							mSenderObj.setRetCode( retCode );
							mSenderObj.setErrCode(realCode);

							if( magnetMain != null ) {
								// The list is handed over on failure as well as on success, so it
								// can hold just the placeholder notice.
								magnetMain.setNoticeList( mSenderObj.getRetObject() ) ;
							}
						}
						break;
					}

					// The listener is called only after the return object, return code and error
					// code are set.
					if(mListener!=null){
						mListener.ariseGenEvent(mSenderObj, " ### NOTICE FINISH", 10400);
					}
				}
				break;
		}
	}
}
