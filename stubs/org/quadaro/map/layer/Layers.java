/*
 * Stand-in for the org.quadaro offline map library: the ordered layer list of a map view,
 * handing every call on to mapsforge 0.21.0's org.mapsforge.map.layer.Layers (whose constructor
 * is not public, so it is wrapped rather than extended).
 */
package org.quadaro.map.layer;

import org.mapsforge.map.layer.Layer;

public class Layers {
	private final org.mapsforge.map.layer.Layers layers;

	public Layers(org.mapsforge.map.layer.Layers layers) {
		this.layers = layers;
	}

	public void add(Layer layer) {
		layers.add(layer);
	}
}
