package com.jalnerel.chronosport.custom;

import com.jalnerel.chronosport.app.BaseBean;

/**
 * One custom circuit: the three phases of an exercise, exercises per circuit, pause between
 * circuits and the circuit count. The title, signal, colours and other settings come from
 * BaseBean.
 */
public class CustomBean extends BaseBean {
	private int one;
	private int two;
	private int three;
	private int nbExercice;
	private int pause;
	private int nbCircuit;

	public int getOne() {
		return one;
	}
	public void setOne(int one) {
		this.one = one;
	}
	public int getTwo() {
		return two;
	}
	public void setTwo(int two) {
		this.two = two;
	}
	public int getThree() {
		return three;
	}
	public void setThree(int three) {
		this.three = three;
	}
	public int getNbExercice() {
		return nbExercice;
	}
	public void setNbExercice(int nbExercice) {
		this.nbExercice = nbExercice;
	}
	public int getPause() {
		return pause;
	}
	public void setPause(int pause) {
		this.pause = pause;
	}
	public int getNbCircuit() {
		return nbCircuit;
	}
	public void setNbCircuit(int nbCircuit) {
		this.nbCircuit = nbCircuit;
	}
}
