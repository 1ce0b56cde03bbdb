/*
 * Keeps a fixed catalogue of ten layers and exchanges layer and background-file requests with the
 * server for the selected work. Each request method fills the shared mSenderObj with a service
 * URL, a JSON parameter string and a sub-action code, then hands it to a new webcomm with this
 * object as the callback. Replies arrive through ariseGenEvent, which on the finish event parses
 * the reply by the sub-action code in the returned sender, writes ret and error codes into
 * mSenderObj and forwards it to the registered listener. Chosen and listed layers are stored as
 * the selected work's workLayer vector.
 */
package com.quadaro.magnetlib.setup;

import com.quadaro.magnetlib.MagException;
import com.quadaro.magnetlib.comm.webcomm;
import com.quadaro.magnetlib.communicate;
import com.quadaro.magnetlib.constraints;
import com.quadaro.magnetlib.geo.geotrans;
import com.quadaro.magnetlib.globalmain;
import com.quadaro.magnetlib.job.listpage;
import com.quadaro.magnetlib.magnetLibMain;
import com.quadaro.magnetlib.magnetListner;
import com.quadaro.magnetlib.magnetLog;
import com.quadaro.magnetlib.senderObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;
import org.json.simple.parser.JSONParser;

public class layeroperation extends MagException implements magnetListner, communicate {

	/**
	 * Names used to build layerlist; init loops over this list's size, which equals layerlist's
	 * because both come from the same ten names.
	 */
	List<String> list = null;
	/**
	 * Catalogue of layer objects in the order of list; setLayerSelected sets flags on these shared
	 * instances.
	 */
	Vector layerlist = new Vector();
	magnetLibMain magnetMain = null;
	/**
	 * Passed as the file-download argument of every request; only Save_Job sets it to 1.
	 */
	int fileDownFlag = 0;
	int subAction = 0;
	
	/**
	 * Receives forwarded events; while it is null, events are not forwarded.
	 */
	protected magnetListner mListener = null;
	/**
	 * One sender object reused by every request and every forwarded event, so a new request
	 * overwrites the URL, parameters and result codes left by the previous one.
	 */
	protected senderObject mSenderObj = null;
	
	/**
	 * A null main interface is rejected at once because every request reads the user info,
	 * activity context and selected work from it.
	 */
	public layeroperation(magnetLibMain magnetInterface) throws MagException {

		if(magnetInterface == null) {
			magnetLog.i(" ## layer operation - magnetLibMain ERROR ( NULL )");
			throw new MagException("###  Assertion LibMain NULL ERROR");
		}

		this.magnetMain = magnetInterface;
		mSenderObj =new senderObject();
				
		list = new ArrayList<String>();
		
		list.add("지적도");
		list.add("용도지역도");
		list.add("용도지구도");
		list.add("용도구역도");
		list.add("택지개발지구도");
		list.add("행정구역도");
		list.add("수자원관리도");
		list.add("국가교통정보도");
		list.add("개발행위허가도");
		list.add("산지정보도");
		
		for(int i = 0; i < list.size(); i++) {
			layer item = new layer();
			item.setLayerName(list.get(i));
			layerlist.add(item);
		}
	}
	
	public void setEventListener(magnetListner listener) {
		
		// A null listener is only reported on standard output; any listener set before stays in
		// place.
		if(listener == null) {
			System.out.println(" ### ERROR - LISTNER 생성자 오류 !!!!!");
		}
		else {
			mListener = listener;
		}
	}
	
	/**
	 * Clears the selected flag of each catalogue layer without touching the work's workLayer
	 * vector or the server.
	 */
	public void init() {
		for(int i = 0; i < list.size(); i++) {
			layer item = (layer)layerlist.elementAt(i);
			item.setLayerSelect(false);
		}
	}
	
	@Override
	public int initialize() {
		return 0;
	}
	
	/**
	 * Returns the catalogue vector itself, so changes made through it affect later selections.
	 */
	public Vector getLayerAllList() {
		
		return layerlist;
	}
	
	/**
	 * Reads the work's current layer vector, which setLayerSelected and a 2950 list reply replace.
	 */
	public Vector getLayerSelectList() {
		return magnetMain.getSelectedWorkInfo().workLayer;
	}
	
	/**
	 * Sets the flag on each catalogue layer whose name equals an entry of selected, sends those
	 * layers to the server and stores them as the work's layers. Layers not named keep their
	 * previous flag; init clears them. A name given twice adds the same layer twice, and names
	 * outside the catalogue are ignored. Choosing the third and first catalogue names yields a
	 * two-item vector in catalogue order, first then third.
	 */
	public void setLayerSelected(List<String> selected) {
		
		Vector vLayer = new Vector();
		
		for(int i = 0; i < layerlist.size(); i++) {
			
			layer item = (layer)layerlist.elementAt(i);
			
			for(int j = 0; j < selected.size(); j++) {
				if (item.getLayerName().equals(selected.get(j))) {
					item.setLayerSelect(true);
					vLayer.add(item);
					magnetLog.i(" ## SetLayer Name is " + selected.get(j));
				}
			}
		}
		
		////////////////////////////////////////////////////////////
		webcomm pagereq = new webcomm(magnetMain.getUserInfo(), this, magnetMain.getActivityContext());
		String url = constraints.SERVICEURL.LAYERMOD_URL;
		mSenderObj.setUrlMsg(url);
		
		JSONArray array = new JSONArray();
		JSONObject jsonMain = new JSONObject();
		
		try {
			
			if (magnetMain != null) {
				jsonMain.put("workIndex", magnetMain.getSelectedWorkInfo().workIndex); // 작업 Index Value
			}
			  
			// Each chosen layer becomes an object with layerName and layerUrl; catalogue layers
			// carry an empty URL unless setLayerUrl was called on them.
			for( int i=0; i < vLayer.size(); i++) // 선택된 레이어 수만큼 반복
			{
				layer item = (layer)vLayer.elementAt(i);
				
				JSONObject jsonItem = new JSONObject();
				jsonItem.put("layerName", item.getLayerName());
				jsonItem.put("layerUrl", item.getLayerUrl());
				
				array.add(jsonItem);
			}
			
			// The body has the form {"workIndex": n, "content": [...]}; an empty selection sends
			// an empty content array.
			jsonMain.put("content", array);
			
			
		} catch(Exception e) {
			e.printStackTrace();
		}
		
		mSenderObj.setParam(jsonMain.toString());

		System.out.println("### PARAM =>> " + jsonMain.toString());
		// Code 2900 routes the reply to the branch of ariseGenEvent shared with 2980.
		subAction = 2900;
		mSenderObj.setSubActionCode(2900);
		pagereq.throwRequestData(mSenderObj, 0, fileDownFlag);
		
		if(magnetMain != null) {
		  // The work's layer vector is replaced right after the request is handed to webcomm,
		  // without waiting for the 2900 reply or its ret code.
		  magnetMain.getSelectedWorkInfo().workLayer = vLayer;
		}
	}

	@Override
	public void Add_Job(Object pathData) {

	}

	@Override
	public boolean Select_Job(Object pathData) {
		return false;
	}
	
	@Override
	public void Del_Job(Object pathData) {

	}

	@Override
	public void Get_Job(Object pathData) {

	}
	
	/**
	 * Asks the server to change the work's background DXF file, sending workIdx and dxfFile built
	 * by listpg.makeJsonParameter from the picked item index and file name; pathData must be a
	 * listpage or the cast throws ClassCastException.
	 */
	@Override
	public void Mod_Job(Object pathData) {
		
		listpage listpg = (listpage)pathData;
		
		mSenderObj.init();

		webcomm bgreq = new webcomm(magnetMain.getUserInfo(), this, magnetMain.getActivityContext());
		String url = constraints.SERVICEURL.BGDXFMOD_URL;
		mSenderObj.setUrlMsg(url);

		JSONObject jsonMain = new JSONObject();

		try {

			jsonMain.put("workIdx", listpg.makeJsonParameter(listpg.pick_itemIDX)); //작업 Index Value
			jsonMain.put("dxfFile", listpg.makeJsonParameter(listpg.pick_fileName));

			mSenderObj.setParam(jsonMain.toString());

		} catch(Exception e) {
			e.printStackTrace();
		}

		System.out.println("### PARAM =>> " + jsonMain.toString());
		// Code 2980 shares the 2900 reply handling, which reports only ret and error codes.
		subAction = 2980;
		mSenderObj.setSubActionCode(2980);
		bgreq.throwRequestData(mSenderObj, 0, fileDownFlag);
	}

	@Override
	public void View_Job(Object pathData) {

	}

	/**
	 * Requests the layers stored for the picked item; ariseGenEvent turns the 2950 reply into
	 * layer objects that replace the work's layer vector.
	 */
	@Override
	public void Get_JobList(Object pathData) {

		listpage listpg = (listpage)pathData;
		mSenderObj.init();

		webcomm pagereq = new webcomm(magnetMain.getUserInfo(), this, magnetMain.getActivityContext());
		String url = constraints.SERVICEURL.LAYERLIST_URL;
		mSenderObj.setUrlMsg(url);

		JSONObject jsonMain = new JSONObject();

		try {

			jsonMain.put("pick_itemIDX", listpg.makeJsonParameter(listpg.pick_itemIDX)); //작업 Index Value

			mSenderObj.setParam(jsonMain.toString());

		} catch(Exception e) {
			e.printStackTrace();
		}

		System.out.println("### PARAM =>> " + jsonMain.toString());
		subAction = 2950;
		mSenderObj.setSubActionCode(2950);
		pagereq.throwRequestData(mSenderObj, 0, fileDownFlag);
	}

	/**
	 * Sends the picked file request for the work with its coordinate codes, a source code from
	 * geotrans.getESRIParameter, a target EPSG code chosen from the background map, and the file
	 * name, type and flags from listpg.
	 */
	@Override
	public void Save_Job(Object pathData) {

		listpage listpg = (listpage)pathData;
		mSenderObj.init();

		webcomm bgreq = new webcomm(magnetMain.getUserInfo(), this, magnetMain.getActivityContext());

		String url = constraints.SERVICEURL.FILEADD_URL;
		mSenderObj.setUrlMsg(url);

		// Turns on the download flag for this request only; it is reset once the request is sent.
		fileDownFlag = 1;

		boolean dwg_flag = false;

		JSONObject jsonMain = new JSONObject();

		try {

			jsonMain.put("workIdx", listpg.workIdx); //작업 Index Value
			jsonMain.put("userId", listpg.userId);

			int T_EPSG = 0;

			jsonMain.put("coord", magnetMain.getSelectedWorkInfo().workCoord.workCoord);
			jsonMain.put("ellipsoid", magnetMain.getSelectedWorkInfo().workCoord.workEllipsoid);
			jsonMain.put("projection", magnetMain.getSelectedWorkInfo().workCoord.workProjection);
			// The lookup key is the sum of the three codes; after coord.init it is 10100 + 10 +
			// 400 = 10510.
			jsonMain.put("S_EPSG", geotrans.getESRIParameter(magnetMain.getSelectedWorkInfo().workCoord.workCoord + magnetMain.getSelectedWorkInfo().workCoord.workEllipsoid + magnetMain.getSelectedWorkInfo().workCoord.workProjection));
			// target EPSG code by selected background map
			switch (magnetMain.getSelectedWorkInfo().workCoord.workMap.getMapSelected()) {
				// A map code outside these cases sends T_EPSG 0; the default code 100000 set by
				// map.init gives 5181.
				case 20310:
					T_EPSG = 5179;
					break;
				case 150900:
				case 100000:
					T_EPSG = 5181;
					break;
				case 160900:
					T_EPSG = 900913;
					break;
				default:
					T_EPSG = 0;
					break;
			}
			jsonMain.put("T_EPSG", T_EPSG);


			jsonMain.put("pick_fileName", listpg.makeJsonParameter(listpg.pick_fileName));
			jsonMain.put("pick_fileType", listpg.pick_fileType);
			jsonMain.put("reqDownFlag", listpg.reqDownFlag);
			jsonMain.put("convertDwgFlag", listpg.convertDwgFlag);

			mSenderObj.setParam(jsonMain.toString());

			// Read last, so an exception while filling the JSON leaves dwg_flag false and the
			// default server is used.
			dwg_flag = listpg.convertDwgFlag;

		} catch(Exception e) {
			e.printStackTrace();
		}

		System.out.println("### PARAM =>> " + jsonMain.toString());
		subAction = 12100;
		mSenderObj.setSubActionCode(12100);

		// Set outside the try, so the file name and download directory are passed even if building
		// the JSON failed.
		mSenderObj.setpFile(listpg.pick_fileName);
		mSenderObj.setpDownDir(listpg.pick_downDir);

		// The conversion server is used only when listpg asks for DWG conversion and globalmain
		// holds its URL.
		if(dwg_flag && globalmain.server_dwg_convert_url != null) {
			// dwg convert server url 로 실행한다.
			bgreq.throwRequestData(mSenderObj, 0, fileDownFlag, globalmain.server_dwg_convert_url);
		} else {
			// dwg convert server url 로 실행하지 않는다.
			bgreq.throwRequestData(mSenderObj, 0, fileDownFlag);
		}
		fileDownFlag = 0;

	}

	/**
	 * Handles webcomm callbacks: 10100, 10200 and 10300 are forwarded as they come, 10400 parses
	 * the reply first, and other codes are ignored. Each forwarded call passes the shared
	 * mSenderObj, not the incoming senderObj.
	 */
	@Override
	public void ariseGenEvent(senderObject senderObj, String msg, int eventCode) {
		String retMsg = senderObj.getRetMessage();
		int retCode,errCode;
		// Unless a branch changes them, a failure reports ret -1 with error 5110; a ret of 1
		// switches the error code to 5140.
		retCode = -1;
		errCode = 5110;

		switch(eventCode) {
			case 10100: // start
				if(mListener != null)
					mListener.ariseGenEvent(mSenderObj, " ### LAYER START", 10100);
				break;
			case 10200: // doing
				if(mListener != null)
					mListener.ariseGenEvent(mSenderObj, " ### LAYER DOING", 10200);
				break;
			case 10300: // update
				senderObj.getProcess();
				if(mListener != null)
					mListener.ariseGenEvent(mSenderObj, " ### LAYER UPDATE", 10300);
				break;
			case 10400: // finish


				// Dispatches on the code carried by the returned sender, not on the subAction
				// field.
				int subActionCode = senderObj.getSubActionCode();
				switch (subActionCode) {
					case 2950:
						//목록 응답받음
						Vector list = new Vector();
						JSONParser parser = new JSONParser();

						try {
							// An empty reply gives error 5120 and an empty result list; a null
							// reply throws inside the try and is only printed.
							if(retMsg.equals("")==true){
								errCode = 5120;
								mSenderObj.setRetObject(list);
								magnetLog.i(" ### Return String is NULL");
							}
							else{
								JSONObject object = (JSONObject)parser.parse(retMsg);
								// A reply with no "ret" or a non-numeric one throws here; the
								// exception is printed and the codes stay at -1 and 5110.
								retCode = Integer.parseInt( object.get("ret").toString() );

								// Any other ret leaves the list empty and keeps error 5110.
								if(retCode == 1){
									retCode = 1;
									errCode = 5140;

									SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

									JSONArray array = (JSONArray)object.get("content");

									Iterator<JSONObject> iterator = array.iterator();

									while( iterator.hasNext() )
									{
										layer item = new layer();

										JSONObject obj = iterator.next();

										// A missing layerName or layerUrl throws, ending the loop
										// with the layers read so far while ret 1 and error 5140
										// are already set.
										item.setLayerName(obj.get("layerName").toString());
										item.setLayerUrl(obj.get("layerUrl").toString());

										// Layers from the reply are new objects marked selected,
										// separate from the catalogue in layerlist.
										item.setLayerSelect(true);


										list.add(item);
										// The return object is overwritten per entry, so after the
										// loop it holds the last layer; an empty content array
										// leaves it as it was.
										mSenderObj.setRetObject(item);
									}

									retCode = 1;
									errCode = 5140;
								}
							}
						}
						catch(Exception e){
							e.printStackTrace();
						}
						mSenderObj.setRetMessage(senderObj.getMessage());
						mSenderObj.setRetCode(retCode);
						mSenderObj.setErrCode(errCode);

						// The work's layer vector is replaced even on failure, so an empty or
						// rejected reply leaves the work with no layers.
						if(magnetMain!=null && magnetMain.getSelectedWorkInfo()!=null)
							magnetMain.getSelectedWorkInfo().workLayer = list;
						break;

					case 12100:
						//다운로드 응답받음
						parser = new JSONParser();
						try {
							// An empty reply skips parsing and reports ret -1 with error 5110; a
							// null reply throws and is only printed.
							if(retMsg.equals("")==false){
								JSONObject object = (JSONObject)parser.parse(retMsg);
								retCode = Integer.parseInt( object.get("ret").toString() );

								if(retCode == 1){
									retCode = 1;
									errCode = 5140;
								}
							}
						}
						catch(Exception e){
							e.printStackTrace();
						}
						mSenderObj.setRetCode(retCode);
						mSenderObj.setErrCode(errCode);

						break;

					// Layer selection and background change replies only report ret and error
					// codes.
					case 2900:
					case 2980:

						parser = new JSONParser();
						try {
							if(retMsg.equals("")==false){
								JSONObject object = (JSONObject)parser.parse(retMsg);
								retCode = Integer.parseInt( object.get("ret").toString() );

								if(retCode == 1){
									retCode = 1;
									errCode = 5140;
								}
							}
						}
						catch(Exception e){
							e.printStackTrace();
						}
						mSenderObj.setRetCode(retCode);
						mSenderObj.setErrCode(errCode);

						break;

					// An unknown sub-action sets no codes, yet the finish event is still
					// forwarded.
					default:
						break;
				}

				if(mListener != null)
					mListener.ariseGenEvent(mSenderObj, " ### LAYER FINISH", 10400);
				break;
		}
	}
}
