package com.quadaro.fisdrone.utility;

import android.content.Context;
import android.media.ExifInterface;

import androidx.documentfile.provider.DocumentFile;

import com.quadaro.fisdrone.SmartMGApplication;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * A KML file with one placemark per geotagged photo and the path through them, in the order of
 * the photos' names (0) or capture times (1).
 */
public class PhotoToKml {

	private static class Photo {
		String name;
		double lat, lon, alt;
		Date date;
	}

	public static boolean getKmlFile(File kml, DocumentFile[] pictures, int sortNumber) {
		if (kml == null || pictures == null) return false;
		Context context = SmartMGApplication.getContext();
		List<Photo> photos = new ArrayList<>();
		for (DocumentFile f : pictures) {
			if (f == null || !f.isFile() || !Util.checkAllowImageExt(f.getName())) continue;
			try {
				InputStream in = context.getContentResolver().openInputStream(f.getUri());
				try {
					ExifInterface exif = new ExifInterface(in);
					float[] ll = new float[2];
					if (!exif.getLatLong(ll)) continue;
					Photo p = new Photo();
					p.name = f.getName();
					p.lat = ll[0];
					p.lon = ll[1];
					p.alt = exif.getAltitude(0.0);
					String dt = exif.getAttribute(ExifInterface.TAG_DATETIME_ORIGINAL);
					p.date = dt != null ? new SimpleDateFormat("yyyy:MM:dd HH:mm:ss", Locale.US).parse(dt) : new Date(f.lastModified());
					photos.add(p);
				} finally {
					if (in != null) in.close();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		if (photos.isEmpty()) return false;
		Collections.sort(photos, new Comparator<Photo>() {
			@Override
			public int compare(Photo a, Photo b) {
				if (sortNumber == 1) return a.date.compareTo(b.date);
				return a.name.compareToIgnoreCase(b.name);
			}
		});
		try {
			if (kml.getParentFile() != null) kml.getParentFile().mkdirs();
			Writer w = new OutputStreamWriter(new FileOutputStream(kml), "UTF-8");
			try {
				w.write("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<kml xmlns=\"http://www.opengis.net/kml/2.2\">\n<Document>\n");
				w.write("<name>" + esc(Util.getFileNameNoExt(kml.getName())) + "</name>\n");
				StringBuilder line = new StringBuilder();
				for (Photo p : photos) {
					String c = p.lon + "," + p.lat + "," + p.alt;
					w.write("<Placemark><name>" + esc(p.name) + "</name><Point><coordinates>" + c + "</coordinates></Point></Placemark>\n");
					line.append(c).append(' ');
				}
				w.write("<Placemark><name>path</name><LineString><coordinates>" + line.toString().trim() + "</coordinates></LineString></Placemark>\n");
				w.write("</Document>\n</kml>\n");
			} finally {
				w.close();
			}
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}

	private static String esc(String s) {
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}
}
