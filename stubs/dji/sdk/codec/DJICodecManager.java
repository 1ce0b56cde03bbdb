// Stand-in for the DJI Mobile SDK class dji.sdk.codec.DJICodecManager.
// The served SDK jar (com.dji:dji-sdk-provided) can't initialise its classes on a JVM and the
// aircraft is a device, so this plain replacement holds only what the app calls and answers as a
// connected aircraft would.
package dji.sdk.codec;

import android.content.Context;
import android.graphics.SurfaceTexture;

/**
 * Decodes the H.264 video of a feed onto a surface. The stand-in feeds carry no frames, so it keeps
 * the surface and counts what it is given.
 */
public class DJICodecManager {
	public enum VideoSource {
		CAMERA, FPV
	}

	private SurfaceTexture surface;
	private int width;
	private int height;
	private VideoSource source = VideoSource.CAMERA;
	private long receivedBytes;

	public DJICodecManager(Context context, SurfaceTexture surface, int width, int height) {
		this.surface = surface;
		this.width = width;
		this.height = height;
	}

	public synchronized void sendDataToDecoder(byte[] videoBuffer, int size) {
		if (surface != null) receivedBytes += size;
	}

	public synchronized void switchSource(VideoSource source) {
		this.source = source;
	}

	public synchronized void resetKeyFrame() {
		receivedBytes = 0;
	}

	public synchronized void onSurfaceSizeChanged(int width, int height, int rotation) {
		this.width = width;
		this.height = height;
	}

	/**
	 * Here it only zeroes the byte count and draws nothing, while the DJI SDK clears the picture
	 * shown on the surface.
	 */
	public synchronized void cleanSurface() {
		receivedBytes = 0;
	}

	public synchronized void destroyCodec() {
		surface = null;
	}
}
