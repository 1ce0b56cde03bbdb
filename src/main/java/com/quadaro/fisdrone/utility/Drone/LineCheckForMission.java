/*
 * Tests positions against a straight segment between two planned points in east/north coordinates.
 * The constructor fixes the segment. Each checkOnLine call projects a position onto it and reports
 * the perpendicular and along-line distances. It also compares the step from the previous call's
 * position with the segment length, so calls are expected in flight order.
 */
package com.quadaro.fisdrone.utility.Drone;

import com.quadaro.polarisms.entity.pdc.PdcPosInfo;

/**
 * Trajectory 계산
 */
public class LineCheckForMission {
    //경로 설정 중앙선 + 1m
    public final static double TOL_DIST_NORM = 1.0;
    //경로 설정 좌우 1m
    public final static double TOL_DIST_GAP = 1.0;

    private double x1 = 0, y1 = 0;
    private double x2 = 0, y2 = 0;
    private double dx = 0, dy = 0;
    private double length = 0;
    private double lengthPow = 0;
    private double prevDist = 0;
    /**
     * false for a zero-length segment or a failed setup; checkOnLine then returns a Result with
     * all defaults.
     */
    public boolean valid = false;

    public LineCheckForMission(PdcPosInfo p1, PdcPosInfo p2) {
        try {
            //starting point
            if (p1 == null || p2 == null) valid = false;
            x1 = p1.getE();
            y1 = p1.getN();
            //ending point
            x2 = p2.getE();
            y2 = p2.getN();
            //common
            dx = x2 - x1;
            dy = y2 - y1;
            //invalid line
            if (dx == 0 && dy == 0) {
                length = 0;
                valid = false;
            } else {
                lengthPow = (dx * dx + dy * dy);
                length = Math.sqrt(lengthPow);
                prevDist = length;
                valid = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
            valid = false;
        }
    }

    public Result checkOnLine(PdcPosInfo p) {
        Result result = new Result();
        if (p == null || !valid) return result;
        //test data point
        double x0 = p.getE();
        double y0 = p.getN();

        // 직선 상의 투영점 계산
        double u = ((x0 - x1) * dx + (y0 - y1) * dy) / (lengthPow);
        result.onDir = ((u < 0) ? -1 : 1) > 0;
        double px = x1 + u * dx; // 투영점 구한다.
        double py = y1 + u * dy;
        result.normDist = Math.sqrt((x0 - px) * (x0 - px) + (y0 - py) * (y0 - py));
        result.dirDist = ((u < 0) ? -1 : 1) * Math.sqrt((px - x1) * (px - x1) + (py - y1) * (py - y1));
        result.onLine = (result.normDist <= TOL_DIST_NORM);
        // prevDist starts at the segment length, so the example's first call gives gapDist |5-10|
        // = 5 and onGap false. onGap holds when consecutive positions lie about one segment length
        // apart, within TOL_DIST_GAP.
        result.gapDist = Math.abs(result.dirDist - prevDist);
        result.onGap = (Math.abs(result.gapDist - length) <= TOL_DIST_GAP);
        prevDist = result.dirDist;
        return result;
    }

    public class Result {
        public boolean onLine = false;
        public boolean onDir = false;
        public boolean onGap = false;
        public double gapDist = 0;
        public double dirDist = 0;
        public double normDist = 0;
    }
}
