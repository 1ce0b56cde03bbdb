/*
 * Renders an offline mapsforge map from an assets render theme. It adds two reusable markers, one
 * for the current position and one for a temporary measurement point. These markers sit at fixed
 * indexes 1 and 2 of the first layer manager's list. The draw methods replace those slots by
 * index, while permanent measure markers are appended at the end. Zoom and centering act on the
 * first map view's position model.
 */
package com.quadaro.fisdrone.view.map;

import com.quadaro.polarisms.R;

import org.mapsforge.applications.android.AssetsRenderThemeMapViewer;
import org.mapsforge.applications.android.Utils;
import org.mapsforge.core.model.LatLong;
import org.mapsforge.map.android.view.MapView;
import org.mapsforge.map.layer.Layers;
import org.mapsforge.map.layer.overlay.Marker;

public class PolarisOffMapFragment extends AssetsRenderThemeMapViewer{

	Marker current_marker = null;
	Marker temp_meausre_marker = null;

	@Override
	protected void createLayers() {
		// The base layers must exist before the two markers are inserted at positions 1 and 2.
		// Both start at 0,0 with a transparent drawable, so the slots are filled but show nothing.
		super.createLayers();

		//현재 위치 지정용
		this.layerManagers.get(0).getLayers().add(1, this.current_marker =Utils.createMarker(getActivity(), R.drawable.btn_bg_transparent, new LatLong(0,0)));

		//거리측정 확인용
		this.layerManagers.get(0).getLayers().add(2, this.temp_meausre_marker =Utils.createPointMarker(getActivity(), R.drawable.btn_bg_transparent, new LatLong(0,0)));
	}

	protected void addOverlayLayers(Layers layers) {
		// Fixed starting coordinate. A red tappable marker is added there and the first map view
		// is centered on it.
		LatLong startPosition = new LatLong(37.5748581, 126.9049411);

		layers.add(Utils.createTappableMarker(getActivity(), R.drawable.marker_red, startPosition));
		this.mapViews.get(0).getModel().mapViewPosition.setCenter(startPosition);
	}

	public void drawMyMarker(double x, double y)
	{
		LatLong myPosition = new LatLong(y, x);
		// x is the longitude and y the latitude. Only when both are positive does the marker show
		// the red pin. Otherwise a transparent point marker keeps slot 1 filled, so later calls
		// can still replace it by index.
		if(x > 0 && y > 0) {
			this.current_marker = Utils.createMarker(getActivity(), R.drawable.app_pin_red2, myPosition);
		}else{
			this.current_marker = Utils.createPointMarker(getActivity(), R.drawable.btn_bg_transparent, myPosition);
		}
		// Removing before adding keeps the list length unchanged. The old marker at index 1 is
		// dropped and the new one takes its place, leaving slot 2 where it was.
		this.layerManagers.get(0).getLayers().remove(1);
		this.layerManagers.get(0).getLayers().add(1, this.current_marker);
	}

	public void drawTempMeasureMarker(double x, double y)
	{
		LatLong measurePosition = new LatLong(y, x);
		if(x > 0 && y > 0) {
			this.temp_meausre_marker = Utils.createPointMarker(getActivity(), R.drawable.ic_x_gray, measurePosition);
		}else{
			this.temp_meausre_marker = Utils.createPointMarker(getActivity(), R.drawable.btn_bg_transparent, measurePosition);
		}

		// Same slot-replacement rule as drawMyMarker, applied to index 2. Non-positive coordinates
		// give a transparent marker.
		this.layerManagers.get(0).getLayers().remove(2);
		this.layerManagers.get(0).getLayers().add(2, this.temp_meausre_marker);
	}

	public void drawMeasureMarker(double x, double y)
	{

		LatLong measurePosition = new LatLong(y, x);
		Marker measureMarker = Utils.createPointMarker(getActivity(), R.drawable.ic_x_blue_main, measurePosition);
		// Appended at the end rather than into a fixed slot. Each call adds another marker that
		// stays until something else removes it.
		this.layerManagers.get(0).getLayers().add(measureMarker);
	}

	public void map_zoomIn()
	{
		byte zoomLevel = this.mapViews.get(0).getModel().mapViewPosition.getZoomLevel();
		// Zoom steps by one and stops at the limit. For example, level 19 with a maximum of 20
		// becomes 20, and at 20 nothing happens.
		if(zoomLevel < this.mapViews.get(0).getModel().mapViewPosition.getZoomLevelMax()) {
			zoomLevel++;
			this.map_moveCenter(zoomLevel);
		}
	}

	public void map_zoomOut()
	{
		byte zoomLevel = this.mapViews.get(0).getModel().mapViewPosition.getZoomLevel();
		if(zoomLevel > this.mapViews.get(0).getModel().mapViewPosition.getZoomLevelMin()) {
			zoomLevel--;
			this.map_moveCenter(zoomLevel);
		}
	}

	public void map_moveCenter(byte level)
	{
		// Only the zoom level changes here. The map center stays where it was.
		this.mapViews.get(0).getModel().mapViewPosition.setZoomLevel(level);
	}

	public void map_moveTargetCenter(double x, double y)
	{
		// LatLong takes latitude first, so y is passed before x.
		LatLong move_center = new LatLong(y, x);
		this.mapViews.get(0).getModel().mapViewPosition.setCenter(move_center);
	}

	@Override
	protected void createMapViews() {
		super.createMapViews();
		for (MapView mapView : this.mapViews) {
			// Turns on the frame-rate counter overlay for every map view the base class created.
			mapView.getFpsCounter().setVisible(true);
		}
	}
	

	@Override
	protected String getRenderThemeFile() {
		return "renderthemes/assets.xml";
	}

	@Override
	protected String getRenderThemePrefix() {
		return "";
	}


}
