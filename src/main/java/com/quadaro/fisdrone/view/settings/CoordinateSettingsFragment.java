/*
 * Builds its view in onCreateView through setInit (empty), setView and setFunc, then fills the
 * texts in onResume, so they are refreshed every time the screen comes back into view. setView
 * finds the views and wires two rows to a shared listener that asks view_interface to show another
 * screen. setFunc binds the map-calibration check box to a preference. showWorkCoord reads the
 * current work from app and turns its integer codes into labels with
 * Util.getStringFromWorkInfoInt.
 */
package com.quadaro.fisdrone.view.settings;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quadaro.fisdrone.BaseFragment;
import com.quadaro.fisdrone.utility.ConstantValue.ConstantValue;
import com.quadaro.fisdrone.utility.Util;
import com.quadaro.magnetlib.job.workinfo;
import com.quadaro.polarisms.R;

/**
 * Coordinate system settings screen (flag 50400): shows the coordinate system, ellipsoid,
 * projection origin, geoid and calibration file of the current work, opens the site calibration
 * (50401) and custom geoid (50900) screens, and turns the calibration of the map view on or off
 * (MAP_CALIB_ON).
 */
public class CoordinateSettingsFragment extends BaseFragment {
    public static final String TAG = "CoordinateSettingsFragment";

    /**
     * Package-private and set in setView. If setView throws they stay null, showWorkCoord then
     * throws when it writes to them, and onResume prints the exception.
     */
    TextView tv_coord_system = null, tv_coord_ellipsoid = null, tv_coord_projection_origin = null;
    TextView tv_geoid = null, tv_coord_calibration = null;
    LinearLayout lin_projection = null;
    CheckBox ckb_map_calib = null;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.coordinate_settings_fragment, null);

        // Exceptions are printed, and the partly built view is still returned.
        try {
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
        // The calibration screen may have changed the work's calibration file.
        try {
            showWorkCoord();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void setInit() throws Exception {
    }

    @Override
    protected void setView(View v) throws Exception {
        super.setView(v);
        tv_coord_system = (TextView) v.findViewById(R.id.tv_coord_system);
        tv_coord_ellipsoid = (TextView) v.findViewById(R.id.tv_coord_ellipsoid);
        lin_projection = (LinearLayout) v.findViewById(R.id.lin_projection);
        tv_coord_projection_origin = (TextView) v.findViewById(R.id.tv_coord_projection_origin);
        tv_geoid = (TextView) v.findViewById(R.id.tv_geoid);
        tv_coord_calibration = (TextView) v.findViewById(R.id.tv_coord_calibration);
        ckb_map_calib = (CheckBox) v.findViewById(R.id.ckb_map_calib);

        v.findViewById(R.id.lin_coord_calibration).setOnClickListener(listener);
        v.findViewById(R.id.lin_custom_geoid).setOnClickListener(listener);
    }

    @Override
    protected void setFunc() throws Exception {
        // The box is set before the listener is attached, so restoring the saved state does not
        // write it straight back.
        ckb_map_calib.setChecked(pref.getBoolean("MAP_CALIB_ON", false));
        ckb_map_calib.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // commit writes synchronously on every toggle, so the new value is stored before
                // the handler returns.
                edit.putBoolean("MAP_CALIB_ON", isChecked);
                edit.commit();
            }
        });
    }

    /**
     * Fills the text views from the current work; without a work they stay empty.
     */
    private void showWorkCoord() throws Exception {
        workinfo info = app.getCurrentWorkInfo();
        // The toast appears on every resume while there is no work or no coordinate data. The
        // views keep whatever text they already had.
        if (info == null || info.workCoord == null) {
            Util.showToast(mActivity, R.string.please_select_an_work);
            return;
        }

        // The key names the list the integer is looked up in; the same helper serves all four
        // rows.
        tv_coord_system.setText(Util.getStringFromWorkInfoInt(mActivity, "COORD_SYSTEM", info.workCoord.workCoord));
        tv_coord_ellipsoid.setText(Util.getStringFromWorkInfoInt(mActivity, "COORD_ELLIP", info.workCoord.workEllipsoid));

        String projection = Util.getStringFromWorkInfoInt(mActivity, "COORD_PROJECTION", info.workCoord.workProjection);
        // Systems without a projection origin (e.g. geographic) leave the row hidden.
        if (projection == null || projection.length() == 0) {
            lin_projection.setVisibility(View.GONE);
        } else {
            lin_projection.setVisibility(View.VISIBLE);
            tv_coord_projection_origin.setText(projection);
        }

        tv_geoid.setText(Util.getStringFromWorkInfoInt(mActivity, "COORD_GEOID", info.workCoord.workGeoid));

        // A missing calibration object and an empty or null file name both show the cal_no_use
        // text instead of a blank.
        String calibFile = info.workCalib != null ? info.workCalib.calibFile : "";
        if (calibFile == null || calibFile.length() == 0) {
            calibFile = getString(R.string.cal_no_use);
        }
        tv_coord_calibration.setText(calibFile);
    }

    private View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Only the two rows registered in setView reach this switch; any other id falls
            // through with no action.
            switch (v.getId()) {
                /* 좌표 보정 (현장 캘리브레이션) */
                case R.id.lin_coord_calibration:
                    view_interface.viewScreen(ConstantValue.CALIBRATION, new Bundle());
                    break;
                /* 사용자 지오이드 */
                case R.id.lin_custom_geoid:
                    view_interface.viewScreen(ConstantValue.CUSTOM_GEOID, null);
                    break;
            }
        }
    };
}
