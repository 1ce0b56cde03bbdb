/*
 * Shows and saves total-station stakeout settings: horizontal and vertical tolerance, two spinner
 * choices, an auto-target flag and a suffix. It builds on the inherited stakeout settings screen.
 * onCreateView runs setInit, then setView, which binds the widgets, then setFunc, which fills them
 * from TSConfigStk. onDestroyView reads the widgets back into TSConfigStk and calls save(). The
 * GPS/TS radio group is forced to TS and hidden, so only the TS section is ever visible. Any
 * exception during setup or saving is printed rather than thrown.
 */
package com.quadaro.smartmagnetts.view.settings;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.Spinner;

import com.quadaro.fisdrone.view.settings.StakeoutSettingsFragment;
import com.quadaro.polarisms.R;
import com.quadaro.smartmagnetts.utility.Config.TSConfigStk;

public class TSStakeoutSettingsFragment extends StakeoutSettingsFragment {

    public static final String TAG = "TSStakeoutSettingsFragment";

    /**
     * Switches between the GPS and TS layouts below; setView checks TS and then hides the group,
     * so the user cannot switch back to GPS.
     */
    RadioGroup rg_type = null;
    LinearLayout layout_stakeout_setting_gps = null;
    LinearLayout layout_stakeout_setting_ts = null;

    EditText et_ts_stk_horz_tol = null;
    EditText et_ts_stk_vert_tol = null;
    Spinner spinner_turn_to_point = null;
    Spinner spinner_turn_and_search = null;
    CheckBox ckb_auto_target = null;
    EditText et_ts_stk_suffix = null;

    /**
     * Built from string-array resources; the selected position, not the text, is what gets stored,
     * so array order defines the saved values.
     */
    ArrayAdapter<CharSequence> adapter_turn_to_point = null;
    ArrayAdapter<CharSequence> adapter_turn_and_search = null;

    @Override
    public void onAttach(Context activity) {
        super.onAttach(activity);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.ts_stakeout_settings_fragment, null);

        // The order matters: setFunc writes into widgets that setView binds. If any step throws,
        // the stack trace is printed and the partly set-up view is still returned.
        try{
            setInit();
            setView(view);
            setFunc();
        }catch (Exception e){
            e.printStackTrace();
        }

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        setTitleAndTopMenu(R.string.settings, R.string.stakeout_settings, 20);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Every setter runs before save(), so an exception at any step, such as a null widget
        // after failed setup, skips save() entirely.
        try {
            TSConfigStk.setHorzTol(et_ts_stk_horz_tol.getText().toString());
            TSConfigStk.setVertTol(et_ts_stk_vert_tol.getText().toString());
            // Spinner positions are stored as plain indexes into the resource arrays and restored
            // with setSelection in setFunc.
            TSConfigStk.setTurnToPoint(spinner_turn_to_point.getSelectedItemPosition());
            TSConfigStk.setTurnAndSearch(spinner_turn_and_search.getSelectedItemPosition());
            TSConfigStk.setAutoTarget(ckb_auto_target.isChecked());
            TSConfigStk.setStkSuffix(et_ts_stk_suffix.getText().toString());

            TSConfigStk.save();
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    protected void setInit() throws Exception {
        super.setInit();
    }

    @Override
    protected void setView(View view) throws Exception {
        super.setView(view);

        // GPS, TS GONE 처리
        layout_stakeout_setting_gps = view.findViewById(R.id.layout_stakeout_setting_gps);
        layout_stakeout_setting_ts = view.findViewById(R.id.layout_stakeout_setting_ts);
        rg_type = view.findViewById(R.id.rg_type);
        // The listener is registered before check(R.id.rbtn_ts) so that the check call fires it
        // and applies the TS visibility immediately.
        rg_type.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.rbtn_gps:
                        layout_stakeout_setting_gps.setVisibility(View.VISIBLE);
                        layout_stakeout_setting_ts.setVisibility(View.GONE);
                        break;
                    case R.id.rbtn_ts:
                    // Any id other than the GPS button, including the TS button, falls through to
                    // the TS layout.
                    default:
                        layout_stakeout_setting_gps.setVisibility(View.GONE);
                        layout_stakeout_setting_ts.setVisibility(View.VISIBLE);
                        break;
                }
            }
        });
        rg_type.check(R.id.rbtn_ts);
        rg_type.setVisibility(View.GONE);   // Radio 버튼 Gone 처리

        et_ts_stk_horz_tol = view.findViewById(R.id.et_ts_stk_horz_tol);
        et_ts_stk_vert_tol = view.findViewById(R.id.et_ts_stk_vert_tol);
        spinner_turn_to_point = view.findViewById(R.id.spinner_turn_to_point);
        spinner_turn_and_search = view.findViewById(R.id.spinner_turn_and_search);
        ckb_auto_target = view.findViewById(R.id.ckb_auto_target);
        et_ts_stk_suffix = view.findViewById(R.id.et_ts_stk_suffix);

        adapter_turn_to_point = ArrayAdapter.createFromResource(mActivity, R.array.ts_turn_to_point
                , R.layout.spinner_custom_item);
        adapter_turn_to_point.setDropDownViewResource(R.layout.spinner_custom_dropdown_item);
        spinner_turn_to_point.setAdapter(adapter_turn_to_point);
        // Both spinners share the inherited spinner_listener.
        spinner_turn_to_point.setOnItemSelectedListener(spinner_listener);

        adapter_turn_and_search = ArrayAdapter.createFromResource(mActivity, R.array.ts_turn_and_search
                , R.layout.spinner_custom_item);
        adapter_turn_and_search.setDropDownViewResource(R.layout.spinner_custom_dropdown_item);
        spinner_turn_and_search.setAdapter(adapter_turn_and_search);
        spinner_turn_and_search.setOnItemSelectedListener(spinner_listener);
    }

    @Override
    protected void setFunc() throws Exception {
        super.setFunc();

        // Loads the stored values into the widgets; this runs after setView, so every field is
        // already bound.
        et_ts_stk_horz_tol.setText(TSConfigStk.getHorzTol());
        et_ts_stk_vert_tol.setText(TSConfigStk.getVertTol());
        spinner_turn_to_point.setSelection(TSConfigStk.getTurnToPoint());
        spinner_turn_and_search.setSelection(TSConfigStk.getTurnAndSearch());
        ckb_auto_target.setChecked(TSConfigStk.isAutoTarget());
        et_ts_stk_suffix.setText(TSConfigStk.getStkSuffix());
    }

}
