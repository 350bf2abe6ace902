/*
 * Runs a pyramid interval workout from settings stored in shared preferences. Each onStart other
 * than a return from FROM_EXO first saves or restores the program, then reads the settings again.
 * It builds one table of effort times and one of pause times that climb level by level and then
 * mirror back down, computes the total length, and passes everything to PyramideView. A TimerTask
 * then steps through effort, pause and between-circuit pause each second on the UI thread, playing
 * sounds and switching the background. save_tmp keeps a copy of the settings in pb and blanks the
 * title, and onStart in ACTION_CREATE uses that blank title to write the copy back.
 */
package com.jalnerel.chronosport.pyramide;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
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

public class PyramideActivity extends BaseActivity {

	/**
	 * Nombre d'étages
	 */
	private int nbEtage;
	
	/**
	 * Action inversé
	 */
	private int inverseAction;
	
	/**
	 * Pause inversé
	 */
	private int inverserPause;
	
	/**
	 * Temps d'un effort
	 */
	private int time_action;

	/**
	 * Incrémentation d'un effort<br>
	 * (5 -> 10 -> 15 ->)
	 */
	private int time_augment;

	/**
	 * Temps d'une pause
	 */
	private int time_pause;

	/**
	 * Incrémentation d'une pause
	 */
	private int time_pause_augment;

	/**
	 * Limite du nombre de circuit
	 */
	private int nb_circuit;
	
	/**
	 * Temps limité de pause entre circuit
	 */
	private int time_pause_c;
	
	/**
	 * Durées des efforts et des pauses par étage (montée puis descente)
	 */
	private int[] tab_time;
	/**
	 * Pause table, one entry between each pair of consecutive efforts, so it is one shorter than
	 * tab_time.
	 */
	private int[] tab_time_pause;
	
	/**
	 * Copy of the settings filled by save_tmp and written back by onStart when the title was left
	 * blank.
	 */
	private PyramideBean pb=new PyramideBean();

	/**
	 * Index into tab_time of the current effort; it reaches tab_time.length after the last effort
	 * and is reset to 0 when the circuit pause ends.
	 */
	private int current_etage = 0;
	private int current_etage_pause = 0;
	private int current_time = 0;

	/**
	 * True during an effort and false during a pause; pauseCircuit overrides both while the
	 * between-circuit rest runs.
	 */
	private boolean action = true;
	private boolean pauseCircuit = false;
	
	/**
	 * Whole session length in seconds, without the rest after the last circuit; the timer stops
	 * when compteur_time reaches it.
	 */
	private int total_time;
	
	private Resources res;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		layout=R.layout.activity_pyramide;
		
		super.onCreate(savedInstanceState);
		
		res = getResources();
		
		// The view is cast to PyramideView so onStart can pass it the built tables.
		view=(PyramideView)findViewById(R.id.view);
		
		// Sends a screen view hit to the Google Analytics app tracker.
		Tracker t = ((AnalyticsApp) getApplication()).getTracker(AnalyticsApp.TrackerName.APP_TRACKER);
		t.send(new HitBuilders.AppViewBuilder().build());
		
	}

	@Override
	public void onStart(){
		super.onStart(); 
		// A pending preference error reopens the settings screen in ACTION_SETTING, CREATE false.
		if (preferences.getBoolean("preference_p_error", false)){
			state=ACTION_SETTING;
			intent.putExtra("CREATE", false);
			startActivity(intent);
			overridePendingTransition(R.anim.exo_menu_in,
					R.anim.exo_menu_out);
		}
		// FROM_EXO returns early and keeps the tables built by the previous onStart.
		if (state==FROM_EXO){
			
			return;
		}else if (state==ACTION_CREATE){
			// An empty title in ACTION_CREATE means save_tmp blanked it, so the snapshot kept in pb is
			// written back. Otherwise the settings are stored as a new program.
			if ("".equals(preferences.getString("preference_p_titre", ""))){
				SharedPreferences.Editor editor = preferences.edit();
				editor.putString("preference_p_titre", pb.getTitre());
				editor.putInt("preference_p_ta", pb.getTimeAction());
				editor.putInt("preference_p_tp", pb.getTimePause());
				editor.putInt("preference_p_ti", pb.getTimeAugment());
				editor.putInt("preference_effort_inverse", pb.getInverseAction());
				editor.putInt("preference_pause_inverse", pb.getInversePause());
				editor.putInt("preference_p_tpi", pb.getTimePauseAugment());
				editor.putInt("preference_p_ne", pb.getNbEtage());
				editor.putInt("preference_p_bip", pb.getRepetition());
				editor.putString("preference_p_signal", pb.getSignal());
				editor.putInt("preference_p_compteur", pb.getPreparation());
				editor.putInt("preference_p_warning", pb.getWarning());
				editor.putInt("preference_p_color_action", pb.getColorAction());
				editor.putInt("preference_p_color_pause", pb.getColorPause());
				editor.putInt("preference_p_tpc", pb.getTimePauseCircuit());
				editor.putInt("preference_p_nc", pb.getNbrCircuit());
				editor.commit();
			}else{
				saveProgram();
			}
		}
		// After the settings screen a non-empty title updates the stored program when that title
		// exists in the database, and inserts it otherwise.
		if (state==ACTION_SETTING && !"".equals(preferences.getString("preference_p_titre", ""))) {
			if (sql.checkTitlePyramideInBD(preferences.getString("preference_p_titre", ""))){
				update();
			}else{
				saveProgram();
			}
		}
		// Lecture des preferences
		title.setText(preferences.getString("preference_p_titre", ""));
		time_action = preferences.getInt("preference_p_ta", Variable.TIME_DEFAULT);
		time_pause = preferences.getInt("preference_p_tp", Variable.TIME_DEFAULT);
		time_augment = preferences.getInt("preference_p_ti", Variable.TIME_DEFAULT);
		nbEtage = preferences.getInt("preference_p_ne", Variable.TOUR_DEFAULT);
		time_pause_augment = preferences.getInt("preference_p_tpi", 0);
		
		time_pause_c = preferences.getInt("preference_p_tpc",Variable.TIME_DEFAULT);
		nb_circuit = preferences.getInt("preference_p_nc",Variable.TOUR_DEFAULT);
		
		inverseAction=preferences.getInt("preference_effort_inverse", 0);
		inverserPause=preferences.getInt("preference_pause_inverse", 0);
		
		// Cleared because onStart runs again on each return to the screen and the sums below
		// accumulate into it.
		total_time = 0;

		// Efforts mirror around the top level: nbEtage 3, time 10 and increment 5 give
		// [10,15,20,15,10]. nbEtage must be at least 1, since 0 would give a negative array size.
		tab_time = new int[nbEtage*2-1];
		for (int i = 0; i < nbEtage; i++) {
			if (inverseAction==Variable.INVERSE_FALSE){
				tab_time[i] = time_action + time_augment * i;
				tab_time[tab_time.length - (i + 1)] = time_action
						+ time_augment * i;
			}else{
				// Inverted mode subtracts the increment, so the middle level is the shortest
				// rather than the longest.
				tab_time[i] = time_action - time_augment * i;
				tab_time[tab_time.length - (i + 1)] = time_action
						- time_augment * i;
			}
		}
		
		for (int i = 0; i < tab_time.length; i++) {
			total_time += tab_time[i];
		}
		
		// Pauses mirror the same way: pause 5 and increment 2 with 3 levels give [5,7,7,5]; with
		// one level both the table and the loop are empty.
		tab_time_pause = new int[(nbEtage - 1) * 2];
		for (int i = 0; i < tab_time_pause.length / 2; i++) {
			if (inverserPause==Variable.INVERSE_FALSE){
				tab_time_pause[i] = time_pause + time_pause_augment * i;
				tab_time_pause[tab_time_pause.length - (i + 1)] = time_pause
						+ time_pause_augment * i;
			}else{
				tab_time_pause[i] = time_pause - time_pause_augment * i;
				tab_time_pause[tab_time_pause.length - (i + 1)] = time_pause
						- time_pause_augment * i;
			}
			
		}
		
		
		// tab_time.length-1 equals tab_time_pause.length, so this adds every pause once.
		for (int i = 0; i < tab_time.length - 1; i++) {
			total_time += tab_time_pause[i];
		}
		
		// Length of one circuit without the between-circuit rest, for example 70+24=94.
		int tempPyramide=total_time;
		
		// Counts a rest after every circuit, e.g. (94+30)*2=248; the view receives this figure
		// before the final rest is removed.
		total_time =(total_time+time_pause_c)*nb_circuit;
		
		current_etage = 0;
		current_etage_pause = 0;
		current_time = 0;
		action = true;
		pauseCircuit = false;
		((PyramideView)view).setValues(nbEtage,time_augment, tab_time,
				time_pause_augment, tab_time_pause,time_pause_c,nb_circuit,tempPyramide,total_time);
		// No rest follows the last circuit, so 248 becomes 218, the tick on which the last effort
		// ends.
		total_time -=time_pause_c;
		color_action = preferences.getInt("preference_p_color_action", Variable.COLOR_NONE);
		color_pause = preferences.getInt("preference_p_color_pause", Variable.COLOR_NONE);
		initVoix(preferences.getString("preference_p_signal", MediaHelper.VOICE));
		initWarning("preference_p_warning");
		decompteur = preferences.getInt("preference_p_compteur", 0);
		repetition = preferences.getInt("preference_p_bip", 0);
	}

	@Override
	protected void initIntent() {
		// Devices before Honeycomb get the older preference screen; intentLoad opens the list of
		// saved programs.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
			intent = new Intent(this,
					PyramidePreferenceActivityDeprecated.class);
		} else {
			intent = new Intent(this,
					PyramidePreferenceActivity.class);
		}
		intentLoad = new Intent(this, PyramideList.class);
	}
	
	@Override
	protected void saveProgram(){
		sql.insertEltPyramide(preferences.getString("preference_p_titre", ""),
				preferences.getInt("preference_p_ta", Variable.TIME_DEFAULT), 
				preferences.getInt("preference_p_tp", Variable.TIME_DEFAULT), 
				preferences.getInt("preference_p_ti", Variable.TIME_DEFAULT), 
				preferences.getInt("preference_p_tpi", 0), 
				preferences.getInt("preference_p_ne", Variable.TOUR_DEFAULT), 
				preferences.getString("preference_p_signal", MediaHelper.VOICE), 
				preferences.getInt("preference_p_compteur", 0), 
				preferences.getInt("preference_p_bip", 0), 
				preferences.getInt("preference_p_warning", 0), 
				preferences.getInt("preference_p_color_action", Variable.COLOR_NONE), 
				preferences.getInt("preference_p_color_pause",Variable.COLOR_NONE),
				preferences.getInt("preference_effort_inverse",0),
				preferences.getInt("preference_pause_inverse",0),
				preferences.getInt("preference_p_tpc", Variable.TIME_DEFAULT),
				preferences.getInt("preference_p_nc", Variable.TOUR_DEFAULT));
		title.setText(preferences.getString("preference_p_titre", ""));
	}
	
	@Override
	protected void update(){
		sql.updateEltPyramide(preferences.getString("preference_p_titre", "default"),
				preferences.getInt("preference_p_ta", Variable.TIME_DEFAULT), 
				preferences.getInt("preference_p_tp", Variable.TIME_DEFAULT), 
				preferences.getInt("preference_p_ti", Variable.TIME_DEFAULT), 
				preferences.getInt("preference_p_ne", Variable.TOUR_DEFAULT), 
				preferences.getString("preference_p_signal", MediaHelper.VOICE), 
				preferences.getInt("preference_p_compteur", 0), 
				preferences.getInt("preference_p_bip", 0), 
				preferences.getInt("preference_p_tpi", 0), 
				preferences.getInt("preference_p_warning", 0), 
				preferences.getInt("preference_p_color_action", Variable.COLOR_NONE), 
				preferences.getInt("preference_p_color_pause",Variable.COLOR_NONE),
				preferences.getInt("preference_effort_inverse",0),
				preferences.getInt("preference_pause_inverse",0),
				preferences.getInt("preference_p_tpc", Variable.TIME_DEFAULT),
				preferences.getInt("preference_p_nc", Variable.TOUR_DEFAULT));
	}
	
	@Override
	protected boolean isTitleInDB(String title){
		return sql.checkTitlePyramideInBD(title);
	}

	@Override
	protected TimerTask getTimerTask() {
		return new UpdateTimeTask();
	}
	
	class UpdateTimeTask extends TimerTask {

		@Override
		public void run() {
			// java.util.Timer runs tasks on its own thread, so view and sound updates are posted
			// to the UI thread.
			runOnUiThread(new Runnable() {

				@Override
				public void run() {
					compteur_time += 1;
					view.refresh();
					// Checked before any phase change, so the tick that ends the last effort of
					// the last circuit stops the timer instead of starting a pause.
					if (compteur_time == total_time) {
						reset_timer();
						stop_timer();
						media.ringStop();
					} else if (pauseCircuit) {
						// Each phase lasts exactly its length in ticks: current_time goes from 0
						// to length-1 and the next tick switches.
						if (current_time < time_pause_c-1) {
							current_time += 1;
							// Warns when five seconds remain, but only for phases longer than five
							// seconds; for a 10 second phase this happens when current_time is 5.
							if (time_pause_c >5 && time_pause_c-current_time == 5) {
								media.ringFive();
							}
						}else{
							current_time = 0;
							pauseCircuit=false;
							action = true;
							background(color_action);
							current_etage = 0;
							// Restarting at level 0 ensures the index left at tab_time.length by
							// the last effort is never used to read the table.
							current_etage_pause = 0;
							media.ringStart();
						}
					} else {
						if (action) {
							if (current_time < tab_time[current_etage] - 1) {
								current_time += 1;
								if (tab_time[current_etage] > 5
										&& tab_time[current_etage]
												- current_time == 5) {
									media.ringFive();
								}
							} else {
								// After the top-down last effort the next ticks run the
								// between-circuit rest instead of a level pause.
								if (current_etage==tab_time.length-1){
									pauseCircuit=true;
								}
								background(color_pause);
								media.ringPause();
								action = false;
								current_time = 0;
								current_etage += 1;
							}
						} else {
							if (current_time < tab_time_pause[current_etage_pause] - 1) {
								current_time += 1;
								if (tab_time_pause[current_etage_pause] > 5
										&& tab_time_pause[current_etage_pause]
												- current_time == 5) {
									media.ringFive();
								}
							} else {
								// Moving to the next pause entry here keeps current_etage_pause
								// one behind current_etage during efforts after the first.
								current_etage_pause+=1;
								background(color_action);
								media.ringStart();
								action = true;
								current_time = 0;
							}
						}
					}
				}
			});
		}
	}

	@Override
	protected void reset_timer() {
		// Clears the phase state along with the base counters, so the next start begins with the
		// first effort.
		super.reset_timer();
		current_etage=0;
		current_time=0;
		current_etage_pause=0;
		action=true;
		pauseCircuit=false;
	}
	
	@Override
	protected void save_tmp() {
		// Each setting is copied so onStart can restore the program if the settings screen is left
		// with a blank title.
		pb.setTitre(preferences.getString("preference_p_titre", ""));
		pb.setTimeAction(preferences.getInt("preference_p_ta", Variable.TIME_DEFAULT));
		pb.setTimePause(preferences.getInt("preference_p_tp", Variable.TIME_DEFAULT));
		pb.setTimePauseAugment(preferences.getInt("preference_p_tpi", 0));
		pb.setTimeAugment(preferences.getInt("preference_p_ti", Variable.TIME_DEFAULT));
		pb.setNbEtage(preferences.getInt("preference_p_ne", Variable.TOUR_DEFAULT));
		pb.setSignal(preferences.getString("preference_p_signal", MediaHelper.VOICE));
		pb.setRepetition(preferences.getInt("preference_p_bip", 0));
		pb.setPreparation(preferences.getInt("preference_p_compteur", 0));
		pb.setWarning(preferences.getInt("preference_p_warning", 0));
		pb.setColorAction(preferences.getInt("preference_p_color_action", Variable.COLOR_NONE));
		pb.setColorPause(preferences.getInt("preference_p_color_pause", Variable.COLOR_NONE)); 
		pb.setInverseAction(preferences.getInt("preference_effort_inverse", 0));
		pb.setInversePause(preferences.getInt("preference_pause_inverse", 0));
		pb.setTimePauseCircuit(preferences.getInt("preference_p_tpc", Variable.TIME_DEFAULT));
		pb.setNbrCircuit(preferences.getInt("preference_p_nc", Variable.TOUR_DEFAULT));
		
		SharedPreferences.Editor editor = preferences.edit();
		// A blank title marks that no new name was saved; onStart in ACTION_CREATE checks for it
		// to restore the copy.
		editor.putString("preference_p_titre", "");
		editor.commit();
	}
	
	@Override
	protected String getMessageFB(){
		// The share text has the activity name and program title on their own lines, then effort,
		// increment, rest, rest increment and level count joined by " | ".
		String msg = new StringBuilder()
		.append(res.getString(R.string.title_activity_pyramide)).append("\n")
		.append(preferences.getString("preference_p_titre", "")).append("\n")
		.append(res.getString(R.string.reglage_effort)).append(" ").append(Utils.formatTimeUnite(preferences.getInt("preference_p_ta", Variable.TIME_DEFAULT))).append(" | ")
		.append(res.getString(R.string.reglage_augmente)).append(" ").append(Utils.formatTimeUnite(preferences.getInt("preference_p_ti", Variable.TIME_DEFAULT))).append(" | ")
		.append(res.getString(R.string.reglage_repos)).append(" ").append(Utils.formatTimeUnite(preferences.getInt("preference_p_tp", Variable.TIME_DEFAULT))).append(" | ")
		.append(res.getString(R.string.reglage_augmente)).append(" ").append(Utils.formatTimeUnite(preferences.getInt("preference_p_tpi", 0))).append(" | ")
		.append(res.getString(R.string.reglage_quantite)).append(" ").append(preferences.getInt("preference_p_ne", Variable.TOUR_DEFAULT)).toString();
		return msg;
	}

}
