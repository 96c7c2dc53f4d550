package unnamed;

/**
 * Listener for STYLES synchronization
 */
public interface StylesLoadListener {
   
	/**
	 * Event on styles load complete
	 * @param p_errorCode error code, 0 on success
	 */
	public void onStylesLoaded(int p_errorCode);
}
