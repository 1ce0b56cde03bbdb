/*
 * Shows the stored settings of one work as read-only text fields. Creating the view builds lookup
 * adapters from resources, preferences and app state, binds the fields, and then asks the work
 * library for the work whose index arrives in the fragment arguments. The fragment registers
 * itself as the library's event listener and fills the fields in ariseGenEvent. There it turns the
 * numeric codes of the returned work into display strings by their position in those adapters,
 * shows or hides the projection panel, resolves the code group name, and applies and shows the
 * background drawing file. The adapters built in setInit must therefore exist before any reply is
 * handled, and a reply with return code -1 is reported with a toast.
 */
package com.quadaro.fisdrone.view.work;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.quadaro.fisdrone.BaseFragment;
import com.quadaro.fisdrone.utility.ConstantValue.ConstantValue;
import com.quadaro.fisdrone.utility.ConstantValue.ConstantValueBase;
import com.quadaro.fisdrone.utility.GLV;
import com.quadaro.fisdrone.utility.OnSingleClickListener;
import com.quadaro.fisdrone.utility.Util;
import com.quadaro.magnetlib.job.listpage;
import com.quadaro.magnetlib.job.workinfo;
import com.quadaro.magnetlib.job.workoperation;
import com.quadaro.magnetlib.magnetListner;
import com.quadaro.magnetlib.senderObject;
import com.quadaro.magnetlib.setup.layeroperation;
import com.quadaro.magnetlib.type.codegroupinfo;
import com.quadaro.magnetlib.type.codegroupoperation;
import com.quadaro.polarisms.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Vector;

/**
 * Implements magnetListner so that the work and code group operations created in setInit can
 * deliver their results to ariseGenEvent on this fragment.
 */
public class ViewWorkFragment extends BaseFragment implements magnetListner {

    static final String TAG = ViewWorkFragment.class.getName();

    /**
     * Created in setInit with this fragment as its listener; setFunc uses it to request the work
     * that gets displayed.
     */
    workoperation work_operation = null;
    /**
     * Empty work created only in setInit; in the non-GS, non-global case its map list feeds the
     * background map adapter. The displayed work is a separate object taken from the reply.
     */
    workinfo m_work_info = null;
    layeroperation layer_operation = null;
    codegroupoperation code_group_operation = null;
    /**
     * Background map choices, built in setInit from one of three sources depending on the GS and
     * global flags.
     */
    ArrayAdapter<String> adapter_background_map = null;
    ArrayAdapter<CharSequence> adapter_work_type = null;
    ArrayAdapter<CharSequence> adapter_coord_ellipsoid = null;
    ArrayAdapter<CharSequence> adapter_coord_system = null;
    /**
     * Origins for projection codes 100 to 500, looked up by position in ariseGenEvent.
     */
    ArrayAdapter<CharSequence> adapter_coord_projection_origin = null;
    /**
     * Codes 600 to 1000 are displayed from the coord_projection_origin_utm_global array read
     * through ConstantValueBase, not from this adapter.
     */
    ArrayAdapter<CharSequence> adapter_coord_projection_origin_utm = null;
    /**
     * Geoid choices; the size and order of this list depend on the release type, the global flag
     * and the SELECT_CUSTOM_GEOID preference, and the geoid lookup in ariseGenEvent indexes into
     * it by position.
     */
    ArrayAdapter<String> adapter_geoid = null;
    ArrayAdapter<String> adapter_code = null;
    TextView tv_work_reg_date = null;
    EditText et_work_name = null;
    EditText et_code = null;
    EditText et_coord_calibration = null;
    EditText et_work_file_path = null;
    EditText et_work_location = null;
    EditText et_work_memo = null;
    EditText et_work_type = null;
    EditText et_background_map = null;
    EditText et_coord_ellipsoid = null;
    EditText et_coord_system = null;
    EditText et_coord_projection_origin = null;
    EditText et_geoid = null;
    EditText et_layer = null;
    ListView listview_file_down = null;
    TextView tv_drawing_file_path = null;
    LinearLayout lin_projection = null;

    /** Selected drawing file name */
    String select_d_file_name = "";

    /** Selected drawing file path */
    String select_d_file_path = "";

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent, so the root's layout parameters are not resolved against the
        // container; the fragment framework attaches the returned view.
        View view = inflater.inflate(R.layout.view_work_fragment, null);

        // The order matters: setInit creates the operations and adapters, setView binds the
        // fields, and setFunc sends the request whose reply fills those fields. Any exception from
        // these steps is only printed, so a failed setup still returns the inflated but empty
        // view.
        try {
            setInit();
            setView(view);
            setFunc();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();

        // Sets the shared title and top menu again each time the fragment returns to the
        // foreground.
        setTitleAndTopMenu(R.string.work_management, R.string.view_work, 20);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    protected void setInit() throws Exception {
        // The work and code group operations register this fragment so their results arrive in
        // ariseGenEvent; the layer operation registers no listener.
        work_operation = new workoperation(lib_main);
        work_operation.setEventListener(this);

        layer_operation = new layeroperation(lib_main);

        // Must be created before the background map adapter below, which reads its map list in the
        // non-GS, non-global branch.
        m_work_info = new workinfo();

        code_group_operation = new codegroupoperation(lib_main);
        code_group_operation.setEventListener(this);

        adapter_work_type = ArrayAdapter.createFromResource(getActivity(), R.array.work_type, R.layout.spinner_custom_item);
        adapter_work_type.setDropDownViewResource(R.layout.spinner_custom_dropdown_item);

        // Three-way choice: GS mode uses the gs_bg_map array; otherwise the global flag selects
        // global_bg_map; otherwise the map list of the new empty work is used.
        if (GLV.isGS) {
            List<String> list = Arrays.asList(getResources().getStringArray(R.array.gs_bg_map));
            adapter_background_map = new ArrayAdapter<String>(getActivity(), R.layout.spinner_custom_item, list);
        } else {
            if (GLV.droneGlobal) {
                List<String> list = Arrays.asList(getResources().getStringArray(R.array.global_bg_map));
                adapter_background_map = new ArrayAdapter<String>(mActivity, R.layout.spinner_custom_item, list);
            } else {
                adapter_background_map = new ArrayAdapter<String>(getActivity(), R.layout.spinner_custom_item, m_work_info.workCoord.workMap.getMapList());
            }
        }

        adapter_background_map.setDropDownViewResource(R.layout.spinner_custom_dropdown_item);

        // The GS and normal coordinate system arrays differ in order. ariseGenEvent compares the
        // shown system text with items 0 and 1 in GS mode, and with items 1 and 2 otherwise, to
        // pick the projection origin list.
        adapter_coord_system = ArrayAdapter.createFromResource(getActivity(), GLV.isGS ? R.array.gs_coord_system : R.array.coord_system, R.layout.spinner_custom_item);
        adapter_coord_system.setDropDownViewResource(R.layout.spinner_custom_dropdown_item);

        adapter_coord_ellipsoid = ArrayAdapter.createFromResource(getActivity(), R.array.coord_ellipsoid_wgs84, R.layout.spinner_custom_item);
        adapter_coord_ellipsoid.setDropDownViewResource(R.layout.spinner_custom_dropdown_item);

        adapter_coord_projection_origin = ArrayAdapter.createFromResource(getActivity(), R.array.coord_projection_origin_bessel, R.layout.spinner_custom_item);
        adapter_coord_projection_origin.setDropDownViewResource(R.layout.spinner_custom_dropdown_item);

        // Release type 1 or the global flag selects the global UTM origin list; the same condition
        // is tested again for the geoid list below and in ariseGenEvent.
        if (GLV.releaseType == 1 || GLV.droneGlobal) {
            adapter_coord_projection_origin_utm = ArrayAdapter.createFromResource(getActivity(), R.array.coord_projection_origin_utm_global, R.layout.spinner_custom_item);
        } else {
            adapter_coord_projection_origin_utm = ArrayAdapter.createFromResource(getActivity(), R.array.coord_projection_origin_utm, R.layout.spinner_custom_item);
        }

        adapter_coord_projection_origin_utm.setDropDownViewResource(R.layout.spinner_custom_dropdown_item);

        // In this mode the list has exactly one entry: the user-defined label followed, in
        // parentheses, by the selected custom geoid name. When the SELECT_CUSTOM_GEOID preference
        // is missing (read as -1), the none string is used instead. ariseGenEvent always shows
        // this entry, whatever geoid the work stores.
        if (GLV.releaseType == 1 || GLV.droneGlobal) {
            String sUser_defined = getString(R.string.user_defined);
            int sCustom_geoid = pref.getInt("SELECT_CUSTOM_GEOID", -1);
            String sGeoid = null;
            if (sCustom_geoid != -1) {
                sGeoid = sUser_defined + "(" + Util.getSelectCustomGeoidName(app, sCustom_geoid) + ")";
            } else {
                sGeoid = sUser_defined + "(" + getString(R.string.none) + ")";
            }
            List list = new ArrayList<String>();
            list.add(sGeoid);
            adapter_geoid = new ArrayAdapter<String>(mActivity, R.layout.spinner_custom_item, list);
        } else {
            // Otherwise the list starts with the geoid resource array, and the user-defined entry
            // is appended only when a custom geoid is selected. The list length therefore varies
            // by one, and ariseGenEvent uses that length to pick an index.
            List list = new ArrayList<String>();
            String[] geoid_array = getResources().getStringArray(R.array.geoid);
            for (String item : geoid_array) list.add(item);
            String sUser_defined = getString(R.string.user_defined);
            int sCustom_geoid = pref.getInt("SELECT_CUSTOM_GEOID", -1);
            if (sCustom_geoid != -1) {

                String sGeoid = sUser_defined + "(" + Util.getSelectCustomGeoidName(app, sCustom_geoid) + ")";
                list.add(sGeoid);

            }
            adapter_geoid = new ArrayAdapter<String>(mActivity, R.layout.spinner_custom_item, list);
        }

        adapter_geoid.setDropDownViewResource(R.layout.spinner_custom_dropdown_item);


        // Built from the code group names in the app's full list, kept in the same order.
        adapter_code = new ArrayAdapter<String>(getActivity(), R.layout.spinner_custom_item, getCodeGroupList());
        adapter_code.setDropDownViewResource(R.layout.spinner_custom_dropdown_item);
    }

    @Override
    protected void setView(View vw) throws Exception {
        super.setView(vw);

        // Shown or hidden by ariseGenEvent depending on the coordinate system the work uses.
        lin_projection = vw.findViewById(R.id.lin_projection);

        // These fields are written only by ariseGenEvent; the lookups must finish before the reply
        // to the request sent in setFunc is handled.
        tv_work_reg_date = vw.findViewById(R.id.tv_work_reg_date);
        et_work_name = vw.findViewById(R.id.et_work_name);
        et_work_location = vw.findViewById(R.id.et_work_location);
        et_work_memo = vw.findViewById(R.id.et_work_memo);
        et_work_type = vw.findViewById(R.id.et_work_type);
        et_background_map = vw.findViewById(R.id.et_background_map);
        et_coord_ellipsoid = vw.findViewById(R.id.et_coord_ellipsoid);
        et_coord_system = vw.findViewById(R.id.et_coord_system);
        et_coord_projection_origin = vw.findViewById(R.id.et_coord_projection_origin);
        et_geoid = vw.findViewById(R.id.et_geoid);
        et_layer = vw.findViewById(R.id.et_layer);
        et_code = vw.findViewById(R.id.et_code);
        et_coord_calibration = vw.findViewById(R.id.et_coord_calibration);
        tv_drawing_file_path = vw.findViewById(R.id.tv_drawing_file_path);
    }

    @Override
    protected void setFunc() throws Exception {
        super.setFunc();

        // Request the work selected by the caller
        listpage cur_listpage = new listpage();
        // The request carries a single index, read from the fragment arguments under the key
        // index. A Bundle returns 0 for a missing int key, and missing arguments throw a
        // NullPointerException that onCreateView only prints.
        Vector pick_items = new Vector();
        pick_items.add(getArguments().getInt("index"));
        cur_listpage.pick_itemIDX = pick_items;

        // Nothing is shown here; the fields are filled once a reply with action 10400 and
        // sub-action 1500 reaches ariseGenEvent.
        work_operation.Get_Job(cur_listpage);
    }

    /** Collects the names of all code groups. */
    private Vector getCodeGroupList() throws Exception {
        // Every element is cast to codegroupinfo, so an element of another type throws
        // ClassCastException out to setInit's caller; an empty list yields an empty adapter.
        Vector code_group_list_all = app.getCodeGroupListAll();
        Vector code_group_list = new Vector();
        for (int i = 0; i < code_group_list_all.size(); i++) {
            codegroupinfo info = (codegroupinfo) code_group_list_all.get(i);
            code_group_list.add(info.groupName);
        }

        return code_group_list;
    }

    /** Shows the drawing file name of the current work. */
    private void drawingFile() throws Exception{
        // Reads the drawing file name and path from the app, not from the reply, so it must run
        // after the work's file has been applied. Only the decoded name is displayed, while the
        // raw path is kept in select_d_file_path.
        select_d_file_name = app.getDrawing_file_name();
        select_d_file_path = app.getDrawing_file_path();
        select_d_file_name = Util.decodeDrawFileName(select_d_file_name);
        tv_drawing_file_path.setText(select_d_file_name);
    }

    @Override
    public void ariseGenEvent(senderObject objData, String str, int action) {
        // Every event is logged before filtering; only action 10400 is handled, and within it only
        // sub-actions 1500 and 7100.
        Log.i(TAG, "####  str = " + str + ", action = " +action);
        if (action == 10400) {
            switch (objData.getSubActionCode()) {
                case 1500: {
                    int retCode = objData.getRetCode();
                    // Return code -1 shows the library message with the code in a toast, code 1
                    // fills the form, and any other code is ignored.
                    if (retCode == -1) {
                        try {
                            Toast.makeText(getActivity(), objData.getMessage()+ ", retCode = " +objData.getRetCode(), Toast.LENGTH_SHORT).show();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else if (retCode == 1) {
                        try {
                            Vector retObject = objData.getRetObject();
                            // An empty result leaves the form as it was; only the first work in
                            // the result is displayed.
                            if (retObject.size() <= 0) return;
                            workinfo info = (workinfo) retObject.elementAt(0);
                            tv_work_reg_date.setText(Util.showDateFormat(info.workRegDate, 2));
                            et_work_name.setText(info.workName);
                            et_work_location.setText(info.workLocation.workLocationName);
                            et_work_memo.setText(info.workMemo);
                            // Work types 1 to 4 map to items 0 to 3 of the work_type array, so
                            // type 3 shows the third entry; any other value leaves the field
                            // unchanged.
                            switch (info.workType) {
                                case 1:
                                    et_work_type.setText(adapter_work_type.getItem(0).toString());
                                    break;
                                case 2:
                                    et_work_type.setText(adapter_work_type.getItem(1).toString());
                                    break;
                                case 3:
                                    et_work_type.setText(adapter_work_type.getItem(2).toString());
                                    break;
                                case 4:
                                    et_work_type.setText(adapter_work_type.getItem(3).toString());
                                    break;

                            }
                            et_background_map.setText(info.workCoord.workMap.getSelectedMapName());

                            // The code-to-position mapping depends on which coordinate system
                            // array setInit loaded. In GS mode 10100, 10200 and 10300 are items 0,
                            // 1 and 2, while the normal array puts 30000 first and shifts those
                            // three codes to items 1, 2 and 3. An unmatched code leaves the field
                            // text as it was.
                            if (GLV.isGS) {
                                switch (info.workCoord.workCoord) {
                                    case 10100:
                                        et_coord_system.setText(adapter_coord_system.getItem(0).toString());
                                        break;
                                    case 10200:
                                        et_coord_system.setText(adapter_coord_system.getItem(1).toString());
                                        break;
                                    case 10300:
                                        et_coord_system.setText(adapter_coord_system.getItem(2).toString());
                                        break;
                                }
                            } else {
                                switch (info.workCoord.workCoord) {
                                    case 30000:
                                        et_coord_system.setText(adapter_coord_system.getItem(0).toString());
                                        break;
                                    case 10100:
                                        et_coord_system.setText(adapter_coord_system.getItem(1).toString());
                                        break;
                                    case 10200:
                                        et_coord_system.setText(adapter_coord_system.getItem(2).toString());
                                        break;
                                    case 10300:
                                        et_coord_system.setText(adapter_coord_system.getItem(3).toString());
                                        break;
                                }
                            }

                            // Ellipsoid codes 10, 20 and 30 map to items 0, 1 and 2 of the
                            // coord_ellipsoid_wgs84 array; other codes leave the field unchanged.
                            switch (info.workCoord.workEllipsoid) {
                                case 10:
                                    et_coord_ellipsoid.setText(adapter_coord_ellipsoid.getItem(0).toString());
                                    break;
                                case 20:
                                    et_coord_ellipsoid.setText(adapter_coord_ellipsoid.getItem(1).toString());
                                    break;
                                case 30:
                                    et_coord_ellipsoid.setText(adapter_coord_ellipsoid.getItem(2).toString());
                                    break;
                            }

                            // The projection panel is decided by comparing the text just written
                            // to et_coord_system with adapter items, not by the numeric code. If
                            // the coordinate code matched no case, the decision rests on the
                            // field's earlier text. Example in GS mode: code 10200 shows item 1,
                            // which takes the UTM branch, where projection 800 shows entry 2 of
                            // the global UTM origin array.
                            if (GLV.isGS) {
                                if (et_coord_system.getText().toString().equals(adapter_coord_system.getItem(0).toString())) {
                                    lin_projection.setVisibility(View.VISIBLE);
                                    // Projection codes 100 to 500 map to items 0 to 4 of the
                                    // Bessel origin adapter; other codes leave the field unchanged
                                    // while the panel stays visible.
                                    switch (info.workCoord.workProjection) {
                                        case 100:
                                            et_coord_projection_origin.setText(adapter_coord_projection_origin.getItem(0).toString());
                                            break;
                                        case 200:
                                            et_coord_projection_origin.setText(adapter_coord_projection_origin.getItem(1).toString());
                                            break;
                                        case 300:
                                            et_coord_projection_origin.setText(adapter_coord_projection_origin.getItem(2).toString());
                                            break;
                                        case 400:
                                            et_coord_projection_origin.setText(adapter_coord_projection_origin.getItem(3).toString());
                                            break;
                                        case 500:
                                            et_coord_projection_origin.setText(adapter_coord_projection_origin.getItem(4).toString());
                                            break;
                                    }
                                } else if (et_coord_system.getText().toString().equals(adapter_coord_system.getItem(1).toString())) {
                                    lin_projection.setVisibility(View.VISIBLE);
                                    // Codes 600 to 1000 map to entries 0 to 4 of the global UTM
                                    // origin array, which is read again through ConstantValueBase
                                    // in each case.
                                    switch (info.workCoord.workProjection) {
                                        case 600:
                                            et_coord_projection_origin.setText(ConstantValueBase.getStringArray(R.array.coord_projection_origin_utm_global)[0]);
                                            break;
                                        case 700:
                                            et_coord_projection_origin.setText(ConstantValueBase.getStringArray(R.array.coord_projection_origin_utm_global)[1]);
                                            break;
                                        case 800:
                                            et_coord_projection_origin.setText(ConstantValueBase.getStringArray(R.array.coord_projection_origin_utm_global)[2]);
                                            break;
                                        case 900:
                                            et_coord_projection_origin.setText(ConstantValueBase.getStringArray(R.array.coord_projection_origin_utm_global)[3]);
                                            break;
                                        case 1000:
                                            et_coord_projection_origin.setText(ConstantValueBase.getStringArray(R.array.coord_projection_origin_utm_global)[4]);
                                            break;
                                    }
                                } else {
                                    // Any other system hides the panel, and the origin field is
                                    // not updated.
                                    lin_projection.setVisibility(View.GONE);
                                }
                            } else {
                            // Outside GS mode the same two lookups apply one position later: item
                            // 1 of the system list selects the Bessel origins, and item 2 selects
                            // the global UTM origins.
                            if (et_coord_system.getText().toString().equals(adapter_coord_system.getItem(1).toString())) {
                                lin_projection.setVisibility(View.VISIBLE);
                                switch (info.workCoord.workProjection) {
                                    case 100:
                                        et_coord_projection_origin.setText(adapter_coord_projection_origin.getItem(0).toString());
                                        break;
                                    case 200:
                                        et_coord_projection_origin.setText(adapter_coord_projection_origin.getItem(1).toString());
                                        break;
                                    case 300:
                                        et_coord_projection_origin.setText(adapter_coord_projection_origin.getItem(2).toString());
                                        break;
                                    case 400:
                                        et_coord_projection_origin.setText(adapter_coord_projection_origin.getItem(3).toString());
                                        break;
                                    case 500:
                                        et_coord_projection_origin.setText(adapter_coord_projection_origin.getItem(4).toString());
                                        break;
                                }
                            } else if (et_coord_system.getText().toString().equals(adapter_coord_system.getItem(2).toString())) {
                                lin_projection.setVisibility(View.VISIBLE);
                                switch (info.workCoord.workProjection) {
                                    case 600:
                                        et_coord_projection_origin.setText(ConstantValueBase.getStringArray(R.array.coord_projection_origin_utm_global)[0]);
                                        break;
                                    case 700:
                                        et_coord_projection_origin.setText(ConstantValueBase.getStringArray(R.array.coord_projection_origin_utm_global)[1]);
                                        break;
                                    case 800:
                                        et_coord_projection_origin.setText(ConstantValueBase.getStringArray(R.array.coord_projection_origin_utm_global)[2]);
                                        break;
                                    case 900:
                                        et_coord_projection_origin.setText(ConstantValueBase.getStringArray(R.array.coord_projection_origin_utm_global)[3]);
                                        break;
                                    case 1000:
                                        et_coord_projection_origin.setText(ConstantValueBase.getStringArray(R.array.coord_projection_origin_utm_global)[4]);
                                        break;
                                }
                            } else {
                                lin_projection.setVisibility(View.GONE);
                            }
                        }

                            // In the release-type-1 or global mode the single adapter entry is
                            // shown regardless of workGeoid. Otherwise the stored code is turned
                            // into a name. If that name contains the user-defined label, an
                            // adapter entry is shown by position: index 2 when the adapter holds
                            // exactly 3 entries, and index 3 for any other count, so a list of 4
                            // shows its fourth entry. Other names are shown as returned.
                            int workGeoid = info.workCoord.workGeoid;
                            if (GLV.releaseType == 1 || GLV.droneGlobal) {
                                et_geoid.setText(adapter_geoid.getItem(0).toString());
                            } else {
                                String sGeoid = Util.getStringFromWorkInfoInt(mActivity, "COORD_GEOID", workGeoid);
                                if (sGeoid.contains(getString(R.string.user_defined))) {
                                    int iPosition = 2;
                                    if (adapter_geoid.getCount() != 3) iPosition = 3;
                                    et_geoid.setText(adapter_geoid.getItem(iPosition).toString());
                                } else {
                                    et_geoid.setText(sGeoid);
                                }
                            }

                            // Starts from the group name stored in the work and replaces it with
                            // the name of the first group in the app's current list that has the
                            // same groupIdx; with no match, the stored name is kept.
                            String sCodeFileName = info.codeGroupInfo.groupName;
                            int groupIdx = info.codeGroupInfo.groupIdx;
                            for (int j = 0; j < app.getCode_group_list().size(); j++) {
                                codegroupinfo ginfo = app.getCode_group_list().elementAt(j);
                                if (ginfo.groupIdx == groupIdx) {
                                    sCodeFileName = ginfo.groupName;
                                    break;
                                }
                            }
                            et_code.setText(sCodeFileName);


                            String calibFileName = info.workCalib.calibFile;
                            // The calibration file name is shown exactly as stored in the work,
                            // with no lookup.
                            et_coord_calibration.setText(calibFileName);

                            // Background drawing file
                            String drawFileName = info.workBgFile;
                            // drawingFile runs after this call and displays whatever drawing file
                            // name the app holds once the call returns.
                            Util.setDrawFileToWork(getActivity(), drawFileName);
                            drawingFile();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                } break;

                // Sub-action 7100 only reports failures with a toast; any other return code
                // changes nothing on screen.
                case 7100: {
                    if (objData.getRetCode() == -1) {
                        try {
                            Toast.makeText(getActivity(), objData.getMessage()+ ", retCode = " +objData.getRetCode(), Toast.LENGTH_SHORT).show();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                } break;
            }
        }
    }

    /**
     * Routes the add and download buttons to the local and server file list screens, passing no
     * arguments. Clicks arrive through OnSingleClickListener's onSingleClick, and any other view
     * id is ignored.
     */
    private View.OnClickListener listener = new OnSingleClickListener() {

        @Override
        public void onSingleClick(View v) {
            switch (v.getId()){
                case R.id.btn_file_add:
                    view_interface.viewScreen(ConstantValue.LOCAL_FILE_LIST, null);
                    break;

                case R.id.btn_file_down:
                    view_interface.viewScreen(ConstantValue.SERVER_FILE_LIST, null);
                    break;
            }
        }
    };
}
