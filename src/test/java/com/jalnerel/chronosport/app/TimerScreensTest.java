/*
 * Tests that run the four timer screens through their programs and check sounds, colours, counters
 * and the lock. start() presses Start and then stops the screen's own Timer, so only run()
 * advances time, one call of the timer task per tick. run() turns each tick's sounds from played,
 * and each change of background colour, into "tick:name" entries. Each test compares that trace
 * with the program's expected schedule. While mCBVerrouillage is checked the screen ignores its
 * buttons, its menu and back, so tests uncheck it before stopping a run.
 */
package com.jalnerel.chronosport.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.location.LocationManager;
import android.media.AudioManager;
import android.view.KeyEvent;
import android.view.View;

import com.jalnerel.chronosport.R;
import com.jalnerel.chronosport.ScreenTest;
import com.jalnerel.chronosport.commun.Variable;
import com.jalnerel.chronosport.custom.CustomActivity;
import com.jalnerel.chronosport.fractionne.FractionneActivity;
import com.jalnerel.chronosport.minuteur.MinuteurActivity;
import com.jalnerel.chronosport.pyramide.PyramideActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowToast;

/**
 * The four timer screens run their programs. A tick is driven by running the screen's timer task,
 * as its java.util.Timer does once a second.
 */
public class TimerScreensTest extends ScreenTest {

	private <T extends BaseActivity> T open(Class<T> screen) {
		return Robolectric.buildActivity(screen).setup().get();
	}

	/** Presses start; without a preparation the run starts at once, its Timer is left to the test. */
	private void start(BaseActivity a) {
		// played is cleared after stopTimer(), so the start cue is left out of the traces that
		// follow.
		a.start.performClick();
		a.stopTimer();
		played.clear();
	}

	/** Unlocks and picks a menu item, which stops the run; back on the screen, Start begins a new run. */
	private void stopFromMenuAndStart(ActivityController<? extends BaseActivity> screen) {
		// The screen is unlocked first, because a locked screen ignores the menu.
		screen.get().mCBVerrouillage.performClick();
		menu(screen.get(), R.id.menu_about);
		screen.pause().stop().restart().resume();
		start(screen.get());
	}

	/** Runs ticks, and tells each sound and each change of background colour with its tick. */
	private String run(BaseActivity a, int ticks) {
		StringBuilder trace = new StringBuilder();
		String colour = colour(a);
		// The colour is taken before the first tick, so only changes are traced. Within a tick,
		// sounds come before the colour, as in "10:voice_pause 10:color_blue".
		for (int t = 1; t <= ticks; t++) {
			played.clear();
			a.getTimerTask().run();
			idle();
			for (String sound : played) {
				trace.append(t).append(':').append(sound).append(' ');
			}
			if (!colour(a).equals(colour)) {
				colour = colour(a);
				trace.append(t).append(':').append(colour).append(' ');
			}
		}
		return trace.toString().trim();
	}

	private String colour(BaseActivity a) {
		Drawable d = a.background.getBackground();
		for (int i = 0; i < Variable.COLOR_TAB.length; i++) {
			// The background matches only as a ColorDrawable whose colour equals one in COLOR_TAB.
			// Any other drawable, or no match, gives "default".
			if (d instanceof ColorDrawable && ((ColorDrawable) d).getColor() == a.getResources().getColor(Variable.COLOR_TAB[i])) {
				return a.getResources().getResourceEntryName(Variable.COLOR_TAB[i]);
			}
		}
		return "default";
	}

	@Test
	public void countdownPreparesRunsItsCuesAndEndsUnlocked() throws Exception {
		prefs.edit().putInt("preference_minuteur", 10).putInt("preference_m_compteur", 3)
				.putInt("preference_m_warning", 5).putInt("preference_m_bip", 2).commit();
		MinuteurActivity a = open(MinuteurActivity.class);
		a.start.performClick();
		// The preparation counts down on its own Timer, once a second.
		long end = System.currentTimeMillis() + 10000;
		String shown = "";
		while (a.isPreparation && System.currentTimeMillis() < end) {
			Thread.sleep(20);
			idle();
			if (a.isPreparation && !shown.endsWith((String) a.preparation_time.getText())) {
				shown += a.preparation_time.getText();
				assertEquals(View.VISIBLE, a.preparation_layout.getVisibility());
			}
		}
		a.stopTimer();
		assertEquals("21", shown);
		assertEquals(View.GONE, a.preparation_layout.getVisibility());
		assertEquals("[voice_start]", played.toString());
		assertTrue(a.mCBVerrouillage.isChecked());

		// With 10 s, a beep every 2 s and a warning at 5 s, the beeps fall at ticks 2, 4, 6 and 8,
		// and "five" falls at 10 - 5.
		assertEquals("2:bip 4:bip 5:five 6:bip 8:bip", run(a, 9));
		assertEquals(9, a.compteur_time);
		// The tenth tick beeps and stops. The screen unlocks, shows Start and sets the counter
		// back to 0.
		assertEquals("1:bip 1:voice_stop", run(a, 1));
		assertFalse(a.on);
		assertFalse(a.mCBVerrouillage.isChecked());
		assertEquals(View.VISIBLE, a.start.getVisibility());
		assertEquals(0, a.compteur_time);

		// Leaving for the settings during the preparation cancels it.
		a.start.performClick();
		menu(a, R.id.menu_settings);
		// Opening the menu during the preparation cancels it.
		assertFalse(a.isPreparation);
		assertEquals(View.GONE, a.preparation_layout.getVisibility());
	}

	@Test
	public void countdownPausesResumesResetsAndIsLocked() throws Exception {
		MinuteurActivity a = open(MinuteurActivity.class);
		start(a);
		run(a, 3);
		// Locked while running: the buttons, the menu and back do nothing.
		a.pause.performClick();
		a.reset.performClick();
		RoboMenu menu = new RoboMenu(a);
		a.onCreateOptionsMenu(menu);
		a.onOptionsItemSelected(menu.findItem(R.id.menu_settings));
		a.onBackPressed();
		assertTrue(a.on);
		// Three ticks in, the locked Pause, Reset, menu and back changed nothing.
		assertEquals(3, a.compteur_time);
		assertNull(shadowOf(a).getNextStartedActivity());
		assertFalse(a.isFinishing());

		a.mCBVerrouillage.performClick();
		a.pause.performClick();
		assertFalse(a.on);
		assertNull(a.timer);
		assertEquals(View.VISIBLE, a.start.getVisibility());
		start(a);
		run(a, 1);
		// Pause kept the count, so the next tick goes from 3 to 4.
		assertEquals(4, a.compteur_time);

		a.mCBVerrouillage.performClick();
		a.reset.performClick();
		// stopTimer() is called after Reset, so the next tick is driven only by run().
		a.stopTimer();
		assertEquals(0, a.compteur_time);
		run(a, 1);
		assertEquals(1, a.compteur_time);

		// A running timer stops with its screen.
		ActivityController<MinuteurActivity> closed = Robolectric.buildActivity(MinuteurActivity.class).setup();
		closed.get().start.performClick();
		closed.pause().stop().destroy();
		// The sleep is longer than one tick. The destroyed screen's counter stays at 0, so its
		// Timer never ticked.
		Thread.sleep(1500);
		idle();
		assertEquals(0, closed.get().compteur_time);
	}

	@Test
	public void intervalsSwitchEffortPauseAndCircuitPause() {
		prefs.edit().putInt("preference_f_tae", 10).putInt("preference_f_tpe", 6).putInt("preference_f_ne", 2)
				.putInt("preference_f_tpc", 7).putInt("preference_f_nc", 2).putInt("preference_f_warning", 5)
				.putInt("preference_f_color_action", Variable.COLOR_GREEN)
				.putInt("preference_f_color_pause", Variable.COLOR_BLUE).commit();
		ActivityController<FractionneActivity> screen = Robolectric.buildActivity(FractionneActivity.class).setup();
		FractionneActivity a = screen.get();
		start(a);
		assertEquals("color_green", colour(a));
		// Effort lasts 10 and pause 6, with the warning 5 s before each end. The pause after a
		// circuit's last exercise lasts 6 + 7 = 13 (ticks 26 to 39), and the last exercise ends
		// with voice_stop: 2 × 26 + 13 = 65.
		String whole = "5:five 10:voice_pause 10:color_blue 11:five 16:voice_start 16:color_green "
				+ "21:five 26:voice_pause 26:color_blue 34:five 39:voice_start 39:color_green "
				+ "44:five 49:voice_pause 49:color_blue 50:five 55:voice_start 55:color_green "
				+ "60:five 65:voice_stop 65:default";
		assertEquals(whole, run(a, 65));
		assertFalse(a.on);

		// Stopped from the menu during a pause: the next run starts with the first effort.
		start(a);
		// Twelve ticks leave the run inside the first pause, which runs from tick 10 to 16.
		run(a, 12);
		stopFromMenuAndStart(screen);
		assertEquals(whole, run(a, 65));
	}

	@Test
	public void pyramidRisesThenFallsWithPausesAndCircuitPause() {
		prefs.edit().putInt("preference_p_ta", 3).putInt("preference_p_ti", 2).putInt("preference_p_ne", 3)
				.putInt("preference_p_tp", 2).putInt("preference_p_tpi", 1).putInt("preference_p_tpc", 4)
				.putInt("preference_p_nc", 2).putInt("preference_p_color_action", Variable.COLOR_GREEN)
				.putInt("preference_p_color_pause", Variable.COLOR_BLUE).commit();
		ActivityController<PyramideActivity> screen = Robolectric.buildActivity(PyramideActivity.class).setup();
		PyramideActivity a = screen.get();
		start(a);
		// Efforts 3 5 7 5 3 with pauses 2 3 3 2 between them, then the circuit pause of 4.
		String efforts = "3:voice_pause 3:color_blue 5:voice_start 5:color_green 10:voice_pause 10:color_blue "
				+ "13:voice_start 13:color_green 20:voice_pause 20:color_blue 23:voice_start 23:color_green "
				+ "28:voice_pause 28:color_blue 30:voice_start 30:color_green ";
		String circuit = efforts + "33:voice_pause 33:color_blue 37:voice_start 37:color_green";
		assertEquals(circuit, run(a, 37));
		// The second circuit has no circuit pause and stops at its 33rd tick.
		assertEquals(efforts + "33:voice_stop 33:default", run(a, 33));
		assertFalse(a.on);

		// Stopped during the circuit pause from the menu, then by Pause and Reset: each next run
		// starts with the first effort.
		start(a);
		// Thirty-five ticks leave the run inside the circuit pause, which runs from tick 33 to 37.
		run(a, 35);
		stopFromMenuAndStart(screen);
		assertEquals(efforts + "33:voice_pause 33:color_blue", run(a, 35));
		a.mCBVerrouillage.performClick();
		a.pause.performClick();
		a.reset.performClick();
		start(a);
		assertEquals(circuit, run(a, 37));
	}

	@Test
	public void invertedPyramidFallsThenRises() {
		prefs.edit().putInt("preference_p_ta", 7).putInt("preference_p_ti", 2).putInt("preference_p_ne", 3)
				.putInt("preference_effort_inverse", 1).putInt("preference_p_tp", 3).putInt("preference_p_tpi", 1)
				.putInt("preference_pause_inverse", 1).putInt("preference_p_nc", 1).commit();
		PyramideActivity a = open(PyramideActivity.class);
		start(a);
		// Efforts 7 5 3 5 7 with pauses 3 2 2 3.
		assertEquals("7:voice_pause 10:voice_start 15:voice_pause 17:voice_start 20:voice_pause "
				+ "22:voice_start 27:voice_pause 30:voice_start 37:voice_stop", run(a, 37));
	}

	@Test
	public void customCircuitRunsThreePhasesPerExercise() {
		prefs.edit().putInt("preference_c_one", 3).putInt("preference_c_two", 2).putInt("preference_c_three", 2)
				.putInt("preference_c_ne", 2).putInt("preference_c_tp", 3).putInt("preference_c_nc", 2)
				.putInt("preference_c_color_action", Variable.COLOR_GREEN)
				.putInt("preference_c_color_pause", Variable.COLOR_BLUE).commit();
		CustomActivity a = open(CustomActivity.class);
		start(a);
		// Each exercise runs phases of 3, 2 and 2. The ends of the first two phases cue "faster"
		// and the end of the third cues "slowly". After the second exercise comes the 3 s circuit
		// pause (ticks 14 to 17), or the stop.
		assertEquals("3:faster 5:faster 7:slowly 10:faster 12:faster 14:voice_pause 14:color_blue "
				+ "17:voice_start 17:color_green 20:faster 22:faster 24:slowly 27:faster 29:faster "
				+ "31:voice_stop 31:default", run(a, 31));
	}

	@Test
	public void speedFromGpsAndVolumeKeys() {
		MinuteurActivity a = open(MinuteurActivity.class);
		Location fix = new Location(LocationManager.GPS_PROVIDER);
		fix.setSpeed(2.5f);
		shadowOf((LocationManager) a.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
		idle();
		// 2.5 m/s × 3.6 = 9.00 km/h.
		assertEquals("9.00", a.tv_speed.getText().toString());
		a.tv_speed.performClick();
		assertEquals(a.getString(R.string.gps), ShadowToast.getTextOfLatestToast());

		AudioManager audio = (AudioManager) a.getSystemService(Context.AUDIO_SERVICE);
		audio.setStreamVolume(AudioManager.STREAM_MUSIC, 5, 0);
		int volume = 5;
		// Each volume key moves the music stream by one step. Volume up is reported as handled.
		assertTrue(a.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP)));
		assertEquals(volume + 1, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
		a.onKeyDown(KeyEvent.KEYCODE_VOLUME_DOWN, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_DOWN));
		assertEquals(volume, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
	}
}
