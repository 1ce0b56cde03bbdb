/*
 * Describes one map layer by name, URL and a selected flag; layeroperation sets these when it
 * builds its catalogue, applies a selection and reads server replies.
 */
package com.quadaro.magnetlib.setup;

import java.util.ArrayList;
import java.util.List;

public class layer {

	private String layerName;
	private String layerUrl;
	private boolean selected;
	private List<String> list = null;
	
	/**
	 * A new layer starts unselected with an empty name and URL; the constructor also fills a
	 * private list with ten fixed names that no getter in this class returns.
	 */
	public layer() {
		layerName = "";
		layerUrl = "";
		selected = false;
		
		list = new ArrayList<String>();
		
		list.add("지적도");
		list.add("용도지역도");
		list.add("용도지구도");
		list.add("용도구역도");
		list.add("택지개발지구도");
		list.add("행정구역도");
		list.add("수자원관리도");
		list.add("국가교통정보도");
		list.add("개발행위허가도");
		list.add("산지정보도");
		
	}
	
	public String getLayerName() {
		return layerName;
	}
	
	public void setLayerName(String name) {
		this.layerName = name;
	}
	
	public void setLayerUrl(String url) {
		this.layerUrl = url;
	}
	
	public String getLayerUrl() {
		return this.layerUrl;
	}
	
	public boolean getLayerSelect() {
		return this.selected;
	}
	
	public void setLayerSelect(boolean T_F) {
		this.selected = T_F;
	}
	
}
