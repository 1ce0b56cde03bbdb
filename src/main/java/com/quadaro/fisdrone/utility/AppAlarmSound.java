/*
 * Loads one raw sound resource into its own single-stream SoundPool and plays it only after
 * loading has succeeded. release frees the pool, and after that play does nothing.
 */
package com.quadaro.fisdrone.utility;

import android.content.Context;
import android.media.AudioAttributes;
import android.media.SoundPool;

/**
 * One short alarm sound (a raw resource) loaded into its own SoundPool.
 */
public class AppAlarmSound {
	private SoundPool mPool = null;
	private int mSoundId = 0;
	/**
	 * Set by the load callback, so play is silent until loading has finished successfully.
	 */
	private boolean mLoaded = false;

	public AppAlarmSound(Context context, int rawId) {
		try {
			// A single stream means a new play cuts off one that is still sounding.
			mPool = new SoundPool.Builder().setMaxStreams(1)
					.setAudioAttributes(new AudioAttributes.Builder().setUsage(AudioAttributes.USAGE_NOTIFICATION_EVENT)
							.setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION).build()).build();
			mPool.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {
				@Override
				public void onLoadComplete(SoundPool soundPool, int sampleId, int status) {
					// Status 0 is SoundPool's success code; any other status leaves the sound
					// unplayable.
					mLoaded = status == 0;
				}
			});
			// Loading is asynchronous, so an immediate play after construction can be skipped.
			mSoundId = mPool.load(context, rawId, 1);
		} catch (Exception e) {
			// On failure the error is only printed, and play then does nothing.
			e.printStackTrace();
		}
	}

	public void play() {
		// Full volume on both channels, priority 1, loop 0 (play once) and normal rate.
		if (mPool != null && mLoaded) mPool.play(mSoundId, 1f, 1f, 1, 0, 1f);
	}

	public void release() {
		if (mPool != null) mPool.release();
		// Nulling the pool makes later play and release calls do nothing.
		mPool = null;
	}
}
