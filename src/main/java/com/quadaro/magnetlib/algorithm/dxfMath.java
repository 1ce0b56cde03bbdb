package com.quadaro.magnetlib.algorithm;

import com.quadaro.magnetlib.geo.geopoint;

import java.util.ArrayList;
import java.util.Vector;

/**
 * 레이어 작업에 필요한 수학 함수.
 */
class dxfMath {

    /**
     * Public result fields; getParametersFromL overwrites all of them together, in a fixed order,
     * from l.
     */
    public double l = 0.0;
    public double tau = 0.0;
    public double sigma = 0.0;
    public double r = 0.0;
    public double delta_r = 0.0;
    public double xm = 0.0;
    public double ym = 0.0;
    public double x = 0.0;
    public double y = 0.0;
    public double tk = 0.0;
    public double tl = 0.0;
    public double lperr = 0.0;
    public double deltarperr = 0.0;

    /**
     * Bisection interval for l. getParameters narrows it in place while it searches and puts it
     * back when done, so every search starts from the whole interval.
     */
    private double start_index = 0.0001;
    private double end_index = 2.5;
    private double tol = 1.0e-20;
    private int stop_loop = 10000;

    private ArrayList<geopoint> mVertexs = new ArrayList<geopoint>();
    private geopoint mCenterPoint = new geopoint();


    /**
     * 생성자
     */
    public dxfMath() {
    }

    /**
     * 생성자
     *
     * @param start_i 시작 chainge
     * @param end_i 종료 chainge
     */
    public dxfMath(final double start_i, final double end_i) {
        start_index = start_i;
        end_index = end_i;
    }
    /**
     * Recursive n!; it overflows long beyond 20!.
     */
    private long factorial(int n) {
        if (n == 0 || n == 1)
            return 1;

        return n * factorial(n - 1);
    }

    private double factorialAsDouble(int n) {
        double f = 1.0;
        for (int k = 2; k <= n; k++)
            f *= k;
        return f;
    }

    @SuppressWarnings("unused")
    private double getTau() {
        // The clothoid angle is tau = l^2/2. For example, l = 2 gives tau = 2 rad.
        return l * l / 2.0f;
    }

    @SuppressWarnings("unused")
    private double getR() {
        // Radius is the reciprocal of l, so l = 0.5 gives r = 2; l must never be zero here.
        return 1.0f / l;
    }

    @SuppressWarnings("unused")
    private double getX() {
        // The loop runs i = 1..19, giving 19 series terms. Term i is (-1)^(i+1) l^(4i-3) /
        // ((4i-3)(2i-2)! 2^(2i-2)), so the first term is l itself.
        int i = 0;
        int end_i = 20;
        double x = 0.0f;
        double sum = 0.0f;

        while (++i < end_i)
        {
            sum = Math.pow(-1, i + 1) * Math.pow(l, i * 4 - 3)
                    / ((i * 4 - 3) * factorialAsDouble(2*i -2) * Math.pow(2.0f, 2*i - 2));
            x += sum;
        }

        return x;
    }

    @SuppressWarnings("unused")
    private double getY() {
        // Same series as getX with odd exponents. The first term is l^3/6; for example, l = 1
        // gives about 0.1667.
        int i = 0;
        int end_i = 20;
        double y = 0.0f;
        double sum = 0.0f;

        while (++i < end_i)
        {
            sum = Math.pow(-1, i + 1) * Math.pow(l, i * 4 - 1)
                    / ((i * 4 - 1) * factorialAsDouble(2 * i - 1) * Math.pow(2.0f, 2* i - 1));
            y += sum;
        }

        return y;
    }

    @SuppressWarnings("unused")
    private double getSigma() {
        // Reads the x and y fields, so it must run after getX and getY.
        return Math.atan(y / x);
    }

    @SuppressWarnings("unused")
    private double getDeltaR() {
        // Reads y, r and tau, so it depends on the order of assignments in getParametersFromL.
        return y - r * (1 - Math.cos(tau));
    }

    @SuppressWarnings("unused")
    private double getXm() {
        return x - r * Math.sin(tau);
    }

    @SuppressWarnings("unused")
    private double getYm() {
        return y + r * Math.cos(tau);
    }

    @SuppressWarnings("unused")
    private double getTk() {
        // Divides by sin(tau), so tau near a multiple of pi blows the value up.
        return y / Math.sin(tau);
    }

    @SuppressWarnings("unused")
    private double getTl() {
        return x - y / Math.tan(tau);
    }

    @SuppressWarnings("unused")
    private double getLperR() {
        return l / r;
    }

    @SuppressWarnings("unused")
    private double getDeltaRperR() {
        return delta_r / r;
    }

    /**
     * parameter l 에서 정해진 값들을 구한다.
     *
     * @param input_l parameter l
     */
    @SuppressWarnings("unused")
    public void getParametersFromL(final double input_l) {

        // A non-positive l would make r = 1/l infinite or negative, so it falls back to the
        // current lower bound of the search.
        if (input_l <= 0)
            l = start_index;
        else
            l = input_l;

        // The order matters: each getter reads fields assigned above it. tau and r first, then x
        // and y, then the values derived from them; tk and tl last.
        tau = getTau();
        r = getR();
        x = getX();
        y = getY();
        sigma = getSigma();
        delta_r = getDeltaR();
        xm = getXm();
        ym = getYm();
        lperr = getLperR();
        deltarperr = getDeltaRperR();
        tk = getTk();
        tl = getTl();
    }

    /**
     * parameter tau에서 정해진 값들을 구한다.
     *
     * @param p parameter tau
     */
    @SuppressWarnings("unused")
    public void getParametersFromTau(final double p) {
        tau = p;

        // Inverts tau = l^2/2. The tau set above is recomputed by getParametersFromL anyway.
        l = Math.sqrt(tau * 2.0f);
        getParametersFromL(l);
    }

    /**
     * parameter r 에서 정해진 값들을 구한다.
     *
     * @param inr parameter r
     */
    @SuppressWarnings("unused")
    public void getParametersFromR(final double inr) {
        r = inr;

        // Inverts r = 1/l. An inr of 0 gives an infinite l.
        l = 1.0f / r;
        getParametersFromL(l);
    }

    /**
     * l에서 구해진 임의의 parameter가 찾고자 하는 값보다 작을 때 예를 들어
     * 최대 l 단계에서 0.1의 폭으로 v_in 값을 구한다고 하면
     * -> v_in의 최소값이 0.2 찾으려는 v_in 값이 0.87일 경우 l는 2.5 ~ 2.4 step무시
     * 2.3에서 오차 0.07 -> 2.3 ~ 2.2 단계에서 v_in 값이 0.87보다 큰 값이
     * 나오면 위 범위 내에서 다시 search 과정을...
     *
     * ex) l[2.3(v_in=a), 2.2(v_in=b)] -> step 0.1로 지정 0.87 보다 a ~ b의 값
     *     중 큰값과의 오차가 최소값이 되게 해야 한다.
     *
     *
     * @param v_in 임의의 parameter 목표값
     * @param para parameter
     */
    @SuppressWarnings("unused")
    public void getParameters(final double v_in, Parameter para) {
        int i = 0;
        final double start_i = start_index, end_i = end_index;


        // Bisects l between start_index and end_index until the width is at most tol or stop_loop
        // iterations pass. It assumes para.getValue() increases with l.
        while ((Math.abs(end_index - start_index) > tol))
        {

            /* 무한 루프를 빠져나오게한다. */
            ++i;

            if (i >= stop_loop)
                break;

	        /* 정해진 원의 크기가 너무 작은 경우 연산에서 제외 시킨다. */
            if (!(end_index > start_index))
                break;

            // The midpoint is multiplied by a float 0.5f, which is exact in double.
            getParametersFromL((start_index + end_index) * 0.5f);

            // Results are left in the public fields for the last midpoint evaluated, not
            // necessarily the final bounds.
            if (para.getValue() > v_in)
            {
                end_index = (start_index + end_index) * 0.5f;	/* l를 절반으로 줄인다. */
            }
            else if (para.getValue() < v_in)
            {
                start_index = (start_index + end_index) * 0.5f;	/* l를 절반으로 늘린다. */
            }
            else
            {	/* 정해진 v_in 값은 tangent length가 일정 기준이므로 tangent길이가 */
	            /* 같으면 같은 v_in 값을 가진다. */
                break;
            }
        }
        start_index = start_i;
        end_index = end_i;
    }

    /**
     * 계산된 head를 return한다.
     *
     * @return result -> list
     */
    @SuppressWarnings("unused")
    public Vector getResult() {
        // Element order is fixed and matches the field list in outResultString: l, tau, sigma, r,
        // delta_r, xm, ym, x, y, lperr, deltarperr, tk, tl.
        Vector result = new Vector();


        result.add(l);
        result.add(tau);
        result.add(sigma);
        result.add(r);
        result.add(delta_r);
        result.add(xm);
        result.add(ym);
        result.add(x);
        result.add(y);
        result.add(lperr);
        result.add(deltarperr);
        result.add(tk);
        result.add(tl);

        return result;
    }

    /**
     * 계산된 head를 return한다.
     *
     * @return result -> string
     */
    @SuppressWarnings("unused")
    public String outResultString() {
        String result = "l = " + l;

        result += "\nTau = " + tau;			/* (rad) */
        result += "\nSigma =" + sigma;		/* 시컨트 중심각 (rad) */
        result += "\nR = " + r;			/* 시컨트 반경 (M00) */
        result += "\ndelta R = " + delta_r;	/* 시컨트 시프트 (M00) */
        result += "\nXm = " + xm;			/* 캐드에 입력될 시컨트 중점의 x 좌표 (M00) */
        result += "\nYm = " + ym;			/* 캐드에 입력될 시컨트 중점의 y 좌표 (M00) */
        result += "\nX = " + x;			/* 캐드에 입력될 시컨트 종점의 x 좌표 (M00) */
        result += "\nY = " + y;			/* 캐드에 입력될 시컨트 종점의 y 좌표 (M00) */
        result += "\nTk = " + tk;			/* 캐드에 입력될 시컨트 기점의 커브 탄젠트 길이 (M00) */
        result += "\nTl = " + tl;			/* 캐드에 입력될 시컨트 기점의 직선 탄젠트 길이 (M00) */
        result += "\nl/r = " + lperr;      /* 캐드에 입력될 시컨트 길이를 Radius로 나눈 값 */
        result += "\ndelta r/r = " + deltarperr;	/* 캐드에 입력될 Shift를 Radius로 나눈 값 */

        return new String(result);
    }

    /**
     * 두 Point 사이의 각도를 구하는 method.
     *
     * @param points 시작 Point
     * @param pointe 종료 Point
     * @return position 각도(deg)
     */
    public double getAngleWithTwoPoint(geopoint points, geopoint pointe) {
        double yd = pointe.getY() - points.getY();
        double xd = pointe.getX() - points.getX();

        // atan alone only covers -90..90. The branches below move it into 0..360. For example, xd
        // = -1, yd = 1 gives -45 + 180 = 135.
        double angle = Math.atan(yd / xd) * (180.0 / Math.PI);

        // xd = 0 gives atan of ±infinity = ±90 before adjustment; 0/0 gives NaN.
        if (xd < 0.0f)
        {
            angle += 180.0f;
        }
        else if (yd < 0.0f)
        {
            angle += 360.0f;
        }

        return angle;
    }

    /**
     * 두 Point 사이의 거리를 구하는 함수.
     *
     * @param points 시작 Point
     * @param pointe 종료 Point
     * @return 거리
     */
    public double getDistanceWithTwoPoint(geopoint points, geopoint pointe) {
        double yd = pointe.getY() - points.getY();
        double xd = pointe.getX() - points.getX();

        return Math.sqrt(Math.pow(xd, 2) + Math.pow(yd, 2));
    }

    /**
     * 특정 point로부터 두 point간의 각도, 길이 정보를 이용하여 새로운 위치정보를 구하기 위한 method.
     * 현재는 좌표를 계산하지 않은 새 Point를 돌려준다.
     *
     * @param point 시작 point
     * @param length 시작 point로 부터의 길이
     * @param angle 시작 point로 부터의 각도
     * @return point 새 Point
     */
    public geopoint getPointWithPointDistanceAngle(geopoint point, double length, double angle) {

        geopoint np = new geopoint();


        return np;
    }

    /**
     * line a(sa -> ea)
     * line b(sb -> eb)
     * Intersection point 구하기
     *
     * @param sa line a의 start 좌표
     * @param ea line a의 end 좌표
     * @param sb line b의 start 좌표
     * @param eb line b의 end 좌표
     * @return ip Intersection point, 교차하지 않으면 null
     */
    public geopoint GetIntersectPoint(geopoint sa, geopoint ea, geopoint sb, geopoint eb) {
        geopoint ip = new geopoint();
        double u, t;
        // d is the cross product of the two direction vectors; 0 means the lines are parallel or
        // collinear, so there is no single intersection.
        double d = (eb.getY() - sb.getY()) * (ea.getX() - sa.getX()) - (eb.getX() - sb.getX()) * (ea.getY() - sa.getY());

        if (d == 0)
            return null;

        t = (eb.getX() - sb.getX()) * (sa.getY() - sb.getY()) - (eb.getY() - sb.getY()) * (sa.getX() - sb.getX());
        u = (ea.getX() - sa.getX()) * (sa.getY() - sb.getY()) - (ea.getY() - sa.getY()) * (sa.getX() - sb.getX());

        t = t / d;
        u = u / d;

        // t and u are positions along a and b; both must lie in [0,1] for the segments, not the
        // infinite lines, to meet.
        if (t < 0 || t > 1 || u < 0 || u > 1)
            return null;

        // A hit exactly at both start points is treated as no intersection.
        if (t == 0 && u == 0)
            return null;

        ip.setX(sa.getX() + t * (ea.getX() - sa.getX()));
        ip.setY(sa.getY() + t * (ea.getY() - sa.getY()));

        System.out.println("IP->x =" + ( sa.getX() + t * ( ea.getX() - sa.getX() ) ));
        System.out.println("IP->y =" + ( sa.getY() + t * ( ea.getY() - sa.getY() ) ));

        return ip;
    }

    /**
     * 최소값, 최대값 사이의 랜덤값.
     *
     * @param min 최소값
     * @param max 최대값
     * @param repeat 난수를 생성하는 횟수
     * @return result
     */
    public double gaussDistributeRand(double min, double max, int repeat) {
        double sum = 0.0f, result = 0.0f;
        int i;


        for (i = 0; i < repeat; i++)
        {
            sum += Math.random() / 100000.0f;
            sum /= (double)repeat;
        }

        result = min + (max - min) * sum;

        return result;
    }

    /**
     * plygon을 구하기 위한 한 점의 좌표 영역 add method.
     *
     * @param x point 좌표
     * @param y Point 좌표
     */
    public void addPoint(double x, double y) {
        geopoint point = new geopoint(x, y, 0.0);

        mVertexs.add(point);
        // Clearing the cached centroid forces centroidOfPolygon to recompute after the vertex list
        // changes.
        mCenterPoint = null;
    }

    /**
     * polygon의 정보를 clear하는 method.
     */
    public void clear() {
        mVertexs.clear();
    }

    /**
     * plygon의 중점을 구하는 method.
     *
     * @return mCenterPoint Polygon의 center Point
     */
    public geopoint centroidOfPolygon() {
        double cx = 0.0f, cy = 0.0f, factor = 0.0f;
        geopoint p1, p2;


        // Returns the cached result. clear() does not reset this cache, so a stale centroid can
        // survive clear().
        if (mCenterPoint != null)
            return mCenterPoint;

        mCenterPoint = new geopoint();

        int size = mVertexs.size();

        p1 = new geopoint();
        p2 = new geopoint();

        // Shoelace sum with wraparound: the last vertex pairs with the first through the modulo.
        for (int i = 0; i < size; i++)
        {
            int j = (i + 1) % size;
            p1 = mVertexs.get(i);
            p2 = mVertexs.get(j);

            double step = (p1.getX() * p2.getY() - p2.getX() * p1.getY());
            factor += step;

            cx += (p1.getX() + p2.getX()) * step;
            cy += (p1.getY() + p2.getY()) * step;
        }

        // 면적의 6배로 나누어 중점을 구한다.
        if (factor != 0.0)
        {
            factor /= 2.0f;
            factor *= 6.0f;

            cx *= (1 / factor);
            cy *= (1 / factor);
        }

        mCenterPoint.setX(cx);
        mCenterPoint.setY(cy);

        return mCenterPoint;
    }

    /**
     * Polygon의 총 면적을 구하는 함수.
     *
     * @return 총 면적
     */
    public double getArea() {
        // Clears the centroid cache, so a later centroidOfPolygon recomputes it.
        mCenterPoint = null;
        int size = mVertexs.size();
        double area = 0.0f;

        for (int i = 0; i < size; i++)
        {
            int j = (i + 1) % size;
            geopoint p1 = mVertexs.get(i);
            geopoint p2 = mVertexs.get(j);

            area += p1.getX() * p2.getY() - p2.getX() * p1.getY();
        }

        // Signed area: positive for counter-clockwise vertices, negative for clockwise.
        return area / 2.0f;
    }

    /**
     * polygon 안에 point가 있는지를 찾아준다. n각형도 가능하다.
     *
     * @param list point list
     * @param pixelX 찾으려는 점의 x 좌표
     * @param pixelY 찾으려는 점의 y 좌표
     * @return polygon 안에 있으면 true
     */
    public boolean pointInPolygon(Vector<geopoint> list, float pixelX, float pixelY) {
        int     j, nvert;
        float[] vertX;
        float[] vertY;
        float[] constant;
        float[] multiple;
        boolean oddNodes;

        nvert = list.size();
        j = nvert - 1;
        vertX = new float[nvert];
        vertY = new float[nvert];
        constant = new float[nvert];
        multiple = new float[nvert];
        oddNodes = false;

        for (int i = 0; i < nvert; i++)
        {
            vertX[i] = (float)list.get(i).getX();
            vertY[i] = (float)list.get(i).getY();
        }

        // Precomputes each edge (j,i) as x = multiple*y + constant. Horizontal edges get slope 0,
        // and the crossing test below never picks them.
        for(int i = 0; i < nvert; j = i++)
        {
            if(vertY[j] == vertY[i])
            {
                constant[i] = vertX[i];
                multiple[i] = 0;
            }
            else
            {
                constant[i] = (vertX[i] - vertY[i] * vertX[j] / (vertY[j] - vertY[i])) + (vertY[i] * vertX[i] / (vertY[j] - vertY[i]));
                multiple[i] = (vertX[j] - vertX[i]) / (vertY[j] - vertY[i]);
            }
        }

        // Ray-casting even-odd test: each edge straddling pixelY whose x at pixelY lies left of
        // pixelX flips oddNodes.
        for(int k = 0; k < nvert; j = k++)
        {
            if (vertY[k] < pixelY && vertY[j] >= pixelY || vertY[j] < pixelY && vertY[k] >= pixelY)
                oddNodes ^= (multiple[k] * pixelY + constant[k] < pixelX);
            j = k;
        }
        return oddNodes;
    }

    public interface Parameter {
        double getValue();
    }
}
