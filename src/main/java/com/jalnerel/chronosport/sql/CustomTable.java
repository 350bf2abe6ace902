/*
 * Table and column names for saved custom workouts, used by SQLHelper's create and upgrade
 * statements; each string is the name stored on disk, so changing one orphans existing columns.
 */
package com.jalnerel.chronosport.sql;

interface CustomTable {

	String CUSTOM = "custom";
	
	String TITLE = "titre";
	
	String ONE = "one";
	
    String TWO = "two";
    
    String THREE = "three";
    
    String NB_EXERCICE = "nb_excercice";
    
    String TIME_PAUSE = "time_pause";
    
    String NB_CIRCUIT = "nb_circuit";
    
    String SIGNAL = "signal";
    
    String PREPARATION = "preparation";
    
    String REPETITION_BIP = "repetition_bip";
    
    String WARNING = "warning";
    
    String COLOR_ACTION = "color_action";
    
    String COLOR_PAUSE = "color_pause";
}
