/*
 * Stand-in for mapsforge's Android sample class Utils (the samples are in no published artifact):
 * builds map markers from Android drawables, handing the drawing on to mapsforge 0.21.0
 * (AndroidGraphicFactory, org.mapsforge.map.layer.overlay.Marker).
 */
package org.mapsforge.applications.android;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import org.mapsforge.core.graphics.Bitmap;
import org.mapsforge.core.model.Point;
import org.mapsforge.map.android.graphics.AndroidGraphicFactory;
import org.mapsforge.core.model.LatLong;
import org.mapsforge.map.layer.overlay.Marker;

public final class Utils {
	// size used for drawables that have none of their own (plain shapes)
	private static final int DEFAULT_SIZE_PX = 32;

	private Utils() {
	}

	/**
	 * A pin: the bitmap's bottom centre stands on the position.
	 */
	public static Marker createMarker(Context c, int resourceIdentifier, LatLong latLong) {
		Bitmap bitmap = toBitmap(c, resourceIdentifier);
		return new Marker(latLong, bitmap, 0, -bitmap.getHeight() / 2);
	}

	/**
	 * A point symbol: the bitmap's centre stands on the position.
	 */
	public static Marker createPointMarker(Context c, int resourceIdentifier, LatLong latLong) {
		Bitmap bitmap = toBitmap(c, resourceIdentifier);
		return new Marker(latLong, bitmap, 0, 0);
	}

	/**
	 * A pin that shows its coordinates when tapped.
	 */
	public static Marker createTappableMarker(final Context c, int resourceIdentifier, LatLong latLong) {
		Bitmap bitmap = toBitmap(c, resourceIdentifier);
		return new Marker(latLong, bitmap, 0, -bitmap.getHeight() / 2) {
			@Override
			public boolean onTap(LatLong tapLatLong, Point layerXY, Point tapXY) {
				if (contains(layerXY, tapXY)) {
					Toast.makeText(c, getLatLong().latitude + ", " + getLatLong().longitude, Toast.LENGTH_SHORT).show();
					return true;
				}
				return false;
			}
		};
	}

	private static Bitmap toBitmap(Context c, int resourceIdentifier) {
		Drawable drawable = ContextCompat.getDrawable(c, resourceIdentifier);
		int w = drawable.getIntrinsicWidth() > 0 ? drawable.getIntrinsicWidth() : DEFAULT_SIZE_PX;
		int h = drawable.getIntrinsicHeight() > 0 ? drawable.getIntrinsicHeight() : DEFAULT_SIZE_PX;
		android.graphics.Bitmap bmp = android.graphics.Bitmap.createBitmap(w, h, android.graphics.Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bmp);
		drawable.setBounds(0, 0, w, h);
		drawable.draw(canvas);
		return AndroidGraphicFactory.convertToBitmap(new BitmapDrawable(c.getResources(), bmp));
	}
}
