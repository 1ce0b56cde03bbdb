/*
 * Draws a small X marker with OpenGL ES 2.0 as two GL_LINES segments in one uniform colour. The
 * constructor compiles and links the shaders and fills a direct vertex buffer, so it needs a
 * current GL context. SetPosition recentres the X, SetScale sets its half-size for the next
 * SetPosition, and draw binds the buffer, colour, matrix and line width on each call.
 */
package com.quadaro.fisdrone.androdxfglviewer.GLObject;

import android.opengl.GLES20;

import com.quadaro.fisdrone.androdxfglviewer.MyGLRenderer;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

public class PosFlag {

	private float tscale = 1.0f; 
	private final String VertexShaderCode = 
			"uniform mat4 uMVPMatrix;"+
			"attribute vec4 vPosition;"+
			"void main() {"+
			// the matrix must be included as a modifier of gl_Position
			"  gl_Position = uMVPMatrix * vPosition;"+
			"}";

	private final String FragmentShaderCode =
			"precision mediump float;" +
			"uniform vec4 vColor;" +
			"void main() {" +
			"  gl_FragColor = vColor;" +
			"}";

	protected int MVPMatrixHandle;
	protected int PositionHandle;
	protected int ColorHandle;
	protected int GlProgram;
	protected float mWidth = 2.0f;
	
	// X 모양 두 선분의 정점
	static float LineCoords[] = {
			3.0f, 3.0f, 0.0f,
			-3.0f, -3.0f, 0.0f,
			-3.0f, 3.0f, 0.0f,
			3.0f, -3.0f, 0.0f
	};
	static final int COORDS_PER_VERTEX = 3;
	/**
	 * Twelve floats give four vertices, which GL_LINES draws as two separate segments.
	 */
	private final int VertexCount = LineCoords.length / COORDS_PER_VERTEX;
	// 4byte Float
	private final int VertexStride = COORDS_PER_VERTEX * 4;
	
	// RGBA
	float color[] = { 0.0f, 0.0f, 0.0f, 1.0f };
	
	private FloatBuffer VertexBuffer;

	public PosFlag() {
		// Uses a direct buffer in native byte order, which glVertexAttribPointer reads from native
		// memory. position(0) rewinds after put so that GL starts reading at the first float.
		ByteBuffer byteBuffer = ByteBuffer.allocateDirect(LineCoords.length * 4);

		byteBuffer.order(ByteOrder.nativeOrder());
		VertexBuffer = byteBuffer.asFloatBuffer();
		VertexBuffer.put(LineCoords);
		VertexBuffer.position(0);

		int vertexShader = MyGLRenderer.loadShader(GLES20.GL_VERTEX_SHADER,
				VertexShaderCode);
		int fragmentShader = MyGLRenderer.loadShader(GLES20.GL_FRAGMENT_SHADER,
				FragmentShaderCode);

		GlProgram = GLES20.glCreateProgram();
		GLES20.glAttachShader(GlProgram, vertexShader);
		GLES20.glAttachShader(GlProgram, fragmentShader);
		GLES20.glLinkProgram(GlProgram);
	}
	
	public void SetColor(float r, float g, float b, float a) {
		color[0] = r;
		color[1] = g;
		color[2] = b;
		color[3] = a;
	}

	public void SetPosition(float x, float y, float z) {
		// Endpoints are (x±tscale, y±tscale); for example, x=10, y=5, tscale=2 gives (12,7)-(8,3)
		// and (8,7)-(12,3). z is ignored. LineCoords is static, so this also changes the
		// coordinates that any PosFlag constructed later starts from.
		LineCoords[0] = x + 1.0f * tscale;
		LineCoords[1] = y + 1.0f * tscale;
		LineCoords[2] = 0.0f;
		LineCoords[3] = x + -1.0f * tscale;
		LineCoords[4] = y + -1.0f * tscale;
		LineCoords[5] = 0.0f;
		LineCoords[6] = x + -1.0f * tscale;
		LineCoords[7] = y + 1.0f * tscale;
		LineCoords[8] = 0.0f;
		LineCoords[9] = x + 1.0f * tscale;
		LineCoords[10] = y + -1.0f * tscale;
		LineCoords[11] = 0.0f;
		
		VertexBuffer.put(LineCoords);
		VertexBuffer.position(0);
	}
	
	public void SetScale(float scale) {
		// Affects only the next SetPosition; the current vertices are not rebuilt.
		tscale = scale;
	}

	public void SetWidth(float w) {
		mWidth = w;
	}

	public void draw(float[] mvpMatrix) {
		GLES20.glUseProgram(GlProgram);

		PositionHandle = GLES20.glGetAttribLocation(GlProgram, "vPosition");
		GLES20.glEnableVertexAttribArray(PositionHandle);

		GLES20.glVertexAttribPointer(PositionHandle, COORDS_PER_VERTEX,
				GLES20.GL_FLOAT, false,
				VertexStride, VertexBuffer);
		ColorHandle = GLES20.glGetUniformLocation(GlProgram, "vColor");
		
		GLES20.glUniform4fv(ColorHandle, 1, color, 0);
		MVPMatrixHandle = GLES20.glGetUniformLocation(GlProgram,"uMVPMatrix");
		MyGLRenderer.checkGlError("glGetUniformLocation");

		GLES20.glUniformMatrix4fv(MVPMatrixHandle, 1, false, mvpMatrix, 0);
		MyGLRenderer.checkGlError("glUniformMatrix4fv");

		GLES20.glLineWidth(mWidth);
		GLES20.glDrawArrays(GLES20.GL_LINES, 0, VertexCount);

		GLES20.glDisableVertexAttribArray(PositionHandle);

	}
	
	/** @name Vertex Getter Setter 
	 * @{
	 * */
	public int getVertexCount(){
		if(VertexBuffer==null) return 0;
		// Returns the buffer capacity in floats, which is 12 for the four three-float vertices.
		return VertexBuffer.capacity();
	}
	public void setVertexPosStart()
	{
		if(VertexBuffer!=null)
			VertexBuffer.position(0);
	}
	/** @} */
	
}
