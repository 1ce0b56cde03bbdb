/*
 * Shows the points of one cross stakeout work as a list under a zoomable preview canvas, and lets
 * the user add, edit and delete them. The work index arrives in the "csw_idx" argument, and loadDB
 * reads that work's points from the database into data_item. The adapter displays that same point
 * Vector, and every handler edits it in place. Tapping a row in list mode opens the point input
 * dialog for that row, while the delete button switches to a check-and-delete mode held in
 * op_mode. Popups open as target-fragment dialogs and report back through onActivityResult, which
 * appends, replaces or reloads points depending on the request code.
 */
package com.quadaro.smartmagnetts.view.design;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quadaro.fisdrone.entity.crossStakeoutWork.CrossStakeoutVpointVO;
import com.quadaro.fisdrone.entity.crossStakeoutWork.CrossStakeoutWorkVO;
import com.quadaro.fisdrone.utility.Util;
import com.quadaro.fisdrone.utility.polarisDB.PolaCrossStakeoutVpointDB;
import com.quadaro.polarisms.R;
import com.quadaro.smartmagnetts.view.PreviewCanvasView;
import com.quadaro.smartmagnetts.view.TSBaseFragment;
import com.quadaro.smartmagnetts.view.design.adapter.CrossStakeoutVpointListAdapter;
import com.quadaro.smartmagnetts.view.design.popup.TSAddCsoPointMenuPopup;
import com.quadaro.smartmagnetts.view.design.popup.TSAddDesignVCPointPopupDialog;
import com.quadaro.smartmagnetts.view.design.popup.TSAddPointSelfInputPopupDialog;
import com.quadaro.smartmagnetts.view.design.popup.TSModTemplatePopup;

import java.io.Serializable;
import java.util.Vector;

/**
 * One object handles both the button clicks and the select-all checkbox, so the buttons and
 * ckb_all wired in setView all report here.
 */
public class TSAddCrossStakeoutPointListFragment extends TSBaseFragment implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {
    static final String TAG = "TSAddCrossStakeoutPointListFragment";
    /**
     * Only LIST_MODE and DEL_MODE are ever stored in op_mode here, and changeMode toggles between
     * the two. DEL_MODE also marks an edit of an existing point when it is passed to the point
     * input dialog.
     */
    public static final int LIST_MODE = 10; //리스트모드
    public static final int DEL_MODE = 20; //삭제모드
    public static final int ADD_MODE = 30; //추가모드
    public static final int MOD_MODE = 40; //수정모드

    /**
     * These request codes are handed to setTargetFragment and matched again in onActivityResult to
     * tell which popup has returned.
     */
    static final int SHOW_ADD_POINT_MENU = 3003; //포인트 추가 메뉴
    static final int REQ_OPEN_INPUT_SELF_POINT = 3013; //임의 포인트 입력 화면(So Point추가,수정)
    static final int REQ_OPEN_MOD_TEMPLATE = 3023; //하나로수정 팝업(sub style선택)
    static final int REQ_OPEN_ADD_DESIGN_VC_POINT = 3033; //So Point 추가를 DesignPoint,CenterLinePoint리스트로 적용

    int op_mode = LIST_MODE; //현재 작업모드
    /**
     * Set to false just before ckb_all is changed from code, so the next onCheckedChanged leaves
     * the rows' check marks alone. The listener sets it back to true after every call.
     */
    boolean check_self_all = true; //모두선택 ui자가 제어용

    CheckBox ckb_all = null;
    FrameLayout frame_canvas = null; //canvas frame(draw영역)
    PreviewCanvasView previewCanvasView = null; //draw view
    ImageView iv_show_hide = null; //canvas 확장,축소버튼

    RecyclerView common_recycler_view = null; //포인트목록
    Button btn_mod_template = null; //템플릿 수정/취소 버튼

    /**
     * Shares the point Vector of data_item, so edits to that list only show after one of the
     * adapter's notify calls.
     */
    CrossStakeoutVpointListAdapter csvpListAdapter = null; //포인트 리스트 어댑터

    CrossStakeoutWorkVO data_item = null; //cross stakeout data


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, @Nullable Bundle savedInstanceState) {
        // setInit must run before setView because setView attaches the adapter that setInit
        // creates, and setFunc loads data only after the views exist. Any exception is printed and
        // the inflated root is still returned, possibly half wired.
        View root = inflater.inflate(R.layout.ts_add_cross_stakeout_point_list_fragment, null);
        try {
            setInit();
            setView(root);
            setFunc();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return root;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so the title and top menu are restored when the user returns from
        // another screen.
        setTitleAndTopMenu(R.string.cross_stakeout_work_management, R.string.point_list, 20);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    protected void setInit() throws Exception {
        super.setInit();

        data_item = new CrossStakeoutWorkVO();
        // Only the index is filled in here; the points themselves come later from loadDB.
        data_item.setIdx(getArguments().getInt("csw_idx"));

        // csvpItemClickListener is a field initializer, so it already exists once the constructor
        // finishes and is non-null here.
        csvpListAdapter = new CrossStakeoutVpointListAdapter(getActivity(), csvpItemClickListener);
    }

    @Override
    protected void setView(View root) throws Exception {
        super.setView(root);
        ckb_all = (CheckBox)root.findViewById(R.id.ckb_all);
        iv_show_hide = (ImageView)root.findViewById(R.id.iv_show_hide);

        //*************************************************************
        //get recyclerview and set adapter
        common_recycler_view = (RecyclerView)root.findViewById(R.id.common_recycler_view);
        LinearLayoutManager llm01 = new LinearLayoutManager(getActivity());
        common_recycler_view.setLayoutManager(llm01);
        common_recycler_view.setAdapter(csvpListAdapter);

        //*************************************************************
        //Canvas create
        frame_canvas = (FrameLayout)root.findViewById(R.id.frame_canvas);
        // The canvas is built in code and added to frame_canvas so that it fills the frame in both
        // directions.
        previewCanvasView = new PreviewCanvasView(mActivity.getBaseContext());
        previewCanvasView.setDirection(2);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);	//fill_parent
        frame_canvas.addView(previewCanvasView, params);
        //*************************************************************

        btn_mod_template = (Button)root.findViewById(R.id.btn_mod_template);


        ckb_all.setOnCheckedChangeListener(this);

        root.findViewById(R.id.btn_add_point).setOnClickListener(this);
        root.findViewById(R.id.btn_template_manage).setOnClickListener(this);
        root.findViewById(R.id.btn_del).setOnClickListener(this);

        root.findViewById(R.id.btn_mod_template).setOnClickListener(this);

        root.findViewById(R.id.ibtn_zoom_in).setOnClickListener(this);
        root.findViewById(R.id.ibtn_zoom_out).setOnClickListener(this);
    }

    @Override
    protected void setFunc() throws Exception {
        super.setFunc();

        // Fills the list after setView has attached the adapter.
        loadDB(); //db load
    }

    @Override
    public void onClick(View view) {
        try {
            switch (view.getId()){
                case R.id.ibtn_zoom_in:
                    // invalidate forces the canvas to redraw at the new zoom level.
                    previewCanvasView.zoomIn();
                    previewCanvasView.invalidate();
                    break;
                case R.id.ibtn_zoom_out:
                    previewCanvasView.zoomOut();
                    previewCanvasView.invalidate();
                    break;

                case R.id.btn_add_point: //포인트추가 메뉴
                    openAddMenuPopup();
                    break;

                case R.id.btn_template_manage: //템플릿 관리
                    view_interface.viewScreen(50700, null);
                    break;

                case R.id.btn_del: //삭제버튼
                    // Both buttons below need at least one point; with an empty list only a toast
                    // is shown and the mode does not change.
                    if(data_item.getpList().size() == 0){
                        Util.showToast(mActivity, R.string.not_exist_point);
                        return;
                    }
                    // The same button first enters delete mode, and pressed again in delete mode
                    // it asks for confirmation before deleting the checked rows.
                    if(op_mode == LIST_MODE){
                        changeMode(); //삭제모드 활성
                    } else if(op_mode == DEL_MODE){
                        actionDel(); //삭제액션
                    }
                    break;

                case R.id.btn_mod_template: //수정,취소버튼
                    if(data_item.getpList().size() == 0){
                        Util.showToast(mActivity, R.string.not_exist_point);
                        return;
                    }
                    // In delete mode changeMode labels this button as cancel, and pressing it
                    // leaves delete mode without deleting anything.
                    if(op_mode == LIST_MODE){
                        openModTemplatePopup();
                    } else if(op_mode == DEL_MODE){
                        changeMode(); //리스트모드 활성
                    }
                    break;
            }
        } catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * A user tap on the select-all box sets or clears every row's check mark and redraws the whole
     * list. When the change came from code with check_self_all false, the rows are left untouched.
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if(check_self_all) {
            for (CrossStakeoutVpointVO data : data_item.getpList()) {
                data.setCheck(isChecked);
            }
            csvpListAdapter.notifyDataSetChanged();
        }
        check_self_all = true;
    }

    //포인트 리스트 item의 click 리스너
    public CrossStakeoutVpointListAdapter.OnItemClickListener csvpItemClickListener = new CrossStakeoutVpointListAdapter.OnItemClickListener() {
        @Override
        public void onItemClick(View v, int pos) {
            // In list mode the tapped row becomes the only selected one, and the point input
            // dialog opens for it in DEL_MODE. In delete mode the tap toggles that row's check
            // mark.
            if(op_mode == LIST_MODE){ //아이템 터치시 아이템 수정 다이얼로그 호출
                setSelectRow(pos);
                csvpListAdapter.notifyDataSetChanged();
                openAddPointPopup(DEL_MODE);
            } else if(op_mode == DEL_MODE){ //아이템 터치시 check상태로 전환
                data_item.getpList().elementAt(pos).setCheck(!data_item.getpList().elementAt(pos).isCheck());

                // Keeps the select-all box in step without letting its listener rewrite every row.
                // Example: rows A and B are both checked and the box is ticked; unchecking B sets
                // check_self_all to false, setChecked(false) fires the listener, the listener
                // skips its loop, and A stays checked. If the box was already unticked,
                // setChecked(false) fires nothing because the state does not change, and
                // check_self_all stays true.
                if(!data_item.getpList().elementAt(pos).isCheck()){
                    check_self_all = !ckb_all.isChecked();
                    ckb_all.setChecked(false);
                } else if(checkedAllItem()){
                    check_self_all = false;
                    ckb_all.setChecked(true);
                }

                // Only this row is redrawn because no other row's state changed.
                csvpListAdapter.notifyItemChanged(pos); //해당 포인트만 refresh한다.
            }
        }
    };

    private void actionDel(){
        try {
            // Asks for confirmation with request code 1000; the deletion itself happens in
            // actionDelete.
            alertDialog_show(getString(R.string.notification),
                    getString(R.string.are_you_sure_you_want_to_delete_this_point),
                    getString(R.string.delete),
                    getString(dji.midware.R.string.cancel),
                    1000);
        } catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    protected void actionDelete() {
        try {
            int length = data_item.getpList().size();
            // Walks from the end so that removing an element does not shift the indices still to
            // be visited. Example: with rows 0, 1 and 2, where rows 0 and 2 are checked, row 2 is
            // removed first and then row 0, leaving row 1 at position 0.
            for(int i=length-1; i>=0; i--){

                CrossStakeoutVpointVO item_vo = data_item.getpList().elementAt(i);
                if(item_vo.isCheck()){
                    // Each checked point is removed from the database first, and from the list
                    // only if that succeeded. On the first failure a toast is shown and the
                    // remaining rows are left, while points already deleted stay deleted.
                    if(deleteDB(item_vo.getIdx())){
                        //delete list and update ui
                        data_item.getpList().removeElementAt(i);
                        csvpListAdapter.notifyItemRemoved(i);
                    } else {
                        Util.showToast(mActivity, R.string.error_retry);
                        break;
                    }
                }//end if-condition
            }//end for-loop
            // Returns to list mode whether or not every deletion succeeded.
            changeMode();
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Toggles op_mode between LIST_MODE and DEL_MODE and updates the rows and buttons to match.
     * Entering delete mode clears every selection, shows the select-all box, sets each row's show
     * flag and relabels the template button as cancel.
     */
    private void changeMode(){
        if(op_mode == LIST_MODE){
            op_mode = DEL_MODE;
            for(CrossStakeoutVpointVO data: data_item.getpList()){
                data.setSelect(false);
            }
            ckb_all.setVisibility(View.VISIBLE);

            for(CrossStakeoutVpointVO data: data_item.getpList()){
                data.setShow(true);
            }
            csvpListAdapter.notifyDataSetChanged();

            btn_mod_template.setText(dji.midware.R.string.cancel);
        } else if(op_mode == DEL_MODE){
            // With check_self_all true, unticking a ticked box fires onCheckedChanged, which
            // clears every row's check mark and redraws the list before the loop below runs.
            op_mode = LIST_MODE;

            // The box is unticked here, and every row's check mark is cleared in the loop below.
            ckb_all.setChecked(false);
            ckb_all.setVisibility(View.GONE);

            for(CrossStakeoutVpointVO data: data_item.getpList()){
                data.setCheck(false);
                data.setShow(false);
            }
            csvpListAdapter.notifyDataSetChanged();

            btn_mod_template.setText(R.string.mod_all_template);
        }
    }

    private void openAddMenuPopup(){
        try {
            // Each open method first looks up its dialog by tag, so a second tap while the dialog
            // is showing does not open another.
            FragmentManager fm = getFragmentManager();
            Fragment frag = fm.findFragmentByTag(TSAddCsoPointMenuPopup.TAG);
            if(frag == null){
                TSAddCsoPointMenuPopup dialog = new TSAddCsoPointMenuPopup();

                Bundle bundle = new Bundle();
                bundle.putInt("csw_idx", data_item.getIdx());
                dialog.setArguments(bundle);

                dialog.setTargetFragment(TSAddCrossStakeoutPointListFragment.this, SHOW_ADD_POINT_MENU);
                dialog.show(fm, TSAddCsoPointMenuPopup.TAG);
            }
        } catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * mode is written into the bundle for the dialog. LIST_MODE opens it for a new point, and
     * DEL_MODE opens it for the selected row, passing that row's list position and the point
     * object as well.
     */
    private void openAddPointPopup(int mode){
        try {
            FragmentManager fm = getFragmentManager();
            Fragment frag = fm.findFragmentByTag(TSAddPointSelfInputPopupDialog.TAG);
            if(frag == null){
                TSAddPointSelfInputPopupDialog dialog = new TSAddPointSelfInputPopupDialog();

                Bundle bundle;
                // When this fragment has arguments, that same bundle is reused, so the keys
                // written here are added to this fragment's own arguments too.
                if(getArguments() == null){
                    bundle = new Bundle();
                } else {
                    bundle = getArguments();
                }
                bundle.putInt("mode", mode);
                bundle.putInt("csw_idx", data_item.getIdx());
                if(mode == DEL_MODE){
                    // Relies on setSelectRow having just marked the tapped row; with no selected
                    // row this position would be -1.
                    int select_pos = getSelectRowPos();
                    bundle.putInt("pos", select_pos);
                    bundle.putSerializable("point_item", (Serializable) data_item.getpList().elementAt(select_pos));
                }
                dialog.setArguments(bundle);

                dialog.setTargetFragment(TSAddCrossStakeoutPointListFragment.this, REQ_OPEN_INPUT_SELF_POINT);
                dialog.show(fm, TSAddPointSelfInputPopupDialog.TAG);
            }
        } catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Opens the design VC point dialog for this work; when it returns, the whole list is reloaded
     * from the database.
     */
    private void openAddDesignVCPointPopup(){
        try {
            FragmentManager fm = getFragmentManager();
            Fragment frag = fm.findFragmentByTag(TSAddDesignVCPointPopupDialog.TAG);
            if(frag == null){
                TSAddDesignVCPointPopupDialog dialog = new TSAddDesignVCPointPopupDialog();

                Bundle bundle;
                if(getArguments() == null){
                    bundle = new Bundle();
                } else {
                    bundle = getArguments();
                }
                bundle.putInt("csw_idx", data_item.getIdx());
                dialog.setArguments(bundle);

                dialog.setTargetFragment(TSAddCrossStakeoutPointListFragment.this, REQ_OPEN_ADD_DESIGN_VC_POINT);
                dialog.show(fm, TSAddPointSelfInputPopupDialog.TAG);
            }
        } catch (Exception e){
            e.printStackTrace();
        }
    }

    private void openModTemplatePopup(){
        try {
            FragmentManager fm = getFragmentManager();
            Fragment frag = fm.findFragmentByTag(TSModTemplatePopup.TAG);
            if(frag == null){
                TSModTemplatePopup dialog = new TSModTemplatePopup();

                Bundle bundle = new Bundle();
                bundle.putInt("csw_idx", data_item.getIdx());
                // Both values are -1 when no row is selected, for example right after entering
                // delete mode cleared every selection.
                bundle.putInt("point_idx", getSelectRowIdx()); //select row index(DB)
                bundle.putInt("point_pos", getSelectRowPos()); //select row position(list)

                dialog.setArguments(bundle);

                dialog.setTargetFragment(TSAddCrossStakeoutPointListFragment.this, REQ_OPEN_MOD_TEMPLATE);
                dialog.show(fm, TSAddCsoPointMenuPopup.TAG);
            }
        } catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Returns true when every row is checked, and also for an empty list or when an exception
     * occurs during the check.
     */
    private boolean checkedAllItem(){
        try {
            if(data_item.getpList().size() > 0){
                for(int i=0; i<data_item.getpList().size(); i++){
                    if(!data_item.getpList().elementAt(i).isCheck()){
                        return false;
                    }
                }
            }
        } catch (Exception e){
            e.printStackTrace();
        }
        return true;
    }

    /**
     * Leaves exactly one row selected when position is in range; an out-of-range position clears
     * every selection.
     */
    private void setSelectRow(int position){
        for(int i=0; i<data_item.getpList().size(); i++){
            if(i == position){
                data_item.getpList().elementAt(i).setSelect(true);
            } else {
                data_item.getpList().elementAt(i).setSelect(false);
            }
        }
    }

    /**
     * Returns the database index of the first selected row, or -1 when none is selected.
     * getSelectRowPos does the same search but returns the list position.
     */
    private int getSelectRowIdx(){
        int select_row_idx = -1;
        for(int i=0; i<data_item.getpList().size(); i++){
            if(data_item.getpList().elementAt(i).isSelect()){
                select_row_idx = data_item.getpList().elementAt(i).getIdx();
                break;
            }
        }
        return select_row_idx;
    }

    private int getSelectRowPos(){
        int select_row_idx = -1;
        for(int i=0; i<data_item.getpList().size(); i++){
            if(data_item.getpList().elementAt(i).isSelect()){
                select_row_idx = i;
                break;
            }
        }
        return select_row_idx;
    }

    /**
     * A null result from the query keeps the current list; otherwise the list is replaced by the
     * points read for this work index.
     */
    private void loadDB(){
        Vector<CrossStakeoutVpointVO> vp_list = PolaCrossStakeoutVpointDB.selectVpointListByCswIdx(app, data_item.getIdx());
        if(vp_list != null){
            data_item.setpList(vp_list);
        }
        setVpointList();
    }

    private boolean deleteDB(int idx){
        boolean isComplete = false;
        try {
            if(PolaCrossStakeoutVpointDB.deleteVpointByIdx(app, idx)){
                isComplete = true;
            } else {
                isComplete = false;
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return isComplete;
    }

    private void setVpointList(){
        // An empty list returns before the adapter is given the list or told to redraw.
        if(data_item.getpList().size() == 0){
            return;
        }
        csvpListAdapter.setDate(data_item.getpList());
        csvpListAdapter.notifyDataSetChanged();
    }

    /**
     * Appends the newest point saved for this work after the input dialog has added one. Example:
     * with three points shown, the fetched point becomes element 3 and only that position is
     * animated in.
     */
    private void getCurrentLastOnePoint(){
        try {
            Vector<CrossStakeoutVpointVO> vpoint_one = PolaCrossStakeoutVpointDB.selectVpointLastOne(app, data_item.getIdx());
            data_item.getpList().add(vpoint_one.elementAt(0));

            csvpListAdapter.setDate(data_item.getpList());
            csvpListAdapter.notifyItemInserted(data_item.getpList().size()-1);
        } catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Dispatches popup results by request code. For the add menu, the chosen entry defaults to
     * 1001 and acts only on RESULT_OK. For the point input dialog, the returned mode decides
     * between appending and replacing, whatever the resultCode.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode){
            case SHOW_ADD_POINT_MENU:
                switch (data.getIntExtra("select_menu", 1001)){
                    case 1001: //임의 입력
                        if(resultCode == Activity.RESULT_OK){
                            openAddPointPopup(LIST_MODE);
                        }
                        break;
                    case 1002: //데이터 포인트 UPDATE
                        if(resultCode == Activity.RESULT_OK){
                            openAddDesignVCPointPopup();
                        }
                        break;
                    case 1003: //파일 가져오기
                        if(resultCode == Activity.RESULT_OK){
                            Util.showToast(mActivity, R.string.support_later);
                        }
                        break;
                }
                break;
            case REQ_OPEN_INPUT_SELF_POINT:
                int mode = data.getIntExtra("mode", LIST_MODE);
                switch (mode){
                    case LIST_MODE:
                        getCurrentLastOnePoint();
                        break;
                    case DEL_MODE:
                        CrossStakeoutVpointVO mod_vo = (CrossStakeoutVpointVO) data.getSerializableExtra("mod_item");
                        // The edited point returned by the dialog replaces the one at the selected
                        // position, which is still the row that setSelectRow marked before the
                        // dialog opened.
                        data_item.getpList().setElementAt(mod_vo, getSelectRowPos());
                        csvpListAdapter.notifyItemChanged(getSelectRowPos());
                        break;
                    case ADD_MODE:
                        break;
                }

                break;
            // Template changes and design point imports can touch many points at once, so the
            // whole list is read again from the database.
            case REQ_OPEN_MOD_TEMPLATE:
                loadDB();
                break;

            case REQ_OPEN_ADD_DESIGN_VC_POINT:
                loadDB();
                break;
        }
    }
}
