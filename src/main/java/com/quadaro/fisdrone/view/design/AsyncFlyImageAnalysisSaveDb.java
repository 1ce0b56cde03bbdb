/*
 * Writes a vector of AnalysisImageVO records to the database through FlyImageAnalysisDB.insertData
 * on a background thread and reports the result to the handler as STATE_OK or STATE_ERR. An empty
 * vector skips the insert and still reports STATE_OK.
 */
package com.quadaro.fisdrone.view.design;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;

import com.quadaro.fisdrone.SmartMGApplication;
import com.quadaro.fisdrone.utility.polarisDB.FlyImageAnalysisDB;
import com.quadaro.fisdrone.view.design.vo.AnalysisImageVO;

import java.util.Vector;

public class AsyncFlyImageAnalysisSaveDb extends AsyncTask{
	private SmartMGApplication app = null;
	private Context context = null;
	private int work_idx = 0;
	public static final int STATE_OK = 1;
	public static final int STATE_ERR = 2;
	Handler mHandler = null;
	Vector<AnalysisImageVO> vecRet = null;
	

	public AsyncFlyImageAnalysisSaveDb(Context context, Vector<AnalysisImageVO> vecRet, Handler mHandler){ 
		this.context = context;
		this.vecRet = vecRet;
		this.mHandler = mHandler;
	}
	

	@Override
	protected Object doInBackground(Object[] params) {
		
        app = (SmartMGApplication)context.getApplicationContext();
        work_idx = app.getCurrentWorkInfo().workIndex;

        try{
			Message msg = null;
			if(vecRet.size() == 0){
				msg = mHandler.obtainMessage(STATE_OK);
			}else{
				// insertData's boolean result selects the message; if it throws instead, no
				// message is sent at all.
				if(FlyImageAnalysisDB.insertData(app, vecRet)){
					msg = mHandler.obtainMessage(STATE_OK);
				}else{
					msg = mHandler.obtainMessage(STATE_ERR);
				}
			}
    		mHandler.sendMessage(msg);
	    }catch(Exception e){
	    	e.printStackTrace();
	    }
		
		return null;
	}

}
