/*
 * Stand-in for the org.quadaro offline map library: the Android map view, handed on to
 * mapsforge 0.21.0's org.mapsforge.map.android.view.MapView, which it extends.
 */
package org.quadaro.map.android.view;

import android.content.Context;

public class MapView extends org.mapsforge.map.android.view.MapView {

	public MapView(Context context) {
		super(context);
	}
}
