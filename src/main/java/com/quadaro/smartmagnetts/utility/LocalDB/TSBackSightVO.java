/*
 * Stores one setup's columns as plain fields behind getters and setters, plus linked TSDataVO
 * records that are not columns. calcBackSightData is the only logic: from the stored instrument
 * and backsight values and the scale, it rebuilds calcTsData, measureTsData and errorTsData, which
 * have getters but no setters, and with scaleAuto it may overwrite scale. clone gives a copy whose
 * dates are new Date objects and whose linked records are replaced by their clone() results.
 */
package com.quadaro.smartmagnetts.utility.LocalDB;

import java.util.Date;
import java.util.Vector;

/**
 * A total station setup (TSBackSightDB row): the instrument point, the backsight point or
 * azimuth, the measured backsight record and the values worked out from it. Angles in degrees,
 * distances in metres.
 */
public class TSBackSightVO implements Cloneable {
	private int idx = -1;
	private int jobIdx = -1;
	private String instName = "";
	private double instN = 0;
	private double instE = 0;
	private double instZ = 0;
	private double instHeight = 0;
	private String bsName = "";
	private double bsN = 0;
	private double bsE = 0;
	private double bsZ = 0;
	private double bsHeight = 0;
	private int bsDataIdx = -1;
	private double azimuth = 0;
	private String circle = "";
	private String haError = "";
	/**
	 * Starts at 1.0, so measured distances are used unchanged until the scale is set or computed.
	 */
	private double scale = 1.0;
	private String offsetN = "0";
	private String offsetE = "0";
	private String offsetZ = "0";
	private Date regDate = null;
	private int delFlag = 0;
	private Date delDate = null;
	private String note = "";
	private int scaleFlag = 0;
	private boolean bsAzimuthMode = false;
	private int haSetFlag = 0;
	private boolean distMeasureFlag = false;
	private int bsType = 0;

	// linked records, not columns
	private TSDataVO bsMeasureData = null;
	private Vector<TSDataVO> resectionList = null;

	// worked out by calcBackSightData
	private TSDataVO calcTsData = null;
	private TSDataVO measureTsData = null;
	private TSDataVO errorTsData = null;

	@Override
	public TSBackSightVO clone() {
		// super.clone copies the primitives and string references; the dates and records are then
		// replaced so the copy does not share those objects.
		try {
			TSBackSightVO vo = (TSBackSightVO) super.clone();
			vo.regDate = regDate == null ? null : new Date(regDate.getTime());
			vo.delDate = delDate == null ? null : new Date(delDate.getTime());
			vo.bsMeasureData = bsMeasureData == null ? null : bsMeasureData.clone();
			vo.calcTsData = calcTsData == null ? null : calcTsData.clone();
			vo.measureTsData = measureTsData == null ? null : measureTsData.clone();
			vo.errorTsData = errorTsData == null ? null : errorTsData.clone();
			if (resectionList != null) {
				vo.resectionList = new Vector<>();
				for (TSDataVO d : resectionList) {
					vo.resectionList.add(d.clone());
				}
			}
			return vo;
		} catch (CloneNotSupportedException ex) {
			// Cannot happen, since the class implements Cloneable; the wrapping only satisfies the
			// checked exception.
			throw new AssertionError(ex);
		}
	}

	/**
	 * Trims before parsing, so " 12.5 " gives 12.5; null, empty or unparsable text gives 0 instead
	 * of throwing.
	 */
	private static double toDouble(String s) {
		if (s == null) {
			return 0;
		}
		try {
			return Double.parseDouble(s.trim());
		} catch (Exception ex) {
			return 0;
		}
	}

	private static double normDegree(double deg) {
		// Java's % keeps the sign, so -30 stays -30 and the add brings it to 330; 725 becomes 5.
		deg %= 360;
		if (deg < 0) {
			deg += 360;
		}
		return deg;
	}

	/**
	 * Works out the backsight from a measurement of it. calcTsData holds what the instrument should
	 * read on the backsight (HA = azimuth of the backsight, and from the coordinates HD, VD, SD, VA),
	 * measureTsData the measurement with the backsight position it gives (the circle oriented to
	 * the azimuth, distances times the scale), errorTsData measured minus calculated. With
	 * scaleAuto the scale becomes the calculated over the measured horizontal distance. In
	 * azimuth mode the backsight has no coordinates, so only the angle is checked.
	 */
	public void calcBackSightData(TSDataVO measure, boolean scaleAuto, boolean azimuthMode) {
		if (measure == null) {
			return;
		}
		// The instrument height is added, so vertical differences are taken from the instrument's
		// axis, not the ground point.
		double instZh = instZ + instHeight;

		// calculated backsight observation
		TSDataVO calc = new TSDataVO();
		calc.setName(bsName);
		double az;
		double calcHd = 0, calcVd = 0;
		// In azimuth mode the stored azimuth is used, and HD and VD stay 0, so SD and VA are 0
		// too.
		if (azimuthMode) {
			az = normDegree(azimuth);
		} else {
			double dN = bsN - instN;
			double dE = bsE - instE;
			calcHd = Math.sqrt(dN * dN + dE * dE);
			calcVd = (bsZ + bsHeight) - instZh;
			// atan2(dE, dN) gives a bearing from north toward east: dN 100 and dE 100 give 45; dN
			// 0 and dE -50 give -90, normalised to 270. Coincident points fall back to the stored
			// azimuth.
			az = (dN == 0 && dE == 0) ? normDegree(azimuth) : normDegree(Math.toDegrees(Math.atan2(dE, dN)));
			calc.setN(bsN);
			calc.setE(bsE);
			calc.setZ(bsZ);
		}
		double calcSd = Math.sqrt(calcHd * calcHd + calcVd * calcVd);
		calc.setHa("" + az);
		calc.setHd("" + calcHd);
		calc.setVd("" + calcVd);
		calc.setSd("" + calcSd);
		// VA is measured from the vertical: HD 100 with VD 0 gives 90, and HD 100 with VD 100
		// gives 45.
		calc.setVa("" + (azimuthMode ? 0 : Math.toDegrees(Math.atan2(calcHd, calcVd))));
		calc.setHeight(bsHeight);

		// measured observation
		double mSd = toDouble(measure.getSd());
		double mVa = toDouble(measure.getVa());
		double mHa = toDouble(measure.getHa());
		// A missing HD or VD is derived from SD and VA: SD 100 at VA 90 gives HD 100 and a VD of
		// about 0.
		double mHd = measure.getHd() == null || measure.getHd().length() == 0 ? mSd * Math.sin(Math.toRadians(mVa)) : toDouble(measure.getHd());
		double mVd = measure.getVd() == null || measure.getVd().length() == 0 ? mSd * Math.cos(Math.toRadians(mVa)) : toDouble(measure.getVd());

		// The scale is set only with coordinates and positive distances on both sides: calcHd 100
		// and mHd 99.98 give about 1.0002; otherwise the stored scale stays.
		if (scaleAuto && !azimuthMode && calcHd > 0 && mHd > 0) {
			scale = calcHd / mHd;
		}

		// The measured record is a clone, with HD and VD replaced by the values used here.
		TSDataVO meas = measure.clone();
		meas.setHd("" + mHd);
		meas.setVd("" + mVd);
		double dist = mHd * scale;
		meas.setN(instN + dist * Math.cos(Math.toRadians(mHa)));
		meas.setE(instE + dist * Math.sin(Math.toRadians(mHa)));
		// Z is the ground under the backsight: the instrument axis plus VD, minus the target
		// height.
		meas.setZ(instZh + mVd - bsHeight);

		// error: measured minus calculated
		TSDataVO err = new TSDataVO();
		// The error is folded into (-180, 180]: measured 350 against an azimuth of 10 gives 340,
		// then -20.
		double haErr = mHa - az;
		while (haErr > 180) haErr -= 360;
		while (haErr <= -180) haErr += 360;
		err.setHa("" + haErr);
		// In azimuth mode only the angle error means anything; the distances are zeroed, and N, E
		// and Z are left unset on the error record.
		if (azimuthMode) {
			err.setSd("0");
			err.setHd("0");
			err.setVd("0");
			err.setVa("0");
		} else {
			err.setSd("" + (mSd * scale - calcSd));
			err.setHd("" + (dist - calcHd));
			err.setVd("" + (mVd - calcVd));
			err.setVa("" + (mVa - toDouble(calc.getVa())));
			err.setN(meas.getN() - bsN);
			err.setE(meas.getE() - bsE);
			err.setZ(meas.getZ() - bsZ);
		}

		// All three results are replaced together at the end; a null measure returns early and
		// leaves the previous results and the scale untouched.
		calcTsData = calc;
		measureTsData = meas;
		errorTsData = err;
	}

	public int getIdx() { return idx; }
	public void setIdx(int idx) { this.idx = idx; }
	public int getJobIdx() { return jobIdx; }
	public void setJobIdx(int jobIdx) { this.jobIdx = jobIdx; }
	public String getInstName() { return instName; }
	public void setInstName(String instName) { this.instName = instName; }
	public double getInstN() { return instN; }
	public void setInstN(double instN) { this.instN = instN; }
	public double getInstE() { return instE; }
	public void setInstE(double instE) { this.instE = instE; }
	public double getInstZ() { return instZ; }
	public void setInstZ(double instZ) { this.instZ = instZ; }
	public double getInstHeight() { return instHeight; }
	public void setInstHeight(double instHeight) { this.instHeight = instHeight; }
	public String getBsName() { return bsName; }
	public void setBsName(String bsName) { this.bsName = bsName; }
	public double getBsN() { return bsN; }
	public void setBsN(double bsN) { this.bsN = bsN; }
	public double getBsE() { return bsE; }
	public void setBsE(double bsE) { this.bsE = bsE; }
	public double getBsZ() { return bsZ; }
	public void setBsZ(double bsZ) { this.bsZ = bsZ; }
	public double getBsHeight() { return bsHeight; }
	public void setBsHeight(double bsHeight) { this.bsHeight = bsHeight; }
	public int getBsDataIdx() { return bsDataIdx; }
	public void setBsDataIdx(int bsDataIdx) { this.bsDataIdx = bsDataIdx; }
	public double getAzimuth() { return azimuth; }
	public void setAzimuth(double azimuth) { this.azimuth = azimuth; }
	public String getCircle() { return circle; }
	public void setCircle(String circle) { this.circle = circle; }
	public String getHaError() { return haError; }
	public void setHaError(String haError) { this.haError = haError; }
	public double getScale() { return scale; }
	public void setScale(double scale) { this.scale = scale; }
	public String getOffsetN() { return offsetN; }
	public void setOffsetN(String offsetN) { this.offsetN = offsetN; }
	public String getOffsetE() { return offsetE; }
	public void setOffsetE(String offsetE) { this.offsetE = offsetE; }
	public String getOffsetZ() { return offsetZ; }
	public void setOffsetZ(String offsetZ) { this.offsetZ = offsetZ; }
	public Date getRegDate() { return regDate; }
	public void setRegDate(Date regDate) { this.regDate = regDate; }
	public int getDelFlag() { return delFlag; }
	public void setDelFlag(int delFlag) { this.delFlag = delFlag; }
	public Date getDelDate() { return delDate; }
	public void setDelDate(Date delDate) { this.delDate = delDate; }
	public String getNote() { return note; }
	public void setNote(String note) { this.note = note; }
	public int getScaleFlag() { return scaleFlag; }
	public void setScaleFlag(int scaleFlag) { this.scaleFlag = scaleFlag; }
	public boolean isBsAzimuthMode() { return bsAzimuthMode; }
	public void setBsAzimuthMode(boolean bsAzimuthMode) { this.bsAzimuthMode = bsAzimuthMode; }
	public int getHaSetFlag() { return haSetFlag; }
	public void setHaSetFlag(int haSetFlag) { this.haSetFlag = haSetFlag; }
	public boolean isDistMeasureFlag() { return distMeasureFlag; }
	public void setDistMeasureFlag(boolean distMeasureFlag) { this.distMeasureFlag = distMeasureFlag; }
	public int getBsType() { return bsType; }
	public void setBsType(int bsType) { this.bsType = bsType; }
	public TSDataVO getBsMeasureData() { return bsMeasureData; }
	public void setBsMeasureData(TSDataVO bsMeasureData) { this.bsMeasureData = bsMeasureData; }
	public Vector<TSDataVO> getResectionList() { return resectionList; }
	public void setResectionList(Vector<TSDataVO> resectionList) { this.resectionList = resectionList; }
	public TSDataVO getCalcTsData() { return calcTsData; }
	public TSDataVO getMeasureTsData() { return measureTsData; }
	public TSDataVO getErrorTsData() { return errorTsData; }
}
