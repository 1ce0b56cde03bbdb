/*
 * Holds the app's server endpoints and fixed request paths. When URL_MANAGE first initializes, it
 * builds one UrlInfo per app flavor and stores the one chosen from the GLV flags in appUrlInfo,
 * which its getters, Host_URL and UpdateCheck all read. Host_URL copies its strings once at its
 * own initialization, so later GLV changes never reach it. Request_URL and the data-folder
 * constants are relative paths to append to a host, while WebOdmUrl and the fields after it are
 * mutable statics.
 */
package com.quadaro.fisdrone.utility;

import com.quadaro.fisdrone.entity.ServerCfgInfo;

public class URL {//서버 주소 설정하는 곳
	
	
	
	/*
	 * url manage 용
	 */
	public static class URL_MANAGE {
		
		public static final boolean localFlag = false;
		public static final boolean intraFlag = false;

		public static final String LOCAL_ADDR = "192.168.219.154";
		public static final String LOCAL_PORT_FIS_DRONE = "8080";
		public static final String LOCAL_PORT_MS = "8080";
		public static final String LOCAL_PORT_MS_GLOBAL = "8080";
		public static final String LOCAL_PORT_POLARIS = "8080";
		
		/**
		 * All UrlInfo entries share one argument order, and the first two arguments are the local
		 * address and port constants above.
		 */
		public static final UrlInfo lidar = new UrlInfo(LOCAL_ADDR,LOCAL_PORT_FIS_DRONE,
				"dev.company.example","8070","192.168.155.224","8070",
				"www.product-b.example","8070","fisdrone/",
				"files.company.example/spearmint/apk/", "SpearMint_v1.0.apk");

		public static final UrlInfo fisdrone = new UrlInfo(LOCAL_ADDR,LOCAL_PORT_FIS_DRONE,
				"dev.company.example","8070","192.168.155.224","8070",
				"www.product-b.example","8070","fisdrone/",
				"files.company.example/fisdrone/apk/", "FisDrone_v1.0.apk");

		public static final UrlInfo polarisms = new UrlInfo(LOCAL_ADDR,LOCAL_PORT_MS,
				"dev.company.example","9080","192.168.155.224","9080",
				"svc-a.company.example","9080","polarisms/",
				"files.company.example/polarisms/apk/", "PolarisMS_v1.0.apk");

		public static final UrlInfo polarismsglobal = new UrlInfo(LOCAL_ADDR,LOCAL_PORT_MS_GLOBAL,
				"dev.company.example","9070","192.168.155.225","9070",
				"dev.company.example","9070","polarisms/",
				"files.company.example/polarismsglobal/apk/", "PolarisMSGlobal_v1.0.apk");

		/**
		 * Unlike the entries above, polaris is built without the last two arguments.
		 */
		public static final UrlInfo polaris = new UrlInfo(LOCAL_ADDR,LOCAL_PORT_POLARIS,
				"dev.company.example","8080","192.168.155.224","8080",
			"svc-b.company.example","7090","polaris/");
			
		
		/**
		 * Must stay below the UrlInfo fields: static initializers run in text order, so moving
		 * this line up would make getUrlInfo read null fields. It is computed once, so the GLV
		 * flags must be set before URL_MANAGE is first used.
		 */
		public static final UrlInfo appUrlInfo = getUrlInfo();
		
		/**
		 * Lidar takes priority over FisDrone. Otherwise releaseType 2 chooses the global or plain
		 * MS entry by droneGlobal, and every other releaseType gets polaris, so the result is
		 * never null.
		 */
		public static UrlInfo getUrlInfo(){
			UrlInfo result = null;
			if(GLV.isLidar){
				result = lidar;
			}
			else if(GLV.isFisDrone){
				result = fisdrone;
			}
			else{
				if(GLV.releaseType==2){
					if(GLV.droneGlobal){
						result = polarismsglobal;
					}else{
						result = polarisms;
					}
				}else{
					result = polaris;
				}
			}

			return result;
		} 
		//---- 현재 사용 서버 정보 
		 public static String getReleaseURL(){ return appUrlInfo.getUrlRelease(); }; //배포 url
		 public static String getDebugURL(){ return appUrlInfo.getUrlDebug(); }; //디버그 url
		 public static String getDebugAddr(){ return appUrlInfo.getAddrDebug(); }; //디버그 아이피 addr
		 public static String getPrefixURL(){ return appUrlInfo.getPrefix();}; //폴더 prefix
		 
	}
	
	
	/**
	 * Fixed download bases that do not depend on the selected appUrlInfo.
	 */
	public static final String DEBUG_DOWN_URL = "http://dev.company.example:8080/";
	public static final String RELEASE_DOWN_URL = "http://svc-b.company.example:7090/";
	
	public static class Host_URL {
		/**
		 * Evaluated when Host_URL is first loaded, which also initializes URL_MANAGE if it has not
		 * been loaded yet.
		 */
		public static final String RELEASE_URL = URL_MANAGE.getReleaseURL(); //배포 url
		public static final String DEBUG_URL = URL_MANAGE.getDebugURL(); //디버그 url
		/**
		 * Database backups use the same host as release requests.
		 */
		public static final String DB_BACKUP_URL = Host_URL.RELEASE_URL;
		public static final String URL_PREFIX = URL_MANAGE.getPrefixURL();
	}
	public static class Request_URL {
		/**
		 * Request_URL values are relative paths, except the two agency-list pages, which are
		 * absolute.
		 */
		public static final String req_measurement_mobile_map = "polaris_req_mobile_map.do";
		public static final String req_drawings_map = "polaris_drawing.do";
		public static final String req_drawings_pick_point_map = "polaris_drawing_pick_point.do";

		//intro url
		public static final String polaris_intro_service = "polaris_images/service.html";
		public static final String polaris_agency_list = "http://www.product-a.example:7090/sokkia_agency_list.html";
		public static final String polaris_agency_list_en = "http://www.product-a.example:7090/sokkia_agency_list_en.html";

		//test url
		public  static final String yskim_test_map = "polaris_tester_test_mobile_map.do";

		public  static final String polaris_fly1_map = "polaris_fly1_mobile_map.do";

		public  static final String polaris_fly2_map = "polaris_fly2_mobile_map.do";

		public  static final String pdc_server_upload = "uploadFileFlyZip.do";

		// 모바일 지도 관리
		public  static final String common_mobile_map = "polaris_common_mobile_map.do";

		// 설계용 지도
		public  static final String polaris_map_for_design = "fis_map_for_design.do";
		
		public static final String polaris_mod_line = "polaris_mod_line.do";
	}
	
	//////////WebODM 연동 서비스 - Start
	public static class WebOdmUrl{
		/**
		 * Every field here except defaultPort is non-final, so other code can replace these
		 * connection settings at run time.
		 */
		public static final String defaultPort = "8000";
		public static String webOdmUrl = "http://192.168.155.228"; // WebOdm URL.
		public static String webOdmUrlPort = defaultPort; // WebOdm Port.
		public static String webOdmSuperUserId = "admin";  // WebOdm Id.
		public static String webOdmSuperUserPw = "YOUR_WEBODM_SUPERUSER_PASSWORD";  // WebOdm Pw.
		public static String webOdmId = "admin";  // WebOdm Id.
		public static String webOdmPw = "YOUR_WEBODM_PASSWORD";  // WebOdm Pw.
	}
	//////////WebODM 연동 서비스 - End


	
	public static String PROTOCOL_HTTP = "http://";

	/**
	 * HOST_URL, REQ_URL and serverConnectInfo start as null and are never assigned in this class.
	 */
	public static String HOST_URL;
	public static String REQ_URL ;
	
	public static ServerCfgInfo serverConnectInfo;

	/**
	 * Each folder path ends with a slash so a file name can be appended directly.
	 */
	public static final String SET_DATA				= "polaris_data/setup_data/";//설정
	public static final String CAL_DATA				= "polaris_data/calib_data/";//검증파일
	public static final String DRAW_DATA			= "polaris_data/draw_data/";//표준도업로드
	public static final String ACHIEVE_DATA			= "polaris_data/achieve_data/";//관측정보업로드
	public static final String DATA_DATA			= "polaris_data/data_data/";//데이터
	public static final String DXF_DOWNLOAD_DATA	= "polaris_data/layer_download_jijeog/";//지적도다운
	public static final String JEOJSON_DATA			= "polaris_data/geojson_data/";//현황도
	public static final String SVG_DATA	= "polaris_data/svg_data/";//도면
	public static final String MAPGEO_DATA			= "polaris_data/mapgeo_data/";//현황도다운

	/**
	 * ##latlon## is a token to be replaced with the coordinates before the request is sent.
	 */
	public static final String GOOGLE_GEO_CODER_URL_BY_LATLON = "https://maps.googleapis.com/maps/api/geocode/json?latlng=##latlon##&key=YOUR_GOOGLE_API_KEY";

}
