/*
 * Sends ground control points picked in a child PdcGcpFlightPointList to the server as an add job.
 * The add button calls addPoints, which takes the child's selected points; add_check_point then
 * compares their names with PdcGlobal.getGcpList(). A null result stops the request, a duplicate
 * asks for confirmation in a dialog, and no duplicate sends Add_Job at once. The vec_points list
 * is shared by the click path, the dialog and onActivityResult, which renames the first point and
 * sends the list again. The results arrive in ariseGenEvent, which dismisses the progress dialog
 * and returns to the previous screen on success.
 */
package com.quadaro.polarisms.view.design;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.quadaro.fisdrone.BaseFragment;
import com.quadaro.fisdrone.utility.OnSingleClickListener;
import com.quadaro.fisdrone.utility.Util;
import com.quadaro.magnetlib.job.PdcGcpOperation;
import com.quadaro.magnetlib.job.measurepoint;
import com.quadaro.magnetlib.magnetListner;
import com.quadaro.magnetlib.senderObject;
import com.quadaro.polarisms.R;
import com.quadaro.polarisms.utility.PdcGlobal;

import java.util.Vector;

public class PdcGcpAddFlightPointFragment extends BaseFragment implements magnetListner {
	
	static final String TAG = PdcGcpAddFlightPointFragment.class.getSimpleName();
	
	protected PdcGcpOperation pdcGcpOperation = null;
	/**
	 * Replaced by the child fragment's selection on each add, then read again by the confirmation
	 * dialog and onActivityResult, so those later paths send whatever the last add selected.
	 */
	private Vector<measurepoint> vec_points = null;
	
	boolean same_flag = false; //포인트 이름 중복 여부
	
	/**
	 * Looked up by tag in the child fragment manager during setInit; addPoints calls it directly,
	 * so the child list must already be attached.
	 */
	PdcGcpFlightPointList mFrag = null;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.pdc_gcp_add_flightpoint_fragment, null);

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
	public void onStart() {
		super.onStart();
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
	protected void setInit() throws Exception {
		pdcGcpOperation = new PdcGcpOperation(app.getMagnet_libmain());
		pdcGcpOperation.setEventListener(this);
		
		vec_points = new Vector<>();
		
		Bundle bundle = getArguments();
		app.setBundle(bundle);

		mFrag = (PdcGcpFlightPointList) getChildFragmentManager().findFragmentByTag(PdcGcpFlightPointList.class.getSimpleName());
	}

	@Override
	protected void setView(View view) throws Exception {
		super.setView(view);
		view.findViewById(R.id.btn_add).setOnClickListener(listener);
		view.findViewById(R.id.btn_close).setOnClickListener(listener);
	}

	@Override
	protected void setFunc() throws Exception {
		super.setFunc();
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
				default:
					break;
			}
		}
	};
	
	private void addPoints() throws Exception {
		vec_points.clear();
		vec_points = mFrag.requestSelectedItemList();
		// With no points selected, only a toast is shown and no request or progress dialog starts.
		if(vec_points.size() > 0) {
			view_interface.showProgressDialog(getString(R.string.add_msg));
			add_check_point();
		} else {
			Toast.makeText(getActivity(), R.string.not_selected_point, Toast.LENGTH_SHORT).show();
		}
	}
	
	private void add_check_point() {
		
		try {
			// Called with false to test for duplicate names. The dialog's confirm path calls it
			// again with true on the same list before sending.
			Boolean bOverlap = Util.checkSamePointName(PdcGlobal.getGcpList(), vec_points, false);
			// A null result ends the attempt quietly, apart from dismissing the progress dialog.
			if(bOverlap == null) {
				view_interface.dismissProgressDialog();
			} else if(bOverlap) {
				view_interface.dismissProgressDialog();
				showSamePointNameDialog();
			} else { //중복 포인트 존재하지 않음.
				pdcGcpOperation.Add_Job(vec_points);
			}
		} catch (Exception e) {
			e.printStackTrace();
			view_interface.dismissProgressDialog();
		}
	}
	
	/**
	 * 같은 포인트 이름이 존재할 경우 메세지 다이얼로그.
	 */
	private void showSamePointNameDialog() {
		AlertDialog.Builder mBuilder = new AlertDialog.Builder(getActivity());
		mBuilder.setTitle(R.string.notification)
				.setMessage(R.string.exist_same_point_name_but_add_point)
				.setCancelable(true)
				.setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// The progress dialog is shown again because it was dismissed before this
						// dialog appeared; it is dismissed here only if the check or the send
						// throws.
						view_interface.showProgressDialog(getString(R.string.add_msg));

						try {
							Util.checkSamePointName(PdcGlobal.getGcpList(), vec_points, true);

							pdcGcpOperation.Add_Job(vec_points);
						} catch (Exception e) {
							view_interface.dismissProgressDialog();
						}
					}
				})
				.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.cancel();
					}
				});

		AlertDialog mDialog = mBuilder.create();
		mDialog.show();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A resultCode of -1 is Activity.RESULT_OK. Only the first point takes the returned name
		// before the whole list is sent again.
		if(requestCode == 500 && resultCode == -1) {
			try {
				same_flag = false;
				data.getStringExtra("point_name_before");
				String after = data.getStringExtra("point_name_after");
				vec_points.elementAt(0).setMeasurePointName(after);
				pdcGcpOperation.Add_Job(vec_points);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	@Override
	public void ariseGenEvent(senderObject sendobj, String message, int subAction) {
		Log.i(TAG, "####  str = " + message + ", action = " + subAction);
		final int action = subAction;
		if(action == 10400) {
			
			// Sub-actions 5200 and 28200 share handling. A retCode of -1 shows the message with
			// its code, and 1 returns to the previous screen; other codes only dismiss the dialog
			// below.
			switch(sendobj.getSubActionCode()) {
				case 5200:
				case 28200:
					switch (sendobj.getRetCode()) {
						case -1:
							try {
								Toast.makeText(getActivity(), sendobj.getMessage() + ", retCode = " + sendobj.getRetCode(), Toast.LENGTH_SHORT).show();
							} catch (Exception e) {
								e.printStackTrace();
							}
							break;
						case 1:
							view_interface.viewPreviousScreen();
							break;
					}
					break;
			}
			// Runs for every 10400 event, whatever its sub-action, so any pending progress dialog
			// closes.
			view_interface.dismissProgressDialog(); //프로그레스 해제.
		}
	}
}
