/*
 * Inflates the add_stakeout_work_fragment layout and runs the BaseFragment setup hooks setInit,
 * setView and setFunc in that order. Any exception from those hooks is printed and swallowed, so
 * the inflated view is still returned even if setup fails partway.
 */
package com.quadaro.fisdrone.view.measure;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.quadaro.fisdrone.BaseFragment;
import com.quadaro.polarisms.R;

public class AddStakeOutWorkFragment extends BaseFragment {
	
	private View.OnClickListener listener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			
		}
	};
	
	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.add_stakeout_work_fragment, null);
		// The order matters because setView needs the inflated view and setFunc runs after the
		// widgets exist; a failure in an earlier step skips the later ones.
		try {
			setInit();
			setView(view);
			setFunc();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return view;
	}
	
	public void onResuem() {
		super.onResume();
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
	}
	
	@Override
	protected void setInit() throws Exception {
		
	}

	@Override
	protected void setView(View view) throws Exception {
		super.setView(view);
	}

	@Override
	protected void setFunc() throws Exception {
		
	}

}
