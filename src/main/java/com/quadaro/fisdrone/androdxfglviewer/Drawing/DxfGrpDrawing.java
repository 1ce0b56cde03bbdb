/*
 * Turns a loaded DXF drawing into drawable line, polyline, point and text objects and renders them
 * each frame with a view matrix, along with overlays for the current selection, survey objects,
 * axes and a touch guide. Loading runs loadDxfFile → dxfFileLoad, which blocks on an AsyncImporter
 * result, → makeAxisLine → dxfObjCreate, which walks the model-space entities through
 * drawSubDxfEntity, grows the drawing bounds with setBoundaryAxis and then sets the scale. draw
 * then renders the DXF objects, the user and selection overlays, the survey overlays and the
 * status text, in that order. State is shared through retDxf, the static Environment settings and
 * the CAD fragment taken from the application. Progress is reported to the fragment's listener on
 * the UI thread.
 */
package com.quadaro.fisdrone.androdxfglviewer.Drawing;

import android.app.Activity;
import android.graphics.Color;
import android.util.Log;

import com.quadaro.dcdxf.dcxxf.DCxxf;
import com.quadaro.dcdxf.dcxxf.DCxxfEnt;
import com.quadaro.dcdxf.dcxxf.DCxxfEnt3Dface;
import com.quadaro.dcdxf.dcxxf.DCxxfEntArc;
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
import com.quadaro.dcdxf.dcxxf.DCxxfTblLtype;
import com.quadaro.fisdrone.SmartMGApplication;
import com.quadaro.fisdrone.androdxfglviewer.AsyncJob.AsyncImporter;
import com.quadaro.fisdrone.androdxfglviewer.DXFFileDrawing;
import telvonex.quadaro.com.telvonex.DXFPosition;
import com.quadaro.fisdrone.androdxfglviewer.DxfLoader.DigitalGraphic;
import com.quadaro.fisdrone.androdxfglviewer.DxfLoader.DrawAttribute;
import com.quadaro.fisdrone.androdxfglviewer.DxfLoader.Vec3;
import com.quadaro.fisdrone.androdxfglviewer.Environment;
import com.quadaro.fisdrone.androdxfglviewer.GLObject.Circle;
import com.quadaro.fisdrone.androdxfglviewer.GLObject.CurPointFlag;
import com.quadaro.fisdrone.androdxfglviewer.GLObject.DotLine;
import com.quadaro.fisdrone.androdxfglviewer.GLObject.HText;
import com.quadaro.fisdrone.androdxfglviewer.GLObject.Line;
import com.quadaro.fisdrone.androdxfglviewer.GLObject.LineMod;
import com.quadaro.fisdrone.androdxfglviewer.GLObject.Point;
import com.quadaro.fisdrone.androdxfglviewer.GLObject.PointMod;
import com.quadaro.fisdrone.androdxfglviewer.GLObject.PolyLine;
import com.quadaro.fisdrone.androdxfglviewer.GLObject.PolyLineMod;
import com.quadaro.fisdrone.androdxfglviewer.GLObject.PosFlag;
import com.quadaro.fisdrone.androdxfglviewer.GLObject.Sprite;
import com.quadaro.fisdrone.androdxfglviewer.GLObject.TextMod;
import com.quadaro.fisdrone.androdxfglviewer.GLObject.TinyLine;
import com.quadaro.fisdrone.androdxfglviewer.GLObject.TinyPoint;
import com.quadaro.fisdrone.androdxfglviewer.GLObject.TinyPolyLine;
import com.quadaro.fisdrone.androdxfglviewer.GLObject.TriFlag;
import com.quadaro.fisdrone.androdxfglviewer.GLObject.TsBackSight;
import com.quadaro.fisdrone.androdxfglviewer.GLObject.TsDevice;
import com.quadaro.fisdrone.androdxfglviewer.InterfaceMethod.SenderEvent;
import com.quadaro.fisdrone.androdxfglviewer.Photo.PhotoInfo;
import com.quadaro.fisdrone.androdxfglviewer.Photo.PhotoMod;
import com.quadaro.fisdrone.androdxfglviewer.PickObject.SelectObject;
import com.quadaro.fisdrone.androdxfglviewer.PolarisObject.PolaLine;
import com.quadaro.fisdrone.androdxfglviewer.PolarisObject.PolaPoint;
import com.quadaro.fisdrone.androdxfglviewer.PolarisObject.PolaPoly;
import com.quadaro.fisdrone.androdxfglviewer.PolarisObject.PolarisUnit;
import com.quadaro.fisdrone.utility.ConstantValue.ConstantValueBase;
import com.quadaro.fisdrone.utility.Util;
import com.quadaro.fisdrone.view.map.PolarisCADMapBaseFragment;
import com.quadaro.polarisms.R;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

/**
 * Holds one drawing, retDxf, at a time. The overlay shapes are created once in the constructor and
 * refilled with new vertices on every frame rather than allocated per draw.
 */
public class DxfGrpDrawing {
	private int mColorHandle;
	private int mPositionHandle;
	private boolean debug = false;
	/**
	 * Progress switch for drawObjDxf. A value of 100 or 200 makes the next frame send
	 * loading-progress and finish events to the listener, and the value then drops to 101 so later
	 * frames stay silent. dxfFileLoad resets it to 100.
	 */
	private int repeat_Drawing = 100;

	/**
	 * Set by currentTouch and read by drawPolarisObj as the position of mCurPointFlag.
	 */
	private Vec3 mGetCurPos 		= null; 	//? 화면 중앙 위치

	/**
	 * Running count of unsupported entities, used only in the debug log of drawSubDxfEntity. It is
	 * reset on each load.
	 */
	private int counti = 0;

	private int width = 100;
	private int height = 100;
	
	private final float X_POSITION = 0.5F;
	private final float Y_POSITION = 0.5F;

	/**
	 * Written by SetMarkerPosition and read only when the unit asks for the marker triangle.
	 */
	private Vec3 marker_pos = null;

	/**
	 * The loaded drawing. It is null until a load succeeds, and draw returns early while it is
	 * null. Its file_information.File_Name is what setDxfFile, loadDxfFile and dxfFileLoad compare
	 * against to skip reloading.
	 */
	public DXFFileDrawing retDxf = null;
	private Sprite tmp_Cur_Position = null;

	private PolarisCADMapBaseFragment frag = null;

	/**
	 * Set in drawDxfFile from the model-space block size. drawObjDxf turns retDxf.mDrawFlag on
	 * only when this is zero or less, and that flag in turn suppresses the centre-point circle.
	 */
	private long mObjTotalCount = 0;                                        // Object 전체 개수.
	/**
	 * Counts nested INSERT entities met inside blocks for the current top-level entity. It is
	 * reset before each model-space entity and compared with Environment.limitBlockReference.
	 */
	private int mNumBlkRef = 0;

	/**
	 * A file counts as this kind when its name contains the prefix and its size in KB is greater
	 * than 6*1024 = 6144. For such files mHangulapply is false.
	 */
	private final String JIJEOG_CHECK_FILE_NAME = "EPSG_";
	private final long JIJEOG_CHECK_FILE_SIZE = 6*1024;
	/**
	 * Passed to every TextMod.SetText call. It is false only for files that match the
	 * prefix-and-size rule above.
	 */
	private boolean mHangulapply = false;
	/**
	 * Non-null only when the renderer had a photo list at construction. When set, coordinates are
	 * not re-centred, the bounds are merged with the photo extent, the good scale is halved and
	 * photos are drawn beneath the DXF objects.
	 */
	private PhotoMod mPhoto = null;
	
	private Activity context;
	
	private TriFlag mMarker;                            //? 기준점(정 삼각형 )
	public Line mGuideLine;								//? 도면좌표와 거울좌표를 연결하는 선
	/**
	 * Reused each frame to draw pUnit.CalcLine while isCalcShow is true.
	 */
	public Line mCalcLine; 
	private HText mTestText3;                           //? 현재 측량 위치를 나타내는 텍스트.
	private PosFlag mPosker;                            //? 측설점(플래그)
	private CurPointFlag mCurPointFlag;
	
	private Circle mDaaPointer;//DAA 작업시 점의 위치를 표현할 때 사용하는 red circle

	/**
	 * Drawn for survey points whose data type is 15 (mTsDevice) and 16 (mTsBackSight).
	 */
	private TsDevice mTsDevice;
	private TsBackSight mTsBackSight;

	/**
	 * Shared shapes: each selection, snap, DAA or survey object is drawn by overwriting the
	 * vertices, colour, width and layer name of one of these and then calling draw.
	 */
	public Line mSelectLine;
	public PolyLine mSelectPoly;
	public Point mSelectPoint;
	
	/**
	 * Requires the Activity's application to be the app class that hands out the CAD fragment.
	 * That fragment's GL view and renderer must already exist, because the photo list is read from
	 * them here.
	 */
	public DxfGrpDrawing(Activity context) {
		this.context = context;
		frag = ((SmartMGApplication)context.getApplicationContext()).getCadBaseFragment();
		marker_pos = new Vec3();

		mGetCurPos	= new Vec3();

		mMarker = new TriFlag();
		mGuideLine = new Line();
		mCalcLine = new Line();

		mTestText3 = new HText();
		mTestText3.init();

		mTestText3.setText("");
		mTestText3.setPosition(0, 0, 0);

		mPosker = new PosFlag();
		mCurPointFlag = new CurPointFlag();
		mDaaPointer = new Circle();
		
		// 삼발이 모양
		mTsDevice = new TsDevice();
		mTsBackSight = new TsBackSight();

		// Replaces the static selection holder, so any selection left over from an earlier
		// instance is dropped.
		Environment.Select_Obj = new SelectObject();
		
		//Select Object
		mSelectLine = new Line();
		mSelectPoly = new PolyLine();
		mSelectPoint = new Point();

		// A null photo list leaves mPhoto null, which selects the non-photo path in dxfObjCreate,
		// setDrawingGoodScale and drawObjDxf.
		Vector<PhotoInfo> photoList = frag.mGLView.mRenderer.getPhotoList();
		if(photoList != null  )
		{
			mPhoto = new PhotoMod(context, photoList);
		}
		else
		{
			mPhoto = null;
		}
	}

	public PhotoMod getPhoto() {
		return mPhoto;
	}

	public void SurfaceChanged(int width, int height) {
		changeObjDxf(width, height);
	}

	/**
	 * Frame entry point. It draws the DXF objects, then the user and selection overlays, then the
	 * survey overlays, and finally the status text, all with mVMat.
	 */
	public void draw(float scale, float[] mProjMat, float[] mVMat) {
		if(retDxf==null)return;//작업을 안했다면 draw를 할 수 없다.
		// Timings are printed only when Environment.DEBUG_RUN is on. The three timed blocks reuse
		// entering and finishing.
		long entering = System.currentTimeMillis();
	
		drawObjDxf(scale, mVMat);

		long finishing = System.currentTimeMillis();
		if(Environment.DEBUG_RUN)System.out.println("## TOTAL DXF DRAWING TIME : " + (finishing-entering) + "                                                      ##");

		entering = System.currentTimeMillis();

		// USER 객체
		drawUserObj(scale, mVMat);
		finishing = System.currentTimeMillis();
		if(Environment.DEBUG_RUN) {
			System.out.println("## TOTAL DXF DRAWING TIME : " + (finishing-entering) + "                                                      ##");
			System.out.println("## TOTAL DXF 도면 사이즈 :  Width : " + retDxf.getBoundaryWidth() + "/ Height : " + retDxf.getBoundaryHeight());
		}
		entering = System.currentTimeMillis();
		drawPolarisObj(scale, mVMat);
		finishing = System.currentTimeMillis();
		if(Environment.DEBUG_RUN) {
			System.out.println("## TOTAL DXF DRAWING TIME : " + (finishing-entering) + "                                                      ##");
			System.out.println("## TOTAL DXF 도면 사이즈 :  Width : " + retDxf.getBoundaryWidth() + "/ Height : " + retDxf.getBoundaryHeight());
		}
		mTestText3.render(mVMat); 
	}

	/**
	 * Derives the zoom that fits the drawing's larger side into the world size. Example: bounds
	 * 2000 wide by 1000 high with WORLD_WIDTH 100 give mScale = 1/(100/2000) = 20. mGoodScale
	 * takes the same value, halved to 10 when a photo is present.
	 */
	private void setDrawingGoodScale() {
		float width = (float)retDxf.getBoundaryWidth();
		float height = (float)retDxf.getBoundaryHeight();
		if(width > height)
		{
			Environment.mScale =  1.0f /  ( Environment.WORLD_WIDTH / width );
		}
		else
		{
			Environment.mScale =  1.0f /  ( Environment.WORLD_HEIGHT / height );
		}
		Environment.mGoodScale = Environment.mScale;
		if(null != mPhoto )
		{
			Environment.mGoodScale /= 2.0f;
		}


		// The larger side is picked again so mModerate_k scales with the same dimension. Example:
		// width 2000 and mGoodScale 10 give mModerate_Constant*2000/(10*DISPLAY_WIDTH).
		// mModerate_k*mScale later becomes DRAWLIMITSIZE, the size a survey line or polygon must
		// exceed in canIDraw.
		if(width > height)
		{
			Environment.mModerate_k = Environment.mModerate_Constant * width / (Environment.mGoodScale * Environment.DISPLAY_WIDTH);
		}
		else
		{
			Environment.mModerate_k = Environment.mModerate_Constant * height / (Environment.mGoodScale * Environment.DISPLAY_WIDTH);
		}
	}

	/**
	 * Blocks the calling thread on get() until AsyncImporter finishes parsing, then stamps the
	 * file metadata onto the result. A loading-progress event is posted before the work and a
	 * finish event after it, both on the UI thread.
	 */
	public void dxfFileLoad(final String org_path, final String fileName) {
		Vector<String> args = new Vector<String>();
		final String path;
		// An empty path falls back to the AndroDxfGLView/cad folder on external storage. Any other
		// path goes through Util.setFileSeparator.
		if(org_path.equals(""))
			path = android.os.Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "AndroDxfGLView" + File.separator + "cad" + File.separator;
		else
			path = Util.setFileSeparator(org_path);


		// Only the file name is compared, not the folder, so the same name in another folder is
		// not reloaded.
		if(retDxf != null && retDxf.file_information.File_Name.equals(fileName) ){
			return;
		}


		context.runOnUiThread(new Runnable() {
			public void run() {

				if(frag.getDcCadListener() != null) {
					SenderEvent event = new SenderEvent();
					event.setEventCode(SenderEvent.EVENT_PROGRESS_LOADING);
					event.setMsg(ConstantValueBase.getString(R.string.dccad_file_loading));
					frag.getDcCadListener().eventListener(event);
				}
			}
		});
		args.add(path + fileName);
		final AsyncImporter importer = new AsyncImporter(context);

		try {
			// Clearing retDxf first makes draw skip frames during the load. The renderer's move
			// offset and the progress counters restart for the new drawing.
			this.retDxf = null;
			frag.mGLView.mRenderer.setMove(new DXFPosition(0, 0, 0));
			counti = 0;
			repeat_Drawing = 100;
			
			// get() waits for the background import. Any exception, including interruption, lands
			// in the catch below and leaves retDxf null.
			this.retDxf = importer.execute(args).get();
			File f = new File(path + fileName);

			this.retDxf.file_information.File_Name = fileName;
			// File_Position keeps the caller's original path, which may be empty, not the resolved
			// one.
			this.retDxf.file_information.File_Position = org_path;
			// File_Size is in whole KB. Example: a 7,000,000-byte file gives 6835, which exceeds
			// 6144.
			this.retDxf.file_information.File_Size = f.length()/1024;
			SimpleDateFormat dtFormat = new SimpleDateFormat("yyyy-MM-dd / HH:mm:ss");
			this.retDxf.file_information.File_date = dtFormat.format(f.lastModified());
			// Example: a 6835 KB file whose name contains EPSG_ turns mHangulapply off. The same
			// name at 6000 KB, or any name without the prefix, turns it on.
			if(	this.retDxf.file_information.File_Name.contains(JIJEOG_CHECK_FILE_NAME) && 
				this.retDxf.file_information.File_Size > JIJEOG_CHECK_FILE_SIZE)
			{
				mHangulapply = false;// 지적파일은 미적용 처리
			}
			else
			{
				mHangulapply = true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		// If the import threw, retDxf is still null here.
		preLoadObjConnectDxf();

		// Only mText is tested, and all four containers are created together. The entity
		// conversion and drawObjDxf then add to them and draw them.
		if(this.retDxf != null && this.retDxf.mText == null)//데이타가 없다면...
		{
			this.retDxf.mText = new TextMod(context);
			this.retDxf.mPolyLine = new PolyLineMod(context);
			this.retDxf.mLine = new LineMod(context);
			this.retDxf.mPoint = new PointMod(context);
		}
		context.runOnUiThread(new Runnable() {
			@Override
			public void run() {

				if(frag.getDcCadListener() != null) {
					SenderEvent event = new SenderEvent();
					event.setEventCode(SenderEvent.EVENT_FINISH_LOADING);
					frag.getDcCadListener().eventListener(event);
				}
			}
		});
	}

	private void preLoadObjConnectDxf() {
	}

	/**
	 * Starts three new threads that each call Draw with the given matrix on one container: lines,
	 * polylines and points. It returns at once without waiting for them, and an exception in a
	 * thread is only printed.
	 */
	public void MainThreadDraw(final float[] m_VMatrix) {

		class DrawThreadTask implements Runnable {
			private int id, count = 0;
			float[] scratch;
			public DrawThreadTask(float[] scratch) {
				this.scratch = scratch;
			}

			@Override
			public void run() {				
				try {
					retDxf.mLine.Draw(scratch);
				}catch(Exception e) {
					e.printStackTrace();
				}
			}
		}

		new Thread(new DrawThreadTask(m_VMatrix)).start();

		class DrawThreadTask2 implements Runnable {
			private int id, count = 0;
			float[] scratch;
			public DrawThreadTask2(float[] scratch) {
				this.scratch = scratch;
			}

			@Override
			public void run() {				
				try {
					retDxf.mPolyLine.Draw(scratch);
				}catch(Exception e) {
					e.printStackTrace();
				}
			}
		}

		new Thread(new DrawThreadTask2(m_VMatrix)).start();

		class DrawThreadTask3 implements Runnable {
			private int id, count = 0;
			float[] scratch;
			public DrawThreadTask3(float[] scratch) {
				this.scratch = scratch;
			}

			@Override
			public void run() {				
				try {
					retDxf.mPoint.Draw(scratch);
				}catch(Exception e) {
					e.printStackTrace();
				}
			}
		}

		new Thread(new DrawThreadTask3(m_VMatrix)).start();
	}
	
	/**
	 * Second load stage, reached only from loadDxfFile after retDxf is known to be non-null. It
	 * converts the entities via drawDxfFile, settles the drawing bounds and scale, and asks the GL
	 * view to zoom to fit, with listener events before and after.
	 */
	private void dxfObjCreate() {
		
		context.runOnUiThread(new Runnable() {
			public void run() {
				if(frag.getDcCadListener() != null) {
					SenderEvent event = new SenderEvent();
					event.setEventCode(SenderEvent.EVENT_PROGRESS_LOADING);
					event.setMsg(ConstantValueBase.getString(R.string.dccad_modeling));
					frag.getDcCadListener().eventListener(event);
				}
			}
		});		
		{
			// mUseCenterToOrigin is true only when there is no photo. drawDxfFile reads it to
			// decide whether to clear the header extents.
			if(mPhoto != null)
			{
				// 좌표를 변환하지 않겠다.
				this.retDxf.mUseCenterToOrigin = false;
				this.retDxf.mCenterToOriginFlag = false;
			}
			else
			{
				// 좌표를 변환하겠다.
				this.retDxf.mUseCenterToOrigin = true;
				this.retDxf.mCenterToOriginFlag = true;
			}
			// Must come before the bound checks below. It copies the header extents into the File
			// bounds and grows the computed bounds through setBoundaryAxis.
			drawDxfFile(this.retDxf.mDxfDrawing);
			try
			{
				if(null == mPhoto)
				{
					// Without a photo there are three cases. If the header extents are all zero,
					// centering is turned off. If the computed bounds are all zero, the header
					// extents are used. Otherwise each computed axis that is wider than the header
					// range is replaced by the header's ends.
					if( (this.retDxf.getBoundaryFileLeftTopX() == 0 && this.retDxf.getBoundaryFileLeftTopY() == 0)
							&& (this.retDxf.getBoundaryFileRightBotX() == 0 && this.retDxf.getBoundaryFileRightBotY() == 0))
					{
						this.retDxf.mCenterToOriginFlag = false;
					}
					else if( (this.retDxf.getBoundaryLeftTopX() == 0 && this.retDxf.getBoundaryLeftTopY() == 0)
							&& (this.retDxf.getBoundaryRightBotX() == 0 && this.retDxf.getBoundaryRightBotY() == 0))
					{
						//원점 처리.
						this.retDxf.mCenterToOriginFlag = this.retDxf.mUseCenterToOrigin;
						this.retDxf.setBoundaryLeftTopX(this.retDxf.getBoundaryFileLeftTopX());
						this.retDxf.setBoundaryLeftTopY(this.retDxf.getBoundaryFileLeftTopY());
						this.retDxf.setBoundaryRightBotX(this.retDxf.getBoundaryFileRightBotX());
						this.retDxf.setBoundaryRightBotY(this.retDxf.getBoundaryFileRightBotY());
					}
					else
					{
						// 계산된 범위가 파일 범위보다 크면 파일 범위로 고정한다.
						this.retDxf.mCenterToOriginFlag = this.retDxf.mUseCenterToOrigin;
						// Example: a computed width of 5000 against a header width of 3000
						// replaces both X ends with the header's, while a narrower computed height
						// is left alone.
						if(this.retDxf.getBoundaryWidth() > this.retDxf.getBoundaryFileWidth())
						{
							this.retDxf.setBoundaryLeftTopX(this.retDxf.getBoundaryFileLeftTopX());
							this.retDxf.setBoundaryRightBotX(this.retDxf.getBoundaryFileRightBotX());
						}
						if(this.retDxf.getBoundaryHeight() > this.retDxf.getBoundaryFileHeight())
						{
							this.retDxf.setBoundaryLeftTopY(this.retDxf.getBoundaryFileLeftTopY());
							this.retDxf.setBoundaryRightBotY(this.retDxf.getBoundaryFileRightBotY());
						}
					}
				}
				else
				{
					// photo정보와 병합되는 지점.
					double pLeftX = mPhoto.getMinX();
					double pLeftY = mPhoto.getMinY();
					double pRightX = mPhoto.getMaxX();
					double pRightY = mPhoto.getMaxY();
					// Union of the photo extent and the drawing bounds. Top Y is the larger value
					// and bottom Y the smaller. Example: photo Y 10..90 with drawing bottom 20 and
					// top 80 give bottom 10 and top 90.
					double leftX = Math.min(pLeftX, this.retDxf.getBoundaryLeftTopX());
					double leftY = Math.min(pLeftY, this.retDxf.getBoundaryRightBotY());
					double rightX = Math.max(pRightX, this.retDxf.getBoundaryRightBotX());
					double rightY = Math.max(pRightY, this.retDxf.getBoundaryLeftTopY());
					this.retDxf.setBoundaryLeftTopX(leftX);
					this.retDxf.setBoundaryLeftTopY(rightY);
					this.retDxf.setBoundaryRightBotX(rightX);
					this.retDxf.setBoundaryRightBotY(leftY);
					// The File bounds get the same union, and the header extents are then zeroed.
					this.retDxf.setBoundaryFileLeftTopX(leftX);
					this.retDxf.setBoundaryFileLeftTopY(rightY);
					this.retDxf.setBoundaryFileRightBotX(rightX);
					this.retDxf.setBoundaryFileRightBotY(leftY);
					this.retDxf.setDxf_lefttopx(0.0);
					this.retDxf.setDxf_lefttopy(0.0);
					this.retDxf.setDxf_rightbottomx(0.0);
					this.retDxf.setDxf_rightbottomy(0.0);
				}
			}
			catch(Exception e)
			{
				e.printStackTrace();
			}
			// The scale is computed from the final bounds, so it must follow the merge or clipping
			// above. zoomFit runs only when the fragment and its GL view exist.
			setDrawingGoodScale();
			if((null != frag )&& ((frag.mGLView != null )))
			{
				frag.mGLView.action_gl_zoomFit();
			}
		}
		context.runOnUiThread(new Runnable() {
			public void run() {
				if(frag.getDcCadListener() != null) {
					SenderEvent event = new SenderEvent();
					event.setEventCode(SenderEvent.EVENT_FINISH_LOADING);					
					frag.getDcCadListener().eventListener(event);
				}
			}
		});
	}

	/**
	 * Draws the loaded drawing: photos first, then lines, polylines, points and text, re-enabling
	 * selection on each geometry container after it is drawn, then the centre marker, the axes and
	 * the touch guide.
	 */
	private void drawObjDxf(float m_Scale, float[] m_VMatrix) {
		if (retDxf != null)
		{
			if(mObjTotalCount <= 0)
			{
				retDxf.mDrawFlag = true;
			}
			else
			{
				retDxf.mDrawFlag = false;
			}
			// Progress events are sent only on the first frame after a load, while repeat_Drawing
			// is 100 or 200. The matching finish event at the end of this method moves it to 101.
			if((this.repeat_Drawing == 100) || this.repeat_Drawing == 200){
				context.runOnUiThread(new Runnable() {
					public void run() {
						if(frag.getDcCadListener() != null) {
							SenderEvent event = new SenderEvent();
							event.setEventCode(SenderEvent.EVENT_PROGRESS_LOADING);
							event.setMsg(ConstantValueBase.getString(R.string.dccad_drawing));
							frag.getDcCadListener().eventListener(event);
						}
					}
				});
			}

			{
				//Photo객체가 있는 경우 먼저 그려야 한다..지적선이 맨위에 있어야 한다..
				if(mPhoto != null)
				{
					mPhoto.draw(m_VMatrix);
				}

				retDxf.mLine.Draw(m_VMatrix, retDxf);
				retDxf.mLine.setSelectEnable();

				retDxf.mPolyLine.Draw(m_VMatrix, retDxf);
				retDxf.mPolyLine.setSelectEnable();

				retDxf.mPoint.Draw(m_VMatrix, retDxf);
				retDxf.mPoint.setSelectEnable();

				retDxf.mText.Draw(m_VMatrix, retDxf);

				// mDrawFlag is false when the drawing has objects. In that case a circle of radius
				// calcRadiusFixRate(0.2) marks the centre: at the origin when centering is on,
				// otherwise at the bounds centre. A new Circle is built on every such frame.
				if (!retDxf.mDrawFlag) {
					if (retDxf.mCenterToOriginFlag) {
						retDxf.drawCenterPoint = new Circle(0, 0, calcRadiusFixRate(0.2f));
					} else {
						retDxf.drawCenterPoint = new Circle((float) retDxf.getBoundaryCenterX(), (float) retDxf.getBoundaryCenterY(), calcRadiusFixRate(0.2f));
					}
					// 원점을 잘 찍고 있는지 확인...
					int color = retDxf.drawCenterPointColor;
					// Android colour ints are split into 0–255 channels and scaled to 0..1 for GL.
					// Example: a channel of 255 gives 1.0 and 128 gives about 0.502. The same
					// conversion recurs throughout the overlays.
					float r = (float) Color.red(color) / 255.0f;
					float g = (float) Color.green(color) / 255.0f;
					float b = (float) Color.blue(color) / 255.0f;
					retDxf.drawCenterPoint.SetColor(r, g, b, 1.0f);
					retDxf.drawCenterPoint.draw(m_VMatrix);
				}
			}
			// 확인용 0, 0 좌표 축 표시
			drawAxisLine(m_VMatrix);

			// The guide shapes are created lazily at the origin on the first frame, and makeTouch
			// moves them later.
			if(retDxf.curPoint == null) makeGuide(0, 0);
			// orgCenterPoint and guideLine are drawn only while guide_Display is 100, and
			// makeTouch keeps them updated only under the same value.
			if(Environment.guide_Display == 100) {
				retDxf.curPoint.draw(m_VMatrix);
				retDxf.curCenterPoint.draw(m_VMatrix);
				retDxf.orgCenterPoint.draw(m_VMatrix);
				retDxf.guideLine.draw(m_VMatrix);
			}

			if(this.repeat_Drawing == 100 || this.repeat_Drawing == 200) {
				context.runOnUiThread(new Runnable() {
					public void run() {
						if(frag.getDcCadListener() != null) {
							SenderEvent event = new SenderEvent();
							event.setEventCode(SenderEvent.EVENT_FINISH_LOADING);
							frag.getDcCadListener().eventListener(event);
						}
					}
				});

				// 101 suppresses the progress and finish events until a new load resets the value
				// to 100.
				this.repeat_Drawing = 101;
			}
		}
	}

	/**
	 * Draws the user position circle. Only while Environment.editable_flag is on does it also draw
	 * the selection held in Environment.Select_Obj: the selected polyline, line and point in their
	 * own colours, the computed in and out offset points and polylines, yellow crossing polylines,
	 * and magenta snap candidates in object snap mode.
	 */
	private void drawUserObj(float m_Scale, float[] m_VMatrix) {
		if(retDxf.user_Point != null) {
			retDxf.user_Point.draw(m_VMatrix);
		}
		if(Environment.editable_flag) {
			TinyPolyLine selectPoly = Environment.Select_Obj.selectPoly;
			if(selectPoly != null) {
				int pointCount = selectPoly.getPointCount();
				mSelectPoly.SetClosed(false);
				// setVerTexBuffer sizes the buffer for this point count before SetVerts fills each
				// index from 0 to pointCount-1.
				mSelectPoly.setVerTexBuffer(pointCount);
				for(int i = 0; i < pointCount; i++) {
					mSelectPoly.SetVerts(i, (float)selectPoly.getPoint(i).x, (float)selectPoly.getPoint(i).y, 0.0f);
				}
				int color = selectPoly.getColor();
				float r = (float) Color.red(color) / 255.0f;
				float g = (float) Color.green(color) / 255.0f;
				float b = (float) Color.blue(color) / 255.0f;
				mSelectPoly.SetColor(r, g, b, 1.0f);
				// Widths below one pixel are raised to 1 so thin entities still show. Example: 0.3
				// is drawn at 1, and 2.5 stays 2.5.
				if(selectPoly.getWidth() < 1f)
					mSelectPoly.SetWidth(1f);
				else
					mSelectPoly.SetWidth(selectPoly.getWidth());
				mSelectPoly.SetLayerName(selectPoly.getLayer_name());
				if(selectPoly.getClosed()) mSelectPoly.SetClosed(true);
				// Paint value 1 comes from drawPolyLine for 3DFACE, CIRCLE and SOLID entities and
				// turns wire mode off for this shape.
				if(selectPoly.getPaint() == 1) mSelectPoly.SetDrawWire(false);
				mSelectPoly.draw(m_VMatrix);

				// 원(circle)이면 중심점도 표시
				if(selectPoly.getObjType() == 30) {
					Vec3 center = selectPoly.getCenterPoint();
					mSelectPoint.SetVerts((float)center.x, (float)center.y, 0.0);
					float cr = (float) Color.red(Color.RED) / 255.0f;
					float cg = (float) Color.green(Color.RED) / 255.0f;
					float cb = (float) Color.blue(Color.RED) / 255.0f;
					mSelectPoint.SetColor(cr, cg, cb, 1.0f);
					mSelectPoint.SetWidth(20.0f);
					mSelectPoint.draw(m_VMatrix);
				}
			}

			TinyLine selectLine = Environment.Select_Obj.selectLine;
			if(selectLine != null) {
				mSelectLine.SetVerts((float)selectLine.l_start.x, (float)selectLine.l_start.y, 0.0f,
						(float)selectLine.l_end.x, (float)selectLine.l_end.y, 0.0f);
				int color = selectLine.getColor();
				float r = (float) Color.red(color) / 255.0f;
				float g = (float) Color.green(color) / 255.0f;
				float b = (float) Color.blue(color) / 255.0f;
				mSelectLine.SetColor(r, g, b, 1.0f);
				if(selectLine.getWidth() < 1f)
					mSelectLine.SetWidth(1f);
				else
					mSelectLine.SetWidth(selectLine.getWidth());
				mSelectLine.SetLayerName(selectLine.getLayer_name());
				mSelectLine.draw(m_VMatrix);
			}

			TinyPoint selectPoint = Environment.Select_Obj.selectPoint;
			if(selectPoint != null) {
				Vec3 pos = selectPoint.GetVertsPoint();
				mSelectPoint.SetVerts((float)pos.x, (float)pos.y, 0.0);
				int color = selectPoint.getColor();
				float r = (float) Color.red(color) / 255.0f;
				float g = (float) Color.green(color) / 255.0f;
				float b = (float) Color.blue(color) / 255.0f;
				mSelectPoint.SetColor(r, g, b, 1.0f);
				if(selectPoint.getWidth() < 1f)
					mSelectPoint.SetWidth(1f);
				else
					mSelectPoint.SetWidth(selectPoint.getWidth());
				mSelectPoint.SetLayerName(selectPoint.getLayer_name());
				mSelectPoint.draw(m_VMatrix);
			}

			// Each non-null in point is drawn as a magenta dot of width 20, labelled with the
			// array length, for example "[4]" for four points.
			Vec3[] calcInPoints = Environment.Select_Obj.calcInPoints;
			if(calcInPoints != null) {
				int length = calcInPoints.length;
				for(int i = 0; i < length; i++) {
					if(calcInPoints[i] != null) {
						mSelectPoint.SetVerts((float)calcInPoints[i].x, (float)calcInPoints[i].y, 0.0);
						float r = (float) Color.red(Color.MAGENTA) / 255.0f;
						float g = (float) Color.green(Color.MAGENTA) / 255.0f;
						float b = (float) Color.blue(Color.MAGENTA) / 255.0f;
						mSelectPoint.SetColor(r, g, b, 1.0f);
						mSelectPoint.SetWidth(20.0f);
						mSelectPoint.SetLayerName("[" + length + "]");
						mSelectPoint.draw(m_VMatrix);
					}
				}
				// When out points also exist, the in points are joined into a cyan (0,1,1)
				// polyline of width 5. It takes its closed and paint state from the selected
				// polyline, or has wire mode off when there is none.
				if(Environment.Select_Obj.calcOutPoints != null) {
					mSelectPoly.SetClosed(false);
					mSelectPoly.setVerTexBuffer(length);
					for(int i = 0; i < length; i++) {
						mSelectPoly.SetVerts(i, (float)calcInPoints[i].x, (float)calcInPoints[i].y, 0.0f);
					}
					mSelectPoly.SetColor(0.0f, 1.0f, 1.0f, 1.0f);
					mSelectPoly.SetWidth(5.0f);
					mSelectPoly.SetLayerName(ConstantValueBase.getString(R.string.dccad_offset_left));
					if(selectPoly != null) {
						if(selectPoly.getClosed()) mSelectPoly.SetClosed(true);
						if(selectPoly.getPaint() == 1) mSelectPoly.SetDrawWire(false);
					} else {
						mSelectPoly.SetDrawWire(false);
					}
					mSelectPoly.draw(m_VMatrix);
				}
				// Crossing polylines sit inside the calcInPoints branch, so they are drawn only
				// while calcInPoints is set.
				TinyPolyLine[] calcCrossPoly = Environment.Select_Obj.calcCrossPoly;
				if(calcCrossPoly != null) {
					for(TinyPolyLine crossPoly : calcCrossPoly) {
						int pointCount = crossPoly.getPointCount();
						mSelectPoly.SetClosed(false);
						mSelectPoly.setVerTexBuffer(pointCount);
						for(int i = 0; i < pointCount; i++) {
							mSelectPoly.SetVerts(i, (float)crossPoly.getPoint(i).x, (float)crossPoly.getPoint(i).y, 0.0f);
						}
						float r = (float) Color.red(Color.YELLOW) / 255.0f;
						float g = (float) Color.green(Color.YELLOW) / 255.0f;
						float b = (float) Color.blue(Color.YELLOW) / 255.0f;
						mSelectPoly.SetColor(r, g, b, 1.0f);
						mSelectPoly.SetWidth(5.0f);
						mSelectPoly.SetLayerName(crossPoly.getLayer_name());
						mSelectPoly.draw(m_VMatrix);
					}
				}
			}

			// Out points are drawn whether or not in points exist: magenta dots plus a cyan
			// polyline labelled with the right-offset string.
			Vec3[] calcOutPoints = Environment.Select_Obj.calcOutPoints;
			if(calcOutPoints != null) {
				int length = calcOutPoints.length;
				for(int i = 0; i < length; i++) {
					mSelectPoint.SetVerts((float)calcOutPoints[i].x, (float)calcOutPoints[i].y, 0.0);
					float r = (float) Color.red(Color.MAGENTA) / 255.0f;
					float g = (float) Color.green(Color.MAGENTA) / 255.0f;
					float b = (float) Color.blue(Color.MAGENTA) / 255.0f;
					mSelectPoint.SetColor(r, g, b, 1.0f);
					mSelectPoint.SetWidth(20.0f);
					mSelectPoint.SetLayerName("[" + length + "]");
					mSelectPoint.draw(m_VMatrix);
				}
				mSelectPoly.SetClosed(false);
				mSelectPoly.setVerTexBuffer(length);
				for(int i = 0; i < length; i++) {
					mSelectPoly.SetVerts(i, (float)calcOutPoints[i].x, (float)calcOutPoints[i].y, 0.0f);
				}
				mSelectPoly.SetColor(0.0f, 1.0f, 1.0f, 1.0f);
				mSelectPoly.SetWidth(5.0f);
				mSelectPoly.SetLayerName(ConstantValueBase.getString(R.string.dccad_offset_right));
				if(selectPoly != null) {
					if(selectPoly.getClosed()) mSelectPoly.SetClosed(true);
					if(selectPoly.getPaint() == 1) mSelectPoly.SetDrawWire(false);
				} else {
					mSelectPoly.SetDrawWire(false);
				}
				mSelectPoly.draw(m_VMatrix);
			}

			Vector<TinyLine> calcSelectObj = Environment.Select_Obj.calcSelectObj;
			// Snap candidates need object snap mode and a non-empty vector. Null entries are
			// skipped, and each line is drawn in magenta at width 5.
			if(Environment.OBJECT_SNAP_MODE && calcSelectObj != null && calcSelectObj.size() != 0) {
				for(int i = 0; i < calcSelectObj.size(); i++) {
					TinyLine snapLine = calcSelectObj.get(i);
					if(snapLine != null) {
						mSelectLine.SetVerts((float)snapLine.l_start.x, (float)snapLine.l_start.y, 0.0f,
								(float)snapLine.l_end.x, (float)snapLine.l_end.y, 0.0f);
						float r = (float) Color.red(Color.MAGENTA) / 255.0f;
						float g = (float) Color.green(Color.MAGENTA) / 255.0f;
						float b = (float) Color.blue(Color.MAGENTA) / 255.0f;
						mSelectLine.SetColor(r, g, b, 1.0f);
						mSelectLine.SetWidth(5.0f);
						mSelectLine.draw(m_VMatrix);
					}
				}
			}
		}
	}

	/**
	 * Draws the overlays from the GL view's PolarisUnit: guide and calc lines, the temporary point
	 * flag, DAA lines and points, the marker triangle, then each polygon, line and point that
	 * passes canIDraw. Nothing is drawn when the view has no unit.
	 */
	private void drawPolarisObj(float m_Scale, float[] m_VMatrix) {
		PolarisUnit pUnit;
		if(frag.mGLView.pUnit != null) {
			pUnit = frag.mGLView.pUnit;
			if(pUnit.isGuideShow()) {
				mGuideLine.SetVerts((float)pUnit.GuideLine.l_start.x, (float)pUnit.GuideLine.l_start.y, 0.0f,
						(float)pUnit.GuideLine.l_end.x, (float)pUnit.GuideLine.l_end.y, 0.0f);
				int color = pUnit.GuideLine.getColor();
				float r = (float) Color.red(color) / 255.0f;
				float g = (float) Color.green(color) / 255.0f;
				float b = (float) Color.blue(color) / 255.0f;
				mGuideLine.SetColor(r, g, b, 1.0f);
				mGuideLine.SetWidth(2.0f);
				mGuideLine.SetLayerName(pUnit.GuideLine.getLayer_name());
				mGuideLine.draw(m_VMatrix);
			}
			if(pUnit.isCalcShow()) {
				mCalcLine.SetVerts((float)pUnit.CalcLine.l_start.x, (float)pUnit.CalcLine.l_start.y, 0.0f,
						(float)pUnit.CalcLine.l_end.x, (float)pUnit.CalcLine.l_end.y, 0.0f);
				int color = pUnit.CalcLine.getColor();
				float r = (float) Color.red(color) / 255.0f;
				float g = (float) Color.green(color) / 255.0f;
				float b = (float) Color.blue(color) / 255.0f;
				mCalcLine.SetColor(r, g, b, 1.0f);
				mCalcLine.SetWidth(2.0f);
				mCalcLine.SetLayerName(pUnit.CalcLine.getLayer_name());
				mCalcLine.draw(m_VMatrix);
			}
			if(mCurPointFlag != null && pUnit.isTempPointShow()) {
				mCurPointFlag.SetColor(1.0f, 0.5f, 0.5f, 1.0f);
				mCurPointFlag.SetScale(calcRadiusFixRate(0.35f));
				mCurPointFlag.SetWidth(6.0f);
				// The flag sits at the last position passed to currentTouch, with a size that
				// follows mScale.
				mCurPointFlag.SetPosition((float)mGetCurPos.x, (float)mGetCurPos.y, 0.0f);
				mCurPointFlag.draw(m_VMatrix);
			}
			if(pUnit.isDaaTempPointShow()) {
				if(frag.mGLView.pUnit.getDaaLineList() != null) {
					Vector<PolaLine> daaLineList = frag.mGLView.pUnit.getDaaLineList();
					for(int i = 0; i < daaLineList.size(); i++) {
						PolaLine daaLine = daaLineList.get(i);
						mSelectLine.SetVerts((float)daaLine.l_start.x, (float)daaLine.l_start.y, 0.0f,
								(float)daaLine.l_end.x, (float)daaLine.l_end.y, 0.0f);
						mSelectLine.SetColor(1.0f, 0.0f, 0.0f, 1.0f);
						mSelectLine.SetLayerName(daaLine.getLayer_Name());
						mSelectLine.SetWidth(8.0f);
						mSelectLine.draw(m_VMatrix);
					}
				}
				if(frag.mGLView.pUnit.getDaaPointList() != null) {
					Vector<PolaPoint> daaPointList = frag.mGLView.pUnit.getDaaPointList();
					for(int i = 0; i < daaPointList.size(); i++) {
						PolaPoint daaPoint = daaPointList.get(i);
						mDaaPointer.SetColor(1.0f, 0.0f, 0.0f, 1.0f);
						// All DAA points reuse one red circle of radius calcRadiusFixRate(0.5).
						mDaaPointer.SetPos((float)daaPoint.CurPos.x, (float)daaPoint.CurPos.y, calcRadiusFixRate(0.5f));
						mDaaPointer.draw(m_VMatrix);
					}
				}
			}
		} else {
			pUnit = null;
		}
		if(pUnit != null && pUnit.isMarkerShow()) {
			mMarker.SetColor(1.0f, 0.0f, 0.0f, 1.0f);
			// Scaling by calcRadiusFixRate(3.0) ties the triangle's size to the current mScale.
			mMarker.SetScale(calcRadiusFixRate(3.0f));
			mMarker.SetPosition((float)marker_pos.x, (float)marker_pos.y, 0.0f);
			mMarker.draw(m_VMatrix);
		}
		if(pUnit == null) return;

		// Polygons go through the shared mSelectPoly with width 1, wire off and their own z
		// values. Data type 20 stays open, and every other type is closed.
		int polaPolyCount = frag.mGLView.pUnit.getPolaPolyCount();
		if(polaPolyCount > 0) {
			for(int i = 0; i < polaPolyCount; i++) {
				PolaPoly polaPoly = frag.mGLView.pUnit.getPolaPolyOneStep(i);
				if(canIDraw(polaPoly)) {
					mSelectPoly.setVerTexBuffer(polaPoly.getVertiesSize());
					for(int j = 0; j < polaPoly.getVertiesSize(); j++) {
						mSelectPoly.SetVerts(j, (float)polaPoly.getPoint(j).x,
								(float)polaPoly.getPoint(j).y, (float)polaPoly.getPoint(j).z);
					}
					int color = polaPoly.getColor();
					float r = (float) Color.red(color) / 255.0f;
					float g = (float) Color.green(color) / 255.0f;
					float b = (float) Color.blue(color) / 255.0f;
					mSelectPoly.SetColor(r, g, b, 1.0f);
					mSelectPoly.SetWidth(1.0f);
					if(polaPoly.getDataType() == 20) {
						mSelectPoly.SetClosed(false);
					} else {
						mSelectPoly.SetClosed(true);
					}
					mSelectPoly.SetDrawWire(false);
					mSelectPoly.SetLayerName(polaPoly.getLayer_Name());
					mSelectPoly.draw(m_VMatrix);
				}
			}
		}
		// Lines are redrawn through mSelectLine at width 2. getPolaLineCount is read again on
		// every loop pass.
		if(frag.mGLView.pUnit.getPolaLineCount() > 0) {
			for(int i = 0; i < frag.mGLView.pUnit.getPolaLineCount(); i++) {
				PolaLine polaLine = frag.mGLView.pUnit.getPolaLineOneStep(i);
				if(canIDraw(polaLine)) {
					mSelectLine.SetVerts((float)polaLine.l_start.x, (float)polaLine.l_start.y, 0.0f,
							(float)polaLine.l_end.x, (float)polaLine.l_end.y, 0.0f);
					int color = polaLine.getColor();
					float r = (float) Color.red(color) / 255.0f;
					float g = (float) Color.green(color) / 255.0f;
					float b = (float) Color.blue(color) / 255.0f;
					mSelectLine.SetColor(r, g, b, 1.0f);
					mSelectLine.SetLayerName(polaLine.getLayer_Name());
					mSelectLine.SetWidth(2.0f);
					mSelectLine.draw(m_VMatrix);
				}
			}
		}
		if(frag.mGLView.pUnit.getPolaPointCount() > 0) {
			for(int i = 0; i < frag.mGLView.pUnit.getPolaPointCount(); i++) {
				PolaPoint polaPoint = frag.mGLView.pUnit.getPolaPointOneStep(i);
				// Text-only points are skipped. Data type 15 uses the TsDevice symbol, 16 the
				// TsBackSight symbol, and any other type the flag, all scaled with
				// calcRadiusFixRate(0.4).
				if(polaPoint != null && !polaPoint.isTextOnly() && canIDraw(polaPoint)) {
					int color = polaPoint.getColor();
					float r = (float) Color.red(color) / 255.0f;
					float g = (float) Color.green(color) / 255.0f;
					float b = (float) Color.blue(color) / 255.0f;
					if(polaPoint.getDataType() == 15) {
						mTsDevice.SetColor(r, g, b, 1.0f);
						mTsDevice.SetScale(calcRadiusFixRate(0.4f));
						mTsDevice.SetPosition((float)polaPoint.CurPos.x, (float)polaPoint.CurPos.y, 0.0f);
						mTsDevice.draw(m_VMatrix);
					} else if(polaPoint.getDataType() == 16) {
						mTsBackSight.SetColor(r, g, b, 1.0f);
						mTsBackSight.SetScale(calcRadiusFixRate(0.4f));
						mTsBackSight.SetPosition((float)polaPoint.CurPos.x, (float)polaPoint.CurPos.y, 0.0f);
						mTsBackSight.draw(m_VMatrix);
					} else {
						mPosker.SetColor(r, g, b, 1.0f);
						mPosker.SetScale(calcRadiusFixRate(0.4f));
						mPosker.SetWidth(8.0f);
						mPosker.SetPosition((float)polaPoint.CurPos.x, (float)polaPoint.CurPos.y, 0.0f);
						mPosker.draw(m_VMatrix);
					}
				}
			}
		}
	}

	/**
	 * Builds the axes lazily when x_Line is missing, and draws them only while guide_Axis_Display
	 * is 100.
	 */
	private void drawAxisLine(float[] m_VMatrix) {

		if(retDxf.x_Line == null) {
			makeAxisLine();
		}

		if(Environment.guide_Axis_Display == 100) {
			retDxf.x_Line.draw(m_VMatrix);
			retDxf.y_Line.draw(m_VMatrix);
			retDxf.z_Line.draw(m_VMatrix);
		}
	}

	/**
	 * A point passes when it lies inside the screen's model rectangle, edges included. Y grows
	 * upward here: REALTOPY is the larger bound. Example: with X 0..100 and Y from 50 at the
	 * bottom to 200 at the top, (100, 50) passes and (101, 60) does not.
	 */
	private boolean canIDraw(PolaPoint pPoint) {
		if(pPoint == null) return false;
		if(Environment.SCREEN_MODEL_REALTOPX <= pPoint.CurPos.x 
				&& pPoint.CurPos.x <= Environment.SCREEN_MODEL_REALBOTTOMX
			&& Environment.SCREEN_MODEL_REALTOPY >= pPoint.CurPos.y
				&& pPoint.CurPos.y >= Environment.SCREEN_MODEL_REALBOTTOMY) return true;
		return false;
	}

	/**
	 * A visible line passes when one end's X and one end's Y fall inside the screen ranges, not
	 * necessarily from the same end. Otherwise it passes when its larger side exceeds
	 * DRAWLIMITSIZE, recomputed here. Example: screen 0..100 square and a line from (-50,50) to
	 * (150,50) fail the first test, but with DRAWLIMITSIZE 120 its 200-unit width passes.
	 */
	private boolean canIDraw(PolaLine lineMod) {
		if(lineMod == null) return false;
		if(lineMod.isVisible()
				&& (((Environment.SCREEN_MODEL_REALTOPX <= lineMod.l_start.x 
						&& lineMod.l_start.x <= Environment.SCREEN_MODEL_REALBOTTOMX)
							|| (Environment.SCREEN_MODEL_REALTOPX <= lineMod.l_end.x 
									&& lineMod.l_end.x <= Environment.SCREEN_MODEL_REALBOTTOMX))
					&& ((Environment.SCREEN_MODEL_REALTOPY >= lineMod.l_start.y 
							&& lineMod.l_start.y >= Environment.SCREEN_MODEL_REALBOTTOMY)
								|| (Environment.SCREEN_MODEL_REALTOPY >= lineMod.l_end.y 
										&& lineMod.l_end.y >= Environment.SCREEN_MODEL_REALBOTTOMY)))) {
			return true;
		}
		// 가로 세로 중에서 가장 큰 값을 기준으로 한다.. 어차피 비율 만큼 늘어 나니까...
		float h = (float)Math.abs(lineMod.l_start.x - lineMod.l_end.x),
				v = (float)Math.abs(lineMod.l_start.y - lineMod.l_end.y);
		float largest = (h > v) ? h : v;
		Environment.DRAWLIMITSIZE = Environment.mModerate_k * Environment.mScale;
		if(largest > Environment.DRAWLIMITSIZE) {
			return true;
		}
		return false;
	}
	/**
	 * A visible polygon needs at least one consecutive vertex pair overlapping the screen, and its
	 * bounding box's larger side must exceed DRAWLIMITSIZE. The edge from the last vertex back to
	 * the first is not tested, so a polygon with fewer than two vertices never passes.
	 */
	private boolean canIDraw(PolaPoly polyMod) {		
		if(polyMod == null) return false;
		if(polyMod.isVisible())
		{
			boolean isDraw = false;
			for(int iLoop = 0; iLoop < polyMod.getVertiesSize(); iLoop++) {				
				if(iLoop < polyMod.getVertiesSize()-1 )
				{
					isDraw = checkInBoundForLine(polyMod.getPoint(iLoop) , polyMod.getPoint(iLoop+1));
					if(isDraw) break;
				}
			}
			if(!isDraw) return false;
			// 가로 세로 중에서 가장 큰 값을 기준으로 한다.. 어차피 비율 만큼 늘어 나니까...
			float h = (float)Math.abs(polyMod.getL_large().x - polyMod.getL_small().x),
					v = (float)Math.abs(polyMod.getL_large().y - polyMod.getL_small().y);			
			float largest = (h > v) ? h : v;

			Environment.DRAWLIMITSIZE = Environment.mModerate_k * Environment.mScale;
			if(largest > Environment.DRAWLIMITSIZE) {
				return true;
			}
		}
		return false;
	}
	// 주어진 선분이 화면 영역에 걸치는지 점검
	private boolean checkInBoundForLine(Vec3 startV, Vec3 endV){
		return actionCheckInBoundForLine0(startV, endV);
	}

	/**
	 * Compares the segment's bounding box with the screen rectangle. Example: with screen X 0..100
	 * and Y 0..100, the segment (-10,50)-(20,200) spans X -10..20 and Y 50..200, both of which
	 * overlap, so the result is true.
	 */
	private boolean actionCheckInBoundForLine0(Vec3 startV, Vec3 endV){ //일부분이라도 닿으면 된다..
		boolean r = false;
		if((Environment.SCREEN_MODEL_REALTOPX <= Math.max(startV.x, endV.x))
				&&	(Math.min(startV.x, endV.x) <= Environment.SCREEN_MODEL_REALBOTTOMX)
					){
			if((Environment.SCREEN_MODEL_REALTOPY >= Math.min(startV.y, endV.y))
					&&(Math.max(startV.y, endV.y) >= Environment.SCREEN_MODEL_REALBOTTOMY)
				){				
				r = true;
			}
		}
		return r;
	}

	/**
	 * Copies the header extents into the File bounds and clears the header extents when centering
	 * is off. It then sets mBoundaryFirstFlag so the first transformed point resets the computed
	 * bounds, and converts the model-space entities in order. The loop has no count limit and ends
	 * at the first index whose nextEntity result is not a DCxxfEntHeader.
	 */
	private void drawDxfFile(DCxxf dxf) {
		// DCXXF Renderer Entity
		retDxf.setBoundaryFileLeftTopX(retDxf.getDxf_lefttopx());
		retDxf.setBoundaryFileLeftTopY(retDxf.getDxf_lefttopy());
		retDxf.setBoundaryFileRightBotX(retDxf.getDxf_rightbottomx());
		retDxf.setBoundaryFileRightBotY(retDxf.getDxf_rightbottomy());		
		if(!retDxf.mUseCenterToOrigin)
		{
			//dxf축에 끼치는 영향을 줄이기 위해 부가 정보는 제거.
			retDxf.setDxf_lefttopx(0);
			retDxf.setDxf_lefttopy(0);
			retDxf.setDxf_rightbottomx(0);
			retDxf.setDxf_rightbottomy(0);
		}
		retDxf.mBoundaryFirstFlag = true;
		// The block size becomes mObjTotalCount, which later decides whether the centre marker is
		// drawn.
		mObjTotalCount = dxf.secEntities.insMSpace.block.size();
		int i = 0;
    	DCxxfEnt ePtr;
    	for ( ; ; i++) {
			ePtr = (DCxxfEnt) dxf.secEntities.insMSpace.block.nextEntity(i);
			// Reset per top-level entity, so the block-reference limit applies to each model-space
			// entity separately.
			mNumBlkRef = 0;
			if (ePtr instanceof DCxxfEntHeader) {
				drawDxfEntity((DCxxfEntHeader)ePtr);
			} else {
				break;
			}
    	}
	}


	/**
	 * Top-level entities start with an identity matrix and a non-block attribute, so most types
	 * may use their own stored matrix.
	 */
	private void drawDxfEntity(DCxxfEntHeader ent)
	{
		DCxxfGfxMatrix M = new DCxxfGfxMatrix() ;

		M.mtxSetIdentity();
		drawSubDxfEntity(ent, M, new DrawAttribute(false));
	}

	/**
	 * Converts one entity into Tiny objects in the retDxf containers, recursing into DIMENSION and
	 * INSERT blocks. M carries the accumulated block transform, and attr.isBlockRef tells whether
	 * the entity sits inside a block: outside, most types prefer their own stored matrix, while
	 * inside they use M. Type codes passed on are 10 for 3DFACE, 40 ARC, 30 CIRCLE, 20 LWPOLYLINE,
	 * 0 POLYLINE and 50 SOLID.
	 */
	private void drawSubDxfEntity(DCxxfEntHeader	ent, DCxxfGfxMatrix	M, DrawAttribute attr)
	{
		Vec3[] vecs = null;
		int size;
		DrawAttribute	attrX = new DrawAttribute();
		// The replacement is written onto the layer object itself, so every entity on that layer
		// sees index 1 afterwards.
		if(ent.hdr_layer.aci < 0) ent.hdr_layer.aci = 1;	// 색상 인덱스 기본값 1
		double scale = ent.hdr_ltypescale;
		DCxxfTblLtype ltype = ent.hdr_ltype;
		double numstyles = 0;
		if (ltype != null&&(ltype.namelist != null)) {
			numstyles = ltype.namelist.capacity();
		}
		String name = null;
    	if (ent instanceof DCxxfEnt3Dface) {
    		DCxxfEnt3Dface face = (DCxxfEnt3Dface)ent;

    		// 3DFACE corners always go through M, with no per-entity matrix, and each corner
    		// widens the bounds.
    		DCxxfGfxPointW	p1 = M.mtxTransformPoint(new DCxxfGfxPointW(face.pnt1));
    		DCxxfGfxPointW	p2 = M.mtxTransformPoint(new DCxxfGfxPointW(face.pnt2));
    		DCxxfGfxPointW	p3 = M.mtxTransformPoint(new DCxxfGfxPointW(face.pnt3));
    		DCxxfGfxPointW	p4 = M.mtxTransformPoint(new DCxxfGfxPointW(face.pnt4));
    		
    		setBoundaryAxis(p1);
    		setBoundaryAxis(p2);
    		setBoundaryAxis(p3);
    		setBoundaryAxis(p4);
    		vecs = new Vec3[4];
    		vecs[0] = new Vec3(p1.x , p1.y,p1.z);
    		vecs[1] = new Vec3(p2.x , p2.y,p2.z);
    		vecs[2] = new Vec3(p3.x , p3.y,p3.z);
    		vecs[3] = new Vec3(p4.x , p4.y,p4.z);
    		
    		size = 4;
    		name = ent.hdr_layer.getName();
    		attrX.color = DigitalGraphic.getColorFromEnt(ent);

			//4개의 정점으로 사각형 그릴때 사용.
			attrX.thickness = face.hdr_ltypescale;
			attrX.closed = 1;
			attrX.paint =1;
			drawPolyLine(10, vecs, size, attrX, name);

    		if(debug)System.out.println(" ==> 3DFACE : " + face.pnt1);
    	}
    	else if (ent instanceof DCxxfEntArc)  {
    		DCxxfEntArc arc = (DCxxfEntArc)ent;
    		DCxxfGfxMatrix mtx = M;
    		if (!attr.isBlockRef)
    			if (arc.M_arc != null)
    				mtx = (arc.M_arc);
    		
 			if(debug) {
				System.out.printf("Found an Arc: c=%.2f,%.2f,%.2f r=%.2f start=%.2f end=%.2f\n"
						, arc.center.x
						, arc.center.y
						, arc.center.z
						, arc.radius
						, arc.entbegang
						, arc.entendang
						);
			}

    		// Arc points come from DigitalGraphic.createArc and are not passed to setBoundaryAxis
    		// here. A thickness above 30 becomes 2: for example 50 becomes 2, while 12 stays 12.
    		vecs = DigitalGraphic.createArc(mtx, arc.center, arc.radius, arc.entbegang, arc.entendang);
    		size = vecs.length;
			//라인 두께 굵게 나오는게 보기 문제 있어서 적용 limit처리. 2.0으로 고정 되어 출력.
			if(arc.thickness > 30.0) attrX.thickness = 2;
			else attrX.thickness = arc.thickness;
    		attrX.color   = DigitalGraphic.getColorFromEnt(ent);
    		attrX.closed = 0;
			name = ent.hdr_layer.getName();
			drawPolyLine(40, vecs, size, attrX, name);

    		if(debug)System.out.println(" ==> ARC : " + size);
    	}
    	else if (ent instanceof DCxxfEntCircle)  {
    		DCxxfEntCircle 	circle = (DCxxfEntCircle)ent;
    		DCxxfGfxMatrix mtx = M;
    		if (!attr.isBlockRef)
    			if (circle.M_circle != null)
    				mtx = (circle.M_circle);
    		// A circle is an arc from 0 to 360. Its transformed centre, shifted by the same
    		// TotalDist offset applied to every vertex, is stored through the six-argument
    		// drawPolyLine for the selection overlay.
    		vecs = DigitalGraphic.createArc(mtx, circle.center, circle.radius, 0, 360);
    		size = vecs.length;

			//라인 두께 굵게 나오는게 보기 문제 있어서 적용 limit처리. 2.0으로 고정 되어 출력.
			if(circle.thickness > 30.0) attrX.thickness = 2;
			else attrX.thickness = circle.thickness;
			attrX.color = DigitalGraphic.getColorFromEnt(ent);

			attrX.closed =1;
			attrX.paint =1;
			DCxxfGfxPointW p = new DCxxfGfxPointW(circle.center);
			p = mtx.mtxTransformPoint(p);
			p.x -= retDxf.getTotalDistX();
			p.y -= retDxf.getTotalDistY();		
			name = ent.hdr_layer.getName();
			drawPolyLine(30, vecs, size, attrX, name,new Vec3(p.x, p.y, p.z));

    		if(debug)System.out.println(" ==> CIRCLE : " + size);
    	}
    	else if (ent instanceof DCxxfEntLine) {
    		DCxxfEntLine line = (DCxxfEntLine)ent;
    		DCxxfGfxMatrix mtx = M;
    		// Outside blocks a LINE's points go through a freshly constructed matrix instead of M.
    		// Inside a block the accumulated M applies.
    		if (!attr.isBlockRef || (M == null)) {
    			mtx = new DCxxfGfxMatrix();
    		}
    		vecs = new Vec3[2];
    		
    		DCxxfGfxPointW pnt = mtx.mtxTransformPoint(new DCxxfGfxPointW(line.begpnt));
    		setBoundaryAxis(pnt);
    		vecs[0] = new Vec3(pnt.x , pnt.y,pnt.z);
    		
    		pnt = mtx.mtxTransformPoint(new DCxxfGfxPointW(line.endpnt));
    		setBoundaryAxis(pnt);
    		vecs[1] = new Vec3(pnt.x , pnt.y,pnt.z);
			// With DXF_LINE_WIDTH_ENABLE off, the entity thickness is used, capped at 2 above 30.
			// With it on, the linetype scale becomes the width.
			if(Environment.DXF_LINE_WIDTH_ENABLE == false) {
				if(line.thickness > 30.0) attrX.thickness = 2;
				else attrX.thickness = line.thickness;
			}
			else {
				attrX.thickness = line.hdr_ltypescale;
			}
			attrX.color = DigitalGraphic.getColorFromEnt(ent);
        	attrX.scale = line.hdr_ltypescale;
			name = ent.hdr_layer.getName();
			drawLine(vecs, 2, attrX, name);
			if(debug)System.out.println(" ==> LINE : " + vecs.length);
    	}
    	else if (ent instanceof DCxxfEntLwpolyline) {
    		// LWPOLYLINE wraps a regular polyline, and its vertices are handled exactly as in the
    		// POLYLINE branch below; only the type code differs.
    		DCxxfEntPolyline pline = ((DCxxfEntLwpolyline)ent).pline;
    		DCxxfGfxMatrix mtx = M;
    		if (!attr.isBlockRef) {
				if (pline.M_polyline != null) {
					mtx = (pline.M_polyline);
				}
    		}
			if (Environment.DXF_LINE_WIDTH_ENABLE == false) {
				// Thickness 0 becomes 1 and values above 30 become 2. Example: 0 gives 1, 45 gives
				// 2, and 3 stays 3.
				if(pline.thickness == 0)attrX.thickness = 1;
				else if(pline.thickness > 30.0)attrX.thickness = 2;
				else attrX.thickness = pline.thickness;
			}
			else
			{
				//폴리선의 두께 설정이 없어 0때문에 선이 안 그려지는 현상 처리용
				attrX.thickness = pline.hdr_ltypescale;
			}
			// The polyline flags go to attrX.closed, where drawPolyLine treats bit 1 or the value
			// 32 as closed.
			attrX.closed = pline.flags;
    		List<Vec3> ptlist = new ArrayList<Vec3>();
			attrX.color = DigitalGraphic.getColorFromEnt(ent);

    		DCxxfEntVertex vertex;
     		for (int i = 0; i < pline.vtxEntities.size(); i += 1) {
				vertex = pline.vtxEntities.get(i);
				DCxxfGfxPointW v1 = mtx.mtxTransformPoint(new DCxxfGfxPointW(vertex.pnt));
				// Each vertex widens the bounds, even when it starts an arc segment.
				setBoundaryAxis(v1);
				// A vertex with a valid centre stands for a bulged segment. Only the sampled arc
				// points from createArcByRad are added, not the vertex itself, and the arc's first
				// point is dropped when it equals the last point already listed, so joined
				// segments do not repeat a vertex.
				if (vertex.center != null
						&& (Double.isNaN(vertex.center.x)== false) && (Double.isNaN(vertex.center.y)== false) ) {
					if(vertex.bulge < 0 )
					{
						if(debug)System.out.println(" ==> vec.bulge : " + vertex.bulge);
					}

					Vec3[] arcVecs = null;
					arcVecs = DigitalGraphic.createArcByRad(mtx, vertex.center, vertex.radius, vertex.begang, vertex.swgang);

					for (int j = 0; j < arcVecs.length; j++) {
						if((j == 0) && (ptlist.size() > 0) ) {
							//두점이 겹치는 경우를 방지 하기 위해.
							Vec3 standardPoint = arcVecs[j];
							Vec3 latestPoint = ptlist.get(ptlist.size()-1);
							if((latestPoint.x == standardPoint.x)
									&&(latestPoint.y == standardPoint.y)		
									&&(latestPoint.z == standardPoint.z))
							{
							}
							else
							{
								ptlist.add(arcVecs[j]);
							}
						}
						else
						{
							ptlist.add(arcVecs[j]);
						}
					}
				}
				else
				{
					// 직전 점과 같은 점은 넣지 않는다.
					Vec3 pt = new Vec3(v1.x, v1.y, v1.z);
					// Example: vertices (0,0,0), (0,0,0), (5,0,0) yield two points.
					if(ptlist.size() > 0)
					{
						Vec3 latestPoint = ptlist.get(ptlist.size()-1);
						if((latestPoint.x == pt.x)
								&&(latestPoint.y == pt.y)
								&&(latestPoint.z == pt.z))
						{
						}
						else
						{
							ptlist.add(pt);
						}
					}
					else
					{
						ptlist.add(pt);
					}
				}
			}
     		// If no point was collected, nothing is emitted for this entity.
     		if (ptlist.size() > 0) {
     			size = ptlist.size();
     			vecs = new Vec3[size];
				for (int i = 0; i < ptlist.size(); i += 1) {
					vecs[i] = ptlist.get(i);
				}
				name = ent.hdr_layer.getName();
				drawPolyLine(20,vecs, size, attrX,name);

     			if(debug) System.out.println(" ==> LWPOLYLINE : " + size);
     		}
    	}
    	else if (ent instanceof DCxxfEntPolyline) {
    		// Here the entity is the polyline itself. Its output type code 0 is the same one
    		// drawLine uses when given more than two points.
    		DCxxfEntPolyline pline = (DCxxfEntPolyline)ent;
    		DCxxfGfxMatrix mtx = M;
    		if (!attr.isBlockRef) {
				if (pline.M_polyline != null) {
					mtx = (pline.M_polyline);
				}
    		}
			if (Environment.DXF_LINE_WIDTH_ENABLE == false) {
				if(pline.thickness == 0)attrX.thickness = 1;
				else if(pline.thickness > 30.0)attrX.thickness = 2;
				else attrX.thickness = pline.thickness;
			}
			else
			{
				//폴리선의 두께 설정이 없어 0때문에 선이 안 그려지는 현상 처리용
				attrX.thickness = pline.hdr_ltypescale;
			}
			attrX.closed = pline.flags;

			List<Vec3> ptlist = new ArrayList<Vec3>();
			attrX.color = DigitalGraphic.getColorFromEnt(ent);
    		DCxxfEntVertex vertex;
     		for (int i = 0; i < pline.vtxEntities.size(); i += 1) {
				vertex = pline.vtxEntities.get(i);
				DCxxfGfxPointW v1 = mtx.mtxTransformPoint(new DCxxfGfxPointW(vertex.pnt));
				setBoundaryAxis(v1);
				if (vertex.center != null
						&& (Double.isNaN(vertex.center.x)== false) && (Double.isNaN(vertex.center.y)== false) ) {
					if(vertex.bulge < 0 )
					{
						if(debug)System.out.println(" ==> vec.bulge : " + vertex.bulge);
					}

					Vec3[] arcVecs = null;
					arcVecs = DigitalGraphic.createArcByRad(mtx, vertex.center, vertex.radius, vertex.begang, vertex.swgang);

					for (int j = 0; j < arcVecs.length; j++) {
						if((j == 0) && (ptlist.size() > 0) ) {
							//두점이 겹치는 경우를 방지 하기 위해.
							Vec3 standardPoint = arcVecs[j];
							Vec3 latestPoint = ptlist.get(ptlist.size()-1);
							if((latestPoint.x == standardPoint.x)
									&&(latestPoint.y == standardPoint.y)
									&&(latestPoint.z == standardPoint.z))
							{
							}
							else
							{
								ptlist.add(arcVecs[j]);
							}
						}
						else
						{
							ptlist.add(arcVecs[j]);
						}
					}
				}
				else
				{
					// 직전 점과 같은 점은 넣지 않는다.
					Vec3 pt = new Vec3(v1.x, v1.y, v1.z);
					if(ptlist.size() > 0)
					{
						Vec3 latestPoint = ptlist.get(ptlist.size()-1);
						if((latestPoint.x == pt.x)
								&&(latestPoint.y == pt.y)
								&&(latestPoint.z == pt.z))
						{
						}
						else
						{
							ptlist.add(pt);
						}
					}
					else
					{
						ptlist.add(pt);
					}
				}
			}
     		if (ptlist.size() > 0) {
     			size = ptlist.size();
     			vecs = new Vec3[size];
				for (int i = 0; i < ptlist.size(); i += 1) {
					vecs[i] = ptlist.get(i);
				}
				name = ent.hdr_layer.getName();
				drawPolyLine(0, vecs, size, attrX,name);

     			if(debug) System.out.println(" ==> POLYLINE : " + size);
     		}
    	}
    	else if (ent instanceof DCxxfEntText) {
    		DCxxfEntText text = (DCxxfEntText)ent;
    		DCxxfGfxPointW pnt = null;
    		DCxxfGfxMatrix mtx = M;
    		// Outside blocks, TEXT rebuilds its own M_text from the extrusion direction: Z is the
    		// normalised extrusion vector, calcAAA derives X and Y from it, and the matrix rotates
    		// world into that local frame. Inside a block M is used as given.
    		if (!attr.isBlockRef || (M == null))
			{
				DCxxfGfxPointW axisX = new DCxxfGfxPointW();
				DCxxfGfxPointW axisY = new DCxxfGfxPointW();
				DCxxfGfxPointW axisZ = new DCxxfGfxPointW();
				if (text.M_text == null) {
					text.M_text = new DCxxfGfxMatrix();
				} else {
					text.M_text.mtxSetIdentity();
				}

				axisZ.set(text.xtruDir);
				axisZ.normalize();
				DCxxfGfxPointW.calcAAA(axisX, axisY, axisZ);
				text.M_text.mtxRotateAxes_World_to_Local(axisX, axisY, axisZ);

				mtx = text.M_text;
    		}
			// Text with both alignment flags at 0 uses the insertion point. Any other alignment
			// uses the alignment point.
			if( (text.vertalignflags == 0) && (text.horzalignflags == 0) )
			{
				pnt = mtx.mtxTransformPoint(new DCxxfGfxPointW(text.inspnt));
			}
			else
			{
				pnt = mtx.mtxTransformPoint(new DCxxfGfxPointW(text.alnpnt));
			}
    		vecs = new Vec3[1];
    		setBoundaryAxis(pnt);    	
			try
			{
				attrX.thickness = text.style.widthfactor;
				attrX.color = DigitalGraphic.getColorFromEnt(ent);
				double ro;
				if (!attr.isBlockRef)
					ro = text.rotang;
				else
					ro = attr.rotate;
				// An extrusion Z of exactly -1 flips the rotation sign. Example: 30 becomes -30.
				if(text.xtruDir.z == -1)	ro *= -1;
				attrX.rotate = ro;
				// Height is multiplied by the inherited scale. Example: height 2.5 inside a block
				// scaled 4 gives size 10.
				attrX.size = (text.height * attr.scale);

        		vecs[0] = new Vec3(pnt.x , pnt.y, 0);
				name = ent.hdr_layer.getName();
				// The replacement alignment is written onto the entity itself, so it persists for
				// later passes over the same text.
				if(text.horzalignflags == 4) {
					// fit 정렬은 아직 지원하지 않으므로 다른 정렬로 대체한다.
					text.vertalignflags = 2;				
					text.horzalignflags = 1;
				}
				drawText(text.text, vecs, attrX, name, text.vertalignflags, text.horzalignflags);
				if(debug)System.out.println(" ==> TEXT : " + new String(text.text));
			}
			catch(Exception e)
			{
				e.printStackTrace();
			}
    	}
        else if (ent instanceof DCxxfEntMtext) {
    		DCxxfEntMtext mtext = (DCxxfEntMtext)ent;
    		DCxxfGfxMatrix mtx = M;
    		if (!attr.isBlockRef)		/// 블록 참조가 아닐 때만 자체 행렬 사용.
			{
    			if (mtext.M_mtext != null)
    				mtx = mtext.M_mtext;
    		} 
    		DCxxfGfxPointW pnt = mtx.mtxTransformPoint(new DCxxfGfxPointW(mtext.inspnt));
    		setBoundaryAxis(pnt);
    		try
			{
				vecs = new Vec3[1];
				attrX.thickness = mtext.style.widthfactor;
				attrX.color = DigitalGraphic.getColorFromEnt(ent);
				double ro;
				// x축 방향 벡터가 있으면 회전각을 그 방향으로 갱신
				if((mtext.xaxisdir.x != 0) || (mtext.xaxisdir.y != 0) )
					mtext.rotang = (DCxxfGfxContext.calcangle(0, 0, mtext.xaxisdir.x, mtext.xaxisdir.y) / 0.017453292519943295);
				if (!attr.isBlockRef)	 	ro = mtext.rotang;
				else	ro = attr.rotate;
				attrX.rotate = ro;
				attrX.size = (mtext.height * attr.scale);

        		vecs[0] = new Vec3(pnt.x , pnt.y, 0);
				{
					double pi =  3.1415926535897931;
					// Only unrotated MTEXT is moved down by its height. With rotate 0 the sine is
					// 0 and the cosine 1, so y drops by attrX.size and x is unchanged. Example:
					// size 10 moves (5, 20) to (5, 10).
					if(attrX.rotate == 0)
					{
						double radian = (attrX.rotate / 180.0) * pi;
						double sin = Math.sin(radian);
						double cos = Math.cos(radian);
						double deltaX = attrX.size * sin;
						double deltaY = attrX.size * cos;
						vecs[0].x = pnt.x - deltaX;
						vecs[0].y = pnt.y- deltaY;
						vecs[0].z = 0;
					}
				}
				String textstring = mtext.text;
				// 서식 코드와 {}를 걷어내고 단순 텍스트화 처리. 줄바꿈(\P)은 공백 2개로.
				int index = textstring.lastIndexOf(";");
				// Keeps the part after the last ';', removes braces and turns each \P into two
				// spaces. Example: "{\fX;Line1\PLine2}" becomes "Line1  Line2".
				if(index != -1 || textstring.contains("\\P"))
				{
					if(index != -1)
					{
						textstring = textstring.substring(index+1);
					}
					textstring = textstring.replaceAll("[{]", "").replaceAll("[}]", "").replaceAll("\\\\P","  ");
				}

				int valignment = 0, halignment = 0;
				// Flags 1–9 map onto a 3x3 grid. Rows 1–3 give valignment 3, rows 4–6 give 2 and
				// rows 7–9 give 1, with halignment 0, 1, 2 across each row; any other value gives
				// 0/0. Example: 5 yields 2/1.
				switch(mtext.attachpointflag) {
				case 1: valignment = 3; halignment = 0; break;
				case 2: valignment = 3; halignment = 1; break;
				case 3: valignment = 3; halignment = 2; break;
				case 4: valignment = 2; halignment = 0; break;
				case 5: valignment = 2; halignment = 1; break;
				case 6: valignment = 2; halignment = 2; break;
				case 7: valignment = 1; halignment = 0; break;
				case 8: valignment = 1; halignment = 1; break;
				case 9: valignment = 1; halignment = 2; break;
		    	default: valignment = 0; halignment = 0; break;
				}
				name = ent.hdr_layer.getName();

				drawText(textstring, vecs, attrX, name, valignment, halignment);				
			}
			catch(Exception e)
			{
				e.printStackTrace();
			}
			if(debug)System.out.println(" ==> MTEXT : " + mtext.text);
    	}
    	else if (ent instanceof DCxxfEntPoint) {
    		DCxxfEntPoint point = (DCxxfEntPoint)ent;

    		if(debug) System.out.println("Found an POINT");
			vecs = new Vec3[1];
    		// POINT always goes through M, with a fixed thickness of 2.
    		DCxxfGfxPointW pnt = M.mtxTransformPoint(new DCxxfGfxPointW(point.pnt));
    		vecs[0] = new Vec3(pnt.x, pnt.y , pnt.z);
    		setBoundaryAxis(pnt);
    		attrX.thickness = 2;
    		attrX.color = DigitalGraphic.getColorFromEnt(ent);
    		name = ent.hdr_layer.getName();
			drawPoint(vecs, 1, attrX, name);
    	}
		else if (ent instanceof DCxxfEntDimension) {
    		DCxxfEntDimension dim = (DCxxfEntDimension)ent;
    		// A DIMENSION's block entities are drawn with the same M and a block-reference
    		// attribute, so they do not switch to their own matrices. A dimension without a block
    		// produces nothing.
    		if (dim.block == null)
    			return;
    		int i = 0;
        	DCxxfEnt blk_ent;
        	for ( ; ; i++) {
    			blk_ent = (DCxxfEnt) dim.block.nextEntity(i);
    			if (blk_ent instanceof DCxxfEntHeader) {
    				drawSubDxfEntity((DCxxfEntHeader)blk_ent, M,new DrawAttribute(true));
    			} else {
    				break;
    			}
        	}        	
			if(debug)System.out.println(" ==> DIMENSION : " + dim.dimstylename);
    	}
		else if (ent instanceof DCxxfEntSolid) {
			DCxxfEntSolid solid = (DCxxfEntSolid)ent;
			// SOLID is handled like 3DFACE, but with type 50 and the width taken from the solid's
			// thickness.
			DCxxfGfxPointW	p1 = M.mtxTransformPoint(new DCxxfGfxPointW(solid.pnt1));
			DCxxfGfxPointW	p2 = M.mtxTransformPoint(new DCxxfGfxPointW(solid.pnt2));
			DCxxfGfxPointW	p3 = M.mtxTransformPoint(new DCxxfGfxPointW(solid.pnt3));
			DCxxfGfxPointW	p4 = M.mtxTransformPoint(new DCxxfGfxPointW(solid.pnt4));

			setBoundaryAxis(p1);
			setBoundaryAxis(p2);
			setBoundaryAxis(p3);
			setBoundaryAxis(p4);
			vecs = new Vec3[4];
			vecs[0] = new Vec3(p1.x , p1.y,p1.z);
			vecs[1] = new Vec3(p2.x , p2.y,p2.z);
			vecs[2] = new Vec3(p3.x , p3.y,p3.z);
			vecs[3] = new Vec3(p4.x , p4.y,p4.z);

			size = 4;
			name = ent.hdr_layer.getName();
			attrX.color = DigitalGraphic.getColorFromEnt(ent);

			//4개의 정점으로 사각형 그릴때 사용.
			attrX.thickness = solid.thickness;
			attrX.closed = 1;
			attrX.paint =1;
			drawPolyLine(50, vecs, size, attrX, name);

			if(debug)System.out.println(" ==> SOLID : " + solid.pnt1);
		}
		else if (ent instanceof DCxxfEntTrace) {
			DCxxfEntTrace trace = (DCxxfEntTrace)ent;


			if(debug)System.out.println(" ==> TRACE : " + trace.pnt1);
		}
		else if(ent instanceof DCxxfEntInsert){
			// Block 처리 관련 설정 옵션에 따라 실행여부 결정.
			if(!Environment.useBlockReference)
			{
				return;
			}
			// A positive limitBlockReference skips any INSERT reached once more nested inserts
			// than the limit have been counted for the current top-level entity; 0 or less means
			// no limit. Example: with limit 10, an insert processed after the count reaches 11
			// returns here.
			if ((0 < Environment.limitBlockReference) && (Environment.limitBlockReference < mNumBlkRef))
				return;
	    	DCxxfEntInsert insert = (DCxxfEntInsert)ent;

	    	if(debug)System.out.printf("==> ???? Insert: %.2f,%.2f,%.2f\n", insert.inspnt.x, insert.inspnt.y, insert.inspnt.z);

	    	if (insert.block == null) return;

    		int i = 0;
        	DCxxfEnt blk_ent;
        	for ( ; ; i++) {
    			blk_ent = (DCxxfEnt) insert.block.nextEntity(i);
    			if (blk_ent instanceof DCxxfEntHeader) {
    				DCxxfGfxMatrix newMatrix = null;
    				// A nested INSERT's matrix starts from a new matrix made from the parent's
    				// M_insert. It is rotated into the extrusion frame, the insertion point is run
    				// through it, it is scaled, rotated into the frame again, rotated about its
    				// own Z by rotang in degrees times pi/180, and translated by Ip. The result
    				// replaces refInsert.M_insert.
    				if (blk_ent instanceof DCxxfEntInsert) {
    					mNumBlkRef++;
    					
		    			DCxxfEntInsert refInsert = (DCxxfEntInsert)blk_ent;		    			
		    			refInsert.M_insert = new DCxxfGfxMatrix(insert.M_insert);		    		
		    			
			            DCxxfGfxPointW axisX = new DCxxfGfxPointW();
			            DCxxfGfxPointW axisY = new DCxxfGfxPointW();
			            DCxxfGfxPointW axisZ = new DCxxfGfxPointW();
			            DCxxfGfxPointW origin = new DCxxfGfxPointW();
			            DCxxfGfxPointW zDir = new DCxxfGfxPointW();

						axisZ.set(refInsert.xtruDir);
						axisZ.normalize();
						DCxxfGfxPointW.calcAAA(axisX, axisY, axisZ);
						refInsert.M_insert.mtxRotateAxes_World_to_Local(
				                                            axisX, axisY, axisZ);
		
						refInsert.Ip.set(refInsert.inspnt);
						refInsert.M_insert.mtxTransformPoint(refInsert.Ip);
	
						refInsert.M_insert.mtxScale(refInsert.scale, DCxxfGfxPointW.W0);
		
						refInsert.M_insert.mtxRotateAxes_World_to_Local(
	                                              axisX, axisY, axisZ);
						refInsert.M_insert.mtxTransformPoint(origin.set(DCxxfGfxPointW.W0));
						refInsert.M_insert.mtxTransformPoint(zDir.set(DCxxfGfxPointW.Wz));
						zDir.normalize();						
						refInsert.M_insert.mtxRotate(origin, zDir, refInsert.rotang * 0.01745329251994329444444444444444);
						
						newMatrix = refInsert.M_insert; 
						newMatrix.mtxTranslate(refInsert.Ip);
		    		}else {
		    			// Other block members get a new matrix constructed from the parent
		    			// insert's M_insert.
		    			newMatrix = new DCxxfGfxMatrix(insert.M_insert);
		    		}
    				// insert entire block 일 때 origin 위치 수정.
    				if(!attr.isBlockRef) newMatrix.mtxTranslate(insert.Ip);

					DrawAttribute attrI = new DrawAttribute(true);

    				// Thickness 1 is written onto the block's own arc, circle and line objects, so
    				// every later use of the same block sees 1.
    				if(blk_ent instanceof DCxxfEntArc) {
		    			DCxxfEntArc arc = (DCxxfEntArc) blk_ent;
		    			arc.thickness = 1;
		    		}
		    		else if(blk_ent instanceof DCxxfEntCircle) {
		    			DCxxfEntCircle circle = (DCxxfEntCircle) blk_ent;
		    			circle.thickness = 1;
		    		}
		    		else if(blk_ent instanceof DCxxfEntLine) {
		    			DCxxfEntLine line = (DCxxfEntLine) blk_ent;
		    			line.thickness = 1;
		    		}

					if(!attr.isBlockRef)
					{
			    		attrI.rotate = insert.rotang;
			    		// At the first block level, the block's contents inherit the insert's
			    		// rotation and the absolute X scale, with a zero scale replaced by 1.
			    		// Deeper levels pass rotate and scale on unchanged: for example an outer
			    		// scale of -2 gives 2 all the way down.
			    		attrI.scale = Math.abs(insert.scale.x);
			    		if(attrI.scale == 0) attrI.scale = 1.0f;//선이 아예 안그려지는 현상 때문에 처리.
					}
					else
					{
						attrI.rotate = attr.rotate;
						attrI.scale = attr.scale;
					}
  
    				drawSubDxfEntity((DCxxfEntHeader)blk_ent, newMatrix, attrI);
        		} else {
    				break;
    			}
        	}
    	} else {
    		// Unsupported types are logged with the running counter counti, which dxfFileLoad
    		// resets per load.
    		System.out.println("  #####  Skipping unknown/unsupported entity: " + ent.getClass().getName());
   		 	Log.d("DXFGL", "# >>>>> # unknown/unsupported entity : " + counti++);
    	}

	}

    /**
     * More than two points go to drawPolyLine with type 0. Two points become one TinyLine, and
     * fewer produce nothing. Coordinates are shifted by retDxf's TotalDist offsets, like every
     * other emitter here.
     */
    public void drawLine(Vec3[] vecs, int size, DrawAttribute attr, String layerName) {
    	if (size > 2)
    		drawPolyLine(0, vecs, size, attr, layerName);
    	else {
    		for (int i = size - 1; i >= 1 ; i += -1) {
    			TinyLine line = new TinyLine();
    			line.SetVerties((vecs[i - 1].x - retDxf.getTotalDistX()),
						(vecs[i - 1].y - retDxf.getTotalDistY()), vecs[i - 1].z,
						(vecs[i].x - retDxf.getTotalDistX()),
						(vecs[i].y - retDxf.getTotalDistY()), vecs[i].z);
    			line.setColor(attr.color);
				if((float)attr.thickness < 1f)
					line.setWidth(1f);
				else
					line.setWidth((float)attr.thickness);
    			line.setLayer_name(layerName);

    			retDxf.mLine.add(line);
    		}
    	}
    }

    /**
     * Builds one TinyPolyLine from the first size points, shifted by the TotalDist offsets, and
     * adds it to retDxf.mPolyLine. size must be at least 1, because vecs[0] and vecs[size-1] are
     * read for the closed test.
     */
    public void drawPolyLine(int objType, Vec3[] vecs, int size, DrawAttribute attr, String layerName) {
    	TinyPolyLine line = new TinyPolyLine();
		line.setObjType(objType);

    	for(int i = 0 ; i < size ; i++)
    	{
    		line.SetVerties(vecs[i].x - retDxf.getTotalDistX(),
    				vecs[i].y - retDxf.getTotalDistY(), vecs[i].z);
    	}
    	// Flag bit 1 and flag 32 are treated as closed. Any other flag value falls through to the
    	// first/last point test.
    	if(((attr.closed & 1) != 0) || (attr.closed == 32))	//? 폴리선이 닫혀있는가?
    	{
    		// Example: flags 3 or 32 close the line here. Flags 4 or 0 fall to the end-point test,
    		// so (0,0), (5,0), (0,0) still counts as closed.
    		line.setClosed(true);
    	}
		// 처음과 마지막 지점이 동일하면 닫힌 객체로 본다.
		else if((vecs[0].x == vecs[size-1].x) && (vecs[0].y == vecs[size-1].y))
		{
			line.setClosed(true);
		}

    	line.setColor(attr.color);
		if((float)attr.thickness < 1f)//선 두깨를 1픽셀 미만으로 설정 되면 아예 안 그려진다. 무조건 1 이상으로...
			line.setWidth(1f);
		else
			line.setWidth((float)attr.thickness);
    	line.setLayer_name(layerName);
    	//Paint on/off에 대해 대응
    	if(attr.paint == 1)
    	{
    		line.setPaint(1);
    	}
    	retDxf.mPolyLine.add(line);
    }

	/**
	 * Same as the five-argument overload, plus the centre point. The CIRCLE branch is its only
	 * caller.
	 */
	public void drawPolyLine(int objType, Vec3[] vecs, int size, DrawAttribute attr, String layerName, Vec3 center) {
		TinyPolyLine line = new TinyPolyLine();
		line.setObjType(objType);
		for(int i = 0 ; i < size ; i++)
		{

			line.SetVerties(vecs[i].x - retDxf.getTotalDistX(),
					vecs[i].y - retDxf.getTotalDistY(), vecs[i].z);
		}
		if(((attr.closed & 1) != 0) || (attr.closed == 32))	//? 폴리선이 닫혀있는가?
		{
			line.setClosed(true);
		}
		// 처음과 마지막 지점이 동일하면 닫힌 객체로 본다.
		else if((vecs[0].x == vecs[size-1].x) && (vecs[0].y == vecs[size-1].y))
		{
			line.setClosed(true);
		}

		line.setCenterPoint(center);
		line.setColor(attr.color);

		if((float)attr.thickness < 1f)//선 두깨를 1픽셀 미만으로 설정 되면 아예 안 그려진다. 무조건 1 이상으로...
			line.setWidth(1f);
		else
			line.setWidth((float)attr.thickness);
		line.setLayer_name(layerName);
		//Paint on/off에 대해 대응
		if(attr.paint == 1)
		{
			line.setPaint(1);
		}

		retDxf.mPolyLine.add(line);
	}

    /**
     * Only vecs[0] is read. Its position is shifted by the TotalDist offsets and passed to SetText
     * together with the file's mHangulapply flag.
     */
    private void drawText( String text, Vec3[] vecs, DrawAttribute attr, String layerName, int valignment, int halignment)
	{	
    	retDxf.mText.SetText(text, (float)attr.size, attr.color,
				(float)(vecs[0].x - retDxf.getTotalDistX()),
				(float)(vecs[0].y - retDxf.getTotalDistY()), (float)vecs[0].z,
				(float)attr.rotate,
				layerName, valignment, halignment, mHangulapply);
	}
    
    /**
     * Calls SetVerties once per input point on a single TinyPoint. Unlike lines, the width is used
     * as given, with no minimum of 1.
     */
    public void drawPoint(Vec3[] vecs, int size, DrawAttribute attr, String layerName) {
    	TinyPoint point = new TinyPoint();
    	
    	for(int i = 0 ; i < size ; i++)
    	{
	        point.SetVerties((vecs[i].x - retDxf.getTotalDistX()),
	                 (vecs[i].y - retDxf.getTotalDistY()), vecs[i].z);
    	}
		point.setColor(attr.color);
		point.setWidth((float)attr.thickness);
		point.setLayer_name(layerName);
		retDxf.mPoint.add(point);
    }

    /**
     * Stores the touch as mGetCurPos, which the temporary point flag uses, and moves the guide
     * shapes there.
     */
    public void currentTouch(float x, float y) {
		mGetCurPos.x = x;
		mGetCurPos.y = y;
		mGetCurPos.z = 0;

		makeTouch(x, y);
	}    

	/**
	 * Does nothing until a drawing is loaded. Circle radii come from calcRadiusFixRate and so
	 * follow the current mScale. The dotted guide line runs from the touch back to the origin and
	 * is created or updated only while guide_Display is 100.
	 */
	public void makeTouch(float x, float y) {
		if(retDxf == null) return;
		if(retDxf.curPoint == null) makeGuide(x, y);
		if(retDxf.curPoint != null)retDxf.curPoint.SetPos(x, y, calcRadiusFixRate(0.6f));
		if(retDxf.curCenterPoint != null)retDxf.curCenterPoint.SetPos(x, y, calcRadiusFixRate(0.3f));
		if(Environment.guide_Display==100)retDxf.orgCenterPoint.SetPos(0.0f, 0.0f, calcRadiusFixRate(0.3f));
		if((retDxf.guideLine == null) && (Environment.guide_Display == 100)){
			retDxf.guideLine = new DotLine();//guide는  dotLine 객체.
			retDxf.guideLine.SetVerts(x, y, 0.0f, 0.0f, 0.0f, 0.0f);
			retDxf.guideLine.SetColor(0.3f, 0.5f, 0.3f, 1.0f);
			retDxf.guideLine.SetWidth(2.0f);
		}
		else if(Environment.guide_Display == 100)
		{
			retDxf.guideLine.SetVerts(x, y, 0.0f, 0.0f, 0.0f, 0.0f);
		}
	}
	
	private void changeObjDxf(int width, int height) {
	}	
	
	/**
	 * Builds three white axis lines through the origin, each spanning -5000 to 5000 on X, Y and Z.
	 * It acts only while guide_Axis_Display is 100; later calls just reset their vertices and
	 * colour.
	 */
	private void makeAxisLine() {
		if(Environment.guide_Axis_Display == 100){
			if(retDxf.x_Line == null){
				retDxf.x_Line = new Line();
				retDxf.y_Line = new Line();
				retDxf.z_Line = new Line();
			}
			retDxf.x_Line.SetVerts(-5000.0f, 0, 0, 5000.0f, 0, 0);
			retDxf.x_Line.SetColor(1, 1, 1, 1.0f);
			retDxf.y_Line.SetVerts(0, -5000, 0, 0, 5000.0f, 0);
			retDxf.y_Line.SetColor(1, 1, 1, 1.0f);
			retDxf.z_Line.SetVerts( 0, 0, -5000, 0, 0, 5000.0f);
			retDxf.z_Line.SetColor(1, 1, 1, 1.0f);
		}
	}
	
	private void correctScreenRate() {
	}
	
	// 현재 축척에 맞춘 반지름 값
	private float calcRadiusFixRate(float radius) {
		// Example: radius 0.6 with mScale 20 and SCREEN_MODEL_FIX_RATE 10 gives 1.2.
		return radius*(Environment.mScale/ Environment.SCREEN_MODEL_FIX_RATE);
	}

	/**
	 * Creates the red touch circle, its centre dot, the origin circle with an unscaled radius of
	 * 1.5, and the dotted guide line, all placed at (x, y). makeTouch repositions them afterwards.
	 */
	private void makeGuide(float x, float y) {		
		retDxf.curPoint = new Circle(x,y, calcRadiusFixRate(1.0f));
		retDxf.curPoint.SetColor(1f, 0, 0, calcRadiusFixRate(0.6f));
		retDxf.curCenterPoint = new Circle(x,y,calcRadiusFixRate(0.3f));
		retDxf.curCenterPoint.SetColor(.9f, .9f, .9f, 1.0f);
		retDxf.orgCenterPoint = new Circle(x,y,1.5f);
		retDxf.orgCenterPoint.SetColor(.9f, .9f, .9f, calcRadiusFixRate(1.0f));
		retDxf.guideLine = new DotLine();//guide는  dotLine 객체.
		retDxf.guideLine.SetVerts(x, y, 0.0f, 0.0f, 0.0f, 0.0f);		
	}	
	
	///////////////////////////////////////////////////////////////////////////////////////
	//dxf 로드 관련
	public boolean setDxfFile(String path, String fileName) {
		if(retDxf == null) {
			loadDxfFile(path, fileName);
			return true;
		} else {
			if(!retDxf.file_information.File_Name.equals(fileName)) {
				loadDxfFile(path, fileName);
				return true;
			}else {
				return false;
			}
		}
	}

	/**
	 * Parses the file first, and only if that produced a drawing does it build the axis lines and
	 * convert the entities. Calling it again with the loaded file name does nothing.
	 */
	public void loadDxfFile(final String path, final String fileName) {
		if(retDxf != null && retDxf.file_information.File_Name.equals(fileName) )return;
		dxfFileLoad(path, fileName);
		if(retDxf == null) return;
		correctScreenRate();
		makeAxisLine();
		dxfObjCreate();
	}
	
	//dxf 로드 관련	
	///////////////////////////////////////////////////////////////////////////////////////

	public int SetCurrentPosition(double x, double y, double z) {
		if(retDxf != null) {
			if(retDxf.user_Point == null) {
				retDxf.user_Point = new Circle((float)x, (float)y, calcRadiusFixRate(0.6f));
				retDxf.user_Point.SetColor(0.0f, 0.0f, 1.0f, 1.0f);
			} else {
				retDxf.user_Point.SetPos((float)x, (float)y, calcRadiusFixRate(0.6f));
			}
			retDxf.user_Point.SetColor(0.0f, 0.0f, 1.0f, 1.0f);
			if(Environment.DEBUG_RUN)
				System.out.println("## 현 중앙 위치(입력 좌표 대신사용)  :  X, Y  = " + x + " , " + y);
			return 1;
		}
		if(Environment.DEBUG_RUN)
			System.out.println(" ########  문서 객체 미생성 . 먼저 파일을 로딩하세요 ");
		return 0;
	}

	// 도면 전체 범위(좌상, 우하)를 갱신한다.
	private void setBoundaryAxis(DCxxfGfxPointW pnt) {
		// LeftTopY keeps the largest y and RightBotY the smallest. The first point after
		// mBoundaryFirstFlag collapses the box onto itself. Example: points (3,7), (1,9), (5,2)
		// end with left 1, right 5, top 9 and bottom 2.
		if(retDxf != null) {
			if(retDxf.mBoundaryFirstFlag) {
				retDxf.mBoundaryFirstFlag = false;
				retDxf.setBoundaryLeftTopX(pnt.x);
				retDxf.setBoundaryLeftTopY(pnt.y);
				retDxf.setBoundaryRightBotX(pnt.x);
				retDxf.setBoundaryRightBotY(pnt.y);
			}
			if(retDxf.getBoundaryLeftTopX() > pnt.x) retDxf.setBoundaryLeftTopX(pnt.x);
			if(retDxf.getBoundaryRightBotX() < pnt.x) retDxf.setBoundaryRightBotX(pnt.x);
			if(retDxf.getBoundaryLeftTopY() < pnt.y) retDxf.setBoundaryLeftTopY(pnt.y);
			if(retDxf.getBoundaryRightBotY() > pnt.y) retDxf.setBoundaryRightBotY(pnt.y);
		}
	}

	private void calcCrossPoint(float[] mProjection) {
		if(Environment.OBJECT_SNAP_MODE)
		{
			
		}
	}

	/**
	 * Stores the marker position. drawPolarisObj shows it only while the unit's marker flag is on,
	 * and always at z 0.
	 */
	public void SetMarkerPosition(float x, float y, float z) {
		marker_pos.x = x;
		marker_pos.y = y;
		marker_pos.z = z;
	}
}
