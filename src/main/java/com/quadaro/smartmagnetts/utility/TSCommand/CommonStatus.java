/*
 * Holds the instrument's display settings (distance unit, angle unit, vertical and horizontal
 * angle display) as integers, with named codes for each. setStatus reads them from a
 * four-character string and getStatus writes them back the same way. setData is an empty hook that
 * MBATT_BatteryLevel overrides to parse its own reply.
 */
package com.quadaro.smartmagnetts.utility.TSCommand;

import com.quadaro.fisdrone.utility.Util;

public class CommonStatus {
	/*
	Unit Status
	Format:
		<DIST_UNIT><ANGLE_UNIT><VA_DISP><HA_DISP>
			<DIST_UNIT>
		0: Meter
		1: Feet
			<ANGLE_UNIT>
		0: Degree
		1: Gon
		2: Mil
		10: DMS
			<VA_DISP>
		0: Zenith zero
		1: Horizon zero
		2: Horizon ±90
			<HA_DISP>
		0: Right
		1: Left
	 */
	public static final int DIST_UNIT_METER = 0;
	/**
	 * The setters accept any int without checking it against these codes.
	 */
	public static final int DIST_UNIT_FEET = 1;
	public static final int ANGLE_UNIT_DEGREE = 0;	// DEG
	public static final int ANGLE_UNIT_GON = 1;
	public static final int ANGLE_UNIT_MIL = 2;
	public static final int ANGLE_UNIT_DMS = 10;
	public static final int VA_DISP_ZENITH_0 = 0;
	public static final int VA_DISP_HORZ_0 = 1;	
	public static final int VA_DISP_HORZ_90 = 2;
	public static final int HA_DISP_RIGHT = 0;
	public static final int HA_DISP_LEFT = 1;
	
	/**
	 * Every field starts at 0, which is the first code of each group; noUse is not part of the
	 * status string.
	 */
	protected int distUnit = 0;
	protected int angleUnit = DIST_UNIT_METER;
	protected int vaDisp = ANGLE_UNIT_DEGREE;
	protected int haDisp = VA_DISP_ZENITH_0;
	protected int noUse = HA_DISP_RIGHT;
	
	/**
	 * Only a string of exactly four characters is read; any other length leaves every field
	 * unchanged. Each character is parsed on its own, so "0101" sets distUnit 0, angleUnit 1,
	 * vaDisp 0 and haDisp 1. If a parse throws, fields already assigned keep their new values and
	 * the rest keep their old ones.
	 */
	protected void setStatus(String sts) {
		try {
			if(sts.length() == 4) {
				distUnit = Util.convertStrToInteger(sts.charAt(0)+"");
				angleUnit = Util.convertStrToInteger(sts.charAt(1)+"");
				vaDisp = Util.convertStrToInteger(sts.charAt(2)+"");
				haDisp = Util.convertStrToInteger(sts.charAt(3)+"");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	protected String getStatus() {
		// The leading "" turns + into string joining, so fields 0,1,0,1 give "0101" rather than
		// the sum 2.
		return distUnit + "" + angleUnit + vaDisp + haDisp;
	}

	/**
	 * Reads the instrument's reply to this command into the fields; each command class parses its
	 * own reply format.
	 */
	public void setData(String data) {
	}

	public  int getDistUnit() {
		return distUnit;
	}

	public void setDistUnit(int distUnit) {
		this.distUnit = distUnit;
	}

	public int getAngleUnit() {
		return angleUnit;
	}

	public void setAngleUnit(int ha_angleUnit) {
		this.angleUnit = ha_angleUnit;
	}	
	
	public int getVaDisp() {
		return vaDisp;
	}

	public void setVaDisp(int vaDisp) {
		this.vaDisp = vaDisp;
	}

	public int getHaDisp() {
		return haDisp;
	}

	public void setHaDisp(int haDisp) {
		this.haDisp = haDisp;
	}

	public int getNoUse() {
		return noUse;
	}

	public void setNoUse(int noUse) {
		this.noUse = noUse;
	}
}
