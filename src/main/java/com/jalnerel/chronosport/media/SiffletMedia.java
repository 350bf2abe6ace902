/*
 * Supplies the SiffletMedia sounds to Media's play cycle: each hook builds a MediaPlayer from a
 * raw resource only when its slot is empty, and pause reuses sifflet_start.
 */
package com.jalnerel.chronosport.media;

import android.content.Context;
import android.media.MediaPlayer;

import com.jalnerel.chronosport.R;

public class SiffletMedia extends Media {
	
	public SiffletMedia(Context ctx) {
		mCtx = ctx;
	}

	@Override
	protected void createStart() {
		if (mTuneStart == null) {
			mTuneStart = MediaPlayer.create(mCtx, R.raw.sifflet_start);
		}		
	}

	@Override
	protected void createStop() {
		if (mTuneStop == null) {
			mTuneStop = MediaPlayer.create(mCtx, R.raw.sifflet_stop);
		}		
	}

	@Override
	protected void createPause() {
		if (mTunePause == null) {
			mTunePause = MediaPlayer.create(mCtx, R.raw.sifflet_start);
		}		
	}

}
