/*
 * Defines and migrates the SQLite schema for work records, coordinate settings, code groups,
 * survey measurements, geoid grids and road-design inputs. SQLiteOpenHelper calls onCreate when
 * the database has no schema yet, and calls onUpgrade when the version given to the constructor is
 * higher than the stored one. onUpgrade brings an older database to the shape onCreate builds. It
 * adds missing columns, seeds a default code row, renumbers code groups and creates the newer
 * tables, so the two methods must be changed together. checkColumn supports the upgrade by reading
 * a table's column names without fetching any rows.
 */
package com.quadaro.magnetlib.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class dbtshelper extends SQLiteOpenHelper{
	Context context=null;

	/** 맴버변수 초기화 (생성자) **/
	public dbtshelper(Context context, String tsdbName, SQLiteDatabase.CursorFactory factory, int version) {
		// Name, factory and version pass straight to SQLiteOpenHelper. No database is opened here,
		// so onCreate or onUpgrade runs only on the first getWritableDatabase or
		// getReadableDatabase call.
		super(context, tsdbName, factory, version);
	}

	/** 테이블 구조 생성(쿼리문 테이블생성함수) **/
	@Override
	public void onCreate(SQLiteDatabase db) {

		// work_Idx here is the AUTOINCREMENT key. The other tables carry their own work_Idx or
		// work_idx column with no foreign-key constraint, so removing a work does not remove their
		// rows. New works default to workGroupIdx 1, workSelect 0 and gGeoidIdx -1.
		String sql = "CREATE TABLE IF NOT EXISTS tbl_workinfo(" +
				" work_Idx   integer     PRIMARY KEY AUTOINCREMENT," +
				" workName    text not null," +
				" workRegDate    text," +
				" workType    text not null," +
				" workMemo    text ," +
				" workStatus    integer," +
				" workBgFile    text ," +
				" workCalibFile    text ," +
				" workGroupIdx    integer default 1," +
				" workGroup    text default ''," +
				" workSelect    integer default 0," +
				" gGeoidIdx    integer default -1" +
				");";
		db.execSQL(sql);

		// This table has no key, so nothing stops two coordinate rows for the same work_Idx.
		sql = "CREATE TABLE IF NOT EXISTS tbl_coord(" +
				" work_Idx   integer    not null," +
				" workMap   text    not null ," +
				" workCalib   integer  default 0," +
				" workCoord    integer not null  default 0," +
				" workEllipsoid    integer  default 0," +
				" workGeoid    integer  default 0," +
				" workProjection    integer  default 0" +
				");";
		db.execSQL(sql);

		sql = "CREATE TABLE IF NOT EXISTS tbl_layer(" +
				" work_Idx   integer   , " +
				" layerName   text    not null ," +
				" layerUrl   text   " +
				");";
		db.execSQL(sql);

		// Latitude and longitude are reals that default to 0 when an insert leaves them out.
		sql = "CREATE TABLE IF NOT EXISTS tbl_location(" +
				" work_Idx   integer  ," +
				" workLocationName   text  ," +
				" workLatitude   real   default 0 " +
				" ," +
				" workLongitude   real  default 0 " +
				");";
		db.execSQL(sql);

		//생성(tbl_codegroup_table)
		sql = "CREATE TABLE IF NOT EXISTS tbl_codegroup(" +
				" grp_Idx   integer     PRIMARY KEY AUTOINCREMENT," +
				" work_Idx   integer     not null," +
				" groupName   text    not null ," +
				" groupUrl   text  , " +
				" memo   text " +
				");";
		// grp_Idx is the key that tbl_code rows point to through their own grp_Idx column.
		db.execSQL(sql);

		//생성(tbl_code_table)
		sql = "CREATE TABLE IF NOT EXISTS tbl_code(" +
				" codeidx   integer     PRIMARY KEY AUTOINCREMENT," +
				" grp_Idx   integer     not null," +
				" codeName   text    not null ," +
				" codeSign   text    not null ," +
				" codeGroup   text    not null ," +
				" codePicture   text    not null ," +
				" codeUri   text    not null ," +
				" codeType   integer    not null " +
				");";
		// Every text column is NOT NULL. That is why the seed row in onUpgrade passes empty
		// strings instead of leaving those columns out.
		db.execSQL(sql);

		// work_Idx is the primary key without AUTOINCREMENT, so each work has at most one row, and
		// a second plain insert for the same work fails.
		sql = "CREATE TABLE IF NOT EXISTS tbl_surveybasic(" +
				" work_Idx   integer   PRIMARY KEY, " +
				" roadLeft   real   ,  " +
				" roafRight   real    ," +
				" roadLeftSlope   real   , " +
				" roafRightSlope   real    , " +
				" startStation   real   , " +
				" startStationGap   real    , " +
				" startStationLeft   real    , " +
				" startStationRight   real " +
				" );";
		db.execSQL(sql);

		// Rows link a work to measurement rows by measureidx. spointidx may be null.
		sql = "CREATE TABLE IF NOT EXISTS tbl_surveydesign(" +
				" work_Idx   integer , " +
				" measureidx   integer    not null, "+
				" spointidx   integer     "+
				");";
		db.execSQL(sql);

		// The columns from delFlag to prepointConnect are the ones onUpgrade adds to older
		// databases. A column added here needs a matching guarded ALTER in onUpgrade with the same
		// type and default, or upgraded and fresh databases will differ.
		sql = "CREATE TABLE IF NOT EXISTS tbl_measure(" +
				" measureidx   integer    PRIMARY KEY  AUTOINCREMENT, " +
				" codeidx   integer    , " +
				" mpName   text    not null , " +
				" mpType   integer  , " +
				" mpSurveyType   integer  not null" +
				", mpCrossPointIdx   integer    default 0 , " +
				" mpX   real     , " +
				" mpY   real     , " +
				" mpZ   real     , " +
				" mpAnttenaHeight   real , " +
				" mpGeoidHeight   real , " +
				" mpPdop   real  , " +
				" mpRmsH   real  , " +
				" mpRmsV   real  , " +
				" mpRegDate   text   not null , " +
				" mpRepeat   integer   , " +
				" mpMemo   text   , " +
				" mpLatOne   real , " +
				" mpLonOne   real , " +
				" mpHeightOne   real     , " +
				" mpLatThree   text     , " +
				" mpLonThree   text     , " +
				" mpHeightThree   text , " +
				" mpKind   text     , " +
				" mpSecondName   text     , " +
				" mpR   real     , " +
				" mpA1   real     , " +
				" mpA2   real     , " +
				" mpT   real     , " +
				" mpD   real     , " +
				" mpLEFTX   real    , " +
				" mpLEFTY   real    , " +
				" mpRIGHTX   real    , " +
				" mpRIGHTY   real  ,  " +
				" mpSolution   integer  ,  " +
				" mpEndDate   text   not null , " +
				" mpHdop   real  , " +
				" mpVdop   real  , " +
				" mpSatGpsNum   integer  , " +
				" mpError   real" +
				" , delFlag   integer   default 0" +
				"       , delDate   text" +
				"       , vertPlanPointIdx   integer   default 0" +
				"       , samePointConnect   integer   default 0" +
				"       , lineIdx   text   default '0'" +
				"       , mpEllipHeight   real   default 0" +
				"       , photoFileIdx   integer" +
				"       , line   text    default ''" +
				"       , prepointConnect   integer default 0" +
				"       " +
				");";
		db.execSQL(sql);

		/** geoid 테이블 (int 값으로 저장) **/
		sql = "CREATE TABLE IF NOT EXISTS tbl_kngeoid13(" +
				" idx    integer     PRIMARY KEY AUTOINCREMENT," +
				" lat    integer default 0," +
				" lon    integer default 0," +
				" value  integer default 0" +
				"" +
				");";
		db.execSQL(sql);

		sql = "CREATE TABLE IF NOT EXISTS tbl_kngeoid14(" +
				" idx    integer     PRIMARY KEY AUTOINCREMENT," +
				" lat    integer default 0," +
				" lon    integer default 0," +
				" value  integer default 0" +
				"" +
				");";
		db.execSQL(sql);

		/** geoid 테이블 v2 **/
		sql = "CREATE TABLE IF NOT EXISTS tbl_kngeoid13_v2(" +
				" idx    integer     PRIMARY KEY AUTOINCREMENT," +
				" lat    integer default 0," +
				" lon    integer default 0" +
				"" +
				");";
		// The _v2 geoid tables keep only lat and lon as integers and have no value column.
		db.execSQL(sql);

		sql = "CREATE TABLE IF NOT EXISTS tbl_kngeoid14_v2(" +
				" idx    integer     PRIMARY KEY AUTOINCREMENT," +
				" lat    integer default 0," +
				" lon    integer default 0" +
				"" +
				");";
		db.execSQL(sql);

		/** 맵화면 측점 연결선 DATABASE **/
		sql = "CREATE TABLE IF NOT EXISTS tbl_n_mpline (" +
				"line_idx integer PRIMARY KEY AUTOINCREMENT," +
				" s_point_idx integer default 0,"+
				"s_x text default '0',"+
				"s_y text default '0',"+
				"e_point_idx integer default 0,"+
				"e_x text default '0',"+
				"e_y text default '0',"+
				"color text,"+
				"width text"+
				");";
		db.execSQL(sql);

		/** 공통 IP 설정 **/
		sql = "CREATE TABLE IF NOT EXISTS tbl_n_ip (" +
				"idx integer PRIMARY KEY AUTOINCREMENT," +
				" work_idx integer default 0,"+
				"ip text default '0',"+
				"x text default '0',"+
				"y text default '0',"+
				"z text default '0',"+
				"a1 text default '0',"+
				"a2 text default '0',"+
				"r text default '0',"+
				"reg_date text"+
				");";
		// Coordinates and curve parameters are kept as text with a '0' default, so readers have to
		// parse them into numbers.
		db.execSQL(sql);

		/** VIP 설정 **/
		sql = "CREATE TABLE IF NOT EXISTS tbl_n_vip (" +
				"idx integer PRIMARY KEY AUTOINCREMENT," +
				" work_idx integer default 0,"+
				"station text default '0',"+
				"dist text default '0',"+
				"width text default '0',"+
				"height text default '0',"+
				"reg_date text"+
				");";
		db.execSQL(sql);

		/** 작업 종단면 입력 **/
		sql = "CREATE TABLE IF NOT EXISTS tbl_n_vert_plan_info (" +
				"idx integer PRIMARY KEY AUTOINCREMENT," +
				" work_idx integer default 0,"+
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

		/** 작업 종단면 입력 속성 **/
		sql = "CREATE TABLE IF NOT EXISTS tbl_n_vert_plan_info_sub (" +
				"idx integer PRIMARY KEY AUTOINCREMENT," +
				" work_idx integer default 0,"+
				"calc_type integer default 100," +
				"left text default '10'," +
				"right text default '10'," +
				"slope_left text default '2'," +
				"slope_right text default '2'," +
				"start_station text default '0'," +
				"start_station_gap text default '20'," +
				"start_station_left text default '20'," +
				"start_station_right text default '20'" +
				");";
		// With every column defaulted, inserting only work_idx gives calc_type 100, left and right
		// '10', slopes '2', start station '0' and the three gaps '20'.
		db.execSQL(sql);

		sql = "CREATE TABLE IF NOT EXISTS tbl_n_ip_ext (" +
				"work_idx integer not null," +
				"station_start text not null default '0'," +
				"station_interval text not null default '20.0'," +
				"offset_left text not null default '10.0'," +
				"offset_right text not null default '10.0'," +
				"mod_date text" +
				");";
		// Settings are NOT NULL with defaults. An insert that gives only work_idx gets
		// station_start '0', station_interval '20.0' and offsets '10.0'.
		db.execSQL(sql);
	}

	/** db및 테이블 구조 업데이트 **/
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// All steps below can run more than once, because each checks for existing data or uses IF
		// NOT EXISTS.
		if(oldVersion < newVersion) {
			// Any exception skips the remaining steps. It is only printed, so onUpgrade still
			// returns normally and the helper records the new version.
			try {
				// Each ALTER is guarded by checkColumn. A column that already exists, from
				// onCreate or an earlier upgrade, is not added again, which SQLite would reject as
				// a duplicate column name.
				if (!checkColumn(db, "SELECT * FROM tbl_measure LIMIT 0", "delFlag"))
					db.execSQL("ALTER TABLE tbl_measure ADD COLUMN delFlag integer DEFAULT 0");
				if (!checkColumn(db, "SELECT * FROM tbl_measure LIMIT 0", "delDate"))
					db.execSQL("ALTER TABLE tbl_measure ADD COLUMN delDate text");
				if (!checkColumn(db, "SELECT * FROM tbl_measure LIMIT 0", "vertPlanPointIdx"))
					db.execSQL("ALTER TABLE tbl_measure ADD COLUMN vertPlanPointIdx integer DEFAULT 0");
				if (!checkColumn(db, "SELECT * FROM tbl_measure LIMIT 0", "samePointConnect"))
					db.execSQL("ALTER TABLE tbl_measure ADD COLUMN samePointConnect integer DEFAULT 0");
				if (!checkColumn(db, "SELECT * FROM tbl_measure LIMIT 0", "lineIdx"))
					db.execSQL("ALTER TABLE tbl_measure ADD COLUMN lineIdx text DEFAULT '0'");
				if (!checkColumn(db, "SELECT * FROM tbl_measure LIMIT 0", "mpEllipHeight"))
					db.execSQL("ALTER TABLE tbl_measure ADD COLUMN mpEllipHeight real DEFAULT 0");
				if (!checkColumn(db, "SELECT * FROM tbl_measure LIMIT 0", "photoFileIdx"))
					db.execSQL("ALTER TABLE tbl_measure ADD COLUMN photoFileIdx integer");
				if (!checkColumn(db, "SELECT * FROM tbl_measure LIMIT 0", "line"))
					db.execSQL("ALTER TABLE tbl_measure ADD COLUMN line text DEFAULT ''");
				if (!checkColumn(db, "SELECT * FROM tbl_measure LIMIT 0", "prepointConnect"))
					db.execSQL("ALTER TABLE tbl_measure ADD COLUMN prepointConnect integer DEFAULT 0");
				// These three tbl_workinfo columns use the same defaults as onCreate, so existing
				// works get group '' and index 1 and are unselected.
				if (!checkColumn(db, "SELECT * FROM tbl_workinfo LIMIT 0", "workGroup"))
					db.execSQL("ALTER TABLE tbl_workinfo ADD COLUMN workGroup text DEFAULT ''");
				if (!checkColumn(db, "SELECT * FROM tbl_workinfo LIMIT 0", "workGroupIdx"))
					db.execSQL("ALTER TABLE tbl_workinfo ADD COLUMN workGroupIdx integer DEFAULT 1");
				if (!checkColumn(db, "SELECT * FROM tbl_workinfo LIMIT 0", "workSelect"))
					db.execSQL("ALTER TABLE tbl_workinfo ADD COLUMN workSelect integer DEFAULT 0");
				// The '없음' code under grp_Idx 0 is inserted only when absent, so repeated upgrades
				// do not duplicate it.
				Cursor c = db.rawQuery("SELECT 1 FROM tbl_code WHERE grp_Idx = ? AND codeName = ?", new String[] {"0", "없음"});
				boolean hasNoneCode = c.moveToFirst();
				c.close();
				if (!hasNoneCode)
					db.execSQL("INSERT INTO tbl_code(grp_Idx,codeName,codeSign,codeGroup,codePicture,codeUri,codeType) VALUES (0,'없음','','','','',0)");
				// Group indexes 100, 200, 300 and 400 are renumbered to 1 to 4; for example, a
				// code with grp_Idx 300 becomes 3. A second run finds no such rows and changes
				// nothing. The seed row uses 0 and is not touched.
				db.execSQL("UPDATE tbl_code SET grp_Idx = 1 WHERE grp_Idx = 100");
				db.execSQL("UPDATE tbl_code SET grp_Idx = 2 WHERE grp_Idx = 200");
				db.execSQL("UPDATE tbl_code SET grp_Idx = 3 WHERE grp_Idx = 300");
				db.execSQL("UPDATE tbl_code SET grp_Idx = 4 WHERE grp_Idx = 400");

				/** 맵화면 측점 연결선 DATABASE **/
				String sql = "CREATE TABLE IF NOT EXISTS tbl_n_mpline (" +
						"line_idx integer PRIMARY KEY AUTOINCREMENT," +
						" s_point_idx integer default 0,"+
						"s_x text default '0',"+
						"s_y text default '0',"+
						"e_point_idx integer default 0,"+
						"e_x text default '0',"+
						"e_y text default '0',"+
						"color text,"+
						"width text"+
						");";
				// These definitions repeat the onCreate ones. IF NOT EXISTS makes them no-ops on
				// databases that already have the tables.
				db.execSQL(sql);

				/** 공통 IP 설정 **/
				sql = "CREATE TABLE IF NOT EXISTS tbl_n_ip (" +
						"idx integer PRIMARY KEY AUTOINCREMENT," +
						" work_idx integer default 0,"+
						"ip text default '0',"+
						"x text default '0',"+
						"y text default '0',"+
						"z text default '0',"+
						"a1 text default '0',"+
						"a2 text default '0',"+
						"r text default '0',"+
						"reg_date text"+
						");";
				db.execSQL(sql);

				/** VIP 설정 **/
				sql = "CREATE TABLE IF NOT EXISTS tbl_n_vip (" +
						"idx integer PRIMARY KEY AUTOINCREMENT," +
						" work_idx integer default 0,"+
						"station text default '0',"+
						"dist text default '0',"+
						"width text default '0',"+
						"height text default '0',"+
						"reg_date text"+
						");";
				db.execSQL(sql);

				/** 작업 종단면 입력 **/
				sql = "CREATE TABLE IF NOT EXISTS tbl_n_vert_plan_info (" +
						"idx integer PRIMARY KEY AUTOINCREMENT," +
						" work_idx integer default 0,"+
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

				/** 작업 종단면 입력 속성 **/
				sql = "CREATE TABLE IF NOT EXISTS tbl_n_vert_plan_info_sub (" +
						"idx integer PRIMARY KEY AUTOINCREMENT," +
						" work_idx integer default 0,"+
						"calc_type integer default 100," +
						"left text default '10'," +
						"right text default '10'," +
						"slope_left text default '2'," +
						"slope_right text default '2'," +
						"start_station text default '0'," +
						"start_station_gap text default '20'," +
						"start_station_left text default '20'," +
						"start_station_right text default '20'" +
						");";
				db.execSQL(sql);

				sql = "CREATE TABLE IF NOT EXISTS tbl_n_ip_ext (" +
						"work_idx integer not null," +
						"station_start text not null default '0'," +
						"station_interval text not null default '20.0'," +
						"offset_left text not null default '10.0'," +
						"offset_right text not null default '10.0'," +
						"mod_date text" +
						");";
				db.execSQL(sql);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	//컬럼 생성여부 확인
	public boolean checkColumn(SQLiteDatabase db, String sql, String colName) {
		// A LIMIT 0 query returns no rows, but the cursor still reports the table's column names.
		// getColumnIndex returns -1 for a name that is not among them. For example, probing
		// tbl_measure for "line" returns false before the upgrade adds it. If the table does not
		// exist, rawQuery throws, which onUpgrade's catch absorbs.
		Cursor c = db.rawQuery(sql, null);
		boolean flag = (c.getColumnIndex(colName)!=-1);
		if (c!=null) c.close();
		return flag;
	}
}
