/*
 * Shows measure points in two tabs, vertical points in table_list and cross points in table_list2,
 * with tab_selected deciding which table clicks, header checks and selection apply to. Creating
 * the view registers this fragment as listener of both a survey operation and a cross operation,
 * adds a header row to each menu table and requests the first page of vertical jobs. A vertical
 * result (sub-action 9000) fills table_list and the spinner with point names in the same order.
 * Choosing a spinner entry requests the cross list for the row at that position, and the cross
 * result (sub-action 11500) replaces the rows of table_list2. requestSelectedItemList returns the
 * checked points of whichever tab is shown.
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
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.quadaro.fisdrone.SmartMGApplication;
import com.quadaro.fisdrone.utility.Util;
import com.quadaro.fisdrone.view.ViewInterface;
import com.quadaro.magnetlib.job.crossoperation;
import com.quadaro.magnetlib.job.listpage;
import com.quadaro.magnetlib.job.measurepoint;
import com.quadaro.magnetlib.job.surveyoperation;
import com.quadaro.magnetlib.magnetLibMain;
import com.quadaro.magnetlib.magnetListner;
import com.quadaro.magnetlib.senderObject;
import com.quadaro.polarisms.R;

import java.util.Vector;

public class pointList4 extends Fragment implements magnetListner{

    static final String TAG = "pointList4";

    ViewInterface view_interface; //in order to handle interface with activity

    SmartMGApplication app = null;
    magnetLibMain lib_main = null;
    surveyoperation survey_operation = null;
    crossoperation cross_operation = null;
    Handler handler = null;

    int tab_selected = 0; //0 : vertical, 1 : cross

    /**
     * Rebuilt on each vertical result from the point names in row order.
     */
    ArrayAdapter<String> adapter_vertical_point = null;

    Button btn_vertical_item = null;
    Button btn_cross_item = null;
    LinearLayout lin_vertical = null;
    LinearLayout lin_cross = null;

    TableLayout table_menu = null;
    TableLayout table_list = null;
    TableLayout table_menu2 = null;
    TableLayout table_list2 = null;

    Spinner spinner_select_vertical_point = null;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The hosting activity must implement ViewInterface or this cast throws; progress dialogs
        // are shown and dismissed through it.
        view_interface = (ViewInterface)activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.point_list4,null);
        try{
            // setInit must come first since setFunc uses both operations; any exception is only
            // printed and the view is still returned.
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

        survey_operation = new surveyoperation(app.getMagnet_libmain());
        // Both operations report to the same ariseGenEvent, which tells their results apart by
        // sub-action code, 9000 for the vertical list and 11500 for the cross list.
        survey_operation.setEventListener(this);

        cross_operation = new crossoperation(app.getMagnet_libmain());
        cross_operation.setEventListener(this);
    }

    private void setView(View view) throws Exception {
        btn_vertical_item = (Button)view.findViewById(R.id.btn_vertical_item);
        btn_vertical_item.setOnClickListener(listener);
        btn_cross_item = (Button)view.findViewById(R.id.btn_cross_item);
        btn_cross_item.setOnClickListener(listener);

        lin_vertical = (LinearLayout)view.findViewById(R.id.lin_vertical);
        lin_cross = (LinearLayout)view.findViewById(R.id.lin_cross);

        table_menu = (TableLayout)view.findViewById(R.id.table_menu);
        table_list = (TableLayout)view.findViewById(R.id.table_list);
        table_menu2 = (TableLayout)view.findViewById(R.id.table_menu2);
        table_list2 = (TableLayout)view.findViewById(R.id.table_list2);

        spinner_select_vertical_point = (Spinner)view.findViewById(R.id.spinner_select_vertical_point);
        // The spinner position is used as a child index of table_list, which relies on names and
        // rows being added in the same loop; a bad index or cast ends in the catch and no cross
        // request is sent.
        spinner_select_vertical_point.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                try{
                    AddPointTableRow4 r = (AddPointTableRow4)table_list.getChildAt(position);
                    // The cross list is requested for the selected vertical point's plan survey
                    // point index.
                    requestCrossList(r.m_point.getPlanSurveyPointIndex());
                }catch(Exception e){
                    e.printStackTrace();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    private void setFunc() throws Exception {
        initTableMenuView();
        requestVerticalList();
    }

    /**
     * 항목보기 타이틀 화면 만들기
     * @throws Exception
     */
    private void initTableMenuView() throws Exception {
        // Each tab has its own header row class, and both post to table_row_handler, which uses
        // tab_selected to pick the table they act on.
        table_menu.addView(new AddPointTableRow4(getActivity().getApplicationContext(), table_row_handler), new TableRow.LayoutParams(
                TableRow.LayoutParams.MATCH_PARENT,
                TableRow.LayoutParams.WRAP_CONTENT));

        table_menu2.addView(new AddPointTableRow4c(getActivity().getApplicationContext(), table_row_handler), new TableRow.LayoutParams(
                TableRow.LayoutParams.MATCH_PARENT,
                TableRow.LayoutParams.WRAP_CONTENT));
    }

    /**
     * Shows a progress dialog that ariseGenEvent dismisses when the 9000 result arrives.
     */
    private void requestVerticalList() throws Exception{
        listpage lp = new listpage();
        lp.itemCount = 10;              // 페이지당 표시되는 아이템 카운트
        lp.startPage = 0;             // 표시되는 페이지 index (0부터 시작), 지정된 페이지 데이터를 가져온다.
        view_interface.showProgressDialog(getString(R.string.wait_msg));
        survey_operation.Get_JobList(lp);
    }

    /**
     * Unlike requestVerticalList, no dialog is shown here, though the 11500 result still reaches
     * the dismissal at the end of ariseGenEvent.
     */
    private void requestCrossList(int pick_SurveyPointIndex) throws Exception{
        listpage lp = new listpage();
        lp.itemCount = 10;              // 페이지당 표시되는 아이템 카운트
        lp.startPage = 0;             // 표시되는 페이지 index (0부터 시작), 지정된 페이지 데이터를 가져온다.
        // The only request field that differs from the vertical request; it selects the vertical
        // point the cross list belongs to.
        lp.pick_SurveyPointIndex = pick_SurveyPointIndex;
        cross_operation.Get_JobList(lp);
    }

    /**
     * table row 클릭 이벤트 처리
     */
    private void checkAction(int pos){
        // Example with CALL_TYPE 4000 on the vertical tab and three rows: a click at pos 2 toggles
        // row 2 and unchecks rows 0 and 1; with another CALL_TYPE or no bundle the other rows keep
        // their state, and the cross tab follows the same rule on table_list2.
        try{
            if(tab_selected == 0){
                for(int i = 0; i < table_list.getChildCount(); i ++){
                    AddPointTableRow4 tr = (AddPointTableRow4)table_list.getChildAt(i);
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
            }else{
                for(int i = 0; i < table_list2.getChildCount(); i ++){
                    AddPointTableRow4c tr = (AddPointTableRow4c)table_list2.getChildAt(i);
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
            }
        }catch(Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Only the visible tab's table is read, so points checked on the hidden tab are left out; the
     * result is empty when nothing is checked there.
     */
    public Vector<measurepoint> requestSelectedItemList() throws Exception{
        Vector<measurepoint> vtr = new Vector<measurepoint>();
        if(tab_selected == 0){
            for(int i = 0; i < table_list.getChildCount(); i ++){
                AddPointTableRow4 tr = (AddPointTableRow4)table_list.getChildAt(i);
                if(tr.getChecked()){
                    vtr.add(tr.getMeasurepoint());
                }
            }
        }else{
            for(int i = 0; i < table_list2.getChildCount(); i ++){
                AddPointTableRow4c tr = (AddPointTableRow4c)table_list2.getChildAt(i);
                if(tr.getChecked()){
                    vtr.add(tr.getMeasurepoint());
                }
            }
        }
        return vtr;
    }

    /***********************************************
     *  Custom Event Listener
     ***********************************************/

    public View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int id = v.getId();
            // Pressing the button of the tab already shown does nothing; each switch swaps which
            // layout is visible and which button gets the pressed background.
            if(id == R.id.btn_vertical_item){
                if(tab_selected == 1){
                    tab_selected = 0;
                    lin_vertical.setVisibility(View.VISIBLE);
                    lin_cross.setVisibility(View.GONE);

                    btn_vertical_item.setBackgroundResource(R.drawable.button_left_n);
                    btn_cross_item.setBackgroundResource(R.drawable.button_right_p);
                }
            }else if(id == R.id.btn_cross_item){
                if(tab_selected == 0){
                    // The cross tab opens only after at least one vertical row exists, since cross
                    // lists are requested through a vertical point; otherwise a toast is shown and
                    // tab_selected stays 0.
                    if(table_list.getChildCount() > 0){

                        tab_selected = 1;
                        lin_cross.setVisibility(View.VISIBLE);
                        lin_vertical.setVisibility(View.GONE);

                        btn_vertical_item.setBackgroundResource(R.drawable.button_left_p);
                        btn_cross_item.setBackgroundResource(R.drawable.button_right_n);
                    }else{
                        Toast.makeText(getActivity(), R.string.not_exist_vertical_point_list, Toast.LENGTH_SHORT).show();
                    }
                }
            }
        }
    };


    /***********************************************
     * Custom Handler
     ***********************************************/

    public Handler table_row_handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            Bundle bd = msg.getData();
            // Both branches read flag 100 with the row index under "pos" and flag 200 with the
            // header state under the key "200"; they differ only in the table and row class they
            // act on.
            if(tab_selected == 0){
                int flag = bd.getInt("flag");

                if(flag == 100){ //click event
                    int pos = bd.getInt("pos");
                    checkAction(pos);
                }else if(flag == 200){ //header check event
                    for(int i = 0; i < table_list.getChildCount(); i ++){
                        AddPointTableRow4 tr = (AddPointTableRow4)table_list.getChildAt(i);
                        // Every row of the visible tab's table gets the same header state.
                        tr.setChecked(msg.getData().getBoolean(String.valueOf(200)));
                    }
                    table_list.invalidate();
                }
            }else{
                int flag = msg.getData().getInt("flag");

                if(flag == 100){ //click event
                    int pos = bd.getInt("pos");
                    checkAction(pos);
                }else if(flag == 200){ //header check event
                    for(int i = 0; i < table_list2.getChildCount(); i ++){
                        AddPointTableRow4c tr = (AddPointTableRow4c)table_list2.getChildAt(i);
                        tr.setChecked(msg.getData().getBoolean(String.valueOf(200)));
                    }
                    table_list2.invalidate();
                }
            }
        }
    };

    @Override
    public void ariseGenEvent(senderObject ret, String caller, int flag) {
        Log.i(TAG, "####  str = "+caller+", action = "+flag);

        // Only event flag 10400 is handled; anything else is just logged.
        if(flag == 10400){

            // With the fragment detached there is no activity for toasts or rows, so only the
            // dialog is closed.
            if(getActivity() == null){
                view_interface.dismissProgressDialog();
                return;
            }

            // When logoutConcurrent returns true, handling ends here without reaching the
            // dismissal at the end.
            if(app.logoutConcurrent(ret.getRetCode(), getActivity())){
                return;
            }

            if( ret.getSubActionCode() == 9000 ){
                switch (ret.getRetCode()) {
                    case 1:
                        if(ret == null) break;

                        Vector res = ret.getRetObject();
                        // Sized to the result, so an empty result gives the spinner an adapter
                        // with no entries.
                        String[] arrNames = new String[res.size()];

                        if(res.size() > 0){
                            measurepoint mp = null;
                            int cnt = res.size();
                            for(int i = 0; i < cnt; i ++){
                                // Every element is cast to measurepoint, and each gets the current
                                // work's display and coordinate settings before its geoid check.
                                mp = (measurepoint)res.elementAt(i);
                                mp.setDisplayValue(app.getCurrentWorkInfo().workDisplay);
                                mp.setWorkCoord(app.getCurrentWorkInfo().workCoord);
                                ////////// check geoid height value //////////
                                if(mp.geoid_H == 0) mp.geoid_H = Util.getGeoidHeight(getActivity(), mp);
                                ////////// end of check geoid height value //////////
                                mp.autoCalcByOne();
                                // The row's index is the loop index i, which is also the point's
                                // spot in arrNames, so spinner position and row position match.
                                table_list.addView(new AddPointTableRow4(getActivity().getApplicationContext(), mp, i, table_row_handler), new TableRow.LayoutParams(
                                        TableRow.LayoutParams.MATCH_PARENT,
                                        TableRow.LayoutParams.WRAP_CONTENT));

                                arrNames[i] = mp.getMeasurePointName();
                            }
                        }

                        adapter_vertical_point = new ArrayAdapter<String>(getActivity(), R.layout.spinner_custom_item, arrNames);
                        adapter_vertical_point.setDropDownViewResource(R.layout.spinner_custom_dropdown_item);
                        spinner_select_vertical_point.setAdapter(adapter_vertical_point);

                        break;
                    case -1: //데이터가 없는 경우
                        try{
                            Toast.makeText(getActivity(), ret.getMessage() + ", retCode = "+ret.getRetCode(), Toast.LENGTH_SHORT).show();
                        }catch(Exception e){
                            e.printStackTrace();
                        }
                        break;
                }
            }else if(ret.getSubActionCode() == 11500){
                switch (ret.getRetCode()) {
                    case 1:
                        if(ret == null) break;

                        // Old cross rows are removed first, so each cross result replaces the list
                        // instead of appending to it.
                        table_list2.removeAllViews();

                        AddPointTableRow4c tr_last = (AddPointTableRow4c)table_menu2.getChildAt(0);
                        // The header row is unchecked because every new cross row starts
                        // unchecked.
                        tr_last.setChecked(false);

                        Vector res = ret.getRetObject();
                        // Rows are built only when the first element is non-null; otherwise
                        // table_list2 stays empty.
                        if(res.size() > 0 && res.get(0) != null){
                            measurepoint mp = null;
                            int cnt = res.size();
                            for(int i = 0; i < cnt; i ++){
                                mp = (measurepoint)res.elementAt(i);
                                mp.setDisplayValue(app.getCurrentWorkInfo().workDisplay);
                                mp.setWorkCoord(app.getCurrentWorkInfo().workCoord);

                                ////////// check geoid height value //////////
                                mp.setDisplayValue(app.getCurrentWorkInfo().workDisplay);
                                mp.setWorkCoord(app.getCurrentWorkInfo().workCoord);
                                // As for vertical points, a geoid height of 0 is filled through
                                // Util.getGeoidHeight before autoCalcByOne.
                                if(mp.geoid_H == 0) mp.geoid_H = Util.getGeoidHeight(getActivity(), mp);
                                ////////// end of check geoid height value //////////

                                mp.autoCalcByOne();
                                // The index i is the row's position in table_list2, which
                                // checkAction compares with the clicked pos on the cross tab.
                                table_list2.addView(new AddPointTableRow4c(getActivity().getApplicationContext(), mp, i, table_row_handler), new TableRow.LayoutParams(
                                        TableRow.LayoutParams.MATCH_PARENT,
                                        TableRow.LayoutParams.WRAP_CONTENT));
                            }
                        }
                        table_list2.invalidate();
                        break;
                    // This path toasts the library message and code, leaves table_list2 as it is,
                    // and is used for both the vertical and the cross request.
                    case -1: //데이터가 없는 경우
                        try{
                            Toast.makeText(getActivity(), ret.getMessage() + ", retCode = "+ret.getRetCode(), Toast.LENGTH_SHORT).show();
                        }catch(Exception e){
                            e.printStackTrace();
                        }
                        break;
                }
            }
            // Reached for both sub-actions and for any return code, including ones the switches do
            // not handle.
            view_interface.dismissProgressDialog();
        }
    }
}
