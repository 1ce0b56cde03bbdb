/*
 * Renders a single vertex as a GL_POINTS point through OpenGL ES 2.0. The constructor fills a
 * 3-float direct buffer and compiles and links the shader program, so it must run on a thread with
 * a current GL context. SetVerts rewrites the buffer. draw then binds the program and uploads the
 * color, matrix and point size before issuing one point. The size in pixels comes from mWidth
 * through the uPointSize uniform.
 */
package com.quadaro.fisdrone.androdxfglviewer.GLObject;

import android.opengl.GLES20;

import com.quadaro.fisdrone.androdxfglviewer.MyGLRenderer;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

public class Point {

    private final String VertexShaderCode =
            "uniform mat4 uMVPMatrix;" +
            "uniform float uPointSize;" +
            "attribute vec4 vPosition;" +
            "void main() {" +
            "  gl_Position = uMVPMatrix * vPosition;" +
            "  gl_PointSize = uPointSize;" +
            "}";

    private final String FragmentShaderCode =
            "precision mediump float;" +
            "uniform vec4 vColor;" +
            "void main() {" +
            "  gl_FragColor = vColor;" +
            "}";

    protected int GlProgram;
    protected  int MVPMatrixHandle;
    protected  int PositionHandle;
    protected  int ColorHandle;
    protected float mWidth = 1.0f;
    private String layer_name;

    /**
     * Writing to this array directly does not reach the GPU buffer; only SetVerts copies it into
     * VertexBuffer.
     */
    public float LineCoords[] = null;
    private int VertexCount = 1;
    /**
     * Each vertex is 3 floats of 4 bytes, so the stride is 12 bytes.
     */
    private final int VertexStride = 3 * 4; // 4 bytes per float
	/**
	 * The default color is opaque black.
	 */
	float color[] = { 0.0f, 0.0f, 0.0f, 1.0f };                        // neutral

    private FloatBuffer VertexBuffer;

    private boolean mWire = false;
    private boolean mClosed = false;

    static final int COORDS_PER_VERTEX = 3;

    public Point() {
    	// This array only sizes the buffer and VertexCount, which is 3 / 3 = 1; it is replaced
    	// below by an array of the same length.
    	this.LineCoords = new float[1 * COORDS_PER_VERTEX];
    	this.VertexCount = this.LineCoords.length / COORDS_PER_VERTEX;
    	this.SetDrawWire(false);
    	this.SetClosed(false);
    	
        // initialize vertex byte buffer for shape coordinates
        ByteBuffer bb = ByteBuffer.allocateDirect(
                // (# of coordinate values * 4 bytes per float)
        		this.LineCoords.length * 4);
        // GL reads vertex data in native byte order, so the buffer must use it.
        bb.order(ByteOrder.nativeOrder());
        VertexBuffer = bb.asFloatBuffer();

        float coords[] = new float[]
        {
        		0,0,0
        };
        
        LineCoords = coords;
        
        VertexBuffer.put(LineCoords);
        // Rewinding lets glVertexAttribPointer read from the first float.
        VertexBuffer.position(0);

        int vertexShader = MyGLRenderer.loadShader(GLES20.GL_VERTEX_SHADER, VertexShaderCode);
        int fragmentShader = MyGLRenderer.loadShader(GLES20.GL_FRAGMENT_SHADER, FragmentShaderCode);

        this.GlProgram = GLES20.glCreateProgram();
        GLES20.glAttachShader(GlProgram, vertexShader);
        GLES20.glAttachShader(GlProgram, fragmentShader);
        GLES20.glLinkProgram(GlProgram);
    }

    public void SetVerts(double x, double y, double z) {
        this.LineCoords[0] = (float)x;
        this.LineCoords[1] = (float)y;
        this.LineCoords[2] = (float)z;

        // put writes at the current position. Resetting to 0 afterwards lets the next call
        // overwrite the same three floats instead of overflowing the 3-float buffer.
        this.VertexBuffer.put(this.LineCoords);
        this.VertexBuffer.position(0);
    }

    public void SetColor(float red, float green, float blue, float alpha) {
        this.color[0] = red;
        this.color[1] = green;
        this.color[2] = blue;
        this.color[3] = alpha;
    }

    public void SetWidth(float width)
    {
        this.mWidth = width;
    }

    public void SetDrawWire(boolean wire)
    {
        this.mWire = wire;
    }

    public void SetClosed(boolean closed)
    {
        this.mClosed = closed;
    }

    public void SetLayerName(String name)
    {
        this.layer_name = name;
    }
    public String GetLayerName()
    {
        return this.layer_name;
    }
    
    /**
     * Handles are looked up on every call, so each frame pays three uniform lookups and one
     * attribute lookup.
     */
    public void draw(float[] mvpMatrix) 
    {        
        // Add program to OpenGL ES environment
        GLES20.glUseProgram(GlProgram);

        // get handle to vertex shader's vPosition member
        PositionHandle = GLES20.glGetAttribLocation(GlProgram, "vPosition");

        // Enable a handle to the point vertices
        GLES20.glEnableVertexAttribArray(PositionHandle);

        // get handle to fragment shader's vColor member
        ColorHandle = GLES20.glGetUniformLocation(GlProgram, "vColor");

        // Set color for drawing the point
        GLES20.glUniform4fv(ColorHandle, 1, color, 0);

        // get handle to shape's transformation matrix
        MVPMatrixHandle = GLES20.glGetUniformLocation(GlProgram, "uMVPMatrix");
        MyGLRenderer.checkGlError("glGetUniformLocation");

        // Apply the projection and view transformation
        GLES20.glUniformMatrix4fv(MVPMatrixHandle, 1, false, mvpMatrix, 0);
        MyGLRenderer.checkGlError("glUniformMatrix4fv");

        // Line width does not affect GL_POINTS. Point size is set by gl_PointSize, which this
        // shader takes from mWidth.
        GLES20.glLineWidth(mWidth);
        // A width of 5 gives a 5-pixel point.
        GLES20.glUniform1f(GLES20.glGetUniformLocation(GlProgram, "uPointSize"), mWidth);
        
	    // Prepare the point coordinate data
	    GLES20.glVertexAttribPointer(PositionHandle, 3, GLES20.GL_FLOAT, false, this.VertexStride, this.VertexBuffer);
	    
        // Draw the point
        GLES20.glDrawArrays(GLES20.GL_POINTS, 0, this.VertexCount);
        
        // Disable
        GLES20.glDisableVertexAttribArray(PositionHandle);
    }
    
    /**
     * Returns the buffer capacity in floats, which is 3 here, or 0 when the buffer is null.
     */
    public int getVertexCount()
    {
    	return VertexBuffer == null ? 0 : VertexBuffer.capacity();
    }
    
    /**
     * Rewinds the buffer so the next read or put starts at the first coordinate.
     */
    public void setVertexPosStart()
    {
    	if (VertexBuffer != null)
    	{
    		VertexBuffer.position(0);
    	}
    }
}
