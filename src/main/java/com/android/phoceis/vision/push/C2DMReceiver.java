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
		 super(TrackingSettings.serverAddress);
		 
	 }
	
	 @Override
	 public final void onUnregistered(Context paramContext)
	 {		 
		 paramContext.sendBroadcast(new Intent("com.google.ctp.UPDATE_UI"));

	 }

	 @Override
	 public final void onMessage(Context paramContext, Intent paramIntent)
	 {
		
		 SharedPreferences localSharedPreferences = PreferenceManager.getDefaultSharedPreferences(paramContext);
		 String str = localSharedPreferences.getString("cls", "");
		 String title = localSharedPreferences.getString("TitlePush", "Push");
		 int icon = localSharedPreferences.getInt("IconPush", 0);
		 
		 NotificationManager notificationManager=(NotificationManager)paramContext.getSystemService(Context.NOTIFICATION_SERVICE);
		 Notification notification=new Notification(icon, title, System.currentTimeMillis());
		 notification.ledOnMS = 10000;

		 Intent intent=new Intent();
		 intent.setClassName(paramContext.getApplicationContext(), str);
		 String nid = paramIntent.getStringExtra("nid");
		 intent.putExtra("nid",nid);
		 AppSession.getInstance().nid=nid;
		 intent.addFlags(268435456);
		 PendingIntent pendingIntent=PendingIntent.getActivity(paramContext,0,intent,PendingIntent.FLAG_UPDATE_CURRENT);
		 
		 notification.setLatestEventInfo(paramContext, title, paramIntent.getStringExtra("message"), pendingIntent);
		 notification.flags |= 0x10;
		 
		 int notificationSoundId = localSharedPreferences.getInt("NotificationSoundId", -1);
		    			
		 notificationManager.notify(1, notification);
		 
		 
		 if (notificationSoundId != -1) {
    		
    		try {

    			Uri uri =  Uri.parse("android.resource://" + paramContext.getPackageName() + "/" + notificationSoundId);
    			if (uri == null) throw new NullPointerException();
    			
    			Ringtone ringtone = RingtoneManager.getRingtone(paramContext, uri);

    			if (ringtone == null) throw new NullPointerException();
    			ringtone.setStreamType(AudioManager.STREAM_NOTIFICATION);
    			ringtone.play();
    			
    		} catch (Exception e) {
    			// fallback to std notification sound			
    			
    			Uri defaultUri =  RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
    			if (defaultUri != null) {
	    			Ringtone r = RingtoneManager.getRingtone(paramContext, defaultUri);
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
	 public final void onRegistered(String paramString)
	 {
		 VisionTracker.sendPushAddress(paramString);
	 }

}
