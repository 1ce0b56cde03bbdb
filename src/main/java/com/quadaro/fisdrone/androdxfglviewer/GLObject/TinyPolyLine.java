/*
 * Holds a polyline as an ordered list of vertices, with an axis-aligned bounding box grown as each
 * vertex is added, plus layer, colour, width, closed flag, paint value, type, index and a centre
 * point. canYouDraw first looks for any consecutive pair of vertices whose segment passes the
 * base-class rectangle test. It then rejects the shape when its bounding box is no larger than the
 * size limit it writes to Environment.DRAWLIMITSIZE. SetVerties is the only way to add vertices,
 * so the box stays in step with the list.
 */
package com.quadaro.fisdrone.androdxfglviewer.GLObject;

import android.graphics.Color;

import com.quadaro.fisdrone.androdxfglviewer.DxfLoader.Vec3;
import com.quadaro.fisdrone.androdxfglviewer.Environment;

import java.util.Vector;

public class TinyPolyLine extends TinyObject{

	private String layer_name = "";
	private int obj_index = 0;
	private int obj_order = 0;
	private int obj_type = 0;

	private Vec3 center_point = null;		//중심점.

	private Vector<Vec3> point_list = null;
    private int color = 0;
    /**
     * Width starts at 1 here, where the other shapes start at 0.
     */
    private float width = 1;
	
    /**
     * l_small and l_large are the lower and upper corners of the x/y bounding box; z is not
     * tracked.
     */
    Vec3 l_small = null;
    Vec3 l_large = null;
    private float distance = 0;
    private boolean closed = false;
	private int paint = 0;
    
	public TinyPolyLine() {
		point_list = new Vector<Vec3>();
		center_point = new Vec3();
		l_small = new Vec3(0.0d, 0.0d, 0.0d);
		l_large = new Vec3(0.0d, 0.0d, 0.0d);
	}
	
	//드로윙을 해야 할 땐, 해당 뷰의 좌표와 비교해서 참으로 넘겨줌.
	public boolean canYouDraw(float scale_factor) {
	
		boolean bDraw = false;
		//drawing limit.
		for (int i=0; i<point_list.size(); i++) {

			if (i < point_list.size() - 1) {
				bDraw = checkInBoundForLine(point_list.get(i), point_list.get(i+1));
				if (bDraw == true) {
					break;
				}
			}
		}
		
		if (bDraw == false)
			return false;
		
		float distance_x = (float) Math.abs( l_large.x - l_small.x );
		float distance_y = (float) Math.abs( l_large.y - l_small.y );
		// Size is measured on the bounding box, not the visible part: vertices (0,0), (6,1) and
		// (2,8) give extents 6 and 8, so distance is 8.
		distance = (distance_x > distance_y) ?  distance_x : distance_y;

		Environment.DRAWLIMITSIZE = Environment.mModerate_k * scale_factor;
		// Unlike the single line, there is no scale_factor exception here, so a small polyline is
		// hidden at any scale.
		if (distance <= Environment.DRAWLIMITSIZE) { 				//화면에 각 객체가 작게 표시되는 경우에 대한 예외처리.
			return false;
		}
		
		return true;
	}
	
	/**
	 * Vector.get throws ArrayIndexOutOfBoundsException for an index outside 0 to getPointCount() -
	 * 1.
	 */
	public Vec3 getPoint(int x) {
		return point_list.get(x);
	}
	
    /**
     * Updates the bounding box as points are added. The first point sets the bounds,
     * and each later point extends them where it lies outside.
     */
    public void SetVerties(double start_x, double start_y, double start_z) {
    	// Adding before the checks makes size() equal 1 on the first call, so the zero-filled box
    	// is overwritten instead of being stretched to include the origin.
    	point_list.add( new Vec3(start_x, start_y, start_z) );
		
		//drawing limit. 해당 객체의 범위 기록. 
		if (l_small.x > start_x || point_list.size() == 1) {
			l_small.x = start_x;
		}
		if (l_large.x < start_x || point_list.size() == 1) {
			l_large.x = start_x;
		}
		if (l_small.y > start_y || point_list.size() == 1) {
			l_small.y = start_y;
		}
		if (l_large.y < start_y || point_list.size() == 1) {
			l_large.y = start_y;
		}
    }

    public String getLayer_name() {
    	return layer_name;
    }
    public void setLayer_name(String layer_name) {
    	this.layer_name = layer_name;
    }
    
	public int getColor() {
		if (Environment.DEFAULT_COLOR == color) {
			return Color.rgb((255 - Color.red(color)), (255 - Color.green(color)), (255 - Color.blue(color)));
		}
		else {
			return color;
		}
	}
	/**
	 * Tests the polyline's own colour the same way as the other shapes, returning target_color
	 * when that colour is neither light nor grey.
	 */
	public int getContrastColor(int target_color) {
	    int r = Color.red(this.color);
	    int bb = Color.blue(this.color);
	    int g = Color.green(this.color);
	    if ((r > 200 && bb > 200 && g > 200) || (r == bb && bb == g && r > 0 && r < 255)) {
	    	//밝은 색이나 회색 라인은 블랙색으로.
			return Color.BLACK;
	    }
	    return target_color;
	}
	public void setColor(int color) {
		this.color = color;
	}
	public float getWidth() {
		return width;
	}
	public void setWidth(float width) {
		this.width = width;
	}
	public boolean getClosed() {
		return closed;
	}
	public void setClosed(boolean closed) {
		this.closed = closed;
	}
	public int getPointCount() {
		return point_list.size();
	}

	public int getPaint() {
		return paint;
	}
	public void setPaint(int paint) {
		this.paint = paint;
	}

	public int getObjType() {
		return obj_type;
	}
	public void setObjType(int obj_type) {
    	this.obj_type = obj_type;
	}
	public int getObjIndex() {
		return obj_index;
	}
	public void setObjIndex(int obj_index) {
		this.obj_index = obj_index;
	}
	public Vec3 getCenterPoint() {
		return center_point;
	}
	/**
	 * Both overloads copy components into the existing centre object, so a reference obtained from
	 * getCenterPoint sees the change; the return value is always 1.
	 */
	public int setCenterPoint(Vec3 point) {
		center_point.x = point.x;
		center_point.y = point.y;
		center_point.z = point.z;
		return 1;
	}
	public int setCenterPoint(double x, double y, double z) {
		center_point.x = x;
		center_point.y = y;
		center_point.z = z;
		return 1;
	}
}
