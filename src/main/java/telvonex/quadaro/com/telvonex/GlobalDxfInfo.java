/*
 * Holds the state of the currently loaded DXF drawing in static fields shared by all callers: the
 * parsed drawing, its corner coordinates and centre, pan position, scales, file name and output
 * directory, rendered bitmap, canvas and SVG forms, and layer lists. initialize resets the
 * drawing, renderings, names, bounds, centre, position and bitmap scale, but leaves canvas_enable,
 * the clip rect, max_mem, dxf_scale, the init coordinates, r_drawable, redraw_bitmap and the three
 * lists untouched. The width, height and corner getters report 0 whenever drawing is null, so they
 * only reflect the stored bounds once a drawing is set. Only the position, bitmap-scale and canvas
 * setters and getters lock on the class.
 */
package telvonex.quadaro.com.telvonex;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.caverock.androidsvg.SVG;
import com.quadaro.dcdxf.dcxxf.DCxxf;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

public class GlobalDxfInfo {

    public static boolean canvas_enable = false;
    private static Rect crect = new Rect();

    void GlobalDxfInfo() {
    }

    private static double max_mem = 0.0f;

    public static double getMax_mem() {
        return max_mem;
    }

    public static void setMax_mem(double max_mem) {
        GlobalDxfInfo.max_mem = max_mem;
    }

    private static float dxf_scale = 1.0f;

    public static float getDxf_scale() {
        return dxf_scale;
    }

    public static void setDxf_scale(float dxf_scale) {
        GlobalDxfInfo.dxf_scale = dxf_scale;
    }

    private static String dcv_filename = "";

    public static String getDcv_filename() {
        return dcv_filename;
    }

    public static void setDcv_filename(String dcv_filename) {
        GlobalDxfInfo.dcv_filename = dcv_filename;
    }

    public static void setCurrentClipRect(Rect rect) {
        // Stores the caller's Rect itself, so later changes the caller makes to it are seen by
        // getCurrentClipRect.
        crect = rect;
    }

    public static Rect getCurrentClipRect() {
        return crect;
    }

    private static double dxf_initx = 0.0f;

    public static double getDxf_initx() {
        return dxf_initx;
    }

    public static void setDxf_initx(double dxf_initx) {
        GlobalDxfInfo.dxf_initx = dxf_initx;
    }

    private static double dxf_inity = 0.0f;

    public static double getDxf_inity() {
        return dxf_inity;
    }

    public static void setDxf_inity(double dxf_inity) {
        GlobalDxfInfo.dxf_inity = dxf_inity;
    }

    public static void initialize() {

        bm_drawable = null;
        svg = null;
        dcv_filename = "";
        drawing = null;

        bm = null;
        bm_tmp = null;
        cvas = null;

        bm_scale = 1.0f;

        dxf_filename = "";
        dxf_fileoutput_dir = "";

        // Zeroing the centre as well makes the next centre getter recompute it from the new
        // bounds.
        dxf_lefttopx = 0.0;
        dxf_lefttopy = 0.0;
        dxf_rightbottomx = 0.0;
        dxf_rightbottomy = 0.0;
        dxf_centerx = 0.0;
        dxf_centery = 0.0;

        dxf_xpos = 0.0;
        dxf_ypos = 0.0;

    }

    private static double dxf_xpos = 0.0;

    public static double getDxf_xpos() {
        return dxf_xpos;
    }

    public static synchronized void setDxf_xpos(double dxf_xpos) {
        GlobalDxfInfo.dxf_xpos = dxf_xpos;
    }

    private static double dxf_ypos = 0.0;

    public static double getDxf_ypos() {
        return dxf_ypos;
    }

    public static synchronized void setDxf_ypos(double dxf_ypos) {
        GlobalDxfInfo.dxf_ypos = dxf_ypos;
    }

    private static double dxf_centerx = 0.0;

    public static double getDxf_centerx() {
        // A centre of 0.0 counts as not yet computed, so it is recalculated from the current
        // bounds on each call while it stays 0, and is otherwise kept even if the corners change
        // later.
        if (dxf_centerx == 0.0)
            calCenterPoint();
        return dxf_centerx;
    }

    private static double dxf_centery = 0.0;

    public static double getDxf_centery() {
        if (dxf_centery == 0.0)
            calCenterPoint();
        return dxf_centery;
    }

    private static double dxf_lefttopx = 0.0;

    public static double getDxf_lefttopx() {
        return dxf_lefttopx;
    }

    public static void setDxf_lefttopx(double dxf_lefttopx) {

        GlobalDxfInfo.dxf_lefttopx = dxf_lefttopx;
    }

    private static double dxf_lefttopy = 0.0;

    public static double getDxf_lefttopy() {
        return dxf_lefttopy;
    }

    public static void setDxf_lefttopy(double dxf_lefttopy) {

        GlobalDxfInfo.dxf_lefttopy = dxf_lefttopy;
    }

    private static double dxf_rightbottomx = 0.0;

    public static double getDxf_rightbottomx() {
        return dxf_rightbottomx;
    }

    public static void setDxf_rightbottomx(double dxf_rightbottomx) {

        GlobalDxfInfo.dxf_rightbottomx = dxf_rightbottomx;
    }

    private static double dxf_rightbottomy = 0.0;

    public static double getDxf_rightbottomy() {
        return dxf_rightbottomy;
    }

    public static void setDxf_rightbottomy(double dxf_rightbottomy) {

        GlobalDxfInfo.dxf_rightbottomy = dxf_rightbottomy;
    }

    /**
     * Computes half the extent along each axis, not the midpoint of the corners: with x from 10 to
     * 110 and y from 50 to 20 the centre becomes (50, 15). Both axes are set together, so calling
     * either getter fills both.
     */
    private static void calCenterPoint() {

        double xd, yd;
        xd = dxf_rightbottomx - dxf_lefttopx;
        xd = Math.abs(xd);
        dxf_centerx = xd / 2;

        yd = dxf_rightbottomy - dxf_lefttopy;
        yd = Math.abs(yd);
        dxf_centery = yd / 2;
    }

    /**
     * Returns the name up to its last dot, so "plan.dxf" gives "plan"; a name with no dot gives -1
     * and substring throws StringIndexOutOfBoundsException.
     */
    private String getFileName(String dxf_filename) {

        int lastPos = dxf_filename.lastIndexOf(".");
        String fn = dxf_filename.substring(0, lastPos);

        return fn;
    }

    private static String dxf_filename = "";

    public static String getDxf_filename() {
        return dxf_filename;
    }

    /**
     * A full path sets dxf_filename and dxf_fileoutput_dir, the latter stored without a trailing
     * separator; a bare name leaves dxf_filename as it was.
     */
    public static void setDxf_filename(String filename) {

        String full_path;
        String dir_path = "";
        String file_name = "";

        // For "/sdcard/TelvoNex/cad/a.dxf" this gives dxf_filename "a.dxf" and dxf_fileoutput_dir
        // "/sdcard/TelvoNex/cad".
        int bin_pos = filename.lastIndexOf(File.separator);

        if (bin_pos != -1) {
            full_path = filename;

            dir_path = full_path.substring(0, bin_pos);
            file_name = full_path.substring(bin_pos + 1, full_path
                    .length());

            dxf_filename = file_name;
            dxf_fileoutput_dir = dir_path;
        } else {
            full_path = filename;
            // A bare name without a dot makes lastPos -1, and the substring call below then throws
            // StringIndexOutOfBoundsException.
            int lastPos = filename.lastIndexOf(".");
            file_name = full_path.substring(0, lastPos);
        }

    }

    private static String dxf_fileoutput_dir = "";

    public static String getDxf_fileoutput_dir() {

        return dxf_fileoutput_dir;
    }

    /**
     * Takes a full file path, not a directory: it sets the file name and a directory that ends in
     * a separator, so "/a/b/c.dxf" gives "c.dxf" and "/a/b/". A string with no separator changes
     * nothing.
     */
    public static void setDxf_fileoutput_dir(String filename) {

        String full_path;
        String dir_path = "";
        String file_name = "";


        int bin_pos = filename.lastIndexOf(File.separator);

        if (bin_pos != -1) {
            full_path = filename;

            dir_path = full_path.substring(0, bin_pos);
            file_name = full_path.substring(bin_pos + 1, full_path
                    .length());

            dxf_filename = file_name;

            dxf_fileoutput_dir = dir_path + File.separator;

        }

    }

    public static DCxxf drawing;

    /**
     * True exactly when a parsed drawing is present.
     */
    public static boolean getDxfImageOK() {

        boolean ret_loc = true;

        if (drawing == null) {
            ret_loc = false;
        }

        return ret_loc;

    }

    /**
     * True exactly when the bitmap bm is present.
     */
    public static boolean getDxfOrgBitmapImageOK() {
        boolean ret_loc = true;

        if (bm == null) {
            ret_loc = false;
        }
        return ret_loc;
    }

    private static float bm_scale = 1.0f;

    public static synchronized float getDxfBitmapScale() {

        return bm_scale;
    }

    public static synchronized void setDxfBitmapScale(float scale) {

        bm_scale = scale;
    }

    private static Canvas cvas;

    public static synchronized Canvas getDxfCanvas() {

        return cvas;
    }

    public static synchronized void setDxfCanvas(Canvas canvas) {

        cvas = canvas;
    }

    public static SVG svg;
    public static BitmapDrawable bm_drawable;
    public static Drawable r_drawable;

    public static Bitmap bm;
    public static Bitmap bm_tmp;
    public static boolean redraw_bitmap = true;

    /**
     * The absolute difference makes the result independent of corner order, so width and height
     * are never negative.
     */
    public static double getDxfWidth() {

        double xd = 0.0;

        xd = Math.abs(dxf_rightbottomx - dxf_lefttopx);

        if (drawing == null)
            xd = 0.0f;

        return xd;
    }

    public static double getDxfHeight() {

        double yd = 0.0;

        yd = Math.abs(dxf_lefttopy - dxf_rightbottomy);

        if (drawing == null)
            yd = 0.0f;

        return yd;
    }

    /**
     * Each corner getter returns the stored coordinate, or 0 while no drawing is loaded.
     */
    public static double getDxfX1() {

        double dxfx1 = dxf_lefttopx;

        if (drawing == null) {
            dxfx1 = 0.0f;
        }

        return dxfx1;
    }

    public static double getDxfX2() {

        double dxfx2 = dxf_rightbottomx;

        if (drawing == null) {
            dxfx2 = 0.0f;
        }

        return dxfx2;
    }

    public static double getDxfY1() {

        double dxfy1 = dxf_lefttopy;

        if (drawing == null) {
            dxfy1 = 0.0f;
        }

        return dxfy1;
    }

    public static double getDxfY2() {

        double dxfy2 = dxf_rightbottomy;

        if (drawing == null) {
            dxfy2 = 0.0f;
        }

        return dxfy2;
    }

    /**
     * Raw, untyped collections shared by all callers and not cleared by initialize.
     */
    public static List list_layer = new ArrayList();
    public static List desel_layerlist = new ArrayList();
    public static Vector draw_objlist = new Vector();

}
