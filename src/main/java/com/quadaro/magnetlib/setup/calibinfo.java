/*
 * Plain data holder for one point: name, latitude, longitude and height, plus two type strings
 * defaulting to "GRID" and "NONE".
 */
package com.quadaro.magnetlib.setup;

public class calibinfo {
	public String point_type;
	public String point_name;
	public double point_lat;
	public double point_lon;
	public double point_height;
	public String hv_type;

	public calibinfo() {
		point_type = "GRID";
		point_name = "";
		point_lat = 0;
		point_lon = 0;
		point_height = 0;
		hv_type = "NONE";
	}

}
