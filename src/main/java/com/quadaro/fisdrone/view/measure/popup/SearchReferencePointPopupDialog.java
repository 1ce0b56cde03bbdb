/*
 * Lets the user enter a north/east centre coordinate and a search radius, sends a dogeunjeom
 * lookup to the server and turns the reply into DogeunjeomVO objects kept in PolaGlobal. onAttach
 * caches the activity, application and preferences, then onCreateDialog inflates the view, creates
 * a PolarisOperation with this dialog as its event listener, and schedules a task that pre-fills
 * the fields from the global map centre. The search button shows a progress dialog and sends the
 * request, and ariseGenEvent receives the reply. It closes the progress dialog, refills the shared
 * vector and reports STATUS_OK through DialogListener. Cancel reports STATUS_CANCEL, and both
 * paths dismiss this dialog.
 */
package com.quadaro.fisdrone.view.measure.popup;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.quadaro.fisdrone.BaseActivity;
import com.quadaro.fisdrone.SmartMGApplication;
import com.quadaro.fisdrone.utility.GLV;
import com.quadaro.fisdrone.utility.PolaGlobal;
import com.quadaro.fisdrone.utility.PolarisUrl;
import com.quadaro.fisdrone.utility.Util;
import com.quadaro.fisdrone.view.measure.data.DogeunjeomVO;
import com.quadaro.magnetlib.magnetListner;
import com.quadaro.magnetlib.polaris.PolarisOperation;
import com.quadaro.magnetlib.senderObject;
import com.quadaro.polarisms.R;

import java.util.Map;
import java.util.Vector;

import org.json.JSONArray;
import org.json.JSONObject;

public class SearchReferencePointPopupDialog extends DialogFragment implements magnetListner {

    public static final String TAG = SearchReferencePointPopupDialog.class.getName();

    protected Activity mActivity = null;
    protected SmartMGApplication app = null;
    protected SharedPreferences pref = null;
    protected SharedPreferences.Editor edit = null;

    /**
     * Progress dialog shown while a search is pending; ariseGenEvent dismisses it once a reply
     * message has parsed.
     */
    protected Dialog dia = null;

    /**
     * Created in setInit from the PolarisUrl.dogeunjeom address map; its replies arrive in
     * ariseGenEvent.
     */
    private PolarisOperation polarisAddressGeomOperation = null;

    /**
     * Passed as the status to DialogListener; every call in this class passes null as the data.
     */
    public static final int STATUS_OK = -1;
    public static final int STATUS_CANCEL = -2;

    /**
     * Must be set before the user cancels or a search succeeds, since both paths call it directly.
     */
    protected DialogListener mDialogListener = null;
    public void setDialogListener(DialogListener l){
        this.mDialogListener = l;
    }

    RadioGroup rg_radius = null;
    EditText et_xn = null;
    EditText et_ye = null;


    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // The context must be an Activity whose application object is a SmartMGApplication,
        // otherwise these casts throw ClassCastException.
        mActivity = (Activity) context;
        app = (SmartMGApplication) mActivity.getApplicationContext();
        pref = app.getPreferencesManager().getSharedPreferences();
        edit = app.getPreferencesManager().getSharedPreferencesEditor();
    }
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {

        // onAttach has already run by now, so mActivity and app are set.
        AlertDialog.Builder builder = new AlertDialog.Builder(mActivity, AlertDialog.THEME_HOLO_DARK);

        View diaView = mActivity.getLayoutInflater().inflate(R.layout.search_reference_point_popupdialog, null);
        // setInit has to come first because it creates the operation the search button uses. If
        // any step throws, the error is only printed and the dialog is still built from the view
        // as far as it was wired.
        try{
            setInit();
            setView(diaView);
            setFunc();
        }catch(Exception e){
            e.printStackTrace();
        }

        builder.setView(diaView);
        return builder.create();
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


    protected void setInit() throws Exception{

        // 도근점 조회용 서버 연결 준비
        GLV.onNetworkArrow();
        Map<String, String> strIP = PolarisUrl.dogeunjeom;
        // Registering this dialog as the listener sends the server's replies to ariseGenEvent.
        polarisAddressGeomOperation = new PolarisOperation(app.getMagnet_libmain(), strIP);
        polarisAddressGeomOperation.setEventListener(this);
    }
    protected void setView(View v) throws Exception{
        et_xn = v.findViewById(R.id.et_xn);
        et_ye = v.findViewById(R.id.et_ye);

        rg_radius = v.findViewById(R.id.rg_radius);
        rg_radius.setOnCheckedChangeListener(r_listener);


        v.findViewById(R.id.ibtn_refresh_map_center).setOnClickListener(listener);
        v.findViewById(R.id.btn_cancel).setOnClickListener(listener);
        v.findViewById(R.id.btn_search).setOnClickListener(listener);
    }
    protected void setFunc() throws Exception{
        // Runs setMapCenter 500 ms later on the looper of the thread that created the Handler.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                setMapCenter();
            }
        },500);
    }

    private void setMapCenter() {
        try{
            double n = PolaGlobal.center_coord_n;
            double e = PolaGlobal.center_coord_e;

            // If either centre value is exactly 0, the fields keep whatever they held. For example
            // n 0 with e 2000.5 changes nothing.
            if(n != 0 && e != 0) {
                et_xn.setText("" + Util.AppPointDecimalString(n, 3));
                et_ye.setText("" + Util.AppPointDecimalString(e, 3));
            }
        }catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public RadioGroup.OnCheckedChangeListener r_listener = new RadioGroup.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {

        }
    };

    public View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch(v.getId()){
                case R.id.ibtn_refresh_map_center: actionButtonRefresh(); break;
                case R.id.btn_cancel: actionButtonCancel(); break;
                case R.id.btn_search: actionButtonSearch(); break;
            }
        }
    };

    /**
     * 좌표 검색 버튼 액션
     */
    private void actionButtonSearch() {
        try{
            String n = et_xn.getText().toString();
            String e = et_ye.getText().toString();

            // Only empty text is rejected; the values are sent as the typed strings and are not
            // parsed as numbers.
            if(n.equals("") || e.equals("")){
                Util.showToast(mActivity, R.string.please_check_input_value);
                return;
            }

            // 500 stays for any other checked id, including -1 when no button is checked.
            int r = 500;
            int id = rg_radius.getCheckedRadioButtonId();
            switch (id){
                case R.id.rbtn_1000: r = 1000; break;
                case R.id.rbtn_1500: r = 1500; break;
            }

            // The host Activity must be a BaseActivity. The progress dialog is kept in dia so the
            // reply handler can close it.
            dia = ((BaseActivity) mActivity).showProgressDialog(getString(R.string.searching_dogeun_point), mActivity);
            dia.show();

            GLV.onNetworkArrow();

            // 도근점 조회 요청
            JSONObject data = new JSONObject();
            // East is sent as center_lon and north as center_lat, both as strings; radius is sent
            // as an integer.
            data.put("center_lon", e);
            data.put("center_lat", n);
            data.put("radius", r);

            // The current work's coordinate system, ellipsoid and projection go with the request.
            data.put("coord", app.getCurrentWorkInfo().workCoord.workCoord);
            data.put("ellip", app.getCurrentWorkInfo().workCoord.workEllipsoid);
            data.put("proj", app.getCurrentWorkInfo().workCoord.workProjection);

            // The result is not read here; it is handled in ariseGenEvent.
            polarisAddressGeomOperation.Get_Dogeunjeom(data);

            GLV.offNetworkArrow();

            // 도근점 레이어 활성화
            app.getPreferencesManager().getSharedPreferencesEditor().putBoolean("DOGEUNJEOM_LAYER_ACTIVATION", true);
            app.getPreferencesManager().getSharedPreferencesEditor().commit();

        }catch(Exception e){
            e.printStackTrace();
        }
    }
    private void actionButtonRefresh() {
        setMapCenter();
    }
    private void actionButtonCancel() {
        mDialogListener.dialogListener(STATUS_CANCEL, null);
        getDialog().dismiss();
    }

    /**
     * 검색 완료를 리스너로 알리기
     */
    private void searchSeccess(){
        // Called only after PolaGlobal's vector has been refilled, so a listener reading it sees
        // the new points.
        mDialogListener.dialogListener(STATUS_OK, null);
        getDialog().dismiss();
    }


    @Override
    public void ariseGenEvent(senderObject data, String str, int action) {

        String strTemp;
        Vector oriVec = null;

        Log.i(TAG,"####  str = "+str+", action = "+action);

        // Events with any other action code are ignored.
        if (action==10400) {

            // If app.logoutConcurrent returns true for this return code, the event is dropped
            // before the progress dialog is dismissed.
            if (app.logoutConcurrent(data.getRetCode(), mActivity)) return;

            try {
                strTemp = data.getRetMessage();

                JSONObject json;
                // An empty message becomes an empty JSON object, so the has() checks return false
                // instead of the parse throwing.
                if("".equals(strTemp))
                    json = new JSONObject();
                else{
                    json = new JSONObject(strTemp);
                }

                String command = "";
                String answer = "";
                if(json.has("cmd"))
                    command = json.getString("cmd");

                if(json.has("ans"))
                    answer = json.getString("ans");

                // Dismissed for every sub-action code once the message has parsed.
                if (dia!=null)
                    dia.dismiss();

                switch(data.getSubActionCode()){

                    case 30900: // 도근점 목록 수신

                        // Any return code other than 1 ends here with no message to the user, and
                        // the search dialog stays open for another try.
                        if(data.getRetCode() == 1){ // 1 : 성공

                            oriVec = data.getRetObject();

                            if (oriVec != null && oriVec.size()>0) {

                                // Only the first element of the return vector is read. It must
                                // convert to a JSON array whose first element is itself the array
                                // of point objects, shaped like [[{...},{...}]].
                                JSONArray arr_base = new JSONArray(Util.convertStr(oriVec.get(0)));

                                // An outer array holding an empty inner array still counts as
                                // success: the vector is cleared and STATUS_OK is reported with no
                                // points.
                                if(arr_base.length()>0) {
                                    JSONArray arr_addr = (JSONArray) arr_base.get(0);
                                    PolaGlobal.dogeunjeomJsonArray = arr_addr; // 받아온 도근점정보 저장하기.

                                    // VO에 값을 넣는다.
                                    if(PolaGlobal.dogeunjeomVOVector == null){
                                        PolaGlobal.dogeunjeomVOVector = new Vector<>();
                                    }else{
                                        PolaGlobal.dogeunjeomVOVector.clear();
                                    }

                                    // A missing key gets a fallback: -1 for gid and sgg_oid, and
                                    // an empty string for text fields. An empty geom leaves lat
                                    // and lon at 0.
                                    for(int i = 0; i < arr_addr.length(); i++) {
                                        JSONObject
                                                arr_one_point = (JSONObject) arr_addr.get(i);
                                        DogeunjeomVO dvo = new DogeunjeomVO();

                                        if(arr_one_point.has("gid")) dvo.setGid(arr_one_point.getInt("gid"));
                                        else dvo.setGid(-1);

                                        if(arr_one_point.has("base_point")) dvo.setBase_point(arr_one_point.getString("base_point"));
                                        else dvo.setBase_point("");

                                        if(arr_one_point.has("land_loc_c")) dvo.setLand_loc_c(arr_one_point.getString("land_loc_c"));
                                        else dvo.setLand_loc_c("");

                                        if(arr_one_point.has("dogeun_poi")) dvo.setDogeun_poi(arr_one_point.getString("dogeun_poi"));
                                        else dvo.setDogeun_poi("");

                                        if(arr_one_point.has("dtloc")) dvo.setDtloc(arr_one_point.getString("dtloc"));
                                        else dvo.setDtloc("");

                                        if(arr_one_point.has("sgg_oid")) dvo.setSgg_oid(arr_one_point.getInt("sgg_oid"));
                                        else dvo.setSgg_oid(-1);

                                        if(arr_one_point.has("col_adm_se")) dvo.setCol_adm_se(arr_one_point.getString("col_adm_se"));
                                        else dvo.setCol_adm_se("");

                                        if(arr_one_point.has("geom")) dvo.setGeom(arr_one_point.getString("geom"));
                                        else dvo.setGeom("");

                                        Log.d(TAG, dvo.toString());

                                        PolaGlobal.dogeunjeomVOVector.add(dvo);
                                    }

                                    // 정상적으로 돌아왔음을 알린다
                                    searchSeccess();

                                }  else{ // 검색 결과 없음
                                    // Only an empty outer array shows this toast, and the search
                                    // dialog stays open.
                                    Util.showToast(mActivity, R.string.no_results_were_found_for_your_search);
                                }

                            }//if(oriVec. ... ) oriVec 유효성 검사

                        }//if(data. ... ) data 유효성 검사
                        break;

                } // switch(data.get. ... 끝

            }catch(Exception e){
                // Parse or cast errors are only printed. By then the progress dialog may be closed
                // and the shared vector partly refilled.
                e.printStackTrace();
            }
        } // action 검사
    }

    /**
     * Callback to the code that opened the dialog, reporting how it closed.
     */
    public interface DialogListener {
        void dialogListener(int status, Object data);
    }
}
