/*
 * Shows the custom-session settings on a PreferenceActivity screen and keeps them up to date,
 * building on a shared base class that also handles the common keys. initVariable gives that base
 * the XML resource and the key names for this session. initSummaries writes the summary of each of
 * the six timing preferences from its stored int, then rebuilds the two category titles through
 * setTimeText. When a stored value changes, onSharedPreferenceChanged refreshes the summary and
 * the titles for those six keys and hands every other key to the base class.
 */
package com.jalnerel.chronosport.custom;

import android.content.SharedPreferences;
import android.preference.Preference;
import android.preference.PreferenceCategory;

import com.jalnerel.chronosport.R;
import com.jalnerel.chronosport.app.BasePreferenceActivityDeprecated;
import com.jalnerel.chronosport.commun.Utils;
import com.jalnerel.chronosport.commun.Variable;
import com.jalnerel.chronosport.dialogpreference.EditTimePreference;
import com.jalnerel.chronosport.dialogpreference.EditTourPreference;

/**
 * Lecture / modification des préférences utilisateur pour Custom
 */
public class CustomPreferenceActivityDeprecated extends BasePreferenceActivityDeprecated {

    /**
     * Initialise le texte de la description des préférences personalisées
     */
    @Override
    protected void initSummaries() {
        // The base summaries are set first, then the custom keys. setTimeText runs last so the
        // totals use the same stored values the summaries have just shown.
        super.initSummaries();

        // Temps travail
        initSummary("preference_c_one");
        // Temps récupération
        initSummary("preference_c_two");
        // Temps blocage
        initSummary("preference_c_three");
        // Nbre exercice
        initSummary("preference_c_ne");
        // Nbre circuit
        initSummary("preference_c_nc");
        // Temps repos
        initSummary("preference_c_tp");
        // Description
        setTimeText();
    }


    /** Met à jour les titres décrivant les temps d'exercice et du circuit */
    private void setTimeText() {
        // Each value is read with the same default that initSummary uses for that key, so an unset
        // key gives the same number in its summary and in the totals. All six keys and both
        // categories must exist in the loaded XML; otherwise findPreference returns null and the
        // chained call fails.
        int e_1 = ((EditTimePreference)findPreference("preference_c_one")).getSharedPreferences().getInt("preference_c_one", Variable.ONE);
        int e_2 = ((EditTimePreference)findPreference("preference_c_two")).getSharedPreferences().getInt("preference_c_two", Variable.TWO);
        int e_3 =  ((EditTimePreference)findPreference("preference_c_three")).getSharedPreferences().getInt("preference_c_three", Variable.THREE);
        int e_n = ((EditTourPreference)findPreference("preference_c_ne")).getSharedPreferences().getInt("preference_c_ne", Variable.TOUR_DEFAULT);
        // One exercise block is the three times added together and repeated e_n times: 30, 20 and
        // 10 with 4 exercises give 60 * 4 = 240. The exercise title shows this figure twice, as
        // the total and as the effort part, because the block has no separate rest.
        int time_exo = (e_1 + e_2 + e_3) * e_n;
        ((PreferenceCategory) findPreference("custom_exo")).setTitle( res.getString(R.string.reglage_exercice) + " = " + Utils.formatTime(time_exo) + " " + res.getString(R.string.reglage_effort) + " " + Utils.formatTime(time_exo) );
        int c_n = ((EditTourPreference)findPreference("preference_c_nc")).getSharedPreferences().getInt("preference_c_nc", Variable.TOUR_DEFAULT);
        int c_p = ((EditTimePreference)findPreference("preference_c_tp")).getSharedPreferences().getInt("preference_c_tp", Variable.TIME_DEFAULT);
        // Each circuit adds one rest c_p after the exercise block and is repeated c_n times, so
        // the effort and rest parts of the title add up to the total. With time_exo 240, c_p 60
        // and c_n 2: (240 + 60) * 2 = 600 = 480 + 120.
        int time_circ = (time_exo + c_p) * c_n;
        ((PreferenceCategory) findPreference("custom_circ")).setTitle( res.getString(R.string.reglage_circuit) + " = " + Utils.formatTime(time_circ) + " " + res.getString(R.string.reglage_effort) + " " + Utils.formatTime(time_exo * c_n) + " " + res.getString(R.string.reglage_repos) + " " + Utils.formatTime(c_p * c_n) );
    }


    /**
     * Dessine le texte des résumés des préférences
     * @param key la clé de la préférence
     */
    @Override
    protected void initSummary(String key) {
        Preference pref = findPreference(key);
        // The branch is chosen by preference type. Time preferences are formatted as durations
        // with a default per key; any other preference is cast to a count and formatted with
        // Utils.format.
        if(pref instanceof EditTimePreference) {
            EditTimePreference editTimePreference = (EditTimePreference) pref;
            if("preference_c_one".equals(key)) {
                editTimePreference.setSummary(Utils.formatTime(editTimePreference.getSharedPreferences().getInt(key, Variable.ONE)));
            } else if("preference_c_two".equals(key)) {
                editTimePreference.setSummary(Utils.formatTime(editTimePreference.getSharedPreferences().getInt(key, Variable.TWO)));
            } else if("preference_c_three".equals(key)) {
                editTimePreference.setSummary(Utils.formatTime(editTimePreference.getSharedPreferences().getInt(key, Variable.THREE)));
            } else	{	// Temps de pause
                // Any other time key, here the circuit rest preference_c_tp, falls back to the
                // generic time default.
                editTimePreference.setSummary(Utils.formatTime(editTimePreference.getSharedPreferences().getInt(key, Variable.TIME_DEFAULT)));
            }
        } else{
            EditTourPreference editTourPreference = (EditTourPreference) pref;
            editTourPreference.setSummary(Utils.format(editTourPreference.getSharedPreferences().getInt(key, Variable.TOUR_DEFAULT)));
        }
    }

    /**
     * Mets à jour le texte décrivant les préférences modifiées
     * @param sharedPreferences les préférences
     * @param key la clé de la préférence
     */
    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        // The inherited exit flag is cleared on every change, before the code decides whether the
        // key is handled here or by the base class.
        exit = false;
        Preference pref = findPreference(key);
        // Only these six keys feed the totals. For them the summary is rebuilt exactly as in
        // initSummary, and setTimeText then recomputes both titles.
        if ("preference_c_one".equals(key) || "preference_c_two".equals(key) || "preference_c_three".equals(key) || "preference_c_ne".equals(key) || "preference_c_tp".equals(key) || "preference_c_nc".equals(key) ) {

            if (pref instanceof EditTimePreference) {
                EditTimePreference editTimePreference = (EditTimePreference) pref;
                if ("preference_c_one".equals(key)) {
                    editTimePreference.setSummary(Utils.formatTime(editTimePreference.getSharedPreferences().getInt(key, Variable.ONE)));
                } else if ("preference_c_two".equals(key)) {
                    editTimePreference.setSummary(Utils.formatTime(editTimePreference.getSharedPreferences().getInt(key, Variable.TWO)));
                } else if ("preference_c_three".equals(key)) {
                    editTimePreference.setSummary(Utils.formatTime(editTimePreference.getSharedPreferences().getInt(key, Variable.THREE)));
                } else    // Temps de pause
                {
                    editTimePreference.setSummary(Utils.formatTime(editTimePreference.getSharedPreferences().getInt(key, Variable.TIME_DEFAULT)));
                }
            } else {
                EditTourPreference editTourPreference = (EditTourPreference) pref;
                // Count values here are read from the store passed to the callback, not from the
                // preference's own store.
                editTourPreference.setSummary(Utils.format(sharedPreferences.getInt(key, Variable.TOUR_DEFAULT)));
            }
            // Both titles are refreshed after any single change because every total depends on
            // several keys.
            setTimeText();
        } else {

            // Every key not listed above, such as the title, counter, signal and colour keys, is
            // passed to the base class.
            super.onSharedPreferenceChanged(sharedPreferences,key);
        }
    }

    /** Initialise les différentes variables à utiliser en fonction de la séance */
    @Override
    protected void initVariable(){
        // Fills the inherited fields with the custom XML screen and the key names for this
        // session, all using the same preference_c_ prefix as the timing keys above.
        titre_preference = "preference_c_titre";
        xml_preference = R.xml.preference_custom;
        PREFERERENCE_TITRE = "preference_c_titre";
        PREFERERENCE_COMPTEUR = "preference_c_compteur";
        PREFERERENCE_SIGNAL = "preference_c_signal";
        PREFERERENCE_WARNING = "preference_c_warning";
        PREFERERENCE_BIP = "preference_c_bip";
        PREFERERENCE_COLOR_ACTION = "preference_c_color_action";
        PREFERERENCE_COLOR_PAUSE = "preference_c_color_pause";
    }
}
