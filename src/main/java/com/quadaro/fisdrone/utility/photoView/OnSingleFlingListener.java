package com.quadaro.fisdrone.utility.photoView;

import android.view.MotionEvent;

/**
 * The return value reports whether the fling was consumed by this listener.
 */
public interface OnSingleFlingListener {

	/**
	 * A callback to receive a onFling event.
	 *
	 * @param e1 - The first down motion event that started the fling.
	 * @param e2 - The move motion event that triggered the current onFling.
	 * @param velocityX - The horizontal velocity of the fling (pixels per second)
	 * @param velocityY - The vertical velocity of the fling (pixels per second)
	 *
	 */
    boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY);
}
