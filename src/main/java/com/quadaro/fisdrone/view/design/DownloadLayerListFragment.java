/*
 * Lists the layer rows from PolaDczInfoDB and lets the user check at most one. onCreateView calls
 * setInit, then setView, then setFunc. That order matters: setView hands the adapter from setInit
 * to the RecyclerView, and setFunc then fills the shared vecLayer and refreshes the adapter. The
 * chosen layer is stored as row indexes in shared preferences; 0 means none. loadList reads those
 * indexes back to tick the layer in use. The apply and delete buttons both act on the checked row.
 */
package com.quadaro.fisdrone.view.design;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quadaro.fisdrone.BaseFragment;
import com.quadaro.fisdrone.entity.jijeog.PolaDczInfoVO;
import com.quadaro.fisdrone.utility.AppPath;
import com.quadaro.fisdrone.utility.Util;
import com.quadaro.fisdrone.utility.polarisDB.PolaDczInfoDB;
import com.quadaro.polarisms.R;

import java.io.File;
import java.util.Vector;

/**
 * List of the downloaded cadastral and topographic layers (flag 30120, tbl_dcz_info types 1 and 3).
 * One layer can be checked: "apply" makes it the layer drawn on the measure screens
 * (FIS_DOWNLOAD_JIJEOG_IDX or FIS_DOWNLOAD_CONTOUR_IDX), "delete" removes its row and file.
 */
public class DownloadLayerListFragment extends BaseFragment {
    static final String TAG = "DownloadLayerListFragment";

    private RecyclerView recycler_layer_list = null;
    private TextView tv_empty = null;
    private DownloadLayerListAdapter adapter = null;
    /**
     * The adapter holds this same Vector, so loadList refills it in place instead of replacing it;
     * a new Vector would leave the adapter showing stale rows.
     */
    private Vector<PolaDczInfoVO> vecLayer = new Vector<>();

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.pola_download_layer_list_fragment, null);

        try {
            setInit();
            setView(view);
            setFunc();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return view;
    }

    @Override
    protected void setInit() throws Exception {
        // The adapter reports a check change with the row position; the listener keeps the
        // selected flags in vecLayer in step with it.
        adapter = new DownloadLayerListAdapter(vecLayer, new DownloadLayerListAdapter.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked, int pos) {
                // A stale position, for example after the list was reloaded, is ignored instead of
                // throwing.
                if (pos < 0 || pos >= vecLayer.size()) return;
                if (isChecked) {
                    // one layer at a time
                    adapter.unCheckedAll();
                }
                // Runs after unCheckedAll, so the row just checked keeps its flag while all the
                // others are cleared.
                vecLayer.get(pos).setSelect(isChecked);
                if (isChecked) {
                    // The refresh is posted because this runs inside the RecyclerView's own
                    // checkbox callback; changing its data there can clash with a layout in
                    // progress. Unchecking needs no refresh, since only that row's box changed.
                    recycler_layer_list.post(new Runnable() {
                        @Override
                        public void run() {
                            adapter.notifyDataSetChanged();
                        }
                    });
                }
            }
        });
    }

    @Override
    protected void setView(View v) throws Exception {
        super.setView(v);
        recycler_layer_list = (RecyclerView) v.findViewById(R.id.recycler_layer_list);
        recycler_layer_list.setLayoutManager(new LinearLayoutManager(mActivity));
        recycler_layer_list.setAdapter(adapter);
        tv_empty = (TextView) v.findViewById(R.id.tv_empty);

        v.findViewById(R.id.btn_apply).setOnClickListener(listener);
        v.findViewById(R.id.btn_delete).setOnClickListener(listener);
    }

    @Override
    protected void setFunc() throws Exception {
        loadList();
    }

    /** Reads the layer rows again and marks the one in use. */
    private void loadList() {
        vecLayer.clear();
        vecLayer.addAll(PolaDczInfoDB.selectAll(app));
        // Both indexes are read because the layer in use may be cadastral or contour; a default of
        // 0 means none is in use.
        int jijeogIdx = pref.getInt("FIS_DOWNLOAD_JIJEOG_IDX", 0);
        int contourIdx = pref.getInt("FIS_DOWNLOAD_CONTOUR_IDX", 0);
        for (PolaDczInfoVO info : vecLayer) {
            // Normally only one of the two indexes is set, because applyLayer clears the other, so
            // at most one row starts checked.
            info.setSelect(info.getIdx() == jijeogIdx || info.getIdx() == contourIdx);
        }
        adapter.notifyDataSetChanged();
        tv_empty.setVisibility(vecLayer.size() == 0 ? View.VISIBLE : View.GONE);
    }

    /**
     * Returns the first checked row, or null when nothing is checked; the buttons rely on that
     * null to show the no-selection message.
     */
    private PolaDczInfoVO getSelected() {
        for (PolaDczInfoVO info : vecLayer) {
            if (info.isSelect()) return info;
        }
        return null;
    }

    /**
     * Type 3 is stored as the contour layer and any other type as the cadastral layer. Each branch
     * clears the other index, so only one layer is drawn at a time. commit writes at once, so the
     * setting is saved before the toast shows.
     */
    private void applyLayer(PolaDczInfoVO info) {
        if (info.getType() == 3) {
            edit.putInt("FIS_DOWNLOAD_CONTOUR_IDX", info.getIdx());
            edit.putInt("FIS_DOWNLOAD_SELECT_TYPE", 3);
            edit.putInt("FIS_DOWNLOAD_JIJEOG_IDX", 0);
            edit.putInt("FIS_DOWNLOAD_ADMIN_IDX", 0);
        } else {
            edit.putInt("FIS_DOWNLOAD_JIJEOG_IDX", info.getIdx());
            edit.putInt("FIS_DOWNLOAD_SELECT_TYPE", 1);
            edit.putInt("FIS_DOWNLOAD_CONTOUR_IDX", 0);
        }
        edit.commit();
        Util.showToast(mActivity, R.string.saved);
    }

    private void deleteLayer(PolaDczInfoVO info) {
        // The file and the preferences are touched only when the row was deleted. If deleting the
        // row fails, the layer stays listed and in use.
        if (PolaDczInfoDB.deleteForIndexDczDca(app, info.getIdx())) {
            // The file lives in the drawings folder under the row's file name; a file already gone
            // is skipped.
            File file = new File(AppPath.JijeogDrawingsFilePath + info.getFileName());
            if (file.exists()) file.delete();

            // A deleted layer is no longer drawn.
            if (pref.getInt("FIS_DOWNLOAD_JIJEOG_IDX", 0) == info.getIdx()) edit.putInt("FIS_DOWNLOAD_JIJEOG_IDX", 0);
            if (pref.getInt("FIS_DOWNLOAD_CONTOUR_IDX", 0) == info.getIdx()) edit.putInt("FIS_DOWNLOAD_CONTOUR_IDX", 0);
            edit.commit();
            Util.showToast(mActivity, R.string.complete_delete_data);
        } else {
            Util.showToast(mActivity, R.string.error_retry);
        }
        // Runs on success and on failure, so the list always matches the table afterwards.
        loadList();
    }

    private View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Declared final so the dialog's delete button can still use the row checked when the
            // button was pressed.
            final PolaDczInfoVO info = getSelected();
            if (info == null) {
                Util.showToast(mActivity, R.string.no_item_selected);
                return;
            }
            switch (v.getId()) {
                case R.id.btn_apply:
                    applyLayer(info);
                    break;
                case R.id.btn_delete:
                    new AlertDialog.Builder(mActivity)
                            .setMessage(info.getFileName() + "\n" + info.getAddress())
                            .setPositiveButton(R.string.delete, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    deleteLayer(info);
                                }
                            })
                            .setNegativeButton(R.string.cancel, null)
                            .show();
                    break;
            }
        }
    };
}
