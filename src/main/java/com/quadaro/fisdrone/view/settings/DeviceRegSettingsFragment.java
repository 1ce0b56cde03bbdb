/*
 * Shows the devices registered to the current user in a settings screen and lets the user
 * unregister one of them. On view creation it makes a user operation object with this fragment as
 * its listener. It adds a header row to the menu table and fills the info table with one
 * DeviceTableRow per entry of the library's connect list. The button finds the checked row, asks
 * for confirmation and sends a delete request. The answer arrives later through ariseGenEvent,
 * which on success drops the same index from the connect list and redraws the table, using the row
 * index, model name and uuid captured at click time.
 */
package com.quadaro.fisdrone.view.settings;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.Toast;

import com.quadaro.fisdrone.BaseFragment;
import com.quadaro.magnetlib.job.listpage;
import com.quadaro.magnetlib.magnetListner;
import com.quadaro.magnetlib.senderObject;
import com.quadaro.magnetlib.user.connectinfo;
import com.quadaro.magnetlib.user.useroperation;
import com.quadaro.polarisms.R;

import java.util.Vector;

public class DeviceRegSettingsFragment extends BaseFragment implements magnetListner {

    static final String TAG = DeviceRegSettingsFragment.class.getCanonicalName();
    private View mView = null;
    useroperation user_operation = null;
    private TableLayout table_menu, table_info;
    private Button btn_device_reg;

    /**
     * Position of the row chosen for unregistering, and -1 until the button finds a checked row.
     * The success handler uses it as an index into the connect list, which works because
     * updateTableInfo adds rows in list order.
     */
    private int selected_device = -1;
    /**
     * Model name and uuid are copied from the checked row at click time, so the dialog callback
     * sends the values of that row.
     */
    private String model_name = "";
    private String model_uuid = "";

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.device_reg_settings_fragment, null);
        mView = view;

        // onCreateView runs on the main thread, so runOnUiThread runs this block at once and the
        // table is filled before the view is returned. setFunc writes into table_info, which
        // setView looks up, so the order of the three calls matters. An exception in any step is
        // only printed, and the later steps are skipped.
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    setInit();
                    setView(view);
                    setFunc();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();

        setTitleAndTopMenu(R.string.settings, R.string.device_reg_settings, 20);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    protected void setInit() throws Exception {
        super.setInit();

        // Registering this fragment as the event listener is what routes delete responses to
        // ariseGenEvent below.
        user_operation = new useroperation(app.getMagnet_libmain());
        user_operation.setEventListener(this);
    }

    @Override
    protected void setView(View v) throws Exception {
        super.setView(v);

        table_menu = (TableLayout) v.findViewById(R.id.table_device_reg_menu);
        table_info = (TableLayout) v.findViewById(R.id.table_device_reg_info);

        // The menu table gets a single header row built with the label-only constructor, while
        // data rows go into table_info.
        table_menu.addView(new DeviceTableRow(getActivity()), new TableRow.LayoutParams(TableLayout.LayoutParams.MATCH_PARENT, TableLayout.LayoutParams.WRAP_CONTENT));

        btn_device_reg = (Button) v.findViewById(R.id.btn_device_reg);
        btn_device_reg.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {

                // Rows are scanned in order and only the first checked one is used. DeviceTableRow
                // unchecks the other rows when one is chosen by click.
                for(int i=0; i<table_info.getChildCount();  i++){
                    DeviceTableRow row = (DeviceTableRow)table_info.getChildAt(i);
                    if(row.isChecked()){
                        selected_device = i;
                        model_name = row.getDevice_reg_model_name();
                        model_uuid = row.getDevice_reg_uuid();

                        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                        builder.setTitle(R.string.notification)
                                .setMessage(R.string.are_you_sure_you_want_to_unregister_device)
                                .setCancelable(false)
                                .setPositiveButton(R.string.confirm,
                                        new DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface dialog, int id) {
                                                // The delete request carries the uuid and model name
                                                // of the chosen row. Its result is not returned here
                                                // but arrives later as an event handled by
                                                // ariseGenEvent.
                                                listpage page = new listpage();
                                                page.pick_deviceUUID = model_uuid;
                                                page.pick_deviceModelName = model_name;
                                                user_operation.Del_Job(page);
                                            }
                                        })
                                .setNegativeButton(dji.midware.R.string.cancel,
                                        new DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface dialog, int id) {
                                                dialog.cancel();
                                            }
                                        });

                        AlertDialog alert = builder.create();
                        alert.show();
                        // Returning here skips the toast below, which is shown only when no row is
                        // checked, including when the table is empty.
                        return;
                    }
                }

                Toast.makeText(getActivity(), R.string.please_select_device, Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    protected void setFunc() throws Exception {
        // Fills the info table from the connect list held in the library's user info.
        updateTableInfo(app.getMagnet_libmain().getUserInfo().getConnectList());
    }

    @Override public void ariseGenEvent(senderObject obj, String event_tp, int event_type) {

        Log.i(TAG, "####  str = " + event_tp + ", action = " + event_type);

        // Events of any other type are only logged. Within this type, only two sub action codes
        // are handled, and only the return codes listed below lead to any action.
        if (event_type == 0x28A0) {// 유저 응답 이벤트

            switch (obj.getSubActionCode()) {
                case 0x1004: {
                    // Only a return code of -1 is reported, as a toast with the message and the
                    // code. The try keeps a failure to show the toast inside this listener, for
                    // example when getActivity() returns null after the fragment is detached.
                    if(obj.getRetCode() == -1){
                        try {
                            Toast.makeText(getActivity(), obj.getMessage() +", retCode = " + obj.getRetCode(), Toast.LENGTH_SHORT).show();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }break;

                case 0x10CC: { // 유저 삭제 요청 응답 코드
                    switch (obj.getRetCode()) {
                        case -1: /*유저 삭제 요청 후 응답 오류*/
                        try {
                            Toast.makeText(getActivity(), obj.getMessage() +", retCode = " + obj.getRetCode(), Toast.LENGTH_SHORT).show();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;

                        case 1: /*정상 처리*/
                            Vector vec_joblist = app.getMagnet_libmain().getUserInfo().getConnectList();
                            if(vec_joblist != null) {
                                // The size check skips the removal when the list has fewer entries
                                // than the recorded index. Example: with three entries and the
                                // second row checked, selected_device is 1, element 1 is removed,
                                // and the table is rebuilt with two rows.
                                if (vec_joblist.size() > selected_device) {
                                    vec_joblist.remove(selected_device);
                                    updateTableInfo(vec_joblist);
                                }
                            }
                        break;
                    }
                } break;

            }
        }
    }

    /**
     * Rebuilds the info table with one row per element in list order, so a row's position equals
     * its list index. A null list returns without touching the table, and an empty list just
     * clears it. Each element is cast to connectinfo. An exception ends the loop after printing
     * its trace, and the rows added so far stay in the table.
     */
    private void updateTableInfo(Vector user_job_ptile_list) {

        if(user_job_ptile_list != null){
            try {
                table_info.removeAllViews();

                if(user_job_ptile_list.size() <= 0 )
                    return;

                for(int i = 0; i < user_job_ptile_list.size(); i++){
                    connectinfo vec_joblist = (connectinfo)user_job_ptile_list.elementAt(i);
                    // mView is passed so each row can find table_info itself and uncheck its
                    // sibling rows when clicked.
                    table_info.addView(new DeviceTableRow(getActivity(), mView, vec_joblist), new TableRow.LayoutParams(TableLayout.LayoutParams.MATCH_PARENT, TableLayout.LayoutParams.WRAP_CONTENT));
                }
            }
            catch (Exception e){
                e.printStackTrace();
            }
        }
    }
}
