package com.quadaro.fisdrone.utility;

import java.util.HashMap;
import java.util.Map;

/**
 * Server requests of PolarisOperation: for each service its command ("cmd") and the paths of its
 * operations (get, list, add, mod, del, save, report, download).
 */
public class PolarisUrl {

	private static Map<String, String> service(String cmd) {
		Map<String, String> map = new HashMap<>();
		map.put("cmd", cmd);
		for (String op : new String[]{"get", "list", "add", "mod", "del", "save", "report", "download"}) {
			map.put(op, "/" + cmd + "/" + op + ".do");
		}
		return map;
	}

	/* address search and public layers */
	public static final Map<String, String> address = service("address");
	public static final Map<String, String> addressGeom = service("addressGeom");
	public static final Map<String, String> contour = service("contour");
	public static final Map<String, String> dxf = service("dxf");
	public static final Map<String, String> dogeunjeom = service("dogeunjeom");

	/* flights */
	public static final Map<String, String> flightJobNew = service("flightJobNew");
	public static final Map<String, String> flightPointNew = service("flightPointNew");
	public static final Map<String, String> flightArea = service("flightArea");
	public static final Map<String, String> flightRepeat = service("flightRepeat");
	public static final Map<String, String> flightRepeatNew = service("flightRepeatNew");
	public static final Map<String, String> flightReal = service("flightReal");
	public static final Map<String, String> flightRealNew = service("flightRealNew");

	/* modelling */
	public static final Map<String, String> modelingDem = service("modelingDem");
}
