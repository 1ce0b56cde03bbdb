/*
 * Defines and migrates the SQLite schema for work, coordinate, layer, code and survey measurement
 * data, plus geoid grid and alignment tables. SQLiteOpenHelper calls onCreate once when the
 * database file is first made, and onUpgrade when the version passed to the constructor is higher
 * than the stored one. The two methods must therefore describe the same final schema: onCreate
 * builds every table in full, while onUpgrade brings older files up by adding missing tbl_measure
 * and tbl_workinfo columns and creating the newer tbl_n_* tables. checkColumn is the probe
 * onUpgrade uses to decide whether each ALTER TABLE is still needed.
 */
package com.quadaro.magnetlib.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class dbhelper extends SQLiteOpenHelper{

	Context context = null;
	/**
	 * The version argument decides which lifecycle method runs on open: a new file gets onCreate,
	 * and an older stored version gets onUpgrade.
	 */
	public dbhelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
		super(context, name, factory, version);

	}

	/**
	 * 데이터베이스가 최초로 생성될 때 실행되는 메소드
	 */
	@Override
	public void onCreate(SQLiteDatabase db) {

		String sql = "";
		
		// Every statement uses CREATE TABLE IF NOT EXISTS, so a table that already exists is left
		// as it is instead of raising an error; a column added here also needs a checkColumn and
		// ALTER TABLE step in onUpgrade, or databases created earlier will lack it.
		sql = "CREATE TABLE IF NOT EXISTS tbl_workinfo( "
		+ " work_Idx   integer     PRIMARY KEY AUTOINCREMENT, "
		+ "workName    text not null, "
		+ "workRegDate    text, "
		+ "workType    text not null, "
		+ "workMemo    text , "
		+ "workStatus    integer, "
		+ "workBgFile    text , " // map file name
		+ "workCalibFile    text , " // 보정 파일명
		+ "workGroupIdx    integer default 1, " //작업그룹 Idx
		+ "workGroup    text default '', " // 작업그룹명
		+ "workSelect    integer default 0, " // 그룹내 체크박스 선택여부
		+ "gGeoidIdx    integer default -1" // 지오이드 선택
		+ ");";

		db.execSQL(sql);

		// work_Idx is not a key here, so the schema does not limit a work to one coordinate row;
		// workMap is not null with no default and must be given on insert.
		sql = "CREATE TABLE IF NOT EXISTS tbl_coord( "
			+ " work_Idx   integer    not null, "
			+ "workMap   text    not null , " //Map 좌표계
			+ "workCalib   integer  default 0, " //보정 좌표계 index
			+ "workCoord    integer not null  default 0, " //최종 좌표계 index
			+ "workEllipsoid    integer  default 0, " //타원체
			+ "workGeoid    integer  default 0, "  // 지오이드
			+ "workProjection    integer  default 0" //가상좌표계
			+ ");";

		db.execSQL(sql);
		
		sql = "CREATE TABLE IF NOT EXISTS tbl_layer( "
			+ " work_Idx   integer   , "
			+ "layerName   text    not null , "
			+ "layerUrl   text   "
			+ ");";

		db.execSQL(sql);
		
		sql = "CREATE TABLE IF NOT EXISTS tbl_location( "
			+ " work_Idx   integer  , "
			+ "workLocationName   text   , "
			+ "workLatitude   real   default 0  , "
			+ "workLongitude   real  default 0  "
			+ ");";

		db.execSQL(sql);
		
		//코드 그룹 테이블
		sql = "CREATE TABLE IF NOT EXISTS tbl_codegroup( "
			+ " grp_Idx   integer     PRIMARY KEY AUTOINCREMENT, "
			+ "work_Idx   integer     not null, "
			+ "groupName   text    not null , "
			+ "groupUrl   text  ,  "
			+ "memo   text "
			+ ");";

		// Each code group row gets its own grp_Idx; tbl_code rows refer to a group through their
		// own grp_Idx column, which onUpgrade renumbers from 100, 200, 300 and 400 to 1 through 4.
		db.execSQL(sql);
		
		//코드 테이블
		sql = "CREATE TABLE IF NOT EXISTS tbl_code( "
			+ " codeidx   integer     PRIMARY KEY AUTOINCREMENT, "
			+ "grp_Idx   integer     not null, "
			+ "codeName   text    not null , "
			+ "codeSign   text    not null , "
			+ "codeGroup   text    not null , "
			+ "codePicture   text    not null , "
			+ "codeUri   text    not null , "
			+ "codeType   integer    not null "
			+ ");";

		// Every tbl_code column is not null with no default, so an insert must give all seven
		// values, as the row seeded in onUpgrade does with empty strings.
		db.execSQL(sql);
		
		//설계 기초 데이터 테이블
		sql = "CREATE TABLE IF NOT EXISTS tbl_surveybasic( "
			+ " work_Idx   integer   PRIMARY KEY, "
			+ "roadLeft   real   ,  "
			+ "roafRight   real    ,  "
			+ "roadLeftSlope   real   ,  "
			+ "roafRightSlope   real    ,  "
			+ "startStation   real   ,  "
			+ "startStationGap   real    ,  "
			+ "startStationLeft   real    ,  "
			+ "startStationRight   real "
			+ ");";

		// work_Idx is the primary key without AUTOINCREMENT, so this table holds at most one row
		// of design basics per work.
		db.execSQL(sql);
		
		//설계 측량관계 테이블 - 중심측량 M
		sql = "CREATE TABLE IF NOT EXISTS tbl_surveydesign( "
			+ " work_Idx   integer , "
			+ "measureidx   integer    not null,  "
			+ "spointidx   integer     "
			+ ");";

		db.execSQL(sql);
		
		//측량학 테이블
		sql = "CREATE TABLE IF NOT EXISTS tbl_measure( "
			+ " measureidx   integer    PRIMARY KEY  AUTOINCREMENT,  "
			+ "codeidx   integer    , "
			+ "mpName   text    not null , "
			+ "mpType   integer  , "
			+ "mpSurveyType   integer  not null, "
			+ "mpCrossPointIdx   integer    default 0 , "
			+ "mpX   real     , "
			+ "mpY   real     , "
			+ "mpZ   real     , "
			+ "mpAnttenaHeight   real , "  // 측정시 안테나의 높이를 저장한 것.
			+ "mpGeoidHeight   real , "
			+ "mpPdop   real  , "
			+ "mpRmsH   real  , "
			+ "mpRmsV   real  , "
			+ "mpRegDate   text   not null , "
			+ "mpRepeat   integer   , "
			+ "mpMemo   text   , "
			+ "mpLatOne   real , "
			+ "mpLonOne   real , "
			+ "mpHeightOne   real     , "
			+ "mpLatThree   text     , "
			+ "mpLonThree   text     , "
			+ "mpHeightThree   text , "
			
			//원곡선 start
			+ "mpKind   text     , "
			+ "mpSecondName   text     , "
			+ "mpR   real     , "
			+ "mpA1   real     , "
			+ "mpA2   real     , "
			+ "mpT   real     , "
			+ "mpD   real     , "
			+ "mpLEFTX   real  , "
			+ "mpLEFTY   real  , "
			+ "mpRIGHTX   real  , "
			+ "mpRIGHTY   real  , "
			//원곡선 end 
			
			+ " mpSolution   integer  , "
			+ " mpEndDate   text   not null , "
			+ "mpHdop   real  , "
			+ "mpVdop   real  , "
			+ "mpSatGpsNum   integer  , "
			+ "mpError   real    , "
			// 삭제플래그 추가
			+ "delFlag   integer   default 0, "
			+ "delDate   text, "
			// 종마스트 Idx 추가
			+ "vertPlanPointIdx   integer   default 0, "
			// 예외 구분
			+ "samePointConnect   integer   default 0, "
			// 2D 연결선
			+ "lineIdx   text   default '0', "

			// 타원체고
			+ "mpEllipHeight   real   default 0, "

			+ "photoFileIdx   integer, "

			+ "line   text    default '', "

			+ "prepointConnect   integer default 0"
			+ ");";

		// mpName, mpSurveyType, mpRegDate and mpEndDate are not null with no default and must be
		// supplied on insert; the columns from delFlag through prepointConnect are the ones
		// onUpgrade adds to older files with the same defaults, so old and new databases end up
		// with matching columns.
		db.execSQL(sql);
		
		//지오이드 테이블
		sql = "CREATE TABLE IF NOT EXISTS tbl_kngeoid13( "
			+" idx    integer     PRIMARY KEY AUTOINCREMENT, "
			+"lat    integer default 0, "
			+"lon    integer default 0, "
			+"value  integer default 0"
			+ ");";

		// These geoid tables share the lat, lon and value layout used by dbgeoidhelper; onUpgrade
		// does not create them, so they exist only in files first built by this onCreate.
		db.execSQL(sql);
		
		//지오이드 테이블
		sql = "CREATE TABLE IF NOT EXISTS tbl_kngeoid14( "
			+" idx    integer     PRIMARY KEY AUTOINCREMENT, "
			+"lat    integer default 0, "
			+"lon    integer default 0, "
			+"value  integer default 0"
			+ ");";

		db.execSQL(sql);
		
		//지오이드(v2) 테이블
		sql = "CREATE TABLE IF NOT EXISTS tbl_kngeoid13_v2( "
			+" idx    integer     PRIMARY KEY AUTOINCREMENT, "
			+"lat    integer default 0, "
			+"lon    integer default 0"
			+ ");";

		// The _v2 tables keep only lat and lon, with no value column.
		db.execSQL(sql);
		
		//지오이드(v2) 테이블
		sql = "CREATE TABLE IF NOT EXISTS tbl_kngeoid14_v2( "
			+" idx    integer     PRIMARY KEY AUTOINCREMENT, "
			+"lat    integer default 0, "
			+"lon    integer default 0"
			+ ");";

		db.execSQL(sql);
		
		// 2d- 연결선 테이블
		sql = "CREATE TABLE IF NOT EXISTS tbl_n_mpline ("
			+ "line_idx integer PRIMARY KEY AUTOINCREMENT, "

			+ "s_point_idx integer default 0,"
			+ "s_x text default '0',"
			+ "s_y text default '0',"

			+ "e_point_idx integer default 0,"
			+ "e_x text default '0',"
			+ "e_y text default '0',"

			+ "color text,"
			+ "width text"
			+ ");";
		// The alignment tables from here on store coordinates, stations and offsets as text with
		// string defaults such as '0'; onUpgrade creates the same definitions for older files.
		db.execSQL(sql);

		// IP 테이블
		sql = "CREATE TABLE IF NOT EXISTS tbl_n_ip (" +
			"idx integer PRIMARY KEY AUTOINCREMENT, " +
			"work_idx integer default 0," +
			"ip text default '0'," +
			"x text default '0'," +
			"y text default '0'," +
			"z text default '0'," +
			"a1 text default '0'," +
			"a2 text default '0'," +
			"r text default '0'," +
			"reg_date text" +
			");";
		db.execSQL(sql);

		// VIP 테이블
		sql = "CREATE TABLE IF NOT EXISTS tbl_n_vip (" +
			"idx integer PRIMARY KEY AUTOINCREMENT, " +
			"work_idx integer default 0," +
			"station text default '0'," +
			"dist text default '0'," +
			"width text default '0'," +
			"height text default '0'," +
			"reg_date text" +
			");";
		db.execSQL(sql);

		// 횡단 마스트 정보 테이블
		sql = "CREATE TABLE IF NOT EXISTS tbl_n_vert_plan_info (" +
			"idx integer PRIMARY KEY AUTOINCREMENT, "+
			"work_idx integer default 0," +
			"p_ip text default '0'," +
			"sta text default '0'," +
			"cx text default '0'," +
			"cy text default '0'," +
			"cz text default '0'," +
			"az text default '0'," +
			"lx text default '0'," +
			"ly text default '0'," +
			"rx text default '0'," +
			"ry text default '0'," +
			"broken text default '-'" +
			");";
		db.execSQL(sql);

		// 횡단 마스트 정보 테이블 추가정보
		sql = "CREATE TABLE IF NOT EXISTS tbl_n_vert_plan_info_sub (" +
			"idx integer PRIMARY KEY AUTOINCREMENT, "+
			"work_idx integer default 0," +
			"calc_type integer default 100," +
			"left text default '10'," +
			"right text default '10'," +
			"slope_left text default '2'," +
			"slope_right text default '2'," +
			"start_station text default '0'," +
			"start_station_gap text default '20'," +
			"start_station_left text default '20',"+
			"start_station_right text default '20'" +
			");";
		// A row inserted with only work_idx gets calc_type 100, left and right of '10', slopes of
		// '2' and station gaps of '20'.
		db.execSQL(sql);

		//IP 추가정보 테이블
		sql = "CREATE TABLE IF NOT EXISTS tbl_n_ip_ext (" +
				"work_idx integer not null," +
				"station_start text not null default '0'," +
				"station_interval text not null default '20.0',"+
				"offset_left text not null default '10.0',"+
				"offset_right text not null default '10.0',"+
				"mod_date text"+
				");";

		// tbl_n_ip_ext has no primary key; an insert giving only work_idx fills station start '0',
		// interval '20.0' and both offsets '10.0', and leaves mod_date null.
		db.execSQL(sql);

	}
	 
	/**
	 * 앱의 버전이 올라갔을 때 변경을 수행하기 위함.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// The body runs only when the stored version is lower than the new one; each ALTER is
		// guarded by checkColumn and each CREATE uses IF NOT EXISTS, so jumping across several
		// versions at once runs the same list and reaches the full schema.
		if(oldVersion < newVersion) {

			// All steps share one try block: the first exception skips every later step and is
			// printed and swallowed, and SQLiteOpenHelper then still records the new version, so
			// the skipped steps run only on a later version bump.
			try {

				//  업그레이드시에만 테이블에 칼럼이 없는 경우 체크한 후 추가해줌
				// 1. 칼럼 존재여부 체크하는 sql
				String sql = "SELECT * FROM tbl_measure LIMIT 0";
				// Each probe selects with LIMIT 0, which returns no rows but still reports the
				// table's columns; the ALTER runs only when the column is missing, which keeps a
				// repeated upgrade from failing on a duplicate column.
				if (!checkColumn(db, sql, "delFlag")) {
					// 2. 필요한 칼럼 추가하는 sql
					sql = "ALTER TABLE tbl_measure ADD COLUMN delFlag integer DEFAULT 0";
					// ADD COLUMN with DEFAULT 0 fills rows that already exist with 0, matching
					// what onCreate gives new rows.
					db.execSQL(sql);
				}
				//  업그레이드시에만 테이블에 칼럼이 없는 경우 체크한 후 추가해줌
				// 1. 칼럼 존재여부 체크하는 sql
				sql = "SELECT * FROM tbl_measure LIMIT 0";
				if (!checkColumn(db, sql, "delDate")) {
					// 2. 필요한 칼럼 추가하는 sql
					sql = "ALTER TABLE tbl_measure ADD COLUMN delDate text";
					db.execSQL(sql);
				}

				sql = "SELECT * FROM tbl_measure LIMIT 0";
				if (!checkColumn(db, sql, "vertPlanPointIdx")) {
					// 2. 필요한 칼럼 추가하는 sql
					sql = "ALTER TABLE tbl_measure ADD COLUMN vertPlanPointIdx integer DEFAULT 0";
					db.execSQL(sql);
				}

				sql = "SELECT * FROM tbl_measure LIMIT 0";
				if (!checkColumn(db, sql, "samePointConnect")) {
					// 2. 필요한 칼럼 추가하는 sql
					sql = "ALTER TABLE tbl_measure ADD COLUMN samePointConnect integer DEFAULT 0";
					db.execSQL(sql);
				}

				sql = "SELECT * FROM tbl_measure LIMIT 0";
				if (!checkColumn(db, sql, "lineIdx")) {
					// 2. 필요한 칼럼 추가하는 sql
					sql = "ALTER TABLE tbl_measure ADD COLUMN lineIdx text DEFAULT '0'";
					db.execSQL(sql);
				}

				//  업그레이드시에만 테이블에 칼럼이 없는 경우 체크한 후 추가해줌
				// 1. 칼럼 존재여부 체크하는 sql
				sql = "SELECT * FROM tbl_measure LIMIT 0";
				if (!checkColumn(db, sql, "mpEllipHeight")) {
					// 2. 필요한 칼럼 추가하는 sql
					sql = "ALTER TABLE tbl_measure ADD COLUMN mpEllipHeight real DEFAULT 0";
					db.execSQL(sql);
				}

				sql = "SELECT * FROM tbl_measure LIMIT 0";
				if (!checkColumn(db, sql, "photoFileIdx")) {
					// 2. 필요한 칼럼 추가하는 sql
					sql = "ALTER TABLE tbl_measure ADD COLUMN photoFileIdx integer";
					// photoFileIdx is added without a default, so rows that existed before the
					// upgrade hold NULL there, as new rows do when no value is given.
					db.execSQL(sql);


				}

				sql = "SELECT * FROM tbl_measure LIMIT 0";
				if (!checkColumn(db, sql, "line")) {
					// 2. 필요한 칼럼 추가하는 sql
					sql = "ALTER TABLE tbl_measure ADD COLUMN line text DEFAULT ''";
					db.execSQL(sql);


				}

				sql = "SELECT * FROM tbl_measure LIMIT 0";
				if (!checkColumn(db, sql, "prepointConnect")) {
					// 2. 필요한 칼럼 추가하는 sql
					sql = "ALTER TABLE tbl_measure ADD COLUMN prepointConnect integer DEFAULT 0";
					db.execSQL(sql);
				}

				sql = "SELECT * FROM tbl_workinfo LIMIT 0";
				if (!checkColumn(db, sql, "workGroup")) {
					// 2. 필요한 칼럼 추가하는 sql
					sql = "ALTER TABLE tbl_workinfo ADD COLUMN workGroup text DEFAULT ''";
					db.execSQL(sql);
				}

				sql = "SELECT * FROM tbl_workinfo LIMIT 0";
				if (!checkColumn(db, sql, "workGroupIdx")) {
					// 2. 필요한 칼럼 추가하는 sql
					sql = "ALTER TABLE tbl_workinfo ADD COLUMN workGroupIdx integer DEFAULT 1";
					// The default of 1 matches onCreate, so works from before the upgrade get
					// workGroupIdx 1.
					db.execSQL(sql);
				}

				sql = "SELECT * FROM tbl_workinfo LIMIT 0";
				if (!checkColumn(db, sql, "workSelect")) {
					// 2. 필요한 칼럼 추가하는 sql
					sql = "ALTER TABLE tbl_workinfo ADD COLUMN workSelect integer DEFAULT 0";
					db.execSQL(sql);
				}

				// This runs on every upgrade, but inserts the code row with grp_Idx 0 only when it
				// is not already present.
				Cursor cursor = db.rawQuery("SELECT 1 FROM tbl_code WHERE grp_Idx = ? AND codeName = ?", new String[] {"0", "없음"});
				// moveToFirst returns false on an empty result, so hasNoneCode is true only when a
				// matching row already exists; the cursor is closed before the insert runs.
				boolean hasNoneCode = cursor.moveToFirst();
				cursor.close();
				sql = "INSERT INTO tbl_code(grp_Idx,codeName,codeSign,codeGroup,codePicture,codeUri,codeType) VALUES (0,'없음','','','','',0)";
				if (!hasNoneCode) db.execSQL(sql);
				// The four updates renumber grp_Idx 100, 200, 300 and 400 to 1 through 4, so a
				// code with grp_Idx 300 becomes 3; they run on every upgrade and change nothing
				// once no old values remain.
				sql = "UPDATE tbl_code SET grp_Idx = 1 WHERE grp_Idx = 100";
				db.execSQL(sql);
				sql = "UPDATE tbl_code SET grp_Idx = 2 WHERE grp_Idx = 200";
				db.execSQL(sql);
				sql = "UPDATE tbl_code SET grp_Idx = 3 WHERE grp_Idx = 300";
				db.execSQL(sql);
				sql = "UPDATE tbl_code SET grp_Idx = 4 WHERE grp_Idx = 400";
				db.execSQL(sql);

				// 2D- 연결선 테이블 추가
				sql = "CREATE TABLE IF NOT EXISTS tbl_n_mpline ("
						+ "line_idx integer PRIMARY KEY AUTOINCREMENT, "

						+ "s_point_idx integer default 0,"
						+ "s_x text default '0',"
						+ "s_y text default '0',"

						+ "e_point_idx integer default 0,"
						+ "e_x text default '0',"
						+ "e_y text default '0',"

						+ "color text,"
						+ "width text"
						+ ");";
				// The tbl_n_* definitions below must stay identical to those in onCreate, since a
				// file reaches the final schema by one path or the other.
				db.execSQL(sql);

				// IP 테이블
				sql = "CREATE TABLE IF NOT EXISTS tbl_n_ip (" +
						"idx integer PRIMARY KEY AUTOINCREMENT, " +
						"work_idx integer default 0," +
						"ip text default '0'," +
						"x text default '0'," +
						"y text default '0'," +
						"z text default '0'," +
						"a1 text default '0'," +
						"a2 text default '0'," +
						"r text default '0'," +
						"reg_date text" +
						");";
				db.execSQL(sql);

				// VIP 테이블
				sql = "CREATE TABLE IF NOT EXISTS tbl_n_vip (" +
						"idx integer PRIMARY KEY AUTOINCREMENT, " +
						"work_idx integer default 0," +
						"station text default '0'," +
						"dist text default '0'," +
						"width text default '0'," +
						"height text default '0'," +
						"reg_date text" +
						");";
				db.execSQL(sql);

				// 횡단 마스트 정보 테이블 추가
				sql = "CREATE TABLE IF NOT EXISTS tbl_n_vert_plan_info (" +
						"idx integer PRIMARY KEY AUTOINCREMENT, "+
						"work_idx integer default 0," +
						"p_ip text default '0'," +
						"sta text default '0'," +
						"cx text default '0'," +
						"cy text default '0'," +
						"cz text default '0'," +
						"az text default '0'," +
						"lx text default '0'," +
						"ly text default '0'," +
						"rx text default '0'," +
						"ry text default '0'," +
						"broken text default '-'" +
						");";
				db.execSQL(sql);

				// 횡단 마스트 정보 테이블 추가
				sql = "CREATE TABLE IF NOT EXISTS tbl_n_vert_plan_info_sub (" +
						"idx integer PRIMARY KEY AUTOINCREMENT, "+
						"work_idx integer default 0," +
						"calc_type integer default 100," +
						"left text default '10'," +
						"right text default '10'," +
						"slope_left text default '2'," +
						"slope_right text default '2'," +
						"start_station text default '0'," +
						"start_station_gap text default '20'," +
						"start_station_left text default '20',"+
						"start_station_right text default '20'" +
						");";
				db.execSQL(sql);

				//  업그레이드시에만 테이블에 칼럼이 없는 경우 체크한 후 추가해줌
				// 1. 칼럼 존재여부 체크하는 sql
				sql = "SELECT * FROM tbl_workinfo LIMIT 0";
				// gGeoidIdx is added with default -1, the same default onCreate uses, so each
				// existing work starts with that value.
				if (!checkColumn(db, sql, "gGeoidIdx")) {
					// 2. 필요한 칼럼 추가하는 sql
					sql = "ALTER TABLE tbl_workinfo ADD COLUMN gGeoidIdx integer DEFAULT -1";
					db.execSQL(sql);
				}

				//IP 추가정보 테이블 추가
				sql = "CREATE TABLE IF NOT EXISTS tbl_n_ip_ext (" +
						"work_idx integer not null," +
						"station_start text not null default '0'," +
						"station_interval text not null default '20.0',"+
						"offset_left text not null default '10.0',"+
						"offset_right text not null default '10.0',"+
						"mod_date text"+
						");";
				db.execSQL(sql);

			}catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 테이블에 칼럼이 있는지 체크함
	 * @param db Database
	 * @param sql 쿼리
	 * @param column 칼럼명
	 * @return 칼럼 존재 여부
	 */
	public boolean checkColumn(SQLiteDatabase db, String sql, String column) {
		// sql is run as given with no bound arguments; getColumnIndex returns -1 when the name is
		// not among the result columns, and the cursor is closed on both paths before returning.
		Cursor cursor = db.rawQuery(sql, null);
		int index = cursor.getColumnIndex(column);
		if (index == -1){
			if(cursor != null) cursor.close();
			return false;
		} else {
			if(cursor != null) cursor.close();
			return true;
		}
	}
}
