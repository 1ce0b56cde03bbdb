/*
 * Lists points received from the magnet library and saves the checked ones, each with a left and a
 * right point, as vertical points of a cross stakeout work. setFunc requests one page of points
 * through surveydesignoperation, and the reply arrives later in ariseGenEvent (event 10400,
 * sub-action 8150). That handler wraps each point in an unchecked measurepointExtVO and gives the
 * list to the adapter. Item clicks and the "all" checkbox share check_self_all to keep the
 * checkbox and the per-item flags in step. actionSave inserts one row per checked point under the
 * "csw_idx" argument and reports RESULT_OK to the target fragment.
 */
package com.quadaro.smartmagnetts.view.design.popup;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quadaro.fisdrone.entity.crossStakeoutWork.measurepointExtVO;
import com.quadaro.fisdrone.utility.OnSingleClickListener;
import com.quadaro.fisdrone.utility.Util;
import com.quadaro.fisdrone.utility.polarisDB.PolaCrossStakeoutVpointDB;
import com.quadaro.magnetlib.job.listpage;
import com.quadaro.magnetlib.job.measurepoint;
import com.quadaro.magnetlib.job.surveydesignoperation;
import com.quadaro.magnetlib.job.workinfo;
import com.quadaro.magnetlib.magnetListner;
import com.quadaro.magnetlib.senderObject;
import com.quadaro.polarisms.R;
import com.quadaro.smartmagnetts.view.TSBaseDialogFragment;
import com.quadaro.smartmagnetts.view.design.adapter.VCPointListAdapter;

import java.util.Vector;

public class TSAddDesignVCPointPopupDialog extends TSBaseDialogFragment implements magnetListner, CompoundButton.OnCheckedChangeListener{

	public static final String TAG = TSAddDesignVCPointPopupDialog.class.getSimpleName();

	/**
	 * Created in setInit with this dialog as its event listener, so replies to its requests come
	 * back through ariseGenEvent.
	 */
	surveydesignoperation survey_design_operation = null;

	/**
	 * Supplies the display and coordinate settings applied to every received point.
	 */
	workinfo w_info = null;

	/**
	 * When false, the next onCheckedChanged only re-arms the flag instead of pushing ckb_all's
	 * state to every item; item clicks clear it before changing ckb_all from code.
	 */
	boolean check_self_all = true;

	/**
	 * Positions reported by the adapter's item clicks are used directly as indexes into this
	 * vector.
	 */
	Vector<measurepointExtVO> vecDesignList = null;

	VCPointListAdapter vcpListAdapter = null;
	
	RecyclerView common_recycler_view = null;
	
	CheckBox ckb_all = null;



	@Override
	public void onAttach(Context context) {
		super.onAttach(context);

	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {

		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), AlertDialog.THEME_HOLO_DARK);
		LayoutInflater inflater = getActivity().getLayoutInflater();
		View view = inflater.inflate(R.layout.ts_add_design_vc_point_popupdialog, null);

		try {
			setInit();
			setView(view);
			setFunc();        		
		} catch (Exception e) {
			e.printStackTrace();
		}

		builder.setView(view);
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
	protected void setInit() throws Exception {
		super.setInit();

        this.survey_design_operation = new surveydesignoperation(app.getMagnet_libmain());
		survey_design_operation.setEventListener(this);
		
		w_info = app.getMagnet_libmain().getSelectedWorkInfo();
		
		vcpListAdapter = new VCPointListAdapter(getActivity(), vcpItemClickListener);
		
	}
	
	@Override
	protected void setView(View view) throws Exception {
		super.setView(view);
		
		common_recycler_view = (RecyclerView) view.findViewById(R.id.common_recycler_view);
		common_recycler_view.setLayoutManager(new LinearLayoutManager(getActivity()));
		common_recycler_view.setAdapter(vcpListAdapter);
		
		ckb_all = (CheckBox) view.findViewById(R.id.ckb_all);
		ckb_all.setOnCheckedChangeListener(this);
		
		view.findViewById(R.id.btn_add_point).setOnClickListener(listener);
		view.findViewById(R.id.btn_cancel_point).setOnClickListener(listener);

	}
	
	@Override
	protected void setFunc() throws Exception {
		super.setFunc();

		reqPointList();
		
	}
	
	private void reqPointList() {
		
		listpage pageinfo = new listpage();
		pageinfo.startPage = 0;
		// Only page 0 with 10 items is requested, and this dialog makes no further page requests.
		pageinfo.itemCount = 10;

		survey_design_operation.Get_ResultJobList(pageinfo);
		
	}


	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		if (check_self_all && vecDesignList != null) {
			// vecDesignList is null until the 8150 result arrives, so toggling ckb_all earlier
			// changes no items.
			for (measurepointExtVO pointExtVO : vecDesignList) {
				pointExtVO.setCheck(isChecked);
			}
			vcpListAdapter.notifyDataSetChanged();
		}
		// Re-arms the flag, so the next user toggle of ckb_all applies to all items again.
		check_self_all = true;
	}
	
	public VCPointListAdapter.OnItemClickListener vcpItemClickListener = new VCPointListAdapter.OnItemClickListener() {

		@Override
		public void onItemClick(View view, int position) {
			
			vecDesignList.elementAt(position).setCheck(!vecDesignList.elementAt(position).isCheck());
			if (!vecDesignList.elementAt(position).isCheck()) {
				// If ckb_all was checked, the flag becomes false, so the resulting
				// onCheckedChanged does not uncheck every other item. If ckb_all was already
				// unchecked, setChecked(false) fires no callback, and the flag stays true for the
				// next real toggle.
				check_self_all = !ckb_all.isChecked();
				ckb_all.setChecked(false);
			}else {
				// When this click checks the last unchecked item, ckb_all is ticked with the flag
				// cleared, so the listener does not loop over items that are already all checked.
				if (checkedAllItem()) {
					check_self_all = false;
					ckb_all.setChecked(true);
				}
			}

			vcpListAdapter.notifyItemChanged(position);
		}

	};
	
	private boolean checkedAllItem() {
		
		// Starts true, so an empty list reports all checked; a null list throws, is caught, and
		// also yields true.
		boolean check = true;
		
		try {
			if (vecDesignList.size() > 0) {
				for (int i=0; i<vecDesignList.size(); i++) {
					if (!vecDesignList.elementAt(i).isCheck()) {
						check = false;
						break;
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return check;
	}
	
	public View.OnClickListener listener = new OnSingleClickListener() {
		@Override
		public void onSingleClick(View v) {
			switch (v.getId()) {

			case R.id.btn_add_point:
				actionSave();
				break;
			case R.id.btn_cancel_point:
				closePopup();
				break;

			}
		}
	};


	private void actionSave() {

		try {
			boolean is_save = false;
			
			// Defaults to 0 when the caller passed no "csw_idx" argument.
			int csw_idx = getArguments().getInt("csw_idx");

			// Unchecked points are skipped; each checked point produces exactly one insert.
			for (measurepointExtVO pointExtVO : vecDesignList) {
				if (pointExtVO.isCheck()) {
					is_save = true;
					
					measurepoint mp = pointExtVO.getM_point();

                    // tm 좌표로 변환을 위함
                    mp.autoCalcByTmNoCalib();
					
					// The second name wins whenever it is non-empty; the first name is used only
					// as a fallback.
					String point_name = "";
					
					if (mp.getMeasurePointSecondName().equals("")) {
						point_name = mp.getMeasurePointName();
					}else {
						point_name = mp.getMeasurePointSecondName();
					}

                    // 좌측 점 생성
                    measurepoint mpLeft = new measurepoint();
                    mpLeft.setDisplayValue(app.getCurrentWorkInfo().workDisplay);
                    mpLeft.setWorkCoord(app.getCurrentWorkInfo().workCoord);
                    // Built from the source point's left XY and its original height, with the
                    // current work's display and coordinate settings; longitude, latitude and
                    // height are zeroed before conversion.
                    mpLeft.setXYZ(mp.getMpLEFTX(), mp.getMpLEFTY(), mp.getOriginHeightO());
                    mpLeft.setLonO(0.0);
                    mpLeft.setLatO(0.0);
                    mpLeft.setHeightO(0.0);

                    // 우측 점 생성
                    measurepoint mpRight = new measurepoint();
                    mpRight.setDisplayValue(app.getCurrentWorkInfo().workDisplay);
                    mpRight.setWorkCoord(app.getCurrentWorkInfo().workCoord);
                    mpRight.setXYZ(mp.getMpRIGHTX(), mp.getMpRIGHTY(), mp.getOriginHeightO());
                    mpRight.setLonO(0.0);
                    mpRight.setLatO(0.0);
                    mpRight.setHeightO(0.0);
                    // tm 좌표로 변환을 위함
                    mpLeft.autoCalcByTmNoCalib();
                    mpRight.autoCalcByTmNoCalib();

					double aj2d = 0.0; // 보정량
					double aj2h = 0.0;
					double aj2 = 0.0;

					// Stores the point's converted lon, lat and height as strings, the left and
					// right lon and lat with height "0", and the geoid and ellipsoid heights. The
					// insert's return value is not checked, so is_save only records that some
					// point was checked.
					PolaCrossStakeoutVpointDB.insertPointInfo(app, csw_idx, point_name, 1, 0,
                            String.valueOf(mp.getOriginLonO()), String.valueOf(mp.getOriginLatO()), String.valueOf(mp.getOriginHeightO()),
                            String.valueOf(mpLeft.getOriginLonO()), String.valueOf(mpLeft.getOriginLatO()), String.valueOf(0),
                            String.valueOf(mpRight.getOriginLonO()), String.valueOf(mpRight.getOriginLatO()), String.valueOf(0),
							aj2d, aj2h, aj2, mp.geoid_H, mp.getEllipHeight(), 0, -1, -1, "", "");

				}
			}


			// With nothing checked, a notice is shown and the dialog stays open.
			if (!is_save) {
				Util.showToast(mActivity, R.string.no_exist_save_info);
			}else {
				Util.showToast(mActivity, R.string.complete_save);

				Intent intent = getActivity().getIntent();
				getTargetFragment().onActivityResult(getTargetRequestCode(), Activity.RESULT_OK, intent);

				closePopup();
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	@Override
	public void ariseGenEvent(senderObject mSender, String str, int event_num) {

		Log.i(TAG, "####  str = " + str + ", action = " + event_num);
		
		// Only event 10400 is handled; any other event is just logged.
		if (event_num == 10400) {
			
			// When this returns true the handler exits early, and the progress dialog is not
			// dismissed here.
			if (app.logoutConcurrent(mSender.getRetCode(), getActivity())) {
				return;
			}

			int eventCode = mSender.getSubActionCode();

			switch (eventCode) {

				// For 5200 only a failure (retCode -1) is acted on, by showing the message.
				case 5200:
					if (mSender.getRetCode() == -1) {
						try {
							Toast.makeText(getActivity(), mSender.getMessage() + ", retCode = " + mSender.getRetCode(), Toast.LENGTH_SHORT).show();
						} catch (Exception e) {
							e.printStackTrace();
						}

					}
					break;

				case 8150:


					// retCode -1 shows the message, 1 builds the list, and any other code changes
					// nothing.
					if (mSender.getRetCode() == -1) {

						try {
							Toast.makeText(mActivity, mSender.getMessage() + ", retCode = " + mSender.getRetCode(), Toast.LENGTH_SHORT).show();
						} catch (Exception e) {
							e.printStackTrace();
						}

					} else if (mSender.getRetCode() == 1) {

						if (mSender != null) {

							// A fresh vector replaces any earlier list, so previous check states
							// are dropped.
							vecDesignList = new Vector<>();

							Vector<measurepoint> vecMeasurepointList = (Vector<measurepoint>) mSender.getRetObject();

							for (measurepoint measurepoint : vecMeasurepointList) {
								
								// Each point gets the selected work's display and coordinate
								// settings before it is wrapped and listed unchecked.
								measurepoint.setDisplayValue(w_info.workDisplay);
								measurepoint.setWorkCoord(w_info.workCoord);

								measurepointExtVO pointExtVO = new measurepointExtVO();
								pointExtVO.setM_point(measurepoint);
								pointExtVO.setCheck(false);
								vecDesignList.add(pointExtVO);
							}
							
							vcpListAdapter.setDate(vecDesignList);
							vcpListAdapter.notifyDataSetChanged();
							
						}

					} 
					break;


			default:
				break;

			}

			// Runs after every handled 10400 sub-action, success or failure.
			view_interface.dismissProgressDialog();

		}
	}



}
