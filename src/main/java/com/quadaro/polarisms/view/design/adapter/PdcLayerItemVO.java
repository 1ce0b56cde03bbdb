/*
 * Holds one map layer's name, WMS name and style, and a shown flag for the layer list.
 */
package com.quadaro.polarisms.view.design.adapter;

/**
 * One map layer of the layer list: its name, WMS name and style, and whether it is shown.
 */
public class PdcLayerItemVO {

	/**
	 * Every field starts as an empty string or false, so a new item never returns null unless a
	 * setter is given null.
	 */
	private String layerName = "";
	private String wmsName = "";
	private String wmsStyle = "";
	private boolean check = false;

	public String getLayerName() {
		return layerName;
	}

	public void setLayerName(String layerName) {
		this.layerName = layerName;
	}

	public String getWmsName() {
		return wmsName;
	}

	public void setWmsName(String wmsName) {
		this.wmsName = wmsName;
	}

	public String getWmsStyle() {
		return wmsStyle;
	}

	public void setWmsStyle(String wmsStyle) {
		this.wmsStyle = wmsStyle;
	}

	public boolean isCheck() {
		return check;
	}

	public void setCheck(boolean check) {
		this.check = check;
	}
}
