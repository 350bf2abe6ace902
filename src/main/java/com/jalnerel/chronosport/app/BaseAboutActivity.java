/*
 * Shows the about screen by inflating activity_chronosport. On back, the parent handling finishes
 * the screen first, and then the exo_menu animation pair replaces the default exit transition.
 */
package com.jalnerel.chronosport.app;

import android.os.Bundle;

import com.jalnerel.chronosport.R;
import com.jalnerel.chronosport.actionbar.ActionBarActivity;

/**
 * About ChronoSport
 *
 */
public class BaseAboutActivity extends ActionBarActivity{

	/*
	 * Init View
	 * @param savedInstanceState
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {		
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_chronosport);
	}

	/*
	 * Go back with transition
	 */
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		overridePendingTransition(R.anim.exo_menu_in, R.anim.exo_menu_out);
	}
}
