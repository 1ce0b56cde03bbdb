/*
 * Shows a line chart of height against distance taken from a SlopeInfo, in a container sized to
 * the screen. The caller must pass the data with setData before the dialog is created.
 * onCreateDialog runs setInit, setView and setFunc once, and setFunc both sizes the chart
 * container for the current orientation and builds the chart. Later orientation changes only
 * resize the container through setChartView and do not rebuild the plotted data. Point labels go
 * through CustomValueFormatter, and the close button calls closePopup.
 */
package com.quadaro.fisdrone.view.measure.popup;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.quadaro.fisdrone.utility.ConstantValue.ConstantValueBase;
import com.quadaro.fisdrone.utility.DisplaySize;
import com.quadaro.fisdrone.utility.Util;
import com.quadaro.fisdrone.view.measure.data.SlopeInfo;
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

public class SlopeAnalysisDialog extends TSBaseDialogFragment {

    public static final String TAG = SlopeAnalysisDialog.class.getName();
    private LineChart mLineChart = null;
    private Button btn_close = null;
    private LinearLayout lin_chart = null;
    /**
     * Set by setData; while it is null, setChart leaves the chart empty.
     */
    private SlopeInfo mSlopeInfo = null;

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
    }

    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        // mActivity is not declared in this class; it is inherited from TSBaseDialogFragment.
        AlertDialog.Builder builder = new AlertDialog.Builder(mActivity, AlertDialog.THEME_HOLO_DARK);

        View diaView;
        diaView = mActivity.getLayoutInflater().inflate(R.layout.slop_analysis_dialog, null);

        // An exception in any of the three steps is only printed, and the dialog is still built
        // from the view as far as it got.
        try {
            setInit();
            setView(diaView);
            setFunc();
        }catch(Exception e){
            e.printStackTrace();
        }

        builder.setView(diaView);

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

    @Override
    protected void setInit() throws Exception {
        super.setInit();

        // Lets the user cancel the dialog, for example with the back key.
        setCancelable(true);
    }

    @Override
    protected void setView(View v) throws Exception {
        super.setView(v);

        mLineChart = v.findViewById(R.id.line_chart);

        btn_close = v.findViewById(R.id.btn_close);
        btn_close.setOnClickListener(clickListener);

        lin_chart = v.findViewById(R.id.lin_chart);

    }

    @Override
    protected void setFunc() throws Exception {
        super.setFunc();

        // Sizing errors are caught here so that setChart still runs.
        try {
            int orientation = getResources().getConfiguration().orientation;
            setChartView(orientation);
        }catch (Exception e){
            e.printStackTrace();
        }

        // Relies on setView having found mLineChart.
        setChart();
    }

    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            if(v.getId() == R.id.btn_close){
                closePopup();
            }
        }
    };

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // Only the container height changes; the entries and axes stay as they were built.
        int orientation = newConfig.orientation;
        setChartView(orientation);
    }

    /**
     * Gives the chart container full width and a height in dp. The height is the screen height in
     * portrait, or the screen width in any other orientation, minus 170 and capped at 320, then
     * converted to pixels. For example 640 dp gives 470, capped to 320, while 400 dp gives 230.
     */
    private void setChartView(int orientation){

        try {

            int minus = 0;
            int height = 0;

            // 다이얼로그에서 상하좌우 마진 제거하면 된다.
            if(orientation == Configuration.ORIENTATION_PORTRAIT){
                height = DisplaySize.getDpH();
                minus = 170;
            }else {
                height = DisplaySize.getDpW();
                minus = 170; // 마진높이를 제외한 값.
            }

            int max = 320; // 최대 높이는 320 이다.
            height = height - minus;

            // Any screen size above 490 dp therefore gets the full 320 dp.
            int min = Math.min(height, max);
            min = Util.convertDpToPixel(mActivity, min);

            // A width of -1 is MATCH_PARENT.
            LinearLayout.LayoutParams padding = new LinearLayout.LayoutParams(-1, min);
            lin_chart.setLayoutParams(padding);

        }catch(Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Must be called before the dialog is created, because the chart is drawn only once, from
     * setFunc.
     */
    public void setData(SlopeInfo info){
        mSlopeInfo = info;
    }

    private void setChart(){

        // The no-data text is blanked so that an early return below leaves a blank chart.
        mLineChart.setNoDataText("");
        mLineChart.invalidate();

        if(mSlopeInfo == null)
            return;

        // Lists of different lengths leave the chart empty; vecSlope is never read here.
        if(mSlopeInfo.vecDist.size() != mSlopeInfo.vecHeight.size())
            return;

        List<Entry> lineEntries = new ArrayList<Entry>();

        // height_min starts at 0 and can only fall, so the axis minimum is 0 unless some height is
        // negative. height_max is seeded from the first point. For heights 5, 12 and -3 this gives
        // min -3 and max 12, so the axis spans -3 to 18.
        float height_max = 0;
        float height_min = 0;
        for(int i = 0; i < mSlopeInfo.vecDist.size(); i++){
            float distX = mSlopeInfo.vecDist.get(i).floatValue();
            float distY = mSlopeInfo.vecHeight.get(i).floatValue();

            // Distance goes on X and height on Y, in list order; the entries are not sorted here.
            lineEntries.add(new Entry(distX, distY));
            height_min = Math.min(height_min, distY);

            if(i == 0)
                height_max = distY;
            else
                height_max = Math.max(height_max, distY);
        }

        // attach dataSet
        LineDataSet lineDataSet = new LineDataSet(lineEntries, ConstantValueBase.getString(R.string.slop));
        lineDataSet.setLineWidth(2);
        lineDataSet.setColor(Util.getColor(mActivity, R.color.main_color));
        lineDataSet.setCircleHoleRadius(3);
        lineDataSet.setCircleHoleColor(Util.getColor(mActivity, R.color.colorWhite));
        lineDataSet.setDrawCircleHole(true);
        lineDataSet.setCircleRadius(6f);
        lineDataSet.setCircleColor(Util.getColor(mActivity, R.color.main_color));
        lineDataSet.setDrawCircles(true);
        lineDataSet.setDrawHorizontalHighlightIndicator(false);
        lineDataSet.setDrawHighlightIndicators(false);

        // attach dataSet to chart
        LineData data = new LineData(lineDataSet);
        data.setValueTextSize(9f);
        data.setValueTextColor(Util.getColor(mActivity, R.color.colorBlack));
        data.setDrawValues(true);

        // Formatter 설정
        CustomValueFormatter formatter = new CustomValueFormatter();
        // Every point label shows three decimals via CustomValueFormatter.
        data.setValueFormatter(formatter);

        mLineChart.setData(data);

        //[START] setting X_Axis
        XAxis xAxis = mLineChart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setTextColor(Util.getColor(mActivity, R.color.black));

        // vertical grid lines
        xAxis.enableGridDashedLine(8f, 24f, 0f);
        // Adds 15 axis units of empty space before the first x value and after the last.
        xAxis.setSpaceMin(15f);
        xAxis.setSpaceMax(15f);

        //[START] setting Y_Axis
        YAxis yAxis_left = mLineChart.getAxisLeft();
        yAxis_left.setTextColor(Util.getColor(mActivity, R.color.black));
        yAxis_left.setAxisMinimum(height_min); // start at zero, or the lowest height below it
        // The Y axis runs from 0 to 1.5 times the highest height, e.g. 0 to 30 for a peak of 20;
        // if the highest height is 0 or negative, the top is calculated from the data.
        if (height_max > 0) {
            yAxis_left.setAxisMaximum((float) (height_max * 1.5)); // axis max limit
        } else {
            yAxis_left.resetAxisMaximum();
        }

        YAxis yAxis_right = mLineChart.getAxisRight();
        // The right axis is hidden entirely, leaving the left axis as the only scale.
        yAxis_right.setDrawLabels(false);
        yAxis_right.setDrawAxisLine(false);
        yAxis_right.setDrawGridLines(false);

        Description description = new Description();
        // An empty description hides the chart's default description label.
        description.setText("");

        // set data
        mLineChart.setDoubleTapToZoomEnabled(true);
        mLineChart.setDrawGridBackground(true);
        mLineChart.setDescription(description);
        mLineChart.invalidate(); // refresh
    }

    /**
     * Formats values to exactly three decimal places with the locale's separator, so 12.5 shows as
     * 12.500 and 3.14159 as 3.142.
     */
    public class CustomValueFormatter extends ValueFormatter {

        private DecimalFormat mFormat;

        CustomValueFormatter(){

            mFormat = new DecimalFormat("0.000");
        }

        @Override
        public String getFormattedValue(float value) {

            String str = "";
            try{
                str = mFormat.format(value);
            }catch (Exception e) {
                // If formatting throws, the label falls back to Java's plain float text.
                str = "" + value;
            }

            return str;
        }
    }

}
