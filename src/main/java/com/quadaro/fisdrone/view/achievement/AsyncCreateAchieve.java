/*
 * Exports the current job's points to CSV, DXF and/or KML files on a background thread and reports
 * the outcome to a Handler. The constructor stores the export options, a data-type code and the
 * IP/VIP lists. doInBackground then reads the point source chosen by that code from the
 * application's current work info. It writes one file per enabled format into the folder from
 * getSavePath, media-scans the last file written and posts iSuccess or iFail as the message's what
 * value.
 */
package com.quadaro.fisdrone.view.achievement;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;

import com.quadaro.fisdrone.SmartMGApplication;
import com.quadaro.fisdrone.entity.point.IpList;
import com.quadaro.fisdrone.entity.point.VipList;
import com.quadaro.fisdrone.utility.AppPath;
import com.quadaro.fisdrone.utility.DxfWriter;
import com.quadaro.fisdrone.utility.MediaScanner;
import com.quadaro.fisdrone.utility.Util;
import com.quadaro.fisdrone.utility.kmlwriter.KmlWriter;
import com.quadaro.magnetlib.job.measurepoint;
import com.quadaro.magnetlib.job.survey;
import com.quadaro.polarisms.utility.PdcGlobal;

import java.util.Vector;

public class AsyncCreateAchieve extends AsyncTask{
	
	/**
	 * Message codes posted to mHandler; the receiver tells success from failure by Message.what.
	 */
	public static final int iSuccess = 1;
	public static final int iFail = 2;
	
	private Activity mActivity = null;
	private DxfOutputOption mDxfOutputOption = null;
	private Handler mHandler = null;
	/**
	 * Selects the point source: 0 design points, 1 survey points, 2 survey points with their
	 * cross/track points, 3 stakeout points, 30 the GCP list; any other value matches no case in
	 * the format switches, so no writer is called.
	 */
	private int mDataType = -1;
	/**
	 * Read only for data type 2 in the CSV export; when null, the circle calculation is skipped
	 * and the list is passed on as is.
	 */
	private IpList mIpList = null;
	private VipList mVipList = null;

	public AsyncCreateAchieve(Activity activity, DxfOutputOption info, int dataType, IpList ipList, VipList vipList, Handler handler){
		this.mActivity = activity;
		this.mDxfOutputOption = info;
		this.mDataType = dataType;
		this.mIpList = ipList;
		this.mVipList = vipList;
		this.mHandler = handler;
	}

	@Override
	protected Object doInBackground(Object[] params) {

		// Runs on the worker thread and reads the shared work info from there; the activity
		// supplies the application context and is handed to the CSV and DXF writers.
		SmartMGApplication app = (SmartMGApplication)mActivity.getApplicationContext();
		
		int resultCode = iFail;
		try{
			// Reassigned by each enabled format, so after the three blocks it holds the last path
			// written; with CSV and KML both enabled, only the .kml path reaches the final check.
			String savePath = "";
			if(this.mDxfOutputOption.isRadioCsv() == true){
				// createFilePathNoDuplicate picks a name that does not collide in the save folder,
				// so repeated exports do not overwrite earlier files.
				savePath = Util.createFilePathNoDuplicate(this.getSavePath(), Util.convertFileName(this.mDxfOutputOption.getFileName()) + ".csv");
				switch(mDataType){
				case 0:		Util.savePointList(mActivity, savePath, app.getCurrentWorkInfo().currentMeasure.designPointList(), this.mDxfOutputOption);	break;
				case 1:		Util.savePointList(mActivity, savePath, app.getCurrentWorkInfo().surveyMeasure.surveyList, this.mDxfOutputOption); break;
				case 2:
					// Circle info is computed on demand before saving and skipped when the list
					// already reports it as calculated.
					if(mIpList != null && mIpList.isCheckCalcCircle() == false)
						mIpList.calcCircleInfo();
					Util.saveSurveyCrossPointListWithRealTimeInfo(mActivity, savePath, app.getCurrentWorkInfo().surveyMeasure, this.mIpList, this.mVipList, this.mDxfOutputOption);
					break;
				case 30:	    	Util.savePointList(mActivity, savePath, PdcGlobal.getGcpList(), this.mDxfOutputOption);			break;
				case 3:				Util.savePointList(mActivity, savePath, app.getCurrentWorkInfo().stakeoutMeasure.getStakeOutList(), this.mDxfOutputOption); break;
				}
			}
			
			if(this.mDxfOutputOption.isRadioDxf() == true){
				DxfWriter dxf = new DxfWriter();
				savePath = Util.createFilePathNoDuplicate(this.getSavePath(), Util.convertFileName(this.mDxfOutputOption.getFileName()) + ".dxf");
				switch(mDataType){
				case 0:		dxf.saveToFile(app.getCurrentWorkInfo().currentMeasure.designPointList(), savePath, this.mDxfOutputOption, 0, mActivity);	break;
				case 1:		dxf.saveToFile(app.getCurrentWorkInfo().surveyMeasure.surveyList, savePath, this.mDxfOutputOption, 1, mActivity); break;
				case 2:		
					survey tempPointList = null;
					tempPointList = app.getCurrentWorkInfo().surveyMeasure;
					Vector<measurepoint> tempList;		// 지적측량 점들을 모두 모을 Vector (Track 포함)
					measurepoint surveyPoint;			// 측량점 이동용
					tempList = new Vector<>();
					// Flattens the survey into one list of each survey point followed by the
					// points of its cross entry; a survey of 2 points with 3 and 0 track points
					// yields 5 entries in that order.
					for(int i=0;i<tempPointList.surveyList.size();i++){
						surveyPoint = (measurepoint)tempPointList.surveyList.elementAt(i);
						tempList.add(surveyPoint);
						// A lookup or list failure for one point is ignored, leaving just that
						// point in the output before moving on to the next.
						try {
							Vector trackList = tempPointList.getCross(surveyPoint.getPlanSurveyPointIndex()).getCrossList();
							for(int j = 0; j< trackList.size(); j++){
								surveyPoint = (measurepoint)trackList.elementAt(j);
								tempList.add(surveyPoint);
							}
						}catch(Exception e){

						}
					}
					dxf.saveToFile(tempList, savePath, this.mDxfOutputOption, 2, mActivity); break;
				case 30:	    	dxf.saveToFile(PdcGlobal.getGcpList(), savePath, this.mDxfOutputOption, 30, mActivity);			break;
				case 3:				dxf.saveToFile(app.getCurrentWorkInfo().stakeoutMeasure.getStakeOutList(), savePath, this.mDxfOutputOption, 3, mActivity); break;
				}
			}
			
			if(this.mDxfOutputOption.isRadioKml() == true){
				KmlWriter kml = new KmlWriter();
				savePath = Util.createFilePathNoDuplicate(this.getSavePath(), Util.convertFileName(this.mDxfOutputOption.getFileName()) + ".kml");
				switch(mDataType){
				case 0:		kml.saveToFile(app.getCurrentWorkInfo().currentMeasure.designPointList(), savePath, 0);	break;
				case 1:		kml.saveToFile(app.getCurrentWorkInfo().surveyMeasure.surveyList, savePath, 1); break;
				case 2:		
					survey tempPointList = null;
					tempPointList = app.getCurrentWorkInfo().surveyMeasure;
					Vector<measurepoint> tempList;		// 지적측량 점들을 모두 모을 Vector (Track 포함)
					measurepoint surveyPoint;			// 측량점 이동용
					tempList = new Vector<measurepoint>();
					// Same flattening as the DXF branch, built again for the KML writer.
					for(int i=0;i<tempPointList.surveyList.size();i++){
						surveyPoint = (measurepoint)tempPointList.surveyList.elementAt(i);
						tempList.add(surveyPoint);
						try {
							Vector trackList = tempPointList.getCross(surveyPoint.getPlanSurveyPointIndex()).getCrossList();
							for(int j = 0; j< trackList.size(); j++){
								surveyPoint = (measurepoint)trackList.elementAt(j);
								tempList.add(surveyPoint);
							}
						}catch(Exception e){

						}
					}
					kml.saveToFile(tempList, savePath, 2); break;
				case 30:	    	kml.saveToFile(PdcGlobal.getGcpList(), savePath, 30);			break;
				case 3:				kml.saveToFile(app.getCurrentWorkInfo().stakeoutMeasure.getStakeOutList(), savePath, 3); break;
				}
			}
			
			
			// Success depends only on whether the last assigned path exists afterward; scanning it
			// makes the new file visible through the media store.
			if(Util.fileCheck(savePath) == true){
				MediaScanner.newInstance().mediaScanning(mActivity, savePath);
				
				resultCode = iSuccess;
				
				
			}	// endif - check result_file
			
		}catch(Exception e){
			// Any failure while writing leaves resultCode at iFail, and the handler is still
			// notified below.
			e.printStackTrace();
		}
		
		
		
		// Kept in its own try so a messaging failure cannot escape the task; with no handler, the
		// result is not reported anywhere.
		try{
			if(this.mHandler != null){
				Message message = this.mHandler.obtainMessage(resultCode);
		        this.mHandler.sendMessage(message);
			}
		}catch(Exception e){
			e.printStackTrace();
		}
	
		
		return null;
	}

	
	private String getSavePath(){
		
		// The output folder comes from the saved preference and falls back to the app's default
		// achievement data path when it is unset.
		String path = SmartMGApplication.getPref().getString("SAVE_FILE_PATH_3", AppPath.AchieveDataPath);
		
		return path;
	}
	
}
