/*
 * Carries request options as the token for achieveoperation, where each request method reads only
 * the fields it sends; defaults apply to anything the caller leaves unset.
 */
package com.quadaro.magnetlib.job;

import java.util.Vector;

public class listpage {
	
	public int startPage = 0;
	public int itemCount = 10;
	public int beforeIndex = -1;
	public int pick_SurveyKind = 0;
	public int pick_SurveyPointIndex = 0;
	public String line_index = "";
	public Vector pick_itemIDX = null;
	public int crossStakeoutWorkIndex = 0;
	public String pick_deviceUUID = "";
	public String pick_deviceModelName = "";
	public String pick_deviceTELNUM = "";
	public Vector pick_fileName = null;
	public String pick_downDir = "";
	public int pick_fileType = 0;
	public String pick_groupName = "사용자1";
	public String pick_groupMemo = "";
	public String srart_date = "";
	public String end_date = "";
	public int workIdx = 0;
	public String userId = "";
	public int coord = 0;
	public int ellipse = 0;
	public int projection = 0;
	public int selectedmap = 0;
	public boolean reqDownFlag = true;
	public boolean convertDwgFlag = false;
	
	public listpage() {
	}

	/// 항목들을 "|"로 이어 붙인 문자열을 만든다.
	public String makeJsonParameter(Vector pItemIDX) {

		String connectJsonObject = "";
		
		// Example: elements 3, 7 and 9 give "3|7|9"; one element gives that element alone and an
		// empty Vector gives "". Elements are joined through their string form.
		for(int index = 0; index < pItemIDX.size(); index++) {
			if(index == pItemIDX.size()-1)
				connectJsonObject += pItemIDX.elementAt(index);
			else
				connectJsonObject += (pItemIDX.elementAt(index)+"|");
		}
		
		return connectJsonObject;
	}
}
