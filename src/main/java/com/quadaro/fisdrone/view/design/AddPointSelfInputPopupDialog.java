/*
 * Collects one survey point, typed in as TM X/Y/Z, as decimal degrees or as
 * degrees-minutes-seconds, and converts it through measurepoint. The point then goes back to the
 * target fragment or is submitted as a new point. onCreateDialog runs setInit, setView and setFunc
 * in that order, since each step reads what the one before set. Choosing a code group fills the
 * code spinner either from the application's list or through an asynchronous request.
 * ariseGenEvent answers the add request by clearing the form for another point or by closing.
 * Static fields keep the name, code group and code position while the dialog is left to pick a
 * point on the map.
 */
package com.quadaro.fisdrone.view.design;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.quadaro.fisdrone.SmartMGApplication;
import com.quadaro.fisdrone.utility.ConstantValue.ConstantValue;
import com.quadaro.fisdrone.utility.ConstantValue.ConstantValueDefault;
import com.quadaro.fisdrone.utility.OnSingleClickListener;
import com.quadaro.fisdrone.utility.Util;
import com.quadaro.fisdrone.view.ViewInterface;
import com.quadaro.magnetlib.job.PdcGcpOperation;
import com.quadaro.magnetlib.job.designoperarion;
import com.quadaro.magnetlib.job.listpage;
import com.quadaro.magnetlib.job.measurepoint;
import com.quadaro.magnetlib.job.workinfo;
import com.quadaro.magnetlib.magnetLibMain;
import com.quadaro.magnetlib.magnetListner;
import com.quadaro.magnetlib.senderObject;
import com.quadaro.magnetlib.type.code;
import com.quadaro.magnetlib.type.codegroupinfo;
import com.quadaro.magnetlib.type.codeoperation;
import com.quadaro.polarisms.R;

import java.util.ArrayList;
import java.util.Vector;

/**
 * Implements magnetListner so the three operation objects built in setInit deliver their replies
 * to ariseGenEvent.
 */
public class AddPointSelfInputPopupDialog extends DialogFragment implements magnetListner {

    static final String TAG = AddPointSelfInputPopupDialog.class.getSimpleName();

    /**
     * The host activity, cast in onAttach. It shows and hides the progress dialog, opens the map
     * screen and receives the auto re-create value.
     */
    private ViewInterface view_interface;

    /**
     * These four are set in onAttach, before onCreateDialog needs them. pref and edit come from
     * the same preferences manager, and edit.commit writes synchronously before returning.
     */
    SmartMGApplication app = null;
    magnetLibMain lib_main = null;
    SharedPreferences pref = null;
    SharedPreferences.Editor edit = null;
    workinfo w_info = null;
    /**
     * design_operation, code_operation and pdcGcpOperation are created in setInit with this dialog
     * as their listener. Add requests go to pdcGcpOperation only when call_type is 5000; otherwise
     * they go to design_operation.
     */
    designoperarion design_operation = null;
    codeoperation code_operation = null;
    /**
     * Holds the codes of the selected group in spinner order, without the leading None entry.
     * Spinner position n therefore maps to element n-1, and getSelectCode relies on that offset.
     */
    Vector<code> vec_code_list = null;
    CodeCustomAdapter codeCustomAdapter = null;
    Spinner spinner_code_list = null;
    ArrayAdapter<String> adapter_code_group = null;
    ArrayAdapter<String> adapter_code = null;
    Spinner spinner_code_group = null;
    RadioGroup radio_group = null;
    LinearLayout lin_xy = null;
    LinearLayout lin_degree = null;
    LinearLayout lin_dms = null;
    LinearLayout lin_add_map = null;
    LinearLayout lin_code_display = null;
    EditText et_point_name = null;
    EditText et_input_x = null;
    EditText et_input_y = null;
    EditText et_input_z = null;
    EditText et_input_d_lat = null;
    EditText et_input_d_lon = null;
    EditText et_input_d_alt = null;

    EditText et_lat_degree = null;
    EditText et_lat_min = null;
    EditText et_lat_sec = null;

    EditText et_lon_degree = null;
    EditText et_lon_min = null;
    EditText et_lon_sec = null;

    EditText et_ellipsoid_height = null;
    CheckBox cb_add_design_conti = null;
    /**
     * Read from the CALL_TYPE and CAL_POINT_TYPE arguments, and left at -1 when no arguments are
     * given. call_type 2000 and 4000 return the point to the target fragment; any other value adds
     * it.
     */
    int call_type = -1;
    int calib_type = -1;
    int code_idx = -1;
    String code_sign = "";
    /**
     * Static fields outlive this instance. The map-pick button stores the typed name here and sets
     * view_map_ent_flag. While that flag is true, the next instance keeps new_name,
     * pos_code_group_name and pos_code instead of resetting them.
     */
    static String new_name = "1000";
    static boolean view_map_ent_flag = false;                        // 맵에서 좌표 선택 후 입력창 오픈 유무
    /**
     * Selected position in the code spinner. 0 is the None entry, so a value n stands for
     * vec_code_list element n-1.
     */
    static int pos_code = 0;
    static String pos_code_group_name = "";
    /**
     * Loaded from the CODE_GROUP preference. When the selected group has this exact name, its
     * codes come straight from app.getCode_list(); any other group is fetched by request.
     */
    String base_code_group_name = "";
    /**
     * Set true by any successful add reply, so closing the dialog still notifies the target
     * fragment when points were added in continuous mode.
     */
    boolean add_point_flag = false;
    /**
     * The batch passed to the duplicate-name check and to Add_Job. The add button clears it first,
     * so it holds only the point being added.
     */
    Vector<measurepoint> vec_points = null;
    /**
     * Design points of the current work, loaded in setFunc and compared by name against vec_points
     * before each add.
     */
    Vector<measurepoint> vec_design_points = null;
    protected PdcGcpOperation pdcGcpOperation = null;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // The application context must be a SmartMGApplication and the context must implement
        // ViewInterface; otherwise these casts throw ClassCastException at attach time.
        app = (SmartMGApplication) context.getApplicationContext();
        lib_main = app.getMagnet_libmain();
        pref = app.getPreferencesManager().getSharedPreferences();
        edit = app.getPreferencesManager().getSharedPreferencesEditor();
        view_interface = (ViewInterface) context;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Detaching and re-attaching tears the fragment's view down and builds it again under the
        // new configuration. commitAllowingStateLoss lets both commits go through even after the
        // host has saved its state.
        FragmentManager fm = getFragmentManager();
        if (fm != null) {
            fm.beginTransaction().detach(this).commitAllowingStateLoss();
        }
        super.onConfigurationChanged(newConfig);
        if (fm != null) {
            fm.beginTransaction().attach(this).commitAllowingStateLoss();
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder alt_bld = new AlertDialog.Builder(getActivity(), 2);
        // Inflated without a parent because AlertDialog.Builder.setView supplies the container.
        View view = getActivity().getLayoutInflater().inflate(R.layout.add_point_selfinput_popupdialog, null);

        // A failure anywhere in the three setup steps is only printed. The dialog is still built
        // from whatever those steps finished.
        try {
            setInit();
            setView(view);
            setFunc();

        } catch (Exception e) {
            e.printStackTrace();
        }

        alt_bld.setView(view);
        return alt_bld.create();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * 초기설정
     */
    private void setInit() throws Exception {

        // Each operation object reports to ariseGenEvent through setEventListener, so this must
        // run before any request is made.
        w_info = app.getMagnet_libmain().getSelectedWorkInfo();
        design_operation = new designoperarion(app.getMagnet_libmain());
        design_operation.setEventListener(this);
        code_operation = new codeoperation(app.getMagnet_libmain());
        code_operation.setEventListener(this);
        pdcGcpOperation = new PdcGcpOperation(app.getMagnet_libmain());
        pdcGcpOperation.setEventListener(this);

        // Resets the host's auto re-create value to 0 on every creation. The map-pick button sets
        // a non-zero value just before it dismisses.
        view_interface.setAutoReCreateDialog(0);

        // Without arguments, call_type and calib_type stay -1. setView treats that like any
        // ordinary call type and shows every row.
        if (getArguments() != null) {
            call_type = getArguments().getInt("CALL_TYPE");
            calib_type = getArguments().getInt("CAL_POINT_TYPE");
        }
        vec_points = new Vector<>();
        vec_code_list = new Vector<>();
        base_code_group_name = pref.getString("CODE_GROUP", ConstantValueDefault.code_group);           // 공통 코드그룹
        // After a map pick, the remembered pos_code_group_name is kept. Otherwise the group starts
        // at the CODE_GROUP preference, falling back to ConstantValueDefault.code_group.
        if (view_map_ent_flag == true) {              // 설계점(수동)->맵선택 경우가 아닐 경우 디폴트 설정
        } else {
            pos_code_group_name = pref.getString("CODE_GROUP", ConstantValueDefault.code_group);
        }
    }

    /**
     * 화면요소 설정
     * @param view
     * @throws Exception
     */
    private void setView(View view) throws Exception {
        radio_group = view.findViewById(R.id.radio_group);
        spinner_code_group = view.findViewById(R.id.spinner_code_group);
        // Android calls this for the selection that setFunc makes as well as for user choices, so
        // this listener both restores and changes the code list.
        spinner_code_group.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parentView, View selectedItemView, int position, long id) {
                try {
                    // Only the first selection after a map pick keeps pos_code. Clearing the flag
                    // here makes every later group change start the code at None.
                    if (view_map_ent_flag == true) {             // 맵에서 좌표 선택 후 입력창 오픈 할 때는 그대로 아래 작업 수행하게 함. 아래 entry 이후 다시 false 그대로 가야 함.
                        view_map_ent_flag = false;
                    } else {			// 맵에서 좌표 선택 후 입력창 오픈 할 때가 아닐 경우
                        pos_code = 0;
                    }

                    // Tracked in the static field so the chosen group survives into an instance
                    // created after a map pick.
                    pos_code_group_name = parentView.getSelectedItem().toString();

                    // For the base group the code spinner is rebuilt synchronously here. For any
                    // other group the codes are requested, and the spinner is rebuilt when the
                    // reply arrives.
                    if (base_code_group_name.equals(pos_code_group_name)) {

                        ArrayList<CodeItem> arr_code_item = new ArrayList<>();
                        String none_name = getString(R.string.none);
                        // None always comes first with index -1, which shifts every real code one
                        // position down.
                        arr_code_item.add(new CodeItem(-1, none_name, "", ""));
                        vec_code_list.clear();

                        for (int i = 0; i < app.getCode_list().size(); i++) {
                            code c = app.getCode_list().elementAt(i);
                            vec_code_list.add(app.getCode_list().elementAt(i));
                            arr_code_item.add(new CodeItem(c.codeIdx, c.codeName, c.codeUri, c.codeSign));
                        }

                        codeCustomAdapter = new CodeCustomAdapter(getActivity(), arr_code_item);
                        spinner_code_list.setAdapter(codeCustomAdapter);

                        // The adapter holds size+1 entries, so positions 0 to size are valid. For
                        // example, with 3 codes a remembered pos_code of 5 falls back to 0, while
                        // 3 still selects the last code.
                        if (pos_code > app.getCode_list().size()) {
                            pos_code = 0;
                        }

                        spinner_code_list.setSelection(pos_code);

                    } else {
                        listpage listpage = new listpage();
                        Vector<Integer> vec_idx = new Vector<>();

                        // Indexes app.getCode_group_list() by spinner position. This works because
                        // setFunc fills the group adapter from that same list in the same order.
                        vec_idx.add(app.getCode_group_list().elementAt(position).groupIdx);
                        listpage.pick_itemIDX = vec_idx;

                        // Asynchronous. The returned code vector is handled in ariseGenEvent under
                        // sub action 6200, where the spinner is rebuilt and pos_code is applied
                        // again.
                        code_operation.Get_JobList(listpage);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parentView) {
            }
        });

        spinner_code_list = view.findViewById(R.id.spinner_code);
        // Records every code choice, including those made by setSelection, so getSelectCode always
        // reads the current position.
        spinner_code_list.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parentView, View selectedItemView, int position, long id) {
                pos_code = position;
            }

            @Override
            public void onNothingSelected(AdapterView<?> parentView) {
            }
        });

        lin_xy = view.findViewById(R.id.lin_xy);
        lin_degree = view.findViewById(R.id.lin_degree);
        lin_dms = view.findViewById(R.id.lin_dms);
        lin_add_map = view.findViewById(R.id.lin_add_map);
        lin_code_display = view.findViewById(R.id.lin_code_display);
        // call_type 2000 hides both the map-pick row and the code row, and 4000 hides only the
        // code row. Any other value, including -1, shows both.
        if (call_type == 2000) {
            lin_add_map.setVisibility(View.GONE);
            lin_code_display.setVisibility(View.GONE);
        } else if (call_type == 4000) {             // 직선측설->라인수동 입력
            lin_add_map.setVisibility(View.VISIBLE);
            lin_code_display.setVisibility(View.GONE);
        } else {
            lin_add_map.setVisibility(View.VISIBLE);
            lin_code_display.setVisibility(View.VISIBLE);
        }
        et_point_name = view.findViewById(R.id.et_point_name);
        et_input_x = view.findViewById(R.id.et_input_x);
        et_input_y = view.findViewById(R.id.et_input_y);
        et_input_z = view.findViewById(R.id.et_input_z);
        et_input_d_lat = view.findViewById(R.id.et_input_d_lat);
        et_input_d_lon = view.findViewById(R.id.et_input_d_lon);
        et_input_d_alt = view.findViewById(R.id.et_input_d_alt);
        et_lat_degree = view.findViewById(R.id.et_lat_degree);
        et_lat_min = view.findViewById(R.id.et_lat_min);
        et_lat_sec = view.findViewById(R.id.et_lat_sec);
        et_lon_degree = view.findViewById(R.id.et_lon_degree);
        et_lon_min = view.findViewById(R.id.et_lon_min);
        et_lon_sec = view.findViewById(R.id.et_lon_sec);
        et_ellipsoid_height = view.findViewById(R.id.et_ellipsoid_height);
        cb_add_design_conti = view.findViewById(R.id.cb_add_design_conti);

        // The continuous-add checkbox shares the button click listener, which saves its state to
        // the ADD_DESIGN_CONTI preference.
        cb_add_design_conti.setOnClickListener(listener);

        RadioButton rbtn_xy = view.findViewById(R.id.rbtn_xy);              // TM 좌표 라디오버튼
        RadioButton rbtn_degree = view.findViewById(R.id.rbtn_degree);      // Degree 좌표 라디오버튼
        RadioButton rbtn_dms = view.findViewById(R.id.rbtn_dms);            // DMS 좌표 라디오버튼

        // One listener for all three buttons switches the visible panel. The checked button also
        // decides which fields btn_add reads.
        rbtn_xy.setOnCheckedChangeListener(changeListener);
        rbtn_degree.setOnCheckedChangeListener(changeListener);
        rbtn_dms.setOnCheckedChangeListener(changeListener);

        // Map pick, add and close all go through the single-click listener below, dispatched by
        // view id.
        view.findViewById(R.id.btn_pick_point_view_map).setOnClickListener(listener);
        view.findViewById(R.id.btn_add).setOnClickListener(listener);
        view.findViewById(R.id.btn_close).setOnClickListener(listener);
    }

    /**
     * 메소드 실행
     */
    private void setFunc() throws Exception {

        // Cleared on each creation, so this instance notifies its target on close only after one
        // of its own adds succeeds.
        add_point_flag = false;

        // Restored from preferences, but forced off and hidden for call types 2000 and 4000,
        // because those paths return one point and close.
        cb_add_design_conti.setChecked(pref.getBoolean("ADD_DESIGN_CONTI", false));
        if (call_type == 2000 || call_type == 4000) {
            cb_add_design_conti.setChecked(false);
            cb_add_design_conti.setVisibility(View.GONE);
        }

        // Loaded once per creation; add_check_point compares new names against it.
        vec_design_points = app.getCurrentWorkInfo().workMeasure.designPointList();
        // After a map pick, the name typed before leaving is already in new_name; otherwise a
        // fresh name is derived below.
        if (view_map_ent_flag == true) {             // 맵에서 좌표 선택 후 입력창 오픈 할 때는 그대로 아래 작업 수행하게 함. 아래 entry 이후 다시 false 그대로 가야 함.
        } else {			// 맵에서 좌표 선택 후 입력창 오픈 할 때가 아닐 경우
            try {
                // For call_type 2000 the name continues from the calibration list chosen by
                // calib_type. 1001 uses app.calibPointKnown, falling back to CP1 when it is empty.
                // 1002 uses app.calibPointMeasure, falling back to 1000. Any other calib_type
                // leaves new_name at its previous static value.
                if (call_type == 2000) {                  // 좌표계산 OR 기준점 RMS계산 화면에서 설계점 -> 수동입력에서 부른 경우
                    if (calib_type == 1001) {			// 기지주점 RMS화면에서 들어왔을 경우
                        if (app.calibPointKnown.size() > 0) {
                            new_name = Util.getLastPointNameNext(app.calibPointKnown);
                        } else {
                            new_name = "CP1";
                        }
                    } else if (calib_type == 1002) {		// 계측주점 RMS화면에서 들어왔을 경우
                        if (app.calibPointMeasure.size() > 0) {
                            new_name = Util.getLastPointNameNext(app.calibPointMeasure);
                        } else {
                            new_name = "1000";
                        }
                    }
                } else {
                    // Other callers pass the last point name, which is trimmed. A missing or blank
                    // name starts numbering at 1000; otherwise Util.nextPointName derives the
                    // successor.
                    String last_point_name = getArguments().getString("last_point_name");
                    if(last_point_name != null) {
                        last_point_name = last_point_name.trim();
                    }
                    if (TextUtils.isEmpty(last_point_name) == true) {
                        new_name = "1000";
                    } else {
                        new_name = Util.nextPointName(last_point_name);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Shows whichever value new_name now holds: a name kept from a map pick, a derived one, or
        // the previous static value.
        et_point_name.setText("" + new_name);
        // Fills X and Y from map-click arguments, if any were passed.
        getMapClickPoint();

        int idx = 0;
        Vector<String> vec = new Vector<>();
        // Group names are listed in app.getCode_group_list() order, which the group listener
        // relies on when it indexes that list by spinner position.
        for (idx = 0; idx < app.getCode_group_list().size(); idx++) {
            vec.add(app.getCode_group_list().elementAt(idx).groupName);
        }

        adapter_code_group = new ArrayAdapter<>(getActivity(), R.layout.spinner_custom_item, vec);
        adapter_code_group.setDropDownViewResource(R.layout.spinner_custom_dropdown_item);
        spinner_code_group.setAdapter(adapter_code_group);

        // getPosition returns -1 when the remembered group name is not in the list, and the first
        // group is selected instead.
        int position = adapter_code_group.getPosition(pos_code_group_name);

        if (position == -1) {
            position = 0;
        }
        // Selecting here fires the group listener, which loads the group's codes and restores
        // pos_code.
        spinner_code_group.setSelection(position);

    }

    /**
     * 지도에 마커 찍을시 좌표값확인
     */
    private void getMapClickPoint() throws Exception {
        // add_lon goes into the X field and add_lat into the Y field, and the XY panel is made
        // visible. Nothing changes unless add_lon is present.
        if (getArguments() != null) {
            String lon = getArguments().getString("add_lon");
            String lat = getArguments().getString("add_lat");

            if (lon != null) {
                et_input_x.setText(lon);
                et_input_y.setText(lat);
                lin_xy.setVisibility(View.VISIBLE);         // XY 부분 VISIBLE 처리
                lin_degree.setVisibility(View.GONE);        // Degree 부분 GONE 처리
                lin_dms.setVisibility(View.GONE);           // Dms 부분 GONE 처리
            }
        }
    }

    /**
     * 초기화 함수
     */
    private void initPointInfo() {
        // Derives the next name from the text currently in the field and clears every coordinate
        // input. The code group and code stay selected, so consecutive points share them.
        new_name = Util.nextPointName(et_point_name.getText().toString());
        et_point_name.setText(new_name);
        et_input_x.setText("");
        et_input_y.setText("");
        et_input_z.setText("");
        et_input_d_lat.setText("");
        et_input_d_lon.setText("");
        et_input_d_alt.setText("");

        et_lat_degree.setText("");
        et_lat_min.setText("");
        et_lat_sec.setText("");

        et_lon_degree.setText("");
        et_lon_min.setText("");
        et_lon_sec.setText("");

        et_ellipsoid_height.setText("");
    }

    /**
     * 설계점 추가함수 체크
     */
    private void add_check_point() {

        try {
            // Compares vec_points against the existing design points. A null result ends the add
            // silently and true shows the duplicate-name message; both close the progress dialog
            // the caller opened.
            Boolean same_name_exist = Util.checkSamePointName(vec_design_points, vec_points, false);
            if (same_name_exist == null) {
                view_interface.dismissProgressDialog();
                return;
            }
            if (same_name_exist == true) {
                Toast.makeText(getActivity(), R.string.exist_same_point_name, Toast.LENGTH_SHORT).show();
                view_interface.dismissProgressDialog();
                return;
            }

            // The reply to either Add_Job is handled in ariseGenEvent, which decides between
            // resetting the form and closing.
            if (call_type == 5000) {
                pdcGcpOperation.Add_Job(vec_points);
            } else {
                design_operation.Add_Job(vec_points);
            }

        } catch (Exception e) {
            e.printStackTrace();
            // Any exception closes the progress dialog, so it does not remain on screen while no
            // reply is coming.
            view_interface.dismissProgressDialog();
        }

    }


    //OnClickListener
    public View.OnClickListener listener = new OnSingleClickListener() {
        @Override
        public void onSingleClick(View v) {
            switch (v.getId()) {
                case R.id.btn_pick_point_view_map:       //맵에서 점 선택
                    // Stores the flag and the trimmed name in static fields before dismissing. An
                    // instance created after the map pick then resumes with that name and with the
                    // current code group and code.
                    view_map_ent_flag = true;
                    new_name = et_point_name.getText().toString().trim();
                    view_interface.viewScreen(ConstantValue.COMMON_MAP_VIEW, null);          // 맵에서 좌표 선택
                    // The non-zero value is handed to the host before dismiss; setInit sets it
                    // back to 0 when the next instance is created.
                    view_interface.setAutoReCreateDialog(30210);
                    getDialog().dismiss();
                    break;

                case R.id.btn_add:
                    // Clears the map-pick flag, so the next creation derives its name and code
                    // afresh.
                    view_map_ent_flag = false;
                    vec_points.clear();
                    measurepoint p = new measurepoint();
                    // The point is configured with the current work's display settings and
                    // coordinate system, the same way in all three input modes.
                    p.setDisplayValue(app.getCurrentWorkInfo().workDisplay);
                    p.setWorkCoord(app.getCurrentWorkInfo().workCoord);
                    String name = et_point_name.getText().toString().trim();

                    // The checked radio button, not the visible panel, selects which fields are
                    // read. If no button is checked, no branch runs and nothing happens.
                    switch (radio_group.getCheckedRadioButtonId()) {

                        case R.id.rbtn_xy:
                            String x = et_input_x.getText().toString().trim();
                            String y = et_input_y.getText().toString().trim();
                            String z = et_input_z.getText().toString().trim();

                            if (name.equals("")) {
                                Toast.makeText(getActivity(), R.string.please_input_value, Toast.LENGTH_SHORT).show();
                                return;
                            }

                            if (x.equals("")) {
                                Toast.makeText(getActivity(), R.string.please_input_value, Toast.LENGTH_SHORT).show();
                                return;
                            }

                            if (y.equals("")) {
                                Toast.makeText(getActivity(), R.string.please_input_value, Toast.LENGTH_SHORT).show();
                                return;
                            }
                            // A blank height is taken as 0.0. Name, X and Y are required.
                            // Non-numeric text is refused with the same message.
                            if (z.equals("")) {
                                z = "0.0";
                            }

                            p.setMeasurePointName(name);
                            // All three values are parsed before setXYZ is called, so one
                            // unparsable value refuses the point before its coordinates change. p
                            // is local, so it is simply discarded.
                            try {
                                p.setXYZ(Double.parseDouble(x), Double.parseDouble(y), Double.parseDouble(z));
                            } catch (NumberFormatException e) {
                                Toast.makeText(getActivity(), R.string.please_input_value, Toast.LENGTH_SHORT).show();
                                return;
                            }
                            // The geographic fields are reset to 0 before the TM-based calculation
                            // runs.
                            p.setLonO(0);
                            p.setLatO(0);
                            p.setHeightO(0);

                            // A failure in the calculation or in the geoid lookup is only printed.
                            // The point continues with the values set so far, and the
                            // RECENT_CUR_POS_ preferences stay unchanged.
                            try {
                                p.autoCalcByTmNoCalib();                                 //calib 처리 없이 아래와 같이 처리
                                p.geoid_H = Util.getGeoidHeight(getActivity(), p);
                                // The geoid height is added to HeightO after the TM calculation;
                                // for example, a HeightO of 35.0 with geoid_H 24.5 becomes 59.5.
                                p.setHeightO(p.getHeightO() + p.geoid_H);
                                //================마지막 보정좌표값 설정위함
                                edit.putString("RECENT_CUR_POS_LAT", "" + p.getOriginLatO());
                                edit.putString("RECENT_CUR_POS_LON", "" + p.getOriginLonO());
                                edit.commit();
                                //=================
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            // call_type 2000 and 4000 return the point to the target fragment with
                            // result code 5200 and then close; the caller must have set a target
                            // fragment. The extras carry the name, the origin values, the geoid
                            // height and the ellipsoid height.
                            if (call_type == 2000) {             // 좌표계산 OR 기준점 RMS계산 화면에서 설계점 -> 수동입력에서 부른 경우
                                Intent intent = new Intent();
                                intent.putExtra("CAL_POINT_NAME", p.getMeasurePointName());
                                intent.putExtra("CAL_POINT_X", p.getOriginLatO());           //x;
                                intent.putExtra("CAL_POINT_Y", p.getOriginLonO());           //y;
                                intent.putExtra("CAL_POINT_Z", p.getOriginHeightO());        //z;
                                intent.putExtra("CAL_POINT_GEOID_H", p.geoid_H);             //GEOID_H;
                                intent.putExtra("CAL_POINT_ELLIP_H", p.getEllipHeight());    //ELLIP_H;

                                getTargetFragment().onActivityResult(getTargetRequestCode(), 5200, intent);
                                getDialog().dismiss();
                            } else if (call_type == 4000) {    // 직선측설=>라인측설 => 수동입력에서 부른 경우
                                Intent intent = new Intent();
                                intent.putExtra("LINE_START_NAME", p.getMeasurePointName());
                                intent.putExtra("LINE_START_LAT", p.getOriginLatO());        //x;
                                intent.putExtra("LINE_START_LON", p.getOriginLonO());        //y;
                                intent.putExtra("LINE_START_H", p.getOriginHeightO());       //z;
                                intent.putExtra("LINE_START_GEOID_H", p.geoid_H);            //GEOID_H;
                                intent.putExtra("LINE_START_ELLIP_H", p.getEllipHeight());   //ELLIP_H;

                                getTargetFragment().onActivityResult(getTargetRequestCode(), 5200, intent);
                                getDialog().dismiss();
                            } else {
                                // Other callers attach the selected code and the type value 700,
                                // then start the duplicate check and the add request. The dialog
                                // stays open until the reply arrives.
                                p.setCodetoMeasure(getSelectCode());
                                p  .setMpType(700);
                                vec_points.add(p);

                                view_interface.showProgressDialog(getString(R.string.add_msg));
                                add_check_point();
                            }
                            break;

                        case R.id.rbtn_degree:
                            String d_lat = et_input_d_lat.getText().toString().trim();
                            String d_lon = et_input_d_lon.getText().toString().trim();
                            String d_alt = et_input_d_alt.getText().toString().trim();

                            if (name.equals("")) {
                                Toast.makeText(getActivity(), R.string.please_input_value, Toast.LENGTH_SHORT).show();
                                return;
                            }

                            if (d_lat.equals("")) {
                                Toast.makeText(getActivity(), R.string.please_input_value, Toast.LENGTH_SHORT).show();
                                return;
                            }

                            if (d_lon.equals("")) {
                                Toast.makeText(getActivity(), R.string.please_input_value, Toast.LENGTH_SHORT).show();
                                return;
                            }
                            if (d_alt.equals("")) {
                                d_alt = "0.0";
                            }

                            p.setMeasurePointName(name);
                            // Parsing is done field by field, so a bad latitude leaves the
                            // longitude already set on p; the local point is dropped on return
                            // anyway.
                            try {
                                p.setLonO(Double.parseDouble(d_lon));
                                p.setLatO(Double.parseDouble(d_lat));
                                p.setHeightO(Double.parseDouble(d_alt));
                            } catch (NumberFormatException e) {
                                Toast.makeText(getActivity(), R.string.please_input_value, Toast.LENGTH_SHORT).show();
                                return;
                            }
                            // Unlike the XY branch, the geoid height is looked up before
                            // autoCalcByOneNoCalib and is not added to HeightO here.
                            p.setXYZ(0,0,0);

                            try {
                                p.geoid_H = Util.getGeoidHeight(getActivity(), p);
                                p.autoCalcByOneNoCalib();
                                //================마지막 보정좌표값 설정위함
                                edit.putString("RECENT_CUR_POS_LAT", "" + p.getOriginLatO());
                                edit.putString("RECENT_CUR_POS_LON", "" + p.getOriginLonO());
                                edit.commit();
                                //=================
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            // Results are returned or added exactly as in the XY branch, under the
                            // same keys and result code.
                            if (call_type == 2000) {             // 좌표계산 OR 기준점 RMS계산 화면에서 설계점 -> 수동입력에서 부른 경우
                                Intent intent = new Intent();
                                intent.putExtra("CAL_POINT_NAME", p.getMeasurePointName());
                                intent.putExtra("CAL_POINT_X", p.getOriginLatO());           //x;
                                intent.putExtra("CAL_POINT_Y", p.getOriginLonO());           //y;
                                intent.putExtra("CAL_POINT_Z", p.getOriginHeightO());        //z;
                                intent.putExtra("CAL_POINT_GEOID_H", p.geoid_H);             //GEOID_H;
                                intent.putExtra("CAL_POINT_ELLIP_H", p.getEllipHeight());    //ELLIP_H;

                                getTargetFragment().onActivityResult(getTargetRequestCode(), 5200, intent);
                                getDialog().dismiss();
                            } else if (call_type == 4000) {    // 직선측설=>라인측설 => 수동입력에서 부른 경우
                                Intent intent = new Intent();
                                intent.putExtra("LINE_START_NAME", p.getMeasurePointName());
                                intent.putExtra("LINE_START_LAT", p.getOriginLatO());        //x;
                                intent.putExtra("LINE_START_LON", p.getOriginLonO());        //y;
                                intent.putExtra("LINE_START_H", p.getOriginHeightO());       //z;
                                intent.putExtra("LINE_START_GEOID_H", p.geoid_H);            //GEOID_H;
                                intent.putExtra("LINE_START_ELLIP_H", p.getEllipHeight());   //ELLIP_H;

                                getTargetFragment().onActivityResult(getTargetRequestCode(), 5200, intent);
                                getDialog().dismiss();
                            } else {
                                p.setCodetoMeasure(getSelectCode());
                                p  .setMpType(700);
                                vec_points.add(p);

                                view_interface.showProgressDialog(getString(R.string.add_msg));
                                add_check_point();
                            }
                            break;

                        case R.id.rbtn_dms:
                            String lon_degree = et_lon_degree.getText().toString().trim();
                            String lon_min = et_lon_min.getText().toString().trim();
                            String lon_sec = et_lon_sec.getText().toString().trim();

                            String lat_degree = et_lat_degree.getText().toString().trim();
                            String lat_min = et_lat_min.getText().toString().trim();
                            String lat_sec = et_lat_sec.getText().toString().trim();

                            String ellipsoid_height = et_ellipsoid_height.getText().toString().trim();

                            if (name.equals("")) {
                                Toast.makeText(getActivity(), R.string.please_input_value, Toast.LENGTH_SHORT).show();
                                return;
                            }

                            // Degree, minute and second must all be present for both axes; their
                            // numeric ranges are not checked here.
                            if (lat_degree.equals("") || lat_min.equals("") || lat_sec.equals("")) {
                                Toast.makeText(getActivity(), R.string.please_input_value, Toast.LENGTH_SHORT).show();
                                return;
                            }

                            if (lon_degree.equals("") || lon_min.equals("") || lon_sec.equals("")) {
                                Toast.makeText(getActivity(), R.string.please_input_value, Toast.LENGTH_SHORT).show();
                                return;
                            }

                            if (ellipsoid_height.equals("")) {
                                ellipsoid_height = "0.0";
                            }

                            // Seconds are re-encoded with "/" in place of the decimal point before
                            // the result is joined into "deg:min.sec". For example "12.5" becomes
                            // "12/5", ".5" becomes "0/5", "12." becomes "12/0", and "12" becomes
                            // "12/0". The text is then parsed by setLonT and autoCalcDmsToDegree.
                            if (lon_sec.contains(".")) {
                                lon_sec = lon_sec.replace(".", "/");
                                if (lon_sec.indexOf("/") == 0) {
                                    lon_sec = "0" + lon_sec;
                                }
                                if (lon_sec.indexOf("/") == lon_sec.length() - 1) {
                                    lon_sec += "0";
                                }
                            } else {
                                lon_sec += "/0";
                            }

                            if (lat_sec.contains(".")) {
                                lat_sec = lat_sec.replace(".", "/");
                                if (lat_sec.indexOf("/") == 0) {
                                    lat_sec = "0" + lat_sec;
                                }
                                if (lat_sec.indexOf("/") == lat_sec.length() - 1) {
                                    lat_sec += "0";
                                }
                            } else {
                                lat_sec += "/0";
                            }

                            // For example, longitude 127, 30 and 12.5 gives 127:30.12/5, and
                            // latitude 37, 5 and 8 gives 37:5.8/0.
                            String lon = lon_degree + ":" + lon_min + "." + lon_sec;
                            String lat = lat_degree + ":" + lat_min + "." + lat_sec;

                            p.setMeasurePointName(name);
                            p.setLonT(lon);
                            p.setLatT(lat);
                            // Only text values are stored here. The numeric work happens in the
                            // three calls below, run in this order: autoCalcDmsToDegree, the geoid
                            // lookup, then autoCalcByThreeNoCalib.
                            p.setHeightT(ellipsoid_height);
                            p.setXYZ(0,0,0);

                            try {
                                p.autoCalcDmsToDegree();
                                p.geoid_H = Util.getGeoidHeight(getActivity(), p);
                                p.autoCalcByThreeNoCalib();
                                //================마지막 보정좌표값 설정위함
                                edit.putString("RECENT_CUR_POS_LAT", "" + p.getOriginLatO());          //latitude
                                edit.putString("RECENT_CUR_POS_LON", "" + p.getOriginLonO());          //longitude
                                edit.commit();
                                //=================
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            // Delivery matches the other two input modes: 2000 and 4000 return to
                            // the target fragment, and all others add.
                            if (call_type == 2000) {             // 좌표계산 OR 기준점 RMS계산 화면에서 설계점 -> 수동입력에서 부른 경우
                                Intent intent = new Intent();
                                intent.putExtra("CAL_POINT_NAME", p.getMeasurePointName());
                                intent.putExtra("CAL_POINT_X", p.getOriginLatO());           //x;
                                intent.putExtra("CAL_POINT_Y", p.getOriginLonO());           //y;
                                intent.putExtra("CAL_POINT_Z", p.getOriginHeightO());        //z;
                                intent.putExtra("CAL_POINT_GEOID_H", p.geoid_H);             //GEOID_H;
                                intent.putExtra("CAL_POINT_ELLIP_H", p.getEllipHeight());    //ELLIP_H;

                                getTargetFragment().onActivityResult(getTargetRequestCode(), 5200, intent);
                                getDialog().dismiss();
                            } else if (call_type == 4000) {    // 직선측설=>라인측설 => 수동입력에서 부른 경우
                                Intent intent = new Intent();
                                intent.putExtra("LINE_START_NAME", p.getMeasurePointName());
                                intent.putExtra("LINE_START_LAT", p.getOriginLatO());        //x;
                                intent.putExtra("LINE_START_LON", p.getOriginLonO());        //y;
                                intent.putExtra("LINE_START_H", p.getOriginHeightO());       //z;
                                intent.putExtra("LINE_START_GEOID_H", p.geoid_H);            //GEOID_H;
                                intent.putExtra("LINE_START_ELLIP_H", p.getEllipHeight());   //ELLIP_H;

                                getTargetFragment().onActivityResult(getTargetRequestCode(), 5200, intent);
                                getDialog().dismiss();
                            } else {
                                p.setCodetoMeasure(getSelectCode());
                                p  .setMpType(700);
                                vec_points.add(p);

                                view_interface.showProgressDialog(getString(R.string.add_msg));
                                add_check_point();
                            }
                            break;
                    }
                    break;

                case R.id.btn_close:
                    // Closing clears the map-pick flag. If any add succeeded in this instance, the
                    // target fragment is first called with result code 5200 and the activity's own
                    // intent.
                    view_map_ent_flag = false;
                    if (add_point_flag) {
                        getTargetFragment().onActivityResult(getTargetRequestCode(), 5200, getActivity().getIntent());
                    }
                    getDialog().dismiss();
                    break;

                case R.id.cb_add_design_conti:
                    // Saved at once, so the next dialog starts with the same continuous-add choice
                    // unless call_type is 2000 or 4000.
                    edit.putBoolean("ADD_DESIGN_CONTI", cb_add_design_conti.isChecked());
                    edit.commit();
                    break;
            }
        }
    };

    CompoundButton.OnCheckedChangeListener changeListener = new CompoundButton.OnCheckedChangeListener() {

        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            // Each radio button shows its own panel and hides the other two. Unchecked events are
            // ignored, because the newly checked button fires its own call.
            switch (buttonView.getId()) {
                case R.id.rbtn_xy:              // TM 좌표 라디오버튼
                    if (isChecked) {
                        lin_xy.setVisibility(View.VISIBLE);
                        lin_degree.setVisibility(View.GONE);
                        lin_dms.setVisibility(View.GONE);
                    }
                    break;
                case R.id.rbtn_degree:          // Degree 좌표 라디오버튼
                    if (isChecked) {
                        lin_xy.setVisibility(View.GONE);
                        lin_degree.setVisibility(View.VISIBLE);
                        lin_dms.setVisibility(View.GONE);
                    }
                    break;

                case R.id.rbtn_dms:            // DMS 좌표 라디오버튼
                    if (isChecked) {
                        lin_xy.setVisibility(View.GONE);
                        lin_degree.setVisibility(View.GONE);
                        lin_dms.setVisibility(View.VISIBLE);
                    }
                    break;
            }
        }
    };

    /**
     * code Data object
     * @return
     */
    public code getSelectCode() {
        code c;
        // Position 0 yields a new code object standing for None, with index -1 and type 0. Any
        // other position n returns vec_code_list element n-1; for example, pos_code 2 gives
        // element 1.
        if (pos_code == 0) {
            c = new code();
            c.codeIdx = -1;
            c.codeSign = "";
            c.codeName = getString(R.string.none);
            c.codeUri = "";
            c.codeType = 0;
        } else {
            c = vec_code_list.elementAt(pos_code - 1);
        }
        return c;
    }

    /**
     * Code 리스트 표출(gtp case) + "none" 항목추가
     * @param grp_name
     * @return
     * @throws Exception
     */
    private ArrayList<CodeItem> reqCodeList2(String grp_name) throws Exception{

        ArrayList<CodeItem> arr_code_item = new ArrayList<>();
        Vector<codegroupinfo> cgi = app.getCodeGroupListAll();
        int sel_code_group_idx = -1;
        // Finds the group index by exact name in the full group list. If no group matches, the
        // index stays -1, and that value is what getCodeListAll receives.
        for (int i = 0; i < cgi.size(); i++) {
            codegroupinfo tmp_cgi = cgi.get(i);
            if(tmp_cgi.groupName.equals(grp_name)) {
                sel_code_group_idx = tmp_cgi.groupIdx;
                break;
            }
        }
        // vec_code_list is replaced rather than cleared. The returned items start with None, so
        // spinner positions keep the same one-entry offset.
        vec_code_list = app.getCodeListAll(sel_code_group_idx);

        String none_name = getString(R.string.none);
        arr_code_item.add(new CodeItem(-1, none_name, "", ""));

        for (int i = 0; i < vec_code_list.size(); i++) {
            code c = vec_code_list.elementAt(i);
            arr_code_item.add(new CodeItem(c.codeIdx, c.codeName, c.codeUri, c.codeSign));
        }
        return arr_code_item;
    }

    /**
     * Row data for the code spinner: index, display name, image URI and the sign used to find the
     * icon.
     */
    class CodeItem {

        private int code_idx = 0;
        private String code_name = "";
        private String code_url = "";
        private String code_sign = "";

        public CodeItem(int code_idx, String code_name, String code_url, String code_sign) {
            super();
            this.code_idx = code_idx;
            this.code_name = code_name;
            this.code_url = code_url;
            this.code_sign = code_sign;
        }
        public int getCode_idx() {
            return code_idx;
        }
        public void setCode_idx(int code_idx) {
            this.code_idx = code_idx;
        }
        public String getCode_name() {
            return code_name;
        }
        public void setCode_name(String code_name) {
            this.code_name = code_name;
        }
        public String getCode_url() {
            return code_url;
        }
        public void setCode_url(String code_url) {
            this.code_url = code_url;
        }
        public String getCode_sign() {
            return code_sign;
        }
        public void setCode_sign(String code_sign) {
            this.code_sign = code_sign;
        }
    }

    /**
     * Spinner adapter that draws each CodeItem as an icon and a name, reusing rows through a
     * ViewHolder kept in the view tag.
     */
    class CodeCustomAdapter extends BaseAdapter {

        Context context;
        ArrayList<CodeItem> arr_code_item = null;
        LayoutInflater inflater = null;

        public CodeCustomAdapter(Context context, ArrayList<CodeItem> arr_code_item) {
            super();
            this.context = context;
            this.arr_code_item = arr_code_item;
            inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        public int getCount() {
            return arr_code_item.size();
        }

        public Object getItem(int position) {
            return arr_code_item.get(position);
        }

        public long getItemId(int position) {
            // Every row reports id 0; the listeners in this dialog use the position only.
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {


            ViewHolder holder = null;
            View v = convertView;

            // A row is inflated only when no recycled view is offered; otherwise the holder stored
            // in its tag spares the findViewById lookups.
            if (v == null) {
                holder = new ViewHolder();
                v = inflater.inflate(R.layout.spinner_custom_code_item, null);
                holder.iv_code_image = (ImageView) v.findViewById(R.id.iv_code_image);
                holder.tv_code_name = (TextView) v.findViewById(R.id.tv_code_name);

                v.setTag(holder);
            } else {
                holder = (ViewHolder) v.getTag();
            }

            // The icon is resolved by name: the sign, lowercased, is looked up as a drawable in
            // this package, so sign ABC maps to drawable abc. getIdentifier returns 0 when no such
            // drawable exists.
            String sign_name = "@drawable/" + arr_code_item.get(position).getCode_sign().toLowerCase();
            int img_id = context.getResources().getIdentifier(sign_name, "drawable", context.getPackageName());
            holder.iv_code_image.setImageResource(img_id);
            holder.tv_code_name.setText(arr_code_item.get(position).getCode_name());

            return v;
        }

        public class ViewHolder {

            public ImageView iv_code_image = null;
            public TextView tv_code_name = null;
        }
    }

    @Override
    public void ariseGenEvent(senderObject sender, String str, int action) {
        // Only action 10400 is handled. If app.logoutConcurrent reports true for the return code,
        // the method returns at once, before the final progress-dialog dismissal.
        Log.i(TAG, "####  str = " + str + ", action = " + action);

        if (action == 10400) {

            if (app.logoutConcurrent(sender.getRetCode(), getActivity())) return;

            int sub_action_code = sender.getSubActionCode();
            // The sub action code identifies which request replied. Only return codes -1 and 1 are
            // acted on; any other return code reaches the final dismissal with nothing else done.
            switch (sub_action_code) {
                case 6200:    // 코드 리스트 조회
                    if (sender.getRetCode() == -1) {
                        try {
                            Toast.makeText(getActivity(), sender.getMessage() + ", retCode = " + sender.getRetCode(), Toast.LENGTH_SHORT).show();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else if (sender.getRetCode() == 1) {
                        if (sender != null) {
                            try {
                                // The reply's codes replace both vec_code_list and the spinner
                                // items, with None kept first. pos_code is reapplied if it is
                                // still in range, so a code restored after a map pick survives the
                                // asynchronous load.
                                Vector<code> vec = sender.getRetObject();
                                ArrayList<CodeItem> arr_code_item = new ArrayList<>();
                                vec_code_list.clear();

                                String none_name = getString(R.string.none);
                                arr_code_item.add(new CodeItem(-1, none_name, "", ""));

                                for (int i = 0; i < vec.size(); i++) {
                                    code c = vec.elementAt(i);
                                    vec_code_list.add(vec.elementAt(i));
                                    arr_code_item.add(new CodeItem(c.codeIdx, c.codeName, c.codeUri, c.codeSign));
                                }

                                codeCustomAdapter = new CodeCustomAdapter(getActivity(), arr_code_item);
                                spinner_code_list.setAdapter(codeCustomAdapter);

                                // The adapter holds vec_code_list.size()+1 entries, so a pos_code
                                // equal to the size is still valid, and only larger values reset
                                // to None.
                                if (pos_code > vec_code_list.size()) {
                                    pos_code = 0;
                                }

                                spinner_code_list.setSelection(pos_code);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                    view_interface.dismissProgressDialog();
                    break;

                case 5400:    // 마지막 설계점 이름 조회
                    if (sender.getRetCode() == -1) {
                        try {
                            Toast.makeText(getActivity(), sender.getMessage() + ", retCode = " + sender.getRetCode(), Toast.LENGTH_SHORT).show();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else if (sender.getRetCode() == 1) {
                        if (sender != null) {
                            Vector<measurepoint> mpv = sender.getRetObject();
                            // Exactly one point is expected. Its name is incremented when it
                            // parses as an integer, so 1007 becomes 1008; otherwise 1 is appended,
                            // so A7 becomes A71. Any other count falls back to the
                            // start_d_point_name string.
                            if (mpv != null && mpv.size() == 1) {
                                measurepoint mp = mpv.elementAt(0);
                                if (mp != null) {
                                    String next_name;
                                    try {
                                        next_name = String.valueOf(Integer.parseInt(mp.getMeasurePointName()) + 1);
                                    } catch (Exception e) {
                                        next_name = mp.getMeasurePointName() + "1";
                                    }
                                    et_point_name.setText(next_name);
                                }
                            } else {
                                et_point_name.setText(R.string.start_d_point_name);
                            }
                        }
                    }
                    break;

                case 5200:
                case 28200:
                    if (sender.getRetCode() == -1) {
                        try {
                            Toast.makeText(getActivity(), sender.getMessage() + ", retCode = " + sender.getRetCode(), Toast.LENGTH_SHORT).show();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else if (sender.getRetCode() == 1) {
                        if (sender != null) {
                            // A successful add sets add_point_flag. With continuous add on, the
                            // form is reset for the next point; otherwise the target fragment
                            // receives result code 5200 and the dialog closes.
                            add_point_flag = true;
                            if (cb_add_design_conti.isChecked()) {
                                initPointInfo();
                            } else {
                                getTargetFragment().onActivityResult(getTargetRequestCode(), 5200, getActivity().getIntent());
                                getDialog().dismiss();
                            }
                        }
                    }
                    break;
            }
            // Runs after every handled sub action, so the progress dialog is closed whatever the
            // return code was.
            view_interface.dismissProgressDialog();
        }
    }

}
