/*
 * One recorded lap: its label, its formatted time and the TimeAdapter layout flag, which the
 * activity changes through setBest to demote a former best lap.
 */
package com.jalnerel.chronosport.chronometre;

public class TimeBean{
	private String nbTour;
	private String time;
	private int best;
	
	public TimeBean(String nbTour, String time, int best) {
		this.nbTour = nbTour;
		this.time = time;
		this.best = best;
	}

	public String getNbTour() {
		return nbTour;
	}

	public String getTime() {
		return time;
	}

	public int getBest() {
		return best;
	}
	
	public void setBest(int best){
		this.best = best;
	}
}
