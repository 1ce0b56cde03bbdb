package com.quadaro.fisdrone.androdxfglviewer;

import android.app.Activity;
import android.graphics.Color;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;
import android.opengl.GLU;
import android.opengl.Matrix;
import android.os.ConditionVariable;
import android.transition.Scene;
import android.util.Log;

import com.quadaro.fisdrone.SmartMGApplication;
import com.quadaro.fisdrone.androdxfglviewer.Drawing.DxfObjDrawing;
import com.quadaro.fisdrone.androdxfglviewer.DxfLoader.Vec2;
import com.quadaro.fisdrone.androdxfglviewer.DxfLoader.Vec3;
import com.quadaro.fisdrone.androdxfglviewer.Photo.PhotoInfo;
import com.quadaro.fisdrone.androdxfglviewer.Photo.PhotoMod;
import com.quadaro.fisdrone.view.map.PolarisCADMapBaseFragment;

import java.util.Vector;

import telvonex.quadaro.com.telvonex.DXFPosition;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class MyGLRenderer implements GLSurfaceView.Renderer {
	
	/**
	 * Draw.
	 */
	public DxfObjDrawing mObjDrawing = null;
	
	public static final boolean EXTRA_CHECK = true;
	
	/**
	 * Matrix.
	 */
	private final float[] mMVPMatrix 	   = new float[16];
	private final float[] mProjectionMatrix= new float[16];
	private final float[] mViewMatrix 	   = new float[16];
	
	/** The rotation angle. */
	private float mAngle;
	
	/** DXF FILE INFORMATION. */
	private String dxf_filename = "";
	private String dxf_filePos  = "";
	
	/** Work matrices. */
	float[] scratch 		= new float[16];
	float[] mRotationMatrix = new float[16];
	
	/** Owning activity. */
	Activity context;
	
	/** Scene and Polaris Fragment. */
	private Scene mScene 	   	 			= null;
	private PolarisCADMapBaseFragment frag 	= null;
	
	/** Current Move position. */
	private DXFPosition mMovepoint;
	
	/** Screen Information. */
	private int width  = 0;
	private int height = 0;
	
	/** Last touched screen coordinate. */
	private float pressX = -99f;
	private float pressY = -99f;

	public MyGLRenderer(Activity context)
	{
		this.context = context;
		mMovepoint = new DXFPosition();
	}
	

	/**
	 * Save Photo List Information.
	 */
    private Vector<PhotoInfo> photoList = null;
	
	
	@Override
	public void onSurfaceCreated(GL10 unused, EGLConfig unused2) {
		
		SmartMGApplication smartMGApplication = (SmartMGApplication) context.getApplicationContext();
		frag = smartMGApplication.getCadBaseFragment();
		
		setBackGroundColor();
    	
		// Enable alpha blending.
        GLES20.glEnable(GLES20.GL_BLEND);
        GLES20.glBlendFunc(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE_MINUS_SRC_ALPHA);
        
        // Cull back faces.
        GLES20.glEnable(GLES20.GL_CULL_FACE);
        GLES20.glCullFace(GLES20.GL_BACK);
		
        // Create Object for DXF Draw Function.
		mObjDrawing = new DxfObjDrawing(context);		
	}

	@Override
	public void onDrawFrame(GL10 unused) {
		
		setBackGroundColor();
		
		// Load DXF FILE ON check.
    	LoadDxfFileOnCheck(dxf_filePos, dxf_filename);
    	
    	// Redraw background color.
		GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
    	
		// Set the camera position (View matrix).
		Matrix.setLookAtM(mViewMatrix, 0, 
				0.0f,
				0.0f,
				Environment.mScale,
				0.0f,
				0.0f,
				0f, 
				0.0f, 1.0f, 0.0f
		);
		
		// Calculate the projection and view transformation.
		Matrix.multiplyMM(mMVPMatrix, 0, mProjectionMatrix, 0, mViewMatrix, 0);
			
		// Create a rotation for the angle.
		Matrix.setRotateM(mRotationMatrix, 0, mAngle, 0, 0, -1.0f);
		
		// Note that the mMVPMatrix factor *must be first* in order
		// for the matrix multiplication product to be correct.
		Matrix.multiplyMM(scratch, 0, mMVPMatrix, 0, mRotationMatrix, 0);
		// The translation is applied after the rotation, so the pan offset is expressed in the
		// rotated frame and the map turns about the view centre rather than the origin.
		Matrix.translateM(scratch, 0, (float)mMovepoint.x1, (float)mMovepoint.y1, (float)mMovepoint.z1);

		// Both the unrotated MVP and the rotated, translated matrix are passed; the drawing
		// decides which content follows the pan and rotation.
		mObjDrawing.Draw( Environment.mScale, mMVPMatrix, scratch);
		
		// Flush all drawing operations to the graphics hardware
		GLES20.glFlush();
			
		// Resetting the press marker after each frame means a touch position is seen by at most
		// one frame.
		pressX = -99f;
	}
	
	
	private void setBackGroundColor()
	{
		// Pick the background color.
		if ( Environment.BGColor == 1 )			Environment.DEFAULT_COLOR = Color.BLACK;
        else if( Environment.BGColor == 2 )	Environment.DEFAULT_COLOR = Color.rgb(102, 102, 102);
        else if( Environment.BGColor == 3 )	Environment.DEFAULT_COLOR = Color.rgb(153, 153, 153);
        else if( Environment.BGColor == 4 )	Environment.DEFAULT_COLOR = Color.rgb(204, 204, 204);
        else 								Environment.DEFAULT_COLOR = Color.WHITE;
        
    	// Set Transparency.
        float mTransFlag = 0.0f;
    	// Value 99 overrides the colour chosen above: black with alpha 1.0, while every other
    	// setting clears with alpha 0.
    	if ( Environment.BGColor == 99 )
    	{
    		mTransFlag = 1.0f;
    		Environment.DEFAULT_COLOR = Color.BLACK;
    	}
		
		// Set the background frame color.
        float red   = Color.red(Environment.DEFAULT_COLOR)   / 255f;
        float green = Color.green(Environment.DEFAULT_COLOR) / 255f;
        float blue  = Color.blue(Environment.DEFAULT_COLOR)  / 255f;
         
		GLES20.glClearColor(red, green, blue, mTransFlag);
	}

	@Override
	public void onSurfaceChanged(GL10 unused, int width, int height)
	{
		this.width  = width;
		this.height = height;
		
        Environment.DISPLAY_WIDTH   = Float.valueOf(width);
        Environment.DISPLAY_HEIGHT  = Float.valueOf(height);
        Environment.WORLD_WIDTH     = Float.valueOf(width);
        Environment.WORLD_HEIGHT    = Float.valueOf(height) ;
       
        // Recalculate the screen model size.
        ScreenModelSizeCalc();
        
		// Adjust the viewport based on geometry changes, such as screen rotation
		GLES20.glViewport(0, 0, width, height);
		
		// Integer division is avoided by the cast; a zero height would give an infinite ratio, so
		// this expects a non-empty surface.
		float ratio = (float) width / height;
		
		if (Environment.DEBUG_RUN) {
			Log.d("DXFGL", " ---------------------------------------------------------------------------------------------");
			Log.d("DXFGL", "Screen Size : Width : " + width + " / Height : " + height + ", projection: [" + -ratio + "," + ratio + ",-1,1]-near/far[" + getNear() + "," + getFar() + "]");
			Log.d("DXFGL", " ---------------------------------------------------------------------------------------------");
		}
		
		// This projection matrix is applied to object coordinates in the onDrawFrame() method.
		if ( width > height )
		{
			// Landscape widens the horizontal extent to ±ratio and keeps vertical ±1; portrait
			// below keeps horizontal ±1 and stretches vertical to ±1/ratio, so the shorter side
			// always spans ±1.
			Matrix.frustumM(mProjectionMatrix, 0, -ratio, ratio, -1, 1, getNear(), getFar());
		}
		else
		{
			Matrix.frustumM(mProjectionMatrix, 0, -1, 1, -1/ratio, 1/ratio, getNear(), getFar());
		}

		// Square ortho on the shorter screen side.
		int minDepth = Math.min(width, height);
		// This writes into scratch, which onDrawFrame overwrites each frame before use, so the
		// ortho result does not reach drawing.
		Matrix.orthoM(	scratch, 0, 
						-minDepth/2, 
		                 minDepth/2, 
		                -minDepth/2, 
		                 minDepth/2, 
		               getNear(), getFar());
		
		// Create Screen Expression with Matrix.
		mObjDrawing.onSurfaceChanged(width, height);
	}
	

	/**
	 * Stoped Draw Work.
	 * 
	 * @param openObj
	 */
	public void onViewPause(ConditionVariable openObj) {
		openObj.open();
	}
	
	/**
	 * Handles a touch at the given screen coordinate.
	 * @param x
	 * @param y
	 */
	public void touchEvent(float x, float y) {
		Log.v("DXFGL", " ######$$$$$$$$ >>> touch at x=" + (int) x + " y=" + (int) y);
		if (mObjDrawing.getDxfFileDrawing() != null) {
			Vec2 touch = new Vec2();

			touch.x = x;
			touch.y = y;

			Vec2 worldPos = convertScreenCoords(x, y);
			Log.v("DXFGL", " ######$$$$$$$$ >>> WORLD COORD  at x=" + worldPos.x + " y=" + worldPos.y);
			// World coordinates are handed to the fragment before snapping and temp-point
			// handling, all using the same converted point.
			frag.mGLView.polarisSelectPoint((float)worldPos.x, (float)worldPos.y);
			Environment.WORLD_TOUCH_X = (float)worldPos.x;
			Environment.WORLD_TOUCH_Y = (float)worldPos.y;
			// With both editable_flag and OBJECT_SNAP_MODE set, the snap rectangle is computed
			// twice from the same touch, giving the same result.
			if(Environment.editable_flag) calcSnapRect();
			if(frag.mGLView.pUnit.isTempPointShow()) frag.mGLView.polarisTempPoint((float)worldPos.x, (float)worldPos.y);
			if ( Environment.OBJECT_SNAP_MODE ) {
				calcSnapRect();
				Environment.Select_Obj.calcSelectObj.removeAllElements();
			}
			if(frag.mGLView.pUnit.isDaaTempPointShow())
			{
				frag.mGLView.pickDaaTempPoint((float)worldPos.x, (float)worldPos.y);
				// The early return skips both the drawing's own touch handling and the press
				// coordinate update.
				return;
			}
			else
			{
				mObjDrawing.touchEvent((float)worldPos.x, (float)worldPos.y);
			}
			this.pressX = x;
			this.pressY = y;
		}
	}
	
	/**
	 * 화면좌표 ===> 실제좌표 ( 축척값 및 이동 사용함 ).
	 * @param xPos
	 * @param yPos
	 * @return
	 */
	public Vec2 convertScreenCoords(float xPos, float yPos) {
		
		// Screen offset from the display centre times mScale / SCREEN_MODEL_SCALERATE. Example:
		// width 1440 gives rate 0.72; x=1000 with scale 1 gives (1000-720)/0.72 ≈ 388.9.
		double scalex = ((xPos - (Environment.DISPLAY_WIDTH / 2.0f)) * (  ( Environment.mScale ) / Environment.SCREEN_MODEL_SCALERATE ));
		// Screen y grows downward, so the subtraction is reversed to make world y grow upward.
		double scaley = ((Environment.DISPLAY_HEIGHT / 2.0f - yPos) * (  ( Environment.mScale ) / Environment.SCREEN_MODEL_SCALERATE ));
		// Undo the view rotation applied in onDrawFrame.
		double rad  = Math.toRadians(mAngle);
		double rotx = scalex * Math.cos(rad) - scaley * Math.sin(rad);
		double roty = scalex * Math.sin(rad) + scaley * Math.cos(rad);
		// The pan offset is subtracted because onDrawFrame adds it as a translation.
		double xPosDou = rotx - mMovepoint.x1;
		double yPosDou = roty - mMovepoint.y1;
		
	    return new Vec2(xPosDou, yPosDou);
	}
	
	/**
	 * 화면좌표 ===> 실제 좌표.
	 * @param xPos
	 * @param yPos
	 * @return
	 */
	public Vec2 convertScreenCoords2(float xPos, float yPos) {
		
		int[] VIEWPORT = new int[] {0,0, this.width, this.height};
		float[] VECTOR = new float[4];
		// scratch already contains the projection, so an identity projection is passed.
		float[] identity = new float[16];
		Matrix.setIdentityM(identity, 0);
		// Window y is flipped because GL puts the origin bottom-left; depth 1 unprojects onto the
		// far plane.
		GLU.gluUnProject(xPos,
				VIEWPORT[3] - yPos,		// adapt to Android screen coordinates
				1,
				scratch,
				0,
				identity,
				0,
				VIEWPORT,
				0,
				VECTOR,
				0);
		// Divide by w to leave homogeneous coordinates; the last line turns w into 1.
		VECTOR[0] /= VECTOR[3];
		VECTOR[1] /= VECTOR[3];
		VECTOR[2] /= VECTOR[3];
		VECTOR[3] /= VECTOR[3];
		
		return new Vec2(VECTOR[0], VECTOR[1]);
	}

	
	/**
	 * 
	 * @param type
	 * @param shaderCode
	 * @return
	 */
	public static int loadShader(int type, String shaderCode){
        // Create Shader Instance.
        int shader = GLES20.glCreateShader(type);
        
        // Add the source code to the shader and compile it.
        GLES20.glShaderSource(shader, shaderCode);
        GLES20.glCompileShader(shader);
        
        return shader;
    }
	
	
	public boolean SetGpsPosToMoveScreenCenter(DXFPosition aPosition)
	{
		return true;	
	}
	

	/**
	 * Angle 
	 * @return
	 */
	public  float getAngle() {
		return mAngle;
	}
	
	public  void setAngle(float aValue) {
		mAngle = aValue;
	}


	public DXFPosition getMove(){
		return mMovepoint;
	}
	public void setMove(DXFPosition mMovepoint){
		// Components are copied so the renderer keeps its own instance and later changes to the
		// argument do not move the view.
		this.mMovepoint.x1 = mMovepoint.x1;
		this.mMovepoint.y1 = mMovepoint.y1;
		this.mMovepoint.z1 = mMovepoint.z1;
	}
	
	/**
	 * DXF File Open.
	 * @param filepos
	 * @param filename
	 */
	public void DxfFileOpen(String filepos, String filename) {
		dxf_filename = filename;
		dxf_filePos  = filepos;
	}
	
	/**
	 * Check Dxf File Load.
	 * @param filePos
	 * @param fileName
	 * @return
	 */
	private boolean LoadDxfFileOnCheck(String filePos, String fileName) {
		
		boolean bReturn = false;
		if ( mObjDrawing.LoadDxfFileOnCheck( filePos, fileName ) )
		{
			bReturn = true;
		}

		return bReturn;
	}
	
	/**
	 * Mark --> Gps Position Setting .
	 * @param mLongitude
	 * @param mLatitude
	 * @param mAltitude
	 * @return
	 */
	public int SetCurrentPosition(double mLongitude, double mLatitude, double mAltitude)
	{
		int bResult = 0;
		bResult = mObjDrawing.SetCurrentPosition(mLongitude, mLatitude, mAltitude);

		return bResult;
	}
	
	/**
	 * Draw Setting
	 * Screen Max Min value Setting.
	 * Screen ModelFix Size Setting
	 * 
	 */
	private void ScreenModelSizeCalc() {
		// Scale rate is proportional to width, with 1440 px mapping to 0.72; for example 1080 px
		// gives 0.54.
		Environment.SCREEN_MODEL_SCALERATE = (Environment.DISPLAY_WIDTH / 1440f ) * 0.72f;
		// The model half-extent is pixels / (2 * rate); for 1440 px wide this is ±1000 units in x.
		Environment.SCREEN_MODEL_TOPX 		 = Environment.DISPLAY_WIDTH  * (-1.0f / (Environment.SCREEN_MODEL_SCALERATE * 2));
		Environment.SCREEN_MODEL_TOPY 		 = Environment.DISPLAY_HEIGHT * ( 1.0f / (Environment.SCREEN_MODEL_SCALERATE * 2));
		Environment.SCREEN_MODEL_BOTTOMX 	 = Environment.DISPLAY_WIDTH  * ( 1.0f / (Environment.SCREEN_MODEL_SCALERATE * 2));
		Environment.SCREEN_MODEL_BOTTOMY 	 = Environment.DISPLAY_HEIGHT * (-1.0f / (Environment.SCREEN_MODEL_SCALERATE * 2));
	}
	
	/**
	 * Calculation Object Snap Touch Rect Area around the last world touch.
	 */
	private void calcSnapRect()
	{
		float tCoorx = Environment.WORLD_TOUCH_X;
		float tCoory = Environment.WORLD_TOUCH_Y;
		
		// Snap box is a square of half-size OBJECT_SNAP_SIZE * mScale / SCREEN_MODEL_FIX_RATE
		// around the touch, so it keeps a fixed on-screen size at any zoom; top has larger y.
		Environment.WORLD_SNAP_TX = tCoorx - calcRadiusFixRate( Environment.OBJECT_SNAP_SIZE );
		Environment.WORLD_SNAP_TY = tCoory + calcRadiusFixRate( Environment.OBJECT_SNAP_SIZE );
		Environment.WORLD_SNAP_BX = tCoorx + calcRadiusFixRate( Environment.OBJECT_SNAP_SIZE );
		Environment.WORLD_SNAP_BY = tCoory - calcRadiusFixRate( Environment.OBJECT_SNAP_SIZE );
	}
	
	/**
	 * Initialize Select Object.
	 */
	public void initializeSelectObject()
	{
		Environment.Select_Obj.initialize();
	}
	
	
	/**
	 * Rate value for draw entity.
	 * @param value
	 * @return
	 */
	private float calcRadiusFixRate( float value ) {
		return value * (Environment.mScale / Environment.SCREEN_MODEL_FIX_RATE);
	}
	
	
	/**
	 * Calculation Converted Data Coordinate.
	 * @param nCurx
	 * @param nCury
	 * @param nCurz
	 * @return
	 */
	public Vec3 getCurScreenPosToWorldPos( float nCurx, float nCury, float nCurz)
	{
		Vec3 vCur = new Vec3();
		vCur.x= Environment.WORLD_TOUCH_X;
		vCur.y	= Environment.WORLD_TOUCH_Y;
		vCur.z= 0.0;
		
		return vCur;
	}

	
	/**
	 * Draw Information.
	 */
	public float getFar() {
		return 3000f;
	}
	
	/**
	 * Draw Information.
	 */
	public float getNear() {
		return 0.001f;
	}
	
	/**
	 * Calculation Value for Draw Current Bitmap.
	 * @param nCurPos
	 * @param scale
	 */
	public void calcCurrentPosAndDrawRect(DXFPosition nCurPos, Float scale) {
		
		Environment.mScale 				= scale;
		
		Environment.SCREEN_MODEL_CURX 	= (float)nCurPos.x1;
		Environment.SCREEN_MODEL_CURY 	= (float)nCurPos.y1;
		
		// Model-space edges are scaled by zoom and shifted by the current position; mScale is
		// replaced first so these use the new value.
		Environment.SCREEN_MODEL_REALTOPX	   = (float) (Environment.SCREEN_MODEL_TOPX 	   * (Environment.mScale) - nCurPos.x1);
    	Environment.SCREEN_MODEL_REALTOPY	   = (float) (Environment.SCREEN_MODEL_TOPY 	   * (Environment.mScale) - nCurPos.y1);
    	Environment.SCREEN_MODEL_REALBOTTOMX   = (float) (Environment.SCREEN_MODEL_BOTTOMX    * (Environment.mScale) - nCurPos.x1);
    	Environment.SCREEN_MODEL_REALBOTTOMY   = (float) (Environment.SCREEN_MODEL_BOTTOMY    * (Environment.mScale) - nCurPos.y1);
    	
	}
	
	
	/**
	 * Set Current Position for X, Y, Z
	 * @param x
	 * @param y
	 * @param z
	 */
	public void SetMarkerPosition(float x, float y, float z) {
		mObjDrawing.SetMarkerPosition(x, y, z);
	}
	
	
	/**
	 * Set Photo Position with Current Screen Position.
	 * @param photoList
	 */
	public void setPhotoList(Vector<PhotoInfo> photoList) {
		this.photoList = photoList;
	}
	
	public Vector<PhotoInfo> getPhotoList() {
		// An empty list is reported as null, so callers test only for null.
		if ( this.photoList != null && this.photoList.size() > 0 )
		{
			return this.photoList;
		}
		else
		{
			return null;
		}
	}

	/**
	 * Get the Current User Select Photo Information
	 * @return
	 */
	public PhotoMod getPhoto() {
		return mObjDrawing.getPhoto();
	}
	
	public static void checkGlError(String glOperation) {
		
	}
}
