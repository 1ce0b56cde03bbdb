/*
 * Describes one prism entry: an index, a name, an integer constant offset, a 360 flag and whether
 * it is the default prism, all kept as plain fields behind getters and setters.
 */
package com.quadaro.fisdrone.entity.settings;

import java.io.Serializable;

public class PrismVO implements Serializable {
    /**
     * prism360 holds one of these two codes as an int; setPrism360 stores whatever int it gets, so
     * only callers keep it to 0 or 1.
     */
    public static final int PRISM_360_FALSE = 0;
    public static final int PRISM_360_TRUE = 1;

    private int     idx          = -1;//idx
    private String prismName     = "";//프리즘명 name
    private int     prismConst   = 0;//프리즘 상수 오프셋
    private int     prism360     = 0;//360 프리즘 여부 (PRISM_360_FALSE / PRISM_360_TRUE)
    private boolean prismDefault = false;//기본 프리즘 여부

    public int getIdx() {
        return idx;
    }

    public void setIdx(int idx) {
        this.idx = idx;
    }

    public String getPrismName() {
        return prismName;
    }

    public void setPrismName(String prismName) {
        this.prismName = prismName;
    }

    public int getPrismConst() {
        return prismConst;
    }

    public void setPrismConst(int prismConst) {
        this.prismConst = prismConst;
    }

    public int getPrism360() {
        return prism360;
    }

    public void setPrism360(int prism360) {
        this.prism360 = prism360;
    }

    public boolean isPrismDefault() {
        return prismDefault;
    }

    public void setPrismDefault(boolean prismDefault) {
        this.prismDefault = prismDefault;
    }
}
