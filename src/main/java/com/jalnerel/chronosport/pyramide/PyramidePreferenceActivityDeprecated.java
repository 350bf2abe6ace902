/*
 * Preference screen for pyramid settings that keeps summaries, step titles and the computed totals
 * in line with the stored values. initSummaries sets the summaries once. After that,
 * onSharedPreferenceChanged refreshes the summary or step title of the changed key and always
 * calls setTimeText. setTimeText recomputes the action, rest and per-floor totals shown in the
 * category titles, along with the two error flags. onBackPressed reads those flags to block
 * leaving, so they are only current once setTimeText has run.
 */
package com.jalnerel.chronosport.pyramide;

import android.content.SharedPreferences;
import android.preference.Preference;
import android.preference.PreferenceCategory;
import android.widget.Toast;

import com.jalnerel.chronosport.R;
import com.jalnerel.chronosport.app.BasePreferenceActivityDeprecated;
import com.jalnerel.chronosport.commun.Utils;
import com.jalnerel.chronosport.commun.Variable;
import com.jalnerel.chronosport.dialogpreference.EditTimePreference;
import com.jalnerel.chronosport.dialogpreference.EditTourPreference;
import com.jalnerel.chronosport.dialogpreference.RadioCustomInversePreference;

public class PyramidePreferenceActivityDeprecated extends BasePreferenceActivityDeprecated {

	private boolean errorPause = false;
	private boolean errorEffort = false;
	
	@Override
	protected void initSummaries(){
		super.initSummaries();
		
		initSummary("preference_p_ta");
		initSummary("preference_p_tp");
		initSummary("preference_p_ti");
		initSummary("preference_p_ne");
		initSummaryZero("preference_p_tpi");
		initSummaryInverse("preference_effort_inverse");
		initSummaryInverse("preference_pause_inverse");

		// Computing the totals here gives onBackPressed valid flags even before any edit.
		setTimeText();
	}
	
	protected void initSummaryInverse(String key){
		Preference pref = findPreference(key);
		RadioCustomInversePreference radio = (RadioCustomInversePreference)pref;
		// A missing key reads as 0. The switch retitles preference_p_ti for the effort key or
		// preference_p_tpi for the pause key; values other than INVERSE_FALSE or INVERSE_TRUE
		// leave the title unchanged.
		radio.setSummary(res.getString(Utils.getStringInverse(radio.getSharedPreferences().getInt(key, 0))));
		switch (radio.getSharedPreferences().getInt(key, 0)) {
		case Variable.INVERSE_FALSE:
			if ("preference_effort_inverse".equals(key))
				((EditTimePreference)findPreference("preference_p_ti")).setTitle(res.getString(R.string.reglage_augmente));
			if ("preference_pause_inverse".equals(key))
				((EditTimePreference)findPreference("preference_p_tpi")).setTitle(res.getString(R.string.reglage_augmente));
			break;
		case Variable.INVERSE_TRUE:
			if ("preference_effort_inverse".equals(key))
				((EditTimePreference)findPreference("preference_p_ti")).setTitle(res.getString(R.string.reglage_diminue));
			if ("preference_pause_inverse".equals(key))
				((EditTimePreference)findPreference("preference_p_tpi")).setTitle(res.getString(R.string.reglage_diminue));
			break;
		default:
			break;
		}
	}
	
	private void setTimeText(){
		int time_pause;
		int time_effort;
		int e;
		int p;
		int n;
		int e_e;
		int e_a;
		int e_p;
		int p_p;
		int minA, maxA, minP, maxP;
		
		e = ((RadioCustomInversePreference)findPreference("preference_effort_inverse")).
				getSharedPreferences().getInt("preference_effort_inverse", 0);

		e_e = ((EditTimePreference)findPreference("preference_p_ta")).
					getSharedPreferences().getInt("preference_p_ta", Variable.TIME_DEFAULT);
		e_a = ((EditTimePreference)findPreference("preference_p_ti")).
					getSharedPreferences().getInt("preference_p_ti", Variable.TIME_DEFAULT);
				
		p = ((RadioCustomInversePreference)findPreference("preference_effort_inverse")).
				getSharedPreferences().getInt("preference_pause_inverse", 0);

		p_p = ((EditTimePreference)findPreference("preference_p_tp")).
				getSharedPreferences().getInt("preference_p_tp", Variable.TIME_DEFAULT);
		e_p = ((EditTimePreference)findPreference("preference_p_tpi")).
				getSharedPreferences().getInt("preference_p_tpi", 0);

		n = ((EditTourPreference)findPreference("preference_p_ne")).
				getSharedPreferences().getInt("preference_p_ne", Variable.TOUR_DEFAULT);
		
		// With inverse value 0 the efforts climb then descend as e_e + k*e_a, with k going
		// 0..n-1..0: 2n-1 efforts, so the total is twice the ramp up to n-2 plus the peak. Example
		// e_e=10, e_a=5, n=3: (2*10 + 1*5)*2 + 10 + 2*5 = 70, i.e. 10+15+20+15+10, with min 10 and
		// max 20.
		if (e == 0){
			time_effort = ((n - 1) * e_e + get(n) * e_a) * 2 + e_e + (n - 1) * e_a;
			minA = e_e;
			maxA = e_e + (n - 1) * e_a;
			errorEffort  = false;
		}
		else{
			// The inverse branch subtracts the step instead. With e_e=10, e_a=5, n=3 the efforts
			// are 10,5,0,5,10 for 30, and minA=0 is still allowed; a step of 6 makes minA -2 and
			// sets errorEffort.
			time_effort = ((n - 1) * e_e - get(n) * e_a) * 2 + e_e - (n - 1) * e_a;
			minA = e_e - (n - 1) * e_a;
			maxA = e_e;
			if (minA < 0)
				errorEffort  = true;
			else
				errorEffort  = false;
		}
		((PreferenceCategory)findPreference("pyr_effort")).setTitle(
				res.getString(R.string.reglage_titre_effort) + " = " 
				+ Utils.formatTimeTest(time_effort) + " Min = " 
				+ Utils.formatTimeTest(minA) + " Max = " 
				+ Utils.formatTimeTest(maxA));
		
		// Rests fall between the 2n-1 efforts, so there are 2n-2 of them and no peak term. Example
		// p_p=20, e_p=5, n=3: (2*20 + 1*5)*2 = 90, i.e. 20+25+25+20, with max p_p+(n-2)*e_p = 25.
		if (p == 0){
			time_pause = ((n - 1) * p_p + get(n) * e_p) * 2;
			minP = p_p; 
			maxP = p_p + (n - 2) * e_p;
			errorPause = false;
		}
		else{
			// As for effort, errorPause is set only when the shortest rest p_p-(n-2)*e_p falls
			// below zero.
			time_pause = ((n - 1) * p_p - get(n) * e_p) * 2;
			minP = p_p - (n - 2) * e_p;
			maxP = p_p;
			if (minP < 0)
				errorPause = true;
			else
				errorPause = false;
		}
		((PreferenceCategory)findPreference("pyr_repos")).setTitle(
				res.getString(R.string.reglage_titre_repos) + " = " 
				+ Utils.formatTimeTest(time_pause) + " Min = " 
				+ Utils.formatTimeTest(minP) + " Max = " 
				+ Utils.formatTimeTest(maxP));
		
		((PreferenceCategory)findPreference("pyr_etage")).setTitle(res.getString(R.string.reglage_etage) 
				+ " = " + Utils.formatTimeTest(time_effort + time_pause));
	}
	
	// Sum of 0 .. n-2
	private int get(int n){
		int result = 0;
		// For n below 2 the loop never runs and the result is 0, so n=1 gives an effort total of
		// e_e and a rest total of 0.
		for(int i = 0; i <= n - 2; i++){
			result += i;
		}
		return result;
	}
	
	@Override
	public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
		exit = false;
		Preference pref = findPreference(key);
		if ("preference_p_ta".equals(key) || "preference_p_tp".equals(key) || 
				"preference_p_ti".equals(key) || "preference_p_ne".equals(key) || "preference_p_tpi".equals(key)){
			// Of the five numeric keys only preference_p_ne is read as a count, so the else branch
			// casts to EditTourPreference and formats a number instead of a time.
			if(pref instanceof EditTimePreference){
				EditTimePreference editTimePreference = (EditTimePreference) pref;
				editTimePreference.setSummary(Utils.formatTime(sharedPreferences.getInt(key, Variable.TIME_DEFAULT)));
			}
			else{
				EditTourPreference editTourPreference = (EditTourPreference) pref;
				editTourPreference.setSummary(Utils.format(sharedPreferences.getInt(key, Variable.TOUR_DEFAULT)));			
			}
		}
		else if ("preference_effort_inverse".equals(key) || "preference_pause_inverse".equals(key)){
			RadioCustomInversePreference radio = (RadioCustomInversePreference)pref;
			switch (radio.getSharedPreferences().getInt(key, 0)) {
			case Variable.INVERSE_FALSE:
				radio.setSummary(res.getString(R.string.no));
				if ("preference_effort_inverse".equals(key))
					((EditTimePreference)findPreference("preference_p_ti")).setTitle(res.getString(R.string.reglage_augmente));
				if ("preference_pause_inverse".equals(key))
					((EditTimePreference)findPreference("preference_p_tpi")).setTitle(res.getString(R.string.reglage_augmente));
				break;
			case Variable.INVERSE_TRUE:
				radio.setSummary(res.getString(R.string.yes));
				if ("preference_effort_inverse".equals(key))
					((EditTimePreference)findPreference("preference_p_ti")).setTitle(res.getString(R.string.reglage_diminue));
				if ("preference_pause_inverse".equals(key))
					((EditTimePreference)findPreference("preference_p_tpi")).setTitle(res.getString(R.string.reglage_diminue));
				break;
			default:
				break;
			}
		}	
		else
			super.onSharedPreferenceChanged(sharedPreferences, key);
		// This runs after every change, including ones the base class handles, so the totals and
		// both error flags never lag behind the stored values.
		setTimeText();
	}
	
	@Override
	protected void initVariable() {
		titre_preference = "preference_p_titre";
		xml_preference = R.xml.preference_pyramide;
		PREFERERENCE_TITRE = "preference_p_titre";
		PREFERERENCE_COMPTEUR = "preference_p_compteur";
		PREFERERENCE_SIGNAL = "preference_p_signal";
		PREFERERENCE_WARNING = "preference_p_warning";
		PREFERERENCE_BIP = "preference_p_bip";
		PREFERERENCE_COLOR_ACTION = "preference_p_color_action";
		PREFERERENCE_COLOR_PAUSE = "preference_p_color_pause";	
	}
	
	@Override 
	public void onBackPressed() {
		  // Either error flag blocks leaving, shows a toast and stores preference_p_error as true;
		  // only a valid state stores false and closes.
		  if(errorPause || errorEffort){
			  setPreferenceError(true);
			  errorEffort = true;
			  String result = res.getString(R.string.msg_erreur_action);
			  if (errorPause){
				  if (result.equals("")){
					  result = "\n" + res.getString(R.string.msg_erreur_pause);
				  }
				  else{	  
					  result = res.getString(R.string.msg_erreur_pause);
				  }
			  }
			  Toast.makeText(ctx,result, 0).show();
		  }
		  else{
			  setPreferenceError(false);
			  super.onBackPressed();
		  }
	}
	
	private void setPreferenceError(boolean b){
		SharedPreferences.Editor editor = preferences.edit();
		editor.putBoolean("preference_p_error", b);
		editor.commit();
	}
}
