/*
 * Data holder for two strings, both empty at first, and an untyped Vector that starts empty.
 */
package com.quadaro.magnetlib.setup;

import java.util.Vector;

public class calibvalue {

	public String calibFile;
	public String calibData;
	public Vector CalibList;
	
	public calibvalue() {
		calibFile = "";
		calibData = "";
		CalibList = new Vector();
	}
	
}
