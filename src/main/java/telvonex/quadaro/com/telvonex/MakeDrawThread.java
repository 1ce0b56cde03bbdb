/*
 * Renders the DXF drawing held in GlobalDxfInfo into an Android Bitmap on a background thread. run
 * polls every 50 ms, and reloadBitmap(float) rebuilds only when GlobalDxfInfo.redraw_bitmap is set
 * and the drawing has a size; it then publishes the result as GlobalDxfInfo.bm_drawable and clears
 * the flag. drawDxfFile walks the model-space entities into drawSubDxfEntity. That method picks
 * colour and geometry per entity type, transforms points through DCxxfGfxMatrix, recurses into
 * INSERT blocks and passes vertex arrays to the draw methods. Those methods share the attr field,
 * filter deselected layers through drawCheckCurrent and shift coordinates by the drawing's
 * left-top x and right-bottom y. User overlay objects from GlobalDxfInfo.draw_objlist are drawn
 * after the entities.
 */
package telvonex.quadaro.com.telvonex;

import com.quadaro.fisdrone.androdxfglviewer.DxfLoader.DxfColorSet;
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

import java.util.ArrayList;
import java.util.Vector;

public class MakeDrawThread extends Thread {
	
	/* DXF LIBRARY APPLY VAR */
	DCxxfGfxMatrix mat = null;
	/**
	 * When true, the entity dispatcher prints per-type traces to standard output and drawText logs
	 * each string through several charset conversions.
	 */
	private boolean debug = false;
	/**
	 * Shared style for the entity being drawn: drawSubDxfEntity calls initialize on it first, then
	 * each type sets colour, thickness, rotation or size before calling a draw method. Because it
	 * is a single object, nested INSERT calls reset it, and the user overlays read whatever the
	 * last entity left in it.
	 */
	private DrawAttribute attr = null;
	/**
	 * When true, the draw methods subtract the drawing's left-top x and right-bottom y from each
	 * vertex, so the drawing's extent starts at the canvas origin.
	 */
	private boolean abs_enable = true;
	/**
	 * Holds the scale value read in the most recent pass of run.
	 */
	private float mScale = 0.0f;
	/**
	 * reloadBitmap divides the global bitmap scale by this to get the canvas zoom; a scale of 6
	 * gives a zoom of 2.
	 */
	private float divide_rate = 3.0f;
	/**
	 * Lower bound for that zoom; getCalcMaxZoomRate also falls back to it.
	 */
	private float zoom_min_rate = 1.0f;
	public static float zoom_max_rate = 8.0f;
	/**
	 * When true, drawCheckCurrent runs its per-vertex range computation after the layer filter.
	 */
	private boolean reletive_enable = true;

	private SurfaceHolder surfaceholder;
    private DxfTestDraw mainView;
    /**
     * Loop condition of run; only setRunning changes it, so the thread ends after the pass in
     * progress once it is set to false.
     */
    private boolean running = false;
    
	/**
	 * Only stores references and builds the shared attribute and matrix; no bitmap is allocated or
	 * drawn until run starts.
	 */
	public MakeDrawThread(SurfaceHolder surfaceholder, DxfTestDraw mainview) {
        this.surfaceholder = surfaceholder;
        this.mainView = mainview;
        
        /* DXF VAR APPLY */
        attr = new DrawAttribute();
        mat = new DCxxfGfxMatrix();
        mat.mtxSetIdentity();
    }

    public SurfaceHolder getSurfaceholder() {
        return surfaceholder;
    }
    
    public void setRunning(boolean run) {
        running = run;
    }

    /**
     * Polls GlobalDxfInfo every 50 ms; the reload returns at once unless a redraw has been
     * requested, so most passes cost only the sleep. Any exception in a pass, including an
     * interruption of the sleep, is logged and the loop continues, so only setRunning(false) ends
     * the thread.
     */
    @Override
    public void run() {
    	Log.i("DXFTOUCH", "########  Make Bitmap run called"+this.running);
        
        try {
        	while (running) {        		
        		try{
		        	// This value is saved to mScale after the reload, while the reload itself
		        	// reads the scale again.
		        	float c_value = GlobalDxfInfo.getDxfBitmapScale();
		        	
	            	reloadBitmap(GlobalDxfInfo.getDxfBitmapScale());
	            	mScale = c_value;
		            
		    		Thread.sleep(50);
        		}catch(Exception e){
        			try{
        				Log.e("Log",e.toString());
        			}catch(Exception ex){}
        		}
        	}
        }catch(Exception e){
        	Log.e("DXFTOUCH",e.toString());
        }
	}

	//READ DXF AND WRITE TO BITMAP
	
	private void reloadBitmap_old(float d_scale){
		// A zero dimension means no drawing is loaded; the redraw flag is left set, so a later
		// pass retries.
		if(GlobalDxfInfo.getDxfWidth() == 0 || (int)GlobalDxfInfo.getDxfHeight() == 0){return;}
		if(!GlobalDxfInfo.redraw_bitmap){return;}
		
		// Reset Bitmap Canvas		
		Paint eraser = new Paint();
		eraser.setColor(Color.rgb(0, 0, 0));
		eraser.setStyle(Paint.Style.FILL);
		
		Bitmap b = null;
		BitmapFactory.Options o = new BitmapFactory.Options();
		o.inSampleSize = 4;
		
		if(GlobalDxfInfo.canvas_enable){
			GlobalDxfInfo.bm = Bitmap.createBitmap((int)GlobalDxfInfo.getDxfWidth(), (int)GlobalDxfInfo.getDxfHeight(), Bitmap.Config.RGB_565);
		}else{
			b = Bitmap.createBitmap((int)GlobalDxfInfo.getDxfWidth(), (int)GlobalDxfInfo.getDxfHeight(), Bitmap.Config.RGB_565);
		}
					
		Canvas current = new Canvas(b);
		current.drawPaint(eraser); // CLEAR
 		 		
 		if(GlobalDxfInfo.canvas_enable){
 			current.scale(1.0f,1.0f);
 		}else{
 			current.scale(d_scale,d_scale);
 		}		
 		
		current.save();
		
		drawDxfFile(current); // 도면파일읽어서 BITMAP에 작성함.
		drawAddFeature(current); // 추가 DRAW 요소에 대해서.
		
		current.restore();
		
		// The copy lets the scratch bitmap be recycled just below while GlobalDxfInfo.bm keeps its
		// pixels.
		GlobalDxfInfo.bm = b.copy(b.getConfig(), true); // COPY FROM b
		GlobalDxfInfo.bm_drawable = new BitmapDrawable(mainView.getResources(), GlobalDxfInfo.bm);
		
		if(!b.isRecycled()){b.recycle();}
		GlobalDxfInfo.redraw_bitmap = false;
		Log.i("DXFTOUCH"," >>>>>>>>>   가상 BITMAP 을 생성하고 저장한다.");
	}
	
	/**
	 * Rebuilds the published drawable when a redraw is pending. In canvas mode it draws at scale 1
	 * into a new drawing-size bitmap. Otherwise it draws at a zoom derived from d_scale into a
	 * bitmap sized to the drawing times that zoom. Clearing the redraw flag at the end makes one
	 * request produce one rebuild.
	 */
	private void reloadBitmap(float d_scale){
		if(GlobalDxfInfo.getDxfWidth() == 0 || (int)GlobalDxfInfo.getDxfHeight() == 0){return;}
		// The size check comes first, so a redraw request made before a drawing is loaded stays
		// pending until the size becomes nonzero.
		if(!GlobalDxfInfo.redraw_bitmap){return;}
		
		// Reset Bitmap Canvas
		Paint eraser = new Paint();
		eraser.setColor(Color.rgb(0, 0, 0));
		eraser.setStyle(Paint.Style.FILL);
		
		Bitmap b = null;
		double d_zoom_rate = 0.0d;
				
		// Canvas mode replaces GlobalDxfInfo.bm on every rebuild. The other mode allocates it once
		// and keeps it at drawing size as the source for the scaled copies below.
		if(GlobalDxfInfo.canvas_enable){
			GlobalDxfInfo.bm = Bitmap.createBitmap((int)GlobalDxfInfo.getDxfWidth(), (int)GlobalDxfInfo.getDxfHeight(), Bitmap.Config.RGB_565);	
		}else{
			if(GlobalDxfInfo.bm == null){
				GlobalDxfInfo.bm = Bitmap.createBitmap((int)GlobalDxfInfo.getDxfWidth(), (int)GlobalDxfInfo.getDxfHeight(), Bitmap.Config.RGB_565);
			}
		}
			
		Canvas current = null;
		if(GlobalDxfInfo.canvas_enable){
			current = new Canvas(GlobalDxfInfo.bm);
			b = GlobalDxfInfo.bm;
		}else{
			// Worked example: d_scale 6 with divide_rate 3 gives a zoom of 2; d_scale 1.5 gives
			// 0.5, which is raised to zoom_min_rate 1.
			d_zoom_rate = d_scale / divide_rate;
			if(d_zoom_rate < zoom_min_rate){d_zoom_rate = zoom_min_rate;}
			
			// keep the zoom rate within what the memory limit allows
			double dif_double = getCalcMaxZoomRate(d_zoom_rate);
			// The memory cap can only lower the zoom, never raise it.
			if(d_zoom_rate > dif_double){
				d_zoom_rate = dif_double;
			}
			
			// For a 1000 by 800 drawing at zoom 2 the target bitmap is 2000 by 1600 pixels.
			double dis_width = GlobalDxfInfo.getDxfWidth() * d_zoom_rate;
			double dis_height = GlobalDxfInfo.getDxfHeight() * d_zoom_rate;
			
			if(dis_width != 0 || dis_height != 0){
				// The scaled copy only supplies a new bitmap of the target size; the black fill
				// wipes its pixels before drawing.
				b = Bitmap.createScaledBitmap(GlobalDxfInfo.bm, (int)dis_width, (int)dis_height, false);
			}
			
			current = new Canvas(b);			
		}				
					
		// The fill covers the whole bitmap, whatever scale is applied after it.
		current.drawPaint(eraser); // CLEAR
 		
 		if(GlobalDxfInfo.canvas_enable){
 			current.scale(1.0f,1.0f);
 		}else{
 			// Entity coordinates are drawing units offset to the origin, so this zoom spreads them
 			// over the larger bitmap; at zoom 2 a point 100 units right of the left edge lands at
 			// pixel 200.
 			current.scale((float)d_zoom_rate,(float)d_zoom_rate);
 		}
 		
		// The save marks the scaled state. Each draw method brackets its own changes with save and
		// restore, so the restore here returns to that same scaled state.
		current.save();
		
		drawDxfFile(current); // 도면파일읽어서 BITMAP에 작성함.
		// User overlays are drawn after the entities so they appear on top.
		drawAddFeature(current); // 추가 DRAW 요소에 대해서.		
		
		current.restore();
		
		// The published drawable wraps the freshly rendered bitmap b, which outside canvas mode
		// is the scaled copy, not the base bitmap in GlobalDxfInfo.bm.
		GlobalDxfInfo.bm_drawable = new BitmapDrawable(mainView.getResources(), b);
		
		// Cleared only after the drawable is published, so an exception earlier in the rebuild
		// leaves the request pending and run retries it on the next pass.
		GlobalDxfInfo.redraw_bitmap = false;
		Log.i("DXFTOUCH"," >>>>>>>>>   가상 BITMAP 을 생성하고 저장한다.");
	}
	
	/**
	 * Rebuilds GlobalDxfInfo.bm directly at drawing size times the global scale, with entities
	 * only and no user overlays. It neither reads nor clears the redraw flag and does not update
	 * bm_drawable. A 500 by 400 drawing at scale 2 gives a 1000 by 800 bitmap.
	 */
	private void reloadBitmap(){
		// Reset Bitmap Canvas
		Paint eraser = new Paint(Paint.ANTI_ALIAS_FLAG);		
		eraser.setColor(Color.rgb(0, 0, 0));
		eraser.setStyle(Paint.Style.FILL);
		
		if(GlobalDxfInfo.getDxfWidth() == 0 || (int)GlobalDxfInfo.getDxfHeight() == 0){return;}
		
		Bitmap unscaled = Bitmap.createBitmap((int)GlobalDxfInfo.getDxfWidth(), (int)GlobalDxfInfo.getDxfHeight(), Bitmap.Config.RGB_565);
		// The previous bitmap is recycled before the reference is replaced, so its pixel memory is
		// released at once instead of waiting for collection.
		if(GlobalDxfInfo.bm != null){GlobalDxfInfo.bm.recycle(); GlobalDxfInfo.bm = null;}
		// getScaledBitmap returns a new bitmap of the requested size, so the unscaled source can
		// be recycled right after.
		GlobalDxfInfo.bm = getScaledBitmap(unscaled, (int)(GlobalDxfInfo.getDxfWidth()*GlobalDxfInfo.getDxfBitmapScale()), (int)(GlobalDxfInfo.getDxfHeight()*GlobalDxfInfo.getDxfBitmapScale()));
		if(unscaled != null){unscaled.recycle();}
		
		Canvas current = new Canvas(GlobalDxfInfo.bm);
		
		current.drawPaint(eraser); // CLEAR
						
		// Scaling the canvas by the same factor as the bitmap size makes drawing-unit coordinates
		// fill the enlarged bitmap.
		current.scale(GlobalDxfInfo.getDxfBitmapScale(), GlobalDxfInfo.getDxfBitmapScale());			
		current.save();
		
		drawDxfFile(current); // 도면파일읽어서 BITMAP에 작성함.
		
		current.restore(); // CANVAS SCALE FACTOR RESTORE
		
		Log.i("DXFTOUCH"," >>>>>>>>>   가상 BITMAP 을 생성하고 저장한다.");		
		Log.i("DXFTOUCH"," >>>>>>>>>   가상 BITMAP 을 생성하고 저장한다. 가상 BMP 크기 : "+GlobalDxfInfo.bm.getWidth()+" , "+GlobalDxfInfo.bm.getHeight()+" / SCALE : "+GlobalDxfInfo.getDxfBitmapScale());
	}
	
	/**
	 * Draws the entities and overlays straight into the caller's canvas, with no clearing or
	 * scaling, then stores that canvas through setDxfCanvas.
	 */
	private void reloadBitmap(Canvas current){
		if(GlobalDxfInfo.getDxfWidth() == 0 || (int)GlobalDxfInfo.getDxfHeight() == 0){return;}		
		drawDxfFile(current); // 도면파일읽어서 BITMAP에 작성함.
		drawAddFeature(current); // 추가 DRAW 요소에 대해서.
		
		GlobalDxfInfo.setDxfCanvas(current);
		
		Log.i("DXFTOUCH"," >>>>>>>>>   가상 BITMAP 을 생성하고 저장한다.");
	}
	
	/**
	 * Stacks the bitmaps top to bottom into one RGB_565 bitmap. The height is the sum of all
	 * heights, and the width ends as the larger width of the last two bitmaps in the list.
	 */
	private Bitmap combineImageIntoOne(ArrayList<Bitmap> bitmaps) {
		int width = 0, height = 0;

		for(int i=0;i<bitmaps.size();i++) {
			if(i<bitmaps.size()-1) {
				width = bitmaps.get(i).getWidth() > bitmaps.get(i+1).getWidth() ? bitmaps.get(i).getWidth() : bitmaps.get(i+1).getWidth();
			}
			height += bitmaps.get(i).getHeight();
		}

		Bitmap result = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
		Canvas canvas = new Canvas(result);
		int top = 0;
		for(int i=0;i<bitmaps.size();i++) {
			Log.d("DXFTOUCH","******  COMBINE : "+i+"/"+bitmaps.size()+"1");
			if(i == 0){top = 0;}else{top = top + bitmaps.get(i).getHeight();}
			canvas.drawBitmap(bitmaps.get(i), 0, top, null);
		}
		
		return result;
	}
	
	/**
	 * Overlay objects sit in a raw Vector, so each element is cast to UserDefineObj; any type code
	 * other than the two handled is skipped silently.
	 */
	private void drawAddFeature(Canvas current){
		// draw add feature
		Vector obj_list = GlobalDxfInfo.draw_objlist;
		
		if(!obj_list.isEmpty()){
			for(int i = 0; i < obj_list.size(); i++){
				UserDefineObj user_obj = (UserDefineObj) obj_list.get(i);
				
				int o_type = user_obj.getObjType();
				switch(o_type){
					case 100: // line
						UserDefineObj.user_Line line = (UserDefineObj.user_Line)user_obj.getUserObject();
						userDrawLine(current, line);
						break;
					case 200: // point
						UserDefineObj.user_Point point = (UserDefineObj.user_Point)user_obj.getUserObject();
						userDrawPoint(current, point);
						break;	
				}
			}
		}
	}
	
	/**
	 * Stroke width is first taken from attr.scale and then replaced by 0.3, and both endpoints are
	 * passed to userDrawText. attr here holds the values of the last DXF entity drawn, since
	 * overlays run after drawDxfFile.
	 */
	@SuppressWarnings("deprecation")
	public void userDrawLine(Canvas canvas, UserDefineObj.user_Line line){
		Paint paint_line = new Paint();
		paint_line.setStyle(Paint.Style.STROKE);
		
		paint_line.setStrokeWidth((float)attr.scale);
		paint_line.setColor(attr.color);
		
		paint_line.setStrokeWidth(0.3f);
		canvas.save();
		Path path = new Path();
		
		path.close();
		
		canvas.drawPath(path, paint_line);
		
		canvas.restore();
		
		userDrawText(canvas, line.getStartPoint());
		userDrawText(canvas, line.getEndPoint());
		
	}
	
	/**
	 * Delegates the point to userDrawText; the save and restore pair leaves the canvas state as it
	 * was.
	 */
	public void userDrawPoint(Canvas canvas, UserDefineObj.user_Point point){
		Paint paint = new Paint();
		paint.setColor(Color.MAGENTA);
		paint.setStrokeWidth((float) 1.000);
		paint.setStyle(Paint.Style.STROKE);
		
		canvas.save();
		canvas.restore();
		
		userDrawText(canvas, point);
		
	}
	
	/**
	 * Text size and rotation come from the shared attr, so they reflect the last entity drawn. The
	 * mirror and rotation happen inside save and restore, so the canvas matrix after the call
	 * equals the one before.
	 */
	private void userDrawText(Canvas canvas, UserDefineObj.user_Point point) {		
		Paint paint = new Paint();
		paint.setTypeface(Typeface.SERIF);
		
		paint.setColor(Color.WHITE);
		
		paint.setTextSize((float)attr.size);
		paint.setStyle(Paint.Style.STROKE);
		
		canvas.save();
        canvas.scale(1f, -1f); // MIRROR
		canvas.rotate((float)(attr.rotate));
		
		canvas.restore();
	}
	
	/**
	 * Walks the model-space entities by index until nextEntity yields something that is not a
	 * DCxxfEntHeader, null included, and hands each to the dispatcher with the identity matrix.
	 * The elapsed time is printed, and mainView.drawThreadFinish is called whether or not a
	 * drawing was loaded.
	 */
	private void drawDxfFile(Canvas current){
	    long start = System.currentTimeMillis();
        long end;
			    
	    if(GlobalDxfInfo.drawing != null){
	        DCxxf drawing = GlobalDxfInfo.drawing;
						
			for(int n=0; ; n++)
	        {
	        	// The loop has no upper bound; the instanceof check below is its only exit.
	        	DCxxfEnt ent=(DCxxfEnt) drawing.secEntities.insMSpace.block.nextEntity(n);
	        	if((ent instanceof DCxxfEntHeader))
	        		drawDxfEntity((DCxxfEntHeader)ent, current);
	        	else
	        		break;
	        }	        
	        end = System.currentTimeMillis();
	        System.out.println("##################################################################################################################");
	        System.out.println("## TOTAL DRAWING TIME : " + (end - start) + "                                                      ##");
	        System.out.println("##################################################################################################################");
		}else{
			System.out.println("###### !!!! NOT DRAW DXF #######");
		}
	    
	    mainView.drawThreadFinish();	    
	}

	/**
	 * Top-level entities start from the shared identity matrix; only INSERT recursion passes other
	 * matrices.
	 */
	private void drawDxfEntity(DCxxfEntHeader ent, Canvas current)
    {
		drawSubDxfEntity(ent, mat, current);
    }

    // Draw an entity.  Recurse if necessary for inserted blocks.
    private void drawSubDxfEntity(DCxxfEntHeader ent, DCxxfGfxMatrix M, Canvas current)
    {
        // The layer's ACI color is used for entities drawn "by layer".
        DCxxfTblLayer t_layers = ent.hdr_layer;
        
        // Dispatches one entity by type: its geometry becomes vertex arrays transformed by M, and
        // colour and stroke are chosen before the matching draw method is called. A negative layer
        // colour number, which DXF uses for a layer switched off, skips the entity before any
        // other work.
        int aci = t_layers.aci;
        if ((aci < 0)){ 
        	return;
        }
        
        DCxxfTblLtype d_ltype = ent.hdr_ltype;
        String l_name = t_layers.getName();
        
        if(l_name.equals("1111")){
        	Log.d("DXFTOUCH"," ******  Layer Name : "+l_name);	
        }
		
        // Entities marked invisible are only logged here; the drawing below still runs for them.
        if(ent.hdr_visible == false){
        	Log.d("DXFTOUCH"," ******  ent.hdr_visible : FALSE !!!!");
        }
        
        if(d_ltype != null && d_ltype.namelist != null){
        	d_ltype.namelist.capacity();
        }
               
        // clear datas
        attr.initialize();
        
        // Now draw the entity based on its type

        if (ent instanceof DCxxfEnt3Dface) 
        {
            // The four corners are read and the triangle case is detected, but this branch makes
            // no draw call, so 3D faces put nothing on the canvas.
            DCxxfEnt3Dface ent3df = (DCxxfEnt3Dface) ent;            
           
            DCxxfGfxPointW wpt1, wpt2, wpt3, wpt4;
            wpt1 = ent3df.pnt1;
            wpt2 = ent3df.pnt2;
            wpt3 = ent3df.pnt3;
            wpt4 = ent3df.pnt4;

            if((wpt3.x == wpt4.x)&&(wpt3.y == wpt4.y))  // triangle?
            {
            }
            if(debug)System.out.println(" ==> 3DFACE : "+ent3df.pnt1);
        }    
        else
        if (ent instanceof DCxxfEntArc) 
        {
            DCxxfEntArc entd = (DCxxfEntArc) ent;
            if(debug)System.out.printf("Found an Arc: c=%.2f,%.2f,%.2f r=%.2f start=%.2f end=%.2f\n",
                              entd.center.x ,
                              entd.center.y ,
                              entd.center.z ,
                              entd.radius,
                              entd.entbegang,
                              entd.entendang);
            

            // The arc becomes 17 points in 16 equal steps, already passed through M, and drawLine
            // strokes them as a polyline approximation.
            Vec3[] vec = createArc(M, entd.center, entd.radius, entd.entbegang, entd.entendang);
            // Arcs use a fixed 0.3 stroke instead of any entity thickness.
            attr.thickness = 0.3f;
            
            // Color rule repeated for every entity type. A linetype named "BYLAYER", or a layer
            // named "ByLayer" or "bylayer", takes the layer's ACI through getColor. Otherwise the
            // entity's hdr_aci goes through getColor, and ACI 256 takes the layer's colour.
            if ((entd.hdr_ltype.getName().equals("BYLAYER")) || (entd.hdr_layer.getName().equals("ByLayer")) || (entd.hdr_layer.getName().equals("bylayer"))){
    			attr.color = getColor(aci);
    		}else{
    			// Example: an entity with hdr_aci 256 on a layer with ACI 3 is drawn green, and
    			// one with hdr_aci 5 is drawn blue whatever its layer.
    			attr.color = getColor(entd.hdr_aci == 256 ? aci : entd.hdr_aci);
    		}
            drawLine(current, vec, vec.length, attr, l_name);
            
            if(debug)System.out.println(" ==> ARC : "+vec.length);         
        }
        else
        if (ent instanceof DCxxfEntCircle) 
        {
            DCxxfEntCircle entd = (DCxxfEntCircle) ent;

            
            // A 0 to 360 degree sweep gives a ring of 17 points whose first and last coincide up
            // to rounding; drawLine draws it as an open path.
            Vec3[] vec = createArc(M, entd.center, entd.radius, 0, 360);
            
            attr.thickness = 0.3f;
            
            if ((entd.hdr_ltype.getName().equals("BYLAYER")) || (entd.hdr_layer.getName().equals("ByLayer")) || (entd.hdr_layer.getName().equals("bylayer"))){
    			attr.color = getColor(aci);
    		}else{
    			attr.color = getColor(entd.hdr_aci == 256 ? aci : entd.hdr_aci);
    		}
            
            drawLine(current, vec, vec.length, attr, l_name);
            
            if(debug)System.out.println(" ==> CIRCLE : "+vec.length);         
        }
        else
        if (ent instanceof DCxxfEntLine) 
        {         
            DCxxfEntLine entd = (DCxxfEntLine) ent;
            Vec3[] vec = new Vec3[2];
            
            // Both ends go through M, so inside an INSERT the line is placed by the insert's
            // matrix.
            DCxxfGfxPointW wpt1 = M.mtxTransformPoint(new DCxxfGfxPointW(entd.begpnt));
            vec[0] = new Vec3(wpt1.x, wpt1.y, wpt1.z);
            
            DCxxfGfxPointW wpt2 = M.mtxTransformPoint(new DCxxfGfxPointW(entd.endpnt));
            vec[1] = new Vec3(wpt2.x, wpt2.y, wpt2.z);
            
            
            // The entity thickness becomes the stroke width; a thickness of 0 falls back to 0.3
            // inside drawLine.
            attr.thickness = entd.thickness;
          
            if ((entd.hdr_ltype.getName().equals("BYLAYER")) || (entd.hdr_layer.getName().equals("ByLayer")) || (entd.hdr_layer.getName().equals("bylayer"))){
    			attr.color = getColor(aci);
    		}else{
    			attr.color = getColor(entd.hdr_aci == 256 ? aci : entd.hdr_aci);
    		}
            // drawLine does not read attr.scale, so the linetype scale stored here does not change
            // the stroke.
            attr.scale = entd.hdr_ltypescale;
            
            drawLine(current, vec, vec.length, attr, l_name);
            
            if(debug)System.out.println(" ==> LINE : "+vec.length);            
        }
        else
        if (ent instanceof DCxxfEntLwpolyline)
        {
            // Each segment is drawn on its own. Bulged segments, where the vertex has a center, go
            // through createArc_Gap with a step length of 5 units; straight ones are drawn as
            // two-point lines. The last vertex starts no segment inside the loop.
            DCxxfEntPolyline pline = ((DCxxfEntLwpolyline) ent).pline;
            int flags = pline.flags;
            
            attr.thickness = pline.thickness;
            // drawLine, used for each segment below, does not read attr.closed, so the closing
            // segment is added after the loop.
            attr.closed = pline.flags;
            
            if(pline.hdr_layer.getName().equals("0")){
            	attr.closed = pline.flags;	
            }
            
            DCxxfEntVertex vec;
            DCxxfGfxPointW wpt, wpt2;
            // One two-element array is reused for every straight segment; this works because
            // drawLine is done with it before the next iteration overwrites it.
            Vec3[] vec_list = new Vec3[2];
                      
            
            if ((pline.hdr_ltype.getName().equals("BYLAYER")) || (pline.hdr_layer.getName().equals("ByLayer")) || (pline.hdr_layer.getName().equals("bylayer"))){
    			attr.color = getColor(aci);
    		}else{
    			attr.color = getColor(pline.hdr_aci == 256 ? aci : pline.hdr_aci);
    		}
            
            
            for (int i=0; i<pline.vtxEntities.size(); i++)
            {
                vec = pline.vtxEntities.get(i);
                            	                
                wpt = M.mtxTransformPoint(new DCxxfGfxPointW(vec.pnt));
                // A vertex's center marks the segment from it to the next vertex as an arc; the
                // last vertex is excluded because it has no next vertex within the loop.
                if((vec.center != null) && (i != (pline.vtxEntities.size()-1))){
                	// get bulge value
	                if(vec.bulge < 0){
	                	if(debug)System.out.println(" ==> vec.bulge : "+vec.bulge);
	                }
	                
	                // createArc_Gap returns points already transformed through M, so they are not
	                // transformed again here.
	                Vec3[] vec_E = createArc_Gap(M, vec.center, vec.radius, vec.begang, vec.bulge, vec.swgang,
	                		new DCxxfGfxPointW(vec.pnt), new DCxxfGfxPointW(pline.vtxEntities.get((i+1)).pnt), 5);
	                drawLine(current, vec_E, vec_E.length, attr, l_name);
                }else if(i != (pline.vtxEntities.size()-1)){
					vec_list[0] = new Vec3(wpt.x,wpt.y,wpt.z);

					wpt2 = M.mtxTransformPoint(new DCxxfGfxPointW(pline.vtxEntities.get((i+1)).pnt));
					vec_list[1] = new Vec3(wpt2.x,wpt2.y,wpt2.z);
					
					drawLine(current, vec_list, 2, attr, l_name);
                } 

            }
            
            int last = pline.vtxEntities.size()-1;
            // Flag bit 1 marks a closed polyline, and the extra segment joins the last vertex back
            // to the first, as an arc when the last vertex carries a center. A single-vertex
            // polyline has last equal to 0 and an empty one has -1, so neither gets a closing
            // segment.
            if(((flags & 1) != 0) && (last > 0)){
                DCxxfEntVertex vlast = pline.vtxEntities.get(last);
                DCxxfGfxPointW pfirst = new DCxxfGfxPointW(pline.vtxEntities.get(0).pnt);
                if(vlast.center != null){
                    Vec3[] vec_E = createArc_Gap(M, vlast.center, vlast.radius, vlast.begang, vlast.bulge, vlast.swgang,
                            new DCxxfGfxPointW(vlast.pnt), pfirst, 5);
                    drawLine(current, vec_E, vec_E.length, attr, l_name);
                }else{
                    wpt = M.mtxTransformPoint(new DCxxfGfxPointW(vlast.pnt));
                    vec_list[0] = new Vec3(wpt.x,wpt.y,wpt.z);
                    // pfirst is still untransformed here, so it goes through M the same way the
                    // loop handles vertices.
                    wpt2 = M.mtxTransformPoint(pfirst);
                    vec_list[1] = new Vec3(wpt2.x,wpt2.y,wpt2.z);
                    drawLine(current, vec_list, 2, attr, l_name);
                }
            }
            
            if(debug)System.out.println(" ==> LWPOLYLINE : ");
        }
        else
        if (ent instanceof DCxxfEntPolyline) 
        {
            // All vertices go into one array and are stroked as a single path. Only each vertex's
            // position is read, so bulge values play no part and arc segments are drawn as
            // straight chords.
            DCxxfEntPolyline pline = (DCxxfEntPolyline) ent;
            int plinecount= pline.vtxEntities.size();
            int opt=pline.flags;
            
            
            DCxxfEntVertex vec;
            DCxxfGfxPointW wpt;
            Vec3[] vec_list = new Vec3[plinecount];
                      
            
            for (int i=0; i<pline.vtxEntities.size(); i++)
            {
                vec= pline.vtxEntities.get(i);
                // opt is overwritten for each vertex, but the closing decision below reads
                // pline.flags, not this value.
                opt=vec.flags;
                
                wpt = M.mtxTransformPoint(new DCxxfGfxPointW(vec.pnt));
                vec_list[i] = new Vec3(wpt.x, wpt.y, wpt.z);
            }
            
            attr.thickness = pline.thickness;
            
            if ((pline.hdr_ltype.getName().equals("BYLAYER")) || (pline.hdr_layer.getName().equals("ByLayer")) || (pline.hdr_layer.getName().equals("bylayer"))){
    			attr.color = getColor(aci);
    		}else{
    			attr.color = getColor(pline.hdr_aci == 256 ? aci : pline.hdr_aci);
    		}
            
            // The flags decide closing in drawPolyLine. Flag bit 1 or flag 32 closes the path.
            attr.closed = pline.flags;
            drawPolyLine(current, vec_list, pline.vtxEntities.size(), attr, l_name);
            
            if(debug)System.out.println(" ==> POLYLINE : "+plinecount);            
        }
        else
        if(ent instanceof DCxxfEntText)
        {
        	// Text is placed at its transformed insertion point. Its rotation angle becomes
        	// attr.rotate, which Canvas.rotate reads as degrees, and its height becomes attr.size.
        	// The try block keeps a failing text entity from stopping the rest of the drawing.
        	DCxxfEntText text = (DCxxfEntText)ent;
        	DCxxfGfxPointW pnt = null;
        	
    		pnt = M.mtxTransformPoint(new DCxxfGfxPointW(text.inspnt));
        	
        	Vec3[] vec = new Vec3[1];
        	try{
        	
	        	// Thickness is set for text, but drawText does not read it.
	        	attr.thickness = text.thickness;
	        	
	        	if ((text.hdr_ltype.getName().equals("BYLAYER")) || (text.hdr_layer.getName().equals("ByLayer")) || (text.hdr_layer.getName().equals("bylayer"))){
	    			attr.color = getColor(aci);
	    		}else{
	    			attr.color = getColor(text.hdr_aci == 256 ? aci : text.hdr_aci);
	    		}
	        	attr.rotate = text.rotang;
	        	attr.size = text.height;
	        	
	        	vec[0] = new Vec3(pnt.x, pnt.y, pnt.z);
	        	
	        	drawText(current, text.text, vec, attr, l_name);
	        	
	        	if(debug)System.out.println(" ==> TEXT : "+new String(text.text));   
	        	
        	}catch(Exception ex){
        			ex.printStackTrace();
        	}            
        }
        else if(ent instanceof DCxxfEntMtext){

        	// Handled like TEXT but without a thickness, and drawn by drawMText, which outlines
        	// the glyphs instead of filling them.
        	DCxxfEntMtext text = (DCxxfEntMtext)ent;
        	DCxxfGfxPointW pnt = null;

        	pnt = M.mtxTransformPoint(new DCxxfGfxPointW(text.inspnt));

        	try{

        		Vec3[] vec = new Vec3[1];

	        	if ((text.hdr_ltype.getName().equals("BYLAYER")) || (text.hdr_layer.getName().equals("ByLayer")) || (text.hdr_layer.getName().equals("bylayer"))){
	    			attr.color = getColor(aci);
	    		}else{
	    			attr.color = getColor(text.hdr_aci == 256 ? aci : text.hdr_aci);
	    		}

	        	attr.rotate = text.rotang;
	        	attr.size = text.height;

	        	vec[0] = new Vec3(pnt.x, pnt.y, pnt.z);
	        	drawMText(current, text.text, vec, attr, l_name);

        	}catch(Exception ex){
        			ex.printStackTrace();
        	}

        	if(debug)System.out.println(" ==> MTEXT : "+text.text);
        }
        else
        if (ent instanceof DCxxfEntPoint) 
        {
            // Points are drawn at their transformed position; drawPoint uses its own magenta
            // paint, so the colour chosen here does not reach the canvas.
            DCxxfEntPoint entd = (DCxxfEntPoint) ent;
            if(debug)System.out.println("Found an POINT");
            
            Vec3[] vec = new Vec3[1];
            DCxxfGfxPointW wpt = M.mtxTransformPoint(new DCxxfGfxPointW(entd.pnt));
            vec[0] = new Vec3(wpt.x, wpt.y, wpt.z);
            
            if ((entd.hdr_ltype.getName().equals("BYLAYER")) || (entd.hdr_layer.getName().equals("ByLayer")) || (entd.hdr_layer.getName().equals("bylayer"))){
            	attr.color = getColor(aci);
    		}else{
    			attr.color = getColor(entd.hdr_aci == 256 ? aci : entd.hdr_aci);
    		}
            
            drawPoint(current, vec, 1, attr, l_name);
        }
        else
        if( ent instanceof DCxxfEntDimension )
        {
            // Dimensions are recognised, so they avoid the skip message below, but only a debug
            // trace is printed and nothing is drawn for them.
            DCxxfEntDimension entd = (DCxxfEntDimension) ent;
            if(debug)System.out.println( " ==> DIMENSION : "+entd.dimstylename);
		}
        else
        if (ent instanceof DCxxfEntSolid)
        {
            // A solid's four corners are stroked as one open path in the order pnt1, pnt2, pnt3,
            // pnt4, with the stroke style drawLine uses, not filled.
            DCxxfEntSolid entd = (DCxxfEntSolid) ent;
            DCxxfGfxPointW wpt1 = M.mtxTransformPoint(new DCxxfGfxPointW(entd.pnt1));
            DCxxfGfxPointW wpt2 = M.mtxTransformPoint(new DCxxfGfxPointW(entd.pnt2));
            DCxxfGfxPointW wpt3 = M.mtxTransformPoint(new DCxxfGfxPointW(entd.pnt3));
            DCxxfGfxPointW wpt4 = M.mtxTransformPoint(new DCxxfGfxPointW(entd.pnt4));
            
            Vec3[] vec = { new Vec3(wpt1.x, wpt1.y, wpt1.z), new Vec3(wpt2.x, wpt2.y, wpt2.z),
            		new Vec3(wpt3.x, wpt3.y, wpt3.z), new Vec3(wpt4.x, wpt4.y, wpt4.z) };
            
            if ((entd.hdr_ltype.getName().equals("BYLAYER")) || (entd.hdr_layer.getName().equals("ByLayer")) || (entd.hdr_layer.getName().equals("bylayer"))){
    			attr.color = getColor(aci);
    		}else{
    			attr.color = getColor(entd.hdr_aci == 256 ? aci : entd.hdr_aci);
    		}
            attr.thickness = entd.thickness;
            
            drawLine(current, vec, 4, attr, l_name);
            
            if(debug)System.out.println(" ==> SOLID : "+entd.pnt1);
        }
        else
        if (ent instanceof DCxxfEntTrace)
        {
            // Traces likewise produce only a debug trace and no drawing.
            DCxxfEntTrace entd = (DCxxfEntTrace) ent;
            if(debug)System.out.println(" ==> TRACE : "+entd.pnt1);
        }
        else
        {
        	// Anything not matched above ends here. An INSERT draws each entity of its block and
        	// returns from inside the loop, so the skip message prints only for other types.
        	if (ent instanceof DCxxfEntInsert)
        	{
        		DCxxfEntInsert insert = (DCxxfEntInsert) ent;
        		if(debug)System.out.printf("==> ???? Insert: %.2f,%.2f,%.2f\n",
        				insert.inspnt.x,
        				insert.inspnt.y,
        				insert.inspnt.z);
        		
        		// draw every entity of the inserted block at the insert position
        		DCxxfEntBlock block = insert.block;
        		// Each block entity gets a fresh copy of the insert matrix translated to the
        		// insert point, then moved by M, the matrix of an enclosing insert. Nested INSERTs
        		// recurse through here.
        		for(int n=0; ; n++)
        		{
        			// A result that is not an entity header, null included, ends the block and
        			// returns.
        			DCxxfEnt sub=(DCxxfEnt) block.nextEntity(n);
        			if(!(sub instanceof DCxxfEntHeader))
        				return;
        			// A fresh copy per block entity keeps the translation and multiplication from
        			// piling up across iterations on insert.M_insert.
        			DCxxfGfxMatrix M_ins = new DCxxfGfxMatrix(insert.M_insert);
        			M_ins.mtxTranslate(insert.inspnt);
        			M_ins.mtxMultiply(M);
        			drawSubDxfEntity((DCxxfEntHeader)sub, M_ins, current);
        		}
        	}
        	System.out.println("Skipping unknown/unsupported entity: "+ent.getClass().getName());
        }
	}
	
	/**
	 * Angles arrive in degrees and are converted to radians. The sweep is made positive by adding
	 * full turns: an arc from 350 to 10 degrees is -340 degrees, about -5.934 rad, plus 2π gives
	 * 0.349 rad, or 20 degrees. This splits into 16 steps of 1.25 degrees, giving 17 points, each
	 * transformed through M. Equal start and end angles give 17 identical points.
	 */
	private Vec3[] createArc(DCxxfGfxMatrix M, DCxxfGfxPointW center, double radius, double entbegang, double entendang)
    {
		// swept angle in radians, kept positive
		double alpha = (entendang - entbegang) * Math.PI / 180.0;
        while( alpha < 0 )
            alpha += 2.0 * Math.PI;

		double begang = Math.PI * entbegang / 180.0;
        
        // The split count is fixed whatever the radius, so large arcs get the same 17 points as
        // small ones.
        int splits=16;

        double step = alpha / splits;
        double start = begang;
        Vec3[] vec = new Vec3[splits+1];
        
        for(int i=0; i<=splits; ++i)
        {
            DCxxfGfxPointW wpt;
            wpt = (new DCxxfGfxPointW(center.x + radius * Math.cos(start), 
            		center.y + radius * Math.sin(start), center.z));
            
            wpt = M.mtxTransformPoint(wpt);
            vec[i] = new Vec3(wpt.x, wpt.y, wpt.z);
            start += step;
        }
        
        return vec; 
    }
        
        
	/**
	 * Start and end directions come from calcangle, and points are generated around the
	 * untransformed center. M is accepted but not applied, so the points stay in the entity's own
	 * coordinates.
	 */
	private Vec3[] createArc_old(DCxxfGfxMatrix M, DCxxfGfxPointW center, double radius, double bulge, DCxxfGfxPointW wpt1, DCxxfGfxPointW wpt2, int splits)
	{
	        double begphi = calcangle(center.x, center.y, wpt1.x, wpt1.y);
	        double endphi = calcangle(center.x, center.y, wpt2.x, wpt2.y);
	        
	        endphi = (endphi - begphi) * Math.PI / 180.0;
	        
	        while(endphi < 0.0)
	            endphi += 2.0 * Math.PI;
	        
	        double step = endphi / splits;
	        double start = begphi * Math.PI / 180.0;
	        Vec3[] vec = new Vec3[splits+1];
	        
	        for(int i=0; i<=splits; ++i)
	        {
	            DCxxfGfxPointW n_wpt;
	            n_wpt = (new DCxxfGfxPointW(center.x + radius * Math.cos(start), 
	            		center.y + radius * Math.sin(start), center.z));
	            
		        vec[i] = new Vec3(n_wpt.x, n_wpt.y, n_wpt.z);
	        	         
	            start += step;
	        }
	        
	        
	        return vec;
		}
		
		/**
		 * Builds 17 points from the untransformed center and radius and transforms each through M;
		 * the end angle is measured from the transformed center to the transformed wpt2.
		 */
		private Vec3[] createArc_k(DCxxfGfxMatrix M, DCxxfGfxPointW center, double radius, double begang, double begphi, double endphi, DCxxfGfxPointW wpt1, DCxxfGfxPointW wpt2, int nb, int clockwise)
		{
			DCxxfGfxPointW center_new =  M.mtxTransformPoint(center);
			DCxxfGfxPointW wpt2_new =  M.mtxTransformPoint(wpt2);
			
			double begphi_new = begang;
			double endphi_new = calcangle(center_new.x, center_new.y, wpt2_new.x, wpt2_new.y);
			
			endphi_new = endphi_new - begphi_new;
			
			begphi_new = begphi_new * 180/Math.PI;
			endphi_new = endphi_new * 180/Math.PI;
			
			int splits=16;
			
			double step = endphi_new / splits;
			double start = begphi_new;
	        Vec3[] vec = new Vec3[splits+1];
	        
	        for(int i=0; i<=splits; ++i)
	        {
	            DCxxfGfxPointW wpt;
	            wpt = (new DCxxfGfxPointW(center.x + radius * Math.cos(start), 
	            		center.y + radius * Math.sin(start), center.z));
	            
	            wpt = M.mtxTransformPoint(wpt);
	            vec[i] = new Vec3(wpt.x, wpt.y, wpt.z);
	            start += step;
	        }
	        
	        return vec; 
		}
		
		// Points of the arc from wpt1 to wpt2 around center, swgang split into equal steps.
		private Vec3[] createArc(DCxxfGfxMatrix M, DCxxfGfxPointW center, double radius, double begang,
	    		double bulge, double swgang, DCxxfGfxPointW wpt1, DCxxfGfxPointW wpt2, int splits)
	    {
			  // Returns splits+1 points: wpt1 exactly, then splits-1 interior points on the
			  // circle, then wpt2 exactly. swgang is added to a radian start angle, so it is taken
			  // in radians, and its sign sets the direction. M is not applied, so the points
			  // remain in entity coordinates.
			  int ncount = splits - 1;
			  Vec3[] vecs;
			  DCxxfGfxPointW pnt1;
			  double dx, startang, ang, delta;
			  double x,y;
		
		      int index=0;
			  
			  dx = wpt1.x - center.x;
			  // acos yields a start angle from 0 to π, which only covers points level with or
			  // above the center; the two checks below move points below the center into the lower
			  // half-turn.
			  startang = Math.acos(dx/radius);
		
		      if(center.y > wpt1.y && center.x >= wpt1.x) // lower right
		            startang = 2.0 * Math.PI - startang;
		
		      // For a point below and right of the center, this negation and the wrap that follows
		      // give the same 2π minus acos as the line above. Example: center (0,0), radius 1,
		      // wpt1 (0.6,-0.8): acos(0.6) is 0.927, negated to -0.927, then wrapped to 5.356 rad,
		      // pointing down and to the right.
		      if(center.y > wpt1.y && center.x < wpt1.x)
		            startang *= -1;
		      
		      if(startang < 0.0)
		            startang = startang + (2.0 * Math.PI);
		
		      delta = swgang / (ncount+1);
		
		      vecs = new Vec3[ncount + 2];
		      pnt1 = wpt1;  // start
		      vecs[index] = new Vec3(pnt1.x,pnt1.y,pnt1.z);
		
		      for(index=1; index <= ncount; index++)
		      {
		          ang= (index*delta+startang);
		          x = Math.cos(ang)*radius+center.x;
		          y = Math.sin(ang)*radius+center.y;
		          pnt1 = new DCxxfGfxPointW(x, y, 0.0);
		          vecs[index] = new Vec3(pnt1.x,pnt1.y,pnt1.z);
		      }
		
		      vecs[index] = new Vec3(wpt2.x,wpt2.y,wpt2.z);
		
		      return vecs;
	    }
		
		// Points of a bulged polyline segment; the number of points follows the arc length (one per minlen_).
		private Vec3[] createArc_Gap(DCxxfGfxMatrix M, DCxxfGfxPointW center, double radius, double begang, 
	    		double bulge, double swgang, DCxxfGfxPointW wpt1, DCxxfGfxPointW wpt2, int minlen_)
	    {
			  // The point count follows the arc length, radius times |swgang|. An arc of at most
			  // minlen_ gives three points: start, midpoint and end. Longer arcs get one point per
			  // minlen_ step plus the exact end. Example: radius 10 and swgang π/2 give length
			  // 15.71 and ncount 3, cut to 2; steps of 0.5 rad put interior points 0.5 and 1.0 rad
			  // past the start, and the end point covers the remaining 0.57 rad.
			  int ncount = 16;
			  Vec3[] vecs;
			  DCxxfGfxPointW pnt1;
			  double dx, length, startang, swg_angrad, ang, delta; 
			  double x,y;
			  
			  length = calcdisrad( swgang, radius );
			  if(length<=minlen_)
		      {
		            ncount = 2;
		      }
		      else
		      {
		            ncount = (int)(length/minlen_);
		      }
			  
		      // After this decrement ncount counts only the interior points; the array holds
		      // ncount+2 entries with both ends.
		      ncount--;
		  
		      int index=0;
			  
			  dx = wpt1.x - center.x;
			  startang = Math.acos(dx/radius);
		
		      if(center.y > wpt1.y && center.x >= wpt1.x) // lower right
		            startang = 2.0 * Math.PI - startang;
		
		      if(center.y > wpt1.y && center.x < wpt1.x)
		            startang *= -1;
		      
		      if(startang < 0.0)
		            startang = startang + (2.0 * Math.PI);
		
		      if(length <= minlen_)
		      {
		            delta = swgang / (ncount+1);
		            swg_angrad = swgang;
		      }
		      else
		      {
		            // Each step covers an arc length of exactly minlen_, so the last stretch to
		            // wpt2 runs from minlen_ up to just under twice minlen_.
		            swg_angrad = Math.signum( swgang ) * ( minlen_ / radius );
		            delta = swg_angrad;
		      }
		
		      vecs = new Vec3[ncount + 2];
		      // Unlike the plain createArc overload, the start, interior and end points all pass
		      // through M here.
		      pnt1 = M.mtxTransformPoint(wpt1);  // start
		      vecs[index] = new Vec3(pnt1.x,pnt1.y,pnt1.z);
		
		      for(index=1; index <= ncount; index++)
		      {
		          ang= (index*delta+startang);
		          x = Math.cos(ang)*radius+center.x;
		          y = Math.sin(ang)*radius+center.y;
		          pnt1 = M.mtxTransformPoint(new DCxxfGfxPointW(x, y, 0.0));
		          vecs[index] = new Vec3(pnt1.x,pnt1.y,pnt1.z);
		      }
		
		      pnt1 = M.mtxTransformPoint(wpt2);
		      vecs[index] = new Vec3(pnt1.x,pnt1.y,pnt1.z);
		
		      return vecs;
	    }
		
		/**
		 * Straight-line distance between two points; (0,0) to (3,4) gives 5.
		 */
		private double calcdis( double x1, double y1, double x2, double y2 )
	    {
	          double dx = x2 - x1;
	          double dy = y2 - y1;
	          return Math.sqrt( ( dx * dx ) + ( dy * dy ) );
	    }
	    
		/**
		 * Arc length for an angle in radians; the absolute value makes clockwise sweeps count the
		 * same as counter-clockwise ones.
		 */
		private double calcdisrad( double angle, double radius )
	    {
	          return radius * Math.abs(angle);
	    }
	    
	    /**
	     * Direction from the first point to the second, in radians from 0 up to 2π,
	     * counter-clockwise from the positive x axis. Example: dx -1 and dy -1 give acos(1/√2) =
	     * π/4 added to π, so 5π/4. Two equal points make len 0, and the division yields NaN.
	     */
	    private double calcangle( double x1, double y1, double x2, double y2 )
	    {
		          double ang;
		          double dx = x2 - x1;
		          double dy = y2 - y1;
		          double len = Math.sqrt( ( dx * dx ) + ( dy * dy ) );
		
		          if(dx < 0)
		          {
		                if(dy < 0)
		                {
		                      ang = Math.PI + Math.acos(-dx / len);
		                }
		                else
		                {
		                      ang = Math.PI - Math.acos(-dx / len);
		                }
		          }
		          else
		          {
		                if(dy < 0)
		                      ang = 2.0 * Math.PI - Math.acos(dx / len);
		                else
		                      ang = Math.acos(dx / len);
		          }
		
		          return ang;
	    }
	    
	    /**
	     * Draws each segment with its own Canvas.drawLine call, walking from the last vertex back
	     * to the first. Stroke width falls back to 0.3 when thickness is 0. The rotation comes
	     * after the lines, inside save and restore, so it does not change what was drawn.
	     */
	    public void drawLine_old(Canvas canvas, Vec3[] vec, int vec_length, DrawAttribute attr, String layer_name){
	    	if(!drawCheckCurrent(104, canvas, vec, layer_name)){return;}
    		Paint paint_line = new Paint();
		    	    	
	    	paint_line.setStyle(Paint.Style.STROKE);
			
			paint_line.setStrokeWidth((float)attr.scale);
	    	paint_line.setColor(attr.color);
	    	
	    	if(attr.thickness == 0){
	    		paint_line.setStrokeWidth(0.3f);
	    	}else{
	    		paint_line.setStrokeWidth((float)attr.thickness);
	    	}
	    	canvas.save();
	    	
	    	for(int i = (vec_length-1); i >= 1; i--){
        		if(abs_enable){
        			canvas.drawLine((float)(vec[i-1].x-GlobalDxfInfo.getDxf_lefttopx()), (float)(vec[i-1].y-GlobalDxfInfo.getDxf_rightbottomy()),
    	        			(float)(vec[i].x-GlobalDxfInfo.getDxf_lefttopx()), (float)(vec[i].y-GlobalDxfInfo.getDxf_rightbottomy()), paint_line);
        		}else{
        			canvas.drawLine((float)vec[i-1].x, (float)vec[i-1].y,
    	        			(float)vec[i].x, (float)vec[i].y, paint_line);
        		}	        	
	    		
	        }
	        
	        canvas.rotate((float)(attr.rotate));
	        canvas.restore();
	    }
	    
	    /**
	     * Strokes the vertices as one open path. A zero thickness falls back to a width of 0.3
	     * canvas units, which the bitmap zoom scales, so at zoom 2 the stroke covers 0.6 pixels.
	     */
	    public void drawLine(Canvas canvas, Vec3[] vec, int vec_length, DrawAttribute attr, String layer_name){
	    	if(!drawCheckCurrent(104, canvas, vec, layer_name)){return;}
    		Paint paint_line = new Paint();
		    	    	
	    	paint_line.setStyle(Paint.Style.STROKE);
			
	    	paint_line.setColor(attr.color);
	    	
	    	if(attr.thickness == 0){
	    		paint_line.setStrokeWidth(0.3f);
	    	}else{
	    		paint_line.setStrokeWidth((float)attr.thickness);
	    	}
	    	
	    	canvas.save();
	    	Path path = new Path();
	    
			// The first point is always offset by the drawing origin; the abs_enable check covers
			// only the points after it.
			path.moveTo((float)(vec[0].x-GlobalDxfInfo.getDxf_lefttopx()), (float)(vec[0].y-GlobalDxfInfo.getDxf_rightbottomy()));
			for(int i = 1; i < vec_length; i++){
				if(abs_enable){
					path.lineTo((float)(vec[i].x-GlobalDxfInfo.getDxf_lefttopx()), (float)(vec[i].y-GlobalDxfInfo.getDxf_rightbottomy()));
        		}else{
        			path.lineTo((float)(vec[i].x), (float)(vec[i].y));
        		}	        	
	    	}	    	

	    	canvas.drawPath(path, paint_line);
	    	
	        // The restore right after undoes this rotate, so attr.rotate leaves no mark on lines.
	        canvas.rotate((float)(attr.rotate));
	        canvas.restore();
	    }
	    
	    /**
	     * Draws the same segments as drawLine but as independent segments for Canvas.drawLines,
	     * which reads four floats per segment: start x, start y, end x, end y.
	     */
	    public void drawLine_l(Canvas canvas, Vec3[] vec, int vec_length, DrawAttribute attr, String layer_name){
	    	if(!drawCheckCurrent(104, canvas, vec, layer_name)){return;}
    		Paint paint_line = new Paint();
		    	    	
	    	paint_line.setStyle(Paint.Style.STROKE);
			
			paint_line.setStrokeWidth((float)attr.scale);
	    	paint_line.setColor(attr.color);
	    	
	    	if(attr.thickness == 0){
	    		paint_line.setStrokeWidth(0.3f);
	    	}else{
	    		paint_line.setStrokeWidth((float)attr.thickness);
	    	}
	    	
	    	canvas.save();
	    	
	    	float[] pptPointx = new float[(vec_length*4)]; 	    	
			for(int i=0;i<vec_length-1;i++)
			{		
				pptPointx[4*i+0] = (float)(vec[i].x-GlobalDxfInfo.getDxf_lefttopx());
				pptPointx[4*i+1] = (float)(vec[i].y-GlobalDxfInfo.getDxf_rightbottomy());
				pptPointx[4*i+2] = (float)(vec[i+1].x-GlobalDxfInfo.getDxf_lefttopx());
				pptPointx[4*i+3] = (float)(vec[i+1].y-GlobalDxfInfo.getDxf_rightbottomy());
			}
			canvas.drawLines(pptPointx, paint_line);
			
			pptPointx = null;
	        canvas.rotate((float)(attr.rotate));
	        canvas.restore();	     
	    }
	    
	    /**
	     * Draws the polyline as separate segments from the last vertex back. It adds a closing
	     * segment from the first vertex to the last when flag bit 1 is set or the flags equal 32.
	     */
	    public void drawPolyLine_old(Canvas canvas, Vec3[] vec, int vec_length, DrawAttribute attr, String layer_name){
	    	
	    	if(!drawCheckCurrent(105, canvas, vec, layer_name)){return;}
	    	
	    	Paint paint_polly = new Paint();
	
	    	if(attr.thickness == 0){
	    		paint_polly.setStrokeWidth(0.3f);
	    	}else{
	    		paint_polly.setStrokeWidth((float)attr.thickness);
	    	}	    	
	    	paint_polly.setStyle(Paint.Style.STROKE);
	    	paint_polly.setColor(attr.color);
	    	paint_polly.setStrokeWidth((float)(attr.thickness));
	    	
	    	canvas.save();
	    	
	    	// vec_length holds the last index from here on.
	    	vec_length = vec_length - 1;   
	    	for(int i = vec_length; i >= 1; i--){	    		
	    		if(abs_enable){
		    			canvas.drawLine((float)(vec[i-1].x-GlobalDxfInfo.getDxf_lefttopx()), (float)(vec[i-1].y-GlobalDxfInfo.getDxf_rightbottomy()),
	        				(float)(vec[i].x-GlobalDxfInfo.getDxf_lefttopx()), (float)(vec[i].y-GlobalDxfInfo.getDxf_rightbottomy()), paint_polly);	    			
	    		}else{
	    			canvas.drawLine((float)vec[i-1].x, (float)vec[i-1].y,
	        				(float)vec[i].x, (float)vec[i].y, paint_polly);
	    		}
	    	}
	    	if((attr.closed & 1) != 0 || attr.closed == 32){
	    		if(abs_enable){
	    			canvas.drawLine((float)(vec[0].x-GlobalDxfInfo.getDxf_lefttopx()), (float)(vec[0].y-GlobalDxfInfo.getDxf_rightbottomy()),
	        		(float)(vec[vec_length].x-GlobalDxfInfo.getDxf_lefttopx()), (float)(vec[vec_length].y-GlobalDxfInfo.getDxf_rightbottomy()), paint_polly);
	    		}else{
	    			canvas.drawLine((float)vec[0].x, (float)vec[0].y,
	            		(float)vec[vec_length].x, (float)vec[vec_length].y, paint_polly);	    			
	    		}	    		
	    	}
	       
	        canvas.restore();
	    }
	    
	    /**
	     * Strokes the vertices as one path. The path is closed when the flags have bit 1 or are 32, or
	     * when the first and last points coincide exactly.
	     */
	    public void drawPolyLine(Canvas canvas, Vec3[] vec, int vec_length, DrawAttribute attr, String layer_name){
	    	// Layer filtering comes first, so deselected layers cost no paint or path.
	    	if(!drawCheckCurrent(105, canvas, vec, layer_name)){return;}
    		Paint paint_polly = new Paint();
	    	
	    	if(attr.thickness == 0){
	    		paint_polly.setStrokeWidth(0.3f);
	    	}else{
	    		paint_polly.setStrokeWidth((float)attr.thickness);
	    	}	    	
	    	paint_polly.setStyle(Paint.Style.STROKE);
	    	paint_polly.setColor(attr.color);
	    	canvas.save();
	    	
	    	Path path = new Path();
	    	path.moveTo((float)(vec[0].x-GlobalDxfInfo.getDxf_lefttopx()), (float)(vec[0].y-GlobalDxfInfo.getDxf_rightbottomy()));
	    	    	    	
			for(int i = 1; i < vec_length; i++){
				if(abs_enable){
					path.lineTo((float)(vec[i].x-GlobalDxfInfo.getDxf_lefttopx()), (float)(vec[i].y-GlobalDxfInfo.getDxf_rightbottomy()));
        		}else{
        			path.lineTo((float)(vec[i].x), (float)(vec[i].y));
        		}	        	
	    	}    	
	    	
	    	// Flags 33 close through bit 1 and 32 closes by equality, but 40 has neither bit 1 nor
	    	// the value 32 and falls through to the coincidence test.
	    	if((attr.closed & 1) != 0 || attr.closed == 32){
	    		path.close();
	    	}else{	    		
	    		// first and last points coincide
	    		if(vec[0].x == vec[(vec_length-1)].x && vec[0].y == vec[(vec_length-1)].y){	    			
	    			path.close();
	    		}	    			    		
	    	}
	    	
	    	canvas.drawPath(path, paint_polly);	        
	        canvas.restore();
	    }
	    
	    /**
	     * Segment-array variant: four floats per segment for Canvas.drawLines, plus one segment
	     * from the last vertex back to the first when the same flag rule as drawPolyLine marks the
	     * polyline closed.
	     */
	    public void drawPolyLine_l(Canvas canvas, Vec3[] vec, int vec_length, DrawAttribute attr, String layer_name){
	    	if(!drawCheckCurrent(105, canvas, vec, layer_name)){return;}
    		Paint paint_polly = new Paint();
	    	
	    	if(attr.thickness == 0){
	    		paint_polly.setStrokeWidth(0.3f);
	    	}else{
	    		paint_polly.setStrokeWidth((float)attr.thickness);
	    	}	    	
	    	paint_polly.setStyle(Paint.Style.STROKE);
	    	paint_polly.setColor(attr.color);
	    	canvas.save();
	    	
	    	float[] pptPointx;
	    	
	    	if((attr.closed & 1) != 0 || attr.closed == 32){
	    		pptPointx = new float[((vec_length+1)*4)];
	    	} else{
	    		pptPointx = new float[(vec_length*4)];
	    	}
	    	
	    	for(int i=0;i < vec_length-1;i++){
				pptPointx[4*i+0] = (float)(vec[i].x-GlobalDxfInfo.getDxf_lefttopx());
				pptPointx[4*i+1] = (float)(vec[i].y-GlobalDxfInfo.getDxf_rightbottomy());
				pptPointx[4*i+2] = (float)(vec[i+1].x-GlobalDxfInfo.getDxf_lefttopx());
				pptPointx[4*i+3] = (float)(vec[i+1].y-GlobalDxfInfo.getDxf_rightbottomy());
			}
	    	
	    	if( (attr.closed & 1) != 0 || attr.closed == 32 ){
	    		pptPointx[4*vec_length+0] = (float)(vec[vec_length-1].x-GlobalDxfInfo.getDxf_lefttopx());
	    		pptPointx[4*vec_length+1] = (float)(vec[vec_length-1].y-GlobalDxfInfo.getDxf_rightbottomy());
	    		pptPointx[4*vec_length+2] = (float)(vec[0].x-GlobalDxfInfo.getDxf_lefttopx());
	    		pptPointx[4*vec_length+3] = (float)(vec[0].y-GlobalDxfInfo.getDxf_rightbottomy());
	    	}
	    		    		    	
	    	canvas.drawLines(pptPointx, paint_polly);	        
	        canvas.restore();
	    }
	    
	    /**
	     * Places the text's baseline origin at the same pixel as geometry at the insertion point
	     * while keeping the glyphs upright.
	     */
	    private void drawText(Canvas canvas, String text, Vec3[] vec, DrawAttribute attr, String layer_name) {
	    		    	
	    	if(!drawCheckCurrent(102, canvas, vec, layer_name)){return;}	    		    	
	        
	        Paint paint = new Paint();
	        paint.setTypeface(Typeface.SERIF);
	        paint.setColor(attr.color);
	        
	        paint.setTextSize((float)attr.size);
	        
	        paint.setStyle(Paint.Style.FILL);
	        
	        canvas.save();
	        // scale(1,-1) negates y, so drawing at (x, -y) lands on the same pixel as a line
	        // vertex at (x, y) while the glyph outlines are flipped vertically. The mirror also
	        // reverses the direction of turning, which is why the rotation angle is negated and
	        // pivots on that same mirrored point.
	        canvas.scale(1f, -1f); // MIRROR
	        canvas.rotate(-(float)(attr.rotate), (float)(vec[0].x-GlobalDxfInfo.getDxf_lefttopx()), ((float)(vec[0].y-GlobalDxfInfo.getDxf_rightbottomy()))*-1f);
	        
	        if(this.abs_enable){
	        	canvas.drawText(text, (float)(vec[0].x-GlobalDxfInfo.getDxf_lefttopx()), ((float)(vec[0].y-GlobalDxfInfo.getDxf_rightbottomy()))*-1f, paint);
	        	// Only when debug is set, logs the same string after several charset round trips;
	        	// exceptions from charset names are caught so drawing continues.
	        	if(debug){
	        		try{
			        	Log.d("DXFTOUCH","TEXT (스트링) 1: "+new String(text.getBytes(), "UTF-8"));			        		        	
						Log.d("DXFTOUCH","TEXT (스트링) 2: "+new String(text.getBytes(), "KSC5601"));					
						Log.d("DXFTOUCH","TEXT (스트링) 3: "+new String(text.getBytes(), "EUC-KR"));
						
						Log.d("DXFTOUCH","TEXT (스트링) 4: "+text);
						Log.d("DXFTOUCH","TEXT (스트링) 5: "+text.toString());
						
						Log.d("DXFTOUCH","TEXT (스트링) 6: "+new String(text.getBytes("CP949"), "UTF-8"));					
						Log.d("DXFTOUCH","TEXT (스트링) 7: "+new String(text.getBytes("CP949"), "EUC-KR"));					
						Log.d("DXFTOUCH","TEXT (스트링) 8: "+new String(text.getBytes("CP949"), "KSC5601"));
						
						Log.d("DXFTOUCH","TEXT (스트링) 9: "+new String(text.getBytes("EUC-KR"), "UTF-8"));					
						Log.d("DXFTOUCH","TEXT (스트링) 10: "+new String(text.getBytes("EUC-KR"), "KSC5601"));
						
						Log.d("DXFTOUCH","TEXT (스트링) 11: "+new String(text.getBytes("KSC5601"), "EUC-KR"));					
						Log.d("DXFTOUCH","TEXT (스트링) 12: "+new String(text.getBytes("KSC5601"), "CP949"));					
					}catch(Exception e){e.printStackTrace();}
	        	}
	        }else{
	        	// Without the origin offset the raw coordinates are used, still with y negated for
	        	// the mirror.
	        	canvas.drawText(text, (float)vec[0].x, ((float)vec[0].y)*-1f, paint);
	        }
	        
	        canvas.restore();
	    }
	    
	    /**
	     * Places text the same way as drawText, but the STROKE paint style outlines the glyphs,
	     * and the string is drawn on one line exactly as given.
	     */
	    private void drawMText(Canvas canvas, String text, Vec3[] vec, DrawAttribute attr, String layer_name) {

	    	if(!drawCheckCurrent(103, canvas, vec, layer_name)){return;}

	        Paint paint = new Paint();
	        paint.setTypeface(Typeface.SERIF);
	        paint.setColor(attr.color);
	        paint.setTextSize((float)attr.size);
	        paint.setStyle(Paint.Style.STROKE);

	        canvas.save();
	        canvas.scale(1f, -1f); // MIRROR
	        canvas.rotate(-(float)(attr.rotate), (float)(vec[0].x-GlobalDxfInfo.getDxf_lefttopx()), ((float)(vec[0].y-GlobalDxfInfo.getDxf_rightbottomy()))*-1f);

	        if(this.abs_enable){
	        	canvas.drawText(text, (float)(vec[0].x-GlobalDxfInfo.getDxf_lefttopx()), ((float)(vec[0].y-GlobalDxfInfo.getDxf_rightbottomy()))*-1f, paint);
	        }else{
	        	canvas.drawText(text, (float)vec[0].x, ((float)vec[0].y)*-1f, paint);
	        }

	        canvas.restore();
		}
	    
	    /**
	     * Each point is drawn as a 0.3-width magenta dot regardless of attr, from the last array
	     * entry to the first.
	     */
	    public void drawPoint(Canvas canvas, Vec3[] vec, int vec_length, DrawAttribute attr, String layer_name){
	    	
	    	if(!drawCheckCurrent(101, canvas, vec, layer_name)){return;}
	    	
	    	Paint paint = new Paint();
	        paint.setColor(Color.MAGENTA);
	        paint.setStrokeWidth((float) 0.3000);
	        paint.setStyle(Paint.Style.STROKE);
	        
	        canvas.save();	        
	        for(int i= (vec_length-1); i >= 0; i--){
	        	if(this.abs_enable){
	        		canvas.drawPoint((float)(vec[i].x-GlobalDxfInfo.getDxf_lefttopx()), (float)(vec[i].y-GlobalDxfInfo.getDxf_rightbottomy()), paint);
	        	}else{
	        		canvas.drawPoint((float)vec[i].x, (float)vec[i].y, paint);
	        	}
	        }
	        canvas.restore();
	    }
	    
		/**
		 * Maps a DXF colour index (ACI) to an Android colour. Index 0 and 7 both give white, 10
		 * gives the same red as 1, 11 and 30 get fixed RGB values, and every other index goes to
		 * DxfColorSet.getClosestDXFColor. The dispatcher replaces 256 with the layer colour before
		 * calling here.
		 */
		private int getColor(int attr_aci){
	    	int color = Color.WHITE;
	    	
	    	switch(attr_aci){
	    		case 0:
	    			color = Color.WHITE;
	    			break;
	    		case 1: // RED
	    			color = Color.RED;
	    			break;
	    		case 2: // YELLOW
	    			color = Color.YELLOW;
	    			break;
	    		case 3: // GREEN
	    			color = Color.GREEN;
	    			break;
	    		case 4: // CYAN
	    			color = Color.CYAN;
	    			break;
	    		case 5: // BLUE
	    			color = Color.BLUE;
	    			break;
	    		case 6: // MAGENTA
	    			color = Color.MAGENTA;
	    			break;
	    		case 7: // WHITE
	    			color = Color.WHITE;
	    			break;
	    		case 8: // DARK GRAY
	    			color = Color.DKGRAY;
	    			break;
	    		case 9: // GRAY
	    			color = Color.GRAY;
	    			break;
	    		case 10: // LIGHT RED
	    			color = Color.RED;
	    			break;
	    		case 11: // LIGHT RED
	    			color = Color.rgb(255, 170, 170);
	    			break;
	    		case 30: // ORANGE
	    			color = Color.rgb(255, 127, 0);
	    			break;
	    		default:
	    			color = DxfColorSet.getClosestDXFColor(attr_aci);	    			
	    	}
	    	
	    	return color;	    	            
	    }
	    
	    // CHECK RELETIVE POSSOSITION
	    // vec[] is absolute real position 
	    public boolean drawCheckCurrent(int draw_type, Canvas canvas, Vec3[] vec, String layer_name){
	    	
	    	// off the layer data
	    	int len = vec.length;
	    	// Returns false only for a non-empty layer name found in the deselected list; a null
	    	// list, a null name or an empty name always passes.
	    	if(GlobalDxfInfo.desel_layerlist != null){
	    		if(layer_name != null && !layer_name.equals("")){
		    		if(GlobalDxfInfo.desel_layerlist.contains(layer_name)){return false;}
		    	}
	    	}
	    	
	    	if(this.reletive_enable){
	    		for(int i = (len-1); i >= 1; i--){	    		
	    			double l_x = 0.0d, r_x = 0.0d, b_y = 0.0d, t_y = 0.0d;
	        		// x_pos and y_pos are the vertex position after the origin offset plus the
	        		// current pan offsets; vertex 0 is never tested because the loop stops at
	        		// index 1.
	        		double x_pos = vec[i].x-GlobalDxfInfo.getDxf_lefttopx() + GlobalDxfInfo.getDxf_xpos();
	        		double y_pos = vec[i].y-GlobalDxfInfo.getDxf_rightbottomy() + GlobalDxfInfo.getDxf_ypos();
	        		
	        		// x 축 좌표계 할당
	        		if(GlobalDxfInfo.getDxf_xpos() < 0){
	        			l_x = Math.abs(GlobalDxfInfo.getDxf_xpos());
	        		}
	        		if(GlobalDxfInfo.getDxf_xpos() > 0){
	        			l_x = 0;	        			
	        			if(GlobalDxfInfo.getDxfWidth() + Math.abs(GlobalDxfInfo.getDxf_xpos()) < GlobalRestore.rDisplay_width){
		        			r_x = GlobalDxfInfo.getDxfWidth();
		        		}else{
		        			r_x = GlobalRestore.rDisplay_height;
		        		}
	        		}
	        		
	        		// y 축 좌표값 할당
	        		if(GlobalDxfInfo.getDxf_ypos() < 0){
	        			b_y = 0;
	        			t_y = GlobalDxfInfo.getDxfHeight() - Math.abs(GlobalDxfInfo.getDxf_ypos());
	        			if(t_y >= GlobalRestore.rDisplay_height){
	        				b_y = GlobalDxfInfo.getDxfHeight() - GlobalRestore.rDisplay_height;
		        		}
	        		}
	        		if(GlobalDxfInfo.getDxf_ypos() > 0){
	        			b_y = 0;
	        			t_y = GlobalDxfInfo.getDxfHeight() - Math.abs(GlobalDxfInfo.getDxf_ypos());
	        			if(t_y < GlobalRestore.rDisplay_height){
		        			t_y = GlobalDxfInfo.getDxfHeight();
		        		}else{
		        			t_y = GlobalRestore.rDisplay_height;
		        		}
	        		}
	        		
	        		// the range result is not used; entities outside the view are still drawn
	        		if( (l_x <= x_pos && x_pos < r_x) && b_y <= y_pos && y_pos < t_y){	        			
	        		}
		        }
	    	}
	    		    	
    		return true;
	    }
	    
	    /**
	     * Shrinks a bitmap so its longer side equals targetWidth, keeping the aspect ratio; a
	     * bitmap already within the limit is returned as is. Example: 2000 by 1000 with target
	     * 1000 becomes 1000 by 500.
	     */
	    public Bitmap getScaledDownBitmap(Bitmap b, int targetWidth, boolean addTransparancy) {
	        int width = b.getWidth();
	        int height = b.getHeight();
	        
	        int newWidth = width;
	        int newHeight = height;
	        if (width > height) {
	            // landscape
	            if(width > targetWidth){
	                // The float cast keeps the ratio from being truncated by integer division
	                // before the result is cast back to int.
	                newHeight = (int) ((float)height * targetWidth / width);
	                newWidth = targetWidth;
	            }
	        } else if (height > width) {
	            // portrait
	        	if(height > targetWidth){
                    newWidth = (int) ((float)width * targetWidth / height);
                    newHeight = targetWidth;
                }
	        } else {
	            // square	        	
	        	if(width > targetWidth){
	        		newWidth = targetWidth;
	                newHeight = targetWidth;
                }
	        }
	        
	        if(width > height && width <= targetWidth){
	        	return b;
	        }
	        
	        if(width < height && height <= targetWidth){
	        	return b;
	        }
	        
	        if(width == height && width <= targetWidth){
	        	return b;
	        }
	        
	        b = getResizedBitmap(b, newWidth, newHeight, addTransparancy);

	        return b;
	    }
	    
	    /**
	     * Scales through a Matrix into a new bitmap. Unless addTransparancy is true, the source is
	     * recycled afterwards, so callers must not use the bitmap they passed in.
	     */
	    private Bitmap getResizedBitmap(Bitmap bm, int newWidth, int newHeight, boolean addTransparancy) {
	        int width = bm.getWidth();
	        int height = bm.getHeight();
	        float scaleWidth = ((float) newWidth) / width;
	        float scaleHeight = ((float) newHeight) / height;
	        
	        Matrix matrix = new Matrix();
	        matrix.postScale(scaleWidth, scaleHeight);	 
	        
	        Bitmap b = bm;
	        
	        try{
		        b = Bitmap.createBitmap(bm, 0, 0, width, height, matrix, false);
	        }catch(Exception e){
	        	e.printStackTrace();
	        	
	        	if(!bm.isRecycled()){bm.recycle();}
	        }
	        
	        if(!addTransparancy)bm.recycle();
	        
	        
	        return b;
	    }
	    
	    /**
	     * Draws the source into a new RGB_565 bitmap of the requested size through a scale matrix
	     * anchored at the top-left. The source is left untouched, so the caller still owns and
	     * recycles it, as reloadBitmap() does.
	     */
	    public Bitmap getScaledBitmap(Bitmap b, int newWidth, int newHeight){
	    	
	    	Bitmap cb = Bitmap.createBitmap(newWidth, newHeight, Bitmap.Config.RGB_565);
	    	    	
	    	float scaleWidth = ((float)newWidth) / b.getWidth();
	    	float scaleHeight = ((float)newHeight) / b.getHeight();
	    	
	    	Matrix matrix = new Matrix();
	    	matrix.setScale(scaleWidth, scaleHeight, 0, 0);
	    		    	
	    	Canvas cvs = new Canvas(cb);
	    	cvs.setMatrix(matrix);
	    	cvs.drawBitmap(b, 0, 0, new Paint());
	    	b = null;
	    		    		    		    	
	    	return cb;
	    }
	    
	    /**
	     * Caps the zoom so an RGB_565 bitmap of drawing size times zoom fits in memory. If the
	     * estimate is below max_mem the zoom is kept. Otherwise a zoom is derived from max_mem
	     * minus 30 MB, floored at zoom_min_rate and truncated to a whole number.
	     */
	    private double getCalcMaxZoomRate(double zoom_rate){	    	
	    	
	    	double max_mem = GlobalDxfInfo.getMax_mem();
	    	double m_dlimit_mem = max_mem - (30 * 1048576); //30 * 1048576 -> 30M
	    	// 2 bytes per RGB_565 pixel
	    	double test_mem_data = GlobalDxfInfo.getDxfWidth() * zoom_rate * (GlobalDxfInfo.getDxfHeight() * zoom_rate) * 2;
	    	
	    	// Example: a 1000 by 800 drawing at zoom 8 needs 1000×8×800×8×2 = 102,400,000 bytes;
	    	// with max_mem at 200 MB that fits and 8 is returned.
	    	if(max_mem > test_mem_data){return zoom_rate;}
	    	
	    	double dw_area = GlobalDxfInfo.getDxfWidth() * GlobalDxfInfo.getDxfHeight();	    	
	    	
	    	// With max_mem at 64 MB the budget is 67,108,864 − 31,457,280 = 35,651,584 bytes;
	    	// dividing by 800,000×2 gives 22.28, whose root 4.72 is returned as 4.
	    	double calc_zoom_rate = Math.sqrt(m_dlimit_mem / (dw_area * 2));
	    	// A budget at or below zero gives NaN or zero here; the negated comparison catches NaN
	    	// too and falls back to the minimum.
	    	if(!(calc_zoom_rate >= zoom_min_rate)){calc_zoom_rate = zoom_min_rate;}
	    	
	    	Log.d("DXFTOUCH","      ########  Make Bitmap 결정 비율은 : "+calc_zoom_rate+" / 원래스캐일: "+(zoom_rate * divide_rate));
	    	return (int) calc_zoom_rate;	    		    	
	    }
	    
	    /**
	     * Reads the system's low-memory threshold from ActivityManager and stores it as max_mem in
	     * GlobalDxfInfo, the limit that getCalcMaxZoomRate plans against.
	     */
	    private void getDeviceMemoryLimit(){

			ActivityManager am = (ActivityManager) mainView.mMainContext.getSystemService(Context.ACTIVITY_SERVICE);
			ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
			
			am.getMemoryInfo(memoryInfo);
			
			Log.i("TOUCHDXF"," memoryInfo.availMem " + memoryInfo.availMem + "\n" );
			Log.i("TOUCHDXF"," memoryInfo.lowMemory " + memoryInfo.lowMemory + "\n" );
			Log.i("TOUCHDXF"," memoryInfo.threshold " + memoryInfo.threshold + "\n" );
			
			GlobalDxfInfo.setMax_mem(memoryInfo.threshold);
	    }	

}
