package com.quadaro.magnetlib.view;

/**
 * Loads the native libraries once, when the class is first used; a missing library throws
 * UnsatisfiedLinkError at that point.
 */
public class nativeview {

	public static void dxfview() {}

	static {
		// loadLibrary expects the bare name; "lib" and ".so" are added by the runtime
		System.loadLibrary("simonview");
		System.loadLibrary("tiffimage");
	}
	
}
