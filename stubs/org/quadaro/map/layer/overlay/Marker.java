/*
 * Stand-in for the org.quadaro offline map library: a bitmap marker on the map, handed on to
 * mapsforge 0.21.0's org.mapsforge.map.layer.overlay.Marker, which it extends.
 */
package org.quadaro.map.layer.overlay;

import org.mapsforge.core.graphics.Bitmap;
import org.mapsforge.core.model.LatLong;

public class Marker extends org.mapsforge.map.layer.overlay.Marker {

	/** the offsets move the bitmap's centre away from the position, in pixels */
	public Marker(LatLong latLong, Bitmap bitmap, int horizontalOffset, int verticalOffset) {
		super(latLong, bitmap, horizontalOffset, verticalOffset);
	}
}
