/*
 * Parses a KML file into KmlData objects, one for each Placemark that holds a Point or a
 * LineString. The file is read line by line into one string, parsed with Jsoup's XML parser, and
 * each placemark's coordinate text is split into lon,lat[,alt] tuples. A failure while reading or
 * parsing the file returns null, while a failure inside one placemark drops only that placemark.
 */
package com.quadaro.fisdrone.utility.kmlreader;

import com.quadaro.fisdrone.utility.Util;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.parser.Parser;
import org.jsoup.select.Elements;

public class KmlReader {

    /**
     * Returns null for a null, missing or directory file; otherwise it returns a list, which may
     * be empty.
     */
    public List<KmlData> readDataFromKml(File file) {
        try {
            if(null == file) {
                return null;
            }
            if (file.exists() == false || file.isDirectory()) {
                return null;
            }

            StringBuilder sb = new StringBuilder();
            // InputStreamReader without a charset decodes the file with the platform default
            // charset.
            BufferedReader in = new BufferedReader(new InputStreamReader(new FileInputStream(file)));
            String str;
            while ((str = in.readLine()) != null) {
                // Lines are joined with a newline, so tuples on separate lines stay apart.
                sb.append(str).append('\n');
            }
            in.close();

            Document doc = Jsoup.parse(sb.toString(), "", Parser.xmlParser());

            Elements elements = null;
            List<KmlData> list = new ArrayList<KmlData>();
            elements = doc.select("Placemark");
            for (Element node : elements) {
                try {
                    String tmpName = node.select("name").text();
                    // Jsoup's text() collapses whitespace, so coordinates on separate lines become
                    // space-separated tuples; if a Placemark has both geometries, the Point wins.
                    String tmpPoint = node.select("Point").text();
                    String tmpLineString = node.select("LineString").text();
                    String tmpXYZ = "";
                    KmlData data = new KmlData();
                    if("".equals(tmpPoint) == false) {
                        data.setType(KmlData.TYPE_POINT);
                        tmpXYZ = tmpPoint;
                    } else if ("".equals(tmpLineString) == false) {
                        data.setType(KmlData.TYPE_LINE);
                        tmpXYZ = tmpLineString;
                    } else {
                        // Placemarks with neither geometry, such as polygons, add nothing to the
                        // result.
                        continue;
                    }

                    // The limit -1 keeps empty pieces, but they have fewer than two fields and are
                    // dropped. Example: "10.5,47.2,300 11,48" gives two coordinates: lon 10.5, lat
                    // 47.2, alt 300, then lon 11, lat 48 with no altitude set.
                    String[] coordStr = tmpXYZ.split(" ", -1);
                    for (int i = 0; i < coordStr.length; i++) {
                        String[] coordTmp = coordStr[i].split(",", -1);
                        if (coordTmp.length >= 2) {
                            CoordLatLon coord = new CoordLatLon();
                            coord.setLon(Util.convertStrToDouble(coordTmp[0]));
                            coord.setLat(Util.convertStrToDouble(coordTmp[1]));
                            if (coordTmp.length >= 3) {
                                coord.setAlt(Util.convertStrToDouble(coordTmp[2]));
                            }
                            data.addCoord(coord);
                        }
                    }
                    data.setName(tmpName);
                    list.add(data);
                } catch (Exception e) {}
            }
            return list;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
