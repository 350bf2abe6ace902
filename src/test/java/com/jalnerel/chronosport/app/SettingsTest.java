/*
 * Robolectric tests open the settings screens and click their dialog preferences as a user would.
 * They then check three things: the values written to prefs, the summaries, and the totals that
 * some preference titles show. The helpers fragment, tap, text, click and summary work in that
 * order. fragment finds the list, tap opens a dialog, and text and click read or press its views.
 * Both tap and click call idle() before anything is read. Further tests cover the program the
 * timer screen saves on return, the pyramid error flag that blocks back, the older screens, and a
 * version-1 database being upgraded.
 */
package com.jalnerel.chronosport.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.database.sqlite.SQLiteDatabase;
import android.preference.DialogPreference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceFragment;
import android.widget.TextView;

import com.jalnerel.chronosport.R;
import com.jalnerel.chronosport.ScreenTest;
import com.jalnerel.chronosport.custom.CustomPreferenceActivityDeprecated;
import com.jalnerel.chronosport.fractionne.FractionnePreferenceActivity;
import com.jalnerel.chronosport.fractionne.FractionnePreferenceActivityDeprecated;
import com.jalnerel.chronosport.minuteur.MinuteurActivity;
import com.jalnerel.chronosport.minuteur.MinuteurBean;
import com.jalnerel.chronosport.minuteur.MinuteurPreferenceActivity;
import com.jalnerel.chronosport.minuteur.MinuteurPreferenceActivityDeprecated;
import com.jalnerel.chronosport.pyramide.PyramideActivity;
import com.jalnerel.chronosport.pyramide.PyramideBean;
import com.jalnerel.chronosport.pyramide.PyramidePreferenceActivity;
import com.jalnerel.chronosport.pyramide.PyramidePreferenceActivityDeprecated;
import com.jalnerel.chronosport.sql.SQLUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** Settings screens edit a program, and coming back to the timer saves it. */
public class SettingsTest extends ScreenTest {

	/**
	 * The cast expects a PreferenceFragment under R.id.preference_fragment; any other fragment
	 * there throws ClassCastException.
	 */
	private static PreferenceFragment fragment(Activity settings) {
		return (PreferenceFragment) settings.getFragmentManager().findFragmentById(R.id.preference_fragment);
	}

	/** Taps the preference of this key, as a user does in the list, and gives its dialog. */
	private static Dialog tap(PreferenceFragment f, String key) {
		// A key of a non-dialog preference fails this cast. An unknown key gives null, which fails
		// at the next line.
		DialogPreference p = (DialogPreference) f.findPreference(key);
		// getDialog() is read only after idle(), so the caller gets the dialog this click opened.
		p.performClick(f.getPreferenceScreen());
		idle();
		return p.getDialog();
	}

	/**
	 * The cast fails if the view is not a TextView, and a missing id gives a NullPointerException.
	 */
	private static String text(Dialog d, int id) {
		return ((TextView) d.findViewById(id)).getText().toString();
	}

	/**
	 * idle() runs after the press, so the stored value and summary are in place before the caller
	 * asserts.
	 */
	private static void click(Dialog d, int id) {
		d.findViewById(id).performClick();
		idle();
	}

	/**
	 * The summary is compared as text, so a preference with no summary fails here on toString().
	 */
	private static String summary(PreferenceFragment f, String key) {
		return f.findPreference(key).getSummary().toString();
	}

	@Test
	public void eachDialogEditsItsValueAndTheSummariesFollow() {
		// setup() runs the activity through create, start and resume, so its fragment and
		// preferences exist before they are searched.
		PreferenceFragment f = fragment(Robolectric.buildActivity(MinuteurPreferenceActivity.class).setup().get());

		Dialog d = tap(f, "preference_minuteur_titre");
		assertEquals("Title", text(d, android.R.id.title));
		((TextView) d.findViewById(R.id.edittext_titre)).setText("Sprint");
		// Validating both closes the dialog and stores the typed title, which then becomes the
		// summary.
		click(d, R.id.btn_valider);
		assertFalse(d.isShowing());
		assertEquals("Sprint", prefs.getString("preference_minuteur_titre", ""));
		assertEquals("Sprint", summary(f, "preference_minuteur_titre"));

		d = tap(f, "preference_minuteur");
		// The stored time starts at one minute.
		assertEquals("01", text(d, R.id.ET_min));
		click(d, R.id.incrementMin);
		// Minutes go up from 01 to 02. Seconds then go down from 00, wrap to 59 and borrow a
		// minute, which gives 01:59.
		click(d, R.id.decrementSec);
		assertEquals("01", text(d, R.id.ET_min));
		assertEquals("59", text(d, R.id.ET_sec));
		click(d, R.id.btn_valider);
		// 1 × 60 + 59 = 119 seconds are stored.
		assertEquals(119, prefs.getInt("preference_minuteur", 0));
		assertEquals("01:59", summary(f, "preference_minuteur"));

		// A zero time is refused and the old one stays.
		d = tap(f, "preference_minuteur");
		((TextView) d.findViewById(R.id.ET_min)).setText("00");
		((TextView) d.findViewById(R.id.ET_sec)).setText("00");
		// The time is 00:00, so validation is refused: a toast is shown and the stored 119 is left
		// alone.
		click(d, R.id.btn_valider);
		assertEquals("Le temps ne peut pas être null", ShadowToast.getTextOfLatestToast());
		assertEquals(119, prefs.getInt("preference_minuteur", 0));
		// A value typed in one field is kept when the other field's buttons are pressed.
		d = tap(f, "preference_minuteur");
		((TextView) d.findViewById(R.id.ET_min)).setText("03");
		// Seconds stand at 59, so incrementing wraps them to 00 and carries into the typed 03,
		// giving 04. The typed minutes were read before the carry.
		click(d, R.id.incrementSec);
		assertEquals("04", text(d, R.id.ET_min));
		((TextView) d.findViewById(R.id.ET_sec)).setText("30");
		// Decrementing minutes gives 03, and the 30 typed into seconds is kept.
		click(d, R.id.decrementMin);
		assertEquals("03", text(d, R.id.ET_min));
		assertEquals("30", text(d, R.id.ET_sec));

		click(tap(f, "preference_m_signal"), R.id.radio_cloche);
		// The signal is stored as a string, unlike the int keys below.
		assertEquals("3", prefs.getString("preference_m_signal", ""));
		assertEquals("Bell", summary(f, "preference_m_signal"));
		click(tap(f, "preference_m_warning"), R.id.radio_five);
		assertEquals(5, prefs.getInt("preference_m_warning", 0));
		assertEquals("5 seconds", summary(f, "preference_m_warning"));
		click(tap(f, "preference_m_color_action"), R.id.radio_green);
		click(tap(f, "preference_m_color_pause"), R.id.radio_test);
		// A default of 7 is passed so that a missing key cannot be mistaken for the stored 3.
		assertEquals(3, prefs.getInt("preference_m_color_action", 7));
		assertEquals("Green", summary(f, "preference_m_color_action"));
		assertEquals("Black", summary(f, "preference_m_color_pause"));
	}

	@Test
	public void countsWrapAndCategoryTotalsFollow() {
		// The title totals start from six exercises of 01:00 effort and 01:00 rest: 6 × 60 s =
		// 06:00 each.
		PreferenceFragment f = fragment(Robolectric.buildActivity(FractionnePreferenceActivity.class).setup().get());
		assertEquals("Exercise = 12:00 Effort 06:00 Rest 06:00", f.findPreference("frac_exo").getTitle().toString());
		Dialog d = tap(f, "preference_f_ne");
		assertEquals("06", text(d, R.id.np_tour));
		((TextView) d.findViewById(R.id.np_tour)).setText("99");
		click(d, R.id.increment);
		// Incrementing wraps 99 round to 01.
		assertEquals("01", text(d, R.id.np_tour));
		click(d, R.id.decrement);
		// Decrementing from 01 wraps back to 99.
		assertEquals("99", text(d, R.id.np_tour));
		click(d, R.id.decrement);
		click(d, R.id.btn_valider);
		assertEquals(98, prefs.getInt("preference_f_ne", 0));
		assertEquals("98", summary(f, "preference_f_ne"));
		// With 98 exercises, 98 × 60 s gives Effort 98:00, and the same again for Rest, so the
		// exercise is 196:00.
		assertEquals("Exercise = 196:00 Effort 98:00 Rest 98:00", f.findPreference("frac_exo").getTitle().toString());
		// Circuit Effort 588:00 is six times 98:00. Rest is 6:00 more than that, and 588 + 594 =
		// 1182.
		assertEquals("Circuit = 1182:00 Effort 588:00 Rest 594:00", f.findPreference("frac_circ").getTitle().toString());
		// A count of zero is kept as one.
		d = tap(f, "preference_f_nc");
		((TextView) d.findViewById(R.id.np_tour)).setText("0");
		click(d, R.id.btn_valider);
		// A count of 0 is stored as 1.
		assertEquals(1, prefs.getInt("preference_f_nc", 0));
	}

	@Test
	public void backWithoutTitleIsRefusedOnce() {
		MinuteurPreferenceActivity settings = Robolectric.buildActivity(MinuteurPreferenceActivity.class).setup().get();
		// No title is set, so the first back is refused with the msg_erreur_setting toast; the
		// second back lets the screen finish.
		settings.onBackPressed();
		assertFalse(settings.isFinishing());
		assertEquals(settings.getString(R.string.msg_erreur_setting), ShadowToast.getTextOfLatestToast());
		settings.onBackPressed();
		assertTrue(settings.isFinishing());
	}

	@Test
	public void comingBackInsertsThenUpdatesTheProgram() {
		ActivityController<MinuteurActivity> controller = Robolectric.buildActivity(MinuteurActivity.class).setup();
		MinuteurActivity timer = controller.get();
		Activity settings = menu(timer, R.id.menu_settings);
		// Pausing and stopping the timer here, then restarting it at 167, sends it through the
		// return path that saves the program.
		controller.pause().stop();
		Dialog d = tap(fragment(settings), "preference_minuteur_titre");
		((TextView) d.findViewById(R.id.edittext_titre)).setText("Sprint");
		click(d, R.id.btn_valider);
		// The time is written straight into prefs, with no dialog, and the timer picks it up on
		// its return.
		prefs.edit().putInt("preference_minuteur", 45).commit();
		settings.onBackPressed();
		assertTrue(settings.isFinishing());
		controller.restart().resume();

		SQLUtils sql = new SQLUtils(timer);
		// On the first return a row titled Sprint is inserted, and the timer shows its title and
		// time.
		assertTrue(sql.checkTitleMinuteurInBD("Sprint"));
		assertEquals("Sprint", timer.title.getText().toString());
		assertEquals(45, timer.total_time);

		menu(timer, R.id.menu_settings);
		controller.pause().stop();
		prefs.edit().putInt("preference_minuteur", 90).commit();
		controller.restart().resume();
		// On the second return the same title updates its row, so there is still one row, now
		// holding 90.
		List<MinuteurBean> saved = sql.getEltMinuteur();
		assertEquals(1, saved.size());
		assertEquals(90, saved.get(0).getTime());
		assertEquals(90, timer.total_time);
	}

	@Test
	public void decreasingPyramidReachingZeroBlocksBackAndReopens() {
		// The pyramid is seeded with effort 60, change 20 and four stages.
		prefs.edit().putString("preference_p_titre", "Down").putInt("preference_p_ta", 60).putInt("preference_p_ti", 20)
				.putInt("preference_p_ne", 4).commit();
		PyramidePreferenceActivity settings = Robolectric.buildActivity(PyramidePreferenceActivity.class).setup().get();
		PreferenceFragment f = fragment(settings);
		click(tap(f, "preference_effort_inverse"), R.id.radio_yes);
		assertEquals("Yes", summary(f, "preference_effort_inverse"));
		assertEquals("Decrease", f.findPreference("preference_p_ti").getTitle().toString());
		// Inverted, the efforts are 60 40 20 0 20 40 60, which totals 240 s or 04:00. The 0 shows
		// Min as ERR, and Max is 60 s.
		assertEquals("Efforts = 04:00 Min = ERR Max = 01:00", f.findPreference("pyr_effort").getTitle().toString());
		settings.onBackPressed();
		assertFalse(settings.isFinishing());
		assertEquals(settings.getString(R.string.msg_erreur_action), ShadowToast.getTextOfLatestToast());
		// Back is refused and the error flag is stored in prefs for the timer screen to read.
		assertTrue(prefs.getBoolean("preference_p_error", false));

		ActivityController<PyramideActivity> timer = Robolectric.buildActivity(PyramideActivity.class).setup();
		// While the flag is set, opening the timer starts the pyramid settings screen.
		assertEquals(PyramidePreferenceActivity.class.getName(),
				shadowOf(timer.get()).getNextStartedActivity().getComponent().getClassName());

		// A change of 15 gives 60 45 30 15, which stays above zero, so back is accepted and the
		// flag is cleared.
		prefs.edit().putInt("preference_p_ti", 15).commit();
		settings.onBackPressed();
		assertTrue(settings.isFinishing());
		assertFalse(prefs.getBoolean("preference_p_error", true));
		timer.pause().stop().restart().resume();
		// Once the flag is cleared, the timer opens no settings screen when it comes back.
		assertNull(shadowOf(timer.get()).getNextStartedActivity());
	}

	/**
	 * This overload returns the preference rather than its dialog, so the summary can still be
	 * read after the dialog closes.
	 */
	private static DialogPreference tap(PreferenceActivity settings, String key) {
		DialogPreference p = (DialogPreference) settings.findPreference(key);
		p.performClick(settings.getPreferenceScreen());
		idle();
		return p;
	}

	@Test
	public void deprecatedScreensOpenAndEditTheSameKeys() {
		for (Class<? extends PreferenceActivity> screen : List.of(MinuteurPreferenceActivityDeprecated.class,
				CustomPreferenceActivityDeprecated.class)) {
			// These two older screens are only checked to open without finishing.
			assertFalse(Robolectric.buildActivity(screen).setup().get().isFinishing());
		}
		PreferenceActivity settings = Robolectric.buildActivity(FractionnePreferenceActivityDeprecated.class).setup().get();
		assertEquals("Exercise = 12:00 Effort 06:00 Rest 06:00", settings.findPreference("frac_exo").getTitle().toString());
		settings = Robolectric.buildActivity(MinuteurPreferenceActivityDeprecated.class).setup().get();
		DialogPreference time = tap(settings, "preference_minuteur");
		click(time.getDialog(), R.id.incrementMin);
		click(time.getDialog(), R.id.btn_valider);
		// One minute up from 60 gives 120 s, shown as 02:00.
		assertEquals(120, prefs.getInt("preference_minuteur", 0));
		assertEquals("02:00", time.getSummary().toString());

		// The older pyramid screen checks each change: a decreasing effort below zero blocks back.
		prefs.edit().putString("preference_p_titre", "Down").putInt("preference_p_ta", 60).putInt("preference_p_ti", 25)
				.putInt("preference_p_ne", 4).commit();
		settings = Robolectric.buildActivity(PyramidePreferenceActivityDeprecated.class).setup().get();
		click(tap(settings, "preference_effort_inverse").getDialog(), R.id.radio_yes);
		// With a change of 25 the efforts are 60 35 10 -15 10 35 60, which totals 195 s or 03:15.
		// The -15 shows Min as ERR.
		assertEquals("Efforts = 03:15 Min = ERR Max = 01:00", settings.findPreference("pyr_effort").getTitle().toString());
		settings.onBackPressed();
		assertFalse(settings.isFinishing());
		assertTrue(prefs.getBoolean("preference_p_error", false));
	}

	@Test
	public void olderDatabaseIsUpgradedWithItsRows() {
		// Tables are built in the old layout by hand, at version 1, so that opening through
		// SQLUtils has to move the rows to the current layout.
		SQLiteDatabase old = SQLiteDatabase.openOrCreateDatabase(
				RuntimeEnvironment.getApplication().getDatabasePath("chronosport.db"), null);
		old.execSQL("create table minuteur(titre text primary key not null, time integer not null)");
		old.execSQL("create table fractionne(titre text primary key not null, time_action integer not null, "
				+ "time_pause integer not null, nb_exercice integer not null, time_pause_circuit integer not null, "
				+ "nb_circuit integer not null)");
		old.execSQL("create table pyramide(titre text primary key not null, time_action integer not null, "
				+ "time_pause integer not null, time_augment integer not null, nb_etage integer not null)");
		old.execSQL("insert into minuteur values('Ten', 600)");
		old.execSQL("insert into pyramide values('Steps', 30, 20, 10, 4)");
		old.setVersion(1);
		// The file is closed so that SQLUtils opens it afresh.
		old.close();

		SQLUtils sql = new SQLUtils(RuntimeEnvironment.getApplication());
		MinuteurBean ten = sql.getEltMinuteur().get(0);
		assertEquals("Ten", ten.getTitre());
		assertEquals(600, ten.getTime());
		// Signal "2" and colour 6 had no column in the old minuteur table, so these values come
		// from the upgrade.
		assertEquals("2", ten.getSignal());
		assertEquals(6, ten.getColorAction());
		PyramideBean steps = sql.getEltPyramide().get(0);
		assertEquals(4, steps.getNbEtage());
		// The old pyramid row had no circuit count, circuit pause or inverse flag; these values
		// come from the upgrade.
		assertEquals(1, steps.getNbrCircuit());
		assertEquals(60, steps.getTimePauseCircuit());
		assertEquals(0, steps.getInverseAction());
		// The custom table can take a row after the upgrade; an insert returns a row id above 0.
		assertTrue(sql.insertEltCustom("Mine", 30, 20, 10, 60, 6, 6, "2", 0, 0, 0, 7, 7) > 0);
		assertEquals(1, sql.getEltCustom().size());
	}
}
