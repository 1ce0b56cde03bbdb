/*
 * Holds one surveyed point in several coordinate forms at once: raw NMEA readings,
 * degrees-minutes-seconds strings, decimal degrees, intermediate values, plane XYZ, uncalibrated
 * XYZ and map coordinates. It converts between these forms through geotrans. The autoCalc entry
 * methods chain single conversion steps in a fixed order, and each step reads the fields the
 * previous one wrote, so a value entered in one form yields the remaining degree, plane and map
 * values. Conversions read the ellipsoid, coordinate system, projection and selected map code from
 * the shared coord object. The displayvalue object supplies the offsets, antenna heights and
 * number format that many getters apply. The text and array export methods write out the raw
 * stored values, including the cross-section fields that the two survey-cross setters fill.
 */
package com.quadaro.magnetlib.job;

import com.quadaro.magnetlib.geo.geopoint;
import com.quadaro.magnetlib.geo.geotrans;
import com.quadaro.magnetlib.setup.coord;
import com.quadaro.magnetlib.setup.displayvalue;
import com.quadaro.magnetlib.type.code;
import com.quadaro.magnetlib.type.mfile;

import java.io.Serializable;
import java.util.Date;
import java.util.Locale;
import java.util.Vector;

/**
 * 찍은 지점에 대한 설정 값들을 다, 해당 Class에서 세팅해서 존제할 수 있음
 * 보정값(offset)은 get시에 추가 되어서 보임
 */
public class measurepoint implements Serializable {

	/**
	 * Source of the plane and height offsets, the antenna heights and the coordinate format
	 * string. getX, getY, getZ and setHeightNmeaOne dereference it with no null check, so
	 * setDisplayValue must run before them. Only the two changeFormat helpers tolerate null, and
	 * then they return the value unrounded.
	 */
	displayvalue displayValue = null;
	/**
	 * Gives every conversion its ellipsoid, coordinate system, projection and selected map code.
	 * The autoCalc methods dereference it unchecked, so it must be set first. Only the three map
	 * getters test it for null.
	 */
	coord workCoord = null;

	boolean check = false;
	int mpIdx = 0;
	String mpName = "";
	String mpPicUrl = "";
	int mpType = 0;
	int planSurveyPointIndex = 0;
	String lineIndex = "";

	/**
	 * Plane coordinates stored without any display offset. getX, getY and getZ add the offsets on
	 * read, while the getOrigin methods and all export methods use these raw values.
	 */
	double mpX = 0.0;
	double mpY = 0.0;
	double mpZ = 0.0;

	/**
	 * Filled from element 4 of the conversion result vector. Z gets the same geoid adjustment as
	 * the calibrated height in autoCalcDegreeToTm.
	 */
	double noCalibX = 0.0;
	double noCalibY = 0.0;
	double noCalibZ = 0.0;

	/**
	 * Degrees-minutes-seconds text read only by autoCalcDmsToDegree. The height string must parse
	 * as a plain double, so the default "0" yields 0.0.
	 */
	String mpLatThree = "0";
	String mpLonThree = "0";
	String mpHeightThree = "0";

	/**
	 * NMEA receiver values. Latitude and longitude stay in ddmm.mmmm form until NMEAtoWGS converts
	 * them. The height is stored with the antenna heights already removed.
	 */
	double mpLatNmeaOne = 0.0;
	double mpLonNmeaOne = 0.0;
	double mpHeightNmeaOne = 0.0;

	/**
	 * Decimal-degree input of autoCalcDegreeToTm and autoCalcDegreeToMap. autoCalcDegreeToTm
	 * replaces latitude and longitude with element 0 of its result, and the map step that follows
	 * reads those replaced values.
	 */
	double mpLatOne = 0.0;
	double mpLonOne = 0.0;
	double mpHeightOne = 0.0;

	/**
	 * Intermediate results. Forward conversion fills them from element 1 for latitude and
	 * longitude and from element 2 for height; reverse conversions take all three from element 1.
	 */
	double mpLatMed = 0.0;
	double mpLonMed = 0.0;
	double mpHeightMed = 0.0;

	// ellip height
	double ellipHeight = 0.0;

	String line = "";

	/**
	 * Map-projected coordinates. The public getters ignore these whenever the selected map code is
	 * 100000 and return the offset plane XYZ instead.
	 */
	double mpLatMap = 0.0;
	double mpLonMap = 0.0;
	double mpHeightMap = 0.0;

	/**
	 * Geoid separation used when the ellipsoidal-height path is taken. With geoid_H 25 and a
	 * converted Z of 100, that path gives mpHeightMed 125 and mpZ 100. The other path gives
	 * mpHeightMed 100 and mpZ 75.
	 */
	public double geoid_H = 0.0;

	code mpCode = null;

	double mpAnttenaHeight = 1.0;
	double mpPdop = 0.0;
	double mpRmsH = 2.0;
	double mpRmsV = 4.0;
	Date mpRegDate = new Date();

	double mpRepeat = 3.0;
	String mpMemo = "";

	public double mpError = 0.0;

	String mpKind = "IP";
	String mpSecondName = "";
	double mpR = 0.0;
	double mpA1 = 0.0;
	double mpA2 = 0.0;
	double mpT = 0.0;
	double mpD = 0.0;

	String mpVipStation = "";
	double mpVipStationDist =0.0;
	double mpVipWidth = 0.0;
	double mpVipHeight = 0.0;

	public int prepoint_connect = 0;
	public int samepoint_connect = 0;

	//JOB IDX INFO
	private int jobIdx = -1;
	/**
	 * Like jobIdx, this stays -1 until a setter assigns it.
	 */
	private int jobSubIdx = -1;

	double mpHdop = 0.0;
	double mpVdop = 0.0;

	int mpSolution = 0;

	Date mpEndDate = new Date();

	int mpSatGpsNum = 0;
	int mpSatGlonassNum = 0;

	/**
	 * Left and right cross-section coordinates written by setResultSurveyCross. Their getters
	 * round them through changeFormat, and the getMpOrigin variants return them unrounded.
	 */
	double mpLEFTX = 0.0;
	double mpLEFTY = 0.0;
	double mpRIGHTX = 0.0;
	double mpRIGHTY = 0.0;

	double mpLeftNoCalibX = 0.0;
	double mpLeftNoCalibY = 0.0;
	double mpRightNoCalibX = 0.0;
	double mpRightNoCalibY = 0.0;

	/**
	 * Holds mfile entries. It is created empty in the constructor, so it is never null for a new
	 * instance.
	 */
	Vector mpFile = null;

	/**
	 * Stamps both the registration and end dates with construction time and allocates a default
	 * code and an empty file list. The print methods therefore see a non-null code unless
	 * setCodetoMeasure later stores null, a case they handle by writing an empty field.
	 */
	public measurepoint(){
		//Set Date
		try{
			mpRegDate = new Date();
			mpEndDate = new Date();
		}catch(Exception e){
			e.getStackTrace();
		}

		mpCode = new code();

		mpFile = new Vector();

	}

	public void init(){


	}

	public double getMpError() {
		return mpError;
	}

	public void setMpError(double mpError) {
		this.mpError = mpError;
	}

	public int getJobIdx() {
		return jobIdx;
	}

	public void setJobIdx(int jobIdx) {
		this.jobIdx = jobIdx;
	}

	public int getJobSubIdx() {
		return jobSubIdx;
	}

	public void setJobSubIdx(int jobSubIdx) {
		this.jobSubIdx = jobSubIdx;
	}

	public boolean isCheck() {
		return check;
	}

	public void setCheck(boolean check) {
		this.check = check;
	}

	public double getMpHdop(){
		return mpHdop;
	}

	public void setMpHdop(double mpHdop){
		this.mpHdop = mpHdop;
	}

	public double getMpVdop(){
		return mpVdop;
	}

	public void setMpVdop(double mpVdop){
		this.mpVdop = mpVdop;
	}

	public int getMpSolution(){
		return mpSolution;
	}

	public void setMpSolution(int mpSolution){
		this.mpSolution = mpSolution;
	}

	public int getMpSatGpsNum() {
		return mpSatGpsNum;
	}

	public void setMpSatGpsNum(int mpSatGpsNum) {
		this.mpSatGpsNum = mpSatGpsNum;
	}

	public int getMpSatGlonassNum() {
		return mpSatGlonassNum;
	}

	public void setMpSatGlonassNum(int mpSatGlonassNum) {
		this.mpSatGlonassNum = mpSatGlonassNum;
	}

	public Date getMpEndDate() {
		return mpEndDate;
	}

	public void setMpEndDate(Date mpEndDate) {
		this.mpEndDate = mpEndDate;
	}

	public double getMpAnttenaHeight() {
		return mpAnttenaHeight;
	}

	public void setMpAnttenaHeight(double mpAnttenaHeight) {
		this.mpAnttenaHeight = mpAnttenaHeight;
	}

	public int getPrepoint_connect() {
		return prepoint_connect;
	}

	public void setPrepoint_connect(int prepoint_connect) {
		this.prepoint_connect = prepoint_connect;
	}

	public int getSamepoint_connect() {
		return samepoint_connect;
	}

	public void setSamepoint_connect(int samepoint_connect) {
		this.samepoint_connect = samepoint_connect;
	}

	public String getLineIndex() {
		return lineIndex;
	}

	public void setLineIndex(String lineIndex) {
		this.lineIndex = lineIndex;
	}

	public int getPlanSurveyPointIndex() {
		return planSurveyPointIndex;
	}

	public void setPlanSurveyPointIndex(int planSurveyPointIndex) {
		this.planSurveyPointIndex = planSurveyPointIndex;
	}

	public double getLatNmeaOne() {
		return mpLatNmeaOne;
	}

 	public void setLatNmeaOne(double mpLatNmeaOne) {
		this.mpLatNmeaOne = mpLatNmeaOne;
	}

	public double getLonNmeaOne() {
		return mpLonNmeaOne;
	}

	public void setLonNmeaOne(double mpLonNmeaOne) {
		this.mpLonNmeaOne = mpLonNmeaOne;
	}

	public double getHeightNmeaOne() {
		return mpHeightNmeaOne;
	}

	/**
	 * Removes the antenna height and antenna offset before storing. With heightNmea 52.3,
	 * antenna_h 1.8 and antenna_offset_h 0.1, the stored value is 50.4. displayValue must already
	 * be set.
	 */
	public void setHeightNmeaOne(double heightNmea) {
		this.mpHeightNmeaOne = heightNmea - (displayValue.antenna_h + displayValue.antenna_offset_h);	// 안테나 높이 제외
	}

	// 선택된 map이 100000이면 map 대신에 x,y,z를 돌려준다
	public double getMpLatMap() {
		// For map code 100000 the stored map latitude is bypassed and the offset, formatted plane
		// X is returned. This needs displayValue as well as workCoord.
		if(workCoord != null && workCoord.workMap.getMapSelected() == 100000){
			return getX();
		}

		return mpLatMap;
	}

	// 선택된 map이 100000이면 map 대신에 x,y,z를 돌려준다
	public double getMpLonMap() {
		// Same substitution as the latitude getter, using the offset plane Y.
		if(workCoord != null && workCoord.workMap.getMapSelected() == 100000){
			return getY();
		}

		return mpLonMap;
	}

	// 선택된 map이 100000이면 map 대신에 x,y,z를 돌려준다
	public double getMpHeightMap() {
		// Same substitution, using the offset height Z.
		if(workCoord != null && workCoord.workMap.getMapSelected() == 100000){
			return getZ();
		}

		return mpHeightMap;
	}

	/**
	 * Unlike getMpLatMap, these three always return the stored map values, whatever map is
	 * selected; getMapX, getMapY and getMapZ behave the same way.
	 */
	public double getMpOrgLatMap() {		// 원 데이터
		return mpLatMap;
	}

	public double getMpOrgLonMap() {		// 원 데이터
		return mpLonMap;
	}

	public double getMpOrgHeightMap() {		// 원 데이터
		return mpHeightMap;
	}

	public double getMapX(){
		return mpLatMap;
	}
	public double getMapY(){
		return mpLonMap;
	}
	public double getMapZ(){
		return mpHeightMap;
	}

	public double getEllipHeight() {
		return ellipHeight;
	}

	public void setEllipHeight(double ellipHeight) {
		this.ellipHeight = ellipHeight;
	}

	public String getLine() {
		return line;
	}

	public void setLine(String line) {
		this.line = line;
	}

	public String getMpVipStation() {
		return mpVipStation;
	}

	public void setMpVipStation(String mpVipStation) {
		this.mpVipStation = mpVipStation;
	}

	public double getMpVipStationDist() {
		return mpVipStationDist;
	}

	public void setMpVipStationDist(double mpVipStationDist) {
		this.mpVipStationDist = mpVipStationDist;
	}

	public double getMpVipWidth() {
		return mpVipWidth;
	}

	public void setMpVipWidth(double mpVipWidth) {
		this.mpVipWidth = mpVipWidth;
	}

	public double getMpVipHeight() {
		return mpVipHeight;
	}

	public void setMpVipHeight(double mpVipHeight) {
		this.mpVipHeight = mpVipHeight;
	}

	public void setMpLatMap(double mpLatMap) {
		this.mpLatMap = mpLatMap;
	}

	public void setMpLonMap(double mpLonMap) {
		this.mpLonMap = mpLonMap;
	}

	public void setMpHeightMap(double mpHeightMap) {
		this.mpHeightMap = mpHeightMap;
	}


	public double getMpD() {
		return mpD;
	}

	public void setMpD(double mpD) {
		this.mpD = mpD;
	}

	/**
	 * Rounded through the display coordinate format; no offset is added, unlike getX.
	 */
	public double getMpLEFTX() {

		return changeFormat(mpLEFTX);
	}

	public void setMpLEFTX(double mpLEFTX) {
		this.mpLEFTX = mpLEFTX;
	}

	public double getMpLEFTY() {

		return changeFormat(mpLEFTY);
	}

	public void setMpLEFTY(double mpLEFTY) {
		this.mpLEFTY = mpLEFTY;
	}

	public double getMpRIGHTX() {

		return changeFormat(mpRIGHTX);
	}

	public void setMpRIGHTX(double mpRIGHTX) {
		this.mpRIGHTX = mpRIGHTX;
	}

	public double getMpRIGHTY() {

		return changeFormat(mpRIGHTY);
	}

	public void setMpRIGHTY(double mpRIGHTY) {
		this.mpRIGHTY = mpRIGHTY;
	}

	public double getMpOriginLEFTX() {

		return mpLEFTX;
	}

	public double getMpOriginLEFTY() {

		return mpLEFTY;
	}

	public double getMpOriginRIGHTX() {

		return mpRIGHTX;
	}

	public double getMpOriginRIGHTY() {

		return mpRIGHTY;
	}

	public double getMpLeftNoCalibX() {
		return mpLeftNoCalibX;
	}

	public void setMpLeftNoCalibX(double mpLeftNoCalibX) {
		this.mpLeftNoCalibX = mpLeftNoCalibX;
	}

	public double getMpLeftNoCalibY() {
		return mpLeftNoCalibY;
	}

	public void setMpLeftNoCalibY(double mpLeftNoCalibY) {
		this.mpLeftNoCalibY = mpLeftNoCalibY;
	}

	public double getMpRightNoCalibX() {
		return mpRightNoCalibX;
	}

	public void setMpRightNoCalibX(double mpRightNoCalibX) {
		this.mpRightNoCalibX = mpRightNoCalibX;
	}

	public double getMpRightNoCalibY() {
		return mpRightNoCalibY;
	}

	public void setMpRightNoCalibY(double mpRightNoCalibY) {
		this.mpRightNoCalibY = mpRightNoCalibY;
	}


	/**
	 * Offsets and formatting take effect on the next read through any getter. Nothing stored is
	 * recomputed.
	 */
	public void setDisplayValue(displayvalue dv){
		this.displayValue = dv;
	}

	/**
	 * Only the reference is kept, so a change to the coord object later changes which conversion
	 * the next autoCalc call performs.
	 */
	public void setWorkCoord(coord c) {
		this.workCoord = c;
	}

	public int getMpIndex(){
		return this.mpIdx;
	}

	public void setMpIndex(int mpIndex){
		this.mpIdx = mpIndex;
	}

	public int getMpType() {
		return mpType;
	}

	public void setMpType(int mpType) {
		this.mpType = mpType;
	}

	public Date getDate(){
		return mpRegDate;
	}

	public void setMpDate(Date d){
		mpRegDate = d;
	}

	public String getMpPicUrl() {
		return mpPicUrl;
	}

	public void setMpPicUrl(String mpPicUrl) {
		this.mpPicUrl = mpPicUrl;
	}

	public Vector getFileList(){
		//TEST 사진샘풀 추가 하기
		mfile mf;
		mf = new mfile();
		mf.magFileName = "사진1.jpg";
		mf.magFileUri = "http://files.example/pic/pic1.jpg";
		mpFile.add(mf);

		mf = new mfile();
		mf.magFileName = "사진2.jpg";
		mf.magFileUri = "http://files.example/pic/pic2.jpg";
		mpFile.add(mf);

		return mpFile;
	}

	public void setX(double x){
		this.mpX = x;
	}

	public void setY(double y){
		this.mpY = y;
	}

	public void setZ(double z){
		this.mpZ = z;
	}

	public void setXYZ(double x, double y, double z) {
		this.mpX = x;
		this.mpY = y;
		this.mpZ = z;
	}

	public void setMeasurePointName(String name){
		this.mpName = name;
	}

	public String getMeasurePointName(){
		return this.mpName;
	}

	public void setMeasurePointIpKind(String kind){
		this.mpKind = kind;
	}

	public String getMeasurePointIpKind(){
		return this.mpKind;
	}

	public void setMeasurePointSecondName(String name){
		this.mpSecondName = name;
	}

	public String getMeasurePointSecondName(){
		return this.mpSecondName;
	}

	public void setR(double r){
		this.mpR = r;
	}

	public void setA1(double a){
		this.mpA1 = a;
	}

	public void setA2(double a){
		this.mpA2 = a;
	}

	public double getR(){
		return this.mpR;
	}

	public double getA1(){
		return this.mpA1;
	}

	public double getA2(){
		return this.mpA2;
	}

	public void setLatT(String latThree){
		this.mpLatThree = latThree;
	}

	public void setLonT(String lonThree){
		this.mpLonThree = lonThree;
	}

	public void setHeightT(String heightThree){
		this.mpHeightThree = heightThree;
	}

	public String getLatT(){
		return this.mpLatThree;
	}

	public String getLonT(){
		return this.mpLonThree;
	}

	public String getHeightT(){
		return this.mpHeightThree;
	}

	public void setLatO(double latOne){
		this.mpLatOne = latOne;
	}

	public void setLonO(double lonOne){
		this.mpLonOne = lonOne;
	}

	public void setHeightO(double heightOne){
		this.mpHeightOne = heightOne;
	}

	/**
	 * Rounds to seven decimals, but only when displayValue is set. For example, 127.123456789
	 * becomes 127.1234568. Without displayValue the full double is returned.
	 */
	public double getLatO(){
		return changeFormatO(this.mpLatOne);
	}

	public double getLonO(){
		return changeFormatO(this.mpLonOne);
	}

	public double getHeightO(){
		return changeFormatO(this.mpHeightOne);
	}

	public double getOriginLatO(){
		return this.mpLatOne;
	}

	public double getOriginLonO(){
		return this.mpLonOne;
	}

	public double getOriginHeightO(){
		return this.mpHeightOne;
	}

	public void setCodetoMeasure(code c){
		this.mpCode = c;
	}

	public void setAnttenaHeight(double anttenaHeight){
		this.mpAnttenaHeight = anttenaHeight;
	}

	public void setPdop(double pdop){
		this.mpPdop = pdop;
	}

	public void setRmsh(double rmsh){
		this.mpRmsH = rmsh;
	}

	public void setRmsv(double rmsv){
		this.mpRmsV = rmsv;
	}

	public void setRepeat(double repeat){
		this.mpRepeat =repeat;
	}

	public void setMemo(String memo){
		this.mpMemo = memo;
	}

	/**
	 * Formats the raw XYZ without adding offsets. It returns a new three-element array on each
	 * call.
	 */
	public double[] getXYZ(){

		double[] xyz = new double[3];

		xyz[0] = changeFormat(this.mpX);
		xyz[1] = changeFormat(this.mpY);
		xyz[2] = changeFormat(this.mpZ);

		return xyz;
	}

	public double getOriginX() {

		return mpX;
	}

	public double getOriginY() {

		return mpY;
	}

	public double getOriginZ() {

		return mpZ;
	}

	/**
	 * Always rounds to four decimals, independent of displayValue. For example, 12.345678 becomes
	 * 12.3457. Locale.US keeps the decimal point a dot so parseDouble accepts it.
	 */
	public double[] getOrginXYZ(){

		double[] xyz = new double[3];

		xyz[0] = Double.parseDouble(String.format(Locale.US, "%.4f", mpX));
		xyz[1] = Double.parseDouble(String.format(Locale.US, "%.4f", mpY));
		xyz[2] = Double.parseDouble(String.format(Locale.US, "%.4f", mpZ));

		return xyz;
	}

	/**
	 * The offset is added before rounding, so with mpX 100.12345, offset_x 0.5 and a three-decimal
	 * format the result is 100.623.
	 */
	public double getX(){
		return changeFormat(this.mpX + displayValue.offset_x);	// plane offset
	}

	public double getY(){
		return changeFormat(this.mpY + displayValue.offset_y);	// plane offset
	}

	public double getZ(){
		return changeFormat(this.mpZ + displayValue.offset_z);	// height offset
	}

	public double getNoCalibX() {
		return noCalibX;
	}

	public void setNoCalibX(double noCalibX) {
		this.noCalibX = noCalibX;
	}

	public double getNoCalibY() {
		return noCalibY;
	}

	public void setNoCalibY(double noCalibY) {
		this.noCalibY = noCalibY;
	}

	public double getNoCalibZ() {
		return noCalibZ;
	}

	public void setNoCalibZ(double noCalibZ) {
		this.noCalibZ = noCalibZ;
	}

	public Object getCode(){
		return this.mpCode;
	}

	public int getPointIndex(){
		return this.mpIdx;
	}

	/**
	 * Round-trips the value through text under Locale.US, so the format's decimal separator is
	 * always a dot and parseDouble succeeds. A "%.3f" format would turn 1.23456 into 1.235.
	 */
	private double changeFormat(double d) {
		if (this.displayValue != null)
			return Double.parseDouble(String.format(Locale.US, displayValue.coordFormat, d));
		else
			return d;
	}

	/**
	 * Uses a fixed seven-decimal pattern. displayValue only decides whether any rounding happens.
	 */
	private double changeFormatO(double d) {
		if (this.displayValue != null)
			return Double.parseDouble(String.format(Locale.US, "%.7f", d));
		else
			return d;
	}

	/**
	 * Joins twelve raw fields with semicolons: name, XYZ, code name, antenna height, PDOP, the two
	 * RMS values, registration date via Date.toString, repeat and memo. No offsets or formatting
	 * are applied, and a null code becomes an empty field.
	 */
	public String printMeasurePointALL(){

		StringBuffer sb = new StringBuffer();

		sb.append(this.mpName);
		sb.append(";");
		sb.append(this.mpX);
		sb.append(";");
		sb.append(this.mpY);
		sb.append(";");
		sb.append(this.mpZ);
		sb.append(";");
		if(this.mpCode!=null)
			sb.append(this.mpCode.codeName);
		else
			sb.append("");

		sb.append(";");
		sb.append(this.mpAnttenaHeight);
		sb.append(";");
		sb.append(this.mpPdop);
		sb.append(";");
		sb.append(this.mpRmsH);
		sb.append(";");
		sb.append(this.mpRmsV);
		sb.append(";");
		sb.append(this.mpRegDate);
		sb.append(";");
		sb.append(this.mpRepeat);
		sb.append(";");
		sb.append(this.mpMemo);


		return sb.toString();
	}

	/**
	 * Same twelve fields and order as printMeasurePointALL, one per array slot. Unlike the text
	 * version, a null memo stays null in the last slot.
	 */
	public String[] printMeasurePointALLArray(){

		String[] ar = new String[12];

		int idx = 0;

		ar[idx] = this.mpName;
		idx++;
		ar[idx] = ""+this.mpX;
		idx++;
		ar[idx] = ""+this.mpY;
		idx++;
		ar[idx] = ""+this.mpZ;
		idx++;
		if(this.mpCode!=null)
			ar[idx] = this.mpCode.codeName;
		else
			ar[idx] = "";
		idx++;

		ar[idx] = ""+this.mpAnttenaHeight;
		idx++;
		ar[idx] = ""+this.mpPdop;
		idx++;
		ar[idx] = ""+this.mpRmsH;
		idx++;
		ar[idx] = ""+this.mpRmsV;
		idx++;
		ar[idx] = ""+ this.mpRegDate;
		idx++;
		ar[idx] = ""+this.mpRepeat;
		idx++;
		ar[idx] = this.mpMemo;


		return ar;
	}

	/**
	 * Mode 1 gives four fields: name and raw XYZ. Any other mode value appends the code name as a
	 * fifth field, empty when the code is null.
	 */
	public String printMeasurePoint(int mode){

		//MODE = 1 -> 이름과 좌표만
		//그 외 -> 코드 이름까지

		StringBuffer sb = new StringBuffer();

		if(mode == 1){
			sb.append(this.mpName);
			sb.append(";");
			sb.append(this.mpX);
			sb.append(";");
			sb.append(this.mpY);
			sb.append(";");
			sb.append(this.mpZ);
		}

		else{


			sb.append(this.mpName);
			sb.append(";");
			sb.append(this.mpX);
			sb.append(";");
			sb.append(this.mpY);
			sb.append(";");
			sb.append(this.mpZ);
			sb.append(";");
			if(this.mpCode!=null)
				sb.append(this.mpCode.codeName);
			else
				sb.append("");
		}


		return sb.toString();
	}

	//Cross Method
	public String printCrossMeasurePointALL(){
		// Seven semicolon-separated fields: name, raw XYZ, then R, A1 and A2.
		StringBuffer sb = new StringBuffer();

		sb.append(this.mpName);
		sb.append(";");
		sb.append(this.mpX);
		sb.append(";");
		sb.append(this.mpY);
		sb.append(";");
		sb.append(this.mpZ);

		sb.append(";");
		sb.append(this.mpR);
		sb.append(";");
		sb.append(this.mpA1);
		sb.append(";");
		sb.append(this.mpA2);


		return sb.toString();
	}

	/**
	 * Overwrites position and cross parameters, forcing Z and T to 0. The name and second name are
	 * left unchanged.
	 */
	public void setDesignSurveyCross(String kind, double x, double y, double r, double a1, double a2){

		this.mpKind = kind;
		this.mpX = x;
		this.mpY = y;
		this.mpZ = 0;
		this.mpR = r;
		this.mpA1 = a1;
		this.mpA2 = a2;
		this.mpT = 0;

	}

	/**
	 * Clears the second name and forces Z to 0. It stores the side coordinates raw, so the
	 * formatted getters round them only when they are read.
	 */
	public void setResultSurveyCross(String kind, String name, double x, double y, double d, double leftx, double lefty, double rightx, double righty){

		this.mpName = name;
		this.mpKind = kind;
		this.mpSecondName = "";
		this.mpX = x;
		this.mpY = y;
		this.mpZ = 0;
		this.mpD = d;
		this.mpLEFTX = leftx;
		this.mpLEFTY = lefty;
		this.mpRIGHTX = rightx;
		this.mpRIGHTY = righty;

	}

	/**
	 * Fills nine slots in a fixed order: name, kind, X, Y, R, A1, A2, then R again and T. Z is not
	 * included.
	 */
	public String[] printMeasurePointDesignCrossALLArray(){

		String[] ar = new String[9];
		int idx = 0;

		ar[idx] = this.mpName;
		idx++;
		ar[idx] = ""+this.mpKind;
		idx++;
		ar[idx] = ""+this.mpX;
		idx++;
		ar[idx] = ""+this.mpY;
		idx++;
		ar[idx] = ""+this.mpR;
		idx++;
		ar[idx] = ""+this.mpA1;
		idx++;
		ar[idx] = ""+this.mpA2;
		idx++;
		ar[idx] = ""+this.mpR;
		idx++;
		ar[idx] = ""+this.mpT;


		return ar;
	}

	/**
	 * Ten slots: name, kind, second name, X, Y, D and the four side coordinates, all raw values.
	 */
	public String[] printMeasurePointCrossALLArray(){
		String[] ar = new String[10];
		int idx = 0;

		ar[idx] = this.mpName;
		idx++;
		ar[idx] = ""+this.mpKind;
		idx++;
		ar[idx] = ""+this.mpSecondName;
		idx++;
		ar[idx] = ""+this.mpX;
		idx++;
		ar[idx] = ""+this.mpY;
		idx++;
		ar[idx] = ""+this.mpD;
		idx++;
		ar[idx] = ""+this.mpLEFTX;
		idx++;
		ar[idx] = ""+this.mpLEFTY;
		idx++;
		ar[idx] = ""+this.mpRIGHTX;
		idx++;
		ar[idx] = ""+this.mpRIGHTY;

		return ar;
	}


	/**
	 * The order matters: each step reads what the previous one wrote, NMEA to degrees, degrees to
	 * plane XYZ, then degrees to map. The map step reads the degree values that autoCalcDegreeToTm
	 * just replaced.
	 */
	public void autoCalcByNmea(){
		autoCalcNmeaToOne();
		autoCalcDegreeToTm(true);
		autoCalcDegreeToMap(true);
	}

	/**
	 * Starts from mpLatOne, mpLonOne and mpHeightOne already being set.
	 */
	public void autoCalcByOne(){
		autoCalcDegreeToTm(true);
		autoCalcDegreeToMap(true);
	}

	// no calib
	public void autoCalcByOneNoCalib(){
		// Passing false is the only difference from autoCalcByOne; the flag reaches geotrans
		// unchanged.
		autoCalcDegreeToTm(false);
		autoCalcDegreeToMap(false);
	}

	/**
	 * Parses the DMS strings first, so a height string that is not numeric throws before any
	 * conversion runs.
	 */
	public void autoCalcByThree(){
		autoCalcDmsToDegree();
		autoCalcDegreeToTm(true);
		autoCalcDegreeToMap(true);
	}

	// no calib
	public void autoCalcByThreeNoCalib(){
		autoCalcDmsToDegree();
		autoCalcDegreeToTm(false);
		autoCalcDegreeToMap(false);
	}

	/**
	 * The reverse step also refreshes ellipHeight. On ellipsoid 20 a non-zero result makes the
	 * following map step use the ellipsoidal-height path.
	 */
	public void autoCalcByTm(){
		autoCalcTmToDegree(true);
		autoCalcDegreeToMap(true);
	}

	public void autoCalcByTmNoCalib(){
		autoCalcTmToDegree(false);
		autoCalcDegreeToMap(false);
	}

	/**
	 * Starts from the stored map fields, reverse-converts them with map code 150900 to degrees,
	 * then computes plane XYZ. The map fields themselves are left unchanged.
	 */
	public void autoCalcByDaumTm(){
		autoCalcDaumTmToDegree(true);
		autoCalcDegreeToTm(true);
	}

	public void autoCalcByDaumTmNoCalib(){
		autoCalcDaumTmToDegree(false);
		autoCalcDegreeToTm(false);
	}

	public void autoCalcByGoogleTm(){
		autoCalcGoogleTmToDegree(true);
		autoCalcDegreeToTm(true);
	}

	public void autoCalcByGoogleTmNoCalib(){
		autoCalcGoogleTmToDegree(false);
		autoCalcDegreeToTm(false);
	}

	public void autoCalcByNaverTm(){
		autoCalcNaverTmToDegree(true);
		autoCalcDegreeToTm(true);
	}

	public void autoCalcByNaverTmNoCalib(){
		autoCalcNaverTmToDegree(false);
		autoCalcDegreeToTm(false);
	}

	/**
	 * DMSToDegree parses the strings. The height string goes through Double.parseDouble, which
	 * throws NumberFormatException on non-numeric text.
	 */
	public void autoCalcDmsToDegree(){
		this.setLatO(geotrans.DMSToDegree(this.mpLatThree));
		this.setLonO(geotrans.DMSToDegree(this.mpLonThree));

		//Height는 값만 넣어 주면 됨..
		this.setHeightO(Double.parseDouble(this.mpHeightThree));
	}

	/**
	 * Latitude and longitude need the ddmm.mmmm conversion. The NMEA height already had the
	 * antenna removed in setHeightNmeaOne.
	 */
	public void autoCalcNmeaToOne(){
		this.setLatO(NMEAtoWGS(mpLatNmeaOne));
		this.setLonO(NMEAtoWGS(mpLonNmeaOne));

		//Height는 값만 넣어 주면 됨..
		this.setHeightO(mpHeightNmeaOne);
	}

	public void autoCalcDegreeToTm(boolean mode){

		/**
		 * 각도로 TM 좌표 계산
		 */
		geopoint gp = null;
		Vector vr = null;

		// 타원체가 20이고 ellip height가 있으면 ellip height 사용
		boolean bEllip = false;
		// An ellipHeight of exactly 0 counts as absent, so ellipsoid 20 then falls back to
		// mpHeightOne and bEllip stays false.
		double height = mpHeightOne;
		if(workCoord.workEllipsoid == 20){
			if(ellipHeight != 0){
				height = ellipHeight;
				bEllip = true;
			}
		}

		gp = new geopoint(mpLatOne, mpLonOne, height);
		// Converts from code 10 to the current ellipsoid, with the combined coord, ellipsoid and
		// projection numbers as the target. The result vector supplies elements 0, 1, 2 and 4
		// below.
		vr = geotrans.convert(
				workCoord,
				10,
				workCoord.workEllipsoid,
				workCoord.workCoord + workCoord.workEllipsoid + workCoord.workProjection,
				gp, bEllip, mode, false);

		//TM 정보 세팅
		this.mpLatOne = ((geopoint) vr.elementAt(0)).getX();
		// Overwrites the input degrees with element 0, so calling this twice in a row feeds the
		// first result back in.
		this.mpLonOne = ((geopoint) vr.elementAt(0)).getY();

		this.mpLatMed = ((geopoint) vr.elementAt(1)).getX();
		this.mpLonMed = ((geopoint) vr.elementAt(1)).getY();
		// On the ellipsoidal path geoid_H is added here and subtracted again further down. The net
		// effect is that mpZ and noCalibZ keep the converted Z, while only mpHeightMed includes
		// the geoid.
		if (bEllip) {
			this.mpHeightMed = ((geopoint) vr.elementAt(2)).getZ() + geoid_H;
			this.noCalibZ = ((geopoint) vr.elementAt(4)).getZ() + geoid_H;
		}
		else {
			this.mpHeightMed = ((geopoint) vr.elementAt(2)).getZ();
			this.noCalibZ = ((geopoint) vr.elementAt(4)).getZ();
		}

		//KTM 정보 세팅
		this.mpX = ((geopoint) vr.elementAt(2)).getX();
		// mpZ depends on mpHeightMed set above, so the height block must come before this line.
		this.mpY = ((geopoint) vr.elementAt(2)).getY();
		this.mpZ = this.mpHeightMed - geoid_H;
		this.noCalibX = ((geopoint) vr.elementAt(4)).getX();
		this.noCalibY = ((geopoint) vr.elementAt(4)).getY();
		// Applies the same geoid subtraction as mpZ, keeping the calibrated and uncalibrated
		// heights on one basis.
		this.noCalibZ -= geoid_H;
	}

	/**
	 * Reverse-converts the stored plane XYZ with the same codes as autoCalcDegreeToTm. It then
	 * fills plane XY, the intermediate values, the degree values and the uncalibrated values, and
	 * takes ellipHeight from element 3, which must be a Double. mpZ itself is not rewritten.
	 */
	public void autoCalcTmToDegree(boolean mode){

		/**
		 * TM으로 좌표 계산
		 */
		geopoint gp = null;
		Vector vr = null;

		gp = new geopoint(mpX, mpY,  mpZ);
		vr = geotrans.convertReverse(
				workCoord,
				10,
				workCoord.workEllipsoid,
				workCoord.workCoord + workCoord.workEllipsoid + workCoord.workProjection,
				gp, mode, false);

		this.mpX = ((geopoint) vr.elementAt(2)).getX();
		this.mpY = ((geopoint) vr.elementAt(2)).getY();
		this.mpLatMed = ((geopoint) vr.elementAt(1)).getX();
		this.mpLonMed = ((geopoint) vr.elementAt(1)).getY();
		this.mpHeightMed = ((geopoint) vr.elementAt(1)).getZ();
		this.mpLatOne = ((geopoint) vr.elementAt(0)).getX();
		this.mpLonOne = ((geopoint) vr.elementAt(0)).getY();
		// Copies the intermediate height, so later degree-based steps use the height from this
		// reverse conversion.
		this.mpHeightOne = this.mpHeightMed;

		this.ellipHeight = ((Double) vr.elementAt(3));

		// no calib
		this.noCalibX = ((geopoint) vr.elementAt(4)).getX();
		// Unlike the forward direction, no geoid adjustment is applied to the uncalibrated values
		// here.
		this.noCalibY = ((geopoint) vr.elementAt(4)).getY();
		this.noCalibZ = ((geopoint) vr.elementAt(4)).getZ();
	}

	/**
	 * Projects mpLatOne and mpLonOne into the selected map and fills only the three map fields. It
	 * uses the same ellipsoidal-height rule as autoCalcDegreeToTm.
	 */
	public void autoCalcDegreeToMap(boolean mode){
		/**
		 * 각도로 좌표계산
		 */
		geopoint gp = null;
		Vector vr = null;

		// 타원체가 20이고 ellip height가 있으면 ellip height 사용
		boolean bEllip = false;
		double height = mpHeightOne;
		if(workCoord.workEllipsoid == 20){
			if(ellipHeight != 0){
				height = ellipHeight;
				bEllip = true;
			}
		}

		gp = new geopoint(mpLatOne, mpLonOne, height);

		//여기서 Mapping 좌표 계산
		int type = 0;
		// Codes 20310, 100000 and 150900 use type 10 and code 160900 uses type 40. Any other map
		// code leaves type at 0 and still passes it to geotrans.
		switch(workCoord.workMap.getMapSelected()){
			case 20310:
			case 100000:
			case 150900:
				type = 10;
				break;
			case 160900:
				type = 40;
				break;
		}
		// Here the map code itself is the target, and the last argument is true, where the plane
		// conversions pass false.
		vr = geotrans.convert(
				workCoord,
				type,
				10,
				workCoord.workMap.getMapSelected(),
				gp, bEllip, mode, true);

		this.mpLatMap = ((geopoint) vr.elementAt(2)).getX();
		this.mpLonMap = ((geopoint) vr.elementAt(2)).getY();
		// On the ellipsoidal path geoid_H is added to the map height, with no later subtraction as
		// there is for mpZ.
		if (!bEllip) {
			this.mpHeightMap = ((geopoint) vr.elementAt(2)).getZ();
		}
		else {
			this.mpHeightMap = ((geopoint) vr.elementAt(2)).getZ() + geoid_H;
		}
	}

	public void autoCalcTmToMap(boolean mode){
		/**
		 * TM 좌표를 맵 좌표로 계산
		 */

		if (workCoord.workMap.getMapSelected() == 100000) {
			// For map code 100000 the map getters already derive values from XYZ, so nothing is
			// recomputed and the map fields keep their previous contents.
			return;
		}

		geopoint gp = null;
		Vector vr = null;
		gp = new geopoint(mpX, mpY, mpZ);
		// The ellipsoid and 10 appear in the opposite order from autoCalcTmToDegree's call, and
		// the last argument is true.
		vr = geotrans.convertReverse(
				workCoord,
				workCoord.workEllipsoid,
				10,
				workCoord.workCoord + workCoord.workEllipsoid + workCoord.workProjection,
				gp, mode, true);

		this.mpLatMap = ((geopoint) vr.elementAt(2)).getX();
		this.mpLonMap = ((geopoint) vr.elementAt(2)).getY();
		// Latitude and longitude come from element 2, but the height comes from element 1.
		this.mpHeightMap = ((geopoint) vr.elementAt(1)).getZ();

		this.ellipHeight = ((Double) vr.elementAt(3));
	}

	// mapping 좌표를 tm / degree로 계산
	public void autoCalcMapToDegree(boolean mode)
	{
		//여기서 Mapping 좌표 계산
		geopoint gp = new geopoint(this.mpLatMap, this.mpLonMap, this.mpHeightMap);

		// Uses the same map-code-to-type rule as autoCalcDegreeToMap, so the forward and reverse
		// directions agree.
		int type = 0;
		switch(workCoord.workMap.getMapSelected()){
		case 20310:
		case 100000:
		case 150900:
			type = 10;
			break;
		case 160900:
			type = 40;
			break;
		}
		Vector vr = geotrans.convertReverse(workCoord, type, 10, workCoord.workMap.getMapSelected(), gp, mode, true);

		// Fills the intermediate and degree fields and ellipHeight. Plane XYZ is not touched, so a
		// plane step must follow if it is needed.
		this.mpLatMed = ((geopoint) vr.elementAt(1)).getX();
		this.mpLonMed = ((geopoint) vr.elementAt(1)).getY();
		this.mpHeightMed = ((geopoint) vr.elementAt(1)).getZ();
		this.mpLatOne = ((geopoint) vr.elementAt(0)).getX();
		this.mpLonOne = ((geopoint) vr.elementAt(0)).getY();
		this.mpHeightOne = this.mpHeightMed;

		this.ellipHeight = ((Double) vr.elementAt(3));
	}

	/**
	 * Builds the input point with longitude as X and latitude as Y, then reverse-converts it from
	 * map code 150900 using 10 for both type and ellipsoid. It writes the intermediate and degree
	 * fields and ellipHeight, and leaves plane XYZ for a later autoCalcDegreeToTm.
	 */
	public void autoCalcDaumTmToDegree(boolean mode)
	{
		//Daum Map -> Degree : Swap 처리
		geopoint gp = new geopoint(this.mpLonMap, this.mpLatMap, this.mpHeightMap);
		Vector vr = geotrans.convertReverse(workCoord,
				10,
				10,
				150900, gp, mode, true);

		this.mpLatMed = ((geopoint) vr.elementAt(1)).getX();
		this.mpLonMed = ((geopoint) vr.elementAt(1)).getY();
		this.mpHeightMed = ((geopoint) vr.elementAt(1)).getZ();
		this.mpLatOne = ((geopoint) vr.elementAt(0)).getX();
		this.mpLonOne = ((geopoint) vr.elementAt(0)).getY();
		this.mpHeightOne = this.mpHeightMed;

		this.ellipHeight = ((Double) vr.elementAt(3));
	}

	/**
	 * Swaps longitude into X like the 150900 version, but reverse-converts from map code 160900
	 * using the current ellipsoid. The intermediate and degree fields and ellipHeight are
	 * replaced.
	 */
	public void autoCalcGoogleTmToDegree(boolean mode)
	{
		geopoint gp = new geopoint(this.mpLonMap, this.mpLatMap, this.mpHeightMap);

		Vector vr = geotrans.convertReverse(workCoord, 10, workCoord.workEllipsoid, 160900, gp, mode, true);

		this.mpLatMed = ((geopoint) vr.elementAt(1)).getX();
		this.mpLonMed = ((geopoint) vr.elementAt(1)).getY();
		this.mpHeightMed = ((geopoint) vr.elementAt(1)).getZ();
		this.mpLatOne = ((geopoint) vr.elementAt(0)).getX();
		this.mpLonOne = ((geopoint) vr.elementAt(0)).getY();
		this.mpHeightOne = this.mpHeightMed;

		this.ellipHeight = ((Double) vr.elementAt(3));
	}

	/**
	 * Same swapped input and field updates as the 160900 version, with map code 20310 as the
	 * source.
	 */
	public void autoCalcNaverTmToDegree(boolean mode)
	{
		geopoint gp = new geopoint(this.mpLonMap, this.mpLatMap, this.mpHeightMap);

		Vector vr = geotrans.convertReverse(workCoord, 10, workCoord.workEllipsoid, 20310, gp, mode, true);

		this.mpLatMed = ((geopoint) vr.elementAt(1)).getX();
		this.mpLonMed = ((geopoint) vr.elementAt(1)).getY();
		this.mpHeightMed = ((geopoint) vr.elementAt(1)).getZ();
		this.mpLatOne = ((geopoint) vr.elementAt(0)).getX();
		this.mpLonOne = ((geopoint) vr.elementAt(0)).getY();
		this.mpHeightOne = this.mpHeightMed;

		this.ellipHeight = ((Double) vr.elementAt(3));
	}

	// NMEA ddmm.mmmm 형식을 도 단위로 변환
	private double NMEAtoWGS(double nmea){
		// Splits ddmm.mmmm into degrees, whole minutes and the minute fraction, with the fraction
		// scaled to a degree fraction. For 3730.5: deg 37, whole 3730, min 30, sec (0.5×60)/3600 ≈
		// 0.008333, giving about 37.508333.
		double degPart = nmea / 100;
		int deg = (int) degPart;
		double value = degPart * 100;
		int whole = (int) value;
		int min = whole - deg * 100;
		double sec = ((value - whole) * 60) / 3600;

		return deg + (min / (double)60) + sec;
	}


}
