/*
 * Shows a selectable list of prisms built from TSPrismList, tracks the user's choice, and commits
 * it when the dialog's view is destroyed. onCreateDialog runs setInit, setView and setFunc in that
 * order: setInit reads the stored prism and builds mPrismShowList, setView hands that list to the
 * adapter, and setFunc scrolls to the marked row. Tapping a row only updates mSelectedPrism and
 * mPosition. The add and modify buttons open TSAddModPrismDialog with this dialog as its target,
 * and its result reloads the list. On teardown the chosen prism is saved to TSConfigMeasure,
 * target info is sent through TSCommand, and the target fragment and dialog listener are told
 * RESULT_OK.
 */
package com.quadaro.smartmagnetts.view.measure.popup;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quadaro.fisdrone.entity.settings.PrismVO;
import com.quadaro.fisdrone.utility.Util;
import com.quadaro.polarisms.R;
import com.quadaro.smartmagnetts.utility.Config.TSConfigMeasure;
import com.quadaro.smartmagnetts.utility.TSCommand.TSCommand;
import com.quadaro.smartmagnetts.utility.TSPrismList;
import com.quadaro.smartmagnetts.view.TSBaseDialogFragment;

import java.util.Vector;

public class TSSelectPrismDialog extends TSBaseDialogFragment {

    public static final String TAG = TSSelectPrismDialog.class.getCanonicalName();
    /**
     * Request code given to TSAddModPrismDialog through setTargetFragment and matched again in
     * onActivityResult.
     */
    public static final int REQ_OPEN_MOD_PRISM_POPUP = 1001010;


    RecyclerView rv_list = null;
    TSPrismListAdapter mListAdapter = null;
    /**
     * Rows built by convertPrismListForShow; each rebuild makes a new Vector, so the adapter must
     * be handed the new list afterwards.
     */
    Vector<TSPrismListAdapter.Item> mPrismShowList = null;

    /**
     * Current choice, committed to TSConfigMeasure in onDestroyView whenever it is non-null.
     */
    PrismVO mSelectedPrism = null;
    /**
     * Position in mPrismShowList of the row marked selected, used only for scrolling.
     */
    int mPosition = 0;


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(mActivity, AlertDialog.THEME_HOLO_DARK);
        View rootView = mActivity.getLayoutInflater().inflate(R.layout.ts_select_prism_dialog, null);

        // The order matters: setView needs mPrismShowList from setInit, and setFunc needs rv_list
        // and mPosition from the two before it. An exception is only printed, and the dialog is
        // still built from whatever view state was reached.
        try {
            setInit();
            setView(rootView);
            setFunc();

        } catch (Exception e) {
            e.printStackTrace();
        }

        builder.setView(rootView);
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

        // Committing here means any way of closing, including a cancel allowed by
        // setCancelable(true), saves the row that was last tapped.
        if(mSelectedPrism != null) {
            TSConfigMeasure.setSelectedPrismIdx(mSelectedPrism.getIdx());
            TSConfigMeasure.setSelectedPrism(mSelectedPrism);
            TSConfigMeasure.save();

            TSCommand tsCommand = app.getTsCommand();
            // If real-time output is running, the mode is set to MODE_OFF and the stream is
            // stopped before target info is resent, then getRealTimeAngleData is called. Otherwise
            // only the target info is sent.
            if(tsCommand.stOutputMode != TSCommand.MODE_OFF) {
                tsCommand.stOutputMode = TSCommand.MODE_OFF;
                tsCommand.stopRealTimeData();
                tsCommand.setTsTargetInfo();
                tsCommand.getRealTimeAngleData();
            } else {
                tsCommand.setTsTargetInfo();
            }

            if(getTargetFragment() != null) {
                // The activity's own Intent is passed as the result data; no new Intent is built.
                Intent data = mActivity.getIntent();
                getTargetFragment().onActivityResult(getTargetRequestCode(), Activity.RESULT_OK, data);
            }

            if(mDialogListener != null) mDialogListener.dialogListener(Activity.RESULT_OK, null);

        }
    }

    @Override protected void setInit() throws Exception {
        super.setInit();

        setCancelable(true);

        // The stored prism serves only as a key here; convertPrismListForShow replaces it with the
        // matching entry from TSPrismList.
        mSelectedPrism = TSConfigMeasure.getSelectedPrism();
        convertPrismListForShow();

    }

    @Override protected void setView(View rootView) throws Exception {
        super.setView(rootView);

        rootView.findViewById(R.id.btn_add_prism).setOnClickListener(clickListener);
        rootView.findViewById(R.id.btn_mod_prism).setOnClickListener(clickListener);

        mListAdapter = new TSPrismListAdapter();
        rv_list = rootView.findViewById(R.id.rv_list);
        rv_list.setLayoutManager(new LinearLayoutManager(mActivity));
        rv_list.setHasFixedSize(true);
        rv_list.setAdapter(mListAdapter);
        mListAdapter.setOnItemClickListener(new TSPrismListAdapter.OnItemClickListener() {
            @Override public void onItemClick(TSPrismListAdapter.Item item, int position) {
                mPosition = position;
                // Looks up the full PrismVO by the row's idx. Nothing is saved until the dialog's
                // view is destroyed.
                mSelectedPrism = TSPrismList.getPrismInfo(item.idx);
            }
        });
        mListAdapter.setDataList(mPrismShowList);

        rootView.findViewById(R.id.btn_close).setOnClickListener(clickListener);
    }

    @Override protected void setFunc() throws Exception {
        super.setFunc();

        rv_list.scrollToPosition(mPosition);

    }

    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.btn_add_prism:
                    // Mode 0 with idx 0 opens the editor for adding; mode 1 with the prism's idx
                    // opens it for modifying.
                    openModPrismPopup(0, 0);
                    break;
                case R.id.btn_mod_prism:
                    // A default prism cannot be edited, so a toast is shown instead of the editor.
                    if(mSelectedPrism.isPrismDefault()) Util.showToast(mActivity, R.string.cannot_edit_base_prism_info);
                    else openModPrismPopup(1, mSelectedPrism.getIdx());
                    break;
                case R.id.btn_close:
                    closePopup();
                    break;
            }
        }
    };

    /**
     * Rebuilds the rows and reconciles mSelectedPrism with the current list. Example: with a
     * stored idx of 5 and rows with idx 0, 3 and 5 at positions 0 to 2, the third row gets
     * selected=true and mPosition becomes 2. If idx 5 is gone, the code falls back to idx 0 and
     * mPosition becomes that row's position.
     */
    private void convertPrismListForShow() {
        // A null selection is treated as idx 0.
        int idx = mSelectedPrism == null ? 0 : mSelectedPrism.getIdx();
        mSelectedPrism = TSPrismList.getPrismInfo(idx);
        // fall back to prism idx 0 when the stored prism no longer exists
        if(mSelectedPrism == null) {
            mSelectedPrism = TSPrismList.getPrismInfo(0);
            idx = 0;
        }

        // Reset so that when no row matches, the list scrolls to the top.
        mPosition = 0;

        mPrismShowList = new Vector<>();
        for(int i = 0; i < TSPrismList.getPrismList().size(); i++) {
            PrismVO prismVO = TSPrismList.getPrismList().get(i);
            TSPrismListAdapter.Item item = new TSPrismListAdapter.Item();
            item.idx = prismVO.getIdx();
            item.name = prismVO.getPrismName();
            item.constant = "" + prismVO.getPrismConst();
            item.prism360 = prismVO.getPrism360();

            // If several rows share the idx, each one is marked and mPosition ends on the last of
            // them.
            if(idx == item.idx) {
                item.selected = true;
                mPosition = i;
            } else item.selected = false;

            mPrismShowList.add(item);
        }
    }


    private void openModPrismPopup(int mode, int idx) {
        try {
            FragmentManager fm = getFragmentManager();
            Fragment prev = fm.findFragmentByTag(TSAddModPrismDialog.TAG);
            // While a dialog is already shown under that tag, no second one is opened.
            if (prev == null) {
                TSAddModPrismDialog dialog = new TSAddModPrismDialog();

                Bundle bundle = new Bundle();
                bundle.putInt("mode", mode);
                bundle.putInt("idx", idx);
                dialog.setArguments(bundle);

                dialog.setTargetFragment(this, REQ_OPEN_MOD_PRISM_POPUP);
                dialog.show(fm, TSAddModPrismDialog.TAG);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if(requestCode == REQ_OPEN_MOD_PRISM_POPUP) {
            if(resultCode == Activity.RESULT_OK) {

                if(data != null) {
                    // A prism returned under "addedPrism" becomes the new selection. Otherwise the
                    // previous selection is kept and resolved again by its idx.
                    PrismVO vo = (PrismVO) data.getSerializableExtra("addedPrism");
                    if(vo != null) {
                        mSelectedPrism = vo;
                    }
                }

                // The old position is kept so the list scrolls only when the selected row has
                // moved.
                int lastPosition = mPosition;

                // TSPrismList is reinitialised before the rows are rebuilt, so added or changed
                // entries are listed.
                TSPrismList.setInitList(mActivity);
                convertPrismListForShow();

                mListAdapter.setDataList(mPrismShowList);

                if(lastPosition != mPosition) rv_list.scrollToPosition(mPosition);
            }
        }
    }


}
