/*
 * Empty base type for the payloads a SenderEvent carries.
 */
package com.quadaro.fisdrone.androdxfglviewer.InterfaceMethod;

public class SenderEventObject {
}
