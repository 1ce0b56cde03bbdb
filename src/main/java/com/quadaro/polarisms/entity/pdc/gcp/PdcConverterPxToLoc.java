/*
 * Maps between pixel positions in a drone photo and projected ground coordinates with a flat,
 * near-straight-down camera model, and ranks measurement points by distance from a pixel.
 * setMetaInfo must run first: it parses image size, 35mm focal length, gimbal angles, GPS position
 * and relative altitude, and projects the GPS fix to n/e through Util.convertLatLonToTm. Both
 * converters read only those cached fields. getGcpNearList sends a pixel through convertPxToLoc
 * and sorts the points by Util.calcDistPow against each point's origin coordinates.
 */
package com.quadaro.polarisms.entity.pdc.gcp;

import android.app.Activity;

import com.quadaro.fisdrone.entity.PdcImageMetaInfo;
import com.quadaro.fisdrone.utility.Util;
import com.quadaro.magnetlib.job.measurepoint;
import com.quadaro.polarisms.entity.pdc.PdcLocation3D;

import java.util.Collections;
import java.util.Comparator;
import java.util.Vector;

public class PdcConverterPxToLoc {

    /**
     * Tilt limits: roll within ±10° and pitch within ±10° of −90°; outside them both converters
     * return null.
     */
    private static final double VALID_ANGLE_ROLL = 10.0;
    private static final double VALID_ANGLE_PITCH = 10.0;

    private PdcImageMetaInfo mMetaInfo = null;

    private int width = 0;
    private int height = 0;

    private double focalLen35mm = 0.0;

    private double roll = 0.0;
    private double yaw = 0.0;
    private double pitch = 0.0;

    private double lat = 0.0;
    private double lon = 0.0;
    private double alt = 0.0;

    private double n = 0.0;
    private double e = 0.0;
    private double z = 0.0;

    /**
     * Relative altitude drives the pixel size, while alt only becomes the output z.
     */
    private double flightAlt = 0.0;

    public PdcConverterPxToLoc() {

    }

    public void setMetaInfo(Activity activity, PdcImageMetaInfo metaInfo) {
        try {
            // mMetaInfo is assigned before parsing, so if a parse throws, the converters see
            // non-null metadata alongside partly updated fields.
            mMetaInfo = metaInfo;

            // Zeroing every field makes later conversions return null.
            if (mMetaInfo == null) {
                this.width = 0;
                this.height = 0;

                this.focalLen35mm = 0.0;
                this.roll = 0.0;
                this.yaw = 0.0;
                this.pitch = 0.0;
                this.lat = 0.0;
                this.lon = 0.0;
                this.alt = 0.0;
                this.n = 0.0;
                this.e = 0.0;
                this.z = 0.0;
                this.flightAlt = 0.0;
            } else {
                this.width = Util.convertStrToInteger(mMetaInfo.getImageWidth());
                this.height = Util.convertStrToInteger(mMetaInfo.getImageHeight());

                this.focalLen35mm = Util.convertStrToDouble(mMetaInfo.getFocalLen35mm());

                this.roll = Util.convertStrToDouble(mMetaInfo.getGimbalRollDegree());
                this.yaw = Util.convertStrToDouble(mMetaInfo.getGimbalYawDegree());
                this.pitch = Util.convertStrToDouble(mMetaInfo.getGimbalPitchDegree());

                this.lat = Util.convertStrToDouble(mMetaInfo.getGpsLat());
                this.lon = Util.convertStrToDouble(mMetaInfo.getGpsLon());
                this.alt = Util.convertStrToDouble(mMetaInfo.getGpsAlt());

                // Latitude goes in as X and longitude as Y; the projected X becomes n and Y
                // becomes e.
                PdcLocation3D loc3D = new PdcLocation3D(this.lat, this.lon, this.alt);
                PdcLocation3D mercator = Util.convertLatLonToTm(activity, loc3D);
                this.n = mercator.getX();
                this.e = mercator.getY();
                this.z = this.alt;

                this.flightAlt = Util.convertStrToDouble(mMetaInfo.getRelativeAltitude());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns null for a null or empty list or an unconvertible pixel; otherwise one PdcGcpDist
     * per point.
     */
    public Vector<PdcGcpDist> getGcpNearList(double x, double y, Vector<measurepoint> list) {
        if (list == null) return null;
        if (list.size() <= 0) return null;

        PdcLocation3D loc = this.convertPxToLoc(x, y); // -- 픽셀좌표를 투영좌표로 변환
        if (loc == null) return null;

        Vector<PdcGcpDist> distList = new Vector<>();

        for (int i = 0; i < list.size(); i++) {
            PdcGcpDist gcpDist = new PdcGcpDist();

            measurepoint mp = list.get(i);
            gcpDist.setPoint(mp);
            gcpDist.setName(mp.getMeasurePointName());
            gcpDist.setDistPow(Util.calcDistPow(loc.getX(), loc.getY(), mp.getOriginX(), mp.getOriginY()));

            distList.add(gcpDist);
        }

        // -- GCP점을 거리에 따라 정렬
        Collections.sort(distList, new Comparator<PdcGcpDist>() {
            // Ascending order puts the nearest point at index 0; Collections.sort is stable, so
            // ties keep list order.
            @Override
            public int compare(PdcGcpDist d1, PdcGcpDist d2) {

                if(d1.getDistPow() < d2.getDistPow())
                {
                    return -1;
                }
                else if(d1.getDistPow() == d2.getDistPow())
                {
                    return 0;
                }

                return 1;
            }
        });

        return distList;
    }

    public PdcLocation3D convertPxToLoc(double x, double y) {

        if (mMetaInfo == null) return null;
        if (this.width <= 0 || this.height <= 0) return null;
        if (this.focalLen35mm <= 0.0) return null;
        // A pixel may equal width or height, one past the last index.
        if (x < 0.0 || x > this.width) return null;
        if (y < 0.0 || y > this.height) return null;
        // Pitch −85 with roll 3 passes; pitch −75 returns null.
        if (Math.abs(this.pitch + 90.0) > VALID_ANGLE_PITCH) return null;
        if (Math.abs(this.roll) > VALID_ANGLE_ROLL) return null;

        double DJI_CONST_VALUE = 3500.0;
        // With flightAlt 100, focal 24 and width 4000: 100×3500/(24×4000) ≈ 3.646, divided by 100
        // below.
        double px_SIZE = (this.flightAlt * DJI_CONST_VALUE) / (this.focalLen35mm * this.width);
        // Zero or negative relative altitude yields a non-positive size and null.
        if (px_SIZE <= 0.0) return null;

        double convertX = ((x - (this.width / 2.0)) * px_SIZE)/ 100.0;
        // Offsets are taken from the image center, and Y is flipped so image-up is positive; x
        // 3000 in a 4000-wide image gives (1000×3.646)/100 ≈ 36.46.
        double convertY = (((this.height - y) - (this.height / 2.0)) * px_SIZE)/ 100.0;

        // Rotates by yaw into north/east: at yaw 0, image-up adds to n and image-right to e; at
        // yaw 90, image-up adds to e and image-right subtracts from n.
        double calcConvertX = (convertY * Math.cos(yaw/180.0 * Math.PI)) - (convertX * Math.sin(yaw/180.0 * Math.PI));
        double calcConvertY = (convertY * Math.sin(yaw/180.0 * Math.PI)) + (convertX * Math.cos(yaw/180.0 * Math.PI));

        double calcX = n + calcConvertX;
        double calcY = e + calcConvertY;

        // z is the camera's GPS altitude, not a ground height.
        PdcLocation3D pt = new PdcLocation3D(calcX, calcY, z);


        return pt;
    }

    /**
     * Inverse of convertPxToLoc, returning pixel x, y and z 0; unlike the forward direction it
     * does not require the result to lie inside the image.
     */
    public PdcLocation3D convertLocToPx( double n, double e) {

        if (mMetaInfo == null) return null;
        if (this.width <= 0 || this.height <= 0) return null;
        if (this.focalLen35mm <= 0.0) return null;
        if (Math.abs(this.pitch + 90.0) > VALID_ANGLE_PITCH) return null;
        if (Math.abs(this.roll) > VALID_ANGLE_ROLL) return null;

        double DJI_CONST_VALUE = 3500.0;
        double px_SIZE = (this.flightAlt * DJI_CONST_VALUE) / (this.focalLen35mm * this.width);
        if (px_SIZE <= 0.0) return null;

        double calcConvertY = n - this.n;
        double calcConvertX = e - this.e;

        // Rotating by −yaw exactly undoes the forward rotation, so a pixel converted there and
        // back returns to the same position.
        double calcCounterYaw = yaw * -1.0;

        double convertY = (calcConvertY * Math.cos(calcCounterYaw/180.0 * Math.PI)) - (calcConvertX * Math.sin(calcCounterYaw/180.0 * Math.PI));
        double convertX = (calcConvertY * Math.sin(calcCounterYaw/180.0 * Math.PI)) + (calcConvertX * Math.cos(calcCounterYaw/180.0 * Math.PI));

        double pxX = (convertX * 100.0 / px_SIZE) + (this.width / 2.0);
        // Undoes the center offset and Y flip; convertY 0 gives height/2.
        double pxY = this.height - (convertY * 100.0 / px_SIZE) - (this.height / 2.0);
        double pxZ = 0.0;

        PdcLocation3D pt = new PdcLocation3D(pxX, pxY, pxZ);

        return pt;
    }
}
