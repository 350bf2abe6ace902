/*
 * Launches the app under Robolectric through its manifest launcher intent. It prints the started
 * activity's short class name and title, then the text of every TextView in its content view,
 * walking nested groups depth first.
 */
package com.jalnerel.chronosport;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Starts the app as a user opening it would, with Robolectric as the device, and prints what the
 * home screen shows: mvn -B test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
	@Test
	public void start() throws Exception {
		Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage("com.jalnerel.chronosport");
		// The launcher class comes from the manifest, so the test follows whichever screen the
		// manifest names.
		Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName())
				.asSubclass(Activity.class);
		Activity home = Robolectric.buildActivity(launcher, launch).setup().get();
		System.out.println("Started " + home.getComponentName().getShortClassName() + ": " + home.getTitle());
		print((ViewGroup) home.findViewById(android.R.id.content));
	}

	private static void print(ViewGroup group) {
		for (int i = 0; i < group.getChildCount(); i++) {
			View child = group.getChildAt(i);
			if (child instanceof TextView) {
				System.out.println("[" + ((TextView) child).getText() + "]");
			} else if (child instanceof ViewGroup) {
				// Nested groups are printed in place, which keeps the child order.
				print((ViewGroup) child);
			}
		}
	}
}
