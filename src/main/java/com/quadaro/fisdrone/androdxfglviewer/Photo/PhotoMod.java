/*
 * Turns a list of photo settings into drawable sprites and tracks the rectangle they cover. The
 * constructor loads each image file that exists into a Sprite, scales it by half the entry's
 * ratio, shifts it by the pixel offsets, and widens the min/max bounds as it goes. draw then
 * renders the stored sprites with one shared matrix. Both the bounds and the list can be read or
 * replaced through the accessors after construction.
 */
package com.quadaro.fisdrone.androdxfglviewer.Photo;

import android.content.Context;

import com.quadaro.fisdrone.androdxfglviewer.GLObject.Sprite;

import java.io.File;
import java.util.Vector;

public class PhotoMod {

    private Context context = null;
    /**
     * Holds only sprites whose files existed, so its indices can differ from those of the input
     * list.
     */
    private Vector<Sprite> photoList = null;

    private double minX = 0;
    private double minY = 0;
    private double maxX = 0;
    private double maxY = 0;

    public PhotoMod(final Context context, final Vector<PhotoInfo> photoInfos)
    {
        this.context = context;
        this.photoList = new Vector<>();

        if(photoInfos!=null)
        {
            for(int i=0;i<photoInfos.size();i++)
            {
                PhotoInfo pi = photoInfos.get(i);
                if(pi!=null)
                {
                    String fpath = pi.getPath();
                    File f = new File(fpath);
                    // Half the ratio is used as the scale, so ratio 1.0 gives 0.5.
                    float scale = (float)pi.getRatio()/2f;

                    // Entries whose path does not exist on disk are skipped, with no sprite and no
                    // bounds update.
                    if(f.exists())
                    {
                        Sprite sprite = new Sprite(context);
                        sprite.setFileObj(fpath,0.0f);
                        float width = sprite.getBitmapWidth();
                        float height = sprite.getBitmapHeight();
                        // Offsets are doubled before scaling: width 100, offset X 10 and scale 0.5
                        // give (100 + 20) * 0.5 = 60.
                        float myWidth  = (width+ (float)pi.getOffsetPxX()*2f)*scale;
                        float myHeight = (height+(float)pi.getOffsetPxY()*2f)*scale;

                        sprite.setSpritePosSizePic(width, height, scale, myWidth, myHeight);
                        sprite.spriteMake();

                        photoList.add(sprite);

                        // The covered rectangle starts at the doubled, scaled offset and spans
                        // twice the scaled bitmap size: offset 10, width 100 and scale 0.5 give
                        // left 10 and right 10 + 100 = 110.
                        double left = (pi.getOffsetPxX()*2.0)*(double)scale;
                        double top  = (pi.getOffsetPxY()*2.0)*(double)scale;
                        double right = left  + width *2.0f*scale;
                        double bottom= top   + height*2.0f*scale;

                        // Entry 0 seeds the bounds and later entries widen them. If entry 0 is
                        // null or its file is missing, the bounds keep their 0 start values and
                        // are widened from there.
                        if(i==0)
                        {
                            minX = left;
                            minY = top;
                            maxX = right;
                            maxY = bottom;
                        }
                        else
                        {
                            minX = Math.min(minX, left);
                            minY = Math.min(minY, top);
                            maxX = Math.max(maxX, right);
                            maxY = Math.max(maxY, bottom);
                        }
                    }
                }
            }
        }
    }

    /**
     * Draws every stored sprite in list order with the same matrix; an empty list draws nothing.
     */
    public void draw(float[] mvpMatrix)
    {
        for(int i=0;i<photoList.size();i++) {
            Sprite sp = photoList.get(i);
            sp.draw(mvpMatrix);
        }
    }

    public double getMinX() {
        return minX;
    }

    public void setMinX(double minX) {
        this.minX = minX;
    }

    public double getMinY() {
        return minY;
    }

    public void setMinY(double minY) {
        this.minY = minY;
    }

    public double getMaxX() {
        return maxX;
    }

    public void setMaxX(double maxX) {
        this.maxX = maxX;
    }

    public double getMaxY() {
        return maxY;
    }

    public void setMaxY(double maxY) {
        this.maxY = maxY;
    }

    public Vector<Sprite> getPhotoList() {
        return photoList;
    }

    public void setPhotoList(Vector<Sprite> photoList) {
        this.photoList = photoList;
    }
}
