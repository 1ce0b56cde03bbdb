/*
 * Turns a B-spline into straight line segments on a Canvas. drawSpline expands the control points
 * by their repeat counts and builds a uniform or clamped knot vector with knots. It then samples
 * the curve with eval at evenly spaced parameters and sends every segment in one drawLines call.
 * The degree is kept within 1..n-1, so two points still draw as a straight line.
 */
package androdxf.quadaro.com.androdcdxf;

import android.graphics.Canvas;
import android.graphics.Paint;

/**
 * Draws a B-spline of a given degree through control points (x,y pairs in cp; ncp[i] repeats
 * point i that many times) as line segments on any Canvas.
 */
public class BSpline {

	/**
	 * clamped: the curve starts and ends at the first and last control point.
	 * step: about one segment per step units of control polygon length.
	 */
	public static void drawSpline(Canvas c, int degree, float[] cp, int[] ncp, boolean clamped, float step, Paint p) {
		// total sizes the arrays for the expanded points; a repeat count of 0 drops that point.
		int total = 0;
		for (int k : ncp) total += k;
		double[] x = new double[total], y = new double[total];
		int n = 0;
		// Stops early when cp holds fewer pairs than ncp has counts, so n can end below total;
		// only the first n entries are used later.
		for (int i = 0; i < ncp.length && 2 * i + 1 < cp.length; i++)
			for (int k = 0; k < ncp[i]; k++) {
				x[n] = cp[2 * i];
				y[n] = cp[2 * i + 1];
				n++;
			}
		// With fewer than two points there is no curve, so nothing is drawn.
		if (n < 2) return;
		// For example, degree 3 with n = 3 becomes 2, and degree 0 becomes 1.
		int deg = Math.max(1, Math.min(degree, n - 1));
		double[] knots = knots(n, deg, clamped);
		double len = 0;
		for (int i = 1; i < n; i++) len += Math.hypot(x[i] - x[i - 1], y[i] - y[i - 1]);
		// The segment count follows the control polygon length: length 800 with step 2 gives
		// 800/2/4 = 100. It always stays within 16..2000, and step is floored at 0.01 so the
		// division never uses 0.
		int segs = (int) Math.max(16, Math.min(2000, len / Math.max(step, 0.01f) / 4));
		// The usable parameter range is knots[deg]..knots[n]; for a clamped curve that is
		// 0..n-deg.
		double t0 = knots[deg], t1 = knots[n];
		float[] pts = new float[segs * 4];
		// Each segment starts where the previous one ended, so eval runs segs+1 times.
		double[] prev = eval(x, y, knots, deg, n, t0);
		for (int s = 1; s <= segs; s++) {
			double t = t0 + (t1 - t0) * s / segs;
			double[] cur = eval(x, y, knots, deg, n, t);
			pts[4 * (s - 1)] = (float) prev[0];
			pts[4 * (s - 1) + 1] = (float) prev[1];
			pts[4 * (s - 1) + 2] = (float) cur[0];
			pts[4 * (s - 1) + 3] = (float) cur[1];
			prev = cur;
		}
		c.drawLines(pts, p);
	}

	public static void drawSpline(Canvas c, int degree, float[] cp, int[] ncp, boolean clamped, int step, Paint p) {
		drawSpline(c, degree, cp, ncp, clamped, (float) step, p);
	}

	/**
	 * Clamped knots repeat 0 deg+1 times at the start and n-deg at the end; n = 4 and deg = 2 give
	 * 0,0,0,1,2,2,2. Unclamped knots are just 0..n+deg.
	 */
	private static double[] knots(int n, int deg, boolean clamped) {
		double[] k = new double[n + deg + 1];
		for (int i = 0; i < k.length; i++) {
			if (clamped) k[i] = (i <= deg) ? 0 : (i >= n) ? n - deg : i - deg;
			else k[i] = i;
		}
		return k;
	}

	/** de Boor's algorithm */
	private static double[] eval(double[] x, double[] y, double[] k, int deg, int n, double t) {
		// Finds the span s with k[s] <= t < k[s+1], capped at n-1 so the end parameter t1 still
		// falls in the last span.
		int s = deg;
		while (s < n - 1 && t >= k[s + 1]) s++;
		// dx and dy start as the deg+1 control points that influence span s.
		double[] dx = new double[deg + 1], dy = new double[deg + 1];
		for (int j = 0; j <= deg; j++) {
			dx[j] = x[j + s - deg];
			dy[j] = y[j + s - deg];
		}
		// Each round blends neighbours in place from the top down, so dx[j-1] still holds the
		// previous round's value. After deg rounds, dx[deg] is the curve point.
		for (int r = 1; r <= deg; r++)
			for (int j = deg; j >= r; j--) {
				int i = j + s - deg;
				double den = k[i + deg + 1 - r] - k[i];
				// Repeated knots give a zero denominator; a = 0 then keeps the left point.
				double a = den == 0 ? 0 : (t - k[i]) / den;
				dx[j] = (1 - a) * dx[j - 1] + a * dx[j];
				dy[j] = (1 - a) * dy[j - 1] + a * dy[j];
			}
		return new double[] { dx[deg], dy[deg] };
	}
}
