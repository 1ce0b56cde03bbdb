/*
 * Shows a dialog in which the user gives a location as decimal latitude and longitude, as TM x/y,
 * as degrees-minutes-seconds, or by picking an address level by level, and hands the resulting map
 * latitude and longitude back through DialogListener in a Bundle. The coordinate tabs are
 * converted locally through a measurepoint set up from the current work info. The address tab
 * works over two PolarisOperation channels whose replies both arrive in ariseGenEvent: one fills
 * four cascading spinners, the other returns the point of the chosen entry. The addressOption
 * field decides how each reply is read, and each vec_* vector keeps an empty entry at index 0 so
 * that its indices match the spinner positions, whose item 0 is the select prompt. The active tab
 * and typed values go into PolaGlobal statics when the view is destroyed, and the chosen address
 * levels when an address search starts, so the next opening restores them.
 */
package com.quadaro.fisdrone.view.measure.popup;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.quadaro.fisdrone.BaseActivity;
import com.quadaro.fisdrone.SmartMGApplication;
import com.quadaro.fisdrone.entity.jijeog.PolaAddressCtprvnVO;
import com.quadaro.fisdrone.entity.jijeog.PolaAddressEmdVO;
import com.quadaro.fisdrone.entity.jijeog.PolaAddressLiVO;
import com.quadaro.fisdrone.entity.jijeog.PolaAddressSigVO;
import com.quadaro.fisdrone.utility.GLV;
import com.quadaro.fisdrone.utility.NetworkUtil;
import com.quadaro.fisdrone.utility.PolaGlobal;
import com.quadaro.fisdrone.utility.PolarisUrl;
import com.quadaro.fisdrone.utility.Util;
import com.quadaro.magnetlib.job.measurepoint;
import com.quadaro.magnetlib.magnetListner;
import com.quadaro.magnetlib.polaris.PolarisOperation;
import com.quadaro.magnetlib.senderObject;
import com.quadaro.polarisms.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A host must call setDialogListener before the user can press search or cancel, because both
 * paths call mDialogListener without a null check. The attaching context must be an Activity whose
 * application object is a SmartMGApplication, given the casts in onAttach.
 */
public class SearchLocationPopupDialog extends DialogFragment implements magnetListner {

    /**
     * The fully qualified class name, used as the log tag in ariseGenEvent.
     */
    public static final String TAG = SearchLocationPopupDialog.class.getName();

    /**
     * Values passed as the first argument to DialogListener.dialogListener. STATUS_OK comes with
     * the result Bundle, and STATUS_CANCEL comes with null.
     */
    public static final int STATUS_OK = -1;
    public static final int STATUS_CANCEL = -2;

    /**
     * Keys of the result Bundle built by getSearchParam. Each tab writes the type key as an int
     * and the latitude and longitude keys as doubles.
     */
    public static final String KEY_SELECT_TYPE = "SELECT_TYPE";
    public static final String KEY_SEARCH_LAT = "KEY_SEARCH_LAT";
    public static final String KEY_SEARCH_LON = "KEY_SEARCH_LON";
    public static final String KEY_SEARCH_ADDRESS = "KEY_SEARCH_ADDRESS";

    /**
     * Tab ids. They are held in selectType, saved to PolaGlobal.last_select_type and returned
     * under KEY_SELECT_TYPE, and they are the case labels that buttonActioinTab and getSearchParam
     * switch on.
     */
    public static final int SELECT_LONLAT = 100;
    public static final int SELECT_XY = 200;
    public static final int SELECT_DMS = 300;
    public static final int SELECT_ADDRESS = 400;

    /**
     * Values for addressOption. GET_ADDRESS_SEARCH is also the base of the req_type codes sent to
     * the address service: 2000 asks for the ctprvn list, 2001 for the sig rows under a ctprvn_cd,
     * 2002 for the emd rows under a sig_cd and 2003 for the li rows under an emd_cd. The same
     * codes choose the spinner to fill in setSpinnerList.
     */
    public static final int GET_ADDRESS_LIST = 1000;
    public static final int GET_ADDRESS_SEARCH = 2000; // 주소검색

    /**
     * Set in onAttach. Every later call that needs a context or the application goes through these
     * fields, so none of the dialog code may run before attachment.
     */
    protected Activity mActivity = null;
    protected SmartMGApplication app = null;
    protected SharedPreferences pref = null;
    protected SharedPreferences.Editor edit = null;
    /**
     * Progress dialog opened by reqMap for a coordinate request on the address tab. ariseGenEvent
     * dismisses it when a 10400 event passes the logout check.
     */
    protected Dialog dia = null;

    /**
     * Two request channels created in setInit. polaAddressOperation fetches the spinner lists, and
     * polarisAddressGeomOperation fetches the point of a chosen entry. Both report to this
     * object's ariseGenEvent, which tells the replies apart by addressOption, not by sender.
     */
    private PolarisOperation polaAddressOperation = null;
    private PolarisOperation polarisAddressGeomOperation = null;

    protected DialogListener mDialogListener = null;

    //이벤트 리스너 인터페이스
    public interface DialogListener {
        /**
         * Called when the dialog closes through its buttons. It receives STATUS_OK with a Bundle
         * holding KEY_SELECT_TYPE, KEY_SEARCH_LAT and KEY_SEARCH_LON, or STATUS_CANCEL with null.
         */
        public void dialogListener(int status, Object result);
    }

    //상태값을 전달하기 위한 인터페이스 지정
    public void setDialogListener(DialogListener dialogListener) {
        this.mDialogListener = dialogListener;
    }

    /**
     * Tab buttons and the panels they reveal. buttonActioinTab pairs btn_lonlat with lin_lonlat,
     * btn_xy with lin_xy, and so on.
     */
    Button btn_lonlat = null, btn_xy = null, btn_dms = null, btn_address = null;
    LinearLayout lin_lonlat = null, lin_xy = null, lin_dms = null, lin_address = null;

    EditText et_lat = null, et_lon = null;
    EditText et_xn = null, et_ye = null;
    EditText et_lat_degree = null, et_lat_min = null, et_lat_sec = null;
    EditText et_lon_degree = null, et_lon_min = null, et_lon_sec = null;

    private Spinner spinner_ctprvn = null, spinner_sig = null, spinner_emd = null, spinner_li = null;
    private TextView tv_address = null;

    /**
     * Rows behind the four address spinners. After a list loads, the vector holds an empty VO at
     * index 0 followed by one VO per row, so vec_x.get(position) is the row shown at that spinner
     * position. selectSpinnerZero empties a vector completely, and searchAddress reads size 0 as a
     * level with nothing to choose.
     */
    Vector<PolaAddressCtprvnVO> vec_ctprvn = new Vector<PolaAddressCtprvnVO>();
    Vector<PolaAddressSigVO> vec_sig = new Vector<PolaAddressSigVO>();
    Vector<PolaAddressEmdVO> vec_emd = new Vector<PolaAddressEmdVO>();
    Vector<PolaAddressLiVO> vec_li = new Vector<PolaAddressLiVO>();

    private ArrayAdapter<String> adapter_ctprvn = null, adapter_sig = null, adapter_emd = null, adapter_li = null;

    /**
     * Active tab. setViewInit replaces it from PolaGlobal.last_select_type, and the tab buttons
     * change it.
     */
    int selectType = SELECT_LONLAT;
    /**
     * Holds GET_ADDRESS_LIST while spinner selections drive list requests, and GET_ADDRESS_SEARCH
     * after the search button on the address tab. ariseGenEvent reads it to decide whether a reply
     * fills a spinner or carries coordinates.
     */
    int addressOption = GET_ADDRESS_LIST;
    /**
     * Decimal strings cut from a coordinate reply in ariseGenEvent and read by getSearchParam on
     * the address tab. They stay empty until such a reply has arrived.
     */
    String address_lat = "";
    String address_lon = "";

    /**
     * The fragment lifecycle runs this before onCreateDialog, so the activity and application
     * fields are usable there. The cast fails if the host context is not an Activity.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mActivity = (Activity) context;
        app = (SmartMGApplication) mActivity.getApplicationContext();
        pref = app.getPreferencesManager().getSharedPreferences();
        edit = app.getPreferencesManager().getSharedPreferencesEditor();
    }

    /**
     * Builds the dialog from search_location_popupdialog with the dark Holo theme. setInit must
     * come before setFunc, because setFunc may send the first list request through
     * polaAddressOperation. setView must also come first, because the restore and spinner code use
     * the bound views. An exception in any step is only printed, so a partly set up dialog is
     * still returned.
     */
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(mActivity, AlertDialog.THEME_HOLO_DARK);
        LayoutInflater mInflater = mActivity.getLayoutInflater();
        View rootView = mInflater.inflate(R.layout.search_location_popupdialog, null);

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
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Runs however the dialog goes away, whether through search, cancel or otherwise. The next
     * instance therefore starts from the values the user last saw.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();

        //값 저장
        saveTmpValue();

    }

    /**
     * Creates a new pair of operations each time the dialog is built, bound to PolarisUrl.address
     * and PolarisUrl.addressGeom through the application's magnet library object. It registers
     * this fragment as the event listener of both.
     */
    protected void setInit() throws Exception {

        GLV.onNetworkArrow();

        polaAddressOperation = new PolarisOperation(app.getMagnet_libmain(), PolarisUrl.address);
        polaAddressOperation.setEventListener(this);

        polarisAddressGeomOperation = new PolarisOperation(app.getMagnet_libmain(), PolarisUrl.addressGeom);
        polarisAddressGeomOperation.setEventListener(this);

    }

    /**
     * Binds every view the other methods use and keeps the references in fields. The address tab
     * button is hidden when GLV.droneGlobal is set, which leaves only the three coordinate tabs
     * clickable.
     */
    protected void setView(View rootView) throws Exception {

        btn_lonlat = (Button) rootView.findViewById(R.id.btn_lonlat);
        btn_lonlat.setOnClickListener(listener);
        btn_xy = (Button) rootView.findViewById(R.id.btn_xy);
        btn_xy.setOnClickListener(listener);
        btn_dms = (Button) rootView.findViewById(R.id.btn_dms);
        btn_dms.setOnClickListener(listener);
        btn_address = (Button) rootView.findViewById(R.id.btn_address);
        btn_address.setOnClickListener(listener);

        lin_lonlat = (LinearLayout) rootView.findViewById(R.id.lin_lonlat);
        lin_xy = (LinearLayout) rootView.findViewById(R.id.lin_xy);
        lin_dms = (LinearLayout) rootView.findViewById(R.id.lin_dms);
        lin_address = (LinearLayout) rootView.findViewById(R.id.lin_address);

        //하단 버튼
        rootView.findViewById(R.id.btn_cancel).setOnClickListener(listener);
        rootView.findViewById(R.id.btn_search).setOnClickListener(listener);

        //좌표
        et_lat = (EditText) rootView.findViewById(R.id.et_lat);
        et_lon = (EditText) rootView.findViewById(R.id.et_lon);

        //TM
        et_xn = (EditText) rootView.findViewById(R.id.et_xn);
        et_ye = (EditText) rootView.findViewById(R.id.et_ye);

        //도분초
        et_lat_degree = (EditText) rootView.findViewById(R.id.et_lat_degree);
        et_lat_min = (EditText) rootView.findViewById(R.id.et_lat_min);
        et_lat_sec = (EditText) rootView.findViewById(R.id.et_lat_sec);
        et_lon_degree = (EditText) rootView.findViewById(R.id.et_lon_degree);
        et_lon_min = (EditText) rootView.findViewById(R.id.et_lon_min);
        et_lon_sec = (EditText) rootView.findViewById(R.id.et_lon_sec);

        //지번 View 매핑
        spinner_ctprvn = (Spinner) rootView.findViewById(R.id.spinner_ctprvn);
        spinner_sig = (Spinner) rootView.findViewById(R.id.spinner_sig);
        spinner_emd = (Spinner) rootView.findViewById(R.id.spinner_emd);
        spinner_li = (Spinner) rootView.findViewById(R.id.spinner_li);
        tv_address = (TextView) rootView.findViewById(R.id.tv_address);

        //Drone에서는 지번 탭 숨김
        if (GLV.droneGlobal) {
            btn_address.setVisibility(View.GONE);
        }

    }

    /**
     * Restores the previous tab and values, installs prompt-only adapters, then asks for the
     * ctprvn list with req_type 2000. addressOption still holds its initial GET_ADDRESS_LIST at
     * this point, so the reply goes to setSpinnerList. The request is skipped when NetworkUtil
     * reports status 3, which the code's own comment treats as offline, or when GLV.droneGlobal is
     * set. In either case every spinner keeps only its prompt.
     */
    protected void setFunc() throws Exception {

        setViewInit();
        //초기 스피너 리스트 설정
        initSpinnerList();

        // 오프라인일 경우 주소 리스트 요청하지 않음
        if ((NetworkUtil.getNetworkConnectionStatus(mActivity.getApplicationContext()) == 3) || GLV.droneGlobal) {
            return;
        }

        //초기 주소 리스트 요청
        reqAddress(GET_ADDRESS_SEARCH, 0);

    }

    /***
     * 검색 Tab Default 설정
     */
    private void setViewInit() {

        // PolaGlobal.last_select_type is written by saveTmpValue, so the dialog reopens on the tab
        // that was active when it last closed. A value matching none of the four ids leaves the
        // buttons and panels as the layout defines them.
        selectType = PolaGlobal.last_select_type;
        buttonActioinTab(selectType);

        //파라미터 셋팅
        setDefaultVaule();

    }

    /***
     * 기등록 값 셋팅
     */
    private void setDefaultVaule() {

        // Refills the fields from the strings saveTmpValue stored. Because saveTmpValue turns
        // blank text into "0", a field left blank last time comes back holding "0".
        try {

            et_lat.setText(PolaGlobal.tmp_lat);
            et_lon.setText(PolaGlobal.tmp_lon);

            et_xn.setText(PolaGlobal.tmp_xn);
            et_ye.setText(PolaGlobal.tmp_ye);

            et_lat_degree.setText(PolaGlobal.tmp_lat_d);
            et_lat_min.setText(PolaGlobal.tmp_lat_m);
            et_lat_sec.setText(PolaGlobal.tmp_lat_s);

            et_lon_degree.setText(PolaGlobal.tmp_lon_d);
            et_lon_min.setText(PolaGlobal.tmp_lon_m);
            et_lon_sec.setText(PolaGlobal.tmp_lon_s);

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /***
     * Fragment 닫기 전 설정값 임시 저장
     */
    private void saveTmpValue() {

        // Copies each trimmed field into PolaGlobal, storing "0" for blank text, and records the
        // active tab for setViewInit. An exception partway, such as from a view left unbound when
        // setView failed, stops the copying at that field. The later PolaGlobal values then keep
        // what an earlier session stored.
        try {

            PolaGlobal.last_select_type = selectType;

            String tmp_lat = et_lat.getText().toString().trim();
            PolaGlobal.tmp_lat = tmp_lat.equals("") ? "0" : tmp_lat;

            String tmp_lon = et_lon.getText().toString().trim();
            PolaGlobal.tmp_lon = tmp_lon.equals("") ? "0" : tmp_lon;

            String tmp_xn = et_xn.getText().toString().trim();
            PolaGlobal.tmp_xn = tmp_xn.equals("") ? "0" : tmp_xn;

            String tmp_ye = et_ye.getText().toString().trim();
            PolaGlobal.tmp_ye = tmp_ye.equals("") ? "0" : tmp_ye;

            String tmp_lat_d = et_lat_degree.getText().toString().trim();
            PolaGlobal.tmp_lat_d = tmp_lat_d.equals("") ? "0" : tmp_lat_d;

            String tmp_lat_m = et_lat_min.getText().toString().trim();
            PolaGlobal.tmp_lat_m = tmp_lat_m.equals("") ? "0" : tmp_lat_m;

            String tmp_lat_s = et_lat_sec.getText().toString().trim();
            PolaGlobal.tmp_lat_s = tmp_lat_s.equals("") ? "0" : tmp_lat_s;

            String tmp_lon_d = et_lon_degree.getText().toString().trim();
            PolaGlobal.tmp_lon_d = tmp_lon_d.equals("") ? "0" : tmp_lon_d;

            String tmp_lon_m = et_lon_min.getText().toString().trim();
            PolaGlobal.tmp_lon_m = tmp_lon_m.equals("") ? "0" : tmp_lon_m;

            String tmp_lon_s = et_lon_sec.getText().toString().trim();
            PolaGlobal.tmp_lon_s = tmp_lon_s.equals("") ? "0" : tmp_lon_s;

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /***
     * tab 버튼 액션처리
     * @param tabNum
     * 설명: 탭버튼에 따른 UI 노출
     */
    private void buttonActioinTab(int tabNum) {

        // Each case gives the chosen tab the bg_tab_select background and main_color text, and
        // resets the other three to no background and white text. It then shows only the matching
        // panel. An unknown tabNum changes nothing.
        try {

            switch (tabNum) {

                case SELECT_LONLAT:

                    //좌표 탭 UI 처리
                    btn_lonlat.setBackgroundResource(R.drawable.bg_tab_select);
                    btn_xy.setBackgroundResource(0);
                    btn_dms.setBackgroundResource(0);
                    btn_address.setBackgroundResource(0);

                    btn_lonlat.setTextColor(Util.getColor(getContext(), R.color.main_color));
                    btn_xy.setTextColor(Util.getColor(getContext(), R.color.white));
                    btn_dms.setTextColor(Util.getColor(getContext(), R.color.white));
                    btn_address.setTextColor(Util.getColor(getContext(), R.color.white));

                    //좌표 VIEW 처리
                    lin_lonlat.setVisibility(View.VISIBLE);
                    lin_xy.setVisibility(View.GONE);
                    lin_dms.setVisibility(View.GONE);
                    lin_address.setVisibility(View.GONE);

                    break;
                case SELECT_XY:

                    //좌표 탭 UI 처리
                    btn_lonlat.setBackgroundResource(0);
                    btn_xy.setBackgroundResource(R.drawable.bg_tab_select);
                    btn_dms.setBackgroundResource(0);
                    btn_address.setBackgroundResource(0);

                    btn_lonlat.setTextColor(Util.getColor(getContext(), R.color.white));
                    btn_xy.setTextColor(Util.getColor(getContext(), R.color.main_color));
                    btn_dms.setTextColor(Util.getColor(getContext(), R.color.white));
                    btn_address.setTextColor(Util.getColor(getContext(), R.color.white));

                    //좌표 VIEW 처리
                    lin_lonlat.setVisibility(View.GONE);
                    lin_xy.setVisibility(View.VISIBLE);
                    lin_dms.setVisibility(View.GONE);
                    lin_address.setVisibility(View.GONE);

                    break;
                case SELECT_DMS:

                    //좌표 탭 UI 처리
                    btn_lonlat.setBackgroundResource(0);
                    btn_xy.setBackgroundResource(0);
                    btn_dms.setBackgroundResource(R.drawable.bg_tab_select);
                    btn_address.setBackgroundResource(0);

                    btn_lonlat.setTextColor(Util.getColor(getContext(), R.color.white));
                    btn_xy.setTextColor(Util.getColor(getContext(), R.color.white));
                    btn_dms.setTextColor(Util.getColor(getContext(), R.color.main_color));
                    btn_address.setTextColor(Util.getColor(getContext(), R.color.white));

                    //좌표 VIEW 처리
                    lin_lonlat.setVisibility(View.GONE);
                    lin_xy.setVisibility(View.GONE);
                    lin_dms.setVisibility(View.VISIBLE);
                    lin_address.setVisibility(View.GONE);

                    break;
                case SELECT_ADDRESS:

                    //좌표 탭 UI 처리
                    btn_lonlat.setBackgroundResource(0);
                    btn_xy.setBackgroundResource(0);
                    btn_dms.setBackgroundResource(0);
                    btn_address.setBackgroundResource(R.drawable.bg_tab_select);

                    btn_lonlat.setTextColor(Util.getColor(getContext(), R.color.white));
                    btn_xy.setTextColor(Util.getColor(getContext(), R.color.white));
                    btn_dms.setTextColor(Util.getColor(getContext(), R.color.white));
                    btn_address.setTextColor(Util.getColor(getContext(), R.color.main_color));

                    //좌표 VIEW 처리
                    lin_lonlat.setVisibility(View.GONE);
                    lin_xy.setVisibility(View.GONE);
                    lin_dms.setVisibility(View.GONE);
                    lin_address.setVisibility(View.VISIBLE);

                    break;

            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Reads the fields of the active tab and returns a Bundle with the tab id and the map latitude
     * and longitude, or null when the tab has no usable input. Each coordinate tab builds a
     * measurepoint with the current work's workCoord and workDisplay, feeds in the entered values,
     * runs the matching autoCalc method and reports getMpLatMap and getMpLonMap. The address tab
     * never returns null. A selectType outside the four ids returns an empty Bundle.
     */
    private Bundle getSearchParam() {

        Bundle bd = new Bundle();

        double lat = 0, lon = 0;
        measurepoint mp = null;

        switch (selectType) {
            case SELECT_LONLAT:

                String tmp_lat = et_lat.getText().toString();
                String tmp_lon = et_lon.getText().toString();

                // Blank text becomes "0" before parsing, and the text is not trimmed here. Only
                // both values equal to 0 counts as no input: lat 0 with lon 127 is accepted, while
                // the pair 0,0 returns null.
                lat = Util.convertStrToDouble(tmp_lat.equals("") ? "0" : tmp_lat);
                lon = Util.convertStrToDouble(tmp_lon.equals("") ? "0" : tmp_lon);
                if (lat == 0 && lon == 0) {
                    return null;
                }

                // 좌표 객체 셋팅
                mp = new measurepoint();
                mp.setWorkCoord(app.getCurrentWorkInfo().workCoord);
                mp.setDisplayValue(app.getCurrentWorkInfo().workDisplay);

                mp.setLatO(lat);
                mp.setLonO(lon);

                // The Bundle is filled after this call, so it holds the map values the point
                // carries once autoCalcByOne has run, not the raw input.
                mp.autoCalcByOne();

                bd.putInt(SearchLocationPopupDialog.KEY_SELECT_TYPE, selectType); //선택 Type
                bd.putDouble(SearchLocationPopupDialog.KEY_SEARCH_LAT, mp.getMpLatMap()); //좌표 (위도)
                bd.putDouble(SearchLocationPopupDialog.KEY_SEARCH_LON, mp.getMpLonMap()); //좌표 (경도)

                break;
            case SELECT_XY:

                double xn = 0, ye = 0;
                String tmp_xn = et_xn.getText().toString();
                String tmp_ye = et_ye.getText().toString();
                xn = Util.convertStrToDouble(tmp_xn.equals("") ? "0" : tmp_xn);
                ye = Util.convertStrToDouble(tmp_ye.equals("") ? "0" : tmp_ye);
                // Same zero test as the lon/lat tab, applied to the TM pair: xn 0 together with ye
                // 0 returns null.
                if (xn == 0 && ye == 0) {
                    return null;
                }

                // 좌표 객체 셋팅
                mp = new measurepoint();
                mp.setWorkCoord(app.getCurrentWorkInfo().workCoord);
                mp.setDisplayValue(app.getCurrentWorkInfo().workDisplay);

                mp.setX(xn);
                mp.setY(ye);

                // autoCalcByTm runs after setX and setY, and the map values are read from the
                // point it leaves.
                mp.autoCalcByTm();

                bd.putInt(SearchLocationPopupDialog.KEY_SELECT_TYPE, selectType); //선택 Type
                bd.putDouble(SearchLocationPopupDialog.KEY_SEARCH_LAT, mp.getMpLatMap()); //좌표 (위도)
                bd.putDouble(SearchLocationPopupDialog.KEY_SEARCH_LON, mp.getMpLonMap()); //좌표 (경도)

                break;
            case SELECT_DMS:

                String lat_degree = et_lat_degree.getText().toString();
                String lat_min = et_lat_min.getText().toString();
                String lat_sec = et_lat_sec.getText().toString();
                String lon_degree = et_lon_degree.getText().toString();
                String lon_min = et_lon_min.getText().toString();
                String lon_sec = et_lon_sec.getText().toString();

                //latitude DMS
                if (lat_degree.equals("") && lat_min.equals("") && lat_sec.equals("")) {
                    return null;
                }

                if (lon_degree.equals("") && lon_min.equals("") && lon_sec.equals("")) {
                    return null;
                }

                // Any field still blank after trimming becomes "0". A partly filled latitude such
                // as degree 37 with empty minutes and seconds is therefore read as 37, 0, 0.
                if ("".equals(lat_degree.trim())) {
                    lat_degree = "0";
                }
                if ("".equals(lat_min.trim())) {
                    lat_min = "0";
                }
                if ("".equals(lat_sec.trim())) {
                    lat_sec = "0";
                }
                //longtitude DMS
                if ("".equals(lon_degree.trim())) {
                    lon_degree = "0";
                }
                if ("".equals(lon_min.trim())) {
                    lon_min = "0";
                }
                if ("".equals(lon_sec.trim())) {
                    lon_sec = "0";
                }

                // The seconds field is rewritten for the "d:m.s/f" form passed to setLatT. The
                // decimal point becomes "/", so "12.5" turns into "12/5" and "12" turns into
                // "12/0". A trailing "." gets a "0" added, giving "12/0", and a leading "."
                // gets a "0" in front, so ".5" turns into "0/5" and "." into "0/0".
                String lat_second = "";
                if (lat_sec.contains(".")) {
                    lat_second = lat_sec.replace(".", "/");

                    if (lat_second.indexOf("/") == 0) {
                        // 초단위가 "."으로 시작할 경우 앞에 "0" 추가
                        lat_second = "0" + lat_second;
                    }
                    if (lat_second.indexOf("/") == (lat_second.length() - 1)) {
                        // 초단위가 "."으로 끝날 경우 끝에 "0" 추가
                        lat_second = lat_second + "0";
                    }
                } else {
                    lat_second = lat_sec + "/0";
                }

                String lon_second = "";
                if (lon_sec.contains(".")) {
                    lon_second = lon_sec.replace(".", "/");

                    if (lon_second.indexOf("/") == 0) {
                        // 초단위가 "."으로 시작할 경우 앞에 "0" 추가
                        lon_second = "0" + lon_second;
                    }
                    if (lon_second.indexOf("/") == (lon_second.length() - 1)) {
                        // 초단위가 "."으로 끝날 경우 끝에 "0" 추가
                        lon_second = lon_second + "0";
                    }
                } else {
                    lon_second = lon_sec + "/0";
                }

                // Joins the parts as degree:minute.second, with the second already in its "/"
                // form. Degree "37", minute "30" and second "12.5" give "37:30.12/5", and second
                // "12" gives "37:30.12/0".
                String lat_dms = lat_degree + ":" + lat_min + "." + lat_second;
                String lon_dms = lon_degree + ":" + lon_min + "." + lon_second;

                // 좌표 객체 셋팅
                mp = new measurepoint();
                mp.setWorkCoord(app.getCurrentWorkInfo().workCoord);
                mp.setDisplayValue(app.getCurrentWorkInfo().workDisplay);

                // The DMS text goes to setLatT and setLonT, and XYZ is zeroed, before
                // autoCalcDmsToDegree runs on the point.
                mp.setLatT(lat_dms);
                mp.setLonT(lon_dms);
                mp.setXYZ(0.0, 0.0, 0.0);
                mp.autoCalcDmsToDegree();

                // Util.getGeoidHeight receives the point as autoCalcDmsToDegree left it. The
                // result is stored in geoid_H before autoCalcByThree runs, and the map values are
                // read only after that last call.
                mp.geoid_H = Util.getGeoidHeight(getActivity(), mp);

                mp.autoCalcByThree();

                bd.putInt(SearchLocationPopupDialog.KEY_SELECT_TYPE, selectType); //선택 Type
                bd.putDouble(SearchLocationPopupDialog.KEY_SEARCH_LAT, mp.getMpLatMap()); //좌표 (위도)
                bd.putDouble(SearchLocationPopupDialog.KEY_SEARCH_LON, mp.getMpLonMap()); //좌표 (경도)

                break;
            case SELECT_ADDRESS:

                //선택된 지번 위도, 경도
                bd.putInt(SearchLocationPopupDialog.KEY_SELECT_TYPE, selectType); //선택 Type
                // address_lat and address_lon come from the last coordinate reply. This branch has
                // no empty check, so it returns a Bundle even if no reply has set them.
                bd.putDouble(SearchLocationPopupDialog.KEY_SEARCH_LAT, Util.convertStrToDouble(address_lat)); //좌표 (위도)
                bd.putDouble(SearchLocationPopupDialog.KEY_SEARCH_LON, Util.convertStrToDouble(address_lon)); //좌표 (경도)

                break;
        }

        return bd;

    }

    /**
     * One handler for all buttons, told apart by view id. Search on the address tab starts an
     * asynchronous lookup whose reply closes the dialog later. Search on a coordinate tab closes
     * it at once when the input is usable. Tab buttons only switch selectType and the panels, and
     * leave the field contents as they are.
     */
    public View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.btn_cancel:
                    //취소 버튼
                    actionButtonCancel();
                    break;
                case R.id.btn_search:
                    // 검색 버튼
                    if (selectType == SELECT_ADDRESS) {
                        actionButtonSearchForAddress();
                    } else {
                        actionButtonSearch();
                    }
                    break;
                case R.id.btn_lonlat:
                    //좌표 검색
                    selectType = SELECT_LONLAT;
                    buttonActioinTab(selectType);
                    break;
                case R.id.btn_xy:
                    //TM 좌표 검색
                    selectType = SELECT_XY;
                    buttonActioinTab(selectType);
                    break;
                case R.id.btn_dms:
                    selectType = SELECT_DMS;
                    buttonActioinTab(selectType);
                    break;
                case R.id.btn_address:
                    selectType = SELECT_ADDRESS;
                    buttonActioinTab(selectType);

                    // 오프라인일 경우 경고창 노출
                    if (NetworkUtil.getNetworkConnectionStatus(mActivity.getApplicationContext()) == 3) {
                        Util.showToast(mActivity, R.string.offline_work_function_may_not_work_check_you_network_status);
                    }

                    break;
            }
        }

    };

    /**
     * addressOption must change before the request goes out, so that the reply reaching
     * ariseGenEvent is parsed as coordinates and not as a spinner list.
     */
    private void actionButtonSearchForAddress() {

        //주소 검색 옵션설정
        addressOption = GET_ADDRESS_SEARCH;

        //주소 검색
        searchAddress();

    }

    /**
     * Reached from the search button on a coordinate tab and from ariseGenEvent after a coordinate
     * reply. A null Bundle keeps the dialog open with a toast. Otherwise the listener receives
     * STATUS_OK before the dialog is dismissed.
     */
    private void actionButtonSearch() {

        Bundle bd = getSearchParam();

        if (bd == null) {
            Util.showToast(mActivity, R.string.please_input_value);
            return;
        }

        //인터페이스 리스터 메소드를 호출하여 전달하고자 하는 파라미터 입력
        mDialogListener.dialogListener(STATUS_OK, bd);

        Dialog dialog = getDialog();
        dialog.dismiss();
    }

    // 선택 취소
    private void actionButtonCancel() {
        // Reports STATUS_CANCEL with a null result, then dismisses. The typed values are still
        // saved afterwards by onDestroyView.
        mDialogListener.dialogListener(STATUS_CANCEL, null);
        Dialog dialog = getDialog();
        dialog.dismiss();
    }

    /**
     * 시도, 시군구, 읍면동, 리 스피너 초기 리스트 설정
     */
    private void initSpinnerList() {

        // Gives each spinner a one-item list holding the select prompt, so position 0 is the
        // prompt in every adapter this class builds. All four adapters here wrap the same list
        // object. Installing spinner_listener routes every later selection through the cascade.
        try {

            List<String> spinner_data = new ArrayList<String>();
            spinner_data.add("--" + getString(R.string.select) + "--");

            adapter_ctprvn = new ArrayAdapter<String>(getActivity(), R.layout.spinner_custom_item, spinner_data);
            adapter_ctprvn.setDropDownViewResource(R.layout.spinner_custom_dropdown_item);
            spinner_ctprvn.setAdapter(adapter_ctprvn);
            spinner_ctprvn.setOnItemSelectedListener(spinner_listener);

            adapter_sig = new ArrayAdapter<String>(getActivity(), R.layout.spinner_custom_item, spinner_data);
            adapter_sig.setDropDownViewResource(R.layout.spinner_custom_dropdown_item);
            spinner_sig.setAdapter(adapter_sig);
            spinner_sig.setOnItemSelectedListener(spinner_listener);

            adapter_emd = new ArrayAdapter<String>(getActivity(), R.layout.spinner_custom_item, spinner_data);
            adapter_emd.setDropDownViewResource(R.layout.spinner_custom_dropdown_item);
            spinner_emd.setAdapter(adapter_emd);
            spinner_emd.setOnItemSelectedListener(spinner_listener);

            adapter_li = new ArrayAdapter<String>(getActivity(), R.layout.spinner_custom_item, spinner_data);
            adapter_li.setDropDownViewResource(R.layout.spinner_custom_dropdown_item);
            spinner_li.setAdapter(adapter_li);
            spinner_li.setOnItemSelectedListener(spinner_listener);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * On any selection, addressOption goes back to GET_ADDRESS_LIST and the address text is
     * rebuilt. A real entry at one level requests the list of the next level, while the prompt
     * clears every lower level. spinner_li has this listener too, but its id has no case, so
     * choosing a li row only updates the text.
     */
    protected AdapterView.OnItemSelectedListener spinner_listener = new AdapterView.OnItemSelectedListener() {
        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            try {

                addressOption = GET_ADDRESS_LIST;

                refreshAddressText();

                switch (parent.getId()) {
                    case R.id.spinner_ctprvn:
                        if (position != 0) {
                            // Example: choosing the third ctprvn row, spinner position 3, sends
                            // req_type 2001 with vec_ctprvn.get(3).getCtprvnCd(). Index 3 is that
                            // row because of the empty VO at index 0.
                            reqAddress(GET_ADDRESS_SEARCH + 1, position);
                        } else {
                            selectSpinnerZero(GET_ADDRESS_SEARCH);
                        }
                        break;
                    case R.id.spinner_sig:
                        if (position != 0) {
                            reqAddress(GET_ADDRESS_SEARCH + 2, position);
                        } else {
                            selectSpinnerZero(GET_ADDRESS_SEARCH + 1);
                        }
                        break;
                    case R.id.spinner_emd:
                        if (position != 0) {
                            reqAddress(GET_ADDRESS_SEARCH + 3, position);
                        } else {
                            selectSpinnerZero(GET_ADDRESS_SEARCH + 2);
                        }
                        break;
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {
        }
    };

    /**
     * req_type에 따라서 주소 정보를 서버로 요청
     *
     * @param reqType req_type
     * @param position
     */
    private void reqAddress(int reqType, int position) {
        // Dispatches on req_type. 2000 asks for the ctprvn list and ignores position. 2001 to 2003
        // look up the parent code at position in the level above. The position tests repeat the
        // caller's guard, and every branch prints and swallows exceptions, including an index
        // outside a vector raised by the req methods.
        switch (reqType) {
            case GET_ADDRESS_SEARCH: // 전체 리스트
                try {
                    //Step 1. 시도 리스트 요청
                    reqCtprvn(reqType);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                break;
            case GET_ADDRESS_SEARCH + 1: // 시도, 코드

                try {
                    if (position != 0) {
                        reqSig(reqType, position);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case GET_ADDRESS_SEARCH + 2: // 시군구, 코드
                try {
                    if (position != 0) {
                        reqEmd(reqType, position);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case GET_ADDRESS_SEARCH + 3: // 읍면동, 코드
                if (position != 0) {
                    try {
                        reqLi(reqType, position);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                break;
        }
    }

    /**
     * 시도 리스트 요청
     *
     * @param reqType
     */
    private void reqCtprvn(int reqType) {
        // Sends only req_type. The reply's "ans" value is what ariseGenEvent parses to choose the
        // spinner to fill.
        try {

            JSONObject jo = new JSONObject();
            jo.put("req_type", reqType);

            polaAddressOperation.Get_JobList(jo);

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 시군구 리스트 요청
     *
     * @param reqType
     */
    private void reqSig(int reqType, int position) {
        // Sends the ctprvn_cd of the row at position. Vector.get throws for a position past the
        // end, and because this catch covers only JSONException, that error reaches the catch in
        // reqAddress.
        try {

            JSONObject jo = new JSONObject();
            jo.put("req_type", reqType);
            jo.put("ctprvn_cd", vec_ctprvn.get(position).getCtprvnCd());

            polaAddressOperation.Get_JobList(jo);

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 읍면동 리스트 요청
     *
     * @param reqType
     */
    private void reqEmd(int reqType, int position) {
        // Same request one level down, keyed by the sig_cd of the chosen row. Unlike reqSig, it
        // catches every exception itself.
        try {

            JSONObject jo = new JSONObject();
            jo.put("req_type", reqType);
            jo.put("sig_cd", vec_sig.get(position).getSigCd());

            polaAddressOperation.Get_JobList(jo);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 리 리스트 요청
     *
     * @param reqType
     */
    private void reqLi(int reqType, int position) {
        // Asks for the li rows under the emd_cd of the chosen row, catching every exception
        // itself.
        try {

            JSONObject jo = new JSONObject();
            jo.put("req_type", reqType);
            jo.put("emd_cd", vec_emd.get(position).getEmdCd());

            polaAddressOperation.Get_JobList(jo);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 스피너 index가 0으로 선택된경우 하위 스피너 리스트 초기화
     *
     * @param reqType 요청 type
     */
    private void selectSpinnerZero(int reqType) {

        // Resets every level below the one that went back to its prompt: 2000 clears sig, emd and
        // li, 2001 clears emd and li, and 2002 clears li. The vectors are emptied completely,
        // without the index 0 placeholder, so searchAddress sees size 0 and stops demanding a
        // choice there. Each of those spinners gets a new prompt-only adapter.
        try {

            List<String> spinner_data = new ArrayList<String>();
            spinner_data.add("--" + getString(R.string.select) + "--");

            switch (reqType) {
                case GET_ADDRESS_SEARCH:
                    //시도
                    vec_sig.clear();
                    vec_emd.clear();
                    vec_li.clear();
                    adapter_sig = new ArrayAdapter<String>(getActivity(), R.layout.spinner_custom_item, spinner_data);
                    adapter_sig.setDropDownViewResource(R.layout.spinner_custom_dropdown_item);
                    spinner_sig.setAdapter(adapter_sig);
                    adapter_emd = new ArrayAdapter<String>(getActivity(), R.layout.spinner_custom_item, spinner_data);
                    adapter_emd.setDropDownViewResource(R.layout.spinner_custom_dropdown_item);
                    spinner_emd.setAdapter(adapter_emd);
                    adapter_li = new ArrayAdapter<String>(getActivity(), R.layout.spinner_custom_item, spinner_data);
                    adapter_li.setDropDownViewResource(R.layout.spinner_custom_dropdown_item);
                    spinner_li.setAdapter(adapter_li);
                    break;
                case GET_ADDRESS_SEARCH + 1:
                    //시군구
                    vec_emd.clear();
                    vec_li.clear();
                    adapter_emd = new ArrayAdapter<String>(getActivity(), R.layout.spinner_custom_item, spinner_data);
                    adapter_emd.setDropDownViewResource(R.layout.spinner_custom_dropdown_item);
                    spinner_emd.setAdapter(adapter_emd);
                    adapter_li = new ArrayAdapter<String>(getActivity(), R.layout.spinner_custom_item, spinner_data);
                    adapter_li.setDropDownViewResource(R.layout.spinner_custom_dropdown_item);
                    spinner_li.setAdapter(adapter_li);
                    break;
                case GET_ADDRESS_SEARCH + 2:
                    //읍면동
                    vec_li.clear();
                    adapter_li = new ArrayAdapter<String>(getActivity(), R.layout.spinner_custom_item, spinner_data);
                    adapter_li.setDropDownViewResource(R.layout.spinner_custom_dropdown_item);
                    spinner_li.setAdapter(adapter_li);
                    break;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 주소 View 정리
     */
    private void refreshAddressText() {
        // Joins the names of the four chosen levels with single spaces, using an empty string for
        // any spinner on its prompt. With only ctprvn A and sig B chosen, the text is "A B"
        // followed by two spaces, which searchAddress trims before sending. A position past its
        // vector throws, and the previous text stays.
        try {

            String ctp = "";
            String sig = "";
            String emd = "";
            String li = "";

            if (spinner_ctprvn.getSelectedItemPosition() != 0) {
                ctp = vec_ctprvn.elementAt(spinner_ctprvn.getSelectedItemPosition()).getCtpKorNm();
            }

            if (spinner_sig.getSelectedItemPosition() != 0) {
                sig = vec_sig.elementAt(spinner_sig.getSelectedItemPosition()).getSigKorNm();
            }

            if (spinner_emd.getSelectedItemPosition() != 0) {
                emd = vec_emd.elementAt(spinner_emd.getSelectedItemPosition()).getEmdKorNm();
            }

            if (spinner_li.getSelectedItemPosition() != 0) {
                li = vec_li.elementAt(spinner_li.getSelectedItemPosition()).getLiKorNm();
            }

            String address = ctp + " " + sig + " " + emd + " " + li;

            tv_address.setText(address);

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 스피너 리스트 설정
     *
     * @param reqType   int
     * @param rowsArray JSONArray
     */
    private void setSpinnerList(int reqType, JSONArray rowsArray) {

        // Rebuilds one level from a reply. A non-empty rowsArray replaces the vector with the
        // empty VO plus one VO per row, and installs a new adapter of the prompt plus the rows'
        // names in the same order, which keeps indices aligned. An empty array changes nothing, so
        // the spinner keeps its old list and vector.
        try {

            if (rowsArray.length() > 0) {
                List<String> spinner_data = new ArrayList<String>();
                spinner_data.add("--" + getString(R.string.select) + "--");

                int position = 0;

                switch (reqType) {
                    case GET_ADDRESS_SEARCH:
                        //시도

                        if (vec_ctprvn != null) {
                            vec_ctprvn.clear();
                        }

                        vec_ctprvn.add(new PolaAddressCtprvnVO());
                        for (int i = 0; i < rowsArray.length(); i++) {
                            JSONObject dataObject = rowsArray.getJSONObject(i);
                            PolaAddressCtprvnVO data = new PolaAddressCtprvnVO().convertJsonToClass(dataObject);
                            vec_ctprvn.add(data);
                            spinner_data.add(data.getCtpKorNm());
                        }

                        adapter_ctprvn = new ArrayAdapter<String>(getActivity(), R.layout.spinner_custom_item, spinner_data);
                        adapter_ctprvn.setDropDownViewResource(R.layout.spinner_custom_dropdown_item);
                        spinner_ctprvn.setAdapter(adapter_ctprvn);

                        // Reselects the entry whose ogc fid matches the one saved in PolaGlobal by
                        // the last search. position counts vector indices from 0, the placeholder
                        // included, so it equals the spinner position. With no match, no selection
                        // is made and the spinner stays on the prompt. A reselected entry reaches
                        // spinner_listener, which requests the next level, so a saved chain is
                        // restored one reply at a time.
                        if (PolaGlobal.resultCtprvnVO != null) {
                            for (PolaAddressCtprvnVO data : vec_ctprvn) {
                                if (data.getOgcFid() == PolaGlobal.resultCtprvnVO.getOgcFid()) {
                                    spinner_ctprvn.setSelection(position);
                                    break;
                                }

                                position++;
                            }
                        }

                        break;
                    case GET_ADDRESS_SEARCH + 1:
                        //시군구

                        if (vec_sig != null) {
                            vec_sig.clear();
                        }

                        vec_sig.add(new PolaAddressSigVO());
                        for (int i = 0; i < rowsArray.length(); i++) {
                            JSONObject dataObject = rowsArray.getJSONObject(i);
                            PolaAddressSigVO data = new PolaAddressSigVO().convertJsonToClass(dataObject);
                            vec_sig.add(data);
                            spinner_data.add(data.getSigKorNm());
                        }

                        adapter_sig = new ArrayAdapter<String>(getActivity(), R.layout.spinner_custom_item, spinner_data);
                        adapter_sig.setDropDownViewResource(R.layout.spinner_custom_dropdown_item);
                        spinner_sig.setAdapter(adapter_sig);

                        // Same reselection for the sig level, matched against
                        // PolaGlobal.resultSigVO.
                        if (PolaGlobal.resultSigVO != null) {
                            for (PolaAddressSigVO data : vec_sig) {
                                if (data.getOgcFid() == PolaGlobal.resultSigVO.getOgcFid()) {
                                    spinner_sig.setSelection(position);
                                    break;
                                }

                                position++;
                            }
                        }

                        break;
                    case GET_ADDRESS_SEARCH + 2:
                        //읍면동

                        if (vec_emd != null) {
                            vec_emd.clear();
                        }

                        vec_emd.add(new PolaAddressEmdVO());
                        for (int i = 0; i < rowsArray.length(); i++) {
                            JSONObject dataObject = rowsArray.getJSONObject(i);
                            PolaAddressEmdVO data = new PolaAddressEmdVO().convertJsonToClass(dataObject);
                            vec_emd.add(data);
                            spinner_data.add(data.getEmdKorNm());
                        }

                        adapter_emd = new ArrayAdapter<String>(getActivity(), R.layout.spinner_custom_item, spinner_data);
                        adapter_emd.setDropDownViewResource(R.layout.spinner_custom_dropdown_item);
                        spinner_emd.setAdapter(adapter_emd);

                        // Same reselection for the emd level, matched against
                        // PolaGlobal.resultEmdVO.
                        if (PolaGlobal.resultEmdVO != null) {
                            for (PolaAddressEmdVO data : vec_emd) {
                                if (data.getOgcFid() == PolaGlobal.resultEmdVO.getOgcFid()) {
                                    spinner_emd.setSelection(position);
                                    break;
                                }

                                position++;
                            }
                        }

                        break;
                    case GET_ADDRESS_SEARCH + 3:
                        //리

                        if (vec_li != null) {
                            vec_li.clear();
                        }

                        vec_li.add(new PolaAddressLiVO());
                        for (int i = 0; i < rowsArray.length(); i++) {
                            JSONObject dataObject = rowsArray.getJSONObject(i);
                            PolaAddressLiVO data = new PolaAddressLiVO().convertJsonToClass(dataObject);
                            vec_li.add(data);
                            spinner_data.add(data.getLiKorNm());
                        }

                        adapter_li = new ArrayAdapter<String>(getActivity(), R.layout.spinner_custom_item, spinner_data);
                        adapter_li.setDropDownViewResource(R.layout.spinner_custom_dropdown_item);
                        spinner_li.setAdapter(adapter_li);

                        // Same reselection for the li level, matched against
                        // PolaGlobal.resultLiVO. spinner_listener has no case for the li spinner,
                        // so the cascade ends here.
                        if (PolaGlobal.resultLiVO != null) {
                            for (PolaAddressLiVO data : vec_li) {
                                if (data.getOgcFid() == PolaGlobal.resultLiVO.getOgcFid()) {
                                    spinner_li.setSelection(position);
                                    break;
                                }

                                position++;
                            }
                        }

                        break;
                }

            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 주소 검색
     */
    private void searchAddress() {

        // Each check applies only to a level whose list has loaded, so a prompt on a level with an
        // empty vector is accepted. ctprvn is not checked here. reqMapData later needs an li or
        // emd entry with a non-zero ogc fid before anything is sent.
        if (vec_sig.size() > 0 && spinner_sig.getSelectedItemPosition() == 0) {
            Util.showToast(mActivity, R.string.please_select_sig);
            return;
        }

        if (vec_emd.size() > 0 && spinner_emd.getSelectedItemPosition() == 0) {
            Util.showToast(mActivity, R.string.please_select_emd);
            return;
        }

        if (vec_li.size() > 0 && spinner_li.getSelectedItemPosition() == 0) {
            Util.showToast(mActivity, R.string.please_select_li);
            return;
        }

        // Keeps the chosen VO of every level in PolaGlobal, where setSpinnerList uses it to
        // reselect the same entries when the lists load again. A level on its prompt stores the
        // empty placeholder VO, and a level with an empty vector stores null.
        PolaGlobal.resultCtprvnVO = vec_ctprvn.size() > 0 ? vec_ctprvn.elementAt(spinner_ctprvn.getSelectedItemPosition()) : null;
        PolaGlobal.resultSigVO = vec_sig.size() > 0 ? vec_sig.elementAt(spinner_sig.getSelectedItemPosition()) : null;
        PolaGlobal.resultEmdVO = vec_emd.size() > 0 ? vec_emd.elementAt(spinner_emd.getSelectedItemPosition()) : null;
        PolaGlobal.resultLiVO = vec_li.size() > 0 ? vec_li.elementAt(spinner_li.getSelectedItemPosition()) : null;

        String address = tv_address.getText().toString().trim();

        reqMapData(address);
    }

    /**
     * @param address String 주소
     * @brief 주소 검색 요청
     */
    public void reqMapData(String address) {
        // Sends the most specific level available. The li entry is used when it is set with a
        // non-zero ogc fid; otherwise the emd entry under the same test. They go with req_type
        // 2003 or 2002 respectively, plus the ctprvn code. When neither qualifies, nothing is
        // sent, no progress dialog appears, and the dialog stays open without a message.
        try {

            if (PolaGlobal.resultLiVO != null && PolaGlobal.resultLiVO.getOgcFid() != 0) {

                reqMap(GET_ADDRESS_SEARCH + 3, PolaGlobal.resultCtprvnVO.getCtprvnCd(), PolaGlobal.resultLiVO.getOgcFid(), address, 2, "");

            } else if (PolaGlobal.resultEmdVO != null && PolaGlobal.resultEmdVO.getOgcFid() != 0) {

                reqMap(GET_ADDRESS_SEARCH + 2, PolaGlobal.resultCtprvnVO.getCtprvnCd(), PolaGlobal.resultEmdVO.getOgcFid(), address, 2, "");

            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 선택된 지번의 좌표 요청
     *
     * @param reqType    int req_type
     * @param ctprvnCd   String 시도 코드
     * @param ogcFid     int 지번 fid
     * @param strAddr    String 주소 문자열
     * @param fileOutput int (2일 때 진행 다이얼로그 표시)
     * @param file_name  String
     */
    private void reqMap(int reqType, String ctprvnCd, int ogcFid, String strAddr, int fileOutput, String file_name) {
        // fileOutput 2 opens a progress dialog through BaseActivity, so the host must be a
        // BaseActivity for this path. The dialog is kept in dia so ariseGenEvent can dismiss it.
        // Every argument goes into the request under its own key, on the geometry channel.
        try {

            // 진행 다이얼로그 표시
            if (fileOutput == 2) {
                dia = ((BaseActivity) mActivity).showProgressDialog(getString(R.string.searching_address), mActivity);
                dia.show();
            }

            GLV.onNetworkArrow();

            JSONObject jo = new JSONObject();

            jo.put("req_type", reqType);
            jo.put("ctprvn_cd", ctprvnCd);
            jo.put("ogc_fid", ogcFid);
            jo.put("str_addr", strAddr);
            jo.put("file_output", fileOutput);
            jo.put("file_name", file_name);

            polarisAddressGeomOperation.Get_JobList(jo);

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Handles replies from both operations. Only actionCode 10400 is processed, and
     * app.logoutConcurrent sees the return code first and may end the handling. An empty message
     * is read as {}, the "ans" value becomes req_type, and dia is dismissed for any reply that
     * gets this far. After that only sub action 30100 is examined: return code -1 shows the
     * library's toast, 1 carries the data, and other codes do nothing more.
     */
    @Override
    public void ariseGenEvent(senderObject senObj, String str, int actionCode) {

        String req_type = "";

        Log.i(TAG, "####  str = " + str + ", action = " + actionCode);

        if (actionCode == 10400) {
            if (app.logoutConcurrent(senObj.getRetCode(), mActivity)) {
                return;
            }

            try {

                String jsonString = senObj.getRetMessage();
                JSONObject json = new JSONObject("".equals(jsonString) ? "{}" : jsonString);

                String cmd = "";
                if (json.has("cmd")) {
                    cmd = json.getString("cmd");
                }
                if (json.has("ans")) {
                    req_type = json.getString("ans");
                }

                if (dia != null) {
                    dia.dismiss();
                }

                if (senObj.getSubActionCode() == 30100) {
                    // 요청 응답 결과값
                    switch (senObj.getRetCode()) {
                        case -1: {
                            try {
                                //통신 오류
                                Util.showToastForLibResponse(mActivity, senObj);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        break;
                        case 1: {
                            try {
                                // 정상 처리된 경우

                                Vector vo = senObj.getRetObject();

                                if (vo != null) {
                                    if (vo.size() > 0) {

                                        // The first element of the return vector holds the JSON
                                        // array text. While addressOption is GET_ADDRESS_LIST, the
                                        // rows fill the spinner chosen by req_type. A missing
                                        // "ans" leaves req_type empty, so parseInt throws and the
                                        // catch swallows it.
                                        JSONArray rowsArray = new JSONArray(Util.convertStr(vo.get(0)));

                                        if (addressOption == GET_ADDRESS_LIST) {
                                            setSpinnerList(Integer.parseInt(req_type), rowsArray);
                                        } else if (rowsArray.length() > 0 && rowsArray.length() >= 2) {
                                            // "(경도 위도)" 형식의 좌표 문자열 파싱
                                            String paserObject = (String) rowsArray.get(1);
                                            // Otherwise the reply is read as coordinates: it needs
                                            // at least two elements, and element 1 must be a
                                            // string. The longitude is the text between "(" and
                                            // the first space in the string, and the latitude runs
                                            // from that space to ")". For "(127.1 37.5)" the
                                            // indices are 0, 6 and 11, giving "127.1" and "37.5".
                                            // A string with no space or no ")" makes substring
                                            // throw, the catch swallows it, and the dialog stays
                                            // open.
                                            int onLocIdx = paserObject.indexOf("(");
                                            int offLocIdx = paserObject.indexOf(" ");
                                            int lastIdx = paserObject.indexOf(")");

                                            address_lon = paserObject.substring(onLocIdx + 1, offLocIdx);
                                            address_lat = paserObject.substring(offLocIdx + 1, lastIdx);

                                            // The parsed pair is stored first, then
                                            // actionButtonSearch reads it through getSearchParam
                                            // when selectType is SELECT_ADDRESS. It then reports
                                            // STATUS_OK and closes the dialog.
                                            actionButtonSearch();
                                        }
                                    }
                                }

                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        break;
                    }

                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

}
