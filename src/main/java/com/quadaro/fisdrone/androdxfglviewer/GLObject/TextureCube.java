/*
 * Draws a textured cube by rendering one 2x2 quad six times through the fixed-function GL10
 * pipeline, each time under a different rotation. The quad's vertex and texture coordinates are
 * copied into native buffers at construction. loadTexture creates the texture object and uploads
 * the image, so it must run on the thread where the GL context is current. draw never binds or
 * enables a texture itself, so what appears on the faces depends on the caller's GL state.
 */
package com.quadaro.fisdrone.androdxfglviewer.GLObject;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.opengl.GLUtils;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

import javax.microedition.khronos.opengles.GL10;

public class TextureCube {
	/**
	 * The four corners are in triangle-strip order, so the triangles (-1,-1)(1,-1)(-1,1) and
	 * (1,-1)(1,1)(-1,1) both wind counter-clockwise when seen from +z, which is the front face
	 * draw keeps.
	 */
	private float vertices[] = {
			-1.0f, -1.0f, 0.0f,
			1.0f, -1.0f, 0.0f,
			-1.0f, 1.0f, 0.0f,
			1.0f, 1.0f, 0.0f,
	};
	/**
	 * V runs from 1 at the bottom corners to 0 at the top ones, matching bitmap rows stored top
	 * row first.
	 */
	float texCoords[] = {
			0.0f, 1.0f,
			1.0f, 1.0f,
			0.0f, 0.0f,
			1.0f, 0.0f,
	};
	private FloatBuffer vertexBuffer; // Buffer for vertex-array
	private FloatBuffer texBuffer;	//텍스쳐 적용.
	int textureIDs[] = new int[1];

	public TextureCube() {
		// GL reads client arrays from native memory, so the buffers are direct, sized at four
		// bytes per float and set to native byte order; rewinding to position 0 lets GL start at
		// the first value.
		ByteBuffer byteBuffer = ByteBuffer.allocateDirect(vertices.length * 4);
		byteBuffer.order(ByteOrder.nativeOrder());
		vertexBuffer = byteBuffer.asFloatBuffer();
		vertexBuffer.put(vertices);
		vertexBuffer.position(0);

		//텍스쳐 적용 초기화.
		byteBuffer = ByteBuffer.allocateDirect(texCoords.length * 4);
		byteBuffer.order(ByteOrder.nativeOrder());
		texBuffer = byteBuffer.asFloatBuffer();
		texBuffer.put(texCoords);
		texBuffer.position(0);
	}
	
	public void draw(GL10 gl) {
		gl.glFrontFace(GL10.GL_CCW);	// Front face in counter-clockwise orientation
		gl.glEnable(GL10.GL_CULL_FACE);	// Enable cull face
		gl.glCullFace(GL10.GL_BACK);	// Cull the back face (don't display)
		// Enable client state for vertex and texture coordinates
		gl.glEnableClientState(GL10.GL_VERTEX_ARRAY);
		gl.glVertexPointer(3, GL10.GL_FLOAT, 0, vertexBuffer);
		gl.glEnableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
		gl.glTexCoordPointer(2, GL10.GL_FLOAT, 0, texBuffer);
		
		// Each face moves the quad one unit out along +z and then rotates it; because the rotation
		// is issued first, it turns the already-moved quad, giving the face at z=1, three more
		// sides around Y and top and bottom around X. Push and pop keep each face's transform from
		// building on the previous one.
		gl.glPushMatrix();
		gl.glTranslatef(0, 0, 1);
		// 12 floats / 3 = 4 vertices, one strip of two triangles.
		gl.glDrawArrays(GL10.GL_TRIANGLE_STRIP, 0, vertices.length / 3);
		gl.glPopMatrix();
		gl.glPushMatrix();
		gl.glRotatef(270, 0.0f, 1.0f, 0.0f);
		gl.glTranslatef(0, 0, 1);
		gl.glDrawArrays(GL10.GL_TRIANGLE_STRIP, 0, vertices.length / 3);
		gl.glPopMatrix();
		gl.glPushMatrix();
		gl.glRotatef(180, 0.0f, 1.0f, 0.0f);
		gl.glTranslatef(0, 0, 1);
		gl.glDrawArrays(GL10.GL_TRIANGLE_STRIP, 0, vertices.length / 3);
		gl.glPopMatrix();
		gl.glPushMatrix();
		gl.glRotatef(90, 0.0f, 1.0f, 0.0f);
		gl.glTranslatef(0, 0, 1);
		gl.glDrawArrays(GL10.GL_TRIANGLE_STRIP, 0, vertices.length / 3);
		gl.glPopMatrix();
		gl.glPushMatrix();
		gl.glRotatef(270, 1.0f, 0.0f, 0.0f);
		gl.glTranslatef(0, 0, 1);
		gl.glDrawArrays(GL10.GL_TRIANGLE_STRIP, 0, vertices.length / 3);
		gl.glPopMatrix();
		gl.glPushMatrix();
		gl.glRotatef(90, 1.0f, 0.0f, 0.0f);
		gl.glTranslatef(0, 0, 1);
		gl.glDrawArrays(GL10.GL_TRIANGLE_STRIP, 0, vertices.length / 3);
		gl.glPopMatrix();
		gl.glDisableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
		gl.glDisableClientState(GL10.GL_VERTEX_ARRAY);
		gl.glDisable(GL10.GL_CULL_FACE);
	}
	public void loadTexture(GL10 gl, Context context) {
		//create Texture
		gl.glGenTextures(1, textureIDs, 0);
		gl.glBindTexture(GL10.GL_TEXTURE_2D, textureIDs[0]);

		// Only level 0 is uploaded, so the minifying filter has to be a non-mipmap one or the
		// texture would be incomplete.
		gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MIN_FILTER, GL10.GL_NEAREST);
		gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MAG_FILTER, GL10.GL_LINEAR);

		InputStream is = null;
		try {
			is = context.getAssets().open ("quadaro.png");
		} catch (IOException e) {
			e.printStackTrace();
		}
		Bitmap bitmap;
		try {
			bitmap = BitmapFactory.decodeStream(is);
		} finally {
			try { is.close(); } catch (IOException e) { }
		}

		// texImage2D copies the pixels into GL, after which the bitmap's memory can be released.
		GLUtils.texImage2D(GL10.GL_TEXTURE_2D, 0, bitmap, 0);
		bitmap.recycle();
	}
}
