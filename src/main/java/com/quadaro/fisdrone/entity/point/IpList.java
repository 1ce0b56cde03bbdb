/*
 * Matches circular spans in a design point list to the radii carried by intermediate IP points,
 * and finds a circle center from two end points and a radius. calcCircleInfo pairs BC/EC markers
 * through getVecCirclePart, copies each positive IP radius in order onto those spans, trims spans
 * left without a radius, and then raises mCheckCalcCircle. The IP and design lists must be set
 * before calcCircleInfo is called, and its result is read back through getCircleList.
 */
package com.quadaro.fisdrone.entity.point;

import com.quadaro.fisdrone.androdxfglviewer.DxfLoader.DigitalGraphic;
import com.quadaro.fisdrone.androdxfglviewer.DxfLoader.Vec3;
import com.quadaro.magnetlib.job.measurepoint;

import java.util.Vector;

public class IpList {
    private Vector<measurepoint> mIpList = null;
    private Vector<measurepoint> mDesignList = null;
    private Vector<CircleInfo> mCircleList = null;
    /**
     * Set to true at the end of every calcCircleInfo call, including one whose work was cut short
     * by a caught exception; nothing in this class resets it.
     */
    private boolean mCheckCalcCircle = false;

    /* 설계측점의 BC~EC 구간에 IP 의 반경(R)을 순서대로 지정함 */
    public void calcCircleInfo() {
        try {
            if(mIpList != null && mIpList.size() > 0) { // IP 가 존재할 경우
                mCircleList = getVecCirclePart(mDesignList);

                if(mCircleList != null && mCircleList.size() > 0) {

                    // cnt is the index of the last span given a radius, so it stays -1 when no
                    // intermediate IP has a positive R.
                    int cnt = -1;
                    for(int i=0;i< mIpList.size();i++) {
                        // Only intermediate IP points can supply a radius; the first and last are
                        // skipped even when their R is positive.
                        if(i == 0) {
                            continue;
                        }

                        if(i == mIpList.size() - 1) {
                            continue;
                        }

                        measurepoint mp = mIpList.get(i);
                        // Positive radii fill spans in list order: middle IP radii 0, 150, 0, 300
                        // give span 0 R=150 and span 1 R=300, and a radius beyond the last span is
                        // dropped.
                        if(mp.getR() > 0) {
                            cnt++;
                            if(mCircleList.size() > cnt) {
                                mCircleList.get(cnt).setR(mIpList.get(i).getR());
                            }
                        }
                    }

                    // Spans past cnt are removed from the tail, so three spans with two radii lose
                    // span 2, and with cnt still -1 every span is removed, leaving an empty vector
                    // rather than null.
                    if(mCircleList.size() > cnt + 1) {
                        int addCnt = mCircleList.size() - (cnt + 1);    // 삭제할 갯수
                        for(int i=0;i<addCnt;i++) {
                            mCircleList.remove(cnt + 1);
                        }
                    }
                }
            } else {
                mCircleList = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        mCheckCalcCircle = true;
    }

    /**
     * Returns null for a null list or one with fewer than two points; otherwise a possibly empty
     * vector of closed BC-to-EC spans in list order.
     */
    public static Vector<CircleInfo> getVecCirclePart(Vector<measurepoint> mp_vec) {
        if(mp_vec == null || mp_vec.size() <= 1) {
            return null;
        }

        Vector<CircleInfo> vec = new Vector<>();
        CircleInfo ci = null;

        for (int i = 0; i < mp_vec.size(); i++) {
            String str_measure_point_ip_kind = mp_vec.get(i).getMeasurePointIpKind();

            // Matching ignores case; a second BC before any EC replaces the open span, an EC with
            // no open BC is ignored, and a BC still open at the end is not added.
            if ("BC".equalsIgnoreCase(str_measure_point_ip_kind)) {
                ci = new CircleInfo();
                ci.setBcIdx(i);
            } else if ("EC".equalsIgnoreCase(str_measure_point_ip_kind)) {
                if (ci != null) {
                    ci.setEcIdx(i);
                    vec.add(ci);
                    ci = null;
                }
            }
        }
        return vec;
    }

    /**
     * 반경과 시종점에 대한 중심점 좌표를 구함
     */
    public static Vec3 calcCenterPoint(Vec3 stPoint, Vec3 enPoint, double radius, Vec3 baseVec) {
        // (x1, y1) is the chord from start to end, (stx, sty) its midpoint, and a the distance
        // from that midpoint to the center along the chord's perpendicular, so radius must be at
        // least half the chord length for a to be real.
        double x1 = enPoint.x - stPoint.x;
        double y1 = enPoint.y - stPoint.y;
        double stx = (enPoint.x + stPoint.x) / 2;
        double sty = (enPoint.y + stPoint.y) / 2;
        double dis = Math.sqrt((x1 * x1) + (y1 * y1));
        double dis2 = dis / 2.0;
        double a = Math.sqrt((radius * radius) - (dis2 * dis2));
        double cos = a * y1 / dis; // sin 값임
        double sin = a * x1 / dis; // cos 값임
        // Example: start (0,0), end (10,0), radius 13 gives midpoint (5,0), dis 10 and a 12, so
        // the two candidates are (5,-12) here and (5,12) below.
        double x = stx + cos;
        double y = sty - sin;

        // 두개의 중심점 후보
        Vec3 pVec1 = new Vec3();
        pVec1.x = x;
        pVec1.y = y;
        pVec1.z = 0.0;

        Vec3 pVec2 = new Vec3();
        pVec2.x = stx - cos;
        pVec2.y = sty + sin;
        pVec2.z = 0.0;

        // 시점에서 각 후보로의 단위벡터와 기준벡터의 내적 절대값이 작은 점을 최종 중심점으로 결정함
        Vec3 v1 = DigitalGraphic.getUnitVector2D(pVec1, stPoint);
        Vec3 v2 = DigitalGraphic.getUnitVector2D(pVec2, stPoint);

        // Returns null if either unit vector is null; when both dot products have equal magnitude
        // the second candidate is chosen.
        if(v1 != null && v2 != null) {
            if (Math.abs(DigitalGraphic.dot2D(baseVec, v1)) < Math.abs(DigitalGraphic.dot2D(baseVec, v2))) {
                return pVec1;
            } else {
                return pVec2;
            }
        } else {
            return null;
        }
    }

    public Vector<measurepoint> getIpList() {
        return mIpList;
    }

    public void setIpList(Vector<measurepoint> ipList) {
        mIpList = ipList;
    }

    public Vector<measurepoint> getDesignList() {
        return mDesignList;
    }

    public void setDesignList(Vector<measurepoint> designList) {
        mDesignList = designList;
    }

    public Vector<CircleInfo> getCircleList() {
        return mCircleList;
    }

    public void setCircleList(Vector<CircleInfo> circleList) {
        mCircleList = circleList;
    }

    public boolean isCheckCalcCircle() {
        return mCheckCalcCircle;
    }

    public void setCheckCalcCircle(boolean checkCalcCircle) {
        mCheckCalcCircle = checkCalcCircle;
    }
}
