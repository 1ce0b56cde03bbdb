package com.quadaro.fisdrone.utility;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;

/**
 * Reports when the soft keyboard opens or closes over a layout (the visible height of its root
 * view shrinks by more than a quarter while the keyboard is shown).
 */
public class SoftKeyboard {

	public interface SoftKeyboardChanged {
		void onSoftKeyboardHide();

		void onSoftKeyboardShow();
	}

	private final ViewGroup mLayout;
	private final InputMethodManager mImm;
	private SoftKeyboardChanged mCallback = null;
	private boolean mShown = false;
	private final ViewTreeObserver.OnGlobalLayoutListener mLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
		@Override
		public void onGlobalLayout() {
			View root = mLayout.getRootView();
			Rect r = new Rect();
			mLayout.getWindowVisibleDisplayFrame(r);
			int height = root.getHeight();
			boolean shown = height > 0 && (height - r.height()) > height / 4;
			if (shown != mShown) {
				mShown = shown;
				if (mCallback != null) {
					if (shown) mCallback.onSoftKeyboardShow();
					else mCallback.onSoftKeyboardHide();
				}
			}
		}
	};

	public SoftKeyboard(ViewGroup layout, InputMethodManager imm) {
		mLayout = layout;
		mImm = imm;
		mLayout.getViewTreeObserver().addOnGlobalLayoutListener(mLayoutListener);
	}

	public void setSoftKeyboardCallback(SoftKeyboardChanged callback) {
		mCallback = callback;
	}

	public void unRegisterSoftKeyboardCallback() {
		mCallback = null;
		mLayout.getViewTreeObserver().removeOnGlobalLayoutListener(mLayoutListener);
	}

	public void closeSoftKeyboard() {
		if (mImm != null) mImm.hideSoftInputFromWindow(mLayout.getWindowToken(), 0);
	}
}
