package com.quadaro.dcdxf.dcxxf;

/**
 * Affine 3D transform: p' = R p + t. Each mtx operation is applied after the transform held so
 * far (in world space), mtxTransformPoint maps a point in place.
 */
public class DCxxfGfxMatrix {

	public double[][] m = new double[3][4];

	public DCxxfGfxMatrix() {
		mtxSetIdentity();
	}

	public DCxxfGfxMatrix(DCxxfGfxMatrix src) {
		if (src == null) mtxSetIdentity();
		else mtxSet(src);
	}

	public DCxxfGfxMatrix mtxSet(DCxxfGfxMatrix src) {
		for (int i = 0; i < 3; i++)
			System.arraycopy(src.m[i], 0, m[i], 0, 4);
		return this;
	}

	public DCxxfGfxMatrix mtxSetIdentity() {
		for (int i = 0; i < 3; i++)
			for (int j = 0; j < 4; j++)
				m[i][j] = (i == j) ? 1.0 : 0.0;
		return this;
	}

	/** this = a * this (a applied after this) */
	private void preMultiply(double[][] a) {
		double[][] r = new double[3][4];
		for (int i = 0; i < 3; i++) {
			for (int j = 0; j < 4; j++) {
				double s = a[i][0] * m[0][j] + a[i][1] * m[1][j] + a[i][2] * m[2][j];
				if (j == 3) s += a[i][3];
				r[i][j] = s;
			}
		}
		m = r;
	}

	/** this = a * this: the transform a (an enclosing insert's) applied after this one */
	public DCxxfGfxMatrix mtxMultiply(DCxxfGfxMatrix a) {
		preMultiply(a.m);
		return this;
	}

	public DCxxfGfxPointW mtxTransformPoint(DCxxfGfxPointW p) {
		double x = m[0][0] * p.x + m[0][1] * p.y + m[0][2] * p.z + m[0][3];
		double y = m[1][0] * p.x + m[1][1] * p.y + m[1][2] * p.z + m[1][3];
		double z = m[2][0] * p.x + m[2][1] * p.y + m[2][2] * p.z + m[2][3];
		return p.set(x, y, z);
	}

	public DCxxfGfxMatrix mtxTranslate(DCxxfGfxPointW t) {
		return mtxTranslate(t.x, t.y, t.z);
	}

	public DCxxfGfxMatrix mtxTranslate(double tx, double ty, double tz) {
		m[0][3] += tx;
		m[1][3] += ty;
		m[2][3] += tz;
		return this;
	}

	/** scale by s.x, s.y, s.z about center c */
	public DCxxfGfxMatrix mtxScale(DCxxfGfxPointW s, DCxxfGfxPointW c) {
		preMultiply(new double[][] {
				{ s.x, 0, 0, c.x - s.x * c.x },
				{ 0, s.y, 0, c.y - s.y * c.y },
				{ 0, 0, s.z, c.z - s.z * c.z } });
		return this;
	}

	/** rotate by ang (radians) about the axis through org with direction dir (normalized) */
	public DCxxfGfxMatrix mtxRotate(DCxxfGfxPointW org, DCxxfGfxPointW dir, double ang) {
		double c = Math.cos(ang), s = Math.sin(ang), t = 1.0 - c;
		double x = dir.x, y = dir.y, z = dir.z;
		double[][] r = {
				{ t * x * x + c, t * x * y - s * z, t * x * z + s * y, 0 },
				{ t * x * y + s * z, t * y * y + c, t * y * z - s * x, 0 },
				{ t * x * z - s * y, t * y * z + s * x, t * z * z + c, 0 } };
		double[] o = { org.x, org.y, org.z };
		for (int i = 0; i < 3; i++)
			r[i][3] = o[i] - (r[i][0] * org.x + r[i][1] * org.y + r[i][2] * org.z);
		preMultiply(r);
		return this;
	}

	/**
	 * Maps object (local) coordinates with axes ax, ay, az to world coordinates:
	 * p' = p.x * ax + p.y * ay + p.z * az.
	 */
	public DCxxfGfxMatrix mtxRotateAxes_World_to_Local(DCxxfGfxPointW ax, DCxxfGfxPointW ay, DCxxfGfxPointW az) {
		preMultiply(new double[][] {
				{ ax.x, ay.x, az.x, 0 },
				{ ax.y, ay.y, az.y, 0 },
				{ ax.z, ay.z, az.z, 0 } });
		return this;
	}

	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < 3; i++)
			sb.append(java.util.Arrays.toString(m[i]));
		return sb.toString();
	}
}
