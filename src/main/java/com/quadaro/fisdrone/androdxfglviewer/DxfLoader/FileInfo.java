/*
 * Plain holder for one file's location, name, size and date text.
 */
package com.quadaro.fisdrone.androdxfglviewer.DxfLoader;

public class FileInfo {

	public String File_Position = "";	// Position
	public String File_Name = "";	// Name
	public float File_Size = 0;	// Size
	public String File_date = "";
}
