package com.quadaro.fisdrone.utility.photoView;

import android.widget.ImageView;

/**
 * Called for taps that land in the view but outside the displayed photo bounds.
 */
public interface OnOutsidePhotoTapListener {

	/**
	 * A callback to receive a tap outside of the photo.
	 * 
	 * @param imageView - The ImageView the user tapped.
	 */
	void onOutsidePhotoTap(ImageView imageView);
}
