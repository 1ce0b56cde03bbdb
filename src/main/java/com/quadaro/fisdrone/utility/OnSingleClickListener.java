package com.quadaro.fisdrone.utility;

import android.view.View;

public abstract class OnSingleClickListener implements View.OnClickListener {
}
