/*
 * Base PopupWindow that sizes to its content, takes focus and closes on outside touches.
 * Subclasses report clicks on their child views through onChildViewClickListener, with a code and
 * data.
 */
package com.quadaro.fisdrone;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

/**
 * Base of the app's PopupWindows: keeps the context, reports child view clicks to one listener
 * and closes itself with close().
 */
public class BasePopupWindow extends PopupWindow {

	public interface OnChildViewClickListener {
		void onViewClick(View v, int code, Object data);
	}

	protected Context mContext = null;
	/**
	 * The default listener does nothing, so subclasses can call it without a null check.
	 */
	protected OnChildViewClickListener onChildViewClickListener = new OnChildViewClickListener() {
		@Override
		public void onViewClick(View v, int code, Object data) { }
	};

	public BasePopupWindow(Context context) {
		super(context);
		mContext = context;
		setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
		setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		// A transparent background is set, so only the content view is seen.
		setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		setFocusable(true);
		setOutsideTouchable(true);
	}

	public void setOnChildViewClickListener(OnChildViewClickListener listener) {
		// A null listener is ignored, so the no-op default stays in place.
		if (listener != null) onChildViewClickListener = listener;
	}

	public void close() {
		try {
			// Calling close on a popup that is not showing does nothing, and errors from dismiss
			// are printed.
			if (isShowing()) dismiss();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
