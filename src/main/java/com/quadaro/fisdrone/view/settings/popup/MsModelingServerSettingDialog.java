/*
 * Lets the user choose which modeling-server connection to use: a connection type (cloud, notebook
 * or local server) through radio buttons, and one IP entry from that type's list. The choice is
 * then saved. setInit loads the user info, the preferences editor and the application's saved
 * connection, and builds the list adapter. setView wires the radio group, whose handler swaps
 * mIpList for the checked type and marks the entry matching selectedIpInfo, and hides radios the
 * license kind does not allow. setFunc then checks the radio for the saved type, which fires that
 * handler. selectedIpInfo is shared by the list taps, the radio handler, the add/edit popup and
 * actionConfirm, which writes the choice to the application and to SharedPreferences.
 */
package com.quadaro.fisdrone.view.settings.popup;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quadaro.fisdrone.SmartMGApplication;
import com.quadaro.fisdrone.utility.Util;
import com.quadaro.fisdrone.view.settings.adapter.MsIpListAdapter;
import com.quadaro.magnetlib.user.MsIpInfo;
import com.quadaro.magnetlib.user.userinfo;
import com.quadaro.polarisms.R;
import com.quadaro.polarisms.utility.MsConnectionInfo;
import com.quadaro.polarisms.utility.PdcGlobal;
import com.quadaro.smartmagnetts.view.TSBaseDialogFragment;

import java.util.List;

public class MsModelingServerSettingDialog extends TSBaseDialogFragment {
    public static final String TAG = MsModelingServerSettingDialog.class.getName();

    private userinfo mUserInfo = null;
    private SharedPreferences pref = null;
    private SharedPreferences.Editor editor = null;

    /**
     * The entry that confirm will save. It starts as the application's saved entry and changes on
     * each list tap or list refresh.
     */
    private MsIpInfo selectedIpInfo = null;

    /* ---------- */

    private Button btn_add_ip = null;
    private RadioGroup rg_select_connect_type = null;
    private RadioButton rbtn_cloud = null, rbtn_server = null, rbtn_notebook = null;

    private RecyclerView recyclerview_ip_list = null;
    private MsIpListAdapter adapter_ip_list = null;
    /**
     * The list for the checked type. It is replaced each time the radio changes or refreshIpList
     * runs.
     */
    private List<MsIpInfo> mIpList = null;

    /* --------------------------------------------------------------------- */

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        // The order matters: setView hands adapter_ip_list, built in setInit, to the RecyclerView,
        // and setFunc checks a radio from the group that setView found.
        AlertDialog.Builder alertDlg = new AlertDialog.Builder(mActivity, AlertDialog.THEME_HOLO_DARK);
        View view = mActivity.getLayoutInflater().inflate(R.layout.ms_modeling_server_setting_dialog, null);

        try {
            setInit();
            setView(view);
            setFunc();
        } catch (Exception e){
            e.printStackTrace();
        }

        alertDlg.setView(view);
        return alertDlg.create();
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
    }

    @Override
    protected void setInit() throws Exception {
        super.setInit();
        setCancelable(true);

        SmartMGApplication application = (SmartMGApplication) mActivity.getApplication();
        mUserInfo = application.getMagnet_libmain().getUserInfo();

        pref = application.getPreferencesManager().getSharedPreferences();
        // Only the editor is used in this class, by actionConfirm.
        editor = application.getPreferencesManager().getSharedPreferencesEditor();


        // Starting from the saved connection means the radio change handler can mark the
        // previously chosen entry. With no saved entry, selectedIpInfo stays null and no entry is
        // marked.
        if(application.getMsConnectionInfo() != null){
            if(application.getMsConnectionInfo().getConnectionIpInfo() != null){
                selectedIpInfo = application.getMsConnectionInfo().getConnectionIpInfo();
            }
        }

        // A tap checks the entry at index i and unchecks every other one. For example, tapping
        // index 2 of three entries unchecks 0 and 1 and makes entry 2 the selection.
        adapter_ip_list = new MsIpListAdapter(mActivity, new MsIpListAdapter.OnClickListener() {
            @Override
            public void onClick(View view, int i) {

                for(int j=0; j<mIpList.size(); j++){
                    if(j == i){
                        mIpList.get(j).setCheck(true);
                        selectedIpInfo = mIpList.get(j);
                    }else{
                        mIpList.get(j).setCheck(false);
                    }
                }
                // The whole list is redrawn because up to two rows change their check state.
                adapter_ip_list.notifyDataSetChanged();


                // When the tapped view is a Button, the entry is selected first and then opened in
                // mode 200, the edit mode named in openAddIpPopup's doc.
                if(view instanceof Button){
                    openAddIpPopup(200);
                }
            }
        });
    }

    @Override
    protected void setView(View view) throws Exception {
        super.setView(view);

        btn_add_ip = view.findViewById(R.id.btn_add_ip);
        btn_add_ip.setOnClickListener(listener);

        rbtn_cloud = view.findViewById(R.id.rbtn_cloud);
        rbtn_notebook = view.findViewById(R.id.rbtn_notebook);
        rbtn_server = view.findViewById(R.id.rbtn_server);
        rg_select_connect_type = view.findViewById(R.id.rg_select_connect_type);
        rg_select_connect_type.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {

                try{
                    // Reads the group's checked id rather than the callback argument. Cloud hides
                    // the add button; notebook and server show it.
                    switch (rg_select_connect_type.getCheckedRadioButtonId()){
                        case R.id.rbtn_cloud:
                            mIpList = mUserInfo.getMsRegHistoryInfo().getCloudIpList();
                            btn_add_ip.setVisibility(View.GONE);
                            break;
                        case R.id.rbtn_notebook:
                            mIpList = mUserInfo.getMsRegHistoryInfo().getNotebookIpList();
                            btn_add_ip.setVisibility(View.VISIBLE);
                            break;
                        case R.id.rbtn_server:
                            mIpList = mUserInfo.getMsRegHistoryInfo().getLocalServerIpList();
                            btn_add_ip.setVisibility(View.VISIBLE);
                            break;
                    }

                    /* ----- */

                    for(int j=0; j<mIpList.size(); j++){
                        // Entries are matched by idx, not by object, so the saved entry is marked
                        // even in a freshly loaded list. With no selection, every entry is
                        // unchecked.
                        if(selectedIpInfo != null && mIpList.get(j).getIdx() == selectedIpInfo.getIdx()){
                            mIpList.get(j).setCheck(true);
                        }else{
                            mIpList.get(j).setCheck(false);
                        }
                    }

                    // The adapter gets the new list before it is told to redraw.
                    adapter_ip_list.setDate(mIpList);
                    adapter_ip_list.notifyDataSetChanged();
                } catch (Exception e){
                    e.printStackTrace();
                }
            }
        });
        recyclerview_ip_list = view.findViewById(R.id.recyclerview_ip_list);
        recyclerview_ip_list.setLayoutManager(new LinearLayoutManager(mActivity));
        // adapter_ip_list must already exist here, which setInit guarantees.
        recyclerview_ip_list.setAdapter(adapter_ip_list);

        view.findViewById(R.id.btn_cancel).setOnClickListener(listener);
        view.findViewById(R.id.btn_confirm).setOnClickListener(listener);

        /* ----- */

        setRadioViewByMsLicenseType();
    }

    @Override
    protected void setFunc() throws Exception {
        super.setFunc();

        // Checking a radio fires onCheckedChanged, which loads that type's list. For a saved type
        // outside 1 to 3, no radio is checked and the list stays empty.
        setFirstRadio();
    }



    /* --------------------------------------------------------------------- */

    public View.OnClickListener listener = new View.OnClickListener() {
        @SuppressLint("NonConstantResourceId")
        @Override
        public void onClick(View view) {
            switch (view.getId()){
                case R.id.btn_add_ip:
                    openAddIpPopup(100);
                    break;
                case R.id.btn_cancel:
                    // Cancel reports 900 to the listener before closing. Confirm reports only on a
                    // successful save.
                    mDialogListener.dialogListener(900, null);
                    closePopup();
                    break;
                case R.id.btn_confirm:
                    actionConfirm();
                    break;
            }
        }
    };

    /* --------------------------------------------------------------------- */

    /**
     * 저장된 연결 타입에 따른 라디오 선택
     */
    private void setFirstRadio(){
        try{
            // Types 1, 2 and 3 map to cloud, notebook and server, the same numbering as the 2 and
            // 3 that openAddIpPopup passes as the select type. Any exception leaves no radio
            // checked.
            switch (app.getMsConnectionInfo().getConnectionType()){
                case 1:
                    rg_select_connect_type.check(R.id.rbtn_cloud);
                    break;
                case 2:
                    rg_select_connect_type.check(R.id.rbtn_notebook);
                    break;
                case 3:
                    rg_select_connect_type.check(R.id.rbtn_server);
                    break;
            }
        } catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * MS 라이선스 타입에 따른 뷰 셋팅
     */
    private void setRadioViewByMsLicenseType() {
        try{
            // Kind 1 shows only cloud, kind 2 only notebook, kind 3 notebook and server, and kinds
            // 4 and 5 all three. Any other kind keeps the layout's visibility.
            int license = mUserInfo.getMsRegHistoryInfo().getMsLicenseInfo().getKind();
            switch (license){
                case 1:
                    rbtn_cloud.setVisibility(View.VISIBLE);
                    rbtn_notebook.setVisibility(View.GONE);
                    rbtn_server.setVisibility(View.GONE);
                    break;
                case 2:
                    rbtn_cloud.setVisibility(View.GONE);
                    rbtn_notebook.setVisibility(View.VISIBLE);
                    rbtn_server.setVisibility(View.GONE);
                    break;
                case 3:
                    rbtn_cloud.setVisibility(View.GONE);
                    rbtn_notebook.setVisibility(View.VISIBLE);
                    rbtn_server.setVisibility(View.VISIBLE);
                    break;
                case 4:
                    rbtn_cloud.setVisibility(View.VISIBLE);
                    rbtn_notebook.setVisibility(View.VISIBLE);
                    rbtn_server.setVisibility(View.VISIBLE);
                    break;
                case 5:
                    rbtn_cloud.setVisibility(View.VISIBLE);
                    rbtn_notebook.setVisibility(View.VISIBLE);
                    rbtn_server.setVisibility(View.VISIBLE);
                    break;
                default:
                    break;
            }
        } catch (Exception e){
            e.printStackTrace();
        }

    }

    /**
     * IP 리스트 갱신
     */
    private void refreshIpList(){
        // Only the notebook and server lists are reloaded, and only the one whose radio is
        // checked. The selection is read back from the application's connection info, not kept
        // from the last tap.
        try{
            /* Notebook list */
            if(rg_select_connect_type.getCheckedRadioButtonId() == R.id.rbtn_notebook){
                // 노트북 서버 리스트 가져오기
                mIpList = mUserInfo.getMsRegHistoryInfo().getNotebookIpList();
                // 저장된 마지막 선택 아이템 정보 가져오기
                selectedIpInfo = app.getMsConnectionInfo().getConnectionIpInfo();
                // 선택된 정보 Boolean 셋팅
                for(int i=0; i<mIpList.size(); i++){
                    // Marks the entry whose idx equals the saved entry's idx, as the radio handler
                    // does.
                    if(mIpList.get(i).getIdx() == selectedIpInfo.getIdx()){
                        mIpList.get(i).setCheck(true);
                    }else{
                        mIpList.get(i).setCheck(false);
                    }
                }
                adapter_ip_list.setDate(mIpList);
                adapter_ip_list.notifyDataSetChanged();
            }

            /* Server list */
            else if(rg_select_connect_type.getCheckedRadioButtonId() == R.id.rbtn_server){
                // 로컬 서버 리스트 가져오기
                mIpList = mUserInfo.getMsRegHistoryInfo().getLocalServerIpList();
                // 저장된 마지막 선택 아이템 정보 가져오기
                selectedIpInfo = app.getMsConnectionInfo().getConnectionIpInfo();
                // 선택된 정보 Boolean 셋팅
                for(int i=0; i<mIpList.size(); i++){
                    if(mIpList.get(i).getIdx() == selectedIpInfo.getIdx()){
                        mIpList.get(i).setCheck(true);
                    }else{
                        mIpList.get(i).setCheck(false);
                    }
                }
                adapter_ip_list.setDate(mIpList);
                adapter_ip_list.notifyDataSetChanged();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * IP 추가/수정 팝업 오픈
     * @param ViewMode :: 100 (추가) / 200 (수정)
     */
    private void openAddIpPopup(int ViewMode){
        try{
            // The tag lookup stops a second add/edit popup from opening while one is showing.
            if(getFragmentManager().findFragmentByTag(MsAddModelingIpDialog.TAG) == null){
                MsAddModelingIpDialog dialog = new MsAddModelingIpDialog();
                dialog.setViewMode(ViewMode);
                if(ViewMode == 200){
                    // In edit mode, the tapped entry is stored in the application's connection
                    // info before the popup opens. refreshIpList later reads the selection back
                    // from there.
                    app.getMsConnectionInfo().setConnectionIpInfo(selectedIpInfo);
                }
                // The checked notebook radio gives select type 2. Any other checked radio, cloud
                // included, gives 3.
                dialog.setSelectType(rg_select_connect_type.getCheckedRadioButtonId() == R.id.rbtn_notebook ? 2 : 3);
                dialog.show(getFragmentManager(), MsAddModelingIpDialog.TAG);
                dialog.setDialogListener(new TSBaseDialogFragment.DialogListener() {
                    @Override
                    public void dialogListener(int result_code, Object data) {
                        // Only these three result codes trigger a list refresh, and any other code
                        // is ignored.
                        if( result_code == 10002000 ||
                                result_code == 10003000 ||
                                result_code == 10004000 ){
                            refreshIpList();
                        }
                    }
                });
            }
        } catch (Exception e){
            e.printStackTrace();
        }
    }

    private void actionConfirm(){
        try{
            // With no selection, only a toast appears and the dialog stays open.
            if(selectedIpInfo != null){
                // Token 초기화
                PdcGlobal.msWebToken = "";

                MsConnectionInfo msConnectionInfo = app.getMsConnectionInfo();
                // The type is taken from the selected entry's own connect type, not from the
                // checked radio.
                msConnectionInfo.setConnectionType(selectedIpInfo.getConnectType());
                msConnectionInfo.setConnectionIdx(selectedIpInfo.getIdx());
                msConnectionInfo.setConnectionIpInfo(selectedIpInfo);
                app.setMsConnectionInfo(msConnectionInfo);

                String userId = Util.getUserId();
                // Type and idx keys end with the user id, for example
                // "MS_MODELING_CONNECTION_TYPE_user1", so each user keeps their own choice. The
                // WEB_ODM keys are shared by all users.
                editor.putInt("MS_MODELING_CONNECTION_TYPE_" + userId, msConnectionInfo.getConnectionType());
                editor.putInt("MS_MODELING_CONNECTION_IDX_" + userId, msConnectionInfo.getConnectionIpInfo().getIdx());
                editor.putString("WEB_ODM_URL", selectedIpInfo.getIp());
                // The port is stored as text, so 8000 becomes "8000". The id and password come
                // from the user's registration history, not from the entry.
                editor.putString("WEB_ODM_PORT", selectedIpInfo.getPort() + "");
                editor.putString("WEB_ODM_ID", mUserInfo.getMsRegHistoryInfo().getId());
                editor.putString("WEB_ODM_PW", mUserInfo.getMsRegHistoryInfo().getPassword());

                // commit writes synchronously, so the values are stored before the listener hears
                // about the change.
                editor.commit();

                // 10004000 is also one of the codes openAddIpPopup's listener treats as a reason
                // to refresh.
                mDialogListener.dialogListener(10004000, null);
                closePopup();
            }else{
                Util.showToast(mActivity, R.string.please_select_info);
            }
        } catch (Exception e){
            e.printStackTrace();
        }
    }


}
