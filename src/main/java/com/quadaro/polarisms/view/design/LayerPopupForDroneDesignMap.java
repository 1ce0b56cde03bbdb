/*
 * Dialog that lists the drone design map's layers with check boxes. setInit loads the layer list
 * through CommonLayerManager and builds the adapter, and setView attaches that adapter to the
 * RecyclerView. Each toggle updates the item in mLayerList and reports ACTION_SHOW_LAYER or
 * ACTION_HIDE_LAYER with that item. The close button writes the whole list back through
 * CommonLayerManager before dismissing, and onDestroyView reports ACTION_CLOSE.
 */
package com.quadaro.polarisms.view.design;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.quadaro.fisdrone.SmartMGApplication;
import com.quadaro.fisdrone.utility.CommonLayerManager;
import com.quadaro.fisdrone.utility.OnSingleClickListener;
import com.quadaro.polarisms.R;
import com.quadaro.polarisms.view.design.adapter.PdcLayerItemVO;
import com.quadaro.polarisms.view.design.adapter.PdcLayerPopupAdapter;

import java.util.Vector;

/**
 * 드론 설계 맵 레이어 팝업
 */
public class LayerPopupForDroneDesignMap extends DialogFragment {
    public static final String TAG = "LayerPopupForDroneDesignMap";
	
	Activity mActivity = null;

	//dialog action for send to parent
    protected DialogListener mDialogListener = null;

    public static final int ACTION_CLOSE = 900;            //닫기 버튼을 클릭하거나 팝업을 닫는 경우
    public static final int ACTION_SHOW_LAYER = 910;       //레이어를 클릭하여 체크한 경우
    public static final int ACTION_HIDE_LAYER = 920;       //레이어를 클릭하여 체크 해제한 경우

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		mActivity = (Activity)context;
	}

    /**
     * Listener for send data to parent.
     */
    public interface DialogListener {
        void dialogListener(int action, Object obj);
    }

    /**
     * Listener set for send data to parent.
     */
    public void setDialogListener(DialogListener l){
        this.mDialogListener = l;
    }

	SmartMGApplication app = null;
	SharedPreferences pref = null;
	SharedPreferences.Editor edit = null;

    private RecyclerView recycler_layer_list = null;
    private PdcLayerPopupAdapter mLayerPopupAdapter = null;
    private Vector<PdcLayerItemVO> mLayerList = null;

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		android.app.AlertDialog.Builder alert = new android.app.AlertDialog.Builder(mActivity,
				android.app.AlertDialog.THEME_HOLO_DARK);
		View outerView = mActivity.getLayoutInflater().inflate(R.layout.layer_popup_for_drone_design_map, null);

		try {
			setInit();
			setView(outerView);
			setFunc();

		}catch (Exception e) {
			e.printStackTrace();
		}

		alert.setView(outerView);
		
		return alert.create();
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

        //close popup action
        if (mDialogListener != null){
            mDialogListener.dialogListener(ACTION_CLOSE, null);
        }
    }	

    /**
     * make layer list from layer file(/layer/layer_fd_cfg.json).
     */
    private void makeList() {

        // Passes both a JSON path and the name "layer-fd.cfg" to CommonLayerManager.
        // actionBtnCancel writes the list to that same "layer-fd.cfg" name.
        mLayerList = CommonLayerManager.getInstance().getLayerListByFile(mActivity.getBaseContext(), "layer/layer_fd_cfg.json", "layer-fd.cfg");
    }

	protected void setInit() throws Exception {
		app = (SmartMGApplication) mActivity.getApplication();
		pref = app.getPreferencesManager().getSharedPreferences();
		edit = app.getPreferencesManager().getSharedPreferencesEditor();

        //data setup
        makeList();

        // Built after makeList so that the adapter and this callback share the same mLayerList.
        // setView must run after this because it attaches mLayerPopupAdapter.
        mLayerPopupAdapter = new PdcLayerPopupAdapter(mActivity, mLayerList, new PdcLayerPopupAdapter.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked, int position) {

                // The item is changed in place, so the list written on close carries every toggle
                // made while the popup was open. With no listener set, toggles are still recorded
                // but not reported.
                PdcLayerItemVO vo = mLayerList.get(position);
                vo.setCheck(isChecked);

                if (mDialogListener != null) {
                    mDialogListener.dialogListener((isChecked) ? ACTION_SHOW_LAYER : ACTION_HIDE_LAYER, vo);
                }
            }
        });
	}

	protected void setView(View v) throws Exception {
        recycler_layer_list = (RecyclerView) (v.findViewById(R.id.recycler_layer_list));
        recycler_layer_list.setAdapter(mLayerPopupAdapter);

        v.findViewById(R.id.btn_close).setOnClickListener(listener);
	}

	protected void setFunc() throws Exception {
		setInitValue();
	}

    private void setInitValue() {

    }


    public View.OnClickListener listener = new OnSingleClickListener() {
        @Override
        public void onSingleClick(View v) {
            if (v.getId() == R.id.btn_close) {
                actionBtnCancel();
            }
        }
    };

    /**
     * Only the close button saves the list. Any other dismissal ends in onDestroyView, which
     * reports ACTION_CLOSE without writing the file. If the write throws, the dismiss is skipped
     * and the popup stays open.
     */
    private void actionBtnCancel() {
		try {

            //write layers file
            CommonLayerManager.getInstance().makeLayerListFile(mLayerList, "layer-fd.cfg");

            //close popup
			LayerPopupForDroneDesignMap.this.getDialog().dismiss();
		} 
		catch (Exception e) {
			e.printStackTrace();
		}
	}
}
