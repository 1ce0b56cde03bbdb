/*
 * Turns four kinds of system Bluetooth broadcast into Bundle messages for one Handler: adapter on
 * or off, a device found, discovery finished and a bond state change. setHandler must be called
 * before broadcasts are useful, since onReceive drops everything while no handler is set. Each
 * accepted broadcast becomes one Message; any other action produces none.
 */
package com.quadaro.fisdrone.utility.dgps.bluetooth;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

/**
 * Passes the system's Bluetooth broadcasts on to the handler of the screen that set it, as a
 * Bundle: "bluetooth_enable_return" holds the adapter state (10 off, 12 on), 23 for a device
 * found (with "device_name" and "device_address") or 24 when discovery ends; a pairing change
 * holds the bond state under "BLUETOOTH_BOND".
 */
public class BtReceiver extends BroadcastReceiver {
	/**
	 * Differs from the adapter's STATE_OFF and STATE_ON values, so the screen can tell all three
	 * apart under the same key.
	 */
	public static final int DEVICE_FOUND = 23;
	public static final int DISCOVERY_FINISHED = 24;

	private Handler mHandler = null;

	public void setHandler(Handler handler) {
		mHandler = handler;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		// Without a handler there is nowhere to deliver, so the broadcast is dropped instead of
		// failing.
		if (mHandler == null || intent == null || intent.getAction() == null) return;
		String action = intent.getAction();
		Bundle b = new Bundle();

		if (BluetoothAdapter.ACTION_STATE_CHANGED.equals(action)) {
			int state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.ERROR);
			// only the end states; turning on/off in progress is not reported
			if (state != BluetoothAdapter.STATE_ON && state != BluetoothAdapter.STATE_OFF) return;
			b.putInt("bluetooth_enable_return", state);
		} else if (BluetoothDevice.ACTION_FOUND.equals(action)) {
			BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
			// A found broadcast with no device is ignored, so the handler never gets a
			// DEVICE_FOUND without an address.
			if (device == null) return;
			b.putInt("bluetooth_enable_return", DEVICE_FOUND);
			b.putString("device_name", device.getName());
			b.putString("device_address", device.getAddress());
		} else if (BluetoothAdapter.ACTION_DISCOVERY_FINISHED.equals(action)) {
			b.putInt("bluetooth_enable_return", DISCOVERY_FINISHED);
		} else if (BluetoothDevice.ACTION_BOND_STATE_CHANGED.equals(action)) {
			// Uses a separate key, so a bond change never collides with the adapter state codes; a
			// missing extra arrives as BluetoothDevice.ERROR.
			b.putInt("BLUETOOTH_BOND", intent.getIntExtra(BluetoothDevice.EXTRA_BOND_STATE, BluetoothDevice.ERROR));
		} else {
			return;
		}

		// obtainMessage ties the message to mHandler, so it is handled on that handler's thread,
		// not the receiver's.
		Message msg = mHandler.obtainMessage();
		msg.setData(b);
		mHandler.sendMessage(msg);
	}
}
