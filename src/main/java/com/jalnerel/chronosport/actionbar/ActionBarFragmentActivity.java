package com.jalnerel.chronosport.actionbar;

import android.support.v4.app.FragmentActivity;

/**
 * Base of the screens that host support fragments.
 */
public class ActionBarFragmentActivity extends FragmentActivity {
}
