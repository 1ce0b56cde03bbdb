/*
 * Subclass of juniversalchardet's detector that adds only a listener-taking constructor, so the
 * app refers to a local type name.
 */
package com.quadaro.fisdrone.androdxfglviewer.Util;

import org.mozilla.universalchardet.CharsetListener;

/**
 * Text charset detection: the work is done by juniversalchardet's UniversalDetector
 * (handleData, dataEnd, getDetectedCharset, isDone, static detectCharset).
 */
public class UniversalDetector extends org.mozilla.universalchardet.UniversalDetector {

	/**
	 * The listener is passed straight to the library constructor.
	 */
	public UniversalDetector(CharsetListener listener) {
		super(listener);
	}
}
