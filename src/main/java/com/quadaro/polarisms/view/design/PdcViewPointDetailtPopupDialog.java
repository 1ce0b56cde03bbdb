/*
 * Shows one measured point's details in a dialog, lets the user edit or delete it, and reports the
 * outcome when the fragment is destroyed. On creation it reads its arguments and registers itself
 * as the event listener of a code operation and a PdcGcpOperation. It then binds the views and
 * either fills the fields from a point passed in the arguments or asks the library for the point
 * by index. Library answers come back through ariseGenEvent, which fills the fields, builds photo
 * thumbnails, finishes a save or closes after a delete. receiveMeasure_point is the shared state:
 * set by the load answer, changed in place by setMod, shown again after a save and handed to the
 * listener in onDestroy.
 */
package com.quadaro.polarisms.view.design;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import com.quadaro.fisdrone.SmartMGApplication;
import com.quadaro.fisdrone.entity.PolaPhotoVO;
import com.quadaro.fisdrone.entity.point.VirStkManage;
import com.quadaro.fisdrone.utility.AppPath;
import com.quadaro.fisdrone.utility.CameraUtil;
import com.quadaro.fisdrone.utility.ConstantValue.ConstantValueDefault;
import com.quadaro.fisdrone.utility.GLV;
import com.quadaro.fisdrone.utility.OnSingleClickListener;
import com.quadaro.fisdrone.utility.URL;
import com.quadaro.fisdrone.utility.Util;
import com.quadaro.fisdrone.utility.polarisDB.PolaPhotoDB;
import com.quadaro.fisdrone.view.ViewInterface;
import com.quadaro.fisdrone.view.measure.PointPhotoViewPopupDialog;
import com.quadaro.magnetlib.job.PdcGcpOperation;
import com.quadaro.magnetlib.job.cross;
import com.quadaro.magnetlib.job.listpage;
import com.quadaro.magnetlib.job.measurepoint;
import com.quadaro.magnetlib.job.workinfo;
import com.quadaro.magnetlib.magnetLibMain;
import com.quadaro.magnetlib.magnetListner;
import com.quadaro.magnetlib.senderObject;
import com.quadaro.magnetlib.setup.coord;
import com.quadaro.magnetlib.setup.displayvalue;
import com.quadaro.magnetlib.type.code;
import com.quadaro.magnetlib.type.codeoperation;
import com.quadaro.polarisms.R;
import com.quadaro.smartmagnetts.utility.TSDispFormat;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;
import java.util.Vector;

import org.json.JSONObject;

/**
 * Implements magnetListner so that both operations created in setInit, the code operation and the
 * point operation, deliver their results to ariseGenEvent on this same instance.
 */
public class PdcViewPointDetailtPopupDialog extends DialogFragment implements magnetListner {
    public static final String TAG = PdcViewPointDetailtPopupDialog.class.getName();
    /**
     * Alert type passed to alertDialog_show for the point delete confirmation. Its positive button
     * then calls actionPointDelete. The photo confirmations use the separate types 130 and 140.
     */
    public static final int ACTION_POINT_DEL = 1010;
    /**
     * Result code passed to both the DialogListener and the target fragment in onDestroy. Its
     * value equals the platform's Activity.RESULT_OK, so a target fragment can compare against
     * either constant.
     */
    public static final int RESULT_OK = -1;
    /**
     * Action codes given to DialogListener.dialogListener in onDestroy; which one is sent depends
     * on checkMod and checkDel.
     */
    public static final int ACTION_NONE = 0;
    public static final int ACTION_MOD = 1;
    public static final int ACTION_DEL = 2;

    /**
     * True while the inputs are enabled. In that state btn_mod saves and btn_close cancels;
     * otherwise btn_mod enters edit mode and btn_close dismisses. It is written only by
     * setEditMode and setViewMode.
     */
    boolean editMode = false;
    ViewInterface view_interface;

    SmartMGApplication app = null;
    magnetLibMain lib_main = null;
    codeoperation code_operation = null;
    PdcGcpOperation pdcGcpOperation = null;
    /**
     * Point being shown and edited. It stays null until the load answer in ariseGenEvent assigns
     * it, and it is also null on the setPointInfo path, where btn_mod is hidden so setMod cannot
     * run. onDestroy passes it to the listener even when it is null.
     */
    measurepoint receiveMeasure_point = null;

    LinearLayout lin_bg = null;
    LinearLayout lin_site_photo = null;

    ArrayList<ImageView> del_btn_array = new ArrayList<>();

    /**
     * Photo names from the point's picture URL, joined by "|". Filled by the load answer and split
     * by viewWebPhoto.
     */
    String photo_files = "";
    /**
     * One entry per thumbnail, appended in the same loop step as the thumbnail's frame. A
     * thumbnail's tag therefore indexes both this vector and lin_site_photo's children while the
     * container starts empty.
     */
    Vector<PolaPhotoVO> vec_photo = new Vector<>();

    TextView tv_popup_title = null;
    TextView tv_target_height = null;

    EditText et_point_name = null;
    EditText et_input_code_name = null;
    EditText et_input_x = null;
    EditText et_input_y = null;
    EditText et_input_z = null;
    EditText et_input_ant_height = null;
    EditText et_input_geoid_height = null;
    EditText et_input_lat = null;
    EditText et_input_lon = null;
    EditText et_input_ellip_height = null;
    EditText et_input_pdop = null;
    EditText et_input_rms_h_v = null;
    EditText et_input_measure_count = null;
    EditText et_input_reg_date = null;
    EditText et_input_memo = null;
    EditText et_input_lat_dms = null;
    EditText et_input_lon_dms = null;

    Button btn_del = null;
    Button btn_mod = null;
    Button btn_close = null;

    /**
     * Set when a modify request is sent or a delete succeeds. onDestroy sends it to the target
     * fragment as the "edit_check" extra.
     */
    boolean edit_check_flag = false;
    /**
     * Code chosen in setMod. It is a field because, when a new code must be added first, the 28200
     * answer writes the new code index into this same object before attaching it to the point.
     */
    code selected_code = null;

    /**
     * Read from the "data_type" argument. It picks the list that setMod scans for duplicate names.
     * Value 4 also makes x, y and z editable, allows the delete button and skips the antenna
     * height shift on save.
     */
    int data_type = -1;
    /**
     * Read from the "index" argument and sent as the single item index of the load request.
     */
    int mPointIdx = -1;

    int imageview_id = 13500;
    /**
     * Full server URLs of the web photos, in the same order as the names in photo_files. Built by
     * viewWebPhoto.
     */
    String[] photo_url = null;
    /**
     * Position of the thumbnail whose delete is awaiting confirmation. It is -1 when none is
     * pending, and each delete step resets it to that value.
     */
    private int tmp_img_tag = -1;

    /**
     * Number of decimals used to show and compare x, y and z. The default of 3 is replaced in
     * setInit when the current work has a coordinate format.
     */
    int decimal_num = 3;

    /**
     * Set by a successful modify (28500) or delete (28300) answer. onDestroy uses them to choose
     * the action it reports; a modify takes precedence over a delete.
     */
    private boolean checkMod = false;
    private boolean checkDel = false;

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // The host activity must implement ViewInterface; otherwise this cast throws at attach
        // time. The reference is used to show and dismiss progress dialogs around each library
        // request.
        view_interface = (ViewInterface) context;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // A registered listener gets two calls in order: first the boolean form with checkMod,
        // then the action form with ACTION_MOD, ACTION_DEL or ACTION_NONE and the current point.
        if( mDialogListener != null ){
            mDialogListener.dialogListener(RESULT_OK, checkMod);
            if(checkMod){
                mDialogListener.dialogListener(RESULT_OK, ACTION_MOD, receiveMeasure_point);
            }else if(checkDel) {
                mDialogListener.dialogListener(RESULT_OK, ACTION_DEL, receiveMeasure_point);
            }else{
                mDialogListener.dialogListener(RESULT_OK, ACTION_NONE, receiveMeasure_point);
            }
        }

        // notify the target fragment
        if (getTargetFragment() != null) {
            // design_check is sent as false for the four point types tested below and as true for
            // any other type, including when no point was ever loaded.
            boolean designCheck = true;
            if(receiveMeasure_point != null) {
                if(receiveMeasure_point.getMpType() == 100 || receiveMeasure_point.getMpType() == 20 ||
                        receiveMeasure_point.getMpType() == 30 || receiveMeasure_point.getMpType() == 110) {
                    designCheck = false;
                }
            }
            Intent intent = new Intent();
            intent.putExtra("edit_check", edit_check_flag);
            intent.putExtra("design_check", designCheck);
            // The result is delivered by calling the target fragment's onActivityResult directly,
            // with the request code it was registered with and the two extras.
            getTargetFragment().onActivityResult(getTargetRequestCode(), RESULT_OK, intent);
        }
    }

    /**
     * Optional. When no listener is set, only the target fragment, if any, is told the outcome.
     */
    protected DialogListener mDialogListener = null ;

    /**
     * Callback pair invoked together from onDestroy. The first receives whether a modify
     * succeeded; the second receives the action taken and the point.
     */
    public static interface DialogListener {
        void dialogListener(int resultCode, boolean data) ;
        void dialogListener(int resultCode, int action, measurepoint mp) ;
    }
    public void setDialogListener(DialogListener listener) {
        mDialogListener = listener ;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        // The dialog's content is the inflated detail layout. All behaviour hangs on the views
        // bound from it, and the dialog has no built-in buttons.
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), AlertDialog.THEME_HOLO_DARK);

        LayoutInflater inflater = getActivity().getLayoutInflater();
        View dialogView = inflater.inflate(R.layout.view_point_detail_popup_dialog, null);

        // The order matters: setInit loads the application, arguments and decimal setting that
        // setView and the field formatting read. setView binds the views that setFunc writes to.
        // An exception anywhere skips the remaining steps, but the dialog is still built, possibly
        // with empty fields.
        try {
            setInit();
            setView(dialogView);
            setFunc();
        }
        catch (Exception e) {
            e.printStackTrace();
        }

        builder.setView(dialogView);

        return builder.create();
    }

    /**
     * Collects the shared state: the application, the library main object, the two arguments and
     * the decimal count. It also creates the two library operations that will answer into
     * ariseGenEvent.
     */
    private void setInit() throws Exception {
        this.app = (SmartMGApplication) getActivity().getApplicationContext();
        this.lib_main = ((SmartMGApplication)getActivity().getApplication()).getMagnet_libmain();

        // getArguments() must be non-null here. With no arguments the call throws, onCreateDialog
        // catches it, and view binding never happens.
        data_type = getArguments().getInt("data_type", -1);
        mPointIdx = getArguments().getInt("index", -1);

        workinfo nWorkinfo = this.app.getCurrentWorkInfo();

        // Each level is checked so that a work without display settings or a coordinate format
        // keeps the default of 3 decimals.
        if(nWorkinfo != null) {
            if (nWorkinfo.workDisplay != null) {
                if (nWorkinfo.workDisplay.coordFormat != null) {
                    decimal_num = Util.decimal2Num(nWorkinfo.workDisplay.coordFormat);
                }
            }
        }

        // Both operations are built on the same library main object and register this fragment as
        // their listener, so all their answers arrive in ariseGenEvent.
        code_operation = new codeoperation(this.app.getMagnet_libmain());
        code_operation.setEventListener(this);

        pdcGcpOperation = new PdcGcpOperation(this.app.getMagnet_libmain());
        pdcGcpOperation.setEventListener(this);
    }

    private void setView(View v) throws Exception {
        lin_bg = v.findViewById(R.id.lin_bg);
        lin_site_photo = v.findViewById(R.id.lin_site_photo);

        tv_popup_title = v.findViewById(R.id.tv_popup_title);
        tv_target_height = v.findViewById(R.id.tv_target_height);

        et_point_name = v.findViewById(R.id.et_point_name);
        et_input_code_name = v.findViewById(R.id.et_input_code_name);
        et_input_x = v.findViewById(R.id.et_input_x);
        et_input_y = v.findViewById(R.id.et_input_y);
        et_input_z = v.findViewById(R.id.et_input_z);
        et_input_ant_height = v.findViewById(R.id.et_input_ant_height);
        et_input_geoid_height = v.findViewById(R.id.et_input_geoid_height);
        et_input_lat = v.findViewById(R.id.et_input_lat);
        et_input_lon = v.findViewById(R.id.et_input_lon);
        et_input_lat_dms = v.findViewById(R.id.et_input_lat_dms);
        et_input_lon_dms = v.findViewById(R.id.et_input_lon_dms);
        et_input_ellip_height = v.findViewById(R.id.et_input_ellip_height);
        et_input_pdop = v.findViewById(R.id.et_input_pdop);
        et_input_rms_h_v = v.findViewById(R.id.et_input_rms_h_v);
        et_input_measure_count = v.findViewById(R.id.et_input_measure_count);
        et_input_reg_date = v.findViewById(R.id.et_input_reg_date);
        et_input_memo = v.findViewById(R.id.et_input_memo);

        btn_del = v.findViewById(R.id.btn_del);
        // The delete button is made visible and wired only under all three conditions: one of the
        // two current view values, data_type 4, and a VirStkManage mode other than 1. Otherwise it
        // keeps the layout's own visibility and has no listener.
        if((app.getCurrent_view() == 40300) || (app.getCurrent_view() == 40400)) {
            if(data_type == 4 && VirStkManage.getMode() != 1 ) {
                btn_del.setVisibility(View.VISIBLE);
                btn_del.setOnClickListener(listener);
            }
        }

        btn_mod = v.findViewById(R.id.btn_mod);
        btn_mod.setOnClickListener(listener);

        btn_close = v.findViewById(R.id.btn_close);
        btn_close.setOnClickListener(listener);

        Bundle arguments = getArguments();
        if(arguments != null) {
            // This local only decides which buttons to hide; the field of the same name is not
            // changed and stays false. With no "edit_mode" argument the default is true and
            // nothing is hidden.
            boolean editMode = arguments.getBoolean("edit_mode", true);
            if(!editMode){
                btn_del.setVisibility(View.GONE);
                btn_mod.setVisibility(View.GONE);
                // With delete and edit gone, the single remaining button gets the one-button
                // background.
                btn_close.setBackgroundResource(R.drawable.button_one);
            }
        }
    }

    private void setFunc() throws Exception {
        // The label for the height field depends on the total station mode; the value shown below
        // it comes from the same stored antenna height either way.
        if(GLV.checkTSMode()){
            tv_target_height.setText(R.string.target_height);
        }else{
            tv_target_height.setText(R.string.ant_height);
        }

        getPointInfo();
    }

    /**
     * Chooses between showing the point passed in the arguments and requesting the stored point
     * from the library.
     */
    private void getPointInfo() throws Exception {
        boolean requestWeb = true;

        Bundle arguments = getArguments();
        if(arguments != null) {
            measurepoint pola_point_data = (measurepoint) arguments.getSerializable("pola_point_data");
            if(pola_point_data != null){
                int mp_index = pola_point_data.getMpIndex();
                // A passed point with a negative index is shown as it is, and no request is sent.
                // A passed point with an index of zero or more, or no passed point, falls through
                // to the request by mPointIdx.
                if(mp_index < 0){
                    setPointInfo();
                    requestWeb = false;
                }
            }
        }

        // The progress dialog shown here is dismissed in the 28400 branch of ariseGenEvent once
        // the answer arrives.
        if(requestWeb) {
            listpage list_page = new listpage();
            Vector itemidx_set = new Vector();
            // The request carries a single item index, so at most one point is expected back.
            itemidx_set.add(mPointIdx);
            list_page.pick_itemIDX = itemidx_set;

            view_interface.showProgressDialog(getString(R.string.wait_msg));
            pdcGcpOperation.Get_Job(list_page);
        }
    }

    // shows the point passed in the arguments without a server request
    private void setPointInfo() {
        // receiveMeasure_point is not set on this path, which is why btn_mod is hidden at the end.
        // Editing would otherwise work on a null point.
        measurepoint pola_point_data = (measurepoint)getArguments().getSerializable("pola_point_data");
        String measurePointName = pola_point_data.getMeasurePointName();

        et_point_name.setText(measurePointName);

        et_input_x.setText(Util.AppPointDecimalString(pola_point_data.getX(), decimal_num));
        et_input_y.setText(Util.AppPointDecimalString(pola_point_data.getY(), decimal_num));
        et_input_z.setText(Util.AppPointDecimalString(pola_point_data.getZ(), decimal_num));
        // Antenna, geoid and ellipsoid heights use 3 decimals and latitude and longitude use 7,
        // whatever decimal_num is; only x, y and z follow the work setting.
        et_input_ant_height.setText(Util.AppPointDecimalString(pola_point_data.getMpAnttenaHeight(), 3));
        et_input_geoid_height.setText(Util.AppPointDecimalString(pola_point_data.geoid_H, 3));

        et_input_lat.setText(Util.AppPointDecimalString(pola_point_data.getOriginLatO(), 7));
        et_input_lon.setText(Util.AppPointDecimalString(pola_point_data.getOriginLonO(), 7));
        // The DMS fields are built from the string form of the same origin latitude and longitude
        // shown in decimal degrees above.
        et_input_lat_dms.setText(TSDispFormat.convertDegreeToDMSFormat(pola_point_data.getOriginLatO() + "", "0.0"));
        et_input_lon_dms.setText(TSDispFormat.convertDegreeToDMSFormat(pola_point_data.getOriginLonO() + "", "0.0"));
        et_input_ellip_height.setText(Util.AppPointDecimalString(Double.valueOf(pola_point_data.getOriginHeightO()), 3));
        // Accuracy, measure count and memo are cleared on this path; only the passed point's
        // coordinates, heights and date are shown.
        et_input_pdop.setText("");
        et_input_rms_h_v.setText("");

        setDateText(et_input_reg_date, pola_point_data.getDate());
        et_input_measure_count.setText("");
        et_input_memo.setText("");

        btn_mod.setVisibility(View.GONE);

        btn_close.setBackgroundResource(R.drawable.button_one);
    }

    private void actionButtonPointDelete() {
        try {
            // Deleting is refused while editing, so unsaved edits are not discarded by a delete.
            if(this.editMode){
                Util.showToast(getActivity(), R.string.unable_to_use_in_edit_mode);
            } else {
                // Passing ACTION_POINT_DEL as the alert type makes the "yes" button call
                // actionPointDelete. "No" does nothing.
                alertDialog_show(getActivity(), getString(R.string.confirm), getString(R.string.are_you_sure_you_want_to_delete_this_point), getString(R.string.yes), getString(R.string.no), ACTION_POINT_DEL);
            }
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Deletes by receiveMeasure_point's own index rather than mPointIdx. The 28300 answer
     * dismisses the progress dialog and, on success, closes this dialog.
     */
    private void actionPointDelete() {
        try {
            Vector itemidx_set = new Vector();
            itemidx_set.add(receiveMeasure_point.getMpIndex());

            listpage list_page = new listpage();
            list_page.pick_itemIDX = itemidx_set;

            view_interface.showProgressDialog(getString(R.string.del_msg));
            pdcGcpOperation.Del_Job(list_page);
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Validates the inputs, then applies the name, coordinates, antenna height, memo and code to
     * receiveMeasure_point in memory. It ends by sending a modify request directly, or by first
     * adding a new code and saving from that code's answer. Any early return leaves the point
     * unchanged, but changes already applied in earlier steps are not rolled back.
     */
    private void setMod() {
        try {
            String point_name = et_point_name.getText().toString().trim();
            String input_code_name = et_input_code_name.getText().toString().trim();
            String input_ant_height = et_input_ant_height.getText().toString().trim();
            String txt_input_memo = et_input_memo.getText().toString();

            // The name is trimmed first, so a name of only spaces counts as empty.
            if(point_name.equals("")){
                Toast.makeText(getActivity(), R.string.please_input_value, Toast.LENGTH_SHORT).show();
                return;
            }

            // A code needs an antenna height, but with an empty code an empty height passes here.
            // It then fails to parse further down, and the antenna height is left unchanged.
            if(!input_code_name.equals("")) {
                if (input_ant_height.equals("")) {
                    Toast.makeText(getActivity(), R.string.please_input_value, Toast.LENGTH_SHORT).show();
                    return;
                }
            }

            // A refused new code is caught before any field of the point is changed.
            if(isNewCodeRefused(input_code_name)) {
                Toast.makeText(getActivity(), R.string.impossible_new_code_add, Toast.LENGTH_SHORT).show();
                return;
            }

            // a renamed point must not clash with another point of the same list
            if(!receiveMeasure_point.getMeasurePointName().equals(point_name)) {
                Vector pointList = new Vector();
                // data_type picks the list to check: 0 and 4 are design point lists, 1 the survey
                // list, 2 the cross points, 3 the stake out list and 5 the result list. Any other
                // value leaves an empty vector, so no duplicate is found.
                switch(data_type){
                    case 0 :
                        pointList = app.getCurrentWorkInfo().currentMeasure.designPointList();
                        break;
                    case 1 :
                        pointList = app.getCurrentWorkInfo().surveyMeasure.surveyList;
                        break;
                    // For type 2 the list is assembled: for each survey point, the cross found
                    // through its plan survey point index contributes all of its cross points.
                    case 2 :
                        Vector surveyList = app.getCurrentWorkInfo().surveyMeasure.surveyList;
                        if(surveyList != null && surveyList.size() > 0) {
                            for(int i = 0; i < surveyList.size(); i++) {
                                int planSurveyPointIndex = ((measurepoint) surveyList.elementAt(i)).getPlanSurveyPointIndex();
                                cross mCross = app.getCurrentWorkInfo().surveyMeasure.getCross(planSurveyPointIndex);
                                if (mCross != null) {
                                    Vector crossList = mCross.getCrossList();
                                    if (crossList != null && crossList.size() > 0) {
                                        for (int j = 0; j < crossList.size(); j++) {
                                            pointList.add(crossList.elementAt(j));
                                        }
                                    }
                                }
                            }
                        }
                        break;
                    case 3 :
                        pointList = app.getCurrentWorkInfo().stakeoutMeasure.getStakeOutList();
                        break;
                    case 4 :
                        pointList = app.getCurrentWorkInfo().workMeasure.designPointList();
                        break;
                    case 5 :
                        pointList = app.getCurrentWorkInfo().workOutputSurveyDesign.getResultList();
                        break;
                    default:
                        break;
                }

                // A null list skips the duplicate check, and the new name is accepted.
                if(pointList != null) {
                    for (int i = 0; i < pointList.size(); i++) {
                        String compare_name = ((measurepoint) pointList.elementAt(i)).getMeasurePointName();
                        if (compare_name.equals(point_name)) {
                            Toast.makeText(getActivity(), R.string.exist_same_point_name, Toast.LENGTH_SHORT).show();
                            return;
                        }
                    }
                }

                // The new name is stored on the point before the request is sent; a later failure
                // leaves the renamed point in memory.
                receiveMeasure_point.setMeasurePointName(point_name);
            }

            // recalculate the point when x, y or z changed
            try {
                String x = et_input_x.getText().toString();
                String y = et_input_y.getText().toString();
                String z = et_input_z.getText().toString();

                // The stored coordinates are rounded to decimal_num before comparing, so unchanged
                // fields do not trigger a recalculation. Example: stored x 1234.56789 with 3
                // decimals compares as 1234.568 against the shown "1234.568", which is equal. A
                // field that does not parse throws here, and the recalculation is skipped without
                // stopping the save.
                if(Double.parseDouble(Util.AppPointDecimalString(receiveMeasure_point.getX(), decimal_num)) != Double.parseDouble(x)
                        || Double.parseDouble(Util.AppPointDecimalString(receiveMeasure_point.getY(), decimal_num)) != Double.parseDouble(y)
                        || Double.parseDouble(Util.AppPointDecimalString(receiveMeasure_point.getZ(), decimal_num)) != Double.parseDouble(z)){
                    // The work's display and coordinate settings are attached before setXYZ so
                    // that the automatic calculation uses the current work's settings.
                    receiveMeasure_point.setDisplayValue(this.app.getCurrentWorkInfo().workDisplay);
                    receiveMeasure_point.setWorkCoord(this.app.getCurrentWorkInfo().workCoord);

                    receiveMeasure_point.setXYZ(Double.parseDouble(x), Double.parseDouble(y), Double.parseDouble(z));
                    receiveMeasure_point.autoCalcByTmNoCalib();

                    // A zero geoid height is looked up through Util.getGeoidHeight for the moved
                    // point before the height is derived from it.
                    if (receiveMeasure_point.geoid_H == 0) {
                        receiveMeasure_point.geoid_H = Util.getGeoidHeight(getActivity(), receiveMeasure_point);
                    }
                    // The height is the origin height produced by the calculation plus the geoid
                    // height.
                    receiveMeasure_point.setHeightO(receiveMeasure_point.getOriginHeightO() + receiveMeasure_point.geoid_H);
                }
            }
            catch (Exception e) {
                e.printStackTrace();
            }

            // Splitting with limit -1 keeps empty trailing fields, so the fixed positions read
            // below stay valid even when the last fields are empty.
            String[] str_ary_mp = this.receiveMeasure_point.printMeasurePointALL().split(";", -1);

            // antenna height change shifts the height of non-design points
            try {
                // Position 5 of the printed record is read as the stored antenna height; the same
                // position is read wherever this class shows that height.
                double anttenaHeight_origin = Double.parseDouble(str_ary_mp[20 - 15]);
                double anttenaHeight_new = Double.parseDouble(input_ant_height);

                // Example: stored 1.500 and entered 1.800 give a difference of -0.3, so for any
                // data_type except 4 both the height and z drop by 0.3, rounded to 3 decimals. For
                // data_type 4 only the antenna height itself changes.
                if(anttenaHeight_origin != anttenaHeight_new) {
                    double diff_height = anttenaHeight_origin - anttenaHeight_new;

                    if(data_type != 4) {
                        receiveMeasure_point.setHeightO(Util.AppPointDecimal(receiveMeasure_point.getHeightO() + diff_height, 3));
                        receiveMeasure_point.setXYZ(receiveMeasure_point.getX(), receiveMeasure_point.getY(), Util.AppPointDecimal(receiveMeasure_point.getZ() + diff_height, 3));
                    }
                }
                // The new antenna height is stored whether or not it differs from the stored
                // value.
                receiveMeasure_point.setAnttenaHeight(anttenaHeight_new);
            }
            catch (Exception e) {
                e.printStackTrace();
            }

            // The memo is saved untrimmed, unlike the name, code and antenna height.
            receiveMeasure_point.setMemo(txt_input_memo);

            boolean isCodeChange = false;

            // When the code name is unchanged, no code work is needed and the modify request goes
            // out at once.
            if(((code)receiveMeasure_point.getCode()).codeName.equals(input_code_name)){
                // urls of the photos still shown
                String save_photo_urls = "";
                for(int i = 0; i < lin_site_photo.getChildCount(); i++) {
                    if(lin_site_photo.getChildAt(i).getVisibility() == View.VISIBLE && photo_url != null && i < photo_url.length) {
                        if(save_photo_urls.equals("")) {
                            save_photo_urls = photo_url[i];
                        }
                        else {
                            save_photo_urls = save_photo_urls + "|" + photo_url[i];
                        }
                    }
                }
                Log.i("###### devuser", "save_photo_urls =" + save_photo_urls);

                requestModPoint();
            }
            else {
                // Reset so that a code chosen in an earlier save attempt cannot survive into this
                // one.
                selected_code = null;

                // User codes are added before base codes, so a user code wins when both match.
                Vector code_list = new Vector();
                code_list.addAll(this.app.getCode_list());
                code_list.addAll(this.app.getBase_code_list());

                // An empty code or the localized "none" text becomes a placeholder code with index
                // and group -1, meaning the point has no code.
                if(input_code_name.equals("") || input_code_name.equals(getString(R.string.none))) {
                    selected_code = new code();
                    selected_code.codeIdx = -1;
                    selected_code.codeGroupIdx = -1;
                    selected_code.codeName = getString(R.string.none);
                    selected_code.codeSign = "";
                }
                else {
                    // The first code whose name or sign matches, ignoring case, is taken. Example:
                    // input "wall" matches a code named "Wall" or one whose sign is "WALL".
                    for(int i = 0; i < code_list.size(); i++) {
                        code tmp_code = (code)code_list.elementAt(i);
                        if(tmp_code.codeName.equalsIgnoreCase(input_code_name)) {
                            selected_code = tmp_code;
                            break;
                        }
                        if(tmp_code.codeSign.equalsIgnoreCase(input_code_name)) {
                            selected_code = tmp_code;
                            break;
                        }
                    }
                }

                // No code matched, so a new one is built from the input: its sign is the
                // upper-cased input and its group comes from preferences. The point is saved only
                // after the library confirms the addition in the 28200 branch.
                if(selected_code == null) {
                    // unknown code: add it first, the point is saved once the code is added
                    selected_code = new code();
                    selected_code.codeName = input_code_name;
                    selected_code.codeSign = input_code_name.toUpperCase();
                    selected_code.codeType = 1;
                    selected_code.codeGroupIdx = this.app.getPreferencesManager().getSharedPreferences().getInt("CODE_GROUP_IDX", 1);
                    selected_code.codeGroup = this.app.getPreferencesManager().getSharedPreferences().getString("CODE_GROUP", ConstantValueDefault.code_group);

                    // The same preference limit is checked earlier by isNewCodeRefused, so this
                    // branch normally returns before reaching here.
                    if(selected_code.codeGroupIdx <= 4) {
                        Toast.makeText(getActivity(), R.string.impossible_new_code_add, Toast.LENGTH_SHORT).show();
                        return;
                    }

                    isCodeChange = true;
                    // The progress dialog shown after this request is dismissed in the 28200
                    // branch, which also attaches the code and sends the modify request.
                    code_operation.Add_Job(selected_code);

                    view_interface.showProgressDialog(getString(R.string.add_msg));
                }
                else {
                    isCodeChange = false;
                    // An existing code is attached now, and the save follows immediately below.
                    receiveMeasure_point.setCodetoMeasure(selected_code);
                }

                if(!isCodeChange) {
                    // urls of the photos still shown
                    String save_photo_urls = "";
                    for(int i = 0; i < lin_site_photo.getChildCount(); i++) {
                        if(lin_site_photo.getChildAt(i).getVisibility() == View.VISIBLE && photo_url != null && i < photo_url.length) {
                            if(save_photo_urls.equals("")) {
                                save_photo_urls = photo_url[i];
                            }
                            else {
                                save_photo_urls = save_photo_urls + "|" + photo_url[i];
                            }
                        }
                    }
                    Log.i("###### devuser", "save_photo_urls =" + save_photo_urls);

                    requestModPoint();
                }
            }
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    //point info edit
    private boolean isNewCodeRefused(String code_name) {
        // Returns true only for a code that is new, meaning not empty, not "none", not the point's
        // current code and not matching any name or sign ignoring case, while the preferred code
        // group index is 4 or less. Example: "NEWCODE" with CODE_GROUP_IDX 3 is refused; with 5 it
        // is allowed.
        if(code_name.equals("") || code_name.equals(getString(R.string.none))) return false;
        if(((code)receiveMeasure_point.getCode()).codeName.equals(code_name)) return false;
        Vector code_list = new Vector();
        code_list.addAll(this.app.getCode_list());
        code_list.addAll(this.app.getBase_code_list());
        for(int i = 0; i < code_list.size(); i++) {
            code tmp_code = (code)code_list.elementAt(i);
            if(tmp_code.codeName.equalsIgnoreCase(code_name) || tmp_code.codeSign.equalsIgnoreCase(code_name)) return false;
        }
        return this.app.getPreferencesManager().getSharedPreferences().getInt("CODE_GROUP_IDX", 1) <= 4;
    }

    /**
     * Sends receiveMeasure_point as it stands; the 28500 answer refreshes the fields and returns
     * to view mode. edit_check_flag is set before sending, so it is true even if the save later
     * fails.
     */
    private void requestModPoint() {
        try {
            edit_check_flag = true;
            pdcGcpOperation.Mod_Job(receiveMeasure_point);
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * One listener serves the three buttons and dispatches on the view id.
     */
    public View.OnClickListener listener = new OnSingleClickListener() {
        @Override
        public void onSingleClick(View view) {
            switch (view.getId()) {
                case R.id.btn_del:
                    actionButtonPointDelete();
                    break;
                case R.id.btn_mod:
                    // The same button first switches to edit mode and, once in it, saves.
                    if(editMode){
                        setMod();
                    }else{
                        setEditMode();
                    }
                    break;
                case R.id.btn_close:
                    // Cancel leaves edit mode and rewrites the name, code, x, y, z and antenna
                    // height fields from receiveMeasure_point. Edits already applied to the point
                    // by a failed save stay in it.
                    if(editMode){
                        // cancel editing and restore the shown values
                        setViewMode();
                        try {
                            et_point_name.setText(receiveMeasure_point.getMeasurePointName());
                            et_input_code_name.setText(((code)receiveMeasure_point.getCode()).codeName);
                            et_input_x.setText(Util.AppPointDecimalString(receiveMeasure_point.getX(), decimal_num));
                            et_input_y.setText(Util.AppPointDecimalString(receiveMeasure_point.getY(), decimal_num));
                            et_input_z.setText(Util.AppPointDecimalString(receiveMeasure_point.getZ(), decimal_num));
                            // Position 5 of the record array is read as the antenna height, as in
                            // setMod.
                            String[] str_ary_mp = receiveMeasure_point.printMeasurePointALLArray();
                            et_input_ant_height.setText(Util.AppPointDecimalString(Double.parseDouble(str_ary_mp[20 - 15]), 3));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }else{
                        // Dismissing leads to onDestroy, which reports the result to the listener
                        // and the target fragment.
                        getDialog().dismiss();
                    }
                    break;
            }
        }
    };

    /**
     * Enables the editable inputs, colours them as edit boxes, retitles the dialog and relabels
     * the buttons to save and cancel. X, y and z become editable only for data_type 4.
     */
    private void setEditMode(){

        try{
            editMode = true;

            et_point_name.setEnabled(true);
            et_input_code_name.setEnabled(editMode);
            if(data_type == 4) {
                et_input_x.setEnabled(editMode);
                et_input_y.setEnabled(editMode);
                et_input_z.setEnabled(editMode);
            }
            et_input_ant_height.setEnabled(editMode);
            et_input_memo.setEnabled(editMode);

            lin_bg.setBackgroundResource(R.drawable.attribute_box2);
            // Padding is set again after the background, since a drawable background can replace
            // the view's padding.
            int pd = (int)getResources().getDimension(R.dimen.sp10);
            lin_bg.setPadding(pd, pd, pd, pd);

            et_point_name.setBackgroundColor(Util.getColor(getActivity(), R.color.edit_input_box_bg));
            et_input_code_name.setBackgroundColor(Util.getColor(getActivity(), R.color.edit_input_box_bg));
            if(data_type == 4) {
                et_input_x.setBackgroundColor(Util.getColor(getActivity(), R.color.edit_input_box_bg));
                et_input_y.setBackgroundColor(Util.getColor(getActivity(), R.color.edit_input_box_bg));
                et_input_z.setBackgroundColor(Util.getColor(getActivity(), R.color.edit_input_box_bg));
            }
            et_input_ant_height.setBackgroundColor(Util.getColor(getActivity(), R.color.edit_input_box_bg));
            et_input_memo.setBackgroundColor(Util.getColor(getActivity(), R.color.edit_input_box_bg));

            tv_popup_title.setText(getString(R.string.point_info)+" ( "+getActivity().getString(R.string.edit)+" )");
            btn_mod.setText(R.string.save);
            btn_close.setText(R.string.cancel);

            // show the photo delete buttons
            if(del_btn_array != null && del_btn_array.size() > 0) {
                for(ImageView child : del_btn_array) {
                    child.setVisibility(View.VISIBLE);
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    /**
     * Reverses setEditMode: inputs disabled, default backgrounds, normal title and labels. It also
     * makes every thumbnail visible again, so photos hidden by a delete in this session reappear
     * in the list.
     */
    private void setViewMode(){

        try{
            editMode = false;

            et_point_name.setEnabled(false);
            et_input_code_name.setEnabled(editMode);
            if(data_type == 4) {
                et_input_x.setEnabled(editMode);
                et_input_y.setEnabled(editMode);
                et_input_z.setEnabled(editMode);
            }
            et_input_ant_height.setEnabled(editMode);
            et_input_memo.setEnabled(editMode);

            lin_bg.setBackgroundResource(R.drawable.bg_sub_menu_popup);
            int pd = (int)getResources().getDimension(R.dimen.sp10);
            lin_bg.setPadding(pd, pd, pd, pd);

            et_point_name.setBackgroundResource(R.drawable.bg_edittext);
            et_input_code_name.setBackgroundResource(R.drawable.bg_edittext);
            if(data_type == 4) {
                et_input_x.setBackgroundResource(R.drawable.bg_edittext);
                et_input_y.setBackgroundResource(R.drawable.bg_edittext);
                et_input_z.setBackgroundResource(R.drawable.bg_edittext);
            }
            et_input_ant_height.setBackgroundResource(R.drawable.bg_edittext);
            et_input_memo.setBackgroundResource(R.drawable.bg_edittext);

            tv_popup_title.setText(getString(R.string.point_info));
            btn_mod.setText(R.string.edit);
            btn_close.setText(R.string.close);

            for(int i = 0; i < lin_site_photo.getChildCount(); i++) {
                lin_site_photo.getChildAt(i).setVisibility(View.VISIBLE);
            }

            // hide the photo delete buttons
            if(del_btn_array != null && del_btn_array.size() > 0) {
                for(ImageView child : del_btn_array) {
                    child.setVisibility(View.GONE);
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    private void showPhotoDialog(int clickTag) {
        PointPhotoViewPopupDialog customDialog = new PointPhotoViewPopupDialog();

        Bundle args = new Bundle();
        args.putString("photo_url", photo_url[clickTag]);
        customDialog.setArguments(args);
        customDialog.show(getFragmentManager(), "");
    }

    // shows a server ("SERVER") or local photo
    private void showPhotoDialog(int clickTag, String flag) {
        try {
            // If a viewer with this tag is already showing, nothing is opened, so repeated taps do
            // not stack viewers.
            Fragment prev = getFragmentManager().findFragmentByTag(PointPhotoViewPopupDialog.TAG);
            if (prev == null) {
                PointPhotoViewPopupDialog customDialog = new PointPhotoViewPopupDialog();
                Bundle args = new Bundle();

                if (flag.equals("SERVER")) {
                    args.putString("photo_url", URL.HOST_URL + "polaris_data/photo_data/" + vec_photo.elementAt(clickTag).getPhotoName());
                }
                else {
                    args.putString("local_photo_url", vec_photo.elementAt(clickTag).getLocalUrl());
                }

                customDialog.setArguments(args);
                customDialog.show(getFragmentManager(), PointPhotoViewPopupDialog.TAG);
            }
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    //view web photo
    protected void viewWebPhoto() {
        try {
            int img_size = 50;
            int img_margin = 5;
            int img_delete_btn_size = 25;
            int img_delete_btn_pd = 3;
            final float scale = getResources().getDisplayMetrics().density;
            // Sizes are in dp and converted by screen density. Example: at density 2.0 the image
            // is 100 px square with 10 px side margins, and the delete button is 50 px with a 4 px
            // top and right margin.
            int img_size_px = (int) (img_size * scale);
            int padding_2dp = (int) (img_margin * scale);

            LinearLayout.LayoutParams mParams = new LinearLayout.LayoutParams(img_size_px, img_size_px);
            mParams.setMargins(padding_2dp, 0, padding_2dp, 0);

            LinearLayout.LayoutParams imgParams = new LinearLayout.LayoutParams(img_size_px, img_size_px);

            int delete_btn_size_px = (int) (img_delete_btn_size * scale);
            FrameLayout.LayoutParams mParam2 = new FrameLayout.LayoutParams(delete_btn_size_px, delete_btn_size_px);
            mParam2.rightMargin = mParam2.topMargin = (int) (2 * scale);
            mParam2.gravity = Gravity.RIGHT | Gravity.TOP;

            // Called only when photo_files is not empty. Example: "a.jpg|b.jpg" gives two entries,
            // and with limit -1 a trailing "|" adds an entry with an empty name.
            String[] photo_url_array = this.photo_files.split("\\|", -1);
            photo_url = new String[photo_url_array.length];

            for (int i = 0; i < photo_url_array.length; i++) {
                // The tag is the child count before this frame is added, so it equals the frame's
                // position in lin_site_photo. deletePhotoProcess and deleteWebPhotoProcess use it
                // to find both the view and the vec_photo entry.
                final int img_tag_index = lin_site_photo.getChildCount();

                PolaPhotoVO vo = new PolaPhotoVO();
                vo.setPhotoName(photo_url_array[i]);

                FrameLayout frame_layout1 = new FrameLayout(getActivity());
                frame_layout1.setTag(img_tag_index);

                ImageView img_close = new AppCompatImageView(getActivity());
                img_close.setImageResource(R.drawable.ic_x);
                img_close.setPadding(0, 0, 0, 0);
                img_close.setTag(img_tag_index);
                img_close.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        int vTag = (int) view.getTag();
                        deletePhoto(vTag);
                    }
                });

                ImageView img_view = new ImageView(getActivity());
                img_view.setPadding(img_delete_btn_pd, img_delete_btn_pd, img_delete_btn_pd, img_delete_btn_pd);
                img_view.setTag(img_tag_index);
                img_view.setScaleType(ImageView.ScaleType.CENTER_CROP);

                img_view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        int vTag = (int) view.getTag();
                        showPhotoDialog(vTag, "SERVER");
                    }
                });

                // The image URL is the host URL, the photo data path and the photo name; the
                // viewer builds the same URL from the name.
                String url = URL.HOST_URL + "polaris_data/photo_data/" + vo.getPhotoName();

                photo_url[i] = url;

                vo.setUrl(url);

                // The thumbnail is loaded through the application's image loader with its shared
                // display options.
                app.getImageLoader().displayImage(url, img_view, app.getImageOption());

                frame_layout1.addView(img_view, imgParams);
                frame_layout1.addView(img_close, mParam2);

                lin_site_photo.addView(frame_layout1, mParams);

                vec_photo.add(vo);
            }
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Remembers which thumbnail is to be deleted and asks for confirmation. Alert type 140 is used
     * when photo upload is active in preferences, and 130 otherwise.
     */
    private void deletePhoto(int tag) {
        try {
            this.tmp_img_tag = tag;

            int et_code_type = 130;
            boolean isActive = this.app.getPreferencesManager().getSharedPreferences().getBoolean("UPLOAD_PHOTO_ACTIVATION", false);
            if(isActive) {
                et_code_type = 140;
            }

            alertDialog_show(getActivity(), getString(R.string.confirm), getString(R.string.remove_image_file), getString(R.string.yes), getString(R.string.no), et_code_type);
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    //popup action
    public void alertDialog_show(Context context, String title, String message, String ok, String no, int alert_type) throws Exception {
        try {
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setMessage(message).setTitle(title).setCancelable(false)
                    .setOnKeyListener(new DialogInterface.OnKeyListener() {
                        @Override
                        public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                            if (keyCode == KeyEvent.KEYCODE_SEARCH && event.getRepeatCount() == 0) {
                                return true; // Pretend we processed it
                            }
                            return false; // Any other keys are still processed as normal
                        }
                    })
                    .setPositiveButton(ok,
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    // Alert types 130 and 140 come from deletePhoto and go to
                                    // alertDialogPositiveAction; ACTION_POINT_DEL comes from
                                    // actionButtonPointDelete. Any other type does nothing.
                                    switch (alert_type) {
                                        case 130:
                                        case 140:
                                            alertDialogPositiveAction(alert_type);
                                            break;
                                        case ACTION_POINT_DEL:
                                            actionPointDelete();
                                            break;
                                    }
                                }
                            })
                    .setNegativeButton(no,
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                }
                            });

            AlertDialog alert = builder.create();
            alert.show();
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs the delete steps for the confirmed photo; both steps read the position from
     * tmp_img_tag.
     */
    private void alertDialogPositiveAction(int alert_type) {
        switch (alert_type) {
            case 130: // local photo
                deletePhotoProcess();
                break;
            case 140: // local and uploaded photo
                // The position is saved first because deletePhotoProcess resets tmp_img_tag to -1
                // before the web step runs.
                int tag = this.tmp_img_tag;
                deletePhotoProcess();
                this.tmp_img_tag = tag; // the local step clears the position; the web step needs it too
                deleteWebPhotoProcess();
                break;
        }
    }

    /**
     * Hides the photo and builds the request body, but nothing is sent from here. The tag is
     * reset, so for type 140 it runs after the local delete, with the tag set again.
     */
    private void deleteWebPhotoProcess() {
        try {
            lin_site_photo.getChildAt(this.tmp_img_tag).setVisibility(View.GONE);
            String photo_name = this.vec_photo.elementAt(this.tmp_img_tag).getPhotoName();
            JSONObject param = new JSONObject();
            param.put("photoName", photo_name);

            this.tmp_img_tag = -1;
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Hides the thumbnail and deletes the photo's database row through PolaPhotoDB, using the row
     * index held in its vec_photo entry. The view stays in lin_site_photo, so later tags still
     * match their positions.
     */
    private void deletePhotoProcess() {
        try {
            lin_site_photo.getChildAt(this.tmp_img_tag).setVisibility(View.GONE);
            int idx = this.vec_photo.elementAt(this.tmp_img_tag).getIdx();
            PolaPhotoDB.deletePhoto(getActivity(), idx);
            this.tmp_img_tag = -1;
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    //view local photo
    protected void viewLocalPhoto(Vector<PolaPhotoVO> v_photo) {
        try {
            int img_size = 50;
            int img_margin = 5;
            int img_delete_btn_size = 25;
            int img_delete_btn_pd = 3;

            final float scale = getResources().getDisplayMetrics().density;
            int img_size_px = (int) (img_size * scale);
            int padding_2dp = (int) (img_margin * scale);

            LinearLayout.LayoutParams mParams = new LinearLayout.LayoutParams(img_size_px, img_size_px);
            mParams.setMargins(padding_2dp, 0, padding_2dp, 0);

            LinearLayout.LayoutParams imgParams = new LinearLayout.LayoutParams(img_size_px, img_size_px);

            int delete_btn_size_px = (int) (img_delete_btn_size * scale);
            FrameLayout.LayoutParams mParam2 = new FrameLayout.LayoutParams(delete_btn_size_px, delete_btn_size_px);
            mParam2.rightMargin = mParam2.topMargin = (int) (2 * scale);
            mParam2.gravity = Gravity.RIGHT | Gravity.TOP;

            for (PolaPhotoVO vo : v_photo) {
                final int img_tag_index = lin_site_photo.getChildCount();

                FrameLayout frame_layout1 = new FrameLayout(getActivity());
                frame_layout1.setTag(img_tag_index);

                ImageView img_close = new AppCompatImageView(getActivity());
                img_close.setImageResource(R.drawable.ic_x);
                img_close.setPadding(0, 0, 0, 0);
                img_close.setTag(img_tag_index);
                img_close.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        int vTag = (int) view.getTag();
                        deletePhoto(vTag);
                    }
                });

                ImageView img_view = new ImageView(getActivity());
                img_view.setPadding(img_delete_btn_pd, img_delete_btn_pd, img_delete_btn_pd, img_delete_btn_pd);
                img_view.setTag(img_tag_index);
                img_view.setScaleType(ImageView.ScaleType.CENTER_CROP);

                img_view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        int vTag = (int) view.getTag();
                        showPhotoDialog(vTag, "LOCAL");
                    }
                });

                frame_layout1.addView(img_view, imgParams);
                frame_layout1.addView(img_close, mParam2);

                lin_site_photo.addView(frame_layout1, mParams);

                // The local path is stored on the entry after the thumbnail is loaded. The viewer
                // opens this path, the camera image directory followed by the photo name.
                CameraUtil.loadPhotoLocalPath(img_view, vo);
                vo.setLocalUrl(AppPath.CameraImagePath + vo.getPhotoName());

                vec_photo.add(vo);
            }
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Writes the date as "yyyy-MM-dd HH:mm:ss" in the default locale. A null field or date leaves
     * the field as it was.
     */
    private void setDateText(EditText et, Date date) {
        if(et != null) {
            if(date != null) {
                try {
                    SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
                    String getTime = formatter.format(date);
                    et.setText(getTime);
                }
                catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }


    @Override
    public void ariseGenEvent(senderObject sender, String str, int action){
        Log.i(TAG, "####  str = "+str+", action = "+action);
        switch (action) {
            case 10400:
                if (this.app.logoutConcurrent(sender.getRetCode(), getActivity())) return;
                switch (sender.getSubActionCode()){
                    // A return code of 1 means the new code was stored. The return message is JSON
                    // whose "rs" string holds its new index; for example {"rs":"57"} gives index
                    // 57. The code is then attached to the point, added to the application's code
                    // list, announced through the right handler messages 40 and 60, and the point
                    // is saved.
                    case 28200: // code added
                        switch(sender.getRetCode()){
                            case 1:
                                try{
                                    String ret_msg = sender.getRetMessage();
                                    JSONObject json = new JSONObject(ret_msg);
                                    String _idx = json.getString("rs");

                                    int idx = Integer.parseInt(_idx);
                                    selected_code.codeIdx = idx;
                                    receiveMeasure_point.setCodetoMeasure(selected_code);
                                    this.app.getCode_list().add(selected_code);

                                    Handler rightHandler = this.app.getRightHandler();
                                    rightHandler.sendEmptyMessage(40);
                                    rightHandler.sendEmptyMessage(60);

                                    requestModPoint();
                                }catch (Exception e){
                                    e.printStackTrace();
                                }
                                break;
                            case -1:
                                try {
                                    Toast.makeText(getActivity(), sender.getMessage() + ", retCode = " + sender.getRetCode(), Toast.LENGTH_SHORT).show();
                                }
                                catch (Exception e) {
                                    e.printStackTrace();
                                }
                                break;
                        }

                        // Dismissed for every return code of this answer, including ones not
                        // handled above.
                        view_interface.dismissProgressDialog();

                        break;
                    // On success every non-null point in the answer is shown in turn, so the last
                    // one stays in receiveMeasure_point and the fields. The request asked for one
                    // index, so normally one point is returned.
                    case 28400: // point loaded
                        switch(sender.getRetCode()){
                            case 1:
                                try {
                                    if(sender != null) {
                                        Vector rs = sender.getRetObject();
                                        if(rs != null && rs.size() > 0) {
                                            if(rs.get(0) != null){
                                                for(int i = 0; i < rs.size(); i++){
                                                    measurepoint _point = (measurepoint)rs.elementAt(i);
                                                    if(_point != null){
                                                        receiveMeasure_point = _point;
                                                        // The record array is taken before the display
                                                        // settings are attached and the point is
                                                        // recalculated, so accuracy, count and memo come
                                                        // from the point as received.
                                                        String[] str_ary_mp = _point.printMeasurePointALLArray();

                                                        displayvalue dv = this.app.getCurrentWorkInfo().workDisplay;
                                                        coord cd = this.app.getCurrentWorkInfo().workCoord;
                                                        _point.setDisplayValue(dv);
                                                        _point.setWorkCoord(cd);

                                                        et_point_name.setText(_point.getMeasurePointName());
                                                        et_input_code_name.setText(((code)_point.getCode()).codeName);

                                                        // A separate helper point with the same work
                                                        // settings is fed the origin x, y and z to derive
                                                        // latitude, longitude and ellipsoid height without
                                                        // changing the loaded point.
                                                        measurepoint dvPoint = new measurepoint();
                                                        dvPoint.setDisplayValue(dv);
                                                        dvPoint.setWorkCoord(cd);

                                                        if (_point.geoid_H == 0) {
                                                            _point.geoid_H = Util.getGeoidHeight(getActivity(), _point);
                                                        }

                                                        // The loaded point is recalculated after the geoid
                                                        // lookup, so its shown x, y and z use the current
                                                        // work settings.
                                                        _point.autoCalcByOneNoCalib();

                                                        // latitude, longitude and ellipsoid height from the origin coordinates
                                                        dvPoint.setX(_point.getOriginX());
                                                        dvPoint.setY(_point.getOriginY());
                                                        dvPoint.setZ(_point.getOriginZ());
                                                        dvPoint.geoid_H = _point.geoid_H;
                                                        dvPoint.autoCalcByTm();
                                                        dvPoint.setHeightO(dvPoint.getOriginHeightO() + dvPoint.geoid_H);

                                                        et_input_x.setText(Util.AppPointDecimalString(_point.getX(), decimal_num));
                                                        et_input_y.setText(Util.AppPointDecimalString(_point.getY(), decimal_num));
                                                        et_input_z.setText(Util.AppPointDecimalString(_point.getZ(), decimal_num));
                                                        et_input_ant_height.setText(Util.AppPointDecimalString(Double.parseDouble(str_ary_mp[20 - 15]), 3));
                                                        et_input_geoid_height.setText(Util.AppPointDecimalString(_point.geoid_H, 3));

                                                        et_input_lat.setText(Util.AppPointDecimalString(dvPoint.getLatO(), 7));
                                                        et_input_lon.setText(Util.AppPointDecimalString(dvPoint.getLonO(), 7));
                                                        // The DMS fields come from the loaded point's origin
                                                        // latitude and longitude, while the decimal fields
                                                        // above come from the helper point.
                                                        et_input_lat_dms.setText(TSDispFormat.convertDegreeToDMSFormat(_point.getOriginLatO() + "", "0.0"));
                                                        et_input_lon_dms.setText(TSDispFormat.convertDegreeToDMSFormat(_point.getOriginLonO() + "", "0.0"));
                                                        et_input_ellip_height.setText(Util.AppPointDecimalString(Double.valueOf(dvPoint.getOriginHeightO()), 3));

                                                        // Positions 6, 7 and 8 of the record array are shown
                                                        // as the PDOP and as the horizontal and vertical
                                                        // RMS; 10 and 11 feed the count and the memo.
                                                        et_input_pdop.setText(str_ary_mp[6]);
                                                        et_input_rms_h_v.setText("H:" + str_ary_mp[7] + " / V:" + str_ary_mp[8]);

                                                        setDateText(et_input_reg_date, _point.getDate());

                                                        // measure count is stored as a double, shown without decimals
                                                        et_input_measure_count.setText(str_ary_mp[10].substring(0, str_ary_mp[10].lastIndexOf(".")));
                                                        et_input_memo.setText(str_ary_mp[11]);

                                                        // With photo upload active, the photos are the
                                                        // server names in the point's picture URL. Otherwise
                                                        // they are read from the local database for this
                                                        // work, type value 600 and the "index" argument.
                                                        if(this.app.getPreferencesManager().getSharedPreferences().getBoolean("UPLOAD_PHOTO_ACTIVATION", false)) {
                                                            this.photo_files = _point.getMpPicUrl();
                                                            if (!this.photo_files.equals("")) {
                                                                lin_site_photo.setVisibility(View.VISIBLE);

                                                                viewWebPhoto();
                                                            } else {
                                                                lin_site_photo.setVisibility(View.GONE);
                                                            }
                                                        }
                                                        else {
                                                            // The index is read again from the arguments without
                                                            // a default, so a missing argument gives 0 here
                                                            // rather than the -1 held in mPointIdx.
                                                            Vector<PolaPhotoVO> v_photo = PolaPhotoDB.selectForOne(this.app, this.app.getCurrentWorkInfo().workIndex, 600, getArguments().getInt("index"));

                                                            if (v_photo.size() > 0) {
                                                                lin_site_photo.setVisibility(View.VISIBLE);
                                                                viewLocalPhoto(v_photo);
                                                            }
                                                            else {
                                                                lin_site_photo.setVisibility(View.GONE);
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                                catch (Exception e) {
                                    e.printStackTrace();
                                }
                                break;
                            case -1:
                                try {
                                    Toast.makeText(getActivity(), sender.getMessage() + ", retCode = " + sender.getRetCode(), Toast.LENGTH_SHORT).show();
                                }
                                catch (Exception e) {
                                    e.printStackTrace();
                                }
                                break;
                        }

                        view_interface.dismissProgressDialog();
                        break;
                    // On success, checkMod makes onDestroy report ACTION_MOD. The fields are
                    // rewritten from the saved point, and the dialog returns to view mode.
                    case 28500: // point modified
                        switch(sender.getRetCode()){
                            case 1:
                                checkMod = true;
                                if(sender != null) {
                                    Toast.makeText(getActivity(), R.string.complete_edit, Toast.LENGTH_SHORT).show();

                                    String[] str_ary_mp = receiveMeasure_point.printMeasurePointALLArray();

                                    displayvalue dv = this.app.getCurrentWorkInfo().workDisplay;
                                    coord cd = this.app.getCurrentWorkInfo().workCoord;
                                    receiveMeasure_point.setDisplayValue(dv);
                                    receiveMeasure_point.setWorkCoord(cd);

                                    et_point_name.setText(receiveMeasure_point.getMeasurePointName());
                                    et_input_code_name.setText(((code)receiveMeasure_point.getCode()).codeName);
                                    et_input_x.setText(Util.AppPointDecimalString(receiveMeasure_point.getX(), decimal_num));
                                    et_input_y.setText(Util.AppPointDecimalString(receiveMeasure_point.getY(), decimal_num));
                                    et_input_z.setText(Util.AppPointDecimalString(receiveMeasure_point.getZ(), decimal_num));
                                    et_input_ant_height.setText(Util.AppPointDecimalString(Double.parseDouble(str_ary_mp[20 - 15]), 3));
                                    et_input_geoid_height.setText(Util.AppPointDecimalString(receiveMeasure_point.geoid_H, 3));

                                    // For data_type 4, x, y and z may have been edited, so
                                    // latitude, longitude and ellipsoid height are derived again
                                    // through a helper point from the origin coordinates. Other
                                    // types show the point's own stored values.
                                    if(data_type == 4) {
                                        measurepoint dvPoint = new measurepoint();
                                        dvPoint.setDisplayValue(dv);
                                        dvPoint.setWorkCoord(cd);

                                        // latitude, longitude and ellipsoid height from the origin coordinates
                                        dvPoint.setX(receiveMeasure_point.getOriginX());
                                        dvPoint.setY(receiveMeasure_point.getOriginY());
                                        dvPoint.setZ(receiveMeasure_point.getOriginZ());
                                        dvPoint.geoid_H = receiveMeasure_point.geoid_H;
                                        dvPoint.autoCalcByTm();
                                        dvPoint.setHeightO(dvPoint.getOriginHeightO() + dvPoint.geoid_H);

                                        et_input_lat.setText(Util.AppPointDecimalString(dvPoint.getLatO(), 7));
                                        et_input_lon.setText(Util.AppPointDecimalString(dvPoint.getLonO(), 7));
                                        et_input_lat_dms.setText(TSDispFormat.convertDegreeToDMSFormat(dvPoint.getOriginLatO() + "", "0.0"));
                                        et_input_lon_dms.setText(TSDispFormat.convertDegreeToDMSFormat(dvPoint.getOriginLonO() + "", "0.0"));
                                        et_input_ellip_height.setText(Util.AppPointDecimalString(Double.valueOf(dvPoint.getOriginHeightO()), 3));
                                    }
                                    else {
                                        et_input_lat.setText(Util.AppPointDecimalString(receiveMeasure_point.getLatO(), 7));
                                        et_input_lon.setText(Util.AppPointDecimalString(receiveMeasure_point.getLonO(), 7));
                                        et_input_lat_dms.setText(TSDispFormat.convertDegreeToDMSFormat(receiveMeasure_point.getOriginLatO() + "", "0.0"));
                                        et_input_lon_dms.setText(TSDispFormat.convertDegreeToDMSFormat(receiveMeasure_point.getOriginLonO() + "", "0.0"));
                                        et_input_ellip_height.setText(Util.AppPointDecimalString(Double.valueOf(receiveMeasure_point.getOriginHeightO()), 3));
                                    }

                                    et_input_pdop.setText(str_ary_mp[6]);
                                    et_input_rms_h_v.setText("H:" + str_ary_mp[7] + " / V:" + str_ary_mp[8]);

                                    setDateText(et_input_reg_date, receiveMeasure_point.getDate());
                                    et_input_measure_count.setText(str_ary_mp[10].substring(0, str_ary_mp[10].lastIndexOf(".")));
                                    et_input_memo.setText(str_ary_mp[11]);

                                    // Leaving edit mode here also makes every thumbnail visible
                                    // again.
                                    setViewMode();
                                }
                                break;
                            case -1:
                                try {
                                    Toast.makeText(getActivity(), sender.getMessage() + ", retCode = " + sender.getRetCode(), Toast.LENGTH_SHORT).show();
                                }
                                catch (Exception e) {
                                    e.printStackTrace();
                                }
                                break;
                        }

                        view_interface.dismissProgressDialog();
                        break;
                    // The progress dialog is dismissed before the result is checked. On success,
                    // checkDel is set and the dialog is closed, so onDestroy reports ACTION_DEL
                    // unless a modify had already succeeded.
                    case 28300: // point deleted
                        view_interface.dismissProgressDialog();
                        switch(sender.getRetCode()){
                            case 1:
                                checkDel = true;
                                try {
                                    Util.showToast(getActivity(), R.string.complete_delete_data);

                                    edit_check_flag = true;
                                    getDialog().dismiss();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                break;
                            case -1:
                                Toast.makeText(getActivity(), sender.getMessage() + ", retCode = " + sender.getRetCode(), Toast.LENGTH_SHORT).show();
                                break;
                        }

                        break;
                }
                break;
        }
    }

}
