/*
 * Table and column names for saved fractionne workouts, shared by SQLHelper's create and upgrade
 * statements; the strings are on-disk names and must match existing databases.
 */
package com.jalnerel.chronosport.sql;

interface FractionneTable {

	String FRACTIONNE = "fractionne";
	
	String TITLE = "titre";
	
	String TIME_ACTION = "time_action";
	
	String TIME_PAUSE = "time_pause";
	
	String NB_EXERCICE = "nb_exercice";
	
	String TIME_PAUSE_CIRCUIT = "time_pause_circuit";
	
	String NB_CIRCUIT = "nb_circuit";
	
	String SIGNAL = "signal";
	
	String PREPARATION = "preparation";
	
	String REPETITION_BIP = "repetition_bip";
	
	String WARNING = "warning";
	
	String COLOR_ACTION = "color_action";
	
	String COLOR_PAUSE = "color_pause";
}
