/*
 * Plays R.raw.zc on a loop as a started service: onCreate prepares the player, each start command
 * starts playback, and onDestroy stops and frees it.
 */
package com.galmebex.activity;

import android.app.Service;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.IBinder;

/**
 * Plays the score R.raw.zc, looping, from its start until Splash stops it.
 */
public class BackGroundScore extends Service {

	MediaPlayer player;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		player = MediaPlayer.create(this, R.raw.zc);
		player.setLooping(true);
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		player.start();
		// With START_NOT_STICKY, the system does not recreate the service to resume the score if
		// it kills it.
		return START_NOT_STICKY;
	}

	@Override
	public void onDestroy() {
		player.stop();
		player.release();
		super.onDestroy();
	}
}
