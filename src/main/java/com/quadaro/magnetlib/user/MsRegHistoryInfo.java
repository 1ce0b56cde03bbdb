/*
 * Holds one registration-history record and fills it from a JSON reply. The constructor sets the
 * same defaults that convertJsonToClass falls back to for missing keys. So a field never set and a
 * key missing from the reply look the same: -1 for the indexes, empty strings, and 0 for state and
 * activeCount. Scalar fields are read directly. The nested license record and the three address
 * lists arrive as JSON text inside string values and are parsed a second time into MsLicenseInfo
 * and MsIpInfo objects.
 */
package com.quadaro.magnetlib.user;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class MsRegHistoryInfo {
	
	private int idx;								// 인덱스
	private String id;								// 글로벌 아이디
	private String password;						// 글로벌 암호
	private int msLicenseIdx;						// 라이센스 인덱스
	private int state;	
	private String regDate;							// 등록일
	private String endDate;							// 만료일
	private String cloudIp;							// Cloud IP
	private String notebookIp;						// Notebook IP
	private String localServerIp;					// Local Server IP
	private int activeCount;						// 활용 단말 수
	private MsLicenseInfo msLicenseInfo;			// 라이센스 정보
	private List<MsIpInfo> cloudIpList;
	private List<MsIpInfo> notebookIpList;
	private List<MsIpInfo> localServerIpList;
	
	/**
	 * The lists start empty rather than null, so callers and convertJsonToClass can add to them
	 * without checks. msLicenseInfo stays null until a reply supplies one.
	 */
	public MsRegHistoryInfo() {
		
		idx = -1;
		id = "";
		password = "";
		msLicenseIdx = -1;
		state = 0;
		regDate = "";
		endDate = "";
		cloudIp = "";
		notebookIp = "";
		localServerIp = "";
		activeCount = 0;
		msLicenseInfo = null;
		cloudIpList = new ArrayList<MsIpInfo>();
		notebookIpList = new ArrayList<MsIpInfo>();
		localServerIpList = new ArrayList<MsIpInfo>();
	}

	public int getIdx() {
		return idx;
	}

	public void setIdx(int idx) {
		this.idx = idx;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public int getMsLicenseIdx() {
		return msLicenseIdx;
	}

	public void setMsLicenseIdx(int msLicenseIdx) {
		this.msLicenseIdx = msLicenseIdx;
	}

	public int getState() {
		return state;
	}

	public void setState(int state) {
		this.state = state;
	}

	public String getRegDate() {
		return regDate;
	}

	public void setRegDate(String regDate) {
		this.regDate = regDate;
	}

	public String getEndDate() {
		return endDate;
	}

	public void setEndDate(String endDate) {
		this.endDate = endDate;
	}

	public String getCloudIp() {
		return cloudIp;
	}

	public void setCloudIp(String cloudIp) {
		this.cloudIp = cloudIp;
	}

	public String getNotebookIp() {
		return notebookIp;
	}

	public void setNotebookIp(String notebookIp) {
		this.notebookIp = notebookIp;
	}

	public String getLocalServerIp() {
		return localServerIp;
	}

	public void setLocalServerIp(String localServerIp) {
		this.localServerIp = localServerIp;
	}

	public int getActiveCount() {
		return activeCount;
	}

	public void setActiveCount(int activeCount) {
		this.activeCount = activeCount;
	}

	public MsLicenseInfo getMsLicenseInfo() {
		return msLicenseInfo;
	}

	public void setMsLicenseInfo(MsLicenseInfo msLicenseInfo) {
		this.msLicenseInfo = msLicenseInfo;
	}

	public List<MsIpInfo> getCloudIpList() {
		return cloudIpList;
	}

	public void setCloudIpList(List<MsIpInfo> cloudIpList) {
		this.cloudIpList = cloudIpList;
	}

	public List<MsIpInfo> getNotebookIpList() {
		return notebookIpList;
	}

	public void setNotebookIpList(List<MsIpInfo> notebookIpList) {
		this.notebookIpList = notebookIpList;
	}

	public List<MsIpInfo> getLocalServerIpList() {
		return localServerIpList;
	}

	public void setLocalServerIpList(List<MsIpInfo> localServerIpList) {
		this.localServerIpList = localServerIpList;
	}
		
	/**
	 * Each scalar field is replaced by its key's value or, if the key is absent, by its
	 * constructor default. For example, a reply without "state" sets state to 0 even if it was 3
	 * before. All steps share one try block, so the first exception stops the fill. Fields handled
	 * before it hold new values, fields after it keep their old ones, and the error is only
	 * printed.
	 */
	public void convertJsonToClass(JSONObject object) {
		
		try {
			this.idx = object.has("idx") ? object.getInt("idx") : -1;
			this.id = object.has("id") ? object.getString("id") : "";
			this.password = object.has("password") ? object.getString("password") : "";
			this.msLicenseIdx = object.has("msLicenseIdx") ? object.getInt("msLicenseIdx") : -1;
			this.state = object.has("state") ? object.getInt("state") : 0;
			this.regDate = object.has("regDate") ? object.getString("regDate") : "";
			this.endDate = object.has("endDate") ? object.getString("endDate") : "";
			this.cloudIp = object.has("cloudIp") ? object.getString("cloudIp") : "";
			this.notebookIp = object.has("notebookIp") ? object.getString("notebookIp") :"";
			this.localServerIp = object.has("localServerIp") ? object.getString("localServerIp") : "";
			this.activeCount =  object.has("activeCount") ? object.getInt("activeCount") : 0;
			// The nested record is read as a string and parsed again, so the value must be JSON
			// object text. An empty string leaves msLicenseInfo as it was.
			if (object.has("msLicenseInfo") && !object.getString("msLicenseInfo").equals("")) {
				msLicenseInfo = new MsLicenseInfo();
				msLicenseInfo.convertJsonToClass(new JSONObject(object.getString("msLicenseInfo")));
			}
			// Each array element is itself read as a string and parsed into an MsIpInfo. Entries
			// are appended to the existing list, which is never cleared first, so a second call on
			// the same object adds to what the first call put there.
			if (object.has("cloudIpList") && !object.getString("cloudIpList").equals("")) {
				JSONArray cloudArray = new JSONArray(object.getString("cloudIpList"));
				for (int i = 0; i < cloudArray.length(); i++) {
					MsIpInfo info = new MsIpInfo();
					info.convertJsonToClass(new JSONObject(cloudArray.getString(i)));
					cloudIpList.add(info);
				}
			}
			// Same handling as the cloud list: a string parsed into an array, whose element
			// strings are each parsed and appended.
			if (object.has("notebookIpList") && !object.getString("notebookIpList").equals("")) {
				JSONArray notebookArray = new JSONArray(object.getString("notebookIpList"));
				for (int i = 0; i < notebookArray.length(); i++) {
					MsIpInfo info = new MsIpInfo();
					info.convertJsonToClass(new JSONObject(notebookArray.getString(i)));
					notebookIpList.add(info);
				}
			}
			// Same handling again for local server addresses, appended to localServerIpList.
			if (object.has("localServerIpList") && !object.getString("localServerIpList").equals("")) {
				JSONArray localServerArray = new JSONArray(object.getString("localServerIpList"));
				for (int i = 0; i < localServerArray.length(); i++) {
					MsIpInfo info = new MsIpInfo();
					info.convertJsonToClass(new JSONObject(localServerArray.getString(i)));
					localServerIpList.add(info);
				}
			}
			
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
