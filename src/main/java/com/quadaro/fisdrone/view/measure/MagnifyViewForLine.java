/*
 * Draws a line-survey deviation plot: a vertical centre line, dashed verticals at 50, 150 and 300
 * units on either side, and a horizontal dashed line through the middle. It also draws cross marks
 * for the previous and next stations and up to five recent position markers. Positions come
 * through the handler from getMagnifyHandler as a LineSurveyInfo. The handler stores it for
 * station drawing, turns its signed offset into an x value on the y = 0 row, pushes that to the
 * front of vec_pos and invalidates. All plot coordinates go through positionCalc, which maps a
 * window centred on the origin into a padded square of pixels.
 */
package com.quadaro.fisdrone.view.measure;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.WindowManager;

import com.quadaro.fisdrone.entity.LineSurveyInfo;
import com.quadaro.fisdrone.utility.Util;
import com.quadaro.polarisms.R;

import java.io.Serializable;
import java.util.Vector;

public class MagnifyViewForLine extends View {

	Context mContext = null;
	WindowManager mWindowManager = null;

	private Paint mPaintLineCenter;	//중심선
	private Paint mPaintLineNear;	//0.5 5 0.5
	private Paint mPaintLineMid;	//1, 5, 1
	private Paint mPaintLineFar;	//3, 5, 3
	private Paint mPaintLineNormal;	//수직

	private Paint mCurrentPaint;
	private Paint mCurrentStrokePaint;
	private Paint mCurrentLinePaint;
	private Paint mPreviousPaint;
	private Paint mStnPaint;

	// 좌표계 대비 여백 확보용
	private final int PADDING 		= 25;	// dp

	private final float DIST_SCALE	= 1;
	/**
	 * Half-widths of the dashed guide pairs in plot units; DIST_FAR equals half of r_width, so the
	 * far pair sits on the left and right edges of the plot box.
	 */
	private final float DIST_NEAR 	= 50;
	private final float DIST_MID	= 150;
	private final float DIST_FAR	= 300;

	// View와 Distance에 대한 W, H 길이 비율(좌표계 표현) *** r_width * SIZE_RATIO = r_height ***
	private final float SIZE_RATIO = (float) 1 / 1;

	/**
	 * The plot window spans -300..300 on each axis around the origin and is mapped onto v_width by
	 * v_height pixels.
	 */
	private float r_width 			= 600;
	private float r_height	 		= r_width * SIZE_RATIO;

	private float image_size 		= 30;	// 마커의 반지름성분
	private float image_size_stn 	= 20;	// 측점 마커의 반지름성분

	private float v_width 			= 0;	// view의 width값
	private float v_height 			= 0;	// view의 height값
	private float v_padding			= 0;	// view경계와 좌표계와의 간격(px)

	/**
	 * Newest marker first, capped at five by the handler; entries are already in pixels.
	 */
	private Vector<pos> vec_pos = new Vector<pos>();

	// View에 표현할 LineInfo
	private LineSurveyInfo mLineInfo = null;

	class pos {
		float x;
		float y;

		public pos() {
		}

		public pos(float x, float y) {
			this.x = x;
			this.y = y;
		}

		public float getX() {
			return x;
		}

		public void setX(float x) {
			this.x = x;
		}

		public float getY() {
			return y;
		}

		public void setY(float y) {
			this.y = y;
		}
	}

	public MagnifyViewForLine(Context context) {
		super(context);

		mContext = context;
		mWindowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);

		v_padding = Util.convertDpToPixel(mContext, PADDING);
		// The plot box is the 200 dp area minus padding on both sides. For example, with 25 dp =
		// 50 px and 200 dp = 400 px it is 300 px square, offset 50 px from each edge.
		v_width = v_height = Util.convertDpToPixel(mContext, 200) - (v_padding * 2);
		v_height = v_width * SIZE_RATIO;

		mPaintLineCenter = new Paint();
		mPaintLineCenter.setColor(Util.getColor(mContext, R.color.main_color));
		mPaintLineCenter.setStyle(Style.FILL);
		mPaintLineCenter.setAntiAlias(true);
		mPaintLineCenter.setStrokeWidth(10);

		mPaintLineNear = new Paint();
		mPaintLineNear.setColor(Util.getColor(mContext, R.color.red));
		mPaintLineNear.setStyle(Style.FILL);
		mPaintLineNear.setPathEffect(new DashPathEffect(new float[] { 10, 10 }, 0));
		mPaintLineNear.setAntiAlias(true);
		mPaintLineNear.setStrokeWidth(5);

		mPaintLineMid = new Paint();
		mPaintLineMid.setColor(Util.getColor(mContext, R.color.main_color));
		mPaintLineMid.setStyle(Style.FILL);
		mPaintLineMid.setPathEffect(new DashPathEffect(new float[] { 10, 10 }, 0));
		mPaintLineMid.setAntiAlias(true);
		mPaintLineMid.setStrokeWidth(5);

		mPaintLineFar = new Paint();
		mPaintLineFar.setColor(Util.getColor(mContext, R.color.main_color));
		mPaintLineFar.setStyle(Style.FILL);
		mPaintLineFar.setPathEffect(new DashPathEffect(new float[] { 10, 10 }, 0));
		mPaintLineFar.setAntiAlias(true);
		mPaintLineFar.setStrokeWidth(5);

		mPaintLineNormal = new Paint();
		mPaintLineNormal.setColor(Util.getColor(mContext, R.color.main_color));
		mPaintLineNormal.setStyle(Style.FILL);
		mPaintLineNormal.setPathEffect(new DashPathEffect(new float[] { 10, 10 }, 0));
		mPaintLineNormal.setAntiAlias(true);
		mPaintLineNormal.setStrokeWidth(2);

		/* 현재 위치 Fill Point Paint */
		mCurrentPaint = new Paint();
		mCurrentPaint.setColor(Util.getColor(mContext, R.color.red));
		mCurrentPaint.setStyle(Style.FILL);
		mCurrentPaint.setAntiAlias(true);
		mCurrentPaint.setStrokeWidth(20);

		/* 현재 위치 Stroke Point Paint */
		mCurrentStrokePaint = new Paint();
		mCurrentStrokePaint.setColor(Util.getColor(mContext, R.color.dark_blue));
		mCurrentStrokePaint.setStyle(Style.STROKE);
		mCurrentStrokePaint.setAntiAlias(true);
		mCurrentStrokePaint.setStrokeWidth(5);

		/* 현재 위치 ㅡl 선 Paint */
		mCurrentLinePaint = new Paint();
		mCurrentLinePaint.setColor(Util.getColor(mContext, R.color.dark_blue));
		mCurrentLinePaint.setAntiAlias(true);
		mCurrentLinePaint.setStrokeWidth(10);

		/* 이전 위치 Fill Point Paint */
		mPreviousPaint = new Paint();
		mPreviousPaint.setColor(Util.getColor(mContext, R.color.tbOffBorderColor));
		mPreviousPaint.setStyle(Style.FILL);
		mPreviousPaint.setAntiAlias(true);
		mPreviousPaint.setStrokeWidth(20);

		/* 측점 위치 X 표시 Paint */
		mStnPaint = new Paint();
		mStnPaint.setColor(Util.getColor(mContext, R.color.red));
		mStnPaint.setAntiAlias(true);
		mStnPaint.setStrokeWidth(10);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		drawBg(canvas);
		drawPointStn(canvas);
		drawPoint(canvas);
	}

	private void drawBg(Canvas canvas) {

		float half_height 		= r_height / 2;

		// All top ends share one y because positionCalc's y ignores x, which lets the calls below
		// reuse pos_0_N's y for every top end.
		pos pos_0_N 		= positionCalc(new pos(-1*DIST_NEAR,		half_height));
		pos pos_D_N 		= positionCalc(new pos(DIST_NEAR,			-1 * half_height));
		pos pos_0_M 		= positionCalc(new pos(-1*DIST_MID,			half_height));
		pos pos_D_M 		= positionCalc(new pos(DIST_MID,			-1 * half_height));
		pos pos_0_F 		= positionCalc(new pos(-1*DIST_FAR,			half_height));
		pos pos_D_F 		= positionCalc(new pos(DIST_FAR,			-1 * half_height));
		pos pos_0_T 		= positionCalc(new pos(0, 					half_height));
		pos pos_0_H 		= positionCalc(new pos(0, 					-1 * half_height));
		pos pos_0	 		= positionCalc(new pos(0, 					0));

		drawLine(canvas, pos_0_N.getX(), pos_0_N.getY(),  pos_0_N.getX(),  pos_D_N.getY(), mPaintLineNear);
		drawLine(canvas, pos_0_M.getX(), pos_0_N.getY(),  pos_0_M.getX(),  pos_D_M.getY(), mPaintLineMid);
		drawLine(canvas, pos_0_F.getX(), pos_0_N.getY(),  pos_0_F.getX(),  pos_D_F.getY(), mPaintLineFar);

		drawLine(canvas, pos_D_N.getX(), pos_0_N.getY(),  pos_D_N.getX(),  pos_D_N.getY(), mPaintLineNear);
		drawLine(canvas, pos_D_M.getX(), pos_0_N.getY(),  pos_D_M.getX(),  pos_D_M.getY(), mPaintLineMid);
		drawLine(canvas, pos_D_F.getX(), pos_0_N.getY(),  pos_D_F.getX(),  pos_D_F.getY(), mPaintLineFar);

		drawLine(canvas, pos_0_T.getX(), pos_0_T.getY(),  pos_0_T.getX(),  pos_0_H.getY(), mPaintLineCenter);
		// Horizontal line through the origin from x -300 to 300, across the full box.
		drawLine(canvas, pos_0_F.getX(), pos_0.getY(),  pos_D_F.getX(),  pos_0.getY(), mPaintLineNormal);
	}

	private void drawPoint(Canvas canvas) {
		if (vec_pos.size() > 0) {
			// Oldest first, so the current marker at index 0 is painted last, above older ones.
			for (int i = vec_pos.size() - 1; i >= 0; i--) {
				pos point = vec_pos.elementAt(i);

				if(i==0) {
					canvas.drawCircle(point.getX(), point.getY(), image_size, mCurrentPaint); // 현재
					canvas.drawCircle(point.getX(), point.getY(), image_size, mCurrentStrokePaint);	// 현재 위치 Stroke

					canvas.drawLine(point.getX()-image_size, point.getY(), point.getX()+image_size, point.getY(), mCurrentLinePaint);	//현재 위치 ㅡ 선
					canvas.drawLine(point.getX(), point.getY()-image_size, point.getX(), point.getY()+image_size, mCurrentLinePaint);	//현재 위치 l 선
				}

				if(i >= 1) {
					canvas.drawCircle(point.getX(), point.getY(), image_size, mPreviousPaint); // 이전
				}
			}
		}
	}

	private void drawPointStn(Canvas canvas) {
		if(mLineInfo == null) return;

		// Station values and the running distance are all scaled by 1000, then made relative to
		// the current distance, so 0 means level with the marker row.
		double d_distance_total	= Util.convertStrToDouble(mLineInfo.getDistance()) * 1000;
		double d_pre_dist		= mLineInfo.getPrevStn() * 1000;		// 이전 측점정보
		double d_next_dist 		= mLineInfo.getNextStn() * 1000;		// 다음 측점정보

		d_pre_dist 		-= d_distance_total;
		d_next_dist 	-= d_distance_total;

		// Drawn only when within half the window. For example, distance 1.2 with prevStn 1.0 and
		// nextStn 1.6 gives -200, drawn below centre, and 400, skipped because it is beyond 300.
		if(Math.abs(d_pre_dist) < (double)(r_height / 2)) {
			// 이전/이후 측점 각각 표시
			pos prevStn = positionCalc(new pos(0, (float)d_pre_dist));
			actionDrawStn(canvas, prevStn);
		}
		if(Math.abs(d_next_dist) < (double)(r_height / 2)) {
			pos nextStn = positionCalc(new pos(0, (float)d_next_dist));
			actionDrawStn(canvas, nextStn);
		}
	}

	/**
	 * X mark of half-size image_size_stn centred on the point, one diagonal per drawLine call.
	 */
	private void actionDrawStn(Canvas canvas, pos drawPos) {
		canvas.drawLine(drawPos.getX()-image_size_stn, drawPos.getY()+image_size_stn, drawPos.getX()+image_size_stn, drawPos.getY()-image_size_stn, mStnPaint);  /* 왼쪽 아래 to 오른쪽 위*/
		canvas.drawLine(drawPos.getX()-image_size_stn, drawPos.getY()-image_size_stn, drawPos.getX()+image_size_stn, drawPos.getY()+image_size_stn, mStnPaint);
	}

	/**
	 * Theta is fixed at 0, so cos 1 and sin 0 make the rotation the identity and the segment runs
	 * straight from (cx, cy) to (x, y) with the given paint.
	 */
	private void drawLine(Canvas canvas, float cx, float cy, float x, float y, Paint mPaint) {
		// think θ= 0, both ends rotated around the midpoint
		float cosTheta = (float) Math.cos(0);
		float sinTheta = (float) Math.sin(0);

		float mx = (cx + x) / 2;
		float my = (cy + y) / 2;

		float sDL = cx - mx;
		float sDU = my - cy;
		float eDL = x - mx;
		float eDU = my - y;

		canvas.drawLine(sDL*cosTheta + sDU*sinTheta + mx, -(sDL*-sinTheta + sDU*cosTheta) + my,
				eDL*cosTheta + eDU*sinTheta + mx, -(eDL*-sinTheta + eDU*cosTheta) + my, mPaint);
	}

	// RX 측위 정보 받음
	public Handler getMagnifyHandler() {
		return magnifyHandler;
	}

	/**
	 * Created during construction without a Looper argument, so messages are handled on the
	 * constructing thread. Any payload that is not a LineSurveyInfo clears mLineInfo, so
	 * drawPointStn draws no stations.
	 */
	private Handler magnifyHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.getData() != null) {
				Serializable obj_info = msg.getData().getSerializable("lineInfo");
				if(obj_info instanceof LineSurveyInfo) {
					mLineInfo = (LineSurveyInfo)obj_info;
					// The signed offset scaled by 1000 becomes the marker's x on the y = 0 row.
					// For example, dirVal -1 and offset 0.12 give about -120, which is 0.2 v_width
					// left of the centre line.
					double d_current_dist = mLineInfo.getDirVal() * Util.convertStrToDouble(mLineInfo.getDirectionOffset()) * 1000;

					double paintPos = d_current_dist;
					vec_pos.add(0, positionCalc(new pos((float)paintPos, 0)));

					// setSize drops the oldest entries at the end, keeping the five newest.
					if (vec_pos.size() > 5)
						vec_pos.setSize(5);

					invalidate();
				}
				else {
					mLineInfo = null;
				}
			}
			else {
				mLineInfo = null;
			}
		}

	};

	/**
	 * Origin at the box centre, with x to the right and y upward: pixel x = padding + v_width/2 +
	 * x*v_width/r_width, and pixel y is flipped. With 50 px padding and a 300 px box, (150, 0)
	 * maps to (275, 200) and (0, 300) maps to y 50, the top edge.
	 */
	private pos positionCalc(pos _t) {
		pos target = new pos();
		target.setX(v_padding + (v_width/2) + (_t.getX() * v_width / r_width));
		target.setY(v_padding + v_height - ((v_height/2) + (_t.getY() * v_height / r_height)));

		return target;
	}
}
