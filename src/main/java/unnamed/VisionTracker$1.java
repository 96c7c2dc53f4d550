package unnamed;

import java.util.TimerTask;

// Periodically pushes pending events, details and page views
final class VisionTracker$1 extends TimerTask {
   /**
    * Runs on the timer thread, and each send checks its own preconditions.
    */
   public final void run() {
      VisionTracker.sendEvents();
      VisionTracker.sendDetails();
      VisionTracker.sendPageViews();
   }
}
