/*
 * Loads images named by an SVG document from the app's assets and keeps each decoded Bitmap in an
 * in-memory map, so a repeated name is read only once.
 */
package telvonex.quadaro.com.telvonex;

import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.caverock.androidsvg.SVGExternalFileResolver;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;

/**
 * This class provides some basic image caching functionality.
 */
public class CachingImageLoader extends SVGExternalFileResolver {
   private AssetManager assetManager;
   private HashMap<String, Bitmap> cache = new HashMap<>();

   public CachingImageLoader(AssetManager am)
   {
     assetManager = am;
   }

  @Override
  public Bitmap resolveImage(String filename)
   {
     // A null or empty name returns null without touching the assets.
     if (filename == null || filename.isEmpty())
       return null;

     if (cache.containsKey(filename))
       return cache.get(filename);

     try {
       InputStream is = assetManager.open(filename);
       Bitmap img = BitmapFactory.decodeStream(is);
       // If BitmapFactory cannot decode the stream, null is stored too, so later lookups for that
       // name return null from the cache.
       cache.put(filename, img);
       return img;
     } catch (IOException e) {
       return null;
     }
   }

 }
