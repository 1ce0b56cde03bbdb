/*
 * Lets the user pick a delimited text file of ground control points, say which columns hold the
 * name, X and Y, and set the coordinate system of those values; the file is then parsed into
 * measurepoint objects that are handed to a listener. onCreateDialog runs setInit, setView and
 * setFunc in that order, and setFunc restores the last path, column numbers and EPSG code from
 * shared preferences into an editable coord held in mCoord. The three spinners cascade (system,
 * then ellipsoid, then projection origin), and their listeners write codes into mCoord. Pressing
 * open parses the file through PdcAsyncTask; on success the list goes to mDialogListener, the
 * choices are saved to preferences and the dialog closes.
 */
package com.quadaro.polarisms.view.measure;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.widget.AdapterView;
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
 * mCoord is the one piece of state shared by the spinner builders, their listeners, savePrefInfo
 * and readGcpFile.
 */
public class PdcGcpOpenPopupDialog extends DialogFragment {

	public static final String TAG = PdcGcpOpenPopupDialog.class.getName();
	/**
	 * These three fields are set in onAttach by casting the host, so the host must be an Activity
	 * that implements ViewInterface, in an app whose application object is SmartMGApplication.
	 */
	private Activity mActivity;
	private SmartMGApplication mApp;
	private ViewInterface view_interface;
	
	private TextView tv_dem_user_file_path = null;
	private ImageButton ibtn_dem_user_file_select = null;
	private Button btn_cancel = null;
	private Button btn_open = null;
	private EditText et_col_num_name = null;
	private EditText et_col_num_x = null;
	private EditText et_col_num_y = null;
	private TextView tv_title_x_lat = null;
	private TextView tv_title_y_lon = null;
	private Spinner spinner_coord_system = null;
	private Spinner spinner_coord_ellipsoid = null;
	private Spinner spinner_coord_projection_origin = null;
	private ArrayAdapter<CharSequence> adapter_coord_system = null;
	private ArrayAdapter<CharSequence> adapter_coord_ellipsoid = null;
	private ArrayAdapter<CharSequence> adapter_coord_projection_origin = null;
	private LinearLayout lin_projection = null;
	
	/**
	 * Current work; its workMap is copied into mCoord, and its workCoord is given to points read
	 * as latitude/longitude.
	 */
	private workinfo mWorkInfo;
	private GLVPdcJobInfo mJobInfo;
	/**
	 * Display settings given to each measurepoint created in readGcpFile.
	 */
	private displayvalue mDisplayValue = null;
	/**
	 * Coordinate settings the file's values are in; the spinner listeners change its fields in
	 * place.
	 */
	private coord mCoord = null;
	/**
	 * File to read; null whenever no existing, non-directory file has been chosen or restored.
	 */
	private File mFile = null;
	/**
	 * Written by the background callable and read by the result listener after it finishes.
	 */
	private Vector<measurepoint> mGcpList = null;
	
	/**
	 * Receives the parsed points once, only when at least one point was read.
	 */
	public interface DialogListener {
		void dialogListener(Vector<measurepoint> list);
	}
	
	protected DialogListener mDialogListener = null;
	public void setDialogListener(DialogListener l) {
		mDialogListener = l;
	}

	/**
	 * Same effect as setDialogListener; both write the one field.
	 */
	public void setListener(DialogListener l) {		
		mDialogListener = l;
	}
	
	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		mApp = (SmartMGApplication)context.getApplicationContext();
		mActivity = (Activity)context;
		view_interface = (ViewInterface) context;
	}
	
	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		// setInit must run before setFunc because setFunc reads mWorkInfo, and setView must run
		// before it because setFunc writes into the bound views.
		AlertDialog.Builder builder = new AlertDialog.Builder(mActivity, AlertDialog.THEME_HOLO_DARK);
		
		View v = mActivity.getLayoutInflater().inflate(R.layout.pdc_gcp_open_popupdialog, null);
		try {
			setInit();
			setView(v);
			setFunc();
		} catch (Exception e) {
			e.printStackTrace();
		}
		builder.setView(v);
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
    public void onDestroy() {
        super.onDestroy(); 
    }

    /*****
     * 초기화
     * @throws Exception
     */
    private void setInit() throws Exception  {
		
    	mWorkInfo = mApp.getCurrentWorkInfo();
		// The selected flight job is used only to pick the file explorer's starting folder when no
		// file is set.
		mJobInfo = PdcGlobal.getSelectedFlightJob();
		mDisplayValue = mWorkInfo.workDisplay;
		// Cleared here and rebuilt by setFunc.
		mCoord = null;
	}
	
    /*****
     * 화면 생성
     * @param v
     * @throws Exception
     */
    private void setView(View v) throws Exception {
    	
    	btn_cancel = (Button)v.findViewById(R.id.btn_cancel);
    	// The one clickListener serves all three buttons and tells them apart by view id.
    	btn_cancel.setOnClickListener(clickListener);
    	btn_open = (Button)v.findViewById(R.id.btn_open);
    	btn_open.setOnClickListener(clickListener);
		et_col_num_name = (EditText)v.findViewById(R.id.et_col_num_name);
		et_col_num_x = (EditText)v.findViewById(R.id.et_col_num_x);
		et_col_num_y = (EditText)v.findViewById(R.id.et_col_num_y);
		tv_title_x_lat = (TextView)v.findViewById(R.id.tv_title_x_lat);
		tv_title_y_lon = (TextView)v.findViewById(R.id.tv_title_y_lon);
    	tv_dem_user_file_path = (TextView)v.findViewById(R.id.tv_dem_user_file_path);
    	// Lets a long path scroll inside the text view.
    	tv_dem_user_file_path.setMovementMethod(new ScrollingMovementMethod());
    	ibtn_dem_user_file_select = (ImageButton)v.findViewById(R.id.ibtn_dem_user_file_select);
    	ibtn_dem_user_file_select.setOnClickListener(clickListener);
    	spinner_coord_system = (Spinner)v.findViewById(R.id.spinner_coord_system);
    	spinner_coord_ellipsoid = (Spinner)v.findViewById(R.id.spinner_coord_ellipsoid);
    	spinner_coord_projection_origin = (Spinner)v.findViewById(R.id.spinner_coord_projection_origin);

    	lin_projection = (LinearLayout)v.findViewById(R.id.lin_projection);
	}
	
	/*****
	 * 처리함수
	 * @throws Exception
	 */
	private void setFunc() throws Exception {

		// A remembered path is kept only if it still exists and is not a directory; otherwise
		// mFile stays null and the path view gets the simplified empty string.
		String recentName = SmartMGApplication.getPref().getString("PDC_GCP_OPEN_PATH", null);
		String fileName = "";
		if (recentName == null) {
			mFile = null;
		} else {
			mFile = new File(recentName);
			if (mFile.exists() == true && mFile.isDirectory() == false) {
				fileName = mFile.getAbsolutePath();
			} else {
				mFile = null;
			}
		}
		tv_dem_user_file_path.setText(Util.simplifyPath(fileName));

		/// 데이터 설정
		String numName = SmartMGApplication.getPref().getString("PDC_GCP_OPEN_COL_NUM_POINT_NAME", "1" );
		et_col_num_name.setText(numName);
		String numX = SmartMGApplication.getPref().getString("PDC_GCP_OPEN_COL_NUM_X", "2" );
		et_col_num_x.setText(numX);
		String numY = SmartMGApplication.getPref().getString("PDC_GCP_OPEN_COL_NUM_Y", "3" );
		et_col_num_y.setText(numY);

		// Code 5186 is used when no EPSG code has been saved.
		int savedEpsg = SmartMGApplication.getPref().getInt("PDC_GCP_OPEN_EPSG", 5186 );
		workinfo epsgInfo = Util.getEpsgToWorkInfo( savedEpsg, null );
		// When the EPSG code maps to a work setting its coord is used, but with the current work's
		// map setting.
		if (epsgInfo != null) {
			epsgInfo.workCoord.workMap = mWorkInfo.workCoord.workMap;
			mCoord = epsgInfo.workCoord;
		} else {
			// Otherwise the current work's system, ellipsoid, projection and map are copied into a
			// fresh workinfo's coord, so spinner edits change that copy rather than the current
			// work.
			workinfo tmpWorkInfo = new workinfo();
			tmpWorkInfo.workCoord.workCoord = mWorkInfo.workCoord.workCoord;
			tmpWorkInfo.workCoord.workEllipsoid = mWorkInfo.workCoord.workEllipsoid;
			tmpWorkInfo.workCoord.workProjection = mWorkInfo.workCoord.workProjection;
			tmpWorkInfo.workCoord.workMap = mWorkInfo.workCoord.workMap;
			mCoord = tmpWorkInfo.workCoord;
		}
		setCoordInfoView(mCoord);
	}

	/*****
	 * 좌표계 설정화면변경
	 * @param coordinate
	 */
	private void setCoordInfoView(coord coordinate) {
		try {
			setLatLonView(coordinate);
			setCoordView(coordinate);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/*****
	 * 위경도 표시변경
	 * @param coordinate
	 */
	private void setLatLonView(coord coordinate) {
		
		// System 30000 is shown with latitude and longitude labels; every other system with X and
		// Y.
		if(coordinate.workCoord == 30000) { // 위경도
			tv_title_x_lat.setText(R.string.lat);
			tv_title_y_lon.setText(R.string.lon);
		} else {
			tv_title_x_lat.setText(R.string.x);
			tv_title_y_lon.setText(R.string.y);
		}
	}

	/*****
	 * 좌표계 설정
	 * @param coordinate
	 */
	private void setCoordView(coord coordinate) {
		
		// Maps the system code to a spinner position (30000 to 0, 10200 to 2, 10300 to 3, any
		// other to 1). coordListener is attached only after the selection is set, and setEllipView
		// gets isChanged false so the restored ellipsoid and projection are kept.
		try {
			adapter_coord_system = ArrayAdapter.createFromResource(mActivity, R.array.coord_system, R.layout.spinner_custom_item);
			adapter_coord_system.setDropDownViewResource(R.layout.spinner_custom_dropdown_item);
			spinner_coord_system.setAdapter(adapter_coord_system);
			spinner_coord_system.setOnItemSelectedListener(null);
			
			int pos;
			switch(coordinate.workCoord) {
				case 30000:
					pos = 0;
					break;
				case 10200:
					pos = 2;
					break;
				case 10300:
					pos = 3;
					break;
				default:
					pos = 1;
					break;
			}
			
			spinner_coord_system.setSelection(pos, false);
			spinner_coord_system.setOnItemSelectedListener(coordListener);
			
			setEllipView(coordinate, false);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/*****
	 * 타원체 설정
	 * @param coordinate
	 * @param isChanged
	 */
	private void setEllipView(coord coordinate, boolean isChanged) {
		try {
			int resid = R.array.coord_ellipsoid_wgs84;
			int pos; // -1 이면 사용자가 타원체 선택
			
			switch(coordinate.workCoord) {
				case 10200:
					coordinate.workEllipsoid = 30;
					pos = 2;
					break;
					
				case 10300:
					coordinate.workEllipsoid = 10;
					pos = 0;
					resid = R.array.coord_ellipsoid;
					break;
					
				case 30000:
					coordinate.workEllipsoid = 30;
					pos = 2;
					break;
					
				default:
					if(isChanged) {
						coordinate.workEllipsoid = 10;
					}
					pos = -1;
					resid = R.array.coord_ellipsoid;
					break;
			}

			adapter_coord_ellipsoid = ArrayAdapter.createFromResource(mActivity, resid, R.layout.spinner_custom_item);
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
				
				int npos;
				switch(coordinate.workEllipsoid) {
					case 20:
						npos = 1;
						break;
					case 30:
						npos = 2;
						break;
					default:
						npos = 0;
						break;
				}
				
				spinner_coord_ellipsoid.setSelection(npos, false);
				spinner_coord_ellipsoid.setOnItemSelectedListener(ellipListener);
			}
			
			// The projection spinner is rebuilt with the same isChanged flag, so a user change
			// keeps cascading down.
			setProjView(coordinate, isChanged);
			
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/*****
	 * 원점설정
	 * @param coordinate
	 * @param isChanged
	 */
	private void setProjView(coord coordinate, boolean isChanged) {
		
		// For 30000 the projection becomes 0 and for 10300 it becomes 10000, and the origin row is
		// hidden; the default list is still loaded into the hidden spinner.
		try {
			int resid = R.array.coord_projection_origin;
			
			if(coordinate.workCoord == 30000) {
				coordinate.workProjection = 0;
				lin_projection.setVisibility(View.GONE);
			} else if(coordinate.workCoord == 10300){
				coordinate.workProjection = 10000;
				lin_projection.setVisibility(View.GONE);
			} else {
				lin_projection.setVisibility(View.VISIBLE);
				
				// The origin list follows the ellipsoid: 20 uses the Bessel list, 30 a UTM list
				// whose variant depends on GLV.releaseType and GLV.droneGlobal, others the default
				// list. After a user change the projection resets to 600 for ellipsoid 30 and to
				// 200 otherwise.
				switch(coordinate.workEllipsoid) {
					case 20:
						resid = R.array.coord_projection_origin_bessel;
						break;
					case 30:
						resid =  GLV.releaseType != 1 && !GLV.droneGlobal
							? R.array.coord_projection_origin_utm : R.array.coord_projection_origin_utm_global;
						if(isChanged) coordinate.workProjection = 600;
						break;
					default:
						if(isChanged) coordinate.workProjection = 200;
						break;
				}
			}
			
			adapter_coord_projection_origin = ArrayAdapter.createFromResource(mActivity, resid, R.layout.spinner_custom_item);
			adapter_coord_projection_origin.setDropDownViewResource(R.layout.spinner_custom_dropdown_item);
			spinner_coord_projection_origin.setAdapter(adapter_coord_projection_origin);
			spinner_coord_projection_origin.setOnItemSelectedListener(null);
			
			int npos;
			// Codes 100 to 500 and 600 to 1000 share positions 0 to 4; for example 800 selects
			// position 2, and 0 or 10000 fall to position 0.
			switch(coordinate.workProjection) {
				case 200:
				case 700:
					npos = 1;
					break;
				case 300:
				case 800:
					npos = 2;
					break;
				case 400:
				case 900:
					npos = 3;
					break;
				case 500:
				case 1000:
					npos = 4;
					break;
				default:
					npos = 0;
					break;
			}
			
			spinner_coord_projection_origin.setSelection(npos, false);
			spinner_coord_projection_origin.setOnItemSelectedListener(projListener);
			
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * SharedPreferences 정보 저장
	 */
	private void savePrefInfo() {
		
		// Column numbers are saved as typed, without checking that they are numbers.
		String numName = et_col_num_name.getText().toString();
		SmartMGApplication.getEdit().putString("PDC_GCP_OPEN_COL_NUM_POINT_NAME", numName);
		String numX = et_col_num_x.getText().toString();
		SmartMGApplication.getEdit().putString("PDC_GCP_OPEN_COL_NUM_X", numX);
		String numY = et_col_num_y.getText().toString();
		SmartMGApplication.getEdit().putString("PDC_GCP_OPEN_COL_NUM_Y", numY);

		// With no file chosen the previously saved path is left as it was.
		if(mFile != null) 
		{
			String path = mFile.getAbsolutePath();
			SmartMGApplication.getEdit().putString("PDC_GCP_OPEN_PATH", path);
		}

		// mCoord is wrapped in a temporary workinfo because the EPSG lookup takes a whole
		// workinfo.
		workinfo bufferWorkInfo = new workinfo();
		bufferWorkInfo.workCoord = mCoord;
		int epsg = Util.getWorkInfoToEpsg(bufferWorkInfo);
		SmartMGApplication.getEdit().putInt("PDC_GCP_OPEN_EPSG", epsg);
		
		// All values are written by one commit at the end.
		SmartMGApplication.getEdit().commit();
	}
	
	/*****
	 * 클릭 이벤트
	 */
	private View.OnClickListener clickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			
			int id = v.getId();

			if(id == R.id.btn_cancel) {
				getDialog().dismiss();
			} else if(id == R.id.btn_open) {
				readUserFile(mFile);
			} else if(id == R.id.ibtn_dem_user_file_select) {
				openFileExplorer();
			}
		}
	};

	/*****
	 * 좌표계 이벤트
	 */
	private AdapterView.OnItemSelectedListener coordListener = new AdapterView.OnItemSelectedListener() {

		@Override
		public void onItemSelected(AdapterView<?> parent, View v, int position, long id) {
			
			// Reverses the mapping in setCoordView; position 1 becomes 10100, so a restored system
			// not in that mapping becomes 10100 once the user picks position 1.
			switch (position) {
				case 0:	// 위경도
					mCoord.workCoord = 30000;
					break;
				case 2:
					mCoord.workCoord = 10200;
					break;
				case 3:
					mCoord.workCoord = 10300;
					break;
				default:
					mCoord.workCoord = 10100;
					break;
			}
			
			setLatLonView(mCoord);
			// isChanged true makes the ellipsoid and projection reset to the defaults for the new
			// system.
			setEllipView(mCoord, true);
		}
		@Override
		public void onNothingSelected(AdapterView<?> parent) {}
	};

	/*****
	 * 타원체 이벤트
	 */
	private AdapterView.OnItemSelectedListener ellipListener = new AdapterView.OnItemSelectedListener() {

		@Override
		public void onItemSelected(AdapterView<?> parent, View v, int position, long id) {
			
			// The fixed-ellipsoid systems re-force their ellipsoid; for others position 1 gives
			// 20, position 2 gives 30 and anything else 10. The projection list is then rebuilt
			// and its code reset.
			switch(mCoord.workCoord) {
				case 10200:
					mCoord.workEllipsoid = 30;
					break;
					
				case 10300:
					mCoord.workEllipsoid = 10;
					break;
					
				case 30000:
					mCoord.workEllipsoid = 30;
					break;
					
				default:
					switch(position) {
						case 1:
							mCoord.workEllipsoid = 20;
							break;
						case 2:
							mCoord.workEllipsoid = 30;
							break;
						default:
							mCoord.workEllipsoid = 10;
							break;
					}
					break;
			}
			
			setProjView(mCoord, true);
		}
		@Override
		public void onNothingSelected(AdapterView<?> parent) {}
	};

	/*****
	 * 원점설정 이벤트
	 */
	private AdapterView.OnItemSelectedListener projListener = new AdapterView.OnItemSelectedListener() {

		@Override
		public void onItemSelected(AdapterView<?> parent, View v, int position, long id) {
			
			// System 10100 on ellipsoid 30 is switched on as 10200. Example: position 2 with 10100
			// on ellipsoid 30 stores 800, but with ellipsoid 20 stores 300.
			switch(mCoord.workCoord == 10100 && mCoord.workEllipsoid == 30 ? 10200 : mCoord.workCoord) {
				case 30000:
					mCoord.workProjection = 0;
					break;
					
				case 10300:
					mCoord.workProjection = 10000;
					break;
					
				// 10200, and 10100 on WGS84 (its UTM list), use codes 600 to 1000, and the other
				// plane systems use 100 to 500, at the same positions.
				case 10200:
					switch(position) {
						case 1:
							mCoord.workProjection = 700;
							break;
						case 2:
							mCoord.workProjection = 800;
							break;
						case 3:
							mCoord.workProjection = 900;
							break;
						case 4:
							mCoord.workProjection = 1000;
							break;
						default:
							mCoord.workProjection = 600;
							break;
					}
					break;
					
				default:
					switch(position) {
						case 1:
							mCoord.workProjection = 200;
							break;
						case 2:
							mCoord.workProjection = 300;
							break;
						case 3:
							mCoord.workProjection = 400;
							break;
						case 4:
							mCoord.workProjection = 500;
							break;
						default:
							mCoord.workProjection = 100;
							break;
					}
					break;
			}
		}
		
		@Override
		public void onNothingSelected(AdapterView<?> parent) {}
	};
	
	/*****
	 * 파일 선택
	 */
	private void openFileExplorer() {
		try {
			String selectPath;
			// With no file the search starts at the job's design folder; otherwise it starts from
			// the path Util.getPath derives from the current file.
			if(mFile == null) {
				selectPath = PdcGlobal.getDesignPathRoot(mWorkInfo, mJobInfo);
			} else {
				selectPath = Util.getPath(mFile.getAbsolutePath());
			}
			
			Intent intent = new Intent(mActivity, FileExplorer.class);

			intent.putExtra("base_path", selectPath);
			intent.putExtra("work_type", globalmain.g_onoffline_flag);
			intent.putExtra("select_type", 10); // 확장자 종류 입력
			intent.putExtra("root_path", AppPath.RootPath + File.separator + AppPath.PathAppName);

			// Started from the fragment, so the result arrives in this fragment's onActivityResult
			// with request code 1000.
			startActivityForResult(intent, 1000);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		
		// A cancelled pick changes nothing. On OK the previous choice is cleared first, so a
		// missing path, a nonexistent file or a directory leaves mFile null with a toast.
		if(requestCode == 1000 && resultCode == Activity.RESULT_OK)  {
			String user_dem_path = data.getStringExtra("GetPath");

			mFile = null;
			tv_dem_user_file_path.setText("");
			
			if (user_dem_path != null && !"".equals(user_dem_path)) {
				mFile = new File(user_dem_path);
				
				if ( !(mFile.exists()) || mFile.isDirectory() ) {
					mFile = null;
					Util.showToast(mActivity, R.string.cannot_open_file);
					return;
				}
				tv_dem_user_file_path.setText( Util.simplifyPath(mFile.getAbsolutePath()) );
			}else {
				Util.showToast(mActivity, R.string.cannot_open_file);
			}
		}
	}
	
	/*****
	 * 파일 읽기
	 * @param f
	 */
	private void readUserFile(final File f) {
		
		try {
			// Cleared so a failed read leaves no list from an earlier attempt.
			mGcpList = null;
			PdcAsyncTask myTask = new PdcAsyncTask( new Callable<Boolean>() {
				
				@Override
				public Boolean call() throws Exception {
					
					// Column numbers are read from the fields at parse time, so unsaved edits
					// still apply.
					int colNumName = Util.convertStrToInteger(et_col_num_name.getText().toString());
					int colNumX = Util.convertStrToInteger(et_col_num_x.getText().toString());
					int colNumY = Util.convertStrToInteger(et_col_num_y.getText().toString());
					// The height column is one past the later of X and Y; with X in 2 and Y in 3
					// the height is taken from column 4.
					int colNumCount = Math.max(colNumX, colNumY) + 1;
					boolean bLatLon = mCoord.workCoord == 30000;
					mGcpList = readGcpFile(f, colNumName, colNumX, colNumY, colNumCount, bLatLon);
					// A null or empty list reports false, and the listener then shows the
					// invalid-file toast.
					if(mGcpList == null || mGcpList.size() <= 0) {
						return false;
					} else {
						return true;
					}
				}
			
			} , new PdcAsyncTask.AsyncListener() {
			
				@Override
				public void getResult(boolean result) {
					
					view_interface.dismissProgressDialog();
					
					if(result) {
						Util.showToast(mActivity, R.string.pdc_dem_user_success_to_open_file);
						// The listener is called before preferences are saved and the dialog is
						// dismissed.
						tv_dem_user_file_path.setText( Util.simplifyPath( f.getAbsolutePath()));
						if(mDialogListener != null) {
							mDialogListener.dialogListener(mGcpList);
						}

						savePrefInfo();

						getDialog().dismiss();
					} else {
						Util.showToast(mActivity, R.string.pdc_dem_user_invalid_file);
					}
				}
			} );
			myTask.execute();
			
			// The progress dialog is shown after execute, and getResult dismisses it on both
			// outcomes.
			view_interface.showProgressDialog(ConstantValueBase.getString(R.string.wait_msg));
		} catch (Exception e) {
			e.printStackTrace();
			Util.showToast(mActivity, R.string.pdc_dem_user_fail_to_open_file);
		}
	}

	/*****
	 * 파일 읽기
	 * @param f : 읽을 파일경로
	 * @param col_num_name : 이름 컬럼번호
	 * @param col_num_x : X 컬럼번호
	 * @param col_num_y : Y 컬럼번호
	 * @param col_num_count : 높이 컬럼번호
	 * @param bLatLon : 위경도 여부
	 * @return Vector<measurepoint>
	 */
	private Vector<measurepoint> readGcpFile(File f, int col_num_name, int col_num_x, int col_num_y, int col_num_count, boolean bLatLon) {
		
		String[] strArr;
		Vector<measurepoint> list = null;
		int startIndex = 0;
		
		try {
			Vector<String[]> v = Util.readCsvFile(f);
			if(v == null || v.size() <= 0) {
				return null;
			}
			
			// 첫 줄이 숫자가 아니면 헤더로 보고 건너뜀
			strArr = v.get(0);
			// A first row too short for the X or Y column also throws here and is likewise treated
			// as a header.
			try {					
				Double.parseDouble(strArr[col_num_x - 1]);
				Double.parseDouble(strArr[col_num_y - 1]);
			}catch (Exception e) {
				startIndex = 1;
			}
			
			
			String pt_name;
			double x,y, h;
			// The indexes become zero-based only after the header check, which subtracted one
			// inline.
			col_num_name--;
			col_num_x--;
			col_num_y--;
			col_num_count--;
			
			list = new Vector<measurepoint>();
			
			for(int i=startIndex; i<v.size(); i++) {
				
				try {
					strArr = v.get(i);
					
					// A row missing the name, X or Y column is skipped, and a non-numeric X or Y
					// is skipped by the catch.
					if(strArr == null) continue;
				    if(col_num_name >= strArr.length) continue;
				    pt_name = strArr[col_num_name];
				    if(col_num_x >= strArr.length) continue;
				    x = Double.parseDouble(strArr[col_num_x]);
				    if(col_num_y >= strArr.length) continue;
				    y = Double.parseDouble(strArr[col_num_y]);
				} catch (Exception e) {
					continue; // 읽을 수 없는 줄은 건너뜀
				}
				
				h = 0.0;
			    // Height is optional: an absent or non-numeric value leaves 0.0.
			    if(col_num_count < strArr.length) { // 보통 3
			    	try {
			    		h = Double.parseDouble(strArr[col_num_count]);	
			    	}catch ( Exception e ) {	/* 높이가 없으면 0 */	}
			    }
			    
			    try {
			    measurepoint mp = new measurepoint();
			    mp.setDisplayValue(mDisplayValue);
			    // Latitude/longitude rows use the current work's coord, taking the file's X as
			    // latitude and Y as longitude. Their geoid height is looked up before
			    // autoCalcByOneNoCalib.
			    if(bLatLon) {
			    	mp.setWorkCoord(mWorkInfo.workCoord);
			    	
			    	mp.setMeasurePointName(pt_name);
			    	mp.setLatO(x);
			    	mp.setLonO(y);
			    	mp.setHeightO(h);
			    	
			    	double geoid_h = Util.getGeoidHeight(mActivity, mp);
					mp.geoid_H = geoid_h;
			    	mp.autoCalcByOneNoCalib();
			    	
			    } else {
			    	// Plane rows use mCoord. autoCalcByTmNoCalib runs first, then the geoid height
			    	// is looked up and added to heightO.
			    	mp.setWorkCoord(mCoord);

			    	mp.setMeasurePointName(pt_name);
			    	mp.setX(x);
			    	mp.setY(y);
			    	mp.setZ(h);
			    	
			    	mp.autoCalcByTmNoCalib();
			    	double geoid_h = Util.getGeoidHeight(mActivity, mp);
			    	mp.geoid_H = geoid_h;
			    	mp.setHeightO(mp.getHeightO() + geoid_h);
			    }
		    
		    // The index is the point's position in the list, so indexes stay consecutive when rows
		    // are skipped; for example, if only rows 1 and 3 are valid they get 0 and 1.
		    mp.setMpIndex(list.size());
		    
		    list.add(mp);
			    }catch (Exception e) {	/* 변환 실패한 점은 건너뜀 */	}
			    
			} // End for
		}catch (Exception e) {
			e.printStackTrace();
			// Any failure outside the per-row handling returns null, so the whole read counts as
			// failed.
			list = null;
		}
		
		return list;
	}
}
