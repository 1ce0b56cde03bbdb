// Stand-in for the DJI Mobile SDK interface dji.sdk.media.DownloadListener.
// The served SDK jar (com.dji:dji-sdk-provided) can't initialise its classes on a JVM and the
// aircraft is a device, so this plain replacement holds only what the app calls and answers as a
// connected aircraft would.
package dji.sdk.media;

import dji.common.error.DJIError;

/** Progress of a file download. */
public interface DownloadListener<T> {
	void onStart();

	void onRateUpdate(long total, long current, long persize);

	void onRealtimeDataUpdate(byte[] data, long position, boolean isLastPack);

	void onProgress(long total, long current);

	void onSuccess(T result);

	void onFailure(DJIError error);
}
