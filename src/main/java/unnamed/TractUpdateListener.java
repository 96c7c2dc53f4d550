package unnamed;

/**
 * Listener for the tracts download
 */
public interface TractUpdateListener {

    /**
     * Event on tracts download complete
     * @param p_errorCode error code, 0 on success
     */
    public void onTractUpdateResult(int p_errorCode);
}
