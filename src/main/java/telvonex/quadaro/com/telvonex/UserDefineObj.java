/*
 * Holds one user-defined drawing object, either a line or a point, and records which kind it is.
 * setObjectType builds a fresh default object of the chosen kind and stores it as a plain Object,
 * so callers read getObjType first and then cast getUserObject to user_Line or user_Point. Until
 * setObjectType is called the type reads POINT_TYPE while getUserObject returns null. Both object
 * classes are inner (non-static) classes, so each instance belongs to an enclosing UserDefineObj.
 */
package telvonex.quadaro.com.telvonex;

import com.quadaro.fisdrone.androdxfglviewer.DxfLoader.DxfColorSet;

public class	UserDefineObj
{
	// 객체 타입
	static public final int	LINE_TYPE = 100;
	static public final int POINT_TYPE = 200;

	// 타입을 결정할 변수.. 객체타입이 뭔지..
	private int			my_obj_Type = POINT_TYPE ;
	// 객체의 정보를 기록할 객체
	Object		main_obj = null;

	//---------------------------------------------------------------------------------------------------------------------------------------------
	void UserDefineObj(){
		my_obj_Type = POINT_TYPE;
	}

	/**
	 * Each call replaces any previous object with a new default one, discarding its points and
	 * color. An unrecognised type leaves both the object and the type unchanged, and the method
	 * returns true in every case.
	 */
	public boolean setObjectType( int type )
	{
		switch(type)
		{
			case LINE_TYPE:
				main_obj = new user_Line();
				my_obj_Type = LINE_TYPE;
				break;
			case POINT_TYPE:
				main_obj = new user_Point();
				my_obj_Type = POINT_TYPE;
				break;
		}
		return true;
	}

	public int getObjType()
	{
		return my_obj_Type;
	}

	public Object getUserObject()
	{
		return main_obj;
	}



	//--------------------------------------------------------------------------------------------------------------------------------------
	public class user_Line implements Cloneable{
		/**
		 * These are instance constants, not static, so they are reached through a user_Line
		 * instance; setLineType stores any int without checking it against them.
		 */
		public final int LINE_THIN_TYPE = 100;
		public final int LINE_FAT_TYPE = 200;
		public final int LINE_DOT_TYPE = 300;

		/**
		 * Both points are created once in the constructor and then edited in place, so a point
		 * obtained from getStartPoint or getEndPoint stays tied to this line.
		 */
		user_Point	start_point;
		user_Point	end_point;

		int		color;					// 색깔
		int		lineDraw_Type; 	// 그림유형
		double	distance_between;	// 두선간의 거리

		//------------------------------------------------------------------------------------------------------------------------------
		public user_Line()
		{
			start_point = new user_Point();
			end_point = new user_Point();
			lineDraw_Type = LINE_THIN_TYPE;
			distance_between = 0;
			// Starts with the color DxfColorSet.getClosestDXFColor returns for 0, the same default
			// a user_Point gets.
			color = DxfColorSet.getClosestDXFColor(0);

		}

		//---------------------------------------------------------------------------------------------------------------------------------------------
		// 색깔 설정
		public void	setColor( 	int color )
		{
			this.color = color;
		}

		//---------------------------------------------------------------------------------------------------------------------------------------------
		public void	setLineType(int type)
		{
			lineDraw_Type = type;
		}

		//---------------------------------------------------------------------------------------------------------------------------------------------
		public int	getColor()
		{
			return this.color;
		}

		//---------------------------------------------------------------------------------------------------------------------------------------------
		public int getLineType(){
			return lineDraw_Type;
		}

		//---------------------------------------------------------------------------------------------------------------------------------------------
		public void	setStartPoint(String name, double x, double y, double z )
		{
			// Overwrites the existing point's fields instead of assigning a new point, so earlier
			// references to the start point see the new values.
			start_point.mname = name;
			start_point.mx = x;
			start_point.my = y;
			start_point.mz = z;
		}

		//---------------------------------------------------------------------------------------------------------------------------------------------
		public void	setEndPoint(String name, double x, double y, double z )
		{
			// Same in-place update as setStartPoint, applied to the end point.
			end_point.mname = name;
			end_point.mx = x;
			end_point.my = y;
			end_point.mz = z;
		}

		//---------------------------------------------------------------------------------------------------------------------------------------------
		public user_Point	getStartPoint()
		{
			return start_point;
		}

		//---------------------------------------------------------------------------------------------------------------------------------------------
		public user_Point	getEndPoint()
		{
			return end_point;
		}

		//---------------------------------------------------------------------------------------------------------------------------------------------
		protected Object clone() 	throws CloneNotSupportedException  {
			// Object.clone copies fields shallowly, so the clone shares the same start_point and
			// end_point objects, and moving a point on the clone also moves it on the original.
			return super.clone();
		}

		void user_Line(){}

	}

	//--------------------------------------------------------------------------------------------------------------------------------------
	public class user_Point  implements Cloneable  {
		void user_Point(){}

		/**
		 * A new point sits at the origin with an empty name until setPoint is called.
		 */
		public double mx=0, my=0, mz=0;
		public String mname="";
		/**
		 * Each point carries its own color, initialised from the same DXF lookup as a line.
		 */
		int color = DxfColorSet.getClosestDXFColor(0);

		//---------------------------------------------------------------------------------------------------------------------------------------------
		public	void	setPoint(String name, double x, double y, double z )
		{
			mname = name;
			mx = x;
			my = y;
			mz = z;
		}

		//---------------------------------------------------------------------------------------------------------------------------------------------
		public	void	setColor( 	int color )
		{
			this.color = color;
		}

		//---------------------------------------------------------------------------------------------------------------------------------------------
		protected Object clone() 	throws CloneNotSupportedException  {
			// All fields are primitives or an immutable String, so this shallow copy already gives
			// an independent point.
			return super.clone();
		}

	}


}
