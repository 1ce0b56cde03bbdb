/*
 * Wraps one geometry and an optional name as a KML Placemark element, built on demand with tabs
 * one level above the geometry's own.
 */
package com.quadaro.fisdrone.utility.kmlwriter;

public class Placemark {
    private IGeometry geometry = null;
    private String name = null;

    public Placemark(IGeometry geometry, String name) {
        this.geometry = geometry;
        this.name = name;
    }

    public String build() {
        StringBuilder sb = new StringBuilder();
        sb.append("\t<Placemark>\n");
        if (name != null) {
            sb.append("\t\t<name>")
                    .append(name)
                    .append("</name>\n");
        }
        // geometry must be non-null, since its build output is always inserted.
        sb.append(geometry.build());
        sb.append("\t</Placemark>\n");
        return sb.toString();
    }


}
