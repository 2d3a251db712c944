/*
 * Shows the main menu when a network connection exists, and otherwise shows a retry screen that
 * runs the same check again. On the menu path it reads a stored push registration id or gets one
 * through GCMRegistrar. A background task then waits for the GCM service flags and saves the id.
 * JsonAsync, and Refresh on each restart, fetch a details bean and its image off the UI thread,
 * then fill the date, time and image views through publishProgress. Each tap opens MainActivity
 * with a URL built from constant parts, the stored registration id and, for the trivia tile, the
 * bean's movie id.
 */
package com.galmebex.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gcm.GCMRegistrar;
import com.galmebex.builder.Builder;
import com.galmebex.builder.MovieDetailsBean;
import com.galmebex.persistence.AppPreferences;
import com.galmebex.util.Common;
import com.galmebex.util.Constants;
import com.galmebex.util.LoggerZC;
import com.galmebex.util.Network;

public class MenuActivity extends Activity {

	Constants constant = new Constants();
	/**
	 * Opened in haveNetwork; the click handler and registerDeviceId read it, so both rely on the
	 * menu path having run first.
	 */
	AppPreferences app;
	TextView date, movietime;
	int imageWidth, imageHeight, finalWidth, finalHeight;
	ImageView movieImg;
	/**
	 * Written on a background thread by JsonAsync or Refresh and read on the UI thread in their
	 * onProgressUpdate; publishProgress is called after the write, so the read sees the new
	 * bitmap.
	 */
	Bitmap image;
	/**
	 * Shown by JsonAsync.onPreExecute and dismissed in its onPostExecute.
	 */
	ProgressDialog dialog;
	/**
	 * Starts as an empty bean so the click handler has an object before the first fetch; each
	 * fetch replaces it.
	 */
	MovieDetailsBean bean = new MovieDetailsBean();
	Typeface tf = null;
	RelativeLayout trivlayout;
	/**
	 * Holds the id from preferences or from GCMRegistrar; it is static, so it outlives this
	 * instance.
	 */
	public static String regId;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Log.i("Log", "***************I am on onCreate");
		// The title feature must be requested before any setContentView, which only happens later
		// in haveNetwork.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);

		BitmapFactory.Options o = new BitmapFactory.Options();
		// Decoding at the default density gives the frame's size at baseline density; w and h are
		// only logged.
		o.inTargetDensity = DisplayMetrics.DENSITY_DEFAULT;
		Bitmap bmp = BitmapFactory.decodeResource(getResources(),
				R.drawable.newimageframe, o);

		int w = bmp.getWidth();
		int h = bmp.getHeight();

		Log.i("Log", "GEtting INITIAL WIDTH :: " + w + " INITILA HEIGHT " + h);

		haveNetwork();

	}

	/**
	 * Called from onCreate and again from the retry button, so a retry sets the content view,
	 * listeners and tasks afresh.
	 */
	public void haveNetwork() {

		if (Network.haveNetworkConnection(MenuActivity.this)) {

			setContentView(R.layout.activity_menunew);

			tf = Typeface
					.createFromAsset(getAssets(), "fonts/SEGOEPR_1.TTF");

			LoggerZC.info("I am in on create oif zc");

			app = AppPreferences.getAppPreferences(MenuActivity.this);
			// A null default means no id has been stored, which sends control to the registration
			// branch below.
			regId = app.getString("regId", null);
			LoggerZC.info("App prefs RegId is " + regId);

			date = (TextView) findViewById(R.id.date);
			movietime = (TextView) findViewById(R.id.movietimetext);

			LinearLayout filmpedia = (LinearLayout) findViewById(R.id.filmpedia);

			LinearLayout movieplex = (LinearLayout) findViewById(R.id.Movieplex);

			ImageView jtyjn = (ImageView) findViewById(R.id.jtyjn);

			movieImg = (ImageView) findViewById(R.id.trivia);

			ImageListeners listeners = new ImageListeners();
			RelativeLayout datelayout = (RelativeLayout) findViewById(R.id.dateLayout);

			trivlayout = (RelativeLayout) findViewById(R.id.trivlayout);

			// With a stored id, the GCM calls and the waiting task are skipped entirely.
			if (regId != null) {

				LoggerZC.info("I am inRegid not null");

			} else {

				LoggerZC.info("I am get regID");

				// These verify GCM support before any registration call.
				GCMRegistrar.checkDevice(this);
				GCMRegistrar.checkManifest(this);

				regId = GCMRegistrar.getRegistrationId(this);
				LoggerZC.info("Reg id======================" + regId);

				Log.d("fgf", "tttttttttttttttttttttt");
				// An empty id means this device has not registered yet; the error flag is cleared
				// so the waiting task keeps polling until the service reports a result.
				if (regId.equals("")) {
					GCMIntentService.flagGotError = 0;
					// register only starts the request, so the id read back right after may still
					// be empty.
					GCMRegistrar.register(this, getString(R.string.sender_id));

					regId = GCMRegistrar.getRegistrationId(this);
					LoggerZC.info("Reg id======================" + regId);

				} else {

					LoggerZC.info("Already registered");
					// The service reports no id for a registration made earlier; the wait takes this one.
					Splash.regId = regId;
					GCMIntentService.flagGotRegId = 1;
				}

				// Runs on both branches; its constructor shows a dialog at once, and its
				// onPostExecute stores Splash.regId in preferences.
				new registerDeviceId().execute();

			}

			filmpedia.setOnClickListener(listeners);
			movieplex.setOnClickListener(listeners);
			jtyjn.setOnClickListener(listeners);
			datelayout.setOnClickListener(listeners);
			trivlayout.setOnClickListener(listeners);

			// The fetch runs whatever the registration state is.
			try {

				JsonAsync jsonAsync = new JsonAsync();
				jsonAsync.execute();

			} catch (Exception e) {
				e.printStackTrace();
			}

		} else {

			setContentView(R.layout.nointernet);
			ImageButton retry = (ImageButton) findViewById(R.id.retry);
			retry.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					LoggerZC.info("I am in menu gone");

					haveNetwork();
				}
			});

		}

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		GCMRegistrar.onDestroy(this);
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		// Each return to this activity after it was stopped, for example from MainActivity,
		// refetches the bean and image without a dialog.
		new Refresh().execute();
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {

		super.onWindowFocusChanged(hasFocus);
		Log.i("Log", "#################I am on windowns Focus");

	}

	/**
	 * Draws the source scaled into a 99x110 ARGB bitmap clipped to a 100x100 rect, then copies it
	 * with an identity matrix at the same size; any exception returns null.
	 */
	public Bitmap getBitmap(Bitmap bitmapOrg) {
		try {

			Paint paint = new Paint();
			paint.setFilterBitmap(true);

			int targetWidth = 99;
			int targetHeight = 110;

			Bitmap targetBitmap = Bitmap.createBitmap(targetWidth, targetHeight,
					Bitmap.Config.ARGB_8888);
			RectF rectf = new RectF(0, 0, 100, 100);
			Canvas canvas = new Canvas(targetBitmap);
			Path path = new Path();
			path.addRect(rectf, Path.Direction.CW);
			canvas.clipPath(path);
			canvas.drawBitmap(bitmapOrg, new Rect(0, 0, bitmapOrg.getWidth(),
					bitmapOrg.getHeight()), new Rect(0, 0, targetWidth,
					targetHeight), paint);

			Matrix matrix = new Matrix();
			matrix.postScale(1, 1);
			return Bitmap.createBitmap(targetBitmap, 0, 0, targetWidth,
					targetHeight, matrix, true);

		} catch (Exception e) {
			System.out.println("Error1 : " + e.getMessage() + e.toString());

			return null;
		}

	}

	/**
	 * Scales bm to exactly newWidth by newHeight without keeping the aspect ratio; height comes
	 * before width. Example: a 200x220 image with (110, 99) gets scales 0.495 and 0.5, giving
	 * 99x110.
	 */
	public Bitmap getResizedBitmap(Bitmap bm, int newHeight, int newWidth) {

		int width = bm.getWidth();
		int height = bm.getHeight();
		float scaleWidth = ((float) newWidth) / width;
		float scaleHeight = ((float) newHeight) / height;

		// CREATE A MATRIX FOR THE MANIPULATION
		Matrix matrix = new Matrix();
		// RESIZE THE BIT MAP
		matrix.postScale(scaleWidth, scaleHeight);

		// RECREATE THE NEW BITMAP
		Bitmap resizedBitmap = Bitmap.createBitmap(bm, 0, 0, width, height,
				matrix, false);

		return resizedBitmap;

	}

	/**
	 * Handles the first load: it shows a dialog, fetches the bean and image in the background,
	 * applies them in onProgressUpdate, then dismisses the dialog.
	 */
	class JsonAsync extends AsyncTask<Void, Void, Void> {

		@Override
		protected Void doInBackground(Void... params) {

			Builder builder = new Builder();

			try {
				// Any exception here skips publishProgress, so the views keep their layout
				// contents, while onPostExecute still runs.
				bean = builder.init(Constants.JsonUrl);

				Common common = new Common();

				image = common.getBitmap(bean.getImageUrl());
				// Moves the view updates to the UI thread; views may not be touched from
				// doInBackground.
				publishProgress();

			} catch (Exception e) {

				e.printStackTrace();
			}

			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			dialog.dismiss();
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();

			try {

				dialog = ProgressDialog.show(MenuActivity.this, "",
						"Loading...");

			} catch (Exception e) {

				LoggerZC.info("dialog errrrorrrrr ");
				e.printStackTrace();
			}
		}

		@Override
		protected void onProgressUpdate(Void... values) {
			super.onProgressUpdate(values);
			try {

				// The screen size in pixels decides whether the image is shrunk.
				DisplayMetrics metrics = new DisplayMetrics();
				getWindowManager().getDefaultDisplay().getMetrics(metrics);
				int height = metrics.heightPixels;
				int width = metrics.widthPixels;

				Log.i("Log", "###############acreen width is  ........" + width
						+ " height is " + height);

				date.setTypeface(tf);
				date.setTextColor(Color.WHITE);
				date.setText(bean.getSystemDate());
				LoggerZC.info("menu activity bean value is "
						+ bean.getSystemDate());
				movietime.setTypeface(tf);
				movietime.setText(bean.getmovieTime());
				movietime.setTextColor(Color.WHITE);

				Log.i("Log", "I ma in JSon Async and Width  obtaiuned is "
						+ imageWidth);
				Log.i("Log", "I ma in JSon Async and Height  obtaiuned is "
						+ imageHeight);

				// Only an exact 240x320 pixel screen gets the image scaled to 99 wide by 110 high;
				// every other size passes the full bitmap to the FIT_XY view, which stretches it
				// to the view bounds.
				if (width == 240 && height == 320) {

					Log.i("Log", "I ma in IF of 240 and 320");

					Bitmap bitmap = getResizedBitmap(image, 110, 99);

					movieImg.setScaleType(ScaleType.FIT_XY);

					movieImg.setImageBitmap(bitmap);
				} else {

					movieImg.setScaleType(ScaleType.FIT_XY);

					movieImg.setImageBitmap(image);

					Log.i("Log", "I ma in Else of 240 and 320");

				}

			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	}

	/**
	 * Does the same fetch and view update as JsonAsync, but without a progress dialog; run from
	 * onRestart.
	 */
	class Refresh extends AsyncTask<Void, Void, Void> {

		@Override
		protected Void doInBackground(Void... params) {
			try {

				Builder builder = new Builder();
				bean = builder.init(Constants.JsonUrl);

				Common common = new Common();
				image = common.getBitmap(bean.getImageUrl());
				publishProgress();

			} catch (Exception e) {

				e.printStackTrace();
			}

			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();

		}

		@Override
		protected void onProgressUpdate(Void... values) {
			super.onProgressUpdate(values);
			try {

				DisplayMetrics metrics = new DisplayMetrics();
				getWindowManager().getDefaultDisplay().getMetrics(metrics);
				int height = metrics.heightPixels;
				int width = metrics.widthPixels;

				date.setTypeface(tf);
				date.setTextColor(Color.WHITE);

				date.setText(bean.getSystemDate());
				LoggerZC.info("menu activity bean value is "
						+ bean.getSystemDate());
				movietime.setTypeface(tf);
				movietime.setText(bean.getmovieTime());

				movietime.setTextColor(Color.WHITE);

				if (width == 240 && height == 320) {

					Log.i("Log", "I ma in IF of 240 and 320");

					Bitmap bitmap = getResizedBitmap(image, 110, 99);

					movieImg.setScaleType(ScaleType.FIT_XY);

					movieImg.setImageBitmap(bitmap);
				} else {

					movieImg.setScaleType(ScaleType.FIT_XY);

					movieImg.setImageBitmap(image);

					Log.i("Log", "I ma in Else of 240 and 320");

				}

			} catch (Exception e) {

				e.printStackTrace();

			}

		}
	}

	/**
	 * Polls the flags set by GCMIntentService every 100 ms on a background thread, then saves
	 * Splash.regId as the stored id.
	 */
	private class registerDeviceId extends AsyncTask<Context, String, String> {

		/**
		 * A field initializer runs at construction, so the dialog appears when the task is created
		 * on the UI thread, before execute.
		 */
		ProgressDialog progressDialog = ProgressDialog.show(MenuActivity.this,
				"", "Loading...");

		@Override
		protected String doInBackground(Context... params) {

			// Wait until the GCM service reports that a registration id arrived or that it failed
			while (GCMIntentService.flagGotRegId == 0 && GCMIntentService.flagGotError == 0) {

				LoggerZC.info("in while in ZC C2DMReceiver.flagGotRegId : "
						+ GCMIntentService.flagGotRegId);
				try {
					Thread.sleep(100);
				} catch (InterruptedException e) {
					// An interrupt ends the wait early, and the result still goes to
					// onPostExecute.
					return null;
				}
			}

			return null;
		}

		@Override
		protected void onPostExecute(String result) {

			// The stored value comes from Splash.regId, which the already-registered branch sets
			// from the local id before this task starts.
			app.putString("regId", Splash.regId);
			progressDialog.dismiss();
			Log.d("", "in post Execution" + Splash.regId);
		}

	}

	/**
	 * Sends every tile tap to MainActivity with a URL under the extra key filmpedia. Most URLs are
	 * a constant prefix, the stored regId and a constant suffix; a null regId becomes the text
	 * null through string concatenation.
	 */
	class ImageListeners implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			int id = v.getId();

			LoggerZC.info("Id is :::::::::::::::" + id);
			switch (id) {
			case R.id.filmpedia: {
				Intent i = new Intent(MenuActivity.this, MainActivity.class);
				i.putExtra("filmpedia", constant.ZeePedia1
						+ app.getString("regId", null)
						+ constant.ZeePedia2);
				startActivity(i);
				break;
			}
			case R.id.Movieplex: {
				Intent i = new Intent(MenuActivity.this, MainActivity.class);
				i.putExtra("filmpedia", constant.ZeeMovieplex1
						+ app.getString("regId", null)
						+ constant.ZeeMovieplex2);
				startActivity(i);
				break;
			}
			case R.id.trivlayout: {
				Intent i = new Intent(MenuActivity.this, MainActivity.class);
				// Adds the movie id from the latest bean, so a tap before any fetch finishes uses
				// the empty bean's value.
				i.putExtra("filmpedia", constant.ZeeMoviedetail1
						+ app.getString("regId", null)
						+ constant.ZeeMoviedetail2 + bean.getMovie_id()
						+ constant.ZeeMoviedetail3);

				LoggerZC.info("Menu activity id is" + bean.getMovie_id());
				startActivity(i);
				break;
			}
			case R.id.jtyjn: {
				// A missing or empty session picks the URL with the regId; any saved session opens
				// the fixed constant URL instead.
				if (app.getString("session", "").equals("")) {
					Intent i = new Intent(MenuActivity.this, MainActivity.class);
					i.putExtra("filmpedia", constant.ZeeQuiz1
							+ app.getString("regId", null)
							+ constant.ZeeQuiz2);
					startActivity(i);
					break;
				} else {
					Intent fb = new Intent(MenuActivity.this,
							MainActivity.class);
					fb.putExtra("filmpedia", constant.ZeeQuizfb);
					startActivity(fb);
					break;
				}
			}
			// The date tile opens the same URL as the Movieplex tile.
			case R.id.dateLayout: {
				Intent i = new Intent(MenuActivity.this, MainActivity.class);
				i.putExtra("filmpedia", constant.ZeeMovieplex1
						+ app.getString("regId", null)
						+ constant.ZeeMovieplex2);
				startActivity(i);
				break;
			}

			}

		}

	}
}
