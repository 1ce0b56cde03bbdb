/*
 * Stand-in for the org.quadaro offline map library: the display scale settings
 * (getDeviceScaleFactor, get/setDefaultUserScaleFactor), inherited from mapsforge 0.21.0's
 * org.mapsforge.map.model.DisplayModel.
 */
package org.quadaro.map.model;

public class DisplayModel extends org.mapsforge.map.model.DisplayModel {
}
