/*
 * Robolectric tests of the timer screens' menu. Programs are stored straight into the app's
 * database through SQLUtils, and the active program lives in the default preferences, so each test
 * seeds one or both and then drives the screens through ScreenTest.menu. The tests cover the load
 * list and a tap that loads a program, deleting rows, how each kind of list shows a row, a new
 * program left untitled or given a title, About, and Share.
 */
package com.jalnerel.chronosport.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.jalnerel.chronosport.R;
import com.jalnerel.chronosport.ScreenTest;
import com.jalnerel.chronosport.commun.Variable;
import com.jalnerel.chronosport.custom.CustomList;
import com.jalnerel.chronosport.fractionne.FractionneList;
import com.jalnerel.chronosport.minuteur.MinuteurActivity;
import com.jalnerel.chronosport.minuteur.MinuteurList;
import com.jalnerel.chronosport.pyramide.PyramideActivity;
import com.jalnerel.chronosport.pyramide.PyramideList;
import com.jalnerel.chronosport.sql.SQLUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowToast;

/** The menu of a timer screen: load and delete saved programs, new program, about and share. */
public class ProgramsTest extends ScreenTest {

	/**
	 * Uses the application context, so it reaches the same database that the screens read.
	 */
	private final SQLUtils sql = new SQLUtils(RuntimeEnvironment.getApplication());

	private static ListView list(Activity screen) {
		return screen.findViewById(R.id.listview_base);
	}

	private static TextView text(View row, int id) {
		return row.findViewById(id);
	}

	@Test
	public void loadShowsTheSavedProgramsAndATapLoadsOne() {
		// 600 seconds shows as 10:00 and signal "1" as Whistle in the row.
		sql.insertEltMinuteur("Ten", 600, "1", 5, 0, 5, Variable.COLOR_RED, Variable.COLOR_NONE);
		sql.insertEltMinuteur("Sprint", 90, "2", 0, 10, 0, Variable.COLOR_GREEN, Variable.COLOR_BLUE);
		ActivityController<MinuteurActivity> controller = Robolectric.buildActivity(MinuteurActivity.class).setup();
		MinuteurActivity timer = controller.get();
		Activity saved = menu(timer, R.id.menu_load_program);
		// Pausing and stopping the timer, as when the list covers it, lets the restart and resume
		// below reload the picked program.
		controller.pause().stop();
		ListView list = list(saved);
		assertEquals(2, list.getAdapter().getCount());
		View row = list.getAdapter().getView(0, null, list);
		assertEquals("Ten", text(row, R.id.item_minuteur_title).getText().toString());
		assertEquals("10:00", text(row, R.id.item_minuteur_time).getText().toString());
		assertEquals("Whistle", text(row, R.id.item_minuteur_signal).getText().toString());
		assertEquals("5 seconds", text(row, R.id.item_minuteur_warning).getText().toString());
		assertEquals(saved.getResources().getColor(R.color.color_red),
				text(row, R.id.text_minuteur_color_action).getCurrentTextColor());
		// COLOR_NONE as the pause colour hides that swatch.
		assertEquals(View.GONE, text(row, R.id.text_minuteur_color_pause).getVisibility());

		// Row 1 is Sprint; tapping it loads that program and closes the list.
		list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
		assertTrue(saved.isFinishing());
		controller.restart().resume();
		assertEquals("Sprint", timer.title.getText().toString());
		assertEquals(90, timer.total_time);
	}

	@Test
	public void deleteRemovesTheRowAndClearsTheActiveTitle() {
		sql.insertEltMinuteur("Ten", 600, "2", 0, 0, 0, 7, 7);
		sql.insertEltMinuteur("Sprint", 90, "2", 0, 0, 0, 7, 7);
		// Ten is the active program, so deleting its row must clear the active title.
		prefs.edit().putString("preference_minuteur_titre", "Ten").commit();
		ListView list = list(Robolectric.buildActivity(MinuteurList.class).setup().get());
		list.getAdapter().getView(0, null, list).findViewById(R.id.item_delete).performClick();
		assertEquals(1, list.getAdapter().getCount());
		assertEquals(1, sql.getCountEltMinuteur());
		// The row is gone from the database as well as from the list.
		assertFalse(sql.checkTitleMinuteurInBD("Ten"));
		assertEquals("", prefs.getString("preference_minuteur_titre", null));

		list.getAdapter().getView(0, null, list).findViewById(R.id.item_delete).performClick();
		// Deleting the last row leaves the list empty and shows its empty view.
		assertEquals(View.VISIBLE, list.getEmptyView().getVisibility());
	}

	@Test
	public void eachListShowsItsProgramsValues() {
		// Here 30 shows as 00:30, 4 as 04, and signal "3" as Bell.
		sql.insertEltFractionne("Intervals", 30, 15, 4, 60, 3, "3", 0, 0, 0, Variable.COLOR_GREEN, 7);
		ListView list = list(Robolectric.buildActivity(FractionneList.class).setup().get());
		View row = list.getAdapter().getView(0, null, list);
		assertEquals("00:30", text(row, R.id.item_fractionne_time_action).getText().toString());
		assertEquals("04", text(row, R.id.item_fractionne_nb_exercice).getText().toString());
		assertEquals("Bell", text(row, R.id.item_fractionne_signal).getText().toString());

		// For a custom program, 20 shows as 00:20 and 60 as 01:00.
		sql.insertEltCustom("Circuit", 30, 20, 10, 60, 6, 3, "3", 0, 0, 0, 7, 7);
		list = list(Robolectric.buildActivity(CustomList.class).setup().get());
		row = list.getAdapter().getView(0, null, list);
		assertEquals("00:20", text(row, R.id.item_custom_two).getText().toString());
		assertEquals("01:00", text(row, R.id.item_custom_pause).getText().toString());
		assertEquals("Bell", text(row, R.id.item_custom_signal).getText().toString());

		// A row shown without colours and then reused for a coloured program shows its colours.
		sql.insertEltPyramide("Flat", 30, 20, 10, 0, 4, "2", 0, 0, 0, 7, 7, 0, 1, 60, 2);
		sql.insertEltPyramide("Steps", 30, 20, 10, 5, 4, "3", 0, 15, 0, Variable.COLOR_GREEN, Variable.COLOR_BLUE, 0, 1, 60, 2);
		list = list(Robolectric.buildActivity(PyramideList.class).setup().get());
		row = list.getAdapter().getView(0, null, list);
		assertEquals(View.GONE, text(row, R.id.text_pyramide_color_action).getVisibility());
		assertEquals("Decrease", text(row, R.id.text3).getText().toString());
		// Passing that row back in makes the adapter reuse the view on which it hid the swatches.
		row = list.getAdapter().getView(1, row, list);
		assertEquals("Steps", text(row, R.id.item_pyramide_title).getText().toString());
		assertEquals(View.VISIBLE, text(row, R.id.text_pyramide_color_action).getVisibility());
		assertEquals(View.VISIBLE, text(row, R.id.text_pyramide_color_pause).getVisibility());
		// A tap loads every value of the program, its bip too.
		list.performItemClick(row, 1, 1);
		// The tapped program's bip of 15 and its signal "3" land in the pyramid preferences.
		assertEquals(15, prefs.getInt("preference_p_bip", 0));
		assertEquals("3", prefs.getString("preference_p_signal", null));
	}

	/** Opens New program, sets a value of the new one, and leaves without a title. */
	private void leaveNewProgramUntitled(ActivityController<? extends BaseActivity> controller, String key,
			String titleKey) {
		Activity settings = menu(controller.get(), R.id.menu_new);
		controller.pause().stop();
		// The settings screen must open with an empty title for the new program.
		assertEquals("", prefs.getString(titleKey, null));
		prefs.edit().putInt(key, 30).commit();
		// The first back with no title is refused with a toast; only the second back leaves.
		settings.onBackPressed();
		assertEquals(settings.getString(R.string.msg_erreur_create), ShadowToast.getTextOfLatestToast());
		settings.onBackPressed();
		assertTrue(settings.isFinishing());
		// Resuming makes the timer read the preferences again.
		controller.restart().resume();
	}

	@Test
	public void newProgramLeftUntitledRestoresTheEarlierOneElseIsSaved() {
		// Seeds an earlier countdown (Old, signal 3, 600 s) and an earlier pyramid (bip 10).
		prefs.edit().putString("preference_minuteur_titre", "Old").putString("preference_m_signal", "3")
				.putInt("preference_minuteur", 600).putString("preference_p_titre", "Steps")
				.putInt("preference_p_bip", 10).commit();
		ActivityController<MinuteurActivity> controller = Robolectric.buildActivity(MinuteurActivity.class).setup();
		MinuteurActivity timer = controller.get();
		leaveNewProgramUntitled(controller, "preference_minuteur", "preference_minuteur_titre");
		// Leaving untitled puts back the earlier title, signal and 600 s, not the 30 just set.
		assertEquals("Old", timer.title.getText().toString());
		assertEquals("3", prefs.getString("preference_m_signal", null));
		assertEquals(600, timer.total_time);
		leaveNewProgramUntitled(Robolectric.buildActivity(PyramideActivity.class).setup(), "preference_p_bip",
				"preference_p_titre");
		// The pyramid's bip goes back to 10, not 30.
		assertEquals(10, prefs.getInt("preference_p_bip", 0));

		menu(timer, R.id.menu_new);
		controller.pause().stop();
		// This time the new program gets a title, as the settings screen would set it, so it is
		// kept.
		prefs.edit().putString("preference_minuteur_titre", "Fresh").putInt("preference_minuteur", 30).commit();
		controller.restart().resume();
		assertEquals("Fresh", timer.title.getText().toString());
		// The titled program is saved and shows in the load list.
		ListView list = list(menu(timer, R.id.menu_load_program));
		assertEquals("Fresh", text(list.getAdapter().getView(0, null, list), R.id.item_minuteur_title).getText().toString());
	}

	@Test
	public void aboutOpensAndGoesBack() {
		Activity about = menu(Robolectric.buildActivity(MinuteurActivity.class).setup().get(), R.id.menu_about);
		// About opens a BaseAboutActivity, and one back closes it.
		assertTrue(about instanceof BaseAboutActivity);
		about.onBackPressed();
		assertTrue(about.isFinishing());
	}

	@Test
	public void shareHandsTheProgramToTheChooser() {
		prefs.edit().putString("preference_minuteur_titre", "Sprint").putInt("preference_minuteur", 90).commit();
		MinuteurActivity timer = Robolectric.buildActivity(MinuteurActivity.class).setup().get();
		RoboMenu menu = new RoboMenu(timer);
		timer.onCreateOptionsMenu(menu);
		timer.onOptionsItemSelected(menu.findItem(R.id.menu_share));
		Intent chooser = shadowOf(timer).getNextStartedActivity();
		// Share wraps a plain-text ACTION_SEND in a chooser.
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals("text/plain", send.getType());
		// The text holds the screen name, the title, and 90 s written as 1min 30sec.
		assertEquals("Countdown\nSprint\nDuration 1min 30sec", send.getStringExtra(Intent.EXTRA_TEXT));
	}
}
