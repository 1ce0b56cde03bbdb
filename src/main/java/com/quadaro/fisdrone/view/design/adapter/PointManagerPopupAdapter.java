/*
 * Shows a list of PointManagerVO rows in a RecyclerView. Each row has a checkbox, a type icon, the
 * point and line names, the X/Y/Z coordinates and a code sign. The caller supplies the list
 * through the three-argument constructor or setDate, and the listener through a constructor.
 * onCreateViewHolder inflates point_manager_list_item, onBindViewHolder fills it from the row at
 * that position, and a tap on the row goes to OnItemClickListener with the adapter position. The
 * list is kept by reference, so a caller that changes it must notify the adapter for the rows to
 * refresh.
 */
package com.quadaro.fisdrone.view.design.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.quadaro.fisdrone.SmartMGApplication;
import com.quadaro.fisdrone.utility.Util;
import com.quadaro.fisdrone.view.design.vo.PointManagerVO;
import com.quadaro.magnetlib.type.code;
import com.quadaro.polarisms.R;

import java.util.Vector;

public class PointManagerPopupAdapter extends RecyclerView.Adapter<PointManagerPopupAdapter.ViewHolder> {

	// Fields
	private Activity mActivity;
	/**
	 * Assigned by reference, not copied. It stays null until setDate or the three-argument
	 * constructor sets it, and until then getItemCount reports 0.
	 */
	private Vector<PointManagerVO> mList;
	private OnItemClickListener mOnItemClickListener;
	
	public PointManagerPopupAdapter(Activity activity, Vector<PointManagerVO> list, OnItemClickListener onItemClickListener) {
		mActivity = activity;
		setDate(list);
		mOnItemClickListener = onItemClickListener;
		
	}
	
	/**
	 * Leaves mList null, so no rows appear until setDate is called.
	 */
	public PointManagerPopupAdapter(Activity activity, OnItemClickListener onItemClickListener) {
		mActivity = activity;
		mOnItemClickListener = onItemClickListener;
	}

	@Override
	public PointManagerPopupAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		Context context = parent.getContext();
		LayoutInflater inflater = LayoutInflater.from(context);
		View view = inflater.inflate(R.layout.point_manager_list_item, parent, false);
		return new PointManagerPopupAdapter.ViewHolder(view);

	}

	/**
	 * Any exception while binding is caught and printed, so the list keeps running and the holder
	 * may stay partly bound from its earlier row.
	 */
	@Override
	public void onBindViewHolder(PointManagerPopupAdapter.ViewHolder holder, int position) {
		try {

		    PointManagerVO data = mList.get(position);
			if (mList == null || data == null) { return; }
			
			// The check state is taken from the row data on every bind, so it follows the data
			// rather than the recycled view.
			holder.ckb_del.setChecked(data.isChecked());
			holder.ckb_del.setVisibility(View.VISIBLE);
			
			// 포인트 종류별 아이콘
			switch(data.getM_point().getMpType()) {
				// Types 110 and 600 share one icon. A type not listed here sets no image, so the
				// holder keeps whatever icon it last showed.
				case 100:
                    holder.iv_type.setImageResource(R.drawable.measure_2_b_r);
					break;
				case 110:
				case 600:
					holder.iv_type.setImageResource(R.drawable.measure_2_b);
					break; 
				case 200:
					holder.iv_type.setImageResource(R.drawable.csv_2_b);
					break;
				case 300:
					holder.iv_type.setImageResource(R.drawable.shp_2_b);
					break;
				case 400:
					holder.iv_type.setImageResource(R.drawable.txt_2_b);
					break;
				case 500:
					holder.iv_type.setImageResource(R.drawable.dxf_2_b);
					break;
				case 700:
                    holder.iv_type.setImageResource(R.drawable.self_1_b);
					break;
			}
			
			holder.tv_point_name.setText(data.getM_point().getMeasurePointName());
			// With a non-blank line name, the point name sits at the bottom and the line name at
			// the top, so the two stack around the centre; a line of " L1 " shows as "(L1)".
			// Otherwise the line view is hidden and the point name is centred.
			if(!TextUtils.isEmpty(data.getM_point().getLine().trim())) {
				holder.tv_point_name.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
	    		holder.tv_line_name.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL);
	    		holder.tv_line_name.setText("(" + data.getM_point().getLine().trim() + ")");
	    		holder.tv_line_name.setVisibility(View.VISIBLE);
	    	}else {
	    		holder.tv_point_name.setGravity(Gravity.CENTER);
	    		holder.tv_line_name.setGravity(Gravity.CENTER);
	    		holder.tv_line_name.setVisibility(View.GONE);
	    	}
	    	// The number of decimals comes from the current work's coordFormat through
	    	// Util.decimal2Num, and the same count is used for all three coordinates.
	    	int decPos = Util.decimal2Num(((SmartMGApplication) mActivity.getApplication()).getCurrentWorkInfo().workDisplay.coordFormat);
	    	holder.tv_point_x.setText( Util.AppPointDecimalString(data.getM_point().getX(), decPos) );
	    	holder.tv_point_y.setText( Util.AppPointDecimalString(data.getM_point().getY(), decPos) );
	    	holder.tv_point_z.setText( Util.AppPointDecimalString(data.getM_point().getZ(), decPos) );

			// The point's code is cast to code only when it is present, and its codeSign is the
			// text shown.
			code vip = null;
			if (data.getM_point().getCode() != null) {
				vip = (code) data.getM_point().getCode();
			}
	    	// When there is no code, tv_code is cleared, so a recycled holder does not keep a
	    	// previous row's code.
	    	if(vip != null) {
	    		holder.tv_code.setText(vip.codeSign);
	    	} else {
	    		holder.tv_code.setText("");
	    	}

		}catch(Exception e) {
			e.printStackTrace();
		}
		
	}
	
	@Override
	public int getItemCount() {
		// A null list counts as empty rather than throwing.
		return mList==null? 0:mList.size();
	}
	
	public void setDate(Vector<PointManagerVO> list) {
		mList = list;
	}

	public interface OnItemClickListener {
		public void onItemClick(View view, int position);
	}

	/**
	 * Looks up the row views once per holder. The click listener reads getAdapterPosition at click
	 * time, so it reports the row's current position. It ignores taps while the holder has no
	 * position (NO_POSITION).
	 */
	public class ViewHolder extends RecyclerView.ViewHolder {
		// Fields
		private ImageView iv_type;
        private TextView tv_point_name, tv_line_name, tv_point_x, tv_point_y, tv_point_z, tv_code;
		private CheckBox ckb_del;

		ViewHolder(View itemView) {
			super(itemView);
			
			ckb_del = itemView.findViewById(R.id.ckb_del);
			iv_type = itemView.findViewById(R.id.iv_type);
			tv_point_name = itemView.findViewById(R.id.tv_point_name);
			tv_line_name = itemView.findViewById(R.id.tv_line_name);
			tv_point_x = itemView.findViewById(R.id.tv_point_x);
			tv_point_y = itemView.findViewById(R.id.tv_point_y);
			tv_point_z = itemView.findViewById(R.id.tv_point_z);
			tv_code = itemView.findViewById(R.id.tv_code);

			itemView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if(mOnItemClickListener != null) {
						int pos = getAdapterPosition();
						if(pos != RecyclerView.NO_POSITION ) {
							mOnItemClickListener.onItemClick(v, pos);
						}
					}

				}
			});

		}

	}
	
}
