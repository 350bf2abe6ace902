/*
 * Base for the settings screens. It reads the CREATE extra, false when absent, to know whether a
 * new program is being made. Back is refused once while the preference stored under
 * titre_preference is empty, and a toast explains why; the next back press leaves. A subclass must
 * set titre_preference before back is pressed.
 */
package com.jalnerel.chronosport.app;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.widget.Toast;

import com.jalnerel.chronosport.R;
import com.jalnerel.chronosport.actionbar.ActionBarActivity;

/**
 * Base class Preference Activity
 * 
 * 
 */
public class BasePreferenceActivity extends ActionBarActivity {
	
	public boolean create;
	public boolean exit = false;
	protected SharedPreferences preferences;	
	protected Context ctx;
	protected String titre_preference;
	protected Resources res;
	
	@Override
	public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ctx = getApplicationContext();
		preferences = PreferenceManager.getDefaultSharedPreferences(ctx);
		create = getIntent().getBooleanExtra("CREATE", false);	
		res = getResources();
	}
	
    /**
     * Handle when the user presses back from Setting.
     */  
	@Override
	public void onBackPressed() {
		// A missing key and an empty string both count as a blank title.
		if ("".equals(preferences.getString(titre_preference,""))){
			
			if(exit){
				super.onBackPressed();
				overridePendingTransition(R.anim.exo_menu_in, R.anim.exo_menu_out);					
			}else{
				// The toast says either that a new program needs a title or that the settings do.
				if(create) {
					Toast.makeText(ctx, res.getString(R.string.msg_erreur_create),Toast.LENGTH_SHORT).show();
				}else {
					Toast.makeText(ctx, res.getString(R.string.msg_erreur_setting),Toast.LENGTH_SHORT).show();
				}
				// Once set, exit is never cleared, so every later back press with a blank title
				// leaves at once.
				exit = true;			
			}			
		} else {			
			super.onBackPressed();
			overridePendingTransition(R.anim.exo_menu_in, R.anim.exo_menu_out);		
		}
	}
}
