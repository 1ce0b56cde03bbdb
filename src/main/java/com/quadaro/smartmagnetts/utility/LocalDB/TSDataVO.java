package com.quadaro.smartmagnetts.utility.LocalDB;

import com.quadaro.fisdrone.utility.Util;
import com.quadaro.magnetlib.job.workinfo;

import java.util.Date;

/**
 * One stored total station record (TSDataDB / TSResectDataDB row): a measured point, a backsight
 * measurement, an instrument position or a resection point. Distances and angles are kept as the
 * strings read from the instrument, in metres and degrees; coordinates are numbers.
 */
public class TSDataVO implements Cloneable {
	/**
	 * Index fields start at -1, and setDataForSave writes -1 to bsIdx again when it gets no
	 * station setup.
	 */
	private int idx = -1;
	private int jobIdx = -1;
	private int bsIdx = -1;
	private int mpIdx = -1;
	private int pType = 0;
	private String name = "";
	private double n = 0;
	private double e = 0;
	private double z = 0;
	private double height = 0;
	private String sd = "";
	private String hd = "";
	private String vd = "";
	private String va = "";
	private String ha = "";
	private int targetType = 0;
	private String prismConst = "0";
	private int epsg = 0;
	private int measureNum = 0;
	private Date regDate = null;
	private Date endDate = null;
	private int delFlag = 0;
	private Date delDate = null;
	private String note = "";
	private boolean applyHorz = true;
	private boolean applyVert = true;
	private boolean applySd = true;
	private boolean applyVa = true;
	private boolean applyHa = true;
	/**
	 * Residuals as text, written only by calcErrorNEZForResection on the copy it returns; they
	 * stay empty on the record it is called on.
	 */
	private String errorSd = "";
	private String errorVa = "";
	private String errorHa = "";
	// list selection, not stored
	private boolean selected = false;

	@Override
	public TSDataVO clone() {
		try {
			// super.clone copies every field as is. The strings can be shared because they are
			// immutable, but each Date is mutable and is copied below, so changing a copy's date
			// leaves this record's date alone.
			TSDataVO vo = (TSDataVO) super.clone();
			vo.regDate = regDate == null ? null : new Date(regDate.getTime());
			vo.endDate = endDate == null ? null : new Date(endDate.getTime());
			vo.delDate = delDate == null ? null : new Date(delDate.getTime());
			return vo;
		} catch (CloneNotSupportedException ex) {
			// The class implements Cloneable, so super.clone cannot throw here; the AssertionError
			// only marks that case as impossible.
			throw new AssertionError(ex);
		}
	}

	/**
	 * Reads an observation string as a number after trimming, so " 12.5 " gives 12.5, while null,
	 * blank or unparseable text gives 0.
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

	/**
	 * Grid azimuth in radians, 0 to 2 pi, clockwise from north, of this point seen from the given
	 * point.
	 */
	public double calcAzimuth(TSDataVO from) {
		// atan2 takes the east difference first, which measures the angle clockwise from north. A
		// point 10 m due east gives pi/2 and due south gives pi. Due west gives -pi/2, which the
		// next step turns into 3pi/2, and a point equal to from gives 0.
		double az = Math.atan2(e - from.getE(), n - from.getN());
		if (az < 0) {
			az += 2 * Math.PI;
		}
		return az;
	}

	/**
	 * Errors of this resection backsight against the computed instrument position: measured minus
	 * computed slope distance and zenith angle, and for HA the grid azimuth from the instrument
	 * minus the measured HA (the circle orientation this backsight gives, -180 to 180 degrees).
	 * The target height of this point and the instrument height of instPos enter the heights.
	 */
	public TSDataVO calcErrorNEZForResection(TSDataVO instPos) {
		double dN = n - instPos.getN();
		double dE = e - instPos.getE();
		double calcHd = Math.sqrt(dN * dN + dE * dE);
		// Both heights are added so the line runs from the instrument axis to the target: a point
		// 2 m higher with equal instrument and target heights gives calcVd 2.
		double calcVd = (z + height) - (instPos.getZ() + instPos.getHeight());
		double calcSd = Math.sqrt(calcHd * calcHd + calcVd * calcVd);
		// atan2(horizontal, vertical) is a zenith angle, 0 straight up and 90 level: calcHd 100
		// with calcVd 0 gives 90.
		double calcVa = Math.toDegrees(Math.atan2(calcHd, calcVd));
		double calcAz = Math.toDegrees(calcAzimuth(instPos));

		// The difference is wrapped into (-180, 180]: a computed azimuth of 10 with a measured HA
		// of 350 gives -340, and adding 360 gives 20.
		double haErr = calcAz - toDouble(ha);
		while (haErr > 180) haErr -= 360;
		while (haErr <= -180) haErr += 360;

		// The residuals go on a copy, so this record's coordinates and error fields are not
		// changed.
		TSDataVO result = clone();
		result.setErrorSd("" + (toDouble(sd) - calcSd));
		result.setErrorVa("" + (toDouble(va) - calcVa));
		result.setErrorHa("" + haErr);
		return result;
	}

	/**
	 * Sets N, E and Z of this measurement from the station setup: the direction is the backsight
	 * azimuth plus the HA turned from the backsight circle reading, the horizontal distance is
	 * times the setup scale, Z adds instrument height and VD and takes off the target height, and
	 * the setup offsets are added.
	 */
	public void calcNEZ(TSBackSightVO bs, double targetHeight) {
		// Without a station setup the coordinates stay as they are.
		if (bs == null) {
			return;
		}
		double sdV = toDouble(sd);
		double vaV = toDouble(va);
		// A blank HD or VD is derived from SD and the zenith angle: SD 100 at VA 90 gives HD 100
		// and VD about 0, and at VA 60 gives HD 86.6 and VD 50.
		double hdV = hd == null || hd.trim().length() == 0 ? sdV * Math.sin(Math.toRadians(vaV)) : toDouble(hd);
		double vdV = vd == null || vd.trim().length() == 0 ? sdV * Math.cos(Math.toRadians(vaV)) : toDouble(vd);

		double az = toDouble(ha);
		String circle = bs.getCircle();
		// With a backsight circle reading the HA is turned into an azimuth: azimuth 45, circle 0
		// and HA 90 give 135. Without a circle reading the HA is used as the azimuth.
		if (circle != null && circle.trim().length() > 0) {
			az = bs.getAzimuth() + (az - toDouble(circle));
		}
		double rad = Math.toRadians(az);
		// A scale of 0 is taken as 1 so an unset scale does not collapse the distance to zero.
		double dist = hdV * (bs.getScale() == 0 ? 1.0 : bs.getScale());

		// Cos goes to north and sin to east to match the clockwise-from-north azimuth: from N
		// 1000, E 2000 at azimuth 90 over 100 m this gives N 1000, E 2100 before offsets.
		n = bs.getInstN() + dist * Math.cos(rad) + toDouble(bs.getOffsetN());
		e = bs.getInstE() + dist * Math.sin(rad) + toDouble(bs.getOffsetE());
		// The target height is taken off so Z is the ground point under the target, and it is kept
		// in height, where calcErrorNEZForResection adds it back.
		z = bs.getInstZ() + bs.getInstHeight() + vdV - targetHeight + toDouble(bs.getOffsetZ());
		height = targetHeight;
	}

	/**
	 * Fills in what a measured record needs before it is stored: the job, the station setup it was
	 * measured from, the point name, the point type and the coordinate system, and the end time.
	 */
	public void setDataForSave(TSBackSightVO bs, workinfo work, String pointName, int pointType) {
		// Without a job, jobIdx and epsg keep their previous values.
		if (work != null) {
			jobIdx = work.workIndex;
			epsg = Util.getWorkInfoToEpsg(work);
		}
		bsIdx = bs == null ? -1 : bs.getIdx();
		name = pointName;
		pType = pointType;
		// endDate is renewed on every call, while regDate is set only the first time, so saving
		// again keeps the first registration time. On that first call both fields refer to the
		// same Date object.
		endDate = new Date();
		if (regDate == null) {
			regDate = endDate;
		}
	}

	public int getIdx() { return idx; }
	public void setIdx(int idx) { this.idx = idx; }
	public int getJobIdx() { return jobIdx; }
	public void setJobIdx(int jobIdx) { this.jobIdx = jobIdx; }
	public int getBsIdx() { return bsIdx; }
	public void setBsIdx(int bsIdx) { this.bsIdx = bsIdx; }
	public int getMpIdx() { return mpIdx; }
	public void setMpIdx(int mpIdx) { this.mpIdx = mpIdx; }
	public int getpType() { return pType; }
	public void setpType(int pType) { this.pType = pType; }
	public String getName() { return name; }
	public void setName(String name) { this.name = name; }
	public double getN() { return n; }
	public void setN(double n) { this.n = n; }
	public double getE() { return e; }
	public void setE(double e) { this.e = e; }
	public double getZ() { return z; }
	public void setZ(double z) { this.z = z; }
	public double getHeight() { return height; }
	public void setHeight(double height) { this.height = height; }
	public String getSd() { return sd; }
	public void setSd(String sd) { this.sd = sd; }
	public String getHd() { return hd; }
	public void setHd(String hd) { this.hd = hd; }
	public String getVd() { return vd; }
	public void setVd(String vd) { this.vd = vd; }
	public String getVa() { return va; }
	public void setVa(String va) { this.va = va; }
	public String getHa() { return ha; }
	public void setHa(String ha) { this.ha = ha; }
	public int getTargetType() { return targetType; }
	public void setTargetType(int targetType) { this.targetType = targetType; }
	public String getPrismConst() { return prismConst; }
	public void setPrismConst(String prismConst) { this.prismConst = prismConst; }
	public int getEpsg() { return epsg; }
	public void setEpsg(int epsg) { this.epsg = epsg; }
	public int getMeasureNum() { return measureNum; }
	public void setMeasureNum(int measureNum) { this.measureNum = measureNum; }
	public Date getRegDate() { return regDate; }
	public void setRegDate(Date regDate) { this.regDate = regDate; }
	public Date getEndDate() { return endDate; }
	public void setEndDate(Date endDate) { this.endDate = endDate; }
	public int getDelFlag() { return delFlag; }
	public void setDelFlag(int delFlag) { this.delFlag = delFlag; }
	public Date getDelDate() { return delDate; }
	public void setDelDate(Date delDate) { this.delDate = delDate; }
	public String getNote() { return note; }
	public void setNote(String note) { this.note = note; }
	public boolean isApplyHorz() { return applyHorz; }
	public void setApplyHorz(boolean applyHorz) { this.applyHorz = applyHorz; }
	public boolean isApplyVert() { return applyVert; }
	public void setApplyVert(boolean applyVert) { this.applyVert = applyVert; }
	public boolean isApplySd() { return applySd; }
	public void setApplySd(boolean applySd) { this.applySd = applySd; }
	public boolean isApplyVa() { return applyVa; }
	public void setApplyVa(boolean applyVa) { this.applyVa = applyVa; }
	public boolean isApplyHa() { return applyHa; }
	public void setApplyHa(boolean applyHa) { this.applyHa = applyHa; }
	public String getErrorSd() { return errorSd; }
	public void setErrorSd(String errorSd) { this.errorSd = errorSd; }
	public String getErrorVa() { return errorVa; }
	public void setErrorVa(String errorVa) { this.errorVa = errorVa; }
	public String getErrorHa() { return errorHa; }
	public void setErrorHa(String errorHa) { this.errorHa = errorHa; }
	public boolean isSelected() { return selected; }
	public void setSelected(boolean selected) { this.selected = selected; }
}
