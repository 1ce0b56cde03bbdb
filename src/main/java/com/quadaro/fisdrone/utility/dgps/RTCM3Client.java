/*
 * Runs NTRIP 1.0 sessions on a thread of its own. init starts run, which loops over connectAndRead
 * and, under RECONNECT_ALWAYS, reconnects five seconds after each session until stop clears
 * running. Each session sends the GET request with Basic authorisation and reads the reply header.
 * After that it forwards the bytes it receives and resends a GGA every ten seconds. settingVRSInfo
 * must be called before init. The GGA setters and stop may be called from other threads, which is
 * why these fields are volatile.
 */
package com.quadaro.fisdrone.utility.dgps;

import android.os.Handler;
import android.util.Log;

import com.quadaro.fisdrone.utility.dgps.mount_point.ConnectionSettings;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;

/**
 * NTRIP client: asks the caster for a mount point's correction stream, sends it the receiver's
 * latest GGA and passes the RTCM bytes on to the handler.
 *
 * Handler messages (arg1 is never 0):
 * what 1: the caster's reply header as a String ("ICY 200 OK", "401 Unauthorized", ...);
 * what 2: the caster could not be reached or closed the stream;
 * what 11: correction bytes, obj byte[], arg1 their count;
 * what 20 / 30: text read from / written to the caster, for the log;
 * what 10001: the connection status (getRTKConnectionStatus) changed.
 */
public class RTCM3Client implements Runnable {
	private static final String TAG = "RTCM3Client";

	public static final int MESSAGE_NTRIP_REPLY = 1;
	public static final int MESSAGE_NTRIP_ERROR = 2;
	public static final int MESSAGE_READ_VRS_DATA = 11;
	public static final int MESSAGE_NTRIP_READ = 20;
	public static final int MESSAGE_NTRIP_WRITE = 30;
	public static final int MESSAGE_STATUS_CHANGED = 10001;

	/** reconnection policy: 0 never, otherwise retry after RECONNECT_DELAY_MS while running */
	public static final int RECONNECT_NEVER = 0;
	public static final int RECONNECT_ALWAYS = 1;

	private static final int CONNECT_TIMEOUT_MS = 10000;
	private static final long GGA_INTERVAL_MS = 10000;
	private static final long RECONNECT_DELAY_MS = 5000;

	/** true while the corrections are wanted (also set by the application for the MBC path) */
	public volatile boolean running = false;

	private Handler mHandler = null;
	private ConnectionSettings mSettings = null;
	private String mMountPoint = "";
	private int mReconnectionPolicy = RECONNECT_ALWAYS;
	private boolean mAutoStartCheck = false;

	/**
	 * mMostRecentGGA is the fallback set by the caller without checks. mNtripGGA is the receiver's
	 * last valid sentence and takes precedence in sendGGA.
	 */
	private volatile String mMostRecentGGA = "";
	private volatile String mNtripGGA = "";
	private volatile boolean mConnectionStatus = false;

	/**
	 * Names the current session thread. run compares itself against it, so a thread left over
	 * after a restart ends on its own.
	 */
	private volatile Thread mThread = null;
	/**
	 * Shared so that stop can close the socket from another thread, which makes a blocking connect
	 * or read in the session fail at once.
	 */
	private volatile Socket mSocket = null;

	public RTCM3Client() {}

	public void setHandler(Handler handler) {
		mHandler = handler;
	}

	public void setReconnectionPolicy(int policy) {
		mReconnectionPolicy = policy;
	}

	public void settingVRSInfo(String host, int port, String id, String pw, String mountPoint) {
		mSettings = new ConnectionSettings(host, port, id, pw);
		mMountPoint = mountPoint == null ? "" : mountPoint.trim();
	}

	public boolean isAutoStartCheck() {
		return mAutoStartCheck;
	}

	public void setAutoStartCheck(boolean autoStartCheck) {
		mAutoStartCheck = autoStartCheck;
	}

	/**
	 * The GGA sent when the receiver has given none yet (e.g. the last one saved).
	 */
	public void setMostRecentGGA(String gga) {
		mMostRecentGGA = gga == null ? "" : gga.trim();
	}

	/**
	 * The receiver's current GGA; kept only when it holds a position.
	 */
	public void setNtripGAA(String gga) {
		// Invalid sentences are ignored, so the last valid position stays in use.
		if (isValidGGA(gga)) {
			mNtripGGA = gga.trim();
		}
	}

	/**
	 * A GGA sentence with latitude, longitude and a fix quality above 0.
	 */
	public boolean isValidGGA(String gga) {
		if (gga == null) return false;
		String s = gga.trim();
		int start = s.indexOf('$');
		// Needs "$", two talker characters and then "GGA", as in "$GPGGA" or "$GNGGA". Text before
		// the "$" is tolerated.
		if (start < 0 || s.length() < start + 6 || !s.startsWith("GGA", start + 3)) return false;
		// The -1 limit keeps empty trailing fields, so field indexes stay fixed.
		String[] f = s.substring(start).split(",", -1);
		if (f.length < 7) return false;
		if (f[2].trim().isEmpty() || f[4].trim().isEmpty()) return false;
		try {
			// For "$GPGGA,123519,4807.038,N,01131.000,E,1,08,..." fields 2 and 4 hold latitude and
			// longitude, and field 6 is "1", so the result is true. A fix quality of "0" gives
			// false.
			return Integer.parseInt(f[6].trim()) > 0;
		} catch (NumberFormatException e) {
			return false;
		}
	}

	public boolean isRunning() {
		return running;
	}

	/**
	 * True while the caster's stream is open and accepted.
	 */
	public boolean getRTKConnectionStatus() {
		return mConnectionStatus;
	}

	/**
	 * True when no connection thread is alive.
	 */
	public synchronized boolean stopped() {
		return mThread == null || !mThread.isAlive();
	}

	/**
	 * Starts the connection thread with the settings given to settingVRSInfo.
	 */
	public synchronized void init() {
		// With no caster set, no thread starts, and handlers get MESSAGE_NTRIP_ERROR.
		if (mSettings == null || mSettings.getHost() == null || mSettings.getHost().trim().isEmpty()) {
			Log.i(TAG, "init: no caster set");
			send(MESSAGE_NTRIP_ERROR, 1, null);
			return;
		}
		if (running && mThread != null && mThread.isAlive()) {
			Log.i(TAG, "init: already running");
			return;
		}
		// a thread still closing after stop() ends by itself, since mThread no longer names it
		running = true;
		mThread = new Thread(this, "RTCM3Client");
		mThread.start();
	}

	public void stop(boolean wait) throws InterruptedException {
		stop(wait, 0L);
	}

	/**
	 * Closes the stream; with wait, waits up to millis (0: until the thread ends).
	 */
	public void stop(boolean wait, long millis) throws InterruptedException {
		Thread t;
		synchronized (this) {
			// running is cleared first so every loop sees it. Closing the socket unblocks a
			// connect or read, and the interrupt cuts short the five-second reconnect sleep.
			running = false;
			t = mThread;
			closeSocket();
			if (t != null) t.interrupt();
		}
		// The join happens outside the lock and never on the client's own thread, because a thread
		// joining itself would wait forever.
		if (wait && t != null && t != Thread.currentThread()) {
			t.join(millis);
		}
		setConnectionStatus(false);
	}

	@Override
	public void run() {
		Thread me = Thread.currentThread();
		while (running && mThread == me) {
			boolean ok = connectAndRead();
			// A newer init has replaced this thread, so it leaves without touching the status,
			// which now belongs to the new session.
			if (mThread != me) break;
			setConnectionStatus(false);
			if (!running) break;
			// MESSAGE_NTRIP_ERROR is sent only when a session could not be opened. A refused reply
			// or a stream closed by the caster returns true and sends none.
			if (!ok) send(MESSAGE_NTRIP_ERROR, 1, null);
			if (mReconnectionPolicy == RECONNECT_NEVER) {
				running = false;
				break;
			}
			try {
				Thread.sleep(RECONNECT_DELAY_MS);
			} catch (InterruptedException e) {
				break;
			}
		}
	}

	/**
	 * One NTRIP 1.0 session; false when it could not be opened.
	 */
	private boolean connectAndRead() {
		Socket socket = new Socket();
		try {
			mSocket = socket;
			socket.connect(new InetSocketAddress(mSettings.getHost(), mSettings.getPort()), CONNECT_TIMEOUT_MS);
			OutputStream out = socket.getOutputStream();
			InputStream in = socket.getInputStream();

			String req = "GET /" + mMountPoint + " HTTP/1.0\r\n"
					+ "User-Agent: NTRIP RTCM3Client/1.0\r\n"
					+ "Accept: */*\r\n"
					+ "Connection: close\r\n"
					+ "Authorization: Basic " + mSettings.getAuthbase64() + "\r\n"
					+ "\r\n";
			write(out, req.getBytes());

			byte[] header = readHeader(in);
			// null means the caster closed the connection before sending a single byte.
			if (header == null) return false;
			String reply = new String(header);
			// Math.max keeps arg1 non-zero, as the message contract promises.
			send(MESSAGE_NTRIP_REPLY, Math.max(1, reply.length()), reply);
			send(MESSAGE_NTRIP_READ, header.length, header);
			if (!reply.startsWith("ICY 200 OK") && !reply.startsWith("HTTP/1.1 200") && !reply.startsWith("HTTP/1.0 200")) {
				// refused (wrong account, unknown mount point ...): no retry with the same data
				running = false;
				return true;
			}

			setConnectionStatus(true);
			sendGGA(out);
			long lastGga = System.currentTimeMillis();
			// The one-second read timeout makes n 0 when the caster is silent. The loop then still
			// checks running and the GGA timer at least once a second.
			socket.setSoTimeout(1000);
			byte[] buffer = new byte[4096];
			boolean first = true;
			while (running) {
				int n;
				try {
					n = in.read(buffer);
				} catch (java.net.SocketTimeoutException te) {
					n = 0;
				}
				// The caster closed the stream. Returning true lets run reconnect under the policy
				// without an error message.
				if (n < 0) break;
				int off = 0;
				if (first && n >= 2 && buffer[0] == '\r' && buffer[1] == '\n') {
					// the blank line that ends "ICY 200 OK", when it came after the header was taken
					off = 2;
				}
				if (n > 0) first = false;
				if (n - off > 0) {
					byte[] data = new byte[n - off];
					System.arraycopy(buffer, off, data, 0, n - off);
					send(MESSAGE_READ_VRS_DATA, n - off, data);
				}
				// Example: with lastGga at 0 ms, the read that returns at or after 10000 ms
				// resends the GGA and restarts the timer.
				if (System.currentTimeMillis() - lastGga >= GGA_INTERVAL_MS) {
					sendGGA(out);
					lastGga = System.currentTimeMillis();
				}
			}
			return true;
		} catch (IOException e) {
			Log.i(TAG, "caster: " + e);
			return false;
		} finally {
			// only this session's socket: a newer session may already own mSocket
			try {
				socket.close();
			} catch (IOException e) {
			}
			// Clears the shared field only if it still points at this session's socket.
			if (mSocket == socket) mSocket = null;
		}
	}

	/**
	 * Reads up to the blank line that ends the reply header ("ICY 200 OK\r\n\r\n" in NTRIP 1.0).
	 */
	private byte[] readHeader(InputStream in) throws IOException {
		java.io.ByteArrayOutputStream buf = new java.io.ByteArrayOutputStream();
		int c;
		// Reads one byte at a time so no correction data beyond the header is consumed. Any such
		// data is left for the read loop.
		while ((c = in.read()) != -1) {
			buf.write(c);
			byte[] b = buf.toByteArray();
			int len = b.length;
			if (len >= 4 && b[len - 4] == '\r' && b[len - 3] == '\n' && b[len - 2] == '\r' && b[len - 1] == '\n') break;
			if (len >= 2 && b[len - 2] == '\n' && b[len - 1] == '\n') break;
			// a caster may start the stream right after "ICY 200 OK\r\n"
			if (len == 12 && new String(b).equals("ICY 200 OK\r\n")) break;
			// Stops after 8192 bytes, so a reply with no blank line cannot grow the buffer without
			// bound.
			if (len > 8192) break;
		}
		// null only when the stream ended before the first byte.
		return buf.size() == 0 ? null : buf.toByteArray();
	}

	private void sendGGA(OutputStream out) throws IOException {
		String gga = !mNtripGGA.isEmpty() ? mNtripGGA : mMostRecentGGA;
		// Nothing is sent until one of the two GGA sources holds a sentence.
		if (gga.isEmpty()) return;
		write(out, (gga + "\r\n").getBytes());
	}

	private void write(OutputStream out, byte[] data) throws IOException {
		out.write(data);
		out.flush();
		// A copy of everything written goes to the handlers for the log.
		send(MESSAGE_NTRIP_WRITE, data.length, data);
	}

	private void setConnectionStatus(boolean status) {
		// Handlers are told only about real changes, so repeated false calls from run and stop
		// send no extra messages.
		if (mConnectionStatus != status) {
			mConnectionStatus = status;
			send(MESSAGE_STATUS_CHANGED, 1, null);
		}
	}

	private void closeSocket() {
		// The field is taken and cleared before closing, so the socket is closed only once.
		Socket s = mSocket;
		mSocket = null;
		if (s != null) {
			try {
				s.close();
			} catch (IOException e) {
			}
		}
	}

	private void send(int what, int arg1, Object obj) {
		// A local copy, so a concurrent setHandler(null) cannot change the handler between the
		// check and the send.
		Handler h = mHandler;
		if (h != null) {
			h.obtainMessage(what, arg1, 0, obj).sendToTarget();
		}
	}
}
