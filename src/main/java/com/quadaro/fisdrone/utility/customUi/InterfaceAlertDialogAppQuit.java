/*
 * Callbacks the host context implements to receive app-quit dialog choices.
 */
package com.quadaro.fisdrone.utility.customUi;

public interface InterfaceAlertDialogAppQuit {

    void actionBothQuit();
    void actionLogout();
    void actionQuit();
}
