/*
 * Shows the timer program's preference screen from its layout and tells the base class which key
 * holds the program title.
 */
package com.jalnerel.chronosport.minuteur;

import android.os.Bundle;

import com.jalnerel.chronosport.R;
import com.jalnerel.chronosport.app.BasePreferenceActivity;

public class MinuteurPreferenceActivity extends BasePreferenceActivity {
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_minuteur_preference);
		
		titre_preference = "preference_minuteur_titre";
	}
}
