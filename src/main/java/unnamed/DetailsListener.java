package unnamed;

/**
 * Listener held by VisionTracker for the outcome of the start report (action 5). start clears it
 * once the report is started; onDetailsResult looks it up for results 99 and 100.
 */
public interface DetailsListener {
}
