/*
 * Stand-in for com.jhlabs.map.proj.ProjectionFactory of the Java Map Projection Library: builds a
 * projection from PROJ.4 arguments through org.locationtech.proj4j.
 */
package com.jhlabs.map.proj;

import org.locationtech.proj4j.CRSFactory;

public class ProjectionFactory {

	public static Projection fromPROJ4Specification(String[] args) {
		String[] params = new String[args.length];
		for (int i = 0; i < args.length; i++) {
			// javaproj reads "unit" as PROJ.4's "units"
			params[i] = args[i].startsWith("+unit=") ? "+units=" + args[i].substring(6) : args[i];
		}
		return new Projection(new CRSFactory().createFromParameters(null, params).getProjection());
	}
}
