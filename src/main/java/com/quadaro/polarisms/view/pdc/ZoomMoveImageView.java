/*
 * A SubsamplingScaleImageView whose only change is that both constructors raise the maximum zoom
 * scale to 30.
 */
package com.quadaro.polarisms.view.pdc;

import android.content.Context;
import android.util.AttributeSet;

import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;

public class ZoomMoveImageView extends SubsamplingScaleImageView {

    public ZoomMoveImageView(Context context, AttributeSet attr) {
        super(context, attr);
        setMaxScale(30.0f);
    }

    public ZoomMoveImageView(Context context) {
        super(context);
        setMaxScale(30.0f);
    }
}
