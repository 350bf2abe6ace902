/*
 * Holds a program's shared settings: title, preparation, signal, repetition, warning, and the
 * action and pause colors. Each has a plain getter and setter with no checks, so null or any int
 * is stored exactly as given.
 */
package com.jalnerel.chronosport.app;

/**
 * Class Title Exercise
 * 
 * 
 */
public class BaseBean{

	/**
	 * Variables of Title
	 */
	protected String titre;	
	protected int preparation;
	protected String signal;
	protected int repetition;
	protected int warning;
	protected int colorAction;
	protected int colorPause;

	/**
	 * Fields start as null strings and zero ints until the setters run.
	 */
	public BaseBean() {
		super();
	}

	public String getTitre() {
		return titre;
	}

	public void setTitre(String titre) {
		this.titre = titre;
	}

	public int getPreparation() {
		return preparation;
	}

	public void setPreparation(int preparation) {
		this.preparation = preparation;
	}

	public String getSignal() {
		return signal;
	}

	public void setSignal(String signal) {
		this.signal = signal;
	}

	public int getRepetition() {
		return repetition;
	}

	public void setRepetition(int repetition) {
		this.repetition = repetition;
	}

	public int getWarning() {
		return warning;
	}

	public void setWarning(int warning) {
		this.warning = warning;
	}

	public int getColorAction() {
		return colorAction;
	}

	public void setColorAction(int colorAction) {
		this.colorAction = colorAction;
	}

	public int getColorPause() {
		return colorPause;
	}

	public void setColorPause(int colorPause) {
		this.colorPause = colorPause;
	}

}
