/*
 * Declares a single method, build, that turns a geometry into a string.
 */
package com.quadaro.fisdrone.utility.kmlwriter;

public interface IGeometry {
    public String build();
}
