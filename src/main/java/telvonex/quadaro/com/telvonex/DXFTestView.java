/*
 * Paints either sample Android graphics and text or a DXF drawing loaded from the app's external
 * files folder, and can export the same scene through a DXFCanvas to a new .dxf file. onDraw
 * applies the pinch zoom (displayScale) and finger pan (xCen, yCen) kept by onTouch and
 * ScaleListener, then drawDesign picks a scene by the resource id in displayContent; writeDXF runs
 * writeDesign for the same id on a DXFDocument canvas. drawDXF stores the importer's bounds in
 * GlobalDxfInfo, and the entity walkers read the parsed drawing from GlobalDxfInfo.drawing,
 * recursing through block inserts and carrying every point through a DCxxfGfxMatrix. The draw*
 * helpers shift on-screen coordinates by the stored bounds and skip small items when zoomed out,
 * while the write* helpers pass the matrix-transformed 3D coordinates to the DXF canvas unshifted.
 */
package telvonex.quadaro.com.telvonex;

import com.quadaro.fisdrone.androdxfglviewer.DxfLoader.DxfImporter;
import com.quadaro.fisdrone.androdxfglviewer.DxfLoader.Vec3;
import androdxf.quadaro.com.androdcdxf.BSpline;
import androdxf.quadaro.com.androdcdxf.DXFCanvas;
import androdxf.quadaro.com.androdcdxf.DXFDocument;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.os.Environment;
import android.util.AttributeSet;
import android.util.Log;
import android.util.SparseArray;
import android.view.Display;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.WindowManager;
import android.widget.Toast;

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

import java.io.File;
import java.io.FileWriter;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.TreeSet;

/**
 * Also serves as its own touch listener: the constructor registers this, so onTouch sees each
 * touch before the view's own onTouchEvent.
 */
public class DXFTestView extends View implements View.OnTouchListener{

	private Matrix matrix = new Matrix();
	/**
	 * The importer from the latest drawDXF or writeDXFFile call; whether it is null decides if
	 * those methods record the file name in GlobalDxfInfo.
	 */
	private DxfImporter dxfimport = null;
	/**
	 * Context kept for the window service lookup and for toasts.
	 */
	private Context gcontext = null;
	/**
	 * Gates the per-entity console tracing in both entity walkers; false prints nothing per
	 * entity.
	 */
	private boolean debug = false;
	/**
	 * One attribute set shared by every entity; the walkers call initialize before each entity
	 * because each branch fills only the fields it needs.
	 */
	private DrawAttribute attr = null;
	/**
	 * When true, the draw* helpers subtract the drawing's left-top x and right-bottom y from every
	 * coordinate; writeDXF clears it for the length of an export.
	 */
	private boolean abs_enable = true;
	Hashtable<DCxxfTblLayer, DXFLayer> layers = new Hashtable<DCxxfTblLayer, DXFLayer>();
	DXFDocument dxfDocument = null;
	DXFCanvas dxfCanvas = null;
	/**
	 * Root transform for top-level entities, set to identity in the constructor; inserts build new
	 * matrices combined with it.
	 */
	DCxxfGfxMatrix mat = null;
	/**
	 * Only printed in the banner after a load.
	 */
	private int dxf_loop = 1;

	/**
	 * Pairs each test button's resource id with a short scene name.
	 */
	private SparseArray<String> fileSuffixMap = new SparseArray<String>() {
		{
			put(R.id.testGraphicsButton, "graphics");
			put(R.id.testTextButton, "text");
			put(R.id.testTransformationsTextButton, "transformations_text");
			put(R.id.testTransformationsGraphicsButton, "transformations_graphics");
			put(R.id.testImagesButton, "images");
			put(R.id.testBitmapMeshButton, "mesh");
			put(R.id.testDrawVerticesTraingleButton, "vertices");
			put(R.id.testDrawVerticeFanButton, "vertices_fan");
			put(R.id.testDrawVerticesStripButton, "vertices_strip");
			put(R.id.Center_Draw_Move, "move_center");
		}
	};


	/**
	 * Turns pinch gestures into displayScale changes through ScaleListener; onTouch feeds it every
	 * event.
	 */
	private ScaleGestureDetector mScaleDetector;
	private int displayContent = 0;
	/**
	 * Cumulative zoom, starting at 1; onDraw scales by it and drawCheckCurrent culls small items
	 * at 0.6 or below.
	 */
	private float displayScale = 1.0f;
	/**
	 * Pan offset in scaled canvas units, applied after the scale in onDraw; the constructor and
	 * CenterMoveDraw set it to half the screen size.
	 */
	private float xCen = 0.0f;
	private float yCen = 0.0f;
	/**
	 * Position of finger 0 at the last down or move event, so each move pans only by the change
	 * since then.
	 */
	private float previousX,previousY;
	private float previousX2,previousY2;

	public DXFTestView(final Context context, AttributeSet attrset) {
		super(context, attrset);
		gcontext = context;
		mScaleDetector = new ScaleGestureDetector(getContext(), new ScaleListener());
		setOnTouchListener(this);

		// Clears the skip-draw flag so the framework calls onDraw for this view.
		setWillNotDraw(false);
		attr = new DrawAttribute();

		// Order matters: GlobalRestore's screen size must be filled here before xCen and yCen are
		// taken from it just below.
		setDisplaySize();
		mat = new DCxxfGfxMatrix();
		mat.mtxSetIdentity();
		xCen = GlobalRestore.rDisplay_width/2;
		yCen = GlobalRestore.rDisplay_height/2;
	}

	/**
	 * Reads the default display's size in pixels into GlobalRestore, where the constructor and
	 * CenterMoveDraw take half of it as the pan centre.
	 */
	private void setDisplaySize(){
		Display display = ((WindowManager) gcontext.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
		Point p = new Point();
		display.getSize(p); //현재 디바이스의 화면 사이즈를 좌표값으로 돌려주는 함수.
		GlobalRestore.rDisplay_width = p.x; //좌표값 중 x좌표 값은 가로 길이값이 된다.
		GlobalRestore.rDisplay_height = p.y; //좌표값 중 y좌표 값은 세로 길이값이 된다.
	}

	/**
	 * Stores a button resource id; drawDesign and writeDesign compare it against the R.id values,
	 * and any other id, including the initial 0, leaves just the black background.
	 */
	public void setDisplayContent(int resId) {
		displayContent = resId;
	}

	@Override
	public void onDraw(Canvas canvas) {

			// the DXF export canvas is drawn without the on-screen zoom and pan
			if(!(canvas instanceof DXFCanvas)){
				// Scale comes before translate, so the pan is multiplied by the zoom: with
				// displayScale 2 and xCen 100 the drawing origin lands 200 pixels from the left
				// edge.
				canvas.scale(displayScale, displayScale);
				canvas.translate(xCen,yCen);
			}

			drawDesign(canvas);
	}

	/**
	 * Prints a timing banner; both timestamps are read back to back with no work between them.
	 */
	public void viewDXF() {
		long startTime = System.currentTimeMillis();
		long endTime = System.currentTimeMillis();
		System.out.println("##################################################################################################################");
		System.out.println("## TOTAL 1. DRAW CANVAS TIME : " + (endTime - startTime) + "                                                      ##");
		System.out.println("##################################################################################################################");
	}

	/**
	 * Renders the current scene into a new DXFDocument, turns it into DXF text and writes it to
	 * the app's files folder under a name built from the last recorded drawing name.
	 */
	public void writeDXF() {
		DXFDocument document = new DXFDocument("Acme Drafting");
		DXFCanvas canvas = document.getCanvas();

		// Cleared so any draw* helper reached during the export uses raw coordinates instead of
		// subtracting the drawing bounds; set again right after writeDesign returns.
		abs_enable = false;
		long startTime = System.currentTimeMillis();
		writeDesign(canvas);
		long endTime = System.currentTimeMillis();
		abs_enable = true;
		System.out.println("##################################################################################################################");
		System.out.println("## TOTAL 2. DRAW CANVAS TIME : " + (endTime - startTime) + "                                                      ##");
		System.out.println("##################################################################################################################");

		try {
			long stringStartTime = System.currentTimeMillis();
			// toDXFString serialises what was drawn on the document's canvas, so it has to come
			// after writeDesign.
			String dxfText = document.toDXFString();
			long stringEndTime = System.currentTimeMillis();
			System.out.println("##################################################################################################################");
			System.out.println("## TOTAL GET DXF STRING TIME : " + (stringEndTime - stringStartTime) + "                                                      ##");
			System.out.println("##################################################################################################################");

			String path_output = Environment.getExternalStorageDirectory()
					.getAbsolutePath()
					+ File.separator
					+ "Android/data/telvonex.quadaro.com.telvonex"
					+ File.separator + "files" + File.separator;
			// The name is gen_, the recorded drawing name without its extension, then the current
			// milliseconds: TEST2.dxf becomes gen_TEST2 followed by the time and .dxf. Any failure
			// here, a missing name included, only prints ERROR.
			FileWriter writer = new FileWriter(path_output + "gen_" + getFileName(GlobalDxfInfo.getDxf_filename())
					+ System.currentTimeMillis() + ".dxf");
			writer.write(dxfText);
			writer.flush();
		} catch (Exception e) {
			System.out.println("ERROR " + e.toString());
		}
	}

	/**
	 * Paints the canvas black, then draws one scene picked by displayContent; drawPaint fills the
	 * whole clip whatever scale and translation onDraw set, so panned-in areas are black too.
	 */
	private void drawDesign(Canvas canvas) {
				Paint paint = new Paint();
  	  
	  	   	// clear background to black
	       paint.setColor(Color.rgb(0, 0, 0));
	       paint.setStyle(Paint.Style.FILL);
	       canvas.drawPaint(paint);
	       
			if(displayContent == R.id.testGraphicsButton){
				testGraphics(canvas);
			}else if(displayContent == R.id.testTextButton){
				testText(canvas);
			}else if(displayContent == R.id.testTransformationsGraphicsButton){
				testTransformationsGraphics(canvas);
			}else if(displayContent == R.id.testTransformationsTextButton){
				testTransformationsText(canvas);
			}else if(displayContent == R.id.Center_Draw_Move){
				CenterMoveDraw(canvas);
			}
	}
	
	/**
	 * Same dispatch as drawDesign but on the export canvas; the transformations-graphics id goes
	 * to writeGraphics, which emits 3D DXF entities instead of the flipped on-screen view.
	 */
	private void writeDesign(DXFCanvas canvas) {
		Paint paint = new Paint();
  	  
	  	   	// clear background to black
	       paint.setColor(Color.rgb(0, 0, 0));
	       paint.setStyle(Paint.Style.FILL);
	       canvas.drawPaint(paint);
	       
			if(displayContent == R.id.testGraphicsButton){
				testGraphics(canvas);
			}else if(displayContent == R.id.testTextButton){
				testText(canvas);
			}else if(displayContent == R.id.testTransformationsGraphicsButton){
				writeGraphics(canvas);
			}else if(displayContent == R.id.testTransformationsTextButton){
				testTransformationsText(canvas);
			}else if(displayContent == R.id.Center_Draw_Move){
				CenterMoveDraw(canvas);
			}
	}

	/**
	 * Returns true for every event, so this listener consumes all touches and the view's own
	 * onTouchEvent is not reached.
	 */
	@Override
	public boolean onTouch(View v, MotionEvent event) {

		// let the ScaleGestureDetector inspect all events.
		mScaleDetector.onTouchEvent(event);
       
       // ACTION_MASK strips the pointer index bits so second-finger down and up events match
       // ACTION_POINTER_DOWN and ACTION_POINTER_UP.
       switch(event.getAction()  & MotionEvent.ACTION_MASK ){
       case  MotionEvent.ACTION_DOWN:
	       previousX = event.getX(0);
	       previousY = event.getY(0);
			Log.d("DXFTOUCH",  "멀티터치1 : " + previousX + " , " + previousY);
              break;
       case  MotionEvent.ACTION_MOVE:
			// Pans by half the finger movement: dragging finger 0 by 40 pixels right and 10 down
			// adds 20 to xCen and 5 to yCen. Only pointer 0 is tracked, so a pinch also pans while
			// it zooms.
			float dX = (event.getX(0) - previousX) / 2;
			float dY = (event.getY(0) - previousY) / 2;

			Log.d("DXFTOUCH",  "\uba40\ud2f0\ud130\uce58\ubb34\uc058 : " + event.getX(0) +" , " + event.getY(0) + " / " + dX + " , " + dY);

			xCen += dX;
			yCen += dY;

			Log.d("DXFTOUCH", "중앙위치  : " + xCen +" , " + yCen);

			// Moves the reference point so the next move adds only new movement, not the total
			// since the finger went down.
			previousX = event.getX(0);
			previousY = event.getY(0);
              break;
		   case  MotionEvent.ACTION_POINTER_DOWN:
			   // Records pointer 0's position, not the new finger's, when a second finger lands.
			   previousX2 = event.getX(0);
			   previousY2 = event.getY(0);
			   Log.d("DXFTOUCH",  "멀티터치2 : " + previousX2 + " , " + previousY2);
			   break;
		   case  MotionEvent.ACTION_UP:
			   break;
		   case MotionEvent.ACTION_POINTER_UP:
			   break;

	   }

       return true;	
	}
	
	/**
	 * Draws three lines each ending at its text's start point, changing one Paint's typeface,
	 * colour and size in place between them, then positioned text and text along a path.
	 */
	private void testText(Canvas canvas) {
		 Paint paint = new Paint();
   	  
		   // draw a line
		 paint.setTypeface(Typeface.SERIF);
		 paint.setColor(Color.RED);
		 paint.setTextSize(24);
	     paint.setStyle(Paint.Style.STROKE);
	     canvas.drawLine(0,0,150,250,paint);
		 canvas.drawText("Some 24-point serif red text at position 150, 250 with some accented characters: áéíóúüèìç", 150, 250, paint);
		
		 // draw a line
		 paint.setTextSize(48);
		 paint.setColor(Color.GREEN);
		 paint.setTypeface(Typeface.SANS_SERIF);
	     canvas.drawLine(0,0,180,350,paint);
		 canvas.drawText("Some 48-point sans-serif green text at position 180, 350", 180, 350, paint);
		
		 // draw a line
		 paint.setTextSize(38);
		 paint.setColor(Color.BLUE);
		 paint.setTypeface(Typeface.MONOSPACE);
	     canvas.drawLine(0,0,480,400,paint);
		 canvas.drawText("Some 38-point monospace blue text at position 480, 400", 480, 400, paint);

		 paint.setTypeface(Typeface.create(Typeface.SERIF, Typeface.ITALIC));
		 // One x,y pair per character: the 11 characters of drawPosText take the 22 values,
		 // stepping right and down along a curve.
		 canvas.drawPosText("drawPosText", new float[] {
				 400, 500,
				 440, 510,
				 480, 525,
				 520, 545,
				 560, 570,
				 600, 600,
				 640, 635,
				 680, 675,
				 720, 720,
				 760, 770,
				 800, 825
		 }, paint);
		 
		 paint.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.BOLD));
		 // The three arcs join end to end: the first ends at (700,1200) where the second starts,
		 // and the second ends at (1400,1200) where the third starts, so arcTo adds no straight
		 // joining segment. A negative sweep runs counterclockwise on screen, so the first and
		 // third arcs bulge down and the second bulges up.
		 Path   path = new Path();
		 path.addArc(new RectF(100, 1000, 700, 1400), 180, -180);
	     canvas.drawArc(new RectF(100, 1000, 700, 1400), 180, -180, false, paint);

		 path.arcTo(new RectF(700, 1000, 1400, 1400), 180, 180);
	     canvas.drawArc(new RectF(700, 1000, 1400, 1400), 180, 180, false, paint);

		 path.arcTo(new RectF(1400, 1100, 1600, 1300), 180, -180);
	     canvas.drawArc(new RectF(1400, 1100, 1600, 1300), 180, -180, false, paint);

		 // The text starts 100 units along the path and sits 40 units below it, since a positive
		 // vertical offset moves text below the path.
		 canvas.drawTextOnPath("Example of bold serif drawTextOnPath with offset and composite path 안녕하세요", path, 100, 40, paint);
	}
	
	/**
	 * Draws fixed shapes in screen units, reusing one Paint whose colour, width and style carry
	 * over from one group to the next.
	 */
	private void testGraphics(Canvas canvas) {
  	  Paint paint = new Paint();
  	  
		paint.setColor(Color.BLUE);
		paint.setStrokeWidth(5);
		paint.setStyle(Paint.Style.STROKE);
		canvas.drawCircle(800, 800, 170, paint);
		canvas.drawCircle(800, 800, 10, paint);
		// A quarter arc from 180 degrees sweeping 90 counterclockwise, on a circle of radius 50
		// around the same centre as the two circles.
		canvas.drawArc(new RectF(750,750, 850, 850), 180, -90, false, paint);
				
	    // draw a line	    
		paint.setColor(Color.RED);
		paint.setStrokeWidth(3);
		paint.setStyle(Paint.Style.FILL);
	    canvas.drawLine(0,0,1000,1000,paint);
	    canvas.drawRect(1000, 500, 1150, 650, paint);
		paint.setStyle(Paint.Style.STROKE);
	    canvas.drawRoundRect(new RectF(20,200, 150, 300), 20, 10, paint);
				
		paint.setColor(Color.MAGENTA);
		paint.setStrokeWidth(15);
	    canvas.drawOval(new RectF(200,800, 400, 1200), paint);
	    canvas.drawRect(200,800, 400, 1200, paint);
				
		paint.setStrokeWidth(1);
	    // useCenter true closes the arc with two radii, giving a pie wedge from 60 to 210 degrees
	    // inside the rectangle drawn next.
	    canvas.drawArc(new RectF(100,1900, 500, 2100), 60, 150, true, paint);
	    canvas.drawRect(100,1900, 500, 2100, paint);

		BSpline.drawSpline(canvas, 3, new float[] {500,1600, 500,1300, 700,1800, 800,1200, 1000,2000, 500,1200},
				new int[] {3,1,1,2,1,3}, true, 1, paint);

		float[] cpoints = new float[] {1000,1600, 1000,1300, 1200,1800, 1300,1200, 1500,2000, 1000,1200, 1400,1200};
		int[] cpolys = new int[] {1,1,1,1,1,1,1};
		// Draws the same seven points four times, passing 2, 3, 4 and 5 as the second argument, so
		// the curves overlap for comparison.
		for(int i=2;i<6;i++) {
			BSpline.drawSpline(canvas, i, cpoints, cpolys, true, 1, paint);
		}
	}
	
	/**
	 * Export path for the DXF scene: imports the recorded file into the DXF canvas, then writeFile
	 * walks the parsed entities through the write* helpers.
	 */
	private void writeGraphics(DXFCanvas canvas) {
	  	Paint paint = new Paint();
	  	  
			paint.setStyle(Paint.Style.STROKE);
			paint.setStrokeWidth((float)0.3);
			paint.setColor(Color.GREEN);
			
			canvas.save();
			
			try{
				// Takes the file name recorded earlier in GlobalDxfInfo, normally by drawDXF.
				writeDXFFile(canvas, GlobalDxfInfo.getDxf_filename(), false);
				
				System.out.println("######" + dxf_loop +"######");

			 }catch(Exception e){
				 e.printStackTrace();
			 }
			writeFile(canvas);
			canvas.restore();
	}
	
	/**
	 * Imports TEST2.dxf on every draw, which also refreshes the stored bounds, then draws its
	 * entities.
	 */
	private void testTransformationsGraphics(Canvas canvas) {
	   	  Paint paint = new Paint();
	  	  
			paint.setStyle(Paint.Style.STROKE);
			paint.setStrokeWidth((float)0.3);
			paint.setColor(Color.GREEN);
			
			canvas.save();
			
			try{
				drawDXF(canvas, "TEST2.dxf", false);
				
				System.out.println("######" + dxf_loop +"######");

			 }catch(Exception e){
				 e.printStackTrace();
			 }
			//BITMAP 좌표계로 반전!!!
			canvas.scale(1,-1);
			
			// Runs after the y flip, so y values shifted above the bottom bound become negative
			// and the drawing sits above the pan origin, with DXF's upward y pointing up on
			// screen.
			drawDxfFile(canvas);
			
			// Undoes the flip and anything else set since save, so later drawing is unaffected.
			canvas.restore();
	}

	/**
	 * Builds the full path from the app's external files folder, imports it into a new DxfImporter
	 * bound to the DXF canvas and sorts the returned headers; it records the name only when weight
	 * is true or an importer already exists, and it stores no bounds.
	 */
	public void writeDXFFile(DXFCanvas canvas, String filename, boolean weight){

		//파서시작~

		if(weight == true || dxfimport != null)
			GlobalDxfInfo.setDxf_filename(filename);

		String path_drawing = Environment.getExternalStorageDirectory()
				.getAbsolutePath()
				+ File.separator
				+ "Android/data/telvonex.quadaro.com.telvonex"
				+ File.separator + "files" + File.separator;

		path_drawing = path_drawing + filename;
		GlobalDxfInfo.setDxf_fileoutput_dir(Environment
				.getExternalStorageDirectory().getAbsolutePath()
				+ File.separator
				+ "Android/data/telvonex.quadaro.com.telvonex"
				+ File.separator + "files" + File.separator);

		List headers = null;	// the importer returns the layer names

		// Replaced on every call, so dxfimport always holds the latest importer.
		dxfimport = new DxfImporter(this, canvas );

		try {

			long startTime = System.currentTimeMillis();

			// If importFile throws, the stack trace is printed, headers stays null and the method
			// returns at the check below.
			headers = dxfimport.importFile(path_drawing);

			long endTime = System.currentTimeMillis();
			System.out.println("##################################################################################################################");
			System.out.println("## TOTAL DXF LOADING TIME : " + (endTime - startTime) + "                                                      ##");
			System.out.println("##################################################################################################################");


		} catch (Exception e) {
			e.printStackTrace();
		}

		long startTime = System.currentTimeMillis();

		if (headers == null)
			return;
		// TreeSet orders the headers by their natural ordering and drops any that compare equal;
		// an element that is not Comparable throws ClassCastException here.
		TreeSet<DCxxfEntHeader> full = new TreeSet<DCxxfEntHeader>(headers);
		List<DCxxfEntHeader> full_array = new ArrayList<DCxxfEntHeader>(full);

		long endTime = System.currentTimeMillis();
		System.out.println("##################################################################################################################");
		System.out.println("## TOTAL LARRAY ARRANGEING TIME : " + (endTime - startTime) + "                                                      ##");
		System.out.println("##################################################################################################################");

		//파서끝~
	}
	
	/**
	 * Same import as writeDXFFile on an ordinary canvas, but it records the file name on the first
	 * call (no importer yet) or when weight is true, and saves the importer's bounds, which the
	 * draw* helpers subtract from every coordinate.
	 */
	public void drawDXF(Canvas canvas, String filename, boolean weight) {

		if(weight == true || dxfimport == null)
			GlobalDxfInfo.setDxf_filename(filename);

				String path_drawing = Environment.getExternalStorageDirectory()
						.getAbsolutePath()
						+ File.separator
						+ "Android/data/telvonex.quadaro.com.telvonex"
						+ File.separator + "files" + File.separator;
		
				path_drawing = path_drawing + filename;
				GlobalDxfInfo.setDxf_fileoutput_dir(Environment
						.getExternalStorageDirectory().getAbsolutePath()
						+ File.separator
						+ "Android/data/telvonex.quadaro.com.telvonex"
						+ File.separator + "files" + File.separator);
			   
				List headers = null;	// the importer returns the layer names

				dxfimport = new DxfImporter(this, canvas );

				try {
					
					long startTime = System.currentTimeMillis();
					
					headers = dxfimport.importFile(path_drawing);

					// Set only after a successful import; if importFile throws, the bounds from
					// the previous load stay in place.
					GlobalDxfInfo.setDxf_lefttopx(dxfimport.getdxfLeftTopX());
					GlobalDxfInfo.setDxf_lefttopy(dxfimport.getdxfLeftTopY());
					GlobalDxfInfo.setDxf_rightbottomx(dxfimport.getdxfRightBottomX());
					GlobalDxfInfo.setDxf_rightbottomy(dxfimport.getdxfRightBottomY());
					
					long endTime = System.currentTimeMillis();
					System.out.println("##################################################################################################################");
					System.out.println("## TOTAL DXF LOADING TIME : " + (endTime - startTime) + "                                                      ##");
					System.out.println("##################################################################################################################");
				
				} catch (Exception e) {
					e.printStackTrace();
				}
				
				long startTime = System.currentTimeMillis();
				
				if (headers == null)
					return;
				TreeSet<DCxxfEntHeader> full = new TreeSet<DCxxfEntHeader>(headers);
				List<DCxxfEntHeader> full_array = new ArrayList<DCxxfEntHeader>(full);
				
				long endTime = System.currentTimeMillis();
				System.out.println("##################################################################################################################");
				System.out.println("## TOTAL LARRAY ARRANGEING TIME : " + (endTime - startTime) + "                                                      ##");
				System.out.println("##################################################################################################################");
	
	}

	/**
	 * Cuts at the last dot: plan.v2.dxf gives plan.v2. A name with no dot makes lastIndexOf return
	 * -1 and substring throw.
	 */
	private String getFileName(String path){
		int pos = path.lastIndexOf( "." );
		return path.substring( 0, pos);
    }
	
	/**
	 * Walks model-space entities by index from 0 until nextEntity returns something that is not a
	 * DCxxfEntHeader, null included, passing each to the DXF writer; it returns at once when no
	 * drawing is stored.
	 */
	private void writeFile(DXFCanvas canvas) {
		long startTime = System.currentTimeMillis();		
  		  
		DCxxf drawing = (GlobalDxfInfo.drawing != null) ? GlobalDxfInfo.drawing : null;
		DCxxfEnt ent;
		if (drawing == null)
			return;
		int i=0;
		while(true) {
			ent = (DCxxfEnt)drawing.secEntities.insMSpace.block.nextEntity(i++);
			if (ent instanceof DCxxfEntHeader) {
				writeDxfEntity((DCxxfEntHeader)ent, canvas);
			} else 
				break;
		}
		long endTime = System.currentTimeMillis();
		System.out.println("##################################################################################################################");
		System.out.println("## TOTAL DRAWING TIME : " + (endTime - startTime) + "                                                      ##");
		System.out.println("##################################################################################################################");
	}
	
	/**
	 * Starts each top-level entity from the identity root matrix mat.
	 */
	private void writeDxfEntity(DCxxfEntHeader hdr, DXFCanvas canvas) {
		writeSubDxfEntity(hdr, mat, canvas);
	}
	
	/**
	 * Export twin of drawSubDxfEntity: the same per-type geometry and colour choices, but it calls
	 * the write* helpers, which apply neither the zoom culling nor the bounds offset.
	 */
	private void writeSubDxfEntity(DCxxfEntHeader hdr, DCxxfGfxMatrix m, DXFCanvas canvas) {
		// A negative layer colour number marks a layer that is off in DXF, so the entity, and for
		// an insert its whole block, is skipped.
		int aci = hdr.hdr_layer.aci;

		if(aci < 0)
			return;

		DCxxfTblLtype ltype = hdr.hdr_ltype;
		int ltypecount=0;
		// ltypecount is positive only when the entity has a linetype with a non-null name list of
		// nonzero capacity; it switches the lightweight polyline to the pattern length as
		// thickness.
		if ((ltype!=null) && (ltype.namelist!=null))
			ltypecount = ltype.namelist.capacity();

		// Resets the shared attributes so values from the previous entity, such as closed or
		// rotate, do not carry into this one.
		attr.initialize();
		// start rendering geometry
		if(hdr instanceof DCxxfEnt3Dface){
			DCxxfEnt3Dface hdr2 = (DCxxfEnt3Dface) hdr;
			DCxxfGfxPointW pnt1 = hdr2.pnt1;
			DCxxfGfxPointW pnt2 = hdr2.pnt2;
			DCxxfGfxPointW pnt3 = hdr2.pnt3;
			DCxxfGfxPointW pnt4 = hdr2.pnt4;
			if(debug) System.out.println(" ==> 3DFACE : " + hdr2.pnt1);
		} else if(hdr instanceof DCxxfEntArc){
			DCxxfEntArc hdr2 = (DCxxfEntArc) hdr;
			Vec3[] vec;
			if(debug) System.out.printf("Found an Arc: c=%.2f,%.2f,%.2f r=%.2f start=%.2f end=%.2f\n",
					hdr2.center.x, hdr2.center.y,hdr2.center.z,
					hdr2.radius,hdr2.entbegang, hdr2.entendang);
			// Arc angles are in degrees; createArc turns them into nine transformed points.
			vec = createArc(m, hdr2.center, hdr2.radius, hdr2.entbegang, hdr2.entendang);
			attr.thickness = hdr2.thickness;

			attr.color = hdr.hdr_aci;

			writeLine(canvas, vec, vec.length, attr);
			if(debug) System.out.println(" ==> ARC : " + vec.length);
		} else if(hdr instanceof DCxxfEntCircle) {
			DCxxfEntCircle hdr2 = (DCxxfEntCircle) hdr;
			Vec3[] vec;
			vec = createArc(m, hdr2.center, hdr2.radius, 0, 360);
			attr.thickness = hdr2.thickness;
			attr.color = hdr.hdr_aci;
			writeLine(canvas, vec, vec.length, attr);
			if(debug) System.out.println(" ==> CIRCLE : " + vec.length);
		} else if(hdr instanceof DCxxfEntLine) {
			DCxxfEntLine hdr2 = (DCxxfEntLine) hdr;
			Vec3[] vec;
			vec = new Vec3[2];
			DCxxfGfxPointW p;
			p = m.mtxTransformPoint(new DCxxfGfxPointW(hdr2.begpnt));
			vec[0] = new Vec3(p.x,p.y,p.z);
			p = m.mtxTransformPoint(new DCxxfGfxPointW(hdr2.endpnt));
			vec[1] = new Vec3(p.x,p.y,p.z);
			attr.thickness = hdr2.thickness;

			// Layer colour applies when the linetype is BYLAYER or the layer is named ByLayer or
			// bylayer, and getColor maps it to RGB; otherwise the entity's own colour number is
			// used unchanged.
			if(hdr2.hdr_ltype.getName().equals("BYLAYER")
					|| hdr2.hdr_layer.getName().equals("ByLayer")
					|| hdr2.hdr_layer.getName().equals("bylayer")){

				attr.color = getColor(aci);
			} else
				attr.color = hdr2.hdr_aci;
			attr.scale = hdr2.hdr_ltypescale;

			writeLine(canvas, vec, 2, attr);
			if(debug) System.out.println(" ==> LINE : " + 2);

		} else if(hdr instanceof DCxxfEntLwpolyline) {
			// A lightweight polyline is handled through the ordinary polyline it wraps, so
			// vertices, flags, thickness and colour come from pline.
			DCxxfEntPolyline hdr2 = ((DCxxfEntLwpolyline) hdr).pline;
			DCxxfEntVertex vtx;
			DCxxfGfxPointW p;
			Vec3[] vec;
			vec = new Vec3[hdr2.vtxEntities.size()];
			for(int i=0;i<hdr2.vtxEntities.size();i++) {
				vtx = hdr2.vtxEntities.get(i);
				p = m.mtxTransformPoint(new DCxxfGfxPointW(vtx.pnt));
				vec[i] = new Vec3(p.x,p.y,p.z);
			}
			attr.thickness = hdr2.thickness;
			
			if(ltypecount > 0)
				attr.thickness = ltype.patternlen;
			
			if(hdr2.hdr_ltype.getName().equals("BYLAYER")
					|| hdr2.hdr_layer.getName().equals("ByLayer")
					|| hdr2.hdr_layer.getName().equals("bylayer")){
				
					attr.color = getColor(aci);
			} else
				attr.color = hdr2.hdr_aci;

			// The flags carry the closed bit tested in writePolyLine; with flags 1 the last vertex
			// is joined back to the first.
			attr.closed = hdr2.flags;

			if(hdr2.hdr_layer.getName().equals("0"))
				attr.closed = hdr2.flags;
			writePolyLine(canvas, vec, hdr2.vtxEntities.size(), attr);
			if(debug) System.out.println(" ==> LWPOLYLINE : " + vec.length);
		} else if(hdr instanceof DCxxfEntPolyline) {
			DCxxfEntPolyline hdr2 = (DCxxfEntPolyline) hdr;
			DCxxfEntVertex vtx;
			DCxxfGfxPointW p;
			Vec3[] vec;
			vec = new Vec3[hdr2.vtxEntities.size()];
			
			for(int i=0;i<hdr2.vtxEntities.size();i++) {
				vtx = hdr2.vtxEntities.get(i);
				int flag = vtx.flags;
				p = m.mtxTransformPoint(new DCxxfGfxPointW(vtx.pnt));
				vec[i] = new Vec3(p.x,p.y,p.z);
			}
			attr.thickness = hdr2.thickness;
			
			if(hdr2.hdr_ltype.getName().equals("BYLAYER")
					|| hdr2.hdr_layer.getName().equals("ByLayer")
					|| hdr2.hdr_layer.getName().equals("bylayer")){
				
					attr.color = getColor(aci);
			} else
				attr.color = hdr2.hdr_aci;
			attr.closed = hdr2.flags;
			writePolyLine(canvas, vec, hdr2.vtxEntities.size(), attr);
			if(debug) System.out.println(" ==> POLYLINE : " + vec.length);
		} else if(hdr instanceof DCxxfEntText) {

			DCxxfEntText hdr2 = (DCxxfEntText) hdr;
			Vec3[] vec;
			DCxxfGfxPointW p;
			p = m.mtxTransformPoint(new DCxxfGfxPointW(hdr2.inspnt));
			vec = new Vec3[1];
			
			try{
				attr.thickness = hdr2.thickness;
				
				// Text, mtext, points and solids compare the layer's string form, lowercased, and
				// on a match store the raw colour number rather than a getColor RGB value.
				if(hdr2.hdr_layer.toString().toLowerCase().equals("bylayer"))
					attr.color = aci;
				else
					attr.color = hdr2.hdr_aci;

				attr.rotate = hdr2.rotang;
				attr.size = hdr2.height;
				vec[0] = new Vec3(p.x,p.y,p.z);
				writeText(canvas, hdr2.text, vec, attr);

				if(debug) System.out.println(" ==> TEXT : " + new String(hdr2.text));
			}catch(Exception e){
				e.printStackTrace();
			 }
		} else if(hdr instanceof DCxxfEntMtext) {
			DCxxfEntMtext hdr2 = (DCxxfEntMtext) hdr;			
			Vec3[] vec;
			DCxxfGfxPointW p;
			p = m.mtxTransformPoint(new DCxxfGfxPointW(hdr2.inspnt));
			try{
				
				vec = new Vec3[1];
				if(hdr2.hdr_layer.toString().toLowerCase().equals("bylayer"))
					attr.color = aci;
				else
					attr.color = hdr2.hdr_aci;
				attr.rotate = hdr2.rotang;
				attr.size = hdr2.height;
				vec[0] = new Vec3(p.x,p.y,p.z);
				writeMText(canvas, hdr2.text, vec, attr);
			}catch(Exception e){
				e.printStackTrace();
			 }

			if(debug) System.out.println(" ==> MTEXT : " + hdr2.text);
		} else if(hdr instanceof DCxxfEntPoint) {

			DCxxfEntPoint hdr2 = (DCxxfEntPoint) hdr;
			if(debug) System.out.println("Found an POINT");
			Vec3[] vec;
			DCxxfGfxPointW p;
			vec = new Vec3[1];
			p = m.mtxTransformPoint(new DCxxfGfxPointW(hdr2.pnt));
			vec[0] = new Vec3(p.x,p.y,p.z);
			if(hdr2.hdr_layer.toString().toLowerCase().equals("bylayer"))
				attr.color = aci;
			else
				attr.color = hdr2.hdr_aci;
			
			writePoint(canvas, vec, vec.length, attr);
		} else if(hdr instanceof DCxxfEntDimension) {
			DCxxfEntDimension hdr2 = (DCxxfEntDimension) hdr;
			if(debug) System.out.println(" ==> DIMENSION : " + hdr2.dimstylename);
		} else if(hdr instanceof DCxxfEntSolid) {
			DCxxfEntSolid hdr2 = (DCxxfEntSolid) hdr;

			Vec3[] vec;
			DCxxfGfxPointW p1 = m.mtxTransformPoint(new DCxxfGfxPointW(hdr2.pnt1));
			DCxxfGfxPointW p2 = m.mtxTransformPoint(new DCxxfGfxPointW(hdr2.pnt2));
			DCxxfGfxPointW p3 = m.mtxTransformPoint(new DCxxfGfxPointW(hdr2.pnt3));
			DCxxfGfxPointW p4 = m.mtxTransformPoint(new DCxxfGfxPointW(hdr2.pnt4));
			vec = new Vec3[4]; // vertex buffer 4개
			vec[0] = new Vec3(p1.x, p1.y, p1.z);
			vec[1] = new Vec3(p2.x, p2.y, p2.z);
			vec[2] = new Vec3(p3.x, p3.y, p3.z);
			vec[3] = new Vec3(p4.x, p4.y, p4.z);
			if(hdr2.hdr_layer.toString().toLowerCase().equals("bylayer"))
				attr.color = aci;
			else
				attr.color = hdr2.hdr_aci;
			attr.thickness = hdr2.thickness;
			// The four corners go out as an open line through points 1, 2, 3 and 4 in that order,
			// three segments in all.
			writeLine(canvas, vec, 4, attr);

			if(debug) System.out.println(" ==> SOLID : " + hdr2.pnt1);

		} else if(hdr instanceof DCxxfEntTrace) {
			DCxxfEntTrace hdr2 = (DCxxfEntTrace) hdr;
			if(debug) System.out.println(" ==> TRACE : " + hdr2.pnt1);
		} else if(hdr instanceof DCxxfEntInsert) {
			DCxxfEntInsert hdr2 = (DCxxfEntInsert) hdr;
			if(debug) System.out.printf("==> ???? Insert: %.2f,%.2f,%.2f\n",
					hdr2.inspnt.x, hdr2.inspnt.y,hdr2.inspnt.z);
			DCxxfEntBlock blk;
			blk = hdr2.block;
			DCxxfEnt e;
			int i = 0;

			// Walks the block's entities by index until a non-header; each gets its own combined
			// matrix and recurses, so nested inserts compose their transforms.
			while(true) {
				e = (DCxxfEnt)blk.nextEntity(i++);
				if (e instanceof DCxxfEntHeader) {
					DCxxfGfxMatrix m1 = new DCxxfGfxMatrix(hdr2.M_insert);
					// Adds the insertion point after the insert matrix, then the parent matrix m.
					// Nested inserts recurse with this matrix as their parent.
					m1.mtxTranslate(hdr2.inspnt);
					m1.mtxMultiply(m);
					writeSubDxfEntity((DCxxfEntHeader)e, m1, canvas);					
				} else
					break;
			}
		} else {
			System.out.println("Skipping unknown/unsupported entity: " + hdr.getClass().getName());
		}		
	}
	
	/**
	 * Screen twin of writeFile: the same traversal, calling drawDxfEntity for each model-space
	 * entity.
	 */
	private void drawDxfFile(Canvas canvas) {
		long startTime = System.currentTimeMillis();		
		  
		DCxxf drawing = (GlobalDxfInfo.drawing != null) ? GlobalDxfInfo.drawing : null;
		DCxxfEnt ent;
		if (drawing == null)
			return;
		int i=0;
		while(true) {
			ent = (DCxxfEnt)drawing.secEntities.insMSpace.block.nextEntity(i++);
			if (ent instanceof DCxxfEntHeader) {
				drawDxfEntity((DCxxfEntHeader)ent, canvas);
			} else 
				break;
		}
		long endTime = System.currentTimeMillis();
		System.out.println("##################################################################################################################");
		System.out.println("## TOTAL DRAWING TIME : " + (endTime - startTime) + "                                                      ##");
		System.out.println("##################################################################################################################");
	}
	
	private void drawDxfEntity(DCxxfEntHeader hdr, Canvas canvas) {
		drawSubDxfEntity(hdr, mat, canvas);
	}
	
	/**
	 * Converts one entity to transformed Vec3 points, fills attr, then hands both to the matching
	 * draw* helper; an insert recurses into its block with a matrix combining the insert
	 * transform, its insertion point and the parent matrix m.
	 */
	private void drawSubDxfEntity(DCxxfEntHeader hdr, DCxxfGfxMatrix m, Canvas canvas) {
		int aci = hdr.hdr_layer.aci;

		if(aci < 0)
			return;

		DCxxfTblLtype ltype = hdr.hdr_ltype;
		int ltypecount=0;
		if ((ltype!=null) && (ltype.namelist!=null))
			ltypecount = ltype.namelist.capacity();

		attr.initialize();
		// start rendering geometry
		if(hdr instanceof DCxxfEnt3Dface){
			DCxxfEnt3Dface hdr2 = (DCxxfEnt3Dface) hdr;
			DCxxfGfxPointW pnt1 = hdr2.pnt1;
			DCxxfGfxPointW pnt2 = hdr2.pnt2;
			DCxxfGfxPointW pnt3 = hdr2.pnt3;
			DCxxfGfxPointW pnt4 = hdr2.pnt4;
			if(debug) System.out.println(" ==> 3DFACE : " + hdr2.pnt1);
		} else if(hdr instanceof DCxxfEntArc){
			DCxxfEntArc hdr2 = (DCxxfEntArc) hdr;
			Vec3[] vec;
			if(debug) System.out.printf("Found an Arc: c=%.2f,%.2f,%.2f r=%.2f start=%.2f end=%.2f\n",
					hdr2.center.x, hdr2.center.y,hdr2.center.z,
					hdr2.radius,hdr2.entbegang, hdr2.entendang);
			// Start and end angles of 0 and 90 give nine points a quarter circle apart, in 11.25
			// degree steps.
			vec = createArc(m, hdr2.center, hdr2.radius, hdr2.entbegang, hdr2.entendang);
			attr.thickness = hdr2.thickness;

			attr.color = hdr.hdr_aci;

			drawLine(canvas, vec, vec.length, attr);
			if(debug) System.out.println(" ==> ARC : " + vec.length);
		} else if(hdr instanceof DCxxfEntCircle) {
			DCxxfEntCircle hdr2 = (DCxxfEntCircle) hdr;
			Vec3[] vec;
			// A full circle is an arc from 0 to 360: the sweep is 2π, so the ninth point repeats
			// the first and eight chords close the outline.
			vec = createArc(m, hdr2.center, hdr2.radius, 0, 360);
			attr.thickness = hdr2.thickness;
			attr.color = hdr.hdr_aci;
			drawLine(canvas, vec, vec.length, attr);
			if(debug) System.out.println(" ==> CIRCLE : " + vec.length);
		} else if(hdr instanceof DCxxfEntLine) {
			DCxxfEntLine hdr2 = (DCxxfEntLine) hdr;
			Vec3[] vec;
			vec = new Vec3[2];
			DCxxfGfxPointW p;
			p = m.mtxTransformPoint(new DCxxfGfxPointW(hdr2.begpnt));
			vec[0] = new Vec3(p.x,p.y,p.z);
			p = m.mtxTransformPoint(new DCxxfGfxPointW(hdr2.endpnt));
			vec[1] = new Vec3(p.x,p.y,p.z);
			attr.thickness = hdr2.thickness;
			if(hdr2.hdr_ltype.getName().equals("BYLAYER")
					|| hdr2.hdr_layer.getName().equals("ByLayer")
					|| hdr2.hdr_layer.getName().equals("bylayer")){

				attr.color = getColor(aci);
			} else
				attr.color = hdr2.hdr_aci;
			attr.scale = hdr2.hdr_ltypescale;

			drawLine(canvas, vec, 2, attr);
			if(debug) System.out.println(" ==> LINE : " + 2);

		} else if(hdr instanceof DCxxfEntLwpolyline) {
			DCxxfEntPolyline hdr2 = ((DCxxfEntLwpolyline) hdr).pline;
			DCxxfEntVertex vtx;
			DCxxfGfxPointW p;
			Vec3[] vec;
			vec = new Vec3[hdr2.vtxEntities.size()];
			for(int i=0;i<hdr2.vtxEntities.size();i++) {
				vtx = hdr2.vtxEntities.get(i);
				p = m.mtxTransformPoint(new DCxxfGfxPointW(vtx.pnt));
				vec[i] = new Vec3(p.x,p.y,p.z);
			}
			attr.thickness = hdr2.thickness;
			
			// With a named linetype the pattern length replaces the entity thickness, and
			// drawPolyLine uses thickness as the stroke width.
			if(ltypecount > 0)
				attr.thickness = ltype.patternlen;
			
			if(hdr2.hdr_ltype.getName().equals("BYLAYER")
					|| hdr2.hdr_layer.getName().equals("ByLayer")
					|| hdr2.hdr_layer.getName().equals("bylayer")){
				
					attr.color = getColor(aci);
			} else
				attr.color = hdr2.hdr_aci;

			attr.closed = hdr2.flags;

			if(hdr2.hdr_layer.getName().equals("0"))
				attr.closed = hdr2.flags;
			drawPolyLine(canvas, vec, hdr2.vtxEntities.size(), attr);
			if(debug) System.out.println(" ==> LWPOLYLINE : " + vec.length);
		} else if(hdr instanceof DCxxfEntPolyline) {
			DCxxfEntPolyline hdr2 = (DCxxfEntPolyline) hdr;
			DCxxfEntVertex vtx;
			DCxxfGfxPointW p;
			Vec3[] vec;
			vec = new Vec3[hdr2.vtxEntities.size()];
			
			for(int i=0;i<hdr2.vtxEntities.size();i++) {
				vtx = hdr2.vtxEntities.get(i);
				int flag = vtx.flags;
				p = m.mtxTransformPoint(new DCxxfGfxPointW(vtx.pnt));
				vec[i] = new Vec3(p.x,p.y,p.z);
			}
			attr.thickness = hdr2.thickness;
			
			if(hdr2.hdr_ltype.getName().equals("BYLAYER")
					|| hdr2.hdr_layer.getName().equals("ByLayer")
					|| hdr2.hdr_layer.getName().equals("bylayer")){
				
					attr.color = getColor(aci);
			} else
				attr.color = hdr2.hdr_aci;
			// drawPolyLine joins the last vertex to the first when bit 1 is set, e.g. flags 1 or
			// 129.
			attr.closed = hdr2.flags;
			drawPolyLine(canvas, vec, hdr2.vtxEntities.size(), attr);
			if(debug) System.out.println(" ==> POLYLINE : " + vec.length);
		} else if(hdr instanceof DCxxfEntText) {

			DCxxfEntText hdr2 = (DCxxfEntText) hdr;
			Vec3[] vec;
			DCxxfGfxPointW p;
			p = m.mtxTransformPoint(new DCxxfGfxPointW(hdr2.inspnt));
			vec = new Vec3[1];
			
			try{
				attr.thickness = hdr2.thickness;
				
				if(hdr2.hdr_layer.toString().toLowerCase().equals("bylayer"))
					attr.color = aci;
				else
					attr.color = hdr2.hdr_aci;

				attr.rotate = hdr2.rotang;
				attr.size = hdr2.height;
				vec[0] = new Vec3(p.x,p.y,p.z);
				// The height and rotation set above travel in attr; the position is the
				// transformed insertion point.
				drawText(canvas, hdr2.text, vec, attr);

				if(debug) System.out.println(" ==> TEXT : " + new String(hdr2.text));
			}catch(Exception e){
				e.printStackTrace();
			 }
		} else if(hdr instanceof DCxxfEntMtext) {
			DCxxfEntMtext hdr2 = (DCxxfEntMtext) hdr;			
			Vec3[] vec;
			DCxxfGfxPointW p;
			p = m.mtxTransformPoint(new DCxxfGfxPointW(hdr2.inspnt));
			try{
				
				vec = new Vec3[1];
				if(hdr2.hdr_layer.toString().toLowerCase().equals("bylayer"))
					attr.color = aci;
				else
					attr.color = hdr2.hdr_aci;
				attr.rotate = hdr2.rotang;
				attr.size = hdr2.height;
				vec[0] = new Vec3(p.x,p.y,p.z);
				drawMText(canvas, hdr2.text, vec, attr);
			}catch(Exception e){
				e.printStackTrace();
			 }

			if(debug) System.out.println(" ==> MTEXT : " + hdr2.text);
		} else if(hdr instanceof DCxxfEntPoint) {

			DCxxfEntPoint hdr2 = (DCxxfEntPoint) hdr;
			if(debug) System.out.println("Found an POINT");
			Vec3[] vec;
			DCxxfGfxPointW p;
			vec = new Vec3[1];
			p = m.mtxTransformPoint(new DCxxfGfxPointW(hdr2.pnt));
			vec[0] = new Vec3(p.x,p.y,p.z);
			if(hdr2.hdr_layer.toString().toLowerCase().equals("bylayer"))
				attr.color = aci;
			else
				attr.color = hdr2.hdr_aci;
			
			drawPoint(canvas, vec, vec.length, attr);
		} else if(hdr instanceof DCxxfEntDimension) {
			DCxxfEntDimension hdr2 = (DCxxfEntDimension) hdr;
			if(debug) System.out.println(" ==> DIMENSION : " + hdr2.dimstylename);
		} else if(hdr instanceof DCxxfEntSolid) {
			DCxxfEntSolid hdr2 = (DCxxfEntSolid) hdr;

			Vec3[] vec;
			DCxxfGfxPointW p1 = m.mtxTransformPoint(new DCxxfGfxPointW(hdr2.pnt1));
			DCxxfGfxPointW p2 = m.mtxTransformPoint(new DCxxfGfxPointW(hdr2.pnt2));
			DCxxfGfxPointW p3 = m.mtxTransformPoint(new DCxxfGfxPointW(hdr2.pnt3));
			DCxxfGfxPointW p4 = m.mtxTransformPoint(new DCxxfGfxPointW(hdr2.pnt4));
			vec = new Vec3[4]; // vertex buffer 4개
			vec[0] = new Vec3(p1.x, p1.y, p1.z);
			vec[1] = new Vec3(p2.x, p2.y, p2.z);
			vec[2] = new Vec3(p3.x, p3.y, p3.z);
			vec[3] = new Vec3(p4.x, p4.y, p4.z);
			if(hdr2.hdr_layer.toString().toLowerCase().equals("bylayer"))
				attr.color = aci;
			else
				attr.color = hdr2.hdr_aci;
			attr.thickness = hdr2.thickness;
			// Solid corners are drawn as an open path of three segments; drawLine's culling
			// applies, so solids vanish at displayScale 0.6 or below.
			drawLine(canvas, vec, 4, attr);

			if(debug) System.out.println(" ==> SOLID : " + hdr2.pnt1);

		} else if(hdr instanceof DCxxfEntTrace) {
			DCxxfEntTrace hdr2 = (DCxxfEntTrace) hdr;
			if(debug) System.out.println(" ==> TRACE : " + hdr2.pnt1);
		} else if(hdr instanceof DCxxfEntInsert) {
			DCxxfEntInsert hdr2 = (DCxxfEntInsert) hdr;
			if(debug) System.out.printf("==> ???? Insert: %.2f,%.2f,%.2f\n",
					hdr2.inspnt.x, hdr2.inspnt.y,hdr2.inspnt.z);
			DCxxfEntBlock blk;
			blk = hdr2.block;
			DCxxfEnt e;
			int i = 0;

			while(true) {
				e = (DCxxfEnt)blk.nextEntity(i++);
				if (e instanceof DCxxfEntHeader) {
					// A new matrix is built for each child entity from the insert's matrix, then
					// offset by the insertion point and combined with the parent m.
					DCxxfGfxMatrix m1 = new DCxxfGfxMatrix(hdr2.M_insert);
					m1.mtxTranslate(hdr2.inspnt);
					m1.mtxMultiply(m);
					drawSubDxfEntity((DCxxfEntHeader)e, m1, canvas);					
				} else
					break;
			}
		} else {
			System.out.println("Skipping unknown/unsupported entity: " + hdr.getClass().getName());
		}		
	}
	
	/**
	 * Shows the drawing bounds last stored by drawDXF in a short toast each time this scene is
	 * drawn.
	 */
	private void testTransformationsText(Canvas canvas) {
		
		 int width = canvas.getWidth();
		 int height = canvas.getHeight();
		 
 		Toast.makeText(gcontext,"DXF 도면 좌표 : " +  GlobalDxfInfo.getDxf_lefttopx() + "," +  GlobalDxfInfo.getDxf_lefttopy() + "  /  " + 
 		                                      GlobalDxfInfo.getDxf_rightbottomx() + "," +  GlobalDxfInfo.getDxf_rightbottomy(), Toast.LENGTH_SHORT).show();		
	}
	
	/**
	 * Resets the pan to half the screen size; onDraw has already translated for this frame, so the
	 * new centre shows on the next draw.
	 */
	private void CenterMoveDraw(Canvas canvas){
		xCen = GlobalRestore.rDisplay_width/2;
		yCen = GlobalRestore.rDisplay_height/2;
	}
	
	// approximates the arc with 8 segments (9 points)
	private Vec3[] createArc(DCxxfGfxMatrix m, DCxxfGfxPointW center, double radius, double ang1, double ang2) {
		Vec3[] retval;
		double pi = 3.141592653589793;
		// The sweep is end minus start, wrapped into positive radians: from 350 to 10 degrees
		// gives -340 degrees, -5.934 radians, plus 2π is 0.349 (20 degrees), so the step is 2.5
		// degrees.
		ang2 = (ang2 - ang1) * pi / 180.0;
		
		// Equal start and end give a zero sweep and nine copies of the start point; a sweep of
		// exactly 360 stays at 2π because only negatives are wrapped.
		while (ang2 < 0.0) {
			ang2 = ang2 + 2.0 * pi;
		}

		double step = ang2 / 8;
		ang1 = pi * ang1 / 180.0;

		retval = new Vec3[9];

		double f = ang1;
		for ( int i = 0; i <= 8; i++)
		{
			// Points are computed around the centre in the entity's own plane at its z, then moved
			// by m, so an insert's matrix applies to arcs as well.
			DCxxfGfxPointW p = new DCxxfGfxPointW(center.x + Math.cos(f) * radius, center.y + Math.sin(f) * radius, center.z);
			p = m.mtxTransformPoint(p);
			retval[i] = new Vec3(p.x,p.y,p.z);
			f = f + step;
		}
		return retval;
	 }

	/**
	 * Connects consecutive points from the last pair back to the first, nvertex-1 segments, none
	 * when nvertex is below 2; only the first nvertex entries of gv are read.
	 */
	public void drawLine(Canvas canvas, Vec3[] gv, int nvertex,
			DrawAttribute attr) {

		// Mode 104 is one of the kinds drawCheckCurrent drops at displayScale 0.6 or below.
		int mode = 104;

		if (!drawCheckCurrent(mode, canvas, gv))
			return;

		int color = attr.color;
		Paint paint = new Paint();
		paint.setStyle(Paint.Style.STROKE);
		// Overridden by the 0.3 width set below, so attr.scale does not change the stroke.
		paint.setStrokeWidth((float) (attr.scale));
		paint.setColor(color);

		/*set line width*/
		paint.setStrokeWidth((float) 0.3);
		
		canvas.save();
		for(int i=nvertex-1;i>=1;i--) {
			// With abs_enable set, x is shifted by the left-top x and y by the right-bottom y:
			// with bounds 1000 and 500, a point at (1200, 650) lands at (200, 150).
			if(abs_enable)
				canvas.drawLine((float)(gv[i-1].x - GlobalDxfInfo.getDxf_lefttopx()), (float)(gv[i-1].y - GlobalDxfInfo.getDxf_rightbottomy()),
					        (float)(gv[i].x - GlobalDxfInfo.getDxf_lefttopx()), (float)(gv[i].y - GlobalDxfInfo.getDxf_rightbottomy()), paint);
			else
				canvas.drawLine((float)gv[i-1].x,(float)gv[i-1].y,(float)gv[i].x,(float)gv[i].y,paint);			
		}
		canvas.rotate((float) attr.rotate);
		canvas.restore();
	}

	public void drawPolyLine(Canvas canvas, Vec3[] gv, int nvertex,
			DrawAttribute attr) {
	
		// Mode 105 is not culled by drawCheckCurrent, so polylines stay visible at any zoom.
		int mode = 105;
		
		if (!drawCheckCurrent(mode, canvas, gv))
			return;
			
		Paint paint = new Paint();

		// The last setStrokeWidth below uses attr.thickness directly, so a zero thickness ends as
		// width 0, which Android draws as a one-pixel hairline.
		if(attr.thickness==0.0)
		paint.setStrokeWidth(0.3f);
	else
		paint.setStrokeWidth((float)attr.thickness);

		paint.setStyle(Paint.Style.STROKE);
		paint.setColor(attr.color);
		paint.setStrokeWidth((float)attr.thickness);
		
		canvas.save();
		for(int i=nvertex-1;i>=1;i--) {
			if(abs_enable)
				canvas.drawLine((float)(gv[i-1].x - GlobalDxfInfo.getDxf_lefttopx()), (float)(gv[i-1].y - GlobalDxfInfo.getDxf_rightbottomy()),
					        (float)(gv[i].x - GlobalDxfInfo.getDxf_lefttopx()),       (float)(gv[i].y - GlobalDxfInfo.getDxf_rightbottomy()),       paint);
			else
				canvas.drawLine((float)gv[i-1].x,(float)gv[i-1].y,(float)gv[i].x,(float)gv[i].y,paint);		
		}
		// The closing segment is drawn whenever the closed bit (1) is set, whatever other bits
		// the flag carries, and for a flag of exactly 32.
		if (((attr.closed & 1) != 0) || (attr.closed == (1 << 5))) {
			if(abs_enable)
				canvas.drawLine((float)(gv[0].x - GlobalDxfInfo.getDxf_lefttopx()), (float)(gv[0].y - GlobalDxfInfo.getDxf_rightbottomy()),
								(float)(gv[nvertex-1].x - GlobalDxfInfo.getDxf_lefttopx()), (float)(gv[nvertex-1].y - GlobalDxfInfo.getDxf_rightbottomy()), paint);
			else
				canvas.drawLine((float)gv[0].x,(float)gv[0].y,(float)gv[nvertex-1].x,(float)gv[nvertex-1].y,paint);	
		}
		canvas.restore();
	}
			
	/**
	 * Uses a white serif paint at text size 0.3 in drawing units, so the text grows and shrinks
	 * with the zoom; mode 102 is culled when zoomed out.
	 */
	private void drawText(Canvas canvas, String str, Vec3[] gv, DrawAttribute attr) {
		 int mode = 102;

		if (!drawCheckCurrent(mode, canvas, gv))
			return;
							
		Paint paint = new Paint();
		paint.setTypeface(Typeface.SERIF );
		paint.setColor(Color.WHITE);
		paint.setTextSize(0.3f);
		paint.setStyle(Paint.Style.STROKE);

		
		canvas.save();

		if(abs_enable)
			canvas.drawText(str, (float)(gv[0].x - GlobalDxfInfo.getDxf_lefttopx()), (float)(gv[0].y - GlobalDxfInfo.getDxf_rightbottomy()), paint);
		else
			canvas.drawText(str, (float)gv[0].x,(float)gv[0].y,paint);
		canvas.rotate((float)attr.rotate);		
		canvas.restore();		
	}
	
	/**
	 * Same as drawText with a red paint and mode 103.
	 */
	private void drawMText(Canvas canvas, String str, Vec3[] gv, DrawAttribute attr) {
		int mode = 103;
		if (!drawCheckCurrent(mode, canvas, gv))
			return;
							
		Paint paint = new Paint();
		paint.setTypeface(Typeface.SERIF );
		paint.setColor(Color.RED);
		paint.setTextSize(0.3f);
		paint.setStyle(Paint.Style.STROKE);
		
		canvas.save();
		if(abs_enable)
			canvas.drawText(str, (float)(gv[0].x - GlobalDxfInfo.getDxf_lefttopx()), (float)(gv[0].y - GlobalDxfInfo.getDxf_rightbottomy()), paint);
		else
			canvas.drawText(str, (float)gv[0].x,(float)gv[0].y,paint);
		canvas.rotate((float)attr.rotate);		
		canvas.restore();
	}

	/**
	 * Draws each of the first nvertex points, index nvertex-1 down to 0, as a magenta dot one unit
	 * wide; mode 101 is culled when zoomed out.
	 */
	public void drawPoint(Canvas canvas, Vec3[] gv, int nvertex, DrawAttribute attr) {

		int mode = 101;
		if (!drawCheckCurrent(mode, canvas, gv))
			return;
		
		Paint paint = new Paint();
		paint.setColor(Color.MAGENTA);
		paint.setStrokeWidth(1f);
		paint.setStyle(Paint.Style.STROKE);
		
		canvas.save();
		for(int i=nvertex-1;i>=0;i--) {
			if(abs_enable)
    		  canvas.drawPoint((float)(gv[i].x - GlobalDxfInfo.getDxf_lefttopx()), (float)(gv[i].y-  GlobalDxfInfo.getDxf_rightbottomy()), paint);
    	    else
    	      canvas.drawPoint((float)gv[i].x,(float)gv[i].y,paint);    	   
		}
	    canvas.restore();
	}

	/**
	 * Small double-precision vector; each operation builds a new instance and leaves both operands
	 * as they were.
	 */
	public class Vector3D {
		
		double x,y,z;
		
		public Vector3D(double x, double y, double z) {
			this.x = x;
			this.y = y;
			this.z = z;
		}
		public Vector3D() {
			x = y = z = 0.0;
		}

		public double dotProduct(Vector3D v) {
			return this.x*v.x+this.y*v.y+this.z*v.z; 
		}
		
		/**
		 * Length as the square root of the dot product with itself: (3,4,0) gives 5.
		 */
		public double magnitude() {
			return Math.sqrt(this.dotProduct(this));
		}
		
		public Vector3D scalarProduct(double k) {
			Vector3D retval = new Vector3D();
			retval.x = this.x*k;
			retval.y = this.y*k;
			retval.z = this.z*k;
			return retval;
		}
		
		/**
		 * Right-handed cross product: (1,0,0) crossed with (0,1,0) gives (0,0,1).
		 */
		public Vector3D crossProduct(Vector3D v) {
			Vector3D retval = new Vector3D();
			retval.x = this.y*v.z-v.y*this.z;
			retval.y = v.z*this.x-this.z*v.x;
			retval.z = this.x*v.y-v.x*this.y;
			return retval; 
		}

		
		public Vector3D sum(Vector3D v) {
			Vector3D retval = new Vector3D();
			retval.x = this.x+v.x;
			retval.y = this.y+v.y;
			retval.z = this.z+v.z;
			return retval; 
		}

	}
	
	/*SAVE*/
	    
		public void writeLine(DXFCanvas canvas, Vec3[] gv, int nvertex, DrawAttribute attr) {
			// Export version of drawLine: DXFCanvas's 3D drawLine takes each point's z, with no
			// bounds offset and no zoom culling, so every segment goes into the file.
			Paint paint = new Paint();
			paint.setStyle(Paint.Style.STROKE);
			paint.setStrokeWidth((float)(attr.scale));
			paint.setColor(attr.color);
			// Replaces the attr.scale width set above.
			paint.setStrokeWidth((float)0.3);
			
			
			canvas.save();

			for(int i=nvertex-1;i>=1;i--) {
				canvas.drawLine(gv[i-1].x, gv[i-1].y, gv[i-1].z,
						        gv[i].x, gv[i].y, gv[i].z, paint);
			}			
			canvas.rotate((float) attr.rotate);
			canvas.restore();
		}

		/**
		 * Same segments and closing rule as drawPolyLine, in 3D and unshifted, with the stroke
		 * width taken from attr.thickness by the last setStrokeWidth.
		 */
		public void writePolyLine(DXFCanvas canvas, Vec3[] gv, int nvertex,
				DrawAttribute attr) {
					
			Paint paint = new Paint();

			if(attr.thickness==0.0)
				paint.setStrokeWidth(0.3f);
			else
				paint.setStrokeWidth((float)attr.thickness);


			paint.setStyle(Paint.Style.STROKE);
			paint.setColor(attr.color);
			paint.setStrokeWidth((float)attr.thickness);

			canvas.save();
			for(int i=nvertex-1;i>=1;i--) {
				canvas.drawLine(gv[i-1].x, gv[i-1].y, gv[i-1].z,
						        gv[i].x, gv[i].y, gv[i].z, paint);		
			}
			// Uses the same closed test as drawPolyLine, so the exported shape closes
			// in the same cases as the one on screen.
			if (((attr.closed & 1) != 0) || (attr.closed == (1 << 5))) {
				canvas.drawLine(gv[0].x, gv[0].y, gv[0].z,
							gv[nvertex-1].x, gv[nvertex-1].y, gv[nvertex-1].z, paint);
				}
			canvas.restore();
		}
		
		/**
		 * Writes the text at the 3D insertion point with a white serif paint of size 0.3.
		 */
		private void writeText(DXFCanvas canvas, String str, Vec3[] gv, DrawAttribute attr) {
			Paint paint = new Paint();
			paint.setTypeface(Typeface.SERIF );
			paint.setColor(Color.WHITE);
			paint.setTextSize(0.3f);
			paint.setStyle(Paint.Style.STROKE);
			
			canvas.save();
			canvas.drawText(str, gv[0].x, gv[0].y, gv[0].z, paint);
			canvas.rotate((float)attr.rotate);		
			canvas.restore();		
		}
		
		/**
		 * Same as writeText with a red paint.
		 */
		private void writeMText(DXFCanvas canvas, String str, Vec3[] gv, DrawAttribute attr) {
			Paint paint = new Paint();
			paint.setTypeface(Typeface.SERIF );
			paint.setColor(Color.RED);
			paint.setTextSize(0.3f);
			paint.setStyle(Paint.Style.STROKE);
			
			canvas.save();
			canvas.drawText(str, gv[0].x, gv[0].y, gv[0].z, paint);
			canvas.rotate((float)attr.rotate);		
			canvas.restore();
		}

		/**
		 * Emits one 3D point per entry, last first.
		 */
		public void writePoint(DXFCanvas canvas, Vec3[] gv, int nvertex, DrawAttribute attr) {
			Paint paint = new Paint();
			paint.setColor(Color.MAGENTA);
			paint.setStrokeWidth(1f);
			paint.setStyle(Paint.Style.STROKE);
			
			canvas.save();
			for(int i=nvertex-1;i>=0;i--) {
	    	    canvas.drawPoint(gv[i].x, gv[i].y, gv[i].z, paint);
			}
		    canvas.restore();
		}
	    
    /*SAVE END*/

	public boolean drawCheckCurrent(int mode, Canvas canvas, Vec3[] gv) {

		int area = gv.length;

		boolean limit = false;

		// points, texts and lines are skipped when zoomed far out
		if(displayScale <= 0.6){
			switch(mode){
			case 101:
			case 102:
			case 103:
			case 104:
				limit = true;
				break;
			}
		}

		// At displayScale 0.5 modes 101 to 104 return false, while mode 105 and every mode above
		// 0.6 return true.
		if (limit)
			return false;

		return true;
	}
	
	/**
	 * Maps a DXF colour index to an Android colour: 1 red, 3 green, 5 blue and so on; any index
	 * not listed, e.g. 50, falls to white, and 0 gives black.
	 */
	private int getColor(int aci){
		
		int color = Color.WHITE;
		
		switch(aci){
		case 1: color = Color.RED;
		break;
		case 2: color = Color.YELLOW;
		break;
		case 3: color = Color.GREEN;
		break;
		case 4: color = Color.rgb(0,255,255);
		break;
		case 5: color = Color.BLUE;
		break;
		case 6: color = Color.rgb(255,0,255);
		break;
		case 7: color = Color.WHITE;
		break;
		case 8: color = Color.DKGRAY;
		break;
		case 9: color = Color.GRAY;
		break;
		case 10: color = Color.RED;
		break;
		case 11: color = Color.rgb(255,170,170);
		break;
		case 30: color = Color.rgb(255,127,0);
		break;
		case 0: color = Color.BLACK;
		break;
		case 255: color = Color.rgb(255,255,255);
		}
		return color;
	}


	private class ScaleListener
			extends ScaleGestureDetector.SimpleOnScaleGestureListener {

		@Override
		public boolean onScale(ScaleGestureDetector detector) {
			// Multiplies the running zoom by each step's factor: 1.0 after factors 1.2 and 0.5
			// becomes 0.6, the point at which drawCheckCurrent starts culling.
			float scale = displayScale * detector.getScaleFactor();
			Log.d("DXFTOUCH",  "스캐일 : " + displayScale +" , " + scale);
			// No bounds are applied; the next onDraw picks up the new value.
			displayScale = scale;
			return true;
		}


		@Override
		public void onScaleEnd(ScaleGestureDetector detector) {
			super.onScaleEnd(detector);
		}
	}


	/**
	 * Names of the test scenes; the view itself selects scenes by the resource id in
	 * displayContent.
	 */
	public enum DisplayContent {
		GRAPHICS,
		TEXT,
		TRANSFORMATIONS,
		CLIPPING,
		IMAGES,
		BITMAP_MESH,
		VERTICES_TRIANGLES,
		VERTICES_FAN,
		VERTICES_STRIP,
	}
}
