/*
 * Shows a titled help text with a close button. setSelectType picks which of two texts appears,
 * and onCreateDialog builds the dialog from a layout through the base class's setInit, setView and
 * setFunc hooks, in that order.
 */
package com.quadaro.fisdrone.view.settings.popup;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.quadaro.polarisms.R;
import com.quadaro.smartmagnetts.view.TSBaseDialogFragment;

/**
 * Dialog that tells how to find the IP address of the modeling notebook or server to enter in
 * MsAddModelingIpDialog. setSelectType takes MsAddModelingIpDialog.TYPE_NOTEBOOK or TYPE_SERVER.
 */
public class MsCheckIpWayDialog extends TSBaseDialogFragment {

    public static final String TAG = MsCheckIpWayDialog.class.getName();

    /**
     * Defaults to the notebook text, so a dialog shown without a setSelectType call explains the
     * notebook case.
     */
    private int mSelectType = MsAddModelingIpDialog.TYPE_NOTEBOOK;

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        final AlertDialog.Builder builder = new AlertDialog.Builder(mActivity, android.app.AlertDialog.THEME_HOLO_DARK);

        View mainView = mActivity.getLayoutInflater().inflate(R.layout.ms_check_ip_way_dialog, null);

        // A failure in any setup step is only printed; the dialog is still built and returned,
        // showing whatever the layout held by then.
        try {
            setInit();
            setView(mainView);
            setFunc();
        } catch (Exception e) {
            e.printStackTrace();
        }

        builder.setView(mainView);
        return builder.create();
    }

    @Override
    protected void setView(@NonNull View mainView) throws Exception {
        super.setView(mainView);

        TextView tv_popup_title = mainView.findViewById(R.id.tv_popup_title);
        TextView tv_check_ip_way = mainView.findViewById(R.id.tv_check_ip_way);

        tv_popup_title.setText(R.string.check_ip_way);
        // Only TYPE_SERVER selects the server text; any other value, unknown ones included, falls
        // back to the notebook text.
        if (mSelectType == MsAddModelingIpDialog.TYPE_SERVER) {
            tv_check_ip_way.setText(R.string.check_ip_way_server);
        } else {
            tv_check_ip_way.setText(R.string.check_ip_way_notebook);
        }

        mainView.findViewById(R.id.btn_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closePopup();
            }
        });
    }

    /**
     * Takes effect only if called before the dialog is created, because setView reads the type
     * once while it builds the view.
     */
    public void setSelectType(int select) {
        this.mSelectType = select;
    }
}
