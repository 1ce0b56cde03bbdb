/*
 * Dialog fragment that inflates the measure_detail_info_popupdialog layout into a dark Holo
 * AlertDialog and receives magnetlib events as a magnetListner. onCreateDialog calls setInit,
 * setView and setFunc in that order, but their bodies are empty, so the layout is shown as
 * inflated. ariseGenEvent logs every event.
 */
package com.quadaro.fisdrone.view.measure;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import androidx.fragment.app.DialogFragment;

import com.quadaro.fisdrone.view.ViewInterface;
import com.quadaro.magnetlib.magnetListner;
import com.quadaro.magnetlib.senderObject;
import com.quadaro.polarisms.R;

public class PointDetailInfoPopupDialog extends DialogFragment implements magnetListner{
    static final String TAG = "PointDetailInfoPopupDialog";

    private ViewInterface view_interface;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The attaching activity must implement ViewInterface, or this cast throws
		// ClassCastException.
		view_interface = (ViewInterface)activity;
	}

	@Override
	public Dialog onCreateDialog (Bundle savedInstanceState) {
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), AlertDialog.THEME_HOLO_DARK);
		View mainView = getActivity().getLayoutInflater().inflate(R.layout.measure_detail_info_popupdialog, null);
		try {
			setInit();
			setView(mainView);
			setFunc();
		} catch (Exception e) {
			e.printStackTrace();
		}
		builder.setView(mainView);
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
	}
	
	@Override
	public void ariseGenEvent(senderObject owner, String str, int Code) {
		Log.i(TAG, "####  str = "+str+", action = "+Code);
		
		// Acts only on code 10400 with sub action 1500, where it calls getRetCode and discards the
		// result.
		if(Code == 10400 && owner.getSubActionCode() == 1500) {
			owner.getRetCode();
		}
	}

	private void setFunc() throws Exception{

	}

	private void setInit() throws Exception{

	}

	private void setView(View mainView) throws Exception{

	}

}
