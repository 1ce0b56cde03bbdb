// Stand-in for the DJI Mobile SDK class dji.sdk.flightcontroller.Simulator.
// The served SDK jar (com.dji:dji-sdk-provided) can't initialise its classes on a JVM and the
// aircraft is a device, so this plain replacement holds only what the app calls and answers as a
// connected aircraft would.
package dji.sdk.flightcontroller;

import android.os.Handler;
import android.os.Looper;

import dji.common.error.DJIError;
import dji.common.flightcontroller.simulator.InitializationData;
import dji.common.util.CommonCallbacks;

/** The flight simulator: while active the aircraft is at a given place with the given satellite count. */
public class Simulator {
	private final FlightController flightController;
	private boolean active;
	private int satelliteCount;

	Simulator(FlightController flightController) {
		this.flightController = flightController;
	}

	public synchronized boolean isSimulatorActive() {
		return active;
	}

	synchronized int getSatelliteCount() {
		return satelliteCount;
	}

	/** Not while flying: puts the aircraft on the ground at the start location. */
	public void start(InitializationData data, CommonCallbacks.CompletionCallback callback) {
		DJIError error = null;
		if (flightController.getState().isFlying()) {
			error = new DJIError("The simulator can't start while the aircraft flies", 3101);
		} else {
			synchronized (this) {
				active = true;
				satelliteCount = data.getSatelliteCount();
			}
			flightController.placeAt(data.getLocation().getLatitude(), data.getLocation().getLongitude(), false);
		}
		result(callback, error);
	}

	public void stop(CommonCallbacks.CompletionCallback callback) {
		DJIError error;
		synchronized (this) {
			error = active ? null : new DJIError("The simulator is not running", 3102);
			active = false;
		}
		result(callback, error);
	}

	/** Ends the simulation at once. */
	public synchronized void destroy() {
		active = false;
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
