/*
 * Draws a small magnified position plot: a cross and three concentric rings centred on the view,
 * with up to five recent positions drawn as circles over them. Positions arrive as messages on the
 * handler returned by getMagnifyHandler. Each message's current coordinates are placed in a 2000
 * by 2000 window centred on the target coordinates (degrees times 1000) and scaled to view pixels.
 * The result is pushed to the front of vec_pos and the view is invalidated, so onDraw renders the
 * ring grid first and the markers on top.
 */
package com.quadaro.fisdrone.view.measure;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.WindowManager;

import com.quadaro.fisdrone.utility.Util;
import com.quadaro.polarisms.R;

import java.util.Vector;

public class MagnifyView extends View {

	Context mContext = null;
	WindowManager mWindowManager = null;

	private Paint mTargetPaint;
	private Paint mCurrentPaint;
	private Paint mCurrentStrokePaint;
	private Paint mCurrentLinePaint;
	private Paint mPreviousPaint;
	private Paint mGridStrokePaint;

	/**
	 * Static, so every construction overwrites it for all instances; it shrinks the ring radii in
	 * elevationToRadius.
	 */
	private static int SAT_RADIUS;

	/**
	 * Newest position first: index 0 is the current marker and the rest are older ones, kept to at
	 * most five by the handler; entries are already in pixels.
	 */
	private Vector<pos> vec_pos = new Vector<pos>();
	/**
	 * Window size in coordinate units (degrees times 1000) that positionCalc maps onto the v_width
	 * by v_height pixel area.
	 */
	float r_width = 2000;
	float r_height = 2000;
	/**
	 * Marker radius in raw pixels, not converted from dp.
	 */
	private float image_size = 30;

	float v_width = 0;
	float v_height = 0;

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

	public MagnifyView(Context context) {
		super(context);

		mContext = context;
		mWindowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);

		/* DP to PX */
		SAT_RADIUS = Util.dpToPixels(context, 5f);

		// Square drawing area; drawHorizon relies on width equal to height because it uses
		// half_width for both axes.
		v_width = v_height = Util.convertDpToPixel(mContext, 200);

		// Target Fill Point Paint
		mTargetPaint = new Paint();
		mTargetPaint.setColor(0xFF000000);
		mTargetPaint.setStyle(Style.FILL);
		mTargetPaint.setAntiAlias(true);
		mTargetPaint.setStrokeWidth(20);

		// 현재 위치 Fill Point Paint
		mCurrentPaint = new Paint();
		mCurrentPaint.setColor(Util.getColor(mContext, R.color.red));
		mCurrentPaint.setStyle(Style.FILL);
		mCurrentPaint.setAntiAlias(true);
		mCurrentPaint.setStrokeWidth(20);

		// 현재 위치 Stroke Point Paint
		mCurrentStrokePaint = new Paint();
		mCurrentStrokePaint.setColor(Util.getColor(mContext, R.color.dark_blue));
		mCurrentStrokePaint.setStyle(Style.STROKE);
		mCurrentStrokePaint.setAntiAlias(true);
		mCurrentStrokePaint.setStrokeWidth(5);

		//현재 중심으로 가는 선 Paint
		mCurrentLinePaint = new Paint();
		mCurrentLinePaint.setColor(Util.getColor(mContext, R.color.dark_blue));
		mCurrentLinePaint.setAntiAlias(true);
		mCurrentLinePaint.setStrokeWidth(10);

		// 이전 위치 Fill Point Paint
		mPreviousPaint = new Paint();
		mPreviousPaint.setColor(Util.getColor(mContext, R.color.tbOffBorderColor));
		mPreviousPaint.setStyle(Style.FILL);
		mPreviousPaint.setAntiAlias(true);
		mPreviousPaint.setStrokeWidth(20);

		mGridStrokePaint = new Paint();
		mGridStrokePaint.setColor(Util.getColor(mContext, R.color.main_color));
		mGridStrokePaint.setStyle(Style.STROKE);
		mGridStrokePaint.setAntiAlias(true);
		mGridStrokePaint.setStrokeWidth(2);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		drawHorizon(canvas);
		drawPoint(canvas);
	}

	private void drawHorizon(Canvas canvas) {
		// draw devide rect
		float half_width = v_width / 2;
		float full_width = half_width + half_width;

		drawLine(canvas, 0f, half_width, full_width, half_width);
		drawLine(canvas, half_width, 0f, half_width, full_width);

		// Ring radius example: with (int)v_width 400 and SAT_RADIUS 10, the 0 degree ring has
		// radius 190 and the 66 degree ring about 50.7.
		canvas.drawCircle(half_width, half_width, elevationToRadius((int)v_width, 66.f), mGridStrokePaint);
		canvas.drawCircle(half_width, half_width, elevationToRadius((int)v_width, 33.f), mGridStrokePaint);
		canvas.drawCircle(half_width, half_width, elevationToRadius((int)v_width, 0.f), mGridStrokePaint);
	}

	private void drawCenterPoint(Canvas canvas) {
		float half_width = v_width / 2;
		canvas.drawPoint(half_width, half_width, mTargetPaint);
	}

	private void drawPoint(Canvas canvas) {
		if (vec_pos.size() > 0) {
			// Iterates from oldest to newest so the current marker at index 0 is painted last and
			// sits on top of older circles.
			for (int i = vec_pos.size() - 1; i >= 0; i--) {
				pos point = vec_pos.elementAt(i);

				// The current position gets a filled circle, an outline ring and a crosshair
				// spanning twice image_size.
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

	/**
	 * With theta fixed at 0, cos is 1 and sin is 0, so the rotation reduces to the identity and
	 * the segment is drawn from (cx, cy) to (x, y) unchanged.
	 */
	private void drawLine(Canvas canvas, float cx, float cy, float x, float y) {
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
				eDL*cosTheta + eDU*sinTheta + mx, -(eDL*-sinTheta + eDU*cosTheta) + my, mGridStrokePaint);
	}

	/**
	 * Linear map from elevation to ring radius: 0 degrees gives the outer radius width/2 -
	 * SAT_RADIUS and 90 gives 0; width/2 is integer division.
	 */
	private float elevationToRadius(int width, float deg) {
		return (width / 2 - SAT_RADIUS) * (1.0f - (deg / 90.0f));
	}

	/**
	 * Scales window coordinates (0..r_width, 0..r_height) to pixels; values outside the window
	 * land outside the view.
	 */
	private pos positionCalc(pos _t) {
		pos target = new pos();
		target.setX((_t.getX() * v_width) / r_width);
		target.setY((_t.getY() * v_height) / r_height);
		return target;
	}

	public Handler getMagnifyHandler() {
		return magnifyHandler;
	}

	/**
	 * Created during construction with no Looper argument, so it runs on the thread that built the
	 * view; missing bundle keys read as 0.0.
	 */
	private Handler magnifyHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.getData() != null) {
				double cur_lon = msg.getData().getDouble("current_lon");
				double cur_lat = msg.getData().getDouble("current_lat");
				double t_lon = msg.getData().getDouble("target_lon");
				double t_lat = msg.getData().getDouble("target_lat");

				// Window origin lies half a window west and half a window north of the target, so
				// the target maps to the centre; the (int) casts drop fractions of the scaled
				// values.
				int org_lon = (int) (t_lon * 1000 - (r_width / 2));
				int org_lat = (int) (t_lat * 1000 + (r_height / 2));

				// Y is flipped so north is up. For example, target (127.0, 37.0) and current
				// (127.5, 36.75) give origins 126000 and 38000 and window point (1500, 1250),
				// drawn at 0.75 v_width and 0.625 v_height.
				vec_pos.add(0, positionCalc(new pos((int) (cur_lon * 1000) - org_lon, (-(int) (cur_lat * 1000) + org_lat))));

				// One point is added per message, so the list holds at most six here and removing
				// index 5 brings it back to five.
				if (vec_pos.size() > 5) {
					for (int i = 5; i < vec_pos.size(); i++)
						vec_pos.remove(i);
				}
				invalidate();
			}
		}

	};
}
