/*
 * Keeps a list of TinyPoint drawing entities and draws each one through a single reused Point GL
 * object, loading that point's position, colour, width and layer before each draw call. The plain
 * Draw draws every point. The overload that takes a DXFFileDrawing also skips points on hidden
 * layers and points that canYouDraw rejects. It tests each remaining point against the world snap
 * rectangle in Environment; on a hit it copies the point into the shared selection, clears the
 * rectangle and sends a select event to the CAD listener. Afterwards it marks the vertices of any
 * selected polyline or line with large green dots.
 */
package com.quadaro.fisdrone.androdxfglviewer.GLObject;

import android.content.Context;
import android.graphics.Color;

import com.quadaro.fisdrone.SmartMGApplication;
import com.quadaro.fisdrone.androdxfglviewer.DXFFileDrawing;
import com.quadaro.fisdrone.androdxfglviewer.DxfLoader.Vec3;
import com.quadaro.fisdrone.androdxfglviewer.Environment;
import com.quadaro.fisdrone.androdxfglviewer.InterfaceMethod.DcCadListener;
import com.quadaro.fisdrone.androdxfglviewer.InterfaceMethod.SenderEvent;

import java.util.List;
import java.util.Vector;

public class PointMod {
	public Vector<TinyPoint> PointList = null;

	private boolean selectFlag = false;
	private DcCadListener dcCadListener = null;

	private double SNAP_TX = 0, SNAP_TY = 0, SNAP_BX = 0, SNAP_BY = 0;
	private Point _glPoint;
	/**
	 * Requires a context whose application object is a SmartMGApplication, or the cast throws. The
	 * listener is read once here and may be null, which Draw checks before sending events.
	 */
	public PointMod(Context context) {
		super();
		SmartMGApplication smartMGApplication = (SmartMGApplication) context.getApplicationContext();
		dcCadListener = smartMGApplication.getCadBaseFragment().getDcCadListener();

		// One Point instance serves every entry in the list, so each iteration must set all of its
		// state before calling draw.
		_glPoint = new Point();		
		PointList = new Vector<TinyPoint>();
	}

	public void add(TinyPoint p){
		PointList.add(p);
	}

	public void Draw(float[] mMVPMatrix) {

		int PointListCount = PointList.size();		
		for (int i = 0; i < PointListCount; i++) {
			TinyPoint p = PointList.get(i);
			// Keeps the point's z, unlike the overload below, which flattens points onto z = 0.
			_glPoint.SetVerts((float)p.l_point.x, (float)p.l_point.y, (float)p.l_point.z);

			float dred, dgreen, dblue;
			int color;

			color = p.getColor();

			dred = ((float) android.graphics.Color.red(color)) / 255.0f;
			dgreen = ((float) android.graphics.Color.green(color)) / 255.0f;
			dblue = ((float) android.graphics.Color.blue(color)) / 255.0f;

			_glPoint.SetColor(dred, dgreen, dblue, 1.0f);

			// Widths below 1 are raised to 1, so a width of 0.5 draws as 1.0; larger widths pass
			// through unchanged.
			if(p.getWidth() < 1.0f){
				_glPoint.SetWidth(1.0f);
			}else{
				_glPoint.SetWidth(p.getWidth());
			}

			_glPoint.SetLayerName(p.getLayer_name());
			
			_glPoint.draw(mMVPMatrix);
		}

	}


	public void setSelectEnable(){
		selectFlag = false;
	}

	public void setSelectDisnable(){
		selectFlag = true;
	}

	public void Draw(float[] mMVPMatrix, final DXFFileDrawing mDrawingFile) {
		
		List<String> desel_layerList = mDrawingFile.desel_layerList;

		// Reset on every pass, so the selection test runs each frame regardless of earlier calls
		// to the two setters.
		selectFlag = false;
		// Copies the snap rectangle into fields once per pass, so confirmSelectObj keeps reading
		// these copies after initializeWorldSnap zeroes the Environment values.
		SNAP_TX = Environment.WORLD_SNAP_TX;SNAP_TY = Environment.WORLD_SNAP_TY;SNAP_BX = Environment.WORLD_SNAP_BX;SNAP_BY = Environment.WORLD_SNAP_BY;
		int PointListCount = PointList.size();
		for (int i = 0; i < PointListCount; i++) {
			TinyPoint p = PointList.get(i);
			if(desel_layerList.contains(p.getLayer_name())) continue;
			
			_glPoint.SetVerts(p.l_point.x, p.l_point.y, 0.0);

			if(!p.canYouDraw(Environment.mScale, mDrawingFile)) continue;
			// Set as soon as one point passes both filters; this method never clears it.
			mDrawingFile.mDrawFlag = true;
			
			if(confirmSelectObj(p) && !selectFlag && Environment.editable_flag){
				Environment.Select_Obj.selectPoint = new TinyPoint();
				Environment.Select_Obj.selectPoint.SetVerties(p.l_point.x, p.l_point.y, p.l_point.z);
				Environment.Select_Obj.selectPoint.setLayer_name(p.getLayer_name());
				Environment.Select_Obj.selectPoint.setColor(p.getColor());	
				Environment.Select_Obj.selectPoint.setWidth(p.getWidth());
				// Overwrites the colour and width copied just above, so the selected copy always
				// shows as opaque red at width 3.
				Environment.Select_Obj.selectPoint.setColor(0xFFFF0000);
				Environment.Select_Obj.selectPoint.setWidth(3.0f);
				initializeWorldSnap();
				if(dcCadListener != null){
					SenderEvent senderEvent = new SenderEvent();
					senderEvent.setEventCode(SenderEvent.EVENT_SELECT);
					dcCadListener.eventListener(senderEvent);
				}
			}

			float dred, dgreen, dblue;
			int color;

			color = p.getColor();

			dred = ((float) Color.red(color)) / 255.0f;
			dgreen = ((float) Color.green(color)) / 255.0f;
			dblue = ((float) Color.blue(color)) / 255.0f;

			_glPoint.SetColor(dred, dgreen, dblue, 1.0f);

			if(p.getWidth() < 1.0f){
				_glPoint.SetWidth(1.0f);
			}else{
				_glPoint.SetWidth(p.getWidth());
			}

			_glPoint.SetLayerName(p.getLayer_name());
			
			_glPoint.draw(mMVPMatrix);
		}

		// Draws 20-pixel green handles on the vertices of a selected polyline, or on both ends of
		// a selected line.
		if(Environment.editable_flag){
			if(Environment.Select_Obj.getExistSelectObject()){

				if(Environment.Select_Obj.selectPoly != null){
					TinyPolyLine tiniPoly = Environment.Select_Obj.selectPoly;
					int temp_point_cnt = tiniPoly.getPointCount();
					for(int i = 0; i < temp_point_cnt; i++){
						Vec3 vec3 = tiniPoly.getPoint(i);
						_glPoint.SetColor(0.2f, 0.7f, 0.2f, 1.0f);
						_glPoint.SetWidth(20.0f);
						_glPoint.SetVerts((float)vec3.x, (float)vec3.y, 0.0f);
						_glPoint.draw(mMVPMatrix);
					}
				}

				if(Environment.Select_Obj.selectLine != null){
					TinyLine tineLine = Environment.Select_Obj.selectLine;
					_glPoint.SetColor(0.2f, 0.7f, 0.2f, 1.0f);
					_glPoint.SetWidth(20.0f);
					_glPoint.SetVerts((float)tineLine.l_start.x, (float)tineLine.l_start.y, 0.0f);
					_glPoint.draw(mMVPMatrix);

					_glPoint.SetColor(0.2f, 0.7f, 0.2f, 1.0f);
					_glPoint.SetWidth(20.0f);
					_glPoint.SetVerts((float)tineLine.l_end.x, (float)tineLine.l_end.y, 0.0f);
					_glPoint.draw(mMVPMatrix);

					initializeWorldSnap();
				}

			}
		}
	}

	/**
	 * Casts its argument to TinyPoint, so passing any other TinyObject throws. X must fall between
	 * SNAP_TX and SNAP_BX, and y between SNAP_BY and SNAP_TY, where the top edge is the larger y.
	 * With TX=0, BX=10, TY=10, BY=0, the point (5, 5) hits. On a hit it calls
	 * Environment.Select_Obj.initialize() before returning true.
	 */
	private boolean confirmSelectObj(TinyObject polyline){
		boolean result = false;
		if(SNAP_TX <= ((TinyPoint)polyline).l_point.x && ((TinyPoint)polyline).l_point.x <= SNAP_BX){
			if(SNAP_TY >= ((TinyPoint)polyline).l_point.y && ((TinyPoint)polyline).l_point.y >= SNAP_BY){
				Environment.Select_Obj.initialize();
				result = true;
			}
		}
		return result;
	}

	public int getPointCount(){
		return PointList.size();
	}

	/**
	 * With all four bounds at 0, the rectangle shrinks to the origin, so a later pass can match
	 * only a point at exactly (0, 0).
	 */
	private void initializeWorldSnap(){
		Environment.WORLD_SNAP_BX = 0;
		Environment.WORLD_SNAP_BY = 0;
		Environment.WORLD_SNAP_TX = 0;
		Environment.WORLD_SNAP_TY = 0;
	}
}
