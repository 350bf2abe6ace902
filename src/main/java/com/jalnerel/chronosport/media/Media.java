/*
 * Plays start, stop and pause cues, each from its own MediaPlayer slot that subclasses fill
 * through the create hooks, and frees all three in release().
 */
package com.jalnerel.chronosport.media;

import android.content.Context;
import android.media.MediaPlayer;

public abstract class Media {
	
	protected Context mCtx;
	protected MediaPlayer mTuneStart = null;
	protected MediaPlayer mTuneStop = null;
	protected MediaPlayer mTunePause = null;
	
	protected abstract void createStart();
	protected abstract void createStop();
	protected abstract void createPause();

	
	public void start() {
		// Releasing first nulls the slot, so the hook's null check passes and every call plays a
		// freshly built player from the beginning; the hook must leave the slot non-null.
		releaseStart();
		createStart();
		mTuneStart.start();
	}
	
	private void releaseStart() {
		if (mTuneStart != null) {
			mTuneStart.release();
			mTuneStart = null;
		}
	}
	
	public void stop() {
		releaseStop();
		createStop();
		mTuneStop.start();
	}
	
	private void releaseStop() {
		if (mTuneStop != null) {
			mTuneStop.release();
			mTuneStop = null;
		}
	}
	
	public void release() {
		releaseStart();
		releaseStop();
		releasePause();
	}
	
	public void pause() {
		releasePause();
		createPause();
		mTunePause.start();
	}
	
	private void releasePause() {
		if (mTunePause != null) {
			mTunePause.release();
			mTunePause = null;
		}
	}

}
