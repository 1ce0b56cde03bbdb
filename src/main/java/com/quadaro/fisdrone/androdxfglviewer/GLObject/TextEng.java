/*
 * Wraps one TextSprite label. init() stores the scale, width limit and text size, and each
 * setText() builds a fresh sprite that replaces the previous one and that draw() then renders. The
 * sprite is created with the context given to setContext, so that call comes first.
 */
package com.quadaro.fisdrone.androdxfglviewer.GLObject;

import android.content.Context;

/**
 * A line of text placed in the drawing as a label sprite: init() sets the scale, the widest
 * label (in pixels) and the text size; setText() paints the text.
 */
public class TextEng {

	private Context mContext = null;
	private TextSprite mSprite = null;

	private float mScale = 1.0f;
	private float mMaxWidth = 0.0f;
	private float mTextSize = 32.0f;

	public void setContext(Context context) {
		mContext = context;
	}

	/** scale: size factor; maxWidth: widest label in pixels (0 = any); textSize: text size in pixels. */
	public void init(float scale, float maxWidth, int textSize) {
		mScale = scale;
		mMaxWidth = maxWidth;
		mTextSize = textSize;
	}

	/**
	 * Paints text in color with its anchor at (x, y). lines divides the text size among that many
	 * lines, align is the DXF vertical alignment, angle turns the text in degrees and offset moves
	 * the anchor right by that many pixels.
	 */
	public void setText(String text, int lines, int align, int color, float x, float y, int angle, int offset) {
		// Example: size 32 over 3 lines gives round(10.67) = 11; a lines value of 0 or less counts
		// as 1, and the result is at least 1.
		int size = Math.max(1, Math.round(mTextSize / Math.max(1, lines)));
		mSprite = new TextSprite(mContext);
		mSprite.setFreeGenObj(text, size, color, angle);
		mSprite.setTextalign(align);
		// Scale 1 gives 10 percent; a 400 px label with a 200 px limit drops to 5 percent.
		float percent = mScale * 10.0f;
		float width = mSprite.getBitmapWidth();
		// a label wider than the limit is shrunk to it
		if (mMaxWidth > 0 && width > mMaxWidth) {
			percent = percent * mMaxWidth / width;
		}
		// The offset is scaled by the same percent: 20 px at 10 percent moves the anchor 2 units.
		mSprite.setSpritePosSize(width, mSprite.getBitmapHeight(), percent, x + offset * percent / 100.0f, y);
		mSprite.spriteMake();
	}

	public void draw(float[] mvpMatrix) {
		// Nothing is drawn before the first setText.
		if (mSprite != null) {
			mSprite.draw(mvpMatrix);
		}
	}
}
