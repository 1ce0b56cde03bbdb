/*
 * Draws a list of TinyPolyLine entities through one reused PolyLine GL object, and in the editing
 * draw pass also tests their segments against the world snap rectangle held in Environment.
 * Callers fill PolyLineList with add and then call one of the three draw methods each frame. Each
 * loop iteration copies one polyline's vertices, colour, width, layer and closed state into the
 * shared PolyLine before drawing it. The parent-aware Draw also reads and zeroes
 * Environment.WORLD_SNAP_*, fills Environment.Select_Obj with a red highlight copy or intersection
 * lines, and sends EVENT_SELECT to the DcCadListener.
 */
package com.quadaro.fisdrone.androdxfglviewer.GLObject;

import android.content.Context;
import android.graphics.Color;

import com.quadaro.fisdrone.SmartMGApplication;
import com.quadaro.fisdrone.androdxfglviewer.DXFFileDrawing;
import com.quadaro.fisdrone.androdxfglviewer.DxfLoader.DigitalGraphic;
import com.quadaro.fisdrone.androdxfglviewer.DxfLoader.Vec2;
import com.quadaro.fisdrone.androdxfglviewer.DxfLoader.Vec3;
import com.quadaro.fisdrone.androdxfglviewer.Environment;
import com.quadaro.fisdrone.androdxfglviewer.InterfaceMethod.DcCadListener;
import com.quadaro.fisdrone.androdxfglviewer.InterfaceMethod.SenderEvent;

import java.util.List;
import java.util.Vector;

/**
 * 
 * @brief 폴리라인 관리
 *
 */
public class PolyLineMod {

    /**
     * A single GL polyline is reused for every entry, and each iteration overwrites its buffers
     * and settings before drawing. Settings left from the previous polyline must therefore be
     * reset, as SetClosed(false) does at the top of each loop.
     */
    private PolyLine _glPolyLine = null;
    public Vector<TinyPolyLine> PolyLineList = null;
	
	/**
	 * Set once a segment in the current pass crosses the snap rectangle, and cleared by Draw at
	 * the start of each pass. While it is true, the open-segment test in the parent-aware Draw is
	 * skipped.
	 */
	private boolean selectFlag = false;
	private DcCadListener dcCadListener =null;
	/**
	 * Copies of Environment.WORLD_SNAP_* are taken at the start of the parent-aware Draw. The
	 * segment test keeps using that rectangle even after initializeWorldSnap zeroes the globals
	 * partway through the pass.
	 */
	private double SNAP_TX = 0;
	private double SNAP_TY = 0;
	private double SNAP_BX = 0;
	private double SNAP_BY = 0;
	
	public PolyLineMod(Context _context)
	{
		// The cast requires the application context to be a SmartMGApplication; otherwise a
		// ClassCastException is thrown here.
		dcCadListener = ((SmartMGApplication)_context.getApplicationContext()).getCadBaseFragment().getDcCadListener();
		
		_glPolyLine = new PolyLine();
		PolyLineList = new Vector<TinyPolyLine>();
	}
	
	/**
	 * 
	 * @brief  select 기능 enable
	 *
	 */
	public void setSelectEnable() {
		selectFlag = false;
	}
	
	
	/**
	 * 
	 * @brief  select 기능 disable
	 *
	 */
	public void setSelectDisnable() {
		selectFlag = true;
	}
	
	
	/**
	 * 
	 * @brief  폴리라인 추가
	 *
	 *
	 */
	public void add(TinyPolyLine _polyLine)
	{
		PolyLineList.add(_polyLine);
	}
			
	
	/**
	 * 
	 * @brief  폴리라인 그리기
	 *
	 *
	 */
	public void Draw(float[] _Matrix)
	{
		selectFlag = false;
		
		int listCount = PolyLineList.size();
		for (int j = 0; j < listCount; j++) {
			
			//-----------------------------
			// 폴리라인 외곽선 그리기
			//-----------------------------
			_glPolyLine.SetClosed(false);
			
			TinyPolyLine _polyLine = PolyLineList.get(j);
			
			int _vertexCount = _polyLine.getPointCount();
			_glPolyLine.setVerTexBuffer(_vertexCount);
			
			// z is forced to 0 here, while Draw_v1 passes each point's own z.
			for(int i=0;i<_vertexCount;i++){
				_glPolyLine.SetVerts(i,(float)_polyLine.getPoint(i).x,(float)_polyLine.getPoint(i).y,0.0f);
			}
			
			
			//-----------------------------
			// 라인 Color 설정
			//-----------------------------
			int color = _polyLine.getColor();
			
			// Channels are scaled to 0..1 for GL, so a red value of 128 becomes about 0.502. Alpha
			// is always 1, whatever the colour's own alpha is.
			float red   = (float)Color.red(color)/255.f;
			float green = (float)Color.green(color)/255.f;
			float blue  = (float)Color.blue(color)/255.f;
			float alp   = 1.f;
			
			_glPolyLine.SetColor(red,green,blue,alp);
			
			//-----------------------------
			// 최소 두께
			//-----------------------------
			if(_polyLine.getWidth()<1.f){
				_glPolyLine.SetWidth(1.f);
			}else{
				_glPolyLine.SetWidth(_polyLine.getWidth());
			}
			_glPolyLine.SetLayerName(_polyLine.getLayer_name());
			
			
			if(_polyLine.getClosed())
				_glPolyLine.SetClosed(true);
			
			
			
			if(_polyLine.getPaint()==1)
			{
				//선 그리기
				_glPolyLine.SetDrawWire(true);
			}
				
			_glPolyLine.draw(_Matrix);
		}
	}
	
	
	/**
	 * Works like Draw, but skips polylines whose layer name is in mDesel_layerList and keeps each
	 * vertex's z.
	 */
	public void Draw_v1(float[] _Matrix, List mDesel_layerList)
	{
		int listCount = PolyLineList.size();
		for (int j = 0; j < listCount; j++) {
			
			//-----------------------------
			// 폴리라인 외곽선 그리기
			//-----------------------------
			_glPolyLine.SetClosed(false);
			
			TinyPolyLine _polyLine = PolyLineList.get(j);
			
			// 숨김 레이어의 폴리라인은 건너뜀
			if(mDesel_layerList.contains(_polyLine.getLayer_name()))
				continue;
			
			int _vertexCount = _polyLine.getPointCount();
			_glPolyLine.setVerTexBuffer(_vertexCount);
			
			for(int i=0;i<_vertexCount;i++){
				_glPolyLine.SetVerts(i,(float)_polyLine.getPoint(i).x,(float)_polyLine.getPoint(i).y,(float)_polyLine.getPoint(i).z);
			}
			
			
			//-----------------------------
			// 라인 Color 설정
			//-----------------------------
			int color = _polyLine.getColor();
			
			float red   = (float)Color.red(color)/255.f;
			float green = (float)Color.green(color)/255.f;
			float blue  = (float)Color.blue(color)/255.f;
			float alp   = 1.f;
			
			_glPolyLine.SetColor(red,green,blue,alp);
			
			//-----------------------------
			// 최소 두께
			//-----------------------------
			if(_polyLine.getWidth()<1.f){
				_glPolyLine.SetWidth(1.f);
			}else{
				_glPolyLine.SetWidth(_polyLine.getWidth());
			}
			_glPolyLine.SetLayerName(_polyLine.getLayer_name());
			
			
			if(_polyLine.getClosed())
				_glPolyLine.SetClosed(true);
			
			
			
			if(_polyLine.getPaint()==1)
			{
				//선 그리기
				_glPolyLine.SetDrawWire(true);
			}
				
			_glPolyLine.draw(_Matrix);
		}
	}
	
	
	/**
	 * Editing draw that skips hidden layers and any polyline that canYouDraw rejects at
	 * Environment.mScale. It tests segments against the snap rectangle and, on a new hit, builds
	 * the selection in Environment.Select_Obj, then draws with a minimum width of 2.
	 */
	public void Draw(float[] _Matrix ,DXFFileDrawing mParentOBJ)
	{
		List<String> desel_layerList = mParentOBJ.desel_layerList;
		
		selectFlag = false;
		SNAP_TX = Environment.WORLD_SNAP_TX;
		SNAP_TY = Environment.WORLD_SNAP_TY;
		SNAP_BX = Environment.WORLD_SNAP_BX;
		SNAP_BY = Environment.WORLD_SNAP_BY;
		
		int tmp_PolyLineCount = PolyLineList.size();
		for (int k = 0; k < tmp_PolyLineCount; k ++)
		{
			//-----------------------------
			// 폴리라인 외곽선 그리기
			//-----------------------------
			_glPolyLine.SetClosed(false);
			
			TinyPolyLine _polyLine = PolyLineList.get(k);
			
			if (desel_layerList.contains(_polyLine.getLayer_name()))
				continue; 
			
			
			/* @brief LOD 를 위한 그리기 여부 판단 코드.
			 * 
			 */
			if (!_polyLine.canYouDraw(Environment.mScale))
				continue;
			
			mParentOBJ.mDrawFlag = true;
			
			int _vertexCount = _polyLine.getPointCount();
			
			// 선택된 선분의 시작 인덱스 (-1: 없음)
			int select_idx = -1;
			_glPolyLine.setVerTexBuffer(_vertexCount);
			
			for(int i=0;i<_vertexCount;i++){
				_glPolyLine.SetVerts(i,(float)_polyLine.getPoint(i).x,(float)_polyLine.getPoint(i).y,0.0f);
					
					// Segment i runs from point i to point i+1, and the last index has no
					// following point, hence the bound below.
					if( Environment.editable_flag && !selectFlag )
					{
						if(i<_vertexCount-1){
							float Sx = (float)_polyLine.getPoint(i).x;
							float Sy = (float)_polyLine.getPoint(i).y;
							float Ex = (float)_polyLine.getPoint(i+1).x;
							float Ey = (float)_polyLine.getPoint(i+1).y;
							if( confirmSelectObj(Sx,Sy,Ex,Ey) ){
								selectFlag = true;
								select_idx = i;
							}
						}
					}
					
					// For closed polylines, the closing segment from the last point back to point
					// 0 is also tested. A hit records the last index, which the code below wraps
					// to point 0.
					if(_polyLine.getClosed() && i==_vertexCount-1)
					{
						float Sx = (float)_polyLine.getPoint(_vertexCount-1).x;
						float Sy = (float)_polyLine.getPoint(_vertexCount-1).y;
						float Ex = (float)_polyLine.getPoint(0).x;
						float Ey = (float)_polyLine.getPoint(0).y;
						if( confirmSelectObj(Sx,Sy,Ex,Ey) ){
							selectFlag = true;
							select_idx = i;
						}
					}
				
			}
			if( _polyLine.getClosed() && Environment.editable_flag )
			{
				int _count = _vertexCount;
				float Sx = (float)_polyLine.getPoint(_count-1).x;
				float Sy = (float)_polyLine.getPoint(_count-1).y;
				float Ex = (float)_polyLine.getPoint(0).x;
				float Ey = (float)_polyLine.getPoint(0).y;
				if( confirmSelectObj(Sx,Sy,Ex,Ey) ){
					selectFlag = true;
				}
			}
			// A hit is turned into a selection only while selectPoly is null. While selectPoly
			// stays set, later hits skip this block.
			if( Environment.Select_Obj.selectPoly==null && selectFlag && Environment.editable_flag )
			{
				// 모드 구분 작업.(단일 라인 1, 객체 0, 교차점은 제외.)
				if(!Environment.OBJECT_SNAP_MODE){
					Environment.Select_Obj.selectPoly = new TinyPolyLine();
					Environment.Select_Obj.selectPoly.setClosed(false);

					if(_polyLine.getObjType()==30)
					{
						Environment.Select_Obj.selectPoly.setObjType(_polyLine.getObjType());
						Environment.Select_Obj.selectPoly.setCenterPoint(_polyLine.getCenterPoint());
					}
					
					// Highlights only the hit segment. Its start is point select_idx, and its end
					// is the next point, or point 0 when select_idx is the last index of a closed
					// polyline.
					if(Environment.OBJECT_ONE_MODE){ // 단일라인 하이라이트
						Environment.Select_Obj.selectLine = new TinyLine();
						Environment.Select_Obj.selectLine.setLayer_name("단일라인");
						Environment.Select_Obj.selectLine.l_start.x = (float)_polyLine.getPoint(select_idx).x;
						Environment.Select_Obj.selectLine.l_start.y = (float)_polyLine.getPoint(select_idx).y;
						Environment.Select_Obj.selectLine.l_start.z = (float)_polyLine.getPoint(select_idx).z;
						if(select_idx+1==_vertexCount){
							Environment.Select_Obj.selectLine.l_end.x = (float)_polyLine.getPoint(0).x;
							Environment.Select_Obj.selectLine.l_end.y = (float)_polyLine.getPoint(0).y;
							Environment.Select_Obj.selectLine.l_end.z = (float)_polyLine.getPoint(0).z;
						}else{
							Environment.Select_Obj.selectLine.l_end.x = (float)_polyLine.getPoint(select_idx+1).x;
							Environment.Select_Obj.selectLine.l_end.y = (float)_polyLine.getPoint(select_idx+1).y;
							Environment.Select_Obj.selectLine.l_end.z = (float)_polyLine.getPoint(select_idx+1).z;
						}
						
						Environment.Select_Obj.selectLine.setColor(Color.RED);
						Environment.Select_Obj.selectLine.setWidth(5.f);
						
					}
					else
					{
						// Copies every vertex into the highlight polyline, dropping the last one
						// when it repeats point 0 so that a closed shape keeps no duplicate
						// corner. Layer, closed state, red colour and width 5 are applied at the
						// last index.
						for(int i=0;i<_vertexCount;i++){
							
							if(_vertexCount>1 && i==_vertexCount-1)
							{
								// 마지막 정점이 시작점과 같으면 추가하지 않음
								if(_polyLine.getPoint(0).x != _polyLine.getPoint(i).x ||
									_polyLine.getPoint(0).y != _polyLine.getPoint(i).y ||
									_polyLine.getPoint(0).z != _polyLine.getPoint(i).z)
									Environment.Select_Obj.selectPoly.SetVerties(_polyLine.getPoint(i).x,_polyLine.getPoint(i).y,_polyLine.getPoint(i).z);
								
							}
							else
								Environment.Select_Obj.selectPoly.SetVerties(_polyLine.getPoint(i).x,_polyLine.getPoint(i).y,_polyLine.getPoint(i).z);
							
							
							
							if(i==_vertexCount-1){
								Environment.Select_Obj.selectPoly.setLayer_name(_polyLine.getLayer_name());
								if(_polyLine.getClosed()){
									Environment.Select_Obj.selectPoly.setClosed(true);
								}
								Environment.Select_Obj.selectPoly.setColor(Color.RED);
								Environment.Select_Obj.selectPoly.setWidth(5.f);
							}
						}
					}
					// Zeroing the globals collapses the snap rectangle to a point. In the next
					// pass every edge has zero length, getIntersectPoint sees d == 0, and no hits
					// occur until the globals are set again.
					initializeWorldSnap();
				}else{
					// Intersection mode queues each hit segment, and once two are queued they are
					// passed to DigitalGraphic.calcSelectObjAdd.
					if(select_idx!=-1){
						//  교차점
						selectFlag = false;
						TinyLine _tmp_Line = new TinyLine();
						_tmp_Line.setLayer_name("교차점");
						_tmp_Line.l_start.x = (float)_polyLine.getPoint(select_idx).x;
						_tmp_Line.l_start.y = (float)_polyLine.getPoint(select_idx).y;
						_tmp_Line.l_start.z = (float)_polyLine.getPoint(select_idx).z;
						
						if(_vertexCount-1==select_idx){
							_tmp_Line.l_end.x = (float)_polyLine.getPoint(0).x;
							_tmp_Line.l_end.y = (float)_polyLine.getPoint(0).y;
							_tmp_Line.l_end.z = (float)_polyLine.getPoint(0).z;
						}else{
							_tmp_Line.l_end.x = (float)_polyLine.getPoint(select_idx+1).x;
							_tmp_Line.l_end.y = (float)_polyLine.getPoint(select_idx+1).y;
							_tmp_Line.l_end.z = (float)_polyLine.getPoint(select_idx+1).z;
						}
						
						_tmp_Line.setColor(Color.RED);
						_tmp_Line.setWidth(5.f);
						
						// The queue holds at most three lines and drops the oldest when full.
						// Starting from empty, the first hit gives size 1 and the second gives
						// size 2, which triggers the calculation and clears the snap rectangle.
						if(Environment.Select_Obj.calcSelectObj.size()<=2){
							Environment.Select_Obj.calcSelectObj.add(_tmp_Line);
						}else if(Environment.Select_Obj.calcSelectObj.size()>=3){
							Environment.Select_Obj.calcSelectObj.remove(0);
							Environment.Select_Obj.calcSelectObj.add(_tmp_Line);
						}
						
						if(Environment.Select_Obj.calcSelectObj.size()==2){
							selectFlag = true;
							DigitalGraphic.calcSelectObjAdd(
								Environment.Select_Obj.calcSelectObj.get(0),
								Environment.Select_Obj.calcSelectObj.get(1)
							);
							initializeWorldSnap();
						}
					}
				}
				
				// Sent for every hit that reaches this block in either mode, whether or not a
				// selection or intersection was completed.
				if(dcCadListener!=null){
					SenderEvent senderEvent = new SenderEvent();
					senderEvent.setEventCode(SenderEvent.EVENT_SELECT);
					dcCadListener.eventListener(senderEvent);
				}
			}
			
			int color = _polyLine.getColor();
			
			float red   = (float)Color.red(color)/255.f;
			float green = (float)Color.green(color)/255.f;
			float blue  = (float)Color.blue(color)/255.f;
			float alp   = 1.f;
			
			_glPolyLine.SetColor(red,green,blue,alp);
			
			//-----------------------------
			// 최소 두께
			//-----------------------------
			if(_polyLine.getWidth()<2.f){
				_glPolyLine.SetWidth(2.f);
			}else{
				_glPolyLine.SetWidth(_polyLine.getWidth());
			}
			_glPolyLine.SetLayerName(_polyLine.getLayer_name());
			
			
			
			if(_polyLine.getClosed())
				_glPolyLine.SetClosed(true);
			
			if(_polyLine.getPaint()==1)
			{
				_glPolyLine.SetDrawWire(false);
			}
			
			_glPolyLine.draw(_Matrix);
		
		}
	}
	
	/**
	 * Bounding-box test against the live Environment rectangle: the line's x extent must overlap
	 * [TX, BX] and its y extent must overlap [BY, TY]. tmpObj must be a TinyLine, or the cast
	 * throws.
	 */
	private boolean confirmSelectObj(TinyObject tmpObj)
	{
		TinyLine tmpLine = (TinyLine) tmpObj;
		Vec3 s_v = tmpLine.l_start, e_v = tmpLine.l_end;
		
		if( !(Environment.WORLD_SNAP_TX<=Math.max(s_v.x,e_v.x) &&
			 Math.min(s_v.x,e_v.x)<=Environment.WORLD_SNAP_BX) )
		{
			return false;
		}
		
		if( !(Environment.WORLD_SNAP_TY>=Math.min(s_v.y,e_v.y) &&
			 Math.max(s_v.y,e_v.y)>=Environment.WORLD_SNAP_BY) )
		{
			return false;
		}
		
		return true;
	}
	
	
	// 선분이 스냅 영역의 네 변 중 하나와 교차하는지 검사
	private boolean confirmSelectObj(float Sx, float Sy, float Ex, float Ey)
	{
		// The four edges are top, left, bottom and right, with (TX, TY) at one corner and (BX, BY)
		// at the other. A segment lying wholly inside crosses none of them and is not selected. On
		// a hit, Select_Obj.initialize() runs before true is returned.
		if( getIntersectPoint(new Vec2(Sx , Sy), new Vec2( Ex , Ey)
				, new Vec2(SNAP_TX , SNAP_TY), new Vec2( SNAP_BX , SNAP_TY)) || 
			getIntersectPoint(new Vec2(Sx , Sy), new Vec2( Ex , Ey)
				, new Vec2(SNAP_TX , SNAP_TY), new Vec2( SNAP_TX , SNAP_BY)) || 
			getIntersectPoint(new Vec2(Sx , Sy), new Vec2( Ex , Ey)
				, new Vec2(SNAP_TX , SNAP_BY), new Vec2( SNAP_BX , SNAP_BY)) ||
			getIntersectPoint(new Vec2(Sx , Sy), new Vec2( Ex , Ey)
				, new Vec2(SNAP_BX , SNAP_TY), new Vec2( SNAP_BX , SNAP_BY))
		){
			Environment.Select_Obj.initialize();
			return true;
		}else
			return false;
	}
	
	/**
	 * Solves p1 + t(p2-p1) = p3 + u(p4-p3), with d as the cross product of the two directions. For
	 * example, (0,0)-(2,2) against (0,2)-(2,0) gives d = -8 and t = u = 0.5, a crossing at (1,1).
	 */
	private boolean getIntersectPoint(Vec2 p1, Vec2 p2, Vec2 p3, Vec2 p4) {
	    double d = (p4.y - p3.y) * (p2.x - p1.x) - (p4.x - p3.x) * (p2.y - p1.y);
	    if (d == 0.0) // 두 직선이 평행한 경우
	        return false;

	    double t = ((p4.x - p3.x) * (p1.y - p3.y) - (p4.y - p3.y) * (p1.x - p3.x)) / d;
	    double u = ((p2.x - p1.x) * (p1.y - p3.y) - (p2.y - p1.y) * (p1.x - p3.x)) / d;

	    if (t < 0.0 || t > 1.0 || u < 0.0 || u > 1.0) // 선분안의 교차점이 아닌경우
	        return false;
	    
	    if (t == 0.0 && u == 0.0) // 두직선이 끝점만 만나는 경우
	        return false;
	    
	    // 교차점 좌표
	    double px = p1.x + t * (p2.x - p1.x);
	    double py = p1.y + t * (p2.y - p1.y);
	    
	    return true;
	}
	
	/**
	 * Clears the snap rectangle shared through Environment, which stops hit-testing until new
	 * bounds are set.
	 */
	private void initializeWorldSnap()
	{
		Environment.WORLD_SNAP_BX = 0;																//  서비스 오른쪽 아래 경도
		Environment.WORLD_SNAP_BY = 0;																//  서비스 오른쪽 아래 위도
		Environment.WORLD_SNAP_TX = 0;																//  서비스 왼쪽 위 경도
		Environment.WORLD_SNAP_TY = 0;
	}
}
