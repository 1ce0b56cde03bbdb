/*
 * Process-wide static store for the current mode, the list of VirStkInfo entries and the design
 * points. getVirStkInfo, getVirStkType and checkVirLineMode read only the first list entry, and
 * addListWithClear leaves exactly one entry for them to read.
 */
package com.quadaro.fisdrone.entity.point;

import com.quadaro.magnetlib.job.measurepoint;

import java.util.Vector;

public class VirStkManage {

    public static final int MODE_NONE = -1;
    public static final int MODE_DESIGN = 0;
    public static final int MODE_VIRTUAL = 1;
    public static final int MODE_SURVEY = 2;

    /**
     * Until set, mode holds the int default 0, which is MODE_DESIGN rather than MODE_NONE.
     */
    private static int mode;

    /* 선형정보 관리 */
    private static Vector<VirStkInfo> list = new Vector<>();

    /* 설계측점 데이터 관리 */
    private static Vector<measurepoint> designList = new Vector<>();

    public static int getMode() {
        return mode;
    }

    public static void setMode(int mode) {
        VirStkManage.mode = mode;
    }

    public static Vector<VirStkInfo> getList() {
        return list;
    }

    /**
     * Keeps the caller's vector itself, unlike setDesignList, which copies.
     */
    public static void setList(Vector<VirStkInfo> list) {
        if(list == null) {
            VirStkManage.list = new Vector<>();
        } else {
            VirStkManage.list = list;
        }
    }

    public static Vector<measurepoint> getDesignList() {
        return designList;
    }

    /**
     * A non-null list is copied into the existing vector, so references from earlier getDesignList
     * calls see the new contents; null instead installs a fresh vector those references do not
     * see.
     */
    public static void setDesignList(Vector<measurepoint> list) {
        if(list == null) {
            designList = new Vector<>();
        } else {
            designList.clear();
            designList.addAll(list);
        }
    }

    public static VirStkInfo getVirStkInfo() {
        if(list != null && list.size() > 0) {
            return list.get(0);
        } else {
            return null;
        }
    }

    /**
     * A null argument becomes a default VirStkInfo of TYPE_POINT.
     */
    public static void addListWithClear(VirStkInfo virStkInfo) {
        list.clear();
        if(virStkInfo != null) {
            list.add(virStkInfo);
        } else {
            list.add(new VirStkInfo());
        }
    }

    public static void addList(VirStkInfo virStkInfo) {
        if(virStkInfo != null) {
            list.add(virStkInfo);
        }
    }

    public static int getVirStkType() {
        if(list != null && list.size() > 0) {
            return list.get(0).getType();
        } else {
            return VirStkInfo.TYPE_NONE;
        }
    }

    /**
     * True only in MODE_VIRTUAL with a first entry of TYPE_LINE or TYPE_POLYLINE; an empty list
     * yields TYPE_NONE and so false.
     */
    public static boolean checkVirLineMode() {
        if(getMode() == MODE_VIRTUAL && (getVirStkType() == VirStkInfo.TYPE_LINE || getVirStkType() == VirStkInfo.TYPE_POLYLINE)) {
            return true;
        } else {
            return false;
        }
    }
}
