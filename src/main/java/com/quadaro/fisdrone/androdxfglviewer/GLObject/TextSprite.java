/*
 * Extends Sprite with a text label. setFreeGenObj paints the text into a bitmap sized to fit it
 * and hands the bitmap to setBitmap, and setTextalign picks the vertical anchor. setSpritePosSize
 * records the size percent and anchor that the extra draw methods use. Both extra draw methods
 * rebuild the quad with makeQuad and then draw it with the inherited draw.
 */
package com.quadaro.fisdrone.androdxfglviewer.GLObject;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

/**
 * A text label drawn as a sprite: the text (any script, e.g. Hangul) is painted into a bitmap
 * that is then drawn as a textured quad at its anchor.
 */
public class TextSprite extends Sprite {

	/** Text colour (ARGB). */
	public int mcolor = 0xFFFFFFFF;
	/** Size factor of the label. */
	public float msize = 1.0f;
	/** Anchor of the label in world units. */
	public float theAnimRotX = 0.0f;
	public float theAnimRotY = 0.0f;

	private String mLayerName = "";
	private float mSizePercent = 100.0f;

	public TextSprite(Context context) {
		super(context);
	}

	/**
	 * Paints text at textSize pixels in the given colour into a new bitmap; the label is turned by
	 * angle degrees.
	 */
	public void setFreeGenObj(String text, int textSize, int color, float angle) {
		mcolor = color;
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setTextSize(textSize);
		paint.setColor(color);
		Paint.FontMetrics fm = paint.getFontMetrics();
		// One pixel of margin on each side; null text is measured and drawn as empty.
		int width = (int) Math.ceil(paint.measureText(text == null ? "" : text)) + 2;
		// ascent is negative, so descent - ascent is the full line height.
		int height = (int) Math.ceil(fm.descent - fm.ascent) + 2;
		Bitmap bitmap = Bitmap.createBitmap(Math.max(width, 1), Math.max(height, 1), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		// A baseline at 1 - ascent puts the top of the tallest glyph one pixel below the bitmap
		// edge.
		canvas.drawText(text == null ? "" : text, 1, 1 - fm.ascent, paint);
		setBitmap(bitmap, angle);
	}

	/** DXF vertical alignment: 0 baseline and 1 bottom sit on the anchor, 2 centres, 3 hangs below it. */
	public void setTextalign(int vertalign) {
		// Any code other than 2 and 3, including 0 and 1, sets 1.
		if (vertalign == 2) mAnchorY = 0.0f;
		else if (vertalign == 3) mAnchorY = -1.0f;
		else mAnchorY = 1.0f;
	}

	@Override
	public void setSpritePosSize(float width, float height, float sizePercent, float x, float y) {
		super.setSpritePosSize(width, height, sizePercent, x, y);
		// Kept for draw(mvpMatrix, x, y, width, height), which scales its sizes by it.
		mSizePercent = sizePercent;
		theAnimRotX = x;
		theAnimRotY = y;
	}

	/** Draws the label at (x, y) with the given size (in the units of setSpritePosSize). */
	public void draw(float[] mvpMatrix, float x, float y, float width, float height) {
		// Example: a width of 200 at 50 percent gives a quad 100 wide; spriteMake runs after the
		// draw.
		makeQuad(x, y, width * mSizePercent / 100.0f, height * mSizePercent / 100.0f);
		draw(mvpMatrix);
		spriteMake();
	}

	/** Draws the label at (x, y), its size multiplied by scaleX and scaleY (labels that keep their screen size). */
	public void drawPosker(float[] mvpMatrix, float x, float y, float scaleX, float scaleY) {
		// Uses the stored half sizes times the factors and, unlike the other draw, does not call
		// spriteMake afterwards.
		makeQuad(x, y, mHalfWidth * scaleX, mHalfHeight * scaleY);
		draw(mvpMatrix);
	}

	public String getLayerName() {
		return mLayerName;
	}

	public void setLayerName(String layerName) {
		this.mLayerName = layerName;
	}
}
