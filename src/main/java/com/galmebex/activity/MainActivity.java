/*
 * Shows a full-screen WebView that loads the URL from the "filmpedia" intent extra, with
 * JavaScript on and JSinterface exposed as "ZC". While a page loads, a Timer posts a Runnable
 * through a Handler every 70 ms to cycle loader images on the UI thread; onPageFinished hides the
 * loader and stops the timer. Links are routed by scheme and host. Without a network it shows a
 * retry screen that calls haveNetwork again, and Back walks the WebView history before finishing.
 */
package com.galmebex.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.galmebex.persistence.AppPreferences;
import com.galmebex.util.LoggerZC;
import com.galmebex.util.Network;

import java.util.Timer;
import java.util.TimerTask;

public class MainActivity extends Activity {
	private WebView webView;
	ImageView imageView;
	Timer loaderTimer;
	/**
	 * Grows on each tick; the frame is chosen by modulo, so index 10 shows loaderPos[1].
	 */
	public int currentimageindex = 0;
	/**
	 * Nine drawable ids, filled in haveNetwork before any page can start the animation that reads
	 * them.
	 */
	int[] loaderPos = new int[9];
	/**
	 * Created on the UI thread, so runnables posted from the Timer thread run there, where views
	 * may be changed.
	 */
	final Handler ZCHandler = new Handler();
	AppPreferences prefs;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		prefs = AppPreferences.getAppPreferences(MainActivity.this);

		// Must come before setContentView in haveNetwork; a window feature cannot be requested
		// once content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		haveNetwork();
	}

	void haveNetwork() {
		if (Network.haveNetworkConnection(MainActivity.this)) {
			setContentView(R.layout.activity_main);
			// Null when the extra is absent; the value is loaded as given, without checks.
			String file = getIntent().getStringExtra("filmpedia");

			webView = (WebView) findViewById(R.id.webView1);
			imageView = (ImageView) findViewById(R.id.loaderimg);

			loaderPos[0] = R.drawable.astart;
			loaderPos[1] = R.drawable.a;
			loaderPos[2] = R.drawable.b;
			loaderPos[3] = R.drawable.c;
			loaderPos[4] = R.drawable.d;
			loaderPos[5] = R.drawable.e;
			loaderPos[6] = R.drawable.f;
			loaderPos[7] = R.drawable.g;
			loaderPos[8] = R.drawable.h;
			webView.setVerticalScrollBarEnabled(false);
			webView.setHorizontalScrollBarEnabled(false);
			WebSettings webSettings = webView.getSettings();
			webSettings.setJavaScriptEnabled(true);
			webSettings.setPluginState(WebSettings.PluginState.ON);
			webSettings.setSupportMultipleWindows(true);
			webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
			webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
			webView.addJavascriptInterface(new JSinterface(MainActivity.this),
					"ZC");

			webView.setWebViewClient(new MyWebViewClient());
			// onPageStarted cancels and replaces this timer before scheduling the animation.
			loaderTimer = new Timer();
			webView.loadUrl(file);
		} else {
			setContentView(R.layout.nointernet);
			ImageButton retry = (ImageButton) findViewById(R.id.retry);
			retry.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					LoggerZC.info("I am in main gone");
					// Runs the whole check again; on success setContentView swaps the retry screen
					// for the web layout.
					haveNetwork();

				}
			});
		}
	}

	class MyWebViewClient extends WebViewClient {

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// tel: links start a call directly; for them the return value below comes from the
			// superclass.
			if (url.startsWith("tel:")) {
				Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse(url));
				startActivity(intent);
			} else if (url.startsWith("http:") || url.startsWith("https:")) {
				// The bridge is on, so only the site's own pages load here; others open in the browser.
				String site = Uri.parse(getIntent().getStringExtra("filmpedia")).getHost();
				if (site.equals(Uri.parse(url).getHost())) {
					view.loadUrl(url);
				} else {
					startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
				}
			}
			LoggerZC.info("I am in should override url" + url);
			// A web link is handled above; false would make the view load it a second time.
			return url.startsWith("http:") || url.startsWith("https:")
					|| super.shouldOverrideUrlLoading(view, url);
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			LoggerZC.info("I am in onPageFinished" + url);
			super.onPageFinished(view, url);
			imageView.setVisibility(View.INVISIBLE);
			imageView.setVisibility(View.GONE);
			// cancel stops further ticks and purge removes the cancelled tasks from the timer's
			// queue.
			if (loaderTimer != null) {
				loaderTimer.cancel();
				loaderTimer.purge();
			}

		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			super.onPageStarted(view, url, favicon);
			LoggerZC.info("I am in on page started" + url);
			LoggerZC.info("I am in on page started");
			// Stopping the previous timer keeps two animations from running when pages start back
			// to back.
			if (loaderTimer != null) {
				loaderTimer.cancel();
			}
			loaderTimer = new Timer();
			// Advances the loader animation frame every 70 ms
			loaderTimer.schedule(new TimerTask() {
				@Override
				public void run() {
					ZCHandler.post(mUpdateResults);
				}
			}, 0, 70);

		}
	}

	final Runnable mUpdateResults = new Runnable() {
		public void run() {
			// Example: after nine ticks the index is 9 and 9 % 9 = 0, so the animation restarts at
			// the first frame.
			imageView.setBackgroundResource(loaderPos[currentimageindex
					% loaderPos.length]);
			currentimageindex++;

		}
	};

	@Override
	protected void onStop() {

		super.onStop();

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (loaderTimer != null) {
			loaderTimer.cancel();
		}
	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// With no history left the activity finishes, and the key event still reaches the
			// superclass.
			if ((webView != null) && (webView.canGoBack())) {
				webView.goBack();
				return true;
			} else {
				finish();
			}
		}
		return super.onKeyDown(keyCode, event);
	}

}
