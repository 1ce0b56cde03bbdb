/*
 * Holds an x1, y1, z1 double triple; the no-argument constructor starts it at the origin.
 */
package telvonex.quadaro.com.telvonex;

public class DXFPosition {
    public double x1;
    public double y1;
    public double z1;

    public DXFPosition() {
        x1 = 0;
        y1 = 0;
        z1 = 0;
    }

    public DXFPosition(double _x1, double _y1, double _z1) {
    }
}
