/*
 * Hosts a CAD drawing viewer screen: onCreate builds five drawing views stacked in one
 * FrameLayout, wires the buttons to onClick, and shows only the DXF drawing view at first. The
 * centre button cycles which view is visible, pausing the DXF view's drawing thread whenever that
 * view is hidden. onPause and onResume pause and restart the thread only while it is visible. The
 * file button opens a chooser filtered to .dxf files, stores the choice in GlobalDxfInfo and
 * starts loading under a progress dialog. onStart gates use on the device's line number, then logs
 * memory figures and sets the maximum zoom rate from the device model.
 */
package telvonex.quadaro.com.telvonex;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.PointF;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Debug;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;

import com.caverock.androidsvg.SVGImageView;

import java.io.File;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.Vector;

public class MainActivity extends AppCompatActivity implements View.OnClickListener {
	/**
	 * When true, a missing line number in onStart only shows a toast; when false, the activity
	 * also finishes. Being public static, it can be changed from outside this class.
	 */
	public static boolean DEBUG_RUN = true;

	/**
	 * Permission request codes; of the three, only MSG_READ_PHONE_STATE is acted on in
	 * onRequestPermissionsResult.
	 */
	private final int MSG_READ_PHONE_STATE = 100;
	private final int MSG_READ_EXTERNAL_STORAGE = 200;
	private final int MSG_WRITE_EXTERNAL_STORAGE = 300;
	
    /**
     * Container that stacks the five drawing views; onCreate and every case of CenterMoveDraw
     * leave exactly one of them visible.
     */
    private FrameLayout FrameView;
    private DXFTestView  graphicsView;
    private ImageZoomer  graphicsView6;
    /**
     * The DXF drawing view: its size is the reference for the other views, and its drawing thread
     * is paused or run depending on which view is shown.
     */
    public DxfTestDraw  graphicsView2;
	public SVGImageView graphicsView3;
	public SVGRenderer  graphicsView4;
	public WebView		graphicsView5;
    
	private WebSettings webSettings;
	
    private Button testGraphicsButton;
    private Button testTextButton;
    private Button testTransformationsGraphicsButton;
    private Button testTransformationsTextButton;
    private Button testImagesButton;
    private Button testBitmapMeshButton;
    private Button testDrawVerticesTraingleButton;
    private Button testDrawVerticeFanButton;
    private Button testDrawVerticesStripButton;
    private Button centerMoveButton;
    private Button fileOpenButton;
    /**
     * Created once in onCreate and reused by dcRunProgress and dcStopProgress for every load.
     */
    private DcProgressCircleBar progress = null;
    
    /**
     * Display size in pixels, read once in onCreate, passed to graphicsView2.init and logged on
     * each click.
     */
    private int screenWidth = 0;
    private int screenHeight = 0;
    /**
     * Index of the view the next centre-button press will show, from 0 to 4; CenterMoveDraw
     * advances and wraps it.
     */
    private int screenSwitch = 0;
    
    private boolean isOutSide;
    
    private float xCoOrdinate;
    private float yCoOrdinate;
    private boolean isZoomAndRotate;
    
    float[] 	lastEvent = null;
    float 		d = 0f;  
    float 		newRot = 0f;  

	private static final int NONE = 0;
	private static final int DRAG = 1;
	private static final int ZOOM = 2;
	private int mode = NONE;
	private PointF start = new PointF();
	private PointF mid = new PointF();
	float oldDist = 1f;

    
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.activity_main);
		// Both permissions are requested together in one request with code 225. That code is not handled
		// in onRequestPermissionsResult, which reacts only to MSG_READ_PHONE_STATE.
		ActivityCompat.requestPermissions(this, new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE, android.Manifest.permission.READ_PHONE_STATE}, 225);
		// 폴더 생성 : SD카드/TelvoNex
		Utility.makeAppFolder("TelvoNex");
		// 폴더 생성 : SD카드/TelvoNex/cad -> AutoCAD filew Dir Path
		Utility.makeSubFolder("TelvoNex", "cad");
      
		// The DXF view gets the application context while the other views get the activity; init
		// later hands it this activity as well.
		graphicsView2 = new DxfTestDraw(getApplicationContext());
		graphicsView3 = new SVGImageView(this);
		graphicsView4 = new SVGRenderer(this);
		// The renderer starts black here; onStart sets it to white and re-applies the minimum size
		// from graphicsView2.
		graphicsView4.setBackgroundColor(Color.BLACK);;
		graphicsView4.setMinimumWidth(graphicsView2.getWidth());
		graphicsView4.setMinimumHeight(graphicsView2.getHeight());
		// The cast requires SVGRenderer to be an ImageView, and graphicsView4 is the only view
		// with this listener. bringToFront lifts it above its siblings in the FrameLayout.
		// Returning true consumes the DOWN event, so the following MOVE and UP events keep
		// arriving for viewTransformation.
		graphicsView4.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				ImageView view = (ImageView) v;
	            view.bringToFront();
				graphicsView4.viewTransformation(view, event);
				return true;
			}
		});
		
		graphicsView5 = new WebView(this);
		webSettings =  graphicsView5.getSettings();
		// JavaScript is enabled for content shown in this WebView. Wide viewport plus overview
		// mode lay the page out at full width and zoom out to fit it, and the built-in controls
		// allow pinch zoom.
		webSettings.setJavaScriptEnabled(true);
		//화면 width 크기에 맞추기
		webSettings.setLoadWithOverviewMode(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setBuiltInZoomControls(true);        
           
		graphicsView6 = new ImageZoomer(this); 
           
		// Each button is looked up in the layout and sends its clicks to onClick through this
		// activity's OnClickListener.
		testGraphicsButton = (Button) findViewById(R.id.testGraphicsButton);
		testGraphicsButton.setOnClickListener(this);
		testTextButton = (Button) findViewById(R.id.testTextButton);
		testTextButton.setOnClickListener(this);
		testTransformationsTextButton = (Button) findViewById(R.id.testTransformationsTextButton);
		testTransformationsTextButton.setOnClickListener(this);
		testTransformationsGraphicsButton = (Button) findViewById(R.id.testTransformationsGraphicsButton);
		testTransformationsGraphicsButton.setOnClickListener(this);
		testImagesButton = (Button) findViewById(R.id.testImagesButton);
		testImagesButton.setOnClickListener(this);
		testBitmapMeshButton = (Button) findViewById(R.id.testBitmapMeshButton);
		testBitmapMeshButton.setOnClickListener(this);
		testDrawVerticesTraingleButton = (Button) findViewById(R.id.testDrawVerticesTraingleButton);
		testDrawVerticesTraingleButton.setOnClickListener(this);
		testDrawVerticeFanButton = (Button) findViewById(R.id.testDrawVerticeFanButton);
		testDrawVerticeFanButton.setOnClickListener(this);
		testDrawVerticesStripButton = (Button) findViewById(R.id.testDrawVerticesStripButton);
		testDrawVerticesStripButton.setOnClickListener(this); 
		centerMoveButton = (Button) findViewById(R.id.Center_Draw_Move);
		centerMoveButton.setOnClickListener(this);      
		fileOpenButton = (Button) findViewById(R.id.fileOpenButton);
		fileOpenButton.setOnClickListener(this);


		screenWidth = getWindowManager().getDefaultDisplay().getWidth();
		screenHeight = getWindowManager().getDefaultDisplay().getHeight();
      
		// Views added later draw on top. All five are added, then every one except the DXF view is
		// hidden, which matches screenSwitch starting at 0.
		FrameView = (FrameLayout) findViewById(R.id.graphicsView);
		FrameView.addView(graphicsView2);
		FrameView.addView(graphicsView3);
		FrameView.addView(graphicsView4);
		FrameView.addView(graphicsView5);
		FrameView.addView(graphicsView6);     	
		graphicsView6.setVisibility(View.GONE);
		graphicsView5.setVisibility(View.GONE);
		graphicsView4.setVisibility(View.GONE);
		graphicsView3.setVisibility(View.GONE);
		graphicsView2.setVisibility(View.VISIBLE);
      
		// Initialised with the screen size and this activity only after it has been attached to
		// the container.
		graphicsView2.init(screenWidth, screenHeight, this );
		progress = new DcProgressCircleBar(this);
	}

	@Override
	protected void onStart() {
		super.onStart();  
		// onStart runs each time the activity becomes visible, so this sizing, the line-number
		// check and the zoom setup repeat on every return.
		graphicsView6.setBackgroundColor(Color.WHITE);
		graphicsView6.setMinimumWidth(graphicsView2.getWidth());
		graphicsView6.setMinimumHeight(graphicsView2.getHeight());
        
		// getLayoutParams is non-null here because addView in onCreate gave the WebView default
		// FrameLayout params. Copying graphicsView2's current width and height sizes the WebView
		// to match it.
		ViewGroup.LayoutParams vl = graphicsView5.getLayoutParams();
        vl.width 	= graphicsView2.getWidth();
        vl.height 	= graphicsView2.getHeight();
        graphicsView5.setLayoutParams(vl);
        
        graphicsView4.setBackgroundColor(Color.WHITE);
		graphicsView4.setMinimumWidth(graphicsView2.getWidth());
		graphicsView4.setMinimumHeight(graphicsView2.getHeight());
        
		//PHONE NUM Check
		String Dc_phoneNumber = getPhoneNum();		
		// getPhoneNum returns null when the phone permission is missing or no number is available.
		if(Dc_phoneNumber != null){
			// A number in the four-entry list gets a greeting, with a distinct message for one
			// entry. Any other non-null number gets a toast and finish(). finish() does not end
			// this method, so setDeviceOldScale still runs.
			if(Dc_phoneNumber.equals("01000000001")  || 
				Dc_phoneNumber.equals("01000000002") ||
				Dc_phoneNumber.equals("01000000003") ||
				Dc_phoneNumber.equals("01000000004")) {
				if(Dc_phoneNumber.equals("01000000002")){
					Toast.makeText(getApplicationContext(), "안녕하세요~ TelvoNex Test에 등록된 홍길동 차장님, 반갑습니다.", Toast.LENGTH_LONG).show();
				}else{
					Toast.makeText(getApplicationContext(), "안녕하세요~ TelvoNex Test에 등록된 사용자입니다.", Toast.LENGTH_LONG).show();
				}
			} else{
				Toast.makeText(getApplicationContext(), "안녕하세요~ TelvoNex Test에 등록되지않은 사용자입니다. 설치 제거해주세요!!!", Toast.LENGTH_LONG).show();
				finish();
			}      		
		} else{
			// With no number the activity stays open while DEBUG_RUN is true, which is its
			// declared value.
			Toast.makeText(getApplicationContext(), "안녕하세요~ TelvoNex 설정의 앱 등록 권한에 전화번호를 허용후, 재실행해 주시거나, 유심이 없는 폰일경우 실행되지 않습니다. ", Toast.LENGTH_LONG).show();         	
            if(!DEBUG_RUN){
            	finish();
            }
		} 
		setDeviceOldScale();
	}
	
	@Override
	public void onWindowFocusChanged(final boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
	}


	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.main, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle action bar item clicks here. The action bar will
		// automatically handle clicks on the Home/Up button, so long
		// as you specify a parent activity in AndroidManifest.xml.
		int id = item.getItemId();

		// Export items go to the DXF view's writers and the SVG item to graphicsView4. Returning
		// true marks the item handled, and unknown ids fall back to the superclass.
		if(id == R.id.generateDXFItem){
			graphicsView2.writeDXF();
			return true;
		}else if (id == R.id.generatePNGItem){
			graphicsView2.writePNG();
			return true;
		}else if (id == R.id.generateJPGItem){
			graphicsView2.writeJPG();
			return true;
		}else if (id == R.id.generatePDFItem){
			graphicsView2.writePDF();
			return true;
		}else if (id == R.id.generateJS_OItem){
			graphicsView2.writeJS_ORG();
			return true;
		}else if (id == R.id.generateJS_CItem){
			graphicsView2.writeJS_CNV();
			return true;
		}else if (id == R.id.generateJS_SOItem){
			graphicsView2.writeJS_SORG();
			return true;
		}else if (id == R.id.generateJS_SCItem){
			graphicsView2.writeJS_SCNV();
			return true;
		}else if (id == R.id.generateSVGItem){
			graphicsView4.writeSVG();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onClick(View v) {
		// Only six ids are dispatched; the remaining test buttons registered in onCreate reach
		// only the log line.
		if (v.getId() == R.id.fileOpenButton) {
			fileOpenDialog();
		}else if (v.getId() == R.id.Center_Draw_Move) {
			CenterMoveDraw();
		} else if (v.getId() == R.id.testGraphicsButton) {
			graphicsView2.runTestGraphics();
		} else if (v.getId() == R.id.testTextButton) {
			graphicsView2.runTestText();
		} else if (v.getId() == R.id.testTransformationsGraphicsButton) {
			graphicsView2.runDrawGraphics();
		} else if (v.getId() == R.id.testTransformationsTextButton) {
			graphicsView2.runTestTransformationsText();
		}
		Log.i("DXFTOUCH", " >@@@@@@@@@@>  SCREEN 고정 사이즈 : "+ screenWidth + " , " + screenHeight);
	}

	/**
	 * Shows the view for screenSwitch, then advances it. Starting from 0, the first press re-shows
	 * the DXF view and runs its thread. The second shows the SVGImageView filled by
	 * graphicsView2.viewSVG, the third graphicsView4, the fourth the WebView via viewWebSVG, and
	 * the fifth the ImageZoomer. After that press ++screenSwitch gives 5, which wraps to 0.
	 */
	private void CenterMoveDraw(){
		switch (screenSwitch) {
			case 0:
				// Only case 0 runs the DXF thread; every other case pauses it before hiding the
				// DXF view.
				graphicsView2.setThreadRun();
				graphicsView6.setVisibility(View.GONE);
				graphicsView5.setVisibility(View.GONE);
				graphicsView4.setVisibility(View.GONE);
				graphicsView3.setVisibility(View.GONE);
				graphicsView2.setVisibility(View.VISIBLE);
				Toast.makeText(getApplicationContext(), "DXF VIEW를 선택하셨습니다.", Toast.LENGTH_LONG).show();
				break;
			case 1:
				graphicsView2.setThreadPause();
				graphicsView6.setVisibility(View.GONE);
				graphicsView5.setVisibility(View.GONE);
				graphicsView4.setVisibility(View.GONE);
        	      
				graphicsView3.setVisibility(View.VISIBLE);
				graphicsView2.setVisibility(View.GONE);	
				// graphicsView2 fills graphicsView3 with its SVG, and invalidate then requests a
				// redraw with the new content.
				graphicsView2.viewSVG(graphicsView3);
				graphicsView3.invalidate();
             
				Toast.makeText(getApplicationContext(), "DCV IMAGE VIEW를 선택하셨습니다.", Toast.LENGTH_LONG).show();
				break;
			case 2:
				graphicsView2.setThreadPause();
				graphicsView6.setVisibility(View.GONE);
				graphicsView5.setVisibility(View.GONE);
				graphicsView4.setVisibility(View.VISIBLE);
              
				graphicsView3.setVisibility(View.GONE);
				graphicsView2.setVisibility(View.GONE);
				graphicsView4.viewSVG(graphicsView4);
				graphicsView4.invalidate();
				Toast.makeText(getApplicationContext(), "DCV ZOOM VIEW를 선택하셨습니다.", Toast.LENGTH_LONG).show();
				break;
			case 3:
				graphicsView2.setThreadPause();
				graphicsView6.setVisibility(View.GONE);
				graphicsView5.setVisibility(View.VISIBLE);
				graphicsView4.setVisibility(View.GONE);
              
				graphicsView3.setVisibility(View.GONE);
				graphicsView2.setVisibility(View.GONE);	
				graphicsView4.viewWebSVG(graphicsView5);
				Toast.makeText(getApplicationContext(), "DCV WEB VIEW를 선택하셨습니다.", Toast.LENGTH_LONG).show();
				break;
			case 4:
				graphicsView2.setThreadPause();
				// preLoadFile runs before the zoomer is made visible.
				graphicsView6.preLoadFile();
				graphicsView6.setVisibility(View.VISIBLE);
				graphicsView5.setVisibility(View.GONE);
				graphicsView4.setVisibility(View.GONE);
              
				graphicsView3.setVisibility(View.GONE);
				graphicsView2.setVisibility(View.GONE);
				Toast.makeText(getApplicationContext(), "DCV VECTOR BITMAP VIEW를 선택하셨습니다.", Toast.LENGTH_LONG).show();
				break;        	       
		}
		if (++screenSwitch > 4) {
			screenSwitch = 0;
		}  
	}
	
	
    private void fileOpenDialog()
    {
		// GlobalDxfInfo and GlobalRestore are reset before the chooser opens, so the previous
		// drawing's state is cleared even if the user then picks nothing.
		GlobalDxfInfo.initialize();
		GlobalRestore.initialize();
        
        //Create FileOpenDialog and register a callback
        FileChooser FileOpenDialog =  new FileChooser(MainActivity.this);

		FileOpenDialog.setFileListener( new FileChooser.FileSelectedListener() {
			@Override
		    public void fileSelected(File file) {
		        Log.d("DXFTOUCH", " ###  선택 파일명 : "+ file.getName());
		          
		        // The file is loaded only when Utility.getFileExecutor returns exactly "dxf",
		        // compared case-sensitively; any other result does nothing.
		        String  FileExecutor =  Utility.getFileExecutor(file.getName());
		        if(FileExecutor.equals("dxf")){
            	  
		        	String progressMessage = "파일 로딩중"; 
		        	// The progress dialog is shown before loading starts. This callback does not
		        	// dismiss it; that is done by dcStopProgress.
		        	dcRunProgress(progressMessage);
            	  
		        	GlobalDxfInfo.initialize();
		        	GlobalDxfInfo.setDxf_filename(file.getName());
		        	// File.getPath gives the full path including the file name, not just its
		        	// directory.
		        	GlobalDxfInfo.setDxf_fileoutput_dir(file.getPath());
				
		        	// fileLoad is called only after the name and path are stored, and the drawing
		        	// thread is started after it.
		        	graphicsView2.fileLoad();
		        	graphicsView2.setThreadRun();
		        }
		    }
		});
		
		//set filter dxf
		FileOpenDialog.setExtension("dxf");
		//show dialog         
		FileOpenDialog.showDialog();
    }
    
    public void  dcRunProgress(String message){
    	// A transparent window background leaves only the progress circle visible. The dialog is
    	// shown before startProgress, and dcStopProgress undoes these steps in reverse order.
    	progress.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
		progress.setProgressMessage(message);
		progress.show();
    	progress.startProgress();
    }
    
    public void  dcStopProgress(){
    	progress.setStopProgress();
    	progress.dismiss();
    }
    
	@Override
	protected void onPause() {
		super.onPause();
      
		// The thread is paused only when the DXF view is visible, because CenterMoveDraw already
		// pauses it whenever another view is shown. onResume mirrors this, so a hidden DXF view is
		// not restarted.
		if(graphicsView2.getVisibility() == View.VISIBLE){
			graphicsView2.setThreadPause();
        }    
	}
	
	@Override
	protected void onResume(){
		super.onResume(); 
		 
		if(graphicsView2.getVisibility() == View.VISIBLE){
			graphicsView2.setThreadRun();
		}          
	}


	/**
	 * Every occurrence of "+82" is replaced by "0", giving the local form that onStart compares
	 * against. A SecurityException, thrown when the phone permission is missing, is logged and
	 * null is returned.
	 */
	private String getPhoneNum(){

		TelephonyManager Tel_manager = (TelephonyManager)  getSystemService(Context.TELEPHONY_SERVICE);
		String Str_phoneNumber = null; 
		try{
			Str_phoneNumber = Tel_manager.getLine1Number();

			if(Str_phoneNumber != null)
				Str_phoneNumber = Str_phoneNumber.replace("+82", "0");

		}catch(SecurityException Exception){
			Exception.printStackTrace();
		}

		return Str_phoneNumber;
	}
	
	
	/**
	 * Each of the three permissions still denied is added to needListPermissions, and nothing is
	 * requested when all three are already granted.
	 */
	@TargetApi(Build.VERSION_CODES.M)
	private void setCheckPermission(Context context) {
		// API 23 이상이면
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			Vector<String> needListPermissions = new Vector<String>();
			int phoneState = context.checkSelfPermission(android.Manifest.permission.READ_PHONE_STATE);
			int externalStorage = context.checkSelfPermission(android.Manifest.permission.READ_EXTERNAL_STORAGE);
			int writeExternalStorage = context.checkSelfPermission(android.Manifest.permission.WRITE_EXTERNAL_STORAGE);			

			// permission check 다이얼로그창을 아래에서 띄운다.
			// 퍼미션이 없으면 -1, 이미 얻었으면 0 리턴
			if (phoneState == PackageManager.PERMISSION_DENIED) {
				needListPermissions.add(android.Manifest.permission.READ_PHONE_STATE);
			}
			if (externalStorage == PackageManager.PERMISSION_DENIED) {
				needListPermissions.add(android.Manifest.permission.READ_EXTERNAL_STORAGE);
			}
			if (writeExternalStorage == PackageManager.PERMISSION_DENIED) {
				needListPermissions.add(android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
			}			

			// 퍼미션이 필요한 다이얼로그창 되기__알림창 띄우기
			if (needListPermissions.size() > 0) {

				String[] needListPermissionsArray = new String[needListPermissions.size()];
				
				for (int ii = 0; ii < needListPermissions.size(); ii++) {
					needListPermissionsArray[ii] = needListPermissions.elementAt(ii).toString();

					if (needListPermissionsArray[ii].equals("Manifest.permission.READ_PHONE_STATE")) {
						ActivityCompat.requestPermissions(this, needListPermissionsArray, MSG_READ_PHONE_STATE);
					}					
					if (needListPermissionsArray[ii].equals("Manifest.permission.READ_EXTERNAL_STORAGE")) {
						ActivityCompat.requestPermissions(this, needListPermissionsArray, MSG_READ_EXTERNAL_STORAGE);
					}					
					if (needListPermissionsArray[ii].equals("Manifest.permission.WRITE_EXTERNAL_STORAGE")) {
						ActivityCompat.requestPermissions(this, needListPermissionsArray, MSG_WRITE_EXTERNAL_STORAGE);
					}					
				}
			}
		}
	}
	
	@SuppressLint("NewApi")
	@Override
	public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {

		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		
		// Only MSG_READ_PHONE_STATE is handled. permissions and grantResults are parallel arrays,
		// so index ii pairs a name with its result, and 0 is PackageManager.PERMISSION_GRANTED.
		// Each listed permission gets its own toast, so one response can show up to three.
		if (requestCode == MSG_READ_PHONE_STATE) {
            for (int ii = 0; ii < permissions.length; ii++) {
                String per = permissions[ii];
                int result = grantResults[ii];
                
                if (per.equals("android.permission.READ_PHONE_STATE")) {
                    if (result == 0) {
                    	Toast.makeText(getApplicationContext(), "사용자께서 전화 읽기 권한을 승인 선택하셨습니다.", Toast.LENGTH_LONG)
    	                        .show();
                    } else {
                    	Toast.makeText(getApplicationContext(), "사용자께서 전화 읽기 권한을 승인거절 하셨습니다.", Toast.LENGTH_LONG)
	                    .show();
                    }
                }                
                if (per.equals("android.permission.READ_EXTERNAL_STORAGE")) {
                    if (result == 0) {
                    	Toast.makeText(getApplicationContext(), "사용자께서 외부저장매체 읽기 권한을 승인 선택하셨습니다.", Toast.LENGTH_LONG)
    	                        .show();
                    } else {
                    	Toast.makeText(getApplicationContext(), "사용자께서 외부저장매체 읽기 권한을 승인거절 하셨습니다.", Toast.LENGTH_LONG)
	                    .show();
                    }
                }                
                if (per.equals("android.permission.WRITE_EXTERNAL_STORAGE")) {
                    if (result == 0) {
                    	Toast.makeText(getApplicationContext(), "사용자께서 외부저장매체 쓰기 권한을 승인 선택하셨습니다.", Toast.LENGTH_LONG)
    	                        .show();
                    } else {
                    	Toast.makeText(getApplicationContext(), "사용자께서 외부저장매체 쓰기 권한을 승인거절 하셨습니다.", Toast.LENGTH_LONG)
	                    .show();
                    }
                }                
            }            
        }		
	}	
    

	/**
	 * Calls getDeviceMemoryLimit for its logging and stored threshold, then sets the static
	 * MakeDrawThread.zoom_max_rate from the model name. The first matching substring wins: a name
	 * containing "SM-G950" gives 7.0, and a name matching none gives 3.0.
	 */
	private void setDeviceOldScale(){
		getDeviceMemoryLimit();
		String deviceName = Utility.getDeviceName();
		if(deviceName.contains("SM-N920")){
			MakeDrawThread.zoom_max_rate = 4.0f;
		}else if(deviceName.contains("SM-G920")){
			MakeDrawThread.zoom_max_rate = 4.0f;
		}else if(deviceName.contains("SM-G930")){
			MakeDrawThread.zoom_max_rate = 4.0f;
		}else if(deviceName.contains("SM-G950")){
			MakeDrawThread.zoom_max_rate = 7.0f;
		}else if(deviceName.contains("SM-N950")){
			MakeDrawThread.zoom_max_rate = 6.0f;
		}else if(deviceName.contains("SM-G960")){
			MakeDrawThread.zoom_max_rate = 6.0f;
		}else if(deviceName.contains("SM-N960")){
			MakeDrawThread.zoom_max_rate = 6.0f;
		}else if(deviceName.contains("SM-T365")){
			MakeDrawThread.zoom_max_rate = 3.0f;
		}else if(deviceName.contains("LG-P530")){
			MakeDrawThread.zoom_max_rate = 3.0f;
		}else{
			MakeDrawThread.zoom_max_rate = 3.0f; //기타
		}
	}

	/**
	 * Reads heap limits from ActivityManager (in MB) and Runtime (in bytes) and logs per-process
	 * memory for the running processes. Its only effect outside the log is storing the system
	 * low-memory threshold in GlobalDxfInfo.
	 */
	private long  getDeviceMemoryLimit(){
		long heap_size = 0;
		
		//largeHeap 속성 값을 설정하여 올릴 수 있는 최대 메모리 값(단위 MB)
		double largeMemoryClass = (double) ((ActivityManager) this.getSystemService(Context.ACTIVITY_SERVICE)).getLargeMemoryClass();        
		
		//표준 HEAP 크기 제한(단위 MB)
		double memoryClass = (double) ((ActivityManager) this.getSystemService(Context.ACTIVITY_SERVICE)).getMemoryClass();     
		
		//현재 할당된 heap 크기
		double tt = (double) Runtime.getRuntime().totalMemory();
		
		//현재 남은 heap 크기
		double ff = (double) Runtime.getRuntime().freeMemory();
		
		//최대 사용 가능한 heap 크기(단위 byte)
		double mm = (double) Runtime.getRuntime().maxMemory();
		
		/* Showing the current memory
		 * MemoryInfo 클래스는 안드로이드의 시스템 정보에 대한 전반적인 내용을 담고 있습니다.
		 * 현재 시스템의 총 메모리,사용가능한 메모리,threshold 값(메모리 부족 현상이 되는 경계 값),메모리 부족 경우 등을 확인할 수 있습니다.
		 * 안드로이드 어플리케이션이 작동되는 여러종류의 디바이스의 메모리를 항상 최대한 활용할 수 있도록 상황에 따라서 메모리 제약을 받을 수 있습니다.
		 * 또는 memoryClass를 조회하여 가능한 메모리 제한을 알아낼 수 있습니다.
		 * MemoryInfo를 더욱 상세하게 다루기 위한 Debug.MemoryInfo 클래스(android.os 하위의)도 있습니다.
		 */
		//ROAD : 안드로이드는 애플리케이션별 힙 크기의 한계(제한)치가 강제로 설정이 되어져 있습니다.
		//이러한 한계치는 디바이스마다 조금씩 차이가 납니다. [ 예) 16MB]
		//어플리케이션에서 getMemoryClass() 메소드를 호출해 줌으로서 현재 디바이스에서 한계치(제한치)가 얼마나 되는지 알 수 있습니다.
		
		//메모리 정보를 가져오기 위한 콤포넌트 초기화 
		ActivityManager activityManager = (ActivityManager) getApplicationContext().getSystemService(Context.ACTIVITY_SERVICE);
		// getProcessMemoryInfo is given one pid per call, so miarr[0] is that process's entry.
		List<ActivityManager.RunningAppProcessInfo> procInfo = activityManager.getRunningAppProcesses();
		Log.e("DEBUG", "Running processes:");
		for (ActivityManager.RunningAppProcessInfo pi : procInfo) {
			Log.e("DEBUG", "  process name: " + pi.processName);
			Log.e("DEBUG", "     pid: " + pi.pid);
			Debug.MemoryInfo[] miarr = activityManager.getProcessMemoryInfo(new int[] { pi.pid });
			Log.e("memory", "     dalvik private: " + miarr[0].dalvikPrivateDirty);
			Log.e("memory", "     dalvik shared: " + miarr[0].dalvikSharedDirty);
			Log.e("memory", "     dalvik pss: " + miarr[0].dalvikPss);
			Log.e("memory", "     native private: " + miarr[0].nativePrivateDirty);
			Log.e("memory", "     native shared: " + miarr[0].nativeSharedDirty);
			Log.e("memory", "     native pss: " + miarr[0].nativePss);
			Log.e("memory", "     other private: " + miarr[0].otherPrivateDirty);
			Log.e("memory", "     other shared: " + miarr[0].otherSharedDirty);
			Log.e("memory", "     other pss: " + miarr[0].otherPss);
			Log.e("memory", "     total private dirty memory (KB): " + miarr[0].getTotalPrivateDirty());
			Log.e("memory", "     total shared (KB): " + miarr[0].getTotalSharedDirty());
			Log.e("memory", "     total pss: " + miarr[0].getTotalPss());
		}

		ActivityManager activityManager2 = (ActivityManager) this.getSystemService(ACTIVITY_SERVICE);
		ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
		// MemoryInfo 객체 구하기
		activityManager2.getMemoryInfo(memoryInfo);
		Log.i("TOUCHDXF", " memoryInfo.availMem " + memoryInfo.availMem + "\n");
		Log.i("TOUCHDXF", " memoryInfo.lowMemory " + memoryInfo.lowMemory + "\n");
		Log.i("TOUCHDXF", " memoryInfo.threshold " + memoryInfo.threshold + "\n");

		List<ActivityManager.RunningAppProcessInfo> procInfos = activityManager2.getRunningAppProcesses();
		// Keying a TreeMap by pid lists the second pass in ascending pid order, and a repeated pid
		// keeps only the last name seen.
		Map<Integer, String> pidMap = new TreeMap<Integer, String>();
		for (ActivityManager.RunningAppProcessInfo procesInfoX : procInfos) {
			pidMap.put(procesInfoX.pid, procesInfoX.processName);
		}

		Set<Integer> keySets = pidMap.keySet();
		Iterator<Integer> pi = keySets.iterator();
		while(pi.hasNext()) {
			int pid = pi.next().intValue();
			int[] pids = new int[1];
			pids[0] = pid;

			android.os.Debug.MemoryInfo[] memoryInfoArray = activityManager2.getProcessMemoryInfo(pids); // MemoryInfo 배열 변수
			for(android.os.Debug.MemoryInfo pidMemoryInfo: memoryInfoArray) {
				android.util.Log.i("TOUCHDXF", String.format("** MEMINFO in pid %d [%s] **\n", pids[0], pidMap.get(pids[0])));
				android.util.Log.i("TOUCHDXF", " pidMemoryInfo.getTotalPrivateDirty(): " + pidMemoryInfo.getTotalPrivateDirty() + "\n");
				android.util.Log.i("TOUCHDXF", " pidMemoryInfo.getTotalPss(): " + pidMemoryInfo.getTotalPss() + "\n");
				android.util.Log.i("TOUCHDXF", " pidMemoryInfo.getTotalSharedDirty(): " + pidMemoryInfo.getTotalSharedDirty() + "\n");
			}
		}
		

		Log.d("메모리 크기 제한", String.valueOf(largeMemoryClass) + " MB");
		Log.d("최대 메모리 크기 제한", String.valueOf(memoryClass) + " MB");
		// Byte counts are divided by 1024*1024 to give MB; for example, a maxMemory of 268435456
		// bytes logs 256.0 MB.
		Log.d("RunTIME 전체 메모리 크기 : ", (tt/(1024.0*1024.0)) + " MB");
		Log.d("RunTIME 프리 메모리 크기 : ", (ff/(1024.0*1024.0)) + " MB");
		Log.d("RunTIME 최대 메모리 크기 : ", (mm/(1024.0*1024.0)) + " MB");

		// threshold is the available-memory level, in bytes, at which the system treats memory as
		// low.
		GlobalDxfInfo.setMax_mem(memoryInfo.threshold);

        return heap_size;
	}
}
