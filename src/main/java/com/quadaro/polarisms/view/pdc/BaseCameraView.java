/*
 * Shows a drone video feed on the TextureView of an inflated camera layout. A feed listener passes
 * each received chunk to a DJICodecManager, which exists only while the view's surface is
 * available: the surface listener creates it and tears it down. A caller sets the isM300Series
 * flag, then calls initUI, which looks up the TextureView, optionally reassigns the airlink
 * channel, registers the feed listener and installs the surface listener. setFPVCamera and
 * setMainCamera switch the decoder's source and have no effect while no codec exists.
 */
package com.quadaro.polarisms.view.pdc;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.TextureView;
import android.widget.FrameLayout;

import com.quadaro.fisdrone.DjiApplication;
import com.quadaro.polarisms.R;

import dji.common.airlink.PhysicalSource;
import dji.sdk.base.BaseProduct;
import dji.sdk.camera.VideoFeeder;
import dji.sdk.codec.DJICodecManager;

public class BaseCameraView extends FrameLayout {
    public static final String TAG = BaseCameraView.class.getSimpleName();
    private VideoFeeder.VideoDataListener videoDataListener = null;
    private DJICodecManager codecManager = null;
    LayoutInflater layoutInflater = null;
    TextureView mVideoSurface = null;
    private VideoFeeder.PhysicalSourceListener physicalSourceListener = null;
    /**
     * Read by initUI and by the two source-switch methods, so it must be set before initUI to
     * change the channel assignment.
     */
    private boolean isM300Series = false;

    public BaseCameraView(Context context, AttributeSet attrs) {
        super(context, attrs);
        layoutInflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        layoutInflater.inflate(R.layout.pdc_camera_display, this, true);

        if(videoDataListener == null){
            // Chunks that arrive while codecManager is null are dropped, which covers the time
            // before the surface is available and after it is destroyed.
            videoDataListener = new VideoFeeder.VideoDataListener() {
                @Override
                public void onReceive(byte[] bytes, int size) {
                    if (codecManager != null) {
                        codecManager.sendDataToDecoder(bytes, size);
                    }
                }
            };
        }
    }

    public void setM300Series(boolean isM300Series){
        this.isM300Series = isM300Series;
    }

    public void initUI() {
        mVideoSurface = (TextureView) findViewById(R.id.video_previewer_surface);
        if (isM300Series) {
            // With the flag set, the FPV camera becomes the primary channel source with UNKNOWN as
            // the second; the null callback means the result is never observed.
            DjiApplication.getProductInstance().getAirLink().getOcuSyncLink().assignSourceToPrimaryChannel(PhysicalSource.FPV_CAM, PhysicalSource.UNKNOWN, null);
        }
        // The feed listener is registered before the surface listener exists; until a surface
        // arrives, the null check in onReceive discards the data.
        initSDKCallback();
        initSurfaceTextureListener();
    }

    //video stream 수신용
    public void initSDKCallback() {
        try {
            if (VideoFeeder.getInstance() != null) {
                if (VideoFeeder.getInstance().getPrimaryVideoFeed() != null) {
                    // The list is cleared before adding, so a repeated call leaves one copy of
                    // this listener, and listeners added to the primary feed elsewhere are cleared
                    // too.
                    VideoFeeder.getInstance().getPrimaryVideoFeed().getListeners().clear();
                    if (videoDataListener != null) {
                        VideoFeeder.getInstance().getPrimaryVideoFeed().addVideoDataListener(videoDataListener);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Clears every listener on the primary feed, not only this view's, and leaves the codec
     * untouched.
     */
    public void removeSDKCallback() {
        try {
            if (VideoFeeder.getInstance() != null) {
                if (VideoFeeder.getInstance().getPrimaryVideoFeed() != null) {
                    VideoFeeder.getInstance().getPrimaryVideoFeed().getListeners().clear();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Every branch ends in the same FPV switch when a codec exists; a call made before the surface
     * is available is not replayed when the codec is created later.
     */
    public void setFPVCamera(){
        if(isM300Series){
            final BaseProduct baseProduct = DjiApplication.getProductInstance();
            if(baseProduct.getCameras() != null && (baseProduct.getCameras() == null || baseProduct.getCameras().size() != 0)){
                if(codecManager != null) {
                    codecManager.switchSource(DJICodecManager.VideoSource.FPV);
                }
            } else {
                if(codecManager != null) {
                    codecManager.switchSource(DJICodecManager.VideoSource.FPV);
                }
            }
        } else {
            if(codecManager != null){
                codecManager.switchSource(DJICodecManager.VideoSource.FPV);
            }
        }
    }

    /**
     * Mirrors setFPVCamera with the CAMERA source and has the same no-op behaviour without a
     * codec.
     */
    public void setMainCamera(){
        if(isM300Series){
            final BaseProduct baseProduct = DjiApplication.getProductInstance();
            if(baseProduct.getCameras() != null && (baseProduct.getCameras() == null || baseProduct.getCameras().size() != 0)){
                if(codecManager != null) {
                    codecManager.switchSource(DJICodecManager.VideoSource.CAMERA);
                }
            } else {
                if(codecManager != null) {
                    codecManager.switchSource(DJICodecManager.VideoSource.CAMERA);
                }
            }
        } else {
            if(codecManager != null){
                codecManager.switchSource(DJICodecManager.VideoSource.CAMERA);
            }
        }
    }

    private void initSurfaceTextureListener(){
        TextureView.SurfaceTextureListener listener = new TextureView.SurfaceTextureListener() {
            @Override
            public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
                // The codec is created for each new surface, since it is destroyed and cleared
                // when the previous surface goes away.
                if(codecManager == null) {
                    // The codec is sized from the surface's initial width and height.
                    codecManager = new DJICodecManager(getContext(), surface, width, height);
                }
            }

            @Override
            public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
                if(codecManager != null){
                    codecManager.onSurfaceSizeChanged(width,height,0);
                }
            }

            @Override
            public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
                if(codecManager != null){
                    // The surface is cleaned before the codec is destroyed, and the field is
                    // nulled so the next available surface gets a fresh codec and the feed
                    // listener stops decoding meanwhile.
                    codecManager.cleanSurface();
                    codecManager.destroyCodec();
                    codecManager = null;
                }
                // Returning true lets TextureView release the SurfaceTexture.
                return true;
            }

            @Override
            public void onSurfaceTextureUpdated(SurfaceTexture surface) {

            }
        };
        mVideoSurface.setSurfaceTextureListener(listener);
    }
}
