/*
 * Holds one flight result together with its design point, photo file, image metadata, computed
 * camera position and the GCPs that fall inside its footprint, all as set by actionMatch.
 */
package com.quadaro.polarisms.entity.pdc;

import com.quadaro.fisdrone.entity.PdcImageMetaInfo;
import com.quadaro.magnetlib.job.measurepoint;
import com.quadaro.magnetlib.pdc.PdcFlightResultInfo;
import com.quadaro.magnetlib.pdc.PdcPointInfo;

import java.io.File;
import java.util.Vector;

public class PdcImageMatchResult {
	///( 계산 데이터 => 매칭 결과
	private PdcPointInfo designInfo = null;	// 계산 지점 (설계값)
	private PdcFlightResultInfo resultInfo = null;	// 결과값
	/**
	 * metaInfo, resultPoint and imageFile stay null unless the result idx is not -1 and its photo
	 * exists; a failure while reading metadata leaves the later fields null.
	 */
	private PdcImageMetaInfo metaInfo = null;	// 이미지 meta 정보
	private measurepoint resultPoint = null;	// 결과값 좌표
	private File imageFile = null;	// 이미지 파일
	///)
	
	///( GCP 리스트
	private Vector<measurepoint> gcpList = new Vector<measurepoint>();
	///)
	
	public PdcImageMatchResult() {
		
	}
	
	
	///( Get & Set
	public PdcPointInfo getDesignInfo() {
		return designInfo;
	}
	public void setDesignInfo(PdcPointInfo designInfo) {
		this.designInfo = designInfo;
	}

	public PdcFlightResultInfo getResultInfo() {
		return resultInfo;
	}
	public void setResultInfo(PdcFlightResultInfo resultInfo) {
		this.resultInfo = resultInfo;
	}
	
	public PdcImageMetaInfo getMetaInfo() {
		return metaInfo;
	}
	public void setMetaInfo(PdcImageMetaInfo metaInfo) {
		this.metaInfo = metaInfo;
	}
	
	public measurepoint getResultPoint() {
		return resultPoint;
	}
	public void setResultPoint(measurepoint resultPoint) {
		this.resultPoint = resultPoint;
	}
	
	public File getImageFile() {
		return imageFile;
	}
	public void setImageFile(File imageFile) {
		this.imageFile = imageFile;
	}
	
	public Vector<measurepoint> getGcpList() {
		return gcpList;
	}
	public void setGcpList(Vector<measurepoint> gcpList) {
		this.gcpList = gcpList;
	}
	///) Get & Set
	
}
