package com.jalnerel.chronosport.actionbar;

import android.app.Activity;

/**
 * Base of the screens that show the action bar of the theme.
 */
public class ActionBarActivity extends Activity {
}
