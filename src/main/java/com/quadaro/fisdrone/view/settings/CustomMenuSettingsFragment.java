/*
 * Edits the custom menu: which items are shown, plus grid alignment and background options, all
 * kept in SharedPreferences. The item list starts as a "|"-joined key string, stored under a TS or
 * a DGPS key chosen by app.isOffWork(), which PolarisCustomMenuManager parses. Check boxes change
 * the parsed items in memory, and saveCustomMenuList writes them back as a new string. Radio
 * choices are committed at once, while the item list is saved by the Save button and again when
 * the view is destroyed, unless Cancel has set isCanceled first.
 */
package com.quadaro.fisdrone.view.settings;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.RadioGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quadaro.fisdrone.BaseFragment;
import com.quadaro.fisdrone.utility.ConstantValue.ConstantValue;
import com.quadaro.fisdrone.utility.PolarisCustomMenuItem;
import com.quadaro.fisdrone.utility.PolarisCustomMenuManager;
import com.quadaro.fisdrone.view.settings.adapter.CustomMenuSettingAdapter;
import com.quadaro.polarisms.R;

public class CustomMenuSettingsFragment extends BaseFragment {
    public static final String TAG = "CustomMenuSettingsFragment";

    /**
     * Stored values for CUSTOM_MENU_BG_COLOR_OPTION; the ALIGN_ROW3 and ALIGN_ROW4 values below
     * are stored under CUSTOM_MENU_ALIGN_OPTION.
     */
    public static final int BG_COLOR_TRANSPARENT = 1000;
    public static final int BG_COLOR_WHITE = 2000;

    public static final int ALIGN_ROW3 = 100;
    public static final int ALIGN_ROW4 = 200;

    RadioGroup rg_align_opt = null;
    RadioGroup rg_bg_opt = null;
    RecyclerView rv_custom_menu_list = null;
    CustomMenuSettingAdapter customMenuSettingAdapter = null;

    PolarisCustomMenuManager polarisMenuManager = null;
    /**
     * Set by Cancel to skip the save in onDestroyView; reset in each onCreateView so an earlier
     * cancel does not block later saves.
     */
    boolean isCanceled = false;
    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.custom_menu_settings_fragment, null);
        isCanceled = false;
        try{
            setInit();
            setView(view);
            setFunc();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Leaving the view saves the current check states, unless the Cancel button was used to
        // leave the screen.
        if(!isCanceled){
            saveCustomMenuList();
        }
    }


    /**
     * 초기화 및 변수설정
     */
    @Override
    protected void setInit() throws Exception {
        // app.isOffWork() picks which of the two stored lists is edited; if nothing is stored,
        // ConstantValue.customMenuDefaultValue is parsed instead. saveCustomMenuList must make the
        // same choice, or the edit lands in the other list.
        String query = pref.getString(app.isOffWork()? "SELECTED_CUSTOM_TS_MENU_LIST" : "SELECTED_CUSTOM_DGPS_MENU_LIST", ConstantValue.customMenuDefaultValue);
        polarisMenuManager = new PolarisCustomMenuManager(getActivity(), query);
    }


    /**
     * 컴포넌트 설정
     */
    @Override
    protected void setView(View view) throws Exception {
        super.setView(view);

        rg_align_opt = view.findViewById(R.id.rg_align_opt);
        // The default is ALIGN_ROW4 on tablets and ALIGN_ROW3 otherwise; a stored value that
        // matches neither leaves no button checked.
        int radio_id_align_option = pref.getInt("CUSTOM_MENU_ALIGN_OPTION", (getResources().getBoolean(R.bool.isTablet)? ALIGN_ROW4 : ALIGN_ROW3));
        switch(radio_id_align_option){
            case ALIGN_ROW3:
                rg_align_opt.check(R.id.rbtn_row3);
                break;
            case ALIGN_ROW4:
                rg_align_opt.check(R.id.rbtn_row4);
                break;
        }
        // The listener is attached after the initial check, so loading the saved state does not
        // write it back.
        rg_align_opt.setOnCheckedChangeListener(rbtn_listener);

        rg_bg_opt = view.findViewById(R.id.rg_bg_opt);
        int radio_id_bg_option = pref.getInt("CUSTOM_MENU_BG_COLOR_OPTION", BG_COLOR_TRANSPARENT);
        switch(radio_id_bg_option){
            case BG_COLOR_TRANSPARENT:
                rg_bg_opt.check(R.id.rbtn_transparent);
                break;
            case BG_COLOR_WHITE:
                rg_bg_opt.check(R.id.rbtn_white);
                break;
        }
        rg_bg_opt.setOnCheckedChangeListener(rbtn_listener);

        rv_custom_menu_list = view.findViewById(R.id.rv_custom_menu_list);
        rv_custom_menu_list.setLayoutManager(new LinearLayoutManager(getActivity()));
        // The adapter shows the manager's list; a toggle changes only the item in memory, which
        // saveCustomMenuList persists later.
        customMenuSettingAdapter = new CustomMenuSettingAdapter(getActivity(), polarisMenuManager.getMenuList(), new CustomMenuSettingAdapter.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean _isChecked, int position) {
                polarisMenuManager.getMenuList().get(position).setUsed(_isChecked);
            }
        });
        rv_custom_menu_list.setAdapter(customMenuSettingAdapter);

        view.findViewById(R.id.btn_save).setOnClickListener(listener);
        view.findViewById(R.id.btn_cancel).setOnClickListener(listener);
    }


    /**
     * 기능구현 및 설정
     */
    @Override
    protected void setFunc() throws Exception {
    }


    /**
     * Radio 버튼 이벤트 리스너
     */
    private RadioGroup.OnCheckedChangeListener rbtn_listener = new RadioGroup.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(RadioGroup radioGroup, int resId) {
            // Each radio change is committed at once and is kept even if the user then cancels.
            switch (radioGroup.getId()){
                case R.id.rg_align_opt:
                    switch (resId){
                        case R.id.rbtn_row3:
                            edit.putInt("CUSTOM_MENU_ALIGN_OPTION", ALIGN_ROW3);
                            edit.commit();
                            break;
                        case R.id.rbtn_row4:
                            edit.putInt("CUSTOM_MENU_ALIGN_OPTION", ALIGN_ROW4);
                            edit.commit();
                            break;
                    }
                    break;
                case R.id.rg_bg_opt:
                    switch (resId){
                        case R.id.rbtn_transparent:
                            edit.putInt("CUSTOM_MENU_BG_COLOR_OPTION", BG_COLOR_TRANSPARENT);
                            edit.commit();
                            break;
                        case R.id.rbtn_white:
                            edit.putInt("CUSTOM_MENU_BG_COLOR_OPTION", BG_COLOR_WHITE);
                            edit.commit();
                            break;
                    }
                    break;
            }
        }
    };

    /**
     * Event Listener
     */
    private View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()){
                case R.id.btn_save:         // 저장
                    saveCustomMenuList();
                    break;
                case R.id.btn_cancel:       // 취소
                    cancelCustomMenuList();
                    break;
            }
        }
    };

    /**
     * Custom Menu 설정 저장 함수
     */
    private void saveCustomMenuList(){
        try{
            // Keys of used items are joined in list order with "|", so used keys A and C give
            // "A|C". With none used, an empty string is stored, and the next load reads it instead
            // of the default.
            String saveQuery = "";
            for(PolarisCustomMenuItem item : polarisMenuManager.getMenuList()){
                if(item.isUsed()){
                    // An empty saveQuery marks the first key, which gets no leading separator.
                    if("".equals(saveQuery)){
                        saveQuery += item.getKey();
                    }else{
                        saveQuery += ("|" + item.getKey());
                    }
                }
            }
            // Same key choice as in setInit, so the list that was loaded is the one overwritten.
            edit.putString(app.isOffWork()? "SELECTED_CUSTOM_TS_MENU_LIST" : "SELECTED_CUSTOM_DGPS_MENU_LIST", saveQuery);
            edit.commit();
        }catch (Exception ex){
            ex.printStackTrace();
        }
    }

    /**
     * Custom Menu 설정 취소 함수
     */
    private void cancelCustomMenuList(){
        try{
            // The flag is set before leaving, so onDestroyView skips the save when it runs.
            isCanceled = true;
            view_interface.viewPreviousScreen();
        }catch (Exception ex){
            ex.printStackTrace();
        }
    }
}
