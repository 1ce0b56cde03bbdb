/*
 * Draws a list of 2D line segments with one reusable OpenGL line object, skipping lines whose
 * layer is deselected or that canYouDraw rejects at the current scale. The overload that takes a
 * DXFFileDrawing also handles picking. It copies the Environment snap box, tests each drawn line
 * against the box edges, and records hits either as the selected line or as snap points. After a
 * hit it notifies the CAD listener. Selection and snap state live in Environment's static fields,
 * so this code shares them with the rest of the viewer.
 */
package com.quadaro.fisdrone.androdxfglviewer.GLObject;

import android.content.Context;
import android.graphics.Color;

import com.quadaro.fisdrone.SmartMGApplication;
import com.quadaro.fisdrone.androdxfglviewer.DXFFileDrawing;
import com.quadaro.fisdrone.androdxfglviewer.DxfLoader.DigitalGraphic;
import com.quadaro.fisdrone.androdxfglviewer.DxfLoader.Vec2;
import com.quadaro.fisdrone.androdxfglviewer.Environment;
import com.quadaro.fisdrone.androdxfglviewer.InterfaceMethod.DcCadListener;
import com.quadaro.fisdrone.androdxfglviewer.InterfaceMethod.SenderEvent;

import java.util.List;
import java.util.Vector;

public class LineMod {

	/**
	 * One Line instance is reused for every segment; its vertices, color, width and layer are
	 * overwritten before each draw call.
	 */
	private Line _glLine = null;

	public Vector<TinyLine> LineList;

	/**
	 * select flag. <br>
	 * true---- 선택 비허용<br>
	 * false--- 선택 허용<br>
	 */
	private boolean selectFlag = false;

	private DcCadListener dcCadListener = null;

	private double SNAP_TX = 0;
	private double SNAP_TY = 0;
	private double SNAP_BX = 0;
	private double SNAP_BY = 0;

	public LineMod(Context context)
	{
		// The application context must be a SmartMGApplication, or this cast throws
		// ClassCastException.
		dcCadListener = ((SmartMGApplication) context.getApplicationContext()).getCadBaseFragment().getDcCadListener();


		_glLine = new Line();
		LineList = new Vector<TinyLine>();
	}
	
	public void add(TinyLine p)
	{
		LineList.add(p);
	}
	
	/**
	 * Draws every line without picking, with a minimum width of 1.
	 */
	public void Draw(float[] mvpMatrix)
	{
		int nLayerSize = this.LineList.size();
		for (int i = 0; i < nLayerSize; i++)
		{
			// Find layer intro.
			TinyLine intro = this.LineList.get(i);
			
			_glLine.SetVerts((float) intro.l_start.x, (float) intro.l_start.y, (float) intro.l_start.z, (float) intro.l_end.x, (float) intro.l_end.y, 0);

			// 격자, 축척에 따라서 표시하고 표시하지 않는 객체를 분리해 주자.
			if (intro.canYouDraw(Environment.mScale))
			{
				// The channels are 0 to 255 integers scaled to 0 to 1, so 0xFFFF0000 gives r=1,
				// g=0, b=0; alpha is always 1.
				int targetColor = intro.getColor();
				float r = Color.red(targetColor)/255f; // Intro color fill with 255, convert 1.0f object color;
				float g = Color.green(targetColor)/255f;
				float b = Color.blue(targetColor)/255f;

				_glLine.SetColor(r, g, b, 1f);
				if ( intro.getWidth() < 1)
				{
					_glLine.SetWidth(1f);
				}
				else
				{
					_glLine.SetWidth(intro.getWidth());
				}
				
				_glLine.SetLayerName(intro.getLayer_name());
				_glLine.draw(mvpMatrix);
			}

		}
	}

	/**
	 * Draws lines on layers not in dxf.desel_layerList and tests them for selection, with a
	 * minimum width of 2.
	 */
	public void Draw(float[] mvpMatrix, DXFFileDrawing dxf)
	{
		List<String> desel_layerList = dxf.desel_layerList;

		selectFlag = false;

		// The snap box is copied once per pass, and confirmSelectObj reads this copy, so clearing
		// the Environment values takes effect on the next call.
		SNAP_TX = Environment.WORLD_SNAP_TX;
		SNAP_TY = Environment.WORLD_SNAP_TY;
		SNAP_BX = Environment.WORLD_SNAP_BX;
		SNAP_BY = Environment.WORLD_SNAP_BY;

		int nLayerSize = this.LineList.size();
		for (int i = 0; i < nLayerSize; i++)
		{
			// Find layer intro.
			TinyLine intro = this.LineList.get(i);

			if(!desel_layerList.contains(intro.getLayer_name())) {

				// 격자, 축척에 따라서 표시하고 표시하지 않는 객체를 분리해 주자.
				if (intro.canYouDraw(Environment.mScale)) {
					// Set whenever at least one line passes the layer and scale checks.
					dxf.mDrawFlag=true;

					_glLine.SetVerts((float) intro.l_start.x, (float) intro.l_start.y, 0, (float) intro.l_end.x, (float) intro.l_end.y, 0);

				// Picking runs only when editing is enabled and selectFlag is false, which this
				// method guarantees at its start.
				if(!selectFlag && Environment.editable_flag){
					if(this.confirmSelectObj((TinyObject) intro)){

						if(!Environment.OBJECT_SNAP_MODE){
							//선택된 객체 셋팅
							Environment.Select_Obj.selectLine = new TinyLine();
							Environment.Select_Obj.selectLine.setLayer_name(intro.getLayer_name());
							Environment.Select_Obj.selectLine.l_start = intro.l_start;
							Environment.Select_Obj.selectLine.l_end = intro.l_end;
							Environment.Select_Obj.selectLine.setColor(Color.RED);
							Environment.Select_Obj.selectLine.setWidth(5.0f);

							// Clearing the box makes its edges zero length, so later Draw calls
							// select nothing until the box is set again.
							this.initializeWorldSnap();
						}else{
							//객체점 셋팅
							TinyLine selPoint = new TinyLine();
							selPoint.setLayer_name("교차점");
							selPoint.l_start = intro.l_start;
							selPoint.l_end = intro.l_end;
							selPoint.setColor(Color.RED);
							selPoint.setWidth(5.0f);

							// The list is appended to directly while it holds at most two entries;
							// otherwise the oldest entry is dropped first.
							if(Environment.Select_Obj.calcSelectObj.size() <= 2){
								Environment.Select_Obj.calcSelectObj.add(selPoint);
							}
							else{
								Environment.Select_Obj.calcSelectObj.remove(0);
								Environment.Select_Obj.calcSelectObj.add(selPoint);
							}

							// Once exactly two snap lines are held, they are passed as a pair to
							// DigitalGraphic and the box is cleared.
							if(Environment.Select_Obj.calcSelectObj.size() == 2){
								DigitalGraphic.calcSelectObjAdd(Environment.Select_Obj.calcSelectObj.get(0),Environment.Select_Obj.calcSelectObj.get(1));

								this.initializeWorldSnap();
							}

						}

						// The listener is told about every hit, in both normal and object-snap
						// mode.
						if(this.dcCadListener != null) {
							SenderEvent event=new SenderEvent();//새로 생성
							event.setEventCode(SenderEvent.EVENT_SELECT);
							this.dcCadListener.eventListener(event);
						}

					}
				}

				int targetColor = intro.getColor();
				float r = Color.red(targetColor) / 255f; // Intro color fill with 255, convert 1.0f object color;
				float g = Color.green(targetColor) / 255f;
				float b = Color.blue(targetColor) / 255f;

				_glLine.SetColor(r, g, b, 1f);
				if (intro.getWidth() < 2) {
					_glLine.SetWidth(2f);
				} else {
					_glLine.SetWidth(intro.getWidth());
				}

				_glLine.SetLayerName(intro.getLayer_name());
				_glLine.draw(mvpMatrix);
			}

			}
		}
	}

	/**
	 * Draw(float[], DXFFileDrawing) resets selectFlag to false itself at the start of each pass.
	 */
	public void setSelectEnable(){
		this.selectFlag = false;
	}
	public void setSelectDisnable(){
		this.selectFlag = true;
	}

	/**
	 * confirm select-object. <br>
	 * Resets the current selection when the line crosses an edge of the snap box.
	 */
	private boolean confirmSelectObj(TinyObject tObj){
		// tObj must be a TinyLine, or this cast throws ClassCastException.
		TinyLine tl = (TinyLine)tObj;

		double lx1 = tl.l_start.x;
		double ly1 = tl.l_start.y;
		double lx2 = tl.l_end.x;
		double ly2 = tl.l_end.y;

		// The box has corners (TX,TY) and (BX,BY). Only crossing an edge counts, so with TX=0,
		// TY=10, BX=10, BY=0, a segment from (2,2) to (8,8) lies wholly inside and is not a hit.
		boolean hit =
		// top
		this.getIntersectPoint(new Vec2(lx1, ly1), new Vec2(lx2, ly2), new Vec2(SNAP_TX,SNAP_TY), new Vec2(SNAP_BX,SNAP_TY))
		// left
		|| this.getIntersectPoint(new Vec2(lx1, ly1), new Vec2(lx2, ly2), new Vec2(SNAP_TX,SNAP_TY), new Vec2(SNAP_TX,SNAP_BY))
		// bottom
		|| this.getIntersectPoint(new Vec2(lx1, ly1), new Vec2(lx2, ly2), new Vec2(SNAP_TX,SNAP_BY), new Vec2(SNAP_BX,SNAP_BY))
		// right
		|| this.getIntersectPoint(new Vec2(lx1, ly1), new Vec2(lx2, ly2), new Vec2(SNAP_BX,SNAP_TY), new Vec2(SNAP_BX,SNAP_BY));

		if(!hit) return false;

		Environment.Select_Obj.initialize();
		return true;
	}

	/**
	 * get intersect point from two line. <br>
	 * @param l1_st -- line1 start point.
	 * @param l1_ed -- line1 end point.
	 * @param l2_st -- line2 start point.
	 * @param l2_ed -- line2 end point.
	 * @return if two lines are intersect it is true
	 */
	private boolean getIntersectPoint(Vec2 l1_st, Vec2 l1_ed, Vec2 l2_st, Vec2 l2_ed){
		// bunmo is the cross product of the two directions. It is zero when the lines are parallel
		// or either segment has zero length.
		double bunmo = (l2_ed.y - l2_st.y) * (l1_ed.x - l1_st.x) - (l2_ed.x - l2_st.x) * (l1_ed.y - l1_st.y);

		if(bunmo == 0) return false;

		double tn = (l2_ed.x - l2_st.x) * (l1_st.y - l2_st.y) - (l2_ed.y - l2_st.y) * (l1_st.x - l2_st.x);
		double un = (l1_ed.x - l1_st.x) * (l1_st.y - l2_st.y) - (l1_ed.y - l1_st.y) * (l1_st.x - l2_st.x);

		double t = tn / bunmo;
		double u = un / bunmo;

		// Both parameters must lie in 0 to 1, endpoints included, so the crossing is inside both
		// segments.
		if(t < 0 || t > 1 || u < 0 || u > 1) return false;
		// For non-parallel lines, tn and un are both zero only when the segments share their start
		// point, which is not counted as a hit.
		if (tn == 0 && un == 0) return false;

		double ipx = l1_st.x + t * (l1_ed.x - l1_st.x);
		double ipy = l1_st.y + t * (l1_ed.y - l1_st.y);

		return true;
	}

	/**
	 * initialize World-Snap-Box. <br>
	 */
	private void initializeWorldSnap(){
		//initialize world-snap
		Environment.WORLD_SNAP_BX = 0;
		// With all four values zero, every box edge collapses to (0,0), so getIntersectPoint
		// returns false for every line.
		Environment.WORLD_SNAP_BY = 0;
		Environment.WORLD_SNAP_TX = 0;
		Environment.WORLD_SNAP_TY = 0;
	}
}
