/*
 * Builds a station-ordered list of vip points and interpolates a height at any station along it.
 * The constructor sorts, removes repeated stations and zeroes the end widths, and calcHeight
 * relies on all three; heights come from straight-line interpolation with a parabolic correction
 * inside the half-width of a point whose width is nonzero.
 */
package com.quadaro.fisdrone.entity.point;

import com.quadaro.magnetlib.job.measurepoint;

import java.util.Collections;
import java.util.Comparator;
import java.util.Vector;

public class VipList {
    public Vector<measurepoint> mVipList;       // VIP 포인트 리스트

    public VipList(Vector<measurepoint> points) {

        // The caller's vector is kept by reference, so the sort and removals below change it too;
        // a null or empty argument is replaced by a new empty vector.
        mVipList = points;

        if(mVipList != null && mVipList.size() > 0) {
            Collections.sort(mVipList, new VipComparator()); // VIP 를 거리에 따라 소트함
            // Walking from the end keeps lower indexes valid during removal, and since sorting
            // puts equal stations side by side only one point per station survives.
            for(int i=mVipList.size()-1;i>0;i--) {
                measurepoint p1 = mVipList.get(i-1);
                measurepoint p2 = mVipList.get(i);
                if(p2.getMpVipStationDist() - p1.getMpVipStationDist() == 0) {  // 같은 거리의 잘못된 데이터면 삭제함
                    mVipList.remove(p2);
                }
            }

            // Zero end widths ensure a curve correction never needs a neighbour before the first
            // point or after the last.
            mVipList.get(0).setMpVipWidth(0.0);
            mVipList.get(mVipList.size() - 1).setMpVipWidth(0.0);
        } else {
            mVipList = new Vector<>();
        }

    }

    /**
     * Returns 0 for an empty list, for a station outside the first-to-last range, or after any
     * exception; the exact end stations return their stored heights directly.
     */
    public double calcHeight(double sta) {

        double h = 0.0;
        try {

            if(mVipList.size() <= 0) {
                return h;
            }

            if(sta < mVipList.get(0).getMpVipStationDist() || sta > mVipList.get(mVipList.size() - 1).getMpVipStationDist()) {
                return h;
            } else {

                // 1. 시점, 끝점과 정확히 일치하는 경우
                if(sta == mVipList.get(0).getMpVipStationDist()) {
                    h = mVipList.get(0).getMpVipHeight();
                    return h;
                }

                if(sta == mVipList.get(mVipList.size() - 1).getMpVipStationDist()) {
                    h = mVipList.get(mVipList.size() - 1).getMpVipHeight();
                    return h;
                }
                // 2. 시작점과 끝점 사이에 존재하는 경우

                // 1. 해당 포인트가 있는 두개의 vip 를 찾음 (TB 와 TE 포인트)
                for(int i = 0; i < mVipList.size() - 1; i++) {

                    measurepoint p1 = mVipList.get(i);
                    measurepoint p2 = mVipList.get(i + 1);

                    // The loop takes the first segment whose end station is at or beyond sta;
                    // repeated stations were removed, so the slope never divides by zero.
                    if(sta > p2.getMpVipStationDist()) {
                        continue;
                    }

                    double ratio = (p2.getMpVipHeight() - p1.getMpVipHeight()) / (p2.getMpVipStationDist() - p1.getMpVipStationDist());
                    h = p1.getMpVipHeight() + ratio * (sta - p1.getMpVipStationDist());

                    // 2. 종단곡선 구간인지 체크 (sta 가 VIP 에서 width/2 이내일때 포물선 보정)
                    if (p1.getMpVipWidth() != 0 && sta < p1.getMpVipStationDist() + (p1.getMpVipWidth() / 2) ) {            // 시작

                        // Example: stations/heights 0/10, 100/20 with width 40, 200/10; at sta 110
                        // the line gives 19, prevRatio 0.1, ratio -0.1, tangent 120, and the
                        // correction (-0.2/80)*100 = -0.25 gives 18.75.
                        measurepoint p0 = mVipList.get(i - 1);

                        double width = p1.getMpVipWidth();
                        double tangent = p1.getMpVipStationDist() + (width / 2);
                        double prevRatio = (p1.getMpVipHeight() - p0.getMpVipHeight()) / (p1.getMpVipStationDist() - p0.getMpVipStationDist());
                        h += (ratio - prevRatio) / (width * 2) * Math.pow(sta - tangent, 2);

                    } else if (p2.getMpVipWidth() != 0 && sta > p2.getMpVipStationDist() - (p2.getMpVipWidth() / 2)) {        // 끝점

                        // p2 has nonzero width, so it is not the last point and p3 exists; at sta
                        // 100 the line gives 20, tangent 80, and (-0.2/80)*400 = -1 gives 19.
                        measurepoint p3 = mVipList.get(i+2);

                        double width = p2.getMpVipWidth();
                        double tangent = p2.getMpVipStationDist() - (width / 2);
                        double nextRatio = (p3.getMpVipHeight() - p2.getMpVipHeight()) / (p3.getMpVipStationDist() - p2.getMpVipStationDist());
                        h += (nextRatio - ratio) / (width * 2) * Math.pow(sta - tangent, 2);
                    }
                    break;
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
            h = 0.0;
        }

        return h;
    }


    public static class VipComparator implements Comparator<measurepoint> {

        @Override
        public int compare(measurepoint o1, measurepoint o2) {
            if(o1.getMpVipStationDist() > o2.getMpVipStationDist()) {
                return 1;
            } else if(o1.getMpVipStationDist() < o2.getMpVipStationDist()) {
                return -1;
            } else {
                return 0;
            }
        }
    }

}
