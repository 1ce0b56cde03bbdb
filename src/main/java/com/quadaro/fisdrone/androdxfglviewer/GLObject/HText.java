/*
 * Wraps a TextSprite behind a dirty flag. The setters only record text and position, and the next
 * render repaints and places the sprite once, creating it on first use. render() uses an internal
 * pixel camera, which is the identity until updateCamera is called.
 */
package com.quadaro.fisdrone.androdxfglviewer.GLObject;

import android.opengl.Matrix;

/**
 * Text drawn as a label sprite at a position. update() paints the text again after setText; a
 * frame drawn with render() uses the pixel camera set by updateCamera(), render(mvp) the given
 * matrix. Empty text draws nothing.
 */
public class HText {

	private static final int TEXT_SIZE = 32;

	private TextSprite mSprite = null;
	private String mText = "";
	private boolean mDirty = true;
	private float mX = 0.0f;
	private float mY = 0.0f;
	private float mZ = 0.0f;
	private final float[] mCamera = new float[16];

	public void init() {
		mSprite = new TextSprite(null);
		Matrix.setIdentityM(mCamera, 0);
		mDirty = true;
	}

	public void setText(String text) {
		// Null becomes empty, so the length checks below never see null.
		mText = (text == null) ? "" : text;
		mDirty = true;
	}

	public void setPosition(float x, float y, float z) {
		mX = x;
		mY = y;
		mZ = z;
		mDirty = true;
	}

	/** Moves the text by the given offsets. */
	public void setRelPos(float dx, float dy, float dz) {
		setPosition(mX + dx, mY + dy, mZ + dz);
	}

	/** Paints the text and places it again. */
	public void update() {
		if (mSprite == null) init();
		if (mText.length() > 0) {
			mSprite.setFreeGenObj(mText, TEXT_SIZE, 0xFFFFFFFF, 0.0f);
			mSprite.setSpritePosSize(mSprite.getBitmapWidth(), mSprite.getBitmapHeight(), 50.0f, mX, mY);
			mSprite.spriteMake();
		}
		// The flag is cleared even for empty text, so empty text is not repainted every frame.
		mDirty = false;
	}

	/** Pixel camera: x and y in pixels from the centre of a width x height view. */
	public void updateCamera(int width, int height) {
		// Example: a width of 1080 maps x from -540 to 540 pixels, and y follows the height the
		// same way.
		Matrix.orthoM(mCamera, 0, -width / 2.0f, width / 2.0f, -height / 2.0f, height / 2.0f, -1.0f, 1.0f);
	}

	public void render() {
		render(mCamera);
	}

	public void render(float[] mvpMatrix) {
		if (mDirty) update();
		if (mText.length() > 0) {
			mSprite.draw(mvpMatrix);
		}
	}
}
