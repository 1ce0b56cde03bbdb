/*
 * Loads the base, stake-out and measurement settings groups from stored preferences, one init
 * after another.
 */
package com.quadaro.smartmagnetts.utility.Config;

public class TSConfig {

    public static void init() {
        TSConfigBase.init();        // 기본설정
        TSConfigStk.init();         // 기초점
        TSConfigMeasure.init();     // 측정설정
    }
}
