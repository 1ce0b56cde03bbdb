/*
 * Turns a DXF drawing into a JavaScript text of polaMap drawing calls and writes it to a file.
 * Each public generator method sets the output style and conversion flags, re-imports the DXF
 * through fileLoadCheck, and then builds JS_Document. That text holds a start call, two count
 * placeholders, the calls for each drawable entity from drawDxfFile, one layer call per
 * import-list entry from drawDxfLayer, and an end call. drawSubDxfEntity dispatches on entity type
 * and turns geometry into point arrays, with createArc or createArc_Gap for curves. It hands these
 * to the draw methods, which optionally convert coordinates and update the counters that later
 * fill the placeholders.
 */
package telvonex.quadaro.com.telvonex;

import com.quadaro.fisdrone.androdxfglviewer.DxfLoader.DxfColorSet;
import com.quadaro.fisdrone.androdxfglviewer.DxfLoader.DxfImporter;
import com.quadaro.fisdrone.androdxfglviewer.DxfLoader.Vec3;
import android.graphics.Color;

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
import com.quadaro.dcdxf.dcxxf.DCxxfTblLtype;

import java.io.BufferedWriter;
import java.io.FileWriter;
import java.util.ArrayList;
import java.util.List;
import java.util.TreeSet;
import java.util.Vector;

/**
 * All state for one generation lives in fields: the text buffer, counters, flags and a shared
 * attribute object. So an instance runs one generation at a time, and every generator call
 * rebuilds that state.
 */
public class JSGenerator {
    /**
     * Root transform for model-space entities. fileLoadCheck creates it once with the no-argument
     * constructor, and it is passed down as childMat; inserts derive new matrices from it.
     */
    DCxxfGfxMatrix mat = null;

    /**
     * When true, the entity branches print their geometry to standard output.
     */
    private boolean debug = false;
    /**
     * A single attribute object reused for every entity. drawSubDxfEntity calls initialize on it
     * before each entity, and each branch then sets only the fields it needs.
     */
    private DrawAttribute attr = null;

    // generated JS text
    private StringBuffer JS_Document = null;

    /**
     * Number of passes through the model-space loop, written into the object_count header. It is
     * incremented before the end check, so the final pass that finds no entity is counted too.
     * Entities inside inserted blocks are not counted.
     */
    private int dxf_obj_count = 0;
    /**
     * Number of points written by drawLine and drawPolyLine, with one extra for each closed
     * polyline. It is written into the object_pcount header.
     */
    private int dxf_pnt_count = 0;
	/**
	 * Entries returned by the importer, later replaced by a sorted copy without duplicates. Only
	 * drawDxfLayer reads it.
	 */
	private List list_entity = null;

    /**
     * Counts of drawLine and drawPolyLine calls. They are only printed in the statistics and are
     * reset on every load.
     */
    private int dxf_obj_line_count = 0;
    private int dxf_obj_pwline_count = 0;

    /**
     * conv_flag makes convertAxis transform coordinates. simple_flag chooses one array literal per
     * shape over per-point push statements.
     */
    private boolean conv_flag = false;
    private boolean simple_flag = false;

    // DEFINE AXIS CONVERT ENV VALUES
    private int mCoood = 10100;
    /**
     * Conversion settings handed to the converter before every conversion;
     * setAxisConvertEnvironment replaces them.
     */
    private int mEllipsoid = 10;
    private int mProjection = 200;
    private String mMapName = "DAUM";

    // DEFINE CLASS OF AXIS CONVERT
    private AxisConvertor axis_convertor = new AxisConvertor();

	/**
	 * Creates the attribute object and the root matrix only on first use. It then always
	 * re-imports the file named in GlobalDxfInfo, so each generator call reads the current file
	 * again. It returns true whatever the import did.
	 */
	private boolean fileLoadCheck(){
		if(attr==null) attr = new DrawAttribute();
		if(mat==null) mat = new DCxxfGfxMatrix();

        loadDxfFile();

		return true;
	}

	/** LOAD DXF FILE **/
	private boolean loadDxfFile(String file_name,String output_dir){

		// The stored directory and file name are later joined with no separator, so output_dir
		// must end with one. The banner is printed only after loading has finished.
		GlobalDxfInfo.setDxf_filename(file_name);
    	GlobalDxfInfo.setDxf_fileoutput_dir(output_dir);
        loadDxfFile();

        System.out.println("##################################################################################################################");
        System.out.println("## LOADING FILE  (FOR JS MAKING) :" + file_name + " "+ output_dir +"       ##");
        System.out.println("##################################################################################################################");

    	return true;
    }

	/** LOAD DXF FILE **/
	private boolean loadDxfFile() {
        // Only the line and polyline counters are reset here; the generator methods reset the
        // object and point counters themselves.
        dxf_obj_line_count = 0;
        dxf_obj_pwline_count = 0;

        // No separator is inserted. For example, directory "/data/" plus "a.dxf" gives
        // "/data/a.dxf", while "/data" would give "/dataa.dxf".
        String file_path = GlobalDxfInfo.getDxf_fileoutput_dir() + GlobalDxfInfo.getDxf_filename();
		DxfImporter dxf_importer = new DxfImporter();
    	try{
			long startTime = System.currentTimeMillis();
    		// If the import throws, the exception is printed and list_entity keeps whatever it
    		// held before, possibly null.
    		list_entity = dxf_importer.importFile(file_path );
    		long endTime = System.currentTimeMillis();

            System.out.println("##################################################################################################################");
            System.out.println("## TOTAL DXF LOADING TIME (FOR JS MAKING) : "+ (endTime-startTime)+ "                                                      ##");
            System.out.println("##################################################################################################################");

    	}catch(Exception e) { e.printStackTrace(); }

		// DXF 정렬 (중복 제거)
		long startTime2 = System.currentTimeMillis();
        // The TreeSet drops duplicates and sorts the entries, so the entries must be mutually
        // comparable. If the import above failed and the list is still null, an empty set is used.
        TreeSet<Object> treeset = (list_entity != null) ? new TreeSet<Object>(list_entity) : new TreeSet<Object>();

        list_entity=new ArrayList(treeset);
		long endTime2 = System.currentTimeMillis();

        System.out.println("##################################################################################################################");
        System.out.println("## TOTAL LARRAY ARRANGEING TIME (FOR JS MAKING) : "+ (endTime2-startTime2)+ "                                                      ##");
        System.out.println("##################################################################################################################");

		return true;
    }

	/**
	 * Writes array-literal output without coordinate conversion. The order of steps is fixed. The
	 * placeholder lines must be the first text appended, then drawing and layer calls follow, then
	 * the counts are patched in, and only then is the end call appended and the file saved. The
	 * four generator methods differ only in the two flags.
	 */
	public boolean SOrg_GeneratorJS(String output_dir,String filename){
        simple_flag = true;
		fileLoadCheck();
        conv_flag = false;
		dxf_obj_count = 0;
        dxf_pnt_count = 0;
		JS_Document = null;
        JS_Document = new StringBuffer();
		JS_Document.append("polaMap.startDrawingRendering();");
		// The three header strings are 32, 21 and 22 characters long. That puts the second space
		// of this line at index 51 and the second space of the next line at index 73. Those
		// offsets are hard-coded below, so any change to these three strings must change them too.
		JS_Document.append("var object_count =  ;");
        JS_Document.append("var object_pcount =  ;");
		drawDxfFile();
        drawDxfLayer();
		// fill the count placeholders of the two header lines
		JS_Document.replace(73,74,""+dxf_pnt_count);
		// Index 73 is patched first because writing the object count at 51 can lengthen the text
		// and shift everything after it. For example, 120 objects and 960 points give "var
		// object_count = 120;var object_pcount = 960;".
		JS_Document.replace(51,52,""+dxf_obj_count);
		JS_Document.append("polaMap.endDrawingRendering();");
		saveJSDocument(output_dir,filename);
		return true;
	}

	/**
	 * Same steps as SOrg_GeneratorJS, but each point is pushed onto an empty array in its own
	 * statement, and coordinates are not converted.
	 */
	public boolean Org_GeneratorJS(String output_dir,String filename){
        simple_flag=false;
		fileLoadCheck();
        conv_flag = false;
        dxf_obj_count = 0;
        dxf_pnt_count = 0;
        JS_Document = null;
		JS_Document = new StringBuffer();
		JS_Document.append("polaMap.startDrawingRendering();");
		JS_Document.append("var object_count =  ;");
		JS_Document.append("var object_pcount =  ;");
		drawDxfFile();
        drawDxfLayer();
		// fill the count placeholders of the two header lines
		JS_Document.replace(73,74,""+dxf_pnt_count);
		JS_Document.replace(51,52,""+dxf_obj_count);
		JS_Document.append("polaMap.endDrawingRendering();");
		saveJSDocument(output_dir,filename);
		return true;
	}


	/**
	 * Array-literal output, with every point array passed through the axis converter using the
	 * current environment settings.
	 */
	public boolean SCnv_GeneratorJS(String output_dir,String filename){
        simple_flag=true;
		fileLoadCheck();
        conv_flag=true;
		dxf_obj_count = 0;
        dxf_pnt_count = 0;
		JS_Document = null;
        JS_Document = new StringBuffer();
		JS_Document.append("polaMap.startDrawingRendering();");
		JS_Document.append("var object_count =  ;");
		JS_Document.append("var object_pcount =  ;");
		drawDxfFile();
        drawDxfLayer();
		// fill the count placeholders of the two header lines
		JS_Document.replace(73,74,""+dxf_pnt_count);
		JS_Document.replace(51,52,""+dxf_obj_count);
		JS_Document.append("polaMap.endDrawingRendering();");
		saveJSDocument(output_dir,filename);
		return true;
	}

	/**
	 * Per-point push output with coordinate conversion; otherwise the same steps as the other
	 * generator methods.
	 */
	public boolean Cnv_GeneratorJS(String output_dir,String filename){
        simple_flag=false;
		fileLoadCheck();
        conv_flag=true;
        dxf_obj_count = 0;
        dxf_pnt_count = 0;
        JS_Document = null;
		JS_Document = new StringBuffer();
		JS_Document.append("polaMap.startDrawingRendering();");
		JS_Document.append("var object_count =  ;");
		JS_Document.append("var object_pcount =  ;");
		drawDxfFile();
        drawDxfLayer();
		// fill the count placeholders of the two header lines
		JS_Document.replace(73,74,""+dxf_pnt_count);
		JS_Document.replace(51,52,""+dxf_obj_count);
		JS_Document.append("polaMap.endDrawingRendering();");
		saveJSDocument(output_dir,filename);
		return true;
	}

    /**
     * Emits one drawing_addlayer call per entry of the sorted import list, using the entry's
     * toString text. Quotes, parentheses, braces and square brackets are each replaced by a space
     * before the text goes into a single-quoted JS string. A space is also added before the
     * closing quote. The bracket patterns are escaped because they are regular-expression syntax.
     */
    private void drawDxfLayer() {
        for(int j=0;j<list_entity.size();j++){
            String layer = list_entity.get(j).toString();
            layer = layer.replaceAll("'"," ");
            layer = layer.replaceAll("\\("," ");
            layer = layer.replaceAll("\\)"," ");
            layer = layer.replaceAll("\\{"," ");
            layer = layer.replaceAll("\\}"," ");
            layer = layer.replaceAll("\\["," ");
            layer = layer.replaceAll("\\]"," ");
            JS_Document.append("polaMap.drawing_addlayer('"+layer+" ');");
        }
    }


	/** DRAW ALL ENTITIES OF THE MODEL SPACE **/
    private void drawDxfFile(){

		// Reads the drawing held in GlobalDxfInfo, not the import list. With no drawing, nothing
		// is appended and the counters stay at zero.
		long startTime = System.currentTimeMillis();

		DCxxf drawing = GlobalDxfInfo.drawing;
		if (drawing == null) {
			System.out.println("###### !!!! NOT DRAW DXF #######");
			return;
		}
        drawing.secEntities.insMSpace.block.size();

        int i_en = 0;
        DCxxfEntHeader entity=null;
		// Entities are fetched by index until nextEntity returns something that is not an entity
		// header. That includes null, because instanceof is false for null. Each header is drawn
		// through the root matrix.
		while(true) {
			dxf_obj_count++;
			Object ent = (DCxxfEnt) drawing.secEntities.insMSpace.block.nextEntity(i_en);
			if (ent instanceof DCxxfEntHeader) {
				entity  = (DCxxfEntHeader) ent;
			} else {
				break;
			}
			drawDxfEntity(entity);
			i_en++;
		}

		
		long endTime = System.currentTimeMillis();
        System.out.println("##################################################################################################################");
        System.out.println("## TOTAL JS DRAWING TIME : "+ (endTime-startTime)+ "                                                      ##");
        System.out.println("##################################################################################################################");
    }

    /** DRAW ONE ENTITY **/
    private void drawDxfEntity(DCxxfEntHeader entity){
        // Top-level entities use the root matrix. Inserted block entities reach drawSubDxfEntity
        // directly with their own matrix instead.
        drawSubDxfEntity(entity,mat);
    }

    private void drawSubDxfEntity(DCxxfEntHeader entity,DCxxfGfxMatrix childMat) {
        // The layer's colour index serves as the colour for by-layer entities. In DXF a negative
        // layer colour marks a layer that is turned off, and entities on such a layer are skipped.
        int layer = entity.hdr_layer.aci;
        if (layer < 0) return;

        DCxxfTblLtype linetype = entity.hdr_ltype;

        if (linetype != null &&
                linetype.namelist != null){
            linetype.namelist.capacity();
        }

        DrawAttribute attr = this.attr;
        attr.initialize();

        Vec3[] vec=null;

        if (entity instanceof DCxxfEnt3Dface) {
            // 3DFACE entities are not drawn
            DCxxfEnt3Dface p3d = (DCxxfEnt3Dface)entity;
            if(debug) System.out.println(" ==> 3DFACE : " + p3d.pnt1);
        }
        else if (entity instanceof DCxxfEntArc) {
            DCxxfEntArc ap = (DCxxfEntArc)entity;
            if(debug) System.out.printf("Found an Arc: c=%.2f,%.2f,%.2f r=%.2f start=%.2f end=%.2f\n",
                    ap.center.x,
                    ap.center.y,
                    ap.center.z,
                    ap.radius,
                    ap.entbegang,
                    ap.entendang);

            // An arc becomes 9 points from createArc, written as one linestring. Its colour is
            // always the entity's own index, with no by-layer check.
            vec = createArc(childMat,
                    ap.center,
                    ap.radius,
                    ap.entbegang,
                    ap.entendang);
            attr.thickness = ap.thickness;
            attr.color = entity.hdr_aci;
            drawLine(vec,vec.length,attr);

            if(debug) System.out.println(" ==> ARC : " + vec.length);
        }
        else if (entity instanceof DCxxfEntCircle) {
            DCxxfEntCircle cp = (DCxxfEntCircle)entity;
            // A full circle from 0 to 360 degrees gives 9 points 45 degrees apart. The last point
            // lands on the first, so the linestring closes itself.
            vec = createArc(childMat,
                    cp.center,
                    cp.radius,
                    0.0,
                    360.0);
            attr.thickness = cp.thickness;
            attr.color = entity.hdr_aci;
            drawLine(vec,vec.length,attr);

            if(debug) System.out.println(" ==> CIRCLE : " + vec.length);
        }
        else if (entity instanceof DCxxfEntLine) {
            vec = new Vec3[2];
            DCxxfEntLine lp = (DCxxfEntLine)entity;
            DCxxfGfxPointW vec2w;
            DCxxfGfxPointW vec3w;

            // Both endpoints are mapped by the current matrix, so lines inside inserts land at
            // their placed position.
            vec2w = childMat.mtxTransformPoint(new DCxxfGfxPointW(lp.begpnt));
            vec[0] = new Vec3(vec2w.x,vec2w.y,vec2w.z);
            vec3w= childMat.mtxTransformPoint(new DCxxfGfxPointW(lp.endpnt));
            vec[1] = new Vec3(vec3w.x,vec3w.y,vec3w.z);

            attr.thickness = lp.thickness;
            // The by-layer colour is used when the line type is named BYLAYER or the layer is
            // named ByLayer or bylayer; getColor then turns the layer's colour index into a colour
            // value. Otherwise the entity's own index is stored unchanged.
            if( lp.hdr_ltype.getName().equals("BYLAYER") ||
                    lp.hdr_layer.getName().equals("ByLayer") ||
                    lp.hdr_layer.getName().equals("bylayer")){
                attr.color = getColor(layer);
            }else {
                attr.color = lp.hdr_aci;
            }
            attr.scale = lp.hdr_ltypescale;

            drawLine(vec,vec.length,attr);

            if(debug) System.out.println(" ==> LINE : " + vec.length);
        }
        else if (entity instanceof DCxxfEntLwpolyline) {
            DCxxfEntLwpolyline lwpolyp = (DCxxfEntLwpolyline)entity;
            // The vertices and flags of the lightweight polyline come from its inner polyline
            // object. Bit 1 of those flags is the closed flag tested after the loop.
            DCxxfEntPolyline poly = lwpolyp.pline;
            int flag = poly.flags;
            attr.thickness = poly.thickness;
            attr.closed = poly.flags;

            if(poly.hdr_layer.getName().equals("0")){
                attr.closed = poly.flags;
            }

            vec = new Vec3[2];

            /// by layer
            if( poly.hdr_ltype.getName().equals("BYLAYER") ||
                    poly.hdr_layer.getName().equals("ByLayer") ||
                    poly.hdr_layer.getName().equals("bylayer")){
                attr.color = getColor(layer);
            }else {
                attr.color = poly.hdr_aci;
            }

            //loop through the point list of the line
            for(int i=0; i< poly.vtxEntities.size();i++) {
                DCxxfEntVertex v = poly.vtxEntities.get(i);
                DCxxfGfxPointW pnt2 = v.pnt;
                DCxxfGfxPointW vec1w = childMat.mtxTransformPoint(new DCxxfGfxPointW(pnt2));

                if(v.center != null && i != (poly.vtxEntities.size()-1)){
                    if(v.bulge <0){
                        if(debug) System.out.println(" ==> vec.bulge : " + v.bulge);
                    }

                    // The next vertex's point is passed untransformed, because createArc_Gap maps
                    // start, end and inner points through the matrix itself. The 5 is the target
                    // spacing between sampled points, measured along the arc in coordinate units.
                    vec = createArc_Gap(childMat,
                            v.center,
                            v.radius,
                            v.begang,
                            v.bulge,
                            v.swgang,
                            new DCxxfGfxPointW(v.pnt),
                            new DCxxfGfxPointW(poly.vtxEntities.get(i+1).pnt),
                            5);
                    drawLine(vec,vec.length,attr);

                }
                else if(i != (poly.vtxEntities.size()-1)){
                    vec = new Vec3[2];
                    vec[0] = new Vec3(vec1w.x,vec1w.y,vec1w.z);
                    // vec1w is reused to hold the mapped next vertex, which becomes the segment's
                    // second point.
                    vec1w = childMat.mtxTransformPoint(new DCxxfGfxPointW(poly.vtxEntities.get(i+1).pnt));
                    vec[1] = new Vec3(vec1w.x,vec1w.y,vec1w.z);

                    drawLine(vec,vec.length,attr);
                }
            }

            // a closed polyline runs from its last vertex back to the first (an arc when bulged)
            int vtx_last = poly.vtxEntities.size()-1;
            // vtx_last > 0 requires at least two vertices, so a single vertex gets no closing
            // segment. flag was read from the polyline before the loop.
            if((flag & 1) != 0 && vtx_last > 0){
                DCxxfEntVertex v = poly.vtxEntities.get(vtx_last);
                DCxxfGfxPointW first = new DCxxfGfxPointW(poly.vtxEntities.get(0).pnt);
                if(v.center != null){
                    vec = createArc_Gap(childMat, v.center, v.radius, v.begang, v.bulge, v.swgang, new DCxxfGfxPointW(v.pnt), first, 5);
                }else{
                    vec = new Vec3[2];
                    DCxxfGfxPointW endw = childMat.mtxTransformPoint(new DCxxfGfxPointW(v.pnt));
                    vec[0] = new Vec3(endw.x,endw.y,endw.z);
                    endw = childMat.mtxTransformPoint(first);
                    vec[1] = new Vec3(endw.x,endw.y,endw.z);
                }
                drawLine(vec,vec.length,attr);
            }

            if(debug) System.out.println(" ==> LWPOLYLINE : ");
        }
        else if (entity instanceof DCxxfEntPolyline) {
            // A full polyline is written as one linestring holding every vertex mapped through the
            // matrix. drawPolyLine adds the first point again when the flags mark it closed.
            DCxxfEntPolyline pp = (DCxxfEntPolyline)entity;
            vec = new Vec3[pp.vtxEntities.size()];
            for(int i=0; i< pp.vtxEntities.size();i++) {
                DCxxfEntVertex v = pp.vtxEntities.get(i);
                int flag = v.flags;
                DCxxfGfxPointW vec1w = childMat.mtxTransformPoint(new DCxxfGfxPointW(v.pnt));
                vec[i] = new Vec3(vec1w.x,vec1w.y,vec1w.z);
            }

            attr.thickness = pp.thickness;

            if( pp.hdr_ltype.getName().equals("BYLAYER") ||
                    pp.hdr_layer.getName().equals("ByLayer") ||
                    pp.hdr_layer.getName().equals("bylayer")){
                attr.color = getColor(layer);
            }else {
                attr.color = pp.hdr_aci;
            }
            attr.closed = pp.flags;
            drawPolyLine(vec,pp.vtxEntities.size(),attr);

            if(debug) System.out.println(" ==> POLYLINE : " + vec.length);
        }
        else if (entity instanceof DCxxfEntText) {
            DCxxfEntText tp = (DCxxfEntText)entity;
            // Only the insertion point is mapped by the matrix. Any exception inside the try is
            // printed and the entity is skipped, leaving earlier output in place.
            DCxxfGfxPointW vec2w = childMat.mtxTransformPoint(new DCxxfGfxPointW(tp.inspnt));
            vec = new Vec3[1];
            try{

                attr.thickness = tp.thickness;
                // Text, mtext, point and solid entities take the by-layer path when the layer's
                // toString, lower-cased, equals bylayer. On that path they store the raw layer
                // colour index, not a getColor value.
                if(tp.hdr_layer.toString().toLowerCase().equals("bylayer")){
                    attr.color = layer;
                }else {
                    attr.color = tp.hdr_aci;
                }
                // Rotation and height are stored on the attributes, but drawText writes only the
                // position and the text.
                attr.rotate = tp.rotang;
                attr.size = tp.height;
                vec[0] = new Vec3(vec2w.x,vec2w.y,vec2w.z);
                drawText(tp.text,vec,attr);

                if(debug) System.out.println(" ==> TEXT : " + new String(tp.text));
            } catch (Exception e) { e.printStackTrace(); }
        }
        else if (entity instanceof DCxxfEntMtext) {
            DCxxfEntMtext mtp = (DCxxfEntMtext)entity;

            DCxxfGfxPointW vec2w = childMat.mtxTransformPoint(new DCxxfGfxPointW(mtp.inspnt));
            try {
                vec = new Vec3[1];

                if (mtp.hdr_layer.toString().toLowerCase().equals("bylayer")) {
                    attr.color = layer;
                } else {
                    attr.color = mtp.hdr_aci;
                }
                attr.rotate = mtp.rotang;
                attr.size = mtp.height;
                vec[0] = new Vec3(vec2w.x, vec2w.y, vec2w.z);
                // drawMText produces exactly the same drawing_addpoint call as drawText.
                drawMText(mtp.text, vec, attr);
            }catch (Exception e) { e.printStackTrace(); }

            if(debug) System.out.println(" ==> MTEXT : " + mtp.text);

        }
        else if (entity instanceof DCxxfEntPoint) {
            DCxxfEntPoint pt = (DCxxfEntPoint)entity;
            if(debug) System.out.println("Found an POINT");
            vec = new Vec3[1];
            DCxxfGfxPointW vec2w = childMat.mtxTransformPoint(new DCxxfGfxPointW(pt.pnt));
            vec[0] = new Vec3(vec2w.x,vec2w.y,vec2w.z);
            if(pt.hdr_layer.toString().toLowerCase().equals("bylayer")){
                attr.color = layer;
            }else {
                attr.color = pt.hdr_aci;
            }
            // A point produces one drawing_addpoint call with a blank label and adds nothing to
            // the point counter.
            drawPoint(vec,vec.length,attr);

        }
        else if (entity instanceof DCxxfEntDimension) {
            // Dimensions, traces and 3D faces are recognised but only reported in debug mode; they
            // add nothing to the output.
            DCxxfEntDimension dp = (DCxxfEntDimension)entity;
            if(debug) System.out.println(" ==> DIMENSION : " + dp.dimstylename);
        }
        else if (entity instanceof DCxxfEntSolid) {
            DCxxfEntSolid solid = (DCxxfEntSolid)entity;
            DCxxfGfxPointW p1 = childMat.mtxTransformPoint(new DCxxfGfxPointW(solid.pnt1));
            DCxxfGfxPointW p2 = childMat.mtxTransformPoint(new DCxxfGfxPointW(solid.pnt2));
            DCxxfGfxPointW p3 = childMat.mtxTransformPoint(new DCxxfGfxPointW(solid.pnt3));
            DCxxfGfxPointW p4 = childMat.mtxTransformPoint(new DCxxfGfxPointW(solid.pnt4));
            // The four corners are written in stored order as one open linestring; no segment
            // returns to the first corner.
            vec = new Vec3[4];
            vec[0] = new Vec3(p1.x,p1.y,p1.z);
            vec[1] = new Vec3(p2.x,p2.y,p2.z);
            vec[2] = new Vec3(p3.x,p3.y,p3.z);
            vec[3] = new Vec3(p4.x,p4.y,p4.z);

            if(solid.hdr_layer.toString().toLowerCase().equals("bylayer")){
                attr.color = layer;
            }else {
                attr.color = solid.hdr_aci;
            }

            attr.thickness = solid.thickness;
            drawLine(vec,vec.length,attr);

            if(debug) System.out.println(" ==> SOLID : " + solid.pnt1);
        }
        else if (entity instanceof DCxxfEntTrace) {
            DCxxfEntTrace tr = (DCxxfEntTrace)entity;
            if(debug) System.out.println(" ==> TRACE : " + tr.pnt1 );

        }
        else if (entity instanceof DCxxfEntInsert) {
            DCxxfEntInsert ins = (DCxxfEntInsert)entity;
            if(debug) System.out.printf(" ==> ???? Insert: %.2f,%.2f,%.2f\n",
                    ins.inspnt.x,
                    ins.inspnt.y,
                    ins.inspnt.z);

            // Each block entity gets a fresh copy of the insert matrix, translated to the insert
            // point, then the caller's childMat, the matrix of an enclosing insert.
            DCxxfEntBlock blk = ins.block;
            // Recursion handles nested inserts, with each level combining its parent's matrix into
            // its own. Block entities are drawn but not counted in dxf_obj_count.
            for(int i_en = 0;;){
                Object ent = (DCxxfEnt)blk.nextEntity(i_en);
                if (!(ent instanceof DCxxfEntHeader)){
                    break;
                }
                DCxxfGfxMatrix blkMatrix = new DCxxfGfxMatrix(ins.M_insert);
                blkMatrix.mtxTranslate(ins.inspnt);
                blkMatrix.mtxMultiply(childMat);

                drawSubDxfEntity((DCxxfEntHeader) ent,blkMatrix);
                i_en++;
            }
        }
        else System.out.println("Skipping unknown/unsupported entity: " + entity.getClass().getName());
    }

    /**
     * Maps a colour index to an Android colour integer. Indices 0 to 11, 30 and 255 have fixed
     * values, and any other index is looked up with DxfColorSet.getClosestDXFColor. Both 1 and 10
     * give red, and 7 and 255 both give white. For example, 4 gives Color.rgb(0,255,255), the
     * opaque cyan 0xFF00FFFF.
     */
    private int getColor(int color){
        int acd_color = Color.rgb(255,255,255);

        switch ( color ) {
            case 0:acd_color = Color.BLACK; break;
            case 10: case 1:acd_color = Color.RED; break;
            case 2:acd_color = Color.YELLOW; break;
            case 3:acd_color = Color.GREEN; break;
            case 4:acd_color = Color.rgb(  0,255,255);break;//cyan
            case 5:acd_color = Color.BLUE; break;
            case 6:acd_color = Color.rgb(255,  0,255);break;//magenta
            case 30:acd_color = Color.rgb(255,127,  0);break;//orange
            case 7:acd_color = Color.WHITE; break;
            case 8:acd_color = Color.DKGRAY; break;
            case 9:acd_color = Color.GRAY; break;
            case 11:acd_color = Color.rgb(255,170,170); break;
            case 255:acd_color = Color.rgb(255,255,255); break;
            default:
                acd_color = DxfColorSet.getClosestDXFColor(color);
                break;
        }

        return acd_color;
    }

    /********************************************************************************
     *  DRAW LINE - MAKING THE LINE JS CONTEXT (X1,Y1,X2,Y2)
     ********************************************************************************/
    private void drawLine( Vec3[] vec,int vec_size, DrawAttribute attr) {
        // Coordinates are converted first when conv_flag is set. vec_size is the number of points
        // written, so it must not exceed the length of the converted array. The simple form writes
        // one literal, so two points give var c_array = [[x1,y1,z1],[x2,y2,z2]]. The other form
        // declares an empty array and pushes each point. Both forms end with the same save and add
        // calls on c_array.
        vec = convertAxis(vec);

        dxf_pnt_count +=vec_size;
        dxf_obj_line_count++;
        if(simple_flag) {
            JS_Document.append("var c_array = [");
            for (int i = 0; i < vec_size; i++) {
                if(i== (vec_size-1) ) JS_Document.append("[" + vec[i].x + "," + vec[i].y + "," + vec[i].z + "]");
                else JS_Document.append("[" + vec[i].x + "," + vec[i].y + "," + vec[i].z + "],");
            }
            JS_Document.append("];");
            // The colour string comes from DxfColorSet.getDXFRGB16Color applied to whatever the
            // entity branch stored in attr.color.
            JS_Document.append("var c_color='" + DxfColorSet.getDXFRGB16Color(attr.color) + "';");
            JS_Document.append("polaMap.drawing_save_linestring(c_array);");
            JS_Document.append("polaMap.drawing_add_linestring_b(c_array);");
        }else{
            JS_Document.append("var c_array = [];");
            JS_Document.append("var c_color='" + DxfColorSet.getDXFRGB16Color(attr.color) + "';");
            for (int i = 0; i < vec_size; i++) {
                JS_Document.append("var tmp_array = [3];");
                JS_Document.append("tmp_array = ["+vec[i].x + "," + vec[i].y + "," + vec[i].z +"];");
                JS_Document.append("c_array.push(tmp_array);");
            }

            JS_Document.append("polaMap.drawing_save_linestring(c_array);");
            JS_Document.append("polaMap.drawing_add_linestring_b(c_array);");
        }
        return;
    }

    /********************************************************************************
     * DRAW POLY LINE - MAKING THE POLYLINE JS CONTEXT SET
     * [X1,Y1,Z1],[X2,Y2,Z2],........ [Xn,Yn,Zn]
     ********************************************************************************/
    private void drawPolyLine(Vec3[] vec, int vec_size, DrawAttribute attr) {
        // Uses the same two output forms as drawLine, plus closure. When bit 1 of attr.closed is
        // set, or closed equals 32, the first point is written again at the end and counted once
        // more. For example, a closed 4-vertex polyline writes 5 points and adds 5 to
        // dxf_pnt_count.
        vec = convertAxis(vec);

        dxf_pnt_count +=vec_size;
        dxf_obj_pwline_count++;
        if(simple_flag) {
            JS_Document.append("var c_array = [");
            for (int i = 0; i < vec_size; i++) {
                if(i==(vec_size-1)) JS_Document.append("[" + vec[i].x + "," + vec[i].y + "," + vec[i].z + "]");
                else JS_Document.append("[" + vec[i].x + "," + vec[i].y + "," + vec[i].z + "],");
            }

            // In the simple form the extra point must go inside the literal, before the closing
            // bracket, so closure is written here; the later block only counts it.
            if( ((attr.closed & 1) != 0 ||attr.closed == 32) && simple_flag){
                JS_Document.append(",[" + vec[0].x + "," + vec[0].y + "," + vec[0].z + "]");
            }
            JS_Document.append("];");
            JS_Document.append("var c_color='" + DxfColorSet.getDXFRGB16Color(attr.color) + "';");
        }else{
            JS_Document.append("var c_array = [];");
            JS_Document.append("var c_color='" + DxfColorSet.getDXFRGB16Color(attr.color) + "';");
            for (int i = 0; i < vec_size; i++) {
                JS_Document.append("var tmp_array = [3];");
                JS_Document.append("tmp_array = ["+ vec[i].x + "," + vec[i].y + "," + vec[i].z +"];");
                JS_Document.append("c_array.push(tmp_array);");
            }
        }

        // The push form adds the closing point after its loop. In both forms the point count grows
        // by one here.
        if(((attr.closed & 1) != 0 ||attr.closed == 32)){
            dxf_pnt_count +=1;
            if(!simple_flag) {
                JS_Document.append("var tmp_array = [3];");
                JS_Document.append("tmp_array = ["+vec[0].x + "," + vec[0].y + "," + vec[0].z + "];");
                JS_Document.append("c_array.push(tmp_array);");
            }
        }

        JS_Document.append("polaMap.drawing_save_linestring(c_array);");
        JS_Document.append("polaMap.drawing_add_linestring_b(c_array);");
        return;
    }

    /** DRAW TEXT - MAKING THE TEXT JS CONTEXT **/
    private void drawText(String text,Vec3[] vec, DrawAttribute attr) {
        // The text is escaped for a single-quoted JS string and followed by a space before the
        // closing quote. A null text is written as the word null, because string concatenation
        // turns null into that word.
        vec = convertAxis(vec);

        JS_Document.append("polaMap.drawing_addpoint("+vec[0].x+","+vec[0].y+","+vec[0].z+",'"+escapeJsString(text)+" ');");
    }

    /** DRAW M-TEXT - MAKING M-TEXT JS CONTEXT **/
    private void drawMText(String text,Vec3[] vec, DrawAttribute attr) {
        vec = convertAxis(vec);

        JS_Document.append("polaMap.drawing_addpoint("+vec[0].x+","+vec[0].y+","+vec[0].z+",'"+escapeJsString(text)+" ');");
    }

    /** ESCAPE TEXT FOR A SINGLE-QUOTED JS STRING **/
    private static String escapeJsString(String text) {
        // Backslashes are doubled first, so the backslashes added in later steps are not doubled
        // again. For example, a\b's becomes a\\b\'s, and a line break becomes the two characters
        // \n.
        if (text == null) return null;
        return text.replace("\\", "\\\\").replace("'", "\\'")
                .replace("\r", "\\r").replace("\n", "\\n");
    }

    /** DRAW POINT - MAKING THE POINT JS CONTEXT **/
    private void drawPoint(Vec3[] vec, int vec_size,DrawAttribute attr) {
        // Each emitted call uses the first point. With the single-point arrays passed in, that is
        // exactly one call.
        vec = convertAxis(vec);

        for(int i=0;i<vec_size;i++){
            JS_Document.append("polaMap.drawing_addpoint("+vec[0].x+","+vec[0].y+","+vec[0].z+",' ');");
        }
    }

    /*******************************************************************************
     *  Add a new arc entity to the line list
     *******************************************************************************/
    private Vec3[] createArc( DCxxfGfxMatrix childMat,
                              DCxxfGfxPointW cp,
                              double radius,
                              double begang,
                              double endang)
    {
        // Samples an arc with a fixed 8 steps, giving 9 points that run counter-clockwise from
        // begang to endang, in degrees. Each point is mapped by the matrix. A negative sweep is
        // raised by full turns: 350 to 10 degrees gives -340, wrapped to 20, in steps of 2.5
        // degrees. Equal angles give a zero sweep and 9 copies of one point.
        int npoints = 8;

        // Create an arc from begang to endang with a certain number of points
        double angle = ((endang-begang) * Math.PI) / 180.0;
        // Ensure that the endang angle is always greater than beg-angle
        while (angle < 0) angle = angle + (Math.PI * 2.0);
        double angleStep = angle / npoints;
        double startAngle = (begang * Math.PI) / 180.0;
        double arcAngle;
        int i;

        Vec3[] vec = new Vec3[npoints+1];
        DCxxfGfxPointW vec3w;

        // Add in the arc points
        for (i=0, arcAngle = startAngle; i <= npoints; i++) {
            // Each point is computed around the centre at the centre's z and then mapped, so
            // inserted arcs land at their placed position.
            vec3w = childMat.mtxTransformPoint(new DCxxfGfxPointW(cp.x + (radius * Math.cos(arcAngle)),
                    cp.y + (radius * Math.sin(arcAngle)),
                    cp.z));

            vec[i] = new Vec3(vec3w.x,vec3w.y,vec3w.z);
            arcAngle += angleStep;
        }

        return vec;
    }

    /*******************************************************************************
     *  Add a new arc entity to the line list
     *******************************************************************************/
    public Vec3[] createArc(DCxxfGfxMatrix childMat, DCxxfGfxPointW cp, double radius, double begang, double endang, double angle, DCxxfGfxPointW start_vec, DCxxfGfxPointW end_vec,int maxSegments, int maxGap)
    {
        // 두 점 사이의 거리를 계산한다.

        double distance = calcdis(start_vec.x, start_vec.y,end_vec.x, end_vec.y);
        // When maxSegments is 0 it is derived from the chord length. The cast applies to distance
        // before the division by maxGap, so 23.7 units with maxGap 5 gives 23/5 = 4 inner points,
        // and maxGap 0 throws ArithmeticException. The returned points stay in the input
        // coordinates, and inner points get a z of 0.
        if(maxSegments == 0)
            maxSegments = (int)distance / maxGap;



        // 첫번째 점의 각 (라디안)을 구한다.
        double beg_angle = Math.acos((start_vec.x - cp.x) / radius);

        // 사분면 별 라디안 처리
        // y축 기준 -1 ~ -2사분면

        if( cp.y > start_vec.y &&  cp.x >= start_vec.x ) { beg_angle = Math.PI * 2 - beg_angle;  }
        // y축 기준 -3 ~ -4사분면
        if( cp.y > start_vec.y &&  cp.x < start_vec.x ) {beg_angle = beg_angle *-1; }

        // acos gives 0 to π, which is correct only for start points above the centre. For a start
        // point below the centre, both tests above lead to 2π minus that value. For example,
        // centre (0,0), radius 1 and start (0,-1) give acos(0) = π/2, which becomes 3π/2. The
        // start must lie on the circle, or acos returns NaN.
        if(beg_angle <0) beg_angle += Math.PI * 2;

        // The sweep is split into maxSegments+1 equal steps. vec holds the exact start,
        // maxSegments inner points, and the exact end.
        int   segs  = maxSegments+1;
        double angt = angle/segs;
        double cosv	= 0;
        double sinv	= 0;

        Vec3[] vec = new Vec3[maxSegments+2];
        DCxxfGfxPointW vec3w;
        vec[0] = new Vec3(start_vec.x,start_vec.y,start_vec.z);
        for(int i=0;i<maxSegments;i++)
        {
            double anga	= (i+1)*angt+beg_angle;
            cosv = Math.cos(anga)*radius+cp.x;
            sinv = Math.sin(anga)*radius+cp.y;

            vec3w = new DCxxfGfxPointW(cosv,sinv,0.0);
            vec[i+1] = new Vec3(vec3w.x,vec3w.y,vec3w.z);
        }
        vec[maxSegments+1] = new Vec3(end_vec.x,end_vec.y,end_vec.z);

        return vec;
    }

    /**
     * Samples a polyline bulge arc with steps about maxGap long along the arc. Only the inner
     * points are computed; the start and end are the vertices; all are mapped by m_matrix.
     */
    private Vec3[] createArc_Gap(DCxxfGfxMatrix m_matrix,
                                 DCxxfGfxPointW cp,
                                 double radius,
                                 double begang,
                                 double bulge,
                                 double angle,
                                 DCxxfGfxPointW start_vec,
                                 DCxxfGfxPointW end_vec,
                                 int maxGap)
    {
        // The arc length is radius times the absolute sweep in radians; for example, radius 10 and
        // a quarter turn give about 15.71.
        double lenght_arc = calcdisrad(angle, radius);
        int segs ;

        // 호 길이를 maxGap 간격으로 나눈 개수 (maxGap 이하이면 2)
        segs = (lenght_arc <= maxGap) ? 2:(int)(lenght_arc/maxGap);

        // segs becomes the number of inner points. It is 1 for arcs no longer than maxGap, and
        // otherwise floor(length/maxGap) minus 1; for example, 15.71 with gap 5 gives 3, then 2.
        segs = segs -1;//개수에서 하나빼기

        // 첫번째 점의 각 (라디안)을 구한다.
        double beg_angle = Math.acos((start_vec.x - cp.x) / radius);

        // 사분면 별 라디안 처리
        // y축 기준 -1 ~ -2사분면
        if( cp.y > start_vec.y &&  cp.x >= start_vec.x ) { beg_angle = Math.PI * 2 - beg_angle;  }
        // y축 기준 -3 ~ -4사분면
        if( cp.y > start_vec.y &&  cp.x < start_vec.x ) {beg_angle = beg_angle *-1; }

        // The start angle is derived as in the public createArc. Points below the centre get 2π
        // minus the acos value, so the result lies between 0 and 2π, and the start must lie on the
        // circle.
        if(beg_angle <0) beg_angle += Math.PI * 2;//음수일경우 음수해제

        // A short arc gets one midpoint at half the sweep. A long arc steps maxGap/radius radians,
        // which is maxGap along the arc, in the sweep's direction, so a negative sweep steps
        // backwards. For example, radius 10 and gap 5 give steps of 0.5 rad, two inner points, and
        // a last gap of about 5.71 to the end vertex.
        double angt = (lenght_arc<=maxGap) ? (angle/(segs+1)) : (Math.signum(angle)*(maxGap/radius));

        double cosv	= 0;
        double sinv	= 0;

        // The first and last entries are the vertices themselves, mapped like the inner points, so
        // the sampled arc meets the neighbouring segments exactly. Inner points are computed at a
        // z of 0 before mapping.
        Vec3[] vec = new Vec3[segs+2];
        DCxxfGfxPointW vec3w = m_matrix.mtxTransformPoint(new DCxxfGfxPointW(start_vec));
        vec[0] = new Vec3(vec3w.x,vec3w.y,vec3w.z);

        for(int i=0;i<segs;i++)
        {
            double anga	= (i+1)*angt+beg_angle;
            cosv = Math.cos(anga)*radius+cp.x;
            sinv = Math.sin(anga)*radius+cp.y;

            vec3w = m_matrix.mtxTransformPoint(new DCxxfGfxPointW(cosv,sinv,0.0));
            vec[i+1] = new Vec3(vec3w.x,vec3w.y,vec3w.z);
        }
        vec3w = m_matrix.mtxTransformPoint(new DCxxfGfxPointW(end_vec));
        vec[segs+1] = new Vec3(vec3w.x,vec3w.y,vec3w.z);

        return vec;
    }

    /**
     * Arc length from a sweep in radians; the sign of the sweep is dropped, so clockwise arcs get
     * a positive length too.
     */
    private double calcdisrad(double angle, double radius){
        return radius*Math.abs(angle);
    }

    //두 점의 거리를 구해준다.
    public double calcdis( double startp_x, double startp_y, double endp_x,double endp_y)
    {
        // Distance in the plane only; z is ignored.
        double lenght = Math.sqrt( ((endp_x-startp_x)*(endp_x-startp_x))
                + ((endp_y-startp_y)*(endp_y-startp_y))  );

        return lenght;
    }

    /** CONVERT TO THE AXIS SYSETM **/
    private Vec3[] convertAxis(Vec3[] vec) {
        // Without conv_flag, the same array comes back. With it, the environment is set again
        // before every conversion, so a change made through setAxisConvertEnvironment takes effect
        // on the next point array.
        if( !conv_flag ) return vec;

        // CONVERT AXIS
        axis_convertor.setConvertEnv(mCoood, mEllipsoid, mProjection, mMapName);
        vec = axis_convertor.ConvertAxisSimple(vec);
        return vec;
    }

    /** CONVERT TO THE AXIS SYSETM TASK **/
    private Vec3[] convertAxisTask(Vec3[] vec) {
        // Converts by packing the settings and points into one Vector, in the order coordinate
        // system, ellipsoid, projection, map name, points. It runs AsyncAxisConvertor and waits on
        // get for the result. On any exception it prints it and returns the input array
        // unconverted.
        if( !conv_flag ) return vec;

        // CONVERT AXIS - USE TASK CALL
        Vector ar = new Vector();
        ar.add(mCoood);
        ar.add(mEllipsoid);
        ar.add(mProjection);
        ar.add(mMapName);
        ar.add(vec);

        final AsyncAxisConvertor call 		= new AsyncAxisConvertor(axis_convertor);
        Vector param 		= ar;
        try{
            vec = call.execute(new Vector[]{param}).get();
        }catch(Exception e){ e.printStackTrace(); }
        return vec;
    }

    /** SET THE AXIS CONVERT ENVIRMENT **/
    public void setAxisConvertEnvironment(int coord,
                                          int ellip,
                                          int proj,
                                          String mapname){
        // Only stores the values. They are read again at each later conversion, so call this
        // before a converting generator call for it to apply.
        mCoood = coord;
        mEllipsoid = ellip;
        mProjection = proj;
        mMapName = mapname;
    }

    /** SAVE JS DOCUMENT **/
    private void saveJSDocument(String outputDir, String fname) {
        // The output name is outputDir + "gen_" + fname, with no separator added; "/out/" and
        // "map.js" give "/out/gen_map.js". FileWriter overwrites any existing file. Write errors
        // are printed, not thrown, and the statistics are printed either way.
        long startTime = System.currentTimeMillis();
        if (JS_Document != null) {
            String save_filename = outputDir + "gen_"+fname ;
            try {
                BufferedWriter out = new BufferedWriter(new FileWriter(save_filename));
                out.write(JS_Document.toString());
                out.flush();
                out.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        long endTime = System.currentTimeMillis();

        System.out.println("##################################################################################################################");
        System.out.println("## TOTAL saveJSDocument WRITING TIME (FOR JS MAKING) : " + (endTime - startTime));
        System.out.println(" OBJECT ANALYSIS : PLINE   :" + dxf_obj_pwline_count + "        ,LINE   :" + dxf_obj_line_count);
        System.out.println("                 : TOBJECT :" + dxf_obj_count + "        ,TPOINT :" + dxf_pnt_count);
        System.out.println("##################################################################################################################");
    }

    /**
     * Because it declares a return type, Java treats this as an ordinary method named like the
     * class, not as a constructor. new JSGenerator() uses the implicit default constructor and
     * never runs it.
     */
    void JSGenerator() {}

}
