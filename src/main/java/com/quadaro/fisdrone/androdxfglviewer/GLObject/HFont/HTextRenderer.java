/*
 * Drives one HText object through the GL surface lifecycle. onSurfaceCreated sets it up,
 * onSurfaceChanged passes the viewport size to its camera, and onDrawFrame renders it every frame.
 * Drags shift the text, and releasing a touch flags a rebuild for the next frame.
 */
package com.quadaro.fisdrone.androdxfglviewer.GLObject.HFont;

import android.opengl.EGLConfig;
import android.opengl.GLES20;
import android.util.Log;

import com.quadaro.fisdrone.androdxfglviewer.GLObject.HText;

import javax.microedition.khronos.opengles.GL10;

public class HTextRenderer{

    private HText theTextObj = new HText();

    private float theViewportHeight = 0;
    private boolean mustRebuildText = true;

    public HTextRenderer() {}

    public void touchDown(float x, float y) {

    }
    public void touchUp(float x, float y) {
        mustRebuildText = true;
    }
    public void touchMove(float x1, float y1, float x2, float y2) {
        // The drag distance is scaled by a quarter of the viewport height: on an 800 px view, a
        // 100 px drag gives 100 / 200 = 0.5.
        theTextObj.setRelPos(0, 0, (y2 - y1) / (theViewportHeight / 4));
    }


    public void onSurfaceCreated(GL10 unused, EGLConfig config) {
        Log.i("INFO", "Extensions: " + GLES20.glGetString(
                GLES20.GL_EXTENSIONS));
        GLES20.glClearColor(0.5f, 0.5f, 0.5f, 1.0f);
        theTextObj.init();
        theTextObj.setText("A high text quality!");
        theTextObj.setPosition(0,0,0);
        checkGLError("onSurfaceCreated");
    }

    public void onDrawFrame(GL10 unused) {
        GLES20.glClear( GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT);
        theTextObj.render();

        // The rebuild runs after render, so its result first shows on the following frame; the
        // flag starts true, so the first frame also rebuilds.
        if (mustRebuildText) {
            theTextObj.update();
            mustRebuildText = false;
        }
        checkGLError("onDrawFrame");
    }


    public static void checkGLError(String theOp) {
        int error;
        // glGetError reports one pending flag per call, so this loops until every queued error is
        // logged.
        while ((error = GLES20.glGetError()) != GLES20.GL_NO_ERROR) {
            Log.i("ERROR", "GL error: " + theOp + " errorCode:" + error);
        }
    }

    public void onSurfaceChanged(GL10 unused, int width, int height) {
        theViewportHeight = height;
        GLES20.glViewport(0, 0, width, height);
        theTextObj.updateCamera(width, height);
    }

}
