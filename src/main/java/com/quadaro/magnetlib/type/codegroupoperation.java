/*
 * Sends group list, add, modify and delete requests through webcomm, tagging each with a
 * sub-action code (7100, 7200, 7400, 7300) on one shared senderObject. Each request passes this
 * object as webcomm's callback, so progress and the reply come back through ariseGenEvent. At
 * event 10400 the reply is parsed by sub-action, the outcome is written into the shared
 * senderObject, and that object is forwarded to the listener set by setEventListener. Register the
 * listener before sending, or the events are dropped. The constructor needs a non-null main
 * because every request reads its user info and context.
 */
package com.quadaro.magnetlib.type;

import com.quadaro.magnetlib.MagException;
import com.quadaro.magnetlib.algorithm.KISA_HIGHT_ECB;
import com.quadaro.magnetlib.comm.webcomm;
import com.quadaro.magnetlib.communicate;
import com.quadaro.magnetlib.constraints;
import com.quadaro.magnetlib.job.listpage;
import com.quadaro.magnetlib.magnetLibMain;
import com.quadaro.magnetlib.magnetListner;
import com.quadaro.magnetlib.magnetLog;
import com.quadaro.magnetlib.senderObject;

import java.util.Iterator;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;
import org.json.simple.parser.JSONParser;

public class codegroupoperation extends MagException implements magnetListner, communicate
{
	magnetLibMain magnetMain = null;
	int subAction = 0;
	int fileDownFlag = 0;
	
	KISA_HIGHT_ECB userEnc = null;
	
	/**
	 * Receives the forwarded events; while null, ariseGenEvent still runs but tells no one.
	 */
	protected magnetListner mListener = null;

	/**
	 * Reset by init at the start of each request and later handed to the listener with the
	 * results, so a new request overwrites the previous one's state.
	 */
	protected senderObject mSenderObj = null;

	
	public codegroupoperation(magnetLibMain main)
	{
		userEnc = new KISA_HIGHT_ECB();
		
		if(main != null)
			magnetMain = main;
		mSenderObj = new senderObject();
	}
	
	/**
	 * A null listener is refused with a console message and the earlier listener is kept.
	 */
	public void setEventListener( magnetListner obj )
	{
		if(obj == null)
		{
			System.out.println(" ### ERROR - LISTNER 생성자 오류 !!!!!");
		}
		else
		{
			mListener = obj;
		}
	}
	
	@Override
	public void Get_JobList(Object object) //그룹리스트가져오기
	{
		mSenderObj.init();
		
		// Passing this as the callback routes webcomm's events into ariseGenEvent below.
		webcomm client = new webcomm(magnetMain.getUserInfo(), this, magnetMain.getActivityContext());
		
		String pi_url = constraints.SERVICEURL.GROUPLIST_URL;
		mSenderObj.setUrlMsg(pi_url);
		
		JSONObject jsonObject = new JSONObject();
		
		//param 설정
		try {
			// The argument must be a listpage; any other type throws a ClassCastException, which
			// is caught, so the request is still sent with no param set after init.
			jsonObject.put("userId", ((listpage)object).userId);
			
			mSenderObj.setParam(jsonObject.toString());
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		System.out.println("### PARAM =>> " + jsonObject.toString());
		
		// ariseGenEvent reads this code back from the sender object to choose how to parse the
		// reply.
		subAction = 7100;
		mSenderObj.setSubActionCode(subAction);
		client.throwRequestData(mSenderObj, 0, fileDownFlag);
	}

	@Override
	public void Save_Job(Object object) {
		
	}

	@Override
	public void Add_Job(Object object) //그룹추가
	{
		mSenderObj.init();
			
			webcomm client = new webcomm(magnetMain.getUserInfo(), this, magnetMain.getActivityContext());

			String pi_url = constraints.SERVICEURL.GROUPADD_URL;
			mSenderObj.setUrlMsg(pi_url);
			
			JSONObject jsonObject = new JSONObject();
			
			//param 설정
			try {
				// An add sends the user id with the picked group name and memo.
				jsonObject.put("userId", ((listpage)object).userId);
				jsonObject.put("groupName", ((listpage)object).pick_groupName);
				jsonObject.put("groupMemo", ((listpage)object).pick_groupMemo);
				
				mSenderObj.setParam(jsonObject.toString());
				
			} catch (Exception e) {
				e.printStackTrace();
			}
			System.out.println("### PARAM =>> " + jsonObject.toString());
		
		subAction = 7200;
		mSenderObj.setSubActionCode(subAction);
		client.throwRequestData(mSenderObj, 0, fileDownFlag);
	}

	@Override
	public void Mod_Job(Object object) //그룹수정
	{
		mSenderObj.init();
		
		webcomm client = new webcomm(magnetMain.getUserInfo(), this, magnetMain.getActivityContext());

		String pi_url = constraints.SERVICEURL.GROUPMOD_URL;
		mSenderObj.setUrlMsg(pi_url);
		
		JSONObject jsonObject = new JSONObject();
		
		//param 설정
		try {
			// Only the first picked index is used; an empty pick_itemIDX throws, the catch
			// swallows it and the request goes out without a param.
			jsonObject.put("groupIdx", ((listpage)object).pick_itemIDX.elementAt(0));
			jsonObject.put("groupName", ((listpage)object).pick_groupName);
			jsonObject.put("groupMemo", ((listpage)object).pick_groupMemo);
			
			mSenderObj.setParam(jsonObject.toString());
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		System.out.println("### PARAM =>> " + jsonObject.toString());
		
		subAction = 7400;
		mSenderObj.setSubActionCode(subAction);
		client.throwRequestData(mSenderObj, 0, fileDownFlag);
	}

	@Override
	public void Del_Job(Object object) //그룹삭제
	{
		mSenderObj.init();
		
		webcomm client = new webcomm(magnetMain.getUserInfo(), this, magnetMain.getActivityContext());

		String pi_url = constraints.SERVICEURL.GROUPDEL_URL;
		mSenderObj.setUrlMsg(pi_url);
		
		JSONObject jsonObject = new JSONObject();
		
		//param 설정
		try {
			// As in Mod_Job, only the first picked index is sent.
			jsonObject.put("groupIdx", ((listpage)object).pick_itemIDX.elementAt(0));
			
			mSenderObj.setParam(jsonObject.toString());
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		System.out.println("### PARAM =>> " + jsonObject.toString());
		
		subAction = 7300;
		mSenderObj.setSubActionCode(subAction);
		client.throwRequestData(mSenderObj, 0, fileDownFlag);
	}

	@Override
	public void Get_Job(Object object) {
		
	}

	@Override
	public void View_Job(Object object) {
		
	}

	@Override
	public boolean Select_Job(Object object) {

		return false;
	}

	@Override
	public int initialize() {

		
		return 0;
	}

	/**
	 * The parameter mSenderObj shadows the field: reply data is read from the parameter, results
	 * are written to this.mSenderObj, and the forwarded event always carries the field.
	 */
	@Override
	public void ariseGenEvent(senderObject mSenderObj, String strObj, int action) {

		// senderObject 값
		String result = null;
		
		switch(action)
		{
			case 10100:			//처리 시작
			{
				if(mListener != null)
					mListener.ariseGenEvent(this.mSenderObj, " ### CODE START", 10100);
				
				break;
			}
			case 10200:			//처리 중
			{
				if(mListener != null)
					mListener.ariseGenEvent(this.mSenderObj, " ### CODE DOING", 10200);
				
				break;
			}
			case 10300:			//진행 갱신
			{
				mSenderObj.getProcess();
				
				if(mListener != null)
					mListener.ariseGenEvent(this.mSenderObj, " ### CODE UPDATE", 10300);
				
				break;
			}
			case 10400:			//처리 종료
			{
				// 에러 판단
				result = mSenderObj.getRetMessage();
					
				// The error code stays 5140 unless the list reply is empty (5120), a reply's ret is
				// not 1 or an add reply is malformed (5110).
				int intErrCode = 5140;
				// Local subAction shadows the field and comes from the reply's sender object, so
				// it reflects the request that produced this reply.
				int subAction = mSenderObj.getSubActionCode();
				JSONParser parser = null;
				switch(subAction) {
				case 7100:					//GROUPLIST_URL
					parser = new JSONParser();
					try {
						// A null reply throws a NullPointerException here, which the outer catch
						// swallows, so the error code stays 5140.
						if (result.equals("")) {
							intErrCode = 5120;
							magnetLog.i(" ### Return String is NULL");
						} else {
							JSONObject jobj = (JSONObject) parser.parse(result);
							int retval = Integer.parseInt(jobj.get("ret").toString());
							if (retval != 1) {
								intErrCode = 5110;
							} else {
								/* Array단위 처리 */
								Iterator it = ((JSONArray)jobj.get("content")).iterator();
								// For example, a reply with ret 1 and one content item with
								// groupIdx "5" yields one codegroupinfo with index 5 and error
								// code 5140, while ret 0 yields 5110.
								while(it.hasNext()){
									codegroupinfo group = new codegroupinfo();
									JSONObject tmpItm = (JSONObject)it.next();
									
									try {
										group.groupIdx = Integer.parseInt(tmpItm.get("groupIdx").toString());
										group.groupName = tmpItm.get("groupName").toString();
										group.groupMemo = tmpItm.get("groupMemo").toString();
									} catch (Exception e) {
										e.printStackTrace();
									}
									
									// The group is handed over even if one of its fields failed to
									// parse, keeping that field's defaults: index 0 and empty
									// strings.
									this.mSenderObj.setRetObject(group);
								}
							}
						}
					} catch (Exception e) {
						e.printStackTrace();
					} 					
					// The return code is always 1 for the list; success or failure is carried only
					// by the error code.
					this.mSenderObj.setRetMessage(mSenderObj.getMessage());
					this.mSenderObj.setRetCode(1);
					this.mSenderObj.setErrCode(intErrCode);

					break;
				case 7200:					//GROUPADD_URL
					parser = new JSONParser();
					try {
						if (!result.equals("")) {
							// A ret other than 1, or a malformed reply, marks the add as failed.
							if (Integer.parseInt(((JSONObject) parser.parse(result)).get("ret").toString()) != 1) {
								intErrCode = 5110;
							}
						}
					} catch (Exception e) {
						// Only the add branch treats an unparsable reply as 5110; an empty reply
						// still leaves 5140.
						intErrCode = 5110;
						e.printStackTrace();
					} 					
					this.mSenderObj.setRetCode(mSenderObj.getRetCode());
					this.mSenderObj.setRetCode(1);
					this.mSenderObj.setErrCode(intErrCode);

					break;
				case 7300:				//GROUPDEL_URL
					parser = new JSONParser();
					try {
						if (!result.equals("")) {
							if (Integer.parseInt(((JSONObject) parser.parse(result)).get("ret").toString()) != 1) {
								intErrCode = 5110;
							}
						}
					} catch (Exception e) {
						// Unlike add, a malformed delete reply is only logged and the error code
						// stays 5140.
						e.printStackTrace();
					} 					
					this.mSenderObj.setRetCode(mSenderObj.getRetCode());
					this.mSenderObj.setRetCode(1);
					this.mSenderObj.setErrCode(intErrCode);
					
					break;
				case 7400:				//GROUPMOD_URL
					parser = new JSONParser();
					try {
						if (!result.equals("")) {
							if (Integer.parseInt(((JSONObject) parser.parse(result)).get("ret").toString()) != 1) {
								intErrCode = 5110;
							}
						}
					} catch (Exception e) {
						// As with delete, a malformed modify reply leaves 5140; only a parsed ret
						// other than 1 gives 5110.
						e.printStackTrace();
					}
					this.mSenderObj.setRetCode(mSenderObj.getRetCode());
					this.mSenderObj.setRetCode(1);
					this.mSenderObj.setErrCode(intErrCode);
					
					break;
				}
				
				// The listener is told only after the codes are set, so it reads the final values.
				if(mListener != null)
					mListener.ariseGenEvent(this.mSenderObj, " ### CODE FINISH", 10400);
				
				break;
			}
			// Other action codes are ignored and nothing is forwarded.
			default:
				break;
		}
	}
}
