/*
 * Shows the design points of the selected work as a list and lets the user add single points, add
 * a start/end pair for a line, delete checked points, save points without a line label to CSV,
 * load points from a CSV or TXT file, jump to a point and flip the list order. Requests go out
 * through a designoperarion bound to the app's magnet library. Results come back asynchronously in
 * ariseGenEvent, which for sub-action 5100 rebuilds data_list and refreshes the adapter. setInit
 * must run before setView, which binds the adapter it creates, and setView before setFunc, which
 * writes into the bound views.
 */
package com.quadaro.fisdrone.view.design;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quadaro.fisdrone.BaseFragment;
import com.quadaro.fisdrone.SmartMGApplication;
import com.quadaro.fisdrone.entity.FileLoadError;
import com.quadaro.fisdrone.utility.AppPath;
import com.quadaro.fisdrone.utility.ConstantValue.ConstantValue;
import com.quadaro.fisdrone.utility.ConstantValue.ConstantValueFile;
import com.quadaro.fisdrone.utility.ConstantValue.ConstantValueLineData;
import com.quadaro.fisdrone.utility.MediaScanner;
import com.quadaro.fisdrone.utility.OnSingleClickListener;
import com.quadaro.fisdrone.utility.Util;
import com.quadaro.fisdrone.view.design.adapter.PointManagerListAdapter;
import com.quadaro.fisdrone.view.design.popup.FileSaveWithPathDialog;
import com.quadaro.fisdrone.view.design.vo.PointManagerVO;
import com.quadaro.fisdrone.view.main.FragmentCallBack;
import com.quadaro.magnetlib.format.CSVReader;
import com.quadaro.magnetlib.format.CSVWriter;
import com.quadaro.magnetlib.format.FileWriterWithEncoding;
import com.quadaro.magnetlib.job.designoperarion;
import com.quadaro.magnetlib.job.listpage;
import com.quadaro.magnetlib.job.measurepoint;
import com.quadaro.magnetlib.job.workinfo;
import com.quadaro.magnetlib.magnetListner;
import com.quadaro.magnetlib.senderObject;
import com.quadaro.magnetlib.type.code;
import com.quadaro.polarisms.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

/**
 * Acts as the listener for library results (ariseGenEvent) and for the select-all checkbox
 * (onCheckedChanged), and as a FragmentCallBack whose callback reruns setFunc.
 */
public class PointManagementFragment extends BaseFragment implements magnetListner, CheckBox.OnCheckedChangeListener, FragmentCallBack {

    static final String TAG = PointManagementFragment.class.getSimpleName();

    public static String AUTO_RECREATE_DIALOG = "AUTO_RECREATE_DIALOG";

    /**
     * Sends the list, add and delete jobs. setInit creates it with this fragment as its event
     * listener, so every result of these jobs arrives in ariseGenEvent.
     */
    designoperarion design_operation = null;

    /**
     * Rows currently shown, in display order. orderPointName replaces the whole Vector rather than
     * editing it, and the click, search and delete code all index by positions in it.
     */
    Vector<PointManagerVO>  data_list = new Vector<>();
    PointManagerListAdapter pointManagerListAdapter = null;
    /**
     * When true, a change of the select-all checkbox is copied to every row. It is set false just
     * before a programmatic setChecked that must not touch the rows, and onCheckedChanged resets
     * it to true.
     */
    boolean check_self_all = true;
    CheckBox ckb_all = null;

    TextView tv_title_point_name = null;
    RecyclerView common_recycler_view = null;

    TextView  tv_work_type = null;

    Button btn_delete = null;
    Button btn_save_file = null;
    Button btn_view_map = null;

    Spinner spinner_point_line = null;

    EditText et_find_point = null;
    Button btn_find_point = null;
    Spinner spinner_find_point = null;

    TextView tv_save_path = null;

    /**
     * True while rows show checkboxes for deletion. It switches a row tap from opening details to
     * toggling the check, and turns the map button into a close button.
     */
    boolean delMode = false;
    Boolean save_file_mode = false;

    CSVWriter csv_write = null;
    CSVReader csv_read = null;

    /**
     * Both are set to null when a file load starts, so open_handler can tell when both of its
     * results have arrived; setInit gives them empty starting values.
     */
    FileLoadError error_row = null;
    Vector<measurepoint> vec_points = null;

    /**
     * Chooses the display order: false shows the work's design points reversed, true shows them in
     * stored order. deletePoint relies on it to find the partner of a line point.
     */
    boolean name_order = false;

    @SuppressLint("CheckResult")
    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout is inflated without a parent. The three setup steps run in order, and any
        // exception from them is only printed, so a partly bound view can still be returned.
        View view = inflater.inflate(R.layout.point_management_fragment, null);

        try {
            setInit();
            setView(view);
            setFunc();
        } catch ( Exception e ) { e.printStackTrace(); }

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    protected void setInit() throws Exception {
        // Must run before setView, because setView hands pointManagerListAdapter to the
        // RecyclerView. The adapter forwards row taps to pmlItemClickListener.
        design_operation = new designoperarion(app.getMagnet_libmain());
        design_operation.setEventListener(this);

        error_row = new FileLoadError();
        vec_points = new Vector<>();

        pointManagerListAdapter = new PointManagerListAdapter(getActivity(), pmlItemClickListener);
    }

    @Override
    protected void setView(View view) throws Exception {
        super.setView(view);

        // These and most other buttons share the single listener, which dispatches on the view id.
        view.findViewById(R.id.lin_add_point).setOnClickListener(listener);
        view.findViewById(R.id.lin_add_line).setOnClickListener(listener);

        btn_delete     = (Button) view.findViewById(R.id.btn_delete);
        btn_delete.setOnClickListener(listener);

        btn_save_file = (Button) view.findViewById(R.id.btn_save_file);
        btn_save_file.setOnClickListener(listener);

        btn_view_map   = (Button) view.findViewById(R.id.btn_view_map);
        btn_view_map.setOnClickListener(listener);

        tv_work_type  = (TextView) view.findViewById(R.id.tv_work_type);

        ckb_all = (CheckBox) view.findViewById(R.id.ckb_all);
        // The fragment itself listens to this checkbox; onCheckedChanged uses check_self_all to
        // decide whether the change reaches the rows.
        ckb_all.setOnCheckedChangeListener(this);

        tv_title_point_name = (TextView) view.findViewById(R.id.tv_title_point_name);
        tv_title_point_name.setOnClickListener(listener);

        common_recycler_view   = (RecyclerView) view.findViewById(R.id.common_recycler_view);
        common_recycler_view.setLayoutManager(new LinearLayoutManager(this.getActivity()));
        common_recycler_view.setAdapter(pointManagerListAdapter);

        ArrayAdapter<CharSequence> adapter;
        adapter = ArrayAdapter.createFromResource(getActivity(), R.array.point_line, R.layout.spinner_custom_item);
        adapter.setDropDownViewResource(R.layout.spinner_custom_dropdown_item);
        spinner_point_line = (Spinner) view.findViewById(R.id.spinner_point_line);
        spinner_point_line.setAdapter(adapter);
        spinner_point_line.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
            }
            @Override
            public void onNothingSelected(AdapterView<?> arg0) {
            }
        });

        tv_save_path = (TextView) view.findViewById(R.id.tv_save_path);

        et_find_point = (EditText) view.findViewById(R.id.et_find_point);
        btn_find_point = (Button) view.findViewById(R.id.btn_find_point);

        spinner_find_point = (Spinner) view.findViewById(R.id.spinner_find_point);

        initPointFind();
    }

    @Override
    protected void setFunc() throws Exception {
        super.setFunc();
        // Fills the work name and type labels and the save path label before deciding what to
        // load.
        getCurrentWorkInfo();
        setSaveFilePath();

        try {
            Bundle bundle = getArguments();
            // CALL_TYPE 1000 or 3000 means just list the points. Any other non-empty arguments are
            // read as a line to add. A missing or empty bundle, or any exception, falls back to
            // listing. Example: a bundle holding only the LINE_START_* and LINE_END_* keys gives
            // getInt("CALL_TYPE") of 0, so addLineInfo runs.
            if ( bundle != null && !bundle.isEmpty() ) {
                if ( bundle.getInt("CALL_TYPE") == 1000 || bundle.getInt("CALL_TYPE") == 3000 ) {
                    requestPointList(); // 설계요소 나열.
                } else {   // 구간설계요소추가 일 때,
                    addLineInfo(bundle);
                }
            } else {
                requestPointList(); // 설계요소 나열.
            }
        } catch ( Exception e ) {
            requestPointList(); // 설계요소 나열.
        }
    }

    @Override
    public void callback(Bundle bundle) {
        try {
            setFunc();
        } catch ( Exception e ) { e.printStackTrace(); }
    }

    private void setSaveFilePath() {
        String str = getString(R.string.save_path);
        // Reads the same preference key that savePointList falls back to, with
        // AppPath.DesignDataPath as the default, and shows it in shortened form.
        String path = app.getPreferencesManager().getSharedPreferences().getString("SAVE_FILE_PATH_1", AppPath.DesignDataPath);
        tv_save_path.setText(str+"("+Util.simplifyPath(path)+")");
    }

    private void initPointFind() {
        // Search is a case-sensitive substring match on the point name, checked from the top of
        // the current display order, and the first hit wins. Example: rows named A10, A1, B1 with
        // input "A1" scroll to position 0, since "A10" contains "A1".
        btn_find_point.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if ( data_list != null && data_list.size() > 0 ) {
                    String finding_name = et_find_point.getText().toString().trim();
                    if ( !TextUtils.isEmpty(finding_name) ) {
                        int point_pos = -1;
                        for ( int i=0; i<data_list.size(); i++ ) {
                            PointManagerVO vo = data_list.elementAt(i);
                            measurepoint mp = vo.getM_point();
                            // Rows without a measurepoint are skipped rather than matched.
                            if ( mp != null ) {
                                if ( mp.getMeasurePointName().contains(finding_name) ) {
                                    point_pos = i;
                                    break;
                                }
                            }
                        }
                        if ( point_pos != -1 ) {
                            common_recycler_view.scrollToPosition(point_pos);
                        } else {
                            Util.showToast(getActivity(), R.string.no_point_found);
                        }
                    } else {
                        Util.showToast(getActivity(), R.string.please_input_the_point_name);
                    }
                } else {
                    Util.showToast(getActivity(), R.string.there_is_no_point);
                }
            }
        });
        // Also hooks up the numbered spinner. Its entries are filled only when a list result
        // arrives, by setPointFindList.
        det_find_point();
    }

    private void setPointFindList() {
        if ( data_list != null ) {
            int size = data_list.size();
            // The entries depend on the current row count, so this is rerun after each list
            // result. det_find_point reads each entry as a 1-based row number.
            List<String> temp_list = Util.getPointFindList(size);
            ArrayAdapter find_adpater = new ArrayAdapter<>(getActivity() ,R.layout.spinner_measure_custom_item, temp_list);
            find_adpater.setDropDownViewResource(R.layout.spinner_custom_dropdown_item);
            spinner_find_point.setAdapter(find_adpater);
        }
    }

    private void det_find_point() {
        spinner_find_point.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                try {
                    // The entry is parsed as a 1-based row number and scrolled to only if it lies
                    // within 1..data_list.size(). Example: "3" with five rows scrolls to position
                    // 2. A non-numeric entry throws NumberFormatException, which is caught and
                    // printed.
                    String str = (String)adapterView.getSelectedItem();
                    int findPointPoint = Integer.parseInt(str);
                    if ( findPointPoint > 0 && findPointPoint <= data_list.size() ) {
                        common_recycler_view.scrollToPosition(findPointPoint-1);
                    }
                } catch ( Exception e ) { e.printStackTrace(); }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });
    }

    /**
     * Builds the start and end points of a new line from the LINE_START_* and LINE_END_* extras.
     * It labels them with the next line name and sends both in one Add_Job; the list is refreshed
     * later from a result event.
     */
    private void addLineInfo(Bundle bundle) {
        measurepoint dp_start = new measurepoint();
        measurepoint dp_endpoint = new measurepoint();

        dp_start.setMeasurePointName(    bundle.getString("LINE_START_NAME") );
        double new_lat_start        =    bundle.getDouble("LINE_START_LAT");
        double new_lon_start        =    bundle.getDouble("LINE_START_LON");
        double new_height_start     =    bundle.getDouble("LINE_START_H");
        double new_geoid_start      =    bundle.getDouble("LINE_START_GEOID_H");
        double new_ellip_start      =    bundle.getDouble("LINE_START_ELLIP_H");
        // Both points take the current work's display setting and coordinate system before
        // autoCalcByOneNoCalib, so their derived values use the same settings as the work's other
        // points.
        dp_start.setDisplayValue(   app.getCurrentWorkInfo().workDisplay );
        dp_start.setWorkCoord( app.getCurrentWorkInfo().workCoord );
        dp_start.setLatO(           new_lat_start );
        dp_start.setLonO(           new_lon_start );
        dp_start.setHeightO(        new_height_start );
        dp_start.geoid_H =          new_geoid_start;
        dp_start.setEllipHeight(    new_ellip_start );
        dp_start.setMpType(700);
        try {
            // A geoid height of exactly 0 is taken as not supplied and is looked up instead. A
            // failure in the lookup or the calculation is printed, and the point is still added.
            if ( dp_start.geoid_H == 0 ) dp_start.geoid_H = Util.getGeoidHeight( getActivity(), dp_start );
            dp_start.autoCalcByOneNoCalib();
        } catch ( Exception e ) { e.printStackTrace(); }

        dp_endpoint.setMeasurePointName( bundle.getString("LINE_END_NAME") );
        double new_lat_end           = bundle.getDouble("LINE_END_LAT");
        double new_lon_end           = bundle.getDouble("LINE_END_LON");
        double new_height_end        = bundle.getDouble("LINE_END_H");
        double new_geoid_end         = bundle.getDouble("LINE_END_GEOID_H");
        double new_ellip_end         = bundle.getDouble("LINE_END_ELLIP_H");
        dp_endpoint.setDisplayValue( app.getCurrentWorkInfo().workDisplay );
        dp_endpoint.setWorkCoord( app.getCurrentWorkInfo().workCoord );
        dp_endpoint.setLatO(         new_lat_end );
        dp_endpoint.setLonO(         new_lon_end );
        dp_endpoint.setHeightO(      new_height_end );
        dp_endpoint.geoid_H =        new_geoid_end;
        dp_endpoint.setEllipHeight(  new_ellip_end );
        dp_endpoint.setMpType(700);
        try {
            if ( dp_endpoint.geoid_H == 0 ) dp_endpoint.geoid_H = Util.getGeoidHeight( getActivity(), dp_endpoint );
            dp_endpoint.autoCalcByOneNoCalib();
        } catch ( Exception e ) { e.printStackTrace(); }

        String line_store_str = "";
        // Scans from the end of the design point list for the last point that has a line label. It
        // strips the start and end postfixes to get that label's base name, which seeds the next
        // name.
        Vector points = app.getCurrentWorkInfo().workMeasure.designPointList();
        for ( int i=points.size()-1; i>=0; i-- ) {
            measurepoint mp = (measurepoint)points.elementAt(i);
            String line_str = mp.getLine();
            line_str = line_str.trim();
            if ( !TextUtils.isEmpty(line_str) ) {
                line_str = line_str.replace(ConstantValueLineData.POSTFIX_START,"");
                line_str = line_str.replace(ConstantValueLineData.POSTFIX_END,"");
                line_store_str = line_str;
                break;
            }
        }

        if ( TextUtils.isEmpty(line_store_str) ) {
            line_store_str = "L0";
        }

        // Util.nextPointName derives the new base name from the found one, or from "L0" when no
        // point has a line label yet. The two points then get the base plus POSTFIX_START and
        // POSTFIX_END, the markers deletePoint looks for.
        line_store_str = Util.nextPointName(line_store_str);
        dp_start.setLine( line_store_str + ConstantValueLineData.POSTFIX_START );
        dp_endpoint.setLine( line_store_str + ConstantValueLineData.POSTFIX_END );

        // Clearing the arguments stops a later setFunc, for example through callback, from reading
        // the same line extras and adding the line a second time; the empty bundle makes it list
        // points instead.
        getArguments().clear();

        Vector itemAddList = new Vector();
        itemAddList.add(dp_start);
        itemAddList.add(dp_endpoint);
        design_operation.Add_Job(itemAddList);
    }

    private void getCurrentWorkInfo() throws Exception {
        // With no selected work nothing is written. workType values other than 1 to 4 leave the
        // type label as it was.
        final workinfo wif = app.getMagnet_libmain().getSelectedWorkInfo();

        if (wif!=null) {
            String name = wif.workName;

            tv_current_work_name.setText(name);

            switch (wif.workType) {
                case 1:
                    tv_work_type.setText(R.string.normal);
                    break;
                case 2:
                    tv_work_type.setText(R.string.road);

                    break;
                case 3:
                    tv_work_type.setText(R.string.rail);
                    break;
                case 4:
                    tv_work_type.setText(R.string.river);
                    break;
                default:
                    break;
            }
        }

    }

    private void requestPointList() throws Exception {
        // Asks for the job list from page 0 with itemCount 10. The progress dialog stays up until
        // ariseGenEvent receives an event with retC 10400, which dismisses it first thing.
        listpage req_param = new listpage();
        req_param.itemCount = 10;
        req_param.startPage = 0;
        view_interface.showProgressDialog(getString(R.string.wait_msg));
        design_operation.Get_JobList(req_param);
    }

    private void viewSelfInputDialog() {
        // Reuses the fragment's own arguments when present, so putting CALL_TYPE 1000 there also
        // makes a later setFunc list points instead of adding a line.
        AddPointSelfInputPopupDialog dialog = new AddPointSelfInputPopupDialog();
        Bundle bundle = null;
        if (getArguments() == null) {
            bundle = new Bundle();
        } else {
            bundle = getArguments();
        }

        bundle.putInt("CALL_TYPE", 1000);
        dialog.setArguments(bundle);
        // SELF_INPUT_DLG serves as both the request code and the fragment tag. onActivityResult
        // refreshes the list when this dialog answers with result code 5200.
        dialog.setTargetFragment(PointManagementFragment.this, SELF_INPUT_DLG);
        dialog.show(getFragmentManager(), String.valueOf(SELF_INPUT_DLG));
    }

    private void viewLineAddFragment() {
        view_interface.viewScreen(ConstantValue.LINE_ADD_VIEW, null);  // 구간 설계요소추가
    }

    private static final int SELF_INPUT_DLG = 30210;
    private static final int POINT_VIEW_DETAIL_DLG = 30220;
    /**
     * Passes the point's own index from its measurepoint, not the list position. An OK answer with
     * edit_check set makes onActivityResult refresh the list.
     */
    private void viewPointDetailInfoDialog(int pos) {
        Bundle bundle = new Bundle();
        bundle.putInt("index", pos);
        bundle.putInt("data_type", 4);
        ViewPointDetailtPopupDialog dialog = new ViewPointDetailtPopupDialog();
        dialog.setTargetFragment(PointManagementFragment.this, POINT_VIEW_DETAIL_DLG);
        dialog.setArguments(bundle);
        dialog.show(getFragmentManager(), String.valueOf(POINT_VIEW_DETAIL_DLG));
    }

    /**
     * Empties the adapter right away so stale rows are not shown while the new request is pending,
     * then asks for the list again.
     */
    private void refreshPointList() throws Exception {
        if ( data_list != null ) {
            data_list.clear();
            pointManagerListAdapter.setDate(data_list);
            pointManagerListAdapter.notifyDataSetChanged();
        }
        requestPointList();
    }

    /**
     * Returns true for an empty list, because the loop never runs. Otherwise it returns false at
     * the first unchecked row.
     */
    private boolean checkedAllItem() {
        boolean bCheckAll = true;
        try {
            if ( data_list.size() > 0 ) {
                for ( int i=0; i<data_list.size(); i++ ) {
                    PointManagerVO vo = data_list.elementAt(i);
                    if ( !vo.isChecked() ) {
                        bCheckAll = false;
                        break;
                    }
                }
            }
        } catch ( Exception e ) { e.printStackTrace(); }

        return bCheckAll;
    }

    private void addDesignPoint() {
        // Uses request code and tag 300. onActivityResult handles that code in its default branch
        // by requesting the list again.
        PointManagementAddPopupDialog dialog = new PointManagementAddPopupDialog();
        Bundle bundle = null;
        if (getArguments() == null) {
            bundle = new Bundle();
        } else {
            bundle = getArguments();
        }

        bundle.putInt("CALL_TYPE", 1000);

        // 설계요소추가 팝업 표시 시 마지막 기준점 명칭 전달

        Vector allPoints = app.getCurrentWorkInfo().workMeasure.designPointList();

        // The dialog gets the name from Util.getLastPointName over the full design point list, or
        // an empty string when the work has no design points.
        if (allPoints.size() > 0) {
            String lastPointName = Util.getLastPointName(allPoints);
            bundle.putString("last_point_name", lastPointName);
        } else {
            bundle.putString("last_point_name", "");
        }

        dialog.setArguments(bundle);
        // 화면 표시
        dialog.setTargetFragment(PointManagementFragment.this, 300);
        dialog.show(getFragmentManager(), String.valueOf(300));
    }

    public PointManagerListAdapter.OnItemClickListener pmlItemClickListener = new PointManagerListAdapter.OnItemClickListener() {
        @Override
        public void onItemClick(View view, int position) {
            PointManagerVO vo = data_list.elementAt(position);
            // Outside delete mode a tap opens the point's details. In delete mode it toggles the
            // row's check and keeps the select-all box in step without rewriting the other rows.
            if ( !delMode ) {
                viewPointDetailInfoDialog(vo.getM_point().getPointIndex());
            } else {
                vo.setChecked(! vo.isChecked());
                if ( !vo.isChecked() ) {
                    // check_self_all is cleared only when the select-all box will change, so
                    // onCheckedChanged does not pass the change on to every row.
                    check_self_all = !ckb_all.isChecked();
                    ckb_all.setChecked(false);
                } else {
                    // When this tap checks the last unchecked row, the select-all box is turned on
                    // with propagation suppressed, since every row is already checked.
                    boolean bCheckAll = checkedAllItem();
                    if ( bCheckAll ) {
                        check_self_all = false;
                        ckb_all.setChecked(true);
                    }
                }
                // Only the tapped row is redrawn, because propagation to the other rows was
                // suppressed and none of them changed.
                pointManagerListAdapter.notifyItemChanged(position);
            }
        }
    };

    private View.OnClickListener listener = new OnSingleClickListener() {
        @Override
        public void onSingleClick(View view) {
            try {
                switch (view.getId()) {
                    case R.id.lin_add_point:    // 설계요소추가.
                        addDesignPoint();
                        break;

                    case R.id.lin_add_line:     // 구간설계요소추가.
                        viewLineAddFragment();
                        break;

                    case R.id.btn_view_map:
                        // In delete mode this button reads close and leaves delete mode. Otherwise
                        // it opens the map screen with type 4, but only when there is at least one
                        // row.
                        if ( delMode ) {
                            setNormalMode();
                        } else {
                            if ( data_list.size() > 0 ) {
                                Bundle bundle = new Bundle();
                                bundle.putInt("type", 4);
                                view_interface.viewScreen(ConstantValue.DISPLAY_MAP_VIEW, bundle);
                            } else {
                                Toast.makeText( getActivity(), R.string.not_show_exist_point, Toast.LENGTH_SHORT).show();
                            }
                        }
                        break;

                    case R.id.btn_delete:
                        // The first press enters delete mode. A press while in delete mode asks
                        // for confirmation only when at least one row is checked.
                        if ( delMode ) {
                            boolean selected = checkDeletePoint();
                            if ( selected ) {
                                showDeleteDialog();
                            } else {
                                Toast.makeText( getActivity().getApplicationContext(), R.string.not_selected_point, Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            setDeleteMode();
                        }
                        break;

                    case R.id.btn_save_file:
                        reqSavePointList();
                        break;

                    case R.id.tv_title_point_name:
                        actionOrderByPointName();
                        break;

                    default:
                        break;
                }
            } catch ( Exception e ) { e.printStackTrace(); }
        }
    };

    /**
     * Unchecking the select-all box here runs onCheckedChanged with check_self_all normally true,
     * so if the box was on, every row is unchecked too. Each row is also told it is in delete
     * mode.
     */
    private void setDeleteMode() {
        try {
            delMode = true;
            ckb_all.setChecked(false);
            ckb_all.setVisibility(View.VISIBLE);
            for ( PointManagerVO vo : data_list ) {
                vo.setDelMode(delMode);
            }
            pointManagerListAdapter.notifyDataSetChanged();
            btn_delete.setBackgroundResource(R.drawable.button_left);
            btn_save_file.setVisibility(View.INVISIBLE);
            btn_view_map.setText(R.string.close);
        } catch (Exception e) { e.printStackTrace(); }
    }

    /**
     * Clears every row's check directly as well as the box, because setChecked(false) on a box
     * that is already unchecked does not call onCheckedChanged.
     */
    private void setNormalMode() {
        try {
            delMode = false;
            ckb_all.setChecked(false);
            ckb_all.setVisibility(View.GONE);
            for ( PointManagerVO vo : data_list ) {
                vo.setChecked(false);
                vo.setDelMode(delMode);
            }
            pointManagerListAdapter.notifyDataSetChanged();
            btn_delete.setBackgroundResource(R.drawable.button_mid);
            btn_save_file.setVisibility(View.VISIBLE);
            btn_view_map.setText(R.string.view_map);
        } catch (Exception e) { e.printStackTrace(); }
    }

    /**
     * Returns true as soon as one row is checked, and false for an empty list.
     */
    private boolean checkDeletePoint() {
        boolean retval = false;
        for ( int i=0; i<data_list.size(); i++ ) {
            PointManagerVO vo = data_list.elementAt(i);
            if ( vo.isChecked() ) {
                retval = true;
                break;
            }
        }

        return retval;
    }

    /**
     * Deletion starts only from the positive button. The dialog is not cancelable, so tapping
     * outside or pressing back does not close it.
     */
    private void showDeleteDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

        builder.setTitle(R.string.notification).setMessage(R.string.are_you_sure_you_want_to_delete_this_point).setCancelable(false).setPositiveButton(R.string.confirm,
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        deletePoint();
                    }
                }).setNegativeButton(dji.midware.R.string.cancel,
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                });

        AlertDialog alert = builder.create();
        alert.show();
    }

    /**
     * Collects the point indices to delete and sends them in one Del_Job. Apart from check marks,
     * nothing in the list changes here; the rows are rebuilt only after a later result event.
     */
    private void deletePoint() {
        try {
            Vector pick_Index = new Vector();
            boolean checkAll = ckb_all.isChecked();
            // With the select-all box on, every row's index is taken, and the line-partner logic
            // below is not needed.
            if ( checkAll ) {
                for (PointManagerVO vo : data_list) {
                    pick_Index.add(vo.getM_point().getPointIndex());
                }
            } else {
                for ( int i=0; i<data_list.size(); i++ ) {
                    PointManagerVO vo = data_list.elementAt(i);
                    if ( vo.isChecked() ) {
                        try {
                            // 라인의 시작점 또는 끝점이 선택되면 짝이 되는 점도 함께 삭제
                            String line_str = vo.getM_point().getLine();
                            line_str = line_str.trim();
                            // Line points are paired with their neighbour: addLineInfo adds the
                            // start and then the end, so the end follows the start in stored order
                            // and comes just before it in the reversed default order. Example,
                            // reversed order [L1 end, L1 start, P1]: checking only the start at
                            // position 1 picks the end at position 0 directly, because the loop
                            // has already passed it.
                            if ( line_str.indexOf(ConstantValueLineData.POSTFIX_START) != -1 ) {
                                if ( !name_order ) {
                                    PointManagerVO vo_next = data_list.elementAt(i-1);
                                    if ( !vo_next.isChecked() ) {
                                        pick_Index.add(vo_next.getM_point().getPointIndex());
                                    }
                                    vo_next.setChecked(true);
                                } else {
                                    // Here the partner comes later in the loop, so marking it
                                    // checked is enough for the loop to add its index when it gets
                                    // there.
                                    PointManagerVO vo_next = data_list.elementAt(i+1);
                                    vo_next.setChecked(true);
                                }
                            }
                            else if ( line_str.indexOf(ConstantValueLineData.POSTFIX_END) != -1 ) {
                                if ( !name_order ) {
                                    // In reversed order the end's partner lies later in the loop,
                                    // so it is only marked and gets added on its own turn.
                                    PointManagerVO vo_next = data_list.elementAt(i + 1);
                                    vo_next.setChecked(true);
                                } else {
                                    PointManagerVO vo_next = data_list.elementAt(i - 1);
                                    // A partner that is already checked is skipped here, because
                                    // the loop has already added it at its own position.
                                    if ( !vo_next.isChecked() ) {
                                        pick_Index.add(vo_next.getM_point().getPointIndex());
                                    }
                                    vo_next.setChecked(true);
                                }
                            }
                            // If a partner position falls outside the list, elementAt throws
                            // before this line, the inner catch prints it, and this row's own
                            // index is not added.
                            pick_Index.add(vo.getM_point().getPointIndex());
                        } catch ( Exception e ) { e.printStackTrace(); }
                    }
                }
            }

            // No job is sent when nothing was picked, so the progress dialog is shown only for a
            // real request.
            if ( pick_Index.size() > 0 ) {
                listpage req_param = new listpage();
                req_param.pick_itemIDX = pick_Index;
                view_interface.showProgressDialog(getString(R.string.del_msg));
                design_operation.Del_Job(req_param);
            }
        } catch ( Exception e ) { e.printStackTrace(); }
    }

    /**
     * Loads points from a file chosen elsewhere. An empty path or name, or a missing file, stops
     * here. Only .csv or .txt names, in any letter case, start a background AsyncFileOpen, whose
     * two results arrive in open_handler.
     */
    private void requestGetPointToFile(String path, String filename) {
        try {
            if ( path.equals("") ) return;
            if ( filename.equals("") ) return;
            File file = new File(path, filename);
            if (file.exists() == false) {
                Toast.makeText(getActivity(), R.string.the_file_does_not_exist, Toast.LENGTH_SHORT).show();
                return;
            }

            // The extension is the text after the last dot, upper-cased; a name without a dot
            // yields the whole name. Example: "pts.Csv" gives "CSV".
            String extension = filename.substring(filename.lastIndexOf(".") + 1);
            extension = extension.toUpperCase();

            view_interface.showProgressDialog(getString(R.string.add_msg));

            // Both are cleared before the load starts, so open_handler waits until it holds both
            // the points and the error report before acting.
            error_row = null;
            vec_points = null;
            if (extension.equals("CSV")) {
                new AsyncFileOpen(getActivity(), file, true, open_handler).execute();
            } else if (extension.equals("TXT")) {
                new AsyncFileOpen(getActivity(), file, false, open_handler).execute();
            } else {
                Toast.makeText(getActivity(), getActivity().getString(R.string.unsupported_format) + "\n" + getActivity().getString(R.string.supported_format_info), Toast.LENGTH_SHORT).show();
                view_interface.dismissProgressDialog();
            }
        } catch ( Exception e ) { e.printStackTrace(); }
    }

    private static final int GET_FILEPATH_LOAD_POINT = 1;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // GET_FILEPATH_LOAD_POINT carries the chosen folder and file name in the GetPath and
        // GetFileName extras. Any request code not listed here, such as 300 from addDesignPoint,
        // requests the list again whatever the result code.
        switch ( requestCode ) {
            case GET_FILEPATH_LOAD_POINT:
                if ( resultCode == Activity.RESULT_OK ) {
                    String s_path_temp = data.getStringExtra("GetPath");
                    String s_filename = data.getStringExtra("GetFileName");
                    requestGetPointToFile(s_path_temp, s_filename);
                }
                break;
            case SELF_INPUT_DLG:
                 if ( resultCode == 5200 ) {
                     try { refreshPointList(); } catch ( Exception e ) { e.printStackTrace(); }
                }
                break;
            case POINT_VIEW_DETAIL_DLG:
                try {
                    if ( resultCode == Activity.RESULT_OK ) {
                        if ( data.getExtras().getBoolean("edit_check") ) {
                            refreshPointList();
                        }
                    }
                } catch (Exception e) { e.printStackTrace(); }
                break;
            default:
                try {
                    requestPointList();
                } catch ( Exception e ) { e.printStackTrace(); }
                break;
        }
    }

    public void reqSavePointList()
    {
        try {
            // Nothing is offered when the list is empty. If a save dialog with the same tag is
            // already attached, the method returns, so a second one is not stacked on top.
            if ( data_list.size() <= 0 ) {
                Toast.makeText( getActivity(), R.string.no_save_data, Toast.LENGTH_SHORT).show();
                return;
            }
            FragmentManager fm = getFragmentManager();
            FileSaveWithPathDialog mFileSaveWithPathDialog = (FileSaveWithPathDialog)fm.findFragmentByTag(FileSaveWithPathDialog.TAG);
            if (mFileSaveWithPathDialog == null)
            {
                Bundle bundle = new Bundle();
                bundle.putInt("STR_CALL_SAVE_TYPE", 1);
                mFileSaveWithPathDialog = new FileSaveWithPathDialog();
                mFileSaveWithPathDialog.setArguments(bundle);
            }else
            {
                return;
            }

            mFileSaveWithPathDialog.show( fm, FileSaveWithPathDialog.TAG );
            // The path label is refreshed on every answer from the save dialog. Only RESULT_OK
            // leads to the confirmation, whose positive button calls savePointList with the chosen
            // path and name; either is empty when missing.
            mFileSaveWithPathDialog.setDialogListener(new FileSaveWithPathDialog.DialogListener() {
                @Override
                public void dialogListener(int type, Object obj) {
                    setSaveFilePath();
                    if ( type == Activity.RESULT_OK ) {
                        Bundle bundle = (Bundle) obj;
                        final String get_path = bundle.getString("path", "");
                        final String get_name = bundle.getString("name", "");

                        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

                        builder.setTitle(R.string.notification).setMessage(R.string.are_you_sure_save_file).setCancelable(false).setPositiveButton(R.string.confirm,
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id)
                                    {
                                        savePointList( get_path, get_name );
                                    }
                                }).setNegativeButton(dji.midware.R.string.cancel,
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                        dialog.cancel();
                                    }
                                });

                        AlertDialog alert = builder.create();
                        alert.show();
                    }
                }
            });
        } catch ( Exception e ) { e.printStackTrace(); }
    }

    /**
     * Writes one CSV row per listed point that has an empty line label, so points created as a
     * line start or end are left out. A success or failure toast follows.
     */
    public void savePointList( String path, String filename ) {
        String filePath = filename;
        // An empty name becomes the converted work name plus "_", ConstantValueFile.DESIGN and
        // ".csv". An empty path falls back to the SAVE_FILE_PATH_1 preference or
        // AppPath.DesignDataPath. A separator is added only when the path does not already end
        // with "/": "data/design" with "a.csv" gives "data/design/a.csv", and so does
        // "data/design/".
        if ( filename.equals("") ) {
            filePath = Util.convertFileName(app.getCurrentWorkName()) + "_" + ConstantValueFile.DESIGN + ".csv";
        }
        if ( path.equals("") ) {
            path = SmartMGApplication.getPref().getString("SAVE_FILE_PATH_1", AppPath.DesignDataPath);
        }

        if ( !path.endsWith("/") ) {
            filePath = path + File.separator + filePath;
        } else {
            filePath = path + filePath;
        }

        File file = new File(filePath);
        boolean write_failed = false;
        try {
            csv_write = new CSVWriter(new FileWriterWithEncoding(file, "EUC-KR"), ',', '"', '"', "\n");

            if ( data_list.size() > 0 ) {
                for ( int i=0; i<data_list.size(); i++ ) {
                    PointManagerVO vo = data_list.elementAt(i);
                    measurepoint mp = vo.getM_point();
                    // Each written point first gets the work's display and coordinate settings,
                    // plus a looked-up geoid height when its own is exactly 0.0, and is then
                    // recalculated. The saved values from getOrginXYZ therefore reflect that
                    // update.
                    if ( mp.getLine().equals("") ) {
                        mp.setDisplayValue( app.getCurrentWorkInfo().workDisplay );
                        mp.setWorkCoord(app.getCurrentWorkInfo().workCoord);

                        if ( mp.geoid_H == 0.0 ) {
                            mp.geoid_H = Util.getGeoidHeight(getActivity(), mp);
                        }
                        mp.autoCalcByOneNoCalib();

                        code mp_code = null;
                        if ( mp.getCode()  != null ) {
                            mp_code = (code) mp.getCode();
                        }

                        String code_name = "";
                        if ( mp_code != null ) {
                            // The code name is written only when the point has a code whose name
                            // differs from the app's none string; otherwise the fifth column is
                            // empty.
                            if ( !mp_code.codeName.equals(getString(R.string.none)) ) {
                                code_name = mp_code.codeName;
                            }
                        }

                        double[] dorgXyz = mp.getOrginXYZ();
                        // Row layout: point name, the three values of getOrginXYZ in order, then
                        // the code name.
                        String[] entries = {mp.getMeasurePointName(), String.valueOf(dorgXyz[0]), String.valueOf(dorgXyz[1]), String.valueOf(dorgXyz[2]), code_name};
                        csv_write.writeNext(entries);
                    }
                }
                csv_write.close();
            }
        } catch (Exception e) { e.printStackTrace(); write_failed = true; }

        // Success needs the write above to finish without error and the file to be on disk
        // afterwards.
        boolean retval = !write_failed && Util.fileCheck(filePath);
        if ( retval ) {
            MediaScanner.newInstance().mediaScanning(getContext(), filePath);
            Toast.makeText( getActivity(), R.string.complete_save, Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText( getActivity(), R.string.fail_save, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Collects the two results of a file load: what 1 carries the parsed points and what 2 the
     * error report. Nothing happens until both are non-null. Then the points go to
     * add_check_point; with no points, the user sees either the error dialog or a no-points toast,
     * and the progress dialog closes.
     */
    public Handler open_handler = new Handler() {
        public void handleMessage(Message msg) {
            try {
                if ( msg.what == 1 ) {
                    vec_points = (Vector<measurepoint>)msg.obj;
                }

                if ( msg.what == 2 ) {
                    error_row = (FileLoadError) msg.obj;
                }

                if ( vec_points != null && error_row != null ) {
                    if ( vec_points.size() > 0 ) {
                        // The progress dialog stays up here, because add_check_point either closes
                        // it or passes the points on to Add_Job.
                        add_check_point();
                    } else {
                        if ( error_row.getErrorList().size() > 0 ) {
                            showLoadFileErrorDialog();
                        } else {
                            Toast.makeText(getActivity(), R.string.no_added_point, Toast.LENGTH_SHORT).show();
                        }
                        view_interface.dismissProgressDialog();
                    }
                }
            } catch ( Exception e ) {
                e.printStackTrace();
                view_interface.dismissProgressDialog();
            }
        }
    };

    /**
     * Util.checkSamePointName2 compares the loaded points with the listed rows and returns null,
     * true or false. Null only closes the progress dialog, true asks the user first, and false
     * adds the points at once.
     */
    private void add_check_point() {
        try {
            Boolean bSame = null;
            if ( data_list == null ) {
                bSame = false;
            } else {
                bSame = Util.checkSamePointName2(data_list, vec_points, false);
            }
            if ( bSame == null ) {
                view_interface.dismissProgressDialog();
            } else if ( bSame ) {
                view_interface.dismissProgressDialog();
                showSamePointNameDialog();
            } else {
                design_operation.Add_Job(vec_points);
            }
        } catch ( Exception e ) {
            e.printStackTrace();
            view_interface.dismissProgressDialog();
        }
    }

    private void showSamePointNameDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

        // The dialog is cancelable, so dismissing it adds nothing. Confirming runs
        // Util.checkSamePointName with true against the work's design point list and then the same
        // Add_Job; a failure there closes the progress dialog without adding.
        builder.setTitle(R.string.notification).setMessage(R.string.exist_same_point_name_but_add_point).setCancelable(true).setPositiveButton(R.string.confirm,
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        view_interface.showProgressDialog(getString(R.string.add_msg));
                        try {
                            Util.checkSamePointName(app.getCurrentWorkInfo().workMeasure.designPointList(), vec_points, true);
                            design_operation.Add_Job(vec_points);
                        } catch ( Exception e ) {
                            view_interface.dismissProgressDialog();
                        }
                    }
                }).setNegativeButton(dji.midware.R.string.cancel,
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                });

        AlertDialog alert = builder.create();
        alert.show();
    }

    /**
     * Splits the error entries by type: entries of any type but 2 go under the
     * file_load_error_value heading, and type 2 under file_load_error_code. Each group is joined
     * with ", ", and every entry is followed by the unit_row text. Example: value entries 3 and 7
     * plus a type-2 entry 9 give the value heading, "3<unit>, 7<unit>", a blank line, the code
     * heading and "9<unit>".
     */
    private void showLoadFileErrorDialog() {
        if ( error_row.getErrorList().size() > 0 ) {
            String message = "";

            Vector listValue = error_row.getErrorListWithoutType(2);
            if ( listValue.size() > 0 ) {
                message = getActivity().getString(R.string.file_load_error_value) + "\n";
                for ( int i=0; i<listValue.size(); i++ ) {
                    message += listValue.get(i) + getActivity().getString(R.string.unit_row);
                    if ( i != listValue.size()-1 )
                        message += ", ";
                }
            }

            Vector listCode = error_row.getErrorListWithType(2);
            if ( listCode.size() > 0 ) {
                // The blank line separates the two groups only when both are present.
                if ( listValue.size() > 0 ) message += "\n\n";
                message += getActivity().getString(R.string.file_load_error_code) + "\n";
                for ( int i=0; i<listCode.size(); i++ ) {
                    message += listCode.get(i) + getActivity().getString(R.string.unit_row);
                    if ( i != listCode.size()-1 )
                        message += ", ";
                }
            }

            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

            builder.setTitle(R.string.notification).setMessage(getString(R.string.read_file_error)+message).setPositiveButton(R.string.confirm,
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id)
                        {

                        }
                    });

            AlertDialog alert = builder.create();
            alert.show();
        }
    }

    private void actionOrderByPointName() {
        // Flips name_order and rebuilds the rows. orderPointName does not sort by name; it only
        // chooses between the stored order and its reverse.
        name_order ^= true;
        orderPointName();
    }

    private void orderPointName() {
        // Rows are rebuilt from the current work's design point list, not from data_list, and each
        // point is wrapped in a new PointManagerVO, so earlier check and delete-mode flags are not
        // carried over. An empty or null list leaves data_list unchanged.
        Vector allPoints = app.getCurrentWorkInfo().workMeasure.designPointList();
        if ( allPoints != null && allPoints.size() > 0 ) {
            List temp_points = new ArrayList(allPoints);
            // By default (name_order false) the stored order is reversed. The reversal works on a
            // copy, so the work's own list keeps its order.
            if ( !name_order ) Collections.reverse(temp_points);

            data_list = new Vector<PointManagerVO>();

            Iterator<measurepoint> iter = temp_points.iterator();
            while ( iter.hasNext() ) {
                PointManagerVO vo = new PointManagerVO();
                vo.setM_point(iter.next());
                data_list.add(vo);
            }
            pointManagerListAdapter.setDate(data_list);
            pointManagerListAdapter.notifyDataSetChanged();
            common_recycler_view.invalidate();
        }
    }

    /**
     * Lets other code post SELF_INPUT_DLG through getHandler to open the self-input dialog on the
     * thread that created the fragment; any other message is ignored.
     */
    Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch ( msg.what ) {
                case SELF_INPUT_DLG:
                    viewSelfInputDialog();
                    break;
                default:
                    break;
            }
        }
    };

    public Handler getHandler() {
        return handler;
    }

    /**
     * Receives every result of design_operation, but only events with retC 10400 are handled. For
     * those, the progress dialog closes first, and a concurrent logout reported by
     * app.logoutConcurrent ends handling. Each sub-action code shows the library message with its
     * retCode on -1; what happens on 1 differs by code as noted below.
     */
    @Override
    public void ariseGenEvent(senderObject ret, String funcName, int retC) {
        Log.i(TAG, "####  str = "+funcName+", action = "+retC);

        if (retC == 10400) {
            view_interface.dismissProgressDialog();
            if (app.logoutConcurrent(ret.getRetCode(), getActivity())) return;

            switch (ret.getSubActionCode()) {
                case 5100:
                    if ( ret.getRetCode() == -1 ) {
                        try {
                            Toast.makeText(getActivity(), ret.getMessage()+", retCode = "+ret.getRetCode(), Toast.LENGTH_SHORT).show();
                        } catch ( Exception spane ) { spane.printStackTrace(); }
                    } else if ( ret.getRetCode() == 1 ) {
                        try {
                            // On 5100 success, each returned point gets the work's display and
                            // coordinate settings, a looked-up geoid height when it is 0.0, and a
                            // recalculation; the loop stops at the first null entry.
                            // orderPointName then rebuilds the rows from the work's design point
                            // list, and the numbered spinner is refilled for the new count.
                            if ( ret != null && !save_file_mode ) {
                                Vector ret_obj = ret.getRetObject();
                                if ( ret_obj != null ) {
                                    for ( int i=0; i<ret_obj.size(); i++ ) {
                                        measurepoint mp = (measurepoint) ret_obj.elementAt(i);
                                        if ( mp == null ) break;
                                        mp.setDisplayValue( app.getCurrentWorkInfo().workDisplay );
                                        mp.setWorkCoord(app.getCurrentWorkInfo().workCoord);
                                        if ( mp.geoid_H == 0.0 ) {
                                            mp.geoid_H = Util.getGeoidHeight(getActivity(), mp);
                                        }
                                        mp.autoCalcByOneNoCalib();
                                    }
                                    orderPointName();
                                }
                                setPointFindList();
                            }
                        } catch (Exception spane) { spane.printStackTrace(); }
                    }
                    break;
                case 5200:
                    if ( ret.getRetCode() == -1 ) {
                        try {
                            Toast.makeText(getActivity(), ret.getMessage()+", retCode = "+ret.getRetCode(), Toast.LENGTH_SHORT).show();
                        } catch ( Exception spane ) { spane.printStackTrace(); }
                    } else if ( ret.getRetCode() == 1 ) {
                        // On 5200 success, any load errors still held in error_row are shown
                        // (showLoadFileErrorDialog does nothing when there are none), and the list
                        // is requested again.
                        try {
                            showLoadFileErrorDialog();
                            refreshPointList();
                        } catch (Exception spane) { spane.printStackTrace(); }
                    }
                    break;
                case 5300:
                    if ( ret.getRetCode() == -1 ) {
                        Toast.makeText(getActivity(), ret.getMessage()+", retCode = "+ret.getRetCode(), Toast.LENGTH_SHORT).show();
                    } else if ( ret.getRetCode() == 1 ) {
                        try {
                            // On 5300 success, delete mode is left before the list is requested
                            // again, so delMode is already false when the new rows arrive.
                            setNormalMode();
                            refreshPointList();
                        } catch ( Exception e ) { e.printStackTrace(); }
                    }
                    break;
                case 5400:
                    // 5400 and 5500 to 5900 only report failures; success needs no action here.
                    if ( ret.getRetCode() == -1 ) {
                        Toast.makeText(getActivity(), ret.getMessage()+", retCode = "+ret.getRetCode(), Toast.LENGTH_SHORT).show();
                    }
                    break;
                case 5500:
                case 5600:
                case 5700:
                case 5800:
                case 5900:
                    if ( ret.getRetCode() == -1 ) {
                        try {
                            Toast.makeText(getActivity(), ret.getMessage()+", retCode = "+ret.getRetCode(), Toast.LENGTH_SHORT).show();
                        } catch ( Exception spane ) { spane.printStackTrace(); }
                    }
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton view, boolean isChecked) {
        // Copies the box state to every row only when check_self_all allows it, then always resets
        // the flag to true, so the next change, usually a user tap, propagates again.
        if ( check_self_all ) {
            for ( PointManagerVO vo : data_list ) {
                vo.setChecked(isChecked);
            }
            pointManagerListAdapter.notifyDataSetChanged();
        }
        check_self_all = true;
    }
}
