/*
 * Fragment that lists points fetched through the mag+ library. On view creation it builds a
 * designoperarion on the application's library handle, registers itself as its listener, adds an
 * AddPointTableRow5 built without a point to the menu table, and requests the first page of 10
 * items while a progress dialog shows. The reply arrives in ariseGenEvent, which, for action 10400
 * with sub-action 5100 and return code 1, fills table_list with one AddPointTableRow5 per
 * measurepoint after setting its display values, coordinate system and geoid height. Row events
 * reach table_row_handler as a bundle flag: 100 toggles one row and 200 sets every row.
 * requestSelectedItemList collects the checked rows' points.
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
import com.quadaro.fisdrone.utility.Util;
import com.quadaro.fisdrone.view.ViewInterface;
import com.quadaro.magnetlib.job.designoperarion;
import com.quadaro.magnetlib.job.listpage;
import com.quadaro.magnetlib.job.measurepoint;
import com.quadaro.magnetlib.magnetListner;
import com.quadaro.magnetlib.senderObject;
import com.quadaro.polarisms.R;

import java.util.Vector;

public class pointList5 extends Fragment implements magnetListner {

    final static String TAG = "pointList5";

    // interface
    ViewInterface view_interface;

    // custom UI
    TableLayout table_menu = null;
    TableLayout table_list = null;

    // application
    SmartMGApplication app = null;

    // mag+ library
    designoperarion design_operation = null;
    Handler handler = null;

    // interface
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The host activity must implement ViewInterface, or this cast throws.
        view_interface = (ViewInterface)activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View retView = inflater.inflate(R.layout.point_list5, null);

        // 初期設定
        try {
            // The order matters: setFunc uses the tables found by setView and the design_operation
            // built by setInit. An exception at any step is printed, and the view is returned
            // partly set up.
            setInit();
            setView(retView);
            setFunc();
        }
        catch (Exception e) {
            e.printStackTrace();
        }

        return retView;
    }

    public void onResuem() {
        super.onResume();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

    }

    private void setInit() throws Exception {
        // application 설정
        app = (SmartMGApplication)getActivity().getApplicationContext();
        // mag+ library
        design_operation = new designoperarion(app.getMagnet_libmain());
        // Registers this fragment so library replies come back through ariseGenEvent.
        design_operation.setEventListener(this);
    }

    private void setView(View retView) throws Exception {
        // table layout (menu)
        table_menu = retView.findViewById(R.id.table_menu);

        // table layout (list)
        table_list = retView.findViewById(R.id.table_list);
    }

    private void setFunc() throws Exception {
        // table layout (menu)
        initTableMenuView();

        // server list 요청
        requestList();
    }

    private void initTableMenuView() throws Exception {
        // The menu row shares table_row_handler with the list rows, so its messages go through the
        // same flag switch.
        table_menu.addView(new AddPointTableRow5(getActivity().getApplicationContext(), table_row_handler),
                new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT, TableRow.LayoutParams.WRAP_CONTENT));
    }

    private void requestList() throws Exception {
        listpage list_page = new listpage();
        // Asks for the first page, with at most 10 items.
        list_page.itemCount = 10;
        list_page.startPage = 0;

        // The dialog stays up until ariseGenEvent receives the 10400 reply.
        view_interface.showProgressDialog(getString(R.string.wait_msg));
        design_operation.Get_JobList(list_page);
    }

    public Vector<measurepoint> requestSelectedItemList() throws Exception {
        Vector<measurepoint> selectedItemList = new Vector<>();
        // Each child is cast to AddPointTableRow5, which holds because ariseGenEvent adds only
        // such rows to table_list.
        for(int i = 0; i < table_list.getChildCount(); i++) {
            AddPointTableRow5 addPointTableRow = (AddPointTableRow5)table_list.getChildAt(i);
            if(addPointTableRow.getChecked()) selectedItemList.add(addPointTableRow.getMeasurepoint());
        }
        return selectedItemList;
    }

    // 테이블 이벤트 처리 핸들러
    public Handler table_row_handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            Bundle bd = msg.getData();
            // A missing flag reads as 0, matches no case and is ignored.
            int flag = bd.getInt("flag");
            switch (flag) {
                case 100: {
                    checkAction(bd.getInt("pos"));
                    break;
                }
                case 200: {
                    for(int i = 0; i < table_list.getChildCount(); i++) {
                        AddPointTableRow5 addPointTableRow = (AddPointTableRow5)table_list.getChildAt(i);
                        // The boolean for flag 200 is stored under the key "200", and every row is
                        // set to that value.
                        addPointTableRow.setChecked(msg.getData().getBoolean(String.valueOf(200)));
                    }
                    table_list.invalidate();

                    break;
                }
            }
        }
    };

    private void checkAction(int pos) {
        try {
            for (int i = 0; i < table_list.getChildCount(); i++) {
                AddPointTableRow5 addPointTableRow = (AddPointTableRow5) table_list.getChildAt(i);
                // Toggles the tapped row. When the application bundle's CALL_TYPE is 2000 or 4000
                // every other row is unchecked, making the choice single, e.g. with row 1 checked,
                // a tap on row 2 checks row 2 and unchecks row 1. Under other call types the other
                // rows keep their state.
                if (i == pos) {
                    addPointTableRow.setChecked( !addPointTableRow.getChecked() );
                }
                else if (app.getBundle() != null && (app.getBundle().getInt("CALL_TYPE") == 2000 || app.getBundle().getInt("CALL_TYPE") == 4000)) {
                    addPointTableRow.setChecked( false );
                }
            }
        }
        catch(Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void ariseGenEvent(senderObject sender, String str, int action) {
        Log.i(TAG, "####  str = " + str + ", action = " + action);
        if(action == 10400) {
            // When logoutConcurrent returns true the method returns here, and the
            // dismissProgressDialog call below is skipped.
            if(app.logoutConcurrent(sender.getRetCode(), getActivity()))      return;

            int subActionCode = sender.getSubActionCode();
            // Other sub-actions skip the list update but still reach the dialog dismissal.
            if(subActionCode == 5100) {       // 해당 code로만 진입
                int ret = sender.getRetCode();
                switch (ret) {
                    case -1: {
                        try {
                            Toast.makeText(getActivity(), sender.getMessage() + ", retCode = " + sender.getRetCode(), Toast.LENGTH_SHORT).show();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        break;
                    }
                    case 1: {
                        if (sender == null) break;
                        try {
                            // Cleared first so a repeated reply does not duplicate rows.
                            table_list.removeAllViews();
                            Vector result = sender.getRetObject();

                            // Only the first element is checked for null. Each index i becomes the
                            // row's position, matching the child index that checkAction compares
                            // against.
                            if (result.size() > 0 && result.get(0) != null) {
                                for (int i = 0; i < result.size(); i++) {
                                    measurepoint result_point = (measurepoint) result.elementAt(i);

                                    // 측량점 표시 변경값 넘기기
                                    result_point.setDisplayValue(app.getCurrentWorkInfo().workDisplay);

                                    // 측량점 측지계 넘기기
                                    result_point.setWorkCoord(app.getCurrentWorkInfo().workCoord);

                                    // 측량점 좌표변환 | 지오이드고 계산
                                    if (result_point.geoid_H == 0) result_point.geoid_H = Util.getGeoidHeight(getActivity(), result_point);
                                    // Runs after the display values and coordinate system are set,
                                    // so the calculation uses the current work's settings.
                                    result_point.autoCalcByOneNoCalib();

                                    // result.elementAt(i) is the same object as result_point, so
                                    // the row receives the prepared point.
                                    table_list.addView(new AddPointTableRow5(getActivity().getApplicationContext(), (measurepoint) result.elementAt(i), i, table_row_handler),
                                            new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT, TableRow.LayoutParams.WRAP_CONTENT));
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                    }
                }
            }

            // Dismissed for every 10400 reply, unless the logout check returned early.
            view_interface.dismissProgressDialog();
        }
    }

}
