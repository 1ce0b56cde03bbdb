/*
 * Groups the drawing settings for one DXF object and defines integer codes for alignment and
 * object kinds. initialize() puts every field back to the same values the field initializers give,
 * so one instance can be reused from object to object.
 */
package com.quadaro.fisdrone.androdxfglviewer.DxfLoader;

public class DrawAttribute {
	
   /**
    * ALIGN_UNKONOWN and ALIGN_LEFT both equal 0, and ALIGN_CENTER and ALIGN_BOT both equal 1, so
    * these codes cannot be told apart by value alone.
    */
   public static final int ALIGN_UNKONOWN=0;
	
	public static final int ALIGN_LEFT=0;
	public static final int ALIGN_CENTER=1;
	public static final int ALIGN_MID=2;
	public static final int ALIGN_TOP=3;
	public static final int ALIGN_MIDDLE=4;
	public static final int ALIGN_BOT=1;
	
	/**
	 * The nine combined codes count row by row from 1 at top left to 9 at bottom right; for
	 * example, middle right is row 2, column 3, giving (2-1)*3+3 = 6.
	 */
	static public final int ALIGN_TOP_LEFT=1;
	static public final int ALIGN_TOP_CENTER=2;
	static public final int ALIGN_TOP_RIGHT=3;
	static public final int ALIGN_MID_LEFT=4;
	static public final int ALIGN_MID_CENTER=5;
	static public final int ALIGN_MID_RIGHT=6;
	static public final int ALIGN_BOT_LEFT=7;
	static public final int ALIGN_BOT_CENTER=8;
	static public final int ALIGN_BOT_RIGHT=9;
	
	/**
	 * Object kind codes start at 101, above every alignment code.
	 */
	public static final int  OBJ_POINT=101;
	public static final int  OBJ_TEXT=102;
	public static final int  OBJ_MTEXT=103;
	public static final int  OBJ_LINE=104;
	public static final int  OBJ_PLINE=105;
	public static final int  OBJ_LWPLINE=106;
	
	public String filename ="" ;
	public double thickness =1;
	public double size=1;
	public double scale=1.0;
	public double rotate=0;
	public int color = -1;
	public int closed=0;
	public int paint=0;
	public boolean isBlockRef=false;
	
	
	public DrawAttribute(){
		
	}
	
	/**
	 * Flags the settings as belonging to a block reference; initialize() sets the flag back to
	 * false.
	 */
	public DrawAttribute(boolean isBlock){
		this.isBlockRef=isBlock;
	}
	
	public void initialize(){
		filename = ""; ;
	   thickness =1.;
	   size=1.;
	   scale=1.;
	   rotate=0.;
	   color = -1;
	   closed=0;
	   paint=0;
	   isBlockRef=false;
	}

}
