/*
 * Hosts one of five point-list layouts, chosen by the "type" argument, and acts on the points
 * selected in the matching child list fragment when Add is pressed. The CALL_TYPE argument decides
 * the result. Points can be submitted as design points through designoperarion, or the first point
 * can be handed back to the previous screen as a calibration point or as a line start or end.
 * vec_points carries the selection between addPoints, the duplicate-name dialog and
 * onActivityResult. The library answers Add_Job through ariseGenEvent, which leaves the screen on
 * success. A checkbox persisted as NO_APPLY_CALIB decides whether points are recomputed before
 * use.
 */
package com.quadaro.fisdrone.view.design;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.Toast;

import com.quadaro.fisdrone.BaseActivity;
import com.quadaro.fisdrone.BaseFragment;
import com.quadaro.fisdrone.utility.ConstantValue.ConstantValue;
import com.quadaro.fisdrone.utility.ConstantValue.ConstantValueLineData;
import com.quadaro.fisdrone.utility.OnSingleClickListener;
import com.quadaro.fisdrone.utility.Util;
import com.quadaro.magnetlib.job.designoperarion;
import com.quadaro.magnetlib.job.measurepoint;
import com.quadaro.magnetlib.magnetListner;
import com.quadaro.magnetlib.senderObject;
import com.quadaro.polarisms.R;

import java.util.Vector;

public class CategoryPointListFragment extends BaseFragment implements magnetListner {

	final static String TAG = "CategoryPointListFragment";
	
	/**
	 * Created in setInit with this fragment as its listener, so the results of Add_Job arrive in
	 * ariseGenEvent.
	 */
	designoperarion design_operation = null;
    /**
     * Read from the "type" argument; it picks both the inflated layout and the child fragment tag
     * that addPoints queries.
     */
    int list_type = -1;
	CheckBox cb_no_apply_calib = null;
    
	int d_num = 0;
	int p_num = 0;
	
	int call_type= -1;
	
	private BaseActivity mBaseActivity = null;

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);

		// Stays null when the host is not a BaseActivity; ariseGenEvent checks it before setting
		// mEditFlag.
		if ( context instanceof BaseActivity ) mBaseActivity = (BaseActivity) context;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		
		View v = null;
		// The arguments must carry "type"; a value matching none of the five cases leaves v null,
		// and that null is passed to setView and returned.
		list_type = getArguments().getInt("type");	    
		switch (list_type) {
		case ConstantValue.CATEGORY_MEASUREMENT_RESULT_POINT_LIST:			
		     v = inflater.inflate(R.layout.category_point_list_fragment1, null);
			break;
		case ConstantValue.CATEGORY_STAKEOUT_RESULT_POINT_LIST:
			 v = inflater.inflate(R.layout.category_point_list_fragment2, null);
			break;
		case ConstantValue.CATEGORY_CROSS_DESIGNE_POINT_LIST:
			 v = inflater.inflate(R.layout.category_point_list_fragment3, null);
			break;
		case ConstantValue.CATEGORY_CROSS_RESULT_POINT_LIST:
			 v = inflater.inflate(R.layout.category_point_list_fragment4, null);
			break;
            case ConstantValue.CATEGORY_DESIGN_POINT_LIST:
                v = inflater.inflate(R.layout.category_point_list_fragment5, null);
                break;
		}
		
		// The order matters: setInit creates design_operation and vec_points, setView binds the
		// checkbox, and setFunc then sets its state. Exceptions are only printed.
		try {			
			setInit();		
			setView(v);			
			setFunc();
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return v;
	}
	
	@Override
	public void onStart() {
		super.onStart();
	}
	
	public void onResuem() {
		super.onResume();
	}
	
	@Override
	public void onDestroyView() {
		super.onDestroyView();
	}
	
	@Override
	protected void setInit() throws Exception{
		
	    design_operation = new designoperarion(app.getMagnet_libmain());
	    design_operation.setEventListener(this);
        // Created here because addPoints calls clear() on it before replacing it.
        vec_points = new Vector<measurepoint>();
		app.setBundle(getArguments());
	}
	
	@Override
	protected void setView(View v) throws Exception{
		super.setView(v);
		v.findViewById(R.id.btn_add).setOnClickListener(listener);
        v.findViewById(R.id.btn_close).setOnClickListener(listener);
		cb_no_apply_calib = (CheckBox)v.findViewById(R.id.cb_no_apply_calib);
		cb_no_apply_calib.setOnClickListener(listener);
	}
	
	@Override
	protected void setFunc() throws Exception{
		super.setFunc();
		// pref and edit are inherited; the checkbox starts unchecked when nothing is stored. In
		// calibration mode it is hidden, and the calibration branch of addPoints never reads it.
		cb_no_apply_calib.setChecked(pref.getBoolean("NO_APPLY_CALIB", false));
		if (getArguments().getInt("CALL_TYPE") == ConstantValue.CALL_TYPE_CALIBRATION) {
			cb_no_apply_calib.setVisibility(View.GONE);
		}
	}
	
	private View.OnClickListener listener = new OnSingleClickListener() {		
		@Override
		public void onSingleClick(View v) {
			switch (v.getId()) {
			case R.id.btn_add:				
				try {
					addPoints();
				} catch (Exception e) {
					e.printStackTrace();
				}	
				
				break;
			case R.id.btn_close:				
				view_interface.viewPreviousScreen();
				break;
			case R.id.cb_no_apply_calib:
				// Committing at once means the next opening of this screen restores the same state
				// in setFunc.
				edit.putBoolean("NO_APPLY_CALIB", cb_no_apply_calib.isChecked());
				edit.commit();
			}
		}
	};
	
	
	Vector<measurepoint> vec_points = null;
	/**
	 * Each child list is found by a fixed tag ("pointList1" to "pointList5"), and its returned
	 * vector replaces vec_points. A missing child throws here, and the click listener's catch only
	 * prints the exception.
	 */
	private void addPoints() throws Exception{
		vec_points.clear();
		switch (list_type) {
		case ConstantValue.CATEGORY_MEASUREMENT_RESULT_POINT_LIST:
			pointList1 list1 = (pointList1) getChildFragmentManager().findFragmentByTag("pointList1");
			vec_points = list1.requestSelectedItemList();
			break;
		case ConstantValue.CATEGORY_STAKEOUT_RESULT_POINT_LIST:
			pointList2 list2 = (pointList2) getChildFragmentManager().findFragmentByTag("pointList2");
			vec_points = list2.requestSelectedItemList();
			break;
		case ConstantValue.CATEGORY_CROSS_DESIGNE_POINT_LIST:
			pointList3 list3 = (pointList3) getChildFragmentManager().findFragmentByTag("pointList3");
			vec_points = list3.requestSelectedItemList();
			break;
		case ConstantValue.CATEGORY_CROSS_RESULT_POINT_LIST:
			pointList4 list4 = (pointList4) getChildFragmentManager().findFragmentByTag("pointList4");
			vec_points = list4.requestSelectedItemList();
			break;
			case ConstantValue.CATEGORY_DESIGN_POINT_LIST:
				pointList5 list5 = (pointList5) getChildFragmentManager().findFragmentByTag("pointList5");
				vec_points = list5.requestSelectedItemList();
				break;
		}
		// 1000 / 3000: add the selected points as design points
		if (getArguments().getInt("CALL_TYPE") == ConstantValue.CALL_TYPE_DESIGN
				|| getArguments().getInt("CALL_TYPE") == ConstantValue.CALL_TYPE_RESULT_POINTLIST)
		{

			// With nothing selected, a toast is shown and no progress dialog is opened.
			if(vec_points.size() > 0){
				view_interface.showProgressDialog(getString(R.string.add_msg));
				// The cross design list is always recomputed; other lists are recomputed only when
				// the checkbox is unchecked. Each point takes the current work's display and
				// coordinate settings and is recalculated. A zero geoid height is looked up, and
				// the geoid height is then added to the point's height, e.g. 50.0 with geoid 25.3
				// becomes 75.3. A failure on one point is printed, and the loop continues with the
				// next.
				if (list_type == ConstantValue.CATEGORY_CROSS_DESIGNE_POINT_LIST || !cb_no_apply_calib.isChecked()) {
					for (int i=0; i<vec_points.size(); i++) {
							try {
								measurepoint mp = vec_points.elementAt(i);
								mp.setDisplayValue(	app.getCurrentWorkInfo().workDisplay );
								mp.setWorkCoord( app.getCurrentWorkInfo().workCoord );
								mp.autoCalcByTmNoCalib();

								if(mp.geoid_H == 0) {
									mp.geoid_H = Util.getGeoidHeight(getActivity(), mp);
								}
								mp.setHeightO(mp.getHeightO() + mp.geoid_H);
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
				}
				// The progress dialog shown above stays up until add_check_point or ariseGenEvent
				// dismisses it.
				add_check_point();
			}
			else{
				Toast.makeText(getActivity(), R.string.not_selected_point , Toast.LENGTH_SHORT).show();
			}

        } else if (getArguments().getInt("CALL_TYPE") == ConstantValue.CALL_TYPE_CALIBRATION) { // return the first point as a calibration point
			// Only the first selected point is returned. A CAL_POINT_TYPE of 1001 fills the plain
			// CAL_POINT_* keys, and any other value fills the CAL_POINT_M_* keys.
			if(vec_points.size() > 0){
				Bundle bd = new Bundle();
				measurepoint mp = vec_points.elementAt(0);
				
				if(getArguments().getInt("CAL_POINT_TYPE") == 1001) {
					bd.putString("CAL_POINT_NAME", mp.getMeasurePointName());
					bd.putDouble("CAL_POINT_X", mp.getOriginLatO());
					bd.putDouble("CAL_POINT_Y", mp.getOriginLonO());
					bd.putDouble("CAL_POINT_Z", mp.getOriginHeightO());
					bd.putDouble("CAL_POINT_GEOID_H", mp.geoid_H);
					bd.putDouble("CAL_POINT_ELLIP_H", mp.getEllipHeight());
				}
				else {
					bd.putString("CAL_POINT_M_NAME", mp.getMeasurePointName());
					bd.putDouble("CAL_POINT_M_X", mp.getOriginLatO());
					bd.putDouble("CAL_POINT_M_Y", mp.getOriginLonO());
					bd.putDouble("CAL_POINT_M_Z", mp.getOriginHeightO());
					bd.putDouble("CAL_POINT_M_GEOID_H", mp.geoid_H);
					bd.putDouble("CAL_POINT_M_ELLIP_H", mp.getEllipHeight());
				}
				// The incoming type is echoed, so the receiving screen knows which of the two key
				// sets to read.
				bd.putInt("CAL_POINT_TYPE", getArguments().getInt("CAL_POINT_TYPE"));	
				view_interface.viewPreviousScreen(bd);
			}
			else{
				Toast.makeText(getActivity(), R.string.not_selected_point , Toast.LENGTH_SHORT).show();
			}
			
		} else if (getArguments().getInt("CALL_TYPE") == ConstantValue.CALL_TYPE_LINE_ADD) { // return the first point as a line start or end
			if(vec_points.size() > 0) {
				measurepoint mp = vec_points.elementAt(0);

				// Types 80300 and 80500 are always recomputed here; only the first point is
				// recomputed, since only it is returned.
				if (list_type == ConstantValue.CATEGORY_CROSS_DESIGNE_POINT_LIST || list_type == ConstantValue.CATEGORY_DESIGN_POINT_LIST || !cb_no_apply_calib.isChecked()) {
					// This loop runs exactly once and works on mp, the first point, the only one
					// returned.
					for (int i=0; i<1; i++) {
						try {
							mp.setDisplayValue(	app.getCurrentWorkInfo().workDisplay );
							mp.setWorkCoord( app.getCurrentWorkInfo().workCoord );
							mp.autoCalcByTmNoCalib();
							if(mp.geoid_H == 0) {
								mp.geoid_H = Util.getGeoidHeight(getActivity(), mp);
							}
							mp.setHeightO(mp.getHeightO() + mp.geoid_H);

						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}

				Bundle bd = new Bundle();
				
				// LINE_START_* keys are used only for LINE_TYPE_START; any other LINE_TYPE value
				// fills the LINE_END_* keys.
				if(getArguments().getInt("LINE_TYPE") == ConstantValueLineData.LINE_TYPE_START) {
					bd.putInt("LINE_TYPE", ConstantValueLineData.LINE_TYPE_START);
					bd.putString("LINE_START_NAME", mp.getMeasurePointName());
					bd.putDouble("LINE_START_LAT", mp.getOriginLatO());
					bd.putDouble("LINE_START_LON", mp.getOriginLonO());
					bd.putDouble("LINE_START_H", mp.getOriginHeightO());
					bd.putDouble("LINE_START_GEOID_H", mp.geoid_H);
					bd.putDouble("LINE_START_ELLIP_H", mp.getEllipHeight());
				}
				else {
					bd.putInt("LINE_TYPE", ConstantValueLineData.LINE_TYPE_END);
					bd.putString("LINE_END_NAME", mp.getMeasurePointName());
					bd.putDouble("LINE_END_LAT", mp.getOriginLatO());
					bd.putDouble("LINE_END_LON", mp.getOriginLonO());
					bd.putDouble("LINE_END_H", mp.getOriginHeightO());
					bd.putDouble("LINE_END_GEOID_H", mp.geoid_H);
					bd.putDouble("LINE_END_ELLIP_H", mp.getEllipHeight());
				}
				// This overwrites the LINE_TYPE put above with the incoming argument value, so a
				// non-start value is passed through as it came, not replaced by LINE_TYPE_END.
				bd.putInt("LINE_TYPE", getArguments().getInt("LINE_TYPE"));
				view_interface.viewPreviousScreen(bd);
			}
			
			else{
				Toast.makeText(getActivity(), R.string.not_selected_point , Toast.LENGTH_SHORT).show();
			}
		}
	}
	

	private void add_check_point() {

		try {
			// Checks the selection against the current work's design point names, passing false. A
			// null result only closes the progress dialog, true asks the user about duplicates,
			// and false submits the points directly.
			Boolean check = Util.checkSamePointName(app.getCurrentWorkInfo().workMeasure.designPointList(), vec_points, false);
			if(check  == null) {
				view_interface.dismissProgressDialog();
			} else if(check == true) {
				view_interface.dismissProgressDialog();
				// The progress dialog is dismissed first so it does not cover the confirmation
				// dialog.
				show_same_point_name_dialog();
			} else {
				design_operation.Add_Job(vec_points);
			}
		}
		catch (Exception e) {
			e.printStackTrace();
			view_interface.dismissProgressDialog();
		}
	}

	private void show_same_point_name_dialog() {

		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		builder
				.setTitle(R.string.notification)
				.setMessage(R.string.exist_same_point_name_but_add_point)
				.setCancelable(true)		
				.setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog,int id) {

						// The progress dialog is shown again because it was dismissed before this
						// dialog opened.
						view_interface.showProgressDialog(getString(R.string.add_msg));

						try {
							// A second check with the flag set to true runs before submitting; its
							// result is ignored, and Add_Job always follows when it does not
							// throw.
							Util.checkSamePointName(app.getCurrentWorkInfo().workMeasure.designPointList(), vec_points, true);
							design_operation.Add_Job(vec_points);
						}
						catch (Exception e) {
							// On failure only the progress dialog is closed; the exception is not
							// logged.
							view_interface.dismissProgressDialog();
						}
				    }
				  })
				  .setNegativeButton(dji.midware.R.string.cancel, new DialogInterface.OnClickListener() {
					    public void onClick(DialogInterface dialog, int id) {
							// Cancelling submits nothing; the progress dialog is already closed.
							dialog.cancel();
					    }
				  }
				);
		AlertDialog alert = builder.create();									
		alert.show();    			
	}



	private void edit_point_name_dialog(String point_name_before, String point_name_after) {

		// Opens a rename popup targeting this fragment with request code 500, the code that
		// onActivityResult checks.
		EditPointNamePopupDialog pointNamePopup = new EditPointNamePopupDialog();
				
		Bundle b = new Bundle();
		b.putString("point_name_before", point_name_before);
		b.putString("point_name_after", point_name_after);

		pointNamePopup.setArguments(b);
		pointNamePopup.setTargetFragment(CategoryPointListFragment.this, 500);
		pointNamePopup.show(getFragmentManager(), String.valueOf(500));
	}	
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if(requestCode == 500) {
			// -1 is Activity.RESULT_OK. Only the first point in vec_points is renamed to
			// point_name_after, and then the whole vector is submitted again.
			if(resultCode == -1) {

				try{
					same_flag = false;
					String point_name_before 	= data.getStringExtra("point_name_before");
					String point_name_after 	= data.getStringExtra("point_name_after");
					
					vec_points.elementAt(0).setMeasurePointName(point_name_after);
					design_operation.Add_Job(vec_points);
				}
				catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}
	boolean same_flag = false;
	
	
	public Handler handler = new Handler()
	{
		public void handleMessage(Message msg)
		{
		}
	};
	
	@Override
	public void ariseGenEvent(senderObject receiveObj, String uid, int receiveAction) {
		Log.i(TAG, "####  str = " + uid + ", action = " + receiveAction);
		// Only action 10400 with sub-action 5200 is acted on: return code -1 shows the library
		// message, and 1 marks the host as edited and goes back. The progress dialog is dismissed
		// for every sub-action of 10400.
		if (receiveAction == 10400) {
			switch (receiveObj.getSubActionCode()) {
			case 5200:				
								
				switch(receiveObj.getRetCode()) {
				case -1:					
					try	{
						Toast.makeText(getActivity(), receiveObj.getMessage() + ", retCode = " + receiveObj.getRetCode(), Toast.LENGTH_SHORT).show();						
				   	}
					catch(Exception e) {				    			
						e.printStackTrace();
				   	}
					break;	
								
				case 1:	
					if(receiveObj != null) {
						if (mBaseActivity != null) {
							// Set only when the host is a BaseActivity, before leaving the screen.
							mBaseActivity.mEditFlag = true;
						}
						view_interface.viewPreviousScreen();
					}						
					break;
				}
				
				break;
			}
			view_interface.dismissProgressDialog();
		}
	}
}
