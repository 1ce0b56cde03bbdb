// Stand-in for the DJI Mobile SDK class dji.sdk.camera.VideoFeeder.
// The served SDK jar (com.dji:dji-sdk-provided) can't initialise its classes on a JVM and the
// aircraft is a device, so this plain replacement holds only what the app calls and answers as a
// connected aircraft would.
package dji.sdk.camera;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

import dji.common.airlink.PhysicalSource;

/**
 * The live video feeds. The stand-in camera has no video encoder, so the feeds carry no frames;
 * their listeners are kept as registered.
 */
public class VideoFeeder {
	private static final VideoFeeder INSTANCE = new VideoFeeder();

	public interface VideoDataListener {
		void onReceive(byte[] videoBuffer, int size);
	}

	public interface PhysicalSourceListener {
		void onChange(VideoFeed videoFeed, PhysicalSource newPhysicalSource);
	}

	public static class VideoFeed {
		private final Set<VideoDataListener> listeners = new CopyOnWriteArraySet<>();

		public boolean addVideoDataListener(VideoDataListener listener) {
			return listener != null && listeners.add(listener);
		}

		public boolean removeVideoDataListener(VideoDataListener listener) {
			return listeners.remove(listener);
		}

		public Set<VideoDataListener> getListeners() {
			return listeners;
		}
	}

	/**
	 * This stub has only the primary feed. The SDK's VideoFeeder also offers a secondary feed and
	 * physical-source listeners, so PhysicalSourceListener is never called here.
	 */
	private final VideoFeed primaryVideoFeed = new VideoFeed();

	public static VideoFeeder getInstance() {
		return INSTANCE;
	}

	public VideoFeed getPrimaryVideoFeed() {
		return primaryVideoFeed;
	}
}
