/*
 * Shows a dark-themed dialog with one create button that, when pressed, hands RESULT_OK and the
 * host activity's own intent to the target fragment and then dismisses itself. onCreateDialog
 * inflates the layout and runs setInit, setView and setFunc in that order before giving the view
 * to the builder. Once the dialog is resumed, the back key no longer closes it.
 */
package com.quadaro.fisdrone.view.main;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import com.quadaro.polarisms.R;

public class BaseDBCreatePopupDialog extends DialogFragment {
    static final String TAG = "BaseDBCreatePopupDialog";
    
    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity() ,AlertDialog.THEME_HOLO_DARK);
        View view = getActivity().getLayoutInflater().inflate(R.layout.base_db_create_dialog, null);
        
        // Setup errors are only printed, so a failed step still returns a dialog, possibly with no
        // working button.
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
        // Set in onResume because getDialog() exists by then; returning true for the back key
        // consumes both its down and up events.
        getDialog().setOnKeyListener(new Dialog.OnKeyListener(){
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if(keyCode == KeyEvent.KEYCODE_BACK){
                    return true;
                }
                else {
                    return false;
                }
            }
        });
    }
    
    private void setInit() throws Exception {
    
    }
    
    private void setView(View view) throws Exception {
        view.findViewById(R.id.btn_cre).setOnClickListener(listener);
    }
    
    private void setFunc() throws Exception {
    
    }
    
    private View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if(v.getId() == R.id.btn_cre) {
                Intent resultIntent = getActivity().getIntent();
                // Needs a target fragment set by the caller beforehand; it receives its own
                // request code, RESULT_OK and the activity's intent with nothing added.
                getTargetFragment().onActivityResult(getTargetRequestCode(), getActivity().RESULT_OK, resultIntent);
                getDialog().dismiss();
            }
        }
    };
    
}
