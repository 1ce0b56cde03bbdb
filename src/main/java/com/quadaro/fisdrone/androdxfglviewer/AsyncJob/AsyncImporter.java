/*
 * Runs a DXF import on an Android background thread and collects the result into a DXFFileDrawing
 * for the GL viewer. doInBackground takes the file path and creates a fresh retDxf, then
 * FileLoadDXF lets DxfImporter parse the file. FileLoadDXF copies the drawing bounds and parsed
 * drawing into retDxf and stores sorted, duplicate-free layer and deselected-layer lists. A
 * separate entity walker recurses through block inserts with a transform matrix and turns lines,
 * arcs, circles, polylines, solids and points into Line, PolyLine and Point2 objects in retDxf's
 * lists. Every draw helper shifts coordinates by retDxf's total X/Y distance and flattens z to 0.
 */
package com.quadaro.fisdrone.androdxfglviewer.AsyncJob;

import android.content.Context;
import android.graphics.Color;
import android.os.AsyncTask;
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
import com.quadaro.dcdxf.dcxxf.DCxxfTblLtype;
import com.quadaro.fisdrone.androdxfglviewer.DXFFileDrawing;
import com.quadaro.fisdrone.androdxfglviewer.DxfLoader.DigitalGraphic;
import com.quadaro.fisdrone.androdxfglviewer.DxfLoader.DrawAttribute;
import com.quadaro.fisdrone.androdxfglviewer.DxfLoader.DxfColorSet;
import com.quadaro.fisdrone.androdxfglviewer.DxfLoader.DxfImporter;
import com.quadaro.fisdrone.androdxfglviewer.DxfLoader.Vec3;
import com.quadaro.fisdrone.androdxfglviewer.GLObject.Line;
import com.quadaro.fisdrone.androdxfglviewer.GLObject.Point2;
import com.quadaro.fisdrone.androdxfglviewer.GLObject.PolyLine;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.TreeSet;
import java.util.Vector;

/**
 * AsyncTask whose parameter is a Vector holding the file path, whose progress type is Integer, and
 * whose result is the filled DXFFileDrawing. The same instance owns retDxf, which every draw
 * helper writes into, so one importer builds one drawing.
 */
public class AsyncImporter extends AsyncTask<Vector, Integer, DXFFileDrawing> {

    private Context mContext;
    private String load_file_name = "";
    /**
     * When true, drawSubDxfEntity prints a console trace for each entity it handles; it is false
     * here and nothing shown sets it.
     */
    private boolean debug = false;
    public AsyncImporter(Context ctx){
        mContext = ctx;
    }

    /**
     * Result holder that FileLoadDXF and all draw helpers write into. It is created in
     * doInBackground, so calling FileLoadDXF or a draw helper before that fails on a null retDxf.
     */
    public DXFFileDrawing retDxf;

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    /**
     * Reads element 0 of the first Vector as the file path; a non-String element throws
     * ClassCastException. retDxf is assigned before FileLoadDXF runs because that method writes
     * bounds and layers straight into it.
     */
    @Override
    protected DXFFileDrawing doInBackground(Vector... vectors) {
        Log.i("DXFGL", " >> AsyncImporter Async Job Start !!!! ");
        load_file_name = (String) vectors[0].get(0);
        retDxf = new DXFFileDrawing();
        FileLoadDXF(load_file_name);
        return retDxf;
    }

    /**
     * Runs on the UI thread with the object returned by doInBackground and only logs it; consumers
     * read the drawing from that argument or from retDxf.
     */
    @Override
    protected void onPostExecute(DXFFileDrawing dfxDraw) {
        super.onPostExecute(dfxDraw);
        Log.d("DXFGL", "##### AsyncImporter result : " + dfxDraw);
    }

    @Override
    protected void onProgressUpdate(Integer... values) {

    }



    /**
     * Parses the file at filePathName, fills retDxf with bounds, drawing and layer lists, and
     * prints how long each step took. An IOException is logged and swallowed, so retDxf keeps only
     * the fields set before the failure. The parsed DCxxf model is returned either way.
     */
    public DCxxf FileLoadDXF(String filePathName)
    {
        DxfImporter importer = new DxfImporter();

        try {
            long start_tick = 0;
            long end_tick = 0;


            start_tick = System.currentTimeMillis();


            //레이어 전환 선언
            List layerList = null;
            // importFile returns the layer names; the bounds and desel_layerlist read below are
            // only filled once this call has parsed the file.
            layerList = importer.importFile(filePathName);

            // The importer's extents are copied as left-top and right-bottom corners so the viewer
            // can frame the drawing.
            retDxf.setDxf_lefttopx(importer.dxf_lefttopx);
            retDxf.setDxf_lefttopy(importer.dxf_lefttopy);
            retDxf.setDxf_rightbottomx(importer.dxf_rightbottomx);
            retDxf.setDxf_rightbottomy(importer.dxf_rightbottomy);

            retDxf.mDxfDrawing = importer.getDxfDrawing();

            end_tick = System.currentTimeMillis();


            System.out.println("##################################################################################################################");
            System.out.println("## TOTAL DXF LOADING TIME : " + (end_tick - start_tick) + "                                                      ##");
            System.out.println("##################################################################################################################");

            //레이어 전환 시작
            start_tick = System.currentTimeMillis();
            // A null layer list means nothing was imported, and end_tick is set to 0 instead of
            // timing a sort.
            if(layerList != null)
            {
                // Passing the list through a TreeSet sorts the names in natural order and drops
                // duplicates. For example, B, A, B becomes A, B. The elements must be mutually
                // Comparable, or the TreeSet throws.
                TreeSet orderedSet = new TreeSet<>(layerList);
                layerList = new ArrayList<>(orderedSet);
                end_tick = System.currentTimeMillis();
            }
            else {
                end_tick = 0;
            }


            retDxf.layerList = layerList;

            System.out.println("##################################################################################################################");
            System.out.println("## TOTAL TOTAL LARRAY ARRANGEING TIME : " + (end_tick - start_tick) + "                                                      ##");
            System.out.println("##################################################################################################################");

            start_tick = System.currentTimeMillis();

            ArrayList DesLayerList = null;

            if(layerList != null)
            {
                // The deselected layers get the same sort-and-dedupe treatment and end up in
                // retDxf.desel_layerList.
                TreeSet orderedSet = new TreeSet<>(importer.desel_layerlist);
                DesLayerList = new ArrayList<>(orderedSet);
                end_tick = System.currentTimeMillis();
            }
            else {
                end_tick = 0;
            }

            retDxf.desel_layerList = DesLayerList;

            System.out.println("##################################################################################################################");
            System.out.println("## TOTAL DELSELECT LARRAY ARRANGEING TIME : " + (end_tick - start_tick) + "                                                      ##");
            System.out.println("##################################################################################################################");

        } catch(IOException e) {
            Log.d("DXFGL", " #######################################################################################################################################");
            Log.d("DXFGL", " #### >>>>>>>  파일 로딩중 에러 발생 !! - 파일 확인 할것 !!");
            Log.d("DXFGL", " ########################################################  에러 내용 확인   ############################################################");
            e.printStackTrace();
            Log.d("DXFGL", " #######################################################################################################################################");
        }

        // Returns the importer's own DCxxf model, which exists even when loading failed, so
        // callers cannot tell success from the return value alone.
        return importer.drawing;
    }

    /**
     * Walks the model-space block of a parsed drawing and hands each top-level entity to
     * drawDxfEntity.
     */
    private void drawDxfFile(DCxxf drawing)
    {
        DCxxfEnt e;
        DCxxfEntBlock b = drawing.secEntities.insMSpace.block;
        // nextEntity is called with rising indexes until it yields something that is not a
        // DCxxfEntHeader, including null, since instanceof is false for null. That value ends the
        // walk.
        for(int i = 0; (e = (DCxxfEnt) b.nextEntity(i)) instanceof DCxxfEntHeader; i++)
            drawDxfEntity((DCxxfEntHeader) e);
    }

    /**
     * Starts the recursive conversion for one top-level entity with a newly constructed matrix.
     * Insert handling then builds a new matrix for each nested child.
     */
    private void drawDxfEntity(DCxxfEntHeader ei)
    {
        DCxxfGfxMatrix m = new DCxxfGfxMatrix();
        drawSubDxfEntity(ei, m);
    }

    /**
     * Converts one entity into GL primitives under the accumulated transform m, dispatching on its
     * concrete class. DrawAttribute att gathers thickness, colour, closure, rotation and size for
     * the draw helper of that branch. INSERT recurses back into this method for every entity of
     * the referenced block.
     */
    private void drawSubDxfEntity(DCxxfEntHeader ei, DCxxfGfxMatrix m)
    {
        DrawAttribute att = new DrawAttribute();
        int aci =  ei.hdr_layer.aci;

        // In DXF a negative layer colour index marks the layer as off, so entities on such a layer
        // produce nothing.
        if(aci < 0)	return;

        double ltype_scale = ei.hdr_ltypescale;
        DCxxfTblLtype ltype = ei.hdr_ltype;
        if (ltype != null && ltype.namelist != null) {
            ltype.namelist.capacity();
        }

        if(ei instanceof DCxxfEnt3Dface)
        {
            DCxxfEnt3Dface f = (DCxxfEnt3Dface) ei;
            DCxxfGfxPointW v1 = f.pnt1;
            DCxxfGfxPointW v2 = f.pnt2;
            DCxxfGfxPointW v3 = f.pnt3;
            DCxxfGfxPointW v4 = f.pnt4;

            if(v3.x == v4.x && v3.y == v4.y) {
                // a face whose last two corners coincide is a triangle; faces are not drawn
                double z3 = v3.z;
                double z4 = v4.z;
            }
            if(debug)
            {
                System.out.println(" ==> 3DFACE : " + f.pnt1);
            }


        }else if(ei instanceof DCxxfEntArc)
        {
            DCxxfEntArc a = (DCxxfEntArc) ei;

            if(debug)
            {
                System.out.printf("Found an Arc: c=%.2f,%.2f,%.2f r=%.2f start=%.2f end=%.2f\n", a.center.x,a.center.y,a.center.z,a.radius,a.entbegang,a.entendang);
            }

            // The arc's centre, radius and begin/end angles go to DigitalGraphic.createArc, which
            // applies m and returns the vertex chain that drawLine sends on to drawPolyLine.
            Vec3[] polyline = DigitalGraphic.createArc(m, a.center, a.radius, a.entbegang, a.entendang);

            att.thickness = a.thickness;
            att.color = ei.hdr_aci;

            drawLine(polyline, polyline.length, att, ei.hdr_layer.getName());

            if(debug)
                System.out.println(" ==> ARC : " + polyline.length);
        }else if(ei instanceof DCxxfEntCircle)
        {
            DCxxfEntCircle c = (DCxxfEntCircle) ei;

            // A circle reuses the arc builder with a full 0 to 360 sweep.
            Vec3[] polyline = DigitalGraphic.createArc(m, c.center, c.radius, 0, 360);

            att.thickness = c.thickness;
            att.color   = ei.hdr_aci;

            drawLine(polyline, polyline.length, att, ei.hdr_layer.getName());

            if(debug)
                System.out.println(" ==> CIRCLE : " + polyline.length);
        }else if(ei instanceof DCxxfEntLine){
            DCxxfEntLine el = (DCxxfEntLine) ei;

            Vec3[] line = new Vec3[2];
            // Each endpoint is copied into a new DCxxfGfxPointW before mtxTransformPoint, and the
            // transformed result is read from the return value.
            DCxxfGfxPointW sp = m.mtxTransformPoint(new DCxxfGfxPointW(el.begpnt));
            line[0] = new Vec3(sp.x, sp.y, sp.z);

            DCxxfGfxPointW pp = m.mtxTransformPoint(new DCxxfGfxPointW(el.endpnt));
            line[1] = new Vec3(pp.x, pp.y, pp.z);

            att.thickness = el.thickness;

            // The colour is resolved through the layer's colour index when the line type is named
            // BYLAYER or the layer is named ByLayer/bylayer. Otherwise the entity's own hdr_aci is
            // stored as it is.
            if (el.hdr_ltype.getName().equals("BYLAYER") || el.hdr_layer.getName().equals("ByLayer") || el.hdr_layer.getName().equals("bylayer")) {
                att.color = getColor(aci);
            }else{
                att.color = el.hdr_aci;
            }

            att.scale = ei.hdr_ltypescale;

            drawLine(line, 2, att, ei.hdr_layer.getName());
            if(debug)
                System.out.println(" ==> LINE : " + 2);
        }
        else if(ei instanceof DCxxfEntLwpolyline){
            DCxxfEntLwpolyline el = (DCxxfEntLwpolyline) ei;
            DCxxfEntPolyline el_tmp = el.pline;
            // flags goes into att.closed; drawPolyLine treats flag bit 1, or 32, as closed.
            int polyFlag = el_tmp.flags;

            att.thickness = el_tmp.thickness;
            // The polyline flags are copied as they are; drawPolyLine reads bit 1 or the value 32
            // as closed.
            att.closed = el_tmp.flags;


            if (el_tmp.hdr_layer.getName().equals("0")) {
                att.closed = el_tmp.flags;
            }

            List<Vec3> polyline = new ArrayList<Vec3>();
            Vec3 prev_vec = new Vec3();

            if (el_tmp.hdr_ltype.getName().equals("BYLAYER") || el_tmp.hdr_layer.getName().equals("ByLayer") || el_tmp.hdr_layer.getName().equals("bylayer")) {
                att.color = getColor(aci);
            }else{
                att.color = el_tmp.hdr_aci;
            }

            // Vertices are transformed by m in order. A vertex without a usable arc centre (null
            // or NaN) adds one straight point, and any other vertex is expanded into arc points.
            for (int j = 0; j < el_tmp.vtxEntities.size(); j++) {
                DCxxfEntVertex vec = el_tmp.vtxEntities.get(j);
                DCxxfGfxPointW pp = m.mtxTransformPoint(new DCxxfGfxPointW(vec.pnt));

                if(vec.center == null || Double.isNaN(vec.center.x) || Double.isNaN(vec.center.y))
                {
                    Vec3 tmpV = new Vec3(pp.x, pp.y, pp.z);

                    // A straight point equal in x, y and z to the previous point is dropped. For
                    // example, vertices (0,0),(0,0),(1,0) give two points, so there are no
                    // zero-length segments.
                    if(polyline.size() > 0){
                        Vec3 last_vec = polyline.get(polyline.size() - 1);
                        if (last_vec.x != tmpV.x || last_vec.y != tmpV.y || last_vec.z != tmpV.z){
                            polyline.add(tmpV);
                        }
                    }else {
                        polyline.add(tmpV);
                    }

                }else{
                    if(vec.bulge < 0 && debug)	//시계방향
                    {
                        System.out.println(" ==> vec.bulge : " + vec.bulge);
                    }
                    // A bulged segment is expanded from its centre, radius, begin angle and sweep
                    // angle by createArcByRad, under the same matrix m.
                    Vec3[] ar = DigitalGraphic.createArcByRad(m, vec.center, vec.radius, vec.begang, vec.swgang);
                    for(int h=0; h < ar.length; h++){
                        // Only the first arc point is compared with the last stored point, because
                        // it normally repeats the vertex that ended the previous segment. The
                        // later arc points are appended as they are.
                        if (h == 0 && polyline.size() > 0) {
                            Vec3 tmpp = ar[h];
                            Vec3 last_vec = polyline.get(polyline.size() - 1);
                            if (!(last_vec.x == tmpp.x && last_vec.y == tmpp.y && last_vec.z == tmpp.z)) {
                                polyline.add(ar[h]);
                            }
                        } else {
                            polyline.add(ar[h]);
                        }
                    }
                }
            }


            // An LWPOLYLINE whose vertices were all dropped or missing is skipped, which also
            // keeps drawPolyLine from reading poly[-1].
            if(polyline.size() > 0){
                Vec3[] poly = new Vec3[polyline.size()];
                for (int m5 = 0; m5 < polyline.size(); m5++) {
                        poly[m5] = polyline.get(m5);
                }
                drawPolyLine(poly, poly.length, att, ei.hdr_layer.getName());
                if(debug)
                    System.out.println(" ==> LWPOLYLINE : " + poly.length);
            }

        }
        else if(ei instanceof DCxxfEntPolyline)
        {
            DCxxfEntPolyline el = (DCxxfEntPolyline) ei;

            // Old-style POLYLINE vertices are used one by one, with no dedupe or bulge expansion:
            // each vertex is transformed by m and stored at its own index.
            Vec3[] poly = new Vec3[el.vtxEntities.size()];

            for(int j=0; j < el.vtxEntities.size(); j++)
            {
                DCxxfEntVertex vec = el.vtxEntities.get(j);
                int flag = vec.flags;

                DCxxfGfxPointW pp = m.mtxTransformPoint(new DCxxfGfxPointW(vec.pnt));
                Vec3 tmpV;
                tmpV = new Vec3(pp.x, pp.y, pp.z);

                poly[j] = tmpV;
            }
            att.thickness = el.thickness;
            if (el.hdr_ltype.getName().equals("BYLAYER") || el.hdr_layer.getName().equals("ByLayer") || el.hdr_layer.getName().equals("bylayer")) {
                att.color = getColor(aci);
            }else{
                att.color = el.hdr_aci;
            }
            // The closure flag comes from the polyline entity itself, with the same bit 1 or 32
            // rule applied in drawPolyLine.
            att.closed = el.flags;

            drawPolyLine(poly, el.vtxEntities.size(), att, ei.hdr_layer.getName());
            if(debug)
                System.out.println(" ==> POLYLINE : " + poly.length);
        }
        else if (ei instanceof DCxxfEntText)	{
            DCxxfEntText t = (DCxxfEntText) ei;
            DCxxfGfxPointW tmpPnt = m.mtxTransformPoint(new DCxxfGfxPointW(t.inspnt));

            Vec3[] tPos = new Vec3[1];
            try {

                att.thickness = t.thickness;
                // For TEXT the check is on the layer's toString in lower case. On a match, the
                // layer colour index aci is used as the colour with no getColor lookup.
                if(t.hdr_layer.toString().toLowerCase().equals("bylayer"))
                    att.color = aci;
                else
                    att.color = t.hdr_aci;


                att.rotate = t.rotang;
                att.size = t.height;

                tPos[0] = new Vec3(tmpPnt.x,	tmpPnt.y, tmpPnt.z);


                drawText(t.text, tPos, att, ei.hdr_layer.getName());
                if(debug)
                    System.out.println(" ==> TEXT : " + new String(t.text));
            }
            catch(Exception ex)
            {
                ex.printStackTrace();
            }
        }
        else if (ei instanceof DCxxfEntMtext)
        {
            DCxxfEntMtext t = (DCxxfEntMtext) ei;
            DCxxfGfxPointW p = m.mtxTransformPoint(new DCxxfGfxPointW(t.inspnt));
            try {
                Vec3[] P = new Vec3[1];

                // MTEXT uses the same layer-name colour rule as TEXT and carries rotation and
                // height, but sets no thickness.
                if(t.hdr_layer.toString().toLowerCase().equals("bylayer"))
                    att.color = aci;
                else
                    att.color = t.hdr_aci;

                att.rotate = t.rotang;
                att.size = t.height;

                P[0] = new Vec3(p.x, p.y, p.z);

                drawText(t.text, P, att, ei.hdr_layer.getName());
            }
            catch(Exception ex){
                ex.printStackTrace();
            }
            if(debug)
                System.out.println(" ==> MTEXT : " + t.text);
        }else if(ei instanceof DCxxfEntPoint){
            DCxxfEntPoint ep = (DCxxfEntPoint) ei;
            if (debug) {
                System.out.println("Found an POINT");

            }
            Vec3[] Pnt = new Vec3[1];
            DCxxfGfxPointW tp = m.mtxTransformPoint(new DCxxfGfxPointW(ep.pnt));
            Pnt[0] = new Vec3(tp.x, tp.y, tp.z);


            // A POINT becomes a one-vertex Point2 at its transformed position, coloured by the
            // same layer-name rule as TEXT.
            if(ep.hdr_layer.toString().toLowerCase().equals("bylayer"))
                att.color = aci;
            else
                att.color = ep.hdr_aci;


            drawPoint(Pnt, 1 ,att, ei.hdr_layer.getName());
        }else if (ei instanceof DCxxfEntDimension){
            DCxxfEntDimension  d = (DCxxfEntDimension) ei;


            if(debug)
                System.out.println(" ==> DIMENSION : " + d.dimstylename);

        }else if (ei instanceof DCxxfEntSolid){
            DCxxfEntSolid s = (DCxxfEntSolid) ei;
            DCxxfGfxPointW p1 = m.mtxTransformPoint(new DCxxfGfxPointW(s.pnt1));
            DCxxfGfxPointW p2 = m.mtxTransformPoint(new DCxxfGfxPointW(s.pnt2));
            DCxxfGfxPointW p3 = m.mtxTransformPoint(new DCxxfGfxPointW(s.pnt3));
            DCxxfGfxPointW p4 = m.mtxTransformPoint(new DCxxfGfxPointW(s.pnt4));

            // The four SOLID corners are transformed by m, so a SOLID inside a block is drawn at
            // its inserted position.
            Vec3[] poly = new Vec3[4];
            poly[0] = new Vec3(p1.x, p1.y, p1.z);
            poly[1] = new Vec3(p2.x, p2.y, p2.z);
            poly[2] = new Vec3(p3.x, p3.y, p3.z);
            poly[3] = new Vec3(p4.x, p4.y, p4.z);


            // The SOLID takes its colour by the layer-name rule and its thickness from the entity,
            // then its four corners are drawn as one chain.
            if(s.hdr_layer.toString().toLowerCase().equals("bylayer"))
                att.color = aci;
            else
                att.color = s.hdr_aci;

            att.thickness = s.thickness;
            drawLine(poly, 4, att, ei.hdr_layer.getName());
            if(debug)
                System.out.println(" ==> SOLID : " + s.pnt1);
        }else if (ei instanceof DCxxfEntTrace){
            DCxxfEntTrace t = (DCxxfEntTrace) ei;

            if(debug)
                System.out.println(" ==> TRACE : " + t.pnt1);
        }else if (ei instanceof DCxxfEntInsert) {
            DCxxfEntInsert ei1 = (DCxxfEntInsert) ei;

            if(debug)
            {
                System.out.printf("==> ???? Insert: %.2f,%.2f,%.2f\n",
                        ei1.inspnt.x,ei1.inspnt.y,ei1.inspnt.z);
            }

            // The block referenced by the INSERT is walked with the same header-type stop rule as
            // the model-space walk.
            DCxxfEntBlock b = ei1.block;
            DCxxfEnt e1;

            // For each child entity, the matrix is rebuilt from M_insert, translated by the
            // insertion point and moved by m, the matrix of an enclosing insert, giving nested
            // inserts a fresh matrix per child.
            for(int i = 0; (e1 = (DCxxfEnt) b.nextEntity(i)) instanceof DCxxfEntHeader; i++)
            {
                // Copying M_insert for each child means the translate and multiply below never
                // change the insert's own matrix or leak from one child to the next.
                DCxxfGfxMatrix ma = new DCxxfGfxMatrix(ei1.M_insert);
                ma.mtxTranslate(ei1.inspnt);
                ma.mtxMultiply(m);
                // The recursion depth follows the insert nesting. A block that inserted itself,
                // directly or through other blocks, would recurse without end.
                drawSubDxfEntity((DCxxfEntHeader) e1, ma);
            }
        }
        else {
            // Entity classes that no branch handles are reported on the console and produce no
            // geometry.
            System.out.println("Skipping unknown/unsupported entity: " + ei.getClass().getName());
        }
        m = null;
        att = null;
    }

    /**
     * Turns a DXF colour index into an Android ARGB int. Indexes 0 to 11, 30 and 255 have fixed
     * entries; for example, 7 gives Color.WHITE and 30 gives rgb(255,127,0). Any other index goes
     * to DxfColorSet.getClosestDXFColor.
     */
    private int getColor(int indexColor){
        int color = 0;
        switch (indexColor) {
            case 30:
                color = Color.rgb(255, 127, 0);
                break;
            case 0:
                color = Color.BLACK;
                break;
            case 1:
                color = Color.RED;
                break;
            case 2:
                color = Color.YELLOW;
                break;
            case 3:
                color = Color.GREEN;
                break;
            case 4:
                color = Color.CYAN;
                break;
            case 5:
                color = Color.BLUE;
                break;
            case 6:
                color = Color.MAGENTA;
                break;
            case 7:
                color = Color.WHITE;
                break;
            case 8:
                color = Color.DKGRAY;
                break;
            case 9:
                color = Color.GRAY;
                break;
            case 10:
                color = Color.RED;
                break;
            case 11:
                color = Color.rgb(255, 170, 170);
                break;
            case 255:
                color = Color.rgb(255, 255, 255);
                break;
            default:
                // The palette lookup covers every index without a fixed case, including values
                // outside the usual 0 to 255 range, whose result depends on DxfColorSet.
                color = DxfColorSet.getClosestDXFColor(indexColor);
                break;
        }

        return color;
    }



    /**
     * Adds line geometry to retDxf; a chain of two or more points goes to drawPolyLine as one
     * PolyLine.
     */
    public void drawLine(Vec3[] poly, int polynum, DrawAttribute att, String layerName){

        if(polynum > 1){
            drawPolyLine(poly, polynum, att, layerName);
        }else {
            for (int i = polynum - 1; i >= 1; i--) {
                Line line = new Line();
                // Coordinates are shifted by retDxf's total X/Y distance and z is set to 0, which
                // keeps the float values near the origin.
                line.SetVerts((float) (poly[i - 1].x - retDxf.getTotalDistX()), (float) (poly[i - 1].y - retDxf.getTotalDistY()), (float) (0), (float) (poly[i].x - retDxf.getTotalDistX()), (float) (poly[i].y - retDxf.getTotalDistY()), (float) (0));
                // Android colour channels from 0 to 255 are scaled to floats from 0 to 1; for
                // example, Color.RED becomes 1, 0, 0, 1.
                line.SetColor(
                        (float) Color.red(att.color) / (float) 255,
                        (float) Color.green(att.color) / (float) 255,
                        (float) Color.blue(att.color) / (float) 255,
                        (float) Color.alpha(att.color) / (float) 255);
                line.SetWidth((float) att.thickness);



                retDxf.lines.add(line);
            }
        }
    }

    /**
     * Builds one PolyLine from the first polynum points and appends it to retDxf.polylines.
     * polynum must be at least 1, because the closure test reads poly[polynum-1].
     */
    public void drawPolyLine(Vec3[] poly, int polynum, DrawAttribute att, String layerName){

        PolyLine poly_Line = new PolyLine(polynum);

        for(int i=0; i<polynum; i++) {
            // Each vertex is shifted by the same total X/Y distance as in drawLine and flattened
            // to z = 0, so all primitives share one coordinate frame.
            poly_Line.SetVerts(i, (float)(poly[i].x-retDxf.getTotalDistX()), (float)(poly[i].y-retDxf.getTotalDistY()), (float)(0));
        }

        // Closed if flags has bit 1 or is 32, or if the first and last vertices share x and y. For
        // example, a square listed as (0,0),(1,0),(1,1),(0,0) closes even with flags 0.
        if((att.closed & 1) != 0 || att.closed == 32){
            poly_Line.SetClosed(true);
        }else if(poly[0].x == poly[polynum-1].x && poly[0].y == poly[polynum-1].y){
            poly_Line.SetClosed(true);
        }

        poly_Line.SetColor((float)Color.red(att.color)/(float)255, (float)Color.green(att.color)/(float)255, (float)Color.blue(att.color)/(float)255, (float)Color.alpha(att.color)/(float)255);
        poly_Line.SetWidth((float)att.thickness);

        retDxf.polylines.add(poly_Line);

    }

    /**
     * Builds one Point2 from the first polynum points, using the shift and colour scaling of
     * drawPolyLine, and appends it to retDxf.points. The point width is taken from att.thickness.
     */
    public void drawPoint(Vec3[] poly, int polynum, DrawAttribute att, String layerName){

        Point2 point2 = new Point2(polynum);

        for(int i=0; i<polynum; i++) {
            point2.SetVerts(i, (float)(poly[i].x-retDxf.getTotalDistX()), (float)(poly[i].y-retDxf.getTotalDistY()), (float)(0));
        }

        point2.SetColor((float)Color.red(att.color)/(float)255, (float)Color.green(att.color)/(float)255, (float)Color.blue(att.color)/(float)255, (float)Color.alpha(att.color)/(float)255);
        point2.SetWidth((float)att.thickness);

        retDxf.points.add(point2);

    }


    /**
     * Has an empty body, so TEXT and MTEXT entities add nothing to retDxf.
     */
    private void drawText(String value, Vec3[] poly, DrawAttribute att, String layerName) {
    }


}
