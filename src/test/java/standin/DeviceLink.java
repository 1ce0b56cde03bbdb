package standin;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.os.Looper;

import com.quadaro.fisdrone.SmartMGApplication;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowBluetoothAdapter;
import org.robolectric.shadows.ShadowBluetoothDevice;
import org.robolectric.shadows.ShadowBluetoothSocket;

import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayDeque;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

/**
 * Joins a device stand-in (GnssReceiver, TotalStation) to the app's Bluetooth serial link under
 * Robolectric's Bluetooth shadows. pair() makes a bonded device on the default adapter; attach()
 * takes the RFCOMM socket the shadow hands to whoever connects to it (BluetoothSerialService's
 * createRfcommSocketToServiceRecord), and a pump thread carries the bytes: what the app writes goes
 * to the device's input(), and the device's messages go to the app one read each (the next is
 * written once the app has read the last). Nothing is sent while the app is not connected.
 * tick() runs one step of the device's simulated time; idle() waits until the link is quiet and
 * runs the main looper, so the app's handlers have shown what came in.
 * One link per test, closed at its end: the shadow hands the same socket for every device, and a
 * socket the app has closed stays closed until Robolectric resets it for the next test.
 */
public final class DeviceLink implements Closeable {

	/** Serial Port Profile, as BluetoothSerialService asks for it. */
	public static final UUID SPP_UUID = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");

	// quiet time that counts as "the app has nothing more to send"; above its 100 ms command gap
	private static final long QUIET_MS = 250;

	private interface Device {
		List<byte[]> input(byte[] data, int len);

		List<byte[]> tick();
	}

	private final Device device;
	private final BluetoothSocket socket;
	private final InputStream fromApp;		// what the app wrote
	private final OutputStream toApp;		// what the app reads
	private final InputStream appIn;		// the app's end, to see that it has read everything
	private final ArrayDeque<byte[]> queue = new ArrayDeque<byte[]>();
	private final StringBuilder written = new StringBuilder();
	private final Thread pump;
	private volatile boolean closed = false;
	private int pendingTicks = 0;
	private long lastAppWrite = 0;
	private Thread clock = null;

	/**
	 * A device with this name and address, bonded (paired) with the enabled default adapter.
	 */
	public static BluetoothDevice pair(String name, String address) {
		Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
				"android.permission.BLUETOOTH_CONNECT", "android.permission.BLUETOOTH_SCAN");
		BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
		ShadowBluetoothAdapter shadowAdapter = Shadows.shadowOf(adapter);
		shadowAdapter.setEnabled(true);
		BluetoothDevice device = adapter.getRemoteDevice(address);
		ShadowBluetoothDevice shadowDevice = Shadows.shadowOf(device);
		shadowDevice.setName(name);
		shadowDevice.setBondState(BluetoothDevice.BOND_BONDED);
		Set<BluetoothDevice> bonded = new HashSet<BluetoothDevice>();
		if (adapter.getBondedDevices() != null) bonded.addAll(adapter.getBondedDevices());
		bonded.add(device);
		shadowAdapter.setBondedDevices(bonded);
		return device;
	}

	public static DeviceLink attach(BluetoothDevice device, final GnssReceiver receiver) throws IOException {
		return new DeviceLink(device, new Device() {
			public List<byte[]> input(byte[] data, int len) {
				return receiver.input(data, 0, len);
			}

			public List<byte[]> tick() {
				return receiver.tick();
			}
		});
	}

	public static DeviceLink attach(BluetoothDevice device, final TotalStation station) throws IOException {
		return new DeviceLink(device, new Device() {
			public List<byte[]> input(byte[] data, int len) {
				return station.input(data, 0, len);
			}

			public List<byte[]> tick() {
				return station.tick();
			}
		});
	}

	private DeviceLink(BluetoothDevice bluetoothDevice, Device device) throws IOException {
		this.device = device;
		// the shadow gives every caller the same socket, so this is the one the app connects
		socket = bluetoothDevice.createRfcommSocketToServiceRecord(SPP_UUID);
		ShadowBluetoothSocket shadowSocket = Shadows.shadowOf(socket);
		fromApp = shadowSocket.getOutputStreamSink();
		toApp = shadowSocket.getInputStreamFeeder();
		appIn = socket.getInputStream();
		pump = new Thread(new Runnable() {
			public void run() {
				pump();
			}
		}, "DeviceLinkPump");
		pump.setDaemon(true);
		pump.start();
	}

	private void pump() {
		byte[] buf = new byte[4096];
		while (!closed) {
			try {
				boolean busy = false;
				int n = fromApp.available();
				if (n > 0) {
					n = fromApp.read(buf, 0, Math.min(n, buf.length));
					List<byte[]> replies = device.input(buf, n);
					synchronized (this) {
						written.append(new String(buf, 0, n, StandardCharsets.ISO_8859_1));
						lastAppWrite = System.currentTimeMillis();
						queue.addAll(replies);
					}
					busy = true;
				}
				byte[] next = null;
				synchronized (this) {
					if (!socket.isConnected()) {
						queue.clear();
					}
					if (queue.isEmpty() && pendingTicks > 0) {
						pendingTicks--;
						List<byte[]> out = device.tick();
						if (socket.isConnected()) queue.addAll(out);
						busy = true;
					}
					if (!queue.isEmpty() && appIn.available() == 0) {
						next = queue.poll();
					}
					notifyAll();
				}
				if (next != null) {
					toApp.write(next);
					toApp.flush();
					busy = true;
				}
				if (!busy) Thread.sleep(2);
			} catch (InterruptedException e) {
				break;
			} catch (IOException e) {
				// the app closed its end; wait for close()
				try {
					Thread.sleep(10);
				} catch (InterruptedException ie) {
					break;
				}
			}
		}
	}

	/** One step of the device's simulated time, then idle(). */
	public void tick() {
		tick(1);
	}

	/** n steps of simulated time, each one read by the app before the next; then idle(). */
	public void tick(int n) {
		for (int i = 0; i < n; i++) {
			synchronized (this) {
				pendingTicks++;
			}
			waitDrained(5000);
			sleep(20);			// the app's reader posts what it read
			idleMainLooper();
		}
		idle();
	}

	/**
	 * Waits until the device has nothing left to send, the app has read it all and has written
	 * nothing for a while, running the main looper meanwhile. False when timeoutMillis ran out.
	 */
	public boolean idle(long timeoutMillis) {
		long end = System.currentTimeMillis() + timeoutMillis;
		while (System.currentTimeMillis() < end) {
			idleMainLooper();
			boolean quiet;
			synchronized (this) {
				quiet = queue.isEmpty() && pendingTicks == 0 && appAvailable() == 0
						&& System.currentTimeMillis() - lastAppWrite >= QUIET_MS;
			}
			if (quiet) {
				sleep(30);			// the app's reader posts what it read last
				idleMainLooper();
				synchronized (this) {
					if (queue.isEmpty() && appAvailable() == 0 && System.currentTimeMillis() - lastAppWrite >= QUIET_MS) return true;
				}
			}
			sleep(10);
		}
		return false;
	}

	public boolean idle() {
		return idle(30000);
	}

	/** Ticks in real time every periodMillis until stopClock() (for running the app as a whole). */
	public synchronized void startClock(final long periodMillis) {
		stopClock();
		clock = new Thread(new Runnable() {
			public void run() {
				while (!Thread.currentThread().isInterrupted()) {
					synchronized (DeviceLink.this) {
						pendingTicks++;
					}
					try {
						Thread.sleep(periodMillis);
					} catch (InterruptedException e) {
						return;
					}
				}
			}
		}, "DeviceLinkClock");
		clock.setDaemon(true);
		clock.start();
	}

	public synchronized void stopClock() {
		if (clock != null) {
			clock.interrupt();
			clock = null;
		}
	}

	/** Everything the app has written to the device so far. */
	public synchronized String written() {
		return written.toString();
	}

	public synchronized void clearWritten() {
		written.setLength(0);
	}

	/**
	 * Ends the test: the app's serial link is stopped, as MainActivity.onDestroy stops it when the
	 * app quits, then the device is switched off. A survey screen that read the end of its stream
	 * would reconnect, late on a busy machine, to the next test's link beside that test's app.
	 */
	public void close() {
		stopClock();
		((SmartMGApplication) RuntimeEnvironment.getApplication()).getBluetoothSerialService().stop();
		closed = true;
		try {
			pump.join(2000);
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
		try {
			toApp.close();
		} catch (IOException e) {
			// already closed
		}
	}

	private synchronized void waitDrained(long timeoutMillis) {
		long end = System.currentTimeMillis() + timeoutMillis;
		while ((pendingTicks > 0 || !queue.isEmpty() || appAvailable() > 0) && System.currentTimeMillis() < end) {
			try {
				wait(10);
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
				return;
			}
		}
	}

	private int appAvailable() {
		try {
			return appIn.available();
		} catch (IOException e) {
			return 0;
		}
	}

	private static void idleMainLooper() {
		if (Looper.myLooper() == Looper.getMainLooper()) {
			Shadows.shadowOf(Looper.getMainLooper()).idle();
		}
	}

	private static void sleep(long millis) {
		try {
			Thread.sleep(millis);
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
	}
}
