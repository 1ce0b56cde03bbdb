/*
 * Lets the user pick a day and a measurement kind, asks the magnet library's achieveoperation for
 * the points recorded that day, shows them as table rows and exports them to a CSV file.
 * onCreateView runs setInit, setView and setFunc in that order. Changing the date or the spinner
 * calls reqTableList, which sends Get_JobList and opens a progress dialog. The reply arrives later
 * in ariseGenEvent, which rebuilds table_list and dismisses the dialog. data_type is shared state
 * that picks the query kind, the row type and the export file name, and saving goes through
 * FileSaveWithPathDialog, a confirmation alert and then createRestoreFile.
 */
package com.quadaro.fisdrone.view.achievement;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.Spinner;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.view.ContextThemeWrapper;

import com.quadaro.fisdrone.BaseFragment;
import com.quadaro.fisdrone.SmartMGApplication;
import com.quadaro.fisdrone.utility.AppPath;
import com.quadaro.fisdrone.utility.ConstantValue.ConstantValueFile;
import com.quadaro.fisdrone.utility.MediaScanner;
import com.quadaro.fisdrone.utility.Util;
import com.quadaro.fisdrone.view.design.popup.FileSaveWithPathDialog;
import com.quadaro.magnetlib.format.CSVWriter;
import com.quadaro.magnetlib.format.FileWriterWithEncoding;
import com.quadaro.magnetlib.job.achieveoperation;
import com.quadaro.magnetlib.job.listpage;
import com.quadaro.magnetlib.job.measurepoint;
import com.quadaro.magnetlib.magnetListner;
import com.quadaro.magnetlib.senderObject;
import com.quadaro.polarisms.R;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Vector;

public class AchievementRestoreFragment extends BaseFragment implements View.OnClickListener, AdapterView.OnItemSelectedListener, magnetListner {
	
	static final String TAG = AchievementRestoreFragment.class.getSimpleName();
	/**
	 * Created in setInit with this fragment as its event listener, so job-list replies come back
	 * through ariseGenEvent.
	 */
	achieveoperation achieve_operation = null;

	TableLayout table_menu;
	/**
	 * table_menu holds only the header row, while table_list holds the data rows built in
	 * ariseGenEvent; its child count decides whether there is anything to save.
	 */
	TableLayout table_list;

	TextView tv_select_date = null;
	Button btn_select_date = null;
	TextView tv_save_path = null;
	Spinner spinner_measure_type = null;			/** 측정유형 **/

	ArrayAdapter<CharSequence> adapter_measure_type = null;

	DatePickerDialog dialog = null;
	Calendar cal = null;
	/**
	 * Day filter in yyyy-MM-dd form. setFunc sets it to today and the date picker replaces it; an
	 * empty value makes reqTableList send nothing.
	 */
	String selected_date = "";
	int data_type = 0;	/** 0: CURRENT, 1: SURVEY, 2: CROSS, 3: STAKOUT **/

	CSVWriter csv_write = null;
	
    public AchievementRestoreFragment()
    {
    }
    
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }
    
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
    	View v = inflater.inflate(R.layout.achievement_restore_fragment, null);
    	
    	// The order matters: setView attaches the adapter built in setInit, and setFunc uses
    	// table_menu and the text views found in setView. An exception skips the remaining steps,
    	// but the inflated view is still returned.
    	try {
			setInit();
    		setView(v);
	        setFunc();
        } catch (Exception e1) {
			e1.printStackTrace();
		}
    	
		return v;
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
		achieve_operation = new achieveoperation(app.getMagnet_libmain());
		achieve_operation.setEventListener(this);
		cal = Calendar.getInstance();
		// Below API 24 the activity is wrapped in a Holo light dialog theme before the picker is
		// built; from API 24 on the activity is passed directly and the theme goes to the dialog.
		Context context = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N ? getActivity() : new ContextThemeWrapper(getActivity(), android.R.style.Theme_Holo_Light_Dialog); 
				
	    // The picker opens on the current day read from cal and reports the chosen date to
	    // listener.
	    dialog = new DatePickerDialog(context, 
	    		android.R.style.Theme_Holo_Light_Dialog, listener, cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DATE));
	    dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
	    
		// The spinner entries come from the measurement_type2 array, and their positions map to
		// data_type in onItemSelected.
		adapter_measure_type = ArrayAdapter.createFromResource(getActivity(), R.array.measurement_type2, R.layout.spinner_custom_item);
		adapter_measure_type.setDropDownViewResource(R.layout.spinner_custom_dropdown_item);
	}

	@Override
	protected void setView(View v) throws Exception {
		super.setView(v);

		table_menu = (TableLayout) v.findViewById(R.id.table_menu);
		table_list = (TableLayout) v.findViewById(R.id.table_list);
		
		tv_select_date = (TextView) v.findViewById(R.id.tv_select_date);
		btn_select_date = (Button) v.findViewById(R.id.btn_select_date);
		btn_select_date.setOnClickListener(this);
		tv_save_path = (TextView) v.findViewById(R.id.tv_save_path);

		spinner_measure_type = (Spinner) v.findViewById(R.id.spinner_measure_type);
		spinner_measure_type.setAdapter(adapter_measure_type);
		spinner_measure_type.setOnItemSelectedListener(this);
		
		v.findViewById(R.id.btn_save_restore).setOnClickListener(this);
	}
	
    @Override
	protected void setFunc() throws Exception
	{
		// The header row goes in first; data rows are filled later by ariseGenEvent.
		initTableMenuView();
        setSaveFilePath();
        /** 일단 현재날짜 **/
        SimpleDateFormat formate = new SimpleDateFormat ("yyyy-MM-dd");
        Date currentTime = new Date();
        this.selected_date = formate.format(currentTime);
        tv_select_date.setText(this.selected_date);
	}
    
    private void setSaveFilePath() {
		// Shows the export folder: the SAVE_FILE_PATH_3 preference, or AppPath.AchieveDataPath
		// when it is unset, shortened by Util.simplifyPath. createRestoreFile falls back to the
		// same preference.
		String save_path_info = this.getString(R.string.save_path) 
				+ "(" + Util.simplifyPath(SmartMGApplication.getPref().getString("SAVE_FILE_PATH_3", AppPath.AchieveDataPath)) + ")";
		tv_save_path.setText(save_path_info);
	}
	
    /** 메뉴 뷰 생성 **/
	private void initTableMenuView() throws Exception
	{
		if(table_menu != null)
			table_menu.removeAllViews();
		table_menu.addView(new AchievementRestoreTableRow(getActivity().getApplicationContext(), table_row_handler), 
				new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT, TableRow.LayoutParams.WRAP_CONTENT));
	}
	
	/** 테이블(list) 정보 요청 **/
	private void reqTableList() throws Exception
	{
		/** 선택한 날짜가 있을 경우에만 **/
		if(!this.selected_date.equals(""))
		{
			listpage lpage = new listpage();
			
			/** 날짜 범위 설정 **/
			lpage.srart_date = this.selected_date+" 00:00:00";
			lpage.end_date = this.selected_date+" 23:59:59";
			
    		/** 타입 설정 **/
			switch(data_type)
			{
			case 0:
				lpage.pick_SurveyKind = 100;
				break;
			case 1:
				lpage.pick_SurveyKind = 20;
				break;
			case 2:
				lpage.pick_SurveyKind = 30;
				break;
			case 3:
				lpage.pick_SurveyKind = 110;
				break;
			}
			
			try {
				// The request is answered asynchronously in ariseGenEvent, which dismisses the
				// progress dialog opened next. If Get_JobList throws, no dialog is shown.
				achieve_operation.Get_JobList(lpage);
				view_interface.showProgressDialog(getString(R.string.wait_msg));
			} catch (Exception e1) {
				e1.printStackTrace();
			}
		}
	}
    
	private DatePickerDialog.OnDateSetListener listener = new DatePickerDialog.OnDateSetListener(){
		public void onDateSet(DatePicker view, int year, int month, int day) {
			String strMonth = "";
			String strDay = "";
			
			// DatePicker months are zero-based, so 1 is added, and single digits are zero-padded;
			// month 0 and day 5 become "01" and "05".
			month = month + 1;
			strMonth = String.valueOf(month);
			strDay = String.valueOf(day);
			
			if((strMonth.length()) < 2) {
				strMonth = "0"+strMonth;
			}
			if((strDay.length()) < 2) {
				strDay = "0"+strDay;
			}
			
			selected_date = year + "-" + strMonth + "-" + strDay;
			tv_select_date.setText(selected_date);
			
			try {
				// Each picked date immediately re-queries the table with the current data_type.
				reqTableList();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};
	
	private void createRestoreFile(String tString) {
        String path = tString;
        String filePath = "";
        

        // An empty path from the save dialog falls back to the stored export folder. A separator
        // is appended when missing so the file name can be joined directly.
        if(path.equals("")) {
            path = SmartMGApplication.getPref().getString("SAVE_FILE_PATH_3", AppPath.AchieveDataPath);
        }
        if(!path.endsWith("/"))
            path += File.separator;
        
        try {
        	// When the table is empty, this returns before any file is created, and no result
        	// toast appears.
        	if(table_list.getChildCount() <= 0) {
				Toast.makeText(getActivity(), R.string.no_save_data, Toast.LENGTH_SHORT).show();
				return;
        	}
        	
        	filePath = path + getRestoreFileName();
			File pathFile = new File(filePath);
			// The CSV uses a comma as separator, a double quote as both quote and escape character
			// and "\n" as line end, and is written in EUC-KR.
			csv_write = new CSVWriter(new FileWriterWithEncoding(pathFile, "EUC-KR"), ',', '"','"',"\n");

			// The header comes from Util.getPointField, and each data line comes from
			// Util.getPointString applied to a row's measurepoint.
			String filed[] = Util.getPointField(getActivity(), 0);
			csv_write.writeNext(filed);
			
			// Walks the rows from last to first, so the file lists points in the reverse of the
			// on-screen order.
			for(int i=table_list.getChildCount()-1; i>=0; i--)	{
				AchievementRestoreTableRow item = (AchievementRestoreTableRow) table_list.getChildAt(i);
				String filed2[] = Util.getPointString(getActivity(), item.getMeasurepoint(), 0, 1, -1);
				csv_write.writeNext(filed2);
			}

			csv_write.close();
	        

		} catch (Exception e) {
			// Exceptions are printed and not rethrown; the result toast is chosen only by the file
			// check below.
			e.printStackTrace();
		}
        
        
        // When the file exists, it is registered through MediaScanner before the success toast is
        // shown.
        if(Util.fileCheck(filePath)) {
            MediaScanner.newInstance().mediaScanning(getContext(), filePath);
			Toast.makeText(getActivity(), R.string.complete_save, Toast.LENGTH_SHORT).show();
        }
		else
			Toast.makeText(getActivity(), R.string.fail_save, Toast.LENGTH_SHORT).show();
		
	}
	
	/**
	 * Joins the work name (passed through Util.convertFileName), the constant for the data type
	 * and RESTORE with underscores, then adds ".csv". A data_type outside 0-3 gives an empty name.
	 */
	private String getRestoreFileName()
	{
		switch(data_type)
		{
		case 0:
			return Util.convertFileName(app.getCurrentWorkName()) + "_" + ConstantValueFile.CURRENT + "_" + ConstantValueFile.RESTORE + ".csv";
			
		case 1:
			return Util.convertFileName(app.getCurrentWorkName()) + "_" + ConstantValueFile.SURVEY + "_" + ConstantValueFile.RESTORE + ".csv";
			
		case 3:
			return Util.convertFileName(app.getCurrentWorkName()) + "_" + ConstantValueFile.STAKOUT + "_" + ConstantValueFile.RESTORE + ".csv";
			
		case 2:
			return Util.convertFileName(app.getCurrentWorkName()) + "_" + ConstantValueFile.CROSS + "_" + ConstantValueFile.RESTORE + ".csv";
			
		}
		
		return "";
	}
	
	@Override
	public void onClick(View v) {
		switch(v.getId())
		{
		case R.id.btn_select_date:
			dialog.show();
			break;
			
		case R.id.btn_save_restore:
        	// An empty table stops the save before any dialog opens.
        	if(table_list.getChildCount() <= 0) {
				Toast.makeText(getActivity(), R.string.no_save_data, Toast.LENGTH_SHORT).show();
				return;
        	}
        	
	    	// Only one save dialog at a time: nothing happens while a fragment with its tag is
	    	// attached.
	    	if(getFragmentManager().findFragmentByTag(FileSaveWithPathDialog.TAG) == null)
	    	{
	    		Bundle bundle = new Bundle();
	    		// The dialog receives save type 3 and a suggested name built from the current
	    		// data_type.
	    		bundle.putInt("STR_CALL_SAVE_TYPE", 3);
	    		bundle.putString("STR_FILE_NAME", getRestoreFileName());
	    		
	    		FileSaveWithPathDialog dialog = new FileSaveWithPathDialog();
	    		dialog.setArguments(bundle);
	    		dialog.show(getFragmentManager(), FileSaveWithPathDialog.TAG);
	    		dialog.setDialogListener(new FileSaveWithPathDialog.DialogListener() {
					@Override
					public void dialogListener(int _action, Object _msg) {
						// Refreshes the displayed folder on every callback, whatever the action.
						setSaveFilePath();
						
						// Only action -1 continues. It carries a Bundle whose "path" value goes to
						// createRestoreFile once the user confirms.
						if(_action==-1){
							Bundle bundle = (Bundle)_msg;
							String get_path = bundle.getString("path", "");
							bundle.getString("name", "");
                            
							AlertDialog.Builder dialog = new AlertDialog.Builder(getActivity());
		            		dialog.setTitle(R.string.notification)
		            		.setMessage(R.string.are_you_sure_save_file)
		                    .setCancelable(false)
		                    .setPositiveButton(R.string.confirm, 
		                            new DialogInterface.OnClickListener() {
		                        public void onClick(DialogInterface dialog, int id) {
		                        	
			            		    createRestoreFile(get_path);
			                		
		                        }
		                    })
		                    .setNegativeButton(dji.midware.R.string.cancel, 
		                            new DialogInterface.OnClickListener() {
		                        public void onClick(DialogInterface dialog, int id) {
		                            dialog.cancel();
		                        }
		                    });
		            		AlertDialog alertDialog = dialog.create();
		            		alertDialog.show();
						}
					}
				});
	    	}
			break;
		}

	}
	
	@Override
	public void onItemSelected(AdapterView<?> parent, View lin, int pos, long id) {
		if (lin == null) return; // this is essential (not to crash)
		switch (parent.getId())
		{
		case R.id.spinner_measure_type:	/** 측정 유형 **/
			// Spinner positions 0-3 become data_type directly. Any other position keeps the
			// previous type, but the table is still re-queried.
			switch(pos)
			{
			case 0:
				data_type = 0;
				break;
			case 1:
				data_type = 1;
				break;
			case 2:
				data_type = 2;
				break;
			case 3:
				data_type = 3;
				break;
			}
			
			try {
				reqTableList();
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
			
		}

	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {

	}
	
	@Override
	public void ariseGenEvent(senderObject message, String str, int Action) {
		Log.i(TAG, "####  str = " + str + ", action = " + Action);

		// Reacts only to action 10400 with sub-action 12000; other events are only logged.
		if(Action == 10400)
		{
			if(message.getSubActionCode() == 12000)
			{
				// Return code 1 rebuilds the table, and -1 shows the library's message with the
				// code. After any code, the progress dialog is dismissed.
				switch(message.getRetCode())
				{
				case 1:

					if (message != null)
					{
						// Old rows are removed first, so each reply replaces the list.
						if (table_list != null)
							table_list.removeAllViews();

						Vector vecList = message.getRetObject();
						measurepoint sur = new measurepoint();

						AchievementRestoreTableRow row;
						// Rows are built only when the list is non-empty and its first element is
						// non-null; otherwise the table stays empty.
						if (vecList.size() > 0 && vecList.elementAt(0) != null)
						{
                            for (int i=0; i< vecList.size(); i++) {
                                measurepoint point = (measurepoint)vecList.elementAt(i);
                                /** 아래는 뷰어를 위해 추가한 부분(필수) **/
    							point.setDisplayValue(app.getCurrentWorkInfo().workDisplay);
    							point.setWorkCoord(app.getCurrentWorkInfo().workCoord);
    							if (point.geoid_H==0)
    	                        	point.geoid_H = Util.getGeoidHeight(getActivity(), point);
    							point.autoCalcByOne();
    							// The row receives its list index as its position and the
    							// application context, which the row casts to SmartMGApplication.
    							row = new AchievementRestoreTableRow(getActivity().getApplicationContext(), point, i, table_row_handler, data_type);

                                table_list.addView(row, new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT, TableRow.LayoutParams.WRAP_CONTENT));
                            }
						}
                    }

					break;
					
				case -1:

					try {
						Toast.makeText(getActivity(), message.getMessage() + ", retCode = " + message.getRetCode(), Toast.LENGTH_SHORT).show();
					} catch (Exception e) {
						e.printStackTrace();
					}

					break;
				}
				
				view_interface.dismissProgressDialog();
			}
		}
		
	}
	
	/**
	 * Receives the Messages posted by the rows' click listener; the Bundle carries the keys that
	 * AchievementRestoreTableRow sets.
	 */
	public Handler table_row_handler = new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{
			Bundle bd = msg.getData();
			bd.getInt("view");
		}
	};

}
