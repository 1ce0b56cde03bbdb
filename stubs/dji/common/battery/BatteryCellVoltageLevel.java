// Stand-in for the DJI Mobile SDK enum dji.common.battery.BatteryCellVoltageLevel.
// The served SDK jar (com.dji:dji-sdk-provided) can't initialise its classes on a JVM and the
// aircraft is a device, so this plain replacement holds only what the app calls and answers as a
// connected aircraft would.
package dji.common.battery;

/** Charge band of the weakest cell, LEVEL_0 nearly empty. */
public enum BatteryCellVoltageLevel {
	LEVEL_0, LEVEL_1, LEVEL_2, LEVEL_3
}
