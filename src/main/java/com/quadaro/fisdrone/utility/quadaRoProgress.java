/*
 * Shows a title-less progress dialog that setCancelable(false) keeps from being cancelled by the
 * back key, with a variant carrying a cancel button. Button presses are reported through
 * DialogButtonClickListener with the function code and null arguments, after which the dialog
 * dismisses itself. The message is set on the view with id textView1 in whichever layout was
 * chosen.
 */
package com.quadaro.fisdrone.utility;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyboardShortcutGroup;
import android.view.Menu;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.quadaro.polarisms.R;

import java.util.List;

public class quadaRoProgress extends Dialog {
    private Context context = null;
    private Activity activity = null;
    private String disp_message = null;
    private View view = null;

    public static interface DialogButtonClickListener { public void clickListener(int where, Bundle args); }
    protected DialogButtonClickListener mDialogButtonClickListener = null;

    public static final int FUNCTION_CANCEL = 100;

    public quadaRoProgress(Context mContext, Activity mAt) {
        super(mContext);

        this.activity = mAt;
        this.context = mContext;

        // Must precede setContentView, since Android only accepts window features before content
        // is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        setContentView(R.layout.progress_dialog);
        setCancelable(false);
    }

    private quadaRoProgress mProgressDialog;
    private Handler mHandler;

    public quadaRoProgress(Context mContext, Activity mAt, int function) {
        super(mContext);

        this.activity = mAt;
        this.context = mContext;

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Any function other than FUNCTION_CANCEL falls back to the plain layout without a button.
        switch (function){
            case FUNCTION_CANCEL:
                setContentView(R.layout.progress_dialog_add_button);
                findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // A missing listener is allowed; the dialog still dismisses.
                        if(mDialogButtonClickListener!=null){
                            mDialogButtonClickListener.clickListener(FUNCTION_CANCEL,null);
                        }
                        dismiss();
                    }
                });
                break;
            default:
                setContentView(R.layout.progress_dialog);
                break;
        }
        setCancelable(false);
    }

    public void setDialogButtonClickListener(DialogButtonClickListener listener){
        this.mDialogButtonClickListener = listener;
    }
    /**
     * Works only after a layout is set, which both constructors do; the chosen layout must contain
     * R.id.textView1.
     */
    public void setMesssage(String message){
        this.disp_message = message;
        TextView case_name_view = (TextView)this.findViewById(R.id.textView1);
        case_name_view.setText(this.disp_message);
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Leaves the shortcut list unchanged.
     */
    @Override
    public void onProvideKeyboardShortcuts(List<KeyboardShortcutGroup> data, Menu menu, int deviceId) {

    }
}
