/*
 * Robolectric tests of MainActivity, which shows the page named by its "filmpedia" extra in a
 * WebView with the "ZC" JavaScript bridge. They cover the offline retry, which MenuActivity
 * shares, the loading animation, tel:, same-host and outside links, Back through history, and the
 * bridge's session call.
 */
package com.galmebex.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.galmebex.persistence.AppPreferences;
import com.galmebex.util.Constants;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	static final String PAGE = "http://localhost:1/users/page";

	/**
	 * Builds MainActivity with the fixed page URL in the "filmpedia" extra and runs it through
	 * setup, which covers create, start and resume.
	 */
	static ActivityController<MainActivity> open() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class);
		return Robolectric.buildActivity(MainActivity.class, intent.putExtra("filmpedia", PAGE)).setup();
	}

	@Test
	public void withoutNetworkBothScreensOfferARetryThatOpensThemOnceItIsBack() {
		Context app = RuntimeEnvironment.getApplication();
		// With an id stored, MenuActivity is expected not to start GCM registration.
		AppPreferences.getAppPreferences(app).putString("regId", "stored-id");
		Constants.JsonUrl = PAGE;
		ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo connected = cm.getActiveNetworkInfo();
		shadowOf(cm).setActiveNetworkInfo(null);
		// Both screens are built while offline, and their missing content views show that they
		// fell back to the retry layout.
		Activity[] screens = { Robolectric.setupActivity(MenuActivity.class), open().get() };
		for (Activity screen : screens) {
			assertNull(screen.findViewById(R.id.date));
			assertNull(screen.findViewById(R.id.webView1));
		}

		shadowOf(cm).setActiveNetworkInfo(connected);
		for (Activity screen : screens) {
			// Once the network is back, a retry click must swap in the real layout, so the retry
			// view is gone.
			screen.findViewById(R.id.retry).performClick();
			assertNull(screen.findViewById(R.id.retry));
		}
		assertNotNull(screens[0].findViewById(R.id.date));
		assertNotNull(screens[1].findViewById(R.id.webView1));
	}

	@Test
	public void loadsThePageWithTheBridgeAndFollowsLinks() throws Exception {
		ActivityController<MainActivity> controller = open();
		MainActivity main = controller.get();
		WebView web = (WebView) main.findViewById(R.id.webView1);
		ShadowWebView shadow = shadowOf(web);
		assertEquals(PAGE, shadow.getLastLoadedUrl());
		assertTrue(web.getSettings().getJavaScriptEnabled());
		assertTrue(shadow.getJavascriptInterface("ZC") instanceof JSinterface);

		WebViewClient client = shadow.getWebViewClient();
		client.onPageStarted(web, PAGE, null);
		// The page start is sent twice, then the test waits for the frame index to pass 2, which
		// shows the animation is advancing.
		client.onPageStarted(web, PAGE, null);
		MenuActivityTest.waitFor(() -> main.currentimageindex > 2);
		client.onPageFinished(web, PAGE);
		assertEquals(View.GONE, main.imageView.getVisibility());
		// After the page finishes, the loading image is hidden and its frames must stop advancing.
		assertFrameStays(main);

		client.shouldOverrideUrlLoading(web, "tel:5550100");
		Intent call = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:5550100", call.getDataString());
		// An https link on the page's host loads in the same WebView and is reported as handled.
		assertTrue(client.shouldOverrideUrlLoading(web, "https://localhost:1/next"));
		assertEquals("https://localhost:1/next", shadow.getLastLoadedUrl());
		// A link to another host also returns true, but it leaves the WebView on its last URL and
		// starts an ACTION_VIEW intent instead.
		assertTrue(client.shouldOverrideUrlLoading(web, "http://outside.example/ad"));
		assertEquals("https://localhost:1/next", shadow.getLastLoadedUrl());
		Intent browser = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, browser.getAction());
		assertEquals("http://outside.example/ad", browser.getDataString());
		// Two history entries give Back one page to return to, so the first Back goes back and the
		// second finishes the activity.
		shadow.pushEntryToHistory(PAGE);
		shadow.pushEntryToHistory("https://localhost:1/next");

		main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals(1, shadow.getGoBackInvocations());
		assertFalse(main.isFinishing());
		main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(main.isFinishing());
		// A page start just before destroy checks that destroying the activity still halts the
		// animation.
		client.onPageStarted(web, PAGE, null);
		controller.pause().stop().destroy();
		assertFrameStays(main);
	}

	/**
	 * Drains the main looper, reads the frame index, waits 200 ms and drains again; if the index
	 * is unchanged, no animation step ran.
	 */
	static void assertFrameStays(MainActivity main) throws Exception {
		shadowOf(Looper.getMainLooper()).idle();
		int frame = main.currentimageindex;
		Thread.sleep(200);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(frame, main.currentimageindex);
	}

	@Test
	public void bridgeStoresTheSessionAndReopensTheMenuOnTheAboutPage() throws Exception {
		MainActivity main = open().get();
		AppPreferences prefs = AppPreferences.getAppPreferences(main);
		prefs.putString("regId", "stored-id");
		((JSinterface) shadowOf((WebView) main.findViewById(R.id.webView1)).getJavascriptInterface("ZC"))
				.nativeControl("s-7");
		assertEquals("s-7", prefs.getString("session", null));
		Intent menu = shadowOf(main).getNextStartedActivity();
		assertEquals(MenuActivity.class.getName(), menu.getComponent().getClassName());
		assertNotEquals(0, menu.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP);

		Constants.JsonUrl = PAGE;
		MenuActivity opened = MenuActivityTest.loaded(Robolectric.buildActivity(MenuActivity.class, menu));
		// A menu opened from that intent sends its jtyjn tile to ZeeQuizfb, not the quiz URL built
		// from the stored id.
		MenuActivityTest.assertOpens(opened, R.id.jtyjn, new Constants().ZeeQuizfb);
	}
}
