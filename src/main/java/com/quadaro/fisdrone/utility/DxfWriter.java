/*
 * Builds DXF drawings from survey data and writes them to files. saveToFile with an option set and
 * saveToFile_OLD take a vector of measure points, refresh each point's computed coordinates from
 * the application's current work info, and then emit point markers, stacked text labels and
 * connecting lines according to a line mode. saveToFile draws on a DXFDocument canvas, while
 * saveToFile_OLD adds entities straight to a DXFFile. saveJijeogToDxfFile turns JSON polygon
 * geometry into outlines plus name labels. getDxfLibValue and getDxfColor are shared helpers for
 * coordinates and colours.
 */
package com.quadaro.fisdrone.utility;

import androdxf.quadaro.com.androdcdxf.DXFCanvas;
import androdxf.quadaro.com.androdcdxf.DXFDocument;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.Log;

import com.quadaro.fisdrone.SmartMGApplication;
import com.quadaro.fisdrone.control.MeasureLineManager;
import com.quadaro.fisdrone.entity.measureline;
import com.quadaro.fisdrone.view.achievement.DxfOutputOption;
import com.quadaro.magnetlib.job.measurepoint;
import com.quadaro.magnetlib.log.dgpslog;
import com.quadaro.magnetlib.setup.coord;
import com.quadaro.magnetlib.setup.displayvalue;
import com.quadaro.magnetlib.type.code;
import com.quadaro.polarisms.R;

import java.io.BufferedOutputStream;
import java.io.BufferedWriter;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.Vector;

import org.dxfBuilder.DXFColor;
import org.dxfBuilder.DXFFile;
import org.dxfBuilder.DXFPoint;
import org.dxfBuilder.entities.AlignedDimension;
import org.dxfBuilder.entities.Circle;
import org.dxfBuilder.entities.Line;
import org.dxfBuilder.entities.Point;
import org.dxfBuilder.entities.Text;
import org.dxfBuilder.tables.VPort;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Holds no fields, so every call is independent; all state lives in locals and in the measure
 * points passed in.
 */
public class DxfWriter {
	
	/**
	 * Returns the file name with its last ".dxf" extension removed, matching case-insensitively,
	 * or an empty string when there is nothing to strip. For example, "Map.DXF" gives "Map" and
	 * "a.dxf.dxf" gives "a.dxf". A name with no ".dxf", or one that starts with it such as ".dxf",
	 * gives "".
	 */
	public String getname(String filename) {
		String result = "";
		// The test is "> 0", not ">= 0", so a name whose first ".dxf" is at index 0 is left
		// unstripped and the result stays empty.
		if(filename.toLowerCase().indexOf(".dxf") > 0) {
			result = filename.substring(0, (filename.toLowerCase().lastIndexOf(".dxf")));
		}
		
		return result;
	}
	
	/**
	 * Writes a fixed demo drawing: a cyan line from the origin to (100,100,100), a red circle of
	 * radius 50 at the line's end, an aligned dimension between the two points, and a caption at
	 * (200,100). Write errors are only printed.
	 */
	public void saveToFile_SampleFile(String filename) {
		DXFPoint p1 = new DXFPoint(0.0, 0.0, 0.0);
		DXFPoint p2 = new DXFPoint(100.0, 100.0, 100.0);
				
		DXFFile file = new DXFFile();
		// Registers a viewport table entry centred at the origin before any entities are added.
		file.getTables().add(new VPort(new DXFPoint(0.0, 0.0), 1));
		
		Line line = new Line(p1, p2);
		line.setColorNumber(DXFColor.CYAN.getColorCode());
		file.getEntities().add(line);

		Circle circle = new Circle(p2, 50.0);
		circle.setColorNumber(DXFColor.RED.getColorCode());
		file.getEntities().add(circle);
		
		AlignedDimension dim = new AlignedDimension(p1, p2);
		file.getEntities().add(dim);

		Text text = new Text("First Output DXF File by alex...", new DXFPoint(200, 100));
		text.setTextHeight(10);
		// The justification and vertical alignment codes are passed to the library unchanged.
		text.setJustification(1);
		text.setVerticalAlignment(3);
		
		file.getEntities().add(text);
		
		try	{
			// The target name is normalised through getname, so "Map.DXF" is written as "Map.dxf"
			// and a name without the extension becomes just ".dxf".
			String name = getname(filename);
			name = name+".dxf";
			// The stream is closed only on the success path; if write throws, the catch below just
			// prints the trace.
			BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(name));
	        file.write(bos);
	        bos.close();
		}	catch (FileNotFoundException e) {
	        e.printStackTrace();
	    }	catch (IOException e) {
	        e.printStackTrace();
	    }
	}
	
	/**
	 * Writes the same demo geometry as saveToFile_SampleFile, except that the circle is blue, and
	 * uses filename exactly as given, with no extension handling.
	 */
	public void saveToFile(String filename) {
		DXFPoint p1 = new DXFPoint(0.0, 0.0, 0.0);
		DXFPoint p2 = new DXFPoint(100.0, 100.0, 100.0);
		
		DXFFile file = new DXFFile();
		file.getTables().add(new VPort(new DXFPoint(0.0, 0.0), 1));
		
		Line line = new Line(p1, p2);
		line.setColorNumber(DXFColor.CYAN.getColorCode());
		file.getEntities().add(line);

		Circle circle = new Circle(p2, 50.0);
		circle.setColorNumber(DXFColor.BLUE.getColorCode());
		file.getEntities().add(circle);
		
		AlignedDimension dim = new AlignedDimension(p1, p2);
		file.getEntities().add(dim);

		Text text = new Text("First Output DXF File by alex...", new DXFPoint(200, 100));
		text.setTextHeight(10);
		text.setJustification(1);
		text.setVerticalAlignment(3);
		
		file.getEntities().add(text);
		
		try	{
			BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(filename));
	        file.write(bos);
	        bos.close();
	    }	catch (FileNotFoundException e) {
	        e.printStackTrace();
	    }	catch (IOException e) {
	        e.printStackTrace();
	    }
	}
	
	/**
	 * Writes one DXF point entity for each element of pointVector, in vector order, followed by a
	 * single "test" caption at (0, 40). An empty vector still produces a file holding only the
	 * caption.
	 */
	public void saveToFile_DXFPoint(Vector<DXFPoint> pointVector, String filename) {
		
		int size = pointVector.size();
		DXFFile file = new DXFFile();
		for(int i=0; i<size; i++) {
			// Each DXFPoint is handed to the Point entity as-is; no coordinate swapping happens
			// here, unlike the survey exports.
			Point point = new Point(pointVector.get(i));
			file.getEntities().add(point);
		}
		
		Text text = new Text("test", new DXFPoint(0, 40.0));
		text.setTextHeight(5);
		text.setJustification(1);
		text.setVerticalAlignment(3);
		file.getEntities().add(text);
		
		try	{
			BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(filename));
	        file.write(bos);
	        bos.close();
	    }	catch (FileNotFoundException e) {
	        e.printStackTrace();
	    }	catch (IOException e) {
	        e.printStackTrace();
	    }
	}
	
	/**
	 * 측점 목록을 옵션에 따라 DXF 문서로 그려 파일로 저장한다.
	 * lineMode 0 : 라인 인덱스 / 코드별 연결, 1 : 순차 연결, 2 : mpType 20 포인트끼리 연결
	 */
	public void saveToFile(Vector<measurepoint> outputList, String filename, DxfOutputOption option, int lineMode, Activity activity) {
		
		// The application context must be a SmartMGApplication; its current work info supplies the
		// display settings and work coordinate system applied to every point below.
		SmartMGApplication mgApp 	= (SmartMGApplication) activity.getApplicationContext();				
		measurepoint measuredata  	= null;
		measureline measureline 	= null;
		MeasureLineManager mlm  	= null;
		
		boolean cbPoint 	= false;
		boolean cbPointName	= false;
		boolean cbCoord		= false;
		boolean cbLevel		= false;
		boolean cbCode		= false;
		boolean cbLine		= false;
		
		int changeGeoidCode = -1;
		
		// If reading any flag throws, the flags read before it keep their values and the rest stay
		// false, with changeGeoidCode left at -1, meaning no override.
		try {
			cbPoint			= option.isCbPoint();
			cbPointName		= option.isCbPointName();
			cbCoord			= option.isCbCoord();
			cbLevel			= option.isCbLevel();
			cbCode			= option.isCbCode();
			cbLine			= option.isCbLine();
			changeGeoidCode	= option.getGeoidIdx();
		} catch(Exception e) {
			e.printStackTrace();
		}
		
		// Palette indices from the option are turned into Android colours through getDxfColor, so
		// an unknown index yields white.
		int colorPoint		= getDxfColor(option.getColorPoint());
		int colorPointName	= getDxfColor(option.getColorPointName());
		int colorCoord		= getDxfColor(option.getColorCoord());
		int colorLevel		= getDxfColor(option.getColorLevel());
		int colorCode		= getDxfColor(option.getColorCode());
		int colorLine		= getDxfColor(option.getColorLine());
		
		float textSize	= option.getTextSize();
		float pointSize	= option.getPointSize();
		// The point style is taken from the option only when point output is enabled; otherwise
		// style 0 is passed to the document.
		int style		= 0;
		if(cbPoint) {
			style		= option.getPointStyle();
		}
		
		// orderCount is the number of enabled text labels, from 0 to 4, and it sets how far the
		// label stack is shifted so that it centres on the point.
		int orderCount		= 0;
		if(cbCoord)		orderCount++;
		if(cbLevel)		orderCount++;
		if(cbCode)		orderCount++;
		if(cbPointName)	orderCount++;
		
		// Labels share one horizontal offset (textSize + offsetY past the point) and are stacked
		// vertically in steps of offsetX. With textSize 2, offsetY is 2.4, offsetX is 3, and with
		// all four labels basePosX is 4*3/2 = 6.
		double offsetY 	= textSize*1.2;		
		double offsetX 	= 1.5*textSize;
		double basePosX	=(((orderCount*offsetX)/2));
		
		measurepoint lastPoint = null;
		
		double minY = 0, maxY = 0;
		double minX = 0, maxX = 0;
		double minZ = 0, maxZ = 0;
		// The first pass must run before the document is created, because the DXFDocument
		// constructor needs the overall bounds. It also updates each point in place, so the
		// drawing pass can read getX/getY/getZ without recalculating.
		for(int i=0; i<outputList.size(); i++) {

			measuredata = outputList.elementAt(i);
			
			// Display settings and work coordinates are set before autoCalcByOne, because that
			// call derives the X/Y/Z values used for both the bounds and the drawing.
			measuredata.setDisplayValue( mgApp.getCurrentWorkInfo().workDisplay );
			measuredata.setWorkCoord( mgApp.getCurrentWorkInfo().workCoord );
			
			// The geoid height is recomputed when it was never set (exactly 0.0) or when the
			// option forces a specific geoid index. Otherwise the stored value is kept.
			if(measuredata.geoid_H == 0.0 || changeGeoidCode != -1) {
				measuredata.geoid_H = Util.getGeoidHeight(activity, measuredata, changeGeoidCode);
			}
			measuredata.autoCalcByOne();
		
			// The first point seeds all six bounds, so that later comparisons start from real data
			// and not from zero.
			if(i==0) {
				minY = measuredata.getY();
				maxY = measuredata.getY();
				minX = measuredata.getX();
				maxX = measuredata.getX();
				minZ = measuredata.getZ();
				maxZ = measuredata.getZ();
			}
            
            if( minY > measuredata.getY() ) {
            	minY = measuredata.getY();
            }
            
            if( minX > measuredata.getX() ) {
            	minX = measuredata.getX();
            }
            
            if( minZ > measuredata.getZ() ) {
            	minZ = measuredata.getZ();
            }
            
            if( maxY < measuredata.getY() ) {
            	maxY = measuredata.getY();
            }
            
            if( maxX < measuredata.getX() ) {
            	maxX = measuredata.getX();
            }
            
            if( maxZ < measuredata.getZ() ) {
            	maxZ = measuredata.getZ();
            }
		}
		
		// The vertical margin is 10% of the Y span. For example, Y values from 100 to 200 give a
		// margin of 10, so 90 is passed as the first extent value and the span passed is 100. A
		// single point or identical Y values give a margin of 0.
		double heightMargin = Math.abs(minY - maxY)*0.1;
		
		// Survey Y is passed where the canvas horizontal goes and the X midpoint where the
		// vertical goes, matching how every draw call below puts getY before getX.
		DXFDocument doc = new DXFDocument(
				style, 
				pointSize, 
			 	minY-heightMargin, (minX+maxX)/2, Math.abs(minY - maxY), 
				 "Licensed by Examplesoft");
		DXFCanvas canvas = doc.getCanvas();
		
		// bgPaint is used only for the closing footer text, whose size is reset to 1 before it is
		// drawn.
		Paint bgPaint = new Paint();
		bgPaint.setColor(Color.WHITE);
		bgPaint.setTypeface(Typeface.DEFAULT);
		bgPaint.setTextSize(textSize);
		
		Paint pointPaint = new Paint();
	    pointPaint.setColor(colorPoint);
	    pointPaint.setTypeface(Typeface.DEFAULT);
	    pointPaint.setTextSize(textSize);
	    
	    Paint pointNamePaint = new Paint();
	    pointNamePaint.setColor(colorPointName);
	    pointNamePaint.setTypeface(Typeface.DEFAULT);
	    pointNamePaint.setTextSize(textSize);
	    
	    Paint coordPaint = new Paint();
	    coordPaint.setColor(colorCoord);
	    coordPaint.setTypeface(Typeface.DEFAULT);
	    coordPaint.setTextSize(textSize);
	    
	    Paint levelPaint = new Paint();
	    levelPaint.setColor(colorLevel);
	    levelPaint.setTypeface(Typeface.DEFAULT);
	    levelPaint.setTextSize(textSize);
	    
	    Paint codePaint = new Paint();
	    codePaint.setColor(colorCode);
	    codePaint.setTypeface(Typeface.DEFAULT);
	    codePaint.setTextSize(textSize);
	    
	    Paint linePaint = new Paint();
	    linePaint.setColor(colorLine);
	    linePaint.setTypeface(Typeface.DEFAULT);
	    linePaint.setTextSize(textSize);
	    
		// The drawing pass walks the points in list order. Lines in modes 1 and 2, and the
		// backward code search in mode 0, depend on that order.
		for(int i=0; i<outputList.size(); i++) {
			
			measuredata = outputList.elementAt(i);
			
			double workX = 0.0;
			double workY = 0.0;
			
			workX = measuredata.getX();
			workY = measuredata.getY();
			
			//포인트
			canvas.drawPoint(getDxfLibValue(workY), getDxfLibValue(workX), getDxfLibValue(measuredata.getZ()), pointPaint);
			
			// The bounds are collected again here. Because the points are not changed between
			// passes, they end with the same values, and the footer at the end is placed from
			// them.
			if(i==0) {
				minY = measuredata.getY();
				maxY = measuredata.getY();
				minX = measuredata.getX();
				maxX = measuredata.getX();
				minZ = measuredata.getZ();
				maxZ = measuredata.getZ();
			}
            
            if( minY > measuredata.getY() ) {
            	minY = measuredata.getY();
            }
            
            if( minX > measuredata.getX() ) {
            	minX = measuredata.getX();
            }
            
            if( minZ > measuredata.getZ() ) {
            	minZ = measuredata.getZ();
            }
            
            if( maxY < measuredata.getY() ) {
            	maxY = measuredata.getY();
            }
            
            if( maxX < measuredata.getX() ) {
            	maxX = measuredata.getX();
            }
            
            if( maxZ < measuredata.getZ() ) {
            	maxZ = measuredata.getZ();
            }
			
			// The point name sits at the top of the stack. It is raised one offsetX for each later
			// label that is enabled. With all four labels, textSize 2 and X = 500, the name is at
			// 503, the coordinates at 500, the level at 497 and the code at 494.
			if(cbPointName) {	//점명
				// workX and workY are reused here to hold canvas horizontal and vertical, so workX
				// is built from getY and workY from getX.
				workX = measuredata.getY() + textSize + offsetY;
				workY = measuredata.getX() - basePosX;
				
				// Each enabled label below the name pushes the name up by one offsetX, so that
				// labels never overlap.
				if(cbCoord) {
					workY += offsetX;
				}
				if(cbLevel) {
					workY += offsetX;
				}
				if(cbCode) {
					workY += offsetX;
				}
				
				canvas.drawText(measuredata.getMeasurePointName(), getDxfLibValue(workX), getDxfLibValue(workY), getDxfLibValue(measuredata.getZ()), pointNamePaint);
				
			}
			
			// The coordinate text prints X first, then Y, using Java's default double formatting.
			// It is raised only by the level and code labels below it.
			if(cbCoord) {	//좌표
				workX = measuredata.getY() + textSize + offsetY;
				workY = measuredata.getX() - basePosX;
				
				if(cbLevel) {
					workY += offsetX;
				}
				if(cbCode) {
					workY += offsetX;
				}
				
				canvas.drawText("("+measuredata.getX()+","+measuredata.getY()+")", getDxfLibValue(workX), getDxfLibValue(workY), getDxfLibValue(measuredata.getZ()), coordPaint);
			}
			
			// The elevation label prints getZ using Java's default double-to-string conversion,
			// with no rounding applied.
			if(cbLevel) {	//높이
				workX = measuredata.getY() + textSize + offsetY;
				workY = measuredata.getX() - basePosX;
				if(cbCode) {
					workY += offsetX;
				}
				
				canvas.drawText(""+measuredata.getZ(), getDxfLibValue(workX), getDxfLibValue(workY), getDxfLibValue(measuredata.getZ()), levelPaint);
			}
			
			// The code label is the bottom of the stack and gets no extra offset. Its vertical
			// position is X - basePosX.
			if(cbCode) {	//코드
				workX = measuredata.getY() + textSize + offsetY;
				workY = measuredata.getX() - basePosX;
				
				// getCode must return a code instance, or the cast throws; that exception is not
				// caught and ends the export.
				canvas.drawText(((code)measuredata.getCode()).codeName, getDxfLibValue(workX), getDxfLibValue(workY), getDxfLibValue(measuredata.getZ()), codePaint);
			}
			
			// All line drawing for one point sits in a single try, so a bad line index or a
			// missing array element skips only that point's lines and the loop carries on.
			if(cbLine){	//라인
				
				try {
					
					displayvalue workDisplayValue = mgApp.getCurrentWorkInfo().workDisplay;
					coord workCoord = mgApp.getCurrentWorkInfo().workCoord;
					
					// Mode 0 is driven by each point's lineIndex string. "0" means connect by code
					// or to the previous point. A plain number, or numbers joined by "|", names
					// target points. Comma-separated records give explicit start and end point
					// numbers.
					if(lineMode == 0) {
						
						String lineIndex = measuredata.getLineIndex();
						
						// getLineIndex is assumed to be non-null. A null makes equals throw, and
						// the catch then skips line drawing for this point.
						if (lineIndex.equals("0")) {
							
							// 코드별 연결
							if (i != 0) {
								
								// The first point in the list is never a start here, since it has
								// no predecessor, and a point draws a line only when its
								// prepoint_connect flag is 1.
								if(measuredata.getPrepoint_connect() == 1) {
									
									// When samepoint_connect is 1, the search walks backwards from
									// i-1 and connects to the nearest earlier point whose codeIdx
									// matches. If none matches, no line is drawn.
									if(measuredata.getSamepoint_connect() == 1) {
										code connectCode = (code)measuredata.getCode();
										int k = i-1;
										// The break after the first match means at most one line
										// per point. Points in between with other codes are
										// skipped without drawing.
										while(k >= 0) {
											measurepoint target = outputList.elementAt(k);
											
											if (((code)target.getCode()).codeIdx == connectCode.codeIdx) { // 코드가 같은 포인트
	
												measureline = new measureline();
												
												measureline.setS_point_idx(measuredata.getPointIndex());
												measureline.setS_x(String.valueOf(measuredata.getX()));
												measureline.setS_y(String.valueOf(measuredata.getY()));
												measureline.setS_z(String.valueOf(measuredata.getZ()));
												measureline.setS_map_x(String.valueOf(measuredata.getMpLonMap()));
												measureline.setS_map_y(String.valueOf(measuredata.getMpLatMap()));
												measureline.setS_map_z(String.valueOf(measuredata.getMpHeightMap()));
												measureline.setS_lon(String.valueOf(measuredata.getLonO()));
												measureline.setS_lat(String.valueOf(measuredata.getLatO()));
												
												// The target's derived coordinates are refreshed
												// with the same work settings before they are read.
												// The first pass has already done this for every
												// list entry, so the values match.
												target.setDisplayValue( workDisplayValue );
												target.setWorkCoord( workCoord );
												target.autoCalcByOne();
												
												measureline.setE_point_idx(target.getPointIndex());
												measureline.setE_x(String.valueOf(target.getX()));
												measureline.setE_y(String.valueOf(target.getY()));
												measureline.setE_z(String.valueOf(target.getZ()));
												measureline.setE_map_x(String.valueOf(target.getMpLonMap()));
												measureline.setE_map_y(String.valueOf(target.getMpLatMap()));
												measureline.setE_map_z(String.valueOf(target.getMpHeightMap()));
												measureline.setE_lon(String.valueOf(target.getLonO()));
												measureline.setE_lat(String.valueOf(target.getLatO()));

												// The endpoints are read back from the measureline's
												// string fields. Double.toString and parseDouble
												// round-trip exactly, so the line lands on the same
												// coordinates as the points.
												double y1 = Double.parseDouble(measureline.getS_y());
												double x1 = Double.parseDouble(measureline.getS_x());
												double z1 = Double.parseDouble(measureline.getS_z());
												double y2 = Double.parseDouble(measureline.getE_y());
												double x2 = Double.parseDouble(measureline.getE_x());
												double z2 = Double.parseDouble(measureline.getE_z());
												canvas.drawLine(getDxfLibValue(y1), getDxfLibValue(x1), getDxfLibValue(z1), getDxfLibValue(y2), getDxfLibValue(x2), getDxfLibValue(z2), linePaint);
												
												break;
											}
											k--;
										}
										
									} else {
										// 이전 통과 포인트 라인 연결
										mlm = new MeasureLineManager();
										// Without same-code matching, the line simply joins this
										// point to the entry just before it in the list, whatever
										// its code.
										measureline = new measureline();
										
										measureline.setS_point_idx(measuredata.getPointIndex());
										measureline.setS_x(String.valueOf(measuredata.getX()));
										measureline.setS_y(String.valueOf(measuredata.getY()));
										measureline.setS_z(String.valueOf(measuredata.getZ()));
										measureline.setS_map_x(String.valueOf(measuredata.getMpLonMap()));
										measureline.setS_map_y(String.valueOf(measuredata.getMpLatMap()));
										measureline.setS_map_z(String.valueOf(measuredata.getMpHeightMap()));
										measureline.setS_lon(String.valueOf(measuredata.getLonO()));
										measureline.setS_lat(String.valueOf(measuredata.getLatO()));
										
										// i is at least 1 here because of the guard above, so i-1
										// is always a valid index.
										measurepoint prevPoint = outputList.elementAt(i-1);
										prevPoint.setDisplayValue( workDisplayValue );
										prevPoint.setWorkCoord( workCoord );
										prevPoint.autoCalcByOne();
										
										measureline.setE_point_idx(prevPoint.getPointIndex());
										measureline.setE_x(String.valueOf(prevPoint.getX()));
										measureline.setE_y(String.valueOf(prevPoint.getY()));
										measureline.setE_z(String.valueOf(prevPoint.getZ()));
										measureline.setE_map_x(String.valueOf(prevPoint.getMpLonMap()));
										measureline.setE_map_y(String.valueOf(prevPoint.getMpLatMap()));
										measureline.setE_map_z(String.valueOf(prevPoint.getMpHeightMap()));
										measureline.setE_lon(String.valueOf(prevPoint.getLonO()));
										measureline.setE_lat(String.valueOf(prevPoint.getLatO()));
										
										double y1 = Double.parseDouble(measureline.getS_y());
										double x1 = Double.parseDouble(measureline.getS_x());
										double z1 = Double.parseDouble(measureline.getS_z());
										double y2 = Double.parseDouble(measureline.getE_y());
										double x2 = Double.parseDouble(measureline.getE_x());
										double z2 = Double.parseDouble(measureline.getE_z());
										canvas.drawLine(getDxfLibValue(y1), getDxfLibValue(x1), getDxfLibValue(z1), getDxfLibValue(y2), getDxfLibValue(x2), getDxfLibValue(z2), linePaint);
									}
								}
							}
							
						} else {
							// A lineIndex without commas lists target point indices, matched
							// against getPointIndex and not against list positions.
							if (!lineIndex.contains(",")) {
								
								// A single target number, for example "7", draws one line from
								// this point to the first list entry whose point index is 7. A
								// non-numeric value makes parseInt throw, and the outer catch
								// skips the line.
								if (!lineIndex.contains("|")) { // 연결 대상 포인트 번호 하나
									
									measurepoint target = null;
									// The scan is linear and stops at the first match. If several
									// entries share a point index, only the earliest is used.
									for(int k=0; k<outputList.size(); k++) {
										
										measurepoint candidate = outputList.elementAt(k);
										
										if(candidate.getPointIndex() == Integer.parseInt(measuredata.getLineIndex())) {
											target = candidate;
											break;
										}
									}
									
									// If no entry has the requested index, nothing is drawn and
									// nothing is reported.
									if(target != null) {
										
										//선 연결
										mlm = new MeasureLineManager();
										measureline = new measureline();
										
										measureline.setS_point_idx(measuredata.getPointIndex());
										measureline.setS_x(String.valueOf(measuredata.getX()));
										measureline.setS_y(String.valueOf(measuredata.getY()));
										measureline.setS_z(String.valueOf(measuredata.getZ()));
										measureline.setS_map_x(String.valueOf(measuredata.getMpLonMap()));
										measureline.setS_map_y(String.valueOf(measuredata.getMpLatMap()));
										measureline.setS_map_z(String.valueOf(measuredata.getMpHeightMap()));
										measureline.setS_lon(String.valueOf(measuredata.getLonO()));
										measureline.setS_lat(String.valueOf(measuredata.getLatO()));
										
										target.setDisplayValue( workDisplayValue );
										target.setWorkCoord( workCoord );
										target.autoCalcByOne();
										
										measureline.setE_point_idx(target.getPointIndex());
										measureline.setE_x(String.valueOf(target.getX()));
										measureline.setE_y(String.valueOf(target.getY()));
										measureline.setE_z(String.valueOf(target.getZ()));
										measureline.setE_map_x(String.valueOf(target.getMpLonMap()));
										measureline.setE_map_y(String.valueOf(target.getMpLatMap()));
										measureline.setE_map_z(String.valueOf(target.getMpHeightMap()));
										measureline.setE_lon(String.valueOf(target.getLonO()));
										measureline.setE_lat(String.valueOf(target.getLatO()));

										double y1 = Double.parseDouble(measureline.getS_y());
										double x1 = Double.parseDouble(measureline.getS_x());
										double z1 = Double.parseDouble(measureline.getS_z());
										double y2 = Double.parseDouble(measureline.getE_y());
										double x2 = Double.parseDouble(measureline.getE_x());
										double z2 = Double.parseDouble(measureline.getE_z());
										canvas.drawLine(getDxfLibValue(y1), getDxfLibValue(x1), getDxfLibValue(z1), getDxfLibValue(y2), getDxfLibValue(x2), getDxfLibValue(z2), linePaint);
									}
									
								} else {
									
									// '|'로 구분된 여러 연결 대상 포인트 번호
									String[] aryIdx = measuredata.getLineIndex().split("\\|", -1);
									
									// split with limit -1 keeps empty fields. For "3|7", lines go
									// to points 3 and 7; for "3|", the line to 3 is drawn, then
									// parseInt("") throws and the rest of this point's targets are
									// dropped.
									for (int k = 0; k < aryIdx.length; k++) {
										
										measurepoint target = null;
										for(int m=0; m<outputList.size(); m++) {
											
											measurepoint candidate = outputList.elementAt(m);
											
											// parseInt runs once per candidate, so a malformed
											// entry fails on its first comparison, before any
											// target is chosen.
											if(candidate.getPointIndex() == Integer.parseInt(aryIdx[k])) {
												target = candidate;
												break;
											}
										}
										
										if(target != null) {
											
											measureline = new measureline();
											
											measureline.setS_point_idx(measuredata.getPointIndex());
											measureline.setS_x(String.valueOf(measuredata.getX()));
											measureline.setS_y(String.valueOf(measuredata.getY()));
											measureline.setS_z(String.valueOf(measuredata.getZ()));
											measureline.setS_map_x(String.valueOf(measuredata.getMpLonMap()));
											measureline.setS_map_y(String.valueOf(measuredata.getMpLatMap()));
											measureline.setS_map_z(String.valueOf(measuredata.getMpHeightMap()));
											measureline.setS_lon(String.valueOf(measuredata.getLonO()));
											measureline.setS_lat(String.valueOf(measuredata.getLatO()));
											
											target.setDisplayValue( workDisplayValue );
											target.setWorkCoord( workCoord );
											target.autoCalcByOne();
											
											measureline.setE_point_idx(target.getPointIndex());
											measureline.setE_x(String.valueOf(target.getX()));
											measureline.setE_y(String.valueOf(target.getY()));
											measureline.setE_z(String.valueOf(target.getZ()));
											measureline.setE_map_x(String.valueOf(target.getMpLonMap()));
											measureline.setE_map_y(String.valueOf(target.getMpLatMap()));
											measureline.setE_map_z(String.valueOf(target.getMpHeightMap()));
											measureline.setE_lon(String.valueOf(target.getLonO()));
											measureline.setE_lat(String.valueOf(target.getLatO()));
											
											double y1 = Double.parseDouble(measureline.getS_y());
											double x1 = Double.parseDouble(measureline.getS_x());
											double z1 = Double.parseDouble(measureline.getS_z());
											double y2 = Double.parseDouble(measureline.getE_y());
											double x2 = Double.parseDouble(measureline.getE_x());
											double z2 = Double.parseDouble(measureline.getE_z());
											canvas.drawLine(getDxfLibValue(y1), getDxfLibValue(x1), getDxfLibValue(z1), getDxfLibValue(y2), getDxfLibValue(x2), getDxfLibValue(z2), linePaint);
										}
									}
								}
								
							} else {
								
								if(!lineIndex.contains("|")) { // ','로 구분된 시작/끝 포인트 번호 (1번째, 4번째 값)
									
									String[] aryIdx = measuredata.getLineIndex().split("\\,", -1);								
									
									// Only fields 1 and 4 of the comma record are used, as start
									// and end point numbers. For "a,12,b,c,15" the line runs from
									// point 12 to point 15. A record with fewer than five fields
									// throws and is skipped by the outer catch.
									int startPtNumber = Integer.parseInt(aryIdx[1]);
									int endPtNumber   = Integer.parseInt(aryIdx[4]);
									measurepoint startPt = new measurepoint();
									measurepoint endPt   = new measurepoint();
									int checkPt = 0;
									int k = 0;
									// One scan finds both endpoints. checkPt counts matches and
									// stops the scan once it reaches 2. If both numbers are the
									// same, a single entry counts twice.
									while(true) {
										
										if( outputList.elementAt(k).getPointIndex() == startPtNumber ) {
											startPt = outputList.elementAt(k);
											checkPt = checkPt +1;
										}
										
										if( outputList.elementAt(k).getPointIndex() == endPtNumber ) {
											endPt = outputList.elementAt(k);
											checkPt = checkPt +1;
										}
										
										// Stopping at two matches means that, for duplicated point
										// indices, the earliest occurrences are used.
										if(checkPt >= 2) {	
											break;
										}
										
										// The scan ends at the last element, so a missing endpoint
										// leaves checkPt below 2 and no line is drawn.
										if(k+1 < outputList.size()) {
											k++;
										} else {
											break;
										}
									}
									
									// This line connects the two named points. The current point
									// is not an endpoint unless it is one of them, and the
									// endpoints' values come from the first pass, with no
									// recalculation.
									if(checkPt >= 2) {
										
										double y1 = startPt.getY();
										double x1 = startPt.getX();
										double z1 = startPt.getZ();
										double y2 = endPt.getY();
										double x2 = endPt.getX();
										double z2 = endPt.getZ();
										canvas.drawLine(getDxfLibValue(y1), getDxfLibValue(x1), getDxfLibValue(z1), getDxfLibValue(y2), getDxfLibValue(x2), getDxfLibValue(z2), linePaint);
									}				
								} else { // '|'로 구분된 여러 시작/끝 묶음
									// Several start/end records are joined by "|". Each one is
									// split on commas and resolved independently. A malformed
									// record throws and aborts the records after it for this
									// point.
									String[] str = measuredata.getLineIndex().split("\\|", -1);
									for(int j=0; j<str.length; j++) {
										// Each record needs at least five comma fields, with
										// fields 1 and 4 numeric, just as in the single-record
										// case.
										String[] aryIdx = str[j].split("\\,", -1);
										int startPtNumber = Integer.parseInt(aryIdx[1]);
										int endPtNumber   = Integer.parseInt(aryIdx[4]);
										measurepoint startPt = new measurepoint();
										measurepoint endPt   = new measurepoint();
										int checkPt = 0;
										int k = 0;
										while(true) {									
											if( outputList.elementAt(k).getPointIndex() == startPtNumber ) {
												startPt = outputList.elementAt(k);
												checkPt = checkPt +1;
											}
											
											if( outputList.elementAt(k).getPointIndex() == endPtNumber ) {
												endPt = outputList.elementAt(k);
												checkPt = checkPt +1;
											}
											
											if(checkPt >= 2) {	
												break;
											}
											
											if(k+1 < outputList.size()) {
												k++;
											} else {
												break;
											}
										}					
										
										if(checkPt >= 2) {
											
											double y1 = startPt.getY();
											double x1 = startPt.getX();
											double z1 = startPt.getZ();
											double y2 = endPt.getY();
											double x2 = endPt.getX();
											double z2 = endPt.getZ();
											canvas.drawLine(getDxfLibValue(y1), getDxfLibValue(x1), getDxfLibValue(z1), getDxfLibValue(y2), getDxfLibValue(x2), getDxfLibValue(z2), linePaint);
										}		
									}
								}
							}
						}	
						
						
					} else if (lineMode == 1){ //순차 연결
						
						// Mode 1 joins consecutive list entries, so n points give n-1 lines, and
						// the order of outputList decides the polyline.
						if (i != 0) {
							measurepoint prevPoint = outputList.elementAt(i-1);
							
							double y1 = prevPoint.getY();
							double x1 = prevPoint.getX();
							double z1 = prevPoint.getZ();
							double y2 = measuredata.getY();
							double x2 = measuredata.getX();
							double z2 = measuredata.getZ();
							canvas.drawLine(getDxfLibValue(y1), getDxfLibValue(x1), getDxfLibValue(z1), getDxfLibValue(y2), getDxfLibValue(x2), getDxfLibValue(z2), linePaint);
						}					
						
					} else if (lineMode == 2) { // mpType 20 포인트끼리 연결
						
						// Mode 2 chains only points whose mpType is 20. Other points are jumped
						// over, so types 20, 5, 20 give one line, from the first point to the
						// third.
						if (measuredata.getMpType() == 20) {
							if (lastPoint != null) {
								
								double y1 = lastPoint.getY();
								double x1 = lastPoint.getX();
								double z1 = lastPoint.getZ();
								double y2 = measuredata.getY();
								double x2 = measuredata.getX();
								double z2 = measuredata.getZ();
								canvas.drawLine(getDxfLibValue(y1), getDxfLibValue(x1), getDxfLibValue(z1), getDxfLibValue(y2), getDxfLibValue(x2), getDxfLibValue(z2), linePaint);
								
							}
							
							// lastPoint moves only on type-20 points and is declared outside the
							// loop, so the chain carries across any run of other types.
							lastPoint = measuredata;
						}
					}
					
				} catch(Exception e) {
					// Only the trace is printed; line drawing for the following points goes on.
					e.printStackTrace();
				}
			}
		}
		
		// The footer text is drawn at size 1, regardless of the label text size, at 3 units below
		// the minimum X, aligned with the minimum Y.
		bgPaint.setTextSize(1);
		String informString = "SURVEY.EXAMPLE - Examplesoft.LTD";
		canvas.drawText(informString, getDxfLibValue(minY), getDxfLibValue(minX-3.0), 0, bgPaint);
		
		// The whole drawing is serialised to one string in memory before any file is opened.
		String dxfString = doc.toDXFString();

		FileWriter writer = null;
		try{
			
			// FileWriter creates or truncates the file and uses the platform default charset for
			// the label text.
			writer = new FileWriter(filename);
			writer.write(dxfString);
			writer.flush();
			
		} catch (Exception e) {
			// Write failures are not thrown to the caller. They are appended, with the file name,
			// message and stack trace, to a log file set up through the activity.
			dgpslog log = new dgpslog("polaris_dxf_log.dc");
			log.initialize(activity);
			
			StringWriter sw = new StringWriter();
			PrintWriter pw = new PrintWriter(sw);
			e.printStackTrace(pw);

			log.write(filename + " : " + e.getMessage().toString() + " / " + sw.toString());
		} finally {
			try {
				writer.close();
			} catch (Exception e) {
			}
		}
	}
	
	/**
	 * Draws parcel outlines and labels from a JSON array in two passes, the first for the bounds
	 * and the second for drawing, then appends the DXF text to filename. It returns false when
	 * drawing or writing throws, and true otherwise, even if the bounds pass failed or stopped
	 * early.
	 */
	public static boolean saveJijeogToDxfFile(Activity activity, JSONArray array, String filename) {
		
		// Each array element is one parcel object. Its "geomOffLine" polygon text is read in both
		// passes.
		int pdfCount = array.length();
		
		// 전체를 감싸기 위한 경계값 구하기
            double minX = 0; 
            double minY = 0;
            double maxX = 0;
            double maxY = 0;
            try {
                for(int i=0; i<pdfCount; i++) {

                    JSONObject obj = array.getJSONObject(i);

                    // An element without "geomOffLine" shows a toast and stops the scan, so later
                    // elements add nothing to the bounds. An empty string is simply skipped.
                    if(obj.has("geomOffLine")){

                        String pdfWkt = obj.getString("geomOffLine");

                        if(!"".equals(pdfWkt)) {

                            // Util.parsingPolygon returns the polygon's coordinate lists. Each one
                            // is expected to be comma-separated vertices, each vertex two numbers
                            // separated by one space.
                            String[] parsingResult = Util.parsingPolygon(pdfWkt).toArray(new String[0]);

                            for (int j = 0; j < parsingResult.length; j++) {

                            	// Because of limit -1, a trailing comma leaves an empty vertex,
                            	// whose parse then throws and ends the bounds pass.
                            	String[] arrPoint = parsingResult[j].split("\\,", -1);
                            	
                                for( int k = 0 ; k < arrPoint.length ; k++ ) {

                                    String[] temp = arrPoint[k].split(" ", -1);

                                    // The first token is taken as _x and the second as _y. Any "("
                                    // or ")" left around a vertex is stripped before parsing.
                                    double _y = Double.parseDouble(temp[1].replaceAll("\\)", ""));
                                    double _x = Double.parseDouble(temp[0].replaceAll("\\(", ""));

                                    // Any bound that still holds exactly 0 is seeded with the
                                    // current vertex, so the first vertex sets all four bounds
                                    // before the min/max comparisons run.
                                    if(minX == 0)
                                    minX = _x;

                                    if(maxX == 0)
                                    maxX = _x;

                                    if(minY == 0)
                                    minY = _y;

                                    if(maxY == 0)
                                    maxY = _y;

                                    if( minX > _x )
                                    minX = _x;

                                    if( minY > _y )
                                    minY = _y;

                                    if( maxX < _x )
                                    maxX = _x;

                                    if( maxY < _y )
                                    maxY = _y;
                                }
                            }
                        }
                    } else {

                    	// The toast tells the user that the data needs a newer download. The break
                    	// then abandons the remaining elements.
                    	Util.showToast(activity, R.string.download_new_dcz_version);
                        
                        break;
                    }
                }
            } catch (Exception e) {
            	
                e.printStackTrace();
            }
            
            // The margin here is 10% of the first-coordinate span. For example, x from 1000 to
            // 1200 gives margin 20, center_x 980 and span 200; center_y is the midpoint of the
            // second coordinate.
            double heightMargin = Math.abs(minX - maxX)*0.1;
            
            double center_x = minX-heightMargin;
            double center_y = (minY+maxY)/2;
            
            
            Log.i(DxfWriter.class.getSimpleName(), "====================================  center_x = "+center_x);
            Log.i(DxfWriter.class.getSimpleName(), "====================================  center_y = "+center_y);
            Log.i(DxfWriter.class.getSimpleName(), "====================================  min_x = "+minX);
            Log.i(DxfWriter.class.getSimpleName(), "====================================  min_y = "+minY);
            Log.i(DxfWriter.class.getSimpleName(), "====================================  max_x = "+maxX);
            Log.i(DxfWriter.class.getSimpleName(), "====================================  max_y = "+maxY);
            
            // 추출한 경계영역값으로 전체를 감싸는 dxf 문서 생성.
            DXFDocument doc = new DXFDocument(
            		0, 0.5f,
            		center_x, center_y, Math.abs(minX - maxX), 
                    "Licensed by Examplesoft");
            
            DXFCanvas canvas = doc.getCanvas();

            // Outlines and labels are both drawn in white at size 1.
            Paint bgPaint = new Paint();
            bgPaint.setColor(Color.WHITE);
            bgPaint.setTypeface(Typeface.DEFAULT);
            bgPaint.setTextSize(1);

            Paint whitePaint = new Paint();
            whitePaint.setColor(Color.WHITE);
            whitePaint.setTypeface(Typeface.DEFAULT);
            whitePaint.setTextSize(1);
            
            
            // 지적 라인 그리기
            try {
            	
            	Log.i(DxfWriter.class.getSimpleName(), "==================================== start draw ");
            	
                // The drawing pass rereads the same JSON. Any parse error here, including a
                // missing "a5", aborts the whole export and returns false.
                for (int i = 0; i < pdfCount; i++) {

                    JSONObject obj = array.getJSONObject(i);

                    if(obj.has("geomOffLine")){

                        String pdfWkt = obj.getString("geomOffLine");

                        if(!"".equals(pdfWkt)) {

                            String[] parsingResult = Util.parsingPolygon(pdfWkt).toArray(new String[0]);

                            for (int j = 0; j < parsingResult.length; j++) {

                            	String[] arrPoint = parsingResult[j].split("\\,", -1);
                            	
                            	// Four floats per vertex are reserved. The segment ending at
                            	// vertex k fills slots (k-1)*4 to (k-1)*4+3. For "(1 2,3 4,5 6)",
                            	// slots 0–3 hold 1,2,3,4 and slots 4–7 hold 3,4,5,6.
                            	float[] floatArray = new float[arrPoint.length*4];
                                
                                double old_x = 0;
                                double old_y = 0;
                                
                                // Vertices are joined in the order given, so each coordinate list
                                // becomes one open chain of segments.
                                for( int k = 0 ; k < arrPoint.length ; k++ ) {

                                    String[] temp = arrPoint[k].split(" ", -1);

                                    double _y = Double.parseDouble(temp[1].replaceAll("\\)", ""));
                                    double _x = Double.parseDouble(temp[0].replaceAll("\\(", ""));
                                    
                                    // The previous vertex is treated as missing while either of
                                    // its coordinates is exactly 0. This skips the first vertex,
                                    // and also any segment that starts at a vertex with a zero
                                    // coordinate.
                                    if(old_y != 0 && old_x != 0) {	// 첫번째는 패스
                                    	floatArray[(k*4)-4] = (float)old_x;
                                    	floatArray[(k*4)-4+1] = (float)old_y;
                                    	floatArray[(k*4)-4+2] = (float)_x;
                                    	floatArray[(k*4)-4+3] = (float)_y;
                                    }
                                    
                                    old_x = _x;
                                    old_y = _y;
                                }
                                
                                // All segments of one coordinate list go in a single drawLines
                                // call, without passing through getDxfLibValue.
                                canvas.drawLines(floatArray, 0, floatArray.length, whitePaint);
                            }

                            // 지적 포인트
                            String pdfName = obj.getString("a5");
                            // The label name comes from "a5". The label is drawn only when
                            // "cPointOffLine" is present and non-empty.
                            String centerPoint = "";
                            if(obj.has("cPointOffLine")){
                                centerPoint = obj.getString("cPointOffLine");
                            }

                            if(!"".equals(centerPoint)){

                                // The text between "POINT(" and the last ")" is split on single
                                // spaces into two numbers, for example "POINT(10 20)" gives "10"
                                // and "20".
                                String[] pdfCenterPt = centerPoint.substring(centerPoint.indexOf("POINT(") + 6, centerPoint.lastIndexOf(")")).split(" ", -1);

                                // The first token is named y but is passed first to drawText, so
                                // it lands on the same canvas axis as the first outline
                                // coordinate.
                                double y = Double.parseDouble(pdfCenterPt[0]);
                                double x = Double.parseDouble(pdfCenterPt[1]);

                                canvas.drawText(pdfName, getDxfLibValue(y), getDxfLibValue(x), getDxfLibValue(0.0), bgPaint);
                            }
                        }

                    } else {

                    	// As in the bounds pass, a missing geometry key shows a toast and stops
                    	// drawing, but the method still writes what was drawn and returns true.
                    	Util.showToast(activity, R.string.download_new_dcz_version);
                        
                        break;
                    }
                }
                
                Log.i(DxfWriter.class.getSimpleName(), "==================================== end draw ");
            } catch (Exception e) {
                e.printStackTrace();
                
                Log.i(DxfWriter.class.getSimpleName(), "==================================== error draw ");
                
                return false;
            }

            Log.i(DxfWriter.class.getSimpleName(), "==================================== start dxf write ");
            
            String dxfString = doc.toDXFString();
            
            Log.i(DxfWriter.class.getSimpleName(), "==================================== end dxf write ");
            
            Log.i(DxfWriter.class.getSimpleName(), "==================================== start make dxf file ");
            
            BufferedWriter bw = null;
            try {
                // The second FileWriter argument is true, so the DXF text is appended to any
                // existing file rather than replacing it, followed by a line break.
                bw = new BufferedWriter(new FileWriter(filename, true), 2048);
                bw.write(dxfString);
                bw.newLine();
                bw.flush();
                bw.close();
            } catch (Exception e) {
                e.printStackTrace();
                
                // A write failure returns false. The finally block below still runs and closes the
                // writer if it was created.
                return false;
            } finally {
            	if(bw != null) {
            		try {
	            		bw.close();
            		} catch (IOException e1) {
            			e1.printStackTrace();
            		}
            	}
            }
            
            Log.i(DxfWriter.class.getSimpleName(), "==================================== end make dxf file ");
		
		return true;
	
	}
	
	
	
	/**
	 * Exports measure points by adding entities straight to a DXFFile. The flags are positional
	 * Booleans in data: point name, coordinates, level, code, line and cross. It uses fixed label
	 * spacing and text height 2, and the same three line modes as saveToFile.
	 */
	public void saveToFile_OLD(Vector<measurepoint> outputList, String filename, Vector data, int lineMode, Activity activity) {
		
		SmartMGApplication mgApp 	= (SmartMGApplication) activity.getApplicationContext();				
		measurepoint measuredata = new measurepoint();
		measureline measureline  = null;
		MeasureLineManager mlm  = null;

		boolean cbPointName = false;
		boolean cbCoord 	= false;
		boolean cbLevel 	= false;
		boolean cbCode 		= false;
		boolean cbLine 		= false;
		boolean cbCross 	= false;
		
		// Each element is unboxed from data by position. A short vector or a non-Boolean element
		// throws, leaving that flag and all later ones false.
		try {
			cbPointName	= (boolean)data.elementAt(0);
			cbCoord		= (boolean)data.elementAt(1);
			cbLevel		= (boolean)data.elementAt(2);
			cbCode		= (boolean)data.elementAt(3);
			cbLine		= (boolean)data.elementAt(4);
			cbCross		= (boolean)data.elementAt(5);
		} catch(Exception e) {
			e.printStackTrace();
		}
		
		// orderCount counts the enabled labels, from 0 to 4, and sets the downward shift of the
		// label stack.
		int orderCount = 0;
		if(cbCoord) orderCount++;
		if(cbLevel) orderCount++;
		if(cbCode) orderCount++;
		if(cbPointName) orderCount++;
		
		DXFFile file = new DXFFile();
		
		// output_str is shared by all labels of all points, which is why a failed conversion
		// leaves an earlier label's text in place.
		String output_str = "";
		
		double minY = 0, maxY = 0;
		double minX = 0, maxX = 0;
		
		// 마지막으로 연결된 mpType 20 포인트
		measurepoint lastPoint = null;
		
		// This single pass computes coordinates, adds entities and tracks bounds together. A
		// DXFFile needs no bounds up front, so no prior pass is required.
		for(int i=0; i<outputList.size(); i++) {
			
			measuredata = outputList.elementAt(i);
			
			measuredata.setDisplayValue( mgApp.getCurrentWorkInfo().workDisplay );
			measuredata.setWorkCoord( mgApp.getCurrentWorkInfo().workCoord );
			
			// Unlike saveToFile, the geoid height is filled in only when it is 0.0, and no geoid
			// override is applied.
			if(measuredata.geoid_H == 0.0) {
				measuredata.geoid_H = Util.getGeoidHeight(activity, measuredata);
			}
			measuredata.autoCalcByOne();
			
			// The point entity is built as (Y, X, Z), the same axis swap used by the canvas
			// export.
			DXFPoint point = new DXFPoint(measuredata.getY(), measuredata.getX(), measuredata.getZ());
			
			Point p = new Point(point);
			file.getEntities().add(p);
			

    		// The cross marker is two red diagonals of length 2√2 through the point: from (Y-1,
    		// X+1) to (Y+1, X-1), and from (Y+1, X+1) to (Y-1, X-1).
    		if(cbCross) {
        		DXFPoint point1 = new DXFPoint(measuredata.getY()-1, measuredata.getX()+1, measuredata.getZ());
        		DXFPoint point2 = new DXFPoint(measuredata.getY()+1, measuredata.getX()-1, measuredata.getZ());
        		Line l = new Line(point1, point2);
        		l.setColorNumber(DXFColor.RED.getColorCode());
    			file.getEntities().add(l);

    			DXFPoint point3 = new DXFPoint(measuredata.getY()+1, measuredata.getX()+1, measuredata.getZ());
    			DXFPoint point4 = new DXFPoint(measuredata.getY()-1, measuredata.getX()-1, measuredata.getZ());
        		Line l1 = new Line(point3, point4);
        		l1.setColorNumber(DXFColor.RED.getColorCode());
    			file.getEntities().add(l1);
    		}

			// Only the X and Y bounds are tracked here; they place the footer text at the end.
			if(i==0) {
				minY = measuredata.getY();
				maxY = measuredata.getY();
				minX = measuredata.getX();
				maxX = measuredata.getX();
			}
            
            if( minY > measuredata.getY() ) {
            	minY = measuredata.getY();
            }
            
            if( minX > measuredata.getX() ) {
            	minX = measuredata.getX();
            }

            if( maxY < measuredata.getY() ) {
            	maxY = measuredata.getY();
            }
            
            if( maxX < measuredata.getX() ) {
            	maxX = measuredata.getX();
            }
			
			// Labels use a fixed spacing of 2.5 units. With all four enabled the stack starts 5
			// below X, so the name is at X+2.5, the coordinates at X, the level at X-2.5 and the
			// code at X-5, all 3 units past Y.
			if(cbPointName) {	//점명
				double y = measuredata.getY() + 3;
				// Because 2.5 comes first, the expression is evaluated in double arithmetic. With
				// orderCount 3 the shift is 3.75, not a truncated integer.
				double x = measuredata.getX() - 2.5 * orderCount/2;
				if(cbCoord) x += 2.5;
				if(cbLevel) x += 2.5;
				if(cbCode) x += 2.5;
				point = new DXFPoint(y, x, measuredata.getZ());
				try {
					// The string is encoded and decoded as euc-kr.
					// If that throws, output_str keeps the previous label's text.
					String s = new String(measuredata.getMeasurePointName().getBytes("euc-kr"),"euc-kr");
					output_str = s;
				} catch(Exception e) {
					e.printStackTrace();
				}
				// The text entity is added even when conversion failed, so in that case it repeats
				// the previous output_str.
				Text text = new Text(output_str, point);
				text.setTextHeight(2);
				text.setTextRotation(0); 
				file.getEntities().add(text);
			}
			
			// The coordinate label prints X then Y with default double formatting, and is raised
			// only by the level and code labels.
			if(cbCoord) {	//좌표
				double y = measuredata.getY() + 3;
				double x = measuredata.getX() - 2.5 * orderCount/2;
				if(cbLevel) x += 2.5;
				if(cbCode) x += 2.5;
				point = new DXFPoint(y, x, measuredata.getZ());
				output_str = "("+measuredata.getX()+","+measuredata.getY()+")";
				Text text = new Text(output_str, point);
				text.setTextHeight(2);
				text.setTextRotation(0); 
				file.getEntities().add(text);
			}
			
			if(cbLevel) {	//높이
				double y = measuredata.getY() + 3;
				double x = measuredata.getX() - 2.5 * orderCount/2;
				if(cbCode) x += 2.5;
				point = new DXFPoint(y, x, measuredata.getZ());
				output_str = ""+measuredata.getZ();
				Text text = new Text(output_str, point);
				text.setTextHeight(2);
				text.setTextRotation(0); 
				file.getEntities().add(text);
			}
			
			// The code label sits at the bottom of the stack with no extra offset.
			if(cbCode) {	//코드
				double y = measuredata.getY() + 3;
				double x = measuredata.getX() - 2.5 * orderCount/2;
				point = new DXFPoint(y, x, measuredata.getZ());
				try {
					// This uses codeSign, whereas saveToFile labels codes with codeName.
					String s = new String(((code)measuredata.getCode()).codeSign.getBytes("euc-kr"),"euc-kr");
					output_str = s;
				} catch(Exception e) {
					e.printStackTrace();
				}
				Text text = new Text(output_str, point);
				text.setTextHeight(2);
				text.setTextRotation(0); 
				file.getEntities().add(text);
			}
			
			// Line handling mirrors saveToFile, emitting DXF Line entities instead of canvas
			// lines. An exception skips only the current point's lines.
			if(cbLine){	//라인
				
				try {
					
					displayvalue workDisplayValue = mgApp.getCurrentWorkInfo().workDisplay;
					coord workCoord = mgApp.getCurrentWorkInfo().workCoord;
					
					// In mode 0, lineIndex selects code-based, index-based or start/end-record
					// connections, exactly as in saveToFile.
					if(lineMode == 0) {
						
						String lineIndex = measuredata.getLineIndex();
						
						if (lineIndex.equals("0")) {
							
							// 코드별 연결
							if (i != 0) {
								
								if(measuredata.getPrepoint_connect() == 1) {
									
									if(measuredata.getSamepoint_connect() == 1) {
										code connectCode = (code)measuredata.getCode();
										int k = i-1;
										while(k >= 0) {
											measurepoint target = outputList.elementAt(k);
											
											if (((code)target.getCode()).codeIdx == connectCode.codeIdx) { // 코드가 같은 포인트
	
												measureline = new measureline();
												
												measureline.setS_point_idx(measuredata.getPointIndex());
												measureline.setS_x(String.valueOf(measuredata.getX()));
												measureline.setS_y(String.valueOf(measuredata.getY()));
												measureline.setS_z(String.valueOf(measuredata.getZ()));
												measureline.setS_map_x(String.valueOf(measuredata.getMpLonMap()));
												measureline.setS_map_y(String.valueOf(measuredata.getMpLatMap()));
												measureline.setS_map_z(String.valueOf(measuredata.getMpHeightMap()));
												measureline.setS_lon(String.valueOf(measuredata.getLonO()));
												measureline.setS_lat(String.valueOf(measuredata.getLatO()));
												
												target.setDisplayValue( workDisplayValue );
												target.setWorkCoord( workCoord );
												target.autoCalcByOne();
												
												measureline.setE_point_idx(target.getPointIndex());
												measureline.setE_x(String.valueOf(target.getX()));
												measureline.setE_y(String.valueOf(target.getY()));
												measureline.setE_z(String.valueOf(target.getZ()));
												measureline.setE_map_x(String.valueOf(target.getMpLonMap()));
												measureline.setE_map_y(String.valueOf(target.getMpLatMap()));
												measureline.setE_map_z(String.valueOf(target.getMpHeightMap()));
												measureline.setE_lon(String.valueOf(target.getLonO()));
												measureline.setE_lat(String.valueOf(target.getLatO()));

												// point is reused here for the line start, which is
												// safe because every label entity for this point has
												// already been added.
												point = new DXFPoint(Double.parseDouble(measureline.getS_y()), Double.parseDouble(measureline.getS_x()), Double.parseDouble(measureline.getS_z()));
												DXFPoint point2 = new DXFPoint(Double.parseDouble(measureline.getE_y()), Double.parseDouble(measureline.getE_x()), Double.parseDouble(measureline.getE_z()));
												
												Line line = new Line(point, point2);
									    		file.getEntities().add(line);
												
												break;
											}
											k--;
										}
										
									} else {
										// 이전 통과 포인트 라인 연결
										mlm = new MeasureLineManager();
										measureline = new measureline();
										
										measureline.setS_point_idx(measuredata.getPointIndex());
										measureline.setS_x(String.valueOf(measuredata.getX()));
										measureline.setS_y(String.valueOf(measuredata.getY()));
										measureline.setS_z(String.valueOf(measuredata.getZ()));
										measureline.setS_map_x(String.valueOf(measuredata.getMpLonMap()));
										measureline.setS_map_y(String.valueOf(measuredata.getMpLatMap()));
										measureline.setS_map_z(String.valueOf(measuredata.getMpHeightMap()));
										measureline.setS_lon(String.valueOf(measuredata.getLonO()));
										measureline.setS_lat(String.valueOf(measuredata.getLatO()));
										
										measurepoint lastPoint_ = outputList.elementAt(i-1);
										lastPoint_.setDisplayValue( workDisplayValue );
										lastPoint_.setWorkCoord( workCoord );
										lastPoint_.autoCalcByOne();
										
										measureline.setE_point_idx(lastPoint_.getPointIndex());
										measureline.setE_x(String.valueOf(lastPoint_.getX()));
										measureline.setE_y(String.valueOf(lastPoint_.getY()));
										measureline.setE_z(String.valueOf(lastPoint_.getZ()));
										measureline.setE_map_x(String.valueOf(lastPoint_.getMpLonMap()));
										measureline.setE_map_y(String.valueOf(lastPoint_.getMpLatMap()));
										measureline.setE_map_z(String.valueOf(lastPoint_.getMpHeightMap()));
										measureline.setE_lon(String.valueOf(lastPoint_.getLonO()));
										measureline.setE_lat(String.valueOf(lastPoint_.getLatO()));
										
										point = new DXFPoint(Double.parseDouble(measureline.getS_y()), Double.parseDouble(measureline.getS_x()), Double.parseDouble(measureline.getS_z()));
										DXFPoint point2 = new DXFPoint(Double.parseDouble(measureline.getE_y()), Double.parseDouble(measureline.getE_x()), Double.parseDouble(measureline.getE_z()));
										
										Line line = new Line(point, point2);
							    		file.getEntities().add(line);
									}
								}
							}
							
						} else {
							// Plain numbers and "|"-separated lists name target point indices,
							// looked up by getPointIndex with the earliest match winning.
							if (!lineIndex.contains(",")) {

								if (!lineIndex.contains("|")) { // 연결 대상 포인트 번호 하나
									
									measurepoint target = null;
									for(int k=0; k<outputList.size(); k++) {
										
										measurepoint candidate = outputList.elementAt(k);
										
										if(candidate.getPointIndex() == Integer.parseInt(measuredata.getLineIndex())) {
											target = candidate;
											break;
										}
									}
									
									if(target != null) {
										
										//선 연결
										mlm = new MeasureLineManager();
										measureline = new measureline();
										
										measureline.setS_point_idx(measuredata.getPointIndex());
										measureline.setS_x(String.valueOf(measuredata.getX()));
										measureline.setS_y(String.valueOf(measuredata.getY()));
										measureline.setS_z(String.valueOf(measuredata.getZ()));
										measureline.setS_map_x(String.valueOf(measuredata.getMpLonMap()));
										measureline.setS_map_y(String.valueOf(measuredata.getMpLatMap()));
										measureline.setS_map_z(String.valueOf(measuredata.getMpHeightMap()));
										measureline.setS_lon(String.valueOf(measuredata.getLonO()));
										measureline.setS_lat(String.valueOf(measuredata.getLatO()));
										
										target.setDisplayValue( workDisplayValue );
										target.setWorkCoord( workCoord );
										target.autoCalcByOne();
										
										measureline.setE_point_idx(target.getPointIndex());
										measureline.setE_x(String.valueOf(target.getX()));
										measureline.setE_y(String.valueOf(target.getY()));
										measureline.setE_z(String.valueOf(target.getZ()));
										measureline.setE_map_x(String.valueOf(target.getMpLonMap()));
										measureline.setE_map_y(String.valueOf(target.getMpLatMap()));
										measureline.setE_map_z(String.valueOf(target.getMpHeightMap()));
										measureline.setE_lon(String.valueOf(target.getLonO()));
										measureline.setE_lat(String.valueOf(target.getLatO()));

										point = new DXFPoint(Double.parseDouble(measureline.getS_y()), Double.parseDouble(measureline.getS_x()), Double.parseDouble(measureline.getS_z()));
										DXFPoint point2 = new DXFPoint(Double.parseDouble(measureline.getE_y()), Double.parseDouble(measureline.getE_x()), Double.parseDouble(measureline.getE_z()));
										
										Line line = new Line(point, point2);
							    		file.getEntities().add(line);
									}
									
								} else {
									
									// '|'로 구분된 여러 연결 대상 포인트 번호
									String[] aryIdx = measuredata.getLineIndex().split("\\|", -1);
									for (int k = 0; k < aryIdx.length; k++) {
										
										measurepoint target = null;
										for(int m=0; m<outputList.size(); m++) {
											
											measurepoint candidate = outputList.elementAt(m);
											
											if(candidate.getPointIndex() == Integer.parseInt(aryIdx[k])) {
												target = candidate;
												break;
											}
										}
										
										if(target != null) {
											
											measureline = new measureline();
											
											measureline.setS_point_idx(measuredata.getPointIndex());
											measureline.setS_x(String.valueOf(measuredata.getX()));
											measureline.setS_y(String.valueOf(measuredata.getY()));
											measureline.setS_z(String.valueOf(measuredata.getZ()));
											measureline.setS_map_x(String.valueOf(measuredata.getMpLonMap()));
											measureline.setS_map_y(String.valueOf(measuredata.getMpLatMap()));
											measureline.setS_map_z(String.valueOf(measuredata.getMpHeightMap()));
											measureline.setS_lon(String.valueOf(measuredata.getLonO()));
											measureline.setS_lat(String.valueOf(measuredata.getLatO()));
											
											target.setDisplayValue( workDisplayValue );
											target.setWorkCoord( workCoord );
											target.autoCalcByOne();
											
											measureline.setE_point_idx(target.getPointIndex());
											measureline.setE_x(String.valueOf(target.getX()));
											measureline.setE_y(String.valueOf(target.getY()));
											measureline.setE_z(String.valueOf(target.getZ()));
											measureline.setE_map_x(String.valueOf(target.getMpLonMap()));
											measureline.setE_map_y(String.valueOf(target.getMpLatMap()));
											measureline.setE_map_z(String.valueOf(target.getMpHeightMap()));
											measureline.setE_lon(String.valueOf(target.getLonO()));
											measureline.setE_lat(String.valueOf(target.getLatO()));

											point = new DXFPoint(Double.parseDouble(measureline.getS_y()), Double.parseDouble(measureline.getS_x()), Double.parseDouble(measureline.getS_z()));
											DXFPoint point2 = new DXFPoint(Double.parseDouble(measureline.getE_y()), Double.parseDouble(measureline.getE_x()), Double.parseDouble(measureline.getE_z()));
											
											Line line = new Line(point, point2);
								    		file.getEntities().add(line);
										}
									}
								}

							} else {
								
								// Fields 1 and 4 of a comma record are the start and end point
								// numbers. A record with fewer than five fields throws and is
								// skipped.
								if(!lineIndex.contains("|")) { // ','로 구분된 시작/끝 포인트 번호 (1번째, 4번째 값)
									
									String[] aryIdx = measuredata.getLineIndex().split("\\,", -1);								
									
									int startPtNumber = Integer.parseInt(aryIdx[1]);
									int endPtNumber   = Integer.parseInt(aryIdx[4]);
									measurepoint startPt = new measurepoint();
									measurepoint endPt   = new measurepoint();
									int checkPt = 0;
									int k = 0;
									while(true) {
										
										if( outputList.elementAt(k).getPointIndex() == startPtNumber ) {
											startPt = outputList.elementAt(k);
											checkPt = checkPt +1;
										}
										
										if( outputList.elementAt(k).getPointIndex() == endPtNumber ) {
											endPt = outputList.elementAt(k);
											checkPt = checkPt +1;
										}
										
										if(checkPt >= 2) {	
											break;
										}
										
										if(k+1 < outputList.size()) {
											k++;
										} else {
											break;
										}
									}
									
									if(checkPt >= 2) {
										 
										point = new DXFPoint(startPt.getY(), startPt.getX(), startPt.getZ());
										DXFPoint point2 = new DXFPoint(endPt.getY(), endPt.getX(), endPt.getZ());
										
										Line line = new Line(point, point2);
							    		file.getEntities().add(line);
									}				
								} else { // '|'로 구분된 여러 시작/끝 묶음
									String[] str = measuredata.getLineIndex().split("\\|", -1);
									for(int j=0; j<str.length; j++) {
										String[] aryIdx = str[j].split("\\,", -1);
										int startPtNumber = Integer.parseInt(aryIdx[1]);
										int endPtNumber   = Integer.parseInt(aryIdx[4]);
										measurepoint startPt = new measurepoint();
										measurepoint endPt   = new measurepoint();
										int checkPt = 0;
										int k = 0;
										while(true) {									
											if( outputList.elementAt(k).getPointIndex() == startPtNumber ) {
												startPt = outputList.elementAt(k);
												checkPt = checkPt +1;
											}
											
											if( outputList.elementAt(k).getPointIndex() == endPtNumber ) {
												endPt = outputList.elementAt(k);
												checkPt = checkPt +1;
											}
											
											if(checkPt >= 2) {	
												break;
											}
											
											if(k+1 < outputList.size()) {
												k++;
											} else {
												break;
											}
										}					
										
										if(checkPt >= 2) {
											point = new DXFPoint(startPt.getY(), startPt.getX(), startPt.getZ());
											DXFPoint point2 = new DXFPoint(endPt.getY(), endPt.getX(), endPt.getZ());
											
											Line line = new Line(point, point2);
								    		file.getEntities().add(line);
										}		
									}
								}
							}
						}	
						
						
					} else if (lineMode == 1){ //순차 연결
						
						// Mode 1 connects each entry to the one before it, so the list order
						// decides the polyline.
						if (i != 0) {
							measurepoint lastPoint_ = outputList.elementAt(i-1);
							
							point = new DXFPoint(lastPoint_.getY(), lastPoint_.getX(), lastPoint_.getZ());
							DXFPoint point2 = new DXFPoint(measuredata.getY(), measuredata.getX(), measuredata.getZ());
							
							Line line = new Line(point, point2);
				    		file.getEntities().add(line);
						}
						
					} else if (lineMode == 2) { // mpType 20 포인트끼리 연결
						
						// Mode 2 links only points whose mpType is 20, in list order. lastPoint
						// advances only on those points.
						if (measuredata.getMpType() == 20) {
							if (lastPoint != null) {
								
								point = new DXFPoint(lastPoint.getY(), lastPoint.getX(), lastPoint.getZ());
								DXFPoint point2 = new DXFPoint(measuredata.getY(), measuredata.getX(), measuredata.getZ());
								Line line = new Line(point, point2);
					    		file.getEntities().add(line);
							}
							
							lastPoint = measuredata;
						}
					}
					
				} catch(Exception e) {
					e.printStackTrace();
				}
			}
		}

		// The footer is placed 30 units below the minimum X at text height 2. When outputList is
		// empty, the bounds stay at 0 and it lands at (0, -30).
		output_str = "DXF Exporter - licenced by Examplesoft";
		DXFPoint dxfp = new DXFPoint(minY, minX-30);
		Text text = new Text(output_str, dxfp);
		text.setTextHeight(2);
		file.getEntities().add(text);			
		
		String defaultFilename = filename;
		try {
			// The caller's name goes through Util.decodeDrawFileName before the file is opened. If
			// that call throws, filename keeps its original value for the log line.
			filename = Util.decodeDrawFileName( defaultFilename );
			BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(filename));
	        file.write(bos);
	        bos.close();
		} catch (Exception e) {
			
			// Failures are logged to a file set up through the activity rather than thrown, so the
			// caller gets no signal that nothing was written.
			dgpslog log = new dgpslog("polaris_dxf_log.dc");
			log.initialize(activity);
			
			StringWriter sw = new StringWriter();
			PrintWriter pw = new PrintWriter(sw);
			e.printStackTrace(pw);

			log.write(filename + " : " + e.getMessage().toString() + " / " + sw.toString());
		}
		
	}
	
	/**
	 * Returns its argument unchanged. Coordinates passed through it reach the canvas exactly as
	 * computed.
	 */
	private static double getDxfLibValue(double value) {

		return value;
	}
	
	/**
	 * Maps a palette index from the output options to an Android colour int. For example, 3 gives
	 * GREEN, and 8 gives GRAY.
	 */
	public int getDxfColor(int color) {
		
		// Index 7, negative values and anything above 8 match no case, so they keep this initial
		// white.
		int result = Color.WHITE;
		
		switch(color) {
		case 0:
			result = Color.WHITE;
			break;
		case 1:
			result = Color.RED;
			break;
		case 2:
			result = Color.YELLOW;
			break;
		case 3:
			result = Color.GREEN;
			break;
		case 4:
			result = Color.CYAN;
			break;
		case 5:
			result = Color.BLUE;
			break;
		case 6:
			result = Color.MAGENTA;
			break;
			//7 = white
		case 8:
			result = Color.GRAY;
			break;
		}
		
		return result;
	}
}
