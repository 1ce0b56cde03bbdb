/*
 * Lets the user choose between a total-station and a GPS receiver, find and connect a Bluetooth
 * device, and keep related settings in shared preferences: model, antenna height, critical angle
 * and the PIN option. onCreateView runs setInit, setView and setFunc in that order. These take the
 * shared services from app and wire up every listener. After that, three Handlers drive the screen
 * on the main thread: handler takes Bluetooth discovery, power and bond events; receiverHandler
 * takes serial connection states, receiver text and correction data; tsHandler takes total-station
 * replies. The lower half turns binary TPS blocks into GGA and GSA sentences, carrying incomplete
 * blocks across calls in vec_remain_tps.
 */
package com.quadaro.smartmagnetts.view.settings;

import android.app.AlertDialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import com.quadaro.fisdrone.control.BluetoothManager;
import com.quadaro.fisdrone.utility.AppAlarmSound;
import com.quadaro.fisdrone.utility.GLV;
import com.quadaro.fisdrone.utility.Util;
import com.quadaro.fisdrone.utility.dgps.RTCM3Client;
import com.quadaro.fisdrone.utility.dgps.bluetooth.BluetoothSerialService;
import com.quadaro.fisdrone.view.settings.BluetoothProgressDialog;
import com.quadaro.fisdrone.view.settings.VrsDebugPopupDialog;
import com.quadaro.magnetlib.format.StringUtils;
import com.quadaro.polarisms.R;
import com.quadaro.smartmagnetts.utility.Config.TSConfigMeasure;
import com.quadaro.smartmagnetts.utility.MoveDisplay;
import com.quadaro.smartmagnetts.utility.TSCommand.TSCommand;
import com.quadaro.smartmagnetts.utility.TSData;
import com.quadaro.smartmagnetts.view.TSBaseFragment;
import com.quadaro.smartmagnetts.view.settings.popup.TSWiFiDialog;
import com.zcw.togglebutton.ToggleButton;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.CharBuffer;
import java.nio.charset.Charset;
import java.text.DecimalFormat;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;
import java.util.Vector;

/**
 * Uses app, pref, edit, mActivity, view_interface and lib_main without declaring them, so they
 * come from TSBaseFragment. Every preference change below is followed at once by edit.commit(), so
 * each value is written as soon as it changes.
 */
public class TSEquipmentSettingsFragment extends TSBaseFragment {

    private static final String TAG = "TSEquipmentSettingsFragment";

    protected View mView;

    // UI
    private ScrollView scroll_equip_list;
    private ToggleButton toggle_bluetooth_status;
    private LinearLayout layout, lin_bluetooth_list;
    private LinearLayout lin_equip_base, lin_equip_test;
    private Button btn_bluetooth_search, btn_bluetooth_connect;
    private TableLayout table_menu, table_info;
    private TSEquipTableRow row;
    private EditText et_bluetooth_conn_equip, et_input_ant_offset, et_input_ant_height;
    private Button btn_test_1, btn_test_2, btn_test_3, btn_test_4, btn_test_5, btn_test_6, btn_test_7, btn_test_8, btn_test_input;
    private TextView tv_ent_test;
    /**
     * TPS blocks left over from the previous call of parseNmeaStringReceived_New. They are kept
     * only when fewer than five blocks were collected, together with the unscanned tail bytes. The
     * next call merges them in front of its own blocks.
     */
    Vector vec_remain_tps = new Vector();

    ArrayAdapter<CharSequence> adapter_equip_model = null;
    ArrayAdapter<CharSequence> adapter_critical_angle = null;
    ArrayAdapter<CharSequence> adapter_ant_offset = null;
    Spinner spinner_gps_model = null;
    Spinner spinner_critical_angle = null;

    // Bluetooth
    private BluetoothManager mBtm = null;
    private BluetoothAdapter mBta = null;
    private BluetoothSerialService mBts = null;
    LinearLayout lin_ts_mode_option = null;
    LinearLayout lin_gps_mode_option = null;

    RadioGroup rg_conn_device_type = null;
    RadioButton rbtn_ts_model = null;
    RadioButton rbtn_gps_model = null;

    /**
     * Name and MAC address of the device being connected. They are filled from the checked table
     * row on a connect click, saved by connectGPSDevice and reset to empty by disconnectGPSDevice.
     * An empty mAddress is how receiverHandler and the bond handler tell that no connection
     * attempt is pending.
     */
    private String mDeviceName = "";
    private String mAddress = "";
    /**
     * Set by cancelling the connect progress dialog and cleared on every connect click. While it
     * is true, the connect alarms stay silent, a reported GPS model does not move the spinner, and
     * a STATE_NONE report shows the cancel toast instead of the failure toast.
     */
    private boolean connection_cancel = false;
    private BluetoothProgressDialog pb_bluetooth_search;
    private BluetoothProgressDialog pb_bluetooth_connect;
    private Set<BluetoothDevice> pairedDevice;
    private ImageView iv_diable_select_device = null;


    /**
     * True from connectionGPS_FirstSetting until the next POS_MODE reply. For a mode 3 reply it
     * turns the unsupported-RTK toast into a popup and suppresses the RTK-complete toast.
     */
    boolean gps_connect_flag = false;
    private TextView tv_ant_and_tar_height = null;

    private EditText et_test_input;
    private TextView tv_test;
    private ScrollView scroll_test;
    /**
     * Toggled by the hidden tap on tv_ent_test. True shows the raw command test panel and hides
     * both the normal equipment panel and the device list.
     */
    private boolean test_flag = false;
    /**
     * Lets addSearchInfo restart discovery only once per search when a device is reported without
     * a name. The search button arms it again with true.
     */
    private boolean search_bt_flag = true;
    protected AppAlarmSound sound_bt_con = null;
    protected AppAlarmSound sound_bt_discon = null;

    // bluetooth search
    Timer mTimer = null;
    /**
     * mTimer and mTask are recreated on every search click. The task cancels mTimer itself once
     * the search dialog is gone or the time limit is reached.
     */
    TimerTask mTask = null;
    /**
     * Seconds elapsed in the current search, advanced only on the main thread by
     * handler_bluetooth_search. At search_time_retry (5) discovery is restarted; at
     * search_time_limit (30) the search ends.
     */
    int search_time = 0;
    int search_time_limit = 30;
    int search_time_retry = 5;

    // TS Part
    Spinner spinner_ts_equip_model = null;
    ArrayAdapter<CharSequence> adapter_ts_equip_model = null;

    Button btn_connect_wifi = null;

    /**
     * PIN text read from the receiver, kept static so it outlives this fragment instance. It is
     * cleared to null on each connect click, set from %BT_PIN% and %BT_PIN_EDIT% reply lines, and
     * handed to the VRS debug dialog as its pincode argument.
     */
    public static String gPinCode;
    private CheckBox cb_no_pin = null;
    /**
     * Counts taps on tv_search_bluetooth. The fifth tap opens the VRS debug dialog and resets the
     * count to 0.
     */
    private int vrsDebugMode = 0;
    private TextView tv_search_bluetooth = null;

    /**
     * RTCM3 client taken from app. receiverHandler passes it GGA lines and may auto-start it
     * through startRTCM3Client.
     */
    private RTCM3Client rtcm3;

    /** TS 환경 설정 */
    private Button btn_ts_environment = null;
    private CheckBox cb_device_hybrid = null;

    /**
     * Read from app in setInit. It is read again after a connect click when
     * TSConfigMeasure.setTsModel accepts the device name and app.setTsCommandSetting() has run;
     * setDeviceSelectEnable asks it whether a device is connected.
     */
    private TSCommand mTsCommand = null;

    public TSEquipmentSettingsFragment() {

    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with a null parent, so the layout parameters on the XML root are not applied
        // here and the view is not attached. The framework attaches the returned view.
        View rootView = inflater.inflate(R.layout.ts_equipment_settings_fragment, null);
        this.mView = rootView;

        // setInit must run first because setView binds the adapters it creates, and setFunc reads
        // views that setView looks up. Any exception is only printed, so the view is returned even
        // if setup stopped part way.
        try {

            setInit();

            setView(rootView);

            setFunc();

        } catch (Exception e) {
            e.printStackTrace();
        }
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();

        setTitleAndTopMenu(R.string.settings, R.string.equipment_settings, 20);

        try {
            // The Bluetooth receiver is pointed at handler again on every resume, so discovery,
            // power and bond events reach this fragment. A failure here is only printed.
            this.mBtm.getReceiver().setHandler(handler);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // tsHandler starts receiving total-station replies here and is removed again in
        // onDestroyView.
        app.getTSCommunicate().registerHandler(tsHandler);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // mBts may still be null if setInit failed before assigning it. receiverHandler is
        // detached from the serial service, then view_interface drops its handler, and finally
        // tsHandler is unregistered.
        if (mBts != null) {
            mBts.unregistorHandler(receiverHandler);
        }
        view_interface.removeHandler();

        app.getTSCommunicate().unregisterHandler(tsHandler);
    }

    @Override
    protected void setInit() throws Exception {
        // Takes the Bluetooth adapter, manager and serial service from app rather than building
        // them; view_interface then forwards its messages to handler.
        this.mBta = this.app.getBluetoothAdapter();
        this.mBtm = this.app.getBluetoothManager();
        this.mBts = this.app.getBluetoothSerialService();
        this.view_interface.setHandler(this.handler);

        // The serial service and the RTCM3 client both report to app.MainMeasureInfoHandler, while
        // app is told to send measurement-target messages to receiverHandler.
        this.mBts.registorHandler(app.MainMeasureInfoHandler);

        this.rtcm3 = app.getRtcm();
        this.rtcm3.setHandler(this.app.MainMeasureInfoHandler);
        this.app.setMeasureTargetHandler(receiverHandler);

        sound_bt_con = new AppAlarmSound(mActivity, R.raw.bt_con);
        sound_bt_discon = new AppAlarmSound(mActivity, R.raw.bt_discon);

        // GLV.isGS selects which model list fills the GPS spinner. initView uses the same flag to
        // pick the default position, 1 or 4.
        if (GLV.isGS) {
            this.adapter_equip_model = ArrayAdapter.createFromResource(mActivity, R.array.gs_equip_model, R.layout.spinner_custom_item);
        } else {
            this.adapter_equip_model = ArrayAdapter.createFromResource(mActivity, R.array.equip_model, R.layout.spinner_custom_item);
        }

        this.adapter_equip_model.setDropDownViewResource(R.layout.spinner_custom_dropdown_item);
		this.adapter_critical_angle = ArrayAdapter.createFromResource(mActivity, R.array.critical_angle, R.layout.spinner_custom_item);
        this.adapter_critical_angle.setDropDownViewResource(R.layout.spinner_custom_dropdown_item);
		// adapter_ant_offset is never bound to a spinner; it is only read by the GPS model
		// position. Its entries must therefore stay in the same order as the model array they pair
		// with.
		this.adapter_ant_offset = ArrayAdapter.createFromResource(mActivity, R.array.antenna_offset, R.layout.spinner_custom_item);
        this.adapter_ant_offset.setDropDownViewResource(R.layout.spinner_custom_dropdown_item);
        // Resets the hidden tap counter whenever the fragment initialises.
        vrsDebugMode = 0;

        this.mTsCommand = this.app.getTsCommand();
    }

    /**
     * 블루투스 검색 타이머 태스크 .
     */
    public TimerTask timerTask(){
        // The task runs on the Timer thread once per second and only posts messages to
        // handler_bluetooth_search for UI work. It compares search_time, which that handler
        // advances on the main thread, so the retry and limit checks use whatever count the
        // handler has reached so far.
        return new TimerTask(){
            @Override
            public void run(){

                try {

                    // Once the search dialog is no longer showing, whether cancelled or dismissed,
                    // the next tick cancels the timer without touching discovery.
                    if (pb_bluetooth_search.isShowing()) {
                        handler_bluetooth_search.obtainMessage(1).sendToTarget();
                        // When the count reaches five, discovery is cancelled if it is running and
                        // started again, giving one retry of the scan.
                        if (search_time == search_time_retry) {
                            if (mBta.isDiscovering()) {
                                mBta.cancelDiscovery();
                            }
                            mBta.startDiscovery();
                        }

                        // At 30 seconds or more the scan stops, the completion toast is queued
                        // with message 0, and both the dialog and the timer end.
                        if (search_time >= search_time_limit) {
                            if (mBta.isDiscovering()) {
                                mBta.cancelDiscovery();
                            }

                            handler_bluetooth_search.obtainMessage(0).sendToTarget();
                            pb_bluetooth_search.dismiss();
                            mTimer.cancel();
                        }

                    } else {
                        mTimer.cancel();
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            };
        };
    }

    @Override
    protected void setView(View v) throws Exception {
        super.setView(v);

        this.scroll_equip_list = (ScrollView) v.findViewById(R.id.scroll_equip_list);
        this.spinner_gps_model = (Spinner) v.findViewById(R.id.spinner_gps_model);
        this.spinner_gps_model.setAdapter(this.adapter_equip_model);
        this.spinner_critical_angle = (Spinner) v.findViewById(R.id.spinner_critical_angle);
        this.spinner_critical_angle.setAdapter(this.adapter_critical_angle);
        this.toggle_bluetooth_status = (ToggleButton) v.findViewById(R.id.toggle_bluetooth_status);
        this.layout = (LinearLayout) v.findViewById(R.id.lin_bluetooth_setting);
        this.btn_bluetooth_search = (Button) v.findViewById(R.id.btn_bluetooth_search);
        this.btn_bluetooth_connect = (Button) v.findViewById(R.id.btn_bluetooth_connect);
        cb_no_pin = (CheckBox) v.findViewById(R.id.cb_no_pin);
        // The listener is attached before setChecked below, so restoring the stored value also
        // writes it back. NO_PIN defaults to true, which makes the connect button connect without
        // bonding first.
        cb_no_pin.setOnCheckedChangeListener( new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                edit.putBoolean("NO_PIN", isChecked);
                edit.commit();
            }
        });
        cb_no_pin.setChecked(pref.getBoolean("NO_PIN", true));

        this.lin_bluetooth_list = (LinearLayout) v.findViewById(R.id.lin_bluetooth_list);
        this.table_menu = (TableLayout) v.findViewById(R.id.table_bluetooth_menu);
        this.table_info = (TableLayout) v.findViewById(R.id.table_bluetooth_info);
        // table_menu gets one row built with the single-argument constructor, while device rows in
        // table_info use the three-argument constructor with a Device.
        this.table_menu.addView(new TSEquipTableRow(mActivity), new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT, TableRow.LayoutParams.WRAP_CONTENT));

        this.et_bluetooth_conn_equip = (EditText) v.findViewById(R.id.et_bluetooth_conn_equip);
        this.et_input_ant_offset = (EditText) v.findViewById(R.id.et_input_ant_offset);
        this.et_input_ant_height = (EditText) v.findViewById(R.id.et_input_ant_height);

        // Both progress dialogs can be cancelled by the user. Their cancel listeners, set in
        // setListener, stop discovery or the connection attempt.
        this.pb_bluetooth_search = new BluetoothProgressDialog(mActivity);
        this.pb_bluetooth_search.setMessage(getString(R.string.bluetooth_searching));
        this.pb_bluetooth_search.setCancelable(true);
        try {
            Window window = this.pb_bluetooth_search.getWindow();
            WindowManager.LayoutParams params = window.getAttributes();
            // Moves the search dialog window 160 pixels up from its default position; failure to
            // adjust it is only printed.
            params.y = -160;
            window.setAttributes(params);
        } catch(Exception e){
            e.printStackTrace();
        }

        this.pb_bluetooth_connect = new BluetoothProgressDialog(mActivity);
        this.pb_bluetooth_connect.setMessage(getString(R.string.bluetooth_connecting));
        this.pb_bluetooth_connect.setCancelable(true);

        this.btn_test_1 = (Button) v.findViewById(R.id.btn_test_1);
        this.btn_test_2 = (Button) v.findViewById(R.id.btn_test_2);
        this.btn_test_3 = (Button) v.findViewById(R.id.btn_test_3);
        this.btn_test_4 = (Button) v.findViewById(R.id.btn_test_4);
        this.btn_test_5 = (Button) v.findViewById(R.id.btn_test_5);
        this.btn_test_6 = (Button) v.findViewById(R.id.btn_test_6);
        this.btn_test_7 = (Button) v.findViewById(R.id.btn_test_7);
        this.btn_test_8 = (Button) v.findViewById(R.id.btn_test_8);
        this.btn_test_input = (Button) v.findViewById(R.id.btn_test_input);
        this.tv_ent_test = (TextView) v.findViewById(R.id.tv_ent_test);
        this.et_test_input = (EditText) v.findViewById(R.id.et_test_input);
        this.tv_test = (TextView) v.findViewById(R.id.tv_test);
        this.scroll_test = (ScrollView) v.findViewById(R.id.scroll_test);
        this.lin_equip_base = (LinearLayout) v.findViewById(R.id.lin_equip_base);
        this.lin_equip_test = (LinearLayout) v.findViewById(R.id.lin_equip_test);
        this.iv_diable_select_device = (ImageView) v.findViewById(R.id.iv_diable_select_device);
        this.tv_ant_and_tar_height = (TextView) v.findViewById(R.id.tv_ant_and_tar_height);

        spinner_gps_model.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
                String select_equip_model = parent.getSelectedItem().toString();
                Log.i(TAG, "select_equip_model = " + select_equip_model);
                // The antenna offset comes from adapter_ant_offset at the same position as the
                // chosen model. For example, picking position 2 writes offset entry 2 to the text
                // field, to ANTENNA_OFFSET and, if a work is open, to its horizontal offset.
                et_input_ant_offset.setText(adapter_ant_offset.getItem(pos).toString());

                edit.putInt("EQUIP_GPS_MODEL_POS", pos);
                edit.putString("EQUIP_GPS_MODEL", select_equip_model);
                edit.putString("ANTENNA_OFFSET", adapter_ant_offset.getItem(pos).toString());
                edit.commit();

                try {
                    // Without an open work only the preference changes. A conversion error is
                    // caught, so the model choice has already been saved.
                    if(app.getCurrentWorkInfo() != null){
                        app.getCurrentWorkInfo().workDisplay.antenna_offset_h = Util.convertStrToDouble(adapter_ant_offset.getItem(pos).toString());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // Position 3 is saved like any other model; it only adds the support-later popup.
                if (pos == 3) {
                    Util.showPopupSupportLater(mActivity);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        et_input_ant_height.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged (Editable s) {

                // Runs on every edit. The converted text is stored as ANTENNA_HEIGHT and its
                // parsed double is set on app.getM_INFO(), so the preference and the in-memory
                // height hold the same value.
                String strAntInput = Util.convertDecimalString(s.toString());


                edit.putString("ANTENNA_HEIGHT", strAntInput);
                edit.commit();
                app.getM_INFO().setAnt_height(Double.parseDouble(strAntInput));

            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            public void onTextChanged (CharSequence s, int start, int before, int count) {}

        });
        spinner_critical_angle.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
                String select_critical_angle = parent.getSelectedItem().toString();
                Log.i(TAG, "select_critical_angle = " + select_critical_angle);

                // Drops the last character, the degree sign in the resource entries, so "15°" is
                // saved as "15". initView appends the degree sign again to find the position.
                select_critical_angle = select_critical_angle.substring(0, select_critical_angle.length() - 1);
                edit.putString("CRITICAL_ANGLE", select_critical_angle);
                edit.commit();

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // TS Part
        this.lin_ts_mode_option = (LinearLayout) v.findViewById(R.id.lin_ts_mode_option);
        this.lin_gps_mode_option = (LinearLayout) v.findViewById(R.id.lin_gps_mode_option);
		// The TS model spinner's own selection listener does nothing. Its position is set from
		// TSConfigMeasure.getConTsModel in initView and again in tsHandler.
		this.adapter_ts_equip_model = ArrayAdapter.createFromResource(mActivity, R.array.ts_equip_model, R.layout.spinner_custom_item);
        this.adapter_ts_equip_model.setDropDownViewResource(R.layout.spinner_custom_dropdown_item);
        this.spinner_ts_equip_model = (Spinner) v.findViewById(R.id.spinner_ts_model);
        this.spinner_ts_equip_model.setAdapter(this.adapter_ts_equip_model);
        this.spinner_ts_equip_model.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        this.rg_conn_device_type = (RadioGroup) v.findViewById(R.id.rg_conn_device_type);
        this.rbtn_ts_model = (RadioButton) v.findViewById(R.id.rbtn_ts_model);
        this.rbtn_gps_model = (RadioButton) v.findViewById(R.id.rbtn_gps_model);
        // The initial radio is checked before the change listener is attached below, so opening
        // the screen neither rewrites APP_MEASURE_TYPE nor calls changeConDev.
        if(GLV.checkTSMode()) {
            this.rg_conn_device_type.check(R.id.rbtn_ts_model);
            this.lin_ts_mode_option.setVisibility(View.VISIBLE);
            this.lin_gps_mode_option.setVisibility(View.GONE);
            this.tv_ant_and_tar_height.setText(R.string.target_height);
        }else {
            this.rg_conn_device_type.check(R.id.rbtn_gps_model);
            this.lin_ts_mode_option.setVisibility(View.GONE);
            this.lin_gps_mode_option.setVisibility(View.VISIBLE);
            this.tv_ant_and_tar_height.setText(R.string.ant_height);
        }

        setDeviceSelectEnable();

        this.rg_conn_device_type.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Any id other than the TS radio counts as GPS. GLV.conDevice becomes 1 for TS and
                // 0 for GPS and is stored as APP_MEASURE_TYPE. A programmatic check() from the
                // connect button also lands here.
                switch (checkedId) {
                    case R.id.rbtn_ts_model: {
                        lin_ts_mode_option.setVisibility(View.VISIBLE);
                        lin_gps_mode_option.setVisibility(View.GONE);
                        tv_ant_and_tar_height.setText(R.string.target_height);
                        GLV.isTS = true;
                        GLV.conDevice = 1;
                    }
                    break;

                    default: {
                        lin_ts_mode_option.setVisibility(View.GONE);
                        lin_gps_mode_option.setVisibility(View.VISIBLE);
                        tv_ant_and_tar_height.setText(R.string.ant_height);
                        GLV.isTS = false;
                        GLV.conDevice = 0;
                    }
                    break;
                }

                edit.putInt("APP_MEASURE_TYPE", GLV.conDevice);
                edit.commit();
                view_interface.changeConDev();
            }
        });

        this.btn_connect_wifi = (Button) v.findViewById(R.id.btn_connect_wifi);
        this.btn_connect_wifi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showWifiList();
            }
        });

        this.tv_search_bluetooth = (TextView) v.findViewById(R.id.tv_search_bluetooth);
        this.tv_search_bluetooth.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Hidden entry: five taps on the search label open the VRS debug dialog, after
                // which the counter restarts from 0.
                vrsDebugMode++;
                if (vrsDebugMode == 5) {
                    vrsDebugMode = 0;
                    viewVrsDebugMode();
                }
            }
        });
        this.btn_ts_environment = (Button) v.findViewById(R.id.btn_ts_environment);
        this.btn_ts_environment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MoveDisplay.showTSEnvironmentDialog(getFragmentManager());
            }
        });

        this.cb_device_hybrid = (CheckBox) v.findViewById(R.id.cb_device_hybrid);
        // The checked state is restored before the listener is attached, so only user changes call
        // setDeviceHybrid and save.
        this.cb_device_hybrid.setChecked(TSConfigMeasure.isDeviceHybrid());
        this.cb_device_hybrid.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                TSConfigMeasure.setDeviceHybrid(isChecked);
                TSConfigMeasure.save();
            }
        });
    }

    /** 기기가 연결되어 있으면 기기 선택을 막는다 */
    private void setDeviceSelectEnable() {
        // When mTsCommand reports a connected device, the type radios and both model spinners are
        // disabled and iv_diable_select_device is shown. Otherwise all of them are enabled and the
        // image is hidden. Called after every connect alarm and disconnect.
        boolean isConnected = mTsCommand.checkConnectDevice(this.mActivity, false);
        if(isConnected) {
            rg_conn_device_type.setEnabled(false);
            spinner_ts_equip_model.setEnabled(false);
            spinner_gps_model.setEnabled(false);
            rbtn_ts_model.setEnabled(false);
            rbtn_gps_model.setEnabled(false);

            this.iv_diable_select_device.setVisibility(View.VISIBLE);
        }else {
            rg_conn_device_type.setEnabled(true);
            spinner_ts_equip_model.setEnabled(true);
            spinner_gps_model.setEnabled(true);
            rbtn_ts_model.setEnabled(true);
            rbtn_gps_model.setEnabled(true);

            this.iv_diable_select_device.setVisibility(View.GONE);
        }
    }

    private void viewVrsDebugMode() {
        VrsDebugPopupDialog vrsDebugDialog = new VrsDebugPopupDialog();
        // Request code 50310 also serves as the fragment tag. The dialog gets gPinCode, which
        // stays null until the receiver has reported a PIN after the last connect click.
        vrsDebugDialog.setTargetFragment(this, 50310);
        vrsDebugDialog.setCancelable(true);
        Bundle bundle = new Bundle();
        bundle.putString("pincode", gPinCode);
        vrsDebugDialog.setArguments(bundle);
        vrsDebugDialog.show(getFragmentManager(), String.valueOf(50310));
    }

    private void showWifiList() {
        TSWiFiDialog dialogFragment = new TSWiFiDialog();
        dialogFragment.show(getFragmentManager(), TSWiFiDialog.TAG);
    }

    @Override
    protected void setFunc() throws Exception {
        super.setFunc();

        // Order matters here. checkUseBluetooth fills table_info before initBluetoothView marks
        // the recent device. initView restores saved selections after setView attached the
        // listeners, so those listeners fire and re-save the restored values.
        checkUseBluetooth();

        initBluetoothView();

        initView();

        setListener();
    }

    private void initView() throws Exception{
        // Saved model position, defaulting to 1 with GLV.isGS and to 4 otherwise. A position
        // outside the adapter falls back to 0.
        int gps_model_pos = pref.getInt("EQUIP_GPS_MODEL_POS", GLV.isGS ? 1 : 4);
        String select_equip_model = pref.getString("EQUIP_GPS_MODEL", "GSX2");

        if(gps_model_pos >= 0 && gps_model_pos < this.adapter_equip_model.getCount()){
            this.spinner_gps_model.setSelection(gps_model_pos);
        }else{
            gps_model_pos = 0;
            this.spinner_gps_model.setSelection(gps_model_pos);
        }

        String select_critical_angle = pref.getString("CRITICAL_ANGLE", "15");
        // Looks up the entry with the degree sign appended, so the default "15" selects "15°".
        int critical_angle_pos = this.adapter_critical_angle.getPosition(select_critical_angle + "\u00B0");
        this.spinner_critical_angle.setSelection(critical_angle_pos);

        String select_ant_height = pref.getString("ANTENNA_HEIGHT", "1.8");
        // setText fires the TextWatcher, which re-saves the height and updates app.getM_INFO().
        this.et_input_ant_height.setText(select_ant_height);

        // TS part
        int ts_model_pos = TSConfigMeasure.getConTsModel();
        // A TS model index outside the adapter range is reset to the first entry.
        if(ts_model_pos < 0 || ts_model_pos >= this.adapter_ts_equip_model.getCount()) {
            ts_model_pos = 0;
        }
        this.spinner_ts_equip_model.setSelection(ts_model_pos);
    }

    private void initBluetoothView(){

        // Highlights the row whose address matches the last connected device and marks it checked,
        // clearing the background of every other row. Every child of table_info must be a
        // TSEquipTableRow for the cast to succeed.
        String pre_conn_address = pref.getString("EQUIP_RECENT_ADDRESS", "");
        if(!StringUtils.isEmpty(pre_conn_address)){
            int table_child_count = this.table_info.getChildCount();
            TSEquipTableRow table_row = null;
            for(int i = 0; i < table_child_count; i++){
                table_row = (TSEquipTableRow) this.table_info.getChildAt(i);
                if(table_row.getAddressInfo().equals(pre_conn_address)){
                    table_row.setBackgroundColor(Util.getColor(mActivity, R.color.table_selected_bg_color));
                    table_row.setCheckedRow(true);
                }else{
                    table_row.setBackgroundColor(0);
                }
            }
        }

        // With an open serial connection the button offers disconnect and the field shows "name
        // [address]" taken from mBtm. Otherwise the field is cleared.
        if (this.mBts.getState() == BluetoothSerialService.STATE_CONNECTED) {
            this.btn_bluetooth_connect.setText(getString(R.string.bluetooth_disconnect));
            this.et_bluetooth_conn_equip.setText(this.mBtm.getDeviceName() + " [" + this.mBtm.getDeviceAddress() + "]");
        } else {
            this.btn_bluetooth_connect.setText(getString(R.string.bluetooth_connect));
            this.et_bluetooth_conn_equip.setText("");
        }
    }

    private void dgps_init() throws Exception {
        // Sends one command string that holds two tagged set commands separated by ';'.
        String dgps_setting = "%001%set,/par/pos/mode/cur,pd;%002%set,/par/pos/pd/vrs,y";
        setCmd(dgps_setting);
    }

    private void request_nmea() throws Exception {
        // Sends dm first, then the em command naming the GSV, GSA, GST and GGA sentences.
        setCmd("dm");
        setCmd("em,/cur/term,nmea/{GSV,GSA,GST,GGA}:1");
    }

    public void setCmd(String cmd) throws Exception {
        // Every text command in this class goes through here to mBts.commitACmd with null and
        // false. Exceptions propagate to the caller.
        this.mBts.commitACmd(null, false, cmd);
    }

    private void setListener() throws Exception {

        // The test buttons get hard-coded labels, and each sends one fixed command through setCmd.
        // Failures are printed, so the button can simply be pressed again.
        this.btn_test_1.setText("SVC설정");
        this.btn_test_1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    String test_cmd = "set,/par/bt/client/mode,svc";
                    setCmd(test_cmd);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        this.btn_test_2.setText("CLI연결");
        this.btn_test_2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    String test_cmd = "set,/par/bt/client/enable,on";
                    setCmd(test_cmd);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        this.btn_test_3.setText("SB설정");
        this.btn_test_3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    String test_cmd = "set,/par/bt/svc/a/type,sb";
                    setCmd(test_cmd);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        this.btn_test_4.setText("CMD모드");
        this.btn_test_4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    String test_cmd = "set,dev/btsp/a/imode,cmd";
                    setCmd(test_cmd);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        this.btn_test_5.setText("연결포트");
        this.btn_test_5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    String test_cmd = "print,/par/bt/device/port";
                    setCmd(test_cmd);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        this.btn_test_6.setText("AIM변경");
        this.btn_test_6.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    byte[] tempCmd = "set,dev/btsp/a/imode,cmd".getBytes();
                    // Unlike the other buttons, this one converts the command bytes with
                    // Util.convertTpsMessage and sends the resulting byte array directly.
                    byte[] send_cmd = Util.convertTpsMessage(tempCmd);
                    mBts.commitACmd(null, false, send_cmd);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        this.btn_test_7.setText("모델명");
        this.btn_test_7.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    String test_cmd = "print,rcv/model";
                    setCmd(test_cmd);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        this.btn_test_8.setText("JPS모드");
        this.btn_test_8.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    String test_cmd = "set,dev/btsp/a/imode,jps";
                    setCmd(test_cmd);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        this.btn_test_input.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    String test_cmd = et_test_input.getText().toString();
                    setCmd(test_cmd);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        this.toggle_bluetooth_status.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Opens view_interface dialog 20 when Bluetooth is off and dialog 30 when it is
                // on.
                if (!mBtm.getBluetoothState()) {
                    view_interface.openAlertDialog(20);
                } else {
                    view_interface.openAlertDialog(30);
                }
            }
        });

        // Cancelling the search dialog stops the tick timer and discovery and shows the cancel
        // toast. Any failure in these calls is only printed.
        this.pb_bluetooth_search.setOnCancelListener(new DialogInterface.OnCancelListener() {

            @Override
            public void onCancel(DialogInterface dialog) {
                try {
                    mTimer.cancel();
                    mBta.cancelDiscovery();
                    Toast.makeText(mActivity, R.string.bluetooth_searching_cancel, Toast.LENGTH_SHORT).show();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        this.btn_bluetooth_search.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                try {
                    // The dialog is shown first because each timer tick checks isShowing. Then
                    // Bluetooth is switched on if it is off, search_bt_flag is re-armed and any
                    // running discovery is restarted. Finally a new timer ticks every 1000 ms,
                    // starting at once with search_time at 0.
                    pb_bluetooth_search.show();

                    // 블루투스 ON 하고, 블루투스가 검색되면 테이블에 추가하고
                    // 검색이 끝나면 ProgressDialog Dismiss 한다.
                    if (!mBtm.getBluetoothState()) { // 블루투스 OFF 상태일때
                        mBtm.enable();
                    }

                    search_bt_flag = true;

                    if (mBta.isDiscovering()) {
                        mBta.cancelDiscovery();
                    }

                    mBta.startDiscovery();

                    /** 타이머 설정 **/
                    search_time = 0;
                    mTimer = new Timer();
                    mTask = timerTask();
                    mTimer.schedule(mTask, 0, 1000);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        this.pb_bluetooth_connect.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                // connection_cancel set here makes a following STATE_NONE report show the cancel
                // toast and keeps both connect alarms silent.
                mBts.stop();
                connection_cancel = true;
            }
        });

        this.btn_bluetooth_connect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Each click clears the cancel flag and the PIN. With no connection (STATE_NONE)
                // the click connects; in any other state it disconnects.
                connection_cancel = false;
                gPinCode = null;
                if (mBts.getState() == BluetoothSerialService.STATE_NONE) { // 디바이스 미연결일때

                    // The first checked row supplies name and address. row keeps the last row
                    // visited and is reused below to write in a name read from the device.
                    for(int i=0; i<table_info.getChildCount(); i++){
                        row = (TSEquipTableRow) table_info.getChildAt(i);
                        if(row.isCheckedRow()){
                            mDeviceName = row.tv_recent_conn_equip_name_info.getText().toString().trim();
                            mAddress = row.tv_recent_conn_equip_MACaddr_info.getText().toString().trim();
                            break;
                        }
                    }

                    if (mAddress.equals("")) { // 선택된 디바이스 없음
                        Toast.makeText(mActivity, R.string.bluetooth_please_select_equip, Toast.LENGTH_SHORT).show();
                        return;
                    }

                    // 혹시 검색 진행 중일 수도 있으므로...
                    if (mBta.isDiscovering()) {
                        mBta.cancelDiscovery();
                    }

                    // getRemoteDevice builds the device from the address alone. If the table row
                    // had no name, the device's Bluetooth name is written into it.
                    BluetoothDevice device = mBta.getRemoteDevice(mAddress);

                    if (device != null) {
                        if("".equals(mDeviceName)){
                            mDeviceName = device.getName();
                            row.setNameInfo(mDeviceName);
                        }
                    }

                    // When TSConfigMeasure.setTsModel accepts the device name, the TS radio is
                    // checked and the TS command object is re-read from app; otherwise the GPS
                    // radio is checked. Either check goes through the radio listener, which saves
                    // APP_MEASURE_TYPE.
                    if(TSConfigMeasure.setTsModel(mDeviceName)) {
                        rg_conn_device_type.check(R.id.rbtn_ts_model);
                        app.setTsCommandSetting();
                        mTsCommand = app.getTsCommand();
                    }else {
                        rg_conn_device_type.check(R.id.rbtn_gps_model);
                    }

                    // With NO_PIN (default true) the device is connected directly. Otherwise an
                    // unbonded device is bonded first, and the connection waits for the
                    // BOND_BONDED event in handler. A bonded device connects now, and one that is
                    // still bonding is left for that same event.
                    if(pref.getBoolean("NO_PIN", true)){
                        mBts.connect(device);
                    }else if(device.getBondState() == BluetoothDevice.BOND_NONE) {
                        device.createBond();
                    } else if(device.getBondState() != BluetoothDevice.BOND_BONDING){
                        mBts.connect(device);
                    }
                    // The connect dialog is shown in every branch. It closes through
                    // connectGPSDeviceAlarm, connectTSDeviceAlarm, a STATE_NONE report, a
                    // BOND_NONE event, a failed bonded connect or a cancel.
                    pb_bluetooth_connect.show();

                } else {
                    // Disconnecting clears DEVICE_NAME and DEVICE_ADDRESS but keeps
                    // EQUIP_RECENT_NAME and EQUIP_RECENT_ADDRESS, so the device still heads the
                    // list next time.
                    edit.putString("DEVICE_NAME", "");
                    edit.putString("DEVICE_ADDRESS", "");
                    edit.commit();
                    disconnectGPSDevice();

                    Util.playAlarmSound(mActivity, sound_bt_discon);
                    Toast.makeText(mActivity, R.string.bluetooth_equip_disconnect_complete, Toast.LENGTH_SHORT).show();
                    setDeviceSelectEnable();
                    view_interface.changeConDev();
                }
            }
        });

        this.tv_ent_test.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only four fixed user IDs can switch the test panel; for every other user the tap
                // does nothing.
                if (lib_main.getUserInfo().userID.equals("admin") || lib_main.getUserInfo().userID.equals("qaadmin") || lib_main.getUserInfo().userID.equals("user1") || lib_main.getUserInfo().userID.equals("qauser1")) {
                    test_flag = !test_flag;
                    if (test_flag) {
                        Toast.makeText(mActivity, "테스트 모드", Toast.LENGTH_SHORT).show();
                        lin_equip_base.setVisibility(View.GONE);
                        lin_bluetooth_list.setVisibility(View.GONE);
                        lin_equip_test.setVisibility(View.VISIBLE);
                    } else {
                        Toast.makeText(mActivity, "일반 모드", Toast.LENGTH_SHORT).show();
                        lin_equip_base.setVisibility(View.VISIBLE);
                        lin_bluetooth_list.setVisibility(View.VISIBLE);
                        lin_equip_test.setVisibility(View.GONE);
                    }

                }
            }
        });
    }

    /**
     * Private helper that shows or hides the Bluetooth settings block; it is not the View method
     * of the same name.
     */
    private void setVisibility(boolean _check){

        if(_check){
            this.layout.setVisibility(View.VISIBLE);
        }else{
            this.layout.setVisibility(View.GONE);
        }
    }

    private void checkUseBluetooth() throws Exception {

        // Mirrors the current Bluetooth power state in the toggle. The device list is filled only
        // when Bluetooth is on.
        if (this.mBtm.getBluetoothState()) {

            this.toggle_bluetooth_status.setToggleOn();
            setVisibility(true);

            getPairedInfo();

        } else {

            this.toggle_bluetooth_status.setToggleOff();
            setVisibility(false);

        }
    }

    private void getPairedInfo() {

        // Rebuilds the list from scratch. The recent device comes first, taken from preferences
        // even if it is no longer paired. Then every paired device follows except one with the
        // recent address, so no address appears twice.
        this.table_info.removeAllViews(); // 테이블을 비운다.
        this.pairedDevice = this.mBtm.getPairedDevices();

        // 기본 리스트에 최근 블루투스 연결 장비를 먼저 넣는다
        String recentName = pref.getString("EQUIP_RECENT_NAME", "");
        String recentAddress = pref.getString("EQUIP_RECENT_ADDRESS", "");

        if (!"".equals(recentAddress)) {
            Device recentDevice = TSEquipmentSettingsFragment.this.new Device(recentName, recentAddress);
            this.table_info.addView(new TSEquipTableRow(mActivity, this.mView, recentDevice), new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT, TableRow.LayoutParams.WRAP_CONTENT));
        }

        if (this.pairedDevice != null && this.pairedDevice.size() > 0) {

            Device device = null;

            for (BluetoothDevice recentDevice : this.pairedDevice) {
                if(recentDevice.getAddress().equals(recentAddress)) {
                    continue;
                }
                device = new Device(recentDevice.getName(), recentDevice.getAddress());
                this.table_info.addView(new TSEquipTableRow(mActivity, this.mView, device), new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT,
                        TableRow.LayoutParams.WRAP_CONTENT));

                // Scrolls to the bottom after each paired row is added.
                this.scroll_equip_list.fullScroll(ScrollView.FOCUS_DOWN);
            }
        }
    }

    private void addSearchInfo(Device device) {

        String address = device.getAddress();
        // A device reported without a name is not listed. The first such report in a search
        // restarts discovery once, and later ones are ignored until the next search click.
        if (device.getName().equals("")) {
           if (search_bt_flag) {
               search_bt_flag = false;
               if (mBta.isDiscovering()) {
                   mBta.cancelDiscovery();
               }
               mBta.startDiscovery();
           }
           return;
       }
        // Rows stay unique by address. For a known address only an empty name is filled in; a new
        // address is appended as a new row.
        if (this.table_info.getChildCount() == 0) {

            this.table_info.addView(new TSEquipTableRow(mActivity, this.mView, device), new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT, TableRow.LayoutParams.WRAP_CONTENT));

        } else {
            TSEquipTableRow iterator = null;
            for (int i = 0; i < this.table_info.getChildCount(); i++) {
                iterator = (TSEquipTableRow) this.table_info.getChildAt(i);
                if (iterator.getAddressInfo().equals(address)) {
                    if("".equals(iterator.getNameInfo())){
                        iterator.setNameInfo(device.getName());
                    }
					return;
                }
            }

            this.table_info.addView(new TSEquipTableRow(mActivity, this.mView, device), new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT, TableRow.LayoutParams.WRAP_CONTENT));

            // The scroll is posted so it runs after the new row has been laid out.
            this.scroll_equip_list.post(new Runnable() {
                @Override
                public void run() {
                    scroll_equip_list.fullScroll(ScrollView.FOCUS_DOWN);
                }
            });
        }
    }

    public Handler handler_bluetooth_search = new Handler(){
        // Runs on the main thread for the timer task. what 0 shows the completion toast. Any other
        // value shows the elapsed seconds and then advances search_time, so the first tick
        // displays 0 and sets the count to 1.
        public void handleMessage(Message msg) {
            try{
                if (msg.what == 0)
                    Toast.makeText(mActivity, R.string.bluetooth_searching_complete, Toast.LENGTH_SHORT).show();
                else{
                    pb_bluetooth_search.setMessage(mActivity.getString(R.string.bluetooth_searching) + " - " + search_time + mActivity.getString(R.string.sec));
                    search_time = search_time + 1;
                }

            }catch(Exception e){
                e.printStackTrace();
            }
        };
    };

    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {

            // A message carries either a bluetooth_enable_return code or a BLUETOOTH_BOND state in
            // its data. A missing key reads as 0, which matches no case in either switch, so each
            // message usually acts through one switch only.
            int bluetooth_enable_return = msg.getData().getInt("bluetooth_enable_return");

            switch (bluetooth_enable_return) {

                case 23: // 주소
                    String rec_name = msg.getData().getString("device_name");
                    String rec_address = msg.getData().getString("device_address");

                    if (rec_name == null) {
                        rec_name = "";
                    }

                    // A null name becomes empty, so addSearchInfo treats the device as unnamed.
                    Device device = TSEquipmentSettingsFragment.this.new Device(rec_name, rec_address);
                    addSearchInfo(device);

                    break;

                case 24: // 블루투스 검색완료
                    // The finish event only cancels discovery. The search dialog itself is closed
                    // by the timer or by the user.
                    mBta.cancelDiscovery();

                    break;

                case 21: // 블루투스 ON
                    Log.d("bluetooth", "Enable");
                    mBtm.enable();
                    break;

                case 22: // 블루투스 OFF
                    Log.d("bluetooth", "Disable");
                    mBtm.disable();
                    break;

                case 12: // 블루투스 ON 됨

                    // getPairedInfo rebuilds the table before initBluetoothView highlights the
                    // recent row, so the highlight lands on the new rows.
                    toggle_bluetooth_status.setToggleOn();
                    getPairedInfo();

                    initBluetoothView();

                    setVisibility(true);

                    break;
                case 10: // 블루투스 OFF 됨

                    toggle_bluetooth_status.setToggleOff();
                    setVisibility(false);

                    break;
            }

            int btBond = msg.getData().getInt("BLUETOOTH_BOND");

            switch (btBond) {

                case BluetoothDevice.BOND_NONE: // 페어링 안됨
                    // A BOND_NONE event closes the connect dialog without any toast.
                    pb_bluetooth_connect.dismiss();
                    break;

                case BluetoothDevice.BOND_BONDING: // 페어링 중
                    break;

                case BluetoothDevice.BOND_BONDED: // 페어링 완료
                    // After bonding, the saved mAddress is connected unless a connection is
                    // already open or in progress. Without an address the attempt is reported as
                    // failed and the dialog closes.
                    if (mBts.getState() != BluetoothSerialService.STATE_CONNECTED && mBts.getState() != BluetoothSerialService.STATE_CONNECTING) {

                        if (mBta.isDiscovering()) {
                            mBta.cancelDiscovery();
                        }

                        if (!"".equals(mAddress)) {
                            BluetoothDevice device = mBta.getRemoteDevice(mAddress);
                            mBts.connect(device);
                        }else {
                            Toast.makeText(mActivity, R.string.bluetooth_connect_fail, Toast.LENGTH_SHORT).show();
                            pb_bluetooth_connect.dismiss();
                        }
                    }

                    break;
                default:
                    break;
            }
        }
    };
    public void connectGPSDeviceAlarm() {
        // Acts only while the connect dialog is still up and not cancelled, and it dismisses that
        // dialog. So whichever caller comes first, the delayed task or a MODEL reply, plays the
        // sound and toast, and later calls do nothing.
        if (pb_bluetooth_connect.isShowing() && !connection_cancel) {
            pb_bluetooth_connect.dismiss();
            Util.playAlarmSound(mActivity, sound_bt_con);
            Util.showToast(mActivity, "[" + mDeviceName + "] " + mActivity.getString(R.string.bluetooth_equip_connect_complete));
            setDeviceSelectEnable();
            view_interface.changeConDev();
        }
    }

    public void connectGPSDevice() {
        // Records the connected device in mBtm, shows it and switches the button to disconnect. It
        // then stores the device both as the current device and as the recent one.
        this.mBtm.setDeviceName(mDeviceName);
        this.mBtm.setDeviceAddress(mAddress);

        this.et_bluetooth_conn_equip.setText(mDeviceName + " [" + mAddress + "]");
        this.btn_bluetooth_connect.setText(getString(R.string.bluetooth_disconnect));

        edit.putString("DEVICE_NAME", mDeviceName);
        edit.putString("DEVICE_ADDRESS", mAddress);
        edit.putString("EQUIP_RECENT_NAME", mDeviceName);
        edit.putString("EQUIP_RECENT_ADDRESS", mAddress);
        edit.commit();
    }

    public void disconnectGPSDevice() {
        // Stops and restarts the serial service, ignoring any failure, then clears the name and
        // address both here and in mBtm. Clearing mAddress keeps a later STATE_NONE report from
        // showing a failure toast.
        pb_bluetooth_connect.dismiss();
        try{
            mBts.stop();
            mBts.start();
        }catch(Exception e){}


        mDeviceName = "";
        mAddress = "";

        mBtm.setDeviceAddress("");
        mBtm.setDeviceName("");

        this.et_bluetooth_conn_equip.setText("");
        this.btn_bluetooth_connect.setText(getString(R.string.bluetooth_connect));
    }

    // 장비 정보 획득을 위한 Receiver
    public Handler receiverHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {

            // Null messages and messages with arg1 0 are dropped. arg1 holds the connection state
            // for what 10 and the byte count for data messages, so empty reads end here.
            if(msg == null){
                return;
            }

            if (msg.arg1 == 0) {
                return;
            }
            Log.d("test", msg.toString());

            // what 10 is a connection state change. Every other what first goes through the text
            // branch below and then through the switch at the end.
            if (msg.what == 10) { // 연결 상태 변경
                switch (msg.arg1) {
                    case BluetoothSerialService.STATE_CONNECTED:
                        Log.i(TAG,"BluetoothSerialService.STATE_CONNECTED");
                        // On connect, the RTK info is restarted and marked changed, the device is
                        // saved, and the alarm is delayed 1500 ms. The first-setting commands are
                        // then sent according to the selected radio.
                        app.restartRtkInfo();
                        app.getRtkInfo().setChangeFlag(true);
                        connectGPSDevice();

                        // A fresh Handler on this thread's looper only delays
                        // connectGPSDeviceAlarm. If a MODEL reply comes first, the delayed call
                        // finds the dialog gone and does nothing.
                        Handler handler = new Handler();
                        handler.postDelayed( new Runnable() {
                            @Override
                            public void run() {
                                connectGPSDeviceAlarm();
                            }
                        },1500);

                        int checkedId = rg_conn_device_type.getCheckedRadioButtonId();
                        switch (checkedId) {
                            case R.id.rbtn_gps_model:
                                connectionGPS_FirstSetting();
                                break;
                            case R.id.rbtn_ts_model:
                                connectionTS_FirstSetting();
                                break;
                        }

                        break;
                    case BluetoothSerialService.STATE_CONNECTING:
                        Log.i(TAG,"BluetoothSerialService.STATE_CONNECTING");
                        break;

                    case BluetoothSerialService.STATE_LISTEN:
                        Log.i(TAG,"BluetoothSerialService.STATE_LISTEN");
                        break;

                    case BluetoothSerialService.STATE_NONE:
                        Log.i(TAG,"BluetoothSerialService.STATE_NONE");

                        pb_bluetooth_connect.dismiss();
                        // Reported only when an address is set. After a user disconnect, mAddress
                        // is already empty, so no toast appears. Otherwise the state is cleared
                        // and the toast depends on connection_cancel.
                        if (!mAddress.equals("")) {
                            disconnectGPSDevice();
                            if(connection_cancel){
                                Toast.makeText(mActivity, R.string.bluetooth_connect_cancel, Toast.LENGTH_SHORT).show();
                            }else{
                                Toast.makeText(mActivity, R.string.bluetooth_connect_fail, Toast.LENGTH_SHORT).show();
                            }
                        }
                        break;
                }
            } else {
                Log.i("BluetoothSerialService", "#### MainHandler MESSAGE_WEB_LOG");
                // The payload is read as text from the first arg1 bytes of msg.obj and split on LF
                // or CRLF, keeping empty pieces, which the trim and empty check then skip. A
                // failure is logged and processing continues with the switch below.
                try {
                    String tempStr = new String((byte[]) msg.obj, 0, msg.arg1);
                    String[] splitNmeaStr = tempStr.split("\\r?\\n", -1);
                    String strPrint = "";
                    for (int i = 0; i < splitNmeaStr.length; i++) {
                        String tempStr1 = splitNmeaStr[i].toString().trim();

                        if (!"".equals(tempStr1)) {

                            // Lines are classified by the first matching test. strPrint is
                            // overwritten per line, so the final log shows only the last
                            // classified line, while every classified line is appended to tv_test.
                            // A $GPGGA line is also passed to rtcm3.
                            if (tempStr1.startsWith("$GPGGA")) {
                                strPrint = "<<GGA>> \n" + tempStr1;
                                rtcm3.setNtripGAA(tempStr1);


                            } else if (tempStr1.startsWith("dm")) {
                                strPrint = ">> " + tempStr1;
                            } else if (tempStr1.startsWith("em")) {
                                strPrint = ">> " + tempStr1;
                            } else if (tempStr1.startsWith("set")) {
                                strPrint = ">> " + tempStr1;
                            } else if (tempStr1.contains("GSA")) {
                                strPrint = "<<GSA>> \n" + tempStr1;
                            } else if (tempStr1.contains("MODEL") && tempStr1.contains("RE0")) {
                                String model[] = tempStr1.split(" ", -1);
                                String temp_model = model[model.length - 1];
                                int position = Util.getGpsModelPos(temp_model);
                                if (position >= 0 && position < adapter_equip_model.getCount()) {
                                    if (!connection_cancel) {
                                       connectGPSDeviceAlarm();
                                        spinner_gps_model.setSelection(position);
                                    }
                                }else{
                                    connectGPSDeviceAlarm();
                                    Toast.makeText(mActivity, R.string.no_support_gps_model, Toast.LENGTH_SHORT).show();
                                }
                                // return leaves handleMessage entirely, so later lines of this
                                // message and the what switch below are not processed.
                                return;
                            } else {
                                strPrint = tempStr1;
                            }

                            if (!strPrint.equals("")) {
                                tv_test.setText(tv_test.getText() + "\r\n" + strPrint);
                            }

                            // A POS_MODE reply marked RE0 or ER0 is interpreted by the mode held
                            // in app.getRtkInfo(). POS_MODE_PRINT lines report the current mode
                            // and other lines confirm a change; for mode 3, a line with "disabled"
                            // reports unsupported RTK. gps_connect_flag is cleared after any such
                            // reply.
                            if (tempStr1.contains("POS_MODE") && (tempStr1.contains("RE0") || tempStr1.contains("ER0"))) {
                                int mode = app.getRtkInfo().getPosMode();
                                switch(mode){
                                    case 2:
                                        if(tempStr1.contains("POS_MODE_PRINT")){
                                            Util.showToast(mActivity, R.string.vrs_check_pf);
                                        }
                                        break;
                                    case 0:
                                        if(tempStr1.contains("POS_MODE_PRINT")){
                                            Util.showToast(mActivity, R.string.vrs_check_sp);
                                        }else{
                                            Util.showToast(mActivity, R.string.vrs_standard_mode_complete);
                                        }

                                        break;
                                    case 3:
                                        if (tempStr1.contains("POS_MODE_PRINT")) {
                                            Util.showToast(mActivity, R.string.vrs_check_pd);
                                        } else if(tempStr1.contains("disabled")){

                                            if(!gps_connect_flag){
                                                Util.showToast(mActivity, R.string.vrs_no_support_rtk_gps);
                                            }else{
                                                showNoSupportRtkPopup();
                                            }
                                        } else {
                                            if(!gps_connect_flag){
                                                Util.showToast(mActivity, R.string.vrs_rtk_mode_complete);
                                            }
                                        }
                                        break;
                                    case 1:
                                        if(tempStr1.contains("POS_MODE_PRINT")){
                                            Util.showToast(mActivity, R.string.vrs_check_cd);
                                        }else{
                                            Util.showToast(mActivity, R.string.vrs_dgps_mode_complete);
                                        }
                                        break;
                                }
                                gps_connect_flag = false;
                            }

                            // For a PIN reply, the text after the tag with every double quote
                            // removed becomes gPinCode; for example %BT_PIN%"1234" gives 1234. The
                            // handler then returns, as with the model reply.
                            if (tempStr1.contains("%BT_PIN%") && tempStr1.contains("RE")) {
                                int index = tempStr1.indexOf("%BT_PIN%");
                                if (index != -1) {
                                    index += "%BT_PIN%".length();
                                    gPinCode = tempStr1.substring(index).replaceAll("\"", "");
                                }
                                return;
                            }

                            // "%BT_PIN_EDIT%" does not contain "%BT_PIN%", so these lines reach
                            // here. RE is tested before ER, so a line holding both counts as
                            // success. A line with neither yields a new gPinCode from the text
                            // after "pincode,".
                            if (tempStr1.contains("%BT_PIN_EDIT%")) {
                                if (tempStr1.contains("RE")) {
                                    Util.showToast(mActivity, R.string.vrs_debug_pin_edit_complete);
                                } else if (tempStr1.contains("ER")) {
                                    Util.showToast(mActivity, R.string.vrs_debug_pin_edit_fail);
                                } else {
                                    int index = tempStr1.indexOf("pincode,");
                                    if (index != -1) {
                                        index += "pincode,".length();
                                        gPinCode = tempStr1.substring(index).replaceAll("\"", "");
                                    }
                                }
                                return;
                            }
                        }
                    }

                    Log.i("BluetoothSerialService", ">> " + strPrint);
                    // Posted so the scroll happens after tv_test has laid out the appended text.
                    scroll_test.post(new Runnable(){
                        public void run(){
                            scroll_test.fullScroll(ScrollView.FOCUS_DOWN);
                        }
                    });
                } catch (Exception e) {
                    Log.i("BluetoothSerialService", "BluetoothSerialService err : " + e.toString());
                }
            }

            // Handles specific message types; the text branch above has already processed the same
            // message.
            switch (msg.what) {

                case 201: // MESSAGE_READ_DATA_FOR_VRS
                    Log.i("subHandler", "##### Call MESSAGE_READ_DATA_FOR_VRS -> setNtripGGA");
                    try {
                        // Reports NTRIP state 1 before parsing. Only the last $GPGGA, $GNGSA and
                        // $GPGSA lines of the block are kept, because later lines of the same type
                        // overwrite earlier ones.
                        changeNtripState(1);

                        String tempStr = new String((byte[]) msg.obj, 0, msg.arg1);
                        Log.i("####", "MESSAGE_READ_DATA_FOR_VRS get str : " + tempStr);
                        String[] splitNmeaStr = tempStr.split("\\r?\\n", -1);
                        String gga = "";
                        String gsa_gpgsa = "";
                        String gsa_gngsa = "";

                        for (int i = 0; i < splitNmeaStr.length; i++) {

                            String tempStr1 = splitNmeaStr[i].toString().trim();
                            if (tempStr1.startsWith("$GPGGA")) {
                                gga = tempStr1;
                            }  else if (tempStr1.startsWith("$GNGSA")) {
                                gsa_gngsa = tempStr1;
                            } else if (tempStr1.startsWith("$GPGSA")) {
                                gsa_gpgsa = tempStr1;
                            }
                        }

                        if(rtcm3 != null){
                            // A GGA longer than 36 characters is accepted: it goes to rtcm3 and
                            // state 5 is reported. If rtcm3 is idle with auto start pending, the
                            // flag is cleared before starting, so the client is started only once.
                            // A short or missing GGA reports state 4.
                            if (!gga.equals("") && gga.length() > 36) {
                                rtcm3.setNtripGAA(gga);
                                changeNtripState(5);
                                if(!rtcm3.isRunning() && rtcm3.isAutoStartCheck()){
                                    rtcm3.setAutoStartCheck(false);
                                    startRTCM3Client();
                                }
                            } else {
                                changeNtripState(4);
                            }
                        }

                        if (!gsa_gngsa.equals("") && gsa_gngsa.startsWith("$GNGSA")) {
                            // substring(7) drops the seven characters "$GNGSA,", so
                            // "$GNGSA,M,3,05" gives the fields M, 3 and 05.
                            String[] splitNmeaStr1 = gsa_gngsa.substring(7).trim().split(",", -1);
                            getGNGSA_info(splitNmeaStr1);
                        }
                        if (!gsa_gpgsa.equals("") && gsa_gpgsa.startsWith("$GPGSA")) {
                            gsa_gpgsa.substring(7).trim().split(",", -1);
                        }

                        // getGGA_info runs even when no GGA line was found, with an empty string
                        // and the message code 201.
                        getGGA_info(gga, 201);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case 12: // MESSAGE_READ_CORRECT_DATA
                    Log.i("subHandler", "#### MESSAGE_READ_CORRECT_DATA");
                    try {
                        // Correction data is shown and parsed only while GLV.measure_on_test is
                        // set. State 2 is reported only when rtcm3 is running.
                        if(GLV.measure_on_test) {
                            if(rtcm3 != null){
                                if(rtcm3.isRunning()){
                                    changeNtripState(2);
                                }
                            }
                            String tempStr = new String((byte[]) msg.obj, 0, msg.arg1);
                            String[] splitNmeaStr = tempStr.split("\\r?\\n", -1);

                            String gga = "";
                            String gsa_gngsa = "";
                            String gsa_gpgsa = "";

                            for (int i = 0; i < splitNmeaStr.length; i++) {

                                String tempStr1 = splitNmeaStr[i].toString().trim();
                                if (tempStr1.startsWith("$GPGGA")) {
                                    gga = tempStr1;
                                }  else if (tempStr1.startsWith("$GNGSA")) {
                                    gsa_gngsa = tempStr1;
                                } else if (tempStr1.startsWith("$GPGSA")) {
                                    gsa_gpgsa = tempStr1;
                                }
                            }

                            // The whole received text is appended to tv_test under a fixed label.
                            if(!tempStr.equals("")){
                                tv_test.setText(tv_test.getText() + "\r\n \ubcf4\uc815\uac12 : \n" + tempStr);
                            }
                            scroll_test.post(new Runnable(){
                                public void run(){
                                    scroll_test.fullScroll(ScrollView.FOCUS_DOWN);
                                }
                            });


                            // Unlike the VRS case, nothing is parsed unless a GGA line was
                            // present.
                            if (!gga.equals("")) {

                                if(rtcm3 != null){
                                    if (!gga.equals("") && gga.length() > 36) {
                                        changeNtripState(5);
                                    } else {
                                        changeNtripState(4);
                                    }
                                }

                                if (!gsa_gngsa.equals("") && gsa_gngsa.startsWith("$GNGSA")) {
                                    String[] splitNmeaStr1 = gsa_gngsa.substring(7).trim().split(",", -1);
                                    getGNGSA_info(splitNmeaStr1);
                                }
                                if (!gsa_gpgsa.equals("") && gsa_gpgsa.startsWith("$GPGSA")) {
                                    String[] splitNmeaStr1 = gsa_gpgsa.substring(7).trim().split(",", -1);
                                }

                                getGGA_info(gga, 12);

                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case 20: // NTRIP read
                    Log.i("subHandler", "#### NTRIP MESSAGE_READ");
                    try{
                        // NTRIP read and write payloads are only logged, decoded with the platform
                        // default charset.
                        byte[] readBuf = (byte[]) msg.obj;
                        String inform = new String(readBuf);
                        Log.i("ntrip_write", ">> "+ inform);
                    }catch(Exception e){
                        e.printStackTrace();
                    }
                    break;
                case 30: // NTRIP write
                    Log.i("subHandler","#### NTRIP MESSAGE_WRITE");
                    try{
                        byte[] writeBuf = (byte[]) msg.obj;
                        String inform = new String(writeBuf);
                        Log.i("ntrip_write", "<< "+ inform);
                    }catch(Exception e){
                        e.printStackTrace();
                    }
                    break;
                case 11: // MESSAGE_READ_VRS_DATA
                    Log.i("subHandler","#### MESSAGE_READ_VRS_DATA");
                    try{
                        byte[] bts_vrs_data = (byte[]) msg.obj;
                        // Frames VRS data before sending. The frame is two header bytes 0x3e,
                        // three ASCII hex digits of the payload length plus 3, the byte 0x63 and
                        // the payload, followed by two ASCII hex checksum characters and a line
                        // feed. For a 10-byte payload the length field is "00D" (13), buf holds 16
                        // bytes and sendBuf holds 19.
                        int databufSize = 3;
                        int dataSize = bts_vrs_data.length + databufSize;
                        byte[] dataBuf = lenToHexByte(dataSize);
                        int bufSize = 6 + bts_vrs_data.length;
                        byte[] buf = new byte[bufSize];
                        buf[0] = 0x3e;
                        buf[1] = 0x3e;

                        buf[2] = dataBuf[0];
                        buf[3] = dataBuf[1];
                        buf[4] = dataBuf[2];
                        buf[5] = 0x63;

                        System.arraycopy(bts_vrs_data, 0, buf, 6, bts_vrs_data.length);
                        byte[] cbuf = new byte[1];

                        // Util.checksum covers all of buf, header and payload. Its one-byte result
                        // is turned into hex text, and the first two characters are placed just
                        // before the final 0x0a.
                        cbuf[0] = Util.checksum(buf);
                        String hexCbuf = Util.byteArrayToHexString(cbuf);
                        byte[] retbuf = hexCbuf.getBytes();

                        // bufSize plus one checksum byte slot plus two more gives room for two
                        // checksum characters and the line feed. buf is copied in last, filling
                        // the front positions.
                        int totSize = bufSize + 1 + 2;
                        byte[] sendBuf = new byte[totSize];
                        sendBuf[totSize-3] = retbuf[0];
                        sendBuf[totSize-2] = retbuf[1];
                        sendBuf[totSize-1] = 0x0a;
                        System.arraycopy(buf, 0, sendBuf, 0, bufSize);

                        mBts.commitACmd(null, true, sendBuf);

                        // Logs each sent byte as a signed int inside brackets, so bytes above 0x7f
                        // appear as negative numbers.
                        String str = "";
                        for(int i=0;i<sendBuf.length;i++){
                            str += (int)sendBuf[i]+",";
                        }
                        Log.i("MESSAGE_READ_VRS_DATA"," MESSAGE_READ_VRS_DATA = "+ (!str.equals("")?"["+str.substring(0,(str.length() - 1))+"]":str));
                    }catch(Exception e){
                        e.printStackTrace();
                    }
                    break;

                // RTK ntrip
                case 300:
                    try {
                        changeNtripState(1);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                default:

            }
        }
    };
    public void startRTCM3Client(){
        Log.i("newRTCM", "startRTCM3Client");
        try{
            // Does nothing without a client; otherwise init() is called and any exception is
            // printed.
            if(rtcm3 == null) {
                Log.i("newRTCM", "startRTCM3Client RTCMClient is null");
                return;
            }
            rtcm3.init();

        }catch(NumberFormatException e){
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    protected void stopRTCM3Client(long a,long b){
        Log.i(TAG, "stopRTCM3Client");
        try {
            try {
                // stop(false) is called once, again if the client still reports running, and once
                // more if stopped() is true. Both exception types are only printed.
                rtcm3.stop(false);
                if(rtcm3.isRunning()){
                    rtcm3.stop(false);
                }
                if(rtcm3.stopped()){
                    rtcm3.stop(false);
                }

            } catch (InterruptedException e) {
                e.printStackTrace();
            } catch (Exception e){
                e.printStackTrace();
            }
        } finally {
        }
    }

    private void showNoSupportRtkPopup() {
        // Information popup for a receiver that does not support RTK; its confirm button only
        // closes it.
        AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
        builder.setTitle(R.string.notification).setMessage(R.string.vrs_no_support_rtk_gps)
                .setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                });

        AlertDialog vrsNoSupportDialog = builder.create();
        vrsNoSupportDialog.show();
    }

    private void connectionTS_FirstSetting() {
        Log.d(TAG, "##################  connectionTS_FirstSetting");
        try {
            // Real-time data is stopped before the initial TS configuration is sent; any error is
            // printed.
            mTsCommand.stopRealTimeData();
            mTsCommand.setInitTsConfig();
        } catch (Exception e){
            e.printStackTrace();
        }
    }

    private void connectionGPS_FirstSetting() {
        Log.d(TAG, "##################  connectionGPS_FirstSetting");
        // Commands are sent only when mBtm holds a device address, which connectGPSDevice sets
        // just before this is called. The command-mode switch and dm are each sent twice, followed
        // by tagged requests for model, position mode and PIN. receiverHandler looks for the same
        // tags in received lines.
        if (!"".equals(this.mBtm.getDeviceAddress())) {
            try {
                gps_connect_flag = true;
                String dm = "%CMD_MODE%set,cur/term/imode,cmd";
                setCmd(dm);

                dm = "dm";
                setCmd(dm);

                dm = "%CMD_MODE%set,cur/term/imode,cmd";
                setCmd(dm);
                dm = "dm";
                setCmd(dm);

                dm = "%MODEL%print,rcv/model";
                setCmd(dm);

                dm = "%POS_MODE%set,pos/mode/cur,pd;";
                setCmd(dm);

                dm = "%BT_PIN%print,bt/device/pincode;";
                setCmd(dm);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // RTK info is restarted and marked changed even when no commands were sent.
        app.restartRtkInfo();
        app.getRtkInfo().setChangeFlag(true);
    }
    protected void changeNtripState(int state) throws Exception{

    }
    protected void getGGA_info(String gga,int com) throws Exception{

    }
    protected void getGGA_info(Vector<String> str_vec, int com) throws Exception {

    }
    protected void getGGA_info(String[] lines, int com) throws Exception{

    }
    protected void getGNGSA_info(String[] nmea) throws Exception {

    }
    protected void getGPGSA_info(String[] nmea) throws Exception {

    }

    protected void getGPS_info(String[] nmea) throws Exception {

    }
    protected void getGPS_info(Vector<String> str_vec) throws Exception {

    }
    protected void getGSA_info(Vector<String> str_vec) throws Exception {

    }
    public void connectTSDeviceAlarm() {
        // Same gate as connectGPSDeviceAlarm, but the toast names the model from TSConfigMeasure.
        // tsHandler calls it when the model reply arrives.
        if (pb_bluetooth_connect.isShowing() && !connection_cancel) {
            pb_bluetooth_connect.dismiss();
            Util.playAlarmSound(mActivity, sound_bt_con);

            Util.showToast(mActivity, "[" + TSConfigMeasure.getConTsModelName() + "] " +
                            mActivity.getString(R.string.bluetooth_equip_connect_complete));
            setDeviceSelectEnable();
            view_interface.changeConDev();
        }
    }
    private String parseNmeaStringReceived_New(Message msg) {

        // Returns GGA sentences built from complete groups of five TPS blocks. An empty string
        // means nothing complete was found, which also covers a negative arg1 and any exception.
        String info = "";

        Vector vec_pg = new Vector(); // position, velocity and accuracy
        Vector vec_dp = new Vector(); // dop tps
        Vector vec_nn = new Vector(); // sats info tps
        Vector vec_az = new Vector(); // Satellite Info, Elevation, Azimuth
        Vector vec_rt = new Vector(); // Real Time Clock in UTC
        Vector vec_nt = new Vector(); // NT tps, GGA 시간으로 사용

        try{
        if (msg.arg1 < 0) {
            return "";
        } else {
            // Stream 형태로 들어온 bytebuffer
            ByteBuffer bybuf = ByteBuffer.allocate(msg.arg1);
            String str0 = new String((byte[]) msg.obj);
            // Copies the first arg1 bytes of msg.obj into a buffer with exactly that capacity. The
            // scan below moves through it by absolute positions.
            bybuf.put((byte[]) msg.obj, 0, msg.arg1);

            // 종류별 TPS List 로 분류함
            Vector vec_tps_list = new Vector();
            // 읽는 위치, TPS 를 찾으면 그 TPS 의 끝으로 건너뛴다
            int i;
            // dataBuf2 holds the byte before a candidate id. It starts as 0x00, so at position 0
            // only a PG id is accepted.
            byte[] dataBuf2 = new byte[1];
            dataBuf2[0] = 0x00;

            // Each step reads the byte at i as the preceding byte and the next two bytes as the
            // id; at i 0 the id is read from bytes 0 and 1. A block is its two-letter id, three
            // ASCII hex length digits, that many bytes and one more, so tps_length is the length
            // plus 6: "DP00E" gives 14 + 6 = 20 bytes.
            for (i = 0; i < (bybuf.capacity() - 2); i++) {
                ByteBuffer dataBuf = ByteBuffer.allocate(2);
                bybuf.position(i);
                if (i > 0) {
                    // 한바이트 이전 읽어온다...
                    bybuf.get(dataBuf2, 0, 1);
                }
                bybuf.get(dataBuf.array(), 0, 2);
                if (checkTps(dataBuf, dataBuf2)) {

                    byte[] dataBuf3 = new byte[3];
                    bybuf.get(dataBuf3, 0, 3);
                    String str_temp = new String(dataBuf3, "US-ASCII");
                    int int_temp = Integer.parseInt(str_temp, 16);
                    int tps_length = (6 - 1) + int_temp + 1;
                    ByteBuffer tps = ByteBuffer.allocate(tps_length);

                    // The block copy starts at the id: one past i when a preceding byte was read,
                    // at i otherwise.
                    if (i > 0) {
                        bybuf.position(i + 1);
                    } else {
                        bybuf.position(i);
                    }
                    // i jumps far into the block, so the scan does not look for ids inside its
                    // binary payload. A block that would start beyond the buffer ends parsing with
                    // what has been collected so far.
                    i = i + (6 - 1) + int_temp - 1;
                    if (i < bybuf.capacity()) {
                        bybuf.get(tps.array(), 0, tps_length);
                        vec_tps_list.add(tps);
                    } else {
                        return info;
                    }
                }
            }
            // Vector 묶음으로 만들어진 상태
            if (vec_tps_list.size() > 0) {
                // 남아 있는 벡터가 있으면 해당 벡터를 처음 위치로 붙인다
                if (vec_remain_tps.size() > 0) {

                    // Carry-over from the previous call goes in front. If the last saved piece
                    // does not end in a line feed, it is treated as the start of a split block and
                    // joined with the first new block; a saved 7-byte piece and a 13-byte block
                    // become one 20-byte block.
                    ByteBuffer bb1 = (ByteBuffer) vec_remain_tps.elementAt(vec_remain_tps.size() - 1);
                    ByteBuffer bb2 = (ByteBuffer) vec_tps_list.elementAt(0);

                    // 끝자리가 엔터가 아니면
                    if (!checkEndCharacter(bb1)) {
                        int rv_buf_size = bb1.capacity() + bb2.capacity();
                        ByteBuffer bb3 = ByteBuffer.allocate(rv_buf_size);
                        // bb1 의 내용을 복사하고...
                        bb1.get(bb3.array(), 0, bb1.capacity());

                        // bb2의 내용을 복사한다...
                        bb2.get(bb3.array(), bb1.capacity(), bb2.capacity());

                        // 기존 bb2 항목 삭제
                        vec_tps_list.remove(0);

                        // 새로 만든 합쳐진 항목 추가
                        vec_tps_list.add(0, bb3);

                        // 이제 vec_remain 에서 bb1 지우고
                        vec_remain_tps.remove(vec_remain_tps.size() - 1);
                    }
                    // The remaining saved pieces are inserted at the front in their original
                    // order, and then the carry-over store is emptied.
                    for (int m = 0; m < vec_remain_tps.size(); m++) {
                        vec_tps_list.add(m, vec_remain_tps.get(m));
                    }

                    vec_remain_tps.clear();

                }

                // 이렇게 만들어진 vector에서 5 묶음으로 계산한다
                int mod_count = vec_tps_list.size();
                // Fewer than five blocks are not parsed. They are kept for the next call, together
                // with the bytes from i to the end of the buffer.
                if (mod_count < 5) {
                    vec_remain_tps = vec_tps_list;
                    if (i < bybuf.capacity()) {
                        int st = bybuf.capacity() - i;
                        ByteBuffer bb1 = ByteBuffer.allocate(st);
                        bybuf.position(i);
                        bybuf.get(bb1.array(), 0, st);
                        vec_remain_tps.add(bb1);
                    }
                    return info;
                } else {
                    // 나머지 처리를 위하여
                    int remain_count = mod_count % 5;
                    // With five or more blocks, the count modulo 5 is removed from the end so that
                    // only whole groups remain; for 12 blocks the last 2 are taken off and 2
                    // groups are parsed.
                    vec_remain_tps.clear();

                    Vector vec_remain_count = new Vector();

                    // TPS Object 갯수가 5로 나누어지지 않으면 나머지는 따로 뺀다
                    for (int n = mod_count - 1; n >= (mod_count - remain_count); n--) {
                        // 해당 값을 지우고...
                        vec_remain_count.add(vec_tps_list.get(n));
                        vec_tps_list.remove(n);
                    }
                    // Each group is read from the front of the list and then removed, so indices 0
                    // to 4 always address the current group.
                    int ser_count = vec_tps_list.size() / 5;
                    vec_pg = new Vector();
                    vec_dp = new Vector();
                    vec_nn = new Vector();
                    vec_az = new Vector();
                    vec_rt = new Vector();
                    vec_nt = new Vector();

                    // The per-type vectors are cleared for each group, so a sentence is built only
                    // from blocks of that group.
                    for (int k = 0; k < ser_count; k++) {
                        vec_pg.clear();
                        vec_dp.clear();
                        vec_nn.clear();
                        vec_az.clear();
                        vec_rt.clear();
                        vec_nt.clear();

                        // Each position is dispatched by its id. A block with an unknown id leaves
                        // every vector unchanged, and a failure returns the sentences built so
                        // far.
                        ByteBuffer bbn = (ByteBuffer) vec_tps_list.elementAt(0);

                        try {
                            if (checkTpsId(bbn).equals("PG")) {
                                vec_pg = parseCommand_n(bbn);
                            } else if (checkTpsId(bbn).equals("DP")) {
                                vec_dp = parseCommand_n(bbn);
                            } else if (checkTpsId(bbn).equals("NN")) {
                                vec_nn = parseCommand_n(bbn);
                            } else if (checkTpsId(bbn).equals("AZ")) {
                                vec_az = parseCommand_n(bbn);
                            } else if (checkTpsId(bbn).equals("~~")) {
                                vec_rt = parseCommand_n(bbn);
                            } else if (checkTpsId(bbn).equals("NT")) {
                                vec_nt = parseCommand_n(bbn);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            return info;
                        }

                        try {

                            bbn = (ByteBuffer) vec_tps_list.elementAt(1);
                            if (checkTpsId(bbn).equals("PG")) {
                                vec_pg = parseCommand_n(bbn);
                            } else if (checkTpsId(bbn).equals("DP")) {
                                vec_dp = parseCommand_n(bbn);
                            } else if (checkTpsId(bbn).equals("NN")) {
                                vec_nn = parseCommand_n(bbn);
                            } else if (checkTpsId(bbn).equals("AZ")) {
                                vec_az = parseCommand_n(bbn);
                            } else if (checkTpsId(bbn).equals("~~")) {
                                vec_rt = parseCommand_n(bbn);
                            } else if (checkTpsId(bbn).equals("NT")) {
                                vec_nt = parseCommand_n(bbn);
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                            return info;
                        }
                        try {

                            bbn = (ByteBuffer) vec_tps_list.elementAt(2);

                            if (checkTpsId(bbn).equals("PG")) {
                                vec_pg = parseCommand_n(bbn);
                            } else if (checkTpsId(bbn).equals("DP")) {
                                vec_dp = parseCommand_n(bbn);
                            } else if (checkTpsId(bbn).equals("NN")) {
                                vec_nn = parseCommand_n(bbn);
                            } else if (checkTpsId(bbn).equals("AZ")) {
                                vec_az = parseCommand_n(bbn);
                            } else if (checkTpsId(bbn).equals("~~")) {
                                vec_rt = parseCommand_n(bbn);
                            } else if (checkTpsId(bbn).equals("NT")) {
                                vec_nt = parseCommand_n(bbn);
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                            return info;
                        }
                        try {

                            bbn = (ByteBuffer) vec_tps_list.elementAt(3);

                            if (checkTpsId(bbn).equals("PG")) {
                                vec_pg = parseCommand_n(bbn);
                            } else if (checkTpsId(bbn).equals("DP")) {
                                vec_dp = parseCommand_n(bbn);
                            } else if (checkTpsId(bbn).equals("NN")) {
                                vec_nn = parseCommand_n(bbn);
                            } else if (checkTpsId(bbn).equals("AZ")) {
                                vec_az = parseCommand_n(bbn);
                            } else if (checkTpsId(bbn).equals("~~")) {
                                vec_rt = parseCommand_n(bbn);
                            } else if (checkTpsId(bbn).equals("NT")) {
                                vec_nt = parseCommand_n(bbn);
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                            return info;
                        }
                        try {

                            bbn = (ByteBuffer) vec_tps_list.elementAt(4);

                            if (checkTpsId(bbn).equals("PG")) {
                                vec_pg = parseCommand_n(bbn);
                            } else if (checkTpsId(bbn).equals("DP")) {
                                vec_dp = parseCommand_n(bbn);
                            } else if (checkTpsId(bbn).equals("NN")) {
                                vec_nn = parseCommand_n(bbn);
                            } else if (checkTpsId(bbn).equals("AZ")) {
                                vec_az = parseCommand_n(bbn);
                            } else if (checkTpsId(bbn).equals("~~")) {
                                vec_rt = parseCommand_n(bbn);
                            } else if (checkTpsId(bbn).equals("NT")) {
                                vec_nt = parseCommand_n(bbn);
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                            return info;
                        }
                        try {

                            bbn = (ByteBuffer) vec_tps_list.elementAt(4);

                            if (checkTpsId(bbn).equals("PG")) {
                                vec_pg = parseCommand_n(bbn);
                            } else if (checkTpsId(bbn).equals("DP")) {
                                vec_dp = parseCommand_n(bbn);
                            } else if (checkTpsId(bbn).equals("NN")) {
                                vec_nn = parseCommand_n(bbn);
                            } else if (checkTpsId(bbn).equals("AZ")) {
                                vec_az = parseCommand_n(bbn);
                            } else if (checkTpsId(bbn).equals("~~")) {
                                vec_rt = parseCommand_n(bbn);
                            } else if (checkTpsId(bbn).equals("NT")) {
                                vec_nt = parseCommand_n(bbn);
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                            return info;
                        }

                        vec_tps_list.remove(4);
                        vec_tps_list.remove(3);
                        vec_tps_list.remove(2);
                        vec_tps_list.remove(1);
                        vec_tps_list.remove(0);

                        // A GGA is produced only when the group supplied PG, DP, NN, AZ and NT
                        // blocks; the ~~ block is not required.
                        if(vec_pg.size() > 0
                                && vec_dp.size() > 0
                                && vec_nn.size() > 0
                                && vec_az.size() > 0
                                && vec_nt.size() > 0) {

                            // 각 벡터를 가지고... NMEA 형태로 만든다
                            String strGGA = makeGGA(vec_nt, vec_pg, vec_dp, vec_nn);
                            makeGSA(vec_dp);
                            // Sentences are joined with "\n\r", with none placed before the first.
                            if (info.equals("")) {
                                info += strGGA;
                            } else {
                                info += "\n\r" + strGGA;
                            }
                        }
                    }
                }

            }

        }
        }catch(Exception e){
            e.printStackTrace();
            return info;
        }




        return info;
    }

    private Vector parseCommand_n(ByteBuffer bbn) {
        // Dispatches to the parser that matches the block's id; an unknown id returns null.
        Vector vec_tps_arr = null;

        try {
            if (checkTpsId(bbn).equals("PG")) {
                vec_tps_arr = parsePGCommand(bbn);
            } else if (checkTpsId(bbn).equals("DP")) {
                vec_tps_arr = parseDPCommand(bbn);
            } else if (checkTpsId(bbn).equals("NN")) {
                vec_tps_arr = parseNNCommand(bbn);
            } else if (checkTpsId(bbn).equals("AZ")) {
                vec_tps_arr = parseAZCommand(bbn);
            } else if (checkTpsId(bbn).equals("~~")) {
                vec_tps_arr = parseRTCommand(bbn);
            } else if (checkTpsId(bbn).equals("NT")) {
                vec_tps_arr = parseNTCommand(bbn);
            }


        } catch (Exception e) {
            e.printStackTrace();
        }

        return vec_tps_arr;
    }

    // 애가 Byte Array를 vector로 리턴한다
    private Vector parsePGCommand(ByteBuffer commandStr) {

        // Reads a PG block from position 0 into a Vector of strings at indices 0 to 7: id, decimal
        // length, latitude and longitude in degrees, height, undulation, flag, and checksum as
        // hex. makeGGA uses indices 2, 3, 4 and 6. On failure the elements read so far are
        // returned.
        Vector data = new Vector();

        try {
            // 0. DATA Header
            commandStr.position(0);
            byte[] dataBuf = new byte[2];
            commandStr.get(dataBuf, 0, 2);
            String dataID = new String(dataBuf, "US-ASCII");
            data.add(dataID);

            // 1. Data length
            byte[] dataBuf2 = new byte[3];
            commandStr.get(dataBuf2, 0, 3);
            String dataLen = new String(dataBuf2, "US-ASCII");
            int dataLength = Integer.parseInt(dataLen, 16);
            data.add(dataLength + "");

            // 2. Latitude 값 확인
            byte[] dataBuf3 = new byte[8];
            commandStr.get(dataBuf3, 0, 8);
            String dataLat = Util.byteArrayToHexString(dataBuf3);
            // The coordinates are little-endian doubles in radians, converted to degrees; for
            // example 0.6545 rad becomes about 37.5.
            ByteBuffer bytelat = ByteBuffer.wrap(dataBuf3, 0, 8).order(ByteOrder.LITTLE_ENDIAN);
            // 라디안에서 degree 로 변환...
            double lat = bytelat.getDouble() * 180 / Math.PI;
            data.add(lat + "");

            // 3. Longitude 값 확인
            byte[] dataBuf4 = new byte[8];
            commandStr.get(dataBuf4, 0, 8);
            String dataLon = Util.byteArrayToHexString(dataBuf4);
            ByteBuffer bytelon = ByteBuffer.wrap(dataBuf4, 0, 8).order(ByteOrder.LITTLE_ENDIAN);

            // 라디안에서 degree 로 변환...
            double lon = bytelon.getDouble() * 180 / Math.PI;
            data.add(lon + "");

            // 4. Height 값 확인
            byte[] dataBuf5 = new byte[8];
            commandStr.get(dataBuf5, 0, 8);
            String dataHeight = Util.byteArrayToHexString(dataBuf5);
            ByteBuffer byteheight = ByteBuffer.wrap(dataBuf5, 0, 8).order(ByteOrder.LITTLE_ENDIAN);
            // Height is taken as stored, with no unit conversion.
            double height = byteheight.getDouble();
            data.add(height + "");

            // 5. undulation, geoid-ellipsoid separation
            byte[] dataBuf6 = new byte[4];
            commandStr.get(dataBuf6, 0, 4);
            String dataUndulation = Util.byteArrayToHexString(dataBuf6);
            ByteBuffer dataUndu = ByteBuffer.wrap(dataBuf6, 0, 4).order(ByteOrder.LITTLE_ENDIAN);
            data.add(dataUndu.getFloat() + "");

            // 6. position type flag
            byte[] dataBuf7 = new byte[1];
            commandStr.get(dataBuf7, 0, 1);
            // The one-byte flag goes through hex text to an int, so it is read as unsigned, 0 to
            // 255, and 0x04 becomes "4". makeGGA writes it into the quality field.
            int flag = Integer.parseInt(Util.byteArrayToHexString(dataBuf7), 16);
            data.add("" + flag);

            // 7. CHECKSUM
            byte[] dataBuf8 = new byte[1];
            commandStr.get(dataBuf8, 0, 1);
            String dataChecksum = Util.byteArrayToHexString(dataBuf8);
            data.add(dataChecksum);

        } catch (Exception e) {
            try {
                Log.i("parsePGCommand", "##############" + new String(commandStr.array(), "US-ASCII"));
            } catch (Exception e2) {
            }
            e.printStackTrace();
        }

        return data;
    }

    // Dop Tps 애를 관리한다...
    private Vector parseDPCommand(ByteBuffer commandStr) {

        // Reads a DP block: id, length, then three little-endian floats stored at indices 2, 3 and
        // 4 in the order of the step comments, then a flag and a checksum.
        Vector data = new Vector();

        try {
            // 0. DATA Header
            commandStr.position(0);
            byte[] dataBuf = new byte[2];
            commandStr.get(dataBuf, 0, 2);
            String dataID = new String(dataBuf, "US-ASCII");
            data.add(dataID);

            // 1. Data length
            byte[] dataBuf2 = new byte[3];
            commandStr.get(dataBuf2, 0, 3);
            String dataLen = new String(dataBuf2, "US-ASCII");
            int dataLength = Integer.parseInt(dataLen, 16);
            data.add(dataLength + "");

            // 2. HDOP
            byte[] dataBuf3 = new byte[4];
            commandStr.get(dataBuf3, 0, 4);
            String dataLat = Util.byteArrayToHexString(dataBuf3);
            ByteBuffer bytelat = ByteBuffer.wrap(dataBuf3, 0, 4).order(ByteOrder.LITTLE_ENDIAN);
            float lat = bytelat.getFloat();
            data.add(lat + "");

            // 3. VDOP
            byte[] dataBuf4 = new byte[4];
            commandStr.get(dataBuf4, 0, 4);
            String dataLon = Util.byteArrayToHexString(dataBuf4);
            ByteBuffer bytelon = ByteBuffer.wrap(dataBuf4, 0, 4).order(ByteOrder.LITTLE_ENDIAN);
            float lon = bytelon.getFloat();
            data.add(lon + "");

            // 4. PDOP
            byte[] dataBuf5 = new byte[4];
            commandStr.get(dataBuf5, 0, 4);
            String dataHeight = Util.byteArrayToHexString(dataBuf5);
            ByteBuffer byteheight = ByteBuffer.wrap(dataBuf5, 0, 4).order(ByteOrder.LITTLE_ENDIAN);
            float pdop = byteheight.getFloat();
            data.add(pdop + "");

            // 5. flag
            byte[] dataBuf7 = new byte[1];
            commandStr.get(dataBuf7, 0, 1);
            data.add("" + Integer.parseInt(Util.byteArrayToHexString(dataBuf7), 16));

            // 6. CHECKSUM
            byte[] dataBuf8 = new byte[1];
            commandStr.get(dataBuf8, 0, 1);
            String dataChecksum = Util.byteArrayToHexString(dataBuf8);
            data.add(dataChecksum);

        } catch (Exception e) {
            try {
                Log.i("parseDPCommand", "##############" + new String(commandStr.array(), "US-ASCII"));
            } catch (Exception e2) {
            }
            e.printStackTrace();
        }


        return data;
    }

    // SV INFO DATA 수신
    private Vector parseNNCommand(ByteBuffer commandStr) {

        // After the header, length minus 2 single bytes are read as unsigned values 0 to 255, then
        // the checksum. A length of "005" yields 3 value bytes. makeGGA uses index 2, the first of
        // these bytes, as the satellite count.
        Vector data = new Vector();

        try {
            // 0. DATA Header
            commandStr.position(0);
            byte[] dataBuf = new byte[2];
            commandStr.get(dataBuf, 0, 2);
            String dataID = new String(dataBuf, "US-ASCII");
            data.add(dataID);

            // 1. Data length
            byte[] dataBuf2 = new byte[3];
            commandStr.get(dataBuf2, 0, 3);
            String dataLen = new String(dataBuf2, "US-ASCII");
            int dataLength = Integer.parseInt(dataLen, 16);
            data.add(dataLength + "");
            // 2. sv info
            for (int i = 0; i < (dataLength - 2); i++) {
                // 정보 계속
                byte[] dataBuf3 = new byte[1];
                commandStr.get(dataBuf3, 0, 1);
                data.add("" + Integer.parseInt(Util.byteArrayToHexString(dataBuf3), 16));
            }
            // ~. CHECKSUM
            byte[] dataBuf6 = new byte[1];
            commandStr.get(dataBuf6, 0, 1);
            String dataChecksum = Util.byteArrayToHexString(dataBuf6);
            data.add(dataChecksum);

        } catch (Exception e) {
            try {
                Log.i("parseNNCommand", "##############" + new String(commandStr.array(), "US-ASCII"));
            } catch (Exception e2) {
            }
            e.printStackTrace();
        }

        return data;
    }


    private Vector parseAZCommand(ByteBuffer commandStr) {

        // Same layout as the NN block, but each byte is parsed with Long.parseLong; the values
        // still range from 0 to 255.
        Vector data = new Vector();

        try {
            // 0. DATA Header
            commandStr.position(0);
            byte[] dataBuf = new byte[2];
            commandStr.get(dataBuf, 0, 2);
            String dataID = new String(dataBuf, "US-ASCII");
            data.add(dataID);

            // 1. Data length
            byte[] dataBuf2 = new byte[3];
            commandStr.get(dataBuf2, 0, 3);
            String dataLen = new String(dataBuf2, "US-ASCII");
            int dataLength = Integer.parseInt(dataLen, 16);
            data.add(dataLength + "");

            // 2. sv info
            for (int i = 0; i < (dataLength - 2); i++) {
                // 정보 계속
                byte[] dataBuf3 = new byte[1];
                commandStr.get(dataBuf3, 0, 1);
                data.add("" + Long.parseLong(Util.byteArrayToHexString(dataBuf3), 16));
            }
            // ~. CHECKSUM
            byte[] dataBuf6 = new byte[1];
            commandStr.get(dataBuf6, 0, 1);
            String dataChecksum = Util.byteArrayToHexString(dataBuf6);
            data.add(dataChecksum);
        } catch (Exception e) {
            try {
                Log.i("parseAZCommand", "##############" + new String(commandStr.array(), "US-ASCII"));
            } catch (Exception e2) {
            }
            e.printStackTrace();
        }

        return data;
    }

    private Vector parseRTCommand(ByteBuffer commandStr) {

        // After the header, a 4-byte value is reversed before hex parsing, which reads it as
        // unsigned little-endian: bytes 01 00 00 00 give 1, and the largest value, 4294967295,
        // fits because a long is used. The last element is the checksum byte.
        Vector data = new Vector();

        try {
            // 0. DATA Header
            commandStr.position(0);
            byte[] dataBuf = new byte[2];
            commandStr.get(dataBuf, 0, 2);
            String dataID = new String(dataBuf, "US-ASCII");
            data.add(dataID);

            // 1. Data length
            byte[] dataBuf2 = new byte[3];
            commandStr.get(dataBuf2, 0, 3);
            String dataLen = new String(dataBuf2, "US-ASCII");
            int dataLength = Integer.parseInt(dataLen, 16);
            data.add(dataLength + "");


            byte[] dataBuf3 = new byte[4];
            byte[] dataBuf2_1 = new byte[4];
            commandStr.get(dataBuf2_1, 0, 4);
            // TPS의 Byte Ordering 형태를 확인한다.
            dataBuf3[0] = dataBuf2_1[3];
            dataBuf3[1] = dataBuf2_1[2];
            dataBuf3[2] = dataBuf2_1[1];
            dataBuf3[3] = dataBuf2_1[0];
            data.add(Long.parseLong(Util.byteArrayToHexString(dataBuf3), 16) + "");


            byte[] dataBuf4 = new byte[1];
            commandStr.get(dataBuf4, 0, 1);
            String dataChecksum = Util.byteArrayToHexString(dataBuf4);
            data.add(dataChecksum);
        } catch (Exception e) {
            try {
				Log.i("parseRTCommand","##############"+new String(commandStr.array(),"US-ASCII"));
            } catch (Exception e2) {
            }
            e.printStackTrace();
        }
        return data;
    }

    private Vector parseNTCommand(ByteBuffer commandStr) {
        // Holds the same 4-byte value as the ~~ block at index 2, and makeGGA uses it as the time
        // in milliseconds. Two more bytes are read but not stored, and the final byte is stored as
        // the last element.
        Vector data = new Vector();
        try {
            // 0. DATA Header
            commandStr.position(0);
            byte[] dataBuf = new byte[2];
            commandStr.get(dataBuf, 0, 2);
            String dataID = new String(dataBuf, "US-ASCII");
            data.add(dataID);

            // 1. Data length
            byte[] dataBuf2 = new byte[3];
            commandStr.get(dataBuf2, 0, 3);
            String dataLen = new String(dataBuf2, "US-ASCII");
            int dataLength = Integer.parseInt(dataLen, 16);
            data.add(dataLength + "");


            byte[] dataBuf3 = new byte[4];
            byte[] dataBuf2_1 = new byte[4];
            commandStr.get(dataBuf2_1, 0, 4);
            // TPS의 Byte Ordering 형태를 확인한다.
            dataBuf3[0] = dataBuf2_1[3];
            dataBuf3[1] = dataBuf2_1[2];
            dataBuf3[2] = dataBuf2_1[1];
            dataBuf3[3] = dataBuf2_1[0];
            data.add(Long.parseLong(Util.byteArrayToHexString(dataBuf3), 16) + "");


            byte[] dataBuf4 = new byte[2];
            commandStr.get(dataBuf4, 0, 2);
            byte tBuf1 = dataBuf4[1];
            byte tBuf2 = dataBuf4[0];
            String dataChecksum = new String(dataBuf2, "US-ASCII");

            byte[] dataBuf5 = new byte[1];
            commandStr.get(dataBuf5, 0, 1);
            String dataSum = Util.byteArrayToHexString(dataBuf5);
            data.add(dataSum);
        } catch (Exception e) {
            try {
                Log.i("parseRTCommand", "##############" + new String(commandStr.array(), "US-ASCII"));
            } catch (Exception e2) {
            }
            e.printStackTrace();
        }
        return data;
    }

    private String makeGGA(Vector vec_nt, Vector vec_pg, Vector vec_dp, Vector vec_nn) {
        // Builds a GGA sentence from already parsed blocks: fields 0 to 13, each followed by a
        // comma, then '*' and the checksum.
        String[] nmea = new String[15]; //15
        // 0. GGA 선언
        nmea[0] = "$GPGGA";

        // 1. time =
        long raw_time = Long.parseLong(vec_nt.elementAt(2).toString());

        // Subtracts 43,200,000 ms (12 hours) and wraps values below zero by adding one day,
        // 86,400,000 ms. So 50,000,000 becomes 6,800,000, while 10,000,000 becomes 53,200,000.
        raw_time -= 43200000;
        if(raw_time < 0){
            raw_time += 86400000;
        }
        // Util.MillisecondToTimeString formats the result, and ".00" is appended as hundredths of
        // a second.
        String str_time = Util.MillisecondToTimeString(raw_time) + ".00";
        nmea[1] = str_time;

        // 2. latitude
        String strLat = vec_pg.elementAt(2).toString();
        DecimalFormat format_lat = new DecimalFormat("#.#######");
        double dLat = Double.parseDouble(strLat);
        // Latitude and longitude pass through Util.WGStoGPS and keep at most 7 decimals. The
        // hemisphere fields are always N and E.
        nmea[2] = format_lat.format(Util.WGStoGPS(dLat));

        // 3. lat dir
        String latitude_dir = "N";
        nmea[3] = latitude_dir;

        // 4. longtitude
        String strLon = vec_pg.elementAt(3).toString();
        DecimalFormat format_lon = new DecimalFormat("#.#######");
        double dLon = Double.parseDouble(strLon);
        nmea[4] = format_lon.format(Util.WGStoGPS(dLon));


        // 5. lon dir
        String longitude_dir = "E";
        nmea[5] = longitude_dir;

        // 6. quality
        String strQuality = vec_pg.elementAt(6).toString();
        // Field 6 is the PG flag as decimal text.
        nmea[6] = strQuality;

        // 7. sv
        String strSv = vec_nn.elementAt(2).toString();
        DecimalFormat format_sv = new DecimalFormat("##");
        int dSv = Integer.parseInt(strSv);
        // The first NN value; the pattern "##" prints it without leading zeros, so 7 stays "7".
        nmea[7] = format_sv.format(dSv);

        // 8. hdop
        String strVdop = vec_dp.elementAt(2).toString();
        DecimalFormat format_vdop = new DecimalFormat("#.##");
        double dVdop = Double.parseDouble(strVdop);
        // Despite the variable names, this takes DP index 2, the first float, with up to 2
        // decimals.
        nmea[8] = format_vdop.format(dVdop);

        // 9. re-height
        String strHeight = vec_pg.elementAt(4).toString();
        DecimalFormat format_h = new DecimalFormat("#.####");
        double dHeight = Double.parseDouble(strHeight);
        // Height from the PG block with up to 4 decimals; the next field is the unit letter M.
        nmea[9] = format_h.format(dHeight);


        // 10. m
        String strM = "M";
        nmea[10] = strM;

        // 11. undulation
        DecimalFormat format_uh = new DecimalFormat("#.####");
        // Undulation is fixed at zero, which the pattern prints as "0", and the age field stays
        // empty.
        double dUh = Double.parseDouble("00.0000");
        nmea[11] = format_uh.format(dUh);

        // 12. m
        nmea[12] = strM;

        // 13. age
        String strAge = "";
        nmea[13] = strAge;

        int checkSumVal = 0;
        // 14. $및 checksum 제외하고 함
        String strResult = "";
        // Each of the first 14 fields is followed by a comma, so the text before '*' ends with a
        // comma.
        for (int j = 0; j < 14; j++) {
            strResult += nmea[j];
            strResult += ",";
        }

        // The checksum XORs every character from index 1 on, skipping '$' but including that final
        // comma. It is printed in upper-case hex without zero padding, so 0x0A becomes "*A".
        for (int n = 1; n < strResult.length(); n++) {
            checkSumVal = checkSumVal ^ strResult.charAt(n);
        }

        String checkSum = "*" + Integer.toString(checkSumVal, 16).toUpperCase();
        nmea[14] = checkSum;

        strResult = strResult + nmea[14];
        return strResult;
    }

    private String makeGSA(Vector vec_dp) {
        // Builds a GSA sentence from DP data. The fields are mode M and 3, five "0" slots, seven
        // empty slots, then a combined value and the first two DP floats, closed with the same XOR
        // checksum.
        String[] nmea = new String[19];

        DecimalFormat format_sv = new DecimalFormat("#.##");

        // 0. $GNGSA
        nmea[0] = "$GNGSA";
        // 1. mode 1
        nmea[1] = "M";

        // 2. mode 2
        nmea[2] = "3";

        for (int i = 3; i < 8; i++) {
            nmea[i] = "0";
        }

        for (int i = 8; i < 15; i++) {
            nmea[i] = "";
        }

        String strH = vec_dp.elementAt(2).toString();
        String strV = vec_dp.elementAt(3).toString();

        double dH = Double.parseDouble(strH);
        double dV = Double.parseDouble(strV);

        // Field 15 is computed as sqrt(a² + b²) from DP indices 2 and 3 rather than taken from
        // index 4; values 0.8 and 0.6 give "1".
        nmea[15] = format_sv.format(Double.parseDouble(String.valueOf(Math.sqrt(Math.pow(dH, 2) + Math.pow(dV, 2)))));

        // 5. HDOP
        String sDOP = vec_dp.elementAt(2).toString();
        nmea[16] = format_sv.format(Double.parseDouble(sDOP));

        // 6. VDOP
        sDOP = vec_dp.elementAt(3).toString();
        nmea[17] = format_sv.format(Double.parseDouble(sDOP));

        // 7. $ 제외하고 Checksum 만들기
        String strResult = "";
        for (int j = 0; j < 18; j++) {
            strResult += nmea[j];
            strResult += ",";
        }
        int checkSumVal = 0;

        for (int n = 1; n < strResult.length(); n++) {
            checkSumVal = checkSumVal ^ strResult.charAt(n);
        }

        // Same XOR rule and unpadded upper-case hex as makeGGA.
        String checkSum = ("*" + Integer.toString(checkSumVal, 16)).toUpperCase();
        nmea[18] = checkSum;
        strResult = strResult + nmea[18];

        return strResult;
    }

    private boolean checkEndCharacter(ByteBuffer bbn) {
        // True when the block's last byte is a line feed. The byte is read by absolute index, so
        // the buffer position is untouched. Used to tell a complete saved block from a cut-off
        // piece.
        boolean returnValue = true;

        byte[] curStr = new byte[1];
        curStr[0] = bbn.get(bbn.capacity() - 1);
        if ((int) curStr[0] != 0x0a) {
            returnValue = false;
        }

        return returnValue;
    }

    private String checkTpsId(ByteBuffer bbs) {
        // Reads the first two bytes as ASCII. As a side effect the position is left at 2; every
        // parser resets it to 0 before reading.
        String strName = "";
        byte[] dataBuf = new byte[2];
        bbs.position(0);
        bbs.get(dataBuf, 0, 2);
        try {
            strName = new String(dataBuf, "US-ASCII");
        } catch (Exception e) {
            try {
                Log.i("checkTpsId", "##############" + new String(bbs.array(), "US-ASCII"));
            } catch (Exception e2) {
            }
            e.printStackTrace();
        }

        return strName;

    }

    // 데이터가 특정 TPS 명령을 가지고 있는지 확인한다.
    private boolean checkTps(ByteBuffer bbsource) {
        // Single-argument form that accepts any of the six ids whatever the preceding byte is.
        boolean b = false;
        if (checkTpsId(bbsource).equals("PG")) b = true;
        if (checkTpsId(bbsource).equals("DP")) b = true;
        if (checkTpsId(bbsource).equals("NN")) b = true;
        if (checkTpsId(bbsource).equals("AZ")) b = true;
        if (checkTpsId(bbsource).equals("~~")) b = true;
        if (checkTpsId(bbsource).equals("NT")) b = true;

        return b;
    }

    // 데이터가 특정 TPS 명령을 가지고 있는지 확인한다.
    // PG 외의 TPS 는 이전 바이트가 줄바꿈일 때만 인정한다.
    private boolean checkTps(ByteBuffer bbsource, byte[] pre) {
        if (checkTpsId(bbsource).equals("PG")) return true;

        boolean b = false;
        if (checkTpsId(bbsource).equals("DP")) b = true;
        
        if (checkTpsId(bbsource).equals("NN")) b = true;
        if (checkTpsId(bbsource).equals("AZ")) b = true;
        if (checkTpsId(bbsource).equals("~~")) b = true;
        if (checkTpsId(bbsource).equals("NT")) b = true;

        if (b) {
            if (pre[0] != 0x0a) {
                b = false;
            }
        }

        return b;
    }

    private String lenToHexString(int len) {
        // Pads a length to three hex digits and caps it: 13 gives "00D", 300 gives "12C", and
        // anything above 0xFFF, such as 5000 ("1388"), becomes "FFF".
        String strResult = "";

        strResult = Integer.toHexString(len);
        if (strResult.length() == 1) {
            strResult = "00" + strResult;
        }
        if (strResult.length() == 2) {
            strResult = "0" + strResult;
        }
        if (strResult.length() > 3) {
            // 3 자리 수 까지만 함
            strResult = "FFF";
        }
        strResult = strResult.toUpperCase();

        return strResult;
    }
    
    private byte[] lenToHexByte(int len) {
        // Same formatting as lenToHexString, returned as ASCII bytes. Case 11 of receiverHandler
        // copies the first three of them into the frame header.
        String strResult = "";

        strResult = Integer.toHexString(len);
        if (strResult.length() == 1) {
            strResult = "00" + strResult;
        }
        if (strResult.length() == 2) {
            strResult = "0" + strResult;
        }
        if (strResult.length() > 3) {
            // 3 자리 수 까지만 함
            strResult = "FFF";
        }
        strResult = strResult.toUpperCase();
        char[] numChars = strResult.toCharArray();
        Charset ASCII = Charset.forName("US-ASCII");
        ByteBuffer bb = ASCII.encode(CharBuffer.wrap(numChars));
        return bb.array();
    }

    /** TS Receive Handler */
    private Handler tsHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Only TSData messages with a non-zero arg1 are handled. The CMD_TS_MODEL reply plays
            // the TS connect alarm, saves TSConfigMeasure and points the TS spinner at the stored
            // model.
            if(msg == null || !(msg.obj instanceof TSData)) {
                return;
            }

            if(msg.arg1 == 0) {
                return;
            }

            if("CMD_TS_MODEL".equals(((TSData)msg.obj).getCmd())) {
                connectTSDeviceAlarm();
                TSConfigMeasure.save();
                spinner_ts_equip_model.setSelection(TSConfigMeasure.getConTsModel());
            }
        }
    };

    /**
     * Name and address pair used to build device rows. An empty name marks a device whose name is
     * not yet known, which addSearchInfo and the connect button fill in later.
     */
    public class Device {
        String name = "";
        String address = "";

        Device() {

        }

        Device(String name, String address) {
            this.name = name;
            this.address = address;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getAddress() {
            return address;
        }

        public void setAddress(String address) {
            this.address = address;
        }
    }
}
