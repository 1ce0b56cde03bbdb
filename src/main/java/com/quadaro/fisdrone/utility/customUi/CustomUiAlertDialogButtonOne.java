package com.quadaro.fisdrone.utility.customUi;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.quadaro.polarisms.R;

/**
 * Shows an untitled, full-width dialog with a message and a single confirm button. On confirm it
 * dismisses itself and reports the callType it was created with to the hosting context, which must
 * implement InterfaceAlertDialogButton.
 */
public class CustomUiAlertDialogButtonOne implements View.OnClickListener {

    private Context mContext = null;
    private InterfaceAlertDialogButton interfaceAction = null;
    private Dialog dia = null;
    /**
     * Only one content field is filled, depending on which constructor is used, and show() picks
     * between them.
     */
    private String stringContent = "";
    private CharSequence charContent = "";
    /**
     * Returned unchanged to actionClick, so a single host can tell apart several dialogs it opens.
     */
    private int callType = -1;

    public CustomUiAlertDialogButtonOne(Context context, CharSequence content, int callType) {
        mContext = context;
        charContent = content;
        this.callType = callType;
        // Throws ClassCastException if the context does not implement InterfaceAlertDialogButton.
        interfaceAction = (InterfaceAlertDialogButton) context;
    }

    public CustomUiAlertDialogButtonOne(Context context, String content, int callType) {
        mContext = context;
        stringContent = content;
        this.callType = callType;
        interfaceAction = (InterfaceAlertDialogButton) context;
    }

    @SuppressLint("SetTextI18n")
    public void show() {
        try {
            dia = new Dialog(mContext);
            dia.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dia.getWindow().setBackgroundDrawableResource(R.color.transparent);
            // Not cancelable, so only the confirm button can close the dialog from the user side.
            dia.setCancelable(false);
            dia.setContentView(R.layout.customui_alertdialog_button_one);
            WindowManager.LayoutParams lp = dia.getWindow().getAttributes();
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;            // width
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;        // height
            dia.getWindow().setAttributes(lp);

            TextView tv_content = dia.findViewById(R.id.tv_content);
            // Uses the String content when it is not "", and otherwise falls back to the
            // CharSequence passed to the other constructor.
            tv_content.setText((stringContent.equals("") ? charContent : stringContent));

            TextView tv_confirm = dia.findViewById(R.id.tv_confirm);
            tv_confirm.setOnClickListener(this);
            if (!dia.isShowing()){
                dia.show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.tv_confirm:
                actionConfirm();
                break;
        }
    }

    /**
     * The dialog is dismissed before the callback runs, so the host can open a new dialog from
     * actionClick.
     */
    private void actionConfirm(){
        closePopup();
        interfaceAction.actionClick(callType);
    }

    public void closePopup(){
        if(dia != null) dia.dismiss();
    }

}
