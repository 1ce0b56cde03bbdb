package com.quadaro.polarisms.view.measure;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.location.Location;
import android.net.Uri;
import android.os.Build;
import android.os.Message;
import android.os.Messenger;
import android.provider.Settings;
import android.text.Html;
import android.text.Spanned;
import android.util.Log;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Spinner;
import com.quadaro.fisdrone.utility.AppPath;
import com.quadaro.fisdrone.utility.ConstantValue.ConstantValueBase;
import com.quadaro.fisdrone.utility.Drone.ContourFlightInfo;
import com.quadaro.fisdrone.utility.Drone.dji.DjiDrone;
import com.quadaro.fisdrone.utility.GLV;
import com.quadaro.fisdrone.utility.Util;
import com.quadaro.fisdrone.view.measure.MeasureBaseFragment;
import com.quadaro.fisdrone.view.test.AlwaysOnTopService;
import com.quadaro.magnetlib.job.workinfo;
import com.quadaro.magnetlib.magnetListner;
import com.quadaro.magnetlib.pdc.PdcFlightRepeatInfo;
import com.quadaro.magnetlib.pdc.PdcPointInfo;
import com.quadaro.magnetlib.polaris.PolarisOperation;
import com.quadaro.polarisms.R;
import com.quadaro.polarisms.entity.pdc.PdcLocation3D;
import com.quadaro.polarisms.utility.GLVPdcJobInfo;
import com.quadaro.polarisms.utility.GpsLocation;
import com.quadaro.polarisms.utility.PdcGlobal;
import com.quadaro.polarisms.view.map.PdcFlightMapFragment;
import dji.common.error.DJIError;
import dji.common.flightcontroller.simulator.InitializationData;
import dji.common.model.LocationCoordinate2D;
import dji.common.util.CommonCallbacks;
import dji.sdk.flightcontroller.FlightController;

import java.io.File;
import java.util.List;
import java.util.Vector;
import org.json.JSONObject;

public class PdcFlightFragment extends MeasureBaseFragment implements magnetListner {
    static final String TAG;

    private workinfo mWorkInfo = null;
    private PolarisOperation mPdcFlightRepeatNewOperation = null;
    private Button btn_simulator = null;
    private Spinner spinner_flight = null;
    private Vector<PdcFlightPathVO> vec_flight_path = null;
    protected ArrayAdapter<String> adapter_flight_path_title = null;
    private GLVPdcJobInfo mPdcJobInfo = null;
    private FlightController mFlightController = null;
    private Vector<PdcPointInfo> mFlightRoute = null;
    private boolean missionFlag = false;
    private List<PdcFlightRepeatInfo> mRepeatInfoList;
    private String mDestDirStr;
    private int mSelectSpinnerPos;
    private Button btn_contour_select;
    private AdapterView.OnItemSelectedListener spinnerFlightListener;
    private Messenger mServiceMessenger;
    private ServiceConnection mConnection;
    /**
     * Logs the text every time, but sends it to the bound service only when the debug flag is set
     * and a messenger exists. The text is carried in obj.
     */
    private void sendMessageToService(String text) {//Post a message to the bound service
        Log.d(TAG, "@@@@ " + text);
        if(!GLV.yskimDeubg) return;
        if (mServiceMessenger != null) {
            try {
                Message msg = Message.obtain(null, 2020, text);
                msg.obj = text;
                mServiceMessenger.send(msg);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
    /**
     * Before Android M, overlay permission is granted at install, so the method returns true.
     * Otherwise, when permission is missing, it starts the settings screen and returns false, and
     * the service is not bound on this call.
     */
    private boolean setPermission() {//Check the overlay permission, requesting it if missing
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            Log.d(TAG, "Permission Granted ? " + Settings.canDrawOverlays(mContext));
            if (Settings.canDrawOverlays(mContext)) {                             // Check if we already  have permission to draw over other apps
                return true;
            } else {                                               // if not construct intent to request permission
                Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + mContext.getPackageName()));
                // The number is the request code returned with the result.
                mActivity.startActivityForResult(intent, 10000);                     // start new activity to take care of permission
                return false;
            }
        }
        return true;
    }
    private void startTestTextView() {//Bind the overlay service
        try {
            if(!GLV.yskimDeubg) return;
            // Binding happens only when permission is already held. The user has to trigger this
            // again after granting it in settings.
            if(setPermission()) mActivity.bindService(new Intent(mActivity, AlwaysOnTopService.class), mConnection, mActivity.BIND_AUTO_CREATE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    private void stopTestTextView() {//Unbind the overlay service
        try {
            if(!GLV.yskimDeubg) return;
            // Calling unbindService for a connection that is not bound throws; the catch swallows
            // that.
            if(mConnection != null) mActivity.unbindService(mConnection);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    private void showAddNewRepeatPopup() {
        AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
        builder.setTitle(R.string.notification)
                .setMessage(R.string.pdc_add_repeat_check)
                .setCancelable(true)
                .setPositiveButton(R.string.confirm,
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                reqAddNewRepeat();
                            }
                        })
                .setNegativeButton(R.string.cancel,
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.cancel();
                            }
                        });
        AlertDialog alert = builder.create();
        alert.show();
    }
    /**
     * Registers the base flight itself as option 0, with its photo path set to the flight name
     * under a leading separator. The reply arrives asynchronously, so the progress dialog stays up
     * until it does.
     */
    private void reqAddInitRepeat() {
        try {
            int flightIdx = mPdcJobInfo.getIdx();
            String repeatPath = File.separator + mPdcJobInfo.getFlightName();

            JSONObject jsonObject = new JSONObject();
            jsonObject.put("flightIdx", flightIdx);
            jsonObject.put("flight_option", 0);
            jsonObject.put("flight_photo_path", repeatPath);


            mPdcFlightRepeatNewOperation.Add_Job(jsonObject);
            view_interface.showProgressDialog(ConstantValueBase.getString(R.string.wait_msg2));
        } catch (Exception e) {
            e.printStackTrace();
            Util.showToast(mActivity, R.string.pdc_error_select_flight);
        }
    }
    /**
     * Adds the next repeat for the current flight. The option number and the photo folder both
     * come from the current spinner count, so the spinner must already list every existing repeat
     * before this runs.
     */
    private void reqAddNewRepeat() {
        try {
            int flightIdx = mPdcJobInfo.getIdx();
            int nextRepeatNum = getNextRepeatNum();
            String repeatPath = defRepeatFlightPath(nextRepeatNum);

            JSONObject jsonObject = new JSONObject();
            jsonObject.put("flightIdx", flightIdx);
            jsonObject.put("flight_option", nextRepeatNum);
            jsonObject.put("flight_photo_path", repeatPath);


            mPdcFlightRepeatNewOperation.Add_Job(jsonObject);
            view_interface.showProgressDialog(ConstantValueBase.getString(R.string.wait_msg2));
        } catch (Exception e) {
            e.printStackTrace();
            Util.showToast(mActivity, R.string.pdc_error_select_flight);
        }
    }
    private int getNextRepeatNum() {
        // The next repeat number equals the number of entries already in the spinner, so with the
        // base flight plus two repeats this returns 3. With no adapter it returns 0, the same
        // option value reqAddInitRepeat sends.
        if(adapter_flight_path_title != null) return adapter_flight_path_title.getCount();
        else return 0;
    }
    private String defRepeatFlightPath(int nextRepeatNum) {
        // Entry 0 is the base flight path shown in the spinner. With a base of "/F1", a repeat
        // label of "Repeat" and nextRepeatNum 3, this gives "/F1/Repeat3". It throws if the
        // adapter is empty or null; reqAddNewRepeat catches that and shows the select-flight
        // toast.
        return adapter_flight_path_title.getItem(0) + File.separator + getString(R.string.repeat) + nextRepeatNum;
    }
    /**
     * Runs once a repeat has been added. It makes sure the photo folder exists, rebuilds the
     * spinner, and clears every waypoint's photo path so the new repeat starts with no photos
     * linked.
     */
    private void actionAddNewRepeat(PdcFlightRepeatInfo addRepeatInfo) {
        if(addRepeatInfo == null) return;
        try {
            String savePath = addRepeatInfo.getPhotoPath();
            String destStr = AppPath.PdcImagePath + mWorkInfo.workName;

            // Stored paths may or may not start with a separator; this adds one only when it is
            // missing, so the work folder and the path never join without a separator or with a
            // doubled one.
            if(savePath.startsWith(File.separator)) {
                destStr += savePath;
            } else {
                destStr += File.separator + savePath;
            }
            File destDir = new File(destStr);
            if(!destDir.exists()) {
                destDir.mkdirs();
            }
            setSpinnerRepeatInfo();
            for(int i=0; i < mFlightRoute.size(); ++i) {
                mFlightRoute.get(i).setPhoto_path("");
            }
            redrawSelectedFlight(mSelectSpinnerPos);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Rebuilds vec_flight_path and the adapter together, so index i in one always matches index i
     * in the other. If there are no repeat records, a single entry for the base flight folder is
     * created and the folder is made if missing.
     */
    private void setSpinnerRepeatInfo() {
        vec_flight_path = new Vector<>();
        adapter_flight_path_title.clear();
        if(mRepeatInfoList != null && mRepeatInfoList.size() > 0) {
            String basePath = AppPath.PdcImagePath + mWorkInfo.workName;
            for(PdcFlightRepeatInfo repeatInfo : mRepeatInfoList) {
                PdcFlightPathVO pathVO = new PdcFlightPathVO();
                // This joins the paths with no separator, so it relies on each stored photo path
                // starting with one.
                pathVO.setFullPath(basePath + repeatInfo.getPhotoPath());
                pathVO.setShowPath(repeatInfo.getPhotoPath());
                vec_flight_path.add(pathVO);
                adapter_flight_path_title.add(pathVO.getShowPath());
            }
        } else {
            File destDir = new File(mDestDirStr);
            if(!destDir.exists()) {
                destDir.mkdirs();
            }
            PdcFlightPathVO pathVO = new PdcFlightPathVO();
            pathVO.setFullPath(destDir.getAbsolutePath());
            pathVO.setShowPath(File.separator + mPdcJobInfo.getFlightName());
            vec_flight_path.add(pathVO);
            adapter_flight_path_title.add(pathVO.getShowPath());
        }
        // Select the last entry without firing the selection listener
        spinner_flight.setOnItemSelectedListener(null);
        adapter_flight_path_title.notifyDataSetChanged();
        // The last entry is always the most recently added repeat, so it becomes the selection;
        // the listener is detached while this runs so the change does not trigger a redraw through
        // the listener.
        mSelectSpinnerPos = spinner_flight.getCount() - 1;
        // Passing false selects without animation; the listener is reattached only after the
        // selection is in place.
        spinner_flight.setSelection(mSelectSpinnerPos, false);
        spinner_flight.setOnItemSelectedListener(spinnerFlightListener);
    }
    /**
     * Returns true, after showing a toast, when a mission is running or the aircraft is airborne.
     * Callers use true to block the action. A null flight controller counts as not flying.
     */
    private boolean checkFlyMission() {
        if(DjiDrone.isMissionExecuting()){
            Util.showToast(mActivity, R.string.pdc_mission_Executing);
            return true;
        }
        else if(mFlightController != null && mFlightController.getState().isFlying()) {
            Util.showToast(mActivity, R.string.pdc_flying);
            return true;
        }
        return false;
    }
    /**
     * Called from SDK completion callbacks that may not run on the main thread, so the button is
     * restyled on the UI thread.
     */
    private void setSimButton(final boolean bWork) {
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if(bWork) {
                    btn_simulator.setBackgroundResource(R.drawable.button_bg_white_p);
                    Util.setTextAppearance(mActivity, btn_simulator, R.style.nearpoint_search_on_text_style);
                } else {
                    btn_simulator.setBackgroundResource(R.drawable.button_bg_white_n);
                    Util.setTextAppearance(mActivity, btn_simulator, R.style.nearpoint_search_off_text_style);
                }

            }
        });

    }
    private void startSimulator() {
        try {
            // An already active simulator is destroyed first so start() begins from a fresh state.
            if(mFlightController.getSimulator().isSimulatorActive()) {
                mFlightController.getSimulator().destroy();
            }
            // Fallback coordinates used only when no current device location is available.
            double lat = 37.6005773, lon = 126.9211696;
            Location curLoc = GpsLocation.getCurLocation(mActivity);
            if(curLoc != null) {
                lat = curLoc.getLatitude();
                lon = curLoc.getLongitude();
            }
            view_interface.showProgressDialog(ConstantValueBase.getString(R.string.pdc_wait_process));
            final PdcLocation3D simLocation = new PdcLocation3D(lat, lon, 0.0);

            // The simulated aircraft starts at the chosen coordinates with the two numeric
            // arguments passed as given. Home is set to the same point only after a successful
            // start, and simFlag and the button change only on success.
            mFlightController.getSimulator().start(InitializationData.createInstance(new LocationCoordinate2D(simLocation.getX(), simLocation.getY()), 10, 10),
                new CommonCallbacks.CompletionCallback() {
                    @Override
                    public void onResult(DJIError djiError) {
                        // The progress dialog is dismissed on both success and failure, and also
                        // in the catch block, so it cannot stay on screen.
                        view_interface.dismissProgressDialog();
                        if (djiError != null) {
                            Util.showToast(mActivity, R.string.error_retry);
                        } else {
                            mFlightController.setHomeLocation(new LocationCoordinate2D(simLocation.getX(), simLocation.getY()), null);
                            Util.showToast(mActivity, R.string.pdc_simulator_on);
                            PdcGlobal.simFlag = true;
                            setSimButton(true);
                        }
                    }
                }
            );
        } catch (Exception e) {
            e.printStackTrace();
            view_interface.dismissProgressDialog();
        }
    }
    private void stopSimulator() {
        try {
            // Does nothing unless a simulator is active. destroy() is called right after stop() is
            // requested, without waiting for the stop callback.
            if(mFlightController.getSimulator() != null && mFlightController.getSimulator().isSimulatorActive()) {
                view_interface.showProgressDialog(ConstantValueBase.getString(R.string.pdc_wait_process));
                mFlightController.getSimulator().stop(new CommonCallbacks.CompletionCallback() {
                    @Override
                    public void onResult(DJIError djiError) {
                        view_interface.dismissProgressDialog();
                        if(djiError != null) {
                            Util.showToast(mActivity, R.string.error_retry);
                        } else {
                            Util.showToast(mActivity, R.string.pdc_simulator_off);
                            PdcGlobal.simFlag = false;
                            setSimButton(false);
                        }
                    }
                });
                mFlightController.getSimulator().destroy();
            }
        } catch (Exception e) {
            e.printStackTrace();
            view_interface.dismissProgressDialog();
        }
    }
    private void viewContourFlightPopup() {
        // The same number serves as both the fragment tag and the request code. If a dialog with
        // that tag is already showing, no second one is opened.
        if(getFragmentManager().findFragmentByTag(String.valueOf(140100)) != null) return;
        PdcContourFlightPopupDialog dialog = new PdcContourFlightPopupDialog();
        dialog.setTargetFragment(getParentFragment(), 140100);
        dialog.show(getFragmentManager(), String.valueOf(140100));
        dialog.setDialogListener(new PdcContourFlightPopupDialog.DialogListener() {
            @Override
            public void dialogListener(ContourFlightInfo data) {
                setContourFlight(data);
            }
        });
    }
    private void setContourFlight(ContourFlightInfo data) {
        // A null result from the dialog resets the contour type to 0, which shows the default
        // black label.
        int type = (data == null) ? 0 : data.getContourType();
        mPdcJobInfo.setCtFlight(type);
        setButtonContourFlight();

        initMapContourValue();
        viewMapContourValueWithUser();
    }
    /**
     * Sends each waypoint's contour height with one decimal, joined by "|", to the map page. For
     * example, heights 12.34 and 15 give "12.3|15.0".
     */
    private void viewMapContourValue(Vector<PdcPointInfo> routes) {
        try {
            if(routes != null && routes.size() > 0) {
                int size = routes.size();
                StringBuffer strValue = new StringBuffer();
                for(int i=0; i < size; ++i) {
                    String strData = Util.AppPointDecimalString(routes.get(i).getCtHeight(), 1);
                    if(i != 0) strValue.append("|");
                    strValue.append(strData);
                }
                PdcFlightMapFragment mainMapFrag = (PdcFlightMapFragment) map_frag;
                mainMapFrag.webview.loadUrl("javascript:polaMap.viewMapContourValue('" + strValue.toString() + "')");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Builds one label per waypoint for the map. Type 3 shows "(route)user", for example
     * "(12.3)14.0". Type 4 shows "(route)model", or "(route/model)edited" when any model height
     * was changed. The user and model routes are used only when they belong to the current job.
     */
    private void viewMapContourValueWithUser() {
        try {
            Vector<PdcPointInfo> routes = mPdcJobInfo.getFlightRoute();
            if(routes != null && routes.size() > 0) {
                boolean editFlag = false;
                Vector<PdcPointInfo> userRoute = new Vector<PdcPointInfo>();
                Vector<PdcPointInfo> modelRoute = new Vector<PdcPointInfo>();

                int type = PdcGlobal.getContourType();
                // With any other type, or a route from another job, the empty vectors stay in
                // place and the default format is used, so the loop below never indexes them.
                if(type != 0 && mPdcJobInfo.getIdx() == PdcGlobal.contourFlightInfo.getJobIdx()) {
                    if(type == 3) {
                        userRoute = PdcGlobal.contourFlightInfo.getUserRoute();
                    } else if(type == 4) {
                        modelRoute = PdcGlobal.contourFlightInfo.getModelRoute();
                        for(int i=0; i < modelRoute.size(); ++i) {
                            // A single waypoint whose height differs from its contour height
                            // switches every label to the three-value form.
                            if(modelRoute.get(i).getHeight() != modelRoute.get(i).getCtHeight()) {
                                editFlag = true;
                                break;
                            }
                        }
                    }
                }

                String strData = "";
                StringBuffer strValue = new StringBuffer();
                for(int i=0; i < routes.size(); ++i) {
                    switch(type) {
                        default:
                            strData = Util.AppPointDecimalString(routes.get(i).getCtHeight(), 1);
                            break;
                        case 3:
                            strData = "(" + Util.AppPointDecimalString(routes.get(i).getCtHeight(), 1) + ")";
                            // This assumes the user route has at least as many points as the
                            // flight route. A shorter route throws, and the catch leaves the map
                            // unchanged.
                            strData += Util.AppPointDecimalString(userRoute.get(i).getCtHeight(), 1);
                            break;
                        case 4:
                            if(editFlag) {
                                strData = "(" + Util.AppPointDecimalString(routes.get(i).getCtHeight(), 1) + "/";
                                strData += Util.AppPointDecimalString(modelRoute.get(i).getHeight(), 1) + ")";
                                strData += Util.AppPointDecimalString(modelRoute.get(i).getCtHeight(), 1);
                            } else {
                                strData = "(" + Util.AppPointDecimalString(routes.get(i).getCtHeight(), 1) + ")";
                                strData += Util.AppPointDecimalString(modelRoute.get(i).getHeight(), 1);
                            }
                            break;
                    }
                    if(i != 0) strValue.append("|");
                    strValue.append(strData);
                }
                PdcFlightMapFragment mainMapFrag = (PdcFlightMapFragment) map_frag;
                mainMapFrag.webview.loadUrl("javascript:polaMap.viewMapContourValue('" + strValue.toString() + "')");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    private void setButtonContourFlight() {
        int type = mPdcJobInfo.getCtFlight();
        int color;
        switch(type) {
            case 1:
            case 2:
                color = Util.getColor(mActivity, R.color.blue);
                break;
            case 3:
                color = Util.getColor(mActivity, R.color.colorGreen3);
                break;
            case 4:
                color = Util.getColor(mActivity, R.color.red);
                break;
            default:
                color = Util.getColor(mActivity, R.color.colorBlack);
                break;
        }
        // The alpha byte is masked off so the HTML font colour is six hex digits. For example,
        // 0xFF0000FF becomes "#0000FF".
        String html = "#" + String.format("%06X", (0xFFFFFF & color));

        Spanned sHtml = Html.fromHtml("<font>" + ConstantValueBase.getString(R.string.pdc_contour_btn) + "</font><br><big><font color='" + html + "'>" + ContourFlightInfo.getOptionStrSimple(type) + "</font></big>");
        btn_contour_select.setText(sHtml);
    }
    private void showReturnHomeDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
        builder.setTitle(R.string.notification)
                .setMessage(R.string.pdc_want_to_return_home)
                .setCancelable(false)
                .setPositiveButton(R.string.confirm,
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                // On a successful return home the mission state is cleared and
                                // flight selection is enabled again. On failure the SDK's
                                // description is shown and the state is left unchanged.
                                mFlightController.startGoHome(new CommonCallbacks.CompletionCallback() {
                                    @Override
                                    public void onResult(DJIError djiError) {
                                        if (djiError == null) {
                                            missionFlag = false;
                                            initClearMission();
                                            setFlightSpinnerEnable(true);
                                            Util.showToast(mActivity, R.string.pdc_return_home);
                                        } else {
                                            Util.showToast(mActivity, djiError.getDescription());
                                        }
                                    }
                                });
                            }
                        })
                .setNegativeButton(R.string.cancel,
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.cancel();
                            }
                        });
        AlertDialog alert = builder.create();
        alert.show();
    }
    private void moveFlightArea() {
        try {
            PdcFlightMapFragment mainMapFrag = (PdcFlightMapFragment) map_frag;
            // Asks the map page to move to the flight route area. A failure, such as the map
            // fragment not being ready yet, is only logged.
            mainMapFrag.webview.loadUrl("javascript:polaMap.viewFlightRoute()");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
