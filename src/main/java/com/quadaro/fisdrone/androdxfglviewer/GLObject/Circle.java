/*
 * Keeps a filled disc as a vertex array copied into a direct FloatBuffer. The constructor
 * allocates the buffer, links a flat-colour shader program and places the disc. SetPos rebuilds
 * and uploads the vertices, and draw binds the program, the vertices, the colour and the caller's
 * matrix each frame before drawing one triangle fan. Construction and draw make GL calls, so they
 * need a current GL context.
 */
package com.quadaro.fisdrone.androdxfglviewer.GLObject;

import android.opengl.GLES20;

import com.quadaro.fisdrone.androdxfglviewer.MyGLRenderer;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

/**
 * Filled circle (triangle fan of SEGMENTS pieces) around a centre with a radius.
 */
public class Circle {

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

	/**
	 * 36 segments puts a rim vertex every 10 degrees.
	 */
	private static final int SEGMENTS = 36;

	/** Centre followed by SEGMENTS + 1 rim vertices (the first rim vertex repeats to close the fan). */
	float LineCoords[] = new float[(SEGMENTS + 2) * COORDS_PER_VERTEX];
	/**
	 * One centre vertex plus 37 rim vertices gives 38.
	 */
	private final int VertexCount = SEGMENTS + 2;

	private float mX = 0.0f;
	private float mY = 0.0f;
	private float mRadius = 1.0f;

	public Circle() {
		this(0.0f, 0.0f, 1.0f);
	}

	public Circle(float x, float y, float radius) {
		// The buffer must exist before SetPos, which uploads into it.
		allocBuffer(LineCoords.length);

		int vertexShader = MyGLRenderer.loadShader(GLES20.GL_VERTEX_SHADER, VertexShaderCode);
		int fragmentShader = MyGLRenderer.loadShader(GLES20.GL_FRAGMENT_SHADER, FragmentShaderCode);

		GlProgram = GLES20.glCreateProgram();
		GLES20.glAttachShader(GlProgram, vertexShader);
		GLES20.glAttachShader(GlProgram, fragmentShader);
		GLES20.glLinkProgram(GlProgram);
		SetPos(x, y, radius);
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

	/** Moves the circle to (x, y) with the given radius. */
	public void SetPos(float x, float y, float radius) {
		// These are kept only for the getters; the vertex array holds the geometry itself.
		mX = x;
		mY = y;
		mRadius = radius;
		LineCoords[0] = x;
		LineCoords[1] = y;
		LineCoords[2] = 0.0f;
		// i runs up to and including SEGMENTS, so the last angle is 2 pi and repeats the first rim
		// point, closing the fan. Example: centre (1, 1) and radius 2 give (3, 1) at i = 0 and
		// about (1, 3) at i = 9 (90 degrees).
		for (int i = 0; i <= SEGMENTS; i++) {
			double a = 2.0 * Math.PI * i / SEGMENTS;
			int idx = (i + 1) * COORDS_PER_VERTEX;
			LineCoords[idx] = x + (float) (radius * Math.cos(a));
			LineCoords[idx + 1] = y + (float) (radius * Math.sin(a));
			LineCoords[idx + 2] = 0.0f;
		}
		// Uploading on every change lets the next draw see the new geometry.
		putCoords();
	}

	public void SetColor(float r, float g, float b, float a) {
		color[0] = r;
		color[1] = g;
		color[2] = b;
		color[3] = a;
	}

	public float getX() {
		return mX;
	}

	public float getY() {
		return mY;
	}

	public float getRadius() {
		return mRadius;
	}

	public void draw(float[] mvpMatrix) {
		GLES20.glUseProgram(GlProgram);

		PositionHandle = GLES20.glGetAttribLocation(GlProgram, "vPosition");
		GLES20.glEnableVertexAttribArray(PositionHandle);
		// The 12-byte stride is three floats per vertex, read from position 0 of the buffer.
		GLES20.glVertexAttribPointer(PositionHandle, COORDS_PER_VERTEX, GLES20.GL_FLOAT, false, VertexStride, VertexBuffer);

		ColorHandle = GLES20.glGetUniformLocation(GlProgram, "vColor");
		// The colour is sent on each draw, so SetColor takes effect on the next frame without
		// touching the buffer.
		GLES20.glUniform4fv(ColorHandle, 1, color, 0);

		MVPMatrixHandle = GLES20.glGetUniformLocation(GlProgram, "uMVPMatrix");
		MyGLRenderer.checkGlError("glGetUniformLocation");
		GLES20.glUniformMatrix4fv(MVPMatrixHandle, 1, false, mvpMatrix, 0);
		MyGLRenderer.checkGlError("glUniformMatrix4fv");

		GLES20.glLineWidth(mWidth);
		GLES20.glDrawArrays(GLES20.GL_TRIANGLE_FAN, 0, VertexCount);

		// Disabling the attribute array keeps it from staying enabled for the next object, which
		// may use another layout.
		GLES20.glDisableVertexAttribArray(PositionHandle);
	}
}
