/*
 * Lets the user choose which DXF layers are drawn by listing every layer of the current drawing in
 * a multi-choice dialog. A layer starts ticked unless its name is in desel_layerList; confirm
 * rebuilds that list from the unticked rows and asks the GL view to redraw, while cancel leaves it
 * as it was. The custom title holds the layer count, a check-all box and several overlay toggles,
 * each saved to shared preferences and applied through the CAD fragment as soon as it changes,
 * whichever button is pressed later. onAttach must store the activity before onCreateDialog runs.
 */
package com.quadaro.fisdrone.androdxfglviewer.UI;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.quadaro.fisdrone.SmartMGApplication;
import com.quadaro.fisdrone.androdxfglviewer.Drawing.DxfObjDrawing;
import com.quadaro.fisdrone.utility.ConstantValue.ConstantValueBase;
import com.quadaro.polarisms.R;

import java.util.ArrayList;

public class LayerCheckDialog extends DialogFragment {
	
	Activity mActivity=null;
	SmartMGApplication app=null;
	
	/**
	 * The renderer's object drawing, read in onCreateDialog and used again by the confirm button
	 * to update the hidden-layer list.
	 */
	private DxfObjDrawing drawing=null;
	
	String[] arr =null;
	int count=0;
	/**
	 * Runs parallel to arr: checkedItems[i] is true when layer arr[i] is drawn.
	 */
	boolean[] checkedItems;
	ArrayList<String> mSelectedItems;
	
	@Override
	public void onAttach(Context context) {
		super.onAttach(context);

		mActivity = (Activity) context;
	}	

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		app = (SmartMGApplication)mActivity.getApplication();
		
		drawing = app.getCadBaseFragment().mGLView.mRenderer.mObjDrawing;
		
		// Without a dialog to show, DialogFragment needs showsDialog off, else it fails on null.
		if(drawing==null || drawing.getDxfFileDrawing()==null) {
			setShowsDialog(false);
			return null;
		}
        
        mSelectedItems = new ArrayList<String>();
        count = drawing.getDxfFileDrawing().layerList.size();
        
        // arr and checkedItems get the same length, one slot per layer, as setMultiChoiceItems
        // expects.
        arr = new String[count];
        checkedItems = new boolean[count];
        
        for ( int i = 0 ; i < count ; i++ ) {
			// The name is the layer entry's toString and is compared with the strings in
			// desel_layerList; a layer found there starts unticked.
			arr[i]=drawing.getDxfFileDrawing().layerList.get(i).toString();
			if(drawing.getDxfFileDrawing().desel_layerList.contains(arr[i])){
				checkedItems[i]=false;
			}
			else{
				checkedItems[i]=true;
			}
		}
        
        AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
        
        View title = View.inflate(mActivity, R.layout.layer_mod_title, null);
        TextView title_text = (TextView) title.findViewById(R.id.layer_title);
        TextView check_text = (TextView) title.findViewById(R.id.check_layer);
        
        // The number shown is the layer count, e.g. "(12)" after the label for twelve layers.
        title_text.setText(ConstantValueBase.getString(R.string.layer_list)+"("+count+")");
        
        CheckBox checkBoxAll = (CheckBox) title.findViewById(R.id.layer_all_uncheck);
        
        // layer 전체 체크 or 체크 해제
        checkBoxAll.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// Updates both the array read on confirm and the visible rows, so the two agree;
				// getDialog is the AlertDialog this method builds, so the cast holds.
				for(int i=0; i<count;i++){
					checkedItems[i]=isChecked; 
					((AlertDialog)getDialog()).getListView().setItemChecked(i, checkedItems[i]);
				}
			}
		});
        
        CheckBox ckb_jijeog = title.findViewById(R.id.ckb_download_jijeog);
        // Each overlay toggle works the same way: it starts from its saved boolean (default
        // false), and each change is committed to preferences before the matching CAD fragment
        // action runs with the new state.
        boolean bJijeogLayerChecked = app.getPreferencesManager().getSharedPreferences().getBoolean("FIS_JIJEOG_LAYER_ACTIVATION", false);
        ckb_jijeog.setChecked(bJijeogLayerChecked);
        ckb_jijeog.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// commit writes synchronously, so the stored value is in place before the fragment
				// acts on it.
				app.getPreferencesManager().getSharedPreferencesEditor().putBoolean("FIS_JIJEOG_LAYER_ACTIVATION", isChecked);
				app.getPreferencesManager().getSharedPreferencesEditor().commit();
				app.getCadBaseFragment().actionCheckDownloadJijeogLayer(isChecked);
			}
		});

        CheckBox ckb_admin = title.findViewById(R.id.ckb_download_admin);
        boolean bAdminLayerChecked = app.getPreferencesManager().getSharedPreferences().getBoolean("FIS_ADMIN_LAYER_ACTIVATION", false);
        ckb_admin.setChecked(bAdminLayerChecked);
        ckb_admin.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				app.getPreferencesManager().getSharedPreferencesEditor().putBoolean("FIS_ADMIN_LAYER_ACTIVATION", isChecked);
				app.getPreferencesManager().getSharedPreferencesEditor().commit();
				app.getCadBaseFragment().actionCheckDownloadAdminLayer(isChecked);
			}
		});

        CheckBox ckb_contour = title.findViewById(R.id.ckb_download_contour);
        boolean bContourLayerChecked = app.getPreferencesManager().getSharedPreferences().getBoolean("FIS_CONTOUR_LAYER_ACTIVATION", false);
        ckb_contour.setChecked(bContourLayerChecked);
        ckb_contour.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				app.getPreferencesManager().getSharedPreferencesEditor().putBoolean("FIS_CONTOUR_LAYER_ACTIVATION", isChecked);
				app.getPreferencesManager().getSharedPreferencesEditor().commit();
				app.getCadBaseFragment().actionCheckDownloadContourLayer(isChecked);
			}
		});

        // The stored download type (default 1) decides which toggles appear: 1 hides the contour
        // box, 3 hides the jijeog and admin boxes, and any other value shows all three.
        if(app.getPreferencesManager().getSharedPreferences().getInt("FIS_DOWNLOAD_SELECT_TYPE", 1) == 1){
        	ckb_contour.setVisibility(View.GONE);
        } else if (app.getPreferencesManager().getSharedPreferences().getInt("FIS_DOWNLOAD_SELECT_TYPE", 1) == 3) {
			ckb_jijeog.setVisibility(View.GONE);
			ckb_admin.setVisibility(View.GONE);
		}

        // Unlike the three toggles above, this one and the calibration toggle are shown whatever
        // the download type.
        CheckBox ckb_dogeunjeom = title.findViewById(R.id.ckb_dogeunjeom);
		boolean bDogeunjeomLayerChecked = app.getPreferencesManager().getSharedPreferences().getBoolean("DOGEUNJEOM_LAYER_ACTIVATION", false);
		ckb_dogeunjeom.setChecked(bDogeunjeomLayerChecked);
		ckb_dogeunjeom.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				app.getPreferencesManager().getSharedPreferencesEditor().putBoolean("DOGEUNJEOM_LAYER_ACTIVATION", isChecked);
				app.getPreferencesManager().getSharedPreferencesEditor().commit();
				app.getCadBaseFragment().actionCheckDogeunjeomLayer(isChecked);
			}
		});

		CheckBox ckb_calibration = title.findViewById(R.id.ckb_calibration);
		boolean bCaliLayerChecked = app.getPreferencesManager().getSharedPreferences().getBoolean("CALIBRATION_LAYER_ACTIVATION", false);
		ckb_calibration.setChecked(bCaliLayerChecked);
		ckb_calibration.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				app.getPreferencesManager().getSharedPreferencesEditor().putBoolean("CALIBRATION_LAYER_ACTIVATION", isChecked);
				app.getPreferencesManager().getSharedPreferencesEditor().commit();
				app.getCadBaseFragment().actionCheckCalibrationLayer(isChecked);
			}
		});
		        
        builder.setIcon(R.drawable.logo_quadaro)
        	.setCustomTitle(title)
	        .setMultiChoiceItems(arr , checkedItems, new DialogInterface.OnMultiChoiceClickListener() {
	        	@Override
	            public void onClick(DialogInterface dialog, int which, boolean isChecked) {
	                // Keeps mSelectedItems in step with row clicks: a tick appends the layer name,
	                // and an untick removes its first occurrence if present.
	                if(isChecked){
	                    mSelectedItems.add(arr[which]);
	                }
	                else if(mSelectedItems.contains(arr[which])){
	                    mSelectedItems.remove(mSelectedItems.indexOf(arr[which]));
	                }
	            }
	        }).setPositiveButton(ConstantValueBase.getString(R.string.confirm), new DialogInterface.OnClickListener() {
	        	@Override
	            public void onClick(DialogInterface dialog, int id) {
	        		// Clearing first means a layer ticked again here is drawn again; afterwards
	        		// the list holds exactly the unticked layers, e.g. layers A, B and C with only
	        		// B unticked give [B].
	        		drawing.getDxfFileDrawing().desel_layerList.clear();
	        		ArrayList<String> deselected_layer = new ArrayList<String>();
	                for(int i=0; i<checkedItems.length; i++) {
	                    if(!checkedItems[i]) {
	                    	drawing.getDxfFileDrawing().desel_layerList.add(arr[i]);
	                    }
	                }
	                
	                // The GL view redraws with the new hidden set only after this request.
	                app.getCadBaseFragment().mGLView.requestRender();
	            }
	        })
	        .setNegativeButton(ConstantValueBase.getString(dji.midware.R.string.cancel), new DialogInterface.OnClickListener() {
	            // Cancel leaves desel_layerList untouched, though any overlay toggles changed in
	            // the title have already been applied.
	            public void onClick(DialogInterface dialog, int id) {
	            	
	            }
	        });
        
		return builder.create();
	}
	
	@Override
	public void onResume() {
		super.onResume();
		try {
			// Stretches the dialog to the full screen width. When onCreateDialog returned null,
			// getDialog is null here and the resulting exception is only logged.
			getDialog().getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
