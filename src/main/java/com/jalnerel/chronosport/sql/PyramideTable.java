package com.jalnerel.chronosport.sql;

/**
 * Table and column names for saved pyramide workouts, referenced by SQLHelper's create statement
 * and by upgrade steps that add columns; existing databases depend on these strings staying
 * unchanged.
 */
interface PyramideTable {

	String PYRAMIDE = "pyramide";
	
	String TITLE = "titre";
	
	String TIME_ACTION = "time_action";
	
	String TIME_PAUSE = "time_pause";
	
	String TIME_AUGMENT = "time_augment";
	
	String TIME_PAUSE_AUGMENT = "time_pause_augment";
	
	String TIME_PAUSE_CIRCUIT = "time_pause_circuit";
	
	String NB_ETAGE = "nb_etage";
	
	String NB_CIRCUIT = "nb_circuit";
	
	String SIGNAL = "signal";
	
	String PREPARATION = "preparation";
	
	String REPETITION_BIP = "repetition_bip";
	
	String WARNING = "warning";
	
	String COLOR_ACTION = "color_action";
	
	String COLOR_PAUSE = "color_pause";
	
	String INVERSE_ACTION = "inverse_action";
	
	String INVERSE_PAUSE = "inverse_pause";
}
