/*
 * Dialog fragment that charts the contour height of a list of points, split into numbered path
 * segments that the user picks from a spinner. setData must be called before the dialog is
 * created: it stores the points and divides them into NumInterval ranges, and setView builds the
 * spinner labels from those ranges. setFunc sizes the chart area for the current orientation and
 * draws the chart. Later, each spinner selection redraws it and each configuration change resizes
 * it.
 */
package com.quadaro.polarisms.view.design.popup;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Spinner;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.quadaro.fisdrone.utility.ConstantValue.ConstantValueBase;
import com.quadaro.fisdrone.utility.DisplaySize;
import com.quadaro.fisdrone.utility.Util;
import com.quadaro.magnetlib.pdc.PdcPointInfo;
import com.quadaro.polarisms.R;
import com.quadaro.smartmagnetts.view.TSBaseDialogFragment;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.ValueFormatter;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

public class ViewContourInfoPopup extends TSBaseDialogFragment {

	public static final String TAG = ViewContourInfoPopup.class.getName();
	
	private Spinner spinner_flight_line = null;		
	private LineChart mLineChart = null;
	private Button btn_close = null;
	private LinearLayout lin_chart = null;

	private Vector<PdcPointInfo> vecPointInfo = null;
	protected ArrayAdapter<String> adapter_flight_path_title = null;	
	/**
	 * One entry per spinner item, in the same order, so the spinner position indexes this vector
	 * directly.
	 */
	private Vector<NumInterval> vecNumInterval = null;
	
	@Override
	public void onAttach(@NonNull Context context) {
		super.onAttach(context);
	}

	@NonNull
	@Override
	public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
		AlertDialog.Builder builder = new AlertDialog.Builder(mActivity, AlertDialog.THEME_HOLO_DARK);
		LayoutInflater inflator = mActivity.getLayoutInflater();
		View view = inflator.inflate(R.layout.view_contour_info_popup, null);

		try {
			setInit();
			setView(view);
			setFunc();
		} catch (Exception e) {
			e.printStackTrace();
		}

		builder.setView(view);
		return builder.create();
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
	}

	/*****************************************************************************
	 * @brief  : 변수 생성 및 초기화.
	 * @method : setInit
	 * @returns: void
	 ****************************************************************************/
	@Override
	protected void setInit() throws Exception {
		super.setInit();

		// Allows the dialog to be dismissed with back or an outside touch as well as with the
		// close button.
		this.setCancelable(true);
	}

	/*****************************************************************************
	 * @brief  : 화면 설정.
	 * @method : setView
	 * @returns: void
	 ****************************************************************************/
	@Override
	protected void setView(View oldView) throws Exception {
		super.setView(oldView);
		
		spinner_flight_line = (Spinner) oldView.findViewById(R.id.spinner_flight_line);		
		// If setData was not called first, vecNumInterval is null; the exception is caught inside
		// setSpinnerFlightLine and the spinner stays empty.
		setSpinnerFlightLine();
		
		mLineChart = oldView.findViewById(R.id.line_chart);
		btn_close = (Button)oldView.findViewById(R.id.btn_close);
		btn_close.setOnClickListener(clickListener);
		
		lin_chart = oldView.findViewById(R.id.lin_chart);
	}

	/*****************************************************************************
	 * @brief  : 설정.
	 * @method : setFunc
	 * @returns: void
	 ****************************************************************************/
	@Override
	protected void setFunc() throws Exception {
		super.setFunc();

		try {
			int screenOr = getResources().getConfiguration().orientation;
			// Only the sizing is guarded here, so a failure in setChart propagates to the catch in
			// onCreateDialog.
			setChartView(screenOr);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		setChart();
	}
	
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);

		// Only the chart container height is recalculated; the chart data stays as it is.
		setChartView(newConfig.orientation);
	}
	
	/*************************************************************************
	*  @brief  : Chart view를 설정한다.
	*  @method : setChartView
	*  @param orientation
	*  @returns: void
	************************************************************************/	
	private void setChartView(int orientation) {
		try {
			//set chart height
			int scrollViewHeight = 0;
			// Takes the screen extent along the vertical axis for the orientation, subtracts 220
			// dp for the rest of the dialog, and caps the result at 320 dp. A 500 dp height gives
			// 280 dp, and 800 dp gives 320 dp.
			if(orientation == Configuration.ORIENTATION_PORTRAIT) {
				scrollViewHeight = DisplaySize.getDpH();
			}else {
				scrollViewHeight = DisplaySize.getDpW();
			}
			scrollViewHeight -= 220;
			scrollViewHeight = Math.min(scrollViewHeight, 320);
			int heightPx = Util.convertDpToPixel(mActivity, scrollViewHeight);
			LinearLayout.LayoutParams scrollParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, heightPx);
			lin_chart.setLayoutParams(scrollParams);	
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/*****************************************************************************
	 * @brief  : 항공경로 스피너 설정
	 * @method : setSpinnerFlightLine
	 * @returns: void
	 ****************************************************************************/
	private void setSpinnerFlightLine() {		
		try {
			List<String> list = new ArrayList<>();							
			for (int i=0; i<vecNumInterval.size(); i++) {
				// Labels are the path string followed by a 1-based segment number, so the segments
				// read 1, 2, 3 and so on.
				list.add(ConstantValueBase.getString(R.string.path) + (i+1) );
			}
			
			adapter_flight_path_title = new ArrayAdapter<>(mActivity, R.layout.spinner_measure_custom_item, list);			
			adapter_flight_path_title.setDropDownViewResource( R.layout.spinner_custom_dropdown_item);
			spinner_flight_line.setAdapter(adapter_flight_path_title);	
			// Passing false selects the first item without animation.
			spinner_flight_line.setSelection(0, false);
			spinner_flight_line.setOnItemSelectedListener(spinnerFlightListener);						
		} catch (Exception e) {
			e.printStackTrace();
		}		
	}
	
	/*****************************************************************************
	 * @brief  : 클릭이벤트
	 * @method : clickListener
	 * @returns: void
	 ****************************************************************************/
	private View.OnClickListener clickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			if (v.getId() == R.id.btn_close) {
				closePopup();
			}
		}
	};
	
	/*****************************************************************************
	 * @brief  : 선택 Item 이벤트.
	 * @method : spinnerFlightListener
	 * @returns: void
	 ****************************************************************************/
	private AdapterView.OnItemSelectedListener spinnerFlightListener = new AdapterView.OnItemSelectedListener() {
		@Override
		public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
			
			setChart();
		}
		@Override
		public void onNothingSelected(AdapterView<?> parent) {}
	};
	
	/*************************************************************************
	*  @brief  : 포인트 정보와 경로별 구간 설정
	*  @method : setData
	*  @param vecPointInfo
	*  @param bSingle
	*  @param interval
	*  @returns: void
	************************************************************************/	
	public void setData(Vector<PdcPointInfo> vecPointInfo, boolean bSingle, int interval) {		
		// interval must be greater than zero when bSingle is false, or the loop below does not
		// advance.
		this.vecPointInfo = vecPointInfo;
		vecNumInterval = new Vector<>();
		if(bSingle) {
			int numCount = vecPointInfo.size();
			NumInterval numInterval = new NumInterval();
			numInterval.setStartPos(0);
			numInterval.setNumCount(numCount);
			vecNumInterval.add(numInterval);
		}else {
			// Splits the points into consecutive chunks: 25 points with interval 10 give (0,10),
			// (10,10) and (20,5). An empty list gives no chunks.
			for (int i=0; i<vecPointInfo.size(); i+=interval) {
				NumInterval numInterval = new NumInterval();
				numInterval.setStartPos(i);
				// the last interval may hold fewer points
				numInterval.setNumCount(Math.min(interval, vecPointInfo.size() - i));
				vecNumInterval.add(numInterval);
			}	
		}
		
	}
	
	/*************************************************************************
	*  @brief  : Chart 설정
	*  @method : setChart
	*  @returns: void
	************************************************************************/	
	private void setChart() {
		// An empty no-data text leaves the chart blank instead of showing a message when the
		// method returns early.
		mLineChart.setNoDataText("");	        
		mLineChart.invalidate();
		
		if (vecPointInfo == null) {
			return;
		}		
		
		if (vecPointInfo.size() == 0) {
			return;
		}
		
		List<Entry> entries = new ArrayList<>();
		float maxAltitude = 0;
		float minAltitude = 0;
		// Uses the spinner position to choose the NumInterval, because the spinner items were
		// built from vecNumInterval in the same order.
		NumInterval numInterval = vecNumInterval.get(spinner_flight_line.getSelectedItemPosition());
		
		for (int i=numInterval.getStartPos(); i<(numInterval.getStartPos()+numInterval.getNumCount()); i++) {
			// X values are 1-based indexes into the whole point list, so the second segment of
			// interval 10 is plotted at 11 to 20.
			int xPos = i + 1;
			float tempAltitude = (float) vecPointInfo.get(i).getCtHeight();
			entries.add(new Entry(xPos, tempAltitude));
			// minAltitude starts at 0, so it only drops below 0 for negative heights. maxAltitude
			// is seeded from the first point, so an all-negative segment such as -2 and -5 gives a
			// maximum of -2.
			minAltitude = Math.min(minAltitude, tempAltitude);
			if (i == numInterval.getStartPos()) {
				maxAltitude = tempAltitude;
			}else {
				maxAltitude = Math.max(maxAltitude, tempAltitude);
			}			
		}

		//set line data
		LineDataSet lineDataSet = new LineDataSet(entries, ConstantValueBase.getString(R.string.geo_height));
		lineDataSet.setLineWidth(2.0f);
		lineDataSet.setColor(Util.getColor(mActivity, R.color.main_color));
		lineDataSet.setCircleHoleRadius(3f);
		lineDataSet.setCircleHoleColor(Util.getColor(mActivity, R.color.colorWhite));
		lineDataSet.setDrawCircleHole(true);
		lineDataSet.setCircleRadius(6f);
		lineDataSet.setCircleColor(Util.getColor(mActivity, R.color.main_color));		
		lineDataSet.setDrawCircles(true);
		lineDataSet.setDrawHorizontalHighlightIndicator(false);
		lineDataSet.setDrawHighlightIndicators(false);		
		
		//set value
		LineData lineData = new LineData(lineDataSet);
		lineData.setValueTextSize(9f);
		lineData.setValueTextColor(Util.getColor(mActivity, R.color.colorBlack));
		lineData.setDrawValues(true);
		lineData.setValueFormatter(new CustomValueFormatter());

		//set data to chart
		mLineChart.setData(lineData);

		//configure xAxis////////////
		XAxis xAxis = mLineChart.getXAxis();
		xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
		xAxis.setTextColor(Util.getColor(mActivity, R.color.black));
		xAxis.enableGridDashedLine(8, 24, 0);
		// Adds one unit of padding before the first and after the last X value, so the end points
		// do not sit on the chart border.
		xAxis.setSpaceMin(1);
		xAxis.setSpaceMax(1);

		YAxis axisLeft = mLineChart.getAxisLeft();
		axisLeft.setTextColor(Util.getColor(mActivity, R.color.black));
		// Negative heights extend the lower bound below zero; otherwise the axis starts at 0.
		axisLeft.setAxisMinimum(minAltitude);
		// The Y axis runs from 0, or the lowest point if that is below 0, to 1.5 times the highest
		// point, leaving headroom for the value labels; a maximum of 40 gives a top of 60. If the
		// maximum is 0 or negative, the top is calculated from the data.
		float upValue = (float)(maxAltitude * 1.5);
		if (maxAltitude > 0) {
			axisLeft.setAxisMaximum(upValue);
		} else {
			axisLeft.resetAxisMaximum();
		}

		YAxis axisRight = mLineChart.getAxisRight();
		axisRight.setDrawLabels(false);
		axisRight.setDrawAxisLine(false);
		axisRight.setDrawGridLines(false);

		Description description = new Description();
		description.setText("");

		mLineChart.setDoubleTapToZoomEnabled(true);
		mLineChart.setDrawGridBackground(true);
		mLineChart.setDescription(description);
		mLineChart.invalidate();
	}
	
	/*************************************************************************
	*  @brief  : 차트 값 표시 형식 (소수점 3자리)
	************************************************************************/	
	public class CustomValueFormatter extends ValueFormatter{
	    private DecimalFormat mFormat;
	    
	    CustomValueFormatter() {
	    	this.mFormat = new DecimalFormat("0.000");
		}
	    
	    @Override
	    public String getFormattedValue(float value) {
	    	try {
	    		return mFormat.format(value);	    		
			} catch (Exception e) {
				return value + "";
			}	    	
	    }
	}
	
	/**
	 * A range of point indexes for one path segment. setData builds each range so that startPos +
	 * numCount never exceeds the number of points.
	 */
	class NumInterval {
		int startPos = 0;
		int numCount = 0;
		
		
		public NumInterval() {
			
		}
		
		public int getStartPos() {
			return startPos;
		}
		public void setStartPos(int startPos) {
			this.startPos = startPos;
		}
		public int getNumCount() {
			return numCount;
		}
		public void setNumCount(int numCount) {
			this.numCount = numCount;
		}	
	}
}
