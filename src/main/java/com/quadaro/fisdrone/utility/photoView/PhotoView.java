/*
 * Shows a drawable through three matrices. mBaseMatrix fits the picture to the view. mSuppMatrix
 * holds the user's zoom and pan. mDrawMatrix is the two combined and is the matrix set on the
 * view. The gesture listeners change only mSuppMatrix and then call applyMatrix. applyMatrix
 * recombines the two, pushes the picture back into bounds and sets the result. A new drawable or a
 * new view size rebuilds the base matrix and drops any zoom.
 */
package com.quadaro.fisdrone.utility.photoView;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * An ImageView for photos: the picture fits the view, pinch zooms it (1x to 5x), a finger drags
 * it and a double tap zooms in or back.
 */
public class PhotoView extends AppCompatImageView {
	/**
	 * Upper zoom bound relative to the fitted picture; 1 is the lower bound, so the picture never
	 * shrinks below fit.
	 */
	private static final float MAX_SCALE = 5f;

	private final Matrix mBaseMatrix = new Matrix();
	private final Matrix mSuppMatrix = new Matrix();
	private final Matrix mDrawMatrix = new Matrix();
	private ScaleGestureDetector mScaleDetector;
	private GestureDetector mGestureDetector;

	public PhotoView(Context context) {
		this(context, null);
	}

	public PhotoView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public PhotoView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		// Calls super so the MATRIX scale type is set directly, because setImageMatrix only takes
		// effect in that mode.
		super.setScaleType(ScaleType.MATRIX);
		mScaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
			@Override
			public boolean onScale(ScaleGestureDetector detector) {
				float scale = getScale();
				float f = detector.getScaleFactor();
				// Clamps the step so the result stays within 1 to 5: at scale 4 a factor of 1.5
				// would reach 6, so f becomes 5/4 = 1.25; at scale 1.2 a factor of 0.5 becomes
				// 1/1.2, about 0.833.
				if (scale * f > MAX_SCALE) f = MAX_SCALE / scale;
				if (scale * f < 1f) f = 1f / scale;
				mSuppMatrix.postScale(f, f, detector.getFocusX(), detector.getFocusY());
				applyMatrix();
				return true;
			}
		});
		mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
				// Scroll is ignored while a pinch is in progress, so two fingers don't also pan
				// the picture.
				if (mScaleDetector.isInProgress()) return false;
				// The detector reports the distance moved since the last event, so negating it
				// makes the picture follow the finger.
				mSuppMatrix.postTranslate(-dx, -dy);
				applyMatrix();
				return true;
			}

			@Override
			public boolean onDoubleTap(MotionEvent e) {
				// 1.01 rather than 1 allows for float error after zooming back, so a picture at
				// fit size still counts as not zoomed.
				if (getScale() > 1.01f) {
					mSuppMatrix.reset();
				} else {
					mSuppMatrix.postScale(2.5f, 2.5f, e.getX(), e.getY());
				}
				applyMatrix();
				return true;
			}
		});
	}

	@Override
	public void setImageDrawable(Drawable drawable) {
		super.setImageDrawable(drawable);
		// A superclass constructor that sets a drawable runs before this class's fields are set,
		// so mBaseMatrix can still be null here.
		if (mBaseMatrix != null) updateBaseMatrix();
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		updateBaseMatrix();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (getDrawable() == null) return super.onTouchEvent(event);
		boolean handled = mScaleDetector.onTouchEvent(event);
		handled |= mGestureDetector.onTouchEvent(event);
		// While zoomed, the parent may not take over the touch stream, so drags pan the picture;
		// at fit size the parent may scroll or page.
		if (getParent() != null) getParent().requestDisallowInterceptTouchEvent(getScale() > 1.01f);
		// Falls back to the default handling when neither detector used the event.
		return handled || super.onTouchEvent(event);
	}

	/**
	 * Scale of the user matrix alone, worked out from the first column so it still holds if a
	 * rotation is ever applied; 1 means fitted.
	 */
	private float getScale() {
		float[] v = new float[9];
		mSuppMatrix.getValues(v);
		return (float) Math.sqrt(v[Matrix.MSCALE_X] * v[Matrix.MSCALE_X] + v[Matrix.MSKEW_Y] * v[Matrix.MSKEW_Y]);
	}

	/** Fits the picture in the view, centred. */
	private void updateBaseMatrix() {
		Drawable d = getDrawable();
		// Both matrices are reset, so a new picture or view size always starts fitted with no zoom
		// or pan.
		mSuppMatrix.reset();
		mBaseMatrix.reset();
		// With no picture, no layout size yet or no intrinsic size, the picture is shown through
		// the identity matrix.
		if (d == null || getWidth() == 0 || getHeight() == 0 || d.getIntrinsicWidth() <= 0 || d.getIntrinsicHeight() <= 0) {
			applyMatrix();
			return;
		}
		RectF src = new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
		// The target area is the view minus its padding, so a padded view fits the picture to its
		// inner area.
		RectF dst = new RectF(0, 0, getWidth() - getPaddingLeft() - getPaddingRight(), getHeight() - getPaddingTop() - getPaddingBottom());
		mBaseMatrix.setRectToRect(src, dst, Matrix.ScaleToFit.CENTER);
		applyMatrix();
	}

	/** Keeps the zoomed picture over the view (no empty border while it is larger). */
	private void applyMatrix() {
		Drawable d = getDrawable();
		mDrawMatrix.set(mBaseMatrix);
		mDrawMatrix.postConcat(mSuppMatrix);
		if (d != null) {
			RectF r = new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
			mDrawMatrix.mapRect(r);
			float dx = 0, dy = 0, w = getWidth(), h = getHeight();
			// For each axis, a picture smaller than the view is centred and a larger one is pushed
			// so no gap is left at an edge. Width 1000 with a mapped width of 800 at left 50 gives
			// dx = 100 - 50 = 50. Mapped width 2000 at left 30 gives dx = -30. Right edge at 900
			// gives dx = 100.
			if (r.width() <= w) dx = (w - r.width()) / 2 - r.left;
			else if (r.left > 0) dx = -r.left;
			else if (r.right < w) dx = w - r.right;
			if (r.height() <= h) dy = (h - r.height()) / 2 - r.top;
			else if (r.top > 0) dy = -r.top;
			else if (r.bottom < h) dy = h - r.bottom;
			if (dx != 0 || dy != 0) {
				// The correction goes into mSuppMatrix, so the next gesture starts from the
				// corrected position; the draw matrix is then rebuilt from it.
				mSuppMatrix.postTranslate(dx, dy);
				mDrawMatrix.set(mBaseMatrix);
				mDrawMatrix.postConcat(mSuppMatrix);
			}
		}
		setImageMatrix(mDrawMatrix);
	}
}
