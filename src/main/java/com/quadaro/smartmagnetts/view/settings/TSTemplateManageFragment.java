/*
 * Lists the stored cross-stakeout templates, previews the selected one on a canvas, and lets the
 * user add, edit or delete templates. loadDB reads every template and then its breakpoint list
 * into tpList, which is handed to TemplateListAdapter, so the fragment and the adapter work on the
 * same vector. op_mode holds either LIST_MODE or DEL_MODE. In LIST_MODE a tap selects a row and
 * redraws the preview, and Edit opens the editor for that row. In DEL_MODE taps toggle check
 * marks, the ckb_all box checks or unchecks every row, and Delete removes the checked rows from
 * the database and the list. check_self_all tells a user tap on ckb_all apart from a change made
 * in code.
 */
package com.quadaro.smartmagnetts.view.settings;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quadaro.fisdrone.entity.settings.CrossStakeoutTemplateVO;
import com.quadaro.fisdrone.utility.Util;
import com.quadaro.fisdrone.utility.polarisDB.PolaTemplateBpDB;
import com.quadaro.fisdrone.utility.polarisDB.PolaTemplateListDB;
import com.quadaro.polarisms.R;
import com.quadaro.smartmagnetts.view.PreviewCanvasView;
import com.quadaro.smartmagnetts.view.TSBaseFragment;
import com.quadaro.smartmagnetts.view.settings.adapter.TemplateListAdapter;

import java.util.Vector;

/**
 * Cross Stakeout 도면 관리용 Fragment
 */
public class TSTemplateManageFragment extends TSBaseFragment implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {

    static final String TAG = "TSTemplateManageFragment";

    /**
     * Only LIST_MODE and DEL_MODE are ever held in op_mode; ADD_MODE and MOD_MODE are only passed
     * to the editor screen in its bundle.
     */
    public static final int LIST_MODE = 10;
    public static final int DEL_MODE = 20;
    public static final int ADD_MODE = 30;
    public static final int MOD_MODE = 40;

    int op_mode = LIST_MODE;

    /**
     * When true, the next ckb_all change applies to every row. Code sets it false just before
     * calling setChecked so the listener skips that loop, and the listener resets it to true
     * afterwards.
     */
    boolean check_self_all = true;

    CheckBox ckb_all = null;
    LinearLayout btn_add = null;
    Button btn_del = null, btn_edit = null;
    ImageView iv_show_hide = null;

    RecyclerView common_recycler_view = null;
    FrameLayout frame_canvas = null;

    PreviewCanvasView previewCanvasView = null;
    TemplateListAdapter tpListAdapter = null;
    /**
     * Assigned in loadDB and passed to the adapter with setDate, so every change made here must be
     * followed by a notify call on tpListAdapter.
     */
    Vector<CrossStakeoutTemplateVO> tpList = null;  // 불러오기 리스트

    @Override
    public void onAttach(Context activity) {
        super.onAttach(activity);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.ts_template_managerment_fragment, null);
        try{
            setInit();
            setView(view);
            setFunc();
        }catch (Exception e){
            e.printStackTrace();
        }

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        setTitleAndTopMenu(R.string.settings, R.string.manage_template_list, 20);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    protected void setInit() throws Exception {
        super.setInit();
        // Created here, before setView attaches it to the RecyclerView; it reports taps through
        // tpItemClickListener.
        tpListAdapter = new TemplateListAdapter(getActivity(), tpItemClickListener);
    }

    @Override
    protected void setView(View view) throws Exception {
        super.setView(view);

        ckb_all = view.findViewById(R.id.ckb_all);

        common_recycler_view = view.findViewById(R.id.common_recycler_view);
        common_recycler_view.setLayoutManager(new LinearLayoutManager(getActivity()));
        common_recycler_view.setAdapter(tpListAdapter);

        iv_show_hide = view.findViewById(R.id.iv_show_hide);
        frame_canvas = view.findViewById(R.id.frame_canvas);
        // The canvas is built in code and added to frame_canvas so that it fills the frame.
        previewCanvasView = new PreviewCanvasView(mActivity.getBaseContext());
        previewCanvasView.setDirection(2);
        frame_canvas.addView(previewCanvasView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        btn_add = view.findViewById(R.id.btn_add);
        btn_del = view.findViewById(R.id.btn_del);
        btn_edit = view.findViewById(R.id.btn_edit);

        ckb_all.setOnCheckedChangeListener(this);
        view.findViewById(R.id.lin_preview).setOnClickListener(this);
        view.findViewById(R.id.ibtn_zoom_in).setOnClickListener(this);
        view.findViewById(R.id.ibtn_zoom_out).setOnClickListener(this);
        btn_add.setOnClickListener(this);
        btn_del.setOnClickListener(this);
        btn_edit.setOnClickListener(this);
    }

    @Override
    protected void setFunc() throws Exception {
        super.setFunc();

        loadDB();
    }

    /**
     * Template 리스트 아이템 클릭 처리용 Listener
     */
    public TemplateListAdapter.OnItemClickListener tpItemClickListener = new TemplateListAdapter.OnItemClickListener() {

        @Override
        public void onItemClick(View v, int position) {
            // In LIST_MODE exactly one row carries the select flag; getSelectRow later reads that
            // flag when Edit is pressed.
            if(op_mode == LIST_MODE){
                setSelectRow(position);
                tpList.elementAt(position).setSelect(true);
                tpListAdapter.notifyDataSetChanged();
                redrawPreviewCanvas(position);
            }else if(op_mode == DEL_MODE){
                tpList.elementAt(position).setCheck(!tpList.elementAt(position).isCheck());
                if(!tpList.elementAt(position).isCheck()){
                    // If ckb_all is currently checked, setChecked(false) fires the listener, and
                    // the false flag keeps it from clearing every row. For example, with three
                    // rows all checked, unchecking row 2 unticks ckb_all while rows 1 and 3 stay
                    // checked. If ckb_all is already unchecked, no callback fires and the flag
                    // simply becomes false.
                    check_self_all = !ckb_all.isChecked();
                    ckb_all.setChecked(false);
                }else if(checkedAllItem()){
                    check_self_all = false;
                    ckb_all.setChecked(true);
                }
                tpListAdapter.notifyItemChanged(position);
            }
        }
    };

    /**
     * Template 리스트 체크박스 전체 클릭 여부 판단용
     * @return 모두 체크되면 true, 아니면 false return
     */
    private boolean checkedAllItem(){
        // Starts true, so an empty list counts as all checked; the loop stops at the first
        // unchecked row.
        boolean isCheckedAlled = true;
        try{
            if(tpList.size() > 0){
                for(int i = 0; i < tpList.size(); i++){
                    if(!tpList.elementAt(i).isCheck()){
                        isCheckedAlled = false;
                        break;
                    }
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return isCheckedAlled;
    }

    /**
     * 클릭된 row 셀렉티드 설정하는 함수
     * @param position 클릭된 row position index
     */
    private void setSelectRow(int position){
        // Clears the flag on every other row, so at most one row stays selected; a position
        // outside the list selects none.
        for(int i = 0; i < tpList.size(); i++){
            if(i == position){
                tpList.elementAt(i).setSelect(true);
            }else {
                tpList.elementAt(i).setSelect(false);
            }
        }
    }

    /**
     * 선택된 도면정보 조회 메소드
     * @return 선택 도면 Direct index 리턴. 선택된 도면이 없는 경우 -1을 리턴
     */
    private int getSelectRow(){
        // Returns the database idx of the first selected template, not its list position; this idx
        // is what the editor receives as tp_idx.
        for(int i = 0; i < tpList.size(); i++){
            if(tpList.elementAt(i).isSelect()){
                return tpList.elementAt(i).getIdx();
            }
        }
        return -1;
    }

    /**
     * 선택된 Row에 따라 미리보기 화면 재갱신 메소드
     * @param position 선택된 row position index
     */
    private void redrawPreviewCanvas(int position){
        // Falls back to an empty canvas when there are no templates or when the tapped template
        // has no breakpoints.
        if(tpList.size() > 0){
            if(tpList.elementAt(position).getBpList().size() > 0){
                previewCanvasView.setbpDataList(tpList.elementAt(position).getBpList());
                previewCanvasView.setRight_cut(tpList.elementAt(position).getCut());
                previewCanvasView.setRight_fill(tpList.elementAt(position).getFill());
                previewCanvasView.invalidate();
            }else {
                clearPreviewCanvas();
            }
        }else{
            clearPreviewCanvas();
        }
    }

    /**
     * PreviewCanvas 데이터 정리 메소드
     */
    private void clearPreviewCanvas(){
        // Clears the breakpoints and resets cut and fill to zero, then invalidate() forces the
        // canvas to redraw empty.
        previewCanvasView.setbpDataList(null);
        previewCanvasView.setRight_cut(0.0);
        previewCanvasView.setRight_fill(0.0);
        previewCanvasView.invalidate();
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // A user tap on ckb_all copies its state to every row; a change made in code while
        // check_self_all is false only resets the flag.
        if(check_self_all){
            for(CrossStakeoutTemplateVO tp : tpList){
                tp.setCheck(isChecked);
            }
            tpListAdapter.notifyDataSetChanged();
        }
        check_self_all = true;
    }

    @Override
    public void onClick(View v) {
        try{
            switch (v.getId()){
                case R.id.btn_add:
                    // The new name number defaults to 100 when there are no templates. Otherwise
                    // it takes the last template's name, drops its first three characters, parses
                    // the rest and adds one: if the rest is "104", it gives 105. A parse failure
                    // is caught below, and the editor does not open.
                    int last_tp_name = 100;
                    if(tpList != null && tpList.size() > 0){
                        last_tp_name = Integer.parseInt(tpList.elementAt(tpList.size()-1).getTpName().substring(3)) + 1;
                    }
                    Bundle bundle = new Bundle();
                    bundle.putInt("op_mode", ADD_MODE);
                    bundle.putInt("last_tp_name", last_tp_name);
                    view_interface.viewScreen(50710, bundle);
                    break;

                case R.id.btn_del:
                    // The first tap on Delete only enters DEL_MODE; a tap while already in
                    // DEL_MODE deletes the checked rows.
                    if(op_mode == LIST_MODE) {
                        changeMode();
                    }else if(op_mode == DEL_MODE) {
                        actionDel();
                    }
                    break;

                case R.id.btn_edit:
                    // LIST 모드인 경우 에디터 프래그먼트로 이동하고, 그 외에는 FRAGMENT 이동 없이 모드만 전환
                    if(op_mode == LIST_MODE){
                        // Editing needs a selected row. Entering DEL_MODE clears all selections,
                        // so after a round trip the user must tap a row again.
                        int tp_idx = getSelectRow();
                        if(tp_idx == -1){
                            Util.showToast(mActivity, R.string.please_select_template_for_mod);
                            break;
                        }
                        bundle = new Bundle();
                        bundle.putInt("op_mode", MOD_MODE);
                        bundle.putInt("tp_idx", tp_idx);
                        view_interface.viewScreen(50710, bundle);
                    }else{
                        // In DEL_MODE this button shows a cancel label, so tapping it returns to
                        // LIST_MODE.
                        changeMode();
                    }
                    break;

                case R.id.lin_preview:
                    // isShown() also accounts for ancestor visibility; this toggles the canvas and
                    // flips the arrow icon to match.
                    if(frame_canvas.isShown()){
                        frame_canvas.setVisibility(View.GONE);
                        iv_show_hide.setImageResource(R.drawable.ic_up);
                    }else{
                        frame_canvas.setVisibility(View.VISIBLE);
                        iv_show_hide.setImageResource(R.drawable.ic_down);
                    }
                    break;

                case R.id.ibtn_zoom_in:
                    previewCanvasView.zoomIn();
                    previewCanvasView.invalidate();
                    break;

                case R.id.ibtn_zoom_out:
                    previewCanvasView.zoomOut();
                    previewCanvasView.invalidate();
                    break;
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * DB Setup Template 리스트 불러오는 함수
     */
    private void loadDB(){
        try{
            // Replaces the whole list, then runs one breakpoint query per template to attach its
            // points.
            tpList = PolaTemplateListDB.selectTemplateListAll(app);

            for(int i = 0; i < tpList.size(); i++){
                tpList.elementAt(i).setBpList(PolaTemplateBpDB.selectBpListByTpIdx(app, tpList.elementAt(i).getIdx()));
            }

            tpListAdapter.setDate(tpList);
            tpListAdapter.notifyDataSetChanged();
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * DB Setup 선택한 Template Delete Query 호출 메소드
     * @param tp_idx 템플릿에 할당된 IDX
     */
    private boolean deleteDB(int tp_idx){
        boolean isDeleted = false;
        try{
            // Deletes the breakpoints before the template row. If the breakpoint delete reports
            // false, the template row is left alone. The method returns true only when both
            // deletes succeed.
            if(PolaTemplateBpDB.deleteBpByTpIdx(app, tp_idx)){
                if(PolaTemplateListDB.deleteTpByIdx(app, tp_idx)){
                    isDeleted = true;
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }

        return isDeleted;
    }

    /**
     * 선택된 Template 삭제 메소드 <br>
     * DEL 모드에서 문서 DELETE 버튼 클릭시 호출됨
     */
    private void actionDel() {
        try{
            // Walks backwards so that removing index i does not shift indexes still to be visited,
            // and notifyItemRemoved(i) names the right row. With rows 1 and 3 of 4 checked, row 3
            // is removed first, then row 1. On the first failed delete the user sees a toast and
            // the loop stops; rows already removed stay removed, and the fragment remains in
            // DEL_MODE.
            for(int i = tpList.size()-1; i >= 0; i--){
                CrossStakeoutTemplateVO vo = tpList.elementAt(i);
                if(vo.isCheck()){
                    if(deleteDB(vo.getIdx())){
                        tpList.removeElementAt(i);
                        tpListAdapter.notifyItemRemoved(i);
                    }else{
                        Util.showToast(mActivity, R.string.error_retry);
                        break;
                    }
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * 삭제모드나 편집 모드 변환용 메소드
     */
    private void changeMode(){
        // Entering DEL_MODE clears the preview and every selection, then shows the check boxes and
        // relabels Edit as cancel.
        if(op_mode == LIST_MODE){
            op_mode = DEL_MODE;
            clearPreviewCanvas();
            for(CrossStakeoutTemplateVO tp : tpList){
                tp.setSelect(false);
            }
            ckb_all.setVisibility(View.VISIBLE);
            for(CrossStakeoutTemplateVO tp : tpList){
                tp.setShow(true);
            }
            tpListAdapter.notifyDataSetChanged();
            btn_edit.setText(dji.midware.R.string.cancel);
        }else if(op_mode == DEL_MODE){
            op_mode = LIST_MODE;
            // check_self_all is normally true here, so if ckb_all was ticked its listener unchecks
            // every row; the loop below clears the checks in either case.
            ckb_all.setChecked(false);
            ckb_all.setVisibility(View.GONE);
            for(CrossStakeoutTemplateVO tp : tpList){
                tp.setShow(false);
                tp.setCheck(false);
            }
            tpListAdapter.notifyDataSetChanged();
            btn_edit.setText(R.string.edit);
        }
    }

}
