/*
 * Hosts a CAD drawing view in a fragment and shares its setup, file loading, view/edit modes and
 * geometry tools with the fragments that extend it. A subclass first runs setView to create the GL
 * surface and progress bar inside its layout, then setFunc to take the communicate handle, restore
 * the background colour and open a drawing; setInit registers the fragment with the application
 * and builds the event listener. The listener and the calc tools route their results into empty
 * protected hooks (actionSelectObject, actionSelectPosker, setPointDraw and others) that
 * subclasses override. Much shared state lives in static Environment fields (edit, snap and
 * one-object flags, the current selection), so changes here reach every other user of those
 * fields.
 */
package com.quadaro.fisdrone.view.map;

import telvonex.quadaro.com.telvonex.Utility;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.quadaro.fisdrone.SmartMGApplication;
import com.quadaro.fisdrone.androdxfglviewer.DXFFileDrawing;
import telvonex.quadaro.com.telvonex.DcProgressCircleBar;
import com.quadaro.fisdrone.androdxfglviewer.DxfLoader.DigitalGraphic;
import com.quadaro.fisdrone.androdxfglviewer.DxfLoader.Vec3;
import com.quadaro.fisdrone.androdxfglviewer.Environment;
import telvonex.quadaro.com.telvonex.FileChooser;
import com.quadaro.fisdrone.androdxfglviewer.GLObject.TinyPolyLine;
import com.quadaro.fisdrone.androdxfglviewer.InterfaceMethod.Communicate;
import com.quadaro.fisdrone.androdxfglviewer.InterfaceMethod.DcCadListener;
import com.quadaro.fisdrone.androdxfglviewer.InterfaceMethod.SenderEvent;
import com.quadaro.fisdrone.androdxfglviewer.InterfaceMethod.ZoomRate;
import com.quadaro.fisdrone.androdxfglviewer.MyGlSurfaceView;
import com.quadaro.fisdrone.androdxfglviewer.PickObject.SelectObject;
import com.quadaro.fisdrone.androdxfglviewer.PolarisObject.PolaPoint;
import com.quadaro.fisdrone.androdxfglviewer.UI.LayerCheckDialog2;
import com.quadaro.fisdrone.utility.AppPath;
import com.quadaro.fisdrone.utility.ConstantValue.ConstantValueBase;
import com.quadaro.fisdrone.utility.SoftKeyboard;
import com.quadaro.fisdrone.utility.Util;
import com.quadaro.fisdrone.view.ViewInterface;
import com.quadaro.magnetlib.format.StringUtils;
import com.quadaro.polarisms.R;

import java.io.File;
import java.util.Vector;

/**
 * 경위기/GNSS/계획도 DCCAD Fragment
 */
public class PolarisCADMapBaseFragment extends Fragment {

    /**
     * Set in onAttach from the host context; every later step that shows toasts, dialogs or the GL
     * view uses mActivity, so nothing here works before attachment.
     */
    protected Context mContext = null;
    protected Activity mActivity = null;
    /**
     * Application object, used for preferences, the current work info, the current view code and
     * fragment registration.
     */
    protected SmartMGApplication app = null;
    protected SharedPreferences pref = null;
    protected SharedPreferences.Editor edit = null;
    protected ViewInterface view_interface = null;
    /**
     * Created in setView; dcRunProgress and dcStopProgress only catch and print the failure if
     * they are called before that.
     */
    protected DcProgressCircleBar progress = null;

    /**
     * Created in setView and added to the graphicsView frame; most methods below dereference it
     * without a null check, so setView must run before them.
     */
    public MyGlSurfaceView mGLView = null;
    protected FrameLayout FrameView = null;
    protected SoftKeyboard softKeyboard = null;
    /**
     * Taken from mGLView in setFunc; removeAllTempPoint does nothing while it is still null.
     */
    protected Communicate communicate = null;

    /**
     * Starts at 1; it is not read or changed anywhere in this class.
     */
    protected int currentTestPosition = 1;
    /**
     * The four cross types below are cycled in this order by makeCrossLines; the odd values (1 and
     * 3) swap points and the values above 1 request the duplicate variant.
     */
    protected static final int TYPE_CROSS_CALC_POINT = 0; //교차점 계산으로 만들어진 교차점
    protected static final int TYPE_CROSS_INFLECTION_POINT = 1; //파일 값으로 넘어온 교차 변곡점
    protected static final int TYPE_CROSS_CALC_POINT_DUP = 2; //교차점 계산으로 만들어진 교차점 (경사 지름다리)
    protected static final int TYPE_CROSS_INFLECTION_POINT_DUP = 3; //파일 값으로 넘어온 교차 변곡점 (경사 지름다리)

    // --------------- color settings ---------------
    public static final int COLOR_POINT_GCP = Color.CYAN; //기준점 색상
    protected static final int COLOR_POINT_DOGEUN = Color.rgb(255, 0, 127); //도근점 색상
    protected static final int COLOR_POINT_CALIBRATION = Color.rgb(95, 0, 255); //보정측점 색상

    /**
     * Drawing colours shared by subclasses; only COLOR_TS_MEASURE_LINE is used in this class, for
     * the polylines saved by saveTempObject.
     */
    protected static final int COLOR_POINT_SURVEY = Color.BLUE; //(경위기)작업중 색상  //기본점(작업중) 색상값 BLUE 정의 ConstantOption 사용권장
    protected static final int COLOR_LINE_SURVEY = Color.BLUE; //(경위기)작업중 색상 //기본선(작업중) BLUE 정의 ConstantOption 사용권장

    protected static final int COLOR_POINT_CURRENT = Color.BLUE; //현재위치(작업도중)(작업중) 색상  //현재점(작업중)(작업도중) 색상값 BLUE 정의 ConstantOption 사용권장
    protected static final int COLOR_LINE_CURRENT = Color.BLUE; //현재위치(작업도중)(작업중) 색상  //현재선(작업중)(작업도중) BLUE 정의 ConstantOption 사용권장

    protected static final int COLOR_POINT_TMP = Color.RED; //선택,임시점,임시위치(작업중) 색상 //작업에 임시로 사용되는 점(작업중) 색상값 RED 정의 ConstantOption 사용권장
    protected static final int COLOR_POINT_SURVEY_DESIGN = Color.CYAN; //출력완료(기준점) 색상  //기본점(출력완료) 색상값 CYAN 정의 ConstantOption 사용권장
    protected static final int COLOR_LINE_SURVEY_DESIGN = Color.BLUE; //출력완료(기준선) 색상 //기본선(출력완료) BLUE 정의 ConstantOption 사용권장

    protected static final int COLOR_POINT_CROSS_DESIGN = Color.CYAN; //(출력완료)교차점 색상 //(결과)교차점(출력완료) 색상값 CYAN 정의 ConstantOption 사용권장
    protected static final int COLOR_LINE_CROSS_DESIGN = Color.RED; //(출력완료)교차점 색상 //(계산)교차선(출력완료) RED 정의 ConstantOption 사용권장

    protected static final int COLOR_POINT_STAKEOUT = Color.BLUE; //출력중(기준점 1개) 색상  //기본점(출력중) 색상값 BLUE 정의 ConstantOption 사용권장
    protected static final int COLOR_LINE_DESIGN = Color.BLUE; //출력중(기준선) 색상 //기본선 BLUE 정의 ConstantOption 사용권장

    protected static final int COLOR_POINT_DESIGN = Color.CYAN; //출력완료(기준점 1개) 색상  //기본점(출력완료) 색상값 CYAN 정의 ConstantOption 사용권장

    protected static final int COLOR_LINE_CROSS_STAKEOUT = Color.CYAN; //출력중(교차점) 색상 //기본선(출력중) CYAN 정의 ConstantOption 사용권장
    protected static final int COLOR_POINT_CROSS_STAKEOUT = Color.CYAN; //출력중(교차점) 색상 //기본점(출력중) 색상값 CYAN 정의 ConstantOption 사용권장

    protected static final int COLOR_POINT_CROSS = Color.GREEN; //(결과)교차점(작업중) 색상 //(결과)교차점(작업중) 색상값 GREEN 정의 ConstantOption 사용권장
    protected static final int COLOR_LINE_JIJEOG = Color.YELLOW; //지적도 기본색상  //에어그래프 결과값(기본) YELLOW 정의 ConstantOption 사용권장

    protected static final int COLOR_POINT_JIJEOG = Color.YELLOW; //지적도 기본색상  //에어그래프 결과값(기본) YELLOW 정의 ConstantOption 사용권장
    /**
     * Used by saveTempObject as the colour of the stored offset polylines, which are also drawn 3
     * units wide.
     */
    protected static final int COLOR_TS_MEASURE_LINE = Color.CYAN; // 기본TS 마구리선 관측선선 색상

    protected static final int COLOR_LINE_SURVEY_GUIDE_EXT = Color.RED; //기본ext 연장선

    protected static final int COLOR_LINE_ADMIN = Color.BLUE; //기본 지적선
    protected static final int COLOR_LINE_ONLY_VIEW_CROSS_LINE = Color.rgb(71, 200, 62);        // 성토경계선 - cad extrude 명칭으로 쓰자

    protected static final int COLOR_LINE_TS_SELECTLINE = Color.MAGENTA;
    protected static final int COLOR_LINE_TS_HV_GUIDELINE = Color.BLUE;

    protected static final int COLOR_LINE_TS_GUIDELINE = Color.DKGRAY;    // 코드와 dxf 일치 시킴
    // --------------- color settings ---------------

    protected SelectObject selectObject = null; //실시간 선택객체
    /**
     * Total X distance of the loaded drawing, refreshed by selectObjects each time it finds a
     * selection; kept for subclasses.
     */
    protected double distX = 0;
    /**
     * Total Y distance of the loaded drawing, refreshed together with distX.
     */
    protected double distY = 0;
    /**
     * Built by initListener during setInit; until then the getter returns null.
     */
    private DcCadListener dcCadListener = null;

    public DcCadListener getDcCadListener() {
        return dcCadListener;
    }

    public void setDcCadListener(DcCadListener dcCadListener) {
        this.dcCadListener = dcCadListener;
    }

    /**
     * Reused buffer that selectObjects clears and refills, then hands to setPointDraw; a subclass
     * that keeps the reference sees its contents change on the next selection.
     */
    Vector<Vec3> vec_selected_obj = new Vector<Vec3>();

    /**
     * Stores the host context three ways, so the host must be an Activity that implements
     * ViewInterface, or the casts throw ClassCastException; it also fetches preferences and the
     * editor from the application's preferences manager.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
        mActivity = (Activity) context;
        view_interface = (ViewInterface) context;

        app = (SmartMGApplication) mActivity.getApplicationContext();
        pref = app.getPreferencesManager().getSharedPreferences();
        edit = app.getPreferencesManager().getSharedPreferencesEditor();
    }

    /**
     * Forwards resume to the GL view only once setView has created it.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (mGLView != null) {
            mGLView.onResume();
        }
    }

    /**
     * Forwards pause to the GL view only once setView has created it, matching onResume.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (mGLView != null) {
            mGLView.onPause();
        }
    }

    /**
     * Resets the shared Environment flags so that the next user of the drawing view does not
     * inherit edit, snap or one-object mode from this fragment.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // 틀고정이 true != 종료 mode
        try {
            // Any exception is ignored so that a failure while clearing the screen cannot
            // interrupt view teardown.
            viewModeForOnDestroy();
        } catch (Exception e) {
        }
    }

    //초기 세팅
    protected void setInit() throws Exception {

        // Registers this fragment with the application before the listener is built, so the
        // application can reach the current CAD fragment.
        app.setCadBaseFragment(this);

        //--------------dccad------------

        initListener();

        //--------------dccad------------
    }

    // 하위에서 view 생성 및 GLSurfaceView, dcProgressBar 설정
    protected void setView(View view) throws Exception {

        // The GL view is created even when the layout has no graphicsView frame; it is then simply
        // not attached, and fileOpenDefault later skips loading.
        FrameView = (FrameLayout) view.findViewById(R.id.graphicsView);
        mGLView = new MyGlSurfaceView(mActivity);

        if (FrameView != null) {
            FrameView.addView(mGLView);
        }
        mGLView.setVisibility(View.VISIBLE);

        progress = new DcProgressCircleBar(mActivity);
        // The progress dialog cannot be cancelled by the user, so dcStopProgress must be called to
        // close it.
        progress.setCancelable(false);
    }

    //하위에서 by fileOpenDefault : 클래스들 초기화, key 설정
    protected void setFunc() throws Exception {
        // Shows the no-drawing toast by default when no drawing can be opened.
        setFunc(true);
    }

    /**
     * Needs setView to have run, since it reads communicate from mGLView; the background colour
     * comes from CAD_OPTS_BRIGHT with 1 as the default, then either the work's drawing or the
     * empty drawing is opened depending on the current view code.
     */
    protected void setFunc(boolean msg) throws Exception {
        // ---------------- DccadView ----------------------

        communicate = mGLView.getCommunicate();

        // 기존 설정 Color Index 재 설정
        Environment.BGColor = pref.getInt("CAD_OPTS_BRIGHT", 1);

        // 40500 화면에서는 빈 도면을 연다
        if (app.getCurrent_view() != 40500) {
            // msg decides only whether a missing drawing is reported with a toast; an unsupported
            // dwg file is reported in any case.
            fileOpenDefault(msg);
        } else {
            // When the current view code is 40500 the work's drawing is not looked up and the
            // bundled empty drawing is shown instead.
            loadEmptyDrawing();
        }
    }

    //현장적측일 경우 Keyboard 없을 때
    protected void setSoftKeyboardController(LinearLayout parentLayot) {
        // Wraps the given layout and the system input method manager so subclasses can show or
        // hide the keyboard themselves.
        InputMethodManager imm = (InputMethodManager) mActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
        softKeyboard = new SoftKeyboard(parentLayot, imm);
    }

    /**
     * Empty hook for subclasses that register keyboard show/hide events.
     */
    protected void setSoftKeyboardEvent() { }

    /**
     * Builds the listener that turns each SenderEvent from the drawing view into a call on one of
     * the protected hooks; it is stored in dcCadListener and exposed through getDcCadListener.
     */
    private void initListener() {

        dcCadListener = new DcCadListener() {

            @Override
            public void eventListener(SenderEvent senderEvent) {
                int eventCode = senderEvent.getEventCode();
                // Start and progress events both go to the same hook with the event's message, so
                // a subclass can open and update one progress display.
                if (eventCode == SenderEvent.EVENT_START_LOADING || eventCode == SenderEvent.EVENT_PROGRESS_LOADING) {
                    actionProgressLoading(senderEvent.getMsg());
                } else if (eventCode == SenderEvent.EVENT_FINISH_LOADING) {
                    actionFinishLoading();
                } else if (eventCode == SenderEvent.EVENT_SELECT) { //클릭
                    // Clicks on objects are ignored while temporary points are shown, so placing a
                    // temp point does not also change the selection.
                    if (!mGLView.pUnit.isTempPointShow()) {
                        actionSelectObject();
                    }
                } else if (eventCode == SenderEvent.EVENT_CHANGE_ZOOM_RATE) { //줌
                    actionChangeZoomRate((ZoomRate) senderEvent.getSenderEventObject());
                } else if (eventCode == SenderEvent.EVENT_SELECT_POSKER) { //tree
                    // Only PolaPoint payloads are handled, and text-only points are skipped; the
                    // data type then picks the hook, with 8, 9 and 10 routed as the inline
                    // comments say and any other type going to actionSelectPosker.
                    if (senderEvent.getSenderEventObject() instanceof PolaPoint) {
                        PolaPoint point = (PolaPoint) senderEvent.getSenderEventObject();
                        if (!point.isTextOnly()) {
                            //여긴 바로 점 튕기는 곳.
                            if (point.getDataType() == 8) { //도근점
                                actionSelectPoskerDogeun(point);
                            } else if (point.getDataType() == 9) { //보정점
                                actionSelectPoskerCalibration(point);
                            } else if (point.getDataType() == 10) { //영활성화점
                                actionSelectOnlyViewCrossPoint(point);
                            } else {
                                actionSelectPosker(point); //postList에서 선택시
                            }
                        }
                    }
                } else if (eventCode == SenderEvent.EVENT_CLICK_TEMP_POSITION) {

                    if (senderEvent.getSenderEventObject() instanceof PolaPoint) {
                        PolaPoint point = (PolaPoint) senderEvent.getSenderEventObject();

                        // The clicked point's current position is unpacked into plain coordinates
                        // before calling the hook.
                        actionClickTempPosition(point.getCurPos().x, point.getCurPos().y, point.getCurPos().z);
                    }
                } else if (eventCode == SenderEvent.EVENT_CLICK_DAA_POSITION) {
                    if (senderEvent.getSenderEventObject() instanceof PolaPoint) {
                        PolaPoint point = (PolaPoint) senderEvent.getSenderEventObject();
                        // The whole point is passed here, so only the PolaPoint overload of
                        // actionClickDaaPosition is reached from the listener.
                        actionClickDaaPosition(point);
                    }
                }
            }
        };
    }

    /**
     * Empty hook for subclasses.
     */
    protected void csFindMyLocation() {
    }

    /**
     * Called for both start and progress loading events with the event's message; empty here.
     */
    protected void actionProgressLoading(String msg) {
    }

    /**
     * Called when the drawing view reports that loading finished; empty here.
     */
    protected void actionFinishLoading() {
    }

	/**
	 * Receives the ZoomRate carried by a zoom event; empty here.
	 */
	protected void actionChangeZoomRate(ZoomRate zoomRate) {
	}

	/**
	 * Receives the x, y and z of a clicked temporary position; empty here.
	 */
	protected void actionClickTempPosition(double x, double y, double z){ }

	protected void actionClickDaaPosition(double x, double y, double z){ }
	protected void actionClickDaaPosition(PolaPoint point){ }

    /**
     * Receives list-selected points whose data type is not 8, 9 or 10; empty here.
     */
    protected void actionSelectPosker(PolaPoint point) {
    }

    protected void actionSelectPoskerDogeun(PolaPoint point) {
    }

    protected void actionSelectPoskerCalibration(PolaPoint point) {
    }

    protected void actionSelectOnlyViewCrossPoint(PolaPoint point) {
    }

    /**
     * Opens the drawing named in the current work's background file field, falling back to the
     * empty drawing; nothing at all is loaded if the frame or GL view is missing.
     */
    protected void fileOpenDefault(boolean msg) {

        if (FrameView != null && mGLView != null) {

            boolean bLoad = false;
            boolean isDwg = false;

            // The stored name is decoded first; an empty result skips straight to the
            // empty-drawing fallback.
            String defaultName = Util.decodeDrawFileName(app.getCurrentWorkInfo().workBgFile);
            if (!StringUtils.isEmpty(defaultName)) {

                String tok = Util.getExtension(defaultName);

                // DWG files cannot be opened by this viewer, so the user is told and isDwg
                // suppresses the second, no-drawing toast below.
                if ("dwg".equalsIgnoreCase(tok)) {
                    Util.showToast(mActivity, R.string.no_support_dwg_file_in_dccad);
                    isDwg = true;
                } else {
                    // The folder comes from the LOCAL_FILE_PATH preference, with
                    // AppPath.DrawingsFilePath as the default, and is passed through
                    // setFileSeparator before being joined with the file name.
                    final String path = Util.setFileSeparator(pref.getString("LOCAL_FILE_PATH", AppPath.DrawingsFilePath));
                    File f = new File(path, defaultName);
                    if (f.exists()) {
                        bLoad = true;
                        // The directory part and the file name are passed separately; the
                        // selection is then reset so nothing from a previous drawing stays
                        // selected.
                        mGLView.DxfFileOpen(Utility.getPathAtFullPath(f.getPath()), f.getName());
                        if (Environment.Select_Obj != null) {
                            Environment.Select_Obj.initialize();
                        }
                        mGLView.requestRender();
                    }

                }

            }

            // Reached for an empty name, a dwg file or a file that does not exist, so the view
            // always ends up with some drawing loaded.
            if (!bLoad) {
                loadEmptyDrawing();

                if (!isDwg && msg) {
                    Util.showToast(mActivity, R.string.no_selected_a_drawing_file);
                }
            }
        }
    }

    /**
     * Shows a blank drawing from the app's .d_view folder, copying empty.dxf there from the assets
     * on first use, then resets the selection and redraws.
     */
    private void loadEmptyDrawing() {
        String emptyPath;
		emptyPath = AppPath.AppMainPath + ".d_view" + File.separator;
        File file = new File(emptyPath, "empty.dxf");

        if (!file.exists())
            Util.copyAssetsFileToLocal(mActivity, "empty.dxf", emptyPath, "empty.dxf");

        mGLView.DxfFileOpen(emptyPath, "empty.dxf");

        if (Environment.Select_Obj != null) {
            Environment.Select_Obj.initialize();
        }

        mGLView.requestRender();
    }


    /**
     * Lets the user pick a .dxf file and opens it in place of the current drawing; the selection
     * is reset so it cannot refer to objects from the old drawing.
     */
    protected void fileOpenDialog() {

        FileChooser fileDialog = new FileChooser(mActivity);
        fileDialog.setFileListener(new FileChooser.FileSelectedListener() {

            @Override
            public void fileSelected(File file) {
                Log.d("DXFTOUCH", " ###  선택 파일명 : " + file.getName());
                String fileToken = Utility.getFileExecutor(file.getName());
                // Only a token equal to exactly "dxf" is opened; any other choice is ignored
                // without a message.
                if (fileToken.equals("dxf")) {
                    mGLView.DxfFileOpen(Utility.getPathAtFullPath(file.getPath()), file.getName());
                    if (Environment.Select_Obj != null) {
                        Environment.Select_Obj.initialize();
                    }
                    mGLView.requestRender();
                }
            }
        });

        fileDialog.setExtension("dxf");

        fileDialog.showDialog();
    }

    /**
     * The layer dialog needs a loaded drawing, so each link from the GL view down to the DXF
     * drawing is checked first and a toast is shown instead if any is null.
     */
    protected void openLayerDialog() {
        if (mGLView == null || mGLView.mRenderer.mObjDrawing == null
                || mGLView.mRenderer.mObjDrawing.getDxfFileDrawing() == null) {
            Util.showToast(mActivity, R.string.no_selected_a_drawing_file);
        } else {
            FragmentManager fm = getFragmentManager();
            LayerCheckDialog2 layerList = new LayerCheckDialog2();
            layerList.show(fm, "LayerList");
        }
    }

    /**
     * Cycles the shared background colour index 1 → 3 → 4 → 5 → 1; any other value, such as 2
     * restored from preferences, jumps to 1. The new index is not written back to preferences
     * here.
     */
    protected void setBright() {

        if (Environment.BGColor == 1) {
            Environment.BGColor = 3;
        } else if (Environment.BGColor == 3) {
            Environment.BGColor = 4;
        } else if (Environment.BGColor == 4) {
            Environment.BGColor = 5;
        } else {
            Environment.BGColor = 1;
        }

        mGLView.requestRender();

    }

    /**
     * Same reset as viewMode but without a toast, and it also sets the snap size back to 1;
     * mGLView is checked first because the view may never have been created.
     */
    private void viewModeForOnDestroy() {
        Environment.editable_flag = false;
        Environment.OBJECT_SNAP_MODE = false;
        Environment.OBJECT_SNAP_SIZE = 1;
        Environment.OBJECT_ONE_MODE = false;
        if (mGLView != null) {
            mGLView.pUnit.setTempPointShow(false);
            mGLView.SetModeScreenClear();
            if (mGLView != null) {
                mGLView.requestRender();
            }
        }
    }

    /**
     * Switches to view mode without a toast.
     */
    protected void viewMode() {
        viewMode(false);
    }

    /**
     * Turns off editing, snapping, one-object mode and temp-point display, then clears the screen
     * mode and redraws; mGLView must already exist.
     */
    protected void viewMode(boolean isNotify) {
        Environment.editable_flag = false;
        Environment.OBJECT_SNAP_MODE = false;
        Environment.OBJECT_ONE_MODE = false;
        mGLView.pUnit.setTempPointShow(false);
        if (isNotify) {
            Util.showToast(mActivity, R.string.dccad_view_mode);
        }
        mGLView.SetModeScreenClear();
        if (mGLView != null) {
            mGLView.requestRender();
        }
    }

    /**
     * Switches to edit mode without a toast.
     */
    protected void editMode() {
        editMode(false);
    }

    /**
     * Unlike viewMode, this only sets flags and hides temp points; it neither clears the screen
     * mode nor requests a redraw.
     */
    protected void editMode(boolean isNotify) {
        Environment.editable_flag = true;
        Environment.OBJECT_SNAP_MODE = false;
        Environment.OBJECT_ONE_MODE = false;
        mGLView.pUnit.setTempPointShow(false);
        if (isNotify) {
            Util.showToast(mActivity, R.string.dccad_edit_mode);
        }
    }

    // -------------------------- dcProgressBar --------------------------
    public void dcRunProgress(String msg) {
        // The dialog window background is made transparent before showing so only the progress
        // drawing is visible; any failure, including progress not yet created, is only printed.
        try {
            progress.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            progress.setProgressMessage(msg);
            progress.show();
            progress.startProgress();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void dcStopProgress() {
        // Stops the animation before dismissing; failures are printed and ignored so callers can
        // call it even when no progress is shown.
        try {
            progress.setStopProgress();
            progress.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    // -------------------------- dcProgressBar --------------------------

    //하위에서 by layList
    protected void DialogDxfInfoView() {
        // Builds an HTML message: a loading hint when no DXF drawing is loaded, otherwise the file
        // name, path, date and size plus the boundary width, height, corners and centre; the
        // renderer's drawing object must exist.
        AlertDialog.Builder adb = new AlertDialog.Builder(mActivity);
        DXFFileDrawing dxf_file_drawing = mGLView.mRenderer.mObjDrawing.getDxfFileDrawing();
        if (dxf_file_drawing == null) {
            adb.setMessage(Html.fromHtml("<strong><font size=\"10\" color=\"#000000\"> DXF FILE " + ConstantValueBase.getString(R.string.dccad_view_info) + "</font></strong><br/>"
                    + "<p width=\"50\" align=\"center\"><font color=\"#ff0000\">  " + ConstantValueBase.getString(R.string.dccad_before_file_loading) + "</font></p>"));
        } else {
            adb.setMessage(Html.fromHtml("<strong><h1><font color=\"#000000\">"
                    + "  < DXF " + ConstantValueBase.getString(R.string.dccad_file_info) + " ></font></h1></strong><br/>"
                    + "<font color=\"#000000\"> "+ConstantValueBase.getString(R.string.dccad_file_name)+" : </font>"
                    + "<font color=\"#0000ff\">" + dxf_file_drawing.file_information.File_Name + "</font><br/>"
                    + "<font color=\"#00000\"> "+ConstantValueBase.getString(R.string.dccad_file_path)+" : <br/>"
                    + "</font><font color=\"#0000ff\">" + dxf_file_drawing.file_information.File_Position + "</font><br/>"
                    + "<font color=\"#00000\"> "+ConstantValueBase.getString(R.string.dccad_file_date)+" : </font><font color=\"#0000ff\">" + dxf_file_drawing.file_information.File_date + "</font><br/>"
                    + "<font color=\"#00000\"> "+ConstantValueBase.getString(R.string.dccad_file_size)+" : </font><font color=\"#0000ff\">"
                    + dxf_file_drawing.file_information.File_Size + "kb </font><br/><br/><br/>"
                    + "<strong><h1><font color=\"#000000\">  < DXF FILE "+ConstantValueBase.getString(R.string.dccad_drawing_info)+" ></font></h1></strong><br/>"
                    + "<font color=\"#000000\"> WIDTH : </font><font color=\"#0000ff\">"
                    + String.format("%.4f", dxf_file_drawing.getBoundaryWidth()) + "</font><br/>"
                    + "<font color=\"#000000\"> HEIGHT : </font><font color=\"#0000ff\">"
                    + String.format("%.4f", dxf_file_drawing.getBoundaryHeight()) + "</font><br/>"
                    + "<font color=\"#000000\"> X1 / X2 : </font><font color=\"#0000ff\">"
                    + String.format("%.4f", dxf_file_drawing.getBoundaryLeftTopX()) + " / "
                    + String.format("%.4f", dxf_file_drawing.getBoundaryRightBotX())
                    + "</font><br/><font color=\"#000000\"> Y1 / Y2 : </font><font color=\"#0000ff\">"
                    + String.format("%.4f", dxf_file_drawing.getBoundaryLeftTopY()) + " / "
                    + String.format("%.4f", dxf_file_drawing.getBoundaryRightBotY())
                    + "</font><br/><font color=\"#000000\"> center X/Y : </font><font color=\"#0000ff\">"
                    + String.format("%.4f", dxf_file_drawing.getBoundaryCenterX()) + " / "
                    + String.format("%.4f", dxf_file_drawing.getBoundaryCenterY()) + "</font><br/>"));
        }
        // The confirm button has no listener, so it only closes the dialog.
        adb.setPositiveButton(getString(R.string.confirm), null);
        adb.show();
    }

    // -------------extru -------------
    public boolean setRegisterdVersion(boolean isReg) {
        // Sets the shared registered flag and always returns true.
        Environment.Registered = isReg;
        return true;
    }

    /**
     * Identifies which calc tool ran last; repeating the same tool flips calcFlag, switching to
     * another resets the options first.
     */
    public  static final int CALC_TYPE_POINT   = 1;
    public  static final int CALC_TYPE_NGAP    = 2;
    public  static final int CALC_TYPE_METER   = 3;
    public  static final int CALC_TYPE_CENTER  = 4;
    public  static final int CALC_TYPE_OFFSET  = 5;
    public  static final int CALC_TYPE_CROSS   = 6;

    /**
     * -1 means no tool has run yet; initCalcOption leaves this value unchanged.
     */
    protected int calcType = -1;
    /**
     * Passed to the divide helpers as their last argument; flipped by repeated presses of the same
     * tool, for example calcNDivide twice in a row gives false then true.
     */
    protected boolean calcFlag = true;

    /**
     * Shows a toast by default.
     */
    protected void selectTempPoint(ImageView buttonImageview) {
        selectTempPoint(buttonImageview, true);
    }

    /**
     * Reads the temp-point display flag without changing it; when display is on it turns editing
     * off, otherwise it turns editing on and removes all existing temp points.
     */
    protected void selectTempPoint(ImageView buttonImageview, boolean isNotify) {
        initCalcOption();

        if (mGLView.pUnit.isTempPointShow()) {
            Environment.editable_flag = false;
            if (isNotify) {
                Util.showToast(mActivity, R.string.dccad_extru_temp_point_active); // 선택모드 해제
            }
            if (buttonImageview != null) buttonImageview.setBackgroundResource(R.color.edit_input_box_bg);
        } else {

            Environment.editable_flag = true;
            if (isNotify) {
                Util.showToast(mActivity, R.string.dccad_extru_temp_point_deactive); // 선택모드 On
            }
            if (buttonImageview != null) buttonImageview.setBackgroundResource(android.R.color.transparent);

            removeAllTempPoint();
        }
    }

    /**
     * Requires communicate from setFunc and the GL view; if either is missing the call does
     * nothing.
     */
    protected void removeAllTempPoint() {
        if (communicate != null) {
            if (mGLView != null) {
                // 7: 임시점 데이터 타입
                communicate.gl_removePointAll(7);
                mGLView.requestRender();
            }
        }
    }

    /**
     * Divides the selected line or polyline into div_n parts and stores the points in calcInPoints
     * for selectObjects to pick up through actionSelectObject.
     */
    protected void calcNDivide(String div_n) {
        if (calcType == CALC_TYPE_NGAP) {
            calcFlag = calcFlag ? false : true;
        } else {
            initCalcOption();
            calcType = CALC_TYPE_NGAP;
        }

        Vec3 dividePoints[] = null;
        SelectObject select_object = Environment.Select_Obj;
        select_object.initCalcObj();
        boolean isExistSelectObject = select_object.getExistSelectObject();

        if (isExistSelectObject) {
            // The count string is converted by Util; its handling of non-numeric input is whatever
            // that helper does.
            int div_n_num = Util.convertStrToInteger(div_n);
            if (select_object.selectLine != null) {
                if (select_object.selectLine != null) {
                    Vec3 twoPoint[] = new Vec3[2];
                    twoPoint[0] = select_object.selectLine.GetVertsStartLine();
                    twoPoint[1] = select_object.selectLine.GetVertsEndLine();
                    // A single line is treated as an open two-point path; the calcFlag value
                    // chosen above is passed through.
                    dividePoints = DigitalGraphic.getDividePointByNum(twoPoint, div_n_num, false, calcFlag);
                }

            } else if (select_object.selectPoly != null) {
                Vec3 polylinePoint[] = null;
                if (select_object.selectPoly != null) {
                    polylinePoint = new Vec3[select_object.selectPoly.getPointCount()];
                    for (int i = 0; i < polylinePoint.length; i++) {
                        polylinePoint[i] = select_object.selectPoly.getPoint(i);
                    }
                    // Polyline vertices are copied in order into an array, and the polyline's
                    // closed flag tells the helper whether to include the closing segment.
                    dividePoints = DigitalGraphic.getDividePointByNum(polylinePoint, div_n_num, select_object.selectPoly.getClosed(), calcFlag);
                }
            }

        } else {
            Util.showToast(mActivity, R.string.dccad_no_selected_point);
        }

        // calcInPoints is replaced only when the helper returned points, so a failed calculation
        // leaves whatever initCalcObj left in place.
        if (dividePoints != null) {
            select_object.calcInPoints = dividePoints;
            actionSelectObject();
            if (mGLView != null) mGLView.requestRender();
        }
    }

    /**
     * Same flow as calcNDivide, but the parameter is a spacing distance parsed as a double, for
     * example "5" places points every 5 units along the line or polyline.
     */
    protected void calcMeterDivide(String div_meter) {
        if (calcType == CALC_TYPE_METER) {
            calcFlag = calcFlag ? false : true;
        } else {
            initCalcOption();
            calcType = CALC_TYPE_METER;
        }

        Vec3 dividePoints[] = null;
        SelectObject select_object = Environment.Select_Obj;
        select_object.initCalcObj();
        boolean isExistSelectObject = select_object.getExistSelectObject();

        if (isExistSelectObject) {
            double div_meter_num = Util.convertStrToDouble(div_meter);
            if (select_object.selectLine != null) {

                Vec3 twoPoint[] = null;
                if (select_object.selectLine != null) {
                    twoPoint = new Vec3[2];
                    twoPoint[0] = select_object.selectLine.GetVertsStartLine();
                    twoPoint[1] = select_object.selectLine.GetVertsEndLine();
                    dividePoints = DigitalGraphic.getDividePointByMeter(twoPoint, div_meter_num, false, calcFlag);
                }
            } else if (select_object.selectPoly != null) {
                Vec3 polylinePoint[] = null;
                if (select_object.selectPoly != null) {
                    polylinePoint = new Vec3[select_object.selectPoly.getPointCount()];
                    for (int i = 0; i < polylinePoint.length; i++) {
                        polylinePoint[i] = select_object.selectPoly.getPoint(i);
                    }
                    dividePoints = DigitalGraphic.getDividePointByMeter(polylinePoint, div_meter_num, select_object.selectPoly.getClosed(), calcFlag);
                }
            }
        } else {
            Util.showToast(mActivity, R.string.dccad_no_selected_point);
        }

        if (dividePoints != null) {
            select_object.calcInPoints = dividePoints;
            actionSelectObject();
            if (mGLView != null) mGLView.requestRender();
        }
    }

    /**
     * Stores the centre of the selected line or polyline as a one-element calcInPoints array;
     * nothing is stored when no centre is found.
     */
    protected void calcCenterPolygon() {
        if (calcType == CALC_TYPE_CENTER) {
            calcFlag = calcFlag ? false : true;
        } else {
            initCalcOption();
            calcType = CALC_TYPE_CENTER;
        }

        Vec3 calcCenterPoints[] = new Vec3[1];
        SelectObject select_object = Environment.Select_Obj;
        select_object.initCalcObj();
        boolean isExistSelectObject = select_object.getExistSelectObject();

        if (isExistSelectObject) {
            if (select_object.selectLine != null) {
                Vec3 twoPoint[] = null;
                if (select_object.selectLine != null) {
                    twoPoint = new Vec3[2];
                    twoPoint[0] = select_object.selectLine.GetVertsStartLine();
                    twoPoint[1] = select_object.selectLine.GetVertsEndLine();
                    calcCenterPoints[0] = DigitalGraphic.getCenterFromObject(twoPoint, false);
                }

            } else if (select_object.selectPoly != null) {
                Vec3 polylinePoint[] = null;
                if (select_object.selectPoly != null) {
                    polylinePoint = new Vec3[select_object.selectPoly.getPointCount()];
                    for (int i = 0; i < polylinePoint.length; i++) {
                        polylinePoint[i] = select_object.selectPoly.getPoint(i);
                    }
                    calcCenterPoints[0] = DigitalGraphic.getCenterFromObject(polylinePoint, select_object.selectPoly.getClosed());
                }
            }
        } else {
            Util.showToast(mActivity, R.string.dccad_no_selected_point);
        }

        if (calcCenterPoints[0] != null) {
            select_object.calcInPoints = calcCenterPoints;
            actionSelectObject();
            if (mGLView != null) mGLView.requestRender();
        }
    }

    /**
     * Shows a toast by default.
     */
    protected void calcTwoLineMeetPoint(ImageView buttonImageview) {
        calcTwoLineMeetPoint(buttonImageview, true);
    }

    /**
     * Reads the shared snap flag without changing it and updates the toast and button background
     * to match, then redraws.
     */
    protected void calcTwoLineMeetPoint(ImageView buttonImageview, boolean isNotify) {
        initCalcOption();
        if (Environment.OBJECT_SNAP_MODE) {
            if (isNotify) {
                Util.showToast(mActivity, R.string.dccad_activate_inter_select_mode);
            }
            if (buttonImageview != null) buttonImageview.setBackgroundResource(R.color.edit_input_box_bg);
        } else {
            if (isNotify) {
                Util.showToast(mActivity, R.string.dccad_deactivate_inter_select_mode);
            }
            if (buttonImageview != null) buttonImageview.setBackgroundResource(android.R.color.transparent);
        }
        if (mGLView != null) {
            mGLView.requestRender();
        }
    }

    /**
     * Turns object snapping off and redraws.
     */
    protected void deactiveTwoLineMeetPoint() {
        Environment.OBJECT_SNAP_MODE = false;
        if (mGLView != null) {
            mGLView.requestRender();
        }
    }

    /**
     * Offsets the selected line or polyline to both sides by the same distance, storing the left
     * result in calcInPoints and the right one in calcOutPoints.
     */
    protected void calcOffsetPolyLine(String offSetObjSize) {
        if (calcType == CALC_TYPE_OFFSET) {
            calcFlag = calcFlag ? false : true;
        } else {
            initCalcOption();
            calcType = CALC_TYPE_OFFSET;
        }

        Vec3 offSetLPoints[] = null;
        Vec3 offSetRPoints[] = null;

        SelectObject select_object = Environment.Select_Obj;
        select_object.initCalcObj();
        // The distance is parsed once and used for both sides, so "2" gives two copies, one on
        // each side, 2 units from the original.
        double offSetSize = Util.convertStrToDouble(offSetObjSize);
        boolean isExistSelectObject = select_object.getExistSelectObject();

        if (isExistSelectObject) {
            if (select_object.selectLine != null) {
                Vec3 twoPoint[] = null;
                if (select_object.selectLine != null) {
                    twoPoint = new Vec3[2];
                    twoPoint[0] = select_object.selectLine.GetVertsStartLine();
                    twoPoint[1] = select_object.selectLine.GetVertsEndLine();
                    offSetLPoints = DigitalGraphic.getOffsetObject(twoPoint, offSetSize, true, false);
                    offSetRPoints = DigitalGraphic.getOffsetObject(twoPoint, offSetSize, false, false);
                }
            } else if (select_object.selectPoly != null) {
                Vec3 polylinePoint[] = null;
                if (select_object.selectPoly != null) {
                    polylinePoint = new Vec3[select_object.selectPoly.getPointCount()];
                    for (int i = 0; i < polylinePoint.length; i++) {
                        polylinePoint[i] = select_object.selectPoly.getPoint(i);
                    }
                    offSetLPoints = DigitalGraphic.getOffsetObject(polylinePoint, offSetSize, true, select_object.selectPoly.getClosed());
                    offSetRPoints = DigitalGraphic.getOffsetObject(polylinePoint, offSetSize, false, select_object.selectPoly.getClosed());
                }

            }
        } else {
            Util.showToast(mActivity, R.string.dccad_no_selected_object);
        }

        // Each side is stored only if it was computed; actionSelectObject and the redraw run even
        // when nothing was selected.
        if (offSetLPoints != null) select_object.calcInPoints = offSetLPoints;
        if (offSetRPoints != null) select_object.calcOutPoints = offSetRPoints;
        actionSelectObject();
        if (mGLView != null) mGLView.requestRender();
    }

    /**
     * Turns the current calc result into polylines added to the loaded drawing, then clears the
     * selection; a DXF drawing must be loaded.
     */
    protected void saveTempObject() {
        initCalcOption();
        SelectObject select_object = Environment.Select_Obj;
        if (select_object.selectPoly != null || select_object.selectLine != null) {
            // An offset result (calcOutPoints set) saves both the inner and outer point lists;
            // otherwise stored cross polylines are saved, and if neither exists a toast explains
            // which result is missing.
            if (select_object.calcOutPoints != null) {
                if (select_object.calcInPoints != null) {
                    int size_a = select_object.calcInPoints.length;
                    TinyPolyLine inLine = new TinyPolyLine();
                    inLine.setObjType(0);
                    for (int i = 0; i < size_a; i++) {
                        inLine.SetVerties(select_object.calcInPoints[i].x, select_object.calcInPoints[i].y, select_object.calcInPoints[i].z);
                    }
                    // Each saved line copies the closed flag of the selected polyline; a single
                    // line always gives an open polyline.
                    if (select_object.selectPoly != null) inLine.setClosed(select_object.selectPoly.getClosed());
                    else inLine.setClosed(false);
                    inLine.setColor(COLOR_TS_MEASURE_LINE);
                    inLine.setWidth(3f);
                    inLine.setLayer_name(getString(R.string.dccad_temp_save_object));
                    mGLView.mRenderer.mObjDrawing.getDxfFileDrawing().mPolyLine.add(inLine);
                }
                if (select_object.calcOutPoints != null) {
                    int size_a = select_object.calcOutPoints.length;
                    TinyPolyLine outLine = new TinyPolyLine();
                    outLine.setObjType(0);
                    for (int i = 0; i < size_a; i++) {
                        outLine.SetVerties(select_object.calcOutPoints[i].x, select_object.calcOutPoints[i].y, select_object.calcOutPoints[i].z);
                    }
                    if (select_object.selectPoly != null) outLine.setClosed(select_object.selectPoly.getClosed());
                    else outLine.setClosed(false);
                    outLine.setColor(COLOR_TS_MEASURE_LINE);
                    outLine.setWidth(3f);
                    outLine.setLayer_name(getString(R.string.dccad_temp_save_object));
                    mGLView.mRenderer.mObjDrawing.getDxfFileDrawing().mPolyLine.add(outLine);
                }
            } else if (select_object.calcCrossPoly != null) {
                // The computed cross polylines themselves are added, recoloured yellow and placed
                // on the Temporary Cross layer.
                for (int i = 0; i < select_object.calcCrossPoly.length; i++) {
                    TinyPolyLine crossLine = select_object.calcCrossPoly[i];
                    crossLine.setColor(Color.YELLOW);
                    crossLine.setLayer_name("Temporary Cross");
                    mGLView.mRenderer.mObjDrawing.getDxfFileDrawing().mPolyLine.add(crossLine);
                }
            } else {
                if (select_object.calcInPoints == null) {
                    Util.showToast(mActivity, R.string.dccad_dontExistOffSetClacPointsString);
                } else {
                    Util.showToast(mActivity, R.string.dccad_dontExistCrossLine);
                }
            }
        }
        // The selection is cleared in every case, so calc results are discarded even when nothing
        // could be saved.
        Environment.Select_Obj.initialize();
        if (mGLView != null) mGLView.requestRender();
    }

    /**
     * Reset to TYPE_CROSS_CALC_POINT by initCalcOption and advanced by repeated makeCrossLines
     * calls.
     */
    protected int calcCrossType = TYPE_CROSS_CALC_POINT;

    /**
     * Builds cross lines through the points of a previous divide or centre result; an offset
     * result (calcOutPoints set) is refused with a toast.
     */
    protected void makeCrossLines(String crossObjSize) {

        if (calcType == CALC_TYPE_CROSS) {
            // Repeated presses cycle the type 0 → 1 → 2 → 3 → 0 through the four TYPE_CROSS
            // values.
            calcCrossType = (calcCrossType + 1) % 4;
        } else {
            initCalcOption();
            calcType = CALC_TYPE_CROSS;
            // Set only when entering cross mode, so repeated presses that cycle the type keep the
            // same value.
            mCrossReverse = calcFlag;
        }

        SelectObject select_object = Environment.Select_Obj;
        double crossObj_Size = Util.convertStrToDouble(crossObjSize);

        if (select_object.selectLine != null) {

            if ( select_object.calcInPoints != null && select_object.calcOutPoints == null) {
                // For a single line the cross lines are built from the calc points and the size
                // alone, without the type options.
                Environment.Select_Obj.calcCrossPoly = DigitalGraphic.getCrossLine(select_object.calcInPoints, crossObj_Size);
            } else {
                Util.showToast(mActivity, R.string.dccad_no_calc_point);
            }

        } else if ( select_object.selectPoly != null) {

            if (select_object.calcInPoints != null && select_object.calcOutPoints == null) {
                // The polyline's closed flag is passed as the direction argument.
                boolean direction = select_object.selectPoly.getClosed(); //폴리선의 방향

                boolean swapPoint = false;
                switch (calcCrossType) {
                    case TYPE_CROSS_CALC_POINT:
                    default:
                        swapPoint = false;
                        break;
                    case TYPE_CROSS_INFLECTION_POINT:
                        swapPoint = true;
                        break;
                    case TYPE_CROSS_CALC_POINT_DUP:
                        swapPoint = false;
                        break;
                    case TYPE_CROSS_INFLECTION_POINT_DUP:
                        swapPoint = true;
                        break;
                }

                // The same size is used for both arguments; calcCrossType > 1 is true only for the
                // two duplicate types.
                Environment.Select_Obj.calcCrossPoly =
                        DigitalGraphic.getCrossPolyLine(select_object.selectPoly, select_object.calcInPoints, crossObj_Size, crossObj_Size, direction, swapPoint, calcCrossType > 1, mCrossReverse);

            } else {
                Util.showToast(mActivity, R.string.dccad_no_calc_point);
            }

        } else {
            // With no line or polyline selected it returns without calling actionSelectObject or
            // redrawing.
            Util.showToast(mActivity, R.string.dccad_no_selected_object);
            return;
        }

        actionSelectObject();
        if (mGLView != null) mGLView.requestRender();
    }

    /**
     * Reverse flag passed to the cross polyline helper, captured by makeCrossLines when cross mode
     * starts.
     */
    protected boolean mCrossReverse = false;

    /**
     * Shows a toast by default.
     */
    public void selectCutLine(ImageView buttonImageview) {
        selectCutLine(buttonImageview, true);
    }

    /**
     * Reads the shared one-object flag without changing it and updates the toast and button
     * background to match, then redraws.
     */
    public void selectCutLine(ImageView buttonImageview, boolean isNotify) {
        initCalcOption();
        if (!Environment.OBJECT_ONE_MODE) {
            if (isNotify) {
                Util.showToast(mActivity, R.string.dccad_nocutline);
            }
            if (buttonImageview != null) buttonImageview.setBackgroundResource(android.R.color.transparent);
        } else {
            if (isNotify) {
                Util.showToast(mActivity, R.string.dccad_cutline);
            }
            if (buttonImageview != null) buttonImageview.setBackgroundResource(R.color.edit_input_box_bg);
        }
        if (mGLView != null) {
            mGLView.requestRender();
        }
    }

    /**
     * Resets the flip flag and cross type but leaves calcType, so after this the next press of the
     * same tool flips calcFlag from false to true.
     */
    protected void initCalcOption() {
        calcFlag = false;
        calcCrossType = TYPE_CROSS_CALC_POINT;
    }

    /**
     * Receives the selected points from selectObjects, or null when nothing is selected; empty
     * here.
     */
    protected void setPointDraw(Vector<Vec3> data) {
    }

    //지형지물(지점 < 선 < 면)
    protected void actionSelectObject() {
    }

    /**
     * Collects the points that describe the current selection into vec_selected_obj and passes
     * them to setPointDraw.
     */
    protected void selectObjects() {
        selectObject = Environment.Select_Obj;
        boolean isExistSelectObject = false;
        if (selectObject != null) {
            // A selection counts as present if the selection object reports one, or if calc
            // results exist whose first point is not null, such as divide points.
            if (selectObject.getExistSelectObject() || (selectObject.calcInPoints != null && selectObject.calcInPoints.length > 0 && selectObject.calcInPoints[0] != null)) {
                isExistSelectObject = true;
            }
        }

        if (!isExistSelectObject) { //select object empty
            setPointDraw(null);
        } else {

            // Drawing totals are refreshed only when a DXF drawing is loaded; otherwise the
            // previous distX and distY are kept.
            DXFFileDrawing temp_dxf = mGLView.mRenderer.mObjDrawing.getDxfFileDrawing();
            if (temp_dxf != null) {
                distX = temp_dxf.getTotalDistX();
                distY = temp_dxf.getTotalDistY();
            }

            vec_selected_obj.clear();

            // A point wins over a line, a line over a polyline, and calc-only results are used
            // last; within a line or polyline, cross lines win over calc points, which win over
            // the object's own vertices.
            if (selectObject.selectPoint != null) {

                setPointVector("Point", selectObject.selectPoint.GetVertsPoint());
                setPointDraw(vec_selected_obj);

            } else if (selectObject.selectLine != null) {

                if (selectObject.calcCrossPoly != null) {

                    // Every vertex of every cross polyline is added in order.
                    int length = selectObject.calcCrossPoly.length;
                    for (int a = 0; a < length; a++) {
                        TinyPolyLine polyline = selectObject.calcCrossPoly[a];
                        for (int b = 0; b < polyline.getPointCount(); b++) {
                            setPointVector("Point", polyline.getPoint(b));
                        }
                    }
                    setPointDraw(vec_selected_obj);

                } else if (selectObject.calcInPoints != null) {

                    int length = selectObject.calcInPoints.length;
                    Vec3[] pointsIn = selectObject.calcInPoints;
                    for (int a = 0; a < length; a++) {
                        setPointVector("Point", pointsIn[a]);
                    }

                    // Offset results add the outer list after the inner one, so an offset of a
                    // line gives 2 + 2 = 4 points.
                    if (selectObject.calcOutPoints != null) {

                        length = selectObject.calcOutPoints.length;
                        Vec3[] pointsOut = selectObject.calcOutPoints;
                        for (int a = 0; a < length; a++) {
                            setPointVector("Point", pointsOut[a]);
                        }
                    }
                    setPointDraw(vec_selected_obj);

                } else {
                    // With no calc result a plain line contributes its start and end points, in
                    // that order.
                    setPointVector("Line", selectObject.selectLine.GetVertsStartLine());
                    setPointVector("Line", selectObject.selectLine.GetVertsEndLine());
                    setPointDraw(vec_selected_obj);
                }

            } else if (selectObject.selectPoly != null) {

                if (selectObject.calcCrossPoly != null) {

                    int length = selectObject.calcCrossPoly.length;
                    for (int a = 0; a < length; a++) {
                        TinyPolyLine polyline = selectObject.calcCrossPoly[a];
                        for (int b = 0; b < polyline.getPointCount(); b++) {
                            setPointVector("Point", polyline.getPoint(b));
                        }
                    }
                    setPointDraw(vec_selected_obj);

                } else if (selectObject.calcInPoints != null) {

                    int length = selectObject.calcInPoints.length;
                    Vec3[] vec_data = selectObject.calcInPoints;
                    for (int a = 0; a < length; a++) {
                        setPointVector("Point", vec_data[a]);
                    }

                    if (selectObject.calcOutPoints != null) {

                        length = selectObject.calcOutPoints.length;
                        vec_data = selectObject.calcOutPoints;
                        for (int a = 0; a < length; a++) {
                            setPointVector("Point", vec_data[a]);
                        }

                    }
                    setPointDraw(vec_selected_obj);

                } else {

                    // With no calc result a polyline contributes every vertex; for a circle (type
                    // 30) with 4 vertices the centre is appended as a fifth point.
                    int length = selectObject.selectPoly.getPointCount();
                    for (int a = 0; a < length; a++) {
                        setPointVector("PolyLine", selectObject.selectPoly.getPoint(a));
                    }

                    // 30: 원 객체
                    if (selectObject.selectPoly.getObjType() == 30) {
                        setPointVector("Circle-C(PolyLine)", selectObject.selectPoly.getCenterPoint());
                    }

                    setPointDraw(vec_selected_obj);

                }

            } else if (selectObject.calcInPoints != null) {

                // Reached when no object is selected but calc points remain, for example a centre
                // point.
                int length = selectObject.calcInPoints.length;
                Vec3[] vec_data = selectObject.calcInPoints;
                for (int a = 0; a < length; a++) {
                    setPointVector("Point", vec_data[a]);
                }
                setPointDraw(vec_selected_obj);

            }
        }
    }

    /**
     * Appends the point to the shared buffer in call order.
     */
    private void setPointVector(String prefix, Vec3 vecPoint) {
        vec_selected_obj.add(vecPoint);
    }

    /**
     * Layer visibility hooks for subclasses, each given the new visible state; empty here.
     */
    public void actionCheckCalibrationLayer(boolean isVisible){
    }

    public void actionCheckDogeunjeomLayer(boolean isVisible){
    }

    public void actionCheckDownloadJijeogLayer(boolean isVisible){
    }

    public void actionCheckDownloadAdminLayer(boolean isVisible){
    }

    public void actionCheckDownloadContourLayer(boolean isVisible){
    }
    // -------------extru -------------

}
