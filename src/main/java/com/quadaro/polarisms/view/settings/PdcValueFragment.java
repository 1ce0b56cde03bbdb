/*
 * Shows and edits drone flight settings: the model name, flight plan, overlay rate, flight and
 * maximum/minimum altitude, sync mode, return-home altitude and group gap, and low-battery
 * warning. onCreateView inflates the layout and runs setInit, setView and setFunc in a runnable
 * through mActivity.runOnUiThread. setInit must come first because initValue reads the info it
 * loads, and setView must come before setFunc because setFunc fills the widgets it finds. Flight
 * plan and sync changes are committed to preferences at once by their listeners, while the text
 * fields are clamped when they lose focus and written only in onDestroyView. The max/min altitudes
 * also go into static FlightConstant fields, which initValue reads back the next time the screen
 * is built.
 */
package com.quadaro.polarisms.view.settings;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.quadaro.fisdrone.BaseFragment;
import com.quadaro.fisdrone.SmartMGApplication;
import com.quadaro.fisdrone.utility.ConstantValue.ConstantValueBase;
import com.quadaro.fisdrone.utility.OnSingleClickListener;
import com.quadaro.fisdrone.utility.Util;
import com.quadaro.magnetlib.pdc.PdcValueInfo;
import com.quadaro.polarisms.R;
import com.quadaro.polarisms.entity.pdc.PdcDroneModelList;
import com.quadaro.polarisms.utility.ConstantValue.ConstantValuePdc;
import com.quadaro.polarisms.utility.GroupFlight.PdcAuthorInfo;
import com.quadaro.polarisms.utility.PdcGlobal;

public class PdcValueFragment extends BaseFragment {

    static final String TAG = "com.quadaro.polarisms.view.settings.PdcValueFragment";

    // fragment layout
    private TextView tv_selected_model = null;
    private RadioGroup rg_flight_plan = null;
    private EditText et_overlay_rate = null;
    private EditText et_flight_alt = null;
    private EditText et_flight_max_alt = null;
    private EditText et_flight_min_alt = null;
    private TextView tv_flight_alt_range = null;
    private RadioGroup rg_achieve_sync = null;
    private Button btn_view_achieve = null;
    /**
     * Loaded from app in setInit. initValue reads the model, flight plan, overlay rate, altitude
     * and sync mode from it, so it must be set before setFunc runs.
     */
    private PdcValueInfo prefFlightValueInfo = null;

    /**
     * Held as plain Buttons because only click listeners are attached to them. The checked state
     * is managed by rg_flight_plan.
     */
    private Button rb_flight_plan_normal = null;
    private Button rb_flight_plan_detail = null;

    private EditText et_return_home_alt = null;
    private CheckBox ckb_return_home_alt_same_flight = null;
    private LinearLayout lin_return_home_alt_group_gap = null;
    private EditText et_return_home_alt_group_gap = null;

    private EditText et_low_battery_warning = null;

    /**
     * Set to true only after setInit, setView and setFunc all finish without throwing.
     * onDestroyView checks it before reading any widget and then resets it, so a failed setup
     * saves nothing and a second teardown does not save again.
     */
    private boolean setupDone = false;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.pdc_value_setting_fragment, null);

        // Any exception thrown during setup is only printed. setupDone then stays false, and the
        // screen is left partly filled.
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    setInit();
                    setView(view);
                    setFunc();
                    setupDone = true;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroyView() {
        // Fields are saved here, when the view is torn down, so edits reach preferences only on
        // leaving the screen; focus is cleared first so a field still being edited is clamped
        // by its listener before it is stored. Nothing is saved if setup did not complete.
        super.onDestroyView();
        if (!setupDone) return;
        setupDone = false;

        // Searching from the root view finds focus in any field of the screen, not just the
        // overlay rate.
        View focused = et_overlay_rate.getRootView().findFocus();
        if (focused != null) focused.clearFocus();

        //set shared preference - pdc flight value
        edit.putString("PDC_OVERLAY_RATE", et_overlay_rate.getText().toString().trim());
        // Like the overlay rate, the altitude is stored as the trimmed text rather than a parsed
        // number, so a clamped value keeps the form it was given, such as "10.0".
        edit.putString("PDC_ALT",
                            et_flight_alt.getText().toString().trim());
        edit.commit();

        //application : current flight value info -> selected /preference flight value info
        PdcGlobal.setPdcFlightValueInfo(app.getPrefFlightValueInfo());


        //maximum / minimum altitude
        double maximum = Util.AppPointDecimal(Util.convertStrToDouble(et_flight_max_alt.getText().toString().trim()), 1);
        double minimum = Util.AppPointDecimal(Util.convertStrToDouble(et_flight_min_alt.getText().toString().trim()), 1);
        // Preferences keep these as floats, while the static fields below keep the double values.
        edit.putFloat("PDC_MAXIMUM_ALT", (float)maximum);
        edit.putFloat("PDC_MINIMUM_ALT", (float)minimum);
        edit.commit();

        // These static fields are what initValue shows the next time the screen opens, so they
        // must be updated here as well as in preferences.
        ConstantValuePdc.FlightConstant.flight_maximum_alt = maximum;
        ConstantValuePdc.FlightConstant.flight_minimum_alt = minimum;

        // The text is parsed as a double and then cast, which truncates toward zero: "150.7" is
        // stored as "150".
        int rth_alt = (int)Util.convertStrToDouble(et_return_home_alt.getText().toString().trim());

        edit.putString("PDC_RETURN_HOME_ALT", rth_alt + "");
        edit.putBoolean("PDC_RETURN_HOME_ALT_SAME_FLIGHT", ckb_return_home_alt_same_flight.isChecked());

        // The gap is stored even when its row is hidden, and truncated the same way: "-12.9"
        // becomes "-12".
        int rth_group = (int)Util.convertStrToDouble(et_return_home_alt_group_gap.getText().toString().trim());
        edit.putString("PDC_RETURN_HOME_ALT_GROUP_GAP", rth_group + "");

        edit.commit();

        int low_battery = Util.convertStrToInteger(et_low_battery_warning.getText().toString().trim());
        edit.putString("PDC_LOW_BATTERY_WARNING", low_battery + "");
        edit.commit();
    }

    @Override
    protected void setInit() throws Exception {
        // Snapshot of the stored flight values. onDestroyView reads app.getPrefFlightValueInfo()
        // again rather than this field.
        prefFlightValueInfo = app.getPrefFlightValueInfo();
    }

    @Override
    protected void setView(View view) throws Exception {
        super.setView(view);
        tv_selected_model = view.findViewById(R.id.tv_selected_model);
        rg_flight_plan = view.findViewById(R.id.rg_flight_plan);
        et_overlay_rate = view.findViewById(R.id.et_overlay_rate);
        et_flight_alt = view.findViewById(R.id.et_flight_alt);

        et_flight_max_alt = view.findViewById(R.id.et_flight_max_alt);
        et_flight_min_alt = view.findViewById(R.id.et_flight_min_alt);

        tv_flight_alt_range = view.findViewById(R.id.tv_flight_alt_range);

        rg_achieve_sync = view.findViewById(R.id.rg_achieve_sync);
        btn_view_achieve = view.findViewById(R.id.btn_view_achieve);
        btn_view_achieve.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                // Asks the host, through view_interface, to show the PDC_VIEW_ACHIEVE_FILE screen
                // with a null argument.
                view_interface.viewScreen(ConstantValuePdc.PDC_VIEW_ACHIEVE_FILE, null);
            }
        });

        rb_flight_plan_normal = view.findViewById(R.id.rb_flight_plan_normal);
        rb_flight_plan_detail = view.findViewById(R.id.rb_flight_plan_detail);

        et_return_home_alt = view.findViewById(R.id.et_return_home_alt);
        ckb_return_home_alt_same_flight = view.findViewById(R.id.ckb_return_home_alt_same_flight);
        lin_return_home_alt_group_gap = view.findViewById(R.id.lin_return_home_alt_group_gap);
        et_return_home_alt_group_gap = view.findViewById(R.id.et_return_home_alt_group_gap);

        // The group-gap row is shown only when the group-flight check passes. Its field is still
        // filled, clamped and saved while hidden.
        if(PdcAuthorInfo.validCheckGroupFlight()) {
            lin_return_home_alt_group_gap.setVisibility(View.VISIBLE);
        }else{
            lin_return_home_alt_group_gap.setVisibility(View.GONE);
        }

        et_low_battery_warning = view.findViewById(R.id.et_low_battery_warning);
    }

    @Override
    protected void setFunc() throws Exception {
        // Values are loaded before any listener is attached. Otherwise checking the sync radio
        // button during loading would fire its change listener and commit PDC_SYNC.
        initValue();
        setListener();
    }

    private void initValue() {
        String modelName = PdcDroneModelList.getInstance().get(prefFlightValueInfo.getModel()).getName();
        tv_selected_model.setText(modelName);
        // Any flight plan other than PLAN_NORMAL, compared case-insensitively and including null,
        // selects the detail button.
        if("PLAN_NORMAL".equalsIgnoreCase(prefFlightValueInfo.getFlightPlan()))
            rg_flight_plan.check(R.id.rb_flight_plan_normal);
        else
            rg_flight_plan.check(R.id.rb_flight_plan_detail);
        et_overlay_rate.setText(prefFlightValueInfo.getOverlayRate());
        et_flight_alt.setText(prefFlightValueInfo.getAlt());

        // Unlike the fields above, max/min altitude come from the static FlightConstant fields,
        // not from prefFlightValueInfo.
        et_flight_max_alt.setText(Util.AppPointDecimalString(ConstantValuePdc.FlightConstant.flight_maximum_alt, 1));
        et_flight_min_alt.setText(Util.AppPointDecimalString(ConstantValuePdc.FlightConstant.flight_minimum_alt, 1));

        // The fixed range text "10.0~500.0" matches the bounds used by the three altitude focus
        // listeners. Change them together.
        String alt_range_string = ConstantValueBase.getString(R.string.pdc_flight_alt_range) + " : " + "10.0~500.0";

        tv_flight_alt_range.setText(alt_range_string);

        // As with the flight plan, anything other than SYNC_MANUAL selects auto.
        if("SYNC_MANUAL".equalsIgnoreCase(prefFlightValueInfo.getSync()))
            rg_achieve_sync.check(R.id.rb_achieve_sync_manual);
        else
            rg_achieve_sync.check(R.id.rb_achieve_sync_auto);

        // Defaults apply when a key is absent: 150 for return-home altitude, checked for
        // same-flight, 10 for the group gap and 30 for the battery warning. Values are parsed and
        // cast to int, so stored "150.0" shows as "150".
        int return_home_alt = (int)Util.convertStrToDouble(pref.getString("PDC_RETURN_HOME_ALT", "150"));
        et_return_home_alt.setText(return_home_alt + "");

        boolean same_flight = pref.getBoolean("PDC_RETURN_HOME_ALT_SAME_FLIGHT", true);
        ckb_return_home_alt_same_flight.setChecked(same_flight);

        int return_home_alt_group_gap = (int)Util.convertStrToDouble(pref.getString("PDC_RETURN_HOME_ALT_GROUP_GAP", "10"));
        et_return_home_alt_group_gap.setText(return_home_alt_group_gap + "");

        // The battery warning is read through SmartMGApplication.getPref() rather than the
        // inherited pref used just above.
        int battery_warning = Util.convertStrToInteger(SmartMGApplication.getPref().getString("PDC_LOW_BATTERY_WARNING", "30"));
        et_low_battery_warning.setText(battery_warning + "");
    }

    private void setListener() {
        rb_flight_plan_normal.setOnClickListener(clickListener);
        rb_flight_plan_detail.setOnClickListener(clickListener);

        // Each focus listener acts only when its field loses focus, and it rewrites the text only
        // when the value is out of range. A value inside the range is left exactly as typed.
        et_overlay_rate.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    EditText et = (EditText) v;

                    double value = 0.0;
                    // Empty input counts as 0 and is then clamped up to the minimum. Text that is
                    // not a number, such as a lone decimal point or minus sign, also counts as 0.
                    if (!et.getText().toString().equals("")) {
                        value = parseDoubleOrZero(et.getText().toString());
                    }

                    if (value < ConstantValuePdc.FlightConstant.OVERLAY_RATE_MIN) {
                        String v2 = String.valueOf(ConstantValuePdc.FlightConstant.OVERLAY_RATE_MIN);
                        et.setText(v2);
                        // Keeps the cursor at the end of the replaced text.
                        et.setSelection(v2.length());
                    } else if (value > ConstantValuePdc.FlightConstant.OVERLAY_RATE_MAX) {
                        String v2 = String.valueOf(ConstantValuePdc.FlightConstant.OVERLAY_RATE_MAX);
                        et.setText(v2);
                        et.setSelection(v2.length());
                    }
                }
            }
        });

        et_flight_alt.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    EditText et = (EditText) v;
                    double value = 0.0;
                    if (!et.getText().toString().equals("")) {
                        value = parseDoubleOrZero(et.getText().toString());
                    }

                    // For example, "5" becomes "10.0", "750" becomes "500.0", "abc" parses as 0
                    // and becomes "10.0", and "123.45" is left unchanged.
                    if (value < 10.0) {
                        String v2 = String.valueOf(10.0);
                        et_flight_alt.setText(v2);
                        et_flight_alt.setSelection(v2.length());
                    } else if (value > 500.0) {
                        String v2 = String.valueOf(500.0);
                        et_flight_alt.setText(v2);
                        et_flight_alt.setSelection(v2.length());
                    }
                }
            }
        });

        et_flight_max_alt.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    EditText et = (EditText) v;
                    double value = 0.0;
                    if (!et.getText().toString().equals("")) {
                        value = parseDoubleOrZero(et.getText().toString());
                    }

                    // The maximum and minimum fields are each clamped to the same 10–500 range on
                    // their own. Neither is compared with the other.
                    if (value < 10.0) {
                        String v2 = String.valueOf(10.0);
                        et_flight_max_alt.setText(v2);
                        et_flight_max_alt.setSelection(v2.length());
                    } else if (value > 500.0) {
                        String v2 = String.valueOf(500.0);
                        et_flight_max_alt.setText(v2);
                        et_flight_max_alt.setSelection(v2.length());
                    }
                }
            }
        });

        et_flight_min_alt.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    EditText et = (EditText) v;
                    double value = 0.0;
                    if (!et.getText().toString().equals("")) {
                        value = parseDoubleOrZero(et.getText().toString());
                    }

                    if (value < 10.0) {
                        String v2 = String.valueOf(10.0);
                        et_flight_min_alt.setText(v2);
                        et_flight_min_alt.setSelection(v2.length());
                    } else if (value > 500.0) {
                        String v2 = String.valueOf(500.0);
                        et_flight_min_alt.setText(v2);
                        et_flight_min_alt.setSelection(v2.length());
                    }
                }
            }
        });

        // The sync choice is committed as soon as it changes, independent of onDestroyView.
        rg_achieve_sync.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                String flightSyncMode = "SYNC_AUTO";

                // Any checked id other than the manual button, including the -1 that RadioGroup
                // reports when the check is cleared, maps to SYNC_AUTO.
                if (checkedId == R.id.rb_achieve_sync_manual) {
                    flightSyncMode = "SYNC_MANUAL";
                }

                edit.putString("PDC_SYNC", flightSyncMode);
                edit.commit();
            }
        });


        et_return_home_alt.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus){
                    EditText et = (EditText) v;
                    double value = 0.0;
                    if (!et.getText().toString().equals("")) {
                        value = parseDoubleOrZero(et.getText().toString());
                    }

                    // Bounds are written as integer text ("10", "500"), matching the int form used
                    // on load and save, unlike the altitude fields' "10.0".
                    if (value < 10.0) {
                        String v2 = "10";
                        et_return_home_alt.setText(v2);
                        et_return_home_alt.setSelection(v2.length());
                    } else if (value > 500.0) {
                        String v2 = "500";
                        et_return_home_alt.setText(v2);
                        et_return_home_alt.setSelection(v2.length());
                    }
                }
            }
        });

        et_return_home_alt_group_gap.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus){
                    EditText et = (EditText) v;
                    double value = 0.0;
                    if (!et.getText().toString().equals("")) {
                        value = parseDoubleOrZero(et.getText().toString());
                    }

                    // empty or zero input is normalized to "0"
                    if (value == 0.0) {
                        String v2 = "0";
                        et_return_home_alt_group_gap.setText(v2);
                        et_return_home_alt_group_gap.setSelection(v2.length());
                    }else if (value < -500.0) {
                        String v2 = "-500";
                        et_return_home_alt_group_gap.setText(v2);
                        et_return_home_alt_group_gap.setSelection(v2.length());
                    } else if (value > 500.0) {
                        String v2 = "500";
                        et_return_home_alt_group_gap.setText(v2);
                        et_return_home_alt_group_gap.setSelection(v2.length());
                    }
                }
            }
        });

        et_low_battery_warning.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    EditText et = (EditText) v;
                    double value = 0.0;
                    if (!et.getText().toString().equals("")) {
                        value = parseDoubleOrZero(et.getText().toString());
                    }

                    // The warning is held within 15–50: "5" and "12.5" become "15", and "70"
                    // becomes "50".
                    if (value < 15.0) {
                        String v2 = "15";
                        et_low_battery_warning.setText(v2);
                        et_low_battery_warning.setSelection(v2.length());
                    } else if (value > 50.0) {
                        String v2 = "50";
                        et_low_battery_warning.setText(v2);
                        et_low_battery_warning.setSelection(v2.length());
                    }
                }
            }
        });
    }

    /**
     * Picking a flight plan overwrites the overlay rate and altitude with that plan's presets,
     * 40.0/150.0 for normal and 80.0/50.0 for detail. setText does not trigger the focus
     * listeners, so the presets are not clamped here. The plan is committed now, but the preset
     * texts reach preferences only in onDestroyView.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Any view other than the normal button, in practice the detail button, selects
            // PLAN_DETAIL.
            String mode = "PLAN_DETAIL";

            if (v.getId() == R.id.rb_flight_plan_normal) {
                mode = "PLAN_NORMAL";
                et_overlay_rate.setText("40.0");
                et_flight_alt.setText("150.0");
            } else {
                et_overlay_rate.setText("80.0");
                et_flight_alt.setText("50.0");
            }

            edit.putString("PDC_FLIGHT_PLAN", mode);
            edit.commit();
        }
    };

    /**
     * Double.parseDouble ignores leading and trailing whitespace, so " 12 " yields 12.0. Any text
     * it rejects gives 0.0 instead of an exception. Callers pass getText().toString(), so the
     * argument is not null here.
     */
    private static double parseDoubleOrZero(String text) {
        try {
            return Double.parseDouble(text);
        } catch (NumberFormatException e) {
            return 0.0;
        }
    }


}
