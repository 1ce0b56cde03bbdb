/*
 * Fetches the GCP flight points of the currently selected flight job and shows each one as a
 * checkable table row. onCreateView runs setInit, setView and setFunc in that order: the operation
 * object is created and this fragment registered as its listener, the two tables are bound, then
 * the header row is added and the list request is sent. The reply arrives in ariseGenEvent, which
 * rebuilds both table_list and mPointList. Row and header clicks come back through
 * table_row_handler to toggle check boxes, and requestSelectedItemList reads the checked rows.
 */
package com.quadaro.polarisms.view.design;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.Toast;

import com.quadaro.fisdrone.BaseFragment;
import com.quadaro.fisdrone.utility.ConstantValue.ConstantValueBase;
import com.quadaro.fisdrone.utility.Util;
import com.quadaro.fisdrone.view.design.AddPointTableRow1;
import com.quadaro.magnetlib.job.PdcPointOperation;
import com.quadaro.magnetlib.job.listpage;
import com.quadaro.magnetlib.job.measurepoint;
import com.quadaro.magnetlib.magnetListner;
import com.quadaro.magnetlib.pdc.PdcPointInfo;
import com.quadaro.magnetlib.senderObject;
import com.quadaro.magnetlib.type.code;
import com.quadaro.polarisms.R;
import com.quadaro.polarisms.utility.ConstantValue.ConstantValuePdc;
import com.quadaro.polarisms.utility.PdcGlobal;

import java.util.Vector;

public class PdcGcpFlightPointList extends BaseFragment implements magnetListner
{
    final static String TAG = PdcGcpFlightPointList.class.getName();
    private PdcPointOperation pdcPointOperation = null;
    
    TableLayout table_menu=null;
    TableLayout table_list=null;
    
    public Vector<measurepoint> 	mPointList = new Vector<measurepoint>();
	
	@Override
	protected void setInit() throws Exception {
		// Registering this fragment as the listener is what routes the list reply to
		// ariseGenEvent; requestList depends on this object, so setInit must run before setFunc.
		pdcPointOperation = new PdcPointOperation(app.getMagnet_libmain());
		pdcPointOperation.setEventListener(this);
	}

    @Override public void onAttach (Context context)
    {
        super.onAttach(context);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View view = inflater.inflate(R.layout.point_list1, null);
		
    	try
    	{
    		// The order matters because setFunc uses both the operation object and the bound
    		// tables; any exception is only printed, so the view can be returned half set up.
    		setInit();
    		setView(view);
    		setFunc();
    	}
    	catch(Exception e)
    	{
    		e.printStackTrace();
    	}
        
        return view;
    }

    @Override public void onResume()
    {
        super.onResume();
    }

    @Override public void onDestroyView()
    {
        super.onDestroyView();
    }
	@Override
	protected void setView(View view) throws Exception {
		super.setView(view);
		
		table_menu = view.findViewById(R.id.table_menu);
		table_list = view.findViewById(R.id.table_list);
	}
	@Override
	protected void setFunc() throws Exception {
		initTableMenuView();
		requestList();
	}
	
	private void initTableMenuView() throws Exception {
		TableRow tableRow = null;
		TableRow.LayoutParams tableRowparam=new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT, TableRow.LayoutParams.WRAP_CONTENT);
		// The header row is built with the handler only and no point; its check box sends flag
		// 200.
		tableRow = new AddPointTableRow1(app, table_row_handler);
		table_menu.addView(tableRow, tableRowparam);
	}
	private void requestList() throws Exception {
		int selected_job_idx = PdcGlobal.getSelectedFlightJobIdx();
		// An index of -1 returns before the progress dialog is shown, so there is no dialog left
		// to dismiss.
		if (selected_job_idx == -1) return;
		view_interface.showProgressDialog(getString(R.string.wait_msg));
		
		listpage listpage = new listpage();
    	listpage.startPage = 0;
    	// Requests the first page of up to 10 items, with the selected job index as the only
    	// picked item.
    	listpage.itemCount = 10;
    	
    	Vector<Integer> pick_item = new Vector<Integer>();
    	pick_item.add(selected_job_idx);
    	
    	listpage.pick_itemIDX = pick_item;
    	pdcPointOperation.Get_JobList(listpage);
	}
	public Handler table_row_handler = new Handler()
    {
    	public void handleMessage(Message msg) 
    	{
    		Bundle b = msg.getData();
    		int Flag = b.getInt("flag");
    		
    		// 100: a row was clicked, 200: the header check box was clicked
    		if (Flag == 100)
    		{
    			int pos = b.getInt("pos");
    			checkAction(pos);
    		}	
    		else if (Flag == 200)
    		{
    			// The checked state is read under the key "200", which is String.valueOf(Flag).
    			boolean checked = msg.getData().getBoolean(String.valueOf(Flag));
            	
            	for (int i=0 ; i< table_list.getChildCount() ; i++)
            	{
            		((AddPointTableRow1)table_list.getChildAt(i)).setChecked(checked);
            	}
            	table_list.invalidate();
    		}
    	}
    };
    /**
     * Walks table_list in row order and collects the measurepoint of each checked row, giving an
     * empty vector when none are checked; every child is cast to AddPointTableRow1.
     */
    public Vector<measurepoint> requestSelectedItemList() throws Exception {
    	Vector<measurepoint> points = new Vector<measurepoint>();
    	AddPointTableRow1 row;
    	for (int i=0 ; i<table_list.getChildCount() ; i++)
    	{
    		row = (AddPointTableRow1)table_list.getChildAt(i);
    		if (row.getChecked()) {
    			points.add(row.getMeasurepoint());
    		}
    	}
    	return points;
    }
    /**
     * pos is a zero-based row index in table_list; only that row flips, and an out-of-range pos
     * changes nothing.
     */
    private void checkAction(int pos) {
    	try {
        	AddPointTableRow1 row;
        	for (int i=0 ; i< table_list.getChildCount() ; i++)
        	{
        		row = (AddPointTableRow1)table_list.getChildAt(i);
        		if (i==pos) row.setChecked(!row.getChecked());
        	}
    	} catch(Exception e) {
    		e.printStackTrace();
    	}
    }
	@Override
	public void ariseGenEvent(senderObject se, String ClassName, int ActionCode) {
		Log.i(TAG, "####  str = " + ClassName + ", action = " + ActionCode);
		if (ActionCode == 10400) {
			// When logoutConcurrent returns true, processing stops before the progress dialog is
			// dismissed.
			if (app.logoutConcurrent(se.getRetCode(), getActivity())) {
				return;
			}
			int SubActionCode = se.getSubActionCode();
			switch (SubActionCode) {
				case 25100:
					if (se.getRetCode() == 1 && se != null) {
						// Old rows are cleared first so a repeated reply does not duplicate them.
						if (table_list != null) table_list.removeAllViews();

						code codedata = new code();
						// One placeholder code, with index -1 and the "none" string as its name,
						// is attached to every point.
						codedata.codeIdx = -1;
						codedata.codeSign = "";
						codedata.codeName = ConstantValueBase.getString(R.string.none);
						codedata.codeUri = "";
						codedata.codeType = 0;

						// A new vector replaces the old one, so any caller still holding the
						// previous reference keeps the old points.
						mPointList = new Vector<measurepoint>();

						Vector pointInfoList = se.getRetObject();
						int j = 0;
						// An empty reply, or one whose first element is null, leaves the table
						// empty.
						if (pointInfoList.size() > 0 && pointInfoList.get(0) != null) {
							for (int i = 0; i < pointInfoList.size(); i++) {
								PdcPointInfo pointInfo = (PdcPointInfo) pointInfoList.get(i);
								// Null entries and DOMAIN points are skipped, and j counts only
								// the kept points. For example, if the second of three entries is
								// DOMAIN, the kept points are named "1" and "2".
								if (pointInfo != null && pointInfo.getKind() != ConstantValuePdc.FlightPointKind.DOMAIN) {

									measurepoint point = new measurepoint();
									point.setCodetoMeasure(codedata);
									point.setLatO(pointInfo.getLat());
									point.setLonO(pointInfo.getLon());
									point.setHeightO(pointInfo.getHeight());
									j++;
									point.setMeasurePointName(j + "");
									point.setDisplayValue(app.getCurrentWorkInfo().workDisplay);
									point.setWorkCoord(app.getCurrentWorkInfo().workCoord);

									point.geoid_H = Util.getGeoidHeight(getActivity(), point);
									// The geoid height is added to the received height before the
									// calculation, e.g. 50.0 + 25.3 gives 75.3.
									point.setHeightO(point.getHeightO() + point.geoid_H);

									point.autoCalcByOneNoCalib();
									mPointList.add(point);
									// The zero-based position j - 1 matches the row's index in
									// table_list and in mPointList.
									table_list.addView(new AddPointTableRow1(app, point, j - 1, table_row_handler), new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT, TableRow.LayoutParams.WRAP_CONTENT));
								}
							}
						}
					} else if (se.getRetCode() == -1) {
						// Only a return code of -1 shows a message; any other failure code shows
						// nothing.
						try {
							Toast.makeText(getActivity(), se.getMessage() + ", retCode = " + se.getRetCode(), Toast.LENGTH_SHORT).show();
						} catch (Exception ee) {
							ee.printStackTrace();
						}
					}
					break;
			}
			// Reached for every sub action under 10400 unless the logout check returned earlier.
			view_interface.dismissProgressDialog();
		}
	}
}
