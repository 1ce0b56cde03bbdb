/*
 * DotLine with 100 dashes instead of 30, so each dash is shorter.
 */
package com.quadaro.fisdrone.androdxfglviewer.GLObject;

/**
 * Dotted line segment with short, dense dots, drawn as GL_LINES.
 */
public class DotLine2 extends DotLine {

	public DotLine2() {
		super(100);
	}
}
