/*
 * Robolectric tests of the home screen, the stopwatch and the timer views, run on the ScreenTest
 * base. One test follows the launcher intent to the home screen and taps each button. Another
 * drives the stopwatch with real sleeps, because it reads wall-clock time, and checks laps, stop,
 * resume and reset. Two more check that the views fit a phone screen and that each timer draws its
 * rings and its time at the centre of its view.
 */
package com.jalnerel.chronosport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.jalnerel.chronosport.bluetooth.DeviceScanActivity;
import com.jalnerel.chronosport.chronometre.ChronometreActivity;
import com.jalnerel.chronosport.custom.CustomActivity;
import com.jalnerel.chronosport.fractionne.FractionneActivity;
import com.jalnerel.chronosport.minuteur.MinuteurActivity;
import com.jalnerel.chronosport.minuteur.MinuteurView;
import com.jalnerel.chronosport.partenaire.PartenaireFragmentActivityDeprecated;
import com.jalnerel.chronosport.pyramide.PyramideActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowCanvas;

import java.util.Arrays;


public class AppTest extends ScreenTest {

	@Test
	public void homeScreenOpensEachScreen() throws Exception {
		Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage("com.jalnerel.chronosport");
		// The manifest's launcher entry must be the home screen.
		assertEquals(AccueilActivity.class.getName(), launch.getComponent().getClassName());
		Activity home = Robolectric.buildActivity(AccueilActivity.class, launch).setup().get();
		// Each pair is a button id and the screen class its click must start.
		Object[][] buttons = { { R.id.accueil_chronometre, ChronometreActivity.class },
				{ R.id.accueil_minuteur, MinuteurActivity.class }, { R.id.accueil_fractionne, FractionneActivity.class },
				{ R.id.accueil_pyramide, PyramideActivity.class }, { R.id.accueil_custom, CustomActivity.class },
				{ R.id.accueil_partenaire, PartenaireFragmentActivityDeprecated.class },
				{ R.id.accueil_bluetooth, DeviceScanActivity.class } };
		for (Object[] button : buttons) {
			home.findViewById((Integer) button[0]).performClick();
			// Taking the next started intent removes it, so each pass sees only the intent from
			// its own click.
			Intent started = shadowOf(home).getNextStartedActivity();
			assertEquals(((Class<?>) button[1]).getName(), started.getComponent().getClassName());
			// Opening the started screen checks that it builds and does not finish right away.
			assertFalse(open(started).isFinishing());
		}
	}

	/** The stopwatch counts wall-clock time, and its own Timers show it once a second. */
	private void waitFor(TextView clock, String shown) throws InterruptedException {
		// Gives up after five seconds; the final assert then reports the text last shown.
		long end = System.currentTimeMillis() + 5000;
		while (!shown.equals(clock.getText().toString()) && System.currentTimeMillis() < end) {
			Thread.sleep(20);
			// Sleeping lets wall-clock time pass, and idling the main looper runs the updates
			// posted to it.
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertEquals(shown, clock.getText().toString());
	}

	private static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	@Test
	public void stopwatchLapsStopsResumesAndResets() throws Exception {
		ChronometreActivity c = Robolectric.buildActivity(ChronometreActivity.class).setup().get();
		View start = c.findViewById(R.id.buttonStart), stop = c.findViewById(R.id.buttonStop),
				top = c.findViewById(R.id.buttonTop);
		TextView chrono = c.findViewById(R.id.chrono), total = c.findViewById(R.id.chrono_tt);
		ListView laps = c.findViewById(R.id.listTime);

		start.performClick();
		assertEquals(View.VISIBLE, stop.getVisibility());
		// About 1.2 s pass before the first lap and 0.4 s before the second, so the first time
		// starts with 0:00:01. and the second with 0:00:00.
		Thread.sleep(1200);
		top.performClick();
		Thread.sleep(400);
		top.performClick();
		waitFor(total, "0:00:01");
		assertEquals(2, laps.getAdapter().getCount());
		// The faster second lap takes the best row; the first is shown as a plain row again.
		View first = laps.getAdapter().getView(0, null, laps), second = laps.getAdapter().getView(1, null, laps);
		assertEquals("Lap 1", text(first, R.id.tour));
		assertTrue(text(first, R.id.time).startsWith("0:00:01."));
		assertEquals("Lap 2", text(second, R.id.tour));
		assertTrue(text(second, R.id.time).startsWith("0:00:00."));
		// A ColorDrawable background marks the best lap's row.
		assertTrue(second.getBackground() instanceof ColorDrawable);
		assertFalse(first.getBackground() instanceof ColorDrawable);

		// Stopped for 1.5 s, then resumed: the total goes on from about 1.6 s.
		stop.performClick();
		assertEquals(View.VISIBLE, start.getVisibility());
		Thread.sleep(1500);
		start.performClick();
		// The total shows 0:00:01 again only if the 1.5 s spent stopped is left out; counting it
		// would give about 3 s.
		waitFor(total, "0:00:01");
		waitFor(total, "0:00:02");

		c.findViewById(R.id.buttonReset).performClick();
		assertEquals(0, laps.getAdapter().getCount());
		// Reset clears the laps and sets both clocks back to zero.
		assertEquals("0:00:00", chrono.getText().toString());
		assertEquals("0:00:00", total.getText().toString());
	}

	/** On a phone-sized screen the ad's place leaves room for the ring, the buttons and the laps. */
	@Test
	@Config(qualifiers = "w360dp-h640dp-xhdpi")
	public void timerAndStopwatchFitAPhone() {
		Activity timer = Robolectric.buildActivity(MinuteurActivity.class).setup().get();
		Activity stopwatch = Robolectric.buildActivity(ChronometreActivity.class).setup().get();
		for (View v : new View[] { timer.findViewById(R.id.view), timer.findViewById(R.id.buttonStart),
				timer.findViewById(R.id.buttonPause), timer.findViewById(R.id.buttonReset),
				stopwatch.findViewById(R.id.listTime) }) {
			int[] at = new int[2];
			v.getLocationInWindow(at);
			// A positive height shows the view was laid out; the next check keeps its bottom
			// inside the window.
			assertTrue(v.getHeight() > 0);
			assertTrue(at[1] + v.getHeight() <= v.getRootView().getHeight());
		}
	}

	/** Upright and sideways, each timer draws its rings and its time in the middle of its view. */
	@Test
	public void timerRingsAndTimeAreCentred() {
		// Portrait and landscape phone qualifiers; each activity built afterwards uses the
		// qualifiers just set.
		for (String screen : new String[] { "w360dp-h640dp-port-xhdpi", "w640dp-h360dp-land-xhdpi" }) {
			RuntimeEnvironment.setQualifiers(screen);
			for (Class<? extends Activity> timer : Arrays.asList(MinuteurActivity.class, FractionneActivity.class,
					PyramideActivity.class, CustomActivity.class)) {
				View v = Robolectric.buildActivity(timer).setup().get().findViewById(R.id.view);
				// The Canvas shadow records each arc and each text drawn, and these records are
				// read back below.
				Canvas canvas = new Canvas();
				v.draw(canvas);
				ShadowCanvas drawn = shadowOf(canvas);
				float cx = v.getWidth() / 2f, cy = v.getHeight() / 2f;
				// At least one arc must be drawn, so the centre checks below cannot pass on an
				// empty history.
				assertTrue(drawn.getArcPaintHistoryCount() > 0);
				for (int i = 0; i < drawn.getArcPaintHistoryCount(); i++) {
					RectF ring = drawn.getDrawnArc(i).oval;
					assertEquals(screen + " " + timer, cx, ring.centerX(), 1);
					assertEquals(screen + " " + timer, cy, ring.centerY(), 1);
				}
				// The time's baseline lies half its height below the centre.
				float below = v.getResources().getDimensionPixelSize(
						v instanceof MinuteurView ? R.dimen.minuteur_text : R.dimen.fractionne_text) / 2f;
				// The test expects MinuteurView's time at minuteur_text size and the other timers'
				// time at fractionne_text size; a 60 px size puts the baseline 30 px below the
				// centre.
				boolean centred = false;
				for (int i = 0; i < drawn.getTextHistoryCount(); i++) {
					ShadowCanvas.TextHistoryEvent text = drawn.getDrawnTextEvent(i);
					// A text counts as centred when its baseline is within 1 px of that spot and,
					// if it is centre-aligned, its x is within 1 px of the centre; other
					// alignments are checked only vertically.
					centred |= Math.abs(text.y - cy - below) <= 1
							&& (text.paint.getTextAlign() != Paint.Align.CENTER || Math.abs(text.x - cx) <= 1);
				}
				assertTrue(screen + " " + timer, centred);
			}
		}
	}
}
