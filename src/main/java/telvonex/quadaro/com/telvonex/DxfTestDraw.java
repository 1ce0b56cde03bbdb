/*
 * Loads a DXF drawing through DxfImporter, keeps the drawing and its extents in GlobalDxfInfo, and
 * paints it either by walking the model-space entities or by stretching a cached drawable. One
 * finger pans and a pinch zooms (through ScaleGestureDetector), and the results go into
 * displayScale, xCen and yCen. onDraw applies them before drawDesign flips the y axis and sends
 * each entity through drawSubDxfEntity to the line, polyline, text and point painters, with INSERT
 * entities recursing under a composed matrix. The same entity walk feeds the exporters: a
 * DXFCanvas for DXF output, an A0 PDF page, full-size PNG and JPG bitmaps, and JSGenerator script
 * files. Two worker threads follow the surface lifecycle, and the entity walks find nothing to
 * draw while GlobalDxfInfo.drawing is null, which drawDXF fills after an import.
 */
package telvonex.quadaro.com.telvonex;

import com.quadaro.fisdrone.androdxfglviewer.DxfLoader.DxfColorSet;
import com.quadaro.fisdrone.androdxfglviewer.DxfLoader.DxfImporter;
import com.quadaro.fisdrone.androdxfglviewer.DxfLoader.Vec3;
import androdxf.quadaro.com.androdcdxf.BSpline;
import androdxf.quadaro.com.androdcdxf.DXFCanvas;
import androdxf.quadaro.com.androdcdxf.DXFDocument;

import com.jakewharton.disklrucache.DiskLruCache;

import android.animation.ValueAnimator;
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

public class DxfTestDraw extends SurfaceView implements SurfaceHolder.Callback, View.OnTouchListener{
	
	Handler mHndler;
	private ScreenConfig mScreenConfig;

	private DiskLruCache mMemoryCache;
	/**
	 * Lower and upper bounds that ScaleListener clamps displayScale to, so a pinch that would
	 * reach 0.2 stops at 0.3 and one that would reach 120 stops at 90.
	 */
	private float minScale = 0.3f;
	private float maxScale =  90.0f; 
	
	/**
	 * Hosting activity, set by init; setDiskCache uses it as the context for the cache directory
	 * and drawThreadFinish calls back into it, so init has to run before either.
	 */
	private MainActivity mDrawActivity = null;
	private boolean mDrawCls = false;
	/**
	 * True only while writePDF or one of the writeJS_* methods runs; it switches drawSubDxfEntity
	 * to the drawLines-based _l painters, and each of those exporters sets it back to false at its
	 * end.
	 */
	private boolean Doc_Generator = false;
	
	/**
	 * Importer for the current file; while it is null the next drawDXF call imports again, which
	 * is how a call with _init forces a fresh parse.
	 */
	private DxfImporter dxfimport = null; 
	DCxxfGfxMatrix mat = null;
	private boolean debug = false;
	/**
	 * Scratch attribute record shared by every entity; initialize is called on it at the start of
	 * each entity, before colour, thickness, rotation, size and closure are filled in for the
	 * painter.
	 */
	private DrawAttribute attr = null;	
	private boolean draw_flag = false; // 이미지 UI 레벨에서 이미지를  로딩하느냐 이미지를 새로 그리느냐 ?  // 디스크 저장 //
	private boolean direct_redraw_flag = true; // 이미지 MEMORY LEVEL 에서 이미지를 로딩하느냐 이미지를 새로 그리느냐 ?  // 메모리 저장 //
	/**
	 * Last display mode id, written by setDisplayContent.
	 */
	private int displayContent = 0;
	/**
	 * Current zoom factor, kept between minScale and maxScale by ScaleListener; onDraw scales
	 * before it translates, which is why pan steps are divided by this value.
	 */
	private float displayScale = 1.0f;
	/**
	 * Zoom published at the end of a pinch, computed as displayScale times the last scale factor
	 * and passed to GlobalDxfInfo.setDxfBitmapScale.
	 */
	private float new_displayScale = 1.0f;
	/**
	 * Threshold tested when a finger lifts: above 1.0 the view redraws the vectors each frame
	 * (draw_flag true), at or below it drawDesign falls back to the cached drawable.
	 */
	private float directDrawRate = 1.0f;
	/**
	 * Pan offset in drawing units, applied by canvas.translate after the zoom; fileLoad sets yCen
	 * to the drawing height so the y-flipped drawing lands inside the view.
	 */
	private float xCen = 0.0f;
	private float yCen = 0.0f;
	/**
	 * Last position of the dragging finger, so each ACTION_MOVE adds only the movement since the
	 * previous event.
	 */
	private float previousX = 0.0f;
	private float previousY = 0.0f;
	private float previousX2 = 0.0f;      //  two finger
	private float previousY2 = 0.0f;      //  two finger
	/**
	 * When true, the screen painters subtract the drawing's left-top x and right-bottom y from
	 * coordinates, moving the drawing's left and bottom edges to the origin; writeDXF sets it to
	 * false while it writes and back to true afterwards.
	 */
	private boolean abs_enable = true;
	/**
	 * Makes onDraw record the pan position of the first frame in GlobalDxfInfo exactly once; it is
	 * cleared right after.
	 */
	private boolean draw_init_position_save = true;
	
	private ScaleGestureDetector scaleDetector;
	Hashtable<DCxxfTblLayer, androdxf.quadaro.com.androdcdxf.DXFLayer> layers = new Hashtable<DCxxfTblLayer, androdxf.quadaro.com.androdcdxf.DXFLayer>();
    
    private DrawThread mDrawThread;
    private MakeDrawThread mMakeDrawThread;
    
    /**
     * File root under external storage, ending with a separator and set by init; exports and the
     * default import directory are built by appending file names to it.
     */
    private String g_file_path = "";
    Context mMainContext;
    
    /**
     * Registers for surface callbacks and creates both worker threads without starting them, since
     * surfaceCreated starts them once a surface exists. The identity matrix becomes the root
     * transform for model-space entities.
     */
    public DxfTestDraw(Context context) {
		super(context);
		getHolder().addCallback(this);
		scaleMatrix = new Matrix();
        scaleDetector = new ScaleGestureDetector(getContext(), new ScaleListener());
        mDrawThread = new DrawThread(getHolder(),this);
		mMakeDrawThread = new MakeDrawThread(getHolder(),this);
        setFocusable(true);
        attr = new DrawAttribute();
        mat = new DCxxfGfxMatrix();
		mat.mtxSetIdentity();
		mMainContext = context;
	}

	/**
	 * Same setup as the single-argument constructor, for inflation from a layout with attributes;
	 * it also runs a one-second 0 to 100 decelerating animation whose update callback reads each
	 * value.
	 */
	public DxfTestDraw(Context context, AttributeSet attrs) {
		super(context, attrs);
        getHolder().addCallback(this);
        scaleMatrix = new Matrix();
        scaleDetector = new ScaleGestureDetector(getContext(), new ScaleListener());
        mDrawThread = new DrawThread(getHolder(),this);
		mMakeDrawThread = new MakeDrawThread(getHolder(),this);
        setFocusable(true);
        attr = new DrawAttribute();
        mat = new DCxxfGfxMatrix();
		mat.mtxSetIdentity();
		mMainContext = context;
		
		ValueAnimator value = ValueAnimator.ofInt(0, 100);
		value.setDuration(1000);
		value.setInterpolator(new DecelerateInterpolator());
		value.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				
				Integer num = (Integer) animation.getAnimatedValue();
				num.intValue();
			}
		});
		value.start();
	}
	
	/**
	 * Stores the activity and the screen size, then derives a fixed cad folder under external
	 * storage as the file root. The activity is assigned before setDiskCache because that call
	 * uses it as the context for the cache directory.
	 */
	public void init(int disWidth, int disHeight, MainActivity activity) {
		mDrawActivity = activity;
		
		mScreenConfig = new ScreenConfig(disWidth, disHeight, 1000, 1000);
		
		String dirUrl = Environment.getExternalStorageDirectory().getAbsolutePath() +
               File.separator + "TelvoNex" + File.separator +
                "cad" + File.separator;	
		
		g_file_path = dirUrl;
		setDiskCache();
	}

	private void setDisplayContent(int displayContent) {
		this.displayContent = displayContent;
		int buttonID = R.id.testTransformationsGraphicsButton;
	}

	
	/**
	 * Replaces the canvas matrix with scaleMatrix, then for ordinary canvases applies zoom
	 * followed by pan. Because translate comes after scale, the pan is multiplied by displayScale
	 * on screen: at scale 2 an xCen of 15 shifts the drawing 30 pixels.
	 */
	@Override
	public void onDraw(Canvas canvas) {
		
		// Published so other code can reach the canvas in use, such as the debug clip log in
		// onTouchEvent.
		GlobalDxfInfo.setDxfCanvas(canvas);
        
        if( scaleMatrix != null ) {
        	 canvas.setMatrix(scaleMatrix);
        }
        
		// A DXFCanvas gets neither zoom nor pan, so anything drawn into it stays in drawing units.
		if(!(canvas instanceof DXFCanvas)){
			canvas.scale(displayScale, displayScale);	
			canvas.translate(xCen, yCen);			
		}		
	
		drawDesign(canvas);
        
    	if ( draw_init_position_save ) {  //  최초 로딩후 한번만 동작  //
    		GlobalDxfInfo.setDxf_initx(xCen);
    		GlobalDxfInfo.setDxf_inity(yCen);
    		draw_init_position_save = false;
    	}
	}
	
	/**
	 * Matrix that onDraw installs with setMatrix, which discards whatever matrix the canvas
	 * arrived with; as built in the constructors it is the identity.
	 */
	Matrix scaleMatrix = null;
	
	@Override 
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) { 
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    } 


	/**
	 * Exports the whole drawing as gen_<name>.png in the file root at one pixel per drawing unit.
	 * The guard returns when width or height is zero, the state before a file is loaded; a 1200.7
	 * by 800.2 drawing gives a 1200 by 800 bitmap because the casts truncate.
	 */
	private void savePngFile() {

	    if ( GlobalDxfInfo.getDxfWidth()  == 0.0  ||  (int) GlobalDxfInfo.getDxfHeight() == 0 ) {
	    	Toast.makeText(mMainContext, "저장할 DXF 파일이 로딩 전입니다. 로딩후 수행해주세요", Toast.LENGTH_SHORT).show();
	    	return;
	    }		
		
        final Bitmap bm = Bitmap.createBitmap((int)GlobalDxfInfo.getDxfWidth(), (int)GlobalDxfInfo.getDxfHeight(), Bitmap.Config.ARGB_8888);
		final Canvas new_canvas_in = new Canvas(bm);
        
		// drawDxfFile paints here only when direct_redraw_flag is true at this moment; it applies
		// the extent offset but none of the view's zoom or pan.
		drawDxfFile(new_canvas_in);

		savePngFile(bm, g_file_path + "gen_" + Utility.getFileName(GlobalDxfInfo.getDxf_filename()) + ".png");
		Log.i("DXFTOUCH", " >>>>>>>>>   PNG 를 생성하고 파일 저장한다.");
	}
	
	/**
	 * Same steps as savePngFile, but the result is written as gen_<name>.jpg.
	 */
	private void saveJpgFile() {
	
	    if ( GlobalDxfInfo.getDxfWidth()  == 0.0  ||  (int) GlobalDxfInfo.getDxfHeight() == 0 ) {
	    	Toast.makeText(mMainContext, "저장할 DXF 파일이 로딩 전입니다. 로딩후 수행해주세요", Toast.LENGTH_SHORT).show();
	    	return;
	    }
	    
        final Bitmap bm = Bitmap.createBitmap((int)GlobalDxfInfo.getDxfWidth(), (int)GlobalDxfInfo.getDxfHeight(), Bitmap.Config.ARGB_8888);
		final Canvas new_canvas_in = new Canvas(bm);
        
		drawDxfFile(new_canvas_in);
		
		saveJpgFile(bm, g_file_path + "gen_" + Utility.getFileName(GlobalDxfInfo.getDxf_filename()) + ".jpg");
		Log.i("DXFTOUCH", " >>>>>>>>>   JPG 을 생성하고 파일 저장한다.");
	}
	

	 
	/**
	 * Writes the bitmap as PNG to the given path; a null bitmap writes nothing. PNG is lossless,
	 * so Android ignores the quality argument of 100. Failures are printed, and the stream, once
	 * opened, is closed in finally.
	 */
	private void savePngFile(Bitmap bitmap, String strFilePath)
	{    
	    if( bitmap != null )
	    {
	        FileOutputStream out = null;
	        try
	        {
	            out = new FileOutputStream(strFilePath);
	            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
	        } 
	        catch (Exception e) 
	        {
	            e.printStackTrace();
	        }  
	        finally
	        {
	            if (out != null) 
	            {
	                try
	                {
	                    out.close();
	                } 
	                catch (IOException e) 
	                {
	                    e.printStackTrace();
	                }    
	            }
	        }
	    }
	 }

	/**
	 * JPEG counterpart of the PNG writer; here 100 is the highest JPEG quality, and JPEG stores no
	 * alpha channel, so transparency in the ARGB_8888 bitmap is not kept.
	 */
	private void saveJpgFile(Bitmap bitmap, String strFilePath)
	{    
	    if( bitmap != null )
	    {
	        FileOutputStream out = null;
	        try
	        {
	            out = new FileOutputStream(strFilePath);
	            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
	        } 
	        catch (Exception e) 
	        {
	            e.printStackTrace();
	        }  
	        finally
	        {
	            if (out != null) 
	            {
	                try
	                {
	                    out.close();
	                } 
	                catch (IOException e) 
	                {
	                    e.printStackTrace();
	                }    
	            }
	        }
	    }
	}

	/**
	 * Switches drawDesign to full vector redraw on the following frames and raises
	 * GlobalDxfInfo.redraw_bitmap.
	 */
	private void reloadBitmapAdvance() {
		draw_flag = true;
    	GlobalDxfInfo.redraw_bitmap = true;
	}

	private void resizeBitmap() {
		Log.i("DXFTOUCH", " >>>>>>>>>   가상 BITMAP 을 리사이즈 하고 저장한다.");
	}
	
	/**
	 * Renders the drawing into an off-screen RGB_565 bitmap the size of canvas_in and keeps a
	 * scaled copy in GlobalDxfInfo.bm; RGB_565 uses two bytes per pixel against four for
	 * ARGB_8888, at the cost of alpha and colour depth. Returns early before a file is loaded.
	 */
	private void reloadBitmap(Canvas canvas_in) {
		
			if ( GlobalDxfInfo.getDxfWidth()  == 0.0  ||  (int) GlobalDxfInfo.getDxfHeight() == 0 )
		    	return;
			
			final Bitmap new_bm = Bitmap.createBitmap(canvas_in.getWidth(), canvas_in.getHeight(), Bitmap.Config.RGB_565);
			final Canvas new_canvas_in = new Canvas(new_bm);
			drawDxfFile(new_canvas_in);

			GlobalDxfInfo.bm = null;  // 현재 bitmap 을 nullify 시키고 
	    	GlobalDxfInfo.bm = Bitmap.createScaledBitmap(new_bm, canvas_in.getWidth(), canvas_in.getHeight(), true);
	    	Log.i("DXFTOUCH", " >>>>>>>>>  현재 캔버스에 가상 BITMAP 을 생성하고 저장한다.");
	}	
	
	/**
	 * Returns GlobalDxfInfo.bm stretched to the drawing's width and height; GlobalDxfInfo.bm must
	 * already hold a bitmap, for example one made by reloadBitmap.
	 */
	private Bitmap reloadBitmap_r(Canvas canvas_in) {
    		return  Bitmap.createScaledBitmap(GlobalDxfInfo.bm, (int)GlobalDxfInfo.getDxfWidth(), (int)GlobalDxfInfo.getDxfHeight(), true);
	}

	/**
	 * Every event goes to the scale detector first so that pinches update displayScale; panning is
	 * then worked out from the raw pointer positions. Returning true keeps the rest of each
	 * gesture coming to this view.
	 */
	@Override
	public
	boolean onTouchEvent(MotionEvent ev) {
		
		/*
		 * ev.getX() : 한손가락 터치시 터치해당좌표 
		 * ev.getX(int index) : 멀티로 누른 손가락의 index번째 손가락의 좌표 
		 * ev.getPointerCount() : 손가락 갯수 
		 */

		scaleDetector.onTouchEvent(ev);		

		float deltaX = 0;
		float deltaY = 0;

		// Masking strips the pointer index packed into the action, so the down and up events of a
		// second finger match ACTION_POINTER_DOWN and ACTION_POINTER_UP.
		switch (ev.getAction() & MotionEvent.ACTION_MASK) {

		case MotionEvent.ACTION_DOWN:
			previousX = ev.getX(0);
			previousY = ev.getY(0);
			Log.d("DXFTOUCH", "@@@@ ONE FINGER DOWN 터치 1 : " + previousX + " , " + previousY);
			break;
			
		case MotionEvent.ACTION_POINTER_DOWN:
			direct_redraw_flag = true;

		 
			previousX2 = ev.getX(0);
			previousY2 = ev.getY(0);
			float x2 = ev.getX(1);
			float y2 = ev.getY(1);
			
			Log.d("DXFTOUCH", "   @@@@ TWO FINGER -- DOWN TOUCH POSITION (1): " + previousX2 + " , " + previousY2
					+ " (2): " + x2 + " , " + y2 
					+ " , (ORG): " + previousX + " , " + previousY
					+ ", 중심:" + xCen + "," + yCen);				

			break;
			
		// Pan step: the screen movement is divided by displayScale because onDraw multiplies the
		// translation by it. At scale 2, a 10-pixel drag adds 5 to xCen, which moves the drawing
		// 10 pixels, so it follows the finger.
		case MotionEvent.ACTION_MOVE:
			direct_redraw_flag = true;
			// ev.getX() reads pointer index 0; after a second finger lifts, the finger that stays
			// becomes index 0 in later events, matching the baseline stored at pointer-up.
			deltaX = ev.getX() - previousX;
			deltaY = ev.getY() - previousY;			
			
			xCen += deltaX / displayScale;
			yCen += deltaY / displayScale;

			GlobalDxfInfo.setDxf_xpos(xCen);
			GlobalDxfInfo.setDxf_ypos(yCen);
			previousX = ev.getX();
			previousY = ev.getY();
			
			break;

		case MotionEvent.ACTION_UP:
			
			if (debug) {
				Rect rc = GlobalDxfInfo.getDxfCanvas().getClipBounds();
	            Log.i("DXFTOUCH", " >> @@@@ ONE FINGER SCREEN CLIP : " + rc.left + "," +   rc.top + " / " + rc.right + " " + rc.bottom 
	            		          + " ," + "INIT POS : " + xCen + " " + yCen + " ,SCALE :" + displayScale + " DXF : " + GlobalDxfInfo.getDxfWidth() + " " + GlobalDxfInfo.getDxfHeight());
			}
			
	         break;
		case MotionEvent.ACTION_POINTER_UP:
			direct_redraw_flag = true;
			// the finger left down carries on the drag from its own position
			int remaining = ev.getActionIndex() == 0 ? 1 : 0;
			// Example: when the finger at index 0 lifts, index 1 stays and its position becomes
			// the new drag baseline, so the next move does not jump by the distance between the
			// two fingers.
			previousX = ev.getX(remaining);
			previousY = ev.getY(remaining);

			previousX2 = ev.getX(0);
			previousY2 = ev.getY(0);
			float x5 = ev.getX(1);
			float y5 = ev.getY(1);
			
			// On lift the zoom is published and the rendering mode is picked from it: scale 1.5
			// exceeds directDrawRate and sets draw_flag through reloadBitmapAdvance, while scale
			// 0.8 clears draw_flag so the cached drawable is shown.
			GlobalDxfInfo.setDxfBitmapScale(displayScale);
			if ( Math.abs(displayScale) > directDrawRate ) {
				reloadBitmapAdvance();
			} else
				draw_flag = false;
			
			// Past 12x zoom a long toast warns that drawing quality is not kept on some devices.
			if ( displayScale > 12 )   
            	Toast.makeText(mMainContext, "테스트 버젼은 S4, S5, S6, S7 단말에서 12배 이상의 배율에서 퀄리티를 유지하지 않습니다. S8 S9는 32배이상에서 퀄리티를 유지하지 않습니다.", Toast.LENGTH_LONG).show();
               

			Log.d("DXFTOUCH", "   @@@@ TWO FINGER -- UP TOUCH scale : " + displayScale);
				
			break;
		}

		return true;
	}	
	
	/**
	 * Starts both worker threads once the surface exists. A Java thread can be started only once,
	 * so when the draw thread has already terminated both threads are replaced with new ones
	 * before starting; starting a thread that is still alive throws IllegalThreadStateException,
	 * which the catch logs.
	 */
	@Override
	public void surfaceCreated(final SurfaceHolder holder) {
		
		// 스레드들을 기동한다.
		mDrawThread.setRunning(true);
		mMakeDrawThread.setRunning(true);
		try {
			// Only the draw thread's state is checked here; the make-draw thread is replaced
			// together with it.
			if(mDrawThread.getState() == Thread.State.TERMINATED) {
				mDrawThread = new DrawThread(getHolder(),this); 
				mDrawThread.setRunning(true);			
			    setFocusable(true);			    
				mDrawThread.start();
				
				mMakeDrawThread = new MakeDrawThread(getHolder(),this);
				mMakeDrawThread.setRunning(true);
				mMakeDrawThread.start();
				
			} else {				
				mDrawThread.start();
				mMakeDrawThread.start();
			}
		} catch (Exception e) {
			Log.i("DXFTOUCH", " #####   surfaceCreated Create ERROR");
		}
	}
	
	/**
	 * Logs the end of a draw job and asks the activity to stop its progress display; mDrawActivity
	 * comes from init, so init must have run first.
	 */
	public void drawThreadFinish() {
		Log.i("DXFTOUCH", " #####   DRAW THREAD JOB FINISH !!!!");
		
		mDrawActivity.dcStopProgress();
	}
	
	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
	}

	/**
	 * Clears both running flags, then joins both threads, looping until the joins finish without
	 * an exception such as an interrupt, so neither thread is still running when this returns.
	 */
	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		boolean retry = true;

		mDrawThread.setRunning(false);
		mMakeDrawThread.setRunning(false);

		while(retry) {
			try {

				mDrawThread.join();
				mMakeDrawThread.join();
				retry = false;
			} catch (Exception e) {
				Log.i("DXFTOUCH", " ####   surfaceDestroy");
			}
		}
	}		
	
	/**
	 * Paints a black background into the DXF export canvas, then writes every entity through
	 * writeGraphics.
	 */
	private void writeDesign(DXFCanvas c) {
		
		Paint p = new Paint();
		p.setColor(Color.rgb(0, 0, 0));
		p.setStyle(Paint.Style.FILL);
		c.drawPaint(p);
		
		writeGraphics(c);
	}
	
	public void runWriteGraphics() {
		setDisplayContent(R.id.testTransformationsGraphicsButton);
	}	
	
	/**
	 * Wraps writeFile in save and restore, so canvas state changed while writing entities does not
	 * outlast the export.
	 */
	private void writeGraphics(DXFCanvas c) {
		
		Paint p = new Paint();
		p.setStyle(Paint.Style.STROKE);
		p.setStrokeWidth(0.3f);
		p.setColor(0xff00ff00);
		
		c.save();
		writeFile(c);
		c.restore();
	}
		
	private void CenterMoveDraw(Canvas c) {
		
		if (mDrawActivity.graphicsView3.getVisibility() == View.VISIBLE) {
			mDrawActivity.graphicsView3.setVisibility(View.GONE);
			mDrawActivity.graphicsView2.setVisibility(View.VISIBLE);
		}
		if (mDrawActivity.graphicsView2.getVisibility() == View.VISIBLE) {
			mDrawActivity.graphicsView3.setVisibility(View.VISIBLE);
			mDrawActivity.graphicsView2.setVisibility(View.GONE);
		}
	}
	

	/**
	 * Fills the canvas black and draws GlobalDxfInfo.bm_drawable stretched to the drawing's width
	 * by height in the current coordinates, which drawDesign has already y-flipped; with no
	 * drawable it only logs, leaving the black fill.
	 */
	private void drawDxfDesign(Canvas c, Bitmap bm) {

		Paint p = new Paint();
		p.setColor(Color.rgb(0, 0, 0));
		p.setStyle(Paint.Style.FILL);
		p.setFilterBitmap(true);
		c.drawPaint(p);		
		
		c.save();
		
		if ( GlobalDxfInfo.bm_drawable != null ) {
			GlobalDxfInfo.bm_drawable.setBounds(0, 0, (int)GlobalDxfInfo.getDxfWidth(), (int)GlobalDxfInfo.getDxfHeight());
			GlobalDxfInfo.bm_drawable.draw(c);	
		} else { 
			Log.i("DXFTOUCH", " >> GlobalDxfInfo bm variable is null,  Must Need to load a image  !!! ");
		}

		c.restore();
	}	
	
	public  void runDrawGraphics() {
		 setDisplayContent(R.id.testTransformationsGraphicsButton);
	}	
	
    /**
     * Per-frame work called from onDraw. It clears to black when direct_redraw_flag is set, flips
     * y so drawing coordinates grow upward, then walks the entities when both
     * GlobalDxfInfo.canvas_enable and draw_flag are true, and draws the cached drawable otherwise.
     * Save and restore keep the flip from reaching onDraw's later steps.
     */
    private void drawDesign(Canvas c) {

    	if ( direct_redraw_flag ) {
    		Paint p = new Paint();
    		p.setColor(Color.rgb(0, 0, 0));
    		p.setStyle(Paint.Style.FILL);
    		c.drawPaint(p);
    	}
    	c.save();
    	// With this flip, a point at offset y 30 in a drawing 800 high lands at yCen - 30 = 770
    	// before zoom, once fileLoad has set yCen to 800.
    	c.scale(1, -1);
	    if (GlobalDxfInfo.canvas_enable) {
			if ( draw_flag ) {
				drawDxfFile(c);
			}
		    else {
		    	drawDxfDesign(c, GlobalDxfInfo.bm);
		    }
	    }
	    else { 
	    	// 이미지를 얻어와서 뿌린다. //
	    	drawDxfDesign(c, GlobalDxfInfo.bm);
	    }
		
    	c.restore();

    	return;
	}

	private void fileOpenDialog(){
		
		fileLoad(GlobalDxfInfo.getDxf_filename());
	}	
    
	/**
	 * Loads a named file and places the view vertically. An empty name skips the import and import
	 * errors are printed instead of thrown; in every case yCen becomes the drawing height, so
	 * flipped y values from -height to 0 show from 0 to height.
	 */
	public void fileLoad(String filename) {
		
		GlobalDxfInfo.redraw_bitmap = true;
		
		try {
			if(!filename.equals(""))
				drawDXF(filename, true);			
			
		} catch (Exception e) {
			e.printStackTrace();
		}
			
		yCen = (float)GlobalDxfInfo.getDxfHeight();
	}	

	/**
	 * Full reload of the stored file: resets zoom and pan first, then imports again, because _init
	 * clears the importer whenever the stored name is not empty.
	 */
	public void fileLoad() {

		variableInit();
		GlobalDxfInfo.redraw_bitmap = true;
		drawDXF(GlobalDxfInfo.getDxf_filename(), true);
		yCen = (float)GlobalDxfInfo.getDxfHeight();
	}
	
	/**
	 * Returns to zoom 1 and zero pan and clears the touch baselines, so a reload starts from a
	 * known view.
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
	
	public void onDrawInYourdXF(Canvas c) {
		
	}
	
	
	public void runTestText() {
		setDisplayContent(R.id.testTextButton);
	}
	/**
	 * Sample drawing that exercises text output: three fonts and sizes, each with a guide line
	 * from the origin to its anchor, then positioned text and text along a path.
	 */
	private void testText(Canvas c) {
		Paint paint = new Paint();
		paint.setTypeface(Typeface.SERIF);
		paint.setColor(Color.RED);
		paint.setTextSize(24);
		paint.setStyle(Paint.Style.STROKE);
		c.drawLine(0, 0, 150, 250, paint);
		c.drawText("Some 24-point serif red text at position 150, 250 with some accented characters: áéíóúüèìç", 150, 250, paint);

		paint.setTextSize(48);
		paint.setColor(Color.GREEN);
		paint.setTypeface(Typeface.SANS_SERIF);
		c.drawLine(0, 0, 180, 350, paint);
		c.drawText("Some 48-point sans-serif green text at position 180, 350", 180, 350, paint);

		paint.setTextSize(38);
		paint.setColor(Color.BLUE);
		paint.setTypeface(Typeface.MONOSPACE);
		c.drawLine(0, 0, 480, 400, paint);
		c.drawText("Some 38-point monospace blue text at position 480, 400", 480, 400, paint);
		paint.setTypeface(Typeface.create(Typeface.SERIF, Typeface.ITALIC));
		// drawPosText takes one x,y pair per character: "drawPosText" has 11 characters and the
		// array holds 22 values.
		float textPos[] = { 400, 500, 440, 510, 480, 525, 520, 545, 560, 570, 600, 600, 640, 635, 680, 675, 720, 720, 760, 770, 800, 825 };
		c.drawPosText("drawPosText", textPos, paint);

		paint.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.BOLD));
		Path p = new Path();

		// Builds one path from three half-ellipse arcs while also drawing each arc; arcTo joins
		// each new arc to the end of the previous one, so the text below flows along a single
		// continuous path.
		p.addArc(new RectF(100, 1000, 700, 1400), 180, -180);
		c.drawArc(new RectF(100, 1000, 700, 1400), 180, -180, false, paint);
		p.arcTo(new RectF(700, 1000, 1400, 1400), 180, 180);
		c.drawArc(new RectF(700, 1000, 1400, 1400), 180, 180, false, paint);
		p.arcTo(new RectF(1400, 1100, 1600, 1300), 180, -180);
		c.drawArc(new RectF(1400, 1100, 1600, 1300), 180, -180, false, paint);

		
		// The text starts 100 units along the path and sits 40 units off it.
		c.drawTextOnPath("Example of bold serif drawTextOnPath with offset and composite path 안녕하세요", p, 100, 40, paint);
	}

	public void runTestGraphics() {
		setDisplayContent(R.id.testGraphicsButton);
	}
	/**
	 * Sample drawing of circles, arcs, rectangles, ovals and B-splines for checking canvas output;
	 * one Paint is reused, so colour, width and style carry from one block to the next unless a
	 * block sets them again.
	 */
	private void testGraphics(Canvas c) {
		Paint p = new Paint();
		
		p.setColor(Color.BLUE);
		{
			p.setStrokeWidth(5.0f);
			p.setStyle(Paint.Style.STROKE);
			c.drawCircle(800, 800, 170, p);
			c.drawCircle(800, 800, 10, p);
			c.drawArc(new RectF(750, 750, 850, 850), 180, -90, false, p);
		}
		
		{
			p.setColor(Color.RED);
			p.setStrokeWidth(3.0f);
			p.setStyle(Paint.Style.FILL);
			c.drawLine(0, 0, 1000, 1000, p);
			c.drawRect(1000, 500, 1150, 650, p);

			p.setStyle(Paint.Style.STROKE);
			c.drawRoundRect(new RectF(20, 200, 150, 300), 20, 10, p);
		}
		
		{
			p.setColor(Color.MAGENTA);
			p.setStrokeWidth(15.0f);
			c.drawOval(new RectF(200, 800, 400, 1200), p);
			c.drawRect(200, 800, 400, 1200, p);
		}
		
		{
			p.setStrokeWidth(1.0f);
			c.drawArc(new RectF(100, 1900, 500, 2100), 60, 150, true, p);
			c.drawRect(100, 1900, 500, 2100, p);
		}
		
		{
			// Six control points as x,y pairs in cp, with one integer per point in ncp, drawn as a
			// degree-3 spline.
			int degree = 3;
			float [] cp = new float[]{ 500, 1600, 500, 1300, 700, 1800, 800, 1200, 1000, 2000, 500, 1200 };
			int [] ncp = new int[]{ 3, 1, 1, 2, 1, 3 };
			BSpline.drawSpline(c, degree, cp, ncp, true, 1.0f, p);
		}
		
		{
			// Seven control points, each with count 1, drawn four times over the same points with
			// degrees 2, 3, 4 and 5.
			float [] flatCP = new float[]{ 1000, 1600, 1000, 1300, 1200, 1800, 1300, 1200, 1500, 2000, 1000, 1200, 1400, 1200 };
			int [] flatNCP = new int[]{ 1, 1, 1, 1, 1, 1, 1 };
			for( int degree = 2; degree < 6; degree += 1 )
			{
				BSpline.drawSpline(c, degree, flatCP, flatNCP, true, 1.0f, p);
			}
		}
	}

	/**
	 * Walks the entities with y flipped, without the black clear that drawDesign does first.
	 */
	private void drawDxfCore(Canvas c) {
		
		Paint p = new Paint();
		p.setStyle(Paint.Style.STROKE);
		p.setStrokeWidth(0.3f);
		p.setColor(0xff00ff00);
		
		c.save();
		c.scale(1, -1);
		drawDxfFile(c);
		c.restore();
	}

	/**
	 * Makes the same choice between vector walk and cached drawable as drawDesign, without the
	 * black clear.
	 */
	private void testTransformationsGraphics(Canvas c) {
		
		Paint p = new Paint();
		p.setStyle(Paint.Style.STROKE);
		p.setStrokeWidth(0.3f);
		p.setColor(0xff00ff00);
		
		c.save();
		c.scale(1, -1);
	    if (GlobalDxfInfo.canvas_enable) {
			if ( draw_flag ) {
				drawDxfFile(c);
			}
		    else {
		    	drawDxfDesign(c, GlobalDxfInfo.bm);
		    }
	    }
	    else {
	    	drawDxfDesign(c, GlobalDxfInfo.bm);
	    }
		c.restore();
	}

	public  void runTestTransformationsText() {
		setDisplayContent(R.id.testTransformationsTextButton);
	}	
	
	/**
	 * Returns the view to its home position (no x pan, yCen at drawing height, zoom 1) and shows
	 * the drawing's extents in a toast.
	 */
	private void testTransformationsText(Canvas c) {
		int cw = c.getWidth();
		int ch = c.getHeight();

		xCen = 0.0f;
		yCen = (float)GlobalDxfInfo.getDxfHeight();
		displayScale = 1.0f;
        Toast.makeText(mMainContext, "DXF 도면 좌표 : " + GlobalDxfInfo.getDxf_lefttopx() + "," +   GlobalDxfInfo.getDxf_lefttopy() 
        		      + "  /  " + GlobalDxfInfo.getDxf_rightbottomx() + "," +   GlobalDxfInfo.getDxf_rightbottomy(), Toast.LENGTH_SHORT).show();
	}	

	/**
	 * Imports a DXF file into GlobalDxfInfo and sorts its layer list. With _init and a non-empty
	 * name, the name is recorded and the importer cleared, which forces the import below; without
	 * _init, an existing importer makes the call do nothing.
	 */
	public void drawDXF(final String fName, boolean _init) {

		if (_init && !fName.equals("")) {
			GlobalDxfInfo.setDxf_filename(fName);
			dxfimport = null;
		}
		
		// The file is read from the stored output directory when one is set, otherwise from the
		// file root, which is then stored as the directory for later loads.
		if (dxfimport == null && !fName.equals("")){
			String a_outputdir;
			if (!(GlobalDxfInfo.getDxf_fileoutput_dir().equals("")))
				a_outputdir = GlobalDxfInfo.getDxf_fileoutput_dir();
			else {
				a_outputdir = g_file_path;
				GlobalDxfInfo.setDxf_fileoutput_dir(a_outputdir);
			}
			
			final String sPath = a_outputdir + fName;
			dxfimport = new DxfImporter(DxfTestDraw.this);
			try {
				long _t = System.currentTimeMillis();
				// importFile returns the layer list; the drawing and its four extents are copied
				// out right after, so the painters' offsets match the file just read.
				GlobalDxfInfo.list_layer = dxfimport.importFile(sPath);
				// hand the drawing and its extents on to the views
				GlobalDxfInfo.drawing = dxfimport.getDxfDrawing();
				GlobalDxfInfo.setDxf_lefttopx(dxfimport.getdxfLeftTopX());
				GlobalDxfInfo.setDxf_lefttopy(dxfimport.getdxfLeftTopY());
				GlobalDxfInfo.setDxf_rightbottomx(dxfimport.getdxfRightBottomX());
				GlobalDxfInfo.setDxf_rightbottomy(dxfimport.getdxfRightBottomY());
				long _t2 = System.currentTimeMillis();
				System.out.println("##################################################################################################################");
		    	System.out.println("## TOTAL DXF LOADING TIME : " + (_t2 - _t) + "                                                      ##");
		    	System.out.println("##################################################################################################################");
			} catch (Exception e) {
					e.printStackTrace();
			}
			
			long _t = System.currentTimeMillis();
			// A TreeSet orders by the elements' natural order and keeps one of any equal elements,
			// so the list must hold Comparable elements and comes back sorted without duplicates.
			TreeSet s = new TreeSet(GlobalDxfInfo.list_layer); 
			GlobalDxfInfo.list_layer = new ArrayList(s); // Sort By Name //
			long _t2 = System.currentTimeMillis();
			System.out.println("##################################################################################################################");
			System.out.println("## TOTAL LARRAY ARRANGEING TIME : " + (_t2 - _t) + "                                                      ##");
			System.out.println("##################################################################################################################");
		}		
	}

    /**
     * Adds a layer name to the shared deselected list; from then on drawCheckCurrent skips
     * entities on that layer. The method always reports true.
     */
    public boolean setAddDeselectedLayerList(String layerName) {
    	GlobalDxfInfo.desel_layerlist.add(layerName);
        return true;
    }
    
    /**
     * Returns the shared list field itself, so changes made through it affect drawing directly.
     */
    public List getDeselectedLayerList() {
        return GlobalDxfInfo.desel_layerlist;
    }	
    
    
	/**
	 * Draws every model-space entity through drawSubDxfEntity with the root matrix. It does
	 * nothing while direct_redraw_flag is false and only logs when no drawing is loaded; on the
	 * drawing path the flag is left true afterwards.
	 */
	private void drawDxfFile(Canvas c) {

		long _t = 0, _t2 = 0;
		if (!direct_redraw_flag)
			return;

		_t = System.currentTimeMillis();
		
		if ( GlobalDxfInfo.drawing  != null)
		{
			// ib indexes the model-space entities; the loop stops at the first index whose entry
			// is not a DCxxfEntHeader, and a null entry fails that test too.
			int ib = 0;
			DCxxfEntBlock entb = GlobalDxfInfo.drawing.secEntities.insMSpace.block;
		    DCxxfEnt ent = null;
		    
			// draw all entities
			for (ib=0; (ent=(DCxxfEnt) entb.nextEntity(ib)) instanceof DCxxfEntHeader; ib++)
			{
				drawDxfEntity((DCxxfEntHeader) ent, c);
			}
			
			_t2 = System.currentTimeMillis();
			System.out.println("##################################################################################################################");
	    	System.out.println("## TOTAL CANVAS DRAWING TIME : " + (_t2 - _t) + "                                                              ##");
	    	System.out.println("##################################################################################################################");
		} else {
			System.out.println("###### !!!! NOT DRAW DXF #######");
		}
		
		direct_redraw_flag = true;
		return;
	}	

	/**
	 * Entry point for one top-level entity, starting from the root matrix mat.
	 */
	private void drawDxfEntity(DCxxfEntHeader e, Canvas c) {

		drawSubDxfEntity(e, mat, c);
		return;
	}

	/**
	 * Turns one entity into painter calls: points go through mat, colour comes from the layer for
	 * BYLAYER entities and from the entity otherwise, and Doc_Generator selects the segment-array
	 * painters during exports. Inserts recurse with a composed matrix, so at any depth mat carries
	 * the full transform from block space to drawing space.
	 */
	private void drawSubDxfEntity(DCxxfEntHeader e, DCxxfGfxMatrix mat, Canvas c) {
		
		// In DXF a negative colour number marks a layer as switched off, so no entity on such a
		// layer is drawn.
		int aci = e.hdr_layer.aci;
		if (aci < 0) return;
		
		double ltypescale = e.hdr_ltypescale;
		
		DCxxfTblLtype ltype = e.hdr_ltype;
		// The pattern count of the line type, when it has a name list, decides below whether an
		// LWPOLYLINE takes the pattern length as its thickness.
		int pattern_count = 0;
		if (ltype != null && ltype.namelist != null)
			pattern_count = ltype.namelist.capacity();
		      
		attr.initialize();
		              
		if (e instanceof DCxxfEnt3Dface) {
			DCxxfEnt3Dface dface = (DCxxfEnt3Dface) e; 
		
			DCxxfGfxPointW pnt1 = dface.pnt1;
			DCxxfGfxPointW pnt2 = dface.pnt2;
			DCxxfGfxPointW pnt3 = dface.pnt3;
			DCxxfGfxPointW pnt4 = dface.pnt4;
			
			if( (pnt3.x == pnt4.x) && (pnt3.y == pnt4.y) ) {
				double z = pnt3.z;
				double z1 = pnt4.z;
			}
			if (debug) System.out.println(" ==> 3DFACE : " + dface.pnt1);
		} 
		
		else if (e instanceof DCxxfEntArc)
		{
			DCxxfEntArc arc = (DCxxfEntArc) e;
		
			if (debug) System.out.printf("Found an Arc: c=%.2f,%.2f,%.2f r=%.2f start=%.2f end=%.2f\n",
						arc.center.x, arc.center.y, arc.center.z,					
						arc.radius, arc.entbegang, arc.entendang);
			
			// createArc receives mat with the arc's center, radius and angles and returns vertices
			// that are drawn as one connected chain.
			Vec3[] vert = DigitalGraphic.createArc(mat, arc.center, arc.radius, arc.entbegang, arc.entendang); 
			attr.thickness = arc.thickness;
			attr.color = arc.hdr_aci;
			
			if ( Doc_Generator ) 
				drawLine_l(c, vert, vert.length, attr, e.hdr_layer.getName());
			else	
				drawLine(c, vert, vert.length, attr, e.hdr_layer.getName());
			
			if (debug) System.out.println(" ==> ARC : " + vert.length);
		} 
		
		else if (e instanceof DCxxfEntCircle)
		{
			DCxxfEntCircle circle = (DCxxfEntCircle) e;
			// A full circle goes through the same arc builder with a 0 to 360 degree span.
			Vec3[] vert =  DigitalGraphic.createArc(mat, circle.center, circle.radius, 0.0, 360.0);
			attr.thickness = circle.thickness;
			attr.color = circle.hdr_aci;
			
			if ( Doc_Generator ) 
				drawLine_l(c, vert, vert.length, attr, e.hdr_layer.getName());
			else	
				drawLine(c, vert, vert.length, attr, e.hdr_layer.getName());				
			
			if (debug) System.out.println(" ==> CIRCLE : " + vert.length);
		} 
		
		else if (e instanceof DCxxfEntLine)
		{
			DCxxfEntLine line = (DCxxfEntLine) e;
			Vec3 [] lines = new Vec3[2];
		
			DCxxfGfxPointW beg = mat.mtxTransformPoint(new DCxxfGfxPointW(line.begpnt));
			lines[0] = new Vec3(beg.x, beg.y, beg.z);

			DCxxfGfxPointW end = mat.mtxTransformPoint(new DCxxfGfxPointW(line.endpnt));
			lines[1] = new Vec3(end.x, end.y, end.z);
			
			attr.thickness = line.thickness;
			// BYLAYER is recognised by the line type name or by a layer named ByLayer or bylayer;
			// the colour then comes from the layer's aci read at the top.
			if (line.hdr_ltype.getName().equals("BYLAYER") 
				|| line.hdr_layer.getName().equals("ByLayer") 
				|| line.hdr_layer.getName().equals("bylayer") 
				) {
				attr.color = aci;
			}
			else
				attr.color = line.hdr_aci;
			
			attr.scale = line.hdr_ltypescale;
		
			
			if ( Doc_Generator ) 
				drawLine_l(c, lines, lines.length, attr, e.hdr_layer.getName() );
			else	
				drawLine(c, lines, lines.length, attr, e.hdr_layer.getName() );
			
			if (debug) System.out.println(" ==> LINE : " + lines.length);
		} else if (e instanceof DCxxfEntLwpolyline) {
			DCxxfEntLwpolyline lwpline = (DCxxfEntLwpolyline) e;
			DCxxfEntPolyline pline = lwpline.pline;
			// One Vec3 per vertex of the inner polyline, each passed through mat.
			Vec3[] vert = new Vec3[pline.vtxEntities.size()];
		
			for (int iv = 0; iv < pline.vtxEntities.size(); iv++) {
				DCxxfEntVertex vert2d = pline.vtxEntities.get(iv);
				DCxxfGfxPointW pnt = mat.mtxTransformPoint(new DCxxfGfxPointW(
						vert2d.pnt));
		
				vert[iv] = new Vec3(pnt.x, pnt.y, pnt.z);
			}
			attr.thickness = pline.thickness;
			
			// When the line type has pattern names, the pattern length replaces the thickness that
			// drawPolyLine uses as stroke width; a patternlen of 2.5 gives a 2.5-unit stroke.
			if ( pattern_count > 0)
				attr.thickness = ltype.patternlen;   // LWPOLYLINE ADD //
			
			if ((pline.hdr_ltype.getName().equals("BYLAYER") == true)
					|| (pline.hdr_layer.getName().equals("ByLayer") == true)
					|| (pline.hdr_layer.getName().equals("bylayer") == true)) {
				attr.color = aci;
			} else {
				attr.color = pline.hdr_aci;
			}
			// The polyline flags go into attr.closed, where the polyline painters test bit 0x01
			// and the exact value 0x20.
			attr.closed = pline.flags;
			if (pline.hdr_layer.getName().equals("0")) {
				attr.closed = pline.flags;
			}
			
			if ( Doc_Generator ) 
				drawPolyLine_l(c, vert, pline.vtxEntities.size(), attr, e.hdr_layer.getName());
			else	
				drawPolyLine(c, vert, pline.vtxEntities.size(), attr, e.hdr_layer.getName());
			
			if (debug)
				System.out.println(" ==> LWPOLYLINE : " + vert.length);
			
		} else if (e instanceof DCxxfEntPolyline) {
			DCxxfEntPolyline pline = (DCxxfEntPolyline) e;
			Vec3[] vert = new Vec3[pline.vtxEntities.size()];
			for (int iv = 0; iv < pline.vtxEntities.size(); iv++) {
				DCxxfEntVertex vert2d = pline.vtxEntities.get(iv);
				int _f = vert2d.flags;
				DCxxfGfxPointW pnt = mat.mtxTransformPoint(new DCxxfGfxPointW(
						vert2d.pnt));
				vert[iv] = new Vec3(pnt.x, pnt.y, pnt.z);
			}
			attr.thickness = pline.thickness;
			
			if ((pline.hdr_ltype.getName().equals("BYLAYER") == true)
					|| (pline.hdr_layer.getName().equals("ByLayer") == true)
					|| (pline.hdr_layer.getName().equals("bylayer") == true)) {
				attr.color = aci;
			} else {
				attr.color = pline.hdr_aci;
			}
			attr.closed = pline.flags;
			
			if ( Doc_Generator ) 
				drawPolyLine_l(c, vert, pline.vtxEntities.size(), attr, e.hdr_layer.getName());
			else	
				drawPolyLine(c, vert, pline.vtxEntities.size(), attr, e.hdr_layer.getName());
			
			
			if (debug)
				System.out.println(" ==> POLYLINE : " + vert.length);
		} else if (e instanceof DCxxfEntText) {
			DCxxfEntText text = (DCxxfEntText) e;
			// The insertion point is transformed, and rotation and height go into attr for
			// drawText; any exception while building the call is printed, so one bad text entity
			// does not stop the walk.
			DCxxfGfxPointW inspnt = mat
					.mtxTransformPoint(new DCxxfGfxPointW(text.inspnt));
			Vec3[] inspnt2 = new Vec3[1]; 
		
			try {
				
				attr.thickness = text.thickness;

				// Here BYLAYER is detected from the layer's toString in lower case, unlike the
				// name checks used for lines and polylines.
				if (text.hdr_layer.toString().toLowerCase().equals("bylayer")) {
					attr.color = aci;
				} else {
					attr.color = text.hdr_aci;
				}
				
				attr.rotate = text.rotang;
				attr.size = text.height;
			
				inspnt2[0] = new Vec3(inspnt.x, inspnt.y, inspnt.z);
		
				drawText(c, text.text, inspnt2, attr, e.hdr_layer.getName());
				if (debug)
					System.out.println(" ==> TEXT : " + new String(text.text));
			} catch (Exception ce) {
				ce.printStackTrace();
			}
		} else if (e instanceof DCxxfEntMtext) {
			
			DCxxfEntMtext text = (DCxxfEntMtext) e;
			DCxxfGfxPointW inspnt = mat
					.mtxTransformPoint(new DCxxfGfxPointW(text.inspnt));

			try {
				Vec3[] inspnt2 = new Vec3[1];
				if (text.hdr_layer.toString().toLowerCase().equals("bylayer")) {
					attr.color = aci;
				} else {
					attr.color = text.hdr_aci;
				}
				attr.rotate = text.rotang;
				attr.size = text.height;
				
				inspnt2[0] = new Vec3(inspnt.x, inspnt.y, inspnt.z);
				
				drawMText(c, text.text, inspnt2, attr, e.hdr_layer.getName());
			} catch (Exception ce) {
				ce.printStackTrace();
			}
			
			if (debug)
				System.out.println(" ==> MTEXT : " + text.text);
		} else if (e instanceof DCxxfEntPoint) {
			DCxxfEntPoint pnt = (DCxxfEntPoint) e;
			if (debug)
				System.out.println("Found an POINT");
			Vec3[] pnt2 = new Vec3[1];
		
			DCxxfGfxPointW pnt3 = mat.mtxTransformPoint(new DCxxfGfxPointW(pnt.pnt));
			pnt2[0] = new Vec3(pnt3.x, pnt3.y, pnt3.z);
			
			if (pnt.hdr_layer.toString().toLowerCase().equals("bylayer")) {
				attr.color = aci;
			} else {
				attr.color = pnt.hdr_aci;
			}
			
			// A point entity is a single transformed vertex drawn with count 1.
			drawPoint(c, pnt2, 1, attr, e.hdr_layer.getName());
		} else if (e instanceof DCxxfEntDimension) {
			DCxxfEntDimension dim = (DCxxfEntDimension) e;
			
			if (debug)
				System.out.println(" ==> DIMENSION : " + dim.dimstylename);
		} else if (e instanceof DCxxfEntSolid) {
			DCxxfEntSolid solid = (DCxxfEntSolid) e;
		
			DCxxfGfxPointW pnt1 = mat.mtxTransformPoint(new DCxxfGfxPointW(solid.pnt1));
			DCxxfGfxPointW pnt2 = mat.mtxTransformPoint(new DCxxfGfxPointW(solid.pnt2));
			DCxxfGfxPointW pnt3 = mat.mtxTransformPoint(new DCxxfGfxPointW(solid.pnt3));
			DCxxfGfxPointW pnt4 = mat.mtxTransformPoint(new DCxxfGfxPointW(solid.pnt4));
		
			// Solid corners are transformed by mat, so solids inside inserts take the insert's
			// position.
			Vec3[] plines = { new Vec3(pnt1.x, pnt1.y, pnt1.z),
					new Vec3(pnt2.x, pnt2.y, pnt2.z),
					new Vec3(pnt3.x, pnt3.y, pnt3.z),
					new Vec3(pnt4.x, pnt4.y, pnt4.z) };
			
			if (solid.hdr_layer.toString().toLowerCase().equals("bylayer")) {
				attr.color = aci;
			} else {
				attr.color = solid.hdr_aci;
			}
			
			attr.thickness = solid.thickness;
			// The four corners go out as an open chain 1-2-3-4 drawn with stroke paint, not as a
			// filled shape.
			if ( Doc_Generator ) 
				drawLine_l(c, plines, plines.length, attr, e.hdr_layer.getName());
			else	
				drawLine(c, plines, plines.length, attr, e.hdr_layer.getName());			
			
			if (debug)
				System.out.println(" ==> SOLID : " + solid.pnt1);
		} else if (e instanceof DCxxfEntTrace) {
			DCxxfEntTrace trace = (DCxxfEntTrace) e;
			
			if (debug)
				System.out.println(" ==> TRACE : " + trace.pnt1);
		} 
		
		// process nested entities (i.e. blocks)
		else if (e instanceof DCxxfEntInsert) {
		
			// Draws each entity of the referenced block with a matrix rebuilt for each child: the
			// insert's own matrix, moved to the insertion point, then multiplied with the parent
			// matrix. A block inserted inside another inserted block therefore gets both
			// placements.
			DCxxfEntInsert insert = (DCxxfEntInsert) e;
			int i = 0;
		
			if (debug)
				System.out.printf("==> ???? Insert: %.2f,%.2f,%.2f\n", insert.inspnt.x,
						insert.inspnt.y, insert.inspnt.z);
			DCxxfEntBlock entb = insert.block;
			DCxxfGfxMatrix matx;
			DCxxfEnt ent;
		
			// draw all entities
			for (i = 0; (ent = (DCxxfEnt) entb.nextEntity(i)) instanceof DCxxfEntHeader; i++) {
				// Building matx fresh for every child means no child starts from a matrix a
				// previous child's drawing could have altered.
				matx = new DCxxfGfxMatrix(insert.M_insert);
				matx.mtxTranslate(insert.inspnt);
				matx.mtxMultiply(mat);
				drawSubDxfEntity((DCxxfEntHeader) ent, matx, c);
			}
		} else {
			System.out.println("Skipping unknown/unsupported entity: "
					+ e.getClass().getName());
		}
	}	
	
	
	/**
	 * Variant whose importer is bound to the given canvas; it always reads from the file root and
	 * stores that as the output directory. The sorted layer list stays local, and the drawing and
	 * extents are not copied into GlobalDxfInfo here; with _init false and an importer present the
	 * call does nothing.
	 */
	public void drawDXF(Canvas c, String fName, boolean _init) {

		List list = null;

		if (_init) {
			 GlobalDxfInfo.setDxf_filename(fName);
			dxfimport = null;
		}
		
		if (dxfimport == null ){
			final String sPath = g_file_path + fName;
			GlobalDxfInfo.setDxf_fileoutput_dir(g_file_path);
			
			dxfimport = new DxfImporter(DxfTestDraw.this, c);
			try {
					long _t = System.currentTimeMillis();

					list = dxfimport.importFile(sPath);
					
					long _t2 = System.currentTimeMillis();
					System.out.println("##################################################################################################################");
			    	System.out.println("## TOTAL DXF LOADING TIME : " + (_t2 - _t) + "                                                      ##");
			    	System.out.println("##################################################################################################################");
			} catch (Exception e) {
					e.printStackTrace();
			}

			/* LIST ARRANGEMENT */
			long _t = System.currentTimeMillis();
			// If importFile threw, list is still null and an empty set is used instead.
			TreeSet s = (list != null) ? new TreeSet(list) : new TreeSet(); 
			list = new ArrayList(s); 
			long _t2 = System.currentTimeMillis();
			System.out.println("##################################################################################################################");
			System.out.println("## TOTAL LARRAY ARRANGEING TIME : " + (_t2 - _t) + "                                                      ##");
			System.out.println("##################################################################################################################");
				
		}		
	}	
	
	/**
	 * Draws the vertex chain as separate segments, walking from the last pair back to the first;
	 * with npoints 1 the loop body does not run.
	 */
	public void drawLine_old(Canvas c, Vec3[] vert, final int npoints, 
			DrawAttribute attr, String lName) {
		
		if (!( drawCheckCurrent(104, c, vert, lName)) ) return;
		
		Paint p = new Paint();
		p.setStyle(Paint.Style.STROKE);
		p.setStrokeWidth((float)attr.scale);
		
		p.setColor(getColor(attr.color));
		p.setStrokeWidth(0.3f);
		
		c.save();
		
		for(int iLine = npoints-1; iLine >= 1; iLine--)
		{
			if ( abs_enable )
				c.drawLine((float)(vert[iLine-1].x - GlobalDxfInfo.getDxf_lefttopx()), 
						(float)(vert[iLine-1].y - GlobalDxfInfo.getDxf_rightbottomy()), 
						(float)(vert[iLine].x - GlobalDxfInfo.getDxf_lefttopx()), 
						(float)(vert[iLine].y - GlobalDxfInfo.getDxf_rightbottomy()), 
						p);				
			else
				c.drawLine((float)vert[iLine-1].x, 
						(float)vert[iLine-1].y, 
						(float)vert[iLine].x, 
						(float)vert[iLine].y, p);
		}
		
		c.rotate((float)attr.rotate);
		c.restore();
	}
	/**
	 * Draws the vertices as one open path after the layer check, so at least one vertex is needed.
	 * Coordinates are shifted by the drawing's left-top x and right-bottom y: with lefttopx 100
	 * and rightbottomy 50, vertex (130, 80) becomes (30, 30).
	 */
	public void drawLine(Canvas c, Vec3[] vert, final int npoints, 
			DrawAttribute attr, String lName) {
		
		if (!( drawCheckCurrent(104, c, vert, lName)) ) return;
		
		// The stroke width in effect is the fixed 0.3, because it is set after the attr.scale
		// width.
		Paint p = new Paint();
		p.setStyle(Paint.Style.STROKE);
		p.setStrokeWidth((float)attr.scale);
		
		p.setColor(getColor(attr.color));
		p.setStrokeWidth(0.3f);
		
		c.save();
		
		Path ppath = new Path();
		ppath.moveTo((float)(vert[0].x - GlobalDxfInfo.getDxf_lefttopx()), 
					 (float)(vert[0].y - GlobalDxfInfo.getDxf_rightbottomy()));

		for(int iLine = 1; iLine < npoints; iLine++)
		{
			if ( abs_enable )
				ppath.lineTo((float)(vert[iLine].x - GlobalDxfInfo.getDxf_lefttopx()), 
							(float)(vert[iLine].y - GlobalDxfInfo.getDxf_rightbottomy()));
			else
				ppath.lineTo((float)vert[iLine].x , 
							(float)vert[iLine].y );
		}
		
		c.drawPath(ppath, p);
		
		c.rotate((float)attr.rotate);
		c.restore();
	}
	/**
	 * Segment-array form used during exports: each consecutive pair of vertices becomes one
	 * x0,y0,x1,y1 quadruple for drawLines, with the offset applied regardless of abs_enable.
	 */
	public void drawLine_l(Canvas c, Vec3[] vert, final int npoints, 
			DrawAttribute attr, String lName) {
		
		if (!( drawCheckCurrent(104, c, vert, lName)) ) return;
		
		Paint p = new Paint();
		p.setStyle(Paint.Style.STROKE);
		p.setStrokeWidth((float)attr.scale);
		
		p.setColor(getColor(attr.color));
		p.setStrokeWidth(0.3f);
		
		c.save();
		
		float [] pp;
		pp = new float[npoints*4];
		// one segment (4 values) per pair of consecutive points
		for(int iLine = 0; iLine < npoints-1; )
		{
			// iLine advances in the middle of the body, between the start and end halves of a
			// quadruple: for three vertices, segment 0 fills slots 0-3 from vertices 0 and 1, and
			// segment 1 fills slots 4-7 from vertices 1 and 2.
			pp[iLine*4] = (float)(vert[iLine].x - GlobalDxfInfo.getDxf_lefttopx());
			pp[iLine*4+1] = (float)(vert[iLine].y - GlobalDxfInfo.getDxf_rightbottomy());
			iLine++;
			pp[iLine*4-2] = (float)(vert[iLine].x - GlobalDxfInfo.getDxf_lefttopx());
			pp[iLine*4-1] = (float)(vert[iLine].y - GlobalDxfInfo.getDxf_rightbottomy());
		}
		c.drawLines(pp, p);
		c.rotate((float)attr.rotate);
		c.restore();
	}	
	
	public void drawPolyLine_old(Canvas c, Vec3[] vert, int npoints, 
			DrawAttribute attr, String lName)
	{
		if (!( drawCheckCurrent(105, c, vert, lName)) ) return;			
		
		Paint p = new Paint();
		
		if (( attr.thickness == 0.0 ) )
			p.setStrokeWidth(0.3f);
		else
			p.setStrokeWidth((float)attr.thickness);			p.setStyle(Paint.Style.STROKE);
			p.setColor(getColor(attr.color));
			p.setStrokeWidth((float)attr.thickness);
			c.save();
	
		for(int iLine = npoints-1; iLine >= 1; iLine--)
		{
			if ( abs_enable )
				c.drawLine((float)(vert[iLine-1].x - GlobalDxfInfo.getDxf_lefttopx()), 
						(float)(vert[iLine-1].y - GlobalDxfInfo.getDxf_rightbottomy()), 
						(float)(vert[iLine].x - GlobalDxfInfo.getDxf_lefttopx()), 
						(float)(vert[iLine].y - GlobalDxfInfo.getDxf_rightbottomy()), 
						p);				
			else				
				c.drawLine((float)vert[iLine-1].x, 
						(float)vert[iLine-1].y, 
						(float)vert[iLine].x, 
						(float)vert[iLine].y, p);		
		}
		
		// Closed when bit 0x01 is set or the flags equal 0x20, or when the first and last points
		// coincide.
		if ( (attr.closed & 0x01) != 0 || attr.closed == 0x20  ||	(vert[0].x == vert[npoints-1].x  && vert[0].y == vert[npoints-1].y) ) { 
			if ( abs_enable )
				c.drawLine((float)(vert[0].x - GlobalDxfInfo.getDxf_lefttopx()), 
						(float)(vert[0].y - GlobalDxfInfo.getDxf_rightbottomy()), 
						(float)(vert[npoints-1].x - GlobalDxfInfo.getDxf_lefttopx()), 
						(float)(vert[npoints-1].y - GlobalDxfInfo.getDxf_rightbottomy()), 
						p);				
			else				
				c.drawLine((float)vert[0].x, 
						(float)vert[0].y, 
						(float)vert[npoints-1].x, 
						(float)vert[npoints-1].y, p);		
		}
		
		c.restore();
	}	
	/**
	 * Draws the vertices as one path with the drawing offset and closes it back to the first
	 * vertex when the flags or coincident end points call for it; the stroke width comes from
	 * attr.thickness.
	 */
	public void drawPolyLine(Canvas c, Vec3[] vert, int npoints, 
			DrawAttribute attr, String lName)
	{
		if (!( drawCheckCurrent(105, c, vert, lName)) ) return;			
		
		Paint p = new Paint();
		
		if (( attr.thickness == 0.0 ) )
			p.setStrokeWidth(0.3f);
		else
			p.setStrokeWidth((float)attr.thickness);			p.setStyle(Paint.Style.STROKE);
			p.setColor(getColor(attr.color));
			p.setStrokeWidth((float)attr.thickness);
			
		c.save();
 
		Path ppath = new Path();

		ppath.moveTo((float)(vert[0].x - GlobalDxfInfo.getDxf_lefttopx()), 
				 (float)(vert[0].y - GlobalDxfInfo.getDxf_rightbottomy()));

		for(int iLine = 1; iLine < npoints; iLine++)
		{
			if ( abs_enable )
				ppath.lineTo((float)(vert[iLine].x - GlobalDxfInfo.getDxf_lefttopx()), 
							(float)(vert[iLine].y - GlobalDxfInfo.getDxf_rightbottomy()));
			else
				ppath.lineTo((float)vert[iLine].x , 
							(float)vert[iLine].y );
						
		}
		
		// Examples: flags 0x01 or 0x21 close through the bit test, flags exactly 0x20 close
		// through the equality, and flags 0 close only when the first and last vertices share x
		// and y.
		if ( (attr.closed & 0x01) != 0 || attr.closed == 0x20  ||	(vert[0].x == vert[npoints-1].x  && vert[0].y == vert[npoints-1].y) ) { 
			ppath.close();
		}
		c.drawPath(ppath, p);
		
		c.restore();
	}	
	
	/**
	 * Segment-array form for exports: the buffer gets one extra quadruple when the polyline
	 * closes, and the closing segment from the last vertex back to the first is written into it.
	 */
	public void drawPolyLine_l(Canvas c, Vec3[] vert, int npoints, 
			DrawAttribute attr, String lName)
	{
		if (!( drawCheckCurrent(105, c, vert, lName)) ) return;			
		
		Paint p = new Paint();
		
		if (( attr.thickness == 0.0 ) )
			p.setStrokeWidth(0.3f);
		else
			p.setStrokeWidth((float)attr.thickness);			p.setStyle(Paint.Style.STROKE);
			p.setColor(getColor(attr.color));
			p.setStrokeWidth((float)attr.thickness);
			c.save();
	
	
			float [] pp = null;
			// room for the closing segment when the polyline is closed
			if ( (attr.closed & 0x01) != 0 || attr.closed == 0x20  ||	(vert[0].x == vert[npoints-1].x  && vert[0].y == vert[npoints-1].y) ) { 
				pp = new float[(npoints+1)*4];
			}
			else
				pp = new float[npoints*4];			 
		for(int iLine = 0; iLine < npoints-1; )
		{
			pp[iLine*4] = (float)(vert[iLine].x - GlobalDxfInfo.getDxf_lefttopx());
			pp[iLine*4+1] = (float)(vert[iLine].y - GlobalDxfInfo.getDxf_rightbottomy());
			iLine++;
			pp[iLine*4-2] = (float)(vert[iLine].x - GlobalDxfInfo.getDxf_lefttopx());
			pp[iLine*4-1] = (float)(vert[iLine].y - GlobalDxfInfo.getDxf_rightbottomy());
		}
	
		if ( (attr.closed & 0x01) != 0 || attr.closed == 0x20  ||	(vert[0].x == vert[npoints-1].x  && vert[0].y == vert[npoints-1].y) ) { 
			// The closing segment goes into quadruple npoints, slots 4n to 4n+3; with npoints 4
			// that is slots 16-19 of a 20-slot buffer.
			int iLine = npoints;
			pp[iLine*4] = (float)(vert[npoints-1].x - GlobalDxfInfo.getDxf_lefttopx());
			pp[iLine*4+1] = (float)(vert[npoints-1].y - GlobalDxfInfo.getDxf_rightbottomy());
			iLine++;
			pp[iLine*4-2] = (float)(vert[0].x - GlobalDxfInfo.getDxf_lefttopx());
			pp[iLine*4-1] = (float)(vert[0].y - GlobalDxfInfo.getDxf_rightbottomy());
		}
				
		c.drawLines(pp, p);
		c.restore();
	}	
	
	/**
	 * Draws single-line text at its insertion point, rotated about that point. The extra y flip
	 * cancels drawDesign's flip so the glyphs read upright, and the y coordinate is negated so the
	 * anchor stays on the same spot.
	 */
	private void drawText(Canvas c, String text, Vec3[] pnts, DrawAttribute attr, String lName) {

		if (!( drawCheckCurrent(102, c, pnts, lName)) ) return;		
		
		Paint p = new Paint();
		p.setTypeface(Typeface.SERIF);
		
		p.setColor(getColor(attr.color));
		p.setTextSize((float) attr.size);
		
		p.setStyle(Paint.Style.STROKE);

		c.save();
		c.scale(1, -1); //Y 축 반대로 !!!
		if (abs_enable) {
			// The angle is negated because after the double flip the canvas is y-down again, where
			// positive rotation turns the other way from the drawing's y-up angles.
			c.rotate((float)-attr.rotate, (float)(pnts[0].x - GlobalDxfInfo.getDxf_lefttopx()),
					(float)(pnts[0].y - GlobalDxfInfo.getDxf_rightbottomy()) * -1);
			c.drawText(text, (float)(pnts[0].x - GlobalDxfInfo.getDxf_lefttopx()),
					(float)(pnts[0].y - GlobalDxfInfo.getDxf_rightbottomy()) * -1, p);
		} else {
			c.rotate((float)-attr.rotate, (float)pnts[0].x, (float)pnts[0].y * -1);
			c.drawText(text, (float)pnts[0].x, (float)pnts[0].y * -1, p);
		}

		c.rotate((float)attr.rotate);
		c.restore();
	}
	
	/**
	 * Uses the same un-flip and negated y as drawText, but applies no rotation before drawing.
	 */
	private void drawMText(Canvas c, String text, Vec3[] pnts, DrawAttribute attr, String lName) {

		if (!( drawCheckCurrent(103, c, pnts, lName)) ) return;		
		
		Paint p = new Paint();
		p.setTypeface(Typeface.SERIF);
		
		p.setColor(getColor(attr.color));
		p.setTextSize((float)attr.size);
		
		p.setStyle(Paint.Style.STROKE);

		c.save();
		c.scale(1, -1); //Y 축 반대로 !!!
		if (abs_enable)
			c.drawText(text, (float)(pnts[0].x - GlobalDxfInfo.getDxf_lefttopx()),
					(float)(pnts[0].y - GlobalDxfInfo.getDxf_rightbottomy()) * -1, p);
		else
			c.drawText(text, (float)pnts[0].x, (float)pnts[0].y * -1, p);

		c.rotate((float)attr.rotate);
		c.restore();
	}	
	
	/**
	 * Draws each vertex as a point with a one-unit stroke, last to first, after the layer check.
	 */
	public void drawPoint(Canvas c, Vec3[] vert, final int npoints, 
			DrawAttribute attr, String lName) {
		
		if (!( drawCheckCurrent(101, c, vert, lName)) ) return;			
		
		Paint p = new Paint();

		p.setColor(getColor(attr.color));
		p.setStrokeWidth(1.0f);
		p.setStyle(Paint.Style.STROKE);
		
		c.save();
		
		for(int iLine = npoints-1; iLine >= 0; iLine--)
		{
			if ( abs_enable )
				c.drawPoint((float)(vert[iLine].x - GlobalDxfInfo.getDxf_lefttopx()), 
						(float)(vert[iLine].y - GlobalDxfInfo.getDxf_rightbottomy()), p);				
			else				
				c.drawPoint((float)vert[iLine].x, 
						(float)vert[iLine].y, p);				
		}
		c.restore();
	}	
	
	/**
	 * Gate called by every screen painter: returns false when the layer name is in the deselected
	 * list and true otherwise. A null list, a null layer name or an empty layer name always
	 * passes.
	 */
	public boolean drawCheckCurrent(int type, Canvas c, Vec3[] vert, String layerName) {
		
		// vert must not be null, because its length is read before anything else.
		int npoints = vert.length;
		
		// entities on deselected layers are not drawn
		if(GlobalDxfInfo.desel_layerlist != null && layerName != null && !layerName.equals(""))
			if(GlobalDxfInfo.desel_layerlist.contains(layerName)) return false;
		
		GlobalDxfInfo.getCurrentClipRect();
		return true;
	}

	
	
	/**
	 * Maps a DXF colour index to an opaque ARGB int: a fixed table for 0 to 11, 30 and 255, and
	 * DxfColorSet.getClosestDXFColor for every other index. For example 5 gives 0xff0000ff, 10
	 * gives the same red as 1, and 42 goes to the lookup.
	 */
	private int getColor(int aci){
		int color;
		switch(aci){
		case 0x00:
			color = 0xff000000; // BLACK //
			break;
		case 0x01:
		case 0x0a:
			color = 0xffff0000; // RED //
			break;
		case 0x02:
			color = 0xffffff00; // YELLOW //
			break;
		case 0x03:
			color = 0xff00ff00; // GREEN //
			break;
		case 0x04:
			color = 0xff00ffff; // CYAN //
			break;
		case 0x05:
			color = 0xff0000ff; // BLUE //
			break;
		case 0x06:
			color = 0xffff00ff; // MAGENTA //
			break;
		case 0x07:
			color = 0xffffffff; //WHITE
			break;
		case 0x08:
			color = 0xff444444; // DARK GRAY //
			break;
		case 0x09:
			color = 0xff888888; //GRAY
			break;
		case 0x0b:
			color = 0xffffaaaa; // LT RED
			break;
		case 0x1e:
			color = 0xffff7f00; // ORANGE
			break;	
		case 0xff:
			color = 0xffffffff;
			break;	
		default:
			color = DxfColorSet.getClosestDXFColor(aci);
			break;
		}
		return color;
	}

	/**
	 * Writes the vertex chain into the DXF canvas as 3D segments from the last pair back to the
	 * first, using attr.color directly as the paint colour.
	 */
	public void writeLine(DXFCanvas c, Vec3[] vert, int npoints, DrawAttribute attr) {
		
		Paint p = new Paint();
		p.setStyle(Paint.Style.STROKE);
		p.setStrokeWidth((float)attr.scale);
		p.setColor(attr.color);
		p.setStrokeWidth(0.3f);
		
		c.save();
		
		for(int iLine = npoints-1; iLine >= 1; iLine--)
		{
			c.drawLine(vert[iLine-1].x, vert[iLine-1].y, vert[iLine-1].z, 
					vert[iLine].x, vert[iLine].y, vert[iLine].z, p);
		}
		
		c.rotate((float)attr.rotate);
		c.restore();
	}

	/**
	 * Writes segments the same way as writeLine and adds a closing segment only from the flags,
	 * bit 0x01 or the value 0x20; unlike drawPolyLine, coincident end points alone do not close
	 * it.
	 */
	public void writePolyLine(DXFCanvas c, Vec3[] vert, int npoints, DrawAttribute attr)
	{
		Paint p = new Paint();
		
		if (( attr.thickness == 0.0 ) )
			p.setStrokeWidth(0.3f);
		else
			p.setStrokeWidth((float)attr.thickness);
		p.setStyle(Paint.Style.STROKE);
		p.setColor(attr.color);
		p.setStrokeWidth((float)attr.thickness);
		c.save();
	
		for(int iLine = npoints-1; iLine >= 1; iLine--)
		{
			c.drawLine(vert[iLine-1].x, vert[iLine-1].y, vert[iLine-1].z, 
					vert[iLine].x, vert[iLine].y, vert[iLine].z, p);
		}
		
		if ( (attr.closed & 0x01) != 0 || attr.closed == 0x20 ) { 
			c.drawLine(vert[0].x, vert[0].y, vert[0].z, 
					vert[npoints-1].x, vert[npoints-1].y, vert[npoints-1].z, p);
		}
		
		c.restore();
	}

	/**
	 * Writes text at the 3D insertion point in white at size 0.3.
	 */
	private void writeText(DXFCanvas c, String text, Vec3[] pnts, DrawAttribute attr) {
		
		Paint p = new Paint();
		p.setTypeface(Typeface.SERIF);
		p.setColor(Color.WHITE);
		p.setTextSize(0.3f);
		p.setStyle(Paint.Style.STROKE);

		c.save();
		c.drawText(text, pnts[0].x, pnts[0].y, pnts[0].z, p);
		c.rotate((float)attr.rotate);
		c.restore();
	}

	/**
	 * Same as writeText, but in red.
	 */
	private void writeMText(DXFCanvas c, String text, Vec3[] pnts, DrawAttribute attr) {
		
		Paint p = new Paint();
		p.setTypeface(Typeface.SERIF);
		p.setColor(Color.RED);
		p.setTextSize(0.3f);
		p.setStyle(Paint.Style.STROKE);

		c.save();
		c.drawText(text, pnts[0].x, pnts[0].y, pnts[0].z, p);
		c.rotate((float)attr.rotate);
		c.restore();
	}

	/**
	 * Writes each vertex as a magenta 3D point.
	 */
	public void writePoint(DXFCanvas c, Vec3[] vert, int npoints, DrawAttribute attr) {
		
		Paint p = new Paint();
		p.setColor(Color.MAGENTA);
		p.setStrokeWidth(1.0f);
		p.setStyle(Paint.Style.STROKE);
		
		c.save();
		
		for(int iLine = npoints-1; iLine >= 0; iLine--)
		{
			c.drawPoint(vert[iLine].x, vert[iLine].y, vert[iLine].z, p);
		}
		c.restore();
	}

	/**
	 * Exports the loaded drawing as a new DXF: entities are replayed into the document's
	 * DXFCanvas, turned into text with toDXFString and saved as gen_<name><millis>.dxf in the file
	 * root. The millisecond suffix keeps successive exports in separate files.
	 */
	public void writeDXF() {
		
		DXFDocument doc = new DXFDocument("Example Drafting");
		DXFCanvas c = doc.getCanvas();
		
		// coordinates are written as they are, without the drawing offset
		abs_enable = false;
		long _t = System.currentTimeMillis();
		writeDesign(c);
		long _t2 = System.currentTimeMillis();
		abs_enable = true;
		System.out.println("##################################################################################################################");
		System.out.println("## TOTAL 2. DRAW CANVAS TIME : " + (_t2 - _t) + "                                                      ##");
		System.out.println("##################################################################################################################");
		
		try {
			long _t3 = System.currentTimeMillis();
			String dxfText = doc.toDXFString();
			long _t4 = System.currentTimeMillis();
			System.out.println("##################################################################################################################");
			System.out.println("## TOTAL GET DXF STRING TIME : " + (_t4 - _t3) + "                                                      ##");
			System.out.println("##################################################################################################################");
			
			FileWriter writer = new FileWriter(g_file_path + "gen_" + Utility.getFileName(GlobalDxfInfo.getDxf_filename())
					+ System.currentTimeMillis() + ".dxf");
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
	 * Renders the drawing onto one A0 PDF page with Doc_Generator set, so the segment-array
	 * painters are used, then writes the document through a byte buffer to <name>.pdf in the file
	 * root. The page canvas goes straight to drawDxfFile, so neither zoom nor pan applies, and
	 * entities appear only when direct_redraw_flag is true.
	 */
	public void writePDF() {
		
		Doc_Generator = true;
		long _t = System.currentTimeMillis();
		
		PDFDocument doc = new PDFDocument();
		PDFPage page = new PDFPage(PDFPageFormat.A0);
		doc.add(page);
		drawDxfFile(page.getCanvas());
		
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		long _t2;
		try {
			doc.write(bos);
			bos.toString();
			String pdfPath = g_file_path + Utility.getFileName(GlobalDxfInfo.getDxf_filename()) + ".pdf";
			BufferedOutputStream out = new BufferedOutputStream(new FileOutputStream(pdfPath));
			out.write(bos.toByteArray());
			out.flush();
			out.close();
			_t2 = System.currentTimeMillis();
		} catch (IOException e) {
			e.printStackTrace();
			_t2 = 0L;
		}
		System.out.println("##################################################################################################################");
		System.out.println("## TOTAL PDF WRITING TIME : " + (_t2 - _t) + "                                                      ##");
		System.out.println("##################################################################################################################");
		Doc_Generator = false;
	}

	/**
	 * Export counterpart of drawDxfFile: walks model space with the same stop rule and writes each
	 * entity through writeSubDxfEntity; with no drawing loaded only the timing is logged.
	 */
	private void writeFile(DXFCanvas c) {

		long _t = System.currentTimeMillis();
		
		if ( GlobalDxfInfo.drawing  != null)
		{
			DCxxf drawing = GlobalDxfInfo.drawing;
			DCxxfEnt ent = null;
			
			// write all entities
			for (int ib = 0; (ent = (DCxxfEnt) drawing.secEntities.insMSpace.block.nextEntity(ib)) instanceof DCxxfEntHeader; ib++)
			{
				writeDxfEntity((DCxxfEntHeader) ent, c);
			}
		}
		
		long _t2 = System.currentTimeMillis();
		System.out.println("##################################################################################################################");
		System.out.println("## TOTAL WRITING TIME : " + (_t2 - _t) + "                                                      ##");
		System.out.println("##################################################################################################################");
	}

	private void writeDxfEntity(DCxxfEntHeader e, DXFCanvas c) {

		writeSubDxfEntity(e, mat, c);
	}

	/**
	 * Export counterpart of drawSubDxfEntity with the same entity dispatch, but into the DXFCanvas
	 * writers.
	 */
	private void writeSubDxfEntity(DCxxfEntHeader e, DCxxfGfxMatrix mat, DXFCanvas c) {
		
		int aci = e.hdr_layer.aci;
		if (aci < 0) return;
		
		DCxxfTblLtype ltype = e.hdr_ltype;
		if (ltype != null && ltype.namelist != null)
			ltype.namelist.capacity();
		
		attr.initialize();
		
		if (e instanceof DCxxfEnt3Dface) {
			DCxxfEnt3Dface dface = (DCxxfEnt3Dface) e; 
		
			DCxxfGfxPointW pnt1 = dface.pnt1;
			DCxxfGfxPointW pnt2 = dface.pnt2;
			DCxxfGfxPointW pnt3 = dface.pnt3;
			DCxxfGfxPointW pnt4 = dface.pnt4;
			
			if( (pnt3.x == pnt4.x) && (pnt3.y == pnt4.y) ) {
				double z = pnt3.z;
				double z1 = pnt4.z;
			}
			if (debug) System.out.println(" ==> 3DFACE : " + dface.pnt1);
		} 
		
		else if (e instanceof DCxxfEntArc)
		{
			DCxxfEntArc arc = (DCxxfEntArc) e;
		
			if (debug) System.out.printf("Found an Arc: c=%.2f,%.2f,%.2f r=%.2f start=%.2f end=%.2f\n",
						arc.center.x, arc.center.y, arc.center.z,					
						arc.radius, arc.entbegang, arc.entendang);
			
			Vec3[] vert = DigitalGraphic.createArc(mat, arc.center, arc.radius, arc.entbegang, arc.entendang); 
			attr.thickness = arc.thickness;
			attr.color = arc.hdr_aci;
			
			writeLine(c, vert, vert.length, attr);
			
			if (debug) System.out.println(" ==> ARC : " + vert.length);
		} 
		
		else if (e instanceof DCxxfEntCircle)
		{
			DCxxfEntCircle circle = (DCxxfEntCircle) e;
			Vec3[] vert =  DigitalGraphic.createArc(mat, circle.center, circle.radius, 0.0, 360.0);
			attr.thickness = circle.thickness;
			attr.color = circle.hdr_aci;
			
			writeLine(c, vert, vert.length, attr);
			
			if (debug) System.out.println(" ==> CIRCLE : " + vert.length);
		} 
		
		else if (e instanceof DCxxfEntLine)
		{
			DCxxfEntLine line = (DCxxfEntLine) e;
			Vec3 [] lines = new Vec3[2];
		
			DCxxfGfxPointW beg = mat.mtxTransformPoint(new DCxxfGfxPointW(line.begpnt));
			lines[0] = new Vec3(beg.x, beg.y, beg.z);

			DCxxfGfxPointW end = mat.mtxTransformPoint(new DCxxfGfxPointW(line.endpnt));
			lines[1] = new Vec3(end.x, end.y, end.z);
			
			attr.thickness = line.thickness;
			if (line.hdr_ltype.getName().equals("BYLAYER") 
				|| line.hdr_layer.getName().equals("ByLayer") 
				|| line.hdr_layer.getName().equals("bylayer") 
				) {
				// BYLAYER colours for lines and polylines are turned into ARGB through getColor
				// here, because writeLine uses attr.color directly as a paint colour.
				attr.color = getColor(aci);
			}
			else
				attr.color = line.hdr_aci;
			
			attr.scale = line.hdr_ltypescale;
			
			writeLine(c, lines, lines.length, attr);
			
			if (debug) System.out.println(" ==> LINE : " + lines.length);
		} else if (e instanceof DCxxfEntLwpolyline) {
			DCxxfEntPolyline pline = ((DCxxfEntLwpolyline) e).pline;
			int flags = pline.flags;
			attr.thickness = pline.thickness;
			attr.closed = pline.flags;
			if (pline.hdr_layer.getName().equals("0")) {
				attr.closed = pline.flags;
			}
			Vec3[] lines = new Vec3[2];
			
			if ((pline.hdr_ltype.getName().equals("BYLAYER") == true)
					|| (pline.hdr_layer.getName().equals("ByLayer") == true)
					|| (pline.hdr_layer.getName().equals("bylayer") == true)) {
				attr.color = getColor(aci);
			} else {
				attr.color = pline.hdr_aci;
			}
			
			// bulged segments are written as arcs, the others as straight lines; a closed polyline
			// also runs from its last vertex back to the first
			int end = (flags & 1) != 0 ? pline.vtxEntities.size() : pline.vtxEntities.size() - 1;
			// end limits which vertices start a segment: four vertices give end 4 when bit 1 is
			// set (segments 0-1, 1-2, 2-3 and 3-0, through the modulo) and end 3 when open, so the
			// last vertex starts nothing.
			for (int iv = 0; iv < pline.vtxEntities.size(); iv++) {
				DCxxfEntVertex vert2d = pline.vtxEntities.get(iv);
				DCxxfGfxPointW pnt = mat.mtxTransformPoint(new DCxxfGfxPointW(vert2d.pnt));
				
				if (vert2d.center != null && iv < end) {
					if (vert2d.bulge < 0.0 && debug)
						System.out.println(" ==> vec.bulge : " + vert2d.bulge);
					
					// A vertex with an arc center starts an arc to the next vertex; createArc gets
					// the center, radius, start angle, bulge and sweep together with both end
					// points.
					Vec3[] arcs = DigitalGraphic.createArc(mat, vert2d.center, vert2d.radius, vert2d.begang,
							vert2d.bulge, vert2d.swgang, new DCxxfGfxPointW(vert2d.pnt),
							new DCxxfGfxPointW(pline.vtxEntities.get((iv + 1) % pline.vtxEntities.size()).pnt), 8, 5);
					writeLine(c, arcs, arcs.length, attr);
				} else if (iv < end) {
					lines[0] = new Vec3(pnt.x, pnt.y, pnt.z);
					DCxxfGfxPointW next = mat.mtxTransformPoint(new DCxxfGfxPointW(
							pline.vtxEntities.get((iv + 1) % pline.vtxEntities.size()).pnt));
					lines[1] = new Vec3(next.x, next.y, next.z);
					// The same two-slot array is reused for every straight segment and written
					// with count 2.
					writeLine(c, lines, 2, attr);
				}
			}
			
			if (debug)
				System.out.println(" ==> LWPOLYLINE : ");
			if (debug)
				System.out.println(" ==> LWPOLYLINE : " + lines.length);
			
		} else if (e instanceof DCxxfEntPolyline) {
			DCxxfEntPolyline pline = (DCxxfEntPolyline) e;
			Vec3[] vert = new Vec3[pline.vtxEntities.size()];
			for (int iv = 0; iv < pline.vtxEntities.size(); iv++) {
				DCxxfEntVertex vert2d = pline.vtxEntities.get(iv);
				int _f = vert2d.flags;
				DCxxfGfxPointW pnt = mat.mtxTransformPoint(new DCxxfGfxPointW(
						vert2d.pnt));
				vert[iv] = new Vec3(pnt.x, pnt.y, pnt.z);
			}
			attr.thickness = pline.thickness;
			
			if ((pline.hdr_ltype.getName().equals("BYLAYER") == true)
					|| (pline.hdr_layer.getName().equals("ByLayer") == true)
					|| (pline.hdr_layer.getName().equals("bylayer") == true)) {
				attr.color = getColor(aci);
			} else {
				attr.color = pline.hdr_aci;
			}
			attr.closed = pline.flags;
			
			// Heavy polylines are written as one vertex chain through writePolyLine, closed by
			// their flags alone.
			writePolyLine(c, vert, pline.vtxEntities.size(), attr);
			
			if (debug)
				System.out.println(" ==> POLYLINE : " + vert.length);
		} else if (e instanceof DCxxfEntText) {
			DCxxfEntText text = (DCxxfEntText) e;
			DCxxfGfxPointW inspnt = mat
					.mtxTransformPoint(new DCxxfGfxPointW(text.inspnt));
			Vec3[] inspnt2 = new Vec3[1]; 
		
			try {
				attr.thickness = text.thickness;

				if (text.hdr_layer.toString().toLowerCase().equals("bylayer")) {
					attr.color = aci;
				} else {
					attr.color = text.hdr_aci;
				}
				
				attr.rotate = text.rotang;
				attr.size = text.height;
			
				inspnt2[0] = new Vec3(inspnt.x, inspnt.y, inspnt.z);
		
				writeText(c, text.text, inspnt2, attr);
				if (debug)
					System.out.println(" ==> TEXT : " + new String(text.text));
			} catch (Exception ce) {
				ce.printStackTrace();
			}
		} else if (e instanceof DCxxfEntMtext) {
			
			DCxxfEntMtext text = (DCxxfEntMtext) e;
			DCxxfGfxPointW inspnt = mat
					.mtxTransformPoint(new DCxxfGfxPointW(text.inspnt));

			try {
				Vec3[] inspnt2 = new Vec3[1];
				if (text.hdr_layer.toString().toLowerCase().equals("bylayer")) {
					attr.color = aci;
				} else {
					attr.color = text.hdr_aci;
				}
				attr.rotate = text.rotang;
				attr.size = text.height;
				
				inspnt2[0] = new Vec3(inspnt.x, inspnt.y, inspnt.z);
				
				writeMText(c, text.text, inspnt2, attr);
			} catch (Exception ce) {
				ce.printStackTrace();
			}
			
			if (debug)
				System.out.println(" ==> MTEXT : " + text.text);
		} else if (e instanceof DCxxfEntPoint) {
			DCxxfEntPoint pnt = (DCxxfEntPoint) e;
			if (debug)
				System.out.println("Found an POINT");
			Vec3[] pnt2 = new Vec3[1];
		
			DCxxfGfxPointW pnt3 = mat.mtxTransformPoint(new DCxxfGfxPointW(pnt.pnt));
			pnt2[0] = new Vec3(pnt3.x, pnt3.y, pnt3.z);
			
			if (pnt.hdr_layer.toString().toLowerCase().equals("bylayer")) {
				attr.color = aci;
			} else {
				attr.color = pnt.hdr_aci;
			}
			
			writePoint(c, pnt2, 1, attr);
		} else if (e instanceof DCxxfEntDimension) {
			DCxxfEntDimension dim = (DCxxfEntDimension) e;
			
			if (debug)
				System.out.println(" ==> DIMENSION : " + dim.dimstylename);
		} else if (e instanceof DCxxfEntSolid) {
			DCxxfEntSolid solid = (DCxxfEntSolid) e;
		
			DCxxfGfxPointW pnt1 = mat.mtxTransformPoint(new DCxxfGfxPointW(solid.pnt1));
			DCxxfGfxPointW pnt2 = mat.mtxTransformPoint(new DCxxfGfxPointW(solid.pnt2));
			DCxxfGfxPointW pnt3 = mat.mtxTransformPoint(new DCxxfGfxPointW(solid.pnt3));
			DCxxfGfxPointW pnt4 = mat.mtxTransformPoint(new DCxxfGfxPointW(solid.pnt4));
		
			Vec3[] plines = { new Vec3(pnt1.x, pnt1.y, pnt1.z),
					new Vec3(pnt2.x, pnt2.y, pnt2.z),
					new Vec3(pnt3.x, pnt3.y, pnt3.z),
					new Vec3(pnt4.x, pnt4.y, pnt4.z) };
			
			if (solid.hdr_layer.toString().toLowerCase().equals("bylayer")) {
				attr.color = aci;
			} else {
				attr.color = solid.hdr_aci;
			}
			
			attr.thickness = solid.thickness;
			writeLine(c, plines, plines.length, attr);
			
			if (debug)
				System.out.println(" ==> SOLID : " + solid.pnt1);
		} else if (e instanceof DCxxfEntTrace) {
			DCxxfEntTrace trace = (DCxxfEntTrace) e;
			
			if (debug)
				System.out.println(" ==> TRACE : " + trace.pnt1);
		} 
		
		// process nested entities (i.e. blocks)
		else if (e instanceof DCxxfEntInsert) {
		
			// Uses the same matrix composition as drawSubDxfEntity, so exported block contents
			// land where the screen shows them.
			DCxxfEntInsert insert = (DCxxfEntInsert) e;
		
			if (debug)
				System.out.printf("==> ???? Insert: %.2f,%.2f,%.2f\n", insert.inspnt.x,
						insert.inspnt.y, insert.inspnt.z);
			DCxxfEntBlock entb = insert.block;
			DCxxfGfxMatrix matx;
			DCxxfEnt ent;
		
			// write all entities
			for (int i = 0; (ent = (DCxxfEnt) entb.nextEntity(i)) instanceof DCxxfEntHeader; i++) {
				matx = new DCxxfGfxMatrix(insert.M_insert);
				matx.mtxTranslate(insert.inspnt);
				matx.mtxMultiply(mat);
				writeSubDxfEntity((DCxxfEntHeader) ent, matx, c);
			}
		} else {
			System.out.println("Skipping unknown/unsupported entity: "
					+ e.getClass().getName());
		}
	}

	/**
	 * Generates ORG_<name>.js in the file root through JSGenerator, with Doc_Generator set for the
	 * duration and the elapsed time logged.
	 */
	public void writeJS_ORG() {
		
		Doc_Generator = true;
		long _t = System.currentTimeMillis();
		JSGenerator generator = new JSGenerator();
		// Each of the four generator methods passes the same axis conversion settings before
		// generating.
		generator.setAxisConvertEnvironment(10100, 10, 200, "DAUM");
		generator.Org_GeneratorJS(g_file_path, "ORG_" + Utility.getFileName(GlobalDxfInfo.getDxf_filename()) + ".js");
		Log.i("DXFTOUCH", " >> writeJS JS_ORG File : ");
		long _t2 = System.currentTimeMillis();
		System.out.println("##################################################################################################################");
		System.out.println("## TOTAL JS ORG WRITING TIME : " + (_t2 - _t) + "                                                      ##");
		System.out.println("##################################################################################################################");
		Doc_Generator = false;
	}

	/**
	 * Same as writeJS_ORG, but generates through SOrg_GeneratorJS into ORG_sim_<name>.js.
	 */
	public void writeJS_SORG() {
		
		Doc_Generator = true;
		long _t = System.currentTimeMillis();
		JSGenerator generator = new JSGenerator();
		generator.setAxisConvertEnvironment(10100, 10, 200, "DAUM");
		generator.SOrg_GeneratorJS(g_file_path, "ORG_sim_" + Utility.getFileName(GlobalDxfInfo.getDxf_filename()) + ".js");
		Log.i("DXFTOUCH", " >> writeJS JS_SORG File : ");
		long _t2 = System.currentTimeMillis();
		System.out.println("##################################################################################################################");
		System.out.println("## TOTAL JS SIMPLE ORG WRITING TIME : " + (_t2 - _t) + "                                                      ##");
		System.out.println("##################################################################################################################");
		Doc_Generator = false;
	}

	/**
	 * Same as writeJS_ORG, but generates through Cnv_GeneratorJS into CNV_<name>.js.
	 */
	public void writeJS_CNV() {
		
		Doc_Generator = true;
		long _t = System.currentTimeMillis();
		JSGenerator generator = new JSGenerator();
		generator.setAxisConvertEnvironment(10100, 10, 200, "DAUM");
		generator.Cnv_GeneratorJS(g_file_path, "CNV_" + Utility.getFileName(GlobalDxfInfo.getDxf_filename()) + ".js");
		Log.i("DXFTOUCH", " >> writeJS JS_CNV File : ");
		long _t2 = System.currentTimeMillis();
		System.out.println("##################################################################################################################");
		System.out.println("## TOTAL JS CONVERT WRITING TIME : " + (_t2 - _t) + "                                                      ##");
		System.out.println("##################################################################################################################");
		Doc_Generator = false;
	}

	/**
	 * Same as writeJS_ORG, but generates through SCnv_GeneratorJS into CNV_sim_<name>.js.
	 */
	public void writeJS_SCNV() {
		
		Doc_Generator = true;
		long _t = System.currentTimeMillis();
		JSGenerator generator = new JSGenerator();
		generator.setAxisConvertEnvironment(10100, 10, 200, "DAUM");
		generator.SCnv_GeneratorJS(g_file_path, "CNV_sim_" + Utility.getFileName(GlobalDxfInfo.getDxf_filename()) + ".js");
		Log.i("DXFTOUCH", " >> writeJS JS_SCNV File : ");
		long _t2 = System.currentTimeMillis();
		System.out.println("##################################################################################################################");
		System.out.println("## TOTAL JS SIMPLE CONVERT WRITING TIME : " + (_t2 - _t) + "                                                      ##");
		System.out.println("##################################################################################################################");
		Doc_Generator = false;
	}

	public void viewSVG(SVGImageView view) {
		drawSvgTest(view, "polaris_sokkia.dcv");
	}

	/**
	 * Loads an SVG from the app assets and, when it declares a width, renders it once into a
	 * bitmap, then hands it to the given view with a white background and a minimum size equal to
	 * this view. Loading errors are printed.
	 */
	public void drawSvgTest(SVGImageView view, String assetName) {
		
		try {
			SVG svg = SVG.getFromAsset(getContext().getAssets(), assetName);
			// The library reports -1 when the document has no usable width, and in that case
			// nothing is shown.
			if (svg.getDocumentWidth() != -1) {
				Bitmap bm = Bitmap.createBitmap((int) Math.ceil(svg.getDocumentWidth()),
						(int) Math.ceil(svg.getDocumentHeight()), Bitmap.Config.RGB_565);
				if (bm != null) {
					svg.renderToCanvas(new Canvas(bm));
					view.setMinimumWidth(getWidth());
					view.setMinimumHeight(getHeight());
					view.setBackgroundColor(Color.WHITE);
					view.setSVG(svg);
				} else {
					Toast.makeText(mMainContext, "DXF 파일 로딩후 수행해주세요", Toast.LENGTH_SHORT).show();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Clears both running flags without joining the threads, and always reports true.
	 */
	public boolean setThreadPause() {
		mDrawThread.setRunning(false);
		mMakeDrawThread.setRunning(false);
		return true;
	}

	/**
	 * Restarts the worker threads, checking each one separately: a terminated thread is replaced
	 * by a new one, since a thread object cannot be started twice, and starting one that is still
	 * alive throws IllegalThreadStateException, which the catch logs.
	 */
	public boolean setThreadRun() {
		mDrawThread.setRunning(true);
		mMakeDrawThread.setRunning(true);
		try {
			if(mDrawThread.getState() == Thread.State.TERMINATED) {
				mDrawThread = new DrawThread(getHolder(),this); 
				mDrawThread.setRunning(true);			
			    setFocusable(true);			    
				mDrawThread.start();
			} else {
				mDrawThread.start();
			}
			
			if(mMakeDrawThread.getState() == Thread.State.TERMINATED) {
				mMakeDrawThread = new MakeDrawThread(getHolder(),this);
				mMakeDrawThread.setRunning(true);
				mMakeDrawThread.start();
			} else {
				mMakeDrawThread.start();
			}
		} catch (Exception e) {
			Log.i("DXFTOUCH", " #####   DdRAWView Create ERROR");
		}
		return true;
	}

	/**
	 * Runs the DiskImageCahce task on the thumbnails folder of the chosen cache directory;
	 * mDrawActivity must already be set, because it is the context used.
	 */
	private void setDiskCache() {
		File cacheDir = getDiskCacheDir(mDrawActivity, "thumbnails");
		new DiskImageCahce().execute(cacheDir);
	}

	public File getDiskCacheDir(Context context, String uniqueName) {
		// internal cache only when external storage is unmounted and removable
		final String cachePath = !Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())
				&& Environment.isExternalStorageRemovable()
				? context.getCacheDir().getPath() : mMainContext.getExternalCacheDir().getPath();
		// Only the path is built here; creating a File object does not create the directory.
		return new File(cachePath + File.separator + uniqueName);
	}

	private void reloadBitmap() {
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		return false;
	}

	public void viewDXF() {
	}

	/**
	 * Pinch handler: multiplies displayScale by each step's factor, then clamps it, so 50 times 2
	 * becomes 90 and 0.4 times 0.5 becomes 0.3.
	 */
	private class ScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {
		
		@Override
		public boolean onScale(ScaleGestureDetector detector) {
			displayScale *= detector.getScaleFactor();
			displayScale = Math.max(minScale, Math.min(displayScale, maxScale));
			return true;
		}

		/**
		 * When a pinch ends, the final zoom times the last factor is published as the bitmap
		 * scale; this product is not clamped.
		 */
		@Override
		public void onScaleEnd(ScaleGestureDetector detector) {
			super.onScaleEnd(detector);
			new_displayScale = displayScale * detector.getScaleFactor();
			Log.d("DXFTOUCH", "스캐일 : " + displayScale + " , " + new_displayScale);
			GlobalDxfInfo.setDxfBitmapScale(new_displayScale);
		}
	}
	
}
