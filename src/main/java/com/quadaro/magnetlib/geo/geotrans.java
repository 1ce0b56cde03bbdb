/*
 * Converts points between geographic coordinates on one ellipsoid and projected map coordinates,
 * with an optional seven-parameter ellipsoid shift and an optional user calibration. convert runs
 * the forward path: ellipsoid shift when either ellipsoid code is 20, then a PROJ.4 projection
 * picked by getProjectionParameter, then calibration through the coord's parameter or
 * parameter_map. convertReverse undoes the same steps in the opposite order. Both entry points
 * store their coord in the static workCoord, which the ellipsoid and projection helpers then use,
 * so those helpers expect an entry point to have set it first. Separate helpers map projection
 * codes to a numeric code and convert angles to and from a colon/dot/slash text form.
 */
package com.quadaro.magnetlib.geo;

import com.quadaro.magnetlib.magnetLog;
import com.quadaro.magnetlib.setup.coord;
import com.jhlabs.map.Point2D;
import com.jhlabs.map.proj.Projection;
import com.jhlabs.map.proj.ProjectionFactory;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;
import java.util.Vector;

public class geotrans {

	public static final int KATEC = 1;
	public static final int GRS80 = 3;
	public static final int UTMK = 4;

	/**
	 * Shared by every caller because it is static; each convert or convertReverse call replaces
	 * it. It is passed on to Parameters7 and Ellip2Ellipsoid, and getProjectionParameter reads its
	 * selected map for codes 30010 and 30020.
	 */
	protected static coord workCoord;
	/**
	 * Stays null until setUserProjectionParams is called, and is used only for projection codes of
	 * 400000 and above.
	 */
	protected static String[] user_param;		//user-define projection parameter


	/**
	 * Returns five elements: 0 the input point, 1 the point after the optional ellipsoid shift, 2
	 * the projected point after optional calibration, 3 a convergence value, and 4 the projected
	 * point before calibration.
	 */
	public static Vector convert (coord coord, int now_ellips, int to_ellips, int now_projection, geopoint get_now, boolean limit_z_val, boolean use_calibration, boolean use_sub) {
		
		workCoord = coord;
		Vector vResult = new Vector();
		
		//get_now(wgs84)
		vResult.add(get_now); //0
		
		geopoint get_to;

		// Code 20 is the Bessel ellipsoid in getEllipCoord, so the shift runs only when Bessel is
		// the source or the target. Otherwise element 1 is the same object as element 0.
		if (now_ellips==20 || to_ellips==20) {
			//ellip converting(wgs84 --> bessel)
			get_to = convertEllipsoid (now_ellips, to_ellips, get_now);
			
			// When limit_z_val is false, the shifted height is thrown away and the input height is
			// kept.
			if (!limit_z_val) { //고도 변환 여부 체크
				get_to.setZ (get_now.getZ());
			}
			
			vResult.add(get_to); //1
		}
		else {
			get_to = get_now;
			vResult.add(get_now); //1
		}

		geopoint get_mid = convertCoordProj (now_projection, get_to);
		// Copied before calibration so that element 4 keeps the uncalibrated projected values even
		// after get_mid is replaced.
		geopoint get_mid_km = new geopoint(get_mid.x, get_mid.y, get_mid.z);

		if (use_calibration) {
			// A workCalib of 100 skips calibration even when use_calibration is true. In that case
			// elements 2 and 4 hold the same values.
			if (workCoord.workCalib != 100) {
				// User의 취향에 따라 Map/Local 좌표 모두 변환가능토록 처리
				if (use_sub) {
					get_mid = workCoord.parameter_map.transform(get_mid);		// mapview 좌표
				}
				else {
					get_mid = workCoord.parameter.transform(get_mid);			// LOCAL 좌표
				}
			}
		}
		vResult.add(get_mid); //2
				
		// Always 0.0. It is autoboxed to a Double when stored.
		double convergence = 0.0;
		vResult.add(convergence); //3
		
		//projected coordinate before calibration
		vResult.add(get_mid_km); //4
		
		return vResult;
	}

	/**
	 * Every add(0, ...) prepends, so the final order mirrors convert. Element 0 is the geographic
	 * result, 1 the inverse-projected point, 2 the input, 3 the height from the ellipsoid shift as
	 * a Double, and 4 the projected point after calibration is removed.
	 */
	public static Vector convertReverse (coord coord, int now_ellips, int to_ellips, int now_projection, geopoint get_now, boolean use_calibration, boolean use_sub) {

		workCoord = coord;
		Vector vResult = new Vector();
		
		//input coordinate
		vResult.add(0, get_now);

		if (use_calibration) {
			if (workCoord.workCalib != 100) {
				// User의 취향에 따라 Map/Local 좌표 모두 변환가능토록 처리
				if (use_sub) {
					get_now = workCoord.parameter_map.reverseTransfom(get_now);		// mapview 좌표
				}
				else {
					get_now = workCoord.parameter.reverseTransfom(get_now);			// LOCAL 좌표
				}
			}
		}

		//projected coordinate after reverse calibration
		geopoint get_cal = new geopoint(get_now.getX(), get_now.getY(), get_now.getZ());
		
		//inverse projection
		geopoint get_mid = convertReverseCoordProj (now_projection, get_now);
		// Now at index 0. The next prepend moves it to index 1.
		vResult.add(0, get_mid);

		double get_new_z;

		// Without a shift, the same inverse-projected object fills both index 0 and index 1, and
		// the reported height is 0.0.
		if (now_ellips==20 || to_ellips==20) {
			//ellip converting(bessel --> wgs84)
			geopoint get_to  = convertReverseEllipsoid (now_ellips, to_ellips, get_mid);

			// The shifted height is saved separately before the z field is overwritten.
			get_new_z = get_to.getZ();
			get_to.z = get_mid.z;
			
			vResult.add(0, get_to);

			// get_to is the object already placed in the vector, so this later assignment is what
			// callers see. Element 0 ends with the z of the calibrated input point.
			get_to.z = get_now.z;
		}
		else {
			vResult.add(0, get_mid);
			get_new_z = 0.0;
		}

		//height from the ellipsoid conversion
		vResult.add(Double.valueOf(get_new_z));
		
		vResult.add(get_cal);
		
		return vResult;
	}

	/**
	 * Builds Ellip2Ellipsoid with the target ellipsoid first and the source second, then calls its
	 * reverseTransform. It always uses the 100000 parameter set. An unknown ellipsoid code gives a
	 * null Ellipsoid from getEllipCoord.
	 */
	public static geopoint convertEllipsoid (int now_ellips, int to_ellips, geopoint get_now) {
		geopoint result = new geopoint();
		
		// The 100100 set is never chosen here.
		Parameters7 parameter = getEllipseParameter(100000);
		Ellipsoid now = getEllipCoord(now_ellips);
		Ellipsoid to = getEllipCoord(to_ellips);

		Ellip2Ellipsoid transform = new Ellip2Ellipsoid(to, now, parameter, workCoord);
		Values3 temp_v3_now = new Values3(get_now.getX(), get_now.getY(), get_now.getZ());  
		Values3 temp_v3_to = new Values3();

		transform.reverseTransform(temp_v3_now, temp_v3_to);
		
		result.x = temp_v3_to.V1;
		result.y = temp_v3_to.V2;
		result.z = temp_v3_to.V3;

		return result;
	}

	/**
	 * The parameter names are swapped relative to convertEllipsoid. convertReverse passes its own
	 * now_ellips into to_ellips, so the Ellip2Ellipsoid built here has the same argument order as
	 * in the forward call. The direction is reversed by calling transfom instead of
	 * reverseTransform.
	 */
	public static geopoint convertReverseEllipsoid (int to_ellips, int now_ellips, geopoint get_now) {

		geopoint result = new geopoint();
		
		Parameters7 parameter = getEllipseParameter(100000);
		Ellipsoid now = getEllipCoord(now_ellips);
		Ellipsoid to = getEllipCoord(to_ellips);
		Ellip2Ellipsoid transform = new Ellip2Ellipsoid(now, to, parameter, workCoord);

		Values3 temp_v3_now = new Values3(get_now.getX(), get_now.getY(), get_now.getZ());  
		Values3 temp_v3_to = new Values3();

		transform.transfom(temp_v3_now, temp_v3_to);

		result.x = temp_v3_to.V1;
		result.y = temp_v3_to.V2;
		result.z = temp_v3_to.V3;

		return result;
	}
	
	/**
	 * Each case builds an Ellipsoid from a semi-major axis in metres and a flattening. Any code
	 * other than 10, 20, 30 or 40 returns null.
	 */
	public static Ellipsoid getEllipCoord (int datum) {
        
        Ellipsoid tempCoord = null;
                
        switch(datum) {
        case 10:        // GRS80
                // It shares the semi-major axis with the WGS84 case and differs from it only in
                // the flattening.
                tempCoord = new Ellipsoid(6.378137E06, 0.003352810681182319);
                break;
        case 20:        // Bessel 1841
                tempCoord = new Ellipsoid(6.377397155E06, 0.0033427731799399794);
                break;
        case 30:        // WGS84
                tempCoord = new Ellipsoid(6.378137E06, 0.0033528106647474805);
                break;
        case 40:        // sphere
                // A flattening of 0 makes both axes equal.
                tempCoord = new Ellipsoid(6.378137E06, 0.0);
                break;
        }
        
        return tempCoord;

	}

	/**
	 * Creates a new Projection from the PROJ.4 strings on every call, with no caching. Only x and
	 * y are projected.
	 */
	public static geopoint convertCoordProj (int now_projection, geopoint get_now) {
		geopoint result = new geopoint();
		
		String[] param = getProjectionParameter(now_projection);
		Projection pj = ProjectionFactory.fromPROJ4Specification(param);
		Point2D.Double dst = new Point2D.Double();
		Point2D.Double src = new Point2D.Double();
		// axis order is swapped: geopoint.x is northing/latitude
		src.x = get_now.getY();
		src.y = get_now.getX();
		pj.transform(src, dst);
		result.x = dst.y;
		result.y = dst.x;
		// Height is copied through unchanged by the projection.
		result.z = get_now.getZ();

		return result;
	}

	/**
	 * The inverse of convertCoordProj, with the same axis swap and the same pass-through of z.
	 */
	public static geopoint convertReverseCoordProj (int now_projection, geopoint get_now) {
		geopoint result = new geopoint();
                
        String[] param = getProjectionParameter(now_projection);
        Projection pj = ProjectionFactory.fromPROJ4Specification(param);
        Point2D.Double dst = new Point2D.Double();
        Point2D.Double src = new Point2D.Double();
        src.x = get_now.getY();
        src.y = get_now.getX();
        // inverseTransform turns projected x/y back into geographic values in dst.
        pj.inverseTransform(src, dst);
        result.x = dst.y;
        result.y = dst.x;
        result.z = get_now.getZ();
        
		return result;
	}
		

	/**
	 * Returns seven values, of which the first three are labelled as metres, together with the
	 * shared workCoord. Any code other than 100000 or 100100 returns null.
	 */
	public static Parameters7 getEllipseParameter (int datum) {
        
        Parameters7 tempParam = null;
                
        switch(datum) {
                case 100000:
                        tempParam = new Parameters7(-115.8,              //! [m]
                                                            474.99,              //! [m]
                                                            674.11,              //! [m]
                                                            -1.16,
                                                            2.31,
                                                            1.63,
                                                            6.43, workCoord);
                        break;
                case 100100:
                        tempParam = new Parameters7(-145.907,              //! [m]
                                                            505.034,              //! [m]
                                                            685.756,              //! [m]
                                                            -1.162,
                                                            2.347,
                                                            1.592,
                                                            6.342, workCoord);
                        break;
         }
                
         return tempParam;
                
	}	

	/**
	 * Keeps the caller's array reference rather than a copy and returns that same array. Later
	 * changes the caller makes to the array therefore reach getProjectionParameter.
	 */
	public static String[] setUserProjectionParams (String[] userparam) {

		user_param = userparam;
		
		return userparam;
	}
	
	public static String printSampleProjectParams() {
		String params[] = { "+proj=utm",
				"+zone=51",
				"+ellps=WGS84", 
				"+datum=WGS84",
				"+unit=m" };
		
		return params.toString();
	}
	
	/**
	 * Returns PROJ.4 argument strings for a projection code, or null when a code of 400000 or
	 * above has no user parameters, or when the code is unknown.
	 */
	public static String[] getProjectionParameter (int now_projection) {

		String[] param = null;

		// 기본 투영법은 현재 선택된 지도 투영법으로 대체
		if ((now_projection == 30010) || (now_projection == 30020)) {
			// The substitution happens once: the selected map code goes through the branches below
			// without being checked again for 30010 or 30020.
			now_projection = workCoord.workMap.getMapSelected();
		}
		
		// 400k 이상일때는 user-define 설정 method를 통해서 parameter설정이 된 정보를 사용한다.
		if (now_projection >= 400000 ) {
			// set User Custom Param
			if(user_param != null) {
				// Whatever array was last passed to setUserProjectionParams is used for every code
				// of 400000 and above.
				param = user_param;
			}
			else {
				// Only logs a message; param stays null and is returned as null.
				magnetLog.d( " ############## ##########################################################  ##############");
				magnetLog.d( " ############## User Define Projection Parameter ERROR - not SET !!!!!!!!   ##############");
				magnetLog.d( " ############## ##########################################################  ##############");
			}
		}
		else {
			switch (now_projection) {    		
			// The codes come in pairs. Codes ending in 10 use GRS80 with a false northing of
			// 600000. Codes ending in 20 use Bessel, a central meridian slightly east of the GRS80
			// one, and a false northing of 500000.
			case 10210:
				String[] PARAM_USTM_WEST = { "+proj=tmerc", 
						"+lat_0=38N",
						"+lon_0=125E",
						"+k=1",
						"+x_0=200000",
						"+y_0=600000",
						"+ellps=GRS80",
						"+unit=m" };
				
				param = PARAM_USTM_WEST;
				break;
				
			case 10220:
				String[] PARAM_KTM_WEST = { "+proj=tmerc", 
						"+lat_0=38N",
						"+lon_0=125.0028902777778E",
						"+k=1",
						"+x_0=200000",
						"+y_0=500000",
						"+ellps=bessel",
						"+unit=m" };
				
				param = PARAM_KTM_WEST;
				break;
				
			case 10310:
				String[] PARAM_USTM_CENTRAL = { "+proj=tmerc", 
						"+lat_0=38N",
						"+lon_0=127E",
						"+k=1",
						"+x_0=200000",
						"+y_0=600000",
						"+ellps=GRS80",
						"+unit=m" };

				param = PARAM_USTM_CENTRAL;
				break;
				
			case 10320:
				String[] PARAM_KTM_CENTRAL = { "+proj=tmerc", 
						"+lat_0=38N",
						"+lon_0=127.0028902777778E",
						"+k=1",
						"+x_0=200000",
						"+y_0=500000",
						"+ellps=bessel",
						"+unit=m" };

				param = PARAM_KTM_CENTRAL;
				break;
				
			case 10410:
				String[] PARAM_USTM_CETRAL_EAST = { "+proj=tmerc", 
						"+lat_0=38N",
						"+lon_0=129E",
						"+k=1",
						"+x_0=200000",
						"+y_0=600000",
						"+ellps=GRS80",
						"+unit=m" };

				param = PARAM_USTM_CETRAL_EAST;
				break;
				
			case 10420:
				String[] PARAM_KTM_CETRAL_EAST = { "+proj=tmerc", 
						"+lat_0=38N",
						"+lon_0=129.0028902777778E",
						"+k=1",
						"+x_0=200000",
						"+y_0=500000",
						"+ellps=bessel",
						"+unit=m" };

				param = PARAM_KTM_CETRAL_EAST;
				break;
				
			case 10510:
				String[] PARAM_USTM_EAST = { "+proj=tmerc", 
						"+lat_0=38N",
						"+lon_0=131E",
						"+k=1",
						"+x_0=200000",
						"+y_0=600000",
						"+ellps=GRS80",
						"+unit=m" };
				
				param = PARAM_USTM_EAST;
				break;
				
			case 10520:
				String[] PARAM_KTM_EAST = { "+proj=tmerc", 
						"+lat_0=38N",
						"+lon_0=131.0028902777778E",
						"+k=1",
						"+x_0=200000",
						"+y_0=500000",
						"+ellps=bessel",
						"+unit=m" };

				param = PARAM_KTM_EAST;
				break;
				
			case 10620:
				String[] PARAM_KTM_JEJU = { "+proj=tmerc", 
						"+lat_0=38N",
						"+lon_0=127.0028902777778E",
						"+k=1",
						"+x_0=200000",
						"+y_0=550000",
						"+ellps=bessel",
						"+unit=m" };

				param = PARAM_KTM_JEJU;
				break;
				
			case 10830:
				
				String[] PARAM_UTM_ZONE51 = { "+proj=utm", 
						"+zone=51",
						"+ellps=WGS84", 
						"+datum=WGS84",
						"+unit=m"};
				
				param = PARAM_UTM_ZONE51;
				break;

			case 10930:
				
				String[] PARAM_UTM_ZONE52 = { "+proj=utm", 
						"+zone=52",
						"+ellps=WGS84", 
						"+datum=WGS84",
						"+unit=m"};
				
				param = PARAM_UTM_ZONE52;
				break;

			case 11030:
				
				String[] PARAM_UTM_ZONE53 = { "+proj=utm", 
						"+zone=53",
						"+ellps=WGS84", 
						"+datum=WGS84",
						"+unit=m"};
				
				param = PARAM_UTM_ZONE53;
				break;

			case 11130:
				
				String[] PARAM_UTM_ZONE54 = { "+proj=utm", 
						"+zone=54",
						"+ellps=WGS84", 
						"+datum=WGS84",
						"+unit=m"};
				
				param = PARAM_UTM_ZONE54;
				break;

			case 11230:
				
				String[] PARAM_UTM_ZONE55 = { "+proj=utm", 
						"+zone=55",
						"+ellps=WGS84", 
						"+datum=WGS84",
						"+unit=m"};
				
				param = PARAM_UTM_ZONE55;
				break;
				
			case 20310:
				String[] PARAM_UTMK = { "+proj=tmerc", 
						"+lat_0=38N",
						"+lon_0=127.5E",
						"+k=0.9996",
						"+x_0=1000000",
						"+y_0=2000000",
						"+ellps=GRS80",
						"+unit=m" };
				
				param = PARAM_UTMK;
				break;
				
			// Two codes share one definition here, but getESRIParameter maps 150900 to a code and
			// 100000 to 0.
			case 100000:
			case 150900:
				
				String[] PARAM_GRS80 = { "+proj=tmerc", 
						"+lat_0=38N",
						"+lon_0=127E",
						"+k=1",
						"+x_0=200000",
						"+y_0=500000",
						"+ellps=GRS80",
						"+unit=m" };
				
				param = PARAM_GRS80;
				break;
				
			case 150700:
				String[] PARAM_BESSEL_UTMK = { "+proj=tmerc", 
						"+lat_0=38N",
						"+lon_0=127.5E",
						"+k=0.9996",
						"+x_0=1000000",
						"+y_0=2000000",
						"+ellps=bessel",
						"+unit=m" };
				
				param = PARAM_BESSEL_UTMK;
				break;
				
			case 150800:
				String[] PARAM_GRS80_WEST = { "+proj=tmerc", 
						"+lat_0=38N",
						"+lon_0=125E",
						"+k=1",
						"+x_0=200000",
						"+y_0=500000",
						"+ellps=GRS80",
						"+unit=m" };
				
				param = PARAM_GRS80_WEST;
				break;
				
			case 151000:
				String[] PARAM_GRS80_JEJU = { "+proj=tmerc", 
						"+lat_0=38N",
						"+lon_0=127E",
						"+k=1",
						"+x_0=200000",
						"+y_0=550000",
						"+ellps=GRS80",
						"+unit=m" };
				
				param = PARAM_GRS80_JEJU;
				break;
				
			case 151100:
				String[] PARAM_GRS80_EAST = { "+proj=tmerc", 
						"+lat_0=38N",
						"+lon_0=129E",
						"+k=1",
						"+x_0=200000",
						"+y_0=500000",
						"+ellps=GRS80",
						"+unit=m" };
				
				param = PARAM_GRS80_EAST;
				break;
				
			case 151200:
				String[] PARAM_GRS80_EAST_SEA = { "+proj=tmerc", 
						"+lat_0=38N",
						"+lon_0=131E",
						"+k=1",
						"+x_0=200000",
						"+y_0=500000",
						"+ellps=GRS80",
						"+unit=m" };
				
				param = PARAM_GRS80_EAST_SEA;
				break;
				
			case 160900:
				
				// Setting a equal to b gives a sphere of radius 6378137 m, not the WGS84
				// ellipsoid.
				String[] PARAM_MERCATOR_GLB = { "+proj=merc", 
						                        "+a=6378137",
						                        "+b=6378137",
						                        "+lat_ts=0.0N",
						                        "+lon_0=0.0E",
						                        "+k=1.0",
						                        "+x_0=0",
						                        "+y_0=0",
						                        "+unit=m" };
                param = PARAM_MERCATOR_GLB;
				break;
				
			// Unknown codes, including 30000, which has a code in getESRIParameter, fall through
			// to null.
			default:
				param = null;
				break;
			}      
		}

		return param;
	}

	/**
	 * Example: "-0:30.0/0" splits into ["-0", "30", "0", "0"], giving 0 + 30/60 + 0 = 0.5. The
	 * sign is then taken from the text "-0", so the result is -0.5 even though the parsed degree
	 * value is zero.
	 */
	public static double DMSToDegree(String DMS) {
		double result;

		// Accepts ':', '.', '/' and '|' as separators, so "127:30.15/5" splits into [127, 30, 15,
		// 5], with seconds read as 15.5. Fewer than four parts throws
		// ArrayIndexOutOfBoundsException. A leading '-' on the degree part negates the whole
		// angle.
		String[] split = DMS.split("[:|.|/]");

		double dd = Math.abs(Integer.parseInt(split[0]));
		// Minutes are parsed with Integer.parseInt, so a minute part with a fraction would throw
		// NumberFormatException.
		double mm = Integer.parseInt(split[1]);
		double ss = Double.parseDouble(split[2] + "." + split[3]);

		result = dd + (mm / 60) + (ss / 3600);
		if (split[0].startsWith("-")) {
			result = -result;
		}

		return result;
	}

	/**
	 * Writes degrees, minutes and seconds as "d:m.s/fff", with seconds held to three decimals.
	 * Example: 127.5 gives dd 127, then 0.5 * 60 = 30 minutes with nothing left, and formats as
	 * "127:30.0/000". DMSToDegree reads this back as 127.5.
	 */
	public static String DegreeToDMS(double Degree) {
		StringBuffer result = new StringBuffer();

		// The sign is written once in front, and the rest is worked on the absolute value, so
		// -0.25 becomes "-0:15.0/000".
		if (Math.signum(Degree) == -1) {
			result.append("-");
		}

		double absDecimal = Math.abs(Degree);

		// The int cast truncates, which here is the same as a floor because absDecimal is not
		// negative.
		int dd = (int) absDecimal;
		double rest = absDecimal - dd;

		rest *= 60;
		int mm = (int) rest;
		rest -= mm;

		rest *= 60;
		// Rounds first, then carries. 59.9996 seconds rounds to 60.000, becomes 0 seconds, and
		// adds a minute, which may carry on into degrees. Both formats use a '.' decimal
		// separator: the rounding is parsed back with Double.valueOf, and the '.' of the seconds
		// becomes the '/' that DMSToDegree splits on.
		double rounded =  Double.valueOf(new DecimalFormat("0.000", new DecimalFormatSymbols(Locale.US)).format(rest));
		if(rounded >= 60) {
			rounded = rounded - 60;
			mm++;
			if(mm >= 60) {
				mm = mm - 60;
				dd++;
			}
		}

		String strounded = new DecimalFormat("0.000", new DecimalFormatSymbols(Locale.US)).format(rounded).replace(".", "/");

		// The '.' between minutes and seconds, and the '/' inside the seconds, are the separators
		// DMSToDegree splits on.
		result.append(dd).append(":").append(mm).append(".").append(strounded);

		return result.toString();
	}

	//mapview projection에 따른 esri parameter 적용
	public static int getESRIParameter (int mapview_projection) {

		int esriEsriCode = 0;

		// Returns a numeric code for each projection code, or 0 for anything unlisted. This
		// includes 100000, 30010, 30020 and user codes of 400000 and above.
		switch (mapview_projection) {    		
		case 10210:
			esriEsriCode = 5185;

			break;
			
		case 10220:
			esriEsriCode = 5173;

			break;
			
		case 10310:
			esriEsriCode = 5186;

			break;
			
		case 10320:
			esriEsriCode = 5174;

			break;
			
		case 10410:
			esriEsriCode = 5187;

			break;
			
		case 10420:
			esriEsriCode = 5176;

			break;
			
		case 10510:
			esriEsriCode = 5188;

			break;
			
		case 10520:
			esriEsriCode = 5177;

			break;
			
		case 10620:
			esriEsriCode = 5175;

			break;
			
		case 10830:
			esriEsriCode = 32651;

			break;

		case 10930:
			esriEsriCode = 32652;

			break;

		case 11030:
			esriEsriCode = 32653;

			break;

		case 11130:
			esriEsriCode = 32654;

			break;

		case 11230:
			esriEsriCode = 32655;

			break;
			
		case 20310:
			esriEsriCode = 5179;

			break;
			
		// 30000 has no PROJ.4 entry in getProjectionParameter, but it does get a code here.
		case 30000:
			esriEsriCode = 4326;

			break;   
			
		case 150700:
			esriEsriCode = 5178;

			break;
			
		case 150800:
			esriEsriCode = 5180;

			break;
			
		case 150900:
			esriEsriCode = 5181;

			break;
			
		case 151000:
			esriEsriCode = 5182;

			break;
			
		case 151100:
			esriEsriCode = 5183;

			break;
			
		case 151200:
			esriEsriCode = 5184;

			break;
			
		case 160900:
			esriEsriCode = 900913;

			break;

		default:
			esriEsriCode = 0;
			break;
		}	
		      
		return esriEsriCode;
	}
}
