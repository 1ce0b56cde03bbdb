// Stand-in for the DJI Mobile SDK class dji.sdk.camera.Lens.
// The served SDK jar (com.dji:dji-sdk-provided) can't initialise its classes on a JVM and the
// aircraft is a device, so this plain replacement holds only what the app calls and answers as a
// connected aircraft would.
package dji.sdk.camera;

import android.os.Handler;
import android.os.Looper;

import dji.common.camera.SettingsDefinitions;
import dji.common.util.CommonCallbacks;

/** One lens of a multi-lens camera. */
public class Lens {
	private SettingsDefinitions.PhotoAspectRatio photoAspectRatio = SettingsDefinitions.PhotoAspectRatio.RATIO_4_3;

	public void setPhotoAspectRatio(SettingsDefinitions.PhotoAspectRatio ratio, final CommonCallbacks.CompletionCallback callback) {
		synchronized (this) {
			photoAspectRatio = ratio;
		}
		if (callback != null) {
			new Handler(Looper.getMainLooper()).post(new Runnable() {
				@Override
				public void run() {
					callback.onResult(null);
				}
			});
		}
	}
}
