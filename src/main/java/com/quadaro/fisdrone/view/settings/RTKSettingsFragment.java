/*
 * Settings screen for picking an RTK correction source and entering its connection details. Each
 * change is saved to shared preferences and mirrored into the application's RtkInfo. The type
 * spinner's position (0 VRS, 1 FKP, 3 MBC, 4 GNSS, 5 user input, 6 base station mode) decides
 * three things: which preference keys the text watchers write, which panel is visible, and whether
 * a mount point list is fetched or an MBC license is registered. Mount point lists arrive as
 * sourcetable text through mountPointHandler, connection test replies through check_handler, and
 * MBC token and station replies through handler. setInit, setView and setFunc must run in that
 * order. onDestroyView compares the final RtkInfo with a start-of-screen snapshot to decide
 * whether the correction client is restarted.
 */
package com.quadaro.fisdrone.view.settings;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.quadaro.fisdrone.BaseFragment;
import com.quadaro.fisdrone.entity.RtkInfo;
import com.quadaro.fisdrone.mbclib.CTSLocation;
import com.quadaro.fisdrone.mbclib.MbcRtkRtcm;
import com.quadaro.fisdrone.mbclib.SendRequestToServer;
import com.quadaro.fisdrone.utility.ConstantValue.ConstantValue;
import com.quadaro.fisdrone.utility.OnSingleClickListener;
import com.quadaro.fisdrone.utility.Util;
import com.quadaro.fisdrone.utility.dgps.GpsConfig;
import com.quadaro.fisdrone.utility.dgps.RTCM3Client;
import com.quadaro.fisdrone.utility.dgps.bluetooth.BluetoothSerialService;
import com.quadaro.fisdrone.utility.dgps.mount_point.MountPointItem;
import com.quadaro.fisdrone.utility.dgps.mount_point.NtripMountPoint;
import com.quadaro.fisdrone.view.design.vo.PointManagerVO;
import com.quadaro.magnetlib.format.StringUtils;
import com.quadaro.magnetlib.job.measurepoint;
import com.quadaro.polarisms.R;
import com.quadaro.smartmagnetts.utility.MoveDisplay;
import com.quadaro.smartmagnetts.utility.TSDispFormat;
import com.quadaro.smartmagnetts.view.TSBaseDialogFragment;
import com.quadaro.smartmagnetts.view.measure.popup.TSAngleInputDialog;

import java.util.Collections;
import java.util.Comparator;
import java.util.Vector;

/**
 * Relies on the app, pref, edit, mActivity and view_interface members inherited from BaseFragment.
 * Each group of preference writes is followed by edit.commit(). app.getRtkInfo() is kept in step
 * either through its setters or by reloading it with init(pref). The three handlers are fields, so
 * they already exist when onCreateView runs. They are handed to the mount point fetcher, the
 * correction client and the MBC object as reply channels.
 */
public class RTKSettingsFragment extends BaseFragment {

    private static final String TAG = RTKSettingsFragment.class.getCanonicalName();

    Spinner spinner_rtk_type = null;

    // RTK
    NtripMountPoint mNtripMountPoint = null;
    /**
     * Parsed STR records from the last sourcetable, in the same order as the labels
     * getMountPointList gives the mount point adapter. Spinner positions index straight into this
     * vector, so the vector and the adapter must always be rebuilt together.
     */
    Vector<MountPointItem> mountPointVec = new Vector<>();
    /**
     * When true, setMountPointInfo reselects the stored mount point after a fetch, or falls back
     * to the first entry and saves that one. initView sets it for types 0, 1, 4 and 5, and the
     * manual update button clears it.
     */
    boolean select_previous_mount_point = false;
    ArrayAdapter<CharSequence> adapter_rtk_type = null;
    ArrayAdapter<String> adapter_mountpoint_list;
    /**
     * Position in R.array.rtk_type. It picks the preference key each field watcher writes to, the
     * panel that is shown, and the mount point label format. onItemSelected changes it before
     * touching any field text.
     */
    private int mRtkTypePos = 0;
    String rtk_type = "";


    LinearLayout main_root_view = null;
    LinearLayout lin_rtk_network_info = null;
    LinearLayout lin_select_sat = null;
    EditText et_input_rtk_address = null;
    EditText et_input_rtk_port = null;
    EditText et_input_rtk_id = null;
    EditText et_input_rtk_pw = null;
    Spinner spinner_rtk_mount_point = null;
    Button btn_rtk_connection_test = null;
    /**
     * Preferences snapshot taken in setInit, before this screen changes anything. onDestroyView
     * and the connection test compare RtkInfo against it. A successful test reloads it, so
     * settings that have been proven to work count as unchanged.
     */
    RtkInfo rtkInfoPrev;

    // MBC / DMB
    boolean mbc_rtk_auth = false;
    LinearLayout lin_rtk_mbc_dmb_info = null;
    LinearLayout lin_base_station = null;
    Spinner spinner_base_station = null;
    EditText et_license1 = null;
    EditText et_license2 = null;
    EditText et_license3 = null;
    EditText et_license4 = null;
    EditText et_license5 = null;
    EditText et_license6 = null;

    /**
     * While true, setView shows the three status text views. The MBC handler then writes the
     * device, token and station list status into them.
     */
    boolean mbc_beta_log = true;
    TextView tv_beta_log_device; // 디바이스 등록 상태
    TextView tv_beta_log_token;
    TextView tv_beta_log_list;

    /**
     * Stays null until licenseInfoSave sees a complete 35-character license and fetches the
     * application's MBC object. Until then stopMBCRtcm does nothing.
     */
    MbcRtkRtcm mbc_rtcm = null;
    /**
     * Taken from the MBC object when a token message arrives. Request code 160 is sent with it
     * after generation, and request code 162 from stopMBCRtcm and from the invalid key branch.
     * Neither stopMBCRtcm nor the handler clears this field.
     */
    String token = "";
    String license = "";
    String[] station_list = null;
    CTSLocation[] station_info_list = null;

    //NFRC
    String url = "";
    /**
     * url, port, id and passwd hold the values last read and trimmed from the network fields, by
     * updateMountPoint or by the connection test. startCheckRTK passes them to the correction
     * client as they stand.
     */
    int port = 0;
    String id = "";
    String passwd = "";
    /**
     * Name of the mount point selected when the connection test ran. An empty value stops the test
     * before any connection is made.
     */
    String mount_check = "";
    private int rtkDebugMode = 0;       // RTK Setting 화면 디버그 모드 활성화 확인 위해 변수 추가
    private TextView tv_select_rtk = null;  // RTK Setting화면 타이틀 -> 5번 클릭 시 디버그 창 노출

    // 현재 위치 / 위성선택
    private double curLat = 0;
    /**
     * Last saved own position, read once in setInit. Distances to mount points are computed only
     * when both values are non-zero; otherwise the label shows "-".
     */
    private double curLon = 0;

    /**
     * Set by the mount point spinner's touch listener and never cleared. Selections the code makes
     * before the first touch are therefore not written to preferences.
     */
    boolean interfaceFlag = false;
    private CheckBox cb_glonass = null;
    private CheckBox cb_sbas = null;
    private CheckBox cb_qzss = null;
    private CheckBox cb_galileo = null;
    private CheckBox cb_beidou = null;

    // RTK 기준국모드
    private LinearLayout lin_rtk_base_rover_info = null;
    private Button btn_rtk_cur_point = null;
    private Button btn_rtk_point_list = null;

    private TextView tv_input_lat = null;
    private TextView tv_input_lon = null;
    private EditText et_input_alt = null;
    private EditText et_input_ant_height = null;

    private Button btn_rtk_apply = null;

    /**
     * Decimals used to display base altitude, antenna height and a picked point's height.
     */
    private int mDecimalNum = 3;

    private boolean mRtkBaseMeasureMode = false;
    private GpsConfig mGpsConfig = null;
    /**
     * Bluetooth serial service, taken from the application in setInit. onResume registers the
     * application's measure handler on it.
     */
    private BluetoothSerialService mBts = null;

    public RTKSettingsFragment() {
        // Required empty public constructor
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    /**
     * Inflates without a parent view, then runs setInit, setView and setFunc. The order matters:
     * setInit builds the adapters that setView attaches, and setFunc restores state into the views
     * that setView looked up. An exception in any step is printed, and the partly set up view is
     * still returned.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.rtk_settings_fragment, null);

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
        setTitleAndTopMenu(R.string.settings, R.string.rtk_settings, 20);

        // Points the application's measure target at receiverHandler and registers the
        // application's main measure handler with mBts. mBts is assigned in setInit, so this
        // depends on onCreateView having run. Any failure is ignored, and the screen carries on
        // without these links.
        try {
            // BluetoothSerialService 의 Handler 설정
            app.setMeasureTargetHandler(receiverHandler);
            mBts.registorHandler(app.MainMeasureInfoHandler);
        }catch (Exception e){
            // 예외처리 로직이 비어있음
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        try {
            // Altitude and antenna height are read back from their fields first. That way the four
            // RTK_BASE_* strings hold the values on screen even if btn_rtk_apply was never
            // pressed. Latitude and longitude are already in RtkInfo from the dialogs or the point
            // list.
            app.getRtkInfo().setRtkBaseAlt(Util.convertStrToDouble(et_input_alt.getText().toString()));
            app.getRtkInfo().setRtkBaseAntH(Util.convertStrToDouble(et_input_ant_height.getText().toString()));

            edit.putString("RTK_BASE_LAT", app.getRtkInfo().getRtkBaseLat() + "");
            edit.putString("RTK_BASE_LON", app.getRtkInfo().getRtkBaseLon() + "");
            edit.putString("RTK_BASE_ALT", app.getRtkInfo().getRtkBaseAlt() + "");
            edit.putString("RTK_BASE_ANT_H", app.getRtkInfo().getRtkBaseAntH() + "");

            edit.commit();

            // Types 2 and 6 only shut down both correction sources. Every other type does more: it
            // saves MBC_USE (true only for type 3) and the current auth flag, reloads RtkInfo from
            // preferences, and stops MBC. It restarts the correction client only when the reloaded
            // info differs from rtkInfoPrev.
            if (mRtkTypePos == 2){
                app.stopRTCM3Client();          // NFRC 중지
                stopMBCRtcm();                  // MBC 중지
            }else if (mRtkTypePos == 6){    // RTK 기준국 모드
                app.stopRTCM3Client();              // NFRC 중지
                stopMBCRtcm();                      // MBC 중지
            }else {
                boolean flag = mRtkTypePos == 3;    // MBC
                edit.putBoolean("MBC_USE", flag);
                edit.putBoolean("MBC_AUTH", mbc_rtk_auth);
                edit.commit();

                app.getRtkInfo().init(pref);

                stopMBCRtcm();                  // MBC 중지
                // When nothing changed since the snapshot, or since the last successful test, the
                // running client is left alone. Otherwise the client is stopped and the
                // application restarts RTK with the new info. The change flag is raised, and the
                // last saved GGA sentence is given to the client. The built-in sentence is used
                // when none has been saved.
                if (!app.getRtkInfo().isEqual(rtkInfoPrev)) {
                    app.stopRTCM3Client();      // NFRC 중지
                    app.restartRtkInfo();
                    app.getRtkInfo().setChangeFlag(true);
                    String s = pref.getString("RECENT_GGA", "$GPGGA,050740.00,3734.4898320,N,12654.3022993,E,1,05,6.72,29.1335,M,0.0000,M,,*58");
                    app.getRtcm().setMostRecentGGA(s);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 항목 설명 : MBC Rtcm 중지
     */
    private void stopMBCRtcm(){
        // Sends request code 162 with the current token through the MBC request callback. It then
        // detaches this fragment's handler so later MBC messages no longer reach it, and clears
        // the token held by the MBC object. onItemSelected calls this on every type change, and
        // onDestroyView on every exit.
        if (mbc_rtcm != null){
            // MBC 토큰 삭제 요청
            new SendRequestToServer(mActivity, 162, token, null, mbc_rtcm.getM_RequestCallback()).start();

            // MBC가 켜져있을 시, 끔
            mbc_rtcm.setMbcHandler(null);

            // MBC 토큰 정보 삭제
            mbc_rtcm.setM_Token(null);
        }
    }


    /**
     * 항목 설명 : 초기화 함수
     */
    @Override
    protected void setInit() throws Exception {
        super.setInit();

        mBts = app.getBluetoothSerialService();

        // 스피너 설정 - RTK 타입
        adapter_rtk_type = ArrayAdapter.createFromResource(mActivity, R.array.rtk_type, R.layout.spinner_custom_item);
        adapter_rtk_type.setDropDownViewResource(R.layout.spinner_custom_dropdown_item);

        // 스피너 설정 - 마운트 포인트
        adapter_mountpoint_list = new ArrayAdapter<>(mActivity, R.layout.spinner_custom_item, getMountPointList());
        // The mount point list built just above is empty, because mountPointVec has no entries
        // yet. The mount point spinner receives an adapter only when updateMountPoint or
        // setMountPointInfo builds a new one.
        adapter_mountpoint_list.setDropDownViewResource(R.layout.spinner_custom_dropdown_item);

        // 기존 RTK 확인용
        rtkInfoPrev = new RtkInfo();
        // Loaded from preferences here, before any widget listener has written to them. The
        // snapshot therefore reflects the setup the screen was opened with.
        rtkInfoPrev.init(pref);

        // The starting type comes from the application's RtkInfo. initView uses it to fill the
        // fields, show the panel and select the spinner entry.
        mRtkTypePos = app.getRtkInfo().getTypePos();

        rtkDebugMode = 0;

        curLat = Util.convertStrToDouble(pref.getString("RECENT_MY_POS_LAT", "0.0"));
        curLon = Util.convertStrToDouble(pref.getString("RECENT_MY_POS_LON", "0.0"));

        // 기준국 측정 모드 초기화
        mRtkBaseMeasureMode = false;
    }


    /**
     * 항목 설명 : 뷰 초기화
     */
    @Override
    protected void setView(View v) throws Exception {
        super.setView(v);

        main_root_view = v.findViewById(R.id.main_root_view);

        // btn_rtk_mount_update, btn_rtk_mount_info and btn_rtk_connection_test all share listener,
        // which branches on the clicked view's id.
        v.findViewById(R.id.btn_rtk_mount_update).setOnClickListener(listener);

        v.findViewById(R.id.btn_rtk_mount_info).setOnClickListener(listener);

        btn_rtk_connection_test = v.findViewById(R.id.btn_rtk_connection_test);

        btn_rtk_connection_test.setOnClickListener(listener);

        lin_rtk_network_info = v.findViewById(R.id.lin_rtk_network_info);
        lin_select_sat = v.findViewById(R.id.lin_select_sat);

        // edit text
        et_input_rtk_address = v.findViewById(R.id.et_input_rtk_address);
        et_input_rtk_port = v.findViewById(R.id.et_input_rtk_port);
        et_input_rtk_id = v.findViewById(R.id.et_input_rtk_id);
        et_input_rtk_pw = v.findViewById(R.id.et_input_rtk_pw);
        // 입력 글자시 발생하는 이벤트
        et_input_rtk_id.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The id is trimmed, so leading or trailing spaces never reach preferences or
                // RtkInfo. The address and port watchers store their text untrimmed.
                String rtkid = s.toString().trim();

                // Types 3 and 4 share RTK_ID_EXTRA, type 5 uses RTK_ID_USER, and every other type
                // uses RTK_ID. onItemSelected sets mRtkTypePos before calling setText, so the id
                // it loads is written back under the new type's own key. For example, switching to
                // type 4 loads RTK_ID_EXTRA, and this watcher stores that same value there again.
                if (mRtkTypePos == 3 || mRtkTypePos == 4){
                    edit.putString("RTK_ID_EXTRA", rtkid);
                }else if (mRtkTypePos == 5){
                    edit.putString("RTK_ID_USER", rtkid);
                }else {
                    edit.putString("RTK_ID", rtkid);
                }
                edit.commit();

                app.getRtkInfo().setId(rtkid);
            }
        });

        // spinner
        // RTK Setting Spinner
        spinner_rtk_type = v.findViewById(R.id.spinner_rtk_type);
        spinner_rtk_type.setAdapter(adapter_rtk_type);
        spinner_rtk_type.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
                // Any running MBC session is stopped before switching, even when type 3 is
                // selected again. Type 3 then starts a new session through licenseInfoSave further
                // down.
                stopMBCRtcm();

                // Must happen before the setText calls below, because every field watcher reads
                // mRtkTypePos to choose its preference key.
                mRtkTypePos = pos;
                rtk_type = parent.getSelectedItem().toString();

                String rtkid = pref.getString("RTK_ID", "");

                // Every type starts with address, port and password locked, the id editable and
                // MBC_USE cleared. Only type 5 unlocks all four fields, and only type 3 sets
                // MBC_USE again.
                et_input_rtk_address.setEnabled(false);
                et_input_rtk_port.setEnabled(false);
                et_input_rtk_id.setEnabled(true);
                et_input_rtk_pw.setEnabled(false);
                edit.putBoolean("MBC_USE", false);

                switch (mRtkTypePos){
                    case 0 :    // VRS
                        et_input_rtk_address.setText(R.string.vrs_address);
                        et_input_rtk_port.setText(R.string.vrs_port);
                        et_input_rtk_id.setText(rtkid);
                        et_input_rtk_pw.setText(R.string.rtk_passwd);
                        break;
                    case 1 :    // FKP
                        et_input_rtk_address.setText(R.string.fkp_address);
                        et_input_rtk_port.setText(R.string.fkp_port);
                        et_input_rtk_id.setText(rtkid);
                        et_input_rtk_pw.setText(R.string.rtk_passwd);
                        break;
                    // Types 2, 3 and 6 leave the fields showing whatever the previous type put
                    // there. Those leftover values are what get saved under RTK_ADDRESS, RTK_PORT
                    // and RTK_PW below.
                    case 3 :    // MBC
                        edit.putBoolean("MBC_USE", true);
                        edit.putBoolean("MBC_AUTH", mbc_rtk_auth);
                        break;
                    case 4 :    // GNSS
                        rtkid = pref.getString("RTK_ID_EXTRA", "");
                        et_input_rtk_id.setEnabled(true);
                        et_input_rtk_address.setText(R.string.gnss_address);
                        et_input_rtk_port.setText(R.string.gnss_port);
                        et_input_rtk_id.setText(rtkid);
                        et_input_rtk_pw.setText(R.string.gnss_passwd);
                        break;
                    // These setText calls fire the address, port and password watchers. Since
                    // mRtkTypePos is already 5, they store the same *_USER values straight back.
                    case 5 :    // 사용자 입력
                        et_input_rtk_address.setEnabled(true);
                        et_input_rtk_port.setEnabled(true);
                        et_input_rtk_id.setEnabled(true);
                        et_input_rtk_pw.setEnabled(true);
                        et_input_rtk_address.setText(pref.getString("RTK_ADDRESS_USER", ""));
                        et_input_rtk_port.setText(pref.getString("RTK_PORT_USER", ""));
                        et_input_rtk_id.setText(pref.getString("RTK_ID_USER", ""));
                        et_input_rtk_pw.setText(pref.getString("RTK_PW_USER", ""));
                        break;
                    // Only a toast is shown here. The base station fields are filled from RtkInfo
                    // by initView, not by this listener.
                    case 6 :    // RTK 기준국
                        Util.showToast(mActivity, R.string.rtk_support_later);
                        break;
                    default :
                        break;
                }

                // The shared RTK_* keys always receive the text the fields show right now. RtkInfo
                // is then rebuilt from preferences so it matches the screen.
                edit.putInt("RTK_TYPE_POS", mRtkTypePos);
                edit.putString("RTK_TYPE", rtk_type);
                edit.putString("RTK_ADDRESS", et_input_rtk_address.getText().toString());
                edit.putString("RTK_PORT", et_input_rtk_port.getText().toString());
                edit.putString("RTK_PW", et_input_rtk_pw.getText().toString());
                edit.commit();

                app.getRtkInfo().init(pref);

                lin_select_sat.setVisibility(View.VISIBLE);

                switch (mRtkTypePos) {
                    case 0:     // VRS
                    case 1:     // FKP
                    case 4:     // GNSS
                    case 5:     // 사용자 입력
                        lin_rtk_network_info.setVisibility(View.VISIBLE);
                        lin_rtk_mbc_dmb_info.setVisibility(View.GONE);
                        lin_rtk_base_rover_info.setVisibility(View.GONE);
                        try {
                            // Network types fetch a new mount point list at once. An exception
                            // from the fetch, such as a port that Integer.parseInt cannot read, is
                            // printed, and the panels stay as set.
                            updateMountPoint();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                    case 2:
                        lin_rtk_network_info.setVisibility(View.GONE);
                        lin_rtk_mbc_dmb_info.setVisibility(View.GONE);
                        lin_rtk_base_rover_info.setVisibility(View.GONE);
                        break;
                    case 3:       // 상용 RTK( MBC )
                        lin_rtk_network_info.setVisibility(View.GONE);
                        lin_rtk_mbc_dmb_info.setVisibility(View.VISIBLE);
                        lin_rtk_base_rover_info.setVisibility(View.GONE);
                        // Saves the six license parts again. When they form a full license, it
                        // registers the device and asks for a token, restarting the MBC session
                        // that was stopped at the top of this method.
                        licenseInfoSave();
                        break;
                    case 6 :     // RTK 기준국 모드
                        lin_rtk_network_info.setVisibility(View.GONE);
                        lin_rtk_mbc_dmb_info.setVisibility(View.GONE);
                        lin_rtk_base_rover_info.setVisibility(View.VISIBLE);
                        break;
                    default :
                        break;
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        // RTK Setting - 주소, 포트, ID, PW
        et_input_rtk_address.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Only user-input mode keeps an address of its own. For the fixed types the text
                // comes from resources and is saved under RTK_ADDRESS by onItemSelected instead.
                // The port watcher below follows the same rule.
                if (mRtkTypePos == 5) {
                    String rtkaddrss = s.toString();
                    edit.putString("RTK_ADDRESS_USER", rtkaddrss);
                    edit.commit();
                    app.getRtkInfo().setAddress(rtkaddrss);
                }
            }
        });
        et_input_rtk_port.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (mRtkTypePos == 5) {
                    String rtkport = s.toString();
                    edit.putString("RTK_PORT_USER", rtkport);
                    edit.commit();
                    app.getRtkInfo().setPort(rtkport);
                }
            }
        });
        et_input_rtk_pw.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The password is trimmed before saving, unlike the address and port. So "pw " and
                // "pw" store the same value.
                if (mRtkTypePos == 5) {
                    String rtkpw = s.toString().trim();
                    edit.putString("RTK_PW_USER", rtkpw);
                    edit.commit();
                    app.getRtkInfo().setPw(rtkpw);
                }
            }
        });


        // 스피너(마운트 포인트)
        spinner_rtk_mount_point = v.findViewById(R.id.spinner_rtk_mount_point);
        // The first touch arms interfaceFlag. The spinner's own setSelection calls after a fetch
        // are not saved until the user has touched the spinner at least once.
        spinner_rtk_mount_point.setOnTouchListener(interfaceListener);
        spinner_rtk_mount_point.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                if (view != null) {
                    if (interfaceFlag) {
                        String mp = adapterView.getSelectedItem().toString();

                        // The saved name comes from mountPointVec at the same position. This holds
                        // only because getMountPointList builds the adapter labels in vector
                        // order.
                        edit.putString("RTK_MOUNT_POINT", mountPointVec.get(position).getMountPoint());
                        edit.commit();

                        app.getRtkInfo().setMountPoint(mp);
                    }
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });


        // MBC/DMB
        lin_rtk_mbc_dmb_info = v.findViewById(R.id.lin_rtk_mbc_dmb_info);
        lin_base_station = v.findViewById(R.id.lin_base_station);
        spinner_base_station = v.findViewById(R.id.spinner_base_station);
        // Starts without an adapter. insertListToSpinner fills it with station ids once the MBC
        // handler receives the station list. This fragment does not act on the selection.
        spinner_base_station.setAdapter(null);
        spinner_base_station.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int pos, long l) {
            }
            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
        lin_base_station.setVisibility(View.GONE);


        // license 입력 txt
        et_license1 = v.findViewById(R.id.et_license1);
        et_license2 = v.findViewById(R.id.et_license2);
        et_license3 = v.findViewById(R.id.et_license3);
        et_license4 = v.findViewById(R.id.et_license4);
        et_license5 = v.findViewById(R.id.et_license5);
        et_license6 = v.findViewById(R.id.et_license6);

        // mbc_beta_log is initialised to true, so the three status views are looked up and made
        // visible. The MBC handler can then write its status lines into them.
        if (mbc_beta_log) {
            // log 및 상태표시
            tv_beta_log_device = v.findViewById(R.id.tv_beta_log_device);
            tv_beta_log_token = v.findViewById(R.id.tv_beta_log_token);
            tv_beta_log_list = v.findViewById(R.id.tv_beta_log_list);

            tv_beta_log_device.setVisibility(View.VISIBLE);
            tv_beta_log_token.setVisibility(View.VISIBLE);
            tv_beta_log_list.setVisibility(View.VISIBLE);
        }

        tv_select_rtk = (TextView) v.findViewById(R.id.tv_select_rtk);
        tv_select_rtk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap on the title adds one. The fifth tap opens the debug dialog and resets
                // the count, so taps one to four do nothing visible and the tenth tap opens it
                // again.
                rtkDebugMode++;
                if (rtkDebugMode == 5) {
                    rtkDebugMode = 0;
                    viewRtkDebugMode();
                }

            }
        });

        cb_glonass = (CheckBox) v.findViewById(R.id.cb_glonass);
        cb_sbas = (CheckBox) v.findViewById(R.id.cb_sbas);
        cb_qzss = (CheckBox) v.findViewById(R.id.cb_qzss);
        cb_galileo = (CheckBox) v.findViewById(R.id.cb_galileo);
        cb_beidou = (CheckBox) v.findViewById(R.id.cb_beidou);

        cb_glonass.setOnCheckedChangeListener(checkListener);
        cb_sbas.setOnCheckedChangeListener(checkListener);
        cb_qzss.setOnCheckedChangeListener(checkListener);
        cb_galileo.setOnCheckedChangeListener(checkListener);
        cb_beidou.setOnCheckedChangeListener(checkListener);

        // default
        cb_glonass.setChecked(pref.getBoolean("USE_SAT_GLONASS", true));
        cb_sbas.setChecked(pref.getBoolean("USE_SAT_SBAS", true));
        cb_qzss.setChecked(pref.getBoolean("USE_SAT_QZSS", true));
        cb_galileo.setChecked(pref.getBoolean("USE_SAT_GALILEO", false));
        cb_beidou.setChecked(pref.getBoolean("USE_SAT_BEIDOU", true));


        // RTK 기준국 모드
        lin_rtk_base_rover_info = v.findViewById(R.id.lin_rtk_base_rover_info);
        btn_rtk_cur_point = v.findViewById(R.id.btn_rtk_cur_point);
        btn_rtk_point_list = v.findViewById(R.id.btn_rtk_point_list);

        tv_input_lat = v.findViewById(R.id.tv_input_lat);
        tv_input_lon = v.findViewById(R.id.tv_input_lon);
        et_input_alt = v.findViewById(R.id.et_input_alt);
        et_input_ant_height = v.findViewById(R.id.et_input_ant_height);

        btn_rtk_apply = v.findViewById(R.id.btn_rtk_apply);

        // All five base station views share clickListener, which branches on view id.
        btn_rtk_cur_point.setOnClickListener(clickListener);
        btn_rtk_point_list.setOnClickListener(clickListener);

        tv_input_lat.setOnClickListener(clickListener);
        tv_input_lon.setOnClickListener(clickListener);

        btn_rtk_apply.setOnClickListener(clickListener);
    }


    /**
     * 항목 설명 : 펑션 초기화
     */
    @Override
    protected void setFunc() throws Exception {
        // Restores all saved state through initView, which also attaches the license watchers as
        // its last step.
        initView();
    }

    /**
     * 항목 설명 : RTK 설정 디버그 모드 활성
     */
    private void viewRtkDebugMode() {

        /** RTK Setting 탭 메뉴에서 타이틀 5번 누르면 활성되는 다이얼로그창 */
        RtkDebugPopupDialog dialog = new RtkDebugPopupDialog();
        // The dialog gets this fragment as its target, with RTK_DEBUG_MODE as the request code, so
        // it can report back here. The same constant, as a string, is used as the fragment tag.
        dialog.setTargetFragment(this, ConstantValue.RTK_DEBUG_MODE);
        dialog.setCancelable(true);
        dialog.show(getFragmentManager(), String.valueOf(ConstantValue.RTK_DEBUG_MODE));
    }

    /**
     * 항목 설명 : MBC 라이선스 정보 저장
     */
    private void licenseInfoSave() {
        // Joins the six parts with dashes. Six five-character parts give 6 × 5 + 5 = 35
        // characters, which is the only length that leads to registration below. If one part holds
        // four characters the result is 34, and auth is cleared instead.
        license = et_license1.getText().toString()
                + "-" + et_license2.getText().toString()
                + "-" + et_license3.getText().toString()
                + "-" + et_license4.getText().toString()
                + "-" + et_license5.getText().toString()
                + "-" + et_license6.getText().toString();

        // The parts and the joined string are saved on every call, under the LICNESE keys exactly
        // as spelled here. initView reads the parts back from those same keys.
        edit.putString("LICNESE1", et_license1.getText().toString());
        edit.putString("LICNESE2", et_license2.getText().toString());
        edit.putString("LICNESE3", et_license3.getText().toString());
        edit.putString("LICNESE4", et_license4.getText().toString());
        edit.putString("LICNESE5", et_license5.getText().toString());
        edit.putString("LICNESE6", et_license6.getText().toString());
        edit.putString("LICNESE", license);
        edit.commit();

        if (license.length() == 35) {

            // 라이선스가 들어오면 등록
            mbc_rtcm = app.getMbcRtcm();
            // handler is attached before either request so the registration and token replies
            // reach this fragment. Registration is sent on every call that sees 35 characters,
            // which includes each edit that keeps the length at 35.
            mbc_rtcm.setMbcHandler(handler);
            mbc_rtcm.getM_MBCLib().registerDevice(license);
            // The joined license is read back from preferences and assigned to license. A token is
            // requested only when that stored value is non-empty.
            if (!(license = pref.getString("LICNESE", "")).equals("")) {
                mbc_rtcm.getM_MBCLib().generateToken(license);
            }

        }else {
            // Any length other than 35 clears authorization. The MBC object and its handler, if
            // already set, are left as they are.
            mbc_rtk_auth = false;
        }
    }

    /**
     * 항목 설명 : rtk 설정값을 저장된 값으로 셋팅(화면 초기화)
     */
    private void initView() throws Exception {

        String id = app.getRtkInfo().getId();

        // Unlike onItemSelected, this switch also sets select_previous_mount_point and never
        // starts a mount point fetch itself. Fetching is left to onItemSelected, once the spinner
        // selection below reaches it.
        switch (mRtkTypePos) {
            case 0 :     // VRS
                et_input_rtk_address.setText(R.string.vrs_address);
                et_input_rtk_port.setText(R.string.vrs_port);
                et_input_rtk_id.setText(id);
                et_input_rtk_pw.setText(R.string.rtk_passwd);

                lin_rtk_network_info.setVisibility(View.VISIBLE);
                lin_rtk_mbc_dmb_info.setVisibility(View.GONE);
                lin_rtk_base_rover_info.setVisibility(View.GONE);

                select_previous_mount_point = true;
                break;

            case 1 :          // FKP
                et_input_rtk_address.setText(R.string.fkp_address);
                et_input_rtk_port.setText(R.string.fkp_port);
                et_input_rtk_id.setText(id);
                et_input_rtk_pw.setText(R.string.rtk_passwd);

                lin_rtk_network_info.setVisibility(View.VISIBLE);
                lin_rtk_mbc_dmb_info.setVisibility(View.GONE);
                lin_rtk_base_rover_info.setVisibility(View.GONE);

                select_previous_mount_point = true;
                break;

            case 2 :
                lin_rtk_network_info.setVisibility(View.GONE);
                lin_rtk_mbc_dmb_info.setVisibility(View.GONE);
                lin_rtk_base_rover_info.setVisibility(View.GONE);
                break;

            // Type 3 still fills the hidden network fields with the VRS defaults. onItemSelected
            // later saves these as the common RTK_* values.
            case 3 :          // MBC
                et_input_rtk_address.setText(R.string.vrs_address);
                et_input_rtk_port.setText(R.string.vrs_port);
                et_input_rtk_id.setText(id);
                et_input_rtk_pw.setText(R.string.rtk_passwd);

                lin_rtk_network_info.setVisibility(View.GONE);
                lin_rtk_mbc_dmb_info.setVisibility(View.VISIBLE);
                lin_rtk_base_rover_info.setVisibility(View.GONE);
                break;

            case 4 :          // GNSS
                et_input_rtk_address.setText(R.string.gnss_address);
                et_input_rtk_port.setText(R.string.gnss_port);
                et_input_rtk_id.setText(id);
                et_input_rtk_pw.setText(R.string.gnss_passwd);

                lin_rtk_network_info.setVisibility(View.VISIBLE);
                lin_rtk_mbc_dmb_info.setVisibility(View.GONE);
                lin_rtk_base_rover_info.setVisibility(View.GONE);
                select_previous_mount_point = true;
                break;

            case 5 :          // 사용자 입력
                et_input_rtk_address.setText(pref.getString("RTK_ADDRESS_USER", ""));
                et_input_rtk_port.setText(pref.getString("RTK_PORT_USER", ""));
                et_input_rtk_id.setText(pref.getString("RTK_ID_USER", ""));
                et_input_rtk_pw.setText(pref.getString("RTK_PW_USER", ""));

                lin_rtk_network_info.setVisibility(View.VISIBLE);
                lin_rtk_mbc_dmb_info.setVisibility(View.GONE);
                lin_rtk_base_rover_info.setVisibility(View.GONE);
                select_previous_mount_point = true;
                break;

            // The only place the base station panel is filled from RtkInfo. Latitude and longitude
            // go through TSDispFormat.getLatLon4Disp, and altitude and antenna height are
            // formatted to mDecimalNum (3) decimals.
            case 6 :    // RTK 기준국 모드
                tv_input_lat.setText(TSDispFormat.getLatLon4Disp(app.getRtkInfo().getRtkBaseLat()+""));
                tv_input_lon.setText(TSDispFormat.getLatLon4Disp(app.getRtkInfo().getRtkBaseLon()+""));
                et_input_alt.setText(Util.AppPointDecimalString(app.getRtkInfo().getRtkBaseAlt(), mDecimalNum));
                et_input_ant_height.setText(Util.AppPointDecimalString(app.getRtkInfo().getRtkBaseAntH(), mDecimalNum));

                lin_rtk_network_info.setVisibility(View.GONE);
                lin_rtk_mbc_dmb_info.setVisibility(View.GONE);
                lin_rtk_base_rover_info.setVisibility(View.VISIBLE);
                break;

            default :
                break;
        }

        // RTK 타입 스피너 초기화
        if (mRtkTypePos >= 0 && mRtkTypePos < adapter_rtk_type.getCount()) {
            spinner_rtk_type.setSelection(mRtkTypePos);
        }else {
            spinner_rtk_type.setSelection(0);
        }

        String license1 = pref.getString("LICNESE1", "");
        String license2 = pref.getString("LICNESE2", "");
        String license3 = pref.getString("LICNESE3", "");
        String license4 = pref.getString("LICNESE4", "");
        String license5 = pref.getString("LICNESE5", "");
        String license6 = pref.getString("LICNESE6", "");

        et_license1.setText(license1);
        et_license2.setText(license2);
        et_license3.setText(license3);
        et_license4.setText(license4);
        et_license5.setText(license5);
        et_license6.setText(license6);

        // 초기 포커스 방지
        main_root_view.requestFocus();
        // The watchers are added only after the saved parts have been put back into the fields.
        // Restoring the parts therefore does not call licenseInfoSave or register the device six
        // times.
        licenseEditInit();
    }

    /**
     * 항목 설명 : 라이선스 글자수에 따라 포커스 이동
     */
    private void licenseEditInit() {
        // When a part reaches five characters, focus moves to the next part and its text is
        // selected, so typing replaces it. Parts 2 to 6 move focus back to the previous part, with
        // the cursor at its end, when they are emptied. Every text change calls licenseInfoSave,
        // so typing the last character of a full license registers the device at once.
        et_license1.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // Part 1 has no backward move, because nothing comes before it.
                if (et_license1.length() == 5) {
                    et_license2.requestFocus();
                    et_license2.selectAll();
                }

                licenseInfoSave();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        et_license2.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                if (et_license2.length() == 0) {
                    et_license1.requestFocus();
                    et_license1.setSelection(et_license1.length());
                } else if (et_license2.length() == 5) {
                    et_license3.requestFocus();
                    et_license3.selectAll();
                }

                licenseInfoSave();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        et_license3.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                if (et_license3.length() == 0) {
                    et_license2.requestFocus();
                    et_license2.setSelection(et_license2.length());
                } else if (et_license3.length() == 5) {
                    et_license4.requestFocus();
                    et_license4.selectAll();
                }

                licenseInfoSave();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        et_license4.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                if (et_license4.length() == 0) {
                    et_license3.requestFocus();
                    et_license3.setSelection(et_license3.length());
                } else if (et_license4.length() == 5) {
                    et_license5.requestFocus();
                    et_license5.selectAll();
                }

                licenseInfoSave();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        et_license5.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                if (et_license5.length() == 0) {
                    et_license4.requestFocus();
                    et_license4.setSelection(et_license4.length());
                } else if (et_license5.length() == 5) {
                    et_license6.requestFocus();
                    et_license6.selectAll();
                }

                licenseInfoSave();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        et_license6.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // Part 6 has no forward move, because it is the last part.
                if (et_license6.length() == 0) {
                    et_license5.requestFocus();
                    et_license5.setSelection(et_license5.length());
                }

                licenseInfoSave();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }



    /**
     * 항목 설명 : 마운트 포인트 목록 얻기
     */
    private String[] getMountPointList() throws Exception {
        // Returns one label for each mountPointVec entry, in the same order. Type 4 uses the
        // "[distance] name" label that setMountPointInfo built, and other types use the bare name.
        // An empty vector gives an empty array, which leaves the spinner with no entries.
        if (mountPointVec.size() <= 0) {
            return new String[0];
        }

        String[] mp_list = new String[mountPointVec.size()];
        for (int i = 0; i < mountPointVec.size(); i++) {
            if (mRtkTypePos == 4) {
                mp_list[i] = mountPointVec.get(i).getDistDisp();
            }else {
                mp_list[i] = mountPointVec.get(i).getMountPoint();
            }
        }

        return mp_list;
    }

    /**
     * 항목 설명 : 해당 마운트포인트 포지션 얻기
     */
    private int getMountPointPos(String str_mp) throws Exception {
        // Returns the first index whose stored name matches exactly with equals. It returns -1 for
        // an empty list, a null name or no match. Only bare names are compared, never type 4's
        // distance labels.
        int pos = -1;

        if (mountPointVec.size() <= 0 || str_mp == null) {
            return pos;
        }

        for (int i = 0; i < mountPointVec.size(); i++) {
            if (str_mp.equals(mountPointVec.get(i).getMountPoint())) {
                pos = i;
                break;
            }
        }

        return pos;
    }

    /**
     * 항목 설명 : 마운트 포인트 얻기 수행
     */
    private void updateMountPoint() throws Exception{

        // MBC (type 3) has no mount points, so nothing is fetched.
        if (mRtkTypePos == 3){
            return;
        }

        url = et_input_rtk_address.getText().toString().trim();
        id = et_input_rtk_id.getText().toString().trim();
        passwd = et_input_rtk_pw.getText().toString().trim();
        String str_port = et_input_rtk_port.getText().toString().trim();
        // An empty address or port clears the vector, the spinner, the saved RTK_MOUNT_POINT and
        // RtkInfo's mount point. A name left over from an earlier server is not kept.
        if(StringUtils.isEmpty(url) || StringUtils.isEmpty(str_port) ){
            mountPointVec.clear();
            adapter_mountpoint_list = new ArrayAdapter<>(mActivity, R.layout.spinner_custom_item, getMountPointList());
            adapter_mountpoint_list.setDropDownViewResource(R.layout.spinner_custom_dropdown_item);
            spinner_rtk_mount_point.setAdapter(adapter_mountpoint_list);
            adapter_mountpoint_list.notifyDataSetChanged();

            edit.putString("RTK_MOUNT_POINT", "");
            edit.commit();

            app.getRtkInfo().setMountPoint("");

            Util.showToast(mActivity, R.string.please_check_the_rtk_info);
            return;
        }
        // Util.convertStrToZero runs before Integer.parseInt. Text that parseInt cannot read
        // throws NumberFormatException, which both callers of this method catch.
        port = Integer.parseInt(Util.convertStrToZero(str_port));

        // The fetch reports to mountPointHandler. That handler dismisses the progress dialog shown
        // next after each message it receives.
        mNtripMountPoint = new NtripMountPoint(mountPointHandler, url, port, id, passwd);
        mNtripMountPoint.startNtripMountPoint();
        view_interface.showProgressDialog(getString(R.string.wait_msg), true);

        // An empty id only produces a warning. The request has already been started by this point.
        if(id.equals("")){
            Toast.makeText(mActivity, R.string.please_input_id, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 항목 설명 : RTK 연결 체크 시작
     */
    private void startCheckRTK() {
        try {
            // Configures the shared client before restarting it. Replies go to check_handler, the
            // reconnection policy is set to 0, and the address, port, id, password and mount point
            // are the ones last read by the connection test. MBC is stopped, and the client is
            // stopped with (true, 1000L), before app.startRTCM3Client, so the new settings take
            // effect on a new connection.
            RTCM3Client rtcm3client = app.getRtcm();
            rtcm3client.setHandler(check_handler);
            rtcm3client.setReconnectionPolicy(0);
            rtcm3client.settingVRSInfo(url, port, id, passwd, mount_check);
            app.stopRtcmMbc();
            rtcm3client.stop(true, 1000L);

            // The last saved GGA sentence is used, or the built-in one when none has been saved.
            // It is set on the client before the restart.
            String s = pref.getString("RECENT_GGA", "$GPGGA,050740.00,3734.4898320,N,12654.3022993,E,1,05,6.72,29.1335,M,0.0000,M,,*58");
            rtcm3client.setMostRecentGGA(s);

            app.startRTCM3Client();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 항목 설명 : 마운트 포인트 정보 셋팅
     */
    private void setMountPointInfo(String str_data) throws Exception{

        String[] arrayMountPoint;
        String[] arrayMountPointElement;

        // Empty text shows a retry toast and leaves the current list and spinner as they were.
        if (StringUtils.isEmpty(str_data)) {
            Toast.makeText(mActivity, R.string.please_retry_and_confirm_connection, Toast.LENGTH_SHORT).show();
            return;
        }

        // The -1 limit keeps trailing empty strings. Every line, including a blank last one, is
        // visited, and blank lines match neither prefix, so they are skipped.
        arrayMountPoint = str_data.split("\n", -1);

        if(mountPointVec != null && mountPointVec.size() > 0){
            mountPointVec.clear();
        }
        for(int i=0; i<arrayMountPoint.length; i++){
            // A line starting with Server empties the vector again. Only STR records after the
            // last such line are kept.
            if (arrayMountPoint[i].startsWith("Server")) {
                mountPointVec.clear();
            }
            if (arrayMountPoint[i].startsWith("STR")) {
                // The -1 limit keeps empty fields, so positions stay aligned with the 19 columns
                // read below even when some columns are blank.
                arrayMountPointElement = arrayMountPoint[i].split(";", -1);

                // STR 엘리먼트 파싱
                MountPointItem mpi = new MountPointItem();
                try {
                    // A record with fewer than 19 fields throws ArrayIndexOutOfBoundsException
                    // partway through. The catch ends parsing of that record, and the item is
                    // still added with the fields set so far.
                    mpi.setMountpoint_info(arrayMountPoint[i]);

                    mpi.setType(arrayMountPointElement[0]); //Type
                    mpi.setMountPoint(arrayMountPointElement[1]); //Mountpoint
                    mpi.setIdentifier(arrayMountPointElement[2]); //Identifier
                    mpi.setFormat(arrayMountPointElement[3]); //Format
                    mpi.setFormatDetail(arrayMountPointElement[4]); //Format-details
                    mpi.setCarrier(arrayMountPointElement[5]); //Carrier
                    mpi.setSatelliteSystem(arrayMountPointElement[6]); //Satellite-system
                    mpi.setNetwork(arrayMountPointElement[7]); //Net
                    mpi.setCountry(arrayMountPointElement[8]); //3-Letter-ISO-Country-Code
                    mpi.setLatitude(arrayMountPointElement[9]); //Latitude
                    mpi.setLongitude(arrayMountPointElement[10]); //Longitude
                    mpi.setSolution(arrayMountPointElement[11]); //Solution-Required
                    mpi.setNmea(arrayMountPointElement[12]); //Nmea
                    mpi.setGenerator(arrayMountPointElement[13]); //Generator
                    mpi.setCompress_passwd(arrayMountPointElement[14]); //Compress encryption
                    mpi.setAuth(arrayMountPointElement[15]); //Authen
                    mpi.setFee(arrayMountPointElement[16]); //Fee
                    mpi.setRates(arrayMountPointElement[17]); //Bitrate
                    mpi.setDesc(arrayMountPointElement[18]); //Misc Description

                    if (mRtkTypePos == 4) {
                        String str_dist = "-";
                        double dist = 0.0;
                        double targLat = Util.convertStrToDouble(mpi.getLatitude());
                        double targLon = Util.convertStrToDouble(mpi.getLongitude());
                        // A distance is computed only when all four coordinates are non-zero;
                        // otherwise dist stays 0.0 and the label is "-". For 850 m the label
                        // becomes 850 formatted with no decimals plus "m". For 12345 m it becomes
                        // 12345 / 1000 = 12.345, formatted with no decimals plus "km". The result
                        // is prefixed in brackets to the mount point name.
                        if (targLat != 0d && targLon != 0d && curLat != 0d && curLon != 0d) {
                            dist = Util.distance(targLat, targLon, curLat, curLon, "meter");
                            if (dist != 0d) {
                                // 위도, 경도가 정상일 경우
                                if (Math.abs(dist) >= 1000) {
                                    str_dist = Util.AppPointDecimalString((dist / 1000), 0) + "km";
                                } else {
                                    str_dist = Util.AppPointDecimalString(dist, 0) + "m";
                                }
                            }
                        }

                        mpi.setDist(dist);
                        str_dist = "[" + str_dist + "] " + mpi.getMountPoint();
                        mpi.setDistDisp(str_dist);
                    }


                } catch (Exception e) {
                }
                mountPointVec.add(mpi);
            }

        }

        // 거리순 정렬
        if (mRtkTypePos == 4) {
            // Sorts by ascending distance, and equal distances by name. Records with no known
            // distance keep 0.0, so they sort ahead of every measured one.
            Collections.sort(mountPointVec, new Comparator<MountPointItem>() {
                @Override
                public int compare(MountPointItem o1, MountPointItem o2) {
                    if (o1.getDist() < o2.getDist()) {
                        return -1;
                    } else if (o1.getDist() == o2.getDist()) {
                        // 거리가 동일할 경우, 명칭순 정렬
                        return o1.getMountPoint().compareTo(o2.getMountPoint());
                    }
                    return 1;
                }
            });
        }

        adapter_mountpoint_list = null;
        // A new adapter is built from the vector after sorting. The spinner positions and the
        // mountPointVec indexes then refer to the same records.
        adapter_mountpoint_list = new ArrayAdapter<>(mActivity, R.layout.spinner_custom_item, getMountPointList());
        adapter_mountpoint_list.setDropDownViewResource(R.layout.spinner_custom_dropdown_item);
        spinner_rtk_mount_point.setAdapter(adapter_mountpoint_list);
        adapter_mountpoint_list.notifyDataSetChanged();

        if (select_previous_mount_point) {
            // If the stored mount point is not in the new list, entry 0 is selected and its name
            // is saved. With an empty list, get(0) throws, and mountPointHandler catches and
            // prints that exception.
            int pos = getMountPointPos(app.getRtkInfo().getMountPoint());
            if(pos == -1){
                spinner_rtk_mount_point.setSelection(0);

                String mp = mountPointVec .get(0).getMountPoint();

                edit.putString("RTK_MOUNT_POINT", mp);
                edit.commit();

                app.getRtkInfo().setMountPoint(mp);
            }else {
                spinner_rtk_mount_point.setSelection(pos);
            }
        }
    }

    /**
     * 항목 설명 : 기준국 리스트 스피너에 입력
     */
    private void insertListToSpinner(CTSLocation[] data) {
        // The labels are the station ids, in the order received. A null array leaves the spinner
        // untouched.
        if (data == null) {
            return;
        }
        station_list = new String[data.length];
        for (int i = 0; i < station_list.length; i++) {
            station_list[i] = data[i].id;
        }

        ArrayAdapter spinnerArrayAdapter = new ArrayAdapter<>(mActivity, R.layout.spinner_custom_item, station_list);
        spinner_base_station.setAdapter(spinnerArrayAdapter);
    }

    /**
     * Lets the anonymous listeners pass this fragment as a target, where a bare this would mean
     * the listener object itself.
     */
    private Fragment getThisFragment() {
        return this;
    }


    /**
     * PURPOSE : OnClick, OnTouch Listener
     *
     * @category LISTENER
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                // 기지국설정 - 현재위치 설정하기
                case R.id.btn_rtk_cur_point:
                    // Any Bluetooth service state other than 3 stops here with a no_detect_device
                    // toast. A new GpsConfig is built for each accepted click.
                    if(app.getBluetoothSerialService().getState() != 3){
                        Util.showToast(mActivity, R.string.no_detect_device);
                        return;
                    }

                    mGpsConfig = new GpsConfig(mActivity);
                    mGpsConfig.setGpsPosition();
                    break;

                // 기지국설정 - 포인트 리스트
                case R.id.btn_rtk_point_list:
                    // Needs a current work. Result code -1 with a PointManagerVO that holds a
                    // point fills latitude, longitude and height, both on screen and in RtkInfo.
                    // Antenna height is left as typed, and any other result or data type is
                    // ignored.
                    if (app.getCurrentWorkInfo() == null) {
                        Util.showToast(mActivity, R.string.please_select_an_work);
                        return;
                    }

                    MoveDisplay.showSelectPopupDialog(getFragmentManager(), getThisFragment(), -1)
                            .setDialogListener(new TSBaseDialogFragment.DialogListener() {
                        @Override
                        public void dialogListener(int resultCode, Object inputData) {
                            // 완료
                            if (resultCode == -1) {
                                // 리턴객체 타입 확인
                                if (inputData instanceof PointManagerVO) {
                                    PointManagerVO vo = (PointManagerVO) inputData;

                                    measurepoint m_point = vo.getM_point();
                                    if (m_point != null) {
                                        tv_input_lat.setText(TSDispFormat.getLatLon4Disp(m_point.getOriginLatO() + ""));
                                        tv_input_lon.setText(TSDispFormat.getLatLon4Disp(m_point.getOriginLonO() + ""));
                                        et_input_alt.setText(Util.AppPointDecimalString(m_point.getOriginHeightO(), mDecimalNum));

                                        app.getRtkInfo().setRtkBaseLat(m_point.getOriginLatO());
                                        app.getRtkInfo().setRtkBaseLon(m_point.getOriginLonO());
                                        app.getRtkInfo().setRtkBaseAlt(m_point.getOriginHeightO());
                                    }
                                }
                            }
                        }
                    });
                    break;

                // 기지국설정 - 위도
                case R.id.tv_input_lat:
                    TSAngleInputDialog dialog = MoveDisplay.showTSAngleInputDialog(getFragmentManager());
                    // The dialog starts from RtkInfo's current latitude. The returned string is
                    // shown formatted and stored only in RtkInfo. Preferences receive it in
                    // onDestroyView, and the longitude case below works the same way.
                    dialog.initAngleView(3, app.getRtkInfo().getRtkBaseLat() + "", "0.00000"); //Lat
                    dialog.setDialogListener(new TSBaseDialogFragment.DialogListener() {
                        @Override
                        public void dialogListener(int resultCode, Object inputData) {
                            // 설정
                            if (resultCode == -1) {
                                // 리턴객체 타입 확인
                                if (inputData instanceof String) {
                                    String sLat = (String) inputData;
                                    tv_input_lat.setText(TSDispFormat.getLatLon4Disp(sLat));
                                    app.getRtkInfo().setRtkBaseLat(Util.convertStrToDouble(sLat));
                                }
                            }
                        }
                    });
                    break;

                // 기지국설정 - 경도
                case R.id.tv_input_lon:
                    TSAngleInputDialog dialog1 = MoveDisplay.showTSAngleInputDialog(getFragmentManager());
                    dialog1.initAngleView(4, app.getRtkInfo().getRtkBaseLon() + "", "0.00000");         //Lon
                    dialog1.setDialogListener(new TSBaseDialogFragment.DialogListener() {
                        @Override
                        public void dialogListener(int resultCode, Object inputData) {
                            // 설정
                            if (resultCode == -1) {
                                // 리턴객체 타입 확인
                                if (inputData instanceof String) {
                                    String sLon = (String) inputData;
                                    tv_input_lon.setText(TSDispFormat.getLatLon4Disp(sLon));
                                    app.getRtkInfo().setRtkBaseLon(Util.convertStrToDouble(sLon));
                                }
                            }
                        }
                    });
                    break;

                // 기지국설정 - 설정하기
                case R.id.btn_rtk_apply:
                    if(app.getBluetoothSerialService().getState() != 3){
                        Util.showToast(mActivity, R.string.no_detect_device);
                        return;
                    }

                    // the typed altitude and antenna height go with the position
                    app.getRtkInfo().setRtkBaseAlt(Util.convertStrToDouble(et_input_alt.getText().toString()));
                    app.getRtkInfo().setRtkBaseAntH(Util.convertStrToDouble(et_input_ant_height.getText().toString()));
                    // setGpsConfigRtkBase runs only after RtkInfo holds the values now on screen.
                    // The success toast follows the call directly, with no result checked first.
                    mGpsConfig = new GpsConfig(mActivity);
                    mGpsConfig.setGpsConfigRtkBase();
                    Util.showToast(mActivity, R.string.rtk_base_apply_success);
                    break;
            }
        }
    };

    /**
     * 항목 설명 : 위성 선택 체크박스 클릭 시 preference 저장
     */
    private CompoundButton.OnCheckedChangeListener checkListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
            // Each satellite checkbox writes only its own USE_SAT_* key and commits at once.
            // Whatever reads these keys is not called from here.
            switch (compoundButton.getId()) {
                case R.id.cb_glonass:
                    edit.putBoolean("USE_SAT_GLONASS", b);
                    edit.commit();
                    break;
                case R.id.cb_sbas:
                    edit.putBoolean("USE_SAT_SBAS", b);
                    edit.commit();
                    break;
                case R.id.cb_qzss:
                    edit.putBoolean("USE_SAT_QZSS", b);
                    edit.commit();
                    break;
                case R.id.cb_galileo:
                    edit.putBoolean("USE_SAT_GALILEO", b);
                    edit.commit();
                    break;
                case R.id.cb_beidou:
                    edit.putBoolean("USE_SAT_BEIDOU", b);
                    edit.commit();
                    break;
            }
        }
    };

    private View.OnTouchListener interfaceListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // Returning false leaves the touch unconsumed, so the spinner still handles it and
            // opens its list.
            interfaceFlag = true;
            return false;
        }
    };

    private View.OnClickListener listener = new OnSingleClickListener() {

        @Override
        public void onSingleClick(View v) {
            switch (v.getId()) {
                case R.id.btn_rtk_mount_update: {    // 마운트 포인트 업데이트
                    // A manual update turns off reselection of the stored mount point.
                    // setMountPointInfo then neither reselects it nor saves entry 0 after this
                    // fetch.
                    select_previous_mount_point = false;
                    try {
                        updateMountPoint();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                break;

                case R.id.btn_rtk_mount_info: {        // 마운트 포인트 정보
                    int pos = spinner_rtk_mount_point.getSelectedItemPosition();

                    // The position must be valid for the current vector. Otherwise, for example
                    // when nothing has been fetched, a toast asks for an update.
                    if (mountPointVec != null && pos != -1 && pos < mountPointVec.size()) {
                        MountPointItem mpi = mountPointVec.get(pos);
                        // Passes all 19 parsed columns, in sourcetable order, to the info popup.
                        MountPointInfoPopupDialog.getInstance(mpi.getType(), mpi.getMountPoint(), mpi.getIdentifier(), mpi.getFormat(), mpi.getFormatDetail(), mpi.getCarrier(), mpi.getSatelliteSystem(), mpi.getNetwork(), mpi.getCountry(), mpi.getLatitude(), mpi.getLongitude(), mpi.getSolution(), mpi.getNmea(), mpi.getGenerator(), mpi.getCompress_passwd(), mpi.getAuth(), mpi.getFee(), mpi.getRates(), mpi.getDesc()).show(getFragmentManager(), "popup_mount_point_info");
                    }else {
                        Toast.makeText(mActivity, R.string.mountpoint_is_not_exist_please_update, Toast.LENGTH_SHORT).show();
                    }
                }
                break;

                case R.id.btn_rtk_connection_test:        // 접속 테스트
                    try {
                        url = et_input_rtk_address.getText().toString().trim();
                        // The port goes through the same convertStrToZero and parseInt step as in
                        // updateMountPoint. Unreadable text throws, and the outer catch prints it.
                        port = Integer.parseInt(Util.convertStrToZero(et_input_rtk_port.getText().toString().trim()));
                        id = et_input_rtk_id.getText().toString().trim();
                        passwd = et_input_rtk_pw.getText().toString().trim();
                        try {
                            int pos = spinner_rtk_mount_point.getSelectedItemPosition();

                            // mount_check is empty when no entry is selected or the position is
                            // past the vector. The inner catch leaves its previous value in place
                            // if reading fails.
                            if (pos == -1 || pos >= mountPointVec.size()) {
                                mount_check = "";
                            } else {
                                mount_check = mountPointVec.get(pos).getMountPoint();
                            }
                        } catch (Exception e) {

                        }

                        if("".equals(mount_check)){
                            Util.showToast(mActivity, R.string.please_update_the_mount_point);
                            return;
                        }


                        if(id.equals("")){
                            Toast.makeText(mActivity, R.string.please_input_id, Toast.LENGTH_SHORT).show();
                        }else{
                            // When RtkInfo matches the snapshot, the test runs only if the client
                            // exists and getRTKConnectionStatus returns false. Otherwise
                            // correct_rtk_info is shown straight away. A changed RtkInfo always
                            // runs the test and raises the change flag.
                            if(app.getRtkInfo().isEqual(rtkInfoPrev)){
                                if (app.getRtcm() != null && !app.getRtcm().getRTKConnectionStatus()) {
                                    startCheckRTK();
                                } else {
                                    Toast.makeText(mActivity, R.string.correct_rtk_info, Toast.LENGTH_SHORT).show();
                                }
                            }else{
                                startCheckRTK();
                                app.getRtkInfo().setChangeFlag(true);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
            }
        }
    };

    // handler
    @SuppressLint("HandlerLeak")
    public Handler check_handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            try {
                // what 1 carries the server's response text, and what 2 signals a connection
                // error. "ICY 200 OK" also reloads rtkInfoPrev from preferences. onDestroyView
                // then sees no change and keeps the tested connection instead of restarting it.
                if (msg.what == 1) {
                    String m = (String) msg.obj;

                    if(m.indexOf("401 Unauthorized") > -1)
                        Toast.makeText(mActivity, R.string.wrong_rtk_info, Toast.LENGTH_SHORT).show();

                    if(m.indexOf("ICY 200 OK") > -1) {
                        Toast.makeText(mActivity, R.string.correct_rtk_info, Toast.LENGTH_SHORT).show();
                        rtkInfoPrev.init(pref);
                    }
                } else if (msg.what == 2) {
                    Toast.makeText(mActivity, R.string.error_connect_rtk_server, Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    @SuppressLint("HandlerLeak")
    public final Handler mountPointHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            try {
                // what 0 carries the sourcetable text, and what 1 a failed fetch. The progress
                // dialog is dismissed after every message, including ones with other codes.
                switch (msg.what) {
                    case 0: // 마운트 포인트 수신 완료
                        try {
                            String rcvMountPoint = (String) msg.obj;
                            setMountPointInfo(rcvMountPoint);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                    case 1: // 마운트 포인트 수신 실패
                        view_interface.dismissProgressDialog();
                        Util.showToast(mActivity, R.string.rtk_failed_to_get_the_mount_point);
                        break;
                }
            }catch (Exception e){
                e.printStackTrace();
            }

            view_interface.dismissProgressDialog();
        }
    };

    /**
     * PURPOSE : MBC 메세지 수신 핸들러
     *
     * @category HANDLER
     */
    public Handler handler = new Handler(new Handler.Callback() {
        // Kept in the callback object and reset on every new token. Errors other than the two
        // named ones therefore show error_mbc_rtk at most once per token.
        boolean error_first_flag = true;
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case 0:            // 토큰 생성 완료시
                    Log.d(TAG, "생성된 토큰을 받았습니다.");
                    // The token is read from the MBC object, not from the message. A non-empty
                    // token is followed by request code 160 carrying it.
                    token = mbc_rtcm.getM_Token(); // 토큰
                    Log.d(TAG, "token = " + (token == null || token.isEmpty() ? "" : "****"));

                    error_first_flag = true;

                    if (!token.equals("")) {
                        if (mbc_beta_log) {
                            tv_beta_log_token.setText("토큰 생성 정상\n[ " + token + " ]");
                        }
                        new SendRequestToServer(mActivity, 160, token, null, mbc_rtcm.getM_RequestCallback()).start();
                    }
                    break;

                case 1:        //기준국 목록 수신시
                    // Authorization turns true as soon as a station list message arrives, before
                    // the list is checked for null or length. An empty list still shows
                    // error_mbc_rtk.
                    mbc_rtk_auth = true;

                    Log.d(TAG, "기준국 리스트를 받았습니다.");
                    station_info_list = (CTSLocation[]) msg.obj;
                    insertListToSpinner(station_info_list);     // 기준국 목록 스피너에 입력
                    if(station_info_list != null && station_info_list.length > 0) {
                        if (mbc_beta_log)
                            tv_beta_log_list.setText("기준국 리스트 정상 [ " + station_info_list.length + " 개 ]");
                        Toast.makeText(mActivity, R.string.connect_mbc_rtk, Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(mActivity, R.string.error_mbc_rtk, Toast.LENGTH_SHORT).show();
                    }
                    break;
                case 2:        // QuickFix 기준국 정보
                    String quickFix = (String) msg.obj;
                    Log.d(TAG, "QuickFix 정보 수신 : " + quickFix);
                    break;
                case 3:            // 보정정보 수신 중
                    Log.d(TAG, "보정정보 수신 중 : " + (String) msg.obj);
                    break;
                case 4:            // 보정정보 수신 중지
                    Log.d(TAG, "보정정보 수신 중지");
                    break;
                case 9:
                    // 오류 메세지를 확인합니다.
                    Log.d(TAG, "errorCode=0x" + Integer.toHexString(msg.arg1) + ", errorMessage=" + (String) msg.obj);
                    Log.d(TAG, "에러 메시지 발생. 오류 메시지를 확인하세요.");
                    String errStr= (String)msg.obj;

                    // "Invalid Serial Key" clears authorization and sends request 162 with the
                    // current token. "Already Registered Device ID" only updates the device status
                    // line. The error code is logged in hexadecimal from arg1 above.
                    if(errStr.trim().equalsIgnoreCase("Invalid Serial Key")){
                        mbc_rtk_auth = false;
                        Toast.makeText(mActivity, R.string.wrong_mbc_license_info, Toast.LENGTH_SHORT).show();
                        new SendRequestToServer(mActivity, 162, token, null, mbc_rtcm.getM_RequestCallback()).start();
                    }else if(errStr.trim().equalsIgnoreCase("Already Registered Device ID")){
                        if (mbc_beta_log)
                            tv_beta_log_device.setText("디바이스 등록 정상");
                    }else{
                        // 나머지 오류는 최초 1회만 뜨게..
                        if (error_first_flag) {
                            error_first_flag = false;
                            Toast.makeText(mActivity, R.string.error_mbc_rtk, Toast.LENGTH_SHORT).show();
                        }
                    }
                    break;
            }
            // Returning false means the message is not marked handled. The Handler then also runs
            // its own handleMessage, as Handler dispatch does for callbacks.
            return false;
        }
    });

    @SuppressLint("HandlerLeak")
    public Handler receiverHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Expects msg.obj to be a byte array and arg1 to be its length. A zero length ends
            // handling. When arg1 does not match the array's length, it is replaced by that
            // length. Any other object type throws ClassCastException, which is printed.
            if (msg == null) {
                return;
            }
            int length = msg.arg1;
            if (length == 0) {
                return;
            }
            try {
                String s = msg.obj.toString().trim();
                if (!s.equals("")) {
                    if (((byte[]) msg.obj).length != length) {
                        msg.arg1 = ((byte[]) msg.obj).length;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    };

}
