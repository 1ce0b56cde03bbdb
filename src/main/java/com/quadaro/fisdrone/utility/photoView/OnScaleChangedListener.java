package com.quadaro.fisdrone.utility.photoView;

/**
 * Values below 1 zoom out and values above 1 zoom in, around the given focus point.
 */
public interface OnScaleChangedListener {

	/**
	 * Callback for when the scale changes
	 * 
	 * @param scaleFactor the scale factor (less than 1 for zoom out, greater than 1 for zoom in)
	 * @param focusX focal x
	 * @param focusY focal y
	 */
	void onScaleChange(float scaleFactor, float focusX, float focusY);
}
