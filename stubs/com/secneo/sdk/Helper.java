// Stand-in for com.secneo.sdk.Helper, the loader that unpacks the DJI SDK's protected code when
// the app starts. The stand-in SDK (stubs/dji) is plain code with nothing to unpack.
package com.secneo.sdk;

import android.content.Context;

public class Helper {
	public static void install(Context context) {
	}
}
