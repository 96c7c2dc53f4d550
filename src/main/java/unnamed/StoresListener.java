package unnamed;

/**
 * Listener for STORES download
 */
public interface StoresListener {

	/**
	 * Event on stores download complete
	 * @param result 0 on success, 1 on error
	 */
	public void onStoresFetched(int result);
}
