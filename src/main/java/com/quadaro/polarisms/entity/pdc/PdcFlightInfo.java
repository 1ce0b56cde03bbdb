/*
 * Holds the state of one flight (home and drone positions, altitude, speed, direction, area and
 * image counts) and turns it into a multi-line status text. Callers fill the fields through
 * setters, call calcDistDrone after the home or drone N/E values change so the home-to-drone
 * distance is current, then call getInfoStr. A NaN value is treated as "not yet known" and shown
 * as "(-)".
 */
package com.quadaro.polarisms.entity.pdc;

import com.quadaro.fisdrone.utility.ConstantValue.ConstantValueBase;
import com.quadaro.fisdrone.utility.Util;
import com.quadaro.polarisms.R;

public class PdcFlightInfo {
	
	/**
	 * Home latitude and longitude start as NaN, meaning no home point is set; calcDistDrone does
	 * nothing until both hold real numbers.
	 */
	private double homeLat = Double.NaN;
	private double homeLon = Double.NaN;
	private double homeAlt = 0;
	/**
	 * calcDistDrone subtracts the drone N/E from these home N/E values, so both pairs must be in
	 * the same planar grid and unit.
	 */
	private double homeN = 0;
	private double homeE = 0;
	
	private double droneLat = 0;
	private double droneLon = 0;
	private double droneAlt = 0;
	private double droneN = 0;
	private double droneE = 0;
	
	/**
	 * NaN until calcDistDrone succeeds or setDistHomeDrone is called; altitude, speed and
	 * direction follow the same NaN rule in getInfoStr.
	 */
	private double distHomeDrone = Double.NaN;
	private double flightAlt = Double.NaN;
	private double flightSpeed = Double.NaN;
	private double flightDir = Double.NaN;
	
	/**
	 * getInfoStr prints only areaHa; area is kept for callers.
	 */
	private double area = 0;
	private double areaHa = 0;
	
	private int pointNum = 0;
	private int totalNum = 0;
	
	///( Info Text
	private StringBuilder mStringBuilder = null;
	///)
	
	public void calcDistDrone() {
		try {
			// Returns early, keeping the previous distHomeDrone, when either home latitude or
			// longitude is NaN. Otherwise takes the 2D Euclidean distance, e.g. home N=0,E=0 and
			// drone N=3,E=4 give 5.
			if(Double.isNaN(homeLat) || Double.isNaN(homeLon)) {
				return;
			}else {
				double dx = homeN - droneN;
				double dy = homeE - droneE;
				distHomeDrone = Math.sqrt(dx*dx + dy*dy);
			}
		}catch (Exception e) {
			e.printStackTrace();
			// Any exception resets the distance to NaN, so the info text shows "(-)".
			distHomeDrone = Double.NaN;
		}
	}
	
	/**
	 * Builds six labelled lines in fixed order: area in ha with 2 decimals, image count,
	 * home-drone distance, altitude and speed with 2 decimals, direction with 0 decimals. Labels
	 * and units come from string resources, and each call replaces the builder with a new one.
	 */
	public String getInfoStr() {
		String result = "";
		try {
			mStringBuilder = new StringBuilder();
			///( 면적
			mStringBuilder.append(ConstantValueBase.getString(R.string.pdc_info_area)+" : ");
			mStringBuilder.append(Util.AppPointDecimalString(areaHa, 2));
			mStringBuilder.append(ConstantValueBase.getString(R.string.pdc_info_unit_ha));
			mStringBuilder.append("\n");
			///) 면적
			///( 이미지 개수
			mStringBuilder.append(ConstantValueBase.getString(R.string.pdc_info_num)+" : ");
			// pointNum 12 and totalNum 40 print "12/40"; 40 and 40 print just "40".
			if(pointNum == totalNum) {
				mStringBuilder.append(""+totalNum);
			}else {
				mStringBuilder.append(pointNum+"/"+totalNum);
			}
			mStringBuilder.append(ConstantValueBase.getString(R.string.pdc_unit_image));
			mStringBuilder.append("\n");
			///) 이미지 개수
			///( 드론 기준좌표 간 거리
			mStringBuilder.append(ConstantValueBase.getString(R.string.pdc_info_dist_drone)+" : ");
			// For NaN, "(-)" is printed but the unit is still appended after it.
			if(Double.isNaN(distHomeDrone)) {
				mStringBuilder.append("(-)");
			}else {
				mStringBuilder.append(Util.AppPointDecimalString(distHomeDrone, 2));
			}
			mStringBuilder.append(ConstantValueBase.getString(R.string.unit_m));
			mStringBuilder.append("\n");
			///) 드론 기준좌표 간 거리
			///( 비행 고도 (m)
			mStringBuilder.append(ConstantValueBase.getString(R.string.pdc_info_flight_alt)+" : ");
			if(Double.isNaN(this.flightAlt)) {
				mStringBuilder.append("(-)");
			}else {
				mStringBuilder.append(Util.AppPointDecimalString(flightAlt, 2));
			}
			mStringBuilder.append(ConstantValueBase.getString(R.string.unit_m));
			mStringBuilder.append("\n");
			///) 비행 고도 (m)
			///( 비행 속도 (m/sec)
			mStringBuilder.append(ConstantValueBase.getString(R.string.pdc_info_flight_speed)+" : ");
			if(Double.isNaN(this.flightSpeed)) {
				mStringBuilder.append("(-)");
			}else {
				mStringBuilder.append(Util.AppPointDecimalString(flightSpeed, 2));
			}
			mStringBuilder.append(ConstantValueBase.getString(R.string.pdc_unit_mps));
			mStringBuilder.append("\n");
			///) 비행 속도 (m/sec)
			///( 비행 방향 (degree)
			mStringBuilder.append(ConstantValueBase.getString(R.string.pdc_info_flight_dir)+" : ");
			if(Double.isNaN(this.flightDir)) {
				mStringBuilder.append("(-)");
			}else {
				mStringBuilder.append(Util.AppPointDecimalString(flightDir, 0));
			}
			// The last line gets no newline, so the text ends with the degree unit.
			mStringBuilder.append(ConstantValueBase.getString(R.string.unit_angle_d));
			///) 비행 방향 (degree)
			
			result = mStringBuilder.toString();
		}catch (Exception e) {
			e.printStackTrace();
			
			// Returns whatever was appended before the failure, giving a truncated text rather
			// than an empty one.
			result = mStringBuilder.toString();
		}
		
		return result;
	}

	public double getHomeLat() {
		return homeLat;
	}
	public void setHomeLat(double homeLat) {
		this.homeLat = homeLat;
	}
	
	public double getHomeLon() {
		return homeLon;
	}
	public void setHomeLon(double homeLon) {
		this.homeLon = homeLon;
	}
	
	public double getHomeAlt() {
		return homeAlt;
	}
	public void setHomeAlt(double homeAlt) {
		this.homeAlt = homeAlt;
	}
	
	public double getHomeN() {
		return homeN;
	}
	public void setHomeN(double homeN) {
		this.homeN = homeN;
	}
	
	public double getHomeE() {
		return homeE;
	}
	public void setHomeE(double homeE) {
		this.homeE = homeE;
	}
	
	public double getDroneLat() {
		return droneLat;
	}
	public void setDroneLat(double droneLat) {
		this.droneLat = droneLat;
	}
	
	public double getDroneLon() {
		return droneLon;
	}
	public void setDroneLon(double droneLon) {
		this.droneLon = droneLon;
	}
	
	public double getDroneAlt() {
		return droneAlt;
	}
	public void setDroneAlt(double droneAlt) {
		this.droneAlt = droneAlt;
	}
	
	public double getDroneN() {
		return droneN;
	}
	public void setDroneN(double droneN) {
		this.droneN = droneN;
	}
	
	public double getDroneE() {
		return droneE;
	}
	public void setDroneE(double droneE) {
		this.droneE = droneE;
	}

	public double getDistHomeDrone() {
		return distHomeDrone;
	}
	public void setDistHomeDrone(double distHomeDrone) {
		this.distHomeDrone = distHomeDrone;
	}
	
	public double getFlightAlt() {
		return this.flightAlt;
	}
	public void setFlightAlt(double flightAlt) {
		this.flightAlt = flightAlt;
	}
	
	public double getFlightSpeed() {
		return flightSpeed;
	}
	public void setFlightSpeed(double flightSpeed) {
		this.flightSpeed = flightSpeed;
	}
	
	public double getFlightDir() {
		return flightDir;
	}
	public void setFlightDir(double flightDir) {
		this.flightDir = flightDir;
	}
	
	public double getArea() {
		return area;
	}
	public void setArea(double area) {
		this.area = area;
	}
	
	public double getAreaHa() {
		return areaHa;
	}
	public void setAreaHa(double areaHa) {
		this.areaHa = areaHa;
	}
	
	public int getPointNum() {
		return pointNum;
	}
	public void setPointNum(int pointNum) {
		this.pointNum = pointNum;
	}
	
	public int getTotalNum() {
		return totalNum;
	}
	public void setTotalNum(int totalNum) {
		this.totalNum = totalNum;
	}
	
}
