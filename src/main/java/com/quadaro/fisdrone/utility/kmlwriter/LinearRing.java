/*
 * Renders a coordinate loop as a KML polygon boundary fragment. The ring is wrapped in
 * outerBoundaryIs or innerBoundaryIs according to the constructor flag, with tags indented one tab
 * deeper than LineString's. Unlike the line classes, it does not implement IGeometry.
 */
package com.quadaro.fisdrone.utility.kmlwriter;

import java.util.LinkedList;

public class LinearRing {

    /**
     * true selects outerBoundaryIs; the constructor always overwrites this default.
     */
    private boolean bOuterBoundary = true;
    private LinkedList<Coordinate> coordinates = null;

    public LinearRing(LinkedList<Coordinate> coordinates, boolean bOuter) {
        this.coordinates = coordinates;
        this.bOuterBoundary = bOuter;
    }

    public String build() {
        StringBuilder sb = new StringBuilder();
        if (this.bOuterBoundary) {
            sb.append("\t\t<outerBoundaryIs>\n");
        } else {
            sb.append("\t\t<innerBoundaryIs>\n");
        }
        sb.append("\t\t\t<LinearRing>\n");
        sb.append("\t\t\t\t<coordinates>\n");

        // Coordinates are written exactly as given, with no closing point added. KML requires a
        // ring's last tuple to repeat its first, so the caller must supply that repeated point.
        for(Coordinate coord : this.coordinates){
            sb.append("\t\t\t\t\t")
                    .append(coord.longitude)
                    .append(",")
                    .append(coord.latitude)
                    .append("\n");
        }

        sb.append("\t\t\t\t</coordinates>\n");
        sb.append("\t\t\t</LinearRing>\n");

        if (this.bOuterBoundary) {
            sb.append("\t\t</outerBoundaryIs>\n");
        } else {
            sb.append("\t\t</innerBoundaryIs>\n");
        }
        return sb.toString();
    }
}
