/*
 * Builds an SVG document from the model-space entities of the DXF drawing held in GlobalDxfInfo
 * and writes it to a file. makeSVGDocument starts a fresh buffer holding a header sized from the
 * global width and height, then writeSVG resets the root matrix, makes a DXFCanvas, and has
 * writeDesign and writeFile walk the entities. Each entity goes through writeSubDxfEntity, which
 * transforms its points by the current matrix, fills the shared DrawAttribute and appends the
 * markup DigitalGraphic returns. Inserts recurse into their block's children with a combined
 * matrix. The closing tag is then appended, and the file's path is stored back in GlobalDxfInfo.
 */
package telvonex.quadaro.com.telvonex;

import com.quadaro.fisdrone.androdxfglviewer.DxfLoader.Vec3;
import androdxf.quadaro.com.androdcdxf.DXFCanvas;
import androdxf.quadaro.com.androdcdxf.DXFDocument;

import android.graphics.Color;
import android.graphics.Paint;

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

import java.io.FileWriter;

public class SVGGenerator {
	/**
	 * When true, each handled entity prints a trace line; it has no effect on the markup.
	 */
	private boolean debug = false;
	/**
	 * Root transform for top-level entities. writeSVG sets it to identity before every export, so
	 * entities in model space are drawn untransformed.
	 */
	DCxxfGfxMatrix mat = new DCxxfGfxMatrix();
	/**
	 * A single attribute object is shared by every entity. initialize() is called at the start of
	 * each writeSubDxfEntity call, and each branch then sets only the fields its entity type
	 * needs.
	 */
	private DrawAttribute attr = new DrawAttribute();
	/**
	 * Accumulates the whole document text. It stays null until makeSVGDocument runs, and
	 * writeSubDxfEntity appends to it, so it must exist before any entity is written.
	 */
	StringBuffer stringSVGBody = null;
	
	void SVGGenerator(){
		mat.mtxSetIdentity();		
	}
	
	public void makeSVGDocument() {
		// A new buffer on every call keeps a second export from appending to the markup of the
		// first.
		stringSVGBody = null;
		stringSVGBody = new StringBuffer();
		stringSVGBody.append(getDocumentHeader(GlobalDxfInfo.getDxfWidth(), GlobalDxfInfo.getDxfHeight()));
		
		writeSVG();
	}
	
	private void writeSVG() {
		mat.mtxSetIdentity();
		DXFDocument canvasDXF = new DXFDocument("QuadaRo.LTD");
		DXFCanvas canvas = canvasDXF.getCanvas();
				 
		// 2. DRAW CANVAS ---------------------------------------------------------------------------
		long t1 = System.currentTimeMillis();		
		writeDesign(canvas);
		long t2 = System.currentTimeMillis();

		// 3. GET STRING
		System.out.println("##################################################################################################################");
	    System.out.println("## TOTAL 2. DRAW CANVAS TIME : " + (t2 - t1)+ "                                                      ##");
	    System.out.println("##################################################################################################################");
		t1 = System.currentTimeMillis();
		t2 = System.currentTimeMillis();
		System.out.println("##################################################################################################################");
	    System.out.println("## TOTAL GET DXF STRING TIME : " + (t2 - t1)+ "                                                      ##");
	    System.out.println("##################################################################################################################");
		FileWriter writer;
		String targetFile = "";
		// 4. WRITE FILE		
		try {
			// Output name is the output directory, "gen_", whatever Utility.getFileName returns
			// for the input name, the current milliseconds and ".dcv". For example, directory
			// "/out/", name "plan" and time 12345 give "/out/gen_plan12345.dcv".
			targetFile = GlobalDxfInfo.getDxf_fileoutput_dir()+"gen_"+Utility.getFileName(GlobalDxfInfo.getDxf_filename())+"" +System.currentTimeMillis() +".dcv";
			writer = new FileWriter(targetFile);
			// The closing tag is added only here. If FileWriter throws first, the tag is never
			// appended and the stored dcv filename keeps its old value.
			stringSVGBody.append(getDocumentEnder());
			writer.write(stringSVGBody.toString());
			writer.flush();
			writer.close();

			// SVGRenderer's viewSVG and viewWebSVG read this path to find the file just written.
			GlobalDxfInfo.setDcv_filename(targetFile);
		} catch (Exception e) {
			// Failures are only printed, and the caller is not told the export failed.
			System.out.println("ERROR " +e.toString());
		}		
	}



	private void writeDesign(DXFCanvas canvas) {
		Paint paint = new Paint();		
		paint.setColor(Color.rgb(0, 0, 0));
		paint.setStyle(Paint.Style.FILL);
		// The canvas is filled black before any entity is passed to DigitalGraphic together with
		// it.
		canvas.drawPaint(paint);
		writeFile(canvas);
		
	}
	
	
	private void writeFile(DXFCanvas canvas) {			
		long t1 = System.currentTimeMillis();
		// With no drawing loaded no entities are appended, and the file holds only the header and
		// the closing tag.
		if( GlobalDxfInfo.drawing != null ) {
			DCxxf drawing = GlobalDxfInfo.drawing;
			int i = 0;
			DCxxfEnt ent = null;
			// walk the model space entities until the first non-header entry
			while( (ent = (DCxxfEnt) drawing.secEntities.insMSpace.block.nextEntity(i)) instanceof DCxxfEntHeader ) {
				// The index i counts entities passed to nextEntity. The loop ends at the first
				// result that is not a DCxxfEntHeader, such as null.
				writeDxfEntity((DCxxfEntHeader)ent, canvas);
				i++;
			}
		}
		long t2 = System.currentTimeMillis();
		System.out.println("##################################################################################################################");
	    System.out.println("## TOTAL WRITING TIME : " + (t2 - t1)+ "                                                      ##");
	    System.out.println("##################################################################################################################");
	}
	
	private void writeDxfEntity( DCxxfEntHeader ent, DXFCanvas canvas ) {
		// Top-level entities use the root matrix; block children instead get matrices built in the
		// insert branch.
		writeSubDxfEntity(ent, mat, canvas);
	}
	private void writeSubDxfEntity( DCxxfEntHeader ent, DCxxfGfxMatrix parent_mat, DXFCanvas canvas) {
		
		// In DXF a negative layer color marks a layer that is turned off. Such an entity is
		// skipped entirely, and for an insert none of its children are drawn either.
		int dxflyr_color = ent.hdr_layer.aci;		
		if( dxflyr_color < 0 )
			return;
		
        // Stays 0 unless the linetype has a name list. The LWPOLYLINE branch uses a nonzero value
        // to swap thickness for the pattern length.
        int linetypepattern=0;
        if(ent.hdr_ltype != null)
        {
        	if(ent.hdr_ltype.namelist != null)
        	{
        		linetypepattern=ent.hdr_ltype.namelist.capacity();
        	}
        }
        
		attr.initialize();
		if( ent instanceof DCxxfEnt3Dface ) {
			DCxxfEnt3Dface ent2 = (DCxxfEnt3Dface) ent;
			DCxxfGfxPointW p1 = ent2.pnt1;
			DCxxfGfxPointW p2 = ent2.pnt2;
			DCxxfGfxPointW p3 = ent2.pnt3;
			DCxxfGfxPointW p4 = ent2.pnt4;

			if (p3.x==p4.x && p3.y==p4.y) {
				if (p3.z != p4.z) {
				
				}
			}
			
			if (debug) System.out.println(" ==> 3DFACE : " + ((DCxxfEnt3Dface )ent).pnt1);
		}else if( ent instanceof DCxxfEntArc ) {
			DCxxfEntArc ent2 = (DCxxfEntArc) ent;
		
			if( debug ) System.out.printf("Found an Arc: c=%.2f,%.2f,%.2f r=%.2f start=%.2f end=%.2f\n", 
							ent2.center.x, ent2.center.y, ent2.center.z, ent2.radius, ent2.entbegang, ent2.entendang);
		
			// The arc is turned into transformed sample points by createArc and emitted by
			// writeLineSVG as a line through those points.
			Vec3[] pnts = DigitalGraphic.createArc(parent_mat, ent2.center, ent2.radius, ent2.entbegang, ent2.entendang);
			
        	attr.thickness = ent2.thickness;
			attr.color = ent.hdr_aci;
			StringBuffer st = new StringBuffer(DigitalGraphic.writeLineSVG(canvas, pnts, pnts.length, attr));		
			stringSVGBody.append(st);
			if( debug ) System.out.println(" ==> ARC : " + pnts.length);
		}else if( ent instanceof DCxxfEntCircle ) {
			DCxxfEntCircle ent2 = (DCxxfEntCircle) ent;
			
			// A circle reuses the arc sampler with a full 0 to 360 sweep.
			Vec3[] pnts = DigitalGraphic.createArc(parent_mat, ent2.center, ent2.radius, 0d, 360d);
			
			attr.thickness = ent2.thickness;
			attr.color = ent.hdr_aci;
			stringSVGBody.append(DigitalGraphic.writeLineSVG(canvas, pnts, pnts.length, attr));
			if( debug ) System.out.println(" ==> CIRCLE : " + pnts.length);
		}else if( ent instanceof DCxxfEntLine ) {
			DCxxfEntLine ent2 = (DCxxfEntLine) ent; 
			
			
			Vec3[] pnts = new Vec3[2];
			
			// Each endpoint is copied into a new point before transforming it.
			DCxxfGfxPointW p = parent_mat.mtxTransformPoint(new DCxxfGfxPointW(ent2.begpnt));
			pnts[0] = new Vec3(p.x, p.y, p.z);
			p = parent_mat.mtxTransformPoint(new DCxxfGfxPointW(ent2.endpnt));
			pnts[1] = new Vec3(p.x, p.y, p.z);
			
			// SET GRAPHIC ATTRIBUTES ---------------------------------------------------------
			attr.thickness = ent2.thickness;
			// Layer color is used when the linetype is named exactly "BYLAYER" or the layer is
			// named "ByLayer" or "bylayer". These comparisons are case-sensitive, so a linetype
			// named "ByLayer" falls to the entity's own hdr_aci. Layer colors pass through
			// DigitalGraphic.getColor.
			if(	ent2.hdr_ltype.getName().equals("BYLAYER") || 
				ent2.hdr_layer.getName().equals("ByLayer") || 
				ent2.hdr_layer.getName().equals("bylayer")  ) 
			{
				attr.color = DigitalGraphic.getColor(dxflyr_color);
			}
			else 
				attr.color = ent2.hdr_aci;
			
			attr.scale = ent2.hdr_ltypescale;
			
			stringSVGBody.append(DigitalGraphic.writeLineSVG(canvas, pnts, 2, attr));
			if( debug ) System.out.println(" ==> LINE : " + 2);
		} else if( ent instanceof DCxxfEntLwpolyline ) {
			// A LWPOLYLINE is drawn through its wrapped pline, so vertices, thickness, flags and
			// header fields all come from that inner polyline.
			DCxxfEntPolyline ent2 = ((DCxxfEntLwpolyline) ent).pline;

			Vec3[] pnts = new Vec3[ent2.vtxEntities.size()];
			
			for( int i = 0; i < ent2.vtxEntities.size(); i++ ) {
				DCxxfEntVertex ent3 = ent2.vtxEntities.get(i);
				DCxxfGfxPointW p = parent_mat.mtxTransformPoint(new DCxxfGfxPointW(ent3.pnt));
				pnts[i] = new Vec3(p.x, p.y, p.z);
			}
			
			// SET GRAPHIC ATTRIBUTES ---------------------------------------------------------		
			attr.thickness = ent2.thickness;
			// When the linetype has a name list, the pattern length replaces the polyline's
			// thickness as the stroke value.
			if(linetypepattern>0)
	        {
				attr.thickness = ent.hdr_ltype.patternlen;
	        }
			
			if(	ent2.hdr_ltype.getName().equals("BYLAYER") ||
				ent2.hdr_layer.getName().equals("ByLayer") ||
				ent2.hdr_layer.getName().equals("bylayer")   ) 
			{
				attr.color = DigitalGraphic.getColor(dxflyr_color);
			} else 
				attr.color = ent2.hdr_aci;
			
			// The polyline flags are handed to writePolyLineSVG as the closed attribute.
			attr.closed = ent2.flags;
			if (ent2.hdr_layer.getName().equals("0"))
				attr.closed = ent2.flags;
			
			stringSVGBody.append(DigitalGraphic.writePolyLineSVG(canvas, pnts, ent2.vtxEntities.size(), attr));
			if( debug ) System.out.println(" ==> LWPOLYLINE : " + pnts.length);
		} else if( ent instanceof DCxxfEntPolyline ) {
			DCxxfEntPolyline ent2 = (DCxxfEntPolyline) ent;
			
			Vec3[] pnts = new Vec3[ent2.vtxEntities.size()];
			
			for( int i = 0; i < ent2.vtxEntities.size(); i++ ) {
				DCxxfEntVertex ent3 = ent2.vtxEntities.get(i);
				int pri = ent3.flags;
				DCxxfGfxPointW p = parent_mat.mtxTransformPoint(new DCxxfGfxPointW(ent3.pnt));
				pnts[i] = new Vec3(p.x, p.y, p.z);				
			}
			
			attr.thickness = ent2.thickness;
				
			if(	ent2.hdr_ltype.getName().equals("BYLAYER") || 
				ent2.hdr_layer.getName().equals("ByLayer") || 
				ent2.hdr_layer.getName().equals("bylayer")  ) 
				attr.color = DigitalGraphic.getColor(dxflyr_color);
			else 
				attr.color = ent2.hdr_aci;
			
			attr.closed = ent2.flags;	
			stringSVGBody.append(DigitalGraphic.writePolyLineSVG(canvas, pnts, ent2.vtxEntities.size(), attr));
			if( debug ) System.out.println(" ==> POLYLINE : " + pnts.length);
		} else if( ent instanceof DCxxfEntText ) {
			DCxxfEntText ent2 = (DCxxfEntText) ent;
			
			DCxxfGfxPointW p = parent_mat.mtxTransformPoint(new DCxxfGfxPointW(ent2.inspnt));
			// An exception while building the text is printed and the entity is dropped. The loop
			// then continues with the next entity.
			try {
				Vec3[] pnts = new Vec3[1];
				attr.thickness = ent2.thickness;

				// Unlike lines and polylines, this test lowercases the layer's toString(), so any
				// casing matches. It assigns the raw layer color index without getColor.
				if(ent2.hdr_layer.toString().toLowerCase().equals("bylayer" ))
					attr.color = dxflyr_color;
				else 
					attr.color = ent2.hdr_aci;
				
				// The text's rotation and height reach writeTextSVG through the attribute.
				attr.rotate = ent2.rotang;
				attr.size = ent2.height;
				pnts[0] = new Vec3( p.x, p.y, p.z );
				stringSVGBody.append(DigitalGraphic.writeTextSVG(canvas, ent2.text, pnts, attr));
				if( debug ) System.out.println(" ==> TEXT : " + new String(ent2.text));
			}catch(Exception e) {
				e.printStackTrace();
			}		
		} else if( ent instanceof DCxxfEntMtext ) {
			DCxxfEntMtext ent2 = (DCxxfEntMtext)ent;
			
			DCxxfGfxPointW p = parent_mat.mtxTransformPoint(new DCxxfGfxPointW(ent2.inspnt));
			try {
				Vec3[] pnts = new Vec3[1];

				if( ent2.hdr_layer.toString().toLowerCase().equals("bylayer") )
					attr.color = dxflyr_color;
				else 
					attr.color = ent2.hdr_aci;

								
				attr.rotate = ent2.rotang;
				attr.size = ent2.height;
				pnts[0] = new Vec3( p.x, p.y, p.z );
				// MTEXT uses the same color rule as TEXT but never sets thickness.
				stringSVGBody.append(DigitalGraphic.writeMTextSVG(canvas, ent2.text, pnts, attr));
			} catch(Exception e) {
				e.printStackTrace();
			}
			if( debug ) System.out.println(" ==> MTEXT : " + ent2.text);
		} else if( ent instanceof DCxxfEntPoint ) {
			DCxxfEntPoint ent2 = (DCxxfEntPoint) ent; 
			
			if( debug ) System.out.println("Found an POINT");
			
			Vec3[] pnts = new Vec3[1];
			DCxxfGfxPointW p = parent_mat.mtxTransformPoint(new DCxxfGfxPointW(ent2.pnt));
			pnts[0] = new Vec3(p.x, p.y, p.z);

			// A point uses the same lowercase layer test and raw layer color as text.
			if( ent2.hdr_layer.toString().toLowerCase().equals("bylayer") )
				attr.color = dxflyr_color;
			else 
				attr.color = ent2.hdr_aci;

			stringSVGBody.append(DigitalGraphic.writePointSVG(canvas, pnts, 1, attr));
		} else if( ent instanceof DCxxfEntDimension ) {
			DCxxfEntDimension ent2 = (DCxxfEntDimension) ent;
			
			// dimensions are only logged, not drawn
			if( debug )      System.out.println(" ==> DIMENSION : " + ent2.dimstylename);
		} else if( ent instanceof DCxxfEntSolid ) {
			DCxxfEntSolid ent2 = (DCxxfEntSolid) ent;		
			DCxxfGfxPointW p1 = parent_mat.mtxTransformPoint(new DCxxfGfxPointW(ent2.pnt1));
			DCxxfGfxPointW p2 = parent_mat.mtxTransformPoint(new DCxxfGfxPointW(ent2.pnt2));
			DCxxfGfxPointW p3 = parent_mat.mtxTransformPoint(new DCxxfGfxPointW(ent2.pnt3));
			DCxxfGfxPointW p4 = parent_mat.mtxTransformPoint(new DCxxfGfxPointW(ent2.pnt4));
			// The four corners are transformed by the insert matrix, so a SOLID inside a block is
			// drawn at its inserted position.
			Vec3[] pnts = new Vec3[4];
			pnts[0] = new Vec3( p1.x, p1.y, p1.z );
			pnts[1] = new Vec3( p2.x, p2.y, p2.z );
			pnts[2] = new Vec3( p3.x, p3.y, p3.z ); 
			pnts[3] = new Vec3( p4.x, p4.y, p4.z );
			
		    if( ent2.hdr_layer.toString().toLowerCase().equals("bylayer") )
		    	attr.color = dxflyr_color;
				else 
					attr.color = ent2.hdr_aci;

			attr.thickness = ent2.thickness;
			// The four transformed corners are emitted in the order pnt1 to pnt4 through
			// writeLineSVG, the same writer used for lines.
			stringSVGBody.append(DigitalGraphic.writeLineSVG(canvas, pnts, 4, attr));		
			if( debug ) System.out.println(" ==> SOLID : " + ent2.pnt1 );
		} else if( ent instanceof DCxxfEntTrace ) {
			DCxxfEntTrace ent2 = (DCxxfEntTrace) ent;		
			
			if( debug ) System.out.println(" ==> TRACE : " + ent2.pnt1 );
		} else if(ent instanceof DCxxfEntInsert) {
			// BLOCK(INSERT) DRAW PROCESS START -----------------------------
			DCxxfEntInsert ent2 = (DCxxfEntInsert) ent;
			if( debug )	System.out.printf("==> ???? Insert: %.2f,%.2f,%.2f\n", 
					ent2.inspnt.x, ent2.inspnt.y, ent2.inspnt.z);
			
			// Block children are walked like model space, stopping at the first entry that is not
			// a header.
			DCxxfEntBlock block = ent2.block;
			int i = 0;
			DCxxfEnt child = null;
			while( (child = (DCxxfEnt) block.nextEntity(i)) instanceof DCxxfEntHeader ) {
				// A fresh matrix is built for every child from the insert's own matrix plus its
				// insertion point, then parent_mat, so a nested block takes its parents' placement.
				DCxxfGfxMatrix newmat = new DCxxfGfxMatrix(ent2.M_insert);
				newmat.mtxTranslate(ent2.inspnt);
				newmat.mtxMultiply(parent_mat);

				writeSubDxfEntity((DCxxfEntHeader)child, newmat, canvas);
				i++;
			}
			// BLOCK(INSERT) DRAW PROCESS END -----------------------------
		} else {
			// Unsupported types are always logged, whatever the debug setting.
			System.out.println("Skipping unknown/unsupported entity: " + ent.getClass().getName());
		}
	}
	
	public void makeSVGDocument(DCxxf drawing) { }
	
	/**
	 * Width and height are doubles, so 800 by 600 yields width="800.0px" height="600.0px". The
	 * viewBox starts at the drawing's left-top x and right-bottom y.
	 */
	private StringBuffer getDocumentHeader(double width, double height) {		
		StringBuffer buff = new StringBuffer();		
		buff.append("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n");
		buff.append("<!-- Generator: Quadaro.LTD 1.0.0, SVG Export Plug-In . SVG Version: 6.00 Build 00001)  -->\n");
		buff.append("<!DOCTYPE svg PUBLIC \"-//W3C//DTD SVG 1.1//EN\" \"http://www.w3.org/Graphics/SVG/1.1/DTD/svg11.dtd\">\n");
		buff.append("<svg version=\"1.1\" id=\"Layer_1\" xmlns=\"http://www.w3.org/2000/svg\" xmlns:xlink=\"http://www.w3.org/1999/xlink\" x=\""
					+width+"px\" y=\""+height+"px\"\n");
		buff.append("width=\""+(width)+"px\" height=\""+(height)+"px\" viewBox=\""
					+GlobalDxfInfo.getDxf_lefttopx()+" "+GlobalDxfInfo.getDxf_rightbottomy()+" "
					+width+" "+height
					+"\" enable-background=\"new 0 0 "+width+" "+height+"\" xml:space=\"preserve\">\n");
		return buff;
	}
	private StringBuffer getDocumentEnder() {
		StringBuffer buff = new StringBuffer();		
		buff.append("</svg>\n");
		
		return buff;
	}
	
}
