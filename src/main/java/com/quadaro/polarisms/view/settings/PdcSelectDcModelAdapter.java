/*
 * Binds a PdcDcDroneModelList to a RecyclerView of model tiles, each showing a name and an image
 * looked up by resource name. Selection is reported through focus, not clicks: when a tile gains
 * focus, the listener gets its position and model. During binding, the tile whose key matches the
 * saved flight model (ignoring case) requests focus, so the saved choice is reported again as soon
 * as it binds. The edit button is always hidden.
 */
package com.quadaro.polarisms.view.settings;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.quadaro.fisdrone.SmartMGApplication;
import com.quadaro.magnetlib.pdc.PdcValueInfo;
import com.quadaro.polarisms.R;
import com.quadaro.polarisms.entity.pdc.PdcDcDroneModelList;
import com.quadaro.polarisms.entity.pdc.PdcDroneModelInfo;

public class PdcSelectDcModelAdapter extends RecyclerView.Adapter<PdcSelectDcModelAdapter.ViewHolder> {

    public static class ViewHolder extends RecyclerView.ViewHolder {
        private LinearLayout lin_item = null;
        private ImageView img_image = null;
        private TextView tv_name = null;
        private ImageButton ibtn_edit = null;

        /**
         * Caches the tile's child views once so binding does not search the view tree again.
         */
        public ViewHolder(View itemView) { //아이템 뷰 보관 홀더 생성자
            super(itemView); //부모 클래스 생성자
            this.lin_item = itemView.findViewById(R.id.root_view);
            this.img_image = itemView.findViewById(R.id.img_image);
            this.tv_name = itemView.findViewById(R.id.tv_name);
            this.ibtn_edit = itemView.findViewById(R.id.ibtn_edit);
        }
    }

    private PdcDcDroneModelList mList = null;
    private Activity mActivity = null;
    private OnItemClickListener mOnItemClickListener = null;

    SmartMGApplication app;
    private PdcValueInfo prefFlightValueInfo;

    /**
     * The application context is cast to SmartMGApplication, so a different Application class
     * throws ClassCastException here. The saved model is read once, so later changes to it are not
     * seen until a new adapter is built.
     */
    PdcSelectDcModelAdapter(Activity activity, PdcDcDroneModelList list, OnItemClickListener clickListener){
        mActivity = activity;
        setData(list);

        mOnItemClickListener = clickListener;

        app = (SmartMGApplication) mActivity.getApplicationContext();
        prefFlightValueInfo = app.getPrefFlightValueInfo();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        Context context = parent.getContext();
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.pdc_select_model_item, parent, false);
        return new PdcSelectDcModelAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // 각 위치에 문자열 세팅
        final PdcDroneModelInfo item = mList.get(position);
        if(item != null) {
            holder.tv_name.setText(item.getName());

            // 이미지 세팅
            int res = mActivity.getResources().getIdentifier(item.getImageResName(), "drawable", mActivity.getPackageName());
            if(res == 0){ //없을경우 none이미지로
                res = mActivity.getResources().getIdentifier("@drawable/drone_none", "drawable", mActivity.getPackageName());
            }
            holder.img_image.setImageResource(res);

            //클릭 리스너
            holder.lin_item.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View view, boolean hasFocus) {
                    if(hasFocus){
                        if (mOnItemClickListener != null) {
                            // getAdapterPosition is read when focus arrives, not at bind time, so
                            // it follows later moves and can be -1 after the item is removed.
                            mOnItemClickListener.onItemClick(view, holder.getAdapterPosition(), item);
                        }
                    }
                }
            });

            //포커스 설정
            if(item.getKey().equalsIgnoreCase(prefFlightValueInfo.getModel())){
                holder.lin_item.requestFocus();
            }

            holder.ibtn_edit.setVisibility(View.GONE);

        }
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    /**
     * Only swaps the list reference; the RecyclerView redraws only after a notify call.
     */
    public void setData(PdcDcDroneModelList list){
        mList = list;
    }

    /**
     * onItemClick fires on focus gain, including the focus requested for the saved model.
     */
    public interface OnItemClickListener{
        void onItemClick(View view, int position, PdcDroneModelInfo info);
    }
}
