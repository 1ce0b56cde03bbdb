/*
 * Provides plane geometry and display helpers for flight routes made of PdcLocation3D points. The
 * polygon centroid and the rotation matrices feed getOuterRect. getOuterRect turns the points by
 * the drawing angle about a centre, takes their axis-aligned box and turns its corners back,
 * giving a box aligned with the drawing. calcLengthAndTime picks the route points from a
 * PdcFlightDomain, sums 2D segment lengths and estimates flight time, and getTimeStr and
 * getLengthStr format those numbers for display. Many helpers return null, or the input unchanged,
 * on null or failing input instead of throwing.
 */
package com.quadaro.fisdrone.utility;

import android.app.Activity;

import com.quadaro.fisdrone.SmartMGApplication;
import com.quadaro.fisdrone.utility.ConstantValue.ConstantValueBase;
import com.quadaro.magnetlib.job.measurepoint;
import com.quadaro.magnetlib.job.workinfo;
import com.quadaro.magnetlib.pdc.PdcPointInfo;
import com.quadaro.polarisms.R;
import com.quadaro.polarisms.entity.pdc.PdcFlightDomain;
import com.quadaro.polarisms.entity.pdc.PdcLocation3D;

import java.util.Vector;

public class UtilCalc {
		
	/**
	 * 폴리곤의 중심점(무게중심)을 구한다.
	 * @param thePolygon
	 * @return
	 */
	public static PdcLocation3D getCenterPolygon(Vector<PdcLocation3D> thePolygon) {
		// Empty input gives null, a single point is returned as is, and two points give their
		// midpoint, because the area formula below needs a polygon.
		if(thePolygon == null || thePolygon.size() <= 0) {
			return null;
		} else if(thePolygon.size() == 1) {
			return thePolygon.get(0);
		} else if(thePolygon.size() == 2) {
			double centroidX = (thePolygon.get(0).getX() + thePolygon.get(1).getX()) / 2;
			double centroidY = (thePolygon.get(0).getY() + thePolygon.get(1).getY()) / 2;
			double centroidZ = (thePolygon.get(0).getZ() + thePolygon.get(1).getZ()) / 2;
			return new PdcLocation3D(centroidX, centroidY, centroidZ);
		}else {
			// Coordinates are taken relative to the first vertex to keep the products small; x0,
			// y0 and z0 are added back at the end.
			double x0 = thePolygon.get(0).getX(); 
			double y0 = thePolygon.get(0).getY(); 
			double z0 = thePolygon.get(0).getZ(); 
			double area = 0.0f;
			double dblCx = 0;
			double dblCy = 0;
			double dblCz = 0;

			// This is a shoelace sum over each edge, with the last vertex wrapping to the first.
			// For the square (0,0),(2,0),(2,2),(0,2) the crosses are 0, 4, 4, 0, so area is 4,
			// dblCx and dblCy are 24, and 24/(6*4) gives the centre (1,1).
			for(int i = 0; i < thePolygon.size(); i++) {
				int i2 = (i + 1) % thePolygon.size();
				PdcLocation3D p1 = thePolygon.get(i);
				PdcLocation3D p2 = thePolygon.get(i2);
				
				double x1 = p1.getX() - x0;
				double y1 = p1.getY() - y0;
				double z1 = p1.getZ() - z0;
				
				double x2 = p2.getX() - x0;
				double y2 = p2.getY() - y0;
				double z2 = p2.getZ() - z0;
				
				double dblCross = x1 * y2 - x2 * y1;
				area += dblCross;
				
				dblCx += (x1 + x2) * dblCross; 
				dblCy += (y1 + y2) * dblCross;
				// Z is not area-weighted: it ends up as the plain mean of the vertex heights.
				dblCz += z1;
			}

			area /= 2;
			// Collinear or self-cancelling vertices give zero area and a null centre, which in
			// turn makes rotationByZ and getOuterRect return null.
			if(area == 0) {
				return null;
			}
			double Cz = dblCz / thePolygon.size();
			double denom = 1 / (area * 6);
			double Cx = dblCx * denom + x0;
			double Cy = dblCy * denom + y0;
			return new PdcLocation3D(Cx, Cy, Cz + z0);
		}
	}
	
	/**
	 * 지정한 중심 좌표를 기준으로 지정한 각도만큼 시계방향 회전을 한다.
	 * @param centerPoint
	 * @param theAngle
	 * @return
	 */
	public static Matrix rotationByZ(PdcLocation3D centerPoint, double theAngle) {
		// A null centre, a null from invers, or any exception gives null.
		if(centerPoint == null) {
			return null;
		}
		// The product is built as shift-back times rotation times shift, so a point is first moved
		// by matTranslation, then turned, then moved back. The angle is reduced mod 360 and
		// converted to radians. Its sign flip cancels the one in getRotationMatrixByZ, so 90
		// degrees about (0,0) sends (1,0) to (0,1).
		try {
			//변환 전에 이동시켜야 하는 매트릭스
			Matrix matTranslation = getTranslateMatrix(centerPoint);
			//역행렬
			Matrix matInvTranslation = matTranslation.invers();
			if(matInvTranslation == null) {
				return null;
			}
			//지점을 회전시키는 매트릭스
			Matrix matRotation = getRotationMatrixByZ(-1.0f * (theAngle % 360.0f) / 180.0f * Math.PI);
			
			//위의 결과를 다시 역이동시키는 매트릭스
			return matInvTranslation.multiply(matRotation.multiply(matTranslation));
		}catch(Exception ex) {
			ex.printStackTrace();
		}
		return null;
	}

	/**
	 * 중심 좌표를 기준 좌표로 이동시키는 경우의 행렬을 생성해 준다.
	 * @param centerPoint
	 * @return
	 */
	public static Matrix getTranslateMatrix(PdcLocation3D centerPoint) {
		//xyofs
		double Cx = -1 * centerPoint.getX();
		// Negating the centre and putting it in the last column of a unit matrix makes (x,y,z,1)
		// map to (x-cx, y-cy, z-cz, 1).
		double Cy = -1 * centerPoint.getY();
		double Cz = -1 * centerPoint.getZ();
		
		//이동시키는 matrix
		Matrix translate = new Matrix(4);
		translate.setUnitMatrix();
		
		double trVal[][] = translate.getMatrix();
		trVal[0][3] = Cx;
		trVal[1][3] = Cy;
		trVal[2][3] = Cz;
		
		trVal[3][3] = 1;
		
		return translate;
	}

	/**
	 * Z축에 대한 회전 - 시계 방향으로 각도만큼 회전 ==> 화면상에서는 반시계 방향으로 회전됨
	 * @param theAngle
	 * @return
	 */
	public static Matrix getRotationMatrixByZ(double theAngle) {
		Matrix rotation = new Matrix(4);
		rotation.setUnitMatrix();
		double rotVal[][] = rotation.getMatrix();
		
		// Only the upper-left 2x2 block changes, so Z and the homogeneous row pass through
		// untouched. Because the angle is negated here, a caller passing -a gets the standard [cos
		// a, -sin a; sin a, cos a] matrix.
		rotVal[0][0] = Math.cos(-1.0f * theAngle);
		rotVal[0][1] = -1.0f * Math.sin(-1.0f * theAngle);

		rotVal[1][0] = Math.sin(-1.0f * theAngle);
		rotVal[1][1] = Math.cos(-1.0f * theAngle);
		
		return rotation;
	}
	
	/**
	 * 지점을 특정 matrix에 곱해서 반환한다. (회전 또는 이동 등)
	 * @param theMatrix
	 * @param thePoint
	 * @return
	 */
	public static PdcLocation3D transformPoint(Matrix theMatrix, PdcLocation3D thePoint) {
		// A null matrix leaves the point unchanged, and a null point gives null.
		if(theMatrix == null) {
			return thePoint;
		} else if(thePoint == null) {
			return null;
		}
		try {
			// The point becomes a 4x1 column with 1 as its last entry, so the translation column
			// of the matrix takes effect.
			Matrix pointMatrix = new Matrix(4, 1);
			double val[][] = pointMatrix.getMatrix();
			val[0][0] = thePoint.getX();
			val[1][0] = thePoint.getY();
			val[2][0] = thePoint.getZ();
			val[3][0] = 1;
			
			Matrix resultMatrix = theMatrix.multiply(pointMatrix);
			// If the product is not 4x1, or the multiply throws, the input point is returned
			// unchanged.
			if(Matrix.equalSize(pointMatrix, resultMatrix)) {
				val = resultMatrix.getMatrix();
				return new PdcLocation3D(val[0][0], val[1][0], val[2][0]);
			}
		}catch(Exception ex) {
			ex.printStackTrace();
		}
		return thePoint;
	}

	/**
	 * 폴리곤의 경계영역 사각형 홤에 위치하는 좌표를 반환한다.
	 * @param thePolygon
	 * @return
	 */
	public static Vector<PdcLocation3D> getBoundaryRect(Vector<PdcLocation3D> thePolygon){ 
		if(thePolygon == null || thePolygon.size() <= 0) {
			return null;
		}
		
		// These starting values are overwritten by the first point (i == 0), so all-negative
		// coordinates still give correct bounds.
		double minX = 0.0f;
		double maxX = 0.0f;
		double minY = 0.0f;
		double maxY = 0.0f;
		
		for(int i = 0; i < thePolygon.size(); i++) {
			PdcLocation3D aPoint = thePolygon.get(i);
			double tempX = aPoint.getX();
			double tempY = aPoint.getY();
			
			if(i == 0) {
				maxX = minX = tempX;
				maxY = minY = tempY;
			} else {
				if(minX > tempX) {
					minX = tempX;
				}
				if(maxX < tempX) {
					maxX = tempX;
				}
				if(minY > tempY) {
					minY = tempY;
				}
				if(maxY < tempY) {
					maxY = tempY;
				}
			}
		}
		
		// 4개의 좌표 - 시계방향으로
		PdcLocation3D aPoint1 = new PdcLocation3D(maxX, minY, 0.0f);
		PdcLocation3D aPoint2 = new PdcLocation3D(maxX, maxY, 0.0f);
		PdcLocation3D aPoint3 = new PdcLocation3D(minX, maxY, 0.0f);
		PdcLocation3D aPoint4 = new PdcLocation3D(minX, minY, 0.0f);
		
		// The corners are (maxX,minY), (maxX,maxY), (minX,maxY), (minX,minY), with Z set to 0 and
		// input heights dropped. For example, points (1,5) and (3,2) give (3,2), (3,5), (1,5),
		// (1,2).
		Vector<PdcLocation3D> result = new Vector<PdcLocation3D>(); 
		result.add(aPoint1);
		result.add(aPoint2);
		result.add(aPoint3);
		result.add(aPoint4);
		return result;
	}

	/**
	 * 도면회전각에 맞추어서 최상, 최하 등의 경계영역을 찾아내야 한다...
	 * 이를 찾아내기 위해서는 도면회전각만큼 회전시키고 해당 경계영역을 구한 후 다시 역회전 시킨다.
	 * @param theData
	 * @param theAngle
	 * @param centerPoint
	 * @return
	 */
	public static Vector<PdcLocation3D> getOuterRect(Vector<PdcLocation3D> theData, double theAngle, PdcLocation3D centerPoint) {
		Vector<PdcLocation3D> result = null;
		try {
			// Without a centre, the polygon centroid is used. Null or empty data, or zero area,
			// leaves rotation null, and the method then returns null.
			if(centerPoint == null) {
				//전체 좌표에 대한 boundrary를 구한다.
				centerPoint = getCenterPolygon(theData);
			} 
				
			// Turning by -theAngle lines the drawing up with the axes. The box found there, turned
			// back by the inverse, therefore follows the drawing angle.
			Matrix rotation = rotationByZ(centerPoint, -1.0f * theAngle);
			if(rotation != null) {
				Vector<PdcLocation3D> temp = new Vector<PdcLocation3D>();
				for(int i = 0; i < theData.size(); i++) {
					PdcLocation3D aPoint = theData.get(i);
					PdcLocation3D tempPoint = transformPoint(rotation, aPoint);
					temp.add(tempPoint); 
				}

				//회전된 전체 좌표에 대한 boundrary 를 구한다.
				Vector<PdcLocation3D> rect = getBoundaryRect(temp);

				//원복되도록 매트릭스를 역으로 구한다.
				Matrix inverse = rotation.invers();

				//boundrary를 기존 원점좌표로 원복시킨다.
				for(int i = 0; i < rect.size(); i++) {
					PdcLocation3D aPoint = rect.get(i);
					PdcLocation3D tempPoint = transformPoint(inverse, aPoint);
					rect.set(i, tempPoint);
				}
				return rect;
			}
		}catch(Exception ex) {
			ex.printStackTrace();
			// On any exception the plain axis-aligned box of the unrotated points is returned
			// instead.
			result = getBoundaryRect(theData); 
		}
		return result;
	}

	/**
	 * 해당 항공분야 데이터에 대한 총 거리와 시간을 계산해 낸다.
	 * 상승과 하강 시간은 높이 차이를 기준으로 계산하고, 측점마다 hovering 시간(4초)을 더한다.
	 * @return
	 */
	public static double[] calcLengthAndTime(Activity objActivity, PdcFlightDomain theDomain, double dblDiffAlt, double dblMoveSpeed) {
		// A null domain, null route lists or any exception give null. Otherwise the result is the
		// two-value array from the Vector overload.
		if(theDomain == null) {
			return null;
		}
		try {
			Vector<PdcPointInfo> flightRoute = theDomain.getFlightRoute();
			Vector<PdcLocation3D> flightRouteTM = theDomain.getFlightRouteTM();
			if(flightRoute == null || flightRouteTM == null) {
				return null;
			} else if(flightRoute.size() != flightRouteTM.size()) {
				SmartMGApplication smgApp = (SmartMGApplication) objActivity.getApplication();
				//현재 작업정보(도면회전) 정보도 반영
				measurepoint objMeasureObs = new measurepoint();

				workinfo objWorkInfo = smgApp.getCurrentWorkInfo();
				objMeasureObs.setDisplayValue(objWorkInfo.workDisplay);
				objMeasureObs.setWorkCoord(objWorkInfo.workCoord);

				Vector<PdcLocation3D> vecLocationOrigin = new Vector<PdcLocation3D>(); 
				for(int i = 0; i < flightRoute.size(); i++) {
					PdcPointInfo pointInfo = flightRoute.get(i);
					if(pointInfo.getKind() == 10) {
						objMeasureObs.setLatO(pointInfo.getLat());
						objMeasureObs.setLonO(pointInfo.getLon());
						objMeasureObs.setHeightO(pointInfo.getHeight());
						objMeasureObs.autoCalcByOneNoCalib();
						PdcLocation3D locationOrigin = new PdcLocation3D(objMeasureObs.getOriginX(), objMeasureObs.getOriginY(), objMeasureObs.getOriginZ());
						vecLocationOrigin.add(locationOrigin);
					}
				}
				return calcLengthAndTime(vecLocationOrigin, dblDiffAlt, dblMoveSpeed);
			} else {
				// With matching lengths, the TM list is used whole when every point is kind 10.
				// Otherwise only the TM entries at the indices of kind-10 points are kept, in
				// route order.
				boolean bisDepart = true;
				for(int i = 0; i < flightRoute.size(); i++) {
					PdcPointInfo pointInfo = flightRoute.get(i);
					if(pointInfo.getKind() != 10) {
						bisDepart = false;
						break;
					}
				}
				if(bisDepart) {
					return calcLengthAndTime(flightRouteTM, dblDiffAlt, dblMoveSpeed);
				} else {
					Vector<PdcLocation3D> temp = new Vector<PdcLocation3D>();
					for(int i = 0; i < flightRoute.size(); i++) {
						PdcPointInfo pointInfo = flightRoute.get(i);
						if(pointInfo.getKind() == 10) {
							temp.add(flightRouteTM.get(i));
						}
					}
					return calcLengthAndTime(temp, dblDiffAlt, dblMoveSpeed);
				}
			}
		}catch(Exception ex) {
			ex.printStackTrace();
		}
		return null;
	}
	
	/**
	 * dblDiffAlt == (출발점 높이 - 도착점 높이)
	 * @param flightRoute
	 * @param dblDiffAlt
	 * @param dblMoveSpeed
	 * @return
	 */
	public static double[] calcLengthAndTime(Vector<PdcLocation3D> flightRoute, double dblDiffAlt, double dblMoveSpeed) {
		try {
			double result[] = new double[2];
			result[0] = 0.0f;
			result[1] = 0.0f;
			
			// A null or empty route leaves both values at 0. result[0] is the 2D path length;
			// result[1] adds length over |speed|, |dblDiffAlt|/3 twice for up and back down, and 4
			// per point. For (0,0),(30,40),(30,100) at speed 5 with dblDiffAlt 9: length is 50+60
			// = 110, travel is 110/5 = 22, climb and descent are 3+3 = 6, hover is 4*3 = 12, so
			// time is 40.
			if(flightRoute != null && flightRoute.size() > 0) {
				double dblLength = 0.0f;
				for(int i = 0; i < flightRoute.size() - 1; i++) {
					dblLength += calcLength2D(flightRoute.get(i),flightRoute.get(i + 1));
				}
				result[0] = dblLength;
				
				double dblTime = 0.0f;
				//이동속도 정보가 정확하지 않은 경우에는 계산하지 않도록 함
				if(Math.abs(dblMoveSpeed) != 0) {
					dblTime = dblLength / Math.abs(dblMoveSpeed);
				}

				//지정한 높이속도로 갔다가 다시 돌아와야 함.
				double dblUpDownTime = Math.abs(dblDiffAlt) / 3.0;
				//측점마다 hovering 시간(4초)을 추가해야 한다.
				double dblStationTime = (4 * flightRoute.size());
	
				result[1] = dblTime + dblUpDownTime + dblUpDownTime + dblStationTime;
			}
			return result;
			
		}catch(Exception ex) {
			ex.printStackTrace();
		}
		return null;
	}
	
	/**
	 * 2점 사이의 2D 거리를 계산해 낸다. 
	 * @param point1
	 * @param point2
	 * @return
	 */
	public static double calcLength2D(PdcLocation3D point1, PdcLocation3D point2) {
		// Z is ignored, and a null point counts as zero length, so it adds nothing to a route sum.
		if(point1 == null || point2 == null) {
			return 0.0f;
		}
		return Math.sqrt(Math.pow((point1.getX() - point2.getX()),2) + Math.pow((point1.getY() - point2.getY()),2));
	}

	/**
	 * 지정한 시간(초단위)를 시간, 분, 초로 표시해 준다.
	 * @param dblTime
	 * @return
	 */
	public static String getTimeStr(double dblTime) {
		try {
			// The sign is dropped, and zero shows as '-' followed by the seconds unit.
			dblTime = Math.abs(dblTime);
			if(dblTime == 0) {
				return new StringBuilder().append("-").append(ConstantValueBase.getString(R.string.unit_sec)).toString();
			}
			long dblTemp = 0;
			String timeStr = "";
			
			// Whole hours and minutes come from int division and are subtracted, and the remaining
			// seconds are rounded. For 3725.6 this gives 1 hour, 2 minutes, then 5.6 rounded to 6
			// seconds; each part is shown only if above zero, separated by spaces.
			dblTemp = (int)dblTime / 3600;
			dblTime -= dblTemp * 3600;
	
			if(dblTemp > 0) {
				timeStr = new StringBuilder().append(dblTemp).append(ConstantValueBase.getString(R.string.unit_hour)).toString();
			}
			
			dblTemp = (int)dblTime / 60;
			dblTime -= dblTemp * 60;
	
			if(dblTemp > 0) {
				if(timeStr.length() > 0) {
					timeStr += " ";
				}
				timeStr += new StringBuilder().append(dblTemp).append(ConstantValueBase.getString(R.string.unit_min)).toString();
			}
			
			dblTemp = (int)Math.round(dblTime);
			
			if(dblTemp > 0) {
				if(timeStr.length() > 0) {
					timeStr += " ";
				}
				timeStr += new StringBuilder().append(dblTemp).append(ConstantValueBase.getString(R.string.unit_sec)).toString();
			}
			return timeStr; 
		}catch(Exception ex) {
			ex.printStackTrace();
		}
		// The fallback after an exception shows the rounded value as seconds only.
		return new StringBuilder().append((int)Math.round(dblTime)).append(ConstantValueBase.getString(R.string.unit_sec)).toString();
	}

	/**
	 * 거리를 천단위 콤마를 붙여 준다.
	 * @param dblLength
	 * @return
	 */
	public static String getLengthStr(double dblLength) {
		// The value is rounded to a whole number, and anything that rounds to 0 shows as '-'.
		long lLength = Math.round(dblLength);
		if(lLength == 0) {
			return "-";
		}
		try {
			String prefix = "";
			// Digits are grouped without the sign, which is put back in front at the end.
			if(lLength < 0) {
				lLength = Math.abs(lLength);
				prefix = "-";
			}
			
			String sLength = ""+lLength;
			int length = sLength.length();
			// iIndex is the number of commas. Each pass takes three digits from the right and
			// clamps the last start at 0, so 1234567 gives 567, then 234,567, then 1,234,567.
			int iIndex = (length - 1) / 3;
			int ifrom = length - 3;
			int iTo = length;
			String result = "";
			for(int i = 0; i < iIndex  + 1; i++) {
				if(ifrom < 0) {
					ifrom = 0;
				}
				
				if(i > 0) {
					result = new StringBuilder().append(",").append(result).toString();
				}
				result = new StringBuilder().append(sLength.substring(ifrom, iTo)).append(result).toString();
				iTo = ifrom;
				ifrom -= 3;
			}
			result = new StringBuilder().append(prefix).append(result).toString();
			return result;
		}catch(Exception ex) {
			ex.printStackTrace();
		}
		return ""+lLength;
	}

}
