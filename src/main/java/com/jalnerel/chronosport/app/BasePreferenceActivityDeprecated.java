/*
 * Base settings screen built on the older PreferenceActivity API. onCreate requests a custom
 * title, loads the default SharedPreferences and reads the CREATE intent extra. It then lets the
 * subclass fill the keys and layout resource in initVariable, inflates that resource and writes
 * every summary. The screen stays registered as a change listener until onDestroy, and
 * onSharedPreferenceChanged reapplies the same value-to-text mapping as the initSummary methods
 * for the key that changed. onBackPressed holds the user on the screen for one press while the
 * title stored under titre_preference is empty.
 */
package com.jalnerel.chronosport.app;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceManager;
import android.view.Window;
import android.widget.Toast;

import com.jalnerel.chronosport.R;
import com.jalnerel.chronosport.actionbar.ActionBarActivityPreference;
import com.jalnerel.chronosport.commun.Utils;
import com.jalnerel.chronosport.commun.Variable;
import com.jalnerel.chronosport.dialogpreference.EditTextCustomPreference;
import com.jalnerel.chronosport.dialogpreference.EditTimePreference;
import com.jalnerel.chronosport.dialogpreference.EditTourPreference;
import com.jalnerel.chronosport.dialogpreference.RadioCustomColorPreference;
import com.jalnerel.chronosport.dialogpreference.RadioCustomPreference;
import com.jalnerel.chronosport.dialogpreference.RadioCustomWarningPreference;
import com.jalnerel.chronosport.media.MediaHelper;

/**
 * Deprecation warnings are silenced because addPreferencesFromResource, findPreference and
 * getPreferenceScreen on PreferenceActivity are deprecated APIs.
 */
@SuppressWarnings("deprecation")
public abstract class BasePreferenceActivityDeprecated extends ActionBarActivityPreference
		implements SharedPreferences.OnSharedPreferenceChangeListener {

	/**
	 * Default SharedPreferences of the application, read by onBackPressed to check the title.
	 */
	protected SharedPreferences preferences;
	/**
	 * Application context, used for the toasts shown on a refused back press.
	 */
	protected Context ctx;
	protected Resources res;
	/**
	 * When true, onBackPressed leaves at once without checking the title.
	 */
	protected boolean settings = false;
	/**
	 * Set after the first refused back press, so the second press leaves even with an empty title.
	 */
	protected boolean exit = false;
	/**
	 * Taken from the CREATE intent extra, false when absent; it picks the toast message and blanks
	 * the title summary.
	 */
	public boolean create;
	/**
	 * Key whose stored string onBackPressed checks; a missing key reads as an empty string and so
	 * counts as no title.
	 */
	protected String titre_preference;
	
	/**
	 * Preference keys filled by initVariable; each must name a preference of the matching type in
	 * xml_preference, or the casts and setSummary calls in initSummaries fail.
	 */
	protected String PREFERERENCE_TITRE;
	protected String PREFERERENCE_COMPTEUR;
	protected String PREFERERENCE_SIGNAL;
	protected String PREFERERENCE_BIP;
	protected String PREFERERENCE_WARNING;
	protected String PREFERERENCE_COLOR_ACTION;
	protected String PREFERERENCE_COLOR_PAUSE;
	/**
	 * Preference XML resource inflated in onCreate, set by initVariable.
	 */
	protected int xml_preference;

	// Méthode spécifique à chaque classe fille
	protected abstract void initVariable();

	public void onCreate(Bundle savedInstanceState) {
		// Window features must be requested before any content is added, so this call comes before
		// super.onCreate.
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		super.onCreate(savedInstanceState);
		ctx = getApplicationContext();
		preferences = PreferenceManager.getDefaultSharedPreferences(ctx);
		create = getIntent().getBooleanExtra("CREATE", false);
		res = getResources();
		// initVariable runs first because the XML resource and keys it sets are needed to inflate
		// the screen and find each preference; summaries can only be written once the preferences
		// exist.
		initVariable();
		initXmlPreference();
		initSummaries();
		// Registered after the initial summaries so later edits update them through
		// onSharedPreferenceChanged; removed again in onDestroy.
		getPreferenceScreen().getSharedPreferences()
				.registerOnSharedPreferenceChangeListener(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pairs with the registration in onCreate so the finished activity no longer receives
		// preference changes.
		getPreferenceScreen().getSharedPreferences()
				.unregisterOnSharedPreferenceChangeListener(this);
	}

	// Chargement des préférences de l'écran
	private void initXmlPreference() {
		addPreferencesFromResource(xml_preference);
	}

	// Initialisation des résumés
	protected void initSummaries() {
		// Each helper looks its key up with findPreference; a key absent from the screen yields
		// null, and the following setSummary or getSharedPreferences call then throws
		// NullPointerException.
		initSummaryText(PREFERERENCE_TITRE);
		initSummaryPreparation(PREFERERENCE_COMPTEUR);
		initSummarySignal(PREFERERENCE_SIGNAL);
		initSummaryWarning(PREFERERENCE_WARNING);
		initSummaryZero(PREFERERENCE_BIP);
		initSummaryColor(PREFERERENCE_COLOR_ACTION);
		initSummaryColor(PREFERERENCE_COLOR_PAUSE);
	}

	// Gestion du bouton retour
	public void onBackPressed() {
		if (settings) {
			super.onBackPressed();
			// Called right after finishing so the exo_menu animations apply to the exit.
			overridePendingTransition(R.anim.exo_menu_in,
					R.anim.exo_menu_out);
		}
		else if ("".equals(preferences.getString(titre_preference, ""))) {
			// With an empty title the first press only shows a toast and sets exit, and the second
			// press leaves. Example: title empty, exit false, create true gives msg_erreur_create
			// on press one and closes the screen on press two.
			if (exit) {
				super.onBackPressed();
				overridePendingTransition(R.anim.exo_menu_in,
						R.anim.exo_menu_out);
			} else {
				if (create)
					Toast.makeText(ctx, res.getString(R.string.msg_erreur_create),
							Toast.LENGTH_SHORT).show();
				else
					Toast.makeText(ctx, res.getString(R.string.msg_erreur_setting),
							Toast.LENGTH_SHORT).show();
				exit = true;
			}
		}
		else {
			// A non-empty title lets the screen close on the first press.
			super.onBackPressed();
			overridePendingTransition(R.anim.exo_menu_in,
					R.anim.exo_menu_out);
		}
	}

	// Initialise le résumé de la préférence dont la clé est passée en paramètre
	protected void initSummary(String key) {
		// An EditTimePreference shows a formatted time, using TIME_DEFAULT when unset; any other
		// preference is cast to EditTourPreference and shown with Utils.format and TOUR_DEFAULT,
		// so a preference of a third type throws ClassCastException.
		Preference p = findPreference(key);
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

	/** Initialise le résumé de la préférence des titres */
	protected void initSummaryText(String key) {
		Preference p = findPreference(key);
		EditTextCustomPreference editTextPref = (EditTextCustomPreference) p;
		// The summary stays blank while create is true or when the stored title is the literal
		// default, which is also what a missing key reads as; otherwise the stored title is shown.
		if (create || "default".equals(editTextPref.getSharedPreferences()
				.getString(key, "default")))
			editTextPref.setSummary("");
		else
			editTextPref.setSummary(editTextPref.getSharedPreferences()
					.getString(key, "default"));
	}

	/** Initialise le résumé de la préférence pour le signal */
	protected void initSummarySignal(String key) {
		Preference p = findPreference(key);
		RadioCustomPreference radioPref = (RadioCustomPreference) p;
		// The stored signal string, VOICE when unset, is mapped by Utils.getStringSignal to a
		// string resource id that is then resolved through res.
		radioPref.setSummary(res
				.getString(Utils.getStringSignal(radioPref
						.getSharedPreferences().getString(key, MediaHelper.VOICE))));
	}

	/** Initialise le résumé de la préparation */
	protected void initSummaryPreparation(String key) {
		Preference p = findPreference(key);
		EditTimePreference editTextPref = (EditTimePreference) p;
		// A missing key reads as 0 and is shown as Utils.formatTime(0).
		p.setSummary(Utils.formatTime(editTextPref.getSharedPreferences()
				.getInt(key, 0)));
	}

	/** Initialise le résumé du bip à zéro */
	protected void initSummaryZero(String key) {
		Preference p = findPreference(key);
		EditTimePreference editTextPref = (EditTimePreference) p;
		p.setSummary(Utils.formatTime(editTextPref.getSharedPreferences()
				.getInt(key, 0)));
	}

	/** Initialise le résumé de la préférence pour l'avertissement fin d'épreuve */
	protected void initSummaryWarning(String key) {
		Preference p = findPreference(key);
		RadioCustomWarningPreference radioCustomPreference = (RadioCustomWarningPreference) p;
		// Only WARNING_FIVE shows five; a missing key reads as 0 and, like every other value,
		// shows none.
		switch (radioCustomPreference.getSharedPreferences().getInt(key, 0)) {
		case Variable.WARNING_FIVE:
			p.setSummary(res.getString(R.string.five));
			break;
		default:
			p.setSummary(res.getString(R.string.none));
			break;
		}
	}

	/** Initialise le résumé de la préférence pour choisir la couleur */
	protected void initSummaryColor(String key) {
		Preference p = findPreference(key);
		RadioCustomColorPreference radioCustomPreference = (RadioCustomColorPreference) p;
		// A missing key reads as COLOR_NONE; that value and any value outside the seven listed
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
	public void onSharedPreferenceChanged(SharedPreferences sharedPreferences,
			String key) {
		// Keys handled by no branch below fall through untouched, so a null result here has no
		// effect for them.
		Preference pref = findPreference(key);

		// PREFERERENCE_TITRE must be non-null here, since equals is called on it for every change.
		if (PREFERERENCE_TITRE.equals(key)) {
			EditTextCustomPreference editTextPref = (EditTextCustomPreference) pref;
			// Shows the stored text as it is, without the create or default check applied by
			// initSummaryText.
			editTextPref.setSummary(sharedPreferences.getString(key, "default"));

		} else if (PREFERERENCE_COMPTEUR.equals(key)) {
			EditTimePreference editTextPref = (EditTimePreference) pref;
			editTextPref.setSummary(Utils.formatTime(sharedPreferences.getInt(
					key, 0)));

		} else if (PREFERERENCE_SIGNAL.equals(key)) {
			RadioCustomPreference radioPref = (RadioCustomPreference) pref;
			radioPref.setSummary(res.getString(
					Utils.getStringSignal(sharedPreferences.getString(key, MediaHelper.VOICE))));

		} else if (PREFERERENCE_BIP.equals(key)) {
			EditTimePreference editTextPref = (EditTimePreference) pref;
			editTextPref.setSummary(Utils.formatTime(sharedPreferences.getInt(
					key, 0)));

		} else if (PREFERERENCE_WARNING.equals(key)) {
			RadioCustomWarningPreference radioCustomPreference = (RadioCustomWarningPreference) pref;
			// Only WARNING_NONE and WARNING_FIVE set the summary; any other stored value leaves
			// the previous summary in place.
			switch (radioCustomPreference.getSharedPreferences().getInt(key, 0)) {
			case Variable.WARNING_NONE:
				radioCustomPreference.setSummary(res.getString(R.string.none));
				break;
			case Variable.WARNING_FIVE:
				radioCustomPreference.setSummary(res.getString(R.string.five));
				break;
			}
			
		} else if (PREFERERENCE_COLOR_ACTION.equals(key) || PREFERERENCE_COLOR_PAUSE.equals(key)) {
			RadioCustomColorPreference radioCustomPreference = (RadioCustomColorPreference) pref;
			// Same mapping as initSummaryColor, shared by the action and pause color keys.
			switch (radioCustomPreference.getSharedPreferences().getInt(key, Variable.COLOR_NONE)) {
			case Variable.COLOR_RED:
				pref.setSummary(res.getString(R.string.color_red));
				break;
			case Variable.COLOR_ORANGE:
				pref.setSummary(res.getString(R.string.color_orange));
				break;
			case Variable.COLOR_YELLOW:
				pref.setSummary(res.getString(R.string.color_yellow));
				break;
			case Variable.COLOR_GREEN:
				pref.setSummary(res.getString(R.string.color_green));
				break;
			case Variable.COLOR_BLUE:
				pref.setSummary(res.getString(R.string.color_blue));
				break;
			case Variable.COLOR_PURPLE:
				pref.setSummary(res.getString(R.string.color_purple));
				break;
			case Variable.COLOR_BLACK:
				pref.setSummary(res.getString(R.string.color_black));
				break;
			default:
				pref.setSummary(res.getString(R.string.color_none));
				break;
			}
		}
	}
}
