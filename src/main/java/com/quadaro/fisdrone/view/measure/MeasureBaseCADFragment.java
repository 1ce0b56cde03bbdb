/*
 * Base fragment for measurement screens drawn over a CAD background. It builds a CAD copy of the
 * work coordinate setup, runs a one-time load of points and layers when the first render ends, and
 * shows action popups for picked points. Map events and line-edit replies arrive as Messages on
 * mapHandler, which passes them to protected hooks, several of them empty in this class. Line
 * edits go out through modLine, to the server or to the offline library, and both paths return a
 * POLARIS_MOD_LINE message that updates the MeasureLineManager of firstPickPoint and redraws its
 * lines. It also merges the samples in vec_measure_result and reloads point lists after a detail
 * dialog reports an edit.
 */
package com.quadaro.fisdrone.view.measure;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.Toast;

import com.quadaro.fisdrone.androdxfglviewer.PolarisObject.PolaPoint;
import com.quadaro.fisdrone.control.MeasureLineManager;
import com.quadaro.fisdrone.entity.MeasurePointCheck;
import com.quadaro.fisdrone.entity.measureline;
import com.quadaro.fisdrone.entity.point.VcMeasureMode;
import com.quadaro.fisdrone.utility.ConstantValue.ConstantValue;
import com.quadaro.fisdrone.utility.GLV;
import com.quadaro.fisdrone.utility.URL;
import com.quadaro.fisdrone.utility.UrlTask;
import com.quadaro.fisdrone.utility.Util;
import com.quadaro.fisdrone.view.childItem.MeasureInfoItem;
import com.quadaro.fisdrone.view.design.ViewPointDetailtPopupDialog;
import com.quadaro.fisdrone.view.design.ViewVerticalPlanDetailtPopupDialog;
import com.quadaro.magnetlib.job.currentoperation;
import com.quadaro.magnetlib.job.measurepoint;
import com.quadaro.magnetlib.magnetListner;
import com.quadaro.magnetlib.senderObject;
import com.quadaro.magnetlib.setup.coord;
import com.quadaro.polarisms.R;
import com.quadaro.smartmagnetts.utility.LocalDB.TSBackSightVO;
import com.quadaro.smartmagnetts.utility.LocalDB.TSDataVO;
import com.quadaro.smartmagnetts.view.measure.MeasureCommonViewBaseFragment;
import com.squareup.otto.Subscribe;

import java.io.File;
import java.util.Vector;

import org.json.simple.JSONObject;
import org.json.simple.parser.JSONParser;

public class MeasureBaseCADFragment extends MeasureCommonViewBaseFragment {

    /**
     * Log tag; the fully qualified class name, not the short name.
     */
    static final String TAG = MeasureBaseCADFragment.class.getName();

    /**
     * Offline line-edit client, created on the first offline modLine call and reused after that,
     * so its event listener is registered only once.
     */
    currentoperation offline_operation = null;

    /**
     * Built with the no-argument Handler constructor, so it binds to the Looper of the thread that
     * constructs the fragment. It is handed to UrlTask and to the offline listener as their reply
     * target, which makes all of the dispatch below run on that thread.
     */
    protected Handler mapHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Any exception from a malformed message, such as a missing JSON key or a non-numeric
            // point_idx, is caught at the end and printed, so one bad reply never stops the
            // handler from taking later messages.
            try {
                switch (msg.what) {
                    // Codes 200 and 300 share one path; both read point_idx, point_position and
                    // point_id from the message Bundle and select that point in the spinner.
                    case 200:
                    case 300: {
                        int point_idx = msg.getData().getInt("point_idx");
                        int point_position = msg.getData().getInt("point_position");
                        String point_id = msg.getData().getString("point_id");
                        selectSpinner(point_idx, point_position, point_id);
                        break;
                    }
                    // Code 400 forwards the picked point to selectMeasruePoint, which does nothing
                    // in this class unless a subclass overrides it.
                    case 400: {
                        int point_idx = msg.getData().getInt("point_idx");
                        int point_position = msg.getData().getInt("point_position");
                        String point_id = msg.getData().getString("point_id");
                        selectMeasruePoint(point_idx, point_position, point_id);
                        break;
                    }
                    // Code 500 forwards to selectRemoveMeasruePoint, which is likewise empty here.
                    case 500: {
                        int point_idx = msg.getData().getInt("point_idx");
                        int point_position = msg.getData().getInt("point_position");
                        String point_id = msg.getData().getString("point_id");
                        selectRemoveMeasruePoint(point_idx, point_position, point_id);
                        break;
                    }
                    case 600:
                        // nothing is done before the first position fix
                        if (display_now_lat == 0.0 && display_now_lon == 0.0) {
                        }
                        break;
                    // Codes 1000 and 1401 both pass their own code to showToastMessageByScript,
                    // which is empty in this class.
                    case 1000:
                        showToastMessageByScript(msg.what);
                        break;
                    case 1401:
                        showToastMessageByScript(msg.what);
                        break;
                    // The random point arrives as two doubles under the random_point_ keys; note
                    // that the hook takes latitude before longitude.
                    case 3100: {
                        double lat = msg.getData().getDouble("random_point_lat");
                        double lon = msg.getData().getDouble("random_point_lon");
                        sendStakeout_select_random_point(lat, lon);
                        break;
                    }
                    // Code 3300 carries a single geometry string, while 3400 below carries the
                    // same kind of pick as separate lon, lat, alt and text strings; both go to
                    // overloads that are empty here.
                    case 3300: {
                        String geometry_str = msg.getData().getString("geometry_str");
                        sendStakeout_select_drawing_point(geometry_str);
                        break;
                    }
                    case 3400: {
                        String lon = msg.getData().getString("lon");
                        String lat = msg.getData().getString("lat");
                        String alt = msg.getData().getString("alt");
                        String text = msg.getData().getString("text");
                        sendStakeout_select_drawing_point(lon, lat, alt, text);
                        break;
                    }
                    // msg.obj must be a JSONObject holding connect_type, point_idx, point_position
                    // and point_id. A missing key throws on toString() and the message is dropped
                    // through the catch below.
                    case ConstantValue.POLARIS_MOD_LINE: {
                        // result of a line connect / disconnect request
                        JSONObject obj = (JSONObject) msg.obj;
                        String connect_type = obj.get("connect_type").toString();
                        int point_idx = Integer.parseInt(obj.get("point_idx").toString());
                        String point_position = obj.get("point_position").toString();
                        String point_id = obj.get("point_id").toString();
                        // Only connect_type "2" removes a line; createPointPopup sends 2 for a
                        // disconnect. Any other value is treated as a new connection, and
                        // point_position then carries the comma-separated line_info whose first
                        // field is the new line id.
                        if (connect_type.equals("2")) {
                            resetLineManager_and_removeline(point_idx, point_id, point_position);
                            show_select_point_message(0, "");
                        } else {
                            resetLineManager_and_drawline(point_position);
                            show_select_point_message(0, "");
                        }
                        // A render is requested after either branch, so the GL view shows the
                        // removed or added line. initLinePickInfo then runs, and only after the
                        // redraw.
                        mGLView.requestRender();
                        initLinePickInfo();
                        break;
                    }
                    default:
                        break;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    @Override
    public void onViewCreated(View v, Bundle savedInstanceState) {
        super.onViewCreated(v, savedInstanceState);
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
        // mCoord is first loaded from the current work and then replaced by cadCoord further down,
        // so every later use of mCoord in this fragment sees the CAD copy and not the work
        // coordinate object.
        mDisplayValue = app.getCurrentWorkInfo().workDisplay;
        mCoord 		  = app.getCurrentWorkInfo().workCoord;
        coord wc = mCoord;
        cadCoord = new coord();
        // The copy differs from the work coordinates only in this map selection and in
        // parameter_map, which is set from the same parameter value; ellipsoid, coordinate system,
        // projection, geoid and calibration are assigned straight from the work setup.
        cadCoord.workMap.setMapSelected(100000);
        cadCoord.workEllipsoid  = wc.workEllipsoid;
        cadCoord.workCoord      = wc.workCoord;
        cadCoord.workProjection = wc.workProjection;
        cadCoord.workGeoid      = wc.workGeoid;
        cadCoord.workCalib      = wc.workCalib;
        cadCoord.parameter = wc.parameter;
        cadCoord.parameter_map = wc.parameter;  //map 표시에 사용한다.
        mCoord = cadCoord;
        // This flag lets actionFinishLoading run its first-load steps once after each setInit.
        initLoadingFlag = true;
        // Both distance endpoints get the CAD coordinate copy, because mCoord has already been
        // replaced at this point.
        cal_distance_startpoint.setDisplayValue(mDisplayValue);
        cal_distance_startpoint.setWorkCoord(mCoord);
        cal_distance_endpoint.setDisplayValue(mDisplayValue);
        cal_distance_endpoint.setWorkCoord(mCoord);

        // Calibration of the map display is off unless the MAP_CALIB_ON preference has been stored
        // as true.
        mapCalibFlag = pref.getBoolean("MAP_CALIB_ON", false);

        // The work's background file name is stored encoded and is decoded through Util before it
        // is used as the CAD file name.
        mCadFileName = app.getCurrentWorkInfo().workBgFile;
        mCadFileName = Util.decodeDrawFileName(mCadFileName);

    }

    @Override
    protected void setView(View v) throws Exception {
        super.setView(v);
    }

    @Override
    protected void setFunc() throws Exception {
        super.setFunc();
    }

    @Override
    protected void actionFinishLoading() {
        lin_rendering_progressbar.setVisibility(View.GONE);

        if(initLoadingFlag) {
            // The flag is cleared before the try, so an exception part-way through these steps is
            // printed and the remaining steps are not retried on a later call.
            initLoadingFlag = false;
            try {
                // Instrument and backsight markers are drawn only in TS mode, before the point
                // list is requested.
                if(GLV.checkTSMode()) {
                    drawInstDevice();
                    drawBackDevice();
                }
                first_move_pos = true;

                reqPointList();
                checkConGps();
                // View code 40500 loads data through startLoadData; every other view loads the
                // layers through loadDczLayers.
                if(app.getCurrent_view() == 40500) {
                    startLoadData();
                } else {
                    loadDczLayers();
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void actionClickDaaPosition(PolaPoint p) {
        if(!dcCadPickRealPoint) {
            mActivity.runOnUiThread(new Runnable() {
                public void run() {
                    // The PolaPoint's y is passed before x, together with z, to
                    // calcPointByMapPosForDCCAD. This runs on the UI thread so that addCalcPoint
                    // can touch views.
                    measurepoint mp = calcPointByMapPosForDCCAD(p.getCurPos().y, p.getCurPos().x, p.getCurPos().z);
                    addCalcPoint(mp);
                }
            });
        }

    }

    /**
     * Finishes a connect reply. It finds the line manager of firstPickPoint, gives the id from the
     * first field of line_info to the first line whose id is still -1, and draws the newest line.
     */
    protected void resetLineManager_and_drawline(String line_info) {
        try {
            MeasureLineManager mlm = null;
            // Linear search by point index. The else branch keeps mlm null until a match is found,
            // so mlm stays null when no manager matches; a null mlm then throws in the loop below
            // and is only printed by the catch.
            for (MeasureLineManager mln : getVec_measure_line()) {
                if(mln.getPoint_idx() == firstPickPoint.getPointIdx()) {
                    mlm = mln;
                    break;
                } else {
                    mlm = null;
                }
            }

            // With limit -1 the split keeps trailing empty fields. For example "12,3," gives
            // ["12","3",""], and 12 becomes the line id.
            String[] line_array = line_info.split("\\,", -1);
            for (int i = 0; i < mlm.getVec_line().size(); i++) {
                if(mlm.getVec_line().elementAt(i).getLine_idx() == -1) {
                    mlm.getVec_line().elementAt(i).setLine_idx(Integer.parseInt(line_array[0]));
                    break;
                }
            }

            // line_info is not empty on this path, so drawLineByConLine draws only the last
            // element of the line vector.
            drawLineByConLine(mlm, line_info);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Finishes a disconnect reply. It erases every line of firstPickPoint's manager from the GL
     * view, deletes the first stored line that ends at secondPickPoint, and then redraws the lines
     * that remain. The success_type and point_id parameters are not read.
     */
    protected void resetLineManager_and_removeline(int success_type, String point_id, String line_info) {
        MeasureLineManager mlm = null;
        for (MeasureLineManager mln : getVec_measure_line()) {
            if(mln.getPoint_idx() == firstPickPoint.getPointIdx()) {
                mlm = mln;
                break;
            } else {
                mlm = null;
            }
        }

        // Erasing from the GL view has to come before the vector removal, so that the deleted
        // line's render id is still in the vector and gets erased too.
        removeLineAllAtPoint(mlm);

        for (int i = 0; i < mlm.getVec_line().size(); i++) {
            if(mlm.getVec_line().elementAt(i).getE_point_idx() == secondPickPoint.getPointIdx()) {
                mlm.getVec_line().removeElementAt(i);
                Log.i(TAG,"$$$$ line data remove ok");
                break;
            }
        }

        // An empty line_info makes drawLineByConLine redraw every remaining line of the manager.
        drawLineByConLine(mlm, "");
    }

    /**
     * Erases each line of the manager from the GL view by render id. A stored id of 0 maps to the
     * negated point index, the same rule drawLine uses, so point 7's unnumbered line is erased as
     * id -7. A null manager or line vector is skipped.
     */
    private void removeLineAllAtPoint(MeasureLineManager mlm) {
        if(mlm != null && mlm.getVec_line() != null) {
            for (int j = 0; j < mlm.getVec_line().size(); j++) {
                measureline mLine = mlm.getVec_line().get(j);
                int line_idx = mLine.getLine_idx();
                if (line_idx == 0) {
                    line_idx = mlm.getPoint_idx() * -1;
                }
                communicate.gl_removeLineOne(line_idx);
            }
        }
    }

    /**
     * An empty line_info redraws every line of the manager; any other value draws only the last
     * line in the vector. Viewer type 2 passes the stored y before x, viewer type 0 passes the map
     * x and y, and any other viewer type draws nothing.
     */
    private void drawLineByConLine(MeasureLineManager mlm, String line_info) {
        if(line_info.equals("")) {
            if (mlm.getVec_line().size() > 0) {
                for (int i = 0; i < mlm.getVec_line().size(); i++) {
                    measureline mLine = mlm.getVec_line().elementAt(i);

                    if (mViewerType == 2) {
                        drawLine(Integer.parseInt(String.valueOf(mLine.getS_point_idx())), Integer.parseInt(String.valueOf(mLine.getLine_idx())), mLine.getS_y(), mLine.getS_x(), mLine.getE_y(), mLine.getE_x());
                    } else if (mViewerType == 0) {
                        drawLine(Integer.parseInt(String.valueOf(mLine.getS_point_idx())), Integer.parseInt(String.valueOf(mLine.getLine_idx())), mLine.getS_map_x(), mLine.getS_map_y(), mLine.getE_map_x(), mLine.getE_map_y());
                    }
                }
            }
        } else {
            // The last element is taken as the line just added by the connect reply; an empty
            // vector throws here.
            measureline mLine = mlm.getVec_line().elementAt(mlm.getVec_line().size() - 1);
            if (mViewerType == 2) {
                drawLine(Integer.parseInt(String.valueOf(mLine.getS_point_idx())), Integer.parseInt(String.valueOf(mLine.getLine_idx())), mLine.getS_y(), mLine.getS_x(), mLine.getE_y(), mLine.getE_x());
            } else if (mViewerType == 0) {
                drawLine(Integer.parseInt(String.valueOf(mLine.getS_point_idx())), Integer.parseInt(String.valueOf(mLine.getLine_idx())), mLine.getS_map_x(), mLine.getS_map_y(),  mLine.getE_map_x(), mLine.getE_map_y());
            }
        }
    }

    /**
     * Hides the calculated-line layer through communicate; the layer's data is not cleared here.
     */
    protected void removeCalLineLayer() {
        communicate.gl_setCalcLineShow(false);
    }

    /**
     * Info-only popup for a measurepoint. The camera, connect, disconnect and TS-turn buttons are
     * hidden, so the point-info button is the only action left.
     */
    protected void createPointInfoPopup(measurepoint p) {
        try {
            final  measurepoint pp = p;
            // The popup is built on the UI thread because the method can be called from other
            // threads, for example from the handler or from GL callbacks.
            getActivity().runOnUiThread(new Runnable() {
                public void run() {
                    LayoutInflater inflater = (LayoutInflater) mActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                    View v1 = inflater.inflate(R.layout.point_popup_1, null);

                    final PopupWindow popwindow = new PopupWindow(v1, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    popwindow.setFocusable(true);
                    popwindow.setOutsideTouchable(true);
                    popwindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                        @Override
                        public void onDismiss() {
                        }
                    });
                    ImageView popup_close = v1.findViewById(R.id.iv_popup_close);
                    popup_close.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            popwindow.dismiss();
                        }
                    });

                    ImageButton ibtn_camera = (ImageButton)v1.findViewById(R.id.ibtn_camera);
                    final ImageButton ibtn_connect_line = (ImageButton)v1.findViewById(R.id.ibtn_connect_line);
                    final ImageButton ibtn_disconnect_line = (ImageButton)v1.findViewById(R.id.ibtn_disconnect_line);
                    ImageButton ibtn_point_info = (ImageButton)v1.findViewById(R.id.ibtn_point_info);
                    ibtn_point_info.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            Bundle bundle = new Bundle();
                            // Data type 7 is always sent for these points, together with the whole
                            // measurepoint as pola_point_data for the detail dialog.
                            bundle.putInt("index", pp.getMpIndex());
                            bundle.putInt("data_type", 7);
                            bundle.putSerializable("pola_point_data", pp);
                            viewPointDetailtPopupDialog(bundle);

                        }
                    });
                    ImageButton ibtn_ts_turn = (ImageButton) v1.findViewById(R.id.ibtn_ts_turn);

                    int yPos = 0;
                    // The vertical offset is -50 when the title bar preference is on (the default)
                    // and -100 when it is off.
                    if (pref.getBoolean("TITLE_BAR_SHOW",true)) {
                        yPos = -50;
                    } else {
                        yPos = -100;
                    }

                    ibtn_ts_turn.setVisibility(View.GONE);
                    ibtn_camera.setVisibility(View.GONE);
                    ibtn_connect_line.setVisibility(View.GONE);
                    ibtn_disconnect_line.setVisibility(View.GONE);


                    // A background drawable is set before showing; Android's PopupWindow needs one
                    // for outside touches to dismiss it.
                    popwindow.setBackgroundDrawable(new BitmapDrawable());
                    popwindow.showAtLocation(v1, Gravity.CENTER, 150, yPos);

                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows the action popup for a picked point.
     * @param p
     * @param i
     */
    protected void createPointPopup(PolaPoint p, final int i) {
        try {
            getActivity().runOnUiThread(new Runnable() {
                public void run() {

                    final int point_idx = p.getIndex();
                    final int point_position = i;
                    final int point_data_type = p.getDataType();
                    // The selection is stored in fields before the popup is shown; the disconnect
                    // button reads it back through getSelect_point_idx, and the guide button uses
                    // select_point_pos.
                    select_point_idx = point_idx;
                    select_point_pos = point_position;

                    LayoutInflater inflater = (LayoutInflater) mActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                    View v1 = inflater.inflate(R.layout.point_popup_1, null);

                    final PopupWindow popwindow = new PopupWindow(v1, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    popwindow.setFocusable(true);
                    popwindow.setOutsideTouchable(true);
                    popwindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                        @Override
                        public void onDismiss() {
                        }
                    });
                    ImageView popup_close = v1.findViewById(R.id.iv_popup_close);
                    popup_close.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            popwindow.dismiss();
                        }
                    });

                    ImageButton ibtn_camera = (ImageButton)v1.findViewById(R.id.ibtn_camera);
                    ibtn_camera.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            try {
                                startCamera(point_idx);

                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });

                    final ImageButton ibtn_connect_line = (ImageButton)v1.findViewById(R.id.ibtn_connect_line);
                    ibtn_connect_line.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            popwindow.dismiss();
                            // Connect only dismisses the popup and switches to pick mode 1 with a
                            // prompt; the actual modLine call comes later, once the second point
                            // has been picked.
                            show_select_point_message(1, getString(R.string.select_a_selection_point_and_a_selection_point));
                        }
                    });

                    final ImageButton ibtn_disconnect_line = (ImageButton)v1.findViewById(R.id.ibtn_disconnect_line);
                    ibtn_disconnect_line.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            MeasureLineManager mlm = null;
                            // Same lookup as in the line handlers, but keyed on the stored
                            // select_point_idx rather than firstPickPoint.
                            for (MeasureLineManager mln : getVec_measure_line()) {
                                if(mln.getPoint_idx() == getSelect_point_idx()) {
                                    mlm = mln;
                                    break;
                                } else {
                                    mlm = null;
                                }
                            }

                            if(mlm != null && mlm.getVec_line().size() != 0) {
                                // With exactly one line the disconnect is sent at once as connect
                                // type 2 with target "0". A stored id of 0 is sent as an empty
                                // line_info, any other id as its decimal string. With two or more
                                // lines the user is asked to pick the other end point instead.
                                if(mlm.getVec_line().size() == 1) {
                                    popwindow.dismiss();
                                    measureline m = mlm.getVec_line().elementAt(0);
                                    if(m.getLine_idx() == 0) {
                                        modLine(2, point_idx, "0", "");
                                    } else {
                                        modLine(2, point_idx, "0", String.valueOf(m.getLine_idx()));
                                    }
                                    show_select_point_message(2, null);
                                } else if(mlm.getVec_line().size() >= 2) {
                                    popwindow.dismiss();
                                    show_select_point_message(2, getString(R.string.select_the_point_of_the_line_you_want_to_delete));
                                }
                            } else {
                                Toast.makeText(mActivity, R.string.not_exist_delete_line, Toast.LENGTH_SHORT).show();
                            }
                        }
                    });

                    ImageButton ibtn_guide = (ImageButton)v1.findViewById(R.id.ibtn_guide);
                    ibtn_guide.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Type 5 starts guide mode 1. Types 1233 and 1234 start guide mode 2
                            // and pass the same number on as the left/right option. In both cases
                            // the spinner moves to the stored position; the false argument asks
                            // Android not to animate the change.
                            if (String.valueOf(point_data_type).equals(String.valueOf(5))) {
                                // 수직
                                Log.d(TAG, "@@@@@@@@@@@@@ START GUIDE VERTICAL POINT !!!!!!!!!!");
                                useGuideLine = true;
                                showGuide(useGuideLine);
                                setModeVC(1);
                                spinner_point.setSelection(select_point_pos, false);
                            } else if (String.valueOf(point_data_type).equals("1233") || String.valueOf(point_data_type).equals("1234")){
                                // 교점
                                Log.d(TAG, "@@@@@@@@@@@@@ START GUIDE CROSS POINT !!!!!!!!!!");
                                useGuideLine = true;
                                showGuide(useGuideLine);
                                setModeVC(2);

                                if (String.valueOf(point_data_type).equals("1233")) {
                                    VcMeasureMode.setOptionLR(1233);
                                } else {
                                    VcMeasureMode.setOptionLR(1234);
                                }
                                spinner_point.setSelection(select_point_pos, false);
                            }
                            popwindow.dismiss();
                        }
                    });

                    ImageButton ibtn_point_info = (ImageButton)v1.findViewById(R.id.ibtn_point_info);
                    ibtn_point_info.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Both edit flags are cleared before a detail dialog opens;
                            // onActivityResult sets editPointFlag again only when the dialog
                            // returns edit_check.
                            editPointFlag = false;
                            editDesignFlag = false;

                            // Type 5 opens the vertical-plan dialog by list position. Types 1233
                            // and 1234 go to the cross-point hook, which is empty here. All other
                            // types open the general detail dialog keyed by index and type.
                            if (point_data_type == 5) {
                                viewPointDetailInfoDialog(point_position);
                            } else if (point_data_type == Integer.parseInt("1233") || point_data_type == Integer.parseInt("1234")) {
                                viewPointDetailCrossInfoDialog(point_idx, point_position, String.valueOf(point_data_type));
                            } else {
                                Bundle bundle = new Bundle();
                                bundle.putInt("index", point_idx);
                                bundle.putInt("data_type", point_data_type);

                                // When a stake-out or cross-measure CAD fragment is attached, its
                                // design point position is copied into selectDesignPosition before
                                // getPointInfo runs; the stake-out tag is checked first.
                                if(getFragmentManager().findFragmentByTag(String.valueOf(ConstantValue.STAKEOUT_CAD_VIEW)) != null) {
                                    StakOutMeasureMentCADFragment fragment = (StakOutMeasureMentCADFragment) getFragmentManager().findFragmentByTag(String.valueOf(ConstantValue.STAKEOUT_CAD_VIEW));
                                    selectDesignPosition = fragment.getDesignPointPosition();
                                } else if(getFragmentManager().findFragmentByTag(String.valueOf(ConstantValue.CROSS_MEASURE_CAD_VIEW)) != null) {
                                    CrossMeasureMentCADFragment fragment = (CrossMeasureMentCADFragment) getFragmentManager().findFragmentByTag(String.valueOf(ConstantValue.CROSS_MEASURE_CAD_VIEW));
                                    selectDesignPosition = fragment.getDesignPointPosition();
                                }

                                measurepoint mp = getPointInfo(point_data_type, point_idx, false);
                                if(mp != null) {
                                    // pola_point_data is added only when getPointInfo finds the
                                    // point, so the dialog may receive just the index and type.
                                    bundle.putSerializable("pola_point_data", mp);
                                }

                                viewPointDetailtPopupDialog(bundle);
                            }

                            popwindow.dismiss();
                        }
                    });

                    final Button btn_select_inst = (Button)v1.findViewById(R.id.btn_select_inst);
                    final Button btn_select_bs = (Button)v1.findViewById(R.id.btn_select_bs);

                    ImageButton ibtn_ts_turn = (ImageButton) v1.findViewById(R.id.ibtn_ts_turn);

                    // Default popup offset from the screen centre; some view codes and point types
                    // below move it to 150 and -30.
                    int yPos = -70;
                    int xPos = 200;

                    btn_select_inst.setVisibility(View.GONE);
                    btn_select_bs.setVisibility(View.GONE);
                    ibtn_ts_turn.setVisibility(View.GONE);
                    // In TS mode a TSDataVO is filled for the picked point. Type 15 takes the
                    // instrument fields of GLV.tsBsData. Type 16 takes the backsight fields when
                    // the backsight's measure type is 2, or the resection entry with the same
                    // index when it is 4. Any other type takes the origin values of the stored
                    // measurepoint.
                    if(GLV.checkTSMode()) {
                        final TSDataVO tsDataVO = new TSDataVO();
                        tsDataVO.setIdx(p.getIndex());
                        tsDataVO.setpType(p.getDataType());

                        TSBackSightVO bsData = GLV.tsBsData;
                        // Type 15 keeps the picked index and only copies the instrument name,
                        // coordinates and height; when no backsight data exists, the VO keeps just
                        // the index and type.
                        if(p.getDataType() == 15) {
                            if(bsData != null) {
                                tsDataVO.setName(bsData.getInstName());
                                tsDataVO.setN(bsData.getInstN());
                                tsDataVO.setE(bsData.getInstE());
                                tsDataVO.setZ(bsData.getInstZ());
                                tsDataVO.setHeight(bsData.getInstHeight());
                            }
                        } else if(p.getDataType() == 16) {
                            if(bsData != null && bsData.getBsMeasureData() != null) {
                                TSDataVO bsDataVO = bsData.getBsMeasureData();
                                if(bsDataVO.getpType() == 2) {
                                    // For a direct backsight the index is replaced by the
                                    // backsight data index, so the VO no longer carries the picked
                                    // point's index.
                                    tsDataVO.setIdx(bsData.getBsDataIdx());
                                    tsDataVO.setName(bsData.getBsName());
                                    tsDataVO.setN(bsData.getBsN());
                                    tsDataVO.setE(bsData.getBsE());
                                    tsDataVO.setZ(bsData.getBsZ());
                                    tsDataVO.setHeight(bsData.getBsHeight());
                                } else if(bsDataVO.getpType() == 4) {
                                    Vector<TSDataVO> resectionList = bsData.getResectionList();
                                    if(resectionList != null) {
                                        // Resection entries are matched by index, and only the
                                        // first match is copied; with no match the VO keeps just
                                        // the picked index and type.
                                        for (int k = 0; k < resectionList.size(); k++) {
                                            TSDataVO resectionVO = resectionList.get(k);
                                            if (p.getIndex() == resectionVO.getIdx()) {
                                                tsDataVO.setIdx(resectionVO.getIdx());
                                                tsDataVO.setName(resectionVO.getName());
                                                tsDataVO.setN(resectionVO.getN());
                                                tsDataVO.setE(resectionVO.getE());
                                                tsDataVO.setZ(resectionVO.getZ());
                                                tsDataVO.setHeight(resectionVO.getHeight());
                                                break;
                                            }
                                        }
                                    }
                                }
                            }
                        } else {
                            measurepoint mp = getPointInfo(p.getDataType(), p.getIndex(), false);
                            if(mp != null) {
                                tsDataVO.setName(mp.getMeasurePointName());
                                // getOriginX goes to N and getOriginY goes to E.
                                tsDataVO.setN(mp.getOriginX());
                                tsDataVO.setE(mp.getOriginY());
                                tsDataVO.setZ(mp.getOriginZ());
                                tsDataVO.setHeight(mp.getMpAnttenaHeight());
                            }
                        }

                        // Each selection button calls setInstAndBsPoint for both roles, 15 and 16.
                        // The clicked role gets false as the last argument and the other role gets
                        // true.
                        btn_select_inst.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                setInstAndBsPoint(tsDataVO, 15, btn_select_inst, false,false);
                                setInstAndBsPoint(tsDataVO, 16, btn_select_bs, false,true);
                            }
                        });
                        btn_select_bs.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                setInstAndBsPoint(tsDataVO, 15, btn_select_inst, false,true);
                                setInstAndBsPoint(tsDataVO, 16, btn_select_bs, false,false);
                            }
                        });

                        ibtn_ts_turn.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                actionTSTurnToPoint(tsDataVO, popwindow);
                            }
                        });

                        // The instrument, backsight and turn buttons are shown only in viewer type
                        // 2, where both roles are first called with the fourth argument true to
                        // set up the buttons. In other viewer types they stay hidden from the step
                        // above.
                        if(mViewerType == 2) {
                            btn_select_inst.setVisibility(View.VISIBLE);
                            btn_select_bs.setVisibility(View.VISIBLE);
                            ibtn_ts_turn.setVisibility(View.VISIBLE);

                            setInstAndBsPoint(tsDataVO, 15, btn_select_inst, true,false);
                            setInstAndBsPoint(tsDataVO, 16, btn_select_bs, true,false);
                        }

                        // Instrument points (type 15) keep only the selection buttons, while
                        // backsight points (type 16) also keep the turn button; neither keeps the
                        // line, camera or info buttons.
                        if(p.getDataType() == 15) {
                            ibtn_connect_line.setVisibility(View.GONE);
                            ibtn_disconnect_line.setVisibility(View.GONE);
                            ibtn_ts_turn.setVisibility(View.GONE);
                            ibtn_camera.setVisibility(View.GONE);
                            ibtn_point_info.setVisibility(View.GONE);
                        }
                        if(p.getDataType() == 16) {
                            ibtn_connect_line.setVisibility(View.GONE);
                            ibtn_disconnect_line.setVisibility(View.GONE);
                            ibtn_camera.setVisibility(View.GONE);
                            ibtn_point_info.setVisibility(View.GONE);
                        }

                    }

                    // View 40400 hides the camera for type 4 and moves the popup. View 40200 shows
                    // the guide button only for types 5, 1233 and 1234, hides their camera and
                    // moves the popup. Both views hide the line buttons for every type, and other
                    // view codes change nothing here.
                    switch (app.getCurrent_view()) {
                        case 40400:
                            if(point_data_type == 4) {
                                ibtn_camera.setVisibility(View.GONE);
                                yPos = -30;
                                xPos = 150;
                            }
                            ibtn_connect_line.setVisibility(View.GONE);
                            ibtn_disconnect_line.setVisibility(View.GONE);
                            break;
                        case 40200:
                            if(String.valueOf(point_data_type).equals(String.valueOf(5)) || String.valueOf(point_data_type).equals("1233") || String.valueOf(point_data_type).equals("1234")) {
                                ibtn_guide.setVisibility(View.VISIBLE);
                                ibtn_camera.setVisibility(View.GONE);
                                yPos = -30;
                                xPos = 150;
                            }
                            ibtn_connect_line.setVisibility(View.GONE);
                            ibtn_disconnect_line.setVisibility(View.GONE);
                            break;
                    }

                    // 교차점은 카메라 없음
                    if (point_data_type == Integer.parseInt("1233") || point_data_type == Integer.parseInt("1234")) {
                        // Applied after the view switch, so types 1233 and 1234 always end with x
                        // offset 150 and no camera, whatever the view code.
                        xPos = 150;
                        ibtn_camera.setVisibility(View.GONE);
                    }

                    popwindow.setBackgroundDrawable(new BitmapDrawable());
                    popwindow.showAtLocation(v1, Gravity.CENTER, xPos, yPos);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Does nothing in this class; handler code 400 routes here, and a subclass has to override it
     * to act on the pick.
     */
    protected void selectMeasruePoint(int point_idx, int point_position, String point_id) { }

    /**
     * Does nothing in this class; handler code 500 routes here.
     */
    protected void selectRemoveMeasruePoint(int point_idx, int point_position, String point_id){}

    /**
     * Shows the point detail dialog with this fragment as target under request code 30220, so its
     * result comes back through onActivityResult's 30220 branch.
     */
    private void viewPointDetailtPopupDialog(Bundle data) {
        ViewPointDetailtPopupDialog fragment = new ViewPointDetailtPopupDialog();
        fragment.setArguments(data);
        fragment.setTargetFragment(this, 30220);
        fragment.show(getFragmentManager(), String.valueOf(30220));
    }

    /**
     * Does nothing in this class; the popup's info button calls it for types 1233 and 1234.
     */
    protected void viewPointDetailCrossInfoDialog(int point_idx, int point_position, String point_data_type) {}

    /**
     * Opens the vertical-plan detail dialog for a spinner position. It uses the same request code
     * and tag 30220 as the general dialog, so both share one result branch.
     */
    private void viewPointDetailInfoDialog(int pos) {
        Bundle dp = new Bundle();
        dp.putInt("pos", pos);
        ViewVerticalPlanDetailtPopupDialog fragment = new ViewVerticalPlanDetailtPopupDialog();
        fragment.setTargetFragment(this, 30220);
        fragment.setArguments(dp);
        fragment.show(getFragmentManager(), String.valueOf(30220));
    }

    /**
     * Sends a line connect or disconnect request. Online it posts form parameters to
     * polaris_mod_line.do through UrlTask, with mapHandler as the reply target; point_position is
     * always 0 and point_id is always empty. Offline it calls the magnet library, and a successful
     * reply is parsed and posted to mapHandler as POLARIS_MOD_LINE, so both paths end in the same
     * handler case.
     */
    protected void modLine(int connect_type, int point_idx, String target_point_idx, String line_info) {
        if (!app.isOffWork()) {
            try {
                String url = URL.REQ_URL + "polaris_mod_line.do";
                String param = "point_idx=" + point_idx + "&connect_type=" + connect_type + "&point_position=0&point_id=&target_point_idx="
                        + target_point_idx + "&line_info=" + line_info;
                (new UrlTask(mActivity, mapHandler)).execute(url, param);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            try {
                if (offline_operation == null) {
                    offline_operation = new currentoperation(app.getMagnet_libmain());
                    offline_operation.setEventListener(new magnetListner() {
                        @Override
                        public void ariseGenEvent(senderObject sender, String message, int action_code) {
                            // Only events with action code 10400, sub-action 9910 and return code
                            // 1 are forwarded, so failed or unrelated events are ignored without
                            // any message.
                            if (action_code == 10400 && sender.getSubActionCode() == 9910 && sender.getRetCode() == 1) {
                                if (sender != null) {
                                    try {
                                        Message msg = mapHandler.obtainMessage();
                                        // The library returns its result as JSON text; it is
                                        // parsed here so that the handler receives the same
                                        // JSONObject shape that it casts msg.obj to.
                                        Object result = new JSONParser().parse(sender.getRetMessage());
                                        msg.what = ConstantValue.POLARIS_MOD_LINE;
                                        msg.obj = result;
                                        mapHandler.sendMessage(msg);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                } else {
                                    Toast.makeText(mActivity, R.string.error_retry, Toast.LENGTH_SHORT).show();
                                }
                            }
                        }
                    });
                }
                // Runs on every offline call, reusing the client and listener created on the first
                // call.
                offline_operation.modLineForOffline(connect_type, point_idx, target_point_idx, line_info);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Draws one blue line through communicate. The strings are converted to doubles and then
     * narrowed to float. Conversion errors are caught and printed, and nothing is drawn.
     */
    protected void drawLine(int point_idx, int line_idx, String s_x, String s_y, String e_x, String e_y) {
        try {
            Log.i(TAG, "point_idx = " + point_idx + ", line_idx = " + line_idx);
            // lines without a stored index are drawn under the negated point index
            int rend_line_idx = line_idx == 0 ? point_idx * -1 : line_idx;
            double start_x = Util.convertStrToDouble(s_x);
            double start_y = Util.convertStrToDouble(s_y);
            double end_x = Util.convertStrToDouble(e_x);
            double end_y = Util.convertStrToDouble(e_y);
            communicate.gl_drawLine(0, (float) start_x, (float) start_y, (float) end_x, (float) end_y, "", "", "", rend_line_idx, Color.BLUE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Empty in this class.
     */
    protected void setLayerState() {
    }

    @Override
    protected void reqPointList() {
    }

    @Override
    protected void removePointAll() {
    }

    /**
     * Empty in this class; handler codes 1000 and 1401 pass their message code here.
     */
    protected void showToastMessageByScript(final int msg_code) {
    }

    protected void moveCurPosition() {
    }

    @Override
    protected void show_select_point_message(int connect_type, String message){}

    @Override
    protected void drawMyPosition(double lon, double lat) {
        try {
            display_now_lat = lat;
            display_now_lon = lon;
            if (display_now_lat != 0.0 && display_now_lon != 0.0) {
                communicate.gl_setMarkerShow(true); // Ensure the marker is visible when position is valid
                if (mViewerType == 0) {
                    communicate.gl_drawCurGPSPosMarker((float) display_now_lon, (float) display_now_lat);
                } else {
                    communicate.gl_drawCurGPSPosMarker((float) display_now_lon, (float) display_now_lat);
                }
            } else {
                communicate.gl_setMarkerShow(false);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Averages vec_measure_result into 13 values: mean X, Y, Z, PDOP, HDOP, VDOP, HRMS, VRMS, NMEA
     * longitude, latitude and height, then the highest satellite count, and last a combined
     * solution code. An empty vector returns 13 zeros.
     */
    protected double[] calcMeasureResult_average() {
        double tempX = 0.0;
        double tempY = 0.0;
        double tempZ = 0.0;
        double tempPdop = 0.0;
        double tempHdop =0.0;
        double tempVdop = 0.0;
        double tempHrms = 0.0;
        double tempVrms = 0.0;
        double tempNmea_lon = 0.0;
        double tempNmea_lat = 0.0;
        double tempNmea_height = 0.0;
        int maxSatNum = 0;
        int solution = 0;
        int solution_1 = 0;
        int solution_2 = 0;
        int solution_4 = 0;
        double tempSolution = 0.0;
        double[] result;
        // size is read once, and all divisions below use it; the zero case returns early, so no
        // division by zero happens.
        int size = vec_measure_result.size();
        if(size == 0) {
            result = new double[13];
            result[0] = 0;
            result[1] = 0;
            result[2] = 0;
            result[3] = 0;
            result[4] = 0;
            result[5] = 0;
            result[6] = 0;
            result[7] = 0;
            result[8] = 0;
            result[9] = 0;
            result[10] = 0;
            result[11] = 0;
            result[12] = 0;
            return result;
        }
        for (int i = 0; i < size; i++){
            MeasureInfoItem item = vec_measure_result.elementAt(i);

            tempX = tempX + item.getX();
            tempY = tempY + item.getY();
            tempZ = tempZ + item.getZ();
            tempPdop = tempPdop + item.getPdop();
            tempHdop = tempHdop + item.getHdop();
            tempVdop = tempVdop + item.getVdop();
            tempHrms = tempHrms + item.getHrms();
            tempVrms = tempVrms + item.getVrms();
            tempNmea_lon = tempNmea_lon + item.getNmea_lon();
            tempNmea_lat = tempNmea_lat + item.getNmea_lat();
            tempNmea_height = tempNmea_height + item.getNmea_height();

            // The satellite count keeps the largest value seen rather than an average.
            if(maxSatNum < item.getSat_num()) {
                maxSatNum = item.getSat_num();
            }
            solution = item.getSolution();
            // weight each fix type so the rounded average picks the dominant one
            switch (solution) {
                // Solutions 1 and unknown codes add 1, code 2 adds 2, code 5 adds 3 and code 4
                // adds 4. Codes 2 and 5 add to the same counter, which does not matter because
                // only the total is used.
                case 1:
                    solution_1++;
                    break;
                case 2:
                    solution_2 = solution_2 + 2;
                    break;
                case 4:
                    solution_4 = solution_4 + 4;
                    break;
                case 5:
                    solution_2 = solution_2 + 3;
                    break;
                default:
                    solution_1++;
                    break;
            }

        }

        tempSolution = solution_1 + solution_2 + solution_4;
        tempSolution = tempSolution / size;
        // The weight total is divided by the sample count and rounded, and then mapped back: 3
        // means code 5 and anything outside 1 to 4 means 1. For example, samples 4, 4, 1 give
        // (8+1)/3 = 3, so code 5; samples 1, 1, 4 give 6/3 = 2, so code 2.
        tempSolution = Math.round(tempSolution);
        switch ((int) tempSolution) {
            case 1:
                solution = 1;
                break;
            case 2:
                solution = 2;
                break;
            case 3:
                solution = 5;
                break;
            case 4:
                solution = 4;
                break;
            default:
                solution = 1;
                break;
        }


        result = new double[13];
        result[0] = tempX / size;
        result[1] = tempY / size;
        result[2] = tempZ / size;
        result[3] = tempPdop / size;
        result[4] = tempHdop / size;
        result[5] = tempVdop / size;
        result[6] = tempHrms / size;
        result[7] = tempVrms / size;
        result[8] = tempNmea_lon / size;
        result[9] = tempNmea_lat / size;
        result[10] = tempNmea_height / size;
        result[11] = maxSatNum ;
        result[12] = solution;

        return result;
    }

    /**
     * Picks one sample rather than averaging. The scan starts from the last sample and then, in
     * order, takes any sample whose HRMS and VRMS are both no worse than the current pick, with
     * ties going to the later sample. For example, with (0.02,0.03), (0.01,0.04) and last
     * (0.015,0.02), the first two fail one test each, so the last sample is kept. An empty vector
     * gives a new empty MeasureInfoItem.
     */
    protected MeasureInfoItem calcMeasureResult() {
        double targetHrms;
        double targetVrms;

        int size = vec_measure_result.size();
        if(size == 0) {
            return new MeasureInfoItem();
        } else {
            MeasureInfoItem mean = vec_measure_result.elementAt(size - 1);

            targetHrms = mean.getHrms();
            targetVrms = mean.getVrms();

            for (int i = 0; i < size; i++) {
                MeasureInfoItem mmean = vec_measure_result.elementAt(i);
                if(mmean.getHrms() <= targetHrms && mmean.getVrms() <= targetVrms) {
                    mean = mmean;
                    targetHrms = mmean.getHrms();
                    targetVrms = mmean.getVrms();
                }
            }
            return mean;
        }
    }

    @Override
    protected void viewLayer(int measureType) {
        LayerPopupDialog fragment = new LayerPopupDialog();
        Bundle dp = new Bundle();
        dp.putInt("measure_type", measureType);
        dp.putBooleanArray("view_layer_val", view_layer_val);
        fragment.setArguments(dp);
        fragment.setTargetFragment(this, 40020);
        fragment.show(getFragmentManager(), String.valueOf(40020));
    }

    @Subscribe
    public void getPost(Integer index) {
        Toast.makeText(mActivity, "" + index, Toast.LENGTH_SHORT);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // The three request codes are checked one after another and are distinct from each other,
        // so at most one branch acts on a given result.
        switch (requestCode) {
            case 40020:
                if(resultCode == Activity.RESULT_OK) {
                    view_layer_val = data.getBooleanArrayExtra("view_layer_val");
                }
                break;
        }

        if(requestCode == REQ_CODE_PICK_CAMERA) {
            if (resultCode == Activity.RESULT_OK) {
                // The orientation of the captured image is corrected first; the final processing
                // then runs here only when no crop was requested.
                File tempImageFile = getTempImageFile();
                correctCameraOrientation(tempImageFile);
                if(!mCropRequested) {
                    doFinalCameraProcess(tempImageFile.getAbsolutePath(), tempImageFile.getName());
                }
            }
        }

        if(requestCode == 30220) {
            if (resultCode == Activity.RESULT_OK) {
                try {
                    Bundle bundle = data.getExtras();
                    if(bundle != null) {
                        // Reloading happens only when the dialog reports edit_check. Which lists
                        // are reloaded depends on the attached fragment: stake-out reloads design
                        // or measure points according to design_check, the measure view reloads
                        // the full point list, and the cross view reloads its measure list.
                        if (bundle.getBoolean("edit_check", false)) {
                            editPointFlag = true;

                            if (getFragmentManager().findFragmentByTag(String.valueOf(ConstantValue.STAKEOUT_CAD_VIEW)) != null) {
                                if (bundle.getBoolean("design_check", false)) {
                                    editDesignFlag = true;
                                    removePointAllDesign();
                                    reqDesignPoint();
                                } else {
                                    editDesignFlag = false;
                                    removePointAllMeasure();
                                    reqMeasurePoint();
                                }
                            } else if (getFragmentManager().findFragmentByTag(String.valueOf(ConstantValue.MEASURE_CAD_VIEW)) != null) {
                                removePointAll();
                                reqPointList();
                            } else if (getFragmentManager().findFragmentByTag(String.valueOf(ConstantValue.CROSS_MEASURE_CAD_VIEW)) != null) {
                                removePointAll();
                                reqMeasurePointList();
                            }
                        }
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        }
    }

    /**
     * These three stake-out selection hooks are empty in this class; handler codes 3300, 3400 and
     * 3100 route here.
     */
    protected void sendStakeout_select_drawing_point(String geometry_str) {}
    protected void sendStakeout_select_drawing_point(String lon, String lat, String alt, String text) {}
    protected void sendStakeout_select_random_point(double lat, double lon) {}

    @Override
    public Vector<measurepoint> getVec_measure() {
        return vec_measure;
    }

    @Override
    public void setVec_measure(Vector<measurepoint> vec_measure) {
        this.vec_measure = vec_measure;
    }

    @Override
    public Vector<measurepoint> getVec_design() {
        return vec_design;
    }

    @Override
    public void setVec_design(Vector<measurepoint> vec_design) {
        this.vec_design = vec_design;
    }

    @Override
    public Vector<MeasurePointCheck> getVec_design_rest() {
        return vec_design_rest;
    }

    @Override
    public void setVec_design_rest(Vector<MeasurePointCheck> vec_design_rest) {
        this.vec_design_rest = vec_design_rest;
    }

    @Override
    public Vector<measurepoint> getVec_cross_measure() {
        return vec_cross_measure;
    }

    @Override
    public void setVec_cross_measure(Vector<measurepoint> vec_cross_measure) {
        this.vec_cross_measure = vec_cross_measure;
    }

    @Override
    public Vector<MeasureLineManager> getVec_measure_line() {
        return vec_measure_line;
    }

    @Override
    public void setVec_measure_line(Vector<MeasureLineManager> vec_measure_line) {
        this.vec_measure_line = vec_measure_line;
    }

    @Override
    protected void setRefStationState(ImageView station_state, String ref_station){
        if(station_state == null) return;

        if (ref_station == null || "".equals(ref_station)) {
            station_state.setColorFilter(Util.getColor(mActivity, R.color.red));
        } else {
            station_state.setColorFilter(Util.getColor(mActivity, R.color.colorGreen));
        }
    }
}
