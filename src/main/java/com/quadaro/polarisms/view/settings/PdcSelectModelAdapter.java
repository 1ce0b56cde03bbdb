/*
 * Binds a PdcDroneModelList to a RecyclerView of model tiles with a name, an image found by
 * resource name, and an edit button. Selection is reported through focus: when a tile gains focus,
 * onItemClick gets its current position and model. At bind time, the tile matching the saved
 * flight model key (ignoring case) requests focus, which reports it right away. Only custom models
 * show the edit button, which reports through onModItemClick.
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
import com.quadaro.polarisms.entity.pdc.PdcDroneModelInfo;
import com.quadaro.polarisms.entity.pdc.PdcDroneModelList;

public class PdcSelectModelAdapter extends RecyclerView.Adapter<PdcSelectModelAdapter.ViewHolder> {

    public static class ViewHolder extends RecyclerView.ViewHolder {
        private LinearLayout lin_item = null;
        private ImageView img_image = null;
        private TextView tv_name = null;
        private ImageButton ibtn_edit = null;

        /**
         * Caches the tile's child views once so each bind skips findViewById.
         */
        public ViewHolder(View itemView) { //아이템 뷰 보관 홀더 생성자
            super(itemView); //부모 클래스 생성자
            this.lin_item = itemView.findViewById(R.id.root_view);
            this.img_image = itemView.findViewById(R.id.img_image);
            this.tv_name = itemView.findViewById(R.id.tv_name);
            this.ibtn_edit = itemView.findViewById(R.id.ibtn_edit);
        }
    }

    private PdcDroneModelList mList = null;
    private Activity mActivity = null;
    private OnItemClickListener mOnItemClickListener = null;

    SmartMGApplication app;
    private PdcValueInfo prefFlightValueInfo;

    /**
     * The application context must be a SmartMGApplication or the cast throws. The saved model is
     * read once here, so later changes are not seen by this adapter.
     */
    PdcSelectModelAdapter(Activity activity, PdcDroneModelList list, OnItemClickListener clickListener){
        mActivity = activity;
        setData(list);

        mOnItemClickListener = clickListener;

        app = (SmartMGApplication) mActivity.getApplicationContext();
        prefFlightValueInfo = app.getPrefFlightValueInfo();

    }

    @NonNull
    @Override
    public PdcSelectModelAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        Context context = parent.getContext();
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.pdc_select_model_item, parent, false);
        return new PdcSelectModelAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull PdcSelectModelAdapter.ViewHolder holder, int position) {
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
                            // The position is read when focus arrives, so it tracks reordering and
                            // can be -1 once the item is gone.
                            mOnItemClickListener.onItemClick(view, holder.getAdapterPosition(), item);
                        }
                    }
                }
            });

            //포커스 설정
            if(item.getKey().equalsIgnoreCase(prefFlightValueInfo.getModel())){
                holder.lin_item.requestFocus();
            }

            // 모델 추가된것에 edit 버튼 보이게 하기
            if (item.isCustomYn()) {
                holder.ibtn_edit.setVisibility(View.VISIBLE);
                holder.ibtn_edit.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Unlike the focus path, this uses the position captured at bind time, so
                        // it can be stale if items move without a rebind.
                        if (position != -1) {
                            //리스너 객체의 메서드 호출.
                            if (mOnItemClickListener != null) {
                                mOnItemClickListener.onModItemClick(view, position, item);
                            }
                        }
                    }
                });
            } else {
                holder.ibtn_edit.setVisibility(View.GONE);
            }

        }
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    /**
     * Only replaces the list reference; the caller must notify the adapter for the RecyclerView to
     * redraw.
     */
    public void setData(PdcDroneModelList list){
        mList = list;
    }

    /**
     * onItemClick fires on focus gain, including the focus requested for the saved model;
     * onModItemClick fires only from the edit button of custom models.
     */
    public interface OnItemClickListener{
        void onItemClick(View view, int position, PdcDroneModelInfo info);
        void onModItemClick(View view, int position, PdcDroneModelInfo info);
    }
}
