/*
 * Lists the current job's measure points in a checkable table and returns the checked ones on
 * request. setInit creates a currentoperation bound to this fragment as listener, and setFunc adds
 * a header row and asks for page 0 with 10 items, showing a progress dialog. The reply arrives in
 * ariseGenEvent, which rebuilds table_list with one AddPointTableRow1 per point. Rows and the
 * header report taps through table_row_handler messages: flag 100 toggles one row, and flag 200
 * sets every row. requestSelectedItemList then collects the checked rows' points.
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

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.quadaro.fisdrone.SmartMGApplication;
import com.quadaro.fisdrone.utility.Util;
import com.quadaro.fisdrone.view.ViewInterface;
import com.quadaro.magnetlib.job.currentoperation;
import com.quadaro.magnetlib.job.listpage;
import com.quadaro.magnetlib.job.measurepoint;
import com.quadaro.magnetlib.magnetListner;
import com.quadaro.magnetlib.senderObject;
import com.quadaro.polarisms.R;

import java.util.Vector;

public class pointList1 extends Fragment implements magnetListner {
    final static String TAG = "pointList1";
    ViewInterface view_interface;
    SmartMGApplication app = null;
    /**
     * Created per view in setInit, with this fragment as its event listener, so the list reply
     * comes back through ariseGenEvent.
     */
    currentoperation current_operation = null;
    Handler handler = null;

    TableLayout table_menu = null;
    /**
     * Holds only AddPointTableRow1 children, because every loop below casts each child to that
     * type.
     */
    TableLayout table_list = null;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The host activity must implement ViewInterface, or this cast throws.
        view_interface = (ViewInterface) activity;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.point_list1, null);

        try {
            // setInit must run first because setFunc uses current_operation and app; setView must
            // run before setFunc, which adds rows to the tables.
            setInit();
            setView(view);
            setFunc();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return view;
    }

    public void onResuem() {
        super.onResume();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    private void setInit() throws Exception {
        app = (SmartMGApplication) this.getActivity().getApplicationContext();
        // point list 에서 사용할 오퍼레이션객체 생성 및 리스너 설정
        current_operation = new currentoperation(app.getMagnet_libmain());
        // The listener is registered before requestList sends the request, so the reply cannot be
        // missed.
        current_operation.setEventListener(this);
    }

    private void setView(View view) throws Exception {
        table_menu = (TableLayout) view.findViewById(R.id.table_menu);
        table_list = (TableLayout) view.findViewById(R.id.table_list);
    }

    private void setFunc() throws Exception {
        initTableMenuView();
        requestList();
    }

    private void initTableMenuView() throws Exception {
        // The header row shares table_row_handler, which is how its all-select button sends flag
        // 200.
        table_menu.addView(new AddPointTableRow1(getActivity().getApplicationContext(), table_row_handler), new TableRow.LayoutParams(TableRow.LayoutParams.FILL_PARENT, TableRow.LayoutParams.WRAP_CONTENT));
    }

    private void requestList() throws Exception {
        listpage lp = new listpage();
        // The request asks only for the first page (startPage 0) of 10 items.
        lp.itemCount = 10;
        lp.startPage = 0;
        // The progress dialog stays up until ariseGenEvent handles action 10400.
        view_interface.showProgressDialog(getString(R.string.wait_msg));
        current_operation.Get_JobList(lp);
    }

    public Vector<measurepoint> requestSelectedItemList() throws Exception {
        Vector<measurepoint> retObject = new Vector<>();
        // The result follows table order and is empty when no row is checked.
        for (int i=0; i<table_list.getChildCount(); i++) {
            AddPointTableRow1 row = (AddPointTableRow1) table_list.getChildAt(i);
            if (row.getChecked()) {
                retObject.add(row.getMeasurepoint());
            }
        }
        return retObject;
    }

    /**
     * index is a child position in table_list; in the radio-style modes a tap on row 2 toggles row
     * 2 and clears every other row, while in other modes the other rows keep their state.
     */
    private void checkAction(int index) {
        try {
            AddPointTableRow1 row = null;
            for (int i=0; i<table_list.getChildCount(); i++) {
                row = (AddPointTableRow1) table_list.getChildAt(i);
                if (i == index) {
                    // 체크한 항목에 대해서만 체크볼린을 토글한다.
                    row.setChecked(!row.getChecked());
                } else {
                    // 호출시 포인트 입력, 지정점 입력 항목의 경우 리스트가 모두 라디오 버튼 형태로 작동해야 한다.
                    if(app.getBundle()!=null&&(app.getBundle().getInt("CALL_TYPE") == 2000 || app.getBundle().getInt("CALL_TYPE") == 4000)) {
                        // Only rows other than the tapped one are cleared, so tapping a checked
                        // row still unchecks it.
                        row.setChecked(false);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Created when the fragment is constructed, so it runs on that thread's looper; a message with
     * a flag other than 100 or 200 is ignored.
     */
    public Handler table_row_handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            Bundle bundle = msg.getData();
            int gubun = bundle.getInt("flag");
            switch (gubun) {
                case 100:
                    int index = bundle.getInt("pos");
                    checkAction(index);
                    break;

                case 200:
                    // 모두버튼을 눌렀으므로 전체 항목을 체크해야한다.
                    for (int i=0; i<table_list.getChildCount(); i++) {
                        AddPointTableRow1 row = (AddPointTableRow1) table_list.getChildAt(i);
                        // Every row takes the same boolean stored under the key "200", so one
                        // message either checks all rows or clears them all.
                        row.setChecked(msg.getData().getBoolean(String.valueOf(200)));
                    }
                    // Forces a redraw after the bulk change.
                    table_list.invalidate();
                    break;
            }
        }
    };

    @Override
    public void ariseGenEvent(senderObject retobj, String listenerNm, int actionCode) {
        Log.i("pointList1","####  str = "+listenerNm+", action = "+actionCode);
        // Only action 10400 is handled here; all other events are only logged.
        if(actionCode == 10400) {
            // With no activity, the progress dialog is still closed, but no rows are built because
            // building them needs the activity.
            if(getActivity() == null){
                view_interface.dismissProgressDialog();
                return;
            }
            // When logoutConcurrent returns true, the rest is skipped, including the closing of
            // the progress dialog below.
            if(app.logoutConcurrent(retobj.getRetCode(), getActivity())){return;}
            switch (retobj.getSubActionCode()) {
                case 9500:
                    switch (retobj.getRetCode()) {
                        case -1:
                            // A failed request (retCode -1) shows the library's message and code
                            // and leaves the old rows in place.
                            try { Toast.makeText(getActivity(), retobj.getMessage()+", retCode = "+retobj.getRetCode(), Toast.LENGTH_SHORT).show();} catch (Exception e) { e.printStackTrace();}
                            break;
                        case 1:
                            if (retobj != null) {
                                // The table is cleared first, so the new list replaces the old
                                // rows instead of being added to them.
                                if (table_list != null) { table_list.removeAllViews();}
                                Vector<measurepoint> selectedList = (Vector<measurepoint>) retobj.getRetObject();
                                if (selectedList.size() > 0) {
                                    // Only the first element is checked for null before the list
                                    // is built.
                                    if (selectedList.get(0) != null) {
                                        int row_count = 0;
                                        for (int i=0; i<selectedList.size(); i++) {
                                            measurepoint mp = selectedList.elementAt(i);
                                            mp.setDisplayValue(app.getCurrentWorkInfo().workDisplay);
                                            mp.setWorkCoord(app.getCurrentWorkInfo().workCoord);
                                            // 온라인 지오이드 조회 누락 시 오프라인 셋팅
                                            if(mp.geoid_H == 0){
                                                // A geoid height of exactly 0 is treated as not
                                                // fetched, so it is always recomputed offline.
                                                mp.geoid_H = Util.getGeoidHeight(getActivity(), mp);
                                            }
                                            mp.autoCalcByOne();
                                            // row_count grows with each added row, so each row's
                                            // index equals its child position, which checkAction
                                            // compares against.
                                            table_list.addView(new AddPointTableRow1(getActivity().getApplicationContext(), mp, row_count, table_row_handler), new TableRow.LayoutParams(TableRow.LayoutParams.FILL_PARENT, TableRow.LayoutParams.WRAP_CONTENT));
                                            row_count++;
                                        }
                                    }
                                }
                            }
                            break;
                    }
                    break;
            }
            // Reached for every 10400 event unless an early return ran, including unknown
            // sub-action codes.
            view_interface.dismissProgressDialog();
        }
    }
}
