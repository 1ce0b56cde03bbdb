/*
 * Shows incoming text lines in a small window drawn over other apps. Clients bind and send
 * Messages to the Messenger that onBind returns, and both message codes append msg.obj as one
 * line. onCreate adds the view, onDestroy removes it, and only the newest ten lines are kept.
 */
package com.quadaro.fisdrone.view.test;

import android.app.Service;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;
import android.view.Gravity;
import android.view.WindowManager;
import android.widget.TextView;

import java.util.LinkedList;

/**
 * Debug overlay: a text view drawn over other apps that shows the last messages a bound screen
 * sends (1010 on connection, 2020 for each log line; the text is in msg.obj).
 */
public class AlwaysOnTopService extends Service {
	public static final int MSG_CONNECTED = 1010;
	public static final int MSG_TEXT = 2020;
	private static final int MAX_LINES = 10;

	private WindowManager mWindowManager = null;
	private TextView mTextView = null;
	private final LinkedList<String> mLines = new LinkedList<>();

	/**
	 * The main Looper makes every message run on the UI thread, so showText can update the
	 * TextView directly; other codes go to the default handler.
	 */
	private final Messenger mMessenger = new Messenger(new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case MSG_CONNECTED:
				case MSG_TEXT:
					showText(msg.obj == null ? "" : msg.obj.toString());
					break;
				default:
					super.handleMessage(msg);
					break;
			}
		}
	});

	@Override
	public void onCreate() {
		super.onCreate();
		try {
			mWindowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
			mTextView = new TextView(this);
			mTextView.setTextColor(Color.WHITE);
			mTextView.setBackgroundColor(0x80000000);
			mTextView.setTextSize(11);
			// From Android O an app must use TYPE_APPLICATION_OVERLAY for such windows; older
			// releases take TYPE_PHONE.
			int type = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
					? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY : WindowManager.LayoutParams.TYPE_PHONE;
			// NOT_FOCUSABLE and NOT_TOUCHABLE let keys and touches reach the app underneath.
			WindowManager.LayoutParams params = new WindowManager.LayoutParams(
					WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT, type,
					WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
					PixelFormat.TRANSLUCENT);
			params.gravity = Gravity.START | Gravity.TOP;
			mWindowManager.addView(mTextView, params);
		} catch (Exception e) {
			// no overlay permission: the messages are kept but not shown
			e.printStackTrace();
			mTextView = null;
		}
	}

	@Override
	public IBinder onBind(Intent intent) {
		return mMessenger.getBinder();
	}

	@Override
	public void onDestroy() {
		try {
			if (mWindowManager != null && mTextView != null) mWindowManager.removeView(mTextView);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// With the view cleared, a message that arrives after destruction only stores its line.
		mTextView = null;
		super.onDestroy();
	}

	private void showText(String text) {
		// The oldest lines go first: after an 11th message the first one is dropped and ten
		// remain.
		mLines.add(text);
		while (mLines.size() > MAX_LINES) mLines.removeFirst();
		if (mTextView == null) return;
		StringBuilder sb = new StringBuilder();
		for (String line : mLines) {
			if (sb.length() > 0) sb.append('\n');
			sb.append(line);
		}
		mTextView.setText(sb.toString());
	}
}
