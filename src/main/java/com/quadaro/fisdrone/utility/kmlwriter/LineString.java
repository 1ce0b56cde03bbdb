/*
 * Renders a list of coordinates as a KML LineString fragment for a placemark. build() writes one
 * longitude,latitude pair per line, in list order, with no altitude.
 */
package com.quadaro.fisdrone.utility.kmlwriter;

import java.util.LinkedList;

/**
 * KML &lt;LineString&gt; element: a connected set of line segments.
 */
public class LineString implements IGeometry {

    /**
     * Stored as passed, not copied, so changes made to the list before build() appear in the
     * output.
     */
    private LinkedList<Coordinate> coordinates = null;

    public LineString(LinkedList<Coordinate> coordinates) {
        this.coordinates = coordinates;
    }

    @Override
    public String build() {
        StringBuilder sb = new StringBuilder();
        sb.append("\t\t<LineString>\n");
        sb.append("\t\t\t<coordinates>\n");

        // Longitude comes first because KML coordinate tuples are ordered lon,lat.
        for(Coordinate coord: this.coordinates){
            sb.append("\t\t\t\t")
                    .append(coord.longitude)
                    .append(",")
                    .append(coord.latitude)
                    .append("\n");
        }
        sb.append("\t\t\t</coordinates>\n");
        sb.append("\t\t</LineString>\n");
        return sb.toString();
    }
}
