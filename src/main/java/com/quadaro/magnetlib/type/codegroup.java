/*
 * Keeps an ordered Vector of codegroupinfo entries, seeded by the constructor with four groups
 * indexed 1 to 4, and tracks selection through each entry's flag. Call init after construction to
 * mark the first entry selected. setCodeGroupSelected moves the selection. The lookups scan the
 * list in order and compare groupIdx.
 */
package com.quadaro.magnetlib.type;

import java.util.Vector;

public class codegroup 
{
	Vector list = null;
	
	public codegroup() 
	{
		list = new Vector();
		addCodeGroup("일반", "일반코드", 1);
		addCodeGroup("도로", "도로코드", 2);
		addCodeGroup("철도", "철도코드", 3);
		addCodeGroup("하천", "하천코드", 4);
	}
	
	public void init()
	{
		// Index 0 exists because the constructor always adds four entries first.
		codegroupinfo cinfo = (codegroupinfo)list.elementAt(0);
		cinfo.setSelected(true);
	}
	
	public Vector getCodeGroupList() 
	{
		return list;
	}
	
	
	public void setCodeGroupSelected(int groupIdx) 
	{
		codegroupinfo tmp = null;
		for (int ii=0; ii<list.size(); ii++) {
			tmp = (codegroupinfo)list.elementAt(ii);
			// Every other entry is cleared, so with unique indexes at most one stays selected; an
			// index not in the list, such as 9, clears them all.
			if(tmp.groupIdx == groupIdx) {
				tmp.setSelected(true);
			}
			else {
				tmp.setSelected(false);
			}
		}
	}
	
	
	public void addCodeGroup(String groupName, String groupMemo, int groupIdx) 
	{
		codegroupinfo cinfo = new codegroupinfo();
		cinfo.groupName = groupName;
		cinfo.groupMemo = groupMemo;
		cinfo.groupIdx = groupIdx;
		list.add(cinfo);
	}
	
	
	// 선택된 항목이 없으면 마지막 항목(목록이 비면 null)을 반환
	public codegroupinfo getCodeGroupSelected() 
	{
		codegroupinfo cinfo = null;
		for (int ii=0; ii<list.size(); ii++) {
			cinfo = (codegroupinfo)list.elementAt(ii);
			if(cinfo.getSelected()) {
				return cinfo;
			}
		}
		return cinfo;
	}
	
	
	/**
	 * When no entry matches, the loop leaves cinfo on the last entry, so an unknown index returns
	 * the last group rather than null; only an empty list gives null.
	 */
	public codegroupinfo getCodeGroup(int groupIdx) 
	{
		codegroupinfo cinfo = null;
		for (int ii=0; ii<list.size(); ii++) {
			cinfo = (codegroupinfo)list.elementAt(ii);
			if(cinfo.groupIdx == groupIdx) {
				return cinfo;
			}
		}
		return cinfo;
	}	
	
	public String getCodeGroupName(int groupIdx) 
	{
		codegroupinfo cinfo = null;
		for (int ii=0; ii<list.size(); ii++) {
			cinfo = (codegroupinfo)list.elementAt(ii);
			if(cinfo.groupIdx == groupIdx) {
				return cinfo.groupName;
			}
		}
		// Unlike getCodeGroup, a miss returns an empty name instead of an entry.
		return "";
	}
}
