package telvonex.quadaro.com.telvonex;

import com.quadaro.fisdrone.androdxfglviewer.DxfLoader.DxfColorSet;
import com.quadaro.fisdrone.androdxfglviewer.DxfLoader.Vec3;
import static java.lang.Math.PI;
import static java.lang.Math.acos;
import static java.lang.Math.cos;
import static java.lang.Math.sin;
import static java.lang.Math.sqrt;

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
import android.util.DisplayMetrics;
import android.util.Log;

import androidx.annotation.DrawableRes;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat;

import com.quadaro.dcdxf.dcxxf.DCxxfGfxMatrix;
import com.quadaro.dcdxf.dcxxf.DCxxfGfxPointW;

public class DigitalGraphic {
    // Matrix 정보와 시작, 종료 각도정보를 이용해 추가로 반환
    public static Vec3[] createArc(DCxxfGfxMatrix _matrix, DCxxfGfxPointW _center, double _radius, double _startAngle, double _endAngle) {
        // Sweep in radians; a negative span is wrapped by 2π so the arc always runs
        // counter-clockwise from start to end.
        double dang = (_endAngle - _startAngle) * PI / 180;

        while (dang < 0) { dang += 2*PI; }

        // Eight steps give nine points including both ends, e.g. 0° to 90° gives 11.25° per step.
        dang /= 8;

        double ang = PI * _startAngle / 180;

        Vec3[] outArc = new Vec3[9];

        // 호를 8등분한 좌표 목록을 만들어 반환시켜 줌.
        for (int i = 0; i <= 8; i++) {
            // Points are built in the object's local frame and then mapped through the matrix to
            // world coordinates.
            DCxxfGfxPointW w_point = _matrix.mtxTransformPoint(new DCxxfGfxPointW(_center.x + _radius * cos(ang), _center.y + _radius * sin(ang), _center.z));
            outArc[i] = new Vec3(w_point.x, w_point.y, w_point.z);
            ang += dang;
        }

        return outArc;
    }

    // 시작점, 종료점 정보를 이용해 추가로 반환
    public static Vec3[] createArc(DCxxfGfxMatrix _matrix, DCxxfGfxPointW _center, double _radius, double _startAngle, double _endAngle, double _dang, DCxxfGfxPointW _startPoint, DCxxfGfxPointW _endPoint, int _vertex_num, int _approximateLength) {
        // With no vertex count, it is the chord length over approximateLength, e.g. 10 / 3 gives
        // 3; an approximateLength of 0 throws.
        double dis = calcdis(_startPoint.x, _startPoint.y, _endPoint.x, _endPoint.y);
        if (_vertex_num == 0) {
            _vertex_num = (int)dis/_approximateLength;
        }
        // acos only gives 0 to π, so the checks below move the angle to the lower half when the
        // start point is below the center.
        double ang = acos((_startPoint.x - _center.x) / _radius);

        // The third check maps any negative angle into 0 to 2π.
        if (_center.y > _startPoint.y && _center.x >= _startPoint.x) ang = 2*PI - ang;
        if (_center.y > _startPoint.y && _center.x < _startPoint.x) ang = -1*ang;
        if (ang < 0)                                                ang = 2*PI + ang;

        int full_param_cnt = _vertex_num + 2;
        // The sweep _dang is split into vertex_num + 1 equal steps between the fixed end points,
        // e.g. 3 vertices means quarters.
        _dang /= (_vertex_num + 1);

        // The given start and end points are kept exactly; only the interior points are computed.
        // All points are then mapped through the matrix, as in the other overload.
        Vec3[] outArc = new Vec3[full_param_cnt];
        DCxxfGfxPointW w_point = _matrix.mtxTransformPoint(new DCxxfGfxPointW(_startPoint));
        outArc[0] = new Vec3(w_point.x, w_point.y, w_point.z);

        for (int i = 0; i < _vertex_num; i++) {
            double cur_ang = (i + 1) * _dang + ang;
            // Unlike the other overload, z is forced to 0.
            w_point = _matrix.mtxTransformPoint(new DCxxfGfxPointW((_center.x + _radius * cos(cur_ang)), _center.y + _radius * sin(cur_ang),0));
            outArc[i + 1] = new Vec3(w_point.x, w_point.y, w_point.z);
        }

        w_point = _matrix.mtxTransformPoint(new DCxxfGfxPointW(_endPoint));
        outArc[full_param_cnt - 1] = new Vec3(w_point.x, w_point.y, w_point.z);

        return outArc;
    }

    /**
     * 두 점간의 직선 거리를 구하는 함수
     *
     * @param x1    점1 x좌표
     * @param y1    점1 y좌표
     * @param x2    점2 x좌표
     * @param y2    점2 y좌표
     * @return        두 점사이의 거리
     */
    public static double calcdis(double x1, double y1, double x2, double y2) {

        double x = x2 - x1;
        double y = y2 - y1;
        double dis = sqrt(x*x + y*y);

        return dis;
    }

    ///////////////////// 벡터 그림을 SVG 형태로 저장하기 위한 문자열 생성 함수 모음 ///////////////////////
    public static String writePointSVG(DXFCanvas canvas, Vec3[] point, int num, DrawAttribute drawAttr) {

        return "";
    }

    // 도면의 직선 요소(LINE)를 SVG 형태로 출력하는 함수
    public static String writeLineSVG(DXFCanvas canvas, Vec3[] line, int num, DrawAttribute drawAttr) {
        // num must not be larger than line.length; the first point becomes a moveto and the rest
        // lineto.
        String retSVG = "<path d=\"";

        // d 서브 엘리먼트를 완성시키기 위한 부분
        for (int i = 0; i < num; i++) {
            if (i == 0) {       // MoveTo 적용 (시작 좌표를 먼저 적용하는 경우)
                retSVG += "M" + line[i].x + "," + line[i].y;
            } else {                // LineTo 적용
                retSVG += "L" + line[i].x + "," + line[i].y;
            }
        }

        retSVG += "\" stroke=\"" + DxfColorSet.getDXFRGB16Color(drawAttr.color) + "\" ";

        // Both branches set the same 0.3 width, so thickness does not change the output.
        if (drawAttr.thickness == 0) {
            retSVG += " stroke-width=\"0.3\" ";
        } else {
            retSVG += " stroke-width=\"0.3\" ";
        }

        retSVG += "fill=\"none\" ";

        retSVG += "/>\n";

        return retSVG;
    }

    // 도면의 라인(가벼운 Polyline) 요소를 SVG 형태로 출력
    public static String writePolyLineSVG(DXFCanvas canvas, Vec3[] polyline, int num, DrawAttribute drawAttr) {
        String retSVG = "<path d=\"";

        // d 서브 엘리먼트를 완성시키기 위한 부분
        for (int i = 0; i < num; i++) {
            if (i == 0) {       // MoveTo 적용 (시작 좌표를 먼저 적용하는 경우)
                retSVG += "M" + polyline[i].x + "," + polyline[i].y;
            } else {                // LineTo 적용
                retSVG += "L" + polyline[i].x + "," + polyline[i].y;
            }
        }

        // 라인이 닫힌 도형일때 처리하기 위한 부분
        if ((drawAttr.closed & 1) != 0 || drawAttr.closed == 32) {
            retSVG += "z\"";
        } else {
            retSVG += "\"";
        }

        retSVG += " stroke=\"" + DxfColorSet.getDXFRGB16Color(drawAttr.color) + "\" ";

        if (drawAttr.thickness == 0) {
            retSVG += " stroke-width=\"0.3\" ";
        } else {
            retSVG += " stroke-width=\"0.3\" ";
        }

        retSVG += "fill=\"none\" ";

        retSVG += "/>\n";

        return retSVG;
    }

// <text font-family="Arial" font-size="15.000" fill="#FFFFFF" x="10.161" y="25.447" transform="rotate(0)">1<>?</text>

    public static String writeTextSVG(DXFCanvas canvas, String _text, Vec3[] point, DrawAttribute drawAttr) {
        String retSVG = "<text font-family=\"Arial\" font-size=\"" + drawAttr.size + "\"";

        retSVG += " fill=\"" + DxfColorSet.getDXFRGB16Color(drawAttr.color) + "\" ";

        retSVG += " x=\"" + point[0].x + "\" y=\"" + point[0].y + "\"";

        // Rotation is centered on the text position.
        retSVG += " transform=\"rotate(" + (float)drawAttr.rotate + "," + point[0].x + "," + point[0].y + ")" + "\">";

        // The text is escaped, so characters like < or & stay plain text in the markup.
        retSVG += TextUtils.htmlEncode(_text);

        retSVG += "</text>\n";
        return retSVG;
    }

    public static String writeMTextSVG(DXFCanvas canvas, String _text, Vec3[] point, DrawAttribute drawAttr) {
        String retSVG = "<text font-family=\"Arial\" font-size=\"" + drawAttr.size + "\"";

        retSVG += " fill=\"" + DxfColorSet.getDXFRGB16Color(drawAttr.color) + "\" ";

        retSVG += " x=\"" + point[0].x + "\" y=\"" + point[0].y + "\"";

        retSVG += " transform=\"rotate(" + (float)drawAttr.rotate + "," + point[0].x + "," + point[0].y + ")" + "\">";

        retSVG += TextUtils.htmlEncode(_text);

        retSVG += "</text>\n";
        return retSVG;
    }

    // dxf에 용도별로 지정된 색상을 반환
    // 실제 다목적의 지도 서비스에 동작되는 색상과 유사한 경우가 되도록 사용바람.
    public static int getColor(int colorParam) {

        int retColor;

        // Codes 0 to 11, 30 and 255 are fixed here; any other code goes to DxfColorSet.
        switch (colorParam)
        {
            //ACI by AutoCAD Color Index 원색을 기준으로함 (기본색)

            case 0  : retColor = Color. rgb( 0  , 0  , 0  ); break; //#000000	 검정색
            case 1  : retColor = Color. rgb( 255, 0  , 0  ); break; //#FF0000	 빨간색
            case 2  : retColor = Color. rgb( 255, 255, 0  ); break; //#FFFF00	 노란색
            case 3  : retColor = Color. rgb( 0  , 255, 0  ); break; //#00FF00	 초록색
            case 4  : retColor = Color. rgb( 0  , 255, 255); break; //#00FFFF	 하늘
            case 5  : retColor = Color. rgb( 0  , 0  , 255); break; //#0000FF	 파란색
            case 6  : retColor = Color. rgb( 255, 0  , 255); break; //#FF00FF	 자홍색
            case 7  : retColor = Color. rgb( 255, 255, 255); break; //#FFFFFF	 하얀색

            case 8  : retColor = Color. rgb( 68 , 68 , 68 ); break; //#444444	 진한 회색
            case 9  : retColor = Color. rgb( 136, 136, 136); break; //#888888	 회색
            case 10 : retColor = Color. rgb( 255, 0  , 0  ); break; //FF0000  빨간색
            case 11 : retColor = Color. rgb( 255, 170, 170); break; //FFAAAA	 연한 붉은색
            case 30 : retColor = Color. rgb( 255, 127, 0  ); break; //FF7F00  주황색
            case 255: retColor = Color. rgb( 255, 255, 255); break; //FFFFFF  하얀색

            default : retColor = DxfColorSet.getClosestDXFColor(colorParam);
        }

        return retColor;
    }

    // 비트맵 이미지를 중앙을 기준으로 깎아주는 함수
    public static Bitmap cropCenterBitmap(Bitmap srcBmp, int width, int height){

        if(srcBmp == null) {
            return null;
        }

        int dstWidth = srcBmp.getWidth();
        int dstHeight = srcBmp.getHeight();

        // Only returned unchanged when both sides are smaller; if just one side is, that side is
        // clamped below instead.
        if(dstWidth < width && dstHeight < height) {
            return srcBmp;
        }

        int cropWidth = width;
        int cropHeight = height;

        if(dstWidth > cropWidth) {
            // Reused as the left offset, e.g. width 500 cropped to 300 starts at x = 100.
            dstWidth = (dstWidth-cropWidth)/2;
        } else {
            dstWidth = 0;
        }

        if(dstHeight > cropHeight) {
            dstHeight = (dstHeight - cropHeight)/2;
        } else{
            dstHeight = 0;
        }

        if(cropWidth>srcBmp.getWidth()) {
            cropWidth=srcBmp.getWidth();
        }

        if(cropHeight>srcBmp.getHeight()) {
            cropHeight=srcBmp.getHeight();
        }

        Bitmap dstBmp = Bitmap.createBitmap(srcBmp, dstWidth, dstHeight, cropWidth, cropHeight);

        return dstBmp;
    }

    // 정사각 형태로 비트맵 이미지를 변환해 주는 함수
    public static Bitmap resizeSquare(Bitmap srcBmp, int dstLength){

        if(srcBmp == null) {
            return null;
        }

        return Bitmap.createScaledBitmap(srcBmp, dstLength, dstLength, true);
    }

    // 벡터드로어블을 비트맵 형태로 전환해 주는 함수
    public static Bitmap vectorToBitmap(Context _context, int _vector)
    {
        Drawable vectorDrawable = VectorDrawableCompat.create(_context.getResources(), _vector, null);

        // Needs a drawable with an intrinsic size; a size of -1 or 0 makes createBitmap throw.
        Bitmap bmp = Bitmap.createBitmap(vectorDrawable.getIntrinsicWidth(), vectorDrawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bmp);
        vectorDrawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        vectorDrawable.draw(canvas);

        return bmp;
    }

    public static Drawable get(int _analysis_res) {

        return null;
    }

    // 벡터 이미지를 반환해 주는 함수
    public static Drawable getVectorDrawable(Context context, @DrawableRes int drawableResId) {
        VectorDrawableCompat drawable = null;

        //Try get Drawable resource. Return a dummy drawable if failed.
        try {
            drawable = VectorDrawableCompat.create(context.getResources(),
                    drawableResId, context.getTheme());
        } catch (Exception e) {
            e.printStackTrace();
            // A transparent drawable instead of null, so callers can draw it without a null check.
            return new ColorDrawable(0x00000000);
        }

        if (drawable != null) {
            Drawable dC = drawable.getCurrent();

            // Apply a white tint color to the drawable.
            DrawableCompat.setTint(dC, 0xffffffff);

            return dC;
        } else {
            Log.wtf(context.getClass().getName(), "Can't get a vector drawable.");
            return new ColorDrawable(0x00000000);
        }
    }

    // 사용 가능한 메모리와 화면 크기를 기준으로 이미지 크기를 계산해 보는 함수
    public static void calculateImagesSize(Activity instance) {
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB) {
            // Keeps 10 MB free, and 12 MB more on xhdpi and above, before judging memory.
            long maxMemory = Runtime.getRuntime().maxMemory() - 10 * 1024 * 1024L;
            DisplayMetrics ds = instance.getApplication().getResources().getDisplayMetrics();
            if (ds.densityDpi >= DisplayMetrics.DENSITY_XHIGH) {
                maxMemory -= 12 * 1024 * 1024L;
            }

            if (maxMemory < 30 * 1024 * 1024L) {
                int max = Math.min(instance.getApplication().getResources().getDisplayMetrics().heightPixels, instance.getApplication().getResources().getDisplayMetrics().widthPixels);
                long temp = maxMemory / 100;
                long targetSize = temp / 4;
                // Gives a square edge in pixels from a quarter of 1% of spare memory at 1.5 per
                // pixel, e.g. 20 MB works out to about 185.
                double target = Math.sqrt(targetSize / 1.5);
                if (target < max) {
                }
                else if (target == max) {
                }
                else {
                }
            }
        }
    }

    void DigitalGraphic() {
    }
}
