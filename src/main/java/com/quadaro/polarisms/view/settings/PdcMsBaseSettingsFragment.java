/*
 * Shows a settings screen where the user picks a server or client mode and then starts, stops,
 * connects or disconnects with one shared button. onCreateView runs setInit, then setView, then
 * setFunc. The order matters because setView restores the saved mode, which can trigger
 * changeMode, and the click listener later reads the value objects that setInit creates. The
 * connected flags on serviceServerVO and serviceClientVO hold the only run state. Each press of
 * btn_start_stop reads the checked radio button and that flag to choose the opposite action. Each
 * action rewrites the panels, labels and button text to match the new flag.
 */
package com.quadaro.polarisms.view.settings;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.quadaro.fisdrone.BaseFragment;
import com.quadaro.fisdrone.utility.ConstantValue.ConstantValueBase;
import com.quadaro.fisdrone.utility.Util;
import com.quadaro.polarisms.R;
import com.quadaro.polarisms.view.settings.item.ServiceClientVO;
import com.quadaro.polarisms.view.settings.item.ServiceServerVO;

public class PdcMsBaseSettingsFragment extends BaseFragment {
    static final String TAG = "com.quadaro.polarisms.view.settings.PdcMsBaseSettingsFragment";

    //캡쳐 모드
    public static final int CAPTURE_MODE = 10000;
    //서버 모드
    public static final int SERVER_MODE = 20000;
    //클라이언트 모드
    public static final int CLIENT_MODE = 30000;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    /**
     * Root view kept from setView so the click listener can pass it to the action methods, which
     * look up their child views inside it.
     */
    private View mView = null;
    //ms server vo
    public ServiceServerVO serviceServerVO = null;
    //ms client vo
    public ServiceClientVO serviceClientVO = null;

    LinearLayout lin_gs_select_service = null;
    RadioGroup rg_select_service = null;
    RelativeLayout rel_server_mode = null;
    RelativeLayout rel_client_mode = null;
    Button btn_close = null;
    Button btn_start_stop = null;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.pdc_ms_base_settings_fragment, null);
        // Any exception during setup is only printed, and the view is still returned, possibly
        // with some widgets left without listeners.
        try {
            setInit();
            setView(view);
            setFunc();
        } catch ( Exception e ) {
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

        // After the VOs are set to null, the null checks in btn_listener make start/stop presses
        // do nothing.
        serviceServerVO = null;
        serviceClientVO = null;
    }

    @Override
    protected void setInit() throws Exception {
        serviceServerVO = new ServiceServerVO();
        serviceClientVO = new ServiceClientVO();
    }

    @Override
    protected void setView(View view) throws Exception {
        super.setView(view);

        mView = view;

        // Looks up the widgets that changeMode and the action methods toggle; every one of them
        // must exist in the layout or a null dereference follows.
        lin_gs_select_service = view.findViewById(R.id.lin_gs_select_service);
        rel_server_mode = view.findViewById(R.id.rel_server_mode);
        rel_client_mode = view.findViewById(R.id.rel_client_mode);
        btn_close = view.findViewById(R.id.btn_close);
        btn_close.setOnClickListener(btn_listener);
        btn_start_stop = view.findViewById(R.id.btn_start_stop);
        btn_start_stop.setOnClickListener(btn_listener);

        rg_select_service = view.findViewById(R.id.rg_select_service);
        // The listener is registered before the saved mode is applied, so the check() calls below
        // fire changeMode and show the matching panel.
        rg_select_service.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int id) {
                changeMode(id);
            }
        });


        // A saved SERVER_MODE checks the server radio button, and CLIENT_MODE checks the client
        // one. CAPTURE_MODE, or any other stored value, checks neither. Then
        // getCheckedRadioButtonId returns -1, and a start/stop press matches no branch.
        int selectedMode = pref.getInt("SELECTED_MS_MODE", CAPTURE_MODE);

        switch(selectedMode){
            case CAPTURE_MODE:
                break;
            case SERVER_MODE:
                rg_select_service.check(R.id.rbtn_server_mode);
                break;
            case CLIENT_MODE:
                rg_select_service.check(R.id.rbtn_client_mode);
                break;
        }
    }
    @Override
    protected void setFunc() throws Exception {
    }

    /**
     * Shows only the panel of the chosen mode and labels the shared button with that mode's first
     * action. Any other id leaves the views as they are.
     */
    private void changeMode(int id){
        if (id == R.id.rbtn_server_mode) {
            rel_server_mode.setVisibility(View.VISIBLE);
            rel_client_mode.setVisibility(View.GONE);
            btn_start_stop.setText(R.string.excute);
        } else if (id == R.id.rbtn_client_mode) {
            rel_server_mode.setVisibility(View.GONE);
            rel_client_mode.setVisibility(View.VISIBLE);
            btn_start_stop.setText(R.string.connection);
        }
    }

    /**
     * Goes back through view_interface from the base class; a failure is only printed.
     */
    public void closeMsBase(){
        try{
            view_interface.viewPreviousScreen();
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Fills the server VO with a fixed address, a fixed port and the current user's id, then marks
     * it connected so the next press calls stopServer. It hides the mode selector and close button
     * so the mode can't change while running. It then shows the server info panel with a green
     * status.
     */
    private void excuteServer(View view) {
        try {
            serviceServerVO.setIp("192.168.100.101");
            serviceServerVO.setPort(9901);
            serviceServerVO.setId(app.getMagnet_libmain().getUserInfo().userID);
            serviceServerVO.setConnected(true);

            // Passing true hides the title bar through setActionBarBackKey while the server runs.
            setActionBarBackKey(serviceServerVO.isConnected());

            lin_gs_select_service.setVisibility(View.GONE);
            btn_close.setVisibility(View.GONE);

            View lin_ms_server_info = view.findViewById(R.id.lin_ms_server_info);
            lin_ms_server_info.setVisibility(View.VISIBLE);

            btn_start_stop.setText(R.string.stop);
            btn_start_stop.setBackgroundResource(R.drawable.button_one);

            TextView tv_ms_server_status = (TextView) view.findViewById(R.id.tv_ms_server_status);
            tv_ms_server_status.setText(R.string.ms_server_status_run);
            int serverStatusColor = Util.getColor(mActivity, R.color.green);
            tv_ms_server_status.setTextColor(serverStatusColor);

            TextView tv_ip = (TextView) view.findViewById(R.id.tv_ip);
            TextView tv_port = (TextView) view.findViewById(R.id.tv_port);
            TextView tv_log = (TextView) view.findViewById(R.id.tv_log);

            tv_ip.setText(serviceServerVO.getIp() + "");
            tv_port.setText(serviceServerVO.getPort() + "");
            // The log is written in two steps: the first setText replaces any earlier log, and the
            // second appends the completion line, each ending in a newline.
            tv_log.setText(ConstantValueBase.getString(R.string.ms_client_status_running) + "\n");

            tv_log.setText(tv_log.getText().toString() + ConstantValueBase.getString(R.string.ms_client_status_run_complete) + "\n");

            RadioGroup rg_select_camera = view.findViewById(R.id.rg_select_camera);
            rg_select_camera.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(RadioGroup radioGroup, int i) {

                }
            });

            Util.showToast(mActivity, R.string.start_ms_server_msg);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Undoes excuteServer: it clears the VO to an empty address and id, port -1 and not connected,
     * then restores the selector, the close button and the red status. The port label therefore
     * reads "-1" after a stop.
     */
    private void stopServer(View view) {
        try {
            serviceServerVO.setIp("");
            serviceServerVO.setPort(-1);
            serviceServerVO.setId("");
            serviceServerVO.setConnected(false);

            setActionBarBackKey(serviceServerVO.isConnected());

            lin_gs_select_service.setVisibility(View.VISIBLE);
            btn_close.setVisibility(View.VISIBLE);

            View lin_ms_server_info = view.findViewById(R.id.lin_ms_server_info);
            lin_ms_server_info.setVisibility(View.GONE);

            // The text and background match the state changeMode gives for server mode, so the
            // next press starts again.
            btn_start_stop.setText(R.string.excute);
            btn_start_stop.setBackgroundResource(R.drawable.button_right);

            TextView tv_ms_server_status = (TextView) view.findViewById(R.id.tv_ms_server_status);
            tv_ms_server_status.setText(R.string.ms_server_status_none);
            int serverStatusColor = Util.getColor(mActivity, R.color.red);
            tv_ms_server_status.setTextColor(serverStatusColor);

            TextView tv_ip = (TextView) view.findViewById(R.id.tv_ip);
            TextView tv_port = (TextView) view.findViewById(R.id.tv_port);
            TextView tv_log = (TextView) view.findViewById(R.id.tv_log);

            tv_ip.setText(serviceServerVO.getIp() + "");
            tv_port.setText(serviceServerVO.getPort() + "");
            tv_log.setText("");

            RadioGroup rg_select_camera = view.findViewById(R.id.rg_select_camera);
            rg_select_camera.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(RadioGroup radioGroup, int i) {

                }
            });


            Util.showToast(mActivity, R.string.stop_ms_server_msg);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void connectServer(View view) {
        try {
            EditText et_ip1 = (EditText) view.findViewById(R.id.et_ip1);
            EditText et_ip2 = (EditText) view.findViewById(R.id.et_ip2);
            EditText et_ip3 = (EditText) view.findViewById(R.id.et_ip3);
            EditText et_ip4 = (EditText) view.findViewById(R.id.et_ip4);
            EditText et_port = (EditText) view.findViewById(R.id.et_port);

            String ip1 = et_ip1.getText().toString();
            String ip2 = et_ip2.getText().toString();
            String ip3 = et_ip3.getText().toString();
            String ip4 = et_ip4.getText().toString();
            String port = et_port.getText().toString();

            if (ip1.equals("") ||
                    ip2.equals("") ||
                    ip3.equals("") ||
                    ip4.equals("") ||
                    port.equals("")) {
                Util.showToast(mActivity, R.string.please_check_input_value);
                return;
            }

            String ip = ip1 + "." + ip2 + "." + ip3 + "." + ip4;

            serviceClientVO.setIp(ip);
            // A non-numeric port makes parseInt throw before setConnected(true), so the catch
            // leaves the client marked disconnected. The ip set on the line above stays.
            serviceClientVO.setPort(Integer.parseInt(port));
            serviceClientVO.setConnected(true);

            // Only the mode selector is hidden; the close button stays visible in client mode.
            lin_gs_select_service.setVisibility(View.GONE);
            TextView tv_ms_client_status = (TextView) view.findViewById(R.id.tv_ms_client_status);
            tv_ms_client_status.setText(R.string.ms_client_status_run);
            int clientStatusColor = Util.getColor(mActivity, R.color.green);
            tv_ms_client_status.setTextColor(clientStatusColor);

            Util.showToast(mActivity, R.string.connected_ms_server_msg);
            btn_start_stop.setText(R.string.disconnection);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Clears the input fields and resets the VO to empty ip, port -1 and not connected, so the
     * next press runs connectServer again. It shows the selector again and switches the status to
     * red.
     */
    private void disconnectServer(View view) {
        try {
            EditText et_ip1 = (EditText) view.findViewById(R.id.et_ip1);
            EditText et_ip2 = (EditText) view.findViewById(R.id.et_ip2);
            EditText et_ip3 = (EditText) view.findViewById(R.id.et_ip3);
            EditText et_ip4 = (EditText) view.findViewById(R.id.et_ip4);
            EditText et_port = (EditText) view.findViewById(R.id.et_port);

            et_ip1.setText("");
            et_ip2.setText("");
            et_ip3.setText("");
            et_ip4.setText("");
            et_port.setText("");

            serviceClientVO.setIp("");
            serviceClientVO.setPort(-1);
            serviceClientVO.setConnected(false);
            lin_gs_select_service.setVisibility(View.VISIBLE);

            TextView tv_ms_client_status = (TextView) view.findViewById(R.id.tv_ms_client_status);
            tv_ms_client_status.setText(R.string.ms_client_status_none);
            int clientStatusColor = Util.getColor(mActivity, R.color.red);
            tv_ms_client_status.setTextColor(clientStatusColor);

            Util.showToast(mActivity, R.string.disconnected_ms_server_msg);
            btn_start_stop.setText(R.string.connection);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Close leaves the screen. Start/stop dispatches on the checked mode and that mode's connected
     * flag, toggling between the paired actions; it passes mView rather than the clicked button so
     * lookups search the whole screen.
     */
    private View.OnClickListener btn_listener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int viewId = v.getId();
            if (viewId == R.id.btn_close) {
                closeMsBase();
            } else if (viewId == R.id.btn_start_stop) {
                int selected = rg_select_service.getCheckedRadioButtonId();

                if (selected == R.id.rbtn_client_mode) {
                    if(serviceClientVO != null){
                        if(serviceClientVO.isConnected()){
                            disconnectServer(mView);
                        }else{
                            connectServer(mView);
                        }
                    }
                } else if (selected == R.id.rbtn_server_mode) {
                    if(serviceServerVO != null){
                        if(serviceServerVO.isConnected()){
                            stopServer(mView);
                        }else{
                            excuteServer(mView);
                        }
                    }
                }
            }
        }
    };

    /**
     * The flag is inverted: a connected state turns the title bar off and a disconnected state
     * turns it back on.
     */
    private void setActionBarBackKey(boolean connected){
        try{
            if(connected){
                Util.setTitleBarOnOff(mActivity, false);
            }else{
                Util.setTitleBarOnOff(mActivity, true);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Shows a dialog that can't be cancelled by back or an outside touch; only the confirm button
     * closes it.
     */
    public void showAlertMessage(){

        try {
            AlertDialog.Builder alertDlg = new AlertDialog.Builder(mActivity);

            alertDlg.setTitle(R.string.notification)
                    .setMessage(R.string.do_not_used_backkey_because_starting_server_mode)
                    .setCancelable(false)
                    .setPositiveButton(R.string.confirm,
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            });

            AlertDialog alert = alertDlg.create();
            alert.show();
        }catch (Exception e){
            e.printStackTrace();
        }
    }
}
