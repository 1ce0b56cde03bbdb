/*
 * Holds a DXF-to-SVG conversion entry point that creates a Dxf2Svg object and returns true.
 */
package com.quadaro.magnetlib.algorithm;

import com.quadaro.magnetlib.dxfconvert.Dxf2Svg;

public class designconvert {

    public boolean dxfConvertSvg(String dxf_file, String svg_file) {
        Dxf2Svg svg = new Dxf2Svg();

        return true;
    }



}
