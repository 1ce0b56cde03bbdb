/*
 * Lets the user choose a start and an end design point and hands them back as a line. Point data
 * travels in Bundles under LINE_START_* and LINE_END_* keys. setFunc copies one side from the
 * fragment arguments into line_start or line_end according to LINE_TYPE. The start and end buttons
 * first record the side in line_type and then open a point dialog, and onActivityResult fills that
 * side from a self-input dialog result. The add button writes both points back with LINE_TYPE set
 * to LINE_RETURN and returns through view_interface, reusing the arguments bundle when one exists.
 */
package com.quadaro.fisdrone.view.design;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.quadaro.fisdrone.BaseFragment;
import com.quadaro.fisdrone.utility.ConstantValue.ConstantValue;
import com.quadaro.fisdrone.utility.ConstantValue.ConstantValueLineData;
import com.quadaro.fisdrone.utility.Util;
import com.quadaro.fisdrone.view.main.FragmentCallBack;
import com.quadaro.magnetlib.job.designoperarion;
import com.quadaro.magnetlib.job.measurepoint;
import com.quadaro.magnetlib.magnetListner;
import com.quadaro.magnetlib.senderObject;
import com.quadaro.polarisms.R;

import java.util.Vector;

public class LineAddFragment extends BaseFragment implements magnetListner, FragmentCallBack {

    static final String TAG = "LineAddFragment";
    /**
     * Built in setInit from the app's magnet library object, with this fragment registered as its
     * listener, so its events reach ariseGenEvent.
     */
    designoperarion design_operation = null;
    TextView tv_line_start = null;
    TextView tv_line_end = null;
    /**
     * Both endpoints live as long as the fragment, and each setFunc run or dialog result
     * overwrites only one of them, so the other keeps its earlier values.
     */
    measurepoint line_start = new measurepoint();
    measurepoint line_end = new measurepoint();
    /**
     * Which side the next dialog result fills; -1 until a start or end button is pressed.
     */
    int line_type = -1;


    /**
     * Created without an explicit Looper, so it dispatches on the thread that constructs the
     * fragment; only SELF_INPUT_DIALOG messages act, opening the self-input dialog, and getHandler
     * exposes it to other code.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {

                case ConstantValue.SELF_INPUT_DIALOG:
                    viewSelfInputDialog();

                    break;
            }
        }
    };


    @Override
    public void onAttach( Context context) {
        super.onAttach(context);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent, so no container layout parameters are applied to the root.
        View view                                       = inflater.inflate(R.layout.add_line_fragment, null);

        // onCreateView runs on the UI thread, so runOnUiThread executes the block at once and the
        // three steps finish before the view is returned; setView must precede setFunc because
        // setFunc writes to the text views it looks up, and an exception is only printed, leaving
        // setup partial.
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try{
                    setInit();
                    setView(view);
                    setFunc();
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        });

        return view;
    }

    public void onResuem() {
        super.onResume();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    protected void setInit() throws Exception {
        design_operation = new designoperarion(app.getMagnet_libmain());
        design_operation.setEventListener(this);
    }

    @Override
    protected void setView(View view) throws Exception {
        super.setView(view);
        // All four buttons share one listener that branches on the view id.
        view.findViewById(R.id.btn_add_line_start).setOnClickListener(listener);
        view.findViewById(R.id.btn_add_line_end).setOnClickListener(listener);
        view.findViewById(R.id.btn_add_line).setOnClickListener(listener);
        view.findViewById(R.id.btn_close).setOnClickListener(listener);

        tv_line_start                                   = view.findViewById(R.id.tv_line_start);
        tv_line_end                                     = view.findViewById(R.id.tv_line_end);
    }

    @Override
    protected void setFunc() throws Exception {


        // Missing or empty arguments leave both points and both text views untouched.
        Bundle bundle                                   = getArguments();
        if(bundle == null) {
            return;
        }

        if(bundle.isEmpty()) {
            return;
        }

        // Only the side named by LINE_TYPE is read; a missing LINE_TYPE reads as 0 and missing
        // doubles as 0.0, and any other value skips both branches but still refreshes the names
        // below.
        if(bundle.getInt("LINE_TYPE") == ConstantValueLineData.LINE_TYPE_START) {
            String sn           = bundle.getString("LINE_START_NAME");
            double slat         = bundle.getDouble("LINE_START_LAT");
            double slon         = bundle.getDouble("LINE_START_LON");
            double sheight      = bundle.getDouble("LINE_START_H");
            double geoid_h      = bundle.getDouble("LINE_START_GEOID_H");
            double sellip_h     = bundle.getDouble("LINE_START_ELLIP_H");
            // A null name becomes empty, so the text view shows blank text, which the add button
            // treats as no point chosen.
            sn                  = (sn == null ? "" : sn);
            line_start.setMeasurePointName(sn);
            line_start.setLatO(slat);
            line_start.setLonO(slon);
            line_start.setHeightO(sheight);
            line_start.geoid_H  = geoid_h;
            line_start.setEllipHeight(sellip_h);

        } else if(bundle.getInt("LINE_TYPE") == ConstantValueLineData.LINE_TYPE_END) {
            String en           = bundle.getString("LINE_END_NAME");
            double elat         = bundle.getDouble("LINE_END_LAT");
            double elon         = bundle.getDouble("LINE_END_LON");
            double eheight      = bundle.getDouble("LINE_END_H");
            double egeoid_h     = bundle.getDouble("LINE_END_GEOID_H");
            double eellip_h     = bundle.getDouble("LINE_END_ELLIP_H");
            en                  = (en == null ? "" : en);
            line_end.setMeasurePointName(en);
            line_end.setLatO(elat);
            line_end.setLonO(elon);
            line_end.setHeightO(eheight);
            line_end.geoid_H    = egeoid_h;
            line_end.setEllipHeight(eellip_h);
        }

        // Both names are redrawn, so the side not read above shows whatever it held before.
        tv_line_start.setText(line_start.getMeasurePointName());
        tv_line_end.setText(line_end.getMeasurePointName());
    }

    private View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.btn_add_line_start:
                    // The side is recorded before the dialog opens because addDesignPoint copies
                    // it into the bundle and onActivityResult uses it to pick the target point.
                    line_type                           = ConstantValueLineData.LINE_TYPE_START;
                    addDesignPoint();

                    break;

                case R.id.btn_add_line_end:

                    line_type                           = ConstantValueLineData.LINE_TYPE_END;
                    addDesignPoint();

                    break;

                case R.id.btn_add_line:
                    // Empty text in either name view means that side was never filled, so a toast
                    // is shown instead of returning.
                    if(
                            tv_line_start.getText().equals("") ||
                                    tv_line_end.getText().equals("")
                    ) {
                        Toast.makeText(getActivity().getApplicationContext(), R.string.not_selected_point, Toast.LENGTH_SHORT).show();
                    } else {
                        // The fragment's own arguments bundle is reused when present, so the
                        // returned bundle also keeps keys already in it, such as CALL_TYPE written
                        // by addDesignPoint.
                        Bundle bundle               = (getArguments() == null ? new Bundle() : getArguments());
                        // Both sides go under the same keys setFunc reads, with LINE_TYPE set to
                        // LINE_RETURN instead of a single side.
                        bundle.putInt("LINE_TYPE", ConstantValueLineData.LINE_RETURN);

                        bundle.putString("LINE_START_NAME", line_start.getMeasurePointName());
                        bundle.putDouble("LINE_START_LAT", line_start.getOriginLatO());
                        bundle.putDouble("LINE_START_LON", line_start.getOriginLonO());
                        bundle.putDouble("LINE_START_H", line_start.getOriginHeightO());
                        bundle.putDouble("LINE_START_GEOID_H", line_start.geoid_H);
                        bundle.putDouble("LINE_START_ELLIP_H", line_start.getEllipHeight());

                        bundle.putString("LINE_END_NAME", line_end.getMeasurePointName());
                        bundle.putDouble("LINE_END_LAT", line_end.getOriginLatO());
                        bundle.putDouble("LINE_END_LON", line_end.getOriginLonO());
                        bundle.putDouble("LINE_END_H", line_end.getOriginHeightO());
                        bundle.putDouble("LINE_END_GEOID_H", line_end.geoid_H);
                        bundle.putDouble("LINE_END_ELLIP_H", line_end.getEllipHeight());

                        view_interface.viewPreviousScreen(bundle);
                    }

                    break;

                case R.id.btn_close:
                    // Closing returns without a bundle, so no points are handed back.
                    view_interface.viewPreviousScreen();

                    break;
            }
        }
    };

    /**
     * Opens PointManagementAddPopupDialog for the side in line_type, passing CALL_TYPE_LINE_ADD,
     * LINE_TYPE and a suggested last point name built from the current work's design points.
     */
    private void addDesignPoint() {
        PointManagementAddPopupDialog pt_add_dialog = new PointManagementAddPopupDialog();
        Bundle bundle                               = (getArguments() == null ? new Bundle() : getArguments());
        bundle.putInt("CALL_TYPE", ConstantValue.CALL_TYPE_LINE_ADD);
        bundle.putInt("LINE_TYPE", line_type);

        // With an empty design point list last_point_name stays empty.
        Vector point_list_info = app.getCurrentWorkInfo().workMeasure.designPointList();

        /*최근 저장된 설계점의 포인트명*/
        String last_point_name                  = "";
        if(point_list_info.size() > 0) {
            last_point_name                     = Util.getLastPointName(point_list_info);
        }

        /*Util.getLastPointName 로 가져온 마지막 포인트명을 기반으로 다음 포인트명 생성*/
        String crt_default_pt_name              = "";
        // With no earlier name the default is "1000"; otherwise Util.nextPointName derives it from
        // the last name.
        if(TextUtils.isEmpty(last_point_name)) {
            crt_default_pt_name                 = "1000";
        } else {
            crt_default_pt_name                 = Util.nextPointName(last_point_name);
        }

        /*라인 동일점 확인*/
        boolean duplicated_if                   = false;
        // The suggested name is compared only against the opposite endpoint.
        if(line_type == ConstantValueLineData.LINE_TYPE_START) {
            if(line_end.getMeasurePointName().equals(crt_default_pt_name)) {
                duplicated_if                   = true;
            }
        } else if(line_type == ConstantValueLineData.LINE_TYPE_END) {
            if(line_start.getMeasurePointName().equals(crt_default_pt_name)) {
                duplicated_if                   = true;
            }
        }

        // On a clash the dialog gets the suggested name itself as the last name; for example, with
        // an empty design list and line_end named "1000", choosing the start sends "1000" instead
        // of an empty string.
        if(duplicated_if) {
            last_point_name                     = crt_default_pt_name;
        }

        bundle.putString("last_point_name", last_point_name);
        pt_add_dialog.setArguments(bundle);
        // ADD_DESIGN_POINT serves both as the target request code and as the dialog's tag in the
        // fragment manager.
        pt_add_dialog.setTargetFragment(LineAddFragment.this, ConstantValue.ADD_DESIGN_POINT);
        pt_add_dialog.show(getFragmentManager(), String.valueOf(ConstantValue.ADD_DESIGN_POINT));
    }

    /**
     * Opens the self-input dialog with this fragment as target and SELF_INPUT_DIALOG as request
     * code, the case onActivityResult handles.
     */
    private void viewSelfInputDialog() {
        AddPointSelfInputPopupDialog self_input_dialog  = new AddPointSelfInputPopupDialog();
        Bundle bundle                                   = (getArguments() == null ? new Bundle() : getArguments());
        bundle.putInt("CALL_TYPE", ConstantValue.CALL_TYPE_LINE_ADD);
        // Rewrites the LINE_TYPE already in the bundle, which reads as 0 when the bundle is new.
        bundle.putInt("LINE_TYPE", bundle.getInt("LINE_TYPE"));
        self_input_dialog.setArguments(bundle);
        self_input_dialog.setTargetFragment(LineAddFragment.this, ConstantValue.SELF_INPUT_DIALOG);
        self_input_dialog.show(getFragmentManager(), String.valueOf(ConstantValue.SELF_INPUT_DIALOG));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            // Shows the folder and file name from the GetPath and GetFileName extras in a toast;
            // nothing is kept.
            case 1:
                if (resultCode == getActivity().RESULT_OK) {
                    //선택한 폴더/파일명 가져오기.
                    String select_path 			        = data.getStringExtra("GetPath");
                    String select_file_name 		    = data.getStringExtra("GetFileName");

                    Toast.makeText(getActivity(), "select file path = " + select_path + "\nselect file name = " + select_file_name, Toast.LENGTH_SHORT).show();

                }
                break;

            case ConstantValue.SELF_INPUT_DIALOG :

                // Only result code 5200 is handled, and the point is always read from the
                // LINE_START_* keys, whichever side it fills.
                if(resultCode == 5200) {
                    Bundle args = data.getExtras();

                    String pt_name = args.getString("LINE_START_NAME");
                    double lat = args.getDouble("LINE_START_LAT");
                    double lon = args.getDouble("LINE_START_LON");
                    double height = args.getDouble("LINE_START_H");
                    double geoid_h = args.getDouble("LINE_START_GEOID_H");
                    double ellip_h = args.getDouble("LINE_START_ELLIP_H");



                    // line_type, set by the last start or end button press, picks the side; any
                    // value other than LINE_TYPE_START, including -1, fills the end point.
                    if(line_type == ConstantValueLineData.LINE_TYPE_START) {

                        // The ellipsoidal height is copied on this path as well.
                        line_start.setMeasurePointName(pt_name);
                        line_start.setLatO(lat);
                        line_start.setLonO(lon);
                        line_start.setHeightO(height);
                        line_start.geoid_H          = geoid_h;
                        line_start.setEllipHeight(ellip_h);

                        tv_line_start.setText(pt_name);

                    } else {

                        line_end.setMeasurePointName(pt_name);
                        line_end.setLatO(lat);
                        line_end.setLonO(lon);
                        line_end.setHeightO(height);
                        line_end.geoid_H          = geoid_h;
                        line_end.setEllipHeight(ellip_h);

                        tv_line_end.setText(pt_name);

                    }

                }
                break;
        }
    }

    public Handler getHandler() {
        return handler;
    }

    @Override
    public void ariseGenEvent(senderObject sender, String str, int i) {
        // Library events are only logged and change no state here.
        Log.i(TAG, "####  str = "+str+", action = "+i);
    }

    @Override
    public void callback(Bundle bundle) {
        // The passed bundle is ignored because setFunc re-reads the fragment arguments, so a point
        // shows up only after it has been written into that bundle.
        try {
            setFunc();
        }catch (Exception e){
            e.printStackTrace();
        }
    }
}
