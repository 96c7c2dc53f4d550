/*
 * Runs a process-wide singleton that sends tracking data to VisionService. Each request is an
 * intent whose action number selects the work, and each carries one shared ResultReceiver. start()
 * must run first: it stores the context and security key that every later send uses, then starts a
 * daemon timer. Every ten seconds the timer pushes events, details and page views. ResultRouter
 * sends each reply to a handler chosen by the action number echoed in the bundle. The handlers use
 * result code 99 for success, 100 for an error with an error code and 101 for a refusal. They also
 * update the shared counters and can stop the timer.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.ResultReceiver;

import com.android.phoceis.vision.VisionService;

import java.util.ArrayList;
import java.util.Date;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Timer;
import java.util.TimerTask;

public final class VisionTracker implements Thread.UncaughtExceptionHandler {
   /**
    * Created lazily by the synchronized getInstance, so all callers share one tracker.
    */
   private static VisionTracker instance;

   long timerPeriod;
   private Timer timer;
   /**
    * The no-argument Handler binds to the Looper of the thread that first calls getInstance. That
    * thread needs a Looper, and results are delivered on it.
    */
   private Handler handler = new Handler();
   private ResultReceiver resultReceiver;
   private Context context;
   private String securityKey;
   private PageViewListener pageViewListener;
   private DetailsListener detailsListener;
   private boolean stopped;
   /**
    * Time of the last sendEvents call that went through. It throttles later calls.
    */
   private Date lastSendDate;
   /**
    * Counts push address failures since the last success. It caps the resends in
    * onPushAddressResult.
    */
   private int pushRetryCount;
   /**
    * Counts refused (101) replies to event sends. startTimer resets it.
    */
   private int refusedCount;
   private boolean paused;
   /**
    * Captured when the tracker is built. uncaughtException forwards to it.
    */
   private Thread.UncaughtExceptionHandler defaultHandler;
   private boolean logEnabled;

   private VisionTracker() {
      this.resultReceiver = new ResultRouter(this, this.handler);
      this.logEnabled = false;
      this.stopped = false;
      this.refusedCount = 0;
      this.paused = false;
      this.defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
   }

   public static synchronized VisionTracker getInstance() {
      if(instance == null) {
         instance = new VisionTracker();
      }

      return instance;
   }

   /**
    * A null table gives an empty list. sendDetails sends these keys and the valuesOf list as two
    * parallel lists. Their pairing relies on both walks over the same unchanged table giving the
    * same order.
    */
   private static ArrayList<String> keysOf(Hashtable<String, String> table) {
      ArrayList<String> keys = new ArrayList<String>();
      if(table != null) {
         Iterator<String> iterator = table.keySet().iterator();

         while(iterator.hasNext()) {
            String key = iterator.next();
            keys.add(key);
         }
      }

      return keys;
   }

   /**
    * ResultRouter sends replies to actions 3 and 4 here. Only the codes are examined; no state
    * changes.
    */
   public static void handleResult(int resultCode, Bundle data) {
      switch(resultCode) {
      case 99:
         if(getInstance().logEnabled) {
            ;
         }
         break;
      case 100:
         switch(data.getInt("com.android.phoceis.vision.errorcode")) {
         case 0:
            if(getInstance().logEnabled) {
               ;
            }
            break;
         case 1:
            if(getInstance().logEnabled) {
               ;
            }
            break;
         case 2:
            if(getInstance().logEnabled) {
               ;
            }
            break;
         case 4:
            if(getInstance().logEnabled) {
               ;
            }
            break;
         default:
            if(getInstance().logEnabled) {
               ;
            }
         }
      }

   }

   /**
    * The context and key are stored before the intent is built, because every send, this one
    * included, uses them. The application GUID goes to AppSession, which the send methods check.
    * The intent uses action 5. startTimer then replaces any running timer and resets the refusal
    * counter.
    */
   public static void start(Context context, String applicationGuid, String securityKey) {
      getInstance().context = context;
      getInstance().securityKey = securityKey;
      AppSession.getInstance().applicationGuid = applicationGuid;
      Intent intent = new Intent(getInstance().context, VisionService.class);
      intent.putExtra("com.android.phoceis.vision.action", 5);
      intent.putExtra("com.android.phoceis.vision.resultreceiver", getInstance().resultReceiver);
      getInstance().context.startService(intent);
      getInstance().detailsListener = null;
      startTimer();
   }

   /**
    * Handles replies to action 2 (sendEvents). Only code 101 changes state.
    */
   public static void onEventsResult(VisionTracker tracker, int resultCode, Bundle data) {
      switch(resultCode) {
      case 99:
         int count = data.getInt("com.android.phoceis.vision.numberofevents");
         StringBuilder message = (new StringBuilder()).append(count);
         String suffix = " event(s) and pageView(s) successfully sended.";
         message.append(suffix);
         if(getInstance().logEnabled) {
            ;
         }

         if(tracker.pageViewListener != null) {
            PageViewListener listener = tracker.pageViewListener;
         }
         break;
      case 100:
         int errorCode = data.getInt("com.android.phoceis.vision.errorcode");
         if(tracker.pageViewListener != null) {
            PageViewListener listener = tracker.pageViewListener;
         }

         switch(errorCode) {
         case 0:
            if(getInstance().logEnabled) {
               ;
            }
            break;
         case 1:
            if(getInstance().logEnabled) {
               ;
            }
            break;
         case 2:
            if(getInstance().logEnabled) {
               ;
            }
            break;
         case 4:
            if(getInstance().logEnabled) {
               ;
            }
            break;
         default:
            if(getInstance().logEnabled) {
               ;
            }
         }
         break;
      case 101:
         if(getInstance().logEnabled) {
            ;
         }

         // Refusals add up across sends until startTimer resets the count. For example, a third
         // 101 reply, even with successes in between, stops the timer.
         ++tracker.refusedCount;
         if(tracker.pageViewListener != null) {
            PageViewListener listener = tracker.pageViewListener;
         }

         // Stop the periodic sending after three refusals
         if(tracker.refusedCount >= 3) {
            stopTimer();
            tracker.stopped = true;
            if(getInstance().logEnabled) {
               ;
            }
         }
      }

   }

   /**
    * Unlike the other senders, this does not check the GUID or the key. It does need the context
    * that start stored.
    */
   public static void sendPushAddress(String pushAddress) {
      Intent intent = new Intent(getInstance().context, VisionService.class);
      intent.putExtra("com.android.phoceis.vision.action", 7);
      intent.putExtra("com.android.phoceis.vision.pushaddress", pushAddress);
      intent.putExtra("com.android.phoceis.vision.resultreceiver", getInstance().resultReceiver);
      getInstance().context.startService(intent);
   }

   /**
    * A null table gives an empty list, which matches keysOf's handling.
    */
   private static ArrayList<String> valuesOf(Hashtable<String, String> table) {
      ArrayList<String> values = new ArrayList<String>();
      if(table != null) {
         Iterator<String> iterator = table.values().iterator();

         while(iterator.hasNext()) {
            String value = iterator.next();
            values.add(value);
         }
      }

      return values;
   }

   public static void sendEvents() {
      if(AppSession.getInstance().applicationGuid != null && getInstance().securityKey != null) {
         VisionTracker tracker = getInstance();
         // Skip when the previous send was less than 9.5 seconds ago
         if(!(tracker.lastSendDate != null && (new Date()).getTime() - tracker.lastSendDate.getTime() < 9500L)) {
            // The time is recorded before the service starts, so a send that later fails still
            // counts toward the window.
            getInstance().lastSendDate = new Date();
            Intent intent = new Intent(getInstance().context, VisionService.class);
            intent.putExtra("com.android.phoceis.vision.action", 2);
            intent.putExtra("com.android.phoceis.vision.resultreceiver", getInstance().resultReceiver);
            getInstance().context.startService(intent);
            getInstance().pageViewListener = null;
         }
      } else if(getInstance().logEnabled) {
         ;
      }

   }

   /**
    * Handles replies to action 6. On success it clears the AppSession singleton field and stops
    * the timer.
    */
   public static void onEndResult(int resultCode, Bundle data) {
      switch(resultCode) {
      case 99:
         if(getInstance().logEnabled) {
            ;
         }

         AppSession.instance = null;
         stopTimer();
         break;
      case 100:
         switch(data.getInt("com.android.phoceis.vision.errorcode")) {
         case 0:
            if(getInstance().logEnabled) {
               ;
            }
            break;
         case 1:
            if(getInstance().logEnabled) {
               ;
            }
            break;
         case 2:
            if(getInstance().logEnabled) {
               ;
            }
            break;
         case 4:
            if(getInstance().logEnabled) {
               ;
            }
            break;
         default:
            if(getInstance().logEnabled) {
               ;
            }
         }
      }

   }

   /**
    * ResultRouter sends replies to action 5, the request made by start, here. This changes no
    * state.
    */
   public static void onDetailsResult(VisionTracker tracker, int resultCode, Bundle data) {
      switch(resultCode) {
      case 99:
         if(getInstance().logEnabled) {
            ;
         }

         if(tracker.detailsListener != null) {
            DetailsListener listener = tracker.detailsListener;
         }
         break;
      case 100:
         int errorCode = data.getInt("com.android.phoceis.vision.errorcode");
         if(tracker.detailsListener != null) {
            DetailsListener listener = tracker.detailsListener;
         }

         switch(errorCode) {
         case 0:
            if(getInstance().logEnabled) {
               ;
            }
            break;
         case 1:
            if(getInstance().logEnabled) {
               ;
            }
            break;
         case 2:
            if(getInstance().logEnabled) {
               ;
            }
            break;
         case 4:
            if(getInstance().logEnabled) {
               ;
            }
            break;
         default:
            if(getInstance().logEnabled) {
               ;
            }
         }
      }

   }

   public static void sendDetails() {
      if(AppSession.getInstance().applicationGuid != null && getInstance().securityKey != null) {
         // Sends only while SessionState marks details as pending. This method does not clear that
         // flag.
         if(SessionState.getInstance().pending) {
            Hashtable<String, String> extras = SessionState.getInstance().extras;
            Intent intent = new Intent(getInstance().context, VisionService.class);
            intent.putExtra("com.android.phoceis.vision.action", 3);
            intent.putExtra("com.android.phoceis.vision.securitykey", getInstance().securityKey);
            ArrayList<String> keys = keysOf(extras);
            intent.putExtra("com.android.phoceis.vision.manydetailskey", keys);
            ArrayList<String> values = valuesOf(extras);
            intent.putExtra("com.android.phoceis.vision.manydetailsvalues", values);
            intent.putExtra("com.android.phoceis.vision.resultreceiver", getInstance().resultReceiver);
            getInstance().context.startService(intent);
         }
      } else if(getInstance().logEnabled) {
         ;
      }

   }

   /**
    * Handles replies to action 7. A success resets the failure count. Each failure resends the
    * address that the service echoed back in the bundle.
    */
   public static void onPushAddressResult(VisionTracker tracker, int resultCode, Bundle data) {
      switch(resultCode) {
      case 99:
         tracker.pushRetryCount = 0;
         if(getInstance().logEnabled) {
            ;
         }
         break;
      case 100:
         int errorCode = data.getInt("com.android.phoceis.vision.errorcode");
         String pushAddress = data.getString("com.android.phoceis.vision.pushaddress");
         ++tracker.pushRetryCount;
         // Allows at most four resends after the last success. For example, the fifth failure in a
         // row increments the count to 5 and sends nothing.
         if(tracker.pushRetryCount <= 4) {
            sendPushAddress(pushAddress);
         }

         switch(errorCode) {
         case 0:
            if(getInstance().logEnabled) {
               ;
            }
            break;
         case 1:
            if(getInstance().logEnabled) {
               ;
            }
            break;
         case 2:
            if(getInstance().logEnabled) {
               ;
            }
            break;
         case 4:
            if(getInstance().logEnabled) {
               ;
            }
            break;
         default:
            if(getInstance().logEnabled) {
               ;
            }
         }
      }

   }

   public static void sendPageViews() {
      if(AppSession.getInstance().applicationGuid != null && getInstance().securityKey != null) {
         // Page views go out only while DeviceSession is active and has a token.
         if(DeviceSession.getInstance().active && DeviceSession.getInstance().token != null) {
            Intent intent = new Intent(getInstance().context, VisionService.class);
            intent.putExtra("com.android.phoceis.vision.action", 4);
            intent.putExtra("com.android.phoceis.vision.resultreceiver", getInstance().resultReceiver);
            getInstance().context.startService(intent);
         }
      } else if(getInstance().logEnabled) {
         ;
      }

   }

   /**
    * Only one timer runs at a time: an existing timer is cancelled and purged, then a new one is
    * built. A cancelled Timer cannot take new tasks, which is why it is replaced. Its daemon
    * thread does not keep the process alive. The first run comes after 10 s, then runs repeat
    * every 10 s. Both stop flags are reset here.
    */
   public static void startTimer() {
      getInstance().timerPeriod = 10000L;
      if(getInstance().timer != null) {
         getInstance().timer.cancel();
         getInstance().timer.purge();
         getInstance().timer = null;
      }

      getInstance().timer = new Timer("vision_timer", true);
      getInstance().timer.schedule(new PeriodicSend(), 10000L, 10000L);
      getInstance().stopped = false;
      getInstance().refusedCount = 0;
   }

   public static void resumeSending() {
      getInstance().paused = false;
   }

   /**
    * Cancels the timer but keeps the reference. A later startTimer cancels it again and replaces
    * it.
    */
   private static void stopTimer() {
      if(getInstance().timer != null) {
         getInstance().timer.cancel();
         getInstance().timer.purge();
      }

   }

   public final String getSecurityKey() {
      return this.securityKey;
   }

   /**
    * Forwards to the handler captured at construction. If there was none, the exception is not
    * passed on.
    */
   public final void uncaughtException(Thread thread, Throwable throwable) {
      if(this.defaultHandler != null) {
         this.defaultHandler.uncaughtException(thread, throwable);
      }

   }

   /**
    * The shared result receiver: VisionService answers every send here, and the action number in
    * the bundle picks the handler.
    */
   static final class ResultRouter extends ResultReceiver {

      /**
       * The tracker passed on to the handlers that take one.
       */
      final VisionTracker manager;

      public ResultRouter(VisionTracker tracker, Handler handler) {
         super(handler);
         this.manager = tracker;

      }

      /**
       * Runs on the Handler's thread. An action number the switch does not list falls to default
       * and is ignored. The same happens when the bundle has no action number, since getInt then
       * gives 0.
       */
      @Override
      protected void onReceiveResult(int resultCode, Bundle data) {
         switch (data.getInt("com.android.phoceis.vision.action")) {

         default:
            break;
         case 2:
            VisionTracker.onEventsResult(manager, resultCode, data);
            return;
         case 3:
         case 4:
            VisionTracker.handleResult(resultCode, data);
            return;
         case 5:
            VisionTracker.onDetailsResult(manager, resultCode, data);
            return;
         case 6:
            VisionTracker.onEndResult(resultCode, data);
            return;
         case 7:
            VisionTracker.onPushAddressResult(manager, resultCode, data);
         }
      }
   }

   // Periodically pushes pending events, details and page views
   static final class PeriodicSend extends TimerTask {
      /**
       * Runs on the timer's thread. Each send checks its own preconditions, so a call that is not
       * ready sends nothing.
       */
      public final void run() {
         VisionTracker.sendEvents();
         VisionTracker.sendDetails();
         VisionTracker.sendPageViews();
      }
   }
}
