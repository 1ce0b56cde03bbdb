/*
 * Holds one download-list row; achieveoperation fills the point fields or, for file type 700, the
 * file fields.
 */
package com.quadaro.magnetlib.job;

public class fileinfo {
	
	public int pIdx = 0;
	public String pName = "";
	public int pType = 0;
	public String pUrl = "";
	
	public int idx = 0;
	public String fileName = "";
	public String filePath = "";
	public String uploadDate = "";
	
}
