/*
 * Scans one directory on a background thread for image files, chosen by extension, and builds an
 * AnalysisImageVO for each from its metadata and EXIF tags: name, path, creation date, resolution,
 * camera model, lens values and GPS position. The resulting vector and a FileLoadError are posted
 * to the handler as what 1 and 2; doInBackground clears the error list and adds nothing to it.
 */
package com.quadaro.fisdrone.view.design;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;

import androidx.exifinterface.media.ExifInterface;

import com.quadaro.fisdrone.SmartMGApplication;
import com.quadaro.fisdrone.entity.FileLoadError;
import com.quadaro.fisdrone.entity.PdcImageMetaInfo;
import com.quadaro.fisdrone.utility.Util;
import com.quadaro.fisdrone.view.design.vo.AnalysisImageVO;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

public class AsyncImageFilesOpen extends AsyncTask{
	private SmartMGApplication app = null;
	private Context context = null;
	private String file_path = null;
	private int work_idx = 0;
	Handler mHandler = null;
	FileLoadError errorRet = new FileLoadError();
	Vector<AnalysisImageVO> vecRet = null;
	

	public AsyncImageFilesOpen(Context context, String file_path, Handler mHandler){
		this.context = context;
		this.file_path = file_path;
		this.mHandler = mHandler;

	}
	

	@Override
	protected Object doInBackground(Object[] params) {
		
        app = (SmartMGApplication)context.getApplicationContext();
        work_idx = app.getCurrentWorkInfo().workIndex;
    	errorRet.getErrorList().clear();

        try{
			// If building the list throws, vecRet keeps its previous value (null on a first run),
			// and that value is what gets posted.
			vecRet = new Vector<AnalysisImageVO>(listToAnalysisImageVO(file_path));
        }catch(Exception e){
        	e.printStackTrace();
        }
    	
        try {
            // 1: image list, 2: error info
            Message msg2 = mHandler.obtainMessage(1, vecRet);
            Message msg3 = mHandler.obtainMessage(2, errorRet);

            mHandler.sendMessage(msg2);
            mHandler.sendMessage(msg3);
        }catch(Exception e){
            e.printStackTrace();

        }

		return null;
	}
	
	private List<AnalysisImageVO> listToAnalysisImageVO(String path) {
		File dir = new File(path);
		File[] files;
		List<AnalysisImageVO> fileList = new ArrayList<AnalysisImageVO>();

		files = dir.listFiles();
		// listFiles returns null when the path is not a readable directory, which gives an empty
		// list rather than an error.
		if(files == null) return fileList;

		AnalysisImageVO aiv = null;
		for (int i = 0; i < files.length; i++) {
			File file = files[i];

			// Only entries directly in this directory are taken; subdirectories are not searched.
			if (!file.isDirectory() && checkImageExt(file.getName()) ) {
				try{
					aiv = new AnalysisImageVO();
					PdcImageMetaInfo pdcImgMdi = Util.getMetaInfoFromImage(file);
					ExifInterface exif = new ExifInterface(file.getAbsolutePath());

					aiv.setFileName(file.getName());
					aiv.setFilePath(file.getPath());
					aiv.setCreateDate(pdcImgMdi.getCreateDateStr());
					// Width and height text are joined with "x", so "4000" and "3000" give
					// "4000x3000".
					aiv.setResolution(Util.convertStrToEmptyTrim(exif.getAttribute(ExifInterface.TAG_IMAGE_WIDTH)) + "x" + Util.convertStrToEmptyTrim(exif.getAttribute(ExifInterface.TAG_IMAGE_LENGTH)));
					aiv.setResolutionUnit(exif.getAttribute(ExifInterface.TAG_RESOLUTION_UNIT));
					// Missing numeric tags fall back to 0, so an absent X resolution is stored as
					// the text "0.0".
					aiv.setResolutionX(exif.getAttributeDouble(ExifInterface.TAG_X_RESOLUTION, 0) + "");
					aiv.setResolutionY(exif.getAttributeDouble(ExifInterface.TAG_Y_RESOLUTION, 0) + "");
					aiv.setCameraModelName(Util.convertStrToEmptyTrim(exif.getAttribute(ExifInterface.TAG_MODEL)));
					aiv.setfNumber(exif.getAttributeDouble(ExifInterface.TAG_F_NUMBER, 0) + "");
					aiv.setFocalLen(exif.getAttributeDouble(ExifInterface.TAG_FOCAL_LENGTH, 0) + "");
					aiv.setFocalLen35mm(exif.getAttributeDouble(ExifInterface.TAG_FOCAL_LENGTH_IN_35MM_FILM, 0) + "");
					// The EXIF GPS text is converted to a double by Util.convertMetaGpsToDouble
					// and then formatted with 7 as the precision argument.
					aiv.setLat(Util.AppPointDecimalString(Util.convertMetaGpsToDouble(exif.getAttribute(ExifInterface.TAG_GPS_LATITUDE)), 7));
					aiv.setLon(Util.AppPointDecimalString(Util.convertMetaGpsToDouble(exif.getAttribute(ExifInterface.TAG_GPS_LONGITUDE)), 7));
					aiv.setAlt(exif.getAttributeDouble(ExifInterface.TAG_GPS_ALTITUDE, 0) + "");

				}catch(Exception e){
					e.printStackTrace();
				}
				// The entry is added even if reading metadata failed partway, so it holds only the
				// fields set before the exception.
				fileList.add(aiv);
			}
		}
		return fileList;
	}

	public boolean checkImageExt(String fileName){
		boolean res = false;

		// The extension is taken from the last dot and compared ignoring case, so "a.tar.PNG"
		// matches, while "photo.jpeg" and names with no dot do not.
		int dotIdx = fileName.lastIndexOf(".");
		if(dotIdx < 0) return res;

		String fileExt = fileName.substring(dotIdx);
		if(fileExt.equalsIgnoreCase(".jpg")
				|| fileExt.equalsIgnoreCase(".bmp")
				|| fileExt.equalsIgnoreCase(".gif")
				|| fileExt.equalsIgnoreCase(".png"))
			res = true;
		return res;
	}


}
