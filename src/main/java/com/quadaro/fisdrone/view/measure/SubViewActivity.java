/*
 * Receives raw NMEA bytes from the application's Bluetooth serial service through a Handler. The
 * Handler is registered in onResume and removed in onPause, so updates arrive only while the
 * screen is in front. Each message is split into lines: GGA lines fill the single-value views, GSV
 * lines update a per-talker count that is shown as one line, and all other sentences are ignored.
 */
package com.quadaro.fisdrone.view.measure;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.quadaro.fisdrone.BaseActivity;
import com.quadaro.fisdrone.SmartMGApplication;
import com.quadaro.fisdrone.utility.dgps.bluetooth.BluetoothSerialService;
import com.quadaro.polarisms.R;

/**
 * Satellite view opened from the measure screen's satellite count: shows the receiver's live GGA
 * (solution, satellites in use, HDOP, time) and the satellites in view from GSV, read from the
 * Bluetooth serial link while the screen is shown.
 */
public class SubViewActivity extends BaseActivity {

	private TextView tv_sub_time;
	private TextView tv_sub_solution;
	private TextView tv_sub_sat_use;
	private TextView tv_sub_sat_view;
	private TextView tv_sub_hdop;
	private TextView tv_sub_nmea;

	private BluetoothSerialService mBts = null;
	/**
	 * A TreeMap, so talkers are sorted by id and the combined text keeps a fixed order. It keeps
	 * the last count per talker for the activity's whole life.
	 */
	private final java.util.TreeMap<String, String> satInView = new java.util.TreeMap<>();

	private final Handler nmeaHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// arg1 is used as the byte count. A zero count or a payload that is not a byte array
			// is dropped, and the count is clipped to the array length.
			if (msg == null || msg.arg1 == 0 || !(msg.obj instanceof byte[])) return;
			byte[] data = (byte[]) msg.obj;
			// The bytes are decoded with the platform default charset.
			showNmea(new String(data, 0, Math.min(msg.arg1, data.length)));
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_sub_view);

		tv_sub_time = (TextView) findViewById(R.id.tv_sub_time);
		tv_sub_solution = (TextView) findViewById(R.id.tv_sub_solution);
		tv_sub_sat_use = (TextView) findViewById(R.id.tv_sub_sat_use);
		tv_sub_sat_view = (TextView) findViewById(R.id.tv_sub_sat_view);
		tv_sub_hdop = (TextView) findViewById(R.id.tv_sub_hdop);
		tv_sub_nmea = (TextView) findViewById(R.id.tv_sub_nmea);
		Button btn_close = (Button) findViewById(R.id.btn_close);
		btn_close.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		mBts = ((SmartMGApplication) getApplicationContext()).getBluetoothSerialService();
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (mBts != null) mBts.registorHandler(nmeaHandler);
	}

	@Override
	protected void onPause() {
		if (mBts != null) mBts.unregistorHandler(nmeaHandler);
		super.onPause();
	}

	private void showNmea(String text) {
		for (String line : text.split("\\r?\\n")) {
			String s = line.trim();
			int star = s.indexOf('*');
			// Cuts off the checksum so it is not glued to the last field. A '*' at position 0
			// leaves the line as it is.
			if (star > 0) s = s.substring(0, star);
			// The -1 limit keeps trailing empty fields, so positions stay fixed. For example,
			// "$GNGGA,101500.00,,,,,4,12,0.7" gives f[6]="4" (RTK Fix), f[7]="12" and f[8]="0.7".
			String[] f = s.split(",", -1);
			// The six-character id check accepts any two-letter talker, such as $GPGGA or $GNGGA.
			// f.length > 8 guarantees that f[8] exists.
			if (f[0].length() == 6 && f[0].startsWith("$") && f[0].endsWith("GGA") && f.length > 8) {
				tv_sub_time.setText(f[1]);
				tv_sub_solution.setText(solutionName(f[6]));
				tv_sub_sat_use.setText(f[7]);
				tv_sub_hdop.setText(f[8]);
				tv_sub_nmea.setText(line.trim());
			} else if (f[0].length() == 6 && f[0].startsWith("$") && f[0].endsWith("GSV") && f.length > 3) {
				// each talker (GP, GL, GA, GB ...) reports its own count
				satInView.put(f[0].substring(1, 3), f[3]);
				// For example, after $GPGSV with 10 and $GLGSV with 7 the text reads "GL 7  GP
				// 10".
				StringBuilder sb = new StringBuilder();
				for (java.util.Map.Entry<String, String> e : satInView.entrySet()) {
					if (sb.length() > 0) sb.append("  ");
					sb.append(e.getKey()).append(' ').append(e.getValue());
				}
				tv_sub_sat_view.setText(sb.toString());
			}
		}
	}

	/**
	 * Maps the GGA quality digit to a label. Other values, such as 3 or 6, are shown as the raw
	 * digit.
	 */
	private static String solutionName(String quality) {
		switch (quality) {
			case "0": return "No fix";
			case "1": return "Single";
			case "2": return "DGPS";
			case "4": return "RTK Fix";
			case "5": return "RTK Float";
			default: return quality;
		}
	}
}
