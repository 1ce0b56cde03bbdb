/*
 * Sends ground-control-point match requests (list, single get, add, modify, delete) to the server
 * through webcomm, and turns the replies into a result on a shared senderObject. Each of the five
 * request methods resets mSenderObj and builds a JSON parameter string. It then stamps a
 * sub-action code (27100 list, 27400 get, 27200 add, 27500 modify, 27300 delete) and hands the
 * sender to webcomm. Progress events 10100 to 10300 are relayed to the registered listener. On
 * 10400 the reply is parsed by the sender's code, return and error codes are set on mSenderObj,
 * and the listener is told the job finished.
 */
package com.quadaro.magnetlib.job;

import com.quadaro.magnetlib.MagException;
import com.quadaro.magnetlib.algorithm.KISA_HIGHT_ECB;
import com.quadaro.magnetlib.comm.webcomm;
import com.quadaro.magnetlib.communicate;
import com.quadaro.magnetlib.constraints;
import com.quadaro.magnetlib.format.StringUtils;
import com.quadaro.magnetlib.magnetLibMain;
import com.quadaro.magnetlib.magnetListner;
import com.quadaro.magnetlib.magnetLog;
import com.quadaro.magnetlib.pdc.PdcGcpMatchInfo;
import com.quadaro.magnetlib.senderObject;

import java.io.Serializable;
import java.util.Iterator;
import java.util.Vector;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;
import org.json.simple.parser.JSONParser;

public class PdcGcpMatchOperation extends MagException implements magnetListner, communicate, Serializable {
	
	/**
	 * Assigned only when the constructor gets a non-null libMain, yet every request method calls
	 * magnetMain.getUserInfo(), so a non-null libMain is a precondition for sending anything.
	 */
	magnetLibMain magnetMain = null;
	/**
	 * Records the code of the last request sent; the reply handler reads the code from the sender
	 * instead of this field.
	 */
	int subAction = 0;
	/**
	 * Never assigned in this class, so every request passes 0 as the last argument of
	 * throwRequestData.
	 */
	int fileDownFlag = 0;
	KISA_HIGHT_ECB userEnc = null;
	
	/**
	 * While this stays null, all relayed progress and finish events are dropped without notice.
	 */
	protected magnetListner mListener = null;
	/**
	 * One sender is shared by every request and reply, and it is the object handed to the listener
	 * on each forwarded event.
	 */
	protected senderObject mSenderObj = null;
	
public PdcGcpMatchOperation(magnetLibMain libMain) throws Exception {
		
		userEnc = new KISA_HIGHT_ECB();
		
		if(libMain != null) {
			this.magnetMain = libMain;
		}		
		
		mSenderObj = new senderObject();
	}
	
	public void setEventListener(magnetListner listner) {
		// A null listener only prints a message; any listener set earlier stays in place.
		if (listner == null) {
			
			System.out.println(" ### ERROR - LISTNER 생성자 오류 !!!!!");
			
		} else {
			
			this.mListener = listner;			
		}
	}

	public int initialize() {
		
		return 0;
	}	
	
	public void Save_Job(Object method) {
		
	}

	public boolean Select_Job(Object method) {
		
		return true;
		
	}
	
	public void Get_Job(Object method) {
		
		// The shared sender is reinitialised before the URL, parameters and code for this request
		// are set on it.
		mSenderObj.init();
		
		// The argument must be a listpage; any other type throws ClassCastException here.
		listpage lpage = (listpage)method;
		
		webcomm mWebComm = new webcomm(magnetMain.getUserInfo(), this, magnetMain.getActivityContext());
				
		String address = constraints.SERVICEURL.PDC_MATCHGET_URL;
		mSenderObj.setUrlMsg(address);
		
		JSONObject param_json = new JSONObject();
		try {
			param_json.put("pick_itemIDX", lpage.makeJsonParameter(lpage.pick_itemIDX)); //1,2,3,4,5,6	
			
			mSenderObj.setParam(param_json.toString());
			
		} catch(Exception e) {
			// If building the parameters fails, setParam is skipped and the request below is still
			// sent.
			e.printStackTrace();
		}
		
		System.out.println("### PARAM =>> "+param_json.toString());	
		
		// 27400 selects the single-match branch when the reply arrives in ariseGenEvent.
		subAction = 27400;
		
		mSenderObj.setSubActionCode(subAction); //subAction
		
		// This object is handed to webcomm as its callback target, and the reply is handled later
		// by sub-action code, not here.
		mWebComm.throwRequestData(mSenderObj, 0, fileDownFlag);
	}	
	
	public void Get_JobList(Object method) {
		
		mSenderObj.init();
		
		listpage lpage = (listpage)method;
		
		webcomm mWebComm = new webcomm(magnetMain.getUserInfo(), this, magnetMain.getActivityContext());
		
		String address = constraints.SERVICEURL.PDC_MATCHLIST_URL;
		mSenderObj.setUrlMsg(address);
		
		JSONObject param_json = new JSONObject();
		try {
			// Paging inputs are passed unchanged; only the list request sends them.
			param_json.put("startPage", lpage.startPage);	//페이지 시작번호
			param_json.put("itemCount", lpage.itemCount);	//페이지 당 갯수
			param_json.put("pick_itemIDX", lpage.makeJsonParameter(lpage.pick_itemIDX));	//1,2,3,4,5,6
			
			mSenderObj.setParam(param_json.toString());
			
		} catch(Exception e) {
			e.printStackTrace();
		}
		
		System.out.println("### PARAM =>> "+param_json.toString());		
		
		// 27100 selects the list branch of the reply handler.
		subAction = 27100;
		
		mSenderObj.setSubActionCode(subAction); //subAction
		
		mWebComm.throwRequestData(mSenderObj, 0, fileDownFlag);
	}
	
	public void Add_Job(Object method) {
		
		// Casts before the sender is reset, so a wrong argument type throws ClassCastException
		// before any shared state changes.
		PdcGcpMatchInfo gcpMatch = (PdcGcpMatchInfo) method;
		
		mSenderObj.init();
		
		webcomm mWebComm = new webcomm(magnetMain.getUserInfo(), this, magnetMain.getActivityContext());
		
		String address = constraints.SERVICEURL.PDC_MATCHADD_URL;
		mSenderObj.setUrlMsg(address);
		
		JSONObject param_json = new JSONObject();
		try {
			// Writes the idx, flightIdx, gcpIdx and calibIdx keys; modify sends the same four keys
			// to a different URL.
			setJson(param_json, gcpMatch);
			
			mSenderObj.setParam(param_json.toString());
			
		} catch(Exception e) {
			e.printStackTrace();
		}
		
		System.out.println("### PARAM =>> "+param_json.toString());	
		
		// 27200 selects the add branch, which only checks the server's ret value.
		subAction = 27200;
		
		mSenderObj.setSubActionCode(subAction); //subAction
		
		mWebComm.throwRequestData(mSenderObj, 0, fileDownFlag);
	}
	
	public void View_Job(Object method) {
		
		// View sends exactly the same request and sub-action code as Get_Job.
		Get_Job(method);
	}	
	
	public void Mod_Job(Object method) {
		
		PdcGcpMatchInfo gcpMatch = (PdcGcpMatchInfo) method;
		
		mSenderObj.init();
		
		webcomm mWebComm = new webcomm(magnetMain.getUserInfo(), this, magnetMain.getActivityContext());
		
		String address = constraints.SERVICEURL.PDC_MATCHMOD_URL;
		mSenderObj.setUrlMsg(address);
		
		JSONObject param_json = new JSONObject();
		try {
			setJson(param_json, gcpMatch);
			
			mSenderObj.setParam(param_json.toString());
			
		} catch(Exception e) {
			e.printStackTrace();
		}
		
		System.out.println("### PARAM =>> "+param_json.toString());	
		
		subAction = 27500;
		
		mSenderObj.setSubActionCode(subAction); //subAction
		
		mWebComm.throwRequestData(mSenderObj, 0, fileDownFlag);
	}
	
	public void Del_Job(Object method) {
		
		mSenderObj.init();
		
		listpage lpage = (listpage)method;
		webcomm mWebComm = new webcomm(magnetMain.getUserInfo(), this, magnetMain.getActivityContext());
				
		String address = constraints.SERVICEURL.PDC_MATCHDEL_URL;
		mSenderObj.setUrlMsg(address);
		
		JSONObject param_json = new JSONObject();
		try {
			// Delete sends only the picked item indexes, none of the match fields.
			param_json.put("pick_itemIDX", lpage.makeJsonParameter(lpage.pick_itemIDX));
			
			mSenderObj.setParam(param_json.toString());
			
		} catch(Exception e) {
			e.printStackTrace();
		}
		
		System.out.println("### PARAM =>> "+param_json.toString());	
		
		// 27300 selects the delete branch of the reply handler.
		subAction = 27300;
		
		mSenderObj.setSubActionCode(subAction); //subAction
		
		mWebComm.throwRequestData(mSenderObj, 0, fileDownFlag);
	}	
	
	
	/**
	 * Relays each event to the listener with mSenderObj, not the incoming sender. For 10400 it
	 * switches on the incoming sender's sub-action code, starts from ret 1 and errCode 5140, and
	 * lets each branch overwrite them. Example: an empty reply to a list request ends with ret -1
	 * and errCode 5120. A null reply throws at retMsg.equals inside the branch's try and ends with
	 * ret -1 and errCode 5110.
	 */
	@Override
	public void ariseGenEvent(senderObject sender, String catchMessage, int eventCode) {    		
		
		if (eventCode == 10100) { //GET - READY 입장에서는 이벤트 코드가 >>> 10100
			if(mListener != null) {
				mListener.ariseGenEvent(mSenderObj, " ### WORK START", 10100);
			}
		}		    		
		else if (eventCode == 10200) { //GET - START 입장에서는 이벤트 코드가 >>> 10200
			if(mListener != null) {
				mListener.ariseGenEvent(mSenderObj, " ### WORK DOING", 10200);
			}
		}
		else if (eventCode == 10300) { //GET - DOING 입장에서는 이벤트 코드가 >>> 10300
			sender.getProcess();
			
			if(mListener != null) {
				mListener.ariseGenEvent(mSenderObj, " ### WORK UPDATE", 10300);
			}
		}
		else if (eventCode == 10400) { // GET - DONE 입장에서는 이벤트 코드가 >>> 10400
	   
			String retMsg = sender.getRetMessage();
			int subActionCode = sender.getSubActionCode();		
			
			// These defaults are what a fully successful branch leaves in place, so success
			// reports ret 1 and errCode 5140.
			int ret = 1;
			int errCode = 5140;
			// 알 수 없는 작업 코드는 결과 코드를 설정하지 않음
			boolean handled = true;
		   
			// Switching on the sender's code rather than the subAction field ties each reply to
			// the request it carried.
			switch(subActionCode) {
				case 27100 :
					Vector<PdcGcpMatchInfo> gcpMatchList = new Vector<PdcGcpMatchInfo>();
					JSONParser parser = new JSONParser();
					PdcGcpMatchInfo gcpMatchInfo = null;
					
					try {									
						
						// The break here leaves the switch, not just the try, so the parsing below
						// is skipped.
						if(retMsg.equals("")) {
							errCode = 5120;
							mSenderObj.setRetObject(null);
							magnetLog.i(" ### Return String is NULL");
							ret = -1;
							break;	
						}
						JSONObject jNode = (JSONObject)parser.parse(retMsg);
						
						//ret=1 일 경우에만 목록 처리
						int val = Integer.parseInt(jNode.get("ret").toString());
						if(val == 1) {
							//receive data parse
							errCode = 5140;
							// 목록 파싱 오류는 결과 코드를 바꾸지 않음
							try {
								JSONArray jArr = (JSONArray)jNode.get("content");
								
								// Items are read in array order, and setRetObject is called once
								// per item.
								Iterator<?> i = jArr.iterator();
								
								while (i.hasNext()) {
									gcpMatchInfo = new PdcGcpMatchInfo();
									JSONObject item = (JSONObject) i.next();
									try {																					
										setClassInfo(gcpMatchInfo, item);
										
									} catch(Exception e) {
										// A field that fails to parse leaves the item partly
										// filled, but it is still added and set as the return
										// object.
										e.printStackTrace();
									}
									gcpMatchList.add(gcpMatchInfo);
									mSenderObj.setRetObject(gcpMatchInfo);
								}
							} catch(Exception e) {
								e.printStackTrace();
							}
						}						
						else {
							// Server codes -3 and -4 clear the return object; any other non-1 code
							// leaves it untouched.
							if(Integer.parseInt(jNode.get("ret").toString()) == -3) {
								mSenderObj.setRetObject(null);	
							}
							else if(Integer.parseInt(jNode.get("ret").toString()) == -4) {
								mSenderObj.setRetObject(null);	
							}
							
							errCode = 5110;
							// The list branch passes the server's code through, e.g. ret -3
							// reports retCode -3, while the single-get branch forces -1.
							ret = val;
						}
					}
					catch (Exception e) {
						e.printStackTrace();	
						errCode = 5110;
						ret = -1;
					}
					break;	 
					
				case 27200 :
					parser = new JSONParser();
					try {																					
									
						if(retMsg.equals("")) {
							errCode = 5110;
							ret = -1;
							break;	
						}
						JSONObject jNode = (JSONObject)parser.parse(retMsg);
						
						//ret=1 일 경우에만 처리
						int val = Integer.parseInt(jNode.get("ret").toString());
						if(val == 1) {
							errCode = 5140;
							// 응답 확인 오류는 결과 코드를 바꾸지 않음
							try {
								// The "ans" value is read only to prove it exists; if it is
								// missing, the exception is printed and ret stays 1.
								jNode.get("ans").toString();
							} catch(Exception e) {
								e.printStackTrace();
							}
						}						
						else {
							errCode = 5110;
							ret = -1;
						}
					}
					catch (Exception e) {
						e.printStackTrace();	
						errCode = 5110;
						ret = -1;
					}
					break;
					
				// Modify replies are judged exactly like add replies: only ret equal to 1 counts
				// as success.
				case 27500 :
					parser = new JSONParser();
					try {									
										
						if(retMsg.equals("")) {
							errCode = 5110;
							ret = -1;
							break;	
						}
						JSONObject jNode = (JSONObject)parser.parse(retMsg);
						
						//ret=1 일 경우에만 처리
						int val = Integer.parseInt(jNode.get("ret").toString());
						if(val == 1) {
							errCode = 5140;
							// 응답 확인 오류는 결과 코드를 바꾸지 않음
							try {
								jNode.get("ans").toString();
							} catch(Exception e) {
								e.printStackTrace();
							}
						}						
						else {
							errCode = 5110;
							ret = -1;
						}
					}
					catch (Exception e) {
						e.printStackTrace();	
						errCode = 5110;
						ret = -1;
					}	
					break;
					
				// Delete replies follow the same rule, with ret -1 and errCode 5110 for any other
				// value.
				case 27300 :
					parser = new JSONParser();
					try {									
										
						if(retMsg.equals("")) {
							errCode = 5110;
							ret = -1;
							break;	
						}
						JSONObject jNode = (JSONObject)parser.parse(retMsg);
						
						//ret=1 일 경우에만 처리
						int val = Integer.parseInt(jNode.get("ret").toString());
						if(val == 1) {
							errCode = 5140;
							// 응답 확인 오류는 결과 코드를 바꾸지 않음
							try {
								jNode.get("ans").toString();
							} catch(Exception e) {
								e.printStackTrace();
							}
						}						
						else {
							errCode = 5110;
							ret = -1;
						}
					}
					catch (Exception e) {
						e.printStackTrace();	
						errCode = 5110;
						ret = -1;
					}	
					break;
					
				case 27400 :
					parser = new JSONParser();
					gcpMatchInfo = null;
					try {									
										
						if(retMsg.equals("")) {
							errCode = 5120;
							mSenderObj.setRetObject(null);
							magnetLog.i(" ### Return String is NULL");
							ret = -1;
							break;	
						}
						JSONObject jNode = (JSONObject)parser.parse(retMsg);
						
						//ret=1 일 경우에만 
						int val = Integer.parseInt(jNode.get("ret").toString());
						if(val == 1) {
							errCode = 5140;
							// 목록 파싱 오류는 결과 코드를 바꾸지 않음
							try {
								JSONArray jArr = (JSONArray)jNode.get("content");
								
								Iterator<?> i = jArr.iterator();
								
								while (i.hasNext()) {
									// Each item in turn replaces the return object; no collection
									// is built in this branch.
									gcpMatchInfo = new PdcGcpMatchInfo();
									JSONObject item = (JSONObject) i.next();
									try {																					
										setClassInfo(gcpMatchInfo, item);
										
									} catch(Exception e) {
										e.printStackTrace();
									}
									mSenderObj.setRetObject(gcpMatchInfo);
								}
							} catch(Exception e) {
								e.printStackTrace();
							}
						}						
						else {
							if(Integer.parseInt(jNode.get("ret").toString()) == -3) {
								mSenderObj.setRetObject(null);	
							}
							else if(Integer.parseInt(jNode.get("ret").toString()) == -4) {
								mSenderObj.setRetObject(null);	
							}
							
							errCode = 5110;
							// Unlike the list branch, any non-1 server code is reported as -1.
							ret = -1;
						}
					}
					catch (Exception e) {
						e.printStackTrace();	
						errCode = 5110;
						ret = -1;
					}
					break;
				default :
					// An unknown code leaves the sender's return and error codes as they were, but
					// the finish event below is still sent.
					handled = false;
					break;
			}
			
			if(handled) {
				mSenderObj.setRetCode(ret);
				mSenderObj.setErrCode(errCode);
			}
		   
			if(mListener != null) {
				mListener.ariseGenEvent(mSenderObj, " ### PDC JOB FINISH", 10400);
			}			
		}
	}
	
	/**
	 * The keys written here must match the keys setClassInfo reads back from replies.
	 */
	private void setJson(JSONObject jsonObj, PdcGcpMatchInfo gcpMatch) {
		jsonObj.put("idx", gcpMatch.getIdx());
		jsonObj.put("flightIdx", gcpMatch.getFlight_idx());
		jsonObj.put("gcpIdx", gcpMatch.getGcp_idx());
		jsonObj.put("calibIdx", gcpMatch.getCalib_idx());
	}
	
	private void setClassInfo(PdcGcpMatchInfo gcpMatchInfo, JSONObject item) {
		// Each value passes through StringUtils.nullStrToZero before Integer.parseInt. A value
		// parseInt cannot read throws NumberFormatException, which the callers catch for each
		// item.
		gcpMatchInfo.setIdx(Integer.parseInt(StringUtils.nullStrToZero(item.get("idx"))));			
		gcpMatchInfo.setFlight_idx(Integer.parseInt(StringUtils.nullStrToZero(item.get("flightIdx"))));
		gcpMatchInfo.setGcp_idx(Integer.parseInt(StringUtils.nullStrToZero(item.get("gcpIdx"))));
		gcpMatchInfo.setCalib_idx(Integer.parseInt(StringUtils.nullStrToZero(item.get("calibIdx"))));
	}
}
