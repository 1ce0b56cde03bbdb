/*
 * Tracks the chosen background map as an integer code and converts between the four names in its
 * list and the codes 100000, 150900, 160900 and 20310; layeroperation.Save_Job maps this code to a
 * target EPSG code.
 */
package com.quadaro.magnetlib.setup;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class map implements Serializable {

	List<String> list;
	int selected;
	
	public map() {
		list = new ArrayList<String>();
		selected = 100000;
		
		list.add("NONE");
		list.add("DAUM");
		list.add("GOOGLE");
		list.add("NAVER");
	}

	public void init() {
		selected = 100000;
	}

	public List<String> getMapList() {
		
		return list;
	}
	
	public int getMapSelected() {
		return selected;
	}
	
	public void setMapSelected(int index) {
		this.selected = index;
	}
	
	/**
	 * The argument is uppercased before matching, so "none" selects 100000; an unknown name leaves
	 * the code unchanged and a null name throws NullPointerException.
	 */
	public void setMapSelected(String name) {
		
		for(int i = 0; i < list.size(); i++) {
			if(list.get(i).toString().equals(name.toUpperCase())) {
				switch (i) {
					case 0:
						selected = 100000;
						break;
					case 1:
						selected = 150900;
						break;
					case 2:
						selected = 160900;
						break;
					case 3:
						selected = 20310;
						break;
					default:
						break;
				}
			}
		}
	}
	
	public String getSelectedMapName() {
		
		String name = "";
		
		switch (selected) {
			case 100000:
				name = "NONE";
				break;
			case 150900:
				name = "DAUM";
				break;
			case 160900:
				name = "GOOGLE";
				break;
			case 20310:
				name = "NAVER";
				break;
			// A code set through the int setter that matches no name gives an empty string.
			default:
				name = "";
				break;
		}
		
		return name;
	}
}
