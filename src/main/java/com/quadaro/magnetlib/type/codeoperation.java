/*
 * Sends code list, add, delete, get and modify requests through webcomm with sub-action codes
 * 6200, 6300, 6400, 6500 and 6600, all on one shared senderObject that each request resets.
 * Replies come back through ariseGenEvent because each webcomm gets this object as its callback.
 * At event 10400, list, add and delete take their return code from the reply's ret field. Get
 * returns a fixed code object, and modify reports 1 without reading the reply. The results are
 * then forwarded to the listener registered through setEventListener. The constructor needs a
 * non-null main, since each request reads its user info.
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

public class codeoperation extends MagException implements magnetListner, communicate
{
	magnetLibMain magnetMain = null;
	int subAction = 0;
	int fileDownFlag = 0;
	
	KISA_HIGHT_ECB userEnc = null;
	
	protected magnetListner mListener = null;

	protected senderObject mSenderObj = null;

	
	public codeoperation(magnetLibMain main)
	{
		userEnc = new KISA_HIGHT_ECB();
		
		if(main != null)
			magnetMain = main;
		mSenderObj = new senderObject();
	}
	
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
	public void Get_JobList(Object object) {
		mSenderObj.init();
			
		webcomm client = new webcomm(magnetMain.getUserInfo(), this, magnetMain.getActivityContext());
		
		String pi_url = constraints.SERVICEURL.CODELIST_URL;
		mSenderObj.setUrlMsg(pi_url);
		
		JSONObject jsonObject = new JSONObject();
		
		//param 설정
		try {
			// The list is requested for the first picked item's index, taken as the code group
			// index.
			jsonObject.put("codeGroupIdx", ((listpage)object).pick_itemIDX.elementAt(0));
			
			mSenderObj.setParam(jsonObject.toString());
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		System.out.println("### PARAM =>> " + jsonObject.toString());
	
		
		subAction = 6200;
		mSenderObj.setSubActionCode(subAction);
		client.throwRequestData(mSenderObj, 0, fileDownFlag);
	}

	@Override
	public void Save_Job(Object object) {
		
	}

	@Override
	public void Add_Job(Object object) {
		mSenderObj.init();
		
		webcomm client = new webcomm(magnetMain.getUserInfo(), this, magnetMain.getActivityContext());
		
		String pi_url = constraints.SERVICEURL.CODEADD_URL;
		mSenderObj.setUrlMsg(pi_url);
		
		JSONObject jsonObject = new JSONObject();
		
		//param 설정
		try {
			// Add expects a code instance rather than a listpage; a wrong type is caught and the
			// request goes out without a param.
			code codetmp = (code)object;
			
			jsonObject.put("codeGroupIdx", codetmp.codeGroupIdx);
			jsonObject.put("codeName", codetmp.codeName);
			jsonObject.put("codeSign", codetmp.codeSign);
			// codePicture and codeIdx are not sent.
			jsonObject.put("codeUri", codetmp.codeUri);
			jsonObject.put("codeType", codetmp.codeType);
			
			mSenderObj.setParam(jsonObject.toString());
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		System.out.println("### PARAM =>> " + jsonObject.toString());
		
		
		subAction = 6300;
		mSenderObj.setSubActionCode(subAction);
		client.throwRequestData(mSenderObj, 0, fileDownFlag);
	}

	@Override
	public void Mod_Job(Object object) {
		mSenderObj.init();

		// This uses the two-argument webcomm constructor and puts the URL with its query into the
		// param slot without setting a URL message; the argument is not read.
		webcomm client = new webcomm(magnetMain.getUserInfo(), this);
		
		String pi_url = constraints.SERVICEURL.CODEMOD_URL + "?start=0";
		mSenderObj.setParam(pi_url);
		System.out.println("### PARAM =>> " + pi_url);
		
		subAction = 6600;
		mSenderObj.setSubActionCode(subAction);
		client.throwRequestData(mSenderObj, 0, fileDownFlag);
	}

	@Override
	public void Del_Job(Object object) {
		mSenderObj.init();
		
		webcomm client = new webcomm(magnetMain.getUserInfo(), this, magnetMain.getActivityContext());
		
		String pi_url = constraints.SERVICEURL.CODEDEL_URL;
		mSenderObj.setUrlMsg(pi_url);
		
		JSONObject jsonObject = new JSONObject();
		
		//param 설정
		try {
			jsonObject.put("codeIdx", ((listpage)object).pick_itemIDX.elementAt(0));
			
			mSenderObj.setParam(jsonObject.toString());
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		System.out.println("### PARAM =>> " + jsonObject.toString());
		
		
		subAction = 6400;
		mSenderObj.setSubActionCode(subAction);
		client.throwRequestData(mSenderObj, 0, fileDownFlag);
	}

	@Override
	public void Get_Job(Object object) {
		mSenderObj.init();

		webcomm client = new webcomm(magnetMain.getUserInfo(), this);
		
		// Same shape as Mod_Job: the query string is fixed and the argument is not read.
		String pi_url = constraints.SERVICEURL.CODEGET_URL + "?start=0&item=13";
		mSenderObj.setParam(pi_url);
		System.out.println("### PARAM =>> " + pi_url);
		
		subAction = 6500;
		mSenderObj.setSubActionCode(subAction);
		client.throwRequestData(mSenderObj, 0, fileDownFlag);
	}

	@Override
	public void View_Job(Object object) {
		
	}

	@Override
	public boolean Select_Job(Object object) {

		return false;
	}

	public void init() {
	}

	@Override
	public int initialize() {

		
		return 0;
	}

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
					
				int intErrCode = 5140;
				// retval starts at 1, so an empty reply, or an exception before ret is parsed,
				// reports return code 1.
				int retval = 1;
				int subAction = mSenderObj.getSubActionCode();
				JSONParser parser = null;
				switch(subAction) {
				case 6200:			//CODELIST_URL
					parser = new JSONParser();
					try {
						// A null reply throws here, and the catch leaves retval 1 and error code
						// 5140.
						if (result.equals("")) {
							intErrCode = 5120;
							magnetLog.i(" ### Return String is NULL");
						} else {
							JSONObject jobj = (JSONObject) parser.parse(result);
							// For example, ret 0 on a list gives return code 0 and error code
							// 5110; ret 1 gives 1 and 5140.
							retval = Integer.parseInt(jobj.get("ret").toString());
							if (retval != 1) {
								intErrCode = 5110;
							} else {
								/* Array단위 처리 */
								Iterator it = ((JSONArray)jobj.get("content")).iterator(); 
								while(it.hasNext()){
									// Each code object, being a codegroup, also builds its own
									// four-entry group list.
									code group = new code();
									JSONObject tmpItm = (JSONObject)it.next();
									
									try {
										group.codeIdx = Integer.parseInt(tmpItm.get("codeIdx").toString());
										group.codeGroupIdx = Integer.parseInt(tmpItm.get("codeGroupIdx").toString());
										group.codeName = tmpItm.get("codeName").toString();
										group.codeSign = tmpItm.get("codeSign").toString();
										group.codeUri = tmpItm.get("codeUri").toString();
										// A field that fails to parse stops the assignments, so it
										// and every later field keep their defaults, such as
										// codeType 100.
										group.codeType = Integer.parseInt(tmpItm.get("codeType").toString());
									} catch (Exception e) {
										e.printStackTrace();
									}
									this.mSenderObj.setRetObject(group);
								}
							}
						}
					} catch (Exception e) {
						e.printStackTrace();
					} 					
					this.mSenderObj.setRetMessage(mSenderObj.getMessage());
					// The list branch reports the parsed ret as the return code, unlike the group
					// list branch, which always reports 1.
					this.mSenderObj.setRetCode(retval);
					this.mSenderObj.setErrCode(intErrCode);

					break;
				case 6300:					//CODEADD_URL
					parser = new JSONParser();
					try {
						if (!result.equals("")) {
							// ret is parsed so a malformed reply raises an exception; its
							// value becomes the return code.
							retval = Integer.parseInt(((JSONObject) parser.parse(result)).get("ret").toString());
						}
					} catch (Exception e) {
						e.printStackTrace();
					} 					
					this.mSenderObj.setRetCode(mSenderObj.getRetCode());
					// For add and delete, a ret of 0 gives return code 0 but the error code stays
					// 5140; only the list branch sets 5110.
					this.mSenderObj.setRetCode(retval);
					this.mSenderObj.setErrCode(intErrCode);

					break;
				case 6400:				//CODEDEL_URL
					parser = new JSONParser();
					try {
						if (!result.equals("")) {
							retval = Integer.parseInt(((JSONObject) parser.parse(result)).get("ret").toString());
						}
					} catch (Exception e) {
						e.printStackTrace();
					} 					
					this.mSenderObj.setRetCode(mSenderObj.getRetCode());
					this.mSenderObj.setRetCode(retval);
					this.mSenderObj.setErrCode(intErrCode);
					
					break;
				// The get reply is not parsed; this branch returns a fixed code.
				case 6500:
					// The returned code keeps every default except its name.
					code tmp_code = new code();
					tmp_code.codeName = "측점100";
					this.mSenderObj.setRetObject(tmp_code);
					
					this.mSenderObj.setRetCode(1);
					this.mSenderObj.setErrCode(intErrCode);
					
					break;
				case 6600:				//CODEMOD_URL
					// The modify reply is not read, so the result is always return code 1 with
					// error code 5140.
					this.mSenderObj.setRetCode(mSenderObj.getRetCode());
					this.mSenderObj.setRetCode(1);
					this.mSenderObj.setErrCode(intErrCode);
					
					break;
				}
				
				if(mListener != null)
					mListener.ariseGenEvent(this.mSenderObj, " ### CODE FINISH", 10400);
				
				break;
			}
			default:
				break;
		}
	}
}
