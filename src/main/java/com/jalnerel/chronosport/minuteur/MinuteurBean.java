package com.jalnerel.chronosport.minuteur;

import com.jalnerel.chronosport.app.BaseBean;

/**
 * One countdown program: its duration. The title, signal, colours and other settings come from
 * BaseBean.
 */
public class MinuteurBean extends BaseBean {
	private int time;

	public int getTime() {
		return time;
	}
	public void setTime(int time) {
		this.time = time;
	}
}
