/*
 * Fragment-based counterpart of the preference screen for Honeycomb and later. onCreate lets the
 * subclass fill the keys and XML resource in initVariable and inflates that resource once. Each
 * time a view is built, onCreateView writes the summaries and registers the change listener, and
 * onDestroyView unregisters it. Summaries turn stored ints and strings into display text, and
 * onSharedPreferenceChanged applies the same mapping to the key that changed. The class never
 * assigns res or activity, so the subclass must set both before onCreateView; activity supplies
 * the create flag for the title summary.
 */
package com.jalnerel.chronosport.app;

import android.annotation.TargetApi;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jalnerel.chronosport.R;
import com.jalnerel.chronosport.commun.Utils;
import com.jalnerel.chronosport.commun.Variable;
import com.jalnerel.chronosport.dialogpreference.EditTextCustomPreference;
import com.jalnerel.chronosport.dialogpreference.EditTimePreference;
import com.jalnerel.chronosport.dialogpreference.EditTourPreference;
import com.jalnerel.chronosport.dialogpreference.RadioCustomColorPreference;
import com.jalnerel.chronosport.dialogpreference.RadioCustomPreference;
import com.jalnerel.chronosport.dialogpreference.RadioCustomWarningPreference;
import com.jalnerel.chronosport.media.MediaHelper;

// L'annotation de la classe permet de désactiver les warnings d'erreurs sur
// l'API des SDK inférieur à 11
@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public abstract class BasePreferenceFragment extends PreferenceFragment
		implements SharedPreferences.OnSharedPreferenceChangeListener {
	/**
	 * XML resource loaded in onCreate; it must be set in initVariable.
	 */
	protected int xml_preference;

	/**
	 * Keys set by initVariable; each must name a preference of the matching custom type in
	 * xml_preference, since every summary helper casts the result of findPreference and a missing
	 * key yields null.
	 */
	protected String PREFERERENCE_TITRE;
	protected String PREFERERENCE_COMPTEUR;
	protected String PREFERERENCE_SIGNAL;
	protected String PREFERERENCE_BIP;
	protected String PREFERERENCE_WARNING;
	protected String PREFERERENCE_COLOR_ACTION;
	protected String PREFERERENCE_COLOR_PAUSE;

	/**
	 * Used by every summary helper to resolve strings, so it must be non-null by the time
	 * onCreateView runs.
	 */
	protected Resources res;

	/**
	 * Only its create flag is read, in initSummaryText.
	 */
	protected BasePreferenceActivity activity;

	// Méthode spécifique à chaque classe fille
	protected abstract void initVariable();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// initVariable must run before inflation because it supplies xml_preference and the keys.
		initVariable();
		// Loaded once, so a view created again does not add the preferences a second time.
		initXmlPreference();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Summaries are rewritten for every new view, so values changed while no listener was
		// registered are shown correctly again.
		initSummaries();
		// Registration follows the view lifecycle and is undone in onDestroyView, so the fragment
		// receives changes only while it has a view.
		getPreferenceScreen().getSharedPreferences()
				.registerOnSharedPreferenceChangeListener(this);
		// The default PreferenceFragment view is returned unchanged.
		return super.onCreateView(inflater, container, savedInstanceState);
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		getPreferenceScreen().getSharedPreferences()
				.unregisterOnSharedPreferenceChangeListener(this);
	}

	// Initialisaton des préférences de l'écran
	private void initXmlPreference() {
		addPreferencesFromResource(xml_preference);
	}

	// Initialisation des résumés
	protected void initSummaries() {
		// Unset keys fall back to 0 for the times and the warning, VOICE for the signal,
		// COLOR_NONE for the colors and the literal default for the title.
		initSummaryText(PREFERERENCE_TITRE);
		initSummaryPreparation(PREFERERENCE_COMPTEUR);
		initSummarySignal(PREFERERENCE_SIGNAL);
		initSummaryWarning(PREFERERENCE_WARNING);
		initSummaryZero(PREFERERENCE_BIP);
		initSummaryColor(PREFERERENCE_COLOR_ACTION);
		initSummaryColor(PREFERERENCE_COLOR_PAUSE);
	}

	// Initialise le résumé de la préférence des titres
	protected void initSummaryText(String key) {
		Preference p = findPreference(key);
		EditTextCustomPreference editTextPref = (EditTextCustomPreference) p;
		// A blank summary is shown while the activity's create flag is true or the stored title is
		// the literal default, which an unset key also reads as.
		if (activity.create || "default".equals(editTextPref
				.getSharedPreferences().getString(key, "default")))
			editTextPref.setSummary("");
		else
			editTextPref.setSummary(editTextPref.getSharedPreferences()
					.getString(key, "default"));
	}

	// Initialise le résumé de la préférence dont la clé est passée en paramètre
	protected void initSummary(String key) {
		Preference p = findPreference(key);
		// Times use TIME_DEFAULT when unset; any non-time preference is treated as an
		// EditTourPreference with TOUR_DEFAULT, so a preference of another type throws
		// ClassCastException.
		if (p instanceof EditTimePreference) {
			EditTimePreference editTextPref = (EditTimePreference) p;
			p.setSummary(Utils.formatTime(editTextPref.getSharedPreferences()
					.getInt(key, Variable.TIME_DEFAULT)));
		} else {
			EditTourPreference editTextPref = (EditTourPreference) p;
			p.setSummary(Utils.format(editTextPref.getSharedPreferences()
					.getInt(key, Variable.TOUR_DEFAULT)));
		}
	}

	/** Initialise le résumé de la préférence pour l'avertissement fin d'épreuve */
	protected void initSummaryWarning(String key) {
		Preference p = findPreference(key);
		RadioCustomWarningPreference radioCustomPreference = (RadioCustomWarningPreference) p;
		// Anything but WARNING_FIVE, including the 0 read for an unset key, shows none.
		switch (radioCustomPreference.getSharedPreferences().getInt(key, 0)) {
		case Variable.WARNING_FIVE:
			p.setSummary(res.getString(R.string.five));
			break;
		default:
			p.setSummary(res.getString(R.string.none));
			break;
		}
	}

	/** Initialise le résumé de la préférence pour le signal */
	protected void initSummarySignal(String key) {
		Preference p = findPreference(key);
		RadioCustomPreference radioPref = (RadioCustomPreference) p;
		// Utils.getStringSignal turns the stored signal, VOICE when unset, into a string resource
		// id resolved through res.
		radioPref.setSummary(res
				.getString(Utils.getStringSignal(radioPref
						.getSharedPreferences().getString(key, MediaHelper.VOICE))));
	}

	/** Initialise le résumé de la préparation */
	protected void initSummaryPreparation(String key) {
		Preference p = findPreference(key);
		EditTimePreference editTextPref = (EditTimePreference) p;
		// An unset key reads as 0 and is shown as Utils.formatTime(0).
		p.setSummary(Utils.formatTime(editTextPref.getSharedPreferences().getInt(key, 0)));
	}

	/** Initialise le résumé du bip à zéro */
	protected void initSummaryZero(String key) {
		Preference p = findPreference(key);
		EditTimePreference editTextPref = (EditTimePreference) p;
		p.setSummary(Utils.formatTime(editTextPref.getSharedPreferences().getInt(key, 0)));
	}

	/** Initialise le résumé de la préférence pour choisir la couleur */
	protected void initSummaryColor(String key) {
		Preference p = findPreference(key);
		RadioCustomColorPreference radioCustomPreference = (RadioCustomColorPreference) p;
		// An unset key reads as COLOR_NONE; that value and any value other than the seven listed
		// colors show color_none.
		switch (radioCustomPreference.getSharedPreferences().getInt(key, Variable.COLOR_NONE)) {
		case Variable.COLOR_RED:
			p.setSummary(res.getString(R.string.color_red));
			break;
		case Variable.COLOR_ORANGE:
			p.setSummary(res.getString(R.string.color_orange));
			break;
		case Variable.COLOR_YELLOW:
			p.setSummary(res.getString(R.string.color_yellow));
			break;
		case Variable.COLOR_GREEN:
			p.setSummary(res.getString(R.string.color_green));
			break;
		case Variable.COLOR_BLUE:
			p.setSummary(res.getString(R.string.color_blue));
			break;
		case Variable.COLOR_PURPLE:
			p.setSummary(res.getString(R.string.color_purple));
			break;
		case Variable.COLOR_BLACK:
			p.setSummary(res.getString(R.string.color_black));
			break;
		default:
			p.setSummary(res.getString(R.string.color_none));
			break;
		}
	}

	/** Met à jour le résumé de la préférence modifiée */
	@Override
	public void onSharedPreferenceChanged(SharedPreferences sharedPreferences,
			String key) {
		// Keys matched by no branch are ignored; PREFERERENCE_TITRE must be non-null, since equals
		// is called on it for every change.
		if (PREFERERENCE_TITRE.equals(key)) {
			Preference p = findPreference(key);
			EditTextCustomPreference editTextPref = (EditTextCustomPreference) p;
			// The new title is shown as stored, without the blanking rule of initSummaryText.
			editTextPref.setSummary(sharedPreferences.getString(key, "default"));
		} else if (PREFERERENCE_COMPTEUR.equals(key)) {
			Preference p = findPreference(key);
			EditTimePreference editTextPref = (EditTimePreference) p;
			editTextPref.setSummary(Utils.formatTime(sharedPreferences.getInt(key, 0)));
		} else if (PREFERERENCE_SIGNAL.equals(key)) {
			Preference p = findPreference(key);
			RadioCustomPreference radioPref = (RadioCustomPreference) p;
			radioPref
					.setSummary(res.getString(
							Utils.getStringSignal(sharedPreferences.getString(
									key, MediaHelper.VOICE))));
		} else if (PREFERERENCE_BIP.equals(key)) {
			Preference p = findPreference(key);
			EditTimePreference editTextPref = (EditTimePreference) p;
			editTextPref.setSummary(Utils.formatTime(sharedPreferences.getInt(key, 0)));
		} else if (PREFERERENCE_WARNING.equals(key)) {
			Preference p = findPreference(key);
			RadioCustomWarningPreference radioCustomPreference = (RadioCustomWarningPreference) p;
			// Only WARNING_NONE and WARNING_FIVE update the summary; any other value leaves the
			// previous text.
			switch (radioCustomPreference.getSharedPreferences().getInt(key, 0)) {
			case Variable.WARNING_NONE:
				radioCustomPreference.setSummary(res.getString(R.string.none));
				break;
			case Variable.WARNING_FIVE:
				radioCustomPreference.setSummary(res.getString(R.string.five));
				break;
			}
		} else if (PREFERERENCE_COLOR_ACTION.equals(key) || PREFERERENCE_COLOR_PAUSE.equals(key)) {
			Preference p = findPreference(key);
			RadioCustomColorPreference radioCustomPreference = (RadioCustomColorPreference) p;
			// Action and pause colors share this mapping, which matches initSummaryColor.
			switch (radioCustomPreference.getSharedPreferences().getInt(key, Variable.COLOR_NONE)) {
			case Variable.COLOR_RED:
				p.setSummary(res.getString(R.string.color_red));
				break;
			case Variable.COLOR_ORANGE:
				p.setSummary(res.getString(R.string.color_orange));
				break;
			case Variable.COLOR_YELLOW:
				p.setSummary(res.getString(R.string.color_yellow));
				break;
			case Variable.COLOR_GREEN:
				p.setSummary(res.getString(R.string.color_green));
				break;
			case Variable.COLOR_BLUE:
				p.setSummary(res.getString(R.string.color_blue));
				break;
			case Variable.COLOR_PURPLE:
				p.setSummary(res.getString(R.string.color_purple));
				break;
			case Variable.COLOR_BLACK:
				p.setSummary(res.getString(R.string.color_black));
				break;
			default:
				p.setSummary(res.getString(R.string.color_none));
				break;
			}
		}
	}
}
