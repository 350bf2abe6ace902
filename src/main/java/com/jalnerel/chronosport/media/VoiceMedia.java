/*
 * Supplies the voice sounds to Media's play cycle: each hook creates a MediaPlayer from its raw
 * resource only when the slot is null, with a distinct voice_pause resource for pause.
 */
package com.jalnerel.chronosport.media;

import android.content.Context;
import android.media.MediaPlayer;

import com.jalnerel.chronosport.R;

public class VoiceMedia extends Media {

	public VoiceMedia(Context ctx) {
		mCtx = ctx;
	}
	
	@Override
	protected void createStart() {
		if (mTuneStart == null) {
			mTuneStart = MediaPlayer.create(mCtx, R.raw.voice_start);
		}
	}

	@Override
	protected void createStop() {
		if (mTuneStop == null) {
			mTuneStop = MediaPlayer.create(mCtx, R.raw.voice_stop);
		}

	}

	@Override
	protected void createPause() {
		if (mTunePause == null) {
			mTunePause = MediaPlayer.create(mCtx, R.raw.voice_pause);
		}
	}

}
