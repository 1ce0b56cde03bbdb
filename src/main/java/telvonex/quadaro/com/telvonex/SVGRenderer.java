/*
 * An SVGImageView subclass that runs SVG generation and shows the generated file, either in a
 * WebView or through AndroidSVG as a software-rendered picture. It also turns touch events on a
 * given view into drag, pinch zoom and two-finger rotation. The file path passes through
 * GlobalDxfInfo's dcv filename, which SVGGenerator sets, so writeSVG has to run before either
 * viewer finds a file. Gesture state is kept in fields across successive viewTransformation calls.
 */
package telvonex.quadaro.com.telvonex;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Picture;
import android.graphics.PointF;
import android.graphics.drawable.PictureDrawable;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.Toast;

import com.caverock.androidsvg.SVG;
import com.caverock.androidsvg.SVGImageView;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;

public class SVGRenderer extends SVGImageView { 
	SVG svg = null; 
	Context _context; 
	private static final String TAG = "SVGTOUCH"; 

	/**
	 * Holds finger positions only while a second pointer is down; a non-null value lets moves
	 * apply rotation.
	 */
	float[] lastEvent = null; 
	float oldRot = 0f; 
	float newRot = 0f;
	
	// We can be in one of these 3 states 
	private static final int NONE = 0; 
	private static final int DRAG = 1; 
	private static final int ZOOM = 2; 
	private int mode = NONE; 
	
	// Remember some things for zooming 
	private PointF start = new PointF(); 
	private PointF mid = new PointF(); 
	float oldDist = 1f; 
	
	/**
	 * Offset from the raw touch point to the view's position at ACTION_DOWN. Adding it back on
	 * each move makes the view follow the finger without jumping.
	 */
	private float xCoOrdinate, yCoOrdinate;
	private boolean isZoomAndRotate;
	/**
	 * Set on up or outside, so moves are ignored until the next ACTION_DOWN clears it.
	 */
	private boolean isOutSide; 
	
	public SVGRenderer(Context context) { 
		super(context); 
		this.setClickable(true); 
		_context = context; 
		setScrollContainer(true); 
	} 
	
	public void writeSVG(){
		SVGGenerator svgen = new SVGGenerator();
		svgen.makeSVGDocument();	
	}
	
	public void viewWebSVG(WebView webview) {
		webview.loadUrl("file:///" + new File(GlobalDxfInfo.getDcv_filename()).getAbsolutePath());
	}
	
	public void viewSVG(SVGImageView svgview) {
		drawSvgRTest(svgview, GlobalDxfInfo.getDcv_filename());
	}
	
	public void drawSvgRTest(SVGImageView svgview, String file) { 
		String filename = file;
		
		try {
			// An empty path means no file has been generated yet, so a short toast is shown and
			// nothing loads.
			if(filename.equals("")) 
			{
				Toast.makeText(_context, "DCV 파일 생성후 수행해주세요", Toast.LENGTH_SHORT).show();
				return;
			}

			InputStream inputstream = new BufferedInputStream(new FileInputStream(new File(filename)));
			GlobalDxfInfo.svg = SVG.getFromInputStream(inputstream); 
			if (GlobalDxfInfo.svg != null) { 
				Picture pp = GlobalDxfInfo.svg.renderToPicture(); 
				PictureDrawable pd = new PictureDrawable(pp); 
				// The picture is drawn with a software layer on a white background.
				svgview.setLayerType(View.LAYER_TYPE_SOFTWARE, null); 
				svgview.setBackgroundColor(Color.WHITE);
				svgview.setImageDrawable(pd); 
			} else { 
				Toast.makeText(_context, "DXF 파일 로딩후 수행해주세요", Toast.LENGTH_SHORT).show(); 
			} 
		} catch (Exception e) { 
			e.printStackTrace(); 
		} 
	}
	
	public void viewTransformation(View view, MotionEvent event){
		int x;
		int y;
		switch(event.getAction() & MotionEvent.ACTION_MASK) {
			case MotionEvent.ACTION_DOWN: {
				xCoOrdinate = view.getX() - event.getRawX();
				yCoOrdinate = view.getY() - event.getRawY();
				start.set(event.getX(), event.getY());
				isOutSide = false; 
				mode = DRAG; 
				lastEvent = null; 
				break; 
			}
			case MotionEvent.ACTION_POINTER_DOWN: { 
				oldDist = spacing(event); 
				// Zoom starts only if the fingers are more than 10 pixels apart. Rotation tracking
				// is set up either way.
				if (oldDist > 10f) { 
					midPoint(mid, event); 
					mode = ZOOM; 
				} 
				lastEvent = new float[4]; 
				lastEvent[0] = event.getX(0); 
				lastEvent[1] = event.getX(1); 
				lastEvent[2] = event.getY(0); 
				lastEvent[3] = event.getY(1); 
				oldRot = rotation(event); 
				break; 
			}
			
			case MotionEvent.ACTION_MOVE:
				if(!isOutSide) {
					if(mode == DRAG) { 
						isZoomAndRotate = false;
						view.animate().x(event.getRawX() + xCoOrdinate).y(event.getRawY() + yCoOrdinate).setDuration(0).start();

					} 
					if (mode == ZOOM && event.getPointerCount() == 2) { 
						float newDist = spacing(event); 
						if (newDist > 10f) { 
							// oldDist is set only on pointer down, so the ratio compares against
							// that first spacing. For example, oldDist 100, newDist 150 and a
							// current scale of 2 give 3.
							float scale = ((newDist / oldDist) * view.getScaleX()); 
							 
							view.setScaleX(scale); 
							view.setScaleY(scale); 
						} 
						
						if (lastEvent != null) { 
							newRot = rotation(event); 
							// Rotation adds the change in finger angle since oldRot, which is also
							// set only on pointer down.
							view.setRotation(view.getRotation() + (newRot - oldRot)); 
						} 
					} 
				}
				break;
			
			// With no break, ACTION_UP runs on into the ACTION_OUTSIDE and ACTION_POINTER_UP
			// cases, so it also invalidates the view.
			case MotionEvent.ACTION_UP: { 
				isZoomAndRotate = false; 
				if(mode == DRAG) { 
					x = (int) event.getX(); 
					y = (int) event.getY(); 
				} 
				isOutSide = true; 
				mode = NONE; 
				lastEvent = null; 
			}
			
			case MotionEvent.ACTION_OUTSIDE: { 
				isOutSide = true; 
				mode = NONE; 
				lastEvent = null; 
			}
			
			case MotionEvent.ACTION_POINTER_UP: { 
				mode = NONE; 
				lastEvent = null;
				view.invalidate(); 
				break;			 
			}
		}
		
	}

	/** 
	 * Determine the space between the first two fingers 
	 */ 
	private float spacing(MotionEvent event) { 
		float x = event.getX(0) - event.getX(1); 
		float y = event.getY(0) - event.getY(1); 
		// The distance is cut to whole pixels by the int cast; fingers 3 and 4 pixels apart give
		// 5.
		return (int) Math.sqrt(x * x + y * y); 
	} 

	/** 
	 * Calculate the mid point of the first two fingers 
	 */ 
	private void midPoint(PointF point, MotionEvent event) { 
		float x = event.getX(0) + event.getX(1); 
		float y = event.getY(0) + event.getY(1); 
		point.set(x / 2, y / 2); 
	} 
		 
	/** 
	 * Calculate the degree to be rotated by. 
	 *  
	 * @param event 
	 * @return Degrees 
	 */ 
	private float rotation(MotionEvent event) { 
		double delta_x = (event.getX(0) - event.getX(1)); 
		double delta_y = (event.getY(0) - event.getY(1)); 
		// atan2 gives the angle of the line from the second finger to the first, in degrees from
		// -180 to 180.
		double radians = Math.atan2(delta_y, delta_x); 
		return (float) Math.toDegrees(radians); 
	} 
}
