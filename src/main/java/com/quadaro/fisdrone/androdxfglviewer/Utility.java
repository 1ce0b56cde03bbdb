package com.quadaro.fisdrone.androdxfglviewer;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

public class Utility {
	
	void Utility() {}
	
	/**
	 * Create Apps Main Folder
	 * @return
	 */
	public static boolean makeAppFolder(String dirname) {
		
		String path = android.os.Environment.getExternalStorageDirectory().getAbsoluteFile() + File.separator + dirname + File.separator;
		
		File folder = new File( path );
		
		// Only the last directory level is created; the result is only logged, and true is
		// returned either way.
		if ( ! folder.exists() ) {
			boolean result = folder.mkdir();
			Log.i("DXFTOUCH"," --> " + result + " <--"); 
		}
		
		return true;
	}
	
	/**
	 * Create Apps Sub Directory.
	 * @param dirname	:		Main Folder.
	 * @param subDirname :		Sub Folder.
	 * @return
	 */
	public static boolean makeSubFolder(String dirname, String subDirname) {
		
		String path = android.os.Environment.getExternalStorageDirectory().getAbsoluteFile() + File.separator + dirname + File.separator + subDirname + File.separator;
		
		File folder = new File( path );
		
		if ( ! folder.exists() ) {
			boolean result = folder.mkdir();
			Log.i("DXFTOUCH"," --> " + result + " <--"); 
		}
		
		return true; 
	}
	
	/**
	 * Returns the path without its extension.
	 * @param fileFullPath
	 * @return
	 */
	public static String getFileName(String fileFullPath) {
		// Throws StringIndexOutOfBoundsException when there is no dot, since lastIndexOf gives -1.
		return fileFullPath.substring( 0, fileFullPath.lastIndexOf( "." ) ); 
	}
	
	/**
	 * Returns the lower-case file extension.
	 * @param fileFullPath
	 * @return
	 */
	public static String getFileExecutor(String fileFullPath) {
		// Without a dot the index becomes 0 and the whole path is returned, lower-cased.
		return fileFullPath.substring( fileFullPath.lastIndexOf( "." ) + 1, fileFullPath.length() ).toLowerCase();
	}
	
	 /**
     * Get lower-case File Name From Full Path( ex:  /xxx/yyy/zzz.dxf ===> zzz.dxf )
     * 
     * @param orgPath
     * @return
     */
    public static String getFileNameAtFullPath(String orgPath) {
    	// Without a slash the whole string is returned, lower-cased.
    	return orgPath.substring( orgPath.lastIndexOf( "/" ) + 1, orgPath.length() ).toLowerCase();
    }
    
    /**
     * Get Path From Full Path ( ex: /xxx/yyy/zzz.dxf  ===> /xxx/yyy )
     * 
     * @param orgPath
     * @return
     */
    public static String getPathAtFullPath(String orgPath) {
    	// Without a slash this throws.
    	return orgPath.substring( 0, orgPath.lastIndexOf( "/" ) );
    }


    public static String getDeviceName() {
		String manufacturer = Build.MANUFACTURER;
		String model = Build.MODEL;
		// Avoids repeating the maker when the model already starts with it; the comparison is
		// case-sensitive.
		if (model.startsWith(manufacturer)) {
			return capitalize(model);
		} else {
			return capitalize(manufacturer) + " " + model;
		}
	}

	private static String capitalize(String str) {
		if (str == null || str.length() == 0) {
			return "";
		}
		char first = str.charAt(0);
		if (Character.isUpperCase(first)) {
			return str;
		} else {
			return Character.toUpperCase(first) + str.substring(1);
		}
	}
	
	
	public static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
		// Raw height and width of image
		final int height = options.outHeight;
	    final int width  = options.outWidth;
	    int inSampleSize = 1;

	    // Stays 1 unless the image is larger than requested in either dimension.
	    if ( height > reqHeight || width > reqWidth ) {

	        final int halfHeight = height / 2;
	        final int halfWidth  = width  / 2;

	        // Calculate the largest inSampleSize value that is a power of 2 and keeps both
	        // height and width larger than the requested height and width.
	        while ( ( halfHeight / inSampleSize ) >= reqHeight && ( halfWidth / inSampleSize) >= reqWidth ) {
	            inSampleSize *= 2;
	        }
	    }

	    return inSampleSize;
	}
	
	
	public static Bitmap decodeSampledBitmapFromIs( InputStream is, int reqWidth, int reqHeight ) {

		// First decode with inJustDecodeBounds=true to check dimensions
		final BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		
		// The stream is read once into memory so that both decodes see the whole image.
		final byte[] data = readAllBytes(is);
		if (data == null) {
			return null;
		}
		BitmapFactory.decodeByteArray(data, 0, data.length, options);
	    
	    // Calculate inSampleSize
	    options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);
	    Log.i("DXFTOUCH", " #### decodeFromIs: width " + reqWidth + " height " + reqHeight + " inSampleSize : " + options.inSampleSize );

	    // Decode bitmap with inSampleSize set
	    options.inJustDecodeBounds = false;
	    
	    Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length, options);
	    
	    return bitmap;
	}
	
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
			Log.e("DXFTOUCH", "decodeFromIs: read failed", e);
			return null;
		}
	}
	
	
	/**
     * 한글이 있는지 없는지 체크한다. true => 한글 있음.
     * 
     * @param szPath
     * @return
     */
    public static boolean decideHangulCheck(String szPath) {    	
    	boolean isResult = false;
    	
    	String checkString = szPath.toUpperCase();
    	Pattern pattern;
        Matcher matcher;
        // Allowed set is ASCII letters, digits, punctuation, whitespace and U+3163; any other
        // character makes the result true. An empty string matches, giving false.
        String regex = "^[a-zA-Z0-9`~!@#$%^&*()\\-\\+\\_\\={}\\[\\]\u3163|:;\\\"\\'<>\\,\\./?\\s]*$";
        try {
            pattern = Pattern.compile(regex);
            // Matches the whole String with the pattern.
            matcher =  pattern.matcher(szPath);
            isResult = !matcher.matches();
            
            // A literal \U+ escape sequence in the text, compared after upper-casing, also counts
            // as a hit.
            if(checkString.contains("\\U+")){
    			isResult = true;
    		}
            
        }
        catch(PatternSyntaxException e)
        {
            System.err.println("An Exception Occured");
            e.printStackTrace();
        }
        return isResult;
   }
}
