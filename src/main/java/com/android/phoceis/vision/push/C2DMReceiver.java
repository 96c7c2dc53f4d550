/*
 * Concrete C2DM handler that turns each pushed message into a status-bar notification and
 * optionally plays a sound. The target activity class, title and icon come from default shared
 * preferences. The message's "nid" extra goes both into the launch intent and into AppSession.
 * Registration ids are forwarded to VisionTracker, and unregistering broadcasts a UI-update
 * intent.
 */
package com.android.phoceis.vision.push;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.preference.PreferenceManager;

import unnamed.AppSession;
import unnamed.TrackingSettings;
import unnamed.VisionTracker;

public class C2DMReceiver  extends C2DMBaseReceiver {

	 public C2DMReceiver ()
	 {
		 // The server address doubles as the service name and as the C2DM sender id used on
		 // retries.
		 super(TrackingSettings.serverAddress);
		 
	 }
	
	 @Override
	 public final void onUnregistered(Context context)
	 {		 
		 context.sendBroadcast(new Intent("com.google.ctp.UPDATE_UI"));

	 }

	 @Override
	 public final void onMessage(Context context, Intent message)
	 {
		
		 SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
		 // Without a stored "cls" the launch intent gets an empty class name.
		 String className = preferences.getString("cls", "");
		 String title = preferences.getString("TitlePush", "Push");
		 int icon = preferences.getInt("IconPush", 0);
		 
		 NotificationManager notificationManager=(NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
		 Notification notification=new Notification(icon, title, System.currentTimeMillis());
		 notification.ledOnMS = 10000;

		 Intent intent=new Intent();
		 intent.setClassName(context.getApplicationContext(), className);
		 String nid = message.getStringExtra("nid");
		 intent.putExtra("nid",nid);
		 AppSession.getInstance().nid=nid;
		 intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		 // With request code 0 and FLAG_UPDATE_CURRENT, a pending notification intent is reused
		 // with its extras replaced, so the latest nid wins.
		 PendingIntent pendingIntent=PendingIntent.getActivity(context,0,intent,PendingIntent.FLAG_UPDATE_CURRENT);
		 
		 notification.setLatestEventInfo(context, title, message.getStringExtra("message"), pendingIntent);
		 notification.flags |= Notification.FLAG_AUTO_CANCEL;
		 
		 // -1 means no custom sound has been set.
		 int notificationSoundId = preferences.getInt("NotificationSoundId", -1);
		    			
		 // The fixed id 1 makes each new push replace the previous notification.
		 notificationManager.notify(1, notification);
		 
		 
		 if (notificationSoundId != -1) {
    		
    		try {

    			// Builds an android.resource URI from the package name and the stored raw resource
    			// id.
    			Uri uri =  Uri.parse("android.resource://" + context.getPackageName() + "/" + notificationSoundId);
    			// Throwing here and at the ringtone check sends every failure to the catch block,
    			// which plays the default notification sound instead.
    			if (uri == null) throw new NullPointerException();
    			
    			Ringtone ringtone = RingtoneManager.getRingtone(context, uri);

    			if (ringtone == null) throw new NullPointerException();
    			ringtone.setStreamType(AudioManager.STREAM_NOTIFICATION);
    			ringtone.play();
    			
    		} catch (Exception e) {
    			// fallback to std notification sound			
    			
    			Uri defaultUri =  RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
    			if (defaultUri != null) {
	    			Ringtone r = RingtoneManager.getRingtone(context, defaultUri);
	    			if (r != null)
	    			{
	    				r.setStreamType(AudioManager.STREAM_NOTIFICATION);
	    				r.play();
	    				}
    			}
    			
    		}
	
		 }
	 }

	 @Override
	 public final void onRegistered(String registrationId)
	 {
		 VisionTracker.sendPushAddress(registrationId);
	 }

}
