/*
 * Cuts a segment into 2 * DASH_COUNT equal pieces and keeps the even ones as separate vertex pairs
 * in a fixed-size array. SetVerts recomputes them and uploads the buffer, and draw sends them as
 * GL_LINES with the flat-colour program. Construction and draw make GL calls, so they need a
 * current GL context.
 */
package com.quadaro.fisdrone.androdxfglviewer.GLObject;

import android.opengl.GLES20;

import com.quadaro.fisdrone.androdxfglviewer.MyGLRenderer;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

/**
 * Dashed line segment (guide line): DASH_COUNT dashes drawn as GL_LINES.
 */
public class DotLine {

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

	/** The segment is cut into DASH_COUNT equal pieces and every other piece is drawn. */
	private final int DASH_COUNT;

	float LineCoords[];
	/**
	 * Stays 0 until SetVerts runs, so a draw before that draws zero vertices.
	 */
	private int VertexCount = 0;

	public DotLine() {
		this(30);
	}

	/**
	 * Subclasses choose the dash count here, and DASH_COUNT fixes the array size for the object's
	 * whole life.
	 */
	protected DotLine(int dashCount) {
		DASH_COUNT = dashCount;
		// Two vertices per dash: 30 dashes need 60 vertices, which is 180 floats.
		LineCoords = new float[DASH_COUNT * 2 * COORDS_PER_VERTEX];
		allocBuffer(LineCoords.length);
		// Uploads the zero-filled array so the buffer holds defined values before the first
		// SetVerts.
		putCoords();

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

	public void SetVerts(float x1, float y1, float z1, float x2, float y2, float z2) {
		int pieces = DASH_COUNT * 2;
		int idx = 0;
		// Only even pieces are written; the odd ones are the gaps. Example: 30 dashes on
		// (0,0,0)-(60,0,0) make 60 pieces of length 1, so the dashes are 0..1, 2..3 and so on up
		// to 58..59, and the line ends in a gap.
		for (int i = 0; i < pieces; i += 2) {
			// The float cast keeps the division from truncating to 0.
			float t0 = (float) i / pieces;
			float t1 = (float) (i + 1) / pieces;
			LineCoords[idx++] = x1 + (x2 - x1) * t0;
			LineCoords[idx++] = y1 + (y2 - y1) * t0;
			LineCoords[idx++] = z1 + (z2 - z1) * t0;
			LineCoords[idx++] = x1 + (x2 - x1) * t1;
			LineCoords[idx++] = y1 + (y2 - y1) * t1;
			LineCoords[idx++] = z1 + (z2 - z1) * t1;
		}
		// Always 2 * DASH_COUNT after the loop.
		VertexCount = idx / COORDS_PER_VERTEX;
		putCoords();
	}

	public void SetColor(float r, float g, float b, float a) {
		color[0] = r;
		color[1] = g;
		color[2] = b;
		color[3] = a;
	}

	public void SetWidth(float w) {
		mWidth = w;
	}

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
		GLES20.glDrawArrays(GLES20.GL_LINES, 0, VertexCount);

		GLES20.glDisableVertexAttribArray(PositionHandle);
	}
}
