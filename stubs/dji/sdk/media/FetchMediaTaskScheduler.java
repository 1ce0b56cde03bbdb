// Stand-in for the DJI Mobile SDK class dji.sdk.media.FetchMediaTaskScheduler.
// The served SDK jar (com.dji:dji-sdk-provided) can't initialise its classes on a JVM and the
// aircraft is a device, so this plain replacement holds only what the app calls and answers as a
// connected aircraft would.
package dji.sdk.media;

import java.util.ArrayDeque;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

import dji.common.error.DJIError;

/** Runs fetch tasks one after another; a task succeeds while its file is on the card. */
public class FetchMediaTaskScheduler {
	private final ArrayDeque<FetchMediaTask> queue = new ArrayDeque<>();
	private final ExecutorService worker = Executors.newSingleThreadExecutor(daemon("dji-media-fetch"));

	public void moveTaskToEnd(FetchMediaTask task) {
		synchronized (queue) {
			queue.remove(task);
			queue.addLast(task);
		}
		worker.execute(new Runnable() {
			@Override
			public void run() {
				FetchMediaTask next;
				synchronized (queue) {
					next = queue.pollFirst();
				}
				if (next == null || next.callback == null) return;
				boolean ok = next.mediaFile != null && next.mediaFile.isOnCard();
				next.callback.onUpdate(next.mediaFile, next.content, ok ? null : DJIError.COMMON_EXECUTION_FAILED);
			}
		});
	}

	public void removeAllTasks() {
		synchronized (queue) {
			queue.clear();
		}
	}

	static ThreadFactory daemon(final String name) {
		return new ThreadFactory() {
			@Override
			public Thread newThread(Runnable r) {
				Thread t = new Thread(r, name);
				t.setDaemon(true);
				return t;
			}
		};
	}
}
