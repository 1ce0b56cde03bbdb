/*
 * Holds display settings: a position format defaulting to "ddd.mmss", printf-style patterns giving
 * two decimals for angles and three for distances and coordinates, zeroed axis offsets and antenna
 * heights, and a null calibration parameter object.
 */
package com.quadaro.magnetlib.setup;

import com.quadaro.magnetlib.geo.Parameters7;

import java.io.Serializable;

public class displayvalue implements Serializable {

	public String PositionFormat;
	public String angleFormat;
	public String distanceFormat;
	public String coordFormat;
	
	public Parameters7 calibParameter;
	public double offset_x;
	public double offset_y;
	public double offset_z;
	public double antenna_h;
	public double antenna_offset_h;
	
	public displayvalue() {
		PositionFormat = "ddd.mmss";
		angleFormat = "%.2f";
		distanceFormat = "%.3f";
		coordFormat = "%.3f";
		calibParameter = null;
		offset_x = 0;
		offset_y = 0;
		offset_z = 0;
		antenna_h = 0;
		antenna_offset_h = 0;
	}
}
