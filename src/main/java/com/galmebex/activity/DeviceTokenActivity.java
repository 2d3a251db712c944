/*
 * On creation, with a network connection and no id yet held in the static regId, checks the device
 * and manifest for GCM and reads any stored registration id. If none is stored it starts a new
 * registration; otherwise it marks the id as already obtained. Either way it then runs a task that
 * polls flags on GCMIntentService until an id or an error is reported, and saves Splash.regId in
 * AppPreferences under "regId". Without a network it shows an alert whose button closes the
 * activity.
 */
package com.galmebex.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;

import com.google.android.gcm.GCMRegistrar;
import com.galmebex.persistence.AppPreferences;
import com.galmebex.util.LoggerZC;
import com.galmebex.util.Network;

public class DeviceTokenActivity extends Activity {
	/**
	 * Static, so it outlives this activity; once non-null, later creations in the same process
	 * skip the whole GCM path.
	 */
	public static String regId = null;
	ProgressDialog dialog;
	AppPreferences app;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		app = AppPreferences.getAppPreferences(this);
		if (Network.haveNetworkConnection(this)) {

			if (regId != null) {
				LoggerZC.info("I am inRegid not null");
			} else {
				LoggerZC.info("I am get regID");
				GCMRegistrar.checkDevice(this);
				GCMRegistrar.checkManifest(this);

				regId = GCMRegistrar.getRegistrationId(this);
				LoggerZC.info("Reg id======================" + regId);
				Log.d("fgf", "tttttttttttttttttttttt");
				// Registration is asynchronous, so the id read again after register can still be
				// empty; the real id arrives later through GCMIntentService.onRegistered.
				if (regId.equals("")) {
					// Cleared before a new attempt so an earlier failure does not end the wait at
					// once.
					GCMIntentService.flagGotError = 0;
					GCMRegistrar.register(this, getString(R.string.sender_id));
					regId = GCMRegistrar.getRegistrationId(this);
					LoggerZC.info("Reg id======================" + regId);
				} else {
					LoggerZC.info("Already registered");
					// The service reports no id for a registration made earlier; the wait takes this one.
					Splash.regId = regId;
					GCMIntentService.flagGotRegId = 1;
				}

				new registerDeviceId().execute();
			}
		} else {
			AlertDialog.Builder altDialog = new AlertDialog.Builder(this);
			altDialog.setMessage("Network unavailable");
			altDialog.setNeutralButton("OK",
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							finish();
						}
					});
			altDialog.show();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		GCMRegistrar.onDestroy(this);
	}

	private class registerDeviceId extends AsyncTask<Context, String, String> {
		/**
		 * Built when the task object is constructed on the UI thread, so the dialog is already
		 * showing before the wait starts.
		 */
		ProgressDialog progressDialog = ProgressDialog.show(
				DeviceTokenActivity.this, "", "Loading...");

		// Waits until GCMIntentService reports a registration id or an error
		protected String doInBackground(Context... arg0) {
			// Checks every 100 ms with no time limit; only a flag set by onRegistered or onError,
			// or an interrupt, ends it.
			while (GCMIntentService.flagGotRegId == 0 && GCMIntentService.flagGotError == 0) {
				LoggerZC.info("in while in ZC C2DMReceiver.flagGotRegId : "
						+ GCMIntentService.flagGotRegId);
				try {
					Thread.sleep(100);
				} catch (InterruptedException e) {
					return null;
				}
			}
			return null;
		}

		protected void onPostExecute(String result) {
			// Runs whether the wait ended with an id or an error; after an error it stores
			// whatever Splash.regId then holds.
			app.putString("regId", Splash.regId);
			progressDialog.dismiss();
			Log.d("", "in post Execution" + Splash.regId);
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.activity_device_token, menu);
		return true;
	}

}
