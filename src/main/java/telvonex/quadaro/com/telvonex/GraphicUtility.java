/*
 * Static bitmap helpers: one captures the activity's window without the status bar, and the others
 * decode images from the app's assets, returning null on I/O failure, with one variant
 * downsampling large images by a power of two.
 */
package telvonex.quadaro.com.telvonex;

import android.app.Activity;
import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.util.Log;
import android.view.View;

import java.io.IOException;
import java.io.InputStream;

public class GraphicUtility {

    public static Bitmap takeScreenShot(Activity activity) {

        View view = activity.getWindow().getDecorView();

        // The drawing cache must be enabled and built before getDrawingCache can return the
        // window's pixels; it is destroyed only after the crop has been made from it.
        view.setDrawingCacheEnabled(true);

        view.buildDrawingCache();

        Bitmap b1 = view.getDrawingCache();

        // 상태 표시줄 아래의 화면 영역만 이미지로 잘라낸다.

        Rect rect = new Rect();

        activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);

        // The top of the visible display frame is the height taken by the status bar.
        int statusBarHeight = rect.top;

        int width = activity.getWindowManager().getDefaultDisplay()
                .getWidth();

        int height = activity.getWindowManager().getDefaultDisplay()
                .getHeight();

        // Crops from the status bar down, so on a 1920-pixel-high display with a 72-pixel bar the
        // result is 1848 pixels high.
        Bitmap b = Bitmap.createBitmap(b1, 0, statusBarHeight, width,
                (height - statusBarHeight));

        view.destroyDrawingCache();

        return b;
    }

    /**
     * Any IOException is swallowed and null is returned; the finally block closes the stream
     * whether decoding worked or not.
     */
    public static Bitmap getBitmapFromAsset(AssetManager manager, String path) {
        InputStream istr = null;
        Bitmap bitmap = null;

        try {
            istr = manager.open(path);
            bitmap = BitmapFactory.decodeStream(istr);
        } catch (IOException e) {
        } finally {
            try {
                if (istr != null) {
                    istr.close();
                }
            } catch (IOException e) {
            }
        }
        return bitmap;
    }

    public static Bitmap getBitmapFromAssets(Context context, String path,
                                             int reqWidth, int reqHeight) {
        AssetManager am = context.getAssets();
        final BitmapFactory.Options options = new BitmapFactory.Options();
        InputStream is = null;
        try {
            // Asks only for bounds so outWidth and outHeight are set before the sample size is
            // chosen; the asset is then opened again for the real decode.
            options.inJustDecodeBounds = true;
            is = am.open(path);
            BitmapFactory.decodeStream(is, null, options);
            is.close();

            options.inSampleSize = calculateInSampleSize(options, reqWidth,
                    reqHeight);
            options.inJustDecodeBounds = false;

            is = am.open(path);
            return BitmapFactory.decodeStream(is, null, options);
        } catch (IOException e) {
            Log.e("hello", "Exception: " + e.getMessage());
            return null;
        }

    }

    private static int calculateInSampleSize(BitmapFactory.Options options,
                                             int reqWidth, int reqHeight) {
        // Raw height and width of image
        final int height = options.outHeight;
        final int width = options.outWidth;
        // Example: a 4000x3000 image for a 1000x750 request halves to 2000x1500; the loop doubles
        // 1 to 2, then 2 to 4, then stops because 2000/4 is below 1000, so it decodes at about
        // 1000x750.
        int inSampleSize = 1;

        if (height > reqHeight || width > reqWidth) {
            // Half of the height and width
            final int heightRatio = height / 2;
            final int widthRatio = width / 2;

            // Largest power of two that keeps both halved dimensions at
            // least as large as the requested height and width.
            while (heightRatio / inSampleSize >= reqHeight
                    && widthRatio / inSampleSize >= reqWidth) {
                inSampleSize *= 2;
            }
        }

        return inSampleSize;
    }

    /**
     * Decodes at full size with no sampling, and returns null if the asset cannot be opened.
     */
    public static Bitmap getBitmapFromAsset(Context context, String path) {
        AssetManager am = context.getAssets();
        InputStream is = null;
        try {
            is = am.open(path);
            return BitmapFactory.decodeStream(is);
        } catch (IOException e) {
            return null;
        }
    }

}
