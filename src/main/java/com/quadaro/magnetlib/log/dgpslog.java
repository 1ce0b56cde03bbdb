/*
 * Appends timestamped text lines to a log file on external storage, opening and closing the file
 * on every write. Callers set the folder through initialize or setPath and may change the file
 * name. write formats the message, prefixes the local time and appends it. reset deletes the file
 * and starts it again with a single marker line. I/O failures while writing are swallowed, so a
 * failed log line is simply lost.
 */
package com.quadaro.magnetlib.log;

import android.content.Context;
import android.os.Environment;

import com.quadaro.magnetlib.globalmain;
import com.quadaro.magnetlib.magnetLog;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.Calendar;

public class dgpslog {
	/**
	 * Empty until initialize or setPath runs; while it is empty, write and reset use a path of
	 * just "/" plus the file name.
	 */
	private String m_strLogFileFolderPath = "";
	private String m_strLogFileName = "magnetlog.dc";

    public dgpslog() {
    	magnetLog.i(" ### LogFile Name is \'" + m_strLogFileName + "\' ");
    }

    public dgpslog(String file_name) {
    	this.m_strLogFileName = file_name;
    }

	// 로그 파일 생성전 초기화 및 경로확인을 시작한다.
	public void initialize(Context context) {
		// When storage is mounted the folder is the storage root itself; otherwise it is a
		// subfolder named by globalmain.logDirName, ending in a separator.
		boolean isContain = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
		if (isContain) {
			m_strLogFileFolderPath = Environment.getExternalStorageDirectory().getAbsolutePath();
		} else {
			m_strLogFileFolderPath = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + globalmain.logDirName + File.separator;
		}
    }

    public void setFileName(String strFileName) {
		this.m_strLogFileName = strFileName;
    }

    public void setPath(String strPath) {
		this.m_strLogFileFolderPath = strPath;
    }

	private String getCurrentTime() {
		Calendar c = Calendar.getInstance();
		// Calendar.MONTH is zero-based, hence the +1; fields are not zero-padded, so 7 minutes
		// past prints as 7 rather than 07.
		String formatTime = String.format("%d-%d-%d %d:%d:%d", 
				c.get(Calendar.YEAR)
				,c.get(Calendar.MONTH) + 1 
				,c.get(Calendar.DATE)
				,c.get(Calendar.HOUR_OF_DAY)
				,c.get(Calendar.MINUTE)
				,c.get(Calendar.SECOND));;
		
		return formatTime;
	}

    public void reset() {
    	new File(m_strLogFileFolderPath + "/" + m_strLogFileName).delete();
    	
        // Runs after the delete, so the new file's first line records the reset.
        write("DcFileLog.reset()");
    }
	
    public void write(String strMsg, Object... params) {
    	
    	// Null or empty messages are dropped without touching the file.
    	if (strMsg == null || strMsg.length() == 0)
    		return;
    	// Formatting happens only when arguments are given, so a message containing % with no
    	// arguments is written as is.
    	if (params.length != 0)
    		strMsg = String.format(strMsg, params);

		strMsg = getCurrentTime() + " " + strMsg + "\n";

		FileWriter fwrite = null;
		BufferedWriter bwrite = null;
		PrintWriter outputStream = null;
		try {
			// The true flag opens in append mode, creating the file if it does not exist.
			fwrite = new FileWriter(m_strLogFileFolderPath + "/" + m_strLogFileName, true);
			bwrite = new BufferedWriter(fwrite);
			outputStream = new PrintWriter(bwrite);
			outputStream.print(strMsg);
			outputStream.close();

	    } catch (IOException io) {
			// 로그 기록 실패는 무시한다.
    	} 
		finally {
			if (outputStream != null) {try { outputStream.close(); } catch(Exception e) {}}
			if (bwrite != null) {try { bwrite.close(); } catch (IOException e) {}}
			if (fwrite != null) {try { fwrite.close(); } catch (IOException e) {}}
		}
    }
}
