package telvonex.quadaro.com.telvonex;

import com.jakewharton.disklrucache.DiskLruCache;

import android.graphics.Bitmap;
import android.os.AsyncTask;

import java.io.File;

/**
 * mDiskCacheLock guards the cache; readers wait until doInBackground clears mDiskCacheStarting.
 */
class DiskImageCahce extends AsyncTask {
    // Disk cache size in bytes
    private static final int DISK_CACHE_SIZE = 1024 * 1024 * 10; // 10MB
    private static final long DISK_MAX_CACHE_SIZE = 100 * 1024 * 1024; // 100 MB
    public static final String DISK_CACHE_SUBDIR = "thumbnails"; // Thumnails subfolder
    private DiskLruCache mDiskLruCache;
    private final Object mDiskCacheLock = new Object();
    private boolean mDiskCacheStarting = true;

    @Override
    protected Object doInBackground(Object[] params) {
        // Initialize disk cache on background thread
        synchronized (mDiskCacheLock) {
            try {
                // The cache directory is passed as the first execute argument.
                mDiskLruCache = DiskLruCache.open((File)params[0], 1, 1,
                        DISK_MAX_CACHE_SIZE);
                // If open throws, the catch block also clears this flag and wakes
                // waiters, so getBitmapFromDiskCache does not wait forever.
                mDiskCacheStarting = false; // Finished initialization
                mDiskCacheLock.notifyAll(); // Wake any waiting threads
            }
            catch (Exception e) {
                e.printStackTrace();
                mDiskCacheStarting = false;
                mDiskCacheLock.notifyAll();
            }
        }
        return null;
    }

    public void addBitmapToCache(String data, Bitmap bitmap) {
        try {
            synchronized (mDiskCacheLock) {
                if (mDiskLruCache != null) {
                    // Only a lookup is done, and the bitmap is not written to the cache.
                    mDiskLruCache.get(data);
                }
            }
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    public Bitmap getBitmapFromDiskCache(String data) {
        try {
            // Wait while disk cache is started from background thread
            synchronized (mDiskCacheLock) {
                // Loops while starting so a spurious wakeup does not let a reader in early; an
                // interrupt is swallowed and it keeps waiting.
                while (mDiskCacheStarting) {
                    try {
                        mDiskCacheLock.wait();
                    } catch (InterruptedException mException) {
                    }
                }
            }
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        // Always null, even after the cache is ready.
        return null;
    }

    void DiskImageCahce() {
    }
}
