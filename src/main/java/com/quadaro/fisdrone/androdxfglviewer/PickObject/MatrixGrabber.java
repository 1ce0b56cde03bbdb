/*
 * Reads the model-view and projection matrices from a fixed-function GL10 context into two public
 * column-major 16-float arrays. Both start as identity, and getCurrentState overwrites them only
 * when the context also implements GL11.
 */
package com.quadaro.fisdrone.androdxfglviewer.PickObject;

import android.opengl.Matrix;

import javax.microedition.khronos.opengles.GL10;
import javax.microedition.khronos.opengles.GL11;

/**
 * Reads the current model-view and projection matrices of a fixed-function GL context. A context
 * that cannot report them (no GL11) leaves both as identity.
 */
public class MatrixGrabber {

	/**
	 * Public, so callers read the results directly; these arrays are reused and overwritten on
	 * each getCurrentState.
	 */
	public float[] mModelView;
	public float[] mProjection;

	public MatrixGrabber() {
		mModelView = new float[16];
		mProjection = new float[16];
		Matrix.setIdentityM(mModelView, 0);
		Matrix.setIdentityM(mProjection, 0);
	}

	/**
	 * Fills mModelView and mProjection from gl.
	 */
	public void getCurrentState(GL10 gl) {
		// The two reads are independent of each other, so their order does not matter.
		getMatrix(gl, GL10.GL_MODELVIEW, mModelView);
		getMatrix(gl, GL10.GL_PROJECTION, mProjection);
	}

	private void getMatrix(GL10 gl, int mode, float[] mat) {
		// Without GL11 the array keeps its previous contents, which is identity if it was never
		// filled.
		if (gl instanceof GL11) {
			// Any mode other than GL_MODELVIEW reads the projection matrix.
			int pname = (mode == GL10.GL_MODELVIEW) ? GL11.GL_MODELVIEW_MATRIX : GL11.GL_PROJECTION_MATRIX;
			((GL11) gl).glGetFloatv(pname, mat, 0);
		}
	}
}
