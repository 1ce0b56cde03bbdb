package com.quadaro.fisdrone.view.DxfViewer;

import android.graphics.Canvas;
import android.util.Log;
import android.view.SurfaceHolder;

/**
 * 
 * DXF 뷰어의 스레드 클래스
 *
 */
public class ViewerThread extends Thread{

	/**
	 * Holder of the surface that run locks and posts a canvas on every frame.
	 */
	private SurfaceHolder surfaceholder; //surface holder
    private DxfViewerDraw mainView; // main view
    private boolean running = false; // running flag
    
    /** 
     * Constructor
     * @param surfaceHolder
     * @param mv dxf main view
     */
    public ViewerThread(SurfaceHolder surfaceHolder, DxfViewerDraw mv){
            this.surfaceholder = surfaceHolder;
            this.mainView = mv;
    }
    
    /** return surface holder */
    public SurfaceHolder getSurfaceholder(){
            return surfaceholder;
    }
    
    /** set running
     * @param isRun
     */
    public void setRunning(boolean isRun){
            this.running = isRun;
    }
	
	/**
	 * The loop only runs if setRunning(true) was called before start. Setting it false ends the
	 * loop after the current frame finishes.
	 */
	public void run() {
		Canvas c;
		Log.i("DXFTOUCH","###########  run called"+running);
        try {
	        while (running) {
	        	c = null;
	        	try {
	        		c = surfaceholder.lockCanvas(null);
	        		// Locking on the holder lets other code that synchronizes on the same holder
	        		// wait until this frame has been drawn.
	        		synchronized (surfaceholder) {
	        			//DXF 뷰어를 그리고
	        			try{
	        				mainView.onDraw(c);
	        				//추가로 그리고 싶은 유동 객체에 대한 메소드
	        				subDrawCanvas(c);
	        			
	        				// The sleep happens while the canvas is still locked, which limits the
	        				// loop to roughly one frame every 10 ms or more.
	        				Thread.sleep(10);
	        			}catch(Exception e)
	        			{
	        				Log.e("Log", e.toString());
	        			}
				    }
	        	}catch(Exception e)
	        	{
	        		e.printStackTrace();
	        	}
	        	finally {
	        			// do this in a finally so that if an exception is thrown
			            // during the above, we don't leave the Surface in an
			            // inconsistent state
			        	if (c != null) {
			        		// If lockCanvas returns null, for example because the surface is gone,
			        		// nothing is posted. The null c then fails inside onDraw, the
			        		// exception is logged, and the loop continues.
			        		surfaceholder.unlockCanvasAndPost(c);
			        	}
	        	}
        	}
        } catch(Exception e)
        {
        	Log.e("DXFTOUCH", e.toString());
        }
	}
	
	/** 뷰어에 추가로 그리고 싶은 요소가 있을 시 사용 */
	private void subDrawCanvas(Canvas canvas) {
		
	}
}
