/*
 * Shows a dialog with no title, built from the progress_dialog_bluetooth layout on a transparent
 * window background. Its message text and the outer margins of its main layout can be changed
 * after it is built.
 */
package com.quadaro.fisdrone.view.settings;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quadaro.polarisms.R;

/**
 * 블루투스 ProgressDialog
 */
public class BluetoothProgressDialog extends Dialog
{
    public BluetoothProgressDialog(Context context)
    {
        super(context);

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.progress_dialog_bluetooth);

        // getWindow can return null, so the background is made transparent only when a window
        // exists.
        if (getWindow() != null)
        {
            getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
    }

    public void setMessage(String sMessage)
    {
        // The view is looked up on every call, so this works at any time after the constructor has
        // set the content view.
        TextView txt = findViewById(R.id.textView1);
        txt.setText(sMessage);
    }

    public void setMargin(Context context, int left, int top, int right, int bottom)
    {
        try
        {
            float fDensity = context.getResources().getDisplayMetrics().density;

            RelativeLayout relative = findViewById(R.id.rlin_main);

            // The cast assumes the root RelativeLayout sits inside a FrameLayout; any failure in
            // this block, including a ClassCastException, is only printed.
            FrameLayout.LayoutParams lParam = (FrameLayout.LayoutParams)relative.getLayoutParams();
            // Margins are given in dp, scaled by screen density and then truncated: with density
            // 2.5, a left value of 15 becomes 37 pixels.
            lParam.setMargins((int)(left * fDensity), (int)(top * fDensity), (int)(right * fDensity), (int)(bottom * fDensity));
            relative.setLayoutParams(lParam);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }
}
