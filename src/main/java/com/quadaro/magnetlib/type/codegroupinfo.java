/*
 * Holds one group's index, name, memo and a selection flag that codegroup sets through the
 * accessors.
 */
package com.quadaro.magnetlib.type;

public class codegroupinfo
{
	boolean selected = false;
	public int groupIdx = 0;
	public int groupType = 1;
	public String groupName = "";
	public String groupMemo = "";
	
	public void setSelected(boolean flag) {
		this.selected = flag;
	}
	
	public boolean getSelected() {
		return this.selected;
	}
}
