/*
 * Builds one table row for a notice, with a 1-based number cell and an underlined title cell,
 * separated by a black middle divider. Tapping the title sends a Message to the supplied Handler.
 * Its Bundle carries "view", "pos" and "url", so the owning screen decides what to open.
 */
package com.quadaro.fisdrone.view.main;

import android.content.Context;
import android.graphics.Paint;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TableRow;
import android.widget.TextView;

import com.quadaro.fisdrone.utility.Util;
import com.quadaro.magnetlib.comm.noticeinfo;
import com.quadaro.polarisms.R;

public class NoticeTableRow extends TableRow{
	
	/**
	 * Serves as the title view's id and as the "view" value in the click bundle. The listener acts
	 * only on a view with this id.
	 */
	public static final int VIEW_CONTENT = 100;
	
	noticeinfo notice_info = null;
	int position = -1;
	Handler handler = null;
	
	/**
	 * Wrap-content width and full height, used for both cells.
	 */
	TableRow.LayoutParams param = new TableRow.LayoutParams(
			ViewGroup.LayoutParams.WRAP_CONTENT, 
			ViewGroup.LayoutParams.MATCH_PARENT);
	TableRow.LayoutParams param1 = new TableRow.LayoutParams(
			0, 
			ViewGroup.LayoutParams.MATCH_PARENT, 1f); 

    
	public NoticeTableRow(Context context, Handler handler, noticeinfo notice_info, int position) {
		super(context);
		this.handler = handler;
		this.notice_info = notice_info;
		this.position = position;	
		this.setShowDividers(TableRow.SHOW_DIVIDER_MIDDLE);
		this.setDividerDrawable(Util.getDrawable(getContext(), R.drawable.color_black));
		// Vertical padding in pixels, 10 above and 10 below.
		this.setPadding(0, 10, 0, 10);		
		setView(context);
	}
	
	private void setView(Context context) {	 
 
		TextView tv_pos = new TextView(context);
		TextView iv_title = new TextView(context);
		
		// Shows the number as 1-based, so position 0 displays "1".
		tv_pos.setText(String.valueOf(position+1));
		iv_title.setText(notice_info.noticeTitle);
		
		
		iv_title.setId(VIEW_CONTENT);
		iv_title.setOnClickListener(listener);

		tv_pos.setTextColor(Util.getColor(context, R.color.white));
		iv_title.setTextColor(Util.getColor(context, R.color.white));

		// Below Android M only the Context overload of setTextAppearance exists.
		if(Build.VERSION.SDK_INT<Build.VERSION_CODES.M){
			tv_pos.setTextAppearance(context, R.style.notice_text_style);
			iv_title.setTextAppearance(context, R.style.notice_text_style);
		}else{
			tv_pos.setTextAppearance(R.style.notice_text_style);
			iv_title.setTextAppearance(R.style.notice_text_style);
		}
		 
		
		// Called after setTextAppearance, so this 15 sp size overrides any size in the style.
		tv_pos.setTextSize(15);
		iv_title.setTextSize(15);
		
		tv_pos.setPadding(25, 0, 15, 0);
		iv_title.setPadding(15, 0, 15, 0);
		
		tv_pos.setGravity(Gravity.CENTER);
		iv_title.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
		
		// ORs the underline flag into the current flags so the other paint flags are kept.
		iv_title.setPaintFlags(iv_title.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG); //제목 밑에 라인 추가 
		
		this.addView(tv_pos, param); 
		this.addView(iv_title, param);		 
	}

	public OnClickListener listener = new OnClickListener() {
		@Override
		public void onClick(View v) {

			Message msg = handler.obtainMessage();
			Bundle bundle = new Bundle();
			
			// Sends the zero-based position and the notice URI, and the handler must be non-null.
			if(v.getId()==VIEW_CONTENT){
				bundle.putInt("view", VIEW_CONTENT);
				bundle.putInt("pos", position);
				bundle.putString("url", notice_info.noticeUri);
				msg.setData(bundle);
				handler.sendMessage(msg);
			}
		}
	};
	
}
