/*
 * Static photo helpers. They map an EXIF orientation tag to degrees, rotate a bitmap about its
 * centre, and decode a point's local photo file with power-of-two downsampling and EXIF rotation
 * into an ImageView.
 */
package com.quadaro.fisdrone.utility;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ExifInterface;
import android.widget.ImageView;

import com.quadaro.fisdrone.entity.PolaPhotoVO;

import java.io.File;

/**
 * Photo helpers: EXIF orientation, rotation and loading a point's local photo into a view.
 */
public class CameraUtil {

	/**
	 * Only the three pure rotations are mapped; every other value, including the mirrored ones,
	 * gives 0.
	 */
	public static int exifOrientationToDegrees(int orientation) {
		switch (orientation) {
			case ExifInterface.ORIENTATION_ROTATE_90: return 90;
			case ExifInterface.ORIENTATION_ROTATE_180: return 180;
			case ExifInterface.ORIENTATION_ROTATE_270: return 270;
			default: return 0;
		}
	}

	public static Bitmap rotateImage(Bitmap bitmap, int degrees) {
		// Null bitmaps and multiples of 360 (including negative ones) are returned as-is with no
		// copy.
		if (bitmap == null || degrees % 360 == 0) return bitmap;
		android.graphics.Matrix m = new android.graphics.Matrix();
		m.setRotate(degrees, bitmap.getWidth() / 2f, bitmap.getHeight() / 2f);
		try {
			Bitmap r = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), m, true);
			// The source is recycled only when a new bitmap was made, so callers must not use the
			// input bitmap afterwards.
			if (r != bitmap) bitmap.recycle();
			return r;
		} catch (OutOfMemoryError e) {
			return bitmap;
		}
	}

	/** Shows the photo's local file (scaled down, upright) in the view. */
	public static void loadPhotoLocalPath(ImageView view, PolaPhotoVO vo) {
		// Does nothing when the view, the record or its local path is missing, or when the file
		// does not exist.
		if (view == null || vo == null || vo.getLocalUrl() == null) return;
		File f = new File(vo.getLocalUrl());
		if (!f.exists()) return;
		try {
			BitmapFactory.Options o = new BitmapFactory.Options();
			// The first pass reads only the image size, without allocating pixels.
			o.inJustDecodeBounds = true;
			BitmapFactory.decodeFile(f.getAbsolutePath(), o);
			// Before layout the view width is 0, so at least 512 px is used as the target.
			int target = Math.max(view.getWidth(), 512);
			int sample = 1;
			while (o.outWidth / (sample * 2) >= target) sample *= 2;
			// Fresh options, so the real decode is not left in bounds-only mode.
			o = new BitmapFactory.Options();
			o.inSampleSize = sample;
			// decodeFile can return null for an unreadable image; rotateImage passes null through,
			// which clears the view.
			Bitmap b = BitmapFactory.decodeFile(f.getAbsolutePath(), o);
			ExifInterface exif = new ExifInterface(f.getAbsolutePath());
			int deg = exifOrientationToDegrees(exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL));
			view.setImageBitmap(rotateImage(b, deg));
		} catch (Exception e) {
			// Any failure is only printed, and the view keeps whatever it showed before.
			e.printStackTrace();
		}
	}
}
