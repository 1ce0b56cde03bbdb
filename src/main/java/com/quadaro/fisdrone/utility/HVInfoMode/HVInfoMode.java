/*
 * Converts points between plan coordinates (x, y, z) and section coordinates (signed distance
 * along a line, height, signed perpendicular offset), and measures a point against a segment as
 * seen in a section. convertSectPosByNEZ and convertNEZBySectPos project onto, or step off, a line
 * given by two points. calcInfo projects alig1 onto the line tail→drawn and classifies the segment
 * alig2→head as vertical, flat, rising or falling. It then derives horizontal, vertical and normal
 * distances, each in its own try block so an exception in one leaves the others intact. A static
 * mode value is shared by all callers through getMode and setMode.
 */
package com.quadaro.fisdrone.utility.HVInfoMode;

import com.quadaro.fisdrone.androdxfglviewer.DxfLoader.Vec3;
import com.quadaro.magnetlib.job.measurepoint;

public class HVInfoMode {
	private static final int SHAPE_HORZ = 0, SHAPE_VERT = 1, SHAPE_UP = 2, SHAPE_DOWN = 3, SHAPE_NONE = -1;
	private static final int POS_LEFT = -1, POS_MID = 0, POS_RIGHT = 1;
	public static final int MODE_H = 0, MODE_V = 1, MODE_N = 2, MODE_EXT = 3, MODE_NONE = -1;
	/**
	 * Static, so one value is shared by every caller in the process; this class only stores and
	 * returns it.
	 */
	private static int mode = MODE_NONE;

	/**
	 * 
	 * @return 설정된 mode
	 */
	public static int getMode() {
		return mode;
	}

	/**
	 * 
	 * @param mode 설정할 mode
	 */
	public static void setMode(int mode) {
		HVInfoMode.mode = mode;
	}

	/**
	 * seviceOrigin SectPosition
	 * @param p1 pt_mark
	 * @param p2 alig1
	 * @param p3 alig2
	 * @param p4 drawn
	 * @return Vec3 ==> dist, 높이, 중심선으로부터의 거리(+는 우 -는 좌)
	 */
	public static Vec3 convertSectPosByNEZ(measurepoint p1, measurepoint p2,
			measurepoint p3, measurepoint p4) {
		Vec3 res = null;
		// Any missing point yields null rather than an exception.
		if (p1 == null || p2 == null || p3 == null || p4 == null) return res;
		
		double p1x, p1y, p1z, p2x, p2y, p2z, p3x, p3y, p3z, p4x, p4y, p4z;

		p1x = p1.getOriginX();
		p1y = p1.getOriginY();
		p1z = p1.getOriginZ();

		p2x = p2.getOriginX();
		p2y = p2.getOriginY();
		p2z = p2.getOriginZ();

		p3x = p3.getOriginX();
		p3y = p3.getOriginY();
		p3z = p3.getOriginZ();

		p4x = p4.getOriginX();
		p4y = p4.getOriginY();
		p4z = p4.getOriginZ();

		double vecX = p4x - p3x;
		double vecY = p4y - p3y;
		// A zero-length p3→p4 direction would make the projection denominator zero.
		if (vecX == 0 && vecY == 0) return res;
		
		// point to point (project)
		double u = ( ((p1x - p3x)*vecX) + ((p1y - p3y)*vecY) ) / ( (vecX*vecX) + (vecY*vecY) );
		// u is the parameter of p1's foot on the infinite line through p3 and p4; e.g. p3=(0,0),
		// p4=(10,0), p1=(3,4) gives u=0.3 and foot (3,0).
		double prjX = p3x + (u*vecX);
		double prjY = p3y + (u*vecY);
		
		// station to point (dist)
		double p2pX = prjX - p2x;
		double p2pY = prjY - p2y;
		// Distance from p2 to the foot, signed by the dot product with the line direction; with
		// p2=(5,0) in the example, p2p=(-2,0), dot=-20, so x=-2.
		double dist = Math.sqrt( (p2pX * p2pX) + (p2pY * p2pY) );
		// station to point (dot : +, -)
		double dot = (p2pX * vecX) + (p2pY * vecY);
		double sign = (dot < 0) ? -1 : 1;
		
		// position
		double prj_p1X = p1x - prjX;
		double prj_p1Y = p1y - prjY;
		double offset = Math.sqrt( prj_p1X * prj_p1X + prj_p1Y * prj_p1Y );
		
		double cross = (vecX * prj_p1Y) - (vecY * prj_p1X);	//(cross > 0 : 좌, cross < 0 : 우)
		// In the example the cross product is 10*4=40 > 0, so the point is left and z=-4; a point
		// on the line gives +1 with offset 0.
		int pos = (cross > 0) ? -1 : 1;

		res = new Vec3();
		res.x = dist * sign;
		// Height is p1's own z, not a value interpolated on the line.
		res.y = p1z;
		res.z = offset * (pos);
		
		return res;
	}
	
	/**
	 * 
	 * @param dist 중심선의 s거리 (stn과 동일)
	 * @param z 높이
	 * @param offset 중심선에서의 이격 (+는 우, -는 좌)
	 * @param p1 pt_mark
	 * @param p2 alig1
	 * @param p3 alig2
	 * @param isNormalized offset 적용 여부
	 * @return Vec3 ==> x, y, 높이
	 */
	public static Vec3 convertNEZBySectPos(double dist, double z, double offset, measurepoint p1, measurepoint p2, measurepoint p3, boolean isNormalized) {
		if (p1 == null || p2 == null || p3 == null) return null;
		
		double p1x = p1.getOriginX();
		double p1y = p1.getOriginY();
		@SuppressWarnings("unused")
		double p1z = p1.getOriginZ();
		double p2x = p2.getOriginX();
		double p2y = p2.getOriginY();
		@SuppressWarnings("unused")
		double p2z = p2.getOriginZ();
		double p3x = p3.getOriginX();
		double p3y = p3.getOriginY();
		@SuppressWarnings("unused")
		double p3z = p3.getOriginZ();
		
		double diffX = p3x - p2x;
		double diffY = p3y - p2y;
		// Coincident p2 and p3 give no direction to normalise.
		if (diffX == 0 && diffY == 0) return null;
		
		double length = Math.sqrt( (diffX * diffX) + (diffY * diffY) );
		
		double vecX = diffX / length;
		double vecY = diffY / length;
		
		// Distance is laid off from p1, not p2; e.g. p1=(0,0), p2=(0,0), p3=(10,0), dist=3 gives
		// (3,0).
		double resultX = (dist * vecX) + p1x;
		double resultY = (dist * vecY) + p1y;
		double resultZ = z;
		if( isNormalized ) {
			// 중심선의 수직 방향으로 offset 만큼 이동 (+는 우)
			resultX += vecY * (-1) * (-1) * offset;
			resultY += vecX * (-1) * offset;
		}
		
		
		Vec3 res = new Vec3();
		res.x = resultX;
		res.y = resultY;
		res.z = resultZ;
		
		return res;
	}

	/**
	 * Without the perpendicular shift the result always lies on the line.
	 */
	public static Vec3 convertNEZBySectPos(double dist, double z, measurepoint p1, measurepoint p2, measurepoint p3) {
		return convertNEZBySectPos(dist, z, 0.0, p1, p2, p3, false);
	}
	
	/**
	 * 
	 * @param alig1 정렬 기선 시점, pt_mark
	 * @param alig2 정렬 기선 종점, 또는 현재 위치
	 * @param head 시작 정렬 구간 시점
	 * @param tail 시작 정렬 구간 종점
	 * @param drawn 실제 그려진 위치
	 * @return HVInfo 수평 수직 노말에 대한 계산 결과 및 좌표값 포함
	 */
	public static HVInfo calcInfo(measurepoint alig1, measurepoint alig2, measurepoint head, measurepoint tail, measurepoint drawn, boolean isAlig2, boolean isSnapped) {

		if (alig1 == null || alig2 == null || head == null || tail == null || drawn == null) return null;

		HVInfo info = new HVInfo();

		//get coord.
		double a1x = alig1.getOriginX();
		double a1y = alig1.getOriginY();
		double a1z = alig1.getOriginZ();

		double a2x = alig2.getOriginX();
		double a2y = alig2.getOriginY();
		double a2z = alig2.getOriginZ();

		double hx = head.getOriginX();
		double hy = head.getOriginY();
		double hz = head.getOriginZ();

		double tx = tail.getOriginX();
		double ty = tail.getOriginY();
		@SuppressWarnings("unused")
		double tz = tail.getOriginZ();

		double dx = drawn.getOriginX();
		double dy = drawn.getOriginY();
		@SuppressWarnings("unused")
		double dz = drawn.getOriginZ();

		//get candidate point
		Vec3 candPt = new Vec3();
		// The candidate (alig2 or head) is the reference for the along-line distance and the
		// height difference below.
		if(isAlig2) {
			candPt.x = a2x;
			candPt.y = a2y;
			candPt.z = a2z;
		}else {
			candPt.x = hx;
			candPt.y = hy;
			candPt.z = hz;
		}
		info.setSelPos(candPt);

		double cx = candPt.x;
		double cy = candPt.y;
		double cz = candPt.z;

		//vector & get cross & get dot
		double ptVecX = hx - a2x;
		double ptVecY = hy - a2y;
		double ptVecZ = hz - a2z;
		// alig2 and head must differ in 3D, otherwise there is no segment.
		if(ptVecX == 0 && ptVecY == 0 && ptVecZ == 0) return null;

		double vecX = dx - tx;
		double vecY = dy - ty;
		// tail→drawn is the section direction; zero length would divide by zero in the projection.
		if(vecX == 0 && vecY == 0) return null;

		double sqrMag = (vecX*vecX) + (vecY*vecY);
		double u = ( ((a1x - tx)*vecX) + ((a1y - ty)*vecY) ) / sqrMag;

		// Foot of alig1 on the line through tail along tail→drawn.
		double projpX = tx + (u*vecX);
		double projpY = ty + (u*vecY);
		
		double p_pX = a1x - projpX;
		double p_pY = a1y - projpY;
		double offset = Math.sqrt( (p_pX * p_pX) + (p_pY * p_pY) );
		
		double cross = (p_pY * vecX) - (p_pX * vecY);	//(cross > 0 : 좌, cross < 0 : 우)
		// Example: vec=(10,0), p_p=(0,4) gives cross 40, so POS_LEFT, and stnOffset below becomes
		// +4, the reverse of convertSectPosByNEZ's left-negative sign.
		int pos = (cross > 0) ? POS_LEFT : POS_RIGHT;

		double station_to_point = (projpX - cx) * (projpX - cx) + (projpY - cy) * (projpY - cy);
		// Unsigned here; its sign comes from dist_pos below.
		station_to_point = Math.sqrt(station_to_point);

		//get z offset
		double zOffset = a1z - cz;

		//get slope
		double slope = 0;
		double length = Math.sqrt( (ptVecX * ptVecX) + (ptVecY * ptVecY) );
		// Rise per unit of planar run from alig2 to head; zero run (a vertical segment) gives
		// slope 0.
		slope = length != 0 ? ptVecZ / length : 0;

		//get pos on alignl
		int dist_pos = POS_MID;

		int shape = SHAPE_NONE;

		//get shape
		if(ptVecX == 0 && ptVecY == 0) {
			// Plan-coincident endpoints with different heights mean a vertical segment; dist_pos
			// stays POS_MID when the foot sits exactly on alig2.
			shape = SHAPE_VERT;

			if( projpX != a2x || projpY != a2y ) {
				double dot_s = (projpX - cx) * vecX + (projpY - cy) * vecY;
				dist_pos = dot_s < 0 ? POS_LEFT : (dot_s == 0 ? POS_MID : POS_RIGHT);

			}

		}else {
			double sqrMag_shape = (ptVecX*ptVecX) + (ptVecY*ptVecY);
			// Parameter of alig1 along alig2→head in plan; e.g. alig2=(0,0), head=(10,0),
			// alig1=(5,3) gives 0.5, POS_MID; exactly 1 counts as POS_RIGHT.
			double u_shape = ( ((a1x - a2x)*ptVecX) + ((a1y - a2y)*ptVecY) ) / sqrMag_shape;
			dist_pos = u_shape < 0 ? POS_LEFT : (u_shape < 1 ? POS_MID : POS_RIGHT);
			shape = SHAPE_NONE;
		}

		if(shape == SHAPE_NONE) {
			// Non-vertical segments are flat when heights match, otherwise UP if head is higher.
			if(a2z == hz) {
				shape = SHAPE_HORZ;
			}else {
				shape = a2z < hz ? SHAPE_UP : SHAPE_DOWN;
			}
		}

		//get offset sign by pos on alignl
		double sign = (dist_pos != POS_LEFT && (dist_pos != POS_MID || shape == SHAPE_VERT || isAlig2)) ? 1 : -1;

		//add offset value
		HVSelRes res = new HVSelRes();
		res.setStnOffset(offset * (-1) * pos);
		res.setOffset(station_to_point * (-1) * sign);
		res.setzOffset(zOffset * (-1));

		info.setSelRes(res);

		HVResult result = new HVResult();
		//get offset
		Vec3 horzPos = new Vec3();
		try {
			// A horizontal distance exists only when alig1's height lies within the segment's
			// height range, ends included.
			if( ( (Math.min(a2z, hz) <= a1z) && (Math.max(a2z, hz)) >= a1z ) ) {

				double resX = 0, resY = 0, resZ = 0;
				//get pos
				switch (shape) {
				case SHAPE_HORZ:
					double alig2_cand = (a2x - projpX) * (a2x - projpX) + (a2y - projpY) * (a2y - projpY);
					double head_cand = (hx - projpX) * (hx - projpX) + (hy - projpY) * (hy - projpY);
					
					// The endpoint nearer the foot in plan is used; a tie picks head.
					resX = alig2_cand < head_cand ? a2x : hx;
					resY = alig2_cand < head_cand ? a2y : hy;
					resZ = a1z;
					break;
				case SHAPE_VERT:
					resX = a2x;
					resY = a2y;
					resZ = a1z;
					break;
				case SHAPE_UP:
				case SHAPE_DOWN:
					
					double delta_z = a1z - a2z;

					// Run along the segment to reach alig1's height; e.g. heights 0 to 10 over run
					// 20 give slope 0.5, so alig1 at z=4 lands 8 units from alig2 toward head.
					// Slope is nonzero here because heights differ and run is nonzero.
					double horzPass = delta_z / slope;

					resX = a2x + horzPass * (ptVecX / length);
					resY = a2y + horzPass * (ptVecY / length);
					resZ = a1z;

					break;
				default:
					break;
				}				

				horzPos.x = resX;
				horzPos.y = resY;
				horzPos.z = resZ;

				double h_ax = resX - projpX;
				double h_ay = resY - projpY;
				double h_len = Math.sqrt(h_ax * h_ax + h_ay * h_ay);
				double dot_h = (h_ax * vecX) + (h_ay * vecY);
				// Negative when the hit point lies behind the foot along tail→drawn.
				h_len *= (dot_h < 0) ? -1 : 1;

				result.setHorzDist(h_len);
				result.setValidHorz(true);
			}else {
				result.setHorzDist(0);
				result.setValidHorz(false);
				horzPos = null;
			}
		}catch(Exception e) {
			e.printStackTrace();
			result.setHorzDist(0);
			result.setValidHorz(false);
			horzPos = null;
		}

		//get vert
		Vec3 vertPos = new Vec3();
		try {
			// A vertical distance exists only when alig1 projects within the segment in plan.
			if(dist_pos == POS_MID) {
				double resX = 0, resY = 0, resZ = 0;
				switch (shape) {
				case SHAPE_HORZ:
					resX = projpX;
					resY = projpY;
					resZ = a2z;
					break;
				case SHAPE_VERT:
					double c_h = Math.abs(a2z - a1z);
					double o_h = Math.abs(hz - a1z);

					resX = projpX;
					resY = projpY;
					// The endpoint height nearer alig1's height is used; a tie picks head.
					resZ = c_h < o_h ? a2z : hz;

					break;
				case SHAPE_UP:
				case SHAPE_DOWN:
					double v_ax = projpX - a2x;
					double v_ay = projpY - a2y;
					resX = projpX;
					resY = projpY;
					// Segment height above the foot: planar distance from alig2 times slope, e.g.
					// 8 * 0.5 + 0 = 4.
					resZ = Math.sqrt(v_ax * v_ax + v_ay * v_ay) * slope + a2z;

					break;
				}

				vertPos.x = resX;
				vertPos.y = resY;
				vertPos.z = resZ;

				// Positive when the segment is above alig1.
				result.setVertDist(resZ - a1z);
				result.setValidVert(true);
			}else {
				result.setVertDist(0);
				result.setValidVert(false);
				vertPos = null;
			}
		}catch(Exception e) {
			e.printStackTrace();
			result.setVertDist(0);
			result.setValidVert(false);
			vertPos = null;
		}

		//get norm
		Vec3 normPos = new Vec3();
		try {
			switch (shape) {
			case SHAPE_HORZ:
				// For a flat segment the normal is the vertical and for a vertical one the
				// horizontal, so those results and the same Vec3 objects are reused.
				result.setNormDist(result.getVertDist());
				result.setValidNorm(result.isValidVert());
				normPos = vertPos;
				break;
			case SHAPE_VERT:
				result.setNormDist(result.getHorzDist());
				result.setValidNorm(result.isValidHorz());
				normPos = horzPos;
				break;
			case SHAPE_UP:
			case SHAPE_DOWN:
				// Works in the section plane: abscissa is the signed distance from tail along the
				// unit section direction, ordinate is z; a2np, hnp and pnp are the abscissas of
				// alig2, head and the foot.
				double norm_length = Math.sqrt(sqrMag);
				double norm_vecX = vecX / norm_length;
				double norm_vecY = vecY / norm_length;

				double a2npX = a2x - tx;
				double a2npY = a2y - ty;
				double a2np_length =  Math.sqrt(a2npX * a2npX + a2npY * a2npY);
				double a2np_dot = (a2npX * vecX) + (a2npY * vecY);
				a2np_length *= (a2np_dot < 0) ? -1 : 1;

				double hnpX = hx - tx;
				double hnpY = hy - ty;
				double hnp_length =  Math.sqrt(hnpX * hnpX + hnpY * hnpY);
				double hnp_dot = (hnpX * vecX) + (hnpY * vecY);
				hnp_length *= (hnp_dot < 0) ? -1 : 1;

				double pnpX = projpX - tx;
				double pnpY = projpY - ty;
				double pnp_length =  Math.sqrt(pnpX * pnpX + pnpY * pnpY);
				double pnp_dot = (pnpX * vecX) + (pnpY * vecY);
				pnp_length *= (pnp_dot < 0) ? -1 : 1;

				// With ptVecZ this is the segment's direction in the section plane.
				double norm_v = hnp_length - a2np_length;		

				double norm_u = 0;
				double normSqrMag = ((norm_v * norm_v) + (ptVecZ * ptVecZ));

				// A segment that collapses to a point in the section plane has no normal.
				if(norm_v == 0 && ptVecZ == 0) {
					result.setNormDist(0);
					result.setValidNorm(false);
					normPos = null;
				}else {
					// Parameter of alig1's section point on the segment; values outside 0..1 fall
					// off the segment and invalidate the result.
					norm_u = ( ((pnp_length - a2np_length) * norm_v) + ((a1z - a2z) * ptVecZ) ) / normSqrMag;

					if( !(norm_u < 0 || norm_u > 1) ) {

						double norm_projX = a2np_length + norm_v * norm_u;
						double norm_projY = a2z + norm_u * ptVecZ;
						double normP_P_X = pnp_length - norm_projX;
						double normP_P_Y = a1z - norm_projY;

						double normP_P_length =  Math.sqrt(normP_P_X * normP_P_X + normP_P_Y * normP_P_Y);

						double cr = (normP_P_X*ptVecZ) - (normP_P_Y*norm_v);
						// The sign of the 2D cross product with the segment direction sets the
						// sign of normDist.
						double s = (cr < 0) ? -1 : 1;

						// Maps the foot's abscissa back to plan coordinates from tail.
						double resX = norm_vecX * norm_projX + tx;
						double resY = norm_vecY * norm_projX + ty;
						double resZ = norm_projY;

						result.setNormDist(s * normP_P_length);
						result.setValidNorm(true);

						normPos.x = resX;
						normPos.y = resY;
						normPos.z = resZ;
						
					}else {
						result.setNormDist(0);
						result.setValidNorm(false);
						normPos = null;
					}
				}
				
			}

		}catch(Exception e) {
			e.printStackTrace();
			result.setNormDist(0);
			result.setValidNorm(false);
			normPos = null;
		}

		// The foot of alig1 on the section line, kept at alig1's height.
		Vec3 sectPos = new Vec3();
		sectPos.x = projpX;
		sectPos.y = projpY;
		sectPos.z = a1z;

		info.setHorzPos(horzPos);
		info.setVertPos(vertPos);
		info.setNormalPos(normPos);
		info.setResult(result);
		info.setSectPos(sectPos);

		return info;
	}
}
