package unnamed;

/**
 * Listener for Tracts synchronization
 */
public interface TractsLoadListener {

    /**
     * Event on tracts load complete
     * @param p_errorCode error code, 0 on success
     */
    public void onTractsLoaded(int p_errorCode);
}
