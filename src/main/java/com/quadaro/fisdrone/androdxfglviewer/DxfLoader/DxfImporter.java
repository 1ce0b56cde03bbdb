/*
 * Reads a DXF file into a DCxxf drawing and collects the layer names used by its model-space
 * entities. importFile first detects the file's text encoding, then parses the file through a
 * DCdxfGetBuffer, stores the drawing extents as two corner points, and walks the entities to fill
 * layer_list and desel_layerlist. The drawing, the buffer, the corner fields and both lists stay
 * on the instance for the getters and callers to read. The lists are never cleared, so a second
 * import on the same instance adds to the names from the first.
 */
package com.quadaro.fisdrone.androdxfglviewer.DxfLoader;

import android.graphics.Canvas;
import android.view.View;

// the importer's layer table holds the DXF canvas' layers (the GL layer of this package needs the CAD view)
import androdxf.quadaro.com.androdcdxf.DXFLayer;

import com.quadaro.dcdxf.dcdxf.DCdxfGet;
import com.quadaro.dcdxf.dcdxf.DCdxfGetBuffer;
import com.quadaro.dcdxf.dcxxf.DCxxf;
import com.quadaro.dcdxf.dcxxf.DCxxfEnt;
import com.quadaro.dcdxf.dcxxf.DCxxfEntHeader;
import com.quadaro.dcdxf.dcxxf.DCxxfGfxContext;
import com.quadaro.dcdxf.dcxxf.DCxxfTblLayer;
import com.quadaro.fisdrone.androdxfglviewer.Util.UniversalDetector;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.LinkedList;
import java.util.List;

public class DxfImporter {

	public DCxxf drawing = null;
	private DCdxfGetBuffer buffer = null;
	private DxfImporter importer = null;
	
	private boolean appendFlag = false;
	private boolean debug = false;
	/**
	 * Encoding handed to the parser. importFile resets it to euc-kr, then overwrites it with the
	 * detected charset, and switches to EUC-KR when detection gives null or an empty string.
	 */
	private String mEnc = "euc-kr";	// euc-kr, windows-949(CP949)
	
	// DXF layer list (전체 레이어 리스트)
	public List layer_list = new ArrayList();
	
	// DXF layer list (비활성화 레이어 리스트)
	public List desel_layerlist = new ArrayList();
	
	DCxxfGfxContext gc;
	
	// DXF Point Left Top, Right Bottom
	public double dxf_lefttopx = 0;
	public double dxf_lefttopy = 0;
	public double dxf_lefttopz = 0;
	
	public double dxf_rightbottomx = 0;
	public double dxf_rightbottomy = 0;
	public double dxf_rightbottomz = 0;
	
	Boolean enableMeshRepair;
	
	private Canvas canvas;
	
	public void setCanvas(Canvas canvas) {
		this.canvas = canvas;
	}
	
	
	/**
	 * Swaps in fresh empty collections for the layer table and object list; the View constructors
	 * chain here.
	 */
	public DxfImporter(){
		enableMeshRepair = enableMeshRepair;
		layers = new Hashtable();
		importedobjects = new LinkedList();
	}

	// the DXF test views hand in themselves and the canvas they draw on
	public DxfImporter(View view){
		// The view argument is not kept.
		this();
	}

	public DxfImporter(View view, Canvas canvas){
		this();
		setCanvas(canvas);
	}
	
	
	Hashtable<DCxxfTblLayer, DXFLayer> layers = new Hashtable<DCxxfTblLayer, DXFLayer>();
    List<Object> importedobjects = new LinkedList<Object>();
	
	
	public DCxxf getDxfDrawing() {
		return this.drawing;
	}
	
	public DCdxfGetBuffer getDxfDrawingBuffer() {
		return this.buffer;
	}
	
	
    /**
     * Feeds the whole array to the detector and returns a name only when detection finished and
     * the runtime supports that charset; every other path returns an empty string, never null.
     */
    private String detectCharset( byte[] strByteBuffer ) {
    	UniversalDetector detector = new UniversalDetector(null);
        detector.handleData(strByteBuffer, 0, strByteBuffer.length);
        detector.dataEnd();
        String charset = detector.getDetectedCharset();
        if ((charset != null)&&(detector.isDone()) ) {
        	if (Charset.isSupported(charset)) return charset;
        	else return "";
        } else{
    		return "";
        }
    }	
	
	/********************************************************************************
     * dxf layer 리스트 추출함
     ********************************************************************************/
	public List<String> importFile(String fileName) throws IOException {
		// An empty name returns null before any file is opened; a null name throws
		// NullPointerException here.
		if(fileName.equals("")) return null;
		mEnc = "euc-kr";
		
        FileInputStream fis = null;
        BufferedInputStream bis = null;
    	File file = new File(fileName);
    	
        String objectName;
        
        objectName=file.getName();
        // Cuts only the last extension, and only when the dot is not the first character:
        // "a.b.dxf" becomes "a.b" while ".dxf" stays whole. The result feeds debug output only.
        if(objectName.lastIndexOf('.')>0){
        	objectName=objectName.substring(0, objectName.lastIndexOf('.'));
        }

        if(debug){
            System.out.println("##### ##### Object name: "+objectName);
        }
        
		try {
			// This first open serves only encoding detection. A failure is printed and mEnc keeps
			// euc-kr; if the file is missing, the reopen below throws FileNotFoundException.
			bis = new BufferedInputStream(new FileInputStream(file));
			mEnc = UniversalDetector.detectCharset(bis);
		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			if (bis!=null)
				bis.close ();
		}
		
		if (mEnc==null) mEnc = "";
		
    	fis = new FileInputStream(file);
    	bis = new BufferedInputStream(fis);
        try{
			
			drawing = new DCxxf();
			buffer=new DCdxfGetBuffer();					/* input buffer */
		
			if ( mEnc.equals("")) {
				mEnc = "EUC-KR";
			}
			
			buffer.setInput(1, bis, drawing, mEnc );	/* input DCxxf */
			
			/****************************************/
	        /*  Import dxf to drawing.              */
	        /****************************************/ 
	        boolean ok = true;
	        
	        try{
	            // On a parse failure the method returns null after the finally block closes the
	            // stream, and drawing is left as the empty DCxxf created above.
	            DCdxfGet.get(buffer);
	        }catch(Exception ex){
	            ex.printStackTrace();
	            ok = false;
	        }
	        
	        if (!ok) return null;
		
	        // Takes the parsed drawing from the buffer in place of the empty one created above.
	        drawing = buffer.getDrawing();	
	        
			String blockName = drawing.secEntities.insMSpace.block.getBlockname2();
			
	        if(debug){
	        	System.out.println("blockName: [" + blockName + "]");
	        }
	        
	        // DXF Point Left Top, Right Bottom 저장
	        dxf_lefttopx = drawing.secHeader.extmin.x;
	        // Top-left pairs the smallest x with the largest y and z, and bottom-right takes the
	        // rest; for example, extmin (0,0,0) and extmax (100,50,5) give top-left (0,50,5) and
	        // bottom-right (100,0,0).
	        dxf_lefttopy = drawing.secHeader.extmax.y;
	        dxf_lefttopz = drawing.secHeader.extmax.z;
	        
	        dxf_rightbottomx = drawing.secHeader.extmax.x;
	        dxf_rightbottomy = drawing.secHeader.extmin.y;
	        dxf_rightbottomz = drawing.secHeader.extmin.z;
	        
	        
	        /** dxf layer 리스트 추출 **/
	        int i = 0;
	        DCxxfEnt curEnt = null;
	        // Walks model-space entities by index until nextEntity returns something that is not a
	        // DCxxfEntHeader, null included, which ends the scan.
	        while (true)
			{
	        	// MODEL_SPACE의 entity 계속 읽어 출력
				curEnt 	= (DCxxfEnt)drawing.secEntities.insMSpace.block.nextEntity(i);
				
				// MODEL_SPACE의 entity 끝나면 루틴 종료
				if (!(curEnt instanceof DCxxfEntHeader)) break;
				
				//레이어 이름
				String sLayerHd = ((DCxxfEntHeader)curEnt).hdr_layer.getName();

				if(debug)
				{
					System.out.println(" ==> TEXT 1: " + new String( sLayerHd));
					System.out.println(" ==> TEXT 2: " + sLayerHd.toString());
					System.out.println(" ==> TEXT 3: " + new String( sLayerHd.getBytes(), "EUC-KR"));
					System.out.println(" ==> TEXT 4: " + new String( sLayerHd.getBytes(), "KSC5601"));
					System.out.println(" ==> TEXT 5: " + new String( sLayerHd.getBytes("UTF-8")));
					System.out.println(" ==> TEXT 6: " + new String( sLayerHd.getBytes("CP949")));
					System.out.println(" ==> TEXT 7: " + new String( sLayerHd.getBytes("EUC-KR"), "KSC5601" ));
					System.out.println(" ==> TEXT 8: " + new String( sLayerHd.getBytes("EUC-KR"), "UTF-8" ));
					System.out.println(" ==> TEXT 9: " + new String( sLayerHd.getBytes("KSC5601"), "EUC-KR" ));
					System.out.println(" ==> TEXT 10: " + new String( sLayerHd.getBytes("KSC5601"), "UTF-8" ));
					System.out.println(" ==> TEXT 11: " + new String( sLayerHd.getBytes("CP949"), "UTF-8" ));
					System.out.println(" ==> TEXT 12: " + new String( sLayerHd.getBytes("CP949"), "KSC5601" ));
					System.out.println(" ==> TEXT 13: " + new String( sLayerHd.getBytes("CP949"), "EUC-KR" ));
				}
				
				// 레이어 상태 관련
				DCxxfEntHeader lyr = (DCxxfEntHeader)curEnt;
				// A layer counts as deselected when aci is negative or bit 0 of flags is set:
				// flags 3 qualifies, flags 2 does not. It is still added to layer_list as well, so
				// desel_layerlist is always a subset of it.
				DCxxfTblLayer chk = lyr.hdr_layer;
				
				// aci 음수 또는 해당 flags 값이면 비활성 레이어로 분류
				if((chk.aci < 0) || ((chk.flags & 1) != 0)){
					
					// 중복 아닌 경우
				  	if(!desel_layerlist.contains(sLayerHd)){
				  		// off 레이어 추가
				  		desel_layerlist.add(sLayerHd);

				  	}// 중복 아닌 경우 end 
				}
				
				
			  	// 중복 아닌 경우
			  	if(!layer_list.contains(sLayerHd))
			  	{
			  		// 레이어 리스트 추가
			  		layer_list.add(sLayerHd);
			  	}// 중복 아닌 경우 end

				// Each entity is checked against both lists, and contains keeps every name to a
				// single entry however many entities share the layer.
				i++;
	        }// MODEL_SPACE의 entity 끝나면 루틴 종료 end

	    }
	    catch(Exception ex){
	        // Java's precise rethrow limits ex to the IOException and unchecked exceptions the try
	        // body can throw, which keeps the throws clause valid.
	        throw ex;
	    }
	    finally{
	        try{
	        	// A close failure becomes an IOException naming the file, and it replaces any
	        	// exception already leaving the try block.
	        	bis.close();
	        }catch(Exception ex){
	            throw new IOException("Unable to close file: \"" + file + "\"." + ex.getMessage());
	        }
	    }
    	
		// Returns the instance's own list, so the caller sees names added by later imports.
		return layer_list;
	}

	/**
	 * Reports whether the layer already holds polylines; filename is not read.
	 */
	private Boolean createCurve(DXFLayer curLayer, String filename){
		
		if(curLayer.polylines.size()>0){
			return true;
		}
		return false;
	}
	
	/**
	 * The corner getters return 0 until an import gets past parsing.
	 */
	public double getdxfLeftTopX(){
		return dxf_lefttopx;
	}
	
	public double getdxfLeftTopY(){
		return dxf_lefttopy;
	}
	
	public double getDxfLeftTopZ(){
		return dxf_lefttopz;
	}
	
	public double getdxfRightBottomX(){
		return dxf_rightbottomx;
	}
	
	public double getdxfRightBottomY(){
		return dxf_rightbottomy;
	}
	
	public double getdxfRightBottomZ(){
		return dxf_rightbottomz;
	}
	
	/**
	 * Returns true without reading its arguments.
	 */
	private boolean createMesh(DXFLayer curLayer, String filename){
		return true;
	}
	
}
