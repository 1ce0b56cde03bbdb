/*
 * Shows a template's break points in a RecyclerView, one row per item with name, horizontal value,
 * height and a slope text. The adapter keeps a reference to the caller's Vector, given at
 * construction or through setDate, and treats null as an empty list. Each bind recomputes the
 * item's height and formats the slope with calcSlope. Row taps go to the listener by the row's
 * current adapter position.
 */
package com.quadaro.smartmagnetts.view.settings.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.quadaro.fisdrone.entity.settings.CrossStakeoutTemplateBpVO;
import com.quadaro.fisdrone.utility.SlopeUtil;
import com.quadaro.polarisms.R;

import java.util.Vector;

public class TemplateBpListAdapter extends RecyclerView.Adapter<TemplateBpListAdapter.ViewHolder> {

    private Activity mActivity;
    private Vector<CrossStakeoutTemplateBpVO> mList;
    private OnItemClickListener mOnItemClickListener;

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    public TemplateBpListAdapter(Activity activity, Vector<CrossStakeoutTemplateBpVO> list, OnItemClickListener onClickListener) {
        mActivity = activity;
        setDate(list);
        mOnItemClickListener = onClickListener;
    }

    /**
     * Leaves mList null, so no rows show until setDate supplies a list.
     */
    public TemplateBpListAdapter(Activity activity, OnItemClickListener onClickListener) {
        mActivity = activity;
        mOnItemClickListener = onClickListener;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        private TextView tv_bp_name;
        private TextView tv_hori;
        private TextView tv_vert;
        private TextView tv_slope;

        ViewHolder(View itemView) {
            super(itemView);
            tv_bp_name = itemView.findViewById(R.id.tv_bp_name);
            tv_hori = itemView.findViewById(R.id.tv_hori);
            tv_vert = itemView.findViewById(R.id.tv_vert);
            tv_slope = itemView.findViewById(R.id.tv_slope);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The position is read at click time because holders are reused for other
                    // rows. NO_POSITION, as during removal, drops the click, and so does a missing
                    // listener.
                    int pos = getAdapterPosition();
                    if (pos != RecyclerView.NO_POSITION) {
                        if (mOnItemClickListener != null) {
                            mOnItemClickListener.onItemClick(view, pos);
                        }
                    }
                }
            });
        }
    }

    @NonNull
    @Override
    public TemplateBpListAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.template_bp_list_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull TemplateBpListAdapter.ViewHolder holder, int position) {
        CrossStakeoutTemplateBpVO item = mList.get(position);
        if (mList != null && item != null) {
            // calcHeight runs on every bind before getHeight is read, so the vertical column shows
            // the height rather than the raw getBpVeri value.
            item.calcHeight();
            holder.tv_bp_name.setText(item.getBpName());
            holder.tv_hori.setText(String.valueOf(item.getBpHori()));
            holder.tv_vert.setText(String.valueOf(item.getHeight()));
            holder.tv_slope.setText(this.calcSlope(item));
        }
    }

    /**
     * Returns "0.00" when either input is zero. Otherwise the text depends on getBpVertType, whose
     * values 0 to 3 are the spinner positions that the break point popup stores. Example: vertical
     * 2.5 with type 2 gives "2.50".
     */
    private String calcSlope(CrossStakeoutTemplateBpVO item){
        String rslt = "0.00";
        double hori_val = 0.0;
        double veri_val = 0.0;
        // 입력 데이터가 없으면 기울기를 계산하지 않는다. 0으로 표시한다.
        if(item.getBpHori() == 0){
            return rslt;
        }
        else{
            if(item.getBpVeri() == 0){
                return rslt;
            }
            else{
                hori_val = item.getBpHori();
                veri_val = item.getBpVeri();
            }
        }
        // Types 0 and 1 pass the vertical value straight to getSlopePercent, and type 1 negates
        // the result. Type 3 first converts the value to a height with getRateHeight.
        switch (item.getBpVertType()){
            case 0: //m
                // The outer String.format uses the already formatted number as its pattern. That
                // text holds no % sign, so it comes back unchanged.
                rslt = String.format(String.format("%.2f", (SlopeUtil.getSlopePercent(hori_val, veri_val))));
                break;
            case 1:
                rslt = String.format(String.format("%.2f", -(SlopeUtil.getSlopePercent(hori_val, veri_val))));
                break;
            case 2: //per
                rslt = String.format(String.format("%.2f", veri_val));
                break;
            case 3: //rate
                double height_val = SlopeUtil.getRateHeight(veri_val, hori_val);
                rslt = String.format("%.2f", SlopeUtil.getSlopePercent(hori_val, height_val));
                break;
            // Any other type keeps "0.00".
            default:
                break;
        }
        return rslt;
    }

    @Override
    public int getItemCount() {
        return mList == null ? 0 : mList.size();
    }

    /**
     * Only swaps the reference. Nothing here notifies the RecyclerView, so the caller has to.
     */
    public void setDate(Vector<CrossStakeoutTemplateBpVO> list) {
        mList = list;
    }

}
