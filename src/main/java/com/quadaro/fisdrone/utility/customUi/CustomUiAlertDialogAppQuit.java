/*
 * Shows a full-width, untitled dialog with both-quit, logout, quit and cancel choices and forwards
 * the chosen action to the hosting context. The constructor casts the context to
 * InterfaceAlertDialogAppQuit, so that context must implement it. Each click first dismisses the
 * dialog and then calls the matching callback, while cancel only dismisses.
 */
package com.quadaro.fisdrone.utility.customUi;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.quadaro.polarisms.R;

public class CustomUiAlertDialogAppQuit implements View.OnClickListener {

    private Context mContext = null;
    private InterfaceAlertDialogAppQuit interfaceAction = null;
    private Dialog dia = null;

    public CustomUiAlertDialogAppQuit(Context context) {
        mContext = context;
        // Throws ClassCastException at construction if the context does not implement
        // InterfaceAlertDialogAppQuit.
        interfaceAction = (InterfaceAlertDialogAppQuit) context;
    }

    @SuppressLint("SetTextI18n")
    public void show() {
        try {
            // Every call to show() creates a new Dialog and replaces dia, so closePopup only
            // dismisses the one created last.
            dia = new Dialog(mContext);
            dia.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dia.getWindow().setBackgroundDrawableResource(R.color.transparent);
            // Back press or an outside touch closes the dialog without calling any callback.
            dia.setCancelable(true);
            dia.setContentView(R.layout.customui_alertdialog_app_quit);
            WindowManager.LayoutParams lp = dia.getWindow().getAttributes();
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;            // width
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;        // height
            dia.getWindow().setAttributes(lp);

            TextView tv_both_quit = dia.findViewById(R.id.tv_both_quit);
            TextView tv_logout = dia.findViewById(R.id.tv_logout);
            TextView tv_cancel = dia.findViewById(R.id.tv_cancel);
            TextView tv_quit = dia.findViewById(R.id.tv_quit);
            tv_both_quit.setOnClickListener(this);
            tv_logout.setOnClickListener(this);
            tv_cancel.setOnClickListener(this);
            tv_quit.setOnClickListener(this);
            if (!dia.isShowing()){
                dia.show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        // Runs before the switch so every button closes the dialog. tv_cancel has no case, so
        // cancelling only dismisses.
        actionCancel();
        switch (v.getId()){
            case R.id.tv_both_quit:
                actionBothQuit();
                break;
            case R.id.tv_logout:
                actionLogout();
                break;
            case R.id.tv_quit:
                actionQuit();
                break;
        }
    }

    public void closePopup(){
        // Does nothing when show() has not yet been called, because dia is still null.
        if(dia != null) dia.dismiss();
    }

    private void actionBothQuit(){
        interfaceAction.actionBothQuit();
    }

    private void actionLogout(){
        interfaceAction.actionLogout();
    }

    private void actionCancel(){
        closePopup();
    }

    private void actionQuit(){
        interfaceAction.actionQuit();
    }

}
