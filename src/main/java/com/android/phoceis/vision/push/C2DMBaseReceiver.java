/*
 * Base IntentService for C2DM push traffic, handling registration results, incoming messages and
 * retry alarms. startWithWakeLock acquires one static wake lock and then starts C2DMReceiver.
 * onHandleIntent releases that lock in its finally block, so each acquire is matched by one
 * release per handled intent. When a registration fails with SERVICE_NOT_AVAILABLE, a RETRY
 * broadcast is scheduled with a backoff delay kept in preferences. That broadcast later sends a
 * fresh REGISTER request using the stored sender. Subclasses supply onMessage and onUnregistered
 * and may override onRegistered.
 */
package com.android.phoceis.vision.push;

import android.app.AlarmManager;
import android.app.IntentService;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.PowerManager;
import android.os.SystemClock;

import unnamed.PushPrefs;

public abstract class C2DMBaseReceiver extends IntentService {
   
	/**
	 * Passed to IntentService as the worker name and sent as the "sender" extra when registration
	 * is retried.
	 */
	private final String sender;
    /**
     * Created lazily on first use and shared by all instances; partial wake locks are reference
     * counted, so overlapping intents each hold one count.
     */
    private static PowerManager.WakeLock wakeLock;

    public C2DMBaseReceiver(String sender) {
        super(sender);
        this.sender = sender;
    }
   
    /**
     * The lock is taken before startService so the CPU stays awake until onHandleIntent runs and
     * releases it. The intent is redirected by class name whatever it originally targeted.
     */
    static void startWithWakeLock(Context context, Intent intent) {
        if (wakeLock == null) {
                PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
                wakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "C2DM_LIB");
        }
        wakeLock.acquire();
        intent.setClassName(context, "com.android.phoceis.vision.push.C2DMReceiver");
        context.startService(intent);
    }
   

    public abstract void onUnregistered(Context context);
    protected abstract void onMessage(Context context, Intent intent);
    public void onRegistered(String registrationId) {}

    @Override
    public final void onHandleIntent(Intent intent) {
        try {
                Context context = getApplicationContext();
                // The intent's action must be non-null, or equals throws before the finally block
                // releases the lock.
                if (intent.getAction().equals(
                                "com.google.android.c2dm.intent.REGISTRATION")) {
                        String registrationId = intent.getStringExtra("registration_id");
                        String error = intent.getStringExtra("error");
                        String unregistered = intent.getStringExtra("unregistered");

                       // The "unregistered" extra is checked first, then "error"; only when
                       // neither is set is the registration treated as successful.
                       if (unregistered != null) {
                                // Remember we are unregistered
                                PushPrefs.clearRegistrationId(context);
                        } else if (error != null) {
                                // we are not registered, can try again
                                PushPrefs.clearRegistrationId(context);
                                onUnregistered(context);
                                // Registration failed
                                if ("SERVICE_NOT_AVAILABLE".equals(error)) {
                                        SharedPreferences prefs = context.getSharedPreferences(
                                                        "com.google.android.c2dm", Context.MODE_PRIVATE);
                                        // The delay starts at 30000 ms and doubles after each
                                        // SERVICE_NOT_AVAILABLE failure: 30 s, then 60 s, then 120
                                        // s.
                                        long backoff = prefs.getLong("backoff", 30000);
                                       
                                        Intent retryIntent = new Intent("com.google.android.c2dm.intent.RETRY");
                                                                               
                                        PendingIntent retryPIntent = PendingIntent.getBroadcast(context, 0, retryIntent, 0);
                                        AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
                                        // ELAPSED_REALTIME does not wake the device, so the retry
                                        // fires at the first wake after the delay has passed.
                                        am.set(AlarmManager.ELAPSED_REALTIME, SystemClock.elapsedRealtime() + backoff, retryPIntent);

                                        // Next retry should wait longer.
                                        backoff *= 2;
                                        SharedPreferences.Editor editor = prefs.edit();
                                        editor.putLong("backoff", backoff);
                                        editor.commit();                                      

                                }
                        } else {
                                // Got a registration. Device may have a different
                                // id.
                                onRegistered(registrationId);                                        
                                // The new id is saved after the subclass hook runs, so the hook
                                // sees the id before it is stored.
                                PushPrefs.setRegistrationId(context, registrationId);
                        }
                } else if (intent.getAction().equals(
                                "com.google.android.c2dm.intent.RECEIVE")) {
                        onMessage(context, intent);
                } else if (intent.getAction().equals(
                                "com.google.android.c2dm.intent.RETRY")) {
                        // Re-send registration request
                        Intent registrationIntent = new Intent("com.google.android.c2dm.intent.REGISTER");
                        // The "app" PendingIntent identifies this application to the C2DM
                        // registration service.
                        registrationIntent.putExtra("app", PendingIntent.getBroadcast(context, 0,
                                        new Intent(), 0));
                        registrationIntent.putExtra("sender", sender);
                        context.startService(registrationIntent);
                }
        } finally {
                // Release the power lock, so phone can get back to sleep.
                // The lock is reference counted by default, so multiple
                // messages are ok.
                // If the onMessage() needs to spawn a thread or do something else,
                // it should use it's own lock.
                wakeLock.release();
        }
   }
}
