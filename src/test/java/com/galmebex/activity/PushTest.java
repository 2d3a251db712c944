/*
 * Robolectric tests of GCM handling: GCMIntentService turning messages into notifications and
 * registration errors into a retry, and DeviceTokenActivity registering, finding an id that
 * GCMRegistrar already holds, failing, and reporting a missing network. setUp clears the static
 * flag and regId fields that would otherwise carry over between tests, and deliver runs one intent
 * through a newly created service.
 */
package com.galmebex.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;

import com.galmebex.persistence.AppPreferences;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class PushTest {

	android.app.Application app = RuntimeEnvironment.getApplication();

	@Before
	public void setUp() {
		GCMIntentService.flagGotRegId = 0;
		DeviceTokenActivity.regId = null;
		Splash.regId = null;
	}

	static Intent deliver(Intent intent) {
		// onHandleIntent is called directly, so the intent is handled on the test thread before
		// deliver returns, not on the IntentService worker.
		Robolectric.buildService(GCMIntentService.class, intent).create().get().onHandleIntent(intent);
		return intent;
	}

	@Test
	public void messagePostsANotificationThatOpensSplashAndAnOutageRegistersAgain() {
		deliver(new Intent("com.google.android.c2dm.intent.RECEIVE").putExtra("data.payload", "Tonight at nine"));
		NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		Notification notification = shadowOf(nm).getNotification(10001);
		assertEquals("Tonight at nine", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
		// Auto-cancel removes the notification when it is tapped, and its defaults must be exactly
		// sound plus vibrate.
		assertNotEquals(0, notification.flags & Notification.FLAG_AUTO_CANCEL);
		assertEquals(Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE, notification.defaults);
		assertEquals(Splash.class.getName(),
				shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());

		// A SERVICE_NOT_AVAILABLE error is expected to register again, so a new service start
		// carrying a registration reply follows.
		deliver(new Intent("com.google.android.c2dm.intent.REGISTRATION").putExtra("error", "SERVICE_NOT_AVAILABLE"));
		Intent again = shadowOf(app).getNextStartedService();
		assertEquals(GCMIntentService.class.getName(), again.getComponent().getClassName());
		assertTrue(again.hasExtra("registration_id"));
	}

	@Test
	public void deviceTokenScreenStopsWaitingWhenRegistrationFails() throws Exception {
		Robolectric.setupActivity(DeviceTokenActivity.class);
		// The screen registers on start, and GCMRegistrar answers with a service start that
		// carries registration_id.
		assertTrue(shadowOf(app).getNextStartedService().hasExtra("registration_id"));
		deliver(new Intent("com.google.android.c2dm.intent.REGISTRATION").putExtra("error", "ACCOUNT_MISSING"));
		// Unlike SERVICE_NOT_AVAILABLE, ACCOUNT_MISSING must not trigger another registration, and
		// the dialog closes with no id stored.
		assertNull(shadowOf(app).getNextStartedService());
		MenuActivityTest.waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
		assertNull(AppPreferences.getAppPreferences(app).getString("regId", null));
	}

	@Test
	public void deviceTokenScreenRegistersAndStoresTheId() throws Exception {
		ActivityController<DeviceTokenActivity> controller = Robolectric.buildActivity(DeviceTokenActivity.class).setup();
		// The reply started by the screen's register call is handed to the service, which stores
		// its id.
		Intent reply = deliver(shadowOf(app).getNextStartedService());
		MenuActivityTest.waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
		AppPreferences prefs = AppPreferences.getAppPreferences(app);
		assertEquals(reply.getStringExtra("registration_id"), prefs.getString("regId", null));

		// Already registered with GCM, so no reply comes: the id is stored all the same.
		prefs.putString("regId", null);
		// setUp clears the in-memory ids again, so only GCMRegistrar's stored id remains for the
		// new screen to find.
		setUp();
		Robolectric.setupActivity(DeviceTokenActivity.class);
		MenuActivityTest.waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
		assertEquals(reply.getStringExtra("registration_id"), prefs.getString("regId", null));
		RoboMenu menu = new RoboMenu(app);
		// The first screen's controller is still alive, so its options menu is checked before that
		// screen is destroyed.
		assertTrue(controller.get().onCreateOptionsMenu(menu));
		assertEquals("Settings", menu.findItem(R.id.menu_settings).getTitle());
		controller.destroy();
	}

	@Test
	public void deviceTokenScreenWithoutNetworkSaysSoAndFinishesOnOk() throws Exception {
		// With no active network, the screen is expected to show an alert instead of registering.
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		DeviceTokenActivity screen = Robolectric.setupActivity(DeviceTokenActivity.class);
		AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Network unavailable", shadowOf(alert).getMessage().toString());
		assertFalse(screen.isFinishing());
		// The screen stays open until the neutral button is pressed, and waitFor allows for the
		// finish being posted.
		alert.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
		MenuActivityTest.waitFor(screen::isFinishing);
	}
}
