/*
 * Keeps the in-memory drawing data for one view: survey points, lines and polygons in three
 * insertion-ordered lists, a separate point list and line list for status-survey data, two
 * TinyLine objects and several display flags. Add methods build a PolaPoint or PolaLine, or fill
 * in a caller-supplied PolaPoly, then append it. Finders scan a list and return the first match or
 * null. Step getters fetch by list position. Delete methods remove one element by index or every
 * element of a data type. Select and visibility methods walk a whole list and set a flag on each
 * element.
 */
package com.quadaro.fisdrone.androdxfglviewer.PolarisObject;

import com.quadaro.fisdrone.androdxfglviewer.DxfLoader.Vec3;
import com.quadaro.fisdrone.androdxfglviewer.GLObject.TinyLine;

import java.util.Vector;

public class PolarisUnit 
{

	/**
	 * These display flags are only stored and returned through their getters and setters; no add,
	 * select, delete or visibility method here reads them.
	 */
	boolean markerShow 		= false;	//마커미접근거리표시
    boolean guideShow 		= false;	//가이드 표시 
    boolean calcShow 		= false;	//보정 표시
    boolean tempPointShow   = false;    //임시점 표시
    boolean daaTempPointShow = false;   //현황조사 임시점 표시
    
    /**
     * Public and reassignable by callers; the constructor replaces the null with a fresh TinyLine,
     * and no other method here touches either line.
     */
    public TinyLine GuideLine   = null;	//가이드라인
    public TinyLine CalcLine   	= null;	//보정라인

	/**
	 * Add methods never check for an existing index, so the same index can appear more than once;
	 * finders and deleters then act on just one of the copies.
	 */
	private Vector<PolaPoint> Pola_Point_List = null;
	private Vector<PolaLine> Pola_Line_List = null;
	private Vector<PolaPoly> Pola_Poly_List = null;
	
	/**
	 * The status-survey lists are only appended to, counted, handed out or cleared; lookup,
	 * selection, visibility and delete-by-index methods never touch them.
	 */
	private Vector<PolaPoint> Daa_Point_List = null;
	private Vector<PolaLine> Daa_Line_List = null;
	
    /**
     * Every list and both lines are created here, so no method ever finds a null list.
     */
    public PolarisUnit() {
    	
      	Pola_Point_List = new Vector<PolaPoint>();
      	Pola_Line_List = new Vector<PolaLine>();
      	Pola_Poly_List = new Vector<PolaPoly>();
      	
      	Daa_Point_List = new Vector<PolaPoint>();
      	Daa_Line_List = new Vector<PolaLine>();

      	
      	GuideLine = new TinyLine();	//가이드라인
      	CalcLine = new TinyLine();	//보정라인
      	
    }

    //주어진 인덱스로 PolaPoint를 가져오기
    public PolaPoint getPolaPointOne(int id){
		// Linear scan in insertion order; with indices [3, 7, 3], id 3 returns the element at
		// position 0.
		PolaPoint t = null;
		int size = Pola_Point_List.size();
		for(int i=0; i < size; ++i){
			t = Pola_Point_List.get(i);
			if (t.getIndex()== id){
				return t;
			}
		}
		return null;
    }
    
    //주어진 화면의 범위내의 폴라포인트 하나 가져오기
    public PolaPoint getPolaPointOneRect(float sx, float sy, float ex, float ey){
		// The hit test wants sy as the larger y and ey as the smaller. With sx=0, ex=10, sy=20,
		// ey=5, a point at (4, 12) matches but one at (4, 25) does not. Edges count as inside, and
		// the first match in list order wins.
		PolaPoint t = null;
		int size = Pola_Point_List.size();
		for(int i=0; i < size; ++i){
			t = Pola_Point_List.get(i);
			if (sx <= t.getCurPos().x && t.getCurPos().x <=  ex 
				&& sy >= t.CurPos.y && ey <= t.CurPos.y){
				return t;
			}
		}
		return null;
    }
    
    //주어진 인덱스로 PolaLine을 가져오기
    public PolaLine getPolaLineOne( int id){
		PolaLine t = null;
		int size = Pola_Line_List.size();
		for(int i=0; i < size; ++i){
			t = Pola_Line_List.get(i);
			if (t.getIndex() == id) {
				return t;
			}
		}
		return null;
    }

    //주어진 인덱스로 PolaPoly를 가져오기
    public PolaPoly getPolaPolyOne( int id){
		PolaPoly t = null;
		int size = Pola_Poly_List.size();
		for(int i=0; i < size; ++i){
			t = Pola_Poly_List.get(i);
			if (t.getIndex() == id) {
				return t;
			}
		}
		return null;
    }
    
    //폴라포인트 한개 가져오기 - 스텝
    public PolaPoint getPolaPointOneStep(int step){	
    	// step is a list position, not the element's index value. For a list of size 3, step 3
    	// returns null at the size check. Step -1 passes that check, makes get throw, and the
    	// catch prints the trace and returns null.
    	try{
    	int size = Pola_Point_List.size();
    	if (size <= step){
    		return null;
    	}
		return Pola_Point_List.get(step);
	
    	}catch(Exception se){
    		se.printStackTrace();
    		return null;
    	}
      	
      }

    //폴라라인 한개 가져오기 - 스텝
    public PolaLine getPolaLineOneStep( int step){
	   	// Same position-based access and null returns as getPolaPointOneStep, applied to the line
	   	// list.
	   	try{
    	int size = Pola_Line_List.size();
    	if (size <= step){
    		return null;
    	}
 		return Pola_Line_List.get(step);
    	}catch(Exception se){
    		se.printStackTrace();
    		return null;
    	}
    }

    //폴라폴리곤라인 한개 가져오기 - 스텝
    public PolaPoly getPolaPolyOneStep( int step){
	   	// Same position-based access and null returns as getPolaPointOneStep, applied to the
	   	// polygon list.
	   	try{
    	int size = Pola_Poly_List.size();
    	if (size <= step){
    		return null;
    	}
 		return Pola_Poly_List.get(step);
    	}catch(Exception se){
    		se.printStackTrace();
    		return null;
    	}
      }

    //인덱스로 선택된 폴라포인트하나 설정
    public int setSelectPolaPointOne(int index){
		PolaPoint te = null;
		// rindex starts at 0, so a return of 0 means either that nothing matched or that the
		// matched index was 0.
		int rindex = 0;
		
		int size = Pola_Point_List.size();
		for(int i=0; i < size; ++i){
			// Every non-matching point is deselected, so an index with no match clears the whole
			// selection. If several points share the index, all of them end up selected.
			te = Pola_Point_List.get(i);
			if (te.getIndex() == index){
				te.setSelected(true);
				rindex = index;
			} 
			else{
				te.setSelected(false);
			}
		}
		return rindex;
    }

    //인덱스로 선택된 폴라라인 하나 설정
    public int setSelectPolaLineOne( int index){
		// Same all-or-nothing selection pass and 0 return as setSelectPolaPointOne, over the line
		// list.
		PolaLine te = null;
		int rindex = 0;
		
		int size = Pola_Line_List.size();
		for(int i=0; i < size; ++i){
			te = Pola_Line_List.get(i);
			if (te.getIndex() == index){
				te.setSelected(true);
				rindex = index;
			} 
			else{
				te.setSelected(false);
			}
		}
		return rindex;
    }
    
    //인덱스로 선택된 폴라폴리곤라인 하나 설정
    public int setSelectPolaPolyOne(int index){
		// Same selection pass and 0 return as setSelectPolaPointOne, over the polygon list.
		PolaPoly te = null;
		int rindex = 0;
		
		int size = Pola_Poly_List.size();
		for(int i=0; i < size; ++i){
			te = Pola_Poly_List.get(i);
			if (te.getIndex() == index){
				te.setSelected(true);;
				rindex = index;
			} 
			else{
				te.setSelected(false);
			}
		}
		return rindex;
    }

 	//폴라포인트 하나 추가
    public boolean addPolaPointOne(double x, double y, double z,
			int dataType, int index, String sname,  String name, 
			String code, int color){
	    // Builds a new Vec3 from the three coordinates. Like every add method, it returns true
	    // without checking for a duplicate index.
	    PolaPoint one = new PolaPoint();
	    
	    one.setCurPos(new Vec3(x, y, z));
	    one.setIndex( index);
	    one.setColor(color);
	    one.setDataType( dataType);
	    one.setLayer_Name( sname);
	    one.setName( name);
	    one.setCode( code);
	    
	    Pola_Point_List.add(one);
	    
		return true;
    }
    
 	//폴라라인 하나 추가
    public boolean addPolaLineOne(double sx, double sy, double sz,
									double ex, double ey, double ez,
								    int dataType, int index, String sname, String name,
									String code, int color){

    	PolaLine pl = new PolaLine();
    	// Start and end are passed to setCurPos together as one call.
    	pl.setCurPos( new Vec3(sx, sy, sz), new Vec3(ex, ey, ez));
    	pl.setIndex(index);
    	pl.setColor(color);
    	pl.setDataType(dataType);
    	pl.setLayer_Name(sname);
    	pl.setName(name);
    	pl.setCode(code);
    	
    	Pola_Line_List.add(pl);
    	
		return true;
    }

    
    //폴라포인트 삽입
    public boolean addPolaPointOne(Vec3 pos, 
    			int dataType, int index, String sname,  String name, 
				String code, int color){
    	PolaPoint p = new PolaPoint();
    	
    	// The caller's Vec3 goes straight to setCurPos, unlike the coordinate overload, which
    	// builds its own.
    	p.setCurPos(pos);
	    p.setColor(color);
	    p.setDataType( dataType);
	    p.setLayer_Name( sname);
	    p.setName( name);
	    p.setCode( code);
	    p.setIndex( index);
	    
	    Pola_Point_List.add( p);
    	
		return true;
    }
    
    //폴라포인트 삽입
    public boolean addPolaPointOne(Vec3 pos, 
    			int dataType, int index, String sname,  String name, 
				String code, int color, boolean clickable){
    	PolaPoint p = new PolaPoint();
    	
    	p.setCurPos(pos);
	    p.setColor(color);
	    p.setDataType( dataType);
	    p.setLayer_Name( sname);
	    p.setName( name);
	    p.setCode( code);
	    p.setIndex( index);
	    // The only add path that sets clickable; the other overloads leave the PolaPoint default.
	    p.setClickable(clickable);
	    
	    Pola_Point_List.add( p);
    	
		return true;
    }
    
    
    
    //현황조사 폴라포인트 삽입
    public boolean addDaaPointOne(Vec3 pos, 
    			int dataType, int index, String sname,  String name, 
				String code, int color){
    	PolaPoint p = new PolaPoint();
    	
    	p.setCurPos(pos);
	    p.setColor(color);
	    p.setDataType( dataType);
	    p.setLayer_Name( sname);
	    p.setName( name);
	    p.setCode( code);
	    p.setIndex( index);
	    
	    // Goes to the status-survey list, so finders, selection and delete-by-index on the main
	    // point list never see this point.
	    Daa_Point_List.add( p);
    	
		return true;
    }
    
    
    //폴라포인트 삽입 - 텍스트만 표시
    public boolean addPolaPointOneNo(Vec3 pos, 
    			int dataType, int index, String sname,  String name, 
				String code, int color){
    	PolaPoint p = new PolaPoint();
    	// Marks the point as text-only before the shared attributes are filled in; otherwise it
    	// matches addPolaPointOne.
    	p.setTextOnly( true);
    	p.setCurPos(pos);
	    p.setColor(color);
	    p.setDataType( dataType);
	    p.setLayer_Name( sname);
	    p.setName( name);
	    p.setCode( code);
	    p.setIndex( index);
	    
	    Pola_Point_List.add( p);
    	
		return true;
    }

    
    //폴라라인 추가
    public boolean addPolaLineOne(Vec3 start, Vec3 end, 
			int dataType, int index, String sname,  String name, 
			String code, int color){
    	PolaLine pl = new PolaLine();
    	pl.setCurPos( start, end);
    	pl.setColor(color);
    	pl.setDataType( dataType);
    	pl.setLayer_Name( sname);
    	pl.setName( name);
    	pl.setCode( code);
    	pl.setIndex( index);
    	
    	Pola_Line_List.add(pl);
    	
		return true;    	
    }
    
    //현황조사 폴라라인 추가 
    public boolean addDaaLineOne(Vec3 start, Vec3 end, 
			int dataType, int index, String sname,  String name, 
			String code, int color){
    	PolaLine pl = new PolaLine();
    	pl.setCurPos( start, end);
    	pl.setColor(color);
    	pl.setDataType( dataType);
    	pl.setLayer_Name( sname);
    	pl.setName( name);
    	pl.setCode( code);
    	pl.setIndex( index);
    	
    	// Appended to the status-survey line list, which only delDaaLineAll clears.
    	Daa_Line_List.add(pl);
    	
		return true;    	
    }

    //폴라폴리곤라인 추가
    public boolean addPolaPolyLineOne(PolaPoly pl,
				int dataType, int index, String sname,  String name, 
				String code, int color){
    	// The caller's PolaPoly is modified in place: all of these attributes are overwritten and
    	// visibility is forced on. The same object is then stored, so the caller keeps a live
    	// reference to the stored element.
    	pl.setColor(color);
    	pl.setDataType( dataType);
    	pl.setLayer_Name( sname);
    	pl.setName( name);
    	pl.setCode( code);
    	pl.setIndex( index);
    	pl.setVisible(true);
    	Pola_Poly_List.add(pl);
    	
		return true;
    }
    
    //폴라포인트 - index값으로 삭제 
  	public boolean delPolaPointOne(int index){
  		PolaPoint t = null;
		int size = Pola_Point_List.size();
  		// Scanning from the end removes only the last matching element. With indices [5, 8, 5],
  		// deleting 5 removes position 2 and leaves [5, 8]. Returns false when nothing matches.
  		for(int i=size-1; i >= 0; --i){
  			t = Pola_Point_List.get(i);
  			if (t.getIndex()== index){
  				Pola_Point_List.remove(i);
 	 			return true;
  			}
  		}
  		return false;
  	}

  	//폴라라인 - index값으로 삭제 
  	public boolean delPolaLineOne(int index){
  		PolaLine t = null;
		int size = Pola_Line_List.size();
  		for(int i=size-1; i >= 0; --i){
  			t = Pola_Line_List.get(i);
  			if (t.getIndex() == index){
  				Pola_Line_List.remove(i);
  	  			return true;	
  			}
  		}
  		return false;
  	}

  	//폴라포인트 - 데이타타입으로 삭제 
  	public boolean delPolaPointDataType(int dataType){
  		PolaPoint t = null;
		int size = Pola_Point_List.size();
  		// Walking backwards keeps removal safe: remove(i) shifts only later elements, which were
  		// already visited. A forward loop over the cached size would skip the element after each
  		// removal and run past the end.
  		for(int i=size-1; i >= 0; --i){
  			t = Pola_Point_List.get(i);
  			if (t.getDataType() == dataType){
  				Pola_Point_List.remove(i);	
  			} 			
  		}
  		// Returns true even when no point had that data type.
  		return true;
  	}
  	
  	//폴라폴리곤라인 - index값으로 삭제 
  	public boolean delPolaPolyOne(int index){
  		PolaPoly t = null;
		int size = Pola_Poly_List.size();
  		for(int i=size-1; i >= 0; --i){
  			t = Pola_Poly_List.get(i);
  			if (t.getIndex() == index){
  				Pola_Poly_List.remove(i);
  	  			return true;	
  			}
  		}
  		return false;
  	}
  	
  	//폴라라인 - 데이타타입으로 삭제 
  	public boolean delPolaLineDataType(int dataType){
  		PolaLine t = null;
		int size = Pola_Line_List.size();
  		// Same backward pass as delPolaPointDataType, so every line of the type is removed; the
  		// return is always true.
  		for(int i=size-1; i >= 0; --i){
  			t = Pola_Line_List.get(i);
  			if (t.getDataType() == dataType){
  				Pola_Line_List.remove(i);	
  			}  			
  		}
  		return true;
  	}
  	
  	//폴라폴리곤라인 - 데이타타입으로 삭제 
  	public boolean delPolaPolyDataType( int dataType){
 		PolaPoly t = null;
		int size = Pola_Poly_List.size();
  		// Same backward pass as delPolaPointDataType, over polygons; the return is always true.
  		for(int i=size-1; i >= 0; --i){
  			t = Pola_Poly_List.get(i);
  			if (t.getDataType() == dataType){
  				Pola_Poly_List.remove(i);	
  			}  			
  		}
  		return true;
  	}
  	
  	//폴라포인트 - 전체 비져블값 설정   
  	public boolean setPolaPointVisible(boolean visible){
		// Re-reads size on each pass and returns true. The line, polygon and per-type setters
		// below return false whatever happens.
		for(int i=0; i < Pola_Point_List.size(); ++i){
			Pola_Point_List.get(i).setVisible(visible);
		}
  		return true;
  	}

  	//폴라라인 - 전체 비져블값 설정   
  	public boolean setPolaLineVisible(boolean visible){
 		PolaLine t = null;
		int size = Pola_Line_List.size();
  		// Sets every line, including any already in the requested state, and returns false
  		// regardless.
  		for(int i=0; i < size; ++i){
  			t = Pola_Line_List.get(i);
  			t.setVisible(visible);
  		}
  		return false;
  	}

  	//폴라폴리곤라인 - 전체 비져블값 설정   
  	public boolean setPolaPolyVisible(boolean visible){
  		PolaPoly t = null;
		int size = Pola_Poly_List.size();
  		// Sets every polygon and returns false regardless, so the result says nothing about
  		// success.
  		for(int i=0; i < size; ++i){
  			t = Pola_Poly_List.get(i);
  			t.setVisible(visible);
  		}
  		return false;
  	}
  	
  	//폴라포인트 - 데이타타입별 비져블값 설정  
  	public boolean setPointVisible(int dataType, boolean visible){
  		PolaPoint t = null;
		int size = Pola_Point_List.size();
  		for(int i=0; i < size; ++i){
  			t = Pola_Point_List.get(i);
  			// Only points of the given data type change; all others keep their current visibility.
  			if (dataType ==  t.getDataType()) {
  				t.setVisible(visible);
  			}
  		}
  		return false;
  	}
  	
  	//폴라포인트 - 전체 삭제 
  	public boolean delPolaPointAll(){
  		// Clears the main point list only; status-survey points stay until delDaaPointAll is
  		// called.
  		Pola_Point_List.removeAllElements();
  		return true;
  	}

  	//폴라라인 - 전체 삭제 
  	public boolean delPolaLineAll(){
  		Pola_Line_List.removeAllElements();
  		return true;
  	}

  	//폴라폴리곤라인 - 전체 삭제 
  	public boolean delPolaPolyAll(){
  		Pola_Poly_List.removeAllElements();
  		return true;
  	}
  	
  	//폴라포인트 - 전체 갯수
  	public int getPolaPointCount(){
  		return Pola_Point_List.size();
  	}
  	
  	//폴라라인 - 전체 갯수 
  	public int getPolaLineCount(){
  		return Pola_Line_List.size();
  	}
  	
  	//폴라폴리곤라인 - 전체 갯수 
  	public int getPolaPolyCount(){
  		return Pola_Poly_List.size();
  	}
  	
  	//현황조사 포인트 관련, 임시점 개수반환
  	public int getDaaPointCount(){
  		return Daa_Point_List.size();
  	}
  	
  	//현황조사 포인트리스트 반환
  	public  Vector<PolaPoint> getDaaPointList(){
  		// Returns the stored Vector itself, so changes made by the caller change this unit's
  		// status-survey points.
  		return Daa_Point_List;
  	}
  	
  	//현황조사 라인 개수 반환
  	public int getDaaLineCount(){
  		return Daa_Line_List.size();
  	}
  	
  	//현황조사 라인 리스트 반환
  	public  Vector<PolaLine> getDaaLineList(){
  		// Returns the stored Vector itself, so changes made by the caller change this unit's
  		// status-survey lines.
  		return Daa_Line_List;
  	}
  	
  	//현황조사 라인 - 전체 삭제 
  	public boolean delDaaLineAll(){
  		Daa_Line_List.removeAllElements();
  		return true;
  	}
  	
  	//현황조사 포인트 관련, 임시점 삭제
  	public boolean delDaaPointAll(){
  		Daa_Point_List.removeAllElements();
  		return true;
  	}

	//가이드 라인 비져블값
	public boolean isGuideShow() {
		return guideShow;
	}

	//가이드 라인 비져블값
	public void setGuideShow(boolean guideShow) {
		this.guideShow = guideShow;
	}

	//보정 라인 비져블값
	public boolean isCalcShow() {
		return calcShow;
	}

	//보정 라인 비져블값
	public void setCalcShow(boolean calcShow) {
		this.calcShow = calcShow;
	}
	
	//마커 비져블값
	public boolean isMarkerShow() {
		return markerShow;
	}
	//임시점 비져블값
	public boolean isTempPointShow() {
		return tempPointShow;
	}

	//마커 비져블값
	public void setMarkerShow(boolean markerShow) {
		this.markerShow = markerShow;
	}

	//임시점 비져블값
	public void setTempPointShow(boolean tempPointShow) {
		this.tempPointShow = tempPointShow;
	}

	//현황조사, 임시점 비져블
	public boolean isDaaTempPointShow() {
		// Independent of tempPointShow; the two temporary-point flags are set and read separately.
		return daaTempPointShow;
	}

	//현황조사, 임시점 비져블
	public void setDaaTempPointShow(boolean daaTempPointShow) {
		this.daaTempPointShow = daaTempPointShow;
	}

}
