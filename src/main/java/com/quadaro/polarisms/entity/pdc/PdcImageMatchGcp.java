/*
 * Pairs one GCP with the flight results whose image footprint contains it. actionMatch fills it,
 * and each listed result also holds this GCP in its own gcpList.
 */
package com.quadaro.polarisms.entity.pdc;

import com.quadaro.magnetlib.job.measurepoint;

import java.util.Vector;

public class PdcImageMatchGcp {
	///( gcp
	private measurepoint gcp = null;
	///)
	
	///( 매칭된 비행 결과
	private Vector<PdcImageMatchResult> matchResultList = new Vector<PdcImageMatchResult>();
	///)
	
	public PdcImageMatchGcp() {
		
	}
	
	
	///( Get & Set
	public measurepoint getGcp() {
		return gcp;
	}


	public void setGcp(measurepoint gcp) {
		this.gcp = gcp;
	}


	public Vector<PdcImageMatchResult> getMatchResultList() {
		return matchResultList;
	}


	public void setMatchResultList(Vector<PdcImageMatchResult> matchResultList) {
		this.matchResultList = matchResultList;
	}
	///) Get & Set
	
}
