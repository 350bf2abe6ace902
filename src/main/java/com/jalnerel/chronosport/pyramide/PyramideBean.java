/*
 * Holds the pyramid-specific settings of one saved workout as int fields, on top of the shared
 * fields inherited from BaseBean such as title and preparation. PyramideList fills its rows from
 * these getters and, on selection, copies each value into its own preference_p_* key, so adding a
 * field means updating both the adapter and that copy.
 */
package com.jalnerel.chronosport.pyramide;

import com.jalnerel.chronosport.app.BaseBean;

public class PyramideBean extends BaseBean{
	
	private int nbEtage;
	private int timeAction;
	private int timeAugment;
	private int timePause;
	private int timePauseAugment;
	/**
	 * PyramideList compares this with Variable.INVERSE_FALSE: that value picks the TI label for
	 * the action step and any other value picks the TD label. inversePause works the same way for
	 * the pause step.
	 */
	private int inverseAction;	
	private int inversePause;
	private int timePauseCircuit;
	private int nbrCircuit;
	
	public int getTimeAction() {
		return timeAction;
	}
	public void setTimeAction(int timeAction) {
		this.timeAction = timeAction;
	}
	public int getTimePause() {
		return timePause;
	}
	public void setTimePause(int timePause) {
		this.timePause = timePause;
	}
	public int getTimeAugment() {
		return timeAugment;
	}
	public void setTimeAugment(int timeAugment) {
		this.timeAugment = timeAugment;
	}
	public int getNbEtage() {
		return nbEtage;
	}
	public void setNbEtage(int nbEtage) {
		this.nbEtage = nbEtage;
	}
	public int getTimePauseAugment() {
		return timePauseAugment;
	}
	public void setTimePauseAugment(int timePauseAugment) {
		this.timePauseAugment = timePauseAugment;
	}
	public int getInverseAction() {
		return inverseAction;
	}
	public void setInverseAction(int inverse_action) {
		this.inverseAction = inverse_action;
	}
	public int getInversePause() {
		return inversePause;
	}
	public void setInversePause(int inverse_pause) {
		this.inversePause = inverse_pause;
	}
	public int getNbrCircuit() {
		return nbrCircuit;
	}
	public void setNbrCircuit(int nbrCircuit) {
		this.nbrCircuit = nbrCircuit;
	}
	public int getTimePauseCircuit() {
		return timePauseCircuit;
	}
	public void setTimePauseCircuit(int tpsPauseCircuit) {
		this.timePauseCircuit = tpsPauseCircuit;
	}
}
