/*
 * Routes drawing, resize, touch, file loading and position calls to one of five drawing classes
 * chosen by the static Environment.exec_drawing code: 100 SampleDrawing, 200 DxfDrawing, 300
 * DxfStepDrawing, 400 DxfPartDrawing, 500 DxfGrpDrawing. The Activity constructor creates only the
 * delegate for the current code. Every later method switches on the same static value again and
 * forwards to the matching field when it is not null. If exec_drawing changes after construction,
 * calls land on a null field and are skipped. With an unknown code nothing is created, so calls do
 * nothing and getters return null.
 */
package com.quadaro.fisdrone.androdxfglviewer.Drawing;

import android.app.Activity;

import com.quadaro.fisdrone.androdxfglviewer.DXFFileDrawing;
import com.quadaro.fisdrone.androdxfglviewer.Environment;
import com.quadaro.fisdrone.androdxfglviewer.Photo.PhotoMod;

public class DxfObjDrawing {

    /**
     * At most one of these delegates is non-null after the Activity constructor runs, and which
     * one depends on exec_drawing at that moment.
     */
    private DxfDrawing mDrawing = null;
    private SampleDrawing mSampleDrawing = null;
    private DxfStepDrawing mStepDrawing = null;
    private Activity mContext = null;
    private DxfPartDrawing mPartDrawing = null;
    private DxfGrpDrawing mGrpDrawing = null;

    /**
     * Leaves every delegate null, so forwarding calls do nothing and getters return null, yet
     * LoadDxfFileOnCheck still returns true for any non-empty file name.
     */
    public DxfObjDrawing(){}
    public DxfObjDrawing(Activity a){
        mContext = a;
        // Creating the delegate can do heavy work: for code 200, DxfDrawing loads its file inside
        // its own constructor, so this constructor waits for that import.
        switch (Environment.exec_drawing){
            case 100 :
                mSampleDrawing = new SampleDrawing(mContext);
                break;
            case 200 :
                mDrawing = new DxfDrawing(mContext);
                break;
            case 300 :
                mStepDrawing = new DxfStepDrawing(mContext);
                break;
            case 400 :
                mPartDrawing = new DxfPartDrawing(mContext);
                break;
            case 500:
                mGrpDrawing = new DxfGrpDrawing(mContext);
                break;
        }
    }

    /**
     * Draws synchronously through localDraw, passing scale, matrix and scratch array on unchanged;
     * the DxfDrawing delegate ignores mMVPMatrix.
     */
    public void Draw(float scale, float[] mMVPMatrix, float[] mScratch) {
        localDraw(scale, mMVPMatrix, mScratch);
    }

    private void localDraw(float scale, float[] mMVPMatrix, float[] mScratch) {
        switch (Environment.exec_drawing){
            case 100 :
                // These null checks mean a mode switch after construction does not throw; the
                // frame simply draws nothing for that mode.
                if(mSampleDrawing != null) {
                    mSampleDrawing.draw(scale, mMVPMatrix, mScratch);
                }
                break;
            case 200 :
                if(mDrawing != null) {
                    mDrawing.draw(scale, mMVPMatrix, mScratch);
                }
                break;
            case 300 :
                if(mStepDrawing != null) {
                    mStepDrawing.draw(scale, mMVPMatrix, mScratch);
                }
                break;
            case 400 :
                if(mPartDrawing != null) {
                    mPartDrawing.draw(scale, mMVPMatrix, mScratch);
                }
                break;
            case 500 :
                if(mGrpDrawing != null) {
                    mGrpDrawing.draw(scale, mMVPMatrix, mScratch);
                }
                break;
        }
    }

    /**
     * Forwards the new surface size to the active delegate only.
     */
    public void onSurfaceChanged(int width, int height) {
        switch (Environment.exec_drawing){
            case 100 :
                if(mSampleDrawing != null) {
                    mSampleDrawing.SurfaceChanged(width, height);
                }
                break;
            case 200 :
                if(mDrawing != null) {
                    mDrawing.SurfaceChanged(width, height);
                }
                break;
            case 300 :
                if(mStepDrawing != null) {
                    mStepDrawing.SurfaceChanged(width, height);
                }
                break;
            case 400 :
                if(mPartDrawing != null) {
                    mPartDrawing.SurfaceChanged(width, height);
                }
                break;
            case 500 :
                if(mGrpDrawing != null) {
                    mGrpDrawing.SurfaceChanged(width, height);
                }
                break;
        }
    }

    /**
     * Touch coordinates are passed on as received, with no conversion here; DxfDrawing uses them
     * directly as its marker centre.
     */
    public void touchEvent(float x, float y) {
        switch (Environment.exec_drawing){
            case 100 :
                if(mSampleDrawing != null) {
                    mSampleDrawing.currentTouch(x, y);
                }
                break;
            case 200 :
                if(mDrawing != null) {
                    mDrawing.currentTouch(x, y);
                }
                break;
            case 300 :
                if(mStepDrawing != null) {
                    mStepDrawing.currentTouch(x, y);
                }
                break;
            case 400 :
                if(mPartDrawing != null) {
                    mPartDrawing.currentTouch(x, y);
                }
                break;
            case 500:
                if(mGrpDrawing != null) {
                    mGrpDrawing.currentTouch(x, y);
                }
                break;
        }
    }

    /**
     * Returns false only for an empty file name or when DxfGrpDrawing's setDxfFile reports
     * failure. Every other path returns true, including codes 200 and 400, which load nothing, and
     * a null delegate. Example: exec_drawing 200 with a.dxf returns true without reading the file.
     * A null fileName throws NullPointerException at the equals call.
     */
    public boolean LoadDxfFileOnCheck(String dirPath, String fileName) {
        if(!fileName.equals("")) {
            switch (Environment.exec_drawing){
                case 100 :
                    if(mSampleDrawing != null) {
                        mSampleDrawing.setDxfFile(dirPath, fileName);
                    }
                    break;
                case 200 :
                    break;
                case 300 :
                    if(mStepDrawing != null) {
                        mStepDrawing.setDxfFile(dirPath, fileName);
                    }
                    break;
                case 400 :
                    break;
                case 500:
                    if(mGrpDrawing != null) {
                        // Only this mode passes the load result back to the caller.
                        if(mGrpDrawing.setDxfFile(dirPath, fileName)) {
                            return true;
                        }
                        return false;
                    }
                    break;
            }
            return true;
        }else{
            return false;
        }

    }

    /**
     * Only codes 300 and 500 forward the position, and the return value is 1 in every case, so
     * callers cannot learn whether a delegate received it.
     */
    public int SetCurrentPosition(double currentX, double currentY, double currentZ) {
        switch (Environment.exec_drawing){
            case 100 :
                break;
            case 200 :
                break;
            case 300 :
                if(mStepDrawing != null) {
                    mStepDrawing.SetCurrentPosition(currentX, currentY, currentZ);
                }
                break;
            case 400 :
                break;
            case 500:
                if(mGrpDrawing != null) {
                    mGrpDrawing.SetCurrentPosition(currentX, currentY, currentZ);
                }
                break;
        }
        return 1;
    }

    /**
     * Exposes the retDxf field of the DxfStepDrawing or DxfGrpDrawing delegate; other codes, or a
     * missing delegate, give null, so callers must check the result.
     */
    public DXFFileDrawing getDxfFileDrawing() {
        switch (Environment.exec_drawing){
            case 100 :
                break;
            case 200 :
                break;
            case 300 :
                if(mStepDrawing != null) {
                    return mStepDrawing.retDxf;
                }
                break;
            case 400 :
                break;
            case 500:
                if(mGrpDrawing != null) {
                    return mGrpDrawing.retDxf;
                }
                break;
        }
        return null;
    }

    /**
     * Marker positioning is forwarded only in mode 500; other codes ignore the call.
     */
    public void SetMarkerPosition(float x, float y, float z) {
        switch (Environment.exec_drawing){
            case 500:
                if(mGrpDrawing != null) {
                    mGrpDrawing.SetMarkerPosition(x, y, z);
                }
                break;
        }

    }

    /**
     * Only DxfGrpDrawing supplies a photo; every other code returns null.
     */
    public PhotoMod getPhoto() {
        switch (Environment.exec_drawing){
            case 100 :
                break;
            case 200 :
                break;
            case 300 :
                break;
            case 400 :
                break;
            case 500:
                if(mGrpDrawing != null) {
                    return mGrpDrawing.getPhoto();
                }
                break;
        }
        return null;
    }

    /**
     * Runnable form of localDraw for drawing a frame off the caller's thread. It keeps scale and
     * the two array references given at construction, so changes the caller makes to those arrays
     * before run executes are visible to it.
     */
    class DrawThreadTask implements Runnable {
        private int id;
        private int count = 0;

        float scale = 0;
        float[] mMVPMatrix;
        float[] scratch;
        public DrawThreadTask(float scale, float[] mMVPMatrix, float[] scratch) {
            this.scale = scale;
            this.mMVPMatrix = mMVPMatrix;
            this.scratch = scratch;
        }
        /**
         * Reads exec_drawing when run executes rather than when the task was built, and catches
         * any Exception so that a failing delegate only prints a stack trace instead of
         * propagating out of run.
         */
        @Override
        public void run() {
            try {
                switch (Environment.exec_drawing){
                    case 100 :
                        if(mSampleDrawing != null) {
                            mSampleDrawing.draw(scale, mMVPMatrix, scratch);
                        }
                        break;
                    case 200 :
                        if(mDrawing != null) {
                            mDrawing.draw(scale, mMVPMatrix, scratch);
                        }
                        break;
                    case 300 :
                        if(mStepDrawing != null) {
                            mStepDrawing.draw(scale, mMVPMatrix, scratch);
                        }
                        break;
                    case 400 :
                        if(mPartDrawing != null) {
                            mPartDrawing.draw(scale, mMVPMatrix, scratch);
                        }
                        break;
                    case 500 :
                        if(mGrpDrawing != null) {
                            mGrpDrawing.draw(scale, mMVPMatrix, scratch);
                        }
                        break;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
