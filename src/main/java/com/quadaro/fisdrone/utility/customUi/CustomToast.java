/*
 * Builds Android toasts from an inflated custom layout that shows a message and an optional tinted
 * status icon. Both public overloads inflate the layout, set the message text, then pass to a
 * shared builder that picks the icon by type and places the toast near the bottom of the screen.
 * The returned toast is not shown here, so callers must call show() on it.
 */
package com.quadaro.fisdrone.utility.customUi;

import android.app.Activity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.quadaro.fisdrone.utility.Util;
import com.quadaro.polarisms.R;

public class CustomToast {

    public static final int TYPE_NO_IMAGE = 0;          // no image
    public static final int TYPE_ALARM_OK = 100;        // green
    public static final int TYPE_ALARM_CAUTION = 200;   // red

    /**
     * Sets the message from a plain String, while the overload below takes an int that setText
     * reads as a string resource id.
     */
    public static Toast makeCustomToast(Activity activity, int type, String msg, int duration) {
        View toastView = makeToastView(activity);
        TextView tv_toast = toastView.findViewById(R.id.tv_toast_msg);
        tv_toast.setText(msg);

        return makeToast(activity, toastView, type, duration);
    }

    public static Toast makeCustomToast(Activity activity, int type, int msg, int duration) {
        View toastView = makeToastView(activity);
        TextView tv_toast = toastView.findViewById(R.id.tv_toast_msg);
        tv_toast.setText(msg);

        return makeToast(activity, toastView, type, duration);
    }

    private static View makeToastView(Activity activity) {
        LayoutInflater inflater = activity.getLayoutInflater();
        // findViewById returns null when the activity's current layout has no toast_root, and
        // inflate then returns the inflated layout itself.
        ViewGroup layoutView = activity.findViewById(R.id.toast_root);
        return inflater.inflate(R.layout.custom_alarm_toast, layoutView);
    }

    private static Toast makeToast(Activity activity, View toastView, int type, int duration) {
        ImageView iv_toast = toastView.findViewById(R.id.iv_toast_img);
        // A type other than the three constants leaves the image view as the layout defines it,
        // with no tint applied.
        switch (type) {
            case TYPE_NO_IMAGE:
                iv_toast.setVisibility(View.GONE);
                break;
            case TYPE_ALARM_OK:
                iv_toast.setImageResource(R.drawable.ic_alarm_ok);
                iv_toast.setColorFilter(Util.getColor(activity, R.color.colorGreen));
                iv_toast.setVisibility(View.VISIBLE);
                break;
            case TYPE_ALARM_CAUTION:
                iv_toast.setImageResource(R.drawable.ic_alarm_error);
                iv_toast.setColorFilter(Util.getColor(activity, R.color.red));
                iv_toast.setVisibility(View.VISIBLE);
                break;
        }

        Toast toast = new Toast(activity);

        // Anchors the toast to the bottom edge, raised 70 pixels from it.
        toast.setGravity(Gravity.BOTTOM, 0, 70);
        toast.setDuration(duration);
        toast.setView(toastView);

        return toast;
    }
}
