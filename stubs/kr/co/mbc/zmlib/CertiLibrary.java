package kr.co.mbc.zmlib;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for the RTK-correction licence library kr.co.mbc.zmlib.CertiLibrary, which no registry
 * serves. It registers no device and issues no token: every request is refused through
 * ZooomCallback.onErrorMessage, and no server is contacted.
 */
public class CertiLibrary {

	/** Refusal code sent for every request. */
	public static final int ERROR_LICENSE_REFUSED = 0xFF;

	public interface ZooomCallback {
		void onTokenReceived(String token, int remainLicenseCount);

		void onErrorMessage(int errorCode, String errorMessage);
	}

	private final Context context;
	private final ZooomCallback callback;
	private final Handler handler = new Handler(Looper.getMainLooper());

	public CertiLibrary(Context context, ZooomCallback callback) {
		this.context = context;
		this.callback = callback;
	}

	/** Registering a device with a licence key: always refused. */
	public void registerDevice(String license) {
		refuse("license refused: " + (license == null ? "no license" : "device not registered"));
	}

	/** Generating a token from a licence key: always refused. */
	public void generateToken(String license) {
		refuse("token refused: " + (license == null ? "no license" : "license not valid"));
	}

	private void refuse(final String message) {
		if (callback == null) return;
		handler.post(new Runnable() {
			@Override
			public void run() {
				callback.onErrorMessage(ERROR_LICENSE_REFUSED, message);
			}
		});
	}
}
