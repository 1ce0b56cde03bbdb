/*
 * Runs one local SQLite operation off the UI thread and reports it to a listener as a JSON string.
 * The senderObject given to the constructor carries a sub-action code and a JSON parameter string.
 * doInBackground calls exeQuery, which switches on that code: it parses the parameter, fills $$
 * query templates through magnetdb, and returns a Vector of rows or ids, or null. When that Vector
 * is non-null, makeResult switches on the same code to build a JSON object with cmd, ans, rs and
 * ret keys, and onPostExecute stores the text in the senderObject. setContext must be called
 * before execute, since it creates the magnetdb every query goes through.
 */
package com.quadaro.magnetlib.comm;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;

import com.quadaro.magnetlib.database.magnetdb;
import com.quadaro.magnetlib.format.StringUtils;
import com.quadaro.magnetlib.globalmain;
import com.quadaro.magnetlib.magnetLibMain;
import com.quadaro.magnetlib.magnetListner;
import com.quadaro.magnetlib.magnetLog;
import com.quadaro.magnetlib.senderObject;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Iterator;
import java.util.Locale;
import java.util.Vector;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;
import org.json.simple.parser.JSONParser;

/**
 * The type arguments are AsyncTask<String, Integer, String>. The String varargs passed to execute
 * are ignored, progress values are Integers, and the result is the JSON text built by makeResult
 * or an empty string.
 */
public class LocalTask extends AsyncTask<String, Integer, String> {
	//  listener
	protected magnetListner mListener = null;
	
	/**
	 * Survey type stored with new points. 5200 and addPointList write it into mpSurveyType, and
	 * 5100 uses it as the list filter, so every point handled by one task shares the kind given to
	 * the constructor.
	 */
	private int actionKind = 0;
	
	private ContentValues values = null;
	
	// DB access
	private magnetdb magnet_DB= null;
	/**
	 * Kept only to build magnet_DB in setContext.
	 */
	private Context context = null;
	
	// parameter
	senderObject sObj = null;
	
	/**
	 * Value 1, written into the ans and ret fields of almost every JSON reply. makeResultPoint,
	 * makeAddResult and the list branches of makeResult report it even when no rows were found.
	 */
	private final int iSUCCESS = 1;
	private final int iFAIL = 1;
	
	private final String sSUCCESS = "SUCCESS";
	private final String sFAIL = "FAIL";
	
	/**
	 * Shown as both codeName and codeSign by makeResultPoint when a point's code row cannot be
	 * joined.
	 */
	private final String deleted_code = "삭제됨";
	
	//constructor
	public LocalTask( int actionCode, ContentValues values , Object obj, int actionkind ){
		// actionCode is not stored. The sub-action that exeQuery and makeResult switch on is read
		// from the senderObject instead.
		this.values = values;
		// The cast throws ClassCastException at construction if obj is not a senderObject. Every
		// later step reads its parameter from this object and writes its results back to it.
		sObj = (senderObject)obj;
		
		this.actionKind = actionkind;
	}
	
	/**
	 * A null listener is refused with a console message, and any listener set earlier stays in
	 * place.
	 */
	public void setEventListener( magnetListner listener){
		if( listener == null ){
			System.out.println(" ### ERROR - LISTNER 생성자 오류 !!!!!");
		} else {
			this.mListener = listener;
		}
	}
	
	/**
	 * Must run before execute. magnet_DB is created only here, and exeQuery dereferences it in
	 * every branch that touches the database.
	 */
	public void setContext( Context pcontext ){
		context = pcontext;
		magnet_DB = new magnetdb(context);
	}
	
	/**
	 * Runs on the UI thread before doInBackground. It fires event 10100 with the senderObject, the
	 * first of the four event codes this task raises.
	 */
	@Override
    protected void onPreExecute() {
		super.onPreExecute();
		
		// Logs through magnetLog before the listener is told the request started.
		magnetLog.i("Starting Local DB Lookup");
	    
		if(mListener != null){			
			mListener.ariseGenEvent(sObj, " ### Request onPreExecute Local_DB START", 10100);	// START
		}
	}
    
    /**
     * Runs on a worker thread; params are ignored because the request comes from sObj. A null from
     * exeQuery, which most parse or query failures return, skips makeResult and yields an empty
     * string. Listeners therefore see an empty string rather than JSON in those cases.
     */
    @Override
    protected String doInBackground(String... params) {
    	
    	// Event 10200 fires from the worker thread. The other three events fire on the UI thread,
    	// so a listener that updates views has to handle this one differently.
    	if(mListener != null){	
    		mListener.ariseGenEvent(sObj, " ### Request doInBackground Local_DB DOING", 10200);	// DOING
    	}
    	
    	Vector vTmp = null;    	
    	vTmp = exeQuery();
    	
    	String strResult = "";
    	if( vTmp != null ){ // 결과 처리를 해야 하는 것은 이곳에서 makeResult 한다
    		strResult = makeResult(vTmp); 
    	}
    	
    	return strResult;
    }
    
    /**
     * Runs on the UI thread for each publishProgress call. It saves the first progress value into
     * sObj before firing event 10300.
     */
    @Override
    protected void onProgressUpdate(Integer... progress) {
    	super.onProgressUpdate(progress);
    	sObj.setProcess(progress[0]); // 진행이 되는 상황 저장 하고
    	if( mListener != null ){
    		mListener.ariseGenEvent(sObj, " ### Request onPostExecute Local_DB UPDATE", 10300 ); // Process Update
    	}
    }
    
    /**
     * Runs on the UI thread with doInBackground's string. The result is stored as the
     * senderObject's return message before event 10400, so the listener can read it from the
     * object it receives.
     */
    @Override
    protected void onPostExecute( String result) {
    	sObj.setRetMessage( result );
    	
    	sObj.setMessage(" ### LOCAL GET Local_DB FINISH.");
    	
    	if( mListener != null ){
    		mListener.ariseGenEvent(sObj, " ### Request onPostExecute Local_DB FINISH", 10400);	// FINISH
    	}
    }
    
    /**
     * Returns -1 for an empty string or for any text Integer.parseInt rejects, so -1 means both no
     * value and a bad value. For example, "42" gives 42 and "4a" gives -1.
     */
    private int convertStrToInt( String sInputValue ){
    	
    	int iRsultValue = -1;
    
    	if( StringUtils.isEmpty(sInputValue)){    		
    		return iRsultValue;
    	} 
    	
    	try{    		
    		iRsultValue = Integer.parseInt( sInputValue );    		
    	} catch(Exception e ){
    		
    	}
    	
    	return iRsultValue;
    }
    
    /**
     * Dispatches on the senderObject's sub-action code. Most branches parse sObj.getParam() as a
     * JSON object and collect bind values in the order of the $$ markers in a query template. Both
     * are then passed through makeParam and makeQueryParameter. A null return leaves nothing for
     * makeResult to format, while an empty Vector still produces a JSON reply.
     */
    private Vector exeQuery(){
    	
    	Vector<String> vBind  = null;
    	Vector vTmp = null;
    	Vector vTmp1 = null;
    	Vector vTmp2 = null;
    	Vector vReturn = null;
    	String sTmp = "";
    	SQLiteDatabase db = null;
    	SQLiteDatabase db2 = null;
    	SimpleDateFormat date_fomat = null;
    	
    	// One parser serves the whole call, including the second parse of nested objects that
    	// arrive as text.
    	JSONParser parser = new JSONParser();
    	JSONObject jo = null;    	
    	
    	int iSubCommand = sObj.getSubActionCode();
    	
    	switch(iSubCommand){
    	
    		case 1200 : { // 프로젝트 목록 조회
    			vBind  = new Vector<String>();
    			vTmp1 = new Vector();
    			vReturn = new Vector();
    			sTmp = "";
    			
    			String query = "select work_Idx, workName, workRegDate, workType, workMemo, workStatus, workBgFile, workCalibFile, workGroupIdx, workGroup, workSelect, gGeoidIdx from tbl_workinfo";
    			// With an empty bind list the template has no $$ markers to fill, so the query
    			// runs as written.
    			String[] param = magnet_DB.makeParam(vBind);
    			String query2 = magnet_DB.makeQueryParameter(query, param);
    			
    			vTmp = magnet_DB.select_double(query2, 12);
    			
    			// Builds a where clause of OR terms from the first field of every row. With ids 3,
    			// 5 and 9 it grows to "work_Idx = 3 or work_Idx = 5 or work_Idx = 9". With a
    			// single row the last-row test is checked first, so the result is just "work_Idx =
    			// 3".
    			for(int i = 0; i < vTmp.size(); i++) {
    				String[] strBuf = vTmp.elementAt(i).toString().split("&&&", -1);
    				
    				if( i == vTmp.size() - 1) { // last
    					sTmp = sTmp + "work_Idx = " + strBuf[0].toString() ;
    				} else if( 0 == i ) { // first
    					sTmp = "work_Idx = " + strBuf[0].toString() + " or " ;
    				} else {
    					sTmp = sTmp + "work_Idx = " + strBuf[0].toString() + " or " ;
    				}
    			}
    			
    			
    			// With no projects the location and coordinate queries are skipped, and the empty
    			// Vector is reported by makeResult as rs 0.
    			if( vTmp.size() > 0 ) {
    				// The whole OR clause becomes the single bind value that fills the $$ in the
    				// next two templates.
    				vBind.add( sTmp );
   
        			// Here $$ takes the entire OR clause, so the where clause tests several
        			// work_Idx values rather than one.
        			query ="select workLocationName, workLatitude, workLongitude from tbl_location where $$";
    				param = magnet_DB.makeParam(vBind);
        			query2 = magnet_DB.makeQueryParameter(query, param);
        			
    				// Three and six columns, matching the select lists, so each row can be
    				// appended after the 12-field workinfo row.
    				vTmp1 = magnet_DB.select(query2, 3);
        			
        			query ="select workMap, workCalib, workCoord, workEllipsoid, workGeoid, workProjection from tbl_coord where $$";
    				param = magnet_DB.makeParam(vBind);
        			query2 = magnet_DB.makeQueryParameter(query, param);
        			vTmp2 = magnet_DB.select(query2, 6);
    			
    				
    				// Rows are paired by position: element i of the location and coordinate
    				// results is appended to project i. The three queries must therefore return
    				// matching counts in the same order. Each joined row has 21 fields (12 + 3 +
    				// 6), the layout that makeResult case 1200 indexes into.
    				for(int i = 0; i < vTmp.size(); i++) {
    					
    					vReturn.add( vTmp.elementAt(i) + "&&&" 
    							   + vTmp1.elementAt(i) + "&&&" 
    							   + vTmp2.elementAt(i));
    				}
    			}
    			
    			break;
    		}
    		// Creates a project as three inserts in one transaction. tbl_workinfo goes first, and
    		// its new row id becomes work_Idx for tbl_location and tbl_coord.
    		case 1300 : { // 프로젝트 생성
				
    			sTmp = "";    			
    			vBind  = new Vector();
    			vTmp = null;
    			vTmp2 = new Vector();
    			
    			sTmp = sObj.getParam(); 
    			
    			try{
    				// An empty parameter returns null before any connection is opened. A missing
    				// key inside the JSON makes toString throw, which also returns null here.
    				if(sTmp.equals("")) return null;
    				
    				Object obj = parser.parse( sTmp );

    		        jo = (JSONObject)obj;  		       
    		        
					// The eleven values follow the eleven $$ markers of the tbl_workinfo insert
					// below. workSelect is always written as 1.
					vBind.add( jo.get("workName").toString() );
	    			vBind.add( jo.get("workRegDate").toString() );
	    			vBind.add( jo.get("workType").toString() );
	    			vBind.add( jo.get("workMemo").toString() );
	    			vBind.add( jo.get("workStatus").toString() );
	    		
	    			vBind.add( jo.get("workBgFile").toString() );
	    			// workCalibFile alone goes through nullStrToEmpty, so it is the only workinfo
	    			// key that may be absent.
	    			vBind.add( StringUtils.nullStrToEmpty(jo.get("workCalibFile")) );
	    			vBind.add( jo.get("workGroupIdx").toString() );
	    			vBind.add( jo.get("workGroup").toString() );
            	    			
					vBind.add( "1" );
					vBind.add( jo.get("gGeoidIdx").toString() );
					
	    			// lcontent and ccontent are converted to text and parsed again to obtain
	    			// JSONObjects to read from.
	    			Object oLcontent = parser.parse( jo.get("lcontent").toString());
	    			JSONObject JoLcontent = (JSONObject)oLcontent;
	  		    			
	    			vTmp1 = new Vector();	// {"workLocationName":"인천","workLatitude":"","workLongitude":""}
	    			vTmp1.add( JoLcontent.get("workLocationName").toString() );
	    			// A blank latitude or longitude becomes "0". Their $$ markers in the
	    			// tbl_location insert are unquoted, so a number is expected there.
	    			vTmp1.add(	JoLcontent.get("workLatitude").toString().equals("")?"0": JoLcontent.get("workLatitude").toString()	);
	    			vTmp1.add(	JoLcontent.get("workLongitude").toString().equals("")?"0":JoLcontent.get("workLongitude").toString()	);
	    			
	    			Object oCcontent = parser.parse( jo.get("ccontent").toString() );
	    			JSONObject JoCcontent = (JSONObject)oCcontent;
	    			
	    			vTmp2 = new Vector();
	    			vTmp2.add(JoCcontent.get("workMap").toString());
	    			vTmp2.add(JoCcontent.get("workCalib").toString());
	    			vTmp2.add(JoCcontent.get("workCoord").toString());
	    			vTmp2.add(JoCcontent.get("workEllipsoid").toString());
	    			vTmp2.add(JoCcontent.get("workGeoid").toString());
	    			vTmp2.add(JoCcontent.get("workProjection").toString());
	    			
	    			// Opened only after all parsing, so a parse failure above never leaves a
	    			// transaction open. db carries the inserts; db2 is a separate read connection
	    			// used for last_insert_rowid.
	    			db = magnet_DB.getTransaction();
	    			db2 = magnet_DB.getReadDBConnection();
				} catch(Exception e) {
					e.printStackTrace();
					return null;
				} 
    			
    			
    			try {
	    			// Text columns are quoted in the template. workStatus, workGroupIdx,
	    			// workSelect and gGeoidIdx are not, so numeric text is expected for them.
	    			String query = "insert into tbl_workinfo(workName, workRegDate, workType, workMemo, workStatus, workBgFile, workCalibFile, workGroupIdx, workGroup, workSelect, gGeoidIdx) ";
					query += "values('$$', '$$', '$$', '$$', $$, '$$', '$$',$$,'$$', $$, $$)";
					String[] param = magnet_DB.makeParam(vBind);
					String query2 = magnet_DB.makeQueryParameter(query, param);
					
					// The workinfo row must be inserted before last_insert_rowid is read, because
					// that id keys the two child rows.
					magnet_DB.transactionInsert(db,	query2);  
					
					query = "select last_insert_rowid()";
					query2 = magnet_DB.makeQueryParameter(query, null);
					// transactionSelect gets the read connection and a column count of 1. The
					// first element it returns is taken as the new work_Idx.
					vTmp = magnet_DB.transactionSelect(db2, query2, 1 );

					// work_idx 얻음

					vTmp1.add(0, vTmp.elementAt(0).toString()); // tbl_location index
					// The id was inserted at index 0 of vTmp1, so it fills the first $$, work_Idx.
					query = "insert into tbl_location(work_Idx, workLocationName, workLatitude, workLongitude) ";
					query += "values( $$, '$$', $$, $$)";
					param = magnet_DB.makeParam(vTmp1);
					query2 = magnet_DB.makeQueryParameter(query, param);
					magnet_DB.transactionInsert(db, query2);
					
					
					// The coordinate values get the same prefix: the id first, then the six
					// ccontent fields.
					vTmp2.add(0, vTmp.elementAt(0).toString()); // tbl_coord index

					query = "insert into tbl_coord(work_Idx, workMap, workCalib, workCoord, workEllipsoid, workGeoid, workProjection) ";
					// workCalib, workGeoid and workProjection sit unquoted, so those ccontent
					// values are expected as numbers.
					query += "values( $$, '$$', $$, '$$', '$$', $$, $$)";
					param = magnet_DB.makeParam(vTmp2);
					query2 = magnet_DB.makeQueryParameter(query, param);
					magnet_DB.transactionInsert(db, query2);
					
					// Commits only after all three inserts. Any exception rolls back all three
					// rows, so this path never leaves a project without its location and
					// coordinate rows.
					magnet_DB.endTransation(db);
					
    			} catch (Exception e) {
    				e.printStackTrace();
    				// The rollback runs on any failure after the transaction opened, including a
    				// failed read of the new id.
    				magnet_DB.rollBackAndEndTransation(db);
    			} finally {    
    				// The read connection is released whether the transaction committed or rolled
    				// back.
    				magnet_DB.disConnection(db2);  
    			}
    			
    			// Returns the Vector holding the new id; makeResult reads its first element as
    			// ans. If the failure came before the id was read, vTmp is still null and the task
    			// result is an empty string.
    			vReturn = vTmp;
    			
    			break;
    		}
    		// Deletes a project in one transaction, child rows first: location, then coordinates,
    		// then the workinfo row.
    		case 1400 : { // 프로젝트 삭제
    			sTmp = "";
    			vBind = new Vector();
    			
    			sTmp = sObj.getParam();
    			
    			db = null;    			
    			try {
    				// Parse errors or an empty parameter return null before the transaction
    				// starts.
    				if(sTmp.equals("")) return null;
    				
					Object obj = parser.parse( sTmp );
					jo = (JSONObject)obj;
					// The key is read before the transaction opens, so a missing id never leaves a
					// transaction open.
					vBind.add( jo.get("pick_itemIDX").toString() );
					db = magnet_DB.getTransaction();
				} catch (Exception e1) {
					e1.printStackTrace();
					return null;
				} 

    			try {
    				String query = "DELETE FROM tbl_location where work_Idx = $$";
            		String[] param = magnet_DB.makeParam(vBind);
            		String query2 = magnet_DB.makeQueryParameter(query, param);
            		magnet_DB.transationDelete(db, query2);   // 장소

    				query = "DELETE FROM tbl_coord where work_Idx = $$";
            		param = magnet_DB.makeParam(vBind);
            		query2 = magnet_DB.makeQueryParameter(query, param);
            		magnet_DB.transationDelete(db, query2);   // 좌표계
            		
    				query = "DELETE FROM tbl_workinfo where work_Idx = $$";
            		param = magnet_DB.makeParam(vBind);
            		query2 = magnet_DB.makeQueryParameter(query, param);
            		magnet_DB.transationDelete(db, query2);   // 프로젝트
            		
    				// Commits only after all three deletes. A failure in any of them rolls back
    				// all three.
    				magnet_DB.endTransation(db);
    				
    			} catch (Exception e) {
    				e.printStackTrace();
    				magnet_DB.rollBackAndEndTransation(db);
    			} 
    			try{
    				convertStrToInt( jo.get("pick_itemIDX").toString() );											
    			} catch(Exception e1) {
    				e1.printStackTrace();
    				return null;
				} 

    			// An empty Vector is returned even after a rollback, so makeResult's defaultReturn
    			// reports rs 0 in both cases.
    			vReturn = new Vector();

    			break;    			
    		}
    		// Loads one project with its location and coordinate rows, joined into a single
    		// 21-field string.
    		case 1500 : { // 프로젝트 불러오기 여기서 프로젝트 좌표계 관련 정보 추가 해줌
    			vBind = new Vector();
    			vReturn = new Vector();
    			
    			sTmp = sObj.getParam();

				try {
					// Unlike most branches, an empty parameter returns an empty Vector, so the
					// caller still gets a JSON reply with rs 0.
					if(sTmp.equals("")) return vReturn;
					
					Object obj = parser.parse(sTmp);
					jo = (JSONObject)obj;
					// The same project id binds all three selects.
					vBind.add(jo.get("pick_itemIDX").toString());
					
					String query ="select work_Idx, workName, workRegDate, workType, workMemo, workStatus, workBgFile, workCalibFile, workGroupIdx, workGroup, workSelect, gGeoidIdx from tbl_workinfo where work_Idx = $$";
	    			String[] param = magnet_DB.makeParam(vBind);
	    			String query2 = magnet_DB.makeQueryParameter(query, param);
					vTmp = magnet_DB.select(query2, 12);
					
					query ="select workLocationName, workLatitude, workLongitude from tbl_location where work_Idx = $$";
	    			param = magnet_DB.makeParam(vBind);
	    			query2 = magnet_DB.makeQueryParameter(query, param);
					vTmp1 = magnet_DB.select(query2, 3);
					
				    query ="select workMap, workCalib, workCoord, workEllipsoid, workGeoid, workProjection from tbl_coord where work_Idx = $$";
	    			param = magnet_DB.makeParam(vBind);
	    			query2 = magnet_DB.makeQueryParameter(query, param);
					vTmp2 = magnet_DB.select(query2, 6);

					sTmp = ""; 
					// Each query is expected to return at least one row. If the id matches
					// nothing, elementAt(0) throws and the catch returns the still-empty vReturn.
					if( vTmp != null ) {
						// The 21-field result is one string, the layout makeResult case 1500
						// splits.
						sTmp = vTmp.elementAt(0).toString() + "&&&" + vTmp1.elementAt(0).toString() + "&&&" + vTmp2.elementAt(0).toString();
					}
					
					vReturn.add(sTmp);
				} catch (Exception ex) {
					ex.printStackTrace();
					return vReturn;
				}
    			break;
    		}
    		// Updates a project's three tables in one transaction, using workIndex as the key for
    		// every update.
    		case 1600 : { // 프로젝트 업데이트
    		    			
    			vBind = new Vector(); // tbl_workinfo
    			vTmp2 = new Vector(); // tbl_location
    			vTmp1 = new Vector(); // tbl_coord
    			    			
    			sTmp = sObj.getParam();
    			
    			try {
    				if(sTmp.equals("")) return null;
    				
					Object obj = parser.parse(sTmp);					
					jo = (JSONObject)obj;
					
					// Twelve values: the eleven SET columns of tbl_workinfo in template order,
					// then workIndex for the where clause.
					vBind.add(jo.get("workName").toString());
					vBind.add(jo.get("workRegDate").toString());
					vBind.add(jo.get("workType").toString());
					vBind.add(jo.get("workMemo").toString());
					vBind.add(jo.get("workStatus").toString());
					vBind.add(jo.get("workBgFile").toString());
					vBind.add(jo.get("workCalibFile").toString());

					vBind.add(jo.get("workGroupIdx").toString());
					vBind.add(jo.get("workGroup").toString());
	 
	            	vBind.add("1");       // 선택
					vBind.add(jo.get("gGeoidIdx").toString());  // 지오이드 번호

					// workIndex must come after gGeoidIdx, since the template ends with where
					// work_Idx = $$.
					vBind.add(jo.get("workIndex").toString());      // work_index

					sTmp = "";
					Object oLcontent = parser.parse(jo.get("lcontent").toString());
	    			JSONObject JoLcontent = (JSONObject)oLcontent;
	    			
	    			vTmp2.add(JoLcontent.get("workLocationName").toString());
	    			vTmp2.add(JoLcontent.get("workLatitude").toString().equals("")?"0":JoLcontent.get("workLatitude").toString());
	    			vTmp2.add(JoLcontent.get("workLongitude").toString().equals("")?"0":JoLcontent.get("workLongitude").toString());
	    			// Copies workIndex, the last element of vBind, as the where value. It has to
	    			// be added last because the location template ends with work_Idx = $$.
	    			vTmp2.add(vBind.elementAt(vBind.size()-1).toString());	// work_idx;
	    			
	    			sTmp = "";
	    			Object oCcontent = parser.parse(jo.get("ccontent").toString());
	    			JSONObject JoCcontent = (JSONObject)oCcontent;
	    			
	    			vTmp1.add(JoCcontent.get("workMap").toString());
	    			vTmp1.add(JoCcontent.get("workCalib").toString());
	    			vTmp1.add(JoCcontent.get("workCoord").toString());
	    			vTmp1.add(JoCcontent.get("workEllipsoid").toString());
	    			vTmp1.add(JoCcontent.get("workGeoid").toString());		// 지오이드
	    			vTmp1.add(JoCcontent.get("workProjection").toString());
	    			// The coordinate list gets the same trailing id for its where clause.
	    			vTmp1.add(vBind.elementAt(vBind.size()-1).toString());	// work_idx;
	    			
	    			// The transaction opens only after every key has been read, so bad input never
	    			// leaves it open.
	    			db = magnet_DB.getTransaction();
				} catch (Exception ex) {
					ex.printStackTrace();
					return null;
				}  

    			sTmp = "";
    			
    			try {
    				// workStatus, workGroupIdx, workSelect and gGeoidIdx are unquoted numeric
    				// markers. workSelect is set to 1 on every update.
    				String query = "UPDATE tbl_workinfo SET workName = '$$', workRegDate = '$$', workType = '$$', workMemo = '$$', workStatus = $$, workBgFile = '$$', workCalibFile = '$$', workGroupIdx = $$, workGroup = '$$', workSelect = $$, ";
    				query += "gGeoidIdx = $$ where work_Idx = $$";
            		String[] param = magnet_DB.makeParam(vBind);
            		String query2 = magnet_DB.makeQueryParameter(query, param);
            		magnet_DB.transationUpdate(db, query2);   // 프로젝트

    				query ="UPDATE tbl_location SET workLocationName = '$$', workLatitude = $$, workLongitude = $$ where work_Idx = $$ ";
            		param = magnet_DB.makeParam(vTmp2);
            		query2 = magnet_DB.makeQueryParameter(query, param);
            		magnet_DB.transationUpdate(db, query2);   // 장소

    				query = "UPDATE tbl_coord SET ";
    				// Only workMap is quoted here; the other five ccontent values go in unquoted.
    				query += "workMap = '$$', workCalib = $$, workCoord = $$, workEllipsoid = $$, workGeoid = $$, workProjection = $$ where work_Idx = $$";
            		param = magnet_DB.makeParam(vTmp1);
            		query2 = magnet_DB.makeQueryParameter(query, param);
            		magnet_DB.transationUpdate(db, query2);   // 좌표계

    				// All three updates commit together or roll back together.
    				magnet_DB.endTransation(db);    				
    			} catch(Exception e) {
    				e.printStackTrace();
    				magnet_DB.rollBackAndEndTransation(db);
    			}

    			try{
    				convertStrToInt( jo.get("workIndex").toString() );      			
    			} catch(Exception e1) {
    				e1.printStackTrace();
    				return null;
				} 
    			
    			// Returned empty whether the updates committed or not, so makeResult reports rs 0.
    			vReturn = new Vector();
    			break;
    		}
    		// Replaces a project's layer list in one transaction. It deletes every tbl_layer row
    		// for workIndex, then inserts one row per entry of the content array.
    		case 2900: { // 배경맵 레이어 목록 처리 (for local)
    			sTmp = sObj.getParam();
    			vBind = new Vector();
    			vTmp2 = new Vector();
    			
    			// The transaction is opened before the parameter is checked, so the
    			// empty-parameter path has to roll it back before returning.
    			SQLiteDatabase dBGfile = magnet_DB.getTransaction();
    			try {
    				if(sTmp.equals("")) { magnet_DB.rollBackAndEndTransation(dBGfile); return null; }
    				
    				jo = (JSONObject) parser.parse(sTmp);
    				// workIndex goes into both lists. vTmp2 binds the delete, while vBind keeps it
    				// at index 0 as the first value of every layer insert.
    				vBind.add(jo.get("workIndex").toString());
    				vTmp2.add(jo.get("workIndex").toString());
    				String query ="delete from tbl_layer where work_Idx = $$";
        			String[] param = magnet_DB.makeParam(vTmp2);
        			String query2 = magnet_DB.makeQueryParameter(query, param);
        			magnet_DB.transationDelete(dBGfile, query2);
    				
    				// content must be an array of objects with layerName and layerUrl. If it is
    				// missing, the code throws, which also rolls back the delete, so the old
    				// layers survive a bad request.
    				JSONArray jaLayerList = (JSONArray)jo.get("content");
    				
    				Iterator<JSONObject> layerIterator = jaLayerList.iterator();
    				date_fomat = new SimpleDateFormat ( "yyyy-MM-dd HH:mm:ss" );
    				
    				while(layerIterator.hasNext()) {
    					JSONObject jbuff = layerIterator.next();  					  					

    					// Trims vBind back to the workIndex after each insert. remove(2) runs
    					// before remove(1) so the indexes do not shift: [w, name, url] becomes [w,
    					// name] and then [w].
    					if( vBind.size() == 3) {
    						vBind.remove(2);
    						vBind.remove(1);
    					}
    					
    					vBind.add( jbuff.get("layerName").toString());
    					vBind.add( jbuff.get("layerUrl").toString());
    					
        				query = "insert into tbl_layer(work_Idx, layerName, layerUrl ) ";
    					query += "values($$, '$$', '$$')";
    					param = magnet_DB.makeParam(vBind);
    					query2 = magnet_DB.makeQueryParameter(query, param);
    					magnet_DB.transactionInsert(dBGfile, query2);
    				
    				}
    				
    				// The delete and all inserts commit together.
    				magnet_DB.endTransation(dBGfile);
				} catch (Exception e) {
					e.printStackTrace();
					magnet_DB.rollBackAndEndTransation(dBGfile);
				}
    			
    			// vReturn is null, so doInBackground skips makeResult and the task result for this
    			// code is an empty string whether or not the layers were saved.
    			vReturn = null;
    			
    			break;
    		}
    		// Reads layerName and layerUrl for one project. select is told 2 columns, matching the
    		// two fields makeResult splits out.
    		case 2950 : { // 배경맵 레이어 목록 조회
    			sTmp = sObj.getParam();
    			vBind = new Vector();
    			
    			try {
    				if(sTmp.equals("")) return null;
    				
    				jo = (JSONObject) parser.parse(sTmp);
    				vBind.add( jo.get("pick_itemIDX").toString());  				
    				String query ="select layerName, layerUrl from tbl_layer where work_Idx = $$";
        			String[] param = magnet_DB.makeParam(vBind);
        			String query2 = magnet_DB.makeQueryParameter(query, param);
        			vReturn = magnet_DB.select(query2, 2);
    				
				} catch (Exception e) {
					e.printStackTrace();
					return null;
				} 
    			
    			break;
    		}
    		// Stores a DXF file name as the project's background file and echoes the id and name
    		// back.
    		case 2980 : { // 배경맵 DXF 파일 처리 (for local)
    			sTmp = sObj.getParam();
    			vBind = new Vector<String>();
    			
    			try {
    				if(sTmp.equals("")) return null;
    				
    				jo = (JSONObject) parser.parse(sTmp);
    				// Order matters: dxfFile fills the SET marker and workIdx fills the where
    				// marker.
    				vBind.add(jo.get("dxfFile").toString());
    				vBind.add(jo.get("workIdx").toString());
    				
    				db = magnet_DB.getTransaction();
    				try{
    					String query ="UPDATE tbl_workinfo SET workBgFile = '$$' where work_Idx = $$";
    					String[] param = magnet_DB.makeParam(vBind);
    					String query2 = magnet_DB.makeQueryParameter(query, param);
    					magnet_DB.transationUpdate(db, query2);
    					
    					magnet_DB.endTransation(db);
    				} catch (Exception ex) {
						ex.printStackTrace();
						magnet_DB.rollBackAndEndTransation(db);
					} 
    				
    				// vReturn is built even if the update rolled back. makeResult needs exactly
    				// two elements, workIdx then the file name, to report them.
    				vReturn = new Vector();
    				
    				vReturn.add(jo.get("workIdx").toString());
    				vReturn.add(jo.get("dxfFile").toString());
    			} catch (Exception e) {
    				e.printStackTrace();
    				return null;
    			}
    			break;
    		}
    		// No database access. Two placeholder elements are returned only so that makeResult
    		// runs; the notice content itself is built there.
    		case 3100 : // 공지사항 (for local)
    			
    			vReturn = new Vector();
    			
    			vReturn.add( "1" );
    			vReturn.add( "2" );
    			
    			break;
    		// 장애물 정보
    		case 5100 : // 장애물 조회
    			// Uses the constructor's actionKind as the survey type filter, so the points
    			// listed depend on how this task was created.
    			vReturn = getPointList(actionKind);
    			break;
    		// Adds points one at a time. Each point gets its own transaction holding a tbl_measure
    		// insert and a tbl_surveydesign link.
    		case 5200 : { // 장애물 추가

    			sTmp = sObj.getParam(); 
    			vBind  = new Vector();
    			vTmp = new Vector();

				try {
					if(sTmp.equals("")) return null;
					
					Object obj = parser.parse( sTmp );

					jo = (JSONObject)obj;					
					// listcontent must be an array; each element is one point object.
					JSONArray jaObPoint = (JSONArray)jo.get("listcontent");
					
	        		Iterator<JSONObject> obpointIterator = jaObPoint.iterator();
	        		date_fomat = new SimpleDateFormat ( "yyyy-MM-dd HH:mm:ss" );
	        		
	        		while(obpointIterator.hasNext()) {
	        								
						JSONObject jbuff = obpointIterator.next();
						
						// Both lists are cleared for each point because they are reused across
						// loop passes.
						vBind.clear();
						vTmp.clear();
						
						// Registration and end date are both set to the current time, formatted as
						// yyyy-MM-dd HH:mm:ss.
						String sRegDate = date_fomat.format( new Date() );
						vTmp.add( jbuff.get( "workIndex" ).toString() );

						// Nineteen values in the column order of the tbl_measure insert.
						// actionKind fills mpSurveyType, and antenna height is fixed at 0.
						vBind.add( jbuff.get( "mpName" ).toString() );
						vBind.add( jbuff.get( "mpType" ).toString() );
						vBind.add( actionKind+"" ); // surveyType
						vBind.add( jbuff.get( "mpX" ).toString() );
						vBind.add( jbuff.get( "mpY" ).toString() );
						vBind.add( jbuff.get( "mpZ" ).toString() );
						
						vBind.add( jbuff.get( "mpLatOne" ).toString() );
						vBind.add( jbuff.get( "mpLonOne" ).toString() );
						vBind.add( jbuff.get( "mpHeightOne" ).toString() );
						vBind.add( jbuff.get( "mpLatThree" ).toString() );
						vBind.add( jbuff.get( "mpLonThree" ).toString() );
						vBind.add( jbuff.get( "mpHeightThree" ).toString() );
						
						vBind.add( jbuff.get( "geoid_H" ).toString() );
						vBind.add( "0" ); // 안테나 높이
						vBind.add( jbuff.get( "ellipHeight" ).toString() );
						vBind.add( jbuff.get( "line" ).toString() );       
						
						// content may be missing: nullStrToEmpty turns it into text before
						// parsing, and codeIdx is the only field taken from it.
						Object o = parser.parse( StringUtils.nullStrToEmpty(jbuff.get("content"))); // "content":{"codeIdx":"1","codeName":"","codeGroup":"0","codePicture":"","codeSign":"1","codeType":"0","codeUri":""},
						JSONObject JoContent = (JSONObject)o;						
						vBind.add(JoContent.get("codeIdx").toString()); 											
																			
						vBind.add( sRegDate );						
						vBind.add( sRegDate );
						
						/// 1) 포인트 저장하고 idx 가져와야 함 
						db = magnet_DB.getTransaction();
						// A separate read connection is opened for each point and closed in the
						// finally block below.
						db2 = magnet_DB.getReadDBConnection();
						
						try {
							String query ="insert into tbl_measure(mpName, mpType, mpSurveyType, mpX, mpY, mpZ, ";
		        			query += "mpLatOne, mpLonOne, mpHeightOne, mpLatThree, mpLonThree, mpHeightThree, mpGeoidHeight, mpAnttenaHeight, mpEllipHeight, line, codeidx, mpRegDate, mpEndDate) ";
		        			query += "values ('$$', $$, $$, $$, $$, $$, $$, $$, $$,'$$', '$$', '$$', $$, $$, $$, '$$', $$, '$$', '$$')";
		            		String[] param = magnet_DB.makeParam(vBind);
		            		String query2 = magnet_DB.makeQueryParameter(query, param);
		            		magnet_DB.transactionInsert(db, query2);
		            		
							query = "select last_insert_rowid()";
		            		query2 = magnet_DB.makeQueryParameter(query, null);
							// vTmp now holds workIndex and then the new measure id. The trailing
							// "0" added next is spointidx, so the link row's three markers are
							// filled in order.
							vTmp.add(magnet_DB.transactionSelect(db2, query2, 1).elementAt(0).toString());

							/// 2) 추가된 포인트의 설계 정보 넣음							
							vTmp.add("0");
							query = "insert into tbl_surveydesign(work_Idx, measureidx, spointidx) ";
	        				query += "values( $$, $$, $$)";
		            		param = magnet_DB.makeParam(vTmp);
		            		query2 = magnet_DB.makeQueryParameter(query, param);
	        				magnet_DB.transactionInsert(db, query2);
	        				
							// A failure rolls back only the current point; the loop continues with
							// the next one.
							magnet_DB.endTransation(db);

						} catch (Exception e) {
							e.printStackTrace();							
							magnet_DB.rollBackAndEndTransation(db);
						} finally {
							magnet_DB.disConnection(db2);
						}
	        		}

				} catch ( Exception e){
					e.printStackTrace();
					return null;
				}
    			break;
    		}
    		// Deletes a point and its design link by measureidx. It uses makeQueryParameter2 and
    		// two separate delete calls outside any transaction.
    		case 5300 : { // 장애물 삭제
    			vBind  = new Vector(); 

    			sTmp = sObj.getParam();
    			
    			try {
    				if( sTmp.equals("")) return null;
    				
    				Object obj = parser.parse( sTmp );

    				jo = (JSONObject) obj;
    				vBind.add( jo.get("pick_itemIDX").toString() );
    				
    				// The measure row goes first. If that delete throws, the tbl_surveydesign
    				// delete is skipped and null is returned.
    				String query ="DELETE FROM tbl_measure where measureidx = $$";
    				String[] param = magnet_DB.makeParam(vBind);
    				String query2 = magnet_DB.makeQueryParameter2(query, param);
    				magnet_DB.delete(query2 );
        				
    				query = "DELETE FROM tbl_surveydesign where measureidx = $$";
    				param = magnet_DB.makeParam(vBind);
    				query2 = magnet_DB.makeQueryParameter2(query, param);
    				magnet_DB.delete( query2 );
    				
    				
    			} catch(Exception e){
    				e.printStackTrace();
    				return null;
    			}

    			break;
    		}
    		// Shares getPointInfo with 9400, 9900, 10500 and 11900; all of them read pick_itemIDX.
    		case 5400 : // 장애물 정보 보기
    			vReturn = getPointInfo();
    			break;
    		// Updates every editable tbl_measure column of one point, including ellipsoid height
    		// and line, which editPoint does not write.
    		case 5500 : { // 장애물 포인트 편집
    			
    			vBind  = new Vector<String>();
    			sTmp = sObj.getParam();
    			vReturn = new Vector();
    			
    			try {
    				if( sTmp.equals("")) return null;
    				
    				Object obj = parser.parse( sTmp );    				
    				
    				jo = (JSONObject)obj;
					// Twenty-three values: the 22 SET columns in template order, then mpIdx last
					// for the where clause.
					vBind.add( jo.get("mpName").toString() );
					vBind.add( jo.get("mpType").toString() );
					
	    			vBind.add( jo.get("mpX").toString() );							
	    			vBind.add( jo.get("mpY").toString() );							
	    			vBind.add( jo.get("mpZ").toString() );
	    		
	    			vBind.add( jo.get("mpLatOne").toString() );
					vBind.add( jo.get("mpLonOne").toString() );
					vBind.add( jo.get("mpHeightOne").toString() );
					vBind.add( jo.get("mpLatThree").toString() );
					vBind.add( jo.get("mpLonThree").toString() );
					vBind.add( jo.get("mpHeightThree").toString() );
					
					vBind.add( jo.get("ellipHeight").toString() );
					vBind.add( jo.get("line").toString() );
					vBind.add( jo.get("geoid_H").toString() );
					vBind.add( jo.get("mpAnttenaHeight").toString() );
					
					vBind.add( jo.get("mpPdop").toString() );
					vBind.add( jo.get("mpRmsH").toString() );
					vBind.add( jo.get("mpRmsV").toString() );
					vBind.add( jo.get("mpRegDate").toString() );
					vBind.add( jo.get("mpRepeat").toString() );
					vBind.add( jo.get("mpMemo").toString() );
	    			
					Object o = parser.parse( StringUtils.nullStrToEmpty(jo.get("content")));
	    			JSONObject JoCcontent = (JSONObject)o;
					vBind.add( JoCcontent.get("codeIdx").toString() );
					
					vBind.add(jo.get("mpIdx").toString()); // measureidx
	    			
	    			String query ="UPDATE tbl_measure SET mpName = '$$', mpType = $$, mpX = $$, mpY = $$, mpZ = $$, mpLatOne = $$, mpLonOne = $$,";
       				query += " mpHeightOne = $$, mpLatThree = '$$', mpLonThree = '$$', mpHeightThree = '$$', mpEllipHeight = $$, line = '$$',";
       				query += " mpGeoidHeight = $$, mpAnttenaHeight = $$, mpPdop = $$, mpRmsH = $$, mpRmsV = $$, mpRegDate = '$$', mpRepeat = $$,";
       				query += " mpMemo = '$$', codeidx = $$";
       				query += " WHERE measureidx = $$";
    				String[] param = magnet_DB.makeParam(vBind);
    				String query2 = magnet_DB.makeQueryParameter(query, param);
       				// A plain update without a transaction. Success returns the empty vReturn
       				// created above.
       				magnet_DB.update(query2);
    			} catch (Exception e) {
    				e.printStackTrace();
    				return null;
    			}
    			
    			break;
    		}
    		// Lists the codes of one code group. The query selects eight columns, of which
    		// makeResult keeps six.
    		case 6200 : { // 포인트 분류그룹 포인트  조회

    			vBind  = new Vector<String>();
    			sTmp = sObj.getParam();
    			
    			try {
    				if(sTmp.equals("")) return null;
    				
    				Object obj = parser.parse(sTmp);

    				jo = (JSONObject)obj;
    				vBind.add(jo.get("codeGroupIdx").toString());
    				
    				// select_double is told 8, the length of the select list.
    				String query ="select codeIdx, grp_Idx, codeName, codeSign, codeGroup, codePicture, codeUri, codeType from tbl_code where grp_Idx = $$;";
    				String[] param = magnet_DB.makeParam(vBind);
    				String query2 = magnet_DB.makeQueryParameter(query, param);
    				vReturn = magnet_DB.select_double(query2, 8);
    				
    			} catch (Exception ex) {
    				ex.printStackTrace();
    				return null;
    			}

    			break;    			
    		}
    		// Inserts a code into a group and returns its new codeIdx. codeGroup and codePicture
    		// are written as empty text.
    		case 6300 : { // 장애물 그룹별 포인트 추가    			
    			vBind  = new Vector<String>();
    			vTmp = new Vector();
    			
    			sTmp = sObj.getParam();

    			vReturn = null;
    			
    			try {    				
    				if(sTmp.equals("")) return null;
    				
    				Object obj = parser.parse( sTmp );     				
    				jo = (JSONObject)obj;				
    				
    				vBind.add( jo.get("codeGroupIdx").toString());
    				vBind.add( jo.get("codeName").toString() );
    				vBind.add( jo.get("codeSign").toString() );
    				vBind.add( jo.get("codeUri").toString() );
    				vBind.add( jo.get("codeType").toString() );
    				    				
    				db = magnet_DB.getTransaction();
    				db2 = magnet_DB.getReadDBConnection();
    				
    				try {
						// Five values fill the five $$ markers. codeGroup and codePicture are
						// literal empty strings in the template.
						String query ="insert into tbl_code ('grp_Idx', 'codeName', 'codeSign', 'codeGroup', 'codePicture', 'codeUri', 'codeType') ";
        				query += "values ($$, '$$', '$$', '', '', '$$', '$$')";
						String[] param = magnet_DB.makeParam(vBind);
						String query2 = magnet_DB.makeQueryParameter(query, param);
        				magnet_DB.transactionInsert(db, query2);
        				
						query = "select last_insert_rowid()";
    					query2 =  magnet_DB.makeQueryParameter(query, null);
						// The id read here becomes the only element returned. If anything in this
						// inner try fails, vReturn stays null and the task result is an empty
						// string.
						vTmp = magnet_DB.transactionSelect(db2, query2, 1);
    					
    					sTmp = vTmp.elementAt(0).toString();
    					vReturn = new Vector();   		
    					vReturn.add( sTmp );
						
						// Commits only after the id has been read.
						magnet_DB.endTransation(db);						
					} catch (Exception e) {
						e.printStackTrace();
						magnet_DB.rollBackAndEndTransation(db);
					} finally {
						magnet_DB.disConnection(db2);
					}
    				
    			} catch(Exception e) {
    				e.printStackTrace();
    			}
    			    			    			
    			break;
    		}
    		// Deletes a single code by codeIdx.
    		case 6400 : { // 장애물 그룹별 포인트 삭제
    			
    			vBind  = new Vector<String>();
    			sTmp = sObj.getParam();
    			
    			try {
    				if( sTmp.equals("")) return null;
    				
    				Object obj = parser.parse( sTmp );     				
    				jo = (JSONObject)obj;
    				vBind.add( jo.get("codeIdx").toString() );
    				
    				String query ="delete from tbl_code where codeidx = $$";
    				String[] param = magnet_DB.makeParam(vBind);
    				String query2 = magnet_DB.makeQueryParameter(query, param);
    				magnet_DB.delete(query2);
    				
    				vReturn = new Vector();
    				
    			} catch(Exception e) {
    				e.printStackTrace();
    				return null;
    			}
    			
    			break;
    		}
    		// Lists all code groups. userId must be present in the parameter, because toString on
    		// a missing key throws, but the query does not filter on it.
    		case 7100 : { // 포인트 그룹 조회
    			vBind  = new Vector<String>();
    			vReturn = new Vector();
    			
    			sTmp = sObj.getParam();
    			
    			try {
    				if(sTmp.equals("")) return null;
    				
    				Object obj = parser.parse( sTmp );     				
    				jo = (JSONObject)obj;
    				jo.get("userId").toString();
    				
    				String query ="select grp_Idx, groupName, memo from tbl_codegroup";
    				// This select has no $$ markers, so it goes straight to select_double without
    				// makeParam.
    				vReturn = magnet_DB.select_double(query, 3);	// 그룹 idx, 이름, 메모
    				
    			} catch(Exception e) {
    				e.printStackTrace();
    				return null;
    			}
    			
    			break;
    		}
    		// Inserts a code group and returns the new grp_Idx, using the same
    		// insert-then-last_insert_rowid pattern as 6300.
    		case 7200 : { // 포인트 그룹 추가
    			vBind  = new Vector<String>();
    			vTmp = new Vector();
    			vReturn = null;
    			
    			sTmp = sObj.getParam();
    			
    			try {    				
    				if(sTmp.equals("")) return null;    			
    				
    				Object obj = parser.parse( sTmp ); 
    				jo = (JSONObject)obj;

    				vBind.add(jo.get("groupName").toString());
    				vBind.add(jo.get("groupMemo").toString());

    				db = magnet_DB.getTransaction();
    				db2 = magnet_DB.getReadDBConnection();
    				
    				try {
						String query ="insert into tbl_codegroup ('groupName', 'memo', 'work_Idx') ";
        				// work_Idx is written as the literal '0', so groups made here are tied to
        				// no work.
        				query += "values ('$$', '$$', '0')";
						String[] param = magnet_DB.makeParam(vBind);
						String query2 = magnet_DB.makeQueryParameter(query, param);
        				magnet_DB.transactionInsert(db, query2);
        				
						query = "select last_insert_rowid()";
        				query2 = magnet_DB.makeQueryParameter(query, null);
						vTmp = magnet_DB.transactionSelect(db2, query2, 1);
    					
    					sTmp = vTmp.elementAt(0).toString();  					    					
    					vReturn = new Vector();
    					vReturn.add(sTmp);
						
						magnet_DB.endTransation(db);						
					} catch (Exception ex) {
						ex.printStackTrace();	
						magnet_DB.rollBackAndEndTransation(db);
					} finally {
						magnet_DB.disConnection(db2);
					}
    				
    			} catch(Exception e) {
    				e.printStackTrace();
    			}
    			
    			break;
    		}
    		// Deletes one code group row. The codes that belong to the group are not touched here.
    		case 7300 : { // 포인트 그룹 삭제
    			vBind  = new Vector<String>();			
    			sTmp = sObj.getParam();    			
    			
    			try {
    				if(sTmp.equals("")) return null;
    				
    				Object obj = parser.parse( sTmp ); 
    				jo = (JSONObject)obj;
    				
    				vBind.add( jo.get("groupIdx").toString() );
    				
    				String query ="delete from tbl_codegroup where grp_Idx = $$";
    				String[] param = magnet_DB.makeParam(vBind);
    				String query2 = magnet_DB.makeQueryParameter(query, param);
    				magnet_DB.delete(query2);
    				
    				vReturn = new Vector();
    				
    			} catch(Exception e) {
    				e.printStackTrace();    				
    				return null;
    			}
    			
    			break;
    		}
    		// Renames a group and rewrites its memo. The values follow the template: name, memo,
    		// then grp_Idx.
    		case 7400 : { // 포인터 그룹 수정

    			vBind  = new Vector<String>();
    			vReturn = null;
    			
    			sTmp = sObj.getParam();
    			
    			try {    				
    				if(sTmp.equals("")) return null;
    				
    				Object obj = parser.parse( sTmp ); 
    				jo = (JSONObject)obj;

    				vBind.add( jo.get("groupName").toString() );
					vBind.add( jo.get("groupMemo").toString() );										
					vBind.add( jo.get("groupIdx").toString() );
					
					String query ="UPDATE tbl_codegroup SET groupName = '$$', memo = '$$' WHERE grp_Idx = $$";
					String[] param = magnet_DB.makeParam(vBind);
					String query2 = magnet_DB.makeQueryParameter(query, param);
					magnet_DB.update(query2);
    				
    				vReturn = new Vector();
    				
    			} catch(Exception e) {
    				e.printStackTrace();    				
    				return null;    				
    			}
    			break;
    		}
    		// Reads every tbl_n_vip row for a work. startPage and itemCount must be present, but
    		// the query returns all rows.
    		case 8010 : { // 건축한계 조회

    			vBind  = new Vector<String>();
    			sTmp = sObj.getParam();    			
    			
    			try {
    				if(sTmp.equals("")) return null;
    				
    				Object obj = parser.parse( sTmp ); 
    				jo = (JSONObject)obj;
    				
    				String sWorkIndex = jo.get("workIndex").toString();
    				String sStartPage = jo.get("startPage").toString();
    				String sItemCount = jo.get("itemCount").toString();
    				
    				vBind.add(sWorkIndex);
    				
    				// Seven columns, matching the count passed to select; makeResult reads indexes
    				// 0 and 2 to 5.
    				String query ="select idx, work_idx, station, dist, width, height, reg_date from tbl_n_vip where work_idx = $$";
        			String[] param = magnet_DB.makeParam(vBind);
        			String query2 = magnet_DB.makeQueryParameter(query, param);
    				vReturn = magnet_DB.select(query2, 7);
    				
    			} catch(Exception e) {
    				e.printStackTrace();    				
    				return null;
    			}
    			
    			break;
    		}
    		// Inserts each listcontent entry into tbl_n_vip in its own transaction, so one bad
    		// entry rolls back only itself.
    		case 8020 : { // 건축한계 추가
    			vTmp = new Vector();
    			vBind  = new Vector<String>();
    			vReturn = null;
    			
    			sTmp = sObj.getParam();

    			try {    				
    				if(sTmp.equals("")) return null;
    				
    				Object obj = parser.parse( sTmp ); 
    				jo = (JSONObject)obj;
    				
    				JSONArray jaPoint = (JSONArray)jo.get("listcontent");
    				
    				Iterator<JSONObject> pointIterator = jaPoint.iterator();
    				// Created once with the default locale; each entry is stamped with the time it
    				// is processed.
    				date_fomat = new SimpleDateFormat ( "yyyy-MM-dd HH:mm:ss", Locale.getDefault() );
    				
    				while(pointIterator.hasNext()) {
    					
    					vBind.clear();
    					JSONObject jbuff = pointIterator.next(); 					
    					
    					// Six values: workIndex, four measurements and the timestamp, in the
    					// insert's column order.
    					vBind.add( jbuff.get( "workIndex" ).toString() );
    					vBind.add( jbuff.get( "mpVipStation" ).toString() );
    					vBind.add( jbuff.get( "mpVipStationDist" ).toString() );
    					vBind.add( jbuff.get( "mpVipWidth" ).toString() );						
    					vBind.add( jbuff.get( "mpVipHeight" ).toString() );
    					
    					String sRegDate = date_fomat.format( new Date() );
    					vBind.add( sRegDate );
    					
    					db = magnet_DB.getTransaction();
    					db2 = magnet_DB.getReadDBConnection();
    					
    					try {
							String query ="insert into tbl_n_vip (work_idx, station, dist, width, height, reg_date ) ";
	        				// Only work_idx is unquoted; station, dist, width and height are
	        				// stored as quoted text.
	        				query += "values($$,'$$','$$','$$','$$','$$')";
	                		String[] param = magnet_DB.makeParam(vBind);
	                		String query2 = magnet_DB.makeQueryParameter(query, param);
	        				magnet_DB.transactionInsert(db, query2);	
    						
    						query = "select last_insert_rowid()";
    						query2 = magnet_DB.makeQueryParameter(query, null);
    						vTmp = magnet_DB.transactionSelect(db2, query2, 1);
    						sTmp = vTmp.elementAt(0).toString();  					    					

    						magnet_DB.endTransation(db);

    						// Set after each successful commit. If every entry fails, vReturn
    						// stays null and the result is an empty string; one success is enough
    						// for a JSON reply.
    						vReturn = new Vector();

						} catch (Exception e) {
							e.printStackTrace();
							magnet_DB.rollBackAndEndTransation(db);
						} finally {
							magnet_DB.disConnection(db2);
						}

    				}    				


    			} catch(Exception e) {
    				e.printStackTrace();   
    				
    				// An error outside the per-entry transactions, such as a missing key, returns
    				// what was built so far. That is null if nothing has committed yet, otherwise
    				// the empty Vector.
    				return vReturn;
    				// 추가중 오류 발생
    			}

    			break;
    		}
    		// Updates tbl_n_vip rows one by one without a transaction.
    		case 8030 : { // 건축한계 변경

    			vBind  = new Vector<String>();
    			vReturn = null;
    			
    			sTmp = sObj.getParam();

    			try {
    				if(sTmp.equals("")) return null;
    				
    				Object obj = parser.parse( sTmp ); 
    				jo = (JSONObject)obj;
    				
    				JSONArray jaVIP = (JSONArray)jo.get("listcontent");
    				
    				Iterator<JSONObject> VIPIterator = jaVIP.iterator();
    				
    				while(VIPIterator.hasNext()) {
    					
    					vBind.clear();
    					JSONObject jbuff = VIPIterator.next(); 
    					
    					vBind.add(jbuff.get("workIndex").toString());
    					vBind.add(jbuff.get("mpVipStation").toString());
    					vBind.add(jbuff.get("mpVipStationDist").toString());
    					vBind.add(jbuff.get("mpVipWidth").toString());
    					vBind.add(jbuff.get("mpVipHeight").toString());
    					// mpIdx must be last because it fills the where marker.
    					vBind.add(jbuff.get("mpIdx").toString());   					
	                	
	                	// work_idx is rewritten too, so an entry can move a row to another work.
	                	String query ="UPDATE tbl_n_vip SET work_idx = $$, station = '$$', dist = '$$', width = '$$', height = '$$' WHERE idx = $$";
        				String[] param = magnet_DB.makeParam(vBind);
        				String query2 = magnet_DB.makeQueryParameter(query, param);
			    		magnet_DB.update(query2);

    					// The same rule as 8020 applies: any updated entry makes the reply
    					// non-null, and an exception returns vReturn as it stands.
    					vReturn = new Vector();    				
    				}    				

    			} catch (Exception e) {
    				e.printStackTrace();
    				return vReturn;
    				// 변경오류 발생
    			}    			

    			break;
    		}
    		// Deletes each id in a pipe-separated list. "4|9" runs two separate deletes, for idx 4
    		// and then idx 9.
    		case 8040 : { // 건축한계 삭제

    			vBind  = new Vector<String>();
    			vReturn = null;
    			sTmp = sObj.getParam();            	    			
    			
    			try {
    				if(sTmp.equals("")) return null;
    				
    				Object obj = parser.parse( sTmp );
    				jo = (JSONObject)obj;
    				
    				String workIDX = jo.get("workIndex").toString();
    				String pick_VIPIDX = jo.get("pick_itemIDX").toString();
    				
    				// split with limit -1 keeps empty pieces, so an empty pick_itemIDX yields one
    				// empty id rather than none.
    				String arrVIP[] = pick_VIPIDX.split("\\|", -1);
    				
    				for(int i = 0; i < arrVIP.length; i++) {
    					vBind.clear(); 
    					vBind.add(arrVIP[i]);
    					
    					String query ="DELETE FROM tbl_n_vip where idx = $$";
        				String[] param = magnet_DB.makeParam(vBind);
        				String query2 = magnet_DB.makeQueryParameter(query, param);
    					magnet_DB.delete(query2);
    					
    				}

    				vReturn = new Vector();
    				
    			} catch (Exception e) {
    				e.printStackTrace();
    				return null;
    				// 건축한계  삭제 중 오류 발생
    			}
    			
    			break;
    		}
    		// 건축한계와 중심선 전용
    		case 8100 : { // 중심선 조회
    			// Reads the ten columns of every tbl_n_ip row for one work. startPage and
    			// itemCount must be present but are not applied.
    			vBind  = new Vector<String>();
    			sTmp = sObj.getParam();    			
    			
    			try {
    				if(sTmp.equals("")) return null;
    				
    				Object obj = parser.parse( sTmp ); 
    				jo = (JSONObject)obj;
    				
    				String sWorkIndex = jo.get("workIndex").toString();
    				String sStartPage = jo.get("startPage").toString();
    				String sItemCount = jo.get("itemCount").toString();
    				
    				vBind.add(sWorkIndex);
    				
    				// Ten columns, matching the count 10; makeResult's 8100 case indexes up to 9.
    				String query ="select idx, work_idx, ip, x, y, z, a1, a2, r, reg_date from tbl_n_ip where work_idx = $$";
    				String[] param = magnet_DB.makeParam(vBind);
    				String query2 = magnet_DB.makeQueryParameter(query, param);
    				vReturn = magnet_DB.select(query2, 10);
    				
    			} catch(Exception e) {
    				e.printStackTrace();    				
    				return null;
    			}
    			
    			break;
    		}
    		// 중심선과 건축한계 전용
    		case 8150 : { // 도화도로 조회
    			// Reads the 13 columns of tbl_n_vert_plan_info for a work, which are the rows that
    			// 8500 writes.
    			vBind  = new Vector<String>();
    			sTmp = sObj.getParam(); 
    			
    			try {
    				if( sTmp.equals("") ) return null;
    				
    				Object obj = parser.parse(sTmp);
    				
    				jo = (JSONObject) obj;
    				String sWorkIndex = jo.get("workIndex").toString();
    				String sStartPage = jo.get("startPage").toString();
    				String sItemCount = jo.get("itemCount").toString();
    				
    				vBind.add( sWorkIndex );
    				
    				// Thirteen columns, with broken at index 12.
    				String query ="select idx,work_idx,p_ip,sta,cx,cy,cz,az,lx,ly,rx,ry,broken from tbl_n_vert_plan_info where work_idx = $$";
    				String[] param = magnet_DB.makeParam(vBind);
    				String query2 = magnet_DB.makeQueryParameter(query, param);
    				vReturn = magnet_DB.select(query2, 13);
    			} catch (Exception e) {
    				e.printStackTrace();
    				return null;
    			}
    			
    			break;
    		}
    		// Uses the same per-entry insert pattern as 8020, writing points to tbl_n_ip.
    		case 8200 : { // 중심선 추가
    			vTmp = new Vector();
    			vBind  = new Vector<String>();
    			vReturn = null;
    			
    			sTmp = sObj.getParam();

    			try {    				
    				if(sTmp.equals("")) return null;
    				
    				Object obj = parser.parse( sTmp ); 
    				jo = (JSONObject)obj;
    				
    				JSONArray jaPoint = (JSONArray)jo.get("listcontent");
    				
    				Iterator<JSONObject> pointIterator = jaPoint.iterator();
    				date_fomat = new SimpleDateFormat ( "yyyy-MM-dd HH:mm:ss", Locale.getDefault() );
    				
    				while(pointIterator.hasNext()) {
    					
    					vBind.clear();
    					JSONObject jbuff = pointIterator.next(); 					
    					
    					// Nine values: workIndex, mpKind for ip, the six geometry values and the
    					// timestamp.
    					vBind.add( jbuff.get( "workIndex" ).toString() );
    					vBind.add( jbuff.get( "mpKind" ).toString() );
    					vBind.add( jbuff.get( "mpX" ).toString() );
    					vBind.add( jbuff.get( "mpY" ).toString() );						
    					vBind.add( jbuff.get( "mpZ" ).toString() );
    					vBind.add( jbuff.get( "mpA1" ).toString() );
    					vBind.add( jbuff.get( "mpA2" ).toString() );
    					vBind.add( jbuff.get( "mpR" ).toString() );
    					
    					String sRegDate = date_fomat.format( new Date() );
    					vBind.add( sRegDate );
    					
    					db = magnet_DB.getTransaction();
    					db2 = magnet_DB.getReadDBConnection();
    					
    					try {
							String query ="insert into tbl_n_ip (work_idx, ip, x, y, z, a1, a2, r, reg_date ) ";
	        				// Every value except work_idx is stored as quoted text.
	        				query += "values($$,'$$','$$','$$','$$','$$','$$','$$','$$')";
	                		String[] param = magnet_DB.makeParam(vBind);
	                		String query2 = magnet_DB.makeQueryParameter(query, param);
	        				magnet_DB.transactionInsert(db, query2);
	        				
    						query = "select last_insert_rowid()";
    						query2 = magnet_DB.makeQueryParameter(query, null);
    						vTmp = magnet_DB.transactionSelect(db2, query2, 1);
    						sTmp = vTmp.elementAt(0).toString();  					    					

    						magnet_DB.endTransation(db);

    						vReturn = new Vector();

						} catch (Exception e) {
							e.printStackTrace();
							magnet_DB.rollBackAndEndTransation(db);
						} finally {
							magnet_DB.disConnection(db2);
						}

    				}    				


    			} catch(Exception e) {
    				e.printStackTrace();   
    				
    				return vReturn;
    				// 추가중 오류 발생
    			}

    			break;
    		}
    		// Replaces a work's tbl_n_ip_ext settings: the old rows are deleted first, then one
    		// new row is inserted.
    		case 8201 : { // 중심선 구간추가
    			vBind  = new Vector<String>();
        		sTmp = sObj.getParam();
    		    	
        		// 기존데이타 삭제
        		try {
        			// This delete runs outside the transaction and its errors are only printed, so
        			// the insert below still runs after a failed delete.
        			if(!sTmp.equals("")) {
        				Object objP = parser.parse(sTmp);
        				jo = (JSONObject)objP;
            		    		
        				String workidx = jo.get("workIndex").toString();
        				if(!workidx.equals("")) {
        					vBind.clear();
        					// vBind is not cleared again before the insert, so this workidx stays
        					// at index 0 and supplies the insert's work_idx. The two blocks must
        					// stay in this order.
        					vBind.add(workidx);
        					
        					String query ="DELETE FROM tbl_n_ip_ext where work_idx = $$";
            				String[] param = magnet_DB.makeParam(vBind);
            				String query2 = magnet_DB.makeQueryParameter(query, param);
            				magnet_DB.delete(query2);
        					
        				}
        			}
        		} catch(Exception e) {
        			e.printStackTrace();
        		} 

        		vReturn = null;

    			try {    				
    				if(sTmp.equals("")) return null;
    				
    				Object obj = parser.parse( sTmp ); 
    				jo = (JSONObject)obj;
    				
    				date_fomat = new SimpleDateFormat ( "yyyy-MM-dd HH:mm:ss", Locale.getDefault() );
    				// Four values follow workidx, then the timestamp, giving the six insert
    				// markers.
    				vBind.add( jo.get( "stationStart" ).toString() );
    				vBind.add( jo.get( "stationInterval" ).toString() );
    				vBind.add( jo.get( "offsetLeft" ).toString() );
    				vBind.add( jo.get( "offsetRight" ).toString() );
    				
    				String sRegDate = date_fomat.format(new Date());
    				vBind.add(sRegDate);
    				
    				db = magnet_DB.getTransaction();
    				db2 = magnet_DB.getReadDBConnection();
    			} catch(Exception e) {
    				e.printStackTrace();   
    				return null;
    			}
   				
				try {
					String query ="insert into tbl_n_ip_ext (work_idx, station_start, station_interval, offset_left, offset_right, mod_date ) ";
       				query += "values($$,'$$','$$','$$','$$','$$')";
               		String[] param = magnet_DB.makeParam(vBind);
               		String query2 = magnet_DB.makeQueryParameter(query, param);
       				magnet_DB.transactionInsert(db, query2);
					
					magnet_DB.endTransation(db);
					
					vReturn = new Vector();
				} catch (Exception ex) {
					ex.printStackTrace();	
					magnet_DB.rollBackAndEndTransation(db);
					// Unlike the earlier try, a failed insert returns null, so the caller gets an
					// empty string.
					return null;
				}  finally {
					// 연결 해제
					magnet_DB.disConnection(db2);
				}

    			break;
    		}
    		// Updates x, y, z, a1, a2 and r of each listed tbl_n_ip point by its idx. There is one
    		// update per entry and no transaction.
    		case 8300 : { // 중심선 포인트 변경

    			vBind  = new Vector<String>();
    			vReturn = null;
    			
    			sTmp = sObj.getParam();

    			try {
    				if(sTmp.equals("")) return null;
    				
    				Object obj = parser.parse( sTmp ); 
    				jo = (JSONObject)obj;
    				
    				JSONArray jaVIP = (JSONArray)jo.get("listcontent");
    				
    				Iterator<JSONObject> pointIterator = jaVIP.iterator();
    				
    				while(pointIterator.hasNext()) {
    					
    					vBind.clear();
    					JSONObject jbuff = pointIterator.next(); 
    					
    					vBind.add(jbuff.get("mpX").toString());
    					vBind.add(jbuff.get("mpY").toString());
    					vBind.add(jbuff.get("mpZ").toString());
    					vBind.add(jbuff.get("mpA1").toString());
    					vBind.add(jbuff.get("mpA2").toString());
    					vBind.add(jbuff.get("mpR").toString());
    					// mpIdx is added last to fill the where marker.
    					vBind.add(jbuff.get("mpIdx").toString());
						
						String query ="UPDATE tbl_n_ip SET x = '$$', y = '$$', z = '$$', a1 = '$$', a2 = '$$', r = '$$' WHERE idx = $$";
        				String[] param = magnet_DB.makeParam(vBind);
        				String query2 = magnet_DB.makeQueryParameter(query, param);
						magnet_DB.update(query2);
    					
    				}    				
    				
    				vReturn = new Vector();    				

    			} catch (Exception e) {
    				e.printStackTrace();
    				return null;
    				// 변경오류 발생
    			}    			

    			break;
    		}
    		// The same pipe-separated delete loop as 8040, run against tbl_n_ip.
    		case 8400 : { // 중심선 포인트삭제

    			vBind  = new Vector<String>();
    			vReturn = null;
    			sTmp = sObj.getParam();            	    			
    			
    			try {
    				if(sTmp.equals("")) return null;
    				
    				Object obj = parser.parse( sTmp );
    				jo = (JSONObject)obj;
    				
    				String workIDX = jo.get("workIndex").toString();
    				String pick_VIPIDX = jo.get("pick_itemIDX").toString();
    				
    				String arrVIP[] = pick_VIPIDX.split("\\|", -1);
    				
    				for(int i = 0; i < arrVIP.length; i++) {
    					vBind.clear(); 
    					vBind.add(arrVIP[i]);
    					
    					String query ="DELETE FROM tbl_n_ip where idx = $$";
        				String[] param = magnet_DB.makeParam(vBind);
        				String query2 = magnet_DB.makeQueryParameter(query, param);
    					magnet_DB.delete(query2);
    					
    				}

    				vReturn = new Vector();
    				
    			} catch (Exception e) {
    				e.printStackTrace();
    				return null;
    				// 삭제 중 오류 발생
    			}
    			
    			break;
    		}
    		// Rewrites a work's plan data. Both plan tables are cleared, then one settings row and
    		// one row per listcontent entry are inserted.
    		case 8500 : { // 도화 도로 추가/변경
        		sTmp = sObj.getParam();
        		vBind = new Vector<String>();
        		
        		try {
        			if(sTmp.equals("")) return null;
        			
        			Object objP = parser.parse(sTmp);
        			jo = (JSONObject)objP;
        			
        			// workidx keys both deletes and is the first value of every insert below.
        			String workidx = jo.get("workIndex").toString();
        			
        			db = magnet_DB.getTransaction();
        			db2 = magnet_DB.getReadDBConnection();
        			
        			try{
        				vBind.clear();
        				vBind.add(workidx);
        				
        				// The sub table is cleared before the main table.
        				String query = "delete from tbl_n_vert_plan_info_sub where work_idx = $$";
        				String[] param = magnet_DB.makeParam(vBind);
        				String query2 = magnet_DB.makeQueryParameter(query, param);
        				// The deletes go through magnet_DB.delete, which is not given db. The
        				// inserts below go through transactionInsert on db.
        				magnet_DB.delete(query2);
        				
        				query = "delete from tbl_n_vert_plan_info where work_idx = $$";
        				param = magnet_DB.makeParam(vBind);
        				query2 = magnet_DB.makeQueryParameter(query, param);
        				magnet_DB.delete(query2);
        				
        				// vBind is rebuilt with workidx first, followed by the nine settings
        				// values in the column order of tbl_n_vert_plan_info_sub.
        				vBind.clear();
        				vBind.add(workidx);
        				vBind.add(jo.get("calcType").toString());
        				vBind.add(jo.get("roadLeft").toString());
        				vBind.add(jo.get("roadRight").toString());
        				vBind.add(jo.get("roadLeftSlope").toString());
        				vBind.add(jo.get("roadRightSlope").toString());
        				vBind.add(jo.get("startStation").toString());
        				vBind.add(jo.get("startStationGap").toString());
        				vBind.add(jo.get("startStationLeft").toString());
        				vBind.add(jo.get("startStationRight").toString());
        				
						query ="insert into tbl_n_vert_plan_info_sub (work_idx, calc_type, left, right, slope_left, slope_right,start_station, start_station_gap, start_station_left, start_station_right ) ";
        				query += "values ($$,$$,'$$','$$','$$','$$','$$','$$','$$','$$')";
						param = magnet_DB.makeParam(vBind);
						query2 = magnet_DB.makeQueryParameter(query, param);
        				magnet_DB.transactionInsert(db, query2);        				
        				
        				 // kind, sta, cx,cy,cz,az,lx,ly,rx,ry,broken
            			JSONArray jaPlanList = (JSONArray)jo.get("listcontent");
            			// Each entry maps mpKind to p_ip, mpName to sta, mpD to az and
            			// mpSecondName to broken. Case 8150 reads these columns back under the
            			// same keys, so the mapping must change in both places together.
            			for(JSONObject jb : (Iterable<JSONObject>)jaPlanList) {
            				vBind.clear();
            				vBind.add(workidx);
            				vBind.add(jb.get("mpKind").toString());
            				vBind.add(jb.get("mpName").toString());
            				vBind.add(jb.get("mpX").toString());
            				vBind.add(jb.get("mpY").toString());
            				vBind.add(jb.get("mpZ").toString());
            				vBind.add(jb.get("mpD").toString());
            					
            				vBind.add(jb.get("mpLEFTX").toString());
            				vBind.add(jb.get("mpLEFTY").toString());
            				vBind.add(jb.get("mpRIGHTX").toString());
            				vBind.add(jb.get("mpRIGHTY").toString());
            				vBind.add(jb.get("mpSecondName").toString());
        					
            				query ="insert into tbl_n_vert_plan_info (work_idx, p_ip, sta, cx, cy, cz, az, lx, ly, rx, ry, broken ) ";
            				query += "values ($$,'$$','$$','$$','$$','$$','$$','$$','$$','$$','$$','$$')";
            				param = magnet_DB.makeParam(vBind);
            				query2 = magnet_DB.makeQueryParameter(query, param);
            				magnet_DB.transactionInsert(db, query2);
            			}
        				
        				query = "select last_insert_rowid()";
        				query2 = magnet_DB.makeQueryParameter(query, null);
        				magnet_DB.transactionSelect(db2, query2, 1).elementAt(0).toString();
        				
            			// Commits the settings row and all plan rows together. Any failure rolls
            			// them back and returns null.
            			magnet_DB.endTransation(db);
        								
        			} catch ( Exception ex) {
        				ex.printStackTrace();
        				magnet_DB.rollBackAndEndTransation(db);
        				return null;
        			} finally {
        				magnet_DB.disConnection(db2);
        			}
        			
        			vReturn = new Vector();
        			
        		} catch(Exception e) {
        			e.printStackTrace();
        			return null;
        		}
        		
        		
        		break;
    		}
    		// Reads the tbl_n_ip_ext settings rows written by 8201.
    		case 8601 : { // 도화도로 구간 조회
    			vBind  = new Vector<String>();
    			sTmp = sObj.getParam();
    			
    			try {
    				if( sTmp.equals("") ) return null;
    				
    				Object obj = parser.parse(sTmp);
    				jo = (JSONObject) obj;
    				
    				String sWorkIndex = jo.get("workIndex").toString();
    				vBind.add(sWorkIndex);
    				
    				// Six columns; makeResult 8601 reads indexes 0 to 5 of the first row.
    				String query ="select work_idx, station_start, station_interval, offset_left, offset_right, mod_date from tbl_n_ip_ext where work_idx = $$";
    				String[] param = magnet_DB.makeParam(vBind);
    				String query2 = magnet_DB.makeQueryParameter(query, param);
    				vReturn = magnet_DB.select(query2, 6);
				} catch (Exception e) {
					e.printStackTrace();
					return null;
				}
    			
    			break;
    		}
    		// 지하매설물
    		case 9000 : // 지하매설물 조회
    			// getPointList filters on mpSurveyType 20 here rather than on actionKind.
    			vReturn = getPointList(20); // 이 값은 매설물 종류이다.
    			break;
    		case 9100 : // 지하매설물 추가
    			vReturn = addPointList();
    			break;
    		case 9200 : // 지하매설물 삭제
    			vReturn = delPointList();
    			break;
    		case 9300 : // 지하매설물 포인트 편집
    			vReturn = editPoint();
    			break;
    		case 9400 : // 지하매설물 정보 보기
    			vReturn = getPointInfo();
    			break;
    		// 사면
    		case 9500 : // 사면 조회
    			// The same point handlers as the 9000 block, listing survey type 100.
    			vReturn = getPointList(100); // 이 값은 프로파일의 종류이다.
    			break;
    		case 9600 : // 사면 추가
    			vReturn = addPointList();
    			break;
    		case 9700 : // 사면 삭제
    			vReturn = delPointList();
    			break;
    		case 9800 : // 사면 포인트 편집
    			vReturn = editPoint();
    			break;
    		case 9900 : // 사면 조회
    			vReturn = getPointInfo();
    			break;
			// Changes which lines are attached to a point and returns the point's refreshed line
			// list. connect_type "1" adds lines. A line_info without commas either clears the
			// point or removes one line by id. A comma-separated line_info removes the line named
			// in its first field.
			case 9910: { // 포인트 라인정보 수정
				vReturn = new Vector();
				vBind = new Vector<String>();

				sTmp = sObj.getParam();

				// Both connections open before parsing. The finally block always releases the read
				// connection, and every path ends or rolls back the transaction.
				SQLiteDatabase dbprepoint = magnet_DB.getTransaction();
				SQLiteDatabase db2prepoint = magnet_DB.getReadDBConnection();

				try{
					if( !sTmp.equals("") ){
						String sPointIdx;
						String sConnectType;
						String sPosition;
						String sPointId;
						String sTargetPointIdx;
						String sLineIndex;

						Object objP = parser.parse(sTmp);
						JSONObject joItem = (JSONObject)objP;
						sPointIdx = joItem.get("point_idx").toString();
						sConnectType = joItem.get("connect_type").toString();
						sPosition = joItem.get("point_position").toString();
						sPointId = joItem.get("point_id").toString();
						sTargetPointIdx = joItem.get("target_point_idx").toString();
						sLineIndex = joItem.get("line_info").toString();

						// In this branch line_info holds entries separated by |. Each entry has at
						// least 13 comma-separated fields, and field 0 is the line id, or 0 for a
						// line not yet stored.
						if("1".equalsIgnoreCase(sConnectType)){
							// 라인 목록을 "|" 로 구분해서 받아 새 라인은 추가해 준다.
							String newLineIdx = "";
							String newLineStartPoint = "";

							// Each | piece is one line. Limit -1 keeps empty trailing fields, so
							// index 12 exists whenever the piece has 13 fields.
							String arrLineIdx[] = sLineIndex.split("\\|", -1);
							for(int i = 0; i < arrLineIdx.length; i++)
							{
								String arrLineInfo[] = arrLineIdx[i].split("\\,", -1);

								// A new line is inserted from fields 1 to 8 (start point, its x
								// and y, end point, its x and y, color, width), in the order of
								// the insert markers.
								if("0".equals(arrLineInfo[0]))
								{
									// 새 라인인 경우 라인을 추가하고 추가된 라인 idx 를 사용한다.
									vBind.clear();
									vBind.add(arrLineInfo[1]);
									vBind.add(arrLineInfo[2]);
									vBind.add(arrLineInfo[3]);
									vBind.add(arrLineInfo[4]);
									vBind.add(arrLineInfo[5]);
									vBind.add(arrLineInfo[6]);
									vBind.add(arrLineInfo[7]);
									vBind.add(arrLineInfo[8]);

									String sQuery = "INSERT INTO tbl_n_mpline (s_point_idx,s_x,s_y,e_point_idx,e_x,e_y,color,width) VALUES ($$,'$$','$$',$$,'$$','$$','$$','$$')";
									String[] param = magnet_DB.makeParam(vBind);
									String query2 = magnet_DB.makeQueryParameter(sQuery, param);
									magnet_DB.transactionInsert(dbprepoint, query2);
									String query = "select last_insert_rowid()";
									query2 = magnet_DB.makeQueryParameter(query, null);
									vTmp = magnet_DB.transactionSelect(db2prepoint, query2, 1);

									// Field 0 is replaced with the stored id, so the strings built
									// below carry real ids. For entries "0,…|7,…" where the insert
									// returns 31, newLineIdx becomes "31|7".
									arrLineInfo[0] = vTmp.get(0).toString();

								}

								// Ids are joined with | in input order, mixing new and existing
								// lines.
								if("".equals(newLineIdx))
									newLineIdx = "" + arrLineInfo[0];
								else
									newLineIdx = newLineIdx + "|" + arrLineInfo[0];


								// Every entry is copied back with all 13 fields, whether or not it
								// was just inserted. Entries are joined with | and fields with
								// commas.
								if("".equals(newLineStartPoint)){

									newLineStartPoint = newLineStartPoint + arrLineInfo[0];
									newLineStartPoint = newLineStartPoint + "," + arrLineInfo[1];
									newLineStartPoint = newLineStartPoint + "," + arrLineInfo[2];
									newLineStartPoint = newLineStartPoint + "," + arrLineInfo[3];
									newLineStartPoint = newLineStartPoint + "," + arrLineInfo[4];
									newLineStartPoint = newLineStartPoint + "," + arrLineInfo[5];
									newLineStartPoint = newLineStartPoint + "," + arrLineInfo[6];
									newLineStartPoint = newLineStartPoint + "," + arrLineInfo[7];
									newLineStartPoint = newLineStartPoint + "," + arrLineInfo[8];
									newLineStartPoint = newLineStartPoint + "," + arrLineInfo[9];
									newLineStartPoint = newLineStartPoint + "," + arrLineInfo[10];
									newLineStartPoint = newLineStartPoint + "," + arrLineInfo[11];
									newLineStartPoint = newLineStartPoint + "," + arrLineInfo[12];
								} else{
									newLineStartPoint = newLineStartPoint + "|" + arrLineInfo[0];
									newLineStartPoint = newLineStartPoint + "," + arrLineInfo[1];
									newLineStartPoint = newLineStartPoint + "," + arrLineInfo[2];
									newLineStartPoint = newLineStartPoint + "," + arrLineInfo[3];
									newLineStartPoint = newLineStartPoint + "," + arrLineInfo[4];
									newLineStartPoint = newLineStartPoint + "," + arrLineInfo[5];
									newLineStartPoint = newLineStartPoint + "," + arrLineInfo[6];
									newLineStartPoint = newLineStartPoint + "," + arrLineInfo[7];
									newLineStartPoint = newLineStartPoint + "," + arrLineInfo[8];
									newLineStartPoint = newLineStartPoint + "," + arrLineInfo[9];
									newLineStartPoint = newLineStartPoint + "," + arrLineInfo[10];
									newLineStartPoint = newLineStartPoint + "," + arrLineInfo[11];
									newLineStartPoint = newLineStartPoint + "," + arrLineInfo[12];
								}

							}
							vBind.clear();
							vBind.add(sConnectType);
							vBind.add(newLineIdx);
							vBind.add(sPointIdx);

							// lineIdx stores only the ids joined by |. The full 13-field strings
							// go back to the caller as the third element.
							String sQuery = "UPDATE tbl_measure SET prepointConnect = '$$', lineIdx = '$$' WHERE measureidx = $$";
							String[] param = magnet_DB.makeParam(vBind);
							String query2 = magnet_DB.makeQueryParameter(sQuery, param);
							magnet_DB.transationUpdate(dbprepoint, query2);

							// makeResult reads the four elements as point_idx, connect_type,
							// point_position and point_id.
							vReturn.add(sPointIdx);
							vReturn.add(sConnectType);
							vReturn.add(newLineStartPoint);
							vReturn.add(sPointId);
						} else if(!sLineIndex.contains(",")){
							// Target 0 with no line text clears the point: lineIdx is set back to
							// "0" and an empty line list is returned.
							if("0".equals(sTargetPointIdx) && "".equals(sLineIndex)){
								// 연결타입은 사용자점인데, 라인정보가 없는 경우 이전 근점을 삭제해 준다.
								vBind.clear();
								vBind.add(sConnectType);
								vBind.add("0");
								vBind.add(sPointIdx);

								String sQuery = "UPDATE tbl_measure SET prepointConnect = '$$', lineIdx = '$$' WHERE measureidx = $$";
								String[] param = magnet_DB.makeParam(vBind);
								String query2 = magnet_DB.makeQueryParameter(sQuery, param);
								magnet_DB.transationUpdate(dbprepoint, query2);

								vReturn.add(sPointIdx);
								vReturn.add(sConnectType);
								vReturn.add("");
								vReturn.add(sPointId);
							} else if("0".equals(sTargetPointIdx) && !"".equals(sLineIndex)){
								// 사용자점과 라인을 연결한 경우. 라인을 제거해 준다.
								vBind.clear();
								// Here line_info is a single line id, which is deleted before the
								// point's remaining lines are read again.
								vBind.add(sLineIndex);
								String sQuery = "DELETE FROM tbl_n_mpline WHERE line_idx = $$";
								String[] param = magnet_DB.makeParam(vBind);
								String query2 = magnet_DB.makeQueryParameter(sQuery, param);
								// The delete is issued through magnet_DB.delete, not through
								// dbprepoint, unlike the update made with transationUpdate below.
								magnet_DB.delete(query2);

								vBind.clear();
								vBind.add(sPointIdx);
								// Lists the lines that start at this point, with the longitude and
								// latitude of both end points: 13 columns in all.
								sQuery = "SELECT a.line_idx,a.s_point_idx,a.s_x,a.s_y,a.e_point_idx,a.e_x,a.e_y,a.color,a.width,b.mpLonOne,b.mpLatOne,c.mpLonOne,c.mpLatOne FROM tbl_n_mpline a LEFT JOIN tbl_measure b ON b.measureidx = a.s_point_idx LEFT JOIN tbl_measure c ON c.measureidx = a.e_point_idx WHERE a.s_point_idx = $$";
								param = magnet_DB.makeParam(vBind);
								query2 = magnet_DB.makeQueryParameter(sQuery, param);
								Vector vector = magnet_DB.select_double(query2, 13);
								// The point is reset and a reply built only when no line is left.
								// If lines remain, vReturn stays empty and makeResult answers FAIL
								// with ret -1.
								if(vector == null || vector.size() <= 0)
								{
									// 남은 라인이 없는 경우 정보를 초기화 해 준다.
									vBind.clear();
									vBind.add(sConnectType);
									vBind.add("0");
									vBind.add(sPointIdx);

									sQuery = "UPDATE tbl_measure SET prepointConnect = '$$', lineIdx = '$$' WHERE measureidx = $$";
									param = magnet_DB.makeParam(vBind);
									query2 = magnet_DB.makeQueryParameter(sQuery, param);
									magnet_DB.transationUpdate(dbprepoint, query2);

									vReturn.add(sPointIdx);
									vReturn.add(sConnectType);
									vReturn.add("");
									vReturn.add(sPointId);
								}
							}
						} else {
							// 라인 idx,시작점idx,x,y,종료점idx,x,y 형식으로 날라옴.
							String newLineIdx = "";
							String newLineStartPoint = "";

							// In this case line_info is one line in comma form, and only its first
							// field, the line id, is used.
							String arrLineIdx[] = sLineIndex.split("\\,", -1);
							vBind.clear();
							vBind.add(arrLineIdx[0]);
							String sQuery = "DELETE FROM tbl_n_mpline WHERE line_idx = $$";
							String[] param = magnet_DB.makeParam(vBind);
							String query2 = magnet_DB.makeQueryParameter(sQuery, param);
							magnet_DB.delete(query2);

							vBind.clear();
							vBind.add(sPointIdx);
							sQuery = "SELECT a.line_idx,a.s_point_idx,a.s_x,a.s_y,a.e_point_idx,a.e_x,a.e_y,a.color,a.width,b.mpLonOne,b.mpLatOne,c.mpLonOne,c.mpLatOne FROM tbl_n_mpline a LEFT JOIN tbl_measure b ON b.measureidx = a.s_point_idx LEFT JOIN tbl_measure c ON c.measureidx = a.e_point_idx WHERE a.s_point_idx = $$";
							param = magnet_DB.makeParam(vBind);
							query2 = magnet_DB.makeQueryParameter(sQuery, param);
							// Uses the same 13-column join as makeResultPoint, so the rebuilt
							// strings match what list replies send.
							Vector vector = magnet_DB.select_double(query2, 13);
							if(vector != null)
							{
								// 남은 라인 정보로 다시 만들어 준다.
								for(int i = 0; i < vector.size(); i++)
								{
									String arrPointInfo[] = vector.elementAt(i).toString().split("&&&", -1);

									String sLineInfo = "" + arrPointInfo[0];
									sLineInfo = sLineInfo + "," + arrPointInfo[1];
									sLineInfo = sLineInfo + "," + arrPointInfo[2];
									sLineInfo = sLineInfo + "," + arrPointInfo[3];
									sLineInfo = sLineInfo + "," + arrPointInfo[4];
									sLineInfo = sLineInfo + "," + arrPointInfo[5];
									sLineInfo = sLineInfo + "," + arrPointInfo[6];
									sLineInfo = sLineInfo + "," + arrPointInfo[7];
									sLineInfo = sLineInfo + "," + arrPointInfo[8];
									sLineInfo = sLineInfo + "," + arrPointInfo[9];
									sLineInfo = sLineInfo + "," + arrPointInfo[10];
									sLineInfo = sLineInfo + "," + arrPointInfo[11];
									sLineInfo = sLineInfo + "," + arrPointInfo[12];

									if("".equals(newLineIdx)){
										newLineIdx = "" + arrPointInfo[0];
									}
									else{
										newLineIdx = newLineIdx + "|" + arrPointInfo[0];
									}

									// The accumulated text is placed in front, so entries keep
									// query order.
									if(!"".equals(newLineStartPoint)){
										sLineInfo = newLineStartPoint + "|" + sLineInfo;
									}
									newLineStartPoint = sLineInfo;
								}
							}
							// lineIdx becomes the remaining ids, or empty text if no lines are
							// left.
							vBind.clear();
							vBind.add(sConnectType);
							vBind.add(newLineIdx);
							vBind.add(sPointIdx);

							sQuery = "UPDATE tbl_measure SET prepointConnect = '$$', lineIdx = '$$' WHERE measureidx = $$";
							param = magnet_DB.makeParam(vBind);
							query2 = magnet_DB.makeQueryParameter(sQuery, param);
							magnet_DB.transationUpdate(dbprepoint, query2);

							vReturn.add(sPointIdx);
							vReturn.add(sConnectType);
							vReturn.add(newLineStartPoint);
							vReturn.add(sPointId);
						}
					}

					// Also reached when the parameter is empty. That path commits an empty
					// transaction and returns the empty vReturn.
					magnet_DB.endTransation(dbprepoint);
				} catch (Exception e) {
					e.printStackTrace();
					magnet_DB.rollBackAndEndTransation(dbprepoint);
				} finally {
					magnet_DB.disConnection(db2prepoint);
				}
				break;
			}
    		//galileo
    		case 10100 : // 사면 조회
    			// The same handlers again, listing survey type 110.
    			vReturn = getPointList(110); // 이 값은 프로파일의 종류이다.
    			break;
    		case 10200 : // 사면 추가
    			vReturn = addPointList();
    			break;
    		case 10300 : // 사면 삭제
    			vReturn = delPointList();
    			break;
    		case 10400 : // 사면 포인트 편집
    			vReturn = editPoint();
    			break;
    		case 10500 : // 사면 조회
    			vReturn = getPointInfo();
    			break;
    			
    		case 11500 : // 사면 인터섹트 조회
    			// Cross points of survey type 30 are further limited to one vertPlanPointIdx taken
    			// from pick_SurveyPointIndex.
    			vReturn = getCrossPointList(30); // 이 값은 프로파일의 종류이다.
    			break;
    		case 11600 : // 사면 인터섹트 추가
    			vReturn = addPointList();
    			break;
    		case 11700 : // 사면 인터섹트 삭제
    			vReturn = delPointList();
    			break;
    		case 11800 : // 사면 인터섹트 포인트 편집
    			vReturn = editPoint();
    			break;
    		case 11900 : // 사면 인터섹트 조회
    			vReturn = getPointInfo();
    			break;
    		case 14100 : // 사면 파라미터가 있는 인터섹트 조회
    			// The selected survey point index comes from sObj itself, not from the JSON
    			// parameter, and the query joins through tbl_cross_stakeout_vpoint.
    			vReturn = getPointList(40, sObj.getSelectSurveyPointIndex()); // 이 값은 인터섹트이다.
    			break;
    		case 14200 : // 사면 인터섹트 추가
    			vReturn = addPointList();
    			break;

    		// Lists a work's points of one survey kind whose registration time falls between
    		// startdate and enddate, newest measureidx first.
    		case 12000 : { // 조회
        		vBind = new Vector();
        		vReturn = new Vector();
        		sTmp = sObj.getParam();         	        		
        		
        		try {
        			if(sTmp.equals("")) return null;
        			
        			jo = (JSONObject) parser.parse(sTmp);
        			        			        			
        			vBind.add(jo.get("workIndex").toString());
					vBind.add(jo.get("surveyKind").toString());					
					vBind.add(jo.get("startdate").toString());
					vBind.add(jo.get("enddate").toString());
        			
					// Selects 32 columns, so select_double is told 32; makeResult 12000 reads
					// indexes up to 31.
					String query ="select a.work_Idx, a.measureidx, b.mpName, b.mpType, b.mpX, b.mpY, b.mpZ, b.mpAnttenaHeight, b.mpGeoidHeight, b.mpPdop, b.mpRmsH, b.mpRmsV, ";
					query += "b.mpRegDate, b.mpRepeat, b.mpMemo, b.mpLatOne, b.mpLonOne, b.mpHeightOne, b.mpLatThree, b.mpLonThree, b.mpHeightThree, b.codeidx , b.mpSurveyType, b.mpSolution, ";
					query += "b.mpEndDate, b.mpHdop, b.mpVdop, b.mpSatGpsNum, b.mpError, b.prepointConnect, b.samePointConnect, b.vertPlanPointIdx  from tbl_surveydesign a ";
					query += "LEFT JOIN tbl_measure b ON (a.measureidx = b.measureidx) ";	
					// between is inclusive and compares the strftime text, so both bounds are
					// matched as yyyy-MM-dd HH:mm:ss strings.
					query += "where (a.work_Idx = $$ and b.mpSurveyType = $$) and (strftime('%Y-%m-%d %H:%M:%S', b.mpRegDate) between '$$' and '$$') ORDER BY a.measureidx DESC";
        			
					String[] param = magnet_DB.makeParam(vBind);
					String query2 = magnet_DB.makeQueryParameter(query, param);
					vReturn = magnet_DB.select_double(query2, 32);
				} catch (Exception e) {
					e.printStackTrace();
					return null;
				} 
        		
        		break;
    		}
    		// Stores only the file-name part of pick_fileName as the background file.
    		case 12100 : { // 배경맵 assets 파일 처리 (for local)
    			    			
    			sTmp = sObj.getParam();

    			try {
    				if(sTmp.equals("")) return null;
    				
    				jo = (JSONObject) parser.parse(sTmp); 
    				
    				String sFileName = jo.get("pick_fileName").toString();
    				String sBgFile = "";
    				
    				vBind  = new Vector<String>();
    				// Strips everything up to the last separator, so "/sdcard/maps/site.dxf"
    				// becomes "site.dxf". With no separator, lastIndexOf gives -1 and substring(0)
    				// keeps the whole name. An empty name stays empty.
    				if(!StringUtils.isEmpty(sFileName)) {
    					// 경로 제거
    					sBgFile = sFileName.substring(sFileName.lastIndexOf(File.separator)+1);
    				}
    				
    				vBind.add( sBgFile );    				
    				String workIdx = jo.get("workIdx").toString();
    				vBind.add(workIdx);
    				    				
    				db = magnet_DB.getTransaction();
    				try{
    					String query ="UPDATE tbl_workinfo SET workBgFile = '$$' where work_Idx = $$";
    					String[] param = magnet_DB.makeParam(vBind);
    					String query2 = magnet_DB.makeQueryParameter(query, param);
    					magnet_DB.transationUpdate(db, query2);
    					
    					magnet_DB.endTransation(db);
    				} catch (Exception ex) {
						ex.printStackTrace();
						magnet_DB.rollBackAndEndTransation(db);
					} 
    				
    				vReturn = new Vector();
    				
    				vReturn.add(workIdx);
    				vReturn.add(sBgFile);
    				
    			} catch (Exception e) {
    				e.printStackTrace();
    				return null;
    			}
    			break;
    		}
    		// Returns the raw parameter as the only element; makeResult reports only the count.
    		case 13100 : // 공사종류 리스트 조회
    			vReturn = new Vector();
    			vReturn.add(sObj.getParam());
    			break;
        // Unknown codes return null, so the task result is an empty string.
        default: 
        	
        	   		break; 
    	
    	}
    	
    	return vReturn;
    }
    
    /**
     * Formats exeQuery's Vector as JSON for the same sub-action code. Every reply carries cmd,
     * ans, rs and ret. List replies add content or listcontent arrays, built by splitting each row
     * on &&& with limit -1 so that empty trailing fields keep their index. Codes with no case here
     * return an empty object.
     */
    private String makeResult( Vector vReturnTmp ){
    	
    	int iRs = -1;    
    	SimpleDateFormat date_fomat = null;
    	
    	JSONObject jo = new JSONObject();

    	int iSubCommand = sObj.getSubActionCode();
    	    	
    	switch(iSubCommand){
    		case 1200 : // 프로젝트 목록
				    				
    			JSONObject joTmp = null;    			
    			JSONArray jaTmp  = new JSONArray();
    			
    			// A row-parsing error is caught for the whole loop. A short row stops the array at
    			// that point, but the reply is still sent with rs equal to the full row count.
    			iRs = vReturnTmp.size();
    			    			
    			String sTmp = "";
    			String[] arrTmp = null;
    			
    			try {
    				date_fomat = new SimpleDateFormat ( "yyyy-MM-dd HH:mm:ss" );
    				
    				joTmp = null;
    				
    				for(int i = 0; i < iRs; i++){
	    				sTmp = vReturnTmp.elementAt(i).toString();
	    				arrTmp = sTmp.split("&&&", -1);	    				
	    				    				
	    				joTmp = new JSONObject();
	    				
	    				// Indexes follow the 21-field rows from exeQuery: 0 to 11 from
	    				// tbl_workinfo, 12 to 14 from location, 15 to 20 from coordinates. Index
	    				// 10, workSelect, is left out of this list reply.
	    				joTmp.put("workIndex", arrTmp[0]);
	    				joTmp.put("workName", arrTmp[1]);
	    				joTmp.put("workRegDate", arrTmp[2]);
	    				joTmp.put("workType", arrTmp[3]);
	    				joTmp.put("workMemo", arrTmp[4]);
	    				joTmp.put("workStatus", arrTmp[5]);
	    				joTmp.put("workBgFile", arrTmp[6]);
	    				joTmp.put("workCalibFile", arrTmp[7]);
	    				joTmp.put("workGroupIdx", arrTmp[8]);
	    				joTmp.put("workGroup", arrTmp[9]);  
	    				joTmp.put("gGeoidIdx", arrTmp[11]);  // 지오이드 번호
	    				
	    				// 장소 
	    				JSONObject lcontent = new JSONObject();
	    				lcontent.put("workLocationName", arrTmp[12]);
	    				lcontent.put("workLatitude", arrTmp[13]);
	    				lcontent.put("workLongitude", arrTmp[14]);
	    				
	    				joTmp.put("lcontent", lcontent);
	    				
	    				// 좌표계
	    				JSONObject ccontent = new JSONObject();
	    				ccontent.put("workMap", arrTmp[15]);
	    				ccontent.put("workCalib", arrTmp[16]);
	    				ccontent.put("workCoord", arrTmp[17]);
	    				ccontent.put("workEllipsoid", arrTmp[18]);
	    				ccontent.put("workGeoid", arrTmp[19]);
	    				ccontent.put("workProjection", arrTmp[20]);
	    				
	    				joTmp.put("ccontent", ccontent);

	    				jaTmp.add(joTmp);    				
    				}
					
    			} catch(Exception e){
    				e.printStackTrace();										
    			}
    			
    			jo.put("content", jaTmp);
    			// cmd echoes the sub-action code so the listener can tell replies apart.
    			jo.put("cmd", iSubCommand);
    			jo.put("ans", iSUCCESS);			// SUCCESS
    			jo.put("rs", iRs);
    			jo.put("ret", iSUCCESS);    //retmsg 에 결과
    			
    			break;
    		case 1300 : // 프로젝트 생성 후 대치(for local) 
    			
    			// ans carries the new project id. It stays -1 if the Vector is empty or its first
    			// element is not a number.
    			int iWorkIDX = -1;
    			
    			if( vReturnTmp != null ){
    				iRs = vReturnTmp.size();
    				
    				try{ 
    					iWorkIDX = Integer.parseInt( vReturnTmp.get(0).toString() );
    				} catch(Exception e1) {
					}
    			} else {
    				iRs = 0;
    			}
    			
    			jo.put("cmd", iSubCommand); 
    			jo.put("ans", iWorkIDX);
    			jo.put("rs", iRs);
    			jo.put("ret", iSUCCESS);    //retmsg 에 결과
    			
    			break;
    		case 1400 : // 프로젝트 삭제
    			// defaultReturn gives rs as the Vector size, 0 here, with ans and ret set to 1.
    			jo = defaultReturn(vReturnTmp, iSubCommand, iSUCCESS, iSUCCESS);
    			break;    			
    		case 1500 : // 프로젝트 불러오기

    			JSONObject obj = null;
    			JSONArray contentarr = new JSONArray();
    			
    			// Usually one row; rs 0 means the project or its child rows were not found.
    			iRs = vReturnTmp.size(); // 리절트 갯수 가져오기.
    			String sTmp15 = "";
    			
    			try {
    				date_fomat = new SimpleDateFormat ( "yyyy-MM-dd HH:mm:ss" );
    				    				
    				for(int i = 0; i < iRs; i++){
	    				sTmp15 = vReturnTmp.elementAt(i).toString();
	    				arrTmp = sTmp15.split("&&&", -1);	    				
	    				    				
	    				joTmp = new JSONObject();
	    				
	    				joTmp.put("workIndex", arrTmp[0]);
	    				joTmp.put("workName", arrTmp[1]);
	    				joTmp.put("workRegDate", arrTmp[2]);
	    				joTmp.put("workType", arrTmp[3]);
	    				joTmp.put("workMemo", arrTmp[4]);
	    				joTmp.put("workStatus", arrTmp[5]);
	    				joTmp.put("workBgFile", arrTmp[6]); // BgFile :: 도면 (DXF,PNG,JPG)
	    				joTmp.put("workCalibFile", arrTmp[7]); // Calibfile :: 보정 지오이드 파일 (GGF)
	    				joTmp.put("workGroupIdx", arrTmp[8]);
	    				joTmp.put("workGroup", arrTmp[9]);    
	    				// Unlike the list reply, the single-project reply includes workSelect.
	    				joTmp.put("workSelect", arrTmp[10]);    				
	    				joTmp.put("gGeoidIdx", arrTmp[11]); // 지오이드 번호
	    				    				
	    				JSONObject lcontent = new JSONObject();
	    				lcontent.put("workLocationName", arrTmp[12]);
	    				lcontent.put("workLatitude",  arrTmp[13]);
	    				lcontent.put("workLongitude", arrTmp[14]);
	    				
	    				// 장소호출	    				
	    				joTmp.put("lcontent", lcontent);	    				
	    		    				    				
	    				// 좌표계
	    				JSONObject ccontent = new JSONObject();
	    				ccontent.put("workMap", arrTmp[15]);
	    				ccontent.put("workCalib", arrTmp[16]);
	    				ccontent.put("workCoord", arrTmp[17]);
	    				ccontent.put("workEllipsoid", arrTmp[18]);
	    				ccontent.put("workGeoid", arrTmp[19]);
	    				ccontent.put("workProjection", arrTmp[20]);
	    				
	    				joTmp.put("ccontent", ccontent);

	    				contentarr.add(joTmp);
    				}
    			} catch(Exception e){
    				e.printStackTrace();
    				// 예외처리
    			}
				    		
    			jo.put("content", contentarr);
    			jo.put("cmd", iSubCommand);
    			jo.put("ans", iSUCCESS);
    			jo.put("rs", iRs);
    			jo.put("ret", iSUCCESS);
    						    			
    			break;
    		case 1600 : //프로젝트 업데이트
    			jo = defaultReturn(vReturnTmp, iSubCommand, iSUCCESS, iSUCCESS);
    			
    			break;
    		case 2900 : // 배경맵 레이어 처리 (for local)
    			jo = defaultReturn(vReturnTmp, iSubCommand, iSUCCESS, iSUCCESS);
    			break;
    		case 2950 :
    			
    			int iRepall = -1;
    			JSONArray jatmp = new JSONArray();    			
    			JSONObject jaRept = null;
    			
    			// rs reports the number of layers read from tbl_layer for the project.
    			iRepall = vReturnTmp.size();	// 레이어 갯수 가져옴    			
    			
    			try{
    				
    				jaRept = null;
    				
    				date_fomat = new SimpleDateFormat ( "yyyy-MM-dd HH:mm:ss" );
    	    		  				
    				for(int i = 0; i < iRepall; i++){    					
    					
    					// Each row has two fields, layerName then layerUrl, as selected in
    					// exeQuery 2950.
    					String[] arrJST = vReturnTmp.elementAt(i).toString().split("&&&", -1);
    					jaRept = new JSONObject();
    					jaRept.put("layerName", arrJST[0]);
    					jaRept.put("layerUrl", arrJST[1]);    					
					
    					jatmp.add(jaRept);
    				}
    				
    			} catch(Exception e){
    				e.printStackTrace();
    			}
    			
    			jo.put("content", jatmp);
    			jo.put("cmd", iSubCommand);
    			jo.put("ans", iSUCCESS);			// SUCCESS
    			jo.put("rs", iRepall);
    			jo.put("ret", iSUCCESS);    //retmsg 에 결과
    			
    			break;
    		case 2980 :
    		case 12100 : { // 배경맵 파일 처리 (for local)
    			String sWorkIdx;
    			String sFileName = "";
    			
    			// Expects exactly [workIdx, fileName]. Anything else reports ans "-1" with an
    			// empty file name.
    			if( vReturnTmp != null && vReturnTmp.size() == 2 ){
    				sWorkIdx = vReturnTmp.get(0).toString();
    				sFileName = vReturnTmp.get(1).toString();
    			} else {
    				sWorkIdx = "-1";
    			}
    			
    			jo.put("cmd", iSubCommand);
    			jo.put("ans", sWorkIdx);
    			jo.put("rs", sFileName);
    			jo.put("ret", iSUCCESS);
    			
    			break;
    		}
		    //point
    		case 3100 : // 공지사항 (for local)

    			JSONArray jaResult = new JSONArray();
    			JSONObject joResult = null;
    			
    			
    			try{
    				
    				date_fomat = new SimpleDateFormat ( "yyyy-MM-dd HH:mm:ss" );
    				
    				// globalmain.appType 0 selects two fixed notices; any other value selects a
    				// single fixed notice. Nothing here comes from the database.
    				if(globalmain.appType == 0) {    					
    					joResult = new JSONObject();
        				joResult.put("noticeTitle", "폴라이스앱 OFFLINE 공지사항");
        				joResult.put("noticeContent", "폴라리스앱의 오프라인모드는 내부작업에서 작성생성 및 설계가 가능합니다.\r\n 설계시 작성된 포인트는 파일로 저장하여 백업할수 있습니다.");    					
            			joResult.put("noticeRegDate", "2017-10-20 12:00:00");
            			jaResult.add(joResult);
                		
                		joResult = new JSONObject();
                		joResult.put("noticeTitle", "오프라인 디자인저장");
                		joResult.put("noticeContent", "폴라리스앱의 오프라인모드는 디자인 설계시 파일 저장이 가능합니다.\r\n 저장시 파일 확장자는 CSV 이며 델리미터는 , 입니다.");
                		joResult.put("noticeRegDate", "2017-10-31 12:00:00");
            			
                		jaResult.add(joResult);
    				} else {
    					joResult = new JSONObject();
    					joResult.put("noticeTitle", "Polaris 2020 global launch");
    					joResult.put("noticeContent", "The Polaris 2020 Global Version will be available in late February.");
    					joResult.put("noticeRegDate", "2020-02-18 00:00:00");
    					jaResult.add(joResult);
    				} // end if
    				
    			} catch(Exception e){
    				e.printStackTrace();  
    			}
    			
    			jo.put("content", jaResult);
    			jo.put("cmd", iSubCommand);
    			jo.put("ans", iSUCCESS);			// SUCCESS
    			jo.put("rs", iSUCCESS);
    			jo.put("ret", iSUCCESS);    //retmsg 에 결과
    			
    			break;
    		case 5100 : // 장애물 포인트조회
    			// makeResultPoint is shared by every point-list and point-info code, and the cmd
    			// it writes is the code passed in.
    			jo = makeResultPoint(vReturnTmp, iSubCommand);
    			break;
    		case 5200 : // 장애물 포인트추가
    			jo = defaultReturn(vReturnTmp, iSubCommand, iSUCCESS, iSUCCESS);    			
    			break;
    		case 5300 : // 장애물 포인트삭제
    			jo = defaultReturn(vReturnTmp, iSubCommand, iSUCCESS, iSUCCESS);    			
    			break;    			
    		case 5400 : // 장애물 포인트정보 보기
    			jo = makeResultPoint(vReturnTmp, iSubCommand);
    			break;
    		case 5500 : // 장애물 포인트편집    			
    			jo = defaultReturn(vReturnTmp, iSubCommand, iSUCCESS, iSUCCESS);
    			break;
    		case 6200 : // 장애물 그룹별 포인트리스트 조회    			
    			// point 적용
    			iRs = 0;
    			jaTmp = new JSONArray();
    			
    			// vReturnTmp is never null when makeResult runs, since doInBackground checks it
    			// first, so these null tests matter only for other callers.
    			if( vReturnTmp != null ){
    				iRs = vReturnTmp.size();
    			}
    			
    			try{				    				        				
    				for(int i = 0; i < iRs; i++){
 					    						    
    					arrTmp = vReturnTmp.elementAt(i).toString().split("&&&", -1);
    					
    					joTmp = new JSONObject();
    					// Columns 4 and 5, codeGroup and codePicture, are skipped; codeUri and
    					// codeType come from indexes 6 and 7.
    					joTmp.put("codeIdx", arrTmp[0]);
    					joTmp.put("codeGroupIdx", arrTmp[1]);    			
    					joTmp.put("codeName", arrTmp[2]);
    					joTmp.put("codeSign", arrTmp[3]);
    					joTmp.put("codeUri", arrTmp[6]);
    					joTmp.put("codeType", arrTmp[7]);
    					 
    					jaTmp.add(joTmp);
    				}
    					
    				joTmp = null;    				
    			} catch(Exception e){
    				e.printStackTrace();    				
    			}
    			
    			jo.put("content", jaTmp);
    			jo.put("cmd", iSubCommand);
    			jo.put("ans", iSUCCESS);			// SUCCESS
    			jo.put("rs", iRs);
    			jo.put("ret", iSUCCESS);    //retmsg 에 결과
				     			    			
    			break;
    		case 6300 : // 장애물 그룹별 포인트추가
    		
    			sTmp = "";
    			
    			// rs carries the new codeIdx as text, or "-1" if exeQuery returned an empty
    			// Vector. ans and ret stay 1 either way.
    			if( vReturnTmp != null && vReturnTmp.size() >= 1 ){
    				sTmp = vReturnTmp.get(0).toString();
    			} else {
    				sTmp = "-1";
    			}
    			
    			jo.put("cmd", iSubCommand);
    			jo.put("ans", iSUCCESS);
    			jo.put("rs", sTmp);
    			jo.put("ret", iSUCCESS);    //retmsg 에 포인트추가후 idx 반환함.    			
    			
    			break;
    		case 6400 : // 장애물 그룹별 포인트삭제
    			jo = defaultReturn(vReturnTmp, iSubCommand, iSUCCESS, iSUCCESS);
    			break;
    		case 7100 : // 포인트 그룹 조회
    			iRs = 0;
    			jaTmp = new JSONArray();    			
    			    			
    			if( vReturnTmp != null ){
    				iRs = vReturnTmp.size();
    			}
    			
    			try {
    				
    				for(int i = 0; i < iRs; i++){
    					    						    					
    					// Three fields per row: grp_Idx, groupName and memo.
    					arrTmp = vReturnTmp.elementAt(i).toString().split("&&&", -1);
    					
    					joTmp = new JSONObject();
    					joTmp.put( "groupIdx", arrTmp[0]);
    					joTmp.put( "groupName", arrTmp[1]);
    					joTmp.put( "groupMemo", arrTmp[2]);
	    				
    					jaTmp.add( joTmp );
    				}    
    				
    				joTmp = null;
				} catch(Exception e){
    				e.printStackTrace();
    			}
    			
    			jo.put("content", jaTmp);    				    				
    			jo.put("cmd", iSubCommand);
    			jo.put("ans", iSUCCESS);			// SUCCESS
    			jo.put("rs", iRs);
    			jo.put("ret", iSUCCESS);
                    			
    			break;
    		case 7200 : // 장애물 그룹추가
    			
    			sTmp = "";
    			
    			// rs is the new grp_Idx, or "-1" when exeQuery returned an empty Vector.
    			if( vReturnTmp != null && vReturnTmp.size() >= 1 ){
    				sTmp = vReturnTmp.get(0).toString();
    			} else {
    				sTmp = "-1";  // 실패
    			}
    			
    			jo.put("cmd", iSubCommand);
    			jo.put("ans", iSUCCESS);
    			jo.put("rs", sTmp);
    			jo.put("ret", iSUCCESS);    //retmsg 에 그룹추가후 idx 반환함.
    			
    			break;
    		case 7300 : // 장애물 그룹삭제
    			jo = defaultReturn(vReturnTmp, iSubCommand, iSUCCESS, iSUCCESS);
    			break;
    		case 7400 : //장애물 그룹수정
    			jo = defaultReturn(vReturnTmp, iSubCommand, iSUCCESS, iSUCCESS);
    			break;
    		case 8010 : // 건축한계 조회
    			
    			iRs = 0;
    			
    			jaTmp = new JSONArray();
    			
    			if( vReturnTmp != null ){
    				iRs = vReturnTmp.size();
    			}
    			    			
    			try {
    					    				        				
    				for(int i = 0; i < iRs; i++){
 					    						    
    					arrTmp = vReturnTmp.elementAt(i).toString().split("&&&", -1);
    					
    					joTmp = new JSONObject();
    					// work_idx at index 1 and reg_date at index 6 are left out of each entry.
    					joTmp.put("mpIdx", arrTmp[0]);
    					joTmp.put("mpVipStation", arrTmp[2]);
    					joTmp.put("mpVipStationDist", arrTmp[3]);
    					joTmp.put("mpVipWidth", arrTmp[4]);    			
    					joTmp.put("mpVipHeight", arrTmp[5]);
    					 
    					jaTmp.add( joTmp );
    				}    							    				
				} catch (Exception e) {
					e.printStackTrace();
					// 예외처리
				}
    			
    			// The lists for 8010, 8100, 8150 and 12000 go under listcontent rather than
    			// content.
    			jo.put("listcontent", jaTmp);
    			jo.put("cmd", iSubCommand);
    			jo.put("ans", iSUCCESS);  			// SUCCESS 
    			jo.put("rs", iRs);
    			jo.put("ret", iSUCCESS);    //retmsg 에 결과
    			    			
    			break;
    		case 8020 : // 건축한계 추가
    			
    			jo = defaultReturn(vReturnTmp, iSubCommand, iSUCCESS, iSUCCESS);
    			break;
    		case 8030 : // 건축한계 변경    			
    			jo = defaultReturn(vReturnTmp, iSubCommand, iSUCCESS, iSUCCESS);    			
    			break;
    		case 8040 : // 건축한계 삭제
    			
    			jo = defaultReturn(vReturnTmp, iSubCommand, iSUCCESS, iSUCCESS);
    			break;
    		case 8100 : // 중심선 조회
    			
    			iRs = 0;
    			jaTmp = new JSONArray();
    			
    			if( vReturnTmp != null ){
    				iRs = vReturnTmp.size();
    			}
    			
    			try {
    				
    				for(int i = 0; i < iRs; i++){
 					    						    
    					arrTmp = vReturnTmp.elementAt(i).toString().split("&&&", -1);
						
    					joTmp = new JSONObject();
    					// ip, column 2, is sent as mpName; index 1, work_idx, is skipped.
    					joTmp.put("mpIdx", arrTmp[0]);
    					joTmp.put("mpName", arrTmp[2]);
    					joTmp.put("mpX", arrTmp[3]);
    					joTmp.put("mpY", arrTmp[4]);
    					joTmp.put("mpZ", arrTmp[5]);
    					joTmp.put("mpA1", arrTmp[6]);
    					joTmp.put("mpA2", arrTmp[7]);
    					joTmp.put("mpR", arrTmp[8]);
    					joTmp.put("mpRegDate", arrTmp[9]);  					
      					
    					jaTmp.add( joTmp );
	    	        						
    				}    
				} catch (Exception e) {
					e.printStackTrace();
					//에러처리
				}
    			
    			jo.put("listcontent", jaTmp);
    			jo.put("cmd", iSubCommand);
    			jo.put("ans", iSUCCESS);  		//	SUCCESS
    			jo.put("rs", iRs);
    			jo.put("ret", iSUCCESS);    //retmsg 에 결과
    			
    			break;
    		case 8150 : // 도화도로 조회
    			
    			iRs = 0;
    			jaTmp = new JSONArray();
    			
    			if( vReturnTmp != null ){
    				iRs = vReturnTmp.size();
    			}
    			
    			try {
    				
    				for(int i = 0; i < iRs; i++){
					    						    
    					arrTmp = vReturnTmp.elementAt(i).toString().split("&&&",-1);
						
    					joTmp = new JSONObject();
    					// Reverses the column mapping used by 8500's insert: p_ip back to mpKind,
    					// sta to mpName, az to mpD and broken to mpSecondName.
    					joTmp.put("mpIdx", arrTmp[0]);
    					joTmp.put("mpKind", arrTmp[2]);
    					joTmp.put("mpName", arrTmp[3]);
    					joTmp.put("mpSecondName", arrTmp[12]);
    					joTmp.put("mpX", arrTmp[4]);
    					joTmp.put("mpY", arrTmp[5]);
    					joTmp.put("mpZ", arrTmp[6]);
    					joTmp.put("mpD", arrTmp[7]);
    					joTmp.put("mpLEFTX", arrTmp[8]);
    					joTmp.put("mpLEFTY", arrTmp[9]);
    					joTmp.put("mpRIGHTX", arrTmp[10]);
    					joTmp.put("mpRIGHTY", arrTmp[11]);
    					
    					jaTmp.add( joTmp );
    				}
    				
    				joTmp = null;
				} catch (Exception e) {
					e.printStackTrace();
					//에러처리
				}
    			
    			jo.put("listcontent", jaTmp);
    			jo.put("cmd", iSubCommand);
    			jo.put("ans", iSUCCESS);  		//	SUCCESS
    			jo.put("rs", iRs);
    			jo.put("ret", iSUCCESS);    //retmsg 에 결과
    			
    			break;
    		case 8200 : // 중심선 추가

    			jo = defaultReturn(vReturnTmp, iSubCommand, iSUCCESS, iSUCCESS);
    			
    			break;
    		case 8300 : // 중심선 변경
    			
    			jo = defaultReturn(vReturnTmp, iSubCommand, iSUCCESS, iSUCCESS);    			
    			break;
    		case 8400 : // 중심선 삭제
    			jo = defaultReturn(vReturnTmp, iSubCommand, iSUCCESS, iSUCCESS);    			
    			break;
    		case 8500 : // 도화도로 변경/추가
    			
    			jo = defaultReturn(vReturnTmp, iSubCommand, iSUCCESS, iSUCCESS);
    			
                break;
    		case 8601 : // 도화도로 구간 조회
    			iRs = 0;
    			
    			if( vReturnTmp != null ){
    				iRs = vReturnTmp.size();
    			}
    			
    			// Only the first row is sent, as a JSON string under ret rather than under
    			// content. With no rows, elementAt(0) throws, the catch leaves joSF empty, and ret
    			// becomes "{}" with rs 0.
    			JSONObject joSF = new JSONObject();
    			try {
    				String[] sc_sfTmpArr = vReturnTmp.elementAt(0).toString().split("&&&", -1);
    				joSF.put("workIndex", sc_sfTmpArr[0]);
    				joSF.put("stationStart", sc_sfTmpArr[1]);
    				joSF.put("stationInterval", sc_sfTmpArr[2]);
    				joSF.put("offsetLeft", sc_sfTmpArr[3]);
    				joSF.put("offsetRight", sc_sfTmpArr[4]);
    				joSF.put("modDate", sc_sfTmpArr[5]);
				} catch (Exception ex) {
					ex.printStackTrace();
				}
    			
    			jo.put("cmd", iSubCommand);
    			jo.put("ans", iSUCCESS);
    			jo.put("rs", iRs);
    			// ret holds the row as JSON text, so the listener has to parse it a second time.
    			jo.put("ret", joSF.toString());
    			
    			break;
    		case 9000 : // 지하매설물 포인트조회
    			jo = makeResultPoint(vReturnTmp, iSubCommand);    			
    			break;
    		case 9100 : // 지하매설물 포인트추가
				// makeAddResult reports the first new measure id as rs. Ids of further points
				// added in the same request are not included.
				jo = makeAddResult(vReturnTmp, iSubCommand);
    			break;
    		case 9200 : // 지하매설물 포인트삭제
    			jo = defaultReturn(vReturnTmp, iSubCommand, iSUCCESS, iSUCCESS);  
    			break;
    		case 9300 : // 지하매설물 포인트편집
    			jo = defaultReturn(vReturnTmp, iSubCommand, iSUCCESS, iSUCCESS);  
    			break;
    		case 9400 : // 지하매설물 포인트정보조회 
    			jo = makeResultPoint(vReturnTmp, iSubCommand);   
    			break;
    		case 9500 : // 사면 조회
    			jo = makeResultPoint(vReturnTmp, iSubCommand);
    			break;
    		case 9600 : // 사면 추가
				jo = makeAddResult(vReturnTmp, iSubCommand);
    			break;
    		case 9700 : // 사면 삭제
    			jo = defaultReturn(vReturnTmp, iSubCommand, iSUCCESS, iSUCCESS);
    			break;
    		case 9800 : // 사면 편집
    			jo = defaultReturn(vReturnTmp, iSubCommand, iSUCCESS, iSUCCESS);
    			break;
    		case 9900 : // 사면 유형 상세
    			jo = makeResultPoint(vReturnTmp, iSubCommand);
    			break;
			case 9910 : // 포인트 라인정보 수정
				// A non-empty Vector holds [pointIdx, connectType, lineString, pointId], and the
				// line string is sent under point_position.
				if(vReturnTmp != null && vReturnTmp.size() > 0)
				{
					jo = new JSONObject();

					jo.put("point_idx", vReturnTmp.get(0).toString());
					jo.put("connect_type", vReturnTmp.get(1).toString());
					jo.put("point_position", vReturnTmp.get(2).toString());
					jo.put("point_id", vReturnTmp.get(3).toString());
					jo.put("cmd", iSubCommand);
					jo.put("ans", iSUCCESS);
					jo.put("rs", "LOCAL SUCCESS");
					jo.put("ret", iSUCCESS);
				}else
				{
					// An empty Vector, for example when lines still remain after a removal, gives
					// rs FAIL and ret -1 while ans stays 1.
					jo = new JSONObject();

					jo.put("cmd", iSubCommand);
					jo.put("ans", iSUCCESS);
					jo.put("rs", "FAIL");
					jo.put("ret", -1);
				}
				break;
				
    		case 10100 : // 사면 조회(갤럭시 임시)
    			jo = makeResultPoint(vReturnTmp, iSubCommand);
    			break;
    		case 10200 : // 사면 추가(갤럭시 임시)
				jo = makeAddResult(vReturnTmp, iSubCommand);
    			break;
    		case 10300 : // 사면 삭제(갤럭시 임시)
    			jo = defaultReturn(vReturnTmp, iSubCommand, iSUCCESS, iSUCCESS);
    			break;
    		case 10400 : // 사면 편집(갤럭시 임시)
    			jo = defaultReturn(vReturnTmp, iSubCommand, iSUCCESS, iSUCCESS);
    			break;
    		case 10500 : // 사면 유형 상세(갤럭시 임시)
    			jo = makeResultPoint(vReturnTmp, iSubCommand);
    			break;
    			
    		//galileo
    			
    		case 11500 : // 사면 인터섹트 조회
    			jo = makeResultPoint(vReturnTmp, iSubCommand);
    			break;
    		case 11600 : // 사면 인터섹트 추가
				jo = makeAddResult(vReturnTmp, iSubCommand);
    			break;
    		case 11700 : // 사면 인터섹트 삭제
    			jo = defaultReturn(vReturnTmp, iSubCommand, iSUCCESS, iSUCCESS);
    			break;
    		case 11800 : // 사면 인터섹트 편집
    			jo = defaultReturn(vReturnTmp, iSubCommand, iSUCCESS, iSUCCESS);
    			break;
    		case 11900 : // 사면 인터섹트 유형 상세
    			jo = makeResultPoint(vReturnTmp, iSubCommand);
    			break;
    		case 14100 : // 사면 파라미터가 있는 인터섹트 조회
    			jo = makeResultPoint(vReturnTmp, iSubCommand);
    			// makeResultPoint always stores iSUCCESS, which is 1, under ans, so this sets the
    			// return code to 1.
    			if(Integer.parseInt(jo.get("ans").toString()) == 1)
    			{
    				sObj.setRetCode(1);
    			}
    			else{
    				sObj.setRetCode(-1);
    			}
    			break;
    		case 14200 : // 사면 파라메터가 있는 인터섹트 추가
    			jo = makeAddResult(vReturnTmp, iSubCommand);
    			break;
    		/////////////////////////
    		case 12000 : // 작업로드	
               	        	
    			iRs = 0;
    			jaTmp = new JSONArray();
    			
    			if( vReturnTmp != null ){
    				iRs = vReturnTmp.size();
    			}
    			
    			try {
    				
    				date_fomat = new SimpleDateFormat ( "yyyy-MM-dd HH:mm:ss" );
	    				
    				// Fields follow exeQuery 12000's 32-column query. Index 0 (work_Idx) and index
    				// 22 (mpSurveyType) are not sent. Index 21 becomes codeIdx inside a content
    				// object whose other fields are fixed placeholders.
    				for(int i = 0; i < iRs; i++){
 					    						    
    					arrTmp = vReturnTmp.elementAt(i).toString().split("&&&", -1);
						
    					joTmp = new JSONObject();
    					
    					// mpIdx comes from index 1, the measureidx taken from tbl_surveydesign.
    					joTmp.put("mpIdx", arrTmp[1]);
	    				joTmp.put("mpName", arrTmp[2]);
	    				joTmp.put("mpType", arrTmp[3]);
	    				joTmp.put("mpX", arrTmp[4]);
	    				joTmp.put("mpY", arrTmp[5]);
	    				joTmp.put("mpZ", arrTmp[6]);
	    				joTmp.put("mpAnttenaHeight", arrTmp[7]);
	    				joTmp.put("geoid_H", arrTmp[8]); // 오르토높이
	    				joTmp.put("mpPdop", arrTmp[9]);
	    				joTmp.put("mpRmsH", arrTmp[10]);
	    				joTmp.put("mpRmsV", arrTmp[11]);
	    				joTmp.put("mpRegDate", arrTmp[12]);
	    				joTmp.put("mpRepeat", arrTmp[13]);
	    				joTmp.put("mpMemo", arrTmp[14]);
	    				joTmp.put("mpLatOne", arrTmp[15]);
	    				joTmp.put("mpLonOne", arrTmp[16]);
	    				joTmp.put("mpHeightOne", arrTmp[17]);
	    				joTmp.put("mpLatThree", arrTmp[18]);
	    				joTmp.put("mpLonThree", arrTmp[19]);
	    				joTmp.put("mpHeightThree", arrTmp[20]);
	    				joTmp.put("mpSolution", arrTmp[23]);
	    				joTmp.put("mpEndDate", arrTmp[24]);
	    				joTmp.put("mpHdop", arrTmp[25]);
	    				joTmp.put("mpVdop", arrTmp[26]);
	    				joTmp.put("mpSatGpsNum", arrTmp[27]);
	    				joTmp.put("mpSatGlonassNum", arrTmp[27]);	// 동일하게 입력해 줌.
	    				joTmp.put("mpError", arrTmp[28]);
	    				joTmp.put("prepoint_connect", arrTmp[29]);
	    				joTmp.put("samepoint_connect", arrTmp[30]);
	    				joTmp.put("planmpIdx", arrTmp[31]);

	    				JSONObject content = new JSONObject(); 
	    				content.put("codeIdx", arrTmp[21]); 	//코드 idx
	    				content.put("codeName", ""); 
	    				content.put("codeGroup", "");
	    				content.put("codePicture", ""); 
	    				content.put("codeSign", "");
	    				content.put("codeType", "0"); 
	    				content.put("codeUri", "");
	    				
	    				joTmp.put("content", content);
	    				
	    				jaTmp.add( joTmp );
    				}
				} catch (Exception e) {
					e.printStackTrace();
					//에러처리
				}
    			
    			jo.put("listcontent", jaTmp);
    			jo.put("cmd", iSubCommand);
    			jo.put("ans", iSUCCESS);  		//	SUCCESS 
    			jo.put("rs", iRs);
    			jo.put("ret", iSUCCESS);    //retmsg 에 결과
    			break;
    		case 13100 : // 공사종류 리스트 조회
    			
    			// Counts the single element exeQuery added, so rs is 1.
    			iRs = vReturnTmp.size();    			
    			jo.put("cmd", iSubCommand);
    			jo.put("ans", iSUCCESS);
    			jo.put("rs", iRs);
    			jo.put("ret", iSUCCESS);
    			
    			break;
    	}
     	
    	
    	// A case that set nothing returns the text of an empty JSON object.
    	return jo.toString();
    }

    /**
     * Adds a batch of points in one transaction. All entries are parsed into flat value lists
     * first. Each slice is then inserted into tbl_measure, with a tbl_surveydesign link for types
     * other than 40. Returns the new measure ids in input order, or null if parsing or the
     * transaction fails.
     */
    private Vector addPointList(){
    	Vector vReturn = null;
    	Vector vBind = new Vector<String>();
    	Vector vBind2 = new Vector<String>();
    	
		JSONParser parser = new JSONParser();	
		JSONObject jo;
		SimpleDateFormat date_fomat;
		Iterator<JSONObject> pointIterator;
		
		String strRegDate;
		String m_idx= "";
		// Holds the value written to vertPlanPointIdx; it is reassigned for every entry before
		// use.
		String spoint_idx="0";
		
		String sTmp = sObj.getParam();
		
		try {
			// An empty parameter or a missing listcontent returns null before any connection is
			// opened.
			if(sTmp.equals("")) return null;
			
			Object objP = parser.parse( sTmp );
			jo = (JSONObject) objP;
			
			JSONArray jaPoint = (JSONArray)jo.get("listcontent");
			pointIterator = jaPoint.iterator();
    		// One formatter serves the batch; each entry gets its own timestamp when processed.
    		date_fomat = new SimpleDateFormat ( "yyyy-MM-dd HH:mm:ss" );						// 현재 날짜와 시간 가져오기
		} catch( Exception ex ){
			ex.printStackTrace();
			return null;
		}
		
		// 전체 목록을 읽어서 바인드값을 만든다.
		try {
    		while(pointIterator.hasNext()) {
				
				JSONObject jbuff = pointIterator.next();
				
				strRegDate = date_fomat.format( new Date() );							// 현재 날짜와 시간 가져오기
				
				// vBind2 gets one workIndex per entry and vBind gets 30 values per entry, in the
				// column order of the insert template below.
				vBind2.add( jbuff.get( "workIndex" ).toString() );

				vBind.add( jbuff.get( "mpName" ).toString() );
				vBind.add( jbuff.get( "mpType" ).toString() );
				vBind.add( jbuff.get( "mpX" ).toString() );
				vBind.add( jbuff.get( "mpY" ).toString() );
				vBind.add( jbuff.get( "mpZ" ).toString() );
				vBind.add( jbuff.get( "mpAnttenaHeight" ).toString() );
				vBind.add( jbuff.get( "geoid_H" ).toString() );
				vBind.add( jbuff.get( "mpPdop" ).toString() );
				vBind.add( jbuff.get( "mpRmsH" ).toString() );
				vBind.add( jbuff.get( "mpRmsV" ).toString() );
				// The registration time is the processing time; any mpRegDate in the entry is not
				// used.
				vBind.add( strRegDate );
				vBind.add( jbuff.get( "mpRepeat" ).toString() );
				vBind.add( jbuff.get( "mpMemo" ).toString() );
				
				vBind.add( jbuff.get( "mpLatOne" ).toString() );
				vBind.add( jbuff.get( "mpLonOne" ).toString() );
				vBind.add( jbuff.get( "mpHeightOne" ).toString() );
				vBind.add( jbuff.get( "mpLatThree" ).toString() );
				vBind.add( jbuff.get( "mpLonThree" ).toString() );
				vBind.add( jbuff.get( "mpHeightThree" ).toString() );

				// "content":{"codeIdx":"1","codeName":"","codeGroup":"0","codePicture":"","codeSign":"1","codeType":"0","codeUri":""},
				Object o = parser.parse(((JSONObject)jbuff.get("content")).toString());
				JSONObject JoContent = (JSONObject)o;
				
				vBind.add(JoContent.get("codeIdx").toString()); 				
				// actionKind fills mpSurveyType, position 21 of the 30 values.
				vBind.add( actionKind+"" );									// surveyType 설정

				vBind.add( jbuff.get( "mpSolution" ).toString() );
				vBind.add( jbuff.get( "mpEndDate" ).toString() );
				vBind.add( jbuff.get( "mpHdop" ).toString() );
				vBind.add( jbuff.get( "mpVdop" ).toString() );
				vBind.add( jbuff.get( "mpSatGpsNum" ).toString() );
				vBind.add( jbuff.get( "mpError" ).toString() );

				// 포인트 라인및 점 연결 설정
				if( jbuff.containsKey( "prepoint_connect" ) ){
					vBind.add( jbuff.get( "prepoint_connect" ).toString() );
				} else {
					vBind.add( "1" );
				}

				// 동일점연결설정
				if( jbuff.containsKey( "samepoint_connect" ) ){
					vBind.add( jbuff.get( "samepoint_connect" ).toString() );
				} else {
					vBind.add( "2" );
				}

				// Type 40 points store pick_SurveyPointIndex as vertPlanPointIdx; other types
				// store planmpIdx. A missing key or a non-numeric mpType gives "0".
				try{
					int checkType = Integer.parseInt(jbuff.get( "mpType" ).toString());
					if(checkType == 40)
					{
						if(jbuff.containsKey("pick_SurveyPointIndex")){
							spoint_idx = jbuff.get("pick_SurveyPointIndex").toString();
						} else {
							spoint_idx = "0";
						}
					}
					else{
						if(jbuff.containsKey("planmpIdx"))
						{
							spoint_idx = jbuff.get("planmpIdx").toString();
						} else {
							spoint_idx = "0";
						}
					}
				} catch (Exception e){
					spoint_idx = "0";
				}
				vBind.add(spoint_idx);    					// vertPlanPointIdx
			} // end while
		} catch( Exception ex ){
			ex.printStackTrace();
			return null;
		}
		
		SQLiteDatabase db;
		SQLiteDatabase db2;
		try {
			// Connections open only after the whole list has been parsed, so a bad entry never
			// opens a transaction.
			db = magnet_DB.getTransaction();
			db2 = magnet_DB.getReadDBConnection();
		} catch(Exception e){
			e.printStackTrace();
			return null;
		}
		
		try {
			String query ="insert into tbl_measure(mpName, mpType, mpX, mpY, mpZ, mpAnttenaHeight, mpGeoidHeight, mpPdop, mpRmsH, mpRmsV, mpRegDate, mpRepeat, mpMemo, mpLatOne, mpLonOne, mpHeightOne, mpLatThree, mpLonThree, mpHeightThree, codeidx, mpSurveyType, mpSolution, mpEndDate, mpHdop, mpVdop, mpSatGpsNum, mpError, prepointConnect, samePointConnect, vertPlanPointIdx  ) ";
			// Thirty markers. Text columns such as mpName, mpRegDate, mpMemo, mpLatThree,
			// mpLonThree, mpHeightThree and mpEndDate are quoted.
			query += "values('$$', $$,  $$,  $$, $$, $$, $$, $$, $$, $$, '$$',$$, '$$', $$,  $$, $$, '$$', '$$', '$$', $$, $$ , $$, '$$', $$, $$, $$, $$, $$, $$, $$)";
			
			// Copies are taken because vBind and vBind2 are cleared and refilled for each point
			// below.
			Vector vAll = new Vector(vBind);
			Vector vWork = new Vector(vBind2);
			String sInsertQuery = query;
			// Values per point. Every entry added the same count, so 2 entries give 60 values and
			// iPer 30, and entry i uses slice i*30 to i*30+30. An empty listcontent makes
			// vWork.size() zero; the division then throws ArithmeticException, which rolls back
			// and returns null.
			int iPer = vAll.size() / vWork.size();
			Vector vIdx = new Vector();
			for( int i = 0; i < vWork.size(); i++ ){
				query = sInsertQuery;
				vBind.clear();
				// vBind and vBind2 are refilled from the copies, so each pass binds only the
				// current point and its workIndex.
				vBind.addAll(vAll.subList(i * iPer, (i + 1) * iPer));
				vBind2.clear();
				vBind2.add(vWork.get(i));
			
			String[] param = magnet_DB.makeParam(vBind);
			String query2 = magnet_DB.makeQueryParameter(query, param);

			magnetLibMain.sendMessage(query2);  // 쿼리+콘텐츠값을 반환함. 반환된 쿼리값을 텍스트파일에 씀

			magnet_DB.transactionInsert(db, query2); 

			query = "select last_insert_rowid()";
			query2 = magnet_DB.makeQueryParameter(query, null);
			// The id is read on db2 after the insert on db. It becomes both the design link's
			// measureidx and the returned index.
			m_idx = magnet_DB.transactionSelect( db2, query2, 1 ).elementAt(0).toString();    // point idx
										
			// 수준측량(40)이 아닌 경우에만 설계 정보를 넣는다.
			if( 40 != Integer.parseInt(vBind.get(1).toString()) ){
				// vBind.get(1) is this point's mpType. Type 40 points get no tbl_surveydesign row,
				// so lists built from that table, such as getPointList, do not show them.
				vBind2.add(m_idx);
				// spointidx is always 0 for links made here; the survey point reference is kept in
				// vertPlanPointIdx instead.
				vBind2.add("0");
				
				query = "insert into tbl_surveydesign(work_Idx, measureidx, spointidx) ";
				query += "values( $$, $$, $$)";
				
    			param = magnet_DB.makeParam(vBind2);
    			query2 = magnet_DB.makeQueryParameter(query, param);
    			
    			magnetLibMain.sendMessage(query2);
    			
				magnet_DB.transactionInsert(db, query2); 	        				
			}
			
				// Ids are collected in input order, one per point.
				vIdx.add(m_idx); // for index of the point
			}
			
			vReturn = vIdx;
			
			// One commit covers the whole batch. A failure inside the loop rolls back every point
			// and leaves vReturn null.
			magnet_DB.endTransation(db);
		} catch (Exception e) {
			e.printStackTrace();							
			magnet_DB.rollBackAndEndTransation(db);
		} finally {
			magnet_DB.disConnection(db2);
		}
    	
    	return vReturn;
    }
    
    /**
     * Reads one point by measureidx through its tbl_surveydesign link, using the 38-column layout
     * that makeResultPoint indexes. Points without a link row are not found, and an empty or
     * unparsable parameter gives null.
     */
    private Vector getPointInfo(){
    	Vector vReturn = null;
    	Vector vBind = new Vector<String>();
    	
		JSONParser parser = new JSONParser();	
		JSONObject jo;
		
		String sTmp = sObj.getParam();
		
    	try{
    		if(sTmp.equals("")) return null;
    		
			Object obj = parser.parse( sTmp );
			jo = (JSONObject)obj;
			
			// pick_itemIDX is a measureidx.
			vBind.add( jo.get("pick_itemIDX").toString() );

   			String query ="select a.work_Idx, a.measureidx, b.mpName, b.mpType, b.mpX, b.mpY, b.mpZ, b.mpAnttenaHeight, b.mpGeoidHeight, b.mpPdop, b.mpRmsH, b.mpRmsV, ";
   			query += "b.mpRegDate, b.mpRepeat, b.mpMemo, b.mpLatOne, b.mpLonOne, b.mpHeightOne, b.mpLatThree, b.mpLonThree, b.mpHeightThree, b.codeidx , b.mpSurveyType, b.mpSolution, b.mpEndDate, b.mpHdop, b.mpVdop, b.mpSatGpsNum, b.mpError, b.prepointConnect, b.samePointConnect, b.vertPlanPointIdx,  b.lineIdx, b.line,  "; 
   			query += "c.codeName, c.codeSign, c.codeType, c.codeUri  from tbl_surveydesign a  ";
   			query += "LEFT JOIN tbl_measure b ON (a.measureidx = b.measureidx)  ";
   			query += "LEFT JOIN tbl_code c ON (c.codeidx = b.codeidx)  ";
   			query += "where a.measureidx = $$";
			String[] param = magnet_DB.makeParam(vBind);
			String query2 = magnet_DB.makeQueryParameter(query, param);
			// 38 = 2 columns from tbl_surveydesign, 32 from tbl_measure and 4 from tbl_code.
			vReturn = magnet_DB.select_double(query2, 38);
			
		} catch ( Exception ex ){
			ex.printStackTrace();
			vReturn = null;
		}

    	return vReturn;
    }
    
    /**
     * Lists a work's points of one survey type in the same 38-column layout as getPointInfo.
     */
    private Vector getPointList(int surveyType){
    	Vector vReturn = null;
    	Vector vBind = new Vector<String>();
    	
		JSONParser parser = new JSONParser();	
		JSONObject jo;
		
    	String sTmp = sObj.getParam();
    	
    	try {
    		if(sTmp.equals("")) return null;
    		
    		Object obj = parser.parse( sTmp );
			jo = (JSONObject)obj;
			
			// workIndex and surveyType fill the two markers in that order.
			vBind.add( jo.get("workIndex").toString() );
			vBind.add(""+surveyType); // surveyType이 들어가야 하는 부분

   			String query ="select a.work_Idx, a.measureidx, b.mpName, b.mpType, b.mpX, b.mpY, b.mpZ, b.mpAnttenaHeight, b.mpGeoidHeight, b.mpPdop, b.mpRmsH, b.mpRmsV, ";
   			query += "b.mpRegDate, b.mpRepeat, b.mpMemo, b.mpLatOne, b.mpLonOne, b.mpHeightOne, b.mpLatThree, b.mpLonThree, b.mpHeightThree, b.codeidx , b.mpSurveyType, b.mpSolution, b.mpEndDate, b.mpHdop, b.mpVdop, b.mpSatGpsNum, b.mpError, b.prepointConnect, b.samePointConnect, b.vertPlanPointIdx,  b.lineIdx, b.line,  "; 
   			query += "c.codeName, c.codeSign, c.codeType, c.codeUri  from tbl_surveydesign a  ";
   			query += "LEFT JOIN tbl_measure b ON (a.measureidx = b.measureidx)  ";
   			query += "LEFT JOIN tbl_code c ON (c.codeidx = b.codeidx)  ";
   			// delFlag = 0 is what hides points that delPointList has flagged as deleted.
   			query += "where (a.work_Idx = $$ and b.mpSurveyType = $$ and b.delFlag = 0)";
			String[] param = magnet_DB.makeParam(vBind);
			String query2 = magnet_DB.makeQueryParameter(query, param);
			vReturn = magnet_DB.select_double(query2, 38);
			
		} catch ( Exception ex ){
			ex.printStackTrace();
			vReturn = null;
		}

    	return vReturn;
    }

	/**
	 * Variant for points attached to one row of tbl_cross_stakeout_vpoint. The join goes through
	 * vertPlanPointIdx, workIndex is matched against csw_idx, and the survey type against mpType
	 * rather than mpSurveyType. Column 0 is that row's idx, which makeResultPoint does not read.
	 */
	private Vector getPointList(int surveyType, int pointIDX){
		Vector vReturn = null;
		Vector vBind = new Vector<String>();

		JSONParser parser = new JSONParser();
		JSONObject jo;

		String sTmp = sObj.getParam();

		try {
			if(sTmp.equals("")) return null;

			Object obj = parser.parse( sTmp );
			jo = (JSONObject)obj;

			vBind.add( jo.get("workIndex").toString() );
			vBind.add(""+surveyType); // surveyType이 들어가야 하는 부분

			String select = "select a.idx, b.measureidx, b.mpName, b.mpType, b.mpX, b.mpY, b.mpZ, b.mpAnttenaHeight, b.mpGeoidHeight, b.mpPdop, b.mpRmsH, b.mpRmsV, ";
			select = select +"b.mpRegDate, b.mpRepeat, b.mpMemo, b.mpLatOne, b.mpLonOne, b.mpHeightOne, b.mpLatThree, b.mpLonThree, b.mpHeightThree, b.codeidx , b.mpSurveyType, b.mpSolution, b.mpEndDate, b.mpHdop, b.mpVdop, b.mpSatGpsNum, b.mpError, b.prepointConnect, b.samePointConnect, b.vertPlanPointIdx,  b.lineIdx, b.line,  "; 
			select = select +"c.codeName, c.codeSign, c.codeType, c.codeUri  from tbl_cross_stakeout_vpoint a  ";
			select = select +"LEFT JOIN tbl_measure b ON (a.idx = b.vertPlanPointIdx)  ";
			select = select +"LEFT JOIN tbl_code c ON (c.codeidx = b.codeidx)  ";
			// pointIDX is an int, so it is concatenated into the SQL text instead of going through
			// a $$ marker.
			select = select +"where (a.csw_idx = $$ and b.mpType = $$ and b.delFlag = 0 and a.idx = "+pointIDX+")";

			String[] param = magnet_DB.makeParam(vBind);
			String query2 = magnet_DB.makeQueryParameter(select, param);
			vReturn = magnet_DB.select_double(query2, 38);

		} catch ( Exception ex ){
			ex.printStackTrace();
			vReturn = null;
		}

		return vReturn;
	}

    /**
     * The same list as getPointList, further restricted to the vertPlanPointIdx given as
     * pick_SurveyPointIndex, which is bound as the third value.
     */
    private Vector getCrossPointList(int surveyType){
    	Vector vReturn = null;
    	Vector vBind = new Vector<String>();
    	
		JSONParser parser = new JSONParser();	
		JSONObject jo;
		
    	String sTmp = sObj.getParam();
    	
    	try {
    		if(sTmp.equals("")) return null;
    		
    		Object obj = parser.parse( sTmp );
			jo = (JSONObject)obj;
			
			vBind.add( jo.get("workIndex").toString() );
			vBind.add(""+surveyType); // surveyType이 들어가야 하는 부분
			vBind.add(jo.get("pick_SurveyPointIndex").toString()); // surveyPointIndex가 들어가야 하는 부분

   			String query ="select a.work_Idx, a.measureidx, b.mpName, b.mpType, b.mpX, b.mpY, b.mpZ, b.mpAnttenaHeight, b.mpGeoidHeight, b.mpPdop, b.mpRmsH, b.mpRmsV, ";
   			query += "b.mpRegDate, b.mpRepeat, b.mpMemo, b.mpLatOne, b.mpLonOne, b.mpHeightOne, b.mpLatThree, b.mpLonThree, b.mpHeightThree, b.codeidx , b.mpSurveyType, b.mpSolution, b.mpEndDate, b.mpHdop, b.mpVdop, b.mpSatGpsNum, b.mpError, b.prepointConnect, b.samePointConnect, b.vertPlanPointIdx,  b.lineIdx, b.line,  "; 
   			query += "c.codeName, c.codeSign, c.codeType, c.codeUri  from tbl_surveydesign a  ";
   			query += "LEFT JOIN tbl_measure b ON (a.measureidx = b.measureidx)  ";
   			query += "LEFT JOIN tbl_code c ON (c.codeidx = b.codeidx)  ";
   			query += "where (a.work_Idx = $$ and b.mpSurveyType = $$ and b.vertPlanPointIdx = $$ and b.delFlag = 0)";
			String[] param = magnet_DB.makeParam(vBind);
			String query2 = magnet_DB.makeQueryParameter(query, param);
			vReturn = magnet_DB.select_double(query2, 38);
			
		} catch ( Exception ex ){
			ex.printStackTrace();
			vReturn = null;
		}

    	return vReturn;
    }

    /**
     * Updates points in tbl_measure from a listcontent array, or from the top-level object as a
     * single point when that key is absent. Each update runs on its own without a transaction, so
     * a failure partway leaves earlier points changed and returns null. Success returns an empty
     * Vector.
     */
    private Vector editPoint(){
    	Vector vBind = new Vector<String>();
    	
    	// Json 파싱
    	JSONParser parser = new JSONParser();	
		JSONObject jo;
		
		String sTmp = sObj.getParam();
		
		try {
			if(sTmp.equals("")) return null;
			
			Object objID = parser.parse(sTmp);
			jo = (JSONObject)objID;
			
			JSONArray jaPoint = (JSONArray)jo.get("listcontent");
			
			// A missing listcontent selects the single-point form.
			if( jaPoint == null ){
				// Twenty-one values: the 20 SET columns in template order, then mpIdx for the
				// where clause. Ellipsoid height and line are not written here.
				vBind.add(jo.get("mpName").toString());
				vBind.add(jo.get("mpType").toString());
				vBind.add(jo.get("mpX").toString());
				vBind.add(jo.get("mpY").toString());
				vBind.add(jo.get("mpZ").toString());
				
				vBind.add(jo.get("mpLatOne").toString());
				vBind.add(jo.get("mpLonOne").toString());
				vBind.add(jo.get("mpHeightOne").toString());
				vBind.add(jo.get("mpLatThree").toString());
				vBind.add(jo.get("mpLonThree").toString());
				vBind.add(jo.get("mpHeightThree").toString());
				
				vBind.add(jo.get("geoid_H").toString());
				vBind.add(jo.get("mpAnttenaHeight").toString());
				
				vBind.add(jo.get("mpPdop").toString());
				vBind.add(jo.get("mpRmsH").toString());
				vBind.add(jo.get("mpRmsV").toString());
				vBind.add(jo.get("mpRegDate").toString());
				vBind.add(jo.get("mpRepeat").toString());
				vBind.add(jo.get("mpMemo").toString());
				
				// content may be missing: nullStrToEmpty turns it into text before parsing, and
				// only codeIdx is read.
				Object o1 = parser.parse( StringUtils.nullStrToEmpty(jo.get("content") ) );
				JSONObject JoCcontent = (JSONObject)o1;
				
				vBind.add(JoCcontent.get("codeIdx").toString()); 				
				
				vBind.add(jo.get("mpIdx").toString()); // measureidx
				
				String query ="UPDATE tbl_measure SET mpName = '$$', mpType = $$, mpX = $$, mpY = $$, mpZ = $$, mpLatOne = $$, mpLonOne = $$,";
    	    	query += " mpHeightOne = $$, mpLatThree = '$$', mpLonThree = '$$', mpHeightThree = '$$', mpGeoidHeight = $$, mpAnttenaHeight = $$,";
    	    	query += " mpPdop = $$, mpRmsH = $$, mpRmsV = $$, mpRegDate = '$$', mpRepeat = $$, mpMemo = '$$', codeidx = $$";
    	    	query += " WHERE measureidx = $$";
    			String[] param = magnet_DB.makeParam(vBind);
    			String query2 = magnet_DB.makeQueryParameter(query, param);
    			magnetLibMain.sendMessage(query2);  // 쿼리+콘텐츠값을 반환함. 반환된 쿼리값을 텍스트파일에 씀
    			magnet_DB.update(query2);
				
				// Returns right after the single update, skipping the loop.
				return new Vector();
			} // end if
			
			// Uses the same value order as the single-object path above; vBind is cleared for each
			// entry.
			for(JSONObject jbuff : (Iterable<JSONObject>)jaPoint ){
				vBind.clear();
				
				vBind.add(jbuff.get("mpName").toString());
				vBind.add(jbuff.get("mpType").toString());
				vBind.add(jbuff.get("mpX").toString());
				vBind.add(jbuff.get("mpY").toString());
				vBind.add(jbuff.get("mpZ").toString());
				
				vBind.add(jbuff.get("mpLatOne").toString());
				vBind.add(jbuff.get("mpLonOne").toString());
				vBind.add(jbuff.get("mpHeightOne").toString());
				vBind.add(jbuff.get("mpLatThree").toString());
				vBind.add(jbuff.get("mpLonThree").toString());
				vBind.add(jbuff.get("mpHeightThree").toString());
			
				vBind.add(jbuff.get("geoid_H").toString());
				vBind.add(jbuff.get("mpAnttenaHeight").toString());
				
				vBind.add(jbuff.get("mpPdop").toString());
				vBind.add(jbuff.get("mpRmsH").toString());
				vBind.add(jbuff.get("mpRmsV").toString());
				vBind.add(jbuff.get("mpRegDate").toString());
				vBind.add(jbuff.get("mpRepeat").toString());
				vBind.add(jbuff.get("mpMemo").toString());
				
				Object o1 = parser.parse( StringUtils.nullStrToEmpty(jbuff.get("content") ) );
				JSONObject JoCcontent = (JSONObject)o1;				
				vBind.add(JoCcontent.get("codeIdx").toString()); 				
				
				vBind.add(jbuff.get("mpIdx").toString()); // measureidx
	    			
				String query ="UPDATE tbl_measure SET mpName = '$$', mpType = $$, mpX = $$, mpY = $$, mpZ = $$, mpLatOne = $$, mpLonOne = $$,";
    	    	query += " mpHeightOne = $$, mpLatThree = '$$', mpLonThree = '$$', mpHeightThree = '$$', mpGeoidHeight = $$, mpAnttenaHeight = $$,";
    	    	query += " mpPdop = $$, mpRmsH = $$, mpRmsV = $$, mpRegDate = '$$', mpRepeat = $$, mpMemo = '$$', codeidx = $$";
    	    	query += " WHERE measureidx = $$";
    			String[] param = magnet_DB.makeParam(vBind);
    			String query2 = magnet_DB.makeQueryParameter(query, param);
    			magnetLibMain.sendMessage(query2);  // 쿼리+콘텐츠값을 반환함. 반환된 쿼리값을 텍스트파일에 씀
    			magnet_DB.update(query2);
				
			} // end for    
			
		} catch( Exception ex ){
			ex.printStackTrace();
			return null;
		}
		
    	return new Vector();
    }
    
    /**
     * Marks points as deleted instead of removing them: one update sets delFlag to 1 and delDate
     * to the current time for all the listed ids.
     */
    private Vector delPointList(){
    	Vector vBind = new Vector<String>();
    	Vector vReturn = null;
    	
		String sTmp = sObj.getParam();
		JSONParser parser = new JSONParser();	
		JSONObject jo;
		
		String STR_WHERE = "";
		
    	try{ 
    		if(sTmp.equals("")) return vReturn;
    		
    		// 질의문 만들고
    		SimpleDateFormat date_fomat = new SimpleDateFormat ( "yyyy-MM-dd HH:mm:ss" );						// 현재 날짜와 시간 가져오기
    		// The delete time is taken once, so every id in the request gets the same delDate.
    		String strRegDate = date_fomat.format( new Date() );
    		
    		Object obj = parser.parse( sTmp );
    		jo = (JSONObject)obj;
			
			// With "4|7|9" the bind list is [now, 4, 7, 9]. The where clause grows to measureidx =
			// $$ OR measureidx = $$ OR measureidx = $$, keeping values and markers in the same
			// order.
			String arrDeleteList[] = jo.get("pick_itemIDX").toString().split("\\|", -1);
			int iSIZE = arrDeleteList.length;
			
			// split with limit -1 returns at least one element, so this branch always runs for a
			// non-empty parameter.
			if( iSIZE > 0 ){
				
				vBind.add(strRegDate);					
				vBind.add(arrDeleteList[0]);

				vReturn = new Vector();
				
		    	for( int i = 1; i < arrDeleteList.length; i++ ){ 
        			STR_WHERE  += " OR measureidx = $$";		
        			vBind.add(arrDeleteList[i]);
        			
        			vReturn.add(arrDeleteList[i]);
		    	}

    			// The first marker is delDate; the rest are ids.
    			String query ="UPDATE tbl_measure SET delFlag = 1, delDate = '$$' WHERE measureidx = $$" + STR_WHERE;
    			String[] param = magnet_DB.makeParam(vBind);
    			String query2 = magnet_DB.makeQueryParameter(query, param);
    			magnetLibMain.sendMessage(query2);  // 쿼리+콘텐츠값을 반환함. 반환된 쿼리값을 텍스트파일에 씀
    			magnet_DB.update(query2);
    			
			}
		} catch( Exception ex ){
			ex.printStackTrace();
		}
    	
    	return vReturn;
    }
    
    // 포인트 조회 결과
    private JSONObject makeResultPoint( Vector vReturnTmp, int subcmd ){
    	
    	// Turns 38-field point rows into listcontent entries, with rs as the row count. vReturnTmp
    	// must be non-null, because size() is read before any check.
    	JSONObject jo = new JSONObject();
    	int iRs = vReturnTmp.size();
    	
    	JSONObject joTmp = null;    			
		JSONArray jaTmp  = new JSONArray();
		
		String[] arrTmp = null;
		
		try {
			for(int i = 0; i < iRs; i++){
				
				arrTmp = vReturnTmp.elementAt(i).toString().split("&&&", -1);
				    				
				joTmp = new JSONObject();
				
				// Index 1, measureidx, is sent as mpIdx. Index 0 and index 22, mpSurveyType, are
				// not sent.
				joTmp.put("mpIdx", arrTmp[1]);
				joTmp.put("mpName", arrTmp[2]);
				joTmp.put("mpType", arrTmp[3]);
				joTmp.put("mpX", arrTmp[4]);
				joTmp.put("mpY", arrTmp[5]);
				joTmp.put("mpZ", arrTmp[6]);
				joTmp.put("mpAnttenaHeight", arrTmp[7]);
				joTmp.put("geoid_H", arrTmp[8]);
				joTmp.put("mpPdop", arrTmp[9]);
				joTmp.put("mpRmsH", arrTmp[10]);
				joTmp.put("mpRmsV", arrTmp[11]);
				joTmp.put("mpRegDate", arrTmp[12]);
				joTmp.put("mpRepeat", arrTmp[13]);
				joTmp.put("mpMemo", arrTmp[14]);
				joTmp.put("mpLatOne", arrTmp[15]);
				joTmp.put("mpLonOne", arrTmp[16]);
				joTmp.put("mpHeightOne", arrTmp[17]);
				joTmp.put("mpLatThree", arrTmp[18]);
				joTmp.put("mpLonThree", arrTmp[19]);
				joTmp.put("mpHeightThree", arrTmp[20]);
				joTmp.put("mpSolution", arrTmp[23]);
				joTmp.put("mpEndDate", arrTmp[24]);
				joTmp.put("mpHdop", arrTmp[25]);
				joTmp.put("mpVdop", arrTmp[26]);
				joTmp.put("mpSatGpsNum", arrTmp[27]);
				joTmp.put("mpSatGlonassNum", arrTmp[27]);  // 일단 이렇게 처리
				joTmp.put("mpError", arrTmp[28]);
				joTmp.put("prepoint_connect", arrTmp[29]);
				joTmp.put("samepoint_connect", arrTmp[30]);
				joTmp.put("planmpIdx", arrTmp[31]);

				String sLineIdx = "";
				String sWorkIdx = "";
				sWorkIdx = arrTmp[1];
				// Index 32 is lineIdx and index 33 is the line field.
				sLineIdx = arrTmp[32];

				// A lineIdx of "0" means no lines and is sent as is. Otherwise the stored ids are
				// replaced by the lines read fresh from tbl_n_mpline.
				if("0".equals(sLineIdx)){
					joTmp.put("lineIndex", sLineIdx);
				} else{
					Vector vBindTmp = new Vector<String>();
					Vector vResult = null;
					// The bound value is the row's measureidx from index 1, matched against
					// s_point_idx, so only lines that start at this point are listed. One query
					// runs per point row.
					vBindTmp.add(sWorkIdx);
					String query ="SELECT a.line_idx,a.s_point_idx,a.s_x,a.s_y,a.e_point_idx,a.e_x,a.e_y,a.color,a.width,b.mpLonOne,b.mpLatOne,c.mpLonOne,c.mpLatOne FROM tbl_n_mpline a LEFT JOIN tbl_measure b ON b.measureidx = a.s_point_idx LEFT JOIN tbl_measure c ON c.measureidx = a.e_point_idx WHERE a.s_point_idx = $$";
					String[] param = magnet_DB.makeParam(vBindTmp);
					String query2 = magnet_DB.makeQueryParameter(query, param);
					vResult = magnet_DB.select_double(query2, 13);

					// If no lines start here, the stored lineIdx text is sent unchanged.
					if(vResult == null || vResult.size() == 0){
						joTmp.put("lineIndex", sLineIdx);
					} else{
						String tmpLineInfoStart = "";

						// Builds the same | and comma format as 9910. For example, two lines give
						// "id,start,x,y,end,x,y,color,width,lon,lat,lon,lat|…".
						for(int j = 0; j < vResult.size(); j++){
							String arrLineData[] = vResult.elementAt(j).toString().split("&&&", -1);
							String tmpLineInfo = "" + arrLineData[0];
							tmpLineInfo = tmpLineInfo + "," + arrLineData[1];
							tmpLineInfo = tmpLineInfo + "," + arrLineData[2];
							tmpLineInfo = tmpLineInfo + "," + arrLineData[3];
							tmpLineInfo = tmpLineInfo + "," + arrLineData[4];
							tmpLineInfo = tmpLineInfo + "," + arrLineData[5];
							tmpLineInfo = tmpLineInfo + "," + arrLineData[6];
							tmpLineInfo = tmpLineInfo + "," + arrLineData[7];
							tmpLineInfo = tmpLineInfo + "," + arrLineData[8];
							tmpLineInfo = tmpLineInfo + "," + arrLineData[9];
							tmpLineInfo = tmpLineInfo + "," + arrLineData[10];
							tmpLineInfo = tmpLineInfo + "," + arrLineData[11];
							tmpLineInfo = tmpLineInfo + "," + arrLineData[12];

							if(!"".equals(tmpLineInfoStart))
								tmpLineInfoStart = tmpLineInfoStart + "|";

							tmpLineInfoStart = tmpLineInfoStart + tmpLineInfo;
						}
						joTmp.put("lineIndex", tmpLineInfoStart);
					}
				}
				joTmp.put("line", arrTmp[33]);

				
				JSONObject content = new JSONObject(); 
				// A code sign read back as the text null, in any case, is treated as a missing
				// tbl_code row. codeIdx and codeType become 0, and deleted_code fills both name
				// and sign.
				if("null".equalsIgnoreCase(arrTmp[35])){
					// 코드가 삭제된 경우
					content.put("codeIdx", 0);
					content.put("codeName", deleted_code); 
					content.put("codeGroup", 0);
					content.put("codePicture", ""); 
					content.put("codeSign", deleted_code);
					content.put("codeType", 0); 
					content.put("codeUri", "");
				} else{
					content.put("codeIdx", arrTmp[21]); 	//코드 idx
					content.put("codeName", arrTmp[34]); 
					content.put("codeGroup", "");
					content.put("codePicture", ""); 
					content.put("codeSign", arrTmp[35]);
					content.put("codeType", arrTmp[36]); 
					content.put("codeUri", arrTmp[37]);
				}
				
				joTmp.put("content", content);

				jaTmp.add(joTmp);
			}
		} catch(Exception e){
			e.printStackTrace();										
		}
		
		jo.put("listcontent", jaTmp);
		jo.put("cmd", subcmd);
		jo.put("ans", iSUCCESS);			// SUCCESS
		jo.put("rs", iRs);
		jo.put("ret", iSUCCESS);    //retmsg 에 결과
    	
    	return jo;
    }

	/**
	 * rs is the first id in the Vector, or FAIL when it is empty or null. ans and ret are 1 either
	 * way.
	 */
	private JSONObject makeAddResult( Vector vReturnTmp, int subcmd ){

		JSONObject jo = new JSONObject();
		String sReturnValue = "";

		if(vReturnTmp != null && vReturnTmp.size() > 0){
			sReturnValue = vReturnTmp.get(0).toString();
		} else{
			sReturnValue = "FAIL";
		}
		jo.put("cmd", subcmd);

		jo.put("ans", iSUCCESS);			// SUCCESS
		jo.put("rs", sReturnValue);

		jo.put("ret", iSUCCESS);    //retmsg 에 결과

		return jo;
	}
    
    /**
     * Builds the four-key reply shared by write operations. rs is the Vector size, and ans and ret
     * are whatever the caller passes, which is iSUCCESS in every call here.
     */
    private JSONObject defaultReturn(Vector vReturnTmp, int subcmd, int ans, int ret){
    	JSONObject jo = new JSONObject();
    	int iRs = -1;
    	    	
    	// A null Vector counts as 0 rows.
    	if(vReturnTmp != null){
    		iRs = vReturnTmp.size();    		
    	} else {
    		iRs = 0;
    	}

    	jo.put("cmd", subcmd);
		jo.put("ans", ans);
		jo.put("rs", iRs);	
		jo.put("ret", ret);    //retmsg 에 결과
    	  	
    	return jo;
    }
    
    /**
     * Reads tbl_n_mpline rows whose start point equals the parameter's workIndex value, joined
     * with the coordinates of both end points. Returns null for an empty or unparsable parameter.
     */
    private Vector selectLineList(){    	
    	Vector vBind = new Vector<String>();
    	Vector vReturn = null;
    	    	
		String sTmp = sObj.getParam();	
		JSONParser parser = new JSONParser();	
		JSONObject jo;
		
    	try{ 
    		if(sTmp.equals("")) return vReturn;
    		
    		Object obj = parser.parse( sTmp ); 
    		jo = (JSONObject)obj;
			
			vBind.add(jo.get("workIndex").toString());
			vReturn = null;
			
			String query ="SELECT a.line_idx, a.s_point_idx, a.s_x, a.s_y, a.e_point_idx, a.e_x, a.e_y, a.color, a.width, b.lon_one as s_lon, b.lat_one as s_lat, c.lon_one as e_lon, c.lat_one as e_lat FROM tbl_n_mpline a LEFT JOIN tbl_measure b ON b.measureidx = a.s_point_idx LEFT JOIN tbl_measure c ON c.measureidx = a.e_point_idx WHERE a.s_point_idx = $$";
			String[] param = magnet_DB.makeParam(vBind);
			String query2 = magnet_DB.makeQueryParameter(query, param);
			vReturn = magnet_DB.select_double(query2, 38);
    	} catch ( Exception ex ){
			ex.printStackTrace();
			vReturn = null;
		}
    	return vReturn;
    }

    /**
     * Walks listcontent and writes one tbl_n_mpline row per entry, each in its own transaction
     * with a separate read connection. A failing entry is rolled back and the loop moves on.
     * Nothing is returned, and parse errors are only printed.
     */
    private void addLineInfo() {
		String sTmp = sObj.getParam();
		Vector vBind = new Vector<String>();
		
		JSONParser parser = new JSONParser();	
		JSONObject jo;
		
		try{
			if(!sTmp.equals("")){
				Object objID = parser.parse(sTmp);
				jo = (JSONObject)objID;
				
				JSONArray jaLine = (JSONArray)jo.get("listcontent");
				Iterator<JSONObject> lineIterator = jaLine.iterator();
				SimpleDateFormat date_fomat = new SimpleDateFormat ( "yyyy-MM-dd HH:mm:ss" );
				
				while(lineIterator.hasNext()){
					JSONObject jbuff = lineIterator.next();
					vBind.clear();
					
					String strRegDate = date_fomat.format( new Date() );
					vBind.add( jbuff.get("mpName").toString() );
					vBind.add( jbuff.get("mpType").toString() );					
					vBind.add( actionKind+"" );									// surveyType 설정
					vBind.add( jbuff.get("mpX").toString() );
					vBind.add( jbuff.get("mpY").toString() );
					vBind.add( jbuff.get("mpZ").toString() );
					
					vBind.add( jbuff.get("mpLatOne").toString() );
					vBind.add( jbuff.get("mpLonOne").toString() );
					vBind.add( jbuff.get("mpHeightOne").toString() );
					vBind.add( jbuff.get("mpLatThree").toString() );
					vBind.add( jbuff.get("mpLonThree").toString() );
					vBind.add( jbuff.get("mpHeightThree").toString() );
				
					vBind.add( jbuff.get("geoid_H").toString() );
					vBind.add( "0" ); // 안테나 높이
					vBind.add( jbuff.get("ellipHeight").toString() );
					
					vBind.add( jbuff.get("line").toString() );       
					
					Object o1 = parser.parse( StringUtils.nullStrToEmpty(jbuff.get("content")) );
					JSONObject JoContent = (JSONObject)o1;
					vBind.add(JoContent.get("codeIdx").toString());
					vBind.add(strRegDate);										
					vBind.add(strRegDate);
					
					SQLiteDatabase db = magnet_DB.getTransaction();
					SQLiteDatabase db2 = magnet_DB.getReadDBConnection();
					
					try{
						String query = "INSERT INTO tbl_n_mpline(s_point_idx, s_x, s_y, e_point_idx, e_x, e_y, color, width) VALUES ($$, '$$', '$$', $$, '$$', '$$', '$$', '$$')";
						String[] param = magnet_DB.makeParam(vBind);
						String query2 = magnet_DB.makeQueryParameter(query, param);
						magnet_DB.transactionInsert(db, query2);
						
						query = "select last_insert_rowid()";
						query2 = magnet_DB.makeQueryParameter(query, null);
						magnet_DB.transactionSelect( db2, query2, 1 );
						
						magnet_DB.endTransation(db);
					} catch (Exception e){
						e.printStackTrace();
						magnet_DB.rollBackAndEndTransation(db);
					} finally{
						magnet_DB.disConnection(db2);
					}
				} // end while
			} // end if
		} catch(Exception ex) {
			ex.printStackTrace();
		}
	}

    /**
     * Deletes tbl_n_mpline rows for the pipe-separated ids in pick_itemIDX with one statement. The
     * first id binds the base condition and each further id appends an OR clause with its own $$.
     * Returns an empty Vector after the statement runs, or null on an empty parameter or an error.
     */
    private Vector deleteLineInfo() {    	
    	String STR_WHERE = "";
    	Vector vBind = new Vector<String>();
    	
    	String sTmp = sObj.getParam();
    	JSONParser parser = new JSONParser();	
		JSONObject jo;
		Vector vReturn = null;
		
		try {
			if(!sTmp.equals("")) {
				Object obj = parser.parse( sTmp );
				jo = (JSONObject)obj;				
				String arrDeleteList[] = jo.get( "pick_itemIDX" ).toString().split("\\|",-1);
				int iSIZE = arrDeleteList.length;
				
				if( iSIZE > 0 ){
					vBind.add(arrDeleteList[0]);
					for(int i = 1; i < arrDeleteList.length; i++){
						STR_WHERE += " OR measureidx = $$";
						vBind.add(arrDeleteList[i]);
					}
					
					String query = "DELETE FROM tbl_n_mpline WHERE line_idx = $$" + STR_WHERE;
					String[] param = magnet_DB.makeParam(vBind);
					String query2 = magnet_DB.makeQueryParameter(query, param);
					magnet_DB.update(query2); 
					vReturn = new Vector();
				} //  end if
			}
		} catch(Exception ex) {
			ex.printStackTrace();
			vReturn = null;
		}
    	return vReturn;		
	}
}
