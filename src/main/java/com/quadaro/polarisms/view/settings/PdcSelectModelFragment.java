/*
 * Shows two three-column grids of drone models and records the one the user picks. The upper grid
 * lists models from PdcDroneModelList, whose custom entries can be added, modified or deleted
 * through PdcAddCustomModelPopupDialog. The lower grid lists PdcDcDroneModelList models, which can
 * only be selected. Either grid's selection writes the model name into
 * PdcGlobal.pdcFlightValueInfo and the app's flight info, and saves the model key under
 * "PDC_MODEL". Tapping the logo five times opens a hidden MsModelingServerSettingDialog.
 */
package com.quadaro.polarisms.view.settings;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;

import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quadaro.fisdrone.BaseFragment;
import com.quadaro.fisdrone.utility.Util;
import com.quadaro.fisdrone.view.settings.popup.MsModelingServerSettingDialog;
import com.quadaro.polarisms.R;
import com.quadaro.polarisms.entity.pdc.PdcDcDroneModelList;
import com.quadaro.polarisms.entity.pdc.PdcDroneModelInfo;
import com.quadaro.polarisms.entity.pdc.PdcDroneModelList;
import com.quadaro.polarisms.utility.PdcGlobal;

public class PdcSelectModelFragment extends BaseFragment {

    static final String TAG = PdcSelectModelFragment.class.getName();

    private RecyclerView recyclerView = null;
    private PdcSelectModelAdapter mAdapter = null;
    private RecyclerView recycler_dc_view = null;
    private PdcSelectDcModelAdapter mDcAdapter = null;
    private ImageView iv_quadaro_logo = null;
    private ImageButton ibtn_add_custom_drone = null;

    /**
     * Counts logo taps; it is zeroed five seconds after each tap, so at most five seconds can pass
     * between the first and fifth tap.
     */
    int msHiddenOption = 0;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    protected void setInit() throws Exception {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflating with a null parent means the layout parameters on the XML root are not applied
        // against a container.
        View view = inflater.inflate(R.layout.pdc_select_model, null);

        // setInit and setFunc do nothing here, so setView does all the wiring; if it throws, the
        // trace is printed and a partly wired view is still returned.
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
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    protected void setView(View v) throws Exception {
        super.setView(v);

        recyclerView = (RecyclerView) v.findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new GridLayoutManager(mActivity, 3));
        mAdapter = new PdcSelectModelAdapter(mActivity, PdcDroneModelList.getInstance(), new PdcSelectModelAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position, PdcDroneModelInfo modelDrone) {
                if(modelDrone != null) {
                    // The name is read from the shared list's entry for the clicked item's key,
                    // not from the clicked object itself.
                    String modelName = PdcDroneModelList.getInstance().get(modelDrone.getKey()).getName();
                    // The two targets are null-checked separately, so whichever one exists is
                    // updated, and the key is saved either way.
                    if(PdcGlobal.pdcFlightValueInfo != null){
                        PdcGlobal.pdcFlightValueInfo.getModel().setModel(modelName);
                    }
                    if(app.getPrefFlightValueInfo() != null){
                        app.getPrefFlightValueInfo().setModel(modelName);
                    }

                    // The key, not the display name, is what is persisted, and it is committed
                    // right away.
                    edit.putString("PDC_MODEL", modelDrone.getKey());
                    edit.commit();
                }
            }

            @Override
            public void onModItemClick(View view, int position, PdcDroneModelInfo modelDrone) {
                FragmentManager fragmentManager = getFragmentManager();
                // Looking the dialog up by tag first means a second tap will not stack another
                // copy while one is showing.
                if(fragmentManager.findFragmentByTag(PdcAddCustomModelPopupDialog.TAG) == null) {
                    PdcAddCustomModelPopupDialog popupDialog = new PdcAddCustomModelPopupDialog();
                    Bundle args = new Bundle();
                    args.putInt("mode", PdcAddCustomModelPopupDialog.MODE_MOD);
                    // Modify mode passes the tapped model to the dialog as a serializable
                    // argument.
                    args.putSerializable("modItem", modelDrone);
                    popupDialog.setArguments(args);
                    // The dialog can't be dismissed by back or outside taps, so it ends only
                    // through its own controls and result codes.
                    popupDialog.setCancelable(false);
                    popupDialog.setDialogListener(new PdcAddCustomModelPopupDialog.DialogListener() {
                        @Override
                        public void dialogListener(int resultCode, Object result) {
                            if(resultCode == PdcAddCustomModelPopupDialog.RET_MOD_SUCCESS) {
                                if(result instanceof PdcDroneModelInfo) {
                                    PdcDroneModelInfo item = (PdcDroneModelInfo) result;
                                    // Replaces the entry at the adapter position in the shared
                                    // list, so that position must still match the list when the
                                    // dialog returns.
                                    PdcDroneModelList.getInstance().getModelList().set(position, item);
                                    mAdapter.notifyDataSetChanged();
                                }
                            } else if(resultCode == PdcAddCustomModelPopupDialog.RET_DEL_SUCCESS) {
                                if(result instanceof PdcDroneModelInfo) {
                                    PdcDroneModelInfo item = (PdcDroneModelInfo) result;
                                    // Deletion removes by object equality through
                                    // List.remove(Object), not by position, and then redraws the
                                    // whole grid.
                                    PdcDroneModelList.getInstance().getModelList().remove(item);
                                    mAdapter.notifyDataSetChanged();
                                }
                            }
                        }
                    });
                    popupDialog.show(fragmentManager, PdcAddCustomModelPopupDialog.TAG);
                }
            }
        });
        recyclerView.setAdapter(mAdapter);

        recycler_dc_view = (RecyclerView) v.findViewById(R.id.recycler_dc_view);
        recycler_dc_view.setLayoutManager(new GridLayoutManager(mActivity, 3));
        // This adapter's listener has no modify callback, so models in this grid can be selected
        // but not edited.
        mDcAdapter = new PdcSelectDcModelAdapter(mActivity, PdcDcDroneModelList.getInstance(), new PdcSelectDcModelAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position, PdcDroneModelInfo modelDrone) {
                if(modelDrone != null) {
                    // Same selection steps as the upper grid, except the name is looked up in
                    // PdcDcDroneModelList; both grids write the same "PDC_MODEL" key.
                    String modelName = PdcDcDroneModelList.getInstance().get(modelDrone.getKey()).getName();
                    if(PdcGlobal.pdcFlightValueInfo != null){
                        PdcGlobal.pdcFlightValueInfo.getModel().setModel(modelName);
                    }
                    if(app.getPrefFlightValueInfo() != null){
                        app.getPrefFlightValueInfo().setModel(modelName);
                    }

                    edit.putString("PDC_MODEL", modelDrone.getKey());
                    edit.commit();
                }
            }
        });
        recycler_dc_view.setAdapter(mDcAdapter);

        iv_quadaro_logo = (ImageView) v.findViewById(R.id.iv_quadaro_logo);
        iv_quadaro_logo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.d(TAG, "click ms button " + msHiddenOption);
                // For taps at 0, 1, 2, 3 and 4 seconds, the count reaches 5 at the fourth second
                // and the popup opens. The reset queued by the first tap then zeroes the count at
                // 5 seconds. A sixth tap before that makes the count 6, which does not match, so
                // the popup does not reopen.
                msHiddenOption++;
                if(msHiddenOption == 5){
                    openHiddenOptionPopup();
                }
                // A Handler built with no arguments posts to the current thread's looper, here the
                // UI thread, so the reset runs on the same thread that increments the count.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        msHiddenOption = 0;
                    }
                }, 5000);
            }
        });

        ibtn_add_custom_drone = (ImageButton) v.findViewById(R.id.ibtn_add_custom_drone);
        ibtn_add_custom_drone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FragmentManager fragmentManager = getFragmentManager();
                if(fragmentManager.findFragmentByTag(PdcAddCustomModelPopupDialog.TAG) == null) {
                    PdcAddCustomModelPopupDialog popupDialog = new PdcAddCustomModelPopupDialog();
                    Bundle args = new Bundle();
                    // Add mode sends no model; on success the dialog returns a pipe-delimited
                    // string instead of a model object.
                    args.putInt("mode", PdcAddCustomModelPopupDialog.MODE_ADD);
                    popupDialog.setArguments(args);
                    popupDialog.setCancelable(false);
                    popupDialog.setDialogListener(new PdcAddCustomModelPopupDialog.DialogListener() {
                        @Override
                        public void dialogListener(int resultCode, Object result) {
                            if(resultCode == PdcAddCustomModelPopupDialog.RET_ADD_SUCCESS) {
                                // Only a String result is parsed; any other result type or result
                                // code leaves the list untouched.
                                if(result instanceof String) {
                                    String str = (String) result;
                                    addCustomModel(str);
                                }
                            }
                        }
                    });
                    popupDialog.show(fragmentManager, PdcAddCustomModelPopupDialog.TAG);
                }
            }
        });
    }

    @Override
    protected void setFunc() throws Exception {

    }

    /**
     * Turns the add dialog's record into a custom model and appends it to the upper grid's list.
     * Splitting with limit -1 keeps trailing empty fields. If there are fewer than six fields, the
     * index exception is caught and printed, and nothing is added. For
     * "0|ModelName|3840|2160|66.0|…", the key becomes "Custom0", the model "ModelName", the image
     * 3840 by 2160, and the field of view 66.0.
     */
    private void addCustomModel(String str){
        try{
            //0|ModelName|3840|2160|66.0|1617638778019(writeDate)
            String[] items = str.split("\\|", -1);
            PdcDroneModelInfo pdcDroneModelInfo = new PdcDroneModelInfo();
            pdcDroneModelInfo.setCustomIndex(Util.convertStrToInteger(items[0]));
            pdcDroneModelInfo.setCustomYn(true);
            // Prefixing the index with "Custom" gives the key this entry is later looked up by and
            // saved under "PDC_MODEL".
            pdcDroneModelInfo.setKey("Custom"+items[0]);
            pdcDroneModelInfo.setModel(items[1]);
            pdcDroneModelInfo.setImageWidth(Util.convertStrToInteger(items[2]));
            pdcDroneModelInfo.setImageHeight(Util.convertStrToInteger(items[3]));
            pdcDroneModelInfo.setFov(Util.convertStrToDouble(items[4]));
            pdcDroneModelInfo.setCustomCreateDate(Util.convertStrToLong(items[5]));

            // New models go to the end of the shared list, and the whole adapter is refreshed
            // instead of one inserted row.
            PdcDroneModelList.getInstance().getModelList().add(pdcDroneModelInfo);
            mAdapter.notifyDataSetChanged();
        } catch (Exception e){
            e.printStackTrace();
        }
    }

    private void openHiddenOptionPopup(){
        try{
            FragmentManager fragmentManager = getFragmentManager();
            // The tag lookup stops repeated fifth taps from opening a second settings dialog.
            // Errors are caught and printed, so a failed popup does not crash the logo click.
            if(fragmentManager.findFragmentByTag(MsModelingServerSettingDialog.TAG) == null){
                MsModelingServerSettingDialog dialog = new MsModelingServerSettingDialog();
                dialog.show(getFragmentManager(), MsModelingServerSettingDialog.TAG);
            }
        } catch (Exception e){
            e.printStackTrace();
        }
    }

}
