/*
 * Wraps the platform Bluetooth adapter together with a BtReceiver and a BluetoothSerialService,
 * which are built once when the object is created. The constructor stores the Context and runs
 * init, which creates the receiver, then fetches the default adapter, then hands that adapter to
 * the serial service. The state, enable, disable and paired-device methods all return false, do
 * nothing or return null when no adapter exists. The device name and address are plain strings for
 * callers to store and read back.
 */
package com.quadaro.fisdrone.control;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.util.Log;

import com.quadaro.fisdrone.utility.dgps.bluetooth.BluetoothSerialService;
import com.quadaro.fisdrone.utility.dgps.bluetooth.BtReceiver;

import java.util.Set;

public class BluetoothManager implements Manager {
    private static final String TAG = BluetoothManager.class.getName();

    private BtReceiver btReceiver;

    /**
     * Start empty and change only through their setters; no other method here reads them.
     */
    private String deviceName = "";
    private String deviceAddress = "";

    private Context mContext = null;
    private BluetoothAdapter mBluetoothAdapter = null;
    private BluetoothSerialService mBluetoothSerialService = null;

    /**
     * The adapter used everywhere below comes from setBluetooth, not from this argument.
     */
    public BluetoothManager(Context context, BluetoothAdapter mBluetoothAdapter) {
        this.mContext = context;
        init();
    }

    @Override
    public void init() {
        // One try block covers all three steps, so an exception in an earlier step skips the later
        // ones and leaves their fields null.
        try {

            setReceiver();
            setBluetooth();
            // Must follow setBluetooth, otherwise the serial service would be given a null
            // adapter.
            setBluetoothSerial();


        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setReceiver() throws Exception {
        btReceiver = new BtReceiver();
    }

    public BtReceiver getReceiver() throws Exception {
        return btReceiver;
    }

    public void setBluetooth() throws Exception {
        // getDefaultAdapter returns null on hardware without Bluetooth, which is why the methods
        // below test for null first.
        mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
    }

    public void setBluetoothSerial() throws Exception {
        mBluetoothSerialService = new BluetoothSerialService(mContext, mBluetoothAdapter);
    }

    /*
     * 블루투스 지원하는 기기인지 체크
     * */
    public boolean getDeviceState()//검사를 위하여 값을 받아오기위함
    {
        Log.d(TAG, "Check the Bluetooth supprt");
        if (mBluetoothAdapter == null) {
            Log.d(TAG, "Bluetooth is not available");
            return false;
        } else {
            Log.d(TAG, "Bluetooth is available");
            return true;
        }
    }

    /*
     * 블루투스 활성화 상태 체크
     * */
    public boolean getBluetoothState() {
        Log.d(TAG, "Check the Bluetooth state");
        if (mBluetoothAdapter == null) {
            return false;
        } else {
            // Returns false both when there is no adapter and when Bluetooth is switched off, so a
            // caller cannot tell these apart from the result.
            return mBluetoothAdapter.isEnabled() ? true : false;
        }
    }

    public void enable() {
        if (mBluetoothAdapter == null) return;

        // The platform switches the radio on asynchronously, so getBluetoothState may still report
        // false right after this call.
        mBluetoothAdapter.enable();
    }

    public void disable() {
        //블루투스를 비활성화한다.
        if (mBluetoothAdapter == null) return;

        mBluetoothAdapter.disable();
    }

    /*
     * 페어링된(이미 등록되어 있는) 기기 정보 반환
     * */
    public Set<BluetoothDevice> getPairedDevices() {
        // Returns null rather than an empty set when there is no adapter, so callers must check
        // before iterating.
        if (mBluetoothAdapter == null) return null;

        return mBluetoothAdapter.getBondedDevices();
    }

    public BluetoothAdapter getBluetoothAdapter() {
        return mBluetoothAdapter;
    }

    public BluetoothSerialService getBluetoothSerialService() {
        return mBluetoothSerialService;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public String getDeviceAddress() {
        return deviceAddress;
    }

    public void setDeviceAddress(String deviceAddress) {
        this.deviceAddress = deviceAddress;
    }

    @Override
    public void refreshData() {

    }

    @Override
    public void loadData() {

    }

    @Override
    public void saveData() {

    }
}
