// Stand-in for the DJI Mobile SDK class dji.common.util.CommonCallbacks.
// The served SDK jar (com.dji:dji-sdk-provided) can't initialise its classes on a JVM and the
// aircraft is a device, so this plain replacement holds only what the app calls and answers as a
// connected aircraft would.
package dji.common.util;

import dji.common.error.DJIError;

public class CommonCallbacks {
	/** Result of a command: null error on success. */
	public interface CompletionCallback {
		void onResult(DJIError error);
	}

	public interface CompletionCallbackWith<T> {
		void onSuccess(T value);

		void onFailure(DJIError error);
	}

	public interface CompletionCallbackWithTwoParam<X, Y> {
		void onSuccess(X first, Y second);

		void onFailure(DJIError error);
	}
}
