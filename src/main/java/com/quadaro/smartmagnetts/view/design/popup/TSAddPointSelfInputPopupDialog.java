/*
 * Shows a dialog for entering or editing a cross-stakeout point: a center plus a left and a right
 * end. Each point can be typed as plane XYZ, as decimal degrees or as degrees-minutes-seconds, and
 * the two ends can instead be derived from an azimuth and two offsets. Setup runs setInit, setView
 * and setFunc in that order; setFunc loads templates, builds the spinners and, in edit mode, fills
 * the fields from the passed item. The add button turns the fields into three measurepoint
 * objects, validates them and checks the name against the database. It then hands them to saveDB,
 * which inserts or updates the row and reports back to the target fragment.
 */
package com.quadaro.smartmagnetts.view.design.popup;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.quadaro.fisdrone.androdxfglviewer.DxfLoader.Vec3;
import com.quadaro.fisdrone.entity.crossStakeoutWork.CrossStakeoutVpointVO;
import com.quadaro.fisdrone.entity.settings.CrossStakeoutTemplateVO;
import com.quadaro.fisdrone.utility.OnSingleClickListener;
import com.quadaro.fisdrone.utility.Util;
import com.quadaro.fisdrone.utility.polarisDB.PolaCrossStakeoutVpointDB;
import com.quadaro.fisdrone.utility.polarisDB.PolaTemplateBpDB;
import com.quadaro.fisdrone.utility.polarisDB.PolaTemplateListDB;
import com.quadaro.magnetlib.job.measurepoint;
import com.quadaro.magnetlib.job.workinfo;
import com.quadaro.magnetlib.magnetListner;
import com.quadaro.magnetlib.senderObject;
import com.quadaro.polarisms.R;
import com.quadaro.smartmagnetts.utility.TSDispFormat;
import com.quadaro.smartmagnetts.view.PreviewCanvasView;
import com.quadaro.smartmagnetts.view.TSBaseDialogFragment;

import java.util.Vector;

/**
 * Implements the listener interface so that ariseGenEvent receives replies keyed by action and
 * sub-action codes. The fields below are filled by setInit, setView and setFunc and are read by
 * the click handler, the spinner listeners and saveDB. They therefore hold usable values only
 * after onCreateDialog has run those three steps.
 */
public class TSAddPointSelfInputPopupDialog extends TSBaseDialogFragment implements magnetListner {
    public static final String TAG = "TSAddPointSelfInputPopupDialog";

    /**
     * Values read from the "mode" argument. setInit turns any value other than MOD_VIEW into
     * CREATE_VIEW, so later checks only ever compare against these two constants.
     */
    public static final int CREATE_VIEW = 10;
    public static final int MOD_VIEW = 20;

    int op_mode = CREATE_VIEW;
    int mod_pos = -1; // 정렬된 리스트의 포지션 값
    /**
     * Set only in MOD_VIEW. setView, setModViewAndData, checkDupPointName and saveDB read it in
     * that mode. After a committed update, saveDB writes the saved values back into this same
     * object and returns it to the target fragment.
     */
    CrossStakeoutVpointVO mod_item = null; // 선택된 한개 아이템

    workinfo w_info = null;

    TextView tv_title = null;
    RadioGroup radio_group = null;
    RadioGroup radio_group2 = null;
    LinearLayout lin_xy = null, lin_degree = null, lin_dms = null
            , lin_left_xy = null, lin_left_degree = null, lin_left_dms = null
            , lin_right_xy = null, lin_right_degree = null, lin_right_dms = null
            , lin_p_lr_xy = null, lin_p_azimuth = null;
    EditText et_point_name = null;
    EditText et_input_x = null, et_input_y = null, et_input_z= null, et_input_d_lat = null, et_input_d_lon= null, et_input_d_alt= null
            , et_lat_degree = null, et_lat_min = null, et_lat_sec= null, et_lon_degree = null, et_lon_min= null, et_lon_sec= null, et_ellipsoid_height= null;
    EditText et_left_input_x = null, et_left_input_y = null, et_left_input_z= null, et_left_input_d_lat = null, et_left_input_d_lon= null, et_left_input_d_alt= null
            , et_left_lat_degree = null, et_left_lat_min = null, et_left_lat_sec= null, et_left_lon_degree = null, et_left_lon_min= null, et_left_lon_sec= null, et_left_ellipsoid_height= null;
    EditText et_right_input_x = null, et_right_input_y = null, et_right_input_z= null, et_right_input_d_lat = null, et_right_input_d_lon= null, et_right_input_d_alt= null
            , et_right_lat_degree = null, et_right_lat_min = null, et_right_lat_sec= null, et_right_lon_degree = null, et_right_lon_min= null, et_right_lon_sec= null, et_right_ellipsoid_height= null;
    EditText et_azimuth = null, et_left_offset = null, et_right_offset = null;

    LinearLayout lin_left_template = null, lin_right_template = null;
    Spinner spinner_lr_type = null, spinner_tp_left = null, spinner_tp_right = null;
    ArrayAdapter<CharSequence> adapter_lr_type = null;
    ArrayAdapter<String> adapter_template = null;
    FrameLayout frame_canvas = null;
    PreviewCanvasView previewCanvasView = null;

    ImageView iv_show_hide = null;

    /**
     * Static, so the value outlives a single dialog and is shared by every instance in the
     * process; setFunc puts it into the point name field when the dialog is built.
     */
    static String new_name = "0.0";

    int call_type = -1;
    int calib_type = -1;

    /**
     * Becomes true only in ariseGenEvent on a successful 5200 reply. While it is true, pressing
     * close also reports result code 5200 to the target fragment before dismissing.
     */
    boolean add_point_flag = false;

    Vector<measurepoint> vec_points = null;
    Vector<measurepoint> vec_design_points = null;

    /**
     * tpList and tpNameList are parallel: position i of either template spinner indexes both
     * vectors. loadTemplateList fills them in the same loop so that their order matches.
     */
    Vector<CrossStakeoutTemplateVO> tpList = null;
    Vector<String> tpNameList = null;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The dialog uses the dark Holo theme and a layout inflated without a parent; the returned
        // AlertDialog gets this view and has no builder buttons of its own.
        AlertDialog.Builder mdlg = new AlertDialog.Builder(getActivity(), AlertDialog.THEME_HOLO_DARK);
        LayoutInflater inflater = getActivity().getLayoutInflater();
        View view = inflater.inflate(R.layout.ts_add_point_selfinput_popupdialog2, null);
        // The order matters. setInit reads the arguments that setView needs for MOD_VIEW, and
        // setFunc fills the spinners and fields that setView looked up. An exception in any step
        // is only printed, so the dialog is still created from a partly wired view.
        try {
            setInit();
            setView(view);
            setFunc();
        } catch (Exception e) {
            e.printStackTrace();
        }
        mdlg.setView(view);
        return mdlg.create();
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

    @Override
    protected void setInit() throws Exception {
        super.setInit();
        // Takes the selected work info from the application object. The point conversions below
        // use app.getCurrentWorkInfo() instead of this field.
        this.w_info = this.app.getMagnet_libmain().getSelectedWorkInfo();
        this.view_interface.setAutoReCreateDialog(0);

        // 레이아웃에 적용할 모드 파라미터(10, 20) 및 포지션, 해당 Item을 받는다.
        this.op_mode = getArguments().getInt("mode", CREATE_VIEW);
        if(this.op_mode == TSAddPointSelfInputPopupDialog.MOD_VIEW) { // 20
            this.mod_pos = getArguments().getInt("pos", -1);
            // getSerializable returns null when "point_item" is absent; setModViewAndData checks
            // for that and returns early.
            this.mod_item = (CrossStakeoutVpointVO) getArguments().getSerializable("point_item");

        } else {
            // Any mode other than MOD_VIEW, an unknown number included, is treated as create mode
            // with no list position.
            this.op_mode = CREATE_VIEW;
            this.mod_pos = -1;
        }
        // A fresh vector for each dialog instance; the add handler clears it at the start of each
        // press.
        this.vec_points = new Vector<measurepoint>();
    }

    @Override
    protected void setView(View view) throws Exception {
        // Looks up every input view once and keeps it in a field. The click handler,
        // changeListener and setModViewAndData all read these fields, so they must not be used
        // before this method has run.
        super.setView(view);

        this.tv_title = (TextView) view.findViewById(R.id.tv_title);
        this.radio_group = (RadioGroup) view.findViewById(R.id.radio_group);
        this.radio_group2 = (RadioGroup) view.findViewById(R.id.radio_group2);
        this.lin_xy = (LinearLayout) view.findViewById(R.id.lin_xy);
        this.lin_degree = (LinearLayout) view.findViewById(R.id.lin_degree);
        this.lin_dms = (LinearLayout) view.findViewById(R.id.lin_dms);
        this.lin_left_xy = (LinearLayout) view.findViewById(R.id.lin_left_xy);
        this.lin_left_degree = (LinearLayout) view.findViewById(R.id.lin_left_degree);
        this.lin_left_dms = (LinearLayout) view.findViewById(R.id.lin_left_dms);
        this.lin_right_xy = (LinearLayout) view.findViewById(R.id.lin_right_xy);
        this.lin_right_degree = (LinearLayout) view.findViewById(R.id.lin_right_degree);
        this.lin_right_dms = (LinearLayout) view.findViewById(R.id.lin_right_dms);
        this.lin_p_lr_xy = (LinearLayout) view.findViewById(R.id.lin_p_lr_xy);
        this.lin_p_azimuth = (LinearLayout) view.findViewById(R.id.lin_p_azimuth);

        this.et_point_name = (EditText) view.findViewById(R.id.et_point_name);
        this.et_input_x = (EditText) view.findViewById(R.id.et_input_x);
        this.et_input_y = (EditText) view.findViewById(R.id.et_input_y);
        this.et_input_z = (EditText) view.findViewById(R.id.et_input_z);

        this.et_left_input_x = (EditText) view.findViewById(R.id.et_left_input_x);
        this.et_left_input_y = (EditText) view.findViewById(R.id.et_left_input_y);
        this.et_left_input_z = (EditText) view.findViewById(R.id.et_left_input_z);

        this.et_right_input_x = (EditText) view.findViewById(R.id.et_right_input_x);
        this.et_right_input_y = (EditText) view.findViewById(R.id.et_right_input_y);
        this.et_right_input_z = (EditText) view.findViewById(R.id.et_right_input_z);

        this.et_input_d_lat = (EditText) view.findViewById(R.id.et_input_d_lat);
        this.et_input_d_lon = (EditText) view.findViewById(R.id.et_input_d_lon);
        this.et_input_d_alt = (EditText) view.findViewById(R.id.et_input_d_alt);

        this.et_left_input_d_lat = (EditText) view.findViewById(R.id.et_left_input_d_lat);
        this.et_left_input_d_lon = (EditText) view.findViewById(R.id.et_left_input_d_lon);
        this.et_left_input_d_alt = (EditText) view.findViewById(R.id.et_left_input_d_alt);

        this.et_right_input_d_lat = (EditText) view.findViewById(R.id.et_right_input_d_lat);
        this.et_right_input_d_lon = (EditText) view.findViewById(R.id.et_right_input_d_lon);
        this.et_right_input_d_alt = (EditText) view.findViewById(R.id.et_right_input_d_alt);

        this.et_lat_degree = (EditText) view.findViewById(R.id.et_lat_degree);
        this.et_lat_min = (EditText) view.findViewById(R.id.et_lat_min);
        this.et_lat_sec = (EditText) view.findViewById(R.id.et_lat_sec);

        this.et_left_lat_degree = (EditText) view.findViewById(R.id.et_left_lat_degree);
        this.et_left_lat_min = (EditText) view.findViewById(R.id.et_left_lat_min);
        this.et_left_lat_sec = (EditText) view.findViewById(R.id.et_left_lat_sec);

        this.et_right_lat_degree = (EditText) view.findViewById(R.id.et_right_lat_degree);
        this.et_right_lat_min = (EditText) view.findViewById(R.id.et_right_lat_min);
        this.et_right_lat_sec = (EditText) view.findViewById(R.id.et_right_lat_sec);

        this.et_lon_degree = (EditText) view.findViewById(R.id.et_lon_degree);
        this.et_lon_min = (EditText) view.findViewById(R.id.et_lon_min);
        this.et_lon_sec = (EditText) view.findViewById(R.id.et_lon_sec);

        this.et_left_lon_degree = (EditText) view.findViewById(R.id.et_left_lon_degree);
        this.et_left_lon_min = (EditText) view.findViewById(R.id.et_left_lon_min);
        this.et_left_lon_sec = (EditText) view.findViewById(R.id.et_left_lon_sec);

        this.et_right_lon_degree = (EditText) view.findViewById(R.id.et_right_lon_degree);
        this.et_right_lon_min = (EditText) view.findViewById(R.id.et_right_lon_min);
        this.et_right_lon_sec = (EditText) view.findViewById(R.id.et_right_lon_sec);

        this.et_ellipsoid_height = (EditText) view.findViewById(R.id.et_ellipsoid_height);
        this.et_left_ellipsoid_height = (EditText) view.findViewById(R.id.et_left_ellipsoid_height);
        this.et_right_ellipsoid_height = (EditText) view.findViewById(R.id.et_right_ellipsoid_height);

        this.et_azimuth = (EditText) view.findViewById(R.id.et_azimuth);
        this.et_left_offset = (EditText) view.findViewById(R.id.et_left_offset);
        this.et_right_offset = (EditText) view.findViewById(R.id.et_right_offset);

        ((RadioButton)view.findViewById(R.id.rbtn_xy)).setOnCheckedChangeListener(changeListener);
        ((RadioButton)view.findViewById(R.id.rbtn_degree)).setOnCheckedChangeListener(changeListener);
        ((RadioButton)view.findViewById(R.id.rbtn_dms)).setOnCheckedChangeListener(changeListener);

        ((RadioButton)view.findViewById(R.id.rbtn_lr_point)).setOnCheckedChangeListener(changeListener);
        ((RadioButton)view.findViewById(R.id.rbtn_azimuth)).setOnCheckedChangeListener(changeListener);

        // iv_show_hide is the arrow icon that the lin_preview click swaps between up and down as
        // it hides or shows frame_canvas.
        this.iv_show_hide = (ImageView) view.findViewById(R.id.iv_show_hide);
        this.lin_left_template = (LinearLayout) view.findViewById(R.id.lin_left_template);
        this.lin_right_template = (LinearLayout) view.findViewById(R.id.lin_right_template);
        this.spinner_lr_type = (Spinner) view.findViewById(R.id.spinner_lr_type);
        this.spinner_tp_left = (Spinner) view.findViewById(R.id.spinner_tp_left);
        this.spinner_tp_right = (Spinner) view.findViewById(R.id.spinner_tp_right);
        this.frame_canvas = (FrameLayout) view.findViewById(R.id.frame_canvas);

        // The preview canvas is created in code rather than declared in the layout, and is then
        // added to fill frame_canvas; the lr-type spinner later changes its direction to 1, 2 or
        // 3.
        this.previewCanvasView = new PreviewCanvasView(mActivity.getBaseContext());
        this.previewCanvasView.setDirection(3); // 좌우 모두
        this.frame_canvas.addView(previewCanvasView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));

        // The radio buttons already have changeListener at this point. The check() calls below
        // therefore also switch which input rows are visible, and so do the ones that
        // setModViewAndData makes later.
        if(this.op_mode == MOD_VIEW) {

            this.tv_title.setText(R.string.mod_point);
            ((Button)view.findViewById(R.id.btn_add)).setText(R.string.save);

            // Input type 1 hides both radio groups, so the user cannot switch coordinate form or
            // end mode. For XY records of that type, setModViewAndData also checks no coordinate
            // button.
            if(mod_item.getInputType() == 1) {
                radio_group.setVisibility(View.GONE);
                radio_group2.setVisibility(View.GONE);
            } else if (mod_item.getInputType() == 0) {
                // With input type 0, a record whose azimuth and both offsets are exactly 0 opens
                // in end-point mode, and any nonzero value selects azimuth mode. For example,
                // azimuth 0, left offset 0 and right offset 2.5 opens with rbtn_azimuth checked.
                if(mod_item.getAzimuth() == 0 && mod_item.getLeftOffset() == 0 && mod_item.getRightOffset() == 0) {
                    radio_group2.check(R.id.rbtn_lr_point);
                } else {
                    radio_group2.check(R.id.rbtn_azimuth);
                }
            }

        }

        // 하단 버튼
        view.findViewById(R.id.btn_add).setOnClickListener(listener);
        // The add, close, preview-toggle and zoom controls all share the one listener, which
        // switches on the clicked view's id.
        view.findViewById(R.id.btn_close).setOnClickListener(listener);

        // preview 확대 축소
        view.findViewById(R.id.lin_preview).setOnClickListener(listener);
        view.findViewById(R.id.ibtn_zoom_in).setOnClickListener(listener);
        view.findViewById(R.id.ibtn_zoom_out).setOnClickListener(listener);
    }

    /**
     * Must run after loadTemplateList, because the template adapter wraps tpNameList. Both
     * template spinners get that single adapter, so a position in either spinner indexes the same
     * tpList entry.
     */
    private void settingSpinner() {
        this.adapter_lr_type = ArrayAdapter.createFromResource(mActivity, R.array.ts_side_setting, R.layout.spinner_custom_item);
        this.adapter_lr_type.setDropDownViewResource(R.layout.spinner_custom_dropdown_item);
        this.spinner_lr_type.setAdapter(this.adapter_lr_type);
        this.spinner_lr_type.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Position 0 shows both template rows and sets direction 3, position 1 shows only
                // the left row with direction 1, and position 2 shows only the right row with
                // direction 2. Each case redraws with the template positions currently selected;
                // saveDB stores this same position as lrType.
                switch (position) {
                    case 0: // 좌우
                        lin_left_template.setVisibility(View.VISIBLE);
                        lin_right_template.setVisibility(View.VISIBLE);
                        previewCanvasView.setDirection(3);
                        redrawPreviewCanvas(spinner_tp_left.getSelectedItemPosition(), spinner_tp_right.getSelectedItemPosition());
                        break;

                    case 1: // 좌만
                        lin_left_template.setVisibility(View.VISIBLE);
                        lin_right_template.setVisibility(View.GONE);
                        previewCanvasView.setDirection(1);
                        redrawPreviewCanvas(spinner_tp_left.getSelectedItemPosition());
                        break;

                    case 2: // 우만
                        lin_left_template.setVisibility(View.GONE);
                        lin_right_template.setVisibility(View.VISIBLE);
                        previewCanvasView.setDirection(2);
                        redrawPreviewCanvas(spinner_tp_right.getSelectedItemPosition());
                        break;
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // Built from tpNameList, so the list must exist first; if loadTemplateList left it null,
        // this adapter has no names to show.
        this.adapter_template = new ArrayAdapter<String>(mActivity, R.layout.spinner_custom_item, tpNameList);
        this.adapter_template.setDropDownViewResource(R.layout.spinner_custom_dropdown_item);
        this.spinner_tp_left.setAdapter(adapter_template);
        this.spinner_tp_left.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // A left template change redraws only when the left side is shown, which means
                // side type 0 (both, paired with the current right template) or 1 (left only). In
                // right-only mode it changes nothing on the canvas.
                if(spinner_lr_type.getSelectedItemPosition() == 0) {
                    redrawPreviewCanvas(position, spinner_tp_right.getSelectedItemPosition());
                }

                if(spinner_lr_type.getSelectedItemPosition() == 1) {
                    redrawPreviewCanvas(position);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        this.spinner_tp_right.setAdapter(this.adapter_template);
        this.spinner_tp_right.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Mirrors the left spinner: side type 0 redraws both sides with the current left
                // template, type 2 redraws the right side alone, and type 1 ignores the change.
                if(spinner_lr_type.getSelectedItemPosition() == 0) {
                    redrawPreviewCanvas(spinner_tp_left.getSelectedItemPosition(), position);
                }

                if(spinner_lr_type.getSelectedItemPosition() == 2) {
                    redrawPreviewCanvas(position);

                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    @Override
    protected void setFunc() throws Exception {
        super.setFunc();

        // Reads the design point list of the current work into vec_design_points.
        this.vec_design_points = this.app.getCurrentWorkInfo().workMeasure.designPointList();
        // Seeds the name field with the static new_name. In edit mode, setModViewAndData replaces
        // it with the stored name right after.
        et_point_name.setText("" + new_name);

        // Templates load first because settingSpinner builds its adapter from tpNameList.
        // setModViewAndData runs last because it sets spinner selections and reads tpList.
        loadTemplateList();
        settingSpinner();
        setModViewAndData();
    }

    /**
     * 레이아웃 타입과 데이터 타입과 수정 데이터를 후래그로 판별하여 입력한다.
     */
    private void setModViewAndData() {

        // Only edit mode with a passed item fills the fields; create mode keeps the empty inputs
        // and the seeded name.
        if(op_mode == TSAddPointSelfInputPopupDialog.CREATE_VIEW) return;
        if (mod_item == null) return;

        this.et_point_name.setText(this.mod_item.getpName());

        // All three points get the current work's display and coordinate settings before any
        // conversion, so the values shown match the setup that the rest of the work uses.
        measurepoint point = new measurepoint();
        point.setDisplayValue(this.app.getCurrentWorkInfo().workDisplay);
        point.setWorkCoord(this.app.getCurrentWorkInfo().workCoord);

        measurepoint left_point = new measurepoint();
        left_point.setDisplayValue(this.app.getCurrentWorkInfo().workDisplay);
        left_point.setWorkCoord(this.app.getCurrentWorkInfo().workCoord);

        measurepoint right_point = new measurepoint();
        right_point.setDisplayValue(this.app.getCurrentWorkInfo().workDisplay);
        right_point.setWorkCoord(this.app.getCurrentWorkInfo().workCoord);

        String lonStr, latStr, lon_degree, lon_min, lon_sec, lat_degree, lat_min, lat_sec, ellipsoidHeightStr;

        // Whatever the coordinate type, a record's X, Y and Z (and Lx to Rz) hold the longitude,
        // latitude and height that saveDB wrote from getOriginLonO, getOriginLatO and
        // getOriginHeightO. Each case loads them with setLonO, setLatO and setHeightO and converts
        // them for display.
        switch(this.mod_item.getCoordType()) { // 0 : XY, 1 : 경위도(DEG), 2 : 경위도(DMS)
            case 0: // XYZ
                // In XY mode with input type 0, the stored geoid and ellipsoid heights are set
                // before autoCalcByOneNoCalib, which turns the geographic values into the plane X,
                // Y and Z shown in the center, left and right fields.
                if(this.mod_item.getInputType() == 0) {
                    this.radio_group.check(R.id.rbtn_xy);

                    point.setLonO(Util.convertStrToDouble(this.mod_item.getX()));
                    point.setLatO(Util.convertStrToDouble(this.mod_item.getY()));
                    point.setHeightO(Util.convertStrToDouble(this.mod_item.getZ()));

                    point.geoid_H = this.mod_item.getGeoidH();
                    point.setEllipHeight(this.mod_item.getEllipH());
                    point.autoCalcByOneNoCalib(); // 좌표계산.

                    this.et_input_x.setText(String.valueOf(point.getX()));
                    this.et_input_y.setText(String.valueOf(point.getY()));
                    this.et_input_z.setText(String.valueOf(point.getZ()));

                    //좌측
                    left_point.setLonO(Util.convertStrToDouble(this.mod_item.getLx()));
                    left_point.setLatO(Util.convertStrToDouble(this.mod_item.getLy()));
                    left_point.setHeightO(Util.convertStrToDouble(this.mod_item.getLz()));

                    left_point.geoid_H = this.mod_item.getGeoidH();
                    left_point.setEllipHeight(this.mod_item.getEllipH());
                    left_point.autoCalcByOneNoCalib(); // 좌표계산.

                    this.et_left_input_x.setText(String.valueOf(left_point.getX()));
                    this.et_left_input_y.setText(String.valueOf(left_point.getY()));
                    this.et_left_input_z.setText(String.valueOf(left_point.getZ()));

                    //우측
                    right_point.setLonO(Util.convertStrToDouble(this.mod_item.getRx()));
                    right_point.setLatO(Util.convertStrToDouble(this.mod_item.getRy()));
                    right_point.setHeightO(Util.convertStrToDouble(this.mod_item.getRz()));

                    right_point.geoid_H = this.mod_item.getGeoidH();
                    right_point.setEllipHeight(this.mod_item.getEllipH());
                    right_point.autoCalcByOneNoCalib(); // 좌표계산.

                    this.et_right_input_x.setText(String.valueOf(right_point.getX()));
                    this.et_right_input_y.setText(String.valueOf(right_point.getY()));
                    this.et_right_input_z.setText(String.valueOf(right_point.getZ()));

                } else if(this.mod_item.getInputType() == 1) {
                    // Input type 1 sets no geoid or ellipsoid height before converting, then
                    // subtracts the stored geoid height from Z. For example, a Z of 105.30 with a
                    // geoid height of 25.10 is shown as 80.2.
                    point.setLonO(Util.convertStrToDouble(this.mod_item.getX()));
                    point.setLatO(Util.convertStrToDouble(this.mod_item.getY()));
                    point.setHeightO(Util.convertStrToDouble(this.mod_item.getZ()));
                    point.autoCalcByOneNoCalib(); // 좌표계산.
                    // 지오이드고를 뺀 높이를 표시
                    point.setZ(point.getZ() - this.mod_item.getGeoidH());

                    this.et_input_x.setText(String.valueOf(point.getX()));
                    this.et_input_y.setText(String.valueOf(point.getY()));
                    this.et_input_z.setText(String.valueOf(point.getZ()));

                    //좌측
                    left_point.setLonO(Util.convertStrToDouble(this.mod_item.getLx()));
                    left_point.setLatO(Util.convertStrToDouble(this.mod_item.getLy()));
                    left_point.setHeightO(Util.convertStrToDouble(this.mod_item.getLz()));
                    left_point.autoCalcByOneNoCalib(); // 좌표계산.
                    left_point.setZ(left_point.getZ() - this.mod_item.getGeoidH());

                    this.et_left_input_x.setText(String.valueOf(left_point.getX()));
                    this.et_left_input_y.setText(String.valueOf(left_point.getY()));
                    this.et_left_input_z.setText(String.valueOf(left_point.getZ()));

                    //우측
                    right_point.setLonO(Util.convertStrToDouble(this.mod_item.getRx()));
                    right_point.setLatO(Util.convertStrToDouble(this.mod_item.getRy()));
                    right_point.setHeightO(Util.convertStrToDouble(this.mod_item.getRz()));
                    right_point.autoCalcByOneNoCalib(); // 좌표계산.
                    right_point.setZ(right_point.getZ() - this.mod_item.getGeoidH());

                    this.et_right_input_x.setText(String.valueOf(right_point.getX()));
                    this.et_right_input_y.setText(String.valueOf(right_point.getY()));
                    this.et_right_input_z.setText(String.valueOf(right_point.getZ()));
                }

                break;

            // The degree form shows getOriginLonO, getOriginLatO and getOriginHeightO for each
            // point after the same conversion, so the fields hold the stored geographic values
            // instead of plane coordinates.
            case 1: // 경위도(DEG)
                this.radio_group.check(R.id.rbtn_degree);

                point.setLonO(Util.convertStrToDouble(this.mod_item.getX()));
                point.setLatO(Util.convertStrToDouble(this.mod_item.getY()));
                point.setHeightO(Util.convertStrToDouble(this.mod_item.getZ()));

                point.geoid_H = this.mod_item.getGeoidH();
                point.setEllipHeight(this.mod_item.getEllipH());
                point.autoCalcByOneNoCalib(); // 좌표계산.

                this.et_input_d_lon.setText(String.valueOf(point.getOriginLonO()));
                this.et_input_d_lat.setText(String.valueOf(point.getOriginLatO()));
                this.et_input_d_alt.setText(String.valueOf(point.getOriginHeightO()));

                //좌측
                left_point.setLonO(Util.convertStrToDouble(this.mod_item.getLx()));
                left_point.setLatO(Util.convertStrToDouble(this.mod_item.getLy()));
                left_point.setHeightO(Util.convertStrToDouble(this.mod_item.getLz()));

                left_point.geoid_H = this.mod_item.getGeoidH();
                left_point.setEllipHeight(this.mod_item.getEllipH());
                left_point.autoCalcByOneNoCalib(); // 좌표계산.

                this.et_left_input_d_lon.setText(String.valueOf(left_point.getOriginLonO()));
                this.et_left_input_d_lat.setText(String.valueOf(left_point.getOriginLatO()));
                this.et_left_input_d_alt.setText(String.valueOf(left_point.getOriginHeightO()));

                //우측
                right_point.setLonO(Util.convertStrToDouble(this.mod_item.getRx()));
                right_point.setLatO(Util.convertStrToDouble(this.mod_item.getRy()));
                right_point.setHeightO(Util.convertStrToDouble(this.mod_item.getRz()));

                right_point.geoid_H = this.mod_item.getGeoidH();
                right_point.setEllipHeight(this.mod_item.getEllipH());
                right_point.autoCalcByOneNoCalib(); // 좌표계산.

                this.et_right_input_d_lon.setText(String.valueOf(right_point.getOriginLonO()));
                this.et_right_input_d_lat.setText(String.valueOf(right_point.getOriginLatO()));
                this.et_right_input_d_alt.setText(String.valueOf(right_point.getOriginHeightO()));

                break;

            case 2: // 경위도(DMS)
                this.radio_group.check(R.id.rbtn_dms);

                point.setLonO(Util.convertStrToDouble(this.mod_item.getX()));
                point.setLatO(Util.convertStrToDouble(this.mod_item.getY()));
                point.setHeightO(Util.convertStrToDouble(this.mod_item.getZ()));

                point.geoid_H = this.mod_item.getGeoidH();
                point.setEllipHeight(this.mod_item.getEllipH());
                point.autoCalcByOneNoCalib(); // 좌표계산.

                // convertDegreeToDMS splits the longitude into degree, minute and two second
                // pieces. The seconds field joins pieces 2 and 3 with ".", so the user edits
                // seconds with their fraction in one box.
                lonStr = "" + point.getOriginLonO();
                String[] lonDMS = TSDispFormat.convertDegreeToDMS( lonStr, "%1d", "0.000");
                lon_degree = lonDMS[0];
                lon_min = lonDMS[1];
                lon_sec = lonDMS[2] + "." + lonDMS[3];
                this.et_lon_degree.setText(lon_degree);
                this.et_lon_min.setText(lon_min);
                this.et_lon_sec.setText(lon_sec);

                latStr = "" + point.getOriginLatO();

                String[] latDMS = TSDispFormat.convertDegreeToDMS( latStr, "%1d", "0.000");
                lat_degree = latDMS[0];
                lat_min = latDMS[1];
                lat_sec = latDMS[2] + "." + latDMS[3];
                this.et_lat_degree.setText(lat_degree);
                this.et_lat_min.setText(lat_min);
                this.et_lat_sec.setText(lat_sec);

                // Unlike the degree form, the DMS height box is filled from getHeightO and not
                // from getOriginHeightO; the left and right ends below do the same.
                ellipsoidHeightStr = "" + point.getHeightO();
                this.et_ellipsoid_height.setText(ellipsoidHeightStr);

                //좌측
                left_point.setLonO(Util.convertStrToDouble(this.mod_item.getLx()));
                left_point.setLatO(Util.convertStrToDouble(this.mod_item.getLy()));
                left_point.setHeightO(Util.convertStrToDouble(this.mod_item.getLz()));

                left_point.geoid_H = this.mod_item.getGeoidH();
                left_point.setEllipHeight(this.mod_item.getEllipH());
                left_point.autoCalcByOneNoCalib(); // 좌표계산.

                lonStr = "" + left_point.getOriginLonO();
                String[] lonDMS1 = TSDispFormat.convertDegreeToDMS( lonStr, "%1d", "0.000");
                lon_degree = lonDMS1[0];
                lon_min = lonDMS1[1];
                lon_sec = lonDMS1[2] + "." + lonDMS1[3];
                this.et_left_lon_degree.setText(lon_degree);
                this.et_left_lon_min.setText(lon_min);
                this.et_left_lon_sec.setText(lon_sec);

                latStr = "" + left_point.getOriginLatO();

                String[] latDMS1 = TSDispFormat.convertDegreeToDMS( latStr, "%1d", "0.000");
                lat_degree = latDMS1[0];
                lat_min = latDMS1[1];
                lat_sec = latDMS1[2] + "." + latDMS1[3];
                this.et_left_lat_degree.setText(lat_degree);
                this.et_left_lat_min.setText(lat_min);
                this.et_left_lat_sec.setText(lat_sec);

                ellipsoidHeightStr = "" + left_point.getHeightO();
                this.et_left_ellipsoid_height.setText(ellipsoidHeightStr);

                //우측
                right_point.setLonO(Util.convertStrToDouble(this.mod_item.getRx()));
                right_point.setLatO(Util.convertStrToDouble(this.mod_item.getRy()));
                right_point.setHeightO(Util.convertStrToDouble(this.mod_item.getRz()));

                right_point.geoid_H = this.mod_item.getGeoidH();
                right_point.setEllipHeight(this.mod_item.getEllipH());
                right_point.autoCalcByOneNoCalib(); // 좌표계산.

                lonStr = "" + right_point.getOriginLonO();
                String[] lonDMS2 = TSDispFormat.convertDegreeToDMS( lonStr, "%1d", "0.000");
                lon_degree = lonDMS2[0];
                lon_min = lonDMS2[1];
                lon_sec = lonDMS2[2] + "." + lonDMS2[3];
                this.et_right_lon_degree.setText(lon_degree);
                this.et_right_lon_min.setText(lon_min);
                this.et_right_lon_sec.setText(lon_sec);

                latStr = "" + right_point.getOriginLatO();

                String[] latDMS2 = TSDispFormat.convertDegreeToDMS( latStr, "%1d", "0.000");
                lat_degree = latDMS2[0];
                lat_min = latDMS2[1];
                lat_sec = latDMS2[2] + "." + latDMS2[3];
                this.et_right_lat_degree.setText(lat_degree);
                this.et_right_lat_min.setText(lat_min);
                this.et_right_lat_sec.setText(lat_sec);

                ellipsoidHeightStr = "" + right_point.getHeightO();
                this.et_right_ellipsoid_height.setText(ellipsoidHeightStr);
                break;
        }

        // Azimuth and offsets are filled in every mode, so switching to azimuth mode shows the
        // stored values; saveDB also re-reads these fields on every save.
        this.et_azimuth.setText("" + this.mod_item.getAzimuth());
        this.et_left_offset.setText("" + this.mod_item.getLeftOffset());
        this.et_right_offset.setText("" + this.mod_item.getRightOffset());
        // Side type positions match the lrType that saveDB stored: 0 both, 1 left, 2 right.
        this.spinner_lr_type.setSelection(this.mod_item.getLrType());

        // Template selections are restored only when templates exist; a stored template idx no
        // longer in tpList falls back to position 0.
        if(this.tpList.size() != 0) {
            this.spinner_tp_left.setSelection(this.getPosTemplate(this.mod_item.getTpLeft()) == -1 ? 0 : this.getPosTemplate(this.mod_item.getTpLeft()));
            this.spinner_tp_right.setSelection(this.getPosTemplate(this.mod_item.getTpRight()) == -1 ? 0 : this.getPosTemplate(this.mod_item.getTpRight()));
        }
    }

    /**
     * Returns the tpList position whose idx equals tpIdx, or -1 when the list is empty or nothing
     * matches. For example, with idx values 4, 9 and 12, tpIdx 9 gives 1 and tpIdx 7 gives -1,
     * which setModViewAndData maps to position 0.
     */
    private int getPosTemplate(int tpIdx) {
        if(this.tpList.size() == 0) return -1;
        int tpPos = -1;

        for(int i = 0; i < this.tpList.size() ; i++) {
            if(this.tpList.elementAt(i).getIdx() == tpIdx) {
                tpPos = i;
                break;
            }
        }

        return tpPos;
    }

    /**
     * A radio group calls this once for the button losing its check and once for the button
     * gaining it. Only the call with b true changes visibility, so each switch is applied once.
     * The three coordinate buttons each show one set of center, left and right rows and hide the
     * other two sets. The two mode buttons swap the end-point fields and the azimuth fields.
     */
    CompoundButton.OnCheckedChangeListener changeListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton view, boolean b) {
            switch (view.getId()) {
                case R.id.rbtn_xy:
                    if(b) {
                        lin_xy.setVisibility(View.VISIBLE);
                        lin_left_xy.setVisibility(View.VISIBLE);
                        lin_right_xy.setVisibility(View.VISIBLE);

                        lin_degree.setVisibility(View.GONE);
                        lin_left_degree.setVisibility(View.GONE);
                        lin_right_degree.setVisibility(View.GONE);

                        lin_dms.setVisibility(View.GONE);
                        lin_left_dms.setVisibility(View.GONE);
                        lin_right_dms.setVisibility(View.GONE);
                    }
                    break;
                case R.id.rbtn_degree:
                    if(b) {
                        lin_xy.setVisibility(View.GONE);
                        lin_left_xy.setVisibility(View.GONE);
                        lin_right_xy.setVisibility(View.GONE);

                        lin_degree.setVisibility(View.VISIBLE);
                        lin_left_degree.setVisibility(View.VISIBLE);
                        lin_right_degree.setVisibility(View.VISIBLE);

                        lin_dms.setVisibility(View.GONE);
                        lin_left_dms.setVisibility(View.GONE);
                        lin_right_dms.setVisibility(View.GONE);
                    }
                    break;
                case R.id.rbtn_dms:
                    if(b) {
                        lin_xy.setVisibility(View.GONE);
                        lin_left_xy.setVisibility(View.GONE);
                        lin_right_xy.setVisibility(View.GONE);

                        lin_degree.setVisibility(View.GONE);
                        lin_left_degree.setVisibility(View.GONE);
                        lin_right_degree.setVisibility(View.GONE);

                        lin_dms.setVisibility(View.VISIBLE);
                        lin_left_dms.setVisibility(View.VISIBLE);
                        lin_right_dms.setVisibility(View.VISIBLE);
                    }
                    break;
                // End-point mode shows the left and right coordinate rows, while azimuth mode
                // hides them and shows the azimuth and offset inputs instead; the add handler
                // picks its path from the same radio_group2 state.
                case R.id.rbtn_lr_point:
                    if(b) {
                        lin_p_lr_xy.setVisibility(View.VISIBLE);
                        lin_p_azimuth.setVisibility(View.GONE);
                    }
                    break;
                case R.id.rbtn_azimuth:
                    if(b) {
                        lin_p_lr_xy.setVisibility(View.GONE);
                        lin_p_azimuth.setVisibility(View.VISIBLE);
                    }
                    break;
            }
        }
    };

    public View.OnClickListener listener = new OnSingleClickListener() {
        @Override
        public void onSingleClick(View v) {

            // left_point2 and right_point2 are filled only in the azimuth branches, where they
            // hold the computed ends whose coordinates replace the typed end values.
            measurepoint center_point = null;
            measurepoint left_point = null;
            measurepoint right_point = null;

            measurepoint left_point2 = null;
            measurepoint right_point2 = null;

            String pointName, inputX, inputY, inputZ, inputD_lat, inputD_lon, inputD_alt, inputD1_lat, inputD1_lon, inputD1_alt;
            String lat_degree, lat_min, lat_sec, lon_degree, lon_min, lon_sec, heightStr;

            String lat_degree1, lat_min1, lat_sec1, lon_degree1, lon_min1, lon_sec1, heightStr1;
            String lat_degree2, lat_min2, lat_sec2, lon_degree2, lon_min2, lon_sec2, heightStr2;

            double offsetLeft, offsetRight, azimuth;


            switch (v.getId()) {
                case R.id.lin_preview:
                    // isShown is false whenever the frame or any ancestor is not visible, and then
                    // the frame is made visible; the arrow icon is swapped to match the new state.
                    if (frame_canvas.isShown()) {
                        frame_canvas.setVisibility(View.GONE);
                        iv_show_hide.setImageResource(R.drawable.ic_up);
                    } else {
                        frame_canvas.setVisibility(View.VISIBLE);
                        iv_show_hide.setImageResource(R.drawable.ic_down);
                    }

                    break;

                case R.id.ibtn_zoom_in:
                    // zoomIn and zoomOut change the canvas scale, and invalidate asks for a redraw
                    // so the new scale appears at once.
                    previewCanvasView.zoomIn();
                    previewCanvasView.invalidate();
                    break;

                case R.id.ibtn_zoom_out:
                    previewCanvasView.zoomOut();
                    previewCanvasView.invalidate();
                    break;

                case R.id.btn_add:

                    vec_points.clear();

                    // Three fresh points on each press, so nothing carries over from an earlier
                    // press that failed validation. Each one takes the current work's display and
                    // coordinate settings before any conversion.
                    center_point = new measurepoint();
                    center_point.setDisplayValue(app.getCurrentWorkInfo().workDisplay);
                    center_point.setWorkCoord(app.getCurrentWorkInfo().workCoord);

                    left_point = new measurepoint();
                    left_point.setDisplayValue(app.getCurrentWorkInfo().workDisplay);
                    left_point.setWorkCoord(app.getCurrentWorkInfo().workCoord);

                    right_point = new measurepoint();
                    right_point.setDisplayValue(app.getCurrentWorkInfo().workDisplay);
                    right_point.setWorkCoord(app.getCurrentWorkInfo().workCoord);

                    pointName = et_point_name.getText().toString().trim();

                    // Dispatches on the checked coordinate button; with none checked, no case
                    // matches and nothing is validated or saved.
                    switch (radio_group.getCheckedRadioButtonId()) {
                        case R.id.rbtn_xy:
                            inputX = et_input_x.getText().toString().trim();
                            inputY = et_input_y.getText().toString().trim();
                            inputZ = et_input_z.getText().toString().trim();

                            String inputL = et_left_input_x.getText().toString().trim();
                            String inputL1 = et_left_input_y.getText().toString().trim();
                            String inputL2 = et_left_input_z.getText().toString().trim();

                            String inputR = et_right_input_x.getText().toString().trim();
                            String inputR1 = et_right_input_y.getText().toString().trim();
                            String inputR2 = et_right_input_z.getText().toString().trim();

                            // In azimuth mode, the center is placed from its plane values with
                            // zeroed geographic values and converted with autoCalcByTmNoCalib. The
                            // helper then derives each end from its offset and the azimuth, and
                            // each end becomes a measurepoint whose origin X and Y replace the
                            // typed text.
                            if(radio_group2.getCheckedRadioButtonId() == R.id.rbtn_azimuth) {

                                azimuth = Util.convertStrToDouble(et_azimuth.getText().toString());
                                offsetLeft = Util.convertStrToDouble(et_left_offset.getText().toString());
                                offsetRight = Util.convertStrToDouble(et_right_offset.getText().toString());

                                center_point.setMeasurePointName(pointName);
                                center_point.setXYZ(Util.convertStrToDouble(inputX), Util.convertStrToDouble(inputY), Util.convertStrToDouble(inputZ)); // 실제 계산값
                                center_point.setLonO(0.0);
                                center_point.setLatO(0.0);
                                center_point.setHeightO(0.0);

                                center_point.autoCalcByTmNoCalib();

                                Vec3 leftPoint = Util.calcLeftPointByAzimuth(offsetLeft, azimuth, center_point);
                                Vec3 rightPoint = Util.calcRightPointByAzimuth(offsetRight, azimuth, center_point);

                                left_point2 = new measurepoint();
                                left_point2.setDisplayValue(app.getCurrentWorkInfo().workDisplay);
                                left_point2.setWorkCoord(app.getCurrentWorkInfo().workCoord);
                                left_point2.setXYZ(leftPoint.x, leftPoint.y, leftPoint.z);
                                left_point2.autoCalcByTmNoCalib();

                                right_point2 = new measurepoint();
                                right_point2.setDisplayValue(app.getCurrentWorkInfo().workDisplay);
                                right_point2.setWorkCoord(app.getCurrentWorkInfo().workCoord);
                                right_point2.setXYZ(rightPoint.x, rightPoint.y, rightPoint.z);
                                right_point2.autoCalcByTmNoCalib();

                                // Only X and Y are replaced. inputL2 and inputR2 still come from
                                // the left and right Z fields, so those must be filled in azimuth
                                // mode too, or validation stops with the end-point message.
                                inputL = "" + left_point2.getOriginX();
                                inputL1 = "" + left_point2.getOriginY();

                                inputR = "" + right_point2.getOriginX();
                                inputR1 = "" + right_point2.getOriginY();
                            }

                            // Checks run in order: name, center, left end, right end, and the
                            // database duplicate check last. The first failure shows its message,
                            // and nothing is saved on that press.
                            if (pointName.equals("")) {
                                Toast.makeText(getActivity(), R.string.please_input_point_name, Toast.LENGTH_SHORT).show();
                            } else if (inputX.equals("")) {
                                Toast.makeText(getActivity(), R.string.please_input_center_point, Toast.LENGTH_SHORT).show();
                            } else if (inputY.equals("")) {
                                Toast.makeText(getActivity(), R.string.please_input_center_point, Toast.LENGTH_SHORT).show();
                            } else if (inputZ.equals("")) {
                                Toast.makeText(getActivity(), R.string.please_input_center_point, Toast.LENGTH_SHORT).show();
                            } else if (inputL.equals("")) {
                                Toast.makeText(getActivity(), R.string.please_input_left_end_point, Toast.LENGTH_SHORT).show();
                            } else if (inputL1.equals("")) {
                                Toast.makeText(getActivity(), R.string.please_input_left_end_point, Toast.LENGTH_SHORT).show();
                            } else if (inputL2.equals("")) {
                                Toast.makeText(getActivity(), R.string.please_input_left_end_point, Toast.LENGTH_SHORT).show();
                            } else if (inputR.equals("")) {
                                Toast.makeText(getActivity(), R.string.please_input_right_end_point, Toast.LENGTH_SHORT).show();
                            } else if (inputR1.equals("")) {
                                Toast.makeText(getActivity(), R.string.please_input_right_end_point, Toast.LENGTH_SHORT).show();
                            } else if (inputR2.equals("")) {
                                Toast.makeText(getActivity(), R.string.please_input_right_end_point, Toast.LENGTH_SHORT).show();
                            } else if(checkDupPointName(pointName)) {
                                Util.showToast(mActivity, R.string.exist_same_point_name);
                            } else {
                                // The center is set again here because the azimuth branch is
                                // skipped in end-point mode. Geographic values are zeroed so that
                                // autoCalcByTmNoCalib derives them from the plane values.
                                center_point.setMeasurePointName(pointName);
                                center_point.setXYZ(Util.convertStrToDouble(inputX), Util.convertStrToDouble(inputY), Util.convertStrToDouble(inputZ)); // 실제 계산값
                                center_point.setLonO(0.0);
                                center_point.setLatO(0.0);
                                center_point.setHeightO(0.0);

                                left_point.setXYZ(Util.convertStrToDouble(inputL), Util.convertStrToDouble(inputL1), Util.convertStrToDouble(inputL2)); // 실제 계산값
                                left_point.setLonO(0.0);
                                left_point.setLatO(0.0);
                                left_point.setHeightO(0.0);

                                right_point.setXYZ(Util.convertStrToDouble(inputR), Util.convertStrToDouble(inputR1), Util.convertStrToDouble(inputR2)); // 실제 계산값
                                right_point.setLonO(0.0);
                                right_point.setLatO(0.0);
                                right_point.setHeightO(0.0);

                                // Any exception in the conversion or the geoid lookup is only
                                // printed, and saveDB still runs with whatever values the points
                                // hold by then.
                                try {
                                    center_point.autoCalcByTmNoCalib();
                                    left_point.autoCalcByTmNoCalib();
                                    right_point.autoCalcByTmNoCalib();

                                    //geoid는 자동 재계산
                                    center_point.geoid_H = Util.getGeoidHeight(getActivity(), center_point);
                                    // The geoid height is added to the computed height. For
                                    // example, 80.20 plus a geoid height of 25.10 sets HeightO to
                                    // 105.30.
                                    center_point.setHeightO(center_point.getHeightO() + center_point.geoid_H);

                                    left_point.geoid_H = Util.getGeoidHeight(getActivity(), left_point);
                                    left_point.setHeightO(left_point.getHeightO() + left_point.geoid_H);

                                    right_point.geoid_H = Util.getGeoidHeight(getActivity(), right_point);
                                    right_point.setHeightO(right_point.getHeightO() + right_point.geoid_H);

                                    // Stores the center's latitude and longitude as text under the
                                    // RECENT_CUR_POS keys through the inherited edit object, then
                                    // commits them.
                                    edit.putString("RECENT_CUR_POS_LAT", "" + center_point.getOriginLatO());
                                    edit.putString("RECENT_CUR_POS_LON", "" + center_point.getOriginLonO());
                                    edit.commit();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                                // Runs only after every check has passed; saveDB reads the
                                // coordinate type, templates, azimuth and offsets from the views
                                // again.
                                saveDB(center_point, left_point, right_point);
                            }
                            break;

                        // The right end's degree text goes into the lat_degree2, lon_degree2 and
                        // heightStr2 variables declared for DMS, and the checks and save below use
                        // those names for it.
                        case R.id.rbtn_degree:
                            // DB에 저장
                            inputD_lat = et_input_d_lat.getText().toString().trim();
                            inputD_lon = et_input_d_lon.getText().toString().trim();
                            inputD_alt = et_input_d_alt.getText().toString().trim();

                            inputD1_lat = et_left_input_d_lat.getText().toString().trim();
                            inputD1_lon = et_left_input_d_lon.getText().toString().trim();
                            inputD1_alt = et_left_input_d_alt.getText().toString().trim();

                            lat_degree2 = et_right_input_d_lat.getText().toString().trim();
                            lon_degree2 = et_right_input_d_lon.getText().toString().trim();
                            heightStr2 = et_right_input_d_alt.getText().toString().trim();

                            // The degree azimuth path sets the center's geographic values, zeroes
                            // its XYZ and looks up the geoid height before autoCalcByOneNoCalib
                            // gives plane values. The offset ends are then turned back into
                            // geographic values with autoCalcByTmNoCalib; their latitude and
                            // longitude replace the typed text, while the end heights still come
                            // from the fields.
                            if(radio_group2.getCheckedRadioButtonId() == R.id.rbtn_azimuth) {

                                azimuth = Util.convertStrToDouble(et_azimuth.getText().toString());
                                offsetLeft = Util.convertStrToDouble(et_left_offset.getText().toString());
                                offsetRight = Util.convertStrToDouble(et_right_offset.getText().toString());

                                center_point.setMeasurePointName(pointName);
                                center_point.setLonO(Util.convertStrToDouble(inputD_lon));
                                center_point.setLatO(Util.convertStrToDouble(inputD_lat));
                                center_point.setHeightO(Util.convertStrToDouble(inputD_alt));
                                center_point.setXYZ(0.0, 0.0, 0.0);
                                center_point.geoid_H = Util.getGeoidHeight(getActivity(), center_point);

                                center_point.autoCalcByOneNoCalib();

                                Vec3 leftPoint = Util.calcLeftPointByAzimuth(offsetLeft, azimuth, center_point);
                                Vec3 rightPoint = Util.calcRightPointByAzimuth(offsetRight, azimuth, center_point);

                                left_point2 = new measurepoint();
                                left_point2.setDisplayValue(app.getCurrentWorkInfo().workDisplay);
                                left_point2.setWorkCoord(app.getCurrentWorkInfo().workCoord);
                                left_point2.setXYZ(leftPoint.x, leftPoint.y, leftPoint.z);
                                left_point2.autoCalcByTmNoCalib();

                                right_point2 = new measurepoint();
                                right_point2.setDisplayValue(app.getCurrentWorkInfo().workDisplay);
                                right_point2.setWorkCoord(app.getCurrentWorkInfo().workCoord);
                                right_point2.setXYZ(rightPoint.x, rightPoint.y, rightPoint.z);
                                right_point2.autoCalcByTmNoCalib();

                                inputD1_lat = "" + left_point2.getLatO();
                                inputD1_lon = "" + left_point2.getLonO();

                                lat_degree2 = "" + right_point2.getLatO();
                                lon_degree2 = "" + right_point2.getLonO();
                            }

                            if (pointName.equals("")) {
                                Toast.makeText(getActivity(), R.string.please_input_point_name, Toast.LENGTH_SHORT).show();
                            } else if (inputD_lat.equals("")) {
                                Toast.makeText(getActivity(), R.string.please_input_center_point, Toast.LENGTH_SHORT).show();
                            } else if (inputD_lon.equals("")) {
                                Toast.makeText(getActivity(), R.string.please_input_center_point, Toast.LENGTH_SHORT).show();
                            } else if (inputD_alt.equals("")) {
                                Toast.makeText(getActivity(), R.string.please_input_center_point, Toast.LENGTH_SHORT).show();
                            } else if (inputD1_lat.equals("")) {
                                Toast.makeText(getActivity(), R.string.please_input_left_end_point, Toast.LENGTH_SHORT).show();
                            } else if (inputD1_lon.equals("")) {
                                Toast.makeText(getActivity(), R.string.please_input_left_end_point, Toast.LENGTH_SHORT).show();
                            } else if (inputD1_alt.equals("")) {
                                Toast.makeText(getActivity(), R.string.please_input_left_end_point, Toast.LENGTH_SHORT).show();
                            } else if (lat_degree2.equals("")) {
                                Toast.makeText(getActivity(), R.string.please_input_right_end_point, Toast.LENGTH_SHORT).show();
                            } else if (lon_degree2.equals("")) {
                                Toast.makeText(getActivity(), R.string.please_input_right_end_point, Toast.LENGTH_SHORT).show();
                            } else if (heightStr2.equals("")) {
                                Toast.makeText(getActivity(), R.string.please_input_right_end_point, Toast.LENGTH_SHORT).show();
                            } else if(checkDupPointName(pointName)) {
                                Util.showToast(mActivity, R.string.exist_same_point_name);
                            } else {
                                // Each point gets its geographic values and zeroed XYZ. Inside the
                                // try, geoid_H is set before autoCalcByOneNoCalib for each point,
                                // in the same order that the edit path uses before that call.
                                center_point.setMeasurePointName(pointName);
                                center_point.setLonO(Util.convertStrToDouble(inputD_lon));
                                center_point.setLatO(Util.convertStrToDouble(inputD_lat));
                                center_point.setHeightO(Util.convertStrToDouble(inputD_alt));

                                left_point.setLonO(Util.convertStrToDouble(inputD1_lon));
                                left_point.setLatO(Util.convertStrToDouble(inputD1_lat));
                                left_point.setHeightO(Util.convertStrToDouble(inputD1_alt));

                                right_point.setLonO(Util.convertStrToDouble(lon_degree2));
                                right_point.setLatO(Util.convertStrToDouble(lat_degree2));
                                right_point.setHeightO(Util.convertStrToDouble(heightStr2));

                                center_point.setXYZ(0.0, 0.0, 0.0);
                                left_point.setXYZ(0.0, 0.0, 0.0);
                                right_point.setXYZ(0.0, 0.0, 0.0);

                                try {
                                    center_point.geoid_H = Util.getGeoidHeight(getActivity(), center_point);
                                    center_point.autoCalcByOneNoCalib();

                                    left_point.geoid_H = Util.getGeoidHeight(getActivity(), left_point);
                                    left_point.autoCalcByOneNoCalib();

                                    right_point.geoid_H = Util.getGeoidHeight(getActivity(), right_point);
                                    right_point.autoCalcByOneNoCalib();

                                    edit.putString("RECENT_CUR_POS_LAT", "" + center_point.getOriginLatO());
                                    edit.putString("RECENT_CUR_POS_LON", "" + center_point.getOriginLonO());
                                    edit.commit();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                                saveDB(center_point, left_point, right_point);
                            }
                            break;
                        // DMS input is kept as separate degree, minute, second and height strings
                        // for each point, and is assembled into the "deg:min.sec/frac" text only
                        // after validation, or right away in azimuth mode.
                        case R.id.rbtn_dms:
                            // DB에 저장
                            lon_degree = et_lon_degree.getText().toString().trim();
                            lon_min = et_lon_min.getText().toString().trim();
                            lon_sec = et_lon_sec.getText().toString().trim();
                            lat_degree = et_lat_degree.getText().toString().trim();
                            lat_min = et_lat_min.getText().toString().trim();
                            lat_sec = et_lat_sec.getText().toString().trim();
                            heightStr = et_ellipsoid_height.getText().toString().trim();

                            lon_degree1 = et_left_lon_degree.getText().toString().trim();
                            lon_min1 = et_left_lon_min.getText().toString().trim();
                            lon_sec1 = et_left_lon_sec.getText().toString().trim();
                            lat_degree1 = et_left_lat_degree.getText().toString().trim();
                            lat_min1 = et_left_lat_min.getText().toString().trim();
                            lat_sec1 = et_left_lat_sec.getText().toString().trim();
                            heightStr1 = et_left_ellipsoid_height.getText().toString().trim();

                            lon_degree2 = et_right_lon_degree.getText().toString().trim();
                            lon_min2 = et_right_lon_min.getText().toString().trim();
                            lon_sec2 = et_right_lon_sec.getText().toString().trim();
                            lat_degree2 = et_right_lat_degree.getText().toString().trim();
                            lat_min2 = et_right_lat_min.getText().toString().trim();
                            lat_sec2 = et_right_lat_sec.getText().toString().trim();
                            heightStr2 = et_right_ellipsoid_height.getText().toString().trim();

                            if(radio_group2.getCheckedRadioButtonId() == R.id.rbtn_azimuth) {

                                azimuth = Util.convertStrToDouble(et_azimuth.getText().toString());
                                offsetLeft = Util.convertStrToDouble(et_left_offset.getText().toString());
                                offsetRight = Util.convertStrToDouble(et_right_offset.getText().toString());

                                // The seconds text is rewritten so that its decimal point becomes
                                // "/", giving the "deg:min.sec/frac" form that setLonT reads. For
                                // example, "12.5" becomes "12/5", "12." becomes "12/0", "12"
                                // becomes "12/0", and ".5" becomes "0/5".
                                if(lon_sec.contains(".")) {
                                    lon_sec = lon_sec.replace(".", "/");
                                    if(lon_sec.indexOf("/") == 0) {
                                        lon_sec = "0" + lon_sec;
                                    }
                                    if(lon_sec.indexOf("/") == lon_sec.length() - 1) {
                                        lon_sec += "0";
                                    }
                                } else {
                                    lon_sec = lon_sec + "/0";
                                }

                                if(lat_sec.contains(".")) {
                                    lat_sec = lat_sec.replace(".", "/");
                                    if(lat_sec.indexOf("/") == 0) {
                                        lat_sec = "0" + lat_sec;
                                    }
                                    if(lat_sec.indexOf("/") == lat_sec.length() - 1) {
                                        lat_sec += "0";
                                    }
                                } else {
                                    lat_sec = lat_sec + "/0";
                                }

                                // For example, degree "127", minute "5" and seconds already
                                // rewritten to "12/5" give "127:5.12/5", which setLonT reads.
                                String lonDms = lon_degree + ":" + lon_min + "." + lon_sec;
                                String latDms = lat_degree + ":" + lat_min + "." + lat_sec;

                                center_point.setMeasurePointName(pointName);
                                center_point.setLonT(lonDms);
                                center_point.setLatT(latDms);
                                center_point.setHeightT(heightStr);
                                center_point.setXYZ(0.0, 0.0, 0.0);
                                // autoCalcDmsToDegree runs first, so the geoid lookup sees degree
                                // values; autoCalcByThreeNoCalib then completes the center before
                                // the offsets are applied.
                                center_point.autoCalcDmsToDegree();
                                center_point.geoid_H = Util.getGeoidHeight(getActivity(), center_point);

                                center_point.autoCalcByThreeNoCalib();

                                Vec3 leftPoint = Util.calcLeftPointByAzimuth(offsetLeft, azimuth, center_point);
                                Vec3 rightPoint = Util.calcRightPointByAzimuth(offsetRight, azimuth, center_point);

                                left_point2 = new measurepoint();
                                left_point2.setDisplayValue(app.getCurrentWorkInfo().workDisplay);
                                left_point2.setWorkCoord(app.getCurrentWorkInfo().workCoord);
                                left_point2.setXYZ(leftPoint.x, leftPoint.y, leftPoint.z);
                                left_point2.autoCalcByTmNoCalib();

                                right_point2 = new measurepoint();
                                right_point2.setDisplayValue(app.getCurrentWorkInfo().workDisplay);
                                right_point2.setWorkCoord(app.getCurrentWorkInfo().workCoord);
                                right_point2.setXYZ(rightPoint.x, rightPoint.y, rightPoint.z);
                                right_point2.autoCalcByTmNoCalib();


                                // Each computed end's DMS text is cut into degree (before the
                                // first ":"), minutes (between ":" and the first ".") and seconds
                                // (after that "."). These pieces replace the typed left and right
                                // values, while the end heights still come from their fields.
                                lonDms = left_point2.getLonT();
                                latDms = left_point2.getLatT();

                                lon_degree1 = lonDms.substring(0, lonDms.indexOf(":"));
                                lon_min1 = lonDms.substring(lonDms.indexOf(":") + 1, lonDms.indexOf("."));
                                lon_sec1 = lonDms.substring(lonDms.indexOf(".") + 1);

                                lat_degree1 = latDms.substring(0, latDms.indexOf(":"));
                                lat_min1 = latDms.substring(latDms.indexOf(":") + 1, latDms.indexOf("."));
                                lat_sec1 = latDms.substring(latDms.indexOf(".") + 1);


                                lonDms = right_point2.getLonT();
                                latDms = right_point2.getLatT();

                                lon_degree2 = lonDms.substring(0, lonDms.indexOf(":"));
                                lon_min2 = lonDms.substring(lonDms.indexOf(":") + 1, lonDms.indexOf("."));
                                lon_sec2 = lonDms.substring(lonDms.indexOf(".") + 1);

                                lat_degree2 = latDms.substring(0, latDms.indexOf(":"));
                                lat_min2 = latDms.substring(latDms.indexOf(":") + 1, latDms.indexOf("."));
                                lat_sec2 = latDms.substring(latDms.indexOf(".") + 1);
                            }

                            // Every piece must be non-empty. In azimuth mode, the center seconds
                            // were already rewritten above and so are never empty here, and the
                            // end pieces come from the computed points.
                            if (pointName.equals("")) {
                                Toast.makeText(getActivity(), R.string.please_input_point_name, Toast.LENGTH_SHORT).show();
                            } else if (lat_degree.equals("") || lat_min.equals("") || lat_sec.equals("")) {
                                Toast.makeText(getActivity(), R.string.please_input_center_point, Toast.LENGTH_SHORT).show();
                            } else if (lon_degree.equals("") || lon_min.equals("") || lon_sec.equals("")) {
                                Toast.makeText(getActivity(), R.string.please_input_center_point, Toast.LENGTH_SHORT).show();
                            } else if (heightStr.equals("")) {
                                Toast.makeText(getActivity(), R.string.please_input_center_point, Toast.LENGTH_SHORT).show();
                            } else if (lat_degree1.equals("") || lat_min1.equals("") || lat_sec1.equals("")) {
                                Toast.makeText(getActivity(), R.string.please_input_left_end_point, Toast.LENGTH_SHORT).show();
                            } else if (lon_degree1.equals("") || lon_min1.equals("") || lon_sec1.equals("")) {
                                Toast.makeText(getActivity(), R.string.please_input_left_end_point, Toast.LENGTH_SHORT).show();
                            } else if (heightStr1.equals("")) {
                                Toast.makeText(getActivity(), R.string.please_input_left_end_point, Toast.LENGTH_SHORT).show();
                            } else if (lat_degree2.equals("") || lat_min2.equals("") || lat_sec2.equals("")) {
                                Toast.makeText(getActivity(), R.string.please_input_right_end_point, Toast.LENGTH_SHORT).show();
                            } else if (lon_degree2.equals("") || lon_min2.equals("") || lon_sec2.equals("")) {
                                Toast.makeText(getActivity(), R.string.please_input_right_end_point, Toast.LENGTH_SHORT).show();
                            } else if (heightStr2.equals("")) {
                                Toast.makeText(getActivity(), R.string.please_input_right_end_point, Toast.LENGTH_SHORT).show();
                            } else if(checkDupPointName(pointName)) {
                                Util.showToast(mActivity, R.string.exist_same_point_name);
                            } else {

                                // Unlike the rewrite above, text that already holds a slash is
                                // kept. In azimuth mode, the center seconds were rewritten before
                                // validation, so "12/5" stays "12/5" instead of becoming "12/5/0".
                                // Typed text such as "12.5" still becomes "12/5".
                                if(lon_sec.contains(".")) {
                                    lon_sec = lon_sec.replace(".", "/");
                                    if(lon_sec.indexOf("/") == 0) {
                                        lon_sec = "0" + lon_sec;
                                    }
                                    if(lon_sec.indexOf("/") == lon_sec.length() - 1) {
                                        lon_sec += "0";
                                    }
                                } else if(!lon_sec.contains("/")) {
                                    lon_sec = lon_sec + "/0";
                                }

                                if(lat_sec.contains(".")) {
                                    lat_sec = lat_sec.replace(".", "/");
                                    if(lat_sec.indexOf("/") == 0) {
                                        lat_sec = "0" + lat_sec;
                                    }
                                    if(lat_sec.indexOf("/") == lat_sec.length() - 1) {
                                        lat_sec += "0";
                                    }
                                } else if(!lat_sec.contains("/")) {
                                    lat_sec = lat_sec + "/0";
                                }

                                String lonDms = lon_degree + ":" + lon_min + "." + lon_sec;
                                String latDms = lat_degree + ":" + lat_min + "." + lat_sec;

                                // The left and right seconds follow the same rule. In azimuth mode
                                // they come from getLonT and getLatT, and any that already hold a
                                // slash are kept as they are.
                                if(lon_sec1.contains(".")) {
                                    lon_sec1 = lon_sec1.replace(".", "/");
                                    if(lon_sec1.indexOf("/") == 0) {
                                        lon_sec1 = "0" + lon_sec1;
                                    }
                                    if(lon_sec1.indexOf("/") == lon_sec1.length() - 1) {
                                        lon_sec1 += "0";
                                    }
                                } else if(!lon_sec1.contains("/")) {
                                    lon_sec1 = lon_sec1 + "/0";
                                }

                                if(lat_sec1.contains(".")) {
                                    lat_sec1 = lat_sec1.replace(".", "/");
                                    if(lat_sec1.indexOf("/") == 0) {
                                        lat_sec1 = "0" + lat_sec1;
                                    }
                                    if(lat_sec1.indexOf("/") == lat_sec1.length() - 1) {
                                        lat_sec1 += "0";
                                    }
                                } else if(!lat_sec1.contains("/")) {
                                    lat_sec1 = lat_sec1 + "/0";
                                }


                                String lonDms1 = lon_degree1 + ":" + lon_min1 + "." + lon_sec1;
                                String latDms1 = lat_degree1 + ":" + lat_min1 + "." + lat_sec1;

                                if(lon_sec2.contains(".")) {
                                    lon_sec2 = lon_sec2.replace(".", "/");
                                    if(lon_sec2.indexOf("/") == 0) {
                                        lon_sec2 = "0" + lon_sec2;
                                    }
                                    if(lon_sec2.indexOf("/") == lon_sec2.length() - 1) {
                                        lon_sec2 += "0";
                                    }
                                } else if(!lon_sec2.contains("/")) {
                                    lon_sec2 = lon_sec2 + "/0";
                                }

                                if(lat_sec2.contains(".")) {
                                    lat_sec2 = lat_sec2.replace(".", "/");
                                    if(lat_sec2.indexOf("/") == 0) {
                                        lat_sec2 = "0" + lat_sec2;
                                    }
                                    if(lat_sec2.indexOf("/") == lat_sec2.length() - 1) {
                                        lat_sec2 += "0";
                                    }
                                } else if(!lat_sec2.contains("/")) {
                                    lat_sec2 = lat_sec2 + "/0";
                                }


                                String lonDms2 = lon_degree2 + ":" + lon_min2 + "." + lon_sec2;
                                String latDms2 = lat_degree2 + ":" + lat_min2 + "." + lat_sec2;

                                // All three points take the assembled DMS text and typed heights;
                                // XYZ is zeroed so the conversions below fill the plane values.
                                center_point.setMeasurePointName(pointName);
                                center_point.setLonT(lonDms);
                                center_point.setLatT(latDms);
                                center_point.setHeightT(heightStr);

                                left_point.setLonT(lonDms1);
                                left_point.setLatT(latDms1);
                                left_point.setHeightT(heightStr1);

                                right_point.setLonT(lonDms2);
                                right_point.setLatT(latDms2);
                                right_point.setHeightT(heightStr2);

                                center_point.setXYZ(0.0, 0.0, 0.0);
                                left_point.setXYZ(0.0, 0.0, 0.0);
                                right_point.setXYZ(0.0, 0.0, 0.0);

                                // Each point is converted from DMS to degrees before its geoid
                                // lookup, and only then is autoCalcByThreeNoCalib run. An
                                // exception is printed, and saving continues with whatever values
                                // are set.
                                try {
                                    center_point.autoCalcDmsToDegree();
                                    left_point.autoCalcDmsToDegree();
                                    right_point.autoCalcDmsToDegree();

                                    center_point.geoid_H = Util.getGeoidHeight(getActivity(), center_point);
                                    center_point.autoCalcByThreeNoCalib();

                                    left_point.geoid_H = Util.getGeoidHeight(getActivity(), left_point);
                                    left_point.autoCalcByThreeNoCalib();

                                    right_point.geoid_H = Util.getGeoidHeight(getActivity(), right_point);
                                    right_point.autoCalcByThreeNoCalib();

                                    edit.putString("RECENT_CUR_POS_LAT", "" + center_point.getOriginLatO());
                                    edit.putString("RECENT_CUR_POS_LON", "" + center_point.getOriginLonO());
                                    edit.commit();

                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                                saveDB(center_point, left_point, right_point);
                            }
                            break;
                    }
                    break;
                case R.id.btn_close:
                    // add_point_flag is set only by a successful 5200 reply; the target then gets
                    // result code 5200 with the activity's intent before the dialog is dismissed.
                    if(add_point_flag) {
                        getTargetFragment().onActivityResult(getTargetRequestCode(), 5200, getActivity().getIntent());
                    }

                    getDialog().dismiss();
                    break;
            }
        }
    };

    /**
     * Returns true when the lookup finds any row with this name. Edit mode also passes the edited
     * row's idx. flag starts true, so a failing lookup counts as a duplicate and blocks saving.
     * For example, a lookup returning two rows gives true, and an empty result gives false.
     */
    private boolean checkDupPointName(String name) {

        Vector<CrossStakeoutVpointVO> vec = null;
        boolean flag = true;

        try {

            if(this.op_mode == MOD_VIEW) {
                vec = PolaCrossStakeoutVpointDB.checkDupPointNameForMod(this.app, mod_item.getIdx(), getArguments().getInt("csw_idx", -1), name);
            } else if(this.op_mode == CREATE_VIEW) {
                vec = PolaCrossStakeoutVpointDB.checkDupPointNameForAdd(this.app, getArguments().getInt("csw_idx", -1), name);
            }

            if(vec.size() == 0) {
                flag = false;
            } else {
                flag = true;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        return flag;
    }

    /**
     * Writes the three points to the database and, on commit, notifies the target fragment and
     * closes. The stored coordinate texts are each point's origin longitude, latitude and height,
     * whatever form the user typed.
     */
    private void saveDB(measurepoint center_point, measurepoint left_point, measurepoint right_point) {
        try {
            // getInt without a default returns 0 when "csw_idx" is absent, while checkDupPointName
            // reads the same key with -1 as its default.
            int csw_idx = getArguments().getInt("csw_idx");
            String pName = et_point_name.getText().toString();

            // rbtn_xy and the case of no checked button both fall to the default 0; only the
            // degree and DMS buttons change the value.
            int coordType = 0;
            switch (radio_group.getCheckedRadioButtonId()) { // 0 : XY, 1 : 경위도(DEG), 2 : 경위도(DMS)
                case R.id.rbtn_degree:
                    coordType = 1;
                    break;
                case R.id.rbtn_dms:
                    coordType = 2;
                    break;
                default: break;
            }

            int lrType = this.spinner_lr_type.getSelectedItemPosition();

            // Without templates, both template indices stay -1 and both names stay empty.
            int tpLeft = -1, tpRight = -1;
            String lName = "", rName = "";

            if(this.tpList != null  && this.tpList.size() > 0) {
                // Spinner positions are mapped to each template's idx and name through tpList,
                // which works because the adapter was built from tpNameList in the same order.
                tpLeft = this.tpList.elementAt(this.spinner_tp_left.getSelectedItemPosition()).getIdx();
                tpRight = this.tpList.elementAt(this.spinner_tp_right.getSelectedItemPosition()).getIdx();

                lName = this.tpList.elementAt(this.spinner_tp_left.getSelectedItemPosition()).getTpName();
                rName = this.tpList.elementAt(this.spinner_tp_right.getSelectedItemPosition()).getTpName();
            }

            // Azimuth and offsets are parsed from their fields in every mode, so end-point saves
            // also store whatever these fields hold.
            double azimuth = Util.convertStrToDouble(et_azimuth.getText().toString());
            double leftOffset = Util.convertStrToDouble(et_left_offset.getText().toString());
            double rightOffset = Util.convertStrToDouble(et_right_offset.getText().toString());


            // The update passes geoid and ellipsoid heights before the side type and templates and
            // passes azimuth and offsets last; insertPointInfo below uses a different order.
            if(this.op_mode == MOD_VIEW) {
                // DB에 저장
                boolean committed = PolaCrossStakeoutVpointDB.updatePointInfo(app,
                        mod_item.getIdx(),
                        pName,
                        coordType,
                        String.valueOf(center_point.getOriginLonO()),
                        String.valueOf(center_point.getOriginLatO()),
                        String.valueOf(center_point.getOriginHeightO()),
                        String.valueOf(left_point.getOriginLonO()),
                        String.valueOf(left_point.getOriginLatO()),
                        String.valueOf(left_point.getOriginHeightO()),
                        String.valueOf(right_point.getOriginLonO()),
                        String.valueOf(right_point.getOriginLatO()),
                        String.valueOf(right_point.getOriginHeightO()),
                        center_point.geoid_H,
                        center_point.getEllipHeight(),
                        lrType,
                        tpLeft,
                        tpRight,
                        lName,
                        rName,
                        azimuth,
                        leftOffset,
                        rightOffset);


                // Only a committed update copies the values into mod_item and closes. Otherwise no
                // message appears and the dialog stays open with the user's input.
                if(committed) {
                    Util.showToast(mActivity, R.string.complete_edit);

                    mod_item.setpName(pName);
                    mod_item.setCoordType(coordType);
                    mod_item.setX(String.valueOf(center_point.getOriginLonO()));
                    mod_item.setY(String.valueOf(center_point.getOriginLatO()));
                    mod_item.setZ(String.valueOf(center_point.getOriginHeightO()));

                    mod_item.setLx(String.valueOf(left_point.getOriginLonO()));
                    mod_item.setLy(String.valueOf(left_point.getOriginLatO()));
                    mod_item.setLz(String.valueOf(left_point.getOriginHeightO()));

                    mod_item.setRx(String.valueOf(right_point.getOriginLonO()));
                    mod_item.setRy(String.valueOf(right_point.getOriginLatO()));
                    mod_item.setRz(String.valueOf(right_point.getOriginHeightO()));

                    mod_item.setAzimuth(azimuth);
                    mod_item.setLeftOffset(leftOffset);
                    mod_item.setRightOffset(rightOffset);

                    mod_item.setLrType(lrType);
                    mod_item.setTpLeft(tpLeft);
                    mod_item.setTpRight(tpRight);

                    mod_item.setTpLeftName(lName);
                    mod_item.setTpRightName(rName);

                    // The activity's own intent is reused to carry "mode" and the updated
                    // "mod_item" back through onActivityResult.
                    Intent intent = getActivity().getIntent();
                    intent.putExtra("mode", this.op_mode);
                    intent.putExtra("mod_item", mod_item);

                    getTargetFragment().onActivityResult(getTargetRequestCode(), Activity.RESULT_OK, intent);

                    closePopup();
                }

            } else {
                // The insert passes a literal 0 right after the name, and puts azimuth and offsets
                // before the geoid and ellipsoid heights, the opposite of the update's order.
                boolean committed = PolaCrossStakeoutVpointDB.insertPointInfo(this.app,
                        csw_idx,
                        pName,
                        0,
                        coordType,
                        String.valueOf(center_point.getOriginLonO()),
                        String.valueOf(center_point.getOriginLatO()),
                        String.valueOf(center_point.getOriginHeightO()),
                        String.valueOf(left_point.getOriginLonO()),
                        String.valueOf(left_point.getOriginLatO()),
                        String.valueOf(left_point.getOriginHeightO()),
                        String.valueOf(right_point.getOriginLonO()),
                        String.valueOf(right_point.getOriginLatO()),
                        String.valueOf(right_point.getOriginHeightO()),
                        azimuth,
                        leftOffset,
                        rightOffset,
                        center_point.geoid_H,
                        center_point.getEllipHeight(),
                        lrType,
                        tpLeft,
                        tpRight,
                        lName,
                        rName);

                // On a committed insert, the target gets RESULT_OK with "mode" set, and the dialog
                // closes; a failed insert leaves it open.
                if(committed) {
                    Util.showToast(mActivity, R.string.complete_save);

                    Intent intent = getActivity().getIntent();
                    intent.putExtra("mode", this.op_mode);
                    getTargetFragment().onActivityResult(getTargetRequestCode(), Activity.RESULT_OK, intent);

                    closePopup();
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Loads every template, attaches each template's bp list by its idx, and collects the names in
     * the same order. An exception is printed and leaves the lists as filled so far.
     */
    private void loadTemplateList() {
        try {
            this.tpList = PolaTemplateListDB.selectTemplateListAll(this.app);
            this.tpNameList = new Vector<>();
            // 템플릿 목록을 받고,
            // 목록별 Bp 목록을 받는다.
            for(CrossStakeoutTemplateVO vo : tpList) {
                vo.setBpList(PolaTemplateBpDB.selectBpListByTpIdx(this.app, vo.getIdx()));
                this.tpNameList.add(vo.getTpName());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    private void initPointInfo() {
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

        et_left_input_x.setText("");
        et_left_input_y.setText("");
        et_left_input_z.setText("");
        et_left_input_d_lat.setText("");
        et_left_input_d_lon.setText("");
        et_left_input_d_alt.setText("");
        et_left_lat_degree.setText("");
        et_left_lat_min.setText("");
        et_left_lat_sec.setText("");
        et_left_lon_degree.setText("");
        et_left_lon_min.setText("");
        et_left_lon_sec.setText("");
        et_left_ellipsoid_height.setText("");

        et_right_input_x.setText("");
        et_right_input_y.setText("");
        et_right_input_z.setText("");
        et_right_input_d_lat.setText("");
        et_right_input_d_lon.setText("");
        et_right_input_d_alt.setText("");
        et_right_lat_degree.setText("");
        et_right_lat_min.setText("");
        et_right_lat_sec.setText("");
        et_right_lon_degree.setText("");
        et_right_lon_min.setText("");
        et_right_lon_sec.setText("");
        et_ellipsoid_height.setText("");
    }

    /**
     * One-sided redraw: with no templates, or with an empty bp list for the chosen template, the
     * canvas is cleared instead of drawn.
     */
    private void redrawPreviewCanvas(int pos) {
        if(tpList.size() > 0) {
            if(tpList.elementAt(pos).getBpList().size() > 0) {
                previewCanvasView.setbpDataList(tpList.elementAt(pos).getBpList());

                previewCanvasView.setRight_cut(tpList.elementAt(pos).getCut());
                previewCanvasView.setRight_fill(tpList.elementAt(pos).getFill());
                previewCanvasView.invalidate();
            } else {
                clearPreviewCanvas();
            }
        } else {
            clearPreviewCanvas();
        }
    }

    /**
     * Two-sided redraw: a side whose template has no bp entries is passed as null, while cut and
     * fill are always taken from both chosen templates.
     */
    private void redrawPreviewCanvas(int pos_l, int pos_r) {

        if(tpList.size() > 0) {
            Vector bp_l = null;
            Vector bp_r = null;

            if(tpList.elementAt(pos_l).getBpList().size() > 0) {
                bp_l = tpList.elementAt(pos_l).getBpList();
            }

            if(tpList.elementAt(pos_r).getBpList().size() > 0) {
                bp_r = tpList.elementAt(pos_r).getBpList();
            }

            previewCanvasView.setbpDataList(bp_l, bp_r);

            previewCanvasView.setRight_cut(tpList.elementAt(pos_r).getCut());
            previewCanvasView.setRight_fill(tpList.elementAt(pos_r).getFill());
            previewCanvasView.setLeft_cut(tpList.elementAt(pos_l).getCut());
            previewCanvasView.setLeft_fill(tpList.elementAt(pos_l).getFill());

            previewCanvasView.invalidate();

        } else {
            clearPreviewCanvas();
        }
    }

    /**
     * Clears every template value on the canvas and redraws it empty; used whenever no template
     * data is available to show.
     */
    private void clearPreviewCanvas() {
        previewCanvasView.setbpDataList(null);
        previewCanvasView.setRight_cut(0);
        previewCanvasView.setRight_fill(0);
        previewCanvasView.setLeft_cut(0);
        previewCanvasView.setLeft_fill(0);
        previewCanvasView.invalidate();
    }

    /**
     * Only action 10400 is handled. Within it, sub-action 5400 fills the point name from a
     * returned point, and 5200 closes the dialog after a point was added.
     */
    @Override
    public void ariseGenEvent(senderObject sender, String str, int action) {
        Log.i(TAG, "####  str = " + str + ", action = " + action);

        switch (action) {
            case 10400:
                // When logoutConcurrent returns true, the method returns before the progress
                // dialog is dismissed at the end.
                if(app.logoutConcurrent(sender.getRetCode(), getActivity())) return;

                int sub_code = sender.getSubActionCode();

                switch (sub_code) {
                    case 5400: // 마지막 포인트 정보
                        switch (sender.getRetCode()) {
                            case 1: // success
                                if(sender != null) {
                                    Vector retObject = sender.getRetObject();
                                    if(retObject != null) {
                                        // A reply with exactly one point fills the name from it;
                                        // any other count, or no object, shows the start name
                                        // string.
                                        if (retObject.size() == 1) {
                                            measurepoint tmpPoint = (measurepoint) retObject.elementAt(0);
                                            if(tmpPoint != null) {
                                                if (tmpPoint != null) {
                                                    String nextName = "1";
                                                    try {
                                                        // A numeric name is incremented, and any other name
                                                        // gets "1" appended. For example, "15" becomes "16",
                                                        // and "A7" fails to parse and becomes "A71".
                                                        int lastPointName = Integer.parseInt(tmpPoint.getMeasurePointName());
                                                        nextName = String.valueOf(lastPointName + 1);
                                                    } catch (Exception e) {
                                                        nextName = tmpPoint.getMeasurePointName() + "1";
                                                    }
                                                    et_point_name.setText(nextName);
                                                }
                                            }
                                        } else {
                                            et_point_name.setText(R.string.start_d_point_name);
                                        }
                                    } else {
                                        et_point_name.setText(R.string.start_d_point_name);
                                    }
                                }
                                break;

                            case -1: // fail
                                try {
                                    Toast.makeText(getActivity(), sender.getMessage() + ", retCode = " + sender.getRetCode(), Toast.LENGTH_SHORT).show();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                        }
                        break;

                    case 5200: // 포인트 추가
                        switch (sender.getRetCode()) {
                            case 1: // success
                                if(sender != null) {
                                    // 데이터 추가
                                    add_point_flag = true;
                                    // Sets the flag, reports 5200 to the target with the
                                    // activity's intent, and dismisses. A later close does not run
                                    // because the dialog is gone.
                                    getTargetFragment().onActivityResult(getTargetRequestCode(), 5200, getActivity().getIntent());
                                    getDialog().dismiss();
                                }
                                break;

                            case -1: // fail
                                try {
                                    Toast.makeText(getActivity(), sender.getMessage() + ", retCode = " + sender.getRetCode(), Toast.LENGTH_SHORT).show();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                break;
                        }
                        break;
                }

                // Reached for every sub-action once the logout check passes, so the progress
                // dialog is dismissed on success and failure alike.
                view_interface.dismissProgressDialog();
                break;
        }
    }
}
