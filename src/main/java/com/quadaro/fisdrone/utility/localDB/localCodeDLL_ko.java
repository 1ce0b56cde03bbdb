/*
 * Holds, as static string constants, the SQLite statements for a local catalogue of codes sorted
 * into groups. It covers the schema of a code-group table and a code table joined by grp_Idx, two
 * geoid tables with the same layout, and templates for adding, renaming, deleting and listing
 * groups and codes. It also holds seed rows. Seeding depends on order: create the tables, run the
 * four group inserts on an empty tbl_codegroup so AUTOINCREMENT gives them grp_Idx 1 to 4, then
 * run the code arrays, whose rows hard-code those numbers, and the single placeholder row. No
 * statement is executed here; every member only supplies text.
 */
package com.quadaro.fisdrone.utility.localDB;

/**
 * All members are static, and every field is final, so the class keeps no changing state of its
 * own. In tbl_code, codeidx is the AUTOINCREMENT key and every other column is NOT NULL, so each
 * insert must give a value for all seven of them (empty text counts). The code templates come in
 * two forms. delete_code, select_code_list and select_code_list_all end in an "=" comparison on an
 * integer key and need the number appended. insert_code instead carries #token# markers that must
 * be replaced first. Its #codeType# is the only unquoted marker, so it must become a numeric
 * literal, while the others sit inside quotes.
 */
public class localCodeDLL_ko {

    // SQLite 관련 Table 생성 쿼리문
    /*
    grp_Idx   => 코드 그룹 테이블과 코드 테이블을 연결하는 Key값
    work_Idx  => 	작업 Type 설정 idx
    codeidx = -1 코드 미선택
     */
    public static final String create_tbl_code = "CREATE TABLE tbl_code( " +
            " codeidx   integer     PRIMARY KEY AUTOINCREMENT, " +
            "grp_Idx   integer     not null, " +
            "codeName   text    not null , " +
            "codeSign   text    not null , " +
            "codeGroup   text    not null , " +
            "codePicture   text    not null , " +
            "codeUri   text    not null , " +
            "codeType   integer    not null );";

    /**
     * Links to tbl_code only by value: grp_Idx here matches tbl_code.grp_Idx, and the schema has
     * no foreign key or cascade. Deleting a group by name therefore leaves that group's codes in
     * tbl_code unless they are removed separately. With AUTOINCREMENT a grp_Idx is never handed
     * out twice, so after deleting group 4 the next new group gets 5, not 4. Only memo may be
     * NULL, which is why insert_code_group_self fills groupUrl with ''. groupName has no UNIQUE
     * constraint, yet the delete and select-by-name templates match on it, so a repeated name
     * makes them affect or return several rows.
     */
    public static final String create_tbl_codegroup = "CREATE TABLE tbl_codegroup( " +
            " grp_Idx   integer     PRIMARY KEY AUTOINCREMENT, " +
            "work_Idx   integer     not null, " +
            "groupName   text    not null , " +
            "groupUrl   text    not null , " +
            " memo      text );";

    /**
     * Every non-key column defaults to 0, so an insert that names only some columns stores 0 in
     * the rest. The only index is the idx key, so a search by lat and lon scans the whole table.
     * No seed array or template in this class writes to or reads from it; only the CREATE text is
     * supplied.
     */
    public static final String tbl_kngeoid13 = "CREATE TABLE tbl_kngeoid13( " +
            " idx    integer     PRIMARY KEY AUTOINCREMENT, " +
            "lat    integer default 0, " +
            "lon    integer default 0, " +
            "value  integer default 0);";

    /**
     * Has exactly the same column list and defaults as tbl_kngeoid13; only the table name differs.
     * Like that constant, and unlike the other table definitions here, the field name lacks the
     * create_ prefix, so it is easy to miss when searching for every schema statement that must
     * run before use.
     */
    public static final String tbl_kngeoid14 = "CREATE TABLE tbl_kngeoid14( " +
            " idx    integer     PRIMARY KEY AUTOINCREMENT, " +
            "lat    integer default 0, " +
            "lon    integer default 0, " +
            "value  integer default 0);";


    // 작업 그룹 코드 삭제
    public static final String delete_code_group = "DELETE from tbl_codegroup WHERE groupName = ";

    // 작업 코드 삭제
    public static final String delete_code = "delete FROM tbl_code WHERE codeidx =";
    // 작업 그룹명 수정
    public static final String update_code_group = "UPDATE tbl_codegroup set groupName='#name#', memo='#memo#' WHERE grp_idx = ";

    // 작업 그룹 저장
    public static final String insert_code_group_self = "insert into tbl_codegroup(work_Idx,groupName,groupUrl,memo) values ('#work_idx#','#name#','','#memo#');";

    // 코드 등록
    public static final String insert_code = "insert into tbl_code(grp_Idx,codeName,codeSign,codeGroup,codePicture,codeUri,codeType) values ('#grp_Idx#','#codeName#','#codeSign#','#codeGroup#','#codePicture#','#codeUri#',#codeType#);";

    // 코드 그룹 전체 보기
    public static final String select_code_group_all = "SELECT * FROM tbl_codegroup";

    // 코드 그룹 명칭 보기
    public static final String select_code_group_list = "SELECT groupName FROM tbl_codegroup";

    // 코드 그룹 idx 보기
    public static final String select_code_group_idx = "SELECT grp_Idx FROM tbl_codegroup WHERE groupName = ";

    // 코드 그룹 작업 타입 보기
    public static final String select_code_group_type = "SELECT work_Idx FROM tbl_codegroup WHERE groupName = ";

    // 코드 명칭 보기
    public static final String select_code_list = "SELECT codeName FROM tbl_code WHERE grp_Idx = ";

    // 코드 전체 보기
    public static final String select_code_list_all = "SELECT * FROM tbl_code WHERE grp_idx = ";

    // 초기 코드 그룹 추가 쿼리문
    public static final String[] insert_code_group = {"insert into tbl_codegroup(work_Idx,groupName,groupUrl,memo) values ('0','일반','','일반코드');",
            "insert into tbl_codegroup(work_Idx,groupName,groupUrl,memo) values ('0','도로','','도로코드');",
            "insert into tbl_codegroup(work_Idx,groupName,groupUrl,memo) values ('0','철도','','철도코드');",
            "insert into tbl_codegroup(work_Idx,groupName,groupUrl,memo) values ('0','하천','','하천코드');"};

    // 초기 코드 지정
    public static final String[] insert_none_code = {"insert into tbl_code(codeidx, grp_Idx,codeName,codeSign,codeGroup,codePicture,codeUri,codeType) values (-1, 0,'없음','','','','',0);"};

    // 초기 코드 일반 코드
    public static final String[] insert_normal_code = {"insert into tbl_code(grp_Idx,codeName,codeSign,codeGroup,codePicture,codeUri,codeType) values (1,'CCTV','TV','기반시설','TV.png','http://codes.example/polaris/images/mobile/code/TV.png',0);",
            "insert into tbl_code(grp_Idx,codeName,codeSign,codeGroup,codePicture,codeUri,codeType) values (1,'가건물','KH','건물','KH.png','http://codes.example/polaris/images/mobile/code/KH.png',0);",
            "insert into tbl_code(grp_Idx,codeName,codeSign,codeGroup,codePicture,codeUri,codeType) values (1,'가드레일','GR','구조물','GR.png','http://codes.example/polaris/images/mobile/code/GR.png',0);",
            "insert into tbl_code(grp_Idx,codeName,codeSign,codeGroup,codePicture,codeUri,codeType) values (1,'가로등','L','안전','L.png','http://codes.example/polaris/images/mobile/code/L.png',0);",
            "insert into tbl_code(grp_Idx,codeName,codeSign,codeGroup,codePicture,codeUri,codeType) values (1,'가로등제어기','LJ','안전','LJ.png','http://codes.example/polaris/images/mobile/code/LJ.png',0);",
            "insert into tbl_code(grp_Idx,codeName,codeSign,codeGroup,codePicture,codeUri,codeType) values (1,'가로수','GRS','지형지물','GRS.png','http://codes.example/polaris/images/mobile/code/GRS.png',0);",
            "insert into tbl_code(grp_Idx,codeName,codeSign,codeGroup,codePicture,codeUri,codeType) values (1,'가수준점','TBM','기준점','TBM.png','http://codes.example/polaris/images/mobile/code/TBM.png',0);",
            "insert into tbl_code(grp_Idx,codeName,codeSign,codeGroup,codePicture,codeUri,codeType) values (1,'가스맨홀','GM','맨홀','GM.png','http://codes.example/polaris/images/mobile/code/GM.png',0);",
            "insert into tbl_code(grp_Idx,codeName,codeSign,codeGroup,codePicture,codeUri,codeType) values (1,'가스밸브','TB','맨홀','TB.png','http://codes.example/polaris/images/mobile/code/TB.png',0);",
            "insert into tbl_code(grp_Idx,codeName,codeSign,codeGroup,codePicture,codeUri,codeType) values (1,'간이화장실','GT','기반시설','GT.png','http://codes.example/polaris/images/mobile/code/GT.png',0);",
            "insert into tbl_code(grp_Idx,codeName,codeSign,codeGroup,codePicture,codeUri,codeType) values (1,'게시판','KP','안전','KP.png','http://codes.example/polaris/images/mobile/code/KP.png',0);",
            "insert into tbl_code(grp_Idx,codeName,codeSign,codeGroup,codePicture,codeUri,codeType) values (1,'경계석','KS','구조물','KS.png','http://codes.example/polaris/images/mobile/code/KS.png',0);",
            "insert into tbl_code(grp_Idx,codeName,codeSign,codeGroup,codePicture,codeUri,codeType) values (1,'경사면','TOBO','지형지물','TOBO.png','http://codes.example/polaris/images/mobile/code/TOBO.png',0);",
            "insert into tbl_code(grp_Idx,codeName,codeSign,codeGroup,codePicture,codeUri,codeType) values (1,'계단','KD','구조물','KD.png','http://codes.example/polaris/images/mobile/code/KD.png',0);",
            "insert into tbl_code(grp_Idx,codeName,codeSign,codeGroup,codePicture,codeUri,codeType) values (1,'공지','KG','안전','KG.png','http://codes.example/polaris/images/mobile/code/KG.png',0);",
            "insert into tbl_code(grp_Idx,codeName,codeSign,codeGroup,codePicture,codeUri,codeType) values (1,'과수원','B2','지형지물','B2.png','http://codes.example/polaris/images/mobile/code/B2.png',0);",
            "insert into tbl_code(grp_Idx,codeName,codeSign,codeGroup,codePicture,codeUri,codeType) values (1,'관정','KW','맨홀','KW.png','http://codes.example/polaris/images/mobile/code/KW.png',0);",
            "insert into tbl_code(grp_Idx,codeName,codeSign,codeGroup,codePicture,codeUri,codeType) values (1,'기념비','GB','기타시설','GB.png','http://codes.example/polaris/images/mobile/code/GB.png',0);",
            "insert into tbl_code(grp_Idx,codeName,codeSign,codeGroup,codePicture,codeUri,codeType) values (1,'기와집','GH','건물','GH.png','http://codes.example/polaris/images/mobile/code/GH.png',0);",
            "insert into tbl_code(grp_Idx,codeName,codeSign,codeGroup,codePicture,codeUri,codeType) values (1,'기준점','CP','기준점','CP.png','http://codes.example/polaris/images/mobile/code/CP.png',0);",
            "insert into tbl_code(grp_Idx,codeName,codeSign,codeGroup,codePicture,codeUri,codeType) values (1,'기타맨홀','MH','맨홀','MH.png','http://codes.example/polaris/images/mobile/code/MH.png',0);",
            "insert into tbl_code(grp_Idx,codeName,codeSign,codeGroup,codePicture,codeUri,codeType) values (1,'논','N','지형지물','N.png','http://codes.example/polaris/images/mobile/code/N.png',0);",
            "insert into tbl_code(grp_Idx,codeName,codeSign,codeGroup,codePicture,codeUri,codeType) values (1,'놀이터','SW','기반시설','SW.png','http://codes.example/polaris/images/mobile/code/SW.png',0);",
            "insert into tbl_code(grp_Idx,codeName,codeSign,codeGroup,codePicture,codeUri,codeType) values (1,'도근점','DG','기준점','DG.png','http://codes.example/polaris/images/mobile/code/DG.png',0);",
            "insert into tbl_code(grp_Idx,codeName,codeSign,codeGroup,codePicture,codeUri,codeType) values (1,'돌망태','MT','구조물','MT.png','http://codes.example/polaris/images/mobile/code/MT.png',0);",
            "insert into tbl_code(grp_Idx,codeName,codeSign,codeGroup,codePicture,codeUri,codeType) values (1,'돌쌓기','DS','지형지물','DS.png','http://codes.example/polaris/images/mobile/code/DS.png',0);",
            "insert into tbl_code(grp_Idx,codeName,codeSign,codeGroup,codePicture,codeUri,codeType) values (1,'등고선','HL','지형지물','HL.png','http://codes.example/polaris/images/mobile/code/HL.png',0);",
            "insert into tbl_code(grp_Idx,codeName,codeSign,codeGroup,codePicture,codeUri,codeType) values (1,'루핑','RH','건물','RH.png','http://codes.example/polaris/images/mobile/code/RH.png',0);",
            "insert into tbl_code(grp_Idx,codeName,codeSign,codeGroup,codePicture,codeUri,codeType) values (1,'묘지','MG','기타시설','MG.png','http://codes.example/polaris/images/mobile/code/MG.png',0);",
            "insert into tbl_code(grp_Idx,codeName,codeSign,codeGroup,codePicture,codeUri,codeType) values (1,'물방향','WF','지형지물','WF.png','http://codes.example/polaris/images/mobile/code/WF.png',0);",
            "insert into tbl_code(grp_Idx,codeName,codeSign,codeGroup,codePicture,codeUri,codeType) values (1,'반사경','MR','안전','MR.png','http://codes.example/polaris/images/mobile/code/MR.png',0);",
            "insert into tbl_code(grp_Idx,codeName,codeSign,codeGroup,codePicture,codeUri,codeType) values (1,'방호벽','HB','구조물','HB.png','http://codes.example/polaris/images/mobile/code/HB.png',0);",
            "insert into tbl_code(grp_Idx,codeName,codeSign,codeGroup,codePicture,codeUri,codeType) values (1,'밭','B1','지형지물','B1.png','http://codes.example/polaris/images/mobile/code/B1.png',0);",
            "insert into tbl_code(grp_Idx,codeName,codeSign,codeGroup,codePicture,codeUri,codeType) values (1,'배수구조물','BG','구조물','BG.png','http://codes.example/polaris/images/mobile/code/BG.png',0);",
            "insert into tbl_code(grp_Idx,codeName,codeSign,codeGroup,codePicture,codeUri,codeType) values (1,'버스정류장','BP','교통','BP.png','http://codes.example/polaris/images/mobile/code/BP.png',0);",
            "insert into tbl_code(grp_Idx,codeName,codeSign,codeGroup,codePicture,codeUri,codeType) values (1,'보도블럭','RB','구조물','RB.png','http://codes.example/polaris/images/mobile/code/RB.png',0);",
            "insert into tbl_code(grp_Idx,codeName,codeSign,codeGroup,codePicture,codeUri,codeType) values (1,'보링점','BH','기준점','BH.png','http://codes.example/polaris/images/mobile/code/BH.png',0);",
            "insert into tbl_code(grp_Idx,codeName,codeSign,codeGroup,codePicture,codeUri,codeType) values (1,'보조지지주','BGU','구조물','BGU.png','http://codes.example/polaris/images/mobile/code/BGU.png',0);",
            "insert into tbl_code(grp_Idx,codeName,codeSign,codeGroup,codePicture,codeUri,codeType) values (1,'보호수','BHS','기타시설','BHS.png','http://codes.example/polaris/images/mobile/code/BHS.png',0);",
            "insert into tbl_code(grp_Idx,codeName,codeSign,codeGroup,codePicture,codeUri,codeType) values (1,'볼라드','BL','지형지물','BL.png','http://codes.example/polaris/images/mobile/code/BL.png',0);",
            "insert into tbl_code(grp_Idx,codeName,codeSign,codeGroup,codePicture,codeUri,codeType) values (1,'블럭담','BD','구조물','BD.png','http://codes.example/polaris/images/mobile/code/BD.png',0);",
            "insert into tbl_code(grp_Idx,codeName,codeSign,codeGroup,codePicture,codeUri,codeType) values (1,'비닐하우스','VH','건물','VH.png','http://codes.example/polaris/images/mobile/code/VH.png',0);",
            "insert into tbl_code(grp_Idx,codeName,codeSign,codeGroup,codePicture,codeUri,codeType) values (1,'비석1','BS','기타시설','BS.png','http://codes.example/polaris/images/mobile/code/BS.png',0);",
            "insert into tbl_code(grp_Idx,codeName,codeSign,codeGroup,codePicture,codeUri,codeType) values (1,'비석2','DOL','기타시설','DOL.png','http://codes.example/polaris/images/mobile/code/DOL.png',0);",
            "insert into tbl_code(grp_Idx,codeName,codeSign,codeGroup,codePicture,codeUri,codeType) values (1,'비포장도로','RS','교통','RS.png','http://codes.example/polaris/images/mobile/code/RS.png',0);",
            "insert into tbl_code(grp_Idx,codeName,codeSign,codeGroup,codePicture,codeUri,codeType) values (1,'상수도맨홀','WM','맨홀','WM.png','http://codes.example/polaris/images/mobile/code/WM.png',0);",
            "insert into tbl_code(grp_Idx,codeName,codeSign,codeGroup,codePicture,codeUri,codeType) values (1,'석축','SC','구조물','SC.png','http://codes.example/polaris/images/mobile/code/SC.png',0);",
            "insert into tbl_code(grp_Idx,codeName,codeSign,codeGroup,codePicture,codeUri,codeType) values (1,'소화전맨홀','SM','맨홀','SM.png','http://codes.example/polaris/images/mobile/code/SM.png',0);",
            "insert into tbl_code(grp_Idx,codeName,codeSign,codeGroup,codePicture,codeUri,codeType) values (1,'송신탑','TOWER','기반시설','TOWER.png','http://codes.example/polaris/images/mobile/code/TOWER.png',0);",
            "insert into tbl_code(grp_Idx,codeName,codeSign,codeGroup,codePicture,codeUri,codeType) values (1,'송유관맨홀','UM','맨홀','UM.png','http://codes.example/polaris/images/mobile/code/UM.png',0);",
            "insert into tbl_code(grp_Idx,codeName,codeSign,codeGroup,codePicture,codeUri,codeType) values (1,'수도계량기','A','맨홀','A.png','http://codes.example/polaris/images/mobile/code/A.png',0);",
            "insert into tbl_code(grp_Idx,codeName,codeSign,codeGroup,codePicture,codeUri,codeType) values (1,'수로','JJ','지형지물','JJ.png','http://codes.example/polaris/images/mobile/code/JJ.png',0);",
            "insert into tbl_code(grp_Idx,codeName,codeSign,codeGroup,codePicture,codeUri,codeType) values (1,'수면','WP','지형지물','WP.png','http://codes.example/polaris/images/mobile/code/WP.png',0);",
            "insert into tbl_code(grp_Idx,codeName,codeSign,codeGroup,codePicture,codeUri,codeType) values (1,'수준점','BM','기준점','BM.png','http://codes.example/polaris/images/mobile/code/BM.png',0);",
            "insert into tbl_code(grp_Idx,codeName,codeSign,codeGroup,codePicture,codeUri,codeType) values (1,'스라브건물','SL','건물','SL.png','http://codes.example/polaris/images/mobile/code/SL.png',0);",
            "insert into tbl_code(grp_Idx,codeName,codeSign,codeGroup,codePicture,codeUri,codeType) values (1,'스레이트건물','XH','건물','XH.png','http://codes.example/polaris/images/mobile/code/XH.png',0);",
            "insert into tbl_code(grp_Idx,codeName,codeSign,codeGroup,codePicture,codeUri,codeType) values (1,'습지','NG','지형지물','NG.png','http://codes.example/polaris/images/mobile/code/NG.png',0);",
            "insert into tbl_code(grp_Idx,codeName,codeSign,codeGroup,codePicture,codeUri,codeType) values (1,'신호등','S','안전','S.png','http://codes.example/polaris/images/mobile/code/S.png',0);",
            "insert into tbl_code(grp_Idx,codeName,codeSign,codeGroup,codePicture,codeUri,codeType) values (1,'신호등제어기','SJ','안전','SJ.png','http://codes.example/polaris/images/mobile/code/SJ.png',0);",
            "insert into tbl_code(grp_Idx,codeName,codeSign,codeGroup,codePicture,codeUri,codeType) values (1,'심정','WW','맨홀','WW.png','http://codes.example/polaris/images/mobile/code/WW.png',0);",
            "insert into tbl_code(grp_Idx,codeName,codeSign,codeGroup,codePicture,codeUri,codeType) values (1,'아스팔트도로','RA','교통','RA.png','http://codes.example/polaris/images/mobile/code/RA.png',0);",
            "insert into tbl_code(grp_Idx,codeName,codeSign,codeGroup,codePicture,codeUri,codeType) values (1,'아스팔트슁크건물','AH','건물','AH.png','http://codes.example/polaris/images/mobile/code/AH.png',0);",
            "insert into tbl_code(grp_Idx,codeName,codeSign,codeGroup,codePicture,codeUri,codeType) values (1,'안전지대','RN','교통','RN.png','http://codes.example/polaris/images/mobile/code/RN.png',0);",
            "insert into tbl_code(grp_Idx,codeName,codeSign,codeGroup,codePicture,codeUri,codeType) values (1,'암반','AB','지형지물','AB.png','http://codes.example/polaris/images/mobile/code/AB.png',0);",
            "insert into tbl_code(grp_Idx,codeName,codeSign,codeGroup,codePicture,codeUri,codeType) values (1,'오수맨홀','OM','맨홀','OM.png','http://codes.example/polaris/images/mobile/code/OM.png',0);",
            "insert into tbl_code(grp_Idx,codeName,codeSign,codeGroup,codePicture,codeUri,codeType) values (1,'오수받이','O','맨홀','O.png','http://codes.example/polaris/images/mobile/code/O.png',0);",
            "insert into tbl_code(grp_Idx,codeName,codeSign,codeGroup,codePicture,codeUri,codeType) values (1,'옹벽','OB','구조물','OB.png','http://codes.example/polaris/images/mobile/code/OB.png',0);",
            "insert into tbl_code(grp_Idx,codeName,codeSign,codeGroup,codePicture,codeUri,codeType) values (1,'우물','W','맨홀','W.png','http://codes.example/polaris/images/mobile/code/W.png',0);",
            "insert into tbl_code(grp_Idx,codeName,codeSign,codeGroup,codePicture,codeUri,codeType) values (1,'우수맨홀','HM','맨홀','HM.png','http://codes.example/polaris/images/mobile/code/HM.png',0);",
            "insert into tbl_code(grp_Idx,codeName,codeSign,codeGroup,codePicture,codeUri,codeType) values (1,'우수받이','U','맨홀','U.png','http://codes.example/polaris/images/mobile/code/U.png',0);",
            "insert into tbl_code(grp_Idx,codeName,codeSign,codeGroup,codePicture,codeUri,codeType) values (1,'우체통','PX','기반시설','PX.png','http://codes.example/polaris/images/mobile/code/PX.png',0);",
            "insert into tbl_code(grp_Idx,codeName,codeSign,codeGroup,codePicture,codeUri,codeType) values (1,'운동장','GF','기반시설','GF.png','http://codes.example/polaris/images/mobile/code/GF.png',0);",
            "insert into tbl_code(grp_Idx,codeName,codeSign,codeGroup,codePicture,codeUri,codeType) values (1,'울타리','WTR','구조물','WTR.png','http://codes.example/polaris/images/mobile/code/WTR.png',0);",
            "insert into tbl_code(grp_Idx,codeName,codeSign,codeGroup,codePicture,codeUri,codeType) values (1,'이동통신','AT','기반시설','AT.png','http://codes.example/polaris/images/mobile/code/AT.png',0);",
            "insert into tbl_code(grp_Idx,codeName,codeSign,codeGroup,codePicture,codeUri,codeType) values (1,'이정표','EP','안전','EP.png','http://codes.example/polaris/images/mobile/code/EP.png',0);",
            "insert into tbl_code(grp_Idx,codeName,codeSign,codeGroup,codePicture,codeUri,codeType) values (1,'입상소화전','SP','맨홀','SP.png','http://codes.example/polaris/images/mobile/code/SP.png',0);",
            "insert into tbl_code(grp_Idx,codeName,codeSign,codeGroup,codePicture,codeUri,codeType) values (1,'잔디','JD','지형지물','JD.png','http://codes.example/polaris/images/mobile/code/JD.png',0);",
            "insert into tbl_code(grp_Idx,codeName,codeSign,codeGroup,codePicture,codeUri,codeType) values (1,'잡초지','J','지형지물','J.png','http://codes.example/polaris/images/mobile/code/J.png',0);",
            "insert into tbl_code(grp_Idx,codeName,codeSign,codeGroup,codePicture,codeUri,codeType) values (1,'정화조','JM','맨홀','JM.png','http://codes.example/polaris/images/mobile/code/JM.png',0);",
            "insert into tbl_code(grp_Idx,codeName,codeSign,codeGroup,codePicture,codeUri,codeType) values (1,'제수변','JB','맨홀','JB.png','http://codes.example/polaris/images/mobile/code/JB.png',0);",
            "insert into tbl_code(grp_Idx,codeName,codeSign,codeGroup,codePicture,codeUri,codeType) values (1,'조립식건물','JH','건물','JH.png','http://codes.example/polaris/images/mobile/code/JH.png',0);",
            "insert into tbl_code(grp_Idx,codeName,codeSign,codeGroup,codePicture,codeUri,codeType) values (1,'중앙라인','RM1','교통','RM1.png','http://codes.example/polaris/images/mobile/code/RM1.png',0);",
            "insert into tbl_code(grp_Idx,codeName,codeSign,codeGroup,codePicture,codeUri,codeType) values (1,'지적말뚝','MD','기타시설','MD.png','http://codes.example/polaris/images/mobile/code/MD.png',0);",
            "insert into tbl_code(grp_Idx,codeName,codeSign,codeGroup,codePicture,codeUri,codeType) values (1,'집수맨홀','JSM','맨홀','JSM.png','http://codes.example/polaris/images/mobile/code/JSM.png',0);",
            "insert into tbl_code(grp_Idx,codeName,codeSign,codeGroup,codePicture,codeUri,codeType) values (1,'집수정','JSJ','맨홀','JSJ.png','http://codes.example/polaris/images/mobile/code/JSJ.png',0);",
            "insert into tbl_code(grp_Idx,codeName,codeSign,codeGroup,codePicture,codeUri,codeType) values (1,'차선','RM','교통','RM.png','http://codes.example/polaris/images/mobile/code/RM.png',0);",
            "insert into tbl_code(grp_Idx,codeName,codeSign,codeGroup,codePicture,codeUri,codeType) values (1,'천막','CH','건물','CH.png','http://codes.example/polaris/images/mobile/code/CH.png',0);",
            "insert into tbl_code(grp_Idx,codeName,codeSign,codeGroup,codePicture,codeUri,codeType) values (1,'철길','LL','교통','LL.png','http://codes.example/polaris/images/mobile/code/LL.png',0);",
            "insert into tbl_code(grp_Idx,codeName,codeSign,codeGroup,codePicture,codeUri,codeType) values (1,'철망','IC','구조물','IC.png','http://codes.example/polaris/images/mobile/code/IC.png',0);",
            "insert into tbl_code(grp_Idx,codeName,codeSign,codeGroup,codePicture,codeUri,codeType) values (1,'철재맨홀','S4','맨홀','S4.png','http://codes.example/polaris/images/mobile/code/S4.png',0);",
            "insert into tbl_code(grp_Idx,codeName,codeSign,codeGroup,codePicture,codeUri,codeType) values (1,'철탑','ELT','기반시설','ELT.png','http://codes.example/polaris/images/mobile/code/ELT.png',0);",
            "insert into tbl_code(grp_Idx,codeName,codeSign,codeGroup,codePicture,codeUri,codeType) values (1,'체신맨홀','TM','맨홀','TM.png','http://codes.example/polaris/images/mobile/code/TM.png',0);",
            "insert into tbl_code(grp_Idx,codeName,codeSign,codeGroup,codePicture,codeUri,codeType) values (1,'체신주','T','기반시설','T.png','http://codes.example/polaris/images/mobile/code/T.png',0);",
            "insert into tbl_code(grp_Idx,codeName,codeSign,codeGroup,codePicture,codeUri,codeType) values (1,'콘크리트구조물','KR','구조물','KR.png','http://codes.example/polaris/images/mobile/code/KR.png',0);",
            "insert into tbl_code(grp_Idx,codeName,codeSign,codeGroup,codePicture,codeUri,codeType) values (1,'콘크리트도로','RC','교통','RC.png','http://codes.example/polaris/images/mobile/code/RC.png',0);",
            "insert into tbl_code(grp_Idx,codeName,codeSign,codeGroup,codePicture,codeUri,codeType) values (1,'콘크리트맨홀','C4','맨홀','C4.png','http://codes.example/polaris/images/mobile/code/C4.png',0);",
            "insert into tbl_code(grp_Idx,codeName,codeSign,codeGroup,codePicture,codeUri,codeType) values (1,'콘테이너','CT','건물','CT.png','http://codes.example/polaris/images/mobile/code/CT.png',0);",
            "insert into tbl_code(grp_Idx,codeName,codeSign,codeGroup,codePicture,codeUri,codeType) values (1,'포도밭','B3','지형지물','B3.png','http://codes.example/polaris/images/mobile/code/B3.png',0);",
            "insert into tbl_code(grp_Idx,codeName,codeSign,codeGroup,codePicture,codeUri,codeType) values (1,'표지판','PO','안전','PO.png','http://codes.example/polaris/images/mobile/code/PO.png',0);",
            "insert into tbl_code(grp_Idx,codeName,codeSign,codeGroup,codePicture,codeUri,codeType) values (1,'핀블럭','PB','구조물','PB.png','http://codes.example/polaris/images/mobile/code/PB.png',0);",
            "insert into tbl_code(grp_Idx,codeName,codeSign,codeGroup,codePicture,codeUri,codeType) values (1,'하천','R','지형지물','R.png','http://codes.example/polaris/images/mobile/code/R.png',0);",
            "insert into tbl_code(grp_Idx,codeName,codeSign,codeGroup,codePicture,codeUri,codeType) values (1,'한전맨홀','EM','맨홀','EM.png','http://codes.example/polaris/images/mobile/code/EM.png',0);",
            "insert into tbl_code(grp_Idx,codeName,codeSign,codeGroup,codePicture,codeUri,codeType) values (1,'한전제어기','EJ','기반시설','EJ.png','http://codes.example/polaris/images/mobile/code/EJ.png',0);",
            "insert into tbl_code(grp_Idx,codeName,codeSign,codeGroup,codePicture,codeUri,codeType) values (1,'한전주','E','기반시설','E.png','http://codes.example/polaris/images/mobile/code/E.png',0);",
            "insert into tbl_code(grp_Idx,codeName,codeSign,codeGroup,codePicture,codeUri,codeType) values (1,'함석건물','PH','건물','PH.png','http://codes.example/polaris/images/mobile/code/PH.png',0);",
            "insert into tbl_code(grp_Idx,codeName,codeSign,codeGroup,codePicture,codeUri,codeType) values (1,'호안블럭','HO','구조물','HO.png','http://codes.example/polaris/images/mobile/code/HO.png',0);",
            "insert into tbl_code(grp_Idx,codeName,codeSign,codeGroup,codePicture,codeUri,codeType) values (1,'화단','HD','지형지물','HD.png','http://codes.example/polaris/images/mobile/code/HD.png',0);",
            "insert into tbl_code(grp_Idx,codeName,codeSign,codeGroup,codePicture,codeUri,codeType) values (1,'황무지','HG','지형지물','HG.png','http://codes.example/polaris/images/mobile/code/HG.png',0);",
            "insert into tbl_code(grp_Idx,codeName,codeSign,codeGroup,codePicture,codeUri,codeType) values (1,'횡단보도','SD','교통','SD.png','http://codes.example/polaris/images/mobile/code/SD.png',0);",
            "insert into tbl_code(grp_Idx,codeName,codeSign,codeGroup,codePicture,codeUri,codeType) values (1,'휀스','FS','구조물','FS.png','http://codes.example/polaris/images/mobile/code/FS.png',0);"};

    // 초기 코드 도로 코드
    public static final String[] insert_road_code = {"insert into tbl_code(grp_Idx,codeName,codeSign,codeGroup,codePicture,codeUri,codeType) values (2,'CCTV','TV','기반시설','TV.png','http://codes.example/polaris/images/mobile/code/TV.png',0);",
            "insert into tbl_code(grp_Idx,codeName,codeSign,codeGroup,codePicture,codeUri,codeType) values (2,'가건물','KH','건물','KH.png','http://codes.example/polaris/images/mobile/code/KH.png',0);",
            "insert into tbl_code(grp_Idx,codeName,codeSign,codeGroup,codePicture,codeUri,codeType) values (2,'가드레일','GR','구조물','GR.png','http://codes.example/polaris/images/mobile/code/GR.png',0);",
            "insert into tbl_code(grp_Idx,codeName,codeSign,codeGroup,codePicture,codeUri,codeType) values (2,'가로등','L','안전','L.png','http://codes.example/polaris/images/mobile/code/L.png',0);",
            "insert into tbl_code(grp_Idx,codeName,codeSign,codeGroup,codePicture,codeUri,codeType) values (2,'가로등제어기','LJ','안전','LJ.png','http://codes.example/polaris/images/mobile/code/LJ.png',0);",
            "insert into tbl_code(grp_Idx,codeName,codeSign,codeGroup,codePicture,codeUri,codeType) values (2,'가로수','GRS','지형지물','GRS.png','http://codes.example/polaris/images/mobile/code/GRS.png',0);",
            "insert into tbl_code(grp_Idx,codeName,codeSign,codeGroup,codePicture,codeUri,codeType) values (2,'가수준점','TBM','기준점','TBM.png','http://codes.example/polaris/images/mobile/code/TBM.png',0);",
            "insert into tbl_code(grp_Idx,codeName,codeSign,codeGroup,codePicture,codeUri,codeType) values (2,'가스맨홀','GM','맨홀','GM.png','http://codes.example/polaris/images/mobile/code/GM.png',0);",
            "insert into tbl_code(grp_Idx,codeName,codeSign,codeGroup,codePicture,codeUri,codeType) values (2,'가스밸브','TB','맨홀','TB.png','http://codes.example/polaris/images/mobile/code/TB.png',0);",
            "insert into tbl_code(grp_Idx,codeName,codeSign,codeGroup,codePicture,codeUri,codeType) values (2,'간이화장실','GT','기반시설','GT.png','http://codes.example/polaris/images/mobile/code/GT.png',0);",
            "insert into tbl_code(grp_Idx,codeName,codeSign,codeGroup,codePicture,codeUri,codeType) values (2,'게시판','KP','안전','KP.png','http://codes.example/polaris/images/mobile/code/KP.png',0);",
            "insert into tbl_code(grp_Idx,codeName,codeSign,codeGroup,codePicture,codeUri,codeType) values (2,'경계석','KS','구조물','KS.png','http://codes.example/polaris/images/mobile/code/KS.png',0);",
            "insert into tbl_code(grp_Idx,codeName,codeSign,codeGroup,codePicture,codeUri,codeType) values (2,'경사면','TOBO','지형지물','TOBO.png','http://codes.example/polaris/images/mobile/code/TOBO.png',0);",
            "insert into tbl_code(grp_Idx,codeName,codeSign,codeGroup,codePicture,codeUri,codeType) values (2,'계단','KD','구조물','KD.png','http://codes.example/polaris/images/mobile/code/KD.png',0);",
            "insert into tbl_code(grp_Idx,codeName,codeSign,codeGroup,codePicture,codeUri,codeType) values (2,'공지','KG','안전','KG.png','http://codes.example/polaris/images/mobile/code/KG.png',0);",
            "insert into tbl_code(grp_Idx,codeName,codeSign,codeGroup,codePicture,codeUri,codeType) values (2,'과수원','B2','지형지물','B2.png','http://codes.example/polaris/images/mobile/code/B2.png',0);",
            "insert into tbl_code(grp_Idx,codeName,codeSign,codeGroup,codePicture,codeUri,codeType) values (2,'관정','KW','맨홀','KW.png','http://codes.example/polaris/images/mobile/code/KW.png',0);",
            "insert into tbl_code(grp_Idx,codeName,codeSign,codeGroup,codePicture,codeUri,codeType) values (2,'기념비','GB','기타시설','GB.png','http://codes.example/polaris/images/mobile/code/GB.png',0);",
            "insert into tbl_code(grp_Idx,codeName,codeSign,codeGroup,codePicture,codeUri,codeType) values (2,'기와집','GH','건물','GH.png','http://codes.example/polaris/images/mobile/code/GH.png',0);",
            "insert into tbl_code(grp_Idx,codeName,codeSign,codeGroup,codePicture,codeUri,codeType) values (2,'기준점','CP','기준점','CP.png','http://codes.example/polaris/images/mobile/code/CP.png',0);",
            "insert into tbl_code(grp_Idx,codeName,codeSign,codeGroup,codePicture,codeUri,codeType) values (2,'기타맨홀','MH','맨홀','MH.png','http://codes.example/polaris/images/mobile/code/MH.png',0);",
            "insert into tbl_code(grp_Idx,codeName,codeSign,codeGroup,codePicture,codeUri,codeType) values (2,'논','N','지형지물','N.png','http://codes.example/polaris/images/mobile/code/N.png',0);",
            "insert into tbl_code(grp_Idx,codeName,codeSign,codeGroup,codePicture,codeUri,codeType) values (2,'놀이터','SW','기반시설','SW.png','http://codes.example/polaris/images/mobile/code/SW.png',0);",
            "insert into tbl_code(grp_Idx,codeName,codeSign,codeGroup,codePicture,codeUri,codeType) values (2,'도근점','DG','기준점','DG.png','http://codes.example/polaris/images/mobile/code/DG.png',0);",
            "insert into tbl_code(grp_Idx,codeName,codeSign,codeGroup,codePicture,codeUri,codeType) values (2,'돌망태','MT','구조물','MT.png','http://codes.example/polaris/images/mobile/code/MT.png',0);",
            "insert into tbl_code(grp_Idx,codeName,codeSign,codeGroup,codePicture,codeUri,codeType) values (2,'돌쌓기','DS','지형지물','DS.png','http://codes.example/polaris/images/mobile/code/DS.png',0);",
            "insert into tbl_code(grp_Idx,codeName,codeSign,codeGroup,codePicture,codeUri,codeType) values (2,'등고선','HL','지형지물','HL.png','http://codes.example/polaris/images/mobile/code/HL.png',0);",
            "insert into tbl_code(grp_Idx,codeName,codeSign,codeGroup,codePicture,codeUri,codeType) values (2,'루핑','RH','건물','RH.png','http://codes.example/polaris/images/mobile/code/RH.png',0);",
            "insert into tbl_code(grp_Idx,codeName,codeSign,codeGroup,codePicture,codeUri,codeType) values (2,'묘지','MG','기타시설','MG.png','http://codes.example/polaris/images/mobile/code/MG.png',0);",
            "insert into tbl_code(grp_Idx,codeName,codeSign,codeGroup,codePicture,codeUri,codeType) values (2,'물방향','WF','지형지물','WF.png','http://codes.example/polaris/images/mobile/code/WF.png',0);",
            "insert into tbl_code(grp_Idx,codeName,codeSign,codeGroup,codePicture,codeUri,codeType) values (2,'반사경','MR','안전','MR.png','http://codes.example/polaris/images/mobile/code/MR.png',0);",
            "insert into tbl_code(grp_Idx,codeName,codeSign,codeGroup,codePicture,codeUri,codeType) values (2,'방호벽','HB','구조물','HB.png','http://codes.example/polaris/images/mobile/code/HB.png',0);",
            "insert into tbl_code(grp_Idx,codeName,codeSign,codeGroup,codePicture,codeUri,codeType) values (2,'밭','B1','지형지물','B1.png','http://codes.example/polaris/images/mobile/code/B1.png',0);",
            "insert into tbl_code(grp_Idx,codeName,codeSign,codeGroup,codePicture,codeUri,codeType) values (2,'배수구조물','BG','구조물','BG.png','http://codes.example/polaris/images/mobile/code/BG.png',0);",
            "insert into tbl_code(grp_Idx,codeName,codeSign,codeGroup,codePicture,codeUri,codeType) values (2,'버스정류장','BP','교통','BP.png','http://codes.example/polaris/images/mobile/code/BP.png',0);",
            "insert into tbl_code(grp_Idx,codeName,codeSign,codeGroup,codePicture,codeUri,codeType) values (2,'보도블럭','RB','구조물','RB.png','http://codes.example/polaris/images/mobile/code/RB.png',0);",
            "insert into tbl_code(grp_Idx,codeName,codeSign,codeGroup,codePicture,codeUri,codeType) values (2,'보링점','BH','기준점','BH.png','http://codes.example/polaris/images/mobile/code/BH.png',0);",
            "insert into tbl_code(grp_Idx,codeName,codeSign,codeGroup,codePicture,codeUri,codeType) values (2,'보조지지주','BGU','구조물','BGU.png','http://codes.example/polaris/images/mobile/code/BGU.png',0);",
            "insert into tbl_code(grp_Idx,codeName,codeSign,codeGroup,codePicture,codeUri,codeType) values (2,'보호수','BHS','기타시설','BHS.png','http://codes.example/polaris/images/mobile/code/BHS.png',0);",
            "insert into tbl_code(grp_Idx,codeName,codeSign,codeGroup,codePicture,codeUri,codeType) values (2,'볼라드','BL','지형지물','BL.png','http://codes.example/polaris/images/mobile/code/BL.png',0);",
            "insert into tbl_code(grp_Idx,codeName,codeSign,codeGroup,codePicture,codeUri,codeType) values (2,'블럭담','BD','구조물','BD.png','http://codes.example/polaris/images/mobile/code/BD.png',0);",
            "insert into tbl_code(grp_Idx,codeName,codeSign,codeGroup,codePicture,codeUri,codeType) values (2,'비닐하우스','VH','건물','VH.png','http://codes.example/polaris/images/mobile/code/VH.png',0);",
            "insert into tbl_code(grp_Idx,codeName,codeSign,codeGroup,codePicture,codeUri,codeType) values (2,'비석1','BS','기타시설','BS.png','http://codes.example/polaris/images/mobile/code/BS.png',0);",
            "insert into tbl_code(grp_Idx,codeName,codeSign,codeGroup,codePicture,codeUri,codeType) values (2,'비석2','DOL','기타시설','DOL.png','http://codes.example/polaris/images/mobile/code/DOL.png',0);",
            "insert into tbl_code(grp_Idx,codeName,codeSign,codeGroup,codePicture,codeUri,codeType) values (2,'비포장도로','RS','교통','RS.png','http://codes.example/polaris/images/mobile/code/RS.png',0);",
            "insert into tbl_code(grp_Idx,codeName,codeSign,codeGroup,codePicture,codeUri,codeType) values (2,'상수도맨홀','WM','맨홀','WM.png','http://codes.example/polaris/images/mobile/code/WM.png',0);",
            "insert into tbl_code(grp_Idx,codeName,codeSign,codeGroup,codePicture,codeUri,codeType) values (2,'석축','SC','구조물','SC.png','http://codes.example/polaris/images/mobile/code/SC.png',0);",
            "insert into tbl_code(grp_Idx,codeName,codeSign,codeGroup,codePicture,codeUri,codeType) values (2,'소화전맨홀','SM','맨홀','SM.png','http://codes.example/polaris/images/mobile/code/SM.png',0);",
            "insert into tbl_code(grp_Idx,codeName,codeSign,codeGroup,codePicture,codeUri,codeType) values (2,'송신탑','TOWER','기반시설','TOWER.png','http://codes.example/polaris/images/mobile/code/TOWER.png',0);",
            "insert into tbl_code(grp_Idx,codeName,codeSign,codeGroup,codePicture,codeUri,codeType) values (2,'송유관맨홀','UM','맨홀','UM.png','http://codes.example/polaris/images/mobile/code/UM.png',0);",
            "insert into tbl_code(grp_Idx,codeName,codeSign,codeGroup,codePicture,codeUri,codeType) values (2,'수도계량기','A','맨홀','A.png','http://codes.example/polaris/images/mobile/code/A.png',0);",
            "insert into tbl_code(grp_Idx,codeName,codeSign,codeGroup,codePicture,codeUri,codeType) values (2,'수로','JJ','지형지물','JJ.png','http://codes.example/polaris/images/mobile/code/JJ.png',0);",
            "insert into tbl_code(grp_Idx,codeName,codeSign,codeGroup,codePicture,codeUri,codeType) values (2,'수면','WP','지형지물','WP.png','http://codes.example/polaris/images/mobile/code/WP.png',0);",
            "insert into tbl_code(grp_Idx,codeName,codeSign,codeGroup,codePicture,codeUri,codeType) values (2,'수준점','BM','기준점','BM.png','http://codes.example/polaris/images/mobile/code/BM.png',0);",
            "insert into tbl_code(grp_Idx,codeName,codeSign,codeGroup,codePicture,codeUri,codeType) values (2,'스라브건물','SL','건물','SL.png','http://codes.example/polaris/images/mobile/code/SL.png',0);",
            "insert into tbl_code(grp_Idx,codeName,codeSign,codeGroup,codePicture,codeUri,codeType) values (2,'스레이트건물','XH','건물','XH.png','http://codes.example/polaris/images/mobile/code/XH.png',0);",
            "insert into tbl_code(grp_Idx,codeName,codeSign,codeGroup,codePicture,codeUri,codeType) values (2,'습지','NG','지형지물','NG.png','http://codes.example/polaris/images/mobile/code/NG.png',0);",
            "insert into tbl_code(grp_Idx,codeName,codeSign,codeGroup,codePicture,codeUri,codeType) values (2,'신호등','S','안전','S.png','http://codes.example/polaris/images/mobile/code/S.png',0);",
            "insert into tbl_code(grp_Idx,codeName,codeSign,codeGroup,codePicture,codeUri,codeType) values (2,'신호등제어기','SJ','안전','SJ.png','http://codes.example/polaris/images/mobile/code/SJ.png',0);",
            "insert into tbl_code(grp_Idx,codeName,codeSign,codeGroup,codePicture,codeUri,codeType) values (2,'심정','WW','맨홀','WW.png','http://codes.example/polaris/images/mobile/code/WW.png',0);",
            "insert into tbl_code(grp_Idx,codeName,codeSign,codeGroup,codePicture,codeUri,codeType) values (2,'아스팔트도로','RA','교통','RA.png','http://codes.example/polaris/images/mobile/code/RA.png',0);",
            "insert into tbl_code(grp_Idx,codeName,codeSign,codeGroup,codePicture,codeUri,codeType) values (2,'아스팔트슁크건물','AH','건물','AH.png','http://codes.example/polaris/images/mobile/code/AH.png',0);",
            "insert into tbl_code(grp_Idx,codeName,codeSign,codeGroup,codePicture,codeUri,codeType) values (2,'안전지대','RN','교통','RN.png','http://codes.example/polaris/images/mobile/code/RN.png',0);",
            "insert into tbl_code(grp_Idx,codeName,codeSign,codeGroup,codePicture,codeUri,codeType) values (2,'암반','AB','지형지물','AB.png','http://codes.example/polaris/images/mobile/code/AB.png',0);",
            "insert into tbl_code(grp_Idx,codeName,codeSign,codeGroup,codePicture,codeUri,codeType) values (2,'오수맨홀','OM','맨홀','OM.png','http://codes.example/polaris/images/mobile/code/OM.png',0);",
            "insert into tbl_code(grp_Idx,codeName,codeSign,codeGroup,codePicture,codeUri,codeType) values (2,'오수받이','O','맨홀','O.png','http://codes.example/polaris/images/mobile/code/O.png',0);",
            "insert into tbl_code(grp_Idx,codeName,codeSign,codeGroup,codePicture,codeUri,codeType) values (2,'옹벽','OB','구조물','OB.png','http://codes.example/polaris/images/mobile/code/OB.png',0);",
            "insert into tbl_code(grp_Idx,codeName,codeSign,codeGroup,codePicture,codeUri,codeType) values (2,'우물','W','맨홀','W.png','http://codes.example/polaris/images/mobile/code/W.png',0);",
            "insert into tbl_code(grp_Idx,codeName,codeSign,codeGroup,codePicture,codeUri,codeType) values (2,'우수맨홀','HM','맨홀','HM.png','http://codes.example/polaris/images/mobile/code/HM.png',0);",
            "insert into tbl_code(grp_Idx,codeName,codeSign,codeGroup,codePicture,codeUri,codeType) values (2,'우수받이','U','맨홀','U.png','http://codes.example/polaris/images/mobile/code/U.png',0);",
            "insert into tbl_code(grp_Idx,codeName,codeSign,codeGroup,codePicture,codeUri,codeType) values (2,'우체통','PX','기반시설','PX.png','http://codes.example/polaris/images/mobile/code/PX.png',0);",
            "insert into tbl_code(grp_Idx,codeName,codeSign,codeGroup,codePicture,codeUri,codeType) values (2,'운동장','GF','기반시설','GF.png','http://codes.example/polaris/images/mobile/code/GF.png',0);",
            "insert into tbl_code(grp_Idx,codeName,codeSign,codeGroup,codePicture,codeUri,codeType) values (2,'울타리','WTR','구조물','WTR.png','http://codes.example/polaris/images/mobile/code/WTR.png',0);",
            "insert into tbl_code(grp_Idx,codeName,codeSign,codeGroup,codePicture,codeUri,codeType) values (2,'이동통신','AT','기반시설','AT.png','http://codes.example/polaris/images/mobile/code/AT.png',0);",
            "insert into tbl_code(grp_Idx,codeName,codeSign,codeGroup,codePicture,codeUri,codeType) values (2,'이정표','EP','안전','EP.png','http://codes.example/polaris/images/mobile/code/EP.png',0);",
            "insert into tbl_code(grp_Idx,codeName,codeSign,codeGroup,codePicture,codeUri,codeType) values (2,'입상소화전','SP','맨홀','SP.png','http://codes.example/polaris/images/mobile/code/SP.png',0);",
            "insert into tbl_code(grp_Idx,codeName,codeSign,codeGroup,codePicture,codeUri,codeType) values (2,'잔디','JD','지형지물','JD.png','http://codes.example/polaris/images/mobile/code/JD.png',0);",
            "insert into tbl_code(grp_Idx,codeName,codeSign,codeGroup,codePicture,codeUri,codeType) values (2,'잡초지','J','지형지물','J.png','http://codes.example/polaris/images/mobile/code/J.png',0);",
            "insert into tbl_code(grp_Idx,codeName,codeSign,codeGroup,codePicture,codeUri,codeType) values (2,'정화조','JM','맨홀','JM.png','http://codes.example/polaris/images/mobile/code/JM.png',0);",
            "insert into tbl_code(grp_Idx,codeName,codeSign,codeGroup,codePicture,codeUri,codeType) values (2,'제수변','JB','맨홀','JB.png','http://codes.example/polaris/images/mobile/code/JB.png',0);",
            "insert into tbl_code(grp_Idx,codeName,codeSign,codeGroup,codePicture,codeUri,codeType) values (2,'조립식건물','JH','건물','JH.png','http://codes.example/polaris/images/mobile/code/JH.png',0);",
            "insert into tbl_code(grp_Idx,codeName,codeSign,codeGroup,codePicture,codeUri,codeType) values (2,'중앙라인','RM1','교통','RM1.png','http://codes.example/polaris/images/mobile/code/RM1.png',0);",
            "insert into tbl_code(grp_Idx,codeName,codeSign,codeGroup,codePicture,codeUri,codeType) values (2,'지적말뚝','MD','기타시설','MD.png','http://codes.example/polaris/images/mobile/code/MD.png',0);",
            "insert into tbl_code(grp_Idx,codeName,codeSign,codeGroup,codePicture,codeUri,codeType) values (2,'집수맨홀','JSM','맨홀','JSM.png','http://codes.example/polaris/images/mobile/code/JSM.png',0);",
            "insert into tbl_code(grp_Idx,codeName,codeSign,codeGroup,codePicture,codeUri,codeType) values (2,'집수정','JSJ','맨홀','JSJ.png','http://codes.example/polaris/images/mobile/code/JSJ.png',0);",
            "insert into tbl_code(grp_Idx,codeName,codeSign,codeGroup,codePicture,codeUri,codeType) values (2,'차선','RM','교통','RM.png','http://codes.example/polaris/images/mobile/code/RM.png',0);",
            "insert into tbl_code(grp_Idx,codeName,codeSign,codeGroup,codePicture,codeUri,codeType) values (2,'천막','CH','건물','CH.png','http://codes.example/polaris/images/mobile/code/CH.png',0);",
            "insert into tbl_code(grp_Idx,codeName,codeSign,codeGroup,codePicture,codeUri,codeType) values (2,'철길','LL','교통','LL.png','http://codes.example/polaris/images/mobile/code/LL.png',0);",
            "insert into tbl_code(grp_Idx,codeName,codeSign,codeGroup,codePicture,codeUri,codeType) values (2,'철망','IC','구조물','IC.png','http://codes.example/polaris/images/mobile/code/IC.png',0);",
            "insert into tbl_code(grp_Idx,codeName,codeSign,codeGroup,codePicture,codeUri,codeType) values (2,'철재맨홀','S4','맨홀','S4.png','http://codes.example/polaris/images/mobile/code/S4.png',0);",
            "insert into tbl_code(grp_Idx,codeName,codeSign,codeGroup,codePicture,codeUri,codeType) values (2,'철탑','ELT','기반시설','ELT.png','http://codes.example/polaris/images/mobile/code/ELT.png',0);",
            "insert into tbl_code(grp_Idx,codeName,codeSign,codeGroup,codePicture,codeUri,codeType) values (2,'체신맨홀','TM','맨홀','TM.png','http://codes.example/polaris/images/mobile/code/TM.png',0);",
            "insert into tbl_code(grp_Idx,codeName,codeSign,codeGroup,codePicture,codeUri,codeType) values (2,'체신주','T','기반시설','T.png','http://codes.example/polaris/images/mobile/code/T.png',0);",
            "insert into tbl_code(grp_Idx,codeName,codeSign,codeGroup,codePicture,codeUri,codeType) values (2,'콘크리트구조물','KR','구조물','KR.png','http://codes.example/polaris/images/mobile/code/KR.png',0);",
            "insert into tbl_code(grp_Idx,codeName,codeSign,codeGroup,codePicture,codeUri,codeType) values (2,'콘크리트도로','RC','교통','RC.png','http://codes.example/polaris/images/mobile/code/RC.png',0);",
            "insert into tbl_code(grp_Idx,codeName,codeSign,codeGroup,codePicture,codeUri,codeType) values (2,'콘크리트맨홀','C4','맨홀','C4.png','http://codes.example/polaris/images/mobile/code/C4.png',0);",
            "insert into tbl_code(grp_Idx,codeName,codeSign,codeGroup,codePicture,codeUri,codeType) values (2,'콘테이너','CT','건물','CT.png','http://codes.example/polaris/images/mobile/code/CT.png',0);",
            "insert into tbl_code(grp_Idx,codeName,codeSign,codeGroup,codePicture,codeUri,codeType) values (2,'포도밭','B3','지형지물','B3.png','http://codes.example/polaris/images/mobile/code/B3.png',0);",
            "insert into tbl_code(grp_Idx,codeName,codeSign,codeGroup,codePicture,codeUri,codeType) values (2,'표지판','PO','안전','PO.png','http://codes.example/polaris/images/mobile/code/PO.png',0);",
            "insert into tbl_code(grp_Idx,codeName,codeSign,codeGroup,codePicture,codeUri,codeType) values (2,'핀블럭','PB','구조물','PB.png','http://codes.example/polaris/images/mobile/code/PB.png',0);",
            "insert into tbl_code(grp_Idx,codeName,codeSign,codeGroup,codePicture,codeUri,codeType) values (2,'하천','R','지형지물','R.png','http://codes.example/polaris/images/mobile/code/R.png',0);",
            "insert into tbl_code(grp_Idx,codeName,codeSign,codeGroup,codePicture,codeUri,codeType) values (2,'한전맨홀','EM','맨홀','EM.png','http://codes.example/polaris/images/mobile/code/EM.png',0);",
            "insert into tbl_code(grp_Idx,codeName,codeSign,codeGroup,codePicture,codeUri,codeType) values (2,'한전제어기','EJ','기반시설','EJ.png','http://codes.example/polaris/images/mobile/code/EJ.png',0);",
            "insert into tbl_code(grp_Idx,codeName,codeSign,codeGroup,codePicture,codeUri,codeType) values (2,'한전주','E','기반시설','E.png','http://codes.example/polaris/images/mobile/code/E.png',0);",
            "insert into tbl_code(grp_Idx,codeName,codeSign,codeGroup,codePicture,codeUri,codeType) values (2,'함석건물','PH','건물','PH.png','http://codes.example/polaris/images/mobile/code/PH.png',0);",
            "insert into tbl_code(grp_Idx,codeName,codeSign,codeGroup,codePicture,codeUri,codeType) values (2,'호안블럭','HO','구조물','HO.png','http://codes.example/polaris/images/mobile/code/HO.png',0);",
            "insert into tbl_code(grp_Idx,codeName,codeSign,codeGroup,codePicture,codeUri,codeType) values (2,'화단','HD','지형지물','HD.png','http://codes.example/polaris/images/mobile/code/HD.png',0);",
            "insert into tbl_code(grp_Idx,codeName,codeSign,codeGroup,codePicture,codeUri,codeType) values (2,'황무지','HG','지형지물','HG.png','http://codes.example/polaris/images/mobile/code/HG.png',0);",
            "insert into tbl_code(grp_Idx,codeName,codeSign,codeGroup,codePicture,codeUri,codeType) values (2,'횡단보도','SD','교통','SD.png','http://codes.example/polaris/images/mobile/code/SD.png',0);",
            "insert into tbl_code(grp_Idx,codeName,codeSign,codeGroup,codePicture,codeUri,codeType) values (2,'휀스','FS','구조물','FS.png','http://codes.example/polaris/images/mobile/code/FS.png',0);"};

    // 초기 코드 철도 코드
    public static final String[] insert_rail_code = {"insert into tbl_code(grp_Idx,codeName,codeSign,codeGroup,codePicture,codeUri,codeType) values (3,'CCTV','TV','기반시설','TV.png','http://codes.example/polaris/images/mobile/code/TV.png',0);",
            "insert into tbl_code(grp_Idx,codeName,codeSign,codeGroup,codePicture,codeUri,codeType) values (3,'가건물','KH','건물','KH.png','http://codes.example/polaris/images/mobile/code/KH.png',0);",
            "insert into tbl_code(grp_Idx,codeName,codeSign,codeGroup,codePicture,codeUri,codeType) values (3,'가드레일','GR','구조물','GR.png','http://codes.example/polaris/images/mobile/code/GR.png',0);",
            "insert into tbl_code(grp_Idx,codeName,codeSign,codeGroup,codePicture,codeUri,codeType) values (3,'가로등','L','안전','L.png','http://codes.example/polaris/images/mobile/code/L.png',0);",
            "insert into tbl_code(grp_Idx,codeName,codeSign,codeGroup,codePicture,codeUri,codeType) values (3,'가로등제어기','LJ','안전','LJ.png','http://codes.example/polaris/images/mobile/code/LJ.png',0);",
            "insert into tbl_code(grp_Idx,codeName,codeSign,codeGroup,codePicture,codeUri,codeType) values (3,'가로수','GRS','지형지물','GRS.png','http://codes.example/polaris/images/mobile/code/GRS.png',0);",
            "insert into tbl_code(grp_Idx,codeName,codeSign,codeGroup,codePicture,codeUri,codeType) values (3,'가수준점','TBM','기준점','TBM.png','http://codes.example/polaris/images/mobile/code/TBM.png',0);",
            "insert into tbl_code(grp_Idx,codeName,codeSign,codeGroup,codePicture,codeUri,codeType) values (3,'가스맨홀','GM','맨홀','GM.png','http://codes.example/polaris/images/mobile/code/GM.png',0);",
            "insert into tbl_code(grp_Idx,codeName,codeSign,codeGroup,codePicture,codeUri,codeType) values (3,'가스밸브','TB','맨홀','TB.png','http://codes.example/polaris/images/mobile/code/TB.png',0);",
            "insert into tbl_code(grp_Idx,codeName,codeSign,codeGroup,codePicture,codeUri,codeType) values (3,'간이화장실','GT','기반시설','GT.png','http://codes.example/polaris/images/mobile/code/GT.png',0);",
            "insert into tbl_code(grp_Idx,codeName,codeSign,codeGroup,codePicture,codeUri,codeType) values (3,'게시판','KP','안전','KP.png','http://codes.example/polaris/images/mobile/code/KP.png',0);",
            "insert into tbl_code(grp_Idx,codeName,codeSign,codeGroup,codePicture,codeUri,codeType) values (3,'경계석','KS','구조물','KS.png','http://codes.example/polaris/images/mobile/code/KS.png',0);",
            "insert into tbl_code(grp_Idx,codeName,codeSign,codeGroup,codePicture,codeUri,codeType) values (3,'경사면','TOBO','지형지물','TOBO.png','http://codes.example/polaris/images/mobile/code/TOBO.png',0);",
            "insert into tbl_code(grp_Idx,codeName,codeSign,codeGroup,codePicture,codeUri,codeType) values (3,'계단','KD','구조물','KD.png','http://codes.example/polaris/images/mobile/code/KD.png',0);",
            "insert into tbl_code(grp_Idx,codeName,codeSign,codeGroup,codePicture,codeUri,codeType) values (3,'공지','KG','안전','KG.png','http://codes.example/polaris/images/mobile/code/KG.png',0);",
            "insert into tbl_code(grp_Idx,codeName,codeSign,codeGroup,codePicture,codeUri,codeType) values (3,'과수원','B2','지형지물','B2.png','http://codes.example/polaris/images/mobile/code/B2.png',0);",
            "insert into tbl_code(grp_Idx,codeName,codeSign,codeGroup,codePicture,codeUri,codeType) values (3,'관정','KW','맨홀','KW.png','http://codes.example/polaris/images/mobile/code/KW.png',0);",
            "insert into tbl_code(grp_Idx,codeName,codeSign,codeGroup,codePicture,codeUri,codeType) values (3,'기념비','GB','기타시설','GB.png','http://codes.example/polaris/images/mobile/code/GB.png',0);",
            "insert into tbl_code(grp_Idx,codeName,codeSign,codeGroup,codePicture,codeUri,codeType) values (3,'기와집','GH','건물','GH.png','http://codes.example/polaris/images/mobile/code/GH.png',0);",
            "insert into tbl_code(grp_Idx,codeName,codeSign,codeGroup,codePicture,codeUri,codeType) values (3,'기준점','CP','기준점','CP.png','http://codes.example/polaris/images/mobile/code/CP.png',0);",
            "insert into tbl_code(grp_Idx,codeName,codeSign,codeGroup,codePicture,codeUri,codeType) values (3,'기타맨홀','MH','맨홀','MH.png','http://codes.example/polaris/images/mobile/code/MH.png',0);",
            "insert into tbl_code(grp_Idx,codeName,codeSign,codeGroup,codePicture,codeUri,codeType) values (3,'논','N','지형지물','N.png','http://codes.example/polaris/images/mobile/code/N.png',0);",
            "insert into tbl_code(grp_Idx,codeName,codeSign,codeGroup,codePicture,codeUri,codeType) values (3,'놀이터','SW','기반시설','SW.png','http://codes.example/polaris/images/mobile/code/SW.png',0);",
            "insert into tbl_code(grp_Idx,codeName,codeSign,codeGroup,codePicture,codeUri,codeType) values (3,'도근점','DG','기준점','DG.png','http://codes.example/polaris/images/mobile/code/DG.png',0);",
            "insert into tbl_code(grp_Idx,codeName,codeSign,codeGroup,codePicture,codeUri,codeType) values (3,'돌망태','MT','구조물','MT.png','http://codes.example/polaris/images/mobile/code/MT.png',0);",
            "insert into tbl_code(grp_Idx,codeName,codeSign,codeGroup,codePicture,codeUri,codeType) values (3,'돌쌓기','DS','지형지물','DS.png','http://codes.example/polaris/images/mobile/code/DS.png',0);",
            "insert into tbl_code(grp_Idx,codeName,codeSign,codeGroup,codePicture,codeUri,codeType) values (3,'등고선','HL','지형지물','HL.png','http://codes.example/polaris/images/mobile/code/HL.png',0);",
            "insert into tbl_code(grp_Idx,codeName,codeSign,codeGroup,codePicture,codeUri,codeType) values (3,'루핑','RH','건물','RH.png','http://codes.example/polaris/images/mobile/code/RH.png',0);",
            "insert into tbl_code(grp_Idx,codeName,codeSign,codeGroup,codePicture,codeUri,codeType) values (3,'묘지','MG','기타시설','MG.png','http://codes.example/polaris/images/mobile/code/MG.png',0);",
            "insert into tbl_code(grp_Idx,codeName,codeSign,codeGroup,codePicture,codeUri,codeType) values (3,'물방향','WF','지형지물','WF.png','http://codes.example/polaris/images/mobile/code/WF.png',0);",
            "insert into tbl_code(grp_Idx,codeName,codeSign,codeGroup,codePicture,codeUri,codeType) values (3,'반사경','MR','안전','MR.png','http://codes.example/polaris/images/mobile/code/MR.png',0);",
            "insert into tbl_code(grp_Idx,codeName,codeSign,codeGroup,codePicture,codeUri,codeType) values (3,'방호벽','HB','구조물','HB.png','http://codes.example/polaris/images/mobile/code/HB.png',0);",
            "insert into tbl_code(grp_Idx,codeName,codeSign,codeGroup,codePicture,codeUri,codeType) values (3,'밭','B1','지형지물','B1.png','http://codes.example/polaris/images/mobile/code/B1.png',0);",
            "insert into tbl_code(grp_Idx,codeName,codeSign,codeGroup,codePicture,codeUri,codeType) values (3,'배수구조물','BG','구조물','BG.png','http://codes.example/polaris/images/mobile/code/BG.png',0);",
            "insert into tbl_code(grp_Idx,codeName,codeSign,codeGroup,codePicture,codeUri,codeType) values (3,'버스정류장','BP','교통','BP.png','http://codes.example/polaris/images/mobile/code/BP.png',0);",
            "insert into tbl_code(grp_Idx,codeName,codeSign,codeGroup,codePicture,codeUri,codeType) values (3,'보도블럭','RB','구조물','RB.png','http://codes.example/polaris/images/mobile/code/RB.png',0);",
            "insert into tbl_code(grp_Idx,codeName,codeSign,codeGroup,codePicture,codeUri,codeType) values (3,'보링점','BH','기준점','BH.png','http://codes.example/polaris/images/mobile/code/BH.png',0);",
            "insert into tbl_code(grp_Idx,codeName,codeSign,codeGroup,codePicture,codeUri,codeType) values (3,'보조지지주','BGU','구조물','BGU.png','http://codes.example/polaris/images/mobile/code/BGU.png',0);",
            "insert into tbl_code(grp_Idx,codeName,codeSign,codeGroup,codePicture,codeUri,codeType) values (3,'보호수','BHS','기타시설','BHS.png','http://codes.example/polaris/images/mobile/code/BHS.png',0);",
            "insert into tbl_code(grp_Idx,codeName,codeSign,codeGroup,codePicture,codeUri,codeType) values (3,'볼라드','BL','지형지물','BL.png','http://codes.example/polaris/images/mobile/code/BL.png',0);",
            "insert into tbl_code(grp_Idx,codeName,codeSign,codeGroup,codePicture,codeUri,codeType) values (3,'블럭담','BD','구조물','BD.png','http://codes.example/polaris/images/mobile/code/BD.png',0);",
            "insert into tbl_code(grp_Idx,codeName,codeSign,codeGroup,codePicture,codeUri,codeType) values (3,'비닐하우스','VH','건물','VH.png','http://codes.example/polaris/images/mobile/code/VH.png',0);",
            "insert into tbl_code(grp_Idx,codeName,codeSign,codeGroup,codePicture,codeUri,codeType) values (3,'비석1','BS','기타시설','BS.png','http://codes.example/polaris/images/mobile/code/BS.png',0);",
            "insert into tbl_code(grp_Idx,codeName,codeSign,codeGroup,codePicture,codeUri,codeType) values (3,'비석2','DOL','기타시설','DOL.png','http://codes.example/polaris/images/mobile/code/DOL.png',0);",
            "insert into tbl_code(grp_Idx,codeName,codeSign,codeGroup,codePicture,codeUri,codeType) values (3,'비포장도로','RS','교통','RS.png','http://codes.example/polaris/images/mobile/code/RS.png',0);",
            "insert into tbl_code(grp_Idx,codeName,codeSign,codeGroup,codePicture,codeUri,codeType) values (3,'상수도맨홀','WM','맨홀','WM.png','http://codes.example/polaris/images/mobile/code/WM.png',0);",
            "insert into tbl_code(grp_Idx,codeName,codeSign,codeGroup,codePicture,codeUri,codeType) values (3,'석축','SC','구조물','SC.png','http://codes.example/polaris/images/mobile/code/SC.png',0);",
            "insert into tbl_code(grp_Idx,codeName,codeSign,codeGroup,codePicture,codeUri,codeType) values (3,'소화전맨홀','SM','맨홀','SM.png','http://codes.example/polaris/images/mobile/code/SM.png',0);",
            "insert into tbl_code(grp_Idx,codeName,codeSign,codeGroup,codePicture,codeUri,codeType) values (3,'송신탑','TOWER','기반시설','TOWER.png','http://codes.example/polaris/images/mobile/code/TOWER.png',0);",
            "insert into tbl_code(grp_Idx,codeName,codeSign,codeGroup,codePicture,codeUri,codeType) values (3,'송유관맨홀','UM','맨홀','UM.png','http://codes.example/polaris/images/mobile/code/UM.png',0);",
            "insert into tbl_code(grp_Idx,codeName,codeSign,codeGroup,codePicture,codeUri,codeType) values (3,'수도계량기','A','맨홀','A.png','http://codes.example/polaris/images/mobile/code/A.png',0);",
            "insert into tbl_code(grp_Idx,codeName,codeSign,codeGroup,codePicture,codeUri,codeType) values (3,'수로','JJ','지형지물','JJ.png','http://codes.example/polaris/images/mobile/code/JJ.png',0);",
            "insert into tbl_code(grp_Idx,codeName,codeSign,codeGroup,codePicture,codeUri,codeType) values (3,'수면','WP','지형지물','WP.png','http://codes.example/polaris/images/mobile/code/WP.png',0);",
            "insert into tbl_code(grp_Idx,codeName,codeSign,codeGroup,codePicture,codeUri,codeType) values (3,'수준점','BM','기준점','BM.png','http://codes.example/polaris/images/mobile/code/BM.png',0);",
            "insert into tbl_code(grp_Idx,codeName,codeSign,codeGroup,codePicture,codeUri,codeType) values (3,'스라브건물','SL','건물','SL.png','http://codes.example/polaris/images/mobile/code/SL.png',0);",
            "insert into tbl_code(grp_Idx,codeName,codeSign,codeGroup,codePicture,codeUri,codeType) values (3,'스레이트건물','XH','건물','XH.png','http://codes.example/polaris/images/mobile/code/XH.png',0);",
            "insert into tbl_code(grp_Idx,codeName,codeSign,codeGroup,codePicture,codeUri,codeType) values (3,'습지','NG','지형지물','NG.png','http://codes.example/polaris/images/mobile/code/NG.png',0);",
            "insert into tbl_code(grp_Idx,codeName,codeSign,codeGroup,codePicture,codeUri,codeType) values (3,'신호등','S','안전','S.png','http://codes.example/polaris/images/mobile/code/S.png',0);",
            "insert into tbl_code(grp_Idx,codeName,codeSign,codeGroup,codePicture,codeUri,codeType) values (3,'신호등제어기','SJ','안전','SJ.png','http://codes.example/polaris/images/mobile/code/SJ.png',0);",
            "insert into tbl_code(grp_Idx,codeName,codeSign,codeGroup,codePicture,codeUri,codeType) values (3,'심정','WW','맨홀','WW.png','http://codes.example/polaris/images/mobile/code/WW.png',0);",
            "insert into tbl_code(grp_Idx,codeName,codeSign,codeGroup,codePicture,codeUri,codeType) values (3,'아스팔트도로','RA','교통','RA.png','http://codes.example/polaris/images/mobile/code/RA.png',0);",
            "insert into tbl_code(grp_Idx,codeName,codeSign,codeGroup,codePicture,codeUri,codeType) values (3,'아스팔트슁크건물','AH','건물','AH.png','http://codes.example/polaris/images/mobile/code/AH.png',0);",
            "insert into tbl_code(grp_Idx,codeName,codeSign,codeGroup,codePicture,codeUri,codeType) values (3,'안전지대','RN','교통','RN.png','http://codes.example/polaris/images/mobile/code/RN.png',0);",
            "insert into tbl_code(grp_Idx,codeName,codeSign,codeGroup,codePicture,codeUri,codeType) values (3,'암반','AB','지형지물','AB.png','http://codes.example/polaris/images/mobile/code/AB.png',0);",
            "insert into tbl_code(grp_Idx,codeName,codeSign,codeGroup,codePicture,codeUri,codeType) values (3,'오수맨홀','OM','맨홀','OM.png','http://codes.example/polaris/images/mobile/code/OM.png',0);",
            "insert into tbl_code(grp_Idx,codeName,codeSign,codeGroup,codePicture,codeUri,codeType) values (3,'오수받이','O','맨홀','O.png','http://codes.example/polaris/images/mobile/code/O.png',0);",
            "insert into tbl_code(grp_Idx,codeName,codeSign,codeGroup,codePicture,codeUri,codeType) values (3,'옹벽','OB','구조물','OB.png','http://codes.example/polaris/images/mobile/code/OB.png',0);",
            "insert into tbl_code(grp_Idx,codeName,codeSign,codeGroup,codePicture,codeUri,codeType) values (3,'우물','W','맨홀','W.png','http://codes.example/polaris/images/mobile/code/W.png',0);",
            "insert into tbl_code(grp_Idx,codeName,codeSign,codeGroup,codePicture,codeUri,codeType) values (3,'우수맨홀','HM','맨홀','HM.png','http://codes.example/polaris/images/mobile/code/HM.png',0);",
            "insert into tbl_code(grp_Idx,codeName,codeSign,codeGroup,codePicture,codeUri,codeType) values (3,'우수받이','U','맨홀','U.png','http://codes.example/polaris/images/mobile/code/U.png',0);",
            "insert into tbl_code(grp_Idx,codeName,codeSign,codeGroup,codePicture,codeUri,codeType) values (3,'우체통','PX','기반시설','PX.png','http://codes.example/polaris/images/mobile/code/PX.png',0);",
            "insert into tbl_code(grp_Idx,codeName,codeSign,codeGroup,codePicture,codeUri,codeType) values (3,'운동장','GF','기반시설','GF.png','http://codes.example/polaris/images/mobile/code/GF.png',0);",
            "insert into tbl_code(grp_Idx,codeName,codeSign,codeGroup,codePicture,codeUri,codeType) values (3,'울타리','WTR','구조물','WTR.png','http://codes.example/polaris/images/mobile/code/WTR.png',0);",
            "insert into tbl_code(grp_Idx,codeName,codeSign,codeGroup,codePicture,codeUri,codeType) values (3,'이동통신','AT','기반시설','AT.png','http://codes.example/polaris/images/mobile/code/AT.png',0);",
            "insert into tbl_code(grp_Idx,codeName,codeSign,codeGroup,codePicture,codeUri,codeType) values (3,'이정표','EP','안전','EP.png','http://codes.example/polaris/images/mobile/code/EP.png',0);",
            "insert into tbl_code(grp_Idx,codeName,codeSign,codeGroup,codePicture,codeUri,codeType) values (3,'입상소화전','SP','맨홀','SP.png','http://codes.example/polaris/images/mobile/code/SP.png',0);",
            "insert into tbl_code(grp_Idx,codeName,codeSign,codeGroup,codePicture,codeUri,codeType) values (3,'잔디','JD','지형지물','JD.png','http://codes.example/polaris/images/mobile/code/JD.png',0);",
            "insert into tbl_code(grp_Idx,codeName,codeSign,codeGroup,codePicture,codeUri,codeType) values (3,'잡초지','J','지형지물','J.png','http://codes.example/polaris/images/mobile/code/J.png',0);",
            "insert into tbl_code(grp_Idx,codeName,codeSign,codeGroup,codePicture,codeUri,codeType) values (3,'정화조','JM','맨홀','JM.png','http://codes.example/polaris/images/mobile/code/JM.png',0);",
            "insert into tbl_code(grp_Idx,codeName,codeSign,codeGroup,codePicture,codeUri,codeType) values (3,'제수변','JB','맨홀','JB.png','http://codes.example/polaris/images/mobile/code/JB.png',0);",
            "insert into tbl_code(grp_Idx,codeName,codeSign,codeGroup,codePicture,codeUri,codeType) values (3,'조립식건물','JH','건물','JH.png','http://codes.example/polaris/images/mobile/code/JH.png',0);",
            "insert into tbl_code(grp_Idx,codeName,codeSign,codeGroup,codePicture,codeUri,codeType) values (3,'중앙라인','RM1','교통','RM1.png','http://codes.example/polaris/images/mobile/code/RM1.png',0);",
            "insert into tbl_code(grp_Idx,codeName,codeSign,codeGroup,codePicture,codeUri,codeType) values (3,'지적말뚝','MD','기타시설','MD.png','http://codes.example/polaris/images/mobile/code/MD.png',0);",
            "insert into tbl_code(grp_Idx,codeName,codeSign,codeGroup,codePicture,codeUri,codeType) values (3,'집수맨홀','JSM','맨홀','JSM.png','http://codes.example/polaris/images/mobile/code/JSM.png',0);",
            "insert into tbl_code(grp_Idx,codeName,codeSign,codeGroup,codePicture,codeUri,codeType) values (3,'집수정','JSJ','맨홀','JSJ.png','http://codes.example/polaris/images/mobile/code/JSJ.png',0);",
            "insert into tbl_code(grp_Idx,codeName,codeSign,codeGroup,codePicture,codeUri,codeType) values (3,'차선','RM','교통','RM.png','http://codes.example/polaris/images/mobile/code/RM.png',0);",
            "insert into tbl_code(grp_Idx,codeName,codeSign,codeGroup,codePicture,codeUri,codeType) values (3,'천막','CH','건물','CH.png','http://codes.example/polaris/images/mobile/code/CH.png',0);",
            "insert into tbl_code(grp_Idx,codeName,codeSign,codeGroup,codePicture,codeUri,codeType) values (3,'철길','LL','교통','LL.png','http://codes.example/polaris/images/mobile/code/LL.png',0);",
            "insert into tbl_code(grp_Idx,codeName,codeSign,codeGroup,codePicture,codeUri,codeType) values (3,'철망','IC','구조물','IC.png','http://codes.example/polaris/images/mobile/code/IC.png',0);",
            "insert into tbl_code(grp_Idx,codeName,codeSign,codeGroup,codePicture,codeUri,codeType) values (3,'철재맨홀','S4','맨홀','S4.png','http://codes.example/polaris/images/mobile/code/S4.png',0);",
            "insert into tbl_code(grp_Idx,codeName,codeSign,codeGroup,codePicture,codeUri,codeType) values (3,'철탑','ELT','기반시설','ELT.png','http://codes.example/polaris/images/mobile/code/ELT.png',0);",
            "insert into tbl_code(grp_Idx,codeName,codeSign,codeGroup,codePicture,codeUri,codeType) values (3,'체신맨홀','TM','맨홀','TM.png','http://codes.example/polaris/images/mobile/code/TM.png',0);",
            "insert into tbl_code(grp_Idx,codeName,codeSign,codeGroup,codePicture,codeUri,codeType) values (3,'체신주','T','기반시설','T.png','http://codes.example/polaris/images/mobile/code/T.png',0);",
            "insert into tbl_code(grp_Idx,codeName,codeSign,codeGroup,codePicture,codeUri,codeType) values (3,'콘크리트구조물','KR','구조물','KR.png','http://codes.example/polaris/images/mobile/code/KR.png',0);",
            "insert into tbl_code(grp_Idx,codeName,codeSign,codeGroup,codePicture,codeUri,codeType) values (3,'콘크리트도로','RC','교통','RC.png','http://codes.example/polaris/images/mobile/code/RC.png',0);",
            "insert into tbl_code(grp_Idx,codeName,codeSign,codeGroup,codePicture,codeUri,codeType) values (3,'콘크리트맨홀','C4','맨홀','C4.png','http://codes.example/polaris/images/mobile/code/C4.png',0);",
            "insert into tbl_code(grp_Idx,codeName,codeSign,codeGroup,codePicture,codeUri,codeType) values (3,'콘테이너','CT','건물','CT.png','http://codes.example/polaris/images/mobile/code/CT.png',0);",
            "insert into tbl_code(grp_Idx,codeName,codeSign,codeGroup,codePicture,codeUri,codeType) values (3,'포도밭','B3','지형지물','B3.png','http://codes.example/polaris/images/mobile/code/B3.png',0);",
            "insert into tbl_code(grp_Idx,codeName,codeSign,codeGroup,codePicture,codeUri,codeType) values (3,'표지판','PO','안전','PO.png','http://codes.example/polaris/images/mobile/code/PO.png',0);",
            "insert into tbl_code(grp_Idx,codeName,codeSign,codeGroup,codePicture,codeUri,codeType) values (3,'핀블럭','PB','구조물','PB.png','http://codes.example/polaris/images/mobile/code/PB.png',0);",
            "insert into tbl_code(grp_Idx,codeName,codeSign,codeGroup,codePicture,codeUri,codeType) values (3,'하천','R','지형지물','R.png','http://codes.example/polaris/images/mobile/code/R.png',0);",
            "insert into tbl_code(grp_Idx,codeName,codeSign,codeGroup,codePicture,codeUri,codeType) values (3,'한전맨홀','EM','맨홀','EM.png','http://codes.example/polaris/images/mobile/code/EM.png',0);",
            "insert into tbl_code(grp_Idx,codeName,codeSign,codeGroup,codePicture,codeUri,codeType) values (3,'한전제어기','EJ','기반시설','EJ.png','http://codes.example/polaris/images/mobile/code/EJ.png',0);",
            "insert into tbl_code(grp_Idx,codeName,codeSign,codeGroup,codePicture,codeUri,codeType) values (3,'한전주','E','기반시설','E.png','http://codes.example/polaris/images/mobile/code/E.png',0);",
            "insert into tbl_code(grp_Idx,codeName,codeSign,codeGroup,codePicture,codeUri,codeType) values (3,'함석건물','PH','건물','PH.png','http://codes.example/polaris/images/mobile/code/PH.png',0);",
            "insert into tbl_code(grp_Idx,codeName,codeSign,codeGroup,codePicture,codeUri,codeType) values (3,'호안블럭','HO','구조물','HO.png','http://codes.example/polaris/images/mobile/code/HO.png',0);",
            "insert into tbl_code(grp_Idx,codeName,codeSign,codeGroup,codePicture,codeUri,codeType) values (3,'화단','HD','지형지물','HD.png','http://codes.example/polaris/images/mobile/code/HD.png',0);",
            "insert into tbl_code(grp_Idx,codeName,codeSign,codeGroup,codePicture,codeUri,codeType) values (3,'황무지','HG','지형지물','HG.png','http://codes.example/polaris/images/mobile/code/HG.png',0);",
            "insert into tbl_code(grp_Idx,codeName,codeSign,codeGroup,codePicture,codeUri,codeType) values (3,'횡단보도','SD','교통','SD.png','http://codes.example/polaris/images/mobile/code/SD.png',0);",
            "insert into tbl_code(grp_Idx,codeName,codeSign,codeGroup,codePicture,codeUri,codeType) values (3,'휀스','FS','구조물','FS.png','http://codes.example/polaris/images/mobile/code/FS.png',0);"};

    // 초기 코드 하천 코드
    public static final String[] insert_river_code = {"insert into tbl_code(grp_Idx,codeName,codeSign,codeGroup,codePicture,codeUri,codeType) values (4,'CCTV','TV','기반시설','TV.png','http://codes.example/polaris/images/mobile/code/TV.png',0);",
            "insert into tbl_code(grp_Idx,codeName,codeSign,codeGroup,codePicture,codeUri,codeType) values (4,'가건물','KH','건물','KH.png','http://codes.example/polaris/images/mobile/code/KH.png',0);",
            "insert into tbl_code(grp_Idx,codeName,codeSign,codeGroup,codePicture,codeUri,codeType) values (4,'가드레일','GR','구조물','GR.png','http://codes.example/polaris/images/mobile/code/GR.png',0);",
            "insert into tbl_code(grp_Idx,codeName,codeSign,codeGroup,codePicture,codeUri,codeType) values (4,'가로등','L','안전','L.png','http://codes.example/polaris/images/mobile/code/L.png',0);",
            "insert into tbl_code(grp_Idx,codeName,codeSign,codeGroup,codePicture,codeUri,codeType) values (4,'가로등제어기','LJ','안전','LJ.png','http://codes.example/polaris/images/mobile/code/LJ.png',0);",
            "insert into tbl_code(grp_Idx,codeName,codeSign,codeGroup,codePicture,codeUri,codeType) values (4,'가로수','GRS','지형지물','GRS.png','http://codes.example/polaris/images/mobile/code/GRS.png',0);",
            "insert into tbl_code(grp_Idx,codeName,codeSign,codeGroup,codePicture,codeUri,codeType) values (4,'가수준점','TBM','기준점','TBM.png','http://codes.example/polaris/images/mobile/code/TBM.png',0);",
            "insert into tbl_code(grp_Idx,codeName,codeSign,codeGroup,codePicture,codeUri,codeType) values (4,'가스맨홀','GM','맨홀','GM.png','http://codes.example/polaris/images/mobile/code/GM.png',0);",
            "insert into tbl_code(grp_Idx,codeName,codeSign,codeGroup,codePicture,codeUri,codeType) values (4,'가스밸브','TB','맨홀','TB.png','http://codes.example/polaris/images/mobile/code/TB.png',0);",
            "insert into tbl_code(grp_Idx,codeName,codeSign,codeGroup,codePicture,codeUri,codeType) values (4,'간이화장실','GT','기반시설','GT.png','http://codes.example/polaris/images/mobile/code/GT.png',0);",
            "insert into tbl_code(grp_Idx,codeName,codeSign,codeGroup,codePicture,codeUri,codeType) values (4,'게시판','KP','안전','KP.png','http://codes.example/polaris/images/mobile/code/KP.png',0);",
            "insert into tbl_code(grp_Idx,codeName,codeSign,codeGroup,codePicture,codeUri,codeType) values (4,'경계석','KS','구조물','KS.png','http://codes.example/polaris/images/mobile/code/KS.png',0);",
            "insert into tbl_code(grp_Idx,codeName,codeSign,codeGroup,codePicture,codeUri,codeType) values (4,'경사면','TOBO','지형지물','TOBO.png','http://codes.example/polaris/images/mobile/code/TOBO.png',0);",
            "insert into tbl_code(grp_Idx,codeName,codeSign,codeGroup,codePicture,codeUri,codeType) values (4,'계단','KD','구조물','KD.png','http://codes.example/polaris/images/mobile/code/KD.png',0);",
            "insert into tbl_code(grp_Idx,codeName,codeSign,codeGroup,codePicture,codeUri,codeType) values (4,'공지','KG','안전','KG.png','http://codes.example/polaris/images/mobile/code/KG.png',0);",
            "insert into tbl_code(grp_Idx,codeName,codeSign,codeGroup,codePicture,codeUri,codeType) values (4,'과수원','B2','지형지물','B2.png','http://codes.example/polaris/images/mobile/code/B2.png',0);",
            "insert into tbl_code(grp_Idx,codeName,codeSign,codeGroup,codePicture,codeUri,codeType) values (4,'관정','KW','맨홀','KW.png','http://codes.example/polaris/images/mobile/code/KW.png',0);",
            "insert into tbl_code(grp_Idx,codeName,codeSign,codeGroup,codePicture,codeUri,codeType) values (4,'기념비','GB','기타시설','GB.png','http://codes.example/polaris/images/mobile/code/GB.png',0);",
            "insert into tbl_code(grp_Idx,codeName,codeSign,codeGroup,codePicture,codeUri,codeType) values (4,'기와집','GH','건물','GH.png','http://codes.example/polaris/images/mobile/code/GH.png',0);",
            "insert into tbl_code(grp_Idx,codeName,codeSign,codeGroup,codePicture,codeUri,codeType) values (4,'기준점','CP','기준점','CP.png','http://codes.example/polaris/images/mobile/code/CP.png',0);",
            "insert into tbl_code(grp_Idx,codeName,codeSign,codeGroup,codePicture,codeUri,codeType) values (4,'기타맨홀','MH','맨홀','MH.png','http://codes.example/polaris/images/mobile/code/MH.png',0);",
            "insert into tbl_code(grp_Idx,codeName,codeSign,codeGroup,codePicture,codeUri,codeType) values (4,'논','N','지형지물','N.png','http://codes.example/polaris/images/mobile/code/N.png',0);",
            "insert into tbl_code(grp_Idx,codeName,codeSign,codeGroup,codePicture,codeUri,codeType) values (4,'놀이터','SW','기반시설','SW.png','http://codes.example/polaris/images/mobile/code/SW.png',0);",
            "insert into tbl_code(grp_Idx,codeName,codeSign,codeGroup,codePicture,codeUri,codeType) values (4,'도근점','DG','기준점','DG.png','http://codes.example/polaris/images/mobile/code/DG.png',0);",
            "insert into tbl_code(grp_Idx,codeName,codeSign,codeGroup,codePicture,codeUri,codeType) values (4,'돌망태','MT','구조물','MT.png','http://codes.example/polaris/images/mobile/code/MT.png',0);",
            "insert into tbl_code(grp_Idx,codeName,codeSign,codeGroup,codePicture,codeUri,codeType) values (4,'돌쌓기','DS','지형지물','DS.png','http://codes.example/polaris/images/mobile/code/DS.png',0);",
            "insert into tbl_code(grp_Idx,codeName,codeSign,codeGroup,codePicture,codeUri,codeType) values (4,'등고선','HL','지형지물','HL.png','http://codes.example/polaris/images/mobile/code/HL.png',0);",
            "insert into tbl_code(grp_Idx,codeName,codeSign,codeGroup,codePicture,codeUri,codeType) values (4,'루핑','RH','건물','RH.png','http://codes.example/polaris/images/mobile/code/RH.png',0);",
            "insert into tbl_code(grp_Idx,codeName,codeSign,codeGroup,codePicture,codeUri,codeType) values (4,'묘지','MG','기타시설','MG.png','http://codes.example/polaris/images/mobile/code/MG.png',0);",
            "insert into tbl_code(grp_Idx,codeName,codeSign,codeGroup,codePicture,codeUri,codeType) values (4,'물방향','WF','지형지물','WF.png','http://codes.example/polaris/images/mobile/code/WF.png',0);",
            "insert into tbl_code(grp_Idx,codeName,codeSign,codeGroup,codePicture,codeUri,codeType) values (4,'반사경','MR','안전','MR.png','http://codes.example/polaris/images/mobile/code/MR.png',0);",
            "insert into tbl_code(grp_Idx,codeName,codeSign,codeGroup,codePicture,codeUri,codeType) values (4,'방호벽','HB','구조물','HB.png','http://codes.example/polaris/images/mobile/code/HB.png',0);",
            "insert into tbl_code(grp_Idx,codeName,codeSign,codeGroup,codePicture,codeUri,codeType) values (4,'밭','B1','지형지물','B1.png','http://codes.example/polaris/images/mobile/code/B1.png',0);",
            "insert into tbl_code(grp_Idx,codeName,codeSign,codeGroup,codePicture,codeUri,codeType) values (4,'배수구조물','BG','구조물','BG.png','http://codes.example/polaris/images/mobile/code/BG.png',0);",
            "insert into tbl_code(grp_Idx,codeName,codeSign,codeGroup,codePicture,codeUri,codeType) values (4,'버스정류장','BP','교통','BP.png','http://codes.example/polaris/images/mobile/code/BP.png',0);",
            "insert into tbl_code(grp_Idx,codeName,codeSign,codeGroup,codePicture,codeUri,codeType) values (4,'보도블럭','RB','구조물','RB.png','http://codes.example/polaris/images/mobile/code/RB.png',0);",
            "insert into tbl_code(grp_Idx,codeName,codeSign,codeGroup,codePicture,codeUri,codeType) values (4,'보링점','BH','기준점','BH.png','http://codes.example/polaris/images/mobile/code/BH.png',0);",
            "insert into tbl_code(grp_Idx,codeName,codeSign,codeGroup,codePicture,codeUri,codeType) values (4,'보조지지주','BGU','구조물','BGU.png','http://codes.example/polaris/images/mobile/code/BGU.png',0);",
            "insert into tbl_code(grp_Idx,codeName,codeSign,codeGroup,codePicture,codeUri,codeType) values (4,'보호수','BHS','기타시설','BHS.png','http://codes.example/polaris/images/mobile/code/BHS.png',0);",
            "insert into tbl_code(grp_Idx,codeName,codeSign,codeGroup,codePicture,codeUri,codeType) values (4,'볼라드','BL','지형지물','BL.png','http://codes.example/polaris/images/mobile/code/BL.png',0);",
            "insert into tbl_code(grp_Idx,codeName,codeSign,codeGroup,codePicture,codeUri,codeType) values (4,'블럭담','BD','구조물','BD.png','http://codes.example/polaris/images/mobile/code/BD.png',0);",
            "insert into tbl_code(grp_Idx,codeName,codeSign,codeGroup,codePicture,codeUri,codeType) values (4,'비닐하우스','VH','건물','VH.png','http://codes.example/polaris/images/mobile/code/VH.png',0);",
            "insert into tbl_code(grp_Idx,codeName,codeSign,codeGroup,codePicture,codeUri,codeType) values (4,'비석1','BS','기타시설','BS.png','http://codes.example/polaris/images/mobile/code/BS.png',0);",
            "insert into tbl_code(grp_Idx,codeName,codeSign,codeGroup,codePicture,codeUri,codeType) values (4,'비석2','DOL','기타시설','DOL.png','http://codes.example/polaris/images/mobile/code/DOL.png',0);",
            "insert into tbl_code(grp_Idx,codeName,codeSign,codeGroup,codePicture,codeUri,codeType) values (4,'비포장도로','RS','교통','RS.png','http://codes.example/polaris/images/mobile/code/RS.png',0);",
            "insert into tbl_code(grp_Idx,codeName,codeSign,codeGroup,codePicture,codeUri,codeType) values (4,'상수도맨홀','WM','맨홀','WM.png','http://codes.example/polaris/images/mobile/code/WM.png',0);",
            "insert into tbl_code(grp_Idx,codeName,codeSign,codeGroup,codePicture,codeUri,codeType) values (4,'석축','SC','구조물','SC.png','http://codes.example/polaris/images/mobile/code/SC.png',0);",
            "insert into tbl_code(grp_Idx,codeName,codeSign,codeGroup,codePicture,codeUri,codeType) values (4,'소화전맨홀','SM','맨홀','SM.png','http://codes.example/polaris/images/mobile/code/SM.png',0);",
            "insert into tbl_code(grp_Idx,codeName,codeSign,codeGroup,codePicture,codeUri,codeType) values (4,'송신탑','TOWER','기반시설','TOWER.png','http://codes.example/polaris/images/mobile/code/TOWER.png',0);",
            "insert into tbl_code(grp_Idx,codeName,codeSign,codeGroup,codePicture,codeUri,codeType) values (4,'송유관맨홀','UM','맨홀','UM.png','http://codes.example/polaris/images/mobile/code/UM.png',0);",
            "insert into tbl_code(grp_Idx,codeName,codeSign,codeGroup,codePicture,codeUri,codeType) values (4,'수도계량기','A','맨홀','A.png','http://codes.example/polaris/images/mobile/code/A.png',0);",
            "insert into tbl_code(grp_Idx,codeName,codeSign,codeGroup,codePicture,codeUri,codeType) values (4,'수로','JJ','지형지물','JJ.png','http://codes.example/polaris/images/mobile/code/JJ.png',0);",
            "insert into tbl_code(grp_Idx,codeName,codeSign,codeGroup,codePicture,codeUri,codeType) values (4,'수면','WP','지형지물','WP.png','http://codes.example/polaris/images/mobile/code/WP.png',0);",
            "insert into tbl_code(grp_Idx,codeName,codeSign,codeGroup,codePicture,codeUri,codeType) values (4,'수준점','BM','기준점','BM.png','http://codes.example/polaris/images/mobile/code/BM.png',0);",
            "insert into tbl_code(grp_Idx,codeName,codeSign,codeGroup,codePicture,codeUri,codeType) values (4,'스라브건물','SL','건물','SL.png','http://codes.example/polaris/images/mobile/code/SL.png',0);",
            "insert into tbl_code(grp_Idx,codeName,codeSign,codeGroup,codePicture,codeUri,codeType) values (4,'스레이트건물','XH','건물','XH.png','http://codes.example/polaris/images/mobile/code/XH.png',0);",
            "insert into tbl_code(grp_Idx,codeName,codeSign,codeGroup,codePicture,codeUri,codeType) values (4,'습지','NG','지형지물','NG.png','http://codes.example/polaris/images/mobile/code/NG.png',0);",
            "insert into tbl_code(grp_Idx,codeName,codeSign,codeGroup,codePicture,codeUri,codeType) values (4,'신호등','S','안전','S.png','http://codes.example/polaris/images/mobile/code/S.png',0);",
            "insert into tbl_code(grp_Idx,codeName,codeSign,codeGroup,codePicture,codeUri,codeType) values (4,'신호등제어기','SJ','안전','SJ.png','http://codes.example/polaris/images/mobile/code/SJ.png',0);",
            "insert into tbl_code(grp_Idx,codeName,codeSign,codeGroup,codePicture,codeUri,codeType) values (4,'심정','WW','맨홀','WW.png','http://codes.example/polaris/images/mobile/code/WW.png',0);",
            "insert into tbl_code(grp_Idx,codeName,codeSign,codeGroup,codePicture,codeUri,codeType) values (4,'아스팔트도로','RA','교통','RA.png','http://codes.example/polaris/images/mobile/code/RA.png',0);",
            "insert into tbl_code(grp_Idx,codeName,codeSign,codeGroup,codePicture,codeUri,codeType) values (4,'아스팔트슁크건물','AH','건물','AH.png','http://codes.example/polaris/images/mobile/code/AH.png',0);",
            "insert into tbl_code(grp_Idx,codeName,codeSign,codeGroup,codePicture,codeUri,codeType) values (4,'안전지대','RN','교통','RN.png','http://codes.example/polaris/images/mobile/code/RN.png',0);",
            "insert into tbl_code(grp_Idx,codeName,codeSign,codeGroup,codePicture,codeUri,codeType) values (4,'암반','AB','지형지물','AB.png','http://codes.example/polaris/images/mobile/code/AB.png',0);",
            "insert into tbl_code(grp_Idx,codeName,codeSign,codeGroup,codePicture,codeUri,codeType) values (4,'오수맨홀','OM','맨홀','OM.png','http://codes.example/polaris/images/mobile/code/OM.png',0);",
            "insert into tbl_code(grp_Idx,codeName,codeSign,codeGroup,codePicture,codeUri,codeType) values (4,'오수받이','O','맨홀','O.png','http://codes.example/polaris/images/mobile/code/O.png',0);",
            "insert into tbl_code(grp_Idx,codeName,codeSign,codeGroup,codePicture,codeUri,codeType) values (4,'옹벽','OB','구조물','OB.png','http://codes.example/polaris/images/mobile/code/OB.png',0);",
            "insert into tbl_code(grp_Idx,codeName,codeSign,codeGroup,codePicture,codeUri,codeType) values (4,'우물','W','맨홀','W.png','http://codes.example/polaris/images/mobile/code/W.png',0);",
            "insert into tbl_code(grp_Idx,codeName,codeSign,codeGroup,codePicture,codeUri,codeType) values (4,'우수맨홀','HM','맨홀','HM.png','http://codes.example/polaris/images/mobile/code/HM.png',0);",
            "insert into tbl_code(grp_Idx,codeName,codeSign,codeGroup,codePicture,codeUri,codeType) values (4,'우수받이','U','맨홀','U.png','http://codes.example/polaris/images/mobile/code/U.png',0);",
            "insert into tbl_code(grp_Idx,codeName,codeSign,codeGroup,codePicture,codeUri,codeType) values (4,'우체통','PX','기반시설','PX.png','http://codes.example/polaris/images/mobile/code/PX.png',0);",
            "insert into tbl_code(grp_Idx,codeName,codeSign,codeGroup,codePicture,codeUri,codeType) values (4,'운동장','GF','기반시설','GF.png','http://codes.example/polaris/images/mobile/code/GF.png',0);",
            "insert into tbl_code(grp_Idx,codeName,codeSign,codeGroup,codePicture,codeUri,codeType) values (4,'울타리','WTR','구조물','WTR.png','http://codes.example/polaris/images/mobile/code/WTR.png',0);",
            "insert into tbl_code(grp_Idx,codeName,codeSign,codeGroup,codePicture,codeUri,codeType) values (4,'이동통신','AT','기반시설','AT.png','http://codes.example/polaris/images/mobile/code/AT.png',0);",
            "insert into tbl_code(grp_Idx,codeName,codeSign,codeGroup,codePicture,codeUri,codeType) values (4,'이정표','EP','안전','EP.png','http://codes.example/polaris/images/mobile/code/EP.png',0);",
            "insert into tbl_code(grp_Idx,codeName,codeSign,codeGroup,codePicture,codeUri,codeType) values (4,'입상소화전','SP','맨홀','SP.png','http://codes.example/polaris/images/mobile/code/SP.png',0);",
            "insert into tbl_code(grp_Idx,codeName,codeSign,codeGroup,codePicture,codeUri,codeType) values (4,'잔디','JD','지형지물','JD.png','http://codes.example/polaris/images/mobile/code/JD.png',0);",
            "insert into tbl_code(grp_Idx,codeName,codeSign,codeGroup,codePicture,codeUri,codeType) values (4,'잡초지','J','지형지물','J.png','http://codes.example/polaris/images/mobile/code/J.png',0);",
            "insert into tbl_code(grp_Idx,codeName,codeSign,codeGroup,codePicture,codeUri,codeType) values (4,'정화조','JM','맨홀','JM.png','http://codes.example/polaris/images/mobile/code/JM.png',0);",
            "insert into tbl_code(grp_Idx,codeName,codeSign,codeGroup,codePicture,codeUri,codeType) values (4,'제수변','JB','맨홀','JB.png','http://codes.example/polaris/images/mobile/code/JB.png',0);",
            "insert into tbl_code(grp_Idx,codeName,codeSign,codeGroup,codePicture,codeUri,codeType) values (4,'조립식건물','JH','건물','JH.png','http://codes.example/polaris/images/mobile/code/JH.png',0);",
            "insert into tbl_code(grp_Idx,codeName,codeSign,codeGroup,codePicture,codeUri,codeType) values (4,'중앙라인','RM1','교통','RM1.png','http://codes.example/polaris/images/mobile/code/RM1.png',0);",
            "insert into tbl_code(grp_Idx,codeName,codeSign,codeGroup,codePicture,codeUri,codeType) values (4,'지적말뚝','MD','기타시설','MD.png','http://codes.example/polaris/images/mobile/code/MD.png',0);",
            "insert into tbl_code(grp_Idx,codeName,codeSign,codeGroup,codePicture,codeUri,codeType) values (4,'집수맨홀','JSM','맨홀','JSM.png','http://codes.example/polaris/images/mobile/code/JSM.png',0);",
            "insert into tbl_code(grp_Idx,codeName,codeSign,codeGroup,codePicture,codeUri,codeType) values (4,'집수정','JSJ','맨홀','JSJ.png','http://codes.example/polaris/images/mobile/code/JSJ.png',0);",
            "insert into tbl_code(grp_Idx,codeName,codeSign,codeGroup,codePicture,codeUri,codeType) values (4,'차선','RM','교통','RM.png','http://codes.example/polaris/images/mobile/code/RM.png',0);",
            "insert into tbl_code(grp_Idx,codeName,codeSign,codeGroup,codePicture,codeUri,codeType) values (4,'천막','CH','건물','CH.png','http://codes.example/polaris/images/mobile/code/CH.png',0);",
            "insert into tbl_code(grp_Idx,codeName,codeSign,codeGroup,codePicture,codeUri,codeType) values (4,'철길','LL','교통','LL.png','http://codes.example/polaris/images/mobile/code/LL.png',0);",
            "insert into tbl_code(grp_Idx,codeName,codeSign,codeGroup,codePicture,codeUri,codeType) values (4,'철망','IC','구조물','IC.png','http://codes.example/polaris/images/mobile/code/IC.png',0);",
            "insert into tbl_code(grp_Idx,codeName,codeSign,codeGroup,codePicture,codeUri,codeType) values (4,'철재맨홀','S4','맨홀','S4.png','http://codes.example/polaris/images/mobile/code/S4.png',0);",
            "insert into tbl_code(grp_Idx,codeName,codeSign,codeGroup,codePicture,codeUri,codeType) values (4,'철탑','ELT','기반시설','ELT.png','http://codes.example/polaris/images/mobile/code/ELT.png',0);",
            "insert into tbl_code(grp_Idx,codeName,codeSign,codeGroup,codePicture,codeUri,codeType) values (4,'체신맨홀','TM','맨홀','TM.png','http://codes.example/polaris/images/mobile/code/TM.png',0);",
            "insert into tbl_code(grp_Idx,codeName,codeSign,codeGroup,codePicture,codeUri,codeType) values (4,'체신주','T','기반시설','T.png','http://codes.example/polaris/images/mobile/code/T.png',0);",
            "insert into tbl_code(grp_Idx,codeName,codeSign,codeGroup,codePicture,codeUri,codeType) values (4,'콘크리트구조물','KR','구조물','KR.png','http://codes.example/polaris/images/mobile/code/KR.png',0);",
            "insert into tbl_code(grp_Idx,codeName,codeSign,codeGroup,codePicture,codeUri,codeType) values (4,'콘크리트도로','RC','교통','RC.png','http://codes.example/polaris/images/mobile/code/RC.png',0);",
            "insert into tbl_code(grp_Idx,codeName,codeSign,codeGroup,codePicture,codeUri,codeType) values (4,'콘크리트맨홀','C4','맨홀','C4.png','http://codes.example/polaris/images/mobile/code/C4.png',0);",
            "insert into tbl_code(grp_Idx,codeName,codeSign,codeGroup,codePicture,codeUri,codeType) values (4,'콘테이너','CT','건물','CT.png','http://codes.example/polaris/images/mobile/code/CT.png',0);",
            "insert into tbl_code(grp_Idx,codeName,codeSign,codeGroup,codePicture,codeUri,codeType) values (4,'포도밭','B3','지형지물','B3.png','http://codes.example/polaris/images/mobile/code/B3.png',0);",
            "insert into tbl_code(grp_Idx,codeName,codeSign,codeGroup,codePicture,codeUri,codeType) values (4,'표지판','PO','안전','PO.png','http://codes.example/polaris/images/mobile/code/PO.png',0);",
            "insert into tbl_code(grp_Idx,codeName,codeSign,codeGroup,codePicture,codeUri,codeType) values (4,'핀블럭','PB','구조물','PB.png','http://codes.example/polaris/images/mobile/code/PB.png',0);",
            "insert into tbl_code(grp_Idx,codeName,codeSign,codeGroup,codePicture,codeUri,codeType) values (4,'하천','R','지형지물','R.png','http://codes.example/polaris/images/mobile/code/R.png',0);",
            "insert into tbl_code(grp_Idx,codeName,codeSign,codeGroup,codePicture,codeUri,codeType) values (4,'한전맨홀','EM','맨홀','EM.png','http://codes.example/polaris/images/mobile/code/EM.png',0);",
            "insert into tbl_code(grp_Idx,codeName,codeSign,codeGroup,codePicture,codeUri,codeType) values (4,'한전제어기','EJ','기반시설','EJ.png','http://codes.example/polaris/images/mobile/code/EJ.png',0);",
            "insert into tbl_code(grp_Idx,codeName,codeSign,codeGroup,codePicture,codeUri,codeType) values (4,'한전주','E','기반시설','E.png','http://codes.example/polaris/images/mobile/code/E.png',0);",
            "insert into tbl_code(grp_Idx,codeName,codeSign,codeGroup,codePicture,codeUri,codeType) values (4,'함석건물','PH','건물','PH.png','http://codes.example/polaris/images/mobile/code/PH.png',0);",
            "insert into tbl_code(grp_Idx,codeName,codeSign,codeGroup,codePicture,codeUri,codeType) values (4,'호안블럭','HO','구조물','HO.png','http://codes.example/polaris/images/mobile/code/HO.png',0);",
            "insert into tbl_code(grp_Idx,codeName,codeSign,codeGroup,codePicture,codeUri,codeType) values (4,'화단','HD','지형지물','HD.png','http://codes.example/polaris/images/mobile/code/HD.png',0);",
            "insert into tbl_code(grp_Idx,codeName,codeSign,codeGroup,codePicture,codeUri,codeType) values (4,'황무지','HG','지형지물','HG.png','http://codes.example/polaris/images/mobile/code/HG.png',0);",
            "insert into tbl_code(grp_Idx,codeName,codeSign,codeGroup,codePicture,codeUri,codeType) values (4,'횡단보도','SD','교통','SD.png','http://codes.example/polaris/images/mobile/code/SD.png',0);",
            "insert into tbl_code(grp_Idx,codeName,codeSign,codeGroup,codePicture,codeUri,codeType) values (4,'휀스','FS','구조물','FS.png','http://codes.example/polaris/images/mobile/code/FS.png',0);"};

    /**
     * Gives the four group inserts in a fixed order, each with work_Idx '0' and an empty groupUrl.
     * SQLite's INTEGER affinity stores the quoted '0' as the integer 0. Run first on an empty,
     * never-used tbl_codegroup, they get grp_Idx 1, 2, 3 and 4 in array order. Those are the
     * numbers the normal, road, rail and river code arrays hard-code. For example, if a user group
     * had been added earlier and taken grp_Idx 1, the first seed group would get 2, and the normal
     * codes (grp_Idx 1) would then attach to the user's group instead.
     */
    public static String[] getInsert_code_group() {
        // Returns the static array itself, not a copy. Writing an element through the returned
        // reference changes what every later caller of this getter gets for the rest of the
        // process, so callers should only read it.
        return insert_code_group;
    }

    /**
     * Gives one statement that inserts the placeholder code. It sets codeidx to -1 explicitly, and
     * the file's own comment says that value means no code is selected. Its grp_Idx is 0, which
     * matches none of the seeded groups 1 to 4, so a listing by any seeded group never returns it.
     * Its empty strings still meet the NOT NULL rules. AUTOINCREMENT picks new keys above the
     * largest key used so far, so the negative key never clashes with assigned ones. Running this
     * statement a second time fails on the primary key, so seeding must insert it only once.
     */
    public static String[] getInsert_none_code() {
        return insert_none_code;
    }

    /**
     * Gives 110 inserts, all with grp_Idx 1, so they belong to the first seeded group only if the
     * group inserts ran first on an empty table. codeidx is left out, so AUTOINCREMENT assigns it
     * and the keys rise in array order. The array is sorted by codeName: the Latin-named CCTV
     * comes first, then the Hangul names in order. In every row codeType is 0 and codePicture is
     * codeSign plus ".png"; for example, sign GR gives GR.png. codeUri ends in that same file
     * name, so changing one sign means editing all three fields together.
     */
    public static String[] getInsert_normal_code() {
        return insert_normal_code;
    }

    /**
     * Gives the same 110 entries as the normal set, with identical names, signs, categories and
     * files, differing only in grp_Idx 2. Each group thus owns separate rows with their own
     * codeidx values: deleting a code by codeidx in one group leaves the same-named code in the
     * other groups untouched. Because codeSign and codeName repeat across groups, a lookup by
     * either one alone is ambiguous and must also be filtered by grp_Idx.
     */
    public static String[] getInsert_road_code() {
        return insert_road_code;
    }

    /**
     * Gives the same 110 entries again, with grp_Idx 3, which matches the third group insert. The
     * four code arrays are kept in step only by hand. Adding, renaming or removing a default code
     * in all groups means editing each array the same way, or later listings will differ from
     * group to group.
     */
    public static String[] getInsert_rail_code() {
        return insert_rail_code;
    }

    /**
     * Gives the last copy of the same 110 entries, with grp_Idx 4, which matches the fourth group
     * insert. After a full seed of a new database, tbl_code holds 4 × 110 = 440 default codes plus
     * the -1 placeholder, 441 rows in all, and tbl_codegroup holds 4 rows. None of these
     * statements checks for existing rows, so running the seed a second time duplicates all 440
     * codes and the 4 groups.
     */
    public static String[] getInsert_river_code() {
        return insert_river_code;
    }
}
