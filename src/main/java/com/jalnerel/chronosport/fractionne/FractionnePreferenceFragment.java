/*
 * Settings fragment for the interval timer: it hands its own preference XML and key names to the
 * base fragment and keeps the summaries of five timing preferences (three durations and two
 * counts) in step with their stored values. After each change to these, it rewrites the titles of
 * two categories with the total, effort and rest durations derived from them. Any other key goes
 * to the base class. setTimeText reads res, which onAttach caches, so it needs the fragment to be
 * attached first.
 */
package com.jalnerel.chronosport.fractionne;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Build;
import android.preference.Preference;
import android.preference.PreferenceCategory;

import com.jalnerel.chronosport.R;
import com.jalnerel.chronosport.app.BasePreferenceFragment;
import com.jalnerel.chronosport.commun.Utils;
import com.jalnerel.chronosport.commun.Variable;
import com.jalnerel.chronosport.dialogpreference.EditTimePreference;
import com.jalnerel.chronosport.dialogpreference.EditTourPreference;

@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class FractionnePreferenceFragment extends BasePreferenceFragment{

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The cast requires the hosting activity to be a FractionnePreferenceActivity. The cached
        // activity and resources are used later by onSharedPreferenceChanged and setTimeText.
        this.activity = (FractionnePreferenceActivity)getActivity();
        res = this.activity.getResources();
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences,
                String key) {
            // Every change clears the activity's exit flag, including changes the base class
            // handles.
            activity.exit=false;
            // These five keys are the timing inputs; a change to any of them also recomputes both
            // category titles below.
            if ("preference_f_tae".equals(key) ||
                        "preference_f_tpe".equals(key) ||
                        "preference_f_ne".equals(key) ||
                        "preference_f_tpc".equals(key) ||
                        "preference_f_nc".equals(key)) {
                Preference pref = findPreference(key);
                if (pref instanceof EditTimePreference) {
                    EditTimePreference editTimePreference = (EditTimePreference)pref;
                    editTimePreference.setSummary(Utils.formatTime(sharedPreferences.getInt(key, Variable.TIME_DEFAULT)));
                } else if (pref instanceof EditTourPreference) {
                    EditTourPreference editTourPreference = (EditTourPreference)pref;
                    editTourPreference.setSummary(Utils.format(sharedPreferences.getInt(key, Variable.TOUR_DEFAULT)));
                }
                setTimeText();
            } else {
                super.onSharedPreferenceChanged(sharedPreferences, key);
            }
    }


    @Override
    protected void initVariable(){
        // The base fragment uses these values in place of its own: the XML resource to load and
        // the keys of the shared settings on this screen.
        this.xml_preference = R.xml.preference_fractionne;
        this.PREFERERENCE_TITRE="preference_f_titre";
        this.PREFERERENCE_COMPTEUR="preference_f_compteur";
        this.PREFERERENCE_SIGNAL="preference_f_signal";
        this.PREFERERENCE_WARNING="preference_f_warning";
        this.PREFERERENCE_BIP="preference_f_bip";
        this.PREFERERENCE_COLOR_ACTION="preference_f_color_action";
        this.PREFERERENCE_COLOR_PAUSE="preference_f_color_pause";

    }

    @Override
    protected void initSummaries() {
            // Base summaries come first, then the five timing summaries, then the category titles,
            // which need all five preferences to exist.
            super.initSummaries();
            initSummary("preference_f_tae");
            initSummary("preference_f_tpe");
            initSummary("preference_f_ne");
            initSummary("preference_f_tpc");
            initSummary("preference_f_nc");
            setTimeText();
    }

    /**
     * Each value is read through its preference's SharedPreferences with the same default the
     * summary uses, so titles and summaries agree even before a value is stored.
     */
    private void setTimeText() {
	
            int e_e = ((EditTimePreference)findPreference("preference_f_tae")).getSharedPreferences().getInt("preference_f_tae", Variable.TIME_DEFAULT);
            int e_p = ((EditTimePreference)findPreference("preference_f_tpe")).getSharedPreferences().getInt("preference_f_tpe", Variable.TIME_DEFAULT);
            int e_n = ((EditTourPreference)findPreference("preference_f_ne")).getSharedPreferences().getInt("preference_f_ne", Variable.TOUR_DEFAULT);
            // One exercise block is ne repetitions of effort plus pause. For example, tae=30,
            // tpe=10 and ne=4 give time_exo=160, with 120 of effort and 40 of rest.
            int time_exo = (e_e+e_p)*e_n;
            ((PreferenceCategory)findPreference("frac_exo")).setTitle(res.getString(R.string.reglage_exercice)+" = "+Utils.formatTime(time_exo)+" "+res.getString(R.string.reglage_effort)+" "+Utils.formatTime(e_e*e_n)+" "+res.getString(R.string.reglage_repos)+" "+Utils.formatTime(e_p*e_n));


            int c_n = ((EditTourPreference)findPreference("preference_f_nc")).getSharedPreferences().getInt("preference_f_nc", Variable.TOUR_DEFAULT);
            int c_p = ((EditTimePreference)findPreference("preference_f_tpc")).getSharedPreferences().getInt("preference_f_tpc", Variable.TIME_DEFAULT);
            // Each circuit is one exercise block plus the circuit pause. Continuing the example
            // with nc=3 and tpc=60: (160+60)*3=660 in total, 120*3=360 of effort and (40+60)*3=300
            // of rest, and 360+300=660.
            int time_circ = (time_exo+c_p)*c_n;
            ((PreferenceCategory)findPreference("frac_circ")).setTitle(res.getString(R.string.reglage_circuit)+" = "+Utils.formatTime(time_circ)+" "+res.getString(R.string.reglage_effort)+" "+Utils.formatTime((e_e*e_n*c_n))+" "+res.getString(R.string.reglage_repos)+" "+Utils.formatTime((e_p*e_n+c_p)*c_n));

    }
}
