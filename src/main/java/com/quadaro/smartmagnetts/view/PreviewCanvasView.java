/*
 * Draws a cross-section preview of breakpoint templates on an Android view, with one profile
 * growing to the right or the left of a vertical base line, or two profiles growing outward from a
 * centred one. Callers set the breakpoint lists, the direction and the optional cut and fill
 * values, then trigger a redraw. Each onDraw reads the current view size and recomputes the
 * padding. It then fits a pixel scale to the data through setDrawScale and rebuilds segment and
 * point lists in makeData. The base lines, profile segments, breakpoint dots and cut/fill lines
 * are drawn from those lists in that order.
 */
package com.quadaro.smartmagnetts.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.util.Log;
import android.view.View;

import com.quadaro.fisdrone.entity.settings.CrossStakeoutTemplateBpVO;
import com.quadaro.fisdrone.utility.SlopeUtil;
import com.quadaro.fisdrone.utility.Util;
import com.quadaro.polarisms.R;

import java.util.Locale;
import java.util.Vector;

public class PreviewCanvasView extends View {

	/**
	 * User zoom factor, multiplied onto the fitted scale in setDrawPath; zoomIn and zoomOut move
	 * it in 0.1 steps.
	 */
	float view_scale = 1f;

	public static final int DRAW_BASE_LEFT = 1; /* 좌측 기준 */
	public static final int DRAW_BASE_RIGHT = 2; /* 우측 기준 */
	public static final int DRAW_BASE_BOTH = 3; /* 양측 기준 */
	private static final float BASE_LINE_WIDTH = 2;
	private static final float BP_LINE_WIDTH = 6;
	private static final float BP_POINT_WIDTH = 15;
	/**
	 * Static, so setDirection on any instance changes the drawing side for every instance of this
	 * view; it defaults to right-based.
	 */
	private static int DRAW_DIRECTION = DRAW_BASE_RIGHT;
	int canvas_width = 0;
	int canvas_height = 0;

	int left = 0;
	int right = 0;
	int top = 0;
	int bottom = 0;
	/**
	 * Right-hand (or single) profile, plus the left-hand profile used only in both-sided mode.
	 */
	Vector<CrossStakeoutTemplateBpVO> bpDataList = null;
	Vector<CrossStakeoutTemplateBpVO> bpDataList2 = null;

	/**
	 * Pixel results rebuilt by makeData on every draw: the end point of each breakpoint and the
	 * segment reaching it.
	 */
	Vector<XY> bpPointList = null;
	Vector<XY> bpPointList2 = null;

	Vector<LineXY> bpLineList = null;
	Vector<LineXY> bpLineList2 = null;
	/**
	 * A non-zero value makes makeData add a slanted line at the last breakpoint of that side; zero
	 * disables it.
	 */
	double left_cut = 0;
	double left_fill = 0;
	double right_cut = 0;
	double right_fill = 0;
	LineXY left_cut_line = null;
	LineXY left_fill_line = null;
	LineXY right_cut_line = null;
	LineXY right_fill_line = null;
	private static final int PADDING_RATE = 5; /* 패딩 : 5% */
	private static final int BASE_LINE_DRAW_WIDTH_RATE = 50; /* 양측 기준일때 센터 위치 설정(50) */
	private static final int BASE_LINE_DRAW_HEIGHT_RATE = 15; /* 단일 기준일떄 센터 위치 설정(15) */
	private static final int BOTH_LINE_DRAW_RATE = 60; /* 양측 기준일떄 스케일 계산에서 제외하는 폭 %(60) */
	Paint baseLinePaint = null;
	Paint bpLinePaint = null;
	Paint bpPointPaint = null;
	Paint cfLinePaint = null;

	public PreviewCanvasView(Context context) {
		super(context);
		mContext = context;
		initPaint();
	}

	public void setDirection(int direction)
	{
		/* 1 왼쪽 , 2 오른쪽 , 3 양쪽 */
		DRAW_DIRECTION = direction;
	}

	private void initPaint()
	{
		baseLinePaint = new Paint();
		baseLinePaint.setColor(Util.getColor(mContext, R.color.colorBlack));
		baseLinePaint.setStrokeWidth(BASE_LINE_WIDTH);
		baseLinePaint.setStyle(Paint.Style.STROKE);
		
		bpLinePaint = new Paint();
		bpLinePaint.setColor(Util.getColor(mContext, R.color.main_color));
		bpLinePaint.setStrokeWidth(BP_LINE_WIDTH);
		bpLinePaint.setStyle(Paint.Style.STROKE);

		bpPointPaint = new Paint();
		bpPointPaint.setColor(Util.getColor(mContext, R.color.colorBlack));
		bpPointPaint.setStrokeWidth(BP_POINT_WIDTH);
		bpPointPaint.setStyle(Paint.Style.FILL);
		
		cfLinePaint = new Paint();
		cfLinePaint.setColor(Util.getColor(mContext, R.color.red));
		cfLinePaint.setStrokeWidth(BP_LINE_WIDTH);
		cfLinePaint.setStyle(Paint.Style.STROKE);
	}

	/**
	 * Single-profile input: stores a shallow clone, so later add/remove on the caller's Vector
	 * doesn't affect the preview. It also drops the left-hand data and its cached pixel lists, so
	 * drawTemplateLine and drawTemplatePoint won't paint a stale second profile.
	 */
	public void setbpDataList(Vector<CrossStakeoutTemplateBpVO> bpDataList)
	{
		if(bpDataList == null)
		{
			this.bpDataList = null;
		}
		else
		{
			this.bpDataList = (Vector<CrossStakeoutTemplateBpVO>) bpDataList.clone();
		}

		this.bpDataList2 = null;

		this.bpLineList2 = null;
		this.bpPointList2 = null;
	}

	/**
	 * The argument order is swapped relative to the fields. The first argument becomes the left
	 * profile (bpDataList2) and the second becomes the right one (bpDataList). The cached pixel
	 * lists are not reset here, because the both-sided makeData rebuilds them.
	 */
	public void setbpDataList(Vector<CrossStakeoutTemplateBpVO> bpDataList, Vector<CrossStakeoutTemplateBpVO> bpDataList2)
	{
		// 첫 번째 인자는 좌측(this.bpDataList2), 두 번째 인자는 우측(this.bpDataList)
		if(bpDataList2 == null){
			this.bpDataList = null;
		}else{
			this.bpDataList = (Vector<CrossStakeoutTemplateBpVO>) bpDataList2.clone();
		}

		if(bpDataList==null)
		{
			this.bpDataList2 = null;
		}
		else
		{
			this.bpDataList2 = (Vector<CrossStakeoutTemplateBpVO>) bpDataList.clone();
		}
	}

	public void setDrawPath()
	{
		// Cut/fill lines are cleared first, so a side whose value was set back to zero isn't drawn
		// from the previous frame.
		left_cut_line = left_fill_line = right_cut_line = right_fill_line = null;
		if(DRAW_DIRECTION == DRAW_BASE_BOTH){
			// Each side gets its own fitted scale, so a short left profile and a long right one
			// both fill their half. In this mode both lists must be set, because setDrawScale
			// iterates bpDataList2.
			makeData(setDrawScale(bpDataList2) * view_scale, setDrawScale(bpDataList) * view_scale);
		}else{
			makeData(setDrawScale(bpDataList) * view_scale);
		}
	}

	/**
	 * Converts bpDataList into screen segments chained end to end, starting where the vertical
	 * base line crosses the horizontal one. Each breakpoint's horizontal offset and vertical value
	 * are relative to the previous point. With canvas width 1000 and right-based drawing, the
	 * chain starts at x=150; with scale 35, a breakpoint with horizontal offset 2 ends at x=220.
	 */
	private void makeData(double scale)
	{
		int padding_width = 0;
		if(DRAW_DIRECTION == DRAW_BASE_RIGHT){
			// Matches the x of the vertical base line in drawBaseLine: 15% of the width from the
			// left, or 15% from the right.
			padding_width = canvas_width * BASE_LINE_DRAW_HEIGHT_RATE /100; // 단일 기준일때 좌측에 15% 공백
		}else{
			padding_width = canvas_width - (canvas_width * BASE_LINE_DRAW_HEIGHT_RATE /100); // 단일 기준일때 우측에 15% 공백
		}
		float sx = padding_width;
		// Vertical centre of the view, the same y as the horizontal base line.
		float sy = canvas_height * BASE_LINE_DRAW_WIDTH_RATE /100;

		bpLineList = new Vector<LineXY>();
		bpPointList = new Vector<XY>();

		float ex = 0;
		float ey = 0;

		for(int i=0; i<bpDataList.size(); i++)
		{
			if(DRAW_DIRECTION == DRAW_BASE_RIGHT){
				// Left-based profiles grow toward smaller x, mirroring the right-based ones.
				ex = sx + (float)(bpDataList.elementAt(i).getBpHori() * scale);
			}else{
				ex = sx - (float)(bpDataList.elementAt(i).getBpHori() * scale);
			}

			// Screen y grows downward, so type 0 subtracts to draw the value upward and type 1
			// adds to draw it downward. Types 2 and 3 derive the rise from SlopeUtil using the
			// horizontal offset and the vertical value. Any other type leaves ey as it was for the
			// previous breakpoint.
			switch(bpDataList.elementAt(i).getBpVertType())
			{
			case 0:
				ey = sy - (float)((bpDataList.elementAt(i).getBpVeri()) * scale);
				break;

			case 1:
				ey = sy + (float)((bpDataList.elementAt(i).getBpVeri()) * scale);
				break;

			case 2:
				ey = sy - (float)(SlopeUtil.getSlopeHeight( bpDataList.elementAt(i).getBpHori(), bpDataList.elementAt(i).getBpVeri() ) * scale);
				break;

			case 3:
				ey = sy - (float)(SlopeUtil.getRateHeight( bpDataList.elementAt(i).getBpVeri(), bpDataList.elementAt(i).getBpHori() ) * scale);
				break;
			}

			bpLineList.add(new LineXY(sx, sy, ex, ey));
			bpPointList.add(new XY(ex, ey));

			if (i == bpDataList.size()-1){
				// 절취, 성토가 활성화 단일 선 인경우에만 마지막 bp 에 절취 , 성토 추가
				if(right_cut != 0){
					// The cut/fill line always spans 10 units of the fitted scale horizontally;
					// its rise comes from SlopeUtil given the cut value and that pixel span. Cut
					// goes up (ey minus height) and fill goes down.
					float line_scale = (float)(10*scale);
					float height = (float)SlopeUtil.getSlopeHeight( right_cut, line_scale );
					if(DRAW_DIRECTION == DRAW_BASE_RIGHT){
						right_cut_line = new LineXY(ex, ey, ex + line_scale, ey-height);
					}else if(DRAW_DIRECTION == DRAW_BASE_LEFT){
						right_cut_line = new LineXY(ex, ey, ex - line_scale, ey-height);
					}
				}
				if(right_fill != 0){
					float line_scale = (float)(10*scale);
					float height = (float)SlopeUtil.getSlopeHeight( right_fill, line_scale );
					if(DRAW_DIRECTION == DRAW_BASE_RIGHT){
						right_fill_line = new LineXY(ex, ey, ex + line_scale, ey+height);
					}else if(DRAW_DIRECTION == DRAW_BASE_LEFT){
						right_fill_line = new LineXY(ex, ey, ex - line_scale, ey+height);
					}
				}
			}

			// The next segment starts at this breakpoint's end point, which is what chains the
			// profile.
			sx = ex;
			sy = ey;
		}
	}

	/**
	 * Both-sided version: draws the right profile (bpDataList, scale2) toward larger x and the
	 * left one (bpDataList2, scale1) toward smaller x. Both start from the centre crossing, 50% of
	 * width and height.
	 */
	private void makeData(double scale1, double scale2)
	{

		/* scale1 좌측 draw, scale2 우측 draw */
		float padding_width = 0;
		// BASE_LINE_DRAW_WIDTH_RATE is 50, so both branches give the same centre x, for example
		// 500 on a 1000-pixel width.
		if(DRAW_DIRECTION == DRAW_BASE_RIGHT){
			padding_width = canvas_width * BASE_LINE_DRAW_WIDTH_RATE / 100;
		}else{
			padding_width = canvas_width - (canvas_width * BASE_LINE_DRAW_WIDTH_RATE /100);
		}

		float sx = padding_width;
		float sy = canvas_height * BASE_LINE_DRAW_WIDTH_RATE /100;

		bpLineList = new Vector<LineXY>();
		bpPointList = new Vector<XY>();

		float ex = 0;
		float ey = 0;

		for(int i=0; i<bpDataList.size(); i++)
		{
			ex = sx + (float)(bpDataList.elementAt(i).getBpHori() * scale2);
			switch(bpDataList.elementAt(i).getBpVertType())
			{
			case 0:
				ey = sy - (float)((bpDataList.elementAt(i).getBpVeri()) * scale2);
				break;

			case 1:
				ey = sy + (float)((bpDataList.elementAt(i).getBpVeri()) * scale2);
				break;

			case 2:
				ey = sy - (float)(SlopeUtil.getSlopeHeight( bpDataList.elementAt(i).getBpHori(), bpDataList.elementAt(i).getBpVeri() ) * scale2);
				break;

			case 3:
				ey = sy - (float)(SlopeUtil.getRateHeight( bpDataList.elementAt(i).getBpVeri(), bpDataList.elementAt(i).getBpHori() ) * scale2);
				break;
			}

			bpLineList.add(new LineXY(sx, sy, ex, ey));
			bpPointList.add(new XY(ex, ey));

			if (i == bpDataList.size()-1){
				// 절취, 성토가 활성화 되면 마지막 bp 에 절취 , 성토 추가
				if(right_cut != 0){
					float line_scale = (float)(10*scale2);
					float height = (float)SlopeUtil.getSlopeHeight( right_cut, line_scale );
					right_cut_line = new LineXY(ex, ey, ex + line_scale, ey-height);
				}
				if(right_fill != 0){
					float line_scale = (float)(10*scale2);
					float height = (float)SlopeUtil.getSlopeHeight( right_fill, line_scale );
					right_fill_line = new LineXY(ex, ey, ex + line_scale, ey+height);
				}
			}

			sx = ex;
			sy = ey;
		}

		// The start point is reset to the centre so the left profile begins at the same crossing
		// as the right one, not at the right profile's last point.
		padding_width = 0;
		if(DRAW_DIRECTION == DRAW_BASE_RIGHT){
			padding_width = canvas_width * BASE_LINE_DRAW_WIDTH_RATE / 100;
		}else{
			padding_width = canvas_width - (canvas_width * BASE_LINE_DRAW_WIDTH_RATE /100);
		}
		sx = padding_width;
		sy = canvas_height * BASE_LINE_DRAW_WIDTH_RATE /100;
		ey = 0;

		bpLineList2 = new Vector<LineXY>();
		bpPointList2 = new Vector<XY>();

		for(int i=0; i<bpDataList2.size(); i++)
		{
			// Always subtracts, so the left profile grows toward smaller x.
			ex = sx - (float)(bpDataList2.elementAt(i).getBpHori() * scale1);
			switch(bpDataList2.elementAt(i).getBpVertType())
			{
			case 0:
				ey = sy - (float)((bpDataList2.elementAt(i).getBpVeri()) * scale1);
				break;

			case 1:
				ey = sy + (float)((bpDataList2.elementAt(i).getBpVeri()) * scale1);
				break;

			case 2:
				ey = sy - (float)(SlopeUtil.getSlopeHeight( bpDataList2.elementAt(i).getBpHori(), bpDataList2.elementAt(i).getBpVeri() ) * scale1);
				break;

			case 3:
				ey = sy - (float)(SlopeUtil.getRateHeight( bpDataList2.elementAt(i).getBpVeri(), bpDataList2.elementAt(i).getBpHori() ) * scale1);
				break;
			}

			bpLineList2.add(new LineXY(sx, sy, ex, ey));
			bpPointList2.add(new XY(ex, ey));

			if (i == bpDataList2.size()-1){
				// 절취, 성토가 활성화 되면 마지막 bp 에 절취 , 성토 추가
				if(left_cut != 0){
					float line_scale = (float)(10*scale1);
					float height = (float)SlopeUtil.getSlopeHeight( left_cut, line_scale );
					left_cut_line = new LineXY(ex, ey, ex - line_scale, ey-height);
				}
				if(left_fill != 0){
					float line_scale = (float)(10*scale1);
					float height = (float)SlopeUtil.getSlopeHeight( left_fill, line_scale );
					left_fill_line = new LineXY(ex, ey, ex - line_scale, ey+height);
				}
			}

			sx = ex;
			sy = ey;
		}
	}

	/**
	 * Fits the data to the view. Horizontal offsets are summed into distance and the signed
	 * vertical changes into height, and the larger absolute value is mapped onto the usable width.
	 * With width 1000, single mode leaves 1000 - 300 = 700 px. If distance is 20 and height is 5,
	 * the scale is 700/20 = 35 px per unit. Both-sided mode leaves 400 px for each side. If both
	 * sums are zero, the double division yields infinity.
	 */
	private double setDrawScale(Vector<CrossStakeoutTemplateBpVO> bp_data_list)
	{
		double distance = 0;
		double height = 0;
		for(int i=0; i<bp_data_list.size(); i++)
		{
			
			distance += bp_data_list.elementAt(i).getBpHori();
			
			switch(bp_data_list.elementAt(i).getBpVertType())
			{
			case 0:
				height = bp_data_list.elementAt(i).getBpVeri() + height;
				break;

			case 1:
				height = -bp_data_list.elementAt(i).getBpVeri() + height;
				break;
				
			case 2:
				// Type 2 height is horizontal offset times the value divided by 100, rounded to
				// two decimals through a ROOT-locale format. The ROOT locale keeps the decimal
				// point a dot, so parseDouble reads it back.
				height = Double.parseDouble(String.format(Locale.ROOT, "%.2f", (bp_data_list.elementAt(i).getBpHori() * bp_data_list.elementAt(i).getBpVeri() / 100))) + height;
				break;
				
			case 3:
				// Type 3 converts the value to a height, back to a slope percent and then to a
				// height again, with the same two-decimal rounding as type 2.
				double slope = SlopeUtil.getSlopePercent(bp_data_list.elementAt(i).getBpHori(),
						SlopeUtil.getRateHeight(bp_data_list.elementAt(i).getBpVeri(), bp_data_list.elementAt(i).getBpHori()));
				height = Double.parseDouble(String.format(Locale.ROOT, "%.2f", (slope*bp_data_list.elementAt(i).getBpHori() / 100)))+ height;
				break;
			}
		}
		double long_size = 0;
		long_size = (Math.abs(distance) > Math.abs(height)) ? Math.abs(distance) : Math.abs(height);
		int canvaslength;
		if (DRAW_DIRECTION == DRAW_BASE_BOTH){
			canvaslength = canvas_width - canvas_width * BOTH_LINE_DRAW_RATE / 100;
		}else{
			canvaslength = canvas_width - canvas_width * BASE_LINE_DRAW_HEIGHT_RATE * 2 / 100;
		}
		return (double) (canvaslength) / long_size;
	}

	/**
	 * The canvas size is read here rather than at construction because getWidth and getHeight are
	 * only known after layout. setDrawPath must therefore run inside onDraw, after canvas_width
	 * and canvas_height are updated.
	 */
	@Override
	protected void onDraw(Canvas canvas)
	{
		super.onDraw(canvas);
		clearAll(canvas);
		canvas.drawColor(Color.WHITE);

		canvas_width = this.getWidth();
		canvas_height = this.getHeight();
		setLRTB();

		// 양쪽 기준일때
		if(DRAW_DIRECTION == DRAW_BASE_BOTH)
		{
			drawBaseLine(canvas);
			// The profile is only computed when the right (or single) list has entries; otherwise
			// only the base lines are shown.
			if(bpDataList != null && bpDataList.size() > 0)
			{
				setDrawPath();
				drawTemplateLine(canvas);
				drawTemplatePoint(canvas);
				
				drawCutFillLine(canvas);
			}
		}
		else // 단일 기준일때
		{
			drawBaseLine(canvas);
			if(bpDataList != null && bpDataList.size() > 0)
			{
				setDrawPath();
				drawTemplateLine(canvas);
				drawTemplatePoint(canvas);
				
				drawCutFillLine(canvas);
			}
		}
	}

	/**
	 * Insets the drawing bounds by 5% of the view on each side. With a 1000x600 view, left is 50,
	 * right is 950, top is 30 and bottom is 570. Only the base lines use these bounds.
	 */
	private void setLRTB()
	{
		int padding_width = calWidthPadding();
		int padding_height = calHeightPadding();

		left = 0 + padding_width;
		right = canvas_width - padding_width;
		top = 0 + padding_height;
		bottom = canvas_height - padding_height;
	}

	private int calWidthPadding()
	{
		return (canvas_width * PADDING_RATE / 100);
	}

	private int calHeightPadding()
	{
		return (canvas_height * PADDING_RATE /100);
	}

	/**
	 * The horizontal base line crosses the view at mid-height. The vertical one sits where
	 * makeData starts its chain: 15% from the left, 15% from the right, or in the centre.
	 */
	private void drawBaseLine(Canvas canvas)
	{
		canvas.drawLine(left, (canvas_height * BASE_LINE_DRAW_WIDTH_RATE /100), right , (canvas_height * BASE_LINE_DRAW_WIDTH_RATE /100), baseLinePaint);

		if(DRAW_DIRECTION == DRAW_BASE_RIGHT){
			canvas.drawLine((canvas_width * BASE_LINE_DRAW_HEIGHT_RATE /100), top , (canvas_width * BASE_LINE_DRAW_HEIGHT_RATE /100), bottom, baseLinePaint);
		}else if(DRAW_DIRECTION == DRAW_BASE_LEFT){
			canvas.drawLine(canvas_width - (canvas_width * BASE_LINE_DRAW_HEIGHT_RATE /100), top , canvas_width - (canvas_width * BASE_LINE_DRAW_HEIGHT_RATE /100), bottom, baseLinePaint);
		}else if(DRAW_DIRECTION == DRAW_BASE_BOTH){
			canvas.drawLine((canvas_width * BASE_LINE_DRAW_WIDTH_RATE /100), top , (canvas_width * BASE_LINE_DRAW_WIDTH_RATE /100), bottom, baseLinePaint);
		}

		
	}

	private void drawTemplateLine(Canvas canvas)
	{
		// Draws each profile's segments in the main colour, one drawLine call per segment.
		if(bpLineList != null && bpLineList.size() > 0)
		{
			for(int i=0; i<bpLineList.size(); i++)
			{
				canvas.drawLine(bpLineList.elementAt(i).getSx(), bpLineList.elementAt(i).getSy(),
						bpLineList.elementAt(i).getEx(), bpLineList.elementAt(i).getEy(), bpLinePaint);
			}
		}

		if(bpLineList2 != null && bpLineList2.size() > 0)
		{
			for(int i=0; i<bpLineList2.size(); i++)
			{
				canvas.drawLine(bpLineList2.elementAt(i).getSx(), bpLineList2.elementAt(i).getSy(),
						bpLineList2.elementAt(i).getEx(), bpLineList2.elementAt(i).getEy(), bpLinePaint);
			}
		}
	}

	private void drawTemplatePoint(Canvas canvas)
	{
		// Guarded by the line lists because makeData fills each point list together with its line
		// list.
		if(bpLineList != null && bpLineList.size() > 0)
		{
			for(int i=0; i<bpPointList.size(); i++)
			{
				/* STROKE_WIDTH 의 길이 만한 까만점 생성 */
				canvas.drawPoint(bpPointList.elementAt(i).getX(), bpPointList.elementAt(i).getY(), bpPointPaint);
			}
		}

		if(bpLineList2 != null && bpLineList2.size() > 0)
		{
			for(int i=0; i<bpPointList2.size(); i++)
			{
				/* STROKE_WIDTH 의 길이 만한 까만점 생성 */
				canvas.drawPoint(bpPointList2.elementAt(i).getX(), bpPointList2.elementAt(i).getY(), bpPointPaint);
			}
		}
	}

	/**
	 * The left lines are only drawn in both-sided mode. Only the both-sided makeData sets them,
	 * and setDrawPath clears them each pass.
	 */
	private void drawCutFillLine(Canvas canvas)
	{
		if(right_cut_line != null){
			canvas.drawLine(right_cut_line.getSx(), right_cut_line.getSy(),
					right_cut_line.getEx(), right_cut_line.getEy(), cfLinePaint);
		}
		if(right_fill_line != null){
			canvas.drawLine(right_fill_line.getSx(), right_fill_line.getSy(),
					right_fill_line.getEx(), right_fill_line.getEy(), cfLinePaint);
		}
		if(DRAW_DIRECTION == DRAW_BASE_BOTH)
		{
			if(left_cut_line != null){
				canvas.drawLine(left_cut_line.getSx(), left_cut_line.getSy(),
						left_cut_line.getEx(), left_cut_line.getEy(), cfLinePaint);
			}
		}
		if(DRAW_DIRECTION == DRAW_BASE_BOTH)
		{
			if(left_fill_line != null){
				canvas.drawLine(left_fill_line.getSx(), left_fill_line.getSy(),
						left_fill_line.getEx(), left_fill_line.getEy(), cfLinePaint);
			}
		}
	}
	
	/**
	 * Only changes the factor; the new scale applies the next time onDraw runs setDrawPath.
	 */
	public void zoomIn(){
		if(view_scale < 1.9f){
			/* 0.1 단위 확대 */
			view_scale += 0.1;
		}
	}
	/**
	 * Steps down by 0.1 while the factor is above 0.1; like zoomIn, it only takes effect on the
	 * next draw.
	 */
	public void zoomOut(){
		if(view_scale > 0.1f){
			/* 0.1 단위 축소 */
			view_scale -= 0.1;
		}
	}
	/**
	 * drawColor with the CLEAR mode wipes every pixel to transparent. onDraw then fills the view
	 * with white.
	 */
	public void clearAll(Canvas canvas)
	{
		Paint paint = new Paint();	
		PorterDuffXfermode modeClear = new PorterDuffXfermode(PorterDuff.Mode.CLEAR);
		paint.setXfermode(modeClear);
		canvas.drawColor(Color.WHITE, PorterDuff.Mode.CLEAR);
			
	}

	/**
	 * The cut and fill setters only store the value; makeData reads it on the next draw.
	 */
	public void setLeft_cut(double left_cut) {
		this.left_cut = left_cut;
	}

	public void setLeft_fill(double left_fill) {
		this.left_fill = left_fill;
	}

	public void setRight_cut(double right_cut) {
		this.right_cut = right_cut;
	}

	public void setRight_fill(double right_fill) {
		this.right_fill = right_fill;
	}

	/**
	 * Segment in view pixels from the start point (sx, sy) to the end point (ex, ey).
	 */
	class LineXY{
		private float sx = 0;
		private float sy = 0;
		private float ex = 0;
		private float ey = 0;

		public LineXY(float sx, float sy, float ex, float ey)
		{
			this.sx = sx;
			this.sy = sy;
			this.ex = ex;
			this.ey = ey;
		}

		public void setSx(float sx) {
			this.sx = sx;
		}

		public void setSy(float sy) {
			this.sy = sy;
		}

		public void setEx(float ex) {
			this.ex = ex;
		}

		public void setEy(float ey) {
			this.ey = ey;
		}
		
		public float getSx()
		{
			return sx;
		}

		public float getSy()
		{
			return sy;
		}

		public float getEx()
		{
			return ex;
		}

		public float getEy()
		{
			return ey;
		}
	}

	/**
	 * Breakpoint end point in view pixels, drawn as a dot as wide as BP_POINT_WIDTH.
	 */
	class XY{
		private float x = 0;
		private float y = 0;

		public XY(float x, float y)
		{
			this.x = x;
			this.y = y;
		}
		
		public float getX()
		{
			return x;
		}

		public float getY()
		{
			return y;
		}
	}


	/**
	 * Set in the constructor and used by initPaint to resolve colour resources.
	 */
	Context mContext;



	/**
	 * Sizing is left entirely to super.onMeasure; this override only logs the density, the measure
	 * modes and the sizes.
	 */
	@Override
	protected void onMeasure(int widthMeasuresSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasuresSpec, heightMeasureSpec);

		Log.v("CustomView-density", ""+getResources().getDisplayMetrics().density);
		int widthMode = MeasureSpec.getMode(widthMeasuresSpec);
		int heightMode = MeasureSpec.getMode(heightMeasureSpec);

		printMode("width mode : ", widthMode);
		printMode("height mode : ", heightMode);

		Log.v("CustomView-onMeasure", "width : "
				+ MeasureSpec.getSize(widthMeasuresSpec) + " height : "
				+ MeasureSpec.getSize(heightMeasureSpec));
	}

	/**
	 * Only logs the assigned rectangle as x, y, width and height.
	 */
	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		Log.v("CustomView-onLayout", "rect : (x, y, w, h) : " + l + " " + t + " " + (r-l) + " " + (b-t));
	}

	/**
	 * Logs the name of the MeasureSpec mode; any other value logs nothing.
	 */
	private void printMode(String title, int mode)
	{
		switch(mode)
		{
		case MeasureSpec.AT_MOST:
			Log.v("CustomView-MeasureSpec", title+ " AT_MOST");
			break;
		case MeasureSpec.EXACTLY:
			Log.v("CustomView-MeasureSpec", title+ " EXACTLY");
			break;
		case MeasureSpec.UNSPECIFIED:
			Log.v("CustomView-MeasureSpec", title+ " UNSPECIFIED");
			break;
		}

	}

}
