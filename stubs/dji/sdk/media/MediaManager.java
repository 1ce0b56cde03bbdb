// Stand-in for the DJI Mobile SDK class dji.sdk.media.MediaManager.
// The served SDK jar (com.dji:dji-sdk-provided) can't initialise its classes on a JVM and the
// aircraft is a device, so this plain replacement holds only what the app calls and answers as a
// connected aircraft would.
package dji.sdk.media;

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import dji.common.camera.SettingsDefinitions;
import dji.common.error.DJICameraError;
import dji.common.error.DJIError;
import dji.common.util.CommonCallbacks;

/**
 * Lists, downloads and deletes the files on the camera's SD card (a folder of the app's storage).
 * The file list is read while the camera is in download mode.
 */
public class MediaManager {
	/** A download stopped by exitMediaDownloading. */
	public static final DJIError DOWNLOAD_CANCELLED = new DJIError("Download cancelled", 255);

	public enum FileListState {
		SYNCING, DELETING, UP_TO_DATE, RESET, UNKNOWN
	}

	public interface FileListStateListener {
		void onFileListStateChange(FileListState state);
	}

	/** What the media manager needs of its camera. */
	public interface Card {
		File getDirectory();

		boolean isDownloadMode();
	}

	private final Card card;
	private final List<FileListStateListener> stateListeners = new CopyOnWriteArrayList<>();
	private final FetchMediaTaskScheduler scheduler = new FetchMediaTaskScheduler();
	private final ExecutorService downloader = Executors.newSingleThreadExecutor(FetchMediaTaskScheduler.daemon("dji-media-download"));
	private final Handler mainHandler = new Handler(Looper.getMainLooper());
	private FileListState fileListState = FileListState.UNKNOWN;
	private List<MediaFile> sdCardSnapshot = null;
	private int generation = 0;

	public MediaManager(Card card) {
		this.card = card;
	}

	public void addUpdateFileListStateListener(FileListStateListener listener) {
		if (listener != null && !stateListeners.contains(listener)) stateListeners.add(listener);
	}

	public void removeFileListStateCallback(FileListStateListener listener) {
		stateListeners.remove(listener);
	}

	public FetchMediaTaskScheduler getScheduler() {
		return scheduler;
	}

	/** Reads the list of the card's files; getSDCardFileListSnapshot returns it afterwards. */
	public void refreshFileListOfStorageLocation(SettingsDefinitions.StorageLocation location, final CommonCallbacks.CompletionCallback callback) {
		if (!card.isDownloadMode()) {
			result(callback, DJICameraError.NOT_SUPPORTED_IN_CURRENT_MODE);
			return;
		}
		setState(FileListState.SYNCING);
		List<MediaFile> list = new ArrayList<>();
		File[] files = card.getDirectory().listFiles();
		if (files != null) {
			Arrays.sort(files, new Comparator<File>() {
				@Override
				public int compare(File a, File b) {
					return a.getName().compareTo(b.getName());
				}
			});
			for (File f : files) {
				if (f.isFile()) list.add(new MediaFile(this, f));
			}
		}
		synchronized (this) {
			sdCardSnapshot = list;
		}
		setState(FileListState.UP_TO_DATE);
		result(callback, null);
	}

	/** The list of the last refresh, null before the first. */
	public synchronized List<MediaFile> getSDCardFileListSnapshot() {
		return sdCardSnapshot == null ? null : new ArrayList<>(sdCardSnapshot);
	}

	/** The aircraft's camera has no internal storage. */
	public List<MediaFile> getInternalStorageFileListSnapshot() {
		return null;
	}

	/** Deletes the files; onSuccess gets the files that could not be deleted. */
	public void deleteFiles(final List<MediaFile> files, final CommonCallbacks.CompletionCallbackWithTwoParam<List<MediaFile>, DJICameraError> callback) {
		setState(FileListState.DELETING);
		final List<MediaFile> failed = new ArrayList<>();
		for (MediaFile f : files) {
			if (!f.delete()) failed.add(f);
		}
		synchronized (this) {
			if (sdCardSnapshot != null) {
				sdCardSnapshot.removeAll(files);
				sdCardSnapshot.addAll(failed);
			}
		}
		setState(FileListState.UP_TO_DATE);
		if (callback != null) {
			mainHandler.post(new Runnable() {
				@Override
				public void run() {
					if (failed.size() < files.size() || files.isEmpty()) callback.onSuccess(failed, null);
					else callback.onFailure(new DJIError("No file could be deleted", 1005));
				}
			});
		}
	}

	/** Stops the running download. */
	public synchronized void exitMediaDownloading() {
		generation++;
	}

	/** Stops the media manager's work: the download and the queued fetch tasks. */
	public void stop(CommonCallbacks.CompletionCallback callback) {
		exitMediaDownloading();
		scheduler.removeAllTasks();
		result(callback, null);
	}

	/** Called by the camera when the card was formatted. */
	public void reset() {
		synchronized (this) {
			sdCardSnapshot = null;
		}
		setState(FileListState.RESET);
	}

	synchronized int downloadGeneration() {
		return generation;
	}

	boolean isDownloadMode() {
		return card.isDownloadMode();
	}

	void runDownload(Runnable task) {
		downloader.execute(task);
	}

	private void setState(FileListState state) {
		synchronized (this) {
			fileListState = state;
		}
		for (FileListStateListener l : stateListeners) {
			l.onFileListStateChange(state);
		}
	}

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
