/*
 * Describes a stored file by name, URI, status and a registration date set in the constructor to a
 * fixed parsed value. getFileRegDate formats the date back as yyyyMMdd text.
 */
package com.quadaro.magnetlib.type;

import java.text.SimpleDateFormat;
import java.util.Date;

public class mfile 
{
	public String magFileName = "test1.dxf";
	public String magFileUri = "c:\\down\\ismartfile.dxf";
	public int status = 0;
	Date fileRegDate = null;
	
	public mfile() 
	{
		fileRegDate = new Date();
		// If parsing fails, the current time assigned above stays in place.
		try {
			fileRegDate = new SimpleDateFormat("yyyyMMdd").parse("20170401");
		} catch (Exception e) {
			e.getStackTrace();
		}
	}
	
	public String getFileRegDate()
	{
		// The output always uses a two-digit month, matching the constructor's parse pattern.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
		return sdf.format(fileRegDate);
	}
}
