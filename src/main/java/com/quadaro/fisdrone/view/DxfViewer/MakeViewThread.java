/*
 * Renders a loaded DXF drawing into an off-screen Android bitmap on a background thread, and the
 * view shows it through GlobalDxfInfo.bm_drawable. The run loop polls every 50 ms. When
 * GlobalDxfInfo.redraw_bitmap is set, reloadBitmap sizes a bitmap from the drawing size and the
 * current scale under a memory cap, paints it black, then calls drawDxfFile and drawAddFeature.
 * drawDxfFile walks the model-space entities, and drawSubDxfEntity dispatches on each entity's
 * class: it transforms points through a DCxxfGfxMatrix (recursing for block inserts), picks a
 * colour into the shared DrawAttribute, and hands the points to drawLine, drawPolyLine, drawText,
 * drawMText or drawPoint. Each of those first asks drawCheckCurrent, which drops entities on
 * deselected layers.
 */
package com.quadaro.fisdrone.view.DxfViewer;

import telvonex.quadaro.com.telvonex.DrawAttribute;
import com.quadaro.fisdrone.androdxfglviewer.DxfLoader.DxfColorSet;
import telvonex.quadaro.com.telvonex.GlobalDxfInfo;
import telvonex.quadaro.com.telvonex.GlobalRestore;
import telvonex.quadaro.com.telvonex.UserDefineObj;
import com.quadaro.fisdrone.androdxfglviewer.DxfLoader.Vec3;

import android.app.ActivityManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.util.Log;
import android.view.SurfaceHolder;

import com.quadaro.dcdxf.dcxxf.DCxxf;
import com.quadaro.dcdxf.dcxxf.DCxxfEnt;
import com.quadaro.dcdxf.dcxxf.DCxxfEnt3Dface;
import com.quadaro.dcdxf.dcxxf.DCxxfEntArc;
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

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

public class MakeViewThread extends Thread {

	/**
	 * Loop flag read by run on every pass. Because run catches every Exception inside the loop,
	 * setRunning(false) is the way to end the thread.
	 */
	private boolean running = false;
	private SurfaceHolder surfaceholder;
	private DxfViewerDraw mainView;
	/**
	 * Root transform for model-space entities, set to identity in the constructor. Block inserts
	 * build a new matrix per child from whatever matrix they receive.
	 */
	DCxxfGfxMatrix mat = null;
	/**
	 * When true, the entity branches print a trace line per entity, and drawText logs its text
	 * under several charset conversions.
	 */
	private boolean debug = false;
	/**
	 * One DrawAttribute shared by every entity. drawSubDxfEntity initialises it before each
	 * entity's branch fills it, and the draw methods read colour, thickness, closed flags, size
	 * and rotation from the instance they are passed.
	 */
	private DrawAttribute attr = null;

	/**
	 * When true, points are shifted by GlobalDxfInfo's left-top x and right-bottom y offsets
	 * before drawing. When false, they are drawn exactly as transformed.
	 */
	private boolean abs_enable = true;		//절대좌표계 그림.
	private float mScale = 0f;
	private float divide_rate = 3; //맵을 축소 했을 때 화질을 좋게 만들려면 값을 낮게 설정한다.
	/**
	 * Lower bound for the bitmap scale in reloadBitmap(float) and getCalcMaxZoomRate. A computed
	 * scale below 1 is raised to 1.
	 */
	private float zoom_min_rate = 1;
	public static float zoom_max_rate = 8;
	
	/**
	 * Switches the position loop in drawCheckCurrent on or off.
	 */
	private boolean reletive_enable = true;

	/**
	 * Keeps the holder and the view. The view supplies resources, context, the error toast and the
	 * finish callback. setRunning(true) must be called before start, otherwise run sees false and
	 * returns at once.
	 */
	public MakeViewThread(SurfaceHolder surfaceHolder, DxfViewerDraw mainview) {
		surfaceholder    = surfaceHolder;
		mainView = mainview;
		attr = new DrawAttribute();
		mat = new DCxxfGfxMatrix();  // 매트릭스 초기화.
		mat.mtxSetIdentity();
	}

	public void setRunning(boolean run) {
		this.running = run;
	}


	/**
	 * Each pass rebuilds the bitmap only when GlobalDxfInfo.redraw_bitmap is set, because
	 * reloadBitmap returns early otherwise, and then sleeps 50 ms. A request is therefore picked
	 * up within about 50 ms plus the drawing time. An InterruptedException from sleep lands in the
	 * inner catch like any other exception, so the loop continues until running is false.
	 */
	@Override
	public void run() {

		Log.i("DXFTOUCH", "########  Make Bitmap run called" + running);

		try{
			while(running) {
				try{
					float scale = GlobalDxfInfo.getDxfBitmapScale();
					//현재 스케일을 가져온다.

					reloadBitmap(GlobalDxfInfo.getDxfBitmapScale());	//비트맵을 다시 만든다.
					mScale = scale;
					Thread.sleep(50);
				}
				catch (Exception ex) {
					// Clearing redraw_bitmap keeps the next pass from retrying the same failing
					// drawing. The view is told to show an error and to treat the drawing as
					// finished. Any failure while reporting is swallowed so the loop survives.
					try{
						Log.e("Log", ex.toString());
						GlobalDxfInfo.redraw_bitmap = false;
						if(mainView != null ) {
							mainView.showToastError();
							mainView.drawThreadFinish();
						}
					}catch (Exception e) { }
				}
			}}
		catch(Exception ex)
		{
			Log.e("DXFTOUCH", ex.toString());
		}
	}

	//Old 비트맵를 다시 생성하는 곳이다.
	private void reloadBitmap_old(float cal_scale) {
		if(GlobalDxfInfo.getDxfWidth() == 0 || (int)GlobalDxfInfo.getDxfHeight() == 0){	return;	}
		if(!GlobalDxfInfo.redraw_bitmap) return;
		Paint paint = new Paint();
		paint.setColor(Color.rgb(0, 0, 0));
		paint.setStyle(Paint.Style.FILL);
		Bitmap bitmap = null;
		BitmapFactory.Options opts = new BitmapFactory.Options();
		opts.inSampleSize = 4;

		//화면 묘화 때의 bitmap.
		if(GlobalDxfInfo.canvas_enable) {
			GlobalDxfInfo.bm = Bitmap.createBitmap((int)GlobalDxfInfo.getDxfWidth(), (int)GlobalDxfInfo.getDxfHeight(), Bitmap.Config.RGB_565);
		}
		else {
			bitmap = Bitmap.createBitmap((int)GlobalDxfInfo.getDxfWidth(), (int)GlobalDxfInfo.getDxfHeight(), Bitmap.Config.RGB_565);
		}

		Canvas bufCanvas = new Canvas(bitmap);

		bufCanvas.drawPaint(paint);
		//bitmap를 칠하는 작업.

		if(GlobalDxfInfo.canvas_enable) bufCanvas.scale(1, 1);
		else bufCanvas.scale(cal_scale, cal_scale); //여기서 곱해주는 값, 비트맵 scale 중요

		bufCanvas.save();
		//실제 DXF 선을 그리는 부분.
		drawDxfFile(bufCanvas);
		//추가 선을 그리는 부분
		drawAddFeature(bufCanvas);
		bufCanvas.restore();

		GlobalDxfInfo.bm = bitmap.copy(bitmap.getConfig(), true);
		GlobalDxfInfo.bm_drawable  = new BitmapDrawable(mainView.getResources(), GlobalDxfInfo.bm);
		if(!bitmap.isRecycled())
			bitmap.recycle();
		GlobalDxfInfo.redraw_bitmap = false;
		Log.i("DXFTOUCH", " >>>>>>>>>   가상 BITMAP 을 생성하고 저장한다.");
	}
	
	//비트맵을 리로딩한다.
	private void reloadBitmap(float cal_scale) {
		double calc_scale = 0;

		// A zero width or height returns before redraw_bitmap is cleared, so run retries on its
		// next pass until the drawing size is known.
		if(GlobalDxfInfo.getDxfWidth() == 0 || (int)GlobalDxfInfo.getDxfHeight() == 0){	return;	}
		if(!GlobalDxfInfo.redraw_bitmap) return;

		Paint paint = new Paint();
		paint.setColor(Color.rgb(0, 0, 0));
		paint.setStyle(Paint.Style.FILL);

		Bitmap bitmap = null;


		// In the canvas_enable path, any previous bm is simply replaced every pass. In the other
		// path, bm exists only to give createScaledBitmap a source of the right configuration.
		if(GlobalDxfInfo.canvas_enable) {
			GlobalDxfInfo.bm = Bitmap.createBitmap((int)GlobalDxfInfo.getDxfWidth(), (int)GlobalDxfInfo.getDxfHeight(), Bitmap.Config.RGB_565);
		}
		else {
			if(GlobalDxfInfo.bm == null) {
				GlobalDxfInfo.bm = Bitmap.createBitmap((int) GlobalDxfInfo.getDxfWidth(), (int) GlobalDxfInfo.getDxfHeight(), Bitmap.Config.RGB_565);
			}
		}

		// Must come before getCalcMaxZoomRate, which reads the limit stored here.
		getDeviceMemoryLimit();	//단말 메모리 한계값을 갱신한다.

		Canvas bufCanvas;

		if(GlobalDxfInfo.canvas_enable) {
			bufCanvas = new Canvas(GlobalDxfInfo.bm);
			bitmap = GlobalDxfInfo.bm;
		}
		else {
			// The user scale is divided by divide_rate and held to at least zoom_min_rate. For
			// example, cal_scale 6 gives 2, while cal_scale 2 gives about 0.67, which is raised to
			// 1.
			calc_scale = cal_scale / divide_rate;
			if(calc_scale < zoom_min_rate) calc_scale = zoom_min_rate;

			//메모리가 허용하는 최대 배율로 제한한다.
			double max_rate = getCalcMaxZoomRate(calc_scale);
			if(calc_scale > max_rate) {
				calc_scale = max_rate;

			}

			// Target pixel size. A 1000 by 800 drawing at calc_scale 2 gives 2000 by 1600. The
			// scaled copy only supplies a bitmap of that size, because drawPaint below overwrites
			// every pixel before drawing.
			double get_new_dxf_width	= Double.valueOf(GlobalDxfInfo.getDxfWidth() * calc_scale);
			double get_new_dxf_height	= Double.valueOf(GlobalDxfInfo.getDxfHeight() * calc_scale);
			if(get_new_dxf_width != 0 || get_new_dxf_height != 0) {
				bitmap = Bitmap.createScaledBitmap(GlobalDxfInfo.bm, (int) get_new_dxf_width, (int) get_new_dxf_height, false);
			}
			bufCanvas = new Canvas(bitmap);
		}

		bufCanvas.drawPaint(paint);	//비트맵을 칠하는 작업.

		if(GlobalDxfInfo.canvas_enable) {
			bufCanvas.scale(1, 1);
		}
		else {
			// The canvas scale maps drawing units onto the enlarged bitmap, so the draw methods
			// work in drawing units at every zoom. Stroke widths such as 0.3 are enlarged by the
			// same factor.
			bufCanvas.scale((float) calc_scale, (float) calc_scale);
		}
		bufCanvas.save();
		drawDxfFile(bufCanvas);
		drawAddFeature(bufCanvas);
		bufCanvas.restore();
		// bm_drawable is what the view shows. In the scaled path it wraps the per-pass copy, not
		// GlobalDxfInfo.bm.
		GlobalDxfInfo.bm_drawable  = new BitmapDrawable(mainView.getResources(), bitmap);
		GlobalDxfInfo.redraw_bitmap = false;
		Log.i("DXFTOUCH", " >>>>>>>>>   가상 BITMAP 을 생성하고 저장한다.");
	}
    
    //Bitmap 을 재설정한다.
    private void reloadBitmap() {
    	Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setColor(Color.rgb(0, 0, 0));
		paint.setStyle(Paint.Style.FILL);

		if(GlobalDxfInfo.getDxfWidth() == 0 || (int)GlobalDxfInfo.getDxfHeight() == 0){	return;	}
		
		Bitmap bitmap = Bitmap.createBitmap((int)GlobalDxfInfo.getDxfWidth(), (int)GlobalDxfInfo.getDxfHeight(), Bitmap.Config.RGB_565);
		if(GlobalDxfInfo.bm != null) {
			GlobalDxfInfo.bm.recycle();
			GlobalDxfInfo.bm = null;
		}
		
		// getScaledBitmap stretches the blank base into the larger bitmap. Its pixels are then
		// covered by drawPaint, so only the resulting size matters.
		GlobalDxfInfo.bm = getScaledBitmap(bitmap, (int)(GlobalDxfInfo.getDxfWidth() * GlobalDxfInfo.getDxfBitmapScale()), (int)(GlobalDxfInfo.getDxfHeight() * GlobalDxfInfo.getDxfBitmapScale()) );
		if(bitmap != null)
			bitmap.recycle();
		
		
		Canvas bufCanvas = new Canvas(GlobalDxfInfo.bm);
		
		bufCanvas.drawPaint(paint);	//비트맵을 칠하는 작업.
		bufCanvas.scale(GlobalDxfInfo.getDxfBitmapScale(), GlobalDxfInfo.getDxfBitmapScale()); //여기서 곱해주는 값, 비트맵 scale 중요
		bufCanvas.save();
		drawDxfFile(bufCanvas);
		bufCanvas.restore();

		Log.i("DXFTOUCH", " >>>>>>>>>   가상 BITMAP 을 생성하고 저장한다.");
		Log.i("DXFTOUCH", " >>>>>>>>>   가상 BITMAP 을 생성하고 저장한다. 가상 BMP 크기 : " +  GlobalDxfInfo.bm.getWidth() + " , " + GlobalDxfInfo.bm.getHeight() + " / SCALE : " + GlobalDxfInfo.getDxfBitmapScale());
	}

	/**
	 * Draws the DXF entities and user features into a canvas the caller owns, using the caller's
	 * transform, and records that canvas in GlobalDxfInfo. It neither checks redraw_bitmap nor
	 * paints a background.
	 */
	private void reloadBitmap(Canvas bufCanvas) {

		if(GlobalDxfInfo.getDxfWidth() == 0 || (int)GlobalDxfInfo.getDxfHeight() == 0)
			return;

		drawDxfFile(bufCanvas);
		drawAddFeature(bufCanvas);

		GlobalDxfInfo.setDxfCanvas(bufCanvas);

		Log.i("DXFTOUCH", " >>>>>>>>>   가상 BITMAP 을 생성하고 저장한다.");
	}
    
    /**
     * Stacks the bitmaps top to bottom at x 0 into one RGB_565 bitmap whose height is the sum of
     * all their heights. An empty list leaves width and height at 0, which Bitmap.createBitmap
     * rejects with an IllegalArgumentException.
     */
    private Bitmap combineImageIntoOne(ArrayList<Bitmap> bitmaps) {
		  int width = 0;
		  int height = 0;
		  
		  for(int i=0; i < bitmaps.size(); i++){
			  if(i!=bitmaps.size()-1){ // 마지막 이미지 해상도 전에 모든 이미지 해상도중 큰 값을 구함 
				  width = bitmaps.get(i).getWidth() > bitmaps.get(i+1).getWidth() ?
						    bitmaps.get(i).getWidth() : bitmaps.get(i+1).getWidth();
			  }
			  height += bitmaps.get(i).getHeight(); // 이미지 높이를 모두 더함
		  }
		  
		  Bitmap result = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
		  Canvas canvas = new Canvas(result);

		  int top = 0; 
		  for(int i=0; i < bitmaps.size(); i++){
			  Log.d("DXFTOUCH", "******  COMBINE : " + i + "/" + bitmaps.size() + "1");
			  if(i==0){ 
				  top = 0; 
			  }else{
				  top += bitmaps.get(i).getHeight(); 
			  }
		  canvas.drawBitmap(bitmaps.get(i), 0, top, null); 
		  } 
		  
		  return result;
	}
    


	/**
	 * Draws user-added objects from GlobalDxfInfo.draw_objlist after the DXF entities, so they
	 * land on top. Type 100 is cast to a user line and type 200 to a user point; other types are
	 * skipped. A type that does not match its stored object's class throws ClassCastException.
	 */
	private void drawAddFeature(Canvas bufCanvas) {

		Vector objlist = GlobalDxfInfo.draw_objlist;
		// An empty list returns before any cast or drawing.
		if (objlist.isEmpty()) return;

		for (int i = 0; i < objlist.size(); i++) {

			UserDefineObj attr = (UserDefineObj) objlist.get(i);
			switch (attr.getObjType()) {
				case 100:
					userDrawLine(bufCanvas, (UserDefineObj.user_Line) attr.getUserObject());
					break;
				case 200:
					userDrawPoint(bufCanvas, (UserDefineObj.user_Point) attr.getUserObject());
					break;
			}
		}
	}

	//사용자가 자기 맘대로 지정할 수 있게 제작.
	public void userDrawLine(Canvas canvas, UserDefineObj.user_Line line) {
		Paint paint = new Paint();
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth((float)attr.scale);
		paint.setColor(attr.color);

		paint.setStrokeWidth(0.3f);


		canvas.save();
		Path path = new Path();
		path.close();
		canvas.drawPath(path, paint);
		canvas.restore();

		userDrawText(canvas, line.getStartPoint());
		userDrawText(canvas, line.getEndPoint());

	}

	//사용자가 정의한 point
	public void userDrawPoint(Canvas canvas, UserDefineObj.user_Point point) {
		Paint paint = new Paint();

		paint.setColor(Color.rgb(255, 0, 255));
		paint.setStrokeWidth(1);
		paint.setStyle(Paint.Style.STROKE);

		canvas.save();
		canvas.restore();

		userDrawText(canvas, point);
	}

	private void userDrawText(Canvas canvas, UserDefineObj.user_Point point) {
		Paint paint = new Paint();
		paint.setTypeface(Typeface.SERIF);
		paint.setColor(Color.WHITE);
		paint.setTextSize((float)attr.size);
		paint.setStyle(Paint.Style.STROKE);

		canvas.save();
		canvas.scale(1, -1);
		canvas.rotate((float)attr.rotate);

		canvas.restore();
	}

	////////////////////////////////////////////////////////////////////////////Canvas////////////////////////////////////////////////////////////////////////////
	//DXF 화면 묘화 메소드.
	private void drawDxfFile(Canvas bufCanvas) {

		long start_time = System.currentTimeMillis();
		if (GlobalDxfInfo.drawing != null) {
			DCxxf dxf = GlobalDxfInfo.drawing;

			int cnt = 0;
			DCxxfEnt ent ;
			for(cnt = 0; (ent = (DCxxfEnt)dxf.secEntities.insMSpace.block.nextEntity(cnt)) instanceof DCxxfEntHeader; ++cnt) {

				DCxxfEntHeader e = (DCxxfEntHeader) ent;
				drawDxfEntity(e, bufCanvas);  // draw the entity
			}
			long end_time = System.currentTimeMillis();
			System.out.println("##################################################################################################################");
			System.out.println("## TOTAL DRAWING TIME : " + (end_time - start_time) + "                                                      ##");
			System.out.println("##################################################################################################################");
		}
		else {
			System.out.println("###### !!!! NOT DRAW DXF #######");
		}

		mainView.drawThreadFinish();
	}

	/**
	 * Top-level entry for one entity, starting its transform chain at the root matrix.
	 */
	private void drawDxfEntity(DCxxfEntHeader header, Canvas bufCanvas) {

		DCxxfGfxMatrix matrix = mat;

		drawSubDxfEntity(header, matrix, bufCanvas);
	}

	//entity 정보를 DXF 로 부터 가져와서, VERTEX 정보를 거친 후 Canvas에 묘화.
	private void drawSubDxfEntity(DCxxfEntHeader ent, DCxxfGfxMatrix pmatrix, Canvas bufCanvas) {
		DCxxfGfxMatrix matrix = pmatrix;

		//LAYER 정보
		DCxxfTblLayer layer = ent.hdr_layer;
		int layer_val = layer.aci;
		// In DXF, a negative layer colour number marks a layer that is switched off, so none of
		// its entities are drawn.
		if(layer_val < 0) return;
		//LINETYPE 정보
		DCxxfTblLtype linetype = ent.hdr_ltype;
		String layer_nm = layer.getName();

		if(layer_nm.equals("1111")) {
			Log.d("DXFTOUCH", " ******  Layer Name : " + layer_nm);
		}

		if(!ent.hdr_visible) {
			Log.d("DXFTOUCH", " ******  ent.hdr_visible : FALSE !!!!");
		}

		if(linetype != null && linetype.namelist != null) {
			linetype.namelist.capacity();
		}

		// attr is shared across entities, so it is initialised here before this entity's branch
		// writes into it.
		attr.initialize();
		if (ent instanceof DCxxfEnt3Dface) {  // DCxxf3Dface case
			DCxxfEnt3Dface e = (DCxxfEnt3Dface) ent;
			DCxxfGfxPointW pnt1 = e.pnt1;
			DCxxfGfxPointW pnt2 = e.pnt2;
			DCxxfGfxPointW pnt3 = e.pnt3;
			DCxxfGfxPointW pnt4 = e.pnt4;

			if(pnt3.x == pnt4.x && pnt3.y == pnt4.y ) {
				double z1 =pnt3.z;
				double z2 = pnt4.z;
			}

			if(debug) System.out.println(" ==> 3DFACE : " + e.pnt1);
		}
		else if(ent instanceof DCxxfEntArc) {
			DCxxfEntArc e = (DCxxfEntArc) ent;
			if(debug) System.out.printf("Found an Arc: c=%.2f,%.2f,%.2f r=%.2f start=%.2f end=%.2f\n", e.center.x, e.center.y, e.center.z, e.radius, e.entbegang, e.entendang);

			// The arc is sampled as 37 points from its degree angles and drawn by drawLine as an
			// open path, so it is never closed.
			Vec3[] vecs = createArc(matrix, e.center, e.radius, e.entbegang, e.entendang);

			attr.thickness = 0.3f;
			// BYLAYER entities take the layer's colour through getColor. All others convert their
			// own ACI number through getColor, and ACI 256 takes the layer's colour.
			if(e.hdr_ltype.getName().equals("BYLAYER") || layer.getName().equals("ByLayer") || layer.getName().equals("bylayer") )
				attr.color = getColor(layer_val);
			else
				attr.color = getColor(e.hdr_aci == 256 ? layer_val : e.hdr_aci);

			drawLine(bufCanvas, vecs, vecs.length, attr, layer_nm);
			if(debug) System.out.println(" ==> ARC : " + vecs.length);
		}
		else if(ent instanceof DCxxfEntCircle) {
			DCxxfEntCircle e = (DCxxfEntCircle) ent;

			// A full circle is an arc from 0 to 360 degrees. Its last sample lands back on the
			// first, so the open path still looks closed.
			Vec3[] vecs = createArc(matrix, e.center, e.radius, 0, 360);

			attr.thickness = 0.3f;
			if(e.hdr_ltype.getName().equals("BYLAYER") || layer.getName().equals("ByLayer") || layer.getName().equals("bylayer") )
				attr.color = getColor(layer_val);
			else
				attr.color = getColor(e.hdr_aci == 256 ? layer_val : e.hdr_aci);

			drawLine(bufCanvas, vecs, vecs.length, attr, layer_nm);
			if(debug) System.out.println(" ==> CIRCLE : " + vecs.length);
		}
		else if(ent instanceof DCxxfEntLine) {
			DCxxfEntLine e = (DCxxfEntLine) ent;
			Vec3[] pnt = new Vec3[2];
			DCxxfGfxPointW pntw = new DCxxfGfxPointW(e.begpnt);
			pntw = matrix.mtxTransformPoint(pntw);
			pnt[0] = new Vec3(pntw.x, pntw.y, pntw.z);
			pntw = new DCxxfGfxPointW(e.endpnt);
			pntw = matrix.mtxTransformPoint(pntw);
			pnt[1] = new Vec3(pntw.x, pntw.y, pntw.z);

			// Line thickness becomes the stroke width in drawLine, and 0 falls back to 0.3.
			attr.thickness = e.thickness;

			if(e.hdr_ltype.getName().equals("BYLAYER") || layer.getName().equals("ByLayer") || layer.getName().equals("bylayer") )
				attr.color = getColor(layer_val);
			else
				attr.color = getColor(e.hdr_aci == 256 ? layer_val : e.hdr_aci);

			attr.scale = e.hdr_ltypescale;

			drawLine(bufCanvas, pnt, 2, attr, layer_nm);
			if(debug) System.out.println(" ==> LINE : " + 2);
		}
		else if (ent instanceof DCxxfEntLwpolyline) {
			// Drawn from the inner polyline e. Its vertices are merged into one point list: arc
			// segments are expanded into points, and a point equal to the previous stored one is
			// dropped.
			DCxxfEntPolyline e = ((DCxxfEntLwpolyline) ent).pline;

			int flags = e.flags;
			attr.thickness = e.thickness;
			attr.closed = e.flags;
			if(e.hdr_layer.getName().equals("0")) {
				attr.closed = e.flags;
			}
			List<Vec3> newPntList = new ArrayList<Vec3>();
			Vec3 before_pnt = new Vec3();
			if(e.hdr_ltype.getName().equals("BYLAYER") || e.hdr_layer.getName().equals("ByLayer") || e.hdr_layer.getName().equals("bylayer"))
				attr.color = getColor(layer_val);
			else
				attr.color = getColor(e.hdr_aci == 256 ? layer_val : e.hdr_aci);

			for (int i = 0; i < e.vtxEntities.size(); i++) {
				DCxxfEntVertex vec = e.vtxEntities.get(i);  // get the vertex.
				DCxxfGfxPointW pntw = new DCxxfGfxPointW(vec.pnt);
				pntw = matrix.mtxTransformPoint(pntw);

				// A vertex with a center adds an arc segment. createArcByRad samples 37 points
				// from its start angle over its signed sweep, both in radians, and these stand in
				// place of the vertex's own point. The first sample is skipped when it equals the
				// last stored point, so a straight vertex at (5,0) followed by an arc starting at
				// (5,0) yields one (5,0).
				if (vec.center != null) {
					if(vec.bulge < 0)
						if(debug) System.out.println(" ==> vec.bulge : " + vec.bulge);

					Vec3[] arc = createArcByRad(matrix, vec.center, vec.radius, vec.begang, vec.swgang, 36);

					for(int k=0; k<arc.length; k++)
					{
						if( k==0 && newPntList.size() > 0) //이미 저장된 vtx 가 있는 경우
						{
							Vec3 temp_pnt1 = arc[k];
							Vec3 temp_pnt2 = newPntList.get(newPntList.size() - 1);
							if(temp_pnt2.x != temp_pnt1.x || temp_pnt2.y != temp_pnt1.y || temp_pnt2.z != temp_pnt1.z)		//중복되지 않는 스타트 점들로만 설정한다.
							{
								newPntList.add(arc[k]);
							}
						}else {
							newPntList.add(arc[k]);
						}
					}

				} else {
					// A straight vertex adds its transformed point unless it matches the previous
					// stored point exactly. The comparison is exact, so points that differ only by
					// rounding are both kept.
					Vec3 crt_pnt = new Vec3(pntw.x, pntw.y, pntw.z);
					if(newPntList.size() > 0)
					{
						Vec3 temp_pnt2 = newPntList.get(newPntList.size() - 1);
						if(temp_pnt2.x != crt_pnt.x || temp_pnt2.y != crt_pnt.y || temp_pnt2.z != crt_pnt.z)		//중복되지 않는 스타트 점들로만 설정한다.
						{
							newPntList.add(crt_pnt);
						}
					}else {
						newPntList.add(crt_pnt);
					}
				}
			}

			// An LWPOLYLINE that produced no points draws nothing. Otherwise the list is copied
			// into an array whose length is the count given to drawPolyLine.
			if(newPntList.size() > 0)
			{
				int cnt = newPntList.size();
				Vec3[] pnt = new Vec3[cnt];
				for (int i = 0; i < newPntList.size(); i++) {
					pnt[i] = newPntList.get(i);
				}
				drawPolyLine(bufCanvas, pnt, cnt, attr, layer_nm);
				if(debug) System.out.println(" ==> LWPOLYLINE : ");
			}
		}

		else if (ent instanceof DCxxfEntPolyline) {
			// Unlike the LWPOLYLINE branch, vertices are used as plain points, with no arc
			// expansion and no duplicate removal. Closing comes from the polyline's flags through
			// attr.closed.
			DCxxfEntPolyline e = (DCxxfEntPolyline)ent;
			Vec3[] pnt = new Vec3[e.vtxEntities.size()];
			int cnt = pnt.length;

			for (int i=0; i<e.vtxEntities.size(); i++) {
				DCxxfEntVertex vec = e.vtxEntities.get(i);  // get the vertex.
				int flags = vec.flags;
				DCxxfGfxPointW pntw = new DCxxfGfxPointW(vec.pnt);
				pntw = matrix.mtxTransformPoint(pntw);
				pnt[i] = new Vec3(pntw.x, pntw.y, pntw.z);
			}

			attr.thickness = e.thickness;

			if(e.hdr_ltype.getName().equals("BYLAYER") || layer.getName().equals("ByLayer") || layer.getName().equals("bylayer") )
				attr.color = getColor(layer_val);
			else
				attr.color = getColor(e.hdr_aci == 256 ? layer_val : e.hdr_aci);

			attr.closed = e.flags;
			drawPolyLine(bufCanvas, pnt, e.vtxEntities.size(), attr, layer_nm);
			if(debug) System.out.println(" ==> POLYLINE : " + cnt);

		} else if (ent instanceof DCxxfEntText) {

			// Text is placed at its transformed insertion point with its own height and rotation
			// in degrees. Failures are caught here, so one bad text entity does not stop the rest
			// of the drawing.
			DCxxfEntText e = (DCxxfEntText)ent;
			DCxxfGfxPointW pntw = new DCxxfGfxPointW(e.inspnt);
			pntw = matrix.mtxTransformPoint(pntw);
			Vec3[] pnt = new Vec3[1];

			try{
				attr.thickness = e.thickness;

				if(e.hdr_ltype.getName().equals("BYLAYER") || layer.getName().equals("ByLayer") || layer.getName().equals("bylayer") )
					attr.color = getColor(layer_val);
				else
					attr.color = getColor(e.hdr_aci == 256 ? layer_val : e.hdr_aci);

				attr.rotate = e.rotang;
				attr.size = e.height;

				pnt[0] = new Vec3(pntw.x, pntw.y, pntw.z);
				drawText(bufCanvas, e.text, pnt, attr, layer_nm);

				if(debug) System.out.println(" ==> TEXT : " + new String(e.text));
			}
			catch (Exception ex)
			{
				ex.printStackTrace();
			}
		}

		else if (ent instanceof DCxxfEntMtext) {	//drawing text이다.

			// Handled like TEXT without a thickness. drawMText draws the glyphs as outlines.
			DCxxfEntMtext e = (DCxxfEntMtext)ent;
			DCxxfGfxPointW pntw = new DCxxfGfxPointW(e.inspnt);

			pntw = matrix.mtxTransformPoint(pntw);

			Vec3[] pnt ;

			try{
				pnt = new Vec3[1];

				if(e.hdr_ltype.getName().equals("BYLAYER") || layer.getName().equals("ByLayer") || layer.getName().equals("bylayer") )
					attr.color = getColor(layer_val);
				else
					attr.color = getColor(e.hdr_aci == 256 ? layer_val : e.hdr_aci);

				attr.rotate = e.rotang;
				attr.size = e.height;

				pnt[0] = new Vec3(pntw.x, pntw.y, pntw.z);
				drawMText(bufCanvas, e.text, pnt, attr, layer_nm);
			}
			catch (Exception ex)
			{
				ex.printStackTrace();
			}
			if(debug) System.out.println(" ==> MTEXT : " + e.text);
		}
		else if(ent instanceof DCxxfEntPoint){

			// drawPoint paints points magenta whatever colour is chosen here.
			DCxxfEntPoint e = (DCxxfEntPoint) ent;

			if(debug) System.out.println("Found an POINT");
			Vec3[] pnt = new Vec3[1];

			DCxxfGfxPointW pntw = new DCxxfGfxPointW(e.pnt);
			pntw = matrix.mtxTransformPoint(pntw);
			pnt[0] = new Vec3(pntw.x, pntw.y, pntw.z);

			if(e.hdr_ltype.getName().equals("BYLAYER") || layer.getName().equals("ByLayer") || layer.getName().equals("bylayer") )
				attr.color = getColor(layer_val);
			else
				attr.color = getColor(e.hdr_aci == 256 ? layer_val : e.hdr_aci);

			drawPoint(bufCanvas, pnt, 1, attr, layer_nm);
		}

		else if(ent instanceof DCxxfEntDimension){
			DCxxfEntDimension e = (DCxxfEntDimension) ent;

			if(debug) System.out.println(" ==> DIMENSION : " + e.dimstylename);
		}
		else if(ent instanceof DCxxfEntSolid){
			// The four corners are drawn unfilled as an open path in stored order, from pnt1
			// through pnt4.
			DCxxfEntSolid e = (DCxxfEntSolid) ent;
			DCxxfGfxPointW pntw = matrix.mtxTransformPoint(new DCxxfGfxPointW(e.pnt1));
			DCxxfGfxPointW pntw2 = matrix.mtxTransformPoint(new DCxxfGfxPointW(e.pnt2));
			DCxxfGfxPointW pntw3 = matrix.mtxTransformPoint(new DCxxfGfxPointW(e.pnt3));
			DCxxfGfxPointW pntw4 = matrix.mtxTransformPoint(new DCxxfGfxPointW(e.pnt4));

			Vec3[] pnt = new Vec3[4];

			pnt[0] = new Vec3(pntw.x, pntw.y, pntw.z);
			pnt[1] = new Vec3(pntw2.x, pntw2.y, pntw2.z);
			pnt[2] = new Vec3(pntw3.x, pntw3.y, pntw3.z);
			pnt[3] = new Vec3(pntw4.x, pntw4.y, pntw4.z);
			if(e.hdr_ltype.getName().equals("BYLAYER") || layer.getName().equals("ByLayer") || layer.getName().equals("bylayer") )
				attr.color = getColor(layer_val);
			else
				attr.color = getColor(e.hdr_aci == 256 ? layer_val : e.hdr_aci);

			attr.thickness = e.thickness;
			drawLine(bufCanvas, pnt, 4, attr, layer_nm);
			if(debug) System.out.println(" ==> SOLID : " + e.pnt1);
		}
		else if(ent instanceof DCxxfEntTrace){
			DCxxfEntTrace e = (DCxxfEntTrace) ent;

			if(debug) System.out.println(" ==> TRACE : " + e.pnt1);
		}

		else if(ent instanceof DCxxfEntInsert){
			DCxxfEntInsert e = (DCxxfEntInsert) ent;
			if(debug) System.out.printf("==> ???? Insert: %.2f,%.2f,%.2f\n", e.inspnt.x, e.inspnt.y, e.inspnt.z);

			DCxxfEnt ent2;

			// Each child of the block gets a fresh copy of M_insert, translated to the insertion
			// point and then moved by pmatrix, the matrix of an enclosing insert. The translation
			// is therefore applied once per child and does not build up across the loop.
			for (int i=0; (ent2 = (DCxxfEnt)e.block.nextEntity(i)) instanceof DCxxfEntHeader; ++i) {

				DCxxfEntHeader ent3 = (DCxxfEntHeader)ent2;
				DCxxfGfxMatrix mat = new DCxxfGfxMatrix(e.M_insert);

				// move the object to the insertion point.
				mat.mtxTranslate(e.inspnt);
				mat.mtxMultiply(pmatrix);

				// Recursion lets nested inserts compose: an insert inside this block receives this
				// child's matrix as its pmatrix.
				drawSubDxfEntity(ent3, mat, bufCanvas);  // draw the entity
			}

		}

		else {

			// Entity classes without a branch are reported and skipped, and drawing continues with
			// the next entity.
			System.out.println("Skipping unknown/unsupported entity: " + ent.getClass().getName());

		}
	}
	//right(x), down(y)
	private Vec3[] createArc(DCxxfGfxMatrix mat, DCxxfGfxPointW pc, double r, double sa, double ea) {
		int face = 36;
		double sw = (ea-sa) * Math.PI / 180.0;
		while (sw < 0) {
			sw += (Math.PI * 2);
		}

		Vec3[] v = new Vec3[face+1];
		double step = sw / (double)(face);
		double a = sa * Math.PI / 180.0;  // start angle
		for (int i=0; i<(face+1); ++i) {
			DCxxfGfxPointW pnt = new DCxxfGfxPointW(pc.x + Math.cos(a) * r, pc.y + Math.sin(a) * r, pc.z);
			pnt = mat.mtxTransformPoint(pnt);
			v[i] = new Vec3(pnt.x, pnt.y, pnt.z);
			a += step;  // next angle
		}

		return v;
	}

	//right(x), down(y)
	public static Vec3[] createArcByRad(DCxxfGfxMatrix mat, DCxxfGfxPointW pc, double r, double sa, double ea, int face) {
		double sw = ea;

		Vec3[] v = new Vec3[face+1];
		double step = sw / (double)(face);
		double a = sa;
		for (int i=0; i<(face+1); ++i) {
			DCxxfGfxPointW pnt = new DCxxfGfxPointW(pc.x + Math.cos(a) * r, pc.y + Math.sin(a) * r, pc.z);
			pnt = mat.mtxTransformPoint(pnt);
			v[i] = new Vec3(pnt.x, pnt.y, pnt.z);
			a += step;  // next angle
		}

		return v;
	}

	private Vec3[] createArc_old(DCxxfGfxMatrix mat, DCxxfGfxPointW pc, double r, double bulge, DCxxfGfxPointW start_pnt, DCxxfGfxPointW end_pnt, int face) {

		double delta = Math.PI / 2 - Math.atan(bulge) * 4 / 2;

		double chord = calcdis(start_pnt.x, start_pnt.y, end_pnt.x, end_pnt.y);

		double R = chord * Math.cos(delta);

		double angle = calcangle(start_pnt.x, start_pnt.y, end_pnt.x, end_pnt.y);
		double ang2 = calcangle(pc.x, pc.y, start_pnt.x, start_pnt.y);
		double ang3 = calcangle(pc.x, pc.y, end_pnt.x, end_pnt.y);

		double sw = (ang3-ang2) * Math.PI / 180.0;
		while (sw < 0) 	{
			sw += (Math.PI * 2);
		}

		Vec3[] v = new Vec3[face+1];
		double step = sw / (double)(face);
		double a = ang2 * Math.PI / 180.0;  // start angle

		for (int i=0; i<(face+1); ++i) {
			DCxxfGfxPointW pnt = new DCxxfGfxPointW(pc.x + Math.cos(a) * r, pc.y + Math.sin(a) * r, pc.z);
			v[i] = new Vec3(pnt.x, pnt.y, pnt.z);
			a += step;  // next angle
		}

		return v;
	}

	private Vec3[] createArc_k(DCxxfGfxMatrix mat, DCxxfGfxPointW pc, double r, double sa, double ea, double bulge, DCxxfGfxPointW start_pnt, DCxxfGfxPointW end_pnt, int face, int dir) {
		DCxxfGfxPointW center = mat.mtxTransformPoint(pc);
		DCxxfGfxPointW end = mat.mtxTransformPoint(end_pnt);

		double step = (calcangle(center.x, center.y, end.x, end.y) - sa) * 180.0 / Math.PI / 32;
		double a = 180.0 * sa / Math.PI;  // start angle

		Vec3[] v = new Vec3[33];
		for (int i=0; i<=32; ++i) {
			DCxxfGfxPointW pnt = new DCxxfGfxPointW(pc.x + Math.cos(a) * r, pc.y + Math.sin(a) * r, pc.z);
			pnt = mat.mtxTransformPoint(pnt);
			v[i] = new Vec3(pnt.x, pnt.y, pnt.z);
			a += step;  // next angle
		}

		return v;
	}

	/**
	 * x1 : 원점의 x좌표값
	 * y1 : 원점의 y좌표값
	 * x2 : 대상점의 x좌표값
	 * y2 : 대상점의 y좌표값
	 */
	private double calcdis(double x1, double y1, double x2, double y2) {

		// Plain planar distance between the two points.
		double distance = 0;
		double x = x2 - x1;
		double y = y2 - y1;

		distance = Math.sqrt(x*x+y*y);

		return distance;

	}

	private double calcdisrad(double r, double radian) {

		// Arc length for an angle in radians, using the radius's absolute value: π/2 at r -2 gives
		// π.
		return radian * Math.abs(r);
	}

	/***
	 * x1 : 원점의 x좌표값
	 * y1 : 원점의 y좌표값
	 * x2 : 대상점의 x좌표값
	 * y2 : 대상점의 y좌표값
	 */
	private double calcangle(double x1, double y1, double x2, double y2) {
		double gap = 0;
		double dx = x2 - x1;
		double dy = y2 - y1;

		gap = Math.sqrt(dx*dx+dy*dy);

		if(dx < 0) {
			if(dy < 0) {
				return Math.acos((-1)*dx/gap) + Math.PI;
			}

			return Math.PI - Math.acos((-1)*dx/gap);
		} else {
			if(dy < 0) {
				return Math.PI * 2 - Math.acos(dx/gap);
			}

			return Math.acos(dx/gap);
		}
	}

	public void drawLine_old(Canvas bufCanvas, Vec3[] pnt, int cnt, DrawAttribute attr, String layer) {
		if(!drawCheckCurrent(104, bufCanvas, pnt, layer)) return;

		Paint paint = new Paint();
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth((float)attr.scale);
		paint.setColor(attr.color);

		if(attr.thickness == 0)
			paint.setStrokeWidth(0.3f);
		else
			paint.setStrokeWidth((float)attr.thickness);

		bufCanvas.save();

		for(int i=cnt-1; i>=1; i--) {
			if(abs_enable) bufCanvas.drawLine((float)(pnt[i-1].x - GlobalDxfInfo.getDxf_lefttopx()), (float)(pnt[i-1].y - GlobalDxfInfo.getDxf_rightbottomy()), (float)(pnt[i].x - GlobalDxfInfo.getDxf_lefttopx()), (float)(pnt[i].y - GlobalDxfInfo.getDxf_rightbottomy()), paint);
			else bufCanvas.drawLine((float)(pnt[i-1].x), (float)(pnt[i-1].y), (float)(pnt[i].x), (float)(pnt[i].y), paint);
		}
		bufCanvas.rotate((float) attr.rotate);

		bufCanvas.restore();
	}

	//////////////////////////////////////////////
	//계산된 좌표와 그려야할 점의 갯수를 받아서 그림!!
	public void drawLine(Canvas bufCanvas, Vec3[] pnt, int cnt, DrawAttribute attr, String layer) {
		if(!drawCheckCurrent(104, bufCanvas, pnt, layer)) return;

		Paint paint = new Paint();
		paint.setStyle(Paint.Style.STROKE);
		paint.setColor(attr.color);

		if(attr.thickness == 0) {
			paint.setStrokeWidth(0.3f);
		}
		else {
			paint.setStrokeWidth((float) attr.thickness);
		}

		bufCanvas.save();

		Path path = new Path();
		// The start point always takes the offset shift, and the following points take it while
		// abs_enable is true.
		path.moveTo((float)(pnt[0].x - GlobalDxfInfo.getDxf_lefttopx()), (float)(pnt[0].y - GlobalDxfInfo.getDxf_rightbottomy()));

		for(int i=1; i<cnt; i++) {
			if(abs_enable) path.lineTo((float)(pnt[i].x - GlobalDxfInfo.getDxf_lefttopx()), (float)(pnt[i].y - GlobalDxfInfo.getDxf_rightbottomy()));
			else path.lineTo((float)pnt[i].x, (float)pnt[i].y);
		}
		bufCanvas.drawPath(path, paint);
		bufCanvas.rotate((float) attr.rotate);

		bufCanvas.restore();
	}

	public void drawLine_l(Canvas bufCanvas, Vec3[] pnt, int cnt, DrawAttribute attr, String layer) {
		if(!drawCheckCurrent(104, bufCanvas, pnt, layer)) return;

		Paint paint = new Paint();
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth((float)attr.scale);
		paint.setColor(attr.color);

		if(attr.thickness == 0)
			paint.setStrokeWidth(0.3f);
		else
			paint.setStrokeWidth((float)attr.thickness);

		bufCanvas.save();

		float[] lineBuf = new float[(cnt)*4];
		for(int i=0; i<cnt-1; i++) {
			lineBuf[0 + i * 4] = (float)(pnt[i].x - GlobalDxfInfo.getDxf_lefttopx());
			lineBuf[1 + i * 4] = (float)((pnt[i].y) - GlobalDxfInfo.getDxf_rightbottomy());
			lineBuf[2 + i * 4] = (float)(pnt[i+1].x - GlobalDxfInfo.getDxf_lefttopx());
			lineBuf[3 + i * 4] = (float)((pnt[i+1].y) - GlobalDxfInfo.getDxf_rightbottomy());
		}
		bufCanvas.drawLines(lineBuf, paint);
		bufCanvas.rotate((float) attr.rotate);

		bufCanvas.restore();
	}

	public void drawPolyLine_old(Canvas bufCanvas, Vec3[] pnt, int cnt, DrawAttribute attr, String layer) {
		if(!drawCheckCurrent(105, bufCanvas, pnt, layer)) return;
		Paint paint = new Paint();
		if(attr.thickness == 0)
			paint.setStrokeWidth(0.3f);
		else
			paint.setStrokeWidth((float)attr.thickness);

		paint.setStyle(Paint.Style.STROKE);
		paint.setColor(attr.color);
		paint.setStrokeWidth( (float) attr.thickness);

		bufCanvas.save();

		int n = cnt-1;
		for(int i=cnt-1; i>=1; i--) {
			if(abs_enable) bufCanvas.drawLine((float)(pnt[i-1].x - GlobalDxfInfo.getDxf_lefttopx()), (float)(pnt[i-1].y - GlobalDxfInfo.getDxf_rightbottomy()), (float)(pnt[i].x - GlobalDxfInfo.getDxf_lefttopx()), (float)(pnt[i].y - GlobalDxfInfo.getDxf_rightbottomy()), paint);
			else bufCanvas.drawLine((float)(pnt[i-1].x), (float)(pnt[i-1].y), (float)(pnt[i].x), (float)(pnt[i].y), paint);
		}

		if((attr.closed & 1) != 0 || attr.closed == 32) {
			if(abs_enable) bufCanvas.drawLine((float)(pnt[0].x - GlobalDxfInfo.getDxf_lefttopx()), (float)(pnt[0].y - GlobalDxfInfo.getDxf_rightbottomy()), (float)(pnt[n].x - GlobalDxfInfo.getDxf_lefttopx()), (float)(pnt[n].y - GlobalDxfInfo.getDxf_rightbottomy()), paint);
			else bufCanvas.drawLine((float)(pnt[0].x), (float)(pnt[0].y), (float)(pnt[n].x), (float)(pnt[n].y), paint);
		}

		bufCanvas.restore();
	}



	//////////////////////////////////////////////
	//계산된 좌표와 그려야할 점의 갯수를 받아서 그림!!
	//closed는 폐합 변수. 처음과 끝을 채우기 위함. 다각형을 그릴 때는 필요한 변수.
	public void drawPolyLine(Canvas bufCanvas, Vec3[] pnt, int cnt, DrawAttribute attr, String layer) {
		// Layer filtering happens before any Paint or Path is built.
		if(!drawCheckCurrent(105, bufCanvas, pnt, layer)) return;
		Paint paint = new Paint();
		if(attr.thickness == 0)
			paint.setStrokeWidth(0.3f);
		else
			paint.setStrokeWidth((float)attr.thickness);

		paint.setStyle(Paint.Style.STROKE);
		paint.setColor(attr.color);

		bufCanvas.save();

		Path path = new Path();

		path.moveTo((float)(pnt[0].x - GlobalDxfInfo.getDxf_lefttopx()), (float)((pnt[0].y) - GlobalDxfInfo.getDxf_rightbottomy()));
		for(int i=1; i<cnt; i++) {

			if(abs_enable) path.lineTo((float)(pnt[i].x - GlobalDxfInfo.getDxf_lefttopx()), (float)(pnt[i].y - GlobalDxfInfo.getDxf_rightbottomy()));
			else path.lineTo((float)pnt[i].x, (float)pnt[i].y);
		}

		// Flag bit 1 or flag 32 closes the path. A path whose first and last points coincide is
		// also closed.
		if((attr.closed & 1) != 0 || attr.closed == 32)
			path.close();
		else{
			// Exact comparison of x and y only, so ends that differ by rounding leave the path
			// open. A single point (cnt 1) equals itself, and its path is closed.
			if(pnt[0].x == pnt[cnt-1].x && pnt[0].y == pnt[cnt-1].y) {
				path.close();
			}
		}

		bufCanvas.drawPath(path, paint);

		bufCanvas.restore();
	}

	public void drawPolyLine_l(Canvas bufCanvas, Vec3[] pnt, int cnt, DrawAttribute attr, String layer) {
		if(!drawCheckCurrent(105, bufCanvas, pnt, layer)) return;
		Paint paint = new Paint();
		if(attr.thickness == 0)
			paint.setStrokeWidth(0.3f);
		else
			paint.setStrokeWidth((float)attr.thickness);

		paint.setStyle(Paint.Style.STROKE);
		paint.setColor(attr.color);

		bufCanvas.save();

		float[] lineBuf;

		if((attr.closed & 1) != 0 || attr.closed == 32)
			lineBuf = new float[(cnt+1)*4];
		else
			lineBuf = new float[(cnt)*4];

		int n = cnt-1;
		int z = 0;
		for(int i=0; i<cnt-1; i++) {
			lineBuf[0 + i * 4] = (float)(pnt[i].x - GlobalDxfInfo.getDxf_lefttopx());
			lineBuf[1 + i * 4] = (float)((pnt[i].y) - GlobalDxfInfo.getDxf_rightbottomy());
			lineBuf[2 + i * 4] = (float)(pnt[i+1].x - GlobalDxfInfo.getDxf_lefttopx());
			lineBuf[3 + i * 4] = (float)((pnt[i+1].y) - GlobalDxfInfo.getDxf_rightbottomy());
		}

		if((attr.closed & 1) != 0 || attr.closed == 32) {
			z = cnt * 4;
			lineBuf[0 + z] = (float)(pnt[n].x - GlobalDxfInfo.getDxf_lefttopx());
			lineBuf[1 + z] = (float)((pnt[n].y) - GlobalDxfInfo.getDxf_rightbottomy());
			lineBuf[2 + z] = (float)(pnt[0].x - GlobalDxfInfo.getDxf_lefttopx());
			lineBuf[3 + z] = (float)((pnt[0].y) - GlobalDxfInfo.getDxf_rightbottomy());
		}

		bufCanvas.drawLines(lineBuf, paint);

		bufCanvas.restore();
	}

	/**
	 * Draws filled text at the first point in attr's colour, size and rotation, after the layer
	 * check.
	 */
	private void drawText(Canvas bufCanvas, String text, Vec3[] pnt, DrawAttribute attr, String layer_nm){
		if(!drawCheckCurrent(102, bufCanvas, pnt, layer_nm)) return;

		Paint paint = new Paint();
		paint.setTypeface(Typeface.SERIF);
		paint.setColor(attr.color);
		paint.setTextSize((float)attr.size);
		paint.setStyle(Paint.Style.FILL);

		bufCanvas.save();

		// scale(1,-1) mirrors the y axis, so the y below is negated to keep the text on its point.
		// The rotation is negated and pivoted on that point because the mirror reverses turning
		// direction. A shifted point (10, 20) is drawn at (10, -20), which the mirror maps back to
		// (10, 20).
		bufCanvas.scale(1, -1);
		bufCanvas.rotate((float)-attr.rotate, (float)((pnt[0].x - GlobalDxfInfo.getDxf_lefttopx())), (float)((pnt[0].y) - GlobalDxfInfo.getDxf_rightbottomy()) * -1);

		if(abs_enable) {
			bufCanvas.drawText(text, (float)(pnt[0].x - GlobalDxfInfo.getDxf_lefttopx()), (float)(pnt[0].y - GlobalDxfInfo.getDxf_rightbottomy()) * -1, paint);
			if (debug) {
				try {
					Log.d("DXFTOUCH", "TEXT (스트링) 1: " + new String(text.getBytes(), "UTF-8"));
					Log.d("DXFTOUCH", "TEXT (스트링) 2: " + new String(text.getBytes(), "KSC5601"));
					Log.d("DXFTOUCH", "TEXT (스트링) 3: " + new String(text.getBytes(), "EUC-KR"));
					Log.d("DXFTOUCH", "TEXT (스트링) 4: " + text);
					Log.d("DXFTOUCH", "TEXT (스트링) 5: " + text.toString());
					Log.d("DXFTOUCH", "TEXT (스트링) 6: " + new String(text.getBytes("CP949"), "UTF-8"));
					Log.d("DXFTOUCH", "TEXT (스트링) 7: " + new String(text.getBytes("CP949"), "EUC-KR"));
					Log.d("DXFTOUCH", "TEXT (스트링) 8: " + new String(text.getBytes("CP949"), "KSC5601"));
					Log.d("DXFTOUCH", "TEXT (스트링) 9: " + new String(text.getBytes("EUC-KR"), "UTF-8"));
					Log.d("DXFTOUCH", "TEXT (스트링) 10: " + new String(text.getBytes("EUC-KR"), "KSC5601"));
					Log.d("DXFTOUCH", "TEXT (스트링) 11: " + new String(text.getBytes("KSC5601"), "EUC-KR"));
					Log.d("DXFTOUCH", "TEXT (스트링) 12: " + new String(text.getBytes("KSC5601"), "CP949"));
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		else {
			bufCanvas.drawText(text, (float) (pnt[0].x), (float) (pnt[0].y * -1), paint);
		}

		bufCanvas.restore();
	}

	/**
	 * Uses the same placement, mirror and rotation as drawText. STROKE style draws the glyphs as
	 * outlines where drawText fills them.
	 */
	private void drawMText(Canvas bufCanvas, String text, Vec3[] pnt, DrawAttribute attr, String layer_nm){
		if(!drawCheckCurrent(103, bufCanvas, pnt, layer_nm)) return;

		Paint paint = new Paint();
		paint.setTypeface(Typeface.SERIF);
		paint.setColor(attr.color);
		paint.setTextSize((float)attr.size);
		paint.setStyle(Paint.Style.STROKE);

		bufCanvas.save();

		bufCanvas.scale(1, -1);
		bufCanvas.rotate((float)-attr.rotate, (float)((pnt[0].x - GlobalDxfInfo.getDxf_lefttopx())), (float)((pnt[0].y) - GlobalDxfInfo.getDxf_rightbottomy()) * -1);

		if(abs_enable) {
			bufCanvas.drawText(text, (float)(pnt[0].x - GlobalDxfInfo.getDxf_lefttopx()), (float)((pnt[0].y) - GlobalDxfInfo.getDxf_rightbottomy()) * -1, paint);
		}
		else {
			bufCanvas.drawText(text, (float) (pnt[0].x), (float) (pnt[0].y * -1), paint);
		}

		bufCanvas.restore();
	}

	//DXF POINT FUNC
	public void drawPoint(Canvas bufCanvas, Vec3[] pnt, int cnt, DrawAttribute attr, String layer) {
		if(!drawCheckCurrent(101, bufCanvas, pnt, layer)) return;
		Paint paint = new Paint();

		paint.setColor(Color.rgb(255, 0, 255));
		paint.setStrokeWidth(0.3f);
		paint.setStyle(Paint.Style.STROKE);

		bufCanvas.save();
		for(int i=cnt-1; i>=0; i--) {
			if(abs_enable) bufCanvas.drawPoint((float)(pnt[i].x - GlobalDxfInfo.getDxf_lefttopx()), (float)(pnt[i].y - GlobalDxfInfo.getDxf_rightbottomy()), paint);
			else bufCanvas.drawPoint((float)(pnt[i].x), (float)(pnt[i].y), paint);
		}

		bufCanvas.restore();
	}

	//ACI 색상 번호를 화면 색으로 변환한다.
	private int getColor(int aci_val) {
		int Color_RGB = Color.WHITE;
		switch(aci_val) {
			case 0:// BLACK색 대체.
				break;
			case 1://Red 색상
			case 10://Red 색상
				Color_RGB = Color.RED;
				break;
			case 2://Yellow
				Color_RGB = Color.YELLOW;
				break;
			case 3://GREEN
				Color_RGB = Color.GREEN;
				break;
			case 4://CYAN
				Color_RGB = Color.rgb(0, 255, 255);
				break;
			case 5://BLUE
				Color_RGB = Color.BLUE;
				break;
			case 6://MAGENTA
				Color_RGB = Color.rgb(255, 0, 255);
				break;
			case 30:
				Color_RGB = Color.rgb(255, 127, 0);
				break;

			case 7:
				Color_RGB = Color.WHITE;
				break;
			case 8://Dark grey
				Color_RGB = Color.DKGRAY;
				break;

			case 9://grey
				Color_RGB = Color.GRAY;
				break;
			case 11://light red
				Color_RGB =  Color.rgb(255, 170, 170);
				break;
			case 255:
				Color_RGB = Color.rgb(0, 0, 0);
				// default 로 이어진다.
			default : Color_RGB = DxfColorSet.getClosestDXFColor(aci_val);
				break;

		}
		return Color_RGB;
	}

	/**
	 * Returns false when layer is a non-empty name found in GlobalDxfInfo.desel_layerlist, and
	 * every draw method then skips its entity. A null or empty layer name is never filtered, and
	 * in every other case the result is true.
	 */
	public boolean drawCheckCurrent(int draw_type, Canvas bit_canvas, Vec3[] pnt, String layer) {
		boolean result = true;
		int n = pnt.length;

		if(GlobalDxfInfo.desel_layerlist != null && layer != null && !layer.equals("")) {
			if(GlobalDxfInfo.desel_layerlist.contains(layer)) return false;
		}
		if(reletive_enable)	{
			for (int i = (n - 1); i >= 1; i--) {
				double pos_x = (pnt[i].x - GlobalDxfInfo.getDxf_lefttopx()) + GlobalDxfInfo.getDxf_xpos();
				double pos_y = (pnt[i].y - GlobalDxfInfo.getDxf_rightbottomy()) + GlobalDxfInfo.getDxf_ypos();
				double min_y = 0;
				double min_x = GlobalDxfInfo.getDxf_xpos() < 0 ? Math.abs(GlobalDxfInfo.getDxf_xpos()) : 0;
				double max_x;
				if (GlobalDxfInfo.getDxf_xpos() > 0) {
					max_x = GlobalDxfInfo.getDxfWidth() + Math.abs(GlobalDxfInfo.getDxf_xpos()) < GlobalRestore.rDisplay_width ?
							GlobalDxfInfo.getDxfWidth() : GlobalRestore.rDisplay_height - 0.0;
					min_x = 0;
				}
				else {
					max_x = 0;
				}
				double max_y;
				double gap_y;
				if (GlobalDxfInfo.getDxf_ypos() < 0) {
					if (GlobalDxfInfo.getDxfHeight() - Math.abs(GlobalDxfInfo.getDxf_ypos()) < GlobalRestore.rDisplay_height) {
						max_y = GlobalDxfInfo.getDxfHeight() - Math.abs(GlobalDxfInfo.getDxf_ypos());
						gap_y = 0;
					}
					else {
						gap_y = GlobalDxfInfo.getDxfHeight() - GlobalRestore.rDisplay_height;
						max_y = GlobalDxfInfo.getDxfHeight() - Math.abs(GlobalDxfInfo.getDxf_ypos());
					}
				}
				else {
					gap_y = 0;
					max_y = 0;
				}
				if (GlobalDxfInfo.getDxf_ypos() > 0) {
					max_y = GlobalDxfInfo.getDxfHeight() - Math.abs(GlobalDxfInfo.getDxf_ypos()) < GlobalRestore.rDisplay_height ?
							GlobalDxfInfo.getDxfHeight() : GlobalRestore.rDisplay_height;
				}
				else {
					min_y = gap_y;
				}
				if (min_x <= pos_x && pos_x < max_x && min_y <= pos_y && pos_y < max_y) {
				}
			}
		}


		return  result;
	}

    /**
     * Shrinks a bitmap so its longer side is at most threshold, keeping the aspect ratio: 2000 by
     * 1000 with threshold 1000 gives 1000 by 500, and a square gets threshold on both sides. If
     * the longer side already fits, the same object is returned unchanged. The boolean is passed
     * on to getResizedBitmap as its keep-original flag.
     */
    public Bitmap getScaledDownBitmap(Bitmap bitmap, int threshold, boolean isNecessaryRecycled){
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int newWidth = width;
        int newHeight = height;

        //Resize
        if(width > height && width > threshold){//가로형 이미지
            newWidth = threshold;
            newHeight = (int)(height * (float)newWidth/width);
        }

        if(width > height && width <= threshold){//가로형 이미지
            //압축 불필요
            return bitmap;
        }

        if(width < height && height > threshold){//세로형 이미지
            newHeight = threshold;
            newWidth = (int)(width * (float)newHeight/height);
        }

        if(width < height && height <= threshold){//세로형 이미지
            //압축 불필요
            return bitmap;
        }

        if(width == height && width > threshold){//정사각형 이미지
            newWidth = threshold;
            newHeight = newWidth;
        }

        if(width == height && width <= threshold){//정사각형 이미지
            //압축 불필요
            return bitmap;
        }

        Bitmap resizedBitmap = this.getResizedBitmap(bitmap, newWidth, newHeight, isNecessaryRecycled);

        return resizedBitmap;
    }//end method
	
	/**
	 * Scales bm to newWidth by newHeight with a Matrix and Bitmap.createBitmap; for example, 2000
	 * to 1000 gives a factor of 0.5. When isNecessaryToKeepOrig is false, the source is recycled
	 * after the copy, and callers must stop using it.
	 */
	private Bitmap getResizedBitmap(Bitmap bm, int newWidth, int newHeight, boolean isNecessaryToKeepOrig){
        int width = bm.getWidth();
        int height = bm.getHeight();
        float scaleWidth = ((float) newWidth) / width;
        float scaleHeight = ((float) newHeight) / height;

        // create a matrix for the manipulation
        Matrix matrix = new Matrix();
        // resize the bit map
        matrix.postScale(scaleWidth, scaleHeight);
        // recreate the new Bitmap
        Bitmap resizedBitmap = null;
        try{
            resizedBitmap = Bitmap.createBitmap(bm, 0, 0, width, height, matrix, false);
        }catch(Exception e){
            e.printStackTrace();
            if(bm.isRecycled() == false)
                bm.recycle();

            resizedBitmap = bm;
        }

        if(isNecessaryToKeepOrig == false){
            bm.recycle();
        }
        return resizedBitmap;
    }//end method
	
    /**
     * Returns a new RGB_565 bitmap of the requested size with src stretched to fill it, for
     * example 1000 by 800 into 1500 by 1200 with sx and sy of 1.5. src is left as it is, and
     * recycling it is up to the caller.
     */
    public Bitmap getScaledBitmap(Bitmap src, int width, int height) {
        Bitmap result = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
        float sx = (float) width / src.getWidth();
        float sy = (float) height / src.getHeight();
        Matrix matrix = new Matrix();
        matrix.setScale(sx, sy, 0, 0 );
        Canvas canvas = new Canvas(result);
        canvas.setMatrix(matrix);
        canvas.drawBitmap(src, 0, 0, new Paint());

        return result;
    }

    //시스템의 메모리 정보를 기반으로 축소 비율 결정
	private double getCalcMaxZoomRate(double cal_scale_rate)	{

		double max_mem 							= GlobalDxfInfo.getMax_mem();
		double usable_mem 						= max_mem - Double.valueOf(30.0 * 1024.0 * 1024.0);

		if(max_mem > GlobalDxfInfo.getDxfWidth() * cal_scale_rate * (GlobalDxfInfo.getDxfHeight() * cal_scale_rate) * 2.0)		//현재 scale rate 값으로 도면의 메모리 점유율을 계산
			return cal_scale_rate;
		else{

			// Example: a 4000 by 3000 drawing at 2 needs 96,000,000 bytes. With max_mem
			// 52,428,800, the usable 20,971,520 over 24,000,000 gives a root of about 0.93, which
			// is raised to 1.
			double calc_rate = Math.sqrt(usable_mem / (GlobalDxfInfo.getDxfWidth() * GlobalDxfInfo.getDxfHeight() * 2.0));
			if(!(calc_rate >= zoom_min_rate)) calc_rate = zoom_min_rate;

			Log.d("DXFTOUCH", "      ########  Make Bitmap 결정 비율은 : " + calc_rate + " / 원래스캐일: " + cal_scale_rate * divide_rate);

			return (int) calc_rate;
		}
	}

	//해당 메소드는 단말의 MEM 정보를 가져오는 부분
	public void getDeviceMemoryLimit() {

        Context con			= mainView.mMainContext;
        Context activity 	= mainView.mMainContext;
		final ActivityManager activityManager =(ActivityManager)con.getSystemService(Context.ACTIVITY_SERVICE);
		final ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
		activityManager.getMemoryInfo(memoryInfo);

		Log.i("TOUCHDXF", " memoryInfo.availMem " + memoryInfo.availMem + "\n");
		Log.i("TOUCHDXF", " memoryInfo.lowMemory " + memoryInfo.lowMemory + "\n");
		Log.i("TOUCHDXF", " memoryInfo.threshold " + memoryInfo.threshold + "\n");

		GlobalDxfInfo.setMax_mem(memoryInfo.threshold);
	}

}
