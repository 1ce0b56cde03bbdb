package com.quadaro.fisdrone.utility;

import com.quadaro.fisdrone.entity.jijeog.PolaAddressCtprvnVO;
import com.quadaro.fisdrone.entity.jijeog.PolaAddressEmdVO;
import com.quadaro.fisdrone.entity.jijeog.PolaAddressLiVO;
import com.quadaro.fisdrone.entity.jijeog.PolaAddressSigVO;
import com.quadaro.fisdrone.view.measure.data.CalibrationFile;
import com.quadaro.fisdrone.view.measure.data.DogeunjeomVO;

import org.json.JSONArray;

import java.util.Vector;

/**
 * Values shared between the map, layer and search screens: the downloaded public layers, the
 * address chosen last, the map centre and the inputs of the location search.
 */
public class PolaGlobal {

	/* public layers downloaded last (administrative, cadastral, contour) */
	public static JSONArray adminJsonArray = null;
	public static JSONArray jijeogJsonArray = null;
	public static JSONArray contourJsonArray = null;

	/* reference points (dogeunjeom) found last */
	public static JSONArray dogeunjeomJsonArray = null;
	public static Vector<DogeunjeomVO> dogeunjeomVOVector = new Vector<>();

	/* address chosen last: province, city, town, village */
	public static PolaAddressCtprvnVO resultCtprvnVO = null;
	public static PolaAddressSigVO resultSigVO = null;
	public static PolaAddressEmdVO resultEmdVO = null;
	public static PolaAddressLiVO resultLiVO = null;

	/* centre of the map view and of the plane coordinates */
	public static double center_map_n = 0.0;
	public static double center_map_e = 0.0;
	public static double center_coord_n = 0.0;
	public static double center_coord_e = 0.0;

	/* inputs of the location search, kept between openings */
	public static int last_select_type = 0;
	public static String tmp_lat = "0";
	public static String tmp_lon = "0";
	public static String tmp_lat_d = "0";
	public static String tmp_lat_m = "0";
	public static String tmp_lat_s = "0";
	public static String tmp_lon_d = "0";
	public static String tmp_lon_m = "0";
	public static String tmp_lon_s = "0";
	public static String tmp_xn = "0";
	public static String tmp_ye = "0";

	/** Calibration files read for the map. */
	public static Vector<CalibrationFile> vecCalibration = new Vector<>();

	/** Position of the image chosen in the flight image analysis list (-1: none). */
	public static int selectFlyImgPosIdx = -1;
}
