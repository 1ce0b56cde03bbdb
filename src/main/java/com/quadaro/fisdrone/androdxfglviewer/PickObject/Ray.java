/*
 * Builds a picking ray for a screen point from the current fixed-function GL matrices.
 * MatrixGrabber reads the model-view and projection matrices. The screen point is then unprojected
 * at the far depth and at the near depth, and the two results are kept as P0 (near) and P1 (far).
 */
package com.quadaro.fisdrone.androdxfglviewer.PickObject;

import android.opengl.GLU;
import android.opengl.Matrix;

import javax.microedition.khronos.opengles.GL10;

public class Ray {
    float[] P0;
    float[] P1;

    public Ray(GL10 gl, int screenWidth, int screenHeight, float screenX, float screenY) {
        MatrixGrabber mg = new MatrixGrabber();
        mg.getCurrentState(gl);

        int[] viewport = {0, 0, screenWidth, screenHeight};
        float[] near_point = new float[3];
        float[] far_point = new float[3];
        float[] tempResultWorld = new float[4];
        float[] tempResult = new float[4];
        // flip screen Y into GL window coordinates (origin at bottom)
        screenY = viewport[3] - screenY;
        // Window depth 1.0 maps to the far clipping plane, and the 0.0 used below maps to the near
        // plane.
        int success = GLU.gluUnProject(screenX, screenY, 1.0f, mg.mModelView, 0,
                mg.mProjection, 0, viewport, 0, tempResultWorld, 0);
        // The unprojected point is multiplied by the model-view matrix and then divided by its w
        // component to give a 3-component point.
        Matrix.multiplyMV(tempResult, 0, mg.mModelView, 0, tempResultWorld, 0);
        // If unprojection fails, the point is left at (0, 0, 0).
        if (success == GL10.GL_TRUE) {
            far_point[0] = tempResult[0] / tempResult[3];
            far_point[1] = tempResult[1] / tempResult[3];
            far_point[2] = tempResult[2] / tempResult[3];
        }

        success = GLU.gluUnProject(screenX, screenY, 0.0f, mg.mModelView, 0,
                mg.mProjection, 0, viewport, 0, tempResultWorld, 0);
        Matrix.multiplyMV(tempResult, 0, mg.mModelView, 0, tempResultWorld, 0);
        if (success == GL10.GL_TRUE) {
            near_point[0] = tempResult[0] / tempResult[3];
            near_point[1] = tempResult[1] / tempResult[3];
            near_point[2] = tempResult[2] / tempResult[3];
        }
        P0 = near_point;
        P1 = far_point;
    }
}
