/*
 * Background task that produces a DXFFileDrawing. doInBackground builds a new one with the default
 * constructor and does not read the passed vectors, and onPostExecute logs the result on the UI
 * thread.
 */
package com.quadaro.fisdrone.androdxfglviewer.AsyncJob;

import android.os.AsyncTask;
import android.util.Log;

import com.quadaro.fisdrone.androdxfglviewer.DXFFileDrawing;

import java.util.Vector;

public class AsyncModeling extends AsyncTask<Vector, Integer, DXFFileDrawing> {

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected void onProgressUpdate(Integer... values) {

    }

    @Override
    protected void onPostExecute(DXFFileDrawing bitmapBatches) {
        super.onPostExecute(bitmapBatches);
        Log.d("DXFGL", "##### AsyncImporter result : "+bitmapBatches);

    }

    @Override
    protected DXFFileDrawing doInBackground(Vector... vectors) {
        DXFFileDrawing ret = new DXFFileDrawing();
        Log.i("DXFGL", " >> AsyncImporter Async Job Start !!!! ");

        return ret;
    }
}
