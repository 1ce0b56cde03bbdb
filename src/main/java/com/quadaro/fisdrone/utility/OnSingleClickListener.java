package com.quadaro.fisdrone.utility;

import android.os.SystemClock;
import android.view.View;

/**
 * A click listener that ignores clicks coming within a short time of the last one.
 */
public abstract class OnSingleClickListener implements View.OnClickListener {
	private static final long MIN_CLICK_INTERVAL = 600;
	private long mLastClickTime = 0;

	public abstract void onSingleClick(View v);

	@Override
	public final void onClick(View v) {
		long now = SystemClock.elapsedRealtime();
		if (now - mLastClickTime < MIN_CLICK_INTERVAL) return;
		mLastClickTime = now;
		onSingleClick(v);
	}
}
