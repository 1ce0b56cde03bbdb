/*
 * Groups one layer's drawing data, polylines as Vec3 arrays, vertex positions and faces as int
 * arrays, all empty at construction.
 */
package telvonex.quadaro.com.telvonex;

import com.quadaro.fisdrone.androdxfglviewer.DxfLoader.Vec3;
import java.util.Vector;

class DXFLayer {
    public Vector<Vec3[]> polylines;
    public Vector<Vec3> vertices;            // 꼭지점, 위치 목록 List
    public Vector<int[]> faces;             // 면 목록 List

    public DXFLayer() {
        polylines = new Vector<Vec3[]>();
        vertices = new Vector<Vec3>();
        faces = new Vector<int[]>();
    }
}
