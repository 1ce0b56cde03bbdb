/*
 * Renders PointManagerVO entries as point rows: an icon chosen by point type, the point name with
 * an optional line name, x/y/z formatted with the current work's coordinate-format setting, and
 * the code sign. The delete checkbox shows only while an entry is in delete mode and reflects its
 * checked flag. Row taps go to the OnItemClickListener with the adapter position. Each bind reads
 * the current work info from the Activity's application, so that application must be
 * SmartMGApplication; any exception during a bind is printed, and the row keeps whatever was set
 * before it.
 */
package com.quadaro.fisdrone.view.design.adapter;

import android.app.Activity;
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

public class PointManagerListAdapter extends RecyclerView.Adapter<PointManagerListAdapter.ViewHolder> {

    private Activity mActivity;
    /**
     * Held by reference; the caller owns the Vector and must notify the adapter after changing it.
     */
    private Vector<PointManagerVO> mList;

    private OnItemClickListener mOnItemClickListener;

    public PointManagerListAdapter(Activity mActivity, Vector<PointManagerVO> mList, OnItemClickListener onItemClickListener){
        this.mActivity = mActivity;
        setDate(mList);
        this.mOnItemClickListener = onItemClickListener;
    }

    /**
     * mList stays null here, and getItemCount reports 0 until setDate is called.
     */
    public PointManagerListAdapter(Activity mActivity, OnItemClickListener onItemClickListener){
        this.mActivity = mActivity;
        this.mOnItemClickListener = onItemClickListener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.point_manager_list_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(PointManagerListAdapter.ViewHolder holder, int position) {
        try{
            PointManagerVO pointManagerVO = mList.get(position);

            if(null == mList || pointManagerVO == null){
                return;
            }

            // Set on every bind so recycled rows do not keep another entry's check.
            holder.ckb_del.setChecked(pointManagerVO.isChecked());

            if(!pointManagerVO.isDelMode()){
                holder.ckb_del.setVisibility(View.GONE);
            }else{
                holder.ckb_del.setVisibility(View.VISIBLE);
            }

            // 측량점 종류별 표시 아이콘
            switch (pointManagerVO.getM_point().getMpType()){
                case 100:
                    holder.iv_type.setImageResource(R.drawable.measure_2_b_r);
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
                case 600:
                    holder.iv_type.setImageResource(R.drawable.measure_2_b);
                    break;
                case 700:
                    holder.iv_type.setImageResource(R.drawable.self_1_b);
                    break;
            }

            holder.tv_point_name.setText(pointManagerVO.getM_point().getMeasurePointName());

            // With a non-blank line name the two texts are stacked, the point name sitting at the
            // bottom and the line name at the top in parentheses, e.g. line " L1 " shows "(L1)";
            // otherwise the line view is hidden and the name is centred.
            if(!TextUtils.isEmpty(pointManagerVO.getM_point().getLine().trim())){
                holder.tv_point_name.setGravity(Gravity.BOTTOM | Gravity.CENTER);
                holder.tv_line_name.setGravity(Gravity.TOP | Gravity.CENTER);
                holder.tv_line_name.setText("(" + pointManagerVO.getM_point().getLine().trim() + ")");
                holder.tv_line_name.setVisibility(View.VISIBLE);
            }else{
                holder.tv_point_name.setGravity(Gravity.CENTER);
                holder.tv_line_name.setGravity(Gravity.CENTER);
                holder.tv_line_name.setVisibility(View.GONE);
            }

            // 측량점 사용자 설정 값 반영해 좌표 표시
            int coordFormat = Util.decimal2Num(((SmartMGApplication)mActivity.getApplication()).getCurrentWorkInfo().workDisplay.coordFormat);

            holder.tv_point_x.setText(Util.AppPointDecimalString(pointManagerVO.getM_point().getX(), coordFormat));
            holder.tv_point_y.setText(Util.AppPointDecimalString(pointManagerVO.getM_point().getY(), coordFormat));
            holder.tv_point_z.setText(Util.AppPointDecimalString(pointManagerVO.getM_point().getZ(), coordFormat));

            code currentCode = null;
            // getCode is cast to the library's code type, so it must return that type whenever it
            // is non-null.
            if(pointManagerVO.getM_point().getCode() != null)       currentCode = (code)pointManagerVO.getM_point().getCode();

            // With no code, tv_code is cleared so no text from the row's previous use remains.
            if(currentCode != null) holder.tv_code.setText(currentCode.codeSign);
            else holder.tv_code.setText("");
        }catch(Exception e){
            // Any failure during the bind is only printed, so the row can end up partly updated.
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        return (null == mList ? 0 : mList.size());
    }

    public void setDate(Vector<PointManagerVO> list) {
        mList = list;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private CheckBox ckb_del;
        private ImageView iv_type;
        private TextView tv_point_name;
        private TextView tv_line_name;
        private TextView tv_point_x;
        private TextView tv_point_y;
        private TextView tv_point_z;
        private TextView tv_code;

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

            // The listener covers the whole row view, not just one child.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    final int position = getAdapterPosition();
                    if (position != RecyclerView.NO_POSITION && mOnItemClickListener != null) {
                        mOnItemClickListener.onItemClick(v, position);
                    }
                }
            });
        }
    }

    public interface OnItemClickListener {
        void onItemClick(View v, int position);
    }
}
