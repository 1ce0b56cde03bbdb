/*
 * Binds each entry of a PdcCheckList to a row showing its text, a checkbox and an optional action
 * button, and lets callers push updated state for one entry back into the list. The activity
 * supplies color resources and the UI thread. Rows are rebuilt in onBindViewHolder from the entry
 * at that position, while setData changes the stored entry found by its key and then asks the view
 * to redraw that entry's recorded position. Button taps go to the DialogListener, which can be set
 * at construction or later; with none set, taps do nothing.
 */
package com.quadaro.polarisms.view.measure;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.quadaro.fisdrone.utility.Util;
import com.quadaro.magnetlib.format.StringUtils;
import com.quadaro.polarisms.R;
import com.quadaro.polarisms.entity.pdc.PdcCheckInfo;
import com.quadaro.polarisms.entity.pdc.PdcCheckList;

public class PdcCheckAdapter extends RecyclerView.Adapter<PdcCheckAdapter.ViewHolder> {

    private Activity mActivity;
    private PdcCheckList mCheckList;
    /**
     * Receiver for button taps. It is read when a tap happens, so a listener set after binding
     * still gets clicks from rows that were bound earlier.
     */
    private DialogListener mDialogListener = null;

    PdcCheckAdapter(Activity activity, PdcCheckList checkList) {
        mActivity = activity;
        mCheckList = checkList;
        mDialogListener = null;
    }

    PdcCheckAdapter(Activity activity, PdcCheckList checkList, DialogListener dialogListener) {
        mActivity = activity;
        mCheckList = checkList;
        mDialogListener = dialogListener;
    }

    public void setDialogListener(DialogListener dialogListener) {
        mDialogListener = dialogListener;
    }

    public interface DialogListener {
        void dialogListener(PdcCheckInfo checkInfo);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.pdc_check_item, parent, false);
        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        if (mCheckList.size() > 0) {
            PdcCheckInfo checkInfo = mCheckList.get(position);
            holder.tv_check.setText(checkInfo.getDispString());
            holder.cb_check.setChecked(checkInfo.isCheck());
            // A nonzero getStrColor is used as a color resource id, and zero falls back to
            // pdc_check_normal. The else branch matters because a recycled row would otherwise
            // keep the previous entry's color.
            if (checkInfo.getStrColor() != 0) {
                holder.tv_check.setTextColor(mActivity.getResources().getColor(checkInfo.getStrColor()));
            } else {
                holder.tv_check.setTextColor(mActivity.getResources().getColor(R.color.pdc_check_normal));
            }

            if (checkInfo.isShowBtn()) {
                holder.btn_check.setVisibility(View.VISIBLE);
                holder.btn_check.setText(checkInfo.getBtnStr());
                // The listener captures the entry object bound here, so a tap reports that object,
                // including any fields setData has changed on it since.
                holder.btn_check.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (mDialogListener != null) {
                            mDialogListener.dialogListener(checkInfo);
                        }
                    }
                });
                holder.btn_check.setEnabled(checkInfo.isEnabledBtn());

                // 회색 불투명으로 덮기
                if (checkInfo.isGrayBtn()) {
                    holder.btn_check.setForeground(Util.getDrawable(mActivity, R.color.disable_gray_3));
                } else {
                    // Clearing the foreground stops a recycled row that last showed a gray entry
                    // from keeping the overlay.
                    holder.btn_check.setForeground(null);
                }
            } else {
                holder.btn_check.setVisibility(View.GONE);
                // Removing the listener keeps a hidden, recycled button from still pointing at the
                // previous entry.
                holder.btn_check.setOnClickListener(null);
            }
        }
    }

    @Override
    public int getItemCount() {
        return mCheckList.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        public TextView tv_check;
        public Button btn_check;
        public CheckBox cb_check;

        public ViewHolder(View itemView) {
            super(itemView);
            tv_check = (TextView) itemView.findViewById(R.id.tv_check);
            btn_check = (Button) itemView.findViewById(R.id.btn_check);
            cb_check = (CheckBox) itemView.findViewById(R.id.cb_check);
        }

    }

    /**
     * Copies only the display text, check state and text color into the stored entry that matches
     * checkInfo's key; the button fields stay as they are. An empty key makes the call do nothing.
     * The redraw is posted to the UI thread because RecyclerView change notifications must run
     * there. It targets the position recorded in the stored entry rather than searching the list.
     */
    public void setData(PdcCheckInfo checkInfo) {
        if(!StringUtils.isEmpty(checkInfo.getKey())) {
            PdcCheckInfo tmpCheckInfo = mCheckList.get(checkInfo.getKey());

            tmpCheckInfo.setDispString(checkInfo.getDispString());
            tmpCheckInfo.setCheck(checkInfo.isCheck());
            tmpCheckInfo.setStrColor(checkInfo.getStrColor());
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    notifyItemChanged(tmpCheckInfo.getPos());
                }
            });
        }
    }
}
