/*
 * Stand-in for the org.quadaro offline map library: sets up the Android graphics the map draws
 * with, handed on to mapsforge 0.21.0's org.mapsforge.map.android.graphics.AndroidGraphicFactory
 * (a final class, so it is delegated to).
 */
package org.quadaro.map.android.graphics;

import android.app.Application;

public final class AndroidGraphicFactory {

	private AndroidGraphicFactory() {
	}

	/** once per process, before any map view is made */
	public static void createInstance(Application app) {
		org.mapsforge.map.android.graphics.AndroidGraphicFactory.createInstance(app);
	}
}
