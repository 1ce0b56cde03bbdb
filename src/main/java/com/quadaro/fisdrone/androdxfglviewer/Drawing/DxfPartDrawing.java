/*
 * Loads one DXF file from external storage, turns its model-space entities into OpenGL objects,
 * and draws them on each frame. The constructor fixes the order: dxfFileLoad blocks until the
 * importer returns retDxf, correctScreenRate derives text scales from the drawing width, and
 * runThread runs dxfObjCreate. That call walks the entities through drawSubDxfEntity, which
 * transforms points by the accumulated insert matrix, folds stray x values, picks colour and
 * width, and passes the result to drawPolyLine, drawLine, drawPoint or drawText. Those methods
 * shift points by retDxf's totalDist offsets and append objects to retDxf's lists or to mText,
 * which draw then renders. retDxf is the shared state behind all of this.
 */
package com.quadaro.fisdrone.androdxfglviewer.Drawing;

import androdxf.quadaro.com.androdcdxf.DXFLayer;

import android.content.Context;
import android.graphics.Color;
import android.util.Log;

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
import com.quadaro.fisdrone.androdxfglviewer.AsyncJob.AsyncDrawing;
import com.quadaro.fisdrone.androdxfglviewer.AsyncJob.AsyncImporter;
import com.quadaro.fisdrone.androdxfglviewer.DXFFileDrawing;
import com.quadaro.fisdrone.androdxfglviewer.DxfLoader.DigitalGraphic;
import com.quadaro.fisdrone.androdxfglviewer.DxfLoader.DrawAttribute;
import com.quadaro.fisdrone.androdxfglviewer.DxfLoader.Vec3;
import com.quadaro.fisdrone.androdxfglviewer.Environment;
import com.quadaro.fisdrone.androdxfglviewer.GLObject.Circle;
import com.quadaro.fisdrone.androdxfglviewer.GLObject.Line;
import com.quadaro.fisdrone.androdxfglviewer.GLObject.Point2;
import com.quadaro.fisdrone.androdxfglviewer.GLObject.PolyLine;
import com.quadaro.fisdrone.androdxfglviewer.GLObject.TextMod;
import com.quadaro.fisdrone.view.main.MainActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Vector;

public class DxfPartDrawing {

	// ############# Changeable Variables
	private boolean debug = false;
	private AsyncDrawing aDrawer=null;
	 
	
	private Context context;
	private float[] mMvpMatrix;
	private float[]	mScratch;
	private float	mScale	= 0.0f;

	private int width,height;
	
	/**
	 * Holds the loaded drawing, its x/y bounds, the totalDistX/Y offsets and the lists of GL
	 * objects the draw methods fill. It stays null after a failed load, and dxfObjCreate,
	 * drawObjDxf and correctScreenRate return early in that case.
	 */
	public DXFFileDrawing retDxf=null;
	
	// ********************************************************************************@@ define variables
	private final float X_POSITION = 0.5f;
	private final float Y_POSITION = 0.5f;
	
	// ********************************************************************************@@ dxf variables
	private Line mVertLine;
	/**
	 * The single text renderer. Every TEXT and MTEXT entity is handed to it through drawText, and
	 * drawObjDxf draws all of its text in one Draw call.
	 */
	private TextMod mText = null;
	
	/**
	 * Running count of unsupported entities, logged and incremented in the last branch of
	 * drawSubDxfEntity.
	 */
	private int counti=0;
	
	/**
	 * Gate for setBoundaryAxis: the bounds are widened only while this is true, and it starts
	 * false.
	 */
	private boolean mOutBoundary = false;
	//**********************************************************************************
	//******************** Constructor
	//**********************************************************************************
	/****************************************************
	 * Constructor
	 ***************************************************/
	public DxfPartDrawing(Context c) {
		
		this.width = 100;
		this.height = 100;

		context = c;
		
		// dxfFileLoad waits for the importer's result, so retDxf, and with it the drawing width,
		// is already set when correctScreenRate runs next.
		AsyncImporter ai = dxfFileLoad("test.dxf");
		correctScreenRate();
		// Iterates the importer's own retDxf field, not this class's retDxf.
		this.createLayerObject(ai);
		// Entities are converted last, after the text rates are already in Environment.
		runThread();
		
	}

	//**********************************************************************************
	//******************** Public Function
	//**********************************************************************************
	public void SurfaceChanged(int width, int height) {

		changeObjDxf(width, height);
		
	}

	/**
	 * Called once per frame. In drawObjDxf, scale decides whether text is drawn. The elapsed time
	 * is printed to stdout on every call.
	 */
	public void draw(float scale, float[] m, float[] mvpMatrix) {
		long startTime,endTime;
		startTime = System.currentTimeMillis();
		
		drawObjDxf(scale, mvpMatrix);
		
		endTime = System.currentTimeMillis();
		System.out.println("##################################################################################################################");	
		System.out.println("## TOTAL DXF DRAWING TIME : "+(endTime-startTime)+"                                                      ##");
		System.out.println("##################################################################################################################");
	}
	
	private void correctScreenRate() {
		
		if(retDxf==null) return;

		// The ratio is the drawing width divided by the fixed 217.95, so a width of 2179.5 gives a
		// ratio of 10.
		float ratioDxfScreen = (float)(retDxf.getDxfWidth()/(217.95));
		
		// text rate
		float calce = 1.f;
		// Three ranges are used. Above 15, calce is 1/ratio^1.4. Above 8 up to 15, it is 2/ratio.
		// Otherwise it is 1. Example: ratio 10 gives calce 0.2 and TextRate 0.2*10*0.015 = 0.03;
		// ratio 20 gives calce of about 0.0151 and TextRate of about 0.0045; ratio 4 gives
		// TextRate 0.06.
		if(ratioDxfScreen>15f){
			calce = (float)(1/Math.pow(ratioDxfScreen, 1.4));
		} else if ( 8f < ratioDxfScreen && ratioDxfScreen <= 15f ) {
			calce = (float)(1/(0.5*ratioDxfScreen));
		}
		Environment.TextRate = ((float)(calce*ratioDxfScreen*0.015));
		
		// text draw
		Environment.drawTextRate = ((float)(0.000368*ratioDxfScreen));
		
	}
	
	//**********************************************************************************
	//******************** Private Function
	//**********************************************************************************

	/*****************************************************
	 * Other Dxf
	 ****************************************************/
	private void runThread() {
		((MainActivity)context).runOnUiThread(new Thread(new Runnable() {
			// runOnUiThread calls this Runnable's run directly and never starts the wrapping
			// Thread. Modeling therefore happens on the UI thread, at once if runThread is called
			// there and otherwise posted to its queue. context must be a MainActivity, or the cast
			// throws ClassCastException.
			@Override
			public void run() {
				long startTime,endTime;
				startTime = System.currentTimeMillis();
				dxfObjCreate();
				endTime = System.currentTimeMillis();
				System.out.println("##################################################################################################################");	
				System.out.println("## TOTAL DXF MODELING TIME : "+(endTime-startTime)+"                                                      ##");
				System.out.println("##################################################################################################################");
			}
		}));
	}

		
	
	
	/*****************************************************
	 * Other Dxf
	 ****************************************************/
	private AsyncImporter dxfFileLoad(String dxffile){
		Vector<String> filetolist = new 	Vector<String>();
		// The file is looked up as <external storage>/AndroDxfGLView/cad/<dxffile>, passed as the
		// only element of the list.
		filetolist.add(android.os.Environment.getExternalStorageDirectory().getAbsolutePath()+File.separator+"AndroDxfGLView"+File.separator+"cad"+File.separator+dxffile);
		
		AsyncImporter ai = new AsyncImporter(context);
		try {
			// get() waits for the importer's result. On any exception the trace is printed and
			// retDxf keeps its previous value, which is null during construction.
			retDxf = ai.execute(filetolist).get();
		} catch(Exception e){
			e.printStackTrace();
			
		}
		
		// The text renderer is created whether or not the load succeeded.
		mText = new TextMod(context);
		
		return ai;
	}

	//**********************************************************************************
	//******************** Dxf Function
	//**********************************************************************************
	/*********************************************************
	 * DXF OBJECT CREATE
	 *******************************************************/
	private void dxfObjCreate() {
		
			// This needs a non-null retDxf, so it returns early when the load failed, like
			// drawObjDxf and correctScreenRate.
			if(retDxf==null) return;
			drawDxfFile(retDxf.mDxfDrawing);
		
	}

	/*****************************************************
	 * Draw Dxf
	 ****************************************************/
	private void drawObjDxf(float scale, float[] rmProjectionMatrix) {
		if(retDxf==null) return;
		
		int v1 = retDxf.polylines.size();
		int v2 = retDxf.lines.size();
		int v3 = retDxf.texts.size();
		int v4 = retDxf.points.size();
		
		int vet[] = {v1, v2, v3, v4};
		
		// Sorting the four sizes puts the largest at vet[3]. texts is counted in that maximum, but
		// its objects are not drawn in the loop, since text goes through mText.
		Arrays.sort(vet);
		
		int vtmp = vet[3];
		
		// Objects are drawn interleaved by index: polyline i, then line i, then point i. A shorter
		// list stops contributing past its end. Example: sizes 3 polylines, 5 lines and 0 points
		// run indices 0-4, with polylines drawn for 0-2 and lines for 0-4.
		for(int i=0; i<vtmp; i++){
			
			if( i<retDxf.polylines.size() ){
				retDxf.polylines.get(i).draw(rmProjectionMatrix);
			}
			
			if( i<retDxf.lines.size() ){
				retDxf.lines.get(i).draw(rmProjectionMatrix);
			}
			
			if( i<retDxf.points.size() ){
				retDxf.points.get(i).draw(rmProjectionMatrix);
			}
			
		}
		
		// Text is drawn only while the view scale is below drawTextRate. With ratio 10 that
		// threshold is 0.00368, so larger scales skip text entirely.
		if(scale < Environment.drawTextRate) {
			long startTime,endTime;
			startTime = System.currentTimeMillis();
			mText.Draw(rmProjectionMatrix);
			endTime = System.currentTimeMillis();
			System.out.println("##################################################################################################################");	
			System.out.println("## TOTAL DXF TEXT DRAWING TIME : "+(endTime-startTime)+"                                                      ##");
			System.out.println("##################################################################################################################");
		}
		
		
		
		// The touch marker set by currentTouch is drawn after everything else.
		if(retDxf.curPoint != null) {
			retDxf.curPoint.draw(rmProjectionMatrix);
		}
		
	}


	private void createLayerObject(AsyncImporter ai) {
		for(int i=0; i<ai.retDxf.layer.size();i++) {
			DXFLayer mDxfLayer = new DXFLayer("");
			
		}
	}
	
	/**
	 * Walks the model-space entities by index from 0. The walk stops at the first result of
	 * nextEntity that is not a DCxxfEntHeader, and null also ends it because instanceof is false
	 * for null.
	 */
	private void drawDxfFile(DCxxf curdxf) {
		int i = 0;
		DCxxfEnt entity = (DCxxfEnt) curdxf.secEntities.insMSpace.block
				.nextEntity(i);
	
		
		while (entity instanceof DCxxfEntHeader) {
			
			DCxxfEntHeader headEnt = (DCxxfEntHeader) entity;

			drawDxfEntity(headEnt);

			i++;
			entity = (DCxxfEnt) curdxf.secEntities.insMSpace.block.nextEntity(i);
		}
		
	
	}

	/*****************************************************
	 * Draw Dxf Entities
	 ****************************************************/

	private void drawDxfEntity(DCxxfEntHeader ent) {
		// Top-level entities start from a freshly built matrix. Only the INSERT branch builds a
		// different one.
		drawSubDxfEntity(ent, new DCxxfGfxMatrix());
	}

	/**
	 * Converts one entity under transform m. Most branches map their points through m, call
	 * setBoundaryAxis, fill a fresh DrawAttribute with colour and width, fold out-of-range x
	 * values, and then call exactly one draw method. DIMENSION and INSERT recurse into their
	 * blocks instead, and TRACE draws nothing.
	 */
	private void drawSubDxfEntity(DCxxfEntHeader ent, DCxxfGfxMatrix m) {
		DrawAttribute da = new DrawAttribute();

		DCxxfTblLayer		ldata	= ent.hdr_layer;
		// This value is read before the reset below. An entity that finds a negative layer colour
		// still passes that negative value to getColor, and only later entities on the layer see
		// 1.
		int					lay_col	= ldata.aci;
		
		// a negative layer colour is reset on the layer itself
		if(lay_col<0) ldata.aci = 1;

		double lineScale = ent.hdr_ltypescale;

		if (ent.hdr_ltype != null) {
			if (ent.hdr_ltype.namelist != null) {
				ent.hdr_ltype.namelist.capacity();
			}
		}
		 
		// A 3DFACE becomes a closed four-corner outline. Its colour comes from the layer when the
		// layer's toString is "bylayer" in any letter case, and from the entity's own hdr_aci
		// otherwise.
		if (ent instanceof DCxxfEnt3Dface) {

			DCxxfEnt3Dface v3dfaceEnt = (DCxxfEnt3Dface) ent;
			
			DCxxfGfxPointW	pnt1 = m.mtxTransformPoint(new DCxxfGfxPointW(v3dfaceEnt.pnt1));
			DCxxfGfxPointW	pnt2 = m.mtxTransformPoint(new DCxxfGfxPointW(v3dfaceEnt.pnt2));
			DCxxfGfxPointW	pnt3 = m.mtxTransformPoint(new DCxxfGfxPointW(v3dfaceEnt.pnt3));
			DCxxfGfxPointW	pnt4 = m.mtxTransformPoint(new DCxxfGfxPointW(v3dfaceEnt.pnt4));
			setBoundaryAxis(pnt1);
			setBoundaryAxis(pnt2);
			setBoundaryAxis(pnt3);
			setBoundaryAxis(pnt4);
			
			Vec3 vec[] = new Vec3[] {  new Vec3(pnt1.x, pnt1.y, pnt1.z), new Vec3(pnt2.x, pnt2.y, pnt2.z), new Vec3(pnt3.x, pnt3.y, pnt3.z), new Vec3(pnt4.x, pnt4.y, pnt4.z)};

			String linestyle3dface = 	v3dfaceEnt.hdr_layer.toString();

			if (linestyle3dface.toLowerCase().equals("bylayer")) {
				da.color = DigitalGraphic.getColor(lay_col);

			} else {
				da.color = DigitalGraphic.getColor(v3dfaceEnt.hdr_aci);
			}

			da.thickness = ent.hdr_ltypescale;

			// Fold rule used by most branches. An x inside [lefttopx, rightbottomx] is kept.
			// Otherwise the code keeps whichever of x and -x lies closer to totalDistX, and a tie
			// negates. Example: bounds 0..200, totalDistX 100 and x = -90 give |90-100| = 10
			// against |-90-100| = 190, so x becomes 90.
			for(int j=0;j<4;j++) {
				if((retDxf.getDxf_lefttopx()<=vec[j].x)&&(vec[j].x<=retDxf.getDxf_rightbottomx())) {
					continue;
				} else {
					if((Math.abs((vec[j].x*-1)-retDxf.getTotalDistX()))>(Math.abs(vec[j].x-retDxf.getTotalDistX()))) {
						vec[j].x = vec[j].x;
					} else {
						vec[j].x = (vec[j].x*-1);
					}
				}
			}
			
			// Setting closed to 1 sets flag bit 1, so drawPolyLine closes the outline whatever the
			// end points are.
			da.closed = 1;
			da.paint = 1;

			drawPolyLine(vec, 4, da, ent.hdr_layer.getName());
			
			if(debug) 
				System.out.println(" ==> 3DFACE : " + v3dfaceEnt.pnt1);
			
		} else if (ent instanceof DCxxfEntArc) {
			DCxxfEntArc arcEnt = (DCxxfEntArc) ent;

			if (debug) {
				System.out.printf("Found an Arc: c=%.2f,%.2f,%.2f r=%.2f "
						+ "start=%.2f end=%.2f\n", arcEnt.center.x,
						arcEnt.center.y, arcEnt.center.z, arcEnt.radius,
						arcEnt.entbegang, arcEnt.entendang);
			}

			int sinn = 0;

			double n = arcEnt.xtruDir.z;

			if (n > 0)
				sinn = 1;
			else if (n == 0)
				sinn = 0;
			else
				sinn = -1;

				// The arc is sampled into points by createArc from the centre, the radius and the
				// start and end angles, with m applied there rather than here.
				Vec3 vec[] = DigitalGraphic.createArc(m, arcEnt.center, arcEnt.radius, arcEnt.entbegang, arcEnt.entendang);

			

			// A thickness above 30 is replaced by 2. Anything up to 30, including 0, is passed on
			// unchanged.
			if (arcEnt.thickness > 30) {
				da.thickness = 2;
			} else {
				da.thickness = arcEnt.thickness;
			}

			// Colour rule for ARC, CIRCLE, LINE and both polyline kinds: the layer colour is used
			// when the linetype name is exactly "BYLAYER" or the layer name is exactly "ByLayer"
			// or "bylayer". Any other spelling falls back to hdr_aci.
			if (arcEnt.hdr_ltype.getName().equals("BYLAYER")
					|| arcEnt.hdr_layer.getName().equals("ByLayer")
					|| arcEnt.hdr_layer.getName().equals("bylayer")) {
				da.color = DigitalGraphic.getColor(lay_col);
			} else {
				da.color = DigitalGraphic.getColor(arcEnt.hdr_aci);
			}

			for(int j=0;j<vec.length;j++) {
				if((retDxf.getDxf_lefttopx()<=vec[j].x)&&(vec[j].x<=retDxf.getDxf_rightbottomx())) {
					continue;
				} else {
					if((Math.abs((vec[j].x*-1)-retDxf.getTotalDistX()))>(Math.abs(vec[j].x-retDxf.getTotalDistX()))) {
						vec[j].x = vec[j].x;
					} else {
						vec[j].x = (vec[j].x*-1);
					}
				}
			}

			// This branch does not set da.closed. drawPolyLine still closes the outline when the
			// first and last sampled points match in x and y.
			drawLine(vec, vec.length, da, ent.hdr_layer.getName());

			if(debug) 
				System.out.println(" ==> ARC : " + vec.length);
	
		} else if (ent instanceof DCxxfEntCircle) {
			DCxxfEntCircle circleEnt = (DCxxfEntCircle) ent;

			int sinn = 0;

			double n = circleEnt.xtruDir.z;

			if (n > 0)
				sinn = 1;
			else if (n == 0)
				sinn = 0;
			else
				sinn = -1;

			// A circle is sampled as a 0 to 360 arc and then forced closed, unlike the ARC branch.
			Vec3 vec[] = DigitalGraphic.createArc(m, circleEnt.center, circleEnt.radius, 0, 360);

			if (circleEnt.thickness > 30) {
				da.thickness = 2;
			} else {
				da.thickness = circleEnt.thickness;
			}

			if (circleEnt.hdr_ltype.getName().equals("BYLAYER")
					|| circleEnt.hdr_layer.getName().equals("ByLayer")
					|| circleEnt.hdr_layer.getName().equals("bylayer")) {
				da.color = DigitalGraphic.getColor(lay_col);
			} else {
				da.color = DigitalGraphic.getColor(circleEnt.hdr_aci);
			}

			for(int j=0;j<vec.length;j++) {
				if((retDxf.getDxf_lefttopx()<=vec[j].x)&&(vec[j].x<=retDxf.getDxf_rightbottomx())) {
					continue;
				} else {
					if((Math.abs((vec[j].x*-1)-retDxf.getTotalDistX()))>(Math.abs(vec[j].x-retDxf.getTotalDistX()))) {
						vec[j].x = vec[j].x;
					} else {
						vec[j].x = (vec[j].x*-1);
					}
				}
			}
			
			da.closed = 1;
			da.paint = 1;

			drawPolyLine(vec, vec.length, da, ent.hdr_layer.getName());
			if(debug) 
				System.out.println(" ==> CIRCLE : " + vec.length);
		} else if (ent instanceof DCxxfEntLine) {
			DCxxfEntLine lineEnt = (DCxxfEntLine) ent;

			int sinn = 0;

			double n = lineEnt.xtruDir.z;

			if(n > 0)	sinn = 1;
			else if(n == 0)	sinn = 0;
			else	sinn = -1;

			// A LINE has two points, the transformed start and end.
			Vec3[] vec = new Vec3[2];
	
			DCxxfGfxPointW	begpnt = m.mtxTransformPoint(new DCxxfGfxPointW(lineEnt.begpnt));
			setBoundaryAxis(begpnt);
			Vec3 begpnt2 = new Vec3(begpnt.x, begpnt.y, begpnt.z);
			vec[0] = begpnt2;
			
			DCxxfGfxPointW	endpnt = m.mtxTransformPoint(new DCxxfGfxPointW(lineEnt.endpnt));
			setBoundaryAxis(endpnt);
			Vec3 endpnt2 = new Vec3(endpnt.x, endpnt.y, endpnt.z);
			vec[1] = endpnt2;


			if(lineEnt.thickness > 30) {
				da.thickness = 2;
			}else{
				da.thickness = lineEnt.thickness;
			}

			if (lineEnt.hdr_ltype.getName().equals("BYLAYER")
					|| lineEnt.hdr_layer.getName().equals("ByLayer")
					|| lineEnt.hdr_layer.getName().equals("bylayer")) {
				da.color = DigitalGraphic.getColor(lay_col);
			} else {
				da.color = DigitalGraphic.getColor(lineEnt.hdr_aci);
			}

			// Only the LINE branch copies the linetype scale into da.scale.
			da.scale = lineEnt.hdr_ltypescale;
			
			for(int j=0;j<vec.length;j++) {
				if((retDxf.getDxf_lefttopx()<=vec[j].x)&&(vec[j].x<=retDxf.getDxf_rightbottomx())) {
					continue;
				} else {
					if((Math.abs((vec[j].x*-1)-retDxf.getTotalDistX()))>(Math.abs(vec[j].x-retDxf.getTotalDistX()))) {
						vec[j].x = vec[j].x;
					} else {
						vec[j].x = (vec[j].x*-1);
					}
				}
			}
			
			// drawLine passes these two points on to drawPolyLine, so a LINE ends up as a
			// two-vertex PolyLine.
			drawLine(vec, vec.length, da, ent.hdr_layer.getName());
			
			if(debug)  
				System.out.println(" ==> LINE : " + vec.length);
			
		} else if (ent instanceof DCxxfEntLwpolyline) {
			// An LWPOLYLINE carries its data in an inner DCxxfEntPolyline, and every field below
			// is read from that inner object.
			DCxxfEntLwpolyline lwpoly = (DCxxfEntLwpolyline) ent;

			DCxxfEntPolyline polyEnt = lwpoly.pline;
			int j = 0;
			
			double n = polyEnt.xtruDir.z;
			
			int sinn = 0;
			
			if(n > 0)	sinn = 1;
			else if(n == 0)	sinn = 0;
			else	sinn = -1;

			int flags = polyEnt.flags;

			// A zero thickness becomes width 1, and the 30 → 2 cap applies above that.
			if (polyEnt.thickness == 0.00) {
				da.thickness = 1;
			} else {
				if (polyEnt.thickness > 30) {
					da.thickness = 2;
				} else {
					da.thickness = polyEnt.thickness;
				}
			}

			// The raw flags become da.closed, so flag bit 1 or 32 closes the outline in
			// drawPolyLine.
			da.closed = polyEnt.flags;

			if (polyEnt.hdr_layer.getName().equals("0")) {
				da.closed = polyEnt.flags;
			}

			List<Vec3> vecList = new ArrayList<Vec3>();
			Vec3 vec = new Vec3();

			if (polyEnt.hdr_ltype.getName().equals("BYLAYER")
					|| polyEnt.hdr_layer.getName().equals("ByLayer")
					|| polyEnt.hdr_layer.getName().equals("bylayer")) {
				da.color = DigitalGraphic.getColor(lay_col);
			} else {
				da.color = DigitalGraphic.getColor(polyEnt.hdr_aci);
			}

			// Each vertex adds either one straight point or a run of arc samples. Consecutive
			// duplicates are skipped, so the list can be shorter than vtxEntities.
			while (j < polyEnt.vtxEntities.size()) {
				DCxxfEntVertex vec0 = polyEnt.vtxEntities
						.get(j);
				
				DCxxfGfxPointW	pnt0 = m.mtxTransformPoint(new DCxxfGfxPointW(vec0.pnt));
				setBoundaryAxis(pnt0);

				// A vertex counts as straight when it has no centre or a NaN centre coordinate,
				// and then its own transformed point is used.
				if ((vec0.center == null)
						|| (Double.isNaN(vec0.center.x) || Double
								.isNaN(vec0.center.y))) {
					vec = new Vec3(pnt0.x, pnt0.y, pnt0.z);

					// A point exactly equal in x, y and z to the last one added is skipped.
					if (vecList.size() > 0) {
						Vec3 lastVec = vecList.get(vecList.size() - 1);
						if ((lastVec.x != vec.x) || (lastVec.y != vec.y)
								|| (lastVec.z != vec.z)) {
							vecList.add(vec);
						}
					} else {
						vecList.add(vec);
					}
				} else {

					if (vec0.bulge < 0 && debug) {
						System.out.println(" ==> vec.bulge : " + vec0.bulge);
					}

					// A vertex with a centre is expanded into arc samples from its centre, radius,
					// begin angle and sweep angle.
					Vec3 points[] = DigitalGraphic.createArcByRad(m, vec0.center, vec0.radius, vec0.begang, vec0.swgang);

					for (int k = 0; k < points.length; k++) {
						// Only the first arc sample is checked against the previous point, so the
						// join is not duplicated. Later samples are always added.
						if ((k == 0) && (vecList.size() > 0)) {
							Vec3 lastVec = vecList.get(vecList.size() - 1);
							if ((lastVec.x != points[k].x)
									|| (lastVec.y != points[k].y)
									|| (lastVec.z != points[k].z)) {
								vecList.add(points[k]);
							}
						} else {
							vecList.add(points[k]);
						}
					}
				}
				j++;
			}

			// When every vertex was skipped, nothing is drawn for this entity.
			if (vecList.size() > 0) {
				final Vec3 arrVertices[] = new Vec3[vecList.size()];
				
				for (j = 0; j < vecList.size(); j++) {
					
					// The fold is applied in place to the Vec3 objects already in the list before
					// they are copied into the array.
					if(!((retDxf.getDxf_lefttopx()<=vecList.get(j).x)&&(vecList.get(j).x<=retDxf.getDxf_rightbottomx()))) {
						if((Math.abs((vecList.get(j).x*-1)-retDxf.getTotalDistX()))>(Math.abs(vecList.get(j).x-retDxf.getTotalDistX()))) {
							vecList.get(j).x = vecList.get(j).x;
						} else {
							vecList.get(j).x = (vecList.get(j).x*-1);
						}
					}
					
					arrVertices[j] = vecList.get(j);
				}

				
				drawPolyLine(arrVertices, arrVertices.length, da, ent.hdr_layer.getName());
				
				
				if(debug) 
					System.out.println(" ==> LWPOLYLINE : " + arrVertices.length);
			}
		} else if (ent instanceof DCxxfEntPolyline) {
			DCxxfEntPolyline polyEnt = (DCxxfEntPolyline) ent;

			int j = 0;
			
			double n = polyEnt.xtruDir.z;
			
			int sinn = 0;
			
			if(n > 0)	sinn = 1;
			else if(n == 0)	sinn = 0;
			else	sinn = -1;

			// A POLYLINE yields exactly one output point per vertex entity. Vertex centres and
			// bulges are not read here, and duplicates are not removed.
			final Vec3 arrVertices[] = new Vec3[polyEnt.vtxEntities.size()];
			
			while (j < polyEnt.vtxEntities.size()) {
				DCxxfEntVertex vec0 = polyEnt.vtxEntities
						.get(j);
				
				final int vecflag = vec0.flags;
				
				DCxxfGfxPointW	pnt0 = m.mtxTransformPoint(new DCxxfGfxPointW(vec0.pnt));
				setBoundaryAxis(pnt0);
				arrVertices[j] = new Vec3(pnt0.x, pnt0.y,
						pnt0.z);
				

				j++;
			}

			if (polyEnt.thickness == 0.00) {
				da.thickness = 1;
			} else {
				if (polyEnt.thickness > 30) {
					da.thickness = 2;
				} else {
					da.thickness = polyEnt.thickness;
				}
			}

			if (polyEnt.hdr_ltype.getName().equals("BYLAYER")
					|| polyEnt.hdr_layer.getName().equals("ByLayer")
					|| polyEnt.hdr_layer.getName().equals("bylayer")) {
				da.color = DigitalGraphic.getColor(lay_col);
			} else {
				da.color = DigitalGraphic.getColor(polyEnt.hdr_aci);
			}
			// The polyline's flags decide closing, with the same bits as for LWPOLYLINE.
			da.closed = polyEnt.flags;
			
			for(int k=0;k<arrVertices.length;k++) {
				if((retDxf.getDxf_lefttopx()<=arrVertices[k].x)&&(arrVertices[k].x<=retDxf.getDxf_rightbottomx())) {
					continue;
				} else {
					if((Math.abs((arrVertices[k].x*-1)-retDxf.getTotalDistX()))>(Math.abs(arrVertices[k].x-retDxf.getTotalDistX()))) {
						arrVertices[k].x = arrVertices[k].x;
					} else {
						arrVertices[k].x = (arrVertices[k].x*-1);
					}
				}
			}
			
			// vtxEntities.size() equals arrVertices.length, since the array was sized from it.
			drawPolyLine(arrVertices,
					polyEnt.vtxEntities.size(), da, ent.hdr_layer.getName());
			
			if(debug)
				System.out.println(" ==> POLYLINE : " + arrVertices.length);
				
		} else if (ent instanceof DCxxfEntText) {
			// A TEXT entity produces a single anchor point, the transformed insertion point.
			DCxxfEntText lwpoly = (DCxxfEntText) ent;

			DCxxfGfxPointW	inspnt = m.mtxTransformPoint(new DCxxfGfxPointW(lwpoly.inspnt));
			
			final Vec3 arrVertices[] = new Vec3[1];
			setBoundaryAxis(inspnt);
			
			double n = lwpoly.xtruDir.z;
			int sinn = 0;
			
			if(n > 0)	sinn = 1;
			else if(n == 0)	sinn = 0;
			else	sinn = -1;
			
			Vec3 v = new Vec3(inspnt.x, inspnt.y, inspnt.z);
			
			
			try {
				da.thickness = lwpoly.thickness;
				
				
				if (lwpoly.hdr_layer.toString().toLowerCase().equals("bylayer")) {
					da.color = DigitalGraphic.getColor(lay_col);
				} else {
					da.color = DigitalGraphic.getColor(lwpoly.hdr_aci);
				}

				da.rotate = lwpoly.rotang;
				da.size = lwpoly.height;

				arrVertices[0] = v;
				
				// Text folds in two steps. An outside x is first negated unconditionally, and only
				// if it is still outside does the nearest-to-centre rule apply. Example: bounds
				// 0..200 and x = -50 give 50, which is inside, so the second step is skipped.
				if(!((retDxf.getDxf_lefttopx()<=arrVertices[0].x)&&(arrVertices[0].x<=retDxf.getDxf_rightbottomx()))) {
					arrVertices[0].x = (arrVertices[0].x*-1);
				}
				
				if(!((retDxf.getDxf_lefttopx()<=arrVertices[0].x)&&(arrVertices[0].x<=retDxf.getDxf_rightbottomx()))) {
					if((Math.abs((arrVertices[0].x*-1)-retDxf.getTotalDistX()))>(Math.abs(arrVertices[0].x-retDxf.getTotalDistX()))) {
						arrVertices[0].x = arrVertices[0].x;
					} else {
						arrVertices[0].x = (arrVertices[0].x*-1);
					}
				}
				
				// drawText caps sizes above 20 to 3 before passing the text to mText.
				drawText(lwpoly.text, arrVertices, da, ent.hdr_layer.getName());
				
				if(debug)
					System.out.println(" ==> TEXT : " + new String(lwpoly.text));
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else if (ent instanceof DCxxfEntMtext) {
			// The MTEXT anchor is not folded, so its transformed x is used as is.
			DCxxfEntMtext lwpoly = (DCxxfEntMtext) ent;
			
			DCxxfGfxPointW	inspnt = m.mtxTransformPoint(new DCxxfGfxPointW(lwpoly.inspnt));
			setBoundaryAxis(inspnt);
			
			try {
				final Vec3 arrVertices[] = new Vec3[1];
				
				
				if (lwpoly.hdr_layer.toString().toLowerCase().equals("bylayer")) {
					da.color = DigitalGraphic.getColor(lay_col);
				} else {
					da.color = DigitalGraphic.getColor(lwpoly.hdr_aci);
				}
				da.rotate = lwpoly.rotang;
				da.size = lwpoly.height;

				arrVertices[0] = new Vec3(inspnt.x, inspnt.y, inspnt.z);

				drawText(lwpoly.text, arrVertices, da, ent.hdr_layer.getName());

			} catch (Exception e) {
				e.printStackTrace();
			}
			if(debug)
				System.out.println(" ==> MTEXT : " + lwpoly.text);

		} else if (ent instanceof DCxxfEntPoint) {
			// A POINT is drawn as a one-vertex Point2 in the layer or entity colour, with the same
			// fold rule applied.
			DCxxfEntPoint pnt = (DCxxfEntPoint) ent;
			
			double n = pnt.xtruDir.z;
			int sinn = 0;
			
			if(n > 0)	sinn = 1;
			else if(n == 0)	sinn = 0;
			else	sinn = -1;
			
			if (debug) {
				System.out.println("Found an POINT");
			}
			
			final Vec3 vec[] = new Vec3[1];
			
			

			DCxxfGfxPointW	p = m.mtxTransformPoint(new DCxxfGfxPointW(pnt.pnt));
			vec[0] = new Vec3(p.x, p.y, p.z);
			setBoundaryAxis(p);
			
			if (pnt.hdr_layer.toString().toLowerCase().equals("bylayer")) {
				da.color = DigitalGraphic.getColor(lay_col);
			} else {
				da.color = DigitalGraphic.getColor(pnt.hdr_aci);
			}

			if(!((retDxf.getDxf_lefttopx()<=vec[0].x)&&(vec[0].x<=retDxf.getDxf_rightbottomx()))) {
				if((Math.abs((vec[0].x*-1)-retDxf.getTotalDistX()))>(Math.abs(vec[0].x-retDxf.getTotalDistX()))) {
					vec[0].x = vec[0].x;
				} else {
					vec[0].x = (vec[0].x*-1);
				}
			}
			drawPoint(vec, vec.length, da, ent.hdr_layer.getName());
			
		} else if (ent instanceof DCxxfEntDimension) {
			// A DIMENSION is drawn by recursing into its block's entities under the same matrix m,
			// with no offset of its own.
			DCxxfEntDimension dim = (DCxxfEntDimension) ent;

			DCxxfEntBlock bl = dim.block;
			int i1 = 0;

			DCxxfEnt ent1 = (DCxxfEnt) bl.nextEntity(i1);

			while (ent1 instanceof DCxxfEntHeader) {

				DCxxfEntHeader headEnt = (DCxxfEntHeader) ent1;

					drawSubDxfEntity(headEnt, m);

				i1++;
				ent1 = (DCxxfEnt) bl.nextEntity(i1);
			}
			
			if(debug)
				System.out.println(" ==> DIMENSION : " + dim.dimstylename);
			
		} else if (ent instanceof DCxxfEntSolid) {
			// Corners are emitted in the order 1, 2, 4, 3. DXF stores the third and fourth SOLID
			// corners crosswise, so this order makes the closed outline follow the perimeter.
			DCxxfEntSolid solidEnt = (DCxxfEntSolid) ent;

			double n = solidEnt.xtruDir.z;
			int sinn = 0;
			
			if(n > 0)	sinn = 1;
			else if(n == 0)	sinn = 0;
			else	sinn = -1;
			
			DCxxfGfxPointW	pnt1 = m.mtxTransformPoint(new DCxxfGfxPointW(solidEnt.pnt1));
			DCxxfGfxPointW	pnt2 = m.mtxTransformPoint(new DCxxfGfxPointW(solidEnt.pnt2));
			DCxxfGfxPointW	pnt3 = m.mtxTransformPoint(new DCxxfGfxPointW(solidEnt.pnt3));
			DCxxfGfxPointW	pnt4 = m.mtxTransformPoint(new DCxxfGfxPointW(solidEnt.pnt4));
			setBoundaryAxis(pnt1);
			setBoundaryAxis(pnt2);
			setBoundaryAxis(pnt3);
			setBoundaryAxis(pnt4);
			
			final Vec3[] vec = new Vec3[] {  new Vec3(pnt1.x, pnt1.y, pnt1.z), new Vec3(pnt2.x, pnt2.y, pnt2.z), new Vec3(pnt4.x, pnt4.y, pnt4.z), new Vec3(pnt3.x, pnt3.y, pnt3.z) };

			String linestyle3dface = solidEnt.hdr_layer.toString();

			if (linestyle3dface.toLowerCase().equals("bylayer")) {
				da.color = DigitalGraphic.getColor(lay_col);
			} else {
				da.color = DigitalGraphic.getColor(solidEnt.hdr_aci);
			}

			da.thickness = solidEnt.thickness;
			
			for(int j=0;j<vec.length;j++) {
				if((retDxf.getDxf_lefttopx()<=vec[j].x)&&(vec[j].x<=retDxf.getDxf_rightbottomx())) {
					continue;
				} else {
					if((Math.abs((vec[j].x*-1)-retDxf.getTotalDistX()))>(Math.abs(vec[j].x-retDxf.getTotalDistX()))) {
						vec[j].x = vec[j].x;
					} else {
						vec[j].x = (vec[j].x*-1);
					}
				}
			}
			
			da.closed = 1;
			da.paint = 1;
			
			drawPolyLine(vec, 4, da, ent.hdr_layer.getName());
			
			if(debug)
				System.out.println(" ==> SOLID : " + solidEnt.pnt1);
			
		} else if (ent instanceof DCxxfEntTrace) {
			// TRACE entities produce no geometry, and only the debug print runs.
			DCxxfEntTrace tracebEnt = (DCxxfEntTrace) ent;

			if(debug)
				System.out.println(" ==> TRACE : " + tracebEnt.pnt1);
		
		} else if (ent instanceof DCxxfEntInsert) {
			
			
			DCxxfEntInsert insEnt = (DCxxfEntInsert) ent;
			
			if(debug) 
				System.out.printf("==> ???? Insert: %.2f,%.2f,%.2f\n", insEnt.inspnt.x, insEnt.inspnt.y, insEnt.inspnt.z);
			
			DCxxfEntBlock b = insEnt.block;
			int ii = 0;

			DCxxfEnt e = (DCxxfEnt) b.nextEntity(ii);
			
			// Block children are visited in index order until nextEntity returns a non-header or
			// null.
			while (e instanceof DCxxfEntHeader) {

				DCxxfEntHeader headEnt = (DCxxfEntHeader) e;
			
				// Each child gets a fresh copy of the insert matrix, translated by the insert
				// point. Translating a shared copy would add the offset once per entity. The
				// incoming m, an enclosing insert's matrix, is applied after it.
				DCxxfGfxMatrix m1 = new DCxxfGfxMatrix(insEnt.M_insert);
				
				m1.mtxTranslate(insEnt.inspnt);
				m1.mtxMultiply(m);
				
				drawSubDxfEntity(headEnt, m1);

				ii++;
				e = (DCxxfEnt) b.nextEntity(ii);

			}
			
		} else {
			// Every other entity type is skipped and printed, and counti numbers the log line.
			System.out.println("  #####  Skipping unknown/unsupported entity: "
					+ ent.getClass().getName());
			Log.d("DXFGL", "# >>>>> # unknown/unsupported entity : " + counti++);
		}
	}

	
	/**
	 * With two or more points the call goes straight to drawPolyLine. With one point or none the
	 * loop below starts at vecSize-1 ≤ 0 and adds no Line.
	 */
	public void drawLine(Vec3[] vec, int vecSize, DrawAttribute da, String drawLayer) {
		if(vecSize > 1) {
			drawPolyLine(vec, vecSize, da, drawLayer);
			return;
		}
		
		for (int i = (vecSize-1); i >= 1; i--) {
			Line line = new Line();

			line.SetVerts((float)(vec[i-1].x - retDxf.getTotalDistX()), (float)(vec[i-1].y - retDxf.getTotalDistY()), 0.0f, (float)(vec[i].x - retDxf.getTotalDistX()), (float)(vec[i].y - retDxf.getTotalDistY()), 0.0f);
			
			int lineColor = da.color;
			
			line.SetColor(Color.red(lineColor)/255.0f, Color.green(lineColor)/255.0f, Color.blue(lineColor)/255.0f, 1.0f); 
			line.SetWidth((float)da.thickness);
			retDxf.lines.add(line);
			
		}
	}
	
	/**
	 * Builds one PolyLine from the first vecSize vertices and appends it to retDxf.polylines,
	 * which drawObjDxf renders on each frame.
	 */
	public void drawPolyLine(Vec3[] arrVertices, int vecSize, DrawAttribute da, String drawLayer) {

		// Closing depends on flag bit 1 or 32, or on the first and last points
		// matching in x and y. The latter needs vecSize of at least 1.
		PolyLine line = new PolyLine( vecSize );
		
		// Set a vertex
		for(int i=0; i<vecSize; i++) {
			
			// Points are shifted by totalDistX/Y and flattened to z = 0. Example: (150, 80) with
			// totals (100, 50) becomes (50, 30).
			line.SetVerts(i, (float)(arrVertices[i].x - retDxf.getTotalDistX()), (float)(arrVertices[i].y - retDxf.getTotalDistY()), 0.0f);
			
		}

		if(((da.closed & 1) != 0) || ((da.closed & 32) != 0)) {
			line.SetClosed(true);
		}else{
			if((arrVertices[0].x == arrVertices[vecSize-1].x) && (arrVertices[0].y == arrVertices[vecSize-1].y)) {
				line.SetClosed(true);
			}
		}
		
		int lineColor = da.color;
		
		// Each ARGB channel of da.color is scaled to 0..1, including alpha, whereas drawLine fixes
		// alpha at 1.
		line.SetColor(Color.red(lineColor)/255.0f, Color.green(lineColor)/255.0f, Color.blue(lineColor)/255.0f, Color.alpha(lineColor)/255.0f);
		
		line.SetWidth((float)da.thickness);
		retDxf.polylines.add(line);
		
	}
	
	/**
	 * Text is positioned like the polylines, shifted by totalDistX/Y, but the anchor's z is kept.
	 */
	private void drawText(String text, Vec3[] arrVertices, DrawAttribute da, String drawLayer) {
		// Sizes above 20 are replaced by 3. Because this writes into da, the caller's
		// DrawAttribute changes too.
		if(da.size > 20) {
			da.size = 3;
		}
		mText.SetText(text, (float)da.size, da.color, (float)(arrVertices[0].x - retDxf.getTotalDistX()), (float)(arrVertices[0].y - retDxf.getTotalDistY()), (float)(arrVertices[0].z), (float)da.rotate, drawLayer);
		
	}
	
	public void drawPoint(Vec3[] arrVertices, int vecSize, DrawAttribute da, String drawLayer) {
		
		// Builds one Point2 from the first vecSize vertices, shifted the same way as polylines,
		// and appends it to retDxf.points.
		Point2 p2 = new Point2( vecSize );
		// Set a vertex
		for(int i=0; i<vecSize; i++) {
			p2.SetVerts(i, (float)(arrVertices[i].x - retDxf.getTotalDistX()), (float)(arrVertices[i].y - retDxf.getTotalDistY()), 0.0f);
		}
		
		int lineColor = da.color;
		
		p2.SetColor(Color.red(lineColor)/255.0f, Color.green(lineColor)/255.0f, Color.blue(lineColor)/255.0f, Color.alpha(lineColor)/255.0f);
		p2.SetWidth((float)da.thickness);
		
		retDxf.points.add(p2);
		
	}
	

	/**
	 * Both branches end with the same result: a new red circle of radius 0.1 at (fx, fy), used
	 * without the totalDist shift. retDxf must be non-null here.
	 */
	public void currentTouch(float fx, float fy) {

		if(retDxf.curPoint == null) {
			retDxf.curPoint = new Circle(fx, fy, 0.1f);
			retDxf.curPoint.SetColor(1f, 0f, 0f, 1f);
		}else{
			retDxf.curPoint = null;
			retDxf.curPoint = new Circle(fx, fy, 0.1f);
			retDxf.curPoint.SetColor(1f, 0f, 0f, 1f);
		}
	}
	
	
	// calculate dxf boundary axis (min_x, min_y) / (max_x, max_y)
	private void setBoundaryAxis(DCxxfGfxPointW dxfEnt){

		if(retDxf == null)		return;
		
		// Without this flag set, the call leaves every bound untouched.
		if(mOutBoundary){
		
			if(retDxf.getDxf_lefttopx() > dxfEnt.x){
				// min x axis
				retDxf.setDxf_lefttopx(dxfEnt.x);
			}
			if(retDxf.getDxf_rightbottomx() < dxfEnt.x){
				// max x axis
				if(retDxf.getDxf_rightbottomx() == 0.f && retDxf.getDxf_lefttopx() == 0.f){
					retDxf.setDxf_lefttopx(dxfEnt.x);
				}
				retDxf.setDxf_rightbottomx(dxfEnt.x);
			}
			// Left-top y holds the maximum y and right-bottom y the minimum. Both y bounds at zero are
			// treated as unset in the same way as x.
			if(retDxf.getDxf_lefttopy() < dxfEnt.y){
				// max y axis
				if(retDxf.getDxf_lefttopy() == 0.f && retDxf.getDxf_rightbottomy() == 0.f){
					// Example: a first y = 7 with both y bounds at 0 sets rightbottomy and
					// lefttopy to 7. A first y = -2 only lowers rightbottomy and leaves lefttopy
					// at 0.
					retDxf.setDxf_rightbottomy(dxfEnt.y);
				}
				retDxf.setDxf_lefttopy(dxfEnt.y);
			}
			if(retDxf.getDxf_rightbottomy() > dxfEnt.y){
				// min y axis
				retDxf.setDxf_rightbottomy(dxfEnt.y);
			}
		}
	}

	/*****************************************************
	 * Change Dxf
	 ****************************************************/
	private void changeObjDxf(int width, int height) {

	}
}
