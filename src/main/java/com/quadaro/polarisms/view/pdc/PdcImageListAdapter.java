/*
 * Shows a list of image files in a RecyclerView, one ImageView per row inflated from the
 * pdc_image_item layout. The list is held untyped. onBindViewHolder loads an entry with Glide only
 * when it is a File that exists, clears the view when the file is missing, and leaves entries of
 * other types untouched. Taps pass through OnSingleClickListener to the supplied
 * OnItemClickListener along with the bound position. setData only swaps the list reference, so the
 * adapter must be notified afterwards before RecyclerView redraws.
 */
package com.quadaro.polarisms.view.pdc;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.quadaro.fisdrone.SmartMGApplication;
import com.quadaro.fisdrone.utility.OnSingleClickListener;
import com.quadaro.polarisms.R;

import java.io.File;
import java.util.List;

public class PdcImageListAdapter extends RecyclerView.Adapter<PdcImageListAdapter.ViewHolder> {

    private Activity mActivity = null;
    /**
     * Entries may be of any type, but only File entries get an image; a null list makes
     * getItemCount return 0.
     */
    private List<?> mList = null;
    private OnItemClickListener mOnItemClickListener = null;
    SmartMGApplication app = null;

    public PdcImageListAdapter(Activity activity, List<?> list, OnItemClickListener itemClickListener) {
        this.mActivity = activity;
        setData(list);
        this.mOnItemClickListener = itemClickListener;
        // The application context is cast to SmartMGApplication, so construction throws
        // ClassCastException under any other Application class.
        app = (SmartMGApplication) mActivity.getApplicationContext();
    }

    @Override
    public PdcImageListAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Create a new view
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.pdc_image_item, parent, false);
        PdcImageListAdapter.ViewHolder vh = new PdcImageListAdapter.ViewHolder(v);
        return vh;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {

        // pdc 이미지 리스트 그리기
        Object obj = mList.get(position);
        // Entries that are not File skip both branches, so a recycled holder keeps whatever image
        // it last displayed.
        if (obj instanceof File) {
            File imgFile = (File)obj;
            if (imgFile.exists()) {
                Glide.with(mActivity).load(imgFile).into(holder.imgImage);
            } else {
                // A missing file clears the recycled holder's image and its pending load.
                Glide.with(mActivity).clear(holder.imgImage);
            }
        }

        // A click handler is attached only when a callback was given, and it reports the position
        // captured at bind time.
        if (mOnItemClickListener != null) {
            // 클릭 이벤트 발생 시 클릭된 위치의 인덱스를 OnItemCLickListener에 넘김
            holder.imgImage.setOnClickListener(new OnSingleClickListener() {
                @Override
                public void onSingleClick(View v) {
                    mOnItemClickListener.onItemClick(v, position);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return mList == null ? 0 : mList.size();
    }

    public void setData(List<?> list) {
        this.mList = list;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        private ImageView imgImage;

        public ViewHolder(View view) {
            super(view);
            imgImage = view.findViewById(R.id.img_image);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(View v, int pos);
    }
}
