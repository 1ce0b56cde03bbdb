/*
 * Displays the drawing's bitmap with a matrix scale type and turns touch input into that matrix: a
 * ScaleGestureDetector scales around the pinch focus, and single-finger moves translate it. lastX
 * and lastY carry the previous finger position between events. scale tracks the total zoom on its
 * own because the matrix also holds translation. preLoadFile resets both before showing a new
 * bitmap.
 */
package telvonex.quadaro.com.telvonex;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Environment;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

import java.io.File;

/**
 * Bitmap view of the loaded drawing (the rendered bitmap, or the PNG saved for it), zoomed by
 * pinching and moved by dragging.
 */
public class ImageZoomer extends ImageView {

	private final Matrix imageMatrix = new Matrix();
	private final ScaleGestureDetector scaleDetector;
	private float lastX, lastY;
	private float scale = 1.0f;

	public ImageZoomer(Context context) {
		super(context);
		setScaleType(ScaleType.MATRIX);
		scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
			@Override
			public boolean onScale(ScaleGestureDetector detector) {
				float f = detector.getScaleFactor();
				// A step that would leave 0.1–50 is ignored rather than clamped, so at 0.1 further
				// shrinking is refused while enlarging still works.
				if (scale * f < 0.1f || scale * f > 50f) return true;
				scale *= f;
				// postScale keeps the point under the fingers fixed, and earlier translations stay
				// in place.
				imageMatrix.postScale(f, f, detector.getFocusX(), detector.getFocusY());
				setImageMatrix(imageMatrix);
				return true;
			}
		});
	}

	/** Shows the drawing's bitmap; false when there is none yet. */
	public boolean preLoadFile() {
		Bitmap bm = GlobalDxfInfo.bm;
		// The in-memory bitmap wins; the saved PNG is only looked up when there is none and a
		// drawing file name is set.
		if (bm == null && !GlobalDxfInfo.getDxf_filename().equals("")) {
			String png = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "TelvoNex"
					+ File.separator + "cad" + File.separator + "gen_" + Utility.getFileName(GlobalDxfInfo.getDxf_filename()) + ".png";
			if (new File(png).exists()) bm = BitmapFactory.decodeFile(png);
		}
		if (bm == null) return false;
		setImageBitmap(bm);
		// A new bitmap starts unzoomed at the view's top left.
		scale = 1.0f;
		imageMatrix.reset();
		setImageMatrix(imageMatrix);
		return true;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// The detector sees every event first, so isInProgress() is current when the move below is
		// handled.
		scaleDetector.onTouchEvent(event);
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			lastX = event.getX();
			lastY = event.getY();
			break;
		case MotionEvent.ACTION_MOVE:
			// Panning happens only with one finger and no pinch, so a pinch does not also drag.
			if (!scaleDetector.isInProgress() && event.getPointerCount() == 1) {
				imageMatrix.postTranslate(event.getX() - lastX, event.getY() - lastY);
				setImageMatrix(imageMatrix);
			}
			lastX = event.getX();
			lastY = event.getY();
			break;
		case MotionEvent.ACTION_POINTER_UP:
			// With two fingers down, lifting the first leaves the second at index 1, otherwise at
			// 0; starting from that finger's position prevents a jump on the next move.
			int remaining = event.getActionIndex() == 0 ? 1 : 0;
			lastX = event.getX(remaining);
			lastY = event.getY(remaining);
			break;
		default:
			break;
		}
		// Consuming ACTION_DOWN is what makes the view receive the rest of the gesture.
		return true;
	}
}
