/*
 * Displays a drone video preview in a fragment, with a label naming the shown camera, a toggle
 * between the main and FPV camera and, for some cameras, wide, zoom and infrared buttons. On each
 * resume it installs the TextureView surface listener and runs notifyStatusChange, which builds a
 * new feed listener, looks up the camera, puts it in photo mode, sets the toggle's visibility and
 * registers the listener on the primary feed; onPause removes it. The DJICodecManager lives with
 * the surface: it is created when the surface becomes available, where it also picks the starting
 * source from viewMainCamera, and destroyed with it. viewMainCamera, mCamera, bigScreen and
 * zenmuseViewType are shared by the click handler, the source-switch methods, changeViewVideo and
 * showZenmuseOption.
 */
package com.quadaro.polarisms.view.pdc;

import android.app.Activity;
import android.content.Context;
import android.graphics.SurfaceTexture;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.quadaro.fisdrone.DjiApplication;
import com.quadaro.fisdrone.SmartMGApplication;
import com.quadaro.fisdrone.utility.Drone.dji.DjiCamera;
import com.quadaro.fisdrone.utility.Drone.dji.DjiDrone;
import com.quadaro.fisdrone.utility.Util;
import com.quadaro.polarisms.R;

import dji.common.airlink.PhysicalSource;
import dji.common.camera.CameraVideoStreamSource;
import dji.common.camera.SettingsDefinitions;
import dji.common.error.DJIError;
import dji.common.product.Model;
import dji.common.util.CommonCallbacks;
import dji.sdk.base.BaseProduct;
import dji.sdk.camera.Camera;
import dji.sdk.camera.VideoFeeder;
import dji.sdk.codec.DJICodecManager;

public class BaseCameraViewFragment extends Fragment {
    public static final String TAG = BaseCameraViewFragment.class.getSimpleName();
    /**
     * Message codes handled by cameraHandler; this class itself never sends them.
     */
    private static final int MSG_WHAT_SHOW_TOAST = 0;
    private static final int MSG_WHAT_UPDATE_TITLE = 1;
    private int count;
    /**
     * Timestamp refreshed by the feed listener at most about once per second; frames are decoded
     * whether or not it changes.
     */
    private long lastupdate;
    private Context mContext = null;
    private Activity mActivity=null;
    private SmartMGApplication app= null;
    /**
     * Set by notifyStatusChange for a connected, known model and set to null when no product is
     * connected; read by the label, setMainCamera and changeViewVideo.
     */
    private Camera mCamera;
    protected VideoFeeder.VideoDataListener mReceivedVideoDataListener = null;
    private VideoFeeder.VideoFeed standardVideoFeeder;
    private DJICodecManager mCodecManager;
    /**
     * True means the decoder is on the CAMERA source; it also decides the starting source when a
     * codec is created.
     */
    private boolean viewMainCamera = true;//main카메라, fpv카메라 선택
    /**
     * Set by changeScreenSize; the stream-source row is shown only while this is true.
     */
    private boolean bigScreen = false;
    private RelativeLayout rel_root=null;
    private TextureView videostreamPreviewTtView;
    private TextView tv_selected_camera_name;
    private ImageButton ibtn_camera_switch;
    /**
     * Last surface size reported by the TextureView callbacks.
     */
    private int videoViewWidth, videoViewHeight;
    /**
     * After the toggle flips the source, showZenmuseOption runs again because the row's visibility
     * depends on viewMainCamera.
     */
    public View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.ibtn_camera_switch:
                    if(isViewMainCamera()){
                        setFPVCamera();
                    } else {
                        setMainCamera();
                    }
                    showZenmuseOption();
                    break;
                case R.id.tv_btn_wide:
                    // The enum's int value is passed, and changeViewVideo maps it back to a
                    // CameraVideoStreamSource.
                    changeViewVideo(CameraVideoStreamSource.WIDE.value());
                    break;
                case R.id.tv_btn_zoom:
                    changeViewVideo(CameraVideoStreamSource.ZOOM.value());
                    break;
                case R.id.tv_btn_ir:
                    changeViewVideo(CameraVideoStreamSource.INFRARED_THERMAL.value());
                    break;
            }
        }
    };
    /**
     * Bound to the main looper, so handleMessage touches views on the UI thread whichever thread
     * sends the message.
     */
    public Handler cameraHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_WHAT_SHOW_TOAST:
                    Util.showToast((String) msg.obj);
                    break;

                case MSG_WHAT_UPDATE_TITLE:
                    if (tv_selected_camera_name != null) {
                        tv_selected_camera_name.setText((String) msg.obj);
                    }
                    break;
                default:
                    break;
            }
        }
    };
    /**
     * Last stream source the camera reported through changeViewVideo's callback, starting at WIDE;
     * setMainCamera reapplies it when switching back to the main camera.
     */
    private int zenmuseViewType = CameraVideoStreamSource.WIDE.value();
    private LinearLayout lin_select_video = null;
    private TextView tv_btn_wide = null;
    private TextView tv_btn_zoom = null;
    private TextView tv_btn_ir = null;

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        mContext = context;
        // The cast throws ClassCastException if the host context is not an Activity.
        mActivity= (Activity) context;
        // The application object is later used as the codec's context.
        app = (SmartMGApplication) mActivity.getApplication();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            setInit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflating with a null parent means the layout root's layout_ attributes are not resolved
        // against the container.
        View view = inflater.inflate(R.layout.base_camera_view_fragment, null);
        try {
            // setView must run before setFunc; an exception in either is only printed, so a partly
            // bound view may be returned.
            setView(view);
            setFunc();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        initTextureView();
        // Runs on every resume, so mCamera, the toggle's visibility and the feed listener are
        // rebuilt for whatever product is connected now.
        notifyStatusChange();
    }

    @Override
    public void onPause() {
        // The listener built by notifyStatusChange is removed whether or not a camera was found,
        // because it is registered for any connected known model.
        if (mReceivedVideoDataListener != null) {
            if (VideoFeeder.getInstance().getPrimaryVideoFeed() != null) {
                VideoFeeder.getInstance().getPrimaryVideoFeed().removeVideoDataListener(mReceivedVideoDataListener);
            }
            if (standardVideoFeeder != null) {
                standardVideoFeeder.removeVideoDataListener(mReceivedVideoDataListener);
            }
        }
        super.onPause();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        // Removal here depends on mCamera having been found; onPause, which runs before this,
        // already removes the listener unconditionally.
        if (mCamera != null) {
            if (VideoFeeder.getInstance().getPrimaryVideoFeed() != null) {
                if(mReceivedVideoDataListener != null) VideoFeeder.getInstance().getPrimaryVideoFeed().removeVideoDataListener(mReceivedVideoDataListener);
            }
            if (standardVideoFeeder != null) {
                standardVideoFeeder.removeVideoDataListener(mReceivedVideoDataListener);
            }
        }
        // The codec is still present here only if the surface-destroyed callback has not already
        // released it; the field is not reset afterwards.
        if (mCodecManager != null) {
            mCodecManager.cleanSurface();
            mCodecManager.destroyCodec();
        }
        super.onDestroy();
    }

    private void setInit() throws Exception {

    }

    private void setView(View view) throws Exception {
        rel_root = (RelativeLayout) view.findViewById(R.id.rel_root);
        videostreamPreviewTtView = (TextureView) view.findViewById(R.id.videostreamPreviewTtView);
        tv_selected_camera_name = (TextView) view.findViewById(R.id.tv_selected_camera_name);

        ibtn_camera_switch = (ImageButton) view.findViewById(R.id.ibtn_camera_switch);
        ibtn_camera_switch.setOnClickListener(clickListener);

        lin_select_video = (LinearLayout) view.findViewById(R.id.lin_select_video);
        tv_btn_wide = (TextView) view.findViewById(R.id.tv_btn_wide);
        tv_btn_zoom = (TextView) view.findViewById(R.id.tv_btn_zoom);
        tv_btn_ir = (TextView) view.findViewById(R.id.tv_btn_ir);
        tv_btn_wide.setOnClickListener(clickListener);
        tv_btn_zoom.setOnClickListener(clickListener);
        tv_btn_ir.setOnClickListener(clickListener);

        updateUIVisibility();
    }

    private void setFunc() throws Exception {
        // On this model the left camera becomes the primary channel source and the FPV camera the
        // second, unlike BaseCameraView, which assigns the FPV camera first; the result is
        // ignored.
        if (DjiDrone.isM300()) {
            DjiApplication.getProductInstance().getAirLink().getOcuSyncLink().assignSourceToPrimaryChannel(PhysicalSource.LEFT_CAM, PhysicalSource.FPV_CAM, new CommonCallbacks.CompletionCallback() {
                @Override
                public void onResult(DJIError djiError) {

                }
            });
        }
    }

    private void initTextureView() {
        initPreviewerTextureView();
    }

    /**
     * Replaces any earlier surface listener each time onResume calls it.
     */
    private void initPreviewerTextureView() {
        videostreamPreviewTtView.setSurfaceTextureListener(new TextureView.SurfaceTextureListener() {
            @Override
            public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
                videoViewWidth = width;
                videoViewHeight = height;
                // A codec is created for each new surface; the previous one is destroyed with its
                // surface.
                if (mCodecManager == null) {
                    // Built with the application context rather than the fragment's, so the codec
                    // does not hold the Activity.
                    mCodecManager = new DJICodecManager(app, surface, width, height);
                    mCodecManager.resetKeyFrame();

                    //시작시 초기값 설정
                    if (isViewMainCamera()) {
                        //main카메라가 없는 상태이면 fpv카메라로 동작해야 함.
                        if (mCamera == null && DjiDrone.isM300()) {
                            setFPVCamera();
                        } else {
                            setMainCamera();
                        }
                    } else {
                        setFPVCamera();
                    }
                }
            }

            @Override
            public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
                videoViewWidth = width;
                videoViewHeight = height;
                if (mCodecManager != null) {
                    mCodecManager.onSurfaceSizeChanged(width, height, 0);
                }
            }

            @Override
            public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
                if (mCodecManager != null) {
                    mCodecManager.cleanSurface();
                    mCodecManager.destroyCodec();
                    mCodecManager = null;
                }
                // Returns true, so TextureView releases the SurfaceTexture.
                return true;
            }

            @Override
            public void onSurfaceTextureUpdated(SurfaceTexture surface) {

            }
        });
    }

    private void updateUIVisibility(){
        // Only forces the preview visible; the toggle's visibility is decided later in
        // notifyStatusChange.
        videostreamPreviewTtView.setVisibility(View.VISIBLE);
    }

    private void notifyStatusChange() {
        final BaseProduct baseProduct = DjiApplication.getProductInstance();//동작하는 드론종류 알수 있음
        // Logs "Disconnect" when no product instance exists, otherwise the model name or "null
        // model".
        Log.d(TAG, "notifyStatusChange: " + (baseProduct == null ? "Disconnect" : (baseProduct.getModel() == null ? "null model" : baseProduct.getModel().name())));
        boolean isDJI = baseProduct != null && baseProduct.isConnected();
        if (isDJI) {
            Model streamModel = baseProduct.getModel();
        }

        // A new listener is built on every call, even when nothing is connected; onPause has
        // removed the previous one from the feeds before this replaces the field.
        mReceivedVideoDataListener = new VideoFeeder.VideoDataListener() {
            @Override
            public void onReceive(byte[] bytes, int size) {
                if (System.currentTimeMillis() - lastupdate > 1000) {
                    lastupdate = System.currentTimeMillis();
                }

                // Frames are dropped while no surface-backed codec exists.
                if (mCodecManager != null) {
                    mCodecManager.sendDataToDecoder(bytes, size);
                }
            }
        };

        if (isDJI) {
            // For a missing or unknown model nothing is looked up or registered, and mCamera keeps
            // whatever value it had before.
            if (baseProduct.getModel() != null && !baseProduct.getModel().equals(Model.UNKNOWN_AIRCRAFT)) {
                mCamera = DjiCamera.getNormalCamera();
                if (mCamera != null) {
                    // Cameras with flat mode get single-photo flat mode, the others the older
                    // shoot-photo mode; both results are ignored.
                    if (mCamera.isFlatCameraModeSupported()) {
                        mCamera.setFlatMode(SettingsDefinitions.FlatCameraMode.PHOTO_SINGLE, new CommonCallbacks.CompletionCallback() {
                            @Override
                            public void onResult(DJIError djiError) {

                            }
                        });
                    } else {
                        mCamera.setMode(SettingsDefinitions.CameraMode.SHOOT_PHOTO, new CommonCallbacks.CompletionCallback() {
                            @Override
                            public void onResult(DJIError djiError) {

                            }
                        });
                    }

                    setViewCameraName();

                    //zenmuse h20t, p1이면 카메라전환 버튼 visible
                    if (DjiCamera.checkZenmuseH20andT(mCamera)) {
                        ibtn_camera_switch.setVisibility(View.VISIBLE);
                    } else if (DjiCamera.checkZenmuseP1(mCamera)) {
                        ibtn_camera_switch.setVisibility(View.VISIBLE);
                    } else {
                        ibtn_camera_switch.setVisibility(View.GONE);
                    }

                } else {
                    ibtn_camera_switch.setVisibility(View.GONE);
                }

                // The listener is attached only in this branch, so with no known connected model
                // no video data is received.
                if (VideoFeeder.getInstance().getPrimaryVideoFeed() != null) {
                    VideoFeeder.getInstance().getPrimaryVideoFeed().addVideoDataListener(mReceivedVideoDataListener);
                }

            }
        } else {
            mCamera = null;

        }

    }

    /**
     * Big mode makes the preview 300 by 200 dp and small mode 150 by 100 dp, with the root resized
     * to match; bigScreen is stored before posting so the runnable and showZenmuseOption read the
     * new value.
     */
    public void changeScreenSize(boolean bigFlag) {
        try {
            this.bigScreen = bigFlag;
            // Layout changes are posted to the UI thread, so callers may use any thread.
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    RelativeLayout.LayoutParams rllp = (RelativeLayout.LayoutParams) rel_root.getLayoutParams();
                    RelativeLayout.LayoutParams videolp = (RelativeLayout.LayoutParams) videostreamPreviewTtView.getLayoutParams();
                    if (bigScreen) {
                        videolp.width = Util.convertDpToPixel(mContext, 300);
                        videolp.height = Util.convertDpToPixel(mContext, 200);
                        rllp.width = videolp.width;
                        rllp.height = videolp.height;
                    } else {
                        videolp.width = Util.convertDpToPixel(mContext, 150);
                        videolp.height = Util.convertDpToPixel(mContext, 100);
                        rllp.width = videolp.width;
                        rllp.height = videolp.height;
                    }
                    rel_root.setLayoutParams(rllp);
                    videostreamPreviewTtView.setLayoutParams(videolp);
                    showZenmuseOption();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The flag is set even without a codec, so a surface created later still starts on FPV through
     * isViewMainCamera.
     */
    public void setFPVCamera(){
        viewMainCamera = false;
        if(mCodecManager != null){
            mCodecManager.switchSource(DJICodecManager.VideoSource.FPV);
        }
        setViewCameraName();
    }

    /**
     * Example: the user picks ZOOM, the camera's callback stores ZOOM in zenmuseViewType, the
     * toggle goes to FPV and back, and this calls changeViewVideo with the ZOOM value again for
     * cameras passing checkZenmuseH20andT.
     */
    public void setMainCamera(){
        viewMainCamera = true;
        if(mCodecManager != null){
            mCodecManager.switchSource(DJICodecManager.VideoSource.CAMERA);
        }

        if(mCamera != null) {
            if (DjiCamera.checkZenmuseH20andT(mCamera)) {
                changeViewVideo(zenmuseViewType);
            }
        }

        setViewCameraName();
    }

    /**
     * Posted to the UI thread; the main camera shows its display name or an empty label when there
     * is none, and FPV mode always shows "FPV".
     */
    private void setViewCameraName(){
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if(viewMainCamera){
                    if(mCamera != null && mCamera.getDisplayName() != null){
                        tv_selected_camera_name.setText(""+mCamera.getDisplayName());
                    } else {
                        tv_selected_camera_name.setText("");
                    }
                } else {
                    tv_selected_camera_name.setText("FPV");
                }
            }
        });
    }

    public void changeViewVideo(int viewType) {
        try {
            Log.d(TAG, "#### changeViewVideo viewType = " + viewType);
            if (mCamera != null) {
                // Any value that matches neither WIDE nor ZOOM falls through to INFRARED_THERMAL.
                CameraVideoStreamSource cameraVideoStreamSource = viewType == CameraVideoStreamSource.WIDE.value() ? CameraVideoStreamSource.WIDE : viewType == CameraVideoStreamSource.ZOOM.value() ? CameraVideoStreamSource.ZOOM : CameraVideoStreamSource.INFRARED_THERMAL;
                mCamera.setCameraVideoStreamSource(cameraVideoStreamSource, new CommonCallbacks.CompletionCallback() {
                    @Override
                    public void onResult(DJIError djiError) {
                        if (djiError != null) {
                            Log.d(TAG, "@@@@@@@ setCameraVideoStreamSource - djiError = " + djiError.getDescription());
                        }
                    }
                });
                // The callback is registered again on each call; it highlights the reported
                // source's button and stores it in zenmuseViewType, so the stored value follows
                // what the camera reports, not what was requested.
                mCamera.setCameraVideoStreamSourceCallback(new CameraVideoStreamSource.Callback() {
                    @Override
                    public void onUpdate(CameraVideoStreamSource cameraVideoStreamSource) {
                        new Handler(Looper.getMainLooper()).post(new Runnable() {
                            @Override
                            public void run() {
                                // A reported value matching none of the three leaves the
                                // highlights unchanged but is still stored.
                                if (cameraVideoStreamSource.value() == CameraVideoStreamSource.WIDE.value()) {
                                    tv_btn_wide.setBackgroundResource(R.drawable.bg_green2_round);
                                    tv_btn_zoom.setBackgroundResource(R.color.transparent);
                                    tv_btn_ir.setBackgroundResource(R.color.transparent);
                                } else if (cameraVideoStreamSource.value() == CameraVideoStreamSource.ZOOM.value()) {
                                    tv_btn_wide.setBackgroundResource(R.color.transparent);
                                    tv_btn_zoom.setBackgroundResource(R.drawable.bg_green2_round);
                                    tv_btn_ir.setBackgroundResource(R.color.transparent);
                                } else if (cameraVideoStreamSource.value() == CameraVideoStreamSource.INFRARED_THERMAL.value()) {
                                    tv_btn_wide.setBackgroundResource(R.color.transparent);
                                    tv_btn_zoom.setBackgroundResource(R.color.transparent);
                                    tv_btn_ir.setBackgroundResource(R.drawable.bg_green2_round);
                                }

                                zenmuseViewType = cameraVideoStreamSource.value();
                            }
                        });
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //zenmuse h20t이면 visible
    private  void showZenmuseOption(){
        try{
            if(bigScreen){
                if(DjiCamera.checkZenmuseH20andT(mCamera)){
                    if(viewMainCamera){
                        lin_select_video.setVisibility(View.VISIBLE);
                    } else {
                        lin_select_video.setVisibility(View.GONE);
                    }
                } else {
                    lin_select_video.setVisibility(View.GONE);
                }
            } else {
                lin_select_video.setVisibility(View.GONE);
            }
        } catch (Exception e){
            e.printStackTrace();
        }
    }

    public boolean isViewMainCamera() {
        return viewMainCamera;
    }
}
