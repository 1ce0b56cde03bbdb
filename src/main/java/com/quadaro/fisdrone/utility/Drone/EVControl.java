/*
 * Checks and steps exposure compensation values within the range EV.N_3_0 to EV.P_3_0. Validity is
 * judged by getValue, excluding null, FIXED and UNKNOWN; the plus and minus helpers first require
 * a valid value and then move one position in the enum's declaration order.
 */
package com.quadaro.fisdrone.utility.Drone;

import com.quadaro.fisdrone.utility.Drone.CameraInfo.EV;

public class EVControl {
    private static final EV EV_MAX = EV.P_3_0;
    private static final EV EV_MIN = EV.N_3_0;

    public static boolean checkValid(EV ev) {
        boolean result = true;

        if(ev == null) {
            result = false;
        }
        else if(ev == EV.FIXED || ev == EV.UNKNOWN) {
            result = false;
        }
        else if(ev.getValue() < EV_MIN.getValue()) {
            result = false;
        }
        else if(ev.getValue() > EV_MAX.getValue()) {
            result = false;
        }

        return result;
    }

    /**
     * Unlike checkValid, this repairs rather than rejects: null, FIXED and UNKNOWN become N_0_0,
     * and out-of-range values are clamped to the nearer bound.
     */
    public static EV validEV(EV ev) {
        EV result = ev;

        if(ev == null) {
            result = EV.N_0_0;
        }
        else if(ev == EV.FIXED || ev == EV.UNKNOWN) {
            result = EV.N_0_0;
        }
        else if(ev.getValue() < EV_MIN.getValue()) {
            result = EV_MIN;
        }
        else if(ev.getValue() > EV_MAX.getValue()) {
            result = EV_MAX;
        }

        return result;
    }

    public static boolean canMinusEv(EV ev) {
        boolean result = true;

        if(!checkValid(ev)) {
            result = false;
        }
        else if(ev.getValue() <= EV_MIN.getValue()) {
            result = false;
        }

        return result;
    }

    /**
     * Returns the input unchanged when it cannot be lowered, including null; otherwise takes the
     * constant at ordinal minus one, with the clamp keeping the index within the array.
     */
    public static EV minusEV(EV ev) {
        if(!canMinusEv(ev)) {
            return ev;
        }

        int order_descend = ev.ordinal();

        order_descend -= 1;
        order_descend = Math.max(0, order_descend);

        return EV.values()[order_descend];
    }

    public static boolean canPlusEv(EV ev) {
        boolean result = true;

        if(!checkValid(ev)) {
            result = false;
        }
        else if(ev.getValue() >= EV_MAX.getValue()) {
            result = false;
        }

        return result;
    }

    /**
     * Mirror of minusEV using ordinal plus one, capped at the last enum index.
     */
    public static EV plusEV(EV ev) {
        if(!canPlusEv(ev)) {
            return ev;
        }

        int order_descend = ev.ordinal();

        order_descend += 1;
        order_descend = Math.min(EV.values().length-1, order_descend);

        return EV.values()[order_descend];
    }
}
