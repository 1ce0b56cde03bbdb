// Stand-in for the DJI Mobile SDK class dji.sdk.battery.Battery.
// The served SDK jar (com.dji:dji-sdk-provided) can't initialise its classes on a JVM and the
// aircraft is a device, so this plain replacement holds only what the app calls and answers as a
// connected aircraft would.
package dji.sdk.battery;

import dji.common.battery.BatteryCellVoltageLevel;
import dji.common.battery.BatteryState;

/**
 * The flight battery: four cells, full when connected, draining while the aircraft flies (about 30
 * minutes of flight). It reports its state about once a second.
 */
public class Battery extends dji.sdk.base.BaseComponent {
	private static final int CELLS = 4;
	private static final double FLIGHT_SECONDS = 30 * 60;
	private static final double CELL_EMPTY = 3.5;
	private static final double CELL_FULL = 4.2;

	private double charge = 100.0;
	private BatteryState.Callback callback;

	public int getNumberOfCells() {
		return CELLS;
	}

	public synchronized void setStateCallback(BatteryState.Callback callback) {
		this.callback = callback;
	}

	/** Called by the aircraft: seconds passed, and whether it flew. */
	public synchronized void drain(double seconds, boolean flying) {
		if (flying) charge = Math.max(0.0, charge - seconds / FLIGHT_SECONDS * 100.0);
	}

	/** Called by the aircraft once a second. */
	public void report() {
		BatteryState.Callback cb;
		BatteryState state;
		synchronized (this) {
			cb = callback;
			int percent = (int) Math.ceil(charge);
			int mV = (int) Math.round(CELLS * (CELL_EMPTY + (CELL_FULL - CELL_EMPTY) * charge / 100.0) * 1000);
			BatteryCellVoltageLevel level = charge > 50 ? BatteryCellVoltageLevel.LEVEL_3
					: charge > 25 ? BatteryCellVoltageLevel.LEVEL_2 : charge > 10 ? BatteryCellVoltageLevel.LEVEL_1 : BatteryCellVoltageLevel.LEVEL_0;
			state = new BatteryState(percent, mV, level);
		}
		if (cb != null) cb.onUpdate(state);
	}
}
