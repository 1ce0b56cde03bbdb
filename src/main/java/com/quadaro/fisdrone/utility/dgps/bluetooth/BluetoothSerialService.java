/*
 * Keeps one Bluetooth serial link at a time and forwards what the device sends to every registered
 * handler. start listens for incoming links with AcceptThread, and connect dials a device with
 * ConnectThread. Whichever succeeds first hands its socket to connected, which cancels the other
 * threads and starts ConnectedThread to read. State changes and thread swaps happen under the
 * service's lock. Writes pass through commitACmd onto the connected thread's writer queue.
 * readMessageType tags each read from the last correction write time and the count set by
 * putRequestDGPSData.
 */
package com.quadaro.fisdrone.utility.dgps.bluetooth;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothServerSocket;
import android.bluetooth.BluetoothSocket;
import android.content.Context;
import android.os.Handler;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.UUID;
import java.util.Vector;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Serial link (Bluetooth SPP) to the GNSS receiver or the total station.
 *
 * Every registered handler gets the same messages:
 * what 10 (MESSAGE_STATE_CHANGE): arg1 is the new state (STATE_*), obj null;
 * what 12 (MESSAGE_READ_CORRECT_DATA) or 201 (MESSAGE_READ_DATA_FOR_VRS): bytes read from the
 * device, arg1 their count, obj a byte[] of exactly that length. Reads are 201 until correction
 * data is written to the device, 12 while it keeps coming, and 201 again for the reads asked for by
 * putRequestDGPSData.
 */
public class BluetoothSerialService {
	private static final String TAG = "BluetoothSerialService";

	// Serial Port Profile
	private static final UUID SPP_UUID = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");
	private static final String SERVICE_NAME = "BluetoothSerialService";

	public static final int STATE_NONE = 0;				// idle
	public static final int STATE_LISTEN = 1;			// waiting for an incoming connection
	public static final int STATE_CONNECTING = 2;		// connecting to a device
	public static final int STATE_CONNECTED = 3;		// connected
	public static final int STATE_CONNECT_FAILED = 4;	// the connection attempt failed
	public static final int STATE_DISCONNECTED = 9;		// an open connection was lost

	public static final int MESSAGE_STATE_CHANGE = 10;
	public static final int MESSAGE_READ_CORRECT_DATA = 12;
	public static final int MESSAGE_READ_DATA_FOR_VRS = 201;

	public static final int WRITE_MODE_STREAM = 2;
	public static final int WRITE_MODE_COMMAND = 3;

	/**
	 * 3 (command): text commands go out at least COMMAND_GAP_MS apart, so a burst of settings is
	 * taken one by one by the receiver; 2 (stream): written at once.
	 */
	public static int writeMode = WRITE_MODE_COMMAND;
	private static final long COMMAND_GAP_MS = 100;

	// reads count as correction-fed while correction data was written within this time
	private static final long CORRECTION_TIMEOUT_MS = 5000;

	private final Context mContext;
	private final BluetoothAdapter mAdapter;
	private final Vector<Handler> mHandlers = new Vector<Handler>();

	private AcceptThread mAcceptThread;
	private ConnectThread mConnectThread;
	private ConnectedThread mConnectedThread;
	private int mState = STATE_NONE;

	private String mGpsModel = "";
	/**
	 * 0 means no correction data has been written since the link opened.
	 */
	private volatile long mLastCorrectionTime = 0;
	private volatile int mDgpsRequests = 0;

	public BluetoothSerialService(Context context, BluetoothAdapter adapter) {
		mContext = context;
		mAdapter = adapter;
	}

	public synchronized void registorHandler(Handler handler) {
		// Null and duplicate handlers are ignored, so each handler gets every message once.
		if (handler != null && !mHandlers.contains(handler)) {
			mHandlers.add(handler);
		}
	}

	public synchronized void unregistorHandler(Handler handler) {
		mHandlers.remove(handler);
	}

	public void setGps_model(String model) {
		mGpsModel = model == null ? "" : model;
	}

	public String getGps_model() {
		return mGpsModel;
	}

	public synchronized int getState() {
		return mState;
	}

	private synchronized void setState(int state) {
		Log.d(TAG, "setState() " + mState + " -> " + state);
		mState = state;
		sendToHandlers(MESSAGE_STATE_CHANGE, state, null);
	}

	private void sendToHandlers(int what, int arg1, Object obj) {
		Handler[] targets;
		synchronized (this) {
			// Snapshots the list under the lock, so posting needs no lock and a concurrent
			// register cannot break the loop.
			targets = mHandlers.toArray(new Handler[0]);
		}
		for (Handler h : targets) {
			h.obtainMessage(what, arg1, -1, obj).sendToTarget();
		}
	}

	/**
	 * Drops any connection and waits for a device to connect to us.
	 */
	public synchronized void start() {
		// Cancels any live link too, so calling start drops an open connection.
		cancelThreads();
		// Without an adapter there is nothing to listen on, so the state goes straight to
		// STATE_NONE.
		if (mAdapter == null) {
			setState(STATE_NONE);
			return;
		}
		mAcceptThread = new AcceptThread();
		mAcceptThread.start();
		setState(STATE_LISTEN);
	}

	/**
	 * Connects to the device; the result comes as STATE_CONNECTED or STATE_CONNECT_FAILED.
	 */
	public synchronized void connect(BluetoothDevice device) {
		if (device == null) return;
		Log.d(TAG, "connect to: " + device.getAddress());
		// The accept thread is left running, so an incoming link can still win while this connect
		// is pending; AcceptThread accepts in STATE_CONNECTING.
		if (mConnectThread != null) {
			mConnectThread.cancel();
			mConnectThread = null;
		}
		if (mConnectedThread != null) {
			mConnectedThread.cancel();
			mConnectedThread = null;
		}
		mConnectThread = new ConnectThread(device);
		mConnectThread.start();
		setState(STATE_CONNECTING);
	}

	private synchronized void connected(BluetoothSocket socket) {
		// The thread is dropped but not cancelled: it is the one calling here, and cancelling it
		// would close the socket now handed to ConnectedThread.
		if (mConnectThread != null) {
			mConnectThread = null;
		}
		if (mConnectedThread != null) {
			mConnectedThread.cancel();
			mConnectedThread = null;
		}
		if (mAcceptThread != null) {
			mAcceptThread.cancel();
			mAcceptThread = null;
		}
		// Resets the read tagging, so a new link starts with 201 messages.
		mLastCorrectionTime = 0;
		mDgpsRequests = 0;
		mConnectedThread = new ConnectedThread(socket);
		mConnectedThread.start();
		setState(STATE_CONNECTED);
	}

	public synchronized void stop() {
		cancelThreads();
		setState(STATE_NONE);
	}

	private synchronized void cancelThreads() {
		if (mConnectThread != null) {
			mConnectThread.cancel();
			mConnectThread = null;
		}
		if (mConnectedThread != null) {
			mConnectedThread.cancel();
			mConnectedThread = null;
		}
		if (mAcceptThread != null) {
			mAcceptThread.cancel();
			mAcceptThread = null;
		}
	}

	private void connectionFailed() {
		synchronized (this) {
			mConnectThread = null;
			// Handlers see STATE_CONNECT_FAILED, but getState reads STATE_NONE right afterwards,
			// so failure is an event and not a lasting state. An accept thread that is still
			// running then refuses incoming links.
			setState(STATE_CONNECT_FAILED);
			mState = STATE_NONE;
		}
	}

	private void connectionLost(ConnectedThread thread) {
		synchronized (this) {
			// a link closed by stop() or a new connection is not a loss
			if (mConnectedThread != thread) return;
			mConnectedThread = null;
			// Same pattern: handlers get STATE_DISCONNECTED, and the stored state falls back to
			// STATE_NONE.
			setState(STATE_DISCONNECTED);
			mState = STATE_NONE;
		}
	}

	/**
	 * Sends a command or correction data to the connected device. Text gets a line end when it
	 * has none; with isBinary the bytes go out unchanged. The device argument is the connected one
	 * or null; nothing is sent while no device is connected.
	 */
	public void commitACmd(BluetoothDevice device, boolean isBinary, String cmd) {
		if (cmd == null) return;
		// "abc" becomes "abc\r\n", while "abc\n" is sent unchanged.
		if (!isBinary && !cmd.endsWith("\n")) {
			cmd = cmd + "\r\n";
		}
		// getBytes uses the platform default charset.
		commitACmd(device, isBinary, cmd.getBytes());
	}

	public void commitACmd(BluetoothDevice device, boolean isBinary, byte[] data) {
		if (data == null || data.length == 0) return;
		ConnectedThread r;
		synchronized (this) {
			// The state is checked under the lock, but the write is queued outside it, so a slow
			// device never holds the lock.
			if (mState != STATE_CONNECTED || mConnectedThread == null) return;
			r = mConnectedThread;
		}
		if (isBinary) {
			// Binary writes count as corrections, so reads in the next CORRECTION_TIMEOUT_MS are
			// tagged MESSAGE_READ_CORRECT_DATA.
			mLastCorrectionTime = System.currentTimeMillis();
		}
		// Only text commands are paced, and only in command mode. Binary data and stream mode go
		// out at once.
		r.write(data, !isBinary && writeMode == WRITE_MODE_COMMAND);
	}

	/**
	 * Asks for the receiver's position for the correction server: the next `count` reads are
	 * reported as MESSAGE_READ_DATA_FOR_VRS, whose GGA the screens hand on to the NTRIP client.
	 */
	public void putRequestDGPSData(BluetoothDevice device, boolean isBinary, int count) {
		// A count of 0 or less still reserves one read.
		mDgpsRequests = Math.max(count, 1);
		commitACmd(device, isBinary, "out,/cur/term,nmea/GGA");
	}

	private int readMessageType() {
		if (mDgpsRequests > 0) {
			mDgpsRequests--;
			return MESSAGE_READ_DATA_FOR_VRS;
		}
		// Example: after a correction written at 0 ms, a read at 3000 ms is tagged 12 and a read
		// at 6000 ms is tagged 201. Pending DGPS requests take precedence over both.
		boolean corrected = mLastCorrectionTime != 0
				&& System.currentTimeMillis() - mLastCorrectionTime < CORRECTION_TIMEOUT_MS;
		return corrected ? MESSAGE_READ_CORRECT_DATA : MESSAGE_READ_DATA_FOR_VRS;
	}

	/**
	 * Waits for a device that opens the serial port to us.
	 */
	private class AcceptThread extends Thread {
		private final BluetoothServerSocket mmServerSocket;

		AcceptThread() {
			BluetoothServerSocket tmp = null;
			try {
				tmp = mAdapter.listenUsingRfcommWithServiceRecord(SERVICE_NAME, SPP_UUID);
			} catch (Exception e) {
				Log.e(TAG, "listen() failed", e);
			}
			mmServerSocket = tmp;
			setName("BtSerialAccept");
		}

		public void run() {
			// If listening failed, the thread ends at once and the state stays STATE_LISTEN.
			if (mmServerSocket == null) return;
			BluetoothSocket socket;
			while (true) {
				try {
					socket = mmServerSocket.accept();
				} catch (IOException e) {
					// cancel closes the server socket, which makes accept throw and ends the
					// thread.
					break;
				}
				if (socket == null) continue;
				synchronized (BluetoothSerialService.this) {
					// Accepts only while no link exists; otherwise the new socket is closed.
					if (mState == STATE_LISTEN || mState == STATE_CONNECTING) {
						connected(socket);
					} else {
						try {
							socket.close();
						} catch (IOException e) {
						}
					}
				}
				// Each AcceptThread takes at most one connection; start has to be called again to
				// listen anew.
				break;
			}
		}

		void cancel() {
			try {
				if (mmServerSocket != null) mmServerSocket.close();
			} catch (IOException e) {
			}
		}
	}

	private class ConnectThread extends Thread {
		private final BluetoothDevice mmDevice;
		private BluetoothSocket mmSocket;
		private volatile boolean mmCanceled = false;

		ConnectThread(BluetoothDevice device) {
			mmDevice = device;
			setName("BtSerialConnect");
		}

		public void run() {
			try {
				// Any running discovery is stopped before connecting.
				if (mAdapter != null && mAdapter.isDiscovering()) {
					mAdapter.cancelDiscovery();
				}
				mmSocket = mmDevice.createRfcommSocketToServiceRecord(SPP_UUID);
				mmSocket.connect();
			} catch (Exception e) {
				Log.e(TAG, "connect failed: " + e);
				close();
				// A cancelled attempt ends silently, since its caller has already moved on.
				if (!mmCanceled) connectionFailed();
				return;
			}
			// The cancel check and the handoff run under the lock, so connect or stop cannot slip
			// in between them.
			synchronized (BluetoothSerialService.this) {
				if (mmCanceled) {
					close();
					return;
				}
				connected(mmSocket);
			}
		}

		private void close() {
			try {
				if (mmSocket != null) mmSocket.close();
			} catch (IOException e) {
			}
		}

		void cancel() {
			mmCanceled = true;
			close();
		}
	}

	private class ConnectedThread extends Thread {
		private final BluetoothSocket mmSocket;
		private final InputStream mmIn;
		private final OutputStream mmOut;
		private volatile boolean mmCanceled = false;
		/**
		 * A single writer thread keeps writes in order and holds the pacing sleeps off the reading
		 * loop.
		 */
		private final ExecutorService mmWriter = Executors.newSingleThreadExecutor();
		/**
		 * Read and written only on the writer thread.
		 */
		private long mmLastCommandTime = 0;

		ConnectedThread(BluetoothSocket socket) {
			mmSocket = socket;
			InputStream in = null;
			OutputStream out = null;
			try {
				in = socket.getInputStream();
				out = socket.getOutputStream();
			} catch (IOException e) {
				Log.e(TAG, "socket streams not created", e);
			}
			mmIn = in;
			mmOut = out;
			setName("BtSerialConnected");
		}

		public void run() {
			byte[] buffer = new byte[4096];
			while (!mmCanceled) {
				try {
					// Blocks until data arrives or the socket closes; cancel closes it to end the
					// wait.
					int n = mmIn.read(buffer);
					if (n < 0) break;
					if (n == 0) continue;
					byte[] data = new byte[n];
					System.arraycopy(buffer, 0, data, 0, n);
					// The data is copied to exact length because the buffer is reused by the next
					// read.
					sendToHandlers(readMessageType(), n, data);
				} catch (Exception e) {
					break;
				}
			}
			// No new writes are accepted once the link has ended.
			mmWriter.shutdown();
			// A cancelled thread was replaced on purpose, so only an unexpected end reports a
			// loss.
			if (!mmCanceled) connectionLost(this);
		}

		/**
		 * Queued on the writer thread, so the caller never waits for the device.
		 */
		void write(final byte[] data, final boolean paced) {
			try {
				mmWriter.execute(new Runnable() {
					public void run() {
						try {
							if (paced) {
								// Example: after a command at 1000 ms, one queued at 1030 ms waits
								// 70 ms so the two go out 100 ms apart.
								long wait = mmLastCommandTime + COMMAND_GAP_MS - System.currentTimeMillis();
								if (wait > 0) Thread.sleep(wait);
							}
							mmOut.write(data);
							mmOut.flush();
							if (paced) mmLastCommandTime = System.currentTimeMillis();
						} catch (Exception e) {
							Log.e(TAG, "write failed: " + e);
						}
					}
				});
			} catch (Exception e) {
				// After shutdown the executor refuses new tasks, and the write is dropped with a
				// log entry.
				Log.e(TAG, "write refused: " + e);
			}
		}

		void cancel() {
			mmCanceled = true;
			// shutdownNow drops queued writes and interrupts a pacing sleep, and closing the
			// socket unblocks the read in run.
			mmWriter.shutdownNow();
			interrupt();
			try {
				mmSocket.close();
			} catch (IOException e) {
			}
		}
	}
}
