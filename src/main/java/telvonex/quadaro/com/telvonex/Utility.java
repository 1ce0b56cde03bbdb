/*
 * Static helpers for the app's storage, file names, device label and image loading. Folder helpers
 * build paths under the external storage root and create one directory level each. Name helpers
 * split strings at the last '.' or '/'. decodeSampledBitmapFromIs reads the whole stream into
 * memory with readAllBytes, decodes only the bounds, picks a power-of-two downsampling factor with
 * calculateInSampleSize, then decodes the pixels from the same bytes.
 */
package telvonex.quadaro.com.telvonex;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Environment;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;

//--------------------------------------------------------------------------------------------------------------
public class Utility
{
    /**
     * File.mkdir creates only the last directory level; its result is only logged, and true is
     * returned whether or not the folder now exists.
     */
    public static boolean makeAppFolder( String foldername )
    {
        String filepath = Environment.getExternalStorageDirectory().getAbsoluteFile() + File.separator + foldername + File.separator ;
        // 디렉토리가 없다면 생성한다.
        File file = new File(filepath);
        if (!file.exists())
        {
            Log.i("DXFTOUCH", " --> " + file.mkdir() + " <--");
        }

        return true;
    }

    /**
     * Because mkdir does not create parents, the main folder must already exist, so makeAppFolder
     * has to run first with the same main name.
     */
    public static boolean makeSubFolder( String mainfoldername, String subfoldername )
    {
        String filepath = Environment.getExternalStorageDirectory().getAbsoluteFile() + File.separator + mainfoldername + File.separator + subfoldername + File.separator;
        // 디렉토리가 없다면 생성한다.
        File file = new File(filepath);
        if (!file.exists())
        {
            Log.i("DXFTOUCH", " --> " + file.mkdir() + " <--");
        }

        return true;
    }

    //-------------------------------------------------------------------------------------------------------------
    public static String	getFileName( String fullname )
    {
        // Drops everything from the last dot, e.g. "plan.v2.dxf" gives "plan.v2"; a name with no
        // dot makes lastIndexOf return -1 and substring throws StringIndexOutOfBoundsException.
        return fullname.substring(0, fullname.lastIndexOf("."));
    }

    //-------------------------------------------------------------------------------------------------------------
    public static String	getFileExecutor( String name )
    {
        // Returns the lower-cased text after the last dot, e.g. "Plan.DXF" gives "dxf"; with no
        // dot the index becomes 0 and the whole name comes back lower-cased.
        return name.substring(name.lastIndexOf(".")+1, name.length()).toLowerCase();
    }

    //-------------------------------------------------------------------------------------------------------------
    public static String	getFileNameAtFullPath( String  fullpath )
    {
        // Takes the lower-cased part after the last '/', e.g. "/data/A/Plan.DXF" gives "plan.dxf";
        // with no slash the whole string is returned lower-cased.
        return fullpath.substring(fullpath.lastIndexOf("/") + 1, fullpath.length() ).toLowerCase();
    }

    //-------------------------------------------------------------------------------------------------------------------------------------------------
    public static String	getPathAtFullPath( String fullpathFileName )
    {
        // Keeps the text before the last '/', without the slash, e.g. "/data/A/Plan.dxf" gives
        // "/data/A"; "/x" gives an empty string and a path with no slash throws.
        return fullpathFileName.substring(0, fullpathFileName.lastIndexOf("/"));
    }

    //---------------------------------------------------------------------------------------------------------------------------------------------
    static public String getDeviceName() {
        String manufacturer = Build.MANUFACTURER;
        String model = Build.MODEL;
        // The prefix test is case-sensitive and keeps the maker from being printed twice: model
        // "maker M1" becomes "Maker M1", otherwise the result is the capitalized maker, a space,
        // then the model.
        if (model.startsWith(manufacturer)) {
            return capitalize(model);
        } else {
            return capitalize(manufacturer) + " " + model;
        }
    }

    /**
     * Only the first character is upper-cased and the rest is kept as is; null or empty input
     * gives "".
     */
    static private String capitalize(String s) {
        if (s == null || s.length() == 0) {
            return "";
        }
        char first = s.charAt(0);
        if (Character.isUpperCase(first)) {
            return s;
        } else {
            return Character.toUpperCase(first) + s.substring(1);
        }
    }

    /**
     * Needs options.outWidth and outHeight already filled by a bounds-only decode. Example: a
     * 4000x3000 image for 1000x750 gives halves 2000x1500; factor 1 passes, 2 passes (1000 and 750
     * meet the request exactly), 4 fails, so 4 is returned and the image decodes at 1000x750. An
     * image no larger than the request keeps 1. Both requested sizes must be positive, since with
     * zero the loop condition stays true until inSampleSize overflows.
     */
    static public int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        final int height = options.outHeight;
        final int width = options.outWidth;
        int inSampleSize = 1;

        if (height > reqHeight || width > reqWidth)
        {
            final int halfHeight = height / 2;
            final int halfWidth = width / 2;

            // Calculate the largest inSampleSize value that is a power of 2 and keeps both
            // height and width larger than the requested height and width.
            // 큰 이미지일 경우 더이상 샘플링을 더 하면서 작아지지 않는다.
            // 그래서 thumb일 경우 더 작은 이미지를 원한다면 inSampleSize 2 를 곱해서 더 작게 만들어야함.
            while ((halfHeight / inSampleSize) >= reqHeight && (halfWidth / inSampleSize) >= reqWidth)
            {
                inSampleSize *= 2;
            }
        }

        return inSampleSize;
    }

    //----------------------------------------------------------------------------------------------------------------------------------------
    // InputStream 에서 Bitmap 객체를 만든다.
    public static Bitmap decodeSampledBitmapFromIs(InputStream is, int reqWidth, int reqHeight)
    {
        // First decode with inJustDecodeBounds=true to check dimensions
        final BitmapFactory.Options options = new BitmapFactory.Options();
        // With inJustDecodeBounds set, the first decode only fills the size fields in options and
        // allocates no pixels.
        options.inJustDecodeBounds = true;
        // The stream is read once into memory so that both decodes see the whole image.
        final byte[] data = readAllBytes(is);
        // A read failure has already been logged in readAllBytes, so null is passed straight back.
        if (data == null) {
            return null;
        }
        BitmapFactory.decodeByteArray(data, 0, data.length, options);

        // Calculate inSampleSize
        options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);

        Log.i("DXFTOUCH", " #### decodeFromIs: width " + reqWidth + " height " + reqHeight + " inSampleSize : " + options.inSampleSize);

        // Decode bitmap with inSampleSize set
        options.inJustDecodeBounds = false;
        // The bounds flag must be cleared before this second decode or no bitmap is produced;
        // BitmapFactory returns null when the bytes are not a decodable image.
        return BitmapFactory.decodeByteArray(data, 0, data.length, options);
    }

    /**
     * Copies the stream in 8 KB chunks until read reports -1; the stream is left open, so the
     * caller closes it.
     */
    private static byte[] readAllBytes(InputStream is) {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            while ((n = is.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        } catch (IOException e) {
            // An IOException is logged and turned into null instead of being thrown, and any bytes
            // already read are dropped.
            Log.e("DXFTOUCH", "decodeFromIs: read failed", e);
            return null;
        }
    }

    void Utility() {}

}
