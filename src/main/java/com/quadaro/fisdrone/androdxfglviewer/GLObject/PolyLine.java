/*
 * Draws one polyline with OpenGL ES 2.0, using a shader program that transforms each vertex by an
 * MVP matrix and fills with a single uniform colour. Vertices live in a float array that is
 * mirrored into a direct, native-order FloatBuffer, which draw hands to the GL as client-side
 * vertex data. Callers size the storage through the counted constructor or setVerTexBuffer, fill
 * it with SetVerts, set colour, width and the closed and wire flags, and then call draw. The
 * constructors issue GL calls, so a current GL ES 2.0 context is needed when they run.
 */
package com.quadaro.fisdrone.androdxfglviewer.GLObject;

import android.opengl.GLES20;

import com.quadaro.fisdrone.androdxfglviewer.MyGLRenderer;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

public class PolyLine {

	private FloatBuffer VertexBuffer;
	private final String VertexShaderCode =
			"uniform mat4 uMVPMatrix;" +
				"attribute vec4 vPosition;" +
				"void main() {" +
				"  gl_Position = uMVPMatrix * vPosition;" +
				"}";

	private final String FragmentShaderCode = 
			"precision mediump float;" +
				"uniform vec4 vColor;" + 
				"void main() {"  + 
				"  gl_FragColor = vColor;"  +  
				"}";

	/**
	 * RGBA components in the 0 to 1 range, defaulting to opaque black; draw sends them as the
	 * vColor uniform.
	 */
	float [] color;
	private boolean mWire;
	private boolean mClosed;

	static final int COORDS_PER_VERTEX = 3;
	protected int GlProgram;

	protected int PositionHandle;
	protected int ColorHandle;
	protected int MVPMatrixHandle;	
	protected float mWidth;
	private int VertexCount;
	/**
	 * Byte distance between vertices: 3 floats × 4 bytes = 12.
	 */
	private int VertexStride;
	private float LineCoords[] = null;
	private String layer_name;

	
	public PolyLine(){
				
		mWidth = 1.0f;
		LineCoords = null;				
		VertexCount = 0;
		VertexStride = COORDS_PER_VERTEX * 4;
		
		color = new float[]{0.0f, 0.0f, 0.0f, 1.0f};
		mWire = false;
		mClosed = false;

		int vertexShader = 
				MyGLRenderer.loadShader(GLES20.GL_VERTEX_SHADER, VertexShaderCode);
		int fragmentShader = 
				MyGLRenderer.loadShader(GLES20.GL_FRAGMENT_SHADER, FragmentShaderCode);
		
		GlProgram = GLES20.glCreateProgram();
		GLES20.glAttachShader(GlProgram, vertexShader);
		GLES20.glAttachShader(GlProgram, fragmentShader);
		GLES20.glLinkProgram(GlProgram);		
	}

	public PolyLine(int cnt){
		
		mWidth = 1.0f;
		LineCoords = null;				
		VertexCount = 0;
		VertexStride = COORDS_PER_VERTEX * 4;
		
		color = new float[]{0.0f, 0.0f, 0.0f, 1.0f};
		mWire = false;
		mClosed = false;

		VertexCount  = cnt;
		LineCoords = new float[VertexCount * 3];

		// Four bytes for each of three floats per vertex; for example, cnt 5 gives 60 bytes, which
		// holds 15 floats.
		ByteBuffer byteBuffer = ByteBuffer.allocateDirect(VertexCount * 4 * 3);
		byteBuffer.order(ByteOrder.nativeOrder());
		VertexBuffer = byteBuffer.asFloatBuffer();
				
		for(int i = 0; i < VertexCount; i++){
			LineCoords[i * 3 + 0] = 0.f;
			LineCoords[i * 3 + 1] = 0.f;
			LineCoords[i * 3 + 2] = 0.f;
		}
		
		// A direct buffer starts zeroed, but the zeroed array is written anyway; the position is
		// then rewound because the GL reads from the current position.
		VertexBuffer.put(LineCoords);
		((Buffer) VertexBuffer).position(0);
		
		int vertexShader = 
				MyGLRenderer.loadShader(GLES20.GL_VERTEX_SHADER, VertexShaderCode);
		int fragmentShader = 
				MyGLRenderer.loadShader(GLES20.GL_FRAGMENT_SHADER, FragmentShaderCode);
		
		GlProgram = GLES20.glCreateProgram();
		GLES20.glAttachShader(GlProgram, vertexShader);
		GLES20.glAttachShader(GlProgram, fragmentShader);
		GLES20.glLinkProgram(GlProgram);		
	}
		
	/**
	 * Replaces both arrays with new, zero-filled storage without copying old vertices, so every
	 * vertex must be set again with SetVerts.
	 */
	public void setVerTexBuffer(int cnt){		
		VertexCount  = cnt;
		LineCoords = new float[VertexCount * 3];

		ByteBuffer byteBuffer = ByteBuffer.allocateDirect(VertexCount * 4 * 3);
		byteBuffer.order(ByteOrder.nativeOrder());
		VertexBuffer = byteBuffer.asFloatBuffer();				
	}

	/**
	 * The index must be below the vertex count, or the array write throws. Each call copies the
	 * whole array into the buffer, so filling 100 vertices copies 300 floats 100 times. The rewind
	 * leaves the position at 0, so the next put starts at the beginning again.
	 */
	public void SetVerts(int idx, float x, float y, float z){
		LineCoords[idx * 3 + 0] = x;
		LineCoords[idx * 3 + 1] = y;
		LineCoords[idx * 3 + 2] = z;
		VertexBuffer.put(LineCoords);
		((Buffer) VertexBuffer).position(0);
	}
	
	public void SetColor(float red, float green, float blue, float alpha){
		color[0] = red;color[1] = green;color[2] = blue;color[3] = alpha;
	}

	public void SetWidth(float fLine){mWidth = fLine;}	
	
	public void SetDrawWire(final boolean isWire){
		mWire = isWire;
	}
	
	public void SetClosed(final boolean isClosed){
		mClosed = isClosed;
	}
	
	public void SetLayerName(final String layer_name){
		this.layer_name = layer_name;
	}
	public String GetLayerName(){
		return layer_name;
	}
		
	/**
	 * Attribute and uniform locations are looked up again on every call rather than cached.
	 */
	public void draw(float[] mvpMatrix){
		
		GLES20.glUseProgram(GlProgram);

		PositionHandle = 
				GLES20.glGetAttribLocation(GlProgram, "vPosition");
		GLES20.glEnableVertexAttribArray(PositionHandle);

		ColorHandle = 
				GLES20.glGetUniformLocation(GlProgram, "vColor");
		GLES20.glUniform4fv(ColorHandle, 1, color,0);

		MVPMatrixHandle = GLES20.glGetUniformLocation(GlProgram, "uMVPMatrix");
		MyGLRenderer.checkGlError("glGetUniformLocation");

		GLES20.glUniformMatrix4fv(MVPMatrixHandle,1,false,mvpMatrix,0);
		MyGLRenderer.checkGlError("glUniformMatrix4fv");

		// The GL clamps the width to the range the device supports.
		GLES20.glLineWidth(mWidth);

		// Unbinds any array buffer so the attribute pointer below reads from client memory.
		GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, 0);
		
		GLES20.glVertexAttribPointer(PositionHandle, COORDS_PER_VERTEX, GLES20.GL_FLOAT, false, VertexStride, VertexBuffer);

		// Closed with wire draws GL_TRIANGLES, where each group of three vertices forms one
		// triangle and any leftover vertices are ignored; five vertices give one triangle. Closed
		// without wire joins the last vertex back to the first. Open draws a plain strip.
		if(mClosed){			
			if(mWire){
				GLES20.glDrawArrays(GLES20.GL_TRIANGLES, 0, VertexCount);
			}else{
				GLES20.glDrawArrays(GLES20.GL_LINE_LOOP, 0, VertexCount);
			}
		}else{
			GLES20.glDrawArrays(GLES20.GL_LINE_STRIP, 0, VertexCount);
		}
			
		// Disabling the attribute keeps this array from staying enabled for whatever is drawn
		// next.
		GLES20.glDisableVertexAttribArray(PositionHandle);
	}
	
	/**
	 * Returns the buffer capacity in floats, three per vertex, so a four-vertex line reports 12.
	 * It returns 0 before any storage is allocated.
	 */
	public int getVertexCount(){
		if(VertexBuffer == null){
			return 0;
		}
		
		return VertexBuffer.capacity();
	}
	
	public void setVertexPosStart(){
		((Buffer) VertexBuffer).position(0);
	}
			
}
