/*
 * Renders a KML Polygon element by concatenating each LinearRing's build output in list order
 * between the opening and closing tags.
 */
package com.quadaro.fisdrone.utility.kmlwriter;

import java.util.LinkedList;

public class Polygon implements IGeometry {
    private LinkedList<LinearRing> linearRings = null;

    public Polygon(LinkedList<LinearRing> linearRings) {
        this.linearRings = linearRings;
    }

    @Override
    public String build() {
        StringBuilder sb = new StringBuilder();
        sb.append("\t\t<Polygon>\n");

        // An empty list yields an empty Polygon element; a null list cannot be iterated.
        for (LinearRing linearRing : linearRings) {
            sb.append(linearRing.build());
        }
        sb.append("\t\t</Polygon>\n");

        return sb.toString();
    }
}
