package com.quadaro.smartmagnetts.view.measure;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Spinner;
import androidx.core.content.FileProvider;
import androidx.exifinterface.media.ExifInterface;
import com.quadaro.fisdrone.androdxfglviewer.PolarisObject.PolaPoly;
import com.quadaro.fisdrone.entity.jijeog.PolaDczInfoVO;
import com.quadaro.fisdrone.entity.point.VcMeasureMode;
import com.quadaro.fisdrone.utility.AppPath;
import com.quadaro.fisdrone.utility.GLV;
import com.quadaro.fisdrone.utility.Util;
import com.quadaro.fisdrone.utility.polarisDB.PolaPhotoDB;
import com.quadaro.fisdrone.view.main.FragmentCallBack;
import com.quadaro.fisdrone.view.map.PolarisCADMapBaseFragment;
import com.quadaro.magnetlib.job.measurepoint;
import com.quadaro.magnetlib.setup.coord;
import com.quadaro.magnetlib.setup.displayvalue;
import com.quadaro.polarisms.R;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class MeasureCommonViewBaseFragment
	extends PolarisCADMapBaseFragment
	implements FragmentCallBack
{
	public static final String TAG = MeasureCommonViewBaseFragment.class.getSimpleName();
	
	protected Spinner spinner_point;
	
	protected Uri photoUri;
	protected int mImageSizeBoundary = 1024;
	protected String camera_image_name;
	
	protected RotateAnimation rotateAnimation;
	protected float currentDegree = 0f;
	protected float compass_degree = 0f;
	protected ImageView iv_compass;
	protected int mViewerType = 0;
	protected displayvalue mDisplayValue;
	protected coord mCoord;
	protected FrameLayout lin_rendering_progressbar;
	protected void showGuideLine(measurepoint curPoint) {
		try {
			measurepoint design = null;
			if(spinner_point != null) {
				int currentPosition = spinner_point.getSelectedItemPosition();
				// The index is checked against the design list so that an empty or shorter list
				// yields null instead of an out-of-range error.
				if(currentPosition >=0 && currentPosition < getVec_design().size()) {
					design = getVec_design().get(currentPosition);
				}
			}
			showGuideLine(curPoint, design);
		} catch (Exception e) {
			e.printStackTrace();
		}
    }
    protected void showGuideLine(measurepoint curPoint, measurepoint designPoint) {
        try {
            /** 설계점 인위적으로 추가할 때 스피너로 등록될 수 있으니 체크!! **/
			if (useGuideLine && designPoint != null) {
				startGuideLine(curPoint, designPoint);
				
				if (app.getCurrent_view() == 40100 || app.getCurrent_view() == 40200)
				{
					/* 편심 Option 에 따른 좌표 세팅 */
					if(VcMeasureMode.getMode() == 2) {
						measurepoint mpCentering = new measurepoint();
						mpCentering.setDisplayValue(mDisplayValue);
						mpCentering.setWorkCoord(mCoord);
						switch (VcMeasureMode.getOptionLR()) {
						case 1233:									       // 왼쪽 편심
							mpCentering.setXYZ(designPoint.getMpLEFTX(), designPoint.getMpLEFTY(), designPoint.getOriginZ());
							// The no-calib values are derived by autoCalcByTmNoCalib first and
							// then overwritten with the design point's own stored values, so this
							// order has to stay.
							mpCentering.autoCalcByTmNoCalib(); // no clib 자동으로 계산
							mpCentering.setNoCalibX(designPoint.getMpLeftNoCalibX());
							mpCentering.setNoCalibY(designPoint.getMpLeftNoCalibY());
							mpCentering.setNoCalibZ(designPoint.getNoCalibZ());
							designPoint = mpCentering;
							break;
						case 1234:								// 오른쪽 편심
							mpCentering.setXYZ(designPoint.getMpRIGHTX(), designPoint.getMpRIGHTY(), designPoint.getOriginZ());
							mpCentering.autoCalcByTmNoCalib(); // no clib 자동으로 계산
							mpCentering.setNoCalibX(designPoint.getMpRightNoCalibX());
							mpCentering.setNoCalibY(designPoint.getMpRightNoCalibY());
							mpCentering.setNoCalibZ(designPoint.getNoCalibZ());
							designPoint = mpCentering;
							break;
						}
					}
					/* 편심 Option 에 따른 좌표 세팅 */
					showGuideInfo(designPoint, curPoint);
				}

                // The bearing uses the offset-adjusted design point whenever the offset branch
                // above replaced it.
                showDirectBearing(designPoint, curPoint);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
    }
    
    public boolean useGuideLine = false;
    /**
     * Synchronized so that concurrent sensor updates do not mix up currentDegree and
     * rotateAnimation.
     */
    protected synchronized void setSensorData(final float degree) {
        try {
			if (iv_compass != null) {
				// The image turns opposite to the heading so the compass needle keeps pointing
				// north.
				compass_degree = -degree;
				rotateAnimation = new RotateAnimation(currentDegree, compass_degree, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
				//animate the compass picture
				rotateAnimation.setDuration(100);
				// FillAfter keeps the end angle shown, and currentDegree stores it so the next
				// animation starts from where this one stopped.
				rotateAnimation.setFillAfter(true);
				iv_compass.startAnimation(rotateAnimation);
				currentDegree = compass_degree;
			}
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
	/**
	 * 로컬 사진 데이터 등록
	 */
	protected boolean insertLocalPhotoData(JSONObject obj_photo) throws Exception {
		try {
			
			int wkno = obj_photo.getInt("workIdx");
			int photoType = obj_photo.getInt("photoType");
			int targetPk = obj_photo.getInt("targetIdx");
			String photoName = obj_photo.getString("photoName");
			String localPath = obj_photo.getString("localPath");
			// The size is read from the file on disk and cast to int; a missing file gives 0.
			int photoSize = (int) new File(localPath).length();
			String regDate = obj_photo.getString("regDate");
			PolaPhotoDB.insertPhoto(app, wkno, photoType, targetPk, photoName, photoSize, regDate);
			
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}

	protected void doFinalCameraProcess(String localPath, String uniNm) {
		uploadPhotoFile(localPath, uniNm);
	}
	protected File getTempImageFile() {
		File dir = new File(AppPath.CameraImagePath);
		if (!dir.exists()) {
			// mkdir creates only the last directory, so the parent path has to exist already.
			dir.mkdir();
		}
		// camera_image_name must have been set by startCamera, otherwise this file has no name.
		File file = new File(dir, camera_image_name);
		return file;
	}
	
	/**
	 * EXIF Orientation 체크하고 이미지 방향 알아서 정렬시켜 다시 저장
	 */
	protected void correctCameraOrientation(File pictureImage) {
		// The bitmap is decoded before EXIF is read, so the saved file is the downsampled image
		// rather than the full-resolution original.
		Bitmap bitMaybeRotated = loadImageWithSampleSize(pictureImage);
        try {
            final ExifInterface exif = new ExifInterface(pictureImage.getAbsolutePath());
            final int currentOrientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            final int degrees = exifOrientationToDegrees(currentOrientation);
            Bitmap bitxxx = rotateImage(bitMaybeRotated, degrees);
			// The rotated bitmap is saved as PNG over the temp image file, replacing the camera
			// output with an upright, downsampled copy.
			saveBitmapToFile(bitxxx);
        } catch (IOException e) {
            e.printStackTrace();
        }
	}
    protected Bitmap rotateImage(final Bitmap bitmap, final int degrees) {
        if (degrees != 0 && bitmap != null) {
            final Matrix m = new Matrix();
            m.setRotate(degrees, (float) bitmap.getWidth() / 2, (float) bitmap.getHeight() / 2);
            try {
                final Bitmap converted = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), m, true);
                // createBitmap can return the source itself, which must not be recycled. The
                // source is recycled only when a new bitmap was produced.
                if (bitmap != converted) {
                    bitmap.recycle();
                    return converted;
                }
            } catch (OutOfMemoryError ex) {
				// On OutOfMemoryError the unrotated bitmap is returned so the caller still has an
				// image.
				return bitmap;
            }
        }
        return bitmap;
    }
    protected void saveBitmapToFile(Bitmap bitmap) {
		FileOutputStream fos;
		File file = getTempImageFile();
		try {
			fos = new FileOutputStream(file, false);
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
			fos.close();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
    }
    
    protected Bitmap loadImageWithSampleSize(File pictureImage) {
        // Load image size
        BitmapFactory.Options boundsOpts = new BitmapFactory.Options();
            // The first decode only fills outWidth and outHeight and allocates no pixels, so the
            // real size is known before picking a sample size.
            boundsOpts.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(pictureImage.getAbsolutePath(), boundsOpts);
			
			// OutOfMemoryError 회피를 위한 적절한 크기 계산
            int scale = Math.max(boundsOpts.outWidth, boundsOpts.outHeight) > mImageSizeBoundary ? Math.max(boundsOpts.outWidth, boundsOpts.outHeight) / mImageSizeBoundary : 1;
			
			// Load and scale bitmap with calculated sample size
            BitmapFactory.Options frameOpts = new BitmapFactory.Options();
            frameOpts.inJustDecodeBounds = false;
            frameOpts.inSampleSize = scale;
            frameOpts.inPurgeable = true;
            frameOpts.inDither = false;
		return BitmapFactory.decodeFile(pictureImage.getAbsolutePath(), frameOpts);
    }
    
	public void startCamera(int selectPhotoNo) throws Exception {
		try {
			// The file name combines the work index, the photo number and the current time in
			// milliseconds so that each shot gets a new file.
			camera_image_name = "" + app.getCurrentWorkIndex() + "_"+ selectPhotoNo + "_"+ System.currentTimeMillis() + ".png";
			
			/* 시스템의 현재 설정된 시간을얻어온다. 
			 * since the midnight, January 1, 1970 UTC 
			 * */
			
			String MY_PROVIDER = "com.quadaro.fisdrone.provider";
			if (GLV.releaseType == 0)
			{
				MY_PROVIDER = "com.quadaro.smartmagnet2.provider";
			}
			else if (GLV.releaseType == 1)
			{
				MY_PROVIDER = "com.quadaro.gsmartmagnet2.provider";
			}
			else if (GLV.releaseType == 2)
			{
				if (GLV.isFisDrone) {
					MY_PROVIDER = "com.quadaro.fisdrone.provider";
				} else {
					MY_PROVIDER = "com.quadaro.polarisms.provider";
				}
			}

			try
			{
				// The provider authority is finally taken from the running package name, which
				// replaces the releaseType choice above whenever the lookup succeeds.
				PackageInfo pInfo = mActivity.getPackageManager().getPackageInfo(mActivity.getPackageName(), 0);
				MY_PROVIDER = pInfo.packageName+".provider";
			} catch (Exception e) {
				e.printStackTrace();
			}

			// The camera app writes into getTempImageFile through this content URI; the result
			// arrives with request code 942.
			photoUri = FileProvider.getUriForFile(mActivity, MY_PROVIDER, getTempImageFile());

			Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
			intent.putExtra("return-data", true);

			mActivity.startActivityForResult(intent, 942);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	@Override
	protected void actionProgressLoading(String str) {
		lin_rendering_progressbar.setVisibility(View.VISIBLE);
	}
	
	@Override
	public void actionCheckDownloadJijeogLayer(boolean b) {
        communicate.gl_setPolyLineShow(b);
        communicate.gl_setPointShow(12, b);
        if(mGLView != null)
            mGLView.requestRender();
	}

	@Override
	public void actionCheckDownloadAdminLayer(boolean b) {
		if(b) {
			drawDcaAdmin();
		} else {
				communicate.gl_removeLineAll(11);
                if(mGLView != null)
                    mGLView.requestRender();
		}
	}

	@Override
	public void actionCheckDownloadContourLayer(boolean b) {
		communicate.gl_setPolyLineShow(b);
		communicate.gl_setPointShow(20, b);
        if(mGLView != null)
            mGLView.requestRender();
	}
	@Override
	public void actionCheckDogeunjeomLayer(boolean b) {
		if(b) {
			drawDogeunDccad(false);
		} else {
            communicate.gl_removePointAll(8);
            if(mGLView != null)
                mGLView.requestRender();
		}
	}
	@Override
	public void actionCheckCalibrationLayer(boolean b) {
		if(b) {
			drawCalibrationPointDccad(false);
		} else {
            communicate.gl_removePointAll(9);
            if(mGLView != null)
                mGLView.requestRender();
		}
	}

    protected PolaDczInfoVO admin_layer, jijeog_layer, contour_layer;

	
	protected void loadDczLayers() {
        try {
			mActivity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					// The layers are drawn on the UI thread because drawing them loads URLs into
					// the web view.
					if(pref.getBoolean("FIS_DOWNLOAD_LAYER_ACTIVATION", true)) {
						drawDownloadLayers();
					}
					if(mGLView != null) {
                        mGLView.requestRender();
                    }
				}
			});
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    protected void drawDcaAdmin() {
        try {
            if(admin_layer != null) {
                String boundaryData = Util.readLocalFileToString(AppPath.AppDczFilePath, admin_layer.getFileName());
                try {
                    JSONArray refinedPnu = new JSONArray(boundaryData);
                    viewBoundary(refinedPnu);
                } catch (Exception e) {
                    e.printStackTrace();
                }
				boolean isDrawLayer = app.getPreferencesManager().getSharedPreferences().getBoolean("FIS_ADMIN_LAYER_ACTIVATION", false);
				// Only web viewer type 0 gets the JavaScript visibility call; type 2 reads the
				// preference inside viewBoundary.
				if(mViewerType == 0) {
					webViewLoadUrl("javascript:polaMap.viewAdminBoundary("+isDrawLayer+")");
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	protected void drawDczJijeog() {
        try {
			if(jijeog_layer != null) {
				String jijeogDeta = Util.readLocalFileToString(AppPath.AppDczFilePath, jijeog_layer.getFileName());
				try {
					JSONArray refinedJijeog = new JSONArray(jijeogDeta);
					viewJijeog(refinedJijeog);
				} catch (Exception e) {
					e.printStackTrace();
				}
				boolean isDrawLayer = app.getPreferencesManager().getSharedPreferences().getBoolean("FIS_JIJEOG_LAYER_ACTIVATION", false);
				if(mViewerType == 0) {
					webViewLoadUrl("javascript:polaMap.viewJijeog("+isDrawLayer+")");
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	protected void drawDczContour() {
        try {
			if(contour_layer != null) {
				String contourDeta = Util.readLocalFileToString(AppPath.AppDczFilePath, contour_layer.getFileName());
				try {
					JSONArray refinedContour = new JSONArray(contourDeta);
					viewContour(refinedContour);
				} catch (Exception e) {
					e.printStackTrace();
				}
				boolean isDrawLayer = app.getPreferencesManager().getSharedPreferences().getBoolean("FIS_CONTOUR_LAYER_ACTIVATION", false);
				if(mViewerType == 0) {
					webViewLoadUrl("javascript:polaMap.viewContour("+isDrawLayer+")");
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	protected void drawDownloadLayers() {
		if(pref.getBoolean("FIS_DOWNLOAD_LAYER_ACTIVATION", true)) {
			drawDcaAdmin();
			drawDczJijeog();
			drawDczContour();
		}
	}

    private void viewBoundary(JSONArray boundaryArray)
    {
    	try {
    		if(mViewerType == 0) {
    			webViewLoadUrl("javascript:polaMap.removeAllAdminBoundary()");
                    
    			for (int i=0; i<boundaryArray.length(); i++) {
    				JSONObject boundaryObj = boundaryArray.getJSONObject(i);
    				
    				String geom_key = "geom";
    				// Without the online map flag, the offline geometry field is read instead.
    				if(!mOnMapFlag) {
    					geom_key = "geomOffLine";
    				}
    				String geom = boundaryObj.getString(geom_key);
    				Log.i(TAG,"Admin geom = "+geom);
    				List<String> polygonArr = Util.parsingPolygon(geom);
    				for (String polygon : polygonArr) {
    					webViewLoadUrl("javascript:polaMap.drawAdminBoundary("+toJsString(polygon)+", "+true+")");
    				}
    			}
    		} else if(mViewerType == 2) {
    			for (int i=0; i<boundaryArray.length(); i++) {
    				JSONObject boundaryObj = boundaryArray.getJSONObject(i);
    				
    				// In viewer type 2 the whole boundary load stops at the first record without
    				// geomOffLine; segments already drawn stay, and no render is requested on this
    				// path.
    				if(!boundaryObj.has("geomOffLine")) {
    					Util.showToast(mActivity, R.string.download_new_dcz_version);
    					return;
    				}
    				String geom = boundaryObj.getString("geomOffLine");
    				Log.i(TAG,"Admin geom = "+geom);
    				boolean isDrawLayer = app.getPreferencesManager().getSharedPreferences().getBoolean("FIS_ADMIN_LAYER_ACTIVATION", false);
    				if(isDrawLayer) {
	    				List<String> polygonArr = Util.parsingPolygon(geom);
	    				for (String polygon : polygonArr) {
	    					String[] linePoint = polygon.split("\\,", -1);
	    					double beforeX=0;
	    					double beforeY=0;
	    					for(int k=0; k<linePoint.length; k++){
	    						String[] firstPoint = linePoint[k].split(" ", -1);
	    						// Each vertex is "a b" separated by one space; index 1 is used as
	    						// X and index 0 as Y, and both are swapped again when passed to
	    						// gl_drawLine.
	    						double minPtX = Double.parseDouble(firstPoint[1]);
	    						double minPtY = Double.parseDouble(firstPoint[0]);
	    						// 이전 점이 없으면 선을 그리지 않고 현재 점만 기억
	    						if(beforeX==0 || beforeY==0) {
	    							beforeX=minPtX;
	    							beforeY=minPtY;
	    						} else {
	    							// Layer id 11 is the one actionCheckDownloadAdminLayer clears
	    							// when the admin layer is switched off.
	    							communicate.gl_drawLine(11, (float)beforeY, (float)beforeX, (float)minPtY, (float)minPtX, "", "", "", k, Color.BLUE);
	    							beforeX=minPtX;
	    							beforeY=minPtY;
	    						}
	    					}
	    				}
    				} else {
                        communicate.gl_removeLineAll(11);
    				}
    			}
                if(mGLView != null)
                    mGLView.requestRender();
    		}
    	} catch (Exception e) {
    		e.printStackTrace();
    	}
    }
    
    protected void viewContour(JSONArray contourArray) {
    	try {
    		if(mViewerType == 0) {
    			webViewLoadUrl("javascript:polaMap.removeAllContour()");
				webViewLoadUrl("javascript:polaMap.removeAllContourText()");
    			for (int i=0; i<contourArray.length(); i++) {
    				JSONObject contourObj = contourArray.getJSONObject(i);

    				String geom_key = "geom";
    				if(!mOnMapFlag) {
    					geom_key = "geomOffLine";
    				}
    				String geom = contourObj.getString(geom_key);
    				if(!"".equals(geom)) {
    					String cont = "" + contourObj.getDouble("cont");

						String divi = "" + contourObj.getString("divi");

						List<String> polygonArr = Util.parsingMultiLineString(geom);
						for (String polyline : polygonArr) {
							webViewLoadUrl("javascript:polaMap.drawContour("+toJsString(polyline)+", "+toJsString(cont)+", "+toJsString(divi)+")");
						}
    				}
    			}
    		} else if(mViewerType == 2) {
    			double minY, maxY, minX, maxX;
    			// NaN marks "no point seen yet". The first vertex seeds min and max, and later
    			// vertices widen them with negated comparisons.
    			minY = maxY = minX = maxX = Double.NaN;
                
    			for (int i=0; i<contourArray.length(); i++) {
    				JSONObject contourObj = contourArray.getJSONObject(i);

    				// Unlike the boundary code, a missing geomOffLine only ends the loop, so the
    				// render request below still runs for contours drawn so far.
    				if(!contourObj.has("geomOffLine")) {
    					Util.showToast(mActivity, R.string.download_new_dcz_version);
    					break;
    				}
    				
    				String geom = contourObj.getString("geomOffLine");
    				if(!"".equals(geom)) {
    					String cont = "" + contourObj.getDouble("cont");
    					contourObj.getString("divi");
                        
    					List<String> lineArr = Util.parsingMultiLineString(geom);
    					for (String line : lineArr) {
                            String[] points = line.split("\\,", -1);
                            PolaPoly poly = new PolaPoly();
                            
                            for(int j=0; j<points.length; j++){
                            	String[] firstPoint = points[j].split(" ", -1);
                            	// Parentheses are removed from each coordinate so the first and
                            	// last points of a line string parse like the others.
                            	double minPtY = Util.convertStrToDouble(firstPoint[1].replaceAll("\\)", ""));
                            	double minPtX = Util.convertStrToDouble(firstPoint[0].replaceAll("\\(", ""));
                            	
                            	if(!Double.isNaN(minY) && !Double.isNaN(maxY)) {
                            		// The negated test also replaces the bound when the current
                            		// bound is NaN, so a bound can never stay NaN once a point has
                            		// been read.
                            		if(!(minY < minPtY)) minY = minPtY;
                            		if(!(maxY > minPtY)) maxY = minPtY;
    							} else {
                            		minY = minPtY;
                            		maxY = minPtY;
    							}
                            	if(!Double.isNaN(minX) && !Double.isNaN(maxX)) {
                            		if(!(minX < minPtX)) minX = minPtX;
                            		if(!(maxX > minPtX)) maxX = minPtX;
    							} else {
                            		minX = minPtX;
                            		maxX = minPtX;
    							}
                            	
                            	poly.setVerties((float) minPtX, (float) minPtY, 0);
                            }
                            
                            // The contour value is labelled at the first vertex, and again at the
                            // middle vertex of lines with 30 or more vertices. For 40 vertices the
                            // second label goes at index 20.
                            communicate.gl_drawText(20, (float)poly.getPoint(0).x, (float)poly.getPoint(0).y, "", cont, "", Color.WHITE, Color.YELLOW);
                            if(poly.getVertiesSize() >= 30) {
                            	int index = poly.getVertiesSize() / 2;
                            	communicate.gl_drawText(20, (float) poly.getPoint(index).x, (float)poly.getPoint(index).y, "", cont, "", Color.WHITE, Color.YELLOW);
                            }
                            
                            communicate.gl_drawPolyLine(20, poly, "", "", "", i, Color.YELLOW);

                            // Any bound still NaN falls back to 0 so the centre set below is
                            // always a number.
                            if(Double.isNaN(minY)) minY = 0;
                            if(Double.isNaN(maxY)) maxY = 0;
                            if(Double.isNaN(minX)) minX = 0;
                            if(Double.isNaN(maxX)) maxX = 0;

                            // The centre is rewritten after every line, so it ends as the midpoint
                            // of the bounds of every contour processed up to that point. Bounds of
                            // X 100..300 give a centre X of 200.
                            contour_layer.setCenterX((minX + maxX) / 2);
                            contour_layer.setCenterY((minY + maxY) / 2);
    					}
    				}
    			}
    			
				if(mGLView != null)
					mGLView.requestRender();
    		}
    	} catch (Exception e) {
    		e.printStackTrace();
    	}
    }

	boolean mOnMapFlag;

	/**
	 * Wraps a value as a quoted JS string literal for the javascript: URLs built here.
	 * JSONObject.quote escapes quotes and backslashes; U+2028 and U+2029 are escaped on top
	 * because JavaScript treats them as line terminators, so left raw they would cut the generated
	 * call in two.
	 */
	private static String toJsString(String value) {
		return JSONObject.quote(value)
				.replace(String.valueOf((char) 0x2028), "\\u2028")
				.replace(String.valueOf((char) 0x2029), "\\u2029");
	}
}
