/*
 * Single-method contract for handing a Bundle back to whoever implements it.
 */
package com.quadaro.fisdrone.view.main;

import android.os.Bundle;

public interface FragmentCallBack {
	void callback(Bundle bundle);
}
