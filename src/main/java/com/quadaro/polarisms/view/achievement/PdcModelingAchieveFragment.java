/*
 * Lists the current job's modeling achievements in a table and lets the user select one by radio
 * button or row, open it, or delete it. setInit creates a PdcAchieveOperation with this fragment
 * as its listener, and setFunc then draws the menu row and calls requestAchieveList. Replies
 * arrive in ariseGenEvent, which filters the result, stores it in the shared
 * PdcGlobal.pdcModelingAchieveList and rebuilds the table. The index mSelectedPos is set by
 * radioAction and is used to index that shared list for viewing and deleting, so table rows and
 * list elements must stay in the same order. Progress dialogs shown before each request are
 * dismissed at the end of ariseGenEvent.
 */
package com.quadaro.polarisms.view.achievement;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TableLayout;
import android.widget.Toast;

import com.quadaro.fisdrone.BaseFragment;
import com.quadaro.fisdrone.utility.OnSingleClickListener;
import com.quadaro.fisdrone.utility.Util;
import com.quadaro.magnetlib.format.StringUtils;
import com.quadaro.magnetlib.job.PdcAchieveOperation;
import com.quadaro.magnetlib.job.listpage;
import com.quadaro.magnetlib.magnetListner;
import com.quadaro.magnetlib.pdc.PdcAchieveInfo;
import com.quadaro.magnetlib.senderObject;
import com.quadaro.polarisms.R;
import com.quadaro.polarisms.utility.ConstantValue.ConstantValuePdc;
import com.quadaro.polarisms.utility.PdcGlobal;

import java.io.File;
import java.util.Vector;

public class PdcModelingAchieveFragment extends BaseFragment implements magnetListner {
    final static String TAG = PdcModelingAchieveFragment.class.getName();

    TableLayout table_menu, table_list;

    /**
     * Index of the chosen row, valid for both table_list and PdcGlobal.pdcModelingAchieveList; -1
     * means nothing is chosen, which the remove button checks before opening the delete dialog.
     */
    int mSelectedPos = -1;
    /**
     * Read by downloadHandler, which shows the completion toast only if a file exists at this
     * path.
     */
    String mFilePath = "";
    PdcAchieveOperation pdcAchieveOperation = null;

    //================================================================================
    // super initialize
    //================================================================================
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.pdc_modeling_achieve_fragment, null);
        // The order matters: setView must find table_menu and table_list before setFunc fills
        // them, and setInit must create pdcAchieveOperation before setFunc sends the list request.
        // Any exception is printed and the inflated view is still returned.
        try {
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
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();

    }

    @Override
    protected void setInit() throws Exception{
        // A new operation is created each time the view is built; registering this fragment routes
        // every library reply to ariseGenEvent.
        pdcAchieveOperation = new PdcAchieveOperation(app.getMagnet_libmain());
        pdcAchieveOperation.setEventListener(this);

    }

    @Override
    protected void setView(View v) throws Exception{
        super.setView(v);
        v.findViewById(R.id.lin_add_achieve).setOnClickListener(listener);
        v.findViewById(R.id.btn_remove).setOnClickListener(listener);
        v.findViewById(R.id.btn_view).setOnClickListener(listener);

        table_menu = v.findViewById(R.id.table_menu);
        table_list = v.findViewById(R.id.table_list);
    }

    @Override
    protected void setFunc() throws Exception{
        super.setFunc();
        // This row object exists only to fill the header table; its clicks report to the same
        // table_row_handler as the list rows.
        new PdcAchieveTableRow(getActivity(), table_row_handler).setMenu(table_menu);

        // 작업(Job) 획득 > PROJECT이더라도 역시나 작업(JOB)에 속한 PROJECT만 가져오도록.
        requestAchieveList();

    }


    //다운로드 완료 처리
    public Handler downloadHandler = new Handler() {
        public void handleMessage(Message msg) {
            try {
                // The progress dialog is dismissed for every message; only what equal to 1 goes on
                // to check the file and toast.
                if(msg.what == 1){
                    view_interface.dismissProgressDialog();
                    File chkFile = new File(mFilePath);
                    if(chkFile.exists()) Toast.makeText(getActivity(), getString(R.string.complete_download), Toast.LENGTH_SHORT).show();
                }else{
                    view_interface.dismissProgressDialog();

                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };


    //테이블 항목의 기능
    public Handler table_row_handler = new Handler() {
        public void handleMessage(Message msg) {
            Bundle bun = msg.getData();
            // Row views put "view" (which part was tapped) and "pos" (row index) into the message
            // bundle.
            int view = bun.getInt("view");
            switch (view) {
                case 100: //Radio
                    int radioPos = bun.getInt("pos");
                    radioAction(radioPos);
                    break;

                case 200: //Row
                    int viewPos = bun.getInt("pos");

                    //cross 선택
                    radioAction(viewPos);

                    // checkAchieveAvailable reads mSelectedPos rather than its argument, and
                    // radioAction has just set mSelectedPos to viewPos, so the tapped row is the
                    // one checked.
                    boolean isAchieveAvailable = checkAchieveAvailable(viewPos);
                    if (isAchieveAvailable) {
                        viewFlightAchieve(viewPos);

                    }
                    break;
            }
        }
    };

    //이벤트
    private View.OnClickListener listener = new OnSingleClickListener() {

        public void onSingleClick(View v) {
            switch (v.getId()) {
                case R.id.lin_add_achieve:
                    view_interface.viewScreen(ConstantValuePdc.PDC_ADD_MODELING_ACHIEVE, null);
                    break;
                case R.id.btn_remove:
                    if(mSelectedPos == -1){
                        Toast.makeText(getActivity(), R.string.please_select_an_flight_achieve, Toast.LENGTH_SHORT).show();
                        return;
                    }

                    showDeleteDialog();

                    break;
                case R.id.btn_view:
                    // With nothing selected (-1) the check shows the select-an-achievement toast
                    // and returns false, so nothing opens.
                    boolean isAchieveAvailable = checkAchieveAvailable(mSelectedPos);
                    if(isAchieveAvailable){
                        viewFlightAchieve(mSelectedPos);
                    }
                    break;

            }
        }
    };

    /**
     * 현재 작업의 성과물 목록 요청.
     */
    private void requestAchieveList() {
        // Requests page 0 with up to 10 items, filtered to the current work index; the reply comes
        // back through ariseGenEvent, which also closes the progress dialog shown here.
        listpage lp = new listpage();
        lp.itemCount = 10;
        lp.startPage = 0;
        Vector<Integer> v = new Vector<>();
        v.add(app.getCurrentWorkIndex());
        lp.pick_itemIDX = v;

        view_interface.showProgressDialog(getString(R.string.wait_msg));
        pdcAchieveOperation.Get_JobList(lp);
    }

    /**
     * 비행 성과물 목록 화면에 세팅.
     *
     * @param list
     */
    private void setTableList(Vector<PdcAchieveInfo> list) {
        // Rows are rebuilt from scratch in list order, so row i shows list element i; a row whose
        // index equals mSelectedPos keeps its radio mark, e.g. mSelectedPos 2 marks the third row
        // of the new list.
        table_list.removeAllViews();

        if (list != null) {
            if (list.size() > 0) {
                PdcAchieveInfo info = null;
                for (int i = 0; i < list.size(); i++) {
                    info = list.elementAt(i);
                    PdcAchieveTableRow dbr = new PdcAchieveTableRow(mActivity, table_row_handler);
                    dbr.setData(table_list, info);

                    //선택표시
                    if (mSelectedPos == i) {
                        dbr.setRbtnSelect(true);
                    }

                }
            }
        }
    }

    /**
     * 성과물 리스트의 라디오버튼 컨트롤하여 선택한 성과물 기억
     * @param pos 선택한 Row
     */
    private void radioAction(int pos){
        try {
            // The index is stored before the loop, even if pos is beyond the current row count;
            // then only that row's radio is set and all others are cleared.
            mSelectedPos = pos;
            for (int i = 0; i < table_list.getChildCount(); i++) {
                // The cast requires every child of table_list to be a PdcAchieveTableRow; a
                // failing cast is caught and printed, leaving later rows unchanged.
                PdcAchieveTableRow tableRow = (PdcAchieveTableRow) table_list.getChildAt(i);
                if (i == pos) {
                    tableRow.setRbtnSelect(true);
                } else {
                    tableRow.setRbtnSelect(false);
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }
    /**
     * 삭제 확인 팝업 표시.
     */
    private void showDeleteDialog(){
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        // Not cancelable, so the dialog closes only through confirm or cancel; only confirm leads
        // to deleteAchieve.
        builder.setTitle(R.string.notification)
                .setMessage(R.string.are_you_sure_you_want_to_delete_flight_achieve)
                .setCancelable(false)
                .setPositiveButton(R.string.confirm,
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                deleteAchieve();
                            }
                        })
                .setNegativeButton(R.string.cancel,
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.cancel();
                            }
                        });
        // 다이얼로그 생성
        AlertDialog alertDialog = builder.create();

        // 다이얼로그 보여주기
        alertDialog.show();
    }

    /**
     * 선택한 항목의 Achieve 삭제
     */
    private void deleteAchieve(){


        // The bounds check uses the shared list, not the table; an out-of-range selection does
        // nothing and shows no progress dialog.
        if (mSelectedPos >= 0 && mSelectedPos < PdcGlobal.pdcModelingAchieveList.size()) {
            try {
                PdcAchieveInfo info = PdcGlobal.pdcModelingAchieveList.get(mSelectedPos);

                Vector<Integer> pick_item = new Vector<>();
                pick_item.add(info.getIdx());
                listpage lp = new listpage();
                lp.pick_itemIDX = pick_item;

                view_interface.showProgressDialog(getString(R.string.del_msg));
                // Only the selected entry's idx is sent; the progress dialog is dismissed in
                // ariseGenEvent, and a success reply with sub-action 22300 reloads the list.
                pdcAchieveOperation.Del_Job(lp);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 성과물(Achieve)가 완료되어 있는지 확인.
     */
    private boolean checkAchieveAvailable(int pos){

        if(PdcGlobal.pdcModelingAchieveList != null){

            // A null list or an out-of-range selection falls through to the select-an-achievement
            // toast and returns false.
            if(mSelectedPos >= 0 && mSelectedPos < PdcGlobal.pdcModelingAchieveList.size()){
                PdcAchieveInfo info = PdcGlobal.pdcModelingAchieveList.get(mSelectedPos);
                // An entry is viewable only with a non-empty achieve path and status 1; e.g. a
                // path with status 0 gives the not-complete toast.
                if(StringUtils.isEmpty(info.getAchieve_path()) || info.getStatus() != 1) {
                    Util.showToast(mActivity, getString(R.string.pdc_no_complete_achieve));
                    return false;
                }else{
                    return true;
                }
            }

        }
        Toast.makeText(getActivity(), R.string.please_select_an_flight_achieve, Toast.LENGTH_SHORT).show();
        return false;
    }

    /**
     * 성과물(Achieve) View
     * @param pos
     */
    private void viewFlightAchieve(int pos){
        Bundle bun = new Bundle();
        // The target screen receives only the index into PdcGlobal.pdcModelingAchieveList, so that
        // list must not change before the screen reads it.
        bun.putInt("pos", pos);
        view_interface.viewScreen(ConstantValuePdc.PDC_VIEW_MODELING_ACHIEVE, bun);
    }


    //================================================================================
    // call back
    //================================================================================
    @Override
    public void ariseGenEvent(senderObject SO, String str, int action) {
        Log.i(TAG, "####  str = " + str + ", action = " + action);
        if (action == 10400) {
            // When logoutConcurrent returns true, handling stops before the progress dialog
            // dismissal at the end.
            if (app.logoutConcurrent(SO.getRetCode(), mActivity)) { return; }

            try {
                int subAction = SO.getSubActionCode();

                switch (subAction){
                    case 22100:
                        int ret = SO.getRetCode();
                        // A return code of -1 shows the library's message; codes other than -1 and
                        // 1 change nothing except the dialog dismissal below.
                        if (ret == -1) {
                            Util.showToastForLibResponse(mActivity, SO);
                        } else if (ret == 1 && SO != null) {
                            try {
                                Vector<PdcAchieveInfo> vList = SO.getRetObject();
                                // Walking backward keeps indexes of unvisited entries stable
                                // during removal; entries of type below 10 are dropped, e.g. types
                                // [3, 12, 10] leave [12, 10].
                                for (int i = vList.size() - 1; i >= 0; i--) {
                                    if (vList.get(i).getType() < 10) {
                                        vList.remove(i);
                                    }
                                }
                                // The filtered vector replaces the shared list that selection,
                                // deletion and the view screen all index into.
                                PdcGlobal.pdcModelingAchieveList = vList;
                                setTableList(PdcGlobal.pdcModelingAchieveList);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        break;

                    case 22300:
                        ret = SO.getRetCode();
                        if (ret == -1) {
                            Util.showToastForLibResponse(mActivity, SO);
                        } else if (ret == 1) {
                            // On success the first page is requested again, and its own reply
                            // rebuilds the table.
                            requestAchieveList();
                        }
                        break;
                }

            } catch (Exception e) {
                e.printStackTrace();
            }

            // Runs for every 10400 reply that passes the logout check, including ones whose
            // handling threw and was caught above.
            view_interface.dismissProgressDialog();
        }
    }


}
