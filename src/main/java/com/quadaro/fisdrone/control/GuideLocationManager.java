/*
 * Implements Manager with empty bodies, so init, the data methods and startGuide or stopGuide have
 * no effect.
 */
package com.quadaro.fisdrone.control;

public class GuideLocationManager implements Manager {

    public GuideLocationManager()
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

    public void startGuide()
    {

    }

    public void stopGuide()
    {

    }
}
