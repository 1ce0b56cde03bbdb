package com.quadaro.polarisms.view.measure;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.Toast;
import com.quadaro.fisdrone.utility.ConstantValue.ConstantValueBase;
import com.quadaro.fisdrone.utility.Drone.ImageUtil;
import com.quadaro.fisdrone.utility.PolarisUrl;
import com.quadaro.fisdrone.utility.Util;
import com.quadaro.fisdrone.utility.event.ActivityResultEvent;
import com.quadaro.fisdrone.view.measure.LayerPopupDialog;
import com.quadaro.fisdrone.view.measure.MeasureBaseFragment;
import com.quadaro.magnetlib.job.PdcPointOperation;
import com.quadaro.magnetlib.magnetListner;
import com.quadaro.magnetlib.pdc.PdcFlightRepeatInfo;
import com.quadaro.magnetlib.pdc.PdcFlightResultInfo;
import com.quadaro.magnetlib.pdc.PdcJobInfo;
import com.quadaro.magnetlib.pdc.PdcPointInfo;
import com.quadaro.magnetlib.polaris.PolarisOperation;
import com.quadaro.magnetlib.senderObject;
import com.quadaro.polarisms.R;
import com.quadaro.polarisms.utility.GLVPdcJobInfo;
import com.quadaro.polarisms.utility.PdcAsyncTask;
import com.quadaro.polarisms.utility.PdcGlobal;
import com.quadaro.polarisms.view.map.PdcFlightMapFragment;
import com.squareup.otto.Subscribe;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;
import java.util.concurrent.Callable;

import org.json.JSONArray;
import org.json.JSONObject;

public class PdcFlightFragment extends MeasureBaseFragment implements magnetListner {

    static final String TAG;

    private PdcPointOperation pdcPointOperation = null;

    private PolarisOperation mPdcFlightRealOperation = null;

    /** 비행 모드 버튼. */
    private Button btn_flight_mode = null;
    /** 포인트 스피너 영역. */
    private RelativeLayout rlin_point_spinner = null;

    private GLVPdcJobInfo mPdcJobInfo = null;
    private PdcJobInfo mPdcJobInfo2 = null;
    private Vector<PdcPointInfo> mFlightRoute = null;
    private File destDir = null;

    private int mMissionRepeatPos;
    private int mMissionRepeatIdx;
    private PdcFlightRepeatInfo mMissionRepeatInfo;
    private List<PdcFlightResultInfo> mMissionResultList;
    private PdcFlightRepeatInfo mMissionRealInfo;
    private List<PdcFlightRepeatInfo> mRepeatInfoList;

    /**
     * 비행 모드 버튼을 그리는 method.
     * @param isToast true면 선택된 모드를 토스트로 알린다.
     */
    private void setFlightModeButton(boolean isToast) {

        // Mode 0 is safe mode and 2 is long mode; every other value is shown as fast mode. Only
        // long mode shows the point spinner.
        switch (PdcGlobal.flightMode) {
            case 0:		// safe mode
                rlin_point_spinner.setVisibility(View.GONE);
                btn_flight_mode.setBackgroundResource(R.drawable.button_bg_white_p);
                btn_flight_mode.setText(R.string.pdc_safe_mode);
                Util.setTextAppearance(mActivity, btn_flight_mode, R.style.pdc_flight_mode_on_text_style);
                if (isToast) {
                    Util.showToast(mActivity, R.string.pdc_flight_mode_safe);
                }
                break;

            default:	// fast mode
                rlin_point_spinner.setVisibility(View.GONE);
                btn_flight_mode.setBackgroundResource(R.drawable.button_bg_white_n);
                btn_flight_mode.setText(R.string.pdc_fast_mode);
                Util.setTextAppearance(mActivity, btn_flight_mode, R.style.pdc_flight_mode_off_text_style);
                if (isToast) {
                    Util.showToast(mActivity, R.string.pdc_flight_mode_fast);
                }
                break;
            case 2:		// long mode
                rlin_point_spinner.setVisibility(View.VISIBLE);
                btn_flight_mode.setBackgroundResource(R.drawable.button_bg_white_n);
                btn_flight_mode.setText(R.string.pdc_long_mode);
                Util.setTextAppearance(mActivity, btn_flight_mode, R.style.pdc_flight_mode_off_text_style);
                if (isToast) {
                    Util.showToast(mActivity, R.string.pdc_flight_mode_long);
                }
                break;
        }
    }

    /**
     * 원호점을 수정한 후에 불러야 할 method.
     * @param obj 응답 객체
     * @param isImageSync true면 지도의 카메라 이미지를 갱신한다.
     */
    private void modPoint(senderObject obj, boolean isImageSync) {

        switch (obj.getRetCode()) {
            case 1:
                try {
                    String contentStr;
                    // An empty return message is read as an empty JSON object, so a missing
                    // "content" key gives an empty content string, and parsing that throws and is
                    // caught below, leaving the list untouched.
                    JSONObject jsonObj = (obj == null) ? null : "".equals(obj.getRetMessage()) ? new JSONObject() : new JSONObject(obj.getRetMessage());
                    if (jsonObj.has("content")) {
                        contentStr = jsonObj.getString("content");
                    } else {
                        contentStr = "";
                    }
                    JSONObject contentJson = new JSONObject(contentStr);
                    PdcFlightResultInfo pointRst = new PdcFlightResultInfo();
                    pointRst.convertJsonToClass(contentJson);

                    if (mMissionResultList != null && mMissionResultList.size() > 0) {
                        for (int m = 0; m < mMissionResultList.size(); m++) {
                            PdcFlightResultInfo resultInfo = mMissionResultList.get(m);

                            // A result is matched to its slot by flight point idx, and the loop
                            // stops at the first match, so only one slot is replaced per response.
                            if (resultInfo.getFlightPointIdx() == pointRst.getFlightPointIdx()) {

                                // The server response carries no local photo path, so the path
                                // already held for this point is copied over before the slot is
                                // replaced; otherwise the local image link for the point would be
                                // lost.
                                pointRst.setPhotoPath(resultInfo.getPhotoPath());

                                mMissionResultList.set(m, pointRst);
                                if (isImageSync) {
                                    // The list position, not the point idx, is handed to the map
                                    // script, so the map camera image index must follow the order
                                    // of mMissionResultList.
                                    final int curIdx = m;
                                    // The WebView must be driven from the UI thread, and this
                                    // response can arrive on another thread.
                                    mActivity.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            ((PdcFlightMapFragment)map_frag).webview.loadUrl("javascript:polaMap.setPnDesignCameraImage(" + curIdx + ")");
                                        }
                                    });
                                }
                                break;
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case -1:
                Util.showToastForLibResponse(mActivity, obj);
                break;
            default:
                break;
        }
    }
    /**
     * 전체 작업 수정 응답 처리. 자동 동기화면 잠시 후 실시간 목록을 다시 조회한다.
     */
    private void modJobNew(senderObject obj) {
        // The flight spinner is enabled again on every response, before the result is checked, so
        // a failed response does not leave it locked.
        setFlightSpinnerEnable(true);
        try {
            // When the sync preference is unset it counts as automatic sync, so the real flight
            // list is fetched again after a 3000 ms delay; the progress dialog stays open until
            // that fetch answers, and is closed here only for manual sync.
            if ("SYNC_AUTO".equalsIgnoreCase(pref.getString("PDC_SYNC", "SYNC_AUTO"))) {
                // The Handler binds to the looper of the calling thread, so the delayed fetch runs
                // on that thread.
                Handler delayHnadler = new Handler();
                delayHnadler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        getFlightRealList();
                    }
                }, 3000);
            } else {
                view_interface.dismissProgressDialog();
            }
        } catch (Exception e) {
            e.printStackTrace();
            view_interface.dismissProgressDialog();
        }
    }
    /**
     * 비행 완료 상태 설정 응답 처리.
     */
    private void modJob(senderObject obj) {
        setFlightSpinnerEnable(true);

        // Any return code other than 1 only closes the progress dialog; the repeat list is left
        // unchanged.
        if (obj.getRetCode() != 1) {
            view_interface.dismissProgressDialog();
        } else {
            try {
                Vector missionVec = new Vector<>(obj.getRetObject());
                // An empty result has no repeat to store, so only the progress dialog is closed.
                if (missionVec.size() > 0) {
                    sendMessageToService("-------- flight complete state set = 1 ---------");
                    PdcFlightRepeatInfo repeatInfo = (PdcFlightRepeatInfo) missionVec.elementAt(0);
                    // The confirmed repeat replaces the entry at the current repeat position, so
                    // mMissionRepeatPos must still point at the repeat whose completion was sent.
                    mRepeatInfoList.set(mMissionRepeatPos, repeatInfo);

                    if ("SYNC_AUTO".equalsIgnoreCase(pref.getString("PDC_SYNC", "SYNC_AUTO"))) {
                        Handler delayHnadler = new Handler();
                        delayHnadler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                getFlightRealList();
                            }
                        }, 3000);
                    } else {
                        view_interface.dismissProgressDialog();
                    }
                } else {
                    view_interface.dismissProgressDialog();
                }
            } catch(Exception e) {
                e.printStackTrace();
                view_interface.dismissProgressDialog();
            }
        }
    }

    @Override
    protected void pdcStartMission() {
        clickStartMission();
    }

    /**
     * activityResult 호출 받는 메소드
     */
    @Subscribe
    public void onActivityResult(ActivityResultEvent event) {
        // Results arriving through the event bus are passed to the standard result handler, so
        // both routes share one switch.
        super.onActivityResult(event.getRequestCode(), event.getResultCode(), event.getData());
    }

    @Override
    protected void showToastMessageByScript(int result) {
        switch (result) {
            // Script result 1401 means the design drawing cannot be shown on the map; other
            // results are ignored.
            case 1401: // 설계도면을 지도에 표시할 수 없는 경우
                Toast.makeText(getActivity(), R.string.please_check_the_drawing_cannot_be_displayed_with_a_map, Toast.LENGTH_LONG).show();
                break;
            default:
                break;
        }
    }

    @Override
    protected void viewLayer(int pos) {
        LayerPopupDialog newFragment = new LayerPopupDialog();
        Bundle bundle = new Bundle();
        bundle.putInt("measure_type", pos);
        bundle.putBooleanArray("view_layer_val", view_layer_val);
        newFragment.setArguments(bundle);
        // The request code 40020 is used both as the target request code and as the dialog tag,
        // and onActivityResult reads the chosen layer flags back under the same code.
        newFragment.setTargetFragment(this, 40020);
        newFragment.show(getFragmentManager(), String.valueOf(40020));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case 40020:
                if (resultCode == Activity.RESULT_OK) {
                    // The layer flags returned by the dialog replace the current ones only when
                    // the result is OK.
                    this.view_layer_val = data.getBooleanArrayExtra("view_layer_val");
                }
                break;
            case 10000:
                if (resultCode == Activity.RESULT_OK) {
                    startTestTextView();
                }
            default:
                break;
        }
    }

    @Override
    public void ariseGenEvent(senderObject obj, String str, int action) {
        Log.i(TAG, "####  str = " + str + ", action = " + action);
        switch (action) {
            case 10400:
                // When the server reports a concurrent login the app handles it and no response
                // below is processed.
                if (app.logoutConcurrent(obj.getRetCode(), mActivity)) {
                    return;
                }
                try {
                    // Responses are told apart first by sub action code, then by the "cmd" value
                    // in the return message, since several commands share one sub action code.
                    switch (obj.getSubActionCode()) {
                        case 21600:
                            modJob(obj);
                            break;

                        case 25100:
                            if (obj.getRetCode() == -1) {
                                Util.showToastForLibResponse(mActivity, obj);
                            }
                            break;

                        case 25500:
                        case 25600:
                        case 30500:
                            // The command string defaults to empty so a message that fails to
                            // parse matches none of the branches below.
                            String cmdStr = "";
                            JSONObject jsonObj = null;
                            try {
                                jsonObj = (obj == null) ? null : "".equals(obj.getRetMessage()) ? new JSONObject() : new JSONObject(obj.getRetMessage());
                                if (jsonObj.has("cmd")) {
                                    cmdStr = jsonObj.getString("cmd");
                                }
                                if (jsonObj.has("ans")) {
                                    jsonObj.getString("ans");
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            // The first flight point modification command is accepted and
                            // deliberately left without further handling.
                            if ("flightpoint_mod".equals(cmdStr)) {
                                // 별도 처리 없음
                            } else if ("flightpoint_mod2".equals(cmdStr)) {
                                // This command variant also refreshes the camera image on the map,
                                // while the flight point creation command below does not.
                                modPoint(obj, true);
                            } else if (PolarisUrl.flightPointNew.get("cmd").equals(cmdStr)) {
                                modPoint(obj, false);
                            } else if (PolarisUrl.flightJobNew.get("cmd").equals(cmdStr)) {
                                modJobNew(obj);
                            }
                            break;

                        case 30100:
                            cmdStr = "";
                            jsonObj = null;
                            try {
                                jsonObj = (obj == null) ? null : "".equals(obj.getRetMessage()) ? new JSONObject() : new JSONObject(obj.getRetMessage());
                                if (jsonObj.has("cmd")) {
                                    cmdStr = jsonObj.getString("cmd");
                                }
                                if (jsonObj.has("ans")) {
                                    jsonObj.getString("ans");
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            if (PolarisUrl.flightReal.get("cmd").equals(cmdStr)) {
                                switch (obj.getRetCode()) {
                                    case 1:
                                        try {
                                            List<PdcFlightRepeatInfo> missRepList = new ArrayList<>();
                                            String contentStr;
                                            if (jsonObj.has("content")) {
                                                contentStr = jsonObj.getString("content");
                                            } else {
                                                contentStr = "";
                                            }
                                            JSONObject contentJson = new JSONObject(contentStr);
                                            JSONArray rptList = null;
                                            // A missing "flightRealList" key leaves the array
                                            // null, which is reported as a download error rather
                                            // than as an empty list.
                                            if (contentJson.has("flightRealList")) {
                                                rptList = (JSONArray) contentJson.get("flightRealList");
                                            }
                                            if (rptList != null) {
                                                for(int i=0; i<rptList.length(); i++) {
                                                    JSONObject reportObj = new JSONObject(rptList.get(i).toString());
                                                    PdcFlightRepeatInfo rev = new PdcFlightRepeatInfo();
                                                    rev.convertJsonToClass(reportObj);
                                                    missRepList.add(rev);
                                                }
                                                mPdcJobInfo.setFlightRealList(missRepList);
                                                // Both job holders get the same list; the second
                                                // receives a new Vector built from it so it takes
                                                // the Vector type it is given here, and both must be
                                                // updated together to stay in step.
                                                mPdcJobInfo2.setFlightRealList(new Vector<PdcFlightRepeatInfo>(missRepList));
                                                view_interface.dismissProgressDialog();
                                                // Mission images are downloaded only while the
                                                // flight screen is shown; the progress dialog is
                                                // closed first so the download can show its own
                                                // progress.
                                                if (checkFlightScreen()) {
                                                    getMissionImageFile();	// 미션 이미지 다운로드 실행.
                                                }
                                            } else {
                                                Util.showToast(mActivity, R.string.pdc_download_error_mission_time);
                                                view_interface.dismissProgressDialog();
                                            }
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                            Util.showToast(mActivity, R.string.pdc_download_error_mission_time);
                                            view_interface.dismissProgressDialog();
                                        }
                                        break;
                                    case -1:
                                    default:
                                        Util.showToast(mActivity, R.string.pdc_download_error_mission_time);
                                        view_interface.dismissProgressDialog();
                                        break;
                                }
                            }
                            break;

                        case 30200:
                            cmdStr = "";
                            jsonObj = null;
                            try {
                                jsonObj = (obj == null) ? null : "".equals(obj.getRetMessage()) ? new JSONObject() : new JSONObject(obj.getRetMessage());
                                if (jsonObj.has("cmd")) {
                                    cmdStr = jsonObj.getString("cmd");
                                }
                                if (jsonObj.has("ans")) {
                                    jsonObj.getString("ans");
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            if (PolarisUrl.flightRepeat.get("cmd").equals(cmdStr)) {
                                switch (obj.getRetCode()) {
                                    case 1:
                                        try {
                                            String contentStr;
                                            if (jsonObj.has("content")) {
                                                contentStr = jsonObj.getString("content");
                                            } else {
                                                contentStr = "";
                                            }
                                            JSONObject contentJson = new JSONObject(contentStr);
                                            PdcFlightRepeatInfo repeatInfo = new PdcFlightRepeatInfo();
                                            repeatInfo.convertJsonToClass(contentJson);

                                            mRepeatInfoList.add(repeatInfo);
                                            // The new repeat is always appended, so the last index
                                            // is the current one; Math.max keeps the position at 0
                                            // rather than -1 if the list were empty, for example a
                                            // size of 3 gives position 2.
                                            mMissionRepeatPos = Math.max(0, mRepeatInfoList.size() - 1);
                                            mMissionRepeatInfo = mRepeatInfoList.get(mMissionRepeatPos);
                                            mMissionRepeatIdx = mMissionRepeatInfo.getIdx();
                                            mMissionResultList = mMissionRepeatInfo.getResultVO();
                                            actionStartMissionReal();
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                            Util.showToast(mActivity, R.string.pdc_error_select_flight);
                                        }
                                        break;
                                    case -1:
                                        Util.showToast(mActivity, R.string.pdc_error_select_flight);
                                        break;
                                    default:
                                        break;
                                }
                                // The progress dialog is closed after every flight repeat
                                // response, whatever the return code.
                                view_interface.dismissProgressDialog();
                            } else if (PolarisUrl.flightRepeatNew.get("cmd").equals(cmdStr)) {
                                switch (obj.getRetCode()) {
                                    case 1:
                                        try {
                                            String contentStr;
                                            if (jsonObj.has("content")) {
                                                contentStr = jsonObj.getString("content");
                                            } else {
                                                contentStr = "";
                                            }
                                            JSONObject contentJson = new JSONObject(contentStr);
                                            PdcFlightRepeatInfo repeatInfo = new PdcFlightRepeatInfo();
                                            repeatInfo.convertJsonToClass(contentJson);
                                            boolean isAlready = false;
                                            for (int m = 0; m < mRepeatInfoList.size(); m++) {
                                                // Repeats are matched by repeat count, not by idx,
                                                // so a server answer for an existing count replaces
                                                // every entry with that count instead of adding a
                                                // duplicate; only an unmatched count is appended.
                                                if (mRepeatInfoList.get(m).getRepeatCount() == repeatInfo.getRepeatCount()) {
                                                    mRepeatInfoList.set(m, repeatInfo);
                                                    isAlready = true;
                                                }
                                            }
                                            if (!isAlready) {
                                                mRepeatInfoList.add(repeatInfo);
                                            }
                                            actionAddNewRepeat(repeatInfo);
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                            Util.showToast(mActivity, R.string.error_retry);
                                        }
                                        break;
                                    case -1:
                                        Util.showToast(mActivity, R.string.error_retry);
                                        break;
                                    default:
                                        break;
                                }
                                view_interface.dismissProgressDialog();
                            } else if (PolarisUrl.flightRealNew.get("cmd").equals(cmdStr)) {
                                switch (obj.getRetCode()) {
                                    case 1:
                                        try {
                                            // Without a "realInfo" key there is nothing to parse,
                                            // so the real info is cleared and the handler leaves
                                            // this case before any parsing.
                                            if (jsonObj == null || !jsonObj.has("realInfo")) {
                                                mMissionRealInfo = null;
                                                Util.showToast(mActivity, R.string.pdc_error_select_flight);
                                                break;
                                            }
                                            String contentStr;
                                            if (jsonObj.has("realInfo")) {
                                                contentStr = jsonObj.getString("realInfo");
                                            } else {
                                                contentStr = "";
                                            }
                                            JSONObject contentJson = new JSONObject(contentStr);
                                            mMissionRealInfo = new PdcFlightRepeatInfo();
                                            mMissionRealInfo.convertJsonToClass(contentJson);

                                            // An idx of -1 in the parsed real info is treated as
                                            // no valid flight, so the mission is not started and
                                            // the real info is cleared.
                                            if (mMissionRealInfo.getIdx() == -1) {
                                                mMissionRealInfo = null;
                                                Util.showToast(mActivity, R.string.pdc_error_select_flight);
                                            } else {
                                                List<PdcFlightRepeatInfo> missRepList = mPdcJobInfo.getFlightRealList();
                                                missRepList.add(mMissionRealInfo);
                                                mPdcJobInfo.setFlightRealList(missRepList);
                                                // The real flight is added to the list read from the
                                                // first job holder, then both holders are set from
                                                // that list, matching the refresh done for the full
                                                // real list.
                                                mPdcJobInfo2.setFlightRealList(new Vector<PdcFlightRepeatInfo>(missRepList));
                                                actionStartMissionReal();
                                            }
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                            mMissionRealInfo = null;
                                            Util.showToast(mActivity, R.string.pdc_error_select_flight);
                                        }
                                        break;
                                    case -1:
                                        Util.showToast(mActivity, R.string.pdc_error_select_flight);
                                        break;
                                    default:
                                        break;
                                }
                                view_interface.dismissProgressDialog();
                            }
                            break;

                        default:
                            break;

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    /**
     * 로컬 이미지를 동기화한다.
     */
    private void actionLocalSync() {
        try {
            // The local image sync runs off the UI thread and the progress dialog is closed from
            // its result callback, whether it succeeded or failed.
            new PdcAsyncTask(new Callable<Boolean>() {
                @Override
                public Boolean call() throws Exception {
                    return ImageUtil.actionLocalSync(destDir, mFlightRoute, mMissionRepeatInfo, pdcPointOperation);
                }
            }, new PdcAsyncTask.AsyncListener() {
                @Override
                public void getResult(boolean isSuccess) {
                    view_interface.dismissProgressDialog();
                }
            }).execute();
            // The dialog is shown after execute is called; if starting the task throws, the catch
            // closes the dialog instead.
            view_interface.showProgressDialog(ConstantValueBase.getString(R.string.pdc_loading_sync_local_image));
        } catch (Exception e) {
            e.printStackTrace();
            view_interface.dismissProgressDialog();
        }
    }

    /**
     * 현재 작업의 실시간 비행 목록을 요청한다.
     */
    private void getFlightRealList() {
        try {
            JSONObject data = new JSONObject();
            // The real flight list is requested by the current job idx, and its answer arrives
            // through ariseGenEvent under sub action 30100.
            data.put("flightIdx", mPdcJobInfo.getIdx());
            mPdcFlightRealOperation.Get_JobList(data);
        } catch (Exception e) {
            e.printStackTrace();
            view_interface.dismissProgressDialog();
        }
    }

}
