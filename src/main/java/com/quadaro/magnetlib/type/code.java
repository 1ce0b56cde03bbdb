/*
 * Holds one code entry's fields with defaults; as a codegroup subclass each instance also builds
 * the four-entry group list, and init here selects nothing.
 */
package com.quadaro.magnetlib.type;

import java.io.Serializable;

public class code extends codegroup implements Serializable {
	public int codeIdx = -1;
	public int codeGroupIdx = -1;
	public String codeName = "일반";
	public String codeSign = "EN";
	public String codeGroup = "NORMAL";
	public String codePicture = "icode.png";
	public String codeUri = "http://files.example/smagnet/image/icon/";
	public int codeType = 100;


	@Override
	public void init() {
	}

}
