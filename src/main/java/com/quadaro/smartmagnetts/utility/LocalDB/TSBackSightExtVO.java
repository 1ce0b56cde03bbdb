/*
 * Plain holder for one row's job index, backsight index and type; both indexes start at -1 and the
 * type at 0 until set.
 */
package com.quadaro.smartmagnetts.utility.LocalDB;

/**
 * Row of the backsight extension table: which backsight (and of which type) is applied in a job.
 */
public class TSBackSightExtVO {
	private int job_idx = -1;
	private int bs_idx = -1;
	private int bs_type = 0;

	public int getJob_idx() { return job_idx; }
	public void setJob_idx(int job_idx) { this.job_idx = job_idx; }
	public int getBs_idx() { return bs_idx; }
	public void setBs_idx(int bs_idx) { this.bs_idx = bs_idx; }
	public int getBs_type() { return bs_type; }
	public void setBs_type(int bs_type) { this.bs_type = bs_type; }
}
