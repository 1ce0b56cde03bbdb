/*
 * Holds one cross stakeout point record as a mutable, serializable bean with paired getters and
 * setters and no logic of its own. The nine coordinate fields are Strings defaulting to "0.0", so
 * any caller doing arithmetic must parse them first. Azimuth, both offsets and both heights are
 * doubles defaulting to 0.0. CrossStakeoutWorkVO keeps a Vector of these records.
 */
package com.quadaro.fisdrone.entity.crossStakeoutWork;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so the JVM derives one from the class shape; adding, removing
 * or retyping a field makes previously serialized instances fail to deserialize.
 */
public class CrossStakeoutVpointVO implements Serializable {
    /**
     * idx, cswIdx, tpLeft and tpRight start at -1 rather than 0, so a value that was never
     * assigned can be told apart from a real index 0.
     */
    private int idx = -1;
    private int cswIdx = -1;
    private String pName = "";
    private int inputType = 0;
    private int coordType = 0;
    /**
     * Coordinates are kept as text exactly as set: the setters store whatever string they receive,
     * including null or non-numeric text, with no validation.
     */
    private String x = "0.0";
    private String y = "0.0";
    private String z = "0.0";
    private String lx = "0.0";
    private String ly = "0.0";
    private String lz = "0.0";
    private String rx = "0.0";
    private String ry = "0.0";
    private String rz = "0.0";
    private double azimuth = 0.0;
    private double leftOffset = 0.0;
    private double rightOffset = 0.0;
    private double geoidH = 0.0;
    private double ellipH = 0.0;
    private int lrType = 0;
    private int tpLeft = -1;
    private int tpRight = -1;
    /**
     * pName and both tp names default to an empty string rather than null, so reading them before
     * any setter runs yields "".
     */
    private String tpLeftName = "";
    private String tpRightName = "";

    /**
     * The fields are named isCheck, isShow and isSelect, but the accessors are isCheck/setCheck,
     * isShow/setShow and isSelect/setSelect, so bean-style tools see properties check, show and
     * select while field-based mappers see the is-prefixed names.
     */
    private boolean isCheck = false;

    private boolean isShow = false;

    private boolean isSelect = false;

    public int getIdx() {
        return idx;
    }

    public void setIdx(int idx) {
        this.idx = idx;
    }

    public int getCswIdx() {
        return cswIdx;
    }

    public void setCswIdx(int cswIdx) {
        this.cswIdx = cswIdx;
    }

    /**
     * The lowercase p after get keeps the bean property derived from this getter as pName,
     * matching the field; renaming it to getPName would change that derived name to PName.
     */
    public String getpName() {
        return pName;
    }

    public void setpName(String pName) {
        this.pName = pName;
    }

    public int getInputType() {
        return inputType;
    }

    public void setInputType(int inputType) {
        this.inputType = inputType;
    }

    public int getCoordType() {
        return coordType;
    }

    public void setCoordType(int coordType) {
        this.coordType = coordType;
    }

    public String getX() {
        return x;
    }

    public void setX(String x) {
        this.x = x;
    }

    public String getY() {
        return y;
    }

    public void setY(String y) {
        this.y = y;
    }

    public String getZ() {
        return z;
    }

    public void setZ(String z) {
        this.z = z;
    }

    public String getLx() {
        return lx;
    }

    public void setLx(String lx) {
        this.lx = lx;
    }

    public String getLy() {
        return ly;
    }

    public void setLy(String ly) {
        this.ly = ly;
    }

    public String getLz() {
        return lz;
    }

    public void setLz(String lz) {
        this.lz = lz;
    }

    public String getRx() {
        return rx;
    }

    public void setRx(String rx) {
        this.rx = rx;
    }

    public String getRy() {
        return ry;
    }

    public void setRy(String ry) {
        this.ry = ry;
    }

    public String getRz() {
        return rz;
    }

    public void setRz(String rz) {
        this.rz = rz;
    }

    public double getAzimuth() {
        return azimuth;
    }

    public void setAzimuth(double azimuth) {
        this.azimuth = azimuth;
    }

    public double getLeftOffset() {
        return leftOffset;
    }

    public void setLeftOffset(double leftOffset) {
        this.leftOffset = leftOffset;
    }

    public double getRightOffset() {
        return rightOffset;
    }

    public void setRightOffset(double rightOffset) {
        this.rightOffset = rightOffset;
    }

    public double getGeoidH() {
        return geoidH;
    }

    public void setGeoidH(double geoidH) {
        this.geoidH = geoidH;
    }

    public double getEllipH() {
        return ellipH;
    }

    public void setEllipH(double ellipH) {
        this.ellipH = ellipH;
    }

    public int getLrType() {
        return lrType;
    }

    public void setLrType(int lrType) {
        this.lrType = lrType;
    }

    public int getTpLeft() {
        return tpLeft;
    }

    public void setTpLeft(int tpLeft) {
        this.tpLeft = tpLeft;
    }

    public int getTpRight() {
        return tpRight;
    }

    public void setTpRight(int tpRight) {
        this.tpRight = tpRight;
    }

    public String getTpLeftName() {
        return tpLeftName;
    }

    public void setTpLeftName(String tpLeftName) {
        this.tpLeftName = tpLeftName;
    }

    public String getTpRightName() {
        return tpRightName;
    }

    public void setTpRightName(String tpRightName) {
        this.tpRightName = tpRightName;
    }

    public boolean isCheck() {
        return isCheck;
    }

    public void setCheck(boolean check) {
        isCheck = check;
    }

    public boolean isShow() {
        return isShow;
    }

    public void setShow(boolean show) {
        isShow = show;
    }

    public boolean isSelect() {
        return isSelect;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }
}
