/*
 * Holds one placemark read from KML: a name, a type flag for point or line, and an ordered list of
 * coordinates that addCoord extends.
 */
package com.quadaro.fisdrone.utility.kmlreader;

import java.util.ArrayList;
import java.util.List;

public class KmlData {
    public static final int TYPE_POINT = 0;
    public static final int TYPE_LINE = 1;

    private int type = TYPE_POINT;

    private String name = "";

    private List<CoordLatLon> list = new ArrayList<CoordLatLon>();

    /**
     * Creates a new list if setList stored null, so adding still works after that.
     */
    public void addCoord(CoordLatLon coord) {
        if(null == list) {
            list = new ArrayList<CoordLatLon>();
        }
        list.add(coord);
    }

    public int getListSize() {
        if(null == list) {
            return 0;
        }
        return list.size();
    }

    /**
     * Returns null when the list is null or the index is past its end; a negative index reaches
     * List.get, which throws.
     */
    public CoordLatLon getPoint(int i) {
        if(null == list) {
            return null;
        }
        if(list.size() > i) {
            return list.get(i);
        }

        return null;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * Returns the stored list itself, so changes the caller makes also change this object.
     */
    public List<CoordLatLon> getList() {
        return list;
    }

    public void setList(List<CoordLatLon> list) {
        this.list = list;
    }
}
