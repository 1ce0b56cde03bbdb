/*
 * Callback that receives each SenderEvent the viewer dispatches.
 */
package com.quadaro.fisdrone.androdxfglviewer.InterfaceMethod;

public interface DcCadListener {
    void eventListener(SenderEvent senderEvent);
}
