/*
 * Runs one HTTP exchange on AsyncTask's background thread, in a mode chosen by fileDown. Mode 0
 * posts r_param and reads the reply text. Mode 2 downloads each path in sObj's file list into
 * sObj's download directory. Any other value uploads the listed files as multipart. The listener
 * receives 10100 from onPreExecute, 10200 when doInBackground starts, 10300 from onProgressUpdate,
 * 10400 from onPostExecute, and 11000 when mode 0 fails. Success or failure travels on sObj's
 * return code, which onPostExecute reads, so setEventListener must come before execute for any of
 * these events to arrive.
 */
package com.quadaro.magnetlib.comm;

import android.content.ContentValues;
import android.os.AsyncTask;

import com.quadaro.magnetlib.constraints;
import com.quadaro.magnetlib.globalmain;
import com.quadaro.magnetlib.magnetListner;
import com.quadaro.magnetlib.magnetLog;
import com.quadaro.magnetlib.senderObject;
import com.quadaro.magnetlib.user.userinfo;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.NoRouteToHostException;
import java.net.URL;
import java.net.URLConnection;
import java.util.List;
import java.util.Vector;

public class NetworkTask extends AsyncTask<String, Integer, String> {
	protected magnetListner mListener = null;
	protected int netActionCode = -1;
	protected userinfo m_user_info = null ;

	private String url = "" ;
	private String r_param = "" ;
	/**
	 * Only 0 and 2 are tested, so 1 and any other value such as 3 take the upload branch.
	 */
	private int    fileDown = 0 ;	//업로드, 다운로드 구분(0 : Data, 1 : Upload, 2 : Download)
	private ContentValues values = null ;
	senderObject sObj = null;
    protected int actionKind = -1;
	private final String USER_AGENT = "Mozilla/5.0";

	public NetworkTask(userinfo user_info, int filer, String url, ContentValues values, Object pObj, int a_actionKind) {
		this.fileDown = filer ;
		this.url = url ;
		this.values = values ;

		// pObj must be a senderObject or this cast throws ClassCastException. r_param is copied
		// here, so a later setParam on sObj changes the upload's "json" field, which is read again
		// at send time, but not the mode-0 body.
		senderObject sO = (senderObject) pObj ;
		this.r_param = sO.getParam() ;
		this.sObj = sO ;
		this.actionKind = a_actionKind ;
		this.m_user_info = user_info ;
	}

	//=============================================================
	//Receive Event Handler 지정....
	//=============================================================
	public void setEventListener(magnetListner eventListener){
		// A null listener is ignored, and any listener set earlier stays in place.
		if(eventListener==null){
			System.out.println(" ### ERROR - LISTNER 생성자 오류 !!!!!");
		}else{
			mListener=eventListener;
		}
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		magnetLog.i( "Starting Network Request");
	
		if(mListener!=null){
			mListener.ariseGenEvent(sObj, " ### Request onPreExecute Communication START", 10100);
		}
	}

	@Override
	protected String doInBackground(String... params) {
		String retMessage = "" ;

		if(mListener!=null){
			mListener.ariseGenEvent(sObj, " ### Request doInBackground Communication DOING", 10200);
		}
		
		if( fileDown == 0 ) {
			String urlSrc = url ;
			try {
				URL url = new URL(urlSrc);

				HttpURLConnection conn = (HttpURLConnection)url.openConnection();
				// Only the connect phase is bounded, at 5000 ms.
				conn.setConnectTimeout(5000);
				conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
				conn.setRequestMethod("POST");
				conn.setRequestProperty("User-Agent", USER_AGENT);
				conn.setRequestProperty("Accept-Language", "ISO-8859-1");
				// With user info the cookie reads "userid=…;uuid=…;ver=…"; without it, only
				// "ver=…" is sent.
				String userCookie = m_user_info != null ?
						"userid=" + m_user_info.userID + ";uuid=" + m_user_info.userDeviceId
								+ ";ver=" + globalmain.g_app_version : "ver=" + globalmain.g_app_version ;
				conn.setRequestProperty("Cookie", userCookie);
				
				String urlParameters = r_param ;
			
				// setDoOutput has to be set before getOutputStream opens the request body.
				conn.setDoOutput(true);

				OutputStream os = conn.getOutputStream();
		
				// r_param is written unchanged, with no URL encoding applied here.
				os.write(urlParameters.getBytes("EUC-KR"));
				os.flush();

				os.close();
			
				// An error status makes getInputStream throw, which lands in the catch below.
				// Lines are joined with no separator, so a reply of "a\nb" becomes "ab".
				BufferedReader br = new BufferedReader(new InputStreamReader(conn.getInputStream(),"EUC-KR"));

				String strLine = "";
				while ((strLine = br.readLine()) != null) {
					retMessage += strLine;
					System.out.println("@@@ RESULT 1/2 @@ = " + retMessage );
				}
				br.close();


				magnetLog.i("#### RESULT 2/2 = " + retMessage );
                // The return code becomes 1 only after the whole body is read; the catch blocks
                // leave it unchanged.
                sObj.setRetCode(1);
			} catch(NoRouteToHostException e) {
				e.printStackTrace();
				// Unlike onPreExecute, this calls the listener from the background thread.
				if(mListener!=null) mListener.ariseGenEvent(sObj, " ### Request NetworkTask Connect Fail !!", 11000);
			} catch (Exception ex) {
				// Any other exception, including an error status, also sends 11000, and retMessage
				// keeps the lines read so far.
				ex.printStackTrace();
				if(mListener!=null) mListener.ariseGenEvent(sObj, " ### Request NetworkTask Connect Fail !!", 11000);
			}
		} else if( fileDown == 2 ) {
            // Starting at -1 means an empty file list ends as a failure.
            sObj.setRetCode(-1);
            String downDir = sObj.getpDownDir() ;
            magnetLog.i("Downloading");

            Vector pFile = sObj.getpFile() ;
            for(int fi = 0 ; fi < pFile.size() ; fi++) {
				try {
                    String file = pFile.elementAt(fi).toString();
                    String fnamePath = file ;
                    // Each list entry is appended to the chosen base URL as-is.
                    String serverpath = ( globalmain.g_debug_flag == true ) ? constraints.SERVERURL.DEV_APPSERVER_URL : constraints.SERVERURL.APPSERVER_URL ;
                    URL url = new URL(serverpath + fnamePath);
                    URLConnection conn = url.openConnection();
                    conn.connect();
                    conn.getContentLength();
                    InputStream input = new BufferedInputStream(url.openStream(), 8192);
                    // The local name is the text after the last '/', so "img/a/b.png" gives
                    // "b.png". Because the limit is -1, a path ending in '/' gives an empty name.
                    String [] temps = fnamePath.split("/", -1) ;
					String fileName = temps[temps.length-1];
					// A file of the same name already in downDir is overwritten.
					OutputStream output = new FileOutputStream(downDir + "/" + fileName);

					byte data[] = new byte[1024];
					int count;
					while ((count = input.read(data)) != -1) {
						output.write(data, 0, count);
					}

					output.flush();
					output.close();
					input.close();
                    // The code ends as 1 only when every file succeeds; any failure leaves it at
                    // -1.
                    if( fi == 0 ) sObj.setRetCode(1);
				} catch (Exception e) {
                    // A failed file does not stop the loop; the next file is still fetched.
                    sObj.setRetCode(-1);
					magnetLog.e( " ####  SERVER Error: " + e.getMessage() ) ;
				}
            }
		} else {
			String charset = "UTF-8";
			magnetLog.i("Uploading");
			File uploadFile1 = null ;
			String requestURL = url ;

			try {
				// Header fields and the "json" form field are added before the file parts, and
				// finish() comes last to collect the reply lines.
				multipartutility multipart = new multipartutility(requestURL, charset);
	
				multipart.addHeaderField("User-Agent", "CodeJava");
				multipart.addHeaderField("Test-Header", "Header-Value");
	
				multipart.addFormField("json", sObj.getParam() );
	
				//여러개 파일 보내기 지원.................
				Vector pFile = sObj.getpFile() ;
				for( int fi = 0 ; fi < pFile.size() ; fi++ ) {
					// Every file goes under the same field name, "fileUpload".
					uploadFile1 = new File( pFile.elementAt(fi).toString() );
					multipart.addFilePart("fileUpload", uploadFile1);
				}
	
				List<String> response = multipart.finish();

				// Only the last reply line survives, so the lines ["x", "ok"] leave retMessage as
				// "ok".
				for (String line : response) {
					magnetLog.i(line);
					retMessage = line ;
				}

                sObj.setRetCode(1);
			} catch (Exception ex) {
				System.err.println(ex);
                sObj.setRetCode(-1);
				magnetLog.e( " ####  SERVER Error: " + ex.getMessage() ) ;
			}
		}

		// Mode 2 never assigns retMessage, so it returns "".
		return retMessage;
	}

	@Override
	protected void onProgressUpdate(Integer... values) {
		super.onProgressUpdate(values);
	
		// The progress number is stored as text, so 42 becomes "42".
		sObj.setMessage(values[0]+"");
		
		if(mListener!=null){
			mListener.ariseGenEvent(sObj, " ### Request onPostExecute Communication DOING", 10300);
		}
	}

	@Override
	protected void onPostExecute(String result) {
		// The result is stored even on failure, and only a return code of exactly 1 selects the
		// finish message.
		sObj.setRetMessage(result);
		if( sObj.getRetCode() == 1 ) {
            sObj.setMessage(" ### NETWORK GET DATA FINISH.");
        } else {
            sObj.setMessage(" 네트워크 상태가 좋지 않습니다. 잠시후 재시도해 주세요.");
        }
		
		if(mListener!=null){
			mListener.ariseGenEvent(sObj, " ### Request onPostExecute Communication FINISH", 10400);
		}
	}
	
}
