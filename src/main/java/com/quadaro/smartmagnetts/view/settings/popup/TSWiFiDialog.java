/*
 * Lets the user pick and join a Wi-Fi network, then open a socket link to a host on that network.
 * Building the dialog runs setInit, setView and setFunc in that order: first the Wi-Fi manager and
 * link object, then the views, then the fields are filled and a scan starts. Scan results reach
 * the list through a receiver that is registered only while the dialog is resumed. Tapping a
 * network joins it and refreshes the status and address. The connect button saves the address and
 * port, then connects on a worker thread.
 */
package com.quadaro.smartmagnetts.view.settings.popup;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.DhcpInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quadaro.polarisms.R;
import com.quadaro.smartmagnetts.utility.TSWifiUtil;
import com.quadaro.smartmagnetts.utility.Wifi.LZConnect;
import com.quadaro.smartmagnetts.utility.Wifi.WifiConnect;
import com.quadaro.smartmagnetts.utility.Wifi.WifiDevice;
import com.quadaro.smartmagnetts.utility.Wifi.WifiScanAdapter;
import com.quadaro.smartmagnetts.view.TSBaseDialogFragment;

import java.util.List;
import java.util.Locale;
import java.util.Vector;

/**
 * Wi-Fi link to an LN-class total station: scans the networks, joins the instrument's network
 * (WifiConnect) and opens the TCP link to it (LZConnect). The instrument address defaults to the
 * gateway of the joined network; address and port are kept in the preferences.
 */
public class TSWiFiDialog extends TSBaseDialogFragment {

	public static final String TAG = TSWiFiDialog.class.getSimpleName();

	/**
	 * Preference keys for the last address and port that passed validation in actionConnect; both
	 * are stored as text, the port exactly as typed.
	 */
	private static final String PREF_WIFI_IP = "TS_WIFI_IP";
	private static final String PREF_WIFI_PORT = "TS_WIFI_PORT";

	private WifiManager mWifiManager = null;
	/**
	 * Shared with the adapter, which gets this same Vector in setView; it is cleared and refilled
	 * in place, never replaced, so notifyDataSetChanged is enough to show new results.
	 */
	private final Vector<WifiDevice> mWifiList = new Vector<>();
	private WifiScanAdapter mAdapter = null;
	private LZConnect mLZConnect = null;
	/**
	 * Pairs each register with one unregister; unregistering a receiver that is not registered
	 * throws IllegalArgumentException, so the flag keeps onPause from doing that.
	 */
	private boolean mReceiverRegistered = false;

	private RecyclerView recycler_wifi = null;
	private TextView tv_wifi_status = null;
	private EditText et_wifi_ip = null;
	private EditText et_wifi_port = null;
	private Button btn_wifi_scan = null;
	private Button btn_wifi_connect = null;
	private Button btn_close = null;

	/**
	 * Registered in onResume for SCAN_RESULTS_AVAILABLE_ACTION only, so each finished scan reloads
	 * the list from the manager's latest results.
	 */
	private final BroadcastReceiver scanReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			showScanResults();
		}
	};

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		AlertDialog.Builder builder = new AlertDialog.Builder(mActivity, AlertDialog.THEME_HOLO_DARK);
		View rootView = mActivity.getLayoutInflater().inflate(R.layout.ts_wifi_dialog, null);

		// The order matters: setFunc writes into views found by setView and uses the manager from
		// setInit. A failure is printed and the dialog is still built, with whatever was set up
		// before it.
		try {
			setInit();
			setView(rootView);
			setFunc();
		} catch (Exception e) {
			e.printStackTrace();
		}

		builder.setView(rootView);
		return builder.create();
	}

	@Override
	public void onResume() {
		super.onResume();
		if (!mReceiverRegistered) {
			mActivity.registerReceiver(scanReceiver, new IntentFilter(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION));
			mReceiverRegistered = true;
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		if (mReceiverRegistered) {
			mActivity.unregisterReceiver(scanReceiver);
			mReceiverRegistered = false;
		}
	}

	@Override
	protected void setInit() throws Exception {
		super.setInit();
		// Taken from the application context rather than the activity, so the service handle is
		// not tied to the activity instance.
		mWifiManager = (WifiManager) mActivity.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
		mLZConnect = new LZConnect(mActivity, null, mActivity);
	}

	@Override
	protected void setView(View rootView) throws Exception {
		super.setView(rootView);

		recycler_wifi = rootView.findViewById(R.id.recycler_wifi);
		tv_wifi_status = rootView.findViewById(R.id.tv_wifi_status);
		et_wifi_ip = rootView.findViewById(R.id.et_wifi_ip);
		et_wifi_port = rootView.findViewById(R.id.et_wifi_port);
		btn_wifi_scan = rootView.findViewById(R.id.btn_wifi_scan);
		btn_wifi_connect = rootView.findViewById(R.id.btn_wifi_connect);
		btn_close = rootView.findViewById(R.id.btn_close);

		mAdapter = new WifiScanAdapter(mWifiList, mActivity);
		mAdapter.setOnClickListener(itemClickListener);
		recycler_wifi.setLayoutManager(new LinearLayoutManager(mActivity));
		recycler_wifi.setAdapter(mAdapter);

		btn_wifi_scan.setOnClickListener(clickListener);
		btn_wifi_connect.setOnClickListener(clickListener);
		btn_close.setOnClickListener(clickListener);
	}

	@Override
	protected void setFunc() throws Exception {
		super.setFunc();
		// Saved values are shown first; fillGatewayAddress then replaces the address whenever
		// Wi-Fi is joined and a gateway is known.
		et_wifi_ip.setText(pref.getString(PREF_WIFI_IP, ""));
		et_wifi_port.setText(pref.getString(PREF_WIFI_PORT, ""));
		fillGatewayAddress();
		showStatus();
		startScan();
	}

	private void showStatus() {
		// The SSID is shown only when Wi-Fi is the active connection and connection info exists;
		// otherwise the status shows a dash.
		if (TSWifiUtil.isConnectionWifi(mActivity) && mWifiManager != null && mWifiManager.getConnectionInfo() != null) {
			tv_wifi_status.setText(mWifiManager.getConnectionInfo().getSSID());
		} else {
			tv_wifi_status.setText("-");
		}
	}

	/** With Wi-Fi joined, the instrument is the gateway of its own network. */
	private void fillGatewayAddress() {
		if (!TSWifiUtil.isConnectionWifi(mActivity) || mWifiManager == null) {
			return;
		}
		DhcpInfo dhcp = mWifiManager.getDhcpInfo();
		// A gateway of 0 means DHCP gave no gateway, so the typed or saved address is left alone.
		if (dhcp == null || dhcp.gateway == 0) {
			return;
		}
		int gw = dhcp.gateway;
		// The int holds the address low byte first, so the bytes are printed from the low end:
		// 0x0101A8C0 gives 192.168.1.1. Locale.US keeps the digits ASCII.
		et_wifi_ip.setText(String.format(Locale.US, "%d.%d.%d.%d", gw & 0xff, gw >> 8 & 0xff, gw >> 16 & 0xff, gw >> 24 & 0xff));
	}

	private void startScan() {
		if (mWifiManager == null) {
			return;
		}
		// Wi-Fi is switched on first, because a scan cannot run while it is off.
		if (!mWifiManager.isWifiEnabled()) {
			mWifiManager.setWifiEnabled(true);
		}
		mWifiManager.startScan();
		// Shows the cached results at once; the receiver refreshes the list again when the new
		// scan finishes.
		showScanResults();
	}

	private void showScanResults() {
		if (mWifiManager == null) {
			return;
		}
		List<ScanResult> results = mWifiManager.getScanResults();
		mWifiList.clear();
		if (results != null) {
			for (ScanResult result : results) {
				// Networks with a null or empty SSID (hidden networks) are left out, since they
				// cannot be joined by name.
				if (result.SSID != null && result.SSID.length() > 0) {
					mWifiList.add(new WifiDevice(result));
				}
			}
		}
		mAdapter.notifyDataSetChanged();
	}

	private void actionJoin(WifiDevice device) {
		// The device name is passed as the SSID to join; the outcome is only reported in a toast,
		// with no retry.
		boolean result = new WifiConnect(mActivity, mWifiManager).connectWifi(device.getName());
		Toast.makeText(mActivity, device.getName() + (result ? " : OK" : " : FAIL"), Toast.LENGTH_SHORT).show();
		showStatus();
		// Refreshed after the join so the address field follows the gateway of the network just
		// joined.
		fillGatewayAddress();
	}

	private void actionConnect() {
		final String ip = et_wifi_ip.getText().toString().trim();
		final String portStr = et_wifi_port.getText().toString().trim();
		final int port;
		try {
			// An empty or non-numeric port fails here. The port is checked before the address, so
			// with both fields empty only "port ?" is shown.
			port = Integer.parseInt(portStr);
		} catch (NumberFormatException e) {
			Toast.makeText(mActivity, "port ?", Toast.LENGTH_SHORT).show();
			return;
		}
		if (ip.length() == 0) {
			Toast.makeText(mActivity, "IP ?", Toast.LENGTH_SHORT).show();
			return;
		}
		// Saved only after both checks pass; commit writes synchronously, so the values are stored
		// before the connect starts.
		edit.putString(PREF_WIFI_IP, ip);
		edit.putString(PREF_WIFI_PORT, portStr);
		edit.commit();

		mLZConnect.setConnectString(ip, port);
		// Stays disabled until the worker posts its result, so a second tap cannot start a second
		// connect at the same time.
		btn_wifi_connect.setEnabled(false);
		// the receiver thread of LZConnect needs a looper, so the socket opens on one
		new Thread(new Runnable() {
			@Override
			public void run() {
				// The looper is prepared before connect, so whatever LZConnect sets up during the
				// connect can bind to this thread.
				android.os.Looper.prepare();
				final boolean ok = mLZConnect.connect(ip, port);
				// The views may only be touched on the UI thread, so the result is posted there.
				mActivity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						btn_wifi_connect.setEnabled(true);
						tv_wifi_status.setText(ip + ":" + port + (ok ? " OK" : " FAIL"));
					}
				});
				if (ok) {
					// loop blocks this thread for as long as the link runs. After a failed connect
					// the thread simply ends, without a loop.
					android.os.Looper.loop();
				}
			}
		}).start();
	}

	private final View.OnClickListener itemClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// The clicked row's tag is read from its SSID view; rows whose tag is not a WifiDevice
			// are ignored.
			Object tag = v.findViewById(R.id.tv_ssid).getTag();
			if (tag instanceof WifiDevice) {
				actionJoin((WifiDevice) tag);
			}
		}
	};

	private final View.OnClickListener clickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// One listener serves the three buttons and tells them apart by view id.
			int id = v.getId();
			if (id == R.id.btn_wifi_scan) {
				startScan();
			} else if (id == R.id.btn_wifi_connect) {
				actionConnect();
			} else if (id == R.id.btn_close) {
				closePopup();
			}
		}
	};
}
