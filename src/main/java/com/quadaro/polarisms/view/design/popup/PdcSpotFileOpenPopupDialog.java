/*
 * Shows a dialog for loading survey spot points from a CSV or KML file and passes the parsed
 * points to a listener. Opening the dialog runs setInit, setView and setFunc in that order.
 * Together they restore the last path, the column numbers and the EPSG choice into the shared
 * mCoord. Three spinners then cascade: a system change resets the ellipsoid, and an ellipsoid
 * change resets the projection, each writing into mCoord. Open parses the file through
 * PdcAsyncTask behind a progress dialog. On success it hands the list to mDialogListener, saves
 * the preferences and closes.
 */
package com.quadaro.polarisms.view.design.popup;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.quadaro.fileexplorer.FileExplorer;
import com.quadaro.fisdrone.SmartMGApplication;
import com.quadaro.fisdrone.utility.AppPath;
import com.quadaro.fisdrone.utility.ConstantValue.ConstantValueBase;
import com.quadaro.fisdrone.utility.GLV;
import com.quadaro.fisdrone.utility.Util;
import com.quadaro.fisdrone.view.ViewInterface;
import com.quadaro.magnetlib.globalmain;
import com.quadaro.magnetlib.job.measurepoint;
import com.quadaro.magnetlib.job.workinfo;
import com.quadaro.magnetlib.setup.coord;
import com.quadaro.magnetlib.setup.displayvalue;
import com.quadaro.polarisms.R;
import com.quadaro.polarisms.utility.GLVPdcJobInfo;
import com.quadaro.polarisms.utility.PdcAsyncTask;
import com.quadaro.polarisms.utility.PdcGlobal;

import java.io.File;
import java.util.Vector;
import java.util.concurrent.Callable;

/**
 * The host passed to onAttach must be an Activity implementing ViewInterface whose application is
 * a SmartMGApplication. mCoord is the one coord object that every spinner listener and the parser
 * share.
 */
public class PdcSpotFileOpenPopupDialog extends DialogFragment {
	public final static String TAG = PdcSpotFileOpenPopupDialog.class.getName();
	private SmartMGApplication mApp = null;
	private Activity mActivity = null;
	private ViewInterface view_interface = null;

	private TextView tv_file_path = null;
	private ImageButton ibtn_file_select = null;
	private Button btn_cancel = null, btn_open = null;
	
	private LinearLayout lin_view_coord = null;
	private EditText et_col_num_name = null, et_col_num_x = null, et_col_num_y = null;
	
	private GLVPdcJobInfo mJobInfo = null;
	/**
	 * Taken from the current project, it supplies the map type, the display value and the coord
	 * used for latitude/longitude points and KML files.
	 */
	private workinfo mWorkInfo = null; // 프로젝트 좌표계
	
	private TextView tv_title_x_lat = null;
	private TextView tv_title_y_lon = null;
	
	private Spinner spinner_coord_system = null;
	private Spinner spinner_coord_ellipsoid = null;
	private Spinner spinner_coord_projection_origin = null;
	private ArrayAdapter<CharSequence> adapter_coord_system = null;
	private ArrayAdapter<CharSequence> adapter_coord_ellipsoid = null;
	private ArrayAdapter<CharSequence> adapter_coord_projection_origin = null;
	private LinearLayout lin_projection = null;
	
	private TextView tv_warning_spot_dist = null;
	
	private displayvalue mDisplayValue = null;
	/**
	 * Coordinate settings for the file being opened, separate from the project. The three spinner
	 * listeners mutate it, and savePrefInfo stores it as an EPSG code.
	 */
	private coord mCoord = null;
	private File mFile = null;
	/**
	 * Set inside the callable in readFile and read back in the async result callback.
	 */
	private Vector<measurepoint> mSpotList = null;
	
	
	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		
		// These casts throw ClassCastException if the host does not meet the rules on the class
		// comment.
		mApp = (SmartMGApplication)context.getApplicationContext();
		mActivity = (Activity) context;
		view_interface = (ViewInterface)context;
	}
	
	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		AlertDialog.Builder builder = new AlertDialog.Builder(mActivity, DialogFragment.STYLE_NO_FRAME);
		LayoutInflater lif = mActivity.getLayoutInflater();
		View view = lif.inflate(R.layout.pdc_spot_file_open_popupdialog, null);
		// The order matters: setFunc fills views that setView looked up and reads mWorkInfo loaded
		// by setInit. A failure is only printed, so the dialog still appears, only partly set up.
		try {this.setInit();this.setView(view);this.setFunc();} catch (Exception e) {e.printStackTrace();}
		builder.setView(view);
		return builder.create();
	}

	@Override
	public void onResume() {
		super.onResume();
	}
	
	@Override
	public void onPause(){
		super.onPause();
	}
	
	@Override
	public void onDestroyView() {
		super.onDestroyView();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	private void setInit() throws Exception {
		//프로젝트 좌표계 정보를 가져옴
		mWorkInfo = mApp.getCurrentWorkInfo();
		mJobInfo = PdcGlobal.getSelectedFlightJob();
		// The same display value object is applied to every parsed point in readSpotListFile.
		mDisplayValue = mWorkInfo.workDisplay;
		mCoord = null;
	}

	private void setView(View v) throws Exception {
		btn_cancel = (Button)v.findViewById(R.id.btn_cancel);
		btn_cancel.setOnClickListener(clickListener);
		btn_open = (Button)v.findViewById(R.id.btn_open);
		btn_open.setOnClickListener(clickListener);
		lin_view_coord = v.findViewById(R.id.lin_view_coord);
		et_col_num_name = (EditText)v.findViewById(R.id.et_col_num_name);
		et_col_num_x = (EditText)v.findViewById(R.id.et_col_num_x);
		et_col_num_y = (EditText)v.findViewById(R.id.et_col_num_y);
		tv_title_x_lat = v.findViewById(R.id.tv_title_x_lat);
		tv_title_y_lon = v.findViewById(R.id.tv_title_y_lon);
		tv_file_path = (TextView)v.findViewById(R.id.tv_file_path);
		tv_file_path.setMovementMethod(new ScrollingMovementMethod()); //긴 텍스트 스크롤(마퀴)
		ibtn_file_select = (ImageButton)v.findViewById(R.id.ibtn_file_select);
		ibtn_file_select.setOnClickListener(clickListener);
		spinner_coord_system = (Spinner)v.findViewById(R.id.spinner_coord_system);
		spinner_coord_ellipsoid = (Spinner)v.findViewById(R.id.spinner_coord_ellipsoid);
		spinner_coord_projection_origin = (Spinner)v.findViewById(R.id.spinner_coord_projection_origin);
		lin_projection = (LinearLayout)v.findViewById(R.id.lin_projection);
		tv_warning_spot_dist = (TextView)v.findViewById(R.id.tv_warning_spot_dist);
		// The distance range in the warning is the fixed text "1m~2km"; no value is read from
		// settings.
		String warningMsg = ConstantValueBase.getString(R.string.pdc_warning_msg_spot_dist) + " : " + 1 + "m~" + 2 + "km";
		String distLimit = ConstantValueBase.getString(R.string.pdc_distance_limit);
		String allMsg = warningMsg + " " + distLimit;
		tv_warning_spot_dist.setText(allMsg);
	}

	private void setFunc() throws Exception {
		//최근 열기 정보
		String recentFilePath = SmartMGApplication.getPref().getString("PDC_SPOT_OPEN_PATH", null);
		String filePath = "";
		// A stored path that no longer exists or is a directory counts as no file, so filePath
		// stays "" and the path view shows the simplified empty path.
		if(recentFilePath == null) {
			mFile = null;
		} else {
			mFile = new File(recentFilePath);
			if(mFile.exists() == false || mFile.isDirectory()) {
				mFile = null;
			} else {
				filePath = mFile.getAbsolutePath();
			}
		}
		tv_file_path.setText(Util.simplifyPath(filePath));
		
		//열기할 파일 유형에 따라 뷰 변경
		this.setViewCoordByFileFormat(filePath);
		
		//열기할 컬럼번호
		String colNum = SmartMGApplication.getPref().getString("PDC_SPOT_OPEN_COL_NUM_POINT_NAME", "1");
		// The values are 1-based column numbers kept as text; the defaults are name 1, x 2, y 3.
		et_col_num_name.setText(colNum);
		colNum = SmartMGApplication.getPref().getString("PDC_SPOT_OPEN_COL_NUM_X", "2");
		et_col_num_x.setText(colNum);
		colNum = SmartMGApplication.getPref().getString("PDC_SPOT_OPEN_COL_NUM_Y", "3");
		et_col_num_y.setText(colNum);
		
		//열기할 좌표계 선택
		workinfo workInfo = null;
		int recentEPSG = SmartMGApplication.getPref().getInt("PDC_SPOT_OPEN_EPSG", 5186); //최근 epsg 코드
		// A convertible EPSG code gives the coord directly. Otherwise the project's system,
		// ellipsoid and projection values are copied into a fresh workinfo's coord. Both branches
		// keep the project's map type.
		workInfo = Util.getEpsgToWorkInfo(recentEPSG, null);
		if(workInfo != null) {
			workInfo.workCoord.workMap = mWorkInfo.workCoord.workMap; //지도타입 유지
			mCoord = workInfo.workCoord;
		} else {
			workinfo info = new workinfo();
			info.workCoord.workCoord = mWorkInfo.workCoord.workCoord;
			info.workCoord.workEllipsoid = mWorkInfo.workCoord.workEllipsoid;
			info.workCoord.workProjection = mWorkInfo.workCoord.workProjection;
			info.workCoord.workMap = mWorkInfo.workCoord.workMap;//지도타입 유지
			mCoord = info.workCoord;
		}
		
		//열기할 좌표계 설정
		this.setCoordInfoView(mCoord);
	}

	private void setViewCoordByFileFormat(String filePath) {
		//(확장자: .kml)일 경우, 좌표 설정 뷰 숨김 처리
		if(Util.isKmlFile(filePath)) {
			lin_view_coord.setVisibility(View.GONE);
		} else {
			lin_view_coord.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Labels are set first, then the system spinner, which cascades into the ellipsoid and
	 * projection spinners; any exception is only printed.
	 */
	private void setCoordInfoView(coord tCoord) {
		try {
			this.setLatLonView(tCoord);
			this.setCoordView(tCoord);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void setLatLonView(coord info) {
		// Only system 30000 shows latitude/longitude labels, matching readSpotListFile, which
		// reads the x column as latitude when the system is 30000.
		if(info.workCoord == 30000) {//위경도좌표
			tv_title_x_lat.setText(R.string.lat);
			tv_title_y_lon.setText(R.string.lon);
		} else {
			tv_title_x_lat.setText(R.string.x);
			tv_title_y_lon.setText(R.string.y);
		}
	}

	private void setCoordView(coord info) {
		try {
				adapter_coord_system = ArrayAdapter.createFromResource(mActivity, R.array.coord_system, R.layout.spinner_custom_item);
				adapter_coord_system.setDropDownViewResource(R.layout.spinner_custom_dropdown_item);
				spinner_coord_system.setAdapter(adapter_coord_system);
				// The listener is detached while the saved position is applied and reattached
				// afterwards. This keeps the programmatic selection from reaching coordListener
				// here, which would reset the loaded ellipsoid and projection.
				spinner_coord_system.setOnItemSelectedListener(null);
				// An unknown system code shows position 1 (10100) but leaves mCoord.workCoord
				// unchanged; for example, 10200 shows position 2.
				int pos = 1;
				switch (info.workCoord) {
					case 30000:pos = 0;break;//위경도좌표
					case 10100:pos = 1;break;//평면직각좌표
					case 10200:pos = 2;break;//미터단위 TM
					case 10300:pos = 3;break;//국가지리원점기준 평면좌표
					default:pos = 1;break;
				}
				spinner_coord_system.setSelection(pos, false);
				spinner_coord_system.setOnItemSelectedListener(coordListener);
				
				// false marks this as initial loading, so the 10100 ellipsoid and the projection
				// defaults are not overwritten.
				this.setEllipView(info, false);
		} catch(Exception e) {e.printStackTrace();}
	}
	
	/**
	 * Fixes the ellipsoid for systems that allow only one: 10200 and 30000 use WGS84 (30), 10300
	 * uses GRS80 (10). These values are written into info. Only 10100 leaves the spinner enabled.
	 * Its ellipsoid is reset to GRS80 only after a user change, so a loaded value is kept at
	 * startup.
	 */
	private void setEllipView(coord info, boolean isCoordChanged) {
		try {
			int pos = 0;
			
			int array = R.array.coord_ellipsoid;
			if(info.workCoord == 10200) {//미터단위 TM
				pos = 2;
				array = R.array.coord_ellipsoid_wgs84;
				info.workEllipsoid = 30;//wgs84
			} else if(info.workCoord == 10300) {//국가지리원점, GRS80
				pos = 0;
				array = R.array.coord_ellipsoid;
				info.workEllipsoid = 10;//GRS80
			} else if(info.workCoord == 30000) {//위경도 좌표(-180~180)
				pos = 2;
				array = R.array.coord_ellipsoid_wgs84;
				info.workEllipsoid = 30;//wgs84
			} else {//평면직각좌표
				if(isCoordChanged) {
					info.workEllipsoid = 10;//GRS80
				}
				// -1 marks the only case where the user may pick the ellipsoid.
				pos = -1;
				array = R.array.coord_ellipsoid;
			}
			
			adapter_coord_ellipsoid = ArrayAdapter.createFromResource(mActivity, array, R.layout.spinner_custom_item);
			adapter_coord_ellipsoid.setDropDownViewResource(R.layout.spinner_custom_dropdown_item);
			spinner_coord_ellipsoid.setAdapter(adapter_coord_ellipsoid);
			
			if(pos != -1) {
				spinner_coord_ellipsoid.setEnabled(false);
				spinner_coord_ellipsoid.setOnItemSelectedListener(null);
				spinner_coord_ellipsoid.setSelection(pos, false);
				spinner_coord_ellipsoid.setOnItemSelectedListener(ellipListener);
			} else {
				spinner_coord_ellipsoid.setEnabled(true);
				spinner_coord_ellipsoid.setOnItemSelectedListener(null);
				// This maps the stored ellipsoid code to a row, for example 20 to row 1. An
				// unknown code shows row 0 without changing info.workEllipsoid until the user
				// picks a row.
				switch (info.workEllipsoid) {
					case 10:pos = 0;break;//GRS80
					case 20:pos = 1;break;//bessel
					case 30:pos = 2;break;//WGS84
					default:pos = 0;break;
				}
				spinner_coord_ellipsoid.setSelection(pos, false);
				spinner_coord_ellipsoid.setOnItemSelectedListener(ellipListener);
			}
			
			// isCoordChanged is passed through, so a user change of system also resets the
			// projection default.
			this.setProjView(info, isCoordChanged);
		} catch(Exception e) {e.printStackTrace();}
	}
	
	/**
	 * Picks the projection-origin list and value. 30000 forces projection 0 and 10300 forces
	 * 10000, and both hide the row. Otherwise the list follows the ellipsoid: Bessel uses the
	 * bessel list, WGS84 uses a UTM list, and anything else uses the default list. Defaults of 600
	 * or 200 apply only after a user change.
	 */
	private void setProjView(coord info, boolean isCoordChanged) {
		try {
			int pos = 0;
			
			int array = R.array.coord_projection_origin;
			if(info.workCoord == 30000) {//위경도좌표
				array = R.array.coord_projection_origin;
				info.workProjection = 0;
				
				//(위/경도 좌표, 국가지리원점) 좌표계에서는 투영원점 설정항목 숨김
				lin_projection.setVisibility(View.GONE);
			} else if(info.workCoord == 10300) {//국가지리원점
				array = R.array.coord_projection_origin;
				info.workProjection = 10000;
				
				lin_projection.setVisibility(View.GONE);
			} else {//평면직각좌표
				lin_projection.setVisibility(View.VISIBLE);
				
				switch (info.workEllipsoid) {
					case 20://Bessel
						array = R.array.coord_projection_origin_bessel;
						break;
					case 30://WGS84
						// Which WGS84 origin list is shown depends only on the GLV.releaseType and
						// GLV.droneGlobal flags.
						array = (GLV.releaseType == 1) || GLV.droneGlobal ? R.array.coord_projection_origin_utm_global : R.array.coord_projection_origin_utm;
						if(isCoordChanged) {
							info.workProjection = 600;
						}
						break;
					default:
						array = R.array.coord_projection_origin;
						if(isCoordChanged) {
							info.workProjection = 200;
						}
						break;
				}
			}
			
			adapter_coord_projection_origin = ArrayAdapter.createFromResource(mActivity, array, R.layout.spinner_custom_item);
			adapter_coord_projection_origin.setDropDownViewResource(R.layout.spinner_custom_dropdown_item);
			spinner_coord_projection_origin.setAdapter(adapter_coord_projection_origin);
			spinner_coord_projection_origin.setOnItemSelectedListener(null);

			// Origins 127 to 133 share rows 1 to 4 whether they use the 200–500 codes or the WGS84
			// 700–1000 codes; for example, 800 gives row 2. Codes 0, 100, 600, 10000 and any other
			// code show row 0.
			switch (info.workProjection) {
				case 0://위경도 좌표(-180 ~ 180)
					pos = 0;
					break;
				case 200://origin 127, bessel, grs80
				case 700://origin 127, wgs84
					pos = 1;
					break;
				case 300://origin 129, bessel, grs80
				case 800://origin 129, wgs84
					pos = 2;
					break;
				case 400://origin 131, bessel, grs80
				case 900://origin 131, wgs84
					pos = 3;
					break;
				case 500://origin 133, bessel, grs80
				case 1000://origin 133, wgs84
					pos = 4;
					break;
				default:
					pos = 0;
					break;
			}
			spinner_coord_projection_origin.setSelection(pos, false);
			spinner_coord_projection_origin.setOnItemSelectedListener(projListener);
		} catch(Exception e) {e.printStackTrace();}
	}
	
	/**
	 * Maps a spinner row back to a system code, the reverse of the switch in setCoordView. It then
	 * cascades with isCoordChanged true. Example: row 1 sets 10100, setEllipView sets ellipsoid
	 * 10, and setProjView's default branch sets projection 200, shown at row 1.
	 */
	private OnItemSelectedListener coordListener = new OnItemSelectedListener() {
		@Override
		public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
			switch (position) {//position별 좌표계값 매칭
				case 0://위경도좌표
					mCoord.workCoord = 30000;
					break;
				case 1://평면직각좌표
					mCoord.workCoord = 10100;
					break;
				case 2://미터단위 TM
					mCoord.workCoord = 10200;
					break;
				case 3://국가지리원점 기준 평면좌표
					mCoord.workCoord = 10300;
					break;
				default:
					mCoord.workCoord = 10100;//평면직각좌표
					break;
			}
			setLatLonView(mCoord);
			setEllipView(mCoord, true);
		}
		@Override
		public void onNothingSelected(AdapterView<?> parent) {}
	};
	
	private OnItemSelectedListener ellipListener = new OnItemSelectedListener() {
		@Override
		public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
			// For the fixed systems (10200, 10300, 30000) the row is ignored and the ellipsoid is
			// forced again. Only the default branch, reached by 10100, maps rows 0, 1 and 2 to 10,
			// 20 and 30.
			switch (mCoord.workCoord) {
				default:
					switch (position) {//position별 타원체값 매칭
						case 0://GRS80
							mCoord.workEllipsoid = 10;
							break;
						case 1://bessel
							mCoord.workEllipsoid = 20;
							break;
						case 2://WGS84
							mCoord.workEllipsoid = 30;
							break;
						default:
							mCoord.workEllipsoid = 10;
							break;
					}
					break;
				case 10200://wgs84
					mCoord.workEllipsoid = 30;
					break;
				case 10300://GRS80
					mCoord.workEllipsoid = 10;
					break;
				case 30000://wgs84
					mCoord.workEllipsoid = 30;
					break;
			}
			// A user ellipsoid change resets the projection. Example: under 10100, row 2 gives
			// ellipsoid 30, the UTM list and projection 600 at row 0.
			setProjView(mCoord, true);
		}
		@Override
		public void onNothingSelected(AdapterView<?> parent) {}
	};
	
	private OnItemSelectedListener projListener = new OnItemSelectedListener() {
		@Override
		public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
			// The position means different origins per system. Position 0 is origin 125 (100) in
			// the default case and UTM (600) for WGS84. Systems 10300 and 30000 ignore the
			// position.
			switch (mCoord.workCoord == 10100 && mCoord.workEllipsoid == 30 ? 10200 : mCoord.workCoord) {
				default:
					switch (position) {//position별 투영원점값 매칭
						case 1:
							mCoord.workProjection = 200;//origin 127
							break;
						case 2:
							mCoord.workProjection = 300;//origin 129
							break;
						case 3:
							mCoord.workProjection = 400;//origin 131
							break;
						case 4:
							mCoord.workProjection = 500;//origin 133
							break;
						default:
							mCoord.workProjection = 100;//origin 125
							break;
					}
					break;
				case 10200://wgs84
					switch (position) {//position별 투영원점값 매칭
						case 1:
							mCoord.workProjection = 700;//origin 127, wgs84
							break;
						case 2:
							mCoord.workProjection = 800;//origin 129, wgs84
							break;
						case 3:
							mCoord.workProjection = 900;//origin 131, wgs84
							break;
						case 4:
							mCoord.workProjection = 1000;//origin 133, wgs84
							break;
						default:
							mCoord.workProjection = 600;//utm, wgs84
							break;
					}
					break;
				case 10300://bessel
					mCoord.workProjection = 10000;//origin 지리원점
					break;
				case 30000://위경도: deg
					mCoord.workProjection = 0;
					break;
			}
		}
		@Override
		public void onNothingSelected(AdapterView<?> parent) {}
	};
	
	private OnClickListener clickListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			int id = v.getId();
			if (id == R.id.btn_cancel) {
				closeDialog();
			} else if (id == R.id.btn_open) {
				readFile(mFile);
			} else if (id == R.id.ibtn_file_select) {
				openFileExplorer();
			}
		}
	};
	
	/**
	 * The file explorer opens in the folder of the current file, or in the design folder when no
	 * file is set.
	 */
	private void openFileExplorer() {
		try {
			String filePath = "";
			if(mFile == null) {
				filePath = AppPath.PdcDesignPath;
			} else {
				String curPath = mFile.getAbsolutePath();
				filePath = Util.getPath(curPath);
			}
			
			// 파일 탐색기 화면으로 넘어감
			Intent intent = new Intent(mActivity, FileExplorer.class);
			intent.putExtra("base_path", filePath);
			intent.putExtra("work_type", globalmain.g_onoffline_flag);
			intent.putExtra("select_type", 10);
			intent.putExtra("root_path", AppPath.RootPath + File.separator + AppPath.PathAppName);
			// Request code 1000 is the only one onActivityResult handles. Because the fragment
			// starts the activity itself, the result is delivered to this fragment.
			startActivityForResult(intent, 1000);
		} catch(Exception e) {
			e.printStackTrace();
		}
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Results with any other request code, and cancelled results, leave the current file
		// untouched.
		if(requestCode != 1000) return;
		
		if(resultCode == Activity.RESULT_OK) {
			String filePath = data.getStringExtra("GetPath");
			// The previous choice is cleared before the new path is checked, so an invalid pick
			// leaves no file selected and shows a toast.
			mFile = null;//초기화
			tv_file_path.setText("");//초기화
			
			//열기할 파일 유형에 따라 뷰 변경
			this.setViewCoordByFileFormat(filePath);
			
			if(filePath != null && !"".equals(filePath)) {
				mFile = new File(filePath);
				if(mFile.exists() == false || mFile.isDirectory()) {
					mFile = null;
					Util.showToast(mActivity, R.string.cannot_open_file);
				} else {//정상파일
					tv_file_path.setText(Util.simplifyPath(mFile.getAbsolutePath()));
				}
			} else {
				Util.showToast(mActivity, R.string.cannot_open_file);
			}
		}
	}
	
	private void readFile(File f) {
		try {
			// Cleared so that a list from an earlier attempt cannot reach the listener.
			mSpotList = null;//초기화
			Callable<Boolean> callable = new Callable<Boolean>() {
				@Override
				public Boolean call() throws Exception {
					boolean isSuccessLoad = false;
					
					// KML files are read with the project's mWorkInfo. The column fields and the
					// selected coord are not used for them.
					if(f != null && Util.isKmlFile(f.getAbsolutePath())) {//kml file 읽기
						mSpotList = Util.readPointListKmlFile(mActivity, mWorkInfo, f);
						if(mSpotList==null || mSpotList.size()<=0) {
							return isSuccessLoad;
						}
					} else {//csv file 읽기
						int nameColNum = Util.convertStrToInteger(et_col_num_name.getText().toString());
						int xColNum = Util.convertStrToInteger(et_col_num_x.getText().toString());
						int yColNum = Util.convertStrToInteger(et_col_num_y.getText().toString());
						// The height is read from the column after the larger of x and y. Example:
						// x 2 and y 3 give column 4, which is index 3 in readSpotListFile.
						int arrHeightIndex = Math.max(xColNum, yColNum) + 1;//높이는 x, y 다음 컬럼
						
						boolean isGeoCoord = mCoord.workCoord == 30000;
						
						mSpotList = readSpotListFile(f, nameColNum, xColNum, yColNum, arrHeightIndex, isGeoCoord);
						// A file with no usable rows counts as a failure, just like an unreadable
						// one.
						if(mSpotList==null || mSpotList.size()<=0) {
							return isSuccessLoad;
						}
					}
					isSuccessLoad = true;
					return isSuccessLoad;
				}
			};
			
			// The progress dialog is dismissed first in either case. On success the file path is
			// shown, the list is passed on, the preferences are saved and the dialog closes;
			// otherwise an invalid-file toast appears.
			PdcAsyncTask onAsyncTask = new PdcAsyncTask(callable, new PdcAsyncTask.AsyncListener() {
				@Override
				public void getResult(boolean success) {
					view_interface.dismissProgressDialog();
					
					if(success) {
						Util.showToast(mActivity, R.string.pdc_dem_user_success_to_open_file);
						tv_file_path.setText(Util.simplifyPath(f.getAbsolutePath()));
						
						if(mDialogListener != null)
							mDialogListener.dialogListener(mSpotList);
						
						//현 정보를 우선설정에 반영
						savePrefInfo();
						
						closeDialog();
					} else {
						Util.showToast(mActivity, R.string.pdc_dem_user_invalid_file);
					}
				}
			});
			onAsyncTask.execute();
			// The progress dialog shown here is dismissed in getResult.
			view_interface.showProgressDialog(ConstantValueBase.getString(R.string.wait_msg));
		} catch(Exception e) {
			// Only failures while creating or starting the task reach this catch.
			e.printStackTrace();
			Util.showToast(mActivity, R.string.pdc_dem_user_fail_to_open_file);
		}
	}
	
	/**
	 * Column arguments are 1-based. Returns null when the file yields no rows or an outer step
	 * throws, and otherwise a list that may be empty.
	 */
	private Vector<measurepoint> readSpotListFile(File f, int nameColNum, int xColNum, int yColNum, int zColNum, boolean isGeoCoord) {
		Vector<measurepoint> vmp = null;
		Vector<String[]> vectCsv = null;
		
		try {
			vectCsv = Util.readCsvFile(f);
			if(vectCsv == null || vectCsv.size() <= 0) {
				return vmp;
			}
			
			//첫 라인의 x, y 값이 숫자가 아니면 필드명 라인으로 간주하고 생략
			boolean isFieldName = false;
			// If the first row's x or y cell is not a number, or is missing, that row is treated
			// as a header and skipped. Example: "name,x,y" is skipped, while "P1,100.5,200.3" is
			// kept as data.
			String[] arrLine = vectCsv.get(0);
			try {
				Double.parseDouble(arrLine[xColNum - 1]);
				Double.parseDouble(arrLine[yColNum - 1]);
			} catch(Exception e1) {
				isFieldName = true;
			}
			
			int nameIndex = nameColNum - 1;
			int xIndex = xColNum - 1;
			int yIndex = yColNum - 1;
			int zIndex = zColNum - 1;
			
			vmp = new Vector<measurepoint>();
			int start = isFieldName ? 1 : 0;
			for(int i=start; i<vectCsv.size(); i++) {
				try {
					arrLine = vectCsv.get(i);
					if(arrLine == null) {
						continue;
					}
					
					// Rows too short for the name, x or y column are skipped. A non-numeric x or y
					// throws and is skipped by the catch below. A column number of 0 or less gives
					// a negative index, which throws and skips the row too.
					if(nameIndex >= arrLine.length) {
						continue;
					}
					String name = arrLine[nameIndex];
					
					if(xIndex >= arrLine.length) {
						continue;
					}
					double x = Double.parseDouble(arrLine[xIndex]);
					
					if(yIndex >= arrLine.length) {
						continue;
					}
					double y = Double.parseDouble(arrLine[yIndex]);
					
					//z는 생략 가능. 따라서 에러 상관 없이 z=0으로 처리
					double z = 0;
					if(zIndex < arrLine.length) {
						try {
							z = Double.parseDouble(arrLine[zIndex]);
						}
						catch(Exception e) {}
					}
					
					measurepoint mp = new measurepoint();
					mp.setDisplayValue(mDisplayValue);
					// Latitude/longitude points use the project's coord, not mCoord. The geoid
					// height is looked up before autoCalcByOneNoCalib runs.
					if(isGeoCoord) {
						mp.setWorkCoord(mWorkInfo.workCoord);
						mp.setMeasurePointName(name);
						mp.setLatO(x); //x=위도
						mp.setLonO(y); //y=경도
						mp.setHeightO(z);
						
						mp.geoid_H = Util.getGeoidHeight(mActivity, mp);//geoid 호출
						mp.autoCalcByOneNoCalib();
					} else {
						// Plane points use the selected mCoord. The geoid height is looked up only
						// after autoCalcByTmNoCalib and is then added to getHeightO.
						mp.setWorkCoord(mCoord);
						mp.setMeasurePointName(name);
						mp.setX(x);
						mp.setY(y);
						mp.setZ(z);
						mp.autoCalcByTmNoCalib();
						
						mp.geoid_H = Util.getGeoidHeight(mActivity, mp);//geoid 호출
						mp.setHeightO(mp.getHeightO() + mp.geoid_H);
					}
					
					// Indices follow list positions, so they stay 0, 1, 2, … even when rows are
					// skipped.
					mp.setMpIndex(vmp.size());//index 설정
					vmp.add(mp);					
				} catch(Exception e1) {
					continue;
				}
			}
		} catch(Exception e) {
			// An outer failure discards any partial list; readFile treats null as a failed load.
			e.printStackTrace(); vmp = null;
		}
		
		return vmp;
	}
	
	/**
	 * The column fields are saved as raw text without checks, and the path only when a file is
	 * set.
	 */
	private void savePrefInfo() {
		//열기할 컬럼번호 저장
		String colNum = et_col_num_name.getText().toString();
		SmartMGApplication.getEdit().putString("PDC_SPOT_OPEN_COL_NUM_POINT_NAME", colNum);
		colNum = et_col_num_x.getText().toString();
		SmartMGApplication.getEdit().putString("PDC_SPOT_OPEN_COL_NUM_X", colNum);
		colNum = et_col_num_y.getText().toString();
		SmartMGApplication.getEdit().putString("PDC_SPOT_OPEN_COL_NUM_Y", colNum);
		
		//파일 선택 정보 저장
		if(mFile != null) {
			String filePath = mFile.getAbsolutePath();
			SmartMGApplication.getEdit().putString("PDC_SPOT_OPEN_PATH", filePath);
		}
		
		//열기할 좌표계 선택 정보 저장
		workinfo wi = new workinfo();
		// Wrapping mCoord in a workinfo lets it convert to an EPSG code, which setFunc turns back
		// into a coord on the next opening.
		wi.workCoord = mCoord;
		int recentEPSG = Util.getWorkInfoToEpsg(wi);
		SmartMGApplication.getEdit().putInt("PDC_SPOT_OPEN_EPSG", recentEPSG);
		
		// commit writes all the puts above at once and returns only after the write is done.
		SmartMGApplication.getEdit().commit();
	}
	
	private void closeDialog() {
		// getDialog returns null when no dialog exists, so this guard makes the call a no-op then.
		if(getDialog() != null)
			getDialog().dismiss();
	}
	
	//listener interface
	protected DialogListener mDialogListener = null;
	/**
	 * Called only after a successful load, with the parsed spot list.
	 */
	public interface DialogListener{
		public void dialogListener(Vector<measurepoint> spotList);
	}
	public void setDialogListener(DialogListener dl) {
		this.mDialogListener = dl;
	}
	
	/**
	 * Sets the same field as setDialogListener; whichever setter is called last wins.
	 */
	public void setListener(DialogListener dl) {
		this.mDialogListener = dl;
	}
}
