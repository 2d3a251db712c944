/*
 * Exposed to page JavaScript as "ZC" by MainActivity; nativeControl stores the given id as
 * "session" in AppPreferences and opens MenuActivity, clearing any activities above an existing
 * one.
 */
package com.galmebex.activity;

import android.content.Context;
import android.content.Intent;

import com.galmebex.persistence.AppPreferences;
import com.galmebex.util.LoggerZC;

public class JSinterface {
	Context context;

	public JSinterface(Context c) {
		context = c;
	}

	public void nativeControl(String id) {
		LoggerZC.info("I am in JsInterface");

		AppPreferences app = AppPreferences.getAppPreferences(context);
		app.putString("session", id);
		Intent i = new Intent(context, MenuActivity.class);
		i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		context.startActivity(i);

	}

}
