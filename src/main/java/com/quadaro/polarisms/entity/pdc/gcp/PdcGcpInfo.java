/*
 * Holds one set of ground control point matches for a project and job: a proj4 string plus a list
 * of PdcGcpMatchInfo rows. The set moves between three forms: GCP text (parsed by createByStr,
 * built by getGcpMatchStr), a .txt file (read by readGcpFileData, written by writeGcpFileData or
 * writeGcpFile), and database rows (loaded by getGcpInfoFromDB, saved by updateOrInsertDataToDB).
 * The instance methods filter matchList by measure point or image, or add, edit and soft-delete
 * entries. Those edits write through to PdcGcpMatchInfoDB and keep matchList in step with the
 * caller's list.
 */
package com.quadaro.polarisms.entity.pdc.gcp;

import com.quadaro.fisdrone.SmartMGApplication;
import com.quadaro.fisdrone.utility.Util;
import com.quadaro.magnetlib.job.measurepoint;
import com.quadaro.polarisms.utility.LocalDB.PdcGcpInfoDB;
import com.quadaro.polarisms.utility.LocalDB.PdcGcpMatchInfoDB;
import com.quadaro.polarisms.utility.PdcAsyncTask;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.FilenameFilter;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Date;
import java.util.Vector;
import java.util.concurrent.Callable;

public class PdcGcpInfo implements Cloneable{
	private int idx = -1;
	private int prjIdx = -1;
	private int jobIdx = -1;
	private int repeatIdx = -1;
	private String fileName = "";	// proj + 관측점리스트, 사진리스트
	/**
	 * Written as the first line of the GCP text; createByStr replaces it only when that line does
	 * not parse as a number.
	 */
	private String proj4 = "+proj=longlat +ellps=WGS84 +datum=WGS84 +no_defs";
	/**
	 * No code in this class leaves this null: setMatchList swaps null for an empty Vector, and
	 * getMatchList recreates one if needed.
	 */
	private Vector<PdcGcpMatchInfo> matchList = new Vector<PdcGcpMatchInfo>();
	private int delFlag = 0;
	private Date delDate = null;
	
	public static PdcGcpInfo createByStr(String gcpMatchStr) {
		if(gcpMatchStr == null) {
			return null;
		}
		if( "".equals(gcpMatchStr.trim())) {
			return null;
		}

		String[] row = null;
		// Input with no newline, even a single proj4 line, yields null rather than an empty set.
		if(gcpMatchStr.contains("\n")) {
			row = gcpMatchStr.split("\n",-1);
		}

		if(row == null) {
			return null;
		}

		try {
			PdcGcpInfo pdcGcpInfo = new PdcGcpInfo();
			// A numeric first line keeps the default proj4 and is still skipped by the loop below,
			// which starts at row 1.
			try {
				Double.parseDouble(row[0]);
			}catch(Exception e) {
				pdcGcpInfo.setProj4(row[0]);
			}
			pdcGcpInfo.setMatchList(new Vector<PdcGcpMatchInfo>());
			// Lines that PdcGcpMatchInfo.createByStr cannot parse are dropped. For example, the
			// empty string after the trailing newline from readGcpFileData gives null.
			for(int i=1; i<row.length; i++) {
				PdcGcpMatchInfo pdcGcpMatchInfo = PdcGcpMatchInfo.createByStr(row[i]);
				if(pdcGcpMatchInfo != null) {
					pdcGcpInfo.getMatchList().add(pdcGcpMatchInfo);
				}
			}
			return pdcGcpInfo;
		}catch(Exception e) {
			return null;
		}
	}

	//Gcp 파일 data읽기
	public static String readGcpFileData(String gcpFolderPath) {
		// Returns null when no .txt file is found or reading fails; the returned text ends with a
		// newline after every line.
		String gcpData = null;
		try {
			File gcpFile = getGcpFile(gcpFolderPath);
			if(gcpFile == null || !gcpFile.exists() || gcpFile.isDirectory()) {
				return null;
			}

			StringBuffer sb = new StringBuffer();
			FileReader fr = null;
			BufferedReader br = null;
			try{
			    fr = new FileReader(gcpFile);
			    br = new BufferedReader(fr);

			    String str;
			    while((str = br.readLine()) != null)
			    {
			        sb.append(str).append('\n');
			    }
			}finally
			{
			    if(br != null) { try { br.close(); }catch(Exception e){} }
			    if(fr != null) { try { fr.close(); }catch(Exception e){} }
			}
			gcpData = sb.toString();
		}catch ( Exception e ) {
			e.printStackTrace();
		}

		return gcpData;
	}

	/**
	 * FileWriter opens without append, so the file is overwritten. Returns false for null data or
	 * any I/O exception.
	 */
	public static boolean writeGcpFileData(String gcpFilePath, String gcpData) {
		if(gcpData == null) {
			return false;
		}
	    FileWriter fw = null;
	    BufferedWriter bw = null;
	    try {
	        fw = new FileWriter(gcpFilePath);
	        bw = new BufferedWriter(fw);
	        bw.write(gcpData);
	    } catch(Exception e) {
	        e.printStackTrace();
	        return false;
	    } finally {
	        // The BufferedWriter is closed first so its buffered text is flushed to the FileWriter
	        // before that is closed.
	        if(bw != null) { try { bw.close(); }catch(Exception e){} }
	        if(fw != null) { try { fw.close(); }catch(Exception e){} }
	    }
	    return true;
	}

	//gcp txt file쓰기
	public static void writeGcpFile(final SmartMGApplication app, final String gcpPath, final PdcGcpInfo gcpInfo, final GcpListener gcpListener) {
		// Builds the text with getGcpMatchStr and writes it through PdcAsyncTask; the boolean from
		// the Callable reaches gcpListener through AsyncListener.getResult.
		try{
			new PdcAsyncTask(new Callable<Boolean>() {
				@Override
				public Boolean call() throws Exception {
					boolean result = false;
					// A blank path, a null gcpInfo or a text build that returns null each report
					// false without touching the file.
					if(gcpPath == null || "".equals(gcpPath.trim())) {
						return result;
					}
					if(gcpInfo == null) {
						return result;
					}
					String gcpStr = gcpInfo.getGcpMatchStr(app);
					if(gcpStr == null) {
						return result;
					}
					return writeGcpFileData(gcpPath, gcpStr);
				}
			}, new PdcAsyncTask.AsyncListener() {
				@Override
				public void getResult(boolean result) {
					if(gcpListener != null) {
						gcpListener.gcpListener(result);
					}
				}
			}).execute();
		}catch(Exception e) {
			// If creating or starting the task throws, the listener still gets false, so callers
			// always get a result.
			e.printStackTrace();
			if(gcpListener != null) {
				gcpListener.gcpListener(false);
			}
		}
	}
	
	/**
	 * Receives true only when the GCP text was built and fully written.
	 */
	public interface GcpListener{
		public void gcpListener(boolean result);
	}
	
	/**
	 * Picks the most recently modified .txt file (case-insensitive extension) in the folder;
	 * returns null if the folder is missing or has none.
	 */
	public static File getGcpFile(String gcpFolderPath) {
		try{
			File file = new File(gcpFolderPath);
			if(file.exists()) {
				File[] files = file.listFiles(new FilenameFilter() {
					@Override
					public boolean accept(File file, String filename) {
						return filename.toLowerCase().endsWith(".txt");
					}
				});
				if(files != null && files.length>0) {
					// Sorts oldest first, so the last element is the newest; files with the same
					// time keep their listFiles order.
					Arrays.sort(files, new Comparator<File>() {
						@Override
						public int compare(File f1, File f2) {
							long f1Time = f1.lastModified();
							long f2Time = f2.lastModified();
							if (f1Time > f2Time)
								return 1;
							if (f1Time < f2Time)
								return -1;
							return 0;
						}
					});
					return files[files.length-1];
				}
			}
		}catch(Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Takes the latest GCP record for the project and job, then attaches its match rows, so the
	 * returned object always has a non-null list.
	 */
	public static PdcGcpInfo getGcpInfoFromDB(SmartMGApplication app, int prjIdx, int jobIdx) {
		PdcGcpInfo gcpInfo = PdcGcpInfoDB.selectDataLastByJobAndRepeat(app, prjIdx, jobIdx);
		if(gcpInfo == null) {
			return null;
		}
		Vector<PdcGcpMatchInfo> matchList = PdcGcpMatchInfoDB.selectDataListByGcpInfo(app, gcpInfo.getIdx());
		if(matchList == null) {
			gcpInfo.setMatchList(new Vector<PdcGcpMatchInfo>());	//null -> 비어있음
		}else {
			gcpInfo.setMatchList(matchList);
		}
		return gcpInfo;
	}

	/**
	 * Match rows are saved only after the parent row succeeds. Their own results are ignored, so
	 * the return value reflects the parent row alone.
	 */
	public static boolean updateOrInsertDataToDB(SmartMGApplication app, PdcGcpInfo gcpInfo) {
		if(gcpInfo == null) {
			return false;
		}
		boolean result = PdcGcpInfoDB.updateOrInsertData(app, gcpInfo);
		if(result) {
			Vector<PdcGcpMatchInfo> matchList = gcpInfo.getMatchList();
			if(matchList != null) {
				for(int i=0; i<matchList.size(); i++) {
					PdcGcpMatchInfoDB.updateOrInsertData(app, matchList.get(i));
				}
			}
		}
		return result;
	}
	
	public String getGcpMatchStr(SmartMGApplication app) {
		try{
			// Output is proj4 followed by one line per match, each preceded by "\n", so unlike
			// file text it has no trailing newline.
			StringBuffer sb = new StringBuffer();
			sb.append(proj4);

			if(matchList != null) {
				// For each match, geoidH is recomputed from its N/E and the app's current work
				// display and coordinate settings, because PdcGcpMatchInfo writes Z minus geoidH.
				// Each entry's geoidH is changed as a side effect.
				for(int i=0; i<matchList.size(); i++) {
					//geoidH가져와야 함
					measurepoint mp = new measurepoint();
					mp.setDisplayValue(app.getCurrentWorkInfo().workDisplay);
					mp.setWorkCoord(app.getCurrentWorkInfo().workCoord);
					mp.setLatO(matchList.get(i).getN());
					mp.setLonO(matchList.get(i).getE());
					mp.autoCalcByOne();
					double floatGeoid = Util.getGeoidHeight(app.getMain_activity(), mp);
					matchList.get(i).setGeoidH(floatGeoid);

					sb.append("\n");
					sb.append(matchList.get(i).getGcpMatchStr());
				}
			}
			return sb.toString();
		}catch(Exception e) {
			e.printStackTrace();
		}
		// Any exception yields null, which writeGcpFile treats as failure.
		return null;
	}

	/**
	 * Returns a new Vector of entries whose gcpIdx equals the measure point's index; it is empty,
	 * never null, when nothing matches or input is null.
	 */
	public Vector<PdcGcpMatchInfo> getMatchListByGcp(measurepoint mp) {
		Vector<PdcGcpMatchInfo> list = new Vector<PdcGcpMatchInfo>();
		if(mp == null) {
			return list;
		}
		try{
			int mpIdx = mp.getMpIndex();
			if(matchList == null || matchList.size()<=0) {
				return list;
			}
			for(int i=0; i<matchList.size(); i++) {
				PdcGcpMatchInfo matchInfo = matchList.get(i);
				if(matchInfo != null) {
					if(mpIdx == matchInfo.getGcpIdx()) {
						list.add(matchInfo);
					}
				}
			}
		}catch(Exception e) {
			e.printStackTrace();
		}
		return list;
	}

	public Vector<PdcGcpMatchInfo> getMatchListByImage(File imageFile) {
		return getMatchListByImage(imageFile, this.matchList);
	}

	/**
	 * Matches by photo name with the extension removed by Util.getFileNameNoExt, compared
	 * case-sensitively. The result is always a new Vector, possibly empty.
	 */
	public Vector<PdcGcpMatchInfo> getMatchListByImage(File imageFile, Vector<PdcGcpMatchInfo> gcpMatchList) {
		Vector<PdcGcpMatchInfo> list = new Vector<PdcGcpMatchInfo>();
		if(imageFile == null) {
			return list;
		}
		try{
			String imageName = Util.getFileNameNoExt(imageFile.getName());
			if( "".equals(imageName) ) {
				return list;
			}
			if(gcpMatchList == null || gcpMatchList.size()<=0) {
				return list;
			}
			for(int i=0; i<gcpMatchList.size(); i++) {
				PdcGcpMatchInfo matchInfo = gcpMatchList.get(i);
				String photoName = Util.getFileNameNoExt(matchInfo.getPhotoName());
				if(matchInfo != null) {
					if(imageName.equals(photoName)) {
						list.add(matchInfo);
					}
				}
			}
		}catch(Exception e) {
			e.printStackTrace();
		}
		return list;
	}
	
	/**
	 * Soft-deletes the entries in deleteList that belong to mp. Each gets delFlag 1 and a shared
	 * timestamp, is saved, then removed from both deleteList and matchList. Returns false if any
	 * save fails, but keeps going through the rest.
	 */
	public boolean deleteMatchInfoByGcp(measurepoint mp, Vector<PdcGcpMatchInfo> deleteList) {
		if(mp == null) {
			return false;
		}
		try{
			int gcpIdx = mp.getMpIndex();
			if(deleteList == null) {
				return false;
			}
			if(matchList == null) {
				return false;
			}
			boolean result = true;
			Date now = new Date();
			for(int i=0; i<deleteList.size(); i++) {
				PdcGcpMatchInfo matchInfo = deleteList.get(i);
				if(matchInfo != null) {
					if(gcpIdx == matchInfo.getGcpIdx()) {
						matchInfo.setDelFlag(1);
						matchInfo.setDelDate(now);
						boolean dbResult = PdcGcpMatchInfoDB.updateOrInsertData(SmartMGApplication.getApp(), matchInfo);
						if(dbResult) {
							// Vector.remove drops the first equal element; PdcGcpMatchInfo does
							// not override equals, so it removes this same object. Example:
							// deleteList [A(gcp 5), B(gcp 5), C(gcp 7)] with mp index 5: A is
							// removed, and i goes back to 0 so B is checked next and removed; C
							// stays.
							deleteList.remove(matchInfo);
							matchList.remove(matchInfo);
							i--;	//제거된 항목 다음 요소를 건너뛰지 않도록
						}else {
							result = false;
						}
					}
				}
			}
			return result;
		}catch(Exception e) {
			e.printStackTrace();
		}
		return false;
	}
	
	/**
	 * Upserts by gcpIdx. The first entry in gcpMatchList with the same gcpIdx is overwritten;
	 * otherwise matchInfo is inserted as a new row and appended to both gcpMatchList and
	 * matchList.
	 */
	public boolean addOrEditMatchInfoByGcp(PdcGcpMatchInfo matchInfo, Vector<PdcGcpMatchInfo> gcpMatchList) {
		if(matchInfo == null) {
			return false;
		}
		try{
			PdcGcpMatchInfo editMatchInfo = null;
			if(gcpMatchList != null && gcpMatchList.size()>0) {
				for(int i=0; i<gcpMatchList.size(); i++) {
					PdcGcpMatchInfo oldMatchInfo = gcpMatchList.get(i);
					if(oldMatchInfo != null) {
						if(matchInfo.getGcpIdx() == oldMatchInfo.getGcpIdx()) {
							editMatchInfo = oldMatchInfo;
							break;
						}
					}
				}
			}
			//신규
			if(editMatchInfo == null) {
				// After the insert, the newest row under this GCP record's idx is read back to
				// learn the database idx of the new row.
				boolean dbResult = PdcGcpMatchInfoDB.updateOrInsertData(SmartMGApplication.getApp(), matchInfo);
				if(dbResult) {
					//DB의  idx찾기 위해
					matchInfo.setIdx(
							PdcGcpMatchInfoDB.selectDataLastByGcpInfo(SmartMGApplication.getApp(), idx).getIdx()
					);
					
					if(gcpMatchList == null) {
						gcpMatchList = new Vector<PdcGcpMatchInfo>();
					}
					gcpMatchList.add(matchInfo);
					
					if(matchList == null) {
						matchList = new Vector<PdcGcpMatchInfo>();
					}
					matchList.add(matchInfo);
				}else {
					return false;	//DB저장 실패
				}
				return true;
			}
			//수정
			else {
				// copyData also copies idx, so the existing row's idx is saved and restored to
				// make the save update that row rather than take the incoming idx.
				int editMatchInfoIdx = editMatchInfo.getIdx();
				editMatchInfo.copyData(matchInfo);
				editMatchInfo.setIdx(editMatchInfoIdx);
				boolean dbResult = PdcGcpMatchInfoDB.updateOrInsertData(SmartMGApplication.getApp(), editMatchInfo);
				if(dbResult) {
					return true;
				}
			}
		}catch(Exception e) {
			e.printStackTrace();
		}
		return false;
	}
	
	public int getIdx() {
		return idx;
	}

	public void setIdx(int idx) {
		this.idx = idx;
	}

	public int getPrjIdx() {
		return prjIdx;
	}

	public void setPrjIdx(int prjIdx) {
		this.prjIdx = prjIdx;
	}

	public int getJobIdx() {
		return jobIdx;
	}

	public void setJobIdx(int jobIdx) {
		this.jobIdx = jobIdx;
	}

	public int getRepeatIdx() {
		return repeatIdx;
	}

	public void setRepeatIdx(int repeatIdx) {
		this.repeatIdx = repeatIdx;
	}

	public String getFileName() {
		return fileName;
	}

	public void setFileName(String fileName) {
		this.fileName = fileName;
	}

	public String getProj4() {
		return proj4;
	}

	public void setProj4(String proj4) {
		this.proj4 = proj4;
	}

	/**
	 * Never returns null; a missing list is replaced with an empty one that is kept on the object.
	 */
	public Vector<PdcGcpMatchInfo> getMatchList() {
		if(this.matchList == null) {
			this.matchList = new Vector<PdcGcpMatchInfo>();
		}
		return matchList;
	}

	public void setMatchList(Vector<PdcGcpMatchInfo> matchList) {
		if(matchList == null) {
			matchList = new Vector<PdcGcpMatchInfo>();
		}
		this.matchList = matchList;
	}

	public int getDelFlag() {
		return delFlag;
	}

	public void setDelFlag(int delFlag) {
		this.delFlag = delFlag;
	}

	public Date getDelDate() {
		return delDate;
	}

	public void setDelDate(Date delDate) {
		this.delDate = delDate;
	}

	/**
	 * Shallow clone: the clone gets its own Vector, so adding or removing entries does not affect
	 * the original. Both still share the same PdcGcpMatchInfo objects and delDate.
	 */
	@Override
	public PdcGcpInfo clone() throws CloneNotSupportedException {
		PdcGcpInfo cloneObj = (PdcGcpInfo) super.clone();
		
        Vector<PdcGcpMatchInfo> copyList = new Vector<PdcGcpMatchInfo>();
        if(cloneObj.getMatchList() != null ) {
        	copyList.addAll(cloneObj.getMatchList());
        }
        cloneObj.setMatchList(copyList);
        return cloneObj;
	}
}
