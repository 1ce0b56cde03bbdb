/*
 * Builds the grid of user-chosen main-menu shortcuts, one cell per PolarisCustomMenuItem. Each
 * bind reads shared preferences for the colour theme (CUSTOM_MENU_BG_COLOR_OPTION, 1000 for white
 * on a transparent background, 2000 for black on a filled background) and for the cell size
 * (CUSTOM_MENU_ALIGN_OPTION, 100 or 200). It then colours the icon, scales the padding and text by
 * density and the tablet flag, colours a category strip from the parent key, and may grey out some
 * entries in group 40000. Because the preferences are read during binding, changes show as rows
 * are rebound. Taps report the menu key, not the row position.
 */
package com.quadaro.fisdrone.view.settings.adapter;

import android.app.Activity;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.quadaro.fisdrone.SmartMGApplication;
import com.quadaro.fisdrone.utility.GLV;
import com.quadaro.fisdrone.utility.PolarisCustomMenuItem;
import com.quadaro.fisdrone.utility.Util;
import com.quadaro.polarisms.R;

import java.util.Vector;

/**
 * 최초 디스플레이용
 */
public class CustomMenuAdapter extends RecyclerView.Adapter<CustomMenuAdapter.ViewHolder> {

    private Activity mActivity;
    /**
     * Display density (pixels per dp), cached in the constructor and multiplied into the padding
     * and text sizes when binding.
     */
    float dp;
    /**
     * Read through SmartMGApplication, so the Activity's Application must be that class or the
     * cast in the constructor fails.
     */
    private SharedPreferences mPref;
    private OnItemClickListener mOnItemClickListener;
    private Vector<PolarisCustomMenuItem> mList;

    public CustomMenuAdapter(Activity act, Vector<PolarisCustomMenuItem> list, OnItemClickListener listener) {
        mActivity = act;
        mPref = ((SmartMGApplication) mActivity.getApplication()).getPreferencesManager().getSharedPreferences();
        dp = mActivity.getResources().getDisplayMetrics().density;
        setDate(list);
        mOnItemClickListener = listener;
    }

    /**
     * Leaves mList null, so getItemCount returns 0 until setDate is called.
     */
    public CustomMenuAdapter(Activity act, OnItemClickListener listener) {
        mActivity = act;
        mPref = ((SmartMGApplication) mActivity.getApplication()).getPreferencesManager().getSharedPreferences();
        dp = mActivity.getResources().getDisplayMetrics().density;
        mOnItemClickListener = listener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.custom_main_menu_item, parent, false);
        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        PolarisCustomMenuItem vo = mList.get(position);

        // Util.getMenuImage maps the key to a drawable id. The switch below treats the two
        // download drawables apart because they are swapped for a white or plain image instead of
        // being tinted.
        int menuImg = Util.getMenuImage(vo.getKey());
        holder.iv_menu_image.setImageResource(menuImg);

        switch(menuImg) {
            case R.drawable.menu_download_list:
                // Clears any tint left by a recycled holder that last showed a default-branch
                // icon; otherwise the swapped image would still be tinted.
                holder.iv_menu_image.clearColorFilter();
                // Defaults to 1000 when the option was never saved. A value other than 1000 or
                // 2000 sets nothing, so the cell keeps the background and text colour of its
                // previous binding.
                int bgColorOption = mPref.getInt("CUSTOM_MENU_BG_COLOR_OPTION", 1000);
                switch (bgColorOption) {
                    case 1000:
                        holder.iv_menu_image.setImageResource(R.drawable.menu_download_list_w);
                        holder.lin_item.setBackgroundResource(R.drawable.menu_child_bg_transparent);
                        holder.tv_menu_name.setTextColor(Util.getColor(mActivity, R.color.white));
                        break;
                    case 2000:
                        holder.iv_menu_image.setImageResource(R.drawable.menu_download_list);
                        holder.lin_item.setBackgroundResource(R.drawable.menu_child_bg);
                        holder.tv_menu_name.setTextColor(Util.getColor(mActivity, R.color.colorBlack));
                        break;
                }
                break;

            case R.drawable.menu_download:
                holder.iv_menu_image.clearColorFilter();
                int bgColorOption2 = mPref.getInt("CUSTOM_MENU_BG_COLOR_OPTION", 1000);
                switch (bgColorOption2) {
                    case 1000:
                        holder.iv_menu_image.setImageResource(R.drawable.menu_download_w);
                        holder.lin_item.setBackgroundResource(R.drawable.menu_child_bg_transparent);
                        holder.tv_menu_name.setTextColor(Util.getColor(mActivity, R.color.white));
                        break;
                    case 2000:
                        holder.iv_menu_image.setImageResource(R.drawable.menu_download);
                        holder.lin_item.setBackgroundResource(R.drawable.menu_child_bg);
                        holder.tv_menu_name.setTextColor(Util.getColor(mActivity, R.color.colorBlack));
                        break;
                }
                break;

            // All other icons are tinted with setColorFilter, white for theme 1000 and black for
            // theme 2000, instead of being swapped.
            default:
                // 배경색상
                int bgColorOption3 = mPref.getInt("CUSTOM_MENU_BG_COLOR_OPTION", 1000);
                switch (bgColorOption3) {
                    case 1000:
                        holder.iv_menu_image.setColorFilter(Util.getColor(mActivity, R.color.white));
                        holder.lin_item.setBackgroundResource(R.drawable.menu_child_bg_transparent);
                        holder.tv_menu_name.setTextColor(Util.getColor(mActivity, R.color.white));
                        break;
                    case 2000:
                        holder.iv_menu_image.setColorFilter(Util.getColor(mActivity, R.color.colorBlack));
                        holder.lin_item.setBackgroundResource(R.drawable.menu_child_bg);
                        holder.tv_menu_name.setTextColor(Util.getColor(mActivity, R.color.colorBlack));
                        break;
                }
        }

        // 정렬 옵션에 따른 아이템 프레임설정
        int frameTypeOption = mPref.getInt("CUSTOM_MENU_ALIGN_OPTION", mActivity.getResources().getBoolean(R.bool.isTablet) ? 200 : 100);
        // The default is 200 on tablets and 100 on phones. Values other than 100 or 200 keep the
        // padding and text size from the holder's previous binding.
        switch (frameTypeOption) {
            case 100:
                // On tablets the padding is scaled by density; for example, option 100 at density
                // 2.0 gives 40 px on each side.
                if(mActivity.getResources().getBoolean(R.bool.isTablet)) {
                    holder.iv_menu_image.setPadding((int)(20*dp), (int)(20*dp), (int)(20*dp), (int)(20*dp));
                    // setTextSize(float) reads its value as sp, so density counts twice. For
                    // example, option 100 at density 2.0 passes 30, while density 3.0 takes the
                    // else branch and passes 75.
                    if(dp == 2f) {
                        holder.tv_menu_name.setTextSize((int)(15*dp));
                    }else{
                        holder.tv_menu_name.setTextSize((int)(25*dp));
                    }
                }else {
                    // On phones the padding is 20 raw pixels, not scaled, while the text is
                    // (int)(7*dp) sp, for example 21 at density 3.0.
                    holder.iv_menu_image.setPadding(20, 20, 20, 20);
                    holder.tv_menu_name.setTextSize((int)(7*dp));
                }
                break;
            case 200:
                if(mActivity.getResources().getBoolean(R.bool.isTablet)) {
                    holder.iv_menu_image.setPadding((int)(15*dp), (int)(15*dp), (int)(15*dp), (int)(15*dp));
                    if(dp == 2f) {
                        holder.tv_menu_name.setTextSize((int)(12*dp));
                    }else{
                        holder.tv_menu_name.setTextSize((int)(18*dp));
                    }
                }else {
                    // Option 200 on phones uses 1 px padding and (int)(5*dp) sp text, for example
                    // 10 at density 2.0.
                    holder.iv_menu_image.setPadding(1, 1, 1, 1);
                    holder.tv_menu_name.setTextSize((int)(5*dp));
                }
                break;
        }

        // 데이터 설정
        holder.tv_menu_p_name.setText(vo.getP_title() + " >>");
        // The child title set here can be replaced below by a fixed string for some measurement
        // keys.
        holder.tv_menu_name.setText(vo.getTitle());

        // for 비활성화 메뉴
        holder.lin_item.setForeground(null);
        holder.lin_item.setEnabled(true);
        holder.lin_item.setClickable(true);
        holder.lin_item.setFocusable(true);

        // The parent key picks the category strip colour and hides both CAD labels. Parent keys
        // other than these four leave the strip and labels as they were last bound.
        switch(vo.getP_key()) {
            case 20000:
                holder.view_type.setBackgroundResource(R.color.color_work);
                holder.tv_dccad.setVisibility(View.GONE);
                holder.tv_objcad.setVisibility(View.GONE);
                break;
            case 30000:
                holder.view_type.setBackgroundResource(R.color.color_design);
                holder.tv_dccad.setVisibility(View.GONE);
                holder.tv_objcad.setVisibility(View.GONE);
                break;
            case 40000:
                holder.view_type.setBackgroundResource(R.color.color_measure);
                holder.tv_dccad.setVisibility(View.GONE);
                holder.tv_objcad.setVisibility(View.GONE);
                // Some keys in group 40000, which come in two numbering forms (for example 40010
                // and 4010000), get a fixed string title in place of getTitle and show the
                // tv_dccad label.
                switch (vo.getKey()) {
                    case 40010:
                    case 4010000:
                        holder.tv_menu_name.setText(R.string.measurement);
                        holder.tv_dccad.setVisibility(View.VISIBLE);
                        break;
                    case 40200:
                    case 4020000:
                        holder.tv_menu_name.setText(R.string.cross_measurement);
                        holder.tv_dccad.setVisibility(View.VISIBLE);
                        break;
                    case 40400:
                    case 4030000:
                        holder.tv_menu_name.setText(R.string.stakeout_measurement);
                        holder.tv_dccad.setVisibility(View.VISIBLE);
                        break;
                    case 40500:
                        holder.tv_menu_name.setText(R.string.cross_stakeout_management);
                        holder.tv_dccad.setVisibility(View.VISIBLE);
                        break;
                    default:
                        break;
                }

                // Keys 40000, 40100 and 40300 show the tv_objcad label. When NO_USE_OBJ is true or
                // GLV.checkTSMode() returns true, they get a grey overlay and stop being clickable
                // or focusable, so the row's click listener cannot fire.
                switch (vo.getKey()) {
                    case 40000:
                    case 40100:
                    case 40300:
                        holder.tv_objcad.setVisibility(View.VISIBLE);
                        if (mPref.getBoolean("NO_USE_OBJ", false)
                                || GLV.checkTSMode()) {
                            holder.lin_item.setForeground(mActivity.getDrawable(R.drawable.menu_child_bg_disable));
                            holder.lin_item.setEnabled(false);
                            holder.lin_item.setClickable(false);
                            holder.lin_item.setFocusable(false);
                        }
                        break;
                }
                break;
            case 50000:
                holder.view_type.setBackgroundResource(R.color.color_setting);
                holder.tv_dccad.setVisibility(View.GONE);
                holder.tv_objcad.setVisibility(View.GONE);
                break;
        }

    }

    @Override
    public int getItemCount() {
        if (mList == null) return 0;
        else return mList.size();
    }

    public void setDate(Vector<PolarisCustomMenuItem> list) {
        mList = list;
    }

    public interface OnItemClickListener{
        /**
         * The int passed is the item's menu key taken from the list, not its position in it.
         */
        void onItemClick(View v, int key);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private FrameLayout lin_item;
        private ImageView iv_menu_image;
        private TextView tv_menu_p_name;
        private TextView tv_menu_name;
        private View view_type;
        private TextView tv_dccad;
        private TextView tv_objcad;

        ViewHolder(View view) {
            super(view);
            lin_item = view.findViewById(R.id.lin_item);
            iv_menu_image = view.findViewById(R.id.iv_menu_image);
            tv_menu_p_name = view.findViewById(R.id.tv_menu_p_name);
            tv_menu_name = view.findViewById(R.id.tv_menu_name);
            view_type = view.findViewById(R.id.view_type);
            tv_dccad = view.findViewById(R.id.tv_dccad);
            tv_objcad = view.findViewById(R.id.tv_objcad);

            lin_item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Ignores taps with no current position, then looks up the item so the
                    // listener gets its key; mList must still hold an item at that index.
                    int pos = getAdapterPosition();
                    if (pos != RecyclerView.NO_POSITION) {
                        if (mOnItemClickListener != null) {
                            mOnItemClickListener.onItemClick(v, mList.elementAt(pos).getKey());
                        }
                    }
                }
            });

        }
    }
}
