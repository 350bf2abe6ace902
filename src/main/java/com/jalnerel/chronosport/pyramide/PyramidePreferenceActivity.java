/*
 * Hosts the pyramid preference layout and refuses to close while an invalid action or pause
 * setting has been reported. The fragment sets the two flags through errorAction and errorPause.
 * onBackPressed then either shows the error messages and records preference_p_error as true, or
 * records it as false and closes normally.
 */
package com.jalnerel.chronosport.pyramide;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.widget.Toast;

import com.jalnerel.chronosport.R;
import com.jalnerel.chronosport.app.BasePreferenceActivity;

public class PyramidePreferenceActivity extends BasePreferenceActivity implements PyramidePreferenceFragment.errorListener{

	private boolean errorPause = false;
	private boolean errorEffort = false;
	@Override
	public void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.activity_pyramide_preference);
		titre_preference = "preference_p_titre";
	}
	
	@Override 
	public void onBackPressed() {
		  // Either flag keeps the screen open; when both apply, the toast joins the action and
		  // pause messages with a newline.
		  if(errorPause || errorEffort){
			  setPreferenceError(true);
			  String result = errorEffort ? res.getString(R.string.msg_erreur_action) : "";
			  errorEffort = true;
			  if (errorPause){
				  if (result.equals("")){
					  result = res.getString(R.string.msg_erreur_pause);
				  }
				  else{	  
					  result += "\n" + res.getString(R.string.msg_erreur_pause);
				  }
			  }
			  Toast.makeText(ctx,result, 0).show();
		  }
		  else{
			  setPreferenceError(false);
			  super.onBackPressed();
		  }
	}
	
	private void setPreferenceError(boolean b){
		SharedPreferences.Editor editor = preferences.edit();
		editor.putBoolean("preference_p_error", b);
		editor.commit();
	}

	@Override
	public void errorAction(boolean b) {
		errorEffort = b;
	}

	@Override
	public void errorPause(boolean b) {
		errorPause = b;
	}
}
