/*
 * Sets a total station's instrument point by resection. It loads the stored instrument entries for
 * the current job and lets the user pick one or start a new one. The user edits the list of
 * measured backsight points, and the dialog computes the instrument's N, E and Z from them and
 * saves the result as the applied backsight. setFunc fills the history spinner and calls
 * selectInstHistory, which reads the chosen entry's rows and hands them to createResection.
 * createResection clones them into the working copies mInst and mBsList, while mInstOrig and
 * mBsListOrig stay as the baseline that checkEditData compares against. Each list change, checkbox
 * toggle, next press or list-tab switch reruns displayInstPosition, which stores the computed
 * point in mInstPos and refreshes each row's errors before apply either reuses a stored backsight
 * or saves a new one through applyResection.
 */
package com.quadaro.smartmagnetts.view.measure.popup;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quadaro.fisdrone.utility.GLV;
import com.quadaro.fisdrone.utility.Util;
import com.quadaro.fisdrone.utility.polarisDB.TSBackSightDB;
import com.quadaro.fisdrone.utility.polarisDB.TSBackSightExtDB;
import com.quadaro.fisdrone.utility.polarisDB.TSDataDB;
import com.quadaro.fisdrone.utility.polarisDB.TSResectDataDB;
import com.quadaro.magnetlib.format.StringUtils;
import com.quadaro.magnetlib.job.measurepoint;
import com.quadaro.magnetlib.job.workinfo;
import com.quadaro.polarisms.R;
import com.quadaro.smartmagnetts.utility.LocalDB.TSBackSightVO;
import com.quadaro.smartmagnetts.utility.LocalDB.TSDataVO;
import com.quadaro.smartmagnetts.utility.MoveDisplay;
import com.quadaro.smartmagnetts.utility.TSDispFormat;
import com.quadaro.smartmagnetts.view.TSBaseDialogFragment;
import com.google.gson.Gson;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.Locale;
import java.util.Vector;

import static java.lang.Math.PI;
import static java.lang.Math.acos;
import static java.lang.Math.atan2;
import static java.lang.Math.cos;
import static java.lang.Math.pow;
import static java.lang.Math.sin;
import static java.lang.Math.sqrt;

/**
 * Uses the base fragment's mActivity, app and mDialogListener. The parent's listener receives
 * RESECTION_SET_OK after a successful apply, action 301 forwarded from the child measure dialog,
 * and -1 whenever the view is destroyed.
 */
public class TSResectionSettingDialog extends TSBaseDialogFragment {

    public static final String TAG = TSResectionSettingDialog.class.getName();

    // 저장
    public static final int RESECTION_SET_OK = 10000;

    private TextView tv_title = null;

    private Button btn_tab_instrument = null;
    private Button btn_tab_backsight_list = null;

    private LinearLayout lin_instrument = null;
    private LinearLayout lin_backsight_list = null;

    // 신규
    private Button btn_create = null;

    // 기계
    private EditText et_inst_name = null;
    private EditText et_inst_height = null;

    /**
     * Shown in place of the name field when an existing entry is loaded; setInitView switches
     * between the two.
     */
    private Spinner spinner_inst_name = null;

    // 기계점 표준편차
    private TextView tv_sd_n = null;
    private TextView tv_sd_e = null;
    private TextView tv_sd_z = null;

    // 축척
    private TextView tv_scale = null;

    // 기계점(좌표 계산 결과)
    private TextView tv_n = null;
    private TextView tv_e = null;
    private TextView tv_z = null;

    // 계산실패(alert), 성공
    private LinearLayout lin_calc_fail = null;
    private LinearLayout lin_calc_success = null;

    // 표준편차n, 기계점n
    private LinearLayout lin_sd_n = null;
    private LinearLayout lin_n = null;

    // 리스트 추가 버튼
    private Button btn_add = null;
    // 리스트 수정 버튼
    private Button btn_edit = null;
    // 리스트 삭제 버튼
    private Button btn_delete = null;

    // 이전 버튼(기계점 설정 시: 다이얼로그 닫기, 후시점 리스트 선택 시: 기계점 설정으로 이동)
    private Button btn_prev = null;
    // 다음 버튼(기계점 설정 시: 후시점 리스트 선택으로 이동, 후시점 리스트 선택 시: 다이얼로그 닫기)
    private Button btn_next = null;

    // 적용
    private Button btn_apply = null;

    // 현재 작업 Job Index
    private int mJobIdx = -1;

    private RecyclerView mRvBsList = null;
    private TSResectionBsListAdapter mListAdapter = null;
    /**
     * Position of the last tapped row; -1 means no selection. Edit and delete refuse to act on -1
     * or on a position that no longer fits the list.
     */
    private int mSelectedBsDataPos = -1;

    // 모드 설정 (0: 기계점, 1: 후시점 리스트)
    private static final int VIEW_INSTRUMENT = 0;
    private static final int VIEW_BACKSIGHT_LIST = 1;
    /**
     * Read by the prev and next buttons to decide whether prev closes or goes back and whether
     * next advances or closes.
     */
    private int mModeFlag = VIEW_INSTRUMENT;

    // 계산된 기계점 좌표
    private TSDataVO mInstPos = null;

    private final int INST_LIST_NUM = -1;
    /**
     * Sorted newest first by setFunc. mInstNameList holds one label per entry at the same index,
     * so a spinner position maps directly to an entry here.
     */
    private Vector<TSDataVO> mInstList = new Vector<>();  // 기계점 이력 리스트
    private ArrayList<String> mInstNameList = new ArrayList<>();
    private ArrayAdapter<String> mAdapterInstList = null;       // 기계점 이력 선택 리스트

    // 이전 기록 중 선택한 설정 데이터들
    private TSDataVO mInstOrig = new TSDataVO();
    /**
     * Together with mInstOrig above, the baseline that checkEditData serializes and compares
     * against. Both are replaced whenever an entry is loaded or a new resection is started.
     */
    private Vector<TSDataVO> mBsListOrig = new Vector<>();

    // 사용자가 수정한 데이터
    private TSDataVO mInst = new TSDataVO();
    /**
     * Working data. The text watchers and the child measure dialog write here, and the
     * calculation, the list adapter and applyResection read from here.
     */
    private Vector<TSDataVO> mBsList = new Vector<>();

    // 설정 화면이 뜨자마자 첫 데이터를 신규로 할 지, 기존 데이터들 중 하나를 불러올 지 결정하는 플래그
    private boolean mNewFlag = true;

    public TSResectionSettingDialog() {
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(mActivity, AlertDialog.THEME_HOLO_DARK);
        LayoutInflater layoutInflater = mActivity.getLayoutInflater();

        View v = layoutInflater.inflate(R.layout.ts_resection_setting_dialog, null);

        // setInit must run first because setFunc queries the database with the job index it
        // stores. setView must bind every widget before setFunc fills them. An exception in any
        // step is only printed, so the dialog still opens with whatever was set up.
        try {
            setInit();
            setView(v);
            setFunc();
        } catch (Exception e) {
            e.printStackTrace();
        }

        alertDialogBuilder.setView(v);
        Dialog dialog = alertDialogBuilder.create();

        dialog.getWindow().setGravity(Gravity.CENTER);

        dialog.setOnKeyListener(new Dialog.OnKeyListener() {

            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Back is acted on at key release only. It goes through closeDialog, so unsaved
                // edits raise the same confirmation as the close button, and returning true
                // consumes the key.
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
                    closeDialog();
                    return true;
                }
                return false;
            }
        });
        return dialog;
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

        // Runs on every dismissal, including right after an apply, so the parent gets -1 in
        // addition to any RESECTION_SET_OK sent before it.
        if (mDialogListener != null) {
            mDialogListener.dialogListener(-1, null);
        }
    }


    @Override
    protected void setInit() throws Exception {
        super.setInit();

        // With cancel disabled, leaving goes through the back-key listener or the buttons, and
        // each of them calls closeDialog.
        setCancelable(false);

        // 현재 작업 Index
        mJobIdx = app.getCurrentWorkIndex();
    }

    @Override
    protected void setView(View v) throws Exception {
        super.setView(v);

        // 제목
        tv_title = v.findViewById(R.id.tv_title);

        // 모드 탭 버튼
        btn_tab_instrument = v.findViewById(R.id.btn_tab_instrument);
        btn_tab_backsight_list = v.findViewById(R.id.btn_tab_backsight_list);

        // 레이아웃(기계점 설정, 후시점 리스트)
        lin_instrument = v.findViewById(R.id.lin_instrument);
        lin_backsight_list = v.findViewById(R.id.lin_backsight_list);

        // 기계점 설정
        et_inst_name = v.findViewById(R.id.et_inst_name);
        et_inst_height = v.findViewById(R.id.et_inst_height);
        spinner_inst_name = v.findViewById(R.id.spinner_inst_name);
        tv_sd_n = v.findViewById(R.id.tv_sd_n);
        tv_sd_e = v.findViewById(R.id.tv_sd_e);
        tv_sd_z = v.findViewById(R.id.tv_sd_z);
        tv_scale = v.findViewById(R.id.tv_scale);
        tv_n = v.findViewById(R.id.tv_n);
        tv_e = v.findViewById(R.id.tv_e);
        tv_z = v.findViewById(R.id.tv_z);

        // 후시점 리스트
        mListAdapter = new TSResectionBsListAdapter();
        mRvBsList = v.findViewById(R.id.rv_list);

        LinearLayoutManager mLayoutManager = new LinearLayoutManager(mActivity, LinearLayoutManager.VERTICAL, false);
        mRvBsList.setLayoutManager(mLayoutManager);
        mRvBsList.setHasFixedSize(true);

        mRvBsList.setAdapter(mListAdapter);

        // set on click listener
        mListAdapter.setOnItemClickListener(new TSResectionBsListAdapter.OnItemClickListener() {

            // Only records the row position for the edit and delete buttons; a null item leaves
            // the previous selection in place.
            @Override
            public void onItemClick(TSDataVO clickedItem, int position) {
                if (clickedItem != null) {
                    mSelectedBsDataPos = position;
                }
            }

            // A checkbox toggle changes the row's apply flags, which decide which rows enter the
            // horizontal and vertical solutions, so the point and every row's errors are
            // recomputed.
            @Override
            public void onChecked(TSDataVO clickedItem, int position, boolean isChecked) {
                displayInstPosition(mBsList);
            }
        });

        // 계산실패 영역
        lin_calc_fail = v.findViewById(R.id.lin_calc_fail);
        // 계산성공 영역
        lin_calc_success = v.findViewById(R.id.lin_calc_success);
        // 표준편차n
        lin_sd_n = v.findViewById(R.id.lin_sd_n);
        lin_n = v.findViewById(R.id.lin_n);


        btn_create = v.findViewById(R.id.btn_create);
        btn_add = v.findViewById(R.id.btn_add);
        btn_edit = v.findViewById(R.id.btn_edit);
        btn_delete = v.findViewById(R.id.btn_delete);
        btn_prev = v.findViewById(R.id.btn_prev);
        btn_next = v.findViewById(R.id.btn_next);
        btn_apply = v.findViewById(R.id.btn_apply);


        btn_tab_instrument.setOnClickListener(clickListener);
        btn_tab_backsight_list.setOnClickListener(clickListener);
        btn_create.setOnClickListener(clickListener);
        btn_add.setOnClickListener(clickListener);
        btn_edit.setOnClickListener(clickListener);
        btn_delete.setOnClickListener(clickListener);

        btn_prev.setOnClickListener(clickListener);
        btn_next.setOnClickListener(clickListener);
        btn_apply.setOnClickListener(clickListener);

        // 기계점 이름
        et_inst_name.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Every change, including setInitView's own setText, is copied into mInst, which
                // checkEditData and applyResection read.
                if (mInst != null) {
                    mInst.setName(s.toString());
                }
            }
        });

        // 기계고
        et_inst_height.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The text is parsed with Util.convertStrToDouble on every change.
                // calcInstPosition reads this height when reducing each vertical observation, but
                // the point is only recomputed on the next list change, toggle, next press or
                // list-tab switch.
                if (mInst != null) {
                    mInst.setHeight(Util.convertStrToDouble(s.toString()));
                }
            }
        });
    }

    @Override
    protected void setFunc() throws Exception {
        super.setFunc();
        // The history below is queried with type code 3, the code applyResection gives the
        // instrument rows it saves, so resections saved here reappear in this list.
        tv_title.setText(R.string.resection_setting);

        // DB에서 기계점 이력 가져오기
        mInstList = TSResectDataDB.selectDataListByJobAndPType(mActivity, mJobIdx, 3);

        // 기계점 이력이 없을 경우, 신규로 생성
        if (mInstList == null || mInstList.size() <= 0) {
            // With no history, the new-entry path runs: setInitView shows the name field instead
            // of the spinner, and the spinner gets no adapter.
            mInstList = new Vector<>();
            mNewFlag = true;
            mInstOrig = new TSDataVO();
            selectInstHistory();
        }
        // 기계점 이력이 있으면 기존 데이터 불러오기
        else {
            // 역순(index 값 기준)으로 정렬
            Collections.sort(mInstList, new Comparator<TSDataVO>() {
                @Override
                public int compare(TSDataVO arg0, TSDataVO arg1) {

                    // Descending idx puts the newest entry at index 0. setInitView relies on that
                    // when it derives the next default name from mInstList.get(0).
                    if (arg0.getIdx() > arg1.getIdx()) {
                        return -1;
                    } else if (arg0.getIdx() == arg1.getIdx()) {
                        return 0;
                    }
                    return 1;
                }
            });

            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());

            mInstNameList.clear();

            for (int i = 0; i < mInstList.size(); i++) {
                TSDataVO vo = mInstList.get(i);
                String name = vo.getName();
                try {
                    // Each label is the name with the registration time on a second line; if
                    // formatting throws, the bare name is used.
                    name += ("\n(" + sdf.format(vo.getRegDate()) + ")");
                } catch (Exception e) {
                    // nothing
                }
                mInstNameList.add(name);
            }

            mAdapterInstList = new ArrayAdapter<String>(mActivity, R.layout.spinner_custom_item, mInstNameList);
            mAdapterInstList.setDropDownViewResource(R.layout.spinner_custom_dropdown_item);
            spinner_inst_name.setAdapter(mAdapterInstList);

            // 현재 사용중인 후시점으로 설정된 기계점을 확인하고 선택
            int bsIdx = 0;
            // The spinner starts on the entry whose bsIdx equals the idx of the backsight in
            // GLV.tsBsData. With no applied backsight or no match, bsIdx stays 0 and the newest
            // entry is used.
            TSBackSightVO bsvo = GLV.tsBsData;
            if (bsvo != null) {
                for (int i = 0; i < mInstList.size(); i++) {
                    TSDataVO vo = mInstList.get(i);
                    if (bsvo.getIdx() == vo.getBsIdx()) {
                        bsIdx = i;
                        break;
                    }
                }
            }
            // The initial entry is selected and loaded directly here, before the selection
            // listener below is attached.
            spinner_inst_name.setSelection(bsIdx, false);

            // mNewFlag false makes setInitView show the spinner and keep the stored name and
            // height.
            mNewFlag = false;
            mInstOrig = mInstList.get(bsIdx);
            selectInstHistory();

            spinner_inst_name.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

                @Override
                public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                    // The position indexes mInstList directly because the labels were built in the
                    // same order. Picking an entry reloads it from the database, which replaces
                    // mInst and mBsList and drops any unsaved edits.
                    if (mInstList != null && arg2 < mInstList.size()) {
                        mNewFlag = false;
                        mInstOrig = mInstList.get(arg2);
                        selectInstHistory();
                    }
                }

                @Override
                public void onNothingSelected(AdapterView<?> arg0) {

                }
            });
        }
    }

    /** 선택한 기계점의 후시점 Data List를 TSResectDataDB에서 select & 기계점 설정값 붙여서 초기 설정하기
     * */
    private void selectInstHistory() {
        try {
            // Reads the rows with type code 4 stored under the entry's bsIdx, the value
            // applyResection stamps on each list row it saves. A null entry or a null result
            // yields an empty list.
            mBsListOrig = new Vector<TSDataVO>();

            if (mInstOrig != null) {
                mBsListOrig = TSResectDataDB.selectDataListByJobAndPTypeAndBsIdx(mActivity, mJobIdx, 4, mInstOrig.getBsIdx());
                if (mBsListOrig == null) {
                    mBsListOrig = new Vector<TSDataVO>();
                }
            }
            
            createResection(mInstOrig, mBsListOrig);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void createResection(TSDataVO instPos, Vector<TSDataVO> bsLists) {
        try {
            // Null inputs become empty objects, so a blank resection can always be shown.
            if (instPos == null) {
                instPos = new TSDataVO();
            }

            if (bsLists == null) {
                bsLists = new Vector<TSDataVO>();
            }

            // 입력값 변경(기계점 정보)
            mInst = instPos.clone();

            // 입력값 변경(후시점 리스트)
            mBsList = new Vector<>();
            // mInst is assigned above before setInitView runs, because setInitView's setText calls
            // fire the text watchers that write the name and height into mInst.
            for (int i = 0; i < bsLists.size(); i++) {
                mBsList.add(bsLists.get(i).clone());
            }

            // After the list is handed to the adapter, the mode is reset to the instrument tab and
            // the point is computed at once, so a freshly loaded entry shows its result and row
            // errors immediately.
            mListAdapter.setDataList(mBsList);

            setInitView(mInst);

            // 기계점 모드로 변경
            mModeFlag = VIEW_INSTRUMENT;
            changeModeView(mModeFlag);

            // 기계점 계산하여 설정
            displayInstPosition(mBsList);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void createNewResection() {
        // mNewFlag must be true before createResection, since setInitView reads it to pick the
        // default name, to show the name field, and to copy the defaults into the baseline.
        mNewFlag = true;
        mInstOrig = new TSDataVO();
        mBsListOrig = new Vector<TSDataVO>();
        createResection(mInstOrig, mBsListOrig);
    }

    private void setInitView(TSDataVO inst) {
        String name = "";
        String height = "";

        // A new entry is named inst1 with no history; otherwise Util.nextPointName derives the
        // name from the newest stored name at index 0. The height starts at 0.0.
        if (mNewFlag) {
            name = "inst1";

            if (mInstList != null && mInstList.size() > 0) {
                name = Util.nextPointName("inst1", mInstList.get(0).getName());
            }
            height = "0.0";

            inst.setName(name);
            inst.setHeight(Util.convertStrToDouble(height));

            // 원본 데이터에도 같은 초기값 설정
            if (mInstOrig != null) {
                // Giving mInstOrig the same defaults keeps checkEditData from reporting the
                // defaults themselves as an edit.
                mInstOrig.setName(name);
                mInstOrig.setHeight(Util.convertStrToDouble(height));
            }

            et_inst_name.setVisibility(View.VISIBLE);
            spinner_inst_name.setVisibility(View.GONE);
        } else {
            // An existing entry keeps its stored name, shown through the spinner, and its stored
            // height.
            name = inst.getName();
            height = "" + inst.getHeight();

            et_inst_name.setVisibility(View.GONE);
            spinner_inst_name.setVisibility(View.VISIBLE);
        }

        // 이름
        et_inst_name.setText(name);
        et_inst_name.setSelection(et_inst_name.length());

        // 기계고
        et_inst_height.setText(TSDispFormat.convertStrHeight(height));
        // The watcher parses the displayed text back into mInst, so mInst ends up holding the
        // value formatted by TSDispFormat.convertStrHeight rather than the raw height.
        et_inst_height.setSelection(et_inst_height.length());
    }

    private String checkDupInstName(String inputName) {
        // Null or empty input becomes "inst". A null design point list returns the name with "1"
        // appended. Otherwise the name is returned as given after the scan below.
        if (inputName == null || "".equals(inputName)) {
            inputName = "inst";
        }

        Vector<measurepoint> designPointList = app.getCurrentWorkInfo().currentMeasure.designPointList();
        if (designPointList == null) {
            return inputName + "1";
        }

        boolean dupName = false;
        for (int i = 0; i < designPointList.size(); i++) {
            measurepoint design = designPointList.get(i);
            if (design.getMeasurePointName().equals(inputName)) {
                dupName = true;
                break;
            }
        }
        return inputName;
    }

    /**
     * 모드에 따른 View 및 버튼 텍스트 변경
     *
     * @param mode
     */
    private void changeModeView(int mode) {
        // 탭 버튼 이미지 설정
        setTabButton(mModeFlag);

        // default falls through into the instrument case, so any unknown mode shows the instrument
        // layout.
        switch (mode) {
            // 기계점 설정
            default:
            case VIEW_INSTRUMENT:
                // 레이아웃 전환
                lin_instrument.setVisibility(View.VISIBLE);
                lin_backsight_list.setVisibility(View.GONE);

                // In the instrument tab, prev closes, next advances, and apply stays hidden until
                // the backsight list is showing.
                btn_prev.setText(R.string.close);
                btn_next.setText(R.string.next);
                btn_apply.setVisibility(View.GONE);

                btn_next.setBackground(Util.getDrawable(mActivity, R.drawable.button_right));
                break;

            // 후시점 리스트 선택
            case VIEW_BACKSIGHT_LIST:
                // 레이아웃 전환
                lin_instrument.setVisibility(View.GONE);
                lin_backsight_list.setVisibility(View.VISIBLE);

                btn_apply.setVisibility(View.VISIBLE);

                // In the list tab, prev goes back and next closes, matching the branches for these
                // buttons in clickListener.
                btn_prev.setText(R.string.prev);
                btn_next.setText(R.string.close);
                btn_apply.setVisibility(View.VISIBLE);

                btn_next.setBackground(Util.getDrawable(mActivity, R.drawable.button_mid));
                break;
        }
    }

    /**
     * One listener serves every button, dispatching on the view id.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {

                // 탭: 신규 버튼 클릭 시 이벤트
                case R.id.btn_create:
                    // Starting over needs confirmation because createNewResection replaces the
                    // working data and the baseline.
                    AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getActivity());
                    alertDialogBuilder.setTitle(R.string.notification)
                            .setMessage(R.string.are_you_sure_create_new_resection)
                            .setCancelable(false)
                            .setPositiveButton(R.string.confirm,
                                    new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int id) {
                                            createNewResection();
                                        }
                                    })
                            .setNegativeButton(dji.midware.R.string.cancel, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.cancel();
                                }
                            });
                    AlertDialog alertDialog = alertDialogBuilder.create();
                    alertDialog.show();
                    break;

                // 탭 버튼: 기계점 탭
                case R.id.btn_tab_instrument:
                    mModeFlag = VIEW_INSTRUMENT;
                    changeModeView(mModeFlag);
                    break;

                // 탭 버튼: 후시점 리스트 탭
                case R.id.btn_tab_backsight_list:
                    // Opening the list recomputes, so a height typed on the instrument tab shows
                    // up in Z and in the row errors.
                    mModeFlag = VIEW_BACKSIGHT_LIST;
                    changeModeView(mModeFlag);
                    displayInstPosition(mBsList);
                    break;

                // 후시점 리스트 추가하기
                case R.id.btn_add:
                    String defalutName = "";

                    // The default name continues from the last row's name through
                    // Util.nextPointName, or is bs1 for an empty list. The child dialog gets it
                    // with RESECTION_ADD true and returns the new row through action 1.
                    if (mBsList != null && mBsList.size() > 0) {
                        defalutName = Util.nextPointName("bs1", mBsList.get(mBsList.size() - 1).getName());
                    } else {
                        defalutName = "bs1";
                    }
                    Bundle bundle1 = new Bundle();
                    bundle1.putBoolean("RESECTION_ADD", true);
                    bundle1.putString("RESECTION_BS_NAME", defalutName);

                    showResectionMeasureDialog(bundle1);
                    break;

                // 후시점 리스트 수정하기
                case R.id.btn_edit:
                    // A position past the end, for example after rows were removed, counts as no
                    // selection.
                    if (mSelectedBsDataPos == -1 || mBsList.size() <= mSelectedBsDataPos) {
                        Util.showToast(mActivity, R.string.please_select_a_data);
                        break;
                    }

                    Bundle bundle2 = new Bundle();
                    bundle2.putBoolean("RESECTION_ADD", false);
                    // The row object itself is passed as Serializable. The edited row comes back
                    // through action 2 and replaces the row at the same position.
                    bundle2.putSerializable("RESECTION_DATA", (Serializable) mBsList.get(mSelectedBsDataPos));
                    showResectionMeasureDialog(bundle2);
                    break;

                // 후시점 리스트 삭제하기
                case R.id.btn_delete:
                    if (mSelectedBsDataPos == -1 || mBsList.size() <= mSelectedBsDataPos) {
                        Util.showToast(mActivity, R.string.please_select_a_data);
                        break;
                    }

                    showDeleteBsDataPopup();
                    break;

                // 기계점 설정/ 후시점 리스트 선택: 닫기, 후시점 리스트 선택
                case R.id.btn_prev:
                    if (mModeFlag == VIEW_BACKSIGHT_LIST) {
                        // 기계점 설정 모드로 변경
                        mModeFlag = VIEW_INSTRUMENT;
                        changeModeView(mModeFlag);
                    } else {
                        closeDialog();
                    }
                    break;

                // 기계점 설정: 후시점 리스트 선택으로 이동, 후시점 리스트 선택: 닫기
                case R.id.btn_next:
                    if (mModeFlag != VIEW_BACKSIGHT_LIST) {
                        // 후시점 리스트 선택 모드로 변경
                        mModeFlag = VIEW_BACKSIGHT_LIST;
                        changeModeView(mModeFlag);
                        displayInstPosition(mBsList);
                    } else {
                        closeDialog();
                    }
                    break;
                // Apply needs a name, a computed point and at least one row. mInstPos is null
                // whenever the last calculation failed, so a failed resection can't be applied.
                case R.id.btn_apply:
                    // 입력값 하나라도 비어있는 경우 경고창 띄워줌
                    if (mInst == null || StringUtils.isEmpty(mInst.getName())) {
                        Util.showToast(mActivity, R.string.please_input_instrument_value);
                        break;
                    }

                    // mInstPos가 없거나 기계점 계산할 정보가 부족한 경우(후시점이 1개도 없는 무조건 실패 상황)
                    if (mInstPos == null || mBsList == null || mBsList.size() <= 0) {
                        Util.showToast(mActivity, R.string.cannot_calc_instrument_position);
                        break;
                    }

                    // 수정된 데이터이거나 신규 데이터이면 팝업창으로 저장 할 것인지 물어본다
                    if (checkEditData() || mInst.getBsIdx() == -1) {
                        showSaveBsDataPopup();
                    } else {
                        // 후시점을 현재 적용 상태로 변경하고, 부모 창에 새롭게 적용했다고 표시
                        if (TSBackSightExtDB.updateTsBackSightExt(mActivity, mJobIdx, mInst.getBsIdx(), mInst.getpType())) {
                            // 적용된 후시정보를 외부에서도 사용할 수 있도록 app 객체로 저장
                            GLV.tsBsData = TSBackSightDB.selectDataByIdx(mActivity, mInst.getBsIdx());

                            // 부모 창에 적용 완료 신호 보내기
                            if (mDialogListener != null) {
                                mDialogListener.dialogListener(RESECTION_SET_OK, null);
                            }
                            closeDialog(false);
                        }
                    }
                    break;

            }

        }
    };

    /**
     * 창 닫기
     */
    private void closeDialog() {
        closeDialog(true);
    }

    /**
     * 수정 정보가 있을 경우 팝업창 띄우고 창 닫기
     *
     * @param showPopup
     */
    private void closeDialog(boolean showPopup) {
        // With showPopup and unsaved edits, the user must confirm before dismissal; cancel keeps
        // the dialog and its edits.
        if (showPopup && checkEditData()) {
            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getActivity());
            alertDialogBuilder.setTitle(R.string.notification)
                    .setMessage(R.string.ts_bs_no_save_exist)
                    .setCancelable(false)
                    .setPositiveButton(R.string.confirm,
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    getDialog().dismiss();
                                }
                            })
                    .setNegativeButton(dji.midware.R.string.cancel, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.cancel();
                        }
                    });
            AlertDialog alertDialog = alertDialogBuilder.create();
            alertDialog.show();
        } else {
            getDialog().dismiss();
        }
    }

    /**
     * 탭 버튼 텍스트 변경 및 배경 설정
     *
     * @param mode
     */
    private void setTabButton(int mode) {
        // 후시점 리스트 선택 모드인 경우
        if (mode == VIEW_BACKSIGHT_LIST) {
            // Background resource 0 removes the highlight from the inactive tab.
            btn_tab_instrument.setBackgroundResource(0);
            btn_tab_backsight_list.setBackgroundResource(R.drawable.bg_tab_select);

            btn_tab_instrument.setTextColor(Util.getColor(mActivity, R.color.colorWhite));
            btn_tab_backsight_list.setTextColor(Util.getColor(mActivity, R.color.main_color));

            // The keyboard is hidden when switching to the list, since the name and height fields
            // of the instrument tab may hold focus.
            Util.callHideSoftKeyBoard(mActivity, et_inst_name);
        }
        // 기계점 설정 모드인 경우
        else {
            btn_tab_instrument.setBackgroundResource(R.drawable.bg_tab_select);
            btn_tab_backsight_list.setBackgroundResource(0);

            btn_tab_instrument.setTextColor(Util.getColor(mActivity, R.color.main_color));
            btn_tab_backsight_list.setTextColor(Util.getColor(mActivity, R.color.colorWhite));
        }
    }

    // 새롭게 수정한 입력 정보가 있는가?
    private boolean checkEditData() {
        // Both sides are serialized with Gson and compared as JSON strings, so a difference in any
        // serialized field counts as an edit, including fields the user can't see.
        Gson gson = new Gson();

        // 기계점 정보를 수정한 경우
        String json1 = gson.toJson(mInst);
        String json2 = gson.toJson(mInstOrig);
        if (!json1.equals(json2)) {
            return true;
        }

        // 후시점 리스트의 적용 여부를 선택한 경우
        Vector<TSDataVO> bsList1 = null;

        try {
            if (mBsList != null) {
                // Selection flags are reset on the copy before comparing, so merely tapping a row
                // does not count as an edit. If copying throws, bsList1 stays null, and the string
                // "null" differs from a serialized list.
                bsList1 = (Vector<TSDataVO>) mBsList.clone();

                // 선택 상태는 비교에서 제외하도록 모두 false로 설정하기
                for (int i = 0; i < bsList1.size(); i++) {
                    bsList1.get(i).setSelected(false);
                }
            }

        } catch (Exception e) {
            // nothing
        }
        String json3 = gson.toJson(bsList1);
        String json4 = gson.toJson(mBsListOrig);
        if (!json3.equals(json4)) {
            return true;
        }

        return false;
    }

    private TSDataVO calcInstPosition(Vector<TSDataVO> bsList) {
        // A result needs at least two rows with the horizontal flag for N and E and at least one
        // row with the vertical flag for Z. If either is missing, the whole result is null, and
        // the display treats that as a failed calculation.
        if (bsList == null || bsList.size() <= 0) {
            return null;
        }

        TSDataVO resultInst = new TSDataVO();
        // The result carries mInst's height, which calcZForResection subtracts from every vertical
        // observation.
        if (mInst != null) {
            resultInst.setHeight(mInst.getHeight());
        }

        Vector<TSDataVO> bsHorz = new Vector<TSDataVO>();
        Vector<Double> bsZs = new Vector<Double>();

        // A row can feed the horizontal solution, the vertical one, both, or neither, depending on
        // its two flags.
        for (int i = 0; i < bsList.size(); i++) {
            TSDataVO bsData = bsList.get(i);
            if (bsData.isApplyHorz()) {
                bsHorz.add(bsData);
            }

            if (bsData.isApplyVert()) {
                double z = calcZForResection(resultInst.getHeight(), bsData);
                bsZs.add(z);
            }
        }

        // Exactly two horizontal rows are solved from their distances plus the horizontal angle
        // between them. Three or more are solved from angles alone.
        if (bsHorz.size() < 2) {
            return null;
        }

        // 기계점 좌표(N, E) 계산하기
        // 후시점 2개일 경우 후방교회법으로 계산하여, 좌표 구하기
        if (bsHorz.size() == 2) {
            TSDataVO resultPos = calcInstPosNEBy2Point(bsHorz.get(0), bsHorz.get(1));
            if (resultPos == null) {
                return null;
            }

            resultInst.setN(resultPos.getN());
            resultInst.setE(resultPos.getE());
        }
        // 후시점 3개 이상일 경우
        else {
            Vector<TSDataVO> bsResults = new Vector<>();

            // Consecutive triples slide along the list, so n horizontal rows give n-2 solutions;
            // four rows give triples 0,1,2 and 1,2,3. Triples that calcNEForResection rejects are
            // skipped, and N and E are the plain mean of the rest.
            for (int i = 0; i < bsHorz.size() - 2; i++) {

                TSDataVO bs1 = bsHorz.get(i);
                TSDataVO bs2 = bsHorz.get(i + 1);
                TSDataVO bs3 = bsHorz.get(i + 2);
                // 연속된 3개의 후시점으로 좌표를 구한 후, 평균 좌표를 기계점으로 설정
                TSDataVO nePos = calcNEForResection(bs1, bs2, bs3);
                if (nePos != null) {
                    bsResults.add(nePos);
                }
            }

            if (bsResults.size() <= 0) {
                return null;
            }

            double sumN = 0.0;
            double sumE = 0.0;

            for (int i = 0; i < bsResults.size(); i++) {
                TSDataVO pos = bsResults.get(i);
                sumN += pos.getN();
                sumE += pos.getE();
            }

            sumN = sumN / (double) bsResults.size();
            sumE = sumE / (double) bsResults.size();

            resultInst.setN(sumN);
            resultInst.setE(sumE);
        }

        // 기계점 높이(Z) 계산하기
        if (bsZs.size() <= 0) {
            return null;
        }

        // 표고 중 가장 큰 값과 작은 값을 삭제하고, 나머지 표고 평균 구하기
        double sumZ = 0.0;
        double maxZ = 0.0;
        double minZ = 0.0;

        int instZSize = bsZs.size();
        for (int i = 0; i < instZSize; i++) {
            double z = bsZs.get(i);
            // The first value seeds both bounds, so the 0.0 initial values never take part.
            if (i == 0) {
                maxZ = z;
                minZ = z;
            } else {
                if (minZ > z) {
                    minZ = z;
                }
                if (maxZ < z) {
                    maxZ = z;
                }
            }
            sumZ += z;
        }
        // 표고 개수가 3개 이상일 경우, 최대/ 최소값을 평균에서 제외하여 재설정
        if (instZSize >= 3) {
            sumZ -= minZ;
            sumZ -= maxZ;

            instZSize -= 2;
        }
        // Example: Z values 10.0, 10.2 and 10.5 sum to 30.7. Dropping 10.0 and 10.5 leaves 10.2
        // over one value, so Z is 10.2. With one or two values nothing is dropped and the plain
        // mean is used.
        sumZ = sumZ / (double) instZSize;
        resultInst.setZ(sumZ);

        return resultInst;
    }

    private void displayInstPosition(Vector<TSDataVO> bsList) {
        // mInstPos is what apply checks and applyResection reads. The rows' error fields are then
        // updated in place and the adapter redrawn.
        mInstPos = calcResection(bsList);
        if (mInstPos == null) {
            setCalcResultDisplay(false);
            setInstResultData(new TSDataVO());

            // 현재 후시점 데이터들을 적용불가 상태로 변경
            for (int i = 0; i < bsList.size(); i++) {
                TSDataVO bs = bsList.get(i);
                bs.setErrorSd("-");
                bs.setErrorVa("-");
                bs.setErrorHa("-");
            }
        } else {
            setCalcResultDisplay(true);
            setInstResultData(mInstPos);

            // 계산된 후시점 오차 설정
            for (int i = 0; i < bsList.size(); i++) {
                TSDataVO bs = bsList.get(i);


                // Rows that took part in either solution get their errors from
                // calcErrorNEZForResection against the computed point; rows with neither flag are
                // blanked.
                if (bs.isApplyHorz() || bs.isApplyVert()) {
                    // 오차 계산하여 설정
                    TSDataVO result = bs.calcErrorNEZForResection(mInstPos);

                    bs.setErrorSd(result.getErrorSd());
                    bs.setErrorVa(result.getErrorVa());
                    bs.setErrorHa(result.getErrorHa());
                } else {
                    // 오차를 없애준다
                    bs.setErrorSd("-");
                    bs.setErrorVa("-");
                    bs.setErrorHa("-");
                }
            }
        }

        mListAdapter.notifyDataSetChanged();
    }

    private TSDataVO calcResection(Vector<TSDataVO> bsList) {
        // Delegates to calcInstPosition; displayInstPosition calls this method.
        return calcInstPosition(bsList);
    }

    /**
     * @param bs1 후시점 정보 1
     * @param bs2 후시점 정보 2
     * @return
     */
    private TSDataVO calcInstPosNEBy2Point_TRY(TSDataVO bs1, TSDataVO bs2) {

        // bs1: A
        double bs1_E = bs1.getE();
        double bs1_N = bs1.getN();
        double bs1_Z = bs1.getZ();
        double bs1_Vd = Util.convertStrToDouble(bs1.getHd());

        // bs2: B
        double bs2_E = bs2.getE();
        double bs2_N = bs2.getN();
        double bs2_Z = bs2.getZ();
        double bs2_Vd = Util.convertStrToDouble(bs2.getHd());

        TSDataVO result = null;

        double alpha = 0.0; // 각 A
        double beta = 0.0; // 각 B
        double delta = 0.0; // 각 알파(θ)
        double del_E = bs2_E - bs1_E;
        double del_N = bs2_N - bs1_N;
        // Law of cosines with the angle at B. With S the A-B distance, b the B distance and a the
        // A distance (both read through getHd), cos = (S² + b² − a²) / (2·S·b).
        double S = sqrt(pow(bs2_E - bs1_E, 2) + pow(bs2_N - bs1_N, 2)); // 내분점 길이
        double theta_Cos = 0.0; // cos(알파)

        // 계산가능 여부 판단
        theta_Cos = (pow(S, 2) + pow(bs2_Vd, 2) - pow(bs1_Vd, 2)) / (2.0 * S * bs2_Vd);
        // A cosine outside [-1, 1] means the two distances and the base line can't form a
        // triangle, so there is no point.
        if (theta_Cos > 1.0 || theta_Cos < -1.0) {
            return null;
        }

        delta = acos(theta_Cos);
        alpha = atan2(del_N, del_E);
        beta = alpha - delta;

        double resultN, resultE;

        // Only the candidate at alpha minus delta is built, offset from B by distance b along
        // angle beta.
        resultN = bs2_N + cos(beta) * bs2_Vd;
        resultE = bs2_E + sin(beta) * bs2_Vd;

        result = new TSDataVO();
        result.setN(resultN);
        result.setE(resultE);

        return result;
    }

    /**
     * 후시점 2지점 기반 기계점의 N, E 구하기
     */
    private TSDataVO calcInstPosNEBy2Point(TSDataVO bs1, TSDataVO bs2) {
        // bs1: A
        double bs1_E = bs1.getE();
        double bs1_N = bs1.getN();
        double bs1_Hd = Util.convertStrToDouble(bs1.getHd());

        // bs2: B
        double bs2_E = bs2.getE();
        double bs2_N = bs2.getN();
        double bs2_Hd = Util.convertStrToDouble(bs2.getHd());

        // bs1-bs2 구간
        double del_E = bs2_E - bs1_E;
        double del_N = bs2_N - bs1_N;
        double S = Math.sqrt(pow(del_E, 2) + pow(del_N, 2)); // l(AB)
        // Coincident control points give no base line, and a zero distance puts the instrument on
        // a control point. Both cases would divide by zero below.
        if (S == 0.0) {
            return null;
        }

        // A지점과 기계점이 일치하면 에러처리
        if (bs1_Hd == 0) {
            return null;
        }
        // B지점과 기계점이 일치하면 에러처리
        if (bs2_Hd == 0) {
            return null;
        }

        // 후방교회법으로 기계점 좌표 계산 및 정밀도 판단
        // A지점과 기계점 거리^2-B지점과 기계점 거리^2+l(AB)^2
        // ---------------------------------------------
        // 2*A지점과 기계점 거리*l(AB)
        // (l(AB): A-B지점의 수평거리)
        double theta_Cos = (pow(bs1_Hd, 2) - pow(bs2_Hd, 2) + pow(S, 2)) / (2.0 * bs1_Hd * S);

        // 계산가능 여부 판단
        if (theta_Cos > 1.0) {
            return null;
        }
        if (theta_Cos < -1.0) {
            return null;
        }

        // Example: A at N 0, E 0, B at N 0, E 10, both distances 7.071. S is 10 and the cosine is
        // 100 / 141.42 = 0.7071, so delta is 45°. gamma is atan2(0, 10) = 0. The candidates are N
        // 5, E 5 and N −5, E 5, mirror images across the A-B line.
        double gamma = Math.atan2(del_N, del_E); // 기준 방위각, γ
        double delta = Math.acos(theta_Cos); // 각 알파(θ)
        double alpha = gamma + delta; // 각 A1
        double beta = gamma - delta; // 각 A2

        // 해1: alpha, 해2: beta
        double result1_N, result1_E;
        double result2_N, result2_E;

        // gamma is measured from the E axis here, so N takes the sine and E the cosine of each
        // angle.
        result1_N = bs1_N + sin(alpha) * bs1_Hd;
        result1_E = bs1_E + cos(alpha) * bs1_Hd;
        result2_N = bs1_N + sin(beta) * bs1_Hd;
        result2_E = bs1_E + cos(beta) * bs1_Hd;

        // 두 해 중 아래 기준에 부합하는 값을 산출하여 리턴
        TSDataVO result1 = new TSDataVO();
        result1.setN(result1_N);
        result1.setE(result1_E);

        TSDataVO result2 = new TSDataVO();
        result2.setN(result2_N);
        result2.setE(result2_E);

        // 각  β = 후시(2) 수평각 – 후시(1) 수평각 (단위: degree)
        double bs1_Ha = Util.convertStrToDouble(bs1.getHa());
        double bs2_Ha = Util.convertStrToDouble(bs2.getHa());
        // The distances fit both mirror candidates equally, so the measured difference of
        // horizontal readings is what tells them apart.
        double BETA = bs2_Ha - bs1_Ha;

        // 해1 (방위각, 단위: degree)
        double methodA = bs1.calcAzimuth(result1) / PI * 180.0;
        double methodB = bs2.calcAzimuth(result1) / PI * 180.0;

        // 후시(1) 방위각에 측정된 각 차이를 더해 후시(2) 방위각을 추정
        double convertBetaA = methodA + BETA;

        // Example: 350 plus a BETA of 20 gives 370, and the modulo below brings it to 10.
        if (convertBetaA < 0) {
            convertBetaA += 360;
        }
        // Java's % keeps the sign of the dividend, so negative sums need the lift above before the
        // modulo.
        convertBetaA %= 360;

        // The absolute difference wraps around north, so values like 359 and 1 count as 2 apart.
        double betaA = Math.abs(convertBetaA - methodB) % 360;
        if (betaA > 180) {
            betaA = 360 - betaA;
        }

        // 해2 (방위각, 단위: degree)
        double methodC = bs1.calcAzimuth(result2) / PI * 180.0;
        double methodD = bs2.calcAzimuth(result2) / PI * 180.0;

        // 후시(1) 방위각에 측정된 각 차이를 더해 후시(2) 방위각을 추정
        double convertBetaB = methodC + BETA;
        if (convertBetaB < 0) {
            convertBetaB += 360;
        }
        convertBetaB %= 360;

        double betaB = Math.abs(convertBetaB - methodD) % 360;
        if (betaB > 180) {
            betaB = 360 - betaB;
        }

        // 값을 비교하여 더 작은값의 해를 리턴
        if (betaA < betaB) {
            // The candidate with the smaller mismatch is returned.
            return result1;
        } else {
            // Ties also land here, returning the gamma minus delta candidate.
            return result2;
        }

    }

    /**
     * Three-point resection from horizontal angles only, in the same form as the Tienstra formula.
     * Each control point is weighted by 1 / (cot of its triangle angle − cot of the angle measured
     * at the instrument between the other two), and the point is the weighted mean of the three
     * coordinates.
     */
    private TSDataVO calcNEForResection(TSDataVO bs1, TSDataVO bs2, TSDataVO bs3) {
        // bs1: A
        double bs1_N = bs1.getN();
        double bs1_E = bs1.getE();
        double bs1_Ha = Util.convertStrToDouble(bs1.getHa());

        // bs2: B
        double bs2_N = bs2.getN();
        double bs2_E = bs2.getE();
        double bs2_Ha = Util.convertStrToDouble(bs2.getHa());

        // bs3: C
        double bs3_N = bs3.getN();
        double bs3_E = bs3.getE();
        double bs3_Ha = Util.convertStrToDouble(bs3.getHa());

        // Triangle angles are differences of grid azimuths, atan2 of the E difference over the N
        // difference, in radians. They are not normalised, but tan repeats every 180°, so a shift
        // by a full turn leaves the weights unchanged.
        double RA, RB, RC;

        // fi_bs1 (후시점1에서의 각 BAC)
        RA = Math.atan2(bs3_E - bs1_E, bs3_N - bs1_N) - Math.atan2(bs2_E - bs1_E, bs2_N - bs1_N);
        // fi_bs2 (후시점2에서의 각 ABC)
        RB = Math.atan2(bs1_E - bs2_E, bs1_N - bs2_N) - Math.atan2(bs3_E - bs2_E, bs3_N - bs2_N);
        // fi_bs3 (후시점3에서의 각 ACB)
        RC = Math.atan2(bs2_E - bs3_E, bs2_N - bs3_N) - Math.atan2(bs1_E - bs3_E, bs1_N - bs3_N);


        double FIa, FIb, FIc;

        // ni_bs1 (후시점2-후시점3 방위각에서 후시점1-후시점3 방위각)
        FIa = bs3_Ha - bs2_Ha;
        // Observed angles are differences of horizontal readings in degrees, lifted into 0 to 360
        // when negative. For example, readings of 350 at bs2 and 20 at bs3 give FIa = 20 − 350 +
        // 360 = 30.
        if (FIa < 0) {
            FIa += 360;
        }

        // ni_bs2 (후시점3-후시점1 방위각에서 후시점2-후시점1 방위각)
        FIb = bs1_Ha - bs3_Ha;
        if (FIb < 0) {
            FIb += 360;
        }

        // ni_bs3 (후시점1-후시점2 방위각에서 후시점3-후시점2 방위각)
        FIc = bs2_Ha - bs1_Ha;
        if (FIc < 0) {
            FIc += 360;
        }

        double tanRA = Math.tan(RA);
        double tanRB = Math.tan(RB);
        double tanRC = Math.tan(RC);
        double tanFIa = Math.tan(FIa / 180.0 * PI);
        double tanFIb = Math.tan(FIb / 180.0 * PI);
        double tanFIc = Math.tan(FIc / 180.0 * PI);

        // An exact zero tangent would make a cotangent infinite, so any such angle rejects the
        // triple.
        if (tanRA == 0 || tanRB == 0 || tanRC == 0
                || tanFIa == 0 || tanFIb == 0 || tanFIc == 0) {
            return null;
        }

        // 각 교점에 대한 가중치 결정
        double areaA, areaB, areaC;
        areaA = (1.0 / tanRA) - (1.0 / tanFIa);
        areaB = (1.0 / tanRB) - (1.0 / tanFIb);
        areaC = (1.0 / tanRC) - (1.0 / tanFIc);

        // A zero difference would mean an infinite weight, and a zero weight sum would divide by
        // zero, so these triples are rejected too; the caller skips them.
        if (!(areaA != 0 && areaB != 0 && areaC != 0)) {
            return null;
        }

        double weightA = 1.0 / areaA;
        double weightB = 1.0 / areaB;
        double weightC = 1.0 / areaC;

        double weightSum = weightA + weightB + weightC;
        if (weightSum == 0) {
            return null;
        }
        // 교회법으로 기계점 좌표 계산
        double resultN = ((bs1_N * weightA) + (bs2_N * weightB) + (bs3_N * weightC)) / weightSum;
        double resultE = ((bs1_E * weightA) + (bs2_E * weightB) + (bs3_E * weightC)) / weightSum;

        TSDataVO result = new TSDataVO();
        result.setN(resultN);
        result.setE(resultE);

        return result;
    }

    /**
     * Instrument Z from one vertical observation: the row's height plus the control point's Z,
     * minus the instrument height, minus the parsed Vd. Example: 1.5 + 100.0 − 1.6 − 2.0 = 97.9.
     */
    private double calcZForResection(double instHeight, TSDataVO bs) {
        double z = bs.getHeight() + bs.getZ() - instHeight - Util.convertStrToDouble(bs.getVd());
        return z;
    }

    /**
     * @param isSuccess false: 실패, true: 성공
     */
    private void setCalcResultDisplay(boolean isSuccess) {
        // 표고 계산 성공
        if (isSuccess) {
            // Failure keeps the success area's space with INVISIBLE but removes lin_n entirely
            // with GONE.
            lin_calc_fail.setVisibility(View.GONE);
            lin_calc_success.setVisibility(View.VISIBLE);

            lin_n.setVisibility(View.VISIBLE);
        }
        // 표고 계산 실패
        else {
            lin_calc_fail.setVisibility(View.VISIBLE);
            lin_calc_success.setVisibility(View.INVISIBLE);

            lin_n.setVisibility(View.GONE);
        }
    }

    private void setInstResultData(TSDataVO instPos) {
        // On failure a new TSDataVO is passed in, so the labels show that object's default
        // coordinates.
        tv_n.setText(TSDispFormat.convertStrCoord("" + instPos.getN()));
        tv_e.setText(TSDispFormat.convertStrCoord("" + instPos.getE()));
        tv_z.setText(TSDispFormat.convertStrCoord("" + instPos.getZ()));

    }

    /*
     * 후시점 리스트에서 선택한 후시점 삭제하기
     */
    private void showDeleteBsDataPopup() {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getActivity());
        alertDialogBuilder
                .setTitle(R.string.notification)
                .setMessage(R.string.are_you_sure_you_want_to_delete_info)
                .setCancelable(false)
                .setPositiveButton(R.string.confirm,
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                // 리스트에서 삭제
                                actionDeleteBsData();
                            }
                        })
                .setNegativeButton(dji.midware.R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();

                    }
                });
        // 다이얼로그 생성
        AlertDialog alertDialog = alertDialogBuilder.create();
        // 다이얼로그 보여주기
        alertDialog.show();
    }

    private void actionDeleteBsData() {
        // The row is removed through the adapter. The selection is cleared so edit and delete need
        // a new pick, and the point is recomputed from mBsList.
        mListAdapter.removeItem(mSelectedBsDataPos);
        mListAdapter.notifyDataSetChanged();

        mSelectedBsDataPos = -1;

        displayInstPosition(mBsList);
    }

    private void showResectionMeasureDialog(Bundle bundle) {
        TSResectionMeasureDialog dialog = MoveDisplay.showTSResectionMeasureDialog(getFragmentManager(), bundle);
        // When MoveDisplay returns null, no listener is attached and no result comes back.
        if (dialog != null) {
            dialog.setDialogListener(new DialogListener() {

                @Override
                public void dialogListener(int action, Object data) {
                    // Action 1 appends the returned row. Action 2 replaces the selected row when
                    // its position is still valid. Action 301 is passed unchanged to this dialog's
                    // own listener. Each change to the list is followed by a recomputation.
                    switch (action) {
                        // 후시점 추가
                        case 1:
                            if (data instanceof TSDataVO) {
                                mBsList.add((TSDataVO) data);
                                mListAdapter.notifyDataSetChanged();

                                // 기계점 산출 및 오차계산
                                displayInstPosition(mBsList);
                            }
                            break;
                        // 후시점 수정
                        case 2:
                            if (data instanceof TSDataVO) {
                                if (mSelectedBsDataPos != -1 && mBsList.size() > mSelectedBsDataPos) {
                                    mBsList.set(mSelectedBsDataPos, (TSDataVO) data);
                                    mListAdapter.notifyItemChanged(mSelectedBsDataPos);
                                }

                                // 기계점 산출 및 오차계산
                                displayInstPosition(mBsList);
                            }
                            break;
                        // 하위 창의 신호를 부모 창으로 전달
                        case 301:
                            if (mDialogListener != null) {
                                mDialogListener.dialogListener(301, null);
                            }
                            break;
                        default:
                            break;
                    }
                }
            });
        }
    }

    // 계산한 기계점과 후시점 리스트를 DB에 저장하고 현재 후시점으로 적용
    private void applyResection() {
        try {
            Date curDate = new Date();

            // 교회법에 사용되는 후시점 중 수평 적용된 첫 후시점을 적용한다
            TSDataVO horzBs = null;
            // The first row with the horizontal flag, cloned, becomes the reference backsight
            // stored with the new record. Without one, nothing is saved.
            for( int i = 0; i < mBsList.size(); i++ ) {
                TSDataVO resection = mBsList.get(i);

                if (resection.isApplyHorz()) {
                    horzBs = resection.clone();
                    break;
                }
            }

            if (horzBs == null) {
                Util.showToast(mActivity, R.string.ts_no_backsight_data);
                return;
            }

            // 후시점을 TS 후시점 DB에 입력할 수 있는 VO형태로 변환 (계산한 기계점 좌표를 사용)
            workinfo currentWork = app.getCurrentWorkInfo();
            TSBackSightVO backSightData = new TSBackSightVO();

            // The record takes the name and height from mInst, the coordinates from mInstPos and
            // the control data from the reference row.
            backSightData.setScale(1.0);

            // 입력한 기계점 명칭
            backSightData.setInstName(mInst.getName());

            // 입력한 기계고 설정
            backSightData.setInstHeight(mInst.getHeight());

            // 기계점 좌표 설정
            backSightData.setInstN(mInstPos.getN());
            backSightData.setInstE(mInstPos.getE());
            backSightData.setInstZ(mInstPos.getZ());

            // 기준점 정보 설정
            backSightData.setBsName(horzBs.getName());
            backSightData.setBsN(horzBs.getN());
            backSightData.setBsE(horzBs.getE());
            backSightData.setBsZ(horzBs.getZ());
            backSightData.setBsHeight(horzBs.getHeight());

            // 기계점 방위각 설정
            // Azimuth 설정 - 계산된 기계점 좌표와 후시점 좌표로 Azimuth 계산
            double azimuthAngle = Util.calcDegreeAzimuthFromNEZ(backSightData.getInstN(), backSightData.getInstE(), horzBs.getN(), horzBs.getE());
            // The azimuth runs from the computed instrument point toward the reference point in
            // degrees. calcBackSightData then fills the computed TS data, and the HA error below
            // is the measured horizontal reading minus that computed reading.
            backSightData.setAzimuth(azimuthAngle);
            // 기준점 계산된 정보를 bs 설정
            backSightData.calcBackSightData(horzBs, false, false);

            // 후시점 TS 데이터도 DB에 입력한다
            TSDataVO appliedBsData = horzBs;
            // The reference row is stored as a new TS data row with type code 4. Its idx is read
            // back with selectDataLast, which takes the newest row to be the one just written, and
            // the backsight record links to it through setBsDataIdx.
            appliedBsData.setIdx(-1);
            appliedBsData.setJobIdx(currentWork.workIndex);
            appliedBsData.setBsIdx(-1);
            appliedBsData.setpType(4);
            if (TSDataDB.insertData(mActivity, appliedBsData)) {
                TSDataVO lastData = TSDataDB.selectDataLast(mActivity);
                if (lastData != null) {
                    appliedBsData.setIdx(lastData.getIdx());
                }
            }

            // 후시점에 작업한 작업코드를 남김
            backSightData.setJobIdx(currentWork.workIndex);
            // 후시점 DB에 넣으려면 후시점 DB인덱스를 연결한다
            backSightData.setBsDataIdx(appliedBsData.getIdx());
            // TS Data도 넣는다
            backSightData.setBsMeasureData(appliedBsData);
            // 후시점 타입 Resection
            backSightData.setBsType(4);
            // 실제 회전된 각을 설정
            backSightData.setCircle(appliedBsData.getHa());
            // 기준점 degree Setting OK로 설정
            backSightData.setHaSetFlag(2);

            // 기준후시점 에러 계산
            backSightData.setHaError("" + (Util.convertStrToDouble(appliedBsData.getHa()) - Util.convertStrToDouble(backSightData.getCalcTsData().getHa())));
            // 후시점 오프셋 정보 설정
            backSightData.setOffsetN("0");
            backSightData.setOffsetE("0");
            backSightData.setOffsetZ("0");
            // 데이터 저장 시간 설정
            backSightData.setRegDate(curDate);

            // 후시점 정보 DB저장
            if (TSBackSightDB.insertData(mActivity, backSightData)) {
                // The rest depends on the backsight's new idx. The backsight is marked as applied,
                // the instrument row with type code 3 is saved under it, and each list row is
                // stamped with it as bsIdx, which is how setFunc and selectInstHistory find this
                // resection later.
                TSBackSightVO lastData = TSBackSightDB.selectDataLast(mActivity);
                if (lastData != null) {
                    backSightData.setIdx(lastData.getIdx());

                    // 현재 적용 상태로 변경
                    TSBackSightExtDB.updateTsBackSightExt(mActivity, backSightData);

                    // 기계점 정보를 DB에 추가한다
                    TSDataVO instData = new TSDataVO();
                    instData.setJobIdx(currentWork.workIndex);
                    instData.setBsIdx(lastData.getIdx());
                    instData.setpType(3);
                    instData.setName(backSightData.getInstName());
                    instData.setN(backSightData.getInstN());
                    instData.setE(backSightData.getInstE());
                    instData.setZ(backSightData.getInstZ());
                    instData.setHeight(backSightData.getInstHeight());
                    instData.setEpsg(Util.getWorkInfoToEpsg(currentWork));
                    instData.setRegDate(curDate);
                    TSResectDataDB.insertData(mActivity, instData);

                    // 후시점 리스트 DB에 추가
                    for (int i = 0; i < mBsList.size(); i++) {
                        // Each list row's idx is refreshed from the newest stored row after its
                        // insert.
                        mBsList.get(i).setBsIdx(backSightData.getIdx());
                        // 후시점 리스트 추가
                        if (TSResectDataDB.insertData(mActivity, mBsList.get(i))) {
                            TSDataVO rDataInfo = TSResectDataDB.selectDataLast(mActivity);
                            mBsList.get(i).setIdx(rDataInfo.getIdx());
                        }
                    }

                    // With its list attached, the record is then copied into GLV.tsBsData for use
                    // outside this dialog. setFunc matches that idx against bsIdx to preselect
                    // this entry next time.
                    backSightData.setResectionList(mBsList);
                }
            }

            // 사용된 후시점 정보를 app에 설정해 준다
            GLV.tsBsData = backSightData.clone();

            // 부모 창에 적용 완료 신호 보내기
            if (mDialogListener != null) {
                mDialogListener.dialogListener(RESECTION_SET_OK, null);
            }
            // closeDialog(false) skips the unsaved-edits check, which would still find differences
            // because the baselines are not refreshed after saving.
            closeDialog(false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Comment: 기계점 설정 데이터 관련 상태 저장 팝업 창 표시
     */
    private void showSaveBsDataPopup() {
        // A name already present in the history opens a popup with an editable copy of it;
        // otherwise a plain confirmation is shown. Both confirmations end in applyResection.
        String instName = (mInst != null) ? mInst.getName() : "";
        // 중복되는 기계점이 있는지 체크
        boolean isDupInstName = false;
        try {
            if (mInstList != null && mInstList.size() > 0) {
                for (int i = 0; i < mInstList.size(); i++) {
                    TSDataVO inst = mInstList.get(i);
                    // Matching is exact via equals. A history entry with a null name throws here;
                    // the exception is caught and the name is treated as not found unless an
                    // earlier entry already matched.
                    if (inst.getName().equals(instName)) {
                        isDupInstName = true;
                        break;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // 기계점이 중복되는 경우 (기계점 이름 편집하도록 팝업)
        if (isDupInstName) {
            // 20 dp of side padding around the input field, converted to pixels.
            int marginLeft = Util.convertDpToPixel(mActivity, 20);

            LinearLayout layout = new LinearLayout(mActivity);
            layout.setOrientation(LinearLayout.VERTICAL);
            layout.setPadding(marginLeft, 0, marginLeft, 0);

            final EditText et_edit_inst_name = new EditText(mActivity);
            et_edit_inst_name.setSingleLine();
            et_edit_inst_name.setText(instName);
            et_edit_inst_name.setSelection(et_edit_inst_name.length());
            layout.addView(et_edit_inst_name);

            AlertDialog.Builder dup_name_bld = new AlertDialog.Builder(getActivity());
            dup_name_bld.setTitle(R.string.notification)
                    .setMessage(R.string.resection_exist_same_inst_name)
                    .setCancelable(false)
                    .setView(layout)
                    .setPositiveButton(R.string.confirm,
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    // A blank or whitespace-only entry leaves mInst's name as it
                                    // was, and the save proceeds either way.
                                    String newInstName = et_edit_inst_name.getText().toString();
                                    //빈 값으로는 수정 못하게 막기
                                    if (!StringUtils.isEmpty(newInstName.trim()) && mInst != null) {
                                        // 입력한 기준점 명을 적용
                                        mInst.setName(newInstName);
                                    }
                                    // 공통된 적용 이벤트를 호출한다
                                    applyResection();
                                }
                            })
                    .setNegativeButton(dji.midware.R.string.cancel, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.cancel();
                        }
                    });
            AlertDialog dup_name_dlg = dup_name_bld.create();
            dup_name_dlg.show();
        }
        // 기계점이 등록되지 않은 경우
        else {
            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getActivity());
            alertDialogBuilder
                    .setTitle(R.string.notification)
                    .setMessage(R.string.are_you_sure_save_this_resection)
                    .setCancelable(false)
                    .setPositiveButton(R.string.confirm,
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    applyResection();
                                }
                            })
                    .setNegativeButton(dji.midware.R.string.cancel, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.cancel();
                        }
                    });
            // 다이얼로그 생성
            AlertDialog alertDialog = alertDialogBuilder.create();
            // 다이얼로그 보여주기
            alertDialog.show();
        }
    }
}
