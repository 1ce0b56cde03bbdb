/*
 * Renders a fixed number of vertices as GL_POINTS through OpenGL ES 2.0, with one color and one
 * size for all of them. The constructor sizes a direct buffer for count vertices and links the
 * shader program, so it needs a current GL context. Each SetVerts call changes one vertex and
 * re-uploads the whole coordinate array. draw sets the attribute pointer, color, matrix and point
 * size, then draws all count points.
 */
package com.quadaro.fisdrone.androdxfglviewer.GLObject;

import android.opengl.GLES20;

import com.quadaro.fisdrone.androdxfglviewer.MyGLRenderer;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

public class Point2 {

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

    private float LineCoords[] = null;
    private int VertexCount = 0;
    private final int VertexStride = 3 * 4; // 4 bytes per float
	float color[] = { 0.0f, 0.0f, 0.0f, 1.0f };                        // neutral

    private FloatBuffer VertexBuffer;

    private boolean mWire = false;
    private boolean mClosed = false;

    static final int COORDS_PER_VERTEX = 3;

    /**
     * count fixes the vertex total for the object's life. With count 4, the arrays hold 12 floats
     * and the buffer holds 48 bytes; a negative count throws NegativeArraySizeException.
     */
    public Point2(int count) {
        this.VertexCount = count;
        this.LineCoords = new float[count * COORDS_PER_VERTEX];
        this.SetDrawWire(false);
        this.SetClosed(false);

        // initialize vertex byte buffer for shape coordinates
        ByteBuffer bb = ByteBuffer.allocateDirect(
                // (# of coordinate values * 4 bytes per float)
                count * 4 * COORDS_PER_VERTEX);
        // Native byte order is required because GL reads the buffer directly.
        bb.order(ByteOrder.nativeOrder());
        VertexBuffer = bb.asFloatBuffer();

        for ( int i=0; i<this.VertexCount; ++i) {
            LineCoords[i*3+0] = 0f;
            LineCoords[i*3+1] = 0f;
            LineCoords[i*3+2] = 0f;
        }

        VertexBuffer.put(LineCoords);
        // The write leaves the position at the end, so it is reset to 0 for the pointer setup in
        // draw.
        VertexBuffer.position(0);

        int vertexShader = MyGLRenderer.loadShader(GLES20.GL_VERTEX_SHADER, VertexShaderCode);
        int fragmentShader = MyGLRenderer.loadShader(GLES20.GL_FRAGMENT_SHADER, FragmentShaderCode);

        GlProgram = GLES20.glCreateProgram();
        GLES20.glAttachShader(GlProgram, vertexShader);
        GLES20.glAttachShader(GlProgram, fragmentShader);
        GLES20.glLinkProgram(GlProgram);
    }

    /**
     * idx must be 0 to count-1. For example, idx 2 writes floats 6, 7 and 8. Every call copies all
     * count*3 floats into the buffer and rewinds it, so later puts start at float 0 again.
     */
    public void SetVerts( int idx, float x, float y, float z) {
        LineCoords[idx*3+0] = x;
        LineCoords[idx*3+1] = y;
        LineCoords[idx*3+2] = z;

        VertexBuffer.put(LineCoords);
        VertexBuffer.position(0);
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
     * Binding the attribute pointer before setting the uniforms is allowed, since both only need
     * the program to be in use.
     */
    public void draw(float[] mvpMatrix)
    {
        // Add program to OpenGL ES environment
        GLES20.glUseProgram(GlProgram);

        // get handle to vertex shader's vPosition member
        PositionHandle = GLES20.glGetAttribLocation(GlProgram, "vPosition");

        // Enable a handle to the point vertices
        GLES20.glEnableVertexAttribArray(PositionHandle);

        // Prepare the point coordinate data
        GLES20.glVertexAttribPointer(PositionHandle, 3, GLES20.GL_FLOAT, false, VertexStride, VertexBuffer);
	    
        // get handle to fragment shader's vColor member
        ColorHandle = GLES20.glGetUniformLocation(GlProgram, "vColor");

        // Set color for drawing the points
        GLES20.glUniform4fv(ColorHandle, 1, color, 0);

        // get handle to shape's transformation matrix
        MVPMatrixHandle = GLES20.glGetUniformLocation(GlProgram, "uMVPMatrix");
        MyGLRenderer.checkGlError("glGetUniformLocation");

        // Apply the projection and view transformation
        GLES20.glUniformMatrix4fv(MVPMatrixHandle, 1, false, mvpMatrix, 0);
        MyGLRenderer.checkGlError("glUniformMatrix4fv");

        // As in Point, line width has no effect on GL_POINTS; the point size comes from mWidth.
        GLES20.glLineWidth(mWidth);
        // mWidth becomes gl_PointSize in pixels for every point drawn.
        GLES20.glUniform1f(GLES20.glGetUniformLocation(GlProgram, "uPointSize"), mWidth);
        
        // Draw the points
        GLES20.glDrawArrays(GLES20.GL_POINTS, 0, VertexCount);
        
        // Disable
        GLES20.glDisableVertexAttribArray(PositionHandle);
    }

}
