/*
 * Keeps a local list of mfile entries, offers file-system helpers, and requests the server file
 * list while relaying progress to a listener. throwFileServerList hands this object to webcomm as
 * its listener, and ariseGenEvent handles event codes 10100 to 10400. It forwards each event to
 * mListener together with the shared mSenderObj. magnetMain must be non-null before
 * throwFileServerList runs, since the request reads user info from it. Call setEventListener
 * beforehand, or the relayed events are dropped.
 */
package com.quadaro.magnetlib;

import android.content.Context;

import com.quadaro.magnetlib.algorithm.KISA_HIGHT_ECB;
import com.quadaro.magnetlib.comm.webcomm;
import com.quadaro.magnetlib.job.workinfo;
import com.quadaro.magnetlib.type.mfile;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;
import java.util.Vector;

public class filemanage extends mfile implements magnetListner{
	/**
	 * Either constructor seeds three entries named magnetFile0.dxf, magnetFile1.dxf and
	 * magnetFile2.dxf.
	 */
	Vector filelist = new Vector();
	magnetLibMain magnetMain = null;
	int subAction = 0;	
	int fileDownFlag = 0;
	KISA_HIGHT_ECB userEnc = null;
	/**
	 * Target for relayed events; while it is null, ariseGenEvent forwards nothing.
	 */
	protected magnetListner mListener = null;
	/**
	 * One senderObject is reused for each request and each relayed event; throwFileServerList
	 * calls init() on it before every request.
	 */
	protected senderObject mSenderObj = null;
	workinfo workInfo = null;

	public filemanage() {
		for(int i=0; i<3; i++) {
			mfile mf = new mfile();
			mf.magFileName = "magnetFile" + i + ".dxf";
			filelist.add(mf);
		}

		mSenderObj = new senderObject();

	}

	/**
	 * The work_info argument is stored in workInfo so it receives the server file list.
	 */
	public filemanage(workinfo work_info) {
		// Kept so that event 10400 can pass it a server file list.
		workInfo = work_info;

		for(int i=0; i<3; i++) {
			mfile mf = new mfile();
			mf.magFileName = "magnetFile" + i + ".dxf";
			filelist.add(mf);
		}

		mSenderObj = new senderObject();

	}

	public void addFileList(String pathname) {

		mfile mf = new mfile();
		mf.magFileName = pathname;
		filelist.add(mf);

	}

	public void delFileList(String pathname) {
		// removeElementAt shifts later entries down, so i-- rechecks the same slot and every
		// duplicate is removed. For example, with [a,b,b] and "b": remove at 1, back to 0, step to
		// 1, remove again, leaving [a].
		for(int i=0; i<filelist.size(); i++) {
			mfile mf = (mfile)filelist.elementAt(i);

			if(mf.magFileName.equals(pathname)) {
				filelist.removeElementAt(i);
				i--;
			}

		}
	}

	public void setEventListener( magnetListner listner ) {

		// A null listener is logged and ignored, and any earlier listener stays in place.
		if( listner == null ) {
			magnetLog.d(" ### ERROR - LISTNER 생성자 오류 !!!!!");
		} else {
			mListener = listner;
		}

	}

	/**
	 * Returns the live Vector held by this object, so changes made by callers change filelist.
	 */
	public Vector getFileLocalList() {
		return filelist;
	}

	public void throwFileServerList() {

		mSenderObj.init();

		webcomm wc = new webcomm(magnetMain.getUserInfo(), this);

		String url = constraints.SERVICEURL.FILELIST_URL;
		// Asks for the first page: start 0 with 13 items.
		String strParam = "?start=0&item=13";
		url = url + strParam;
		mSenderObj.setParam(url);

		magnetLog.i("### PARAM =>> " + url);

		// Sub-action code 2000 marks this request as the file-list request on the sender object.
		subAction = 2000; 
		mSenderObj.setSubActionCode(subAction);
		wc.throwRequestData(mSenderObj, 0, fileDownFlag);
	}


	public File getFilePath(String dir, Context context) {

		// The result is always Context.getFilesDir(), the app's private files directory.
		File file = context.getFilesDir();

		return file;
	}

	public void init() {

	}

	public void writeToFile(String data,Context context) {
		try {
			// MODE_PRIVATE replaces any existing content of config.txt.
			OutputStreamWriter outputStreamWriter = new OutputStreamWriter(context.openFileOutput("config.txt", Context.MODE_PRIVATE));
			outputStreamWriter.write(data);
			outputStreamWriter.close();
		}
		catch (IOException e) {
			magnetLog.e("File write failed: " + e.toString());
		} 
	}

	public String readFromFile(Context context) {

		String ret = "";

		try {
			InputStream inputStream = context.openFileInput("config.txt");

			if ( inputStream != null ) {
				InputStreamReader inputStreamReader = new InputStreamReader(inputStream);
				BufferedReader bufferedReader = new BufferedReader(inputStreamReader);
				String receiveString = "";
				StringBuilder stringBuilder = new StringBuilder();

				// readLine strips line breaks, so "a\nb" comes back as "ab"; a missing file
				// returns "".
				while ( (receiveString = bufferedReader.readLine()) != null ) {
					stringBuilder.append(receiveString);
				}

				inputStream.close();
				ret = stringBuilder.toString();
			}
		}
		catch (FileNotFoundException e) {
			magnetLog.e("File not found: " + e.toString());
		} catch (IOException e) {
			magnetLog.e("Can not read file: " + e.toString());
		}

		return ret;
	}

	public File makeDirectory(String dir_path){
		File dir = new File(dir_path);
		if(!dir.exists()){
			dir.mkdirs();
			magnetLog.i("!dir.exists");
		}else{
			magnetLog.i("dir.exists");
		}

		return dir;
	}

	public File makeFile(File dir, String file_path){
		File file = null;
		boolean isSuccess = false;
		// Returns null when dir is not a directory. file_path is used as given, not resolved
		// against dir, and the File is returned even when it already existed.
		if(dir.isDirectory()){
			file = new File(file_path);
			if(file != null && !file.exists()){
				magnetLog.i("!file.exists");
				try {
					isSuccess = file.createNewFile();
				} catch (IOException e) {
					e.printStackTrace();
				} finally {
					magnetLog.i("파일생성 여부 = " + isSuccess);
				}
			}else{
				magnetLog.i("file.exists");
			}
		}


		return file;
	}

	public String getAbsolutePath(File file){
		String absolutePath = ""+file.getAbsolutePath(); 
		return absolutePath;
	}

	public boolean deleteFile(File file){
		boolean isSuccess = false;
		if(file != null && file.exists()){
			// A true result means the file existed when delete was called.
			file.delete();
			isSuccess = true;
		}
		return isSuccess;
	}

	public boolean isFile(File file){
		boolean isSuccess = false;
		if(file != null && file.exists()){
			if( file.isFile() )	isSuccess = true;
		}
		return isSuccess;
	}

	public boolean isDirectory(File file){
		boolean isSuccess = false;
		if(file != null && file.isDirectory()){
			isSuccess = true;
		}
		return isSuccess;
	}

	public boolean isFileExist(File file){
		boolean isSuccess = false;
		if(file != null && file.exists()){
			isSuccess = true;
		}
		return isSuccess;
	}

	public boolean reNameFile(File oldFile, File newFile){
		boolean isSuccess = false;
		if(oldFile != null && oldFile.exists() && oldFile.renameTo(newFile)){
			isSuccess = true;
		}
		return isSuccess;
	}

	/**
	 * Returns null when file is null or missing; File.list also returns null for a non-directory.
	 */
	public String[] getList(File file){
		String[] arr = null;
		if(file != null && file.exists()){
			arr = file.list();
		}
		return arr;
	}

	public String getCurrentAppPath(){
		// Returns the location the class loader reports for mfile's package.
		return mfile.class.getResource("").getPath();
	}

	/**
	 * Only writes to a file that already exists, and returns false if the write throws.
	 */
	public boolean writeFile(File file, byte[] data){

		boolean isSuccess = false;
		// Writes only to an existing file; FileOutputStream truncates it first, so data replaces
		// the old content.
		if (file != null && file.exists() && data != null) {
			FileOutputStream fos;

			try {
				fos = new FileOutputStream(file);
				try {
					// 파일 작성
					fos.write(data);
					fos.flush();
					fos.close();
					} catch (IOException e) {
					e.printStackTrace();
					return false;
				}
			} catch (FileNotFoundException e) {
				e.printStackTrace();
				return false;
			}

			isSuccess = true;

		}

		return isSuccess;
	}

	public void readFile(File file){
		if(file != null){
			if(file.exists()){
				byte[] buf = null;
				FileInputStream fis = null;
				try {

					fis = new FileInputStream(file);
					// Reads the whole file into one buffer sized to its length, then logs each
					// byte as a decimal number.
					buf = new byte[(int)file.length()];
					int len = fis.read(buf);
					int i=0;
					while(i < file.length()){
						magnetLog.d(buf[i]+"");
						i++;
					}

					fis.close();

				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * Returns true when the source exists and the copy completes; false if the copy throws.
	 */
	public boolean copyFile(File file, String outputPath){
		boolean sucesss = false;
		if(file != null && file.exists()){
			try {
			FileInputStream fis = new FileInputStream(file);
			FileOutputStream fos = new FileOutputStream(outputPath);
			int read;
			byte[] buffer = new byte[1024];
			// Copies in 1 KB chunks until read returns -1; FileOutputStream creates or truncates
			// outputPath.
			while ((read = fis.read(buffer, 0, buffer.length)) != -1) {
				fos.write(buffer, 0, read);
			}
			fos.close();
			fis.close();

			} catch (Exception e) {
				e.printStackTrace();
				return false;
			}
			sucesss = true;
		}
		return sucesss;
	}



	public StringBuilder getStringReadToBigTextFile(File file){
		StringBuilder sb = new StringBuilder();

		FileInputStream fis=null;
		FileChannel fc =null;

		try {
			
			fis = new FileInputStream(file);
			fc = fis.getChannel();
			// A heap buffer is used so that buf.array() gives the bytes read.
			ByteBuffer buf = ByteBuffer.allocate(250);
			// The target array is sized from available() at open, and each chunk of up to 250
			// bytes lands at offset. For example, a 600-byte file arrives as chunks of 250, 250
			// and 100, leaving offset at 600.
			byte[] buffer = new byte[fis.available()];

			int offset = 0;
			while (fc.read(buf) != -1) {
				buf.flip();
				System.arraycopy(buf.array(), 0, buffer, offset, buf.limit());
				offset += buf.limit();
				buf.clear();
			}

			// Decodes as UTF-8; on any exception the builder holds the fixed failure text in place
			// of the file content.
			String body = new String(buffer, "utf-8");
			sb.append(body);

		} catch (Exception e) {
			e.printStackTrace();
			magnetLog.d("result...." + e.getMessage());
			sb.append("읽기 실패");
		}finally{
			try {

				if ( null != fis   )	fis.close();
				if ( null != fc    )	fc.close();

			} catch (Exception e) { }  
		}

		return sb;

	}


	private StringBuilder GinGer_reTurnToReadToTextFile( File file ){
		StringBuilder sb = new StringBuilder();
		magnetLog.d("result...." + file.getPath());

		FileInputStream fis=null;
		BufferedInputStream bis=null;

		try {

			fis = new FileInputStream(file);
			bis = new BufferedInputStream(fis);		

			// Makes one read of available() bytes, decoded as UTF-8 only when read does not return
			// -1.
			int size = fis.available();
			byte[] data = new byte[size];
			int readSize = bis.read(data, 0, size);

			if(readSize != -1){
				String body = new String(data, "utf-8");
				sb.append(body);
			}

		} catch (Exception e) {
			e.printStackTrace();
			magnetLog.d("result...." + e.getMessage());
			sb.append("읽기 실패");
		}finally{
			try {

				if ( null != fis   )	fis.close();
				if ( null != bis   )	bis.close();

			} catch (Exception e) { }
		}

		return sb;
	}

	@Override
	public void ariseGenEvent( senderObject senObj, String Who, int what) {
		// Codes 10100, 10200 and 10300 relay start, progress and update, and 10400 relays finish.
		// Each forwards mSenderObj, not senObj, and only when a listener is set.
		switch( what ) {
		case 10100:
			if( mListener != null ) {
				mListener.ariseGenEvent(mSenderObj, " ### Get Server File START", 10100);
			}
			break;
		case 10200:
			if( mListener != null ) {
				mListener.ariseGenEvent(mSenderObj, " ### Get Server File DOING", 10200);
			}
			break;
		case 10300:
			// getProcess is called on the shared sender object before the update is relayed.
			mSenderObj.getProcess();
			if( mListener != null ) {
				mListener.ariseGenEvent(mSenderObj, " ### Get Server File UPDATE", 10300);
			}
			break;
		case 10400:

			// This local Vector shadows the filelist field, and the local one is what
			// workInfo.setServerFileList receives.
			Vector filelist = new Vector();
			senObj.getRetMessage();
			mSenderObj.setRetMessage(senObj.getMessage());
			// Return code 1 and error code 5140 are set on the shared object before the finish
			// event is relayed.
			mSenderObj.setRetCode(1);
			mSenderObj.setErrCode(5140);

			for(int i=0; i<5; i++) {
				mfile mf = new mfile();
				mf.magFileName = "server_file.dxf";
				mf.magFileUri = "http://server.example/file";
				mSenderObj.setRetObject( mf );
			}

			if( workInfo != null) {
				workInfo.setServerFileList(filelist);
			}

			if( mListener != null ) {
				mListener.ariseGenEvent(mSenderObj, " ### Get Server File FINISH", 10400);
			}

			break;
		}
	}
}
