package com.quadaro.fisdrone.view.achievement;

import java.io.Serializable;

/**
 * Export settings passed to AsyncCreateAchieve and the writers. It is Serializable so it can be
 * stored or passed whole.
 */
public class DxfOutputOption implements Serializable{

	/**
	 * Point drawing style, 3 by default, passed to the DXF writer with the other options.
	 */
	private int pointStyle = 3;			// 점찍는 style.
	
	/**
	 * Each radio flag turns on one output file. All three may be true, and all false produces no
	 * file.
	 */
	private boolean radioCsv = false;
	private boolean radioDxf = false;
	private boolean radioKml = false;
	private boolean cbCsvSimple = false;
	private boolean cbPoint = false;
	private boolean cbPointName = false;
	private boolean cbCoord = false;
	private boolean cbLevel = false;
	private boolean cbCode = false;
	private boolean cbLine = false;
	/**
	 * Colours use the CadSelectColorDialog codes 1–8; 7 is COLOR_WHITE, matching that dialog's
	 * default.
	 */
	private int colorPoint = 7;
	private int colorPointName = 7;
	private int colorCoord = 7;
	private int colorLevel = 7;
	private int colorCode = 7;
	private int colorLine = 7;

	/**
	 * Default size 0.2 for text and point marks in the DXF output.
	 */
	private float textSize = (float) 0.2;
	private float pointSize = (float) 0.2;
	/**
	 * Base file name without extension. The export cleans it and adds .csv, .dxf or .kml, plus a
	 * suffix if the name already exists.
	 */
	private String fileName = "";
	/**
	 * -1 means no geoid entry has been chosen.
	 */
	private int geoidIdx = -1;
	
	
	
	/** point style getter setter */
	public int getPointStyle(){
		return this.pointStyle;
	}
	
	/** point style getter setter */
	public void setPointStyle(int pointStyle){
		this.pointStyle = pointStyle;
	}
	
	/** getter setter*/
	public boolean isRadioCsv() {
		return radioCsv;
	}
	/** getter setter*/
	public void setRadioCsv(boolean radioCSV) {
		this.radioCsv = radioCSV;
	}
	/** getter setter*/
	public boolean isRadioDxf() {
		return radioDxf;
	}
	/** getter setter*/
	public void setRadioDxf(boolean radioDXF) {
		this.radioDxf = radioDXF;
	}
	/** getter setter*/
	public boolean isRadioKml() {
		return radioKml;
	}
	/** getter setter*/
	public void setRadioKml(boolean radioKML) {
		this.radioKml = radioKML;
	}

	
	/** getter setter*/
	public boolean isCbCsvSimple() {
		return cbCsvSimple;
	}

	/** getter setter*/
	public void setCbCsvSimple(boolean cbCsvSimple) {
		this.cbCsvSimple = cbCsvSimple;
	}
	/** getter setter*/
	public boolean isCbPoint() {
		return cbPoint;
	}
	/** getter setter*/
	public void setCbPoint(boolean cbPoint) {
		this.cbPoint = cbPoint;
	}
	/** getter setter*/
	public boolean isCbPointName() {
		return cbPointName;
	}
	/** getter setter*/
	public void setCbPointName(boolean cbPointName) {
		this.cbPointName = cbPointName;
	}
	/** getter setter*/
	public boolean isCbCoord() {
		return cbCoord;
	}
	/** getter setter*/
	public void setCbCoord(boolean cbCoord) {
		this.cbCoord = cbCoord;
	}
	/** getter setter*/
	public boolean isCbLevel() {
		return cbLevel;
	}
	/** getter setter*/
	public void setCbLevel(boolean cbLevel) {
		this.cbLevel = cbLevel;
	}
	/** getter setter*/
	public boolean isCbCode() {
		return cbCode;
	}
	/** getter setter*/
	public void setCbCode(boolean cbCode) {
		this.cbCode = cbCode;
	}
	/** getter setter*/
	public boolean isCbLine() {
		return cbLine;
	}
	/** getter setter*/
	public void setCbLine(boolean cbLine) {
		this.cbLine = cbLine;
	}

	/** file명 getter setter*/
	public String getFileName() {
		return fileName;
	}

	/** file명 getter setter*/
	public void setFileName(String fileName) {
		this.fileName = fileName;
	}
	
	/** color getter setter*/
	public int getColorPoint() {
		return colorPoint;
	}
	/** color getter setter*/
	public void setColorPoint(int colorPoint) {
		this.colorPoint = colorPoint;
	}
	/** color getter setter*/
	public int getColorPointName() {
		return colorPointName;
	}
	/** color getter setter*/
	public void setColorPointName(int colorPointName) {
		this.colorPointName = colorPointName;
	}
	/** color getter setter*/
	public int getColorCoord() {
		return colorCoord;
	}
	/** color getter setter*/
	public void setColorCoord(int colorCoord) {
		this.colorCoord = colorCoord;
	}
	/** color getter setter*/
	public int getColorLevel() {
		return colorLevel;
	}
	/** color getter setter*/
	public void setColorLevel(int colorLevel) {
		this.colorLevel = colorLevel;
	}
	/** color getter setter*/
	public int getColorCode() {
		return colorCode;
	}
	/** color getter setter*/
	public void setColorCode(int colorCode) {
		this.colorCode = colorCode;
	}
	/** color getter setter*/
	public int getColorLine() {
		return colorLine;
	}
	/** color getter setter*/
	public void setColorLine(int colorLine) {
		this.colorLine = colorLine;
	}

	/** textsize getter setter */
	public float getTextSize() {
		return textSize;
	}
	/** textsize getter setter */
	public void setTextSize(float textSize) {
		this.textSize = textSize;
	}

	/** pointsize getter setter */
	public float getPointSize() {
		return pointSize;
	}

	/** pointsize getter setter */
	public void setPointSize(float pointSize) {
		this.pointSize = pointSize;
	}
	
	/** geoid 리스트의 index를 설정한다.*/
	public void setGeoidIdx(int position){
		this.geoidIdx = position;
	}
	/** geoid 리스트의 index를 리턴한다.*/
	public int getGeoidIdx(){
		return geoidIdx;
	}
}
