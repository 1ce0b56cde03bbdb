/*
 * Base for the drawable shapes, providing tests of whether a segment between two points overlaps
 * the visible model rectangle held in static Environment fields. The comparisons treat REALTOPX as
 * the left x, REALBOTTOMX as the right x, REALTOPY as the upper y and REALBOTTOMY as the lower y,
 * and only x and y are used. Three variants exist: a bounding-box overlap, an
 * endpoint-or-edge-crossing test built on getIntersectPoint, and a parametric clip along the
 * segment. checkInBoundForLine, the one subclasses call, routes to the first.
 */
package com.quadaro.fisdrone.androdxfglviewer.GLObject;

import com.quadaro.fisdrone.androdxfglviewer.DxfLoader.Vec2;
import com.quadaro.fisdrone.androdxfglviewer.DxfLoader.Vec3;
import com.quadaro.fisdrone.androdxfglviewer.Environment;

public class TinyObject {

	protected boolean checkInBoundForLine(Vec3 start, Vec3 end) {
		return actionCheckInBoundForLine0(start, end);
	}

	protected boolean actionCheckInBoundForLine0(Vec3 start, Vec3 end) {
		// Compares the segment's bounding box with the rectangle, so a diagonal whose box overlaps
		// a corner passes even if the segment itself misses; a segment that does cross is never
		// rejected.
		return (Environment.SCREEN_MODEL_REALTOPX <= Math.max(start.x, end.x) && Math.min(start.x, end.x) <= Environment.SCREEN_MODEL_REALBOTTOMX &&
				Environment.SCREEN_MODEL_REALTOPY >= Math.min(start.y, end.y) && Math.max(start.y, end.y) >= Environment.SCREEN_MODEL_REALBOTTOMY);
	}

	protected boolean actionCheckInBoundForLine1(Vec3 start, Vec3 end) {

		//스크린 모델의 4개의 좌표들 안에 들어가는지 검사.
		if ( (Environment.SCREEN_MODEL_REALTOPX <= start.x && start.x <= Environment.SCREEN_MODEL_REALBOTTOMX &&
				Environment.SCREEN_MODEL_REALTOPY >= start.y && start.y >= Environment.SCREEN_MODEL_REALBOTTOMY) == true)
		{
			return true;
		}

		if ( (Environment.SCREEN_MODEL_REALTOPX <= end.x && end.x <= Environment.SCREEN_MODEL_REALBOTTOMX &&
				Environment.SCREEN_MODEL_REALTOPY >= end.y && end.y >= Environment.SCREEN_MODEL_REALBOTTOMY) == true)
		{
			return true;
		}

		//스크린 모델의 4개의 꼭지점에서 ... 2개의 직선이 만나는지 검사.
		//1. left-top to right-top
		//2. left-top to left-bottom
		//3. left-bottom to right-bottom
		//4. right-top to right-bottom

		if ( getIntersectPoint(new Vec2(start.x, start.y), new Vec2(end.x, end.y),
				new Vec2(Environment.SCREEN_MODEL_REALTOPX,    Environment.SCREEN_MODEL_REALTOPY),
				new Vec2(Environment.SCREEN_MODEL_REALBOTTOMX, Environment.SCREEN_MODEL_REALTOPY)) )
		{
			return true;
		}
		if ( getIntersectPoint(new Vec2(start.x, start.y), new Vec2(end.x, end.y),
				new Vec2(Environment.SCREEN_MODEL_REALTOPX,    Environment.SCREEN_MODEL_REALTOPY),
				new Vec2(Environment.SCREEN_MODEL_REALTOPX,    Environment.SCREEN_MODEL_REALBOTTOMY)) )
		{
			return true;
		}
		if (getIntersectPoint(new Vec2(start.x, start.y), new Vec2(end.x, end.y),
				new Vec2(Environment.SCREEN_MODEL_REALTOPX,    Environment.SCREEN_MODEL_REALBOTTOMY),
				new Vec2(Environment.SCREEN_MODEL_REALBOTTOMX, Environment.SCREEN_MODEL_REALBOTTOMY)) )
		{
			return true;
		}
		if (getIntersectPoint(new Vec2(start.x, start.y), new Vec2(end.x, end.y),
				new Vec2(Environment.SCREEN_MODEL_REALBOTTOMX, Environment.SCREEN_MODEL_REALTOPY),
				new Vec2(Environment.SCREEN_MODEL_REALBOTTOMX, Environment.SCREEN_MODEL_REALBOTTOMY)) )
		{
			return true;
		}

		return false;
	}

	private boolean getIntersectPoint(Vec2 M1, Vec2 M2, Vec2 N1, Vec2 N2) {
		double t, s;
		// under is the cross product of the two directions; zero means the segments are parallel
		// or on one line, which is reported as no crossing even when they overlap.
		double under = (N2.y-N1.y)*(M2.x-M1.x) - (N2.x-N1.x)*(M2.y-M1.y);
		if(under == 0) return false;

		double _t = (N2.x-N1.x)*(M1.y-N1.y) - (N2.y-N1.y)*(M1.x-N1.x),
				_s = (M2.x-M1.x)*(M1.y-N1.y) - (M2.y-M1.y)*(M1.x-N1.x);

		// t and s are the fractions along M1-M2 and N1-N2 where the lines meet, and both must lie
		// in [0,1]. For M (0,0)-(2,2) and N (0,2)-(2,0): under = -8 and _t = _s = -4, so t = s =
		// 0.5, meeting at (1,1).
		t = _t/under;
		s = _s/under;

		if(t<0.0 || t>1.0 || s<0.0 || s>1.0) return false;
		// Both numerators zero means the meeting point is M1 and N1 at once; that case returns
		// false.
		if(_t==0 && _s==0) return false;

		double cx = M1.x + t * (M2.x-M1.x);
		double cy = M1.y + t * (M2.y-M1.y);

		return true;
	}

	protected boolean actionCheckInBoundForLine2(Vec3 start, Vec3 end) {

		// L is the 2D length; a zero-length segment reduces to a point-in-rectangle test.
		double L = Math.sqrt( (start.x - end.x) * (start.x - end.x) + (start.y - end.y) * (start.y - end.y) );
		if (L == 0.0d) {
			return (Environment.SCREEN_MODEL_REALTOPX <= start.x && start.x <= Environment.SCREEN_MODEL_REALBOTTOMX &&
					Environment.SCREEN_MODEL_REALTOPY >= start.y && start.y >= Environment.SCREEN_MODEL_REALBOTTOMY) == true;
		}

		// r is the unit direction, so the t values below are distances from start, limited to [0,
		// L].
		Vec3 r = new Vec3(end.x - start.x, end.y - start.y, 0);
		r.x = r.x / L;
		r.y = r.y / L;

		// Exact zero components are handled separately, since dividing by them below would give
		// infinities.
		if (r.x == 0) {    //vertical.
			//X축 범위 체크만 하면 됨.
			return (Environment.SCREEN_MODEL_REALTOPX <= start.x && start.x <= Environment.SCREEN_MODEL_REALBOTTOMX &&
					Environment.SCREEN_MODEL_REALTOPY >= Math.min(start.y, end.y) && Math.max(start.y, end.y) >= Environment.SCREEN_MODEL_REALBOTTOMY) == true;
		}
		else if (r.y == 0) {    //horizontal.
			//Y축 범위 체크만 하면 됨.
			return (Environment.SCREEN_MODEL_REALTOPY >= start.y && start.y >= Environment.SCREEN_MODEL_REALBOTTOMY &&
					Environment.SCREEN_MODEL_REALTOPX <= Math.max(start.x, end.x) && Math.min(start.x, end.x) <= Environment.SCREEN_MODEL_REALBOTTOMX) == true;
		}

		double t_near_x = 0.0d;
		double t_far_x = 0.0d;
		double t_near_y = 0.0d;
		double t_far_y = 0.0d;

		// t1_x and t2_x are where the line reaches the two x bounds, and the sign of r.x decides
		// which one is near. Example: start.x = -2, r.x = 0.5 and bounds -1 and 1 give 2 and 6,
		// clamped to [max(0,2), min(L,6)].
		double t1_x = (Environment.SCREEN_MODEL_REALTOPX - start.x) / r.x;
		double t2_x = (Environment.SCREEN_MODEL_REALBOTTOMX - start.x) / r.x;

		if (r.x > 0) {
			t_near_x = Math.max(0.0d, t1_x);
			t_far_x = Math.min(L, t2_x);
		}
		else {
			t_near_x = Math.max(0.0d, t2_x);
			t_far_x = Math.min(L, t1_x);
		}

		if (t_near_x > t_far_x) {
			return false;
		}

		// The y range is built the same way from REALTOPY and REALBOTTOMY, and the segment passes
		// only when both ranges are non-empty and overlap.
		double t1_y = (Environment.SCREEN_MODEL_REALTOPY - start.y) / r.y;
		double t2_y = (Environment.SCREEN_MODEL_REALBOTTOMY - start.y) / r.y;

		if (r.y > 0) {
			t_near_y = Math.max(0.0d, t1_y);
			t_far_y = Math.min(L, t2_y);
		}
		else {
			t_near_y = Math.max(0.0d, t2_y);
			t_far_y = Math.min(L, t1_y);
		}

		if (t_near_y > t_far_y) {
			return false;
		}

		double t_near = Math.max(t_near_x, t_near_y);
		double t_far = Math.min(t_far_x, t_far_y);

		if (t_near > t_far) {
			return false;
		}

		return true;
	}
}
