/*
 * Builds one row of a measurement-point table as an Android TableRow with four centred text cells
 * for name, latitude, longitude and height. The one-argument constructor makes a header row of
 * column titles with no click handling. The four-argument constructor fills the cells from a
 * measurepoint and, when tapped, posts a Message to the caller's Handler. The Bundle carries the
 * view id, the row position and the point index. The handler, position and point are stored before
 * any view is built, and the click listener reads them later.
 */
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
import com.quadaro.magnetlib.job.measurepoint;
import com.quadaro.polarisms.R;

/**
 * 설명 : AchieveMeasurePointList 에서 각 측정점 항목을 표시하는 row
 */
@SuppressLint("ResourceAsColor")
public class AchieveMeasurePointListTableRow extends TableRow {
	
	public final static int	VIEW_RADIO 			= 100;			// 항목 선택 버튼
	public final static int	VIEW_POINT_TEXT		= 200;			// 항목 글씨
	public final static int	VIEW_DETAIL_INFO	= 300;			// 항목 상태 이미지 (완료 등 ....)
	
	/**
	 * Widths are 0 so layout weight alone splits the row: name and altitude get 0.8 and latitude
	 * and longitude get 1.0 each, so out of a total of 3.6, latitude takes about 27.8% and name
	 * about 22.2%.
	 */
	TableRow.LayoutParams param = new TableRow.LayoutParams( 0, LinearLayout.LayoutParams.MATCH_PARENT, 0.8f );
	TableRow.LayoutParams param1 = new TableRow.LayoutParams( 0, LinearLayout.LayoutParams.MATCH_PARENT, 1.0f );
	
	private TextView 	tv_point_name,
						tv_point_lat,
						tv_point_lon,
						tv_point_alt;
	private LinearLayout 	lin;			// 테이블 줄
	private ImageView iv_detail_info;		// 항목 상태 이미지 (완료 등 ....)
	
	/**
	 * Both stay -1 on the header row; on a data row, position is the caller-given list slot and
	 * index is copied from the point when the row is built.
	 */
	int position	= -1;
	int index		= -1;
	measurepoint m_point = null;

	Handler handler = null;			// 화면 전환 핸들러
	
	/**
	 * 기본 생성자 - 각 항목 명칭 표시용 행
	 * @param context
	 */
	public AchieveMeasurePointListTableRow(Context context){
		// The header row sets no background, padding, id or listener, so tapping it sends nothing
		// and its handler stays null.
		super(context);
		
		setGravity( Gravity.CENTER );
		setShowDividers( this.SHOW_DIVIDER_MIDDLE );
		setDividerDrawable( Util.getDrawable( this.getContext(), R.drawable.color_black ) );

		setMenuView( context );
	}
	
	/**
	 * 전달된 측정점 정보로 각 항목 설정
	 * @param context
	 * @param handler
	 * @param m_point
	 * @param position
	 */
	public AchieveMeasurePointListTableRow( Context context, Handler handler, measurepoint m_point, int position ) {
		super( context );
		try {
			this.handler = handler;
			this.position = position;
			this.m_point = m_point;
			// If m_point is null this throws, the catch below swallows it, and the row is left
			// with no cells or listener.
			this.index = m_point.getPointIndex();
			
			setBackgroundResource( R.drawable.table_content_click );
			setGravity( Gravity.CENTER );
			setShowDividers( this.SHOW_DIVIDER_MIDDLE );
			setDividerDrawable( Util.getDrawable( this.getContext(), R.drawable.color_black ) );
			setPadding( 5, 5, 5, 5 );
			
			//-- 측정점 이름, 위도, 경도, 높이
			setAchieveDataView( context );
			
			// The id is what the listener switches on, so setting it to VIEW_POINT_TEXT makes
			// every tap on this row take the point-text branch.
			setId( VIEW_POINT_TEXT );
			setOnClickListener( listener );
		}
		catch( Exception e ) { e.printStackTrace(); }
	}

	/**
	 * 각 항목 명칭 표시용 뷰 설정
	 * @param context
	 */
	private void setMenuView( Context context ) {
		
		tv_point_name = new TextView( context );
		tv_point_lat = new TextView( context );
		tv_point_lon = new TextView( context );
		tv_point_alt = new TextView( context );
		
		//-- 각 항목 명칭 설정
		tv_point_name.setText( R.string.point_name );
		tv_point_lat.setText( R.string.lat );
		tv_point_lon.setText( R.string.lon );
		tv_point_alt.setText( R.string.alt );
		
		//-- 스타일 설정
		if ( Build.VERSION.SDK_INT < 23 ) {
			tv_point_name.setTextAppearance( context , R.style.common_table_menu_text_style );
			tv_point_lat.setTextAppearance( context , R.style.common_table_menu_text_style );
			tv_point_lon.setTextAppearance( context , R.style.common_table_menu_text_style );
			tv_point_alt.setTextAppearance( context , R.style.common_table_menu_text_style );
			
		} else {
			tv_point_name.setTextAppearance( R.style.common_table_menu_text_style );
			tv_point_lat.setTextAppearance( R.style.common_table_menu_text_style );
			tv_point_lon.setTextAppearance( R.style.common_table_menu_text_style );
			tv_point_alt.setTextAppearance( R.style.common_table_menu_text_style );
		}
		
		tv_point_name.setGravity( Gravity.CENTER );
		tv_point_lat.setGravity( Gravity.CENTER );
		tv_point_lon.setGravity( Gravity.CENTER );
		tv_point_alt.setGravity( Gravity.CENTER );
		
		// Cells are added in column order, so this order must match setAchieveDataView for headers
		// to line up with data.
		this.addView( tv_point_name, param ); //tv_point_name
		this.addView( tv_point_lat, param1 ); //tv_point_lat
		this.addView( tv_point_lon, param1 ); //tv_point_lon
		this.addView( tv_point_alt, param ); //tv_point_alt
		
	}
	
	/**
	 * 측정점 항목 이름 / 위도 / 경도 / 고도 표시용 뷰 설정
	 * @param context
	 */
	private void setAchieveDataView( Context context ) {
		
		// Each call builds fresh TextViews and overwrites the fields, so calling it twice would
		// append a second set of four cells.
		tv_point_name = new TextView( context );
		tv_point_lat = new TextView( context );
		tv_point_lon = new TextView( context );
		tv_point_alt = new TextView( context );
		
		//-- 글씨 스타일 설정
		if ( Build.VERSION.SDK_INT < 23 ) {
			tv_point_name.setTextAppearance( context, R.style.common_table_contents_text_style );
			tv_point_lat.setTextAppearance( context, R.style.common_table_contents_text_style );
			tv_point_lon.setTextAppearance( context, R.style.common_table_contents_text_style );
			tv_point_alt.setTextAppearance( context, R.style.common_table_contents_text_style );
		} else {
			tv_point_name.setTextAppearance( R.style.common_table_contents_text_style );
			tv_point_lat.setTextAppearance( R.style.common_table_contents_text_style );
			tv_point_lon.setTextAppearance( R.style.common_table_contents_text_style );
			tv_point_alt.setTextAppearance( R.style.common_table_contents_text_style );
		}

		tv_point_name.setGravity( Gravity.CENTER );
		tv_point_lat.setGravity( Gravity.CENTER );
		tv_point_lon.setGravity( Gravity.CENTER );
		tv_point_alt.setGravity( Gravity.CENTER );
		
		//-- 데이터 표시
		tv_point_name.setText( m_point.getMeasurePointName() );
		// Concatenating with an empty string turns each numeric coordinate into its default Java
		// string form, with no rounding.
		tv_point_lat.setText( "" + m_point.getLatO() );
		tv_point_lon.setText( "" + m_point.getLonO() );
		tv_point_alt.setText( "" + m_point.getHeightO() );
		
		this.addView( tv_point_name, param ); //tv_point_name
		this.addView( tv_point_lat, param1 ); //tv_point_lat
		this.addView( tv_point_lon, param1 ); //tv_point_lon
		this.addView( tv_point_alt, param ); //tv_point_alt
	}
	
	/**
	 * Depends on handler being set by the data constructor; it is only attached there.
	 */
	private OnClickListener listener = new OnSingleClickListener() {
		public void onSingleClick( View v ) {
			
			// obtainMessage ties the Message to this handler, so sendMessage delivers it to that
			// handler's handleMessage.
			Message message = handler.obtainMessage();
			Bundle bundle = new Bundle();
			
			switch( v.getId() ) {
				case VIEW_RADIO:
					bundle.putInt( "view", VIEW_RADIO );
					bundle.putInt( "pos", position );
					message.setData( bundle );
					handler.sendMessage(message);
					
					break;
					
				// The receiver reads "view" to pick the action, "pos" for the row position and
				// "index" for the point index. Here the index is read from m_point again at click
				// time, not taken from the cached field.
				case VIEW_POINT_TEXT:
					bundle.putInt( "view", VIEW_POINT_TEXT );
					bundle.putInt( "pos", position );
					bundle.putInt( "index", m_point.getPointIndex() );
					message.setData( bundle );
					handler.sendMessage(message);
					
					break;
					
				case VIEW_DETAIL_INFO:
					bundle.putInt( "view", VIEW_DETAIL_INFO );
					bundle.putInt( "pos", position );
					bundle.putInt( "index", index );
					message.setData( bundle );
					handler.sendMessage(message);
					
					break;
			}
		}
	};

	
	/**
	 * 선택된 항목의 인덱스 값 리턴
	 * @return measurePoint Index
	 */
	public int getIndex(){
		// Returns the point index stored at construction, or -1 for a header row or a row whose
		// construction failed early.
		return index;
	}


}
