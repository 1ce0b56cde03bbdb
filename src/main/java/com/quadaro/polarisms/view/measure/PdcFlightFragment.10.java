package com.quadaro.polarisms.view.measure;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import com.quadaro.fisdrone.utility.ConstantValue.ConstantValueBase;
import com.quadaro.fisdrone.utility.Drone.TimeData;
import com.quadaro.fisdrone.utility.Drone.dji.DjiDrone;
import com.quadaro.fisdrone.utility.Drone.dji.DjiMedia;
import com.quadaro.fisdrone.utility.Util;
import com.quadaro.fisdrone.view.main.MainActivity;
import com.quadaro.fisdrone.view.measure.MeasureBaseFragment;
import com.quadaro.magnetlib.job.PdcJobOperation;
import com.quadaro.magnetlib.job.workinfo;
import com.quadaro.magnetlib.magnetListner;
import com.quadaro.magnetlib.pdc.PdcFlightRepeatInfo;
import com.quadaro.magnetlib.pdc.PdcJobInfo;
import com.quadaro.magnetlib.pdc.PdcPointInfo;
import com.quadaro.magnetlib.polaris.PolarisOperation;
import com.quadaro.polarisms.R;
import com.quadaro.polarisms.entity.pdc.PdcFlightInfo;
import com.quadaro.polarisms.entity.pdc.PdcLocation3D;
import com.quadaro.polarisms.utility.GLVPdcJobInfo;
import com.quadaro.polarisms.utility.GroupFlight.PdcGroupInfo;
import com.quadaro.polarisms.utility.GroupFlight.PdcGroupResultInfo;
import com.quadaro.polarisms.utility.PdcGlobal;
import com.quadaro.polarisms.view.map.PdcFlightMapFragment;
import com.quadaro.smartmagnetts.view.TSBaseDialogFragment;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Vector;
import org.json.JSONObject;

public class PdcFlightFragment extends MeasureBaseFragment implements magnetListner{

	static final String TAG;

	private DjiMedia djiMedia = null;

	private workinfo mWorkInfo = null;
	private PdcJobOperation pdcJobOperation = null;

	private PolarisOperation mPdcFlightJobNewOperation = null;
	private PolarisOperation mPdcFlightRealNewOperation = null;
	private GLVPdcJobInfo mPdcJobInfo = null;
	private PdcJobInfo mPdcJobInfo2 = null;
	private Vector<PdcPointInfo> mFlightRoute = null;

	private SimpleDateFormat mSdf = null;
	private File destDir = null;

	private TextView tv_flight_info = null;
	private Button btn_group_flight = null;
	private PdcFlightInfo mFlightInfo = null;
	private PdcGroupInfo mGroupInfo = null;

	private List<PdcFlightRepeatInfo> mRepeatInfoList = null;
	private PdcFlightRepeatInfo mMissionRealInfo = null;
	private PdcFlightRepeatInfo mMissionRepeatInfo = null;
	private int mMissionRepeatPos;
	private boolean closeMissionFlag = false;
	private int mSelectSpinnerPos = 0;
	
	private void getMissionImageFile() {
		// 저장 되어있는 전 리얼 미션 정보 가져오기
		mMissionRepeatInfo = mRepeatInfoList.get(mMissionRepeatPos);

		// The start and end times of the selected repeat are used to decide which images belong to
		// this mission. mMissionRepeatPos must be a valid index into mRepeatInfoList, or get()
		// throws before the download starts.
		Vector<TimeData> recordTime = DjiMedia.getMissionStartEndTime(mPdcJobInfo, mMissionRepeatPos, null);
		djiMedia = new DjiMedia(mActivity, destDir, recordTime);
		djiMedia.setListener(new DjiMedia.Listener() {

			@Override
			public void onError(DjiMedia.Error err, Object info) {
				Log.d(TAG, "@@@@@@@@@@@@@@@@@@@ Download error !!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!! type = " + err.toString());
			}

			@Override
			public void onAction(DjiMedia.Action action, Object info) {
				try {
					switch(action) {
					case COMPLETE_PREPARE_MISSION_IMAGE:
						// The download starts only after preparation reports completion; onError
						// only logs, so the status stays unchanged and no sync is run.
						djiMedia.startDownloadMissionImage();
						break;
					case COMPLETE_DOWNLOAD:
						try {
							Util.showToast(mActivity, R.string.pdc_complete_download_image);
							if(mPdcJobInfo != null) {
								// Status 2 is set after the mission images finish downloading;
								// status 1 is set when the mission completes. Both the GLV copy
								// and the job copy are changed, and only the job copy is saved.
								mPdcJobInfo.setStatus(2);

								mPdcJobInfo2.setStatus(2);
								// mPdcJobInfo2 is assumed non-null whenever mPdcJobInfo is,
								// because only the first is checked.
								pdcJobOperation.Mod_Job(mPdcJobInfo2);
							}

							// sync dji 미션 사진 다운로드 완료후 sync
							actionLocalSync();
						} catch (Exception e) {
							e.printStackTrace();
						}
						break;
					case CANCEL_DOWNLOAD:
						Util.showToast(mActivity, R.string.pdc_download_cancel);
						
						// sync // 다운로드 실패시에도 sync 호출
						actionLocalSync();
						break;
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
		djiMedia.prepareMissionImage(ConstantValueBase.getString(R.string.pdc_prepare_download_file));
	}

	private void selectCameraIcon(int pos) {
		if(pos >= 0 && pos < mFlightRoute.size()) {
			createIconPopup(pos);
		}
	}

	// 카메라 아이콘 누를 때 생기는 popup
	protected void createIconPopup(final int pos) {
		try {
			View view = null;
			LayoutInflater inflater = (LayoutInflater)mActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			view = inflater.inflate(R.layout.pdc_icon_popup, null);
			final PopupWindow popup = new PopupWindow(view, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			popup.setFocusable(true);
			popup.setOutsideTouchable(true);
			popup.setOnDismissListener(new PopupWindow.OnDismissListener() {
				public void onDismiss() {

				}
			});

			// X 버튼
			ImageView iv_close = (ImageView)view.findViewById(R.id.iv_close);
			iv_close.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					popup.dismiss();
				}
			});

			// DEM
			Button btn_dem = (Button)view.findViewById(R.id.btn_dem);
			btn_dem.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					showEditUserDemPopupDialog(pos);
				}
			});

			int yOffset = 40;
			int offsetX = 70;
			int offsetY = 55;
			int xLandOffset = 180;
			int yLandOffset = 40;
			try {
				if(mActivity.getResources().getBoolean(R.bool.isTablet)) {
					yOffset = -10;
					offsetY = 60;
					xLandOffset = 130;
					yLandOffset = 0;
				}
			} catch (Exception e) {}

			// Offsets are in dp and are halved after conversion. For example, offsetX 70 dp on a
			// 2.0 density display gives 140 px, so x is 70. Each adjustment is in its own try, so
			// a missing resource or a non-MainActivity host keeps the defaults.
			int x = Util.convertDpToPixel(mActivity, offsetX)/2;
			int y = -1 * Util.convertDpToPixel(mActivity, yOffset)/2;
			try {
				ActionBar action_bar = ((MainActivity) mActivity).action_bar;
				if(action_bar != null && !action_bar.isShowing()) {
					// With the action bar hidden, the popup moves up by half of offsetY more.
					y = y - Util.convertDpToPixel(mActivity, offsetY)/2;
				}
			} catch (Exception e) {}
			try {
				if(this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
					// In landscape, x is replaced rather than added to, which moves the popup to
					// the left of center.
					x = -1 * Util.convertDpToPixel(mActivity, xLandOffset)/2;
					y = y + Util.convertDpToPixel(mActivity, yLandOffset)/2;
				}
			} catch (Exception e) {}
			// A background drawable is set so that outside touches can dismiss the popup.
			popup.setBackgroundDrawable(new BitmapDrawable());
			popup.showAtLocation(view, Gravity.CENTER, x, y);

			// The bounds are checked again because the method is protected and can be called
			// directly. The map call passes Y before X in TM coordinates.
			if(pos >= 0 && pos < mFlightRoute.size()) {
				PdcPointInfo pointInfo = mFlightRoute.get(pos);
				PdcLocation3D wgs = new PdcLocation3D(pointInfo.getLat(), pointInfo.getLon(), 0.0);
				PdcLocation3D tm = Util.convertLatLonToMapTm(mActivity, wgs);
				((PdcFlightMapFragment)map_frag).webview.loadUrl("javascript:polaMap.moveCenter(" + tm.getY() + ", " + tm.getX() + ")");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void showEditUserDemPopupDialog(int pos) {
		FragmentManager fm = getFragmentManager();
		// Returns if the dialog is already showing, which blocks duplicates from quick taps.
		if(fm.findFragmentByTag(PdcEditUserDemPopupDialog.TAG) != null)
			return;

		PdcEditUserDemPopupDialog dialog = new PdcEditUserDemPopupDialog();
		dialog.setFlightRoute(mWorkInfo, mPdcJobInfo, pos, mFlightRoute);
		dialog.show(fm, PdcEditUserDemPopupDialog.TAG);

		// The listener is attached after show(); it is only called later, when the dialog reports
		// a result.
		dialog.setDialogListener(new PdcEditUserDemPopupDialog.DialogListener() {
			@Override
			public void dialogListener() {
				// post dem 설정
				setContourFlight(PdcGlobal.contourFlightInfo);
			}
		});
	}

	private void rescueDrone() {
		showRescueDroneAlarm();
	}

	private void showRescueDroneAlarm() {
		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(mActivity);
		alertDialogBuilder.setTitle(R.string.notification)
		.setMessage(R.string.pdc_rescue_move_to_rescue_drone)
		.setCancelable(true)
		.setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {

				moveRescueDrone();
			}
		})
		.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				dialog.cancel();
			}
		});

		AlertDialog alertDialog = alertDialogBuilder.create();
		alertDialog.show();
	}

	private void moveRescueDrone() {
		// 현재 화면 종료
		view_interface.viewPreviousScreen();
		// 내 드론 화면으로 이동
		Bundle bundle = new Bundle();
		bundle.putBoolean("RESCUE_DRONE", true);
		// Viewer type 0 is written before navigating, so the target screen reads it on entry.
		edit.putInt("MEASURE_VIEWER_TYPE", 0);
		edit.commit();
		view_interface.viewScreen(130010, bundle);
	}

	private void setViewGroupInfo(PdcGroupInfo groupInfo) {
		if(groupInfo != null && groupInfo.isGroupFlight()) {
			String str = ConstantValueBase.getString(R.string.pdc_group_flight_group) + " : ";
			str += groupInfo.getSelectNum() + " / " + groupInfo.getGroupNum();
			str += ConstantValueBase.getString(R.string.pdc_group_flight_num_unit);
			btn_group_flight.setText(str);
		} else {
			btn_group_flight.setText(R.string.pdc_group_flight_all);
		}
	}

	private void showGroupFlightSettingDialog() {
		try {
			FragmentManager fm = getFragmentManager();
			if(fm.findFragmentByTag(PdcGroupFlightSettingPopupDialog.TAG) != null)
				return;

			PdcGroupFlightSettingPopupDialog mGroupFlightSettingPopupDialog = new PdcGroupFlightSettingPopupDialog();
			mGroupFlightSettingPopupDialog.setGroupInfo(mGroupInfo, mFlightRoute);
			mGroupFlightSettingPopupDialog.show(fm, PdcGroupFlightSettingPopupDialog.TAG);

			// listener
			mGroupFlightSettingPopupDialog.setDialogListener(new TSBaseDialogFragment.DialogListener() {
				@Override
				public void dialogListener(int result, Object obj) {
					switch(result) {
					// -1 is the only result handled; any other result leaves the group unchanged.
					case -1:
						mGroupInfo = (PdcGroupInfo)obj;
						// set view
						setViewGroupInfo(mGroupInfo);

						// update view
						redrawSelectedFlight(mSelectSpinnerPos);

						int flightNum = mFlightRoute.size();
						try {
							// For a group flight, the point count becomes the group's flight
							// count; if that lookup fails or returns null, it falls back to the
							// full route size.
							PdcGroupResultInfo groupResultInfo = PdcGroupInfo.getPointListByGroup(mGroupInfo, flightNum);
							if(groupResultInfo != null) {
								flightNum = groupResultInfo.getFlightNum();
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
						mFlightInfo.setPointNum(flightNum);
						mFlightInfo.setTotalNum(mFlightRoute.size());
						tv_flight_info.setText(mFlightInfo.getInfoStr());
						break;
					}
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void closeFlight() {
		// When no unfinished mission index is stored, the plain exit dialog is shown. When one is
		// stored but the drone reports a mission still executing, the plain dialog is also used;
		// only a stored index with no executing mission offers to finish it first.
		if(checkNoCompletedMission()) {
			// mission executing check
			if(DjiDrone.isMissionExecuting()) {
				showCloseFlightDialog();
			} else {
				showCloseFlightDialogInMissionExecuting();
			}
		} else {
			showCloseFlightDialog();
		}
	}

	private void actionCompleteMission() {
		if(mPdcJobInfo != null) {
			mPdcJobInfo.setStatus(1);
			
			mPdcJobInfo2.setStatus(1);

			try {
				String strEndDate = mSdf.format(new Date());
				
				JSONObject jsonObject = new JSONObject();
				jsonObject.put("status", 1);
				jsonObject.put("flightIdx", mPdcJobInfo.getIdx());

				// real info
				jsonObject.put("realStateEnd", 1); // 1 : 비행 완료, 0 : 미션 중, -1 : 스타트전
				jsonObject.put("flightEndDate", strEndDate);
				jsonObject.put("realIdx", mMissionRealInfo.getIdx());
				
				// The job status and the real flight end are sent in one request; the local real
				// info is changed only after the call returns without throwing.
				mPdcFlightJobNewOperation.Mod_Job(jsonObject);
				
				// Throws if mMissionRealInfo is null; the catch below then skips the local update,
				// but the progress dialog is still shown.
				mMissionRealInfo.setFlightState(1);
				mMissionRealInfo.setEndDate(strEndDate);
			} catch (Exception e) {
				e.printStackTrace();
			}
		
			// The progress dialog is posted to the UI thread because this method can be reached
			// from a non-UI callback.
			mActivity.runOnUiThread(new Runnable() {
				public void run() {
					view_interface.showProgressDialog(ConstantValueBase.getString(R.string.pdc_wait_process));
				}
			});
		}
	}

	private void actionCompleteMissionRealOnly(int missionRealIndex, PdcFlightRepeatInfo missionRealInfo) {
		try {
			String strEndDate = mSdf.format(new Date());

			JSONObject jsonObject = new JSONObject();
			jsonObject.put("realStateEnd", 1); // 1 : 비행 완료, 0 : 미션 중, -1 : 스타트전
			jsonObject.put("flightEndDate", strEndDate);							// 수정 시점
			jsonObject.put("realIdx", missionRealIndex);

			mPdcFlightRealNewOperation.Mod_Job(jsonObject);

			if(missionRealInfo != null) {
				missionRealInfo.setFlightState(1);
				missionRealInfo.setEndDate(strEndDate);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void saveMissionExecutingRealIndex(int realIndex) {
		edit.putInt("PDC_MISSION_EXECUTING_INDEX", realIndex);
		edit.commit();
	}

	private int getMissionRealIndex() {
		return pref.getInt("PDC_MISSION_EXECUTING_INDEX", -1);
	}

	private boolean checkNoCompletedMission() {
		// A stored index of -1 means no mission is recorded as running; any other value marks a
		// mission that was started and not yet finished, even across restarts, since it lives in
		// preferences.
		return (getMissionRealIndex() != -1) ? true : false;
	}

	private boolean checkFlightScreen() {
		FragmentManager fm;
		try {
			fm = getFragmentManager();
			if(fm != null) {
				// The flight screen is found by its screen ID used as the fragment tag.
				Fragment frg = fm.findFragmentByTag(String.valueOf(130100));
				if(frg != null)
					return true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}
	
	// 비행 종료
	private void showCloseFlightDialog() {
		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(mActivity);
		alertDialogBuilder.setTitle(R.string.notification)
		.setMessage(R.string.pdc_exit_the_flight)
		.setCancelable(false)
		.setPositiveButton(R.string.yes, null)
		.setNegativeButton(R.string.no, null)
		;

		final AlertDialog alertDialog = alertDialogBuilder.create();
		alertDialog.setOnShowListener(new DialogInterface.OnShowListener() {
			@Override
			public void onShow(final DialogInterface dialog) {
				Button button_positive = ((AlertDialog)dialog).getButton(AlertDialog.BUTTON_POSITIVE);
				button_positive.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View view) {
						
						view_interface.viewPreviousScreen();
						
						// close
						dialog.cancel();
					}
				});

				Button button_negative = ((AlertDialog)dialog).getButton(AlertDialog.BUTTON_NEGATIVE);
				button_negative.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View view) {
						// close
						dialog.cancel();
					}
				});
			}
		});

		alertDialog.show();
	}

	// index로 real 정보 찾기
	private PdcFlightRepeatInfo getRealInfoFromIndex(int missionRealIndex) {
		PdcFlightRepeatInfo info = null;
		
		List<PdcFlightRepeatInfo> mFlightRealList = null;
		if(mPdcJobInfo != null)
			mFlightRealList = mPdcJobInfo.getFlightRealList();
		
		if(mFlightRealList != null) {
			// The list is searched from the end, so if several entries share an index the last one
			// wins. Returns null when there is no job, no list or no match.
			for(int i = mFlightRealList.size()-1; i >= 0; i--) {
				PdcFlightRepeatInfo realInfo = mFlightRealList.get(i);
				if(missionRealIndex == realInfo.getIdx()) {
					return realInfo;
				}
			}
		}
		return info;
	}
	
	// mission executing popup
	private void showCloseFlightDialogInMissionExecuting() {
		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(mActivity);
		alertDialogBuilder.setTitle(R.string.notification)
		.setMessage(R.string.pdc_exit_the_flight_with_mission)
		.setCancelable(false)
		.setPositiveButton(R.string.yes, null)
		.setNegativeButton(R.string.no, null)
		.setNeutralButton(R.string.cancel, null);

		final AlertDialog alertDialog = alertDialogBuilder.create();
		alertDialog.setOnShowListener(new DialogInterface.OnShowListener() {
			@Override
			public void onShow(final DialogInterface dialog) {
				Button button_positive = ((AlertDialog)dialog).getButton(AlertDialog.BUTTON_POSITIVE);
				button_positive.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View view) {
						// mission end
						closeMissionFlag = true;
						actionFinishMission();
						
						view_interface.viewPreviousScreen();
						// close
						dialog.cancel();
					}
				});

				Button button_negative = ((AlertDialog)dialog).getButton(AlertDialog.BUTTON_NEGATIVE);
				button_negative.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View view) {
						
						view_interface.viewPreviousScreen();
						// close
						dialog.cancel();
					}
				});

				Button button_neutral = ((AlertDialog)dialog).getButton(AlertDialog.BUTTON_NEUTRAL);
				button_neutral.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View view) {
						// close
						dialog.cancel();
					}
				});
			}
		});

		alertDialog.show();
	}

	private void actionFinishMission() {
		int missionRealIndex = getMissionRealIndex();
		// The stored index is cleared before the real record is updated, so a failure while
		// sending the update still leaves no unfinished mission recorded and this dialog is not
		// offered again.
		saveMissionExecutingRealIndex(-1);
		if(mMissionRealInfo != null) {
			// A flight state of 1 means the real flight is already complete; skipping it avoids
			// overwriting its end date with the current time.
			if(mMissionRealInfo.getFlightState() != 1) {
				actionCompleteMissionRealOnly(mMissionRealInfo.getIdx(), mMissionRealInfo);
				writeLogData(R.string.pdc_log_action_finish, false);
			}
		} else {
			// With no in-memory real info, the stored index is matched against the job's real
			// list. If nothing matches, the update is still sent with the bare index and no local
			// object is updated.
			mMissionRealInfo = getRealInfoFromIndex(missionRealIndex);
			if(mMissionRealInfo != null) {
				if(mMissionRealInfo.getFlightState() != 1) {
					actionCompleteMissionRealOnly(mMissionRealInfo.getIdx(), mMissionRealInfo);
				}
			} else {
				// The update is sent even when the index is -1, which happens when nothing was
				// stored.
				actionCompleteMissionRealOnly(missionRealIndex, null);
			}
		}
	}

}
