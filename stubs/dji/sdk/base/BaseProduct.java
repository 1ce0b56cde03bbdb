// Stand-in for the DJI Mobile SDK class dji.sdk.base.BaseProduct.
// The served SDK jar (com.dji:dji-sdk-provided) can't initialise its classes on a JVM and the
// aircraft is a device, so this plain replacement holds only what the app calls and answers as a
// connected aircraft would.
package dji.sdk.base;

import java.util.List;

import dji.common.product.Model;
import dji.sdk.airlink.AirLink;
import dji.sdk.battery.Battery;
import dji.sdk.camera.Camera;
import dji.sdk.gimbal.Gimbal;

/** The connected DJI product. */
public abstract class BaseProduct {
	public enum ComponentKey {
		FLIGHT_CONTROLLER, CAMERA, GIMBAL, BATTERY, AIR_LINK
	}

	public abstract boolean isConnected();

	public abstract Model getModel();

	public abstract Camera getCamera();

	public abstract List<Camera> getCameras();

	public abstract Gimbal getGimbal();

	public abstract Battery getBattery();

	public abstract List<Battery> getBatteries();

	public abstract AirLink getAirLink();
}
