/*
 * Holds six settings for one work entry, a work index and five strings, and converts them to and
 * from an org.json JSONObject under keys named like the fields. convertJsonToClass fills this same
 * instance from a JSON object, and convertClassToJson writes the current values back out. A round
 * trip keeps the values, but keys missing on read get defaults that differ from the field
 * initialisers.
 */
package com.quadaro.fisdrone.view.design.vo;

import java.io.Serializable;

import org.json.JSONObject;

public class PolarisDesignIpExtVO implements Serializable {

		/**
		 * The initialisers give -1 and "0", but convertJsonToClass uses "" for a missing string
		 * key. So a freshly built object and one read from "{}" differ: offsetLeft is "0" in the
		 * first and "" in the second.
		 */
		private int workIndex = -1;
		private String stationStart = "0";
		private String stationInterval = "0";
		private String offsetLeft = "0";
		private String offsetRight = "0";
		private String modDate = "";
		
		public int getWorkIndex() {
			return workIndex;
		}
		public void setWorkIndex(int workIndex) {
			this.workIndex = workIndex;
		}
		public String getStationStart() {
			return stationStart;
		}
		public void setStationStart(String stationStart) {
			this.stationStart = stationStart;
		}
		public String getStationInterval() {
			return stationInterval;
		}
		public void setStationInterval(String stationInterval) {
			this.stationInterval = stationInterval;
		}
		public String getOffsetLeft() {
			return offsetLeft;
		}
		public void setOffsetLeft(String offsetLeft) {
			this.offsetLeft = offsetLeft;
		}
		public String getOffsetRight() {
			return offsetRight;
		}
		public void setOffsetRight(String offsetRight) {
			this.offsetRight = offsetRight;
		}
		public String getModDate() {
			return modDate;
		}
		public void setModDate(String modDate) {
			this.modDate = modDate;
		}
		
	/**
	 * Overwrites this instance in place and returns it, so callers can chain it after the
	 * constructor. A null argument returns null and leaves the fields untouched.
	 */
	public PolarisDesignIpExtVO convertJsonToClass(JSONObject o){
		if(o == null) return null;
		
		// Fields are assigned one at a time. If a getter throws, the exception is only printed,
		// the fields set before it keep their new values and the later ones keep their old ones.
		try {
			this.workIndex = (o.has("workIndex")) ? o.getInt("workIndex") : -1;
			this.stationStart = (o.has("stationStart")) ? o.getString("stationStart") : "";
			this.stationInterval = (o.has("stationInterval")) ? o.getString("stationInterval") : "";
			this.offsetLeft = (o.has("offsetLeft")) ? o.getString("offsetLeft") : "";
			this.offsetRight = (o.has("offsetRight")) ? o.getString("offsetRight") : "";
			this.modDate = (o.has("modDate")) ? o.getString("modDate") : "";
			
		}catch (Exception e) {
            e.printStackTrace();
        }

		return this;
	}

	/**
	 * Writes into the given object, or into a new one when it is null, and returns that same
	 * object. put replaces any existing value under the same key.
	 */
	public JSONObject convertClassToJson(JSONObject o){
		if(o == null) o = new JSONObject();

		try {
			o.put("workIndex",workIndex);
			o.put("stationStart" , stationStart);
			o.put("stationInterval" , stationInterval);
			o.put("offsetLeft" , offsetLeft);
			o.put("offsetRight" , offsetRight);
			o.put("modDate" , modDate);

		}catch (Exception e) {
			e.printStackTrace();
		}
		
		return o;
	}
}
