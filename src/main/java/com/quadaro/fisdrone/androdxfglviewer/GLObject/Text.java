/*
 * Renders ASCII strings in GL from a single bitmap atlas. load() measures each printable glyph and
 * paints it into a 16-column grid of equal cells. addText() turns each character of a string into
 * two textured triangles whose corners are scaled, offset and rotated about the anchor. The quads
 * pile up in mBatch, and flush() uploads them and draws them in one GL_TRIANGLES call; it creates
 * the program and texture on first use and re-uploads the atlas whenever load() has marked it
 * dirty. Callers call begin() before drawing strings and end() afterwards, and strings added while
 * no matrix is set are dropped at flush.
 */
package com.quadaro.fisdrone.androdxfglviewer.GLObject;

import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.opengl.GLES20;
import android.opengl.GLUtils;
import android.util.Log;

import com.quadaro.fisdrone.androdxfglviewer.MyGLRenderer;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

/**
 * Glyph text for GL: load() paints the printable ASCII characters of a font into one texture
 * atlas; between begin() and end() each draw() adds the glyph quads of a string (scaled by
 * setScale, turned by an angle in degrees about its start) and end() draws them in one call.
 */
public class Text {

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
			"uniform vec4 vColor;" +
			"varying vec2 vTexCoord;" +
			"void main() {" +
			"  gl_FragColor = vec4(vColor.rgb, vColor.a * texture2D(uTexture, vTexCoord).a);" +
			"}";

	private static final char CHAR_START = 32;
	private static final char CHAR_END = 126;
	/**
	 * Drawn in place of any character outside 32..126; charIndex maps such characters to its cell,
	 * index 31.
	 */
	private static final char CHAR_UNKNOWN = '?';
	/**
	 * 126 - 32 + 1 = 95 glyphs, so with 16 columns the atlas has (95 + 15) / 16 = 6 rows.
	 */
	private static final int CHAR_CNT = CHAR_END - CHAR_START + 1;
	private static final int ATLAS_COLUMNS = 16;
	/** Glyph quads batched before a flush. */
	private static final int BATCH_CHARS = 256;

	private AssetManager mAssets;

	private Bitmap mAtlas = null;
	/**
	 * Advance width of each glyph in pixels at load size, indexed by character minus 32; it moves
	 * the pen and also measures strings for centring.
	 */
	private float[] mCharWidths = new float[CHAR_CNT];
	/**
	 * Every cell is the widest glyph plus padding, so all glyphs share one cell size and their UVs
	 * follow from the index alone.
	 */
	private int mCellWidth = 0;
	private int mCellHeight = 0;
	private float mFontDescent = 0.0f;

	private float mScale = 1.0f;
	private float[] mColor = { 1.0f, 1.0f, 1.0f, 1.0f };
	/**
	 * Null outside begin()/end(); flush() discards the batch while it is null.
	 */
	private float[] mMVPMatrix = null;

	private int GlProgram = 0;
	private int[] mTexture = null;
	/**
	 * Set by load() so the next flush re-uploads the bitmap; it starts true so the first flush
	 * uploads it.
	 */
	private boolean mTextureDirty = true;

	/** x, y, z, u, v per vertex; 6 vertices per glyph. */
	private float[] mBatch = new float[BATCH_CHARS * 6 * 5];
	/**
	 * Number of glyph quads in mBatch; each is 6 vertices of 5 floats, 30 floats per glyph, so 256
	 * glyphs fill 7680 floats.
	 */
	private int mBatchCount = 0;
	/**
	 * Direct, native-order buffer the size of mBatch; it is allocated once and refilled at each
	 * flush.
	 */
	private FloatBuffer mBatchBuffer;

	/**
	 * No GL calls are made here, so a Text can be built before a GL context is current; the
	 * program and texture wait for the first flush.
	 */
	public Text(AssetManager assets) {
		mAssets = assets;
		ByteBuffer bb = ByteBuffer.allocateDirect(mBatch.length * 4);
		bb.order(ByteOrder.nativeOrder());
		mBatchBuffer = bb.asFloatBuffer();
	}

	/**
	 * Builds the atlas from the font file in assets at size pixels, each glyph cell padded by padX
	 * and padY. A font that cannot be read falls back to the default typeface.
	 */
	public boolean load(String file, int size, int padX, int padY) {
		Typeface tf;
		boolean ok = true;
		try {
			// Any exception from loading the asset is caught below; ok becomes false, but the
			// atlas is still built with the default typeface.
			tf = Typeface.createFromAsset(mAssets, file);
		} catch (Exception e) {
			Log.w("DXFGL", "font " + file + " not found, using the default typeface");
			tf = Typeface.DEFAULT;
			ok = false;
		}
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setTextSize(size);
		paint.setColor(0xFFFFFFFF);
		paint.setTypeface(tf);

		Paint.FontMetrics fm = paint.getFontMetrics();
		// Full line height from top to bottom, rounded up to whole pixels; both are taken as
		// absolute values because top is negative in Android font metrics.
		float fontHeight = (float) Math.ceil(Math.abs(fm.bottom) + Math.abs(fm.top));
		mFontDescent = (float) Math.ceil(Math.abs(fm.descent));

		float maxWidth = 0;
		char[] s = new char[1];
		for (char c = CHAR_START; c <= CHAR_END; c++) {
			s[0] = c;
			float w = paint.measureText(s, 0, 1);
			mCharWidths[c - CHAR_START] = w;
			if (w > maxWidth) maxWidth = w;
		}
		// Example: a widest glyph of 18.4 px with padX 2 gives a cell 19 + 4 = 23 px wide.
		mCellWidth = (int) Math.ceil(maxWidth) + 2 * padX;
		mCellHeight = (int) fontHeight + 2 * padY;

		int rows = (CHAR_CNT + ATLAS_COLUMNS - 1) / ATLAS_COLUMNS;
		// 16 cells across by 6 rows; Math.max keeps the bitmap at least 1 by 1 if the cells come
		// out zero-sized.
		mAtlas = Bitmap.createBitmap(Math.max(1, mCellWidth * ATLAS_COLUMNS), Math.max(1, mCellHeight * rows), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(mAtlas);
		for (char c = CHAR_START; c <= CHAR_END; c++) {
			int i = c - CHAR_START;
			s[0] = c;
			float x = (i % ATLAS_COLUMNS) * mCellWidth + padX;
			// y is the baseline: the cell top plus padY plus the font height, raised by the
			// descent and one more pixel so the descender ends inside the cell.
			float y = (i / ATLAS_COLUMNS) * mCellHeight + padY + (mCellHeight - 2 * padY) - mFontDescent - 1;
			canvas.drawText(s, 0, 1, x, y, paint);
		}
		// The new bitmap is uploaded at the next flush rather than here, so load() itself needs no
		// GL context.
		mTextureDirty = true;
		return ok;
	}

	public void setScale(float scale) {
		mScale = scale;
	}

	/** Starts a batch in the given colour with the given matrix. */
	public void begin(float red, float green, float blue, float alpha, float[] mvpMatrix) {
		mColor[0] = red;
		mColor[1] = green;
		mColor[2] = blue;
		mColor[3] = alpha;
		mMVPMatrix = mvpMatrix;
		// Quads left over from an earlier batch that was never ended are dropped here.
		mBatchCount = 0;
	}

	/** Draws text starting at (x, y) on its baseline, turned by angleDeg. */
	public void draw(String text, float x, float y, float angleDeg) {
		draw(text, x, y, 0.0f, angleDeg);
	}

	public void draw(String text, float x, float y, float z, float angleDeg) {
		addText(text, x, y, z, angleDeg, 0.0f, 0.0f);
	}

	/** Draws text centred on (x, y) in both directions. */
	public void drawC(String text, float x, float y, float angleDeg) {
		// Offsets are applied in the text's own rotated frame, so centring survives rotation: half
		// the scaled string width to the left and half the glyph height down.
		addText(text, x, y, 0.0f, angleDeg, -getLength(text) / 2.0f, -getCharHeight() / 2.0f);
	}

	/** Draws text centred on x, starting at y. */
	public void drawC2X(String text, float x, float y, float angleDeg) {
		addText(text, x, y, 0.0f, angleDeg, -getLength(text) / 2.0f, 0.0f);
	}

	/** Draws text starting at x, centred on y. */
	public void drawC2Y(String text, float x, float y, float angleDeg) {
		addText(text, x, y, 0.0f, angleDeg, 0.0f, -getCharHeight() / 2.0f);
	}

	/** Draws the batch. */
	public void end() {
		// flush() also resets the count, so the object is ready for the next begin().
		flush();
		mMVPMatrix = null;
	}

	/**
	 * Sums the scaled advance widths, counting characters outside the ASCII range as '?'; null
	 * gives 0.
	 */
	private float getLength(String text) {
		float len = 0;
		if (text == null) return 0;
		for (int i = 0; i < text.length(); i++) {
			len += mCharWidths[charIndex(text.charAt(i))] * mScale;
		}
		return len;
	}

	private float getCharHeight() {
		// Cell height minus descent, times the scale; the cell height includes 2 * padY of
		// padding.
		return (mCellHeight - mFontDescent) * mScale;
	}

	private int charIndex(char c) {
		// Example: a tab or 'é' falls outside 32..126 and is drawn as '?', index 63 - 32 = 31.
		if (c < CHAR_START || c > CHAR_END) c = CHAR_UNKNOWN;
		return c - CHAR_START;
	}

	private void addText(String text, float x, float y, float z, float angleDeg, float offX, float offY) {
		// Nothing is added before load() has built an atlas.
		if (text == null || mAtlas == null) return;
		double rad = Math.toRadians(angleDeg);
		float cos = (float) Math.cos(rad);
		float sin = (float) Math.sin(rad);
		float atlasW = mAtlas.getWidth();
		float atlasH = mAtlas.getHeight();
		float cellW = mCellWidth * mScale;
		float cellH = mCellHeight * mScale;
		float pen = offX;
		// The cell bottom sits one descent below the pen line, so the pen line is the baseline.
		float bottom = offY - mFontDescent * mScale;
		for (int i = 0; i < text.length(); i++) {
			int ci = charIndex(text.charAt(i));
			// Example: 'A' (65) has index 33, column 33 % 16 = 1 and row 33 / 16 = 2, so u0 = cell
			// width / atlas width and v0 = 2 * cell height / atlas height.
			float u0 = (ci % ATLAS_COLUMNS) * mCellWidth / atlasW;
			float v0 = (ci / ATLAS_COLUMNS) * mCellHeight / atlasH;
			float u1 = u0 + mCellWidth / atlasW;
			float v1 = v0 + mCellHeight / atlasH;
			// local corners: bottom-left, bottom-right, top-right, top-left (counter-clockwise)
			float[] lx = { pen, pen + cellW, pen + cellW, pen };
			float[] ly = { bottom, bottom, bottom + cellH, bottom + cellH };
			float[] tu = { u0, u1, u1, u0 };
			// Bottom corners take v1, the lower edge of the cell, because GLUtils uploads the
			// bitmap's top row at v = 0.
			float[] tv = { v1, v1, v0, v0 };
			// Two counter-clockwise triangles, 0-1-2 and 0-2-3, that share the diagonal.
			int[] order = { 0, 1, 2, 0, 2, 3 };
			// A full batch is drawn before the next glyph is written, so a long string spreads
			// over several draw calls without losing a glyph.
			if (mBatchCount >= BATCH_CHARS) flush();
			int base = mBatchCount * 6 * 5;
			for (int k = 0; k < 6; k++) {
				int o = order[k];
				// Rotates the local corner about the anchor and then moves it there: x' = x + lx
				// cos - ly sin and y' = y + lx sin + ly cos; at 90° a corner at (10, 0) lands at
				// (x, y + 10).
				mBatch[base++] = x + lx[o] * cos - ly[o] * sin;
				mBatch[base++] = y + lx[o] * sin + ly[o] * cos;
				mBatch[base++] = z;
				mBatch[base++] = tu[o];
				mBatch[base++] = tv[o];
			}
			mBatchCount++;
			// The pen advances by the glyph's own width rather than the cell width, so narrow
			// letters sit close and neighbouring cells overlap.
			pen += mCharWidths[ci] * mScale;
		}
	}

	private void flush() {
		// With no matrix (before begin or after end) the quads are discarded, not drawn.
		if (mBatchCount == 0 || mMVPMatrix == null) {
			mBatchCount = 0;
			return;
		}
		// The program is built on the first flush, the first point where a GL context is needed.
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
			GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
			GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
			GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
			GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
			GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, mAtlas, 0);
			mTextureDirty = false;
		}

		mBatchBuffer.position(0);
		// Only the filled part of mBatch is copied.
		mBatchBuffer.put(mBatch, 0, mBatchCount * 6 * 5);

		GLES20.glUseProgram(GlProgram);

		int positionHandle = GLES20.glGetAttribLocation(GlProgram, "vPosition");
		GLES20.glEnableVertexAttribArray(positionHandle);
		mBatchBuffer.position(0);
		// Stride of 20 bytes, 5 floats per vertex; position 0 points the attribute at x, y, z.
		GLES20.glVertexAttribPointer(positionHandle, 3, GLES20.GL_FLOAT, false, 5 * 4, mBatchBuffer);

		int texHandle = GLES20.glGetAttribLocation(GlProgram, "aTexCoord");
		GLES20.glEnableVertexAttribArray(texHandle);
		// Position 3 makes the texture-coordinate pointer start at u of the first vertex; the
		// buffer's position carries this offset into the call.
		mBatchBuffer.position(3);
		GLES20.glVertexAttribPointer(texHandle, 2, GLES20.GL_FLOAT, false, 5 * 4, mBatchBuffer);

		GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
		GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, mTexture[0]);
		// Sampler reads unit 0, matching glActiveTexture above.
		GLES20.glUniform1i(GLES20.glGetUniformLocation(GlProgram, "uTexture"), 0);
		GLES20.glUniform4fv(GLES20.glGetUniformLocation(GlProgram, "vColor"), 1, mColor, 0);
		GLES20.glUniformMatrix4fv(GLES20.glGetUniformLocation(GlProgram, "uMVPMatrix"), 1, false, mMVPMatrix, 0);
		MyGLRenderer.checkGlError("glUniformMatrix4fv");

		// 6 vertices for each batched glyph.
		GLES20.glDrawArrays(GLES20.GL_TRIANGLES, 0, mBatchCount * 6);

		GLES20.glDisableVertexAttribArray(positionHandle);
		GLES20.glDisableVertexAttribArray(texHandle);
		mBatchCount = 0;
	}
}
