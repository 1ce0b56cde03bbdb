/*
 * Holds one GCP-to-photo match: a ground point's N/E/Z, its pixel position in a named photo, and
 * database keys plus soft-delete fields. createByStr reads a tab-separated row in the order E, N,
 * Z, pixel X, pixel Y, photo name, GCP name. getGcpMatchStr writes the same order with fixed
 * decimals and Z minus geoidH.
 */
package com.quadaro.polarisms.entity.pdc.gcp;

import com.quadaro.fisdrone.utility.Util;

import java.text.DecimalFormat;
import java.util.Date;

public class PdcGcpMatchInfo {
	private int idx = -1;
	private int gcpInfoIdx = -1;
	/**
	 * Compared against measurepoint.getMpIndex() by PdcGcpInfo to find a point's matches.
	 */
	private int gcpIdx = -1;		//mp_idx
	private String gcpName = "";
	private double n = 0;			//"+N
	private double e = 0;			//"+E
	private double z = 0;			//"+Z
	/**
	 * Set by PdcGcpInfo.getGcpMatchStr before writing; parsing leaves it 0, and copyData does not
	 * copy it.
	 */
	double geoidH = 0;				//gcp geoidHeight
	private String photoName = "";
	private double pxX = 0;			//픽셀X
	private double pxY = 0;			//픽셀Y
	private int delFlag = 0;
	private Date delDate = null;
	

	public static PdcGcpMatchInfo createByStr(String gcpMatchStr) {
		if(gcpMatchStr == null) {
			return null;
		}
		if( "".equals(gcpMatchStr.trim())) {
			return null;
		}

		String[] row = null;
		// A row with no tab yields null. Fewer than seven columns throws on indexing and also
		// yields null; extra columns are ignored.
		if(gcpMatchStr.contains("\t")) {
			row = gcpMatchStr.split("\t",-1);
		}

		if(row == null) {
			return null;
		}

		try {
			PdcGcpMatchInfo pdcGcpMatchInfo = new PdcGcpMatchInfo();
			pdcGcpMatchInfo.setE(Util.convertStrToDouble(row[0]));		//"+E
			pdcGcpMatchInfo.setN(Util.convertStrToDouble(row[1]));		//"+N
			pdcGcpMatchInfo.setZ(Util.convertStrToDouble(row[2]));		//"+Z
			pdcGcpMatchInfo.setPxX(Util.convertStrToDouble(row[3]));	//"픽셀X
			pdcGcpMatchInfo.setPxY(Util.convertStrToDouble(row[4]));	//"픽셀Y
			pdcGcpMatchInfo.setPhotoName(row[5]);						//photoName
			pdcGcpMatchInfo.setGcpName(row[6]);							//gcp이름
			return pdcGcpMatchInfo;
		}catch(Exception e) {
			return null;
		}
	}
	
	/**
	 * Coordinates are written with 7 decimals, and Z and pixels with 3, with no trailing tab or
	 * newline.
	 */
	public String getGcpMatchStr() {
		StringBuffer sb = new StringBuffer();
		
		sb.append(decimal(e, 7));
		sb.append("\t");
		sb.append(decimal(n, 7));
		sb.append("\t");
		// Example: z 105.2 and geoidH 25.1234 give 80.0766, written as "80.077".
		sb.append(decimal(z-geoidH, 3));	//geoidH를 빼서 저장, 소수점 3자리
		sb.append("\t");
		sb.append(decimal(pxX, 3));
		sb.append("\t");
		sb.append(decimal(pxY, 3));
		sb.append("\t");
		sb.append(photoName);
		
		sb.append("\t");
		sb.append(gcpName);

		return sb.toString();
	}

	/**
	 * Digits 0 to 6 choose a pattern with that many decimals; any other value, including 7, keeps
	 * the 7-decimal pattern. DecimalFormat rounds half-even by default.
	 */
	private String decimal(double val, int digit) {
		String format = "0.0000000";
		switch(digit) {
			case 0: format = "0"; break;
			case 1: format = "0.0"; break;
			case 2: format = "0.00"; break;
			case 3: format = "0.000"; break;
			case 4: format = "0.0000"; break;
			case 5: format = "0.00000"; break;
			case 6: format = "0.000000"; break;
			default:;
		}
		// Values within 1e-12 of zero, including -0.0, are written as plain zero.
		if(Math.abs(val) <= 1e-12) {
			val = 0.0;
		}
		try{
			DecimalFormat df = new DecimalFormat(format);
			return df.format(val);
		}catch(Exception e) {
			// If formatting throws, the value is written unformatted with String.valueOf.
			return String.valueOf(val);
		}
	}
	
	/**
	 * Copies every stored field, including idx, but not geoidH. delDate is cloned so the two
	 * objects do not share one Date. A null argument throws at the first read, which is caught, so
	 * no field changes.
	 */
	public void copyData(PdcGcpMatchInfo matchInfo) {
		try {
			this.idx = matchInfo.getIdx();
			this.gcpInfoIdx = matchInfo.getGcpInfoIdx();
			this.gcpIdx = matchInfo.getGcpIdx();
			this.gcpName = matchInfo.getGcpName();
			this.n = matchInfo.getN();
			this.e = matchInfo.getE();
			this.z = matchInfo.getZ();
			this.photoName = matchInfo.getPhotoName();
			this.pxX = matchInfo.getPxX();
			this.pxY = matchInfo.getPxY();
			this.delFlag = matchInfo.getDelFlag();
			Date paramDelDate = matchInfo.getDelDate();
			this.delDate = (paramDelDate == null ? null  : (Date)paramDelDate.clone());
		}catch(Exception e) {
			e.printStackTrace();
		}

	}

	public int getIdx() {
		return idx;
	}

	public void setIdx(int idx) {
		this.idx = idx;
	}

	public int getGcpInfoIdx() {
		return gcpInfoIdx;
	}

	public void setGcpInfoIdx(int gcpInfoIdx) {
		this.gcpInfoIdx = gcpInfoIdx;
	}

	public int getGcpIdx() {
		return gcpIdx;
	}

	public void setGcpIdx(int gcpIdx) {
		this.gcpIdx = gcpIdx;
	}

	public String getGcpName() {
		return gcpName;
	}

	public void setGcpName(String gcpName) {
		this.gcpName = gcpName;
	}

	public double getN() {
		return n;
	}

	public void setN(double n) {
		this.n = n;
	}

	public double getE() {
		return e;
	}

	public void setE(double e) {
		this.e = e;
	}

	public double getZ() {
		return z;
	}

	public void setZ(double z) {
		this.z = z;
	}

	public String getPhotoName() {
		return photoName;
	}

	public void setPhotoName(String photoName) {
		this.photoName = photoName;
	}

	public double getPxX() {
		return pxX;
	}

	public void setPxX(double pxX) {
		this.pxX = pxX;
	}

	public double getPxY() {
		return pxY;
	}

	public void setPxY(double pxY) {
		this.pxY = pxY;
	}

	public int getDelFlag() {
		return delFlag;
	}

	public void setDelFlag(int delFlag) {
		this.delFlag = delFlag;
	}

	public Date getDelDate() {
		return delDate;
	}

	public void setDelDate(Date delDate) {
		this.delDate = delDate;
	}

	public double getGeoidH() {
		return geoidH;
	}

	public void setGeoidH(double geoidH) {
		this.geoidH = geoidH;
	}
}
