// Stand-in for the DJI Mobile SDK class dji.common.battery.BatteryState.
// The served SDK jar (com.dji:dji-sdk-provided) can't initialise its classes on a JVM and the
// aircraft is a device, so this plain replacement holds only what the app calls and answers as a
// connected aircraft would.
package dji.common.battery;

/** One report of the battery. */
public class BatteryState {
	public interface Callback {
		void onUpdate(BatteryState state);
	}

	private final int chargeRemainingInPercent;
	private final int voltage;
	private final BatteryCellVoltageLevel cellVoltageLevel;

	public BatteryState(int chargeRemainingInPercent, int voltage, BatteryCellVoltageLevel cellVoltageLevel) {
		this.chargeRemainingInPercent = chargeRemainingInPercent;
		this.voltage = voltage;
		this.cellVoltageLevel = cellVoltageLevel;
	}

	public int getChargeRemainingInPercent() {
		return chargeRemainingInPercent;
	}

	/** Pack voltage (mV). */
	public int getVoltage() {
		return voltage;
	}

	public BatteryCellVoltageLevel getCellVoltageLevel() {
		return cellVoltageLevel;
	}
}
