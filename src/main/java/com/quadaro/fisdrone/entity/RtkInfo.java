/*
 * Holds the settings for an RTK correction connection: service type and its list position,
 * address, port, id, pw, mount point and MBC flags. It also holds a positioning mode, a GNSS mode
 * and base-station coordinates. init fills the connection fields and base coordinates from
 * SharedPreferences, and typePos decides which keys supply the id, address, port, pw and mount
 * point. isEqual compares only the connection settings. getPosModeStr and checkRtcmMode turn
 * posMode and gnssMode into a string code and a boolean.
 */
package com.quadaro.fisdrone.entity;

import android.content.SharedPreferences;

import com.quadaro.fisdrone.utility.Util;

public class RtkInfo {

    /**
     * The position-mode codes 0 to 3 are the only values getPosModeStr maps to their own strings.
     */
    public static final int POS_MODE_SP = 0;
    public static final int POS_MODE_CD = 1;
    public static final int POS_MODE_PF = 2;
    public static final int POS_MODE_PD = 3;


    /**
     * Index of the service type: 0 VRS, 1 FKP, 2 SBAS, 3 MBC, 4 GNSS, 5 User. init derives it from
     * the type text when no index is stored.
     */
    private int typePos = 0;

    /**
     * Values for gnssMode; checkRtcmMode returns true only for GNSS_MODE_RTCM.
     */
    public static final int GNSS_MODE_JPS = 0;
    public static final int GNSS_MODE_RTCM = 1;

    private String type = "";
    private String address = "";
    private String port = "";
    private String id = "";
    private String pw = "";
    private String mountPoint = "";
    private boolean mbcRtkUse = false;
    private boolean mbcRtkAuth = false;

    /**
     * Starts true. This class only reads and writes it through its accessors, and isEqual does not
     * compare it.
     */
    private boolean changeFlag = true;

    /**
     * The default matches the "pd" fallback in getPosModeStr. init does not load posMode, gnssMode
     * or changeFlag, so they keep their current values.
     */
    private int posMode = POS_MODE_PD;

    private int gnssMode = GNSS_MODE_JPS;
    private double rtkBaseLat = 0.0;
    private double rtkBaseLon = 0.0;
    private double rtkBaseAlt = 0.0;
    private double rtkBaseAntH = 0.0;

    public RtkInfo() {}

    /**
     * The id and address keys to read depend on typePos, so typePos must be settled before they
     * are read.
     */
    public void init(SharedPreferences preferences) {
        // -1 is the result when no index is stored. A stored index is used as is, even when it
        // disagrees with the stored type text.
        typePos = preferences.getInt("RTK_TYPE_POS", -1);
        type = preferences.getString("RTK_TYPE", "VRS");

        // Substrings are tested in a fixed order and the first match wins. For example, "MBC-RTK"
        // gives 3, while text that matches none of them gives 0.
        if( typePos == -1 && type != null ) {
            if (type.contains("VRS")) {
                typePos = 0;
            } else if (type.contains("FKP")) {
                typePos = 1;
            } else if( type.contains("SBAS")) {
                typePos = 2;
            } else if( type.contains("MBC")) {
                typePos = 3;
            } else if( type.contains("GNSS")) {
                typePos = 4;
            } else if( type.contains("User")) {
                typePos = 5;
            } else {
                typePos = 0;
            }
        }

        // These keys are read for every type. The User branch below then overwrites all four,
        // reading its own keys with empty defaults.
        address = preferences.getString("RTK_ADDRESS", "vrs3.ngii.go.kr");
        port = preferences.getString("RTK_PORT", "2101");
        pw = preferences.getString("RTK_PW", "ngii");
        mountPoint = preferences.getString("RTK_MOUNT_POINT", "VRS-RTCM31");

        // MBC 또는 GNSS 일경우 별도의 아이디 사용 (RTK_ID_EXTRA)
        if( typePos == 3 || typePos == 4 )           id = preferences.getString("RTK_ID_EXTRA", "");
        else if( typePos == 5 ) { // User
            // User reads its own address, port, id and pw keys. Its mount point still comes from
            // the shared RTK_MOUNT_POINT key, but with an empty default.
            address = preferences.getString("RTK_ADDRESS_USER", "");
            port = preferences.getString("RTK_PORT_USER", "");
            id = preferences.getString("RTK_ID_USER", "");
            pw = preferences.getString("RTK_PW_USER", "");
            mountPoint = preferences.getString("RTK_MOUNT_POINT", "");
        }
        else                                        id = preferences.getString("RTK_ID", "");

        // The MBC flags are read whatever the type is.
        mbcRtkUse = preferences.getBoolean("MBC_USE", false);
        mbcRtkAuth = preferences.getBoolean("MBC_AUTH", false);

        // 기지국좌표
        rtkBaseLat = Util.convertStrToDouble(preferences.getString("RTK_BASE_LAT", "0.0"));
        // The base coordinates are stored as strings with the default "0.0" and are parsed by
        // Util.convertStrToDouble.
        rtkBaseLon = Util.convertStrToDouble(preferences.getString("RTK_BASE_LON", "0.0"));
        rtkBaseAlt = Util.convertStrToDouble(preferences.getString("RTK_BASE_ALT", "0.0"));
        rtkBaseAntH = Util.convertStrToDouble(preferences.getString("RTK_BASE_ANT_H", "0.0"));
    }

    /**
     * Compares typePos and the MBC flags exactly, and the five connection strings plus type
     * case-insensitively. posMode, gnssMode, base coordinates and changeFlag are ignored. The
     * argument and this object's string fields must be non-null, or equalsIgnoreCase throws a
     * NullPointerException.
     */
    public boolean isEqual( RtkInfo rtkInfo ) {
        return this.typePos == rtkInfo.getTypePos() &&
                this.type.equalsIgnoreCase(rtkInfo.getType()) &&
                this.address.equalsIgnoreCase(rtkInfo.getAddress()) &&
                this.port.equalsIgnoreCase(rtkInfo.getPort()) &&
                this.id.equalsIgnoreCase(rtkInfo.getId()) &&
                this.pw.equalsIgnoreCase(rtkInfo.getPw()) &&
                this.mountPoint.equalsIgnoreCase(rtkInfo.getMountPoint()) &&
                this.mbcRtkUse == rtkInfo.isMbcRtkUse() &&
                this.mbcRtkAuth == rtkInfo.isMbcRtkAuth();
    }

    /**
     * Unknown posMode values reach the default branch and keep the initial "pd". For example,
     * posMode 7 returns "pd", the same as POS_MODE_PD.
     */
    public String getPosModeStr() {

        String posModeStr = "pd";

        switch (posMode) {
            case POS_MODE_SP:
                posModeStr = "sp";
                break;
            case POS_MODE_CD:
                posModeStr = "cd";
                break;
            case POS_MODE_PF:
                posModeStr = "pf";
                break;
            case POS_MODE_PD:
                posModeStr = "pd";
                break;
            default:
                break;
        }

        return posModeStr;
    }

    /**
     * Static so a null reference can be passed: null returns false, and otherwise the result is
     * true only when gnssMode equals 1.
     */
    public static boolean checkRtcmMode(RtkInfo rtkInfo) {
        boolean result = false;
        if (rtkInfo != null && rtkInfo.getGnssMode() == RtkInfo.GNSS_MODE_RTCM) {
            result = true;
        }

        return result;
    }


    public int getTypePos() {
        return typePos;
    }

    /**
     * Does not update type; isEqual compares the two separately.
     */
    public void setTypePos(int typePos) {
        this.typePos = typePos;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getPort() {
        return port;
    }

    public void setPort(String port) {
        this.port = port;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getPw() {
        return pw;
    }

    public void setPw(String pw) {
        this.pw = pw;
    }

    public String getMountPoint() {
        return mountPoint;
    }

    public void setMountPoint(String mountPoint) {
        this.mountPoint = mountPoint;
    }

    public boolean isMbcRtkUse() {
        return mbcRtkUse;
    }

    public void setMbcRtkUse(boolean mbcRtkUse) {
        this.mbcRtkUse = mbcRtkUse;
    }

    public boolean isMbcRtkAuth() {
        return mbcRtkAuth;
    }

    public void setMbcRtkAuth(boolean mbcRtkAuth) {
        this.mbcRtkAuth = mbcRtkAuth;
    }

    public boolean isChangeFlag() {
        return changeFlag;
    }

    public void setChangeFlag(boolean changeFlag) {
        this.changeFlag = changeFlag;
    }

    public int getPosMode() {
        return posMode;
    }

    public void setPosMode(int posMode) {
        this.posMode = posMode;
    }

    public int getGnssMode() {
        return gnssMode;
    }

    public void setGnssMode(int gnssMode) {
        this.gnssMode = gnssMode;
    }

    public double getRtkBaseLat() {
        return rtkBaseLat;
    }

    public void setRtkBaseLat(double rtkBaseLat) {
        this.rtkBaseLat = rtkBaseLat;
    }

    public double getRtkBaseLon() {
        return rtkBaseLon;
    }

    public void setRtkBaseLon(double rtkBaseLon) {
        this.rtkBaseLon = rtkBaseLon;
    }

    public double getRtkBaseAlt() {
        return rtkBaseAlt;
    }

    public void setRtkBaseAlt(double rtkBaseAlt) {
        this.rtkBaseAlt = rtkBaseAlt;
    }

    public double getRtkBaseAntH() {
        return rtkBaseAntH;
    }

    public void setRtkBaseAntH(double rtkBaseAntH) {
        this.rtkBaseAntH = rtkBaseAntH;
    }
}
