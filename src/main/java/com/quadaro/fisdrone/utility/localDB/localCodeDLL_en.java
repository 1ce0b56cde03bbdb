/*
 * Holds the SQL text for a local SQLite database of survey codes: table definitions, the seed
 * rows, statement templates and two table definitions whose names begin with tbl_kngeoid. Seeding
 * only works in this order: create tbl_codegroup and tbl_code, insert the four groups, then insert
 * the code arrays. The code rows name their group by the literal grp_Idx values 1 to 4, so they
 * rely on the groups getting exactly those keys. The templates hold #token# placeholders or end
 * just before a value, and a caller must fill or append that value before running them.
 */
package com.quadaro.fisdrone.utility.localDB;

/**
 * Has only static constants and static getters and keeps no per-instance state, so nothing needs
 * constructing. Every constant is plain SQL text; executing it, substituting placeholders and
 * appending values all happen in the caller.
 */
public class localCodeDLL_en {
    /**
     * Inserts four groups, Normal, Road, Rail and River, each with work_Idx 0 and an empty
     * groupUrl. The empty string satisfies the not-null rule on groupUrl. grp_Idx is left to
     * AUTOINCREMENT, so on a freshly created table these rows receive 1, 2, 3 and 4 in array
     * order. The code arrays below hard-code exactly those numbers. Reordering this array, or
     * running it after other groups were added or deleted, leaves codes attached to the wrong
     * group. The quoted '0' goes into an integer column, and SQLite's integer affinity stores it
     * as the number 0.
     */
    public static final String[] insert_code_group = {
            "insert into tbl_codegroup(work_Idx,groupName,groupUrl,memo) values ('0','Normal','','Normal Code');",
            "insert into tbl_codegroup(work_Idx,groupName,groupUrl,memo) values ('0','Road','','Road Code');",
            "insert into tbl_codegroup(work_Idx,groupName,groupUrl,memo) values ('0','Rail','','Rail Code');",
            "insert into tbl_codegroup(work_Idx,groupName,groupUrl,memo) values ('0','River','','River Code');"};

    // Placeholder row with a fixed negative index so it never collides with real codes
    public static final String[] insert_none_code = {
            "insert into tbl_code(codeidx, grp_Idx,codeName,codeSign,codeGroup,codePicture,codeUri,codeType) values (-1, 0,'None','','','','',0);"};

    /**
     * Holds 110 code rows for grp_Idx 1, the first group inserted above. Every row uses codeType
     * 0. codePicture is always codeSign plus ".png", and codeUri ends in that same file name, so
     * renaming a sign means editing three fields. codeGroup holds a category string that several
     * rows share. codeName is not unique: 'Fence' appears twice, with signs WTR and FS, so look
     * rows up by codeSign or codeidx. codeidx is omitted and comes from AUTOINCREMENT, and nothing
     * stops running this array twice from adding a second copy.
     */
    public static final String[] insert_normal_code = {
            "insert into tbl_code(grp_Idx,codeName,codeSign,codeGroup,codePicture,codeUri,codeType) values (1,'CCTV','TV','기반시설','TV.png','http://codes.example/polaris/images/mobile/code/TV.png',0);",
            "insert into tbl_code(grp_Idx,codeName,codeSign,codeGroup,codePicture,codeUri,codeType) values (1,'Temporary building','KH','건물','KH.png','http://codes.example/polaris/images/mobile/code/KH.png',0);",
            "insert into tbl_code(grp_Idx,codeName,codeSign,codeGroup,codePicture,codeUri,codeType) values (1,'Guard rail','GR','구조물','GR.png','http://codes.example/polaris/images/mobile/code/GR.png',0);",
            "insert into tbl_code(grp_Idx,codeName,codeSign,codeGroup,codePicture,codeUri,codeType) values (1,'Streetlight','L','안전','L.png','http://codes.example/polaris/images/mobile/code/L.png',0);",
            "insert into tbl_code(grp_Idx,codeName,codeSign,codeGroup,codePicture,codeUri,codeType) values (1,'Streetlight controller','LJ','안전','LJ.png','http://codes.example/polaris/images/mobile/code/LJ.png',0);",
            "insert into tbl_code(grp_Idx,codeName,codeSign,codeGroup,codePicture,codeUri,codeType) values (1,'Street trees','GRS','지형지물','GRS.png','http://codes.example/polaris/images/mobile/code/GRS.png',0);",
            "insert into tbl_code(grp_Idx,codeName,codeSign,codeGroup,codePicture,codeUri,codeType) values (1,'Temporary bench mark','TBM','기준점','TBM.png','http://codes.example/polaris/images/mobile/code/TBM.png',0);",
            "insert into tbl_code(grp_Idx,codeName,codeSign,codeGroup,codePicture,codeUri,codeType) values (1,'Gas manhole','GM','맨홀','GM.png','http://codes.example/polaris/images/mobile/code/GM.png',0);",
            "insert into tbl_code(grp_Idx,codeName,codeSign,codeGroup,codePicture,codeUri,codeType) values (1,'Gas valve','TB','맨홀','TB.png','http://codes.example/polaris/images/mobile/code/TB.png',0);",
            "insert into tbl_code(grp_Idx,codeName,codeSign,codeGroup,codePicture,codeUri,codeType) values (1,'Portable toilet','GT','기반시설','GT.png','http://codes.example/polaris/images/mobile/code/GT.png',0);",
            "insert into tbl_code(grp_Idx,codeName,codeSign,codeGroup,codePicture,codeUri,codeType) values (1,'Notice board','KP','안전','KP.png','http://codes.example/polaris/images/mobile/code/KP.png',0);",
            "insert into tbl_code(grp_Idx,codeName,codeSign,codeGroup,codePicture,codeUri,codeType) values (1,'Boundary stone','KS','구조물','KS.png','http://codes.example/polaris/images/mobile/code/KS.png',0);",
            "insert into tbl_code(grp_Idx,codeName,codeSign,codeGroup,codePicture,codeUri,codeType) values (1,'Incline','TOBO','지형지물','TOBO.png','http://codes.example/polaris/images/mobile/code/TOBO.png',0);",
            "insert into tbl_code(grp_Idx,codeName,codeSign,codeGroup,codePicture,codeUri,codeType) values (1,'Stairs','KD','구조물','KD.png','http://codes.example/polaris/images/mobile/code/KD.png',0);",
            "insert into tbl_code(grp_Idx,codeName,codeSign,codeGroup,codePicture,codeUri,codeType) values (1,'Vacant land','KG','안전','KG.png','http://codes.example/polaris/images/mobile/code/KG.png',0);",
            "insert into tbl_code(grp_Idx,codeName,codeSign,codeGroup,codePicture,codeUri,codeType) values (1,'Orchard','B2','지형지물','B2.png','http://codes.example/polaris/images/mobile/code/B2.png',0);",
            "insert into tbl_code(grp_Idx,codeName,codeSign,codeGroup,codePicture,codeUri,codeType) values (1,'Tube well','KW','맨홀','KW.png','http://codes.example/polaris/images/mobile/code/KW.png',0);",
            "insert into tbl_code(grp_Idx,codeName,codeSign,codeGroup,codePicture,codeUri,codeType) values (1,'Monument','GB','기타시설','GB.png','http://codes.example/polaris/images/mobile/code/GB.png',0);",
            "insert into tbl_code(grp_Idx,codeName,codeSign,codeGroup,codePicture,codeUri,codeType) values (1,'Tile-roofed house','GH','건물','GH.png','http://codes.example/polaris/images/mobile/code/GH.png',0);",
            "insert into tbl_code(grp_Idx,codeName,codeSign,codeGroup,codePicture,codeUri,codeType) values (1,'Control point','CP','기준점','CP.png','http://codes.example/polaris/images/mobile/code/CP.png',0);",
            "insert into tbl_code(grp_Idx,codeName,codeSign,codeGroup,codePicture,codeUri,codeType) values (1,'Manhole','MH','맨홀','MH.png','http://codes.example/polaris/images/mobile/code/MH.png',0);",
            "insert into tbl_code(grp_Idx,codeName,codeSign,codeGroup,codePicture,codeUri,codeType) values (1,'Rice field','N','지형지물','N.png','http://codes.example/polaris/images/mobile/code/N.png',0);",
            "insert into tbl_code(grp_Idx,codeName,codeSign,codeGroup,codePicture,codeUri,codeType) values (1,'Playground','SW','기반시설','SW.png','http://codes.example/polaris/images/mobile/code/SW.png',0);",
            "insert into tbl_code(grp_Idx,codeName,codeSign,codeGroup,codePicture,codeUri,codeType) values (1,'Minor control point','DG','기준점','DG.png','http://codes.example/polaris/images/mobile/code/DG.png',0);",
            "insert into tbl_code(grp_Idx,codeName,codeSign,codeGroup,codePicture,codeUri,codeType) values (1,'Gabion','MT','구조물','MT.png','http://codes.example/polaris/images/mobile/code/MT.png',0);",
            "insert into tbl_code(grp_Idx,codeName,codeSign,codeGroup,codePicture,codeUri,codeType) values (1,'Masonry','DS','지형지물','DS.png','http://codes.example/polaris/images/mobile/code/DS.png',0);",
            "insert into tbl_code(grp_Idx,codeName,codeSign,codeGroup,codePicture,codeUri,codeType) values (1,'Contour','HL','지형지물','HL.png','http://codes.example/polaris/images/mobile/code/HL.png',0);",
            "insert into tbl_code(grp_Idx,codeName,codeSign,codeGroup,codePicture,codeUri,codeType) values (1,'Roofing','RH','건물','RH.png','http://codes.example/polaris/images/mobile/code/RH.png',0);",
            "insert into tbl_code(grp_Idx,codeName,codeSign,codeGroup,codePicture,codeUri,codeType) values (1,'Graveyard','MG','기타시설','MG.png','http://codes.example/polaris/images/mobile/code/MG.png',0);",
            "insert into tbl_code(grp_Idx,codeName,codeSign,codeGroup,codePicture,codeUri,codeType) values (1,'Water direction','WF','지형지물','WF.png','http://codes.example/polaris/images/mobile/code/WF.png',0);",
            "insert into tbl_code(grp_Idx,codeName,codeSign,codeGroup,codePicture,codeUri,codeType) values (1,'Reflector','MR','안전','MR.png','http://codes.example/polaris/images/mobile/code/MR.png',0);",
            "insert into tbl_code(grp_Idx,codeName,codeSign,codeGroup,codePicture,codeUri,codeType) values (1,'Protective wall','HB','구조물','HB.png','http://codes.example/polaris/images/mobile/code/HB.png',0);",
            "insert into tbl_code(grp_Idx,codeName,codeSign,codeGroup,codePicture,codeUri,codeType) values (1,'field','B1','지형지물','B1.png','http://codes.example/polaris/images/mobile/code/B1.png',0);",
            "insert into tbl_code(grp_Idx,codeName,codeSign,codeGroup,codePicture,codeUri,codeType) values (1,'Drain structure','BG','구조물','BG.png','http://codes.example/polaris/images/mobile/code/BG.png',0);",
            "insert into tbl_code(grp_Idx,codeName,codeSign,codeGroup,codePicture,codeUri,codeType) values (1,'Bus stop','BP','교통','BP.png','http://codes.example/polaris/images/mobile/code/BP.png',0);",
            "insert into tbl_code(grp_Idx,codeName,codeSign,codeGroup,codePicture,codeUri,codeType) values (1,'Sidewalk block','RB','구조물','RB.png','http://codes.example/polaris/images/mobile/code/RB.png',0);",
            "insert into tbl_code(grp_Idx,codeName,codeSign,codeGroup,codePicture,codeUri,codeType) values (1,'Boring point','BH','기준점','BH.png','http://codes.example/polaris/images/mobile/code/BH.png',0);",
            "insert into tbl_code(grp_Idx,codeName,codeSign,codeGroup,codePicture,codeUri,codeType) values (1,'Auxiliary support','BGU','구조물','BGU.png','http://codes.example/polaris/images/mobile/code/BGU.png',0);",
            "insert into tbl_code(grp_Idx,codeName,codeSign,codeGroup,codePicture,codeUri,codeType) values (1,'Nurse tree','BHS','기타시설','BHS.png','http://codes.example/polaris/images/mobile/code/BHS.png',0);",
            "insert into tbl_code(grp_Idx,codeName,codeSign,codeGroup,codePicture,codeUri,codeType) values (1,'Bollard','BL','지형지물','BL.png','http://codes.example/polaris/images/mobile/code/BL.png',0);",
            "insert into tbl_code(grp_Idx,codeName,codeSign,codeGroup,codePicture,codeUri,codeType) values (1,'Block fence','BD','구조물','BD.png','http://codes.example/polaris/images/mobile/code/BD.png',0);",
            "insert into tbl_code(grp_Idx,codeName,codeSign,codeGroup,codePicture,codeUri,codeType) values (1,'Vinyl greenhouse','VH','건물','VH.png','http://codes.example/polaris/images/mobile/code/VH.png',0);",
            "insert into tbl_code(grp_Idx,codeName,codeSign,codeGroup,codePicture,codeUri,codeType) values (1,'Tombstone1','BS','기타시설','BS.png','http://codes.example/polaris/images/mobile/code/BS.png',0);",
            "insert into tbl_code(grp_Idx,codeName,codeSign,codeGroup,codePicture,codeUri,codeType) values (1,'Tombstone2','DOL','기타시설','DOL.png','http://codes.example/polaris/images/mobile/code/DOL.png',0);",
            "insert into tbl_code(grp_Idx,codeName,codeSign,codeGroup,codePicture,codeUri,codeType) values (1,'Unpaved road','RS','교통','RS.png','http://codes.example/polaris/images/mobile/code/RS.png',0);",
            "insert into tbl_code(grp_Idx,codeName,codeSign,codeGroup,codePicture,codeUri,codeType) values (1,'Waterworks manhole','WM','맨홀','WM.png','http://codes.example/polaris/images/mobile/code/WM.png',0);",
            "insert into tbl_code(grp_Idx,codeName,codeSign,codeGroup,codePicture,codeUri,codeType) values (1,'Reinforcing stone work','SC','구조물','SC.png','http://codes.example/polaris/images/mobile/code/SC.png',0);",
            "insert into tbl_code(grp_Idx,codeName,codeSign,codeGroup,codePicture,codeUri,codeType) values (1,'Hydrant manhole','SM','맨홀','SM.png','http://codes.example/polaris/images/mobile/code/SM.png',0);",
            "insert into tbl_code(grp_Idx,codeName,codeSign,codeGroup,codePicture,codeUri,codeType) values (1,'Transmitting tower','TOWER','기반시설','TOWER.png','http://codes.example/polaris/images/mobile/code/TOWER.png',0);",
            "insert into tbl_code(grp_Idx,codeName,codeSign,codeGroup,codePicture,codeUri,codeType) values (1,'Oil pipeline manhole','UM','맨홀','UM.png','http://codes.example/polaris/images/mobile/code/UM.png',0);",
            "insert into tbl_code(grp_Idx,codeName,codeSign,codeGroup,codePicture,codeUri,codeType) values (1,'Water meter','A','맨홀','A.png','http://codes.example/polaris/images/mobile/code/A.png',0);",
            "insert into tbl_code(grp_Idx,codeName,codeSign,codeGroup,codePicture,codeUri,codeType) values (1,'Waterway','JJ','지형지물','JJ.png','http://codes.example/polaris/images/mobile/code/JJ.png',0);",
            "insert into tbl_code(grp_Idx,codeName,codeSign,codeGroup,codePicture,codeUri,codeType) values (1,'Surface of the water','WP','지형지물','WP.png','http://codes.example/polaris/images/mobile/code/WP.png',0);",
            "insert into tbl_code(grp_Idx,codeName,codeSign,codeGroup,codePicture,codeUri,codeType) values (1,'Bench mark','BM','기준점','BM.png','http://codes.example/polaris/images/mobile/code/BM.png',0);",
            "insert into tbl_code(grp_Idx,codeName,codeSign,codeGroup,codePicture,codeUri,codeType) values (1,'Slab building','SL','건물','SL.png','http://codes.example/polaris/images/mobile/code/SL.png',0);",
            "insert into tbl_code(grp_Idx,codeName,codeSign,codeGroup,codePicture,codeUri,codeType) values (1,'Slate building','XH','건물','XH.png','http://codes.example/polaris/images/mobile/code/XH.png',0);",
            "insert into tbl_code(grp_Idx,codeName,codeSign,codeGroup,codePicture,codeUri,codeType) values (1,'Marsh','NG','지형지물','NG.png','http://codes.example/polaris/images/mobile/code/NG.png',0);",
            "insert into tbl_code(grp_Idx,codeName,codeSign,codeGroup,codePicture,codeUri,codeType) values (1,'Traffic lights','S','안전','S.png','http://codes.example/polaris/images/mobile/code/S.png',0);",
            "insert into tbl_code(grp_Idx,codeName,codeSign,codeGroup,codePicture,codeUri,codeType) values (1,'Traffic lights controller','SJ','안전','SJ.png','http://codes.example/polaris/images/mobile/code/SJ.png',0);",
            "insert into tbl_code(grp_Idx,codeName,codeSign,codeGroup,codePicture,codeUri,codeType) values (1,'Deep tubular well','WW','맨홀','WW.png','http://codes.example/polaris/images/mobile/code/WW.png',0);",
            "insert into tbl_code(grp_Idx,codeName,codeSign,codeGroup,codePicture,codeUri,codeType) values (1,'Asphalt road','RA','교통','RA.png','http://codes.example/polaris/images/mobile/code/RA.png',0);",
            "insert into tbl_code(grp_Idx,codeName,codeSign,codeGroup,codePicture,codeUri,codeType) values (1,'Asphalt shink building','AH','건물','AH.png','http://codes.example/polaris/images/mobile/code/AH.png',0);",
            "insert into tbl_code(grp_Idx,codeName,codeSign,codeGroup,codePicture,codeUri,codeType) values (1,'Safe zone','RN','교통','RN.png','http://codes.example/polaris/images/mobile/code/RN.png',0);",
            "insert into tbl_code(grp_Idx,codeName,codeSign,codeGroup,codePicture,codeUri,codeType) values (1,'Rock','AB','지형지물','AB.png','http://codes.example/polaris/images/mobile/code/AB.png',0);",
            "insert into tbl_code(grp_Idx,codeName,codeSign,codeGroup,codePicture,codeUri,codeType) values (1,'Sewage manhole','OM','맨홀','OM.png','http://codes.example/polaris/images/mobile/code/OM.png',0);",
            "insert into tbl_code(grp_Idx,codeName,codeSign,codeGroup,codePicture,codeUri,codeType) values (1,'House inlet','O','맨홀','O.png','http://codes.example/polaris/images/mobile/code/O.png',0);",
            "insert into tbl_code(grp_Idx,codeName,codeSign,codeGroup,codePicture,codeUri,codeType) values (1,'Retaining wall','OB','구조물','OB.png','http://codes.example/polaris/images/mobile/code/OB.png',0);",
            "insert into tbl_code(grp_Idx,codeName,codeSign,codeGroup,codePicture,codeUri,codeType) values (1,'Well','W','맨홀','W.png','http://codes.example/polaris/images/mobile/code/W.png',0);",
            "insert into tbl_code(grp_Idx,codeName,codeSign,codeGroup,codePicture,codeUri,codeType) values (1,'Stormwater manhole','HM','맨홀','HM.png','http://codes.example/polaris/images/mobile/code/HM.png',0);",
            "insert into tbl_code(grp_Idx,codeName,codeSign,codeGroup,codePicture,codeUri,codeType) values (1,'Street inlet','U','맨홀','U.png','http://codes.example/polaris/images/mobile/code/U.png',0);",
            "insert into tbl_code(grp_Idx,codeName,codeSign,codeGroup,codePicture,codeUri,codeType) values (1,'Postbox','PX','기반시설','PX.png','http://codes.example/polaris/images/mobile/code/PX.png',0);",
            "insert into tbl_code(grp_Idx,codeName,codeSign,codeGroup,codePicture,codeUri,codeType) values (1,'Playing field','GF','기반시설','GF.png','http://codes.example/polaris/images/mobile/code/GF.png',0);",
            "insert into tbl_code(grp_Idx,codeName,codeSign,codeGroup,codePicture,codeUri,codeType) values (1,'Fence','WTR','구조물','WTR.png','http://codes.example/polaris/images/mobile/code/WTR.png',0);",
            "insert into tbl_code(grp_Idx,codeName,codeSign,codeGroup,codePicture,codeUri,codeType) values (1,'Antenna','AT','기반시설','AT.png','http://codes.example/polaris/images/mobile/code/AT.png',0);",
            "insert into tbl_code(grp_Idx,codeName,codeSign,codeGroup,codePicture,codeUri,codeType) values (1,'Milestone','EP','안전','EP.png','http://codes.example/polaris/images/mobile/code/EP.png',0);",
            "insert into tbl_code(grp_Idx,codeName,codeSign,codeGroup,codePicture,codeUri,codeType) values (1,'Fire hydrant','SP','맨홀','SP.png','http://codes.example/polaris/images/mobile/code/SP.png',0);",
            "insert into tbl_code(grp_Idx,codeName,codeSign,codeGroup,codePicture,codeUri,codeType) values (1,'Grass','JD','지형지물','JD.png','http://codes.example/polaris/images/mobile/code/JD.png',0);",
            "insert into tbl_code(grp_Idx,codeName,codeSign,codeGroup,codePicture,codeUri,codeType) values (1,'Weeds','J','지형지물','J.png','http://codes.example/polaris/images/mobile/code/J.png',0);",
            "insert into tbl_code(grp_Idx,codeName,codeSign,codeGroup,codePicture,codeUri,codeType) values (1,'Septic tank','JM','맨홀','JM.png','http://codes.example/polaris/images/mobile/code/JM.png',0);",
            "insert into tbl_code(grp_Idx,codeName,codeSign,codeGroup,codePicture,codeUri,codeType) values (1,'Sluice valve','JB','맨홀','JB.png','http://codes.example/polaris/images/mobile/code/JB.png',0);",
            "insert into tbl_code(grp_Idx,codeName,codeSign,codeGroup,codePicture,codeUri,codeType) values (1,'Prefabricated building','JH','건물','JH.png','http://codes.example/polaris/images/mobile/code/JH.png',0);",
            "insert into tbl_code(grp_Idx,codeName,codeSign,codeGroup,codePicture,codeUri,codeType) values (1,'Centerline','RM1','교통','RM1.png','http://codes.example/polaris/images/mobile/code/RM1.png',0);",
            "insert into tbl_code(grp_Idx,codeName,codeSign,codeGroup,codePicture,codeUri,codeType) values (1,'Stake','MD','기타시설','MD.png','http://codes.example/polaris/images/mobile/code/MD.png',0);",
            "insert into tbl_code(grp_Idx,codeName,codeSign,codeGroup,codePicture,codeUri,codeType) values (1,'Collecting manhole','JSM','맨홀','JSM.png','http://codes.example/polaris/images/mobile/code/JSM.png',0);",
            "insert into tbl_code(grp_Idx,codeName,codeSign,codeGroup,codePicture,codeUri,codeType) values (1,'Collecting well','JSJ','맨홀','JSJ.png','http://codes.example/polaris/images/mobile/code/JSJ.png',0);",
            "insert into tbl_code(grp_Idx,codeName,codeSign,codeGroup,codePicture,codeUri,codeType) values (1,'Traffic lane','RM','교통','RM.png','http://codes.example/polaris/images/mobile/code/RM.png',0);",
            "insert into tbl_code(grp_Idx,codeName,codeSign,codeGroup,codePicture,codeUri,codeType) values (1,'Tent','CH','건물','CH.png','http://codes.example/polaris/images/mobile/code/CH.png',0);",
            "insert into tbl_code(grp_Idx,codeName,codeSign,codeGroup,codePicture,codeUri,codeType) values (1,'Railroad','LL','교통','LL.png','http://codes.example/polaris/images/mobile/code/LL.png',0);",
            "insert into tbl_code(grp_Idx,codeName,codeSign,codeGroup,codePicture,codeUri,codeType) values (1,'Wire mesh','IC','구조물','IC.png','http://codes.example/polaris/images/mobile/code/IC.png',0);",
            "insert into tbl_code(grp_Idx,codeName,codeSign,codeGroup,codePicture,codeUri,codeType) values (1,'Steel manhole','S4','맨홀','S4.png','http://codes.example/polaris/images/mobile/code/S4.png',0);",
            "insert into tbl_code(grp_Idx,codeName,codeSign,codeGroup,codePicture,codeUri,codeType) values (1,'Steel tower','ELT','기반시설','ELT.png','http://codes.example/polaris/images/mobile/code/ELT.png',0);",
            "insert into tbl_code(grp_Idx,codeName,codeSign,codeGroup,codePicture,codeUri,codeType) values (1,'Telephone manhole','TM','맨홀','TM.png','http://codes.example/polaris/images/mobile/code/TM.png',0);",
            "insert into tbl_code(grp_Idx,codeName,codeSign,codeGroup,codePicture,codeUri,codeType) values (1,'Telephone pole','T','기반시설','T.png','http://codes.example/polaris/images/mobile/code/T.png',0);",
            "insert into tbl_code(grp_Idx,codeName,codeSign,codeGroup,codePicture,codeUri,codeType) values (1,'Concrete structure','KR','구조물','KR.png','http://codes.example/polaris/images/mobile/code/KR.png',0);",
            "insert into tbl_code(grp_Idx,codeName,codeSign,codeGroup,codePicture,codeUri,codeType) values (1,'Concrete road','RC','교통','RC.png','http://codes.example/polaris/images/mobile/code/RC.png',0);",
            "insert into tbl_code(grp_Idx,codeName,codeSign,codeGroup,codePicture,codeUri,codeType) values (1,'Concrete manhole','C4','맨홀','C4.png','http://codes.example/polaris/images/mobile/code/C4.png',0);",
            "insert into tbl_code(grp_Idx,codeName,codeSign,codeGroup,codePicture,codeUri,codeType) values (1,'Container','CT','건물','CT.png','http://codes.example/polaris/images/mobile/code/CT.png',0);",
            "insert into tbl_code(grp_Idx,codeName,codeSign,codeGroup,codePicture,codeUri,codeType) values (1,'Vineyard','B3','지형지물','B3.png','http://codes.example/polaris/images/mobile/code/B3.png',0);",
            "insert into tbl_code(grp_Idx,codeName,codeSign,codeGroup,codePicture,codeUri,codeType) values (1,'Sign post','PO','안전','PO.png','http://codes.example/polaris/images/mobile/code/PO.png',0);",
            "insert into tbl_code(grp_Idx,codeName,codeSign,codeGroup,codePicture,codeUri,codeType) values (1,'Pin block','PB','구조물','PB.png','http://codes.example/polaris/images/mobile/code/PB.png',0);",
            "insert into tbl_code(grp_Idx,codeName,codeSign,codeGroup,codePicture,codeUri,codeType) values (1,'River','R','지형지물','R.png','http://codes.example/polaris/images/mobile/code/R.png',0);",
            "insert into tbl_code(grp_Idx,codeName,codeSign,codeGroup,codePicture,codeUri,codeType) values (1,'Electric manhole','EM','맨홀','EM.png','http://codes.example/polaris/images/mobile/code/EM.png',0);",
            "insert into tbl_code(grp_Idx,codeName,codeSign,codeGroup,codePicture,codeUri,codeType) values (1,'Electric controller','EJ','기반시설','EJ.png','http://codes.example/polaris/images/mobile/code/EJ.png',0);",
            "insert into tbl_code(grp_Idx,codeName,codeSign,codeGroup,codePicture,codeUri,codeType) values (1,'Electric pole','E','기반시설','E.png','http://codes.example/polaris/images/mobile/code/E.png',0);",
            "insert into tbl_code(grp_Idx,codeName,codeSign,codeGroup,codePicture,codeUri,codeType) values (1,'Stone building','PH','건물','PH.png','http://codes.example/polaris/images/mobile/code/PH.png',0);",
            "insert into tbl_code(grp_Idx,codeName,codeSign,codeGroup,codePicture,codeUri,codeType) values (1,'Shore protection block','HO','구조물','HO.png','http://codes.example/polaris/images/mobile/code/HO.png',0);",
            "insert into tbl_code(grp_Idx,codeName,codeSign,codeGroup,codePicture,codeUri,codeType) values (1,'Flower garden','HD','지형지물','HD.png','http://codes.example/polaris/images/mobile/code/HD.png',0);",
            "insert into tbl_code(grp_Idx,codeName,codeSign,codeGroup,codePicture,codeUri,codeType) values (1,'Wasteland','HG','지형지물','HG.png','http://codes.example/polaris/images/mobile/code/HG.png',0);",
            "insert into tbl_code(grp_Idx,codeName,codeSign,codeGroup,codePicture,codeUri,codeType) values (1,'Crosswalk ','SD','교통','SD.png','http://codes.example/polaris/images/mobile/code/SD.png',0);",
            "insert into tbl_code(grp_Idx,codeName,codeSign,codeGroup,codePicture,codeUri,codeType) values (1,'Fence','FS','구조물','FS.png','http://codes.example/polaris/images/mobile/code/FS.png',0);"};

    /**
     * Holds the same 110 rows, in the same order, as the normal array, with grp_Idx changed to 2,
     * the second group inserted. Any edit to one entry has to be repeated in all four group
     * arrays, or the groups drift apart. With the seed order shown, `select_code_list + "2"`
     * becomes "SELECT codeName FROM tbl_code WHERE grp_Idx = 2" and returns these 110 names.
     */
    public static final String[] insert_road_code = {
            "insert into tbl_code(grp_Idx,codeName,codeSign,codeGroup,codePicture,codeUri,codeType) values (2,'CCTV','TV','기반시설','TV.png','http://codes.example/polaris/images/mobile/code/TV.png',0);",
            "insert into tbl_code(grp_Idx,codeName,codeSign,codeGroup,codePicture,codeUri,codeType) values (2,'Temporary building','KH','건물','KH.png','http://codes.example/polaris/images/mobile/code/KH.png',0);",
            "insert into tbl_code(grp_Idx,codeName,codeSign,codeGroup,codePicture,codeUri,codeType) values (2,'Guard rail','GR','구조물','GR.png','http://codes.example/polaris/images/mobile/code/GR.png',0);",
            "insert into tbl_code(grp_Idx,codeName,codeSign,codeGroup,codePicture,codeUri,codeType) values (2,'Streetlight','L','안전','L.png','http://codes.example/polaris/images/mobile/code/L.png',0);",
            "insert into tbl_code(grp_Idx,codeName,codeSign,codeGroup,codePicture,codeUri,codeType) values (2,'Streetlight controller','LJ','안전','LJ.png','http://codes.example/polaris/images/mobile/code/LJ.png',0);",
            "insert into tbl_code(grp_Idx,codeName,codeSign,codeGroup,codePicture,codeUri,codeType) values (2,'Street trees','GRS','지형지물','GRS.png','http://codes.example/polaris/images/mobile/code/GRS.png',0);",
            "insert into tbl_code(grp_Idx,codeName,codeSign,codeGroup,codePicture,codeUri,codeType) values (2,'Temporary bench mark','TBM','기준점','TBM.png','http://codes.example/polaris/images/mobile/code/TBM.png',0);",
            "insert into tbl_code(grp_Idx,codeName,codeSign,codeGroup,codePicture,codeUri,codeType) values (2,'Gas manhole','GM','맨홀','GM.png','http://codes.example/polaris/images/mobile/code/GM.png',0);",
            "insert into tbl_code(grp_Idx,codeName,codeSign,codeGroup,codePicture,codeUri,codeType) values (2,'Gas valve','TB','맨홀','TB.png','http://codes.example/polaris/images/mobile/code/TB.png',0);",
            "insert into tbl_code(grp_Idx,codeName,codeSign,codeGroup,codePicture,codeUri,codeType) values (2,'Portable toilet','GT','기반시설','GT.png','http://codes.example/polaris/images/mobile/code/GT.png',0);",
            "insert into tbl_code(grp_Idx,codeName,codeSign,codeGroup,codePicture,codeUri,codeType) values (2,'Notice board','KP','안전','KP.png','http://codes.example/polaris/images/mobile/code/KP.png',0);",
            "insert into tbl_code(grp_Idx,codeName,codeSign,codeGroup,codePicture,codeUri,codeType) values (2,'Boundary stone','KS','구조물','KS.png','http://codes.example/polaris/images/mobile/code/KS.png',0);",
            "insert into tbl_code(grp_Idx,codeName,codeSign,codeGroup,codePicture,codeUri,codeType) values (2,'Incline','TOBO','지형지물','TOBO.png','http://codes.example/polaris/images/mobile/code/TOBO.png',0);",
            "insert into tbl_code(grp_Idx,codeName,codeSign,codeGroup,codePicture,codeUri,codeType) values (2,'Stairs','KD','구조물','KD.png','http://codes.example/polaris/images/mobile/code/KD.png',0);",
            "insert into tbl_code(grp_Idx,codeName,codeSign,codeGroup,codePicture,codeUri,codeType) values (2,'Vacant land','KG','안전','KG.png','http://codes.example/polaris/images/mobile/code/KG.png',0);",
            "insert into tbl_code(grp_Idx,codeName,codeSign,codeGroup,codePicture,codeUri,codeType) values (2,'Orchard','B2','지형지물','B2.png','http://codes.example/polaris/images/mobile/code/B2.png',0);",
            "insert into tbl_code(grp_Idx,codeName,codeSign,codeGroup,codePicture,codeUri,codeType) values (2,'Tube well','KW','맨홀','KW.png','http://codes.example/polaris/images/mobile/code/KW.png',0);",
            "insert into tbl_code(grp_Idx,codeName,codeSign,codeGroup,codePicture,codeUri,codeType) values (2,'Monument','GB','기타시설','GB.png','http://codes.example/polaris/images/mobile/code/GB.png',0);",
            "insert into tbl_code(grp_Idx,codeName,codeSign,codeGroup,codePicture,codeUri,codeType) values (2,'Tile-roofed house','GH','건물','GH.png','http://codes.example/polaris/images/mobile/code/GH.png',0);",
            "insert into tbl_code(grp_Idx,codeName,codeSign,codeGroup,codePicture,codeUri,codeType) values (2,'Control point','CP','기준점','CP.png','http://codes.example/polaris/images/mobile/code/CP.png',0);",
            "insert into tbl_code(grp_Idx,codeName,codeSign,codeGroup,codePicture,codeUri,codeType) values (2,'Manhole','MH','맨홀','MH.png','http://codes.example/polaris/images/mobile/code/MH.png',0);",
            "insert into tbl_code(grp_Idx,codeName,codeSign,codeGroup,codePicture,codeUri,codeType) values (2,'Rice field','N','지형지물','N.png','http://codes.example/polaris/images/mobile/code/N.png',0);",
            "insert into tbl_code(grp_Idx,codeName,codeSign,codeGroup,codePicture,codeUri,codeType) values (2,'Playground','SW','기반시설','SW.png','http://codes.example/polaris/images/mobile/code/SW.png',0);",
            "insert into tbl_code(grp_Idx,codeName,codeSign,codeGroup,codePicture,codeUri,codeType) values (2,'Minor control point','DG','기준점','DG.png','http://codes.example/polaris/images/mobile/code/DG.png',0);",
            "insert into tbl_code(grp_Idx,codeName,codeSign,codeGroup,codePicture,codeUri,codeType) values (2,'Gabion','MT','구조물','MT.png','http://codes.example/polaris/images/mobile/code/MT.png',0);",
            "insert into tbl_code(grp_Idx,codeName,codeSign,codeGroup,codePicture,codeUri,codeType) values (2,'Masonry','DS','지형지물','DS.png','http://codes.example/polaris/images/mobile/code/DS.png',0);",
            "insert into tbl_code(grp_Idx,codeName,codeSign,codeGroup,codePicture,codeUri,codeType) values (2,'Contour','HL','지형지물','HL.png','http://codes.example/polaris/images/mobile/code/HL.png',0);",
            "insert into tbl_code(grp_Idx,codeName,codeSign,codeGroup,codePicture,codeUri,codeType) values (2,'Roofing','RH','건물','RH.png','http://codes.example/polaris/images/mobile/code/RH.png',0);",
            "insert into tbl_code(grp_Idx,codeName,codeSign,codeGroup,codePicture,codeUri,codeType) values (2,'Graveyard','MG','기타시설','MG.png','http://codes.example/polaris/images/mobile/code/MG.png',0);",
            "insert into tbl_code(grp_Idx,codeName,codeSign,codeGroup,codePicture,codeUri,codeType) values (2,'Water direction','WF','지형지물','WF.png','http://codes.example/polaris/images/mobile/code/WF.png',0);",
            "insert into tbl_code(grp_Idx,codeName,codeSign,codeGroup,codePicture,codeUri,codeType) values (2,'Reflector','MR','안전','MR.png','http://codes.example/polaris/images/mobile/code/MR.png',0);",
            "insert into tbl_code(grp_Idx,codeName,codeSign,codeGroup,codePicture,codeUri,codeType) values (2,'Protective wall','HB','구조물','HB.png','http://codes.example/polaris/images/mobile/code/HB.png',0);",
            "insert into tbl_code(grp_Idx,codeName,codeSign,codeGroup,codePicture,codeUri,codeType) values (2,'field','B1','지형지물','B1.png','http://codes.example/polaris/images/mobile/code/B1.png',0);",
            "insert into tbl_code(grp_Idx,codeName,codeSign,codeGroup,codePicture,codeUri,codeType) values (2,'Drain structure','BG','구조물','BG.png','http://codes.example/polaris/images/mobile/code/BG.png',0);",
            "insert into tbl_code(grp_Idx,codeName,codeSign,codeGroup,codePicture,codeUri,codeType) values (2,'Bus stop','BP','교통','BP.png','http://codes.example/polaris/images/mobile/code/BP.png',0);",
            "insert into tbl_code(grp_Idx,codeName,codeSign,codeGroup,codePicture,codeUri,codeType) values (2,'Sidewalk block','RB','구조물','RB.png','http://codes.example/polaris/images/mobile/code/RB.png',0);",
            "insert into tbl_code(grp_Idx,codeName,codeSign,codeGroup,codePicture,codeUri,codeType) values (2,'Boring point','BH','기준점','BH.png','http://codes.example/polaris/images/mobile/code/BH.png',0);",
            "insert into tbl_code(grp_Idx,codeName,codeSign,codeGroup,codePicture,codeUri,codeType) values (2,'Auxiliary support','BGU','구조물','BGU.png','http://codes.example/polaris/images/mobile/code/BGU.png',0);",
            "insert into tbl_code(grp_Idx,codeName,codeSign,codeGroup,codePicture,codeUri,codeType) values (2,'Nurse tree','BHS','기타시설','BHS.png','http://codes.example/polaris/images/mobile/code/BHS.png',0);",
            "insert into tbl_code(grp_Idx,codeName,codeSign,codeGroup,codePicture,codeUri,codeType) values (2,'Bollard','BL','지형지물','BL.png','http://codes.example/polaris/images/mobile/code/BL.png',0);",
            "insert into tbl_code(grp_Idx,codeName,codeSign,codeGroup,codePicture,codeUri,codeType) values (2,'Block fence','BD','구조물','BD.png','http://codes.example/polaris/images/mobile/code/BD.png',0);",
            "insert into tbl_code(grp_Idx,codeName,codeSign,codeGroup,codePicture,codeUri,codeType) values (2,'Vinyl greenhouse','VH','건물','VH.png','http://codes.example/polaris/images/mobile/code/VH.png',0);",
            "insert into tbl_code(grp_Idx,codeName,codeSign,codeGroup,codePicture,codeUri,codeType) values (2,'Tombstone1','BS','기타시설','BS.png','http://codes.example/polaris/images/mobile/code/BS.png',0);",
            "insert into tbl_code(grp_Idx,codeName,codeSign,codeGroup,codePicture,codeUri,codeType) values (2,'Tombstone2','DOL','기타시설','DOL.png','http://codes.example/polaris/images/mobile/code/DOL.png',0);",
            "insert into tbl_code(grp_Idx,codeName,codeSign,codeGroup,codePicture,codeUri,codeType) values (2,'Unpaved road','RS','교통','RS.png','http://codes.example/polaris/images/mobile/code/RS.png',0);",
            "insert into tbl_code(grp_Idx,codeName,codeSign,codeGroup,codePicture,codeUri,codeType) values (2,'Waterworks manhole','WM','맨홀','WM.png','http://codes.example/polaris/images/mobile/code/WM.png',0);",
            "insert into tbl_code(grp_Idx,codeName,codeSign,codeGroup,codePicture,codeUri,codeType) values (2,'Reinforcing stone work','SC','구조물','SC.png','http://codes.example/polaris/images/mobile/code/SC.png',0);",
            "insert into tbl_code(grp_Idx,codeName,codeSign,codeGroup,codePicture,codeUri,codeType) values (2,'Hydrant manhole','SM','맨홀','SM.png','http://codes.example/polaris/images/mobile/code/SM.png',0);",
            "insert into tbl_code(grp_Idx,codeName,codeSign,codeGroup,codePicture,codeUri,codeType) values (2,'Transmitting tower','TOWER','기반시설','TOWER.png','http://codes.example/polaris/images/mobile/code/TOWER.png',0);",
            "insert into tbl_code(grp_Idx,codeName,codeSign,codeGroup,codePicture,codeUri,codeType) values (2,'Oil pipeline manhole','UM','맨홀','UM.png','http://codes.example/polaris/images/mobile/code/UM.png',0);",
            "insert into tbl_code(grp_Idx,codeName,codeSign,codeGroup,codePicture,codeUri,codeType) values (2,'Water meter','A','맨홀','A.png','http://codes.example/polaris/images/mobile/code/A.png',0);",
            "insert into tbl_code(grp_Idx,codeName,codeSign,codeGroup,codePicture,codeUri,codeType) values (2,'Waterway','JJ','지형지물','JJ.png','http://codes.example/polaris/images/mobile/code/JJ.png',0);",
            "insert into tbl_code(grp_Idx,codeName,codeSign,codeGroup,codePicture,codeUri,codeType) values (2,'Surface of the water','WP','지형지물','WP.png','http://codes.example/polaris/images/mobile/code/WP.png',0);",
            "insert into tbl_code(grp_Idx,codeName,codeSign,codeGroup,codePicture,codeUri,codeType) values (2,'Bench mark','BM','기준점','BM.png','http://codes.example/polaris/images/mobile/code/BM.png',0);",
            "insert into tbl_code(grp_Idx,codeName,codeSign,codeGroup,codePicture,codeUri,codeType) values (2,'Slab building','SL','건물','SL.png','http://codes.example/polaris/images/mobile/code/SL.png',0);",
            "insert into tbl_code(grp_Idx,codeName,codeSign,codeGroup,codePicture,codeUri,codeType) values (2,'Slate building','XH','건물','XH.png','http://codes.example/polaris/images/mobile/code/XH.png',0);",
            "insert into tbl_code(grp_Idx,codeName,codeSign,codeGroup,codePicture,codeUri,codeType) values (2,'Marsh','NG','지형지물','NG.png','http://codes.example/polaris/images/mobile/code/NG.png',0);",
            "insert into tbl_code(grp_Idx,codeName,codeSign,codeGroup,codePicture,codeUri,codeType) values (2,'Traffic lights','S','안전','S.png','http://codes.example/polaris/images/mobile/code/S.png',0);",
            "insert into tbl_code(grp_Idx,codeName,codeSign,codeGroup,codePicture,codeUri,codeType) values (2,'Traffic lights controller','SJ','안전','SJ.png','http://codes.example/polaris/images/mobile/code/SJ.png',0);",
            "insert into tbl_code(grp_Idx,codeName,codeSign,codeGroup,codePicture,codeUri,codeType) values (2,'Deep tubular well','WW','맨홀','WW.png','http://codes.example/polaris/images/mobile/code/WW.png',0);",
            "insert into tbl_code(grp_Idx,codeName,codeSign,codeGroup,codePicture,codeUri,codeType) values (2,'Asphalt road','RA','교통','RA.png','http://codes.example/polaris/images/mobile/code/RA.png',0);",
            "insert into tbl_code(grp_Idx,codeName,codeSign,codeGroup,codePicture,codeUri,codeType) values (2,'Asphalt shink building','AH','건물','AH.png','http://codes.example/polaris/images/mobile/code/AH.png',0);",
            "insert into tbl_code(grp_Idx,codeName,codeSign,codeGroup,codePicture,codeUri,codeType) values (2,'Safe zone','RN','교통','RN.png','http://codes.example/polaris/images/mobile/code/RN.png',0);",
            "insert into tbl_code(grp_Idx,codeName,codeSign,codeGroup,codePicture,codeUri,codeType) values (2,'Rock','AB','지형지물','AB.png','http://codes.example/polaris/images/mobile/code/AB.png',0);",
            "insert into tbl_code(grp_Idx,codeName,codeSign,codeGroup,codePicture,codeUri,codeType) values (2,'Sewage manhole','OM','맨홀','OM.png','http://codes.example/polaris/images/mobile/code/OM.png',0);",
            "insert into tbl_code(grp_Idx,codeName,codeSign,codeGroup,codePicture,codeUri,codeType) values (2,'House inlet','O','맨홀','O.png','http://codes.example/polaris/images/mobile/code/O.png',0);",
            "insert into tbl_code(grp_Idx,codeName,codeSign,codeGroup,codePicture,codeUri,codeType) values (2,'Retaining wall','OB','구조물','OB.png','http://codes.example/polaris/images/mobile/code/OB.png',0);",
            "insert into tbl_code(grp_Idx,codeName,codeSign,codeGroup,codePicture,codeUri,codeType) values (2,'Well','W','맨홀','W.png','http://codes.example/polaris/images/mobile/code/W.png',0);",
            "insert into tbl_code(grp_Idx,codeName,codeSign,codeGroup,codePicture,codeUri,codeType) values (2,'Stormwater manhole','HM','맨홀','HM.png','http://codes.example/polaris/images/mobile/code/HM.png',0);",
            "insert into tbl_code(grp_Idx,codeName,codeSign,codeGroup,codePicture,codeUri,codeType) values (2,'Street inlet','U','맨홀','U.png','http://codes.example/polaris/images/mobile/code/U.png',0);",
            "insert into tbl_code(grp_Idx,codeName,codeSign,codeGroup,codePicture,codeUri,codeType) values (2,'Postbox','PX','기반시설','PX.png','http://codes.example/polaris/images/mobile/code/PX.png',0);",
            "insert into tbl_code(grp_Idx,codeName,codeSign,codeGroup,codePicture,codeUri,codeType) values (2,'Playing field','GF','기반시설','GF.png','http://codes.example/polaris/images/mobile/code/GF.png',0);",
            "insert into tbl_code(grp_Idx,codeName,codeSign,codeGroup,codePicture,codeUri,codeType) values (2,'Fence','WTR','구조물','WTR.png','http://codes.example/polaris/images/mobile/code/WTR.png',0);",
            "insert into tbl_code(grp_Idx,codeName,codeSign,codeGroup,codePicture,codeUri,codeType) values (2,'Antenna','AT','기반시설','AT.png','http://codes.example/polaris/images/mobile/code/AT.png',0);",
            "insert into tbl_code(grp_Idx,codeName,codeSign,codeGroup,codePicture,codeUri,codeType) values (2,'Milestone','EP','안전','EP.png','http://codes.example/polaris/images/mobile/code/EP.png',0);",
            "insert into tbl_code(grp_Idx,codeName,codeSign,codeGroup,codePicture,codeUri,codeType) values (2,'Fire hydrant','SP','맨홀','SP.png','http://codes.example/polaris/images/mobile/code/SP.png',0);",
            "insert into tbl_code(grp_Idx,codeName,codeSign,codeGroup,codePicture,codeUri,codeType) values (2,'Grass','JD','지형지물','JD.png','http://codes.example/polaris/images/mobile/code/JD.png',0);",
            "insert into tbl_code(grp_Idx,codeName,codeSign,codeGroup,codePicture,codeUri,codeType) values (2,'Weeds','J','지형지물','J.png','http://codes.example/polaris/images/mobile/code/J.png',0);",
            "insert into tbl_code(grp_Idx,codeName,codeSign,codeGroup,codePicture,codeUri,codeType) values (2,'Septic tank','JM','맨홀','JM.png','http://codes.example/polaris/images/mobile/code/JM.png',0);",
            "insert into tbl_code(grp_Idx,codeName,codeSign,codeGroup,codePicture,codeUri,codeType) values (2,'Sluice valve','JB','맨홀','JB.png','http://codes.example/polaris/images/mobile/code/JB.png',0);",
            "insert into tbl_code(grp_Idx,codeName,codeSign,codeGroup,codePicture,codeUri,codeType) values (2,'Prefabricated building','JH','건물','JH.png','http://codes.example/polaris/images/mobile/code/JH.png',0);",
            "insert into tbl_code(grp_Idx,codeName,codeSign,codeGroup,codePicture,codeUri,codeType) values (2,'Centerline','RM1','교통','RM1.png','http://codes.example/polaris/images/mobile/code/RM1.png',0);",
            "insert into tbl_code(grp_Idx,codeName,codeSign,codeGroup,codePicture,codeUri,codeType) values (2,'Stake','MD','기타시설','MD.png','http://codes.example/polaris/images/mobile/code/MD.png',0);",
            "insert into tbl_code(grp_Idx,codeName,codeSign,codeGroup,codePicture,codeUri,codeType) values (2,'Collecting manhole','JSM','맨홀','JSM.png','http://codes.example/polaris/images/mobile/code/JSM.png',0);",
            "insert into tbl_code(grp_Idx,codeName,codeSign,codeGroup,codePicture,codeUri,codeType) values (2,'Collecting well','JSJ','맨홀','JSJ.png','http://codes.example/polaris/images/mobile/code/JSJ.png',0);",
            "insert into tbl_code(grp_Idx,codeName,codeSign,codeGroup,codePicture,codeUri,codeType) values (2,'Traffic lane','RM','교통','RM.png','http://codes.example/polaris/images/mobile/code/RM.png',0);",
            "insert into tbl_code(grp_Idx,codeName,codeSign,codeGroup,codePicture,codeUri,codeType) values (2,'Tent','CH','건물','CH.png','http://codes.example/polaris/images/mobile/code/CH.png',0);",
            "insert into tbl_code(grp_Idx,codeName,codeSign,codeGroup,codePicture,codeUri,codeType) values (2,'Railroad','LL','교통','LL.png','http://codes.example/polaris/images/mobile/code/LL.png',0);",
            "insert into tbl_code(grp_Idx,codeName,codeSign,codeGroup,codePicture,codeUri,codeType) values (2,'Wire mesh','IC','구조물','IC.png','http://codes.example/polaris/images/mobile/code/IC.png',0);",
            "insert into tbl_code(grp_Idx,codeName,codeSign,codeGroup,codePicture,codeUri,codeType) values (2,'Steel manhole','S4','맨홀','S4.png','http://codes.example/polaris/images/mobile/code/S4.png',0);",
            "insert into tbl_code(grp_Idx,codeName,codeSign,codeGroup,codePicture,codeUri,codeType) values (2,'Steel tower','ELT','기반시설','ELT.png','http://codes.example/polaris/images/mobile/code/ELT.png',0);",
            "insert into tbl_code(grp_Idx,codeName,codeSign,codeGroup,codePicture,codeUri,codeType) values (2,'Telephone manhole','TM','맨홀','TM.png','http://codes.example/polaris/images/mobile/code/TM.png',0);",
            "insert into tbl_code(grp_Idx,codeName,codeSign,codeGroup,codePicture,codeUri,codeType) values (2,'Telephone pole','T','기반시설','T.png','http://codes.example/polaris/images/mobile/code/T.png',0);",
            "insert into tbl_code(grp_Idx,codeName,codeSign,codeGroup,codePicture,codeUri,codeType) values (2,'Concrete structure','KR','구조물','KR.png','http://codes.example/polaris/images/mobile/code/KR.png',0);",
            "insert into tbl_code(grp_Idx,codeName,codeSign,codeGroup,codePicture,codeUri,codeType) values (2,'Concrete road','RC','교통','RC.png','http://codes.example/polaris/images/mobile/code/RC.png',0);",
            "insert into tbl_code(grp_Idx,codeName,codeSign,codeGroup,codePicture,codeUri,codeType) values (2,'Concrete manhole','C4','맨홀','C4.png','http://codes.example/polaris/images/mobile/code/C4.png',0);",
            "insert into tbl_code(grp_Idx,codeName,codeSign,codeGroup,codePicture,codeUri,codeType) values (2,'Container','CT','건물','CT.png','http://codes.example/polaris/images/mobile/code/CT.png',0);",
            "insert into tbl_code(grp_Idx,codeName,codeSign,codeGroup,codePicture,codeUri,codeType) values (2,'Vineyard','B3','지형지물','B3.png','http://codes.example/polaris/images/mobile/code/B3.png',0);",
            "insert into tbl_code(grp_Idx,codeName,codeSign,codeGroup,codePicture,codeUri,codeType) values (2,'Sign post','PO','안전','PO.png','http://codes.example/polaris/images/mobile/code/PO.png',0);",
            "insert into tbl_code(grp_Idx,codeName,codeSign,codeGroup,codePicture,codeUri,codeType) values (2,'Pin block','PB','구조물','PB.png','http://codes.example/polaris/images/mobile/code/PB.png',0);",
            "insert into tbl_code(grp_Idx,codeName,codeSign,codeGroup,codePicture,codeUri,codeType) values (2,'River','R','지형지물','R.png','http://codes.example/polaris/images/mobile/code/R.png',0);",
            "insert into tbl_code(grp_Idx,codeName,codeSign,codeGroup,codePicture,codeUri,codeType) values (2,'Electric manhole','EM','맨홀','EM.png','http://codes.example/polaris/images/mobile/code/EM.png',0);",
            "insert into tbl_code(grp_Idx,codeName,codeSign,codeGroup,codePicture,codeUri,codeType) values (2,'Electric controller','EJ','기반시설','EJ.png','http://codes.example/polaris/images/mobile/code/EJ.png',0);",
            "insert into tbl_code(grp_Idx,codeName,codeSign,codeGroup,codePicture,codeUri,codeType) values (2,'Electric pole','E','기반시설','E.png','http://codes.example/polaris/images/mobile/code/E.png',0);",
            "insert into tbl_code(grp_Idx,codeName,codeSign,codeGroup,codePicture,codeUri,codeType) values (2,'Stone building','PH','건물','PH.png','http://codes.example/polaris/images/mobile/code/PH.png',0);",
            "insert into tbl_code(grp_Idx,codeName,codeSign,codeGroup,codePicture,codeUri,codeType) values (2,'Shore protection block','HO','구조물','HO.png','http://codes.example/polaris/images/mobile/code/HO.png',0);",
            "insert into tbl_code(grp_Idx,codeName,codeSign,codeGroup,codePicture,codeUri,codeType) values (2,'Flower garden','HD','지형지물','HD.png','http://codes.example/polaris/images/mobile/code/HD.png',0);",
            "insert into tbl_code(grp_Idx,codeName,codeSign,codeGroup,codePicture,codeUri,codeType) values (2,'Wasteland','HG','지형지물','HG.png','http://codes.example/polaris/images/mobile/code/HG.png',0);",
            "insert into tbl_code(grp_Idx,codeName,codeSign,codeGroup,codePicture,codeUri,codeType) values (2,'Crosswalk ','SD','교통','SD.png','http://codes.example/polaris/images/mobile/code/SD.png',0);",
            "insert into tbl_code(grp_Idx,codeName,codeSign,codeGroup,codePicture,codeUri,codeType) values (2,'Fence','FS','구조물','FS.png','http://codes.example/polaris/images/mobile/code/FS.png',0);"};

    /**
     * Holds the shared list of 110 rows again, this time with grp_Idx 3, matching the third group
     * inserted by insert_code_group. Only the first value in each row differs from the other
     * arrays. The picture names, categories, signs and codeType 0 are identical, so this group
     * starts out with the same choices as the others.
     */
    public static final String[] insert_rail_code = {
            "insert into tbl_code(grp_Idx,codeName,codeSign,codeGroup,codePicture,codeUri,codeType) values (3,'CCTV','TV','기반시설','TV.png','http://codes.example/polaris/images/mobile/code/TV.png',0);",
            "insert into tbl_code(grp_Idx,codeName,codeSign,codeGroup,codePicture,codeUri,codeType) values (3,'Temporary building','KH','건물','KH.png','http://codes.example/polaris/images/mobile/code/KH.png',0);",
            "insert into tbl_code(grp_Idx,codeName,codeSign,codeGroup,codePicture,codeUri,codeType) values (3,'Guard rail','GR','구조물','GR.png','http://codes.example/polaris/images/mobile/code/GR.png',0);",
            "insert into tbl_code(grp_Idx,codeName,codeSign,codeGroup,codePicture,codeUri,codeType) values (3,'Streetlight','L','안전','L.png','http://codes.example/polaris/images/mobile/code/L.png',0);",
            "insert into tbl_code(grp_Idx,codeName,codeSign,codeGroup,codePicture,codeUri,codeType) values (3,'Streetlight controller','LJ','안전','LJ.png','http://codes.example/polaris/images/mobile/code/LJ.png',0);",
            "insert into tbl_code(grp_Idx,codeName,codeSign,codeGroup,codePicture,codeUri,codeType) values (3,'Street trees','GRS','지형지물','GRS.png','http://codes.example/polaris/images/mobile/code/GRS.png',0);",
            "insert into tbl_code(grp_Idx,codeName,codeSign,codeGroup,codePicture,codeUri,codeType) values (3,'Temporary bench mark','TBM','기준점','TBM.png','http://codes.example/polaris/images/mobile/code/TBM.png',0);",
            "insert into tbl_code(grp_Idx,codeName,codeSign,codeGroup,codePicture,codeUri,codeType) values (3,'Gas manhole','GM','맨홀','GM.png','http://codes.example/polaris/images/mobile/code/GM.png',0);",
            "insert into tbl_code(grp_Idx,codeName,codeSign,codeGroup,codePicture,codeUri,codeType) values (3,'Gas valve','TB','맨홀','TB.png','http://codes.example/polaris/images/mobile/code/TB.png',0);",
            "insert into tbl_code(grp_Idx,codeName,codeSign,codeGroup,codePicture,codeUri,codeType) values (3,'Portable toilet','GT','기반시설','GT.png','http://codes.example/polaris/images/mobile/code/GT.png',0);",
            "insert into tbl_code(grp_Idx,codeName,codeSign,codeGroup,codePicture,codeUri,codeType) values (3,'Notice board','KP','안전','KP.png','http://codes.example/polaris/images/mobile/code/KP.png',0);",
            "insert into tbl_code(grp_Idx,codeName,codeSign,codeGroup,codePicture,codeUri,codeType) values (3,'Boundary stone','KS','구조물','KS.png','http://codes.example/polaris/images/mobile/code/KS.png',0);",
            "insert into tbl_code(grp_Idx,codeName,codeSign,codeGroup,codePicture,codeUri,codeType) values (3,'Incline','TOBO','지형지물','TOBO.png','http://codes.example/polaris/images/mobile/code/TOBO.png',0);",
            "insert into tbl_code(grp_Idx,codeName,codeSign,codeGroup,codePicture,codeUri,codeType) values (3,'Stairs','KD','구조물','KD.png','http://codes.example/polaris/images/mobile/code/KD.png',0);",
            "insert into tbl_code(grp_Idx,codeName,codeSign,codeGroup,codePicture,codeUri,codeType) values (3,'Vacant land','KG','안전','KG.png','http://codes.example/polaris/images/mobile/code/KG.png',0);",
            "insert into tbl_code(grp_Idx,codeName,codeSign,codeGroup,codePicture,codeUri,codeType) values (3,'Orchard','B2','지형지물','B2.png','http://codes.example/polaris/images/mobile/code/B2.png',0);",
            "insert into tbl_code(grp_Idx,codeName,codeSign,codeGroup,codePicture,codeUri,codeType) values (3,'Tube well','KW','맨홀','KW.png','http://codes.example/polaris/images/mobile/code/KW.png',0);",
            "insert into tbl_code(grp_Idx,codeName,codeSign,codeGroup,codePicture,codeUri,codeType) values (3,'Monument','GB','기타시설','GB.png','http://codes.example/polaris/images/mobile/code/GB.png',0);",
            "insert into tbl_code(grp_Idx,codeName,codeSign,codeGroup,codePicture,codeUri,codeType) values (3,'Tile-roofed house','GH','건물','GH.png','http://codes.example/polaris/images/mobile/code/GH.png',0);",
            "insert into tbl_code(grp_Idx,codeName,codeSign,codeGroup,codePicture,codeUri,codeType) values (3,'Control point','CP','기준점','CP.png','http://codes.example/polaris/images/mobile/code/CP.png',0);",
            "insert into tbl_code(grp_Idx,codeName,codeSign,codeGroup,codePicture,codeUri,codeType) values (3,'Manhole','MH','맨홀','MH.png','http://codes.example/polaris/images/mobile/code/MH.png',0);",
            "insert into tbl_code(grp_Idx,codeName,codeSign,codeGroup,codePicture,codeUri,codeType) values (3,'Rice field','N','지형지물','N.png','http://codes.example/polaris/images/mobile/code/N.png',0);",
            "insert into tbl_code(grp_Idx,codeName,codeSign,codeGroup,codePicture,codeUri,codeType) values (3,'Playground','SW','기반시설','SW.png','http://codes.example/polaris/images/mobile/code/SW.png',0);",
            "insert into tbl_code(grp_Idx,codeName,codeSign,codeGroup,codePicture,codeUri,codeType) values (3,'Minor control point','DG','기준점','DG.png','http://codes.example/polaris/images/mobile/code/DG.png',0);",
            "insert into tbl_code(grp_Idx,codeName,codeSign,codeGroup,codePicture,codeUri,codeType) values (3,'Gabion','MT','구조물','MT.png','http://codes.example/polaris/images/mobile/code/MT.png',0);",
            "insert into tbl_code(grp_Idx,codeName,codeSign,codeGroup,codePicture,codeUri,codeType) values (3,'Masonry','DS','지형지물','DS.png','http://codes.example/polaris/images/mobile/code/DS.png',0);",
            "insert into tbl_code(grp_Idx,codeName,codeSign,codeGroup,codePicture,codeUri,codeType) values (3,'Contour','HL','지형지물','HL.png','http://codes.example/polaris/images/mobile/code/HL.png',0);",
            "insert into tbl_code(grp_Idx,codeName,codeSign,codeGroup,codePicture,codeUri,codeType) values (3,'Roofing','RH','건물','RH.png','http://codes.example/polaris/images/mobile/code/RH.png',0);",
            "insert into tbl_code(grp_Idx,codeName,codeSign,codeGroup,codePicture,codeUri,codeType) values (3,'Graveyard','MG','기타시설','MG.png','http://codes.example/polaris/images/mobile/code/MG.png',0);",
            "insert into tbl_code(grp_Idx,codeName,codeSign,codeGroup,codePicture,codeUri,codeType) values (3,'Water direction','WF','지형지물','WF.png','http://codes.example/polaris/images/mobile/code/WF.png',0);",
            "insert into tbl_code(grp_Idx,codeName,codeSign,codeGroup,codePicture,codeUri,codeType) values (3,'Reflector','MR','안전','MR.png','http://codes.example/polaris/images/mobile/code/MR.png',0);",
            "insert into tbl_code(grp_Idx,codeName,codeSign,codeGroup,codePicture,codeUri,codeType) values (3,'Protective wall','HB','구조물','HB.png','http://codes.example/polaris/images/mobile/code/HB.png',0);",
            "insert into tbl_code(grp_Idx,codeName,codeSign,codeGroup,codePicture,codeUri,codeType) values (3,'field','B1','지형지물','B1.png','http://codes.example/polaris/images/mobile/code/B1.png',0);",
            "insert into tbl_code(grp_Idx,codeName,codeSign,codeGroup,codePicture,codeUri,codeType) values (3,'Drain structure','BG','구조물','BG.png','http://codes.example/polaris/images/mobile/code/BG.png',0);",
            "insert into tbl_code(grp_Idx,codeName,codeSign,codeGroup,codePicture,codeUri,codeType) values (3,'Bus stop','BP','교통','BP.png','http://codes.example/polaris/images/mobile/code/BP.png',0);",
            "insert into tbl_code(grp_Idx,codeName,codeSign,codeGroup,codePicture,codeUri,codeType) values (3,'Sidewalk block','RB','구조물','RB.png','http://codes.example/polaris/images/mobile/code/RB.png',0);",
            "insert into tbl_code(grp_Idx,codeName,codeSign,codeGroup,codePicture,codeUri,codeType) values (3,'Boring point','BH','기준점','BH.png','http://codes.example/polaris/images/mobile/code/BH.png',0);",
            "insert into tbl_code(grp_Idx,codeName,codeSign,codeGroup,codePicture,codeUri,codeType) values (3,'Auxiliary support','BGU','구조물','BGU.png','http://codes.example/polaris/images/mobile/code/BGU.png',0);",
            "insert into tbl_code(grp_Idx,codeName,codeSign,codeGroup,codePicture,codeUri,codeType) values (3,'Nurse tree','BHS','기타시설','BHS.png','http://codes.example/polaris/images/mobile/code/BHS.png',0);",
            "insert into tbl_code(grp_Idx,codeName,codeSign,codeGroup,codePicture,codeUri,codeType) values (3,'Bollard','BL','지형지물','BL.png','http://codes.example/polaris/images/mobile/code/BL.png',0);",
            "insert into tbl_code(grp_Idx,codeName,codeSign,codeGroup,codePicture,codeUri,codeType) values (3,'Block fence','BD','구조물','BD.png','http://codes.example/polaris/images/mobile/code/BD.png',0);",
            "insert into tbl_code(grp_Idx,codeName,codeSign,codeGroup,codePicture,codeUri,codeType) values (3,'Vinyl greenhouse','VH','건물','VH.png','http://codes.example/polaris/images/mobile/code/VH.png',0);",
            "insert into tbl_code(grp_Idx,codeName,codeSign,codeGroup,codePicture,codeUri,codeType) values (3,'Tombstone1','BS','기타시설','BS.png','http://codes.example/polaris/images/mobile/code/BS.png',0);",
            "insert into tbl_code(grp_Idx,codeName,codeSign,codeGroup,codePicture,codeUri,codeType) values (3,'Tombstone2','DOL','기타시설','DOL.png','http://codes.example/polaris/images/mobile/code/DOL.png',0);",
            "insert into tbl_code(grp_Idx,codeName,codeSign,codeGroup,codePicture,codeUri,codeType) values (3,'Unpaved road','RS','교통','RS.png','http://codes.example/polaris/images/mobile/code/RS.png',0);",
            "insert into tbl_code(grp_Idx,codeName,codeSign,codeGroup,codePicture,codeUri,codeType) values (3,'Waterworks manhole','WM','맨홀','WM.png','http://codes.example/polaris/images/mobile/code/WM.png',0);",
            "insert into tbl_code(grp_Idx,codeName,codeSign,codeGroup,codePicture,codeUri,codeType) values (3,'Reinforcing stone work','SC','구조물','SC.png','http://codes.example/polaris/images/mobile/code/SC.png',0);",
            "insert into tbl_code(grp_Idx,codeName,codeSign,codeGroup,codePicture,codeUri,codeType) values (3,'Hydrant manhole','SM','맨홀','SM.png','http://codes.example/polaris/images/mobile/code/SM.png',0);",
            "insert into tbl_code(grp_Idx,codeName,codeSign,codeGroup,codePicture,codeUri,codeType) values (3,'Transmitting tower','TOWER','기반시설','TOWER.png','http://codes.example/polaris/images/mobile/code/TOWER.png',0);",
            "insert into tbl_code(grp_Idx,codeName,codeSign,codeGroup,codePicture,codeUri,codeType) values (3,'Oil pipeline manhole','UM','맨홀','UM.png','http://codes.example/polaris/images/mobile/code/UM.png',0);",
            "insert into tbl_code(grp_Idx,codeName,codeSign,codeGroup,codePicture,codeUri,codeType) values (3,'Water meter','A','맨홀','A.png','http://codes.example/polaris/images/mobile/code/A.png',0);",
            "insert into tbl_code(grp_Idx,codeName,codeSign,codeGroup,codePicture,codeUri,codeType) values (3,'Waterway','JJ','지형지물','JJ.png','http://codes.example/polaris/images/mobile/code/JJ.png',0);",
            "insert into tbl_code(grp_Idx,codeName,codeSign,codeGroup,codePicture,codeUri,codeType) values (3,'Surface of the water','WP','지형지물','WP.png','http://codes.example/polaris/images/mobile/code/WP.png',0);",
            "insert into tbl_code(grp_Idx,codeName,codeSign,codeGroup,codePicture,codeUri,codeType) values (3,'Bench mark','BM','기준점','BM.png','http://codes.example/polaris/images/mobile/code/BM.png',0);",
            "insert into tbl_code(grp_Idx,codeName,codeSign,codeGroup,codePicture,codeUri,codeType) values (3,'Slab building','SL','건물','SL.png','http://codes.example/polaris/images/mobile/code/SL.png',0);",
            "insert into tbl_code(grp_Idx,codeName,codeSign,codeGroup,codePicture,codeUri,codeType) values (3,'Slate building','XH','건물','XH.png','http://codes.example/polaris/images/mobile/code/XH.png',0);",
            "insert into tbl_code(grp_Idx,codeName,codeSign,codeGroup,codePicture,codeUri,codeType) values (3,'Marsh','NG','지형지물','NG.png','http://codes.example/polaris/images/mobile/code/NG.png',0);",
            "insert into tbl_code(grp_Idx,codeName,codeSign,codeGroup,codePicture,codeUri,codeType) values (3,'Traffic lights','S','안전','S.png','http://codes.example/polaris/images/mobile/code/S.png',0);",
            "insert into tbl_code(grp_Idx,codeName,codeSign,codeGroup,codePicture,codeUri,codeType) values (3,'Traffic lights controller','SJ','안전','SJ.png','http://codes.example/polaris/images/mobile/code/SJ.png',0);",
            "insert into tbl_code(grp_Idx,codeName,codeSign,codeGroup,codePicture,codeUri,codeType) values (3,'Deep tubular well','WW','맨홀','WW.png','http://codes.example/polaris/images/mobile/code/WW.png',0);",
            "insert into tbl_code(grp_Idx,codeName,codeSign,codeGroup,codePicture,codeUri,codeType) values (3,'Asphalt road','RA','교통','RA.png','http://codes.example/polaris/images/mobile/code/RA.png',0);",
            "insert into tbl_code(grp_Idx,codeName,codeSign,codeGroup,codePicture,codeUri,codeType) values (3,'Asphalt shink building','AH','건물','AH.png','http://codes.example/polaris/images/mobile/code/AH.png',0);",
            "insert into tbl_code(grp_Idx,codeName,codeSign,codeGroup,codePicture,codeUri,codeType) values (3,'Safe zone','RN','교통','RN.png','http://codes.example/polaris/images/mobile/code/RN.png',0);",
            "insert into tbl_code(grp_Idx,codeName,codeSign,codeGroup,codePicture,codeUri,codeType) values (3,'Rock','AB','지형지물','AB.png','http://codes.example/polaris/images/mobile/code/AB.png',0);",
            "insert into tbl_code(grp_Idx,codeName,codeSign,codeGroup,codePicture,codeUri,codeType) values (3,'Sewage manhole','OM','맨홀','OM.png','http://codes.example/polaris/images/mobile/code/OM.png',0);",
            "insert into tbl_code(grp_Idx,codeName,codeSign,codeGroup,codePicture,codeUri,codeType) values (3,'House inlet','O','맨홀','O.png','http://codes.example/polaris/images/mobile/code/O.png',0);",
            "insert into tbl_code(grp_Idx,codeName,codeSign,codeGroup,codePicture,codeUri,codeType) values (3,'Retaining wall','OB','구조물','OB.png','http://codes.example/polaris/images/mobile/code/OB.png',0);",
            "insert into tbl_code(grp_Idx,codeName,codeSign,codeGroup,codePicture,codeUri,codeType) values (3,'Well','W','맨홀','W.png','http://codes.example/polaris/images/mobile/code/W.png',0);",
            "insert into tbl_code(grp_Idx,codeName,codeSign,codeGroup,codePicture,codeUri,codeType) values (3,'Stormwater manhole','HM','맨홀','HM.png','http://codes.example/polaris/images/mobile/code/HM.png',0);",
            "insert into tbl_code(grp_Idx,codeName,codeSign,codeGroup,codePicture,codeUri,codeType) values (3,'Street inlet','U','맨홀','U.png','http://codes.example/polaris/images/mobile/code/U.png',0);",
            "insert into tbl_code(grp_Idx,codeName,codeSign,codeGroup,codePicture,codeUri,codeType) values (3,'Postbox','PX','기반시설','PX.png','http://codes.example/polaris/images/mobile/code/PX.png',0);",
            "insert into tbl_code(grp_Idx,codeName,codeSign,codeGroup,codePicture,codeUri,codeType) values (3,'Playing field','GF','기반시설','GF.png','http://codes.example/polaris/images/mobile/code/GF.png',0);",
            "insert into tbl_code(grp_Idx,codeName,codeSign,codeGroup,codePicture,codeUri,codeType) values (3,'Fence','WTR','구조물','WTR.png','http://codes.example/polaris/images/mobile/code/WTR.png',0);",
            "insert into tbl_code(grp_Idx,codeName,codeSign,codeGroup,codePicture,codeUri,codeType) values (3,'Antenna','AT','기반시설','AT.png','http://codes.example/polaris/images/mobile/code/AT.png',0);",
            "insert into tbl_code(grp_Idx,codeName,codeSign,codeGroup,codePicture,codeUri,codeType) values (3,'Milestone','EP','안전','EP.png','http://codes.example/polaris/images/mobile/code/EP.png',0);",
            "insert into tbl_code(grp_Idx,codeName,codeSign,codeGroup,codePicture,codeUri,codeType) values (3,'Fire hydrant','SP','맨홀','SP.png','http://codes.example/polaris/images/mobile/code/SP.png',0);",
            "insert into tbl_code(grp_Idx,codeName,codeSign,codeGroup,codePicture,codeUri,codeType) values (3,'Grass','JD','지형지물','JD.png','http://codes.example/polaris/images/mobile/code/JD.png',0);",
            "insert into tbl_code(grp_Idx,codeName,codeSign,codeGroup,codePicture,codeUri,codeType) values (3,'Weeds','J','지형지물','J.png','http://codes.example/polaris/images/mobile/code/J.png',0);",
            "insert into tbl_code(grp_Idx,codeName,codeSign,codeGroup,codePicture,codeUri,codeType) values (3,'Septic tank','JM','맨홀','JM.png','http://codes.example/polaris/images/mobile/code/JM.png',0);",
            "insert into tbl_code(grp_Idx,codeName,codeSign,codeGroup,codePicture,codeUri,codeType) values (3,'Sluice valve','JB','맨홀','JB.png','http://codes.example/polaris/images/mobile/code/JB.png',0);",
            "insert into tbl_code(grp_Idx,codeName,codeSign,codeGroup,codePicture,codeUri,codeType) values (3,'Prefabricated building','JH','건물','JH.png','http://codes.example/polaris/images/mobile/code/JH.png',0);",
            "insert into tbl_code(grp_Idx,codeName,codeSign,codeGroup,codePicture,codeUri,codeType) values (3,'Centerline','RM1','교통','RM1.png','http://codes.example/polaris/images/mobile/code/RM1.png',0);",
            "insert into tbl_code(grp_Idx,codeName,codeSign,codeGroup,codePicture,codeUri,codeType) values (3,'Stake','MD','기타시설','MD.png','http://codes.example/polaris/images/mobile/code/MD.png',0);",
            "insert into tbl_code(grp_Idx,codeName,codeSign,codeGroup,codePicture,codeUri,codeType) values (3,'Collecting manhole','JSM','맨홀','JSM.png','http://codes.example/polaris/images/mobile/code/JSM.png',0);",
            "insert into tbl_code(grp_Idx,codeName,codeSign,codeGroup,codePicture,codeUri,codeType) values (3,'Collecting well','JSJ','맨홀','JSJ.png','http://codes.example/polaris/images/mobile/code/JSJ.png',0);",
            "insert into tbl_code(grp_Idx,codeName,codeSign,codeGroup,codePicture,codeUri,codeType) values (3,'Traffic lane','RM','교통','RM.png','http://codes.example/polaris/images/mobile/code/RM.png',0);",
            "insert into tbl_code(grp_Idx,codeName,codeSign,codeGroup,codePicture,codeUri,codeType) values (3,'Tent','CH','건물','CH.png','http://codes.example/polaris/images/mobile/code/CH.png',0);",
            "insert into tbl_code(grp_Idx,codeName,codeSign,codeGroup,codePicture,codeUri,codeType) values (3,'Railroad','LL','교통','LL.png','http://codes.example/polaris/images/mobile/code/LL.png',0);",
            "insert into tbl_code(grp_Idx,codeName,codeSign,codeGroup,codePicture,codeUri,codeType) values (3,'Wire mesh','IC','구조물','IC.png','http://codes.example/polaris/images/mobile/code/IC.png',0);",
            "insert into tbl_code(grp_Idx,codeName,codeSign,codeGroup,codePicture,codeUri,codeType) values (3,'Steel manhole','S4','맨홀','S4.png','http://codes.example/polaris/images/mobile/code/S4.png',0);",
            "insert into tbl_code(grp_Idx,codeName,codeSign,codeGroup,codePicture,codeUri,codeType) values (3,'Steel tower','ELT','기반시설','ELT.png','http://codes.example/polaris/images/mobile/code/ELT.png',0);",
            "insert into tbl_code(grp_Idx,codeName,codeSign,codeGroup,codePicture,codeUri,codeType) values (3,'Telephone manhole','TM','맨홀','TM.png','http://codes.example/polaris/images/mobile/code/TM.png',0);",
            "insert into tbl_code(grp_Idx,codeName,codeSign,codeGroup,codePicture,codeUri,codeType) values (3,'Telephone pole','T','기반시설','T.png','http://codes.example/polaris/images/mobile/code/T.png',0);",
            "insert into tbl_code(grp_Idx,codeName,codeSign,codeGroup,codePicture,codeUri,codeType) values (3,'Concrete structure','KR','구조물','KR.png','http://codes.example/polaris/images/mobile/code/KR.png',0);",
            "insert into tbl_code(grp_Idx,codeName,codeSign,codeGroup,codePicture,codeUri,codeType) values (3,'Concrete road','RC','교통','RC.png','http://codes.example/polaris/images/mobile/code/RC.png',0);",
            "insert into tbl_code(grp_Idx,codeName,codeSign,codeGroup,codePicture,codeUri,codeType) values (3,'Concrete manhole','C4','맨홀','C4.png','http://codes.example/polaris/images/mobile/code/C4.png',0);",
            "insert into tbl_code(grp_Idx,codeName,codeSign,codeGroup,codePicture,codeUri,codeType) values (3,'Container','CT','건물','CT.png','http://codes.example/polaris/images/mobile/code/CT.png',0);",
            "insert into tbl_code(grp_Idx,codeName,codeSign,codeGroup,codePicture,codeUri,codeType) values (3,'Vineyard','B3','지형지물','B3.png','http://codes.example/polaris/images/mobile/code/B3.png',0);",
            "insert into tbl_code(grp_Idx,codeName,codeSign,codeGroup,codePicture,codeUri,codeType) values (3,'Sign post','PO','안전','PO.png','http://codes.example/polaris/images/mobile/code/PO.png',0);",
            "insert into tbl_code(grp_Idx,codeName,codeSign,codeGroup,codePicture,codeUri,codeType) values (3,'Pin block','PB','구조물','PB.png','http://codes.example/polaris/images/mobile/code/PB.png',0);",
            "insert into tbl_code(grp_Idx,codeName,codeSign,codeGroup,codePicture,codeUri,codeType) values (3,'River','R','지형지물','R.png','http://codes.example/polaris/images/mobile/code/R.png',0);",
            "insert into tbl_code(grp_Idx,codeName,codeSign,codeGroup,codePicture,codeUri,codeType) values (3,'Electric manhole','EM','맨홀','EM.png','http://codes.example/polaris/images/mobile/code/EM.png',0);",
            "insert into tbl_code(grp_Idx,codeName,codeSign,codeGroup,codePicture,codeUri,codeType) values (3,'Electric controller','EJ','기반시설','EJ.png','http://codes.example/polaris/images/mobile/code/EJ.png',0);",
            "insert into tbl_code(grp_Idx,codeName,codeSign,codeGroup,codePicture,codeUri,codeType) values (3,'Electric pole','E','기반시설','E.png','http://codes.example/polaris/images/mobile/code/E.png',0);",
            "insert into tbl_code(grp_Idx,codeName,codeSign,codeGroup,codePicture,codeUri,codeType) values (3,'Stone building','PH','건물','PH.png','http://codes.example/polaris/images/mobile/code/PH.png',0);",
            "insert into tbl_code(grp_Idx,codeName,codeSign,codeGroup,codePicture,codeUri,codeType) values (3,'Shore protection block','HO','구조물','HO.png','http://codes.example/polaris/images/mobile/code/HO.png',0);",
            "insert into tbl_code(grp_Idx,codeName,codeSign,codeGroup,codePicture,codeUri,codeType) values (3,'Flower garden','HD','지형지물','HD.png','http://codes.example/polaris/images/mobile/code/HD.png',0);",
            "insert into tbl_code(grp_Idx,codeName,codeSign,codeGroup,codePicture,codeUri,codeType) values (3,'Wasteland','HG','지형지물','HG.png','http://codes.example/polaris/images/mobile/code/HG.png',0);",
            "insert into tbl_code(grp_Idx,codeName,codeSign,codeGroup,codePicture,codeUri,codeType) values (3,'Crosswalk ','SD','교통','SD.png','http://codes.example/polaris/images/mobile/code/SD.png',0);",
            "insert into tbl_code(grp_Idx,codeName,codeSign,codeGroup,codePicture,codeUri,codeType) values (3,'Fence','FS','구조물','FS.png','http://codes.example/polaris/images/mobile/code/FS.png',0);"};

    /**
     * Holds the last copy of the 110 rows, with grp_Idx 4 for the fourth seeded group. After all
     * four arrays and the placeholder row are seeded, tbl_code holds 441 rows: 4 × 110, plus the
     * row with codeidx -1 and grp_Idx 0. No seeded group can have grp_Idx 0, because AUTOINCREMENT
     * starts at 1, so a select by group returns that placeholder only if 0 is appended.
     */
    public static final String[] insert_river_code = {
            "insert into tbl_code(grp_Idx,codeName,codeSign,codeGroup,codePicture,codeUri,codeType) values (4,'CCTV','TV','기반시설','TV.png','http://codes.example/polaris/images/mobile/code/TV.png',0);",
            "insert into tbl_code(grp_Idx,codeName,codeSign,codeGroup,codePicture,codeUri,codeType) values (4,'Temporary building','KH','건물','KH.png','http://codes.example/polaris/images/mobile/code/KH.png',0);",
            "insert into tbl_code(grp_Idx,codeName,codeSign,codeGroup,codePicture,codeUri,codeType) values (4,'Guard rail','GR','구조물','GR.png','http://codes.example/polaris/images/mobile/code/GR.png',0);",
            "insert into tbl_code(grp_Idx,codeName,codeSign,codeGroup,codePicture,codeUri,codeType) values (4,'Streetlight','L','안전','L.png','http://codes.example/polaris/images/mobile/code/L.png',0);",
            "insert into tbl_code(grp_Idx,codeName,codeSign,codeGroup,codePicture,codeUri,codeType) values (4,'Streetlight controller','LJ','안전','LJ.png','http://codes.example/polaris/images/mobile/code/LJ.png',0);",
            "insert into tbl_code(grp_Idx,codeName,codeSign,codeGroup,codePicture,codeUri,codeType) values (4,'Street trees','GRS','지형지물','GRS.png','http://codes.example/polaris/images/mobile/code/GRS.png',0);",
            "insert into tbl_code(grp_Idx,codeName,codeSign,codeGroup,codePicture,codeUri,codeType) values (4,'Temporary bench mark','TBM','기준점','TBM.png','http://codes.example/polaris/images/mobile/code/TBM.png',0);",
            "insert into tbl_code(grp_Idx,codeName,codeSign,codeGroup,codePicture,codeUri,codeType) values (4,'Gas manhole','GM','맨홀','GM.png','http://codes.example/polaris/images/mobile/code/GM.png',0);",
            "insert into tbl_code(grp_Idx,codeName,codeSign,codeGroup,codePicture,codeUri,codeType) values (4,'Gas valve','TB','맨홀','TB.png','http://codes.example/polaris/images/mobile/code/TB.png',0);",
            "insert into tbl_code(grp_Idx,codeName,codeSign,codeGroup,codePicture,codeUri,codeType) values (4,'Portable toilet','GT','기반시설','GT.png','http://codes.example/polaris/images/mobile/code/GT.png',0);",
            "insert into tbl_code(grp_Idx,codeName,codeSign,codeGroup,codePicture,codeUri,codeType) values (4,'Notice board','KP','안전','KP.png','http://codes.example/polaris/images/mobile/code/KP.png',0);",
            "insert into tbl_code(grp_Idx,codeName,codeSign,codeGroup,codePicture,codeUri,codeType) values (4,'Boundary stone','KS','구조물','KS.png','http://codes.example/polaris/images/mobile/code/KS.png',0);",
            "insert into tbl_code(grp_Idx,codeName,codeSign,codeGroup,codePicture,codeUri,codeType) values (4,'Incline','TOBO','지형지물','TOBO.png','http://codes.example/polaris/images/mobile/code/TOBO.png',0);",
            "insert into tbl_code(grp_Idx,codeName,codeSign,codeGroup,codePicture,codeUri,codeType) values (4,'Stairs','KD','구조물','KD.png','http://codes.example/polaris/images/mobile/code/KD.png',0);",
            "insert into tbl_code(grp_Idx,codeName,codeSign,codeGroup,codePicture,codeUri,codeType) values (4,'Vacant land','KG','안전','KG.png','http://codes.example/polaris/images/mobile/code/KG.png',0);",
            "insert into tbl_code(grp_Idx,codeName,codeSign,codeGroup,codePicture,codeUri,codeType) values (4,'Orchard','B2','지형지물','B2.png','http://codes.example/polaris/images/mobile/code/B2.png',0);",
            "insert into tbl_code(grp_Idx,codeName,codeSign,codeGroup,codePicture,codeUri,codeType) values (4,'Tube well','KW','맨홀','KW.png','http://codes.example/polaris/images/mobile/code/KW.png',0);",
            "insert into tbl_code(grp_Idx,codeName,codeSign,codeGroup,codePicture,codeUri,codeType) values (4,'Monument','GB','기타시설','GB.png','http://codes.example/polaris/images/mobile/code/GB.png',0);",
            "insert into tbl_code(grp_Idx,codeName,codeSign,codeGroup,codePicture,codeUri,codeType) values (4,'Tile-roofed house','GH','건물','GH.png','http://codes.example/polaris/images/mobile/code/GH.png',0);",
            "insert into tbl_code(grp_Idx,codeName,codeSign,codeGroup,codePicture,codeUri,codeType) values (4,'Control point','CP','기준점','CP.png','http://codes.example/polaris/images/mobile/code/CP.png',0);",
            "insert into tbl_code(grp_Idx,codeName,codeSign,codeGroup,codePicture,codeUri,codeType) values (4,'Manhole','MH','맨홀','MH.png','http://codes.example/polaris/images/mobile/code/MH.png',0);",
            "insert into tbl_code(grp_Idx,codeName,codeSign,codeGroup,codePicture,codeUri,codeType) values (4,'Rice field','N','지형지물','N.png','http://codes.example/polaris/images/mobile/code/N.png',0);",
            "insert into tbl_code(grp_Idx,codeName,codeSign,codeGroup,codePicture,codeUri,codeType) values (4,'Playground','SW','기반시설','SW.png','http://codes.example/polaris/images/mobile/code/SW.png',0);",
            "insert into tbl_code(grp_Idx,codeName,codeSign,codeGroup,codePicture,codeUri,codeType) values (4,'Minor control point','DG','기준점','DG.png','http://codes.example/polaris/images/mobile/code/DG.png',0);",
            "insert into tbl_code(grp_Idx,codeName,codeSign,codeGroup,codePicture,codeUri,codeType) values (4,'Gabion','MT','구조물','MT.png','http://codes.example/polaris/images/mobile/code/MT.png',0);",
            "insert into tbl_code(grp_Idx,codeName,codeSign,codeGroup,codePicture,codeUri,codeType) values (4,'Masonry','DS','지형지물','DS.png','http://codes.example/polaris/images/mobile/code/DS.png',0);",
            "insert into tbl_code(grp_Idx,codeName,codeSign,codeGroup,codePicture,codeUri,codeType) values (4,'Contour','HL','지형지물','HL.png','http://codes.example/polaris/images/mobile/code/HL.png',0);",
            "insert into tbl_code(grp_Idx,codeName,codeSign,codeGroup,codePicture,codeUri,codeType) values (4,'Roofing','RH','건물','RH.png','http://codes.example/polaris/images/mobile/code/RH.png',0);",
            "insert into tbl_code(grp_Idx,codeName,codeSign,codeGroup,codePicture,codeUri,codeType) values (4,'Graveyard','MG','기타시설','MG.png','http://codes.example/polaris/images/mobile/code/MG.png',0);",
            "insert into tbl_code(grp_Idx,codeName,codeSign,codeGroup,codePicture,codeUri,codeType) values (4,'Water direction','WF','지형지물','WF.png','http://codes.example/polaris/images/mobile/code/WF.png',0);",
            "insert into tbl_code(grp_Idx,codeName,codeSign,codeGroup,codePicture,codeUri,codeType) values (4,'Reflector','MR','안전','MR.png','http://codes.example/polaris/images/mobile/code/MR.png',0);",
            "insert into tbl_code(grp_Idx,codeName,codeSign,codeGroup,codePicture,codeUri,codeType) values (4,'Protective wall','HB','구조물','HB.png','http://codes.example/polaris/images/mobile/code/HB.png',0);",
            "insert into tbl_code(grp_Idx,codeName,codeSign,codeGroup,codePicture,codeUri,codeType) values (4,'field','B1','지형지물','B1.png','http://codes.example/polaris/images/mobile/code/B1.png',0);",
            "insert into tbl_code(grp_Idx,codeName,codeSign,codeGroup,codePicture,codeUri,codeType) values (4,'Drain structure','BG','구조물','BG.png','http://codes.example/polaris/images/mobile/code/BG.png',0);",
            "insert into tbl_code(grp_Idx,codeName,codeSign,codeGroup,codePicture,codeUri,codeType) values (4,'Bus stop','BP','교통','BP.png','http://codes.example/polaris/images/mobile/code/BP.png',0);",
            "insert into tbl_code(grp_Idx,codeName,codeSign,codeGroup,codePicture,codeUri,codeType) values (4,'Sidewalk block','RB','구조물','RB.png','http://codes.example/polaris/images/mobile/code/RB.png',0);",
            "insert into tbl_code(grp_Idx,codeName,codeSign,codeGroup,codePicture,codeUri,codeType) values (4,'Boring point','BH','기준점','BH.png','http://codes.example/polaris/images/mobile/code/BH.png',0);",
            "insert into tbl_code(grp_Idx,codeName,codeSign,codeGroup,codePicture,codeUri,codeType) values (4,'Auxiliary support','BGU','구조물','BGU.png','http://codes.example/polaris/images/mobile/code/BGU.png',0);",
            "insert into tbl_code(grp_Idx,codeName,codeSign,codeGroup,codePicture,codeUri,codeType) values (4,'Nurse tree','BHS','기타시설','BHS.png','http://codes.example/polaris/images/mobile/code/BHS.png',0);",
            "insert into tbl_code(grp_Idx,codeName,codeSign,codeGroup,codePicture,codeUri,codeType) values (4,'Bollard','BL','지형지물','BL.png','http://codes.example/polaris/images/mobile/code/BL.png',0);",
            "insert into tbl_code(grp_Idx,codeName,codeSign,codeGroup,codePicture,codeUri,codeType) values (4,'Block fence','BD','구조물','BD.png','http://codes.example/polaris/images/mobile/code/BD.png',0);",
            "insert into tbl_code(grp_Idx,codeName,codeSign,codeGroup,codePicture,codeUri,codeType) values (4,'Vinyl greenhouse','VH','건물','VH.png','http://codes.example/polaris/images/mobile/code/VH.png',0);",
            "insert into tbl_code(grp_Idx,codeName,codeSign,codeGroup,codePicture,codeUri,codeType) values (4,'Tombstone1','BS','기타시설','BS.png','http://codes.example/polaris/images/mobile/code/BS.png',0);",
            "insert into tbl_code(grp_Idx,codeName,codeSign,codeGroup,codePicture,codeUri,codeType) values (4,'Tombstone2','DOL','기타시설','DOL.png','http://codes.example/polaris/images/mobile/code/DOL.png',0);",
            "insert into tbl_code(grp_Idx,codeName,codeSign,codeGroup,codePicture,codeUri,codeType) values (4,'Unpaved road','RS','교통','RS.png','http://codes.example/polaris/images/mobile/code/RS.png',0);",
            "insert into tbl_code(grp_Idx,codeName,codeSign,codeGroup,codePicture,codeUri,codeType) values (4,'Waterworks manhole','WM','맨홀','WM.png','http://codes.example/polaris/images/mobile/code/WM.png',0);",
            "insert into tbl_code(grp_Idx,codeName,codeSign,codeGroup,codePicture,codeUri,codeType) values (4,'Reinforcing stone work','SC','구조물','SC.png','http://codes.example/polaris/images/mobile/code/SC.png',0);",
            "insert into tbl_code(grp_Idx,codeName,codeSign,codeGroup,codePicture,codeUri,codeType) values (4,'Hydrant manhole','SM','맨홀','SM.png','http://codes.example/polaris/images/mobile/code/SM.png',0);",
            "insert into tbl_code(grp_Idx,codeName,codeSign,codeGroup,codePicture,codeUri,codeType) values (4,'Transmitting tower','TOWER','기반시설','TOWER.png','http://codes.example/polaris/images/mobile/code/TOWER.png',0);",
            "insert into tbl_code(grp_Idx,codeName,codeSign,codeGroup,codePicture,codeUri,codeType) values (4,'Oil pipeline manhole','UM','맨홀','UM.png','http://codes.example/polaris/images/mobile/code/UM.png',0);",
            "insert into tbl_code(grp_Idx,codeName,codeSign,codeGroup,codePicture,codeUri,codeType) values (4,'Water meter','A','맨홀','A.png','http://codes.example/polaris/images/mobile/code/A.png',0);",
            "insert into tbl_code(grp_Idx,codeName,codeSign,codeGroup,codePicture,codeUri,codeType) values (4,'Waterway','JJ','지형지물','JJ.png','http://codes.example/polaris/images/mobile/code/JJ.png',0);",
            "insert into tbl_code(grp_Idx,codeName,codeSign,codeGroup,codePicture,codeUri,codeType) values (4,'Surface of the water','WP','지형지물','WP.png','http://codes.example/polaris/images/mobile/code/WP.png',0);",
            "insert into tbl_code(grp_Idx,codeName,codeSign,codeGroup,codePicture,codeUri,codeType) values (4,'Bench mark','BM','기준점','BM.png','http://codes.example/polaris/images/mobile/code/BM.png',0);",
            "insert into tbl_code(grp_Idx,codeName,codeSign,codeGroup,codePicture,codeUri,codeType) values (4,'Slab building','SL','건물','SL.png','http://codes.example/polaris/images/mobile/code/SL.png',0);",
            "insert into tbl_code(grp_Idx,codeName,codeSign,codeGroup,codePicture,codeUri,codeType) values (4,'Slate building','XH','건물','XH.png','http://codes.example/polaris/images/mobile/code/XH.png',0);",
            "insert into tbl_code(grp_Idx,codeName,codeSign,codeGroup,codePicture,codeUri,codeType) values (4,'Marsh','NG','지형지물','NG.png','http://codes.example/polaris/images/mobile/code/NG.png',0);",
            "insert into tbl_code(grp_Idx,codeName,codeSign,codeGroup,codePicture,codeUri,codeType) values (4,'Traffic lights','S','안전','S.png','http://codes.example/polaris/images/mobile/code/S.png',0);",
            "insert into tbl_code(grp_Idx,codeName,codeSign,codeGroup,codePicture,codeUri,codeType) values (4,'Traffic lights controller','SJ','안전','SJ.png','http://codes.example/polaris/images/mobile/code/SJ.png',0);",
            "insert into tbl_code(grp_Idx,codeName,codeSign,codeGroup,codePicture,codeUri,codeType) values (4,'Deep tubular well','WW','맨홀','WW.png','http://codes.example/polaris/images/mobile/code/WW.png',0);",
            "insert into tbl_code(grp_Idx,codeName,codeSign,codeGroup,codePicture,codeUri,codeType) values (4,'Asphalt road','RA','교통','RA.png','http://codes.example/polaris/images/mobile/code/RA.png',0);",
            "insert into tbl_code(grp_Idx,codeName,codeSign,codeGroup,codePicture,codeUri,codeType) values (4,'Asphalt shink building','AH','건물','AH.png','http://codes.example/polaris/images/mobile/code/AH.png',0);",
            "insert into tbl_code(grp_Idx,codeName,codeSign,codeGroup,codePicture,codeUri,codeType) values (4,'Safe zone','RN','교통','RN.png','http://codes.example/polaris/images/mobile/code/RN.png',0);",
            "insert into tbl_code(grp_Idx,codeName,codeSign,codeGroup,codePicture,codeUri,codeType) values (4,'Rock','AB','지형지물','AB.png','http://codes.example/polaris/images/mobile/code/AB.png',0);",
            "insert into tbl_code(grp_Idx,codeName,codeSign,codeGroup,codePicture,codeUri,codeType) values (4,'Sewage manhole','OM','맨홀','OM.png','http://codes.example/polaris/images/mobile/code/OM.png',0);",
            "insert into tbl_code(grp_Idx,codeName,codeSign,codeGroup,codePicture,codeUri,codeType) values (4,'House inlet','O','맨홀','O.png','http://codes.example/polaris/images/mobile/code/O.png',0);",
            "insert into tbl_code(grp_Idx,codeName,codeSign,codeGroup,codePicture,codeUri,codeType) values (4,'Retaining wall','OB','구조물','OB.png','http://codes.example/polaris/images/mobile/code/OB.png',0);",
            "insert into tbl_code(grp_Idx,codeName,codeSign,codeGroup,codePicture,codeUri,codeType) values (4,'Well','W','맨홀','W.png','http://codes.example/polaris/images/mobile/code/W.png',0);",
            "insert into tbl_code(grp_Idx,codeName,codeSign,codeGroup,codePicture,codeUri,codeType) values (4,'Stormwater manhole','HM','맨홀','HM.png','http://codes.example/polaris/images/mobile/code/HM.png',0);",
            "insert into tbl_code(grp_Idx,codeName,codeSign,codeGroup,codePicture,codeUri,codeType) values (4,'Street inlet','U','맨홀','U.png','http://codes.example/polaris/images/mobile/code/U.png',0);",
            "insert into tbl_code(grp_Idx,codeName,codeSign,codeGroup,codePicture,codeUri,codeType) values (4,'Postbox','PX','기반시설','PX.png','http://codes.example/polaris/images/mobile/code/PX.png',0);",
            "insert into tbl_code(grp_Idx,codeName,codeSign,codeGroup,codePicture,codeUri,codeType) values (4,'Playing field','GF','기반시설','GF.png','http://codes.example/polaris/images/mobile/code/GF.png',0);",
            "insert into tbl_code(grp_Idx,codeName,codeSign,codeGroup,codePicture,codeUri,codeType) values (4,'Fence','WTR','구조물','WTR.png','http://codes.example/polaris/images/mobile/code/WTR.png',0);",
            "insert into tbl_code(grp_Idx,codeName,codeSign,codeGroup,codePicture,codeUri,codeType) values (4,'Antenna','AT','기반시설','AT.png','http://codes.example/polaris/images/mobile/code/AT.png',0);",
            "insert into tbl_code(grp_Idx,codeName,codeSign,codeGroup,codePicture,codeUri,codeType) values (4,'Milestone','EP','안전','EP.png','http://codes.example/polaris/images/mobile/code/EP.png',0);",
            "insert into tbl_code(grp_Idx,codeName,codeSign,codeGroup,codePicture,codeUri,codeType) values (4,'Fire hydrant','SP','맨홀','SP.png','http://codes.example/polaris/images/mobile/code/SP.png',0);",
            "insert into tbl_code(grp_Idx,codeName,codeSign,codeGroup,codePicture,codeUri,codeType) values (4,'Grass','JD','지형지물','JD.png','http://codes.example/polaris/images/mobile/code/JD.png',0);",
            "insert into tbl_code(grp_Idx,codeName,codeSign,codeGroup,codePicture,codeUri,codeType) values (4,'Weeds','J','지형지물','J.png','http://codes.example/polaris/images/mobile/code/J.png',0);",
            "insert into tbl_code(grp_Idx,codeName,codeSign,codeGroup,codePicture,codeUri,codeType) values (4,'Septic tank','JM','맨홀','JM.png','http://codes.example/polaris/images/mobile/code/JM.png',0);",
            "insert into tbl_code(grp_Idx,codeName,codeSign,codeGroup,codePicture,codeUri,codeType) values (4,'Sluice valve','JB','맨홀','JB.png','http://codes.example/polaris/images/mobile/code/JB.png',0);",
            "insert into tbl_code(grp_Idx,codeName,codeSign,codeGroup,codePicture,codeUri,codeType) values (4,'Prefabricated building','JH','건물','JH.png','http://codes.example/polaris/images/mobile/code/JH.png',0);",
            "insert into tbl_code(grp_Idx,codeName,codeSign,codeGroup,codePicture,codeUri,codeType) values (4,'Centerline','RM1','교통','RM1.png','http://codes.example/polaris/images/mobile/code/RM1.png',0);",
            "insert into tbl_code(grp_Idx,codeName,codeSign,codeGroup,codePicture,codeUri,codeType) values (4,'Stake','MD','기타시설','MD.png','http://codes.example/polaris/images/mobile/code/MD.png',0);",
            "insert into tbl_code(grp_Idx,codeName,codeSign,codeGroup,codePicture,codeUri,codeType) values (4,'Collecting manhole','JSM','맨홀','JSM.png','http://codes.example/polaris/images/mobile/code/JSM.png',0);",
            "insert into tbl_code(grp_Idx,codeName,codeSign,codeGroup,codePicture,codeUri,codeType) values (4,'Collecting well','JSJ','맨홀','JSJ.png','http://codes.example/polaris/images/mobile/code/JSJ.png',0);",
            "insert into tbl_code(grp_Idx,codeName,codeSign,codeGroup,codePicture,codeUri,codeType) values (4,'Traffic lane','RM','교통','RM.png','http://codes.example/polaris/images/mobile/code/RM.png',0);",
            "insert into tbl_code(grp_Idx,codeName,codeSign,codeGroup,codePicture,codeUri,codeType) values (4,'Tent','CH','건물','CH.png','http://codes.example/polaris/images/mobile/code/CH.png',0);",
            "insert into tbl_code(grp_Idx,codeName,codeSign,codeGroup,codePicture,codeUri,codeType) values (4,'Railroad','LL','교통','LL.png','http://codes.example/polaris/images/mobile/code/LL.png',0);",
            "insert into tbl_code(grp_Idx,codeName,codeSign,codeGroup,codePicture,codeUri,codeType) values (4,'Wire mesh','IC','구조물','IC.png','http://codes.example/polaris/images/mobile/code/IC.png',0);",
            "insert into tbl_code(grp_Idx,codeName,codeSign,codeGroup,codePicture,codeUri,codeType) values (4,'Steel manhole','S4','맨홀','S4.png','http://codes.example/polaris/images/mobile/code/S4.png',0);",
            "insert into tbl_code(grp_Idx,codeName,codeSign,codeGroup,codePicture,codeUri,codeType) values (4,'Steel tower','ELT','기반시설','ELT.png','http://codes.example/polaris/images/mobile/code/ELT.png',0);",
            "insert into tbl_code(grp_Idx,codeName,codeSign,codeGroup,codePicture,codeUri,codeType) values (4,'Telephone manhole','TM','맨홀','TM.png','http://codes.example/polaris/images/mobile/code/TM.png',0);",
            "insert into tbl_code(grp_Idx,codeName,codeSign,codeGroup,codePicture,codeUri,codeType) values (4,'Telephone pole','T','기반시설','T.png','http://codes.example/polaris/images/mobile/code/T.png',0);",
            "insert into tbl_code(grp_Idx,codeName,codeSign,codeGroup,codePicture,codeUri,codeType) values (4,'Concrete structure','KR','구조물','KR.png','http://codes.example/polaris/images/mobile/code/KR.png',0);",
            "insert into tbl_code(grp_Idx,codeName,codeSign,codeGroup,codePicture,codeUri,codeType) values (4,'Concrete road','RC','교통','RC.png','http://codes.example/polaris/images/mobile/code/RC.png',0);",
            "insert into tbl_code(grp_Idx,codeName,codeSign,codeGroup,codePicture,codeUri,codeType) values (4,'Concrete manhole','C4','맨홀','C4.png','http://codes.example/polaris/images/mobile/code/C4.png',0);",
            "insert into tbl_code(grp_Idx,codeName,codeSign,codeGroup,codePicture,codeUri,codeType) values (4,'Container','CT','건물','CT.png','http://codes.example/polaris/images/mobile/code/CT.png',0);",
            "insert into tbl_code(grp_Idx,codeName,codeSign,codeGroup,codePicture,codeUri,codeType) values (4,'Vineyard','B3','지형지물','B3.png','http://codes.example/polaris/images/mobile/code/B3.png',0);",
            "insert into tbl_code(grp_Idx,codeName,codeSign,codeGroup,codePicture,codeUri,codeType) values (4,'Sign post','PO','안전','PO.png','http://codes.example/polaris/images/mobile/code/PO.png',0);",
            "insert into tbl_code(grp_Idx,codeName,codeSign,codeGroup,codePicture,codeUri,codeType) values (4,'Pin block','PB','구조물','PB.png','http://codes.example/polaris/images/mobile/code/PB.png',0);",
            "insert into tbl_code(grp_Idx,codeName,codeSign,codeGroup,codePicture,codeUri,codeType) values (4,'River','R','지형지물','R.png','http://codes.example/polaris/images/mobile/code/R.png',0);",
            "insert into tbl_code(grp_Idx,codeName,codeSign,codeGroup,codePicture,codeUri,codeType) values (4,'Electric manhole','EM','맨홀','EM.png','http://codes.example/polaris/images/mobile/code/EM.png',0);",
            "insert into tbl_code(grp_Idx,codeName,codeSign,codeGroup,codePicture,codeUri,codeType) values (4,'Electric controller','EJ','기반시설','EJ.png','http://codes.example/polaris/images/mobile/code/EJ.png',0);",
            "insert into tbl_code(grp_Idx,codeName,codeSign,codeGroup,codePicture,codeUri,codeType) values (4,'Electric pole','E','기반시설','E.png','http://codes.example/polaris/images/mobile/code/E.png',0);",
            "insert into tbl_code(grp_Idx,codeName,codeSign,codeGroup,codePicture,codeUri,codeType) values (4,'Stone building','PH','건물','PH.png','http://codes.example/polaris/images/mobile/code/PH.png',0);",
            "insert into tbl_code(grp_Idx,codeName,codeSign,codeGroup,codePicture,codeUri,codeType) values (4,'Shore protection block','HO','구조물','HO.png','http://codes.example/polaris/images/mobile/code/HO.png',0);",
            "insert into tbl_code(grp_Idx,codeName,codeSign,codeGroup,codePicture,codeUri,codeType) values (4,'Flower garden','HD','지형지물','HD.png','http://codes.example/polaris/images/mobile/code/HD.png',0);",
            "insert into tbl_code(grp_Idx,codeName,codeSign,codeGroup,codePicture,codeUri,codeType) values (4,'Wasteland','HG','지형지물','HG.png','http://codes.example/polaris/images/mobile/code/HG.png',0);",
            "insert into tbl_code(grp_Idx,codeName,codeSign,codeGroup,codePicture,codeUri,codeType) values (4,'Crosswalk ','SD','교통','SD.png','http://codes.example/polaris/images/mobile/code/SD.png',0);",
            "insert into tbl_code(grp_Idx,codeName,codeSign,codeGroup,codePicture,codeUri,codeType) values (4,'Fence','FS','구조물','FS.png','http://codes.example/polaris/images/mobile/code/FS.png',0);"};

    /**
     * Returns the group seed array itself, not a copy. The final modifier fixes only the
     * reference, so a caller that writes into an element changes the SQL for every later caller in
     * the same process.
     */
    public static String[] getInsert_code_group() {
        return insert_code_group;
    }
    /**
     * Returns the one-element array holding the placeholder insert. It gives codeidx -1 explicitly
     * and grp_Idx 0, so it belongs to no seeded group and can be removed with `delete_code +
     * "-1"`.
     */
    public static String[] getInsert_none_code() {
        return insert_none_code;
    }
    /**
     * Returns the grp_Idx 1 code array by reference. Its rows only attach correctly if the group
     * seed has run on a fresh table first.
     */
    public static String[] getInsert_normal_code() {
        return insert_normal_code;
    }
    /**
     * Returns the grp_Idx 2 code array by reference. Because it is shared, it must not be modified
     * in place.
     */
    public static String[] getInsert_road_code() {
        return insert_road_code;
    }
    /**
     * Returns the grp_Idx 3 code array by reference. The same ordering rule holds: the groups must
     * exist with keys 1 to 4 before these rows are useful.
     */
    public static String[] getInsert_rail_code() {
        return insert_rail_code;
    }
    /**
     * Returns the grp_Idx 4 code array by reference. It is the last of the four code arrays, and
     * together they give each seeded group 110 codes.
     */
    public static String[] getInsert_river_code() {
        return insert_river_code;
    }

    /**
     * Renames a group and replaces its memo. The #name# and #memo# tokens sit inside single quotes
     * and need substituting. The text stops after "grp_idx = ", so the numeric key is appended,
     * for example "... WHERE grp_idx = 3" to target Rail on a fresh seed. The column is declared
     * grp_Idx, and SQLite matches identifiers regardless of case. groupUrl and work_Idx are left
     * unchanged.
     */
    public static final String update_code_group = "UPDATE tbl_codegroup set groupName='#name#', memo='#memo#' WHERE grp_idx = ";
    /**
     * Adds a group created at run time. #work_idx#, #name# and #memo# are replaced, and groupUrl
     * is always stored as an empty string to satisfy its not-null rule. grp_Idx is assigned by
     * AUTOINCREMENT and is the next number after the largest ever used, 5 after the standard seed,
     * so any code rows for this group need that key read back with select_code_group_idx.
     */
    public static final String insert_code_group_self = "insert into tbl_codegroup(work_Idx,groupName,groupUrl,memo) values ('#work_idx#','#name#','','#memo#');";
    /**
     * Adds one code row from seven tokens. #grp_Idx# is quoted, and integer affinity turns numeric
     * text into a number. #codeType# is unquoted, so its substitute must be a valid numeric
     * literal, such as 0 like every seeded row, or the statement fails to parse. Every column here
     * is not null in tbl_code, so each token must be filled, even if only with an empty string.
     */
    public static final String insert_code = "insert into tbl_code(grp_Idx,codeName,codeSign,codeGroup,codePicture,codeUri,codeType) values ('#grp_Idx#','#codeName#','#codeSign#','#codeGroup#','#codePicture#','#codeUri#',#codeType#);";
    //search
    public static final String select_code_group_list = "SELECT groupName FROM tbl_codegroup";
    /**
     * Looks up work_Idx by group name. The name is appended as a quoted text literal, for example
     * "... groupName = 'Road'", which returns 0 for a seeded group. groupName has no UNIQUE rule,
     * so a repeated name yields one row per match.
     */
    public static final String select_code_group_type = "SELECT work_Idx FROM tbl_codegroup WHERE groupName = ";
    /**
     * Returns every group column in declaration order: grp_Idx, work_Idx, groupName, groupUrl,
     * memo. Cursor code that reads by position depends on that order in create_tbl_codegroup.
     */
    public static final String select_code_group_all = "SELECT * FROM tbl_codegroup";
    /**
     * Turns a group name into its key. The name is appended as a quoted literal, and on a fresh
     * seed 'River' gives 4. A name matching no row gives an empty result, not 0, and callers must
     * handle that before building select_code_list.
     */
    public static final String select_code_group_idx = "SELECT grp_Idx FROM tbl_codegroup WHERE groupName = ";
    /**
     * Lists code names for one group by appending the numeric key. An unknown key returns no rows.
     * The placeholder code appears only when 0 is appended.
     */
    public static final String select_code_list = "SELECT codeName FROM tbl_code WHERE grp_Idx = ";

    /**
     * Returns full code rows for one group, with columns in create_tbl_code order: codeidx,
     * grp_Idx, codeName, codeSign, codeGroup, codePicture, codeUri, codeType. The lower-case
     * grp_idx matches the declared grp_Idx because SQLite compares identifiers regardless of case.
     */
    public static final String select_code_list_all = "SELECT * FROM tbl_code WHERE grp_idx = ";
    //delete
    public static final String delete_code = "delete FROM tbl_code WHERE codeidx =";
    /**
     * Removes groups by name, with the name appended as a quoted literal. Every group row with
     * that name goes. tbl_code declares no foreign key, so codes carrying the deleted group's
     * grp_Idx stay behind and must be deleted separately if they are not wanted. A name matching
     * nothing deletes nothing.
     */
    public static final String delete_code_group = "DELETE from tbl_codegroup WHERE groupName = ";

    /**
     * Defines the group table. There is no IF NOT EXISTS, so running it against a database that
     * already has tbl_codegroup fails; it belongs to first-time setup before any insert.
     * AUTOINCREMENT never reuses a key, even after deletion, which is why the seed's 1 to 4 only
     * hold on a new table. memo is the one nullable column.
     */
    public static final String create_tbl_codegroup = "CREATE TABLE tbl_codegroup(" +
            "  grp_Idx   integer     PRIMARY KEY AUTOINCREMENT, " +
            "work_Idx   integer     not null, " +
            "groupName   text    not null , " +
            "groupUrl   text    not null , " +
            " memo      text );";
    /**
     * Defines the code table. Every column except the key is not null, so all inserts here list
     * all seven data columns. grp_Idx is a plain integer with no foreign key or index, so group
     * membership is only as correct as the number written into each row. Like the group table,
     * this fails if tbl_code already exists.
     */
    public static final String create_tbl_code = "CREATE TABLE tbl_code(" +
            "  codeidx   integer     PRIMARY KEY AUTOINCREMENT, " +
            "grp_Idx   integer     not null, " +
            "codeName   text    not null , " +
            "codeSign   text    not null , " +
            "codeGroup   text    not null , " +
            "codePicture   text    not null , " +
            "codeUri   text    not null , " +
            "codeType   integer    not null );";


    //geoid
    public static final String tbl_kngeoid13 = "CREATE TABLE tbl_kngeoid13(" +
            "  idx    integer     PRIMARY KEY AUTOINCREMENT, " +
            "lat    integer default 0, " +
            "lon    integer default 0, " +
            "value  integer default 0);";
    /**
     * Defines a table with the same shape as tbl_kngeoid13 above: an AUTOINCREMENT key and integer
     * lat, lon and value columns that each default to 0. An insert that omits any of the three
     * stores 0 there. It also has no IF NOT EXISTS, so it is run only once per database.
     */
    public static final String tbl_kngeoid14 = "CREATE TABLE tbl_kngeoid14(" +
            "  idx    integer     PRIMARY KEY AUTOINCREMENT, " +
            "lat    integer default 0, " +
            "lon    integer default 0, " +
            "value  integer default 0);";
}
