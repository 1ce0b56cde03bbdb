/*
 * Angle and alignment geometry helpers that work in packed degree-minute-second form, DD.MMSS. Hms
 * packs decimal degrees and Dms unpacks them. The trig, azimuth and angle-sum routines unpack
 * their angle inputs and pack their angle outputs, so callers always pass and receive packed
 * angles. The spiral and curve methods build on these: each computes an offset (a series point or
 * a chord), rotates it by a start azimuth, and returns one coordinate or the new azimuth.
 */
package com.quadaro.fisdrone.utility.clothoid;

public class dxfUtil {

	public static double Pi = 3.14159265358979;

	/**
	 * Hms and Dms use these fields as scratch, so every call overwrites them and they hold nothing
	 * between calls.
	 */
	private double ddd;
	private double mmm;
	private double min;
	private double sss;
	private double cm;

	/**
	 * Packs decimal degrees, e.g. 30.2575: ddd 30, mmm 0.1545, min 0.15, sss 0.0027, giving
	 * 30.1527, that is 30°15'27".
	 */
	public double Hms(double h) { //Dms -> Hms 변환
		ddd = (int) (h);
		mmm = ((h - ddd) * 0.6);
		min = (int)(mmm*100)/100.0;
		sss = ((mmm - min) * 0.6);
		return  ddd + min + sss;
	}
	/**
	 * Unpacks DD.MMSS into decimal degrees, e.g. 30.1527 gives 30 + 0.15/0.6 + 0.0027/0.36 =
	 * 30.2575; the check below adds one hundredth of a unit when r*100 truncates just under its
	 * true value, so 30.3 still yields 30.5.
	 */
	public double Dms(double r) { //Hms -> Dms 
		ddd = (int) (r);
		mmm = (int)(r * 100);
		if (Math.abs(mmm + Math.signum(r)) / 100.0 <= Math.abs(r)) mmm += Math.signum(r);
		mmm = mmm / 100.0;
		min = (mmm - ddd)/0.6;
		sss = (r - mmm)/0.36;
		return  ddd + min + sss;
	}
	
	public double HmsPlus(double a, double b) {
		return  Hms(Dms(a) + Dms(b));
	}
	
	public double HmsMinus(double a, double b) {
		// Subtracts in decimal degrees and packs the absolute difference, then restores the sign,
		// because Hms truncates toward zero and would mishandle negatives.
		return  Math.signum(Dms(a) - Dms(b)) * Hms(Math.abs(Dms(a) - Dms(b)));
	}
	
	public double MySin(double x) {
		return Math.sin(dxfUtil.Pi / 180 * Dms(x));
	}
	
	public double MyCos(double x) {
		return Math.cos(dxfUtil.Pi / 180 * Dms(x));
	}
	
	public double MyTan(double x) {
		return Math.tan(dxfUtil.Pi / 180 * Dms(x));
	}
	
	/**
	 * Arccos computed as atan(-x/sqrt(1-x²)) + π/2; at x = 1 the division gives -Infinity, atan
	 * gives -π/2 and the result is 0, while x = -1 gives 180.
	 */
	public double MyAcos(double x){
		return  Hms(180 / dxfUtil.Pi * ( Math.atan (- x / Math.sqrt(-x * x + 1)) + Math.atan(1) * 2 ));
	}
	
	public double MyAsin(double x) {
		return Hms(180 / dxfUtil.Pi * Math.atan(x / Math.sqrt(-x * x + 1)));
	}
	
	public double MyAtan(double x) {
		return Hms(180 / dxfUtil.Pi * Math.atan(x));
	}
	
	public double Distance(double x, double y) {
		return   Math.sqrt (Math.pow(x, 2) + Math.pow(y, 2));
	}
	
	/**
	 * Angle of (x, y) from the +x axis: y = 1 gives 90 and y = -1 gives 360 - 90 = 270; the origin
	 * returns 0 instead of dividing by zero.
	 */
	public double Azimuth(double x, double y) {
		double tmp = 0;
		if (y < 0) {
			tmp = Hms( 360 - Dms(MyAcos( x / Math.sqrt ( Math.pow (x, 2) + Math.pow (y, 2) ))));
		} else {
			if (Math.sqrt (Math.pow (x, 2) + Math.pow (y, 2)) ==0) {
				tmp = 0;
			} else {
				tmp = MyAcos( x / Math.sqrt ( Math.pow (x, 2) + Math.pow (y, 2) ));
			}
		} 
		
		return tmp;
	}
	
	public  double PolarX(double l, double az) {
		return l * MyCos(az);
	}
	
	public  double PolarY(double l, double az) {
		return l * MySin(az);
	}
	
	/**
	 * Intersects the line through (x1,y1) at ang1 with the line through (x2,y2) at ang2 by solving
	 * y1 + (x-x1)·tan1 = y2 + (x-x2)·tan2 for x; parallel angles make the divisor zero.
	 */
	public double LLcXAng(double x1, double y1, double ang1, double x2, double y2, double ang2) {
		return x2 + ((y2 - y1 )+ (x1 -x2) * MyTan(ang1)) / (MyTan(ang1) - MyTan(ang2));
	}
	
	public double LLcYAng(double x1, double y1, double ang1, double x2, double y2, double ang2) {
		// Uses the same offset from x2 as LLcXAng and moves along the second line, so the two
		// methods together give one intersection point.
		return y2 + ((((y2 - y1 )+ (x1 -x2) * MyTan(ang1)) / (MyTan(ang1) - MyTan(ang2))+ x2 - x2) * MyTan(ang2)); 
	}
	
	/**
	 * Evaluates the clothoid series with r in the length role and Ith = lcr²/r in the radius role,
	 * then rotates the series point by stang plus its own angle, mirrored by the sign of lcr.
	 */
	public double SpirX(double lcr, double r, double stang) {
		double USpirX1, USpirY1, SpirX1, Ith; 
			
		Ith = (Math.pow(lcr, 2)) / r;
		USpirX1 = r * (1 - (Math.pow(r, 2)) / ((40 * Math.pow(Ith, 2))) + (Math.pow(r, 4)) / (3456 * Math.pow(Ith, 4)) - (Math.pow(r, 6)) / (599040 * Math.pow(Ith, 6)));
		USpirY1 = (	(Math.pow(r, 2)) / (6 * Ith)) * (1 - (Math.pow(r, 2)) / (56 * Math.pow(Ith, 2)) + (Math.pow(r, 4)) / (7040 * Math.pow(Ith, 4)) - (Math.pow(r, 6)) / (1612800 * Math.pow(Ith, 6)));

		SpirX1 = Distance(USpirX1, USpirY1) * MyCos(HmsPlus(stang, Math.signum(lcr)*MyAtan(USpirY1 / USpirX1)));
		return SpirX1;
	}
	public double SpirY(double lcr, double r, double stang) {
		double USpirX1, USpirY1, SpirY1, Ith; 
			
			Ith = (Math.pow(lcr, 2)) / r;
			USpirX1 = r * (1 - (Math.pow(r, 2)) / ((40 * Math.pow(Ith, 2))) + (Math.pow(r, 4)) / (3456 * Math.pow(Ith, 4)) - (Math.pow(r, 6)) / (599040 * Math.pow(Ith, 6)));
			USpirY1 = (	(Math.pow(r, 2)) / (6 * Ith)) * (1 - (Math.pow(r, 2)) / (56 * Math.pow(Ith, 2)) + (Math.pow(r, 4)) / (7040 * Math.pow(Ith, 4)) - (Math.pow(r, 6)) / (1612800 * Math.pow(Ith, 6)));
			
		SpirY1 = Distance(USpirX1, USpirY1) * MySin(HmsPlus(stang, Math.signum(lcr)*MyAtan(USpirY1 / USpirX1)));

		return SpirY1;
	}


	/**
	 * The tangent turn is r/(2·Ith) radians expressed in degrees, packed, then added to stang with
	 * the sign of lcr.
	 */
	public double SpirAz(double lcr, double r, double stang) {
		double ibcSpir; 
		    ibcSpir = 180 * r / (dxfUtil.Pi * 2 * Math.pow(lcr, 2) / r);
		return  HmsPlus(stang, Math.signum(lcr)*Hms(ibcSpir));
	}


	/**
	 * The chord length is 2r·sin(h/2r), and its direction is stang plus half the central angle,
	 * h·90/(πr) degrees.
	 */
	public double CurvX(double r, double h, double stang) {
	double ibcChd, ibcCurv; 
	    ibcChd = 2 * r * Math.sin((h)/(2 * r));
	    ibcCurv = h * 90 / (dxfUtil.Pi * r);
		return  ibcChd * MyCos(HmsPlus(stang, Hms(ibcCurv)));
	}
	public double CurvY(double r, double h, double stang) {
		double ibcChd, ibcCurv; 
		    ibcChd = 2 * r * Math.sin((h)/(2 * r));
		    ibcCurv = h * 90 / (dxfUtil.Pi * r);
		return  ibcChd * MySin(HmsPlus(stang, Hms(ibcCurv)));
	}
	
	/**
	 * Uses the full central angle h·180/(πr), twice the chord deflection used by CurvX and CurvY.
	 */
	public double CurvAZ(double r, double h, double stang) {
		double ibcCurv; 
		    ibcCurv = h * 180 / (dxfUtil.Pi * r);
		return  HmsPlus(stang, Hms(ibcCurv));
	}
	
	/**
	 * Subtracts the series point of length lth (radius role l1 = SpirL1²/lth) from that of length
	 * Ith1 (radius SpirR), then rotates it by SpirSt plus atan(X/Y) minus t2, where t2 is 90° less
	 * the tangent angle at Ith1.
	 */
	public double SiprX(double SpirR, double SpirL1, double spirLc1, double SpirSt) {
		double USpirX1, USpirY1, SUSpirX2, SUSpirY2, SpirX1, Ith1, l1, lth, t1, t2; 
		
		    SpirR = Math.abs(SpirR);
		    Ith1 = (Math.pow(SpirL1, 2))/SpirR;    
		    
		    // When the lengths match, lth gets a tiny value instead of zero so that l1 =
		    // SpirL1²/lth stays finite.
		    if(Ith1 == spirLc1) {
		        lth = 0.000000000001; //곧 CURVE
		    } else { //spir
		        lth = Ith1 - spirLc1;
		    }
		    l1 = (Math.pow(SpirL1, 2))/lth;
		    
		    
		    USpirX1 = Ith1 * (1 - (Math.pow(Ith1, 2)) / ((40 * Math.pow(SpirR, 2))) + (Math.pow(Ith1, 4)) / (3456 * Math.pow(SpirR, 4)) - (Math.pow(Ith1, 6)) / (599040 * Math.pow(SpirR, 6)));
		    USpirY1 = ((Math.pow(Ith1, 2)) / (6 * SpirR)) * (1 - (Math.pow(Ith1, 2)) / (56 * Math.pow(SpirR, 2)) + (Math.pow(Ith1, 4)) / (7040 * Math.pow(SpirR, 4)) - (Math.pow(Ith1, 6)) / (1612800 * Math.pow(SpirR, 6)));
		    
		    SUSpirX2 = lth * (1 - (Math.pow(lth, 2)) / ((40 * Math.pow(l1, 2))) + (Math.pow(lth, 4)) / (3456 * Math.pow(l1, 4)) - (Math.pow(lth, 6)) / (599040 * Math.pow(l1, 6)));
		    SUSpirY2 = ((Math.pow(lth, 2)) / (6 * l1)) * (1 - (Math.pow(lth, 2)) / (56 * Math.pow(l1, 2)) + (Math.pow(lth, 4)) / (7040 * Math.pow(l1, 4)) - (Math.pow(lth, 6)) / (1612800 * Math.pow(l1, 6)));
		    
		    t1 = Hms(Ith1 * 180 / (dxfUtil.Pi * 2 * SpirR));
		    t2 = HmsMinus(90, t1);
		    
		    USpirX1 = USpirX1 - SUSpirX2;
		    USpirY1 = USpirY1 - SUSpirY2;
		    
		    SpirX1 = Distance(USpirX1, USpirY1) * MyCos(HmsPlus(SpirSt, Math.signum(SpirL1)*(HmsMinus(MyAtan(USpirX1 / USpirY1), t2))));
		    
		return SpirX1;
	}

	
	public double SiprY(double SpirR, double SpirL1, double spirLc1, double SpirSt) {
		double USpirX1, USpirY1, SUSpirX2, SUSpirY2, SpirY1, Ith1, l1, lth, t1, t2; 
		
		SpirR = Math.abs(SpirR);
	    Ith1 = (Math.pow(SpirL1, 2))/SpirR;    
	    
	    if(Ith1 == spirLc1) {
	        lth = 0.000000000001; //곧 CURVE
	    } else { //spir
	        lth = Ith1 - spirLc1;
	    }
	    l1 = (Math.pow(SpirL1, 2))/lth;
	    
	    
	    USpirX1 = Ith1 * (1 - (Math.pow(Ith1, 2)) / ((40 * Math.pow(SpirR, 2))) + (Math.pow(Ith1, 4)) / (3456 * Math.pow(SpirR, 4)) - (Math.pow(Ith1, 6)) / (599040 * Math.pow(SpirR, 6)));
	    USpirY1 = ((Math.pow(Ith1, 2)) / (6 * SpirR)) * (1 - (Math.pow(Ith1, 2)) / (56 * Math.pow(SpirR, 2)) + (Math.pow(Ith1, 4)) / (7040 * Math.pow(SpirR, 4)) - (Math.pow(Ith1, 6)) / (1612800 * Math.pow(SpirR, 6)));
	    
	    SUSpirX2 = lth * (1 - (Math.pow(lth, 2)) / ((40 * Math.pow(l1, 2))) + (Math.pow(lth, 4)) / (3456 * Math.pow(l1, 4)) - (Math.pow(lth, 6)) / (599040 * Math.pow(l1, 6)));
	    SUSpirY2 = ((Math.pow(lth, 2)) / (6 * l1)) * (1 - (Math.pow(lth, 2)) / (56 * Math.pow(l1, 2)) + (Math.pow(lth, 4)) / (7040 * Math.pow(l1, 4)) - (Math.pow(lth, 6)) / (1612800 * Math.pow(l1, 6)));
	    
	    t1 = Hms(Ith1 * 180 / (dxfUtil.Pi * 2 * SpirR));
	    t2 = HmsMinus(90, t1);
	    
	    USpirX1 = USpirX1 - SUSpirX2;
	    USpirY1 = USpirY1 - SUSpirY2;	    
	    
	    SpirY1 = Distance(USpirX1, USpirY1) * MySin(HmsPlus(SpirSt, Math.signum(SpirL1)*(HmsMinus(MyAtan(USpirX1 / USpirY1), t2))));
		
		return SpirY1;
	}
	
	/**
	 * Returns SpirSt plus the difference between the tangent angles at Ith1 and at lth, with the
	 * sign of SpirL1.
	 */
	public double SiprAz(double SpirR, double SpirL1, double spirLc1, double SpirSt) {
		double Ith1, lth, SpiralHmsAz1, spiralHmsAz2; 
		
		SpirR = Math.abs(SpirR);
	    Ith1 = (Math.pow(SpirL1, 2))/SpirR;    
	    
	    if(Ith1 == spirLc1) {
	        lth = 0.000000000001; //곧 CURVE
	    } else { //spir
	        lth = Ith1 - spirLc1;
	    }
	    
	    SpiralHmsAz1 = Hms(Ith1 * 180 / (dxfUtil.Pi * 2 * SpirR));  
	    spiralHmsAz2 = Hms(180 * lth / (dxfUtil.Pi * 2 * Math.pow(SpirL1, 2) / lth));          
	    
	    return  HmsPlus( SpirSt,(Math.signum(SpirL1)*(HmsMinus(SpiralHmsAz1,spiralHmsAz2))));
		
	}
	
	/**
	 * Comparison is done by subtraction; on a tie MyMax returns a and MyMin returns b, which are
	 * equal values.
	 */
	public double MyMax(double a, double b) {
		return ((a-b) >= 0) ? a : b;
	}

	public double MyMin(double a, double b) {
		return ((a-b) >= 0) ? b : a;
	}
	
}
