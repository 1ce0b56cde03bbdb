/*
 * Runs a drawing loop on its own thread for a SurfaceHolder: while running is true it locks the
 * canvas, has the DxfTestDraw view draw into it, then posts it. running starts false, so
 * setRunning(true) must be called before start() or run returns at once; setRunning(false) ends
 * the loop after the current frame.
 */
package telvonex.quadaro.com.telvonex;

import android.graphics.Canvas;
import android.util.Log;
import android.view.SurfaceHolder;

public class DrawThread extends Thread{
    private SurfaceHolder surfaceholder;
    private DxfTestDraw mainView;
    private boolean running = false;

    public DrawThread(SurfaceHolder surfaceholder, DxfTestDraw mainView) {
        super();
        this.surfaceholder = surfaceholder;
        this.mainView = mainView;
    }

    public SurfaceHolder getSurfaceholder() {
        return surfaceholder;
    }

    public void setRunning(boolean b) {
        running = b;
    }

    public void run() {
        Log.i("DXFTOUCH", "###########  run called" + running);

        try {
            while (running) {
                Canvas c = null;
                try {
                    // lockCanvas can return null when the surface is not ready; the inner catch
                    // then logs the failure and that frame is skipped.
                    c = surfaceholder.lockCanvas(null);
                    synchronized (surfaceholder) {
                        try {
                            mainView.onDraw(c);
                            subDrawCanvas(c);
                            // The 10 ms sleep sits inside the holder lock, so it paces the frames
                            // while the lock is held.
                            Thread.sleep(10);
                        } catch(Exception e) {
                            Log.e("Log", e.toString());
                        }
                    }
                }
                catch(Exception e) {
                    e.printStackTrace();
                }
                finally {
// do this in a finally so that if an exception is thrown
// during the above, we don't leave the Surface in an
// inconsistent state
                    if (c != null) {
                        surfaceholder.unlockCanvasAndPost(c);
                    }
                }
            }
        } catch(Exception e) {
            Log.e("DXFTOUCH", e.toString());
        }
    }

    private void subDrawCanvas(Canvas canvas) {

    }
}
