package com.quadaro.fisdrone.utility;

/**
 * A dense matrix of doubles: unit matrix, product and inverse (Gauss-Jordan).
 */
public class Matrix {
	private final int rows;
	private final int cols;
	private final double[][] m;

	public Matrix(int n) {
		this(n, n);
	}

	public Matrix(int rows, int cols) {
		this.rows = rows;
		this.cols = cols;
		this.m = new double[rows][cols];
	}

	public double[][] getMatrix() {
		return m;
	}

	public void setUnitMatrix() {
		for (int i = 0; i < rows; i++)
			for (int j = 0; j < cols; j++) m[i][j] = i == j ? 1.0 : 0.0;
	}

	public static boolean equalSize(Matrix a, Matrix b) {
		return a != null && b != null && a.rows == b.rows && a.cols == b.cols;
	}

	public Matrix multiply(Matrix b) {
		if (b == null || cols != b.rows) return null;
		Matrix r = new Matrix(rows, b.cols);
		for (int i = 0; i < rows; i++)
			for (int j = 0; j < b.cols; j++) {
				double s = 0;
				for (int k = 0; k < cols; k++) s += m[i][k] * b.m[k][j];
				r.m[i][j] = s;
			}
		return r;
	}

	/** The inverse matrix, or null when the matrix is not square or is singular. */
	public Matrix invers() {
		if (rows != cols) return null;
		int n = rows;
		double[][] a = new double[n][2 * n];
		for (int i = 0; i < n; i++) {
			System.arraycopy(m[i], 0, a[i], 0, n);
			a[i][n + i] = 1.0;
		}
		for (int c = 0; c < n; c++) {
			int p = c;
			for (int r = c + 1; r < n; r++) if (Math.abs(a[r][c]) > Math.abs(a[p][c])) p = r;
			if (Math.abs(a[p][c]) < 1e-12) return null;
			double[] t = a[c]; a[c] = a[p]; a[p] = t;
			double d = a[c][c];
			for (int j = 0; j < 2 * n; j++) a[c][j] /= d;
			for (int r = 0; r < n; r++) {
				if (r == c) continue;
				double f = a[r][c];
				if (f == 0) continue;
				for (int j = 0; j < 2 * n; j++) a[r][j] -= f * a[c][j];
			}
		}
		Matrix inv = new Matrix(n);
		for (int i = 0; i < n; i++) System.arraycopy(a[i], n, inv.m[i], 0, n);
		return inv;
	}
}
