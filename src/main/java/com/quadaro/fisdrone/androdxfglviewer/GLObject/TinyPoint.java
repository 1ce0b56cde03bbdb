/*
 * Holds one point entity with layer, colour and width. It decides whether to draw the point from
 * its position against the visible model rectangle in Environment and from the size of the whole
 * drawing. Its colour helpers match those of the line classes.
 */
package com.quadaro.fisdrone.androdxfglviewer.GLObject;

import android.graphics.Color;

import com.quadaro.fisdrone.androdxfglviewer.DXFFileDrawing;
import com.quadaro.fisdrone.androdxfglviewer.DxfLoader.Vec3;
import com.quadaro.fisdrone.androdxfglviewer.Environment;

public class TinyPoint extends TinyObject {
	private String layer_name = "";
	private int obj_index = 0;
	private int obj_order = 0;
	
    Vec3 l_point = null;
    private int color = 0;
    private float width = 0;
	
	public TinyPoint() {
		super();

		l_point = new Vec3();
	}
	
	//드로윙을 해야 할 땐, 해당 뷰의 좌표와 비교해서 참으로 넘겨줌.
	public boolean canYouDraw(float scale_factor, DXFFileDrawing drawing) {
		boolean bDraw = false;
		if ( (Environment.SCREEN_MODEL_REALTOPX <= l_point.x && l_point.x <= Environment.SCREEN_MODEL_REALBOTTOMX &&
				Environment.SCREEN_MODEL_REALTOPY >= l_point.y && l_point.y >= Environment.SCREEN_MODEL_REALBOTTOMY) == true)
		{
			bDraw = true;
		}

		if (bDraw == true) {
			Environment.DRAWLIMITSIZE = Environment.mModerate_k * scale_factor;
			if (drawing.getBoundaryWidth() <= Environment.DRAWLIMITSIZE * 5.0f) {
				return false;
			}
		}

		return bDraw;
	}
	
    public void SetVerties(double start_x, double start_y, double start_z) {
        l_point.set(start_x, start_y, start_z);
    }
    
    public Vec3 GetVertsPoint() {
    	return l_point;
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
	 * Tests the point's own colour: all channels above 200, or an equal-channel grey strictly
	 * between 0 and 255, gives black; anything else returns target_color.
	 */
	public int getContrastColor(int target_color) {
	    int r = Color.red(color);
	    int bb = Color.blue(color);
	    int g = Color.green(color);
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
