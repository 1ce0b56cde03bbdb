/*
 * Common lifecycle contract that the manager classes implement.
 */
package com.quadaro.fisdrone.control;

public interface Manager
{
    void init();

    void refreshData();

    void loadData();

    void saveData();
}
