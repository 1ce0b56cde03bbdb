/*
 * Holds connection settings for an RTK correction source: an id, password, address, port number
 * and type, each a plain field with a getter and setter.
 */
package com.quadaro.fisdrone.entity.settings;

public class RTKSetting {//rtk 설정

    private String  rtk_id      = "";
    private String  rtk_password= "";
    private String  rtk_addr    = "";
    /**
     * Port starts at 0 and the strings start empty; setters store values unchecked, so a port
     * outside 1 to 65535 is kept as given.
     */
    private int     rtk_port    = 0;
    private String  rtk_type    = "";

    public String getRtk_id() {
        return rtk_id;
    }

    public void setRtk_id(String rtk_id) {
        this.rtk_id = rtk_id;
    }

    public String getRtk_password() {
        return rtk_password;
    }

    public void setRtk_password(String rtk_password) {
        this.rtk_password = rtk_password;
    }

    public String getRtk_addr() {
        return rtk_addr;
    }

    public void setRtk_addr(String rtk_addr) {
        this.rtk_addr = rtk_addr;
    }

    public int getRtk_port() {
        return rtk_port;
    }

    public void setRtk_port(int rtk_port) {
        this.rtk_port = rtk_port;
    }

    public String getRtk_type() {
        return rtk_type;
    }

    public void setRtk_type(String rtk_type) {
        this.rtk_type = rtk_type;
    }
}
