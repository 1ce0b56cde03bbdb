/*
 * Splits CPU work from GL work. The bitmap setters decode images and only mark the texture dirty,
 * the size setters store a centre and half extents, and spriteMake turns these with mAngle into
 * four vertices. draw, on the GL thread, builds the program once, uploads the bitmap into one
 * reused texture whenever it is dirty, and draws a textured strip. spriteMake must follow the size
 * setter and any angle change, because the quad is rebuilt only there; before its first call all
 * vertices are zero.
 */
package com.quadaro.fisdrone.androdxfglviewer.GLObject;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.opengl.GLES20;
import android.opengl.GLUtils;

import com.quadaro.fisdrone.androdxfglviewer.MyGLRenderer;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

/**
 * A bitmap (resource, file or generated) drawn as a textured quad around an anchor point, turned
 * by an angle in degrees. The texture is uploaded on the first draw, on the GL thread.
 */
public class Sprite {

	private final String VertexShaderCode =
			"uniform mat4 uMVPMatrix;" +
			"attribute vec4 vPosition;" +
			"attribute vec2 aTexCoord;" +
			"varying vec2 vTexCoord;" +
			"void main() {" +
			"  gl_Position = uMVPMatrix * vPosition;" +
			"  vTexCoord = aTexCoord;" +
			"}";

	private final String FragmentShaderCode =
			"precision mediump float;" +
			"uniform sampler2D uTexture;" +
			"varying vec2 vTexCoord;" +
			"void main() {" +
			"  gl_FragColor = texture2D(uTexture, vTexCoord);" +
			"}";

	/** Largest side of a texture made from a file; bigger photos are decoded subsampled. */
	private static final int MAX_TEXTURE_SIZE = 2048;

	static final int COORDS_PER_VERTEX = 3;
	/**
	 * A 12-byte stride: three floats per vertex.
	 */
	private final int VertexStride = COORDS_PER_VERTEX * 4;

	/** Texture coordinates of the strip bottom-left, bottom-right, top-left, top-right (bitmap row 0 is the top). */
	private static final float TexCoords[] = {
			0.0f, 1.0f,
			1.0f, 1.0f,
			0.0f, 0.0f,
			1.0f, 0.0f
	};

	/**
	 * Read only by setResourceObj, which needs it to be non-null.
	 */
	protected Context mContext;
	/**
	 * Null makes draw return before any GL call.
	 */
	protected Bitmap mBitmap = null;
	/** Size of the source image in pixels (before any subsampling). */
	protected int mBitmapWidth = 0;
	protected int mBitmapHeight = 0;
	/**
	 * In degrees, turned counter-clockwise in makeQuad; setBitmap replaces it with every new
	 * image.
	 */
	protected float mAngle = 0.0f;

	/** Anchor position and half extents of the quad in world units. */
	protected float mPosX = 0.0f;
	protected float mPosY = 0.0f;
	protected float mHalfWidth = 0.0f;
	protected float mHalfHeight = 0.0f;
	/** Vertical offset of the quad centre from the anchor, in half heights (0 = centred). */
	protected float mAnchorY = 0.0f;

	/**
	 * Stays 0 until the first draw builds the program.
	 */
	private int GlProgram = 0;
	/**
	 * Created once on the first upload; later bitmaps replace the image in the same texture name.
	 */
	private int[] mTexture = null;
	/**
	 * Set by setBitmap so that draw uploads again on its next call.
	 */
	private boolean mTextureDirty = true;

	float QuadCoords[] = new float[4 * COORDS_PER_VERTEX];
	private FloatBuffer VertexBuffer;
	private FloatBuffer TexBuffer;

	public Sprite(Context context) {
		mContext = context;

		ByteBuffer bb = ByteBuffer.allocateDirect(QuadCoords.length * 4);
		bb.order(ByteOrder.nativeOrder());
		VertexBuffer = bb.asFloatBuffer();

		ByteBuffer tb = ByteBuffer.allocateDirect(TexCoords.length * 4);
		tb.order(ByteOrder.nativeOrder());
		TexBuffer = tb.asFloatBuffer();
		TexBuffer.put(TexCoords);
		// The texture coordinates never change, so they are uploaded once and rewound for GL to
		// read from the start.
		TexBuffer.position(0);
	}

	/** Uses a drawable resource as the image. */
	public void setResourceObj(int resId, float angle) {
		setBitmap(BitmapFactory.decodeResource(mContext.getResources(), resId), angle);
	}

	/** Uses an image file as the image; large images are subsampled for the texture. */
	public void setFileObj(String path, float angle) {
		BitmapFactory.Options opt = new BitmapFactory.Options();
		// This first pass reads only the bounds and decodes no pixels.
		opt.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, opt);
		int width = opt.outWidth;
		int height = opt.outHeight;

		int sample = 1;
		// Doubles the subsample until both sides fit. Example: 5000 x 3000 tries 2 (2500 is too
		// wide) and then 4 (1250 x 750), so the image is decoded at a quarter size.
		while (width / sample > MAX_TEXTURE_SIZE || height / sample > MAX_TEXTURE_SIZE) {
			sample *= 2;
		}
		opt = new BitmapFactory.Options();
		opt.inSampleSize = sample;
		setBitmap(BitmapFactory.decodeFile(path, opt), angle);
		// setBitmap stored the subsampled size, and this puts back the source size. If decoding
		// failed, the bounds are not positive and the size that setBitmap left stays.
		if (width > 0 && height > 0) {
			mBitmapWidth = width;
			mBitmapHeight = height;
		}
	}

	protected void setBitmap(Bitmap bitmap, float angle) {
		mBitmap = bitmap;
		mAngle = angle;
		// A null bitmap gives a size of 0 x 0.
		mBitmapWidth = (bitmap == null) ? 0 : bitmap.getWidth();
		mBitmapHeight = (bitmap == null) ? 0 : bitmap.getHeight();
		mTextureDirty = true;
	}

	public float getBitmapWidth() {
		return mBitmapWidth;
	}

	public float getBitmapHeight() {
		return mBitmapHeight;
	}

	/** Size given in percent: the quad is width * sizePercent / 100 to each side of (x, y). */
	public void setSpritePosSize(float width, float height, float sizePercent, float x, float y) {
		// Example: width 200 at 50 percent gives a half width of 100, so the quad is 200 wide.
		mHalfWidth = width * sizePercent / 100.0f;
		mHalfHeight = height * sizePercent / 100.0f;
		mPosX = x;
		mPosY = y;
	}

	/** Size of a picture: the quad is width * scale to each side of its centre (x, y). */
	public void setSpritePosSizePic(float width, float height, float scale, float x, float y) {
		// Example: width 200 at scale 0.5 also gives a half width of 100.
		mHalfWidth = width * scale;
		mHalfHeight = height * scale;
		mPosX = x;
		mPosY = y;
	}

	/** Builds the quad from the position, size and angle set before. */
	public void spriteMake() {
		makeQuad(mPosX, mPosY, mHalfWidth, mHalfHeight);
	}

	protected void makeQuad(float x, float y, float hw, float hh) {
		double rad = Math.toRadians(mAngle);
		float cos = (float) Math.cos(rad);
		float sin = (float) Math.sin(rad);
		// With mAnchorY at 0 the quad is centred on (x, y); at 1 its bottom edge sits on y before
		// rotation.
		float cy = mAnchorY * hh;
		// bottom-left, bottom-right, top-left, top-right (counter-clockwise strip)
		float[] local = {
				-hw, cy - hh,
				hw, cy - hh,
				-hw, cy + hh,
				hw, cy + hh
		};
		// Turns each corner about the anchor. Example: angle 90, hw 2 and hh 1 at the origin move
		// the bottom-left corner (-2, -1) to about (1, -2).
		for (int i = 0; i < 4; i++) {
			float lx = local[i * 2];
			float ly = local[i * 2 + 1];
			QuadCoords[i * 3] = x + lx * cos - ly * sin;
			QuadCoords[i * 3 + 1] = y + lx * sin + ly * cos;
			QuadCoords[i * 3 + 2] = 0.0f;
		}
		// Rewinds after the put, since glVertexAttribPointer reads from the buffer's position.
		VertexBuffer.position(0);
		VertexBuffer.put(QuadCoords);
		VertexBuffer.position(0);
	}

	public void draw(float[] mvpMatrix) {
		if (mBitmap == null) return;
		// Building the program here means only draw needs a current GL context; the constructor
		// makes no GL call.
		if (GlProgram == 0) {
			int vertexShader = MyGLRenderer.loadShader(GLES20.GL_VERTEX_SHADER, VertexShaderCode);
			int fragmentShader = MyGLRenderer.loadShader(GLES20.GL_FRAGMENT_SHADER, FragmentShaderCode);
			GlProgram = GLES20.glCreateProgram();
			GLES20.glAttachShader(GlProgram, vertexShader);
			GLES20.glAttachShader(GlProgram, fragmentShader);
			GLES20.glLinkProgram(GlProgram);
		}
		if (mTextureDirty) {
			if (mTexture == null) {
				mTexture = new int[1];
				GLES20.glGenTextures(1, mTexture, 0);
			}
			GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, mTexture[0]);
			// Linear minification without mipmaps, plus edge clamping, keeps the texture complete
			// in OpenGL ES 2.0 even when its sides are not powers of two.
			GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
			GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
			GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
			GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
			// Uploads the whole bitmap to level 0 of the bound texture.
			GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, mBitmap, 0);
			mTextureDirty = false;
		}

		GLES20.glUseProgram(GlProgram);

		int positionHandle = GLES20.glGetAttribLocation(GlProgram, "vPosition");
		GLES20.glEnableVertexAttribArray(positionHandle);
		GLES20.glVertexAttribPointer(positionHandle, COORDS_PER_VERTEX, GLES20.GL_FLOAT, false, VertexStride, VertexBuffer);

		int texHandle = GLES20.glGetAttribLocation(GlProgram, "aTexCoord");
		GLES20.glEnableVertexAttribArray(texHandle);
		// Two floats per texture coordinate, so the stride is 8 bytes.
		GLES20.glVertexAttribPointer(texHandle, 2, GLES20.GL_FLOAT, false, 2 * 4, TexBuffer);

		GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
		GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, mTexture[0]);
		// Sampler value 0 matches the texture unit made active just above.
		GLES20.glUniform1i(GLES20.glGetUniformLocation(GlProgram, "uTexture"), 0);

		int mvpHandle = GLES20.glGetUniformLocation(GlProgram, "uMVPMatrix");
		MyGLRenderer.checkGlError("glGetUniformLocation");
		GLES20.glUniformMatrix4fv(mvpHandle, 1, false, mvpMatrix, 0);
		MyGLRenderer.checkGlError("glUniformMatrix4fv");

		// Four vertices in strip order make two triangles, and their order matches TexCoords.
		GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);

		GLES20.glDisableVertexAttribArray(positionHandle);
		// Both attribute arrays are disabled so they do not stay enabled for the next object
		// drawn.
		GLES20.glDisableVertexAttribArray(texHandle);
	}
}
