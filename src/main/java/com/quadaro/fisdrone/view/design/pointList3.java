/*
 * Shows a checkable table of measure points and lets the hosting activity collect the checked
 * ones. Creating the view registers this fragment as the event listener of a survey design
 * operation and adds a header row. It then fills the table from the current work's stored survey
 * design or, when there is none, requests the first page of result jobs and builds the rows in
 * ariseGenEvent. Header and data rows report clicks to table_row_handler, which toggles check
 * states, and requestSelectedItemList returns the points of the checked rows.
 */
package com.quadaro.fisdrone.view.design;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.quadaro.fisdrone.SmartMGApplication;
import com.quadaro.fisdrone.view.ViewInterface;
import com.quadaro.magnetlib.job.listpage;
import com.quadaro.magnetlib.job.measurepoint;
import com.quadaro.magnetlib.job.surveydesign;
import com.quadaro.magnetlib.job.surveydesignoperation;
import com.quadaro.magnetlib.magnetLibMain;
import com.quadaro.magnetlib.magnetListner;
import com.quadaro.magnetlib.senderObject;
import com.quadaro.polarisms.R;

import java.util.Vector;

public class pointList3 extends Fragment implements magnetListner {

    static final String TAG = "pointList3";

    ViewInterface view_interface; //in order to handle interface with activity

    SmartMGApplication app = null;
    magnetLibMain lib_main = null;
    surveydesignoperation survey_design_operation = null;
    Handler handler = null;

    TableLayout table_menu = null;
    TableLayout table_list = null;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The hosting activity must implement ViewInterface or this cast throws; the progress
        // dialog calls in requestList and ariseGenEvent go through it.
        view_interface = (ViewInterface) activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.point_list3,null);
        // setInit has to run first because setFunc uses app and survey_design_operation; an
        // exception in any step is only printed, so the inflated view is still returned, possibly
        // without rows.
        try{
            setInit();
            setView(view);
            setFunc();
        }catch(Exception e){
            e.printStackTrace();
        }
        return view;
    }

    public void onResuem(){
        super.onResume();
    }

    @Override
    public void onDestroyView() {

        super.onDestroyView();
    }

    private void setInit() throws Exception {
        app = (SmartMGApplication)getActivity().getApplicationContext();
        lib_main = ((SmartMGApplication)getActivity().getApplication()).getMagnet_libmain();

        survey_design_operation = new surveydesignoperation(app.getMagnet_libmain());
        // Results of Get_ResultJobList come back through ariseGenEvent, so the listener has to be
        // set before setFunc issues the request.
        survey_design_operation.setEventListener(this);
    }

    private void setView(View view) throws Exception {
        table_menu = (TableLayout)view.findViewById(R.id.table_menu);
        table_list = (TableLayout)view.findViewById(R.id.table_list);
    }

    private void setFunc() throws Exception {
        initTableMenuView();
        requestList();
    }

    /**
     * 항목보기 타이틀 화면 만들기
     * @throws Exception
     */
    private void initTableMenuView() throws Exception {
        // The header row is built without a point and shares table_row_handler with the data rows;
        // the handler's flag 200 branch is the header check event.
        table_menu.addView(new AddPointTableRow3(getActivity().getApplicationContext(), table_row_handler), new TableRow.LayoutParams(
                TableRow.LayoutParams.MATCH_PARENT,
                TableRow.LayoutParams.WRAP_CONTENT));
    }

    private void requestList() throws Exception{
        // With a stored design, the table is rebuilt locally and no dialog is shown; a null or
        // empty stored list leaves the table as it is and sends no request.
        if(app.getCurrentWorkInfo().workOutputSurveyDesign != null){ //current job file 이 있는경우

            Vector<measurepoint> resultPointList = app.getCurrentWorkInfo().workOutputSurveyDesign.getResultList();

            if(resultPointList != null){
                if(resultPointList.size() > 0){
                    //clear table rows
                    if (table_list.getChildCount() > 0) table_list.removeAllViews();

                    int count = resultPointList.size();
                    for(int  i = 0; i < count; i ++){
                        measurepoint mp = resultPointList.elementAt(i);
                        // Each row's index is the child count before it is added, so indices run 0
                        // to n-1 in child order, which is what checkAction compares against the
                        // clicked pos.
                        table_list.addView(new AddPointTableRow3(getActivity().getApplicationContext(), table_row_handler, mp, table_list.getChildCount()), new TableRow.LayoutParams(
                                TableRow.LayoutParams.MATCH_PARENT,
                                TableRow.LayoutParams.WRAP_CONTENT));
                    }
                }
            }
        }else{ //get job list from server
            listpage lp = new listpage();

            lp.itemCount = 10;              // 페이지당 표시되는 아이템 카운트
            lp.startPage = 0;             // 표시되는 페이지 index (0부터 시작), 지정된 페이지 데이터를 가져온다.
            // The dialog shown here is dismissed at the end of ariseGenEvent once the result
            // arrives.
            view_interface.showProgressDialog(getString(R.string.wait_msg));
            survey_design_operation.Get_ResultJobList(lp);
        }
    }

    /**
     * Collects points in table order; the result is empty when no row is checked or the table has
     * no rows, and every child of table_list is assumed to be an AddPointTableRow3.
     */
    public Vector<measurepoint> requestSelectedItemList() throws Exception{
        Vector<measurepoint> vtr = new Vector<measurepoint>();
        for(int i = 0; i < table_list.getChildCount(); i ++){
            AddPointTableRow3 tr = (AddPointTableRow3)table_list.getChildAt(i);
            if(tr.getChecked()){
                vtr.add(tr.getMeasurepoint());
            }
        }
        return vtr;
    }


    /***********************************************
     * Custom Handler
     ***********************************************/

    public Handler table_row_handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            Bundle bd = msg.getData();
            // Flag 100 carries the row index under "pos", flag 200 carries the header's check
            // state under the key "200", and any other flag is ignored.
            int flag = msg.getData().getInt("flag");

            if(flag == 100){ //click event
                int pos = bd.getInt("pos");
                checkAction(pos);
            }else if(flag == 200){ //header check event
                for(int i = 0; i < table_list.getChildCount(); i ++){
                    AddPointTableRow3 tr = (AddPointTableRow3)table_list.getChildAt(i);
                    tr.setChecked(msg.getData().getBoolean(String.valueOf(200)));
                }
                table_list.invalidate();
            }
        }
    };

    /**
     * table row 클릭 이벤트 처리
     */
    private void checkAction(int pos){
        // Example with three rows and CALL_TYPE 2000: a click at pos 1 toggles row 1 and unchecks
        // rows 0 and 2, so only one row stays checked; with any other CALL_TYPE, or no bundle,
        // rows 0 and 2 keep their state and several rows can be checked.
        try{
            for(int i = 0; i < table_list.getChildCount(); i ++){
                AddPointTableRow3 tr = (AddPointTableRow3)table_list.getChildAt(i);
                if(i == pos){
                    tr.setChecked(!tr.getChecked());
                }else{ //다른 row 의 check 상태를 풀어준다.
                    if( app.getBundle() != null) {
                        if( app.getBundle().getInt("CALL_TYPE") == 2000 || app.getBundle().getInt("CALL_TYPE") == 4000){
                            tr.setChecked(false);
                        }
                    }
                }
            }
        }catch(Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void ariseGenEvent(senderObject ret, String caller, int flag) {
        Log.i(TAG, "####  str = "+caller+", action = "+flag);

        // Only event flag 10400 is handled; other flags are just logged.
        if(flag == 10400){

            // If the fragment is no longer attached there is no activity to build rows with, so
            // only the dialog is closed.
            if(getActivity() == null){
                view_interface.dismissProgressDialog();
                return;
            }

            // When logoutConcurrent returns true, handling stops here, before the dialog dismissal
            // at the end.
            if(app.logoutConcurrent(ret.getRetCode(), getActivity())){
                return;
            }

            if( ret.getSubActionCode() == 8150 ){  //Get_ResultList
                switch (ret.getRetCode()) {
                    case 1:
                        if(ret == null) break;

                        Vector res = ret.getRetObject();
                        // Rows are built only when the first element is non-null; the copied items
                        // become the result list of a new surveydesign stored as the current work
                        // output, so a later requestList takes the local branch.
                        if(res.size() > 0 && res.get(0) != null){
                            surveydesign sd = new surveydesign();
                            Vector vtr = new Vector();
                            int cnt = res.size();
                            for(int i = 0; i < cnt; i ++){
                                vtr.add(res.elementAt(i));
                            }
                            sd.setResultList(vtr);
                            app.getCurrentWorkInfo().workOutputSurveyDesign = sd; //set work output surveydesign

                            survey_design_operation.uploadData(sd, 100);

                            cnt = vtr.size();
                            for(int i = 0; i < cnt; i ++){ //make table rows
                                measurepoint mp = (measurepoint)vtr.elementAt(i);
                                // Each point takes the current work's display and coordinate
                                // settings before its row is created.
                                mp.setDisplayValue(app.getCurrentWorkInfo().workDisplay);
                                mp.setWorkCoord(app.getCurrentWorkInfo().workCoord);
                                table_list.addView(new AddPointTableRow3(getActivity().getApplicationContext(), table_row_handler, (measurepoint)vtr.elementAt(i), table_list.getChildCount()), new TableRow.LayoutParams(
                                        TableRow.LayoutParams.MATCH_PARENT,
                                        TableRow.LayoutParams.WRAP_CONTENT));
                            }
                        }
                        break;
                    case -1: //데이터가 없는 경우
                        try{
                            Toast.makeText(getActivity(), ret.getMessage() + ", retCode = "+ret.getRetCode(), Toast.LENGTH_SHORT).show();
                        }catch(Exception e){
                            e.printStackTrace();
                        }
                        break;
                }
            }
            // Reached for every sub-action and return code that passes the two early returns
            // above.
            view_interface.dismissProgressDialog();
        }
    }
}
