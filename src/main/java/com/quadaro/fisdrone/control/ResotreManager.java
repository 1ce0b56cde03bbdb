/*
 * Implements Manager with empty bodies, so constructing it or calling restoreDate has no effect.
 */
package com.quadaro.fisdrone.control;

public class ResotreManager implements Manager {

    public ResotreManager()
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


    public void restoreDate()
    {

    }

}
