/*
 * Holds the schema as string constants, one CREATE TABLE IF NOT EXISTS statement per table, for a
 * helper to run when a database is set up. Because of IF NOT EXISTS, rerunning a statement against
 * an existing table changes nothing. A column added to a constant here therefore reaches existing
 * databases only through a separate ALTER TABLE, such as magnetdb.alterTableAddColumn guarded by
 * checkColumn. Every statement is built by Java concatenation, so each fragment must end in a
 * comma, space or parenthesis, or adjacent tokens run together.
 */
package com.quadaro.magnetlib.database;

public class sqlqry {
	/**
	 * With no primary key, several rows may share a work_Idx and the same layer may be stored
	 * twice; only layerName must be given.
	 */
	public static final String tbl_layer = "CREATE TABLE IF NOT EXISTS tbl_layer( " +
		" work_Idx   integer   ,"+			// Loc_Idx
 		" layerName   text    not null ,"+	// Loc_Name
 		" layerUrl   text   )"+				// Loc_URL
		";";
	
	/**
	 * AUTOINCREMENT means SQLite never reuses a codeidx, even after deletes; the other seven
	 * columns are all not null and must be supplied on insert.
	 */
	public static final String tbl_code = "CREATE TABLE IF NOT EXISTS tbl_code( " +
		" codeidx   integer     PRIMARY KEY AUTOINCREMENT,"+	// Code_Idx
		" grp_Idx   integer     not null,"+	// Group_Idx
		" codeName   text    not null ,"+	// Code_Name
		" codeSign   text    not null ,"+	// Code_Visible
		" codeGroup   text    not null ,"+	// Code_Group
		" codePicture   text    not null ,"+// Code_Symbol_Img
		" codeUri   text    not null ,"+	// Code_Svg_Uri
		" codeType   integer    not null "+	// Code_Type : 0=cross type | 1=line type
		");";
	
	/**
	 * No foreign key is declared, so SQLite checks no link between this grp_Idx and the grp_Idx
	 * column of tbl_code.
	 */
	public static final String tbl_codegroup = "CREATE TABLE IF NOT EXISTS tbl_codegroup( " +
		" grp_Idx   integer     PRIMARY KEY AUTOINCREMENT,"+// Group_Idx
		" work_Idx   integer     not null,"+	// Group_Project_Idx
		" groupName   text    not null ,"+	// Group_Name
		" groupUrl   text  , "+				// Group_UrlName
		" memo   text "+					// Group_Memo 
		");";
	
	/**
	 * Only mpName, mpSurveyType, mpRegDate and mpEndDate are not null without a default, so an
	 * insert must supply at least those four. Omitted columns with defaults, such as delFlag 0 or
	 * lineIdx '0', are filled in, and the rest become null. mpLatThree, mpLonThree and
	 * mpHeightThree have text affinity, unlike their real single counterparts, so they return
	 * text.
	 */
	public static final String tbl_measure = "CREATE TABLE IF NOT EXISTS tbl_measure( " +
		" measureidx   integer    PRIMARY KEY  AUTOINCREMENT, "+// MP_Idx
		" codeidx   integer    ,"+			// MP_Code
		" mpName   text    not null ,"+		// MP_Name
		" mpType   integer  ,"+				// MP_Type
		" mpSurveyType   integer  not null,"+// MP_SurveyType
		" mpCrossPointIdx   integer    default 0 ,"+ // MP_CrossPointIdx
		" mpX   real     ,"+				// MP_X
		" mpY   real     ,"+				// MP_Y
		" mpZ   real     ,"+				// MP_Z
		" mpAnttenaHeight   real ,"+		// MP_AnttenaHeight
		" mpGeoidHeight   real ,"+			// MP_GeoidHeight
		" mpPdop   real  ,"+				// MP_PDOP
		" mpRmsH   real  ,"+				// MP_RMSH
		" mpRmsV   real  ,"+				// MP_RMSV
		" mpRegDate   text   not null ,"+	// MP_RegDate
		" mpRepeat   integer   ,"+			// MP_Repeat
		" mpMemo   text   ,"+				// MP_Memo
		" mpLatOne   real ,"+				// MP_Latitude_Single
		" mpLonOne   real ,"+				// MP_Longitude_Single
		" mpHeightOne   real     ,"+		// MP_Height_Single
		" mpLatThree   text     ,"+		// MP_Latitude_Triple
		" mpLonThree   text     ,"+		// MP_Longitude_Triple
		" mpHeightThree   text ,"+			// MP_Height_Triple
		" mpKind   text     ,"+			// MP_Kind
		" mpSecondName   text     ,"+		// MP_SecondName
		" mpR   real     ,"+				// MP_R
		" mpA1   real     ,"+				// MP_A1
		" mpA2   real     ,"+				// MP_A2
		" mpT   real     ,"+				// MP_T
		" mpD   real     ,"+				// MP_D
		" mpLEFTX   real  ,"+				// MP_LEFTX
		" mpLEFTY   real  ,"+				// MP_LEFTY
		" mpRIGHTX   real  ,"+				// MP_RIGHTX
		" mpRIGHTY   real  , "+			// MP_RIGHTY
		" mpSolution   integer  , "+		// MP_Solution : 1=fix | 2=float
		" mpEndDate   text   not null ,"+	// MP_EndDate
		" mpHdop   real  ,"+				// MP_HDOP
		" mpVdop   real  ,"+				// MP_VDOP
		" mpSatGpsNum   integer  ,"+		// MP_SatGpsNum
		" mpError   real    ,"+				// MP_GpsHeight_Error_Double_3DGPS : 
		" delFlag   integer   default 0,"+	// Delete Flag : 0=not delete | 1=delete
		" delDate   text,"+				// Delete Date
		" vertPlanPointIdx   integer   default 0,"+// Sta Point Identification of of road line
		" samePointConnect   integer   default 0,"+// connection information between points regarding terrain lines(0:n, 1:reference location, 2:other fixed point)
		" lineIdx   text   default '0',"+			// Terrain line survey ID
		" mpEllipHeight   real   default 0,"+		// Ellipsoid height
		" photoFileIdx   integer,"+
		" line   text    default '',"+     // line type measurement type: 3-point averaging measurement method (standby, measurement 1, 2, 3)
		" prepointConnect   integer default 0"+     // connection information between terrain line points (previous reference point identification)
		");";
	
	/**
	 * Only workName and workType must be given; workGroupIdx, workGroup, workSelect and gGeoidIdx
	 * fall back to 1, '', 0 and -1.
	 */
	public static final String tbl_workinfo = "CREATE TABLE IF NOT EXISTS tbl_workinfo( "+
		" work_Idx   integer     PRIMARY KEY AUTOINCREMENT,"+	// Work_Idx
 		" workName    text not null,"+	// Work_Name
 		" workRegDate    text,"+			// Work_RegDate
 		" workType    text not null,"+		// Work_Type
 		" workMemo    text ,"+				// Work_Memo
 		" workStatus    integer,"+			// Work_Status : 0=처리중지 | 1=처리중 | 2=처리완료(자료추출)
 		" workBgFile    text ,"+			// Work_Bg_File : 배경이미지파일
 		" workCalibFile    text ,"+		// Work_Calib_File : 배경이미지 보정파일
 		" workGroupIdx    integer default 1,"+			// Work_Group_Idx
 		" workGroup    text default '',"+			// Work Group name
 		" workSelect    integer default 0,"+			// Work Select : 0=unselect | 1=select
		" gGeoidIdx    integer default -1"+			// gGeoidIdx: 지오이드 데이터 위치 (geoid2 db table의 idx -1부터 따라감)
		");";
	
	/**
	 * No key is declared, so one work_Idx may hold several coordinate rows; workCoord is not null
	 * but defaults to 0.
	 */
	public static final String tbl_coord = "CREATE TABLE IF NOT EXISTS tbl_coord( "+
		" work_Idx   integer    not null,"+		// Work_Idx
 		" workMap   text    not null ,"+			// Work_Name
 		" workCalib   integer  default 0,"+		//Work_Calib : 보정설정 - 저장된 보정을 불러와서 적용
 		" workCoord    integer not null  default 0,"+		// Work_Coord : 좌표 - 한국(GRS80), WGS84 등
 		" workEllipsoid    integer  default 0,"+	// Work_Ellipsoid : 타원체 - Bessel 1841, Cluarkes 1880 등
 		" workGeoid    integer  default 0,"+		// Work_Geoid : 지오이드 - EGM96, KNGeoid13 등
 		" workProjection    integer  default 0"+	// Work_Projection : 투영 - UTM, GRS80/TM 등
		");";
	
	/**
	 * Without any unique constraint, the same work_Idx and measureidx pair can be inserted more
	 * than once.
	 */
	public static final String tbl_surveydesign = "CREATE TABLE IF NOT EXISTS tbl_surveydesign( "+
		" work_Idx   integer ,"+					// Work_Idx
 		" measureidx   integer    not null, "+	// MP_Idx : 측설점 (입력: 1)
		" spointidx   integer     "+				// MP_Idx : 지점 (입력: 1)
		");";
	
	/**
	 * work_Idx is a plain INTEGER PRIMARY KEY, so a project has at most one row here, and a second
	 * plain INSERT for the same work_Idx fails with a constraint error.
	 */
	public static final String tbl_surveybasic = "CREATE TABLE IF NOT EXISTS tbl_surveybasic( "+
		" work_Idx   integer   PRIMARY KEY,"+		// Work_Idx
 		" roadLeft   real   , "+					// 폭 좌
 		" roafRight   real    , "+					// 폭 우
 		" roadLeftSlope   real   , "+				// 좌사면
 		" roafRightSlope   real    , "+			// 우사면
 		" startStation   real   , "+				// 시점부 STA
 		" startStationGap   real    , "+			// STA 간격
 		" startStationLeft   real    , "+			// 좌측측점 거리
 		" startStationRight   real "+				// 우측측점 거리
		");";
	
	/**
	 * Latitude and longitude default to 0, and with no key a project may hold several location
	 * rows.
	 */
	public static final String tbl_location = "CREATE TABLE IF NOT EXISTS tbl_location( "+
		" work_Idx   integer  ,"+					// Work_Idx
 		" workLocationName   text   ,"+			// 지명
 		" workLatitude   real   default 0  ,"+		// 위도
 		" workLongitude   real  default 0  "+		// 경도
		");";	
	// 지오이드 테이블 INDEX 13 테이블을 제일 먼저 체크!!!
	public static final String tbl_kngeoid13 = "CREATE TABLE IF NOT EXISTS tbl_kngeoid13( " +
		" idx    integer     PRIMARY KEY AUTOINCREMENT,"+
		" lat    integer default 0,"+
		" lon    integer default 0,"+
		" value  integer default 0"+
		");";
	/**
	 * Same lat and lon columns as tbl_kngeoid13 but no value column, so value can only be read
	 * from the table without the _v2 suffix.
	 */
	public static final String tbl_kngeoid13_v2 = "CREATE TABLE IF NOT EXISTS tbl_kngeoid13_v2( " +
			" idx    integer     PRIMARY KEY AUTOINCREMENT,"+
			" lat    integer default 0,"+
			" lon    integer default 0"+
			");";
	/**
	 * Integer affinity stores a whole-number real such as 37.0 as the integer 37, while a
	 * fractional value stays a real.
	 */
	public static final String tbl_kngeoid14 = "CREATE TABLE IF NOT EXISTS tbl_kngeoid14( " +
			" idx    integer     PRIMARY KEY AUTOINCREMENT,"+
			" lat    integer default 0,"+
			" lon    integer default 0,"+
			" value  integer default 0"+
			");";
	/**
	 * Carries lat and lon only, like the other _v2 tables.
	 */
	public static final String tbl_kngeoid14_v2 = "CREATE TABLE IF NOT EXISTS tbl_kngeoid14_v2( " +
			" idx    integer     PRIMARY KEY AUTOINCREMENT,"+
			" lat    integer default 0,"+
			" lon    integer default 0"+
			");";
	/**
	 * Same three integer columns as tbl_kngeoid13 and tbl_kngeoid14.
	 */
	public static final String tbl_kngeoid18 = "CREATE TABLE IF NOT EXISTS tbl_kngeoid18( " +
			" idx    integer     PRIMARY KEY AUTOINCREMENT,"+
			" lat    integer default 0,"+
			" lon    integer default 0,"+
			" value  integer default 0"+
			");";
	public static final String tbl_kngeoid18_v2 = "CREATE TABLE IF NOT EXISTS tbl_kngeoid18_v2( " +
			" idx    integer     PRIMARY KEY AUTOINCREMENT,"+
			" lat    integer default 0,"+
			" lon    integer default 0"+
			");";

	/**
	 * idx has no AUTOINCREMENT, so when omitted SQLite picks one more than the largest current idx
	 * and may reuse the id of a deleted highest row; all six text columns are not null.
	 */
	public static final String tbl_userinfo = "CREATE TABLE IF NOT EXISTS tbl_userinfo( " +
			" idx   integer     PRIMARY KEY,"+
			" userID    text not null,"+
			" userPASSWD    text not null,"+
			" userTOKEN    text not null,"+
			" userName    text not null,"+
			" userPhone    text not null,"+
			" userEmail    text not null"+
			");";



	/**
	 * Value columns have text affinity with default '0' (broken defaults to '-'), so they compare
	 * as text: ORDER BY sta puts '100' before '20'.
	 */
	public static final String tbl_n_vert_plan_info = "CREATE TABLE IF NOT EXISTS tbl_n_vert_plan_info ("+
			"idx integer PRIMARY KEY AUTOINCREMENT, "+
			"work_idx integer default 0,"+					//해당 프로젝트 index
			"p_ip text default '0',"+                			//위도(PIX)
			"sta text default '0',"+      			//경도(PIY)
			"cx text default '0',"+              			//중심X
			"cy text default '0',"+                			//중심Y
			"cz text default '0',"+		 			// 중심Z
			"az text default '0',"+		 			// 구배량
			"lx text default '0',"+		 			// 좌측폭X
			"ly text default '0',"+		 			// 좌측폭Y
			"rx text default '0',"+		 			// 우측폭X
			"ry text default '0',"+		 			// 우측폭Y
			"broken text default '-'"+		 			//파단
			");";

	/**
	 * Numeric settings are stored as text with their own defaults, such as '10' for left and right
	 * and '20' for start_station_gap. A row inserted with only work_idx therefore already has a
	 * full set, with calc_type 100.
	 */
	public static final String tbl_n_vert_plan_info_sub = "CREATE TABLE IF NOT EXISTS tbl_n_vert_plan_info_sub ("+
			"idx integer PRIMARY KEY AUTOINCREMENT, "+
			"work_idx integer default 0,"+					//해당 프로젝트 index
			"calc_type integer default 100,"+                // 0:반지름, 1:접선길이
			"left text default '10',"+                // 좌측폭
			"right text default '10',"+               //  우측폭
			"slope_left text default '2',"+      // 좌측횡단기울기
			"slope_right text default '2',"+             // 우측횡단기울기
			"start_station text default '0',"+		 	// 시작측점
			"start_station_gap text default '20',"+		// 측점간격
			"start_station_left text default '20',"+		// 좌측 측점간격
			"start_station_right text default '20'"+			// 우측 측점간격
			");";

	/**
	 * reg_date has no default and stays null unless given, while the measured values default to
	 * the text '0'.
	 */
	public static final String tbl_n_vip = "CREATE TABLE IF NOT EXISTS tbl_n_vip ("+
			"idx integer PRIMARY KEY AUTOINCREMENT, "+
			"work_idx integer default 0,"+					// 해당 프로젝트 index
			"station text default '0',"+                		// 측점
			"dist text default '0',"+      			// 거리 L
			"width text default '0',"+              			// 폭 W
			"height text default '0',"+                			// 높이 H
			"reg_date text"+							//  등록날짜
			");";

	/**
	 * x, y, z, a1, a2 and r come back as strings and need converting before any arithmetic.
	 */
	public static final String tbl_n_ip = "CREATE TABLE IF NOT EXISTS tbl_n_ip ("+
			"idx integer PRIMARY KEY AUTOINCREMENT, "+
			"work_idx integer default 0,"+					// 해당 프로젝트 index
			"ip text default '0',"+                		// 측점
			"x text default '0',"+      			// X
			"y text default '0',"+              			// Y
			"z text default '0',"+                			// 고도
			"a1 text default '0',"+		 			// 좌측사면기울기
			"a2 text default '0',"+		 			// 우측사면기울기
			"r text default '0',"+		 			// 곡선반경
			"reg_date text"+		 			//  등록날짜
			");";

	/**
	 * Every not-null column except work_idx has a default, so an insert needs only work_idx;
	 * nothing stops two rows for one project.
	 */
	public static final String tbl_n_ip_ext = "CREATE TABLE IF NOT EXISTS tbl_n_ip_ext ("+
			"work_idx integer not null,"+					//프로젝트 인덱스
			"station_start text not null default '0',"+	//시작 STA
			"station_interval text not null default '20.0',"+            //STA 간격
			"offset_left text not null default '10.0',"+	//좌측격자좌표
			"offset_right text not null default '10.0',"+	//우측격자좌표
			"mod_date text"+					//수정날짜
			");";

	/**
	 * Each line stores its endpoint indices alongside copies of their coordinates, and the schema
	 * keeps nothing in step between them; color and width default to null.
	 */
	public static final String tbl_n_mpline = "CREATE TABLE IF NOT EXISTS tbl_n_mpline ("+
			"line_idx integer PRIMARY KEY AUTOINCREMENT, "+     //연결선 인덱스
			"s_point_idx integer default 0,"+                	     //시작 측량점 인덱스
			"s_x text default '0',"+                               //시작 점X
			"s_y text default '0',"+                               //시작 점y
			"e_point_idx integer default 0,"+                  //종료 측량점 인덱스
			"e_x text default '0',"+                               //종료 점 X
			"e_y text default '0',"+                               //종료 점 Y
			"color text,"+                                 //선 색상
			"width text"+                                //선 두께
			");";

}
