/*
 * Lists the cross stakeout works of the current work in a single-selection list and lets the user
 * add, edit, delete or choose one of them. The rows are loaded from PolaCrossStakeoutWorkDB into
 * cswList, which the adapter holds by reference, so every change to cswList must be followed by an
 * adapter notify call. Selection lives in two places: each row's isSelect flag marks the
 * highlighted row, and app's selected idx records the chosen work app-wide, which only selectCsw
 * and the delete path change. The add and edit popup reports back through onActivityResult, keyed
 * by the request code given when it was set as the popup's target fragment, and that handler
 * re-reads only the affected row from the database.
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
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quadaro.fisdrone.entity.crossStakeoutWork.CrossStakeoutWorkVO;
import com.quadaro.fisdrone.utility.Util;
import com.quadaro.fisdrone.utility.polarisDB.PolaCrossStakeoutWorkDB;
import com.quadaro.magnetlib.magnetListner;
import com.quadaro.magnetlib.senderObject;
import com.quadaro.polarisms.R;
import com.quadaro.smartmagnetts.view.TSBaseFragment;
import com.quadaro.smartmagnetts.view.design.adapter.CrossStakeOutListAdapter;
import com.quadaro.smartmagnetts.view.design.popup.TSAddCrossStakeoutWorkPopup;

import java.util.Vector;

public class TSCrossStakeoutWorkManagementFragment extends TSBaseFragment implements magnetListner, View.OnClickListener {
    static final String TAG = "TSCrossStakeoutWorkManagementFragment";

    /**
     * Request codes that are sent to the popup both as its mode argument and as its target request
     * code; onActivityResult branches on them.
     */
    public final static int OPEN_POPUP_ADD_CROSS_STAKEOUT_WORK = 10;
    public final static int OPEN_POPUP_MOD_CROSS_STAKEOUT_WORK = 20;

    /**
     * Rows of the current work, shared by reference with csoListAdapter; null until loadDB runs,
     * so the selection helpers must not run before setFunc.
     */
    Vector<CrossStakeoutWorkVO> cswList = null;

    LinearLayout lin_add_cross_stakeout_work       = null;
    RecyclerView common_recycler_view               = null;

    Button btn_del      = null;
    Button btn_mod      = null;
    Button btn_design   = null;
    Button btn_select   = null;

    CrossStakeOutListAdapter csoListAdapter         = null;

    /**
     * Routes taps on a row's lin_item to actionSelect, which makes that row the only highlighted
     * one; taps reported with any other view id are ignored.
     */
    public CrossStakeOutListAdapter.OnItemClickListener csoItemClickListener = new CrossStakeOutListAdapter.OnItemClickListener() {
        @Override
        public void onItemClick(View view, int position) {
            switch (view.getId()){
                case R.id.lin_item:
                    actionSelect(position);
                    break;
            }
        }
    };

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.ts_cross_stakeout_work_management_fragment, null, false);

        // Order matters: setInit creates the adapter that setView attaches to the RecyclerView,
        // and setFunc fills it. An exception in any step is printed, and the partly built view is
        // still returned.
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

        setTitleAndTopMenu(R.string.design, R.string.cross_stakeout_work_management, OPEN_POPUP_MOD_CROSS_STAKEOUT_WORK);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    protected void setInit() throws Exception {
        super.setInit();

        // Created with no list, so the RecyclerView starts empty until loadDB passes it the rows.
        csoListAdapter = new CrossStakeOutListAdapter(getActivity(), csoItemClickListener);
    }

    @Override
    protected void setView(View v) throws Exception {
        super.setView(v);

        lin_add_cross_stakeout_work = (LinearLayout) v.findViewById(R.id.lin_add_cross_stakeout_work);
        common_recycler_view = (RecyclerView) v.findViewById(R.id.common_recycler_view);
        common_recycler_view.setLayoutManager(new LinearLayoutManager(getActivity()));
        common_recycler_view.setAdapter(csoListAdapter);

        btn_del     = (Button) v.findViewById(R.id.btn_del);
        btn_mod     = (Button) v.findViewById(R.id.btn_mod);
        btn_design  = (Button) v.findViewById(R.id.btn_design);
        btn_select  = (Button) v.findViewById(R.id.btn_select);

        lin_add_cross_stakeout_work.setOnClickListener(this);

        btn_del.setOnClickListener(this);
        btn_mod.setOnClickListener(this);
        btn_design.setOnClickListener(this);
        btn_select.setOnClickListener(this);

        v.findViewById(R.id.btn_template_manage).setOnClickListener(this);
    }

    @Override
    protected void setFunc() throws Exception {
        super.setFunc();

        loadDB();
        setCrossStakeoutWork();
    }

    private void setCrossStakeoutWork(){
        // Restores the app-wide choice as the highlighted row after a load, with -1 meaning
        // nothing chosen. Example: a selected idx of 7 marks the row whose getIdx() is 7, and
        // marks nothing if no row has that idx.
        if(app.getCrossStaekoutWorkSelectedIdx() != -1){
            for(CrossStakeoutWorkVO csoVO : cswList) {
                if (csoVO.getIdx() == app.getCrossStaekoutWorkSelectedIdx()) {
                    csoVO.setSelect(true);
                }
            }
        }
    }

    private void loadDB(){
        // Replaces cswList with the Vector returned for the current work and hands it to the
        // adapter, so any reference to the old list is no longer what the adapter shows.
        cswList = PolaCrossStakeoutWorkDB.selectcswListByWorkIdx(app, app.getCurrentWorkInfo().workIndex);

        csoListAdapter.setDate(cswList);
        csoListAdapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.lin_add_cross_stakeout_work:
                openAddCrossStakeoutWorkPopup(OPEN_POPUP_ADD_CROSS_STAKEOUT_WORK);
                break;
            case R.id.btn_del:
                try {
                    // Only asks for confirmation here, passing dialog code 1000; nothing is
                    // deleted in this branch.
                    if(getSelectItemIdx() != -1){
                        alertDialog_show(getString(R.string.notification), getString(R.string.are_you_sure_you_want_to_delete_work), getString(R.string.delete), getString(dji.midware.R.string.cancel), 1000);
                    }else{
                        Util.showToast(mActivity, R.string.please_select_an_work);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case R.id.btn_mod:
                if(getSelectItemIdx() != -1) {
                    openAddCrossStakeoutWorkPopup(OPEN_POPUP_MOD_CROSS_STAKEOUT_WORK);
                }else{
                    Util.showToast(mActivity, R.string.please_select_an_work);
                }
                break;
            case R.id.btn_design:
                // Stores the highlighted work as the app-wide choice before opening the design
                // screen with its idx under the key csw_idx.
                if(getSelectItemIdx() != -1){
                    selectCsw();
                    Bundle b = new Bundle();
                    b.putInt("csw_idx", getSelectItemIdx());
                    view_interface.viewScreen(30410, b);
                }else{
                    Util.showToast(mActivity, R.string.please_select_an_work);
                }
                break;
            case R.id.btn_select:
                if(getSelectItemIdx() != -1) {
                    selectCsw();
                    Util.showToast(mActivity, R.string.selected_csw);
                }else{
                    Util.showToast(mActivity, R.string.please_select_an_work);
                }
                break;
            case R.id.btn_template_manage:
                view_interface.viewScreen(50700,null);
                break;
            default:
                break;
        }
    }

    private void selectCsw(){
        int idx = getSelectItemIdx();
        app.setCrossStaekoutWorkSelectedIdx(idx);
    }

    /**
     * Returns the database idx of the first row whose isSelect is set, or -1 when none is set or
     * the list is empty.
     */
    private int getSelectItemIdx(){
        int idx = -1;

        for(int i=0; i<cswList.size(); i++){
            if(cswList.get(i).isSelect()){
                idx = cswList.get(i).getIdx();
                break;
            }
        }

        return idx;
    }

    /**
     * Same scan as getSelectItemIdx but returns the list position, which the adapter notify calls
     * need instead of the database idx.
     */
    private int getSelectItemPosition(){
        int position = -1;

        for(int i=0; i<cswList.size(); i++){
            if(cswList.get(i).isSelect()){
                position = i;
                break;
            }
        }

        return position;
    }

    @Override
    protected void actionDelete() {
        // Both lookups run before the database delete, so the position still points at the row
        // being removed.
        int idx = getSelectItemIdx();
        int position = getSelectItemPosition();

        if(idx != -1) {
            if(PolaCrossStakeoutWorkDB.deleteCsowByIdx(app, idx)){
                // clear the app-wide selection only if the deleted work was the chosen one
                if(app.getCrossStaekoutWorkSelectedIdx() == idx){
                    app.setCrossStaekoutWorkSelectedIdx(-1);
                }
                // Removing by position and calling notifyItemRemoved keeps the adapter in step
                // without a reload; because the highlighted row is the one removed, no row is left
                // selected afterwards.
                cswList.removeElementAt(position);
                csoListAdapter.notifyItemRemoved(position);

                Util.showToast(mActivity, R.string.complete_delete_data);
            }else{
                Util.showToast(mActivity, R.string.error_retry);
            }
        }else{
            Util.showToast(mActivity, R.string.please_select_an_work);
        }
    }

    private void openAddCrossStakeoutWorkPopup(int mode) {
        try {
            FragmentManager fm = getFragmentManager();
            // The tag check keeps a second popup from opening while one is already held by the
            // fragment manager, for example after a double tap.
            if (fm.findFragmentByTag(TSAddCrossStakeoutWorkPopup.TAG) == null) {
                TSAddCrossStakeoutWorkPopup popup = new TSAddCrossStakeoutWorkPopup();
                Bundle b = new Bundle();
                b.putInt("mode", mode);
                // Only edit mode sends the highlighted row's idx; both callers in edit mode first
                // check that it is not -1.
                if(mode == OPEN_POPUP_MOD_CROSS_STAKEOUT_WORK){
                    b.putInt("idx", getSelectItemIdx());
                }
                popup.setArguments(b);

                // The request code set here is the one onActivityResult receives, so it must stay
                // matched to the mode.
                if(mode == OPEN_POPUP_MOD_CROSS_STAKEOUT_WORK) {
                    popup.setTargetFragment(TSCrossStakeoutWorkManagementFragment.this, OPEN_POPUP_MOD_CROSS_STAKEOUT_WORK);
                }else {
                    popup.setTargetFragment(TSCrossStakeoutWorkManagementFragment.this, OPEN_POPUP_ADD_CROSS_STAKEOUT_WORK);
                }
                popup.show(fm, TSAddCrossStakeoutWorkPopup.TAG);
            }
        } catch(Exception e) {
            e.printStackTrace();
        }
    }

    private void actionSelect(int position){
        // Sets the flag only on the tapped position and clears every other row, then redraws all
        // rows so each radio button shows its new state.
        for(int i=0; i<cswList.size(); i++){
            if(i == position){
                cswList.get(i).setSelect(true);
            }else{
                cswList.get(i).setSelect(false);
            }
        }
        csoListAdapter.notifyDataSetChanged();
    }

    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        switch (requestCode) {
            case OPEN_POPUP_ADD_CROSS_STAKEOUT_WORK:
                getActivity();
                if (resultCode == Activity.RESULT_OK) {
                    // Fetches the newly inserted row with selectCurrentRow; it is appended only
                    // when exactly one row comes back, otherwise the list is left unchanged.
                    Vector<CrossStakeoutWorkVO> vo = PolaCrossStakeoutWorkDB.selectCurrentRow(app);
                    if(vo.size() == 1) {
                        cswList.add(vo.get(0));
                    }
                    // Highlights the last row and clears the rest, then selectCsw makes it the
                    // app-wide choice as well. Example: with 3 rows after the append, only
                    // position 2 ends up selected.
                    for(int i=0; i<cswList.size(); i++){
                        if(i == cswList.size()-1){
                            cswList.elementAt(i).setSelect(true);
                        }else{
                            cswList.elementAt(i).setSelect(false);
                        }
                    }
                    csoListAdapter.notifyDataSetChanged();
                    selectCsw();
                }
                break;
            case OPEN_POPUP_MOD_CROSS_STAKEOUT_WORK:
                // Assumes the highlighted row is still the one that was edited; it is re-read by
                // idx, only its name and modification date are copied into the list row, and only
                // that row is redrawn.
                int modIdx = getSelectItemIdx();
                int modPosition = getSelectItemPosition();

                Vector<CrossStakeoutWorkVO> modVo = PolaCrossStakeoutWorkDB.selectCsowByIdx(app, modIdx);
                if(modVo != null && modVo.size() > 0) {
                    CrossStakeoutWorkVO csoVO = cswList.get(modPosition);
                    csoVO.setWorkName(modVo.get(0).getWorkName());
                    csoVO.setModDate(modVo.get(0).getModDate());
                    csoListAdapter.notifyItemChanged(modPosition);
                }
                break;
        }
    }

    @Override
    public void ariseGenEvent(senderObject so, String errorMsg, int actionCode) {
        switch (actionCode)
        {
            case 10400:
            {
                // When logoutConcurrent returns true the method returns at once and leaves the
                // progress dialog as it is.
                if(app.logoutConcurrent(so.getRetCode(), getActivity())){
                    return;
                }

                switch (so.getSubActionCode()) {
                    case 8150:
                    {
                        // A retCode of -1 shows the message and the code in a toast; an exception
                        // from the toast is only printed.
                        if(so.getRetCode()==-1){
                            try {
                                Toast.makeText(getActivity(), so.getMessage() +", retCode = " + so.getRetCode(),
                                        Toast.LENGTH_SHORT).show();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }else if(so.getRetCode()==1&&so!=null){

                            Object obj = so.getRetObject();
                        }
                        break;
                    }
                    case 8500:
                    {
                        if(so.getRetCode()==1){
                        }
                        break;
                    }
                }
                // Reached for every sub-action code under 10400, so the progress dialog is
                // dismissed even when no case matched.
                view_interface.dismissProgressDialog();
                break;
            }
        }
    }
}
