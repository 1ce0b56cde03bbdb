/*
 * Static helpers for a drawing viewer that turn entity geometry into drawable data. Arcs are
 * sampled into point arrays and passed through a transform matrix. Point lists become SVG path and
 * text fragments. Palette indices become Android color ints. Further helpers build dash patterns,
 * evenly spaced division points, centroids, intersections, offset outlines and short cross ticks
 * (TinyPolyLine) along a path. Most methods work only on their arguments and return new arrays or
 * null on degenerate input, so callers must check for null. calcSelectObjAdd is the exception: it
 * stores its result in Environment.Select_Obj.calcInPoints.
 */
package com.quadaro.fisdrone.androdxfglviewer.DxfLoader;

import androdxf.quadaro.com.androdcdxf.DXFCanvas;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import androidx.core.graphics.drawable.DrawableCompat;
import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat;

import com.quadaro.dcdxf.dcxxf.DCxxfEntHeader;
import com.quadaro.dcdxf.dcxxf.DCxxfGfxMatrix;
import com.quadaro.dcdxf.dcxxf.DCxxfGfxPointW;
import com.quadaro.fisdrone.androdxfglviewer.Environment;
import com.quadaro.fisdrone.androdxfglviewer.GLObject.TinyLine;
import com.quadaro.fisdrone.androdxfglviewer.GLObject.TinyPolyLine;

import java.util.Vector;

/**
 * Has no fields, so calls do not depend on each other, except for what calcSelectObjAdd writes
 * into Environment.Select_Obj.
 */
public class DigitalGraphic
{
    /**
     * Uses 36 segments, which gives 37 points with both ends included.
     */
    public static Vec3[] createArc( DCxxfGfxMatrix mtx , DCxxfGfxPointW ref, double r, double start_angle_deg, double end_angle_deg)
    {
        return createArc( mtx, ref, r, start_angle_deg, end_angle_deg, 36);
    }

    /*!
     * 중심(ref), 반지름(r), 시작/끝 각도(도)로 원호 포인트를 만든다.
     */
    public static Vec3[] createArc( DCxxfGfxMatrix mtx , DCxxfGfxPointW ref, double r, double start_angle_deg, double end_angle_deg, int nSegment)
    {
        double sa, da;
        double a, x, y;
        int i;
        DCxxfGfxPointW ptemp;

        // The sweep is the end angle minus the start angle, in radians, moved into non-negative
        // range. Only negative values are wrapped, so a sweep above 360 degrees stays as given.
        // Example: start 350, end 10 gives -340 degrees, or -5.934 rad; adding 2π gives 0.349 rad
        // (20 degrees), so the arc runs counterclockwise through 0. Equal start and end angles
        // give a sweep of 0, so every point lands on the start point rather than tracing a full
        // circle.
        sa = Math.PI * (end_angle_deg - start_angle_deg) / 180;
        // 음수 각도를 양수 각도로 전환
        while(sa < 0.0) sa += Math.PI*2;

        // With 36 segments and a 20 degree sweep, each step is about 0.0097 rad. If nSegment is 0
        // the array holds one element, the start point, and da is never used after the first
        // point.
        da = sa/ nSegment;
        a =Math.PI * start_angle_deg / 180;

        // Holds nSegment + 1 points so that both the start and end angles are included. A negative
        // nSegment below -1 makes this allocation throw.
        Vec3 [] vecs = new Vec3[(nSegment + 1)];

        for ( i=0; i <= nSegment; i++) {
            x = ref.x + r * Math.cos( a);
            y = ref.y + r * Math.sin( a);
            // Each point is built in the arc's own plane at the centre's z and then passed through
            // mtx.mtxTransformPoint. The returned array therefore holds transformed coordinates,
            // not raw entity coordinates.
            ptemp = mtx.mtxTransformPoint( new DCxxfGfxPointW( x,  y, ref.z));

            vecs[i] = new Vec3(ptemp.x, ptemp.y, ptemp.z);
            a += da;
        }

        return vecs;
    }
    /*!
     * 시작 각도와 증가 각도(라디안)로 원호 포인트를 만든다.
     */
    public static Vec3[] createArcByRad(DCxxfGfxMatrix mtx , DCxxfGfxPointW ref, double r, double start_angle_rad, double delta_angle_rad)
    {
        // Uses 36 segments, giving 37 points.
        return createArcByRad( mtx, ref, r, start_angle_rad, delta_angle_rad, 36);
    }

    /*!
     * 시작 각도와 증가 각도(라디안)로 원호 포인트를 만든다.
     */
    public static Vec3[] createArcByRad(DCxxfGfxMatrix mtx , DCxxfGfxPointW ref, double r, double start_angle_rad, double delta_angle_rad, int nSegment)
    {
        double a;
        double da;
        double x, y;
        int i;
        DCxxfGfxPointW ptemp;

        // The delta is used as given, with no wrapping, so its sign sets the direction. Example:
        // start 0 and delta -π/2 with 36 segments gives steps of about -0.0436 rad, a clockwise
        // quarter arc. The point count and the zero-segment case behave as in createArc.
        da = delta_angle_rad/nSegment;
        a = start_angle_rad;

        Vec3[]vecs = new Vec3[(nSegment + 1)];

        for ( i=0; i <= nSegment; i++) {
            x = ref.x + r * Math.cos( a);
            y = ref.y + r * Math.sin( a);
            ptemp = mtx.mtxTransformPoint( new DCxxfGfxPointW( x,  y, ref.z));

            vecs[i] = new Vec3(ptemp.x, ptemp.y, ptemp.z);
            a += da;
        }
        return vecs;
    }

    /**
     * Returns the planar Euclidean distance. Each axis difference is taken as a non-negative value
     * before squaring. Example: (0,0) to (3,4) gives a = 3, b = 4, c = 25, and a result of 5.
     */
    public static double calcdis (double X1, double Y1,double X2,double Y2){
        double a, b, c, dis;

        if (X1 > X2) a = X1 - X2;
        else a = X2 - X1;
        if (Y1 > Y2) b = Y1- Y2;
        else b = Y2 - Y1;
        c = (a * a) + (b * b);
        dis = Math.sqrt (c);
        return dis;
    }

    /**
     * Arc length for a radius and an angle in radians; the sign of the angle is ignored. Example:
     * angle -π/2 and radius 2 give π.
     */
    private static double calcdisrad(double rad_angle, double dis) {
        return dis * Math.abs(rad_angle);
    }

    /**
     * Emits one SVG path element, with M for the first point and L for each later one. Only x and
     * y are written, so z is dropped. vecCount must not exceed vecs.length; 0 gives an empty d
     * attribute. Example: (1,2),(3,4) gives d="M1.0,2.0L3.0,4.0", because Java writes doubles with
     * a decimal part.
     */
    public static String writeLineSVG(DXFCanvas dxfcanvas,Vec3[]vecs, int vecCount, DrawAttribute attr)
    {
        // M = moveto (x, y) pair of coordinates which on the canvas
        // L = draw from the current pair of coordinate to a new pair
        String des="<path d=\"";
        for(int i=0;i<vecCount;i++) {
            if(i==0) des+="M"+vecs[i].x+","+vecs[i].y;
            else des+="L"+vecs[i].x+","+vecs[i].y;
        }

        // The stroke color comes from DxfColorSet.getDXFRGB16Color applied to attr.color. The
        // stroke width written below is 0.3 whatever value attr.thickness has.
        des+="\" stroke=\""+DxfColorSet.getDXFRGB16Color(attr.color)+"\" ";
        if(attr.thickness==0.0)
            des+=" stroke-width=\""+"0.3"+"\" ";
        else
            des+=" stroke-width=\""+"0.3"+"\" ";
        des+="fill=\"none\" ";
        des += "/>\n";
        return des;
    }
    /**
     * Builds the same path markup as writeLineSVG, with the optional closing command added before
     * the d attribute is ended.
     */
    public static String writePolyLineSVG(DXFCanvas dxfcanvas,Vec3[]vecs, int vecCount, DrawAttribute attr)
    {
        // M = moveto (x, y) pair of coordinates which on the canvas
        // L = draw from the current pair of coordinate to a new pair
        // z = close the path
        String des="<path d=\"";
        for(int i=0;i<vecCount;i++) {
            if(i==0) des+="M"+vecs[i].x+","+vecs[i].y;
            else des+="L"+vecs[i].x+","+vecs[i].y;
        }
        // The closed bit 1, or a flag of 32, ends the path with z so the outline closes back to its
        // start.
        if((attr.closed & 1)!=0 || attr.closed==32) des+="z";
        // The d attribute is closed only after the optional z, so the z stays inside the path
        // data.
        des+="\"";
        des+=" stroke=\""+DxfColorSet.getDXFRGB16Color(attr.color)+"\" ";
        if(attr.thickness==0.0)
            des+=" stroke-width=\""+"0.3"+"\" ";
        else
            des+=" stroke-width=\""+"0.3"+"\" ";
        des+="fill=\"none\" ";
        des += "/>\n";
        return des;
    }
    /**
     * Contributes no markup. The empty result leaves any SVG text it is appended to unchanged.
     */
    public static String writePointSVG(DXFCanvas dxfcanvas, Vec3[]vecs, int vecCount, DrawAttribute attr)
    {
        return "";
    }
    /**
     * Places the whole string at vecs[0], so vecs needs at least one element. The font size comes
     * from attr.size. The rotation turns about that same anchor, with the angle written as a
     * float. Example: rotate 30 at (10,5) gives transform="rotate(30.0,10.0,5.0)".
     */
    public static String writeTextSVG(DXFCanvas dxfcanvas,String strLine,Vec3[]vecs, DrawAttribute attr)
    {
        // The text is escaped, so characters that have a meaning in XML stay plain text in the
        // markup.
        String des = "<text font-family=\"Arial\" font-size=\"" + attr.size + "\"";

        //font color
        des += " fill=\"" + DxfColorSet.getDXFRGB16Color(attr.color) + "\" ";

        //position
        des += " x=\"" + vecs[0].x +"\" y=\""+vecs[0].y+"\"" ;

        //rotation
        des += " transform=\"rotate(" + (float)attr.rotate + "," + vecs[0].x + "," + vecs[0].y + ")\">";

        des += TextUtils.htmlEncode(strLine);
        des += "</text>\n";

        return des;
    }


    /**
     * Builds markup identical to writeTextSVG. The string is not split at line breaks; all of it
     * goes into a single text node.
     */
    public static String writeMTextSVG(DXFCanvas dxfcanvas, String strLine, Vec3[] vecs, DrawAttribute attr)
    {
        String des = "<text font-family=\"Arial\" font-size=\"" + attr.size + "\"";

        //font color
        des += " fill=\"" + DxfColorSet.getDXFRGB16Color(attr.color) + "\" ";

        //position
        des += " x=\"" + vecs[0].x +"\" y=\""+vecs[0].y+"\"" ;

        //rotation
        des += " transform=\"rotate(" + (float)attr.rotate + "," + vecs[0].x + "," + vecs[0].y + ")\">";

        // htmlEncode escapes the characters with XML meaning, so they cannot end the element early
        // or add attributes.
        des += TextUtils.htmlEncode(strLine);
        des += "</text>\n";

        return des;
    }


    /**
     * Returns -1 for a null header and for any index that falls to the default case.
     */
    public static int getColorFromEnt( DCxxfEntHeader hdr) {
        int color;

        if(hdr==null) return -1;
        // The entity's own index is used when it lies in 0..255. Any other value, such as -1 or
        // 256, makes the method read the index from hdr_layer instead. Example: hdr_aci = 256 with
        // a layer index of 5 selects case 5.
        int aci = ( hdr.hdr_aci >= 0 && hdr.hdr_aci<= 255) ? hdr.hdr_aci : hdr.hdr_layer.aci;

        // Each case builds an opaque color with Color.rgb. This table is separate from the one in
        // getColor, and some indices differ between the two; index 11, for example, gives
        // (255,127,127) here and (255,170,170) there.
        switch ( aci) {
            case 0:	color = Color.rgb(0, 0, 0); break;
            case 1:	color = Color.rgb(255, 0, 0); break;
            case 2:	color = Color.rgb(255, 255, 0); break;
            case 3:	color = Color.rgb(0, 255, 0); break;
            case 4:	color = Color.rgb(0, 255, 255); break;
            case 5:	color = Color.rgb(0, 0, 255); break;
            case 6:	color = Color.rgb(255, 0, 255); break;
            case 7:	color = Color.rgb(255, 255, 255); break;
            case 8:	color = Color.rgb(128, 128, 128); break;
            case 9:	color = Color.rgb(192, 192, 192); break;
            case 10: color = Color.rgb(255, 0, 0); break;
            case 11: color = Color.rgb(255, 127, 127); break;
            case 12: color = Color.rgb(165, 0, 0); break;
            case 13: color = Color.rgb(165, 82, 82); break;
            case 14: color = Color.rgb(127, 0, 0); break;
            case 15: color = Color.rgb(127, 63, 63); break;
            case 16: color = Color.rgb(76, 0, 0); break;
            case 17: color = Color.rgb(76, 38, 38); break;
            case 18: color = Color.rgb(38, 0, 0); break;
            case 19: color = Color.rgb(38, 19, 19); break;
            case 20: color = Color.rgb(255, 63, 0); break;
            case 21: color = Color.rgb(255, 159, 127); break;
            case 22: color = Color.rgb(165, 41, 0); break;
            case 23: color = Color.rgb(165, 103, 82); break;
            case 24: color = Color.rgb(127, 31, 0); break;
            case 25: color = Color.rgb(127, 79, 63); break;
            case 26: color = Color.rgb(76, 19, 0); break;
            case 27: color = Color.rgb(76, 47, 38); break;
            case 28: color = Color.rgb(38, 9, 0); break;
            case 29: color = Color.rgb(38, 23, 19); break;
            case 30: color = Color.rgb(255, 127, 0); break;
            case 31: color = Color.rgb(255, 191, 127); break;
            case 32: color = Color.rgb(165, 82, 0); break;
            case 33: color = Color.rgb(165, 124, 82); break;
            case 34: color = Color.rgb(127, 63, 0); break;
            case 35: color = Color.rgb(127, 95, 63); break;
            case 36: color = Color.rgb(76, 38, 0); break;
            case 37: color = Color.rgb(76, 57, 38); break;
            case 38: color = Color.rgb(38, 19, 0); break;
            case 39: color = Color.rgb(38, 28, 19); break;
            case 40: color = Color.rgb(255, 191, 0); break;
            case 41: color = Color.rgb(255, 223, 127); break;
            case 42: color = Color.rgb(165, 124, 0); break;
            case 43: color = Color.rgb(165, 145, 82); break;
            case 44: color = Color.rgb(127, 95, 0); break;
            case 45: color = Color.rgb(127, 111, 63); break;
            case 46: color = Color.rgb(76, 57, 0); break;
            case 47: color = Color.rgb(76, 66, 38); break;
            case 48: color = Color.rgb(38, 28, 0); break;
            case 49: color = Color.rgb(38, 33, 19); break;
            case 50: color = Color.rgb(255, 255, 0); break;
            case 51: color = Color.rgb(255, 255, 127); break;
            case 52: color = Color.rgb(165, 165, 0); break;
            case 53: color = Color.rgb(165, 165, 82); break;
            case 54: color = Color.rgb(127, 127, 0); break;
            case 55: color = Color.rgb(127, 127, 63); break;
            case 56: color = Color.rgb(76, 76, 0); break;
            case 57: color = Color.rgb(76, 76, 38); break;
            case 58: color = Color.rgb(38, 38, 0); break;
            case 59: color = Color.rgb(38, 38, 19); break;
            case 60: color = Color.rgb(191, 255, 0); break;
            case 61: color = Color.rgb(223, 255, 127); break;
            case 62: color = Color.rgb(124, 165, 0); break;
            case 63: color = Color.rgb(145, 165, 82); break;
            case 64: color = Color.rgb(95, 127, 0); break;
            case 65: color = Color.rgb(111, 127, 63); break;
            case 66: color = Color.rgb(57, 76, 0); break;
            case 67: color = Color.rgb(66, 76, 38); break;
            case 68: color = Color.rgb(28, 38, 0); break;
            case 69: color = Color.rgb(33, 38, 19); break;
            case 70: color = Color.rgb(127, 255, 0); break;
            case 71: color = Color.rgb(191, 255, 127); break;
            case 72: color = Color.rgb(82, 165, 0); break;
            case 73: color = Color.rgb(124, 165, 82); break;
            case 74: color = Color.rgb(63, 127, 0); break;
            case 75: color = Color.rgb(95, 127, 63); break;
            case 76: color = Color.rgb(38, 76, 0); break;
            case 77: color = Color.rgb(57, 76, 38); break;
            case 78: color = Color.rgb(19, 38, 0); break;
            case 79: color = Color.rgb(28, 38, 19); break;
            case 80: color = Color.rgb(63, 255, 0); break;
            case 81: color = Color.rgb(159, 255, 127); break;
            case 82: color = Color.rgb(41, 165, 0); break;
            case 83: color = Color.rgb(103, 165, 82); break;
            case 84: color = Color.rgb(31, 127, 0); break;
            case 85: color = Color.rgb(79, 127, 63); break;
            case 86: color = Color.rgb(19, 76, 0); break;
            case 87: color = Color.rgb(47, 76, 38); break;
            case 88: color = Color.rgb(9, 38, 0); break;
            case 89: color = Color.rgb(23, 38, 19); break;
            case 90: color = Color.rgb(0, 255, 0); break;
            case 91: color = Color.rgb(127, 255, 127); break;
            case 92: color = Color.rgb(0, 165, 0); break;
            case 93: color = Color.rgb(82, 165, 82); break;
            case 94: color = Color.rgb(0, 127, 0); break;
            case 95: color = Color.rgb(63, 127, 63); break;
            case 96: color = Color.rgb(0, 76, 0); break;
            case 97: color = Color.rgb(38, 76, 38); break;
            case 98: color = Color.rgb(0, 38, 0); break;
            case 99: color = Color.rgb(19, 38, 19); break;
            case 100: color = Color.rgb(0, 255, 63); break;
            case 101: color = Color.rgb(127, 255, 159); break;
            case 102: color = Color.rgb(0, 165, 41); break;
            case 103: color = Color.rgb(82, 165, 103); break;
            case 104: color = Color.rgb(0, 127, 31); break;
            case 105: color = Color.rgb(63, 127, 79); break;
            case 106: color = Color.rgb(0, 76, 19); break;
            case 107: color = Color.rgb(38, 76, 47); break;
            case 108: color = Color.rgb(0, 38, 9); break;
            case 109: color = Color.rgb(19, 88, 23); break;
            case 110: color = Color.rgb(0, 255, 127); break;
            case 111: color = Color.rgb(127, 255, 191); break;
            case 112: color = Color.rgb(0, 165, 82); break;
            case 113: color = Color.rgb(82, 165, 124); break;
            case 114: color = Color.rgb(0, 127, 63); break;
            case 115: color = Color.rgb(63, 127, 95); break;
            case 116: color = Color.rgb(0, 76, 38); break;
            case 117: color = Color.rgb(38, 76, 57); break;
            case 118: color = Color.rgb(0, 38, 19); break;
            case 119: color = Color.rgb(19, 88, 28); break;
            case 120: color = Color.rgb(0, 255, 191); break;
            case 121: color = Color.rgb(127, 255, 223); break;
            case 122: color = Color.rgb(0, 165, 124); break;
            case 123: color = Color.rgb(82, 165, 145); break;
            case 124: color = Color.rgb(0, 127, 95); break;
            case 125: color = Color.rgb(63, 127, 111); break;
            case 126: color = Color.rgb(0, 76, 57); break;
            case 127: color = Color.rgb(38, 76, 66); break;
            case 128: color = Color.rgb(0, 38, 28); break;
            case 129: color = Color.rgb(19, 88, 88); break;
            case 130: color = Color.rgb(0, 255, 255); break;
            case 131: color = Color.rgb(127, 255, 255); break;
            case 132: color = Color.rgb(0, 165, 165); break;
            case 133: color = Color.rgb(82, 165, 165); break;
            case 134: color = Color.rgb(0, 127, 127); break;
            case 135: color = Color.rgb(63, 127, 127); break;
            case 136: color = Color.rgb(0, 76, 76); break;
            case 137: color = Color.rgb(38, 76, 76); break;
            case 138: color = Color.rgb(0, 38, 38); break;
            case 139: color = Color.rgb(19, 88, 88); break;
            case 140: color = Color.rgb(0, 191, 255); break;
            case 141: color = Color.rgb(127, 223, 255); break;
            case 142: color = Color.rgb(0, 124, 165); break;
            case 143: color = Color.rgb(82, 145, 165); break;
            case 144: color = Color.rgb(0, 95, 127); break;
            case 145: color = Color.rgb(63, 111, 127); break;
            case 146: color = Color.rgb(0, 57, 76); break;
            case 147: color = Color.rgb(38, 66, 126); break;
            case 148: color = Color.rgb(0, 28, 38); break;
            case 149: color = Color.rgb(19, 88, 88); break;
            case 150: color = Color.rgb(0, 127, 255); break;
            case 151: color = Color.rgb(127, 191, 255); break;
            case 152: color = Color.rgb(0, 82, 165); break;
            case 153: color = Color.rgb(82, 124, 165); break;
            case 154: color = Color.rgb(0, 63, 127); break;
            case 155: color = Color.rgb(63, 95, 127); break;
            case 156: color = Color.rgb(0, 38, 76); break;
            case 157: color = Color.rgb(38, 57, 126); break;
            case 158: color = Color.rgb(0, 19, 38); break;
            case 159: color = Color.rgb(19, 28, 88); break;
            case 160: color = Color.rgb(0, 63, 255); break;
            case 161: color = Color.rgb(127, 159, 255); break;
            case 162: color = Color.rgb(0, 41, 165); break;
            case 163: color = Color.rgb(82, 103, 165); break;
            case 164: color = Color.rgb(0, 31, 127); break;
            case 165: color = Color.rgb(63, 79, 127); break;
            case 166: color = Color.rgb(0, 19, 76); break;
            case 167: color = Color.rgb(38, 47, 126); break;
            case 168: color = Color.rgb(0, 9, 38); break;
            case 169: color = Color.rgb(19, 23, 88); break;
            case 170: color = Color.rgb(0, 0, 255); break;
            case 171: color = Color.rgb(127, 127, 255); break;
            case 172: color = Color.rgb(0, 0, 165); break;
            case 173: color = Color.rgb(82, 82, 165); break;
            case 174: color = Color.rgb(0, 0, 127); break;
            case 175: color = Color.rgb(63, 63, 127); break;
            case 176: color = Color.rgb(0, 0, 76); break;
            case 177: color = Color.rgb(38, 38, 126); break;
            case 178: color = Color.rgb(0, 0, 38); break;
            case 179: color = Color.rgb(19, 19, 88); break;
            case 180: color = Color.rgb(63, 0, 255); break;
            case 181: color = Color.rgb(159, 127, 255); break;
            case 182: color = Color.rgb(41, 0, 165); break;
            case 183: color = Color.rgb(103, 82, 165); break;
            case 184: color = Color.rgb(31, 0, 127); break;
            case 185: color = Color.rgb(79, 63, 127); break;
            case 186: color = Color.rgb(19, 0, 76); break;
            case 187: color = Color.rgb(47, 38, 126); break;
            case 188: color = Color.rgb(9, 0, 38); break;
            case 189: color = Color.rgb(23, 19, 88); break;
            case 190: color = Color.rgb(127, 0, 255); break;
            case 191: color = Color.rgb(191, 127, 255); break;
            case 192: color = Color.rgb(82, 0, 165); break;
            case 193: color = Color.rgb(124, 82, 165); break;
            case 194: color = Color.rgb(63, 0, 127); break;
            case 195: color = Color.rgb(95, 63, 127); break;
            case 196: color = Color.rgb(38, 0, 76); break;
            case 197: color = Color.rgb(57, 38, 126); break;
            case 198: color = Color.rgb(19, 0, 38); break;
            case 199: color = Color.rgb(28, 19, 88); break;
            case 200: color = Color.rgb(191, 0, 255); break;
            case 201: color = Color.rgb(223, 127, 255); break;
            case 202: color = Color.rgb(124, 0, 165); break;
            case 203: color = Color.rgb(145, 82, 165); break;
            case 204: color = Color.rgb(95, 0, 127); break;
            case 205: color = Color.rgb(111, 63, 127); break;
            case 206: color = Color.rgb(57, 0, 76); break;
            case 207: color = Color.rgb(66, 38, 76); break;
            case 208: color = Color.rgb(28, 0, 38); break;
            case 209: color = Color.rgb(88, 19, 88); break;
            case 210: color = Color.rgb(255, 0, 255); break;
            case 211: color = Color.rgb(255, 127, 255); break;
            case 212: color = Color.rgb(165, 0, 165); break;
            case 213: color = Color.rgb(165, 82, 165); break;
            case 214: color = Color.rgb(127, 0, 127); break;
            case 215: color = Color.rgb(127, 63, 127); break;
            case 216: color = Color.rgb(76, 0, 76); break;
            case 217: color = Color.rgb(76, 38, 76); break;
            case 218: color = Color.rgb(38, 0, 38); break;
            case 219: color = Color.rgb(88, 19, 88); break;
            case 220: color = Color.rgb(255, 0, 191); break;
            case 221: color = Color.rgb(255, 127, 223); break;
            case 222: color = Color.rgb(165, 0, 124); break;
            case 223: color = Color.rgb(165, 82, 145); break;
            case 224: color = Color.rgb(127, 0, 95); break;
            case 225: color = Color.rgb(127, 63, 111); break;
            case 226: color = Color.rgb(76, 0, 57); break;
            case 227: color = Color.rgb(76, 38, 66); break;
            case 228: color = Color.rgb(38, 0, 28); break;
            case 229: color = Color.rgb(88, 19, 88); break;
            case 230: color = Color.rgb(255, 0, 127); break;
            case 231: color = Color.rgb(255, 127, 191); break;
            case 232: color = Color.rgb(165, 0, 82); break;
            case 233: color = Color.rgb(165, 82, 124); break;
            case 234: color = Color.rgb(127, 0, 63); break;
            case 235: color = Color.rgb(127, 63, 95); break;
            case 236: color = Color.rgb(76, 0, 38); break;
            case 237: color = Color.rgb(76, 38, 57); break;
            case 238: color = Color.rgb(38, 0, 19); break;
            case 239: color = Color.rgb(88, 19, 28); break;
            case 240: color = Color.rgb(255, 0, 63); break;
            case 241: color = Color.rgb(255, 127, 159); break;
            case 242: color = Color.rgb(165, 0, 41); break;
            case 243: color = Color.rgb(165, 82, 103); break;
            case 244: color = Color.rgb(127, 0, 31); break;
            case 245: color = Color.rgb(127, 63, 79); break;
            case 246: color = Color.rgb(76, 0, 19); break;
            case 247: color = Color.rgb(76, 38, 47); break;
            case 248: color = Color.rgb(38, 0, 9); break;
            case 249: color = Color.rgb(88, 19, 23); break;
            case 250: color = Color.rgb(0, 0, 0); break;
            case 251: color = Color.rgb(101, 101, 101); break;
            case 252: color = Color.rgb(102, 102, 102); break;
            case 253: color = Color.rgb(153, 153, 153); break;
            case 254: color = Color.rgb(204, 204, 204); break;
            case 255: color = Color.rgb(255, 255, 255); break;
            // A layer index outside 0..255 also ends up here.
            default:  color = -1; break;
        }
        return color;
    }

    /**
     * Unlike getColorFromEnt, indices 0, 7 and 255 follow the viewer's background setting, and any
     * index not listed is handed to DxfColorSet.getClosestDXFColor_Upgrade.
     */
    public static int getColor(int aci) {
        int color;
        int defcolor = Color.WHITE;

        // The default is chosen to contrast with Environment.DEFAULT_COLOR: black when that value
        // is white, and white in every other case.
        if (Environment.DEFAULT_COLOR == Color.WHITE) defcolor = Color.BLACK;
        switch (aci) {
            case 0:
            case 7:
                color = defcolor;
                break;
            case 11:
                color = Color.rgb(255, 170, 170);
                break;
            case 22:
                color = Color.rgb(165, 41, 0);
                break;
            case 30:
                color = Color.rgb(255, 127, 0);
                break;
            case 10:
            case 1:
                color = Color.RED;
                break;
            case 2:
                color = Color.YELLOW;
                break;
            case 3:
                color = Color.GREEN;
                break;
            case 4:
                color = Color.CYAN;
                break;
            case 5:
                color = Color.BLUE;
                break;
            case 6:
                color = Color.MAGENTA;
                break;
            case 8:
                color = Color.DKGRAY;
                break;
            case 9:
                color = Color.GRAY;
                break;
            case 255:
                color = defcolor;
                break;
            case 250:
                color = Color.rgb(84, 84, 84);
                break;
            case 254:
                color = Color.rgb(204, 204, 204);
                break;
            default:
                // Every index without its own case, including out-of-range values, is resolved by
                // DxfColorSet.
                color = DxfColorSet.getClosestDXFColor_Upgrade(aci);
                break;
        }

        return color;
    }

    // 이미지 중앙을 기준으로 dw x dh 크기로 자른다. (원본보다 크면 원본 크기까지만)
    public static Bitmap cropCenterBitmap(Bitmap srcBmp, int dw, int dh) {
        if (srcBmp == null) return null;

        int width = srcBmp.getWidth();
        int height = srcBmp.getHeight();

        // The source is returned unchanged only when it is smaller than the target in both
        // dimensions. If it is larger in one dimension only, that dimension is centred and cropped
        // and the other keeps its full size.
        if (width < dw && height < dh) {
            return srcBmp;
        }

        // Offsets centre the window on the source. Example: a 100x50 source with dw = dh = 80
        // gives x = 10, y = 0, cw = 80, ch = 50. Integer division drops the odd pixel, so a
        // 101-wide source also gets x = 10.
        int x = (width > dw) ? (width - dw) / 2 : 0;
        int y = (height > dh) ? (height - dh) / 2 : 0;
        int cw = (dw > width) ? width : dw;
        int ch = (dh > height) ? height : dh;

        return Bitmap.createBitmap(srcBmp, x, y, cw, ch);
    }

    /**
     * Scales to an n by n square with filtering and ignores the aspect ratio, so non-square
     * sources are stretched. Bitmap.createScaledBitmap rejects n of zero or less by throwing.
     */
    public static Bitmap resizeSquare(Bitmap source, int n) {
        if (source == null) return null;

        return Bitmap.createScaledBitmap(source, n, n, true);
    }

    /**
     * id must name a vector drawable resource. The drawable is inflated without a theme and drawn
     * once onto an ARGB_8888 bitmap at its intrinsic size, so the bitmap's pixel size comes from
     * the resource's declared size.
     */
    public static Bitmap vectorToBitmap(Context context, int id) {
        Drawable vectorDrawable = VectorDrawableCompat.create(
                context.getResources(), id, null);
        Bitmap bitmap = Bitmap.createBitmap(
                vectorDrawable.getIntrinsicWidth(),
                vectorDrawable.getIntrinsicHeight(),
                Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);

        // The bounds must match the bitmap before drawing; otherwise the drawable paints into its
        // default bounds and the bitmap may stay blank.
        vectorDrawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        vectorDrawable.draw(canvas);

        return bitmap;
    }

    /**
     * Never returns null. If inflation throws, or the create call returns null, the caller gets a
     * transparent ColorDrawable instead. In that null case Log.wtf reports it under the context's
     * class name.
     */
    public static Drawable getVectorDrawable(Context context, int id) {
        VectorDrawableCompat create = null;
        try {
            create = VectorDrawableCompat.create(context.getResources(), id, context.getTheme());
        } catch (Exception e) {
            e.printStackTrace();
            return new ColorDrawable(Color.TRANSPARENT);
        }

        if (create != null) {
            final Drawable current = create.getCurrent();
            // The drawable is tinted white, so the resource's own colors are replaced by the tint.
            DrawableCompat.setTint(current, Color.WHITE);
            return current;
        } else {
            Log.wtf(context.getClass().getName(), "Can't get a vector drawable.");
            return new ColorDrawable(Color.TRANSPARENT);
        }
    }

    /**
     * Works out a memory-based size for one square image, but the method keeps none of the values
     * it computes.
     */
    public static void calculateImagesSize(Activity context) {
        // The steps below run only on API levels above HONEYCOMB.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB) {
            // leave 10mb of the max heap
            long maxMemoryAppCache = Runtime.getRuntime().maxMemory() - 10 * 1024 * 1024;

            // on xhdpi and above leave another 12mb
            int density = context.getApplication().getResources().getDisplayMetrics().densityDpi;
            // Screens of 320 dpi or more reserve another 12 MB. Example: a 64 MB heap on such a
            // screen leaves 64 - 10 - 12 = 42 MB, which is not below 30 MB, so the inner block is
            // skipped.
            if (density >= 320) {
                maxMemoryAppCache -= 12 * 1024 * 1024;
            }

            if (maxMemoryAppCache < 30 * 1024 * 1024) {

                // max height of the images is the min resolution of the screen
                int maxHeight = Math.min(context.getApplication().getResources().
                        getDisplayMetrics().heightPixels, context.getApplication().getResources().
                        getDisplayMetrics().widthPixels);

                // calculate the max square side
                long areaUnderOneImage = (maxMemoryAppCache / 100L) / 4L;
                // Example: a budget of 25 MB (26,214,400 bytes) divided by 100 and then by 4 gives
                // an area of 65,536. Dividing that by 1.5 gives 43,690.67, whose square root
                // truncates to 209.
                long sideUnderOneImage = (long) Math.sqrt(areaUnderOneImage / 1.5);
                if (sideUnderOneImage < maxHeight) {
                }
            }
        }
    }

    /**
     * @param startPoint : 시작 좌표
     * @param endPoint   : 끝 좌표
     * @param groupWidth : 라인 그룹 하나의 길이
     * @param offsetRate  : 그룹 내 선으로 그리는 부분의 비율. 0~100까지의 백분율.
     * @return 시작점과 각 그룹의 선 끝점, 그룹 끝점이 차례로 담긴 포인트 배열
     */
    public static Vec3[] getDotLinePoint(Vec3 startPoint, Vec3 endPoint, double groupWidth, double offsetRate) {
        double totalDist = startPoint.distance(endPoint);
        // Start and end at the same place give a one-element array. A reversed or negative
        // distance cannot occur, since distance is not negative.
        if (totalDist <= 0) { return new Vec3[]{startPoint}; }

        // 기준방향 계산
        Vec3 vectorAB = new Vec3();
        vectorAB.x = endPoint.x - startPoint.x;
        vectorAB.y = endPoint.y - startPoint.y;
        vectorAB.z = endPoint.z - startPoint.z;
        // The loop below multiplies this direction by lengths, treating it as the unit step from
        // start to end.
        vectorAB.normalize();

        // 단위블럭길이 = (시작부터 끝까지의 거리) / (라인그룹개수)
        // ( 시작부터 끝이 실수이기 때문에 groupWidth가 totalWidth보다 크면 마지막에 라인이 생기도록
        // 올림값 처리한다. ) => ceil
        if (groupWidth <= 0) { groupWidth = totalDist; }
        // The number of groups is rounded up, so no group is longer than groupWidth, and
        // blockWidth shares the length evenly among them. Example: a total of 10 with groupWidth 3
        // gives ceil(3.33) = 4 groups of 2.5 each. A non-positive groupWidth was replaced above by
        // the full length, which gives one group.
        int divCount = (int) Math.ceil(totalDist / groupWidth);
        double blockWidth =  totalDist / divCount;

        // 위치 정보(offset) 보정
        if (offsetRate > 100) { offsetRate = 100; }
        // A non-positive rate counts as 100 percent, the same as a solid line, and values above
        // 100 are clamped to 100.
        if (offsetRate <= 0) { offsetRate = 100; }
        offsetRate /= 100.0;

        // (단위블럭길이 * 오프셋비율)
        double lineLen = blockWidth * offsetRate;

        // Only a rate of exactly 100, as given or after clamping, returns the two endpoints. These
        // are the caller's own objects, not copies.
        if (offsetRate == 1.0f) {
            // 100% 선그리기
            return new Vec3[]{startPoint, endPoint};
        }

        // 인덱스 2배 차지함
        Vec3[] groupPointList = new Vec3[divCount * 2 + 1];

        // A copy is used so that moving the cursor forward does not change the caller's
        // startPoint, which is stored in slot 0.
        Vec3 tmpStartPoint = new Vec3();
        tmpStartPoint.x = startPoint.x;
        tmpStartPoint.y = startPoint.y;
        tmpStartPoint.z = startPoint.z;

        groupPointList[0] = startPoint;
        for (int i = 0; i < divCount; i++) {
            // 선으로 처리하는 구간.
            Vec3 lineEndPoint = new Vec3();
            lineEndPoint.x = tmpStartPoint.x + (vectorAB.x * lineLen);
            lineEndPoint.y = tmpStartPoint.y + (vectorAB.y * lineLen);
            lineEndPoint.z = tmpStartPoint.z + (vectorAB.z * lineLen);

            // 선으로 처리하는 구간의 종료점
            groupPointList[1 + (i*2)] = lineEndPoint;

            Vec3 groupEndPoint = new Vec3();
            groupEndPoint.x = tmpStartPoint.x + (vectorAB.x * blockWidth);
            groupEndPoint.y = tmpStartPoint.y + (vectorAB.y * blockWidth);
            groupEndPoint.z = tmpStartPoint.z + (vectorAB.z * blockWidth);
            // 그룹 종료점
            groupPointList[2 + (i*2)] = groupEndPoint;

            // 다음 그려져야 할 블럭의 시작지점 설정
            tmpStartPoint.x = groupEndPoint.x;
            tmpStartPoint.y = groupEndPoint.y;
            tmpStartPoint.z = groupEndPoint.z;
        }
        return groupPointList;
    }

    /**
     * Note the argument order: this method takes closed before reverse, and getDividePoint takes
     * reverse before closed. The swap is made here.
     */
    public static Vec3[] getDividePointByMeter(Vec3[] vecs, double dist, boolean closed, boolean reverse) {
        return getDividePoint(vecs, dist, reverse, closed, false);
    }

    /**
     * The count travels in the dist parameter as a double, and getDividePoint turns it back into a
     * step length.
     */
    public static Vec3[] getDividePointByNum(Vec3[] vecs, int divCount, boolean closed, boolean reverse) {
        return getDividePoint(vecs, (double) divCount, reverse, closed, true);
    }

    /**
     * Walks the path segment by segment. It places points at equal path distances, starting at the
     * first vertex. A point on a later segment is placed using the distance carried over from the
     * previous segment.
     */
    public static Vec3[] getDividePoint(Vec3[] vecs, double dist, boolean reverse, boolean closed,
                                         boolean byDivCount) {
        if (vecs == null || vecs.length <= 0) return null;
        // A single-point input is returned as the same array object, not a copy.
        if (vecs.length == 1) return vecs;

        // Reversing builds a new array, so the caller's array order is left untouched.
        if (reverse) {
            Vec3[] tempPointList = new Vec3[vecs.length];
            int j = 0;
            for (int i = vecs.length - 1; i >= 0; i--) {
                tempPointList[j] = vecs[i];
                j++;
            }
            vecs = tempPointList;
        }

        // 선 정점 갯수
        int pointCount = vecs.length;

        // An open path has n - 1 segments. A closed path adds one more segment, from the last
        // vertex back to the first, through the modulo below.
        pointCount = !closed ? pointCount - 1 : pointCount;

        // 각 라인의 길이를 저장하는 리스트
        Vector<Double> lineLengthList = new Vector<>();
        double totalLen = 0;
        for (int i = 0; i < pointCount; i++) {

            // -- line
            int startIndex = i; // 라인 시작지점
            int endIndex = (i+1) % vecs.length;
            // Segment lengths are measured with distance2D. The same lengths are used later to
            // scale z, so a z change along a segment is spread over its planar length.
            double lineLen = vecs[startIndex].distance2D(vecs[endIndex]);
            totalLen += lineLen;

            lineLengthList.add(lineLen);
        }

        // 분할 갯수를 고정하는 경우, 분할 길이를 계산해야 한다.
        if (byDivCount == true) {
            // Example: a total length of 12 with a count of 4 gives a step of 3. A count of 1 or
            // less returns the path points unchanged.
            int divCount = (int) dist; // 1 이하이면 => 분할을 하지 않는다.
            if (divCount <= 1) {
                return vecs;
            }
            dist = totalLen / divCount;
        }

        // A step larger than the whole path, or one that is not positive, returns the path points
        // as they stand (reversed if that was asked for).
        if (dist <= 0 || dist > totalLen) {
            return vecs;
        }

        // Example: a length of 12 with a step of 3 gives 4 slots when closed. An open path gets
        // one more slot, which is kept for its final vertex.
        int groupCount = (int) Math.ceil(totalLen / dist);
        if (closed == false) {
            groupCount += 1;
        }
        Vec3[] groupPointList = new Vec3[groupCount];

        Vec3 stDirPoint = new Vec3();
        // 현재 라인 시작점부터 다음 분할점까지의 거리
        double curStartLen = 0;

        int groupPointCount = 0;
        for (int i = 0; i < pointCount; i++) {

            int startIndex = i; // 라인 시작지점
            int endIndex = (i+1) % vecs.length;

            Vec3 p1 = vecs[startIndex]; // 시작점
            Vec3 p2 = vecs[endIndex];

            // 라인의 길이를 미리 계산해 둔다.
            double lineLen = lineLengthList.get(i);
            // Zero-length segments are skipped without changing the carried distance.
            if (lineLen <= 0) {
                continue;
            }

            // 계산에 의해 도출할 포인트개수.
            double pickupCountF = Math.floor((lineLen - curStartLen) / dist) + 1;
            // 구간에 포함되지 않은 경우.
            if (pickupCountF <= 0) {
                // The value is not positive only when the next division point lies past this
                // segment's end. In that case the segment's length is taken off the carried
                // distance and the point waits for a later segment.
                curStartLen -= lineLen;
                continue;
            }

            // 라인 방향 (2D 길이로 나눈 값)
            stDirPoint.x = (p2.x - p1.x) / lineLen;
            stDirPoint.y = (p2.y - p1.y) / lineLen;
            stDirPoint.z = (p2.z - p1.z) / lineLen;

            for (int j = 0; j < pickupCountF; j++) {

                // 그룹 구성된 포인트 개수보다 많이 계산된 경우.
                if (groupPointCount >= groupCount) {
                    return groupPointList;
                }

                // The first point on a segment sits at the carried distance. Each later one is a
                // full step further along.
                if (j != 0) {
                    curStartLen += dist;
                }
                Vec3 dividePoint = new Vec3();
                dividePoint.x = (stDirPoint.x * curStartLen) + p1.x;
                dividePoint.y = (stDirPoint.y * curStartLen) + p1.y;
                dividePoint.z = (stDirPoint.z * curStartLen) + p1.z;

                groupPointList[groupPointCount++] = dividePoint;
            }

            // 다음 라인에서 첫 분할점까지의 거리
            curStartLen = dist - (lineLen - curStartLen);
        }

        // 열린 선은 마지막 점을 끝에 둔다.
        if (closed == false) {
            // On an open path the last slot is overwritten with the actual final vertex. In the 5
            // + 7 example that slot already held the point at 12, and rounding error is removed
            // this way.
            groupPointList[groupCount - 1] = vecs[vecs.length - 1];
        }
        return groupPointList;
    }

    /**
     * A closed object uses the area centroid; an open one uses the point halfway along its length.
     */
    public static Vec3 getCenterFromObject(Vec3[] vecs, boolean bCloseObject) {
        if (bCloseObject)
            return getCenterFromPolygon(vecs);
        else
            return getCenterFromLine(vecs);
    }

    // 다각형의 무게중심 계산
    public static Vec3 getCenterFromPolygon(Vec3[] polygon) {
        // Null or empty input gives null. One point is returned as is, and two points give their
        // midpoint.
        if (polygon == null || polygon.length <= 0) return null;
        if (polygon.length == 1) return polygon[0];
        if (polygon.length == 2) {
            double cx = (polygon[0].x + polygon[1].x) / 2;
            double cy = (polygon[0].y + polygon[1].y) / 2;
            double cz = (polygon[0].z + polygon[1].z) / 2;
            return new Vec3(cx, cy, cz);
        }

        double signedArea = 0;
        double cx = 0;
        double cy = 0;
        double cz = 0;

        // calculate area and centroid
        double x0 = 0;
        double y0 = 0;
        double x1 = 0;
        double y1 = 0;
        double a = 0;
        for (int i = 0; i < polygon.length; i++) {
            // 다각형의 다음 정점을 순차적으로 한다. 마지막 => 첫번째
            int nextIndex = ((i+1) % polygon.length);
            x0 = polygon[i].x;
            y0 = polygon[i].y;
            x1 = polygon[nextIndex].x;
            y1 = polygon[nextIndex].y;
            // Each edge adds its cross product to the signed area and weights the midpoint sums.
            // Vertex order only flips the sign, and the sign cancels in the division below.
            // Example: the square (0,0),(2,0),(2,2),(0,2) gives a sum of 8, an area of 4, and
            // weighted sums of 24 for x and for y, so the centroid is (1,1).
            a = x0 * y1 - x1 * y0;
            signedArea += a;
            cx += (x0 + x1) * a;
            cy += (y0 + y1) * a;
            // z is a plain average over the vertices, not weighted by area.
            cz += polygon[i].z;
        }

        signedArea *= 0.5;
        // Collinear or fully overlapping vertices give zero area, and the method returns null
        // rather than dividing by zero.
        if (signedArea == 0) return null;

        cx = cx * (1f / (6f * signedArea));
        cy = cy * (1f / (6f * signedArea));
        cz = cz / polygon.length;

        return new Vec3(cx, cy, cz);
    }

    // 선의 전체 길이의 중간 지점 계산
    public static Vec3 getCenterFromLine(Vec3[] lineList) {
        // Null or empty input gives null. One point is returned as is, and two points give their
        // midpoint.
        if (lineList == null || lineList.length <= 0) return null;
        if (lineList.length == 1) return lineList[0];
        if (lineList.length == 2) {
            double cx = (lineList[0].x + lineList[1].x) / 2;
            double cy = (lineList[0].y + lineList[1].y) / 2;
            double cz = (lineList[0].z + lineList[1].z) / 2;
            return new Vec3(cx, cy, cz);
        }

        Vector<Double> lineDistVector = new Vector<>();
        double totalDist = 0;
        // Only the open segments are measured, since i + 1 never reaches the length. Lengths use
        // the full 3D distance.
        for (int i = 0; i < lineList.length - 1; i++) {
            // 라인의 전체 길이와 각 라인의 길이를 리스트로 남겨둔다.
            int nextIndex = ((i+1) % lineList.length);
            double dx = lineList[i].distance( lineList[nextIndex] );
            totalDist += dx;
            lineDistVector.add(dx);
        }

        double xUnit = totalDist / 2;

        double centerDist = 0;
        double accumulateDist = 0;
        int indexIn = 0; // 중간 지점이 속한 라인의 index
        for (int i = 0; i < lineDistVector.size(); i++) {
            // Adds segment lengths until the total reaches half the path. centerDist keeps the
            // length covered before the segment that holds the midpoint. Example: lengths 3, 4 and
            // 5 give a half of 6. After the first segment the total is 3, so centerDist is 3. The
            // second segment brings it to 7, so indexIn is 1 and the point lies 6 - 3 = 3 along
            // that segment.
            if (accumulateDist < xUnit) {
                accumulateDist += lineDistVector.get(i);
                if (accumulateDist >= xUnit) {
                    indexIn = i;
                    break;
                }
                centerDist = accumulateDist;
            }
        }
        // 계산된 라인정보와 누적된 길이를 토대로 중심좌표 계산하기.
        double xLen = xUnit - centerDist;

        // If every point coincides, the half is 0 and the loop adds nothing. indexIn stays 0 and
        // the zero offset returns lineList[0] through getPointOnLine.
        return getPointOnLine(lineList[indexIn], lineList[indexIn + 1], xLen);
    }

    /**
     * Steps lineLength from the start toward the end, using the 3D direction. Lengths above the
     * segment length or below zero extrapolate past the ends. Coincident ends return startPoint
     * itself.
     */
    public static Vec3 getPointOnLine(Vec3 startPoint, Vec3 endPoint, double lineLength) {
        if (startPoint == null || endPoint == null) return null;

        Vec3 oscDirsF2 = new Vec3();
        Vec3 destPoint = new Vec3();

        double dist3D = startPoint.distance(endPoint);
        if (dist3D <= 0) {
            return startPoint;
        }

        // 방향 벡터 계산하여, 계산된 위치에 point를 만든다.
        oscDirsF2.x = (endPoint.x - startPoint.x) / dist3D;
        oscDirsF2.y = (endPoint.y - startPoint.y) / dist3D;
        oscDirsF2.z = (endPoint.z - startPoint.z) / dist3D;

        // Start Point에서 단위벡터와 거리를 이용해서 포인트를 구성한다.
        destPoint = new Vec3();
        destPoint.x = (oscDirsF2.x * lineLength) + startPoint.x;
        destPoint.y = (oscDirsF2.y * lineLength) + startPoint.y;
        destPoint.z = (oscDirsF2.z * lineLength) + startPoint.z;

        return destPoint;
    }

    /**
     * Intersects two segments in the plane using the parametric form, with t along the first
     * segment and s along the second. The result always has z = 0.
     */
    public static Vec3 GetIntersectPoint(Vec3 l1_st, Vec3 l1_et, Vec3 l2_st, Vec3 l2_et) {
        Vec3 IntersectPoint = new Vec3();
        // A denominator of zero means the segments are parallel or collinear. The test is exact,
        // with no tolerance.
        double denominator = (l2_et.y - l2_st.y) * (l1_et.x - l1_st.x) - (l2_et.x - l2_st.x) * (l1_et.y - l1_st.y);
        // test if is parallel
        if (denominator == 0) return null;

        double alpha = (l2_et.x - l2_st.x) * (l1_st.y - l2_st.y) - (l2_et.y - l2_st.y) * (l1_st.x - l2_st.x);
        double beta = (l1_et.x - l1_st.x) * (l1_st.y - l2_st.y) - (l1_et.y - l1_st.y) * (l1_st.x - l2_st.x);

        double t = alpha / denominator;
        double s = beta / denominator;

        // Each parameter must lie in [0,1], so the crossing falls within both segments.
        if ((t < 0 || t > 1) || (s < 0 || s > 1)) return null;

        if (alpha == 0 && beta == 0) {
            return null; // coincident
        }

        IntersectPoint.x = l1_st.x + (t * (l1_et.x - l1_st.x));
        IntersectPoint.y = l1_st.y + (t * (l1_et.y - l1_st.y));
        IntersectPoint.z = 0;
        return IntersectPoint;
    }

    /**
     * Intersects two TinyLine segments with the default settings (no extension, z averaged). It
     * stores the result as the only element of Environment.Select_Obj.calcInPoints. That element
     * is null when the segments do not meet.
     */
    public static void calcSelectObjAdd(TinyLine ca, TinyLine cb) {
        Vec3 pa1, pb1, pa2, pb2, pa;

        // The endpoints are copied into new Vec3 objects, so the lines' own point objects are not
        // handed to the intersection code.
        pa1 = new Vec3(ca.l_start.x, ca.l_start.y, ca.l_start.z);
        pa2 = new Vec3(ca.l_end.x, ca.l_end.y, ca.l_end.z);
        pb1 = new Vec3(cb.l_start.x, cb.l_start.y, cb.l_start.z);
        pb2 = new Vec3(cb.l_end.x, cb.l_end.y, cb.l_end.z);

        pa = getIntersectPoint2D( pa1, pa2, pb1, pb2);
        Environment.Select_Obj.calcInPoints = new Vec3[1];
        Environment.Select_Obj.calcInPoints[0] = pa;
    }

    public static Vec3 getIntersectPoint2D(Vec3 lineAStart, Vec3 lineAEnd, Vec3 lineBStart, Vec3 lineBEnd) {
        return getIntersectPoint2D(lineAStart, lineAEnd, lineBStart, lineBEnd, false, true);
    }

    /**
     * When extendLine is true, the lines are treated as infinite. When isMidleValue is true, the
     * result's z is averaged between the two inputs; otherwise it comes from line A, or from the
     * point in the point-on-line case.
     */
    public static Vec3 getIntersectPoint2D(Vec3 lineAStart, Vec3 lineAEnd, Vec3 lineBStart, Vec3 lineBEnd, boolean extendLine, boolean isMidleValue) {
        if (lineAStart == null || lineAEnd == null || lineBStart == null || lineBEnd == null) return null;

        // 각 선의 길이
        double lenA = Math.sqrt(Math.pow(lineAEnd.x - lineAStart.x, 2) + Math.pow(lineAEnd.y - lineAStart.y, 2));
        double lenB = Math.sqrt(Math.pow(lineBEnd.x - lineBStart.x, 2) + Math.pow(lineBEnd.y - lineBStart.y, 2));

        // 선A, 선B 모두 포인트인 경우 => 두개 포인트가 같으면 추가.
        if (lenA <= 0 && lenB <= 0) {
            if (Math.abs(lineBStart.x - lineAStart.x) < 0.00001 && Math.abs(lineBStart.y - lineAStart.y) < 0.00001) {
                double midZ = lineAStart.z;
                if (isMidleValue) { midZ = (lineAStart.z + lineBStart.z) / 2; }
                return new Vec3(lineAStart.x, lineAStart.y, midZ);
            }
            return null;
        }

        // 선A or 선B 한쪽이 포인트인 경우 => 포인트가 다른 선 위에 있으면 그 위치를 반환
        if (lenA <= 0 || lenB <= 0) {
            Vec3 realStartPt = new Vec3();
            Vec3 freeA, freeB;
            double freeLen;
            if (lenA <= 0) {
                realStartPt.x = lineAStart.x;
                realStartPt.y = lineAStart.y;
                realStartPt.z = lineAStart.z;
                freeA = lineBStart;
                freeB = lineBEnd;
                freeLen = lenB;
            } else {
                realStartPt.x = lineBStart.x;
                realStartPt.y = lineBStart.y;
                realStartPt.z = lineBStart.z;
                freeA = lineAStart;
                freeB = lineAEnd;
                freeLen = lenA;
            }

            // 포인트에서 선으로 내린 수선의 발에 대한 계수 u
            double px = freeB.x - freeA.x;
            double py = freeB.y - freeA.y;
            // u is the position of the foot of the perpendicular along the other segment. A value
            // outside [0,1] means the point is beyond an end. extendLine is not applied in this
            // case.
            double u = ((realStartPt.x - freeA.x) * px + (realStartPt.y - freeA.y) * py) / (px * px + py * py);

            // 범위[0, 1] 를 벗어나는지 체크
            if (u < 0.0 || u > 1.0) return null;

            double updateX = freeA.x + (px * u);
            double updateY = freeA.y + (py * u);

            // 원래 점과 수선의 발 사이 오차
            double gapX = updateX - realStartPt.x;
            double gapY = updateY - realStartPt.y;
            // The point counts as on the line only if it lies within 0.00001 of the foot on each
            // axis.
            if ( Math.abs(gapX) < 0.00001 && Math.abs(gapY) < 0.00001) {
                // 선상 거리 비율로 z 값을 보간한다.
                double cuttingDist = Math.sqrt(Math.pow(updateX - freeA.x, 2) + Math.pow(updateY - freeA.y, 2));
                // z is interpolated by the planar distance from the segment start. Example: a
                // segment from z = 0 to z = 10 with a planar length of 4, and a point 1 along it,
                // gives z = 2.5.
                double newZ = ((freeB.z - freeA.z) / freeLen) * cuttingDist + freeA.z;
                if (isMidleValue) { newZ = (newZ + realStartPt.z) / 2; }
                return new Vec3(updateX, updateY, newZ);
            }
            return null;
        }

        // 분모가 0에 가까우면 평행선
        double denominator = (lineBEnd.y - lineBStart.y) * (lineAEnd.x - lineAStart.x) - (lineBEnd.x - lineBStart.x) * (lineAEnd.y - lineAStart.y);
        // This tolerance is absolute, and the denominator grows with the product of the segment
        // lengths. Parallel lines, collinear lines and overlapping segments all return null here.
        if (Math.abs(denominator) <= 0.00001) {
            return null;
        }

        // 2개 단위방향 계수 (a, b) 구하기
        double alpha = (lineBEnd.x - lineBStart.x) * (lineAStart.y - lineBStart.y) - (lineBEnd.y - lineBStart.y) * (lineAStart.x - lineBStart.x);
        double beta = (lineAEnd.x - lineAStart.x) * (lineAStart.y - lineBStart.y) - (lineAEnd.y - lineAStart.y) * (lineAStart.x - lineBStart.x);

        // a and b are the fractions along lines A and B. Example: A from (0,0,0) to (4,0,8) and B
        // from (2,-2,0) to (2,2,0) give a denominator of 16, and alpha and beta of 8, so a = b =
        // 0.5.
        double a = alpha / denominator;
        double b = beta / denominator;

        // 선분을 연장하지 않는 경우 두 계수 모두 0~1 사이여야 한다.
        if (!extendLine && (a < -0.00001 || a > 1.00001 || b < -0.00001 || b > 1.00001)) {
            return null;
        }

        double cx = lineAStart.x + (lineAEnd.x - lineAStart.x) * a;
        double cy = a * (lineAEnd.y - lineAStart.y) + lineAStart.y;

        Vec3 crossPt = new Vec3(cx, cy, 0);
        // 선분 두개에 대한 선상 거리 비율로 z 값을 구한다.
        double cuttingDist = Math.sqrt(Math.pow(crossPt.x - lineAStart.x, 2) + Math.pow(crossPt.y - lineAStart.y, 2));
        // Both lengths are positive at this point, because the point cases returned earlier. In
        // the example, zA = (8/4) * 2 = 4 and zB = 0, so the averaged z is 2 at (2,0).
        double zA = ((lineAEnd.z - lineAStart.z) / lenA) * cuttingDist + lineAStart.z;

        cuttingDist = Math.sqrt(Math.pow(crossPt.x - lineBStart.x, 2) + Math.pow(crossPt.y - lineBStart.y, 2));
        double zB = ((lineBEnd.z - lineBStart.z) / lenB) * cuttingDist + lineBStart.z;

        // 2개 선에서의 z 값 => 중간값 처리
        double cz = zA;
        if (isMidleValue) { cz = (zA + zB) / 2; }

        return new Vec3(cx, cy, cz);
    }

    /**
     * Returns a parallel copy of the segment, moved sideways by offset. It has the same length and
     * the same z change. A segment that is a single point in the plane gives null.
     */
    public static Vec3[] getOffsetLine(Vec3 start, Vec3 end, double offset, boolean reverse) {
        // 1. 방향벡터
        double len = Math.sqrt(Math.pow(end.x - start.x, 2) + Math.pow(end.y - start.y, 2));
        if (len <= 0) { return null; }

        Vec3 unit = new Vec3();
        unit.x = (end.x - start.x);
        unit.y = (end.y - start.y);
        unit.z = (end.z - start.z);

        // 2. 수직방향벡터 ( 반시계방향 90도 회전 )
        Vec3 ptCross = new Vec3();
        // (-dy, dx) / len is the unit normal to the left of the direction of travel. The default
        // dir of -1 therefore moves the line to the right. Example: (0,0) to (10,0) with offset 2,
        // not reversed, gives (0,-2) to (10,-2). Reversing gives (0,2) to (10,2).
        ptCross.x = (unit.y / len) * -1;
        ptCross.y = (unit.x / len);
        ptCross.z = 0;

        // 3. 보조선을 그릴 방향 계수
        int dir = -1;
        if (reverse) { dir = 1; }

        // 시작 좌표 계산
        Vec3 ptStart = new Vec3();
        ptStart.x = (ptCross.x * (offset * dir)) + start.x;
        ptStart.y = (ptCross.y * (offset * dir)) + start.y;
        ptStart.z = (ptCross.z * (offset * dir)) + start.z;

        Vec3 ptEnd = new Vec3();
        // The end is the start plus the original segment vector, not a normalized one, so the
        // length and the z change carry over.
        ptEnd.x = ptStart.x + unit.x;
        ptEnd.y = ptStart.y + unit.y;
        ptEnd.z = ptStart.z + unit.z;

        return new Vec3[]{ptStart, ptEnd};
    }

    public static Vec3[] getOffsetObject(Vec3[] vecs, double offset, boolean reversed, boolean bCloseObject) {
        // Null or single-point input gives null. An empty array also ends up null, because no
        // offset segments get built.
        if (vecs == null || vecs.length == 1) return null;

        // Line 예외처리
        if (vecs.length == 2) {
            // Two points form a single segment, which has no closing edge, so they are always
            // handled as open.
            bCloseObject = false;
        }

        int lineCount = vecs.length;
        if (bCloseObject == false) {
            // 열린 선은 마지막 점에서 첫 점으로 가는 라인이 없다.
            lineCount -= 1;
        }

        Vector guideLineList = new Vector();

        for (int i = 0; i < lineCount; i++) {

            int nextIndex = ((i+1) % vecs.length);
            Vec3 ptStart = vecs[i];
            Vec3 ptEnd = vecs[nextIndex];

            // Zero-length segments produce null and are left out. The neighbours of a dropped
            // segment are then joined directly.
            Vec3[] linePts = getOffsetLine(ptStart, ptEnd, offset, reversed);
            if (linePts != null) { guideLineList.add(linePts); }
        }

        // 만약 가이드 선을 구성할 수 없는 경우, null 처리
        if (guideLineList.size() <= 0) return null;

        Vector guidePointList = new Vector();
        if (bCloseObject == false) {
            // 첫번째 요소 => 사용
            Vec3 firstPt = ((Vec3[])guideLineList.get(0))[0];
            if (firstPt != null) guidePointList.add(firstPt);
        }

        int linePointCount = guideLineList.size();
        if (bCloseObject == false)
            linePointCount -= 1;

        // Each corner vertex is found by intersecting one offset segment with the next. extendLine
        // is true, so parallel offsets that do not touch still meet. An open path has one joint
        // fewer than it has segments. A closed path also joins the last segment to the first.
        for (int i = 0; i < linePointCount; i++) {

            int secondIndex = (i+1) % guideLineList.size();
            // 인접한 line
            Vec3[] linePtA = (Vec3[])guideLineList.get(i);
            Vec3[] linePtB = (Vec3[])guideLineList.get(secondIndex);

            // z is taken from the first segment, not averaged. Collinear neighbours have no
            // intersection, so that joint is dropped.
            Vec3 crossPt = getIntersectPoint2D(linePtA[0], linePtA[1], linePtB[0], linePtB[1], true, false);

            if (crossPt != null) {
                // ( 좌표값 리스트에 저장 )
                guidePointList.add(crossPt);
            }
        }

        if (bCloseObject == false) {
            // 마지막 요소 =>
            Vec3 lastPt = ((Vec3[])guideLineList.get(guideLineList.size() - 1))[1];
            if (lastPt != null) guidePointList.add(lastPt);
        }

        if (guidePointList.size() <= 0) return null;

        Vec3[] pathPoints = new Vec3[guidePointList.size()];
        // In a closed path, the joint of the last segment with the first is the offset of vertex
        // 0. It is moved to the front, so index k lines up with original vertex k when nothing was
        // dropped. Example: for a square, joint 0 offsets vertex 1 and the final joint offsets
        // vertex 0.
        if (bCloseObject == true) {
            // closed
            pathPoints[0] = (Vec3)guidePointList.get(guidePointList.size() - 1);
            for (int k = 1; k < guidePointList.size(); k++) {
                pathPoints[k] = (Vec3)guidePointList.get(k - 1);
            }
        } else {
            // opened
            for (int k = 0; k < guidePointList.size(); k++) {
                pathPoints[k] = (Vec3)guidePointList.get(k);
            }
        }
        return pathPoints;
    }

    /**
     * Builds a three-point tick at every vertex. Each tick is perpendicular to the straight chord
     * from the first point to the last, not to the local segment.
     */
    public static TinyPolyLine[] getCrossLine(Vec3[] vecs, double width) {
        if (vecs == null || vecs.length <= 1) return null;

        // A width of 0 gives one single-vertex polyline per input point.
        if (width == 0.0) {
            TinyPolyLine[] lineList = new TinyPolyLine[vecs.length];

            for (int i = 0; i < vecs.length; i++) {
                lineList[i] = new TinyPolyLine();
                lineList[i].SetVerties(vecs[i].x, vecs[i].y, vecs[i].z);
            }
            return lineList;
        }

        // The sign of width is ignored, so ticks always reach the same distance on both sides.
        double width2 = Math.abs(width);

        // 2. 첫 포인트와 마지막 포인트 간 단위벡터 구하기
        Vec3 unit2D = getUnitVector2D(vecs[0], vecs[vecs.length -1]);
        // When the first and last points coincide in the plane, as in a closed ring, there is no
        // chord direction and the method returns null.
        if (unit2D == null) return null;

        // 3. 수직방향 벡터 구하기
        Vec3 ptCross = new Vec3();
        ptCross.x = (unit2D.y * -1);
        ptCross.y = unit2D.x;
        ptCross.z = 0;

        // ( 현재방향을 기준으로 width 길이만큼 떨어진 점 계산하기 )
        Vec3 unitPtA = new Vec3();
        unitPtA.x = (ptCross.x * width2);
        unitPtA.y = (ptCross.y * width2);
        unitPtA.z = (ptCross.z * width2);

        Vec3 unitPtB = new Vec3();
        unitPtB.x = (ptCross.x * -1 * width2);
        unitPtB.y = (ptCross.y * -1 * width2);
        unitPtB.z = (ptCross.z * -1 * width2);

        TinyPolyLine[] lineList = new TinyPolyLine[vecs.length];

        for (int i = 0; i < vecs.length; i++) {
            lineList[i] = new TinyPolyLine();
            // The vertices run from the left side of the chord, through the vertex itself, to the
            // right side.
            lineList[i].SetVerties(unitPtA.x + vecs[i].x, unitPtA.y + vecs[i].y, unitPtA.z + vecs[i].z);
            lineList[i].SetVerties(vecs[i].x, vecs[i].y, vecs[i].z);
            lineList[i].SetVerties(unitPtB.x + vecs[i].x, unitPtB.y + vecs[i].y, unitPtB.z + vecs[i].z);
        }
        return lineList;
    }

    // 기준선(pointsO)을 따라 정점과 교차 포인트(pointsI) 위치에 수직 교차선을 만든다.
    public static TinyPolyLine[] getCrossPolyLine(Vec3[] pointsO, Vec3[] pointsI, double width1, double width2, boolean bClosed, boolean includeStartLine, boolean includeEndLine, boolean reversed) {

        // Null input, fewer than two path points, or no cross points gives null.
        if (pointsO == null || pointsO.length <= 1) return null;
        if (pointsI == null || pointsI.length <= 0) return null;

        try {
            // 역방향이면 기준선 포인트 순서를 뒤집는다.
            if (reversed == true) {
                Vec3[] newArray = new Vec3[pointsO.length];
                int idx = -1;
                for (int i = pointsO.length - 1; i >= 0; i--) {
                    idx++;
                    newArray[idx] = pointsO[i];
                }
                pointsO = newArray;
            }

            // 닫힌 도형이면 첫 포인트를 끝에 한 번 더 붙인다.
            Vec3[] pointss;
            // A closed path gets its first point added again at the end, so the closing segment is
            // walked like any other. Its cross list is closed the same way.
            if (bClosed == true) {
                pointss = new Vec3[pointsO.length + 1];
                for (int i = 0; i < pointsO.length + 1; i++) {
                    pointss[i] = pointsO[i % pointsO.length];
                }

                Vec3[] closedI = new Vec3[pointsI.length + 1];
                for (int i = 0; i < pointsI.length + 1; i++) {
                    closedI[i] = pointsI[i % pointsI.length];
                }
                pointsI = closedI;
            } else {
                pointss = pointsO;
            }

            int pointCount = pointss.length;
            int crossCount = pointsI.length;
            int lastIndex = pointss.length - 1;
            double widthL = Math.abs(width1);
            double widthR = Math.abs(width2);

            Vector<TinyPolyLine> crossLineList = new Vector<>();
            int crossIndex = 0;
            // A segment whose ends coincide in the plane is skipped. crossIndex stays where it
            // was, so its cross points are tried again on the next segment.
            for (int i = 0; i < pointCount - 1; i++) {
                int next = i + 1;
                Vec3 unit2D = getUnitVector2D(pointss[i], pointss[next]);
                if (unit2D == null) {
                    continue;
                }

                // 선분 시작점의 교차선 ( 0: 없음, 1: 선분 방향, 2: 이전 선분과의 이등분 방향 )
                int startMode;
                // The first segment of a closed path, with only the start flag set, uses the
                // corner bisector with the closing segment. The first segment of any path draws a
                // perpendicular tick when the start flag is set. Every later segment gets a start
                // tick only when both flags are set.
                if (i == 0) {
                    if (bClosed && includeStartLine && !includeEndLine) {
                        startMode = 2;
                    } else if (!includeStartLine) {
                        startMode = 0;
                    } else {
                        startMode = 1;
                    }
                } else if (!includeStartLine || !includeEndLine) {
                    startMode = 0;
                } else {
                    startMode = 1;
                }
                if (startMode == 1) {
                    TinyPolyLine crossLine = getCrossLine(pointss[i], unit2D, widthL, widthR);
                    if (crossLine != null) {
                        crossLineList.add(crossLine);
                    }
                } else if (startMode == 2) {
                    int prev = i - 1;
                    if (prev < 0) {
                        // pointss[lastIndex] repeats pointss[0], so the segment from lastIndex - 1
                        // to lastIndex is the one that arrives at vertex 0.
                        prev = lastIndex - 1;
                    }
                    Vec3 prevUnit = getUnitVector2D(pointss[prev], pointss[i]);
                    if (prevUnit != null) {
                        // The normalized sum of the two directions bisects the corner. A U-turn
                        // sums to zero and gets no tick, because the bisector and getCrossLine
                        // both come back null.
                        Vec3 bisect = addUnitVect(prevUnit, unit2D);
                        TinyPolyLine crossLine = getCrossLine(pointss[i], bisect, widthL, widthR);
                        if (crossLine != null) {
                            crossLineList.add(crossLine);
                        }
                    }
                }

                // 현재 선분 위에 있는 교차 포인트들을 처리한다.
                int nextCrossIndex = crossIndex;
                for (; crossIndex < crossCount; crossIndex++) {
                    // A cross point at the segment's start is matched within 1e-7 on each axis, z
                    // included. Its mode follows the flags in a different way from the start tick.
                    if (checkSameCoord(pointss[i], pointsI[crossIndex])) {
                        // 선분 시작점과 같은 교차 포인트
                        int mode;
                        if (i == 0) {
                            if (bClosed && !includeStartLine && !includeEndLine) {
                                mode = 2;
                            } else if (includeStartLine) {
                                mode = 0;
                            } else {
                                mode = 1;
                            }
                        } else if (includeStartLine || !includeEndLine) {
                            mode = 0;
                        } else {
                            mode = 1;
                        }
                        if (mode == 1) {
                            TinyPolyLine crossLine = getCrossLine(pointsI[crossIndex], unit2D, widthL, widthR);
                            if (crossLine != null) {
                                crossLineList.add(crossLine);
                            }
                        } else if (mode == 2) {
                            int prev = i - 1;
                            if (prev < 0) {
                                prev = lastIndex - 1;
                            }
                            Vec3 prevUnit = getUnitVector2D(pointss[prev], pointss[i]);
                            if (prevUnit != null) {
                                Vec3 bisect = addUnitVect(prevUnit, unit2D);
                                TinyPolyLine crossLine = getCrossLine(pointsI[crossIndex], bisect, widthL, widthR);
                                if (crossLine != null) {
                                    crossLineList.add(crossLine);
                                }
                            }
                        }
                    } else if (checkSameCoord(pointss[next], pointsI[crossIndex])) {
                        // 선분 끝점과 같은 교차 포인트 ( advance == 0 이면 다음 선분에서 다시 처리 )
                        int advance;
                        int mode;
                        if (next == lastIndex) {
                            if ((!bClosed || includeStartLine || includeEndLine) && !includeStartLine) {
                                mode = 1;
                            } else {
                                mode = 0;
                            }
                            advance = 1;
                        } else if (!includeStartLine) {
                            if (includeEndLine) {
                                mode = 1;
                                advance = 0;
                            } else {
                                mode = 2;
                                advance = 1;
                            }
                        } else {
                            mode = 0;
                            advance = 1;
                        }
                        // 다음 선분과 방향이 같으면 교차선을 만들지 않는다.
                        if (includeEndLine && mode == 1) {
                            int after = next + 1;
                            if (after > lastIndex) {
                                // After the final vertex, the walk wraps to index 1. On a closed
                                // path that is the first real segment, because the last point
                                // repeats the first.
                                after = 1;
                            }
                            Vec3 nextUnit = getUnitVector2D(pointss[next], pointss[after]);
                            if (nextUnit != null && checkSameDir2D(unit2D, nextUnit)) {
                                mode = 0;
                            }
                        }
                        if (mode == 1) {
                            TinyPolyLine crossLine = getCrossLine(pointsI[crossIndex], unit2D, widthL, widthR);
                            if (crossLine != null) {
                                crossLineList.add(crossLine);
                            }
                        } else if (mode == 2) {
                            int after = next + 1;
                            if (after > lastIndex) {
                                after = 1;
                            }
                            Vec3 nextUnit = getUnitVector2D(pointss[next], pointss[after]);
                            if (nextUnit != null) {
                                Vec3 bisect = addUnitVect(unit2D, nextUnit);
                                TinyPolyLine crossLine = getCrossLine(pointsI[crossIndex], bisect, widthL, widthR);
                                if (crossLine != null) {
                                    crossLineList.add(crossLine);
                                }
                            }
                        }
                        if (advance == 0) {
                            continue;
                        }
                    } else {
                        // 선분 위에 없으면 다음 선분으로 넘어간다.
                        if (!checkPointOnLine2D(pointss[i], pointss[next], pointsI[crossIndex])) {
                            break;
                        }
                        TinyPolyLine crossLine = getCrossLine(pointsI[crossIndex], unit2D, widthL, widthR);
                        if (crossLine != null) {
                            crossLineList.add(crossLine);
                        }
                    }
                    nextCrossIndex = crossIndex + 1;
                }

                // 선분 끝점의 교차선 ( 0: 없음, 1: 선분 방향, 2: 다음 선분과의 이등분 방향 )
                int endMode;
                // The end tick depends on the flags in the same way as the start tick. When only
                // the end flag is set, an inner vertex gets a bisector tick shared with the next
                // segment.
                if (next == lastIndex) {
                    if ((bClosed && includeStartLine && !includeEndLine) || !includeStartLine) {
                        endMode = 0;
                    } else {
                        endMode = 1;
                    }
                } else if (!includeStartLine) {
                    endMode = 0;
                } else if (!includeEndLine) {
                    endMode = 2;
                } else {
                    endMode = 1;
                }
                if (includeEndLine && endMode == 1) {
                    int after = next + 1;
                    if (after > lastIndex) {
                        after = 1;
                    }
                    Vec3 nextUnit = getUnitVector2D(pointss[next], pointss[after]);
                    if (nextUnit != null && checkSameDir2D(unit2D, nextUnit)) {
                        endMode = 0;
                    }
                }
                if (endMode == 1) {
                    TinyPolyLine crossLine = getCrossLine(pointss[next], unit2D, widthL, widthR);
                    if (crossLine != null) {
                        crossLineList.add(crossLine);
                    }
                } else if (endMode == 2) {
                    int after = next + 1;
                    if (after > lastIndex) {
                        after = 1;
                    }
                    Vec3 nextUnit = getUnitVector2D(pointss[next], pointss[after]);
                    if (nextUnit != null) {
                        Vec3 bisect = addUnitVect(unit2D, nextUnit);
                        TinyPolyLine crossLine = getCrossLine(pointss[next], bisect, widthL, widthR);
                        if (crossLine != null) {
                            crossLineList.add(crossLine);
                        }
                    }
                }
                // The cursor moves back to the first cross point that has not been fully handled.
                crossIndex = nextCrossIndex;
            }

            if (crossLineList.size() <= 0) {
                return null;
            }

            TinyPolyLine[] lines = new TinyPolyLine[crossLineList.size()];
            for (int i = 0; i < crossLineList.size(); i++) {
                lines[i] = crossLineList.get(i);
            }
            return lines;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static TinyPolyLine[] getCrossPolyLine(TinyPolyLine polyLine, Vec3[] pointsI, double width1, double width2, boolean bClosed, boolean includeStartLine, boolean includeEndLine, boolean reversed) {
        // A polyline that is null or empty gives null. Its points are copied in order and passed
        // to the array version.
        if (polyLine == null || polyLine.getPointCount() <= 0) return null;

        Vec3[] pointsO = new Vec3[polyLine.getPointCount()];
        for (int i = 0; i < polyLine.getPointCount(); i++) {
            pointsO[i] = polyLine.getPoint(i);
        }
        return getCrossPolyLine(pointsO, pointsI, width1, width2, bClosed, includeStartLine, includeEndLine, reversed);
    }

    /**
     * Adds the two vectors and normalizes the sum from the origin with getUnitVector. Example:
     * (1,0,0) and (0,1,0) give about (0.7071,0.7071,0). Opposite vectors give null.
     */
    public static Vec3 addUnitVect(Vec3 unit1, Vec3 unit2) {
        Vec3 ref_unit= new Vec3();
        ref_unit.x =0;
        ref_unit.y =0;
        ref_unit.z =0;

        Vec3 addUnit =new Vec3();

        addUnit.x = unit1.x + unit2.x;
        addUnit.y = unit1.y + unit2.y;
        addUnit.z = unit1.z + unit2.z;

        return getUnitVector(ref_unit, addUnit);
    }

    /**
     * Checks whether p0 lies on the segment from p1 to p2 in the plane, with z ignored except in
     * the point-segment case.
     */
    public static boolean checkPointOnLine2D( Vec3 p1, Vec3 p2, Vec3 p0) {

        double x = p0.x, y = p0.y;
        double x1 = p1.x, y1 = p1.y;
        double x2 = p2.x, y2 = p2.y;

        // 벡터 계산
        double dx = x2 - x1;
        double dy = y2 - y1;

        // 선분이 한 점인 경우
        if (dx == 0 && dy == 0) {
            // Point가 p1과 동일한지 확인
            return ( p1.x == p0.x && p1.y == p0.y && p1.z == p0.z);
        }

        // 선분 벡터 내에서 투영 계수 t 계산
        double t = ((x - x1) * dx + (y - y1) * dy) / (dx * dx + dy * dy);

        // t>=0 and t<=1 범위를 벗어나면 선분 밖에 있으므로 False 리턴
        if (t < 0 || t > 1) { return false; }

        // --------------------------------
        // 선분 방향 벡터에 투영된 점 계산 (px, py)
        double px = x1 + t * dx;
        double py = y1 + t * dy;

        // --------------------------------
        // 점과 점을 잇는 벡터의 좌표 계산 (dx, dy)
        dx = x - px;
        dy = y - py;

        // (x,y)와 선분사이 거리계산 - dx,dy벡터 사선의 길이-sqrt(dx*dx + dy*dy);
        // 오버헤드 때문에 아래와 같이 제곱 거리 비교
        // 좀더 정밀한 계산 필요할 경우 아래 1e-6 값을 줄이면 됨
        double dist2 = dx * dx + dy * dy;
        // A squared distance below 1e-6 is a distance below 0.001. Example: p1 = (0,0), p2 =
        // (10,0) and p0 = (5,0.0005) give t = 0.5 and a squared distance of 2.5e-7, so the result
        // is true. With p0 = (5,0.002) the squared distance is 4e-6 and the result is false.
        if (dist2 < 1e-6) { return true; }

        return false;
    }

    /**
     * Plain 3D Euclidean distance between the two points.
     */
    private static double getDist(Vec3 a, Vec3 b) {
        double dx = b.x - a.x;
        double dy = b.y - a.y;
        double dz = b.z - a.z;
        return Math.sqrt(Math.pow(dx, 2) + Math.pow(dy, 2) + Math.pow(dz, 2));
    }

    private static boolean checkSameCoord( Vec3 a, Vec3 b) {
        // (참고) 0.0000xxx 값 계산 처리
        final double permitTolerance = 0.0000001;
        // Points count as the same when each of x, y and z differs by no more than 1e-7.
        return checkSameVector( a, b, permitTolerance);
    }

    private static boolean checkSameDir( Vec3 a, Vec3 b) {
        // A looser tolerance of 0.001 per component, for comparing unit directions.
        final double permitTolerance = 0.001;
        return checkSameVector( a, b, permitTolerance);
    }

    /**
     * Each axis is compared on its own, so the test fails as soon as any single component differs
     * by more than the tolerance; the length of the difference is not used.
     */
    private static boolean checkSameVector( Vec3 a, Vec3 b, double tolerance) {

        if ( Math.abs( (a.x - b.x)) > tolerance ) { return false; }
        if ( Math.abs( (a.y - b.y)) > tolerance ) { return false; }
        if ( Math.abs( (a.z - b.z)) > tolerance ) { return false; }

        return true;
    }

    private static boolean checkSameDir2D(Vec3 a, Vec3 b) {
        final double permitTolerance = 0.0000001;
        // Also compares z. The inputs come from getUnitVector2D, whose z is always 0, so z does
        // not change the outcome there.
        return checkSameVector2D(a, b, permitTolerance);
    }

    private static boolean checkSameVector2D( Vec3 a, Vec3 b, double tolerance) {
        if ( Math.abs( (a.x - b.x)) > tolerance ) { return false; }
        if ( Math.abs( (a.y - b.y)) > tolerance ) { return false; }
        if ( Math.abs( (a.z - b.z)) > tolerance ) { return false; }

        return true;
    }


    // 두 점 사이의 단위 방향벡터를 계산한다.
    private static Vec3 getUnitVector(Vec3 basePoint, Vec3 linePoint) {
        // Returns the 3D direction from basePoint to linePoint, scaled to length 1, or null when
        // the points coincide.
        Vec3 unit = new Vec3();
        unit.x = linePoint.x - basePoint.x;
        unit.y = linePoint.y - basePoint.y;
        unit.z = linePoint.z - basePoint.z;

        double d3Len = Math.sqrt(Math.pow(unit.x, 2) + Math.pow(unit.y, 2) + Math.pow(unit.z, 2));

        if (d3Len == 0) return null;

        unit.x /= d3Len;
        unit.y /= d3Len;
        unit.z /= d3Len;
        return unit;
    }

    // 두 점 사이의 2D 단위 방향벡터를 계산한다. ( z = 0 )
    public static Vec3 getUnitVector2D(Vec3 basePoint, Vec3 linePoint) {

        Vec3 unit2D = new Vec3();
        unit2D.x = (linePoint.x - basePoint.x);
        unit2D.y = (linePoint.y - basePoint.y);
        unit2D.z = 0;

        //2차원길이
        double len = Math.sqrt(Math.pow(unit2D.x, 2) + Math.pow(unit2D.y, 2));

        // 길이 0 예외처리
        if (len == 0) { return null; }

        unit2D.x /= len;
        unit2D.y /= len;
        unit2D.z = 0;
        return unit2D;
    }

    // 두 점을 잇는 선분에 수직인 교차선을 만든다. ( isCross 이면 끝점 기준 )
    private static TinyPolyLine getCrossLine(Vec3 basePoint, Vec3 linePoint, double widthBef, double widthAf, boolean isCross) {
        // 두개 포인트간 단위 방향벡터를 구한다.
        Vec3 unit2D = getUnitVector2D(basePoint, linePoint);

        // The direction is computed before the base may be moved, so isCross changes only where
        // the tick sits, not how it is oriented.
        if (unit2D == null) { return null; }

        // 3. 수직방향 벡터 구하기
        Vec3 ptCross = new Vec3();
        ptCross.x = (unit2D.y * -1);
        ptCross.y = unit2D.x;
        ptCross.z = 0;

        // ( 현재방향을 기준으로 width 길이만큼 떨어진 점 계산하기 )
        Vec3 unitPtA = new Vec3();
        unitPtA.x = (ptCross.x * widthBef);
        unitPtA.y = (ptCross.y * widthBef);
        unitPtA.z = 0;

        Vec3 unitPtB = new Vec3();
        unitPtB.x = (ptCross.x * -1 * widthAf);
        unitPtB.y = (ptCross.y * -1 * widthAf);
        unitPtB.z = 0;

        if (isCross) {
            // When isCross is set, the tick is centred on the segment's end point instead of its
            // start.
            basePoint = linePoint;
        }

        TinyPolyLine axisLine = new TinyPolyLine();
        axisLine.SetVerties(unitPtA.x + basePoint.x, unitPtA.y + basePoint.y, unitPtA.z + basePoint.z);
        axisLine.SetVerties(basePoint.x, basePoint.y, basePoint.z);
        axisLine.SetVerties(unitPtB.x + basePoint.x, unitPtB.y + basePoint.y, unitPtB.z + basePoint.z);
        return axisLine;
    }

    // 방향벡터(unit2D)에 수직인 교차선을 basePoint 위치에 만든다.
    private static TinyPolyLine getCrossLine(Vec3 basePoint, Vec3 unit2D, double widthBef, double widthAf) {
        if (unit2D == null) { return null; }
        // A zero vector has no perpendicular, so no tick is built.
        if (unit2D.x == 0.0 && unit2D.y == 0.0 && unit2D.z == 0.0) { return null; }

        // 수직방향 벡터 구하기
        Vec3 ptCross = new Vec3();
        ptCross.x = (unit2D.y * -1);
        ptCross.y = unit2D.x;
        ptCross.z = 0;

        Vec3 unitPtA = new Vec3();
        unitPtA.x = (ptCross.x * widthBef);
        unitPtA.y = (ptCross.y * widthBef);
        unitPtA.z = 0;

        Vec3 unitPtB = new Vec3();
        unitPtB.x = (ptCross.x * -1 * widthAf);
        unitPtB.y = (ptCross.y * -1 * widthAf);
        unitPtB.z = 0;

        TinyPolyLine axisLine = new TinyPolyLine();
        // widthBef reaches to the left of the direction and widthAf to the right. Example: unit
        // (1,0), base (5,5), widths 2 and 3 give (5,7), (5,5) and (5,2). A negative width flips
        // that side across the centre.
        axisLine.SetVerties(unitPtA.x + basePoint.x, unitPtA.y + basePoint.y, unitPtA.z + basePoint.z);
        axisLine.SetVerties(basePoint.x, basePoint.y, basePoint.z);
        axisLine.SetVerties(unitPtB.x + basePoint.x, unitPtB.y + basePoint.y, unitPtB.z + basePoint.z);
        return axisLine;
    }

    public static double dot2D(Vec3 a, Vec3 b) {
        // Planar dot product; z is ignored. It is positive when the directions point the same way,
        // zero when they are perpendicular.
        return a.x * b.x + a.y * b.y;
    }

    public static double cross2D(Vec3 a, Vec3 b) {
        // Planar cross product. It is positive when b turns counterclockwise from a; example: a =
        // (1,0) and b = (0,1) give 1.
        return a.x * b.y - a.y * b.x;
    }

    public static Drawable get(int id) {
        // Returns null for every id.
        return null;
    }

    /**
     * Because it has a return type, Java treats this as an instance method that does nothing, not
     * a constructor. new DigitalGraphic() uses the implicit default constructor.
     */
    void DigitalGraphic() {}
}
