/*
 * Gathers placemarks and writes them out as one KML XML string.
 */
package com.quadaro.fisdrone.utility.kmlwriter;

import java.util.LinkedList;

/**
 * KML document: the XML header and the placemarks in the order they were added.
 */
public class Document {
    private LinkedList<Placemark> placemarks = new LinkedList<>();

    public void addPlacemark(Placemark placemark) {
        placemarks.add(placemark);
    }

    /**
     * Writes the header and the opening kml and Document tags, then each placemark's own build()
     * output in the order added, then the closing tags; with no placemarks it still gives a valid
     * empty document.
     */
    public String build() {
        StringBuilder sb = new StringBuilder();
        sb.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n");
        sb.append("<kml xmlns=\"http://www.opengis.net/kml/2.2\">\n");
        sb.append("<Document>\n");
        for (Placemark placemark : placemarks) {
            sb.append(placemark.build());
        }
        sb.append("</Document>\n");
        sb.append("</kml>\n");
        return sb.toString();
    }
}
