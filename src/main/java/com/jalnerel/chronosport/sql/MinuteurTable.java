package com.jalnerel.chronosport.sql;

/**
 * Table and column names for saved minuteur settings, used in SQLHelper's schema and upgrade
 * statements.
 */
interface MinuteurTable {

	String MINUTEUR = "minuteur";
	
	String TITLE = "titre";
	
	String TIME = "time";
	
	String SIGNAL = "signal";
	
	String PREPARATION = "preparation";
	
	String REPETITION_BIP = "repetition_bip";
	
	String WARNING = "warning";
	
	String COLOR_ACTION = "color_action";
	
	String COLOR_PAUSE = "color_pause";
	
}
