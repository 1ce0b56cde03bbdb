/*
 * Pulls mission photos from a DJI camera's SD card into a local folder and reports each stage to a
 * Listener. prepareMissionImage reads the camera serial and switches the camera to download mode.
 * It then refreshes and sorts the card's file list, and keeps only files whose creation time falls
 * inside a widened window of one of the mission TimeData spans, tagging each file with its group
 * number. startDownloadMissionImage checks free space and walks that kept list one file at a time
 * through downloadFileByIndex, each finished or skipped file calling the next index until
 * actionCompleteDownloadImage returns the camera to photo mode. The same kept list feeds the
 * delete methods, and one shared progress dialog, driven on the UI thread, shows and can cancel
 * the work.
 */
package com.quadaro.fisdrone.utility.Drone.dji;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;

import com.quadaro.fisdrone.BaseActivity;
import com.quadaro.fisdrone.utility.ConstantValue.ConstantValueBase;
import com.quadaro.fisdrone.utility.Drone.ImageData;
import com.quadaro.fisdrone.utility.Drone.TimeData;
import com.quadaro.fisdrone.utility.Util;
import com.quadaro.fisdrone.utility.quadaRoProgress;
import com.quadaro.magnetlib.pdc.PdcFlightRepeatInfo;
import com.quadaro.polarisms.R;
import com.quadaro.polarisms.utility.GLVPdcJobInfo;
import com.quadaro.polarisms.utility.GroupFlight.PdcGroupInfo;

import dji.common.camera.SettingsDefinitions;
import dji.common.error.DJICameraError;
import dji.common.error.DJIError;
import dji.common.util.CommonCallbacks;
import dji.sdk.camera.Camera;
import dji.sdk.media.DownloadListener;
import dji.sdk.media.FetchMediaTask;
import dji.sdk.media.FetchMediaTaskContent;
import dji.sdk.media.FetchMediaTaskScheduler;
import dji.sdk.media.MediaFile;
import dji.sdk.media.MediaManager;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Vector;

public class DjiMedia {
	public static final String TAG = DjiMedia.class.getSimpleName();
	/**
	 * Margins around each mission span, in milliseconds to match getTimeCreated and Date.getTime:
	 * the start moves back by OFFSET_TIME_MIN (zero) and the end moves out by OFFSET_TIME_MAX (60
	 * s).
	 */
	private final long OFFSET_TIME_MIN = 0*1000;
	private final long OFFSET_TIME_MAX = 60*1000;
	/**
	 * Length given to an open-ended span (30 min in ms) when no later span from the same camera
	 * exists to close it.
	 */
	private final long END_TIME_MAX = 30 * 60 * 1000;
	public enum Action {
		START_GET_LIST_ALL, COMPLETE_GET_LIST_ALL, COMPLETE_PREPARE_MISSION_IMAGE,
		START_DOWNLOAD, COMPLETE_DOWNLOAD, CANCEL_DOWNLOAD, DOWNLOAD_END_ONE_IMAGE ,
		COMPLETE_DELETE, COMPLETE_FORMAT_SDCARD
	}
	public enum Error {
		NO_DEST_FILE, INVALID_MISSION_TIME,
		NO_SUPPORT_MEDIA_MANAGER, NO_CAMERA_INFO, FAILED_DOWNLOAD_MODE, MANAGER_BUSY,
		FAILED_GET_LIST_ALL,
		NO_IMAGE_LIST_ALL, NO_IMAGE_MISSION, NO_STORAGE,
		FAILED_DOWNLOAD_IMAGE,
		NO_DELETE_IMAGE_LIST,
		FAILED_DELETE,
		FAILED_FORMAT_SDCARD
	}
	public interface Listener {
		void onAction(Action action, Object obj); //obj : COMPLETE_GET_LIST_ALL = List<MediaFile> mImageListAll, COMPLETE_PREPARE_MISSION_IMAGE = List<MediaFile> mMissionImageList, DOWNLOAD_END_ONE_IMAGE = ImageData
		/**
		 * obj is null for every error sent by this class, because sendError(Error) passes null
		 * down to the listener.
		 */
		void onError(Error error, Object obj);
	}

	private Activity mActivity = null;
	private MediaManager mMediaManager = null;
	private FetchMediaTaskScheduler mScheduler;
	/**
	 * Last state pushed by the manager's file list listener; actionPrepareMissionImage refuses to
	 * refresh while it is SYNCING or DELETING.
	 */
	private MediaManager.FileListState currentFileListState = MediaManager.FileListState.UNKNOWN;
	private Listener mListener = null;
	private List<MediaFile> mImageListAll = null;
	private List<MediaFile> mMissionImageList = null;
	/**
	 * Chooses which snapshot is read after a refresh: the SD card list when true, internal storage
	 * otherwise.
	 */
	private boolean sdFlag = true;
	private Vector<TimeData> mTimeList = null;
	private File mDstFile = null;
	/**
	 * Sum of sizes of every non-null kept file; it is the denominator of the progress percentage.
	 */
	private long mTotalSize = 0;
	/**
	 * Bytes of kept files already present locally with an equal size; subtracted from mTotalSize
	 * before the free-space comparison.
	 */
	private long mExistSize = 0;
	private quadaRoProgress mProgress = null;
	/**
	 * Index of the file being handled; advanced with ++mIndex by each continuation and shown as
	 * the numerator in the progress text.
	 */
	private int mIndex = 0;
	private long mDownSize = 0;
	/**
	 * Bytes of the current file as reported by onRateUpdate; reset to 0 whenever a file starts,
	 * ends or is skipped, so progress is mDownSize plus this value.
	 */
	private long mCurFileDownSize = 0;
	/**
	 * Set by the dialog's cancel button; it stops COMPLETE_PREPARE_MISSION_IMAGE from being sent
	 * once listing finishes.
	 */
	private boolean mCancelPrepare = false;
	/**
	 * Marker looked for in local file names when matching them back to camera files for deletion.
	 */
	private static final String FILE_PREFIX = "DJI";
	/**
	 * Filled from DjiCamera when camera info arrives; left empty, it matches every TimeData in
	 * checkCameraInfo.
	 */
	private String mCameraName = "";
	private String mCameraSerial = "";

	public DjiMedia(Activity act, File dstFile, Vector<TimeData> timeList) {
		mActivity = act;
		mDstFile = dstFile;
		// A null list becomes empty, so prepareMissionImage then reports INVALID_MISSION_TIME
		// instead of throwing.
		mTimeList = (timeList == null) ? new Vector<>() : timeList;
	}

	/**
	 * Stops the manager, unhooks the state listener, leaves download mode and clears queued fetch
	 * tasks; any exception is caught and ignored.
	 */
	public void destroyDjiMedia() {
		try {
			if (mMediaManager != null) {
				mMediaManager.stop(null);
				mMediaManager.removeFileListStateCallback(updateFileListStateListener);
				mMediaManager.exitMediaDownloading();
				if (mScheduler != null) {
					mScheduler.removeAllTasks();
				}
			}
		} catch (Exception e){
		}
	}

	public void setListener(Listener listener) {
		mListener = listener;
	}
	
	/**
	 * Starts the asynchronous listing stage, whose result arrives later as
	 * COMPLETE_PREPARE_MISSION_IMAGE or as an Error. The dialog, with a cancel button, opens
	 * before any check, so every early return also dismisses it; a null title uses the default
	 * prepare text.
	 */
	public void prepareMissionImage(String title) {

		mCancelPrepare = false;

		String str = (title == null) ? ConstantValueBase.getString(R.string.pdc_prepare_download_file) : title;
		startLoadingDialog(str);

		if (mDstFile == null) {
			sendError(Error.NO_DEST_FILE);
			dismissLoadingDialog(null);
			return;
		}
		if (mTimeList == null || mTimeList.size() <= 0) {
			sendError(Error.INVALID_MISSION_TIME);
			dismissLoadingDialog(null);
			return;
		}
		
		// Kept in the field because the nested callbacks and actionPrepareMissionImage read it
		// later.
		mMediaManager = DjiCamera.getMediaManager();
		if (mMediaManager == null) {
			sendError(Error.NO_SUPPORT_MEDIA_MANAGER);
			dismissLoadingDialog(null);
			return;
		}

		DjiCamera.getCameraInfo(new DjiCamera.CameraInfoListener() {
			@Override
			public void getInfo(boolean isSuccess) {
				if(isSuccess) {
					// The serial is captured here so getMissionImage can filter mission spans by
					// camera.
					mCameraName = DjiCamera.cameraName;
					mCameraSerial = DjiCamera.cameraSerial;

					Log.d(TAG, "@@@@@@@@@@@@@@@@@@@@@@ getCameraInfo mCameraName = " + mCameraName);
					Log.d(TAG, "@@@@@@@@@@@@@@@@@@@@@@ getCameraInfo mCameraSerial = " + mCameraSerial);

					// Registered before listing so currentFileListState is current when
					// actionPrepareMissionImage checks it.
					mMediaManager.addUpdateFileListStateListener(updateFileListStateListener);

					// Listing starts only once the camera accepts download mode; a failure ends
					// the stage with FAILED_DOWNLOAD_MODE.
					DjiCamera.setModeDownload(new CommonCallbacks.CompletionCallback() {
						@Override
						public void onResult(DJIError e) {
							if (e == null) {
								try {
									sendAction(Action.START_GET_LIST_ALL);
									actionPrepareMissionImage();
								} catch (Exception ex) {
									ex.printStackTrace();
								}
							} else {
								sendError(Error.FAILED_DOWNLOAD_MODE);
								dismissLoadingDialog(null);
							}
						}
					});

					// Taken right after the mode request is sent, before its callback runs; the
					// download failure handlers call removeAllTasks on it.
					mScheduler = mMediaManager.getScheduler();

					// When checkZenmuseP1 is true, listing also starts here without waiting for
					// the download mode callback.
					if(DjiCamera.checkZenmuseP1()){
						sendAction(Action.START_GET_LIST_ALL);
						actionPrepareMissionImage();
					}

				} else {
					sendError(Error.NO_CAMERA_INFO);
					dismissLoadingDialog(null);
				}
			}
		});
	}

	/**
	 * Refreshes the SD card list, copies the snapshot and sorts it oldest first, sends it as
	 * COMPLETE_GET_LIST_ALL, then narrows it with getMissionImage. Each failure point sends its
	 * own Error and dismisses the dialog, and only a non-empty mission list reaches
	 * COMPLETE_PREPARE_MISSION_IMAGE.
	 */
	private void actionPrepareMissionImage() {
		try {
			if (mMediaManager == null) {
				sendError(Error.NO_SUPPORT_MEDIA_MANAGER);
				dismissLoadingDialog(null);
				return;
			}
			// Busy states are rejected rather than waited for; the caller has to start
			// prepareMissionImage again.
			if (currentFileListState == MediaManager.FileListState.SYNCING
					|| currentFileListState == MediaManager.FileListState.DELETING) {
				sendError(Error.MANAGER_BUSY);
				dismissLoadingDialog(null);
				return;
			}

			mMediaManager.refreshFileListOfStorageLocation(SettingsDefinitions.StorageLocation.SDCARD, new CommonCallbacks.CompletionCallback() {
				@Override
				public void onResult(DJIError djiError) {
					try {
						if (djiError != null) {
							sendError(Error.FAILED_GET_LIST_ALL);
							dismissLoadingDialog(null);
							return;
						}

						List<MediaFile> snapshot;
						if (sdFlag) {
							snapshot = mMediaManager.getSDCardFileListSnapshot();
						} else {
							snapshot = mMediaManager.getInternalStorageFileListSnapshot();
						}
						if (snapshot == null) {
							sendError(Error.FAILED_GET_LIST_ALL);
							dismissLoadingDialog(null);
							return;
						}
						if (snapshot.size() <= 0) {
							sendError(Error.NO_IMAGE_LIST_ALL);
							dismissLoadingDialog(null);
							return;
						}

						// Sorting the new ArrayList leaves the manager's snapshot order as it was.
						mImageListAll = new ArrayList<>(snapshot);
						// oldest first
						Collections.sort(mImageListAll, new Comparator<MediaFile>() {
							@Override
							public int compare(final MediaFile m1, final MediaFile m2) {
								if (m1.getTimeCreated() > m2.getTimeCreated()) {
									return 1;
								} else if (m1.getTimeCreated() < m2.getTimeCreated()) {
									return -1;
								} else {
									return 0;
								}
							}
						});
						sendAction(Action.COMPLETE_GET_LIST_ALL, mImageListAll);

						mMissionImageList = getMissionImage(mImageListAll);
						if (mMissionImageList == null || mMissionImageList.size() <= 0) {
							sendError(Error.NO_IMAGE_MISSION);
							dismissLoadingDialog(null);
							return;
						}

						dismissLoadingDialog(null);
						// The dialog is dismissed either way, but a cancel pressed during listing
						// suppresses the result.
						if (!mCancelPrepare) {
							sendAction(Action.COMPLETE_PREPARE_MISSION_IMAGE, mMissionImageList);
						}
					} catch (Exception ex) {
						ex.printStackTrace();
						dismissLoadingDialog(null);
					}
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * A missing or blank value on either side counts as a match, so spans without a recorded
	 * serial, or a camera whose serial is unknown, pass; otherwise the two must be exactly equal.
	 * Example: ("", "X1") gives true, ("A", "B") gives false.
	 */
	private static boolean checkCameraInfo(String info1, String info2) {
		if (info1 == null || "".equals(info1.trim()))
			return true;
		if (info2 == null || "".equals(info2.trim()))
			return true;
		if (info1.equals(info2))
			return true;
		return false;
	}
	
	/**
	 * Builds widened windows from mTimeList, then keeps each image whose creation time falls
	 * inside one, tagging it with that window's group number. Returns null when there are no
	 * images, no spans or no usable window, and whatever was collected if an exception occurs.
	 */
	private List<MediaFile> getMissionImage(List<MediaFile> imageListAll) {
		if (imageListAll == null || imageListAll.size() <= 0)
			return null;
		List<MediaFile> list = new Vector<MediaFile>();
		
		try {
			if (mTimeList == null || mTimeList.size() <= 0)
				return null;
			Vector<TimeData> tlist = new Vector<TimeData>();
			long tMin = -1;
			long tMax = -1;
			long s;
			long e;
			for (int i = 0; i < mTimeList.size(); i++) {
				TimeData td = mTimeList.get(i);
				// camera serial check
				if (!checkCameraInfo(mCameraSerial, td.getCameraSerial())) 
					continue;
				
				// An open end (-1) is closed at the start of the next span from a matching camera,
				// or at start plus 30 min when none follows; e.g. a span starting 10:00 followed
				// by one at 10:20 ends at 10:20. The value is written into the caller's TimeData,
				// so it stays in mTimeList.
				if (td.getEndTime() == -1) {
					for (int j = i + 1; j < mTimeList.size(); j++) {
						TimeData ntd = mTimeList.get(j);
						// camera serial check
						if (!checkCameraInfo(mCameraSerial, ntd.getCameraSerial())) 
							continue;
						
						td.setEndTime(ntd.getStartTime());
						break;
					}
					if (td.getEndTime() == -1) {
						td.setEndTime(td.getStartTime() + END_TIME_MAX);
					}
				}
				// Spans still missing a time, or whose start is after their end, are dropped.
				if (td.getStartTime() == -1 || td.getEndTime() == -1 )
					continue;
				if (td.getStartTime() > td.getEndTime())
					continue;
				
				// Worked example: a span of 1000000 to 2000000 ms becomes the window 1000000 to
				// 2060000 ms.
				s = td.getStartTime() - OFFSET_TIME_MIN;
				e = td.getEndTime() + OFFSET_TIME_MAX;
				// tMin and tMax are the outer bounds of the windows; the image scan below uses
				// them to skip or stop early.
				if (i == 0) {
					tMin = s;
					tMax = e;
				} else {
					if (tMin > s)
						tMin = s;
					if (tMax < e)
						tMax = e;
				}
				// A new TimeData holds the widened window, so the source span keeps its own times
				// apart from any end filled above.
				TimeData ntd = new TimeData();
				ntd.setStartTime(s);
				ntd.setEndTime(e);
				ntd.setGroupNum(td.getGroupNum());
				ntd.setGroupTotal(td.getGroupTotal());
				ntd.setCameraName(td.getCameraName());
				ntd.setCameraSerial(td.getCameraSerial());
				tlist.add(ntd);
			}
			if (tlist == null || tlist.size() <= 0)
				return null;
			// Sorted by start so the reverse inner scan below tries the latest-starting window
			// first.
			Collections.sort(tlist, new Comparator<TimeData>() {
				@Override
				public int compare(final TimeData newTimeList1, final TimeData newTimeList2) {
					if (newTimeList1.getStartTime() < newTimeList2.getStartTime()) {
						return -1;
					} else if (newTimeList1.getStartTime() == newTimeList2.getStartTime()) {
						return 0;
					} else {
						return 1;
					}
				}
			});
			
			// Images are walked newest first: those after tMax are skipped, and the loop stops at
			// the first one before tMin, which relies on mImageListAll being sorted oldest first.
			for (int i = imageListAll.size() - 1; i >= 0; i--) {
				MediaFile mf = imageListAll.get(i);
				long t = mf.getTimeCreated();
				if (t > tMax)
					continue;
				if (t < tMin)
					break;
				// Where windows overlap, the one with the latest start wins, because this loop
				// runs from the end of the sorted list and stops at the first match.
				for (int j = tlist.size() - 1; j >= 0; j--) {
					TimeData td = tlist.get(j);
					if (t < td.getStartTime())
						continue;
					if (t > td.getEndTime())
						continue;
					// The group number is stored on the MediaFile as text; downloadFileByIndex
					// reads it back to build the local file name.
					mf.setCustomInformation("" + td.getGroupNum());
					list.add(mf);
					break;
				}
			}
			
			// Restores oldest-first order, which downloadFileByIndex and the progress count
			// follow.
			Collections.sort(list, new Comparator<MediaFile>() {
				@Override
				public int compare(final MediaFile m1, final MediaFile m2) {
					if (m1.getTimeCreated() < m2.getTimeCreated()) {
						return -1;
					} else if (m1.getTimeCreated() == m2.getTimeCreated()) {
						return 0;
					} else {
						return 1;
					}
				}
			});
			
		} catch (Exception e){
			e.printStackTrace();
		}
		return list;
	}

	/**
	 * Resets counters, checks that a mission list and destination exist, then compares bytes still
	 * needed with usable space before starting the chain at index 0. For example, 500 MB in total
	 * with 200 MB already present needs 300 MB free. Each early error also resets the camera view
	 * when checkZenmuseH20andT or checkZenmuseP1 is true.
	 */
	public void startDownloadMissionImage() {
		try {
			mIndex = 0;
			mDownSize = 0;
			mCurFileDownSize = 0;
			if(mMissionImageList == null || mMissionImageList.size() <= 0) {
				sendError(Error.NO_IMAGE_MISSION);
				if(DjiCamera.checkZenmuseH20andT() || DjiCamera.checkZenmuseP1()) {
					DjiCamera.setViewMode(null);
				}
				return;
			}
			if (mDstFile == null) {
				sendError(Error.NO_DEST_FILE);
				if (DjiCamera.checkZenmuseH20andT() || DjiCamera.checkZenmuseP1()) {
					DjiCamera.setViewMode(null);
				}
				return;
			}

			mExistSize = 0;
			String absPath = mDstFile.getAbsolutePath();
			MediaFile mediaFile;
			File file;
			for (int i = mMissionImageList.size() - 1; i >= 0; i--) {
				mediaFile = mMissionImageList.get(i);
				String fName = mediaFile.getFileName();
				file = new File(absPath, fName);
				if (file.exists() && file.isFile() && file.length() == mediaFile.getFileSize()) {
					mExistSize += mediaFile.getFileSize();
				}
			}

			long mDstFreeSize = mDstFile.getUsableSpace();
			mTotalSize = 0;
			for ( int i = 0; i < mMissionImageList.size(); i++) {
				MediaFile mf = mMissionImageList.get(i);
				if(mf == null) continue;
				mTotalSize += mf.getFileSize();
			}
			if (mTotalSize - mExistSize > mDstFreeSize) {
				sendError(Error.NO_STORAGE);
				if (DjiCamera.checkZenmuseH20andT() || DjiCamera.checkZenmuseP1()) {
					DjiCamera.setViewMode(null);
				}
				return;
			}
			// The dialog gets a cancel button; setMsgProgress then replaces its empty text with
			// counts and percent.
			startLoadingDialog("");
			sendAction(Action.START_DOWNLOAD);
			downloadFileByIndex(mIndex);
		} catch (Exception e){
			e.printStackTrace();
			sendError(Error.FAILED_DOWNLOAD_IMAGE);
			dismissLoadingDialog(null);
			if(DjiCamera.checkZenmuseH20andT() || DjiCamera.checkZenmuseP1()) {
				DjiCamera.setViewMode(null);
			}
		}
	}

	/**
	 * Leaves download mode and, for cameras matched by the two DjiCamera checks, resets the view
	 * mode; counters and the mission list stay as they are.
	 */
	public void cancelDownloadMissionImage() {
		if(mMediaManager !=null) {
			mMediaManager.exitMediaDownloading();
		}
		if(DjiCamera.checkZenmuseH20andT() || DjiCamera.checkZenmuseP1()) {
			DjiCamera.setViewMode(null);
		}
	}

	/**
	 * Handles one file, then continues with ++mIndex, directly for skipped or already present
	 * files and from onSuccess after a fetch. Callers pass mIndex, so the two stay equal. After
	 * the last index actionCompleteDownloadImage runs; an out-of-range index ends the chain with
	 * NO_IMAGE_MISSION.
	 */
	public void downloadFileByIndex(final int index) {
		setMsgProgress();
		if (mMissionImageList == null || index < 0 ||index >= mMissionImageList.size()) {
			sendError(Error.NO_IMAGE_MISSION);
			dismissLoadingDialog(null);
			cancelDownloadMissionImage();
			return;
		} 

		final MediaFile mediaFile = mMissionImageList.get(index);

		// Missing, panorama and shallow-focus entries are skipped.
		if (mediaFile == null || mediaFile.getMediaType() == MediaFile.MediaType.PANORAMA
				|| mediaFile.getMediaType() == MediaFile.MediaType.SHALLOW_FOCUS) {

			// Skipped entries add their getDownloadedSize value to mDownSize and move on in the
			// same way as finished ones.
			mCurFileDownSize = 0;
			mDownSize += (mediaFile != null) ? mediaFile.getDownloadedSize() : 0;
			if(index >= (mMissionImageList.size()-1)) {
				actionCompleteDownloadImage();
			} else {
				downloadFileByIndex(++mIndex);
			}
			return;
		}

		String baseName = null;
		// The local name is built from the camera name and the group number stored by
		// getMissionImage; if conversion gives null, the camera's own name is used and baseName
		// stays null.
		String fileName = PdcGroupInfo.convertFileName(mediaFile.getFileName(), mediaFile.getCustomInformation());
		if (fileName != null) {
			baseName = Util.getFileNameNoExt(fileName);
		}

		if (fileName == null) {
			fileName = mediaFile.getFileName();
		}

		File file = new File(mDstFile.getAbsolutePath(), fileName);
		// A local file of the same size counts as already downloaded and is reported as
		// DOWNLOAD_END_ONE_IMAGE without fetching.
		if (file.exists() && file.isFile() && file.length() == mediaFile.getFileSize()) {
			ImageData imageData = new ImageData();
			imageData.setImageFile(file);
			sendAction(Action.DOWNLOAD_END_ONE_IMAGE, imageData);
			mCurFileDownSize = 0;
			mDownSize += mediaFile.getDownloadedSize();
			if(index >= (mMissionImageList.size()-1)) {
				actionCompleteDownloadImage();
			} else {
				downloadFileByIndex(++mIndex);
			}
			return;
		}

		final String targetName = fileName;
		// Fetches into mDstFile under baseName; the callbacks below drive progress, the storage
		// check and the next step.
		mediaFile.fetchFileData(mDstFile, baseName, new DownloadListener<String>() {
			@Override
			public void onFailure(DJIError djiError) {

				// Queued fetch tasks are cleared before reporting, and the chain ends here without
				// reaching the next index.
				mScheduler.removeAllTasks();

				// An error with code 255 ends the chain without a FAILED_DOWNLOAD_IMAGE report; a
				// null error is still reported.
				if (djiError == null || djiError.getErrorCode() != 255) {
					sendError(Error.FAILED_DOWNLOAD_IMAGE);
				}
				dismissLoadingDialog(null);
				cancelDownloadMissionImage();
			}
			@Override
			public void onProgress(long l, long l1) {

			}
			@Override
			public void onRateUpdate(long l, long l1, long l2) {
				// The second value is taken as the current file's byte count and the progress text
				// is refreshed with it.
				mCurFileDownSize = l1;
				setMsgProgress();
			}
			@Override
			public void onRealtimeDataUpdate(byte[] bytes, long l, boolean b) {

			}
			@Override
			public void onStart() {
				// If this file's downloaded size exceeds current free space, queued tasks are
				// cleared and the chain ends with NO_STORAGE.
				long nowFreeSize = mDstFile.getUsableSpace();
				if (mediaFile.getDownloadedSize() > nowFreeSize) {
					mScheduler.removeAllTasks();
					sendError(Error.NO_STORAGE);
					dismissLoadingDialog(null);
					cancelDownloadMissionImage();
				}
				mCurFileDownSize = 0;
			}

			/** The downloaded file is reported under its upper-case name. */
			@Override
			public void onSuccess(String filePath) {
				File file = new File(filePath, targetName.toUpperCase());
				ImageData imageData = new ImageData();
				imageData.setImageFile(file);
				sendAction(Action.DOWNLOAD_END_ONE_IMAGE, imageData);
				mCurFileDownSize = 0;
				mDownSize += mediaFile.getDownloadedSize();
				// Same continuation as the skip paths: complete after the last index, otherwise
				// move to the next one.
				if(index >= (mMissionImageList.size()-1)) {
					actionCompleteDownloadImage();
				} else {
					downloadFileByIndex(++mIndex);
				}
			}
		});
	}

	/**
	 * Renames each file in dirPath whose lower-cased name contains .jpg to its upper-case name,
	 * replacing any file already using that name. If dirPath is not a directory, listFiles returns
	 * null and the outer handler catches the resulting exception.
	 */
	private void changeExtUpperCase(String dirPath) {
		try {
			File dir = new File(dirPath);
			File[] children = dir.listFiles();
			String fName;
			for (int i = 0; i < children.length; i++) {
				File f = children[i];
				if (f.isFile()) {
					fName = f.getName().toLowerCase();
					if (fName.contains(".jpg")) {
						try {
							Files.move(Paths.get(dirPath + File.separator + f.getName()), Paths.get(dirPath + File.separator + f.getName().toUpperCase()), StandardCopyOption.REPLACE_EXISTING);
						} catch (IOException e) {
							e.printStackTrace();
						}
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * COMPLETE_DOWNLOAD and the dismissal are posted to the UI thread, while the return to photo
	 * mode is requested at once from the calling thread.
	 */
	public void actionCompleteDownloadImage() {
		mActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				sendAction(Action.COMPLETE_DOWNLOAD);
				dismissLoadingDialog(null);
			}
		});

		existModeDownload();
	}

	// Exist
	private void existModeDownload(){
		try {
			DjiCamera.setModeShootPhoto();
		} catch (Exception e){
			e.printStackTrace();
		}
	}

	/**
	 * Queues a thumbnail fetch at the end of the scheduler queue, with results going to the given
	 * callback; a null file is ignored, and mScheduler must already be set by prepareMissionImage.
	 */
	private void getThumbnailByIndex(final MediaFile mediaFile, final FetchMediaTask.Callback callback) {
		if (mediaFile == null)
			return;
		FetchMediaTask task = new FetchMediaTask(mediaFile, FetchMediaTaskContent.THUMBNAIL, callback);
		mScheduler.moveTaskToEnd(task);
	}

	/**
	 * Deletes camera files: all of total when failureList is null, otherwise only those matching
	 * an existing local file in failureList by name (case-insensitive) and exact size. Each match
	 * is removed from a working copy, so one camera file is selected at most once.
	 */
	private void deleteImageFile(final List<MediaFile> total, final Vector<File> failureList) {
		try {
			startLoadingDialog(ConstantValueBase.getString(R.string.pdc_progress_delete_file));

			List<MediaFile> selectedMediaFileList;
			if (failureList == null) {
				selectedMediaFileList = new ArrayList<>(total);
			} else {
				selectedMediaFileList = new ArrayList<>();

				try {
					List<MediaFile> list = new ArrayList<>(total);
					File f;
					String fName, tmpName;
					MediaFile mf;
					int pos;
					for (int i = 0; i < failureList.size(); i++) {
						f = failureList.get(i);
						if (f == null || !f.exists() || !f.isFile())
							continue;
						fName = f.getName();
						try {
							// When the marker appears after the first character, the name is cut
							// to start there; e.g. 1_DJI_0005.JPG becomes DJI_0005.JPG before
							// comparison.
							pos = fName.toUpperCase().indexOf(FILE_PREFIX);
							if (pos > 0)
								fName = fName.substring(pos);
						} catch (Exception e2) {

						}

						for (int j = 0; j < list.size(); j++) {
							mf = list.get(j);
							if (mf == null || mf.getFileName() == null)
								continue;
							tmpName = mf.getFileName();
							if (tmpName.equalsIgnoreCase(fName)) {
								if (mf.getFileSize() == f.length()) {
									selectedMediaFileList.add(mf);
									list.remove(j);
									break;
								}
							}
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			// The manager is fetched again, so deletion does not depend on an earlier
			// prepareMissionImage.
			mMediaManager = DjiCamera.getMediaManager();
			if (mMediaManager == null) {
				sendError(Error.NO_SUPPORT_MEDIA_MANAGER);
				dismissLoadingDialog(null);
				return;
			}
			
			// An empty selection reports NO_DELETE_IMAGE_LIST before any call to the camera.
			if (selectedMediaFileList.size() <= 0) {
				sendError(Error.NO_DELETE_IMAGE_LIST);
				dismissLoadingDialog(null);
				return;
			}
			
			// Both outcomes dismiss the dialog; the lists passed to onSuccess are not examined.
			mMediaManager.deleteFiles(selectedMediaFileList, new CommonCallbacks.CompletionCallbackWithTwoParam<List<MediaFile>, DJICameraError>() {
				@Override
				public void onSuccess(List<MediaFile> mediaFiles, DJICameraError djiCameraError) {
					sendAction(Action.COMPLETE_DELETE);
					dismissLoadingDialog(null);
				}

				@Override
				public void onFailure(DJIError djiError) {
					sendError(Error.FAILED_DELETE);
					dismissLoadingDialog(null);
				}
			});
			
		} catch (Exception e){
			e.printStackTrace();
			sendError(Error.FAILED_DELETE);
			dismissLoadingDialog(null);
		}
	}
	
	/**
	 * Deletes every file in the current mission list.
	 */
	public void deleteMissionImageFile() {
		deleteImageFile(mMissionImageList, null);
    }

	/**
	 * Deletes only mission files that match the given local files.
	 */
	public void deleteMissionImageFileCompare(final Vector<File> failureList) {
		deleteImageFile(mMissionImageList, failureList);
	}

	/**
	 * Formats the camera's SD card behind a dialog with no cancel button; a missing camera or a
	 * failed callback gives FAILED_FORMAT_SDCARD, which has no toast in sendError's switch.
	 */
	public void formatSdCard() {
		try {
			startLoadingDialog(ConstantValueBase.getString(R.string.pdc_progress_format_sdcard), false);
			Camera camera = DjiCamera.getCamera();
			if (camera == null) {
				sendError(Error.FAILED_FORMAT_SDCARD);
				dismissLoadingDialog(null);
				return;
			}
			camera.formatSDCard(new CommonCallbacks.CompletionCallback() {
				@Override
				public void onResult(DJIError djiError) {
					if (djiError == null) {
						sendAction(Action.COMPLETE_FORMAT_SDCARD);
					} else {
						sendError(Error.FAILED_FORMAT_SDCARD);
					}
					dismissLoadingDialog(null);
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
			sendError(Error.FAILED_FORMAT_SDCARD);
			dismissLoadingDialog(null);
		}
	}

	/**
	 * Turns the job's flight records whose repeat count equals checkNum into TimeData spans,
	 * parsing start and end as yyyy-MM-dd HH:mm:ss in the default time zone. Records whose start
	 * fails to parse are dropped; an unparsable end becomes -1, which getMissionImage closes
	 * later. depthTimeData, when given, is appended last.
	 */
	public static Vector<TimeData> getMissionStartEndTime(GLVPdcJobInfo jobinfo, int checkNum, TimeData depthTimeData) {
		Vector<TimeData> list = new Vector<TimeData>();
		try {
			SimpleDateFormat fmFull = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());

			List<PdcFlightRepeatInfo> flightList = jobinfo.getFlightRealList();
			if (flightList != null) {
				for (int i = 0; i < flightList.size(); i++) {
					try {
						PdcFlightRepeatInfo info = flightList.get(i);
						if (info.getRepeatCount() != checkNum)
							continue;
						Date st = null;
						Date et = null;
						try {
							st = fmFull.parse(info.getStartDate());
						} catch (Exception e2) {
						}
						try {
							et = fmFull.parse(info.getEndDate());
						} catch (Exception e2) {
						}
						TimeData timeData = new TimeData();
						if (st != null) {
							timeData.setStartTime(st.getTime());
							timeData.setEndTime((et != null) ? et.getTime() : -1);
							timeData.setGroupNum(info.getGroupNum());
							timeData.setGroupTotal(info.getGroupTotal());
							timeData.setCameraName(info.getCameraName());
							timeData.setCameraSerial(info.getCameraSerial());
							list.add(timeData);
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
			if (depthTimeData != null)
				list.add(depthTimeData);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return list;
	}

    public void showLackOfStorageDialog() {
		AlertDialog.Builder b = new AlertDialog.Builder(mActivity);
		// Confirm calls startDownloadMissionImage, which still runs its own free-space check;
		// cancel only closes the dialog.
		b.setTitle(R.string.notification).setMessage(R.string.pdc_lack_of_file_storage_but_start_download).setCancelable(false).setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				startDownloadMissionImage();
			}
		}).setNegativeButton(dji.midware.R.string.cancel, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.cancel();
			}
		});
		AlertDialog alert = b.create();
		alert.show();
    }

	/**
	 * Keeps currentFileListState current; added in prepareMissionImage and removed in
	 * destroyDjiMedia.
	 */
	private MediaManager.FileListStateListener updateFileListStateListener = new MediaManager.FileListStateListener() {
		@Override
		public void onFileListStateChange(MediaManager.FileListState state) {
			currentFileListState = state;
		}
	};

	/**
	 * Replaces mProgress on the UI thread, so mActivity must be a BaseActivity. With btnFlag,
	 * button code 100 marks the prepare stage cancelled, sends CANCEL_DOWNLOAD, leaves download
	 * mode and returns to photo mode.
	 */
	public void startLoadingDialog(final String msg, final boolean btnFlag) {
		mActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (btnFlag) {
					mProgress = (quadaRoProgress) ((BaseActivity) mActivity).showProgressDialogBtnCancel(msg, mActivity);
					mProgress.setDialogButtonClickListener(new quadaRoProgress.DialogButtonClickListener() {
						@Override
						public void clickListener(int code, Bundle bundle) {
							if (code == 100) {
								mCancelPrepare = true;
								sendAction(Action.CANCEL_DOWNLOAD);
								cancelDownloadMissionImage();
								existModeDownload();
							}
						}
					});
				} else {
					mProgress = (quadaRoProgress) ((BaseActivity) mActivity).showProgressDialog(msg, mActivity);
				}
			}
		});
	}
	
	public void startLoadingDialog(final String msg) {
		startLoadingDialog(msg, true);
	}
	
	/**
	 * mProgress must already be set when this Runnable runs on the UI thread.
	 */
	public void setMsgLoadingDialog(final String msg) {
		mActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				mProgress.setMesssage(msg);
			}
		});
		
	}
	/**
	 * Percent is (mDownSize + mCurFileDownSize) / mTotalSize × 100, capped at 100 and shown with
	 * no decimals; e.g. 150 MB of 600 MB at index 3 of 10 shows 3/10 (25%). Division by a zero
	 * total is floating point, so it does not throw.
	 */
	private void setMsgProgress() {
		try {
			double dp = (mDownSize + mCurFileDownSize)/(double)mTotalSize * 100.0f;
			double per = (dp > 100) ? 100 : dp;
			String sper = Util.AppPointDecimalString(per, 0);
			setMsgLoadingDialog(ConstantValueBase.getString(R.string.pdc_progress_download_image) + " "+mIndex+"/"+ mMissionImageList.size() +" ("+sper+"%)");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Dismisses the current dialog on the UI thread and, for a non-null error, shows a toast with
	 * its description; every call in this class passes null.
	 */
	public void dismissLoadingDialog(final DJIError djierror) {
		mActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (mProgress != null) {
					mProgress.dismiss();
				}
				if (djierror != null) {
					Util.showToast(mActivity, ConstantValueBase.getString(R.string.pdc_download_file_failed) + djierror.getDescription());
				}
			}
		});
	}
	
	private void sendError(Error error, Object obj) {
		if (mListener != null)
			mListener.onError(error, obj);
	}
	
	/**
	 * Notifies the listener, returns the camera to photo mode, then shows the toast mapped to the
	 * error. Every call here comes through sendError(Error), so toastFlag is true.
	 */
	private void sendError(Error error, boolean toastFlag) {
		sendError(error, null);

		existModeDownload();

		if (toastFlag) {
			switch (error) {
			case NO_DEST_FILE:
				Util.showToast(mActivity, R.string.pdc_download_error_no_dst);
				break;
			case INVALID_MISSION_TIME:
				Util.showToast(mActivity, R.string.pdc_no_flight);
				break;
			case NO_SUPPORT_MEDIA_MANAGER:
				Util.showToast(mActivity, R.string.pdc_download_error_no_media_manager);
				break;
			case NO_CAMERA_INFO:
				Util.showToast(mActivity, R.string.pdc_check_error_no_camera_info);
				break;
			case FAILED_DOWNLOAD_MODE:
				Util.showToast(mActivity, R.string.pdc_download_error_set_mode);
				break;
			case MANAGER_BUSY:
				Util.showToast(mActivity, R.string.pdc_download_error_busy);
				break;
			case FAILED_GET_LIST_ALL:
				Util.showToast(mActivity, R.string.pdc_download_error_get_list_all);
				break;
			case NO_IMAGE_LIST_ALL:
				Util.showToast(mActivity, R.string.pdc_download_error_no_list_all);
				break;
			case NO_IMAGE_MISSION:
				Util.showToast(mActivity, R.string.pdc_download_error_no_list_mission);
				break;
			case NO_STORAGE:
				Util.showToast(mActivity, R.string.pdc_download_error_no_storage);
				break;
			case FAILED_DOWNLOAD_IMAGE:
				Util.showToast(mActivity, R.string.pdc_download_error_failed_download);
				break;
			case NO_DELETE_IMAGE_LIST:
				Util.showToast(mActivity, R.string.pdc_download_error_no_list_all);
				break;
			case FAILED_DELETE:
				Util.showToast(mActivity, R.string.pdc_delete_error_failed);
				break;
			default:
				break;
			}
		}
	}
	
	private void sendError(Error error) {
		sendError(error, true);
	}
	
	/**
	 * With no listener set, the event is dropped.
	 */
	private void sendAction(Action action, Object obj) {
		if (mListener != null)
			mListener.onAction(action, obj);
	}
	
	private void sendAction(Action action) {
		sendAction(action, null);
	}

	private FetchMediaTask.Callback taskCallback = new FetchMediaTask.Callback() {
		@Override
		public void onUpdate(MediaFile mediaFile, FetchMediaTaskContent option, DJIError error) {
			if (error == null) {
				if (option == FetchMediaTaskContent.PREVIEW) {
					mActivity.runOnUiThread(new Runnable() {
						@Override
						public void run() {

						}
					});
				}
				if (option == FetchMediaTaskContent.THUMBNAIL) {
					mActivity.runOnUiThread(new Runnable() {
						@Override
						public void run() {

						}
					});
				}
			}
		}
	};
}
