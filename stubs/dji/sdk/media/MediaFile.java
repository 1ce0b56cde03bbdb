// Stand-in for the DJI Mobile SDK class dji.sdk.media.MediaFile.
// The served SDK jar (com.dji:dji-sdk-provided) can't initialise its classes on a JVM and the
// aircraft is a device, so this plain replacement holds only what the app calls and answers as a
// connected aircraft would.
package dji.sdk.media;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Locale;

import dji.common.error.DJIError;

/** A file on the camera's SD card. */
public class MediaFile {
	public enum MediaType {
		JPEG, RAW_DNG, MOV, MP4, PANORAMA, SHALLOW_FOCUS, UNKNOWN
	}

	private final MediaManager manager;
	private final File file;
	private final long size;
	private final long timeCreated;
	private String customInformation;

	MediaFile(MediaManager manager, File file) {
		this.manager = manager;
		this.file = file;
		this.size = file.length();
		this.timeCreated = file.lastModified();
	}

	public String getFileName() {
		return file.getName();
	}

	public long getFileSize() {
		return size;
	}

	/** Bytes a download of the file transfers: the whole file. */
	public long getDownloadedSize() {
		return size;
	}

	/** When the photo was taken (ms since 1970). */
	public long getTimeCreated() {
		return timeCreated;
	}

	public MediaType getMediaType() {
		String name = file.getName().toUpperCase(Locale.US);
		if (name.endsWith(".JPG") || name.endsWith(".JPEG")) return MediaType.JPEG;
		if (name.endsWith(".DNG")) return MediaType.RAW_DNG;
		if (name.endsWith(".MOV")) return MediaType.MOV;
		if (name.endsWith(".MP4")) return MediaType.MP4;
		return MediaType.UNKNOWN;
	}

	public synchronized String getCustomInformation() {
		return customInformation;
	}

	public synchronized void setCustomInformation(String customInformation) {
		this.customInformation = customInformation;
	}

	boolean isOnCard() {
		return file.isFile();
	}

	boolean delete() {
		return !file.exists() || file.delete();
	}

	/**
	 * Downloads the file into destDir as fileName plus the file's extension, in capitals (the file's
	 * own name when fileName is null); onSuccess gets the folder's path. The camera must be in
	 * download mode.
	 */
	public void fetchFileData(final File destDir, final String fileName, final DownloadListener<String> listener) {
		final int generation = manager.downloadGeneration();
		manager.runDownload(new Runnable() {
			@Override
			public void run() {
				if (!manager.isDownloadMode()) {
					listener.onFailure(new DJIError("The camera is not in download mode", 1003));
					return;
				}
				if (!file.isFile()) {
					listener.onFailure(new DJIError("The file is not on the SD card", 1002));
					return;
				}
				String name = file.getName();
				if (fileName != null) {
					int dot = name.lastIndexOf('.');
					name = (fileName + (dot >= 0 ? name.substring(dot) : "")).toUpperCase(Locale.US);
				}
				File target = new File(destDir, name);
				listener.onStart();
				try {
					destDir.mkdirs();
					InputStream in = new FileInputStream(file);
					OutputStream out = new FileOutputStream(target);
					try {
						byte[] buf = new byte[64 * 1024];
						long done = 0;
						int n;
						while ((n = in.read(buf)) > 0) {
							if (generation != manager.downloadGeneration()) {
								out.close();
								target.delete();
								listener.onFailure(MediaManager.DOWNLOAD_CANCELLED);
								return;
							}
							out.write(buf, 0, n);
							done += n;
							listener.onRealtimeDataUpdate(buf, done - n, done == size);
							listener.onRateUpdate(size, done, n);
							listener.onProgress(size, done);
						}
					} finally {
						in.close();
						out.close();
					}
					target.setLastModified(timeCreated);
				} catch (Exception e) {
					target.delete();
					listener.onFailure(new DJIError("Download failed: " + e.getMessage(), 1004));
					return;
				}
				listener.onSuccess(destDir.getAbsolutePath());
			}
		});
	}
}
