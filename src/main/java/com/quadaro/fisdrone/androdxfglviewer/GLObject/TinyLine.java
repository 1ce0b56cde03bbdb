/*
 * Holds one line segment of the drawing with its layer, colour and width, and decides per frame
 * whether it is worth drawing. It tests the segment against the visible model rectangle kept in
 * Environment and against a minimum on-screen size. canYouDraw writes Environment.DRAWLIMITSIZE as
 * a side effect, so other objects read the value left by the last call.
 */
package com.quadaro.fisdrone.androdxfglviewer.GLObject;

import android.graphics.Color;

import com.quadaro.fisdrone.androdxfglviewer.DxfLoader.Vec3;
import com.quadaro.fisdrone.androdxfglviewer.Environment;

public class TinyLine extends TinyObject {

	private String layer_name = "";
	private int obj_index = 0;
	private int obj_order = 0;
	private float distance = 0;
	
    public Vec3 l_start = null;
    public Vec3 l_end = null;
    private int color = 0;
    private float width = 0;
	
	public TinyLine() {
		l_start = new Vec3();
		l_end = new Vec3();
	}

	/**
	 * Endpoints are swapped when needed so that l_start.x <= l_end.x; for example (5,0,0)-(1,2,0)
	 * is stored as start (1,2,0), end (5,0,0).
	 */
	public void SetVerties(double start_x, double start_y, double start_z, double end_x, double end_y, double end_z) {
		
		if (start_x <= end_x) {
			l_start.set(start_x, start_y, start_z);
			l_end.set(end_x, end_y, end_z);
		}
		else {
			l_end.set(start_x, start_y, start_z);
			l_start.set(end_x, end_y, end_z);
		}
		
	}
	
	//드로윙을 해야 할 땐, 해당 뷰의 좌표와 비교해서 참으로 넘겨줌.
	public boolean canYouDraw(float scale_factor) {
	
		boolean bDraw = checkInBoundForLine(l_start, l_end);
		if (bDraw == false)
			return false;
		
		float distance_x = (float) Math.abs( l_end.x - l_start.x );
		float distance_y = (float) Math.abs( l_end.y - l_start.y );
		// The larger of the x and y extents is kept; a segment from (0,0) to (3,4) gives 4.
		distance = (distance_x > distance_y) ?  distance_x : distance_y;
		
		Environment.DRAWLIMITSIZE = Environment.mModerate_k * scale_factor;
		// With a limit of 5, that segment is hidden unless scale_factor is at most 0.0012.
		if (distance <= Environment.DRAWLIMITSIZE && scale_factor > 0.0012) { 				//화면에 각 객체가 작게 표시되는 경우에 대한 예외처리.
			return false;
		}
		
		return true;
	}
	
	public Vec3 GetVertsStartLine() {
		return l_start;
	}
	
	public Vec3 GetVertsEndLine() {
		return l_end;
	}
	
	public String getLayer_name() {
		return layer_name;
	}
	public void setLayer_name(String layer_name) {
		this.layer_name = layer_name;
	}
	
	public int getColor() {
		// The default colour is replaced by its RGB inverse with full alpha; white, for example,
		// would become black.
		if (Environment.DEFAULT_COLOR == color) {
			return Color.rgb((255 - Color.red(color)), (255 - Color.green(color)), (255 - Color.blue(color)));
		}
		else {
			return color;
		}
	}
	/**
	 * Tests this line's own colour, not target_color: all three channels above 200, or an
	 * equal-channel grey strictly between 0 and 255 such as (128,128,128), yields black; pure
	 * black and other colours return target_color.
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
}
