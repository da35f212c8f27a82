/*
 * Generic holder of an enum phase for an owner object that reports each actual transition through
 * onPhaseChanged.
 */
package com.veldetix.sdk.etc;

import com.veldetix.sdk.util.AFLogger;

public class AFPhase<PhaseOwnerT, PhaseT extends Enum<PhaseT>> {
	protected PhaseT phase = null;
	protected PhaseOwnerT owner = null;
	
	public AFPhase(PhaseOwnerT owner, PhaseT phase){
		this.phase = phase;
		this.owner = owner;
	}
	
	/**
	 * Setting the current phase again is a no-op, so onPhaseChanged, which logs by default and may
	 * be overridden, fires only on a real change.
	 */
	public void setPhase(PhaseT newPhase){
		PhaseT oldPhase = getPhase();
		if(oldPhase != newPhase) {
			this.phase = newPhase;
			onPhaseChanged(oldPhase, newPhase);
		}
	}
	
	public PhaseT getPhase(){
		return phase;
	}
	
	public boolean isPhase(PhaseT newPhase){
		return getPhase() == newPhase;
	}
	
	public void onPhaseChanged(PhaseT oldPhase, PhaseT newPhase) {
		AFLogger.d(owner, "[Phase Changed] " + oldPhase + " >> " + newPhase + " " + owner);
	}
}
