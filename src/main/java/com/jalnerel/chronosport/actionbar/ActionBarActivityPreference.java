package com.jalnerel.chronosport.actionbar;

import android.preference.PreferenceActivity;

/**
 * Base of the preference screens used before API level 11.
 */
public class ActionBarActivityPreference extends PreferenceActivity {
}
