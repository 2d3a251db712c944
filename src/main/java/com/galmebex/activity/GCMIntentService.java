/*
 * Receives GCM callbacks and hands their results to the rest of the app through public static
 * fields. onRegistered stores the id in regId and Splash.regId and sets flagGotRegId, which the
 * polling task in DeviceTokenActivity waits on; onError either registers again or sets
 * flagGotError. onMessage turns each incoming message into a status bar notification that opens
 * Splash.
 */
package com.galmebex.activity;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;

import com.google.android.gcm.GCMBaseIntentService;
import com.google.android.gcm.GCMRegistrar;
import com.galmebex.util.LoggerZC;

public class GCMIntentService extends GCMBaseIntentService {
		
	public static String senderId  = "YOUR_GCM_SENDER_ID";
	public static String regId = null;
	public static int flagGotError = 0;
	/**
	 * Boxed Integer, unboxed when the polling loop compares it with 0; 0 means still waiting, 1
	 * means an id has arrived.
	 */
	public static Integer flagGotRegId = 0;
	public  GCMIntentService(){
		super(senderId);
	}
	
    @Override
	protected void onError(Context context, String errorId) {
		// Only a service outage is worth another try; any other error ends the wait for an id.
		if ("SERVICE_NOT_AVAILABLE".equals(errorId)) {
			// Registers again with the sender_id string resource, not the senderId field passed to
			// the constructor.
			GCMRegistrar.register(this, getString(R.string.sender_id));
		} else {
			flagGotError = 1;
		}
	}

	@Override
	protected void onMessage(Context context, Intent intent) {
		NotificationManager mNotificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
		int icon = R.drawable.zee_cinema_launcher;
	
		CharSequence tickerText = "Notification received from Zee Cinema ";
		long when = System.currentTimeMillis(); 
		
		CharSequence contentTitle = "Zee Cinema"; 

		// The notification text is the "data.payload" extra; it is null when the message carries
		// no such extra.
		CharSequence contentText = intent.getStringExtra("data.payload"); 
		
		Intent notificationIntent = new Intent(this, Splash.class);
		notificationIntent.putExtra("key1", true);
		notificationIntent.setAction("activity");
		
		PendingIntent contentIntent = PendingIntent.getActivity(this, 0, notificationIntent, 
		        0);

		Notification notification = new Notification(icon, tickerText, when);
		
		notification.defaults |= Notification.DEFAULT_SOUND;
        notification.defaults |= Notification.DEFAULT_VIBRATE;
        
		notification.ledARGB=Color.GREEN;
		notification.ledOnMS=300;
		notification.ledOffMS=1000;

		notification.flags |= Notification.FLAG_SHOW_LIGHTS;
		notification.flags |= Notification.FLAG_AUTO_CANCEL;
       
		notification.setLatestEventInfo(getApplicationContext(), contentTitle, contentText,
		        contentIntent);

		// A fixed id, so each new message replaces the previous notification instead of adding
		// another.
		mNotificationManager.notify(10001, notification);
                
	}

	@Override
	protected void onRegistered(Context context, String registrationId) {
		regId = registrationId;
		LoggerZC.info("I am in Zcintent sreervice "+regId);

		// Set before the flag, so the polling task finds the id already stored once it sees
		// flagGotRegId become 1.
		Splash.regId= registrationId;
		flagGotRegId = 1;

	}

	@Override
	protected void onUnregistered(Context context, String registrationId) {

	}
	
}
