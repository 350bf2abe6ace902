/*
 * Shared constants for the timer screens: default durations and counts used as preference
 * fallbacks, flag values, and color codes that index COLOR_TAB.
 */
package com.jalnerel.chronosport.commun;

import com.jalnerel.chronosport.R;

public interface Variable {
	
	public String TITRE_DEFAULT = "default";
	
	public int TOUR_DEFAULT 		= 6;
	public int ONE 					= 30;
	public int TWO 					= 20;
	public int THREE 				= 10;
	public int TIME_DEFAULT 		= 60;
	public int TIME_PREPARATION 	= 5;
	public int WARNING_NONE			= 0;
	public int WARNING_FIVE			= 5;

	public int INVERSE_FALSE		= 0;
	public int INVERSE_TRUE			= 1;
	
	public int ZERO_DEFAULT 		= 0;
	
	public int COLOR_RED			= 0;
	public int COLOR_ORANGE			= 1;
	public int COLOR_YELLOW			= 2;
	public int COLOR_GREEN			= 3;
	public int COLOR_BLUE			= 4;
	public int COLOR_PURPLE			= 5;
	public int COLOR_BLACK			= 6;
	/**
	 * COLOR_NONE is one past the last COLOR_TAB index, so callers must check for it before
	 * indexing, as CustomList does.
	 */
	public int COLOR_NONE			= 7;
	
	public int[] COLOR_TAB = {
		R.color.color_red,
		R.color.color_orange,
		R.color.color_yellow,
		R.color.color_green,
		R.color.color_blue,
		R.color.color_purple,
		R.color.color_black
	};
	
}
