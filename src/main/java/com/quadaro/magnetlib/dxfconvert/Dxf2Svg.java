package com.quadaro.magnetlib.dxfconvert;

/**
 * DXF to SVG converter of designconvert; designconvert only creates it.
 */
public class Dxf2Svg {
}
