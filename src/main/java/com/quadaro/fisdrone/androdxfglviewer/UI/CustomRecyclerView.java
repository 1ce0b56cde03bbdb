/*
 * A RecyclerView whose height can be capped: after setMaximumHeight it grows with its content only
 * up to that many pixels.
 */
package com.quadaro.fisdrone.androdxfglviewer.UI;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class CustomRecyclerView extends RecyclerView {

    private int mMaxHeight;

    public CustomRecyclerView(Context context) {
        super(context);
    }

    public CustomRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setMaximumHeight(int maxHeight) {
        mMaxHeight = maxHeight;
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        int heightSpecToUse = heightSpec;
        // A cap of 0, the default, keeps the parent's spec; a positive cap replaces that spec with
        // AT_MOST the cap, so the parent's own limit is not consulted.
        if (mMaxHeight > 0) {
            heightSpecToUse = View.MeasureSpec.makeMeasureSpec(mMaxHeight, View.MeasureSpec.AT_MOST);
        }
        super.onMeasure(widthSpec, heightSpecToUse);
    }
}
