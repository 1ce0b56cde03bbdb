/*
 * A dialog for entering or editing one IP point as X, Y, R, A1 and A2, which hands the result back
 * to its target fragment. The "type" argument picks add or modify mode. onCreateDialog runs
 * setInit, setView and setFunc in that order: setView reads the mode and decimal count, and
 * setData writes into the bound views. The two map buttons stash R, A1 and A2 in static fields,
 * open a map screen through the host's ViewInterface and close; the next dialog instance restores
 * those values in setView. The add button builds a measurepoint and delivers it through addIPPoint
 * or modIPPoint.
 */
package com.quadaro.fisdrone.view.design;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.DialogFragment;

import com.quadaro.fisdrone.SmartMGApplication;
import com.quadaro.fisdrone.entity.point.IPPoint;
import com.quadaro.fisdrone.utility.ConstantValue.ConstantValue;
import com.quadaro.fisdrone.utility.Util;
import com.quadaro.fisdrone.view.ViewInterface;
import com.quadaro.magnetlib.job.measurepoint;
import com.quadaro.magnetlib.setup.coord;
import com.quadaro.magnetlib.setup.displayvalue;
import com.quadaro.polarisms.R;

import java.util.List;

public class AddIpInputPopupDialog extends DialogFragment {
    static final String TAG = "AddIpInputPopupDialog";

    /**
     * Set from the host context in onAttach and used to switch screens and to report the mode
     * before dismissing.
     */
    ViewInterface view_interface;
    SmartMGApplication app = null;

    int mode = -1;
    List<IPPoint> ip_list = null;

    TextView tv_popup_title = null;
    EditText et_x, et_y = null;
    EditText et_r, et_a1, et_a2 = null;
    Button btn_add = null;
    /**
     * Static, so these outlive the dialog. The map buttons set them, and the next instance's
     * setView consumes them and clears map_flag.
     */
    static boolean map_flag = false;
    static double radius = 0.0, angle1 = 0.0, angle2 = 0.0;
    /**
     * Used when reading coordFormat in setInit fails.
     */
    int coord_decimal_num = 3;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must implement ViewInterface, or this cast throws ClassCastException during
        // attach.
        view_interface = (ViewInterface) context;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(),2);
        View view = getActivity().getLayoutInflater().inflate(R.layout.add_ip_input_popupdialog,null);

        try {
            // setInit and setView must run first because setData writes into views that setView
            // binds. A throw in any step skips the later ones.
            setInit();
            setView(view);
            setFunc();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The view is set even when setup threw, so a partly filled dialog still shows.
        builder.setView(view);
        return builder.create();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    public View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            try {
                switch (v.getId()) {
                    case R.id.lin_btn_add_point_on_map:
                    case R.id.btn_pick_point_view_map:
                        try {
                            // map_flag is set before parsing, so a bad field keeps whatever was
                            // parsed before it. Example: R "12.5" and A1 "x" leave radius 12.5,
                            // while angle1 and angle2 keep their earlier static values.
                            map_flag = true;
                            radius = Double.parseDouble(et_r.getText().toString());
                            angle1 = Double.parseDouble(et_a1.getText().toString());
                            angle2 = Double.parseDouble(et_a2.getText().toString());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        view_interface.viewScreen(ConstantValue.COMMON_MAP_VIEW, getArguments());
                        // Hands the current mode to the host before dismissing; the next
                        // instance's setInit passes 0 back.
                        view_interface.setAutoReCreateDialog(mode);
                        getDialog().dismiss();
                        break;
                    case R.id.lin_btn_add_point_on_dccad:
                        try {
                            map_flag = true;
                            radius = Double.parseDouble(et_r.getText().toString());
                            angle1 = Double.parseDouble(et_a1.getText().toString());
                            angle2 = Double.parseDouble(et_a2.getText().toString());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // putInt writes into this fragment's own argument Bundle, which then goes
                        // to the CAD screen, so the map_type key stays in that Bundle.
                        getArguments().putInt("map_type", 5000);
                        view_interface.viewScreen(ConstantValue.DRAWING_CADMAP_FOR_DESIGN_ADD_POINT, getArguments());
                        view_interface.setAutoReCreateDialog(mode);
                        getDialog().dismiss();
                        break;
                    case R.id.btn_add:
                        String strX = et_x.getText().toString().trim();
                        String strY = et_y.getText().toString().trim();
                        String strR = et_r.getText().toString().trim();
                        String strA1 = et_a1.getText().toString().trim();
                        String strA2 = et_a2.getText().toString().trim();

                        if(!strX.equals("") && !strY.equals("")) {
                            if(strY.equals("")) {
                                Toast.makeText(getActivity(), R.string.please_input_value, Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            Toast.makeText(getActivity(), R.string.please_input_value, Toast.LENGTH_SHORT).show();
                        }

                        // Each field goes through Double.parseDouble. Empty or non-numeric text
                        // throws NumberFormatException, and the outer catch ends the click with
                        // the dialog still open.
                        measurepoint point = new measurepoint();
                        point.setDesignSurveyCross("IP", Double.parseDouble(strX), Double.parseDouble(strY), Double.parseDouble(strR), Double.parseDouble(strA1), Double.parseDouble(strA2));
                        // Any other mode builds the point but sends nothing and leaves the dialog
                        // open.
                        switch (mode) {
                            case ConstantValue.MOD_IP_VIEW:
                                // Modify mode tags the point with the index passed in as "idx".
                                point.setMpIndex(getArguments().getInt("idx"));
                                modIPPoint(point);
                                break;
                            case ConstantValue.ADD_IP_VIEW:
                                addIPPoint(point);
                                break;
                        }
                        break;
                    case R.id.btn_close:
                        getDialog().dismiss();
                        break;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    private void setInit() throws Exception {
        app = (SmartMGApplication) getActivity().getApplicationContext();
        // Mode comes from the caller's "type" argument; setView and setData both branch on it.
        mode = getArguments().getInt("type");
        switch (mode) {
            case ConstantValue.ADD_IP_VIEW:
                getArguments().getInt("size");
                break;
            case ConstantValue.MOD_IP_VIEW:
                getArguments().getInt("size");
                getArguments().getInt("idx");
                break;
        }
        // Resets the host's re-create setting; the map buttons set it to the mode again.
        view_interface.setAutoReCreateDialog(0);

        try {
            coord_decimal_num = Util.decimal2Num(app.getCurrentWorkInfo().workDisplay.coordFormat);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void setView(View view) throws Exception {
        tv_popup_title = (TextView) view.findViewById(R.id.tv_popup_title);
        btn_add = (Button) view.findViewById(R.id.btn_add);

        view.findViewById(R.id.lin_btn_add_point_on_map).setOnClickListener(listener);
        view.findViewById(R.id.lin_btn_add_point_on_dccad).setOnClickListener(listener);
        view.findViewById(R.id.btn_pick_point_view_map).setOnClickListener(listener);
        btn_add.setOnClickListener(listener);
        view.findViewById(R.id.btn_close).setOnClickListener(listener);

        et_x = (EditText) view.findViewById(R.id.et_x);
        et_y = (EditText) view.findViewById(R.id.et_y);

        et_r = (EditText) view.findViewById(R.id.et_r);
        et_a1 = (EditText) view.findViewById(R.id.et_a1);
        et_a2 = (EditText) view.findViewById(R.id.et_a2);
        // The "0.0" defaults let R, A1 and A2 parse when the user leaves them untouched.
        et_r.setText("0.0");
        et_a1.setText("0.0");
        et_a2.setText("0.0");

        switch (mode) {
            case ConstantValue.MOD_IP_VIEW:
                // "x" and "y" arrive as strings and are reformatted to coord_decimal_num decimals.
                // A missing key makes parseDouble throw, and the catch in onCreateDialog skips the
                // rest of setup.
                et_x.setText(Util.AppPointDecimalString(Double.parseDouble(getArguments().getString("x")), coord_decimal_num));
                et_y.setText(Util.AppPointDecimalString(Double.parseDouble(getArguments().getString("y")), coord_decimal_num));
                // Values stashed before a map trip take precedence over the r, a1 and a2
                // arguments. Clearing the flag makes a later dialog use the arguments again.
                if (map_flag) {
                    map_flag = false;
                    et_r.setText(String.valueOf(radius));
                    et_a1.setText(String.valueOf(angle1));
                    et_a2.setText(String.valueOf(angle2));
                } else {
                    et_r.setText(getArguments().getString("r"));
                    et_a1.setText(getArguments().getString("a1"));
                    et_a2.setText(getArguments().getString("a2"));
                }
                break;
            case ConstantValue.ADD_IP_VIEW:
                if (map_flag) {
                    map_flag = false;
                    et_r.setText(String.valueOf(radius));
                    et_a1.setText(String.valueOf(angle1));
                    et_a2.setText(String.valueOf(angle2));
                }
                break;
        }
    }

    private void setFunc() throws Exception {
        setData();
    }

    private void setData() throws Exception {
        switch (mode) {
            case ConstantValue.MOD_IP_VIEW:
                tv_popup_title.setText(R.string.mod_ip);
                btn_add.setText(R.string.mod);
                break;
            case ConstantValue.ADD_IP_VIEW:
                tv_popup_title.setText(R.string.add_ip);
                btn_add.setText(R.string.add);
                Bundle b =  getArguments();
                String strLon = b.getString("add_lon");
                String strLat = b.getString("add_lat");


                // A null string throws here after the title and button are set. Empty strings skip
                // the conversion, leaving X and Y blank.
                if(!strLon.equals("") && !strLat.equals("")) {
                    measurepoint mpoint = new measurepoint();
                    displayvalue dispval = app.getCurrentWorkInfo().workDisplay;
                    coord coord = app.getCurrentWorkInfo().workCoord;
                    mpoint.setDisplayValue(dispval);
                    mpoint.setWorkCoord(coord);

                    // The two strings go to setXYZ with height 0.0, using the current work display
                    // and coordinate settings. Elements 0 and 1 of getOrginXYZ then fill X and Y.
                    mpoint.setXYZ(Double.parseDouble(strLon), Double.parseDouble(strLat), 0.0);
                    double[] xyz = mpoint.getOrginXYZ();

                    et_x.setText(Util.AppPointDecimalString(xyz[0], coord_decimal_num));
                    et_y.setText(Util.AppPointDecimalString(xyz[1], coord_decimal_num));

                }
                break;
        }
    }


    private void addIPPoint(measurepoint ip_point) throws Exception {
        // getIntent returns the activity's own Intent, so the extra is written into it.
        // onActivityResult is called directly on the target fragment with the mode constant as
        // result code. Without a target fragment this throws, and the listener's catch keeps the
        // dialog open.
        Intent data = getActivity().getIntent();
        data.putExtra("add_ip_point", ip_point);
        getTargetFragment().onActivityResult(getTargetRequestCode(), ConstantValue.ADD_IP_VIEW, data);
        getDialog().dismiss();
    }

    private void modIPPoint(measurepoint ip_point) throws Exception {
        Intent data = getActivity().getIntent();
        data.putExtra("mod_ip_point", ip_point);
        // mod_pos defaults to -1 when the caller supplied none.
        data.putExtra("mod_pos", getArguments().getInt("mod_pos", -1));
        getTargetFragment().onActivityResult(getTargetRequestCode(), ConstantValue.MOD_IP_VIEW, data);
        getDialog().dismiss();
    }
}
