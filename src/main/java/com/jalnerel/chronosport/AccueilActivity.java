/*
 * Home screen that turns a tap on one of its buttons into the start of the matching screen: the
 * layout sends each button's click to onClick, which maps the view id to an activity class and
 * starts that class with an explicit Intent.
 */
package com.jalnerel.chronosport;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.jalnerel.chronosport.actionbar.ActionBarActivity;
import com.jalnerel.chronosport.bluetooth.DeviceScanActivity;
import com.jalnerel.chronosport.chronometre.ChronometreActivity;
import com.jalnerel.chronosport.custom.CustomActivity;
import com.jalnerel.chronosport.fractionne.FractionneActivity;
import com.jalnerel.chronosport.minuteur.MinuteurActivity;
import com.jalnerel.chronosport.partenaire.PartenaireFragmentActivityDeprecated;
import com.jalnerel.chronosport.pyramide.PyramideActivity;

/**
 * Home screen: one button for each screen of the app.
 */
public class AccueilActivity extends ActionBarActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set here, since it holds the buttons whose clicks reach onClick.
		setContentView(R.layout.activity_accueil);
	}

	/** Called by each button of the layout (android:onClick). */
	public void onClick(View v) {
		Class<?> screen = null;
		// Each case pairs one button id with one screen class, so a new button needs its own case
		// here.
		switch (v.getId()) {
		case R.id.accueil_chronometre:
			screen = ChronometreActivity.class;
			break;
		case R.id.accueil_minuteur:
			screen = MinuteurActivity.class;
			break;
		case R.id.accueil_fractionne:
			screen = FractionneActivity.class;
			break;
		case R.id.accueil_pyramide:
			screen = PyramideActivity.class;
			break;
		case R.id.accueil_custom:
			screen = CustomActivity.class;
			break;
		case R.id.accueil_partenaire:
			screen = PartenaireFragmentActivityDeprecated.class;
			break;
		case R.id.accueil_bluetooth:
			screen = DeviceScanActivity.class;
			break;
		}
		startActivity(new Intent(this, screen));
	}
}
