/*
 * Holds the work's coordinate settings as integer codes, a background map choice and two
 * calibration parameter objects that stay null until assigned; layeroperation.Save_Job sends these
 * codes and their sum to the server.
 */
package com.quadaro.magnetlib.setup;

import com.quadaro.magnetlib.geo.CalibParameters;

import java.io.Serializable;

public class coord implements Serializable {

	public map workMap;
	public int workEllipsoid;
	public int workCoord;
	public int workProjection;
	public int workGeoid;
	public int workCalib;
	public CalibParameters parameter;
	public CalibParameters parameter_map;
	
	public coord() {
		workMap = new map();
		workEllipsoid = 10;
		workCoord = 10100;
		workProjection = 200;
		workGeoid = 400;
		workCalib = 100;
		
		parameter = null;
		parameter_map = null;
	}
	
	/**
	 * Resets the codes and the map choice; the projection becomes 400, not the constructor's 200.
	 */
	public void init() {
		workEllipsoid = 10;
		workCoord = 10100;
		workProjection = 400;
		workGeoid = 400;
		workCalib = 100;
		workMap.init();
	}
	
}
