/*
 * Runs a custom interval timer. Each exercise steps through three timed action phases, exercises
 * repeat nb_exo times per circuit, and a pause separates the nb_circuit circuits. Settings live in
 * SharedPreferences under preference_c_* keys. Depending on the inherited state, onStart reloads
 * them into fields and inserts or updates the program in the database through sql. Each
 * UpdateTimeTask tick runs on the UI thread, advances the counters, rings MediaHelper sounds at
 * phase changes and switches the background between color_action and color_pause. stop_timer and
 * reset_timer put the tick state back to the first phase.
 */
package com.jalnerel.chronosport.custom;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.jalnerel.chronosport.AnalyticsApp;
import com.jalnerel.chronosport.R;
import com.jalnerel.chronosport.app.BaseActivity;
import com.jalnerel.chronosport.commun.Utils;
import com.jalnerel.chronosport.commun.Variable;
import com.jalnerel.chronosport.media.MediaHelper;

import java.util.TimerTask;

public class CustomActivity extends BaseActivity  {
	
	/**
	 * Durations of the three action phases of one exercise, copied from one, two and three in
	 * onStart; UpdateTimeTask walks through it by current_activite.
	 */
	private int[] time_action;

	private int time_pause;
	private int nb_exo;
	/**
	 * Length of the phase now running; that phase ends when current_time reaches this value.
	 */
	private int current_time_activite;
	private int one;
	private int two;
	private int three;
	private int nb_circuit;
	
	private CustomBean cb;
	
	/**
	 * While running, exactly one of b_action and b_pause is true: action phases versus the pause
	 * between circuits.
	 */
	private boolean b_action;
	private boolean b_pause;
	/**
	 * Ticks elapsed in the current phase or pause; reset to 0 at each switch.
	 */
	private int current_time;
	/**
	 * Indexes time_action, from 0 to 2; current_exo counts the exercises finished in the current
	 * circuit.
	 */
	private int current_activite;
	private int current_exo;

	public void onCreate(Bundle savedInstanceState) {
		time_action = new int[3];
		cb = new CustomBean();
		b_action = true;
		b_pause = false;
		current_time = 0;
		current_activite = 0;
		current_exo = 0;
		layout = R.layout.activity_custom;
		super.onCreate(savedInstanceState);
		
		view = (CustomView)findViewById(R.id.view);
		
		// Sends one app-view hit to the analytics tracker each time the activity is created.
		Tracker t = ((AnalyticsApp) getApplication()).getTracker(AnalyticsApp.TrackerName.APP_TRACKER);
		t.send(new HitBuilders.AppViewBuilder().build());
	}
	
	@Override
	public void onStart() {
		super.onStart();
		
		// FROM_EXO keeps the loaded values untouched. Every other state reloads everything from
		// preferences below.
		if(state != FROM_EXO) {
			
			// With a non-blank title, the settings now in preferences are inserted into the
			// database as a new program.
			if(state == ACTION_CREATE) {
				if("".equals(preferences.getString("preference_c_titre", ""))) {
					SharedPreferences.Editor editor = preferences.edit();
					
					editor.putString("preference_c_titre", cb.getTitre());
					editor.putInt("preference_c_one", cb.getOne());
					editor.putInt("preference_c_two", cb.getTwo());
					editor.putInt("preference_c_three", cb.getThree());
					editor.putInt("preference_c_ne", cb.getNbExercice());
					editor.putInt("preference_c_tp", cb.getPause());
					editor.putInt("preference_c_nc", cb.getNbCircuit());
					editor.putString("preference_c_signal", cb.getSignal());
					editor.putInt("preference_c_compteur", cb.getPreparation());
					editor.putInt("preference_c_bip", cb.getRepetition());
					editor.putInt("preference_c_warning", cb.getWarning());
					editor.putInt("preference_c_color_action", cb.getColorAction());
					editor.putInt("preference_c_color_pause", cb.getColorPause());
					
					editor.commit();
				} else {
					saveProgram();
				}
				
			}
			
			// After settings are edited, a title already in the database is updated in place and
			// an unknown title is inserted; a blank title writes nothing.
			if(state == ACTION_SETTING && !"".equals(preferences.getString("preference_c_titre", ""))) {
				if(sql.checkTitleCustomInBD(preferences.getString("preference_c_titre", ""))) {
					update();
				} else {
					saveProgram();
				}
			}

			title.setText(preferences.getString("preference_c_titre", ""));
			one					= preferences.getInt("preference_c_one", Variable.ONE);
			two					= preferences.getInt("preference_c_two", Variable.TWO);
			three				= preferences.getInt("preference_c_three", Variable.THREE);
			time_pause			= preferences.getInt("preference_c_tp", Variable.TIME_DEFAULT);
			nb_exo				= preferences.getInt("preference_c_ne", Variable.TOUR_DEFAULT);
			nb_circuit			= preferences.getInt("preference_c_nc", Variable.TOUR_DEFAULT);
			// The total leaves out the pause after the last circuit. With the defaults,
			// ((30+20+10)*6+60)*6-60 = 2460 ticks.
			total_time	 		= ((one+two+three)*nb_exo+time_pause)*nb_circuit-time_pause;

			time_action[0] = one;
			time_action[1] = two;
			time_action[2] = three;
			
			// The next run starts with the first phase.
			current_time_activite = time_action[0];

			((CustomView)view).setValues(time_action, time_pause, nb_exo, nb_circuit);
			repetition		= preferences.getInt("preference_c_bip", 0);
			
			color_action	= preferences.getInt("preference_c_color_action", Variable.COLOR_NONE);
			color_pause		= preferences.getInt("preference_c_color_pause", Variable.COLOR_NONE);
			initVoix(preferences.getString("preference_c_signal", MediaHelper.VOICE));
			initWarning("preference_c_warning");
			
			// The same stored value the bean treats as its preparation count; it defaults to 0.
			decompteur		= preferences.getInt("preference_c_compteur", 0);
			
		}
		
	}
	
	@Override
	protected void initIntent() {
		// Devices before Honeycomb get the older preference activity; intentLoad opens the list of
		// saved programs.
		if(Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
			intent = new Intent(this, CustomPreferenceActivityDeprecated.class);
		} else {
			intent = new Intent(this, CustomPreferenceActivity.class);
		}
		intentLoad = new Intent(this, CustomList.class);
	}
	
	@Override
	protected void saveProgram() {
		// The argument order must match insertEltCustom's parameters and is the same as the order
		// in update.
		sql.insertEltCustom(
				preferences.getString(	"preference_c_titre", 		Variable.TITRE_DEFAULT),
				preferences.getInt(		"preference_c_one", 		Variable.ONE),
				preferences.getInt(		"preference_c_two", 		Variable.TWO),
				preferences.getInt(		"preference_c_three", 		Variable.THREE),
				preferences.getInt(		"preference_c_tp", 			Variable.TIME_DEFAULT),
				preferences.getInt(		"preference_c_ne", 			Variable.TOUR_DEFAULT),
				preferences.getInt(		"preference_c_nc", 			Variable.TOUR_DEFAULT),
				preferences.getString(	"preference_c_signal", 		MediaHelper.VOICE),
				preferences.getInt(		"preference_c_compteur", 	Variable.ZERO_DEFAULT),
				preferences.getInt(		"preference_c_bip", 		Variable.ZERO_DEFAULT),
				preferences.getInt(		"preference_c_warning", 	Variable.ZERO_DEFAULT),
				preferences.getInt(		"preference_c_color_action",Variable.COLOR_NONE),
				preferences.getInt(		"preference_c_color_pause",	Variable.COLOR_NONE));
		title.setText(preferences.getString("preference_c_titre", ""));
	}
	
	@Override
	protected void update() {
		// Rewrites the stored row for the current title; onStart checks that the title exists
		// before calling this.
		sql.updateEltCustom(
				preferences.getString(	"preference_c_titre", 		Variable.TITRE_DEFAULT),
				preferences.getInt(		"preference_c_one", 		Variable.ONE),
				preferences.getInt(		"preference_c_two", 		Variable.TWO),
				preferences.getInt(		"preference_c_three", 		Variable.THREE),
				preferences.getInt(		"preference_c_tp", 			Variable.TIME_DEFAULT),
				preferences.getInt(		"preference_c_ne", 			Variable.TOUR_DEFAULT),
				preferences.getInt(		"preference_c_nc", 			Variable.TOUR_DEFAULT),
				preferences.getString(	"preference_c_signal", 		MediaHelper.VOICE),
				preferences.getInt(		"preference_c_compteur", 	Variable.ZERO_DEFAULT),
				preferences.getInt(		"preference_c_bip", 		Variable.ZERO_DEFAULT),
				preferences.getInt(		"preference_c_warning", 	Variable.ZERO_DEFAULT),
				preferences.getInt(		"preference_c_color_action",Variable.COLOR_NONE),
				preferences.getInt(		"preference_c_color_pause",	Variable.COLOR_NONE));
	}
	
	@Override
	protected boolean isTitleInDB(String title) {
		return sql.checkTitleCustomInBD(title);
	}

	@Override
	protected void stop_timer() {
		super.stop_timer();
		b_action = true;
		b_pause = false;
		current_time = 0;
		current_exo = 0;
		current_time_activite = time_action[0];
		current_activite = 0;
	}
	
	@Override
	protected void reset_timer() {
		super.reset_timer();
		b_action = true;
		b_pause = false;
		current_time = 0;
		current_exo = 0;
		current_time_activite = time_action[0];
		current_activite = 0;
	}
	
	@Override
	protected void save_tmp() {
		cb.setTitre(			preferences.getString(	"preference_c_titre", ""));
		cb.setOne(				preferences.getInt(		"preference_c_one", Variable.ONE));
		cb.setTwo(				preferences.getInt(		"preference_c_two", Variable.TWO));
		cb.setThree(			preferences.getInt(		"preference_c_three", Variable.THREE));
		cb.setPause(			preferences.getInt(		"preference_c_tp", Variable.TIME_DEFAULT));
		cb.setNbExercice(		preferences.getInt(		"preference_c_ne", Variable.TOUR_DEFAULT));
		cb.setNbCircuit(		preferences.getInt(		"preference_c_nc", Variable.TOUR_DEFAULT));
		cb.setSignal(			preferences.getString(	"preference_c_signal", MediaHelper.VOICE));
		cb.setPreparation(		preferences.getInt(		"preference_c_compteur", Variable.ZERO_DEFAULT));
		cb.setRepetition(		preferences.getInt(		"preference_c_bip", 0));
		cb.setWarning(			preferences.getInt(		"preference_c_warning", Variable.ZERO_DEFAULT));
		cb.setColorAction(		preferences.getInt(		"preference_c_color_action", Variable.COLOR_NONE));
		cb.setColorPause(		preferences.getInt(		"preference_c_color_pause", Variable.COLOR_NONE));

		SharedPreferences.Editor editor = preferences.edit();
		// Blanking the title is what tells onStart (state ACTION_CREATE) to restore from cb.
		editor.putString("preference_c_titre", "");
		editor.commit();
	}
	
	@Override
	protected TimerTask getTimerTask() {
		return new UpdateTimeTask();
	}
	
	class UpdateTimeTask extends TimerTask {
		public void run() {
			// Views may only be touched on the UI thread, so each tick is posted there; the state
			// fields are also changed only there.
			runOnUiThread(new Runnable() {
			    public void run() {
			    	view.refresh();
					CustomActivity.this.compteur_time++;
					current_time++;

		
					// The stop check runs first, so the final exercise ends the run without
					// entering a pause, and every counter rewinds for the next start.
					if(CustomActivity.this.compteur_time == CustomActivity.this.total_time) {
						CustomActivity.this.stop_timer();
						media.ringStop();
						b_action = true;
						b_pause = false;
						current_time = 0;
						CustomActivity.this.compteur_time = 0;
						current_exo = 0;
						current_time_activite = time_action[0];
						current_activite = 0;
					} else if(b_action) {
						repetition();
						// Warns five ticks before the phase ends; for a phase of five ticks or
						// fewer it never fires, because current_time is already at least 1 here.
						if(current_time == current_time_activite-5) {
							media.ringFive();
						} else if(current_time == current_time_activite) {
							current_time = 0;
							current_activite++;
							// Phases 1 and 2 are followed by ringFaster; after phase 3 the
							// exercise is done and the index wraps back to 0.
							if(current_activite < time_action.length) {
								media.ringFaster();
								current_time_activite = time_action[current_activite];
							} else {
								current_activite = 0;
								current_time_activite = time_action[current_activite];
								current_exo++;
								
								// ringSlowly sounds between exercises of a circuit; after the last
								// one the pause begins. With nb_exo 6, current_exo reaches 6,
								// resets to 0, and the mode flips to pause.
								if(current_exo < nb_exo) {
									media.ringSlowly();
								} else {
									media.ringPause();
									background(color_pause);
									current_exo = 0;
									b_action = false;
									b_pause = true;
								}
							}
						}
					} else if(b_pause) {
						// The pause mirrors the action branch: a five-tick warning, then the
						// action color and ringStart; the phase index was already reset to 0.
						if(current_time == time_pause-5) {
							media.ringFive();
						} else if(current_time == time_pause) {
							background(color_action);
							media.ringStart();
							current_time = 0;
							b_action = true;
							b_pause = false;
						}
					}
			    }
			});
		}
	}

	@Override
	protected String getMessageFB() {
		// Builds a multi-line summary text from preferences, writing durations with
		// formatTimeUnite, so 30 appears as "30sec".
		String msg = res.getString(R.string.title_activity_custom)+"\n"+
				preferences.getString("preference_c_titre", "")+"\n"+
				res.getString(R.string.reglage_exercice)+" :"+"\n"+
				res.getString(R.string.reglage_custom_one)+" "+Utils.formatTimeUnite(preferences.getInt("preference_c_one", Variable.ONE))+" | "+
				res.getString(R.string.reglage_custom_two)+" "+Utils.formatTimeUnite(preferences.getInt("preference_c_two", Variable.TWO))+" | "+
				res.getString(R.string.reglage_custom_three)+" "+Utils.formatTimeUnite(preferences.getInt("preference_c_three", Variable.THREE))+" | "+
				res.getString(R.string.reglage_quantite)+" "+preferences.getInt("preference_c_ne", Variable.TOUR_DEFAULT)+"\n"+
				res.getString(R.string.reglage_circuit)+" :"+"\n"+
				res.getString(R.string.reglage_repos)+" "+Utils.formatTimeUnite(preferences.getInt("preference_c_tp", Variable.TIME_DEFAULT))+" | "+
				res.getString(R.string.reglage_quantite)+" "+preferences.getInt("preference_c_nc", Variable.TOUR_DEFAULT);
		return msg;
	}
	
	

}
