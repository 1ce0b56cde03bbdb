/*
 * Stand-in for mapsforge's Android sample class AssetsRenderThemeMapViewer (the samples are in no
 * published artifact): a Fragment that shows an offline vector map (.map file) drawn with a render
 * theme from the app's assets, handing the map, tile cache, rendering and layers on to mapsforge
 * 0.21.0. Subclasses add their layers in createLayers() after calling super, which leaves the map
 * layer at index 0.
 */
package org.mapsforge.applications.android;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;

import org.mapsforge.core.graphics.Canvas;
import org.mapsforge.core.model.BoundingBox;
import org.mapsforge.core.model.LatLong;
import org.mapsforge.core.model.MapPosition;
import org.mapsforge.core.model.Point;
import org.mapsforge.map.android.graphics.AndroidGraphicFactory;
import org.mapsforge.map.android.rendertheme.AssetsRenderTheme;
import org.mapsforge.map.android.util.AndroidUtil;
import org.mapsforge.map.layer.Layer;
import org.mapsforge.map.layer.LayerManager;
import org.mapsforge.map.layer.cache.TileCache;
import org.mapsforge.map.layer.renderer.TileRendererLayer;
import org.mapsforge.map.reader.MapFile;
import org.mapsforge.map.rendertheme.InternalRenderTheme;
import org.mapsforge.map.rendertheme.XmlRenderTheme;
import org.mapsforge.map.android.view.MapView;

import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public abstract class AssetsRenderThemeMapViewer extends Fragment {
	private static final String TAG = "AssetsRenderThemeMapViewer";
	private static final byte DEFAULT_ZOOM = 12;

	protected final List<MapView> mapViews = new ArrayList<>();
	protected final List<LayerManager> layerManagers = new ArrayList<>();
	protected final List<TileCache> tileCaches = new ArrayList<>();

	/** the theme file inside the assets, e.g. "renderthemes/assets.xml" */
	protected abstract String getRenderThemeFile();

	/** folder of the theme's symbols, relative to the assets */
	protected abstract String getRenderThemePrefix();

	/** the offline map's file name, looked up in getMapFileDirectory() */
	protected String getMapFileName() {
		return "offline.map";
	}

	protected File getMapFileDirectory() {
		return getActivity().getExternalFilesDir(null);
	}

	protected File getMapFile() {
		return new File(getMapFileDirectory(), getMapFileName());
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		FrameLayout root = new FrameLayout(getActivity());
		createMapViews();
		for (MapView mapView : mapViews) {
			root.addView(mapView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		}
		createTileCaches();
		createLayers();
		return root;
	}

	@Override
	public void onDestroyView() {
		for (MapView mapView : mapViews) {
			mapView.destroyAll();
		}
		for (TileCache tileCache : tileCaches) {
			tileCache.destroy();
		}
		mapViews.clear();
		layerManagers.clear();
		tileCaches.clear();
		AndroidGraphicFactory.clearResourceMemoryCache();
		super.onDestroyView();
	}

	protected void createMapViews() {
		MapView mapView = new MapView(getActivity());
		mapView.setClickable(true);
		mapView.setBuiltInZoomControls(true);
		mapView.getMapScaleBar().setVisible(true);
		mapViews.add(mapView);
	}

	protected void createTileCaches() {
		for (MapView mapView : mapViews) {
			tileCaches.add(AndroidUtil.createTileCache(getActivity(), getClass().getSimpleName() + tileCaches.size(),
					mapView.getModel().displayModel.getTileSize(), 1f, mapView.getModel().frameBufferModel.getOverdrawFactor()));
		}
	}

	/**
	 * Puts the map (or, without a map file, an empty base layer) at index 0 of each view's layers
	 * and moves the view to the map's start position.
	 */
	protected void createLayers() {
		File file = getMapFile();
		for (int i = 0; i < mapViews.size(); i++) {
			MapView mapView = mapViews.get(i);
			LayerManager layerManager = mapView.getLayerManager();
			layerManagers.add(layerManager);

			Layer base = null;
			LatLong center = new LatLong(0, 0);
			byte zoom = DEFAULT_ZOOM;
			if (file != null && file.isFile()) {
				try {
					MapFile mapFile = new MapFile(file);
					TileRendererLayer tileRendererLayer = AndroidUtil.createTileRendererLayer(tileCaches.get(i),
							mapView.getModel().mapViewPosition, mapFile, getRenderTheme(), false, true, false);
					base = tileRendererLayer;
					LatLong start = mapFile.startPosition();
					center = start != null ? start : mapFile.boundingBox().getCenterPoint();
					Byte startZoom = mapFile.startZoomLevel();
					if (startZoom != null) zoom = startZoom;
				} catch (Exception e) {
					Log.e(TAG, "map file " + file + ": " + e);
				}
			} else {
				Log.i(TAG, "no map file at " + file);
			}
			if (base == null) {
				base = new Layer() {
					@Override
					public void draw(BoundingBox boundingBox, byte zoomLevel, Canvas canvas, Point topLeftPoint) {
						// the view's background only
					}
				};
			}
			layerManager.getLayers().add(base);
			mapView.getModel().mapViewPosition.setMapPosition(new MapPosition(center, zoom));
		}
	}

	/**
	 * The theme from the assets, or mapsforge's own when the assets hold none.
	 */
	protected XmlRenderTheme getRenderTheme() {
		Context c = getActivity();
		try {
			InputStream in = c.getAssets().open(getRenderThemePrefix() + getRenderThemeFile());
			in.close();
			return new AssetsRenderTheme(c.getAssets(), getRenderThemePrefix(), getRenderThemeFile());
		} catch (Exception e) {
			Log.i(TAG, "render theme " + getRenderThemeFile() + " not in the assets, using the default");
			return InternalRenderTheme.DEFAULT;
		}
	}
}
