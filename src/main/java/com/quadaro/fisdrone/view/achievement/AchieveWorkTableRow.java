package com.quadaro.fisdrone.view.achievement;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.quadaro.fisdrone.utility.OnSingleClickListener;
import com.quadaro.fisdrone.utility.Util;
import com.quadaro.magnetlib.job.workinfo;
import com.quadaro.polarisms.R;

import java.util.Date;

/**
 * 설명 : AchieveWorkListView 테이블에서 각 작업을 표시하는 뷰
 */
@SuppressLint("ResourceAsColor")
public class AchieveWorkTableRow extends TableRow{
	
	public final static int	VIEW_WORK_TEXT		= 200;			// 항목 글씨
	public final static int	VIEW_DETAIL_INFO	= 300;			// 항목 상태 이미지 (완료 등 ....)
	
	/**
	 * The status column weighs 1.0 and the name and date columns weigh 4.0 each, so on a 9-unit
	 * row the status gets about 11% of the width and each of the others about 44%.
	 */
	TableRow.LayoutParams param = new TableRow.LayoutParams( 0, LinearLayout.LayoutParams.MATCH_PARENT, 1.0f );
	TableRow.LayoutParams param1 = new TableRow.LayoutParams( 0, LinearLayout.LayoutParams.MATCH_PARENT, 4.0f );
    
    private LinearLayout    	lin;                        //-- 테이블 줄
	private ImageView 			iv_detail_info;				//-- 항목 상태 이미지 (완료 등 ....)
	private TextView 			tv_work_name,					//-- 작업명
								tv_work_reg_date,				//-- 작업 등록 날짜
								tv_work_status;					//-- 작업 상태 (시작하기 전, 진행 중, 완료 - 작업상태는 workinfo의 workStatus에 저장)
	
	int position	= -1;
	/**
	 * Only the four-argument constructor sets index; the five-argument one ignores its index
	 * parameter and leaves this at -1.
	 */
	int index		= -1;
	
	String work_name  = "";				//-- 작업명
	/**
	 * Stays empty when workStatus is not 100, 200 or 300, so the status cell shows nothing.
	 */
	String work_status   = "";				//-- 작업 상태 (시작하기 전, 진행 중, 완료 - 작업상태는 workinfo의 workStatus에 저장)
	Date work_reg_date   = null;			//-- 작업 등록 날짜
	
	Handler handler = null;				//-- 화면 전환 핸들러
	
	/**
	 * 각 작업 표시용 컬럼명을 설정
	 * @param context
	 */
	public AchieveWorkTableRow( Context context ) {
		super( context );
		
        setGravity( Gravity.CENTER );
        setShowDividers( this.SHOW_DIVIDER_MIDDLE );
        setDividerDrawable( Util.getDrawable( this.getContext(), R.drawable.color_black ) );
		
        setMenuView( context );
	}

	/**
	 * 각 작업 행을 작업 정보로 설정하고, 작업 상태를 스트링 값으로 설정한다.
	 * @param context
	 * @param handler
	 * @param work
	 * @param position
	 */
	public AchieveWorkTableRow( Context context, Handler handler, workinfo work, int position ) {
		super( context );
		try {
			this.handler = handler;
			this.position = position;
			// work is dereferenced first, so a null work throws before any view or listener is set
			// and leaves an empty row.
			this.index 	= work.workIndex;			// 작업 인덱스
			this.work_name  = work.workName;			// 작업 명
			this.work_reg_date = work.workRegDate;		// 작업 등록 날짜
			
			switch ( work.workStatus ) {
				case 100: work_status = context.getString(R.string.start); break;	//-- 시작 전
				case 200: work_status = context.getString(R.string.doing); break;	//-- 작업 중
				case 300: work_status = context.getString(R.string.finish); break;//-- 완료
			}
			
			setBackgroundResource( R.drawable.table_content_click );
	        setGravity( Gravity.CENTER );
	        setShowDividers( this.SHOW_DIVIDER_MIDDLE );
	        setDividerDrawable( Util.getDrawable( this.getContext(), R.drawable.color_black ) );
	        setPadding( 5, 5, 5, 5 );
	        
	        // The row id routes clicks to the VIEW_WORK_TEXT branch; it is set before the cell
	        // views exist, but the views are added right after.
	        setId( VIEW_WORK_TEXT );
			setOnClickListener( listener );
			setAchieveDataView( context );
			
		}
		catch( Exception e ) { e.printStackTrace(); }
	}
	
	/**
	 * 최신 작업 정보 표시용 객체 생성자
	 * @param context
	 * @param handler
	 * @param work
	 * @param position
	 * @param index
	 */
	public AchieveWorkTableRow( Context context, Handler handler, workinfo work, int position, int index ) {
		// This constructor sets no background, id, padding or click listener, so the row shows
		// data but does not react to taps.
		super( context );
		try {
			this.handler = handler;
			this.position = position;
			this.work_name  = work.workName;			// 작업 명
			this.work_reg_date = work.workRegDate;		// 작업 등록 날짜
											
			switch ( work.workStatus ) {
				case 100: work_status = context.getString(R.string.start); break;	//-- 시작 전
				case 200: work_status = context.getString(R.string.doing); break;	//-- 진행 중
				case 300: work_status = context.getString(R.string.finish); break;//-- 완료
			}
			
			//-- 작업명, 등록일, 상태
			setAchieveDataView( context );
			
		}
		catch( Exception e ) { e.printStackTrace(); }
	}
	
	/**
	 * 작업 목록 표의 타이틀 명칭 설정
	 * @param context
	 */
	private void setMenuView( Context context ) {
		
		tv_work_name = new TextView( context );
		tv_work_reg_date = new TextView( context );
		tv_work_status = new TextView( context );
		
		//-- 메뉴 명칭 설정
		tv_work_name.setText( context.getString( R.string.work_name ) );							//-- 작업명
		tv_work_reg_date.setText( context.getString( R.string.work_reg_date ) );		//-- reg_date
		tv_work_status.setText( context.getString( R.string.status ) );						//-- 상태
		
		if ( Build.VERSION.SDK_INT < 23 ) {
			tv_work_name.setTextAppearance( context, R.style.common_table_menu_text_style );
			tv_work_reg_date.setTextAppearance( context, R.style.common_table_menu_text_style );
			tv_work_status.setTextAppearance( context, R.style.common_table_menu_text_style );
		} else {
			tv_work_name.setTextAppearance( R.style.common_table_menu_text_style );
			tv_work_reg_date.setTextAppearance( R.style.common_table_menu_text_style );
			tv_work_status.setTextAppearance( R.style.common_table_menu_text_style );
		}
		
		tv_work_name.setGravity( Gravity.CENTER );
		tv_work_reg_date.setGravity( Gravity.CENTER );
		tv_work_status.setGravity( Gravity.CENTER );
		
		// Cells must follow the same order and weights as in setAchieveDataView so the header
		// columns match the data columns.
		this.addView( tv_work_name, param1 ); 		//-- 작업명
		this.addView( tv_work_reg_date, param1 );	//-- 등록일
		this.addView( tv_work_status, param );	//-- 상태
	}
	
	/**
	 * 작업명 / 등록일 / 상태 표시용 뷰 설정
	 * @param context
	 */
	private void setAchieveDataView( Context context ) {
		tv_work_name = new TextView( context );
		tv_work_reg_date = new TextView( context );
		tv_work_status = new TextView( context );
		
		//-- 글씨 스타일 설정
		if ( Build.VERSION.SDK_INT < 23 ) {
			tv_work_name.setTextAppearance( context, R.style.common_table_contents_text_style );
			tv_work_reg_date.setTextAppearance( context, R.style.common_table_contents_text_style );
			tv_work_status.setTextAppearance( context, R.style.common_table_contents_text_style );
		} else {
			tv_work_name.setTextAppearance( R.style.common_table_contents_text_style );
			tv_work_reg_date.setTextAppearance( R.style.common_table_contents_text_style );
			tv_work_status.setTextAppearance( R.style.common_table_contents_text_style );
		}
		
		tv_work_name.setGravity( Gravity.CENTER );
		tv_work_reg_date.setGravity( Gravity.CENTER );
		tv_work_status.setGravity( Gravity.CENTER );
		
		//-- 데이터 표시
		tv_work_name.setText( work_name );
		// A null registration date is passed straight to the formatter, and format mode 2 is
		// chosen there.
		tv_work_reg_date.setText( Util.showDateFormat( work_reg_date, 2 ) );
		tv_work_status.setText( work_status );
		
		this.addView( tv_work_name,		param1 );		// 작업명
		this.addView( tv_work_reg_date,	param1 );		// 작업 등록일
		this.addView( tv_work_status,	param );		// 작업 상태
	}
	
	private OnClickListener listener = new OnSingleClickListener() {
		public void onSingleClick( View v ) {
			
			Message message = handler.obtainMessage();
			Bundle bundle = new Bundle();
			
			switch( v.getId() ) {
				case VIEW_WORK_TEXT:
					bundle.putInt( "view", VIEW_WORK_TEXT );
					bundle.putInt( "pos", position );
					// This sends the displayed cell text rather than work_name, so both must stay
					// equal.
					bundle.putString( "name", tv_work_name.getText().toString() );
					message.setData( bundle );
					handler.sendMessage( message );
					break;
					
				case VIEW_DETAIL_INFO:
					bundle.putInt( "view", VIEW_DETAIL_INFO );
					bundle.putInt( "pos", position );
					bundle.putInt( "index", index );
					message.setData( bundle );
					handler.sendMessage( message );
					break;
			}
		}
	};

	/**
	 * 선택된 항목의 인덱스 값 리턴
	 * @return workIndex
	 */
	public int getIndex(){
		return index;
	}
	
	/**
	 * 선택된 항목의 작업명 리턴
	 * @return 작업명
	 */
	public String getWorkName(){
		return work_name;
	}

}
