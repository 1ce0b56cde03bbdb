/*
 * Holds global display settings in static fields, where each virtual size equals its pixel size
 * times rWorldSize; initialize restores the defaults 1080 by 1920 at world size 1.
 */
package telvonex.quadaro.com.telvonex;

public class GlobalRestore {

    public static int rPrecision = 10000;
    public static int rWorldSize = 1;
    public static int rDisplay_width = 1080;
    public static int rDisplay_height = 1920;

    /**
     * Computed once when the class loads, so changing rDisplay_width or rWorldSize later does not
     * update these until initialize recomputes them from its defaults.
     */
    public static double vDisplay_width = rDisplay_width * rWorldSize;
    public static double vDisplay_height = rDisplay_height * rWorldSize;

    void GlobalRestore() {

    }

    public static void initialize() {

        rPrecision = 10000;
        rWorldSize = 1;
        rDisplay_width = 1080;
        rDisplay_height = 1920;

        vDisplay_width = rDisplay_width * rWorldSize;
        vDisplay_height = rDisplay_height * rWorldSize;

    }

}
