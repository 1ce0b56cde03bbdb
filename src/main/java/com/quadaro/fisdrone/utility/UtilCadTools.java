package com.quadaro.fisdrone.utility;

import android.util.Log;

import com.quadaro.magnetlib.job.measurepoint;

import java.util.Vector;

public class UtilCadTools {
	
	public static final int PICK_MOVE = 0;
	public static final int PICK_RANDOM = 1;
	public static final int PICK_DRAWING_ONE = 2;
	public static final int PICK_DRAWING_MULTI = 3;
	public static final int PICK_DRAWING_NEAR = 4;
	public static final int PICK_DRAWING_DOUBLE = 5;
	
	/**
	 * <p> 등 간격 점 구하기(라인 또는 폴리곤) - 점의 갯수에 따라서 구분 합니다<br>
	 * @param _dataArray - Vector
	 * @param _divide - 구간길이에 따른 점구하기 : 미터                  
	 * @param _isClose - 폐합 여부 : 라인 : false , 폴리곤 : true
	 * @param _isReverse - 역순 여부 : 역순  : true , 순차 : false  
	 * @return Vector
	 */
	public static Vector<measurepoint> getDividePointByMeter(Vector<measurepoint> _dataArray, double _divide, boolean _isClose, boolean _isReverse) {
		
		Vector<measurepoint> resetData = getDividePoint(_dataArray, _divide, _isReverse, _isClose , false);
		
		return resetData;
	}
	
	/**
	 * <p> 등 분할 점 구하기(라인 또는 폴리곤) - 점의 갯수에 따라서 구분 합니다<br>
	 * @param _dataArray - Vector
	 * @param _divide - 등분할 갯수                   
	 * @param _isClose - 폐합 여부 : 라인 : false , 폴리곤 : true
	 * @param _isReverse - 역순 여부 : 역순  : true , 순차 : false  
	 * @return Vector
	 */
	public static Vector<measurepoint> getDividePointByNum(Vector<measurepoint> _dataArray, int _divide, boolean _isClose, boolean _isReverse) {
		
		Vector<measurepoint> resetData = getDividePoint(_dataArray, _divide, _isReverse, _isClose, true);
		
		return resetData;
	}
	
	/**
	 * <p> 객체의 중심점 구하기(라인 또는 폴리곤)<br>
	 * @param _dataArray - Vector
	 * @param _isPolygon - 폴리곤 : 무게중심점 , 라인 : 선 길이의 중점
	 * @return measurepoint
	 */
	public static measurepoint getCenterFromObject(Vector<measurepoint> _dataArray, boolean _isPolygon) {
		
		measurepoint centerPoint;
		
		
		if( _isPolygon ) { //폴리곤
			centerPoint = getCenterFromPolygon(_dataArray);
		}
		else { //폴리선
			centerPoint = getCenterFromLine(_dataArray);
		}
		
		return centerPoint;
	}
	
	/**
	 * <p> 등 간격 점 구하기(라인 또는 폴리곤) - 점의 갯수에 따라서 구분 합니다<br>
	 * @param _dataArray - Vector
	 * @param _divide - 구간길이에 따른 점구하기 : 미터 또는  등분할 갯수                   
	 * @param _isReverse - 역순 여부 : 역순  : true , 순차 : false  
	 * @param _isClose - 폐합 여부 : 라인 : false , 폴리곤 : true
	 * @param _isNum - 미터와 등분할 갯수 구분 : 미터 : false , 등분할 갯수 : true 
	 * @return Vector
	 */
	public static Vector<measurepoint> getDividePoint(Vector<measurepoint> _dataArray, double _divide, boolean _isReverse, boolean _isClose, boolean _isNum) {
		
		// dataArray may be replaced by a reversed copy below, so the caller's Vector is never
		// reordered; without reversal the same instance is used.
		Vector<measurepoint> dataArray = _dataArray;					//원 데이터 저장
		double divideLength = _divide;									//분할 길이 : meter 또는 분할된 객체의 갯수
		
		//체크 1 - 단일 데이터 인지 체크 합니다 (점이 1개 이면 입력된 data를 그대로 return 합니다 )
		if(_dataArray == null || _dataArray.size() <= 0) {
			return null;
		} 
		else if( _dataArray.size() == 1 ) {
			return _dataArray;
		}
		
		
		//체크 2 - 역순 체크 입니다 : Reverse
		if(_isReverse) {
			dataArray = new Vector<measurepoint>();
			for(int i=_dataArray.size() - 1; i>=0; i--) {
				dataArray.add(_dataArray.elementAt(i));
			}
		}
		else
			dataArray = _dataArray; //Reverse 가 아닐 경우 원점 데이터 그대로 
		
		
		Log.i("jdoe", "#### data size = " + dataArray.size());
		
		
		//체크 3 - 연산을 위해 끝점 포함한 최대 카운트를 알아 낸다
		int vertexLastCount;  //시작 체크 - for loop count
		
		//카운트 입니다 : 폴리곤과 라인을 체크 해서 최대 카운트를 결정 합니다
		if( _isClose ) 	{			vertexLastCount = dataArray.size();  }
		else { 						vertexLastCount = dataArray.size() - 1;  }
		
		
		//체크 4 - 구간별 거리 구하기 입니다
		Vector<Double> lengthArray = new Vector<Double>();
		
		// firstLength is the total perimeter or path length, measured in 2D through
		// Util.getDistancePointToPointTM, so Z never adds to it.
		double firstLength = 0.0;
		
		//폐합
		if(_isClose) {
			
			for(int i=0; i<vertexLastCount; i++) {
				
				//마지막 점과 기준점과 연결되는 구간 - 폐합일 경우만 해당
				if( i == vertexLastCount - 1 ) {
					double length = Util.getDistancePointToPointTM( dataArray.elementAt(i).getOriginX()  ,  dataArray.elementAt(i).getOriginY()  ,
								   								   dataArray.elementAt(0).getOriginX() ,  dataArray.elementAt(0).getOriginY() );
					
					firstLength += length;
					lengthArray.add(length);
				}
				//다음 점과 연결한다
				else {
					double length = Util.getDistancePointToPointTM( dataArray.elementAt(i).getOriginX()  ,  dataArray.elementAt(i).getOriginY()  ,
															   		dataArray.elementAt(i+1).getOriginX() ,  dataArray.elementAt(i+1).getOriginY() );

					firstLength += length;
					lengthArray.add(length);
				}
			}
		}
		else {
			for(int i=0; i<dataArray.size()-1; i++) {
				
				//다음 점과 연결한다
				double length = Util.getDistancePointToPointTM( dataArray.elementAt(i).getOriginX()  ,  dataArray.elementAt(i).getOriginY()  ,
														   		dataArray.elementAt(i+1).getOriginX() ,  dataArray.elementAt(i+1).getOriginY() );

				firstLength += length;
				lengthArray.add(length);
			}
		}
		
		int divNum = 0;
		//분할된 갯수를 기준으로 처리 하는 경우 : 전체 길이를 분할 갯수로 나누어 분할 길이를 계산
		if(_isNum) {
			divNum = (int)divideLength;
			if( divNum  <= 1)
				return dataArray;
			divideLength = firstLength / divNum; //단순 분할 길이 계산
		}
		
		//분할 길이 체크 - 0 이하 이거나 전체 길이보다 크면 입력 데이터 그대로 return 처리 함
		if( divideLength <= 0 || divideLength > firstLength)
			return dataArray;
		
		//최대 예상 분할 갯수 계산 : 남은거리 처리를 위해 
		divNum = (int) Math.ceil((firstLength / divideLength));
		if( !_isClose)
			divNum += 1;		
		
		//추출 데이터 담기
		Vector<measurepoint> tempData = new Vector<measurepoint>();
		// insertLength is the distance from the current segment's start to the next point to
		// place. It carries the leftover from the previous segment, so spacing stays even across
		// vertices.
		double insertLength = 0.0;
		
		// One direction vector is reused for every segment and overwritten before each use.
		measurepoint vect = new measurepoint();		//방향 벡터 - 단위 벡터(Unit Vector)
		
		//신규 데이터 추가할때 카운트 체크용
		int insertCount= 0;
		
		//여기서 분할 간격에 따라서 node point 를 추출 합니다
		for(int i=0; i<vertexLastCount; i++) {
			
			double iLength = 0.0;
			
			measurepoint firstPoint = null;
			measurepoint endPoint = null;
			 
			//시작과 끝점을 가져 온다
			//폐합 - 마지막 구간이면서 객체가 폐합인지 체크
			if(i == vertexLastCount - 1 && _isClose) {
				iLength = lengthArray.get(i);

				firstPoint = dataArray.elementAt(i);
				endPoint = dataArray.elementAt(0);
			}
			//그 외 구간
			else {
				iLength = lengthArray.get(i);
			
				firstPoint = dataArray.elementAt(i);
				endPoint = dataArray.elementAt(i+1);
			}
			
			//구간의 길이가 0이면 잘못된 데이터이므로 의미없는 처리 이다
			if( iLength <= 0.0) 
				continue;
			
		
			//구간 내에 추가될 점의 갯수
			int xnum = (int)Math.floor( (iLength - insertLength) / divideLength ) + 1;
	
			//구간 내에 추가될 점이 없으면 남은거리를 줄인다
			if( xnum <= 0) {
				insertLength -= iLength;
				continue;
			}
			
			//위치이동 벡터 구한다 : 시작점에서 끝점까지 dX dY  - 단위 벡터
			vect.setX( (endPoint.getOriginX() - firstPoint.getOriginX()) / iLength);
			vect.setY( (endPoint.getOriginY() - firstPoint.getOriginY()) / iLength);
			vect.setZ( (endPoint.getOriginZ() - firstPoint.getOriginZ()) / iLength);
			
			//구간내에 대한 신규 포인트 생성
			for(int h=0; h<xnum; h++) { 
				
				//최대 포인트 이상의 점은 선언하지 않도록 하여 분할갯수를 조정 한다
				if( insertCount >= divNum) {
					return tempData;
				}
				
				
				//구간의 첫 점은 남은거리 위치에 추가하고 이후는 분할거리를 더한다
				if( h != 0 )
					insertLength += divideLength;
				
				measurepoint insertPoint = new measurepoint();
				// Z is interpolated along the 2D distance because the vector is divided by the
				// planar segment length.
				insertPoint.setX( vect.getOriginX() * insertLength + firstPoint.getOriginX() );
				insertPoint.setY( vect.getOriginY() * insertLength + firstPoint.getOriginY() );
				insertPoint.setZ( vect.getOriginZ() * insertLength + firstPoint.getOriginZ() );
				
				tempData.add(insertPoint);
				
				insertCount++;
			}
			
			// Carry for the next segment: spacing minus what was left after the last point.
			// Example: a 10 m segment with its last point at 8 leaves 2, so carry = 4 - 2 = 2.
			insertLength = divideLength - (iLength - insertLength);
		}

		
		//선의 경우 남은거리 처리 - 분할이므로 끝점이 중요함 - 따라서 마지막점이 포함되지 않아서 추가 처리함
		if( !_isClose && tempData.size() > 1) {
			if(	tempData.elementAt(tempData.size() - 1).getOriginX() !=  dataArray.elementAt( dataArray.size() - 1 ).getOriginX() ||
				tempData.elementAt(tempData.size() - 1).getOriginY() !=  dataArray.elementAt( dataArray.size() - 1 ).getOriginY() )
				tempData.add( dataArray.elementAt( dataArray.size() - 1 ) );
		}

		return tempData;
	}
	
	/**
	 * <p> 두점 비교 하기
	 * @param _point1 - measurepoint
	 * @param _point2 - measurepoint
	 * @return boolean
	 */
	public static boolean comparePointValue(measurepoint _point1, measurepoint _point2) {

		double tempvalue = 0.00001;
		double tempDat = _point1.getOriginY() - tempvalue;
		double tempDat1 = _point1.getOriginY() + tempvalue;
		if (!(tempDat > _point2.getOriginY()) && !(tempDat1 < _point2.getOriginY())) {
			tempDat = _point1.getOriginX() - tempvalue;
			tempDat1 = _point1.getOriginX() + tempvalue;
			if (!(tempDat > _point2.getOriginX()) && !(tempDat1 < _point2.getOriginX())) {
				return true;
			}
			else
				return false;
		}
		else
			return false;
	}


	
	/**
	 * <p> 두점 비교 하기(좌표값 비교)
	 * @param _point1 - measurepoint
	 * @param _point2 - measurepoint
	 * @return boolean
	 */
	public static boolean compareEquals(measurepoint _point1, measurepoint _point2) {
		if ((_point1.getOriginX() == _point2.getOriginX()) &&
				(_point1.getOriginY() == _point2.getOriginY()) &&
				(_point1.getOriginZ() == _point2.getOriginZ()))
				 		
			return true;

		return false;
	}
	
	/**
	 * <p> 폴리곤 중점 구하기 
	 * @param _dataArray - Vector
	 * @return measurepoint
	 * 
	 * 첫 점을 기준으로 폴리곤의 무게 중점을 구하는 함수
	 */
	public static measurepoint getCenterFromPolygon(Vector<measurepoint> _dataArray) {
		
		if(_dataArray == null || _dataArray.size() <= 0) 
			return null;
		
		if(_dataArray.size() == 1)
			return _dataArray.elementAt(0);
		
		if(_dataArray.size() == 2) {
			double x = (_dataArray.elementAt(0).getOriginX() + _dataArray.elementAt(1).getOriginX()) / 2.0;
			double y = (_dataArray.elementAt(0).getOriginY() + _dataArray.elementAt(1).getOriginY()) / 2.0;
			double z = (_dataArray.elementAt(0).getOriginZ() + _dataArray.elementAt(1).getOriginZ()) / 2.0;
			
			measurepoint centerPoint = new measurepoint();
			centerPoint.setXYZ(x, y, z);
			
			return centerPoint;
		}
		
		
		// Shoelace centroid computed relative to the first vertex, which keeps the products small
		// for large map coordinates. Example: square (0,0),(2,0),(2,2),(0,2) gives area 4 and
		// centroid (1,1).
		double ai, atmp = 0.0, xtmp = 0.0, ytmp = 0.0, ztmp = 0.0;
        double x = _dataArray.get(0).getOriginX();
        double y = _dataArray.get(0).getOriginY();
        double z = _dataArray.get(0).getOriginZ();
        
        for(int i=0;i<_dataArray.size();++i) {
        	
        	measurepoint a = _dataArray.elementAt(i);
            measurepoint b = _dataArray.elementAt((i+1) % _dataArray.size());
            ai = (a.getOriginX()-x) * (b.getOriginY()-y) - (b.getOriginX()-x)*(a.getOriginY()-y);
            atmp += ai;
            xtmp += ((a.getOriginX()-x) + (b.getOriginX()-x))*ai;
            ytmp += ((a.getOriginY()-y) + (b.getOriginY()-y))*ai;
            // Z is not area-weighted: ztmp sums offsets from the first vertex's Z and becomes
            // their plain mean below.
            ztmp += (a.getOriginZ() - z);
        }
        
        //면적
        atmp = atmp / 2.0;
        
        // A zero-area shape, e.g. collinear vertices, has no centroid and returns null. Winding
        // direction only flips the area's sign and does not affect the result.
        if(atmp == 0.0) {
        	return null;
        }
        
        atmp = 1.0 / (6.0 * atmp);
        ztmp = ztmp / _dataArray.size();
		
		measurepoint centerPoint = new measurepoint();
		centerPoint.setXYZ(xtmp * atmp + x, ytmp * atmp + y, ztmp + z);
		
		return centerPoint;
	}
	
	/**
	 * <p> 선 중점 구하기 
	 * @param _dataArray - Vector
	 * @return measurepoint
	 * 
	 * 선 길이의 절반 위치에 있는 점을 구하는 함수
	 */
	public static measurepoint getCenterFromLine(Vector<measurepoint> _dataArray) {
		
		if(_dataArray == null || _dataArray.size() <= 0) 
			return null;
		
		if(_dataArray.size() == 1)
			return _dataArray.elementAt(0);
		
		if(_dataArray.size() == 2) {
			double x = (_dataArray.elementAt(0).getOriginX() + _dataArray.elementAt(1).getOriginX()) / 2.0;
			double y = (_dataArray.elementAt(0).getOriginY() + _dataArray.elementAt(1).getOriginY()) / 2.0;
			double z = (_dataArray.elementAt(0).getOriginZ() + _dataArray.elementAt(1).getOriginZ()) / 2.0;
			
			measurepoint centerPoint = new measurepoint();
			centerPoint.setXYZ(x, y, z);
			
			return centerPoint;
		}
		
		double tmpLength = 0.0;
		double centerLength = 0.0;
		
		int nodeIndex = 0;

		Vector<Double> lengthArray = new Vector<Double>();
		
		
		for(int i=0; i<_dataArray.size()-1; i++) {
			
			if(i != _dataArray.size()-1) {
				double length = Util.getDistancePointToPointTM( _dataArray.elementAt(i).getOriginX()  ,  _dataArray.elementAt(i).getOriginY()  ,
						   		   									_dataArray.elementAt(i+1).getOriginX() ,  _dataArray.elementAt(i+1).getOriginY() );
				
				tmpLength += length;
				
				lengthArray.add(length);
			}
		}
		// Target is half the 2D path length. Example: segments 3 and 5 give a total of 8, so the
		// target is 4.
		centerLength = tmpLength / 2.0;
		
		tmpLength = 0.0;
		
		// Finds the first segment where the running sum reaches the target. In the example, the
		// sum reaches 8 at segment 1, so nodeIndex = 1.
		for(int i=0; i<lengthArray.size(); i++) {

			if(tmpLength >= centerLength)
				break;
			else {
				tmpLength += lengthArray.get(i);

				if(tmpLength >= centerLength) {
					nodeIndex = i;
					break;
				}
			}
		}
		
		// Distance into the chosen segment: the target minus the length before that segment. In
		// the example, 4 - (8 - 5) = 1.
		double leaveLength = centerLength - (tmpLength - lengthArray.get(nodeIndex));
		
		measurepoint centerPoint = getPointOnLine( _dataArray.elementAt(nodeIndex) ,  _dataArray.elementAt(nodeIndex + 1) ,  leaveLength);
		
		return centerPoint;
	}
	
	/**
	 * <p> 두점 사이 임의의 거리의 점 구하기 
	 * @param _start - measurepoint 시작점
	 * @param _end - measurepoint 끝점
	 * @param _length - double 거리
	 * @return meaurepoint
	 */
	public static measurepoint getPointOnLine( measurepoint _start ,  measurepoint _end ,  double _length ) {
		
		if(_start == null || _end == null)
			return null;
		
		double lineLength =  Util.getDistancePointToPointTM( _start.getOriginX(), _start.getOriginY(), _end.getOriginX(), _end.getOriginY() );
		
		if(lineLength <= 0.0)
			return _start;
		
		measurepoint vect = new measurepoint();		//방향 벡터 - 단위 벡터(Unit Vector)
		vect.setX( (_end.getOriginX() - _start.getOriginX()) / lineLength );
		vect.setY( (_end.getOriginY() - _start.getOriginY()) / lineLength );
		// Z is scaled by the 2D length, so the result follows the slope between the two points.
		vect.setZ( (_end.getOriginZ() - _start.getOriginZ()) / lineLength );
		
		measurepoint resultPoint = new measurepoint();
		resultPoint.setX(vect.getOriginX() * _length + _start.getOriginX());
		resultPoint.setY(vect.getOriginY() * _length + _start.getOriginY());
		resultPoint.setZ(vect.getOriginZ() * _length + _start.getOriginZ());
		
		return resultPoint;
	}
	
	
	
	/**
	 * <p> 두 선분의 교차점을 구한다 
	 * @param _s1 - measurepoint
	 * @param _p1 - measurepoint
	 * @param _s2 - measurepoint
	 * @param _p2 - measurepoint
	 * @return measurepoint
	 */
	public static measurepoint calcSelectObjAdd(measurepoint _s1, measurepoint _p1, measurepoint _s2, measurepoint _p2) {
		
		measurepoint objectAreaData = null;
		
		objectAreaData = getIntersectPoint2D(_s1, _p1, _s2, _p2);

		return objectAreaData;
	}	
	
	
	
	/*========================================= 공통으로 사용할 함수 라인과 폴리곤 구분 하지 않으며 모든 계산 처리 하는 과정에서 함께 사용되는 함수 ====================================================*/
	
	public static measurepoint getIntersectPoint2D(measurepoint _a1 , measurepoint _a2 ,  measurepoint _b1 ,  measurepoint _b2 ) {
		return getIntersectPoint2D(_a1, _a2, _b1, _b2, false, true);
	}
	
	/**
	 * <p> 2D 좌표에서 두 직선사이 교점을 구한다
	 * @param _a1 - measurepoint
	 * @param _a2 - measurepoint
	 * @param _b1 - measurepoint
	 * @param _b2 - measurepoint
	 * @param _isExtention - boolean
	 * @param _isZAvgCal - boolean
	 * @return measurepoint
	 * 
	 *  본 함수는 2D평면의 선분에서 교차점을 구하는 함수이다<br>
	 *  _a1, _a2 와 _b1, _b2 는 각각의 선좌표를 표현하는 점이고 X,Y,Z 좌표이다<br>
	 *  _isExtention 시 true - 연장선에서 교차점을 구하는 경우  실제 교차점이 없어도 연장선에서 존재하면 교차점이 될수 있으므로 처리<br>
	 *               		false - 연장선의 경우 교차점을 구하지 않는다<br>
	 *               	평행선 또는 같은 선의 겹치는 선분이 생기는 경우 null 로 처리하여 해당 점에 대해서 계산을 하지 않도록 처리<br>
	 */
	public static measurepoint getIntersectPoint2D(measurepoint _a1 , measurepoint _a2 ,  measurepoint _b1 ,  measurepoint _b2, boolean _isExtention , boolean _isZAvgCal ) {
		
		if(_a1 == null || _a2 == null || _b1 == null || _b2 == null)
			return null;
		
		//선의 길이를 구해서 0인 경우를 구분 한다
		double aLength = Math.sqrt( Math.pow(_a2.getOriginX() - _a1.getOriginX(), 2.0) + Math.pow(_a2.getOriginY() - _a1.getOriginY(), 2.0) );
		double bLength = Math.sqrt( Math.pow(_b2.getOriginX() - _b1.getOriginX(), 2.0) + Math.pow(_b2.getOriginY() - _b1.getOriginY(), 2.0) );
		
		// Both inputs are points: they intersect only when they coincide within 1e-5 in X and Y.
		if( aLength <= 0.0 &&  bLength <= 0.0) {			
			//_a1, _b1 : 두 선의 시작점이 같은 경우 시작점이 교차 하는 포인트로 계산 됨
			
			measurepoint crossPoint = null;
			
			if( Math.abs(_b1.getOriginX() - _a1.getOriginX()) < 1e-5&& Math.abs(_b1.getOriginY() - _a1.getOriginY()) < 1e-5 ) {
				
				double z;
				
				if(_isZAvgCal)
					z = (_a1.getOriginZ() + _b1.getOriginZ()) / 2.0;
				else
					z = _a1.getOriginZ();
				
				crossPoint = new measurepoint();
				crossPoint.setXYZ(_a1.getOriginX(), _a1.getOriginY(), z);
			}
					
			return crossPoint;
		}else if( aLength <= 0.0 ||  bLength <= 0.0) {	
			//두 객체 중 하나의 길이가 0인 경우 : 길이가 0인 점이 다른 선분의 시작과 끝 사이에 있는지 체크 한다
			
			//길이가 0인 객체의 데이터 추출
			measurepoint p = new measurepoint();
			
			measurepoint lp = null;		//라인객체의 라인 벡터
			measurepoint line1 = null;	//라인객체의 점
			measurepoint line2 = null;	//라인객체의 점
			
			//_a객체의 길이가 0인 객체 그외에는 _b
			if(aLength <= 0.0){
				p.setX(_a1.getOriginX());
				p.setY(_a1.getOriginY());
				p.setZ(_a1.getOriginZ());
				
				line1 = _b1;
				line2 = _b2;
			}
			else {
				p.setX(_b1.getOriginX());
				p.setY(_b1.getOriginY());
				p.setZ(_b1.getOriginZ());
				
				line1 = _a1;
				line2 = _a2;
				
				// From here bLength holds the length of whichever input is the real line; the Z
				// interpolation below divides by it.
				bLength = aLength;	//라인객체의 길이
			}
			
			lp = new measurepoint();
			
			// 선의 벡터 값을 구한다
			lp.setX((line2.getOriginX() - line1.getOriginX()));
			lp.setY((line2.getOriginY() - line1.getOriginY()));
			
			// 선의 시작점을 기준으로 점과의 관계 위치 추출 - 벡터사용
			double u = ((p.getOriginX() - line1.getOriginX()) * lp.getOriginX() + (p.getOriginY() - line1.getOriginY()) * lp.getOriginY()) / (lp.getOriginX() * lp.getOriginX() + lp.getOriginY() * lp.getOriginY());
			
			//선의 길이를 1이라고 가정하고 0은 시작점 1은 끝점 즉 u < 0이면 이미 점이 선의 시작전인경우 u > 1 이면 이미 끝점을 넘음
			if(u < 0 || u > 1) {
				return null;					//이외 구간이면 의미 없는 상태
			}
			
				
			//선 위의 투영점 계산 - 시작점 기준 거리에 대한 포인트
			double insX = line1.getOriginX() + lp.getOriginX() * u;
			double insY = line1.getOriginY() + lp.getOriginY() * u;
			
			//투영점이 입력 점과 같지 않으면 교차점이 아니다
			if( !(Math.abs(insX - p.getOriginX()) < 1e-5 && Math.abs(insY - p.getOriginY()) < 1e-5) )
				return null;
			
			//거리비율대로 라인객체의 Z 값을 구한다
			double subGeometryLength = Math.sqrt( Math.pow(insX - line1.getOriginX(), 2.0) + Math.pow(insY - line1.getOriginY(), 2.0) );
			double lineZ  = (((line2.getOriginZ() - line1.getOriginZ()) / bLength) * subGeometryLength) + line1.getOriginZ();
			
			double resultZ = 0;
			if(_isZAvgCal)
				resultZ = (lineZ + p.getOriginZ()) / 2.0;
			else
				resultZ = lineZ;
			
			measurepoint crossPoint = new measurepoint();
			crossPoint.setXYZ(insX, insY, resultZ);
			
			return crossPoint;
			
		}else {
			
			// temp is the 2D cross product of the two directions; near zero means parallel or
			// collinear, which returns null.
			double temp = (_b2.getOriginY() - _b1.getOriginY()) * (_a2.getOriginX() - _a1.getOriginX()) - (_b2.getOriginX() - _b1.getOriginX()) * (_a2.getOriginY() - _a1.getOriginY());
			if (Math.abs(temp) <= 1.0E-5) {//두 개의 선분이 평행일때
				return null;				//교차하는 부분이 존재하지 않는다
			}
			
			double t1 = (_b2.getOriginX() - _b1.getOriginX())* (_a1.getOriginY() - _b1.getOriginY()) - (_b2.getOriginY() - _b1.getOriginY())* (_a1.getOriginX() - _b1.getOriginX());
			double t2 = (_a2.getOriginX() - _a1.getOriginX())* (_a1.getOriginY() - _b1.getOriginY()) - (_a2.getOriginY() - _a1.getOriginY())* (_a1.getOriginX() - _b1.getOriginX());
			
			//각 선분에서의 교차점의 위치 비율
			double distX = t1 / temp;
			double distY = t2 / temp;
			
			//라인의 연장을 허용하지 않는 경우에는 교차점이 각각의 객체의 길이범위에 있는지 체크 해야 한다
			if( !_isExtention) { 
				// Without extension, both parameters must fall within 0..1, with a 1e-5 margin so
				// that touching endpoints still count.
				if(distX < -1.0E-5 || distX > 1.00001 || distY < -1.0E-5 || distY > 1.00001) {
					return null;			//이외 구간이면 의미 없는 상태
				}
			}
			
			if (temp == 0.0 && t1 == 0.0 && t2 == 0.0) {
				return null;				  //같은 선의 경우 : null 처리
			}
			else {
				
				//실제 두 선의 교차점
				double insX = _a1.getOriginX() + (_a2.getOriginX() - _a1.getOriginX()) * distX;
				double insY = _a1.getOriginY() + (_a2.getOriginY() - _a1.getOriginY()) * distX;
				double insZ = 0;
				
				
				/*
				 * 시작점기준 거리를 기반하여 각각의 객체의 Z값을 구하고
				 * 평균 처리 시 두개의 객체의 Z값에 대한 중간값으로 처리 한다
				 */
				//a 객체의 좌표에서의 거리 base
				double LengthA_insertPoint = Math.sqrt( Math.pow(insX - _a1.getOriginX(), 2.0) + Math.pow(insY - _a1.getOriginY(), 2.0) );
				double aZ = (((_a2.getOriginZ() - _a1.getOriginZ()) / aLength) * LengthA_insertPoint) + _a1.getOriginZ();
						
				//b 객체의 좌표에서의 거리 base
				double LengthB_insertPoint = Math.sqrt( Math.pow(insX - _b1.getOriginX(), 2.0) + Math.pow(insY - _b1.getOriginY(), 2.0) );
				double bZ = (((_b2.getOriginZ() - _b1.getOriginZ()) / bLength) * LengthB_insertPoint) + _b1.getOriginZ();
				
				if( _isZAvgCal ) {
					insZ = (aZ + bZ) / 2.0;
				}
				
				else 
					// 2D only 처리 : a객체의 Z로 처리
					insZ = aZ;
				
				measurepoint crossPoint = new measurepoint();
				crossPoint.setXYZ(insX, insY, insZ);
				
				return crossPoint;
				 
			}
			
		}

	}
	
	/**
	 * <p> 2D 좌표 상 단순 오프셋 객체 만들기 <br>
	 * @param _dataArray - Vector
	 * @param _distance - 오프셋 거리                   
	 * @param _isRight - 오프셋 방향 : 진행방향 왼쪽 true, 오른쪽 false   
	 * @param _isClose 대상객체의 폐합 여부 
	 * @return Vector
	 */
	public static Vector<measurepoint> getOffsetObject(Vector<measurepoint> _dataArray, double _distance, boolean _isRight, boolean _isClose) {
		
		if( _dataArray == null || _dataArray.size() == 1)
			return null;
		
		int vertexLastCount;  
		
		if(_dataArray.size() == 2)
			_isClose = false;

		//카운트 입니다 : 폴리곤과 라인을 체크 해서 최대 카운트를 결정 합니다
		if( _isClose )  		
			vertexLastCount = _dataArray.size();  
		else 						
			vertexLastCount = _dataArray.size() - 1;  
		
		
		Vector<Vector<measurepoint>> OffsetLine = new Vector<Vector<measurepoint>>();
		
		//구간별 오프셋 선을 만든다
		for(int i=0; i<vertexLastCount; i++) {
			
			measurepoint startPoint = null;
			measurepoint endPoint = null;
			
			//폐합 : 마지막 구간은 첫 기준점과 연결 된다
			if( i == vertexLastCount - 1 && _isClose ) {
				startPoint = _dataArray.elementAt(i);
				endPoint = _dataArray.elementAt(0);
				
				//offset line
				Vector<measurepoint> offsetLine = getOffsetLine( startPoint ,  endPoint ,  _distance,  _isRight );
				
				if(offsetLine != null)
					OffsetLine.add(offsetLine);
			}
			else {
				startPoint = _dataArray.elementAt(i);
				endPoint = _dataArray.elementAt(i+1);
				
				//offset line
				Vector<measurepoint> offsetLine = getOffsetLine( startPoint ,  endPoint ,  _distance,  _isRight );
				
				if(offsetLine != null)
					OffsetLine.add(offsetLine);
				
			}
		}
		
		
		
		if(OffsetLine.size() <= 0)
			return null;
		
		//새로운 객체를 구성하기 위한 컬렉션
		Vector<measurepoint> newDataArray = new Vector<measurepoint>();
		
		//선의 경우 첫번째 아이템은 첫번째 offset Line의 시작점을 갖는다
		if(!_isClose) {
			Vector<measurepoint> firstLine = OffsetLine.elementAt(0);
			
			measurepoint firstOffPoint = firstLine.elementAt(0);
			
			if(firstOffPoint != null)
				newDataArray.add(firstOffPoint);
		}
		
		
		
		int pairCount = OffsetLine.size(); // 구간의 쌍의 갯수 : _isClose에 따라서 카운트가 변경됨 
		if(!_isClose)
			pairCount--;

		//이웃한 offset line 의 연장선 교차점을 구한다
		for(int i=0; i<pairCount; i++) {
			
			measurepoint insertPoint = null;
			
			//폐합 : 마지막 offset line 은 첫 offset line 과 교차 한다
			if( i == pairCount - 1 && _isClose ) {
					
				//객체
				Vector<measurepoint> s1 = OffsetLine.get(i);
				Vector<measurepoint> s2 = OffsetLine.get(0);
				
				insertPoint = UtilCadTools.getIntersectPoint2D( s1.elementAt(0) , s1.elementAt(1) ,  s2.elementAt(0) ,  s2.elementAt(1) ,  true , false);
				
				if(insertPoint != null)
					newDataArray.add(insertPoint);
			}
			else {
				//객체
				Vector<measurepoint> s1 = OffsetLine.get(i);
				Vector<measurepoint> s2 = OffsetLine.get(i + 1);
				
				insertPoint = UtilCadTools.getIntersectPoint2D( s1.elementAt(0) , s1.elementAt(1) ,  s2.elementAt(0) ,  s2.elementAt(1) ,  true , false);
				
				if(insertPoint != null)
					newDataArray.add(insertPoint);
				
			}
		}
		
		//선의 경우 마지막 아이템은 마지막 offset Line의 끝점을 갖는다
		if(!_isClose) {
			Vector<measurepoint> end = OffsetLine.elementAt( OffsetLine.size() - 1);
			
			measurepoint firstOffPoint =  end.elementAt(1);
			
			if(firstOffPoint != null)
				newDataArray.add(firstOffPoint);
		}
		
		if( newDataArray.size() <= 0)
			return null;
		
		//결과물에 넣어서 return
		Vector<measurepoint> result = new Vector<measurepoint>();
		
		// Corner i belongs to vertex i+1, so the last corner, between the last and first lines,
		// belongs to vertex 0. It is moved to the front so that output index matches input index.
		if(_isClose) {
			result.add( newDataArray.get(newDataArray.size() - 1) );
			
			for(int i=1; i<newDataArray.size(); i++) {
				result.add( newDataArray.get(i-1) );
			}
		}
		else {
			
			for(int i=0; i<newDataArray.size(); i++) {
				result.add( newDataArray.get(i) );
			}
			
		}
		
		return result;
	}
	
	/**
	 * The perpendicular (-dy, dx)/length points to the left of travel, so _isRight = true offsets
	 * to the left and false to the right. The second point is the first plus the full segment
	 * vector, so Z keeps its slope.
	 */
	public static Vector<measurepoint> getOffsetLine(measurepoint _startPoint , measurepoint _endPoint, double _distance, boolean _isRight) {
		
		double lineLength = Math.sqrt( Math.pow(_endPoint.getOriginX() - _startPoint.getOriginX(), 2.0) + Math.pow(_endPoint.getOriginY() - _startPoint.getOriginY(), 2.0) );
		
		if(lineLength <= 0.0)
			return null;
		
		//오브젝트별 offset 선의 방향 벡터
		measurepoint ObjectVect = new measurepoint();
		
		ObjectVect.setX( (_endPoint.getOriginX() - _startPoint.getOriginX()) );
		ObjectVect.setY( (_endPoint.getOriginY() - _startPoint.getOriginY()) );
		ObjectVect.setZ( (_endPoint.getOriginZ() - _startPoint.getOriginZ()) );
		
		//선의 수직 단위 벡터
		measurepoint VerticalUnit_A = new measurepoint();
		VerticalUnit_A.setX( (ObjectVect.getOriginY() / lineLength) * -1.0);
		VerticalUnit_A.setY( (ObjectVect.getOriginX() / lineLength));
		VerticalUnit_A.setZ( 0);
		
		//시작과 끝의 두점에서의 오프셋 선의 위치를 추출 한다 : 수직벡터 * (방향에 따라서 부호 결정) * 거리 + 시작 또는 끝의 점
		int offsetDirection = 1;
		
		if(_isRight)
			offsetDirection = 1;
		else
			offsetDirection = -1;
		
		measurepoint tempPoint_A = new measurepoint();
		tempPoint_A.setX( (VerticalUnit_A.getOriginX() * offsetDirection * _distance) + _startPoint.getOriginX());
		tempPoint_A.setY( (VerticalUnit_A.getOriginY() * offsetDirection * _distance) + _startPoint.getOriginY());
		tempPoint_A.setZ( (VerticalUnit_A.getOriginZ() * offsetDirection * _distance) + _startPoint.getOriginZ());
		

		measurepoint tempPoint_B = new measurepoint();
		tempPoint_B.setX( ObjectVect.getOriginX() + tempPoint_A.getOriginX() );
		tempPoint_B.setY( ObjectVect.getOriginY() + tempPoint_A.getOriginY() );
		tempPoint_B.setZ( ObjectVect.getOriginZ() + tempPoint_A.getOriginZ() );
		
		
		Vector<measurepoint> result = new Vector<measurepoint>();
		result.add( tempPoint_A );
		result.add( tempPoint_B );
		
		return result;
	}
	
	//교차선 만들기 : 첫점과 끝점을 잇는 방향에 수직인 선을 각 점에 만든다
	public static Vector<Vector<measurepoint>> getCrossLine(Vector<measurepoint> _centerLine , double _size){

		if(_centerLine == null || _centerLine.size() <= 1)
			return null;
		
		// A size of 0 returns each point as a one-element list, not a three-point line.
		if( _size == 0.0) {
			Vector<Vector<measurepoint>> resultArray = new Vector<Vector<measurepoint>>();
			
			for(int i=0; i<_centerLine.size(); i++) {
				Vector<measurepoint> dataArray = new Vector<measurepoint>();
				dataArray.add( _centerLine.elementAt(i) );
				
				resultArray.add(dataArray);
			}
			
			return resultArray;
		}
	
		double CrossSize = Math.abs(_size);
		
		measurepoint cRosslineFisrt = _centerLine.elementAt(0);
		measurepoint crossLineLast = _centerLine.elementAt( _centerLine.size() - 1 );
		
		
		measurepoint centerLineVect = getUnitVector2D(cRosslineFisrt, crossLineLast);
		// Null when the first and last points coincide in 2D, because then there is no direction
		// to be perpendicular to.
		if(centerLineVect == null)
			return null;
		
		measurepoint centerLineVertiVect = new measurepoint();
		
		//2D 평면상에서 직각 방향 : Z 축 기준 90도 회전
		centerLineVertiVect.setX( centerLineVect.getOriginY() * -1.0);
		centerLineVertiVect.setY( centerLineVect.getOriginX() );
		centerLineVertiVect.setZ( 0.0 );    //2D = z 값은 항상 0
		
		//왼쪽 교차선 위치 벡터 : 수직 단위 벡터 * 교차선 길이
		measurepoint leftCrossBasePoint = new measurepoint();
		
		leftCrossBasePoint.setX( centerLineVertiVect.getOriginX() * CrossSize);
		leftCrossBasePoint.setY( centerLineVertiVect.getOriginY() * CrossSize);
		leftCrossBasePoint.setZ( centerLineVertiVect.getOriginZ() * CrossSize);
		
		//오른쪽 교차선 위치 벡터 : 왼쪽의 반대방향
		measurepoint rightCrossBasePoint = new measurepoint();
		rightCrossBasePoint.setX( centerLineVertiVect.getOriginX() * -1.0 * CrossSize);
		rightCrossBasePoint.setY( centerLineVertiVect.getOriginY() * -1.0 * CrossSize);
		rightCrossBasePoint.setZ( centerLineVertiVect.getOriginZ() * -1.0 * CrossSize);
		
		//객체별 CrossLine 전체
		Vector<Vector<measurepoint>> resultArray = new Vector<Vector<measurepoint>>();
		
		for(int i=0; i<_centerLine.size(); i++) {
			
			Vector<measurepoint> Cross_a = new Vector<measurepoint>();   //1개의 점당 교차 라인 설정
			
			//왼쪽 교차선 의 위치 벡터값의 점
			measurepoint crossPoint_first = new measurepoint();
			crossPoint_first.setXYZ( leftCrossBasePoint.getOriginX() + _centerLine.elementAt(i).getOriginX(),
									 leftCrossBasePoint.getOriginY() + _centerLine.elementAt(i).getOriginY(),
									 leftCrossBasePoint.getOriginZ() + _centerLine.elementAt(i).getOriginZ() );
			
			measurepoint centerPoint = new measurepoint();
			centerPoint.setXYZ( _centerLine.elementAt(i).getOriginX(),
								_centerLine.elementAt(i).getOriginY(),
								_centerLine.elementAt(i).getOriginZ() );
			
			//오른쪽 교차선 의 위치 벡터값의 점
			measurepoint crossPoint_second = new measurepoint();
			crossPoint_second.setXYZ( rightCrossBasePoint.getOriginX() + _centerLine.elementAt(i).getOriginX(),
									  rightCrossBasePoint.getOriginY() + _centerLine.elementAt(i).getOriginY(),
									  rightCrossBasePoint.getOriginZ() + _centerLine.elementAt(i).getOriginZ() );
			
			// 교차선 데이터 저장
			Cross_a.add(crossPoint_second);
			Cross_a.add(centerPoint);
			Cross_a.add(crossPoint_first);
			
			//전체 교차선 
			resultArray.add(Cross_a);
		}

		return resultArray;
	}
	
	
	/**
	 * <p> 2D 좌표 상 기준 객체의 구간 방향에 수직인 교차선 만들기 <br>
	 * @param _dataArray1 - 기준 객체
	 * @param _dataArray2 - 교차선을 만들 점 객체                   
	 * @param _crossSizeLeft - 교차선 왼쪽 길이   
	 * @param _crossSizeRight - 교차선 오른쪽 길이 
	 * @param _isClose - 두 객체의 폐합 여부           
	 * @param _isVertexCross - true : 기준 객체의 Node 에 교차선을 만든다 , false : 두번째 객체의 점에 교차선을 만든다           
	 * @param _isSegmentDir - true : 구간 방향에 수직인 교차선 , false : 구간 사이 Node 는 이웃 구간 방향의 합에 수직인 교차선
	 * @param _isReverse - 기준 객체 역순 처리    
	 * @return Vector 교차선 목록
	 */
	public static Vector<Vector<measurepoint>> getCrossPolyLine2(Vector<measurepoint> _dataArray1, Vector<measurepoint> _dataArray2 ,
																 double _crossSizeLeft, double _crossSizeRight , 
													 			 boolean _isClose, boolean _isVertexCross , boolean _isSegmentDir , boolean _isReverse){
		
		if(_dataArray1 == null || _dataArray1.size() <= 1)
			return null;
		
		if(_dataArray2 == null || _dataArray2.size() <= 0)
			return null;
		
		Vector<measurepoint> orgArray1 = _dataArray1; 
		Vector<measurepoint> objectCoord2 = _dataArray2;  
		
		try {
			//기준 객체 역순
			if( _isReverse) {
				orgArray1 =  new Vector<measurepoint>();
				
				for(int i=_dataArray1.size() - 1; i>=0; i--) {
					orgArray1.add( _dataArray1.elementAt(i) );
				}
			}
			
			Vector<measurepoint> objectCoord1 = null;
			
			//폐합일 경우 : 시작지점의 기준점을 끝에 붙여서 객체의 모양을 선으로 만든다
			if( _isClose) {
				objectCoord1 = new Vector<measurepoint>();
				
				for(int i=0; i<orgArray1.size() + 1; i++) {
					objectCoord1.add( orgArray1.elementAt( i % orgArray1.size() ) );
				}
				
				objectCoord2 = new Vector<measurepoint>();
				
				for(int i=0; i<_dataArray2.size() + 1; i++) {
					objectCoord2.add( _dataArray2.elementAt( i % _dataArray2.size() ) );
				}
			}
			else
				objectCoord1 = orgArray1;  
		
			int size1 = objectCoord1.size();
			int size2 = objectCoord2.size();
			
			int lastIndex1 = objectCoord1.size() - 1;
			
			double crossSizeLeft = Math.abs(_crossSizeLeft);
			double crossSizeRight = Math.abs(_crossSizeRight);
			
			Vector<Vector<measurepoint>> crossLines = new Vector<Vector<measurepoint>>();
			
			//두번째 객체에서 검사를 시작할 위치
			int nodeIndex2 = 0;
			
			for(int i=0; i<size1 - 1; i++) {
				
				int next = i + 1;
				
				measurepoint segmentDir = getUnitVector2D( objectCoord1.elementAt(i), objectCoord1.elementAt(next) );
				if(segmentDir == null)
					continue;
				
				//구간 시작 Node 교차선 종류 : 0 - 없음, 1 - 구간 방향, 2 - 이전 구간과의 합 방향
				int startType;
				if(i == 0) {
					if(_isClose && _isVertexCross && !_isSegmentDir)
						startType = 2;
					else if(!_isVertexCross)
						startType = 0;
					else
						startType = 1;
				}
				else if(!_isVertexCross || !_isSegmentDir)
					startType = 0;
				else
					startType = 1;
				
				if(startType == 1) {
					Vector<measurepoint> crossLine = getCrossLine( objectCoord1.elementAt(i), segmentDir, crossSizeLeft, crossSizeRight );
					if(crossLine != null)
						crossLines.add(crossLine);
				}
				else if(startType == 2) {
					int prevIndex = i - 1;
					if(prevIndex < 0)
						prevIndex = lastIndex1 - 1;
					
					measurepoint prevDir = getUnitVector2D( objectCoord1.elementAt(prevIndex), objectCoord1.elementAt(i) );
					if(prevDir != null) {
						measurepoint sumDir = addUnitVect(prevDir, segmentDir);
						Vector<measurepoint> crossLine = getCrossLine( objectCoord1.elementAt(i), sumDir, crossSizeLeft, crossSizeRight );
						if(crossLine != null)
							crossLines.add(crossLine);
					}
				}
				
				//구간 위에 있는 두번째 객체의 점들에 대한 교차선
				int resumeIndex = nodeIndex2;
				for(; nodeIndex2 < size2; nodeIndex2++) {
					
					measurepoint checkPoint = objectCoord2.elementAt(nodeIndex2);
					
					// checkSameCoord also compares Z within 1e-7, so a point with the same X and Y
					// but a different height is not taken as the node.
					if( checkSameCoord( objectCoord1.elementAt(i), checkPoint ) ) {
						//구간 시작 Node 와 같은 점
						int crossType;
						if(i == 0) {
							if(_isClose && !_isVertexCross && !_isSegmentDir)
								crossType = 2;
							else if(_isVertexCross)
								crossType = 0;
							else
								crossType = 1;
						}
						else if(_isVertexCross || !_isSegmentDir)
							crossType = 0;
						else
							crossType = 1;
						
						if(crossType == 1) {
							Vector<measurepoint> crossLine = getCrossLine( checkPoint, segmentDir, crossSizeLeft, crossSizeRight );
							if(crossLine != null)
								crossLines.add(crossLine);
						}
						else if(crossType == 2) {
							int prevIndex = i - 1;
							if(prevIndex < 0)
								prevIndex = lastIndex1 - 1;
							
							measurepoint prevDir = getUnitVector2D( objectCoord1.elementAt(prevIndex), objectCoord1.elementAt(i) );
							if(prevDir != null) {
								measurepoint sumDir = addUnitVect(prevDir, segmentDir);
								Vector<measurepoint> crossLine = getCrossLine( checkPoint, sumDir, crossSizeLeft, crossSizeRight );
								if(crossLine != null)
									crossLines.add(crossLine);
							}
						}
					}
					else if( checkSameCoord( objectCoord1.elementAt(next), checkPoint ) ) {
						//구간 끝 Node 와 같은 점
						int crossType;
						boolean isAdvance;	//다음 구간의 검사 시작 위치를 이 점 뒤로 옮길지 여부
						if(next == lastIndex1) {
							if(!_isVertexCross && (!_isClose || _isSegmentDir))
								crossType = 1;
							else
								crossType = 0;
							isAdvance = true;
						}
						else if(!_isVertexCross) {
							if(_isSegmentDir) {
								crossType = 1;
								// With segment direction and no vertex lines, scanning for the
								// next segment resumes at this point, because resumeIndex is not
								// advanced; the next segment then handles it as its start node.
								isAdvance = false;
							}
							else {
								crossType = 2;
								isAdvance = true;
							}
						}
						else {
							crossType = 0;
							isAdvance = true;
						}
						
						//다음 구간과 방향이 같으면 교차선을 중복해서 만들지 않는다
						if(_isSegmentDir && crossType == 1) {
							int nextIndex = next + 1;
							if(nextIndex > lastIndex1)
								nextIndex = 1;
							
							measurepoint nextDir = getUnitVector2D( objectCoord1.elementAt(next), objectCoord1.elementAt(nextIndex) );
							if(nextDir != null && checkSameDir2D(segmentDir, nextDir))
								crossType = 0;
						}
						
						if(crossType == 1) {
							Vector<measurepoint> crossLine = getCrossLine( checkPoint, segmentDir, crossSizeLeft, crossSizeRight );
							if(crossLine != null)
								crossLines.add(crossLine);
						}
						else if(crossType == 2) {
							int nextIndex = next + 1;
							if(nextIndex > lastIndex1)
								nextIndex = 1;
							
							measurepoint nextDir = getUnitVector2D( objectCoord1.elementAt(next), objectCoord1.elementAt(nextIndex) );
							if(nextDir != null) {
								measurepoint sumDir = addUnitVect(segmentDir, nextDir);
								Vector<measurepoint> crossLine = getCrossLine( checkPoint, sumDir, crossSizeLeft, crossSizeRight );
								if(crossLine != null)
									crossLines.add(crossLine);
							}
						}
						
						// continue skips the resumeIndex update, which keeps the point for the
						// next segment.
						if(!isAdvance)
							continue;
					}
					else {
						//구간 위에 없는 점을 만나면 다음 구간으로 넘어 간다
						if( !checkPointOnLine2D( objectCoord1.elementAt(i), objectCoord1.elementAt(next), checkPoint ) )
							break;
						
						Vector<measurepoint> crossLine = getCrossLine( checkPoint, segmentDir, crossSizeLeft, crossSizeRight );
						if(crossLine != null)
							crossLines.add(crossLine);
					}
					
					resumeIndex = nodeIndex2 + 1;
				}
				
				//구간 끝 Node 교차선 종류 : 0 - 없음, 1 - 구간 방향, 2 - 다음 구간과의 합 방향
				int endType;
				if(next == lastIndex1) {
					// At the last node of a closed shape with vertex lines and sum direction,
					// nothing is drawn, because the start node of segment 0 already covered it.
					// Without vertex lines the end node draws nothing.
					if(_isClose && _isVertexCross && !_isSegmentDir || !_isVertexCross)
						endType = 0;
					else
						endType = 1;
				}
				else if(!_isVertexCross)
					endType = 0;
				else if(!_isSegmentDir)
					endType = 2;
				else
					endType = 1;
				
				//다음 구간과 방향이 같으면 교차선을 중복해서 만들지 않는다
				if(_isSegmentDir && endType == 1) {
					int nextIndex = next + 1;
					if(nextIndex > lastIndex1)
						nextIndex = 1;
					
					measurepoint nextDir = getUnitVector2D( objectCoord1.elementAt(next), objectCoord1.elementAt(nextIndex) );
					if(nextDir != null && checkSameDir2D(segmentDir, nextDir))
						endType = 0;
				}
				
				if(endType == 1) {
					Vector<measurepoint> crossLine = getCrossLine( objectCoord1.elementAt(next), segmentDir, crossSizeLeft, crossSizeRight );
					if(crossLine != null)
						crossLines.add(crossLine);
				}
				else if(endType == 2) {
					int nextIndex = next + 1;
					if(nextIndex > lastIndex1)
						nextIndex = 1;
					
					measurepoint nextDir = getUnitVector2D( objectCoord1.elementAt(next), objectCoord1.elementAt(nextIndex) );
					if(nextDir != null) {
						measurepoint sumDir = addUnitVect(segmentDir, nextDir);
						Vector<measurepoint> crossLine = getCrossLine( objectCoord1.elementAt(next), sumDir, crossSizeLeft, crossSizeRight );
						if(crossLine != null)
							crossLines.add(crossLine);
					}
				}
				
				// Rewinds to the first point not consumed, so shared node points are seen by both
				// adjacent segments.
				nodeIndex2 = resumeIndex;
			}
			
			if(crossLines.size() <= 0)
				return null;
			
			Vector<Vector<measurepoint>> resultArray = new Vector<Vector<measurepoint>> ();
			for(int i=0; i<crossLines.size(); i++) {
				resultArray.add( crossLines.elementAt(i) );
			}
			
			return resultArray;
		}
		catch (Exception e) {
			e.printStackTrace();
			return null;
		}	
	}
	
	
	//기준 객체를 복사하여 교차선 만들기
	public static Vector<Vector<measurepoint>> getCrossPolyLine(Vector<measurepoint> _dataArray1, Vector<measurepoint> _dataArray2 ,
														   double _crossSizeLeft, double _crossSizeRight , 
											 			   boolean _isClose, boolean _isVertexCross , boolean _isSegmentDir , boolean _isReverse){
		
		if(_dataArray1 == null || _dataArray1.size() <= 0)
			return null;
		
		Vector<measurepoint> newDataArray = new Vector<measurepoint>();
		for(int i=0; i<_dataArray1.size(); i++) {
			newDataArray.add( _dataArray1.elementAt(i) );
		}
		
		return getCrossPolyLine2(newDataArray , _dataArray2 , _crossSizeLeft, _crossSizeRight,  _isClose, _isVertexCross , _isSegmentDir, _isReverse);
	}
	
	//한 점에서 방향 벡터에 수직인 교차선 만들기 : 오른쪽 점, 중심점, 왼쪽 점 순서
	private static Vector<measurepoint> getCrossLine(measurepoint _basePoint, measurepoint _dirVect, double _sizeLeft, double _sizeRight) {
		
		if(_dirVect == null)
			return null;
		
		if(_dirVect.getOriginX() == 0.0 && _dirVect.getOriginY() == 0.0 && _dirVect.getOriginZ() == 0.0)
			return null;
		
		//수직 방향 벡터
		measurepoint verticalVect = new measurepoint();
		verticalVect.setX( _dirVect.getOriginY() * -1.0 );
		verticalVect.setY( _dirVect.getOriginX() );
		verticalVect.setZ( 0.0 );
		
		measurepoint leftVect = new measurepoint();
		leftVect.setX( verticalVect.getOriginX() * _sizeLeft );
		leftVect.setY( verticalVect.getOriginY() * _sizeLeft );
		leftVect.setZ( 0.0 );
		
		measurepoint rightVect = new measurepoint();
		rightVect.setX( verticalVect.getOriginX() * -1.0 * _sizeRight );
		rightVect.setY( verticalVect.getOriginY() * -1.0 * _sizeRight );
		rightVect.setZ( 0.0 );
		
		Vector<measurepoint> result = new Vector<measurepoint>();
		
		measurepoint leftPoint = new measurepoint();
		leftPoint.setXYZ( leftVect.getOriginX() + _basePoint.getOriginX(),
						  leftVect.getOriginY() + _basePoint.getOriginY(),
						  leftVect.getOriginZ() + _basePoint.getOriginZ() );
		
		measurepoint centerPoint = new measurepoint();
		centerPoint.setXYZ( _basePoint.getOriginX(), _basePoint.getOriginY(), _basePoint.getOriginZ() );
		
		measurepoint rightPoint = new measurepoint();
		rightPoint.setXYZ( rightVect.getOriginX() + _basePoint.getOriginX(),
						   rightVect.getOriginY() + _basePoint.getOriginY(),
						   _basePoint.getOriginZ() + rightVect.getOriginZ() );
		
		result.add(rightPoint);
		result.add(centerPoint);
		result.add(leftPoint);
		
		return result;
	}
	
	//3D 단위 벡터 : 길이가 0이면 null
	private static measurepoint getUnitVector(measurepoint _startPoint, measurepoint _endPoint) {
		
		measurepoint vect = new measurepoint();
		vect.setX( _endPoint.getOriginX() - _startPoint.getOriginX() );
		vect.setY( _endPoint.getOriginY() - _startPoint.getOriginY() );
		vect.setZ( _endPoint.getOriginZ() - _startPoint.getOriginZ() );
		
		double length = Math.sqrt( Math.pow(vect.getOriginX(), 2.0) + Math.pow(vect.getOriginY(), 2.0) + Math.pow(vect.getOriginZ(), 2.0) );
		
		if(length == 0.0)
			return null;
		
		vect.setX( vect.getOriginX() / length );
		vect.setY( vect.getOriginY() / length );
		vect.setZ( vect.getOriginZ() / length );
		
		return vect;
	}
	
	//2D 단위 벡터 : 길이가 0이면 null
	private static measurepoint getUnitVector2D(measurepoint _startPoint, measurepoint _endPoint) {
		
		measurepoint vect = new measurepoint();
		vect.setX( _endPoint.getOriginX() - _startPoint.getOriginX() );
		vect.setY( _endPoint.getOriginY() - _startPoint.getOriginY() );
		vect.setZ( 0.0 );
		
		double length = Math.sqrt( Math.pow(vect.getOriginX(), 2.0) + Math.pow(vect.getOriginY(), 2.0) );
		
		if(length == 0.0)
			return null;
		
		vect.setX( vect.getOriginX() / length );
		vect.setY( vect.getOriginY() / length );
		vect.setZ( 0.0 );
		
		return vect;
	}
	
	//두 단위 벡터의 합 방향 단위 벡터
	private static measurepoint addUnitVect(measurepoint _vect1, measurepoint _vect2) {
		
		measurepoint origin = new measurepoint();
		origin.setX( 0.0 );
		origin.setY( 0.0 );
		origin.setZ( 0.0 );
		
		measurepoint sum = new measurepoint();
		sum.setX( _vect1.getOriginX() + _vect2.getOriginX() );
		sum.setY( _vect1.getOriginY() + _vect2.getOriginY() );
		sum.setZ( _vect1.getOriginZ() + _vect2.getOriginZ() );
		
		return getUnitVector(origin, sum);
	}
	
	private static boolean checkSameCoord(measurepoint _point1, measurepoint _point2) {
		return checkSameVector(_point1, _point2, 1e-07);
	}
	
	private static boolean checkSameVector(measurepoint _point1, measurepoint _point2, double _tolerance) {
		
		if( Math.abs(_point1.getOriginX() - _point2.getOriginX()) > _tolerance )
			return false;
		
		if( Math.abs(_point1.getOriginY() - _point2.getOriginY()) > _tolerance )
			return false;
		
		return !( Math.abs(_point1.getOriginZ() - _point2.getOriginZ()) > _tolerance );
	}
	
	private static boolean checkSameDir2D(measurepoint _vect1, measurepoint _vect2) {
		return checkSameVector2D(_vect1, _vect2, 1e-07);
	}
	
	/**
	 * Despite the 2D name, Z is also compared; getUnitVector2D sets Z to 0, so that check is
	 * always equal for its results.
	 */
	private static boolean checkSameVector2D(measurepoint _vect1, measurepoint _vect2, double _tolerance) {
		
		if( Math.abs(_vect1.getOriginX() - _vect2.getOriginX()) > _tolerance )
			return false;
		
		if( Math.abs(_vect1.getOriginY() - _vect2.getOriginY()) > _tolerance )
			return false;
		
		return !( Math.abs(_vect1.getOriginZ() - _vect2.getOriginZ()) > _tolerance );
	}
	
	//점이 2D 선분 위에 있는지 체크
	private static boolean checkPointOnLine2D(measurepoint _start, measurepoint _end, measurepoint _point) {
		
		double px = _point.getOriginX();
		double py = _point.getOriginY();
		double x1 = _start.getOriginX();
		double y1 = _start.getOriginY();
		double x2 = _end.getOriginX();
		double y2 = _end.getOriginY();
		
		double dx = x2 - x1;
		double dy = y2 - y1;
		
		//선분의 길이가 0이면 좌표가 같은지 비교
		if(dx == 0.0 && dy == 0.0) {
			return _start.getOriginX() == _point.getOriginX()
					&& _start.getOriginY() == _point.getOriginY()
					&& _start.getOriginZ() == _point.getOriginZ();
		}
		
		// u is the projection of the point on the segment; within 0..1, the point is accepted if
		// its perpendicular offset squared is under 1e-6, i.e. within 0.001.
		double u = ((px - x1) * dx + (py - y1) * dy) / (dx * dx + dy * dy);
		
		if( !(u < 0.0) && !(u > 1.0) ) {
			double diffX = px - (x1 + dx * u);
			double diffY = py - (y1 + dy * u);
			
			if(diffX * diffX + diffY * diffY < 1e-06)
				return true;
		}
		
		return false;
	}

}
