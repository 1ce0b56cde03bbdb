/*
 * Wraps the DJI SDK product held by DjiApplication with static helpers that find cameras and a
 * gimbal, switch camera modes, change display and exposure settings and read camera state. Each
 * helper asks DjiApplication for the current product again rather than caching a camera, so a null
 * product simply makes the helper do nothing, return false or null, or report failure. Most
 * settings act on the first non-thermal camera and pick the SDK call by the camera's display name:
 * Zenmuse H20/H20T and P1 get flat-mode, per-lens or stream-source calls, and other cameras get
 * the generic call. SDK results come back asynchronously and are passed on through the caller's
 * callback or one of the small listener interfaces. getCameraInfo writes the shared cameraName and
 * cameraSerial fields before notifying its listener.
 */
package com.quadaro.fisdrone.utility.Drone.dji;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.quadaro.fisdrone.DjiApplication;
import com.quadaro.fisdrone.utility.Drone.CameraInfo;
import com.quadaro.fisdrone.utility.Drone.ExposureSettings;

import dji.common.camera.CameraVideoStreamSource;
import dji.common.camera.SettingsDefinitions;
import dji.common.camera.WhiteBalance;
import dji.common.error.DJIError;
import dji.common.util.CommonCallbacks;
import dji.sdk.base.BaseProduct;
import dji.sdk.camera.Camera;
import dji.sdk.camera.Lens;
import dji.sdk.gimbal.Gimbal;
import dji.sdk.media.MediaManager;

import java.util.ArrayList;
import java.util.List;

public class DjiCamera {

    public static final String TAG = "DjiCamera";

    /** Camera Name */
    public static String cameraName = "";
    /** Camera Serial Number */
    public static String cameraSerial = "";

    /** ALL Camera - Get */
    public static List<Camera> getAllCamera() {
        // Returns null, not an empty list, when no product is connected, so callers must
        // null-check.
        List<Camera> cameras = null;
        BaseProduct product = DjiApplication.getProductInstance();
        if (product != null) {
            cameras = product.getCameras();
        }
        return cameras;
    }

    /** Main Camera - Get */
    public static Camera getCamera() {
        // The product's own main camera, which may be thermal; use getNormalCamera when a visual
        // camera is needed.
        Camera camera = null;
        BaseProduct product = DjiApplication.getProductInstance();
        if (product != null) {
            camera = product.getCamera();
        }
        return camera;
    }

    /** Normal Camera - Get (first non-thermal camera) */
    public static Camera getNormalCamera() {
        // Scans in the order the product lists its cameras and keeps the first one whose
        // isThermalCamera is false; null if there is no product, no list, or only thermal cameras.
        Camera cameraNormal = null;
        BaseProduct product = DjiApplication.getProductInstance();
        if (product != null) {
            List<Camera> cameras = product.getCameras();
            if (cameras != null && cameras.size() > 0) {
                for (int i = 0; i < cameras.size(); i++) {
                    Camera camera = cameras.get(i);
                    if (!camera.isThermalCamera()) {
                        cameraNormal = camera;
                        break;
                    }
                }
            }
        }
        return cameraNormal;
    }

    /** Normal Cameras - Get (all non-thermal cameras) */
    public static List<Camera> getNormalCameras() {
        // Unlike getAllCamera this never returns null: with no product or no cameras the list is
        // empty, and an exception thrown mid-scan still returns whatever cameras were collected
        // before it.
        List<Camera> cameraList = new ArrayList<>();
        try {
            try {
                BaseProduct product = DjiApplication.getProductInstance();
                if (product != null) {
                    List<Camera> cameras = product.getCameras();
                    if (cameras != null) {
                        // Logs the raw list size, thermal cameras included, before filtering.
                        Log.d(TAG, "getNormalCameras -> baseProduct.getCameras() size = " +cameras.size());
                    } else {
                        Log.d(TAG, "getNormalCameras -> baseProduct.getCameras() = null !!");
                    }
                    if (cameras != null && cameras.size() > 0) {
                        for (int i = 0; i < cameras.size(); i++) {
                            Camera camera = cameras.get(i);
                            if (!camera.isThermalCamera()) {
                                cameraList.add(camera);
                            }
                        }
                    }
                }
                return cameraList;
            } catch(Exception e) {
                e.printStackTrace();
            }
        } finally {
        }
        return cameraList;
    }

    /** Thermal Camera - Get */
    public static Camera getThermalCamera() {
        // Mirror of getNormalCamera: the first camera in list order reporting isThermalCamera
        // true, else null.
        Camera cameraThermal = null;
        BaseProduct product = DjiApplication.getProductInstance();
        if (product != null) {
            List<Camera> cameras = product.getCameras();
            if (cameras != null && cameras.size() > 0) {
                for (int i = 0; i < cameras.size(); i++) {
                    Camera camera = cameras.get(i);
                    if (camera.isThermalCamera()) {
                        cameraThermal = camera;
                        break;
                    }
                }
            }
        }
        return cameraThermal;
    }

    /** Thermal Camera - Check */
    public static boolean checkThermalCamera() {
        // True exactly when getThermalCamera finds a camera, so it also answers false when no
        // product is connected.
        boolean result = false;
        Camera camera = getThermalCamera();
        if (camera != null) {
            result = true;
        }
        return result;
    }

    /** Drone Gimbal - Get */
    public static Gimbal getGimbal() {
        // Null when no product is connected.
        Gimbal gimbal = null;
        BaseProduct product = DjiApplication.getProductInstance();
        if (product != null) {
            gimbal = product.getGimbal();
        }
        return gimbal;
    }

    /** Set Camera Mode - Photo */
    public static boolean setModeShootPhoto(final CommonCallbacks.CompletionCallback callback) {
        // Returns true as soon as a normal camera exists and the request is sent; whether the mode
        // change worked is known only from the callback's DJIError, which is null on success.
        boolean result = false;
        Camera camera = getNormalCamera();
        if (camera != null) {
            // H20/H20T and P1 cameras that support flat mode are switched with setFlatMode
            // PHOTO_SINGLE; every other camera, including an H20 or P1 without flat support, falls
            // through to setMode SHOOT_PHOTO.
            if (checkZenmuseH20andT(camera) && camera.isFlatCameraModeSupported()) {
                camera.setFlatMode(SettingsDefinitions.FlatCameraMode.PHOTO_SINGLE, new CommonCallbacks.CompletionCallback() {
                    @Override
                    public void onResult(DJIError error) {
                        // Each wrapper checks for a null callback, so the no-argument overload
                        // below can pass null safely.
                        if (callback != null) callback.onResult(error);
                    }
                });
            } else if (checkZenmuseP1(camera) && camera.isFlatCameraModeSupported()) {
                camera.setFlatMode(SettingsDefinitions.FlatCameraMode.PHOTO_SINGLE, new CommonCallbacks.CompletionCallback() {
                    @Override
                    public void onResult(DJIError error) {
                        if (callback != null) callback.onResult(error);
                    }
                });
            } else {
                camera.setMode(SettingsDefinitions.CameraMode.SHOOT_PHOTO, new CommonCallbacks.CompletionCallback() {
                    @Override
                    public void onResult(DJIError error) {
                        if (callback != null) callback.onResult(error);
                    }
                });
            }
            result = true;
        }
        return result;
    }

    /** Set Camera Mode - Photo */
    public static boolean setModeShootPhoto() {
        // Fire-and-forget variant; the outcome of the mode change is not observed.
        return setModeShootPhoto(null);
    }

    /**
     * Switches the normal camera to media download; returns true only meaning a camera was found
     * and the request issued.
     */
    public static boolean setModeDownload(final CommonCallbacks.CompletionCallback callback) {
        boolean result = false;
        Camera camera = getNormalCamera();
        if (camera != null) {
            // Flat-mode cameras on the aircraft models that DjiDrone identifies here go through
            // enterPlayback; all others use setMode MEDIA_DOWNLOAD, which receives the caller's
            // callback directly.
            if (camera.isFlatCameraModeSupported() &&
                    (DjiDrone.isMavicAir2() || DjiDrone.isAir2S() || DjiDrone.isM300()) ) {
                // For a Zenmuse P1, setDownloadMode passes null to enterPlayback, so the caller's
                // callback is not invoked on this path.
                setDownloadMode(camera, callback);
            } else {
                camera.setMode(SettingsDefinitions.CameraMode.MEDIA_DOWNLOAD, callback);
            }
            result = true;
        }
        return result;
    }

    /**
     * Returns the normal camera's MediaManager only when that camera reports media download
     * support; otherwise null.
     */
    public static MediaManager getMediaManager() {
        MediaManager result = null;
        Camera camera = getNormalCamera();
        if (camera != null) {
            if (camera.isMediaDownloadModeSupported()) {
                return camera.getMediaManager();
            }
        }
        return result;
    }

    /** Set Camera FocusMode - Auto */
    public static boolean setAutoFocus(final CommonCallbacks.CompletionCallback callback) {
        // Returns false without calling the SDK when the camera cannot adjust its focal point, in
        // which case the callback is never invoked.
        boolean result = false;
        Camera camera = getNormalCamera();
        if (camera != null) {
            if (camera.isAdjustableFocalPointSupported()) {
                camera.setFocusMode(SettingsDefinitions.FocusMode.AUTO, callback);
                result = true;
            }
        }
        return result;
    }

    /** Set Camera FocusMode - Auto */
    public static boolean setAutoFocus() {
        // Passes a null callback through to setFocusMode, so the result is not observed.
        return setAutoFocus(null);
    }

    /** Set Camera PhotoRatio */
    public static boolean setAspectRatio(SettingsDefinitions.PhotoAspectRatio aspectRatio, final CommonCallbacks.CompletionCallback callback) {
        // Sends the SDK aspect-ratio value unchanged to the normal camera; true means only that a
        // camera was found.
        boolean result = false;
        Camera camera = getNormalCamera();
        if (camera != null) {
            camera.setPhotoAspectRatio(aspectRatio, callback);
            result = true;
        }
        return result;
    }

    /** Set Camera PhotoRatio (H20/H20T: applied to every lens, first error reported after 300 ms) */
    public static boolean setAspectRatio(final CameraInfo.Ratio ratio, final CommonCallbacks.CompletionCallback callback) {
        // Takes the app's own CameraInfo.Ratio and converts it with CameraInfo.convertDataRatio
        // before sending it to the SDK.
        boolean result = false;
        Camera camera = getNormalCamera();
        if (camera != null) {
            // H20/H20T cameras set the ratio per lens, so each lens in getLenses receives the same
            // converted value.
            if (checkZenmuseH20andT(camera)) {
                // Shared by all lens callbacks; only non-null errors are added, so an empty list
                // after the delay means no lens reported a failure in time.
                final List<DJIError> errorList = new ArrayList<>();
                List<Lens> lensList = camera.getLenses();
                if (lensList != null && lensList.size() > 0) {
                    for (int i = 0; i < lensList.size(); i++) {
                        Lens lens = lensList.get(i);
                        lens.setPhotoAspectRatio(CameraInfo.convertDataRatio(ratio), new CommonCallbacks.CompletionCallback() {
                            @Override
                            public void onResult(DJIError error) {
                                if (error != null) {
                                    errorList.add(error);
                                }
                            }
                        });
                    }
                    // The lens calls run in parallel with no completion count, so the result is
                    // read on the main thread after a fixed 300 ms: the first collected error is
                    // reported, or null. A lens callback arriving after 300 ms is not reflected in
                    // the result.
                    new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (errorList.size() > 0) {
                                callback.onResult(errorList.get(0));
                            } else {
                                // If the camera reports no lenses, this block never runs and the
                                // callback is not invoked, yet true is still returned below.
                                callback.onResult(null);
                            }
                        }
                    }, 300);
                }
            } else {
                // Other cameras take the ratio in one call and pass the caller's callback straight
                // to the SDK.
                camera.setPhotoAspectRatio(CameraInfo.convertDataRatio(ratio), callback);
            }
            result = true;
        }
        return result;
    }

    /** Set Camera Display - Normal (VISUAL_ONLY / CameraVideoStreamSource for H20, H20T; P1 unchanged) */
    public static void setDisplayNormal() {
        // Uses the first non-thermal camera; the overload below does the same for a camera the
        // caller supplies.
        Camera camera = getNormalCamera();
        if (camera != null) {
            // H20 and H20T select the WIDE video stream rather than a display mode; P1 is
            // deliberately left as is; any other camera is set to VISUAL_ONLY.
            if (camera.getDisplayName().equals("Zenmuse H20") || camera.getDisplayName().equals("Zenmuse H20T")) {
                camera.setCameraVideoStreamSource(CameraVideoStreamSource.WIDE, new CommonCallbacks.CompletionCallback() {
                    @Override
                    public void onResult(DJIError djiError) {
                        if (djiError != null) {
                            // The error description is read but not reported to any caller;
                            // setDisplayNormal gives no result.
                            String error = djiError.getDescription();
                        }
                    }
                });
            } else if (camera.getDisplayName().equals("Zenmuse P1")) {
                // Zenmuse P1: display mode left unchanged
            } else {
                camera.setDisplayMode(SettingsDefinitions.DisplayMode.VISUAL_ONLY, new CommonCallbacks.CompletionCallback() {
                    @Override
                    public void onResult(DJIError djiError) {
                        if (djiError != null) {
                            String error = djiError.getDescription();
                        }
                    }
                });
            }
        }
    }

    /** Set Camera Display - Normal (VISUAL_ONLY / CameraVideoStreamSource for H20, H20T; P1 unchanged) */
    public static void setDisplayNormal(Camera camera) {
        // Same branching as the no-argument version; a null camera does nothing.
        if (camera != null) {
            if (camera.getDisplayName().equals("Zenmuse H20") || camera.getDisplayName().equals("Zenmuse H20T")) {
                camera.setCameraVideoStreamSource(CameraVideoStreamSource.WIDE, new CommonCallbacks.CompletionCallback() {
                    @Override
                    public void onResult(DJIError djiError) {
                        if (djiError != null) {
                            String error = djiError.getDescription();
                        }
                    }
                });
            } else if (camera.getDisplayName().equals("Zenmuse P1")) {
                // Zenmuse P1: display mode left unchanged
            } else {
                camera.setDisplayMode(SettingsDefinitions.DisplayMode.VISUAL_ONLY, new CommonCallbacks.CompletionCallback() {
                    @Override
                    public void onResult(DJIError djiError) {
                        if (djiError != null) {
                            String error = djiError.getDescription();
                        }
                    }
                });
            }
        }
    }

    /** Set Camera Display - Thermal (Hybrid) - MSX */
    public static void setDisplayThermal() {
        // Targets the first thermal camera only; with no thermal camera present nothing happens.
        Camera camera = getThermalCamera();
        if (camera != null) {
            // MSX blends visual detail into the thermal image; the mix strength is set separately
            // by setThermalLevel.
            camera.setDisplayMode(SettingsDefinitions.DisplayMode.MSX, new CommonCallbacks.CompletionCallback() {
                @Override
                public void onResult(DJIError djiError) {
                    if (djiError != null) {
                        String error = djiError.getDescription();
                    }
                }
            });
        }
    }

    /** Set Camera Display - Hybrid Level - MSX (0-100) */
    public static void setThermalLevel(int percentage) {
        // No call is made when the product has no thermal camera.
        Camera camera = getThermalCamera();
        if (camera != null) {
            // Clamps the requested level into 0–100 before sending it: 150 becomes 100, -5 becomes
            // 0, and 40 stays 40.
            int i = Math.max(Math.min(percentage, 100),0);
            camera.setMSXLevel(i, new CommonCallbacks.CompletionCallback() {
                @Override
                public void onResult(DJIError djiError) {
                    if (djiError != null) {
                        String error = djiError.getDescription();
                    }
                }
            });
        }
    }

    /** Interface : Get Camera Name & Serial Number */
    public interface CameraInfoListener {
        /**
         * Receives true once cameraName and cameraSerial have been updated, false when there is no
         * camera or the serial lookup failed.
         */
        void getInfo(boolean check);
    }
    /** Interface : Get Camera Info (All) */
    public interface CameraInfoAllListener {
        /**
         * Receives a filled CameraInfo, or null when there is no normal camera or setup threw an
         * exception.
         */
        void getInfo(CameraInfo cameraInfo);
    }

    /** Get Camera Name & Serial Number */
    public static void getCameraInfo(final CameraInfoListener listener) {
        // final so the anonymous serial callback can read the display name when it fires.
        final Camera camera = getNormalCamera();
        if (camera != null) {
            // P1 skips the serial query: the name is stored, the serial is cleared, and the
            // listener fires synchronously with true before this method returns.
            if (checkZenmuseP1(camera)) {
                cameraName = camera.getDisplayName();
                cameraSerial = "";
                listener.getInfo(true);
            } else {
                camera.getSerialNumber(new CommonCallbacks.CompletionCallbackWith<String>() {
                    @Override
                    public void onSuccess(String s) {
                        // Both shared fields are written before the listener runs, so the listener
                        // can read them right away.
                        cameraName = camera.getDisplayName();
                        cameraSerial = s;
                        listener.getInfo(true);
                    }

                    @Override
                    public void onFailure(DJIError djiError) {
                        // On failure the shared fields keep whatever earlier values they held.
                        listener.getInfo(false);
                    }
                });
            }
        } else {
            // The listener is always called exactly once per request, on every path through this
            // method.
            listener.getInfo(false);
        }
    }

    /** Get Camera Info(All) */
    public static void getCameraInfoAll(final CameraInfoAllListener listener) {
        // Requests nine values asynchronously and counts arrivals in cameraInfo, so the listener
        // fires once after all ten pieces, the name included, have arrived in whatever order the
        // SDK answers.
        try {
            Camera camera = getNormalCamera();
            if (camera != null) {
                final CameraInfo cameraInfo = new CameraInfo();
                cameraInfo.setName(camera.getDisplayName());
                // The name is known immediately and counts as the first of ten; each of the nine
                // callbacks below, success or failure, adds one more, so the ninth callback to
                // return brings the count to 10 and triggers the listener.
                cameraInfo.addInfoNum();
                checkSendInfo(10, cameraInfo, listener);

                camera.getSerialNumber(new CommonCallbacks.CompletionCallbackWith<String>() {
                    @Override
                    public void onSuccess(String s) {
                        cameraInfo.setSerial(s);
                        cameraInfo.addInfoNum();
                        // The 10 passed to checkSendInfo must equal the total number of addInfoNum
                        // calls; adding or removing a query without changing it would make the
                        // listener fire early or never.
                        checkSendInfo(10, cameraInfo, listener);
                    }

                    @Override
                    public void onFailure(DJIError djiError) {
                        // Failures still count toward the ten, with an empty or UNKNOWN value, so
                        // one failed query never blocks the report.
                        cameraInfo.setSerial("");
                        cameraInfo.addInfoNum();
                        checkSendInfo(10, cameraInfo, listener);
                    }
                });

                camera.getExposureMode(new CommonCallbacks.CompletionCallbackWith<SettingsDefinitions.ExposureMode>() {
                    @Override
                    public void onSuccess(SettingsDefinitions.ExposureMode exposureMode) {
                        cameraInfo.setExposureMode(CameraInfo.convertDataExposureMode(exposureMode));
                        cameraInfo.addInfoNum();
                        checkSendInfo(10, cameraInfo, listener);
                    }

                    @Override
                    public void onFailure(DJIError djiError) {
                        cameraInfo.setExposureMode(CameraInfo.ExposureMode.UNKNOWN);
                        cameraInfo.addInfoNum();
                        checkSendInfo(10, cameraInfo, listener);
                    }
                });

                camera.getISO(new CommonCallbacks.CompletionCallbackWith<SettingsDefinitions.ISO>() {
                    @Override
                    public void onSuccess(SettingsDefinitions.ISO iSO) {
                        cameraInfo.setIso(CameraInfo.convertDataISO(iSO));
                        cameraInfo.addInfoNum();
                        checkSendInfo(10, cameraInfo, listener);
                    }

                    @Override
                    public void onFailure(DJIError djiError) {
                        cameraInfo.setIso(CameraInfo.ISO.UNKNOWN);
                        cameraInfo.addInfoNum();
                        checkSendInfo(10, cameraInfo, listener);
                    }
                });

                camera.getAperture(new CommonCallbacks.CompletionCallbackWith<SettingsDefinitions.Aperture>() {
                    @Override
                    public void onSuccess(SettingsDefinitions.Aperture aperture) {
                        cameraInfo.setAperture(CameraInfo.convertDataAperture(aperture));
                        cameraInfo.addInfoNum();
                        checkSendInfo(10, cameraInfo, listener);
                    }

                    @Override
                    public void onFailure(DJIError djiError) {
                        cameraInfo.setAperture(CameraInfo.Aperture.UNKNOWN);
                        cameraInfo.addInfoNum();
                        checkSendInfo(10, cameraInfo, listener);
                    }
                });

                camera.getShutterSpeed(new CommonCallbacks.CompletionCallbackWith<SettingsDefinitions.ShutterSpeed>() {
                    @Override
                    public void onSuccess(SettingsDefinitions.ShutterSpeed shutterSpeed) {
                        cameraInfo.setShutterSpeed(CameraInfo.convertDataShutterSpeed(shutterSpeed));
                        cameraInfo.addInfoNum();
                        checkSendInfo(10, cameraInfo, listener);
                    }

                    @Override
                    public void onFailure(DJIError djiError) {
                        cameraInfo.setShutterSpeed(CameraInfo.ShutterSpeed.UNKNOWN);
                        cameraInfo.addInfoNum();
                        checkSendInfo(10, cameraInfo, listener);
                    }
                });

                camera.getExposureCompensation(new CommonCallbacks.CompletionCallbackWith<SettingsDefinitions.ExposureCompensation>() {
                    @Override
                    public void onSuccess(SettingsDefinitions.ExposureCompensation exposureCompensation) {
                        cameraInfo.setEv(CameraInfo.convertDataEV(exposureCompensation));
                        cameraInfo.addInfoNum();
                        checkSendInfo(10, cameraInfo, listener);
                    }

                    @Override
                    public void onFailure(DJIError djiError) {
                        cameraInfo.setEv(CameraInfo.EV.UNKNOWN);
                        cameraInfo.addInfoNum();
                        checkSendInfo(10, cameraInfo, listener);
                    }
                });

                camera.getPhotoAspectRatio(new CommonCallbacks.CompletionCallbackWith<SettingsDefinitions.PhotoAspectRatio>() {
                    @Override
                    public void onSuccess(SettingsDefinitions.PhotoAspectRatio photoAspectRatio) {
                        cameraInfo.setRatio(CameraInfo.convertDataRatio(photoAspectRatio));
                        cameraInfo.addInfoNum();
                        checkSendInfo(10, cameraInfo, listener);
                    }

                    @Override
                    public void onFailure(DJIError djiError) {
                        cameraInfo.setRatio(CameraInfo.Ratio.UNKNOWN);
                        cameraInfo.addInfoNum();
                        checkSendInfo(10, cameraInfo, listener);
                    }
                });

                camera.getPhotoFileFormat(new CommonCallbacks.CompletionCallbackWith<SettingsDefinitions.PhotoFileFormat>() {
                    @Override
                    public void onSuccess(SettingsDefinitions.PhotoFileFormat photoFileFormat) {
                        cameraInfo.setFormat(CameraInfo.convertDataFormat(photoFileFormat));
                        cameraInfo.addInfoNum();
                        checkSendInfo(10, cameraInfo, listener);
                    }

                    @Override
                    public void onFailure(DJIError djiError) {
                        cameraInfo.setFormat(CameraInfo.Format.UNKNOWN);
                        cameraInfo.addInfoNum();
                        checkSendInfo(10, cameraInfo, listener);
                    }
                });

                camera.getWhiteBalance(new CommonCallbacks.CompletionCallbackWith<WhiteBalance>() {
                    @Override
                    public void onSuccess(WhiteBalance whiteBalance) {
                        cameraInfo.setWhiteBalance(CameraInfo.convertDataWhiteBalance(whiteBalance));
                        cameraInfo.addInfoNum();
                        checkSendInfo(10, cameraInfo, listener);
                    }

                    @Override
                    public void onFailure(DJIError djiError) {
                        cameraInfo.setWhiteBalance(CameraInfo.WhiteBalance.UNKNOWN);
                        cameraInfo.addInfoNum();
                        checkSendInfo(10, cameraInfo, listener);
                    }
                });
            } else {
                // No camera means no queries are issued, so the listener gets null right away
                // instead of waiting for a count.
                listener.getInfo(null);
            }
        } catch (Exception e) {
            e.printStackTrace();
            // An exception during setup reports null; callbacks already registered may still run
            // later and, if all nine complete, also call the listener with the partial object.
            listener.getInfo(null);
        }
    }

    /** Check Callback: report once all expected values have arrived */
    private static void checkSendInfo(int max, CameraInfo cameraInfo, CameraInfoAllListener listener) {
        // Reports when the count reaches max; the count is compared on every arrival, so the
        // listener runs from whichever callback completes the set.
        if (max <= cameraInfo.getInfoNum()) {
            listener.getInfo(cameraInfo);
        }
    }

    public interface ExposureSettingsListener {
        /**
         * Called with the converted settings on each update, or with null when there is no camera
         * or registration threw.
         */
        public void getInfo(ExposureSettings info);
    }

    public static void getExposureSettings(final ExposureSettingsListener listener) {
        try {
            Camera camera = getNormalCamera();
            if (camera != null) {
                // Registers a push callback on the camera rather than making a one-time query, so
                // the listener keeps firing on every exposure update the SDK sends.
                camera.setExposureSettingsCallback(new dji.common.camera.ExposureSettings.Callback() {
                    @Override
                    public void onUpdate(dji.common.camera.ExposureSettings exposureSettings) {
                        listener.getInfo(ExposureSettings.convertData(exposureSettings));
                    }
                });
            } else {
                listener.getInfo(null);
            }
        } catch (Exception e) {
            e.printStackTrace();
            listener.getInfo(null);
        }
    }

    public interface SetEvListener {
        /**
         * True only when the SDK reports a null DJIError for the EV change.
         */
        public void getInfo(boolean check);
    }

    /** Set Camera Info(EV) */
    public static void setCameraEvInfo(final CameraInfo.EV ev, final SetEvListener listener) {
        try {
            Camera camera = getNormalCamera();
            if (camera != null) {
                // The app's EV value is converted with CameraInfo.convertDataEV; an exception from
                // the conversion or the call is caught below and reported as false.
                camera.setExposureCompensation(CameraInfo.convertDataEV(ev), new CommonCallbacks.CompletionCallback() {
                    @Override
                    public void onResult(DJIError djiError) {
                        if (djiError == null) {
                            listener.getInfo(true);
                        } else {
                            listener.getInfo(false);
                        }
                    }
                });
            } else {
                // Every path calls the listener exactly once, either synchronously here or from
                // the SDK callback.
                listener.getInfo(false);
            }
        } catch (Exception e) {
            e.printStackTrace();
            listener.getInfo(false);
        }
    }

    public interface SetExposureListener {
        /**
         * True only when the SDK accepted the new exposure mode.
         */
        public void getInfo(boolean check);
    }

    /**
     * Follows the same pattern as setCameraEvInfo: convert the app enum, send it to the normal
     * camera, map a null error to true, and report false for a missing camera or an exception.
     */
    public static void setExposureMode(final CameraInfo.ExposureMode set, final SetExposureListener listener) {
        try {
            Camera camera = getNormalCamera();
            if (camera != null) {
                camera.setExposureMode(CameraInfo.convertDataExposureMode(set), new CommonCallbacks.CompletionCallback() {
                    @Override
                    public void onResult(DJIError djiError) {
                        if (djiError == null) {
                            listener.getInfo(true);
                        } else {
                            listener.getInfo(false);
                        }
                    }
                });
            } else {
                listener.getInfo(false);
            }
        } catch (Exception e) {
            e.printStackTrace();
            listener.getInfo(false);
        }
    }

    /** Zenmuse_P1 - Check */
    public static boolean checkZenmuseP1(Camera camera) {
        // Matches the exact display name "Zenmuse P1"; a null camera, null name or thrown
        // exception all give false.
        boolean result = false;
        try {
            if (camera != null) {
                if (camera.getDisplayName() != null) {
                    if (camera.getDisplayName().equals("Zenmuse P1")) {
                        result = true;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
        }
        return result;
    }

    /** Zenmuse_P1 - Check */
    public static boolean checkZenmuseP1() {
        // Same test against the current normal camera; the try block turns a null display name
        // into false.
        boolean result = false;
        try {
            Camera camera = getNormalCamera();
            if (camera != null) {
                if (camera.getDisplayName().equals("Zenmuse P1")) {
                    result = true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
        }
        return result;
    }

    /** Zenmuse_H20andT - Check */
    public static boolean checkZenmuseH20andT(Camera camera) {
        // True for the exact display names "Zenmuse H20" or "Zenmuse H20T"; other H20 variants do
        // not match.
        boolean result = false;
        try {
            if (camera != null) {
                if (camera.getDisplayName() != null) {
                    if (camera.getDisplayName().equals("Zenmuse H20") || camera.getDisplayName().equals("Zenmuse H20T")) {
                        result = true;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
        }
        return result;
    }

    /** Zenmuse_H20andT - Check */
    public static boolean checkZenmuseH20andT() {
        // Resolves the normal camera itself, so it can disagree with the one-argument check when
        // the caller holds a different camera.
        boolean result = false;
        try {
            Camera camera = getNormalCamera();
            if (camera != null) {
                if (camera.getDisplayName().equals("Zenmuse H20") || camera.getDisplayName().equals("Zenmuse H20T")) {
                    result = true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
        }
        return result;
    }

    /** Download Mode Set */
    public static void setDownloadMode(Camera camera, final CommonCallbacks.CompletionCallback callback) {
        if (camera != null) {
            // The P1 test uses the product's normal camera, not the camera argument; for a P1 the
            // caller's callback is dropped and enterPlayback receives null.
            if (DjiCamera.checkZenmuseP1()) {
                camera.enterPlayback(null);
            } else {
                // Other cameras pass the caller's callback, which then reports the playback
                // switch.
                camera.enterPlayback(callback);
            }
        }
    }

    /** Download Mode Set */
    public static void setDownloadMode(final CommonCallbacks.CompletionCallback callback) {
        // Same behaviour as the overload above, but it finds the normal camera itself; with no
        // camera nothing is sent and the callback is never invoked.
        Camera camera = getNormalCamera();
        if (camera != null) {
            if (DjiCamera.checkZenmuseP1()) {
                camera.enterPlayback(null);
            } else {
                camera.enterPlayback(callback);
            }
        }
    }

    /** View Mode Set */
    public static void setViewMode(Camera camera, final CommonCallbacks.CompletionCallback callback) {
        if (camera != null) {
            // Leaves playback via exitPlayback; the counterpart of setDownloadMode, and a null
            // camera skips the call and the callback.
            camera.exitPlayback(callback);
        }
    }

    /** View Mode Set */
    public static void setViewMode(final CommonCallbacks.CompletionCallback callback) {
        // Resolves the normal camera; with no product connected the callback is never called.
        Camera camera = getNormalCamera();
        if (camera != null) {
            camera.exitPlayback(callback);
        }
    }
}
