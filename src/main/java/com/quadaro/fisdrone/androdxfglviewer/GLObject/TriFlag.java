/*
 * Draws a filled triangle marker whose vertices are recomputed on the CPU. SetPosition and
 * SetScale multiply the fixed unit shape by tscale, add the stored position and re-upload the
 * direct buffer, so draw() only binds that buffer, the colour and the MVP matrix. By the code, the
 * shape is centred on its position, with the apex tscale above it. The constructor makes GL calls
 * and needs a current GL context; the marker starts at the origin with scale 1.
 */
package com.quadaro.fisdrone.androdxfglviewer.GLObject;

import android.opengl.GLES20;

import com.quadaro.fisdrone.androdxfglviewer.MyGLRenderer;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

/**
 * Reference point marker: a filled equilateral triangle standing on (x, y).
 */
public class TriFlag {

	private final String VertexShaderCode =
			"uniform mat4 uMVPMatrix;" +
			"attribute vec4 vPosition;" +
			"void main() {" +
			"  gl_Position = uMVPMatrix * vPosition;" +
			"}";

	private final String FragmentShaderCode =
			"precision mediump float;" +
			"uniform vec4 vColor;" +
			"void main() {" +
			"  gl_FragColor = vColor;" +
			"}";

	protected int GlProgram;
	protected int MVPMatrixHandle;
	protected int PositionHandle;
	protected int ColorHandle;
	protected float mWidth = 1.0f;

	static final int COORDS_PER_VERTEX = 3;
	// 4byte Float
	private final int VertexStride = COORDS_PER_VERTEX * 4;

	// RGBA
	float color[] = { 0.0f, 0.0f, 0.0f, 1.0f };

	private FloatBuffer VertexBuffer;

	private float tscale = 1.0f;
	private float mX = 0.0f;
	/**
	 * mX and mY are kept so SetScale can rebuild the shape where it is.
	 */
	private float mY = 0.0f;

	/** Unit shape around the origin; SetPosition scales it by tscale and moves it. */
	static final float UnitCoords[] = {
			0.0f, 1.0f, 0.0f,
			-0.866f, -0.5f, 0.0f,
			0.866f, -0.5f, 0.0f
	};
	/**
	 * Working copy refilled by every SetPosition; UnitCoords itself never changes.
	 */
	float LineCoords[] = new float[UnitCoords.length];
	/**
	 * 9 floats / 3 = 3 vertices.
	 */
	private final int VertexCount = UnitCoords.length / COORDS_PER_VERTEX;

	public TriFlag() {
		allocBuffer(LineCoords.length);
		SetPosition(0.0f, 0.0f, 0.0f);

		int vertexShader = MyGLRenderer.loadShader(GLES20.GL_VERTEX_SHADER, VertexShaderCode);
		int fragmentShader = MyGLRenderer.loadShader(GLES20.GL_FRAGMENT_SHADER, FragmentShaderCode);

		GlProgram = GLES20.glCreateProgram();
		GLES20.glAttachShader(GlProgram, vertexShader);
		GLES20.glAttachShader(GlProgram, fragmentShader);
		GLES20.glLinkProgram(GlProgram);
	}

	/** Allocates the direct buffer (native order, as GL reads it) for the given number of floats. */
	private void allocBuffer(int floats) {
		ByteBuffer byteBuffer = ByteBuffer.allocateDirect(floats * 4);
		byteBuffer.order(ByteOrder.nativeOrder());
		VertexBuffer = byteBuffer.asFloatBuffer();
	}

	/** Uploads the coordinates and rewinds, since glVertexAttribPointer reads from the position. */
	private void putCoords() {
		VertexBuffer.position(0);
		VertexBuffer.put(LineCoords);
		VertexBuffer.position(0);
	}

	public void SetColor(float r, float g, float b, float a) {
		color[0] = r;
		color[1] = g;
		color[2] = b;
		color[3] = a;
	}

	/** Places the shape at (x, y) with the current scale; z is ignored and set to 0. */
	public void SetPosition(float x, float y, float z) {
		mX = x;
		mY = y;
		for (int i = 0; i < UnitCoords.length; i += COORDS_PER_VERTEX) {
			// Example: at (10, 5) with scale 2 the apex is (10, 7) and the lower corners are
			// (8.268, 4) and (11.732, 4).
			LineCoords[i] = x + UnitCoords[i] * tscale;
			LineCoords[i + 1] = y + UnitCoords[i + 1] * tscale;
			// z is ignored, so the marker always lies in the z = 0 plane.
			LineCoords[i + 2] = 0.0f;
		}
		putCoords();
	}

	public void SetScale(float scale) {
		tscale = scale;
		// Rebuilds at the stored position, so SetScale and SetPosition may be called in either
		// order.
		SetPosition(mX, mY, 0.0f);
	}

	/**
	 * Handles are looked up anew each call; the attribute array is disabled afterwards so it is
	 * not left on for the next object's program.
	 */
	public void draw(float[] mvpMatrix) {
		GLES20.glUseProgram(GlProgram);

		PositionHandle = GLES20.glGetAttribLocation(GlProgram, "vPosition");
		GLES20.glEnableVertexAttribArray(PositionHandle);
		GLES20.glVertexAttribPointer(PositionHandle, COORDS_PER_VERTEX, GLES20.GL_FLOAT, false, VertexStride, VertexBuffer);

		ColorHandle = GLES20.glGetUniformLocation(GlProgram, "vColor");
		GLES20.glUniform4fv(ColorHandle, 1, color, 0);

		MVPMatrixHandle = GLES20.glGetUniformLocation(GlProgram, "uMVPMatrix");
		MyGLRenderer.checkGlError("glGetUniformLocation");
		GLES20.glUniformMatrix4fv(MVPMatrixHandle, 1, false, mvpMatrix, 0);
		MyGLRenderer.checkGlError("glUniformMatrix4fv");

		GLES20.glLineWidth(mWidth);
		// Three vertices make one filled triangle.
		GLES20.glDrawArrays(GLES20.GL_TRIANGLES, 0, VertexCount);

		GLES20.glDisableVertexAttribArray(PositionHandle);
	}
}
