/*
 * Startup splash screen that picks a layout by product flags, derives the default server address
 * into the shared static URL fields, and asks for runtime permissions. Once every permission is
 * held, goNextActivity reads a server config file and may pick one entry by its connect option.
 * IPConvertTask then tries to resolve that entry's domain and rewrites URL.HOST_URL and
 * URL.REQ_URL to use either the domain or the entry's IP. Every successful path ends in
 * goLoginActivity, which opens LoginActivity after a short delay and finishes this screen. Folder
 * setup through the Storage Access Framework uses request codes 5040 and 5050, and its results
 * return through onActivityResult.
 */
package com.quadaro.fisdrone.view.intro;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.UriPermission;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.documentfile.provider.DocumentFile;

import com.quadaro.fisdrone.BaseActivity;
import com.quadaro.fisdrone.SmartMGApplication;
import com.quadaro.fisdrone.entity.ServerCfgInfo;
import com.quadaro.fisdrone.utility.AppPath;
import com.quadaro.fisdrone.utility.DisplaySize;
import com.quadaro.fisdrone.utility.GLV;
import com.quadaro.fisdrone.utility.SAF.SAFUtil;
import com.quadaro.fisdrone.utility.URL;
import com.quadaro.fisdrone.utility.Util;
import com.quadaro.fisdrone.utility.UtilLogin;
import com.quadaro.fisdrone.view.login.LoginActivity;
import com.quadaro.polarisms.R;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.Vector;

import org.json.JSONObject;

public class IntroActivity extends BaseActivity {

	public static final String TAG = "IntroActivity";
	/**
	 * Set when the field is initialised, so it always refers to this activity. It is passed to
	 * calls that need a Context, such as the SAF helpers and Toasts.
	 */
	Context mContext = this;
	
	/**
	 * Holds the value of the connect= line from the server config. getServerCfgList writes it and
	 * goNextActivity reads it straight after, so the file must be parsed before the value is
	 * checked.
	 */
	private String connectOption = ""; 
	
	ImageView iv_polaris_title = null;

	/**
	 * Reinflates the same layout that onCreate chooses, checking the flags in the same order.
	 * setView is not run again, so the random background and the per-variant view changes are not
	 * reapplied to the new views.
	 */
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		if (GLV.isLidar) {
			setContentView(R.layout.intro_activity_lidar);
		} else {
			if (GLV.isFisDrone) {
				setContentView(R.layout.intro_activity_fis);
			} else {
				if (GLV.releaseType == 2) {
					setContentView(R.layout.intro_activity_ms);
				} else {
					setContentView(R.layout.intro_activity);
				}
			}
		}

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, 
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		
		// The flags are checked in a fixed order: isLidar wins over isFisDrone, and isFisDrone
		// wins over releaseType 2. The Lidar variant is also locked to landscape.
		if (GLV.isLidar) {
			setContentView(R.layout.intro_activity_lidar);
			/* 가로 모드로 강제 고정 */
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		} else {
			if (GLV.isFisDrone) {
				setContentView(R.layout.intro_activity_fis);
			} else {
				if (GLV.releaseType == 2) {
					setContentView(R.layout.intro_activity_ms);
				} else {
					setContentView(R.layout.intro_activity);
				}
			}
		}
		
		// get display size
		DisplaySize.getDisplaySize(mActivity);

		// All three steps share one try block. If setInit or setView throws, setFunc is skipped,
		// no permission request is made, and the app never leaves this screen.
		try {
			setInit();
			setView();
			setFunc();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	@Override
	public void onResume() {
		super.onResume();
	}
	
	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	/**
	 * super is never called, so none of Activity's default key handling runs here. Back returns
	 * false and every other key is reported as consumed.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch(keyCode) {
			case KeyEvent.KEYCODE_BACK:
				return false;
		}
		
		return true;
	}
	
	
	/**
	 * private Funcs...
	 */
	private void setInit() throws Exception {
		/* server info init... */
		URL.serverConnectInfo = new ServerCfgInfo();
		// Strips the protocol prefix, removes every slash, and splits on the first colon. For
		// example, "abc:8080/" after the prefix gives domain "abc" and port "8080". Without a
		// colon the port stays empty.
		String server = URL.Host_URL.RELEASE_URL;
		if (server.startsWith(URL.PROTOCOL_HTTP)) {
			server = server.replaceFirst(URL.PROTOCOL_HTTP, "");
		}
		server = server.replaceAll("/", "");
		String domain = "";
		String port = "";
		if (!server.contains(":")) {
			domain = server;
		} else {
			int pos = server.indexOf(":");
			domain = server.substring(0, pos);
			port = server.substring(pos +1, server.length());
		}
		URL.serverConnectInfo.setDomain(domain);
		URL.serverConnectInfo.setPort(port);
		
		/* DNS 이름으로 접속 주소 Hint 변경 코드 추가 */
		String hostName = "";
		// Builds a short display name for the server. If the host contains the root suffix, the
		// name is the text before it, so "dev" + suffix gives "dev". If the suffix is missing,
		// fixed labels are chosen from releaseType and the host. Should anything throw, the raw
		// host name is used instead.
		try {
			String serverName = "";
			String correctRoot = ".quadaro";
			if (GLV.isLidar || GLV.isFisDrone) {
				correctRoot = ".fisworks";
			}
			hostName = URL.serverConnectInfo.getDomain().replaceFirst(URL.PROTOCOL_HTTP, "");
			int pos = hostName.indexOf(correctRoot);
			if (pos == -1) {
				if (GLV.releaseType == 1) {
					if (hostName.equals("192.168.155.127")) {
						serverName = "gdev";
					} else {
						// Global
						if (hostName.contains("fisworks")) {
							serverName = "gservice";
						} else {
							serverName = "local";
						}
					}
				} else {
					if (hostName.equals(URL.URL_MANAGE.getDebugAddr())) {
						serverName = "local(dev)";
					} else {
						serverName = "local";
					}
				}
			} else {
				serverName = hostName.substring(0, pos);
			}
			URL.serverConnectInfo.setName(serverName);
		} catch (Exception e) {
			e.printStackTrace();
			
			URL.serverConnectInfo.setName(hostName);
		}

		// An empty port leaves the ":port" part out of the URL. REQ_URL is always HOST_URL
		// followed by the fixed prefix. IPConvertTask rebuilds both fields later in the same way.
		if (TextUtils.isEmpty(URL.serverConnectInfo.getPort())) {
			URL.HOST_URL = URL.PROTOCOL_HTTP
					+ URL.serverConnectInfo.getDomain() + "/";
		} else {
			URL.HOST_URL = URL.PROTOCOL_HTTP
					+ URL.serverConnectInfo.getDomain() + ":"
					+ URL.serverConnectInfo.getPort() + "/";
		}
		URL.REQ_URL = URL.HOST_URL
				+ URL.Host_URL.URL_PREFIX;
	}

	private void setView() throws Exception {
		if (GLV.isLidar) {
			LinearLayout linear = (LinearLayout) findViewById(R.id.lin_intro);
			
			Random rand = new Random();
			if (linear != null) {
				// nextInt(1) always returns 0, so the Lidar layout always gets the single
				// background.
				int r = rand.nextInt(1);
				switch(r) {
					case 0:
						linear.setBackgroundResource(R.drawable.intro_lidar_bg);
						break;
				}
			}
		} else {
			RelativeLayout rel = (RelativeLayout) findViewById(R.id.rel_intro);

			iv_polaris_title = (ImageView) findViewById(R.id.iv_polaris_title);
			// findViewById is not null-checked here. A layout without this view throws, and the
			// exception is caught in onCreate.
			if (GLV.releaseType == 1) {
				iv_polaris_title.setImageResource(R.drawable.intro_global_polaris);
			}

			Random rand = new Random();
			if (GLV.isFisDrone) {
				LinearLayout intro_ui = (LinearLayout) findViewById(R.id.lin_intro_ui);
				intro_ui.setVisibility(View.GONE);
				rel.setBackgroundResource(0);
				
				ImageView iv_bg = (ImageView) findViewById(R.id.iv_bg);
				if (iv_bg != null) {
					// Picks one of three images, each equally likely. The relative layout's own
					// background is cleared first so that only the image view shows.
					int r = rand.nextInt(3);

					switch (r) {
						case 0:
							iv_bg.setImageResource(R.drawable.fis_intro_bg_1);
							break;
						case 1:
							iv_bg.setImageResource(R.drawable.fis_intro_bg_2);
							break;
						case 2:
							iv_bg.setImageResource(R.drawable.fis_intro_bg_3);
							break;
					}
				}
			} else {
				// releaseType 2 keeps whatever background its layout defines. The other releases
				// get one of two backgrounds at random.
				if (GLV.releaseType != 2) {
					int r = rand.nextInt(2);
					
					switch(r) {
						case 0:
							rel.setBackgroundResource(R.drawable.intro_bg);
							break;
						case 1:
							rel.setBackgroundResource(R.drawable.intro_bg2);
							break;
					}
				}
			}
		}
	}
	
	private void setFunc() throws Exception {
		/* 리소스 권한 처리 루틴 */
		setPermission();
	}
	
	/**
	 * 퍼미션 관련 로직 (AndroidManifest.xml 에 퍼미션 항목 추가할것!!!)
	 */
	private void setPermission() throws Exception {
		// Below API 23, permissions are granted at install time, so the flow goes straight on.
		// From API 23 the list grows with the level: R adds phone-number access, and S also adds
		// Bluetooth scan and connect.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

			String[] permissionLists;

			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
				permissionLists = new String[] {
						Manifest.permission.CAMERA,
						Manifest.permission.READ_CONTACTS,
						Manifest.permission.WRITE_CONTACTS,
						Manifest.permission.READ_PHONE_STATE,
						Manifest.permission.READ_EXTERNAL_STORAGE,
						Manifest.permission.WRITE_EXTERNAL_STORAGE,
						Manifest.permission.ACCESS_COARSE_LOCATION,
						Manifest.permission.ACCESS_FINE_LOCATION,
						Manifest.permission.ACCESS_LOCATION_EXTRA_COMMANDS,
						Manifest.permission.READ_PHONE_NUMBERS,
						Manifest.permission.BLUETOOTH_SCAN,
						Manifest.permission.BLUETOOTH_CONNECT
				};
			} else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
				permissionLists = new String[] {
						Manifest.permission.CAMERA,
						Manifest.permission.READ_CONTACTS,
						Manifest.permission.WRITE_CONTACTS,
						Manifest.permission.READ_PHONE_STATE,
						Manifest.permission.READ_EXTERNAL_STORAGE,
						Manifest.permission.WRITE_EXTERNAL_STORAGE,
						Manifest.permission.ACCESS_COARSE_LOCATION,
						Manifest.permission.ACCESS_FINE_LOCATION,
						Manifest.permission.ACCESS_LOCATION_EXTRA_COMMANDS,
						Manifest.permission.READ_PHONE_NUMBERS
				};
			} else {
				permissionLists = new String[] {
						Manifest.permission.CAMERA,
						Manifest.permission.READ_CONTACTS,
						Manifest.permission.WRITE_CONTACTS,
						Manifest.permission.READ_PHONE_STATE,
						Manifest.permission.READ_EXTERNAL_STORAGE,
						Manifest.permission.WRITE_EXTERNAL_STORAGE,
						Manifest.permission.ACCESS_COARSE_LOCATION,
						Manifest.permission.ACCESS_FINE_LOCATION,
						Manifest.permission.ACCESS_LOCATION_EXTRA_COMMANDS
				};
			}

			// Only permissions that are still denied are collected, so a second visit asks only
			// for what is missing.
			Vector<String> permsList = new Vector<String>();

			for (int i = 0; i < permissionLists.length; i++) {
				if (checkSelfPermission(permissionLists[i]) == PackageManager.PERMISSION_DENIED) {
					permsList.add(permissionLists[i]);
				}
			}

			// When nothing is missing, no dialog is shown and the flow continues at once.
			// Otherwise it waits for onRequestPermissionsResult with code 9999.
			if (permsList.size() > 0) {
				String[] perm = new String[permsList.size()];
				for (int i = 0; i < permsList.size(); i++) {
					perm[i] = permsList.elementAt(i).toString();
				}

				try {
					requestPermissions(perm, 9999);
				} catch(Exception e) {
					e.printStackTrace();
				}
			} else {
				goNextActivity();
			}
		} else {
			goNextActivity();
		}
	}

	/**
	 * Chooses the tree URI for the app's folder based on isFisDrone, asks SAFUtil for an intent to
	 * grant access to it, and starts that intent with the caller's request code.
	 * reqPermissionPolarisRootDir passes 5050.
	 */
	private void callPermissionRootDir(int requestCodeValue) {
		try {
			Uri uriTree;
			if (GLV.isFisDrone) {
				uriTree = DocumentFile.fromTreeUri(mActivity, Uri.parse(
						"content://com.android.externalstorage.documents/tree/primary%3AFIS")
				).getUri();
			} else {
				uriTree = DocumentFile.fromTreeUri(mActivity, Uri.parse(
						"content://com.android.externalstorage.documents/tree/primary%3APolaris")
				).getUri();
			}

			Intent intent = SAFUtil.callPermissionDir(mContext, uriTree);

			startActivityForResult(intent, requestCodeValue);
		} catch(Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Activates a global license from a certification file on the device. This only happens for
	 * releaseType 1, when no activation flag and no stored user info exist yet, and when UtilLogin
	 * reports that the file is present.
	 */
	private void setGlobalFileCheck() {
		if (GLV.releaseType == 1) {
			if (!pref.getBoolean("GLOBAL_LICENSE_ACTIVATION", false) && pref.getString("GLOBAL_AUTH_USER_INFO", "").equals("") && UtilLogin.checkCertificationFile()) {
				String certification = UtilLogin.readGlobalSecurityFile();
				if (certification != null && !certification.equals("")) {
					try {
						JSONObject jsonObj = new JSONObject(UtilLogin.stringDecrypt(certification));
						String deviceSerial = Build.SERIAL;
						String deviceModel = Build.MODEL;
						String deviceUuid = "";
						String deviceId = "";
						String deviceName = "";

						deviceUuid = Util.getDeviceUUID(getApplicationContext(), app);
						deviceId = Util.getDeviceId(getApplicationContext());
						deviceName = Util.getDeviceName(getApplicationContext());

						// The decrypted JSON must match this device on all five fields. The first
						// mismatch returns without saving anything, and a missing key throws and
						// is caught below.
						if (!jsonObj.getString("deviceSerial").equals(deviceSerial)) return;
						if (!jsonObj.getString("deviceModel").equals(deviceModel)) return;
						if (!jsonObj.getString("deviceName").equals(deviceName)) return;
						if (!jsonObj.getString("deviceId").equals(deviceId)) return;
						if (!jsonObj.getString("deviceUuid").equals(deviceUuid)) return;

						// Stores the still-encrypted certification text together with the
						// activation flag. This makes the guard above skip the whole check on
						// later launches. commit writes both values synchronously.
						editor.putString("GLOBAL_AUTH_USER_INFO", certification);
						editor.putBoolean("GLOBAL_LICENSE_ACTIVATION", true);
						editor.commit();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		}
	}
	
	@Override
	public void onRequestPermissionsResult(int requestCode,
			@NonNull String[] permissions, @NonNull int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		
		switch (requestCode) {
		case 9999:
			// Only the first result is checked before moving on. A denial of that first
			// permission, or an empty result array from a cancelled request, finishes the
			// activity.
			if ((grantResults.length > 0) && (grantResults[0] == PackageManager.PERMISSION_GRANTED)) {
				try {
					GLV.checkApi30();
					goNextActivity();
				}catch(Exception e) {
					e.printStackTrace();
				}
			}else {
				// 권한 다 준다 설정 해야됨
				finish();
			}
			break;
		}
	}
	
	/* Android 11 대응 */
	private void callCreatePolarisRootDir() {
		// Shows a dialog that cannot be cancelled and has only a "create" button. Tapping it
		// launches SAFUtil's create-folder intent for AppPath.PathAppName with request code 5040,
		// and the result is handled in onActivityResult.
		try {
			int msgValue = R.string.create_polaris_root_dir_explain;
			if (GLV.isFisDrone) {
				msgValue = R.string.create_fis_root_dir_explain;
			}

			AlertDialog.Builder alrtdialog = new AlertDialog.Builder(mActivity);
			alrtdialog.setMessage(msgValue)
					.setTitle(R.string.notification)
					.setCancelable(false)
					.setOnKeyListener(new DialogInterface.OnKeyListener() {		//검색 버튼 막기.
						// Swallows the first press of the search key so that it cannot interfere
						// with the dialog. All other keys get normal handling.
						public boolean onKey(DialogInterface arg0, int keyCode,  KeyEvent event) {
							if (keyCode == KeyEvent.KEYCODE_SEARCH && event.getRepeatCount() == 0) {
								return true;	//검색 버튼 동작 안함.
							}
							else 
								return false;
						}
					})
					.setPositiveButton(R.string.create, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							try {
								Uri uriTree;

								uriTree = DocumentFile.fromTreeUri(mActivity, Uri.parse(
										"content://com.android.externalstorage.documents/tree/primary%3A")
								).getUri();

								Intent intent = SAFUtil.callCreateDir2(mContext, uriTree, AppPath.PathAppName);

								startActivityForResult(intent, 5040);
							} catch(Exception e) {
								e.printStackTrace();
							}
						}
					});

			AlertDialog alert = alrtdialog.create();
			alert.show();

		}catch(Exception e) {}
	}
	
	/**
	 * Explains, with a message chosen by isFisDrone, why access to the app folder is needed. It
	 * then requests a tree grant with code 5050. onActivityResult calls it again whenever the
	 * returned folder is wrong.
	 */
	private void reqPermissionPolarisRootDir() {
		try {
			int msgValue = R.string.request_polaris_folder_share;
			if (GLV.isFisDrone) {
				msgValue = R.string.request_fis_folder_share;
			}
			AlertDialog.Builder alrtdialog = new AlertDialog.Builder(mActivity);
			alrtdialog.setMessage(msgValue)
					.setTitle(R.string.notification)
					.setCancelable(false)
					.setOnKeyListener(new DialogInterface.OnKeyListener() {		//검색 버튼 막기.
						public boolean onKey(DialogInterface arg0, int keyCode,  KeyEvent event) {
							if (keyCode == KeyEvent.KEYCODE_SEARCH && event.getRepeatCount() == 0) {
								return true;	//검색 버튼 동작 안함.
							}
							else
								return false;
						}
					})
					.setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							try {
								callPermissionRootDir(5050);
							} catch(Exception e) {
								e.printStackTrace();
							}
						}
					});
			
			AlertDialog alert = alrtdialog.create();
			alert.show();
		}catch(Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Decides the folder flow. If AppPath.AppMainPath is missing, the user is asked to create it.
	 * If a stored tree URI still has a persisted permission, the flow continues. Otherwise access
	 * is requested again.
	 */
	private void setApi30RootDir() {
		try {
			/* 폴리스 최상위 생성 */
			
			File rootDir = new File(AppPath.AppMainPath);

			if (!rootDir.exists()) {
				callCreatePolarisRootDir();
			} else {
				String uriStr = pref.getString("KEY_PERMISSION_ROOT_DIR_URI", "");
				
				if (!uriStr.equals("")) {
					// The URI saved after request 5050 is compared with the live persisted grants.
					// A grant the user later revoked therefore leads back to the access request.
					List<UriPermission> per = getContentResolver().getPersistedUriPermissions();
					Uri uri = Uri.parse(uriStr);
					
					boolean canGo = SAFUtil.checkUriPermission(per, uri);
					if (canGo) {
						goNextActivity();
					} else {
						reqPermissionPolarisRootDir();
					}
				} else {
					reqPermissionPolarisRootDir();
				}
			}
		} catch(Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Prepares local files, then loads the server list and stores it on the application object
	 * whether or not it is empty. An empty list or a blank connect option goes straight to login
	 * and keeps the address set by setInit.
	 */
	private void goNextActivity() {
		try {
			app.createLocalPath(getApplicationContext());
			app.copyServerConfigFile(getApplicationContext());
			
			ArrayList<ServerCfgInfo> list = getServerCfgList();
			app.setServer_list(list);
			
			if (list == null || list.size() == 0) {
				goLoginActivity();
			} else {
				if (TextUtils.isEmpty(connectOption)) {
					// section not exist
					goLoginActivity();
				} else {
					// "random", in any letter case, picks any entry with equal chance. Any other
					// value is matched case-insensitively against entry names, and the first match
					// is used.
					if ("random".equalsIgnoreCase(connectOption)) {
						// connect to any server
						Random rand = new Random();
						URL.serverConnectInfo = list.get(rand.nextInt(list.size()));
						new IPConvertTask(URL.serverConnectInfo.getDomain()).execute();
					} else {
						// connect to specify server
						boolean exist = false;
						for (int i = 0; i < list.size(); i++) {
							if (connectOption.equalsIgnoreCase(list.get(i).getName())) {
								URL.serverConnectInfo = list.get(i);
								exist = true;
								new IPConvertTask(URL.serverConnectInfo.getDomain()).execute();
								break;
							}
						}
						// When no name matches, URL.serverConnectInfo still holds the value from
						// setInit and no address lookup runs.
						if (!exist) {
							// section not exist
							goLoginActivity();
						}
					}
				}
			}
		}catch(Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Starts the library setup through the application object, then opens LoginActivity after 1500
	 * ms. finish removes this screen, so Back from login does not return here.
	 */
	private void goLoginActivity() throws Exception {
		((SmartMGApplication)mContext.getApplicationContext()).createMagnetLibMain();
		
		// delay intro screen 
		Handler hd = new Handler();
		hd.postDelayed(new Runnable() {

			@Override
			public void run() {
				/* 로그인 액티비티 */
				Intent intent = new Intent(IntroActivity.this, LoginActivity.class);
				startActivity(intent);
				finish();
			}
		}, 1500);
	}
	
	/**
	 * Chooses the config file name from the product flags. isFisDrone and releaseType 2 share the
	 * drone file, and droneGlobal switches releaseType 2 to the global variant. A missing file
	 * gives an empty list and leaves connectOption unchanged.
	 */
	public ArrayList<ServerCfgInfo> getServerCfgList() {
		ArrayList<ServerCfgInfo> list = new ArrayList<ServerCfgInfo>();
		String filename = "server.cfg";
		
		if (GLV.isFisDrone) {
			filename = "server_drone.cfg";
		} else {
			if (GLV.releaseType == 2) {
				filename = "server_drone.cfg";

				if (GLV.droneGlobal) {
					filename = "server_drone_g.cfg";
				}
			} else {
				filename = "server.cfg";
			}
		}
		
		File targetFile = new File(AppPath.PathServerConfig + filename);
		if (targetFile.exists()) {
			BufferedReader br = null;
			try {
				// The file is read as EUC-KR. The reader is never closed in this method.
				br = new BufferedReader(new InputStreamReader(new FileInputStream(targetFile), "EUC-KR"));
				connectOption = "";
				ServerCfgInfo info = null;
				while (true) {
					String line = br.readLine();
					if (line == null) {
						break;
					}
					try {
						// Keys are matched as case-insensitive prefixes, and the value is taken
						// after the key's length plus one character. A line holding only
						// "connect", with nothing after it, throws inside this try block and is
						// skipped. Because "ip" is a prefix test, a line like "ipx=1" also sets
						// the IP.
						if (line.toLowerCase().startsWith("connect".toLowerCase())) {
							connectOption = line.substring("connect=".length());
						} else if (line.toLowerCase().startsWith("name".toLowerCase())) {
							// Each name= line closes the previous entry and starts a new one.
							// domain, ip and port lines before the first name= are ignored. For
							// example, "name=A", "domain=d", "name=B", "port=80" gives A with
							// domain d, and B with port 80 and no domain.
							if (info != null) {
								list.add(info);
							}
							info = new ServerCfgInfo();
							info.setName(line.substring("name=".length()));
						} else if (line.toLowerCase().startsWith("domain".toLowerCase())) {
							if (info != null) {
								info.setDomain(line.substring("domain=".length()));
							}
						} else if (line.toLowerCase().startsWith("ip".toLowerCase())) {
							if (info != null) {
								info.setIp(line.substring("ip=".length()));
							}
						} else if (line.toLowerCase().startsWith("port".toLowerCase())) {
							if (info != null) {
								info.setPort(line.substring("port=".length()));
							}
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				// The last entry has no following name= line, so it is added here after the loop.
				if (info != null) {
					list.add(info);
				}								
			} catch (Exception e) {
				e.printStackTrace();
			}
		}	
		
		return list;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		if (resultCode == Activity.RESULT_OK) {
			try {
				// If data is null despite RESULT_OK, the call below throws and is caught, and
				// nothing else happens.
				if (requestCode == 5040) {
					/* 사용자가 선택한 디렉토리의 URI 값 */
					Uri treeUri = data.getData();

					// The picked document must be a directory with the app folder's exact name.
					// Its resolved file path plus a separator must equal AppPath.AppMainPath. Only
					// then does the flow go on to request access; every other case just shows a
					// Toast.
					DocumentFile pickedDir = DocumentFile.fromSingleUri(mContext, treeUri);
					if (pickedDir.isDirectory()) {
						if (pickedDir.getName().equals(AppPath.PathAppName)) {
							String filepath =	SAFUtil.getRealPathFromURI(mContext, treeUri);

							if ((filepath + File.separator).equals(AppPath.AppMainPath)) {
								reqPermissionPolarisRootDir();
							} else {
								Toast.makeText(mContext, R.string.polaris_folder_not_created, Toast.LENGTH_SHORT).show();
							}
						} else {
							Toast.makeText(mContext, R.string.polaris_folder_not_created, Toast.LENGTH_SHORT).show();
						}
					} else {
						Toast.makeText(mContext, R.string.polaris_folder_not_created, Toast.LENGTH_SHORT).show();
					}
					
				} else if (requestCode == 5050) {
					Uri treeUri = data.getData();
					
					String uriStr = treeUri.toString();
					
					String standardStr = "%3APolaris";
					if (GLV.isFisDrone) {
						standardStr = "%3AFIS";
					}

					if (uriStr.contains(standardStr)) {
						// The text after the last occurrence of the marker must be exactly the
						// marker. This means the granted tree must end with the app folder, and a
						// subfolder under it is rejected and asked for again.
						String uCheck = uriStr.substring(uriStr.lastIndexOf(standardStr), uriStr.length());
						
						if (uCheck.equals(standardStr)) {
							// Masking keeps only the read and write grant bits that came with the
							// result. takePersistableUriPermission then keeps those grants across
							// restarts.
							int takeFlags = data.getFlags();
							takeFlags &= (Intent.FLAG_GRANT_READ_URI_PERMISSION
									| Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
							
							getContentResolver().takePersistableUriPermission(treeUri, takeFlags);
							
							Log.d(TAG, "Permissions: " +
									getContentResolver().getPersistedUriPermissions());
							
							// setApi30RootDir reads this key on later launches to check the grant.
							editor.putString("KEY_PERMISSION_ROOT_DIR_URI", treeUri.toString());
							editor.commit();
							
							goNextActivity();
						} else {
							reqPermissionPolarisRootDir();
						}
					} else {
						reqPermissionPolarisRootDir();
					}					
				}
			} catch(Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * Runs a blocking DNS lookup off the main thread, rewrites the shared URL fields from
	 * URL.serverConnectInfo, and then moves to login whatever the outcome.
	 */
	private class IPConvertTask extends AsyncTask<Void, Void, String> {
		String domain = "";
		
		private IPConvertTask(String src) {
			super();			
			this.domain = src;
		}
		
		@Override
		protected String doInBackground(Void... params) {
			String res = "";
			try {
				InetAddress ip = InetAddress.getByName(domain);
				res = ip.getHostAddress();
			} catch (UnknownHostException e) {
				res = "";
			}
			
			try {
				// If the domain resolves, the URL keeps the domain name. If the lookup fails, the
				// entry's ip value is used instead, with the same port rule as setInit. Any
				// exception while building the URL is ignored, and the fields keep their earlier
				// values.
				if (!TextUtils.isEmpty(res)) {
					if (TextUtils.isEmpty(URL.serverConnectInfo.getPort())) {
						URL.HOST_URL = URL.PROTOCOL_HTTP + URL.serverConnectInfo.getDomain() + "/";
					} else {
						URL.HOST_URL = URL.PROTOCOL_HTTP + URL.serverConnectInfo.getDomain() + ":" + URL.serverConnectInfo.getPort() + "/";
					}
				} else {
					if (TextUtils.isEmpty(URL.serverConnectInfo.getPort())) {
						URL.HOST_URL = URL.PROTOCOL_HTTP + URL.serverConnectInfo.getIp() + "/";
					} else {
						URL.HOST_URL = URL.PROTOCOL_HTTP + URL.serverConnectInfo.getIp() + ":" + URL.serverConnectInfo.getPort() + "/";
					}
				}
				URL.REQ_URL = URL.HOST_URL + URL.Host_URL.URL_PREFIX;

			} catch (Exception e) {
			}	
			return res;
		}

		/**
		 * The resolved address is ignored here. Login always follows, because the URL fields were
		 * already set in doInBackground.
		 */
		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			try {
				goLoginActivity();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
	}
	
}
