/*
 * Shows the user's code groups as a table of selectable rows and lets the user add, edit or delete
 * a group. onCreateView runs setInit, setView and setFunc in that order: it creates the two
 * library operations, wires the buttons and header, and then fills the table from the app-level
 * cached group list. The add and edit popups report back through onActivityResult, and an OK
 * result re-requests the group list from the library. Deleting takes two steps: the confirm dialog
 * first asks for the codes in the selected group, and the group is deleted only when that reply is
 * empty. Every library reply arrives in ariseGenEvent, which refreshes both the cache and the
 * table. The selected_group_* fields carry the chosen row's values from the button handlers to the
 * dialogs and to these later replies.
 */
package com.quadaro.fisdrone.view.settings;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ScrollView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.Toast;

import com.quadaro.fisdrone.BaseFragment;
import com.quadaro.fisdrone.utility.ConstantValue.ConstantValue;
import com.quadaro.magnetlib.job.listpage;
import com.quadaro.magnetlib.magnetListner;
import com.quadaro.magnetlib.senderObject;
import com.quadaro.magnetlib.type.codegroupinfo;
import com.quadaro.magnetlib.type.codegroupoperation;
import com.quadaro.magnetlib.type.codeoperation;
import com.quadaro.polarisms.R;

import java.util.Vector;

public class CodeManagementGroupManageFragment extends BaseFragment implements magnetListner {

    public final static String TAG = CodeManagementGroupManageFragment.class.getName() ;
    ScrollView scroll_code_group_table;
    TableLayout table_menu, table_info;

    /**
     * Both operations are created in setInit and report to ariseGenEvent. code_operation is used
     * only to check whether a group still holds codes before it is deleted.
     */
    codeoperation code_operation = null;
    codegroupoperation codegroup_operation = null;

    Button btn_code_group_add, btn_code_group_edit, btn_code_group_del;

    View mView = null;

    /**
     * Snapshot of the checked row, taken by the edit button and by delCodeGroup. An empty name and
     * an index of -1 mean nothing is selected. The delete reply reads selected_group_idx later, so
     * it must keep its value between the confirm click and that reply.
     */
    String selected_group_name = "";
    String selected_group_memo = "";
    int selected_group_idx = -1;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with no parent, so root layout attributes that need a parent view are not
        // applied here.
        final View view = inflater.inflate(R.layout.code_management_group_manage, null);
        // Setup errors are only printed, and the view is still returned. setView must run before
        // setFunc, because setFunc uses table_info, mView and the scroll view that setView
        // assigns.
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    setInit();
                    setView(view);
                    setFunc();
                }catch(Exception e){
                    e.printStackTrace();
                }

            }
        });
        return view;
    }

    public void onResuem(){
        super.onResume();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }
    @Override
    protected void setInit() throws Exception {
        super.setInit();
        /* 코드 리스트 콜백 등록 */
        code_operation = new codeoperation(lib_main);
        code_operation.setEventListener(this);

        /* 코드 그룹 CRUD 콜백 등록 */
        codegroup_operation = new codegroupoperation(lib_main);
        codegroup_operation.setEventListener(this);
    }

    @Override
    protected void setView(View v) throws Exception {
        super.setView(v);
        mView = v;
        btn_code_group_add = v.findViewById(R.id.btn_code_group_add); /* 추가 */
        btn_code_group_edit = v.findViewById(R.id.btn_code_group_edit); /* 편집 */
        btn_code_group_del = v.findViewById(R.id.btn_code_group_del); /* 삭제 */
        btn_code_group_add.setOnClickListener(listener);
        btn_code_group_edit.setOnClickListener(listener);
        btn_code_group_del.setOnClickListener(listener);

        scroll_code_group_table = v.findViewById(R.id.scroll_code_group_table);
        table_menu = v.findViewById(R.id.table_code_group_menu);
        table_info = v.findViewById(R.id.table_code_group_info);
        // The header row goes into table_menu, not table_info, so the removeAllViews calls that
        // rebuild the data rows never remove it.
        table_menu.addView(new CodeGroupTableRow(getActivity()), new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT, TableRow.LayoutParams.WRAP_CONTENT));
    }

    @Override
    protected void setFunc() throws Exception {
        /* 저장된 코드 그룹 목록으로 테이블 뷰 구성 */
        table_info.removeAllViews();
        // Reads the cached list held by app, not the server. With an empty cache the table stays
        // cleared and the scroll position is left unchanged.
        Vector code_group_list = (Vector) app.getCode_group_list();
        if (code_group_list.size() <= 0) return;
        /* 가져온 값들로 테이블 뷰 리프레쉬 해야함 */
        for (int i = 0; i < code_group_list.size(); i++) {
            codegroupinfo info = (codegroupinfo) code_group_list.elementAt(i);
            table_info.addView(new CodeGroupTableRow(getActivity(), mView, info), new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT, TableRow.LayoutParams.WRAP_CONTENT));
        }
        // Scrolls back to the top after each rebuild so the first group is visible.
        scroll_code_group_table.scrollTo(0, 0);
    }

    /* 코드 그룹 초기 목록 가져오기 */
    private void initTableContent() throws Exception {
        // Requests the group list for the logged-in user. The rows are not returned here; the 7100
        // reply in ariseGenEvent replaces the cache and rebuilds the table.
        listpage param = new listpage();
        param.userId = lib_main.getUserInfo().userID;

        codegroup_operation.Get_JobList(param);
    }


    /* 그룹 삭제 */
    private void delCodeGroup() {
        try {
            // Reset before scanning so a selection left over from an earlier action is never
            // reused. The first checked row found wins.
            selected_group_idx = -1;
            selected_group_name = "";

            CodeGroupTableRow selected_row;
            for (int i = 0; i < table_info.getChildCount(); i++) {
                selected_row = (CodeGroupTableRow) table_info.getChildAt(i);
                if (selected_row.isChecked()) {
                    selected_group_name = selected_row.code_group_list_name_info.getText().toString();
                    selected_group_idx = selected_row.getGroup_idx();
                    break;
                }
            }


            // An empty or whitespace-only name means no row is checked, or the checked row shows a
            // blank name.
            if (selected_group_name.trim().equals("")) {
                Toast.makeText(getActivity(), R.string.please_select_del_code_group, Toast.LENGTH_SHORT).show();
            } else {
                if(selected_group_idx <= 4) /* 그룹 인덱스 1, 2, 3, 4 기본 그룹은 삭제 불가능*/
                    Toast.makeText(getActivity(), R.string.cannot_delete_base_code_group, Toast.LENGTH_SHORT).show();
                else {
                    try {
                        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getActivity());
                        alertDialogBuilder
                                .setMessage(R.string.are_you_sure_you_want_to_delete_this_code_group)
                                .setTitle(R.string.notification)
                                .setCancelable(false)
                                .setOnKeyListener(new DialogInterface.OnKeyListener() {
                                    @Override
                                    public boolean onKey(DialogInterface arg0, int keyCode, KeyEvent event) {
                                        if (keyCode == KeyEvent.KEYCODE_SEARCH && event.getRepeatCount() == 0) {
                                            return true; // Pretend we processed it
                                        }
                                        return false; // Any other keys are still processed as normal
                                    }
                                })
                                .setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                        try {
                                            // Yes does not delete yet. It asks code_operation for
                                            // the codes in the selected group, passing a
                                            // one-element index vector; for example, index 7 gives
                                            // [7]. The 6200 reply then decides whether to delete.
                                            listpage param = new listpage();
                                            Vector param_v = new Vector();
                                            param_v.add(selected_group_idx);
                                            param.pick_itemIDX = param_v;
                                            code_operation.Get_JobList(param);
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                })
                                .setNegativeButton(R.string.no, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {

                                    }
                                });
                        AlertDialog alertDialog = alertDialogBuilder.create();
                        alertDialog.show();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void add_group_dialog(){
        CodeGroupAddPopupDialog newFragment = new CodeGroupAddPopupDialog();
        // The request code lets the popup's result reach onActivityResult under the
        // ADD_CODE_GROUP_POPUP case.
        newFragment.setTargetFragment(this, ConstantValue.ADD_CODE_GROUP_POPUP);
        newFragment.show(getFragmentManager(), String.valueOf(ConstantValue.ADD_CODE_GROUP_POPUP));
    }
    private void edit_group_dialog(){
        CodeGroupEditPopupDialog newFragment = new CodeGroupEditPopupDialog();
        Bundle args = new Bundle();
        // The popup receives the snapshot taken by the edit button under these three keys.
        args.putInt("group_idx", selected_group_idx);
        args.putString("group_name", selected_group_name);
        args.putString("group_memo", selected_group_memo);
        newFragment.setArguments(args);
        newFragment.setTargetFragment(this, ConstantValue.EDIT_CODE_GROUP_POPUP);
        newFragment.show(getFragmentManager(), String.valueOf(ConstantValue.EDIT_CODE_GROUP_POPUP));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // For both popups, RESULT_OK reloads the list from the library and RESULT_CANCELED does
        // nothing. Other result codes are ignored.
        switch (requestCode){
            /* 그룹 추가 팝업에서 넘어옴 */
            case ConstantValue.ADD_CODE_GROUP_POPUP :
                switch (resultCode){
                    case Activity.RESULT_OK :
                        try {
                            initTableContent();
                        }catch(Exception e){
                            e.printStackTrace();
                        }
                        break;
                    case Activity.RESULT_CANCELED :
                        break;
                }
                break;
            /* 그룹 수정 팝업에서 넘어옴 */
            case ConstantValue.EDIT_CODE_GROUP_POPUP :
                switch (resultCode){
                    case Activity.RESULT_OK :
                        try{
                            initTableContent();
                        }catch(Exception e){
                            e.printStackTrace();
                        }

                        break;
                    case Activity.RESULT_CANCELED :
                        break;
                }
                break;
        }
    }

    @Override
    public void ariseGenEvent(senderObject sender, String sEventVtype, int iEventCtype) {
        // Only event type 10400 is handled. When logoutConcurrent returns true for the reply's
        // return code, the method leaves before touching any table or cache.
        if (iEventCtype == 10400) { /* 코드CRUD */
            if(app.logoutConcurrent(sender.getRetCode(), getActivity()))
                return;
            int subactioncode = sender.getSubActionCode();
            switch (subactioncode) {
                /* code group(그룹) 리스트(1차 읽음. 2차 읽음) */
                case 7100 :
                    // A return code of 1 means success and -1 shows the library message with the
                    // code in a toast. Any other value is ignored.
                    int ret_code = sender.getRetCode();
                    switch (ret_code){
                        case 1:
                            if (sender != null) {
                                try {
                                    Vector retvalue = sender.getRetObject();
                                    // The cache is replaced in place rather than swapped, so a
                                    // later setFunc rebuilds from this same data. The table is
                                    // cleared even when the reply is empty, so a group list of
                                    // zero leaves no rows.
                                    app.getCode_group_list().clear();
                                    app.getCode_group_list().addAll(retvalue);

                                    table_info.removeAllViews();

                                    if(retvalue.size() > 0) {
                                        for (int i = 0; i < retvalue.size(); i++) {
                                            codegroupinfo info = (codegroupinfo) retvalue.elementAt(i);
                                            table_info.addView(new CodeGroupTableRow(getActivity(), mView, info), new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT, TableRow.LayoutParams.WRAP_CONTENT));
                                        }
                                        scroll_code_group_table.scrollTo(0, 0);
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }

                            break;
                        case -1:
                            Toast.makeText(getActivity(), sender.getMessage() + ", retCode = " + sender.getRetCode(), Toast.LENGTH_SHORT).show();
                            break;
                    }
                    break;
                /* code(코드) 리스트 1차 읽음 */
                case 6200:
                    int ret_code2 = sender.getRetCode();
                    switch (ret_code2){
                        case 1:
                            if (sender != null) {
                                try {
                                    Vector retvalue = sender.getRetObject();
                                    // A null or empty code list means the group holds no codes.
                                    // The group is then deleted using the same one-element vector
                                    // built from selected_group_idx, which must still hold the
                                    // value set before the confirm.
                                    if(retvalue != null && retvalue.size() > 0){
                                        Toast.makeText(getActivity(), R.string.cannot_delete_code_group_with_code_list, Toast.LENGTH_SHORT).show();
                                    }else {
                                        listpage param = new listpage();
                                        Vector param_v = new Vector();
                                        param_v.add(selected_group_idx);
                                        param.pick_itemIDX = param_v;

                                        codegroup_operation.Del_Job(param);
                                    }
                                }catch(Exception e){
                                    e.printStackTrace();
                                }
                            }
                            break;
                        case -1:
                            try {
                                Toast.makeText(getActivity(), sender.getMessage() + ", retCode = " + sender.getRetCode(), Toast.LENGTH_SHORT).show();
                            }catch(Exception e){
                                e.printStackTrace();
                            }
                            break;
                    }
                    break;
                /* code group(그룹) CRUD */
                case 7300:
                    // A successful group change reloads the list, which comes back as a 7100 event
                    // and rebuilds the table.
                    int ret_code3 = sender.getRetCode();
                    switch(ret_code3) {
                        case 1:
                            try {
                                initTableContent();
                            } catch (Exception ee) {
                                ee.printStackTrace();
                            }
                            break;
                        case -1:
                            Toast.makeText(getActivity(), sender.getMessage() + ", retCode = " + sender.getRetCode(), Toast.LENGTH_SHORT).show();
                            break;
                    }
                    break;
            }
        }
    }

    /**
     * One listener serves all three buttons, choosing the action by view id.
     */
    private Button.OnClickListener listener = new Button.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch(v.getId()){
                case R.id.btn_code_group_add : /* 코드 그룹 추가 */
                    add_group_dialog();
                    break;
                case R.id.btn_code_group_edit : /* 코드 그룹 수정 */
                    try {
                        // Same scan as delCodeGroup, but it also captures the memo so the edit
                        // popup can show the current values.
                        selected_group_idx = -1;
                        selected_group_name = "";
                        selected_group_memo = "";

                        CodeGroupTableRow selected_row;
                        for (int i = 0; i < table_info.getChildCount(); i++) {
                            selected_row = (CodeGroupTableRow) table_info.getChildAt(i);
                            if (selected_row.isChecked()) {
                                selected_group_name = selected_row.code_group_list_name_info.getText().toString();
                                selected_group_memo = selected_row.code_group_list_memo_info.getText().toString();
                                selected_group_idx = selected_row.getGroup_idx();
                                break;
                            }
                        }

                        if(selected_group_name.trim().equals("")) {
                            Toast.makeText(getActivity(), R.string.please_select_edit_code_group, Toast.LENGTH_SHORT).show();
                        }
                        else if(selected_group_idx <= 4) { /* 그룹 인덱스 1, 2, 3, 4 기본 그룹은 편집 불가능*/
                            Toast.makeText(getActivity(), R.string.cannot_edit_base_code_group, Toast.LENGTH_SHORT).show();
                        }
                        else /* 편집 */
                            edit_group_dialog();
                    }catch(Exception e){
                        e.printStackTrace();
                    }
                    break;
                case R.id.btn_code_group_del : /* 코드 그룹 삭제 */
                    delCodeGroup();
                    break;
            }
        }
    };

}
