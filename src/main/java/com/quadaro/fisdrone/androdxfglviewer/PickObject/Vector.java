/*
 * Static 3D vector helpers on float arrays indexed by X, Y and Z. Every operation reads only the
 * first three elements. Each one that returns an array builds a new array and leaves its inputs
 * unchanged.
 */
package com.quadaro.fisdrone.androdxfglviewer.PickObject;

public class Vector {

	public final static int X = 0;
	public final static int Y = 1;
	public final static int Z = 2;

	/**
	 * calculate the dot product.
	 */
	public static float dot(float vector1[], float vector2[]) {
		return vector1[X] * vector2[X] + vector1[Y] * vector2[Y] + vector1[Z] * vector2[Z];
	}

	/**
	 * calculate the vector that defined by two points (point2 - point1).
	 */
	public static float[] minus(float point2[], float point1[]) {
		// Argument order matters: the result points from point1 to point2, so point2 (4,6,3) and
		// point1 (1,2,3) give (3,4,0).
		return new float[] { point2[X] - point1[X], point2[Y] - point1[Y], point2[Z] - point1[Z] };
	}
	
	
	/**
	 * addition
	 */
	public static float[] addition(float vector1[], float vector2[]) {
		return new float[] { vector1[X] + vector2[X], vector1[Y] + vector2[Y], vector1[Z] + vector2[Z] };
	}
	
	/**
	 * scalar product 
	 */
	public static float[] scalarProduct(float scalar, float vector[]) {
		return new float[] { vector[X] * scalar, vector[Y] * scalar, vector[Z] * scalar };
	}

	/**
	 * calculate the cross product.
	 */
	public static float[] crossProduct(float vector1[], float vector2[]) {
		// Follows the right-hand rule: (1,0,0) × (0,1,0) gives (0,0,1).
		return new float[] {vector1[Y] * vector2[Z] - vector1[Z] * vector2[Y],
				vector1[Z] * vector2[X] - vector1[X] * vector2[Z], vector1[X] * vector2[Y] - vector1[Y] * vector2[X] };
	}

	/**
	 * 벡터의 길이 구하기
	 */
	public static float length(float[] vector) {
		// Euclidean length: (3,4,0) gives 5.
		return (float) Math.abs(Math.sqrt(vector[X] * vector[X] + vector[Y] * vector[Y] + vector[Z] * vector[Z]));
	}
}
