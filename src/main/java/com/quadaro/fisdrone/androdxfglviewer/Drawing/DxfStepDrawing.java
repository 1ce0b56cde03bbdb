/*
 * Loads a DXF file through AsyncImporter into a DXFFileDrawing kept in retDxf, converts its
 * model-space entities into GL primitives stored on that object, and renders them each frame.
 * loadDxfFile is the entry point: dxfFileLoad waits for the import, then correctScreenRate,
 * makeAxisLine, dxfObjCreate and setDrawingGoodScale run in that order. Conversion walks entities
 * through drawDxfFile, drawDxfEntity and the recursive drawSubDxfEntity, which composes transform
 * matrices for inserts and sends geometry to drawLine, drawPolyLine, drawText and drawPoint. The
 * static scale fields on Environment and the retDxf object are shared with draw, the touch guides
 * and the user-position marker. Loading and drawing progress are reported to the fragment's
 * listener on the UI thread.
 */
package com.quadaro.fisdrone.androdxfglviewer.Drawing;

import android.app.Activity;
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
import com.quadaro.dcdxf.dcxxf.DCxxfTblLtype;
import com.quadaro.fisdrone.SmartMGApplication;
import com.quadaro.fisdrone.androdxfglviewer.AsyncJob.AsyncImporter;
import com.quadaro.fisdrone.androdxfglviewer.DXFFileDrawing;
import telvonex.quadaro.com.telvonex.DXFPosition;
import com.quadaro.fisdrone.androdxfglviewer.DxfLoader.DigitalGraphic;
import com.quadaro.fisdrone.androdxfglviewer.DxfLoader.DrawAttribute;
import com.quadaro.fisdrone.androdxfglviewer.DxfLoader.Vec3;
import com.quadaro.fisdrone.androdxfglviewer.Environment;
import com.quadaro.fisdrone.androdxfglviewer.GLObject.Circle;
import com.quadaro.fisdrone.androdxfglviewer.GLObject.DotLine;
import com.quadaro.fisdrone.androdxfglviewer.GLObject.Line;
import com.quadaro.fisdrone.androdxfglviewer.GLObject.LineMod;
import com.quadaro.fisdrone.androdxfglviewer.GLObject.Point2;
import com.quadaro.fisdrone.androdxfglviewer.GLObject.PointMod;
import com.quadaro.fisdrone.androdxfglviewer.GLObject.PolyLine;
import com.quadaro.fisdrone.androdxfglviewer.GLObject.PolyLineMod;
import com.quadaro.fisdrone.androdxfglviewer.GLObject.TextMod;
import com.quadaro.fisdrone.androdxfglviewer.InterfaceMethod.SenderEvent;
import com.quadaro.fisdrone.utility.Util;
import com.quadaro.fisdrone.view.map.PolarisCADMapBaseFragment;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Vector;

public class DxfStepDrawing extends DxfObjDrawing {

	/**
	 * When true, drawSubDxfEntity prints a line for each converted entity.
	 */
	private boolean debug = false;

	/**
	 * The loaded drawing and the owner of every primitive built here; it is null until an import
	 * succeeds, and draw and makeTouch return early while it is null.
	 */
	public DXFFileDrawing retDxf;
	private int mPositionHandle;
	private int mColorHandle;
	/**
	 * Set to 100 at each load; drawObjDxf sends the drawing progress and finish events only while
	 * it is 100 or 200, then sets it to 101, so the events fire once per load.
	 */
	private int repeat_Drawing = 100;
	/**
	 * Running count of entities that drawSubDxfEntity could not convert; reset to 0 when a file is
	 * loaded.
	 */
	private int counti = 0;
	/**
	 * When true, setBoundaryAxis widens the stored drawing bounds with every converted point;
	 * drawDxfFile turns it on when the stored left-top corner is at 0,0.
	 */
	private boolean mOutBoundary = false;
	private int width = 100;
	private int height = 100;
	private Line mVertLine;
	private Activity context;

	private final float X_POSITION = 0.5f;
	private final float Y_POSITION = 0.5f;


	private SmartMGApplication app;
	/**
	 * Provides the event listener and the GL view; the code uses it without null checks, so the
	 * application must already hold a CAD fragment when this object is built.
	 */
	private PolarisCADMapBaseFragment frag = null;

	public DxfStepDrawing(Activity activity) {
		retDxf = null;
		frag = null;
		context = activity;
		// The activity's application must be a SmartMGApplication, or this cast throws.
		app = (SmartMGApplication) activity.getApplication();
		frag = app.getCadBaseFragment();
	}

	/**
	 * Forwards to changeObjDxf, whose body is empty, so a surface resize changes nothing in this
	 * class.
	 */
	public void SurfaceChanged(int width, int height) {
		changeObjDxf(width, height);
	}

	/**
	 * The DXF primitives are drawn before the user objects, so the user marker ends up on top;
	 * mVMatrix is used as the matrix for every primitive.
	 */
	public void draw(float scale, float[] mProjMatrix, float[] mVMatrix) {

		if (retDxf == null)
			return;
		long draw_time_start, draw_time_end;

		draw_time_start = System.currentTimeMillis();
		// Each pass is timed and printed only when Environment.DEBUG_RUN is on.
		drawObjDxf(scale, mVMatrix);
		draw_time_end = System.currentTimeMillis();
		if(Environment.DEBUG_RUN){
			System.out.println("## TOTAL 도면그리기 TIME : " + (draw_time_end - draw_time_start) + "                                                      ##");
		}

		draw_time_start = System.currentTimeMillis();
		drawUserObj(scale, mVMatrix);
		draw_time_end = System.currentTimeMillis();
		if(Environment.DEBUG_RUN){
			System.out.println("## TOTAL 사용자객체 그리기 TIME : " + (draw_time_end - draw_time_start) + "                                                      ##");
		}
	}

	/**
	 * Derives the text size rate and the text visibility threshold from the drawing width.
	 * Example: a width of 2179.5 gives scale 10, which falls in the 8 to 15 band, so rate =
	 * 1/(10*0.5) = 0.2, TextRate = 0.015*0.2*10 = 0.03 and drawTextRate = 0.000368*10 = 0.00368.
	 * When scale is 8 or less, rate stays 1 and TextRate is simply 0.015*scale.
	 */
	private void correctScreenRate() {

		if(retDxf != null){

			float scale = (float) (retDxf.getDxfWidth() / 217.95);
			float rate = 1;

			if (scale > 15) {
				// Above 15 the rate falls off faster. For scale 20, 20^1.4 is about 66.3, so rate
				// is about 0.0151 and TextRate is about 0.015*0.302, or 0.0045.
				rate = (float) (1 / Math.pow(scale, 1.4));
			} else if (8 < scale && scale <= 15) {
				rate = (float) (1 / (scale * 0.5));
			}
			Environment.TextRate = (float) (0.015 * (rate *
					scale));
			Environment.drawTextRate = (float) (0.000368
					* scale) ;
		}
	}

	/**
	 * Sets the model scale from the larger side of the drawing so that side fits the world size;
	 * 1/(WORLD_WIDTH/w) equals w/WORLD_WIDTH. Example: a 2000 x 500 drawing uses the width branch,
	 * so mScale = 2000/WORLD_WIDTH. The result is also saved as mGoodScale.
	 */
	private void setDrawingGoodScale() {

		float dxf_w = (float) retDxf.getDxfWidth();
		float dxf_h = (float) retDxf.getDxfHeight();
		if(dxf_w > dxf_h) {
			Environment.mScale = 1/(Environment.WORLD_WIDTH / dxf_w);
		}else{
			Environment.mScale = 1/(Environment.WORLD_HEIGHT / dxf_h);
		}

		Environment.mGoodScale = Environment.mScale;
	}

	/**
	 * Imports the file and fills retDxf's file information. It waits on the importer's result, so
	 * it blocks the calling thread for the whole import. It posts progress and finish events
	 * around the work.
	 */
	public void dxfFileLoad(String filePosition, final String fileName) {

		String filePoss;


		// An empty path selects the default AndroDxfGLView/cad folder under external storage; any
		// other path is normalised by Util.setFileSeparator.
		if (filePosition.equals("")){
			filePoss = android.os.Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "AndroDxfGLView" + File.separator
					+ "cad" + File.separator;

		} else {
			filePoss = Util.setFileSeparator(filePosition);
		}

		// Only the file name is compared, so a file with the same name in another folder is not
		// loaded.
		if(retDxf != null) {
			if(retDxf.file_information.File_Name.equals(fileName)){
				return;
			}
		}

		// The listener is called through runOnUiThread because this method may run off the UI
		// thread.
		context.runOnUiThread(new Runnable() {
			public void run() {

				if(frag.getDcCadListener() != null) {
					SenderEvent sEvent = new SenderEvent();
					sEvent.setEventCode(SenderEvent.EVENT_PROGRESS_LOADING);
					sEvent.setMsg("파일로딩중");
					frag.getDcCadListener().eventListener(sEvent);
				}
			}
		});


		Vector<String> file = new Vector<>();
		file.add(filePoss + fileName);
		AsyncImporter d = new AsyncImporter(context);

		try {
			// retDxf is cleared first. If the import throws, it stays null and loadDxfFile stops
			// after this call. The renderer's move offset and the per-load counters are reset at
			// the same time.
			retDxf = null;
			frag.mGLView.mRenderer.setMove(new DXFPosition(0.0, 0.0, 0.0));
			counti = 0;
			repeat_Drawing = 100;
			// get() waits for the importer to finish and returns its drawing; if it returns null,
			// the next field write throws into the catch below.
			retDxf = d.execute(file).get();
			File target = new File(filePoss + fileName);
			retDxf.file_information.File_Name = fileName;
			retDxf.file_information.File_Position = filePosition;
			// Size in whole kilobytes through integer division, so a 1536-byte file is recorded as
			// 1.
			retDxf.file_information.File_Size = target.length()/1024;

			SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd / HH:mm:ss");
			long m = target.lastModified();
			String b = dateFormat.format(m);
			retDxf.file_information.File_date = b;


		} catch (Exception e) {
			e.printStackTrace();
		}
		// The text, polyline, line and point containers are created only when mText is still null,
		// so a drawing that already has them keeps them.
		if (retDxf != null && retDxf.mText == null) {

			retDxf.mText = new TextMod(context);
			retDxf.mPolyLine = new PolyLineMod(context);
			retDxf.mLine = new LineMod(context);
			retDxf.mPoint = new PointMod(context);
		}

		// The finish event is sent whether the import succeeded or failed, so the listener's
		// loading state always ends.
		context.runOnUiThread(new Runnable() {
			public void run() {

				if(frag.getDcCadListener() != null) {
					SenderEvent sEvent = new SenderEvent();
					sEvent.setEventCode(SenderEvent.EVENT_FINISH_LOADING);
					frag.getDcCadListener().eventListener(sEvent);
				}
			}
		});
	}

	/**
	 * Runs the entity conversion on the calling thread, bracketed by a modeling progress event and
	 * a finish event for the listener.
	 */
	private void dxfObjCreate() {
		context.runOnUiThread(new Runnable() {
			public void run() {

				if(frag.getDcCadListener() != null) {
					SenderEvent sEvent = new SenderEvent();
					sEvent.setEventCode(SenderEvent.EVENT_PROGRESS_LOADING);
					sEvent.setMsg("모델링중");
					frag.getDcCadListener().eventListener(sEvent);
				}
			}
		});
		drawDxfFile(retDxf.mDxfDrawing);
		context.runOnUiThread(new Runnable() {
			public void run() {

				if(frag.getDcCadListener() != null) {
					SenderEvent sEvent = new SenderEvent();
					sEvent.setEventCode(SenderEvent.EVENT_FINISH_LOADING);
					frag.getDcCadListener().eventListener(sEvent);
				}
			}
		});
	}

	/**
	 * The axes are built lazily. makeAxisLine creates them only while guide_Axis_Display is 100,
	 * so with the flag off x_Line stays null and nothing is drawn.
	 */
	private void drawAxisLine(float[] mMVPMatrix) {

		if(retDxf.x_Line == null) {
			makeAxisLine();
		}
		if(Environment.guide_Axis_Display == 100){
			retDxf.x_Line.draw(mMVPMatrix);
			retDxf.y_Line.draw(mMVPMatrix);
			retDxf.z_Line.draw(mMVPMatrix);
		}

	}

	/**
	 * Draws every stored primitive, then the text, axes and guides, and sends the drawing events
	 * once per load, as set by repeat_Drawing.
	 */
	private void drawObjDxf(float scale, float[] mMVPMatrix) {

		if(retDxf != null){
			if(repeat_Drawing == 100 || repeat_Drawing == 200) {
				context.runOnUiThread(new Runnable() {
					public void run() {
						if(frag.getDcCadListener() != null) {
							SenderEvent sEvent = new SenderEvent();
							sEvent.setEventCode(SenderEvent.EVENT_PROGRESS_LOADING);
							sEvent.setMsg("드로잉중");
							frag.getDcCadListener().eventListener(sEvent);
						}
					}
				});
			}
			// The four list sizes are sorted only to find the largest, which bounds one shared
			// loop. Example: with 5 polylines, 0 lines, 12 texts and 3 points, the loop runs 12
			// times, and each list is drawn only while i is inside its own size.
			int[] count = new int[4];
			count[0] = retDxf.polylines.size();
			count[1] = retDxf.lines.size();
			count[2] = retDxf.texts.size();
			count[3] = retDxf.points.size();

			Arrays.sort(count);
			int lastCnt_tmp = count[3];

			for (int i = 0; i < lastCnt_tmp; i++) {

				if (i < retDxf.polylines.size()) retDxf.polylines.get(i).draw(mMVPMatrix);
							if (i < retDxf.lines.size())
								retDxf.lines.get(i).draw(mMVPMatrix);

				if (i < retDxf.points.size())	retDxf.points.get(i).draw(mMVPMatrix);
			}

			// Text is drawn only when the view scale is below drawTextRate. For the 2179.5-wide
			// example in correctScreenRate, that is scale < 0.00368. All text goes through one
			// mText.Draw call rather than the loop above.
			if (scale < Environment.drawTextRate) {
				long draw_time_start, draw_time_end;

				draw_time_start = System.currentTimeMillis();

				retDxf.mText.Draw(mMVPMatrix);
				draw_time_end = System.currentTimeMillis();
				if(Environment.DEBUG_RUN){
					System.out.println("##################################################################################################################");
					System.out.println("## TOTAL DXF TEXT DRAWING TIME : " + (draw_time_end - draw_time_start) + "                                                      ##");
					System.out.println("##################################################################################################################");
				}

			}

			drawAxisLine(mMVPMatrix);


			// Guides are created at the origin on the first frame if no touch has created them
			// yet.
			if(retDxf.curPoint == null) {
				makeGuide(0, 0);
			}
			if(Environment.guide_Display == 100) {
				retDxf.curPoint.draw(mMVPMatrix);
				retDxf.curCenterPoint.draw(mMVPMatrix);
				retDxf.orgCenterPoint.draw(mMVPMatrix);
				retDxf.guideLine.draw(mMVPMatrix);
			}

			if(repeat_Drawing == 100 || repeat_Drawing == 200) {
				context.runOnUiThread(new Runnable() {
					public void run() {
						if(frag.getDcCadListener() != null) {
							SenderEvent sEvent = new SenderEvent();
							sEvent.setEventCode(SenderEvent.EVENT_FINISH_LOADING);
							frag.getDcCadListener().eventListener(sEvent);
						}
					}
				});
				// Moves out of the 100/200 state so later frames skip both events until the next
				// load sets 100 again.
				repeat_Drawing = 101;
			}
		}
	}

	private void drawUserObj(float scale, float[] mMVPMatrix) {

		// The user position marker exists only after SetCurrentPosition has been called.
		if (retDxf.user_Point != null)	retDxf.user_Point.draw(mMVPMatrix);
	}

	/**
	 * Converts every model-space entity, in index order, into primitives on retDxf.
	 */
	private void drawDxfFile(DCxxf mDXF) {

		// without stored bounds, the bounds are collected while the entities are drawn
		if(retDxf.getDxf_lefttopx() == 0 && retDxf.getDxf_lefttopy() == 0) mOutBoundary = true;
		mDXF.secEntities.insMSpace.block.size();
		// nextEntity is asked for indexes 0, 1, 2 and so on; the loop stops at the first result
		// that is not a DCxxfEntHeader, which marks the end of the block.
		for (int i = 0; ; i++) {
			DCxxfEnt bb = (DCxxfEnt) (mDXF.secEntities.insMSpace.block).nextEntity(i);
			if (bb instanceof DCxxfEntHeader) {
				DCxxfEntHeader header = (DCxxfEntHeader) bb;
				drawDxfEntity(header);
			} else {
				break;
			}
		}

	}


	/**
	 * Each top-level entity starts from the identity matrix; only inserts compose a different one.
	 */
	private void drawDxfEntity(DCxxfEntHeader header) {
		DCxxfGfxMatrix m = new DCxxfGfxMatrix();
		m.mtxSetIdentity();
		drawSubDxfEntity(header, m);

	}

	/**
	 * Converts one entity by type. Each branch transforms its points by m, widens the bounds
	 * through setBoundaryAxis, chooses a colour and width, adjusts x values outside the bounds,
	 * and hands the points to a draw helper. Unsupported types are counted and logged.
	 */
	private void drawSubDxfEntity(DCxxfEntHeader header, DCxxfGfxMatrix m) {
		Vec3[] vec;
		DrawAttribute attr = new DrawAttribute();
		DCxxfTblLayer hdr_layer;
		hdr_layer = header.hdr_layer;
		int aci = hdr_layer.aci;
		// A negative layer colour is rewritten to 1 on the shared layer object, but the local aci
		// read just before keeps the negative value for this entity; later entities on that layer
		// read 1.
		if (aci < 0)			hdr_layer.aci = 1;

		double fltScale = header.hdr_ltypescale;

		DCxxfTblLtype ltype = header.hdr_ltype;
		if (ltype != null && ltype.namelist != null)	ltype.namelist.capacity();


		if (header instanceof DCxxfEnt3Dface) {
			DCxxfEnt3Dface mEnt3DFace = (DCxxfEnt3Dface) header;

			DCxxfGfxPointW v1 = m.mtxTransformPoint(new DCxxfGfxPointW(mEnt3DFace.pnt1));
			DCxxfGfxPointW v2 = m.mtxTransformPoint(new DCxxfGfxPointW(mEnt3DFace.pnt2));
			DCxxfGfxPointW v3 = m.mtxTransformPoint(new DCxxfGfxPointW(mEnt3DFace.pnt3));
			DCxxfGfxPointW v4 = m.mtxTransformPoint(new DCxxfGfxPointW(mEnt3DFace.pnt4));

			setBoundaryAxis(v1);
			setBoundaryAxis(v2);
			setBoundaryAxis(v3);
			setBoundaryAxis(v4);

			vec = new Vec3[4];
			vec[0] = new Vec3(v1.x, v1.y, v1.z);
			vec[1] = new Vec3(v2.x, v2.y, v2.z);
			vec[2] = new Vec3(v3.x, v3.y, v3.z);
			vec[3] = new Vec3(v4.x, v4.y, v4.z);

			// For 3DFACE, SOLID, TEXT, MTEXT and POINT, the layer colour is used when the layer's
			// string form is "bylayer" in any case; otherwise the entity's own colour index is
			// converted.
			if (mEnt3DFace.hdr_layer.toString().toLowerCase().equals("bylayer")) {
				aci = DigitalGraphic.getColor(aci);
				attr.color = aci;
			} else {
				attr.color = DigitalGraphic.getColor(mEnt3DFace.hdr_aci);
			}
			attr.thickness = mEnt3DFace.hdr_ltypescale;
			// points outside the drawing bounds are mirrored on x when that brings them closer
			for(int i = 0; i < vec.length; i++){
				if(!((retDxf.getDxf_lefttopx() <= vec[i].x && vec[i].x <= retDxf.getDxf_rightbottomx()))){
					double changeValue = vec[i].x;

					// Example: bounds x from 100 to 500 and TotalDistX 300. x = -250 gives
					// |250-300| = 50, which is not greater than |-250-300| = 550, so x becomes
					// 250. x = 600 gives 900 > 300, so x stays 600. On a tie, the value is
					// negated.
					if(Math.abs(-1 * changeValue - retDxf.getTotalDistX()) > Math.abs(vec[i].x - retDxf.getTotalDistX())){
						vec[i].x = vec[i].x;
					}else{
						vec[i].x = (-1 * changeValue);
					}
				}
			}

			// closed = 1 makes drawPolyLine close the shape, and paint = 1 makes it call
			// SetDrawWire(false).
			attr.closed = 1;
			attr.paint = 1;

			drawPolyLine(vec, 4, attr, header.hdr_layer.getName());
			if (debug)
				System.out.println(" ==> 3DFACE : " + mEnt3DFace.pnt1);
		} else if (header instanceof DCxxfEntArc) {
			DCxxfEntArc arc = (DCxxfEntArc) header;
			if (debug)
				System.out.printf("Found an Arc: c=%.2f,%.2f,%.2f r=%.2f start=%.2f end=%.2f\n", arc.center.x,
						arc.center.y,
						arc.center.z, arc.radius, arc.entbegang, arc.entendang);

			int sign;
			double entZ = arc.xtruDir.z;
			sign = (entZ > 0) ? 1 : ((entZ == 0) ? 0 : -1);

			// The circle branch passes 0.0 to 360.0 for a full sweep, so createArc takes start and
			// end angles on that scale and returns the arc as a point list already transformed by
			// m.
			vec = DigitalGraphic.createArc(m, arc.center, arc.radius, arc.entbegang, arc.entendang);

			// Thickness above 30 is capped at 2; smaller values pass through, and drawPolyLine
			// then lifts any value below 1 to 1. For example, 45 becomes 2, 10 stays 10, and 0.5
			// becomes 1.
			if (arc.thickness > 30) {
				attr.thickness = 2;
			} else {
				attr.thickness = arc.thickness;
			}

			// For ARC, CIRCLE, LINE and both polyline kinds, the layer colour is used when the
			// linetype is named exactly "BYLAYER" or the layer is named "ByLayer" or "bylayer";
			// other spellings fall through to the entity colour.
			if (arc.hdr_ltype.getName().equals("BYLAYER") || arc.hdr_layer.getName().equals("ByLayer") || arc.hdr_layer.getName().equals("bylayer") ) {
				aci = DigitalGraphic.getColor(aci);
				attr.color = aci;
			} else {
				attr.color = DigitalGraphic.getColor(arc.hdr_aci);
			}
			for(int i = 0; i < vec.length; i++){
				if(!((retDxf.getDxf_lefttopx() <= vec[i].x && vec[i].x <= retDxf.getDxf_rightbottomx()))){
					double changeValue = vec[i].x;

					if(Math.abs(-1 * changeValue - retDxf.getTotalDistX()) > Math.abs(vec[i].x - retDxf.getTotalDistX())){
						vec[i].x = vec[i].x;
					}else{
						vec[i].x = (-1 * changeValue);
					}
				}
			}

			// Arcs go through drawLine, which applies the layer filter and then drawPolyLine. An
			// arc is closed only if DrawAttribute's default closed value says so or its first and
			// last points coincide.
			drawLine(vec, vec.length, attr, header.hdr_layer.getName());
			if (debug)			System.out.println(" ==> ARC : " + vec.length);
		} else if (header instanceof DCxxfEntCircle) {
			DCxxfEntCircle circle = (DCxxfEntCircle) header;
			int sign;
			double entZ_circle = circle.xtruDir.z;
			sign = (entZ_circle > 0) ? 1 : ((entZ_circle == 0) ? 0 : -1);

			// A circle is a full 0 to 360 sweep of points, closed and marked paint = 1 like a
			// face.
			vec = DigitalGraphic.createArc(m, circle.center, circle.radius, 0.0, 360.0);

			if (circle.thickness > 30) {
				attr.thickness = 2;
			} else {
				attr.thickness = circle.thickness;
			}

			if (circle.hdr_ltype.getName().equals("BYLAYER") || circle.hdr_layer.getName().equals("ByLayer") || circle.hdr_layer.getName().equals("bylayer") ) {
				aci = DigitalGraphic.getColor(aci);
				attr.color = aci;
			} else {
				attr.color = DigitalGraphic.getColor(circle.hdr_aci);
			}
			for(int i = 0; i < vec.length; i++){
				if(!((retDxf.getDxf_lefttopx() <= vec[i].x && vec[i].x <= retDxf.getDxf_rightbottomx()))){
					double changeValue = vec[i].x;

					if(Math.abs(-1 * changeValue - retDxf.getTotalDistX()) > Math.abs(vec[i].x - retDxf.getTotalDistX())){
						vec[i].x = vec[i].x;
					}else{
						vec[i].x = (-1 * changeValue);
					}
				}
			}

			attr.closed = 1;
			attr.paint = 1;

			drawPolyLine(vec, vec.length, attr, header.hdr_layer.getName());

			if (debug)
				System.out.println(" ==> CIRCLE : " + vec.length);
		} else if (header instanceof DCxxfEntLine) {
			DCxxfEntLine line = (DCxxfEntLine) header;
			int sign;
			double entZ = line.xtruDir.z;
			sign = (entZ > 0) ? 1 : ((entZ == 0) ? 0 : -1);
			// A line is two transformed endpoints, each also added to the bounds.
			vec = new Vec3[2];

			DCxxfGfxPointW t1 = new DCxxfGfxPointW(line.begpnt);
			DCxxfGfxPointW bp = m.mtxTransformPoint(t1);

			setBoundaryAxis(bp);
			vec[0] = new Vec3(bp.x, bp.y, bp.z);

			DCxxfGfxPointW t2 = new DCxxfGfxPointW(line.endpnt);
			bp = m.mtxTransformPoint(t2);
			setBoundaryAxis(bp);
			vec[1] = new Vec3(bp.x, bp.y, bp.z);

			if (line.thickness > 30) {
				attr.thickness = 2;
			} else {
				attr.thickness = line.thickness;
			}

			if (line.hdr_ltype.getName().equals("BYLAYER") || line.hdr_layer.getName().equals("ByLayer") || line.hdr_layer.getName().equals("bylayer") ) {
				aci = DigitalGraphic.getColor(aci);
				attr.color = aci;
			} else {
				attr.color = DigitalGraphic.getColor(line.hdr_aci);
			}
			// Only the LINE branch sets attr.scale, from the entity's linetype scale.
			attr.scale = line.hdr_ltypescale;
			for(int i = 0; i < vec.length; i++){
				if(!((retDxf.getDxf_lefttopx() <= vec[i].x && vec[i].x <= retDxf.getDxf_rightbottomx()))){
					double changeValue = vec[i].x;

					if(Math.abs(-1 * changeValue - retDxf.getTotalDistX()) > Math.abs(vec[i].x - retDxf.getTotalDistX())){
						vec[i].x = vec[i].x;
					}else{
						vec[i].x = (-1 * changeValue);
					}
				}
			}
			drawLine(vec, 2, attr, header.hdr_layer.getName());
			if (debug)
				System.out.println(" ==> LINE : " + 2);
		} else if (header instanceof DCxxfEntLwpolyline) {
			// A light polyline is converted through the ordinary polyline it wraps.
			DCxxfEntLwpolyline lwpoly = (DCxxfEntLwpolyline) header;
			DCxxfEntPolyline polyline = lwpoly.pline;
			int sign;
			double entZ = polyline.xtruDir.z;
			sign = (entZ > 0) ? 1 : ((entZ == 0) ? 0 : -1);

			int flags = polyline.flags;

			// A zero thickness becomes 1, and values above 30 become 2, as for the other entities.
			if (polyline.thickness == 0) {
				attr.thickness = 1;
			} else if (polyline.thickness > 30) {
				attr.thickness = 2;
			} else {
				attr.thickness = polyline.thickness;
			}

			// The raw flags go to drawPolyLine, which tests them for closing; for example, flags 1
			// or 0x21 close the shape through bit 1.
			attr.closed = polyline.flags;
			if(polyline.hdr_layer.getName().equals("0"))	attr.closed = polyline.flags;

			ArrayList<Vec3> vl = new ArrayList<>();
			Vec3 last = new Vec3();
			if (polyline.hdr_ltype.getName().equals("BYLAYER") || polyline.hdr_layer.getName().equals("ByLayer") || polyline.hdr_layer.getName().equals("bylayer") ) {
				aci = DigitalGraphic.getColor(aci);
				attr.color = aci;
			} else {
				attr.color = DigitalGraphic.getColor(polyline.hdr_aci);
			}
			// Straight vertices add one point each. Vertices with a usable centre are expanded by
			// createArcByRad into many points. In both cases, a point exactly equal to the last
			// one kept is dropped, so joints are not doubled.
			for (int n = 0; n < polyline.vtxEntities.size(); n++) {
				DCxxfEntVertex vertex = polyline.vtxEntities.get(n);

				DCxxfGfxPointW pnt = new DCxxfGfxPointW(vertex.pnt);
				DCxxfGfxPointW p = m.mtxTransformPoint(pnt);
				setBoundaryAxis(p);

				// A missing centre, or one with NaN x or y, marks a straight segment.
				if (vertex.center == null || Double.isNaN(vertex.center.x) || Double.isNaN(vertex.center.y)) {
					Vec3 v = new Vec3(p.x, p.y, p.z);
					if (vl.size() > 0) {
						last = vl.get(vl.size() - 1);
						if (last.x == v.x && last.y == v.y && last.z == v.z) continue;
						vl.add(v);
					} else {
						vl.add(v);
					}
				} else {

					if (vertex.bulge < 0 && debug)						System.out.println(" ==> vec.bulge : " + vertex.bulge);

					Vec3[] vecs = DigitalGraphic.createArcByRad(m, vertex.center, vertex.radius, vertex.begang, vertex.swgang);
					for (int i = 0; i < vecs.length; i++) {
						// Only the first arc point is checked against the previous end; the other
						// arc points are always added.
						if (i == 0 && vl.size() > 0) {
							Vec3 v = vecs[i];
							last = vl.get(vl.size() - 1);
							if (last.x == v.x && last.y == v.y && last.z == v.z) continue;
						}
						vl.add(vecs[i]);
					}
				}
			}
			// A polyline that produced no points is not drawn, which keeps drawPolyLine from
			// receiving n = 0.
			if (vl.size() > 0) {
				Vec3[] vecs = new Vec3[vl.size()];
				for (int j = 0; j < vl.size(); j++) {
					// The x adjustment changes the Vec3 objects in vl in place before they are
					// copied into the array.
					if(!((retDxf.getDxf_lefttopx() <= vl.get(j).x && vl.get(j).x <= retDxf.getDxf_rightbottomx()))){
						double changeValue = vl.get(j).x;
						if(Math.abs(-1 * changeValue - retDxf.getTotalDistX()) > Math.abs(vl.get(j).x - retDxf.getTotalDistX())){
							vl.get(j).x = vl.get(j).x;
						}else{
							vl.get(j).x = (-1 * changeValue);
						}
					}
					vecs[j] = vl.get(j);
				}


				drawPolyLine(vecs, vecs.length, attr, header.hdr_layer.getName());
				if (debug)			System.out.println(" ==> LWPOLYLINE : " + vl.size());
			}

		} else if (header instanceof DCxxfEntPolyline)    {
			DCxxfEntPolyline polyline = (DCxxfEntPolyline) header;
			int sign;
			double entZ = polyline.xtruDir.z;
			sign = (entZ > 0) ? 1 : ((entZ == 0) ? 0 : -1);

			// An ordinary polyline keeps every vertex exactly as transformed: there is no arc
			// expansion and no removal of duplicate points.
			vec = new Vec3[polyline.vtxEntities.size()];
			for (int k = 0; k < polyline.vtxEntities.size(); k++) {
				DCxxfEntVertex vec3d = polyline.vtxEntities.get(k);
				int b = vec3d.flags;
				DCxxfGfxPointW pnt = new DCxxfGfxPointW(vec3d.pnt);
				DCxxfGfxPointW p = m.mtxTransformPoint(pnt);
				setBoundaryAxis(p);

				vec[k] = new Vec3(p.x, p.y, p.z);
			}

			if (polyline.thickness == 0) {
				attr.thickness = 1;
			} else if (polyline.thickness > 30) {
				attr.thickness = 2;
			} else {
				attr.thickness = polyline.thickness;
			}
			if (polyline.hdr_ltype.getName().equals("BYLAYER") || polyline.hdr_layer.getName().equals("ByLayer") || polyline.hdr_layer.getName().equals("bylayer") ) {
				aci = DigitalGraphic.getColor(aci);
				attr.color = aci;
			} else {
				attr.color = DigitalGraphic.getColor(polyline.hdr_aci);
			}
			attr.closed = polyline.flags;
			for (int k = 0; k < vec.length; k++) {
				if(!((retDxf.getDxf_lefttopx() <= vec[k].x && vec[k].x <= retDxf.getDxf_rightbottomx()))){
					double changeValue = vec[k].x;

					if(Math.abs(-1 * changeValue - retDxf.getTotalDistX()) > Math.abs(vec[k].x - retDxf.getTotalDistX())){
						vec[k].x = vec[k].x;
					}else{
						vec[k].x = (-1 * changeValue);
					}
				}
			}
			// The vertex count is passed as n, so it must be at least 1 for drawPolyLine's closed
			// check.
			drawPolyLine(vec, polyline.vtxEntities.size(), attr, header.hdr_layer.getName());
			if (debug) {
				System.out.println(" ==> POLYLINE : " + vec.length);
			}
		} else if (header instanceof DCxxfEntText) {
			DCxxfEntText text = (DCxxfEntText) header;
			DCxxfGfxPointW t1 = new DCxxfGfxPointW(text.inspnt);
			DCxxfGfxPointW tp = m.mtxTransformPoint(t1);
			vec = new Vec3[1];
			setBoundaryAxis(tp);

			int sign;
			double entZ = text.xtruDir.z;
			sign = (entZ > 0) ? 1 : ((entZ == 0) ? 0 : -1);
			// Any failure while building the text, such as a missing field, is printed and only
			// this entity is skipped.
			try{
				attr.thickness = text.thickness;

				if (text.hdr_layer.toString().toLowerCase().equals("bylayer")) {
					aci = DigitalGraphic.getColor(aci);
					attr.color = aci;
				} else {
					attr.color = DigitalGraphic.getColor(text.hdr_aci);
				}

				attr.rotate = text.rotang;
				attr.size = text.height;

				vec[0] = new Vec3(tp.x, tp.y, tp.z);
				// A text point outside the bounds is negated first, then passes through the usual
				// nearest check. Example: with bounds 100 to 500 and TotalDistX 300, x = -250
				// becomes 250 and stops. x = 600 becomes -600, is still outside, and then
				// |600-300| = 300 is not greater than |-600-300| = 900, so it is negated back to
				// 600.
				if(!((retDxf.getDxf_lefttopx() <= vec[0].x && vec[0].x <= retDxf.getDxf_rightbottomx()))){
					double changeValue = vec[0].x;
					vec[0].x = (-1 * changeValue);
				}

				if(!((retDxf.getDxf_lefttopx() <= vec[0].x && vec[0].x <= retDxf.getDxf_rightbottomx()))){
					double changeValue = vec[0].x;

					if(Math.abs(-1 * changeValue - retDxf.getTotalDistX()) > Math.abs(vec[0].x - retDxf.getTotalDistX())){
						vec[0].x = vec[0].x;
					}else{
						vec[0].x = (-1 * changeValue);
					}
				}

				drawText(text.text, vec, attr, header.hdr_layer.getName());
				if (debug)			System.out.println(" ==> TEXT : " + new String(text.text));
			}catch(Exception e){
				e.printStackTrace();
			}
		} else if (header instanceof DCxxfEntMtext) {
			// MTEXT gets no x adjustment and no thickness; its insertion point, rotation and
			// height pass straight to drawText.
			DCxxfEntMtext mtext = (DCxxfEntMtext) header;
			DCxxfGfxPointW t1 = new DCxxfGfxPointW(mtext.inspnt);
			DCxxfGfxPointW tp = m.mtxTransformPoint(t1);
			setBoundaryAxis(tp);
			try{
				vec = new Vec3[1];
				if (mtext.hdr_layer.toString().toLowerCase().equals("bylayer")) {
					aci = DigitalGraphic.getColor(aci);
					attr.color = aci;
				} else {
					attr.color = DigitalGraphic.getColor(mtext.hdr_aci);
				}
				attr.rotate = mtext.rotang;
				attr.size = mtext.height;

				vec[0] = new Vec3(tp.x, tp.y, tp.z);
				drawText(mtext.text, vec, attr, header.hdr_layer.getName());
			}catch(Exception e){
				e.printStackTrace();
			}
			if (debug)			System.out.println(" ==> MTEXT : " + mtext.text);
		} else if (header instanceof DCxxfEntPoint) {
			// A point entity becomes a one-vertex Point2 through drawPoint, with thickness left at
			// DrawAttribute's default.
			DCxxfEntPoint point = (DCxxfEntPoint) header;
			int sign;
			double entZ = point.xtruDir.z;
			sign = (entZ > 0) ? 1 : ((entZ == 0) ? 0 : -1);
			if (debug) {
				System.out.println("Found an POINT");
			}

			vec = new Vec3[1];
			DCxxfGfxPointW t1 = new DCxxfGfxPointW(point.pnt);
			DCxxfGfxPointW ospnt = m.mtxTransformPoint(t1);
			vec[0] = new Vec3(ospnt.x, ospnt.y, ospnt.z);
			setBoundaryAxis(ospnt);
			if (point.hdr_layer.toString().toLowerCase().equals("bylayer")) {
				aci = DigitalGraphic.getColor(aci);
				attr.color = aci;
			} else {
				attr.color = DigitalGraphic.getColor(point.hdr_aci);
			}
			if(!((retDxf.getDxf_lefttopx() <= vec[0].x && vec[0].x <= retDxf.getDxf_rightbottomx()))){
				double changeValue = vec[0].x;

				if(Math.abs(-1 * changeValue - retDxf.getTotalDistX()) > Math.abs(vec[0].x - retDxf.getTotalDistX())){
					vec[0].x = vec[0].x;
				}else{
					vec[0].x = (-1 * changeValue);
				}
			}
			drawPoint(vec, 1, attr, header.hdr_layer.getName());
		} else if (header instanceof DCxxfEntDimension) {
			// A dimension is drawn by recursing into its block with the same matrix m, adding no
			// transform of its own.
			DCxxfEntDimension dim = (DCxxfEntDimension) header;

			DCxxfEntBlock db = dim.block;

			for (int j = 0; ; j++) {

				DCxxfEnt be = (DCxxfEnt) db.nextEntity(j);

				if (be instanceof DCxxfEntHeader) {
					drawSubDxfEntity((DCxxfEntHeader) be, m);
				} else {
					break;
				}

			}
			if (debug) {
				System.out.println(" ==> DIMENSION : " + dim.dimstylename);
			}
		} else if (header instanceof DCxxfEntSolid) {
			// SOLID is handled like 3DFACE, as a closed, painted four-point shape, but its width
			// comes from the solid's thickness.
			DCxxfEntSolid solid = (DCxxfEntSolid) header;
			int sign;
			double entZ = solid.xtruDir.z;
			sign = (entZ > 0) ? 1 : ((entZ == 0) ? 0 : -1);

			DCxxfGfxPointW v1 = m.mtxTransformPoint(new DCxxfGfxPointW(solid.pnt1));
			DCxxfGfxPointW v2 = m.mtxTransformPoint(new DCxxfGfxPointW(solid.pnt2));
			DCxxfGfxPointW v3 = m.mtxTransformPoint(new DCxxfGfxPointW(solid.pnt3));
			DCxxfGfxPointW v4 = m.mtxTransformPoint(new DCxxfGfxPointW(solid.pnt4));

			setBoundaryAxis(v1);
			setBoundaryAxis(v2);
			setBoundaryAxis(v3);
			setBoundaryAxis(v4);


			vec = new Vec3[4];
			vec[0] = new Vec3(v1.x, v1.y, v1.z);
			vec[1] = new Vec3(v2.x, v2.y, v2.z);
			vec[2] = new Vec3(v3.x, v3.y, v3.z);
			vec[3] = new Vec3(v4.x, v4.y, v4.z);


			if (solid.hdr_layer.toString().toLowerCase().equals("bylayer")) {
				aci = DigitalGraphic.getColor(aci);
				attr.color = aci;
			} else {
				attr.color = DigitalGraphic.getColor(solid.hdr_aci);
			}

			attr.thickness = solid.thickness;
			for(int i = 0; i < vec.length; i++){
				if(!((retDxf.getDxf_lefttopx() <= vec[i].x && vec[i].x <= retDxf.getDxf_rightbottomx()))){
					double changeValue = vec[i].x;

					if(Math.abs(-1 * changeValue - retDxf.getTotalDistX()) > Math.abs(vec[i].x - retDxf.getTotalDistX())){
						vec[i].x = vec[i].x;
					}else{
						vec[i].x = (-1 * changeValue);
					}
				}
			}
			attr.closed = 1;
			attr.paint = 1;

			drawPolyLine(vec, 4, attr, header.hdr_layer.getName());
			if (debug)
				System.out.println(" ==> SOLID : " + solid.pnt1);
		} else if (header instanceof DCxxfEntTrace) {
			// TRACE entities are only logged when debug is on and are not drawn.
			DCxxfEntTrace trace = (DCxxfEntTrace) header;
			if (debug)
				System.out.println(" ==> TRACE : " + trace.pnt1);
		} else if (header instanceof DCxxfEntInsert) {
			// An insert draws its block's children; for each one the matrix is the insert matrix
			// translated to the insertion point and then combined with m.
			DCxxfEntInsert insert = (DCxxfEntInsert) header;

			if (debug)			System.out.printf("==> ???? Insert: %.2f,%.2f,%.2f\n", insert.inspnt.x,
					insert.inspnt.y,
					insert.inspnt.z);

			DCxxfEntBlock b = insert.block;

			// Stops at the first child that is not a DCxxfEntHeader, in the same way as
			// drawDxfFile.
			for (int j = 0; ; j++) {
				DCxxfEnt child = (DCxxfEnt) b.nextEntity(j);
				if (child instanceof DCxxfEntHeader) {
					// A fresh matrix per child: the insert matrix translated to the insertion
					// point, then moved by m, the matrix of an enclosing insert. Children of
					// nested inserts compose their own matrix further down.
					DCxxfGfxMatrix im = new DCxxfGfxMatrix(insert.M_insert);
					im.mtxTranslate(insert.inspnt);
					im.mtxMultiply(m);

					this.drawSubDxfEntity((DCxxfEntHeader) child, im);
				} else {
					break;
				}

			}
		} else {
			// Unknown entity types are printed, logged with a running count, and skipped.
			System.out.println("  #####  Skipping unknown/unsupported entity: " + header.getClass().getName());
			Log.d("DXFGL", "# >>>>> # unknown/unsupported entity : " + counti++);

		}
	}

	/**
	 * Applies the deselected-layer filter and delegates to drawPolyLine, which checks the same
	 * filter again.
	 */
	public void drawLine(Vec3[] vecs, int n, DrawAttribute attr, String layerName) {

		if(retDxf.desel_layerList.contains(layerName)) return;
		drawPolyLine(vecs, n, attr, layerName);
	}

	/**
	 * Builds one PolyLine from the first n points and adds it to retDxf.polylines, unless the
	 * layer is deselected.
	 */
	public void drawPolyLine(Vec3[] vecs, int n, DrawAttribute attr, String layerName) {

		if(retDxf.desel_layerList.contains(layerName)) return;

		PolyLine poly = new PolyLine(n);
		for (int i = 0; i < n; ++i) {
			// Each vertex is shifted by the drawing's total offset and flattened to z = 0.
			// Example: with offsets 1000 and 700, (1200, 800, 35) becomes (200, 100, 0).
			poly.SetVerts(i, (float) (vecs[i].x - retDxf.getTotalDistX()), (float) (vecs[i].y - retDxf.getTotalDistY()), (float) 0);
		}

		// Closed when bit 1 is set, the flag is 0x20, or the first and last vertices coincide.
		// The check reads vecs[n - 1], so n must be at least 1.
		if (((attr.closed & 1) != 0) || (attr.closed == 0x20) || (vecs[0].x == vecs[n - 1].x && vecs[0].y == vecs[n - 1].y)) {
			poly.SetClosed(true);
		}

		int cc = attr.color;
		// The colour is a packed int whose channels are scaled to 0 to 1, so a red channel of 255
		// becomes 1.0; alpha is always 1.
		poly.SetColor((float) (Color.red(cc)) / 255.0f, (float) (Color.green(cc)) / 255.0f, (float) (Color.blue(cc)) / 255.0f, 1.0f);

		// Widths below 1 are raised to 1, so a zero thickness still draws a visible line.
		if (attr.thickness < 1) {
			poly.SetWidth((float) 1);
		} else {
			poly.SetWidth((float) attr.thickness);
		}
		poly.SetLayerName(layerName);

		if (attr.paint == 1) poly.SetDrawWire(false);

		retDxf.polylines.add(poly);
	}

	/**
	 * Adds one text item to the shared text container at the shifted insertion point, unless the
	 * layer is deselected.
	 */
	private void drawText(String text, Vec3[] vec, DrawAttribute attr, String layerName) {
		if(retDxf.desel_layerList.contains(layerName)) return;

		// Heights above 20 are replaced by 3.0 in the caller's attribute object.
		if(attr.size > 20) attr.size = 3.0f;

		retDxf.mText.SetText(text, (float)attr.size, attr.color, (float) (vec[0].x - retDxf.getTotalDistX()), (float) (vec[0].y - retDxf.getTotalDistY()),
				(float) vec[0].z, (float)attr.rotate, layerName);
	}


	/**
	 * Builds one Point2 from the first n points, shifted like polylines and with z = 0. Unlike
	 * drawPolyLine, its width has no minimum of 1.
	 */
	public void drawPoint(Vec3[] vecs, int n, DrawAttribute attr, String layerName) {

		if(retDxf.desel_layerList.contains(layerName)) return;

		Point2 point = new Point2(n);
		for (int i = 0; i < n; ++i) {
			point.SetVerts(i, (float) (vecs[i].x - retDxf.getTotalDistX()), (float) (vecs[i].y - retDxf.getTotalDistY()), (float) 0);
		}

		int cc = attr.color;
		point.SetColor((float) (Color.red(cc)) / 255.0f, (float) (Color.green(cc)) / 255.0f, (float) (Color.blue(cc)) / 255.0f, 1.0f);
		point.SetWidth((float) attr.thickness);
		point.SetLayerName(layerName);
		retDxf.points.add(point);
	}

	public void currentTouch(float x, float y) {
		makeTouch(x, y);
	}

	/**
	 * Moves the touch guides to x, y and does nothing until a drawing is loaded.
	 */
	public void makeTouch(float x, float y) {

		if(retDxf == null)	return;
		if(retDxf.curPoint == null)	makeGuide(x, y);

		// Radii grow with mScale through calcRadiusFixRate, so the rings keep a steady size on
		// screen as the view scale changes.
		retDxf.curPoint.SetPos(x, y, calcRadiusFixRate(0.6f));
		retDxf.curCenterPoint.SetPos(x, y, calcRadiusFixRate(0.3f));
		if(Environment.guide_Display == 100)retDxf.orgCenterPoint.SetPos(0, 0, calcRadiusFixRate(0.3f));


		// A colour and width are set only when the guide line is created here; makeGuide creates
		// one without them, and after that this path only moves it.
		if (retDxf.guideLine == null && Environment.guide_Display == 100) {
			retDxf.guideLine = new DotLine();
			retDxf.guideLine.SetVerts(x, y, 0, 0, 0, 0);
			retDxf.guideLine.SetColor(0.3f, 0.5f, 0.3f, 1.0f);
			retDxf.guideLine.SetWidth(2f);
		} else {
			if(Environment.guide_Display == 100){
				retDxf.guideLine.SetVerts(x, y, 0, 0, 0, 0);
			}
		}

	}

	/**
	 * Scales a base radius by mScale/SCREEN_MODEL_FIX_RATE. Example: base 0.6 with mScale 20 and a
	 * fix rate of 10 gives 1.2.
	 */
	private float calcRadiusFixRate(float base) {
		return base * (Environment.mScale / Environment.SCREEN_MODEL_FIX_RATE);
	}

	/**
	 * Builds white axis lines from -5000 to 5000 on x, y and z, but only while guide_Axis_Display
	 * is 100. The Line objects are allocated once and then reused.
	 */
	private void makeAxisLine() {

		if(Environment.guide_Axis_Display == 100){
			if(retDxf.x_Line == null) {
				retDxf.x_Line = new Line();
				retDxf.y_Line = new Line();
				retDxf.z_Line = new Line();
			}
			retDxf.x_Line.SetVerts(-5000, 0, 0, 5000, 0, 0);
			retDxf.x_Line.SetColor(1f, 1f, 1f, 1.0f);
			retDxf.y_Line.SetVerts(0, -5000, 0, 0, 5000, 0);
			retDxf.y_Line.SetColor(1f, 1f, 1f, 1.0f);
			retDxf.z_Line.SetVerts(0, 0, -5000, 0, 0, 5000);
			retDxf.z_Line.SetColor(1f, 1f, 1f, 1.0f);

		}
	}

	/**
	 * Creates a red outer ring of radius 4, two light inner rings of radius 1.5 and a dotted guide
	 * line from x, y to the origin.
	 */
	private void makeGuide(float x, float y) {

		retDxf.curPoint = new Circle(x, y, 4f);
		retDxf.curPoint.SetColor(1f, 0f, 0f, 1.0f);
		retDxf.curCenterPoint = new Circle(x, y, 1.5f);
		retDxf.curCenterPoint.SetColor(0.9f, 0.9f, 0.9f, 1.0f);
		retDxf.orgCenterPoint = new Circle(x, y, 1.5f);
		retDxf.orgCenterPoint.SetColor(0.9f, 0.9f, 0.9f, 1.0f);

		retDxf.guideLine = new DotLine();
		retDxf.guideLine.SetVerts(x, y, 0f, 0, 0, 0);

	}

	/**
	 * Loads only when nothing is loaded or the name differs; loadDxfFile checks the same condition
	 * again.
	 */
	public void setDxfFile(String filePosition, String fileName) {

		if(retDxf == null){
			loadDxfFile(filePosition, fileName);
		}else{
			if(!retDxf.file_information.File_Name.equals(fileName)){
				loadDxfFile(filePosition, fileName);
			}
		}
	}

	/**
	 * The order matters: correctScreenRate and makeAxisLine need retDxf, dxfObjCreate builds the
	 * primitives and may widen the bounds, and the scale is set last.
	 */
	public void loadDxfFile(String filePosition, String fileName) {
		long draw_time_start, draw_time_end;

		if(retDxf != null) {
			if(retDxf.file_information.File_Name.equals(fileName)){
				return;
			}
		}
		this.dxfFileLoad(filePosition, fileName);
		// A failed import leaves retDxf null, and everything after this point needs it.
		if (retDxf == null) return;

		correctScreenRate();
		makeAxisLine();
		draw_time_start = System.currentTimeMillis();
		this.dxfObjCreate();
		draw_time_end = System.currentTimeMillis();
		if(Environment.DEBUG_RUN){
			System.out.println("##################################################################################################################");
			System.out.println("## TOTAL DXF MODELING TIME : " + (draw_time_end - draw_time_start) + "                                                      ##");
			System.out.println("##################################################################################################################");
		}

		setDrawingGoodScale();
	}



	/**
	 * On the first call, creates a blue marker of radius 4 at x, y; later calls move it with a
	 * radius scaled from 0.6. z is ignored, the result is always 1, and retDxf must already be
	 * loaded.
	 */
	@Override
	public int SetCurrentPosition(double x, double y, double z) {

		if(retDxf.user_Point == null) {
			retDxf.user_Point = new Circle((float)x, (float)y, 4.0f);
			retDxf.user_Point.SetColor(0.0f, 0.0f, 1.0f, 1.0f);
		}else{
			retDxf.user_Point.SetPos((float)x, (float)y, calcRadiusFixRate(0.6f));
		}

		return 1;
	}

	/**
	 * Widens the stored bounds to include p, with 0 on both sides of an axis treated as unset.
	 * Left-top holds the minimum x and the maximum y; right-bottom holds the maximum x and the
	 * minimum y. Example from all zeros: (10,5) sets x to 10..10 and y to 5..5; (30,20) gives x
	 * 10..30 and y 5..20; (-4,2) gives x -4..30 and y 2..20.
	 */
	private void setBoundaryAxis(DCxxfGfxPointW p) {

		if(retDxf != null){
			if(mOutBoundary) {
				if (retDxf.getDxf_lefttopx() > p.x) {
					retDxf.setDxf_lefttopx(p.x);
				}
				if (retDxf.getDxf_rightbottomx() < p.x) {
					// On the first point that grows the right edge past 0, the left edge is also
					// moved onto that point if it is still at 0. Without this, the left edge would
					// stay at the 0 sentinel even when every x is positive.
					if(retDxf.getDxf_rightbottomx() == 0 && retDxf.getDxf_lefttopx() == 0) retDxf.setDxf_lefttopx(p.x);
					retDxf.setDxf_rightbottomx(p.x);
				}
				if (retDxf.getDxf_lefttopy() < p.y) {
					// Seeds the bottom edge from the first y above 0 while it is still at 0,
					// mirroring the x case, so the bottom does not stay stuck at 0.
					if(retDxf.getDxf_lefttopy() == 0 && retDxf.getDxf_rightbottomy() == 0) retDxf.setDxf_rightbottomy(p.y);
					retDxf.setDxf_lefttopy(p.y);
				}
				if (retDxf.getDxf_rightbottomy() > p.y) {
					retDxf.setDxf_rightbottomy(p.y);
				}
			}
		}
	}

	private void changeObjDxf(int width, int height) {

	}

}
