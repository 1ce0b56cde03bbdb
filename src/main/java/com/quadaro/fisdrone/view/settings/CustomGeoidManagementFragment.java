/*
 * Shows the stored custom geoids in a list and lets the user mark one row. Confirming that mark
 * makes it the active geoid by writing its DB idx to the "SELECT_CUSTOM_GEOID" preference, where
 * -1 means none. onCreateView runs setInit, setView and setFunc in that order: the adapter must
 * exist before the RecyclerView is bound, and the list load needs the name label. The select flag
 * on each CustomGeoidInfoVO in vecData is the on-screen mark, and the Select, Detail and Delete
 * buttons read it to pick their row. Add, edit and delete all end by reloading from the DB and
 * re-marking the stored choice.
 */
package com.quadaro.fisdrone.view.settings;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quadaro.fisdrone.BaseFragment;
import com.quadaro.fisdrone.utility.Util;
import com.quadaro.fisdrone.utility.localDB.AsyncCustomGeoidDelTask;
import com.quadaro.fisdrone.utility.polarisDB.PolaCustomGeoidDB;
import com.quadaro.fisdrone.view.settings.adapter.CustomGeoidAdapter;
import com.quadaro.fisdrone.view.settings.popup.AddCustomGeoidDialog;
import com.quadaro.fisdrone.view.settings.popup.ViewDetailCustomGeoidDialog;
import com.quadaro.fisdrone.view.settings.vo.CustomGeoidInfoVO;
import com.quadaro.polarisms.R;
import com.quadaro.smartmagnetts.view.TSBaseDialogFragment;

import java.util.Vector;

/**
 * 사용자 좌표계 관리 메뉴
 *
 */
public class CustomGeoidManagementFragment extends BaseFragment {
    public static final String TAG = "com.quadaro.fisdrone.view.settings.CustomGeoidManagementFragment";
    
    /**
     * A row tap marks a row only while mode equals MODE_SELECT.
     */
    private final int MODE_SELECT = 11;     // 선택 모드
    private final int MODE_DELETE = 22;     // 삭제 모드

    /**
     * Rows from the DB, replaced on each reload; each row's select flag is the mark that the
     * buttons read.
     */
    Vector<CustomGeoidInfoVO> vecData;      // 사용자 좌표계 데이터
    int mode = MODE_SELECT;         // 화면 별 기능 설정
    /**
     * Passed to alertDialog_show as _type to choose what its positive button writes to the
     * preference.
     */
    private final int TYPE_SELECT = 100;    // 항목 선택 시
    private final int TYPE_UNSELECT = 200;  // 항목 미 선택 시
    private final int TYPE_DELETE = 300;    // 항목 삭제 시

    //View
    TextView tv_select_geoid_name;
    TextView tv_caution1;               // 유의사항1
    TextView tv_caution2;               // 유의사항2
    TextView tv_caution3;               // 유의사항3

    //RecyclerView
    RecyclerView recycler_view;         // 사용자 좌표계 리스트용 RecyclerView
    CustomGeoidAdapter customGeoidAdapter;  // RecyclerView Adapter

    /**
     * Event Listener
     */
    private View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // One listener serves all five buttons and dispatches on the view id.
            switch (v.getId()) {
                case R.id.btn_del:              // 삭제
                    actionDelete();
                    break;
                case R.id.btn_add:              // 추가
                    openAddPopup();
                    break;
                case R.id.btn_detail:           // 상세보기
                    openViewDetailPopup();
                    break;
                case R.id.btn_unselect:         // 미선택
                    actionUnselect();
                    break;
                case R.id.btn_select:           // 선택
                    actionSelect();
                    break;
            }
        }
    };

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated with a null parent, so no container is used to resolve the layout root's own
        // layout params.
        View view = inflater.inflate(R.layout.custom_geoid_management_fragment, null);
        // A failure in any of the three setup steps is logged, and the view is still returned,
        // possibly only partly wired.
        try{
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
        // Title and top menu are set on every resume, so they are restored when the user comes
        // back to this screen.
        setTitleAndTopMenu(R.string.settings, R.string.custom_geoid, 20);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }


    /**
     * 초기화 및 변수설정
     */
    @Override
    protected void setInit() throws Exception {
        super.setInit();

        // Created here rather than in setView because setView binds it to the RecyclerView; a row
        // tap marks only that row and clears the rest.
        customGeoidAdapter = new CustomGeoidAdapter(getActivity(), new CustomGeoidAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                if(mode == MODE_SELECT){
                    selectOne(position);
                }else if(mode == MODE_DELETE){

                }
            }
        });
    }

    /**
     * 컴포넌트 설정
     */
    @Override
    protected void setView(View view) throws Exception {
        super.setView(view);

        tv_select_geoid_name = (TextView)view.findViewById(R.id.tv_select_geoid_name);
        tv_caution1 = (TextView)view.findViewById(R.id.tv_caution1);
        tv_caution2 = (TextView)view.findViewById(R.id.tv_caution2);
        tv_caution3 = (TextView)view.findViewById(R.id.tv_caution3);

        recycler_view = (RecyclerView) view.findViewById(R.id.recycler_view);
        recycler_view.setLayoutManager(new LinearLayoutManager(getActivity()));
        recycler_view.setAdapter(customGeoidAdapter);

        // Click handlers are attached last, after the list and labels they touch have been looked
        // up.
        view.findViewById(R.id.btn_del).setOnClickListener(listener);
        view.findViewById(R.id.btn_add).setOnClickListener(listener);
        view.findViewById(R.id.btn_detail).setOnClickListener(listener);
        view.findViewById(R.id.btn_unselect).setOnClickListener(listener);
        view.findViewById(R.id.btn_select).setOnClickListener(listener);
    }

    /**
     * 기능구현 및 설정
     */
    @Override
    protected void setFunc() throws Exception {
        loadCustomGeoidList();
    }


    /**
     * 사용자 좌표계 데이터 로드 함수
     */
    private void loadCustomGeoidList(){
        try{
            // The whole list is re-read from the DB, so marks on the earlier VO objects do not
            // carry over.
            vecData = PolaCustomGeoidDB.selectGeoidAllList(app);
            customGeoidAdapter.setDate(vecData);
            customGeoidAdapter.notifyDataSetChanged();

            // Runs after the reload so the stored choice is marked on the new rows.
            setSelectedItem();      // 기설정 사용자 좌표계 표시
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * 기설정 사용자 좌표계 표시
     */
    private void setSelectedItem(){
        try {
            // -1 is the sentinel for no custom geoid; it is also written on unselect and when the
            // chosen geoid is deleted.
            int selectedGeoidIdx = pref.getInt("SELECT_CUSTOM_GEOID", -1);
            if(selectedGeoidIdx != -1){
                selectByIdx(selectedGeoidIdx);        // 기설정된 좌표계 표시
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * 사용자 좌표계 추가
     */
    private void openAddPopup(){
        try {
            // The tag lookup stops a second tap from stacking another add dialog while one is
            // already showing.
            if (getFragmentManager().findFragmentByTag(AddCustomGeoidDialog.TAG) == null) {
                AddCustomGeoidDialog fragment = new AddCustomGeoidDialog();
                fragment.show(getFragmentManager(), AddCustomGeoidDialog.TAG);
                fragment.setDialogListener(new TSBaseDialogFragment.DialogListener() {
                    @Override
                    public void dialogListener(int _type, Object _data) {
                        // Only RESULT_OK triggers a reload; any other result leaves the list as it
                        // is.
                        if(_type == Activity.RESULT_OK){
                            loadCustomGeoidList();      // 팝업 추가/수정 시 DB데이터 조회 후 갱신
                        }
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 사용자 좌표계 상세 정보 보기
     */
    private void openViewDetailPopup(){
        try {
            CustomGeoidInfoVO info = null;
            boolean isSelect = false;
            // The first row whose select flag is set is taken; if none is set, info stays null and
            // isSelect stays false.
            for (int i = 0; i < vecData.size(); i++) {      // 선택 항목 파싱
                CustomGeoidInfoVO vo = vecData.elementAt(i);
                if (vo.isSelect()) {
                    info = vo;
                    isSelect = true;
                    break;
                }
            }
            if (!isSelect) {                        // 미 선택 시 Toast / 선택 시 상세 팝업 표시
                Util.showToast(mActivity, R.string.no_item_selected);
            } else {
                if (getFragmentManager().findFragmentByTag(ViewDetailCustomGeoidDialog.TAG) == null) {
                    Bundle bundle = new Bundle();
                    // The VO is handed to the dialog as a Serializable argument under
                    // "geoid_info".
                    bundle.putSerializable("geoid_info", info);
                    ViewDetailCustomGeoidDialog fragment = new ViewDetailCustomGeoidDialog();
                    fragment.setArguments(bundle);
                    fragment.show(getFragmentManager(), ViewDetailCustomGeoidDialog.TAG);
                    fragment.setDialogListener(new TSBaseDialogFragment.DialogListener() {
                        @Override
                        public void dialogListener(int _type, Object _data) {
                            if (_type == Activity.RESULT_OK) {      // 팝업 수정 시 DB데이터 조회 후 갱신
                                loadCustomGeoidList();
                            }
                        }
                    });
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 사용자 좌표계 삭제
     */
    protected void actionDelete(){
        try {
            // The marked row is looked up only when Delete is confirmed, not when this confirm
            // dialog opens.
            AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
            builder.setTitle(R.string.notification)
                    .setMessage(R.string.are_you_sure_you_want_to_delete_this_geoid)
                    .setCancelable(false)
                    .setPositiveButton(R.string.delete,
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    try {
                                        CustomGeoidInfoVO info = null;
                                        boolean isSelect = false;
                                        for (int i = 0; i < vecData.size(); i++) {      // 선택 항목 파싱
                                            CustomGeoidInfoVO vo = vecData.elementAt(i);
                                            if (vo.isSelect()) {
                                                info = vo;
                                                isSelect = true;
                                                break;
                                            }
                                        }
                                        if (!isSelect) {                        // 미 선택 시 Toast / 선택 시 삭제 함수 실행
                                            Util.showToast(mActivity, R.string.no_item_selected);
                                        } else {
                                            // The task is given the row and deleteGeoidHandler;
                                            // the DB delete itself and the list reload happen in
                                            // that handler's 10010 case.
                                            new AsyncCustomGeoidDelTask(getContext(), info, deleteGeoidHandler).execute();
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            })
                    .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.cancel();
                        }
                    });
            builder.create().show();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 사용자 좌표계 선택 해제
     */
    private void actionUnselect(){
        try{
            // Marks are cleared at once, before the confirm dialog, so on Cancel the rows stay
            // unmarked while the stored choice and label are kept.
            for (int i = 0; i < vecData.size(); i++) {  // 기존 선택 항목 해제
                CustomGeoidInfoVO vo = vecData.elementAt(i);
                vo.setSelect(false);
                customGeoidAdapter.notifyItemChanged(i);
            }

            // Cautions 2 and 3 are joined on a newline, and replaceAll renumbers them so they read
            // as items 1 and 2; actionSelect builds the same text.
            String str_caution = getString(R.string.custom_geoid_caution2).replaceAll("2.", "1.") + "\n" +
                    getString(R.string.custom_geoid_caution3).replaceAll("3.", "2.");
            // TYPE_UNSELECT with idx -1 makes the positive button store -1 and show none in the
            // label.
            alertDialog_show(mContext, getString(R.string.precautions), str_caution,
                    getString(R.string.select2), getString(R.string.cancel), TYPE_UNSELECT, -1, "");
        }catch (Exception ex){
            ex.printStackTrace();
        }
    }

    /**
     * 사용자 좌표계 선택
     */
    private void actionSelect(){
        // idx and name stay -1 and empty unless a marked row is found.
        int idx = -1;
        String name = "";
        boolean isSelect = false;
        for (int i = 0; i < vecData.size(); i++) {      // 선택 항목 파싱
            CustomGeoidInfoVO vo = vecData.elementAt(i);
            if (vo.isSelect()) {
                idx = vo.getIdx();
                name = vo.getGeoidName();
                isSelect = true;
                break;
            }
        }
        // With no marked row, nothing happens: no toast and no dialog.
        if(isSelect){
            String str_caution = getString(R.string.custom_geoid_caution2).replaceAll("2.", "1.") + "\n" +
                    getString(R.string.custom_geoid_caution3).replaceAll("3.", "2.");
            // The chosen idx and name are passed into the dialog and stored only on confirm; for
            // example, a marked row with idx 7 sets SELECT_CUSTOM_GEOID to 7 once the user
            // confirms.
            alertDialog_show(mContext, getString(R.string.precautions), str_caution,
                    getString(R.string.select2), getString(R.string.cancel), TYPE_SELECT, idx, name);
        }
    }

    /**
     * 항목 선택
     */
    private void selectOne(int selectedPos){
        // Every row is visited so that all other rows are cleared, leaving at most one mark; each
        // row is notified, so a list of n rows issues n item redraws.
        for (int i = 0; i < vecData.size(); i++) {
            if (i == selectedPos) {
                vecData.elementAt(i).setSelect(true);
            } else {
                vecData.elementAt(i).setSelect(false);
            }
            customGeoidAdapter.notifyItemChanged(i);
        }
    }

    /**
     * 사용자 좌표계 선택 표시
     * @param idx DB idx 값
     */
    private void selectByIdx(int idx){
        // Only the first row with a matching DB idx is marked, other rows' flags are left
        // untouched, and the label shows its name; if no row matches, nothing changes.
        for (int i = 0; i < vecData.size(); i++) {
            if (vecData.elementAt(i).getIdx() == idx) {
                vecData.elementAt(i).setSelect(true);
                customGeoidAdapter.notifyItemChanged(i);
                tv_select_geoid_name.setText(vecData.elementAt(i).getGeoidName());
                break;
            }
        }
    }

    /**
     * [사용자 좌표계 선택 기준] 안내 Alert 함수
     */
    public void alertDialog_show(Context _mContext, String _title, String _msg, String btn_positive, String btn_negative, int _type, int idx, String geoid_name){
        try {
            AlertDialog.Builder builder = new AlertDialog.Builder(_mContext);
            // Not cancelable, so the back key and outside taps do not close it; only the two
            // buttons do.
            builder.setMessage(_msg)                                                                //alert message
                    .setTitle(_title)                                                               //alert title
                    .setCancelable(false)
                    .setOnKeyListener(new DialogInterface.OnKeyListener() {
                        @Override
                        public boolean onKey(DialogInterface arg0, int keyCode, KeyEvent event) {
                            // The first press of the search key is consumed so it has no effect
                            // while the dialog is up; repeats and all other keys fall through.
                            if (keyCode == KeyEvent.KEYCODE_SEARCH && event.getRepeatCount() == 0) {
                                return true; // Return true to prevent framework from processing this key
                            }
                            return false;
                        }
                    })
                    .setPositiveButton(btn_positive, new DialogInterface.OnClickListener() {        //positive condition
                        public void onClick(DialogInterface dialog, int id) {
                            // _type, idx and geoid_name are captured from the call; TYPE_DELETE
                            // and any other value fall to default and store nothing.
                            switch (_type){
                                case TYPE_SELECT:
                                    edit.putInt("SELECT_CUSTOM_GEOID", idx);
                                    // commit writes synchronously, so the choice is stored before
                                    // the label and toast are updated.
                                    edit.commit();

                                    tv_select_geoid_name.setText(geoid_name);
                                    Util.showToast(mActivity, "[" + geoid_name + "] " + getString(R.string.selected_item));
                                    break;
                                case TYPE_UNSELECT:
                                    edit.putInt("SELECT_CUSTOM_GEOID", -1);
                                    edit.commit();

                                    tv_select_geoid_name.setText(R.string.none);
                                    Util.showToast(mActivity, getString(R.string.unselected_item));
                                    break;
                                default:
                                    break;
                            }
                        }
                    })
                    .setNegativeButton(btn_negative, new DialogInterface.OnClickListener() {        //negative condition
                        // Empty handler: the button still dismisses the dialog, and nothing is
                        // stored.
                        public void onClick(DialogInterface dialog, int id) {
                        }
                    });

            AlertDialog dlg = builder.create();
            dlg.show();
        }catch (Exception ex){
            ex.printStackTrace();
        }
    }


    /**
     * 사용자 좌표계 삭제 Callback
     */
    public Handler deleteGeoidHandler = new Handler(new Handler.Callback() {
        @SuppressLint("NotifyDataSetChanged")
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case 10010:          // 사용자 좌표계 삭제
                    // Reads the DB idx of the row to remove from the message's Bundle under
                    // "geoid_idx".
                    int deleteItemIdx = msg.getData().getInt("geoid_idx");
                    if (PolaCustomGeoidDB.deleteGeoidByIdx(app, deleteItemIdx)) {      // 좌표계 DB 삭제
                        // If the deleted row was the stored choice, the preference is reset to -1
                        // and the label shows none, so nothing points at a removed row.
                        if(pref.getInt("SELECT_CUSTOM_GEOID", -1) == deleteItemIdx){
                            edit.putInt("SELECT_CUSTOM_GEOID", -1);
                            edit.commit();
                            tv_select_geoid_name.setText(R.string.none);
                        }
                        // The reload happens only when the DB delete reports success.
                        loadCustomGeoidList();      // 삭제 후 DB데이터 조회 후 갱신
                    }
                    break;
                default:
                    break;
            }
            // Returning false lets the Handler also run its own handleMessage, which the base
            // Handler leaves empty.
            return false;
        }
    });
}
