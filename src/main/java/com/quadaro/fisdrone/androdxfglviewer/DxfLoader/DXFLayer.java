/*
 * Holds one layer's drawing data: a name, display flags, a color, and lists of tiny lines and
 * polylines that the constructor creates empty.
 */
package com.quadaro.fisdrone.androdxfglviewer.DxfLoader;

import com.quadaro.fisdrone.androdxfglviewer.GLObject.Line2;
import com.quadaro.fisdrone.androdxfglviewer.GLObject.PolyLine;
import com.quadaro.fisdrone.androdxfglviewer.GLObject.TinyLine;

import java.util.Vector;

public class DXFLayer {

	private Line2 layer_line=null;
	private Vector<TinyLine> lines=null;
	public Vector<PolyLine> polylines=null;
	
	public String Layer_Name="";
	
	// Layer visibility flag
    public boolean   Visiable = true;
	
	public boolean Hidden=false;
	public int color=1;
	
    public DXFLayer(){
	   
    	lines=new Vector<TinyLine>();
    	polylines=new Vector<PolyLine>();
    }
    
    /**
     * Sizes layer_line from the count of tiny lines at call time, so call it after lines is
     * filled; lines added later do not change the number passed.
     */
    public void creatLine(){
    	layer_line=new Line2(lines.size());
    	
    }
    
    
    /**
     * Returns the live list rather than a copy, so whatever a caller adds becomes part of this
     * layer.
     */
    public Vector<TinyLine> getLine(){
    	return lines;
    	
    }
    
}
