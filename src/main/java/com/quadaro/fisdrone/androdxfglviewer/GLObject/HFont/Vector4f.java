/*
 * Holds a homogeneous 4-component vector. transform multiplies it by a 16-float OpenGL matrix, and
 * makePixelCoords builds on that to project a point to window pixels.
 */
package com.quadaro.fisdrone.androdxfglviewer.GLObject.HFont;

public class Vector4f {
    public float x;
    public float y;
    public float z;
    public float w = 1.0f;


    public Vector4f() {
        x = 0;
        y = 0;
        z = 0;
        w = 1;
    }
    public Vector4f(float x, float y, float z, float w) {
        this.x = x;
        this.y = y;
        this.z = z;
        this.w = w;
    }

    @Override
    public String toString() {
        return "[" + x + ", " + y + ", " + z + ", " + w +"]";
    }

    public void set(float x, float y, float z, float w) {
        this.x = x;
        this.y = y;
        this.z = z;
        this.w = w;
    }

    public void makePixelCoords(float[] theCoordMatrix, int theWidth, int theHeight) {
        // Divides by w, then maps -1..1 to 0..1 and scales. For example, clip x 0.5 with w 1 and
        // width 800 gives 0.75 * 800 = 600 px. y is measured from the bottom, and z stays in 0..1.
        transform(theCoordMatrix);
        x = (x / w);
        y = (y / w);
        z = (z / w);
        w = 1.0f;
        x = 0.5f + x * 0.5f;
        y = 0.5f + y * 0.5f;
        z = 0.5f + z * 0.5f;
        w = 1.0f;
        x = x * theWidth;
        y = y * theHeight;
    }

    public void transform(float[] theMatrix) {
        // Arrays shorter than 16 leave the vector unchanged.
        if (theMatrix.length < 16 ) {
            return;
        }
        Vector4f myRet = new Vector4f();

        // The matrix is read column-major. Results go to a temporary so every row uses the
        // original components.
        myRet.x = x * theMatrix[ 0] + y * theMatrix[ 4] + z * theMatrix[ 8] + w * theMatrix[12];
        myRet.y = x * theMatrix[ 1] + y * theMatrix[ 5] + z * theMatrix[ 9] + w * theMatrix[13];
        myRet.z = x * theMatrix[ 2] + y * theMatrix[ 6] + z * theMatrix[10] + w * theMatrix[14];
        myRet.w = x * theMatrix[ 3] + y * theMatrix[ 7] + z * theMatrix[11] + w * theMatrix[15];

        x = myRet.x;
        y = myRet.y;
        z = myRet.z;
        w = myRet.w;
    }

    public static Vector4f sub(Vector4f v1, Vector4f v2) {
        Vector4f myRet = new Vector4f(v1.x, v1.y, v1.z, v1.w);
        myRet.x -= v2.x;
        myRet.y -= v2.y;
        myRet.z -= v2.z;
        // Subtracting two points with w 1 gives w 0.
        myRet.w -= v2.w;
        return myRet;
    }

    public float length3() {
        // Ignores w.
        return (float)Math.sqrt(x*x + y*y + z*z);
    }

}
