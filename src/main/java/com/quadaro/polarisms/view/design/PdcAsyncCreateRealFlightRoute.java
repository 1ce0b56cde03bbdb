/*
 * Builds, on a background thread, the list of design route points that still have no flight
 * result. It starts from a copy of the design route. When a group flight is set, the copy is
 * narrowed to that group's index range. One point is then removed for each flight result whose
 * design point index matches it. The remaining list goes to the Listener, or null goes if the work
 * throws. The task itself always returns null.
 */
package com.quadaro.polarisms.view.design;

import android.app.Activity;
import android.os.AsyncTask;

import com.quadaro.magnetlib.pdc.PdcFlightResultInfo;
import com.quadaro.magnetlib.pdc.PdcPointInfo;
import com.quadaro.polarisms.utility.GroupFlight.PdcGroupInfo;
import com.quadaro.polarisms.utility.GroupFlight.PdcGroupResultInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

/**
 * 비행결과에 없는 좌표로 실제 비행 경로를 생성
 *
 */
public class PdcAsyncCreateRealFlightRoute extends AsyncTask<Activity, Integer, Integer> {

    /**
     * Design route as given. The constructor replaces null with an empty Vector, so the background
     * copy has something to copy.
     */
    private Vector<PdcPointInfo> mFlightRoute = null;
    private List<PdcFlightResultInfo> mResultList = null;
    private Listener mListener = null;
    private PdcGroupInfo mGroupInfo = null;

    /**
     * 생성자
     * @param flightRoute Design Flight Route Point List
     * @param resultList Make Flight Result Point List
     */
    public PdcAsyncCreateRealFlightRoute(Vector<PdcPointInfo> flightRoute, List<PdcFlightResultInfo> resultList, PdcGroupInfo groupInfo, Listener listener) {
        mFlightRoute = flightRoute;
        mResultList = resultList;
        mGroupInfo = groupInfo;
        mListener = listener;

        // With null inputs turned into empty collections, doInBackground hands back an empty list
        // or an unfiltered copy of the route instead of failing.
        if (mFlightRoute == null) {
            mFlightRoute = new Vector<PdcPointInfo>();
        }
        if (mResultList == null) {
            mResultList = new ArrayList<PdcFlightResultInfo>();
        }
    }

    /**
     * doInBackground
     * 그룹 비행이면 그룹 범위의 경로좌표만 사용
     * 비행결과에 있는 경로좌표는 제외
     */
    @Override
    protected Integer doInBackground(Activity... activities) {

        try {
            // Works on a shallow copy, so removals never change the caller's Vector, but the point
            // objects themselves are shared.
            Vector<PdcPointInfo> realFlightRoute = new Vector<>(mFlightRoute);

            try {
                if (mGroupInfo != null && mGroupInfo.isGroupFlight()) {
                    // Only the inclusive range startIdx..endIdx is kept. For example, with 10
                    // points and a range of 3..5, the route becomes points 3, 4 and 5, and the
                    // loop stops at i = 6. A null group result leaves the full copy in place.
                    PdcGroupResultInfo groupResult = PdcGroupInfo.getPointListByGroup(mGroupInfo, mFlightRoute.size());
                    if (groupResult != null) {
                        realFlightRoute = new Vector<>();
                        int startIdx = groupResult.getStartIdx();
                        int endIdx = groupResult.getEndIdx();

                        for (int i = 0; i < mFlightRoute.size(); i++) {

                            if (startIdx <= i && i <= endIdx) {
                                realFlightRoute.add(mFlightRoute.get(i));
                            }

                            if (i > endIdx) {
                                break;
                            }
                        }
                    }
                }
            } catch (Exception e) {
                // A failure while slicing is only logged, and the filtering below continues with
                // whatever realFlightRoute holds.
                e.printStackTrace();
            }

            if (realFlightRoute.size() > 0) {
                int routeSize = realFlightRoute.size();

                for (int i = 0, rcnt = mResultList.size(); i < rcnt; i++) {
                    PdcFlightResultInfo result = mResultList.get(i);
                    // Results with index -1 are skipped and remove nothing.
                    if (result.getIdx() == -1) {

                        continue;
                    }
                    // Each result removes at most the first point whose index equals its design
                    // point index. For example, indexes 1,2,3,4 with results naming 2 and 4 leave
                    // 1 and 3. routeSize is refreshed after each removal so the scan stays in
                    // bounds.
                    int designIdx = result.getFlightPointIdx();
                    for (int j = 0; j < routeSize; j++) {
                        PdcPointInfo pointInfo = realFlightRoute.get(j);
                        if (designIdx == pointInfo.getIdx()) {
                            // 비행결과에 있는 좌표는 제거한다.
                            realFlightRoute.remove(j);
                            routeSize = realFlightRoute.size();
                            break;
                        }
                    }
                }
            }
            if (mListener != null) {
                // Runs on the AsyncTask worker thread, so any view updates in the listener have to
                // be posted to the UI thread.
                mListener.result(realFlightRoute);
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (mListener != null) {
                // Null tells the listener the work failed, as opposed to an empty list.
                mListener.result(null);
            }
        }

        return null;
    }

    public interface Listener {
        void result(Vector<PdcPointInfo> realRoute);
    }
}
