/*
 * Shows a full-screen dialog that lists measure points from one of three sets (design, stake or
 * current), lets the user check one row, find a row by name text or by number, flip the list
 * order, open a read-only detail view, and hand the checked point back through the dialog
 * listener. onCreateDialog runs setInit, setView and setFunc in that order: the adapter and the
 * currentoperation are created, the widgets are bound to them, and then the current list is read
 * from the work info or requested from the server. A server reply reaches ariseGenEvent because
 * this popup is the currentoperation's event listener. orderPointName turns the chosen source
 * vector into data_list, which the adapter, the search controls and the selection methods all read
 * by position. The design and stake sets come only from setPointList; until it is called those
 * tabs show an empty list.
 */
package com.quadaro.fisdrone.view.design.popup;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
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
import com.quadaro.magnetlib.job.currentoperation;
import com.quadaro.magnetlib.job.listpage;
import com.quadaro.magnetlib.job.measurepoint;
import com.quadaro.magnetlib.job.workinfo;
import com.quadaro.magnetlib.magnetListner;
import com.quadaro.magnetlib.senderObject;
import com.quadaro.polarisms.R;
import com.quadaro.smartmagnetts.view.TSBaseDialogFragment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Vector;

public class StakePointManagerPopup extends TSBaseDialogFragment implements View.OnClickListener, magnetListner {

    public static final String TAG = "StakePointManagerPopup";

    /**
     * Values of mPointType; orderPointName uses them to pick designList, stakeList or currentList
     * as the row source.
     */
    private final int POINT_TYPE_DESIGN = 1;
    private final int POINT_TYPE_STAKE = 2;
    private final int POINT_TYPE_CURRENT = 3;

    private currentoperation currentoperation = null;

    /**
     * Starts on the design set, so the first list built in setFunc or ariseGenEvent shows
     * designList even though setFunc loads currentList.
     */
    private int mPointType = POINT_TYPE_DESIGN;
    private PointManagerPopupAdapter pointManagerPopupAdapter = null;
    /**
     * Rows on screen, one PointManagerVO per point, in adapter order; replaced by every
     * orderPointName call, so positions and checks are valid only until the next rebuild.
     */
    private Vector<PointManagerVO> data_list = null;
    /**
     * False shows the source vector reversed and true keeps its order; nothing sorts by the point
     * names themselves.
     */
    private boolean name_order = false;

    // Controller
    private TextView tv_title_point_name = null;
    private RecyclerView common_recycler_view = null;
    private EditText et_find_point = null;
    private Button btn_find_point = null;
    private Spinner spinner_find_point = null;
    private Button btn_design = null;
    private Button btn_measure = null;
    private Button btn_current = null;

    // Data
    private Vector<measurepoint> designList = null;
    private Vector<measurepoint> stakeList = null;
    private Vector<measurepoint> currentList = null;

    public StakePointManagerPopup() { }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        final AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), 2);

        final View view = getActivity().getLayoutInflater().inflate(R.layout.stake_point_management_popupdialog, null);
        // A failure in any setup step is only printed, so the dialog is still built, possibly with
        // widgets left unbound.
        try {
            setInit();
            setView(view);
            setFunc();
        } catch (Exception e) {
            e.printStackTrace();
        }
        builder.setView(view);
        return builder.create();
    }

    @Override
    public void onStart() {
        super.onStart();
        if (getDialog() != null) {
            // Stretches the dialog window to fill the screen in both directions.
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

    /**
     *
     * -- init --
     */

    @Override
    protected void setInit() throws Exception {
        super.setInit();

        setCancelable(true);

        // Created before setView so the RecyclerView can be attached to it; row taps go to
        // pmlItemClickListener.
        pointManagerPopupAdapter = new PointManagerPopupAdapter(mActivity, pmlItemClickListener);

        currentoperation = new currentoperation(app.getMagnet_libmain());
        // Registering this popup routes the replies to Get_JobList into ariseGenEvent.
        currentoperation.setEventListener(this);

    }

    @Override
    protected void setView(View view) throws Exception {
        super.setView(view);

        tv_title_point_name = view.findViewById(R.id.tv_title_point_name);
        tv_title_point_name.setOnClickListener(this);

        common_recycler_view = view.findViewById(R.id.common_recycler_view);
        common_recycler_view.setLayoutManager(new LinearLayoutManager(mActivity));
        common_recycler_view.setAdapter(pointManagerPopupAdapter);

        et_find_point = view.findViewById(R.id.et_find_point);
        btn_find_point = view.findViewById(R.id.btn_find_point);
        spinner_find_point = view.findViewById(R.id.spinner_find_point);
        // Called after the find button and spinner are bound, since it attaches listeners to them.
        initPointFind();

        view.findViewById(R.id.btn_close).setOnClickListener(this);
        view.findViewById(R.id.btn_detail_point).setOnClickListener(this);
        view.findViewById(R.id.btn_select_point).setOnClickListener(this);

        btn_design = view.findViewById(R.id.btn_design);
        btn_design.setOnClickListener(this);

        btn_measure = view.findViewById(R.id.btn_measure);
        btn_measure.setOnClickListener(this);

        btn_current = view.findViewById(R.id.btn_current);
        btn_current.setOnClickListener(this);

    }

    @Override
    protected void setFunc() throws Exception {
        super.setFunc();

        // Cleared first so a list from an earlier open of this popup is not reused when the work
        // info has no current measure.
        currentList = null;
        workinfo currentWorkInfo = app.getCurrentWorkInfo();
        if (currentWorkInfo.currentMeasure != null) {
            currentList = currentWorkInfo.currentMeasure.designPointList();
        }

        // With no current list, a progress dialog is shown and the first page of 10 items is
        // requested; the rows are built later in ariseGenEvent, which also dismisses the progress.
        if (currentList == null) {
            view_interface.showProgressDialog(getString(R.string.wait_msg));
            listpage listpage = new listpage();
            listpage.itemCount = 10;
            listpage.startPage = 0;
            currentoperation.Get_JobList(listpage);
        } else {
            setPointListByType();
        }
    }

    /**
     * Each Vector copy is a new container, so the caller adding or removing points later does not
     * change these lists; a null argument throws. The new points appear only when the list is
     * rebuilt, for example on a tab tap.
     */
    public void setPointList(Vector<measurepoint> designList, Vector<measurepoint> stakeList) {
        this.designList = new Vector<>(designList);
        this.stakeList = new Vector<>(stakeList);
    }

    private void setPointListByType() {
        try {
            // orderPointName runs first so data_list holds the new rows before the spinner is
            // sized from it.
            orderPointName();
            setPointFindList();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void setPointFindList() {
        if (data_list != null) {
            List<String> pointFindList = Util.getPointFindList(data_list.size());
            ArrayAdapter<String> listAdapter = new ArrayAdapter<>(mActivity, R.layout.spinner_measure_custom_item, pointFindList);
            listAdapter.setDropDownViewResource(R.layout.spinner_custom_dropdown_item);
            spinner_find_point.setAdapter(listAdapter);
        }
    }

    private void initPointFind() {
        btn_find_point.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // text to search for in the point names
                String point_name = et_find_point.getText().toString();

                // The trimmed text is only used to test for emptiness; the match uses the
                // untrimmed text as a case-sensitive substring, so " A1" with a leading space does
                // not match "A1". Only the first matching row is scrolled to.
                if (data_list != null && !TextUtils.isEmpty(point_name.trim())) {
                    int index = -1;
                    for (int i = 0; i < data_list.size(); i++) {
                        measurepoint mpoint = data_list.elementAt(i).getM_point();
                        if (mpoint != null && mpoint.getMeasurePointName().contains(point_name)) {
                            index = i;
                            break;
                        }
                    }

                    if (index != -1) {
                        common_recycler_view.scrollToPosition(index);
                    }
                }
            }
        });

        spinner_find_point.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                try {
                    // Spinner entries are treated as 1-based row numbers: entry "5" scrolls to
                    // position 4. A non-numeric entry throws NumberFormatException, which the
                    // catch below absorbs.
                    String point_name = (String) adapterView.getSelectedItem();
                    int index = Integer.parseInt(point_name);

                    // A number past the end of data_list, for example after a rebuild that shrank
                    // it, is ignored.
                    if (index > 0 && index <= data_list.size()) {
                        common_recycler_view.scrollToPosition(index - 1);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_design: {
                // Each tab case marks its own button, resets the other two, and rebuilds the rows;
                // the progress dialog is shown and dismissed around a synchronous rebuild.
                mPointType = POINT_TYPE_DESIGN;
                btn_design.setBackgroundResource(R.drawable.bg_tab_select);
                btn_measure.setBackgroundResource(0);
                btn_current.setBackgroundResource(0);
                btn_design.setTextColor(Util.getColor(mActivity, R.color.main_color));
                btn_measure.setTextColor(Util.getColor(mActivity, R.color.white));
                btn_current.setTextColor(Util.getColor(mActivity, R.color.white));
                try {
                    view_interface.showProgressDialog(getString(R.string.wait_msg));
                    setPointListByType();
                    view_interface.dismissProgressDialog();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } break;

            case R.id.btn_measure: {
                mPointType = POINT_TYPE_STAKE;
                btn_design.setBackgroundResource(0);
                btn_measure.setBackgroundResource(R.drawable.bg_tab_select);
                btn_current.setBackgroundResource(0);
                btn_design.setTextColor(Util.getColor(mActivity, R.color.white));
                btn_measure.setTextColor(Util.getColor(mActivity, R.color.main_color));
                btn_current.setTextColor(Util.getColor(mActivity, R.color.white));
                try {
                    view_interface.showProgressDialog(getString(R.string.wait_msg));
                    setPointListByType();
                    view_interface.dismissProgressDialog();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } break;

            case R.id.btn_current: {
                mPointType = POINT_TYPE_CURRENT;
                btn_design.setBackgroundResource(0);
                btn_measure.setBackgroundResource(0);
                btn_current.setBackgroundResource(R.drawable.bg_tab_select);
                btn_design.setTextColor(Util.getColor(mActivity, R.color.white));
                btn_measure.setTextColor(Util.getColor(mActivity, R.color.white));
                btn_current.setTextColor(Util.getColor(mActivity, R.color.main_color));
                try {
                    view_interface.showProgressDialog(getString(R.string.wait_msg));
                    setPointListByType();
                    view_interface.dismissProgressDialog();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } break;

            case R.id.btn_close:
                closePopup();
                break;

            case R.id.tv_title_point_name: // name order
                actionOrderByPointName();
                break;

            // Detail needs a checked row. The index passed on is the point's getMpIndex, not its
            // row position.
            case R.id.btn_detail_point:
                if (data_list != null && data_list.size() > 0) {
                    // get selected point
                    int index = getSelectPointIdx();

                    if (index != -1) {
                        viewPointDetailInfoDialog(index);
                    } else {
                        Util.showToast(mActivity, R.string.not_selected_point);
                    }
                }
                break;

            case R.id.btn_select_point:
                actionSelectPoint();
                break;

        }
    }

    private void viewPointDetailInfoDialog(int index) {
        // The tag lookup stops a second detail dialog from opening while one is already shown.
        if (getFragmentManager().findFragmentByTag(ViewPointDetailtPopupDialog.TAG) == null) {
            Bundle args = new Bundle();
            args.putInt("index", index);
            args.putInt("data_type", 3);
            args.putBoolean("edit_mode", false);
            ViewPointDetailtPopupDialog viewPointDetailtPopupDialog = new ViewPointDetailtPopupDialog();
            viewPointDetailtPopupDialog.setTargetFragment(StakePointManagerPopup.this, 30220);
            viewPointDetailtPopupDialog.setArguments(args);
            viewPointDetailtPopupDialog.show(getFragmentManager(), ViewPointDetailtPopupDialog.TAG);
            // Both callbacks are empty, so nothing in this popup reacts to the detail dialog's
            // result.
            viewPointDetailtPopupDialog.setDialogListener(new ViewPointDetailtPopupDialog.DialogListener() {
                @Override
                public void dialogListener(int index, boolean isOutSide) {

                }

                @Override
                public void dialogListener(int RequestCode, int Result, measurepoint m_point) {

                }
            });
        }
    }

    /**
     * Returns the mpIndex of the first checked row, or -1 if none is checked; data_list must be
     * non-null, so callers check it first.
     */
    public int getSelectPointIdx() {
        int idx = -1;
        for (PointManagerVO vo : data_list) {
            if (vo.isChecked()) {
                idx = vo.getM_point().getMpIndex();
                break;
            }
        }
        return idx;
    }

    /**
     * Returns the checked row's position in data_list, or -1, which actionSelectPoint uses as its
     * "nothing selected" test.
     */
    public int getSelectPointPosition() {
        int idx = -1;
        for (int i = 0; i < data_list.size(); i++) {
            if (data_list.elementAt(i).isChecked()) {
                return i;
            }
        }
        return idx;
    }

    /**
     * If no row is checked this returns the last row, or null for an empty list, so it is only
     * called after getSelectPointPosition has found a checked row.
     */
    public PointManagerVO getSelectPoint() {
        PointManagerVO vo = null;
        for (int i = 0; i < data_list.size(); i++) {
            vo = data_list.elementAt(i);
            if (vo.isChecked()) {
                break;
            }
        }
        return vo;
    }

    private void actionSelectPoint() {
        if (data_list != null && data_list.size() > 0 && getSelectPointPosition() != -1) {
            // The dialog listener receives the checked row; with no row checked the "not
            // selected" toast is shown. The popup closes only if a listener is set, so with no
            // listener the button appears to do nothing.
            PointManagerVO point = getSelectPoint();
            if (mDialogListener != null) {
                mDialogListener.dialogListener(-1, point);
                closePopup();
            }
        } else {
            Util.showToast(mActivity, R.string.not_selected_point);
        }
    }

    private void actionOrderByPointName() {
        // Flips the order and rebuilds; since the rebuild makes fresh row objects, any checked row
        // is unchecked too.
        name_order = !name_order;
        orderPointName();
    }

    private void orderPointName() {
        List<measurepoint> list = null;
        Vector<measurepoint> v = null;
        switch (mPointType) {
            case POINT_TYPE_DESIGN:
                v = designList;
                break;
            case POINT_TYPE_STAKE:
                v = stakeList;
                break;
            case POINT_TYPE_CURRENT:
                v = currentList;
                break;
        }

        // Example: a source of P1, P2, P3 shows P3, P2, P1 while name_order is false and P1, P2,
        // P3 after one title tap. A null or empty source gives an empty list.
        if (v != null && v.size() > 0) {
            list = new ArrayList<>(v);
            if (!name_order) {
                Collections.reverse(list);
            }
        } else {
            list = new ArrayList<>();
        }
        // Fresh PointManagerVO objects start unchecked, so each tab switch or order change clears
        // the selection.
        data_list = new Vector<>();
        for (measurepoint mp : list) {
            PointManagerVO vo = new PointManagerVO();
            vo.setM_point(mp);
            data_list.add(vo);
        }
        pointManagerPopupAdapter.setDate(data_list);
        pointManagerPopupAdapter.notifyDataSetChanged();
        common_recycler_view.invalidate();
    }

    @Override
    public void ariseGenEvent(senderObject sender, String str, int iCmd) {

        Log.i(TAG, "####  str = " + str + ", action = " + iCmd);

        switch (iCmd) {
            // The progress dialog is dismissed before the logoutConcurrent check, so it closes
            // even when that check handles the reply and stops here.
            case 10400:
                view_interface.dismissProgressDialog();
                if(app.logoutConcurrent(sender.getRetCode(), getActivity())){
                    break;
                }
                switch (sender.getSubActionCode()) {
                    case 9500:
                        // On return code 1 the returned vector becomes currentList and the rows
                        // are rebuilt for the current tab; on -1 the server message is shown;
                        // other codes change nothing.
                        switch (sender.getRetCode()) {
                            case 1:
                                try {
                                    // If reading the returned object throws, currentList keeps its
                                    // old value and the list is still rebuilt below.
                                    currentList = sender.getRetObject();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                setPointListByType();
                                break;

                            case -1:
                                try {
                                    Toast.makeText(getActivity(), sender.getMessage() + ", retCode = " + sender.getRetCode(), Toast.LENGTH_SHORT).show();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                break;
                        }
                        break;
                }
                break;
        }
    }

    /**
     * Keeps at most one row checked: any other checked row is unchecked and redrawn, then the
     * tapped row is toggled, so tapping the checked row leaves none checked.
     */
    public PointManagerPopupAdapter.OnItemClickListener pmlItemClickListener = new PointManagerPopupAdapter.OnItemClickListener() {
        @Override
        public void onItemClick(View view, int position) {

            PointManagerVO pointManager = data_list.elementAt(position);
            for (int i = 0; i < data_list.size(); i++) {
                if (i != position && data_list.elementAt(i).isChecked()) {
                    data_list.elementAt(i).setChecked(!data_list.elementAt(i).isChecked());
                    pointManagerPopupAdapter.notifyItemChanged(i);
                }
            }
            pointManager.setChecked(!pointManager.isChecked());
            pointManagerPopupAdapter.notifyItemChanged(position);
        }
    };
}
