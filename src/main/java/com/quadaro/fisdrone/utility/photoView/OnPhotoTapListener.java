package com.quadaro.fisdrone.utility.photoView;

import android.widget.ImageView;

/**
 * Coordinates are fractions of the photo size, so they stay the same at any zoom level.
 */
public interface OnPhotoTapListener {
	/**
	 * A callback to receive where the user taps on a photo. 
	 * 
	 * @param imageView - The ImageView the user tapped.
	 * @param x         - The X location of the tap, as a percentage of the Photo
	 *                  width
	 * @param y         - The Y location of the tap, as a percentage of the Photo
	 *                  height
	 */
	void onPhotoTap(ImageView imageView, float x, float y);
}
