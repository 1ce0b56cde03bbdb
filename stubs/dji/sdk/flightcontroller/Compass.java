// Stand-in for the DJI Mobile SDK class dji.sdk.flightcontroller.Compass.
// The served SDK jar (com.dji:dji-sdk-provided) can't initialise its classes on a JVM and the
// aircraft is a device, so this plain replacement holds only what the app calls and answers as a
// connected aircraft would.
package dji.sdk.flightcontroller;

import android.os.Handler;
import android.os.Looper;

import dji.common.error.DJIError;
import dji.common.flightcontroller.CompassCalibrationState;
import dji.common.flightcontroller.FlightControllerState;
import dji.common.util.CommonCallbacks;

/**
 * The compass. A calibration waits for the aircraft to be turned by hand; nobody turns the
 * stand-in, so it stays in its first (horizontal) step until stopped.
 */
public class Compass {
	private final FlightControllerState state;
	private CompassCalibrationState calibrationState = CompassCalibrationState.NOT_CALIBRATING;

	Compass(FlightControllerState state) {
		this.state = state;
	}

	public float getHeading() {
		return (float) state.getAttitude().yaw;
	}

	/**
	 * Always false in this stub, unlike the DJI SDK, where it tells whether the compass reports an
	 * error.
	 */
	public boolean hasError() {
		return false;
	}

	public synchronized CompassCalibrationState getCalibrationState() {
		return calibrationState;
	}

	public void startCalibration(CommonCallbacks.CompletionCallback callback) {
		DJIError error = null;
		synchronized (this) {
			if (state.isFlying()) error = new DJIError("The compass can't be calibrated in flight", 3201);
			else calibrationState = CompassCalibrationState.HORIZONTAL;
		}
		result(callback, error);
	}

	public void stopCalibration(CommonCallbacks.CompletionCallback callback) {
		synchronized (this) {
			calibrationState = CompassCalibrationState.NOT_CALIBRATING;
		}
		result(callback, null);
	}

	private void result(final CommonCallbacks.CompletionCallback callback, final DJIError error) {
		if (callback == null) return;
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				callback.onResult(error);
			}
		});
	}
}
