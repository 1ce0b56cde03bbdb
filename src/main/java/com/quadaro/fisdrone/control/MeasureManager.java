/*
 * Implements Manager with empty bodies, and startMeasure and stopMeasure are private and empty, so
 * nothing here runs.
 */
package com.quadaro.fisdrone.control;

public class MeasureManager implements Manager {

    public MeasureManager()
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

    private void startMeasure()
    {

    }

    private void stopMeasure()
    {

    }
}
