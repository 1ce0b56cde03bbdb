/*
 * Feeds a RecyclerView with recently used codes. Each item shows the drawable named after the
 * code's lowercased codeSign; when no such drawable exists, it shows the "none" drawable and the
 * code name as text instead. Taps on an item's image are passed to the OnItemClickListener with
 * the bound position and code. setData only swaps the list reference and does not notify the
 * adapter, so callers refresh it themselves.
 */
package com.quadaro.fisdrone.view.measure;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.quadaro.magnetlib.type.code;
import com.quadaro.polarisms.R;

import java.util.List;

/**
 * @brief 최근사용코드 RecentCodeAdapter
 */
public class RecentCodeAdapter extends RecyclerView.Adapter<RecentCodeAdapter.ViewHolder> {

    private Activity mActivity = null;
    private OnItemClickListener mOnItemClickListener;
    private List<code> mCodeList;

    public RecentCodeAdapter(Activity activity, List<code> listData, OnItemClickListener onItemClickListener) {
        mActivity = activity;
        setData(listData);
        mOnItemClickListener = onItemClickListener;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public ImageView ibtn_code;
        public TextView tv_code;

        public ViewHolder(View v) {
            super(v);
            // The layout's ibtn_code view must be an ImageButton, or this cast throws.
            ibtn_code = (ImageButton) v.findViewById(R.id.ibtn_code);
            tv_code = v.findViewById(R.id.tv_code);
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_recent_code, parent, false);

        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        code codeItem = mCodeList.get(position);
        if( codeItem != null ) {
            // 코드 이미지가 없을 때만 코드명을 표시
            String codeName = "";
            // Resource names are lowercase, so a codeSign of "A01" is looked up as
            // "@drawable/a01".
            String imgPath = "@drawable/" + codeItem.codeSign.toLowerCase();    // 소문자
            String imgPath2 = "@drawable/none";

            int resImage = mActivity.getResources().getIdentifier(imgPath, "drawable", mActivity.getPackageName());
            // getIdentifier returns 0 when no resource matches; only then is the name shown. With
            // a matching image, codeName stays "" so that a recycled holder does not keep an older
            // item's text.
            if (resImage == 0) {
                resImage = mActivity.getResources().getIdentifier(imgPath2, "drawable", mActivity.getPackageName());
                codeName = codeItem.codeName;
            }

            holder.tv_code.setText(codeName);
            holder.ibtn_code.setImageResource(resImage);

            holder.ibtn_code.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnItemClickListener != null) {
                        // Reports the position and item as they were at bind time.
                        mOnItemClickListener.onItemClick(v, position, codeItem);
                    }
                }
            });

        } else {
            // A null entry clears the text, the image and the click listener so that a recycled
            // holder shows and triggers nothing from its previous item.
            holder.tv_code.setText("");
            holder.ibtn_code.setImageResource(android.R.color.transparent);
            holder.ibtn_code.setOnClickListener(null);
        }
    }

    @Override
    public int getItemCount() {
        // mCodeList must be non-null, both when the adapter is constructed and after setData.
        return mCodeList.size();
    }

    public void setData(List<code> listData) {
        mCodeList = listData;
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position, code codeItem);
    }
}
