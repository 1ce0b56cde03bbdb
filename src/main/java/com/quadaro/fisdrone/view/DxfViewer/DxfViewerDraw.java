/*
 * Shows a DXF drawing on an Android SurfaceView, lets the user pan and pinch-zoom it, and exports
 * it to PNG, JPG, PDF, DXF and script files. A drawing is loaded by drawDXF, which puts the parsed
 * drawing, its layer list and its extents into the static GlobalDxfInfo. Every later draw or
 * export reads that shared state. Rendering walks the model-space entities in drawDxfFile or
 * writeFile, and each entity is turned into transformed points by drawSubDxfEntity or
 * writeSubDxfEntity. Those points go to the draw* helpers for an Android Canvas or the write*
 * helpers for a DXFCanvas. init must run before loading or exporting, because it sets the base
 * folder that all file paths are built from.
 */
package com.quadaro.fisdrone.view.DxfViewer;

import androdxf.quadaro.com.androdcdxf.BSpline;
import androdxf.quadaro.com.androdcdxf.DXFCanvas;
import androdxf.quadaro.com.androdcdxf.DXFDocument;
import androdxf.quadaro.com.androdcdxf.DXFLayer;

import telvonex.quadaro.com.telvonex.DigitalGraphic;
import telvonex.quadaro.com.telvonex.DrawAttribute;
import com.quadaro.fisdrone.androdxfglviewer.DxfLoader.DxfColorSet;
import com.quadaro.fisdrone.androdxfglviewer.DxfLoader.DxfImporter;
import telvonex.quadaro.com.telvonex.GlobalDxfInfo;
import telvonex.quadaro.com.telvonex.JSGenerator;
import telvonex.quadaro.com.telvonex.ScreenConfig;
import telvonex.quadaro.com.telvonex.Utility;
import com.quadaro.fisdrone.androdxfglviewer.DxfLoader.Vec3;
import com.jakewharton.disklrucache.DiskLruCache;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.os.Environment;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.Toast;

import com.caverock.androidsvg.SVG;
import com.caverock.androidsvg.SVGImageView;
import com.quadaro.dcdxf.dcxxf.DCxxf;
import com.quadaro.dcdxf.dcxxf.DCxxfEnt;
import com.quadaro.dcdxf.dcxxf.DCxxfEnt3Dface;
import com.quadaro.dcdxf.dcxxf.DCxxfEntArc;
import com.quadaro.dcdxf.dcxxf.DCxxfEntBlock;
import com.quadaro.dcdxf.dcxxf.DCxxfEntCircle;
import com.quadaro.dcdxf.dcxxf.DCxxfEntDimension;
import com.quadaro.dcdxf.dcxxf.DCxxfEntHeader;
import com.quadaro.dcdxf.dcxxf.DCxxfEntInsert;
import com.quadaro.dcdxf.dcxxf.DCxxfEntLine;
import com.quadaro.dcdxf.dcxxf.DCxxfEntLwpolyline;
import com.quadaro.dcdxf.dcxxf.DCxxfEntMtext;
import com.quadaro.dcdxf.dcxxf.DCxxfEntPoint;
import com.quadaro.dcdxf.dcxxf.DCxxfEntPolyline;
import com.quadaro.dcdxf.dcxxf.DCxxfEntSolid;
import com.quadaro.dcdxf.dcxxf.DCxxfEntText;
import com.quadaro.dcdxf.dcxxf.DCxxfEntTrace;
import com.quadaro.dcdxf.dcxxf.DCxxfEntVertex;
import com.quadaro.dcdxf.dcxxf.DCxxfGfxMatrix;
import com.quadaro.dcdxf.dcxxf.DCxxfGfxPointW;
import com.quadaro.dcdxf.dcxxf.DCxxfTblLayer;
import com.quadaro.dcdxf.dcxxf.DCxxfTblLtype;
import com.quadaro.fisdrone.utility.Util;
import com.quadaro.fisdrone.view.ViewInterface;
import com.quadaro.polarisms.R;

import gnu.apdf.PDFDocument;
import gnu.apdf.PDFPage;
import gnu.apdf.PDFPageFormat;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.TreeSet;

/**
 * Touch input updates displayScale, xCen and yCen, which onDraw then applies as scale and
 * translate before the drawing is painted. Two worker threads are created in the constructors,
 * started in surfaceCreated or setThreadRun, and stopped by surfaceDestroyed.
 */
public class DxfViewerDraw extends SurfaceView implements SurfaceHolder.Callback, View.OnTouchListener {
    /**
     * Fed every touch event at the top of onTouchEvent, before the action switch; ScaleListener
     * then multiplies displayScale by each pinch factor.
     */
    private ScaleGestureDetector scaleDetector;
    /**
     * Lower and upper bound for displayScale, enforced in ScaleListener.onScale: a scale of 80
     * pinched by 1.5 would become 120 and is clamped to 90; 0.4 pinched by 0.5 becomes 0.2 and is
     * clamped to 0.3.
     */
    private float minScale = 0.3f;
    private float maxScale = 90.0f;

    /**
     * Set by init; drawThreadFinish and showToastError do nothing useful until it is set, because
     * both test it before use.
     */
    private Activity mDrawActivity = null;

    /**
     * Both threads are built in the constructor but only started by surfaceCreated or
     * setThreadRun; a terminated instance is replaced, since a Java Thread cannot be started
     * twice.
     */
    private MakeViewThread mMakeViewThread;
    private ViewerThread mDrawThread;

    private boolean mDrawCls = false;

    /**
     * True only while writePDF or a writeJS_* method runs; it makes drawSubDxfEntity pick
     * drawLine_l and drawPolyLine_l, which emit separate segments through drawLines instead of one
     * Path.
     */
    private boolean Doc_Generator = false;

    Handler mHndler;

    /**
     * Importer of the currently loaded file; null means the next drawDXF call with a non-empty
     * name will parse the file again. Passing reload, or failing the memory check, resets it to
     * null.
     */
    private DxfImporter dxfimport = null;


    /**
     * Identity matrix set in the constructor; it is the root transform handed to every top-level
     * entity, while block children get their own matrices.
     */
    DCxxfGfxMatrix mat = null;

    /**
     * Gates all diagnostic printing in the entity walkers and the clip-bounds log on ACTION_UP.
     */
    private boolean debug = false;

    Context mMainContext;

    /**
     * One DrawAttribute shared by every entity; each walker calls initialize() at the start of an
     * entity so color, thickness, rotation and closed flags never carry over from the previous
     * one.
     */
    private DrawAttribute attr = null;
    /**
     * Chooses what drawDesign paints: true redraws every entity as vectors, false paints the
     * prepared drawable from GlobalDxfInfo. Set by reloadBitmapAdvance and cleared when a pinch
     * ends at or below directDrawRate.
     */
    private boolean draw_flag = false;
    /**
     * When false, drawDxfFile returns at once and drawDesign does not clear the background; touch
     * handling sets it true, and drawDxfFile sets it true again after each full pass.
     */
    private boolean direct_redraw_flag = true;

    private int displayContent = 0;
    /**
     * Zoom factor applied in onDraw; it also divides drag distances in ACTION_MOVE so panning
     * follows the finger at any zoom.
     */
    private float displayScale = 1.0f;
    private float new_displayScale = 1.0f;
    /**
     * Threshold compared with displayScale when a pinch ends: a scale above 1.0 switches to vector
     * redrawing, and anything at or below it falls back to the prepared drawable.
     */
    private float directDrawRate = 1.0f;
    /**
     * Pan offset in drawing units, applied by canvas.translate after canvas.scale in onDraw.
     * Dragging 100 px at displayScale 2 therefore moves the view by 50 units.
     */
    private float xCen = 0.0f;
    private float yCen = 0.0f;
    /**
     * Last pointer position, used as the origin of the next ACTION_MOVE delta; ACTION_DOWN and
     * ACTION_POINTER_UP reset it.
     */
    private float previousX = 0.0f;
    private float previousY = 0.0f;
    private float previousX2 = 0.0f;
    private float previousY2 = 0.0f;

    /**
     * When true, every drawn point is shifted by subtracting the drawing's left-top x and
     * right-bottom y, which moves that corner of the extents to the origin. writeDXF clears it for
     * the length of an export.
     */
    private boolean abs_enable = true;

    /**
     * Makes the first onDraw record the starting pan offset in GlobalDxfInfo, and only the first
     * one.
     */
    private boolean draw_init_position_save = true;

    Hashtable<DCxxfTblLayer, DXFLayer> layers = new Hashtable<DCxxfTblLayer, DXFLayer>();

    /**
     * Base folder, ending in a separator, for loading and for every exported file; it stays empty
     * until init runs, so earlier paths would be relative names.
     */
    private String g_file_path = "";
    private ScreenConfig mScreenConfig;
    private DiskLruCache mMemoryCache;

    /**
     * Matrix given to canvas.setMatrix at the start of each onDraw, which replaces whatever
     * transform the canvas already had before scale and translate are applied.
     */
    Matrix scaleMatrix = null;

    /**
     * Code-constructed view: registers for surface callbacks, builds the scale detector and both
     * threads without starting them, and resets the root matrix. init must still be called to set
     * the storage path.
     */
    public DxfViewerDraw(Context context) {
        super(context);
        getHolder().addCallback(this);

        scaleMatrix = new Matrix();
        scaleDetector = new ScaleGestureDetector( this.getContext(), new ScaleListener());

        mDrawThread = new ViewerThread(getHolder(), this);
        mMakeViewThread = new MakeViewThread(getHolder(), this);

        this.setFocusable(true);

        attr = new DrawAttribute();

        mat = new DCxxfGfxMatrix();
        mat.mtxSetIdentity();

        this.mMainContext = context;
    }

    /**
     * Layout-inflated view with the same setup as the other constructor. It also starts a
     * one-second animator from 0 to 100 with deceleration, whose listener reads each animated
     * value.
     */
    public DxfViewerDraw(Context context, AttributeSet attrs) {
        super(context, attrs);
        getHolder().addCallback(this);

        scaleMatrix = new Matrix();
        scaleDetector = new ScaleGestureDetector(this.getContext(), new ScaleListener());
        mDrawThread = new ViewerThread(getHolder(), this);
        mMakeViewThread = new MakeViewThread(getHolder(), this);
        this.setFocusable(true);
        attr = new DrawAttribute();
        mat = new DCxxfGfxMatrix();
        mat.mtxSetIdentity();
        this.mMainContext = context;

        // 애니메이션 --------------------------------
        ValueAnimator valueAnimator ;
        valueAnimator = ValueAnimator.ofInt(0, 100);
        valueAnimator.setDuration(1000);
        valueAnimator.setInterpolator(new DecelerateInterpolator());  // 감속
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int val = (int) animation.getAnimatedValue();
            }
        });
        valueAnimator.start();
    }

    /**
     * Stores the host activity, builds a ScreenConfig from the view size and a 1000 by 1000 pair,
     * and derives g_file_path as a fixed subfolder of external storage. Must run before drawDXF
     * and the exporters, which all append file names to that path.
     */
    public void init(int width, int height, Activity sender) {
        this.mDrawActivity = sender;
        mScreenConfig = new ScreenConfig(width, height, 1000, 1000);

        g_file_path = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "TelvoNex" + File.separator + "cad" + File.separator;
        this.setDiskCache();

    }

    /**
     * Runs the view transform and the drawing. Because scale is applied before translate, a
     * drawing x of 5 with xCen 10 and displayScale 2 lands at (5 + 10) × 2 = 30 px.
     */
    public void onDraw(Canvas canvas) {
        // Published first so other code, such as the debug clip log on ACTION_UP, can read the
        // canvas currently being drawn.
        GlobalDxfInfo.setDxfCanvas(canvas);

        if(scaleMatrix != null)
        canvas.setMatrix(scaleMatrix);

        // A DXFCanvas receives raw drawing coordinates, so the screen zoom and pan are applied
        // only to ordinary canvases.
        if (!(canvas instanceof DXFCanvas)) {
            canvas.scale(displayScale, displayScale);
            canvas.translate(xCen, yCen);

        }

        drawDesign(canvas);

        // Runs once, after the first frame, so the saved start position is the one the view opened
        // with.
        if (draw_init_position_save) {

            GlobalDxfInfo.setDxf_initx(xCen);
            GlobalDxfInfo.setDxf_inity(yCen);
            draw_init_position_save = false;
        }

    }

    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        //설정 된 크기를 세팅
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    private void savePngFile() {
        if (GlobalDxfInfo.getDxfWidth() == 0.0 || (int) GlobalDxfInfo.getDxfHeight() == 0) {
            Toast.makeText(mMainContext, "저장할 DXF 파일이 로딩 전입니다. 로딩후 수행해주세요", Toast.LENGTH_SHORT).show();
            return;
        }
        // ARGB_8888 uses 4 bytes per pixel, so a 4000 by 3000 drawing needs 48,000,000 bytes;
        // drawDxfFile paints here without the y flip that drawDesign applies.
        Bitmap b = Bitmap.createBitmap((int) GlobalDxfInfo.getDxfWidth(), (int) GlobalDxfInfo.getDxfHeight(), Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(b);
        drawDxfFile(c);
        savePngFile(b, g_file_path + "gen_" + Utility.getFileName(GlobalDxfInfo.getDxf_filename()) + ".png");
        Log.i("DXFTOUCH", " >>>>>>>>>   PNG 를 생성하고 파일 저장한다.");
    }

    private void saveJpgFile() {
        if (GlobalDxfInfo.getDxfWidth() == 0.0 || (int) GlobalDxfInfo.getDxfHeight() == 0) {
            Toast.makeText(mMainContext, "저장할 DXF 파일이 로딩 전입니다. 로딩후 수행해주세요", Toast.LENGTH_SHORT).show();
            return;
        }
        Bitmap b = Bitmap.createBitmap((int) GlobalDxfInfo.getDxfWidth(), (int) GlobalDxfInfo.getDxfHeight(), Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(b);
        drawDxfFile(c);
        saveJpgFile(b, g_file_path + "gen_" + Utility.getFileName(GlobalDxfInfo.getDxf_filename()) + ".jpg");
        Log.i("DXFTOUCH", " >>>>>>>>>   JPG 을 생성하고 파일 저장한다.");
    }

    /**
     * Compresses the bitmap to the path at quality 100. A null bitmap does nothing, and any
     * failure is only printed, so the caller cannot tell whether the file was written.
     */
    private void savePngFile(Bitmap bm, String path) {
        if (bm != null) {
            FileOutputStream fos = null;
            try {
                try {
                    fos = new FileOutputStream(path);
                    bm.compress(Bitmap.CompressFormat.PNG, 100, fos);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } finally {
                try {
                    if (fos != null) {
                        fos.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }


    /**
     * JPEG twin of the PNG writer, with the same null handling, swallowed errors and close in
     * finally.
     */
    private void saveJpgFile(Bitmap bm, String path) {
        if (bm != null) {
            FileOutputStream fos = null;
            try {
                try {
                    fos = new FileOutputStream(path);
                    bm.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } finally {
                try {
                    if (fos != null) {
                        fos.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Switches the next frames to vector drawing and raises the global redraw_bitmap flag for
     * other readers of GlobalDxfInfo.
     */
    private void reloadBitmapAdvance() {
        draw_flag = true;
        GlobalDxfInfo.redraw_bitmap = true;
    }

    private void resizeBitmap() {
        Log.i("DXFTOUCH", " >>>>>>>>>   가상 BITMAP 을 리사이즈 하고 저장한다.");

    }

    /**
     * Renders the drawing at canvas size into an RGB_565 bitmap (2 bytes per pixel) and stores a
     * scaled bitmap of the same size in GlobalDxfInfo.bm. Skips the work while the extents are
     * still zero.
     */
    private void reloadBitmap(Canvas canvas) {
        if (GlobalDxfInfo.getDxfWidth() == 0.0 || (int) GlobalDxfInfo.getDxfHeight() == 0) {
            return;
        }

        Bitmap b = Bitmap.createBitmap(canvas.getWidth(), canvas.getHeight(), Bitmap.Config.RGB_565);
        Canvas c = new Canvas(b);
        drawDxfFile(c);
        GlobalDxfInfo.bm = null;
        GlobalDxfInfo.bm = Bitmap.createScaledBitmap(b, canvas.getWidth(), canvas.getHeight(), true);
        Log.i("DXFTOUCH", " >>>>>>>>>  현재 캔버스에 가상 BITMAP 을 생성하고 저장한다.");

    }

    /**
     * Scales the cached GlobalDxfInfo.bm to the drawing extents; the cached bitmap must already
     * exist and both extents must be at least 1 after the int cast.
     */
    private Bitmap reloadBitmap_r(Canvas canvas) {
        return Bitmap.createScaledBitmap(GlobalDxfInfo.bm, (int) GlobalDxfInfo.getDxfWidth(), (int) GlobalDxfInfo.getDxfHeight(), true);
    }


    /**
     * Runs the pinch detector first, then uses the masked action so multi-finger events are
     * matched by their action code alone. Returning true keeps the whole gesture arriving here.
     */
    public boolean onTouchEvent(MotionEvent event) {
        scaleDetector.onTouchEvent(event);

        int eventaction = event.getAction();

        switch (eventaction & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:

                // Anchor for the first drag; ACTION_MOVE measures deltas from here.
                previousX = event.getX(0);
                previousY = event.getY(0);
                Log.d("DXFTOUCH", "@@@@ ONE FINGER DOWN 터치 1 : " + previousX + " , " + previousY );

                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                // A second finger means the scale is about to change, so a full repaint is
                // requested; the positions read here are only logged.
                direct_redraw_flag = true;

                previousX2 = event.getX(0);
                previousY2 = event.getY(0);
                float sx2 = event.getX(1);
                float sy2 = event.getY(1);

                Log.d("DXFTOUCH", "   @@@@ TWO FINGER -- DOWN TOUCH POSITION (1): " + previousX2 + " , " + previousY2
                        +" (2): " + sx2 + " , " + sy2+ " , (ORG): " + previousX + " , " + previousY + ", 중심:"+xCen+","+yCen );

                break;

            case MotionEvent.ACTION_POINTER_UP:
                direct_redraw_flag = true;
                // the finger left down carries on the drag from its own position
                int remaining = event.getActionIndex() == 0 ? 1 : 0;
                // Without this reset, the next ACTION_MOVE would measure from the lifted finger's
                // old position and the drawing would jump.
                previousX = event.getX(remaining);
                previousY = event.getY(remaining);
                // ACTION_POINTER_UP still counts the lifted pointer, so indices 0 and 1 are both
                // valid here.
                previousX2 = event.getX(0);
                previousY2 = event.getY(0);
                float ex2 = event.getX(1);
                float ey2 = event.getY(1);
                // The final zoom decides the render mode: ending at 2.5 (above directDrawRate 1.0)
                // redraws vectors, while ending at 0.8 paints the prepared drawable.
                GlobalDxfInfo.setDxfBitmapScale(displayScale);
                if (Math.abs(this.displayScale) > directDrawRate) {
                    this.reloadBitmapAdvance();
                } else {
                    draw_flag = false;
                }
                // A warning toast appears for any scale above 12, after the render mode has
                // already been chosen.
                if(this.displayScale > 12){
                    Toast.makeText(mMainContext, "테스트 버젼은 S4, S5, S6, S7 단말에서 12배 이상의 배율에서 퀄리티를 유지하지 않습니다. S8 S9는 32배이상에서 퀄리티를 유지하지 않습니다.", Toast.LENGTH_LONG).show();
                }
                Log.d("DXFTOUCH", "   @@@@ TWO FINGER -- UP TOUCH scale : " + displayScale);

                break;

            // 일반적으로 터치해서 드래그 할때 발생함.
            case MotionEvent.ACTION_MOVE:
                // Each move pans by the finger delta divided by the zoom: a 40 px drag at
                // displayScale 4 adds 10 to xCen. getX reads pointer 0 only.
                direct_redraw_flag = true;
                float eventX = event.getX();
                float eventY = event.getY();
                float dx = eventX - previousX;
                float dy = eventY - previousY;
                xCen = xCen + dx / displayScale;
                yCen = yCen + dy / displayScale;

                // The new offset is also published globally for code outside this view.
                GlobalDxfInfo.setDxf_xpos(xCen);
                GlobalDxfInfo.setDxf_ypos(yCen);

                previousX = eventX;
                previousY = eventY;
                break;

            // 일반적으로 드래그 해서 떨어트렸을때
            case MotionEvent.ACTION_UP:
                // Only diagnostic logging; it reads the canvas published by onDraw, which is null
                // before the first frame.
                if (debug) {
                    Rect rclip = GlobalDxfInfo.getDxfCanvas().getClipBounds();
                    Log.i("DXFTOUCH", " >> @@@@ ONE FINGER SCREEN CLIP : " + rclip.left + ","+ rclip.top  +" / "+ rclip.right + " " + rclip.bottom+" ,INIT POS : " + xCen + " " + yCen + " ,SCALE :" + displayScale+" DXF : "+GlobalDxfInfo.getDxfWidth() + " " + GlobalDxfInfo.getDxfHeight());
                }

                break;
            default:
                break;
        }

        return true;
    }

    public void surfaceChanged(SurfaceHolder holder, int format, int w, int h) {

    }

    /**
     * Raises both running flags, then starts the threads. A draw thread that has already
     * terminated means the surface was recreated, so both threads are rebuilt; otherwise the
     * constructor-built pair is started.
     */
    public void surfaceCreated(SurfaceHolder holder) {
        mDrawThread.setRunning(true);
        mMakeViewThread.setRunning(true);

        try {
            if(mDrawThread.getState() == Thread.State.TERMINATED) {

                mDrawThread = new ViewerThread(getHolder(), this);
                mDrawThread.setRunning(true);
                this.setFocusable(true);
                mDrawThread.start();

                mMakeViewThread = new MakeViewThread(getHolder(), this);
                mMakeViewThread.setRunning(true);
                mMakeViewThread.start();
            } else {
                // Calling start on a thread that is already running throws
                // IllegalThreadStateException, which lands in the catch below and skips the second
                // start.
                mDrawThread.start();
                mMakeViewThread.start();
            }
        } catch (Exception e) {
            Log.i("DXFTOUCH", " #####   surfaceCreated Create ERROR");
        }


    }

    //DXF 그리기가 완료됨을 알림
    public void drawThreadFinish() {
        Log.i("DXFTOUCH", " #####   DRAW THREAD JOB FINISH !!!!");
        if (mDrawActivity instanceof ViewInterface) {
            ((ViewInterface) mDrawActivity).dismissProgressDialog();
        }
    }

    //Error Toast 메시지 출력
    public void showToastError() {
        // Shows the localized load-error message, and does nothing before init has supplied an
        // activity.
        if (mDrawActivity != null) {
            Util.showToast(mDrawActivity, R.string.error_occur_open_dxf_file);
        }
    }

    /**
     * Lowers both running flags and then waits for both threads; each join returns only once that
     * thread's loop has seen the lowered flag and ended.
     */
    public void surfaceDestroyed(SurfaceHolder holder) {
        boolean retry = true;
        mDrawThread.setRunning(false);
        mMakeViewThread.setRunning(false);

        // An interrupted join is logged and retried, so this callback does not return until both
        // threads have stopped.
        while (retry) {
            try {
                mDrawThread.join();
                mMakeViewThread.join();
                retry = false;
            } catch (Exception e) {
                Log.i("DXFTOUCH", " ####   surfaceDestroy");
            }
        }

    }

    /*------------ 사용 TEST 모드인 API 들 ------------------*/

    private void testText(Canvas canvas) {
        Paint paint = new Paint();
        paint.setTypeface(Typeface.SERIF);
        paint.setColor(0xffff0000);
        paint.setTextSize(24);
        paint.setStyle(Paint.Style.STROKE);
        canvas.drawLine(0, 0,150, 250, paint);
        canvas.drawText("Some 24-point serif red text at position 150, 250 with some accented characters: áéíóúüèìç", 150, 250, paint);
        paint.setTextSize(48);
        paint.setColor(0xff00ff00);
        paint.setTypeface(Typeface.SANS_SERIF);
        canvas.drawLine(0, 0, 180, 350, paint);
        canvas.drawText("Some 48-point sans-serif green text at position 180, 350", 180, 350, paint);
        paint.setTextSize(38);
        paint.setColor(0xff0000ff);
        paint.setTypeface(Typeface.MONOSPACE);
        canvas.drawLine(0, 0, 480, 400, paint);
        canvas.drawText("Some 38-point monospace blue text at position 480, 400", 480, 400, paint);
        paint.setTypeface(Typeface.create(Typeface.SERIF, Typeface.ITALIC));
        canvas.drawPosText("drawPosText", new float[]{400, 500, 440, 510, 480, 525, 520, 545, 560, 570, 600, 600, 640, 635, 680, 675, 720, 720, 760, 770, 800, 825}, paint);
        paint.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.BOLD));
        Path path = new Path();
        // composite path of three arcs, each also drawn directly
        path.addArc(new RectF(100, 1000, 700, 1400), 180, -180);
        canvas.drawArc(new RectF(100, 1000, 700, 1400), 180, -180, false, paint);
        path.arcTo(new RectF(700, 1000, 1400, 1400), 180, 180);
        canvas.drawArc(new RectF(700, 1000, 1400, 1400), 180, 180, false, paint);
        path.arcTo(new RectF(1400, 1100, 1600, 1300), 180, -180);
        canvas.drawArc(new RectF(1400, 1100, 1600, 1300), 180, -180, false, paint);

        canvas.drawTextOnPath("Example of bold serif drawTextOnPath with offset and composite path 안녕하세요", path, 100, 40, paint);
    }

    /**
     * Paints fixed sample shapes and splines; the second anchor set is drawn four times, with the
     * degree argument running from 2 to 5 in the loop.
     */
    private void testGraphics(Canvas canvas) {
        Paint paint = new Paint();
        paint.setColor(0xff0000ff);
        paint.setStrokeWidth(5);
        paint.setStyle(Paint.Style.STROKE);
        canvas.drawCircle(800, 800, 170, paint);
        canvas.drawCircle(800, 800, 10, paint);
        canvas.drawArc(new RectF(750, 750, 850, 850), 180, -90, false, paint);
        paint.setColor(0xffff0000);
        paint.setStrokeWidth(3);
        paint.setStyle(Paint.Style.FILL);
        canvas.drawLine(0, 0, 1000, 1000, paint);
        canvas.drawRect(1000, 500, 1150, 650, paint);
        paint.setStyle(Paint.Style.STROKE);
        canvas.drawRoundRect(new RectF(20, 200, 150, 300), 20, 10, paint);
        paint.setColor(0xffff00ff);
        paint.setStrokeWidth(15);
        canvas.drawOval(new RectF(200, 800, 400, 1200), paint);
        canvas.drawRect(200, 800, 400, 1200, paint);
        paint.setStrokeWidth(1);
        canvas.drawArc(new RectF(100, 1900, 500, 2100), 60, 150, true, paint);
        canvas.drawRect(100, 1900, 500, 2100, paint);
        float[] anchors = {500, 1600, 500, 1300, 700, 1800, 800, 1200, 1000, 2000, 500, 1200};
        int[] flags = {3, 1, 1, 2, 1, 3};
        BSpline.drawSpline(canvas, 3, anchors, flags, true, 1.0f, paint);
        float[] anchors2 = {1000, 1600, 1000, 1300, 1200, 1800, 1300, 1200, 1500, 2000, 1000, 1200, 1400, 1200};
        int[] flags2 = {1, 1, 1, 1, 1, 1, 1};
        for (int i = 2; i < 6; i++){
            BSpline.drawSpline(canvas, i, anchors2, flags2, true, 1.0f, paint);
        }
    }

    /**
     * Flips y so the drawing's upward axis points up on screen, draws every entity as vectors,
     * then restores the canvas so the flip does not leak to later drawing.
     */
    private void drawDxfCore(Canvas canvas) {
        Paint paint = new Paint();
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(0.3f);
        paint.setColor(0xff00ff00);
        canvas.save();
        canvas.scale(1, -1);
        drawDxfFile(canvas);
        canvas.restore();
    }

    /**
     * Applies the same render-mode choice as drawDesign under a y flip, but does not clear the
     * background first.
     */
    private void testTransformationsGraphics(Canvas canvas) {
        Paint paint = new Paint();
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(0.3f);
        paint.setColor(0xff00ff00);
        canvas.save();
        canvas.scale(1, -1);

        if (GlobalDxfInfo.canvas_enable) {

            if (draw_flag) {

                drawDxfFile(canvas);

            } else {

                drawDxfDesign(canvas, GlobalDxfInfo.bm);
            }

        } else {
            drawDxfDesign(canvas, GlobalDxfInfo.bm);
        }


        canvas.restore();

    }

    /**
     * Resets the view to scale 1 with the pan offset at (0, drawing height), then shows the
     * drawing's extent corners in a toast; the canvas size values read first are not used for the
     * result.
     */
    private void testTransformationsText(Canvas canvas) {
        int width = canvas.getWidth();
        int height = canvas.getHeight();
        xCen = (0);
        yCen = (float) GlobalDxfInfo.getDxfHeight();
        displayScale = 1.0f;
        Toast.makeText(mMainContext, "DXF 도면 좌표 : " + GlobalDxfInfo.getDxf_lefttopx() +"," + GlobalDxfInfo.getDxf_lefttopy()+"  /  "+GlobalDxfInfo.getDxf_rightbottomx()+","+GlobalDxfInfo.getDxf_rightbottomy(), Toast.LENGTH_SHORT).show();
    }

    private void CenterMoveDraw(Canvas canvas) {
    }

    /**
     * Fills the whole clip with black, then stretches GlobalDxfInfo.bm_drawable over (0,0) to
     * (width, height) in drawing units. When no drawable is set, only a log line is written and
     * the screen stays black.
     */
    private void drawDxfDesign(Canvas canvas, Bitmap bm) {

        Paint paint = new Paint();
        paint.setColor(Color.rgb(0, 0, 0));
        paint.setStyle(Paint.Style.FILL);
        paint.setFilterBitmap(true);
        canvas.drawPaint(paint);
        canvas.save();

        if(GlobalDxfInfo.bm_drawable != null){
            GlobalDxfInfo.bm_drawable.setBounds(0, 0, (int) GlobalDxfInfo.getDxfWidth(), (int) GlobalDxfInfo.getDxfHeight());
            GlobalDxfInfo.bm_drawable.draw(canvas);
        }else{
            Log.i("DXFTOUCH", " >> GlobalDxfInfo bm variable is null,  Must Need to load a image  !!! ");
        }

        canvas.restore();
    }

    /**
     * Fills the export canvas with black, then writes every entity through writeGraphics.
     */
    private void writeDesign(DXFCanvas canvas) {
        Paint paint = new Paint();
        paint.setColor(Color.rgb(0, 0, 0));
        paint.setStyle(Paint.Style.FILL);
        canvas.drawPaint(paint);

        writeGraphics(canvas);

    }

    /**
     * Paints one frame: clears to black when a repaint was requested, then flips y so DXF's upward
     * axis appears upward on screen. With a drawing height H = 500, scale 1 and yCen = H, a
     * shifted y of 500 becomes -500 and then 0 after translation, which is the top edge.
     */
    private void drawDesign(Canvas canvas) {

        if (direct_redraw_flag){

            Paint paint = new Paint();
            paint.setColor(Color.rgb(0, 0, 0));
            paint.setStyle(Paint.Style.FILL);
            canvas.drawPaint(paint);
        }
        canvas.save();
        canvas.scale(1, -1);

        // With canvas drawing disabled globally, the prepared drawable is always used, whatever
        // draw_flag says.
        if (GlobalDxfInfo.canvas_enable) {

            if (draw_flag) {

                drawDxfFile(canvas);

            } else {

                drawDxfDesign(canvas, GlobalDxfInfo.bm);
            }
        } else {

            drawDxfDesign(canvas, GlobalDxfInfo.bm);
        }


        canvas.restore();
    }

    /**
     * Saves and restores around writeFile so nothing the entity writers do to the canvas state
     * outlasts the export.
     */
    private void writeGraphics(DXFCanvas canvas) {
        Paint paint = new Paint();
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(0.3f);
        paint.setColor(0xff00ff00);

        canvas.save();

        writeFile(canvas);
        canvas.restore();

    }

    /**
     * Shows a fixed asset file through drawSvgTest.
     */
    public void viewSVG(SVGImageView svgIV) {
        drawSvgTest(svgIV, "polaris_sokkia.dcv");
    }

    /**
     * Parses the asset as SVG. A document width of -1 means the SVG declares no width, and nothing
     * is shown. Otherwise the SVG is rendered into an RGB_565 bitmap of the rounded-up size and
     * handed to the image view on a white background, sized at least as large as this view.
     */
    public void drawSvgTest(SVGImageView svgIV, String path) {

        try {

            SVG mSVG = SVG.getFromAsset(getContext().getAssets(), path);

            if (mSVG.getDocumentWidth() != -1) {
                Bitmap newBM = Bitmap.createBitmap((int) Math.ceil(mSVG.getDocumentWidth()), (int) Math.ceil(mSVG.getDocumentHeight()), Bitmap.Config.RGB_565);
                if (newBM != null) {
                    Canvas bmCanvas = new Canvas(newBM);
                    mSVG.renderToCanvas(bmCanvas);
                    svgIV.setMinimumWidth(getWidth());
                    svgIV.setMinimumHeight(getHeight());
                    svgIV.setBackgroundColor(Color.WHITE);
                    svgIV.setSVG(mSVG);
                } else {
                    Toast.makeText(mMainContext, "DXF 파일 로딩후 수행해주세요", Toast.LENGTH_SHORT).show();
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }




    }

    /**
     * Walks the model-space entities by index and sends each to writeDxfEntity, timing the pass.
     * The loop stops at the first index whose result is not a DCxxfEntHeader, so a null ends it
     * and so does any non-header entity, even if more follow.
     */
    private void writeFile(DXFCanvas canvas) {

        long start = System.currentTimeMillis();
        if (GlobalDxfInfo.drawing != null) {
            DCxxf drawing = GlobalDxfInfo.drawing;
            int j = 0;
            for (DCxxfEnt ent; (ent = (DCxxfEnt) drawing.secEntities.insMSpace.block.nextEntity(j)) instanceof DCxxfEntHeader; j++) {
                writeDxfEntity((DCxxfEntHeader) ent, canvas);
            }
        }

        long finish = System.currentTimeMillis();
        System.out.println("##################################################################################################################");
        System.out.println("## TOTAL WRITING TIME : " + (finish - start) + "                                                      ##");
        System.out.println("##################################################################################################################");

    }

    /**
     * Vector pass over the model space with the same stop rule as writeFile. It returns at once
     * when no repaint was requested, and does nothing but print when no drawing is loaded.
     */
    private void drawDxfFile(Canvas canvas) {

        if (!direct_redraw_flag) return;
        long start = System.currentTimeMillis();

        if (GlobalDxfInfo.drawing != null) {
            DCxxf drawing = GlobalDxfInfo.drawing;
            int j = 0;
            for (DCxxfEnt ent; (ent = (DCxxfEnt) drawing.secEntities.insMSpace.block.nextEntity(j)) instanceof DCxxfEntHeader; j++) {
                drawDxfEntity((DCxxfEntHeader) ent, canvas);
            }


            long finish = System.currentTimeMillis();
            System.out.println("##################################################################################################################");
            System.out.println("## TOTAL CANVAS DRAWING TIME : " + (finish - start) + "                                                              ##");
            System.out.println("##################################################################################################################");
        } else {
            System.out.println("###### !!!! NOT DRAW DXF #######");
        }
        // Re-arms the flag so the next frame draws again.
        direct_redraw_flag = true;
    }

    /**
     * Top-level entities start from the identity root matrix; only block inserts build other
     * matrices.
     */
    private void drawDxfEntity(DCxxfEntHeader header, Canvas canvas) {
        drawSubDxfEntity(header, mat, canvas);
    }

    /**
     * Turns one entity into transformed points and hands them to the matching draw helper. In DXF
     * a negative layer color number marks the layer as off, so such entities are skipped before
     * any work. Each branch sets only the attributes its helper reads.
     */
    private void drawSubDxfEntity(DCxxfEntHeader header, DCxxfGfxMatrix m, Canvas canvas) {
        int aci = header.hdr_layer.aci;
        if(aci < 0 ) return;
        double ltscale = header.hdr_ltypescale;

        DCxxfTblLtype tLtype = header.hdr_ltype;
        int patternCount = 0;
        // The capacity of the line type's name list, not its element count, decides whether
        // LWPOLYLINE takes the pattern length as its stroke width.
        if (tLtype != null && tLtype.namelist != null) {
            patternCount = tLtype.namelist.capacity();
        }
        attr.initialize();
        // DRAW START
        if (header instanceof DCxxfEnt3Dface) {
            DCxxfEnt3Dface ENTITY = (DCxxfEnt3Dface) header;
            DCxxfGfxPointW n1 = ENTITY.pnt1;
            DCxxfGfxPointW n2 = ENTITY.pnt2;
            DCxxfGfxPointW n3 = ENTITY.pnt3;
            DCxxfGfxPointW n4 = ENTITY.pnt4;
            if (n3.x == n4.x && n3.y == n4.y) {
                double md = (n3.z + n4.z) / 2;
            }
            if (debug) {
                System.out.println(" ==> 3DFACE : " + ENTITY.pnt1);
            }

        } else if (header instanceof DCxxfEntArc) {
            DCxxfEntArc ARC = (DCxxfEntArc) header;
            if (debug) {
                System.out.printf("Found an Arc: c=%.2f,%.2f,%.2f r=%.2f start=%.2f end=%.2f\n", ARC.center.x, ARC.center.y, ARC.center.z, ARC.radius,
                    ARC.entbegang, ARC.entendang);
            }


            // createArc returns the arc as polyline points already transformed by the matrix
            // argument, so the helper just joins them. The color is the entity's own, with no
            // BYLAYER check.
            Vec3[] arcVecs = DigitalGraphic.createArc(m, ARC.center, ARC.radius, ARC.entbegang, ARC.entendang);
            attr.thickness = ARC.thickness;
            attr.color = header.hdr_aci;

            if(Doc_Generator){
                drawLine_l(canvas, arcVecs, arcVecs.length, attr, header.hdr_layer.getName());
            }else{
                drawLine(canvas, arcVecs, arcVecs.length, attr, header.hdr_layer.getName());
            }

            if (debug) {
                System.out.println(" ==> ARC : " + arcVecs.length);
            }

        } else if (header instanceof DCxxfEntCircle) {
            DCxxfEntCircle CIRCLE = (DCxxfEntCircle) header;
            // A circle is drawn as a full 0 to 360 degree arc through the same point generator.
            Vec3[] arcVecs = DigitalGraphic.createArc(m, CIRCLE.center, CIRCLE.radius, 0, 360);
            attr.thickness = CIRCLE.thickness;
            attr.color = header.hdr_aci;
            if(Doc_Generator){
                drawLine_l(canvas, arcVecs, arcVecs.length, attr, header.hdr_layer.getName());
            }else{
                drawLine(canvas, arcVecs, arcVecs.length, attr, header.hdr_layer.getName());
            }

            if (debug) {
                System.out.println(" ==> CIRCLE : " + arcVecs.length);
            }
        } else if (header instanceof DCxxfEntLine) {
            DCxxfEntLine LINE = (DCxxfEntLine) header;
            Vec3[] lineVecs = new Vec3[2];
            DCxxfGfxPointW p = m.mtxTransformPoint(new DCxxfGfxPointW(LINE.begpnt));
            lineVecs[0] = new Vec3(p.x, p.y, p.z);
            p = m.mtxTransformPoint(new DCxxfGfxPointW(LINE.endpnt));
            lineVecs[1] = new Vec3(p.x, p.y, p.z);
            attr.thickness = LINE.thickness;
            // Layer color is used when the line type is named exactly BYLAYER, or when the layer
            // name is ByLayer or bylayer; any other spelling keeps the entity's own color number.
            if (LINE.hdr_ltype.getName().equals("BYLAYER") || LINE.hdr_layer.getName().equals("ByLayer") || LINE.hdr_layer.getName().equals("bylayer")) {
                attr.color = aci;
            } else {
                attr.color = LINE.hdr_aci;
            }
            // The line type scale goes into attr.scale, but drawLine overwrites the stroke width
            // with 0.3 right after setting it from scale.
            attr.scale = ltscale;
            if(Doc_Generator){
                drawLine_l(canvas, lineVecs, 2, attr, header.hdr_layer.getName());
            }else{
                drawLine(canvas, lineVecs, 2, attr, header.hdr_layer.getName());
            }


            if (debug) {
                System.out.println(" ==> LINE : " + 2);
            }
        } else if (header instanceof DCxxfEntLwpolyline) {
            DCxxfEntLwpolyline lw = (DCxxfEntLwpolyline) header;
            DCxxfEntPolyline lwpolyline = lw.pline;

            // The point array is sized to the vertex count, so each transformed vertex fills
            // exactly one slot. The vertices are joined by straight segments here, while
            // writeSubDxfEntity also expands bulge arcs.
            int points = lwpolyline.vtxEntities.size();

            Vec3[] lineVecs = new Vec3[points];

            for (int i = 0; i < lwpolyline.vtxEntities.size(); i++) {
                DCxxfEntVertex vec = lwpolyline.vtxEntities.get(i);
                DCxxfGfxPointW p = m.mtxTransformPoint(new DCxxfGfxPointW(vec.pnt));
                lineVecs[i] = new Vec3(p.x, p.y, p.z);
            }
            attr.thickness = lwpolyline.thickness;
            // a line type with a pattern uses its pattern length as stroke width
            if(patternCount > 0) {
                attr.thickness = tLtype.patternlen;
            }
            if (lwpolyline.hdr_ltype.getName().equals("BYLAYER") || lwpolyline.hdr_layer.getName().equals("ByLayer") || lwpolyline.hdr_layer.getName().equals("bylayer")) {
                attr.color = aci;
            } else {
                attr.color = lwpolyline.hdr_aci;
            }

            // The polyline flag word is handed to the polyline helper, which closes the shape when
            // bit 1 is set or the word equals 32.
            attr.closed = lwpolyline.flags;
            if (lwpolyline.hdr_layer.getName().equals("0")) {
                attr.closed = lwpolyline.flags;
            }

            if(Doc_Generator){
                this.drawPolyLine_l(canvas, lineVecs, lwpolyline.vtxEntities.size(), attr, header.hdr_layer.getName());
            }else{
                this.drawPolyLine(canvas, lineVecs, lwpolyline.vtxEntities.size(), attr, header.hdr_layer.getName());
            }


            if (debug) {
                System.out.println(" ==> LWPOLYLINE : " + points);
            }

        } else if (header instanceof DCxxfEntPolyline) {
            // Heavy polylines follow the same path as LWPOLYLINE: every vertex is transformed and
            // the closed flags are handed to the polyline helper.
            DCxxfEntPolyline POLYLINE = (DCxxfEntPolyline) header;
            int points = POLYLINE.vtxEntities.size();
            Vec3[] lineVecs = new Vec3[points];
            DCxxfGfxPointW p;
            for (int i = 0; i < POLYLINE.vtxEntities.size(); i++) {
                DCxxfEntVertex vec = POLYLINE.vtxEntities.get(i);
                int flag = vec.flags;
                p = m.mtxTransformPoint(new DCxxfGfxPointW(vec.pnt));
                lineVecs[i] = new Vec3(p.x, p.y, p.z);
            }
            attr.thickness = POLYLINE.thickness;
            if (POLYLINE.hdr_ltype.getName().equals("BYLAYER") || POLYLINE.hdr_layer.getName().equals("ByLayer") || POLYLINE.hdr_layer.getName().equals("bylayer")) {
                attr.color = aci;
            } else {
                attr.color = POLYLINE.hdr_aci;
            }

            attr.closed = POLYLINE.flags;

            if(Doc_Generator){
                this.drawPolyLine_l(canvas, lineVecs, POLYLINE.vtxEntities.size(), attr, header.hdr_layer.getName());
            }else{
                this.drawPolyLine(canvas, lineVecs, POLYLINE.vtxEntities.size(), attr, header.hdr_layer.getName());
            }


            if (debug) {
                System.out.println(" ==> POLYLINE : " + points);
            }
        } else if (header instanceof DCxxfEntText) {

            // Only the insertion point is transformed; rotation and height are passed on
            // untouched, so text inside a scaled block keeps its own size.
            DCxxfEntText TEXT = (DCxxfEntText) header;
            DCxxfGfxPointW p = m.mtxTransformPoint(new DCxxfGfxPointW(TEXT.inspnt));

            Vec3[] xy = new Vec3[1];
            try {
                attr.thickness = TEXT.thickness;
                // Text compares the layer's string form, lower-cased, with bylayer, unlike LINE,
                // which tests the line type and layer names.
                if (TEXT.hdr_layer.toString().toLowerCase().equals("bylayer")) {
                    attr.color = aci;
                } else {
                    attr.color = TEXT.hdr_aci;
                }
                attr.rotate = TEXT.rotang;
                attr.size = TEXT.height;

                xy[0] = new Vec3(p.x, p.y, p.z);

                drawText(canvas, TEXT.text, xy, attr, header.hdr_layer.getName());

                if (debug) {
                    System.out.println(" ==> TEXT : " + new String(TEXT.text));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (header instanceof DCxxfEntMtext) {
            // Multiline text is handled like TEXT, but drawMText does not apply the rotation to
            // the drawn glyphs.
            DCxxfEntMtext MTEXT = (DCxxfEntMtext) header;
            DCxxfGfxPointW p = m.mtxTransformPoint(new DCxxfGfxPointW(MTEXT.inspnt));

            try {
                Vec3[] xy = new Vec3[1];

                if (MTEXT.hdr_layer.toString().toLowerCase().equals("bylayer")) {
                    attr.color = aci;
                } else {
                    attr.color = MTEXT.hdr_aci;
                }
                attr.rotate = MTEXT.rotang;
                attr.size = MTEXT.height;


                xy[0] = new Vec3(p.x, p.y, p.z);

                this.drawMText(canvas, MTEXT.text, xy, attr, header.hdr_layer.getName());
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (debug) {
                System.out.println(" ==> MTEXT : " + MTEXT.text);
            }
        } else if (header instanceof DCxxfEntPoint) {
            // A point entity becomes one transformed position, drawn as a 1 px stroke.
            DCxxfEntPoint POINT = (DCxxfEntPoint) header;
            if (debug) {
                System.out.println("Found an POINT");
            }
            Vec3[] xy = new Vec3[1];
            DCxxfGfxPointW p = m.mtxTransformPoint(new DCxxfGfxPointW(POINT.pnt));
            xy[0] = new Vec3(p.x, p.y, p.z);

            if (POINT.hdr_layer.toString().toLowerCase().equals("bylayer")) {
                attr.color = aci;
            } else {
                attr.color = POINT.hdr_aci;
            }

            this.drawPoint(canvas, xy, 1, attr, header.hdr_layer.getName());
        } else if (header instanceof DCxxfEntDimension) {
            // Dimension and trace entities are recognized but produce no output; only debug
            // printing runs.
            DCxxfEntDimension di = (DCxxfEntDimension) header;
            if (debug) {
                System.out.println(" ==> DIMENSION : " + di.dimstylename);
            }
        } else if (header instanceof DCxxfEntSolid) {
            // The four solid corners are transformed and joined in stored order 1-2-3-4 as an open
            // line of three segments, without a fill.
            DCxxfEntSolid SOLID = (DCxxfEntSolid) header;
            DCxxfGfxPointW n1 = m.mtxTransformPoint(new DCxxfGfxPointW(SOLID.pnt1));
            DCxxfGfxPointW n2 = m.mtxTransformPoint(new DCxxfGfxPointW(SOLID.pnt2));
            DCxxfGfxPointW n3 = m.mtxTransformPoint(new DCxxfGfxPointW(SOLID.pnt3));
            DCxxfGfxPointW n4 = m.mtxTransformPoint(new DCxxfGfxPointW(SOLID.pnt4));
            Vec3[] xy = new Vec3[4];

            xy[0] = new Vec3(n1.x, n1.y, n1.z);
            xy[1] = new Vec3(n2.x, n2.y, n2.z);
            xy[2] = new Vec3(n3.x, n3.y, n3.z);
            xy[3] = new Vec3(n4.x, n4.y, n4.z);

            if (SOLID.hdr_layer.toString().toLowerCase().equals("bylayer")) {
                attr.color = aci;
            } else {
                attr.color = SOLID.hdr_aci;
            }
            attr.thickness = SOLID.thickness;

            if(Doc_Generator){
                drawLine_l(canvas, xy, 4, attr, header.hdr_layer.getName());
            }else{
                drawLine(canvas, xy, 4, attr, header.hdr_layer.getName());
            }


            if (debug) {
                System.out.println(" ==> SOLID : " + SOLID.pnt1);
            }
        } else if (header instanceof DCxxfEntTrace) {
            DCxxfEntTrace t = (DCxxfEntTrace) header;
            if (debug) {
                System.out.println(" ==> TRACE : " + t.pnt1);
            }
        } else if (header instanceof DCxxfEntInsert) {
            DCxxfEntInsert i = (DCxxfEntInsert) header;
            if (debug) {
                System.out.printf("==> ???? Insert: %.2f,%.2f,%.2f\n", i.inspnt.x, i.inspnt.y, i.inspnt.z);
            }
            // Every child of the block gets a new matrix in the loop, so no child's transform
            // affects its siblings.
            DCxxfEntBlock block = i.block;
            int j = 0;
            for (DCxxfEnt ent; (ent = (DCxxfEnt) block.nextEntity(j)) instanceof DCxxfEntHeader; j++) {
                // Each child of the block is placed by a fresh copy of the insert's matrix,
                // translated to the insertion point and moved by m, the matrix of an enclosing
                // insert, and then drawn recursively. Nested inserts recurse the same way.
                DCxxfGfxMatrix mm = new DCxxfGfxMatrix(i.M_insert);
                mm.mtxTranslate(i.inspnt);
                mm.mtxMultiply(m);
                drawSubDxfEntity((DCxxfEntHeader) ent, mm, canvas);
            }
        } else {
            // Any other entity type is reported on standard output and skipped.
            System.out.println("Skipping unknown/unsupported entity: " + header.getClass().getName());
            return;
        }

    }

    /**
     * Export counterpart of drawDxfEntity, starting from the same identity root matrix.
     */
    private void writeDxfEntity(DCxxfEntHeader header, DXFCanvas canvas) {
        writeSubDxfEntity(header, mat, canvas);
    }

    /**
     * Mirrors drawSubDxfEntity for the DXF export, with three differences: there is no
     * deselected-layer check, points keep their z, and the write helpers put attr.color straight
     * into the Paint. BYLAYER colors for LINE, LWPOLYLINE and POLYLINE go through getColor to an
     * ARGB value, while other cases keep raw color numbers.
     */
    private void writeSubDxfEntity(DCxxfEntHeader header, DCxxfGfxMatrix m, DXFCanvas canvas) {
        int aci = header.hdr_layer.aci;
        if(aci < 0 ) return;

        DCxxfTblLtype tLtype = header.hdr_ltype;
        int patternCount = 0;
        if (tLtype != null && tLtype.namelist != null) {
            patternCount = tLtype.namelist.capacity();
        }
        attr.initialize();
        // DRAW START
        if (header instanceof DCxxfEnt3Dface) {
            DCxxfEnt3Dface ENTITY = (DCxxfEnt3Dface) header;
            DCxxfGfxPointW n1 = ENTITY.pnt1;
            DCxxfGfxPointW n2 = ENTITY.pnt2;
            DCxxfGfxPointW n3 = ENTITY.pnt3;
            DCxxfGfxPointW n4 = ENTITY.pnt4;
            if (n3.x == n4.x && n3.y == n4.y) {
                double md = (n3.z + n4.z) / 2;
            }
            if (debug) {
                System.out.println(" ==> 3DFACE : " + ENTITY.pnt1);
            }

        } else if (header instanceof DCxxfEntArc) {
            DCxxfEntArc ARC = (DCxxfEntArc) header;
            if (debug) {
                System.out.printf("Found an Arc: c=%.2f,%.2f,%.2f r=%.2f start=%.2f end=%.2f\n", ARC.center.x, ARC.center.y, ARC.center.z, ARC.radius,
                    ARC.entbegang, ARC.entendang);
            }


            Vec3[] arcVecs = DigitalGraphic.createArc(m, ARC.center, ARC.radius, ARC.entbegang, ARC.entendang);
            attr.thickness = ARC.thickness;
            attr.color = header.hdr_aci;
            this.writeLine(canvas, arcVecs, arcVecs.length, attr);

            if (debug) {
                System.out.println(" ==> ARC : " + arcVecs.length);
            }

        } else if (header instanceof DCxxfEntCircle) {
            DCxxfEntCircle CIRCLE = (DCxxfEntCircle) header;
            Vec3[] arcVecs = DigitalGraphic.createArc(m, CIRCLE.center, CIRCLE.radius, 0, 360);
            attr.thickness = CIRCLE.thickness;
            attr.color = header.hdr_aci;
            this.writeLine(canvas, arcVecs, arcVecs.length, attr);
            if (debug) {
                System.out.println(" ==> CIRCLE : " + arcVecs.length);
            }
        } else if (header instanceof DCxxfEntLine) {
            DCxxfEntLine LINE = (DCxxfEntLine) header;
            Vec3[] lineVecs = new Vec3[2];
            DCxxfGfxPointW p = m.mtxTransformPoint(new DCxxfGfxPointW(LINE.begpnt));
            lineVecs[0] = new Vec3(p.x, p.y, p.z);
            p = m.mtxTransformPoint(new DCxxfGfxPointW(LINE.endpnt));
            lineVecs[1] = new Vec3(p.x, p.y, p.z);
            attr.thickness = LINE.thickness;
            if (LINE.hdr_ltype.getName().equals("BYLAYER") || LINE.hdr_layer.getName().equals("ByLayer") || LINE.hdr_layer.getName().equals("bylayer")) {
                // getColor turns the layer's color number into ARGB here, because writeLine uses
                // attr.color as a Paint color without mapping it.
                attr.color = getColor(aci);
            } else {
                attr.color = LINE.hdr_aci;
            }
            double ltscale = header.hdr_ltypescale;

            attr.scale = ltscale ;
            this.writeLine(canvas, lineVecs, 2, attr);
            if (debug) {
                System.out.println(" ==> LINE : " + 2);
            }
        } else if (header instanceof DCxxfEntLwpolyline) {
            DCxxfEntLwpolyline lw = (DCxxfEntLwpolyline) header;
            DCxxfEntPolyline LWPOLYLINE = lw.pline;

            // The closed flags are set, but each segment below goes out through writeLine, which
            // does not read them.
            int flags = LWPOLYLINE.flags;
            attr.closed = LWPOLYLINE.flags;
            attr.thickness = LWPOLYLINE.thickness;
            if (LWPOLYLINE.hdr_layer.getName().equals("0")) {
                attr.closed = LWPOLYLINE.flags;
            }

            // One two-element buffer is reused for every straight segment; writeLine reads it
            // before the next loop pass overwrites it.
            Vec3[] lineVecs = new Vec3[2];
            if (LWPOLYLINE.hdr_ltype.getName().equals("BYLAYER") || LWPOLYLINE.hdr_layer.getName().equals("ByLayer") || LWPOLYLINE.hdr_layer.getName().equals("bylayer")) {
                attr.color = getColor(aci);
            } else {
                attr.color = LWPOLYLINE.hdr_aci;
            }

            DCxxfGfxPointW p;
            // Each vertex adds at most one piece: an arc to the next vertex when it carries a
            // bulge center, otherwise a straight segment to the next vertex. With vertices A
            // (straight), B (bulge) and C (straight), the output is segment A-B, then arc B-C; C,
            // being last, adds nothing.
            for (int i = 0; i < LWPOLYLINE.vtxEntities.size(); i++) {
                DCxxfEntVertex vec = LWPOLYLINE.vtxEntities.get(i);
                p = m.mtxTransformPoint(new DCxxfGfxPointW(vec.pnt));

                // a vertex with a valid arc center is a bulge segment to the next vertex
                if (vec.center != null && !Double.isNaN(vec.center.x)
                    && !Double.isNaN(vec.center.y)) {
                    if (vec.bulge < 0 && debug) {
                        System.out.println(" ==> vec.bulge : " + vec.bulge);
                    }
                    // A bulge on the last vertex wraps around to vertex 0, so the closing arc is
                    // written.
                    DCxxfEntVertex nextVec = LWPOLYLINE.vtxEntities
                        .get(i == LWPOLYLINE.vtxEntities.size() - 1 ? 0 : i + 1
                        );
                    // The arc gets both end vertices as well as the center, radius and angles, so
                    // its points run from this vertex to the next.
                    Vec3[] rv = DigitalGraphic.createArc(m, vec.center, vec.radius, vec.begang, vec.bulge, vec.swgang,
                        new DCxxfGfxPointW(vec.pnt), new DCxxfGfxPointW(nextVec.pnt), 8, 5);


                    this.writeLine(canvas, rv, rv.length, attr);

                } else {
                    if (i != LWPOLYLINE.vtxEntities.size() - 1) {

                        lineVecs[0] = new Vec3(p.x, p.y, p.z);
                        DCxxfEntVertex vec2 = LWPOLYLINE.vtxEntities.get(i + 1);
                        p = m.mtxTransformPoint(new DCxxfGfxPointW(vec2.pnt));
                        lineVecs[1] = new Vec3(p.x, p.y, p.z);
                        this.writeLine(canvas, lineVecs, lineVecs.length, attr);
                    }
                }


            }

            if (debug) {
                System.out.println(" ==> LWPOLYLINE : ");
            }



            if (debug) {
                System.out.println(" ==> LWPOLYLINE : " + 2);
            }

        } else if (header instanceof DCxxfEntPolyline) {
            // Unlike LWPOLYLINE export, heavy polylines are written through writePolyLine, which
            // adds the closing segment when the flags ask for it.
            DCxxfEntPolyline POLYLINE = (DCxxfEntPolyline) header;

            int points = POLYLINE.vtxEntities.size();
            Vec3[] lineVecs = new Vec3[points];
            DCxxfGfxPointW p;
            for (int i = 0; i < POLYLINE.vtxEntities.size(); i++) {
                DCxxfEntVertex vec = POLYLINE.vtxEntities.get(i);
                int flag = vec.flags;
                p = m.mtxTransformPoint(new DCxxfGfxPointW(vec.pnt));
                lineVecs[i] = new Vec3(p.x, p.y, p.z);
            }
            attr.thickness = POLYLINE.thickness;
            if (POLYLINE.hdr_ltype.getName().equals("BYLAYER") || POLYLINE.hdr_layer.getName().equals("ByLayer") || POLYLINE.hdr_layer.getName().equals("bylayer")) {
                attr.color = getColor(aci);
            } else {
                attr.color = POLYLINE.hdr_aci;
            }
            attr.closed = POLYLINE.flags;
            this.writePolyLine(canvas, lineVecs, POLYLINE.vtxEntities.size(), attr);

            if (debug) {
                System.out.println(" ==> POLYLINE : " + points);
            }
        } else if (header instanceof DCxxfEntText) {

            DCxxfEntText TEXT = (DCxxfEntText) header;
            DCxxfGfxPointW p = m.mtxTransformPoint(new DCxxfGfxPointW(TEXT.inspnt));

            Vec3[] xy = new Vec3[1];
            try {
                attr.thickness = TEXT.thickness;
                if (TEXT.hdr_layer.toString().toLowerCase().equals("bylayer")) {
                    // Text, MTEXT, point and solid export keep the raw layer color number;
                    // writeText, writeMText and writePoint ignore it anyway and use fixed colors.
                    attr.color = aci;
                } else {
                    attr.color = TEXT.hdr_aci;
                }
                attr.rotate = TEXT.rotang;
                attr.size = TEXT.height;

                xy[0] = new Vec3(p.x, p.y, p.z);

                writeText(canvas, TEXT.text, xy, attr);

                if (debug) {
                    System.out.println(" ==> TEXT : " + new String(TEXT.text));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (header instanceof DCxxfEntMtext) {
            DCxxfEntMtext MTEXT = (DCxxfEntMtext) header;
            DCxxfGfxPointW p = m.mtxTransformPoint(new DCxxfGfxPointW(MTEXT.inspnt));

            try {
                Vec3[] xy = new Vec3[1];

                if (MTEXT.hdr_layer.toString().toLowerCase().equals("bylayer")) {
                    attr.color = aci;
                } else {
                    attr.color = MTEXT.hdr_aci;
                }
                attr.rotate = MTEXT.rotang;
                attr.size = MTEXT.height;


                xy[0] = new Vec3(p.x, p.y, p.z);

                this.writeMText(canvas, MTEXT.text, xy, attr);
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (debug) {
                System.out.println(" ==> MTEXT : " + MTEXT.text);
            }
        } else if (header instanceof DCxxfEntPoint) {
            DCxxfEntPoint POINT = (DCxxfEntPoint) header;
            if (debug) {
                System.out.println("Found an POINT");
            }
            Vec3[] xy = new Vec3[1];
            DCxxfGfxPointW p = m.mtxTransformPoint(new DCxxfGfxPointW(POINT.pnt));
            xy[0] = new Vec3(p.x, p.y, p.z);

            if (POINT.hdr_layer.toString().toLowerCase().equals("bylayer")) {
                attr.color = aci;
            } else {
                attr.color = POINT.hdr_aci;
            }

            this.writePoint(canvas, xy, 1, attr);
        } else if (header instanceof DCxxfEntDimension) {
            DCxxfEntDimension di = (DCxxfEntDimension) header;
            if (debug) {
                System.out.println(" ==> DIMENSION : " + di.dimstylename);
            }
        } else if (header instanceof DCxxfEntSolid) {
            DCxxfEntSolid SOLID = (DCxxfEntSolid) header;
            DCxxfGfxPointW n1 = m.mtxTransformPoint(new DCxxfGfxPointW(SOLID.pnt1));
            DCxxfGfxPointW n2 = m.mtxTransformPoint(new DCxxfGfxPointW(SOLID.pnt2));
            DCxxfGfxPointW n3 = m.mtxTransformPoint(new DCxxfGfxPointW(SOLID.pnt3));
            DCxxfGfxPointW n4 = m.mtxTransformPoint(new DCxxfGfxPointW(SOLID.pnt4));
            Vec3[] xy = new Vec3[4];

            xy[0] = new Vec3(n1.x, n1.y, n1.z);
            xy[1] = new Vec3(n2.x, n2.y, n2.z);
            xy[2] = new Vec3(n3.x, n3.y, n3.z);
            xy[3] = new Vec3(n4.x, n4.y, n4.z);

            if (SOLID.hdr_layer.toString().toLowerCase().equals("bylayer")) {
                attr.color = aci;
            } else {
                attr.color = SOLID.hdr_aci;
            }
            attr.thickness = SOLID.thickness;
            this.writeLine(canvas, xy, 4, attr);

            if (debug) {
                System.out.println(" ==> SOLID : " + SOLID.pnt1);
            }
        } else if (header instanceof DCxxfEntTrace) {
            DCxxfEntTrace t = (DCxxfEntTrace) header;
            if (debug) {
                System.out.println(" ==> TRACE : " + t.pnt1);
            }
        } else if (header instanceof DCxxfEntInsert) {
            // Block inserts recurse exactly as in the draw path: each child gets a new copy of the
            // insert matrix, translated to the insertion point and multiplied by the enclosing
            // matrix.
            DCxxfEntInsert i = (DCxxfEntInsert) header;
            if (debug) {
                System.out.printf("==> ???? Insert: %.2f,%.2f,%.2f\n", i.inspnt.x, i.inspnt.y, i.inspnt.z);
            }
            DCxxfEntBlock block = i.block;
            int j = 0;
            for (DCxxfEnt ent; (ent = (DCxxfEnt) block.nextEntity(j)) instanceof DCxxfEntHeader; j++) {
                DCxxfGfxMatrix mm = new DCxxfGfxMatrix(i.M_insert);
                mm.mtxTranslate(i.inspnt);
                mm.mtxMultiply(m);

                writeSubDxfEntity((DCxxfEntHeader) ent, mm, canvas);
            }
        } else {
            System.out.println("Skipping unknown/unsupported entity: " + header.getClass().getName());
            return;
        }

    }

    /**
     * Loads a DXF file and publishes the result globally. reload with a non-empty name records
     * that name and forces a new parse; an empty name never loads. The folder comes from
     * GlobalDxfInfo when set, otherwise from g_file_path, which is then stored there, so the
     * folder must end in a separator.
     */
    public void drawDXF(String fname, boolean reload) {
        if (reload && !fname.equals("")) {
            GlobalDxfInfo.setDxf_filename(fname);
            dxfimport = null;
        }
        if (dxfimport == null && !fname.equals("")) {
            String outputDir;
            if (!GlobalDxfInfo.getDxf_fileoutput_dir().equals("")) {
                outputDir = GlobalDxfInfo.getDxf_fileoutput_dir();
            } else {
                outputDir = g_file_path;
                GlobalDxfInfo.setDxf_fileoutput_dir(outputDir);
            }
            String fullPath = outputDir + fname;
            dxfimport = new DxfImporter();
            try {
                long start = System.currentTimeMillis();
                // Import errors are caught below, and the method still goes on to the memory
                // check, which then decides whether loading continues.
                GlobalDxfInfo.list_layer = dxfimport.importFile(fullPath);
                // hand the drawing and its extents on to the views
                GlobalDxfInfo.drawing = dxfimport.getDxfDrawing();
                GlobalDxfInfo.setDxf_lefttopx(dxfimport.getdxfLeftTopX());
                GlobalDxfInfo.setDxf_lefttopy(dxfimport.getdxfLeftTopY());
                GlobalDxfInfo.setDxf_rightbottomx(dxfimport.getdxfRightBottomX());
                GlobalDxfInfo.setDxf_rightbottomy(dxfimport.getdxfRightBottomY());
                long finish = System.currentTimeMillis();
                System.out.println("##################################################################################################################");
                System.out.println("## TOTAL DXF LOADING TIME : " + (finish - start) + "                                                      ##");
                System.out.println("##################################################################################################################");
            } catch (Exception e) {
                e.printStackTrace();
                showToastError();
                drawThreadFinish();
            }

            try {
                // Asks the view thread for the device memory limit before checkOverSizeBitmap
                // reads GlobalDxfInfo.getMax_mem.
                mMakeViewThread.getDeviceMemoryLimit();
            } catch (Exception e) {
                e.printStackTrace();
            }

            // A drawing too large for memory is refused: the importer is cleared so a later call
            // parses again, the redraw flag is lowered, and the progress dialog is closed.
            if (!checkOverSizeBitmap()) {
                Toast.makeText(mMainContext, mMainContext.getString(R.string.fail_to_open_the_drawing_file_in_beta_viewer), Toast.LENGTH_SHORT).show();
                dxfimport = null;
                GlobalDxfInfo.redraw_bitmap = false;
                drawThreadFinish();
                return;
            }

            // sort and de-duplicate the layer list
            long start = System.currentTimeMillis();
            // TreeSet orders by natural ordering and drops equal entries, so the layer list must
            // hold mutually comparable elements; the stored list is replaced with the sorted copy.
            TreeSet layerSet = new TreeSet<>(GlobalDxfInfo.list_layer);
            GlobalDxfInfo.list_layer = new ArrayList<>(layerSet);
            long finish = System.currentTimeMillis();
            System.out.println("##################################################################################################################");
            System.out.println("## TOTAL LARRAY ARRANGEING TIME : " + (finish - start) + "                                                      ##");
            System.out.println("##################################################################################################################");
        }
    }

    /**
     * Variant that always loads from g_file_path and records that folder as the output folder. It
     * parses into a local list only, so no drawing, layer list or extents reach GlobalDxfInfo, and
     * a reload with an empty name still tries to parse.
     */
    public void drawDXF(Canvas canvas, String fname, boolean reload) {
        List layerList = null;
        if (reload) {
            GlobalDxfInfo.setDxf_filename(fname);
            dxfimport = null;
        }
        if (dxfimport == null) {
            String fullPath = g_file_path + fname;
            GlobalDxfInfo.setDxf_fileoutput_dir(g_file_path);
            dxfimport = new DxfImporter();
            try {
                long start = System.currentTimeMillis();
                layerList = dxfimport.importFile(fullPath);
                long finish = System.currentTimeMillis();
                System.out.println("##################################################################################################################");
                System.out.println("## TOTAL DXF LOADING TIME : " + (finish - start) + "                                                      ##");
                System.out.println("##################################################################################################################");
            } catch (Exception e) {
                e.printStackTrace();
            }

            long start = System.currentTimeMillis();
            // Here the sorted list is built but not stored; if the import threw, layerList is
            // still null and an empty set is used instead.
            TreeSet layerSet = (layerList != null) ? new TreeSet<>(layerList) : new TreeSet<>();
            new ArrayList<>(layerSet);
            long finish = System.currentTimeMillis();
            System.out.println("##################################################################################################################");
            System.out.println("## TOTAL LARRAY ARRANGEING TIME : " + (finish - start) + "                                                      ##");
            System.out.println("##################################################################################################################");
        }
    }

    /**
     * Draws the points as separate segments from the last pair back to the first, shifting them by
     * the extents corner when abs_enable is set.
     */
    public void drawLine_old(Canvas canvas, Vec3[] xy, int count, DrawAttribute attribute, String layerName) {
        if (!drawCheckCurrent(104, canvas, xy, layerName)) {
            return;
        }
        Paint paint = new Paint();
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth((float) attribute.scale);
        paint.setColor(getColor(attribute.color));
        paint.setStrokeWidth(0.3f);
        canvas.save();
        for (int i = count - 1; i >= 1; i--) {
            if (abs_enable) {
                canvas.drawLine((float) (xy[i - 1].x - GlobalDxfInfo.getDxf_lefttopx()), (float) (xy[i - 1].y - GlobalDxfInfo.getDxf_rightbottomy()),
                        (float) (xy[i].x - GlobalDxfInfo.getDxf_lefttopx()), (float) (xy[i].y - GlobalDxfInfo.getDxf_rightbottomy()), paint);
            } else {
                canvas.drawLine((float) xy[i - 1].x, (float) xy[i - 1].y, (float) xy[i].x, (float) xy[i].y, paint);
            }
        }
        canvas.rotate((float) attribute.rotate);
        canvas.restore();
    }

    /**
     * Joins the points into one Path and strokes it 0.3 wide in the mapped color. With lefttopx
     * 1000 and rightbottomy 2000, a point at (1050, 2100) is drawn at (50, 100). The first point
     * is always shifted; later points are shifted only when abs_enable is set.
     */
    public void drawLine(Canvas canvas, Vec3[] xy, int count, DrawAttribute attribute, String layerName) {
        // Entities on a deselected layer return here before any Paint is built.
        if (!drawCheckCurrent(104, canvas, xy, layerName)) {
            return;
        }
        Paint paint = new Paint();
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth((float) attribute.scale);
        paint.setColor(getColor(attribute.color));
        paint.setStrokeWidth(0.3f);
        canvas.save();
        Path path = new Path();
        path.moveTo((float) (xy[0].x - GlobalDxfInfo.getDxf_lefttopx()), (float) (xy[0].y - GlobalDxfInfo.getDxf_rightbottomy()));
        for (int i = 1; i < count; i++) {
            if (abs_enable) {
                path.lineTo((float) (xy[i].x - GlobalDxfInfo.getDxf_lefttopx()), (float) (xy[i].y - GlobalDxfInfo.getDxf_rightbottomy()));
            } else {
                path.lineTo((float) xy[i].x, (float) xy[i].y);
            }
        }
        canvas.drawPath(path, paint);
        // The rotation comes after the path is drawn and is undone by restore, so it does not
        // change this output.
        canvas.rotate((float) attribute.rotate);
        canvas.restore();
    }

    /**
     * Builds a flat segment list for drawLines, which is the form used while Doc_Generator is set;
     * every point is shifted regardless of abs_enable. Segment i runs from xy[i] to xy[i+1] at
     * pts[4i..4i+3]. With count 3, the array holds 12 floats and the first 8 are filled.
     */
    public void drawLine_l(Canvas canvas, Vec3[] xy, int count, DrawAttribute attribute, String layerName) {
        if (!drawCheckCurrent(104, canvas, xy, layerName)) {
            return;
        }
        Paint paint = new Paint();
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth((float) attribute.scale);
        paint.setColor(getColor(attribute.color));
        paint.setStrokeWidth(0.3f);
        canvas.save();
        // segment list: x0, y0, x1, y1 per segment
        float[] pts = new float[count * 4];
        int i = 0;
        while (i < count - 1) {
            int k = i * 4;
            pts[k] = (float) (xy[i].x - GlobalDxfInfo.getDxf_lefttopx());
            pts[k + 1] = (float) (xy[i].y - GlobalDxfInfo.getDxf_rightbottomy());
            i++;
            pts[k + 2] = (float) (xy[i].x - GlobalDxfInfo.getDxf_lefttopx());
            pts[k + 3] = (float) (xy[i].y - GlobalDxfInfo.getDxf_rightbottomy());
        }
        canvas.drawLines(pts, paint);
        canvas.rotate((float) attribute.rotate);
        canvas.restore();
    }

    /**
     * Segment-by-segment polyline drawer with the same closing rule as drawPolyLine; the final
     * stroke width is the raw thickness.
     */
    public void drawPolyLine_old(Canvas canvas, Vec3[] xy, int count, DrawAttribute attribute, String layerName) {
        if (!drawCheckCurrent(105, canvas, xy, layerName)) {
            return;
        }
        Paint paint = new Paint();
        if (attribute.thickness == 0.0) {
            paint.setStrokeWidth(0.3f);
        } else {
            paint.setStrokeWidth((float) attribute.thickness);
        }
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(getColor(attribute.color));
        paint.setStrokeWidth((float) attribute.thickness);
        canvas.save();
        int last = count - 1;
        for (int i = last; i >= 1; i--) {
            if (abs_enable) {
                canvas.drawLine((float) (xy[i - 1].x - GlobalDxfInfo.getDxf_lefttopx()), (float) (xy[i - 1].y - GlobalDxfInfo.getDxf_rightbottomy()),
                        (float) (xy[i].x - GlobalDxfInfo.getDxf_lefttopx()), (float) (xy[i].y - GlobalDxfInfo.getDxf_rightbottomy()), paint);
            } else {
                canvas.drawLine((float) xy[i - 1].x, (float) xy[i - 1].y, (float) xy[i].x, (float) xy[i].y, paint);
            }
        }
        if ((attribute.closed & 1) != 0 || attribute.closed == 32
                || xy[0].x == xy[last].x && xy[0].y == xy[last].y) {
            if (abs_enable) {
                canvas.drawLine((float) (xy[0].x - GlobalDxfInfo.getDxf_lefttopx()), (float) (xy[0].y - GlobalDxfInfo.getDxf_rightbottomy()),
                        (float) (xy[last].x - GlobalDxfInfo.getDxf_lefttopx()), (float) (xy[last].y - GlobalDxfInfo.getDxf_rightbottomy()), paint);
            } else {
                canvas.drawLine((float) xy[0].x, (float) xy[0].y, (float) xy[last].x, (float) xy[last].y, paint);
            }
        }
        canvas.restore();
    }

    /**
     * Draws the vertices as one Path. The second setStrokeWidth replaces the 0.3 fallback with the
     * raw thickness, and Android strokes a width of 0 as a one-pixel hairline. xy[0] is read
     * unconditionally, so an empty vertex array throws ArrayIndexOutOfBoundsException.
     */
    public void drawPolyLine(Canvas canvas, Vec3[] xy, int count, DrawAttribute attribute, String layerName) {
        if (!drawCheckCurrent(105, canvas, xy, layerName)) {
            return;
        }
        Paint paint = new Paint();
        if (attribute.thickness == 0.0) {
            paint.setStrokeWidth(0.3f);
        } else {
            paint.setStrokeWidth((float) attribute.thickness);
        }
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(getColor(attribute.color));
        paint.setStrokeWidth((float) attribute.thickness);
        canvas.save();
        Path path = new Path();
        path.moveTo((float) (xy[0].x - GlobalDxfInfo.getDxf_lefttopx()), (float) (xy[0].y - GlobalDxfInfo.getDxf_rightbottomy()));
        for (int i = 1; i < count; i++) {
            if (abs_enable) {
                path.lineTo((float) (xy[i].x - GlobalDxfInfo.getDxf_lefttopx()), (float) (xy[i].y - GlobalDxfInfo.getDxf_rightbottomy()));
            } else {
                path.lineTo((float) xy[i].x, (float) xy[i].y);
            }
        }
        // closed by flag, or first and last vertex coincide
        if ((attribute.closed & 1) == 0 && attribute.closed != 32) {
            int last = count - 1;
            if (xy[0].x == xy[last].x && xy[0].y == xy[last].y) {
                path.close();
            }
        } else {
            path.close();
        }
        canvas.drawPath(path, paint);
        canvas.restore();
    }

    /**
     * Segment-list version of drawPolyLine, used while Doc_Generator is set, with every point
     * shifted by the extents corner.
     */
    public void drawPolyLine_l(Canvas canvas, Vec3[] xy, int count, DrawAttribute attribute, String layerName) {
        if (!drawCheckCurrent(105, canvas, xy, layerName)) {
            return;
        }
        Paint paint = new Paint();
        if (attribute.thickness == 0.0) {
            paint.setStrokeWidth(0.3f);
        } else {
            paint.setStrokeWidth((float) attribute.thickness);
        }
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(getColor(attribute.color));
        paint.setStrokeWidth((float) attribute.thickness);
        canvas.save();
        int last = count - 1;
        // Flag bit 1 or flag 32, or coinciding first and last x,y, close the polyline.
        boolean closePath = (attribute.closed & 1) != 0 || attribute.closed == 32
                || xy[0].x == xy[last].x && xy[0].y == xy[last].y;
        float[] pts;
        if (closePath) {
            // One extra slot of 4 floats holds the closing segment. For count 3, closed: 16
            // floats, the segments fill 0 to 7, 8 to 11 stay zero, and 12 to 15 hold last to
            // first.
            pts = new float[(count + 1) * 4];
        } else {
            pts = new float[count * 4];
        }
        int i = 0;
        while (i < last) {
            int k = i * 4;
            pts[k] = (float) (xy[i].x - GlobalDxfInfo.getDxf_lefttopx());
            pts[k + 1] = (float) (xy[i].y - GlobalDxfInfo.getDxf_rightbottomy());
            i++;
            pts[k + 2] = (float) (xy[i].x - GlobalDxfInfo.getDxf_lefttopx());
            pts[k + 3] = (float) (xy[i].y - GlobalDxfInfo.getDxf_rightbottomy());
        }
        if (closePath) {
            int k = count * 4;
            pts[k] = (float) (xy[last].x - GlobalDxfInfo.getDxf_lefttopx());
            pts[k + 1] = (float) (xy[last].y - GlobalDxfInfo.getDxf_rightbottomy());
            pts[k + 2] = (float) (xy[0].x - GlobalDxfInfo.getDxf_lefttopx());
            pts[k + 3] = (float) (xy[0].y - GlobalDxfInfo.getDxf_rightbottomy());
        }
        canvas.drawLines(pts, paint);
        canvas.restore();
    }

    /**
     * Draws single-line text at the transformed insertion point, at attr.size in the mapped color.
     * Because the caller's canvas is already y-flipped, the anchor y is negated to land at the
     * same spot.
     */
    private void drawText(Canvas canvas, String text, Vec3[] xy, DrawAttribute attribute, String layerName) {
        if (!drawCheckCurrent(102, canvas, xy, layerName)) {
            return;
        }
        Paint paint = new Paint();
        paint.setTypeface(Typeface.SERIF);
        paint.setColor(getColor(attribute.color));
        paint.setTextSize((float) attribute.size);
        paint.setStyle(Paint.Style.STROKE);
        canvas.save();
        // text is drawn un-mirrored inside the y-flipped drawing
        canvas.scale(1, -1);
        if (abs_enable) {
            // The angle is negated because the canvas y axis points down after the inner flip, and
            // Android rotates clockwise for positive degrees, while DXF angles run
            // counter-clockwise. Rotation is about the anchor, so 30 degrees in the drawing tilts
            // the text up and to the right on screen.
            canvas.rotate((float) -attribute.rotate, (float) (xy[0].x - GlobalDxfInfo.getDxf_lefttopx()), (float) (xy[0].y - GlobalDxfInfo.getDxf_rightbottomy()) * -1);
            canvas.drawText(text, (float) (xy[0].x - GlobalDxfInfo.getDxf_lefttopx()), (float) (xy[0].y - GlobalDxfInfo.getDxf_rightbottomy()) * -1, paint);
        } else {
            canvas.rotate((float) -attribute.rotate, (float) xy[0].x, (float) xy[0].y * -1);
            canvas.drawText(text, (float) xy[0].x, (float) xy[0].y * -1, paint);
        }
        canvas.rotate((float) attribute.rotate);
        canvas.restore();
    }

    /**
     * Multiline text is drawn as one line with the same flip and anchor handling as drawText, but
     * without rotating the glyphs.
     */
    private void drawMText(Canvas canvas, String text, Vec3[] xy, DrawAttribute attribute, String layerName) {
        if (!drawCheckCurrent(103, canvas, xy, layerName)) {
            return;
        }
        Paint paint = new Paint();
        paint.setTypeface(Typeface.SERIF);
        paint.setColor(getColor(attribute.color));
        paint.setTextSize((float) attribute.size);
        paint.setStyle(Paint.Style.STROKE);
        canvas.save();
        canvas.scale(1, -1);
        if (abs_enable) {
            canvas.drawText(text, (float) (xy[0].x - GlobalDxfInfo.getDxf_lefttopx()), (float) (xy[0].y - GlobalDxfInfo.getDxf_rightbottomy()) * -1, paint);
        } else {
            canvas.drawText(text, (float) xy[0].x, (float) xy[0].y * -1, paint);
        }
        canvas.rotate((float) attribute.rotate);
        canvas.restore();
    }

    /**
     * Plots each point with a 1 px stroke, walking from the last index down to 0.
     */
    public void drawPoint(Canvas canvas, Vec3[] xy, int count, DrawAttribute attribute, String layerName) {
        if (!drawCheckCurrent(101, canvas, xy, layerName)) {
            return;
        }
        Paint paint = new Paint();
        paint.setColor(getColor(attribute.color));
        paint.setStrokeWidth(1.0f);
        paint.setStyle(Paint.Style.STROKE);
        canvas.save();
        for (int i = count - 1; i >= 0; i--) {
            if (abs_enable) {
                canvas.drawPoint((float) (xy[i].x - GlobalDxfInfo.getDxf_lefttopx()), (float) (xy[i].y - GlobalDxfInfo.getDxf_rightbottomy()), paint);
            } else {
                canvas.drawPoint((float) xy[i].x, (float) xy[i].y, paint);
            }
        }
        canvas.restore();
    }

    // entities on deselected layers are not drawn
    public boolean drawCheckCurrent(int kind, Canvas canvas, Vec3[] xy, String layerName) {
        int length = xy.length;
        if (GlobalDxfInfo.desel_layerlist != null && layerName != null && !layerName.equals("")
                && GlobalDxfInfo.desel_layerlist.contains(layerName)) {
            return false;
        }
        GlobalDxfInfo.getCurrentClipRect();
        return true;
    }

    // DXF color index to ARGB
    private int getColor(int aci) {
        int color;
        switch (aci) {
            case 0:
                color = 0xff000000;
                break;
            case 1:
            case 10:
                color = 0xffff0000;
                break;
            case 2:
                color = 0xffffff00;
                break;
            case 3:
                color = 0xff00ff00;
                break;
            case 4:
                color = Color.rgb(0, 255, 255);
                break;
            case 5:
                color = 0xff0000ff;
                break;
            case 6:
                color = Color.rgb(255, 0, 255);
                break;
            case 7:
                color = 0xffffffff;
                break;
            case 8:
                color = 0xff444444;
                break;
            case 9:
                color = 0xff888888;
                break;
            case 11:
                color = Color.rgb(255, 170, 170);
                break;
            case 30:
                color = Color.rgb(255, 127, 0);
                break;
            case 255:
                color = Color.rgb(255, 255, 255);
                break;
            default:
                color = DxfColorSet.getClosestDXFColor(aci);
                break;
        }
        return color;
    }

    /**
     * Appends a layer name to the global deselected list, which the next redraw then skips through
     * drawCheckCurrent. The list must already exist, and the result is always true.
     */
    public boolean setAddDeselectedLayerList(String layerName) {
        GlobalDxfInfo.desel_layerlist.add(layerName);
        return true;
    }

    /**
     * Returns the global list itself, so a caller's changes take effect on the next redraw.
     */
    public List getDeselectedLayerList() {
        return GlobalDxfInfo.desel_layerlist;
    }

    /**
     * Writes consecutive points as 3D segments, last pair first: count 3 writes segment 1-2, then
     * 0-1. attr.color goes to the Paint unmapped, and the stroke ends at 0.3 whatever scale says.
     */
    public void writeLine(DXFCanvas canvas, Vec3[] xy, int count, DrawAttribute attribute) {
        Paint paint = new Paint();
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth((float) attribute.scale);
        paint.setColor(attribute.color);
        paint.setStrokeWidth(0.3f);
        canvas.save();
        for (int i = count - 1; i >= 1; i--) {
            canvas.drawLine(xy[i - 1].x, xy[i - 1].y, xy[i - 1].z, xy[i].x, xy[i].y, xy[i].z, paint);
        }
        canvas.rotate((float) attribute.rotate);
        canvas.restore();
    }

    /**
     * Writes the polyline as 3D segments, plus the closing segment when bit 1 of the flags is set
     * or they equal 32. Unlike drawPolyLine, matching end points do not close the shape.
     */
    public void writePolyLine(DXFCanvas canvas, Vec3[] xy, int count, DrawAttribute attribute) {
        Paint paint = new Paint();
        if (attribute.thickness == 0.0) {
            paint.setStrokeWidth(0.3f);
        } else {
            paint.setStrokeWidth((float) attribute.thickness);
        }
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(attribute.color);
        paint.setStrokeWidth((float) attribute.thickness);
        canvas.save();
        int last = count - 1;
        for (int i = last; i >= 1; i--) {
            canvas.drawLine(xy[i - 1].x, xy[i - 1].y, xy[i - 1].z, xy[i].x, xy[i].y, xy[i].z, paint);
        }
        // Unlike drawPolyLine, only flag bit 1 or flag 32 closes the shape; matching end
        // points do not.
        if ((attribute.closed & 1) != 0 || attribute.closed == 32) {
            canvas.drawLine(xy[0].x, xy[0].y, xy[0].z, xy[last].x, xy[last].y, xy[last].z, paint);
        }
        canvas.restore();
    }

    /**
     * Writes text in fixed white at size 0.3, not in the attribute's color and size; the rotation
     * comes after drawing and is undone by restore.
     */
    private void writeText(DXFCanvas canvas, String text, Vec3[] xy, DrawAttribute attribute) {
        Paint paint = new Paint();
        paint.setTypeface(Typeface.SERIF);
        paint.setColor(0xffffffff);
        paint.setTextSize(0.3f);
        paint.setStyle(Paint.Style.STROKE);
        canvas.save();
        canvas.drawText(text, xy[0].x, xy[0].y, xy[0].z, paint);
        canvas.rotate((float) attribute.rotate);
        canvas.restore();
    }

    /**
     * Same as writeText but in fixed red.
     */
    private void writeMText(DXFCanvas canvas, String text, Vec3[] xy, DrawAttribute attribute) {
        Paint paint = new Paint();
        paint.setTypeface(Typeface.SERIF);
        paint.setColor(0xffff0000);
        paint.setTextSize(0.3f);
        paint.setStyle(Paint.Style.STROKE);
        canvas.save();
        canvas.drawText(text, xy[0].x, xy[0].y, xy[0].z, paint);
        canvas.rotate((float) attribute.rotate);
        canvas.restore();
    }

    /**
     * Writes each point in fixed magenta, from the last index down to 0.
     */
    public void writePoint(DXFCanvas canvas, Vec3[] xy, int count, DrawAttribute attribute) {
        Paint paint = new Paint();
        paint.setColor(0xffff00ff);
        paint.setStrokeWidth(1.0f);
        paint.setStyle(Paint.Style.STROKE);
        canvas.save();
        for (int i = count - 1; i >= 0; i--) {
            canvas.drawPoint(xy[i].x, xy[i].y, xy[i].z, paint);
        }
        canvas.restore();
    }

    /**
     * Exports the loaded drawing as a new DXF file: entities are written into a DXFCanvas with raw
     * coordinates, serialized to a string, and saved as gen_<name><current millis>.dxf, so each
     * run gets a new file. If writeDesign throws, abs_enable stays false for later screen drawing.
     */
    public void writeDXF() {
        DXFDocument document = new DXFDocument("ExampleCompany");
        DXFCanvas canvas = document.getCanvas();
        // write raw drawing coordinates without the screen offset
        abs_enable = false;
        long start = System.currentTimeMillis();
        writeDesign(canvas);
        long finish = System.currentTimeMillis();
        abs_enable = true;
        System.out.println("##################################################################################################################");
        System.out.println("## TOTAL 2. DRAW CANVAS TIME : " + (finish - start) + "                                                      ##");
        System.out.println("##################################################################################################################");
        try {
            long strStart = System.currentTimeMillis();
            String dxfText = document.toDXFString();
            long strFinish = System.currentTimeMillis();
            System.out.println("##################################################################################################################");
            System.out.println("## TOTAL GET DXF STRING TIME : " + (strFinish - strStart) + "                                                      ##");
            System.out.println("##################################################################################################################");
            FileWriter writer = new FileWriter(g_file_path + "gen_" + Utility.getFileName(GlobalDxfInfo.getDxf_filename()) + System.currentTimeMillis() + ".dxf");
            writer.write(dxfText);
            writer.flush();
            writer.close();
        } catch (Exception e) {
            System.out.println("ERROR " + e.toString());
        }
    }

    public void writePNG() {
        savePngFile();
    }

    public void writeJPG() {
        saveJpgFile();
    }

    /**
     * Exports to an A0 PDF page by running the vector pass with Doc_Generator set, then writes the
     * in-memory PDF to <name>.pdf in g_file_path. drawDxfFile draws nothing when no repaint was
     * requested, and the page receives raw shifted coordinates without the y flip.
     */
    public void writePDF() {
        Doc_Generator = true;
        long start = System.currentTimeMillis();
        PDFDocument document = new PDFDocument();
        PDFPage page = new PDFPage(PDFPageFormat.A0);
        document.add(page);
        drawDxfFile(page.getCanvas());
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        long finish;
        try {
            document.write(out);
            out.toString();
            String pdfPath = g_file_path + Utility.getFileName(GlobalDxfInfo.getDxf_filename()) + ".pdf";
            BufferedOutputStream fileOut = new BufferedOutputStream(new FileOutputStream(pdfPath));
            fileOut.write(out.toByteArray());
            fileOut.flush();
            fileOut.close();
            finish = System.currentTimeMillis();
        } catch (IOException e) {
            e.printStackTrace();
            // On an IO failure finish is 0, so the logged time comes out negative.
            finish = 0;
        }
        System.out.println("##################################################################################################################");
        System.out.println("## TOTAL PDF WRITING TIME : " + (finish - start) + "                                                      ##");
        System.out.println("##################################################################################################################");
        // Reached only when no unchecked exception escapes above; otherwise the flag stays set and
        // later screen frames keep using the segment-list helpers.
        Doc_Generator = false;
    }

    /**
     * Runs the script generator for the ORG_ output in g_file_path, with the fixed axis settings
     * shared by all four writeJS methods. Doc_Generator is raised for the call and cleared after
     * it.
     */
    public void writeJS_ORG() {
        Doc_Generator = true;
        long start = System.currentTimeMillis();
        JSGenerator generator = new JSGenerator();
        generator.setAxisConvertEnvironment(10100, 10, 200, "DAUM");
        generator.Org_GeneratorJS(g_file_path, "ORG_" + Utility.getFileName(GlobalDxfInfo.getDxf_filename()) + ".js");
        Log.i("DXFTOUCH", " >> writeJS JS_ORG File : ");
        long finish = System.currentTimeMillis();
        System.out.println("##################################################################################################################");
        System.out.println("## TOTAL JS ORG WRITING TIME : " + (finish - start) + "                                                      ##");
        System.out.println("##################################################################################################################");
        Doc_Generator = false;
    }

    /**
     * Same as writeJS_ORG but calls the SOrg generator and writes ORG_sim_<name>.js.
     */
    public void writeJS_SORG() {
        Doc_Generator = true;
        long start = System.currentTimeMillis();
        JSGenerator generator = new JSGenerator();
        generator.setAxisConvertEnvironment(10100, 10, 200, "DAUM");
        generator.SOrg_GeneratorJS(g_file_path, "ORG_sim_" + Utility.getFileName(GlobalDxfInfo.getDxf_filename()) + ".js");
        Log.i("DXFTOUCH", " >> writeJS JS_SORG File : ");
        long finish = System.currentTimeMillis();
        System.out.println("##################################################################################################################");
        System.out.println("## TOTAL JS SIMPLE ORG WRITING TIME : " + (finish - start) + "                                                      ##");
        System.out.println("##################################################################################################################");
        Doc_Generator = false;
    }

    /**
     * Same pattern, calling the Cnv generator and writing CNV_<name>.js.
     */
    public void writeJS_CNV() {
        Doc_Generator = true;
        long start = System.currentTimeMillis();
        JSGenerator generator = new JSGenerator();
        generator.setAxisConvertEnvironment(10100, 10, 200, "DAUM");
        generator.Cnv_GeneratorJS(g_file_path, "CNV_" + Utility.getFileName(GlobalDxfInfo.getDxf_filename()) + ".js");
        Log.i("DXFTOUCH", " >> writeJS JS_CNV File : ");
        long finish = System.currentTimeMillis();
        System.out.println("##################################################################################################################");
        System.out.println("## TOTAL JS CONVERT WRITING TIME : " + (finish - start) + "                                                      ##");
        System.out.println("##################################################################################################################");
        Doc_Generator = false;
    }

    /**
     * Same pattern, calling the SCnv generator and writing CNV_sim_<name>.js.
     */
    public void writeJS_SCNV() {
        Doc_Generator = true;
        long start = System.currentTimeMillis();
        JSGenerator generator = new JSGenerator();
        generator.setAxisConvertEnvironment(10100, 10, 200, "DAUM");
        generator.SCnv_GeneratorJS(g_file_path, "CNV_sim_" + Utility.getFileName(GlobalDxfInfo.getDxf_filename()) + ".js");
        Log.i("DXFTOUCH", " >> writeJS JS_SCNV File : ");
        long finish = System.currentTimeMillis();
        System.out.println("##################################################################################################################");
        System.out.println("## TOTAL JS SIMPLE CONVERT WRITING TIME : " + (finish - start) + "                                                      ##");
        System.out.println("##################################################################################################################");
        Doc_Generator = false;
    }

    /**
     * Reloads the named file without resetting zoom or horizontal pan, then puts the vertical
     * offset at the drawing height so the top of the extents starts at the top edge. A load error
     * is printed and the offset is still applied.
     */
    public void fileLoad(String fname) {
        GlobalDxfInfo.redraw_bitmap = true;
        try {
            if (!fname.equals("")) {
                drawDXF(fname, true);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        yCen = (float) GlobalDxfInfo.getDxfHeight();
    }

    /**
     * Resets zoom, pan and touch anchors first, then reloads the current file name and puts the
     * vertical offset at the drawing height.
     */
    public void fileLoad() {
        variableInit();
        GlobalDxfInfo.redraw_bitmap = true;
        drawDXF(GlobalDxfInfo.getDxf_filename(), true);

        yCen = (float) GlobalDxfInfo.getDxfHeight();
    }

    /**
     * Zoom back to 1 and every pan and touch value back to 0, so no gesture state survives into a
     * newly loaded file.
     */
    private void variableInit() {
        displayScale = 1.0f;
        new_displayScale = 1.0f;
        xCen = 0.0f;
        yCen = 0.0f;
        previousX = 0.0f;
        previousY = 0.0f;
        previousX2 = 0.0f;
        previousY2 = 0.0f;
    }

    /**
     * Reloads whatever file name is currently stored in GlobalDxfInfo.
     */
    private void fileOpenDialog() {
        fileLoad(GlobalDxfInfo.getDxf_filename());
    }

    private void setDisplayContent(int val) {
    }



    private void setDiskCache() {
    }

    public void onDrawInYourdXF(Canvas canvas) {
    }

    private void reloadBitmap() {
    }

    /**
     * Returns false so the event is not consumed here.
     */
    public boolean onTouch(View v, MotionEvent event) {
        return false;
    }

    public void viewDXF() {
    }

    /**
     * Only lowers the running flags; unlike surfaceDestroyed, it does not wait for either thread
     * to end.
     */
    public boolean setThreadPause(){
        mDrawThread.setRunning(false);
        mMakeViewThread.setRunning(false);

        return true;
    }

    /**
     * Raises both flags and starts each thread, rebuilding any thread that has terminated; each
     * thread is checked on its own, unlike in surfaceCreated. Starting a thread that is still
     * running throws, and the error is only logged.
     */
    public boolean setThreadRun(){
        mDrawThread.setRunning(true);
        mMakeViewThread.setRunning(true);

        try {
            if(mDrawThread.getState() == Thread.State.TERMINATED) {
                mDrawThread = new ViewerThread(getHolder(), this);
                mDrawThread.setRunning(true);
                this.setFocusable(true);

                mDrawThread.start();
            } else {

                mDrawThread.start();
            }

            if(mMakeViewThread.getState() == Thread.State.TERMINATED) {
                mMakeViewThread = new MakeViewThread(getHolder(), this);
                mMakeViewThread.setRunning(true);
                mMakeViewThread.start();
            } else {
                mMakeViewThread.start();
            }
        } catch (Exception e) {
            Log.i("DXFTOUCH", " #####   DdRAWView Create ERROR");
        }

        return true;
    }
    /**
     * Returns <cache dir>/<uniqueName>, using the external cache of the view's own context when
     * storage is mounted or not removable, and the internal cache of the given context otherwise.
     */
    public  File getDiskCacheDir(Context context, String uniqueName) {
        String cachePath;
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())
                || !Environment.isExternalStorageRemovable()) {
            cachePath = mMainContext.getExternalCacheDir().getPath();

        } else {
            cachePath = context.getCacheDir().getPath();
        }
        return new File(cachePath + File.separator + uniqueName);
    }

    /**
     * Checks whether a 2-byte-per-pixel bitmap of the drawing extents fits in memory with 20 MiB
     * spare. With a 256 MiB maximum, the budget is 247,463,936 bytes; an 8000 by 6000 drawing
     * needs 96,000,000 and passes, while zero extents always fail.
     */
    private boolean checkOverSizeBitmap() {
        double max_availability = GlobalDxfInfo.getMax_mem() - 1024 * 1024 * 20;  /// 최대치보다 20M 적은부분에서 체크한다.
        double need_bitmap_volume = GlobalDxfInfo.getDxfWidth() * 1.0 * (GlobalDxfInfo.getDxfHeight() * 1.0) * 2;

        if (max_availability > need_bitmap_volume && need_bitmap_volume != 0) {
            return true;
        }

        return false;
    }

    /**
     * Pinch handling: every step scales displayScale within the min and max bounds, and the end of
     * the gesture publishes a final scale.
     */
    private class ScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {
        /**
         * Scaling 시의 더이상 큰 사이즈로 확대되지 않도록 처리해야 한다.
         */
        @Override
        public boolean onScale(ScaleGestureDetector detector) {

            // Scale factors compound: displayScale 2 pinched by 1.1 becomes 2.2, then a step of
            // 0.5 gives 1.1, and the clamp keeps the result within 0.3 to 90.
            displayScale *= detector.getScaleFactor();
            displayScale = Math.max(minScale, Math.min(displayScale, maxScale));

            return true;
        }

        @Override
        public void onScaleEnd(ScaleGestureDetector detector) {
            super.onScaleEnd(detector);

            // The published scale is the clamped zoom times the last step's factor, so 2.2 ending
            // with a factor of 1.05 publishes 2.31. The result is not clamped, unlike
            // displayScale.
            new_displayScale = displayScale * detector.getScaleFactor();
            Log.d("DXFTOUCH", "스캐일 : " + displayScale +" , " + new_displayScale);
            GlobalDxfInfo.setDxfBitmapScale(new_displayScale);
        }
    }

}
