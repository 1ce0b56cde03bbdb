/*
 * Shows one photo over an empty CAD drawing so the user can mark where a chosen ground control
 * point appears in that photo, and stores that pixel position as a match record. The caller passes
 * in the photo, the chosen point and the match store through the setters before the dialog is
 * shown. onCreateDialog then builds the GL view, wires the buttons and loads the photo and
 * drawing. Drawing events come back through the DcCadListener: the load-finished event draws
 * existing matches, reads the image size and centres on the point's estimated pixel, and a point
 * event records the tapped pixel. The select and delete buttons then write to or remove from the
 * match store and redraw the markers.
 */
package com.quadaro.polarisms.view.measure;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Point;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.quadaro.fisdrone.SmartMGApplication;
import com.quadaro.fisdrone.androdxfglviewer.Environment;
import com.quadaro.fisdrone.androdxfglviewer.GLObject.Sprite;
import com.quadaro.fisdrone.androdxfglviewer.InterfaceMethod.Communicate;
import com.quadaro.fisdrone.androdxfglviewer.InterfaceMethod.DcCadListener;
import com.quadaro.fisdrone.androdxfglviewer.InterfaceMethod.SenderEvent;
import com.quadaro.fisdrone.androdxfglviewer.InterfaceMethod.ZoomRate;
import com.quadaro.fisdrone.androdxfglviewer.MyGlSurfaceView;
import com.quadaro.fisdrone.androdxfglviewer.Photo.PhotoInfo;
import com.quadaro.fisdrone.androdxfglviewer.Photo.PhotoMod;
import com.quadaro.fisdrone.androdxfglviewer.PolarisObject.PolaPoint;
import com.quadaro.fisdrone.utility.AppPath;
import com.quadaro.fisdrone.utility.ConstantValue.ConstantValueBase;
import com.quadaro.fisdrone.utility.Util;
import com.quadaro.fisdrone.view.ViewInterface;
import com.quadaro.fisdrone.view.map.PolarisCADMapBaseFragment;
import com.quadaro.magnetlib.job.measurepoint;
import com.quadaro.polarisms.R;
import com.quadaro.polarisms.entity.pdc.PdcLocation3D;
import com.quadaro.polarisms.entity.pdc.gcp.PdcConverterPxToLoc;
import com.quadaro.polarisms.entity.pdc.gcp.PdcGcpInfo;
import com.quadaro.polarisms.entity.pdc.gcp.PdcGcpMatchInfo;

import java.io.File;
import java.util.Vector;

public class PdcGcpMatchingDialog extends DialogFragment {
	
	@SuppressWarnings("unused")
	public static final String TAG = "com.quadaro.polarisms.view.measure.PdcGcpMatchingDialog";
	
	private Activity mActivity = null;
	private SmartMGApplication app = null;
	private SharedPreferences pref = null;
	private SharedPreferences.Editor edit = null;
	private ViewInterface view_interface = null;
	
	private Button btn_close = null;
	private Button btn_delete = null;
	private Button btn_select = null;
	private TextView tv_info = null;
	private FrameLayout FrameView;
	
	private DcCadListener dcCadListener = null;
	protected Communicate communicate = null;
	
	private File mImageFile = null;
	/**
	 * The point being matched. Its mpIndex doubles as the id of its marker in the GL view, so
	 * actionSelect and actionDelete both require it to be set.
	 */
	private measurepoint mSelectGcpInfo = null;
	private PdcGcpInfo mGcpInfo = null;
	/**
	 * Matches for the current photo. drawGcpPos replaces it, and the same Vector is handed to the
	 * match store on add, edit and delete.
	 */
	private Vector<PdcGcpMatchInfo> mMatchList = new Vector<>();
	/**
	 * Last tapped pixel in image coordinates, with y already flipped back from drawing space. NaN
	 * means nothing has been tapped yet, which actionSelect reports as a missing selection.
	 */
	private double mPxX = Double.NaN;
	private double mPxY = Double.NaN;
	private double mPxZ = 0;
	/**
	 * Bitmap size of the loaded photo, filled in on the load-finished event. While mImageH is 0,
	 * the y flips throughout this class are skipped.
	 */
	private int mImageW = 0;
	private int mImageH = 0;
	/**
	 * Set up from the photo's meta info in loadEmptyDrawing, then used to turn the point's origin
	 * X/Y into an estimated pixel position.
	 */
	private PdcConverterPxToLoc mConverter = new PdcConverterPxToLoc();
	/**
	 * Pixel estimate for the selected point. It is computed at most once, on the first
	 * load-finished event, and reused for centring on later loads.
	 */
	private PdcLocation3D mPixelPos = null;

	/**
	 * Stays null until a configuration change happens. onResume sizes the window from it when it
	 * is set, and from the real display size otherwise.
	 */
	private Configuration currentConfig;

	 /** 다이얼로그 Listener */
    public interface DialogListener {
    	/**
    	 * onDestroyView calls this with flag 0 and null data to report that the dialog view is
    	 * gone.
    	 */
    	public void dialogListener(int flag, Object data);
    }
    protected DialogListener mDialogListener = null;
    public void setDialogListener(DialogListener dialogListener) {
    	this.mDialogListener = dialogListener;  
    }
    
    /**
     * The CAD surface owned by this dialog. setInit creates it, setView inserts it into the layout
     * and hands it to the app's CAD fragment, and setFunc takes its Communicate.
     */
    public MyGlSurfaceView mGLView;
	
	
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		// Detaching and reattaching in separate transactions makes the fragment rebuild its view
		// under the new configuration. onResume then resizes the window from currentConfig.
		FragmentManager manager = getFragmentManager();
		if (manager != null) {
			manager.beginTransaction().detach(this).commitAllowingStateLoss();
		}		
		currentConfig = newConfig;
		super.onConfigurationChanged(newConfig);
		if (manager != null) {
			manager.beginTransaction().attach(this).commitAllowingStateLoss();
		}
	}
	
	@Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // The host must be an Activity, or this cast throws. The app and preference objects cached
        // below come from it.
        mActivity = (Activity) context;
        app = (SmartMGApplication)mActivity.getApplicationContext();
        this.pref = app.getPreferencesManager().getSharedPreferences();
        this.edit = app.getPreferencesManager().getSharedPreferencesEditor();
        if ( context instanceof ViewInterface) {  
        	view_interface = (ViewInterface)context; 
        } 
    }
	
	@NonNull
	@Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Use the Builder class for convenient dialog construction
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), STYLE_NO_FRAME);
        LayoutInflater inflater = getActivity().getLayoutInflater();
        View dialogView = inflater.inflate(R.layout.pdc_gcp_matching_dialog, null);
        
        // The order matters: setInit creates mGLView and the listener, setView needs mGLView to
        // add it to the layout, and setFunc needs both. An exception in any step is only printed,
        // and the dialog is still built with whatever was set up before it.
        try {
        	this.setInit();
        	this.setView(dialogView);
        	this.setFunc();
        } catch(Exception e) {
        	e.printStackTrace();
        }
 
        builder.setView(dialogView);

        // Create the AlertDialog object and return it
        return builder.create();
    }

	
	@Override
    public void onResume() {
        super.onResume();
        try {
	        // Keeps the dialog square. For example, smallestScreenWidthDp 400 gives a 400 dp side
	        // in portrait and a 350 dp side in landscape, with the landscape window pinned to the
	        // top centre.
	        if(getDialog() != null && getDialog().getWindow() != null) {
	        	Point screen = new Point();
	    		WindowManager wm = (WindowManager)mActivity.getSystemService(Context.WINDOW_SERVICE);
	    		wm.getDefaultDisplay().getRealSize(screen);
	    		Window w = getDialog().getWindow();
	    		if (currentConfig != null) {
	    			w.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
	    				WindowManager.LayoutParams.FLAG_FULLSCREEN);
	    			if (currentConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
	    				w.setGravity(Gravity.CENTER);
	    				WindowManager.LayoutParams params = w.getAttributes();
	    				params.width = Util.convertDpToPixel(mActivity.getApplicationContext(), currentConfig.smallestScreenWidthDp);
	    				params.height = Util.convertDpToPixel(mActivity.getApplicationContext(), currentConfig.smallestScreenWidthDp);
	    				w.setAttributes(params);
	    			} else if (currentConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
	    				w.setGravity(Gravity.CENTER_HORIZONTAL|Gravity.TOP);
	    				WindowManager.LayoutParams params = w.getAttributes();
	    				params.width = Util.convertDpToPixel(mActivity.getApplicationContext(), currentConfig.smallestScreenWidthDp - 50);
	    				params.height = Util.convertDpToPixel(mActivity.getApplicationContext(), currentConfig.smallestScreenWidthDp - 50);
	    				w.setAttributes(params);
	    			}
	    		} else {
	    			// Before any configuration change, the side comes from the real display size
	    			// instead. Portrait uses the screen width; landscape uses the screen height
	    			// minus 50 dp.
	    			int orientation = getResources().getConfiguration().orientation;
	    			w.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
		    				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		    		w.setGravity(Gravity.CENTER);
		    		if (orientation == Configuration.ORIENTATION_PORTRAIT){
		    			w.setLayout(screen.x, screen.x);
					} else if (orientation == Configuration.ORIENTATION_LANDSCAPE){
		    			int top_margin = Util.convertDpToPixel(mActivity.getApplicationContext(), 50);
						int width = screen.y - top_margin;
						int height = screen.y - top_margin;
		    			w.setLayout(width, height);
					}
	    		}
	        }
        } catch(Exception e) {
        	e.printStackTrace();
        }
    }
	
	@Override
    public void onPause() {
        super.onPause();
    }
	
	@Override
	public void onDestroyView() {
		// Any dismissal path ends up here, including actionClose, so the listener always hears
		// about the close.
		super.onDestroyView();
		// Notify the listener that the dialog view is gone
        if(mDialogListener != null) mDialogListener.dialogListener(0, null);
	}

	/**
	 * Replaces the app-wide CAD base fragment with a new one and points its listener at this
	 * dialog. Any other screen that uses app.getCadBaseFragment() will now see this dialog's
	 * instance.
	 */
	private void setInit() throws Exception 
	{
		// init CAD Base Fragment
        PolarisCADMapBaseFragment CADBaseFragment = new PolarisCADMapBaseFragment();
        app.setCadBaseFragment(CADBaseFragment);

        // init Listener
        this.initListener();
        app.getCadBaseFragment().setDcCadListener(dcCadListener);

        //////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////
        /////// CAD 인스턴스 준비
        //////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////
        mGLView = new MyGlSurfaceView(mActivity);
	}
	
	
	private void setView(View v) throws Exception {

		this.btn_close = (Button) v.findViewById(R.id.btn_close);
		this.btn_close.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				actionClose();
			}
		});
     
		this.btn_delete = (Button) v.findViewById(R.id.btn_delete);
		this.btn_delete.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				actionDelete();
			}
		});
		
		this.btn_select = (Button) v.findViewById(R.id.btn_select);
		this.btn_select.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				actionSelect();
			}
		});
		
		this.tv_info = (TextView) v.findViewById(R.id.tv_info);

        this.FrameView = v.findViewById(R.id.graphicsView);
        if(this.FrameView != null) this.FrameView.addView(mGLView);  // CAD glSurfaceView 를 추가한다.
        // Shares the dialog's surface with the CAD fragment just installed in setInit.
        app.getCadBaseFragment().mGLView = mGLView;			// CAD 뷰 manager에 추가

	}
	
	
	/**
	 * Needs mGLView from setInit and tv_info from setView. The info line is hidden when both the
	 * point and the photo are unset.
	 */
	private void setFunc() throws Exception {
		
		String sInfo = this.getInfoTxt();
		this.tv_info.setText(sInfo);
		if(!"".equals(sInfo)) {
			this.tv_info.setVisibility(LinearLayout.VISIBLE);
		} else {
			this.tv_info.setVisibility(LinearLayout.GONE);
		}

		// init Communicate
        this.communicate = mGLView.getCommunicate();
        // Environment.BGColor is static, so this background setting also applies to every other GL
        // view in the process.
        Environment.BGColor = 99;

		// tempshow
		this.loadEmptyDrawing();
		
		// Temp point display stays on here, so the 1000 event in the listener does not run
		// actionSelectObject unless something later turns it off.
		mGLView.pUnit.setTempPointShow(true);
	}
	
	
	/**
	 * Builds text such as "GCP name : A1 / photo name : IMG_1.JPG" from the string resources. A
	 * missing part is left out, and it returns an empty string when neither part is set.
	 */
	private String getInfoTxt() {
		String info = "";
		
		if(this.mSelectGcpInfo != null) {
			info += ConstantValueBase.getString(R.string.pdc_gcp_name);
			info += " : "+this.mSelectGcpInfo.getMeasurePointName(); 
		}
		if(this.mImageFile != null) {
			if(!"".equals(info)) info += " / ";
			info += ConstantValueBase.getString(R.string.pdc_photo_name);
			info += " : "+this.mImageFile.getName();
		}
		
		return info;
	}
	
	// Shows the photo over an empty drawing
	private void loadEmptyDrawing() {
			// mImageFile must have been set through setImageFile before the dialog is shown; this
			// call dereferences it.
			String onFile = this.mImageFile.getAbsolutePath();
			this.mConverter.setMetaInfo(this.mActivity, Util.getMetaInfoFromImage(onFile));
		
		    Vector<PhotoInfo> vInfo = new Vector<>();
		    PhotoInfo info = new PhotoInfo();
		    info.setPath(onFile);
		    // The one photo is drawn at scale 1 with no offset, so drawing coordinates match the
		    // photo's bitmap pixels apart from the y flip.
		    info.setRatio(1.0);
		    info.setOffsetPxX(0);
	        info.setOffsetPxY(0);
		    vInfo.add(info);
		    mGLView.setPhotoList(vInfo);

		    // The blank DXF is copied from the app assets into the app's .d_view folder the first
		    // time it is needed, then opened from there on every later load.
		    String dirStr = AppPath.AppMainPath+".d_view"+File.separator;
		    
		    File f = new File(dirStr, "empty.dxf");
			if(!f.exists()) Util.copyAssetsFileToLocal(mActivity, "empty.dxf", dirStr, "empty.dxf");
			
			mGLView.DxfFileOpen(dirStr, "empty.dxf");
			// Clears any selection left over in the shared static Environment from a previous
			// drawing.
			if(Environment.Select_Obj!=null) Environment.Select_Obj.initialize();
		    mGLView.requestRender();
	}

	/**
	 * Runs on the load-finished event. It wipes every marker drawn under id 22 and redraws one
	 * marker per stored match for this photo. With no match store, or a null list from it, nothing
	 * is redrawn.
	 */
	private void drawGcpPos() {
		this.mMatchList = new Vector<>();
		communicate.gl_removePointAll(22);						// T. 기준점 포지션 삭제
		if(this.mGcpInfo != null) {
			this.mMatchList = this.mGcpInfo.getMatchListByImage(this.mImageFile);
			if(this.mMatchList == null) this.mMatchList = new Vector<>();
		}
		for(int i=0; i<this.mMatchList.size(); i++) {
			PdcGcpMatchInfo info = this.mMatchList.get(i);
			int idx = info.getGcpIdx();
			String name = info.getGcpName();
			double x = info.getPxX();
			double y = info.getPxY();
			// Stored pixel y is mirrored against the image height for drawing. For example, with H
			// = 3000, a pixel y of 1000 is drawn at 2000.
			if(this.mImageH != 0) y = this.mImageH - y;
	  		communicate.gl_drawPoint(22, (float)x, (float)y, "", name, "", idx, 0xFF00FFFF);						// T. 기준점 포지션 추가
		}
	}

	private void actionClose() {
		if(getDialog() != null) getDialog().dismiss();
	}
	
	/**
	 * Removes the selected point's match for this photo. On success only that point's marker is
	 * removed; if there is no match store, or the removal fails, a retry toast is shown.
	 */
	private void actionDelete() {
		int selectedIdx = this.mSelectGcpInfo.getMpIndex();
		
		boolean bCheck = false;
		if(this.mGcpInfo != null) bCheck = this.mGcpInfo.deleteMatchInfoByGcp(this.mSelectGcpInfo, this.mMatchList);
		if(bCheck) {
			communicate.gl_removePointOne(selectedIdx);
		} else {
			Util.showToast(this.mActivity, R.string.error_retry);
		}
	}

	private void actionSelect() {
		// Rejects a missing tap and any pixel outside 0..W by 0..H. For example, with a 4000×3000
		// photo, (4100, 10) gives the out-of-range toast, while (4000, 3000) is still accepted.
		if(Double.isNaN(this.mPxX) || Double.isNaN(this.mPxY) || this.mPxX < 0 || this.mPxX > this.mImageW || this.mPxY < 0 || this.mPxY > this.mImageH) {
			if(Double.isNaN(this.mPxX) || Double.isNaN(this.mPxY)) {
				Util.showToast(this.mActivity, R.string.pdc_please_select_gcp);
			} else {
				Util.showToast(this.mActivity, R.string.pdc_gcp_cannot_be_out_of_range_of_photo);
			}
		} else {
			boolean bCheck = false;
			if(this.mGcpInfo != null) {
				PdcGcpMatchInfo matchInfo = new PdcGcpMatchInfo();
				matchInfo.setGcpInfoIdx(this.mGcpInfo.getIdx());
				matchInfo.setGcpIdx(this.mSelectGcpInfo.getMpIndex());
				matchInfo.setGcpName(this.mSelectGcpInfo.getMeasurePointName());
				// The point's origin latitude, longitude and height are stored as N, E and Z
				// alongside the pixel, so each match pairs a ground position with an image
				// position.
				matchInfo.setN(this.mSelectGcpInfo.getOriginLatO());
				matchInfo.setE(this.mSelectGcpInfo.getOriginLonO());
				matchInfo.setZ(this.mSelectGcpInfo.getOriginHeightO());
				matchInfo.setPhotoName(this.mImageFile.getName());
				matchInfo.setPxX(this.mPxX);
				matchInfo.setPxY(this.mPxY);

				// Adds a new match for this point or edits its existing one. A false return, or no
				// match store at all, leads to the retry toast below.
				bCheck = this.mGcpInfo.addOrEditMatchInfoByGcp(matchInfo, this.mMatchList);
			}
			if(bCheck) {
				// The old marker with the same index is removed first so the point is not drawn
				// twice, then it is redrawn at the new pixel, flipped into drawing y.
				communicate.gl_removePointOne(this.mSelectGcpInfo.getMpIndex());	// 저장된 GCP 삭제
				double y = this.mPxY;
				if(this.mImageH != 0) y = this.mImageH - this.mPxY;
		  		communicate.gl_drawPoint(22, (float)this.mPxX, (float)y, "", this.mSelectGcpInfo.getMeasurePointName(), "", this.mSelectGcpInfo.getMpIndex(), 0xFF00FFFF);					// 신규 GCP 기준점 추가
			} else {
				Util.showToast(this.mActivity, R.string.error_retry);
			}
		}
	}
	

	public void setImageFile(File imageFile) {
		this.mImageFile = imageFile;
	}
	
	public void setSelectGcpInfo(measurepoint data) {
		this.mSelectGcpInfo = data;
	}
	
	public void setGcpMatchInfo(PdcGcpInfo data) {
		this.mGcpInfo = data;
	}
	
	
	public DcCadListener getDcCadListener() {
		return this.dcCadListener;
	}
	

	private void initListener() {

		this.dcCadListener = new DcCadListener() {

			@Override
			public void eventListener(SenderEvent event) {

				// 100 and 200 pass their message to the progress hook, 300 marks loading as done,
				// 4000 records a tapped point, and 1000 passes on an object selection.
				int type = event.getEventCode();

				switch(type) {
					case 100 :
					case 200 :

						String msg = event.getMsg();
						actionProgressLoading(msg);

						break;
					case 300 :

						actionFinishLoading();

						// GCP 포인트 위치 표시
						PdcGcpMatchingDialog.this.drawGcpPos();
						
						// 이미지 w h 추출
						try {
							// The first sprite of the photo list is taken as the image, since
							// loadEmptyDrawing supplies exactly one photo.
							PhotoMod photoMod = mGLView.mRenderer.getPhoto();
							if(photoMod != null) {
								Vector<Sprite> photoinfo = photoMod.getPhotoList();
								if(photoinfo != null && photoinfo.size() > 0) {
									Sprite v = photoinfo.get(0);
									PdcGcpMatchingDialog.this.mImageW = (int)v.getBitmapWidth();
									PdcGcpMatchingDialog.this.mImageH = (int)v.getBitmapHeight();
								}
							}
						} catch(Exception e) {
							e.printStackTrace();
						}
						
						// 선택된 GCP 위치로 이미지 중심 가게 하기
						try {
                            // The estimate is the selected point's origin X/Y converted to pixels
                            // with the photo's meta info. Its y is flipped into drawing space
                            // before a touch event is sent there, which centres the view on the
                            // point.
                            if(PdcGcpMatchingDialog.this.mPixelPos == null && PdcGcpMatchingDialog.this.mSelectGcpInfo != null) PdcGcpMatchingDialog.this.mPixelPos = PdcGcpMatchingDialog.this.mConverter.convertLocToPx(PdcGcpMatchingDialog.this.mSelectGcpInfo.getOriginX(), PdcGcpMatchingDialog.this.mSelectGcpInfo.getOriginY());
							if(PdcGcpMatchingDialog.this.mPixelPos != null) {
								double ax = PdcGcpMatchingDialog.this.mPixelPos.getX();
								double ay = PdcGcpMatchingDialog.this.mPixelPos.getY();
								if(PdcGcpMatchingDialog.this.mImageH != 0) ay = PdcGcpMatchingDialog.this.mImageH - ay;
								mGLView.mRenderer.mObjDrawing.touchEvent((float)ax, (float)ay);
								mGLView.requestRender();
							}
						} catch(Exception e) {
							e.printStackTrace();
						}
						
						break;
						
					case 4000 :
						if(event.getSenderEventObject() instanceof PolaPoint) {
							PolaPoint cp = (PolaPoint)event.getSenderEventObject();
							mPxX = cp.getCurPos().x;		// 자체 정리된 좌표
							mPxY = cp.getCurPos().y;		// 자체 정리된 좌표
							mPxZ = cp.getCurPos().z;		// 자체 정리된 좌표
							// Drawing y is flipped back to image pixel y, the inverse of the flip
							// in drawGcpPos. With H = 3000, a tap at drawing y 2000 becomes pixel
							// y 1000.
							if(mImageH != 0) mPxY = mImageH - mPxY;
						}
						break;
						
					case 1000 :
						if(!PdcGcpMatchingDialog.this.mGLView.pUnit.isTempPointShow()) {
							PdcGcpMatchingDialog.this.actionSelectObject();
						}
						break;
				}
			}
	   };
	}
	
	
    /**
     * The protected no-op hooks from here down let a subclass react to drawing events. Only
     * actionProgressLoading, actionFinishLoading and actionSelectObject are called from the
     * listener in this class.
     */
    protected void actionSelectOnlyViewCrossPoint(PolaPoint crossPoint) {}


	/**
	 * 그리드 줌 변경 시
	 * @param zoomRate
	 */
	protected void actionChangeZoomRate(ZoomRate zoomRate) {}

	/**
	 * @param msg
	 */
	protected void actionProgressLoading(String msg) {}

	/**
	 * 끝
	 */
	protected void actionFinishLoading() {}

	/**
	 * @param x
	 * @param y
	 * @param z
	 */
	protected void actionClickDaaPosition(double x, double y, double z) {}
	protected void actionClickDaaPosition(PolaPoint pp) {}

	/**
	 * @param x
	 * @param y
	 * @param z
	 */
	protected void actionClickTempPosition(double x, double y, double z) {}

	/**
	 * @param pp
	 */
	protected void actionSelectPoskerDogeun(PolaPoint pp) {}



	/**
	 * @param pp
	 */
	protected void actionSelectPoskerCalibration(PolaPoint pp) {}

	/**
	 * @param pp
	 */
	protected void actionSelectPosker(PolaPoint pp) {}

	protected void actionSelectObject() {}

	protected void csFindMyLocation() {}
	
	public void actionCheckCalibrationLayer(boolean show){
	
	}
	public void actionCheckDogeunjeomLayer(boolean show){
		
	}
	public void actionCheckDownloadContourLayer(boolean show){
		
	}
	public void actionCheckDownloadJijeogLayer(boolean show){
		
	}
	public void actionCheckDownloadAdminLayer(boolean show){
		
	}

}
