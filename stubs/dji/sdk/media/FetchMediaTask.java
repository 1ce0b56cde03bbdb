// Stand-in for the DJI Mobile SDK class dji.sdk.media.FetchMediaTask.
// The served SDK jar (com.dji:dji-sdk-provided) can't initialise its classes on a JVM and the
// aircraft is a device, so this plain replacement holds only what the app calls and answers as a
// connected aircraft would.
package dji.sdk.media;

import dji.common.error.DJIError;

/** A request for a file's thumbnail or preview, run by the media manager's scheduler. */
public class FetchMediaTask {
	public interface Callback {
		void onUpdate(MediaFile mediaFile, FetchMediaTaskContent option, DJIError error);
	}

	final MediaFile mediaFile;
	final FetchMediaTaskContent content;
	final Callback callback;

	public FetchMediaTask(MediaFile mediaFile, FetchMediaTaskContent content, Callback callback) {
		this.mediaFile = mediaFile;
		this.content = content;
		this.callback = callback;
	}
}
