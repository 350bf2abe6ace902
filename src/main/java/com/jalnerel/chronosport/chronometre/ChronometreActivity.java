/*
 * Runs a stopwatch with two displays: one shows the current lap and the other the total running
 * time, and each is refreshed once a second by its own Timer through UpdateTimeTask. The start,
 * stop, reset and lap ("top") buttons share the start epochs and the paused-elapsed fields.
 * Pausing stores the elapsed time, and resuming shifts the start epoch back by that amount. Each
 * lap becomes a TimeBean in the list shared with TimeAdapter, and bestTime keeps at most one row
 * flagged as fastest by demoting the previous one.
 */
package com.jalnerel.chronosport.chronometre;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.jalnerel.chronosport.R;
import com.jalnerel.chronosport.actionbar.ActionBarActivity;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class ChronometreActivity extends ActionBarActivity {

	/**
	 * Same list instance that the adapter reads, so every change to it must be followed by
	 * adapter.notifyDataSetChanged().
	 */
	List<TimeBean> laps = new ArrayList<TimeBean>();
	TimeAdapter adapter;

	private ListView listTime;
	private TextView chrono;
	private TextView chrono_tt;
	private Button start;
	private Button stop;
	private Button top;
	private ImageButton reset;

	/**
	 * Non-null only while the stopwatch runs; the lap and reset buttons test it to tell running
	 * from paused.
	 */
	private Timer timer = null;
	private Timer timer_tt = null;
	/**
	 * Epoch in ms that the current lap counts from; on resume it becomes now minus time_pause so
	 * the display carries on from where it stopped.
	 */
	private long time;
	private long bestTime;
	private long time_total;
	/**
	 * Elapsed ms (total and lap) captured at stop; reset sets both back to 0.
	 */
	private long time_total_pause = 0;
	private long time_pause = 0;
	/**
	 * 1-based lap number of the row flagged best; bestTime uses pos_best - 1 as its list index.
	 */
	private int pos_best = 1;
	private int num_lap = 1;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_chronometre);
		AdView adView = (AdView) this.findViewById(R.id.adView);
		AdRequest adRequest = new AdRequest.Builder().build();
		adView.loadAd(adRequest);
		listTime = (ListView) findViewById(R.id.listTime);
		chrono = (TextView) findViewById(R.id.chrono);
		chrono_tt = (TextView) findViewById(R.id.chrono_tt);
		start = (Button) findViewById(R.id.buttonStart);
		stop = (Button) findViewById(R.id.buttonStop);
		top = (Button) findViewById(R.id.buttonTop);
		reset = (ImageButton) findViewById(R.id.buttonReset);

		start.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				timer = new Timer();
				// Example: paused after 12,000 ms and resumed at 100,000 gives time = 88,000, so
				// the display shows 12 s and keeps counting.
				time = System.currentTimeMillis() - time_pause;
				// Delay 0 paints at once, then the task repeats every 1000 ms.
				timer.schedule(new UpdateTimeTask(chrono, time), 0, 1000);
				timer_tt = new Timer();
				time_total = System.currentTimeMillis() - time_total_pause;
				timer_tt.schedule(
						new UpdateTimeTask(chrono_tt, time_total), 0, 1000);
				start.setVisibility(View.INVISIBLE);
				stop.setVisibility(View.VISIBLE);
			}
		});
		stop.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Stores elapsed ms rather than a timestamp, so start can rebuild the epoch from
				// it.
				time_pause = System.currentTimeMillis() - time;
				time_total_pause = System.currentTimeMillis() - time_total;
				// Nulling the timers marks the paused state that the lap and reset handlers check.
				timer.cancel();
				timer = null;
				timer_tt.cancel();
				timer_tt = null;
				start.setVisibility(View.VISIBLE);
				stop.setVisibility(View.INVISIBLE);
			}
		});
		reset.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				laps.clear();
				num_lap = 1;
				pos_best = 1;
				time_pause = 0;
				time_total_pause = 0;
				adapter.notifyDataSetChanged();
				chrono.setText("0:00:00");
				chrono_tt.setText("0:00:00");
				// Timers are only restarted when running, so a running stopwatch carries on from
				// zero, while a stopped one starts from now on the next start because the pause
				// values are 0.
				if (timer != null) {
					timer.cancel();
					timer = null;
					timer = new Timer();
					time = System.currentTimeMillis();
					timer.schedule(new UpdateTimeTask(chrono, time), 0, 1000);
				}
				if (timer_tt != null) {
					timer_tt.cancel();
					timer_tt = null;
					timer_tt = new Timer();
					time_total = System.currentTimeMillis();
					timer_tt.schedule(new UpdateTimeTask(chrono_tt, time_total),0, 1000);
				}
			}
		});

		adapter = new TimeAdapter(this, laps);
		listTime.setAdapter(adapter);
		listTime.setTranscriptMode(ListView.TRANSCRIPT_MODE_ALWAYS_SCROLL);

		top.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Laps are recorded only while running; a press while paused is ignored.
				if (timer != null) {
					long time_tmp = System.currentTimeMillis() - time;
					// Must run before laps.add so that pos_best - 1 still points at the previous
					// best row, and before num_lap is incremented because bestTime treats num_lap
					// 1 as the first lap.
					int best_time = bestTime(time_tmp);
					String tour = "Lap " + num_lap;
					String lapTime = formatTimeCentiemes(time_tmp);
					TimeBean tb = new TimeBean(tour, lapTime, best_time);
					// Only the lap timer restarts from now; the total timer keeps running.
					timer.cancel();
					timer = new Timer();
					time = System.currentTimeMillis();
					timer.schedule(new UpdateTimeTask(chrono, time), 0, 1000);
					laps.add(tb);
					adapter.notifyDataSetChanged();
					num_lap += 1;
				}
			}
		});
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		// The action bar home button closes this screen.
		case android.R.id.home:
			finish();
			break;
		}
		return super.onOptionsItemSelected(item);
	}

	/**
	 * Classifies the lap just measured. The first lap is always best. A strictly faster later lap
	 * demotes the previous best bean in place and records its own number. Equal or slower laps are
	 * plain, and the redraw happens through the caller's notifyDataSetChanged.
	 */
	protected int bestTime(long time_tmp) {
		int result;
		if (num_lap == 1) {
			bestTime = time_tmp;
			result = TimeAdapter.ITEM_VIEW_BEST_TIME;
		} else if (time_tmp < bestTime) {
			bestTime = time_tmp;

			laps.get(pos_best - 1).setBest(TimeAdapter.ITEM_VIEW_TIME);
			pos_best = num_lap;
			result = TimeAdapter.ITEM_VIEW_BEST_TIME;
		} else {
			result = TimeAdapter.ITEM_VIEW_TIME;
		}
		return result;
	}

	/**
	 * Formats ms as h:mm:ss for the live displays. Example: 3,725,400 ms gives 3725 whole seconds
	 * (subtracting cen never changes that count), sec 5, min (3725-5)/60 % 60 = 2, heu (62-2)/60 =
	 * 1, so the result is 1:02:05.
	 */
	public String formatTime(long time) {
		int cen = (int) time % 100;
		int sec = (int) ((time - cen) / 1000) % 60;
		int min = (int) (((time / 1000) - sec) / 60) % 60;
		int heu = ((int) (((time / 60000) - min) / 60)) % 60;
		DecimalFormat df = new DecimalFormat("00");

		return (heu + ":" + df.format(min) + ":" + df.format(sec));
	}

	/**
	 * Same layout with hundredths appended, used for recorded laps. Example: 65,432 ms gives cen
	 * 432/10 = 43, sec 65 % 60 = 5, min 1, heu 0, so the result is 0:01:05.43.
	 */
	public String formatTimeCentiemes(long time) {
		// centièmes de seconde
		int cen = (int) (time % 1000) / 10;
		int sec = (int) ((time - cen) / 1000) % 60;
		int min = (int) (((time / 1000) - sec) / 60) % 60;
		int heu = ((int) (((time / 60000) - min) / 60)) % 60;
		DecimalFormat df = new DecimalFormat("00");

		return (heu + ":" + df.format(min) + ":" + df.format(sec) + "." + df
				.format(cen));
	}

	/**
	 * Writes the time elapsed since a fixed start epoch into one TextView; the epoch is set at
	 * construction, so restarting a display means scheduling a new task.
	 */
	class UpdateTimeTask extends TimerTask {
		private TextView chrono;
		private long time;

		public UpdateTimeTask(TextView tv, long startTime) {
			this.chrono = tv;
			this.time = startTime;
		}
		public void run() {
			// Timer runs tasks on its own background thread, so the TextView update is posted to
			// the UI thread.
			ChronometreActivity.this.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					chrono.setText(formatTime(System.currentTimeMillis() - time));
				}
			});
		}
	}

	/**
	 * Cancelling both timers stops their threads from posting updates to the views of a destroyed
	 * activity.
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
		if (timer_tt != null) {
			timer_tt.cancel();
			timer_tt = null;
		}
	}
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// Plays the app's return animations instead of the default transition.
		overridePendingTransition(R.anim.other_to_chronosport_in,R.anim.other_to_chronosport_out);
	}
}
