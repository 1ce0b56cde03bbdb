/*
 * Shows a read-only summary of one backsight result: station and backsight names and heights,
 * azimuth, the measured TSDataVO and the error TSDataVO, each formatted by TSDispFormat. The
 * caller passes the result with setTSBackSightResult before creation, because setFunc reads
 * mTSBackSightVO once while onCreateDialog builds the view. Closing by the button or by cancel
 * ends in onDestroyView, which reports RESULT_OK with no data to mDialogListener whenever one is
 * set.
 */
package com.quadaro.smartmagnetts.view.measure.popup;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.quadaro.fisdrone.utility.Util;
import com.quadaro.polarisms.R;
import com.quadaro.smartmagnetts.utility.LocalDB.TSBackSightVO;
import com.quadaro.smartmagnetts.utility.LocalDB.TSDataVO;
import com.quadaro.smartmagnetts.utility.TSDispFormat;
import com.quadaro.smartmagnetts.view.TSBaseDialogFragment;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class TSBackSightResultDialog extends TSBaseDialogFragment {

    public static final String TAG = TSBackSightResultDialog.class.getName();

    private TextView tv_inst_name;
    private TextView tv_inst_h;
    private TextView tv_bs_name;
    private TextView tv_bs_h;
    private TextView tv_azimuth;
    private TextView tv_sd;
    private TextView tv_va;
    private TextView tv_ha;
    private TextView tv_n;
    private TextView tv_e;
    private TextView tv_z;
    private TextView tv_target_type;
    private TextView tv_prism_const;
    private TextView tv_measure_time;
    private TextView tv_error_sd;
    private TextView tv_error_hd;
    private TextView tv_error_vd;
    private TextView tv_error_va;
    private TextView tv_error_ha;
    private TextView tv_error_n;
    private TextView tv_error_e;
    private TextView tv_error_z;
    private Button btn_close;

    /**
     * When this is null, every field keeps its layout default. It is set only through
     * setTSBackSightResult.
     */
    private TSBackSightVO mTSBackSightVO = null;

    private View.OnClickListener clickListener = new View.OnClickListener() {
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.btn_close:
                    closePopup();
                    break;
                default :
                    break;
            }
        }
    };

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(mActivity,
                AlertDialog.THEME_HOLO_DARK);
        // Setup runs in order: setInit, then setView to bind the widgets, then setFunc to fill
        // them. An exception is only printed, and the dialog is still created.
        View view = mActivity.getLayoutInflater().inflate(R.layout.ts_backsight_result_dialog, null);
        try {
            setInit();
            setView(view);
            setFunc();
        } catch (Exception e) {
            e.printStackTrace();
        }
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
        // This fires on every teardown, not only on the close button, so the listener hears that
        // the dialog is gone. The payload is always null.
        if (mDialogListener!=null) {
            mDialogListener.dialogListener(Activity.RESULT_OK, null);
        }
    }

    @Override
    protected void setInit() throws Exception {
        super.setInit();
        // Back or an outside tap also closes the dialog, and that still notifies the listener in
        // onDestroyView.
        setCancelable(true);
    }

    @Override
    protected void setView(View view) throws Exception {
        super.setView(view);
        tv_inst_name = view.findViewById(R.id.tv_inst_name);
        tv_inst_h = view.findViewById(R.id.tv_inst_h);
        tv_bs_name = view.findViewById(R.id.tv_bs_name);
        tv_bs_h = view.findViewById(R.id.tv_bs_h);
        tv_azimuth = view.findViewById(R.id.tv_azimuth);
        tv_sd = view.findViewById(R.id.tv_sd);
        tv_va = view.findViewById(R.id.tv_va);
        tv_ha = view.findViewById(R.id.tv_ha);
        tv_n = view.findViewById(R.id.tv_n);
        tv_e = view.findViewById(R.id.tv_e);
        tv_z = view.findViewById(R.id.tv_z);
        tv_target_type = view.findViewById(R.id.tv_target_type);
        tv_prism_const = view.findViewById(R.id.tv_prism_const);
        tv_measure_time = view.findViewById(R.id.tv_measure_time);
        tv_error_sd = view.findViewById(R.id.tv_error_sd);
        tv_error_hd = view.findViewById(R.id.tv_error_hd);
        tv_error_vd = view.findViewById(R.id.tv_error_vd);
        tv_error_va = view.findViewById(R.id.tv_error_va);
        tv_error_ha = view.findViewById(R.id.tv_error_ha);
        tv_error_n = view.findViewById(R.id.tv_error_n);
        tv_error_e = view.findViewById(R.id.tv_error_e);
        tv_error_z = view.findViewById(R.id.tv_error_z);
        btn_close = view.findViewById(R.id.btn_close);

        btn_close.setOnClickListener(clickListener);
    }

    @Override
    protected void setFunc() throws Exception {
        super.setFunc();
        // With no result, the method returns before touching any view.
        if (mTSBackSightVO==null) {
            return;
        }
        tv_inst_name.setText(mTSBackSightVO.getInstName());
        // Numeric heights and the azimuth are concatenated into strings before being passed to the
        // TSDispFormat helpers.
        tv_inst_h.setText(TSDispFormat.getHeight4Disp(mTSBackSightVO.getInstHeight()+""));
        tv_bs_name.setText(mTSBackSightVO.getBsName());
        tv_bs_h.setText(TSDispFormat.getHeight4Disp(mTSBackSightVO.getBsHeight()+""));
        tv_azimuth.setText(TSDispFormat.getAngle4Disp(mTSBackSightVO.getAzimuth()+""));

        TSDataVO d = mTSBackSightVO.getMeasureTsData();
        TSDataVO e = mTSBackSightVO.getErrorTsData();
        // The header fields stay filled even when measurement or error data is missing; this
        // return leaves the rest at layout defaults.
        if (d==null || e==null) {
            return;
        }
        // sd, va and ha go to the formatters as the getters return them, while N, E and Z are
        // concatenated into strings first.
        tv_sd.setText(TSDispFormat.getDist4Disp(d.getSd()));
        tv_va.setText(TSDispFormat.getAngle4Disp(d.getVa()));
        tv_ha.setText(TSDispFormat.getAngle4Disp(d.getHa()));
        tv_n.setText(TSDispFormat.getDist4Disp(d.getN()+""));
        tv_e.setText(TSDispFormat.getDist4Disp(d.getE()+""));
        tv_z.setText(TSDispFormat.getDist4Disp(d.getZ()+""));
        tv_target_type.setText(Util.getTsTargetInfoString(d.getTargetType()));
        tv_prism_const.setText(TSDispFormat.getPrismConst4Disp(d.getPrismConst()));
        Date date = d.getRegDate();
        // The registration time is shown as yyyy-MM-dd HH:mm:ss on a 24-hour clock in the device's
        // default locale.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
        tv_measure_time.setText(sdf.format(date));
        // The error section also shows horizontal and vertical distance, which the measured
        // section leaves out.
        tv_error_sd.setText(TSDispFormat.getDist4Disp(e.getSd()));
        tv_error_hd.setText(TSDispFormat.getDist4Disp(e.getHd()));
        tv_error_vd.setText(TSDispFormat.getDist4Disp(e.getVd()));
        tv_error_va.setText(TSDispFormat.getAngle4Disp(e.getVa()));
        tv_error_ha.setText(TSDispFormat.getAngle4Disp(e.getHa()));
        tv_error_n.setText(TSDispFormat.getDist4Disp(e.getN()+""));
        tv_error_e.setText(TSDispFormat.getDist4Disp(e.getE()+""));
        tv_error_z.setText(TSDispFormat.getDist4Disp(e.getZ()+""));
    }

    /**
     * Call this before the dialog is created; afterwards the shown fields do not change.
     */
    public void setTSBackSightResult(TSBackSightVO tsBackSightResult) {
        mTSBackSightVO = tsBackSightResult;
    }
}
