/*
 * Matches ground control points (GCPs) to the flight images that cover them. The constructor
 * stores the work settings, design points, flight results and GCP list. actionMatch builds one
 * PdcImageMatchResult per flight result, finding its photo and deriving a camera position from the
 * image metadata, then tests every GCP against every result with checkInBound and records each
 * match on both sides. getMatchImageFileList reads that outcome, so it only has content after
 * actionMatch has run.
 */
package com.quadaro.polarisms.entity.pdc;

import com.quadaro.fisdrone.entity.PdcImageMetaInfo;
import com.quadaro.fisdrone.utility.Util;
import com.quadaro.magnetlib.job.measurepoint;
import com.quadaro.magnetlib.job.workinfo;
import com.quadaro.magnetlib.pdc.PdcFlightRepeatInfo;
import com.quadaro.magnetlib.pdc.PdcFlightResultInfo;
import com.quadaro.magnetlib.pdc.PdcPointInfo;
import com.quadaro.magnetlib.pdc.PdcValueInfo;
import com.quadaro.magnetlib.setup.coord;
import com.quadaro.magnetlib.setup.displayvalue;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

public class PdcImageBoundInfo {
	///( 공통
	private workinfo mWorkInfo = null;
	///)
	
	///( 계산 GSD
	private double mGsd = 0;
	///)
	
	///( 이미지 존재 여부
	private boolean existImage = false;
	/**
	 * existImage becomes true once any result photo exists on disk; existMatch once any GCP falls
	 * inside any image bound.
	 */
	private boolean existMatch = false;
	///)
	
	///( 성과 생성 설정 리스트 => 이미지 bound 표시
	private Vector<PdcPointInfo> mDesignList = null;
	///)
	
	///( 성과 생성 결과 리스트
	private PdcFlightRepeatInfo mResultInfo = null;
	///)
	
	///( 계산 지점 리스트
	private Vector<measurepoint> mGcpList = null;
	///)
	
	///( 매칭 결과 리스트
	private Vector<PdcImageMatchResult> mMatchResultList = null;
	private Vector<PdcImageMatchGcp> mMatchGcpList = null;
	///)
	
	///( 생성자
	public PdcImageBoundInfo(workinfo workInfo, PdcValueInfo valueInfo, Vector<PdcPointInfo> designList,
			PdcFlightRepeatInfo resultInfo, Vector<measurepoint> gcpList) {
		mWorkInfo = workInfo;
		// Null design or GCP lists become empty vectors, so actionMatch can loop over them;
		// mResultInfo may stay null, and then no results are built.
		mDesignList = designList==null ? new Vector<PdcPointInfo>() : designList;
		mResultInfo = resultInfo;
		mGcpList = gcpList==null ? new Vector<measurepoint>() : gcpList;
		existImage = false;
		existMatch = false;
		mMatchResultList = new Vector<PdcImageMatchResult>();
		mMatchGcpList = new Vector<PdcImageMatchGcp>();
		if(valueInfo != null) {
			mGsd = Util.convertStrToDouble(valueInfo.getGsd());
		}else {
			mGsd = 0;
		}
	}
	///)
	
	/**
	 * 이미지와 계산 지점 매칭
	 */
	public void actionMatch() {
		try {
			// If mWorkInfo is null this throws, the outer catch logs it, and nothing is built.
			displayvalue tmpDisplay = mWorkInfo.workDisplay;
			coord tmpCoord = mWorkInfo.workCoord;
			
			if(mResultInfo != null) {
				List<PdcFlightResultInfo> tmpResultList = mResultInfo.getResultVO();
				if(tmpResultList != null) {	// 결과 존재
					// Results are appended in getResultVO order to the list made in the
					// constructor, which is not cleared here, so each call adds another full set.
					for (int j = 0; j < tmpResultList.size(); j++) {
						PdcFlightResultInfo resultInfo = tmpResultList.get(j);
						
						PdcImageMatchResult pdcImageMatchResult = new PdcImageMatchResult();
						pdcImageMatchResult.setGcpList(new Vector<measurepoint>());
						try {
							pdcImageMatchResult.setResultInfo(resultInfo);
							
							///( 비행 목록
							int tmpIdx = resultInfo.getFlightPointIdx();
							PdcPointInfo pdcPointInfo = null;
							// First design point whose idx equals the result's flight point idx;
							// designInfo stays null if none does.
							for(int k = 0; k < mDesignList.size(); k++) {
								PdcPointInfo tmpPdcPointInfo = mDesignList.get(k);
								if(tmpPdcPointInfo.getIdx() == tmpIdx) {
									pdcPointInfo = tmpPdcPointInfo;
									break;
								}
							}
							pdcImageMatchResult.setDesignInfo(pdcPointInfo);
							///) 비행 목록
							
							if(resultInfo.getIdx() != -1) {
								///( 이미지 파일
								String tmpFilePath = resultInfo.getPhotoPath();
								// Only results whose idx is not -1 and whose photo exists get an
								// image, metadata and result point; others are still added with
								// these left null.
								File tmpFile = new File(tmpFilePath);
								if(tmpFile.exists()) {
									existImage = true;
									pdcImageMatchResult.setImageFile(tmpFile);
									///) 이미지 파일
									
									///( metaInfo
									PdcImageMetaInfo metaInfo = Util.getMetaInfoFromImage(tmpFile);
									pdcImageMatchResult.setMetaInfo(metaInfo);
									///) metaInfo
									
									///( 결과 값
									double imgLat = Util.convertStrToDouble(metaInfo.getGpsLat());
									double imgLon = Util.convertStrToDouble(metaInfo.getGpsLon());
									double imgAlt = Util.convertStrToDouble(metaInfo.getRelativeAltitude());
									
									measurepoint imagePoint = new measurepoint();
									imagePoint.setDisplayValue(tmpDisplay);
									imagePoint.setWorkCoord(tmpCoord);
									
									imagePoint.setLatO(imgLat);
									imagePoint.setLonO(imgLon);
									imagePoint.setHeightO(imgAlt);
									// 지오이드고
									imagePoint.geoid_H = Util.getGeoidHeight(imagePoint);
									// Height is first set to the metadata's relative altitude for
									// the geoid lookup, then to that value plus geoid_H, and
									// autoCalcByOne works from the second value.
									imgAlt += imagePoint.geoid_H;
									imagePoint.setHeightO(imgAlt);
									// 지오이드고가 적용된 높이값으로 계산
									imagePoint.autoCalcByOne();
									pdcImageMatchResult.setResultPoint(imagePoint);
									///) 결과 값
								}
							}
						} catch (Exception e) {
							// A failure for one result is logged and its partly filled entry is
							// still added, keeping one entry per flight result.
							e.printStackTrace();
						}
						
						mMatchResultList.add(pdcImageMatchResult);
					}
				}
			}
			
			// GCP 와 이미지 매칭
			existMatch = false;
			// existMatch is reset before the GCP pass; existImage keeps its value.
			for(int i = 0; i < mGcpList.size(); i++) {
				measurepoint gcpPoint = mGcpList.get(i);
				
				PdcImageMatchGcp pdcImageMatchGcp = new PdcImageMatchGcp();
				pdcImageMatchGcp.setGcp(gcpPoint);
				pdcImageMatchGcp.setMatchResultList(new Vector<PdcImageMatchResult>());
				
				// A GCP may match several images and an image several GCPs; each match adds the
				// GCP to the result and the result to the GCP entry.
				for(int j = 0; j < mMatchResultList.size(); j++) {
					PdcImageMatchResult imageResult = mMatchResultList.get(j);
					boolean ok = checkInBound(gcpPoint, imageResult);
					if(ok) {
						existMatch = true;
						mMatchResultList.get(j).getGcpList().add(gcpPoint);
						pdcImageMatchGcp.getMatchResultList().add(imageResult);
					}
				}
				
				mMatchGcpList.add(pdcImageMatchGcp);
			}
			
		}catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 이미지 - 기준점 매칭 체크
	 */
	public boolean checkInBound(measurepoint gcpPoint, PdcImageMatchResult imageResult) {
		boolean result = false;
		
		// Returns false for null inputs, missing metadata or result point, or any exception, so
		// results without an existing photo never match.
		if(gcpPoint == null || imageResult == null) {
			return result;
		}
		
		try {
			PdcImageMetaInfo metaInfo = imageResult.getMetaInfo();
			if(metaInfo == null) {
				return result;
			}
			
			// 이미지 크기
			double imgWidth = Util.convertStrToDouble(metaInfo.getImageWidth());
			double imgHeight = Util.convertStrToDouble(metaInfo.getImageHeight());
			
			// GSD
			double gsd = Util.calcGsd(Util.convertStrToDouble(metaInfo.getFocalLen35mm()), imgWidth, Util.convertStrToDouble(metaInfo.getRelativeAltitude()));
			
			// 이미지 크기 meter
			double bound1 = Math.abs(imgWidth * gsd / 100);
			// Footprint sides are pixel counts times a GSD from the 35 mm focal length, width and
			// relative altitude, divided by 100 to give meters.
			double bound2 = Math.abs(imgHeight * gsd / 100);
			
			// 결과 좌표
			measurepoint resultPoint = imageResult.getResultPoint();
			if(resultPoint == null) {
				return result;
			}
			
			double gcpX = gcpPoint.getNoCalibX();
			double gcpY = gcpPoint.getNoCalibY();
			double resultX = resultPoint.getNoCalibX();
			double resultY = resultPoint.getNoCalibY();
			
			// 좌표간 2D 거리 meter
			double distance = Math.sqrt(Math.pow(gcpX-resultX, 2) + Math.pow(gcpY-resultY, 2));
			// Circle test with radius half the longer side: 5472x3648 px at GSD 1.5 gives 82.08 m
			// and 54.72 m, radius 41.04 m, so a GCP 30 m away matches and one 45 m away does not.
			if(distance <= (Math.max(bound1, bound2)/2)) {
				result = true;
			}
			
		}catch (Exception e) {
			e.printStackTrace();
		}
		
		return result;
	}
	
	public List<File> getMatchImageFileList() {
		/**
		 * 최종 계산된 이미지 파일 리스트 (GCP 가 존재하는 이미지 파일)
		 */
		List<File> result = new ArrayList<File>();
		if(mMatchResultList != null) {
			for(int i = 0; i < mMatchResultList.size(); i++) {
				PdcImageMatchResult tmpPdcImageMatchResult = mMatchResultList.get(i);
				// Keeps results that have an image file and at least one matched GCP, in flight
				// result order.
				if(tmpPdcImageMatchResult.getImageFile() != null && tmpPdcImageMatchResult.getGcpList().size() > 0) {
					result.add(tmpPdcImageMatchResult.getImageFile());
				}
			}
		}
		return result;
	}
	
	///( Get & Set
	public double getGsd() {
		return mGsd;
	}

	public void setGsd(double mGsd) {
		this.mGsd = mGsd;
	}

	public boolean isExistImage() {
		return existImage;
	}

	public void setExistImage(boolean existImage) {
		this.existImage = existImage;
	}

	public boolean isExistMatch() {
		return existMatch;
	}

	public void setExistMatch(boolean existMatch) {
		this.existMatch = existMatch;
	}
	
	public Vector<PdcPointInfo> getDesignList() {
		return mDesignList;
	}
	public void setDesignList(Vector<PdcPointInfo> mDesignList) {
		this.mDesignList = mDesignList;
	}
	
	public PdcFlightRepeatInfo getResultInfo() {
		return mResultInfo;
	}
	public void setResultInfo(PdcFlightRepeatInfo mResultInfo) {
		this.mResultInfo = mResultInfo;
	}

	public Vector<measurepoint> getGcpList() {
		return mGcpList;
	}
	public void setGcpList(Vector<measurepoint> mGcpList) {
		this.mGcpList = mGcpList;
	}
	
	public Vector<PdcImageMatchResult> getMatchResultList() {
		// Recreates the list if a caller set it to null.
		if(mMatchResultList == null) {
			mMatchResultList = new Vector<PdcImageMatchResult>();
		}
		return mMatchResultList;
	}
	public void setMatchResultList(Vector<PdcImageMatchResult> mMatchResultList) {
		this.mMatchResultList = mMatchResultList;
	}
	public Vector<PdcImageMatchGcp> getMatchGcpList() {
		return mMatchGcpList;
	}
	public void setMatchGcpList(Vector<PdcImageMatchGcp> mMatchGcpList) {
		this.mMatchGcpList = mMatchGcpList;
	}
	///) Get & Set
	
}
