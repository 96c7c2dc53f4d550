package unnamed;

/**
 * Listener for STYLES download
 */
public interface StylesListener {

	/**
	 * Event on styles download complete
	 * @param p_errorCode error code, 0 on success
	 */
	public void onStylesFetched(int p_errorCode);
}
