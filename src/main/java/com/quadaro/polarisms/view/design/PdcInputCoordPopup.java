/*
 * Shows a dialog where the user enters a target coordinate either as latitude/longitude or as X/Y.
 * A radio group chooses the form, swaps the visible input panel and records the type.
 * onCreateDialog sets things up in order: setInit gets the application and preferences, setView
 * binds views and handlers, and setFunc fills the fields from saved preferences. Move validates
 * the selected fields and hands the strings to the DialogListener with ACTION_MOVE_COORD before
 * dismissing; ACTION_CLOSE is sent whenever the view is destroyed.
 */
package com.quadaro.polarisms.view.design;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.fragment.app.DialogFragment;

import com.quadaro.fisdrone.SmartMGApplication;
import com.quadaro.fisdrone.utility.OnSingleClickListener;
import com.quadaro.fisdrone.utility.Util;
import com.quadaro.magnetlib.job.measurepoint;
import com.quadaro.polarisms.R;

public class PdcInputCoordPopup extends DialogFragment {
    public static final String TAG = "PdcInputCoordPopup";
    /**
     * Values of select_coord_type; they are also sent as "coordType" and read from the
     * "pdcInputCoordType" preference.
     */
    public static final int COORD_TYPE_LONLAT = 10;
    public static final int COORD_TYPE_XY = 20;

    Activity mActivity = null;
    /**
     * Must be set with setDialogListener before Move is pressed; when it is null, close
     * notifications are skipped.
     */
    protected DialogListener mDialogListener = null;
    SmartMGApplication app = null;
    SharedPreferences pref = null;
    SharedPreferences.Editor edit = null;

    int select_coord_type = COORD_TYPE_LONLAT;
    LinearLayout lin_lonlat = null;
    LinearLayout lin_xy = null;
    EditText et_input_lat = null;
    EditText et_input_lon = null;
    EditText et_input_x = null;
    EditText et_input_y = null;
    RadioGroup rg_coord_type = null;
    RadioButton rbtn_lonlat = null;
    RadioButton rbtn_xy = null;

    //region : DialogFragment 기본 Override
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Kept for building and inflating the dialog; a context that is not an Activity fails this
        // cast.
        mActivity = (Activity) context;
    }
    public void setDialogListener(DialogListener mDialogListener) {
        this.mDialogListener = mDialogListener;
    }
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(mActivity, AlertDialog.THEME_HOLO_DARK);
        View view = mActivity.getLayoutInflater().inflate(R.layout.pdc_input_coord_popup, null);
        try {
            setInit();
            setView(view);
            setFunc();
        } catch(Exception e) {
            e.printStackTrace();
        }
        builder.setView(view);
        return builder.create();
    }
    //endregion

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
        if(mDialogListener != null) {
            mDialogListener.dialogListener(ACTION_CLOSE, null);
        }
    }
    public static final int ACTION_CLOSE = 900;
    public static final int ACTION_MOVE_COORD = 910;

    //region onCreateDialog 세부 함수
    protected void setInit() throws Exception {
        app = ((SmartMGApplication) mActivity.getApplication());
        pref = app.getPreferencesManager().getSharedPreferences();
        edit = app.getPreferencesManager().getSharedPreferencesEditor();
    }
    protected void setView(View view) throws Exception {
        lin_lonlat = view.findViewById(R.id.lin_lonlat);
        lin_xy = view.findViewById(R.id.lin_xy);
        et_input_lat = view.findViewById(R.id.et_input_lat);
        et_input_lon = view.findViewById(R.id.et_input_lon);
        et_input_x = view.findViewById(R.id.et_input_x);
        et_input_y = view.findViewById(R.id.et_input_y);
        rg_coord_type = view.findViewById(R.id.rg_coord_type);
        rbtn_lonlat = view.findViewById(R.id.rbtn_lonlat);
        rbtn_xy = view.findViewById(R.id.rbtn_xy);

        // Selecting a button shows its panel, hides the other and updates select_coord_type. Ids
        // other than these two leave everything unchanged.
        RadioGroup rg = view.findViewById(R.id.rg_coord_type);
        rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == R.id.rbtn_lonlat) {
                    lin_lonlat.setVisibility(View.VISIBLE);
                    lin_xy.setVisibility(View.GONE);
                    select_coord_type = COORD_TYPE_LONLAT;
                } else if (checkedId == R.id.rbtn_xy) {
                    lin_lonlat.setVisibility(View.GONE);
                    lin_xy.setVisibility(View.VISIBLE);
                    select_coord_type = COORD_TYPE_XY;
                }
            }
        });

        view.findViewById(R.id.btn_cancel).setOnClickListener(listener);
        view.findViewById(R.id.btn_move).setOnClickListener(listener);
    }
    /**
     * One OnSingleClickListener is shared by both buttons and dispatches on the view id.
     */
    public View.OnClickListener listener = new OnSingleClickListener() {
        @Override
        public void onSingleClick(View view) {
            int viewId = view.getId();
            if (viewId == R.id.btn_cancel) {
                actionBtnCancel();
            } else if (viewId == R.id.btn_move) {
                actionBtnMove();
            }
        }
    };
    protected void setFunc() throws Exception {
        setInitValue();
    }
    //endregion

    // region : View 버튼 동작
    private void setInitValue() {
        // Checking the saved type goes through the radio group listener, so the matching panel
        // becomes visible. An unknown stored value leaves the radio group as inflated.
        int coord_type = pref.getInt("pdcInputCoordType", COORD_TYPE_LONLAT);
        if(coord_type == COORD_TYPE_LONLAT) {
            rg_coord_type.check(R.id.rbtn_lonlat);
        } else if(coord_type == COORD_TYPE_XY) {
            rg_coord_type.check(R.id.rbtn_xy);
        }

        // Saved X/Y values are stored under the Lat/Lon keys: pdcInputCoordLon holds X and
        // pdcInputCoordLat holds Y, as the setText calls below show. When both are present, they
        // are converted through a temporary measurepoint bound to the current work's display and
        // coordinate settings. autoCalcByTm then fills its origin latitude and longitude, which
        // are shown with six decimals.
        String coord_lat = pref.getString("pdcInputCoordLat", "");
        String coord_lon = pref.getString("pdcInputCoordLon", "");
        if(!coord_lat.equals("") && !coord_lon.equals("")) {
            measurepoint po_temp = new measurepoint();
            po_temp.setDisplayValue(app.getCurrentWorkInfo().workDisplay);
            po_temp.setWorkCoord(app.getCurrentWorkInfo().workCoord);
            // A stored value that is not a number makes parseDouble throw. onCreateDialog catches
            // the exception, so the X/Y fields below are left unset as well.
            po_temp.setX(Double.parseDouble(coord_lon));
            po_temp.setY(Double.parseDouble(coord_lat));
            po_temp.autoCalcByTm();

            double latitude = po_temp.getOriginLatO();
            double longitude = po_temp.getOriginLonO();
            // String.format uses the default locale, so the decimal separator follows it; for
            // example, 37.5 becomes 37.500000.
            String strLat = "" + String.format("%.6f", latitude);
            String strLon = "" + String.format("%.6f", longitude);
            et_input_lat.setText(strLat);
            et_input_lon.setText(strLon);
        }
        et_input_x.setText(pref.getString("pdcInputCoordLon", ""));
        et_input_y.setText(pref.getString("pdcInputCoordLat", ""));
    }

    /**
     * Only checks that the two fields for the selected type are not empty, showing a toast that
     * names the first empty one. The text is not parsed here. Any other coordinate type fails
     * without a message.
     */
    private boolean checkValues() {
        if(select_coord_type == COORD_TYPE_LONLAT) {
            String lat = et_input_lat.getText().toString();
            String lon = et_input_lon.getText().toString();
            if(lat.equals("")) {
                Util.showToast(mActivity, R.string.please_input_the_latitude);
                return false;
            }
            if(lon.equals("")) {
                Util.showToast(mActivity, R.string.please_input_the_longitude);
                return false;
            }
        } else if(select_coord_type == COORD_TYPE_XY) {
            String x = et_input_x.getText().toString();
            String y = et_input_y.getText().toString();
            if(x.equals("")) {
                Util.showToast(mActivity, R.string.please_input_the_x);
                return false;
            }
            if(y.equals("")) {
                Util.showToast(mActivity, R.string.please_input_the_y);
                return false;
            }
        } else {
            return false;
        }
        return true;
    }

    /**
     * Packs coordType plus either coordLat/coordLon or coordX/coordY as the raw field strings,
     * then notifies the listener and dismisses. An exception, for example when no listener is set,
     * is printed and the dialog stays open.
     */
    private void actionBtnMove() {
        try {
            if(checkValues()) {
                Bundle bundle = new Bundle();
                bundle.putInt("coordType",select_coord_type);

                if (select_coord_type ==COORD_TYPE_LONLAT) {
                    bundle.putString("coordLat", et_input_lat.getText().toString());
                    bundle.putString("coordLon", et_input_lon.getText().toString());
                } else {
                    bundle.putString("coordX", et_input_x.getText().toString());
                    bundle.putString("coordY", et_input_y.getText().toString());
                }

                mDialogListener.dialogListener(ACTION_MOVE_COORD, bundle);
                getDialog().dismiss();
            }
        } catch(Exception e) { e.printStackTrace(); }
    }

    private void actionBtnCancel() {
        try {
            getDialog().dismiss();
        } catch(Exception e) { e.printStackTrace(); }
    }
    //endregion

    //region : Dialog 동작 인터페이스
    public interface DialogListener {
        void dialogListener(int flag, Object object);
    }
    //endregion

}
