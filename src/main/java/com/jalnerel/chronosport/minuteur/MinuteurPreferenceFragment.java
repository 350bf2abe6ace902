/*
 * Fragment form of the timer program preferences, used from Honeycomb on: it fills in the
 * inherited key names and XML resource and formats the duration summary itself.
 */
package com.jalnerel.chronosport.minuteur;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Build;
import android.preference.Preference;

import com.jalnerel.chronosport.R;
import com.jalnerel.chronosport.app.BasePreferenceFragment;
import com.jalnerel.chronosport.commun.Utils;
import com.jalnerel.chronosport.commun.Variable;
import com.jalnerel.chronosport.dialogpreference.EditTimePreference;

@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class MinuteurPreferenceFragment extends BasePreferenceFragment {

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);

		// The cast ties this fragment to MinuteurPreferenceActivity; any other host throws
		// ClassCastException here. res is taken from that activity.
		this.activity = (MinuteurPreferenceActivity) getActivity();
		res = this.activity.getResources();

	}

	@Override
	public void onSharedPreferenceChanged(SharedPreferences sharedPreferences,
			String key) {

		// Any change clears the host activity's exit flag before the key is handled.
		activity.exit = false;

		// The duration preference must be an EditTimePreference; its summary shows the formatted
		// time, or TIME_DEFAULT when unset. Other keys go to the base class.
		if ("preference_minuteur".equals(key)) {
			Preference pref = findPreference(key);
			EditTimePreference editTimePreference = (EditTimePreference) pref;
			editTimePreference.setSummary(Utils.formatTime((sharedPreferences
					.getInt(key, Variable.TIME_DEFAULT))));
		} else {
			super.onSharedPreferenceChanged(sharedPreferences, key);
		}
	}

	@Override
	protected void initSummaries() {
		super.initSummaries();
		initSummary("preference_minuteur");
	}

	@Override
	protected void initVariable() {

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
