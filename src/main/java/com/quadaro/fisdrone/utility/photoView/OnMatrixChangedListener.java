package com.quadaro.fisdrone.utility.photoView;

import android.graphics.RectF;

/**
 * Receives the displayed rectangle each time the display matrix changes.
 */
public interface OnMatrixChangedListener {

	/**
	 * Callback for when the Matrix displaying the Drawable has changed.
	 * 
	 * @param rect - Rectangle displaying the Drawable's new bounds.
	 */
	void onMatrixChanged(RectF rect);
}
