/*
 * Settings screen for the interval timer from Honeycomb on; it sets its layout and gives the base
 * class preference_f_titre as the title key.
 */
package com.jalnerel.chronosport.fractionne;

import android.os.Bundle;

import com.jalnerel.chronosport.R;
import com.jalnerel.chronosport.app.BasePreferenceActivity;

public class FractionnePreferenceActivity extends BasePreferenceActivity {
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.activity_fractionne_preference);
		titre_preference = "preference_f_titre";
		
	}
	
}
