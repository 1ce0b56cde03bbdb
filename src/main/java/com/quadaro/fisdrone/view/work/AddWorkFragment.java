/*
 * Collects the settings for a new work record in a form, validates them and registers the record.
 * After that it can upload a chosen drawing file, or generate scripts from it. The fragment keeps
 * one workinfo, mWorkInfo, in step with the form. Text watchers and onItemSelected write into it,
 * and setViewForWorkInfo pushes its values back into the spinners. setInit builds the adapters,
 * setView binds the views and setFunc loads a workinfo before it attaches the selection listeners.
 * Pressing the add button calls workoperation.Add_Job. Its reply comes back through ariseGenEvent,
 * which may start a drawing upload (Save_Job), a JSGenerateTask or script downloads that
 * js_handler counts to completion.
 */
package com.quadaro.fisdrone.view.work;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.quadaro.fisdrone.BaseActivity;
import com.quadaro.fisdrone.BaseFragment;
import com.quadaro.fisdrone.utility.AppPath;
import com.quadaro.fisdrone.utility.ConstantValue.ConstantValue;
import com.quadaro.fisdrone.utility.GLV;
import com.quadaro.fisdrone.utility.JSGenerator.JSGenerateTask;
import com.quadaro.fisdrone.utility.OnSingleClickListener;
import com.quadaro.fisdrone.utility.Util;
import com.quadaro.magnetlib.format.StringUtils;
import com.quadaro.magnetlib.job.listpage;
import com.quadaro.magnetlib.job.workinfo;
import com.quadaro.magnetlib.job.workoperation;
import com.quadaro.magnetlib.magnetListner;
import com.quadaro.magnetlib.senderObject;
import com.quadaro.magnetlib.type.codegroupinfo;
import com.quadaro.magnetlib.type.codegroupoperation;
import com.quadaro.polarisms.R;
import com.quadaro.polarisms.utility.PdcGlobal;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Vector;

import org.json.JSONObject;

/**
 * Listens for both library replies (magnetListner.ariseGenEvent) and spinner selections. This one
 * object is registered as the event listener on both operation objects and as the item-selected
 * listener on every spinner.
 */
public class AddWorkFragment extends BaseFragment implements magnetListner, AdapterView.OnItemSelectedListener {
    final static String TAG = AddWorkFragment.class.getName();

    /**
     * Progress dialog for the drawing step after registration. It stays null until ariseGenEvent
     * shows it. It is closed by js_handler, by the JSGenerateTask listener or by the 12100 reply
     * branch.
     */
    Dialog dia = null;

    // 기본정보
    ArrayAdapter<String> adapter_background_map = null;             // 배경지도
    ArrayAdapter<String> adapter_code = null;
    ArrayAdapter<String> adapter_calibration = null;
    ArrayAdapter<CharSequence> adapter_work_type = null;
    /**
     * setSelectCoord replaces this adapter: the WGS84-only list for system 10200, and the full
     * ellipsoid list for every other system.
     */
    ArrayAdapter<CharSequence> adapter_coord_ellipsoid = null;      // 좌표계[타원체]
    ArrayAdapter<CharSequence> adapter_coord_system = null;         // 좌표계
    /**
     * setSelectEllip replaces this adapter with the list that fits the chosen ellipsoid: UTM, the
     * general origin list or the Bessel list.
     */
    ArrayAdapter<CharSequence> adapter_coord_projection_origin = null;
    /**
     * In global builds it holds one "user defined" entry. Otherwise it holds the geoid resource
     * array, plus a custom entry only when a custom geoid is saved in preferences.
     */
    ArrayAdapter<String> adapter_geoid = null;                      // Geoid
    ArrayAdapter<CharSequence> adapter_local_file_path = null;

    /**
     * Created in setInit with this fragment as its listener, so the Add_Job and Save_Job replies
     * reach ariseGenEvent.
     */
    workoperation work_operation = null;        // workoperation
    /**
     * The record being edited. setInit creates it, but initView replaces it, either with a copy
     * decoded from the fragment arguments or with the preference defaults. The watchers and
     * listeners always write through this field, so they follow whichever object is current.
     */
    workinfo mWorkInfo = null;                  // workinfo 객체
    codegroupoperation code_group_operation = null; // codegroupoperation

    /**
     * Row for the projection origin spinner. setSelectEllip hides it for systems 30000 and 10300
     * and shows it for the combinations that have an origin list.
     */
    LinearLayout lin_projection = null;

    ScrollView scroll_add_work = null;
    EditText et_work_name = null;
    EditText et_work_location = null;
    EditText et_work_memo = null;
    Spinner spinner_work_type = null;
    Spinner spinner_background_map = null;                          // 배경지도
    Spinner spinner_coord_system = null;                            // 좌표계 : 좌표계
    Spinner spinner_coord_ellipsoid = null;                         // 좌표계 : 타원체
    Spinner spinner_coord_projection_origin = null;
    Spinner spinner_geoid = null;
    Spinner spinner_code = null;
    Spinner spinner_coord_calibration = null;
    Spinner spinner_file_path = null;
    ListView listview_file_down = null;
    TextView tv_drawing_file_path = null;
    Button btn_add_work = null;                                     // 작업 등록
    Button btn_cancel_work = null;                                  // 작업 등록 취소

    /**
     * Adapter for listview_file_down. It shows the files of the selected local directory followed
     * by the temporary files kept on the application object.
     */
    ListViewAdapter mAdapter = null;

    /**
     * Path and name of the drawing file chosen for this work. When the form comes back from a file
     * screen, initView refills both from the application object. The cancel button empties both.
     */
    String select_d_file_path = "";
    String select_d_file_name = "";

    /**
     * Set when the add button is pressed. It is false when no drawing file is chosen, and
     * otherwise takes the answer from Util.checkDrawFileDown. ariseGenEvent only goes on to the
     * drawing step while it is true.
     */
    boolean reqFileDownFlag = true;

    /**
     * True until the first initView runs. On that first pass the form is filled from preference
     * defaults. Later passes, such as a rebuilt view on the same fragment instance, restore the
     * work from the fragment arguments instead.
     */
    boolean initFlag = true;

    /**
     * Stays false until the user touches any spinner. onItemSelected ignores every selection
     * before that, so the selections made while the form is being filled cannot overwrite
     * mWorkInfo.
     */
    boolean interfaceFlag = false;

    /**
     * Loaded from the preference "NO_USE_OBJ" in setFunc. When it is true, a successful
     * registration skips the drawing upload or script generation.
     */
    private boolean flagNoUseObj = false;

    /**
     * Touch hook shared by all spinners. It returns false so the spinner still gets the touch and
     * opens its drop-down as usual.
     */
    private View.OnTouchListener interfaceListener = new View.OnTouchListener() {

        @Override
        public boolean onTouch(View v, MotionEvent event) {

            interfaceFlag = true;
            return false;
        }
    };

    /**
     * Click handler for the file buttons and the add/cancel buttons, dispatched by view id.
     */
    private View.OnClickListener listener = new OnSingleClickListener() {
        @Override
        public void onSingleClick(View v) {
            Bundle bundle = new Bundle();
            switch (v.getId()) {

                case R.id.btn_file_add:
                    // Before it leaves for a file screen, it stores the current drawing name with
                    // Util.setDrawFileToWork and packs the whole unsaved mWorkInfo into the
                    // bundle. That is how initView can restore the form when this screen is shown
                    // again with those arguments.
                    Util.setDrawFileToWork(mActivity, select_d_file_name);
                    bundle = Util.getBundleFromWorkInfo(mWorkInfo);
                    bundle.putInt("call_path", 20010);
                    view_interface.viewScreen(ConstantValue.LOCAL_FILE_LIST, bundle);
                    break;

                case R.id.btn_file_down:
                    Util.setDrawFileToWork(mActivity, select_d_file_name);
                    bundle = Util.getBundleFromWorkInfo(mWorkInfo);
                    bundle.putInt("call_path", 20010);
                    // The server file screen also gets the label of the local directory picked in
                    // spinner_file_path.
                    bundle.putString("local_file_path", spinner_file_path.getSelectedItem().toString());
                    view_interface.viewScreen(ConstantValue.SERVER_FILE_LIST, bundle);
                    break;

                case R.id.btn_file_cancel:
                    // Clears the chosen drawing. The add branch then sees an empty name, stores an
                    // empty workBgFile and skips the drawing step.
                    tv_drawing_file_path.setText("");
                    select_d_file_path = "";
                    select_d_file_name = "";
                    break;

                // Order matters here. First the name and the coordinate combination are checked.
                // Then the code group, calibration, drawing flag and geoid are resolved into
                // mWorkInfo, and only then is Add_Job sent.
                case R.id.btn_add_work:
                    // Only an exactly empty name is rejected; a name of spaces passes. A failed
                    // check returns before Add_Job, so nothing is sent.
                    if (et_work_name != null && et_work_name.getText().toString().equals("")) {
                        Util.showToast(mActivity, R.string.please_input_work_name);
                        return;
                    }

                    // 좌표 설정 확인
                    if (!validCoordInfo(mWorkInfo)) {
                        Util.showToast(mActivity, R.string.wrong_coord_info);
                        return;
                    }

                    // The spinner stores only the group name. The numeric groupIdx is looked up
                    // here by exact name match in the application's code group list, and the first
                    // match wins. A name found nowhere, such as a group deleted meanwhile, falls
                    // back to index 1.
                    String codeGroupName = mWorkInfo.codeGroupInfo.groupName;

                    int groupIdx = -1;
                    for (int i = 0; i < app.getCode_group_list().size(); i++) {
                        codegroupinfo code_group_info = app.getCode_group_list().elementAt(i);
                        if (code_group_info.groupName.equals(codeGroupName)) {
                            groupIdx = code_group_info.groupIdx;
                            break;
                        }
                    }

                    // 일치하는 코드 그룹이 없으면 기본값(1) 사용
                    if (groupIdx == -1) groupIdx = 1;

                    // 선택된 코드그룹 번호 저장
                    mWorkInfo.codeGroupInfo.groupIdx = groupIdx;

                    // 공통좌표 파일 데이터 읽기
                    String fileName = mWorkInfo.workCalib.calibFile;
                    // A calibration file that can't be read (none selected, a missing path or
                    // file) leaves calibData empty. The code then records 100, meaning no
                    // calibration. Any non-empty content records 200, which checkUseCalib treats
                    // as calibration in use.
                    String calibData = "";
                    try {
                        calibData = Util.calibFileToStringData(fileName);
                    } catch (Exception e) {
                        // 공통좌표를 선택안한경우(선택되어있으나 파일이 없거나 경로가 없거나)
                    }
                    if ("".equals(calibData))
                        mWorkInfo.workCoord.workCalib = 100;
                    else
                        mWorkInfo.workCoord.workCalib = 200;
                    mWorkInfo.workCalib.calibData = calibData;


                    // '도면파일 등록' 여부 체크
                    if (StringUtils.isEmpty(select_d_file_name)) {
                        // Without a drawing file, the drawing step is switched off.
                        mWorkInfo.workBgFile = "";
                        reqFileDownFlag = false;
                    } else {
                        mWorkInfo.workBgFile = select_d_file_name;

                        // Util.checkDrawFileDown decides whether the drawing step runs after
                        // registration.
                        reqFileDownFlag = Util.checkDrawFileDown (mActivity, mWorkInfo, select_d_file_name);
                    }

                    Util.setWorkInfoToPref (mActivity, mWorkInfo);

                    // mWorkInfo 값 세팅.
                    mWorkInfo.workRegDate = new Date();

                    // 사용자 정의 Geoid 적용
                    if (GLV.releaseType == 1 || GLV.droneGlobal) {
                        // Global builds always store the custom geoid 99999, together with the
                        // saved custom geoid index (-1 when none is saved). Other builds do this
                        // only when the geoid adapter has more than three entries and the fourth
                        // one (position 3) is selected.
                        mWorkInfo.workCoord.workGeoid = 99999;
                        mWorkInfo.gGeoidIdx = pref.getInt("SELECT_CUSTOM_GEOID", -1);
                    } else {
                        if (adapter_geoid.getCount() > 3 && spinner_geoid.getSelectedItemPosition() == 3) {
                            mWorkInfo.workCoord.workGeoid = 99999;
                            mWorkInfo.gGeoidIdx = pref.getInt("SELECT_CUSTOM_GEOID", -1);
                        }
                    }

                    // The progress dialog stays up until the 1300 reply in ariseGenEvent dismisses
                    // it, on success, on failure or on an exception.
                    view_interface.showProgressDialog(getString(R.string.add_msg));
                    work_operation.Add_Job(mWorkInfo);
                    break;

                case R.id.btn_cancel_work:
                    // Returns without saving; no Add_Job call is made.
                    view_interface.viewPreviousScreen(null);
                    break;
            }
        }
    };

    /**
     * Counts the completion messages from the script downloads started in the 12100 reply branch,
     * which hands this handler to Util.jsDownload and Util.mapJsDownload. Messages 1 and 2 each
     * add one. Any other message closes the dialog at once. The count lives in the handler and is
     * never reset.
     */
    public Handler js_handler = new Handler() {
        int downCheck = 0;

        @Override
        public void handleMessage(Message msg) {
            try {
                if (msg.what == 1) {
                    downCheck++;
                } else if (msg.what == 2) {
                    downCheck++;
                } else {
                    dia.dismiss();
                }

                // Two messages are needed before the screen is left. They come from both
                // downloads, or from one download plus the message 2 that the 12100 branch sends
                // itself when only the main script was missing.
                if (downCheck >= 2) {
                    dia.dismiss();
                    view_interface.viewPreviousScreen(getArguments());
                    // Once the downloads report back, this checks that the drawing and both script
                    // files are really present. If not, it shows a toast asking the user to send
                    // feedback.
                    if (StringUtils.isEmpty(select_d_file_name) || 
                    		!Util.jsFileCheck (select_d_file_name) || !Util.jsMapFileCheck (select_d_file_name))
                    {
                        Util.showToast(mActivity, R.string.draw_error_occur_give_us_feedback);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                // The dialog is closed even when handling fails, so the screen doesn't stay
                // blocked.
                dia.dismiss();
            }
        }
    };

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    /**
     * Runs setInit, setView and setFunc in that order, because each step needs the one before it:
     * adapters before binding, and views before loading values. An exception is only printed, so a
     * partly set-up view is still returned.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.addwork_fragment, null);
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
        // The title and top menu are set again on every resume, so they are restored when the user
        // comes back from another screen.
        setTitleAndTopMenu();
    }

    @Override
    public void onDestroyView() {
        // The soft keyboard is hidden here because setFunc may have opened it for the name field.
        super.onDestroyView();
        /* 키보드 해제 */
		Util.callHideSoftKeyBoard (mActivity);
    }

    private void setTitleAndTopMenu() {
        view_interface.setTitle(getString(R.string.work_management), getString(R.string.add_work));
        view_interface.setTopMenu(20);
    }

    /**
     * Builds the operation objects and every adapter before any view exists. The fresh workinfo
     * made here only supplies the background map list in the default build; initView replaces it
     * later.
     */
    @Override
    protected void setInit() throws Exception {
        super.setInit();

        interfaceFlag = false;
        work_operation = new workoperation(lib_main);
        work_operation.setEventListener(this);

        mWorkInfo = new workinfo();

        code_group_operation = new codegroupoperation(lib_main);
        code_group_operation.setEventListener(this);

        adapter_work_type = ArrayAdapter.createFromResource(mActivity, R.array.work_type, R.layout.spinner_custom_item);
        adapter_work_type.setDropDownViewResource(R.layout.spinner_custom_dropdown_item);

        // The background map choices depend on the build: a GS list, a global list, or the map
        // list that workinfo provides.
        if (GLV.isGS) {
            String[] arrayGsBgMap = getResources().getStringArray(R.array.gs_bg_map);
            List gs_map_list = Arrays.asList(arrayGsBgMap);
            adapter_background_map = new ArrayAdapter<>(mActivity, R.layout.spinner_custom_item, gs_map_list);
        } else {
            if (GLV.droneGlobal) {
                //배경지도 리스트 교체
                String [] arrayGlobalBgMap = getResources().getStringArray (R.array.global_bg_map);
                List global_map_list = Arrays.asList (arrayGlobalBgMap);
                adapter_background_map = new ArrayAdapter <> (mActivity, R.layout.spinner_custom_item, global_map_list);
            } else {
                adapter_background_map = new ArrayAdapter<>(mActivity, R.layout.spinner_custom_item, mWorkInfo.workCoord.workMap.getMapList());
            }
        }
        adapter_background_map.setDropDownViewResource(R.layout.spinner_custom_dropdown_item);

        //좌표계 어레이 정의
        adapter_coord_system = ArrayAdapter.createFromResource(mActivity, GLV.isGS ? R.array.gs_coord_system : R.array.coord_system, R.layout.spinner_custom_item);
        adapter_coord_system.setDropDownViewResource(R.layout.spinner_custom_dropdown_item);

        //좌표계 타원체 어레이 정의
        adapter_coord_ellipsoid = ArrayAdapter.createFromResource(mActivity, R.array.coord_ellipsoid_wgs84, R.layout.spinner_custom_item);
        adapter_coord_ellipsoid.setDropDownViewResource(R.layout.spinner_custom_dropdown_item);

        //좌표계 중앙점(투영법) 어레이 정의
        adapter_coord_projection_origin = ArrayAdapter.createFromResource(mActivity, R.array.coord_projection_origin, R.layout.spinner_custom_item);
        adapter_coord_projection_origin.setDropDownViewResource(R.layout.spinner_custom_dropdown_item);

        //geoid 어레이 정의
        if (GLV.releaseType == 1 || GLV.droneGlobal) {
            // Global builds offer a single entry, "user defined", with the saved custom geoid's
            // name in parentheses, or the "none" text when preference SELECT_CUSTOM_GEOID is -1.
            String geoid = getString(R.string.user_defined);
            int select = pref.getInt("SELECT_CUSTOM_GEOID", -1);
            if (select != -1) geoid += ("(" + Util.getSelectCustomGeoidName(app, select) + ")");
            else geoid += ("(" + getString(R.string.none) + ")");
            List<String> geoidList = new ArrayList<>();
            geoidList.add(geoid);

            adapter_geoid = new ArrayAdapter<>(mActivity, R.layout.spinner_custom_item, geoidList);
            adapter_geoid.setDropDownViewResource(R.layout.spinner_custom_dropdown_item);
        } else {
            List<String> geoidList = new ArrayList<>();
            String [] geoid = getResources().getStringArray(R.array.geoid);
            for (String g : geoid) {
                geoidList.add(g);
            }
            String geoid_custom_text = getString(R.string.user_defined);
            int select_geoid_custom = pref.getInt("SELECT_CUSTOM_GEOID", -1);
            // The custom entry is appended after the resource geoids. So its position equals the
            // length of the geoid array, which is where the add button and setViewForWorkInfo look
            // for it.
            if (select_geoid_custom != -1) geoidList.add(geoid_custom_text + "(" + Util.getSelectCustomGeoidName(app, select_geoid_custom) + ")");

            adapter_geoid = new ArrayAdapter<>(mActivity, R.layout.spinner_custom_item, geoidList);
            adapter_geoid.setDropDownViewResource(R.layout.spinner_custom_dropdown_item);
        }

        //코드 그룹 어레이 정의
        adapter_code = new ArrayAdapter<String>(mActivity, R.layout.spinner_custom_item, Util.getCodeGroupList(mActivity));
        // The code group and calibration spinners are filled from Util lists. setViewForWorkInfo
        // later finds entries by their exact text.
        adapter_code.setDropDownViewResource(R.layout.spinner_custom_dropdown_item);

        //공통좌표 어레이 정의
        adapter_calibration = new ArrayAdapter<String>(mActivity, R.layout.spinner_custom_item, Util.getCalibrationList(mActivity));
        adapter_calibration.setDropDownViewResource(R.layout.spinner_custom_dropdown_item);

        adapter_local_file_path = ArrayAdapter.createFromResource(mActivity, R.array.local_file_path, R.layout.spinner_custom_item);
        adapter_local_file_path.setDropDownViewResource(R.layout.spinner_custom_dropdown_item);

        // The file list adapter starts empty; initView and fileListView fill it.
        mAdapter = new ListViewAdapter(mActivity);
    }

    /**
     * Finds every view, gives each spinner its adapter and the interfaceListener, wires the
     * buttons, and installs text watchers that copy the name, location and memo into mWorkInfo on
     * every change.
     */
    @Override
    protected void setView(View v) throws Exception {
        super.setView(v);

        lin_projection = (LinearLayout) v.findViewById (R.id.lin_projection);

        scroll_add_work = (ScrollView) v.findViewById(R.id.scroll_add_work);
        et_work_name = (EditText) v.findViewById(R.id.et_work_name);
        et_work_location = (EditText) v.findViewById(R.id.et_work_location);
        et_work_memo = (EditText) v.findViewById(R.id.et_work_memo);
        spinner_work_type = (Spinner) v.findViewById(R.id.spinner_work_type);
        spinner_work_type.setAdapter(adapter_work_type);
        spinner_work_type.setOnTouchListener(interfaceListener);
        spinner_background_map = (Spinner) v.findViewById(R.id.spinner_background_map);
        spinner_background_map.setAdapter(adapter_background_map);
        spinner_background_map.setOnTouchListener(interfaceListener);
        spinner_coord_system = (Spinner) v.findViewById(R.id.spinner_coord_system);
        spinner_coord_system.setAdapter(adapter_coord_system);
        spinner_coord_system.setOnTouchListener(interfaceListener);
        spinner_coord_ellipsoid = (Spinner) v.findViewById(R.id.spinner_coord_ellipsoid);
        spinner_coord_ellipsoid.setAdapter(adapter_coord_ellipsoid);
        spinner_coord_ellipsoid.setOnTouchListener(interfaceListener);
        spinner_coord_projection_origin = (Spinner) v.findViewById(R.id.spinner_coord_projection_origin);
        spinner_coord_projection_origin.setAdapter(adapter_coord_projection_origin);
        spinner_coord_projection_origin.setOnTouchListener(interfaceListener);
        spinner_geoid = (Spinner) v.findViewById(R.id.spinner_geoid);
        spinner_geoid.setAdapter(adapter_geoid);
        spinner_geoid.setOnTouchListener(interfaceListener);
        spinner_code = (Spinner) v.findViewById(R.id.spinner_code);
        spinner_code.setAdapter(adapter_code);
        spinner_code.setOnTouchListener(interfaceListener);
        spinner_coord_calibration = (Spinner) v.findViewById(R.id.spinner_coord_calibration);
        spinner_coord_calibration.setAdapter(adapter_calibration);
        spinner_coord_calibration.setOnTouchListener(interfaceListener);
        spinner_file_path = (Spinner) v.findViewById(R.id.spinner_file_path);
        spinner_file_path.setAdapter(adapter_local_file_path);
        spinner_file_path.setOnTouchListener(interfaceListener);
        v.findViewById(R.id.btn_file_add).setOnClickListener(listener);
        v.findViewById(R.id.btn_file_down).setOnClickListener(listener);
        tv_drawing_file_path = (TextView) v.findViewById(R.id.tv_drawing_file_path);
        v.findViewById(R.id.btn_file_cancel).setOnClickListener(listener);
        listview_file_down = (ListView) v.findViewById(R.id.listview_file_down);
        listview_file_down.setAdapter(mAdapter);
        // Tapping a listed file does nothing; the list only shows what is in the chosen directory.
        listview_file_down.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            }
        });
        listview_file_down.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                //해당 인터페이스를 통해 리스트 스크롤 가능
                listview_file_down.requestDisallowInterceptTouchEvent(true);
                // The list sits inside the ScrollView. Asking the parent not to intercept touches
                // lets the list scroll on its own. Returning false keeps the normal list handling.
                return false;
            }
        });
        btn_add_work = (Button) v.findViewById(R.id.btn_add_work);
        btn_add_work.setOnClickListener(listener);
        btn_cancel_work = (Button) v.findViewById(R.id.btn_cancel_work);
        btn_cancel_work.setOnClickListener(listener);

        et_work_name.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // These watchers also fire when setViewForWorkInfo sets the text, and then they
                // write the same value back into mWorkInfo.
                mWorkInfo.workName = StringUtils.nullStrToEmpty(s);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        et_work_location.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                mWorkInfo.workLocation.workLocationName = StringUtils.nullStrToEmpty(s);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        et_work_memo.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                mWorkInfo.workMemo = StringUtils.nullStrToEmpty(s);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // 서버 파일 목록 숨김
        if (GLV.isFisDrone || GLV.releaseType == 2) {
            // The server file section is hidden for FisDrone builds and for release type 2.
            LinearLayout lin_serverfile_list = (LinearLayout) v.findViewById(R.id.lin_serverfile_list);
            lin_serverfile_list.setVisibility(View.GONE);
        }
    }

    /**
     * Checks initFlag before initView flips it. The first showing focuses the name field and opens
     * the keyboard. A return from a file screen scrolls to the bottom instead. Selection listeners
     * are attached only after initView has set the spinners. A spinner can still report those
     * selections later during layout, which is why onItemSelected also checks interfaceFlag.
     */
    @Override
    protected void setFunc() throws Exception {
        super.setFunc();

        if (initFlag) {
            et_work_name.requestFocus();
			/* 키보드 실행 */
			Util.callSoftKeyBoard (mActivity);
        } else {
            scroll_add_work.fullScroll(View.FOCUS_DOWN);
        }

        initView();

        // This runs after initView, which has already cleared and refilled the list with the
        // current directory. So the temporary files are appended after the directory entries.
        fileListView();

        spinner_work_type.setOnItemSelectedListener(this);

        spinner_background_map.setOnItemSelectedListener(this);
        spinner_coord_system.setOnItemSelectedListener(this);
        spinner_coord_ellipsoid.setOnItemSelectedListener(this);
        spinner_coord_projection_origin.setOnItemSelectedListener(this);
        spinner_geoid.setOnItemSelectedListener(this);
        spinner_code.setOnItemSelectedListener(this);
        spinner_coord_calibration.setOnItemSelectedListener(this);
        spinner_file_path.setOnItemSelectedListener(this);

        flagNoUseObj = pref.getBoolean("NO_USE_OBJ", false);

        //공통좌표 적용시 좌표계, 좌표계타원체, 좌표계중앙점 비활성화/활성화
        checkUseCalib();
    }

    /**
     * Decides which coordinate spinners can be edited. They are all locked when the work is marked
     * as calibrated (200), or when any calibration entry other than the first is selected. The
     * position test is needed because workCalib stays at 100 until the add button reads the
     * calibration file.
     */
    private void checkUseCalib() {
        // 공통좌표사용
        if (mWorkInfo.workCoord.workCalib == 200) {
            spinner_coord_system.setEnabled(false);
            spinner_coord_ellipsoid.setEnabled(false);
            spinner_coord_projection_origin.setEnabled(false);
            spinner_coord_system.setBackgroundResource(R.drawable.bg_spinner_disable);
            spinner_coord_ellipsoid.setBackgroundResource(R.drawable.bg_spinner_disable);
            spinner_coord_projection_origin.setBackgroundResource(R.drawable.bg_spinner_disable);
        }

        else {
            // 공통좌표 - 공통좌표파일 - [공통좌표 이름] 선택
            if (spinner_coord_calibration.getSelectedItemPosition() > 0) {
                spinner_coord_system.setEnabled(false);
                spinner_coord_ellipsoid.setEnabled(false);
                spinner_coord_projection_origin.setEnabled(false);
                spinner_coord_system.setBackgroundResource(R.drawable.bg_spinner_disable);
                spinner_coord_ellipsoid.setBackgroundResource(R.drawable.bg_spinner_disable);
                spinner_coord_projection_origin.setBackgroundResource(R.drawable.bg_spinner_disable);
            }

            // 좌표계
            else {
                spinner_coord_system.setEnabled(true);
                try {
                    // Systems 10200 and 10300 fix the ellipsoid (setSelectCoord forces 30 or 10),
                    // so only the ellipsoid spinner stays disabled there. Its background is still
                    // reset to the normal style below.
                    if(mWorkInfo.workCoord.workCoord == 10200) {
                        spinner_coord_ellipsoid.setEnabled(false);
                    }
                    else if(mWorkInfo.workCoord.workCoord == 10300) {
                        spinner_coord_ellipsoid.setEnabled(false);
                    }
                    else {
                        spinner_coord_ellipsoid.setEnabled(true);
                    }
                }
                catch (Exception ignore) {}

                spinner_coord_projection_origin.setEnabled(true);
                spinner_coord_system.setBackgroundResource(R.drawable.bg_spinner);
                spinner_coord_ellipsoid.setBackgroundResource(R.drawable.bg_spinner);
                spinner_coord_projection_origin.setBackgroundResource(R.drawable.bg_spinner);
            }
        }
    }

    /**
     * Fills the form and mWorkInfo from one of two sources. With arguments and initFlag already
     * cleared, it restores the bundled workinfo and the drawing file kept on the application
     * object. Otherwise it takes the preference defaults, turns calibration off, clears the text
     * fields and names the work after the current date.
     */
    private void initView() throws Exception {

        spinner_background_map.setSelected(false);
        spinner_coord_system.setSelected(false);
        spinner_coord_ellipsoid.setSelected(false);
        spinner_coord_projection_origin.setSelected(false);
        spinner_code.setSelected(false);
        spinner_geoid.setSelected(false);
        spinner_coord_calibration.setSelected(false);

        Bundle bundle = getArguments();
        if (bundle != null && !initFlag) {
            workinfo workInfo = Util.getWorkInfoFromBundle(bundle);
            mWorkInfo = workInfo;

            setViewForWorkInfo(workInfo);

            // These values come from the application object rather than the bundle. They reflect a
            // drawing the file screens may have chosen meanwhile.
            select_d_file_path = app.getDrawing_file_path();
            select_d_file_name = app.getDrawing_file_name();
        } else {
            initFlag = false;
            mWorkInfo = Util.getWorkInfoFromPref(mActivity);
            mWorkInfo.workCalib.calibFile = mActivity.getString(R.string.cal_no_use);
            mWorkInfo.workCoord.workCalib = 100;
            mWorkInfo.workName = "";
            mWorkInfo.workLocation.workLocationName = "";
            mWorkInfo.workMemo = "";

            // The default name is the current date as eight digits (year, month, day) followed by
            // ConstantValue.defaultWorkNamePostfix.
            SimpleDateFormat sdFormat = new SimpleDateFormat("yyyyMMdd", Locale.getDefault());
            Date date = new Date();
            String strDate = sdFormat.format(date);
            String workName = strDate + ConstantValue.defaultWorkNamePostfix;
            mWorkInfo.workName = workName;

            // 기본 Geoid 값
            // a selected custom geoid is the default, so the spinner shows what is saved
            int mapTypeNone = (GLV.releaseType == 1 || GLV.droneGlobal) ? 100 : (pref.getInt("SELECT_CUSTOM_GEOID", -1) != -1 ? 99999 : 400);
            // For example, a non-global build with no saved custom geoid stores 400, and the same
            // build with a saved custom geoid stores 99999. Global builds always store 100 here.
            mWorkInfo.workCoord.workGeoid = mapTypeNone;

            setViewForWorkInfo(mWorkInfo);

            select_d_file_path = "";
            select_d_file_name = "";
        }

        // Only the name is decoded for display; the path stays as stored. The file list is then
        // loaded from the directory label currently shown in spinner_file_path.
        select_d_file_name = Util.decodeDrawFileName(select_d_file_name);
        tv_drawing_file_path.setText(select_d_file_name);
        initFileList(spinner_file_path.getSelectedItem().toString());

    }

    /**
     * Maps each stored code to the text the spinner shows with Util.getStringFromWorkInfoInt. It
     * finds that text in the spinner's adapter and selects it without animation.
     * ArrayAdapter.getPosition gives -1 when the text is missing, so a code that has no matching
     * label selects no known entry.
     */
    private void setViewForWorkInfo(workinfo workInfo) {
        if (workInfo == null) {
            return;
        }

        et_work_name.setText(workInfo.workName);
        et_work_name.setSelection(workInfo.workName.length()); // 커서 이동
        et_work_location.setText(workInfo.workLocation.workLocationName);
        et_work_memo.setText(workInfo.workMemo);

        int workType = workInfo.workType;
        String workTypeStr = Util.getStringFromWorkInfoInt(mActivity, "WORK_TYPE", workType);
        int selectedWorkType = adapter_work_type.getPosition(workTypeStr);
        spinner_work_type.setSelection(selectedWorkType, false);

        int bgMap = workInfo.workCoord.workMap.getMapSelected();
        String bgMapText = Util.getStringFromWorkInfoInt(mActivity, "COORD_BGMAP", bgMap);
        int selectedBgMap = adapter_background_map.getPosition(bgMapText);
        spinner_background_map.setSelection(selectedBgMap, false);

        // setSelectMap may at once replace a map value that this build does not support.
        setSelectMap (bgMap);

        int coordSystem = workInfo.workCoord.workCoord;
        String coordSystemText = Util.getStringFromWorkInfoInt(mActivity, "COORD_SYSTEM", coordSystem);
        int selectedCoordSystem = adapter_coord_system.getPosition(coordSystemText);
        spinner_coord_system.setSelection(selectedCoordSystem, false);

        // With sel false, setSelectCoord swaps in the right ellipsoid adapter but keeps the stored
        // ellipsoid and projection. That swap must come before the next lines, which look up the
        // position in the new adapter.
        setSelectCoord (coordSystem, false);

        int coordEllip = workInfo.workCoord.workEllipsoid;
        String coordEllipText = Util.getStringFromWorkInfoInt(mActivity, "COORD_ELLIP", coordEllip);
        int selectedCoordEllip = adapter_coord_ellipsoid.getPosition(coordEllipText);
        spinner_coord_ellipsoid.setSelection(selectedCoordEllip, false);

        // The same applies to the projection adapter that setSelectEllip installs: it must be in
        // place before the projection position is looked up below.
        setSelectEllip (coordSystem, coordEllip, false);

        int coordProject = workInfo.workCoord.workProjection;
        String coordProjectText = Util.getStringFromWorkInfoInt(mActivity, "COORD_PROJECTION", coordProject);
        int selectedCoordProject = adapter_coord_projection_origin.getPosition(coordProjectText);
        spinner_coord_projection_origin.setSelection(selectedCoordProject, false);

        int coordGeoid = workInfo.workCoord.workGeoid;
        int selectedGeoid = 0;
        // Global builds have one geoid entry, so position 0. Otherwise a user-defined geoid
        // selects position 2 when the adapter holds three entries, and position 3 otherwise. For
        // example, three resource geoids plus the custom entry make four entries, and that selects
        // 3.
        if (GLV.releaseType == 1 || GLV.droneGlobal) {
            selectedGeoid = 0;
        } else {
            String coordGeoidText = Util.getStringFromWorkInfoInt(mActivity, "COORD_GEOID", coordGeoid);
            if (coordGeoidText.contains (getString (R.string.user_defined)))
                selectedGeoid = (adapter_geoid.getCount () == 3) ? 2 : 3;
            else
                selectedGeoid = adapter_geoid.getPosition(coordGeoidText);
        }
        spinner_geoid.setSelection(selectedGeoid, false);


        // The code group is matched by name and the calibration by file name. A fresh form has
        // calibFile set to the cal_no_use text, so it selects the entry with that text.
        String codeGroupText = workInfo.codeGroupInfo.groupName;
        int selectedCodeGroupText = adapter_code.getPosition(codeGroupText);
        spinner_code.setSelection(selectedCodeGroupText, false);

        String Calibration = workInfo.workCalib.calibFile;
        int selectedCalibration = adapter_calibration.getPosition(Calibration);
        spinner_coord_calibration.setSelection(selectedCalibration, false);
    }


    /**
     * In non-global builds, map 160900 or 20310 is swapped on the spinner for 150900, and a
     * "supported later" popup is shown. In global builds, 150900 or 20310 is swapped for 160900.
     * The value already stored in mWorkInfo is not changed here.
     */
    private void setSelectMap (int mapSel) {
        if (GLV.droneGlobal == false) {
            boolean flag_187_203 = (mapSel != 100000) && (mapSel == 160900 || mapSel==20310);
            if (flag_187_203) {
                int apt_map = adapter_background_map.getPosition (Util.getStringFromWorkInfoInt (mActivity, "COORD_BGMAP", 150900));
                spinner_background_map.setSelection (apt_map, false);
                Util.showPopupSupportLater (mActivity);
            }
        } else {
            boolean flag_187_203 = (mapSel != 100000) && (mapSel == 150900 || (mapSel!=160900 && mapSel==20310));
            if (flag_187_203) {
                int apt_map = adapter_background_map.getPosition (Util.getStringFromWorkInfoInt (mActivity, "COORD_BGMAP", 160900));
                spinner_background_map.setSelection (apt_map, false);
                Util.showPopupSupportLater (mActivity);
            }
        }
    }


/* ******************************************************************** */
/*	좌 표 계 													*/
/* ******************************************************************** */
    private void setSelectCoord (int coType, boolean sel) {
        // 미지원 좌표계
        if (coType == 30000) {
            // The sel flag separates a user change (true, which overwrites the dependent ellipsoid
            // with a default) from restoring a saved work (false, which keeps stored values). For
            // the unsupported system 30000, the spinner is moved back to 10100 and a popup is
            // shown, and mWorkInfo keeps 30000 here.
            int sp = adapter_coord_system.getPosition (Util.getStringFromWorkInfoInt (mActivity, "COORD_SYSTEM", 10100));
            spinner_coord_system.setSelection (sp);
            Util.showPopupSupportLater (mActivity);
        }
        else if (coType == 10200) {
            // System 10200 allows only the WGS84 list. The ellipsoid becomes 30 and is locked, and
            // setSelectEllip then offers the UTM origins.
            adapter_coord_ellipsoid = ArrayAdapter.createFromResource(mActivity, R.array.coord_ellipsoid_wgs84, R.layout.spinner_custom_item);
            adapter_coord_ellipsoid.setDropDownViewResource(R.layout.spinner_custom_dropdown_item);
            spinner_coord_ellipsoid.setAdapter (adapter_coord_ellipsoid);
            if (sel)	mWorkInfo.workCoord.workEllipsoid = 30;

            int ellip = adapter_coord_ellipsoid.getPosition (Util.getStringFromWorkInfoInt (mActivity, "COORD_ELLIP", 30));
            spinner_coord_ellipsoid.setSelection (ellip, false);
            spinner_coord_ellipsoid.setEnabled (false);

            setSelectEllip (coType, mWorkInfo.workCoord.workEllipsoid, sel);
        }
        else if (coType == 10300) {
            // System 10300 uses the full list, but ellipsoid 10 is forced and locked. This matches
            // validCoordInfo, which accepts only ellipsoid 10 for 10300.
            adapter_coord_ellipsoid = ArrayAdapter.createFromResource(mActivity, R.array.coord_ellipsoid, R.layout.spinner_custom_item);
            adapter_coord_ellipsoid.setDropDownViewResource(R.layout.spinner_custom_dropdown_item);
            spinner_coord_ellipsoid.setAdapter (adapter_coord_ellipsoid);
            if (sel)	mWorkInfo.workCoord.workEllipsoid = 10;

            int ellip = adapter_coord_ellipsoid.getPosition (Util.getStringFromWorkInfoInt (mActivity, "COORD_ELLIP", 10));
            spinner_coord_ellipsoid.setSelection (ellip, false);
            spinner_coord_ellipsoid.setEnabled (false);

            setSelectEllip (coType, mWorkInfo.workCoord.workEllipsoid, sel);
        }
        else {
            // Any other system, such as 10100, gets the full list with 10 as the default, and the
            // spinner can be edited.
            adapter_coord_ellipsoid = ArrayAdapter.createFromResource(mActivity, R.array.coord_ellipsoid, R.layout.spinner_custom_item);
            adapter_coord_ellipsoid.setDropDownViewResource(R.layout.spinner_custom_dropdown_item);
            spinner_coord_ellipsoid.setAdapter (adapter_coord_ellipsoid);
            if (sel)	mWorkInfo.workCoord.workEllipsoid = 10;

            int ellip = adapter_coord_ellipsoid.getPosition (Util.getStringFromWorkInfoInt (mActivity, "COORD_ELLIP", 10));
            spinner_coord_ellipsoid.setSelection (ellip, false);
            spinner_coord_ellipsoid.setEnabled (true);

            setSelectEllip (coType, mWorkInfo.workCoord.workEllipsoid, sel);
        }
    }

    /**
     * Picks the projection origin list and default from the system and the ellipsoid, and shows or
     * hides the origin row. Combinations not listed here, such as 10200 with an ellipsoid other
     * than 30, change nothing. For example, when the user picks system 10200, the ellipsoid
     * becomes 30 and the projection becomes 600, which validCoordInfo accepts.
     */
    private void setSelectEllip (int coType, int ellip, boolean sel) {
        if (coType == 30000) {
            if (sel)	mWorkInfo.workCoord.workProjection = 0;
            lin_projection.setVisibility (View.GONE);
        }
        else if (coType == 10200) {
            if (ellip == 30) {
                //글로벌
                if (GLV.releaseType == 1 || GLV.droneGlobal) {
                    // The UTM origin list differs between global and domestic builds. In both
                    // cases the default is projection 600.
                    adapter_coord_projection_origin = ArrayAdapter.createFromResource(mActivity, R.array.coord_projection_origin_utm_global, R.layout.spinner_custom_item);
                }
                // 국내
                else {
                    adapter_coord_projection_origin = ArrayAdapter.createFromResource(mActivity, R.array.coord_projection_origin_utm, R.layout.spinner_custom_item);
                }
                adapter_coord_projection_origin.setDropDownViewResource(R.layout.spinner_custom_dropdown_item);
                spinner_coord_projection_origin.setAdapter (adapter_coord_projection_origin);
                if (sel)	mWorkInfo.workCoord.workProjection = 600;
                int utm = adapter_coord_projection_origin.getPosition (
                        Util.getStringFromWorkInfoInt (mActivity, "COORD_PROJECTION", 600));
                spinner_coord_projection_origin.setSelection (utm, false);
                lin_projection.setVisibility (View.VISIBLE);
            }
        }
        else if (coType == 10300) {
            // System 10300 has no origin choice: projection 10000 is stored and the row is hidden.
            if (sel)	mWorkInfo.workCoord.workProjection = 10000;
            lin_projection.setVisibility (View.GONE);
        }
        else if (ellip == 10) {
            // Ellipsoid 10 uses the general origin list and ellipsoid 20 the Bessel list. Both
            // default to projection 100, which validCoordInfo accepts for either ellipsoid.
            adapter_coord_projection_origin = ArrayAdapter.createFromResource(mActivity, R.array.coord_projection_origin, R.layout.spinner_custom_item);
            adapter_coord_projection_origin.setDropDownViewResource(R.layout.spinner_custom_dropdown_item);
            spinner_coord_projection_origin.setAdapter(adapter_coord_projection_origin);
            if (sel)    mWorkInfo.workCoord.workProjection = 100;

            int bessel = adapter_coord_projection_origin.getPosition(
                    Util.getStringFromWorkInfoInt(mActivity, "COORD_PROJECTION", 100));
            spinner_coord_projection_origin.setSelection(bessel, false);
            lin_projection.setVisibility(View.VISIBLE);
        }
        else if (ellip == 20) {
            adapter_coord_projection_origin = ArrayAdapter.createFromResource(mActivity, R.array.coord_projection_origin_bessel, R.layout.spinner_custom_item);
            adapter_coord_projection_origin.setDropDownViewResource(R.layout.spinner_custom_dropdown_item);
            spinner_coord_projection_origin.setAdapter(adapter_coord_projection_origin);
            if (sel)    mWorkInfo.workCoord.workProjection = 100;

            int bessel = adapter_coord_projection_origin.getPosition(
                    Util.getStringFromWorkInfoInt(mActivity, "COORD_PROJECTION", 100));
            spinner_coord_projection_origin.setSelection(bessel, false);
            lin_projection.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Adds the temporary file names and paths kept on the application object. Both vectors are
     * read with the same index, so they are treated as parallel lists. The list is only refreshed
     * when at least one entry was added.
     */
    private void fileListView() throws Exception {
        Vector<String> tmp_file_name = app.getTmp_file_name();
        Vector<String> tmp_file_path = app.getTmp_file_path();
        if (tmp_file_name.size() > 0) {
            for (int i = 0; i < tmp_file_name.size(); i++) {
                fileItem fileitem = new fileItem(tmp_file_name.get(i).toString(), tmp_file_path.get(i).toString());
                mAdapter.addItem(fileitem);
            }

            mAdapter.refresh();
        }
    }

    /**
     * Checks that the system, ellipsoid and projection fit together. For example, 10100/20/500
     * passes, but 10100/10/500 fails, because origin 500 exists only for ellipsoid 20. Systems
     * other than 10100, 10200 and 10300, including 30000, are not checked and pass.
     */
    private boolean validCoordInfo(workinfo workInfo) {
        if (workInfo == null)
            return false;

        int workCoord = workInfo.workCoord.workCoord;              // 좌표계
        int workEllipsoid = workInfo.workCoord.workEllipsoid;        // 타원체
        int workProjection = workInfo.workCoord.workProjection;       // 원점(투영법)

        if (workCoord == 10100) {
            if (workEllipsoid == 10) {
                if (workProjection != 100 &&
                        workProjection != 200 &&
                        workProjection != 300 &&
                        workProjection != 400) {
                    return false;
                }
            } else if (workEllipsoid == 20) {
                if (workProjection != 100 &&
                        workProjection != 200 &&
                        workProjection != 300 &&
                        workProjection != 400 &&
                        workProjection != 500) {
                    return false;
                }
            } else {
                return false;
            }
        } else if (workCoord == 10200) {
            // System 10200 requires ellipsoid 30 and one of the five UTM projections, 600 to 1000.
            if (workEllipsoid == 30) {
                if (workProjection != 600 &&
                        workProjection != 700 &&
                        workProjection != 800 &&
                        workProjection != 900 &&
                        workProjection != 1000) {
                    return false;
                }
            } else {
                return false;
            }
        } else if (workCoord == 10300) {
            if (workEllipsoid == 10) {
                // System 10300 accepts projection 0 or 10000 with ellipsoid 10.
                if (workProjection != 0 && workProjection != 10000)
                    return false;
            } else {
                return false;
            }
        }
        return true;
    }

    /**
     * Converts the chosen text back to a numeric code with Util.getIntFromWorkInfoString and
     * stores it in mWorkInfo. Where other fields depend on it, it cascades the change. Nothing
     * happens until a spinner has been touched, or when no view is passed.
     */
    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        if (view == null)
            return;

        if (interfaceFlag) {
            try {
                Log.i(TAG, "#### onItemSelected view.getId() = " + view.getId() + ", position = " + position);
                String idx = (String) parent.getSelectedItem();

                switch (parent.getId()) {
                    case R.id.spinner_work_type:
                        int work_type = Util.getIntFromWorkInfoString(mActivity, "WORK_TYPE", idx);
                        mWorkInfo.workType = work_type;
                        break;
                    case R.id.spinner_background_map:
                        int bgMap = Util.getIntFromWorkInfoString(mActivity, "COORD_BGMAP", idx);
                        mWorkInfo.workCoord.workMap.setMapSelected(bgMap);

                        // setSelectMap may move the spinner off an unsupported map right after the
                        // value is stored.
                        setSelectMap (bgMap);

                        break;
                    case R.id.spinner_coord_ellipsoid:
                        int coEllip = Util.getIntFromWorkInfoString(mActivity, "COORD_ELLIP", idx);
                        mWorkInfo.workCoord.workEllipsoid = coEllip;
                        int coSystem = mWorkInfo.workCoord.workCoord;

                        // A new ellipsoid resets the projection list and stores its default
                        // projection (sel true).
                        setSelectEllip (coSystem, coEllip, true);
                        break;
                    case R.id.spinner_coord_projection_origin:
                        int coProject = Util.getIntFromWorkInfoString(mActivity, "COORD_PROJECTION", idx);
                        mWorkInfo.workCoord.workProjection = coProject;
                        break;
                    case R.id.spinner_coord_system:
                        int coSystemId = Util.getIntFromWorkInfoString(mActivity, "COORD_SYSTEM", idx);
                        mWorkInfo.workCoord.workCoord = coSystemId;

                        // A new system resets the ellipsoid and then the projection through
                        // setSelectCoord, both with sel true.
                        setSelectCoord (coSystemId, true);
                        break;
                    case R.id.spinner_code:
                        // Only the name is kept here; the add button resolves it to a group index.
                        mWorkInfo.codeGroupInfo.groupName = idx;
                        break;
                    case R.id.spinner_geoid:
                        //글로벌에서는 사용자 정의 Geoid(99999) 고정
                        int coGeoid = GLV.releaseType == 1 || GLV.droneGlobal ? 99999 : Util.getIntFromWorkInfoString(mActivity, "COORD_GEOID", idx);
                        // Choosing the custom geoid (99999) shows a caution dialog built from the
                        // custom_geoid_caution2 and custom_geoid_caution3 texts. The dialog cannot
                        // be cancelled, so only the confirm button closes it.
                        mWorkInfo.workCoord.workGeoid = coGeoid;

                        if (mWorkInfo.workCoord.workGeoid == 99999) {
                            StringBuilder builder = new StringBuilder();
                            builder.append(getString(R.string.custom_geoid_caution2).replaceAll("2.", "1."));
                            builder.append("\n");
                            builder.append(getString(R.string.custom_geoid_caution3).replaceAll("3.", "2."));

                            String desc = builder.toString();

                            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(mContext);
                            // AlertDialog 셋팅
                            alertDialogBuilder.setMessage(desc).setTitle(R.string.precautions)
                                    .setCancelable(false).setOnKeyListener(new DialogInterface.OnKeyListener() {
                                        @Override
                                        public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                                            // The first press of the search key is consumed, so it
                                            // can't dismiss the dialog.
                                            if (keyCode == KeyEvent.KEYCODE_SEARCH && event.getRepeatCount() == 0) {
                                                return true;
                                            }

                                            return false;
                                        }
                                    })
                                    .setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int id) {
                                        }
                                    });

                            // 다이얼로그 생성
                            AlertDialog alertDialog = alertDialogBuilder.create();
                            // 다이얼로그 보여주기
                            alertDialog.show();
                        }

                        break;
                    case R.id.spinner_coord_calibration:
                        // The chosen calibration file name is stored at once, and the lock on the
                        // coordinate spinners is worked out again.
                        mWorkInfo.workCalib.calibFile = idx;
                        checkUseCalib();

                        break;
                    case R.id.spinner_file_path:
                        // Changing the directory reloads the file list. The temporary entries
                        // added by fileListView are not added again.
                        initFileList(spinner_file_path.getSelectedItem().toString());
                        break;

                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> arg0) {

    }

    /**
     * Handles library replies with action code 10400, by sub-action. 1300 is the Add_Job reply,
     * 7100 only reports failures, and 12100 closes the upload dialog and fetches the script files
     * for the uploaded drawing.
     */
    @Override
    public void ariseGenEvent(senderObject o, String str, int action) {
        Log.i(TAG, "####  str = " + str + ", action = " + action);

        if (action == 10400) {
            switch (o.getSubActionCode()) {
                // workoperation - Add_Job()
                case 1300:
                    switch (o.getRetCode()) {
                        case 1:
                            try {
                                PdcGlobal.initUserDemFile(0);
                                String retMsg = o.getRetMessage();
                                // The reply text is a JSON object. "ret" is "1" on success, and
                                // "ans" carries the new work index, which later becomes the work
                                // index of the upload request.
                                JSONObject obj = new JSONObject(retMsg);
                                String cmd = obj.getString("cmd");
                                int ansAddJob = obj.getInt("ans");
                                String rs = obj.getString("rs");
                                String ret = obj.getString("ret");

                                if (ret.equals("1")) {
                                    // On success, any previously selected work is deselected and
                                    // the new index is kept on the application object.
                                    lib_main.setDeSelectAllWorkInfo();
                                    app.setTmpNewAddIdx(ansAddJob);
                                }
                                view_interface.dismissProgressDialog();

                                // The drawing step runs only when a drawing is due and the
                                // "NO_USE_OBJ" preference is off. If ret is not "1" in this
                                // branch, only the progress dialog is closed and the form stays
                                // open.
                                if (reqFileDownFlag && !flagNoUseObj) {
                                    if (ret.equals("1")) {
                                        // The extension test ignores case, so "plan.DWG" goes the
                                        // upload path, and any other extension goes to
                                        // JSGenerateTask.
                                        if (".dwg".equalsIgnoreCase("." + Util.getExtension(select_d_file_name))) {
                                            Vector<String> vectorList = new Vector<String>();
                                            // The upload request takes the full file path, not the
                                            // display name, together with the new work index and
                                            // the coordinate settings as registered.
                                            vectorList.add(select_d_file_path);

                                            listpage lp = new listpage();
                                            lp.pick_fileName = vectorList;
                                            lp.userId = lib_main.getUserInfo().userID;
                                            lp.workIdx = ansAddJob;
                                            lp.coord = mWorkInfo.workCoord.workCoord;
                                            lp.ellipse = mWorkInfo.workCoord.workEllipsoid;
                                            lp.projection = mWorkInfo.workCoord.workProjection;
                                            lp.selectedmap = mWorkInfo.workCoord.workMap.getMapSelected();
                                            lp.pick_fileType = 200;
                                            lp.reqDownFlag = reqFileDownFlag;
                                            lp.convertDwgFlag = false;

                                            work_operation.Save_Job(lp);

                                            // This dialog stays open until the 12100 reply branch
                                            // or js_handler closes it.
                                            dia = ((BaseActivity) mActivity).showProgressDialog(getString(R.string.upload_drawing_file), mActivity);
                                            dia.show();
                                        } else {
                                            // For non-DWG drawings the scripts are built in place.
                                            // When the task reports back, the dialog is closed and
                                            // the screen returns. A toast appears if either script
                                            // file is still missing.
                                            JSGenerateTask mTask = new JSGenerateTask(mWorkInfo, select_d_file_path, select_d_file_name, new JSGenerateTask.Listener() {
                                                @Override
                                                public void onResult(boolean isSuccessed, Object data) {

                                                    dia.dismiss();
                                                    view_interface.viewPreviousScreen(getArguments());
                                                    if (StringUtils.isEmpty(select_d_file_name) || (!Util.jsFileCheck(select_d_file_name) || !Util.jsMapFileCheck (select_d_file_name))) {
                                                        Util.showToast(mActivity, R.string.draw_error_occur_give_us_feedback);
                                                    }

                                                }
                                            });
                                            mTask.execute();
                                            dia = ((BaseActivity) mActivity).showProgressDialog(getString(R.string.upload_drawing_file), mActivity);
                                            dia.show();

                                        }

                                    }

                                } else {

                                    if (ret.equals("1")) {
                                        // Without a drawing step, the screen returns only on
                                        // success. A failed reply keeps the form so it can be
                                        // changed.
                                        view_interface.viewPreviousScreen(null);
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                view_interface.dismissProgressDialog();
                            }
                            break;
                        case -1:
                            try {
                                // The failure toast shows the library message together with the
                                // return code.
                                Toast.makeText(mActivity, o.getMessage() + ", retCode = " + o.getRetCode(), Toast.LENGTH_SHORT).show();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            view_interface.dismissProgressDialog();
                            break;
                    }
                    break;
                case 7100:
                    // For this sub-action only failures are reported; a success reply needs no
                    // handling here.
                    if (o.getRetCode() == -1) {
                        try {
                            Toast.makeText(mActivity, o.getMessage() + ", retCode = " + o.getRetCode(), Toast.LENGTH_SHORT).show();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    break;

/* ************************************************************************* */
                case 12100:
                    switch (o.getRetCode()) {
                        // A failed upload closes the dialog, shows a toast and leaves the screen,
                        // even though the work itself was already registered.
                        case -1:
                            try {
                                dia.dismiss();
                                Util.showToast(mActivity, R.string.fail_to_set_the_drawing_file_please_check_drawing_file);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            view_interface.viewPreviousScreen(null);
                            break;
                        case 1:
                            try {
                                String retMsg = o.getRetMessage();
                                JSONObject objRes = new JSONObject(retMsg);
                                String cmd = objRes.getString("cmd");
                                int ansAddJob = objRes.getInt("ans");
                                String rs = objRes.getString("rs");
                                String ret = objRes.getString("ret");
                                // 사용할 내부저장파일명 변환
                                rs = Util.decodeDrawFileName(rs);
                                String fileExtension = Util.getExtension(select_d_file_name);
                                // The file name is taken after the last backslash, if there is
                                // one, and otherwise after the last slash. For example,
                                // "a/b/c.dat" gives "c.dat". A name with neither gives lastIndexOf
                                // -1, so the whole string is kept. The extension is then swapped
                                // for that of the chosen drawing.
                                String drawFileName = rs.contains("\\") ? rs.substring(rs.lastIndexOf("\\") + 1, rs.length()) : rs.substring(rs.lastIndexOf("/") + 1, rs.length());
                                drawFileName = Util.convertFileNameExt(drawFileName, fileExtension);

                                try {
                                    // There are four cases. Both scripts present: nothing is
                                    // downloaded and the screen closes at once. Both missing: two
                                    // downloads, and js_handler waits for both. Only the main
                                    // script missing: one download, plus message 2 sent here to
                                    // count as the second. Only the map script missing: that
                                    // download is started, but the dialog closes at once without
                                    // waiting for js_handler.
                                    boolean flagCheckJS = true;
                                    if (!Util.jsFileCheck (select_d_file_name)) {
                                        Util.jsDownload(mActivity, js_handler, drawFileName, select_d_file_name);
                                        flagCheckJS = false;
                                    }
                                    if (!Util.jsMapFileCheck (select_d_file_name)) {
                                    	Util.mapJsDownload (mActivity, js_handler, drawFileName, select_d_file_name);
                                    } else if (!flagCheckJS) {
                                        js_handler.sendEmptyMessage(2);
                                    }
                                    // JS 파일이 이미 있으면 바로 종료
                                    if (flagCheckJS) {
                                        dia.dismiss();
                                        view_interface.viewPreviousScreen(getArguments());
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    dia.dismiss();
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                // A malformed reply still closes the dialog and returns with the
                                // original arguments.
                                dia.dismiss();
                                view_interface.viewPreviousScreen(getArguments());
                            }
                            break;
                    }
                    break;
            }
        }
    }

    /**
     * Caches the two text views of a list row so getView doesn't look them up again when a row is
     * reused.
     */
    public class ViewHolder {
        public TextView tv_num = null;
        public TextView tv_file_name = null;
    }

    /**
     * Backs listview_file_down with a plain list of fileItem entries. Adding and clearing do not
     * notify the list; callers call refresh once they have finished adding.
     */
    public class ListViewAdapter extends BaseAdapter {
        private ArrayList<fileItem> list_data = new ArrayList<fileItem>();
        private LayoutInflater inflater = null;
        private Context context = null;

        public ListViewAdapter(Context c) {
            super();

            context = c;
            inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        public void addItem(fileItem a_itemData) {
            list_data.add(a_itemData);
        }

        /**
         * The item is removed and the list is notified at once.
         */
        public void removeItem(int position) {
            list_data.remove(position);

            refresh();
        }

        public void refresh() {
            // Notifies through the fragment's mAdapter field, which holds the one instance created
            // in setInit.
            mAdapter.notifyDataSetChanged();
        }

        public void removeItemAll() {
            list_data.clear();
        }

        @Override
        public int getCount() {
            return list_data.size();
        }

        @Override
        public Object getItem(int position) {
            return list_data.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Reuses convertView with its tagged holder when one is given. Rows are numbered from 1,
         * so position 0 shows "1. ".
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View v = convertView;
            ViewHolder holder = null;
            if (v == null) {
                holder = new ViewHolder();

                v = inflater.inflate(R.layout.add_file_item, null);

                holder.tv_num = (TextView) v.findViewById(R.id.tv_num);
                holder.tv_file_name = (TextView) v.findViewById(R.id.tv_file_name);

                v.setTag(holder);
            } else {
                holder = (ViewHolder) v.getTag();
            }

            final fileItem item = list_data.get(position);
            holder.tv_num.setText((position + 1) + ". ");
            holder.tv_file_name.setText(item.getFile_name());

            return v;
        }
    }

    /**
     * Pairs a display name with its full path. Only the name is shown in the list.
     */
    class fileItem {
        private String file_name = "";
        private String file_path = "";

        public fileItem(String a_file_name, String a_file_path) {
            file_name = a_file_name;
            file_path = a_file_path;
        }

        public String getFile_name() {
            return file_name;
        }

        public String getFile_path() {
            return file_path;
        }
    }

    /**
     * Clears the list, then turns the spinner label into a directory by checking which known path
     * name it contains. The first match wins, in the order written. A label that matches nothing
     * leaves the path empty. listFiles gives null when the path is not a readable directory, and
     * then the list stays empty.
     */
    private void initFileList(String path) {
        mAdapter.removeItemAll();

        String calib_path = path;

        if (calib_path.contains(AppPath.PathNameDrawing))
            calib_path = AppPath.DrawingsFilePath;
        else if (calib_path.contains(AppPath.PathNameCalib)) {
            calib_path = AppPath.CalibrationFilePath;
        } else if (calib_path.contains(AppPath.PathNameSetup)) {
            calib_path = AppPath.SetupFilePath;
        } else if (calib_path.contains(AppPath.PathNameAchieve)) {
            calib_path = AppPath.AchieveDataPath;
        } else if (calib_path.contains(AppPath.PathNameData)) {
            calib_path = AppPath.DataFilePath;
        } else if (calib_path.contains(AppPath.PathNameDesign)) {
            calib_path = AppPath.DesignDataPath;
        } else if (calib_path.contains(AppPath.PathJijeogDrawing)) {
            calib_path = AppPath.JijeogDrawingsFilePath;
        } else {
            calib_path = "";
        }

        File[] files = new File(calib_path).listFiles();

        if (files != null) {
            // File ordering compares the full path names, so files in one directory come out
            // sorted by name.
            Arrays.sort(files);
            for (int i = 0; i < files.length; i++) {
                fileItem item = new fileItem(files[i].getName(), files[i].getAbsolutePath());
                mAdapter.addItem(item);
            }
            mAdapter.refresh();
        }
    }
}
