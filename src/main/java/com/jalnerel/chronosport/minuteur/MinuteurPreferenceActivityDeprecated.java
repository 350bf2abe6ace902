/*
 * Pre-Honeycomb preference screen for timer programs: it fills in the inherited key names and XML
 * resource, and adds handling of the duration key to the base behaviour.
 */
package com.jalnerel.chronosport.minuteur;

import android.content.SharedPreferences;
import android.preference.Preference;

import com.jalnerel.chronosport.R;
import com.jalnerel.chronosport.app.BasePreferenceActivityDeprecated;
import com.jalnerel.chronosport.commun.Utils;
import com.jalnerel.chronosport.commun.Variable;
import com.jalnerel.chronosport.dialogpreference.EditTimePreference;

@SuppressWarnings("deprecation")
public class MinuteurPreferenceActivityDeprecated extends
		BasePreferenceActivityDeprecated {

	@Override
	protected void initSummaries() {
		super.initSummaries();
		initSummary("preference_minuteur");
	}

	@Override
	public void onSharedPreferenceChanged(SharedPreferences sharedPreferences,
			String key) {

		// Any change clears exit before the key is handled.
		exit = false;

		Preference pref = findPreference(key);
		// The duration gets a formatted time summary, falling back to TIME_DEFAULT; every other
		// key is left to the base class.
		if ("preference_minuteur".equals(key)) {
			EditTimePreference editTimePreference = (EditTimePreference) pref;
			editTimePreference.setSummary(Utils.formatTime(sharedPreferences
					.getInt(key, Variable.TIME_DEFAULT)));
		} else {
			super.onSharedPreferenceChanged(sharedPreferences, key);
		}
	}

	@Override
	protected void initVariable() {
		
		// titre_preference and PREFERERENCE_TITRE both name the same title key.
		titre_preference = "preference_minuteur_titre";

		xml_preference = R.xml.preference_minuteur;
		PREFERERENCE_TITRE = "preference_minuteur_titre";
		PREFERERENCE_COMPTEUR = "preference_m_compteur";
		PREFERERENCE_SIGNAL = "preference_m_signal";
		PREFERERENCE_WARNING = "preference_m_warning";
		PREFERERENCE_BIP = "preference_m_bip";
		PREFERERENCE_COLOR_ACTION = "preference_m_color_action";
		PREFERERENCE_COLOR_PAUSE = "preference_m_color_pause";
	}
}
