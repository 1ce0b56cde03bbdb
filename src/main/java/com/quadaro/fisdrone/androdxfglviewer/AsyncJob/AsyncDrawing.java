/*
 * Runs a background task that draws a DXF drawing's polylines, lines and points with a
 * caller-supplied matrix, then draws text only when the scale is small enough. The caller passes
 * one Vector holding a Float scale and two float arrays, the last being the matrix.
 */
package com.quadaro.fisdrone.androdxfglviewer.AsyncJob;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.quadaro.fisdrone.androdxfglviewer.DXFFileDrawing;
import com.quadaro.fisdrone.androdxfglviewer.GLObject.TextMod;

import java.util.Arrays;
import java.util.Vector;

public class AsyncDrawing extends AsyncTask<Vector, Integer, Boolean> {

	private DXFFileDrawing mDxfFile = null;
	@SuppressWarnings("unused")
	private Context mContext = null;
	private TextMod mText = null;
	
    public AsyncDrawing(Context context, DXFFileDrawing dxfFile, TextMod text) {
    	mContext = context;
    	mText = text;
    	mDxfFile = dxfFile;
    }
     
    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }
 
    protected Boolean doInBackground(Vector... vector) {

    	// Only the first Vector is read; its entries must be a Float, then float arrays at
    	// positions 1 and 2, or the casts throw.
    	float scalePixPerUnit = ((Float) vector[0].get(0)).floatValue();
    	float[] translation = (float[]) vector[0].get(1);
    	float[] scalematrix = (float[]) vector[0].get(2);

    	if(mDxfFile != null) {
	    	int highsize = 0;
	    	int[] sortarray = new int[4];
	    	sortarray[0] = mDxfFile.polylines.size();
	    	sortarray[1] = mDxfFile.lines.size();
	    	sortarray[2] = mDxfFile.texts.size();
	    	sortarray[3] = mDxfFile.points.size();	
	    	// largest entity count bounds the interleaved draw loop
	    	Arrays.sort(sortarray);
			// After the ascending sort the last slot holds the maximum, so counts 3, 10, 0, 5 give
			// 10 iterations.
			highsize = sortarray[3];
			
	    	// Each pass draws the entity at this index from every list still long enough, so
	    	// shorter lists drop out.
	    	for(int ii=0;ii<highsize; ii++) {
	    		if(ii<mDxfFile.polylines.size()) mDxfFile.polylines.get(ii).draw(scalematrix);
	    		if(ii<mDxfFile.lines.size()) mDxfFile.lines.get(ii).draw(scalematrix);
	    		if(ii<mDxfFile.points.size()) mDxfFile.points.get(ii).draw(scalematrix);
	    	}
	    	// mText is drawn once, after all geometry, and must be non-null when this holds.
	    	if(scalePixPerUnit < 0.08 ) {
		    	mText.Draw(scalematrix);
	    	}
        }

		Log.i("DXFGL", " >> AsyncDrawing Async Job Start !!!! ");
        
        // The result is always true, and onPostExecute ignores it.
        return true;
    }
 
    @Override
    protected void onProgressUpdate(Integer... values) {
    }    
        
    @Override
    protected void onPostExecute(Boolean result) {
    }
}
