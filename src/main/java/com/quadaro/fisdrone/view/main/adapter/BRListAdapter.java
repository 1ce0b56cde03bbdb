/*
 * RecyclerView adapter for backup entries. Each row shows a checkbox set from isCheck, the file
 * name, and the upload date reformatted to a shorter form. A tap on a row is passed to
 * OnItemClickListener with its adapter position. The list comes either from the three-argument
 * constructor or from setDate, and the two-argument constructor leaves it null, giving zero items
 * until setDate is called.
 */
package com.quadaro.fisdrone.view.main.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.quadaro.fisdrone.entity.BackupVO;
import com.quadaro.polarisms.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Vector;

public class BRListAdapter  extends RecyclerView.Adapter<BRListAdapter.ViewHolder> {

    private Activity mActivity;
    private Vector<BackupVO> mList;

    private OnItemClickListener mOnItemClickListener;

    /**
     * Receives the tapped row view and its adapter position.
     */
    public interface OnItemClickListener {
        public void onItemClick(View view, int position);
    }

    public BRListAdapter(Activity activity, Vector<BackupVO> list, OnItemClickListener listener){
        super();

        this.mActivity = activity;
        setDate(list);
        this.mOnItemClickListener = listener;
    }

    public BRListAdapter(Activity activity, OnItemClickListener listener){
        super();

        this.mActivity = activity;
        this.mOnItemClickListener = listener;
    }

    // ViewHolder는 각각의 뷰를 뜻하는 View들을 가지고 있음.
    // 아이템의 항목이 여러가지일 경우 이곳에 더 추가해주면 됨
    public class ViewHolder extends RecyclerView.ViewHolder{

        private CheckBox ckb_select;
        private TextView tv_file_name;
        private TextView tv_upload_date;

        ViewHolder(View view) {
            super(view);

            ckb_select = (CheckBox) view.findViewById(R.id.ckb_select);
            tv_file_name = (TextView) view.findViewById(R.id.tv_file_name);
            tv_upload_date = (TextView) view.findViewById(R.id.tv_upload_date);

            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // During layout changes the position can be NO_POSITION, and the tap is then
                    // ignored.
                    int position = getAdapterPosition();

                    if(position != RecyclerView.NO_POSITION ){
                        if(mOnItemClickListener != null){
                            mOnItemClickListener.onItemClick(v, position);
                        }
                    }
                }
            });
        }
    }

    // 동일한 타입의 View를 만드는 메소드
    @Override
    public BRListAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing false for attachToRoot lets RecyclerView attach the row itself while still
        // applying the parent's layout params.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.backup_list_item, parent, false);
        BRListAdapter.ViewHolder viewHolder = new BRListAdapter.ViewHolder(view);
        return viewHolder;
    }

    // 각각의 아이템에 대한 뷰를 설정.
    @Override
    public void onBindViewHolder(BRListAdapter.ViewHolder holder, int position) {
        BackupVO data = mList.get(position);

        if ((mList == null) || (data == null)) return;

        try {
            holder.ckb_select.setChecked(data.isCheck());
            holder.tv_file_name.setText(data.getFileName());

            // Parses a stored value such as "yyyy-MM-dd HH:mm:ss.S" and shows it as "yy-MM-dd
            // HH:mm", dropping the century, seconds and fraction. If parsing fails, the exception
            // is caught after the checkbox and name are set, and the date view keeps whatever it
            // last showed.
            SimpleDateFormat fmt = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.S");
            Date date = fmt.parse(data.getUploadDate());

            fmt = new SimpleDateFormat("yy-MM-dd HH:mm");
            String dateStr = fmt.format(date);

            holder.tv_upload_date.setText(dateStr);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        // RecyclerView의 총 개수
        return mList == null ? 0 : mList.size();
    }

    /**
     * Only replaces the list reference and sends no change notification, so the caller must notify
     * the adapter for the rows to refresh.
     */
    public void setDate(Vector<BackupVO> data) {
        mList = data;
    }

}
