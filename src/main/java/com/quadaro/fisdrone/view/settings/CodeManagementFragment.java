/*
 * Settings screen that lets the user pick a code group from a spinner, lists that group's codes in
 * a table, and deletes a checked code or opens the add-code and group-management screens. setInit
 * creates three operation objects that all report back to this fragment. setFunc fills the spinner
 * from the app's cached group list, or asks for the groups first and fills it when they arrive.
 * Choosing a group saves it to preferences and requests its codes, which are then drawn as table
 * rows. All replies come through ariseGenEvent, and when the view is torn down the chosen group is
 * written into the current work unless the user went to the add or group screens.
 */
package com.quadaro.fisdrone.view.settings;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import com.quadaro.fisdrone.BaseFragment;
import com.quadaro.fisdrone.utility.ConstantValue.ConstantValue;
import com.quadaro.fisdrone.utility.ConstantValue.ConstantValueDefault;
import com.quadaro.magnetlib.job.listpage;
import com.quadaro.magnetlib.job.workinfo;
import com.quadaro.magnetlib.job.workoperation;
import com.quadaro.magnetlib.magnetListner;
import com.quadaro.magnetlib.senderObject;
import com.quadaro.magnetlib.type.code;
import com.quadaro.magnetlib.type.codegroupinfo;
import com.quadaro.magnetlib.type.codegroupoperation;
import com.quadaro.magnetlib.type.codeoperation;
import com.quadaro.polarisms.R;

import java.util.Vector;

/**
 * 설정 > 코드관리 프래그먼트
 */
public class CodeManagementFragment extends BaseFragment implements magnetListner  {

    public static final String TAG = CodeManagementFragment.class.getName();

    /** workoperation 객체 */
    workoperation work_operation = null;
    /** codeoperation 객체 */
    codeoperation code_operation = null;
    /** codegroupoperation 객체 */
    codegroupoperation codegroup_operation = null;

    /** code_management_fragment.xml 전체 뷰를 갖는다. */
    View mView = null;
    /** 메뉴 테이블 */
    TableLayout table_menu;
    /** 정보 테이블 */
    TableLayout table_info;
    /** 코드 리스트 스크롤 뷰 */
    ScrollView scroll_code_list_table;
    /** 코드 그룹 명칭 어댑터 */
    ArrayAdapter<String> adapter_code_group = null;
    /** 스피너 */
    Spinner spinner_code_group = null;
    /** 그룹 메모 */
    TextView tv_code_group_memo;

    /** 추가, 삭제, 수정 버튼 */
    Button btn_code_add, btn_code_del, btn_code_edit;
    /** 그룹 관리 버튼 */
    Button btn_code_group_manage;

    /** 그룹 메모 */
    String group_memo = "";
    /** 사용자 코드 여부 */
    Boolean user_group_flag = true;

    /** 선택한 코드 그룹 객체 */
    codegroupinfo selected_group = null;
    /** 선택한 코드 그룹 명 */
    String selected_group_name = "";
    /** 선택한 코드 그룹 idx */
    int selected_group_idx = -1;

    /** 그룹 관리 화면에서 복귀시 작업 불러오기 실행 여부 */
    boolean group_frag_flag = false;

    /**
     * onAttach()
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    /**
     * onCreateView()
     *
     * @param inflater           : LayoutInflater
     * @param container          : ViewGroup
     * @param savedInstanceState : Bundle
     * @return
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.code_management_fragment, null);

        // Order matters: setInit creates the operation objects and setView finds the spinner, and
        // setFunc needs both. Any exception is only printed, and the partly built view is still
        // returned.
        try {
            setInit();
            setView(rootView);
            setFunc();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return rootView;
    }

    /**
     * onResume
     */
    @Override
    public void onResume() {
        super.onResume();
        setTitleAndTopMenu(R.string.settings, R.string.code_management, 20);
    }

    /**
     * onDestroyView
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        try {
            // selected_group_idx stays -1 until a spinner selection happens, so nothing is sent
            // before a group was ever chosen. group_frag_flag is true when the user left for the
            // add-code or group-management screen, and the work is not updated then.
            if(!group_frag_flag && selected_group_idx != -1){
                /** 코드그룹명 설정 */
                workinfo info = app.getCurrentWorkInfo();
                // Writes into the app's current work info object itself, which is then passed to
                // Mod_Job.
                info.codeGroupInfo.groupIdx = selected_group_idx;
                info.codeGroupInfo.groupName = selected_group_name;

                /** work 정보 전송 */
                view_interface.showProgressDialog(getString(R.string.wait_msg2));
                // The reply comes back as sub-action 1600, and that case closes the progress
                // dialog opened just above.
                work_operation.Mod_Job(info);
            }
        }catch(Exception e){
            e.printStackTrace();
        }
    }

    /**
     * init values
     * @throws Exception
     */
    @Override
    protected void setInit() throws Exception {
        super.setInit();

        /** workoperation 객체 생성 */
        work_operation = new workoperation(app.getMagnet_libmain());
        // Each operation gets this fragment as its listener, so every reply is handled by
        // ariseGenEvent. setFunc calls codegroup_operation, so these objects must exist before it
        // runs.
        work_operation.setEventListener(this);

        /** codeoperation 객체 생성 */
        code_operation = new codeoperation(app.getMagnet_libmain());
        code_operation.setEventListener(this);

        /** codegroupoperation 객체 생성 */
        codegroup_operation = new codegroupoperation(app.getMagnet_libmain());
        codegroup_operation.setEventListener(this);
    }

    /**
     * set view
     * @param rootview: inflated xml object
     * @throws Exception
     */
    @Override
    protected void setView(View rootview) throws Exception {
        super.setView(rootview);
        this.mView = rootview;

        btn_code_add = rootview.findViewById(R.id.btn_code_add);
        btn_code_del = rootview.findViewById(R.id.btn_code_del);

        btn_code_group_manage = rootview.findViewById(R.id.btn_code_group_manage);

        btn_code_add.setOnClickListener(listener);
        btn_code_del.setOnClickListener(listener);
        btn_code_group_manage.setOnClickListener(listener);

        scroll_code_list_table = rootview.findViewById(R.id.scroll_code_list_table);
        table_menu = rootview.findViewById(R.id.table_code_list_menu);
        table_info = rootview.findViewById(R.id.table_code_list_info);

        // This row goes into table_menu, a table separate from table_info. The 6200 handler clears
        // only table_info, so this row stays when the code list is rebuilt.
        CodeTableRow row = new CodeTableRow(getActivity());
        table_menu.addView(row, new TableRow.LayoutParams(
                TableRow.LayoutParams.MATCH_PARENT,
                TableRow.LayoutParams.WRAP_CONTENT));

        spinner_code_group = rootview.findViewById(R.id.spinner_code_group);
        spinner_code_group.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2, long arg3) {

                try{
                    // The name and, below, the index are saved to preferences. setFunc and the
                    // 7100 handler read "CODE_GROUP" back to restore this choice the next time the
                    // spinner is filled.
                    selected_group_name = arg0.getSelectedItem().toString();
                    edit.putString("CODE_GROUP", selected_group_name); edit.commit();

                    // Searches the cached groups by name, and the first match wins. If no name
                    // matches, selected_group keeps whatever it held before.
                    for(int i = 0; i < app.getCode_group_list().size(); i++){
                        if(app.getCode_group_list().elementAt(i).groupName.equals(selected_group_name)){
                            selected_group = app.getCode_group_list().elementAt(i);
                            break;
                        }
                    }
                    selected_group_idx = selected_group.groupIdx;
                    edit.putInt("CODE_GROUP_IDX", selected_group_idx); edit.commit();

                    // This listener only runs after a selection is made in setFunc or the 7100
                    // handler. By then setView has already set tv_code_group_memo at its end.
                    tv_code_group_memo.setText(selected_group.groupMemo);

                    /** 코드그룹 관리에서 돌아오면 뷰가 새로 생성되므로 항상 리스트를 다시 받도록 한다. */
                    reqCodeList(selected_group_idx);
                    // Clearing the flag here means that once a group is chosen on this fresh view,
                    // leaving the screen normally writes the group into the work in onDestroyView.
                    group_frag_flag = false;
                }catch(Exception e){
                    e.printStackTrace();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {}
        });

        tv_code_group_memo = rootview.findViewById(R.id.tv_code_group_memo);
    }

    /**
     * set function
     * @throws Exception
     */
    @SuppressWarnings("unchecked")
    @Override
    protected void setFunc() throws Exception {

        //유저가 가진 그룹 코드 스피너 표출여부.
        if(app.getCode_group_list() == null || app.getCode_group_list().size() == 0  ){
            // There are no cached groups, so they are requested for the logged-in user. The
            // spinner is filled later, in the 7100 reply handler.
            listpage list = new listpage();
            list.userId = app.getMagnet_libmain().getUserInfo().userID;

            codegroup_operation.Get_JobList( list );
        } else{
            Vector<String> name_list = new Vector<String>();
            for(int i = 0; i < app.getCode_group_list().size(); i++){
                name_list.add(app.getCode_group_list().elementAt(i).groupName);
            }
            adapter_code_group = new ArrayAdapter<String>(getActivity(), R.layout.spinner_custom_item, name_list);
            adapter_code_group.setDropDownViewResource(R.layout.spinner_custom_dropdown_item);
            spinner_code_group.setAdapter(adapter_code_group);

            // Restores the last chosen group name, or ConstantValueDefault.code_group if none was
            // saved. ArrayAdapter.getPosition returns -1 when the name is not in name_list.
            selected_group_name = pref.getString("CODE_GROUP", ConstantValueDefault.code_group);
            int pos = adapter_code_group.getPosition(selected_group_name);
            // Changing the selection makes the spinner call onItemSelected, which stores the group
            // and loads its codes.
            spinner_code_group.setSelection(pos);
        }

    }

    /**
     * req code list
     */
    private void reqCodeList(int groupIdx) throws Exception{
        //정보 조회 (Get GroupCode Data)
        view_interface.showProgressDialog( getString(R.string.wait_msg) );

        // The request is narrowed to one group by putting its index alone in pick_itemIDX. The
        // 6200 handler closes the progress dialog shown above.
        listpage list = new listpage();
        Vector<Integer> pick_idx = new Vector<>();
        pick_idx.add(groupIdx);
        list.pick_itemIDX = pick_idx;

        code_operation.Get_JobList( list );
    }

    /**
     * 코드 삭제 dialog
     * @param code: 삭제할 코드
     */
    private void showDeleteCodePopup(code code) {
        try{
            // Copied into a local variable so the anonymous click listener below can capture it.
            int del_code_idx = code.codeIdx;
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            builder.setMessage(R.string.are_you_sure_you_want_to_delete_this_code)
                    .setTitle(R.string.notification)
                    .setCancelable(false)
                    .setOnKeyListener(new DialogInterface.OnKeyListener() {
                        @Override
                        public boolean onKey(DialogInterface arg0, int keyCode,
                                             KeyEvent event) {
                            // Only the first press of the search key is consumed, and other keys
                            // get the default handling. Since the dialog is also not cancelable,
                            // only Yes or No closes it.
                            if (keyCode == KeyEvent.KEYCODE_SEARCH
                                    && event.getRepeatCount() == 0) {
                                return true;
                            }
                            return false;
                        }
                    })
                    .setPositiveButton(R.string.yes,
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    try {
                                        listpage list = new listpage();
                                        Vector<Integer> pick_idx = new Vector<>();
                                        pick_idx.add(del_code_idx);
                                        list.pick_itemIDX = pick_idx;
                                        // The result comes back as sub-action 6400. On success,
                                        // that handler reloads the code list for
                                        // selected_group_idx.
                                        code_operation.Del_Job(list);
                                    }catch(Exception e){
                                        e.printStackTrace();
                                    }
                                }
                            })
                    .setNegativeButton(R.string.no,
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {

                                }
                            });

            AlertDialog alert = builder.create();
            alert.show();
        }catch(Exception e){
            e.printStackTrace();
        }
    }

    /**
     * on click listener
     */
    private View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int id = v.getId();
            /** 코드 추가 */
            if (id == R.id.btn_code_add) {
                // Groups with groupIdx 4 or lower cannot take new codes. selected_group is set
                // only by a spinner selection, so before any group is selected adding is refused.
                if(selected_group == null || selected_group.groupIdx <= 4){
                    Toast.makeText(getActivity(), R.string.impossible_new_code_add, Toast.LENGTH_SHORT).show();
                }else{
                    // Setting the flag stops onDestroyView from sending Mod_Job while the user is
                    // away on the add-code screen.
                    group_frag_flag = true;
                    view_interface.viewScreen(ConstantValue.ADD_CODE, null);
                }
            }
            /** 코드 삭제 */
            else if (id == R.id.btn_code_del) {

                // Same rule as for adding: no deletion in groups with groupIdx 4 or lower, or
                // before any group was chosen.
                if(selected_group == null || selected_group.groupIdx <= 4){
                    Toast.makeText(getActivity(), R.string.impossible_code_del, Toast.LENGTH_SHORT).show();
                }else{
                    code del_code = null;
                    // Every child of table_info is a CodeTableRow added by the 6200 handler, so
                    // the cast holds. Only the first checked row is deleted, even if several are
                    // checked.
                    for(int i = 0; i < table_info.getChildCount(); i++){
                        CodeTableRow row = (CodeTableRow)table_info.getChildAt(i);
                        if(row.isChecked()){
                            del_code = row.getSave_code();
                            break;
                        }
                    }

                    //선택된 코드 삭제시 팝업 처리.
                    if(del_code == null){
                        Toast.makeText(getActivity(), R.string.please_select_del_code, Toast.LENGTH_SHORT).show();
                    } else{
                        showDeleteCodePopup(del_code);
                    }

                }
            }
            /** 코드 그룹 관리 */
            else if (id == R.id.btn_code_group_manage) {
                // Same as for adding: leaving for group management skips the work update in
                // onDestroyView. The spinner selection on the new view clears the flag again.
                group_frag_flag = true;
                view_interface.viewScreen(ConstantValue.MANAGE_CODE_GROUP, null);
            }
        }
    };

    /**
     * ariseGenEvent
     * @param sender   : 메세지 전달 객체
     * @param str      : message
     * @param action   : int
     */
    @SuppressWarnings("unchecked")
    @Override
    public void ariseGenEvent(senderObject sender, String str, int action) {

        // Replies from all three operation objects arrive here. They are told apart first by
        // action and then by sub-action code.
        Log.i(TAG, "####  str = " + str + ", action = " + action);

        /** jobMgrLib 관련 */
        if(action == 10400) {
            // The return code is checked by logoutConcurrent before anything else, and handling
            // stops if it returns true.
            if(app.logoutConcurrent(sender.getRetCode(), getActivity())){
                return;
            }

            // In every case, retCode -1 shows the message with its code as a toast and 1 means
            // success. Any other value skips both branches.
            switch (sender.getSubActionCode()) {
                /** 정보 저장 */
                case 1600:

                    // Reply to Mod_Job from onDestroyView. The dialog is closed whatever the
                    // result.
                    if(sender.getRetCode() == -1){
                        try {
                            Toast.makeText(getActivity(), sender.getMessage() + ", retCode = " + sender.getRetCode(),  Toast.LENGTH_SHORT).show();
                        }catch(Exception e){
                            e.printStackTrace();
                        }
                    }
                    view_interface.dismissProgressDialog();
                    break;
                /** 코드 불러오기 */
                case 6200:

                    if(sender.getRetCode() == -1){
                        try {
                            Toast.makeText(getActivity(), sender.getMessage() + ", retCode = " + sender.getRetCode(),  Toast.LENGTH_SHORT).show();
                        }catch(Exception e){
                            e.printStackTrace();
                        }
                    } else if(sender.getRetCode() == 1 ){

                        if(sender != null){
                            try {
                                // The returned object is cast to a Vector of code without a check.
                                // The app's shared code list is then emptied and refilled, so it
                                // always holds the codes of the last group loaded.
                                Vector<code> ret = (Vector<code>) sender.getRetObject();
                                app.getCode_list().clear();
                                app.getCode_list().addAll(ret);

                                // The old rows are removed before new ones are added, so an empty
                                // result leaves an empty table.
                                table_info.removeAllViews();
                                if(ret.size() > 0){
                                    for(int i = 0; i < ret.size(); i++){
                                        code code_obj = ret.elementAt(i);
                                        CodeTableRow row = new CodeTableRow(getActivity(), mView, code_obj);
                                        table_info.addView(row, new TableRow.LayoutParams(
                                                TableRow.LayoutParams.MATCH_PARENT,
                                                TableRow.LayoutParams.WRAP_CONTENT));
                                    }

                                    // After a rebuild the list starts from its first row again.
                                    scroll_code_list_table.scrollTo(0, 0);
                                }
                            }catch(Exception e){
                                e.printStackTrace();
                            }
                        }
                    }
                    // Closes the dialog opened by reqCodeList for every result code, including
                    // errors.
                    view_interface.dismissProgressDialog();
                    break;

                /** 코드그룹 불러오기 */
                case 7100:

                    if(sender.getRetCode() == -1){
                        try {
                            Toast.makeText(getActivity(), sender.getMessage() + ", retCode = " + sender.getRetCode(),  Toast.LENGTH_SHORT).show();
                        }catch(Exception e){
                            e.printStackTrace();
                        }
                    } else if(sender.getRetCode() == 1 ){

                        if(sender != null){
                            try {
                                // The cached group list is replaced with the server's list, and
                                // names are collected in the same order as the spinner items. The
                                // cache then lets setFunc fill the spinner without a request next
                                // time.
                                Vector<codegroupinfo> ret = (Vector<codegroupinfo>) sender.getRetObject();
                                app.getCode_group_list().clear();

                                Vector<String> name_list = new Vector<String>();
                                for(int i = 0; i < ret.size(); i++){
                                    app.getCode_group_list().add(ret.elementAt(i));
                                    name_list.add(ret.elementAt(i).groupName);
                                }

                                adapter_code_group = new ArrayAdapter<String>(getActivity(), R.layout.spinner_custom_item, name_list);

                                adapter_code_group.setDropDownViewResource(R.layout.spinner_custom_dropdown_item);
                                spinner_code_group.setAdapter(adapter_code_group);
                                selected_group_name = pref.getString("CODE_GROUP", ConstantValueDefault.code_group);

                                // As in setFunc, restoring the saved name changes the selection,
                                // and onItemSelected then loads that group's codes.
                                spinner_code_group.setSelection(adapter_code_group.getPosition(selected_group_name));

                            }catch(Exception e){
                                e.printStackTrace();
                            }
                        }
                    }
                    view_interface.dismissProgressDialog();
                    break;

                /** 코드 추가 */
                case 6300:

                    // Only failures are shown here. No progress dialog is closed and the list is
                    // not reloaded in this case.
                    if(sender.getRetCode() == -1){
                        try {
                            Toast.makeText(getActivity(), sender.getMessage() + ", retCode = " + sender.getRetCode(),  Toast.LENGTH_SHORT).show();
                        }catch(Exception e){
                            e.printStackTrace();
                        }
                    }
                    break;

                /** 코드 삭제하기 */
                case 6400:

                    // Reply to Del_Job from the delete dialog. On success the list is requested
                    // again, and that request shows a progress dialog which the 6200 handler
                    // closes.
                    if(sender.getRetCode() == -1){
                        try {
                            Toast.makeText(getActivity(), sender.getMessage() + ", retCode = " + sender.getRetCode(),  Toast.LENGTH_SHORT).show();
                        }catch(Exception e){
                            e.printStackTrace();
                        }
                    } else if(sender.getRetCode() == 1 ){

                        try {
                            // Reloads using the stored index rather than the current spinner item.
                            // For example, if group 7 was selected, the request goes out with
                            // pick_itemIDX set to [7].
                            reqCodeList(selected_group_idx);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                    break;

                default:
                    break;
            }
        }
    }
}
