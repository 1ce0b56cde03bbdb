/*
 * Plain holder for one code-group row: its group index, the index of the work it belongs to, and
 * its name.
 */
package com.quadaro.fisdrone.entity;

/**
 * A code group of the local code tables (tbl_codegroup): its index, work and name.
 */
public class CodeGroupInfo {
	/**
	 * Both indexes default to 0 until they are set.
	 */
	private int grp_idx = 0;
	private int work_idx = 0;
	private String group_name = "";

	public int getGrp_idx() {
		return grp_idx;
	}

	public void setGrp_idx(int grp_idx) {
		this.grp_idx = grp_idx;
	}

	public int getWork_idx() {
		return work_idx;
	}

	public void setWork_idx(int work_idx) {
		this.work_idx = work_idx;
	}

	public String getGroup_name() {
		return group_name;
	}

	public void setGroup_name(String group_name) {
		this.group_name = group_name;
	}
}
