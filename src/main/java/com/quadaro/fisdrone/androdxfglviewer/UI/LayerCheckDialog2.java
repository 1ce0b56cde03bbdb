/*
 * Shows a dialog for switching the loaded DXF drawing's layers on or off, plus five other layer
 * checkboxes whose state is kept in shared preferences. setInit copies the renderer's layer names
 * into mDrawingItems and builds checkedItems in the same order from the drawing's desel_layerList.
 * setView hands both lists to a RecyclerView adapter and wires up the checkboxes. Row toggles and
 * the master checkbox both edit checkedItems, and applyDrawing then writes every unchecked name
 * back into desel_layerList and requests a GL redraw. Each of the other checkboxes saves its state
 * under its own preference key and passes it to the CAD base fragment.
 */
package com.quadaro.fisdrone.androdxfglviewer.UI;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quadaro.fisdrone.SmartMGApplication;
import com.quadaro.fisdrone.androdxfglviewer.Drawing.DxfObjDrawing;
import com.quadaro.fisdrone.utility.ConstantValue.ConstantValueBase;
import com.quadaro.fisdrone.view.measure.adapter.DrawingItemListAdapter;
import com.quadaro.polarisms.R;

import java.util.ArrayList;

public class LayerCheckDialog2 extends DialogFragment {

    /**
     * Set in onAttach, which runs before onCreateDialog, so setInit and the builder can rely on
     * it.
     */
    Activity mActivity = null;
    SmartMGApplication app = null;

    /**
     * The renderer's live drawing object, not a copy, so applyDrawing's edits to its
     * deselected-layer list take effect on the next render.
     */
    private DxfObjDrawing drawing = null;
    String[] arr = null;
    /**
     * Layer names in the drawing's layerList order; index i here matches index i in checkedItems.
     */
    ArrayList<String> mDrawingItems;
    /**
     * Parallel to mDrawingItems: true means the layer is shown. The adapter receives this same
     * list, so writes made here and in the adapter both change one state.
     */
    ArrayList<Boolean> checkedItems;
    /**
     * Number of layers, captured once in setInit; the master checkbox loop and its label use it.
     */
    int count = 0;

    private CheckBox ckb_drawing_layer_all = null;
    private CheckBox ckb_download_jijeog = null;
    private CheckBox ckb_download_admin = null;
    private CheckBox ckb_download_contour = null;
    private CheckBox ckb_dogeunjeom = null;
    private CheckBox ckb_calibration = null;
    private RecyclerView recyler_drawing_item = null;
    private DrawingItemListAdapter adapter_drawing_item_list = null;

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        mActivity = (Activity) context;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        AlertDialog.Builder builder  = new AlertDialog.Builder(mActivity, 2);
        View view = mActivity.getLayoutInflater().inflate(R.layout.layer_dccad_popupdialog, null);
        // Order matters: setView reads app, count and both lists from setInit. Any exception skips
        // the dialog through the catch below.
        try {
            setInit();
            setView(view);
            setFunc();
            if(drawing == null){
                return null;
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Without a dialog to show, DialogFragment needs showsDialog off, else it fails on null.
            setShowsDialog(false);
            return null;
        }

        builder.setView(view);
        return builder.create();
    }
    @Override
    public void onResume() {
        super.onResume();
        try {
            // Widens the window to full width after the dialog is shown. getDialog() is null when
            // onCreateDialog turned showsDialog off, and the catch absorbs the resulting
            // exception.
            getDialog().getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        } catch (Exception e) {
            e.printStackTrace();
        }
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
     * Example: layers [A, B, C] with desel_layerList holding "B" give checkedItems [true, false,
     * true].
     */
    private void setInit() throws Exception {

        app = (SmartMGApplication) mActivity.getApplication();
        drawing = app.getCadBaseFragment().mGLView.mRenderer.mObjDrawing;
        mDrawingItems = new ArrayList<String>();
        checkedItems = new ArrayList<Boolean>();
        count = drawing.getDxfFileDrawing().layerList.size();
        for (int i = 0; i < count; i++) {
            mDrawingItems.add(drawing.getDxfFileDrawing().layerList.get(i).toString());
            // Matches by the layer's toString() name, which is also the form applyDrawing writes
            // back.
            if (drawing.getDxfFileDrawing().desel_layerList.contains(mDrawingItems.get(i)) == true) {
                checkedItems.add(false);
            } else {
                checkedItems.add(true);
            }
        }

    }

    private void setView(View view) throws Exception {

        // 전체 레이어
        ckb_drawing_layer_all = view.findViewById(R.id.ckb_drawing_layer_all);
        // The label shows the layer total, e.g. the drawing string followed by "(12)" for 12
        // layers.
        ckb_drawing_layer_all.setText(ConstantValueBase.getString(R.string.drawing) + "(" + count + ")");
        ckb_drawing_layer_all.setOnCheckedChangeListener(checkedChangeListener);

        //레이어 목록 (레이어 활성화/비활성화)
        recyler_drawing_item = view.findViewById(R.id.recyler_drawing_item);
        recyler_drawing_item.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        // The adapter works on the dialog's own lists. Its callback updates one entry, refreshes
        // the master checkbox, then reapplies all layers to the drawing.
        adapter_drawing_item_list = new DrawingItemListAdapter(mActivity, mDrawingItems, checkedItems, new DrawingItemListAdapter.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(int item_pos, boolean isCheck) {
                checkedItems.set(item_pos, isCheck);
                checkAll(isCheck);
                applyDrawing();
            }
        });
        recyler_drawing_item.setAdapter(adapter_drawing_item_list);
        adapter_drawing_item_list.notifyDataSetChanged();

        ckb_download_jijeog = view.findViewById(R.id.ckb_download_jijeog);
        // setChecked runs before the listener is attached, so restoring the saved state does not
        // write the preference back or call the fragment action. The same order is kept for the
        // four checkboxes below.
        ckb_download_jijeog.setChecked(app.getPreferencesManager().getSharedPreferences().getBoolean("FIS_JIJEOG_LAYER_ACTIVATION", false));
        ckb_download_jijeog.setOnCheckedChangeListener(checkedChangeListener);

        ckb_download_admin = view.findViewById(R.id.ckb_download_admin);
        ckb_download_admin.setChecked(app.getPreferencesManager().getSharedPreferences().getBoolean("FIS_ADMIN_LAYER_ACTIVATION", false));
        ckb_download_admin.setOnCheckedChangeListener(checkedChangeListener);

        ckb_download_contour = view.findViewById(R.id.ckb_download_contour);
        ckb_download_contour.setChecked(app.getPreferencesManager().getSharedPreferences().getBoolean("FIS_CONTOUR_LAYER_ACTIVATION", false));
        ckb_download_contour.setOnCheckedChangeListener(checkedChangeListener);

        //도근점 레이어
        ckb_dogeunjeom = view.findViewById(R.id.ckb_dogeunjeom);
        ckb_dogeunjeom.setChecked(app.getPreferencesManager().getSharedPreferences().getBoolean("DOGEUNJEOM_LAYER_ACTIVATION", false));
        ckb_dogeunjeom.setOnCheckedChangeListener(checkedChangeListener);

        ckb_calibration = view.findViewById(R.id.ckb_calibration);
        ckb_calibration.setChecked(app.getPreferencesManager().getSharedPreferences().getBoolean("CALIBRATION_LAYER_ACTIVATION", false));
        ckb_calibration.setOnCheckedChangeListener(checkedChangeListener);

        view.findViewById(R.id.btn_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getDialog().dismiss();
            }
        });

        // 다운로드 선택 유형에 따라 다운로드 레이어 표시 여부 결정
        if (app.getPreferencesManager().getSharedPreferences().getInt("FIS_DOWNLOAD_SELECT_TYPE", 1) == 1) {
            // FIS_DOWNLOAD_SELECT_TYPE defaults to 1. A value of 1 hides contour, 3 hides jijeog
            // and admin, and any other value leaves all three visible.
            ckb_download_contour.setVisibility(View.GONE);
        } else if (app.getPreferencesManager().getSharedPreferences().getInt("FIS_DOWNLOAD_SELECT_TYPE", 1) == 3) {
            ckb_download_jijeog.setVisibility(View.GONE);
            ckb_download_admin.setVisibility(View.GONE);
        }

        // 기타 레이어 영역 숨김
        LinearLayout lin_etc_layer = view.findViewById(R.id.lin_etc_layer);
        lin_etc_layer.setVisibility(View.GONE);

    }

    private void setFunc() throws Exception {
    }

    /**
     * Leaves the master checkbox checked only when every entry equals isCheck and isCheck is true.
     * Example: [true, true, false] after a row is set to false stays unchecked, and [true, true,
     * true] after a row is set to true becomes checked.
     */
    private void checkAll(boolean isCheck) {
        boolean allAlreadyChecked = true;
        for (Boolean checkedItem : checkedItems) {
            if (checkedItem != isCheck) {
                allAlreadyChecked = false;
            }
        }
        // The listener is detached while the master state is set. Otherwise its case would fire
        // and overwrite every row with that state.
        ckb_drawing_layer_all.setOnCheckedChangeListener(null);
        if (allAlreadyChecked) {
            ckb_drawing_layer_all.setChecked(isCheck);
        } else {
            ckb_drawing_layer_all.setChecked(false);
        }
        ckb_drawing_layer_all.setOnCheckedChangeListener(checkedChangeListener);
    }

    /**
     * Shared by all six checkboxes and dispatched by view id. Each preference case stores the
     * value, commits it, and only then calls the fragment action.
     */
    public CompoundButton.OnCheckedChangeListener checkedChangeListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            switch (buttonView.getId()) {
                case R.id.ckb_drawing_layer_all:
                    // Changes the dialog's list, then applyDrawing rebuilds desel_layerList and
                    // requests a redraw.
                    for (int position = 0; position < count; position++) {
                        checkedItems.set(position, isChecked);
                    }
                    adapter_drawing_item_list.setBdata(checkedItems); //전체 layer 체크 보이기
                    adapter_drawing_item_list.notifyDataSetChanged();
                    applyDrawing();
                    break;
                case R.id.ckb_download_jijeog:
                    // Saved with commit, so the value is on disk before the fragment reacts to it.
                    app.getPreferencesManager().getSharedPreferencesEditor().putBoolean("FIS_JIJEOG_LAYER_ACTIVATION", isChecked);
                    app.getPreferencesManager().getSharedPreferencesEditor().commit();
                    app.getCadBaseFragment().actionCheckDownloadJijeogLayer(isChecked);
                    break;

                case R.id.ckb_download_admin:
                    app.getPreferencesManager().getSharedPreferencesEditor().putBoolean("FIS_ADMIN_LAYER_ACTIVATION", isChecked);
                    app.getPreferencesManager().getSharedPreferencesEditor().commit();
                    app.getCadBaseFragment().actionCheckDownloadAdminLayer(isChecked);
                    break;

                case R.id.ckb_download_contour:
                    app.getPreferencesManager().getSharedPreferencesEditor().putBoolean("FIS_CONTOUR_LAYER_ACTIVATION", isChecked);
                    app.getPreferencesManager().getSharedPreferencesEditor().commit();
                    app.getCadBaseFragment().actionCheckDownloadContourLayer(isChecked);
                    break;

                case R.id.ckb_dogeunjeom:
                    app.getPreferencesManager().getSharedPreferencesEditor().putBoolean("DOGEUNJEOM_LAYER_ACTIVATION", isChecked);
                    app.getPreferencesManager().getSharedPreferencesEditor().commit();
                    app.getCadBaseFragment().actionCheckDogeunjeomLayer(isChecked);
                    break;

                case R.id.ckb_calibration:
                    app.getPreferencesManager().getSharedPreferencesEditor().putBoolean("CALIBRATION_LAYER_ACTIVATION", isChecked);
                    app.getPreferencesManager().getSharedPreferencesEditor().commit();
                    app.getCadBaseFragment().actionCheckCalibrationLayer(isChecked);
                    break;
            }
        }
    };

    /**
     * Rebuilds the drawing's deselected list from scratch rather than adding or removing one name.
     * Example: names [A, B, C] with flags [true, false, false] leave desel_layerList as [B, C].
     */
    private void applyDrawing() {
        // Clearing first is required so that layers checked again drop out of the deselected list.
        drawing.getDxfFileDrawing().desel_layerList.clear();
        ArrayList desel_layerList = new ArrayList();
        for (int i = 0; i < checkedItems.size(); i++) {
            if (checkedItems.get(i) == false)
                drawing.getDxfFileDrawing().desel_layerList.add(mDrawingItems.get(i).toString());
        }
        // The GL view renders on request, so without this call the layer change would not appear
        // until some other redraw.
        app.getCadBaseFragment().mGLView.requestRender();
    }

}
