/*
 * Hosts a DXF drawing renderer in a transparent GLES 2.0 surface that is redrawn only on request.
 * Touch gestures become pan, pinch-zoom and tap calls on the renderer. A Communicate callback
 * object lets other code add, remove, select and show points, lines and polylines held in a
 * PolarisUnit. Incoming X/Y coordinates are shifted by the loaded drawing's total-distance offsets
 * (convX/convY) before they are stored, and shifted back (unconvX/unconvY) before selections are
 * reported to the DcCadListener. View offset and scale live in the mPosition field and in the
 * static Environment fields, and touch handlers queue renderer updates onto the GL thread with
 * queueEvent.
 */
package com.quadaro.fisdrone.androdxfglviewer;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.PixelFormat;
import android.graphics.PointF;
import android.opengl.GLSurfaceView;
import android.os.ConditionVariable;
import android.util.Log;
import android.view.MotionEvent;

import com.quadaro.fisdrone.SmartMGApplication;
import com.quadaro.fisdrone.androdxfglviewer.DxfLoader.Vec3;
import com.quadaro.fisdrone.androdxfglviewer.GLObject.TinyLine;
import com.quadaro.fisdrone.androdxfglviewer.GLObject.TinyPoint;
import com.quadaro.fisdrone.androdxfglviewer.GLObject.TinyPolyLine;
import com.quadaro.fisdrone.androdxfglviewer.InterfaceMethod.Communicate;
import com.quadaro.fisdrone.androdxfglviewer.InterfaceMethod.DcCadListener;
import com.quadaro.fisdrone.androdxfglviewer.InterfaceMethod.SenderEvent;
import com.quadaro.fisdrone.androdxfglviewer.InterfaceMethod.ZoomRate;
import com.quadaro.fisdrone.androdxfglviewer.Photo.PhotoInfo;
import com.quadaro.fisdrone.androdxfglviewer.PolarisObject.PolaPoint;
import com.quadaro.fisdrone.androdxfglviewer.PolarisObject.PolaPoly;
import com.quadaro.fisdrone.androdxfglviewer.PolarisObject.PolarisUnit;
import com.quadaro.fisdrone.utility.ConstantValue.ConstantValueBase;
import com.quadaro.fisdrone.utility.Util;
import com.quadaro.fisdrone.view.map.PolarisCADMapBaseFragment;
import com.quadaro.polarisms.R;

import java.util.Random;

import telvonex.quadaro.com.telvonex.DXFPosition;
import java.util.Vector;

/**
 * GL view that turns gestures and Communicate calls into renderer and PolarisUnit updates; it
 * relies on the static Environment fields for the current scale and the visible area.
 */
public class MyGlSurfaceView extends GLSurfaceView {
    private Context mContext = null;
    /**
     * Lets onPause wait on the UI thread until the GL-thread pause work has opened this condition.
     */
    private final ConditionVariable syncObj = new ConditionVariable();

    private float mPreviousX = 0;
    private float mPreviousY = 0;
    /**
     * Lower bound applied to the pinch-zoom scale, so spreading the fingers never drives mScale to
     * zero or below.
     */
    public final float MIN_LIMIT = 0.001f;
    /**
     * Renderer that owns the loaded drawing (mObjDrawing); coordinate conversion and every move
     * operation read through it.
     */
    public final MyGLRenderer mRenderer;
    private final float TOUCH_SCALE_FACTOR = 90.0f / 960;   //회전 각도 설정을 위한.

    // These matrices will be used to scale points of the image
    private Matrix matrix = new Matrix();
    /**
     * Snapshot of matrix taken at gesture start; a pinch resets matrix to it before each
     * postScale, so the scale is applied to the snapshot and not stacked on earlier moves.
     */
    private Matrix savedMatrix = new Matrix();

    // touch mode: 0 = none, 1 = drag, 2 = zoom
    private int mode = 0;


    // these PointF objects are used to record the point(s) the user is touching
    private PointF start = new PointF();
    /**
     * Midpoint of the two fingers when a pinch begins; it serves as the pivot for
     * matrix.postScale.
     */
    private PointF mid = new PointF();
    /**
     * Finger spacing when the pinch began; it is the denominator of the zoom ratio in ACTION_MOVE.
     */
    private float oldDist = 1f;

    /**
     * Angle of the two-finger line in the range 0 to 90 degrees, recorded at each second-finger
     * down.
     */
    private float rotation = 0.0f;
    private float curRot = 0.0f;
    /**
     * Coordinates of both fingers at the second-finger down, stored as x0, x1, y0, y1; cleared on
     * first-finger down and on pointer up.
     */
    private float[] lastEvent = null;

    /**
     * Position units per screen pixel. A drag of dx pixels moves the offset by dx * mScale, so a
     * larger value means a wider view.
     */
    private float mScale = Environment.mScale;
    /**
     * Scale at the start of the current pinch; the new scale is computed from it so each move is
     * relative to the gesture start.
     */
    private float mOldScale = 4.0f;

    /**
     * Holds every point, line, polyline, marker, guide line and calc line added through this view.
     */
    public PolarisUnit pUnit = null;

    /**
     * Current view offset. It is handed to the renderer by setMove and mirrored into Environment
     * by calcCurrentPosAndDrawRect.
     */
    private DXFPosition mPosition = new DXFPosition();

    /**
     * Needs an Activity context, because it is cast for the renderer and for toasts. The
     * DcCadListener is taken from the application's CAD base fragment when one exists, and stays
     * null otherwise.
     */
    public MyGlSurfaceView(Context context) {
        super(context);

        mContext = context;
        mRenderer = new MyGLRenderer((Activity)context);

        PolarisCADMapBaseFragment tempfrag = ((SmartMGApplication)mContext.getApplicationContext()).getCadBaseFragment();
        if(tempfrag !=null) {
            this.dcCadListener = tempfrag.getDcCadListener();
        }


        // Must run in the constructor so getCommunicate never returns null once the view exists.
        setCommnunicate();

        pUnit = new PolarisUnit();

        // GLSurfaceView requires the client version and config chooser to be set before
        // setRenderer, and the render mode after it. The config is 8-bit RGBA with a 16-bit depth
        // buffer and no stencil.
        setEGLContextClientVersion(2);
        setEGLConfigChooser(8, 8, 8, 8, 16, 0); // with PixelFormat.TRANSPARENT
        setRenderer(mRenderer);
        // With when-dirty rendering nothing is redrawn until requestRender is called, which is why
        // almost every mutation below ends with it.
        setRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY);

        // Makes the surface translucent, using the 8-bit alpha channel chosen above, so content
        // behind the view can show through.
        getHolder().setFormat(PixelFormat.TRANSPARENT);

    }

    /**
     * Created by setCommnunicate from the constructor and exposed through getCommunicate.
     */
    private Communicate communicate = null;

    public Communicate getCommunicate() {
        return communicate;
    }

    /**
     * Builds the Communicate adapter. Coordinate entry points convert X/Y through convX/convY and
     * Z through convZ, then forward to the matching action_gl_ method. Every int-returning method
     * returns 1 whatever the action reports, and most of them request a render.
     */
    private void setCommnunicate() {
        communicate = new Communicate() {
            @Override
            public int gl_movePositionANDZoom(float x, float y, float zoom) {
                float x1 = convX(x);
                float y1 = convY(y);
                action_gl_movePositionANDZoom(x1, y1, zoom);
                return 1;
            }

            @Override
            public int gl_movePositionANDZoom(float x, float y, int askmScale) {
                float x1 = convX(x);
                float y1 = convY(y);
                action_gl_movePositionANDZoom(x1, y1, askmScale);
                return 1;
            }

            @Override
            public int gl_zoomFit() {
                action_gl_zoomFit();
                return 1;
            }

            @Override
            public int gl_moveCenter() {
                action_gl_moveCenter();
                return 1;
            }

            @Override
            public int gl_drawCurGPSPosMarker(float x, float y) {
                float x1 = convX(x);
                float y1 = convY(y);
                action_gl_drawCurGPSPosMarker(x1, y1);

                return 1;
            }

            @Override
            public int gl_selectPoint(int dataType, int index) {
                action_gl_selectPoint(dataType, index);
                requestRender();
                return 1;
            }

            // Plain points are placed at Z 0 whatever their source, because convZ(0) is passed.
            @Override
            public int gl_drawPoint(int dataType, float cx, float cy, String name, String code, String layer_name, int color, int index) {
                float x = convX(cx);
                float y = convY(cy);
                float z = convZ(0);
                Vec3 pos = new Vec3(x, y, z);
                action_gl_drawPoint(dataType, pos, name, code, layer_name, color, index);
                requestRender();

                return 1;
            }

            // Takes the same path as gl_drawPoint; the reference-point distinction survives only
            // through dataType.
            @Override
            public int gl_drawRefPoint(int dataType, float cx, float cy, String name, String code, String layer_name, int color, int index) {
                float x = convX(cx);
                float y = convY(cy);
                float z = convZ(0);
                Vec3 pos = new Vec3(x, y, z);
                action_gl_drawPoint(dataType, pos, name, code, layer_name, color, index);
                requestRender();

                return 1;
            }

            // Same path as gl_drawPoint; calibration points differ only by dataType.
            @Override
            public int gl_drawCalibrationPoint(int dataType, float cx, float cy, String name, String code, String layer_name, int color, int index) {
                float x = convX(cx);
                float y = convY(cy);
                float z = convZ(0);
                Vec3 pos = new Vec3(x, y, z);
                action_gl_drawPoint(dataType, pos, name, code, layer_name, color, index);
                requestRender();

                return 1;
            }

            // Unlike gl_drawPoint, this one keeps the caller's Z (cz).
            @Override
            public int gl_drawCSPoint(int dataType, float cx, float cy, float cz, String name, String code, String layer_name, int color, int index) {
                float x = convX(cx);
                float y = convY(cy);
                float z = convZ(cz);
                Vec3 pos = new Vec3(x, y, z);
                action_gl_drawPoint(dataType, pos, name, code, layer_name, color, index);
                requestRender();

                return 1;
            }

            // DAA points go to a separate PolarisUnit store (addDaaPointOne), so
            // gl_removeDaaPointAll clears them apart from ordinary points.
            @Override
            public int gl_drawDaaPoint(int dataType, float cx, float cy, float cz, String name, String code, String layer_name, int color, int index) {
                float x = convX(cx);
                float y = convY(cy);
                float z = convZ(cz);
                Vec3 pos = new Vec3(x, y, z);
                action_gl_drawDaaPoint(dataType, pos, name, code, layer_name, color, index);
                requestRender();

                return 1;
            }

            @Override
            public int gl_drawTsPoint(int dataType, float cx, float cy, float cz, String name, String code, String layer_name, int color, int index) {
                float x = convX(cx);
                float y = convY(cy);
                float z = convZ(cz);
                Vec3 pos = new Vec3(x, y, z);
                action_gl_drawPoint(dataType, pos, name, code, layer_name, color, index);
                requestRender();

                return 1;
            }

            // Text entries are stored through addPolaPointOneNo, not as ordinary points.
            @Override
            public int gl_drawText(int dataType, float c_x, float c_y, String name, String code, String layer_name, int color, int index) {
                float x = convX(c_x);
                float y = convY(c_y);
                float z = convZ(0);
                Vec3 pos = new Vec3(x, y, z);
                action_gl_drawText(dataType, pos, name, code, layer_name, color, index);
                requestRender();

                return 1;
            }

            @Override
            public int gl_removePointAll() {
                action_gl_removePointAll();
                requestRender();

                return 1;
            }

            // This overload removes only points of the given dataType and, unlike the no-argument
            // version, does not request a render.
            @Override
            public int gl_removePointAll(int dataType) {
                action_gl_removePointAll(dataType);
                return 1;
            }


            @Override
            public int gl_removePointOne(int index) {
                action_gl_removePointOne(index);
                requestRender();
                return 1;
            }

            @Override
            public int gl_selectLine(int dataType, int index) {
                action_gl_selectLine(dataType, index);
                requestRender();
                return 1;
            }

            // Both endpoints are converted independently and placed at Z 0.
            @Override
            public int gl_drawLine(int dataType, float sc_x, float sc_y, float ec_x, float ec_y, String name, String code, String layer_name, int color, int index) {
                Vec3 vecStart = new Vec3(convX(sc_x), convY(sc_y), convZ(0));
                Vec3 vecEnd  = new Vec3(convX(ec_x), convY(ec_y), convZ(0));

                action_gl_drawLine(dataType, vecStart, vecEnd, name, code, layer_name, color, index);
                requestRender();
                return 1;
            }

            @Override
            public int gl_drawCSLine(int dataType, float sc_x, float sc_y, float ec_x, float ec_y, String name, String code, String layer_name, int color, int index) {
                Vec3 vecStart = new Vec3(convX(sc_x), convY(sc_y), convZ(0));
                Vec3 vecEnd  = new Vec3(convX(ec_x), convY(ec_y), convZ(0));

                action_gl_drawLine(dataType, vecStart, vecEnd, name, code, layer_name, color, index);
                requestRender();
                return 1;
            }

            // DAA lines are kept apart from ordinary lines, so gl_removeLineAll leaves them and
            // gl_removeDaaLineAll clears them.
            @Override
            public int gl_drawDaaLine(int dataType, float scx, float scy, float ecx, float ecy, String name, String code, String layer_name, int color, int index) {
                float sc_x = convX(scx);
                float sc_y = convY(scy);
                float ec_x = convX(ecx);
                float ec_y = convY(ecy);
                float z = convZ(0);
                Vec3 vecStart = new Vec3(sc_x, sc_y, z);
                Vec3 vecEnd  = new Vec3(ec_x, ec_y, z);
                action_gl_drawDaaLine(dataType, vecStart, vecEnd, name, code, layer_name, color, index);
                requestRender();
                return 1;
            }

            // The polyline arrives unconverted; action_gl_drawPolyLine applies convX/convY/convZ
            // to each vertex.
            @Override
            public int gl_drawPolyLine(int dataType, PolaPoly poly, String name, String code, String layer_name, int color, int index) {
                action_gl_drawPolyLine(dataType, poly, name, code, layer_name, color, index);
                requestRender();
                return 1;
            }

            // Only flips visibility; no render is requested, so the change shows at the next
            // redraw.
            @Override
            public int gl_setPolyLineShow(boolean flag) {
                action_gl_setPolyLineShow(flag);
                return 1;
            }

            @Override
            public int gl_setPointShow(int pointIndex, boolean flag) {
                action_gl_setPointShow(pointIndex, flag);
                return 1;
            }

            @Override
            public int gl_removeLineAll() {
                action_gl_removeLineAll();
                requestRender();
                return 1;
            }

            @Override
            public int gl_removeLineAll(int dataType) {
                action_gl_removeLineAll(dataType);
                requestRender();
                return 1;
            }

            @Override
            public int gl_removeDaaLineAll() {
                action_gl_removeDaaLineAll();
                requestRender();
                return 1;
            }

            @Override
            public int gl_removeDaaPointAll() {
                action_gl_removeDaaPointAll();
                requestRender();
                return 1;
            }

            @Override
            public int gl_removeLineOne(int index) {
                action_gl_removeLineOne(index);
                requestRender();
                return 1;
            }

            // Clears the current selection in the renderer, not in PolarisUnit.
            @Override
            public int gl_deselectObject() {
                //선택모드 해제
                SetModeScreenClear();
                requestRender();
                return 1;
            }

            @Override
            public int gl_setMarkerShow(boolean flag) {
                action_gl_setMarkerShow(flag);
                requestRender();
                return 1;
            }

            // Converts both endpoints before storing them in the shared GuideLine.
            @Override
            public int gl_drawGuideLine(float start_x, float start_y, float end_x, float end_y, boolean flag) {
                action_gl_drawGuideLine(convX(start_x), convY(start_y), convX(end_x), convY(end_y), flag);
                requestRender();
                return 1;
            }

            @Override
            public int gl_setGuideLineShow(boolean flag) {
                action_gl_setGuideLineShow(flag);
                requestRender();
                return 1;
            }

            @Override
            public int gl_drawCalcLine(float start_x, float start_y, float end_x, float end_y, boolean flag) {
                action_gl_drawCalcLine(convX(start_x), convY(start_y), convX(end_x), convY(end_y), flag);
                requestRender();
                return 1;
            }

            @Override
            public int gl_setCalcLineShow(boolean flag) {
                action_gl_setCalcLineShow(flag);
                requestRender();
                return 1;
            }

            @Override
            public int gl_setTempPointShow(boolean flag) {
                action_gl_setTempPointShow(flag);
                requestRender();
                return 1;
            }

            // Centres the view on a random vertex of the loaded drawing at a fixed 100-metre zoom.
            // Any missing drawing, list or field ends the call silently.
            @Override
            public void gl_moveRandomPoint() {
                try {
                    if(mRenderer == null || mRenderer.mObjDrawing == null) return;
                    DXFFileDrawing dxfFileDrawing = mRenderer.mObjDrawing.getDxfFileDrawing();
                    if(dxfFileDrawing == null) return;
                    Vector<TinyPoint> PointList;
                    Vector<TinyLine> LineList;
                    Vector<TinyPolyLine> PolyLineList;
                    try {
                        PointList = dxfFileDrawing.mPoint.PointList;
                        LineList = dxfFileDrawing.mLine.LineList;
                        PolyLineList = dxfFileDrawing.mPolyLine.PolyLineList;
                        if(PointList == null || LineList == null || PolyLineList == null) return;
                    } catch (Exception e) {
                        return;
                    }

                    try {
                        int ptSize = PointList.size();
                        int polySize = LineList.size();
                        int plSize = PolyLineList.size();
                        // One draw spans points, then lines, then polylines. With 3 points, 2
                        // lines and 4 polylines, nextInt(9) maps 0-2 to points, 3-4 to lines
                        // (index minus 3) and 5-8 to polylines (index minus 5). If all lists are
                        // empty, nextInt(0) throws and the catch below prints it.
                        int randomIndex = new Random().nextInt(ptSize + polySize + plSize);

                        Vec3 mVec = null;
                        if (randomIndex < ptSize) {
                            //포인트 랜덤
                            TinyPoint point = PointList.get(randomIndex);
                            if (point != null) {
                                mVec = point.GetVertsPoint();
                            }
                        } else if (randomIndex < ptSize + polySize) {
                            //라인 랜덤
                            TinyLine randomLine = LineList.get(randomIndex - ptSize);
                            if(randomLine != null) {
                                //라인의 시작 혹은 끝 중 랜덤한 한 점을 뽑는다.
                                int sORe = new Random().nextInt(2);
                                if(sORe == 0) {
                                    mVec = randomLine.l_start;
                                }else{
                                    mVec = randomLine.l_end;
                                }
                            }
                        } else if (randomIndex < ptSize + polySize + plSize) {
                            //폴리라인 랜덤
                            TinyPolyLine randomPolyLine = PolyLineList.get(randomIndex - ptSize - polySize);
                            if(randomPolyLine != null) {
                                // A polyline with no vertices makes nextInt(0) throw, which the
                                // enclosing catch prints.
                                int vertSize = randomPolyLine.getPointCount();
                                //랜덤한 좌표의 꼭지점을 뽑는다.
                                int randomPosition = new Random().nextInt(vertSize);
                                mVec = randomPolyLine.getPoint(randomPosition);
                            }
                        }

                        if (mVec != null) {
                            //미터당 스케일값이 100/1 값으로 한다.
                            float meterScale = Environment.mScale = Environment.calcMeterToZoom(100);
                            //위치 업데이트
                            action_gl_movePositionANDZoom((float)mVec.x, (float)mVec.y, meterScale);
                            displayScreenZoomRate(Environment.mScale);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        };
    }

    /**
     * Pauses the GL thread, then runs the renderer's pause work on it and blocks the UI thread
     * until that work is done. close() must come before queueEvent, or a condition left open
     * earlier would let block() return at once. The wait has no timeout and this class never opens
     * syncObj, so it ends only when the renderer side opens it.
     */
    @Override
    public void onPause() {
        super.onPause();
        syncObj.close();
        queueEvent(new Runnable() {
            public void run() {
                mRenderer.onViewPause(syncObj);
            }
        });
        syncObj.block();
    }

    /**
     * Time of the last first-finger down; ACTION_UP measures the press duration from it to tell
     * taps from drags.
     */
    long actionStartTime = 0;
    long actionEndTime = 0;

    /**
     * Single-finger drags pan, two-finger spreads zoom, and a press shorter than 120 ms is a tap.
     * Renderer work is queued to the GL thread, and every event is consumed by returning true.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();

        // ACTION_MASK strips the pointer-index bits, so second-finger down/up events match the
        // POINTER cases.
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                savedMatrix.set(matrix);
                start.set(event.getX(), event.getY());
                mode = 1;
                lastEvent = null;
                // Refreshes the drag factor from the global scale, which Communicate calls may
                // have changed since the last gesture.
                mScale = Environment.mScale;

                actionStartTime = System.currentTimeMillis();
                break;

            case MotionEvent.ACTION_POINTER_DOWN:
                oldDist = spacing(event);

                // Zoom mode starts only when the fingers are more than 10 px apart, so a near-zero
                // oldDist cannot blow up the zoom ratio.
                if (oldDist > 10f) {
                    savedMatrix.set(matrix);
                    midPoint(mid, event);
                    mode = 2;
                    mOldScale = Environment.mScale;
                }
                lastEvent = new float[4];
                lastEvent[0] = event.getX(0);
                lastEvent[1] = event.getX(1);
                lastEvent[2] = event.getY(0);
                lastEvent[3] = event.getY(1);
                // The rotation is recorded even when the spacing check fails and mode stays as it
                // was.
                rotation = getRotation(event);

                break;

            case MotionEvent.ACTION_MOVE:

                if (mode == 1) {
                    // start is reset after each move, so dx/dy are increments. Moving 10 px right
                    // at mScale 0.35 adds 3.5 to x1. Y is subtracted because screen Y grows
                    // downward.
                    float dx = event.getX() - start.x;
                    float dy = event.getY() - start.y;

                    mPosition.x1 += dx * mScale;       //줌레벨에 따른 위치 보정.
                    mPosition.y1 -= dy * mScale;
                    mPosition.z1 = 0.0;

                    // The runnable reads the mPosition and mScale fields when it runs on the GL
                    // thread, not their values at queue time.
                    queueEvent(new Runnable() {
                        public void run() {
                            mRenderer.setMove(mPosition);
                            calcCurrentPosAndDrawRect(mPosition, mScale);
                            requestRender();
                        }
                    });
                    start.set(event.getX(), event.getY());
                    matrix.postTranslate(dx, dy);
                } else if (mode == 2) {
                    float newDist = spacing(event);
                    // Moves that leave the fingers 20 px apart or less are ignored.
                    if (newDist > 20f) {  //최소 움직임값을 설정.
                        matrix.set(savedMatrix);
                        // The scale is inversely proportional to the spread. With mOldScale 1.4,
                        // oldDist 200 and newDist 400, mScale becomes 0.7 (zoom in); closing to
                        // 100 gives 2.8 (zoom out).
                        mScale = mOldScale * (1.0f / (newDist / oldDist));
                        if (MIN_LIMIT > mScale) mScale = MIN_LIMIT;
                        matrix.postScale(mScale, mScale, mid.x, mid.y);

                        // The zoom label is updated on the UI thread, while Environment.mScale is
                        // written later on the GL thread.
                        displayScreenZoomRate(mScale);
                        queueEvent(new Runnable() {
                            public void run() {
                                Environment.mScale = mScale;
                                calcCurrentPosAndDrawRect(mPosition, mScale);
                                requestRender();
                            }
                        });
                    }

                }
                break;


            case MotionEvent.ACTION_UP:
                actionEndTime = System.currentTimeMillis();
                long interval = actionEndTime - actionStartTime;
                // Only presses lasting under 120 ms since ACTION_DOWN are hit-tested, so a drag
                // that ends does not select anything. x and y are the lift-off coordinates
                // captured by the runnable.
                if(interval < 120) {
                    queueEvent(new Runnable() {
                        public void run() {
                            mRenderer.touchEvent(x, y);
                            Log.d("DXFGL"," #### 캡쳐 TOUCH X, Y : " + x + " / " + y);
                            requestRender();
                        }
                    });
                }
                break;
            case MotionEvent.ACTION_POINTER_UP:

                // Keeping the final pinch scale makes the next pinch continue from it instead of
                // jumping back.
                if (mode == 2) {
                    mOldScale = mScale;
                }

                Log.d("DXFGLVIEW","####  mSCALE :" + mScale);
                // With mode 0, moves by the finger still down neither pan nor zoom until a new
                // ACTION_DOWN.
                mode = 0;
                lastEvent = null;
                break;
        }

        mPreviousX = x;
        mPreviousY = y;
        return true;
    }


    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    /**
     * Determine the space between the first two fingers
     */
    private float spacing(MotionEvent event) {
        float x = event.getX(0) - event.getX(1);
        float y = event.getY(0) - event.getY(1);
        return (float) Math.sqrt(x * x + y * y);
    }

    /**
     * Writes the two-finger midpoint into the given PointF instead of allocating one.
     */
    private void midPoint(PointF point, MotionEvent event) {
        float x = event.getX(0) + event.getX(1);
        float y = event.getY(0) + event.getY(1);
        point.set(x / 2, y / 2);
    }

    /**
     * Calculate the degree to be rotated by.
     *
     * @param event
     * @return Degrees
     */
    public static float getRotation(MotionEvent event) {
        double delta_x = (event.getX(0) - event.getX(1));
        double delta_y = (event.getY(0) - event.getY(1));
        double radians = Math.atan2(Math.abs(delta_y), Math.abs(delta_x));
        return (float) Math.toDegrees(radians);
    }

    /**
     * Widens the folded 0-90 angle to 0-360 by the signs of the deltas; the variable holds degrees
     * after toDegrees. dx = 30, dy = -30 stays 45; dx = -30, dy = -30 gives 135; dx = -30, dy = 30
     * gives 225; dx = 30, dy = 30 gives 315. Both deltas zero match no branch and return 0.
     */
    public static float getRotation360(MotionEvent event) {
        double delta_x = (event.getX(0) - event.getX(1));
        double delta_y = (event.getY(0) - event.getY(1));

        double radians = Math.atan2(Math.abs(delta_y), Math.abs(delta_x));
        radians = Math.toDegrees(radians);
        if (delta_x > 0 && delta_y == 0) {

        } else if (delta_x > 0 && delta_y < 0) {
        } else if (delta_x == 0 && delta_y < 0 || delta_x < 0 && delta_y < 0) {
            radians = 180.0 - radians;
        } else if (delta_x < 0 && delta_y == 0 || delta_x < 0 && delta_y > 0) {
            radians = 180.0 + radians;
        } else if (delta_x == 0 && delta_y > 0 || delta_x > 0 && delta_y > 0) {
            radians = 360.0 - radians;
        }
        return (float) radians;
    }

    /**
     * Same sign cases as getRotation360, returning quadrant 1-4. Both deltas zero match no branch
     * and keep the default 1.
     */
    public static int getSquare(MotionEvent event) {
        double delta_x = (event.getX(0) - event.getX(1));
        double delta_y = (event.getY(0) - event.getY(1));
        int square = 1;
        if (delta_x > 0 && delta_y == 0) {
            square = 1;
        } else if (delta_x > 0 && delta_y < 0) {
            square = 1;
        } else if (delta_x == 0 && delta_y < 0 || delta_x < 0 && delta_y < 0) {
            square = 2;
        } else if (delta_x < 0 && delta_y == 0 || delta_x < 0 && delta_y > 0) {
            square = 3;
        } else if (delta_x == 0 && delta_y > 0 || delta_x > 0 && delta_y > 0) {
            square = 4;
        }
        return square;
    }


    /**
     * Centres the view on the drawing's boundary centre, or on the origin when the drawing's
     * mCenterToOriginFlag is set or the drawing cannot be read.
     */
    public void setCenterMove() {

        mPosition.x1 = 0.0;
        mPosition.y1 = 0.0;
        mPosition.z1 = 0.0;

        try {
            DXFFileDrawing dxfFileDrawing = mRenderer.mObjDrawing.getDxfFileDrawing();

            if (dxfFileDrawing != null) {
                if (dxfFileDrawing.mCenterToOriginFlag == false) {
                    mPosition.x1 = dxfFileDrawing.getBoundaryCenterX();
                    mPosition.y1 = dxfFileDrawing.getBoundaryCenterY();
                    mPosition.z1 = 0.0;
                } else {
                    mPosition.x1 = 0.0;
                    mPosition.y1 = 0.0;
                    mPosition.z1 = 0.0;
                }
            }
        } catch (Exception ex) {
        }

        try {
            // The literal -1 is an int, so the int overload runs; -1 matches no preset level and
            // the current Environment.mScale is kept. If the call throws, the fallback updates
            // position and renderer directly at mGoodScale.
            action_gl_movePositionANDZoom((float) mPosition.x1, (float) mPosition.y1, -1);
        } catch (Exception ex) {
            calcCurrentPosAndDrawRect(mPosition, Environment.mGoodScale);
            mRenderer.setMove(mPosition);
        }

        displayScreenZoomRate(Environment.mScale);
    }

    public void DxfFileOpen(String path, String fileName) {
        mRenderer.DxfFileOpen(path, fileName);
    }

    public int SetCurrentPosition(double x, double y, double z) {
        mRenderer.SetCurrentPosition(x, y, z);
        return 1;
    }

    /**
     * Narrows the coordinates to float before the renderer converts screen to world position.
     */
    public Vec3 getCurScreenPosToWorldPos(double x, double y, double z) {
        return mRenderer.getCurScreenPosToWorldPos((float) x, (float) y, (float) z);
    }

    /**
     * Sets a global flag read elsewhere; always reports true.
     */
    public boolean setEditableMode(boolean editable_flag) {
        Environment.editable_flag = editable_flag;
        return true;
    }

    /**
     * Stores the negation of the point to be centred as the view offset: centring on (120, -40)
     * stores (-120, 40). Z is ignored, the current mScale is reused, and setMove runs on the
     * calling thread rather than being queued.
     */
    public int SetGpsPosToMoveScreenCenter(double x, double y, double z) {// DXF 위치를 GPS 위치로 이동한다.
        DXFPosition position = new DXFPosition();
        position.x1 = -(float) x; //gps x ,y 받아옴
        position.y1 = -(float) y;
        position.z1 = 0;

        mRenderer.setMove(position);
        calcCurrentPosAndDrawRect(position, mScale);
        return 1;
    }

    /**
     * Same as the overload above, but with an explicit scale. Only this view's mScale takes it;
     * Environment.mScale is left unchanged.
     */
    public int SetGpsPosToMoveScreenCenter(double x, double y, double z, float askmScale) {// DXF 위치를 GPS 위치로 이동한다.
        DXFPosition position = new DXFPosition();
        position.x1 = -(float) x; //gps x ,y 받아옴
        position.y1 = -(float) y;
        position.z1 = 0;

        mRenderer.setMove(position);
        calcCurrentPosAndDrawRect(position, askmScale);
        return 1;
    }

    private void SetMarkerPosition(float x, float y, float z) {
        mRenderer.SetMarkerPosition(x, y, z);
    }

    public int SetModeScreenClear() {
        mRenderer.initializeSelectObject();
        return 1;
    }

    /**
     * Copies X/Y (not Z) into mPosition and publishes the offset and the visible-area corners to
     * Environment. Each corner is model corner * scale - offset: TOPX -540 at scale 0.35 with
     * offset -120 gives -189 + 120 = -69. A null scale would fail on unboxing.
     */
    public void calcCurrentPosAndDrawRect(DXFPosition position,  Float scale ) {
        mScale = scale;
        this.mPosition.x1 = position.x1;
        this.mPosition.y1 = position.y1;
        Environment.SCREEN_MODEL_CURX = (float) position.x1;    //월드 위치  (월드좌표는 스크린에 *줌레벨을 안해 준것을 기준)
        Environment.SCREEN_MODEL_CURY = (float) position.y1;

        Environment.SCREEN_MODEL_REALTOPX = (float) (Environment.SCREEN_MODEL_TOPX * mScale - position.x1);
        Environment.SCREEN_MODEL_REALTOPY = (float) (Environment.SCREEN_MODEL_TOPY * mScale - position.y1);
        Environment.SCREEN_MODEL_REALBOTTOMX = (float) (Environment.SCREEN_MODEL_BOTTOMX * mScale - position.x1);
        Environment.SCREEN_MODEL_REALBOTTOMY = (float) (Environment.SCREEN_MODEL_BOTTOMY * mScale - position.y1);
    }

    /**
     * Converts the scale to metres with Environment.calcZoomToMeter, formats it to two decimals
     * with the metre unit string, and sends it as EVENT_CHANGE_ZOOM_RATE. Nothing is sent while no
     * listener is set.
     */
    public void displayScreenZoomRate(float scale) {

        String metter_string = Util.AppPointDecimalString(Environment.calcZoomToMeter(scale), 2) + ConstantValueBase.getString(R.string.unit_m);

        if(dcCadListener!=null){
            ZoomRate zoomRate = new ZoomRate();
            zoomRate.setZoomRate(metter_string);
            SenderEvent senderEvent = new SenderEvent();
            senderEvent.setSenderEventObject(zoomRate);
            senderEvent.setEventCode(SenderEvent.EVENT_CHANGE_ZOOM_RATE);
            dcCadListener.eventListener(senderEvent);
        }
    }

    /**
     * Set once in the constructor; every event send below checks it for null first.
     */
    DcCadListener dcCadListener = null;

    /**
     * Expects X/Y already shifted by convX/convY. A scale of zero or less keeps the current
     * Environment.mScale. Without a loaded drawing nothing moves and a toast is shown, which needs
     * mContext to be an Activity.
     */
    public int action_gl_movePositionANDZoom(float x, float y, float askmScale){

        float newAskmScale = 0.0f;
        if(askmScale <= 0.0f){
            newAskmScale = Environment.mScale;
        }else{
            newAskmScale = askmScale;
        }

        if(mRenderer.mObjDrawing.getDxfFileDrawing()!=null){
            SetGpsPosToMoveScreenCenter(x, y, 0, newAskmScale);
            requestRender();
        }else {
            Util.showToast((Activity)mContext, R.string.no_selected_a_drawing_file);
        }
        return 1;
    }

    /**
     * Levels 0-14 map to preset scales, and from level 4 (0.35) upward each level doubles the
     * previous one. Any other value, such as -1 from setCenterMove, keeps Environment.mScale.
     */
    public int action_gl_movePositionANDZoom(float x, float y, int askmScale){

        float newAskmScale = Environment.mScale;

        switch(askmScale){
            case 0:
                newAskmScale = 0.035f;
                break;
            case 1:
                newAskmScale = 0.07f;
                break;
            case 2:
                newAskmScale = 0.105f;
                break;
            case 3:
                newAskmScale = 0.175f;
                break;
            case 4:
                newAskmScale = 0.35f;
                break;
            case 5:
                newAskmScale = 0.7f;
                break;
            case 6:
                newAskmScale = 1.4f;
                break;
            case 7:
                newAskmScale = 2.8f;
                break;
            case 8:
                newAskmScale = 5.6f;
                break;
            case 9:
                newAskmScale = 11.2f;
                break;
            case 10:
                newAskmScale = 22.4f;
                break;
            case 11:
                newAskmScale = 44.8f;
                break;
            case 12:
                newAskmScale = 89.6f;
                break;
            case 13:
                newAskmScale = 179.2f;
                break;
            case 14:
                newAskmScale = 358.4f;
                break;
        }

        if(mRenderer.mObjDrawing.getDxfFileDrawing()!=null){
            SetGpsPosToMoveScreenCenter(x, y, 0, newAskmScale);
            requestRender();
        }else {
            Util.showToast((Activity)mContext, R.string.no_selected_a_drawing_file);
        }
        return 1;
    }

    public int action_gl_moveCenter(){
        if(mRenderer.mObjDrawing.getDxfFileDrawing()!=null){
            setCenterMove();
            requestRender();
        }else {
            Util.showToast((Activity)mContext, R.string.no_selected_a_drawing_file);
        }
        return 1;
    }

    /**
     * Resets the global scale to mGoodScale before setCenterMove, whose int-overload call with -1
     * then reuses that value.
     */
    public int action_gl_zoomFit(){
        if(mRenderer.mObjDrawing.getDxfFileDrawing()!=null){
            Environment.mScale = Environment.mGoodScale;
            setCenterMove();
            requestRender();
        }else {
            Util.showToast((Activity)mContext, R.string.no_selected_a_drawing_file);
        }
        return 1;
    }

    /**
     * X/Y are expected already converted; the Communicate wrapper does that.
     */
    public int action_gl_drawCurGPSPosMarker(float x, float y) {
        SetMarkerPosition(x, y, 0);
        requestRender();
        return 1;
    }

    /**
     * dataType is ignored; the result is whatever PolarisUnit returns for the id.
     */
    public int action_gl_selectPoint(int dataType, int id){
        return pUnit.setSelectPolaPointOne(id);
    }

    public boolean action_gl_drawPoint(int dataType, Vec3 pos, String name, String code, String layer_name, int color, int id) {
        return pUnit.addPolaPointOne(pos, dataType, color, name, code, layer_name, id);
    }

    public boolean action_gl_drawDaaPoint(int dataType, Vec3 pos, String name, String code, String layer_name, int color, int id) {
        return pUnit.addDaaPointOne(pos, dataType, color, name, code, layer_name, id);
    }

    public boolean action_gl_drawText(int dataType, Vec3 pos, String name, String code, String layer_name, int color, int id) {
        return pUnit.addPolaPointOneNo(pos, dataType, color, name, code, layer_name, id);
    }

    /**
     * Removal methods are synchronized on this view instance, so they never run concurrently with
     * each other.
     */
    public synchronized boolean action_gl_removePointAll(){
        return pUnit.delPolaPointAll();
    }
    public synchronized boolean action_gl_removePointAll(int dataType){
        return pUnit.delPolaPointDataType( dataType);
    }

    public synchronized boolean action_gl_removePointOne(int id){
        return pUnit.delPolaPointOne(id);
    }

    public int action_gl_selectLine(int dataType, int id){
        return pUnit.setSelectPolaLineOne(id);
    }

    public boolean action_gl_drawLine(int dataType, Vec3 pos_start, Vec3 pos_end, String name, String code, String layer_name, int color, int id) {
        return pUnit.addPolaLineOne(pos_start, pos_end, dataType, color, name, code, layer_name, id);
    }

    public boolean action_gl_drawDaaLine(int dataType, Vec3 pos_start, Vec3 pos_end, String name, String code, String layer_name, int color, int id) {
        return pUnit.addDaaLineOne(pos_start, pos_end, dataType, color, name, code, layer_name, id);
    }

    /**
     * Builds a new PolaPoly with each vertex shifted by convX/convY/convZ, leaving the caller's
     * polyline untouched. With offsets (900, 400), a vertex at (1000, 500) is stored as (100,
     * 100).
     */
    public boolean action_gl_drawPolyLine(int dataType, PolaPoly polyLine, String name, String code, String layer_name, int color, int id) {


        PolaPoly tempPoly = new PolaPoly();
        for(int i = 0; i < polyLine.getVertiesSize(); i++) {
            float x1 = (float)polyLine.getPoint(i).x;
            float y1 = (float)polyLine.getPoint(i).y;
            float z1 = (float)polyLine.getPoint(i).z;
            float x2 = convX(x1);
            float y2 = convY(y1);
            float z2 = convZ(z1);
            tempPoly.setVerties(x2, y2, z2);
        }

        return pUnit.addPolaPolyLineOne(tempPoly, dataType, color, name, code, layer_name, id);
    }

    public boolean action_gl_setPolyLineShow(boolean flag) {
        return pUnit.setPolaPolyVisible(flag);
    }

    public boolean action_gl_setPointShow(int pointIndex, boolean flag) {
        return pUnit.setPointVisible(pointIndex, flag);
    }

    public synchronized boolean action_gl_removeLineAll(){
        return pUnit.delPolaLineAll();
    }

    public synchronized boolean action_gl_removeLineAll(int dataType){
        return pUnit.delPolaLineDataType(dataType);
    }

    public synchronized boolean action_gl_removeLineOne(int id){
        return pUnit.delPolaLineOne(id);
    }

    public synchronized boolean action_gl_removeDaaLineAll(){
        return pUnit.delDaaLineAll();
    }

    public synchronized boolean action_gl_removeDaaPointAll(){
        return pUnit.delDaaPointAll();
    }

    /**
     * Hit-tests stored points inside a square around the world point (x, y) whose half-width grows
     * with zoom. Top is y + r because world Y increases upward. On a hit, the point is selected
     * and a copy is reported. The returned point keeps shifted coordinates, and null means nothing
     * was hit.
     */
    public PolaPoint polarisSelectPoint(float x, float y) {
        float size = Environment.OBJECT_SNAP_SIZE;
        float touchLeft = x - calcRadiusFixRate(size);
        float touchTop = y + calcRadiusFixRate(size);
        float touchRight = x + calcRadiusFixRate(size);
        float touchBottom = y - calcRadiusFixRate(size);


        PolaPoint pp = pUnit.getPolaPointOneRect(touchLeft, touchTop, touchRight, touchBottom);

        if (pp != null) {
            pUnit.setSelectPolaPointOne(pp.getIndex());

            if(dcCadListener!=null){
                // A copy is sent so the stored point keeps its shifted position while the listener
                // receives the original drawing coordinates.
                PolaPoint pp_tmp = new PolaPoint();
                pp_tmp.setDataType(pp.getDataType());
                pp_tmp.setColor(pp.getColor());
                pp_tmp.setName(pp.getName());
                pp_tmp.setCode(pp.getCode());
                pp_tmp.setLayer_Name(pp.getLayer_Name());
                pp_tmp.setSelected(pp.isSelected());
                pp_tmp.setIndex(pp.getIndex());
                pp_tmp.setTextOnly(pp.isTextOnly());


                double x_tmp = unconvX(pp.getCurPos().x);
                double y_tmp = unconvY(pp.getCurPos().y);
                double z_tmp = unconvZ(pp.getCurPos().z);

                pp_tmp.setCurPos(new Vec3(x_tmp, y_tmp, z_tmp));

                SenderEvent senderEvent = new SenderEvent();
                senderEvent.setEventCode(SenderEvent.EVENT_SELECT_POSKER);
                senderEvent.setSenderEventObject(pp_tmp);
                dcCadListener.eventListener(senderEvent);
            }
        }

        return pp;
    }

    /**
     * Reports an arbitrary tapped world position as EVENT_CLICK_TEMP_POSITION, with only its
     * unshifted coordinates set; Z is 0.
     */
    public void polarisTempPoint(float x, float y) {

        if(dcCadListener!=null){
            PolaPoint pp_tmp = new PolaPoint();

            double x_tmp = unconvX(x);
            double y_tmp = unconvY(y);
            double z_tmp = unconvZ(0.0);

            pp_tmp.setCurPos(new Vec3(x_tmp, y_tmp, z_tmp));

            SenderEvent senderEvent = new SenderEvent();
            senderEvent.setEventCode(SenderEvent.EVENT_CLICK_TEMP_POSITION);
            senderEvent.setSenderEventObject(pp_tmp);
            dcCadListener.eventListener(senderEvent);
        }
    }

    /**
     * Same as polarisTempPoint, but tagged EVENT_CLICK_DAA_POSITION.
     */
    public void pickDaaTempPoint(float x, float y){
        if(dcCadListener!=null){
            PolaPoint pp_tmp = new PolaPoint();

            double x_tmp = unconvX(x);
            double y_tmp = unconvY(y);
            double z_tmp = unconvZ(0.0);

            pp_tmp.setCurPos(new Vec3(x_tmp, y_tmp, z_tmp));

            SenderEvent senderEvent = new SenderEvent();
            senderEvent.setEventCode(SenderEvent.EVENT_CLICK_DAA_POSITION);
            senderEvent.setSenderEventObject(pp_tmp);
            dcCadListener.eventListener(senderEvent);
        }
    }

    /**
     * These visibility setters return 0, while their Communicate wrappers return 1.
     */
    public int action_gl_setMarkerShow(boolean flag) {
        pUnit.setMarkerShow(flag);
        return 0;
    }
    public int action_gl_setGuideLineShow(boolean flag) {
        pUnit.setGuideShow(flag);
        return 0;
    }
    public int action_gl_setCalcLineShow(boolean flag) {
        pUnit.setCalcShow(flag);
        return 0;
    }
    public int action_gl_setTempPointShow(boolean flag) {
        pUnit.setTempPointShow(flag);
        return 0;
    }

    /**
     * Overwrites the single shared CalcLine in place, setting X/Y only and leaving Z unchanged. It
     * applies a fixed layer name, width 1 and red, then sets visibility from flag.
     */
    public int action_gl_drawCalcLine(float x1, float y1, float x2, float y2, boolean flag) {
        pUnit.CalcLine.l_start.x = x1;
        pUnit.CalcLine.l_start.y = y1;
        pUnit.CalcLine.l_end.x = x2;
        pUnit.CalcLine.l_end.y = y2;
        pUnit.CalcLine.setLayer_name("계산기라인");
        pUnit.CalcLine.setWidth(1.0f);
        pUnit.CalcLine.setColor(Color.RED);
        pUnit.setCalcShow(flag);
        return 0;
    }
    /**
     * Same in-place update as action_gl_drawCalcLine, applied to the shared GuideLine.
     */
    public int action_gl_drawGuideLine(float x1, float y1, float x2, float y2, boolean flag) {
        pUnit.GuideLine.l_start.x = x1;
        pUnit.GuideLine.l_start.y = y1;
        pUnit.GuideLine.l_end.x = x2;
        pUnit.GuideLine.l_end.y = pUnit.GuideLine.l_end.y = y2;
        pUnit.GuideLine.setLayer_name("가이드라인");
        pUnit.GuideLine.setWidth(1.0f);
        pUnit.GuideLine.setColor(Color.RED);
        pUnit.setGuideShow(flag);
        return 0;
    }

    /**
     * Scales a size linearly with Environment.mScale relative to SCREEN_MODEL_FIX_RATE, so the
     * snap region keeps a steady on-screen size. With size 10, a scale equal to the fix rate gives
     * 10, and twice it gives 20.
     */
    private float calcRadiusFixRate(float size){
        float curScale = Environment.mScale;
        float retalRate = (curScale/ Environment.SCREEN_MODEL_FIX_RATE);

        return size * retalRate;
    }

    /**
     * Subtracts the drawing's total X distance. When no drawing is loaded, the exception is
     * swallowed and the offset is 0, so 1000 stays 1000; with offset 900 it becomes 100.
     */
    private float convX(float orgX){

        double totalDistX = 0;
        try {
            totalDistX = mRenderer.mObjDrawing.getDxfFileDrawing().getTotalDistX();
        }catch (Exception ex){
        }
        return (float) (orgX - totalDistX);
    }

    private float convY(float orgY){

        double totalDistY = 0;
        try {
            totalDistY = mRenderer.mObjDrawing.getDxfFileDrawing().getTotalDistY();
        }catch (Exception ex){
        }

        return (float) (orgY - totalDistY);
    }

    /**
     * Inverse of convX: adds the same offset back, or 0 when no drawing is loaded.
     */
    private double unconvX(double convX){

        double totalDistX = 0;
        try {
            totalDistX = mRenderer.mObjDrawing.getDxfFileDrawing().getTotalDistX();
        }catch (Exception ex){
        }
        return convX + totalDistX;
    }

    private double unconvY(double convY){

        double totalDistY = 0;
        try {
            totalDistY = mRenderer.mObjDrawing.getDxfFileDrawing().getTotalDistY();
        }catch (Exception ex){
        }

        return convY + totalDistY;
    }

    public void setPhotoList(Vector<PhotoInfo> photoList){
        mRenderer.setPhotoList(photoList);
    }
    /**
     * Z values pass through unchanged in both directions; only X and Y are offset.
     */
    private float convZ(float orgZ){
        return orgZ;
    }
    private double unconvZ(double convZ){
        return convZ;
    }
}
