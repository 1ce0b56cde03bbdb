package com.quadaro.polarisms.view.design;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.quadaro.fisdrone.utility.Util;
import com.quadaro.polarisms.R;
import com.quadaro.polarisms.utility.GLVPdcJobInfo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * <pre>
 * desc   : PDC Job List Row 관련 클래스
 * </pre>
 */

public class PdcJobTableRow extends TableRow {
	/** row 내에 있는 라디오 버튼 확인 상수 */
	public static final int VIEW_RADIO = 100;
	public static final int VIEW_TEXT = 200;
	public static final int VIEW_DETAIL_INFO = 300;
	public static final int VIEW_MENU = 400;
	
	private Context mContext = null;
	private Handler mHandler = null;
	private TableRow.LayoutParams mLayoutParams = null;
	private RadioButton rbtnSelect;
	/** TableRow 내 객체들의 크기 세팅 값 */
	TableRow.LayoutParams mParam = new TableRow.LayoutParams(0,-1,1);
	TableRow.LayoutParams mParam1 = new TableRow.LayoutParams(0,-1,4);
	TableRow.LayoutParams mParam2 = new TableRow.LayoutParams(0,-1,3);
	TableRow.LayoutParams mParam3 = new TableRow.LayoutParams(0,-1,1.5f);
	List<LayoutParams> mParamList = Arrays.asList(mParam, mParam1, mParam2, mParam3);
	/** TableRow 내 객체들의 TEXT 값 */
	List<String> menuList = new ArrayList<String>();
	/** tableLayout 메뉴 객체 */
	TableLayout mTableMenu=null;
	/** tableLayout 데이터 객체 */
	TableLayout mTableData=null;
	/** tableLayout 내 포지션 */
	int mPosition=-1;
	
	/**
	 * Instance 생성자
	 * @param context Context 정보를 받는 서비스 객체
	 * @param emHandler TableRow 용 Handler
	 */
	public PdcJobTableRow(Context context, Handler emHandler) {
		super(context);
		
		mContext = context;
		mHandler = emHandler;
		
		mLayoutParams = new TableRow.LayoutParams(
				TableRow.LayoutParams.MATCH_PARENT, 
				TableRow.LayoutParams.WRAP_CONTENT);
		// Dividers appear only between cells, not at the row edges.
		setGravity(Gravity.CENTER);
		
		//set dividers
		setShowDividers(TableRow.SHOW_DIVIDER_MIDDLE);
		setDividerDrawable(Util.getDrawable(getContext(),R.drawable.color_black));
		
		// The whole row takes the click; the radio button is made non-clickable in setData so that
		// clicks reach this listener.
		setOnClickListener(listener);
		
		//set menu text
		menuList.add(mContext.getString(R.string.pdc_job_select));
		menuList.add(mContext.getString(R.string.pdc_job_flight_name));
		menuList.add(mContext.getString(R.string.pdc_job_regdate));
		menuList.add(mContext.getString(R.string.pdc_job_calib));
	}
	
	/**
	 * 메뉴 Row를 구성하여 메뉴 TableLayout에 추가
	 * @param tab 메뉴 TableLayout 객체
	 */
	public void setMenu(TableLayout tab) {
		if(tab==null) return;
		mTableMenu =tab;
		// The position is the child count before insertion, so the first row added to a table is
		// 0.
		mPosition=tab.getChildCount();
		for(int i=0;i<menuList.size();i++){
			TextView tv = new TextView(mContext); // 메뉴 텍스트 뷰
			tv.setText(menuList.get(i)); // row 내에 저장 된 메뉴 텍스트 삽입
			// The context is cast to Activity, so this row must be built with an Activity context.
			Util.setTextAppearance((Activity) mContext, tv, R.style.common_table_menu_text_style); //텍스트 스타일 세팅
			tv.setGravity(Gravity.CENTER);
			addView(tv, mParamList.get(i)); //여기서 창크기 결정
		}
		
		tab.addView(this, mLayoutParams);
	}
	
	/**
	 * 리스트가 뜨기 위한 Row 컨트롤 함수
	 * @param tab 데이터 TableLayout 객체
	 * @param data Job 정보 객채
	 */
	public void setData(TableLayout tab,GLVPdcJobInfo data) {
		
		if(tab==null||data==null) return;
		mTableData=tab;
		mPosition=tab.getChildCount();
		
		setBackgroundResource(R.drawable.table_content_click);
		setPadding(0, 5, 0, 5);
		// Row id VIEW_RADIO makes a click anywhere on the row report as a radio selection in the
		// listener.
		setId(VIEW_RADIO);
		
		rbtnSelect = new RadioButton(mContext); // 선택 표시용 라디오 버튼
		TextView ver_title = new TextView(mContext); // 비행 이름
		TextView ver_cont = new TextView(mContext); // 등록일
		TextView version2 = new TextView(mContext); // 캘리브레이션 여부
		
		rbtnSelect.setId(VIEW_RADIO);
		rbtnSelect.setPadding(0, 5, 0, 5);
		
		Util.setTextAppearance((Activity) mContext, rbtnSelect, R.style.common_table_contents_text_style); //텍스트 스타일 세팅
		Util.setTextAppearance((Activity) mContext, ver_title, R.style.common_table_contents_text_style); //텍스트 스타일 세팅
		Util.setTextAppearance((Activity) mContext, ver_cont, R.style.common_table_contents_text_style); //텍스트 스타일 세팅
		Util.setTextAppearance((Activity) mContext, version2, R.style.common_table_contents_text_style); //텍스트 스타일 세팅
		
		rbtnSelect.setGravity(Gravity.CENTER);
		ver_title.setGravity(Gravity.CENTER);
		ver_cont.setGravity(Gravity.CENTER);
		version2.setGravity(Gravity.CENTER);
		
		rbtnSelect.setChecked(false);
		rbtnSelect.setClickable(false);
		rbtnSelect.setFocusable(false);
		ver_title.setText(data.getFlightName());
		// The registration date is shown as year-month-day.
		ver_cont.setText(Util.convertDateStr2Str(data.getRegDate(), "yyyy-MM-dd"));
		version2.setText(getClibText(data.getCalib()));
		
		addView(rbtnSelect, mParamList.get(0)); //여기서 창크기 결정(0)
		addView(ver_title, mParamList.get(1)); //여기서 창크기 결정(1)
		addView(ver_cont, mParamList.get(2)); //여기서 창크기 결정(2)
		addView(version2, mParamList.get(3)); //여기서 창크기 결정(3)
		
		mTableData.addView(this, mLayoutParams);
	}
	
	public boolean getRbtnSelect() {
		return rbtnSelect.isChecked();
	}
	
	public void setRbtnSelect(final boolean bl) {
		
		// The check change is posted to run after the current message, not applied immediately;
		// this needs a thread with a Looper, and calling it on a menu row, which has no radio
		// button, throws when the post runs.
		new Handler().post(new Runnable() {
			
			@Override
			public void run() {
				rbtnSelect.setChecked(bl);
			}
		});
	}
	
	private String getClibText(int checkData) {
		// A calib value of 0 shows "X"; any other value shows "O".
		String retStr = (checkData == 0) ? "X" : "O";
		return retStr;
	}
	
	private OnClickListener listener =  new OnClickListener() {
		
		@Override
		public void onClick(View v) {
			Message msg = mHandler.obtainMessage();
			Bundle bundle = new Bundle();
			switch (v.getId()) {
			case VIEW_RADIO:
				bundle.putInt("view", VIEW_RADIO);
				// Sends the position recorded at insert time; the handler treats it as the
				// selected index.
				bundle.putInt("pos", mPosition);
				msg.setData(bundle);
				mHandler.sendMessage(msg);
				break;
			case VIEW_TEXT:
				bundle.putInt("view", VIEW_TEXT);
				bundle.putInt("pos", mPosition);
				msg.setData(bundle);
				mHandler.sendMessage(msg);
				break;
			case VIEW_DETAIL_INFO:
				bundle.putInt("view", VIEW_DETAIL_INFO);
				bundle.putInt("pos", mPosition);
				msg.setData(bundle);
				mHandler.sendMessage(msg);
				break;
			case VIEW_MENU:
				// The menu case sends no position.
				bundle.putInt("view", VIEW_MENU);
				msg.setData(bundle);
				mHandler.sendMessage(msg);
				break;
			}
		}
	};
}
