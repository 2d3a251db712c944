/*
 * Tests that Splash starts BackGroundScore, which plays R.raw.zc on a loop, and after at least
 * four seconds stops that service, opens MenuActivity and finishes.
 */
package com.galmebex.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowMediaPlayer;

@RunWith(RobolectricTestRunner.class)
public class SplashTest {

	@Test
	public void playsTheScoreForFourSecondsThenOpensTheMenu() throws Exception {
		// Gives any media source a 4000 ms duration, so MediaPlayer.create can prepare R.raw.zc
		// under the shadow player.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(4000, 0));
		long start = System.currentTimeMillis();
		Splash splash = Robolectric.setupActivity(Splash.class);

		Intent score = shadowOf(splash).getNextStartedService();
		assertEquals(BackGroundScore.class.getName(), score.getComponent().getClassName());
		// The service is run by hand from the captured intent, because Robolectric only records
		// the start.
		ServiceController<BackGroundScore> service = Robolectric.buildService(BackGroundScore.class, score)
				.create().startCommand(0, 1);
		assertTrue(service.get().player.isPlaying());
		assertTrue(service.get().player.isLooping());
		// No activity opens before the delay has passed.
		assertNull(shadowOf(splash).getNextStartedActivity());

		MenuActivityTest.waitFor(splash::isFinishing);
		// At least 4000 ms of wall time must pass, so the delay is real and not skipped by idling
		// the looper.
		assertTrue(System.currentTimeMillis() - start >= 4000);
		assertEquals(score.getComponent(), shadowOf(splash).getNextStoppedService().getComponent());
		assertEquals(MenuActivity.class.getName(),
				shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
		assertTrue(splash.isFinishing());
		service.destroy();
	}
}
