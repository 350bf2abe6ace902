/*
 * Shows the custom-program preference layout and names preference_c_titre as the title key for the
 * base preference screen.
 */
package com.jalnerel.chronosport.custom;

import android.os.Bundle;

import com.jalnerel.chronosport.R;
import com.jalnerel.chronosport.app.BasePreferenceActivity;

public class CustomPreferenceActivity extends BasePreferenceActivity {
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_custom_preference);
		titre_preference = "preference_c_titre";
	}

}
