/*
 * Shows the flight job list held by PdcGlobal in a recycler view, lets the user mark a single
 * entry, and reports Select or Cancel to a registered DialogListener before dismissing. onAttach
 * takes the host Activity, its ViewInterface role and the application's preferences.
 * onCreateDialog then runs setInit, setView and setFunc in that order: the adapter built in
 * setInit is attached in setView and filled in setFunc. setInit also registers the dialog as the
 * event listener of a PdcJobOperation, so library results reach ariseGenEvent. requestJobList asks
 * that operation for the first page of jobs for the current work index and shows a progress dialog
 * while waiting.
 */
package com.quadaro.polarisms.view.design.popup;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quadaro.fisdrone.SmartMGApplication;
import com.quadaro.fisdrone.utility.Util;
import com.quadaro.fisdrone.view.ViewInterface;
import com.quadaro.magnetlib.job.PdcJobOperation;
import com.quadaro.magnetlib.job.listpage;
import com.quadaro.magnetlib.magnetListner;
import com.quadaro.magnetlib.senderObject;
import com.quadaro.polarisms.R;
import com.quadaro.polarisms.utility.GLVPdcJobInfo;
import com.quadaro.polarisms.utility.PdcGlobal;
import com.quadaro.polarisms.view.design.adapter.PdcFlightJobListAdapter;

import java.util.Vector;

/**
 * Implements magnetListner so that PdcJobOperation can deliver its results to ariseGenEvent.
 */
public class PdcGetDomainListPopupDialog extends DialogFragment implements magnetListner {
	public static final String TAG = PdcGetDomainListPopupDialog.class.getName();

	/**
	 * Status codes passed as the first argument of DialogListener.dialogListener; both button
	 * handlers pass null as the object.
	 */
	public static final int STATUS_SELECT = -1;
	public static final int STATUS_CANCEL = -2;

	/**
	 * Created in setInit from the application's library instance, with this dialog registered as
	 * its event listener.
	 */
	PdcJobOperation pdcJobOperation = null;
	
	/**
	 * These fields are filled in onAttach, which must run before onCreateDialog because the
	 * builder and inflater use mActivity.
	 */
	protected Activity mActivity = null;
	protected ViewInterface view_interface = null;
	protected SmartMGApplication app = null;
	protected SharedPreferences pref = null;
	protected SharedPreferences.Editor edit = null;
	
	protected Dialog dia = null;
	
	/**
	 * Must be set through setDialogListener before either button is pressed, because both button
	 * handlers call it directly.
	 */
	protected DialogListener mDialogListener = null;

	RecyclerView recycler_view = null;	
	PdcFlightJobListAdapter pdcFlightJobListAdapter = null;		
	/**
	 * Holds the job list taken from PdcGlobal. The item click handler stores the selection as
	 * select flags on its elements.
	 */
	Vector<GLVPdcJobInfo> vec_pdcinfo = null;
		
	public interface DialogListener{
		/**
		 * status is STATUS_SELECT or STATUS_CANCEL; obj is null in both calls made here.
		 */
		void dialogListener(int status, Object obj);
	}
	
	public void setDialogListener(DialogListener l)
	{
		this.mDialogListener = l;
	}
	
	@Override
	public void onAttach(@NonNull Context context) {
		super.onAttach(context);		
		// The host must implement ViewInterface and be an Activity, and its application must be a
		// SmartMGApplication, or these casts throw ClassCastException.
		view_interface = (ViewInterface)context;
		
		mActivity = (Activity)context;
		app = (SmartMGApplication) mActivity.getApplicationContext();
		pref = app.getPreferencesManager().getSharedPreferences();
		edit = app.getPreferencesManager().getSharedPreferencesEditor();		
	}
		
	@NonNull
	@Override
	public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
		AlertDialog.Builder builder = new AlertDialog.Builder(mActivity, AlertDialog.THEME_HOLO_DARK);
		LayoutInflater inflator = mActivity.getLayoutInflater();
		View view = inflator.inflate(R.layout.pdc_get_domain_list_popupdialog, null);

		// If any step throws, the exception is only printed and the dialog is still built around
		// the partly configured view.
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
	
	/*************************************************************************
	 *  @brief  : 초기변수 생성
	 *  @method : setInit
	 *  @returns: void
	 * @throws Exception 
	 ************************************************************************/
	protected void setInit() throws Exception {
		pdcJobOperation = new PdcJobOperation(app.getMagnet_libmain());
		pdcJobOperation.setEventListener(this);
		vec_pdcinfo = PdcGlobal.getPdcJobList();
		// Keeps exactly one entry selected: with three jobs and a tap at pos 1, the flags become
		// false, true, false.
		pdcFlightJobListAdapter = new PdcFlightJobListAdapter(getActivity(), new PdcFlightJobListAdapter.OnItemClickListener() {
			@Override
			public void onItemClick(View view, int pos) {
				for(int i=0; i<vec_pdcinfo.size(); i++) {
					if(i == pos) {
						vec_pdcinfo.elementAt(i).setSelect(true);
					}else {
						vec_pdcinfo.elementAt(i).setSelect(false);
					}
					
					// Every row is notified, not just the tapped one, so the previously selected
					// row also redraws as unselected.
					pdcFlightJobListAdapter.notifyItemChanged(i);
				}
			}
		});
	}
	
	/*************************************************************************
	 *  @brief  : 화면 설정
	 *  @method : setView
	 *  @returns: void
	 * @throws Exception 
	 ************************************************************************/
	protected void setView(View view) throws Exception{
		recycler_view = view.findViewById(R.id.common_recycler_view);
		recycler_view.setLayoutManager(new LinearLayoutManager(getActivity()));		
		// Attaches the adapter created in setInit, so setInit must run first or a null adapter is
		// set.
		recycler_view.setAdapter(pdcFlightJobListAdapter);
		
		view.findViewById(R.id.btn_cancel).setOnClickListener(btn_listener);
		view.findViewById(R.id.btn_select).setOnClickListener(btn_listener);
	}
	
	/*************************************************************************
	 *@brief  : 함수 설정
	 *@method : setFunc
	 *@returns: void
	 * @throws Exception 
	 *************************************************************************/
	protected void setFunc() throws Exception {
		loadPdcJobList();
	}
	
	/*************************************************************************
	 *  @brief  : 등록된 항공 촬영 작업 리스트 표시
	 *  @method : loadPdcJobList
	 *  @returns: void
	 ************************************************************************/
	private void loadPdcJobList() {
		try {
			
			// If vec_pdcinfo is null, the resulting exception is caught and only printed, and the
			// list stays empty.
			if(vec_pdcinfo.size() > 0) {
				pdcFlightJobListAdapter.setDate(vec_pdcinfo);
				pdcFlightJobListAdapter.notifyDataSetChanged();
			}else {
				// With an empty list the adapter gets no data and only a toast tells the user.
				Util.showToast(mActivity, R.string.not_exsit_pdc_job);
			}
			
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/*************************************************************************
	 *  @brief  : 닫기 버튼 클릭.
	 *  @method : actionButtonClose
	 *  @returns: void
	 ************************************************************************/
	private void actionButtonClose() {
		mDialogListener.dialogListener(STATUS_CANCEL, null);
		getDialog().dismiss();
	}
	
	/*************************************************************************
	 *  @brief  : 선택 버튼 클릭.
	 *  @method : actionButtonSelect
	 *  @returns: void
	 ************************************************************************/
	private void actionButtonSelect() {
		// The chosen job is not passed as obj. It is known only from the select flags that the
		// item click handler wrote.
		mDialogListener.dialogListener(STATUS_SELECT, null);
		getDialog().dismiss();
	}

	private void requestJobList() {
	   	// Requests the first page of up to 10 jobs, filtered to the work index currently set in
	   	// the application. The progress dialog stays up until a reply is handled.
	   	listpage listpage = new listpage();
	   	listpage.itemCount = 10;
	   	listpage.startPage = 0;
	   	Vector<Integer> pick_itemIDX = new Vector<>();
	   	pick_itemIDX.add(app.getCurrentWorkIndex()); // 선택한 WORK INDEX
	   	listpage.pick_itemIDX = pick_itemIDX;
	   	view_interface.showProgressDialog(getString(R.string.wait_msg));
	   	pdcJobOperation.Get_JobList(listpage);
	}

	
	//click listener ///////////////////////////////////////////////////////////////////////////////////
	public View.OnClickListener btn_listener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			if (v.getId() == R.id.btn_cancel) {
				actionButtonClose();
			} else if (v.getId() == R.id.btn_select) {
				actionButtonSelect();
			}
		}
	};
	
	/*****************************************************************************
	 * @brief  : The event process of magnetlibrary.
	 * @method : ariseGenEvent
	 * @param  : senderObject obj
	 * @param  : String str
	 * @param  : int action
	 * @returns: void
	 ****************************************************************************/
	@Override
	public void ariseGenEvent(senderObject obj, String str, int action) {
		Log.i(PdcGetDomainListPopupDialog.TAG, "####  str = " + str + ", action = " + action);
		switch (action) {
			case 10400:
				// For action 10400, handling stops when logoutConcurrent returns true for the
				// result code.
				if(app.logoutConcurrent(obj.getRetCode(), mActivity))
					return;
				
				obj.getSubActionCode();
				break;

			default:
				break;
		}
	}
}
