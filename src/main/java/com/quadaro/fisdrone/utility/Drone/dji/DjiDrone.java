/*
 * Static queries about the product currently attached through the DJI SDK. They report whether it
 * is connected, whether its waypoint mission is running or paused, and which model it is. Each
 * call reads the current SDK state and caches nothing.
 */
package com.quadaro.fisdrone.utility.Drone.dji;

import com.quadaro.fisdrone.DjiApplication;

import dji.common.mission.waypoint.WaypointMissionState;
import dji.common.product.Model;
import dji.sdk.base.BaseProduct;
import dji.sdk.mission.MissionControl;
import dji.sdk.mission.waypoint.WaypointMissionOperator;

/** State of the connected DJI product: connection, running mission and model. */
public class DjiDrone {

    /** Connected product - Check */
    public static boolean isConnected() {
        // The product instance can be null when nothing is attached; that counts as not connected.
        BaseProduct product = DjiApplication.getProductInstance();
        return product != null && product.isConnected();
    }

    /** Waypoint mission executing (or paused) - Check */
    public static boolean isMissionExecuting() {
        if (!isConnected()) return false;
        // A null operator is treated as no mission running.
        WaypointMissionOperator operator = MissionControl.getInstance().getWaypointMissionOperator();
        if (operator == null) return false;
        WaypointMissionState state = operator.getCurrentState();
        // A paused mission still counts as executing, so a paused mission and a running one are
        // handled the same.
        return state == WaypointMissionState.EXECUTING || state == WaypointMissionState.EXECUTION_PAUSED;
    }

    /** Model of the connected product, null without one */
    public static Model getModel() {
        BaseProduct product = DjiApplication.getProductInstance();
        return product != null ? product.getModel() : null;
    }

    /** Matrice 300 RTK - Check */
    public static boolean isM300() {
        // With no product the model is null, so all three model checks return false.
        return getModel() == Model.MATRICE_300_RTK;
    }

    /** Mavic Air 2 - Check */
    public static boolean isMavicAir2() {
        return getModel() == Model.MAVIC_AIR_2;
    }

    /** DJI Air 2S - Check */
    public static boolean isAir2S() {
        return getModel() == Model.DJI_AIR_2S;
    }
}
