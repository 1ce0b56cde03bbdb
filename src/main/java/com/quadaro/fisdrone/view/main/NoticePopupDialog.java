/*
 * Shows one notice in a dialog, chosen by the "pos" and "important" fragment arguments.
 * onCreateDialog runs setInit, setView and setFunc in that order: the first reads the arguments
 * and registers this class as the listener of a notice operation, the second finds the views, and
 * the third fills in the title and then the notice. If the application's cached notice list is
 * empty, a request for the first page goes out. The notice is then shown from ariseGenEvent when
 * the reply arrives, using the same position index.
 */
package com.quadaro.fisdrone.view.main;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
import android.text.util.Linkify;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.DialogFragment;

import com.quadaro.fisdrone.SmartMGApplication;
import com.quadaro.fisdrone.utility.ConstantValue.ConstantValueBase;
import com.quadaro.fisdrone.utility.Util;
import com.quadaro.magnetlib.comm.noticeinfo;
import com.quadaro.magnetlib.comm.noticeoperation;
import com.quadaro.magnetlib.job.listpage;
import com.quadaro.magnetlib.magnetListner;
import com.quadaro.magnetlib.senderObject;
import com.quadaro.polarisms.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Vector;

public class NoticePopupDialog extends DialogFragment implements magnetListner{

	static final String TAG = NoticePopupDialog.class.getName();  
	
	private SmartMGApplication app; 

	/**
	 * Created in setInit with this dialog as its event listener, so replies to Get_JobList arrive
	 * in ariseGenEvent.
	 */
	noticeoperation noti_operation = null;		

	Button btn_notice_close = null;
	TextView tv_title = null;

	TextView tv_notice_reg_date = null;
	TextView tv_notice_title = null;
	TextView tv_notice_attach = null;
	TextView tv_notice_content = null;
	
	/**
	 * Index into the notice list, used both for the cached list and for the server reply. It stays
	 * -1 until setInit reads the "pos" argument.
	 */
	int notice_select_pos = -1;
	/**
	 * When true, setFunc appends the important postfix to the dialog title and colours the notice
	 * title red.
	 */
	boolean importantFlag = false;
  
	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
	}
 
	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this.getActivity(), 2); 
		
		LayoutInflater inflater = getActivity().getLayoutInflater();
		View view = inflater.inflate(R.layout.notice_popupdialog, null);

		// The order matters because setFunc writes to views found by setView and calls
		// noti_operation created by setInit. An exception stops the remaining steps, but the
		// dialog is still built from the inflated layout.
		try{
			//		1.	변수 할당 
			setInit();
			//		2.	view 매칭
			setView(view);
			//		3.	추가 기능 및 listener 등록 
			setFunc(); 
		}catch (Exception e) {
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

/************************************************************************************
 *	[Process]	1.	변수 할당 
 ************************************************************************************/
	/**
	 * 변수 할당 
	 * @throws Exception
	 */
	private void setInit() throws Exception{
		app = (SmartMGApplication) getActivity().getApplication();
		
		// getArguments() must be non-null. A missing key yields the Bundle default, 0 for "pos"
		// and false for "important".
		notice_select_pos = getArguments().getInt("pos");
		importantFlag =  getArguments().getBoolean("important");
		
		noti_operation = new noticeoperation(app.getMagnet_libmain());
		noti_operation.setEventListener(this);
	}
	
/************************************************************************************
 *	[Process]	2.	view 매칭 
 ************************************************************************************/

	/**
	 * view 매칭
	 * @param view
	 * @throws Exception
	 */
	private void setView(View view) throws Exception{
		btn_notice_close = (Button) view.findViewById(R.id.btn_notice_close);
		btn_notice_close.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				getDialog().dismiss();
			}
		});
		
		tv_title = (TextView) view.findViewById(R.id.tv_title);
		
		tv_notice_reg_date = (TextView) view.findViewById(R.id.tv_notice_reg_date);
		tv_notice_title = (TextView) view.findViewById(R.id.tv_notice_title);
		tv_notice_attach = (TextView) view.findViewById(R.id.tv_notice_attach);
		tv_notice_content = (TextView) view.findViewById(R.id.tv_notice_content);
		// Lets long notice text scroll inside the TextView instead of growing the dialog.
		tv_notice_content.setMovementMethod(new ScrollingMovementMethod());
		Linkify.addLinks(tv_notice_content, Linkify.WEB_URLS);		
	}

/************************************************************************************
 *	[Process]	3.	추가 기능 및 listener 등록 
 ************************************************************************************/

	/**
	 * 추가 기능 및 listener 등록 
	 * @throws Exception
	 */
	private void setFunc() throws Exception{
		String title = ConstantValueBase.getString(R.string.notice);
		
		// For example, an important notice gets a title of the notice string, a space and the
		// postfix string.
		if(importantFlag){
			title +=" "+ConstantValueBase.getString(R.string.notice_important_postfix);
			tv_notice_title.setTextColor(Util.getColor(getActivity(), R.color.red));
		}
		
		tv_title.setText( title );
		
		getMainNotice();
	}
	
	/**
	 * 공지사항 가져오기. (목록이 없으면 서버에 요청)
	 * @throws Exception
	 */
	private void getMainNotice() throws Exception{
		// A null or empty cache triggers a server request, and the content is filled in later from
		// ariseGenEvent. Otherwise the cached entry is shown at once.
		Vector vector = app.getMagnet_libmain().getNoticeList();
		if(vector==null||vector.size()==0){
			// Requests the first page (start 0) with 5 items.
			listpage page = new listpage();  
			page.startPage = 0;  
			page.itemCount = 5;        
			noti_operation.Get_JobList(page);
		}else{
			// elementAt takes a zero-based index, so pos 2 shows the third cached notice.
			setNoticeContent((noticeinfo)vector.elementAt(notice_select_pos));
		}		
	}

	/**
	 * 공지사항 내용 보여주기
	 * @param retObject
	 * @throws Exception
	 */
	private void setNoticeContent(noticeinfo retObject) throws Exception{
		Date date = retObject.noticeRegDate; 
		// Formats as four-digit year, month and day, separated by dashes and zero-padded.
		SimpleDateFormat fmt = new SimpleDateFormat("yyyy-MM-dd"); 
		
		tv_notice_reg_date.setText(fmt.format(date));
		tv_notice_title.setText(retObject.noticeTitle);
		// Padding is in pixels and is applied on every display.
		tv_notice_content.setPadding(20, 20, 20, 20);
		tv_notice_content.setText(retObject.noticeContent); 
	}
	
	
	/************************************************************************************
	 *	Event & Listener
	 ************************************************************************************/
	/*
	* magnetListner event
	* */
	@Override 
	public void ariseGenEvent(senderObject arg0, String str, int action) {

		Log.i(TAG, "####  str = "+str +", action = "+action);

		// Only the event with action 10400 and sub action code 3100 is handled, and all other
		// events are only logged.
		if(action == 10400 &&  arg0.getSubActionCode()== 3100){
			switch (arg0.getRetCode()) {
				// A return code of -1 shows a short toast with the library message and the code.
				case -1:
					try {
						Toast.makeText(getActivity(), arg0.getMessage()  +", retCode = " + arg0.getRetCode(), Toast.LENGTH_SHORT).show();
					} catch (Exception e) {
						e.printStackTrace();
					}
					break;

				// A return code of 1 with a non-empty list shows the entry at notice_select_pos.
				// An empty list leaves the fields blank, and other return codes are ignored.
				case 1:
					if(arg0!=null){
						Vector objectList = arg0.getRetObject();
						if(objectList.size()>0){
							try {
								setNoticeContent((noticeinfo) objectList.elementAt(notice_select_pos));
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					}
					break;
			}
		}    
	}
  
}
