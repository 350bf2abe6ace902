package com.jalnerel.chronosport;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.PreferenceManager;

import com.jalnerel.chronosport.bluetooth.BluetoothManagerCustom;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * Runs the app's screens under Robolectric, which stands for the device. The sounds that the app
 * plays are recorded by name, in order.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class ScreenTest {
	protected final List<String> played = new ArrayList<String>();
	protected SharedPreferences prefs;

	@Before
	public void setUpDevice() {
		ShadowMediaPlayer.setMediaInfoProvider(ds -> {
			played.add(soundName(ds));
			return new ShadowMediaPlayer.MediaInfo();
		});
		prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
	}

	/** The belt manager is one per process: each test starts without a belt. */
	@After
	public void forgetBelt() throws Exception {
		Field instance = BluetoothManagerCustom.class.getDeclaredField("INSTANCE");
		instance.setAccessible(true);
		instance.set(null, null);
	}

	/** Opens the screen that this intent starts, as the device does. */
	protected static Activity open(Intent started) {
		try {
			return Robolectric.buildActivity(Class.forName(started.getComponent().getClassName())
					.asSubclass(Activity.class), started).setup().get();
		} catch (ClassNotFoundException e) {
			throw new AssertionError(e);
		}
	}

	/** Picks the item of the screen's menu, as a user does, and opens the screen that it starts. */
	protected static Activity menu(Activity screen, int item) {
		RoboMenu menu = new RoboMenu(screen);
		screen.onCreateOptionsMenu(menu);
		screen.onOptionsItemSelected(menu.findItem(item));
		return open(shadowOf(screen).getNextStartedActivity());
	}

	protected static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static String soundName(DataSource ds) {
		for (Field f : R.raw.class.getFields()) {
			try {
				if (ds.equals(DataSource.toDataSource("android.resource://com.jalnerel.chronosport/" + f.getInt(null)))) {
					return f.getName();
				}
			} catch (IllegalAccessException e) {
				throw new AssertionError(e);
			}
		}
		return "unknown";
	}
}
