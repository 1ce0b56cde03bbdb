/*
 * Keeps one shared, static list of prisms: default entries built from two string-array resources,
 * followed by custom entries read from the prism database. Either setInitList overload clears and
 * rebuilds the list, so lookups return nothing useful until one has run. getPrismInfo and
 * getPrismNameList walk the list in that order: defaults first, then database rows.
 */
package com.quadaro.smartmagnetts.utility;

import android.app.Activity;

import com.quadaro.fisdrone.SmartMGApplication;
import com.quadaro.fisdrone.entity.settings.PrismVO;
import com.quadaro.fisdrone.utility.ConstantValue.ConstantValueBase;
import com.quadaro.fisdrone.utility.Util;
import com.quadaro.fisdrone.utility.polarisDB.PolaPrismDB;
import com.quadaro.polarisms.R;

import java.util.Vector;

public class TSPrismList {
	
	private static Vector<PrismVO> prismList = new Vector<PrismVO>();
	
	public static void setInitList(SmartMGApplication app) {
		// Clearing happens inside this call, so calling setInitList again rebuilds the list
		// instead of appending a second copy of the defaults.
		setPrismListDefault();
		
		// add customized prism list
		Vector<PrismVO> prismListDB = PolaPrismDB.selectPrismAllList(app);
		if (prismListDB != null && prismListDB.size() > 0) {
			prismList.addAll(prismListDB);
		}
	}
	
	public static void setInitList(Activity act) {
		setPrismListDefault();
		
		// add customized prism list
		Vector<PrismVO> prismListDB = PolaPrismDB.selectPrismAllList(act);
		if (prismListDB != null && prismListDB.size() > 0) {
			prismList.addAll(prismListDB);
		}
	}
	
	/**
	 * 기본 prism list(resource)를 정의함.
	 */
	private static void setPrismListDefault() {
		prismList.clear();

		Vector<PrismVO> prismListSDK = new Vector<PrismVO>();
		
		String[] strPrismNameArray = ConstantValueBase.getStringArray(R.array.ts_prism_list);
		String[] strPrismConstArray = ConstantValueBase.getStringArray(R.array.ts_prism_const_list);
			
		PrismVO prismInfo;
		// The name and constant arrays are read with the same i, so the constant array must have
		// at least as many entries as the name array.
		for (int i = 0; i < strPrismNameArray.length; i++) {
			prismInfo = new PrismVO();
			// For example, the third resource entry (i = 2) gets idx -2, which is the value
			// getPrismInfo matches on.
			prismInfo.setIdx(i * -1);	// default prisms use non-positive index
			prismInfo.setPrismName(strPrismNameArray[i]);
			prismInfo.setPrismConst(Util.convertStrToInteger(strPrismConstArray[i]));
			// Whether a prism counts as 360 is decided only by its display name containing "360".
			if (prismInfo.getPrismName().contains("360")) {
				prismInfo.setPrism360(1);
			} else {
				prismInfo.setPrism360(0);
			}
			prismInfo.setPrismDefault(true);
			prismListSDK.add(prismInfo);
		}
		
		prismList.addAll(prismListSDK);
	}
	
	public static PrismVO getPrismInfo(int index) {
		for (PrismVO info : prismList) {
			// Returns the first entry with a matching idx, or null when there is none, for example
			// before setInitList has run.
			if (info.getIdx() == index) {
				return info;
			}
		}
		
		return null;
	}
	
	public static Vector<String> getPrismNameList() {
		Vector<String> prismNameList = new Vector<String>();
		for (PrismVO info : prismList) {
			prismNameList.add(info.getPrismName());
		}
		
		return prismNameList;
	}

	/**
	 * @return the prismList
	 */
	public static Vector<PrismVO> getPrismList() {
		// Returns the shared vector itself, so changes made by a caller are seen by every later
		// lookup.
		return prismList;
	}

	/**
	 * @param prismList the prismList to set
	 */
	public static void setPrismList(Vector<PrismVO> prismList) {
		TSPrismList.prismList = prismList;
	}

}
