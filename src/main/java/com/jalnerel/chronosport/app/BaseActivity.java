/*
 * Abstract base for the timed exercise screens. onCreate binds the shared views, the lock
 * checkbox, the heart-rate and battery readouts and GPS speed, then hands intents and the timer
 * task to the subclass. Pressing start runs an optional countdown of decompteur seconds on
 * timer_preparation. When it ends, start_timer schedules the subclass's getTimerTask once a second
 * on timer. Pause, reset and stop each cancel that timer but keep different counters. state
 * records where the screen is heading, so onStart can zero compteur_time. While the lock checkbox
 * is checked, menu, back and button presses are ignored, and a full wake lock is held from
 * onResume to onPause.
 */
package com.jalnerel.chronosport.app;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Color;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.PowerManager;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.jalnerel.chronosport.R;
import com.jalnerel.chronosport.actionbar.ActionBarActivity;
import com.jalnerel.chronosport.bluetooth.BluetoothManagerCustom;
import com.jalnerel.chronosport.commun.Variable;
import com.jalnerel.chronosport.media.MediaHelper;
import com.jalnerel.chronosport.sql.SQLUtils;

import java.text.DecimalFormat;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Parent Activity 
 * 
 * 
 */
public abstract class BaseActivity extends ActionBarActivity implements View.OnClickListener {

	// Animation preparation
	Animation preparationAnimation;
	
	// View
	protected AdView adView;
	protected RelativeLayout background;
	protected TextView title;	
	protected Button start;
	protected ImageButton reset;
	protected Button pause;	
	protected RelativeLayout preparation_layout;
	protected TextView preparation_time;	
	protected Context ctx;
	protected CheckBox mCBVerrouillage;	
	/**
	 * Not assigned in this class, yet start_timer, reset_timer, pause_timer, stop_timer and
	 * background all call it, so a subclass must set it before the first press.
	 */
	protected BaseView view;
	
	protected TextView tv_speed;
	protected TextView tv_heart;
	protected TextView tv_batterie;	
	protected ImageView iv_batterie;
	protected ImageView iv_speed;
	
	// layout of activity
	protected int layout;	
	
	// Classes
	protected SQLUtils sql;	
	protected SharedPreferences preferences;
	protected Resources res;
	protected Intent intent = null;
	protected Intent intentAbout = null;
	protected Intent intentLoad = null;
	protected MediaHelper media;
	protected AudioManager audioManager;
	private BluetoothManagerCustom mBluetoothManagerCustom;	
	private DecimalFormat df;
	private LocationManager locManager;
	private LocationListener locListener;
	
	// Code of intent 
	protected final int FROM_ACCUEIL = 0;
	/**
	 * Values for state: FROM_ACCUEIL and ACTION_LOAD make onStart zero compteur_time; start, pause
	 * and reset set FROM_EXO; stop sets FROM_ACCUEIL; the menu sets ACTION_LOAD, ACTION_SETTING or
	 * ACTION_CREATE before leaving.
	 */
	protected final int ACTION_LOAD = 1;
	protected final int FROM_EXO = 2;
	protected final int ACTION_CREATE = 3;
	protected final int ACTION_SETTING = 4;			
		
	// All repetition && serie of exercise 
	protected int repetition;	
	
	// Exercice
	protected int state = FROM_ACCUEIL;
	/**
	 * True only while the exercise timer is meant to run; reset_timer uses it to decide whether to
	 * schedule a fresh timer.
	 */
	protected boolean on = false;
	/**
	 * Passed to background() when the exercise starts, so it must be COLOR_NONE or a valid index
	 * into Variable.COLOR_TAB.
	 */
	protected int color_action;
	protected int color_pause;
	/**
	 * Countdown length in seconds before the exercise starts; 0 skips the countdown entirely.
	 */
	protected int decompteur;

	// Time
	protected int total_time = 0;
	/**
	 * Zeroed by reset_timer, by stop_timer, and by onStart when state is FROM_ACCUEIL or
	 * ACTION_LOAD.
	 */
	protected int compteur_time = 0;
	/**
	 * Null whenever no exercise timer is scheduled; stopTimer cancels it and restores null.
	 */
	protected Timer timer = null;	
	protected Timer timer_preparation = null;	
	
	// verrouillage
	protected boolean isCBVerrouillage = false;
	
	/**
	 * True while the countdown runs; it blocks a second start press and tells back and stop to
	 * cancel timer_preparation.
	 */
	protected boolean isPreparation = false;
	protected int current_repetition = 0;
	
	private PowerManager mPowerManager;
	private PowerManager.WakeLock mWakeLock;
	
	protected abstract void initIntent();
	protected abstract boolean isTitleInDB(String title);
	protected abstract void save_tmp();
	protected abstract void saveProgram();
	protected abstract String getMessageFB();
	protected abstract void update();
	protected abstract TimerTask getTimerTask();
		
	/*
	 * Initialization view
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// layout is read before anything else, so a subclass must assign it before calling
		// super.onCreate.
		setContentView(layout);		
		
		// The subclass must set intent and intentLoad here, because the settings, new and load
		// menu items start them without a null check.
		initIntent();
		initAdMob();
		
		background = (RelativeLayout)findViewById(R.id.layout);
		title = (TextView)findViewById(R.id.title);		
		// Button
		start = (Button)findViewById(R.id.buttonStart);
		reset = (ImageButton)findViewById(R.id.buttonReset);
		pause = (Button)findViewById(R.id.buttonPause);
		tv_speed = (TextView)findViewById(R.id.tv_speed);
		tv_heart = (TextView)findViewById(R.id.tv_heart);
		tv_batterie = (TextView)findViewById(R.id.tv_batterie);
		iv_batterie = (ImageView)findViewById(R.id.iv_batterie);
		iv_speed = (ImageView)findViewById(R.id.iv_speed);
				
		mCBVerrouillage = (CheckBox)findViewById(R.id.verrouillage);		
		// Mirrors the checkbox into isCBVerrouillage, the flag that gates menu, back and button
		// input.
		mCBVerrouillage.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if(isChecked){
					isCBVerrouillage = true;
				}else{
					isCBVerrouillage = false;
				}		
			}
		});
		
		// Without an active BLE link, the heart-rate and battery blocks are removed from the
		// layout.
		if(!BluetoothManagerCustom.isBLEActive()){
			findViewById(R.id.heart_rate).setVisibility(View.GONE);
			findViewById(R.id.batterie).setVisibility(View.GONE);
		}
		
		// Init preparation layout && text
		initPreparation();

		// Initialization call onClickListener
		start.setOnClickListener(this);
		reset.setOnClickListener(this);
		pause.setOnClickListener(this);
		
		// Initialization context
		ctx = this;
		// Initialization shared preferences
		preferences = PreferenceManager.getDefaultSharedPreferences(this);
		// Initialization sql
		sql = new SQLUtils(getApplicationContext());
		// Initialization res
		res = getResources();	
		// Initialization audio
		audioManager = (AudioManager)getSystemService(Context.AUDIO_SERVICE);
		// Initialization intent about
		intentAbout = new Intent (this, BaseAboutActivity.class);		
		// Initialization animation preparation
		preparationAnimation = AnimationUtils.loadAnimation(this, R.anim.preparation_anim);
		preparationAnimation.reset();		
		// Speeds are shown with exactly two fraction digits, so 9 km/h appears as 9.00 in the
		// default locale's format.
		df = new DecimalFormat();
		df.setMaximumFractionDigits(2);
		df.setMinimumFractionDigits(2);				
		locManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
		locListener = new speed();
		// GPS fixes arrive about once a second whatever the distance moved (0 m), and go to the
		// speed listener until onDestroy removes it.
		locManager.requestLocationUpdates( LocationManager.GPS_PROVIDER, 1000, 0, locListener);					
	}	
	
	@Override
	public void onStart(){
		super.onStart();		
		if(BluetoothManagerCustom.isBLEActive()){
			// The shared BLE manager is pointed at this screen's readouts on each start, so the
			// values land on whichever exercise screen is visible.
			mBluetoothManagerCustom = BluetoothManagerCustom.getInstance();
			mBluetoothManagerCustom.setTVHeartRate(tv_heart);
			mBluetoothManagerCustom.setTVBatterieLevel(tv_batterie);
		}
		// Returning from settings or create keeps the elapsed time; coming from home or the
		// program list starts again from zero.
		if(state == FROM_ACCUEIL ||  state == ACTION_LOAD){
			compteur_time = 0;
		}
	}	
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		sql.close();
		// media is created only by initVoix, so a subclass must call it before this screen can be
		// destroyed.
		media.stopMedia();	
		locManager.removeUpdates(locListener);
		// Neither timer may outlive the screen whose views it updates.
		stopTimer();
		if(timer_preparation != null){
			timer_preparation.cancel();
		}
	}
	
	/*
	 * Creating menu
	 * @see android.app.Activity#onCreateOptionsMenu(android.view.Menu)
	 */
	@Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.settings, menu);
        return true;
    }
    
    /*
     * @see android.app.Activity#onOptionsItemSelected(android.view.MenuItem)
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {    	    	
    	// Any menu choice, including About and Share, first stops the exercise and clears its
    	// counters; while locked, nothing happens at all.
    	if(!isCBVerrouillage){
	    	on = false;
			stop_timer();
	    	switch (item.getItemId()) {		
				case R.id.menu_load_program:
					state = ACTION_LOAD;		
					startActivity(intentLoad);
					overridePendingTransition(R.anim.exo_menu_in, R.anim.exo_menu_out);
					break;				
				case R.id.menu_settings :
					state = ACTION_SETTING;				
					// BasePreferenceActivity reads this extra to decide which error toast to show
					// when the title is left blank.
					intent.putExtra("CREATE", false);
					startActivity(intent);	
					overridePendingTransition(R.anim.exo_menu_in, R.anim.exo_menu_out);
					break;		
				case R.id.menu_new:
					// The current settings are kept in the bean and the title blanked, so onStart
					// restores them when the new program is left without a title.
					save_tmp();
					state = ACTION_CREATE;
					intent.putExtra("CREATE", true);
					startActivity(intent);
					overridePendingTransition(R.anim.exo_menu_in, R.anim.exo_menu_out);
					break;
				case R.id.menu_about:
					startActivity(intentAbout);
					overridePendingTransition(R.anim.exo_menu_in, R.anim.exo_menu_out);
					break;
				case R.id.menu_share:
					// Sharing is offered only when a network is active; otherwise the press does
					// nothing beyond the stop above.
					if(isConnected()){
						Intent share = new Intent(Intent.ACTION_SEND);
						share.setType("text/plain");
						share.putExtra(Intent.EXTRA_TEXT, getMessageFB());
						startActivity(Intent.createChooser(share, item.getTitle()));
					}
					break;
				default:
					break;
			}				
    	}			    
        return super.onOptionsItemSelected(item);
    }
    
    /**
     * Handle when the user presses back.
     */  
	@Override
	public void onBackPressed() {
		if(!isCBVerrouillage){
			super.onBackPressed();	
			// The countdown is cancelled so its pending tick cannot call start_timer after the
			// screen has finished.
			if(isPreparation){
				timer_preparation.cancel();
				timer_preparation = null;				
			}
			stopTimer();
			overridePendingTransition(R.anim.other_to_chronosport_in, R.anim.other_to_chronosport_out);
		}
	}
	
    /* 
     * @see android.view.View.OnClickListener#onClick(android.view.View)
     */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.buttonStart :
				// Start is ignored while a countdown runs. Because start_timer checks the lock,
				// reset and pause also stay ignored until the user unchecks it.
				if(!isPreparation && !isCBVerrouillage){
					preparation();
				}				
				break;
			case R.id.buttonReset :
				if(!isCBVerrouillage){
					reset_timer();
				}				
				break;
			case R.id.buttonPause :
				if(!isCBVerrouillage){
					pause_timer();
				}				
				break;
	
			default:
				break;
		}
	}	
	
    /**
     * Change volume
     * @param keyCode
     * @param event
     * @return
     */
    @Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Volume keys change the music stream with the system volume UI and are consumed by
		// returning true; every other key goes to the parent.
		boolean b = true;
	    switch (keyCode) {
	        case KeyEvent.KEYCODE_VOLUME_UP: 
	        	audioManager.adjustStreamVolume(
	        			AudioManager.STREAM_MUSIC,
	    		        AudioManager.ADJUST_RAISE,
	    		        AudioManager.FLAG_SHOW_UI);
	            break;
	        case KeyEvent.KEYCODE_VOLUME_DOWN:
	        	audioManager.adjustStreamVolume(
	        			AudioManager.STREAM_MUSIC,
	    		        AudioManager.ADJUST_LOWER,
	    		        AudioManager.FLAG_SHOW_UI);
	            break;
	        default:
	            b = super.onKeyDown(keyCode, event);
	    }

	    return b;
	}
    
    protected void initAdMob(){
    	// Load Ad
		adView = (AdView) this.findViewById(R.id.adView);
		AdRequest adRequest = new AdRequest.Builder().build();
		adView.loadAd(adRequest);
    }
    
    
	protected void initVoix(String voice){
		media = new MediaHelper(this, voice);
	}
	
	protected void initWarning(String warning){
		// Only the stored value WARNING_FIVE turns the warning on; every other value gives
		// WARNING_NONE.
		switch (preferences.getInt(warning, 0)) {
			case Variable.WARNING_FIVE :
				media.setWarning(Variable.WARNING_FIVE);				
				break;			
			default:
				media.setWarning(Variable.WARNING_NONE);
				break;
		}
	}

	/**
	 * Initialization layout preparation
	 */
	protected void initPreparation(){
		preparation_layout = (RelativeLayout)findViewById(R.id.preparation);
		preparation_time = (TextView)findViewById(R.id.preparation_time);
	}
	
	/**
	 * Timer global if it is not null and stop it
	 */
	protected void stopTimer(){				
		if(timer != null){
			timer.cancel();
			timer = null;
		}
	}
	
    /**
     * Preparation exercice. Shows the layout and countdown before beginning
     * 
     * 
     */
	private void preparation(){	
		// A countdown of 0 starts at once; otherwise the overlay is shown and the first tick runs
		// immediately, then one tick each second.
		if(decompteur != 0){
			isPreparation = true;
			preparation_layout.setVisibility(View.VISIBLE);
			timer_preparation = new Timer();
			timer_preparation.schedule(new UpdateTimePreparationTask(), 0, 1000);	
		}else{
			start_timer();
		}		
	}

	/**
	 * Run countdown layout preparation
	 * 
	 * 
	 */
	class UpdateTimePreparationTask extends TimerTask {
		/**
		 * Copied from decompteur when the task is built, so changing decompteur later has no
		 * effect on a countdown already running.
		 */
		private int time = decompteur;	
		
	    public void run() {
	    	// Timer ticks run on a background thread, so all view and state changes are posted to
	    	// the UI thread.
	    	runOnUiThread(new Runnable() {		          
	    		public void run() {
	    			// With decompteur 3, the tick at 0 s shows 2, the tick at 1 s shows 1, and the
	    			// tick at 2 s reaches 0 and starts the exercise.
	    			time --;
	    			if(time != 0){
	    				preparation_time.clearAnimation();
	    				preparation_time.startAnimation(preparationAnimation);
	    				preparation_time.setText(time+"");
	    			}else{
	    				preparation_layout.setVisibility(View.GONE);
						media.ringStart();
						//stop timer
						if(timer_preparation != null){
							timer_preparation.cancel();	
							timer_preparation = null;
						}	
							
						isPreparation = false;
	    				start_timer();	
	    				// The label is reset to the full count so the next start shows it again.
	    				time = decompteur;
	    				preparation_time.setText(time+"");
	    			}
	    		} 		
	    	});  	
	    }	
	}
       
    /**
     * Initialization timer and launches the start of the exercise
     */
	protected void start_timer(){		
		// The first exercise tick comes 1 s after the start, then one every second. The screen
		// locks itself and hides start until a pause or stop.
		background(color_action);		
		state = FROM_EXO;	
		view.start();	
		timer = new Timer();
		timer.schedule(getTimerTask(),
		            1000, 1000);			            	
		on = true;
		isCBVerrouillage = true;
		mCBVerrouillage.setChecked(isCBVerrouillage);
		start.setVisibility(View.GONE);
	}

	/**
	 * Reset timer
	 */
	protected void reset_timer()
	{
		// Counters and the view are cleared. A running exercise restarts with a fresh timer whose
		// first tick comes after 1 s, while a paused one just stays stopped.
		state = FROM_EXO;
		compteur_time = 0;	
		current_repetition = 0;	
		stopTimer();
		view.initValue();				
		if(on){
			timer = new Timer();
			timer.schedule(getTimerTask(),
			            1000, 1000);	
		}else{
			view.stop();
		}		
	}

	/**
	 * Pause exercice
	 */
	protected void pause_timer(){
		// compteur_time and current_repetition are kept, so pressing start resumes from them,
		// after running the countdown again.
		state = FROM_EXO;
		background(Variable.COLOR_NONE);
		view.stop();
		stopTimer();
		on = false;
		start.setVisibility(View.VISIBLE);	
	}
	
	/**
	 * Stop exercise and clear view
	 */	
	protected void stop_timer(){
		background(Variable.COLOR_NONE);
		// A full stop clears both counters, cancels a running preparation and unlocks, and
		// FROM_ACCUEIL makes onStart reset the time too.
		state = FROM_ACCUEIL;	
		view.stop();
		stopTimer();
		if(isPreparation){
			timer_preparation.cancel();
			timer_preparation = null;
			isPreparation = false;
			preparation_layout.setVisibility(View.GONE);
		}
		view.initValue();
		on = false;
		compteur_time = 0;
		current_repetition = 0;	
		start.setVisibility(View.VISIBLE);
		isCBVerrouillage = false;
		mCBVerrouillage.setChecked(isCBVerrouillage);
	}

	/**
	 * Change background color
	 * @param colorBackground
	 */
	@SuppressLint("ResourceAsColor")
	protected void background(int colorBackground){
		// COLOR_NONE selects the default drawable. Any other value is an index into
		// Variable.COLOR_TAB and must be within its bounds. COLOR_BLACK switches text and icons to the
		// white variants, and all others use black.
		if(colorBackground == Variable.COLOR_NONE){
			// default background, black text
			background.setBackgroundDrawable(getResources().getDrawable(R.drawable.background));
			mCBVerrouillage.setBackgroundResource(R.drawable.selector_verrouillage);
			view.setTextColor(Color.BLACK);
			tv_speed.setTextColor(Color.BLACK);
			tv_heart.setTextColor(Color.BLACK);
			tv_batterie.setTextColor(Color.BLACK);
			iv_batterie.setImageResource(R.drawable.battery_black4);
			iv_speed.setImageResource(R.drawable.icone_speed);
		}else{
			background.setBackgroundColor(getResources().getColor(Variable.COLOR_TAB[colorBackground]));
			if(colorBackground == Variable.COLOR_BLACK){
				view.setTextColor(Color.WHITE);
				tv_speed.setTextColor(Color.WHITE);
				tv_heart.setTextColor(Color.WHITE);
				tv_batterie.setTextColor(Color.WHITE);
				iv_batterie.setImageResource(R.drawable.battery4);
				iv_speed.setImageResource(R.drawable.icone_speed_white);
				mCBVerrouillage.setBackgroundResource(R.drawable.selector_verrouillage_white);
			}else{
				view.setTextColor(Color.BLACK);
				tv_speed.setTextColor(Color.BLACK);
				tv_heart.setTextColor(Color.BLACK);
				tv_batterie.setTextColor(Color.BLACK);
				iv_batterie.setImageResource(R.drawable.battery_black4);
				iv_speed.setImageResource(R.drawable.icone_speed);
				mCBVerrouillage.setBackgroundResource(R.drawable.selector_verrouillage);
			}
		}		
	}
	
    /**
     * Test network connection
     * @return boolean true if connected else false
     */
    public boolean isConnected(){
		// True only when an active network exists and reports itself connected.
		ConnectivityManager connMgr = (ConnectivityManager) 
			    getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
		if (networkInfo != null && networkInfo.isConnected()) {
			return true;
		} else {
			return false;
		}
	}
	
	/**
	 * Repetition of exercises. If set, rings a bip every "repetition" calls
	 */
	protected void repetition(){
		// A repetition of 0 disables the bip. With repetition 3, calls one and two only count, and
		// the third rings and resets the count to 0.
		if(repetition != 0){
			current_repetition ++;
			if(current_repetition == repetition){
				media.ringBip();	
				current_repetition = 0;
			}
		}
	}
	
	protected void wakeLock(){
		mPowerManager = (PowerManager) getSystemService(POWER_SERVICE);
		// A full wake lock keeps the screen and CPU on. Each onResume creates a new lock, and the
		// next onPause releases it.
		mWakeLock = mPowerManager.newWakeLock(PowerManager.FULL_WAKE_LOCK, getClass().getName());
		mWakeLock.acquire();
	}
	
	protected void wakeUnlock(){
		mWakeLock.release();
	}

	@Override
	protected void onResume() {
		wakeLock();
		super.onResume();
	}
	
	@Override
	protected void onPause() {
		wakeUnlock();
		super.onPause();
	}
	
	class speed implements LocationListener{

		@Override
		public void onLocationChanged(Location loc) {
			// getSpeed is in m/s and times 3.6 gives km/h, so 2.5 m/s displays as 9.00.
			tv_speed.setText(df.format(loc.getSpeed()*3.6));
		}

		/**
		 * Provider changes are ignored, so the last speed stays on screen.
		 */
		@Override
		public void onProviderDisabled(String provider) {
			
		}

		@Override
		public void onProviderEnabled(String provider) {
			
		}

		@Override
		public void onStatusChanged(String provider, int status,
				Bundle extras) {
			
		}
		
	}
	
	public void onClickSpeed(View v){
		Toast.makeText(ctx, res.getString(R.string.gps), Toast.LENGTH_LONG).show();
	}
}
