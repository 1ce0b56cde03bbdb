/*
 * Implements Manager with empty bodies; the constructor's init call does nothing.
 */
package com.quadaro.fisdrone.control;

public class MapManager implements Manager {
    public MapManager()
    {
        init();
    }

    @Override
    public void init() {

    }

    @Override
    public void refreshData() {

    }

    @Override
    public void loadData() {

    }

    @Override
    public void saveData() {

    }
}
