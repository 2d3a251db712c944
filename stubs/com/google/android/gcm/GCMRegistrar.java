/*
 * Stand-in for GCMRegistrar of the GCM client library, which no registry serves. It keeps the
 * registration id in its own preferences and, in place of the GCM service, answers register()
 * with a registration reply started towards the app's GCMIntentService.
 */
package com.google.android.gcm;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;

import java.util.UUID;

public final class GCMRegistrar {

	static final String ACTION_REGISTRATION = "com.google.android.c2dm.intent.REGISTRATION";
	static final String ACTION_MESSAGE = "com.google.android.c2dm.intent.RECEIVE";
	private static final String PROPERTY_REG_ID = "regId";

	private GCMRegistrar() {
	}

	public static void checkDevice(Context context) {
		if (Build.VERSION.SDK_INT < 8) {
			throw new UnsupportedOperationException("GCM needs API level 8");
		}
	}

	/** Throws where the manifest does not declare the app's C2D_MESSAGE permission. */
	public static void checkManifest(Context context) {
		String permission = context.getPackageName() + ".permission.C2D_MESSAGE";
		try {
			context.getPackageManager().getPermissionInfo(permission, 0);
		} catch (PackageManager.NameNotFoundException e) {
			throw new IllegalStateException("Manifest does not define " + permission);
		}
	}

	/** The stored registration id, or "" while the app is not registered. */
	public static String getRegistrationId(Context context) {
		return prefs(context).getString(PROPERTY_REG_ID, "");
	}

	/** The reply carries an id made from the first sender id and the app's package. */
	public static void register(Context context, String... senderIds) {
		String packageName = context.getPackageName();
		String id = UUID.nameUUIDFromBytes((senderIds[0] + ":" + packageName).getBytes()).toString();
		context.startService(new Intent(ACTION_REGISTRATION)
				.setClassName(packageName, packageName + ".GCMIntentService")
				.putExtra("registration_id", id));
	}

	/** The stand-in holds nothing between calls, so there is nothing to release. */
	public static void onDestroy(Context context) {
	}

	static void setRegistrationId(Context context, String regId) {
		prefs(context).edit().putString(PROPERTY_REG_ID, regId).commit();
	}

	private static SharedPreferences prefs(Context context) {
		return context.getSharedPreferences("com.google.android.gcm", Context.MODE_PRIVATE);
	}
}
