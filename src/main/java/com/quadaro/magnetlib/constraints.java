package com.quadaro.magnetlib;

public class constraints {

    // ===================================================================
    // Web Service URL List
    // ===================================================================
    public static class SERVERURL {
        /**
         * These fields are static but not final, so code can repoint the base URL at runtime. Any
         * value read before such a change keeps the old base.
         */
        public static String APPSERVER_URL = "http://service.vendor.example:7090/";
        public static String DEV_APPSERVER_URL = "http://service.vendor.example:7080/";
        public static String DEV_GEOSEREVER_URL = "http://geodev.vendor.example:7080/";
        public static String GEOSEREVER_URL = "http://geo.vendor.example:7080/";
    }

    /**
     * Every path here is read from globalmain.appName once, when this class is first loaded.
     * Changing appName after that does not change any of these strings.
     */
    public static class SERVICEURL {
        // ***************************************************************************************
        // 1. Compatibility ActionCode
        // ***************************************************************************************
        // 1) Login/License
        public final static String LOGIN_URL = globalmain.appName + "/p_login_m.do";
        public final static String CHECK_LICENSE_URL = globalmain.appName + "/check_license_m.do";

        // 2) Work
        public final static String WORKLIST_URL = globalmain.appName + "/work/list.do";
        public final static String WORKADD_URL = globalmain.appName + "/work/add.do";
        public final static String WORKDEL_URL = globalmain.appName + "/work/del.do";
        public final static String WORKGET_URL = globalmain.appName + "/work/get.do";
        public final static String WORKMOD_URL = globalmain.appName + "/work/mod.do";
        public final static String WORKSEL_URL = globalmain.appName + "/work/sel.do";

        // 3) Job
        public final static String JOBLIST_URL = globalmain.appName + "/job/list.do";
        public final static String JOBADD_URL = globalmain.appName + "/job/add.do";
        public final static String JOBDEL_URL = globalmain.appName + "/job/del.do";
        public final static String JOBGET_URL = globalmain.appName + "/job/get.do";
        public final static String JOBMOD_URL = globalmain.appName + "/job/mod.do";
        public final static String JOBSEL_URL = globalmain.appName + "/job/sel.do";

        //4) File
        public final static String FILELIST_URL = globalmain.appName + "/getFileList.do";

        //5) Notice
        public final static String NOTICELIST_URL = globalmain.appName + "/notice/list.do";
        public final static String NOTICEGET_URL = globalmain.appName + "/notice/get.do";

        //6) Layer
        public final static String LAYERMOD_URL = globalmain.appName + "/layer/mod.do";
        public final static String LAYERLIST_URL = globalmain.appName + "/layer/list.do";

        //7) Map Background Drawing
        public final static String BGDXFMOD_URL = globalmain.appName + "/work/modbg.do";

        //8) Device Connection
        public final static String DEVICELIST_URL = globalmain.appName + "/connect/list.do";
        public final static String DEVICEGET_URL = globalmain.appName + "/connect/get.do";
        public final static String DEVICEDEL_URL = globalmain.appName + "/connect/del.do";

        //9) Design Point
        public final static String POINTLIST_URL = globalmain.appName + "/design/list.do";
        public final static String POINTADD_URL = globalmain.appName + "/design/add.do";
        public final static String POINTDEL_URL = globalmain.appName + "/design/del.do";
        public final static String POINTGET_URL = globalmain.appName + "/design/get.do";
        public final static String POINTMOD_URL = globalmain.appName + "/design/mod.do";
        public final static String POINTFILE_URL = globalmain.appName + "/design/fileadd.do";

        //10) Code
        public final static String CODELIST_URL = globalmain.appName + "/code/list.do";
        public final static String CODEADD_URL = globalmain.appName + "/code/add.do";
        public final static String CODEDEL_URL = globalmain.appName + "/code/del.do";
        public final static String CODEGET_URL = globalmain.appName + "/code/get.do";
        public final static String CODEMOD_URL = globalmain.appName + "/code/mod.do";

        //11) Group Code
        public final static String GROUPLIST_URL = globalmain.appName + "/group/list.do";
        public final static String GROUPADD_URL = globalmain.appName + "/group/add.do";
        public final static String GROUPDEL_URL = globalmain.appName + "/group/del.do";
        public final static String GROUPMOD_URL = globalmain.appName + "/group/mod.do";

        //12) Design
        public final static String SURVEYDLIST_URL = globalmain.appName + "/surveydesign/list.do";
        public final static String SURVEYDRESULTLIST_URL = globalmain.appName + "/surveydesign/result_list.do";
        public final static String SURVEYDADD_URL = globalmain.appName + "/surveydesign/add.do";
        public final static String SURVEYDMOD_URL = globalmain.appName + "/surveydesign/mod.do";
        public final static String SURVEYDDEL_URL = globalmain.appName + "/surveydesign/del.do";
        public final static String SURVEYDRESULTSAVE_URL = globalmain.appName + "/surveydesign/result_update.do";
        /**
         * The extended design calls pair with SURVEYDEXTGET (8601) and SURVEYDEXTADD (8201), one
         * above the base GET and ADD codes.
         */
        public final static String SURVEYDEXTGET_URL = globalmain.appName + "/surveydesign/extget.do";
        public final static String SURVEYDEXTADD_URL = globalmain.appName + "/surveydesign/extadd.do";

        //13) Vertical Point
        public final static String SURVEYVLIST_URL = globalmain.appName + "/surveyvert/list.do";
        public final static String SURVEYVADD_URL = globalmain.appName + "/surveyvert/add.do";
        public final static String SURVEYVMOD_URL = globalmain.appName + "/surveyvert/mod.do";
        public final static String SURVEYVDEL_URL = globalmain.appName + "/surveyvert/del.do";

        //14) Achieve
        public final static String SURVEYLIST_URL = globalmain.appName + "/survey/list.do";
        public final static String SURVEYADD_URL = globalmain.appName + "/survey/add.do";
        public final static String SURVEYDEL_URL = globalmain.appName + "/survey/del.do";
        public final static String SURVEYMOD_URL = globalmain.appName + "/survey/mod.do";
        public final static String SURVEYGET_URL = globalmain.appName + "/survey/get.do";
        public final static String CURRENTLIST_URL = globalmain.appName + "/current/list.do";
        public final static String CURRENTADD_URL = globalmain.appName + "/current/add.do";
        public final static String CURRENTDEL_URL = globalmain.appName + "/current/del.do";
        public final static String CURRENTMOD_URL = globalmain.appName + "/current/mod.do";
        public final static String CURRENTGET_URL = globalmain.appName + "/current/get.do";
        public final static String STAKEOUTLIST_URL = globalmain.appName + "/stakeout/list.do";
        public final static String STAKEOUTADD_URL = globalmain.appName + "/stakeout/add.do";
        public final static String STAKEOUTDEL_URL = globalmain.appName + "/stakeout/del.do";
        public final static String STAKEOUTMOD_URL = globalmain.appName + "/stakeout/mod.do";
        public final static String STAKEOUTGET_URL = globalmain.appName + "/stakeout/get.do";
        public final static String CROSSLIST_URL = globalmain.appName + "/cross/list.do";
        public final static String CROSSADD_URL = globalmain.appName + "/cross/add.do";
        public final static String CROSSDEL_URL = globalmain.appName + "/cross/del.do";
        public final static String CROSSMOD_URL = globalmain.appName + "/cross/mod.do";
        public final static String CROSSGET_URL = globalmain.appName + "/cross/get.do";

        //15) File
        public final static String FILEADD_URL = globalmain.appName + "/file/add.do";
        public final static String FILEDEL_URL = globalmain.appName + "/file/del.do";
        public final static String FILEDOWN_URL = globalmain.appName + "/file/down.do";
        public final static String FILEDOWNLIST_URL = globalmain.appName + "/file/downlist.do";


        // ***************************************************************************************
        // 2. PolarisDC ActionCode
        // ***************************************************************************************
        //1) Flight Job
        public final static String PDC_JOBLIST_URL = globalmain.appName + "/flightJob/list.do";
        public final static String PDC_JOBADD_URL = globalmain.appName + "/flightJob/add.do";
        public final static String PDC_JOBDEL_URL = globalmain.appName + "/flightJob/del.do";
        public final static String PDC_JOBGET_URL = globalmain.appName + "/flightJob/get.do";
        public final static String PDC_JOBMOD_URL = globalmain.appName + "/flightJob/mod.do";
        public final static String PDC_JOBMOD2_URL = globalmain.appName + "/flightJob/mod2.do";
        //2) Flight Achieve
        public final static String PDC_ACHIEVELIST_URL = globalmain.appName + "/flightAchieve/list.do";
        public final static String PDC_ACHIEVEADD_URL = globalmain.appName + "/flightAchieve/add.do";
        public final static String PDC_ACHIEVEDEL_URL = globalmain.appName + "/flightAchieve/del.do";
        public final static String PDC_ACHIEVEGET_URL = globalmain.appName + "/flightAchieve/get.do";
        public final static String PDC_ACHIEVEMOD_URL = globalmain.appName + "/flightAchieve/mod.do";
        //3) Flight Value
        public final static String PDC_VALUELIST_URL = globalmain.appName + "/flightValue/list.do";
        public final static String PDC_VALUEADD_URL = globalmain.appName + "/flightValue/add.do";
        public final static String PDC_VALUEDEL_URL = globalmain.appName + "/flightValue/del.do";
        public final static String PDC_VALUEGET_URL = globalmain.appName + "/flightValue/get.do";
        public final static String PDC_VALUEMOD_URL = globalmain.appName + "/flightValue/mod.do";
        //4) Flight Photo
        public final static String PDC_PHOTOLIST_URL = globalmain.appName + "/flightPhoto/list.do";
        public final static String PDC_PHOTOADD_URL = globalmain.appName + "/flightPhoto/add.do";
        public final static String PDC_PHOTODEL_URL = globalmain.appName + "/flightPhoto/del.do";
        public final static String PDC_PHOTOGET_URL = globalmain.appName + "/flightPhoto/get.do";
        public final static String PDC_PHOTOMOD_URL = globalmain.appName + "/flightPhoto/mod.do";
        //5) Flight Point
        public final static String PDC_POINTLIST_URL = globalmain.appName + "/flightPoint/list.do";
        public final static String PDC_POINTADD_URL = globalmain.appName + "/flightPoint/add.do";
        public final static String PDC_POINTDEL_URL = globalmain.appName + "/flightPoint/del.do";
        public final static String PDC_POINTGET_URL = globalmain.appName + "/flightPoint/get.do";
        public final static String PDC_POINTMOD_URL = globalmain.appName + "/flightPoint/mod.do";
        public final static String PDC_POINTMOD2_URL = globalmain.appName + "/flightPoint/mod2.do";
        //6) Flight Calib
        public final static String PDC_CALIBLIST_URL = globalmain.appName + "/flightCalib/list.do";
        public final static String PDC_CALIBADD_URL = globalmain.appName + "/flightCalib/add.do";
        public final static String PDC_CALIBDEL_URL = globalmain.appName + "/flightCalib/del.do";
        public final static String PDC_CALIBGET_URL = globalmain.appName + "/flightCalib/get.do";
        public final static String PDC_CALIBMOD_URL = globalmain.appName + "/flightCalib/mod.do";
        //7) Flight Match
        public final static String PDC_MATCHLIST_URL = globalmain.appName + "/flightMatch/list.do";
        public final static String PDC_MATCHADD_URL = globalmain.appName + "/flightMatch/add.do";
        public final static String PDC_MATCHDEL_URL = globalmain.appName + "/flightMatch/del.do";
        public final static String PDC_MATCHGET_URL = globalmain.appName + "/flightMatch/get.do";
        public final static String PDC_MATCHMOD_URL = globalmain.appName + "/flightMatch/mod.do";
        //8) Flight Gcp
        public final static String PDC_GCPLIST_URL = globalmain.appName + "/flightGcp/list.do";
        public final static String PDC_GCPADD_URL = globalmain.appName + "/flightGcp/add.do";
        public final static String PDC_GCPDEL_URL = globalmain.appName + "/flightGcp/del.do";
        public final static String PDC_GCPGET_URL = globalmain.appName + "/flightGcp/get.do";
        public final static String PDC_GCPMOD_URL = globalmain.appName + "/flightGcp/mod.do";

        // ***************************************************************************************
        // 3. Registration ActionCode
        // ***************************************************************************************
        //1) Global
        public final static String GLOBAL_ID_VALIDATION_URL = globalmain.appName + "/gregister/idvalid.do";
        public final static String GLOBAL_ADD_REGISTER_URL = globalmain.appName + "/gregister/add.do";
        public final static String GLOBAL_DEL_REGISTER_URL = globalmain.appName + "/gregister/del.do";
        public final static String GLOBAL_GET_REGISTER_URL = globalmain.appName + "/gregister/get.do";
        public final static String GLOBAL_MOD_REGISTER_URL = globalmain.appName + "/gregister/mod.do";
        public final static String GLOBAL_LOGIN_URL = globalmain.appName + "/glogin/login.do";
        public final static String GLOBAL_ACTIVATION_URL = globalmain.appName + "/glogin/activation.do";
        public final static String GLOBAL_DEACTIVATION_URL = globalmain.appName + "/glogin/deactivation.do";
        public final static String GLOBAL_CHANGE_PASSWD_URL = globalmain.appName + "/glogin/changepasswd.do";
        //2) Polaris
        public final static String POLARIS_ID_VALIDATION_URL = globalmain.appName + "/register/idvalid.do";
        public final static String POLARIS_ADD_REGISTER_URL = globalmain.appName + "/register/add.do";
        public final static String POLARIS_DEL_REGISTER_URL = globalmain.appName + "/register/del.do";
        public final static String POLARIS_GET_REGISTER_URL = globalmain.appName + "/register/get.do";
        public final static String POLARIS_MOD_REGISTER_URL = globalmain.appName + "/register/mod.do";

        // ***************************************************************************************
        // 4. Mobile Cloud Service ActionCode
        // ***************************************************************************************
        //1) IP Register
        public final static String MS_ADD_IP_URL = globalmain.appName + "/ms_ip/add.do";
        public final static String MS_MOD_IP_URL = globalmain.appName + "/ms_ip/mod.do";
        public final static String MS_DEL_IP_URL = globalmain.appName + "/ms_ip/del.do";
        //2) License Activation
        public final static String MS_LICENSE_ACTIVATION = globalmain.appName + "/ms_license/activation.do";

    }

    /**
     * The inner classes from here on are not static. All their members are compile-time constants,
     * so they are read as constraints.CLASS.FIELD without any instance.
     */
    public class LICENSESTATUSCODE {
        public static final int LICENSE_OK = 100;               //License OK
        public static final int LICENSE_IMSI = 300;             //IMSI Changed
        public static final int LICENSE_ABSENSE = 400;          //No License
        public static final int LICENSE_DEMO = 500;             //Demo Version, No License
        public static final int LICENSE_END = 600;              //Already Ended
    }

    public class SURVEYKIND {
        public static final int BACKUPDB = 999;             //Backup Database
        public static final int CURRENTRESULT = 100;        //Current Result
        /**
         * These kinds are not ordered by value. Design kinds are single digits, while result kinds
         * are 20 and above.
         */
        public static final int SURVEYRESULT = 20;          //Survey Result
        public static final int CROSSRESULT = 30;           //Cross Result
        public static final int CROSSSTAKEOUTRESULT = 40;   //Cross Stakeout Result
        public static final int STAKEOUTRESULT = 110;       //Stakeout Result
        public static final int STAKEOUTDESIGN = 1;         //Stakeout Design
        public static final int SURVEYDESIGN = 3;           //Survey Design
        public static final int NOONE = 150;                //No one
    }

    public class LOGINTYPE {
        public static final int ONLINE = 100;       //Online Login
        public static final int OFFLINE = 200;      //Offline Login
    }


    public class LICENSETYPE {
        public static final int FOREVER = 100;      //License Type : Foerever
        public static final int PERYEAR = 200;      //License Type : Per Year
        public static final int PERMONTH = 300;     //License Type : Per Month
        public static final int PERWEEK = 400;      //License Type : Per Week
        public static final int VISITOR = 500;      //License Type : Visitor
        public static final int ADMIN = 1000;       //License Type : Admin
    }

    /**
     * The values are not in declaration order. DIRECT is 700 and SIMULATION is 800.
     */
    public class POINTTYPE {
        public static final int SURVEY = 0;         //Point type : Survey
        public static final int DESIGN = 100;       //Point type : Design
        public static final int CSVFILE = 200;      //Point type : CSV file
        public static final int SHPFILE = 300;      //Point type : SHAPE file
        public static final int TXTFILE = 400;      //Point type : TXT file
        public static final int DXFFILE = 500;      //Point type : DXF file
        public static final int REAL = 600;         //Point type : Real RTK point
        public static final int SIMULATION = 800;   //Point type : Simlulation point
        public static final int DIRECT = 700;       //Point type : Direct
        public static final int RTK = 900;          //Point type : RTK
    }

    public class ACHIEVEKIND {
        public static final int STAKEOUT = 100;     //Achieve Kind : Stakeout
        public static final int CROSS = 200;        //Achieve Kind : Cross Section
        public static final int MEASURE = 300;      //Achieve Kind : Measure
    }

    public class ACHIEVETYPE {
        public static final int EXCELOUT = 100;     //Achieve Type : Excel File
        public static final int ARTIFACT = 200;     //Achieve Type : Artifact File
        public static final int RAWDATA = 300;      //Achieve Type : Raw Data File
    }

    /**
     * These codes are compared as plain ints, so every value in this class must stay unique. A
     * repeated value would make two actions indistinguishable and break any switch over them.
     */
    public class ACTIONCODE {
        public static final int LOGIN = 1100;                   //login
        public static final int CHECKLICENSE = 1101;            //Check License
        public static final int WORKLIST = 1200;                //work list
        public static final int WORKADD = 1300;                 //work add
        public static final int WORKDEL = 1400;                 //work delete
        public static final int WORKGET = 1500;                 //work read
        public static final int WORKMOD = 1600;                 //work modify
        public static final int WORKSEL = 1700;                 //work select
        public static final int JOBLIST = 2100;                 //job list
        public static final int JOBADD = 2200;                  //job add
        public static final int JOBDEL = 2300;                  //job delete
        public static final int JOBGET = 2400;                  //job read
        public static final int JOBMOD = 2500;                  //job modify
        public static final int JOBSEL = 2600;                  //job select
        public static final int SVRFILELIST = 2000;             //background file list
        public static final int LAYERMOD = 2900;                //layer modify
        public static final int LAYERLIST = 2950;               //layer list
        public static final int BGDXFMOD = 2980;                //modify background file

        //device
        public static final int DEVICELIST = 4100;      //device list
        public static final int DEVICEGET = 4200;       //device read
        public static final int DEVICEDEL = 4300;       //device delete

        //point
        public static final int POINTLIST = 5100;       //point list
        public static final int POINTADD = 5200;        //point add
        public static final int POINTDEL = 5300;        //point delete
        public static final int POINTGET = 5400;        //point read
        public static final int POINTMOD = 5500;        //point modify
        public static final int POINTDXFADD = 5600;     //dxf add
        public static final int POINTSHPADD = 5700;     //shp add
        public static final int POINTCSVADD = 5800;     //csv add
        public static final int POINTTXTADD = 5900;     //txt add

        //code
        public static final int CODELIST = 6200;        //code list
        public static final int CODEADD = 6300;         //code add
        public static final int CODEDEL = 6400;         //code delete
        public static final int CODEGET = 6500;         //code read
        public static final int CODEMOD = 6600;         //code modify

        //work group
        public static final int GROUPLIST = 7100;       //group list
        public static final int GROUPADD = 7200;        //group add
        public static final int GROUPDEL = 7300;        //group delete
        public static final int GROUPMOD = 7400;        //group modify

        //survey design
        public static final int SURVEYDLIST = 8100;         //survey design list
        public static final int SURVEYDRESULTLIST = 8150;   //survey design result point list
        public static final int SURVEYDADD = 8200;          //survey design add
        public static final int SURVEYDMOD = 8300;          //survey design modify
        public static final int SURVEYDDEL = 8400;          //survey design delete
        public static final int SURVEYDRESULTSAVE = 8500;   //survey design result acknowledge/delete
        /**
         * SURVEYDGET (8600) has no matching URL in SERVICEURL.
         */
        public static final int SURVEYDGET = 8600;          //get survey design result instruction
        public static final int SURVEYDEXTGET = 8601;       //get ext survey design result
        public static final int SURVEYDEXTADD = 8201;       //add ext survey design result

        //vertical point
        public static final int SURVEYVLIST = 8010;     //vertical point list
        public static final int SURVEYVADD = 8020;      //vertical point add
        public static final int SURVEYVDEL = 8040;      //vertical point delete
        public static final int SURVEYVMOD = 8030;      //vertical point modify

        //work measure cross&stakeout
        public static final int SURVEYLIST = 9000;      //measure work list
        public static final int SURVEYADD = 9100;       //measure work add
        public static final int SURVEYDEL = 9200;       //measure work delete
        public static final int SURVEYMOD = 9300;       //measure work modify
        public static final int SURVEYGET = 9400;       //measure work read

        //current
        public static final int CURRENTLIST = 9500;     //current list
        public static final int CURRENTADD = 9600;      //current add
        public static final int CURRENTDEL = 9700;      //current delete
        public static final int CURRENTMOD = 9800;      //current modify
        public static final int CURRENTGET = 9900;      //current read
        public static final int CURRENTLINEMOD = 9910;  //Line of current result modify

        //Stakeout
        public static final int STAKEOUTLIST = 10100;       //Stakeout list
        public static final int STAKEOUTADD = 10200;        //Stakeout add
        public static final int STAKEOUTDEL = 10300;        //Stakeout delete
        public static final int STAKEOUTMOD = 10400;        //Stakeout modify
        public static final int STAKEOUTGET = 10500;        //Stakeout read

        //Cross section
        public static final int CROSSLIST = 11500;      //Cross section list
        public static final int CROSSADD = 11600;       //Cross section add
        public static final int CROSSDEL = 11700;       //Cross section delete
        public static final int CROSSMOD = 11800;       //Cross section modify
        public static final int CROSSGET = 11900;       //Cross section read

        //Cross Stakeout
        public static final int CROSSSTAKEOUTLIST = 14100;      //Cross Stakeout list
        public static final int CROSSSTAKEOUTADD = 14200;       //Cross Stakeout add

        //Read local work directory
        public static final int LOCALLIST = 12000;      //local directory read

        //file
        public static final int FILEADD = 12100;        //file upload
        public static final int FILEDEL = 12101;        //file upload delete
        public static final int FILEDOWN = 12200;       //download file
        public static final int FILEDOWNLIST = 12300;   //download file list

        //offline
        public static final int OFFLINELOGIN = 13100;   //offline login

        //notice
        public static final int NOTICELIST = 3100;      //notice list
        public static final int NOTICEGET = 3200;       //notice read

        //Aerial Photography Count(Job)
        public static final int PDC_JOBLIST = 21100;    //job list
        public static final int PDC_JOBADD = 21200;     //job add
        public static final int PDC_JOBDEL = 21300;     //job delete
        public static final int PDC_JOBGET = 21400;     //job read
        public static final int PDC_JOBMOD = 21500;     //job modify
        /**
         * MOD2 is a separate action from MOD, with its own code (21600) and path
         * ("/flightJob/mod2.do").
         */
        public static final int PDC_JOBMOD2 = 21600;    //job modify

        //Aerial Photography Count(Achieve)
        public static final int PDC_ACHIEVELIST = 22100;    //achieve list
        public static final int PDC_ACHIEVEADD = 22200;     //achieve add
        public static final int PDC_ACHIEVEDEL = 22300;     //achieve delete
        public static final int PDC_ACHIEVEGET = 22400;     //achieve read
        public static final int PDC_ACHIEVEMOD = 22500;     //achieve modify

        //Aerial Photography Count(Value)
        public static final int PDC_VALUELIST = 23100;      //value list
        public static final int PDC_VALUEADD = 23200;       //value add
        public static final int PDC_VALUEDEL = 23300;       //value delete
        public static final int PDC_VALUEGET = 23400;       //value read
        public static final int PDC_VALUEMOD = 23500;       //value modify

        //Aerial Photography Count(Photo)
        public static final int PDC_PHOTOLIST = 24100;      //photo list
        public static final int PDC_PHOTOADD = 24200;       //photo add
        public static final int PDC_PHOTODEL = 24300;       //photo delete
        public static final int PDC_PHOTOGET = 24400;       //photo read
        public static final int PDC_PHOTOMOD = 24500;       //photo modify

        //Aerial Photography Count(Point)
        public static final int PDC_POINTLIST = 25100;      //point list
        public static final int PDC_POINTADD = 25200;       //point add
        public static final int PDC_POINTDEL = 25300;       //point delete
        public static final int PDC_POINTGET = 25400;       //point read
        public static final int PDC_POINTMOD = 25500;       //point modify
        public static final int PDC_POINTMOD2 = 25600;      //point modify

        //Aerial Photography Count(Calib)
        public static final int PDC_CALIBLIST = 26100;      //calib list
        public static final int PDC_CALIBADD = 26200;       //calib add
        public static final int PDC_CALIBDEL = 26300;       //calib delete
        public static final int PDC_CALIBGET = 26400;       //calib read
        public static final int PDC_CALIBMOD = 26500;       //calib modify

        //Aerial Photography Count(Match)
        public static final int PDC_MATCHLIST = 27100;      //match list
        public static final int PDC_MATCHADD = 27200;       //match add
        public static final int PDC_MATCHDEL = 27300;       //match delete
        public static final int PDC_MATCHGET = 27400;       //match read
        public static final int PDC_MATCHMOD = 27500;       //match modify

        //Aerial Photography Count(Gcp)
        public static final int PDC_GCPLIST = 28100;    //gcp list
        public static final int PDC_GCPADD = 28200;     //gcp add
        public static final int PDC_GCPDEL = 28300;     //gcp delete
        public static final int PDC_GCPGET = 28400;     //gcp read
        public static final int PDC_GCPMOD = 28500;     //gcp modify

        //Global Registration Service
        public static final int GLOBAL_IDVALID_REGISTER = 50100;        //global id valid confirm
        public static final int GLOBAL_ADD_REGISTER = 50200;            //global register add
        public static final int GLOBAL_DEL_REGISTER = 50300;            //global register delete
        public static final int GLOBAL_GET_REGISTER = 50400;            //global register read
        public static final int GLOBAL_MOD_REGISTER = 50500;            //global register modify

        //Polaris Registration Service
        public static final int POLARIS_IDVALID_REGISTER = 60100;       //polaris id valid confirm
        public static final int POLARIS_ADD_REGISTER = 60200;           //polaris register add
        public static final int POLARIS_DEL_REGISTER = 60300;           //polaris register delete
        public static final int POLARIS_GET_REGISTER = 60400;           //polaris register read
        public static final int POLARIS_MOD_REGISTER = 60500;           //polaris register modify

        //Global Authorization Service
        public static final int GLOBAL_ONLINE_LOGIN = 51100;           //global Online Login
        public static final int GLOBAL_ACTIVATION_AUTH = 51200;        //global License Activation
        public static final int GLOBAL_DEACTIVATION_AUTH = 51300;      //global License Deactivation
        public static final int GLOBAL_CHANGE_PASSWD = 51400;          //global Password Change

        //Polaris Authorization Service
        public static final int POLARIS_ONLINE_LOGIN = 61100;           //polaris Online Login
        public static final int POLARIS_ACTIVATION_AUTH = 61200;        //polaris License Activation
        public static final int POLARIS_DEACTIVATION_AUTH = 61300;      //polaris License Deactivation
        public static final int POLARIS_CHANGE_PASSWD = 61400;          //polaris Password Change

        //Mobile Cloud Service Generic URI
        public static final int MS_ADD_IP = 70100;              //mobile access ip adding
        public static final int MS_MOD_IP = 70200;              //mobile access ip modifying
        public static final int MS_DEL_IP = 70300;              //mobile access ip deleting
        public static final int MS_LICENSE_ACTIVATION = 71000;  //mobile license activation request

    }

    /**
     * NORMAL and LOGIN_OK share 5140. A result can't tell them apart, and a switch listing both as
     * case labels will not compile.
     */
    public class ERRORCODE {
        public static final int NORMAL = 5140;              //Normal
        public static final int LOGIN_OK = 5140;            //Login Success
        public static final int ERROR = 5110;               //Common Error
        public static final int CRITICAL = 5120;            //Critical
        public static final int LOGINERR_PASSWD = 5160;    //Login Failure : Wrong Password
        public static final int LOGINERR_ID = 5150;        //Login Failure : Wrong ID
        public static final int LOGINERR_NOLICENSE = 5170; //Login Failure : No License
        public static final int LOGINERR_ENDLICENSE = 5180; //Login Failure : End of Service
        public static final int LOGINERR_TWODEVICE = 5190; //Login Failure : Two Devices
    }

    public class DESIGNCALCULATION {
        public static final int CLOTHODID = 100;            //Clothoid curve
        public static final int PARABOLA1 = 200;
        public static final int PARABOLA2 = 300;
        public static final int PARABOLA3 = 400;            //Parabola
        public static final int CIRCLECURVE = 500;          //Circle curve
    }

    /**
     * Default (100000) has the same value as params_none and BGMAP.NONE.
     */
    public class ELLIPSE {
        public static final int Default = 100000;
        public static final int Default_2003 = 100100;
    }

    /**
     * The result codes are 1 for success and -1 for failure. Neither is zero.
     */
    public class RETCODE {
        public static final int SUCCESS = 1;                   //Success
        public static final int FAIL = -1;                   //Fail
    }

    /**
     * This is a compile-time constant, so its text is copied into every class that reads it.
     * Changing it requires recompiling those classes as well.
     */
    public class ENCDESKEY {
        public static final String encKey = "ENC_KEY_PLACEHOLDER";
    }

    public class FLIGHTTYPE {
        public static final int REPEAT = 100;           //repeat
        public static final int EXTRA = 200;            //extra
    }

    public class LOGTAG {
        public static final String MAGNET_TAG = "MagLib";       //LOG TAG
    }

    public class CODETYPE {
        public static final int RESERVED = 100;             //Reserved
        public static final int USERDEFINE = 200;           //User Define Type
    }

    /**
     * These are fixed booleans, not a switch. Code that picks a mode must compare against them or
     * choose one of them explicitly.
     */
    public class RUNMODE {
        public static final boolean DEBUG_MODE = true;          //Debug Mode
        public static final boolean RELEASE_MODE = false;       //Release Mode
    }

    public class LISTNEREVENT {
        public static final int CONNECT_TIMEOUT = 11000;       //Connect Timeout
        public static final int START = 10100;                 //Start
        public static final int DOING = 10200;                 //Doing
        public static final int UPDATE = 10300;                //Update
        public static final int FINISH = 10400;                //Finish
    }

    public class STORAGE {
        public static final int LOCAL = 100;        //Local Resource
        public static final int ONLINE = 200;        //Online Resource
    }

    //Download File Type
    public class DOWNFILETYPE {
        public static final int CALIBFILE = 100;            //Calibration file(*.dc.prj) for coordinate transformation
        public static final int BGDRAWFILE = 200;           //DXF File or GeoTiff File for Drawing
        public static final int SETUPFILE = 300;            //Configuration file
        public static final int ACHIVEFILE = 400;           //Measuring result file
        public static final int SITEPHOTOFILE = 600;        //Site Photo File
        public static final int DBBACKUPFILE = 700;         //Database Backup file
        public static final int DATAFILE = 500;             //Measuring result text file
        public static final int DESIGNFILE = 510;           //Design Point file
    }

    public class CALLIBRATION {
        public static final int NOTUSE = 100;           //No Calibration file
        public static final int USERDEFINE = 200;       //User Define File
    }

    /**
     * Apart from NONE, the map values equal projection values in ESRI and PRJECTION_PARAM, for
     * example GOOGLEMAP = ESRI_900913 = 160900. NONE equals params_none (100000).
     */
    public class BGMAP {
        public static final int NONE = 100000;          //None Background Map
        public static final int NAVERMAP = 20310;       //Naver Map
        public static final int DAUMMAP = 150900;       //Daum Map
        public static final int GOOGLEMAP = 160900;     //Google Map
    }

    /**
     * Each value here matches the PRJECTION_PARAM field with the same comment, for example
     * ESRI_5186 = params_grs80_tm_midzone = 10310. The two classes must be changed together.
     */
    public class ESRI {
        public static final int ESRI_5179 = 20310;       //GRS80 UTM k
        public static final int ESRI_5176 = 10420;       //Bessel East
        public static final int ESRI_5174 = 10320;       //Bessel Middle
        public static final int ESRI_5173 = 10220;       //Bessel Western
        public static final int ESRI_5181 = 150900;      //Daum Middle
        public static final int ESRI_32652 = 10930;       //WGS84 UTM52N
        public static final int ESRI_32654 = 11130;       //WGS84 UTM54N
        public static final int ESRI_5188 = 10510;       //GRS80 East Sea
        public static final int ESRI_5177 = 10520;       //Bessel East Sea
        public static final int ESRI_32651 = 10830;       //WGS84 UTM51N
        public static final int ESRI_32653 = 11030;       //WGS84 UTM53N
        public static final int ESRI_32655 = 11230;       //WGS84 UTM55N
        public static final int ESRI_5185 = 10210;       //GRS80 West
        public static final int ESRI_5180 = 150800;      //Daum West
        public static final int ESRI_5178 = 150700;      //Bessel UTM k
        public static final int ESRI_5182 = 151000;      //Daum Jeju
        public static final int ESRI_5187 = 10410;       //GRS80 East
        public static final int ESRI_5183 = 151100;      //Daum East
        public static final int ESRI_5186 = 10310;       //GRS80 Middle
        public static final int ESRI_5184 = 151200;      //Daum East Sea
        public static final int ESRI_5175 = 10620;       //Bessel Jeju
        public static final int ESRI_900913 = 160900;    //Google Projection
        public static final int ESRI_4326 = 30000;       //World Geodetic System 1984: LONGITUDE and LATITUDE
        /**
         * params_none and params_userdefine repeat the same values as in PRJECTION_PARAM.
         */
        public static final int params_none = 100000;    //None Projection Info
        public static final int params_userdefine = 400000;    //User Define Projection Parameter
    }

    /**
     * LONLAT (30000) equals ESRI_4326 and params_longlat.
     */
    public class COORDINATE {
        public static final int TM = 10100;     //Transverse Mercator
        public static final int UTM = 10200;     //Universal Transverse Mercator
        public static final int UTM_K = 10300;   //Universal Transverse Mercator k
        public static final int LONLAT = 30000;  //Longitude/Latitude
    }

    /**
     * Several values here are shared with ESRI and BGMAP, so a single int can stand for a
     * projection and a map choice at once.
     */
    public class PRJECTION_PARAM {
        public static final int params_none = 100000;                    //None Projection Info
        public static final int params_grs80_tm_westzone = 10210;        //GRS80 West
        public static final int params_grs80_tm_midzone = 10310;         //GRS80 Middle
        public static final int params_grs80_tm_eastzone = 10410;        //GRS80 East
        public static final int params_grs80_tm_eastsea = 10510;         //GRS80 East Sea
        public static final int params_grs80_tm_jejuzone_old = 151000;   //GRS80 Jeju (old)
        public static final int params_grs80_tm_eastzone_old = 151100;   //GRS80 East (old)
        public static final int params_grs80_tm_midzone_old = 150900;    //GRS80 Middle (old)
        public static final int params_grs80_tm_westzone_old = 150800;   //GRS80 West (old)
        public static final int params_grs80_tm_eastsea_old = 151200;    //GRS80 East Sea (old)
        public static final int params_bessel_tm_eastsea = 10520;        //Bessel East Sea
        public static final int params_bessel_tm_westzone = 10220;       //Bessel West
        public static final int params_bessel_tm_midzone = 10320;        //Bessel Middle
        public static final int params_bessel_tm_eastzone = 10420;       //Bessel East
        public static final int params_bessel_tm_jejuzone = 10620;       //Bessel Jeju
        public static final int params_bessel_utm_k = 150700;            //Bessel UTM k
        public static final int params_grs80_utm_k = 20310;              //GRS80 UTM k
        public static final int params_google_merc = 160900;             //Daum/Google
        public static final int params_userdefine = 400000;              //User Define Projection Parameter
        public static final int params_wgs84_utm_51 = 10830;             //WGS84 UTM51N
        public static final int params_wgs84_utm_52 = 10930;             //WGS84 UTM52N
        public static final int params_wgs84_utm_53 = 11030;             //WGS84 UTM53N
        public static final int params_wgs84_utm_54 = 11130;             //WGS84 UTM54N
        public static final int params_wgs84_utm_55 = 11230;             //WGS84 UTM55N
        public static final int params_longlat = 30000;                  //Longitude/Latitude

    }

    /**
     * NONE is 0 here, unlike most "none" values in this file, which are 100 or 100000.
     */
    public class PRJECTION_ORIGIN {
        public static final int NONE = 0;                   //NONE
        public static final int UTM_K = 10000;              //UTM K
        public static final int WESTZONE1 = 100;            //West Zone(KATEC)
        public static final int MIDZONE2 = 200;             //Mid Zone(KATEC)
        public static final int EASTZONE3 = 300;            //East Zone(KATEC)
        public static final int EASTSEA4 = 400;             //East Sea(KATEC)
        public static final int JEJUZONE5 = 500;            //Jeju Zone(KATEC, Daum)
        public static final int ZONE51WLON180174 = 600;          //UTM Zone51N, WILCON 180~174
        public static final int ZONE52WLON174168 = 700;          //UTM Zone52N, WILCON 174~168
        public static final int ZONE53WLON168162 = 800;          //UTM Zone53N, WILCON 168~162
        public static final int ZONE54WLON162156 = 900;          //UTM Zone54N, WILCON 162~156
        public static final int ZONE55WLON156150 = 1000;         //UTM Zone55N, WILCON 156~150
    }

    public class GEOID {
        public static final int NOTUSE = 100;           //Not use
        public static final int KNGEOID2013 = 200;      //Korean Geoid Model 2013
        public static final int KNGEOID2014 = 300;      //Korean Geoid Model 2014
        public static final int KNGEOID2018 = 400;      //Korean Geoid Model 2018
        public static final int EGM08 = 500;            //EGM Global Geoid Model 2008
        public static final int EGM96 = 600;            //EGM Global Geoid Model 1996
        /**
         * CUSTOMGEOID is set well apart from the hundreds steps used by the built-in models.
         */
        public static final int CUSTOMGEOID = 99999;    //Custom Geoid
    }

    public class ELLIPSOID {
        public static final int GRS80 = 10;
        public static final int BESSEL = 20;
        public static final int WGS84 = 30;
        public static final int GOOGLE = 40;
    }

    /**
     * These mirror the boolean literals, so WORKSELECT.TRUE is just true.
     */
    public class WORKSELECT {
        public static final boolean TRUE = true;                //TRUE
        public static final boolean FALSE = false;              //FALSE
    }

    public class WORKSTATUS {
        public static final int START = 100;            //Job started
        public static final int DOING = 200;            //Job doing now
        public static final int FINISH = 300;           //Job finished
    }


    /**
     * WORKTYPE values are 0 to 4 in steps of 1, unlike most classes here, which step by 100.
     */
    public class WORKTYPE {
        public static final int DEFINE_TYPE = 0;        //Define Job
        public static final int NORMAL_TYPE = 1;        //Normal Site Management Job
        public static final int ROAD_TYPE = 2;          //Road Job
        public static final int RAIL_TYPE = 3;          //Rail Job
        public static final int RIVER_TYPE = 4;         //River Job
    }

    /**
     * These values start at 0. LOGINTYPE uses 100 and 200 for online and offline login instead.
     */
    public class ONOFFLINE {
        public static final int OFF_LINE_TYPE = 0;      //Off-line Login
        public static final int OFF_INWORK_TYPE = 1;    //Off-line About Work
        public static final int ONLINE_TYPE = 2;        //Online Login
    }

    /**
     * These are JSON key names, so the strings must match the server's field names exactly,
     * including case and the underscore in "pick_itemIDX".
     */
    public class JSON_PARAM {
        public static final String startPage = "startPage";
        public static final String itemCount = "itemCount";
        public static final String pickItemIdx = "pick_itemIDX";
    }

}
