/*
 * Hosts a DXF drawing viewer in a frame and loads the current work's background drawing into it.
 * onCreateView runs setInit, setView and setFunc in that order: setInit builds the file path,
 * setView creates the DxfViewerDraw, sizes it to the display and sets the zoom limit, and setFunc
 * starts the load. The load writes the file name, the output directory and the zoom limit into the
 * static fields of GlobalDxfInfo and MakeViewThread, so these values are shared with any other
 * viewer. onResume and onPause start and pause the viewer's thread, but only while it is visible.
 */
package com.quadaro.fisdrone.view.design;

import telvonex.quadaro.com.telvonex.GlobalDxfInfo;
import telvonex.quadaro.com.telvonex.Utility;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.quadaro.fisdrone.BaseFragment;
import com.quadaro.fisdrone.SmartMGApplication;
import com.quadaro.fisdrone.utility.AppPath;
import com.quadaro.fisdrone.utility.Util;
import com.quadaro.fisdrone.view.DxfViewer.DxfViewerDraw;
import com.quadaro.fisdrone.view.DxfViewer.MakeViewThread;
import com.quadaro.polarisms.R;

/**
 * Shows the work's background drawing as a DXF view inside a frame, loaded when the fragment is
 * created.
 */
public class RAmapViewerFragment extends BaseFragment {
	static final String TAG= "com.quadaro.fisdrone.view.design.RAmapViewerFragment";

    /**
     * Full path of the drawing. setInit builds it and setFunc reads it, so setInit must run first;
     * it stays empty if setInit throws.
     */
    private String mFileName = "" ;
    private FrameLayout FrameView;

    /**
     * Created in setView and added to FrameView. It is null before that, and onResume and onPause
     * dereference it.
     */
    public DxfViewerDraw graphicsView2;

    /**
     * Display size in pixels, read in setView and passed to the viewer's init.
     */
    private int screenWidth = 0;
    private int screenHeight = 0;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout is inflated without a parent, so the root view's own layout params from the
        // XML are not applied.
        View view = inflater.inflate(R.layout.rmap_viewer_fragment, null);

        // Any exception in the three steps is only printed, and the view is returned anyway. A
        // failure in setInit skips viewer creation and leaves graphicsView2 null.
        try {
            setInit();
            setView(view);
            setFunc();

        } catch (Exception e) {
            e.printStackTrace();
        }
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
        // graphicsView2 is created in setView. If setView threw, it is null here and this call
        // throws.
        if (graphicsView2.getVisibility() == View.VISIBLE) {
            graphicsView2.setThreadRun();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // The render thread is paused only while the view is visible, mirroring the resume in
        // onResume.
        if (graphicsView2.getVisibility() == View.VISIBLE) {
            graphicsView2.setThreadPause();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

//START FRAGMENT ----------------------------------------------------------------------------------------------------------------------------------
    @Override
    protected void setInit() throws Exception {
        // The full path is the saved local drawing folder, or the default drawings folder, with a
        // separator added, followed by the decoded background file name.
        mFileName = Util.setFileSeparator(SmartMGApplication.getPref().getString("LOCAL_FILE_PATH", AppPath.DrawingsFilePath)) + Util.decodeDrawFileName(app.getCurrentWorkInfo().workBgFile);
    }

    @Override
    protected void setView(View view) throws Exception {
        super.setView(view);
        FrameView = view.findViewById(R.id.frame_rmapview);

        graphicsView2 = new DxfViewerDraw(mActivity);
        FrameView.addView(graphicsView2);

        // The default display size in pixels is passed to the viewer before any file is loaded.
        screenWidth = mActivity.getWindowManager().getDefaultDisplay().getWidth();
        screenHeight = mActivity.getWindowManager().getDefaultDisplay().getHeight();

        graphicsView2.init(screenWidth, screenHeight ,mActivity);

        // Sets the zoom limit before setFunc loads the file.
        setDeviceOldScale();
    }

    @Override
    protected void setFunc() throws Exception {
        // Shows the progress dialog before the load starts. Nothing in this class dismisses it.
        view_interface.showProgressDialog(getString(R.string.wait_msg));
        // FileOpen clears the shared DXF state, names the file, loads it and starts the render
        // thread, all synchronously on this call.
        FileOpen(mFileName);
    }

    /**
     * Only the name part of the path goes to setDxf_filename. The setters run before fileLoad
     * because GlobalDxfInfo is the only place this method puts the file's name and directory.
     */
    private void FileOpen(String fullFile) {
        // GlobalDxfInfo is static shared state, so it is reset before each load to avoid mixing in
        // values from a previous file.
        GlobalDxfInfo.initialize(); //글로벌 변수들 초기화
        GlobalDxfInfo.setDxf_filename(Utility.getFileNameAtFullPath(fullFile));
        // The output directory is given the full file path here, whereas the two-argument overload
        // passes a directory.
        GlobalDxfInfo.setDxf_fileoutput_dir(fullFile);
        graphicsView2.fileLoad();
        graphicsView2.setThreadRun();
    }

    /**
     * Runs the same sequence as the single-argument form, but takes the directory and file name
     * separately instead of splitting a path.
     */
    private void FileOpen(String targetDirecory, String targetFile) {
        GlobalDxfInfo.initialize(); //글로벌 변수들 초기화
        GlobalDxfInfo.setDxf_filename(targetFile);
        GlobalDxfInfo.setDxf_fileoutput_dir(targetDirecory);
        graphicsView2.fileLoad();
        graphicsView2.setThreadRun();
    }

    /**
     * Picks the maximum zoom rate by device model substring. The first match wins, and unlisted
     * models get 3.0.
     */
    private void setDeviceOldScale() {
        // Matching is by substring, so any model name containing a listed string gets that rate.
        // For example, a name ending in "SM-G950F" contains "SM-G950" and gets 6.0.
        String deviceName = Utility.getDeviceName();

        if (deviceName.contains("SM-N920")) {
            // zoom_max_rate is static, so this value applies to every MakeViewThread.
            MakeViewThread.zoom_max_rate = 3.0f;
        }
        else if(deviceName.contains("SM-G920")){
            MakeViewThread.zoom_max_rate = 3.0f;
        }
        else if(deviceName.contains("SM-G930")){
            MakeViewThread.zoom_max_rate = 3.0f;
        }
        else if(deviceName.contains("SM-G950")){
            // Only this branch and the next set a rate other than 3.0, here 6.0 and there 5.0.
            MakeViewThread.zoom_max_rate = 6.0f;
        }
        else if(deviceName.contains("SM-G960")){
            MakeViewThread.zoom_max_rate = 5.0f;
        }
        else if(deviceName.contains("SM-T365")){
            MakeViewThread.zoom_max_rate = 3.0f;
        }
        else if(deviceName.contains("LG-P530")){
            MakeViewThread.zoom_max_rate = 3.0f;
        }
        else{
            MakeViewThread.zoom_max_rate = 3.0f;
        }
    }
}
