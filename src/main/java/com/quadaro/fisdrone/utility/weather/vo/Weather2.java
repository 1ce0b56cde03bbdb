/*
 * Holds one weather reading as plain fields, with date and time stored as strings that start empty
 * and the numeric values starting at 0.0, each read and written through its own getter and setter.
 * Two methods build display text from the stored wind values: resultWind returns the speed, and
 * resultWindDirection maps the VEC angle onto sixteen Korean compass labels.
 */
package com.quadaro.fisdrone.utility.weather.vo;

public class Weather2 {
	
	private String baseDate = "";//발표날짜
	private String baseTime = "";//발표시간
	private double T1H = 0.0;//기온
	private double RN1 = 0.0;//1시간 강수량
	private double UUU = 0.0;//풍향(U) -> VEC
	private double VVV = 0.0;//풍향(V) -> VEC
	private double REH = 0.0;//습도
	private double PTY = 0.0;//강수형태
	private double VEC = 0.0;//풍향
	private double WSD = 0.0;//풍속
	
	
	public String getBaseDate() {
		return baseDate;
	}
	public void setBaseDate(String baseDate) {
		this.baseDate = baseDate;
	}
	
	
	public String getBaseTime() {
		return baseTime;
	}
	public void setBaseTime(String baseTime) {
		this.baseTime = baseTime;
	}
	
	
	public double getT1H() {
		return T1H;
	}
	public void setT1H(double t1h) {
		T1H = t1h;
	}
	
	
	public double getRN1() {
		return RN1;
	}
	public void setRN1(double rn1) {
		RN1 = rn1;
	}
	
	
	public double getUUU() {
		return UUU;
	}
	public void setUUU(double uuu) {
		UUU = uuu;
	}
	

	public double getVVV() {
		return VVV;
	}
	public void setVVV(double vvv) {
		VVV = vvv;
	}
	
	
	public double getREH() {
		return REH;
	}
	public void setREH(double reh) {
		REH = reh;
	}
	
	
	public double getPTY() {
		return PTY;
	}
	public void setPTY(double pty) {
		PTY = pty;
	}
	
	
	public double getVEC() {
		return VEC;
	}
	public void setVEC(double vec) {
		VEC = vec;
	}
	
	
	public double getWSD() {
		return WSD;
	}
	public void setWSD(double wsd) {
		WSD = wsd;
	}
	
	
	
	/**
	 * Every branch produces the same text, the speed's default double-to-string form, so 3.5
	 * yields "3.5".
	 */
	public String resultWind() {
		String result = "";
		if(getWSD()<4){
			result = getWSD()+"";
		}else if (getWSD()<9){
			result = getWSD()+"";
		}else {
			result = getWSD()+"";
		}
		return result;
	}
	
	public String resultWindDirection() {
		String result = "";
		// Adding 11.25, half of a 22.5-degree sector, centres each sector on its compass point
		// before the cast truncates; for example VEC 30 gives 41.25/22.5 = 1.83, index 1; an index
		// with no case, such as 18 from VEC 400, leaves the result empty.
		int direction = (int)((getVEC()+11.25)/22.5);
		switch(direction) {
		case 0:
		// Index 16 covers VEC from 348.75 up to 371.25, wrapping those angles back to the north
		// label.
		case 16:
			result = "북";
			break;		
		case 1:
			result = "북북동";
			break;
		case 2:
			result = "북동";
			break;
		case 3:
			result = "동북동";
			break;
		case 4:
			result = "동";
			break;
		case 5:
			result = "동남동";
			break;
		case 6:
			result = "남동";
			break;
		case 7:
			result = "남남동";
			break;
		case 8:
			result = "남";
			break;
		case 9:
			result = "남남서";
			break;
		case 10:
			result = "남서";
			break;
		case 11:
			result = "서남서";
			break;
		case 12:
			result = "서";
			break;
		case 13:
			result = "서북서";
			break;
		case 14:
			result = "북서";
			break;
		case 15:
			result = "북북서";
			break;		
		}
		
		return result;
	}

}
