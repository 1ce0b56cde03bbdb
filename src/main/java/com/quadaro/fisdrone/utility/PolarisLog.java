package com.quadaro.fisdrone.utility;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Log file of the app: one file a day (yyyyMMdd.log) in the log folder, each line with its time.
 */
public class PolarisLog {
	private final Context mContext;
	private final String mPath;

	public PolarisLog(Context context, String path) {
		mContext = context;
		mPath = path;
	}

	public synchronized void write(String msg) {
		try {
			File dir = new File(mPath);
			if (!dir.exists() && !dir.mkdirs()) return;
			Date now = new Date();
			File file = new File(dir, new SimpleDateFormat("yyyyMMdd", Locale.US).format(now) + ".log");
			Writer w = new OutputStreamWriter(new FileOutputStream(file, true), "UTF-8");
			try {
				w.write(new SimpleDateFormat("HH:mm:ss.SSS", Locale.US).format(now) + " " + msg + "\n");
			} finally {
				w.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
