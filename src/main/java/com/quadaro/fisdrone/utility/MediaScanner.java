package com.quadaro.fisdrone.utility;

import android.content.Context;
import android.media.MediaScannerConnection;

import java.io.File;

/**
 * Tells the media store about new, changed or deleted files so they show over USB and in other
 * apps.
 */
public class MediaScanner {

	public static MediaScanner newInstance() {
		return new MediaScanner();
	}

	public void mediaScanning(Context context, String path) {
		if (context == null || path == null) return;
		try {
			MediaScannerConnection.scanFile(context.getApplicationContext(), new String[]{path}, null, null);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void mediaScanning(Context context, File file) {
		if (file != null) mediaScanning(context, file.getAbsolutePath());
	}
}
