/*
 * Checks for a newer app build and offers to download it. actionCheckUpdate runs on a
 * CommonAsyncTask: it downloads a small CSV named versionCode into AppPath.AppMainPath and
 * compares the first cell of row one with the installed versionCode. It may take the APK name from
 * row two, deletes the file, and reports through CheckListener. A positive answer leads to
 * startAppDownload, which picks a warning by network type and posts a confirm dialog whose confirm
 * button opens a browser on the APK URL. The static mApkName carries the name from the check to
 * that click.
 */
package com.quadaro.fisdrone.utility;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;

import com.quadaro.fisdrone.SmartMGApplication;
import com.quadaro.fisdrone.utility.ConstantValue.ConstantValue;
import com.quadaro.polarisms.R;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.net.HttpURLConnection;
import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.Vector;
import java.util.concurrent.Callable;

public class UpdateCheck {
	public static final String VERSION_CODE_FILENAME = "versionCode";
	/**
	 * Reset to the UrlInfo default on each successful read and overwritten by the second CSV row
	 * when present. It is read when the confirm button is pressed.
	 */
	public static String mApkName = URL.URL_MANAGE.appUrlInfo.getDownloadApkName();

	public interface CheckListener {
		void response(boolean hasUpdate);
	}
	/**
	 * Cleared on the first checkUpdateAppRun call, so the automatic check runs at most once while
	 * the class stays loaded.
	 */
	public static boolean firstFlag = true;
	
	public static void checkUpdateAppRun(final Activity activity){
		
		if(firstFlag == true){
			firstFlag = false;
			actionCheckUpdate(new CheckListener() {
				@Override
				public void response(boolean hasUpdate) {
					if (hasUpdate) {
						startAppDownload(activity);
					}
				}
			});
		}
	}
	
	/**
	 * User-triggered check. Unlike checkUpdateAppRun, it also tells the user when there is no
	 * network or the version is already current. If the download or parsing fails, the listener is
	 * never called and nothing is shown.
	 */
	public static void checkUpdate(final Activity activity) {

		// 현재 네트워크 연결상태를 검사하여 인터넷이 되지 않는다면(3) 빠져나간다.
		int status = NetworkUtil.getNetworkConnectionStatus(SmartMGApplication.getContext());
		if(status == 3){
			Util.showToast(activity, R.string.update_warning_apk_download_in_no_network);
			return;
		}

		actionCheckUpdate(new CheckListener() {
			@Override
			public void response(boolean hasUpdate) {
				if (hasUpdate) {
					startAppDownload(activity);
				} else {
					Util.showToast(activity, R.string.update_already_new_version);
				}
			}
		});

	}

	/*
	 * server asyncTask를 호출하여 해당 파일 다운로드 후
	 * 그 파일을 읽어서 다운로드 받은 버전코드가 현재 가지고 있는 버전코드보다 클 경우
	 * 새로운 업데이트 유무 CheckListener 를 call back으로 보낸다.
	 */
	public static void actionCheckUpdate(final CheckListener listener) {	//업데이트 버전 확인
		try{
			new CommonAsyncTask(new Callable<Boolean>() {
				@Override
				public Boolean call() throws Exception {
					
					// checkUpdateAppRun does no network test of its own, so this is its only one.
					// Status 3 skips the whole check without calling the listener.
					int status = NetworkUtil.getNetworkConnectionStatus(SmartMGApplication.getContext());
					
					// 3: 네트워크 연결 없음
					if (status != 3) {
						try {
							// 알기 위해 우선 Manifest로 부터 패키지로부터 정보를 얻어 오고 
							Context context = SmartMGApplication.getContext();
							PackageManager packageManager = context.getPackageManager();
							String packageName = context.getPackageName();
							// 현재 설치된 버전만 우선 구해둔다.
							int currentVersion = packageManager.getPackageInfo(packageName, 0).versionCode;
							
							File f = new File(AppPath.AppMainPath, VERSION_CODE_FILENAME);

							String downloadUrlFileName = Util.getUrlWithHttp(URL.URL_MANAGE.appUrlInfo.getUrlDownloadVersionCode(VERSION_CODE_FILENAME)); 
							// downloadUrl returns true only when the whole stream was copied into
							// f, overwriting any earlier copy.
							if (downloadUrl(downloadUrlFileName, f)) {
								if (f.exists()) {
									// Parsing errors are caught inside this block, so the file is
									// still deleted after it.
									try {
										Vector v = Util.readCsvFile(f);
										if (v != null && v.size() > 0) {
											// Resetting first keeps a name from an earlier check
											// from carrying over when the new file has only one
											// row.
											mApkName = URL.URL_MANAGE.appUrlInfo.getDownloadApkName();
											try{
												// A bad second row is caught here so it cannot stop
												// the version comparison below.
												if(v.size()>1){
													String[] s1 = (String[])v.get(1);
													if (s1.length > 0) {
														mApkName = s1[0];
													}
												}
											}catch(Exception e){
												e.printStackTrace();
											}



											String[] s = (String[]) v.get(0);
											if (s.length > 0) {
												// Example: a first cell of 57 with installed
												// versionCode 56 reports true, while 56 or lower
												// reports false.
												int latestVersion = Util.convertStrToInteger(s[0]);
												// The listener is called from inside call(). The
												// dialog method posts to the main looper itself, so
												// it does not depend on which thread calls it.
												if (listener != null) {
													listener
															.response(latestVersion > currentVersion);
												}
											}
										}
									} catch (Exception e) {
										e.printStackTrace();
									}
		
									// 업데이트 버전 코드 파일은 삭제해 준다.
									f.delete();
								}
							}
		
		
						} catch (Exception e) {
							e.printStackTrace();
						}
						
					}
					
					// Always returns true and the AsyncListener below ignores it, so results reach
					// callers only through CheckListener.
					return true;
				}
			}, new CommonAsyncTask.AsyncListener() {
				@Override
				public void getResult(boolean result) {
				}
			}).execute();
		}catch(Exception e){
			e.printStackTrace();
		}


	}

	public static final SimpleDateFormat sdf = new SimpleDateFormat(
			"EEE, dd MMM yyyy HH:mm:ss Z", Locale.US);

	@SuppressWarnings("unused")
	private static String getFileLastDate(java.net.URL url) {
		String lastModified = "";
		HttpURLConnection con = null;

		try {
			con = (HttpURLConnection) url.openConnection();
			con.setRequestMethod("HEAD");

			lastModified = con.getHeaderField("Last-Modified");
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (con != null) {
				con.disconnect();
			}
		}
		return lastModified;
	}

	/*
	 * 입력된 URL로부터 파일을 다운로드 받아서 지정된 출력 파일로 작성하는 함수
	 */
	private static boolean downloadUrl(String toDownload, File f) {
		// Copies the URL's body to f in 1024-byte chunks. Try-with-resources closes both streams,
		// and any failure, including a malformed URL, returns false.
		try {
			java.net.URL url = new java.net.URL(toDownload);
			try (BufferedInputStream bis = new BufferedInputStream(url.openStream());
				 FileOutputStream fis = new FileOutputStream(f)) {
				byte[] buffer = new byte[1024];
				int count = 0;
				while ((count = bis.read(buffer, 0, 1024)) != -1) {
					fis.write(buffer, 0, count);
				}
			}
		} catch (Exception e) {
			return false;
		}

		return true;
	}

	/*
	 * 업데이트 버전이 있으니 다운로드 받던지 말던지 confirm yes or no 를 받고 넘어오는 것임
	 * 현재 다운로드 가능한 네트워크 상태인지 검사하여 다운로드 여부를 결정하도록 함
	 */
	public static void startAppDownload(final Activity activity) {
		try {
			String msg = ConstantValue.getString(R.string.update_exist_new_version) + "\n";

			int status = NetworkUtil.getNetworkConnectionStatus(SmartMGApplication.getContext());
			// Status 1 is treated as Wi-Fi and 3 as no connection; every other value gets the
			// mobile-data warning.
			switch (status) {
			case 1:	// wifi
				showConfirmApkDownloadDialogPopup(activity, msg+ConstantValue.getString(R.string.update_warning_apk_download_in_wifi));
				break;
			case 3:	// 네트워크 연결 없음
				Util.showToast(activity, R.string.update_warning_apk_download_in_no_network);
				break;
			default:
				showConfirmApkDownloadDialogPopup(activity, msg+ConstantValue.getString(R.string.update_warning_apk_download_in_lte));
				break;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}


	/**
	 * 다운로드 시작 확인 메세지 팝업
	 * @param msg
	 */
	private static void showConfirmApkDownloadDialogPopup(final Activity activity, final String msg) {

		// UI 업데이트는 UI 쓰레드에서
		Handler handler = new Handler(Looper.getMainLooper());
		handler.post(new Runnable() {
			@Override
			public void run() {
				try {
					// Returning here keeps a dialog from being shown on an activity that is going
					// away.
					if (activity.isFinishing()) {
						return;
					}

					AlertDialog.Builder alert = new AlertDialog.Builder(activity);
					// Not cancelable, so the user must answer with one of the two buttons.
					alert.setTitle(R.string.notification)
							.setMessage(msg)
							.setCancelable(false)
							.setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {

						 			// mApkName is read at click time, so it reflects the latest
						 			// completed check.
						 			String urlAddr = URL.URL_MANAGE.appUrlInfo.getUrlDownloadApk(mApkName);
						 			Intent linkIntent = new Intent(Intent.ACTION_VIEW,
						 					 Util.getUri(urlAddr));
						 			// resolveActivity returns null when no installed app can open
						 			// the link, a case in which startActivity would throw.
						 			if (linkIntent.resolveActivity(activity.getPackageManager()) != null) {
										activity.startActivity(linkIntent);
									} else {
										Util.showToast(activity, R.string.update_no_browser);
									}
								}
							})
							.setNegativeButton(dji.midware.R.string.cancel, new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									dialog.cancel();
								}
							});
					AlertDialog alertDialog = alert.create();
					alertDialog.show();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}
}
