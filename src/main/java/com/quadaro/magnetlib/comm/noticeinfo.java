/*
 * Holds one notice's title, content, link and date, starting from fixed placeholder values.
 */
package com.quadaro.magnetlib.comm;

import java.text.SimpleDateFormat;
import java.util.Date;

public class noticeinfo {
	public String 		noticeTitle 	= "공지사항";
	public String 		noticeContent = "공지사항 내용";
	public String 		noticeUri = "http://notice.example";
	public Date 	  	noticeRegDate = null ;

	public noticeinfo() {
		try {
			// If parsing fails, the date stays null.
			this.noticeRegDate = new SimpleDateFormat("yyyyMdd").parse("20170402");
		} catch( Exception ex) {
			ex.getStackTrace();
		}
	}
}
