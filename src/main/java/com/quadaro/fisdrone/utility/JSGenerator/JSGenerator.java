/*
 * Turns a DXF drawing into a JavaScript file of polaMap drawing calls. generatorJS loads the
 * drawing through DxfImporter and walks every model-space entity with drawSubDxfEntity, recursing
 * into dimension and insert blocks. Each entity becomes a point, line or polyline that the draw
 * methods append to the shared JS_Document buffer, optionally converted to map longitude and
 * latitude by convertAxis. Counters and a min/max extent are gathered along the way. They are
 * patched into placeholder slots at the head of the buffer before the file is written. All state
 * lives in instance fields, so one instance serves one generation run at a time.
 */
package com.quadaro.fisdrone.utility.JSGenerator;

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
import com.quadaro.dcdxf.dcxxf.DCxxfGfxContext;
import com.quadaro.dcdxf.dcxxf.DCxxfGfxMatrix;
import com.quadaro.dcdxf.dcxxf.DCxxfGfxPointW;
import com.quadaro.dcdxf.dcxxf.DCxxfTblLayer;
import com.quadaro.dcdxf.dcxxf.DCxxfTblLtype;
import com.quadaro.fisdrone.androdxfglviewer.DxfLoader.DigitalGraphic;
import com.quadaro.fisdrone.androdxfglviewer.DxfLoader.DrawAttribute;
import com.quadaro.fisdrone.androdxfglviewer.DxfLoader.DxfColorSet;
import com.quadaro.fisdrone.androdxfglviewer.DxfLoader.DxfImporter;
import com.quadaro.fisdrone.androdxfglviewer.DxfLoader.Vec3;
import com.quadaro.fisdrone.utility.GLV;
import com.quadaro.fisdrone.utility.Util;
import com.quadaro.magnetlib.format.StringUtils;
import com.quadaro.magnetlib.job.measurepoint;
import com.quadaro.magnetlib.job.workinfo;
import com.quadaro.magnetlib.setup.coord;

import java.io.BufferedWriter;
import java.io.FileWriter;
import java.util.ArrayList;
import java.util.List;
import java.util.TreeSet;
import java.util.Vector;

public class JSGenerator {
    /**
     * Segment count for arcs and circles; the createArc calls pass the literal 16, which equals
     * this value.
     */
    private static final int ARC_NUM = 16;

    /**
     * Delimiters of the header comment slot; generatorJS finds them by indexOf and fills the slot
     * with the version and EPSG code.
     */
    public static final String JS_COMMENT_START="/*";
    public static final String JS_COMMENT_END="*/";

    public static final String JS_VERSION="version=";
    public static final String JS_EPSG="epsg=";

    /**
     * Prefix and separator for a comma-joined calibration parameter list; getCalibParameterString
     * joins its values with CALIB_DIV.
     */
    public static final String CALIB_PARAMETER="calib_parameter=";
    public static final String CALIB_DIV=",";
    public static final String JS_DIV=";";

    /**
     * When true, each handled entity logs a short trace line to standard output; nothing in the
     * shown code sets it.
     */
    private boolean debug = false;
    /**
     * Root transform handed to every top-level entity; created once in fileLoadCheck and reused
     * across runs.
     */
    private DCxxfGfxMatrix mat = null;
    private DrawAttribute attr = null;
    /**
     * Output script under construction; reset by generatorJS on every run and written out by
     * saveJSDocument.
     */
    private StringBuffer JS_Document = null;

    /**
     * Count of model-space probes and of vertices emitted; both are written into the object_count
     * and object_pcount placeholders.
     */
    private int dxf_obj_count = 0;
    private int dxf_pnt_count = 0;
    /**
     * Result of importFile after sorting and de-duplication; drawDxfLayer emits one addlayer call
     * per element using its toString.
     */
    private List list_entity = null;

    /**
     * Per-run counts of emitted lines and polylines, reset in loadDxfFile and only printed in the
     * timing log.
     */
    private int dxf_obj_line_count = 0;
    private int dxf_obj_pwline_count = 0;
    /**
     * Smallest and largest per-object extent, where 0 means not yet set (see calcDxfMaxMinDist).
     */
    private double dxf_obj_max_dist = 0;
    private double dxf_obj_min_dist = 0;
    /**
     * Copy of generatorJS's convFlag; when false, convertAxis passes coordinates through
     * untouched.
     */
    private boolean conv_flag = false;

    /**
     * Shared measurepoint reused for every coordinate conversion; the constructor gives it the
     * work display and coordinate settings, so conversions depend on the workinfo passed in.
     */
    private measurepoint m_point = new measurepoint();
    /**
     * Holds the localisation parameters that initConvertCoord computes and getCalibParameterString
     * reads.
     */
    private coord mCoord = new coord();

    private workinfo mWorkInfo = null;

    /**
     * workInfo must not be null, because its workDisplay and workCoord are read here to configure
     * m_point.
     */
    public JSGenerator(workinfo workInfo){
        this.mWorkInfo = workInfo;
        m_point.setDisplayValue(mWorkInfo.workDisplay);
        m_point.setWorkCoord(mWorkInfo.workCoord);
    }

    /**
     * Returns false only when the DXF cannot be loaded; a failure while writing the output is
     * printed and the method still returns true. fileDir and jsFileDir are concatenated directly
     * with the file names, so they need a trailing separator.
     */
    public boolean generatorJS(String fileDir, String fileName, String jsFileDir, String jsFileName,boolean convFlag){
        DxfImporter dxfImporter = fileLoadCheck(fileDir, fileName);
        if (dxfImporter == null) {
            return false;
        }
        this.conv_flag = convFlag;

        // Counters are reset here and in loadDxfFile, so one instance can be reused for several
        // files in sequence.
        dxf_obj_count = 0;
        dxf_pnt_count = 0;

        dxf_obj_min_dist = 0;
        dxf_obj_max_dist = 0;

        /*
         * JS 결과 초기화
         * (자리표시 공백의 위치는 아래 replace 인덱스와 맞아야 함)
         */
        JS_Document = new StringBuffer();
        // The header must be built as one exact string, because the replace calls below use fixed
        // character positions. For example, the object_count placeholder sits at index 51: 32
        // characters for the start call plus 19 for "var object_count = ".
        JS_Document.append("polaMap.startDrawingRendering();");

        JS_Document.append("var object_count = "+" ;");
        JS_Document.append("var object_pcount = "+" ;");
        JS_Document.append("var dist_max = "+" ;");
        JS_Document.append("var dist_min = "+" ;");
        JS_Document.append("var boundary_lt_x="+" ;");
        JS_Document.append("var boundary_lt_y="+" ;");
        JS_Document.append("var boundary_rb_x="+" ;");
        JS_Document.append("var boundary_rb_y="+" ;");
        JS_Document.append(JS_COMMENT_START+JS_COMMENT_END);

        // Written into the header comment as version=2.
        String version = "2";
        // 좌표계 결정
        int epsg = Util.getWorkInfoToEpsg(mWorkInfo);
        // With conversion on, coordinates become map coordinates, so the EPSG code written to the
        // header is switched from the work coordinate system to the Google or Daum constant,
        // depending on GLV.droneGlobal.
        if (conv_flag){
            if (GLV.droneGlobal){
                // 구글 좌표계로 변경
                epsg = JSInfo.EPSG_GOOGLE;
            }else{
                // 다음 좌표계로 변경
                epsg = JSInfo.EPSG_DAUM;
            }
        }

        double xLT = 0d;
        double yLT = 0d;
        double zLT = 0d;

        double xRB = 0d;
        double yRB = 0d;
        double zRB = 0d;

        // Entities are drawn before layers, so all geometry calls come before the addlayer calls
        // in the output.
        drawDxfFile(dxfImporter);
        drawDxfLayer();
        /**
         * DXF 경계 좌표
         */
        xLT = dxfImporter.getdxfLeftTopX();
        yLT = dxfImporter.getdxfLeftTopY();
        zLT = dxfImporter.getDxfLeftTopZ();

        xRB = dxfImporter.getdxfRightBottomX();
        yRB = dxfImporter.getdxfRightBottomY();
        zRB = dxfImporter.getdxfRightBottomZ();

        try {
            // All six bounds being exactly zero is taken as no extent, and conversion is skipped.
            // Otherwise the two corners go through convertAxis, which changes them only when
            // conv_flag is set.
            if(xLT != 0d || yLT!= 0d || zLT != 0d || xRB != 0d || yRB != 0d || zRB != 0d){
                Vec3 org[] = new Vec3[] {
                        new Vec3(xLT, yLT, zLT),
                        new Vec3(xRB, yRB, zRB)};
                Vec3[] _val = convertAxis(org);

                xLT = _val[0].x;
                yLT = _val[0].y;
                zLT = _val[0].z;

                xRB = _val[1].x;
                yRB = _val[1].y;
                zRB = _val[1].z;
            }
        }catch (Exception e){
            e.printStackTrace();
        }

        // Placeholders are patched from the highest index down, so that widening one slot from a
        // single space to a long number never shifts the positions of the slots still to be
        // patched. For example, replacing index 51 first would move every later slot to the right.
        JS_Document.replace(187,188,yRB+"");
        JS_Document.replace(167,168,xRB+"");
        JS_Document.replace(147,148,yLT+"");
        JS_Document.replace(127,128,xLT+"");

        JS_Document.replace(106,107, dxf_obj_min_dist +"");
        JS_Document.replace(90,91, dxf_obj_max_dist +"");

        JS_Document.replace(73,74, dxf_pnt_count+"");
        JS_Document.replace(51,52, dxf_obj_count+"");

        int jsVCStartIdx = JS_Document.indexOf(JS_COMMENT_START);
        int jsVCEndIdx = JS_Document.indexOf(JS_COMMENT_END);
        JS_Document.replace(jsVCStartIdx,jsVCEndIdx,JS_COMMENT_START+JS_VERSION+version+";"+JS_EPSG+epsg);

        // The closing call goes last, after all geometry and layer calls, framing everything
        // between the start and end rendering calls.
        JS_Document.append("polaMap.endDrawingRendering();");

        saveJSDocument(jsFileDir, jsFileName);
        return true;
    }

    /**
     * Joins the calibration values in the order k, theta, dx, dy, h0, a1, a2, separated by commas.
     * With no parameter map, the defaults give "1.0,0.0,0.0,0.0,0.0,0.0,0.0".
     */
    private String getCalibParameterString(){

        double k = 1;
        double theta = 0;
        double dx = 0;
        double dy = 0;
        double h0 = 0;
        double a2 = 0;
        double a1 = 0;
        if( mCoord.parameter_map != null ){
            k = mCoord.parameter_map.k;
            theta = mCoord.parameter_map.theta;
            dx = mCoord.parameter_map.dx;
            dy = mCoord.parameter_map.dy;
            h0 = mCoord.parameter_map.h0;
            a1 = mCoord.parameter_map.a1;
            a2 = mCoord.parameter_map.a2;
        }

        StringBuffer buffer = new StringBuffer();
        buffer.append(k);
        buffer.append(CALIB_DIV);
        buffer.append(theta);
        buffer.append(CALIB_DIV);
        buffer.append(dx);
        buffer.append(CALIB_DIV);
        buffer.append(dy);
        buffer.append(CALIB_DIV);
        buffer.append(h0);
        buffer.append(CALIB_DIV);
        buffer.append(a1);
        buffer.append(CALIB_DIV);
        buffer.append(a2);

        return buffer.toString();
    }

    /**
     * 좌표 변동을 위하여 TM 좌표계 파라미터 생성 (variable mCoord)
     * @param importer
     */
    private void initConvertCoord(DxfImporter importer){
        double leftTopX = importer.getdxfLeftTopX();
        double leftTopY = importer.getdxfLeftTopY();

        double rightBottomX = importer.getdxfRightBottomX();
        double rightBottomY = importer.getdxfRightBottomY();

        if(leftTopX == 0d) leftTopX = 0.0;
        if(leftTopY == 0d) leftTopY = 0.0;

        // A zero right-bottom corner is replaced by 1000000 on that axis, so the sample grid never
        // collapses to a single point.
        if(rightBottomX == 0d) rightBottomX = 1000000.0;
        if(rightBottomY == 0d) rightBottomY = 1000000.0;

        double xStep = Math.abs(rightBottomX - leftTopX);
        double yStep = Math.abs(rightBottomY - leftTopY);

        double xCenter = ((rightBottomX + leftTopX) / 2);
        double yCenter = ((rightBottomY + leftTopY) / 2);

        Vector<measurepoint> before = new Vector();
        Vector<measurepoint> after = new Vector();
        Vector<measurepoint> before_h = new Vector();
        Vector<measurepoint> after_h = new Vector();
        // Each pass takes fraction i/6 and its mirror (6-i)/6 on both axes and adds the four
        // corner combinations, giving nested rectangles that shrink toward the centre. For a
        // 0..600 extent, i=1 samples x and y at 100 and 500. Three passes plus the centre make 13
        // point pairs.
        for (int i = 0; i < 3; i++) {
            double tmpX_1 = (leftTopX + ((xStep * (i + 0) / 6)));
            double tmpX_2 = (leftTopX + ((xStep * (6 - (i + 0)) / 6)));
            double tmpX_3 = (leftTopX + ((xStep * (i + 0) / 6)));
            double tmpX_4 = (leftTopX + ((xStep * (6 - (i + 0)) / 6)));

            double tmpY_1 = (leftTopY + ((yStep * (i + 0) / 6)));
            double tmpY_2 = (leftTopY + ((yStep * (i + 0) / 6)));
            double tmpY_3 = (leftTopY + ((yStep * (6 - (i + 0)) / 6)));
            double tmpY_4 = (leftTopY + ((yStep * (6 - (i + 0)) / 6)));

            // The helper takes the Y value first, so each sample is passed as Y, X, 0 to match the
            // order measurepoint expects.
            before.add(getOrigPoint(tmpY_1, tmpX_1, 0)); // Y,X,0
            after.add(getConvPoint(tmpY_1, tmpX_1, 0)); // Y,X,0
            before.add(getOrigPoint(tmpY_2, tmpX_2, 0)); // Y,X,0
            after.add(getConvPoint(tmpY_2, tmpX_2, 0)); // Y,X,0

            before.add(getOrigPoint(tmpY_3, tmpX_3, 0)); // Y,X,0
            after.add(getConvPoint(tmpY_3, tmpX_3, 0)); // Y,X,0
            before.add(getOrigPoint(tmpY_4, tmpX_4, 0)); // Y,X,0
            after.add(getConvPoint(tmpY_4, tmpX_4, 0)); // Y,X,0
        }

        // CENTER
        before.add(getOrigPoint(yCenter, xCenter, 0));
        after.add(getConvPoint(yCenter, xCenter, 0));

        // The height vectors are passed empty, so only horizontal pairs feed the fit; the result
        // replaces any earlier parameters in mCoord.
        mCoord.parameter_map = Util.getLocalizationParameters(before, after, before_h, after_h);
    }

    /**
     * Wraps a plane coordinate unchanged as the "before" sample for the parameter fit.
     */
    private measurepoint getOrigPoint(double tmX, double tmY, double tmZ){
        measurepoint point = new measurepoint();
        point.setXYZ(tmX, tmY, tmZ);
        return point;
    }

    /**
     * Runs the point through the shared m_point's TM conversion without calibration and returns
     * its original map latitude and longitude as the "after" sample. It overwrites m_point, so
     * calls must not interleave with other conversions.
     */
    private measurepoint getConvPoint(double tmX, double tmY, double tmZ){
        measurepoint point = new measurepoint();
        m_point.setXYZ(tmX, tmY, tmZ);
        m_point.autoCalcByTmNoCalib();
        point.setXYZ(m_point.getMpOrgLatMap(),m_point.getMpOrgLonMap(), tmZ);
        return point;
    }

    /**
     * DXF 파일 호출
     */
    private DxfImporter fileLoadCheck(String path, String fileName){

        if (this.attr == null) {
            this.attr = new DrawAttribute();
        }

        if (this.mat == null) {
            this.mat = new DCxxfGfxMatrix();
        }

        DxfImporter importer =loadDxfFile(path,fileName);

        return importer;
    }

    /**
     * DXF 파일 읽기
     */
    private DxfImporter loadDxfFile(String path, String fileName){
        // Line and polyline counters are reset per file here, separately from the object counters
        // reset in generatorJS.
        dxf_obj_line_count = 0;
        dxf_obj_pwline_count = 0;

        String file_selected = path + fileName;
        DxfImporter importer = new DxfImporter();

        try {
            long mSTime =0;
            long mETime =0;
            mSTime = System.currentTimeMillis();
            // A failing import is printed and reported to the caller as null, which makes
            // generatorJS return false.
            list_entity = importer.importFile(file_selected);
            mETime = System.currentTimeMillis();
            System.out.println("##################################################################################################################");
            System.out.println("## TOTAL DXF LOADING TIME (FOR JS MAKING) : " + (mETime - mSTime) + "                                                      ##");
            System.out.println("##################################################################################################################");
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }

        /*
         * ARRAY List Sort & Reallocate
         */
        long mSTime =0;
        long mETime =0;
        mSTime = System.currentTimeMillis();
        // Passing the list through a TreeSet sorts it and drops duplicates, so each layer is
        // emitted once and in sorted order. This needs mutually comparable elements, and it runs
        // outside the try, so an exception here propagates to the caller.
        TreeSet h = new TreeSet(list_entity);
        list_entity = new ArrayList(h);
        mETime = System.currentTimeMillis();
        System.out.println("##################################################################################################################");
        System.out.println("## TOTAL LARRAY ARRANGEING TIME (FOR JS MAKING) : " + (mETime - mSTime) + "                                                      ##");
        System.out.println("##################################################################################################################");

        return importer;
    }

    /**
     * Emits one addlayer call per sorted entry; names are taken from toString.
     */
    private void drawDxfLayer(){

        for(int cnt = 0;cnt < list_entity.size();cnt++){
            String layerName = list_entity.get(cnt).toString();

            // Quotes, parentheses, braces and brackets become spaces so that the name can sit
            // inside the single-quoted JS literal. For example, A(1) becomes "A 1 ", and a
            // trailing space is added inside the literal as well.
            layerName = layerName.replaceAll("'"," ");
            layerName = layerName.replaceAll("\\("," ");
            layerName = layerName.replaceAll("\\)"," ");
            layerName = layerName.replaceAll("\\{"," ");
            layerName = layerName.replaceAll("\\}"," ");
            layerName = layerName.replaceAll("\\["," ");
            layerName = layerName.replaceAll("\\]"," ");

            JS_Document.append("polaMap.drawing_addlayer('"+layerName+" ');");
        }

    }

    /**
     * JS FILE 저장
     */
    private void saveJSDocument(String path, String fileName){

        long mSTime =0;
        long mETime =0;
        mSTime = System.currentTimeMillis();

        if(JS_Document != null){
            try {
                BufferedWriter bw = new BufferedWriter(
                        new FileWriter(path + fileName));
                bw.write(JS_Document.toString());
                bw.flush();
                bw.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        mETime = System.currentTimeMillis();
        System.out.println("##################################################################################################################");
        System.out.println("## TOTAL saveJSDocument WRITING TIME (FOR JS MAKING) : " + (mETime - mSTime));
        System.out.println(" OBJECT ANALYSIS : PLINE   :"+dxf_obj_pwline_count+"        ,LINE   :"+dxf_obj_line_count);
        System.out.println("                 : TOBJECT :"+dxf_obj_count+"        ,TPOINT :"+dxf_pnt_count);
        System.out.println("##################################################################################################################");

    }

    /** 
     * DXF DRAWING 시작 (ENTITE 처리 시작)
     */
    private void drawDxfFile(DxfImporter importer) {
        if (importer == null) {
            System.out.println("###### !!!! NOT DRAW DXF #######");
            return;
        }
        long mSTime =0;
        long mETime =0;
        mSTime = System.currentTimeMillis();

        DCxxf dxf = importer.getDxfDrawing();

        int xx = dxf.secEntities.insMSpace.block.size();

        // dxf_obj_count rises before the end check, so the final probe is counted too: a block
        // with five entities leaves the counter at 6.
        for (int i = 0; ; i++) {
            dxf_obj_count++;
            DCxxfEnt entity = (DCxxfEnt) dxf.secEntities.insMSpace.block.nextEntity(i);
            if (entity instanceof DCxxfEntHeader == false) {
                break;
            }
            drawDxfEntity((DCxxfEntHeader) entity);
        }

        mETime = System.currentTimeMillis();
        System.out.println("##################################################################################################################");
        System.out.println("## TOTAL JS DRAWING TIME : " + (mETime - mSTime) + "                                                      ##");
        System.out.println("##################################################################################################################");
    }

    /**
     * DXF 엔티티 파싱 시작
     */
    private void drawDxfEntity(DCxxfEntHeader entity) {
        DCxxfGfxMatrix mat1 = this.mat;
        DrawAttribute attr1 = new DrawAttribute(false);

        drawSubDxfEntity(entity, mat1, attr1);
    }

    /**
     * 엔티티 포맷 분류
     */
    private void drawSubDxfEntity(DCxxfEntHeader entity, DCxxfGfxMatrix mat1, DrawAttribute attr1) {
        DrawAttribute outattr = new DrawAttribute();
        DCxxfEntArc arc;

        DCxxfEntBlock subblock = null;

        DCxxfTblLayer  layer  = entity.hdr_layer;
        // A negative colour index on the layer is set to 1; this changes the shared layer table
        // entry, so every later entity on that layer sees the new value.
        if(layer.aci < 0){
            layer.aci = 1;
        }

        double scale = entity.hdr_ltypescale;
        DCxxfTblLtype  ltype  = entity.hdr_ltype;
        if (ltype != null && ltype.namelist != null) {
            ltype.namelist.capacity();
        }

        // 3DFACE corners are taken as stored, without applying any matrix, and drawn as a closed,
        // filled four-point polyline.
        if (entity instanceof DCxxfEnt3Dface) {
            DCxxfEnt3Dface sub = (DCxxfEnt3Dface) entity;
            DCxxfGfxPointW p1 = sub.pnt1;
            DCxxfGfxPointW p2 = sub.pnt2;
            DCxxfGfxPointW p3 = sub.pnt3;
            DCxxfGfxPointW p4 = sub.pnt4;
            Vec3[] points = new Vec3[4];
            points[0] = new Vec3(p1.x, p1.y, p1.z);
            points[1] = new Vec3(p2.x, p2.y, p2.z);
            points[2] = new Vec3(p3.x, p3.y, p3.z);
            points[3] = new Vec3(p4.x, p4.y, p4.z);
            outattr.color = DigitalGraphic.getColorFromEnt(entity);
            outattr.thickness = sub.hdr_ltypescale;
            outattr.closed = 1;
            outattr.paint = 1;
            drawPolyLine(points, points.length, outattr, entity.hdr_layer.getName());
            if (this.debug) {
                System.out.println(" ==> 3DFACE : " + sub.pnt1);
            }
        } else {
            if (entity instanceof DCxxfEntArc) {
                arc = (DCxxfEntArc) entity;

                DCxxfGfxMatrix mm;
                // Inside a block the parent's accumulated matrix is used; at top level the arc's
                // own matrix is used when it has one.
                if ((attr1.isBlockRef) || (arc.M_arc == null)) {
                    mm = mat1;
                } else {
                    mm = arc.M_arc;
                }
                if (this.debug) {
                    System.out.printf("Found an Arc: c=%.2f,%.2f,%.2f r=%.2f start=%.2f end=%.2f\n", new Object[]{Double.valueOf(arc.center.x), Double.valueOf(arc.center.y), Double.valueOf(arc.center.z), Double.valueOf(arc.radius), Double.valueOf(arc.entbegang), Double.valueOf(arc.entendang)});
                }
                // The arc is flattened to points by createArc with 16 segments, taking the start
                // and end angles from the entity.
                Vec3[] points = DigitalGraphic.createArc(mm, arc.center, arc.radius, arc.entbegang, arc.entendang, 16);

                // Thickness above 30 is capped to 2; smaller values pass through. Lines and
                // polylines use the same rule.
                if (arc.thickness > 30d) {
                    outattr.thickness = 2;
                }else {
                    outattr.thickness = arc.thickness;
                }

                outattr.color = DigitalGraphic.getColorFromEnt(entity);
                outattr.closed = 0;
                drawPolyLine(points, points.length, outattr, entity.hdr_layer.getName());
                if (this.debug) {
                    System.out.println(" ==> ARC : " + points.length);
                }
            } else if (entity instanceof DCxxfEntCircle) {
                DCxxfEntCircle circle = (DCxxfEntCircle) entity;


                DCxxfGfxMatrix mm = mat1;
                // Same matrix choice as for arcs; a full circle is produced by sweeping from 0 to
                // 360.
                if (!attr1.isBlockRef && circle.M_circle != null) {
                    mm = circle.M_circle;
                }

                Vec3[] points = DigitalGraphic.createArc(mm, circle.center, circle.radius, 0, 360, 16);

                if (circle.thickness > 30d) {
                    outattr.thickness = 2;
                }else {
                    outattr.thickness = circle.thickness;
                }

                outattr.color = DigitalGraphic.getColorFromEnt(entity);
                outattr.closed = 0;
                outattr.paint = 1;
                mm.mtxTransformPoint(new DCxxfGfxPointW(circle.center));
                drawPolyLine(points, points.length, outattr, entity.hdr_layer.getName());
                if (this.debug) {
                    System.out.println(" ==> CIRCLE : " + points.length);
                }
            }  else if (entity instanceof DCxxfEntLine) {
                DCxxfGfxMatrix mm = mat1;
                // A top-level line, or one with no parent matrix, gets a newly constructed matrix;
                // only lines inside blocks use the parent's transform.
                if (!attr1.isBlockRef || mat1 == null) {
                    mm = new DCxxfGfxMatrix();
                }

                Vec3[] points = new Vec3[2];
                DCxxfGfxPointW wpt;
                DCxxfEntLine line = (DCxxfEntLine) entity;
                wpt = mm.mtxTransformPoint(new DCxxfGfxPointW(line.begpnt));
                points[0] = new Vec3(wpt.x, wpt.y, wpt.z);
                wpt = mm.mtxTransformPoint(new DCxxfGfxPointW(line.endpnt));
                points[1] = new Vec3(wpt.x, wpt.y, wpt.z);

                if (line.thickness > 30d) {
                    outattr.thickness = 2;
                }else {
                    outattr.thickness = line.thickness;
                }

                outattr.color = DigitalGraphic.getColorFromEnt(entity);
                // Unlike the other shapes, lines also carry their linetype scale in the attribute.
                outattr.scale = line.hdr_ltypescale;
                drawLine(points, 2, outattr, entity.hdr_layer.getName());

                if (this.debug)
                     System.out.println(" ==> LINE : " + points.length);
            } else if (entity instanceof DCxxfEntLwpolyline) {
                DCxxfEntPolyline sub = ((DCxxfEntLwpolyline) entity).pline;
                DCxxfGfxPointW wpt;
                DCxxfGfxMatrix mm;

                // Inside a block, or without its own matrix, the parent matrix is used; otherwise
                // the polyline's own matrix is used.
                if ((attr1.isBlockRef) || (sub.M_polyline == null)) {
                    mm = mat1;
                } else {
                    mm = sub.M_polyline;
                }
                int flag = sub.flags;

                // Zero thickness becomes 1; anything else follows the cap-at-30 rule.
                if (sub.thickness == 0.0D) {
                    outattr.thickness = 1;
                } else {
                    if (sub.thickness > 30d) {
                        outattr.thickness = 2;
                    }else {
                        outattr.thickness = sub.thickness;
                    }
                }

                // The raw polyline flags are stored as closed; drawPolyLine closes the shape when
                // bit 1 is set or the value is exactly 32.
                outattr.closed = sub.flags;

                List<Vec3> vertices = new ArrayList();
                Vec3 last_vec = new Vec3();

                outattr.color = DigitalGraphic.getColorFromEnt(entity);

                for (int i = 0; i < sub.vtxEntities.size(); i++) {
                    DCxxfEntVertex vec = sub.vtxEntities.get(i);
                    wpt = mm.mtxTransformPoint(new DCxxfGfxPointW(vec.pnt));

                    // A vertex with a valid centre starts an arc segment, built by createArcByRad
                    // from begang through swgang. The vertex's own transformed point is not used
                    // on this path.
                    if ((vec.center != null) && (!Double.isNaN(vec.center.x)) && (!Double.isNaN(vec.center.y))) {
                        double begang = vec.begang;
                        double endang = vec.swgang;

                        if (vec.bulge < 0.0D) {
                            if (this.debug) {
                                System.out.println(" ==> vec.bulge : " + vec.bulge);
                            }
                        }

                        Vec3[] aPts = DigitalGraphic.createArcByRad(mm, vec.center, vec.radius, begang, endang);

                        for (int q = 0; q < aPts.length; q++) {
                            // 호의 첫 점이 직전 점과 같으면 중복 추가하지 않음
                            if ((q == 0) && vertices.size() > 0) {
                                Vec3 tmp = aPts[q];
                                last_vec = vertices.get(vertices.size() - 1);
                                if (last_vec.x != tmp.x || last_vec.y != tmp.y || last_vec.z != tmp.z) {
                                    vertices.add(aPts[q]);
                                }
                            } else {
                                vertices.add(aPts[q]);
                            }
                        }
                    } else {
                        // A plain vertex is added unless it exactly matches the last stored point.
                        // For example, vertices (0,0), (0,0), (5,0) become two points.
                        Vec3 tmp = new Vec3(wpt.x, wpt.y, wpt.z);
                        if (vertices.size() > 0) {
                            last_vec = vertices.get(vertices.size() - 1);

                            if (last_vec.x != tmp.x || last_vec.y != tmp.y || last_vec.z != tmp.z) {
                                vertices.add(tmp);
                            }
                        }else {
                            vertices.add(tmp);
                        }
                    }
                }

                // A polyline whose vertices all collapse to nothing is skipped, because
                // drawPolyLine reads the first vertex unconditionally.
                if(vertices.size() > 0){
                    Vec3[] points1 = new Vec3[vertices.size()];
                    for (int v = 0; v < vertices.size(); v++) {
                        points1[v] = vertices.get(v);
                    }

                    drawPolyLine(points1, points1.length, outattr, entity.hdr_layer.getName());
                    if (this.debug) {
                        System.out.println(" ==> LWPOLYLINE : " + points1.length);
                    }
                }

            } else if (entity instanceof DCxxfEntPolyline) {
                // Handled the same way as the lightweight polyline above, but reads the vertices
                // directly from this entity.
                DCxxfEntPolyline sub = (DCxxfEntPolyline) entity;
                DCxxfGfxPointW wpt;
                DCxxfGfxMatrix mm;

                if ((attr1.isBlockRef) || (sub.M_polyline == null)) {
                    mm = mat1;
                } else {
                    mm = sub.M_polyline;
                }
                int flag = sub.flags;

                if (sub.thickness == 0.0D) {
                    outattr.thickness = 1;
                } else {
                    if (sub.thickness > 30d) {
                        outattr.thickness = 2;
                    }else {
                        outattr.thickness = sub.thickness;
                    }
                }

                outattr.closed = sub.flags;

                List<Vec3> vertices = new ArrayList();
                Vec3 last_vec = new Vec3();

                outattr.color = DigitalGraphic.getColorFromEnt(entity);
                for (int i = 0; i < sub.vtxEntities.size(); i++) {
                    DCxxfEntVertex vec = sub.vtxEntities.get(i);
                    wpt = mm.mtxTransformPoint(new DCxxfGfxPointW(vec.pnt));

                    if ((vec.center != null) && (!Double.isNaN(vec.center.x)) && (!Double.isNaN(vec.center.y))) {
                        double begang = vec.begang;
                        double endang = vec.swgang;
                        if (vec.bulge < 0.0D) {
                            if (this.debug) {
                                System.out.println(" ==> vec.bulge : " + vec.bulge);
                            }
                        }

                        Vec3[] aPts = DigitalGraphic.createArcByRad(mm, vec.center, vec.radius, begang, endang);

                        for (int q = 0; q < aPts.length; q++) {
                            // 호의 첫 점이 직전 점과 같으면 중복 추가하지 않음
                            if ((q == 0) && vertices.size() > 0){
                                Vec3 tmp = aPts[q];
                                last_vec = vertices.get(vertices.size()-1);
                                if(last_vec.x != tmp.x || last_vec.y != tmp.y || last_vec.z != tmp.z){
                                    vertices.add(aPts[q]);
                                }
                            }else{
                                vertices.add(aPts[q]);
                            }
                        }
                    } else {
                        Vec3 tmp = new Vec3(wpt.x, wpt.y, wpt.z);

                        if (vertices.size() > 0) {
                            last_vec = vertices.get(vertices.size() - 1);
                            if (last_vec.x != tmp.x || last_vec.y != tmp.y || last_vec.z != tmp.z) {
                                vertices.add(tmp);
                            }
                        }else {
                            vertices.add(tmp);
                        }
                    }
                }

                if(vertices.size() > 0){
                    Vec3[] points1 = new Vec3[vertices.size()];
                    for (int v = 0; v < vertices.size(); v++) {
                        points1[v] = vertices.get(v);
                    }

                    drawPolyLine(points1, points1.length, outattr, entity.hdr_layer.getName());
                    if (this.debug) {
                        System.out.println(" ==> POLYLINE : " + points1.length);
                    }
                }
            } else if (entity instanceof DCxxfEntText) {
                DCxxfEntText sub = (DCxxfEntText) entity;
                DCxxfGfxMatrix mm = mat1;
                DCxxfGfxPointW wpt;
                DCxxfGfxPointW pa = new DCxxfGfxPointW();
                DCxxfGfxPointW pb = new DCxxfGfxPointW();
                DCxxfGfxPointW pc = new DCxxfGfxPointW();

                // At top level, or without a parent matrix, the text's own matrix is rebuilt from
                // its extrusion direction. It is reset to identity or newly created first, then
                // rotated world-to-local using the axes from calcAAA; this writes the matrix back
                // onto the entity.
                if ((!attr1.isBlockRef) || (mat1 == null)) {
                    DCxxfEntText text = (DCxxfEntText) entity;
                    if (text.M_text == null) {
                        text.M_text = new DCxxfGfxMatrix();
                    } else {
                        text.M_text.mtxSetIdentity();
                    }
                    pc.set(text.xtruDir);
                    pc.normalize();
                    DCxxfGfxPointW.calcAAA(pa, pb, pc);
                    text.M_text.mtxRotateAxes_World_to_Local(pa, pb, pc);
                    mm = text.M_text;
                }

                // Unaligned text is positioned at its insertion point; any horizontal or vertical
                // alignment switches to the alignment point.
                if ((sub.vertalignflags == 0) && (sub.horzalignflags == 0)) {
                    wpt = mm.mtxTransformPoint(new DCxxfGfxPointW(sub.inspnt));
                } else {
                    wpt = mm.mtxTransformPoint(new DCxxfGfxPointW(sub.alnpnt));
                }
                Vec3[] points = new Vec3[1];

                try {
                    outattr.thickness = sub.thickness;
                    outattr.color = DigitalGraphic.getColorFromEnt(entity);
                    double rot = 0;
                    if (!attr1.isBlockRef) {
                        rot = sub.rotang;
                    } else {
                        rot = attr1.rotate;
                    }

                    // An extrusion z of -1 means the text is viewed from the back, so the rotation
                    // sign is flipped.
                    if (sub.xtruDir.z == -1) {
                        outattr.rotate = -1.0D * rot;
                    } else {
                        outattr.rotate = rot;
                    }

                    // Size is the text height times the scale handed down by the enclosing block
                    // attribute.
                    outattr.size = sub.height * attr1.scale;
                    points[0] = new Vec3(wpt.x, wpt.y, wpt.z);

                    // Horizontal alignment 4 is rewritten on the entity itself to vertical 2 and
                    // horizontal 1; drawText does not read these flags.
                    if (sub.horzalignflags == 4) {
                        sub.vertalignflags = 2;
                        sub.horzalignflags = 1;
                    }

                    drawText(sub.text, points, outattr, entity.hdr_layer.getName());

                    if (this.debug) {
                        System.out.println(" ==> TEXT : " + new String(sub.text));
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            } else if (entity instanceof DCxxfEntMtext) {
                DCxxfEntMtext sub = (DCxxfEntMtext) entity;
                DCxxfGfxMatrix mm = mat1;
                DCxxfGfxPointW wpt;

                // MTEXT uses its own matrix only at top level; inside blocks, and when it has no
                // matrix, it uses the parent transform.
                if ((!attr1.isBlockRef) && (sub.M_mtext != null)) {
                    mm = sub.M_mtext;
                }

                wpt = mm.mtxTransformPoint(new DCxxfGfxPointW(sub.inspnt));

                Vec3[] points = new Vec3[1];
                try {
                    outattr.color = DigitalGraphic.getColorFromEnt(entity);

                    // When an x-axis direction is present it overrides the stored rotation.
                    // calcangle's radian result is divided by π/180, so rotang is stored back on
                    // the entity in degrees.
                    if ((sub.xaxisdir.x != 0) || (sub.xaxisdir.y != 0)) {
                        sub.rotang = (DCxxfGfxContext.calcangle(0.0D, 0.0D, sub.xaxisdir.x, sub.xaxisdir.y) / 0.017453292519943295D);
                    }

                    if (!attr1.isBlockRef) {
                        outattr.rotate = sub.rotang;
                    } else {
                        outattr.rotate = attr1.rotate;
                    }


                    outattr.size = (sub.height * attr1.scale);
                    String txt = sub.text;

                    // Unrotated text is moved down by one text height, since sin 0 is 0 and cos 0
                    // is 1. For example, an insertion point of (10,20) with size 2.5 is drawn at
                    // (10,17.5). Rotated text keeps its insertion point.
                    if (outattr.rotate == 0.0d) {
                        double rad = (outattr.rotate / 180.0d * Math.PI);

                        double nx = wpt.x - Math.sin(rad) * outattr.size;
                        double ny = wpt.y - Math.cos(rad) * outattr.size;

                        points[0] = new Vec3(nx, ny, wpt.z);
                    } else {
                        points[0] = new Vec3(wpt.x, wpt.y, wpt.z);
                    }
                    // Inline formatting is reduced to plain text. Everything up to the last
                    // semicolon is dropped, braces are removed, and each paragraph break \P
                    // becomes two spaces; {\fArial;Line1\PLine2} becomes "Line1  Line2". Null text
                    // throws into the catch below, and nothing is drawn.
                    int pos = txt.lastIndexOf(";");

                    if ((pos != -1) || (txt.contains("\\P"))) {
                        if (pos != -1) {
                            txt = txt.substring(pos + 1);
                        }
                        txt = txt.replaceAll("[{]", "");
                        txt = txt.replaceAll("[}]", "");
                        txt = txt.replaceAll("\\\\P", "  ");
                    }

                    int nx = sub.attachpointflag;
                    drawText(txt, points, outattr, entity.hdr_layer.getName());
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                if (this.debug) {
                    System.out.println(" ==> MTEXT : " + sub.text);
                }
            } else if (entity instanceof DCxxfEntPoint) {
                DCxxfEntPoint sub = (DCxxfEntPoint) entity;
                if (this.debug) {
                    System.out.println("Found an POINT");
                }
                Vec3[] points = new Vec3[1];
                // Points always use the parent matrix directly, with no entity-specific transform.
                DCxxfGfxPointW wpt = mat1.mtxTransformPoint(new DCxxfGfxPointW(sub.pnt));
                points[0] = new Vec3(wpt.x, wpt.y, wpt.z);
                outattr.color = DigitalGraphic.getColorFromEnt(entity);
                drawPoint(points, 1, outattr, entity.hdr_layer.getName());
            } else if (entity instanceof DCxxfEntDimension) {
                DCxxfEntDimension r = (DCxxfEntDimension) entity;
                DCxxfEntBlock blk = r.block;
                if (blk == null) {
                    return;
                }
                // Each child of the dimension block is drawn with the dimension's own parent
                // matrix and a new block attribute, so it takes the block-reference branches
                // above.
                for (int ii = 0; ; ii++) {
                    DCxxfEnt subh = (DCxxfEnt) blk.nextEntity(ii);
                    if (subh instanceof DCxxfEntHeader == false) {
                        break;
                    }
                    attr1 = new DrawAttribute(true);
                    drawSubDxfEntity((DCxxfEntHeader) subh, mat1, attr1);
                }
                if (this.debug) {
                    System.out.println(" ==> DIMENSION : " + r.dimstylename);
                }
            } else if (entity instanceof DCxxfEntSolid) {
                DCxxfEntSolid sub = (DCxxfEntSolid) entity;

                // All four solid corners go through the parent matrix and are drawn closed and
                // filled, which appends the first corner again at the end.
                Vec3[] points = new Vec3[4];
                DCxxfGfxPointW[] fpoints = new DCxxfGfxPointW[4];
                fpoints[0] = mat1.mtxTransformPoint(new DCxxfGfxPointW(sub.pnt1));
                fpoints[1] = mat1.mtxTransformPoint(new DCxxfGfxPointW(sub.pnt2));
                fpoints[2] = mat1.mtxTransformPoint(new DCxxfGfxPointW(sub.pnt3));
                fpoints[3] = mat1.mtxTransformPoint(new DCxxfGfxPointW(sub.pnt4));

                for (int iv = 0; iv < 4; iv++) {
                    points[iv] = new Vec3(fpoints[iv].x, fpoints[iv].y, fpoints[iv].z);
                }
                outattr.color = DigitalGraphic.getColorFromEnt(entity);
                outattr.thickness = sub.thickness;

                outattr.closed = 1;
                outattr.paint = 1;
                drawPolyLine(points, 4, outattr, entity.hdr_layer.getName());
                if (this.debug) {
                    System.out.println(" ==> SOLID : " + sub.pnt1);
                }
            } else if (entity instanceof DCxxfEntTrace) {
                DCxxfEntTrace r = (DCxxfEntTrace) entity;
                if (this.debug) {
                    System.out.println(" ==> TRACE : " + r.pnt1);
                }
            } else if (entity instanceof DCxxfEntInsert) {
                DCxxfEntInsert r = (DCxxfEntInsert) entity;
                if (this.debug) {
                    System.out.printf("==> ???? Insert: %.2f,%.2f,%.2f\n", new Object[]{Double.valueOf(r.inspnt.x), Double.valueOf(r.inspnt.y), Double.valueOf(r.inspnt.z)});
                }
                subblock = r.block;
                if (subblock == null) {
                    return;
                }
                // Each child of the referenced block gets its own matrix, derived from the
                // insert's matrix, before recursion.
                for (int ii = 0; ; ii++) {
                    DCxxfEnt subh = (DCxxfEnt) subblock.nextEntity(ii);
                    if(subh instanceof DCxxfEntHeader == false){
                        break;
                    }
                    DCxxfGfxMatrix mm;
                    // For a nested insert, the child's matrix starts as a copy of this insert's
                    // matrix. Its extrusion axes are applied, its insertion point is transformed
                    // into Ip, its scale is applied and the axes again, and it is rotated about
                    // the transformed z axis by rotang converted from degrees to radians. Finally
                    // it is translated to Ip. The result is stored on the child, so when the
                    // recursion reaches that insert it reads this matrix as M_insert.
                    if (subh instanceof DCxxfEntInsert) {
                        // 중첩 블록: 부모 블록 변환에 자신의 삽입 변환을 누적
                        DCxxfEntInsert i1 = (DCxxfEntInsert) subh;
                        i1.M_insert = new DCxxfGfxMatrix(r.M_insert);

                        DCxxfGfxPointW pa = new DCxxfGfxPointW();
                        DCxxfGfxPointW pb = new DCxxfGfxPointW();
                        DCxxfGfxPointW pc = new DCxxfGfxPointW();

                        DCxxfGfxPointW pp0 =new DCxxfGfxPointW();
                        DCxxfGfxPointW ppz =new DCxxfGfxPointW();


                        pc.set(i1.xtruDir);
                        pc.normalize();
                        DCxxfGfxPointW.calcAAA(pa, pb, pc);


                        i1.M_insert.mtxRotateAxes_World_to_Local(pa, pb, pc);

                        i1.Ip.set(i1.inspnt);
                        i1.M_insert.mtxTransformPoint(i1.Ip);
                        i1.M_insert.mtxScale(i1.scale,  DCxxfGfxPointW.W0);
                        i1.M_insert.mtxRotateAxes_World_to_Local(pa, pb, pc);



                        i1.M_insert.mtxTransformPoint(pp0.set(DCxxfGfxPointW.W0));
                        i1.M_insert.mtxTransformPoint(ppz.set(DCxxfGfxPointW.Wz));

                        ppz.normalize();

                        i1.M_insert.mtxRotate(pp0, ppz, i1.rotang * 0.017453292519943295D);
                        mm = i1.M_insert;
                        mm.mtxTranslate(i1.Ip);
                    } else {
                        mm = new DCxxfGfxMatrix(r.M_insert);
                    }
                    // Only a top-level insert adds its own insertion point; nested levels already
                    // have it folded into the matrix built above.
                    if (!attr1.isBlockRef) {
                        mm.mtxTranslate(r.Ip);
                    }

                    DrawAttribute subattr = new DrawAttribute(true);

                    // Arcs, circles and lines inside a block are forced to thickness 1. This
                    // writes into the shared block definition, so the change affects every later
                    // reference to the block.
                    if (subh instanceof DCxxfEntArc) {
                        DCxxfEntArc arc1 = (DCxxfEntArc) subh;
                        arc1.thickness = 1.0D;
                    } else if (subh instanceof DCxxfEntCircle) {
                        DCxxfEntCircle arc1 = (DCxxfEntCircle) subh;
                        arc1.thickness = 1.0D;
                    } else if (subh instanceof DCxxfEntLine) {
                        DCxxfEntLine arc1 = (DCxxfEntLine) subh;
                        arc1.thickness = 1.0D;
                    }

                    // A top-level insert passes its own rotation, and the absolute x scale with 0
                    // treated as 1, to its children. Deeper levels hand down the attributes they
                    // received.
                    if (!attr1.isBlockRef) {
                        subattr.rotate = r.rotang;
                        subattr.scale = Math.abs(r.scale.x);

                        if (subattr.scale == 0d) {
                            subattr.scale = 1.0d;
                        }
                    } else {
                        subattr.rotate = attr1.rotate;
                        subattr.scale = attr1.scale;
                    }
                    drawSubDxfEntity((DCxxfEntHeader) subh, mm, subattr);
                }
            } else {
                System.out.println("  #####  Skipping unknown/unsupported entity: " + entity.getClass().getName());
            }
        }
    }

    /*
    * 좌표변환
    */
    private Vec3[] convertAxis(Vec3[] vertices) {

        if(conv_flag == false){
            return vertices;
        }

        Vec3 fVec;
        Vec3[] tempVerArr = null;
        tempVerArr = vertices;
        for(int i = 0; i < tempVerArr.length; i++){
            fVec = tempVerArr[i];

            m_point.setXYZ(fVec.y,fVec.x,fVec.z);
            m_point.autoCalcByTmNoCalib();

            tempVerArr[i].set(m_point.getMpLonMap(),m_point.getMpLatMap(),fVec.z);
        }

        return tempVerArr;
    }

    /**
     * Writes only the first position and the sanitised string as a labelled point. The rotation,
     * size and colour in attr are not written, and the text and point counters are not updated.
     */
    private void drawText(String str,Vec3[] vertices, DrawAttribute attr,String layerName) {
        vertices=convertAxis(vertices);

        str = replaceSpChar(str);

        // A trailing space is added inside the quoted label, as with layer names.
        JS_Document.append("polaMap.drawing_addpoint("+vertices[0].x+","+vertices[0].y+","+vertices[0].z+",'"+str+" ');");
    }

    /**
     * JS 포인트 드로잉 처리
     *
     * @param vertices
     * @param point_number
     * @param attr
     * @param layerName
     */
    private void drawPoint(Vec3[] vertices, int point_number,DrawAttribute attr,String layerName) {
        vertices=convertAxis(vertices);

        for (int i = 0; i < point_number; i++) {
            JS_Document.append("polaMap.drawing_addpoint("+vertices[i].x+","+vertices[i].y+","+vertices[i].z+",' ');");
        }
    }

    /**
     * JS 라인 드로잉 처리
     *
     * @param vertices
     * @param point_number
     * @param attr
     * @param layerName
     */
    private void drawLine(Vec3[] vertices, int point_number,DrawAttribute attr,String layerName) {
        vertices=convertAxis(vertices);

        dxf_pnt_count += point_number;
        dxf_obj_line_count++;

        double x_max = vertices[0].x;
        double x_min = vertices[0].x;
        double y_max = vertices[0].y;
        double y_min = vertices[0].y;

        // Each call redeclares c_array and c_color with var, which JavaScript allows, so every
        // object reuses the same two names just before its add call.
        JS_Document.append("var c_array = [");

        for (int i = 0; i < point_number; i++) {
            if (i == (point_number - 1)) {
                JS_Document.append("[" + vertices[i].x + "," + vertices[i].y + "," + vertices[i].z + "]");
            } else {
                JS_Document.append("[" + vertices[i].x + "," + vertices[i].y + "," + vertices[i].z + "],");
            }
            x_max = Math.max(x_max, vertices[i].x);
            y_max = Math.max(y_max, vertices[i].y);
            x_min = Math.min(x_min, vertices[i].x);
            y_min = Math.min(y_min, vertices[i].y);
        }

        JS_Document.append("];");

        JS_Document.append("var c_color='" + getDXFRGB16Color(attr.color) + "';");

        // The object's extent, the larger side of its bounding box, is passed to the add call and
        // folded into the global min and max.
        double dist = getCalcDistance(x_max, x_min, y_max, y_min);

        JS_Document.append("polaMap.drawing_add_linestring_b(c_array, " + dist + ");");

        calcDxfMaxMinDist(dist);
    }

    /**
     * JS 폴리라인 드로잉 처리
     *
     * @param vertices
     * @param point_number
     * @param attr
     * @param layerName
     */
    private void drawPolyLine(Vec3[] vertices, int point_number,DrawAttribute attr,String layerName) {
        vertices=convertAxis(vertices);

        dxf_pnt_count += point_number;
        dxf_obj_pwline_count++;

        double x_max = vertices[0].x;
        double x_min = vertices[0].x;
        double y_max = vertices[0].y;
        double y_min = vertices[0].y;

        JS_Document.append("var c_array = [");
        for (int i = 0; i < point_number; i++) {
            if (i == (point_number - 1)) {
                JS_Document.append("[" + vertices[i].x + "," + vertices[i].y + "," + vertices[i].z + "]");
            } else {
                JS_Document.append("[" + vertices[i].x + "," + vertices[i].y + "," + vertices[i].z + "],");
            }

            x_max = Math.max(x_max, vertices[i].x);
            y_max = Math.max(y_max, vertices[i].y);
            x_min = Math.min(x_min, vertices[i].x);
            y_min = Math.min(y_min, vertices[i].y);
        }

        if((attr.closed & 1) != 0 || attr.closed == 32){
            JS_Document.append(",[" + vertices[0].x + "," + vertices[0].y + "," + vertices[0].z + "]");
        }

        JS_Document.append("];");
        JS_Document.append("var c_color='" + getDXFRGB16Color(attr.color) + "';");

        if((attr.closed & 1) != 0 || attr.closed == 32){
            dxf_pnt_count++;
        }
        /**
         * 오브젝트 거리 계산
         */
        double dist = getCalcDistance(x_max, x_min, y_max, y_min);

        JS_Document.append("polaMap.drawing_add_linestring_b(c_array, " + dist + ");");

        calcDxfMaxMinDist(dist);
    }

    /**
     * JS DXF 최대, 최소 거리값 보정 처리
     *
     * @param dist
     */
    private void calcDxfMaxMinDist(double dist){
        if(dxf_obj_max_dist == 0){
            dxf_obj_max_dist = dist;
        }else{
            dxf_obj_max_dist = Math.max(dxf_obj_max_dist, dist);
        }

        if(dxf_obj_min_dist == 0){
            dxf_obj_min_dist = dist;
        }else{
            dxf_obj_min_dist = Math.min(dxf_obj_min_dist, dist);
        }
    }

    /**
     * JS 오브젝트 거리 계산
     */
    private double getCalcDistance(double x_max,double x_min,double y_max,double y_min){
        double xStep = Math.abs(x_max - x_min);
        double yStep = Math.abs(y_max - y_min);

        if(xStep > yStep){
            return xStep;
        }else{
            return yStep;
        }
    }

    /**
     *  특수문자 제거
     */
    private String replaceSpChar(String str){

        if(StringUtils.isEmpty(str) == false ){

            str = str.replaceAll("'"," ");
            str = str.replaceAll("\\("," ");
            str = str.replaceAll("\\)"," ");
            str = str.replaceAll("\\{"," ");
            str = str.replaceAll("\\}"," ");
            str = str.replaceAll("\\["," ");
            str = str.replaceAll("\\]"," ");

        }

        return str;
    }

    private String getDXFRGB16Color(int color) {
        // A colour of -1 is replaced by a fixed default value before the lookup in DxfColorSet.
        if (color == -1) {
            color = 14737632;
        }
        return DxfColorSet.getDXFRGB16Color(color);
    }
}
