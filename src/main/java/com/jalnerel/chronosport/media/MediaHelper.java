/*
 * Chooses a Media subclass from a signal type string and adds four cues of its own (five, slowly,
 * faster, bip), each played through a MediaPlayer that is released and rebuilt on every call.
 * stopMedia frees all of these players, including those held by the chosen Media.
 */
package com.jalnerel.chronosport.media;

import android.content.Context;
import android.media.MediaPlayer;

import com.jalnerel.chronosport.R;
import com.jalnerel.chronosport.commun.Variable;

public class MediaHelper {
	/**
	 * Signal type codes compared with equals in the constructor; only the first three map to a
	 * Media subclass.
	 */
	public final static String SIFFLET = "1";
	public final static String VOICE = "2";
	public final static String CLOCHE = "3";
	public final static String CUSTOM_30_20_10 = "4";
	private Context ctx;
	private Media mMedia;
	private MediaPlayer tune_five = null;
	private MediaPlayer tune_slow = null;
	private MediaPlayer tune_fast = null;
	private MediaPlayer tune_bip = null;
	/**
	 * Zero until setWarning is called; ringFive compares it with Variable.WARNING_FIVE.
	 */
	private int warning;
	
	public MediaHelper(Context ctx, String type) {
		this.ctx = ctx;
		// type must be non-null. Any other value, such as CUSTOM_30_20_10, leaves mMedia null,
		// which stopMedia checks for but ringStart, ringPause and ringStop require to be non-null.
		if (type.equals(VOICE)) {
			mMedia = new VoiceMedia(ctx);
		} else if (type.equals(SIFFLET)) {
			mMedia = new SiffletMedia(ctx);
		} else if (type.equals(CLOCHE)) {
			mMedia = new BellMedia(ctx);			
		}
	}
	
	public void stopMedia() {
		releaseFast();
		releaseFive();
		releaseSlow();
		releaseBip();
		if (mMedia != null) {
			mMedia.release();
		}
	}
	
	public void ringStart() {
		mMedia.start();
	}
	
	public void ringPause() {
		mMedia.pause();
	}
	
	public void ringStop() {
		mMedia.stop();
	}
	
	public void ringFive() {
		// Plays only when warning equals WARNING_FIVE; for any other value the call does nothing.
		if(warning == Variable.WARNING_FIVE) {
			five();
		}
	}
	
	private void five() {
		releaseFive();
		createFive();
		tune_five.start();
	}
	
	private void createFive() {
		if(tune_five == null) {
			tune_five = MediaPlayer.create(ctx, R.raw.five);
		}		
	}
	
	private void releaseFive() {
		if (tune_five != null) {
			tune_five.release();
			tune_five = null;
		}
	}
	
	public void ringSlowly() {
		slow();
	}
	
	private void slow() {
		releaseSlow();
		createSlow();
		tune_slow.start();
	}
	
	private void createSlow() {
		if(tune_slow == null) {
			tune_slow = MediaPlayer.create(ctx, R.raw.slowly);
		}		
	}
	
	private void releaseSlow() {
		if (tune_slow != null) {
			tune_slow.release();
			tune_slow = null;
		}
	}
	
	public void ringFaster() {
		fast();
	}
	
	private void fast() {
		releaseFast();
		createFast();
		tune_fast.start();
	}
	
	private void createFast() {
		if(tune_fast == null) {
			tune_fast = MediaPlayer.create(ctx, R.raw.faster);
		}		
	}
	
	private void releaseFast() {
		if (tune_fast != null) {
			tune_fast.release();
			tune_fast = null;
		}
	}
	
	public void ringBip() {
		bip();
	}
	
	private void bip() {
		releaseBip();
		createBip();
		tune_bip.start();
	}
	
	private void createBip() {
		if(tune_bip == null) {
			tune_bip = MediaPlayer.create(ctx, R.raw.bip);
		}
	}
	
	private void releaseBip() {
		if (tune_bip != null) {
			tune_bip.release();
			tune_bip = null;
		}
	}
	
	public void setWarning(int warning) {
		this.warning = warning;
	}

	
}
