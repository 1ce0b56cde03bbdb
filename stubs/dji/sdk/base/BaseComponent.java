// Stand-in for the DJI Mobile SDK class dji.sdk.base.BaseComponent.
// The served SDK jar (com.dji:dji-sdk-provided) can't initialise its classes on a JVM and the
// aircraft is a device, so this plain replacement holds only what the app calls and answers as a
// connected aircraft would.
package dji.sdk.base;

/** A part of the product: flight controller, camera, gimbal, battery, air link. */
public abstract class BaseComponent {
}
