/*
 * Callback through which the one-button dialog reports confirm with its callType.
 */
package com.quadaro.fisdrone.utility.customUi;

public interface InterfaceAlertDialogButton {

    void actionClick(int callType);
}
