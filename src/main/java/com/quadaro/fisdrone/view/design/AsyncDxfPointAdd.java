/*
 * Takes a caller-supplied vector of measurepoint objects and, on a background thread, applies the
 * current work's display settings and coordinate system to each one, runs its coordinate
 * calculation, and adds the geoid height from Util.getGeoidHeight to its height. After each point,
 * that point's origin latitude and longitude are committed to shared preferences, so the last
 * point processed is left as the recent position. The same vector, changed in place, is then
 * posted to the handler as what 1.
 */
package com.quadaro.fisdrone.view.design;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;

import com.quadaro.fisdrone.SmartMGApplication;
import com.quadaro.fisdrone.utility.Util;
import com.quadaro.magnetlib.job.measurepoint;

import java.util.Vector;

public class AsyncDxfPointAdd extends AsyncTask {
	private Context context = null;
	private Vector vec_point = null;
	Handler mHandler = null;
	
	public AsyncDxfPointAdd(Context context, Vector vec_point, Handler mHandler){
		this.context = context;
		this.vec_point = vec_point;
		this.mHandler = mHandler;

	}
	@Override
	protected Object doInBackground(Object[] params) {
        SmartMGApplication app = (SmartMGApplication)context.getApplicationContext();
		SharedPreferences.Editor ed = app.getPreferencesManager().getSharedPreferencesEditor();
		
		try{
			for ( int i = 0; i < vec_point.size(); i++ ) {
				// A failure on one point is caught here so the loop moves on; that point stays in
				// the vector with only the steps done before the failure.
				try{
					measurepoint pt = (measurepoint)vec_point.elementAt(i);					
					pt.setDisplayValue(app.getCurrentWorkInfo().workDisplay);
					pt.setWorkCoord(app.getCurrentWorkInfo().workCoord);
					pt.autoCalcByTmNoCalib();
					// The cast needs the context to be an Activity; if it is not, the cast throws
					// and every point skips its geoid and preference steps.
					pt.geoid_H = Util.getGeoidHeight((Activity)context, pt);
					pt.setHeightO(pt.getHeightO() + pt.geoid_H);
					
					ed.putString("RECENT_CUR_POS_LAT", pt.getOriginLatO() + "" );
					ed.putString("RECENT_CUR_POS_LON", pt.getOriginLonO() + "" );
					ed.commit();
	
				}catch(Exception e){
					e.printStackTrace();						
				}
			}
			
		}catch(Exception e){
			e.printStackTrace();
		}
        
    	try{
    		// 1: point list
    		Message msg = mHandler.obtainMessage(1, vec_point);
    		mHandler.sendMessage(msg);
    	}catch(Exception e){
    		e.printStackTrace();
    	}

		return null;
	}

}
