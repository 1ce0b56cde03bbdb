/*
 * Holds a text entity's string, position, size, angle, alignment, layer and colour, with colour
 * helpers like those of the shapes.
 */
package com.quadaro.fisdrone.androdxfglviewer.GLObject;

import android.graphics.Color;

import com.quadaro.fisdrone.androdxfglviewer.Environment;

class TinyText {
	String text = "";
	float x = 0.0f;
	float y = 0.0f;
	float z = 0.0f;
	float size = 0.0f;
	float angle = 0.0f;

	private String layer_name;
	
	private int color = 0;
	
	int  vertalign = 0;
	int horzalign = 0;

	public void setColor(int color) {
		this.color = color;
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
	 * Unlike the shape classes, this tests target_color itself rather than the stored colour, so a
	 * light or grey target becomes black and any other target is returned unchanged.
	 */
	public int getContrastColor(int target_color) {
	    int r = Color.red(target_color);
	    int bb = Color.blue(target_color);
	    int g = Color.green(target_color);
	    if ((r > 200 && bb > 200 && g > 200) || (r == bb && bb == g && r > 0 && r < 255)) {
	    	//밝은 색이나 회색은 블랙색으로.
	    	return Color.BLACK;
	    }
	    return target_color;
	}	
	
	public void SetLayerName(String layerName) {
		this.layer_name = layerName;
	}
	public String GetLayerName() {
		return this.layer_name;
	}
}
