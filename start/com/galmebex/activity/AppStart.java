/*
 * Starts the app under Robolectric as a phone would, from its launcher activity, against the
 * stand-ins in stubs/, and prints what the menu shows. It does only the host's part: it runs the
 * movie-site stand-in and points Constants.JsonUrl at it, runs the services the app starts, lets
 * the splash's 4 s pass and hands the GCM stand-in's registration reply to GCMIntentService.
 * Run: mvn -q test -Dtest=AppStart
 */
package com.galmebex.activity;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;

import com.galmebex.persistence.AppPreferences;
import com.galmebex.util.Constants;

import moviesite.MovieSite;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowMediaPlayer;

@RunWith(RobolectricTestRunner.class)
public class AppStart {

	@Test
	public void start() throws Exception {
		MovieSite site = new MovieSite(MovieSite.WEEK, 0);
		Constants.JsonUrl = site.movieDataUrl();
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(4000, 0));
		Application app = RuntimeEnvironment.getApplication();

		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		Splash splash = Robolectric.buildActivity(Splash.class, launch).setup().get();
		ServiceController<BackGroundScore> score = Robolectric.buildService(BackGroundScore.class,
				shadowOf(app).getNextStartedService()).create().startCommand(0, 1);
		while (!splash.isFinishing()) {
			Thread.sleep(50);
		}
		if (shadowOf(app).getNextStoppedService() != null) {
			score.destroy();
		}

		MenuActivity menu = Robolectric.buildActivity(MenuActivity.class,
				shadowOf(splash).getNextStartedActivity()).setup().get();
		Intent reply = shadowOf(app).getNextStartedService();
		if (reply != null) {
			Robolectric.buildService(GCMIntentService.class, reply).create().get().onHandleIntent(reply);
		}
		AppPreferences prefs = AppPreferences.getAppPreferences(app);
		for (int i = 0; i < 200 && (menu.dialog.isShowing() || prefs.getString("regId", null) == null); i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}

		BitmapDrawable image = (BitmapDrawable) menu.movieImg.getDrawable();
		System.out.println("Menu date:       " + menu.date.getText());
		System.out.println("Menu start time: " + menu.movietime.getText());
		System.out.println("Menu image:      " + (image == null ? "none"
				: image.getBitmap().getWidth() + "x" + image.getBitmap().getHeight()));
		System.out.println("Stored regId:    " + prefs.getString("regId", null));
		site.stop();
	}
}
