/*
 * Holds one modeling-server connection: login id and password, the token received after login, an
 * integer type and index, and optional address details in an MsIpInfo. Plain getters and setters
 * expose the fields, and clone gives a copy whose address details can be changed without touching
 * the source.
 */
package com.quadaro.polarisms.utility;

import com.quadaro.magnetlib.user.MsIpInfo;

public class MsConnectionInfo implements Cloneable {
	
	private String connectionId = "";
	private String connectionPw = "";
	private String connectionToken = "";
	private int connectionType = 0;
	/**
	 * Starts at -1 while no index has been assigned; the strings start empty, not null, until a
	 * setter stores something else.
	 */
	private int connectionIdx = -1;

	private MsIpInfo connectionIpInfo = null;

	public String getConnectionId() {
		return connectionId;
	}
	public void setConnectionId(String connectionId) {
		this.connectionId = connectionId;
	}
	public String getConnectionPw() {
		return connectionPw;
	}
	public void setConnectionPw(String connectionPw) {
		this.connectionPw = connectionPw;
	}
	public String getConnectionToken() {
		return connectionToken;
	}
	public void setConnectionToken(String connectionToken) {
		this.connectionToken = connectionToken;
	}
	public int getConnectionType() {
		return connectionType;
	}
	public void setConnectionType(int connectionType) {
		this.connectionType = connectionType;
	}
	public int getConnectionIdx() {
		return connectionIdx;
	}
	public void setConnectionIdx(int connectionIdx) {
		this.connectionIdx = connectionIdx;
	}
	public MsIpInfo getConnectionIpInfo() {
		return connectionIpInfo;
	}
	public void setConnectionIpInfo(MsIpInfo connectionIpInfo) {
		this.connectionIpInfo = connectionIpInfo;
	}
	
	/**
	 * super.clone copies every field by value, so the strings are shared but immutable. Only the
	 * MsIpInfo is rebuilt through its setters, so editing the copy's address leaves this object's
	 * address unchanged. A null address stays null in the copy.
	 */
	@Override
    public MsConnectionInfo clone() throws CloneNotSupportedException {
        MsConnectionInfo c = null;
        c = (MsConnectionInfo) super.clone();

        if (this.connectionIpInfo != null) {
        	MsIpInfo ipInfo = new MsIpInfo();
        	ipInfo.setIdx(this.connectionIpInfo.getIdx());
        	ipInfo.setId(this.connectionIpInfo.getId());
        	ipInfo.setName(this.connectionIpInfo.getName());
        	ipInfo.setConnectType(this.connectionIpInfo.getConnectType());
        	ipInfo.setDeployType(this.connectionIpInfo.getDeployType());
        	ipInfo.setIp(this.connectionIpInfo.getIp());
        	ipInfo.setDomain(this.connectionIpInfo.getDomain());
        	ipInfo.setPort(this.connectionIpInfo.getPort());
        	ipInfo.setNote(this.connectionIpInfo.getNote());
        	ipInfo.setCheck(this.connectionIpInfo.isCheck());
            
            c.setConnectionIpInfo(ipInfo);
        }
        return c;
    }
}
