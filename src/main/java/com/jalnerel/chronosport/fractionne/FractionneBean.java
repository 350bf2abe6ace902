/*
 * Holds one interval program's effort time, rest time, exercise count, circuit rest and circuit
 * count. The title, signal, preparation, repetition, warning and colors are inherited from
 * BaseBean.
 */
package com.jalnerel.chronosport.fractionne;

import com.jalnerel.chronosport.app.BaseBean;

public class FractionneBean extends BaseBean {
	/**
	 * These hold the same ints as the preference_f_* keys they are copied to and from.
	 */
	private int timeAction;
	private int timePause;
	private int nbExercice;
	private int timePauseCircuit;
	private int nbCircuit;
	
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
	public int getNbExercice() {
		return nbExercice;
	}
	public void setNbExercice(int nbExercice) {
		this.nbExercice = nbExercice;
	}
	public int getTimePauseCircuit() {
		return timePauseCircuit;
	}
	public void setTimePauseCircuit(int timePauseCircuit) {
		this.timePauseCircuit = timePauseCircuit;
	}
	public int getNbCircuit() {
		return nbCircuit;
	}
	public void setNbCircuit(int nbCircuit) {
		this.nbCircuit = nbCircuit;
	}
}
