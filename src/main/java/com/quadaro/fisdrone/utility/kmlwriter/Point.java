/*
 * Renders one coordinate as a KML Point element, indented two tabs so it nests inside a Placemark.
 */
package com.quadaro.fisdrone.utility.kmlwriter;

public class Point implements IGeometry {
    private Coordinate coord;

    public Point(Coordinate coord) {
        this.coord = coord;
    }

    @Override
    public String build() {
        StringBuilder sb = new StringBuilder();
        // KML lists longitude before latitude, comma-separated with no altitude; lat 37.5, lon
        // 127.0 gives 127.0,37.5.
        sb.append("\t\t<Point>\n")
                .append("\t\t\t<coordinates>")
                .append(coord.longitude)
                .append(",")
                .append(coord.latitude)
                .append("</coordinates>\n")
                .append("\t\t</Point>\n");
        return sb.toString();
    }
}
