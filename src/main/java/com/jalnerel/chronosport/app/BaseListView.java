/*
 * Abstract base for the list screens. onCreate inflates listview_base, opens SQLUtils, loads the
 * default preferences and attaches the empty-text view; filling listView is left to subclasses.
 * The database helper is closed in onDestroy. Leaving by back or by exitList uses the exo_menu
 * animation pair.
 */
package com.jalnerel.chronosport.app;

import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.widget.ListView;
import android.widget.TextView;

import com.jalnerel.chronosport.R;
import com.jalnerel.chronosport.actionbar.ActionBarActivity;
import com.jalnerel.chronosport.sql.SQLUtils;

/**
 * Abstract class ListView Exercise
 * 
 * 
 */
public abstract class BaseListView extends ActionBarActivity {	

	protected ListView listView;
	protected SharedPreferences preferences;
	/**
	 * Both are id resources, which makes them valid keys for View.setTag(int, Object).
	 */
	protected final int TITLE = R.id.tag_title;
	protected final int POSITION = R.id.tag_position;
	protected SQLUtils sql;	
	protected Resources res;

	private TextView mViewEmpty;

	/*
	 * Init view
	 * @param savedInstanceState
	 */
	@Override public void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);			
		setContentView(R.layout.listview_base);	
		//Initialization sql
		sql = new SQLUtils(getApplicationContext());
		//initialization shared preferences
		preferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());		

		listView = (ListView)findViewById(R.id.listview_base);
		mViewEmpty = (TextView) findViewById(android.R.id.empty);
		// While the list has no items or no adapter, the list is hidden and the empty text is
		// shown.
		listView.setEmptyView(mViewEmpty);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		sql.close();
	}

	/*
	 * Go back with transition
	 */
	@Override public void onBackPressed(){
		super.onBackPressed();
		overridePendingTransition(R.anim.exo_menu_in, R.anim.exo_menu_out);
	}

	/**
	 * Exit list view
	 */
	public void exitList(){	
		// Sets the exit animation and then closes the screen, for subclasses that leave without a
		// back press.
		overridePendingTransition(R.anim.exo_menu_in, R.anim.exo_menu_out);
		finish();	
	}	
}
