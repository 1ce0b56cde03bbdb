// Stand-in for the DJI Mobile SDK class dji.sdk.camera.Camera.
// The served SDK jar (com.dji:dji-sdk-provided) can't initialise its classes on a JVM and the
// aircraft is a device, so this plain replacement holds only what the app calls and answers as a
// connected aircraft would.
package dji.sdk.camera;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;

import androidx.exifinterface.media.ExifInterface;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.RandomAccessFile;
import java.nio.charset.Charset;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import dji.common.camera.CameraVideoStreamSource;
import dji.common.camera.ExposureSettings;
import dji.common.camera.SettingsDefinitions;
import dji.common.camera.WhiteBalance;
import dji.common.error.DJICameraError;
import dji.common.error.DJIError;
import dji.common.util.CommonCallbacks;
import dji.keysdk.CameraKey;
import dji.keysdk.KeyManager;
import dji.sdk.media.MediaManager;

/**
 * The aircraft's camera: a one-inch 20 MP photo camera with an SD card (a folder of the app's
 * storage). It keeps its settings, and a photo it takes is a small JPEG with the position,
 * time and attitude in EXIF and in DJI's XMP fields.
 */
public class Camera extends dji.sdk.base.BaseComponent implements MediaManager.Card {
	private static final float FOCAL_LENGTH = 8.8f;
	private static final int FOCAL_LENGTH_35MM = 24;
	/* a visual camera's photo: its longer side above the 720 px the app takes for a thermal one */
	private static final int IMAGE_HEIGHT = 720;

	private final String displayName;
	private final String serialNumber;
	private final File sdCard;
	private final MediaManager mediaManager;
	private final Handler mainHandler = new Handler(Looper.getMainLooper());

	private SettingsDefinitions.CameraMode mode = SettingsDefinitions.CameraMode.SHOOT_PHOTO;
	private SettingsDefinitions.FocusMode focusMode = SettingsDefinitions.FocusMode.AUTO;
	private SettingsDefinitions.PhotoAspectRatio photoAspectRatio = SettingsDefinitions.PhotoAspectRatio.RATIO_3_2;
	private SettingsDefinitions.DisplayMode displayMode = SettingsDefinitions.DisplayMode.VISUAL_ONLY;
	private SettingsDefinitions.ExposureMode exposureMode = SettingsDefinitions.ExposureMode.PROGRAM;
	private SettingsDefinitions.ISO iso = SettingsDefinitions.ISO.AUTO;
	private SettingsDefinitions.Aperture aperture = SettingsDefinitions.Aperture.F_5_DOT_6;
	private SettingsDefinitions.ShutterSpeed shutterSpeed = SettingsDefinitions.ShutterSpeed.SHUTTER_SPEED_1_500;
	private SettingsDefinitions.ExposureCompensation exposureCompensation = SettingsDefinitions.ExposureCompensation.N_0_0;
	private SettingsDefinitions.PhotoFileFormat photoFileFormat = SettingsDefinitions.PhotoFileFormat.JPEG;
	private WhiteBalance whiteBalance = new WhiteBalance(SettingsDefinitions.WhiteBalancePreset.AUTO);
	private ExposureSettings.Callback exposureSettingsCallback;
	private int photoNumber;

	public Camera(String displayName, String serialNumber, File sdCard) {
		this.displayName = displayName;
		this.serialNumber = serialNumber;
		this.sdCard = sdCard;
		sdCard.mkdirs();
		this.mediaManager = new MediaManager(this);
		KeyManager.report(CameraKey.create(CameraKey.IS_SHOOTING_PHOTO), false);
	}

	public String getDisplayName() {
		return displayName;
	}

	public void getSerialNumber(CommonCallbacks.CompletionCallbackWith<String> callback) {
		success(callback, serialNumber);
	}

	public boolean isThermalCamera() {
		return false;
	}

	public boolean isFlatCameraModeSupported() {
		return false;
	}

	public boolean isMediaDownloadModeSupported() {
		return true;
	}

	public boolean isAdjustableFocalPointSupported() {
		return true;
	}

	/** A single-lens camera has no lens list. */
	public List<Lens> getLenses() {
		return null;
	}

	public MediaManager getMediaManager() {
		return mediaManager;
	}

	public void setMode(SettingsDefinitions.CameraMode mode, CommonCallbacks.CompletionCallback callback) {
		synchronized (this) {
			if (mode != SettingsDefinitions.CameraMode.UNKNOWN) this.mode = mode;
		}
		result(callback, mode == SettingsDefinitions.CameraMode.UNKNOWN ? DJIError.COMMON_EXECUTION_FAILED : null);
	}

	public void setFlatMode(SettingsDefinitions.FlatCameraMode flatMode, CommonCallbacks.CompletionCallback callback) {
		result(callback, DJICameraError.NOT_SUPPORTED_IN_CURRENT_MODE);
	}

	public void enterPlayback(CommonCallbacks.CompletionCallback callback) {
		result(callback, DJICameraError.NOT_SUPPORTED_IN_CURRENT_MODE);
	}

	public void exitPlayback(CommonCallbacks.CompletionCallback callback) {
		result(callback, DJICameraError.NOT_SUPPORTED_IN_CURRENT_MODE);
	}

	public void setFocusMode(SettingsDefinitions.FocusMode focusMode, CommonCallbacks.CompletionCallback callback) {
		synchronized (this) {
			this.focusMode = focusMode;
		}
		result(callback, null);
	}

	public void setPhotoAspectRatio(SettingsDefinitions.PhotoAspectRatio ratio, CommonCallbacks.CompletionCallback callback) {
		boolean ok = ratio == SettingsDefinitions.PhotoAspectRatio.RATIO_3_2 || ratio == SettingsDefinitions.PhotoAspectRatio.RATIO_4_3
				|| ratio == SettingsDefinitions.PhotoAspectRatio.RATIO_16_9;
		synchronized (this) {
			if (ok) photoAspectRatio = ratio;
		}
		result(callback, ok ? null : DJIError.COMMON_EXECUTION_FAILED);
	}

	public void getPhotoAspectRatio(CommonCallbacks.CompletionCallbackWith<SettingsDefinitions.PhotoAspectRatio> callback) {
		synchronized (this) {
			success(callback, photoAspectRatio);
		}
	}

	/** A camera with one video source: only its default stream. */
	public void setCameraVideoStreamSource(CameraVideoStreamSource source, CommonCallbacks.CompletionCallback callback) {
		result(callback, source == CameraVideoStreamSource.DEFAULT ? null : DJICameraError.NOT_SUPPORTED_IN_CURRENT_MODE);
	}

	/** The callback hears the streamed source now; a one-lens camera streams its DEFAULT source only. */
	public void setCameraVideoStreamSourceCallback(final CameraVideoStreamSource.Callback callback) {
		if (callback == null) return;
		mainHandler.post(new Runnable() {
			@Override
			public void run() {
				callback.onUpdate(CameraVideoStreamSource.DEFAULT);
			}
		});
	}

	/** A visual camera: MSX (thermal overlay) is refused. */
	public void setDisplayMode(SettingsDefinitions.DisplayMode displayMode, CommonCallbacks.CompletionCallback callback) {
		boolean ok = displayMode == SettingsDefinitions.DisplayMode.VISUAL_ONLY;
		synchronized (this) {
			if (ok) this.displayMode = displayMode;
		}
		result(callback, ok ? null : DJICameraError.NOT_SUPPORTED_IN_CURRENT_MODE);
	}

	public void setMSXLevel(int level, CommonCallbacks.CompletionCallback callback) {
		result(callback, DJICameraError.NOT_SUPPORTED_IN_CURRENT_MODE);
	}

	public void getExposureMode(CommonCallbacks.CompletionCallbackWith<SettingsDefinitions.ExposureMode> callback) {
		synchronized (this) {
			success(callback, exposureMode);
		}
	}

	public void setExposureMode(SettingsDefinitions.ExposureMode mode, CommonCallbacks.CompletionCallback callback) {
		boolean ok = mode != SettingsDefinitions.ExposureMode.UNKNOWN;
		synchronized (this) {
			if (ok) exposureMode = mode;
		}
		result(callback, ok ? null : DJIError.COMMON_EXECUTION_FAILED);
		if (ok) reportExposure();
	}

	public void getISO(CommonCallbacks.CompletionCallbackWith<SettingsDefinitions.ISO> callback) {
		synchronized (this) {
			success(callback, iso);
		}
	}

	public void getAperture(CommonCallbacks.CompletionCallbackWith<SettingsDefinitions.Aperture> callback) {
		synchronized (this) {
			success(callback, aperture);
		}
	}

	public void getShutterSpeed(CommonCallbacks.CompletionCallbackWith<SettingsDefinitions.ShutterSpeed> callback) {
		synchronized (this) {
			success(callback, shutterSpeed);
		}
	}

	public void getExposureCompensation(CommonCallbacks.CompletionCallbackWith<SettingsDefinitions.ExposureCompensation> callback) {
		synchronized (this) {
			success(callback, exposureCompensation);
		}
	}

	/** Exposure compensation applies in the automatic modes, not in MANUAL. */
	public void setExposureCompensation(SettingsDefinitions.ExposureCompensation ev, CommonCallbacks.CompletionCallback callback) {
		boolean ok;
		synchronized (this) {
			ok = exposureMode != SettingsDefinitions.ExposureMode.MANUAL && ev != SettingsDefinitions.ExposureCompensation.UNKNOWN
					&& ev != SettingsDefinitions.ExposureCompensation.FIXED;
			if (ok) exposureCompensation = ev;
		}
		result(callback, ok ? null : DJICameraError.NOT_SUPPORTED_IN_CURRENT_MODE);
		if (ok) reportExposure();
	}

	public void getPhotoFileFormat(CommonCallbacks.CompletionCallbackWith<SettingsDefinitions.PhotoFileFormat> callback) {
		synchronized (this) {
			success(callback, photoFileFormat);
		}
	}

	public void getWhiteBalance(CommonCallbacks.CompletionCallbackWith<WhiteBalance> callback) {
		synchronized (this) {
			success(callback, whiteBalance);
		}
	}

	/** The callback hears the exposure now and after every change. */
	public void setExposureSettingsCallback(ExposureSettings.Callback callback) {
		synchronized (this) {
			exposureSettingsCallback = callback;
		}
		reportExposure();
	}

	/** Deletes every file of the card. */
	public void formatSDCard(CommonCallbacks.CompletionCallback callback) {
		File[] files = sdCard.listFiles();
		boolean ok = true;
		if (files != null) {
			for (File f : files) {
				ok &= f.delete();
			}
		}
		synchronized (this) {
			photoNumber = 0;
		}
		mediaManager.reset();
		result(callback, ok ? null : DJIError.COMMON_EXECUTION_FAILED);
	}

	// MediaManager.Card

	@Override
	public File getDirectory() {
		return sdCard;
	}

	@Override
	public synchronized boolean isDownloadMode() {
		return mode == SettingsDefinitions.CameraMode.MEDIA_DOWNLOAD;
	}

	/**
	 * Takes a photo (called by the aircraft at a photo action): only in SHOOT_PHOTO mode. The
	 * position is the aircraft's, altitudes in metres (relative to the home point), angles in degrees.
	 */
	public boolean shootPhoto(double latitude, double longitude, float relativeAltitude, double flightYaw, double flightPitch,
							  double flightRoll, float gimbalPitch) {
		File file;
		int width;
		synchronized (this) {
			if (mode != SettingsDefinitions.CameraMode.SHOOT_PHOTO) return false;
			if (photoNumber == 0) photoNumber = lastPhotoNumber();
			photoNumber = photoNumber % 9999 + 1;
			file = new File(sdCard, String.format(Locale.US, "DJI_%04d.JPG", photoNumber));
			width = photoAspectRatio == SettingsDefinitions.PhotoAspectRatio.RATIO_16_9 ? 1280
					: photoAspectRatio == SettingsDefinitions.PhotoAspectRatio.RATIO_4_3 ? 960 : 1080;
		}
		KeyManager.report(CameraKey.create(CameraKey.IS_SHOOTING_PHOTO), true);
		long now = System.currentTimeMillis();
		boolean ok = writePhoto(file, width, now, latitude, longitude, relativeAltitude, flightYaw, flightPitch, flightRoll, gimbalPitch);
		KeyManager.report(CameraKey.create(CameraKey.IS_SHOOTING_PHOTO), false);
		return ok;
	}

	private int lastPhotoNumber() {
		int last = 0;
		File[] files = sdCard.listFiles();
		if (files != null) {
			for (File f : files) {
				String n = f.getName();
				if (n.length() == 12 && n.startsWith("DJI_")) {
					try {
						last = Math.max(last, Integer.parseInt(n.substring(4, 8)));
					} catch (NumberFormatException ignore) {
					}
				}
			}
		}
		return last;
	}

	private boolean writePhoto(File file, int width, long time, double lat, double lon, float relAlt, double yaw, double pitch,
							   double roll, float gimbalPitch) {
		try {
			Bitmap bitmap = Bitmap.createBitmap(width, IMAGE_HEIGHT, Bitmap.Config.ARGB_8888);
			bitmap.eraseColor(0xFF7A8A6A);
			ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
			bitmap.compress(Bitmap.CompressFormat.JPEG, 85, jpeg);
			bitmap.recycle();
			FileOutputStream out = new FileOutputStream(file);
			try {
				out.write(jpeg.toByteArray());
			} finally {
				out.close();
			}
			String stamp = new SimpleDateFormat("yyyy:MM:dd HH:mm:ss", Locale.US).format(new Date(time));
			try {
				ExifInterface exif = new ExifInterface(file.getAbsolutePath());
				exif.setAttribute(ExifInterface.TAG_MAKE, "DJI");
				exif.setAttribute(ExifInterface.TAG_MODEL, displayName);
				exif.setAttribute(ExifInterface.TAG_DATETIME, stamp);
				exif.setAttribute(ExifInterface.TAG_DATETIME_ORIGINAL, stamp);
				exif.setAttribute(ExifInterface.TAG_FOCAL_LENGTH, Math.round(FOCAL_LENGTH * 100) + "/100");
				exif.setAttribute(ExifInterface.TAG_FOCAL_LENGTH_IN_35MM_FILM, String.valueOf(FOCAL_LENGTH_35MM));
				if (!Double.isNaN(lat) && !Double.isNaN(lon)) {
					exif.setLatLong(lat, lon);
					exif.setAltitude(relAlt);
				}
				exif.saveAttributes();
			} catch (Exception e) {
				// not a JPEG the EXIF writer can read: the photo stays without EXIF
			}
			insertXmp(file, String.format(Locale.US,
					"<x:xmpmeta xmlns:x=\"adobe:ns:meta/\"><rdf:RDF xmlns:rdf=\"http://www.w3.org/1999/02/22-rdf-syntax-ns#\">"
							+ "<rdf:Description rdf:about=\"\" xmlns:drone-dji=\"http://www.dji.com/drone-dji/1.0/\""
							+ " drone-dji:AbsoluteAltitude=\"%+.3f\" drone-dji:RelativeAltitude=\"%+.3f\""
							+ " drone-dji:GimbalRollDegree=\"+0.00\" drone-dji:GimbalYawDegree=\"%+.2f\" drone-dji:GimbalPitchDegree=\"%+.2f\""
							+ " drone-dji:FlightRollDegree=\"%+.2f\" drone-dji:FlightYawDegree=\"%+.2f\" drone-dji:FlightPitchDegree=\"%+.2f\"/>"
							+ "</rdf:RDF></x:xmpmeta>",
					relAlt, relAlt, yaw, gimbalPitch, roll, yaw, pitch));
			file.setLastModified(time);
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			file.delete();
			return false;
		}
	}

	/** Puts the XMP packet in an APP1 segment right after the JPEG's start marker. */
	private static void insertXmp(File file, String xmp) throws java.io.IOException {
		byte[] head = "http://ns.adobe.com/xap/1.0/\0".getBytes(Charset.forName("ISO-8859-1"));
		byte[] body = xmp.getBytes(Charset.forName("UTF-8"));
		int len = 2 + head.length + body.length;
		RandomAccessFile raf = new RandomAccessFile(file, "rw");
		try {
			byte[] all = new byte[(int) raf.length()];
			raf.readFully(all);
			if (all.length < 2 || (all[0] & 0xFF) != 0xFF || (all[1] & 0xFF) != 0xD8) return;
			raf.seek(2);
			raf.write(new byte[] { (byte) 0xFF, (byte) 0xE1, (byte) (len >> 8), (byte) len });
			raf.write(head);
			raf.write(body);
			raf.write(all, 2, all.length - 2);
		} finally {
			raf.close();
		}
	}

	private void reportExposure() {
		final ExposureSettings.Callback cb;
		final ExposureSettings settings;
		synchronized (this) {
			cb = exposureSettingsCallback;
			settings = new ExposureSettings(aperture, shutterSpeed, 100, exposureCompensation);
		}
		if (cb == null) return;
		mainHandler.post(new Runnable() {
			@Override
			public void run() {
				cb.onUpdate(settings);
			}
		});
	}

	private <T> void success(final CommonCallbacks.CompletionCallbackWith<T> callback, final T value) {
		if (callback == null) return;
		mainHandler.post(new Runnable() {
			@Override
			public void run() {
				callback.onSuccess(value);
			}
		});
	}

	/**
	 * Every answer in this stub is posted to the main thread. The SDK's own callbacks arrive on
	 * its background threads, so code that works here may still need to move UI work to the main
	 * thread itself.
	 */
	private void result(final CommonCallbacks.CompletionCallback callback, final DJIError error) {
		if (callback == null) return;
		mainHandler.post(new Runnable() {
			@Override
			public void run() {
				callback.onResult(error);
			}
		});
	}
}
