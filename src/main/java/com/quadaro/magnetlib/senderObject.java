package com.quadaro.magnetlib;

import java.util.Vector;

/**
* Tread 객체등에서 Event가 발생되면 Parent(상위Object)에 
* 전달되는 Object
*/
public class senderObject {

	private String cmd = "";
	
	private String urlMsg = "";
	
	private String lMsg = "";
	
	private String eMsg = "";

	private String pMsg = "";
	
	private int    iRet = -1;
	
	/** 생성 시 전달받은 Object **/
	 private Object lObj = null;
	 
	 /** 파라미터 Object **/
	 private Object pObj = null;

	/** 하나 이상에 리턴 객체를 담음(Multiple) **/
	 private Vector retObj = null;
	 
 
	 int iPro = -1;
	 
	 //에러코드 
		int iErr = -1;

	 //sub Action 코드
	 private int subAction = -1;
	 
	 /**
	  * 수신file 구조 필드
	  */
	 private Vector pFile = null;
	 
	 /**
	  * 수신file의 저장 위치
	  */
	 private String pDownDir = "";
	 
	 /** 선택된 Coordinate Index **/
	 private int selectSurveyPointIndex = -1;
	 
		
	 /**
	  * Only this constructor creates retObj; after the Object constructor retObj stays null, so
	  * init, setRetObject and setRetObjectRemoveAll throw.
	  */
	 public senderObject() {
	    	retObj = new Vector();
	     }

	    public senderObject(Object lObj) {
	    	this.lObj = lObj;
	    }

	    public String getpDownDir() {
	    	return pDownDir;
	    }
	    
		public void setpDownDir(String pDownDir) {
			this.pDownDir = pDownDir;
		}
		
		public Vector getpFile() {
			return pFile;
		}
		
		public void setpFile(Vector pFile) {
			this.pFile = pFile;
		}

		public int getSelectSurveyPointIndex() {
			return selectSurveyPointIndex;
		}
		
		public void setSelectSurveyPointIndex(int selectSurveyPointIndex) {
			this.selectSurveyPointIndex = selectSurveyPointIndex;
		}

	   
	    /**
	     * Resets messages, the passed object, return list and progress, but leaves cmd, pMsg,
	     * pObj, iRet, iErr, subAction, file fields and the point index unchanged.
	     */
	    public void init() {
	    	lMsg = "";
			eMsg = "";
			lObj = null;
			retObj.removeAllElements();
			iPro = -1;
			urlMsg = "";
	    }
		
		/**
		 * @return cmd 얻기
		 */
		public String getCmd() {
			return cmd;
		}

		/**
		 * @param cmd 설정할 cmd 변수
		 */
		public void setCmd(String cmd) {
			this.cmd = cmd;
		}
		
		public Object getObject() {
			return lObj;
		}

		/**
		 * pObj에 Paramter 객체를 보관함
		 * @param pObj
		 */
		public void setParamObject(Object pObj) {
			this.pObj = pObj;
		}
		

		/**
		 * @return pObj 얻기
		 */
		public Object getParamObject() {
			return pObj;
		}
		
		/**
		 * @return eMsg 얻기
		 */
		public String getMessage() {
			return eMsg;
		}

		/**
		 * @param Msg 설정할 eMsg 변수
		 */
		public void setMessage(String Msg) {
			this.eMsg = Msg;
		}

		/**
		 * @return iRet 얻기
		 */
		public int getRetCode() {
			return iRet;
		}

		/**
		 * @param iRet 설정할 iRet 변수
		 */
		public void setRetCode(int iRet) {
			this.iRet = iRet;
		}
		
		/**
		 * @return iErr 얻기
		 */
		public int getErrCode() {
			return iErr;
		}

		/**
		 * @param iErr 설정할 iErr 변수
		 */
		public void setErrCode(int iErr) {
			this.iErr = iErr;
		}
		
		/**
		 * @return iPro 얻기
		 */
		public int getProcess() {
			return iPro;
		}

		/**
		 * @param iPro 설정할 iPro 변수
		 */
		public void setProcess(int iPro) {
			this.iPro = iPro;
		}
		
		public int getSubActionCode() {
			return subAction;
		}
		
		public void setSubActionCode(int arg) {
			subAction = arg;
		}
		

		/**
		 * @return lMsg 얻기
		 */
		public String getRetMessage() {
			return lMsg;
		}

		/**
		 * @param retCode 설정할 lMsg 변수
		 */
		public void setRetMessage(String retCode) {
			this.lMsg = retCode;
		}
		
		


	
		/**
		 * @return pMsg 얻기
		 */
		public String getParam() {
			return pMsg;
		}

		/**
		 * @param pMsg 설정할 pMsg 변수
		 */
		public void setParam(String pMsg) {
			this.pMsg = pMsg;
		}
		
		/**
		 * @return retObj 얻기
		 */
		public Vector getRetObject() {
			return retObj;
		}
		
		/**
		 * @param OKJlist retObj에 추가할 객체
		 */
		public void setRetObject(Object OKJlist) {
			// Appends rather than replaces; call setRetObjectRemoveAll or init first to start a
			// fresh result list.
			retObj.add(OKJlist);
		}
		
		/**
		 * @return urlMsg 
		 */
		public String getUrlMsg() {
			return urlMsg;
		}
		
		/**
		 * @param lParam
		 */
		public void setUrlMsg(String lParam) {
			this.urlMsg = lParam;
		}
		
		public void setRetObjectRemoveAll() {
			retObj.clear();
		}
	   
}
