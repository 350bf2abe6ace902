/*
 * Settings screen for the pyramid timer. Each change to a stored value refreshes the matching
 * summary or title, then recomputes the durations shown in the category titles: one pyramid's
 * efforts, its pauses, one full pyramid, and the whole set of circuits. A pyramid here is 2n-1
 * efforts that climb by a fixed step from a base time to a peak and come back down, where n is the
 * stored step count. The 2n-2 pauses between those efforts are built the same way. In decreasing
 * mode the step is subtracted instead, and the host activity is told through errorAction and
 * errorPause whether the smallest effort or pause would be zero or below.
 */
package com.jalnerel.chronosport.pyramide;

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
import com.jalnerel.chronosport.dialogpreference.RadioCustomInversePreference;

@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class PyramidePreferenceFragment extends BasePreferenceFragment{
	/**
	 * setTimeText passes true when decreasing mode makes the smallest effort (errorAction) or the
	 * smallest pause (errorPause) zero or negative, and false otherwise; it calls these methods on
	 * PyramidePreferenceActivity directly.
	 */
	public static interface errorListener { 
		public void errorAction(boolean error);
		
		public void errorPause(boolean error);
	}
	 
	public PyramidePreferenceFragment() {
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The host must be a PyramidePreferenceActivity, otherwise this cast throws; activity and
		// res are used by every summary and title update below.
		this.activity=(PyramidePreferenceActivity) getActivity();
		res=this.activity.getResources();
	}

	@Override
	public void onSharedPreferenceChanged(SharedPreferences sharedPreferences,
			String key) {
		activity.exit=false;
		Preference pref=findPreference(key); 
		// Time and count keys: a key backed by an EditTimePreference is shown as a time, and any
		// other key in this group is cast to EditTourPreference and shown as a plain count.
		if("preference_p_ta".equals(key) || "preference_p_tp".equals(key) || "preference_p_ti".equals(key) ||
			"preference_p_ne".equals(key) || "preference_p_tpi".equals(key) || "preference_p_tpc".equals(key) ||
			"preference_p_nc".equals(key)) {
			if(pref instanceof EditTimePreference) {
				EditTimePreference editTimePreference=(EditTimePreference)pref;
				editTimePreference.setSummary(Utils.formatTime(sharedPreferences.getInt(key, Variable.TIME_DEFAULT)));
			} else {
				EditTourPreference editTourPreference=(EditTourPreference)pref;
				editTourPreference.setSummary(Utils.format(sharedPreferences.getInt(key, Variable.TOUR_DEFAULT)));
			}
		} else {
			// For the two direction switches the summary becomes yes or no, and the matching step
			// setting (effort step or pause step) is retitled as an increase or a decrease; a
			// stored value other than INVERSE_FALSE or INVERSE_TRUE changes neither.
			if("preference_effort_inverse".equals(key) || "preference_pause_inverse".equals(key)) {
				RadioCustomInversePreference radio=(RadioCustomInversePreference)pref;
				switch (radio.getSharedPreferences().getInt(key, 0)) {
					case Variable.INVERSE_FALSE:
						radio.setSummary(res.getString(R.string.no));
						if("preference_effort_inverse".equals(key))((EditTimePreference)findPreference("preference_p_ti")).setTitle(res.getString(R.string.reglage_augmente));
						if("preference_pause_inverse".equals(key))((EditTimePreference)findPreference("preference_p_tpi")).setTitle(res.getString(R.string.reglage_augmente));
						break;
					case Variable.INVERSE_TRUE:
						radio.setSummary(res.getString(R.string.yes));
						if("preference_effort_inverse".equals(key))((EditTimePreference)findPreference("preference_p_ti")).setTitle(res.getString(R.string.reglage_diminue));
						if("preference_pause_inverse".equals(key))((EditTimePreference)findPreference("preference_p_tpi")).setTitle(res.getString(R.string.reglage_diminue));
						break;
				}
			} else super.onSharedPreferenceChanged(sharedPreferences, key);
		}
		// Runs after every change, including keys handled by the base class, so the totals in the
		// category titles follow the stored values.
		setTimeText();
	}
	
	@Override
	protected void initSummaries() {
		// Base summaries come first; setTimeText runs last because it looks up every pyramid
		// preference.
		super.initSummaries();
		initSummary("preference_p_ta");
		initSummary("preference_p_tp");
		initSummary("preference_p_ti");
		initSummary("preference_p_ne");
		// The pause step uses the base class's zero variant, matching setTimeText, which reads
		// this key with 0 as its default rather than TIME_DEFAULT.
		initSummaryZero("preference_p_tpi");
		initSummaryInverse("preference_effort_inverse");
		initSummaryInverse("preference_pause_inverse");
		initSummary("preference_p_tpc");
		initSummary("preference_p_nc");
		setTimeText();
	}
	
	/**
	 * Same summary and title logic as the direction branch of onSharedPreferenceChanged, applied
	 * when summaries are first set; the summary text comes from Utils.getStringInverse for the
	 * stored value.
	 */
	protected void initSummaryInverse(String key) {
		Preference pref=findPreference(key);
		RadioCustomInversePreference radio=(RadioCustomInversePreference)pref;
		radio.setSummary(res.getString(Utils.getStringInverse(radio.getSharedPreferences().getInt(key, 0))));
		switch(radio.getSharedPreferences().getInt(key, 0)) {
			case Variable.INVERSE_FALSE :
				if("preference_effort_inverse".equals(key))((EditTimePreference)findPreference("preference_p_ti")).setTitle(res.getString(R.string.reglage_augmente));
				if("preference_pause_inverse".equals(key))((EditTimePreference)findPreference("preference_p_tpi")).setTitle(res.getString(R.string.reglage_augmente));
				break;
			case Variable.INVERSE_TRUE :
				if("preference_effort_inverse".equals(key))((EditTimePreference)findPreference("preference_p_ti")).setTitle(res.getString(R.string.reglage_diminue));
				if("preference_pause_inverse".equals(key))((EditTimePreference)findPreference("preference_p_tpi")).setTitle(res.getString(R.string.reglage_diminue));
				break;
		}
	}
	
	/**
	 * In the formulas below, e_e acts as the base effort, e_a as the effort step, p_p as the base
	 * pause, e_p as the pause step, n as the step count, c_n as the circuit count and c_p as the
	 * pause between circuits; e and p equal to 0 mean increasing, and any other value means
	 * decreasing.
	 */
	private void setTimeText() {
    	int e=((RadioCustomInversePreference)findPreference("preference_effort_inverse")).getSharedPreferences().getInt("preference_effort_inverse", 0);
    	int e_e=((EditTimePreference)findPreference("preference_p_ta")).getSharedPreferences().getInt("preference_p_ta", Variable.TIME_DEFAULT);
    	int e_a=((EditTimePreference)findPreference("preference_p_ti")).getSharedPreferences().getInt("preference_p_ti", Variable.TIME_DEFAULT);
    	int p=((RadioCustomInversePreference)findPreference("preference_effort_inverse")).getSharedPreferences().getInt("preference_pause_inverse", 0);
    	int p_p=((EditTimePreference)findPreference("preference_p_tp")).getSharedPreferences().getInt("preference_p_tp", Variable.TIME_DEFAULT);
    	int e_p=((EditTimePreference)findPreference("preference_p_tpi")).getSharedPreferences().getInt("preference_p_tpi", 0);
    	int c_n=((EditTourPreference)findPreference("preference_p_nc")).getSharedPreferences().getInt("preference_p_nc", Variable.TOUR_DEFAULT);
    	int c_p=((EditTimePreference)findPreference("preference_p_tpc")).getSharedPreferences().getInt("preference_p_tpc", Variable.TIME_DEFAULT);
    	int n=((EditTourPreference)findPreference("preference_p_ne")).getSharedPreferences().getInt("preference_p_ne", Variable.TOUR_DEFAULT);
    	int time_effort;
    	int minA;
    	int maxA;
    	if(e == 0) {
    		// Sum of 2n-1 efforts e_e+k*e_a, with k rising from 0 to n-1 and falling back: each k
    		// from 0 to n-2 occurs twice (the doubled term, get(n) being 0+1+...+(n-2)) and the
    		// peak occurs once. Example n=3, e_e=30, e_a=10: (2*30+1*10)*2+30+2*10 = 190 =
    		// 30+40+50+40+30.
    		time_effort=((n-1)*e_e+get(n)*e_a)*2+e_e+(n-1)*e_a;
    		minA=e_e;
    		maxA=e_e+(n-1)*e_a;
			((PyramidePreferenceActivity)activity).errorAction(false);
    	} else {
    		// Mirror of the increasing case with the step subtracted, so the middle effort is the
    		// shortest; a minA of zero or below is reported as an error.
    		time_effort=((n-1)*e_e-get(n)*e_a)*2+e_e-(n-1)*e_a;
    		minA=e_e-(n-1)*e_a;
    		maxA=e_e;
    		if(minA <= 0) ((PyramidePreferenceActivity)activity).errorAction(true);
    		else ((PyramidePreferenceActivity)activity).errorAction(false);
    	}
    	
    	((PreferenceCategory)findPreference("pyr_effort")).setTitle(res.getString(R.string.reglage_titre_effort)+" = " + Utils.formatTimeTest(time_effort)+ " Min = "+Utils.formatTimeTest(minA)+" Max = "+Utils.formatTimeTest(maxA));
    	
    	// The circuit title below adds c_p to every round: (time_effort+time_pause+c_p)*c_n
    	// overall, split into an effort total and a rest total (pauses plus c_p).
    	int time_pause;
    	int minP;
    	int maxP;
    	if(p == 0) {
    		// 2n-2 pauses p_p+k*e_p, where every k from 0 to n-2 occurs twice, so the peak pause
    		// is repeated. Example n=3, p_p=20, e_p=5: (2*20+1*5)*2 = 90 = 20+25+25+20, with maxP
    		// 25.
    		time_pause=((n-1)*p_p+get(n)*e_p)*2;
    		minP=p_p;
    		maxP=p_p+(n-2)*e_p;
			((PyramidePreferenceActivity)activity).errorPause(false);
    	} else {
    		// Decreasing pauses; the same error rule applies to minP.
    		time_pause=((n-1)*p_p-get(n)*e_p)*2;
    		minP=p_p-(n-2)*e_p;
    		maxP=p_p;
    		if(minP <= 0) ((PyramidePreferenceActivity)activity).errorPause(true);
    		else ((PyramidePreferenceActivity)activity).errorPause(false);
    	}
    	((PreferenceCategory)findPreference("pyr_repos")).setTitle(res.getString(R.string.reglage_titre_repos)+" = " + Utils.formatTimeTest(time_pause)+ " Min = "+Utils.formatTimeTest(minP)+" Max = "+Utils.formatTimeTest(maxP));
    	
		((PreferenceCategory)findPreference("pyr_etage")).setTitle(res.getString(R.string.reglage_etage_titre) + " = " + Utils.formatTimeTest(time_effort + time_pause));
		
		((PreferenceCategory)findPreference("pyr_circ")).setTitle(res.getString(R.string.reglage_circuit) + " = " + Utils.formatTime((time_effort + time_pause+c_p)*c_n)+ " "+res.getString(R.string.reglage_effort)+" "+Utils.formatTime(time_effort*c_n)+ " "+res.getString(R.string.reglage_repos)+" "+Utils.formatTime((time_pause+c_p)*c_n));
    }
	
	/**
	 * Returns 0+1+...+(n-2), which is (n-1)(n-2)/2, and 0 when n is 2 or less; for example, n=4
	 * gives 0+1+2 = 3.
	 */
	private int get(int n) {
		int result=0;
		for(int i=0;i<=n-2;i++) {
			result+=i;
		}
		return result;
	}
	
	@Override
	protected void initVariable() {
		// Points the base class at this screen's layout and at the keys of its shared settings,
		// which here carry the preference_p_ prefix.
		xml_preference=R.xml.preference_pyramide;
		PREFERERENCE_TITRE="preference_p_titre";
		PREFERERENCE_COMPTEUR="preference_p_compteur";
		PREFERERENCE_SIGNAL="preference_p_signal";
		PREFERERENCE_WARNING="preference_p_warning";
		PREFERERENCE_BIP="preference_p_bip";
		PREFERERENCE_COLOR_ACTION="preference_p_color_action";
		PREFERERENCE_COLOR_PAUSE="preference_p_color_pause";
	}
}
