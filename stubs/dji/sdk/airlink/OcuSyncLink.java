// Stand-in for the DJI Mobile SDK class dji.sdk.airlink.OcuSyncLink.
// The served SDK jar (com.dji:dji-sdk-provided) can't initialise its classes on a JVM and the
// aircraft is a device, so this plain replacement holds only what the app calls and answers as a
// connected aircraft would.
package dji.sdk.airlink;

import android.os.Handler;
import android.os.Looper;

import dji.common.airlink.PhysicalSource;
import dji.common.util.CommonCallbacks;

/** The video link; it carries the primary and secondary video channels. */
public class OcuSyncLink {
	private PhysicalSource primarySource = PhysicalSource.MAIN_CAM;
	private PhysicalSource secondarySource = PhysicalSource.FPV_CAM;

	public void assignSourceToPrimaryChannel(PhysicalSource primary, PhysicalSource secondary, final CommonCallbacks.CompletionCallback callback) {
		synchronized (this) {
			primarySource = primary;
			secondarySource = secondary;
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
