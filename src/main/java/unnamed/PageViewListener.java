package unnamed;

/**
 * Listener held by VisionTracker for the outcome of an events and page views send (action 2).
 * sendEvents clears it once the send is started; onEventsResult looks it up for results 99, 100
 * and 101.
 */
public interface PageViewListener {
}
