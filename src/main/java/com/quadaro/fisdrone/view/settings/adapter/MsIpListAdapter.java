/*
 * Shows saved connection entries (MsIpInfo) as rows with a radio button, a name and a note, plus
 * an edit button on entries whose connect type is not 1. The edit button and the whole row both
 * report to one OnClickListener with the adapter position, so the receiver tells them apart by the
 * View passed in. The radio button only shows isCheck from the data and has no listener here, so a
 * change of selection shows only after the list is updated and rebound.
 */
package com.quadaro.fisdrone.view.settings.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.quadaro.magnetlib.user.MsIpInfo;
import com.quadaro.polarisms.R;

import java.util.List;

public class MsIpListAdapter extends RecyclerView.Adapter<MsIpListAdapter.ViewHolder> {
    private Activity mActivity;
    private OnClickListener onClickListener;

    private List<MsIpInfo> mList;

    public MsIpListAdapter(Activity act, List<MsIpInfo> list, OnClickListener listener) {
        mActivity = act;
        onClickListener = listener;
        setDate(list);
    }

    /**
     * Leaves mList null, so getItemCount is 0 until setDate is called.
     */
    public MsIpListAdapter(Activity act, OnClickListener listener) {
        mActivity = act;
        onClickListener = listener;
    }

    /**
     * With no listener, taps on the row or the edit button are ignored because onClickListener
     * stays null.
     */
    public MsIpListAdapter(Activity act) {
        mActivity = act;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.ms_connect_ip_item, parent, false);
        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        holder.rbtn_select_connect_ip.setChecked(mList.get(position).isCheck());
        holder.tv_connect_name.setText(mList.get(position).getName());
        holder.tv_connect_note.setText(mList.get(position).getNote());

        // Connect type 1 hides the edit button and every other type shows it. Both branches set
        // the visibility because recycled holders keep the last state.
        if(mList.get(position).getConnectType() == 1) {
            holder.btn_mod_ip.setVisibility(View.GONE);
        } else {
            holder.btn_mod_ip.setVisibility(View.VISIBLE);
        }

    }

    @Override
    public int getItemCount() {
        if (mList == null) return 0;
        else return mList.size();
    }

    public void setDate(List<MsIpInfo> list) {
        mList = list;
    }

    public interface OnClickListener {
        void onClick(View view, int pos);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private LinearLayout lin_root_item = null;
        private RadioButton rbtn_select_connect_ip = null;
        private TextView tv_connect_name = null;
        private TextView tv_connect_note = null;
        private Button btn_mod_ip = null;

        ViewHolder(View view) {
            super(view);
            lin_root_item = view.findViewById(R.id.lin_root_item);
            rbtn_select_connect_ip = view.findViewById(R.id.rbtn_select_connect_ip);
            tv_connect_name = view.findViewById(R.id.tv_connect_name);
            tv_connect_note = view.findViewById(R.id.tv_connect_note);
            btn_mod_ip = view.findViewById(R.id.btn_mod_ip);

            // Sends the edit button as v, so the receiver can compare it with btn_mod_ip's id to
            // tell an edit apart from selecting the row.
            btn_mod_ip.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int pos = getAdapterPosition();
                    if (pos != RecyclerView.NO_POSITION) {
                        if (onClickListener != null) {
                            onClickListener.onClick(v, pos);
                        }
                    }
                }
            });

            // Taps on the row send the row layout as v, with the same position check and the same
            // listener as the edit button.
            lin_root_item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int pos = getAdapterPosition();
                    if (pos != RecyclerView.NO_POSITION) {
                        if (onClickListener != null) {
                            onClickListener.onClick(v, pos);
                        }
                    }
                }
            });

        }
    }
}
