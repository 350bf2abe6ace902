/*
 * Runs an interval-training timer in which each circuit repeats an effort phase and a rest phase
 * for a set number of exercises, followed by a circuit rest, for a set number of circuits. The
 * settings live in SharedPreferences under the preference_f_* keys. onStart stores them in the
 * database through sql, then copies them into fields and the view. getTimerTask supplies the task
 * whose ticks, run on the UI thread, advance the phase flags and counters and ring the media cues.
 * save_tmp and onStart hand the settings over through fb.
 */
package com.jalnerel.chronosport.fractionne;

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

public class FractionneActivity extends BaseActivity {
	
	/**
	 * True during an effort phase. While it is false, b_pause tells the circuit rest (true) from
	 * the rest after an exercise (false).
	 */
	private boolean b_action = true;
	private boolean b_pause = false;
	private int time_action, time_pause, nb_exo, time_pause_c, nb_circuit;
	/**
	 * Ticks elapsed in the current phase; every phase change sets it back to 0.
	 */
	private int current_time = 0;
	/**
	 * Exercises finished in the current circuit; reaching nb_exo turns the next rest into the
	 * circuit rest.
	 */
	private int current_exo = 0;
	/**
	 * Settings copied here by save_tmp and written back to preferences by onStart.
	 */
	private FractionneBean fb = new FractionneBean();
	
	@Override
	public void onCreate(Bundle savedInstanceState) {

		layout = R.layout.activity_fractionne;
		super.onCreate(savedInstanceState);

		view = (FractionneView) findViewById(R.id.view);

		Tracker t = ((AnalyticsApp) this.getApplication())
				.getTracker(AnalyticsApp.TrackerName.APP_TRACKER);
		t.send(new HitBuilders.AppViewBuilder().build());
	}

	@Override
	public void onStart() {
		super.onStart();
		// When state is FROM_EXO, none of these fields or views are reloaded.
		if (state != FROM_EXO) {
			// With a non-empty title the current settings are inserted as a new database row; with
			// an empty one they are restored from fb.
			if (state == ACTION_CREATE) {
				if ("".equals(preferences.getString("preference_f_titre", ""))) {
					SharedPreferences.Editor editor = preferences.edit();
					editor.putString("preference_f_titre", fb.getTitre());
					editor.putInt("preference_f_tae", fb.getTimeAction());
					editor.putInt("preference_f_tpe", fb.getTimePause());
					editor.putInt("preference_f_ne", fb.getNbExercice());
					editor.putInt("preference_f_tpc", fb.getTimePauseCircuit());
					editor.putInt("preference_f_nc", fb.getNbCircuit());
					editor.putString("preference_f_signal", fb.getSignal());
					editor.putInt("preference_f_compteur", fb.getPreparation());
					editor.putInt("preference_f_bip", fb.getRepetition());
					editor.putInt("preference_f_warning", fb.getWarning());
					editor.putInt("preference_f_color_action", fb.getColorAction());
					editor.putInt("preference_f_color_pause", fb.getColorPause());
					editor.commit();
				} else {
					saveProgram();
				}
			}
			// After the settings screen, a titled program is updated if its title already has a
			// row and inserted otherwise; an untitled one is not stored.
			if (state == ACTION_SETTING) {
				if (!"".equals(preferences.getString("preference_f_titre", ""))) {
					if (sql.checkTitleFractionneInBD(preferences.getString("preference_f_titre", ""))) {
						update();
					} else {
						saveProgram();
					}
				}
			}
			title.setText(preferences.getString("preference_f_titre", ""));
			// These five values feed total_time below. For example, effort 30, rest 10, 3
			// exercises, circuit rest 60 and 2 circuits give ((30+10)*3+60)*2-10-60 = 290 ticks.
			time_action = preferences.getInt("preference_f_tae", Variable.TIME_DEFAULT);
			time_pause = preferences.getInt("preference_f_tpe", Variable.TIME_DEFAULT);
			nb_exo = preferences.getInt("preference_f_ne", Variable.TOUR_DEFAULT);
			time_pause_c = preferences.getInt("preference_f_tpc", Variable.TIME_DEFAULT);
			nb_circuit = preferences.getInt("preference_f_nc", Variable.TOUR_DEFAULT);
			// the last exercise pause and the last circuit pause are not run
			total_time = (((time_action + time_pause) * nb_exo) + time_pause_c)
					* nb_circuit - time_pause - time_pause_c;
			repetition = preferences.getInt("preference_f_bip", 0);
			((FractionneView) view).setValues(time_action, time_pause, nb_exo,
					time_pause_c, nb_circuit);
			color_action = preferences.getInt("preference_f_color_action",
					Variable.COLOR_NONE);
			color_pause = preferences
					.getInt("preference_f_color_pause", Variable.COLOR_NONE);
			initVoix(preferences.getString("preference_f_signal", MediaHelper.VOICE));
			initWarning("preference_f_warning");
			decompteur = preferences.getInt("preference_f_compteur", 0);
		}
	}

	@Override
	protected void initIntent() {
		// Before Honeycomb the older preference screen is opened; intentLoad opens the
		// saved-program list.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
			intent = new Intent(this, FractionnePreferenceActivityDeprecated.class);
		} else {
			intent = new Intent(this, FractionnePreferenceActivity.class);
		}
		intentLoad = new Intent(this, FractionneList.class);
	}

	@Override
	protected void saveProgram() {
		// Inserts the current settings as a row, with a missing title key falling back to
		// "default", and then refreshes the header from preferences.
		sql.insertEltFractionne(preferences.getString("preference_f_titre", "default"),
				preferences.getInt("preference_f_tae", Variable.TIME_DEFAULT),
				preferences.getInt("preference_f_tpe", Variable.TIME_DEFAULT),
				preferences.getInt("preference_f_ne", Variable.TOUR_DEFAULT),
				preferences.getInt("preference_f_tpc", Variable.TIME_DEFAULT),
				preferences.getInt("preference_f_nc", Variable.TOUR_DEFAULT),
				preferences.getString("preference_f_signal", MediaHelper.VOICE),
				preferences.getInt("preference_f_compteur", 0),
				preferences.getInt("preference_f_bip", 0),
				preferences.getInt("preference_f_warning", 0),
				preferences.getInt("preference_f_color_action", Variable.COLOR_NONE),
				preferences.getInt("preference_f_color_pause", Variable.COLOR_NONE));
		title.setText(preferences.getString("preference_f_titre", ""));
	}
	
	@Override
	protected void update() {
		// Passes the same columns as saveProgram to updateEltFractionne; the header text is not
		// touched.
		sql.updateEltFractionne(preferences.getString("preference_f_titre", "default"),
				preferences.getInt("preference_f_tae", Variable.TIME_DEFAULT),
				preferences.getInt("preference_f_tpe", Variable.TIME_DEFAULT),
				preferences.getInt("preference_f_ne", Variable.TOUR_DEFAULT),
				preferences.getInt("preference_f_tpc", Variable.TIME_DEFAULT),
				preferences.getInt("preference_f_nc", Variable.TOUR_DEFAULT),
				preferences.getString("preference_f_signal", MediaHelper.VOICE),
				preferences.getInt("preference_f_compteur", 0),
				preferences.getInt("preference_f_bip", 0),
				preferences.getInt("preference_f_warning", 0),
				preferences.getInt("preference_f_color_action", Variable.COLOR_NONE),
				preferences.getInt("preference_f_color_pause", Variable.COLOR_NONE));
	}

	@Override
	protected boolean isTitleInDB(String title) {
		return sql.checkTitleFractionneInBD(title);
	}
	
	@Override
	protected void stop_timer() {
		// Clearing the phase state makes the next run start at the first exercise's effort phase.
		super.stop_timer();
		b_action = true;
		b_pause = false;
		current_time = 0;
		current_exo = 0;
	}

	@Override
	protected void reset_timer() {
		// Same phase reset as in stop_timer.
		super.reset_timer();
		b_action = true;
		b_pause = false;
		current_time = 0;
		current_exo = 0;
	}

	@Override
	protected void save_tmp() {
		// Copies the current settings into fb and then blanks the title. onStart in ACTION_CREATE
		// relies on that empty title to restore them.
		fb.setTitre(preferences.getString("preference_f_titre", ""));
		fb.setTimeAction(preferences.getInt("preference_f_tae", Variable.TIME_DEFAULT));
		fb.setTimePause(preferences.getInt("preference_f_tpe", Variable.TIME_DEFAULT));
		fb.setNbExercice(preferences.getInt("preference_f_ne", Variable.TOUR_DEFAULT));
		fb.setTimePauseCircuit(preferences.getInt("preference_f_tpc", Variable.TIME_DEFAULT));
		fb.setNbCircuit(preferences.getInt("preference_f_nc", Variable.TOUR_DEFAULT));
		fb.setSignal(preferences.getString("preference_f_signal", MediaHelper.VOICE));
		fb.setPreparation(preferences.getInt("preference_f_compteur", 0));
		fb.setRepetition(preferences.getInt("preference_f_bip", 0));
		fb.setWarning(preferences.getInt("preference_f_warning", 0));
		fb.setColorAction(preferences.getInt("preference_f_color_action", Variable.COLOR_NONE));
		fb.setColorPause(preferences.getInt("preference_f_color_pause", Variable.COLOR_NONE));
		SharedPreferences.Editor editor = preferences.edit();
		editor.putString("preference_f_titre", "");
		editor.commit();
	}
	
	@Override
	protected String getMessageFB() {
		// Builds lines for the activity name, the program title, the exercise header, effort |
		// rest | count, the circuit header, then circuit rest | count. Missing times default to 60
		// here.
		String msg = res.getString(R.string.title_activity_fractionne)
				+ "\n"
				+ preferences.getString("preference_f_titre", "")
				+ "\n"
				+ res.getString(R.string.reglage_exercice)
				+ " :"
				+ "\n"
				+ res.getString(R.string.reglage_effort)
				+ " "
				+ Utils.formatTimeUnite(preferences.getInt("preference_f_tae",
						60))
				+ " | "
				+ res.getString(R.string.reglage_repos)
				+ " "
				+ Utils.formatTimeUnite(preferences.getInt("preference_f_tpe",
						60))
				+ " | "
				+ res.getString(R.string.reglage_quantite)
				+ " "
				+ preferences.getInt("preference_f_ne", Variable.TOUR_DEFAULT)
				+ "\n"
				+ res.getString(R.string.reglage_circuit)
				+ " :"
				+ "\n"
				+ res.getString(R.string.reglage_repos)
				+ " "
				+ Utils.formatTimeUnite(preferences.getInt("preference_f_tpc",
						60))
				+ " | "
				+ res.getString(R.string.reglage_quantite)
				+ " "
				+ preferences.getInt("preference_f_nc", Variable.TOUR_DEFAULT);
		return msg;
	}
	
	@Override
	protected TimerTask getTimerTask() {
		return new UpdateTimeTask();
	}
	
	class UpdateTimeTask extends TimerTask {
		public void run() {
			// The TimerTask runs on the timer's thread, so counters, views and sounds are all
			// handled on the UI thread instead.
			runOnUiThread(new Runnable() {
				public void run() {
					view.refresh();
					compteur_time++;
					current_time++;
					// The end check comes first, so the last tick only rings ringStop and changes
					// no phase. In the example above, the run ends at tick 290, when the last
					// effort finishes.
					if (compteur_time == total_time) {
						stop_timer();
						media.ringStop();
						b_action = true;
						b_pause = false;
						current_time = 0;
						current_exo = 0;
					} else if (b_action) {
						repetition();
						// A warning rings five ticks before an effort ends, so with effort 30 it
						// rings at 25 and the rest starts at 30. An effort shorter than 5 never
						// matches it.
						if (current_time == time_action - 5) {
							media.ringFive();
						} else if (current_time == time_action) {
							background(color_pause);
							b_action = false;
							current_time = 0;
							media.ringPause();
						}
					} else {
						if (b_pause) {
							// When the circuit rest ends, the exercise count restarts from 0 and
							// the next circuit's first effort begins.
							if (current_time == time_pause_c - 5) {
								media.ringFive();
							} else if (current_time == time_pause_c) {
								background(color_action);
								media.ringStart();
								current_exo = 0;
								current_time = 0;
								b_pause = false;
								b_action = true;
							}
						} else {
							// The warning is skipped for the last exercise's rest, which runs
							// straight into the circuit rest with no start cue. With 3 exercises
							// it rings only while current_exo is 0 or 1.
							if (current_time == time_pause - 5 && current_exo < nb_exo - 1) {
								media.ringFive();
							} else if (current_time == time_pause) {
								current_exo++;
								current_time = 0;
								// After the rest of exercise nb_exo, the circuit rest starts with
								// no color change or sound, and b_action stays false.
								if (current_exo == nb_exo) {
									b_pause = true;
								} else {
									b_action = true;
									background(color_action);
									media.ringStart();
								}
							}
						}
					}
				}
			});
		}
	}
}
