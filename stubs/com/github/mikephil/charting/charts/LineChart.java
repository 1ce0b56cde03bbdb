// Stand-in for MPAndroidChart (com.github.mikephil.charting, served from JitPack only, not Maven Central):
// the members the app calls, drawing one line chart on a plain View.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;

import java.util.List;

/**
 * Line chart: grid background, left/right Y axis, X axis, the lines with circles and value labels,
 * legend and description. Double tap zooms the X axis in around the tap, a drag pans a zoomed chart.
 */
public class LineChart extends View {

	private static final int TICK_COUNT = 5;

	private LineData mData;
	private String mNoDataText = "No chart data available.";
	private Description mDescription = new Description();
	private final XAxis mXAxis = new XAxis();
	private final YAxis mAxisLeft = new YAxis(YAxis.AxisDependency.LEFT);
	private final YAxis mAxisRight = new YAxis(YAxis.AxisDependency.RIGHT);
	private boolean mDoubleTapToZoomEnabled = true;
	private boolean mDrawGridBackground = false;

	// visible part of the X range: zoom factor and its centre (in x values)
	private float mZoom = 1f;
	private float mCenterX = Float.NaN;

	private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF mContent = new RectF();
	private final Path mPath = new Path();
	private final GestureDetector mGestureDetector;

	public LineChart(Context context) {
		this(context, null);
	}

	public LineChart(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public LineChart(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onDown(MotionEvent e) {
				return true;
			}

			// Double tap zooms only the X axis in this stub, by 1.4 and capped at 40.
			// MPAndroidChart's chart zooms X and Y by 1.4 around the tap when scaling is enabled
			// on both axes.
			@Override
			public boolean onDoubleTap(MotionEvent e) {
				if (!mDoubleTapToZoomEnabled || !hasData() || mContent.width() <= 0) return false;
				float[] range = visibleXRange();
				float x = range[0] + (e.getX() - mContent.left) / mContent.width() * (range[1] - range[0]);
				mZoom = Math.min(mZoom * 1.4f, 40f);
				mCenterX = x;
				invalidate();
				return true;
			}

			@Override
			public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
				if (mZoom <= 1f || mContent.width() <= 0) return false;
				float[] range = visibleXRange();
				mCenterX += distanceX / mContent.width() * (range[1] - range[0]);
				invalidate();
				return true;
			}
		});
	}

	public void setData(LineData data) {
		mData = data;
		mZoom = 1f;
		mCenterX = Float.NaN;
	}

	public LineData getData() {
		return mData;
	}

	public void setNoDataText(String text) {
		mNoDataText = text;
	}

	public void setDescription(Description desc) {
		mDescription = desc;
	}

	public Description getDescription() {
		return mDescription;
	}

	public XAxis getXAxis() {
		return mXAxis;
	}

	public YAxis getAxisLeft() {
		return mAxisLeft;
	}

	public YAxis getAxisRight() {
		return mAxisRight;
	}

	public void setDoubleTapToZoomEnabled(boolean enabled) {
		mDoubleTapToZoomEnabled = enabled;
	}

	public void setDrawGridBackground(boolean enabled) {
		mDrawGridBackground = enabled;
	}

	/**
	 * Only double tap and a drag of a zoomed chart are handled here. MPAndroidChart's LineChart
	 * also pinch-zooms and highlights the value under a tap.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (mGestureDetector.onTouchEvent(event)) {
			getParent().requestDisallowInterceptTouchEvent(mZoom > 1f);
			return true;
		}
		return super.onTouchEvent(event);
	}

	private boolean hasData() {
		return mData != null && mData.getEntryCount() > 0;
	}

	private float dp(float v) {
		return v * getResources().getDisplayMetrics().density;
	}

	/** The whole X range with the axis spaces, narrowed by the zoom. */
	private float[] visibleXRange() {
		float min = mData.getXMin() - mXAxis.getSpaceMin();
		float max = mData.getXMax() + mXAxis.getSpaceMax();
		if (mXAxis.isAxisMinCustom()) min = mXAxis.getAxisMinimum();
		if (mXAxis.isAxisMaxCustom()) max = mXAxis.getAxisMaximum();
		if (max <= min) {
			min -= 1f;
			max += 1f;
		}
		if (mZoom <= 1f) return new float[] { min, max };
		float half = (max - min) / mZoom / 2f;
		if (Float.isNaN(mCenterX)) mCenterX = (min + max) / 2f;
		mCenterX = Math.max(min + half, Math.min(max - half, mCenterX));
		return new float[] { mCenterX - half, mCenterX + half };
	}

	private float[] yRange(YAxis axis) {
		float min = mData.getYMin();
		float max = mData.getYMax();
		float span = Math.abs(max - min);
		if (span == 0f) span = Math.abs(max) == 0f ? 1f : Math.abs(max);
		min -= span * 0.1f;
		max += span * 0.1f;
		if (axis.isAxisMinCustom()) min = axis.getAxisMinimum();
		if (axis.isAxisMaxCustom()) max = axis.getAxisMaximum();
		if (max <= min) max = min + 1f;
		return new float[] { min, max };
	}

	/** A round step near range / TICK_COUNT (1, 2 or 5 times a power of ten). */
	private static float niceStep(float range) {
		double rough = range / TICK_COUNT;
		if (rough <= 0) return 1f;
		double mag = Math.pow(10, Math.floor(Math.log10(rough)));
		double norm = rough / mag;
		double step = norm < 1.5 ? 1 : norm < 3 ? 2 : norm < 7 ? 5 : 10;
		return (float) (step * mag);
	}

	/** Number of ticks after the first up to max, at most 50. */
	private static int tickCount(float first, float max, float step) {
		double n = Math.floor((max - first) / step + 1e-3);
		if (Double.isNaN(n) || n < 0) return -1;
		return (int) Math.min(n, 50);
	}

	private String axisLabel(float v, float step) {
		if (step >= 1f && Math.abs(v - Math.round(v)) < 1e-4f) return String.valueOf(Math.round(v));
		int decimals = (int) Math.max(0, Math.ceil(-Math.log10(step)));
		return String.format(java.util.Locale.US, "%." + decimals + "f", v);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		mTextPaint.setTextSize(dp(10f));
		mTextPaint.setStyle(Paint.Style.FILL);

		if (!hasData()) {
			if (mNoDataText != null && mNoDataText.length() > 0) {
				mTextPaint.setColor(Color.rgb(247, 189, 51));
				mTextPaint.setTextAlign(Paint.Align.CENTER);
				canvas.drawText(mNoDataText, getWidth() / 2f, getHeight() / 2f, mTextPaint);
			}
			return;
		}

		float[] xr = visibleXRange();
		float[] yl = yRange(mAxisLeft);
		float[] yr = yRange(mAxisRight);
		float yStep = niceStep(yl[1] - yl[0]);
		float xStep = niceStep(xr[1] - xr[0]);
		float textH = mTextPaint.getTextSize();

		// room for the axis labels, legend and description
		float leftRoom = dp(6f);
		if (mAxisLeft.isDrawLabelsEnabled()) {
			float w = Math.max(mTextPaint.measureText(axisLabel(yl[0], yStep)), mTextPaint.measureText(axisLabel(yl[1], yStep)));
			leftRoom += w + dp(4f);
		}
		float rightRoom = dp(6f);
		if (mAxisRight.isDrawLabelsEnabled()) {
			float w = Math.max(mTextPaint.measureText(axisLabel(yr[0], yStep)), mTextPaint.measureText(axisLabel(yr[1], yStep)));
			rightRoom += w + dp(4f);
		}
		boolean xBottom = mXAxis.getPosition() != XAxis.XAxisPosition.TOP;
		float topRoom = dp(8f) + (!xBottom && mXAxis.isDrawLabelsEnabled() ? textH + dp(4f) : 0f);
		float bottomRoom = dp(8f) + textH + dp(6f) + (xBottom && mXAxis.isDrawLabelsEnabled() ? textH + dp(4f) : 0f);
		mContent.set(getPaddingLeft() + leftRoom, getPaddingTop() + topRoom,
				getWidth() - getPaddingRight() - rightRoom, getHeight() - getPaddingBottom() - bottomRoom);
		if (mContent.width() <= 0 || mContent.height() <= 0) return;

		if (mDrawGridBackground) {
			mPaint.setStyle(Paint.Style.FILL);
			mPaint.setPathEffect(null);
			mPaint.setColor(Color.rgb(240, 240, 240));
			canvas.drawRect(mContent, mPaint);
		}

		// Y grid and labels
		mPaint.setStyle(Paint.Style.STROKE);
		mPaint.setStrokeWidth(dp(0.7f));
		float firstY = (float) Math.ceil(yl[0] / yStep) * yStep;
		for (int k = 0; k <= tickCount(firstY, yl[1], yStep); k++) {
			float v = firstY + k * yStep;
			float py = toPixelY(v, yl);
			if (mAxisLeft.isDrawGridLinesEnabled()) {
				setGridPaint(mAxisLeft);
				canvas.drawLine(mContent.left, py, mContent.right, py, mPaint);
			}
			if (mAxisLeft.isDrawLabelsEnabled()) {
				mTextPaint.setColor(mAxisLeft.getTextColor());
				mTextPaint.setTextAlign(Paint.Align.RIGHT);
				canvas.drawText(axisLabel(v, yStep), mContent.left - dp(4f), py + textH / 3f, mTextPaint);
			}
		}
		if (mAxisRight.isDrawLabelsEnabled() || mAxisRight.isDrawGridLinesEnabled()) {
			float rStep = niceStep(yr[1] - yr[0]);
			float firstR = (float) Math.ceil(yr[0] / rStep) * rStep;
			for (int k = 0; k <= tickCount(firstR, yr[1], rStep); k++) {
				float v = firstR + k * rStep;
				float py = toPixelY(v, yr);
				if (mAxisRight.isDrawGridLinesEnabled()) {
					setGridPaint(mAxisRight);
					canvas.drawLine(mContent.left, py, mContent.right, py, mPaint);
				}
				if (mAxisRight.isDrawLabelsEnabled()) {
					mTextPaint.setColor(mAxisRight.getTextColor());
					mTextPaint.setTextAlign(Paint.Align.LEFT);
					canvas.drawText(axisLabel(v, rStep), mContent.right + dp(4f), py + textH / 3f, mTextPaint);
				}
			}
		}

		// X grid and labels
		float firstX = (float) Math.ceil(xr[0] / xStep) * xStep;
		for (int k = 0; k <= tickCount(firstX, xr[1], xStep); k++) {
			float v = firstX + k * xStep;
			float px = toPixelX(v, xr);
			if (mXAxis.isDrawGridLinesEnabled()) {
				setGridPaint(mXAxis);
				canvas.drawLine(px, mContent.top, px, mContent.bottom, mPaint);
			}
			if (mXAxis.isDrawLabelsEnabled()) {
				mTextPaint.setColor(mXAxis.getTextColor());
				mTextPaint.setTextAlign(Paint.Align.CENTER);
				float ty = xBottom ? mContent.bottom + dp(4f) + textH : mContent.top - dp(4f);
				canvas.drawText(axisLabel(v, xStep), px, ty, mTextPaint);
			}
		}

		// axis lines
		mPaint.setPathEffect(null);
		mPaint.setColor(Color.GRAY);
		mPaint.setStrokeWidth(dp(1f));
		if (mAxisLeft.isDrawAxisLineEnabled()) canvas.drawLine(mContent.left, mContent.top, mContent.left, mContent.bottom, mPaint);
		if (mAxisRight.isDrawAxisLineEnabled()) canvas.drawLine(mContent.right, mContent.top, mContent.right, mContent.bottom, mPaint);
		if (mXAxis.isDrawAxisLineEnabled()) {
			float ay = xBottom ? mContent.bottom : mContent.top;
			canvas.drawLine(mContent.left, ay, mContent.right, ay, mPaint);
		}

		// lines, circles and values inside the content area
		canvas.save();
		canvas.clipRect(mContent.left - dp(12f), mContent.top - dp(12f), mContent.right + dp(12f), mContent.bottom);
		// Every data set is plotted against the left axis range here, and the right axis only gets
		// its own labels and grid. MPAndroidChart maps each set through the axis it depends on,
		// which is the left one by default.
		for (LineDataSet set : mData.getDataSets()) {
			List<Entry> entries = set.getValues();
			if (entries.isEmpty()) continue;
			mPath.reset();
			for (int i = 0; i < entries.size(); i++) {
				float px = toPixelX(entries.get(i).getX(), xr);
				float py = toPixelY(entries.get(i).getY(), yl);
				if (i == 0) mPath.moveTo(px, py);
				else mPath.lineTo(px, py);
			}
			mPaint.setStyle(Paint.Style.STROKE);
			mPaint.setPathEffect(null);
			mPaint.setColor(set.getColor());
			mPaint.setStrokeWidth(dp(set.getLineWidth()));
			canvas.drawPath(mPath, mPaint);

			mTextPaint.setTextSize(dp(mData.getValueTextSize()));
			mTextPaint.setColor(mData.getValueTextColor());
			mTextPaint.setTextAlign(Paint.Align.CENTER);
			for (Entry e : entries) {
				float px = toPixelX(e.getX(), xr);
				float py = toPixelY(e.getY(), yl);
				if (set.isDrawCirclesEnabled()) {
					mPaint.setStyle(Paint.Style.FILL);
					mPaint.setColor(set.getCircleColor());
					canvas.drawCircle(px, py, dp(set.getCircleRadius()), mPaint);
					if (set.isDrawCircleHoleEnabled() && set.getCircleHoleRadius() < set.getCircleRadius()) {
						mPaint.setColor(set.getCircleHoleColor());
						canvas.drawCircle(px, py, dp(set.getCircleHoleRadius()), mPaint);
					}
				}
				if (mData.isDrawValuesEnabled()) {
					float lift = (set.isDrawCirclesEnabled() ? dp(set.getCircleRadius()) : 0f) + dp(4f);
					canvas.drawText(mData.getValueFormatter().getFormattedValue(e.getY()), px, py - lift, mTextPaint);
				}
			}
		}
		canvas.restore();

		// legend (bottom left) and description (bottom right)
		mTextPaint.setTextSize(dp(10f));
		float legendY = getHeight() - getPaddingBottom() - dp(4f);
		float lx = getPaddingLeft() + dp(6f);
		for (LineDataSet set : mData.getDataSets()) {
			if (set.getLabel() == null) continue;
			mPaint.setStyle(Paint.Style.FILL);
			mPaint.setColor(set.getColor());
			canvas.drawRect(lx, legendY - textH * 0.8f, lx + textH * 0.8f, legendY, mPaint);
			lx += textH * 0.8f + dp(4f);
			mTextPaint.setColor(Color.BLACK);
			mTextPaint.setTextAlign(Paint.Align.LEFT);
			canvas.drawText(set.getLabel(), lx, legendY, mTextPaint);
			lx += mTextPaint.measureText(set.getLabel()) + dp(10f);
		}
		if (mDescription != null && mDescription.getText() != null && mDescription.getText().length() > 0) {
			mTextPaint.setColor(Color.BLACK);
			mTextPaint.setTextAlign(Paint.Align.RIGHT);
			canvas.drawText(mDescription.getText(), getWidth() - getPaddingRight() - dp(6f), legendY, mTextPaint);
		}
	}

	private void setGridPaint(AxisBase axis) {
		mPaint.setStyle(Paint.Style.STROKE);
		mPaint.setStrokeWidth(dp(0.7f));
		mPaint.setColor(Color.rgb(200, 200, 200));
		if (axis.isGridDashedLineEnabled()) {
			float[] dash = axis.getGridDash();
			mPaint.setPathEffect(new DashPathEffect(new float[] { dp(dash[0]), dp(Math.max(dash[1], 0.1f)) }, dp(dash[2])));
		} else {
			mPaint.setPathEffect(null);
		}
	}

	private float toPixelX(float x, float[] range) {
		return mContent.left + (x - range[0]) / (range[1] - range[0]) * mContent.width();
	}

	private float toPixelY(float y, float[] range) {
		return mContent.bottom - (y - range[0]) / (range[1] - range[0]) * mContent.height();
	}
}
