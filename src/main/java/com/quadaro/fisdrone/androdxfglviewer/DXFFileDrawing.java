/*
 * Plain holder of one DXF drawing for the GL viewer: the parsed model, layer lists, GL objects,
 * marker shapes and three sets of extents. These are public fields or sit behind getters and
 * setters that do no checks. Derived values are computed on each call from the stored corners.
 * Centres are midpoints, and widths and heights are absolute differences, so corners stored in
 * either order still give positive sizes.
 */
package com.quadaro.fisdrone.androdxfglviewer;

import com.quadaro.dcdxf.dcxxf.DCxxf;
import com.quadaro.fisdrone.androdxfglviewer.DxfLoader.DXFLayer;
import com.quadaro.fisdrone.androdxfglviewer.DxfLoader.FileInfo;
import com.quadaro.fisdrone.androdxfglviewer.GLObject.Circle;
import com.quadaro.fisdrone.androdxfglviewer.GLObject.DotLine;
import com.quadaro.fisdrone.androdxfglviewer.GLObject.Line;
import com.quadaro.fisdrone.androdxfglviewer.GLObject.LineMod;
import com.quadaro.fisdrone.androdxfglviewer.GLObject.Point2;
import com.quadaro.fisdrone.androdxfglviewer.GLObject.PointMod;
import com.quadaro.fisdrone.androdxfglviewer.GLObject.PolyLine;
import com.quadaro.fisdrone.androdxfglviewer.GLObject.PolyLineMod;
import com.quadaro.fisdrone.androdxfglviewer.GLObject.TextMod;

import java.util.List;
import java.util.Vector;

/**
 * One loaded DXF drawing: the parsed model, its layers, the header extents (dxf_*), the extents
 * of the drawn entities (boundary*) and of the file (boundaryFile*), and the GL objects built from
 * it. Y grows upward, so "left top" holds the larger y and "right bottom" the smaller.
 */
public class DXFFileDrawing {

	/** Parsed model. */
	public DCxxf mDxfDrawing = null;
	public FileInfo file_information = new FileInfo();

	/** Layer names (sorted) and the layers switched off. */
	public List layerList = null;
	public List desel_layerList = null;
	public Vector<DXFLayer> layer = new Vector<DXFLayer>();

	/** GL objects of the simple drawing modes. */
	public Vector<Line> lines = new Vector<Line>();
	public Vector<PolyLine> polylines = new Vector<PolyLine>();
	public Vector<Point2> points = new Vector<Point2>();
	/**
	 * The list is typed Object, so callers must cast each entry.
	 */
	public Vector<Object> texts = new Vector<Object>();

	/** Entity groups of the group drawing mode; made on the GL thread after loading. */
	public LineMod mLine = null;
	public PolyLineMod mPolyLine = null;
	public PointMod mPoint = null;
	public TextMod mText = null;

	/** Markers. */
	public Circle curPoint = null;
	public Circle curCenterPoint = null;
	public Circle orgCenterPoint = null;
	public Circle drawCenterPoint = null;
	/**
	 * ARGB colour int; the default is opaque red.
	 */
	public int drawCenterPointColor = 0xFFFF0000;
	public Circle user_Point = null;
	public DotLine guideLine = null;
	public Line x_Line = null;
	public Line y_Line = null;
	public Line z_Line = null;

	/** True while no entity has been drawn (nothing to show). */
	public boolean mDrawFlag = true;
	/** The next boundary point seeds the extents. */
	public boolean mBoundaryFirstFlag = true;
	/** The drawing is moved so the centre of its header extents lies at the origin. */
	public boolean mUseCenterToOrigin = true;
	public boolean mCenterToOriginFlag = true;

	/** Header extents ($EXTMIN/$EXTMAX). */
	private double dxf_lefttopx = 0;
	private double dxf_lefttopy = 0;
	private double dxf_rightbottomx = 0;
	private double dxf_rightbottomy = 0;

	/** Extents of the drawn entities. */
	private double boundaryLeftTopX = 0;
	private double boundaryLeftTopY = 0;
	private double boundaryRightBotX = 0;
	private double boundaryRightBotY = 0;

	/** Extents of the file. */
	private double boundaryFileLeftTopX = 0;
	private double boundaryFileLeftTopY = 0;
	private double boundaryFileRightBotX = 0;
	private double boundaryFileRightBotY = 0;

	public DXFFileDrawing() {
	}

	/** Offset subtracted from the file's coordinates: the centre of the header extents. */
	public double getTotalDistX() {
		// Midpoint of the header x extents: lefttopx -10 and rightbottomx 30 give 10, so
		// subtracting it moves x 30 to 20.
		return (dxf_lefttopx + dxf_rightbottomx) / 2.0;
	}

	public double getTotalDistY() {
		// Midpoint in y: lefttopy 50 and rightbottomy -10 give 20.
		return (dxf_lefttopy + dxf_rightbottomy) / 2.0;
	}

	public double getDxfWidth() {
		// abs keeps the width positive even with swapped corners: -10 and 30 give 40 in either
		// order.
		return Math.abs(dxf_rightbottomx - dxf_lefttopx);
	}

	public double getDxfHeight() {
		return Math.abs(dxf_lefttopy - dxf_rightbottomy);
	}

	public double getDxf_lefttopx() {
		return dxf_lefttopx;
	}

	public void setDxf_lefttopx(double dxf_lefttopx) {
		this.dxf_lefttopx = dxf_lefttopx;
	}

	public double getDxf_lefttopy() {
		return dxf_lefttopy;
	}

	public void setDxf_lefttopy(double dxf_lefttopy) {
		this.dxf_lefttopy = dxf_lefttopy;
	}

	public double getDxf_rightbottomx() {
		return dxf_rightbottomx;
	}

	public void setDxf_rightbottomx(double dxf_rightbottomx) {
		this.dxf_rightbottomx = dxf_rightbottomx;
	}

	public double getDxf_rightbottomy() {
		return dxf_rightbottomy;
	}

	public void setDxf_rightbottomy(double dxf_rightbottomy) {
		this.dxf_rightbottomy = dxf_rightbottomy;
	}

	public double getBoundaryLeftTopX() {
		return boundaryLeftTopX;
	}

	public void setBoundaryLeftTopX(double x) {
		this.boundaryLeftTopX = x;
	}

	public double getBoundaryLeftTopY() {
		return boundaryLeftTopY;
	}

	public void setBoundaryLeftTopY(double y) {
		this.boundaryLeftTopY = y;
	}

	public double getBoundaryRightBotX() {
		return boundaryRightBotX;
	}

	public void setBoundaryRightBotX(double x) {
		this.boundaryRightBotX = x;
	}

	public double getBoundaryRightBotY() {
		return boundaryRightBotY;
	}

	public void setBoundaryRightBotY(double y) {
		this.boundaryRightBotY = y;
	}

	public double getBoundaryWidth() {
		// Same absolute-difference rule for the entity extents: 2 and 8 give 6.
		return Math.abs(boundaryRightBotX - boundaryLeftTopX);
	}

	public double getBoundaryHeight() {
		return Math.abs(boundaryLeftTopY - boundaryRightBotY);
	}

	public double getBoundaryCenterX() {
		// Midpoint of the entity extents, not of the header extents that getTotalDistX uses.
		return (boundaryLeftTopX + boundaryRightBotX) / 2.0;
	}

	public double getBoundaryCenterY() {
		// For example, top 40 and bottom 10 give 25.
		return (boundaryLeftTopY + boundaryRightBotY) / 2.0;
	}

	public double getBoundaryFileLeftTopX() {
		return boundaryFileLeftTopX;
	}

	public void setBoundaryFileLeftTopX(double x) {
		this.boundaryFileLeftTopX = x;
	}

	public double getBoundaryFileLeftTopY() {
		return boundaryFileLeftTopY;
	}

	public void setBoundaryFileLeftTopY(double y) {
		this.boundaryFileLeftTopY = y;
	}

	public double getBoundaryFileRightBotX() {
		return boundaryFileRightBotX;
	}

	public void setBoundaryFileRightBotX(double x) {
		this.boundaryFileRightBotX = x;
	}

	public double getBoundaryFileRightBotY() {
		return boundaryFileRightBotY;
	}

	public void setBoundaryFileRightBotY(double y) {
		this.boundaryFileRightBotY = y;
	}

	public double getBoundaryFileWidth() {
		// The file extents follow the same rule: right 12 and left -3 give 15.
		return Math.abs(boundaryFileRightBotX - boundaryFileLeftTopX);
	}

	public double getBoundaryFileHeight() {
		// Top 9 and bottom -1 give a height of 10.
		return Math.abs(boundaryFileLeftTopY - boundaryFileRightBotY);
	}
}
