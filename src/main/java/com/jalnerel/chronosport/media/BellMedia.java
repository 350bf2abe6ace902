/*
 * Supplies the bell sounds to Media's play cycle: each create hook builds a MediaPlayer from a raw
 * resource only when its slot is empty, and pause reuses the bell_start resource.
 */
package com.jalnerel.chronosport.media;

import android.content.Context;
import android.media.MediaPlayer;

import com.jalnerel.chronosport.R;

public class BellMedia extends Media {
	
	public BellMedia(Context ctx) {
		mCtx = ctx;
	}

	@Override
	protected void createStart() {
		if (mTuneStart == null) {
			mTuneStart = MediaPlayer.create(mCtx, R.raw.bell_start);
		}		
	}

	@Override
	protected void createStop() {
		if (mTuneStop == null) {
			mTuneStop = MediaPlayer.create(mCtx, R.raw.bell_stop);
		}
		
	}

	@Override
	protected void createPause() {
		if (mTunePause == null) {
			mTunePause = MediaPlayer.create(mCtx, R.raw.bell_start);
		}		
	}

}
