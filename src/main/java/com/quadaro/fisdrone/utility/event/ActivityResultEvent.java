/*
 * Carries onActivityResult's request code, result code and Intent as one object, set in the
 * constructor and never changed.
 */
package com.quadaro.fisdrone.utility.event;

import android.content.Intent;

/**
 * An activity result passed on the event bus to the fragments that started the activity.
 */
public class ActivityResultEvent {
	private final int requestCode;
	private final int resultCode;
	/**
	 * Stored as given and may be null when the finished activity returned no data.
	 */
	private final Intent data;

	public ActivityResultEvent(int requestCode, int resultCode, Intent data) {
		this.requestCode = requestCode;
		this.resultCode = resultCode;
		this.data = data;
	}

	public int getRequestCode() {
		return requestCode;
	}

	public int getResultCode() {
		return resultCode;
	}

	public Intent getData() {
		return data;
	}
}
