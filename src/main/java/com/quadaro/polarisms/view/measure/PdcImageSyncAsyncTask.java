/*
 * Matches each image in the flight image folder to its nearest flight route point, using the GPS
 * position in the image's metadata, and runs this in the background. Files are handled in sorted
 * order. For each match, the listener's getModPointInfo gets the point index, the point, the
 * metadata and the file, called on the background thread. A partial wake lock is acquired in
 * onPreExecute and released in onPostExecute, which then reports success or failure through
 * getResult.
 */
package com.quadaro.polarisms.view.measure;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.os.PowerManager;

import com.quadaro.fisdrone.entity.PdcImageMetaInfo;
import com.quadaro.fisdrone.utility.Util;
import com.quadaro.magnetlib.pdc.PdcPointInfo;
import com.quadaro.polarisms.entity.pdc.PdcFlightDomain;
import com.quadaro.polarisms.utility.PdcGlobal;

import java.io.File;
import java.util.Arrays;
import java.util.Vector;

public class PdcImageSyncAsyncTask extends AsyncTask<String, Integer, String> {

    private Activity mActivity = null;
    private Vector<PdcPointInfo> mFlightRoute = null;
    private PowerManager.WakeLock mWakeLock;
    private AsyncListener mAsyncListener = null;

    public interface AsyncListener {
        void getResult(boolean isOK);
        void getModPointInfo(int index, PdcPointInfo pointInfo, PdcImageMetaInfo imageMeta, File file);
    }

    public PdcImageSyncAsyncTask(Context context, Vector<PdcPointInfo> flightRoute, AsyncListener listener) {
        // The context must be an Activity, or this cast throws ClassCastException.
        this.mActivity = (Activity) context;
        this.mFlightRoute = flightRoute;
        this.mAsyncListener = listener;
    }

    @Override
    protected String doInBackground(String... strings) {

        try {
            File imageDir = new File(PdcGlobal.getImagePath(mActivity));
            File[] imageFileList = imageDir.listFiles();
            // File compares by pathname, so images are visited in name order.
            Arrays.sort(imageFileList);

            for(int i=0; i<imageFileList.length; i++) {
                File imageFile = imageFileList[i];
                PdcImageMetaInfo imageMetaInfo = Util.getMetaInfoFromImage(imageFile);

                double imgLat = Util.convertStrToDouble(imageMetaInfo.getGpsLat());
                double imgLon = Util.convertStrToDouble(imageMetaInfo.getGpsLon());

                // An index of -1 means no route point was chosen for this image, and the image is
                // skipped.
                int minPointIndex = PdcFlightDomain.getNearPointIndex(mFlightRoute, imgLat, imgLon, false);
                if(minPointIndex != -1) {

                    // 가장 가까운 경로 포인트와 이미지 정보를 전달
                    if(mAsyncListener != null)
                        mAsyncListener.getModPointInfo(minPointIndex, mFlightRoute.get(minPointIndex), imageMetaInfo, imageFile);
                }
            }

            // Any exception ends the whole scan with "false", even after some images were already
            // passed to the listener.
            return "true";
        } catch (Exception e) {
            e.printStackTrace();
            return "false";
        }
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();

        PowerManager powerManager = (PowerManager) mActivity.getSystemService(Context.POWER_SERVICE);
        this.mWakeLock = powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, getClass().getName());
        this.mWakeLock.acquire();
    }

    @Override
    protected void onProgressUpdate(Integer... values) {
        super.onProgressUpdate(values);
    }

    @Override
    protected void onPostExecute(String s) {
        // The lock is released before the listener check, so it is freed even when no listener is
        // set.
        this.mWakeLock.release();

        if(mAsyncListener == null) return;
        if(s.equalsIgnoreCase("true")) {
            mAsyncListener.getResult(true);
        } else {
            mAsyncListener.getResult(false);
        }
    }
}
