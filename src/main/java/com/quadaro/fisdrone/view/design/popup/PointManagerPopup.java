/*
 * Shows a full-screen dialog that lists the current work's design points and lets the user check
 * one row, jump to a row by name or number, open its details, or hand it back to the caller.
 * onCreateDialog runs setInit, setView and setFunc in that order, and setFunc asks designoperarion
 * for the list with this fragment as its listener. The answer arrives in ariseGenEvent, which
 * prepares each point, rebuilds data_list through orderPointName and fills the number spinner. The
 * click, search and selection methods all read that shared data_list.
 */
package com.quadaro.fisdrone.view.design.popup;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quadaro.fisdrone.utility.Util;
import com.quadaro.fisdrone.view.design.ViewPointDetailtPopupDialog;
import com.quadaro.fisdrone.view.design.adapter.PointManagerPopupAdapter;
import com.quadaro.fisdrone.view.design.vo.PointManagerVO;
import com.quadaro.magnetlib.job.designoperarion;
import com.quadaro.magnetlib.job.listpage;
import com.quadaro.magnetlib.job.measurepoint;
import com.quadaro.magnetlib.magnetListner;
import com.quadaro.magnetlib.senderObject;
import com.quadaro.polarisms.R;
import com.quadaro.smartmagnetts.view.TSBaseDialogFragment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Vector;

public class PointManagerPopup extends TSBaseDialogFragment implements magnetListner, View.OnClickListener
{
    public static final String TAG = "PointManagerPopup";
    /**
     * Created in setInit with this fragment as its event listener, so results of Get_JobList come
     * back through ariseGenEvent.
     */
    designoperarion design_operation = null;
    PointManagerPopupAdapter pointManagerPopupAdapter = null;
    /**
     * Rows shown in the list, one per design point. It stays null until the first load reaches
     * orderPointName and is then replaced whole on each reload or reorder, which is why several
     * handlers check it for null first.
     */
    Vector<PointManagerVO> data_list = null;
    /**
     * Starts false, so the first load shows the design point list reversed; each tap on the name
     * header flips it.
     */
    boolean name_order = false;

    TextView tv_title_point_name = null;
    RecyclerView common_recycler_view = null;

    EditText et_find_point = null;
    Button btn_find_point = null;
    Spinner spinner_find_point = null;

    public PointManagerPopup() {}

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The view is inflated and wired before the builder gets it, so everything the dialog
        // shows is set up inside this method.
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), AlertDialog.THEME_HOLO_DARK);
        //inflate view

        LayoutInflater inflater = getActivity().getLayoutInflater();
        View v = inflater.inflate(R.layout.point_management_popupdialog, null);
        try {
            // Order matters: setInit builds the adapter that setView attaches to the RecyclerView,
            // and setFunc sends the request only after the listener is registered. An exception is
            // printed and the dialog is still created.
            setInit();
            setView(v);
            setFunc();
        } catch (Exception e) {
            e.printStackTrace();
        }
        builder.setView(v);
        return builder.create();
    }

    @Override
    public void onStart() {
        super.onStart();
        if (getDialog() != null) {
            // The layout is set here rather than in onCreateDialog because the window exists only
            // once the dialog has been created, and it makes the popup fill the screen.
            getDialog().getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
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
        design_operation = new designoperarion(app.getMagnet_libmain());
        design_operation.setEventListener(this);
        // The adapter gets pmlItemClickListener here; that field is initialized before setInit
        // runs, so it is not null at this point.
        pointManagerPopupAdapter = new PointManagerPopupAdapter(getActivity(), pmlItemClickListener);
    }


    /**
     * 포인트 클릭 리스너
     */
    public PointManagerPopupAdapter.OnItemClickListener pmlItemClickListener = new PointManagerPopupAdapter.OnItemClickListener()
    {
        @Override
        public void onItemClick(View v, int position)
        {
            // Row taps keep at most one row checked. Example: row 2 is checked and row 5 is
            // tapped, so row 2 is unchecked and row 5 checked; tapping row 5 again unchecks it and
            // leaves nothing selected.
            PointManagerVO vo = data_list.elementAt(position);
            //전체 UNchecked
            for(int i=0; i<data_list.size(); i++)
            {
                // The tapped row is skipped here so that its own state is toggled only once,
                // below.
                if(i == position)  continue;
                else
                {
                    if(data_list.elementAt(i).isChecked())
                    {
                        data_list.elementAt(i).setChecked(!data_list.elementAt(i).isChecked());
                        pointManagerPopupAdapter.notifyItemChanged(i);
                    }
                }
            }
            vo.setChecked(!vo.isChecked());
            pointManagerPopupAdapter.notifyItemChanged(position);
        }
    };


    @Override
    protected void setView(View v) throws Exception {
        super.setView(v);

        tv_title_point_name =  v.findViewById(R.id.tv_title_point_name);
        tv_title_point_name.setOnClickListener(this);

        common_recycler_view = v.findViewById(R.id.common_recycler_view);
        common_recycler_view.setLayoutManager(new LinearLayoutManager(getActivity()));
        common_recycler_view.setAdapter(pointManagerPopupAdapter);

        et_find_point = v.findViewById(R.id.et_find_point);
        btn_find_point = v.findViewById(R.id.btn_find_point);
        spinner_find_point = v.findViewById(R.id.spinner_find_point);
        // Called after the three search fields are found, because initPointFind attaches listeners
        // to them.
        initPointFind();

        v.findViewById(R.id.btn_close).setOnClickListener(this);
        v.findViewById(R.id.btn_detail_point).setOnClickListener(this);
        v.findViewById(R.id.btn_select_point).setOnClickListener(this);
    }

    @Override
    protected void setFunc() throws Exception {
        super.setFunc();
        try {
            requestPointList();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void requestPointList() throws Exception
    {
        // Any open progress dialog is dismissed before a new one is shown, so repeated requests,
        // such as a reload after the detail dialog, do not stack dialogs; ariseGenEvent dismisses
        // it when the answer comes.
        view_interface.dismissProgressDialog();

        listpage page = new listpage();
        // Asks for the first page, page 0, with 10 items per page.
        page.itemCount = 10;
        page.startPage = 0;

        view_interface.showProgressDialog(getString(R.string.wait_msg));
        design_operation.Get_JobList(page);
    }

    /**
     * spiner 지정 항목 set
     */
    private void setPointFindList()
    {
        if(data_list == null) return;
        // Spinner entries come from Util.getPointFindList for the current row count; the spinner
        // listener below reads each entry as a 1-based row number.
        List listItem = Util.getPointFindList(data_list.size());
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(getActivity(), R.layout.spinner_measure_custom_item, listItem);
        adapter.setDropDownViewResource(R.layout.spinner_custom_dropdown_item);
        spinner_find_point.setAdapter(adapter);
    }

    /**
     * point find init
     */
    private void initPointFind()
    {
        btn_find_point.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // The trimmed text is used only to reject blank input; matching uses the text as
                // typed, so leading or trailing spaces must also appear in the name.
                String str_find = et_find_point.getText().toString();
                if(data_list != null && !TextUtils.isEmpty(str_find.trim()))
                {
                    int index = -1;
                    for(int i=0; i<data_list.size(); i++)
                    {
                        measurepoint mp = data_list.elementAt(i).getM_point();
                        String point_name = null;
                        if(mp != null)
                        {
                            point_name = mp.getMeasurePointName();
                            // String.contains is case-sensitive, and the loop stops at the first
                            // matching row in list order; rows without a point are skipped. If
                            // nothing matches, the list does not move.
                            if(point_name.contains(str_find))
                            {
                                index = i;
                                break;
                            }
                        }
                    }
                    if(index != -1)
                    {
                        common_recycler_view.scrollToPosition(index);
                    }
                }
            }
        });

        spinner_find_point.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                try {
                    String str_find = (String) parent.getSelectedItem();
                    // The entry is parsed as a 1-based row number. Example: "10" with 25 rows
                    // scrolls to position 9, while 0 or 26 is ignored. A non-numeric entry throws
                    // and is only printed.
                    int find = Integer.parseInt(str_find);
                    if(find <= 0 || find > data_list.size()) return;
                    common_recycler_view.scrollToPosition(find-1);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            @Override
            public void onNothingSelected(AdapterView<?> parent) { }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId())
        {
            /** 닫기 */
            case R.id.btn_close:
                closePopup();
                break;
            /** 상세 정보 */
            case R.id.btn_detail_point:
                // The detail button does nothing on an empty or unloaded list; otherwise it needs
                // a checked row and shows a toast when none is checked.
                if(data_list == null || data_list.size() <= 0 ) return;

                int index = getSelectPointIdx();
                if(index != -1)
                {
                    viewPointDetailInfoDialog(index);
                }
                else
                {
                    Util.showToast(mActivity, R.string.not_selected_point);
                }

                break;
            /** 선택 */
            case R.id.btn_select_point:
                actionSelectPoint();
                break;
            /** pointName order*/
            case R.id.tv_title_point_name:
                actionOrderByPointName();
                break;
            /** default */
            default:
                break;
        }
    }


    private void viewPointDetailInfoDialog(int index)
    {
        // 검색을 위해 설정한 태그명을 이용해 popup 열려있는지 여부 확인
        // 이미 열린 popup 이 없다면 popup open.
        if (getFragmentManager().findFragmentByTag(ViewPointDetailtPopupDialog.TAG) == null)
        {
            Bundle args = new Bundle();
            // "index" carries the point's own mpIndex from getSelectPointIdx, not its row position
            // in this list.
            args.putInt("index", index);
            args.putInt("data_type", 4);

            ViewPointDetailtPopupDialog design_menu_popup = new ViewPointDetailtPopupDialog();
            design_menu_popup.setTargetFragment(this, 30220);
            design_menu_popup.setArguments(args);
            design_menu_popup.show(getFragmentManager(), ViewPointDetailtPopupDialog.TAG);
            design_menu_popup.setDialogListener(new ViewPointDetailtPopupDialog.DialogListener() {
                @Override
                public void dialogListener(int code, boolean status) {
                    // When the detail dialog reports code -1 with status true, the list is
                    // requested again so the rows show the current data.
                    if(code == -1 && status) {
                        try {
                            requestPointList();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }

                @Override
                public void dialogListener(int code, int dataType, measurepoint mp) { }
            });
        }
    }

    /**
     * 현재 전체 list 중 체크된 index 반환
     * @return -1 : not checked point. pointidx : return checked point idx
     */
    public int getSelectPointIdx()
    {
        int index = -1;
        for(PointManagerVO point : data_list)
        {
            if(point.isChecked())
            {
                // Returns the checked row's point index, so this needs a checked row whose point
                // is set; -1 means no row is checked.
                index = point.getM_point().getMpIndex();
                break;
            }
        }
        return index;
    }

    public int getSelectPointPosition()
    {
        // Returns the row position of the first checked row, or -1. actionSelectPoint uses it to
        // test that a row is selected before calling getSelectPoint.
        int check_i = -1;
        for(int i=0; i<data_list.size(); i++)
        {
            if(data_list.elementAt(i).isChecked())
            {
                check_i = i;
                break;
            }
        }
        return check_i;
    }

    public PointManagerVO getSelectPoint()
    {
        PointManagerVO point_vo = null;
        for(int i=0; i<data_list.size(); i++)
        {
            // When no row is checked the loop ends holding the last row, and on an empty list it
            // returns null, so callers confirm a checked row first.
            point_vo = data_list.elementAt(i);
            if(point_vo.isChecked())
            {
                break;
            }
        }
        return point_vo;
    }

    /**
     * 포인트 선택
     */
    private void actionSelectPoint()
    {
        // An empty list or no checked row shows the "not selected" toast. Otherwise the result of
        // getSelectPoint is handed back with code -1.
        if(data_list == null || data_list.size() <= 0 || getSelectPointPosition() == -1) {
            Util.showToast(mActivity,R.string.not_selected_point);
            return;
        }
        PointManagerVO selectPoint = getSelectPoint();
        // The popup closes only when a dialog listener is set; without one the selection goes
        // nowhere and the popup stays open.
        if(mDialogListener != null)
        {
            mDialogListener.dialogListener(-1, selectPoint);
            closePopup();
        }
    }

    /**
     * pointname order
     */
    private void actionOrderByPointName()
    {
        name_order = !name_order;
        orderPointName();
    }

    private void orderPointName()
    {
        // Rows are rebuilt from the current work's design point list, not from the objects in the
        // server reply; an empty or missing list leaves the current rows unchanged.
        Vector mpoints = app.getCurrentWorkInfo().workMeasure.designPointList();
        if(mpoints == null || mpoints.size() <= 0) return;

        List<measurepoint> points = new ArrayList<>(mpoints);
        // This orders rows by the list's own order or its reverse and does not compare names.
        // Example: points A, B, C show as C, B, A while name_order is false and as A, B, C after
        // one header tap.
        if(!name_order) Collections.reverse(points);

        // A new Vector replaces the old rows, so all check marks are cleared and the adapter is
        // given the new list before it is notified.
        data_list = new Vector<>();
        for(measurepoint point : points)
        {
            PointManagerVO vo = new PointManagerVO();
            vo.setM_point(point);
            data_list.add(vo);
        }

        pointManagerPopupAdapter.setDate(data_list);

        pointManagerPopupAdapter.notifyDataSetChanged();
        common_recycler_view.invalidate();
    }

    @Override
    public void ariseGenEvent(senderObject object, String str, int action) {
        Log.i(TAG, "####  str = "+ str + ", action = "+ action);
        // Only action 10400 with sub-action code 5100 is handled; every other event is logged and
        // ignored.
        if(action == 10400) {
            view_interface.dismissProgressDialog();
            // If app.logoutConcurrent returns true for this return code, nothing more is done with
            // the reply.
            if(app.logoutConcurrent(object.getRetCode(), getActivity()))
            {
                return;
            }

            if(object.getSubActionCode() == 5100) {
                switch(object.getRetCode())
                {
                    case 1:
                        if(object == null)     return;

                        try
                        {
                            Vector ret = object.getRetObject();
                            if(ret != null) {

                                for(int i=0; i<ret.size(); i++)
                                {
                                    measurepoint mPoint = (measurepoint) ret.elementAt(i);
                                    // The loop stops at the first null element, so points after it
                                    // are not prepared.
                                    if(mPoint == null)   break;
                                    mPoint.setDisplayValue(app.getCurrentWorkInfo().workDisplay);
                                    mPoint.setWorkCoord(app.getCurrentWorkInfo().workCoord);
                                    // A geoid height of exactly 0 is treated as not yet set and
                                    // filled from Util.getGeoidHeight before the calculation runs.
                                    if(mPoint.geoid_H == 0)
                                    {
                                        mPoint.geoid_H = Util.getGeoidHeight(getActivity(), mPoint);
                                    }

                                    //cal
                                    mPoint.autoCalcByOneNoCalib();
                                }

                                orderPointName();
                            }

                            // This runs even when the reply holds no vector, so the spinner is
                            // rebuilt from whatever data_list holds at that moment.
                            setPointFindList();
                        }
                        catch(Exception e) {
                            e.printStackTrace();
                        }
                        break;
                    // A -1 return code shows the reply's message and code in a short toast; any
                    // other return code is ignored.
                    case -1:
                        try {
                            Toast.makeText(getActivity(), object.getMessage() + ", retCode = " + object.getRetCode(), Toast.LENGTH_SHORT).show();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                }
            }
        }
    }

}
