/*
 * Preference screen used before Honeycomb for the interval timer. initVariable tells the base
 * class which keys and XML to use. initSummaries and onSharedPreferenceChanged show each time or
 * count value as a summary. After any change to one of the five timing keys, they also recompute
 * the totals shown in the exercise and circuit category titles. Other keys go to the base class.
 */
package com.jalnerel.chronosport.fractionne;

import android.content.SharedPreferences;
import android.preference.Preference;
import android.preference.PreferenceCategory;

import com.jalnerel.chronosport.R;
import com.jalnerel.chronosport.app.BasePreferenceActivityDeprecated;
import com.jalnerel.chronosport.commun.Utils;
import com.jalnerel.chronosport.commun.Variable;
import com.jalnerel.chronosport.dialogpreference.EditTimePreference;
import com.jalnerel.chronosport.dialogpreference.EditTourPreference;

public class FractionnePreferenceActivityDeprecated extends BasePreferenceActivityDeprecated {
	@Override
	protected void initSummaries() {
		super.initSummaries();
		initSummary("preference_f_tae");
		initSummary("preference_f_tpe");
		initSummary("preference_f_ne");
		initSummary("preference_f_tpc");
		initSummary("preference_f_nc");
		setTimeText();
	}
	
	@Override
	public void onSharedPreferenceChanged(SharedPreferences sharedPreferences,
			String key) {
		exit = false;
		Preference pref = findPreference(key);
		if ("preference_f_tae".equals(key) || "preference_f_tpe".equals(key) || "preference_f_ne".equals(key) || "preference_f_tpc".equals(key) || "preference_f_nc".equals(key)) {
			// Of the five timing keys, the times are EditTimePreference and the counts are
			// expected to be EditTourPreference; any other preference type there would throw
			// ClassCastException.
			if (pref instanceof EditTimePreference) {
				EditTimePreference editTimePreference = (EditTimePreference) pref;
				editTimePreference.setSummary(Utils.formatTime(sharedPreferences.getInt(key, Variable.TIME_DEFAULT)));
			} else {
				EditTourPreference editTourPreference = (EditTourPreference) pref;
				editTourPreference.setSummary(Utils.format(sharedPreferences.getInt(key, Variable.TOUR_DEFAULT)));
			}
			setTimeText();
		} else {
			super.onSharedPreferenceChanged(sharedPreferences, key);
		}
	}

	@SuppressWarnings("deprecation")
	@Override
	protected void initVariable() {
		titre_preference = "preference_f_titre";
		xml_preference = R.xml.preference_fractionne;
		PREFERERENCE_TITRE = "preference_f_titre";
		PREFERERENCE_COMPTEUR = "preference_f_compteur";
		PREFERERENCE_SIGNAL = "preference_f_signal";
		PREFERERENCE_WARNING = "preference_f_warning";
		PREFERERENCE_BIP = "preference_f_bip";
		PREFERERENCE_COLOR_ACTION = "preference_f_color_action";
		PREFERERENCE_COLOR_PAUSE = "preference_f_color_pause";
	}

	@SuppressWarnings("deprecation")
	private void setTimeText(){
		// Each value is read from its preference's SharedPreferences, with the same defaults the
		// activity uses.
		EditTimePreference prefTime = (EditTimePreference) findPreference("preference_f_tae");
		int e_e = prefTime.getSharedPreferences().getInt("preference_f_tae", Variable.TIME_DEFAULT);
		prefTime = (EditTimePreference) findPreference("preference_f_tpe");
		int e_p = prefTime.getSharedPreferences().getInt("preference_f_tpe", Variable.TIME_DEFAULT);
		
		EditTourPreference prefTour = (EditTourPreference) findPreference("preference_f_ne");
		int e_n = prefTour.getSharedPreferences().getInt("preference_f_ne", Variable.TOUR_DEFAULT);
		
		// For example, effort 30, rest 10 and 3 exercises give 120 for the exercise block, shown
		// as 90 effort and 30 rest.
		int time_exo = (e_e + e_p)*e_n;
		PreferenceCategory prefCat = (PreferenceCategory) findPreference("frac_exo");
		prefCat.setTitle(res.getString(R.string.reglage_exercice)+" = "+Utils.formatTime(time_exo)+" "+res.getString(R.string.reglage_effort)+" "+Utils.formatTime(e_e*e_n)+" "+res.getString(R.string.reglage_repos)+" "+Utils.formatTime(e_p*e_n));
		
		prefTour = (EditTourPreference) findPreference("preference_f_nc");
		int c_n = prefTour.getSharedPreferences().getInt("preference_f_nc", Variable.TOUR_DEFAULT);
		prefTime = (EditTimePreference) findPreference("preference_f_tpc");
		int c_p = prefTime.getSharedPreferences().getInt("preference_f_tpc", Variable.TIME_DEFAULT);
		
		// Continuing the example, circuit rest 60 and 2 circuits give (120+60)*2 = 360, split 180
		// effort and (30+60)*2 = 180 rest. The final rests are counted here, whereas the
		// activity's total_time for the same values is 290.
		int time_circ = (time_exo + c_p)*c_n;
		prefCat = (PreferenceCategory) findPreference("frac_circ");
		prefCat.setTitle(res.getString(R.string.reglage_circuit)+" = "+Utils.formatTime(time_circ)+" "+res.getString(R.string.reglage_effort)+" "+Utils.formatTime(e_e*e_n*c_n)+" "+res.getString(R.string.reglage_repos)+" "+Utils.formatTime((e_p*e_n+c_p)*c_n));
	}
}
