/*
 * Package-private callback contract through which gesture handling reports drag offsets, flings
 * and scale changes with their focus point.
 */
package com.quadaro.fisdrone.utility.photoView;

interface OnGestureListener {

	void onDrag(float dx, float dy);

	void onFling(float startX, float startY, float velocityX,
				 float velocityY);

	void onScale(float scaleFactor, float focusX, float focusY);
}
