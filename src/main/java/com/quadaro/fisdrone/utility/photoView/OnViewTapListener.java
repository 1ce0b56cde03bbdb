package com.quadaro.fisdrone.utility.photoView;

import android.view.View;

/**
 * Called for any tap on the view, whether or not it hits the photo.
 */
public interface OnViewTapListener {

	/**
	 * A callback to receive where the user taps on a ImageView.
	 * 
	 * @param view - View the user tapped.
	 * @param x    - where the user tapped from the left of the Drawable, as percentage of the
	 *             Drawable width.
	 * @param y    - where the user tapped from the top of the Drawable, as percentage of the
	 *             Drawable height.
	 */
	void onViewTap(View view, float x, float y);
}
