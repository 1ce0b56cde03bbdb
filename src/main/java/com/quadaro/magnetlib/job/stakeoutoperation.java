/*
 * Sends stakeout measure-point requests to a web service and turns the replies into measurepoint
 * objects for a listener the caller registers. Each request method resets one shared senderObject
 * and fills it with a URL, a JSON parameter string and a sub action code. It then passes that
 * object to a new webcomm through throwRequestData. ariseGenEvent receives the webcomm events: it
 * forwards progress codes 10100 to 10300 as they are, and on 10400 it parses the reply by the
 * senderObject's sub action code before reporting completion. Because that one senderObject holds
 * both the outgoing request and the parsed result, a request started before the previous reply is
 * handled reuses the object the handler is still filling.
 */
package com.quadaro.magnetlib.job;

import com.quadaro.magnetlib.MagException;
import com.quadaro.magnetlib.algorithm.KISA_HIGHT_ECB;
import com.quadaro.magnetlib.comm.webcomm;
import com.quadaro.magnetlib.communicate;
import com.quadaro.magnetlib.constraints;
import com.quadaro.magnetlib.magnetLibMain;
import com.quadaro.magnetlib.magnetListner;
import com.quadaro.magnetlib.magnetLog;
import com.quadaro.magnetlib.senderObject;

import java.text.SimpleDateFormat;
import java.util.Iterator;
import java.util.Vector;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;
import org.json.simple.parser.JSONParser;

public class stakeoutoperation extends MagException implements magnetListner, communicate {

	/**
	 * Holds the points parsed from a list reply. It is created once in the constructor and never
	 * replaced, so the work info that receives it gets this same object on every list reply.
	 */
	stakeout						sDesign = null;				/* stakeout 들 */
	magnetLibMain magnetMain 		= null;
	/**
	 * Each request method sets this to its sub action code, but the reply handler reads the code
	 * from the senderObject, not from this field.
	 */
	int subAction = 0;
	/**
	 * Stays 0 except while Save_Job sends, when it is 1. Every other request passes its current
	 * value to throwRequestData.
	 */
	int fileDownFlag = 0;							// save 모드 FLAG

	KISA_HIGHT_ECB userEnc = null;		// HIGHT 초기화
	/**
	 * Every request method except Save_Job passes this to the webcomm constructor; Save_Job uses
	 * the constructor without it.
	 */
	int actionKind = 110;

	public stakeoutoperation( magnetLibMain in_magnet ){
		userEnc = new KISA_HIGHT_ECB();
		
		if ( in_magnet != null )
			magnetMain = in_magnet;
		// The initializer for mSenderObj, declared further down, runs before this constructor
		// body, so the object created here is the one kept.
		mSenderObj = new senderObject();
		sDesign = new stakeout();
	}
	
	/**************** LISTNER 등록 ****************/
	protected magnetListner mListener = null;
	/**
	 * A null argument only prints an error and keeps any listener registered earlier. With no
	 * listener, replies are still parsed but reported to nobody.
	 */
	public void setEventListener(magnetListner in_magnet_listner) {
		if (in_magnet_listner == null)
			System.out.println(" ### ERROR - LISTNER 생성자 오류 !!!!!");
		else {
			mListener = in_magnet_listner;
		}
		return;
	}
	protected senderObject mSenderObj = null;
	@Override
	public int initialize() {
		return 0;
	}
	@Override
	public void Get_Job(Object ob) {
		// The same senderObject serves every request and the reply handler, so init runs before
		// any field of this request is set.
		mSenderObj.init();
		/* 객체 생성 */
		webcomm selected = new webcomm(magnetMain.getUserInfo(), this, magnetMain.getActivityContext(),actionKind);
		/* URL 설정 */
		String url = constraints.SERVICEURL.STAKEOUTGET_URL;
		mSenderObj.setUrlMsg(url);
		/* 작업 INDEX */
		int workIdx = 0;
		if(magnetMain!=null)
			workIdx = magnetMain.getSelectedWorkInfo().workIndex;//현재 작업 인덱스
			
		/* 파라미터 설정 */
		JSONObject param = new JSONObject();
		try {
			// If ob is not a listpage, the cast throws inside the try, setParam is skipped, and
			// the request below is still sent without these parameters.
			listpage page = (listpage)ob;
			param.put("workIndex", workIdx);
			// The picked item indexes go through the page's own makeJsonParameter before they are
			// sent.
			param.put("pick_itemIDX", page.makeJsonParameter(page.pick_itemIDX));

			/* 파라미터 셋팅 */
			mSenderObj.setParam(param.toString());
		} catch (Exception e) {
			e.printStackTrace();
		}
		System.out.println("### PARAM =>> " + param.toString());
		/* 서브액션 구분 */
		subAction = 10500;
		// The reply handler switches on this same code, 10500, to choose the parser for the reply,
		// so the two values must match.
		mSenderObj.setSubActionCode(10500);
		selected.throwRequestData(mSenderObj,0,fileDownFlag);
		
		
	}
	@Override
	public void Get_JobList(Object ob) {
		mSenderObj.init();
		/* 객체 생성 */
		webcomm selected = new webcomm(magnetMain.getUserInfo(), this, magnetMain.getActivityContext(),actionKind);
		/* URL 설정 */
		String url = constraints.SERVICEURL.STAKEOUTLIST_URL;
		mSenderObj.setUrlMsg(url);
		/* 작업 INDEX */
		int workIdx = 0;
		if(magnetMain!=null)
			workIdx = magnetMain.getSelectedWorkInfo().workIndex;//현재 작업 인덱스
			
		/* 파라미터 설정 */
		JSONObject param = new JSONObject();
		try {
			// Sends startPage and itemCount taken from the page. Case 10100 of the reply handler
			// parses the reply into the stakeout list.
			listpage page = (listpage)ob;
			param.put("workIndex", workIdx);
			param.put("startPage", page.startPage);
			param.put("itemCount", page.itemCount);

			/* 파라미터 셋팅 */
			mSenderObj.setParam(param.toString());
		} catch (Exception e) {
			e.printStackTrace();
		}
		System.out.println("### PARAM =>> " + param.toString());
		/* 서브액션 구분 */
		subAction = 10100;
		// As a sub action, 10100 selects the list parser in the inner switch of ariseGenEvent. The
		// same number as an outer actionCode marks a start event; the two are read from different
		// places.
		mSenderObj.setSubActionCode(10100);
		selected.throwRequestData(mSenderObj,0,fileDownFlag);
	}
	@Override
	public boolean Select_Job(Object ob) {
		
		// Always returns false and sends nothing.
		return false;
	}
	@Override
	public void Add_Job(Object ob){
		// Expects ob to be a Vector of measurepoint. All points go into one request as the
		// "listcontent" array.
		mSenderObj.init();
		/* 객체 생성 */
		webcomm selected = new webcomm(magnetMain.getUserInfo(), this, magnetMain.getActivityContext(),actionKind);
		/* 작업 INDEX */
		int workIdx = 0;
		if(magnetMain != null)
			workIdx = magnetMain.getSelectedWorkInfo().workIndex;//현재 작업 인덱스
		/* URL 설정 */
		String url = constraints.SERVICEURL.STAKEOUTADD_URL;
		mSenderObj.setUrlMsg(url);
		
		/* 시간형식 설정 */
		SimpleDateFormat format1 = new SimpleDateFormat( "yyyy-MM-dd HH:mm:ss");
		JSONArray jlist = new JSONArray();
		JSONObject content = null;
		/* 파라미터 설정 */
		JSONObject param = new JSONObject();
		try {
			Vector<?> designlist = (Vector<?>)ob;
			// An empty vector sends an empty listcontent array.
			for(int i = 0; i < designlist.size(); i++) {
				content = new JSONObject();
				JSONObject mp = new JSONObject();
				measurepoint design = (measurepoint)designlist.elementAt(i);
				
				content.put("workIndex", workIdx);
				content.put("mpName", design.mpName);
				content.put("mpType", design.mpType);
				content.put("mpX", design.mpX);
				content.put("mpY", design.mpY);
				content.put("mpZ", design.mpZ);
				content.put("mpLatOne", design.mpLatOne);
				content.put("mpLonOne", design.mpLonOne);
				content.put("mpHeightOne", design.mpHeightOne);
				content.put("mpLatThree", design.mpLatThree);
				content.put("mpLonThree", design.mpLonThree);
				content.put("mpHeightThree", design.mpHeightThree);
				content.put("geoid_H", design.geoid_H);
				content.put("mpAnttenaHeight", design.mpAnttenaHeight);
				content.put("mpPdop", design.mpPdop);
				content.put("mpRmsH", design.mpRmsH);
				content.put("mpRmsV", design.mpRmsV);
				// A null mpRegDate makes format throw into the outer catch, which leaves the whole
				// batch without parameters.
				content.put("mpRegDate", format1.format(design.mpRegDate));
				content.put("mpRepeat", design.mpRepeat);
				content.put("mpMemo", design.mpMemo);
				content.put("planmpIdx", design.getPlanSurveyPointIndex());
				content.put("prepoint_connect", design.prepoint_connect);
				content.put("samepoint_connect", design.samepoint_connect);
				// These optional fields share one try. The first one that throws, for example
				// format on a null mpEndDate, skips the rest of this group, yet the point is still
				// added with the fields put so far.
				try {
					content.put("mpHdop", design.mpHdop);
					content.put("mpVdop", design.mpVdop);
					content.put("mpSolution", design.mpSolution);
					content.put("mpEndDate", format1.format(design.mpEndDate));
					content.put("mpSatGpsNum", design.mpSatGpsNum);
					content.put("mpSatGlonassNum", design.mpSatGlonassNum);
					content.put("mpError", design.mpError);
				}catch(Exception e) {
					
				}
				
				
				
				// The point's code is nested as its own JSON object under "content". A null mpCode
				// throws into the outer catch, so setParam is never called for this request.
				mp.put("codeIdx", design.mpCode.codeIdx);
				mp.put("codeName", design.mpCode.codeName);
				mp.put("codeGroup", design.mpCode.codeGroup);
				mp.put("codePicture", design.mpCode.codePicture);
				mp.put("codeSign", design.mpCode.codeSign);
				mp.put("codeType", design.mpCode.codeType);
				mp.put("codeUri", design.mpCode.codeUri);
				
				content.put("content", mp);
				
				jlist.add(content);
			}
			
			param.put("listcontent", jlist);

			/* 파라미터 셋팅 */
			mSenderObj.setParam(param.toString());
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Logs only the last point object built, or null when the vector was empty.
		System.out.println("### PARAM =>> " + content);
		/* 서브액션 구분 */
		subAction = 10200;
		mSenderObj.setSubActionCode(10200);
		selected.throwRequestData(mSenderObj,0,fileDownFlag);
		
	}
	@Override
	public void Mod_Job(Object ob) {
		// Unlike the other methods, the cast and the element access sit outside any try. ob must
		// be a non-empty Vector whose first element is a measurepoint, or the exception leaves
		// this method before anything is sent. Any later elements are ignored.
		Vector<?> designlist = (Vector<?>)ob;
		measurepoint pt = (measurepoint)designlist.elementAt(0);
		mSenderObj.init();
		/* 객체 생성 */
		webcomm selected = new webcomm(magnetMain.getUserInfo(), this, magnetMain.getActivityContext(),actionKind);
		/* 작업 INDEX */
		int workIdx = 0;
		if(magnetMain != null)
			workIdx = magnetMain.getSelectedWorkInfo().workIndex;//현재 작업 인덱스
		/* URL 설정 */
		String url = constraints.SERVICEURL.STAKEOUTMOD_URL;
		mSenderObj.setUrlMsg(url);
		
		/* 시간형식 설정 */
		SimpleDateFormat format1 = new SimpleDateFormat( "yyyy-MM-dd HH:mm:ss");
		/* 파라미터 설정 */
		JSONObject param = new JSONObject();
		JSONObject content = new JSONObject();
		try {
			param.put("workIndex", workIdx);
			// mpIdx names the stored point to change. Fields go at the top level of param, not
			// inside a listcontent array as in Add_Job.
			param.put("mpIdx", pt.getPointIndex());
			param.put("mpName", pt.mpName);
			param.put("mpType", pt.mpType);
			param.put("mpX", pt.mpX);
			param.put("mpY", pt.mpY);
			param.put("mpZ", pt.mpZ);
			param.put("mpLatOne", pt.mpLatOne);
			param.put("mpLonOne", pt.mpLonOne);
			param.put("mpHeightOne", pt.mpHeightOne);
			param.put("mpLatThree", pt.mpLatThree);
			param.put("mpLonThree", pt.mpLonThree);
			param.put("mpHeightThree", pt.mpHeightThree);
			param.put("geoid_H", pt.geoid_H);
			param.put("mpAnttenaHeight", pt.mpAnttenaHeight);
			param.put("mpPdop", pt.mpPdop);
			param.put("mpRmsH", pt.mpRmsH);
			param.put("mpRmsV", pt.mpRmsV);
			param.put("mpRegDate", format1.format(pt.mpRegDate));
			param.put("mpRepeat", pt.mpRepeat);
			param.put("mpMemo", pt.mpMemo);
			param.put("planmpIdx", pt.getPlanSurveyPointIndex());
			param.put("prepoint_connect", pt.prepoint_connect);
			param.put("samepoint_connect", pt.samepoint_connect);
			// Same optional group as in Add_Job: the first failure skips the fields after it.
			try {
				param.put("mpHdop", pt.mpHdop);
				param.put("mpVdop", pt.mpVdop);
				param.put("mpSolution", pt.mpSolution);
				param.put("mpEndDate", format1.format(pt.mpEndDate));
				param.put("mpSatGpsNum", pt.mpSatGpsNum);
				param.put("mpSatGlonassNum", pt.mpSatGlonassNum);
				param.put("mpError", pt.mpError);
			}catch(Exception e) {
				
			}
			
			
			content.put("codeIdx", pt.mpCode.codeIdx);
			content.put("codeName", pt.mpCode.codeName);
			content.put("codeGroup", pt.mpCode.codeGroup);
			content.put("codePicture", pt.mpCode.codePicture);
			content.put("codeSign", pt.mpCode.codeSign);
			content.put("codeType", pt.mpCode.codeType);
			content.put("codeUri", pt.mpCode.codeUri);
			// The code object goes in as a JSON string, not a nested object. The list parsers in
			// this class call toString on content and parse it again, so they read either form.
			param.put("content", content.toString());
			/* 파라미터 셋팅 */
			mSenderObj.setParam(param.toString());
		} catch (Exception e) {
			e.printStackTrace();
		}
		System.out.println("### PARAM =>> " + param.toString());
		/* 서브액션 구분 */
		subAction = 10400;
		mSenderObj.setSubActionCode(10400);
		selected.throwRequestData(mSenderObj,0,fileDownFlag);
	}
	@Override
	public void Del_Job(Object ob) {
		mSenderObj.init();
		/* 객체 생성 */
		webcomm selected = new webcomm(magnetMain.getUserInfo(), this, magnetMain.getActivityContext(),actionKind);
		/* URL 설정 */
		String url = constraints.SERVICEURL.STAKEOUTDEL_URL;
		mSenderObj.setUrlMsg(url);
		/* 작업 INDEX */
		int workIdx = 0;
		if(magnetMain!=null)
			workIdx = magnetMain.getSelectedWorkInfo().workIndex;//현재 작업 인덱스
			
		/* 파라미터 설정 */
		JSONObject param = new JSONObject();
		try {
			/*listpage 정보*/
			listpage page = (listpage)ob;
			param.put("workIndex", workIdx);
			// Names the points to delete with the same picked-index formatting as Get_Job. Case
			// 10300 of the reply handler checks the reply.
			param.put("pick_itemIDX", page.makeJsonParameter(page.pick_itemIDX));			

			/* 파라미터 셋팅 */
			mSenderObj.setParam(param.toString());
		} catch (Exception e) {
			e.printStackTrace();
		}
		System.out.println("### PARAM =>> " + param.toString());
		/* 서브액션 구분 */
		subAction = 10300;
		mSenderObj.setSubActionCode(10300);
		selected.throwRequestData(mSenderObj,0,fileDownFlag);
		
	}
	@Override
	public void View_Job(Object ob) {
		
		
	}
	/**
	 * The outer switch treats actionCode as a phase. Going by the forwarded messages, 10100 is
	 * start, 10200 is in progress, 10300 is update and 10400 is finish; on finish, the reply text
	 * is parsed according to the sub action code stored on sendObj. Each event goes to the
	 * listener with the shared mSenderObj, not the sendObj passed in, so the listener reads
	 * results from the object this class fills.
	 */
	@Override
	public void ariseGenEvent(senderObject sendObj, String msg, int actionCode) 
	{
		/* 이벤트 종류별 처리 */
		switch ( actionCode ){
			case 10100:
				/* 시작 */
				if(mListener!=null)
					mListener.ariseGenEvent(mSenderObj, " ### STAKEOUT MEASURE START", 10100);
				break;
			case 10200:
				/* 처리중 */
				if(mListener!=null)
					mListener.ariseGenEvent(mSenderObj, " ### STAKEOUT MEASURE DOING", 10200);
				break;	
			case 10300:
				sendObj.getProcess();
				/* 업데이트중 */
				if(mListener!=null)
					mListener.ariseGenEvent(mSenderObj, " ### STAKEOUT MEASURE UPDATE", 10300);
				break;	
			case 10400:
				
				String retMsg = sendObj.getRetMessage();
				int sub = sendObj.getSubActionCode();
				// retCode starts at 1 and retErr at 5140, and each case changes them only on
				// certain paths. For example, in case 10100 an empty reply leaves retCode 1 with
				// retErr 5120, while a reply whose ret is 0 gives retCode 0 with retErr 5110.
				int retCode = 1;
				/* 5120: 빈 응답, 5110: ret 실패, 5140: 그 외 */
				int retErr = 5140;
				
				switch(sub) {
				case 10100: // 스테이크아웃 목록 가져오기
					// Resets the stakeout before parsing; the points from this reply are then
					// added one by one below.
					sDesign.init();
					JSONParser parser = new JSONParser();
					
					try {
						
						if(!retMsg.equals("")) {
							JSONObject obj = (JSONObject)parser.parse(retMsg);
							// A reply with no "ret" key, or a ret that is not an integer, throws
							// into the catch below and leaves retCode 1 with retErr 5140.
							retCode = Integer.parseInt(obj.get("ret").toString());
							if(retCode == 1) {
								
								//시간형식 설정
								SimpleDateFormat format1 = new SimpleDateFormat( "yyyy-MM-dd HH:mm:ss");
								// Each listcontent entry becomes one measurepoint. Every field
								// read outside the inner try is required: a missing key or an
								// unparsable value throws out of the loop and skips the remaining
								// entries, while the points already added stay in the stakeout.
								Iterator<JSONObject> ipsum = ((JSONArray)obj.get("listcontent")).iterator();
								while(ipsum.hasNext()) {
									
									measurepoint mp = new measurepoint();
									JSONObject o = ipsum.next();
									
									o.toString();
									
									mp.mpIdx         =   Integer.parseInt(o.get("mpIdx").toString()) ;
									mp.mpName		=	o.get("mpName").toString();
									mp.mpType		=	Integer.parseInt(o.get("mpType").toString());
									mp.mpX			=   Double.parseDouble(o.get("mpX").toString()) ; 
									mp.mpY			=   Double.parseDouble(o.get("mpY").toString()) ; 
									mp.mpZ			=   Double.parseDouble(o.get("mpZ").toString()) ; 
									mp.mpLatOne		=   Double.parseDouble(o.get("mpLatOne").toString()) ; 
									mp.mpLonOne		=   Double.parseDouble(o.get("mpLonOne").toString()) ; 
									mp.mpHeightOne	=   Double.parseDouble(o.get("mpHeightOne").toString()) ; 
									mp.mpLonThree	=   o.get("mpLonThree").toString() ;
									mp.mpLatThree	=   o.get("mpLatThree").toString() ; 
									mp.mpHeightThree =  o.get("mpHeightThree").toString() ; 
									mp.geoid_H		=   Double.parseDouble(o.get("geoid_H").toString()) ; 
									mp.mpAnttenaHeight =Double.parseDouble(o.get("mpAnttenaHeight").toString()) ; 
									mp.mpPdop		=   Double.parseDouble(o.get("mpPdop").toString()) ;
									mp.mpRmsH		=   Double.parseDouble(o.get("mpRmsH").toString()) ;
									mp.mpRmsV		=   Double.parseDouble(o.get("mpRmsV").toString()) ; 
									// Dates must match the yyyy-MM-dd HH:mm:ss pattern above.
									// Otherwise SimpleDateFormat.parse throws and ends the loop,
									// as any required field does.
									mp.mpRegDate	 =  format1.parse(o.get("mpRegDate").toString());
									mp.mpRepeat	     = Double.parseDouble(o.get("mpRepeat").toString()) ;
									mp.mpMemo	     = o.get("mpMemo").toString() ;
									mp.planSurveyPointIndex = Integer.parseInt(o.get("planmpIdx").toString());
									mp.prepoint_connect		=	Integer.parseInt(o.get("prepoint_connect").toString());
									mp.samepoint_connect		=	Integer.parseInt(o.get("samepoint_connect").toString());
									
									// Optional fields: a missing or bad one skips itself and every
									// field after it in this group, but the point is still kept.
									try{
										mp.mpHdop = 				Double.parseDouble(o.get("mpHdop").toString());
										mp.mpVdop = 				Double.parseDouble(o.get("mpVdop").toString());
										
										mp.mpSolution = 		Integer.parseInt(o.get("mpSolution").toString());
										mp.mpEndDate = 				format1.parse(o.get("mpEndDate").toString());
										mp.mpSatGpsNum =  		Integer.parseInt(o.get("mpSatGpsNum").toString());
										mp.mpSatGlonassNum = 	Integer.parseInt(o.get("mpSatGlonassNum").toString());
										mp.mpError =  					Integer.parseInt(o.get("mpError").toString());
									}catch(Exception e) {
										
									}
									
									// An empty content string leaves mpCode as the new
									// measurepoint set it. A missing content key throws and ends
									// the loop.
									String content = o.get("content").toString();
									if(!content.equals("")) {
										JSONObject code = (JSONObject)parser.parse(content);
										mp.mpCode.codeIdx	 	= Integer.parseInt(code.get("codeIdx").toString());
										mp.mpCode.codeName		= code.get("codeName").toString();
										mp.mpCode.codeGroup		= code.get("codeGroup").toString();
										mp.mpCode.codePicture	= code.get("codePicture").toString();
										mp.mpCode.codeSign		= code.get("codeSign").toString();
										mp.mpCode.codeType		= Integer.parseInt(code.get("codeType").toString());
										mp.mpCode.codeUri	= code.get("codeUri").toString();	
									}
									
									// Overwritten on each pass, so the ret object ends as the last
									// point; the whole list is in sDesign.
									mSenderObj.setRetObject(mp);
									sDesign.add(mp);
								}
								
							}
							else {
								retErr = 5110;
								try {
									mSenderObj.setRetObject(null);			
								}catch(Exception e) {
									e.printStackTrace();
								}
								
							}
						}
						else {
							retErr = 5120;
							mSenderObj.setRetObject(null);
							magnetLog.i(" ### Return String is NULL");
				
						}
				
					} catch (Exception e) {
						e.printStackTrace();
					}
						// These three values are set no matter what happened above, including
						// after a caught exception.
						mSenderObj.setRetMessage( sendObj.getMessage() );
						mSenderObj.setRetCode( retCode );
						mSenderObj.setErrCode( retErr );
					
						if(magnetMain != null) {
							// The stakeout goes onto the selected work info even when the reply
							// failed or was only partly parsed.
							magnetMain.getSelectedWorkInfo().stakeoutMeasure = sDesign;
						}
										
					break;
					
				case 10200: // 스테이크아웃 데이터 추가
					
					parser = new JSONParser();
					try {
						if(!retMsg.equals("")) {
							JSONObject obj = (JSONObject)parser.parse(retMsg);
							// The "ret" value becomes the return code. Add, modify and delete
							// report error code 5110 when the server replied with a failure.
							retCode = Integer.parseInt(obj.get("ret").toString());
							if(retCode != 1)
								retErr = 5110;
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
					// The second setRetCode replaces the first. The listener therefore sees the
					// parsed ret value, or 1 when the reply was empty or could not be parsed.
					mSenderObj.setRetCode(sendObj.getRetCode());
					mSenderObj.setRetCode(retCode);
					mSenderObj.setErrCode(retErr);
					break;
				case 10400: // 스테이크아웃 데이터 변경
					// Same handling as the add case: only ret is read, and any value other than 1
					// sets retErr 5110.
					parser = new JSONParser();
					
					try {
						if(!retMsg.equals("")) {
							JSONObject obj = (JSONObject)parser.parse(retMsg);
							retCode = Integer.parseInt(obj.get("ret").toString());
							if(retCode != 1)
								retErr = 5110;
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
					mSenderObj.setRetCode(sendObj.getRetCode());
					mSenderObj.setRetCode(retCode);
					mSenderObj.setErrCode(retErr);
					break;
					
				case 10300: // 스테이크아웃 데이터 삭제
					// Same handling as the add and modify cases.
					parser = new JSONParser();
					
					try {
						if(!retMsg.equals("")) {
							JSONObject obj = (JSONObject)parser.parse(retMsg);
							retCode = Integer.parseInt(obj.get("ret").toString());
							if(retCode != 1)
								retErr = 5110;
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
					mSenderObj.setRetCode(sendObj.getRetCode());
					mSenderObj.setRetCode(retCode);
					mSenderObj.setErrCode(retErr);
					break;
					
				case 10500: // 스테이크아웃 포인트 가져오기
					parser = new JSONParser();
					
					try {
						if(!retMsg.equals("")) {
							JSONObject obj = (JSONObject)parser.parse(retMsg);	
							retCode = Integer.parseInt(obj.get("ret").toString());
							if(retCode == 1) {
								//시간형식 설정
								SimpleDateFormat format1 = new SimpleDateFormat( "yyyy-MM-dd HH:mm:ss");
								Iterator<?> ipsum = ((JSONArray)obj.get("listcontent")).iterator();
								while(ipsum.hasNext()) {
									
									measurepoint mp = new measurepoint();
									JSONObject o = (JSONObject)ipsum.next();
									
									o.toString();
									
									mp.mpIdx         =   Integer.parseInt(o.get("mpIdx").toString()) ;
									mp.mpName		=	o.get("mpName").toString();
									mp.mpType		=	Integer.parseInt(o.get("mpType").toString());
									mp.mpX			=   Double.parseDouble(o.get("mpX").toString()) ; 
									mp.mpY			=   Double.parseDouble(o.get("mpY").toString()) ; 
									mp.mpZ			=   Double.parseDouble(o.get("mpZ").toString()) ; 
									mp.mpLatOne		=   Double.parseDouble(o.get("mpLatOne").toString()) ; 
									mp.mpLonOne		=   Double.parseDouble(o.get("mpLonOne").toString()) ; 
									mp.mpHeightOne	=   Double.parseDouble(o.get("mpHeightOne").toString()) ; 
									mp.mpLonThree	=   o.get("mpLonThree").toString() ;
									mp.mpLatThree	=   o.get("mpLatThree").toString() ; 
									mp.mpHeightThree =  o.get("mpHeightThree").toString() ; 
									mp.geoid_H		=   Double.parseDouble(o.get("geoid_H").toString()) ; 
									mp.mpAnttenaHeight =Double.parseDouble(o.get("mpAnttenaHeight").toString()) ; 
									mp.mpPdop		=   Double.parseDouble(o.get("mpPdop").toString()) ;
									mp.mpRmsH		=   Double.parseDouble(o.get("mpRmsH").toString()) ;
									mp.mpRmsV		=   Double.parseDouble(o.get("mpRmsV").toString()) ; 
									mp.mpRegDate	 =  format1.parse(o.get("mpRegDate").toString());
									mp.mpRepeat	     = Double.parseDouble(o.get("mpRepeat").toString()) ;
									mp.mpMemo	     = o.get("mpMemo").toString() ;
									// planmpIdx is optional here, unlike the list case, where its
									// absence ends the loop. prepoint_connect and
									// samepoint_connect are not read in this case.
									if(o.containsKey("planmpIdx"))
										mp.planSurveyPointIndex = Integer.parseInt(o.get("planmpIdx").toString());
									
									try{
										mp.mpHdop = 				Double.parseDouble(o.get("mpHdop").toString());
										mp.mpVdop = 				Double.parseDouble(o.get("mpVdop").toString());
										
										mp.mpSolution = 		Integer.parseInt(o.get("mpSolution").toString());
										mp.mpEndDate = 				format1.parse(o.get("mpEndDate").toString());
										mp.mpSatGpsNum =  		Integer.parseInt(o.get("mpSatGpsNum").toString());
										mp.mpSatGlonassNum = 	Integer.parseInt(o.get("mpSatGlonassNum").toString());
										mp.mpError =  					Integer.parseInt(o.get("mpError").toString());
									}catch(Exception e) {
										
									}
									
									// mpPicUrl has its own try, so a point without it still has
									// its code parsed below and is returned.
									try {
										mp.mpPicUrl     = o.get("mpPicUrl").toString() ;
									} catch (Exception e) {
										e.printStackTrace();		
									}
									
									String content = o.get("content").toString();
									if(!content.equals("")) {
										JSONObject code = (JSONObject)parser.parse(content);
										mp.mpCode.codeIdx	 	= Integer.parseInt(code.get("codeIdx").toString());
										mp.mpCode.codeName		= code.get("codeName").toString();
										mp.mpCode.codeGroup		= code.get("codeGroup").toString();
										mp.mpCode.codePicture	= code.get("codePicture").toString();
										mp.mpCode.codeSign		= code.get("codeSign").toString();
										mp.mpCode.codeType		= Integer.parseInt(code.get("codeType").toString());
										mp.mpCode.codeUri	= code.get("codeUri").toString();	
									}
									
									// Points from this case are not added to sDesign; only the
									// last one remains as the ret object.
									mSenderObj.setRetObject(mp);
								}
							}
							else {
								retErr = 5110;
								mSenderObj.setRetObject(null);
							}
						}
						else {
							retErr = 5120;
							mSenderObj.setRetObject(null);
							magnetLog.i(" ### Return String is NULL");
				
						}
				
					} catch (Exception e) {
						e.printStackTrace();
					}
						mSenderObj.setRetCode( sendObj.getRetCode() );
						// Unlike the other cases, the return code here is always 1. A failure
						// shows only in retErr: 5110, 5120, or 5140 after an exception.
						mSenderObj.setRetCode( 1 );
						mSenderObj.setErrCode( retErr );
					break;
				}
				// Reached for every sub action code, including codes with no case above, such as
				// 12100 from Save_Job. Those get no return or error code set here.
				if( mListener != null ) mListener.ariseGenEvent( mSenderObj, " ### STAKEOUT MEASURE FINISH", 10400 );
			break;
		}
	}
	
	/**
	 * Sends the files named in the page with fileDownFlag set to 1 for this one send. The file
	 * name and download directory are passed on the senderObject.
	 */
	@Override
	public void Save_Job(Object ob) {
		
		listpage page = (listpage)ob;
	
		mSenderObj.init();
		/* 객체 생성 */
		webcomm selected = new webcomm(magnetMain.getUserInfo(), this, magnetMain.getActivityContext());
		/* URL 설정 */
		String url = constraints.SERVICEURL.FILEADD_URL;
		mSenderObj.setUrlMsg(url);
		/* 파일업로드에 필요한 설정 정보 */
		fileDownFlag = 1;
		/* 파라미터 설정 */
		JSONObject param = new JSONObject();
		try {
			// Work index and user come from the page here, under the key "workIdx". The other
			// requests take the work index from the selected work info under "workIndex".
			param.put("workIdx", page.workIdx);
			param.put("userId", page.userId);
			param.put("pick_fileName", page.makeJsonParameter(page.pick_fileName));
			param.put("pick_fileType", page.pick_fileType);
			/* 파라미터 셋팅 */
			mSenderObj.setParam(param.toString());
		} catch (Exception e) {
			e.printStackTrace();
		}
		System.out.println("### PARAM =>> " + param.toString());
		/* 서브액션 구분 */
		subAction = 12100;
		mSenderObj.setSubActionCode(12100);
		/* 파일업로드 필요 데이터 셋팅 */ 
		mSenderObj.setpFile(page.pick_fileName);
		// setpFile gets the raw pick_fileName, while the parameter above sends it through
		// makeJsonParameter.
		mSenderObj.setpDownDir(page.pick_downDir);
	
		selected.throwRequestData(mSenderObj,0,fileDownFlag);
		// Reset once throwRequestData returns, so later requests from this instance send with the
		// flag at 0.
		fileDownFlag = 0;
		
	}
}
