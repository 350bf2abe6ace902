/*
 * Runs a countdown timer program whose settings live in SharedPreferences and are mirrored in a
 * database through the inherited sql helper. onStart uses the inherited state to decide whether to
 * restore stashed values, insert or update the program, then loads the settings into the inherited
 * timer fields. save_tmp stashes the current settings in a MinuteurBean and blanks the title, and
 * the ACTION_CREATE path writes that bean back while the title is still blank. UpdateTimeTask
 * advances the count each tick and plays the warning and stop cues.
 */
package com.jalnerel.chronosport.minuteur;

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

public class MinuteurActivity extends BaseActivity {
	private MinuteurBean mb;
	
	/**
	 * The bean starts with its own defaults; onStart writes those to preferences if ACTION_CREATE
	 * finds a blank title before save_tmp has filled the bean.
	 */
	public MinuteurActivity() {
		super();
		mb = new MinuteurBean();
	}

	@Override
	protected void initIntent() {
		// Before Honeycomb the list-based preference screen is opened; later versions use the
		// fragment-based one. intentLoad opens the saved program list.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
			intent = new Intent(this, MinuteurPreferenceActivityDeprecated.class);
		} else {
			intent = new Intent(this, MinuteurPreferenceActivity.class);
		}
		intentLoad = new Intent(this, MinuteurList.class);
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		layout = R.layout.activity_minuteur;
		super.onCreate(savedInstanceState);
		view = (MinuteurView) findViewById(R.id.view);

		// Get tracker.
		Tracker t = ((AnalyticsApp) getApplication()).getTracker(AnalyticsApp.TrackerName.APP_TRACKER);

		// Records an app view through the application's APP_TRACKER each time the activity is
		// created.
		t.send(new HitBuilders.AppViewBuilder().build());

	}
	
	@Override
	public void onStart() {
		super.onStart();
		
		// FROM_EXO skips reloading entirely and keeps the values already on screen.
		if(state != FROM_EXO) {
			if(state == ACTION_CREATE) {
				// A blank title, as save_tmp and list deletion leave it, restores the values held
				// in mb; otherwise the current settings are inserted as a program.
				if("".equals(preferences.getString("preference_minuteur_titre", ""))) {
					SharedPreferences.Editor editor = preferences.edit();
					editor.putString("preference_minuteur_titre", mb.getTitre());
					editor.putInt("preference_minuteur", mb.getTime());
					editor.putString("preference_m_signal", mb.getSignal());
					editor.putInt("preference_m_compteur", mb.getPreparation());
					editor.putInt("preference_m_bip", mb.getRepetition());
					editor.putInt("preference_m_warning", mb.getWarning());
					editor.putInt("preference_m_color_action", mb.getColorAction());
					editor.putInt("preference_m_color_pause", mb.getColorPause());
					editor.commit();
				} else {
					saveProgram();
				}
			}
			
			if (state == ACTION_SETTING) {
				// After editing, a blank title saves nothing; a title already in the database
				// updates that program and a new one inserts it.
				if(!"".equals(preferences.getString("preference_minuteur_titre", ""))) {
					if(sql.checkTitleMinuteurInBD(preferences.getString("preference_minuteur_titre", ""))) {
						update();
					} else {
						saveProgram();
					}					
				}
			}
			
			
			// Whichever path ran above, the displayed title and timer fields are reloaded from
			// preferences, falling back to TIME_DEFAULT, zero and COLOR_NONE.
			title.setText(preferences.getString("preference_minuteur_titre", ""));
			total_time = preferences.getInt("preference_minuteur", Variable.TIME_DEFAULT);
			((MinuteurView) view).setValues(total_time);
			
			repetition = preferences.getInt("preference_m_bip", 0);
			color_action = preferences.getInt("preference_m_color_action", Variable.COLOR_NONE);
			color_pause = preferences.getInt("preference_m_color_pause", Variable.COLOR_NONE);
			initVoix(preferences.getString("preference_m_signal", MediaHelper.VOICE));
			initWarning("preference_m_warning");
			decompteur = preferences.getInt("preference_m_compteur", 0);
		}
	}

	@Override
	protected void saveProgram() {
		// A missing title is stored as "default"; the on-screen title is refreshed afterwards.
		sql.insertEltMinuteur(preferences.getString("preference_minuteur_titre", "default"),
				preferences.getInt("preference_minuteur", Variable.TIME_DEFAULT),
				preferences.getString("preference_m_signal", MediaHelper.VOICE),
				preferences.getInt("preference_m_compteur", 0),
				preferences.getInt("preference_m_bip", 0),
				preferences.getInt("preference_m_warning", 0),
				preferences.getInt("preference_m_color_action", Variable.COLOR_NONE),
				preferences.getInt("preference_m_color_pause", Variable.COLOR_NONE));
		
		title.setText(preferences.getString("preference_minuteur_titre", ""));
	}

	@Override
	protected void update() {
		sql.updateEltMinuteur(preferences.getString("preference_minuteur_titre", "default"),
				preferences.getInt("preference_minuteur", Variable.TIME_DEFAULT),
				preferences.getString("preference_m_signal", MediaHelper.VOICE),
				preferences.getInt("preference_m_compteur", 0),
				preferences.getInt("preference_m_bip", 0),
				preferences.getInt("preference_m_warning", 0),
				preferences.getInt("preference_m_color_action", Variable.COLOR_NONE),
				preferences.getInt("preference_m_color_pause", Variable.COLOR_NONE));		
	}

	@Override
	protected boolean isTitleInDB(String title) {
		return sql.checkTitleMinuteurInBD(title);		
	}

	@Override
	protected void save_tmp() {
		mb.setTitre(preferences.getString("preference_minuteur_titre", ""));
		mb.setTime(preferences.getInt("preference_minuteur", Variable.TIME_DEFAULT));
		mb.setSignal(preferences.getString("preference_m_signal", MediaHelper.VOICE));
		mb.setPreparation(preferences.getInt("preference_m_compteur", 0));
		mb.setRepetition(preferences.getInt("preference_m_bip", 0));
		mb.setWarning(preferences.getInt("preference_m_warning", 0));
		mb.setColorAction(preferences.getInt("preference_m_color_action", Variable.COLOR_NONE));
		mb.setColorPause(preferences.getInt("preference_m_color_pause", Variable.COLOR_NONE));
		
		// Blanking the title marks the settings as stashed, which the ACTION_CREATE branch of
		// onStart checks.
		SharedPreferences.Editor editor = preferences.edit();
		editor.putString("preference_minuteur_titre", "");
		editor.commit();		
	}

	
	@Override
	protected TimerTask getTimerTask() {
		return new UpdateTimeTask();
	}

	
	class UpdateTimeTask extends TimerTask {

		public void run() {

			// The timer thread only posts this work; the view refresh and playback run on the UI
			// thread.
			runOnUiThread(new Runnable() {
				public void run() {
					view.refresh();
					compteur_time++;
					repetition();
					// Example: total_time 60 rings the warning on tick 55 and stops on tick 60;
					// with total_time 5 the warning target is 0, which the count never equals
					// after its increment, so only the stop plays.
					if(compteur_time == total_time-5) { media.ringFive(); } else
						if(compteur_time == total_time) { stop_timer(); media.ringStop(); }

						}
			});
		}}

	@Override
	protected String getMessageFB() {
		// Four-line text: activity title, program title, then the setting label followed by the
		// formatted duration.
		String msg = res.getString(R.string.title_activity_minuteur) +"\n"+
						preferences.getString("preference_minuteur_titre", "") + "\n"+
						res.getString(R.string.reglage_minuteur)+" "+
						Utils.formatTimeUnite(preferences.getInt("preference_minuteur", Variable.TIME_DEFAULT));
		return msg;
	}

}
