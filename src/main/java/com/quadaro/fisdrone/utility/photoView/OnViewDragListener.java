package com.quadaro.fisdrone.utility.photoView;

/**
 * The deltas are in view pixels for the current drag step, not totals since the touch began.
 */
public interface OnViewDragListener {

	/**
	 * Callback for when the photo is experiencing a drag event. This can be used to see if the
	 * user is moving their finger.
	 * 
	 * @param dx - change in x position for the photo
	 * @param dy - change in y position for the photo
	 */
	void onDrag(float dx, float dy);
}
