/*
 * Edits stakeout and display options and saves each one through edit and commit as soon as it
 * changes. setInit builds the point-size adapter from a string array. setView finds the widgets,
 * attaches that adapter and registers listeners that write at once, and setFunc then reads pref
 * with defaults and loads the widgets. The order matters: setView needs the adapter from setInit,
 * and setFunc needs the widgets from setView. Turning the compass toggle also sends message 50 to
 * the application's left handler.
 */
package com.quadaro.fisdrone.view.settings;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.Spinner;

import com.quadaro.fisdrone.BaseFragment;
import com.quadaro.fisdrone.utility.Util;
import com.quadaro.polarisms.R;
import com.zcw.togglebutton.ToggleButton;

public class StakeoutSettingsFragment extends BaseFragment {
    public static final String TAG = "StakeoutSettingsFragment";

    ToggleButton toggle_use_compass, toggle_stakeout_use_alarm_goal; // 전자나침반 사용, 경고목표거리 사용
    EditText et_input_stakeout_dist_alarm_goal, et_input_stakeout_suffix; // 경고목표거리, 점이름 접미사
    Spinner spinner_point_size = null;
    CheckBox ckb_point_name = null, ckb_symbol = null;
    ArrayAdapter<CharSequence> adapter_display_point_size = null;

    /**
     * Number of point-size selection callbacks to ignore before saving. It starts at 1 so that the
     * first callback, such as the one the spinner raises for its initial selection rather than a
     * user pick, does not overwrite DISPLAY_POINT_SIZE.
     */
    int spinner_count = 1;


    /* Activity, Fragment attach context */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }
    /* Fragment init */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.stakeout_settings_fragment, null);

        // Exceptions are only printed, so a failure in setInit or setView leaves the later setup
        // undone but still returns the view.
        try {
            setInit();
            setView(view);
            setFunc();
        } catch (Exception e) {e.printStackTrace();}

        return view;
    }
    /* Fragment resume */
    @Override
    public void onResume() {super.onResume();}
    /* Fragment destroy */
    @Override
    public void onDestroyView() {super.onDestroyView();}
    /**
     * init fragment data
     */
    @Override
    protected void setInit()throws Exception {
        // 측정 포인트 사이즈
        adapter_display_point_size = ArrayAdapter.createFromResource(mActivity,
                R.array.display_point_size, R.layout.spinner_custom_item);
        adapter_display_point_size.setDropDownViewResource(R.layout.spinner_custom_dropdown_item);
    }
    /**
     * init fragment view
     */
    @Override
    protected void setView(View v)throws Exception {
        super.setView(v);
        toggle_use_compass = (ToggleButton) v.findViewById(R.id.toggle_use_compass);
        toggle_stakeout_use_alarm_goal = (ToggleButton) v.findViewById(R.id.toggle_stakeout_use_alarm_goal);
        et_input_stakeout_dist_alarm_goal = (EditText) v.findViewById(R.id.et_input_stakeout_dist_alarm_goal);
        et_input_stakeout_suffix = (EditText) v.findViewById(R.id.et_input_stakeout_suffix);

        spinner_point_size = (Spinner) v.findViewById(R.id.spinner_point_size); // 점크기
        // The adapter must already exist from setInit; the listener is attached here, before
        // setFunc restores the stored selection.
        spinner_point_size.setAdapter(adapter_display_point_size);
        spinner_point_size.setOnItemSelectedListener(spinner_listener);

        ckb_point_name = (CheckBox) v.findViewById(R.id.ckb_point_name); // 점이름 표시
        ckb_point_name.setOnCheckedChangeListener(ckb_listener);

        ckb_symbol = (CheckBox) v.findViewById(R.id.ckb_symbol); // 부호 설정
        ckb_symbol.setOnCheckedChangeListener(ckb_listener);

        /* 전자나침반 사용 */
        toggle_use_compass.setOnToggleChanged(new ToggleButton.OnToggleChanged() {
            @Override
            public void onToggle(boolean on) {
                edit.putBoolean("ELECTRONIC_COMPASS", on);
                edit.commit();
                // commit runs before the message is sent, so the new value is already written when
                // message 50 reaches the left handler.
                app.getLeftHadler().sendEmptyMessage(50);
            }
        });

        /* 경고목표거리 on/off */
        toggle_stakeout_use_alarm_goal.setOnToggleChanged(new ToggleButton.OnToggleChanged() {
            @Override
            public void onToggle(boolean on) {
                edit.putBoolean("MEASURE_ALARM_GOAL", on);
                edit.commit();
            }
        });

        // On losing focus, the text is normalized with Util.convertDecimalString and written back.
        // That setText fires the TextWatcher below, so the normalized form is what ends up stored.
        et_input_stakeout_dist_alarm_goal.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                try {
                    String str = et_input_stakeout_dist_alarm_goal.getText().toString();
                    if(!hasFocus){
                        str = Util.convertDecimalString(str);
                        et_input_stakeout_dist_alarm_goal.setText(str);
                    }
                } catch (Exception e) { e.printStackTrace(); }
            }
        });

        et_input_stakeout_dist_alarm_goal.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {}
            @Override
            public void afterTextChanged(Editable s) {
                // Runs on every change, including the setText calls from setFunc and from the
                // focus handler, and stores the text as typed, so MEASURE_DIST_GOAL holds a
                // string.
                edit.putString("MEASURE_DIST_GOAL", s.toString());
                edit.commit();
            }
        });

        et_input_stakeout_suffix.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {}
            @Override
            public void afterTextChanged(Editable s) {
                edit.putString("MEASURE_SUFFIX", s.toString());
                edit.commit();
            }
        });
    }
    /**
     * init fragment func
     */
    @Override
    protected void setFunc()throws Exception {
        // These defaults apply only when a key has never been saved: compass and alarm on, goal
        // distance "3.0", suffix "_stk", point size "3", point name and symbol shown.
        boolean electronic_compass = pref.getBoolean("ELECTRONIC_COMPASS", true); // 전자나침반 표시
        if(electronic_compass){
            toggle_use_compass.setToggleOn();
        }else{
            toggle_use_compass.setToggleOff();
        }

        boolean measure_alarm_goal = pref.getBoolean("MEASURE_ALARM_GOAL", true); // 경고목표거리
        if(measure_alarm_goal){
            toggle_stakeout_use_alarm_goal.setToggleOn();
        }else{
            toggle_stakeout_use_alarm_goal.setToggleOff();
        }

        String measure_dist_goal = pref.getString("MEASURE_DIST_GOAL", "3.0"); // 경고목표거리
        String measure_suffix = pref.getString("MEASURE_SUFFIX", "_stk"); // "점이름 접미사"

        String display_point_size = pref.getString("DISPLAY_POINT_SIZE", "3"); // 점 크기
        boolean display_point_name = pref.getBoolean("DISPLAY_POINT_NAME",true); // 점 이름 표시
        boolean display_symbol = pref.getBoolean("DISPLAY_SYMBOL",true); // 부호 표시

        // setText fires the TextWatchers above, so loading the screen writes the same two values
        // straight back.
        et_input_stakeout_dist_alarm_goal.setText(measure_dist_goal);
        et_input_stakeout_suffix.setText(measure_suffix);

        // getPosition looks the stored text up among the adapter's items, so "3" selects the item
        // "3"; it returns -1 when the text is not one of the items.
        spinner_point_size.setSelection(adapter_display_point_size.getPosition(display_point_size));
        // setChecked calls ckb_listener only when the state actually changes, and the listener
        // then saves the same value back.
        ckb_point_name.setChecked(display_point_name);
        ckb_symbol.setChecked(display_symbol);
    }

    /**
     * 점 크기 선택
     */
    public AdapterView.OnItemSelectedListener spinner_listener = new AdapterView.OnItemSelectedListener() {
        @Override
        public void onItemSelected(AdapterView<?> parent, View v, int position, long id) {
            // 처음 한 번의 선택 이벤트는 저장하지 않음
            if(spinner_count == 0) {
                edit.putString("DISPLAY_POINT_SIZE", adapter_display_point_size.getItem(position).toString());
                edit.commit();
            } else {
                spinner_count--;
            }
        }
        @Override
        public void onNothingSelected(AdapterView<?> parent) {}
    };
    /**
     * listener
     */
    public CheckBox.OnCheckedChangeListener ckb_listener = new CheckBox.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            // Both checkboxes share this listener, so the button id decides which key is written;
            // any other id is ignored.
            switch (buttonView.getId()) {
                /* 점이름 */
                case R.id.ckb_point_name: {
                    edit.putBoolean("DISPLAY_POINT_NAME", isChecked);
                    edit.commit();
                }
                break;
                /* 부호 */
                case R.id.ckb_symbol: {
                    edit.putBoolean("DISPLAY_SYMBOL", isChecked);
                    edit.commit();
                }
                break;
            }
        }
    };
}
