/*
 * Shows a dialog with two add choices (drawing or file) and a close button, and reports each click
 * to the inherited mDialogListener with a flag and whether the domain radio button is selected.
 * The domain/route choice is saved under "PDC_DESIGN_OPEN_DOMAIN" whenever it changes and restored
 * when the dialog is built, defaulting to domain. onCreateDialog runs setInit, setView and setFunc
 * in that order, because setFunc and the click handler use the radio_group that setView looks up.
 */
package com.quadaro.polarisms.view.design.popup;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RadioGroup;

import com.quadaro.polarisms.R;
import com.quadaro.smartmagnetts.view.TSBaseDialogFragment;

public class PdcAddSpotDialog extends TSBaseDialogFragment {
    public static final String TAG = PdcAddSpotDialog.class.getName();

    /**
     * These flags are the first argument passed to dialogListener; the second is the domain flag.
     */
    public static final int SELECT_ADD_DRAWING = 0;
    public static final int SELECT_ADD_FILE = 1;
    public static final int SELECT_CLOSE = 2;

    private RadioGroup radio_group = null;

    /**
     * Every click is reported, including close, but this listener never dismisses the dialog
     * itself.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Read before the switch so that a close click also carries the current domain/route
            // selection.
            boolean isDomain = checkSelectDomain();
            int nFlag;
            switch(v.getId())   {
                case R.id.lin_add_cad:
                    nFlag = SELECT_ADD_DRAWING;
                    break;
                case R.id.lin_add_file:
                    nFlag = SELECT_ADD_FILE;
                    break;
                case R.id.btn_close:
                // Any other view id is reported as SELECT_CLOSE.
                default:
                    nFlag = SELECT_CLOSE;
                    break;
            }
            if(mDialogListener != null) {
                mDialogListener.dialogListener(nFlag, isDomain);
            }
        }
    };

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(mActivity, AlertDialog.THEME_HOLO_DARK);
        LayoutInflater inflater = mActivity.getLayoutInflater();
        View view = inflater.inflate(R.layout.pdc_add_spot_dialog,null);
        // A setup failure is only printed, and the dialog is still built, possibly without click
        // listeners.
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
    }

    @Override
    protected void setInit() throws Exception {
        super.setInit();
        setCancelable(true);
    }

    @Override
    protected void setView(View view) throws Exception {
        super.setView(view);
        view.findViewById(R.id.lin_add_cad).setOnClickListener(clickListener);
        view.findViewById(R.id.lin_add_file).setOnClickListener(clickListener);
        view.findViewById(R.id.btn_close).setOnClickListener(clickListener);

        radio_group = view.findViewById(R.id.radio_group);
    }

    @Override
    protected void setFunc() throws Exception {
        super.setFunc();
        // 저장된 정보 읽어와서 반영.
        boolean bOpenDomain = pref.getBoolean("PDC_DESIGN_OPEN_DOMAIN", true);
        int nID = bOpenDomain ? R.id.rbtn_domain : R.id.rbtn_route;
        // The saved value is restored before the change listener is registered, so restoring does
        // not write the same value back.
        radio_group.check(nID);
        radio_group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Each change is committed at once, so the next dialog opens with this choice.
                edit.putBoolean("PDC_DESIGN_OPEN_DOMAIN", checkSelectDomain(checkedId));
                edit.commit();
            }
        });
    }

    private boolean checkSelectDomain(){
        return checkSelectDomain(radio_group.getCheckedRadioButtonId());
    }

    /**
     * Any id other than the route button counts as domain, including -1 when nothing is checked.
     */
    private boolean checkSelectDomain(int nId){
        return nId != R.id.rbtn_route;
    }

}
