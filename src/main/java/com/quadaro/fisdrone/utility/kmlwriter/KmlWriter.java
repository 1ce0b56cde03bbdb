/*
 * Builds a KML document from survey measure points or from a flight route and writes it to a named
 * file. saveToFile goes through the points in vector order. For each point it adds a named point
 * placemark, then, depending on file_format, unnamed two-vertex LineString placemarks that join it
 * to other points. saveToFileWithFlightRoute instead puts the whole route into one 3D LineString
 * placemark. Both methods end the same way: Document.build() turns the collected placemarks into
 * text, and a FileWriter writes that text in one call.
 */
package com.quadaro.fisdrone.utility.kmlwriter;

import com.quadaro.fisdrone.control.MeasureLineManager;
import com.quadaro.fisdrone.entity.measureline;
import com.quadaro.fisdrone.utility.Util;
import com.quadaro.fisdrone.utility.kmlreader.CoordLatLon;
import com.quadaro.magnetlib.job.measurepoint;
import com.quadaro.magnetlib.pdc.PdcPointInfo;
import com.quadaro.magnetlib.type.code;

import java.io.FileWriter;
import java.util.LinkedList;
import java.util.Vector;

/**
 * Has no fields, so one instance can serve any number of saves; every call creates its own
 * Document and writer.
 */
public class KmlWriter {

	/**
	 * kml file 저장<br>
	 *  format 0 : line index 및 이전 point 연결 설정에 따른 line<br>
	 *  format 1 : 연속된 point끼리 line<br>
	 *  format 2 : 비행 측정 point(type 20)끼리 line<br>
	 * @param arrPoint
	 * @param fileName
	 * @param file_format
	 */
	public void saveToFile(Vector<measurepoint> arrPoint, String fileName, int file_format){
	
		// Each point's placemark is added before its line step runs, so point and line placemarks
		// are interleaved in vector order, and a point still appears even when its line step
		// throws.
		String data = null;
		
		// KML 파일 생성
		Document document = new Document();
		
		// format 2 에서 직전 비행 측정 point
		measurepoint prevPoint = null;
		
		// 실측 포인트 목록
		for(int index = 0; index < arrPoint.size(); index++){
			measurepoint mpPoint = arrPoint.elementAt(index);
			
			// Every line vertex in formats 0 to 2 is read from these same
			// getOriginLonO/getOriginLatO values, so the lines start and end exactly on the point
			// placemarks.
			double dPointX = mpPoint.getOriginLonO();
			double dPointY = mpPoint.getOriginLatO();
			Coordinate coordinatePoint = new Coordinate(dPointX, dPointY);
			
			// Point Geometry 생성
			Point pointGeometry = new Point(coordinatePoint);
			// 실측 Point
			document.addPlacemark(new Placemark(pointGeometry, mpPoint.getMeasurePointName()));
			// Format 0 reads getLineIndex as a small link syntax. "0" links back to an earlier
			// point, a bare number names a target point index, '|' separates several entries, and
			// ',' marks an entry whose fields name two points to join. A file_format other than 0,
			// 1 or 2 writes only the point placemarks.
			if(file_format == 0){
				// One try covers the whole format 0 step for this point. A non-numeric index or a
				// comma entry with fewer than five fields throws, prints a trace and skips only
				// this point's remaining lines.
				try{
					if(mpPoint.getLineIndex().equals("0")){
						// The first vector entry has no predecessor, so it never draws a line in
						// the "0" case, whatever its connect flags are.
						if(index != 0){
							// Without prepoint_connect equal to 1, a "0" point gets no line at
							// all. samepoint_connect then decides between the nearest same-code
							// point and the immediate predecessor.
							if(mpPoint.getPrepoint_connect() == 1){
								if(mpPoint.getSamepoint_connect() == 1){
									// 같은 code를 가진 가장 가까운 이전 point와 연결
									code prev_code = (code)mpPoint.getCode();
									// Walks backward from index - 1 to 0 and stops at the first
									// equal codeIdx, so the link goes to the nearest earlier point
									// with that code. Example: codes A, B, A at indexes 0 to 2
									// link point 2 to point 0. If no earlier point matches, no
									// line is added.
									for(int o = (index - 1); o >= 0; o--){
                                        code code_ = (code)arrPoint.elementAt(o).getCode();
										if(code_.codeIdx == prev_code.codeIdx){
                                            LinkedList<Coordinate> coordinateList = new LinkedList<>();
                                            // Both endpoints are filled into the measureline
                                            // record as strings. Only S_lon/S_lat and E_lon/E_lat
                                            // are read back below to form the two vertices; the
                                            // other fields are not read anywhere in this method.
                                            measureline lineData = new measureline();
                                            lineData.setS_point_idx(mpPoint.getPointIndex());
                                            lineData.setS_x(String.valueOf(mpPoint.getOriginX()));
                                            lineData.setS_y(String.valueOf(mpPoint.getOriginY()));
                                            lineData.setS_z(String.valueOf(mpPoint.getOriginZ()));
                                            lineData.setS_map_x(String.valueOf(mpPoint.getMpOrgLonMap()));
                                            lineData.setS_map_y(String.valueOf(mpPoint.getMpOrgLatMap()));
                                            lineData.setS_map_z(String.valueOf(mpPoint.getMpOrgHeightMap()));
                                            lineData.setS_lon(String.valueOf(mpPoint.getOriginLonO()));
                                            lineData.setS_lat(String.valueOf(mpPoint.getOriginLatO()));

                                            lineData.setE_point_idx(arrPoint.elementAt(o).getPointIndex());
                                            lineData.setE_x(String.valueOf(arrPoint.elementAt(o).getOriginX()));
                                            lineData.setE_y(String.valueOf(arrPoint.elementAt(o).getOriginY()));
                                            lineData.setE_z(String.valueOf(arrPoint.elementAt(o).getOriginZ()));
                                            lineData.setE_map_x(String.valueOf(arrPoint.elementAt(o).getMpOrgLonMap()));
                                            lineData.setE_map_y(String.valueOf(arrPoint.elementAt(o).getMpOrgLatMap()));
                                            lineData.setE_map_z(String.valueOf(arrPoint.elementAt(o).getMpOrgHeightMap()));
                                            lineData.setE_lon(String.valueOf(arrPoint.elementAt(o).getOriginLonO()));
                                            lineData.setE_lat(String.valueOf(arrPoint.elementAt(o).getOriginLatO()));

                                            // The start vertex is the current point and the end
                                            // vertex is the matched earlier point, so each segment
                                            // runs from the newer point to the older one.
                                            double dPointX2 = Util.convertStrToDouble(lineData.getS_lon());
                                            double dPointY2 = Util.convertStrToDouble(lineData.getS_lat());
                                            coordinateList.add(new Coordinate(dPointX2, dPointY2));

                                            double dPointX3 = Util.convertStrToDouble(lineData.getE_lon());
                                            double dPointY3 = Util.convertStrToDouble(lineData.getE_lat());
                                            coordinateList.add(new Coordinate(dPointX3, dPointY3));

                                            LineString lineString = new LineString(coordinateList);
                                            Placemark lineMark = new Placemark(lineString, "");
                                            document.addPlacemark(lineMark);
                                            // Stops at the first match, so each point gets at most
                                            // one same-code line.
                                            break;
                                        }
                                    }
                                }else{
                                    new MeasureLineManager();
                                    LinkedList<Coordinate> coordinateList = new LinkedList<>();

                                    measureline lineData = new measureline();
                                    lineData.setS_point_idx(mpPoint.getPointIndex());
                                    lineData.setS_x(String.valueOf(mpPoint.getOriginX()));
                                    lineData.setS_y(String.valueOf(mpPoint.getOriginY()));
                                    lineData.setS_z(String.valueOf(mpPoint.getOriginZ()));
                                    lineData.setS_map_x(String.valueOf(mpPoint.getMpOrgLonMap()));
                                    lineData.setS_map_y(String.valueOf(mpPoint.getMpOrgLatMap()));
                                    lineData.setS_map_z(String.valueOf(mpPoint.getMpOrgHeightMap()));
                                    lineData.setS_lon(String.valueOf(mpPoint.getOriginLonO()));
                                    lineData.setS_lat(String.valueOf(mpPoint.getOriginLatO()));

                                    // Falls back to the entry just before this one in the vector,
                                    // whatever its code is. index is at least 1 here, so index - 1
                                    // is always valid.
                                    lineData.setE_point_idx(arrPoint.elementAt(index - 1).getPointIndex());
                                    lineData.setE_x(String.valueOf(arrPoint.elementAt(index - 1).getOriginX()));
                                    lineData.setE_y(String.valueOf(arrPoint.elementAt(index - 1).getOriginY()));
                                    lineData.setE_z(String.valueOf(arrPoint.elementAt(index - 1).getOriginZ()));
                                    lineData.setE_map_x(String.valueOf(arrPoint.elementAt(index - 1).getMpOrgLonMap()));
                                    lineData.setE_map_y(String.valueOf(arrPoint.elementAt(index - 1).getMpOrgLatMap()));
                                    lineData.setE_map_z(String.valueOf(arrPoint.elementAt(index - 1).getMpOrgHeightMap()));
                                    lineData.setE_lon(String.valueOf(arrPoint.elementAt(index - 1).getOriginLonO()));
                                    lineData.setE_lat(String.valueOf(arrPoint.elementAt(index - 1).getOriginLatO()));

                                    double dPointX2 = Util.convertStrToDouble(lineData.getS_lon());
                                    double dPointY2 = Util.convertStrToDouble(lineData.getS_lat());
                                    coordinateList.add(new Coordinate(dPointX2, dPointY2));

                                    double dPointX3 = Util.convertStrToDouble(lineData.getE_lon());
                                    double dPointY3 = Util.convertStrToDouble(lineData.getE_lat());
                                    coordinateList.add(new Coordinate(dPointX3, dPointY3));
									LineString lineString = new LineString(coordinateList);
                                    Placemark lineMark = new Placemark(lineString, "");
                                    document.addPlacemark(lineMark);
                                }
							}
						}
					}else{
						// Any value other than "0" without a comma is treated as point indexes.
						// These are matched against getPointIndex, not against vector positions,
						// so a target may lie before or after this point, or be this point itself.
						if (!mpPoint.getLineIndex().contains(",")){
							if (!mpPoint.getLineIndex().contains("|")){
								// finPoint stays null unless a point index matches, so no line is
								// drawn when nothing matches.
								measurepoint finPoint = null;
                                // Linear scan in which the first point whose index equals the
                                // parsed number wins. parseInt runs on the first pass, so a
                                // non-numeric value throws before any match is tried.
                                for(int o = 0; o < arrPoint.size(); o++){
									measurepoint candPoint = arrPoint.elementAt(o);
											
									if(candPoint.getPointIndex() == Integer.parseInt(mpPoint.getLineIndex())){
										finPoint = candPoint;
										break;
                                    }
                                }
								if(finPoint != null){
                                    new MeasureLineManager();
                                    measureline lineData = new measureline();

									lineData.setS_point_idx(mpPoint.getPointIndex());
                                    lineData.setS_x(String.valueOf(mpPoint.getOriginX()));
                                    lineData.setS_y(String.valueOf(mpPoint.getOriginY()));
                                    lineData.setS_z(String.valueOf(mpPoint.getOriginZ()));
                                    lineData.setS_map_x(String.valueOf(mpPoint.getMpOrgLonMap()));
                                    lineData.setS_map_y(String.valueOf(mpPoint.getMpOrgLatMap()));
                                    lineData.setS_map_z(String.valueOf(mpPoint.getMpOrgHeightMap()));
									lineData.setS_lon(String.valueOf(mpPoint.getOriginLonO()));
                                    lineData.setS_lat(String.valueOf(mpPoint.getOriginLatO()));


									lineData.setE_point_idx(finPoint.getPointIndex());
                                    lineData.setE_x(String.valueOf(finPoint.getOriginX()));
                                    lineData.setE_y(String.valueOf(finPoint.getOriginY()));
                                    lineData.setE_z(String.valueOf(finPoint.getOriginZ()));
                                    lineData.setE_map_x(String.valueOf(finPoint.getMpOrgLonMap()));
                                    lineData.setE_map_y(String.valueOf(finPoint.getMpOrgLatMap()));
                                    lineData.setE_map_z(String.valueOf(finPoint.getMpOrgHeightMap()));
									lineData.setE_lon(String.valueOf(finPoint.getOriginLonO()));
                                    lineData.setE_lat(String.valueOf(finPoint.getOriginLatO()));

                                    LinkedList<Coordinate> coordinateList = new LinkedList<>();

                                    // As in the "0" case, only the lon/lat strings are parsed back
                                    // into vertices: the line starts at this point and ends at the
                                    // target.
                                    double dPointX2 = Util.convertStrToDouble(lineData.getS_lon());
                                    double dPointY2 = Util.convertStrToDouble(lineData.getS_lat());
                                    coordinateList.add(new Coordinate(dPointX2, dPointY2));

                                    double dPointX3 = Util.convertStrToDouble(lineData.getE_lon());
                                    double dPointY3 = Util.convertStrToDouble(lineData.getE_lat());
                                    coordinateList.add(new Coordinate(dPointX3, dPointY3));

                                    LineString lineString = new LineString(coordinateList);

									Placemark lineMark = new Placemark(lineString, "");
									document.addPlacemark(lineMark);
								}
							}else{
								// The -1 limit keeps trailing empty fields. For "3|" the line to
								// point 3 is added first; then parseInt on the empty entry throws
								// and ends this point's step.
								String[] pline_split = mpPoint.getLineIndex().split("\\|",-1);
																
								// Each '|' entry is looked up on its own. Example: "3|7" adds up
								// to two lines, one to point 3 and one to point 7. An entry with
								// no matching point is passed over without a line.
								for(int i = 0; i < pline_split.length; i++){
									measurepoint finPoint = null;
									for(int o = 0; o < arrPoint.size(); o++){
										measurepoint candPoint = arrPoint.elementAt(o);
										
										// finPoint is set only on a match, for each '|' entry.
										// One point can produce several lines here.
										if(candPoint.getPointIndex() == Integer.parseInt(pline_split[i])){
											finPoint = candPoint;
											break;
                                        }
                                    }
									if(finPoint != null){
										measureline lineData = new measureline();
										lineData.setS_point_idx(mpPoint.getPointIndex());
                                        lineData.setS_x(String.valueOf(mpPoint.getOriginX()));
                                        lineData.setS_y(String.valueOf(mpPoint.getOriginY()));
                                        lineData.setS_z(String.valueOf(mpPoint.getOriginZ()));
                                        lineData.setS_map_x(String.valueOf(mpPoint.getMpOrgLonMap()));
                                        lineData.setS_map_y(String.valueOf(mpPoint.getMpOrgLatMap()));
                                        lineData.setS_map_z(String.valueOf(mpPoint.getMpOrgHeightMap()));
										lineData.setS_lon(String.valueOf(mpPoint.getOriginLonO()));
                                        lineData.setS_lat(String.valueOf(mpPoint.getOriginLatO()));

										lineData.setE_point_idx(finPoint.getPointIndex());
                                        lineData.setE_x(String.valueOf(finPoint.getOriginX()));
                                        lineData.setE_y(String.valueOf(finPoint.getOriginY()));
                                        lineData.setE_z(String.valueOf(finPoint.getOriginZ()));
                                        lineData.setE_map_x(String.valueOf(finPoint.getMpOrgLonMap()));
                                        lineData.setE_map_y(String.valueOf(finPoint.getMpOrgLatMap()));
                                        lineData.setE_map_z(String.valueOf(finPoint.getMpOrgHeightMap()));
										lineData.setE_lon(String.valueOf(finPoint.getOriginLonO()));
                                        lineData.setE_lat(String.valueOf(finPoint.getOriginLatO()));

                                        LinkedList<Coordinate> coordinateList = new LinkedList<>();

                                        double dPointX2 = Util.convertStrToDouble(lineData.getS_lon());
                                        double dPointY2 = Util.convertStrToDouble(lineData.getS_lat());
                                        coordinateList.add(new Coordinate(dPointX2, dPointY2));

                                        double dPointX3 = Util.convertStrToDouble(lineData.getE_lon());
                                        double dPointY3 = Util.convertStrToDouble(lineData.getE_lat());
                                        coordinateList.add(new Coordinate(dPointX3, dPointY3));

                                        LineString lineString = new LineString(coordinateList);
										Placemark lineMark = new Placemark(lineString, "");
										document.addPlacemark(lineMark);
									}
								}
							}
						}else{
							// A comma entry describes a line between two named points, and the
							// current point is not one of its endpoints.
							if (!mpPoint.getLineIndex().contains("|")){
								// 2번째와 5번째 항목이 연결할 point index
								String[] split_index = mpPoint.getLineIndex().split("\\,",-1);
								// Example: "a,12,b,c,15" gives point_idx1 = 12 and point_idx2 =
								// 15. An entry with fewer than five fields throws
								// ArrayIndexOutOfBoundsException, which is caught below.
								int point_idx1 = Integer.parseInt(split_index[1]);
								int point_idx2 = Integer.parseInt(split_index[4]);
								
								// Both start as new measurepoint placeholders and are replaced as
								// matches are found; the line is drawn only if the match count
								// reaches 2.
								measurepoint point1 = new measurepoint();
								measurepoint point2 = new measurepoint();
								
								int pointloop_count = 0;
								
								// One point can pass both checks. When the two indexes are equal,
								// a single point counts twice and the line has zero length. The
								// scan ends as soon as the count reaches 2.
								for(int o = 0; o < arrPoint.size(); o++){
									if(arrPoint.elementAt(o).getPointIndex() == point_idx1){
										point1 = arrPoint.elementAt(o);
										pointloop_count++;
                                    }
									if(arrPoint.elementAt(o).getPointIndex() == point_idx2){
										point2 = arrPoint.elementAt(o);
										pointloop_count++;
                                    }
									if(pointloop_count >= 2){
										break;
                                    }
                                }
								// A count below 2 means at least one of the two indexes was not
								// found, so no line is added.
								if(pointloop_count >= 2){
                                    LinkedList<Coordinate> coordinateList = new LinkedList<>();

                                    // Here the vertices come straight from the getters, without
                                    // the measureline string round trip used for single-target
                                    // lines.
                                    double dPointX2 = point1.getOriginLonO();
                                    double dPointY2 = point1.getOriginLatO();
                                    coordinateList.add(new Coordinate(dPointX2, dPointY2));

                                    double dPointX3 = point2.getOriginLonO();
                                    double dPointY3 = point2.getOriginLatO();
                                    coordinateList.add(new Coordinate(dPointX3, dPointY3));

									LineString lineString = new LineString(coordinateList);
									Placemark lineMark = new Placemark(lineString, "");
									document.addPlacemark(lineMark);
								}
							}else{
								// Each '|' entry is a complete comma entry with its own second and
								// fifth fields. Example: "a,1,b,c,2|a,3,b,c,4" joins points 1 and
								// 2, then points 3 and 4. A short entry throws and stops the
								// entries after it.
								String[] pLine = mpPoint.getLineIndex().split("\\|",-1);
								for(int i = 0; i < pLine.length; i++){
									String[] split_index = pLine[i].split("\\,",-1);
									int point_idx1 = Integer.parseInt(split_index[1]);
									int point_idx2 = Integer.parseInt(split_index[4]);
									
									measurepoint point1 = new measurepoint();
									measurepoint point2 = new measurepoint();
									
									int pointloop_count = 0;
									
									for(int o = 0; o < arrPoint.size(); o++){
										if(arrPoint.elementAt(o).getPointIndex() == point_idx1){
											point1 = arrPoint.elementAt(o);
											pointloop_count++;
                                        }
										if(arrPoint.elementAt(o).getPointIndex() == point_idx2){
											point2 = arrPoint.elementAt(o);
											pointloop_count++;
                                        }
										if(pointloop_count >= 2){
											break;
                                        }
                                    }
									if(pointloop_count >= 2){

                                        LinkedList<Coordinate> coordinateList = new LinkedList<>();

                                        double dPointX2 = point1.getOriginLonO();
                                        double dPointY2 = point1.getOriginLatO();
                                        coordinateList.add(new Coordinate(dPointX2, dPointY2));

                                        double dPointX3 = point2.getOriginLonO();
                                        double dPointY3 = point2.getOriginLatO();
                                        coordinateList.add(new Coordinate(dPointX3, dPointY3));

                                        LineString lineString = new LineString(coordinateList);
										Placemark lineMark = new Placemark(lineString, "");
										document.addPlacemark(lineMark);
									}
								}
							}
						}
					}
				} catch(Exception e){
					// The error is only printed. The point placemark is already in the document,
					// and the loop continues with the next point.
					e.printStackTrace();
				}
			}else if(file_format == 1){
				try{
					// Format 1 chains neighbouring vector entries, ignoring line index and code: n
					// points give n - 1 lines, each from the previous point to this one.
					if(index != 0){
						LinkedList<Coordinate> coordinateList = new LinkedList<>();

						double dPointX3 = arrPoint.elementAt(index - 1).getOriginLonO();
						double dPointY3 = arrPoint.elementAt(index - 1).getOriginLatO();
						coordinateList.add(new Coordinate(dPointX3, dPointY3));

						double dPointX4 = mpPoint.getOriginLonO();
						double dPointY4 = mpPoint.getOriginLatO();
						coordinateList.add(new Coordinate(dPointX4, dPointY4));

						LineString lineString = new LineString(coordinateList);
						document.addPlacemark(new Placemark(lineString, ""));
					}
				}catch(Exception e){
					e.printStackTrace();
				}
			}else if(file_format == 2){
				try{
					// Points whose getMpType is not 20 are skipped entirely, so lines bridge over
					// them. Example: types 20, 5, 20 give one line from the first point to the
					// third.
					if(mpPoint.getMpType() == 20){
						// The first type 20 point only seeds prevPoint without drawing. Each later
						// one draws a line from the previous type 20 point.
						if(prevPoint == null){
							prevPoint = mpPoint;
                        }else{
                            LinkedList<Coordinate> coordinateList = new LinkedList<>();

                            double dPointX3 = prevPoint.getOriginLonO();
                            double dPointY3 = prevPoint.getOriginLatO();
                            coordinateList.add(new Coordinate(dPointX3, dPointY3));

                            double dPointX4 = mpPoint.getOriginLonO();
                            double dPointY4 = mpPoint.getOriginLatO();
                            coordinateList.add(new Coordinate(dPointX4, dPointY4));

							
							LineString lineString = new LineString(coordinateList);
							document.addPlacemark(new Placemark(lineString, ""));
							
							prevPoint = mpPoint;
                        }
                    }
                }catch(Exception e){
					e.printStackTrace();
				}
			}
		}
		
		// 파일 만들기
		data = document.build();
		
		// If the FileWriter constructor throws, writer stays null and the exception from close()
		// is absorbed by the empty catch. Failures therefore reach the caller only as printed
		// stack traces.
		FileWriter writer = null;

        try{
            // FileWriter(String) creates the file or truncates an existing one, so a previous file
            // with the same name is replaced by the new text.
            writer = new FileWriter(fileName);
            writer.write(data);
            writer.flush();
        }catch(Exception e){
            e.printStackTrace();
        }finally{
            try{
                // Closing in finally releases the file even when write or flush throws.
                writer.close();
            }catch(Exception e){
            }
        }
    }
	
	/**
	 * 각 point(위도, 경도, 높이)를 이은 3D line을 kml file로 저장
	 * @param fileName
	 * @param pnts
	 */
	public void saveToFileWithFlightRoute(String fileName, Vector<PdcPointInfo> pnts){
		// No point placemarks are written here: the whole route becomes one placemark holding a
		// single 3D LineString.
		String data = null;
		
		// KML 파일 생성
		Document document = new Document();

        LinkedList<CoordLatLon> coordinateList = new LinkedList<>();
		// Vertices keep the vector order, so the route follows pnts index by index. An empty
		// vector yields a LineString with no coordinates.
		for(int idx = 0; idx < pnts.size(); idx++) {
			PdcPointInfo pnt = pnts.get(idx);
			
			// Arguments are passed as latitude, longitude, then height. LineString3D writes them
			// back out in lon,lat,alt order.
			coordinateList.add(new CoordLatLon(pnt.getLat(), pnt.getLon(), pnt.getHeight()));
		}
		LineString3D lineString = new LineString3D(coordinateList);
		document.addPlacemark(new Placemark(lineString, ""));
		
		// 파일 만들기
		data = document.build();
		
		FileWriter writer = null;

        try{
            // As in saveToFile, an existing file is truncated and replaced by the built text.
            writer = new FileWriter(fileName);
            writer.write(data);
            writer.flush();
        }catch(Exception e){
            e.printStackTrace();
        }finally{
            try{
                writer.close();
            }catch(Exception e){
            }
        }
	}
}
