/*
 * Shows a full-screen splash while the BackGroundScore service runs; after 4000 ms it stops that
 * service, opens MenuActivity and finishes itself.
 */
package com.galmebex.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

import com.galmebex.persistence.AppPreferences;

import java.util.Timer;
import java.util.TimerTask;

public class Splash extends Activity {

	AppPreferences appPrefs;
	/**
	 * Written by MenuActivity and read there when the registration id is saved; never assigned in
	 * this class.
	 */
	public static String regId;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.activity_splash);

		Intent backgroundScoreService = new Intent(Splash.this,BackGroundScore.class);
		startService(backgroundScoreService);
		
		Timer timer = new Timer();
		timer.schedule(new TimerTask() {
			@Override
			public void run() {

				Intent intentMenuActivity = new Intent(Splash.this,MenuActivity.class);
				
				Intent backgroundScoreService = new Intent(Splash.this,BackGroundScore.class);
				stopService(backgroundScoreService);
				
				startActivity(intentMenuActivity);
				// Finishing removes the splash from the back stack, so Back from the menu does not
				// return here.
				Splash.this.finish();
			}
		}, 4000);
		
	}

}
