/*
 * Renders latitude, longitude and altitude triples as a KML LineString whose altitudeMode is
 * absolute. KML then takes each altitude as metres above sea level rather than above the ground.
 * build() emits one lon,lat,alt tuple per line, in list order.
 */
package com.quadaro.fisdrone.utility.kmlwriter;

import com.quadaro.fisdrone.utility.kmlreader.CoordLatLon;

import java.util.LinkedList;

/**
 * KML &lt;LineString&gt; element with altitude (lon,lat,alt) and absolute altitudeMode.
 */
public class LineString3D implements IGeometry {

    /**
     * Kept by reference; build() reads the list as it is at call time.
     */
    private LinkedList<CoordLatLon> coordinates = null;

    public LineString3D(LinkedList<CoordLatLon> coordinates) {
        this.coordinates = coordinates;
    }

    @Override
    public String build() {
        StringBuilder sb = new StringBuilder();
        sb.append("\t\t<LineString>\n");
        sb.append("\t\t\t<altitudeMode>absolute</altitudeMode>\n");
        sb.append("\t\t\t<coordinates>\n");

        // Tuples are written lon,lat,alt to follow KML's coordinate order, whatever order
        // CoordLatLon was built in.
        for(CoordLatLon coord: this.coordinates){
            sb.append("\t\t\t\t")
                    .append(coord.getLon())
                    .append(",")
                    .append(coord.getLat())
                    .append(",")
                    .append(coord.getAlt())
                    .append("\n");
        }
        sb.append("\t\t\t</coordinates>\n");
        sb.append("\t\t</LineString>\n");
        return sb.toString();
    }
}
