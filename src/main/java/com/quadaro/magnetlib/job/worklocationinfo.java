/*
 * Keeps a list of work locations and the index of the chosen one; the constructor seeds ten sample
 * entries whose coordinates stay empty.
 */
package com.quadaro.magnetlib.job;

import java.util.Vector;

public class worklocationinfo
{
    Vector list;
    /**
     * Index into list; init puts it back to 0, the first entry.
     */
    int selected;

    public worklocationinfo()
    {
        list = new Vector();
        selected = 0;

        for(int i = 0; i < 10; i++)
        {
            worklocation info = new worklocation();
            info.workLocationName = "서울시 " + i + "번지";
            list.add(info);
        }
    }

    public void init()
    {
        selected = 0;
    }

    /**
     * Returns the Vector this object holds, not a copy, so a caller's changes show up here.
     */
    public Vector getLocationList()
    {
        return list;
    }

    public int getLocationSelected()
    {
        return selected;
    }

    public void setLocationSelected(int i)
    {
        selected = i;
    }
}
