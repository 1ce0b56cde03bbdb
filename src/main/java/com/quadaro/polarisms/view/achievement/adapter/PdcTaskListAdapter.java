/*
 * Binds WebOdmTaskVO entries to task rows and routes two kinds of taps to one OnClickListener. A
 * row tap goes through onClick(v, position), and a button tap through onClick(v, viewID, position)
 * with VIEW_INFO, VIEW_2D or VIEW_3D. Status codes from MsOdmController.Status become string
 * resources in getStatusText. Selection is read from each entry's isSelect, so the caller marks
 * entries and notifies to move the highlight.
 */
package com.quadaro.polarisms.view.achievement.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.quadaro.polarisms.R;
import com.quadaro.polarisms.utility.MsOdmController;
import com.quadaro.polarisms.view.achievement.vo.WebOdmTaskVO;

import java.util.Vector;

/**
 * Lists the modeling tasks of a project: name, status, date and image count. A tap on a row
 * reports its position; the view, 2D and 3D buttons report 1000, 2000 and 3000 with it. The 2D
 * and 3D buttons are enabled only for a completed task (status 40).
 */
public class PdcTaskListAdapter extends RecyclerView.Adapter<PdcTaskListAdapter.ViewHolder> {

	/**
	 * These button codes are passed as viewID; they are tags, not view ids from the layout.
	 */
	public static final int VIEW_INFO = 1000;
	public static final int VIEW_2D = 2000;
	public static final int VIEW_3D = 3000;

	public interface OnClickListener {
		void onClick(View v, int position);

		void onClick(View v, int viewID, int position);
	}

	private Activity mActivity;
	private Vector<WebOdmTaskVO> mList;
	private OnClickListener mListener;

	public PdcTaskListAdapter(Activity activity, Vector<WebOdmTaskVO> list, OnClickListener listener) {
		mActivity = activity;
		mList = list;
		mListener = listener;
	}

	@NonNull
	@Override
	public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
		View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.pdc_task_list_item, parent, false);
		return new ViewHolder(view);
	}

	@Override
	public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
		WebOdmTaskVO vo = mList.get(position);

		holder.tv_task_name.setText(vo.getName() == null ? "" : vo.getName());
		holder.tv_task_status.setText(getStatusText(vo.getStatus()));
		// A timestamp with a T between date and time shows with a space in its place; a null value
		// shows as empty text.
		holder.tv_task_date.setText(vo.getCreated_at() == null ? "" : vo.getCreated_at().replace("T", " "));
		holder.tv_task_images.setText(String.valueOf(vo.getImages_count()));
		holder.itemView.setSelected(vo.isSelect());
		// Both branches set a background, so a recycled holder never keeps the highlight of the
		// row it showed before.
		holder.itemView.setBackgroundColor(vo.isSelect() ? 0x3300A0E0 : 0x00000000);

		// The buttons are set on every bind for the same reason. Only the completed status enables
		// them; any other or unknown status disables them.
		boolean complete = vo.getStatus() == MsOdmController.Status.COMPLETED;
		holder.btn_task_2d.setEnabled(complete);
		holder.btn_task_3d.setEnabled(complete);

		holder.itemView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				int pos = holder.getAdapterPosition();
				if (pos != RecyclerView.NO_POSITION && mListener != null) mListener.onClick(v, pos);
			}
		});
		// Each bind makes fresh listeners that hold the holder, so the position is read when the
		// button is tapped, not when it was bound.
		holder.btn_task_view.setOnClickListener(new ButtonListener(holder, VIEW_INFO));
		holder.btn_task_2d.setOnClickListener(new ButtonListener(holder, VIEW_2D));
		holder.btn_task_3d.setOnClickListener(new ButtonListener(holder, VIEW_3D));
	}

	private class ButtonListener implements View.OnClickListener {
		private final ViewHolder holder;
		private final int viewID;

		ButtonListener(ViewHolder holder, int viewID) {
			this.holder = holder;
			this.viewID = viewID;
		}

		@Override
		public void onClick(View v) {
			int pos = holder.getAdapterPosition();
			// Taps are dropped while the row has no adapter position or no listener is set.
			if (pos != RecyclerView.NO_POSITION && mListener != null) mListener.onClick(v, viewID, pos);
		}
	}

	private String getStatusText(int status) {
		// 10.Waiting 20.Running 30.Fail 40.Complete 50.Canceled
		switch (status) {
			case MsOdmController.Status.QUEUED:
				return mActivity.getString(R.string.pdc_status_wait);
			case MsOdmController.Status.RUNNING:
				return mActivity.getString(R.string.pdc_status_prog);
			case MsOdmController.Status.FAILED:
				return mActivity.getString(R.string.pdc_status_fail);
			case MsOdmController.Status.COMPLETED:
				return mActivity.getString(R.string.pdc_status_comp);
			case MsOdmController.Status.CANCELED:
				return mActivity.getString(R.string.pdc_status_cancel);
		}
		// Any status not listed gives an empty status text.
		return "";
	}

	@Override
	public int getItemCount() {
		// A null vector gives zero rows.
		return mList == null ? 0 : mList.size();
	}

	public static class ViewHolder extends RecyclerView.ViewHolder {
		public TextView tv_task_name;
		public TextView tv_task_status;
		public TextView tv_task_date;
		public TextView tv_task_images;
		public Button btn_task_view;
		public Button btn_task_2d;
		public Button btn_task_3d;

		public ViewHolder(View itemView) {
			super(itemView);
			tv_task_name = (TextView) itemView.findViewById(R.id.tv_task_name);
			tv_task_status = (TextView) itemView.findViewById(R.id.tv_task_status);
			tv_task_date = (TextView) itemView.findViewById(R.id.tv_task_date);
			tv_task_images = (TextView) itemView.findViewById(R.id.tv_task_images);
			btn_task_view = (Button) itemView.findViewById(R.id.btn_task_view);
			btn_task_2d = (Button) itemView.findViewById(R.id.btn_task_2d);
			btn_task_3d = (Button) itemView.findViewById(R.id.btn_task_3d);
		}
	}
}
